/*
 * Holds one link between a source and a destination principal as Jackson reads it from or writes
 * it to JSON, using the PascalCase keys in the @JsonProperty annotations. Every field is a boxed
 * type or reference that starts at null, so a key missing from the JSON stays null rather than
 * becoming false or zero. The getters and setters only read and write the fields. equals, hashCode
 * and toString all walk the same 27 fields in the same order, so a field added here must be added
 * to all three, or two objects differing only in it will compare equal.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalLinkageResult {
  @JsonProperty("SourcePrincipalId")
  private String sourcePrincipalId = null;

  @JsonProperty("SourcePrincipalName")
  private String sourcePrincipalName = null;

  /**
   * Kept as Integer rather than int so an absent value is null; a caller that unboxes it, for
   * example by assigning it to an int, gets a NullPointerException when the key was missing.
   */
  @JsonProperty("SourcePrincipalType")
  private Integer sourcePrincipalType = null;

  @JsonProperty("DestinationPrincipalId")
  private String destinationPrincipalId = null;

  @JsonProperty("DestinationPrincipalName")
  private String destinationPrincipalName = null;

  @JsonProperty("DestinationPrincipalType")
  private Integer destinationPrincipalType = null;

  /**
   * Integer codes are stored exactly as received; nothing in this class checks their range or
   * meaning.
   */
  @JsonProperty("SourcePrincipalGpsVisibility")
  private Integer sourcePrincipalGpsVisibility = null;

  @JsonProperty("DestinationPrincipalGpsVisibility")
  private Integer destinationPrincipalGpsVisibility = null;

  /**
   * Boolean rather than boolean gives three states: true, false, or null when the key was absent.
   */
  @JsonProperty("SourceAutoAcceptDispatching")
  private Boolean sourceAutoAcceptDispatching = null;

  @JsonProperty("DestinationAutoAcceptDispatching")
  private Boolean destinationAutoAcceptDispatching = null;

  @JsonProperty("SourceSelfDispoNotification")
  private Boolean sourceSelfDispoNotification = null;

  @JsonProperty("DestinationSelfDispoNotification")
  private Boolean destinationSelfDispoNotification = null;

  @JsonProperty("State")
  private Integer state = null;

  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;

  @JsonProperty("Alias")
  private String alias = null;

  @JsonProperty("AllowTourFinalization")
  private Boolean allowTourFinalization = null;

  @JsonProperty("DirectTourControlling")
  private Boolean directTourControlling = null;

  @JsonProperty("DirectDeviceControlling")
  private Boolean directDeviceControlling = null;

  @JsonProperty("DeviceGpsPosition")
  private Boolean deviceGpsPosition = null;

  @JsonProperty("DeviceGpsHistoryForwarded")
  private Boolean deviceGpsHistoryForwarded = null;

  /**
   * Stays null when the key is absent, but becomes an empty list when the JSON holds an empty
   * array, so callers must check for null before iterating.
   */
  @JsonProperty("Groups")
  private List<String> groups = null;

  @JsonProperty("PrincipalRelationType")
  private Integer principalRelationType = null;

  @JsonProperty("RequestId")
  private String requestId = null;

  /**
   * Declared as a plain String, so the text is kept as given; nothing in this class parses it.
   */
  @JsonProperty("ManagedJson")
  private String managedJson = null;

  /**
   * The linkage type in force and the one requested (10, 20, 30; 30 is managed) and when the
   * managed type was accepted.
   */
  @JsonProperty("LinkageTypeCurrent")
  private Integer linkageTypeCurrent = null;

  @JsonProperty("LinkageTypeRequested")
  private Integer linkageTypeRequested = null;

  /**
   * Read through JsonUtil.MultiDateDeserializer instead of Jackson's default Date handling; the
   * annotation affects reading only, so writing still uses the mapper's configured Date
   * serialization.
   */
  @JsonProperty("ManagedAppAcceptedDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date managedAppAcceptedDate = null;

  public String getSourcePrincipalId() {
    return sourcePrincipalId;
  }

  /**
   * Setters accept null and do no validation, so any value, including an empty string, is stored
   * as given.
   */
  public void setSourcePrincipalId(String sourcePrincipalId) {
    this.sourcePrincipalId = sourcePrincipalId;
  }

  public String getSourcePrincipalName() {
    return sourcePrincipalName;
  }

  public void setSourcePrincipalName(String sourcePrincipalName) {
    this.sourcePrincipalName = sourcePrincipalName;
  }

  public Integer getSourcePrincipalType() {
    return sourcePrincipalType;
  }

  public void setSourcePrincipalType(Integer sourcePrincipalType) {
    this.sourcePrincipalType = sourcePrincipalType;
  }

  public String getDestinationPrincipalId() {
    return destinationPrincipalId;
  }

  public void setDestinationPrincipalId(String destinationPrincipalId) {
    this.destinationPrincipalId = destinationPrincipalId;
  }

  public String getDestinationPrincipalName() {
    return destinationPrincipalName;
  }

  public void setDestinationPrincipalName(String destinationPrincipalName) {
    this.destinationPrincipalName = destinationPrincipalName;
  }

  public Integer getDestinationPrincipalType() {
    return destinationPrincipalType;
  }

  public void setDestinationPrincipalType(Integer destinationPrincipalType) {
    this.destinationPrincipalType = destinationPrincipalType;
  }

  public Integer getSourcePrincipalGpsVisibility() {
    return sourcePrincipalGpsVisibility;
  }

  public void setSourcePrincipalGpsVisibility(Integer sourcePrincipalGpsVisibility) {
    this.sourcePrincipalGpsVisibility = sourcePrincipalGpsVisibility;
  }

  public Integer getDestinationPrincipalGpsVisibility() {
    return destinationPrincipalGpsVisibility;
  }

  public void setDestinationPrincipalGpsVisibility(Integer destinationPrincipalGpsVisibility) {
    this.destinationPrincipalGpsVisibility = destinationPrincipalGpsVisibility;
  }

  public Boolean getSourceAutoAcceptDispatching() {
    return sourceAutoAcceptDispatching;
  }

  public void setSourceAutoAcceptDispatching(Boolean sourceAutoAcceptDispatching) {
    this.sourceAutoAcceptDispatching = sourceAutoAcceptDispatching;
  }

  public Boolean getDestinationAutoAcceptDispatching() {
    return destinationAutoAcceptDispatching;
  }

  public void setDestinationAutoAcceptDispatching(Boolean destinationAutoAcceptDispatching) {
    this.destinationAutoAcceptDispatching = destinationAutoAcceptDispatching;
  }

  public Boolean getSourceSelfDispoNotification() {
    return sourceSelfDispoNotification;
  }

  public void setSourceSelfDispoNotification(Boolean sourceSelfDispoNotification) {
    this.sourceSelfDispoNotification = sourceSelfDispoNotification;
  }

  public Boolean getDestinationSelfDispoNotification() {
    return destinationSelfDispoNotification;
  }

  public void setDestinationSelfDispoNotification(Boolean destinationSelfDispoNotification) {
    this.destinationSelfDispoNotification = destinationSelfDispoNotification;
  }

  public Integer getState() {
    return state;
  }

  public void setState(Integer state) {
    this.state = state;
  }

  public String getReferenceNumber() {
    return referenceNumber;
  }

  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public Boolean getAllowTourFinalization() {
    return allowTourFinalization;
  }

  public void setAllowTourFinalization(Boolean allowTourFinalization) {
    this.allowTourFinalization = allowTourFinalization;
  }

  public Boolean getDirectTourControlling() {
    return directTourControlling;
  }

  public void setDirectTourControlling(Boolean directTourControlling) {
    this.directTourControlling = directTourControlling;
  }

  public Boolean getDirectDeviceControlling() {
    return directDeviceControlling;
  }

  public void setDirectDeviceControlling(Boolean directDeviceControlling) {
    this.directDeviceControlling = directDeviceControlling;
  }

  public Boolean getDeviceGpsPosition() {
    return deviceGpsPosition;
  }

  public void setDeviceGpsPosition(Boolean deviceGpsPosition) {
    this.deviceGpsPosition = deviceGpsPosition;
  }

  public Boolean getDeviceGpsHistoryForwarded() {
    return deviceGpsHistoryForwarded;
  }

  public void setDeviceGpsHistoryForwarded(Boolean deviceGpsHistoryForwarded) {
    this.deviceGpsHistoryForwarded = deviceGpsHistoryForwarded;
  }

  /**
   * Returns the stored list itself, not a copy, so changes made through it alter this object and
   * its equals and hashCode results.
   */
  public List<String> getGroups() {
    return groups;
  }

  /**
   * Keeps a reference to the caller's list, so later changes the caller makes to that list show
   * through here.
   */
  public void setGroups(List<String> groups) {
    this.groups = groups;
  }

  public Integer getPrincipalRelationType() {
    return principalRelationType;
  }

  public void setPrincipalRelationType(Integer principalRelationType) {
    this.principalRelationType = principalRelationType;
  }

  public String getRequestId() {
    return requestId;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public String getManagedJson() {
    return managedJson;
  }

  public void setManagedJson(String managedJson) {
    this.managedJson = managedJson;
  }

  public Integer getLinkageTypeCurrent() {
    return linkageTypeCurrent;
  }

  public void setLinkageTypeCurrent(Integer linkageTypeCurrent) {
    this.linkageTypeCurrent = linkageTypeCurrent;
  }

  public Integer getLinkageTypeRequested() {
    return linkageTypeRequested;
  }

  public void setLinkageTypeRequested(Integer linkageTypeRequested) {
    this.linkageTypeRequested = linkageTypeRequested;
  }

  /**
   * Returns the mutable Date held here; calling setTime on it changes this object's state and
   * hash.
   */
  public Date getManagedAppAcceptedDate() {
    return managedAppAcceptedDate;
  }

  /**
   * Stores the caller's Date reference as is, so the caller can still change it afterwards.
   */
  public void setManagedAppAcceptedDate(Date managedAppAcceptedDate) {
    this.managedAppAcceptedDate = managedAppAcceptedDate;
  }


  /**
   * Uses an exact getClass match, so an instance of a subclass is never equal to an instance of
   * this class, even with identical fields.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // The same reference short-circuits all 27 field comparisons.
    if (this == o) {
      return true;
    }
    // The null test comes first because calling getClass on null would throw; the || stops before
    // reaching it.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail, because the class check above has already matched.
    IdentityPrincipalLinkageResult identityPrincipalLinkageResult = (IdentityPrincipalLinkageResult) o;
    // Objects.equals treats two nulls as equal, so two objects that both lack a key compare equal
    // on it; groups compare element by element in order through List.equals, and the Date compares
    // by its millisecond value.
    return Objects.equals(this.sourcePrincipalId, identityPrincipalLinkageResult.sourcePrincipalId) &&
        Objects.equals(this.sourcePrincipalName, identityPrincipalLinkageResult.sourcePrincipalName) &&
        Objects.equals(this.sourcePrincipalType, identityPrincipalLinkageResult.sourcePrincipalType) &&
        Objects.equals(this.destinationPrincipalId, identityPrincipalLinkageResult.destinationPrincipalId) &&
        Objects.equals(this.destinationPrincipalName, identityPrincipalLinkageResult.destinationPrincipalName) &&
        Objects.equals(this.destinationPrincipalType, identityPrincipalLinkageResult.destinationPrincipalType) &&
        Objects.equals(this.sourcePrincipalGpsVisibility, identityPrincipalLinkageResult.sourcePrincipalGpsVisibility) &&
        Objects.equals(this.destinationPrincipalGpsVisibility, identityPrincipalLinkageResult.destinationPrincipalGpsVisibility) &&
        Objects.equals(this.sourceAutoAcceptDispatching, identityPrincipalLinkageResult.sourceAutoAcceptDispatching) &&
        Objects.equals(this.destinationAutoAcceptDispatching, identityPrincipalLinkageResult.destinationAutoAcceptDispatching) &&
        Objects.equals(this.sourceSelfDispoNotification, identityPrincipalLinkageResult.sourceSelfDispoNotification) &&
        Objects.equals(this.destinationSelfDispoNotification, identityPrincipalLinkageResult.destinationSelfDispoNotification) &&
        Objects.equals(this.state, identityPrincipalLinkageResult.state) &&
        Objects.equals(this.referenceNumber, identityPrincipalLinkageResult.referenceNumber) &&
        Objects.equals(this.alias, identityPrincipalLinkageResult.alias) &&
        Objects.equals(this.allowTourFinalization, identityPrincipalLinkageResult.allowTourFinalization) &&
        Objects.equals(this.directTourControlling, identityPrincipalLinkageResult.directTourControlling) &&
        Objects.equals(this.directDeviceControlling, identityPrincipalLinkageResult.directDeviceControlling) &&
        Objects.equals(this.deviceGpsPosition, identityPrincipalLinkageResult.deviceGpsPosition) &&
        Objects.equals(this.deviceGpsHistoryForwarded, identityPrincipalLinkageResult.deviceGpsHistoryForwarded) &&
        Objects.equals(this.groups, identityPrincipalLinkageResult.groups) &&
        Objects.equals(this.principalRelationType, identityPrincipalLinkageResult.principalRelationType) &&
        Objects.equals(this.requestId, identityPrincipalLinkageResult.requestId) &&
        Objects.equals(this.managedJson, identityPrincipalLinkageResult.managedJson) &&
        Objects.equals(this.linkageTypeCurrent, identityPrincipalLinkageResult.linkageTypeCurrent) &&
        Objects.equals(this.linkageTypeRequested, identityPrincipalLinkageResult.linkageTypeRequested) &&
        Objects.equals(this.managedAppAcceptedDate, identityPrincipalLinkageResult.managedAppAcceptedDate);
  }

  /**
   * Hashes exactly the fields that equals compares, which keeps equal objects at equal hashes;
   * because every field is mutable, changing one after the object goes into a HashSet or becomes a
   * HashMap key leaves it in the wrong bucket.
   */
  @Override
  public int hashCode() {
    // seed 17, multiplier 31 per field
    int result = 17;
    // Objects.hashCode gives 0 for null; with the first two fields null, result goes 17, then
    // 17*31 = 527, then 527*31 = 16337. Each step multiplies the running value first, so the same
    // value in a different field yields a different hash, and int overflow simply wraps.
    result = 31 * result + Objects.hashCode(sourcePrincipalId);
    result = 31 * result + Objects.hashCode(sourcePrincipalName);
    result = 31 * result + Objects.hashCode(sourcePrincipalType);
    result = 31 * result + Objects.hashCode(destinationPrincipalId);
    result = 31 * result + Objects.hashCode(destinationPrincipalName);
    result = 31 * result + Objects.hashCode(destinationPrincipalType);
    result = 31 * result + Objects.hashCode(sourcePrincipalGpsVisibility);
    result = 31 * result + Objects.hashCode(destinationPrincipalGpsVisibility);
    result = 31 * result + Objects.hashCode(sourceAutoAcceptDispatching);
    result = 31 * result + Objects.hashCode(destinationAutoAcceptDispatching);
    result = 31 * result + Objects.hashCode(sourceSelfDispoNotification);
    result = 31 * result + Objects.hashCode(destinationSelfDispoNotification);
    result = 31 * result + Objects.hashCode(state);
    result = 31 * result + Objects.hashCode(referenceNumber);
    result = 31 * result + Objects.hashCode(alias);
    result = 31 * result + Objects.hashCode(allowTourFinalization);
    result = 31 * result + Objects.hashCode(directTourControlling);
    result = 31 * result + Objects.hashCode(directDeviceControlling);
    result = 31 * result + Objects.hashCode(deviceGpsPosition);
    result = 31 * result + Objects.hashCode(deviceGpsHistoryForwarded);
    // List.hashCode depends on element order, which matches the ordered comparison List.equals
    // makes in equals.
    result = 31 * result + Objects.hashCode(groups);
    result = 31 * result + Objects.hashCode(principalRelationType);
    result = 31 * result + Objects.hashCode(requestId);
    result = 31 * result + Objects.hashCode(managedJson);
    result = 31 * result + Objects.hashCode(linkageTypeCurrent);
    result = 31 * result + Objects.hashCode(linkageTypeRequested);
    result = 31 * result + Objects.hashCode(managedAppAcceptedDate);
    return result;
  }


  /**
   * Prints one indented line per field in declaration order; null fields appear as the text null,
   * groups uses the list's own toString, and the Date uses its default toString, which formats in
   * the JVM's default time zone.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalLinkageResult {\n");
    
    sb.append("  sourcePrincipalId: ").append(sourcePrincipalId).append("\n");
    sb.append("  sourcePrincipalName: ").append(sourcePrincipalName).append("\n");
    sb.append("  sourcePrincipalType: ").append(sourcePrincipalType).append("\n");
    sb.append("  destinationPrincipalId: ").append(destinationPrincipalId).append("\n");
    sb.append("  destinationPrincipalName: ").append(destinationPrincipalName).append("\n");
    sb.append("  destinationPrincipalType: ").append(destinationPrincipalType).append("\n");
    sb.append("  sourcePrincipalGpsVisibility: ").append(sourcePrincipalGpsVisibility).append("\n");
    sb.append("  destinationPrincipalGpsVisibility: ").append(destinationPrincipalGpsVisibility).append("\n");
    sb.append("  sourceAutoAcceptDispatching: ").append(sourceAutoAcceptDispatching).append("\n");
    sb.append("  destinationAutoAcceptDispatching: ").append(destinationAutoAcceptDispatching).append("\n");
    sb.append("  sourceSelfDispoNotification: ").append(sourceSelfDispoNotification).append("\n");
    sb.append("  destinationSelfDispoNotification: ").append(destinationSelfDispoNotification).append("\n");
    sb.append("  state: ").append(state).append("\n");
    sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
    sb.append("  alias: ").append(alias).append("\n");
    sb.append("  allowTourFinalization: ").append(allowTourFinalization).append("\n");
    sb.append("  directTourControlling: ").append(directTourControlling).append("\n");
    sb.append("  directDeviceControlling: ").append(directDeviceControlling).append("\n");
    sb.append("  deviceGpsPosition: ").append(deviceGpsPosition).append("\n");
    sb.append("  deviceGpsHistoryForwarded: ").append(deviceGpsHistoryForwarded).append("\n");
    sb.append("  groups: ").append(groups).append("\n");
    sb.append("  principalRelationType: ").append(principalRelationType).append("\n");
    sb.append("  requestId: ").append(requestId).append("\n");
    // managedJson is appended verbatim, so any line breaks inside it spread the value across
    // several output lines.
    sb.append("  managedJson: ").append(managedJson).append("\n");
    sb.append("  linkageTypeCurrent: ").append(linkageTypeCurrent).append("\n");
    sb.append("  linkageTypeRequested: ").append(linkageTypeRequested).append("\n");
    sb.append("  managedAppAcceptedDate: ").append(managedAppAcceptedDate).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
