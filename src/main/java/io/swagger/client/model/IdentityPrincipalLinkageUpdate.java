/*
 * Holds the fields of a linkage update as a plain mutable bean that Jackson maps to and from a
 * JSON object whose keys are the PascalCase names in the @JsonProperty annotations. Every field
 * starts as null and changes only through its setter, so an instance built field by field carries
 * null for anything not set. equals, hashCode and toString each walk the same fifteen fields in
 * the same order. A field added to the class must be added to all three, so that equal objects
 * still hash alike and print fully.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * With ignoreUnknown set, Jackson skips JSON keys that match no annotated field instead of failing
 * the read, so a payload with extra keys still maps onto this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalLinkageUpdate {
  /**
   * Held as an Integer rather than an int so that null can stand for a value never set or absent
   * from the JSON; this class checks no range on it.
   */
  @JsonProperty("GpsVisibility")
  private Integer gpsVisibility = null;

  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;

  @JsonProperty("Alias")
  private String alias = null;

  @JsonProperty("AutoAcceptDispatching")
  private Boolean autoAcceptDispatching = null;

  @JsonProperty("SelfDispoNotification")
  private Boolean selfDispoNotification = null;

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

  @JsonProperty("PrincipalRelationType")
  private Integer principalRelationType = null;

  /**
   * Holds whatever list reference setGroups receives or Jackson builds; no copy is made here.
   * Later changes to that list through another reference therefore show up in this object's
   * equals, hashCode and toString results.
   */
  @JsonProperty("Groups")
  private List<String> groups = null;

  @JsonProperty("MainGroup")
  private String mainGroup = null;

  @JsonProperty("LinkageTypeRequested")
  private Integer linkageTypeRequested = null;

  @JsonProperty("ConfirmDowngrade")
  private Boolean confirmDowngrade = null;

   /**
   * Get gpsVisibility
   * @return gpsVisibility
  **/
  public Integer getGpsVisibility() {
    return gpsVisibility;
  }

  public void setGpsVisibility(Integer gpsVisibility) {
    this.gpsVisibility = gpsVisibility;
  }

   /**
   * Get referenceNumber
   * @return referenceNumber
  **/
  public String getReferenceNumber() {
    return referenceNumber;
  }

  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }

   /**
   * Get alias
   * @return alias
  **/
  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

   /**
   * Get autoAcceptDispatching
   * @return autoAcceptDispatching
  **/
  public Boolean getAutoAcceptDispatching() {
    return autoAcceptDispatching;
  }

  public void setAutoAcceptDispatching(Boolean autoAcceptDispatching) {
    this.autoAcceptDispatching = autoAcceptDispatching;
  }

   /**
   * Get selfDispoNotification
   * @return selfDispoNotification
  **/
  public Boolean getSelfDispoNotification() {
    return selfDispoNotification;
  }

  public void setSelfDispoNotification(Boolean selfDispoNotification) {
    this.selfDispoNotification = selfDispoNotification;
  }

   /**
   * Get allowTourFinalization
   * @return allowTourFinalization
  **/
  public Boolean getAllowTourFinalization() {
    return allowTourFinalization;
  }

  public void setAllowTourFinalization(Boolean allowTourFinalization) {
    this.allowTourFinalization = allowTourFinalization;
  }

   /**
   * Get directTourControlling
   * @return directTourControlling
  **/
  public Boolean getDirectTourControlling() {
    return directTourControlling;
  }

  public void setDirectTourControlling(Boolean directTourControlling) {
    this.directTourControlling = directTourControlling;
  }

   /**
   * Get directDeviceControlling
   * @return directDeviceControlling
  **/
  public Boolean getDirectDeviceControlling() {
    return directDeviceControlling;
  }

  public void setDirectDeviceControlling(Boolean directDeviceControlling) {
    this.directDeviceControlling = directDeviceControlling;
  }

   /**
   * Get deviceGpsPosition
   * @return deviceGpsPosition
  **/
  public Boolean getDeviceGpsPosition() {
    return deviceGpsPosition;
  }

  public void setDeviceGpsPosition(Boolean deviceGpsPosition) {
    this.deviceGpsPosition = deviceGpsPosition;
  }

   /**
   * Get deviceGpsHistoryForwarded
   * @return deviceGpsHistoryForwarded
  **/
  public Boolean getDeviceGpsHistoryForwarded() {
    return deviceGpsHistoryForwarded;
  }

  public void setDeviceGpsHistoryForwarded(Boolean deviceGpsHistoryForwarded) {
    this.deviceGpsHistoryForwarded = deviceGpsHistoryForwarded;
  }

   /**
   * Get principalRelationType
   * @return principalRelationType
  **/
  public Integer getPrincipalRelationType() {
    return principalRelationType;
  }

  public void setPrincipalRelationType(Integer principalRelationType) {
    this.principalRelationType = principalRelationType;
  }

   /**
   * Get groups
   * @return groups
  **/
  public List<String> getGroups() {
    return groups;
  }

  public void setGroups(List<String> groups) {
    this.groups = groups;
  }

   /**
   * Get mainGroup
   * @return mainGroup
  **/
  public String getMainGroup() {
    return mainGroup;
  }

  public void setMainGroup(String mainGroup) {
    this.mainGroup = mainGroup;
  }

   /**
   * Get linkageTypeRequested
   * @return linkageTypeRequested
  **/
  public Integer getLinkageTypeRequested() {
    return linkageTypeRequested;
  }

  public void setLinkageTypeRequested(Integer linkageTypeRequested) {
    this.linkageTypeRequested = linkageTypeRequested;
  }

   /**
   * Get confirmDowngrade
   * @return confirmDowngrade
  **/
  public Boolean getConfirmDowngrade() {
    return confirmDowngrade;
  }

  public void setConfirmDowngrade(Boolean confirmDowngrade) {
    this.confirmDowngrade = confirmDowngrade;
  }


  /**
   * Two instances are equal only when all fifteen fields match pairwise under Objects.equals,
   * where two nulls count as equal and null never equals a set value.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass instead of using instanceof means an instance of any subclass is never
    // equal to an instance of this class, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityPrincipalLinkageUpdate identityPrincipalLinkageUpdate = (IdentityPrincipalLinkageUpdate) o;
    // The && chain stops at the first field that differs. For groups, the List contract makes two
    // lists equal only with the same elements in the same order, so ["a","b"] and ["b","a"]
    // differ.
    return Objects.equals(this.gpsVisibility, identityPrincipalLinkageUpdate.gpsVisibility) &&
        Objects.equals(this.referenceNumber, identityPrincipalLinkageUpdate.referenceNumber) &&
        Objects.equals(this.alias, identityPrincipalLinkageUpdate.alias) &&
        Objects.equals(this.autoAcceptDispatching, identityPrincipalLinkageUpdate.autoAcceptDispatching) &&
        Objects.equals(this.selfDispoNotification, identityPrincipalLinkageUpdate.selfDispoNotification) &&
        Objects.equals(this.allowTourFinalization, identityPrincipalLinkageUpdate.allowTourFinalization) &&
        Objects.equals(this.directTourControlling, identityPrincipalLinkageUpdate.directTourControlling) &&
        Objects.equals(this.directDeviceControlling, identityPrincipalLinkageUpdate.directDeviceControlling) &&
        Objects.equals(this.deviceGpsPosition, identityPrincipalLinkageUpdate.deviceGpsPosition) &&
        Objects.equals(this.deviceGpsHistoryForwarded, identityPrincipalLinkageUpdate.deviceGpsHistoryForwarded) &&
        Objects.equals(this.principalRelationType, identityPrincipalLinkageUpdate.principalRelationType) &&
        Objects.equals(this.groups, identityPrincipalLinkageUpdate.groups) &&
        Objects.equals(this.mainGroup, identityPrincipalLinkageUpdate.mainGroup) &&
        Objects.equals(this.linkageTypeRequested, identityPrincipalLinkageUpdate.linkageTypeRequested) &&
        Objects.equals(this.confirmDowngrade, identityPrincipalLinkageUpdate.confirmDowngrade);
  }

  /**
   * Reads exactly the fields that equals compares, so equal objects get equal hashes; int overflow
   * wraps silently, which only scrambles the value further.
   */
  @Override
  public int hashCode() {
    int result = 17;
    // After this first step the result is 527 plus the field's hash, with Objects.hashCode giving
    // 0 for null. An Integer hashes to its own value, so gpsVisibility 3 gives 530, and each later
    // line multiplies the running value by 31 before adding.
    result = 31 * result + Objects.hashCode(gpsVisibility);
    result = 31 * result + Objects.hashCode(referenceNumber);
    result = 31 * result + Objects.hashCode(alias);
    result = 31 * result + Objects.hashCode(autoAcceptDispatching);
    result = 31 * result + Objects.hashCode(selfDispoNotification);
    result = 31 * result + Objects.hashCode(allowTourFinalization);
    result = 31 * result + Objects.hashCode(directTourControlling);
    result = 31 * result + Objects.hashCode(directDeviceControlling);
    result = 31 * result + Objects.hashCode(deviceGpsPosition);
    result = 31 * result + Objects.hashCode(deviceGpsHistoryForwarded);
    result = 31 * result + Objects.hashCode(principalRelationType);
    // A List hash depends on element order, in line with the order-sensitive list equality used in
    // equals.
    result = 31 * result + Objects.hashCode(groups);
    result = 31 * result + Objects.hashCode(mainGroup);
    result = 31 * result + Objects.hashCode(linkageTypeRequested);
    result = 31 * result + Objects.hashCode(confirmDowngrade);
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalLinkageUpdate {\n");
    
    // StringBuilder.append prints a null field as the text null, so unset and absent values are
    // still listed rather than skipped.
    sb.append("  gpsVisibility: ").append(gpsVisibility).append("\n");
    sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
    sb.append("  alias: ").append(alias).append("\n");
    sb.append("  autoAcceptDispatching: ").append(autoAcceptDispatching).append("\n");
    sb.append("  selfDispoNotification: ").append(selfDispoNotification).append("\n");
    sb.append("  allowTourFinalization: ").append(allowTourFinalization).append("\n");
    sb.append("  directTourControlling: ").append(directTourControlling).append("\n");
    sb.append("  directDeviceControlling: ").append(directDeviceControlling).append("\n");
    sb.append("  deviceGpsPosition: ").append(deviceGpsPosition).append("\n");
    sb.append("  deviceGpsHistoryForwarded: ").append(deviceGpsHistoryForwarded).append("\n");
    sb.append("  principalRelationType: ").append(principalRelationType).append("\n");
    // The list is printed through its own toString, so a groups list holding a and b appears as
    // [a, b].
    sb.append("  groups: ").append(groups).append("\n");
    sb.append("  mainGroup: ").append(mainGroup).append("\n");
    sb.append("  linkageTypeRequested: ").append(linkageTypeRequested).append("\n");
    sb.append("  confirmDowngrade: ").append(confirmDowngrade).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
