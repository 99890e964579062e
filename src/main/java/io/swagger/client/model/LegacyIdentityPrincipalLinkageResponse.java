/*
 * Holds a response that links a source principal to a destination principal. Most properties come
 * in source/destination pairs, plus a shared state code. Jackson fills the fields through the
 * capitalized JSON names in the @JsonProperty annotations, and the getters and setters only read
 * and write those fields. equals, hashCode and toString each walk the same full field list in the
 * same order, so a new property must be added to all three as well as declared here.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LegacyIdentityPrincipalLinkageResponse   {
  
  /**
   * The annotation fixes the wire name as "SourcePrincipalId" for both reading and writing.
   * Renaming the Java field or its accessors keeps the JSON contract only while this string stays
   * the same, and changing the string changes what is read and written.
   */
  @JsonProperty("SourcePrincipalId")
  private String sourcePrincipalId = null;
  /**
   * Stores the given reference without checks, so null or an empty string is accepted as is.
   */
  public void setSourcePrincipalId(String sourcePrincipalId) {
     this.sourcePrincipalId = sourcePrincipalId;
  }
  public String getSourcePrincipalId() {
     return sourcePrincipalId;
  }

  @JsonProperty("SourcePrincipalName")
  private String sourcePrincipalName = null;
  public void setSourcePrincipalName(String sourcePrincipalName) {
     this.sourcePrincipalName = sourcePrincipalName;
  }
  public String getSourcePrincipalName() {
     return sourcePrincipalName;
  }

  /**
   * The type is kept as a boxed Integer code whose allowed values are not defined or checked here.
   * Null means the property was absent, and unboxing it into an int would throw a
   * NullPointerException.
   */
  @JsonProperty("SourcePrincipalType")
  private Integer sourcePrincipalType = null;
  public void setSourcePrincipalType(Integer sourcePrincipalType) {
     this.sourcePrincipalType = sourcePrincipalType;
  }
  public Integer getSourcePrincipalType() {
     return sourcePrincipalType;
  }

  /**
   * The destination fields mirror the source fields one for one. When adding a new source
   * property, keep it paired the same way so that equals, hashCode and toString stay symmetric.
   */
  @JsonProperty("DestinationPrincipalId")
  private String destinationPrincipalId = null;
  public void setDestinationPrincipalId(String destinationPrincipalId) {
     this.destinationPrincipalId = destinationPrincipalId;
  }
  public String getDestinationPrincipalId() {
     return destinationPrincipalId;
  }

  @JsonProperty("DestinationPrincipalName")
  private String destinationPrincipalName = null;
  public void setDestinationPrincipalName(String destinationPrincipalName) {
     this.destinationPrincipalName = destinationPrincipalName;
  }
  public String getDestinationPrincipalName() {
     return destinationPrincipalName;
  }

  @JsonProperty("DestinationPrincipalType")
  private Integer destinationPrincipalType = null;
  public void setDestinationPrincipalType(Integer destinationPrincipalType) {
     this.destinationPrincipalType = destinationPrincipalType;
  }
  public Integer getDestinationPrincipalType() {
     return destinationPrincipalType;
  }

  /**
   * The single state code is not split into source and destination like most other properties. Any
   * integer or null is stored without range checks.
   */
  @JsonProperty("State")
  private Integer state = null;
  public void setState(Integer state) {
     this.state = state;
  }
  public Integer getState() {
     return state;
  }

  /**
   * This is another boxed integer code that is passed through unchanged. Any mapping to meaning
   * happens outside this class.
   */
  @JsonProperty("SourcePrincipalGpsVisibility")
  private Integer sourcePrincipalGpsVisibility = null;
  public void setSourcePrincipalGpsVisibility(Integer sourcePrincipalGpsVisibility) {
     this.sourcePrincipalGpsVisibility = sourcePrincipalGpsVisibility;
  }
  public Integer getSourcePrincipalGpsVisibility() {
     return sourcePrincipalGpsVisibility;
  }

  @JsonProperty("DestinationPrincipalGpsVisibility")
  private Integer destinationPrincipalGpsVisibility = null;
  public void setDestinationPrincipalGpsVisibility(Integer destinationPrincipalGpsVisibility) {
     this.destinationPrincipalGpsVisibility = destinationPrincipalGpsVisibility;
  }
  public Integer getDestinationPrincipalGpsVisibility() {
     return destinationPrincipalGpsVisibility;
  }

  /**
   * The reference numbers are held as strings, so leading zeros or non-digit characters from the
   * JSON are kept exactly as received.
   */
  @JsonProperty("SourceReferenceNumber")
  private String sourceReferenceNumber = null;
  public void setSourceReferenceNumber(String sourceReferenceNumber) {
     this.sourceReferenceNumber = sourceReferenceNumber;
  }
  public String getSourceReferenceNumber() {
     return sourceReferenceNumber;
  }

  @JsonProperty("DestinationReferenceNumber")
  private String destinationReferenceNumber = null;
  public void setDestinationReferenceNumber(String destinationReferenceNumber) {
     this.destinationReferenceNumber = destinationReferenceNumber;
  }
  public String getDestinationReferenceNumber() {
     return destinationReferenceNumber;
  }

  /**
   * Each flag here and in the Boolean fields below is a boxed Boolean with three states: true,
   * false, or null when absent. A caller writing if (getSourceAutoAcceptDispatching()) gets a
   * NullPointerException when the value is null, so use Boolean.TRUE.equals(...) where absence
   * should count as false.
   */
  @JsonProperty("SourceAutoAcceptDispatching")
  private Boolean sourceAutoAcceptDispatching = null;
  public void setSourceAutoAcceptDispatching(Boolean sourceAutoAcceptDispatching) {
     this.sourceAutoAcceptDispatching = sourceAutoAcceptDispatching;
  }
  public Boolean getSourceAutoAcceptDispatching() {
     return sourceAutoAcceptDispatching;
  }

  @JsonProperty("DestinationAutoAcceptDispatching")
  private Boolean destinationAutoAcceptDispatching = null;
  public void setDestinationAutoAcceptDispatching(Boolean destinationAutoAcceptDispatching) {
     this.destinationAutoAcceptDispatching = destinationAutoAcceptDispatching;
  }
  public Boolean getDestinationAutoAcceptDispatching() {
     return destinationAutoAcceptDispatching;
  }

  @JsonProperty("SourceSelfDispoNotification")
  private Boolean sourceSelfDispoNotification = null;
  public void setSourceSelfDispoNotification(Boolean sourceSelfDispoNotification) {
     this.sourceSelfDispoNotification = sourceSelfDispoNotification;
  }
  public Boolean getSourceSelfDispoNotification() {
     return sourceSelfDispoNotification;
  }

  @JsonProperty("DestinationSelfDispoNotification")
  private Boolean destinationSelfDispoNotification = null;
  public void setDestinationSelfDispoNotification(Boolean destinationSelfDispoNotification) {
     this.destinationSelfDispoNotification = destinationSelfDispoNotification;
  }
  public Boolean getDestinationSelfDispoNotification() {
     return destinationSelfDispoNotification;
  }

  /**
   * Uses the same three-state Boolean rule as the dispatching flags above. Null and false are
   * different values in equals and hashCode.
   */
  @JsonProperty("SourceDirectTourControlling")
  private Boolean sourceDirectTourControlling = null;
  public void setSourceDirectTourControlling(Boolean sourceDirectTourControlling) {
     this.sourceDirectTourControlling = sourceDirectTourControlling;
  }
  public Boolean getSourceDirectTourControlling() {
     return sourceDirectTourControlling;
  }

  @JsonProperty("DestinationDirectTourControlling")
  private Boolean destinationDirectTourControlling = null;
  public void setDestinationDirectTourControlling(Boolean destinationDirectTourControlling) {
     this.destinationDirectTourControlling = destinationDirectTourControlling;
  }
  public Boolean getDestinationDirectTourControlling() {
     return destinationDirectTourControlling;
  }

  @JsonProperty("SourceAllowTourFinalization")
  private Boolean sourceAllowTourFinalization = null;
  public void setSourceAllowTourFinalization(Boolean sourceAllowTourFinalization) {
     this.sourceAllowTourFinalization = sourceAllowTourFinalization;
  }
  public Boolean getSourceAllowTourFinalization() {
     return sourceAllowTourFinalization;
  }

  @JsonProperty("DestinationAllowTourFinalization")
  private Boolean destinationAllowTourFinalization = null;
  public void setDestinationAllowTourFinalization(Boolean destinationAllowTourFinalization) {
     this.destinationAllowTourFinalization = destinationAllowTourFinalization;
  }
  public Boolean getDestinationAllowTourFinalization() {
     return destinationAllowTourFinalization;
  }

  /**
   * Uses the same three-state Boolean pattern. Jackson sets only what the JSON carries, so a
   * response that omits this property leaves it null.
   */
  @JsonProperty("SourceDeviceGpsPosition")
  private Boolean sourceDeviceGpsPosition = null;
  public void setSourceDeviceGpsPosition(Boolean sourceDeviceGpsPosition) {
     this.sourceDeviceGpsPosition = sourceDeviceGpsPosition;
  }
  public Boolean getSourceDeviceGpsPosition() {
     return sourceDeviceGpsPosition;
  }

  @JsonProperty("DestinationDeviceGpsPosition")
  private Boolean destinationDeviceGpsPosition = null;
  public void setDestinationDeviceGpsPosition(Boolean destinationDeviceGpsPosition) {
     this.destinationDeviceGpsPosition = destinationDeviceGpsPosition;
  }
  public Boolean getDestinationDeviceGpsPosition() {
     return destinationDeviceGpsPosition;
  }

  @JsonProperty("SourceDeviceGpsHistoryForwarded")
  private Boolean sourceDeviceGpsHistoryForwarded = null;
  public void setSourceDeviceGpsHistoryForwarded(Boolean sourceDeviceGpsHistoryForwarded) {
     this.sourceDeviceGpsHistoryForwarded = sourceDeviceGpsHistoryForwarded;
  }
  public Boolean getSourceDeviceGpsHistoryForwarded() {
     return sourceDeviceGpsHistoryForwarded;
  }

  @JsonProperty("DestinationDeviceGpsHistoryForwarded")
  private Boolean destinationDeviceGpsHistoryForwarded = null;
  public void setDestinationDeviceGpsHistoryForwarded(Boolean destinationDeviceGpsHistoryForwarded) {
     this.destinationDeviceGpsHistoryForwarded = destinationDeviceGpsHistoryForwarded;
  }
  public Boolean getDestinationDeviceGpsHistoryForwarded() {
     return destinationDeviceGpsHistoryForwarded;
  }

  @JsonProperty("SourceDirectDeviceControlling")
  private Boolean sourceDirectDeviceControlling = null;
  public void setSourceDirectDeviceControlling(Boolean sourceDirectDeviceControlling) {
     this.sourceDirectDeviceControlling = sourceDirectDeviceControlling;
  }
  public Boolean getSourceDirectDeviceControlling() {
     return sourceDirectDeviceControlling;
  }

  @JsonProperty("DestinationDirectDeviceControlling")
  private Boolean destinationDirectDeviceControlling = null;
  public void setDestinationDirectDeviceControlling(Boolean destinationDirectDeviceControlling) {
     this.destinationDirectDeviceControlling = destinationDirectDeviceControlling;
  }
  public Boolean getDestinationDirectDeviceControlling() {
     return destinationDirectDeviceControlling;
  }

  /**
   * The relation-type codes are boxed Integers with no validation, like the principal type codes.
   */
  @JsonProperty("SourcePrincipalRelationType")
  private Integer sourcePrincipalRelationType = null;
  public void setSourcePrincipalRelationType(Integer sourcePrincipalRelationType) {
     this.sourcePrincipalRelationType = sourcePrincipalRelationType;
  }
  public Integer getSourcePrincipalRelationType() {
     return sourcePrincipalRelationType;
  }

  @JsonProperty("DestinationPrincipalRelationType")
  private Integer destinationPrincipalRelationType = null;
  public void setDestinationPrincipalRelationType(Integer destinationPrincipalRelationType) {
     this.destinationPrincipalRelationType = destinationPrincipalRelationType;
  }
  public Integer getDestinationPrincipalRelationType() {
     return destinationPrincipalRelationType;
  }

  /**
   * Jackson builds this list from a JSON array. Null stays null, and an empty array becomes an
   * empty list, which is not equal to null in equals.
   */
  @JsonProperty("SourceGroups")
  private List<String> sourceGroups = null;
  /**
   * The setter keeps the caller's list reference instead of copying it. Later changes to that list
   * show up in this object and change its equals and hashCode results.
   */
  public void setSourceGroups(List<String> sourceGroups) {
     this.sourceGroups = sourceGroups;
  }
  /**
   * The getter returns the stored list itself, so a caller that adds or removes elements changes
   * this object's state directly.
   */
  public List<String> getSourceGroups() {
     return sourceGroups;
  }

  @JsonProperty("DestinationGroups")
  private List<String> destinationGroups = null;
  public void setDestinationGroups(List<String> destinationGroups) {
     this.destinationGroups = destinationGroups;
  }
  public List<String> getDestinationGroups() {
     return destinationGroups;
  }

  /**
   * The alias strings are the last pair in the field order. equals, hashCode and toString all end
   * with them.
   */
  @JsonProperty("SourceAlias")
  private String sourceAlias = null;
  public void setSourceAlias(String sourceAlias) {
     this.sourceAlias = sourceAlias;
  }
  public String getSourceAlias() {
     return sourceAlias;
  }

  @JsonProperty("DestinationAlias")
  private String destinationAlias = null;
  public void setDestinationAlias(String destinationAlias) {
     this.destinationAlias = destinationAlias;
  }
  public String getDestinationAlias() {
     return destinationAlias;
  }

  

  /**
   * Two instances are equal only when every field matches, with null equal only to null. For
   * example, two objects that differ only in sourceAlias, "A" versus null, are not equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Returning early on the same reference skips the field-by-field walk.
    if (this == o)
      return true;
    // The getClass comparison, rather than instanceof, means a subclass instance is never equal to
    // a plain instance, even with identical fields. It also handles null before the cast below.
    if (o == null || getClass() != o.getClass())
      return false;
    // The cast cannot fail because the class check above already guarantees the runtime type.
    LegacyIdentityPrincipalLinkageResponse legacyIdentityPrincipalLinkageResponse = (LegacyIdentityPrincipalLinkageResponse) o;
    // Objects.equals treats two nulls as equal and otherwise calls equals on the first value. The
    // group lists are compared with List.equals, which is order-sensitive, so ["a","b"] and
    // ["b","a"] differ. The && chain stops at the first mismatch.
    return Objects.equals(this.sourcePrincipalId, legacyIdentityPrincipalLinkageResponse.sourcePrincipalId) &&
        Objects.equals(this.sourcePrincipalName, legacyIdentityPrincipalLinkageResponse.sourcePrincipalName) &&
        Objects.equals(this.sourcePrincipalType, legacyIdentityPrincipalLinkageResponse.sourcePrincipalType) &&
        Objects.equals(this.destinationPrincipalId, legacyIdentityPrincipalLinkageResponse.destinationPrincipalId) &&
        Objects.equals(this.destinationPrincipalName, legacyIdentityPrincipalLinkageResponse.destinationPrincipalName) &&
        Objects.equals(this.destinationPrincipalType, legacyIdentityPrincipalLinkageResponse.destinationPrincipalType) &&
        Objects.equals(this.state, legacyIdentityPrincipalLinkageResponse.state) &&
        Objects.equals(this.sourcePrincipalGpsVisibility, legacyIdentityPrincipalLinkageResponse.sourcePrincipalGpsVisibility) &&
        Objects.equals(this.destinationPrincipalGpsVisibility, legacyIdentityPrincipalLinkageResponse.destinationPrincipalGpsVisibility) &&
        Objects.equals(this.sourceReferenceNumber, legacyIdentityPrincipalLinkageResponse.sourceReferenceNumber) &&
        Objects.equals(this.destinationReferenceNumber, legacyIdentityPrincipalLinkageResponse.destinationReferenceNumber) &&
        Objects.equals(this.sourceAutoAcceptDispatching, legacyIdentityPrincipalLinkageResponse.sourceAutoAcceptDispatching) &&
        Objects.equals(this.destinationAutoAcceptDispatching, legacyIdentityPrincipalLinkageResponse.destinationAutoAcceptDispatching) &&
        Objects.equals(this.sourceSelfDispoNotification, legacyIdentityPrincipalLinkageResponse.sourceSelfDispoNotification) &&
        Objects.equals(this.destinationSelfDispoNotification, legacyIdentityPrincipalLinkageResponse.destinationSelfDispoNotification) &&
        Objects.equals(this.sourceDirectTourControlling, legacyIdentityPrincipalLinkageResponse.sourceDirectTourControlling) &&
        Objects.equals(this.destinationDirectTourControlling, legacyIdentityPrincipalLinkageResponse.destinationDirectTourControlling) &&
        Objects.equals(this.sourceAllowTourFinalization, legacyIdentityPrincipalLinkageResponse.sourceAllowTourFinalization) &&
        Objects.equals(this.destinationAllowTourFinalization, legacyIdentityPrincipalLinkageResponse.destinationAllowTourFinalization) &&
        Objects.equals(this.sourceDeviceGpsPosition, legacyIdentityPrincipalLinkageResponse.sourceDeviceGpsPosition) &&
        Objects.equals(this.destinationDeviceGpsPosition, legacyIdentityPrincipalLinkageResponse.destinationDeviceGpsPosition) &&
        Objects.equals(this.sourceDeviceGpsHistoryForwarded, legacyIdentityPrincipalLinkageResponse.sourceDeviceGpsHistoryForwarded) &&
        Objects.equals(this.destinationDeviceGpsHistoryForwarded, legacyIdentityPrincipalLinkageResponse.destinationDeviceGpsHistoryForwarded) &&
        Objects.equals(this.sourceDirectDeviceControlling, legacyIdentityPrincipalLinkageResponse.sourceDirectDeviceControlling) &&
        Objects.equals(this.destinationDirectDeviceControlling, legacyIdentityPrincipalLinkageResponse.destinationDirectDeviceControlling) &&
        Objects.equals(this.sourcePrincipalRelationType, legacyIdentityPrincipalLinkageResponse.sourcePrincipalRelationType) &&
        Objects.equals(this.destinationPrincipalRelationType, legacyIdentityPrincipalLinkageResponse.destinationPrincipalRelationType) &&
        Objects.equals(this.sourceGroups, legacyIdentityPrincipalLinkageResponse.sourceGroups) &&
        Objects.equals(this.destinationGroups, legacyIdentityPrincipalLinkageResponse.destinationGroups) &&
        Objects.equals(this.sourceAlias, legacyIdentityPrincipalLinkageResponse.sourceAlias) &&
        Objects.equals(this.destinationAlias, legacyIdentityPrincipalLinkageResponse.destinationAlias);
  }

  /**
   * Combines all fields used by equals, so equal objects always produce equal hash codes, as
   * hashed collections require.
   */
  @Override
  public int hashCode() {
    // The seed of 17 keeps an all-null object from hashing to zero.
    int result = 17;
    // Each step multiplies by 31 and adds the next field's hash, with null fields adding 0 through
    // Objects.hashCode. With a null sourcePrincipalId this gives 31 × 17 = 527, and a null
    // sourcePrincipalName next gives 31 × 527 = 16337.
    result = 31 * result + Objects.hashCode(sourcePrincipalId);
    result = 31 * result + Objects.hashCode(sourcePrincipalName);
    result = 31 * result + Objects.hashCode(sourcePrincipalType);
    result = 31 * result + Objects.hashCode(destinationPrincipalId);
    result = 31 * result + Objects.hashCode(destinationPrincipalName);
    result = 31 * result + Objects.hashCode(destinationPrincipalType);
    result = 31 * result + Objects.hashCode(state);
    result = 31 * result + Objects.hashCode(sourcePrincipalGpsVisibility);
    result = 31 * result + Objects.hashCode(destinationPrincipalGpsVisibility);
    result = 31 * result + Objects.hashCode(sourceReferenceNumber);
    result = 31 * result + Objects.hashCode(destinationReferenceNumber);
    // Boolean hashes are 1231 for true and 1237 for false, so null, true and false each change the
    // result differently.
    result = 31 * result + Objects.hashCode(sourceAutoAcceptDispatching);
    result = 31 * result + Objects.hashCode(destinationAutoAcceptDispatching);
    result = 31 * result + Objects.hashCode(sourceSelfDispoNotification);
    result = 31 * result + Objects.hashCode(destinationSelfDispoNotification);
    result = 31 * result + Objects.hashCode(sourceDirectTourControlling);
    result = 31 * result + Objects.hashCode(destinationDirectTourControlling);
    result = 31 * result + Objects.hashCode(sourceAllowTourFinalization);
    result = 31 * result + Objects.hashCode(destinationAllowTourFinalization);
    result = 31 * result + Objects.hashCode(sourceDeviceGpsPosition);
    result = 31 * result + Objects.hashCode(destinationDeviceGpsPosition);
    result = 31 * result + Objects.hashCode(sourceDeviceGpsHistoryForwarded);
    result = 31 * result + Objects.hashCode(destinationDeviceGpsHistoryForwarded);
    result = 31 * result + Objects.hashCode(sourceDirectDeviceControlling);
    result = 31 * result + Objects.hashCode(destinationDirectDeviceControlling);
    result = 31 * result + Objects.hashCode(sourcePrincipalRelationType);
    result = 31 * result + Objects.hashCode(destinationPrincipalRelationType);
    // List.hashCode depends on element order, which matches the order-sensitive comparison in
    // equals.
    result = 31 * result + Objects.hashCode(sourceGroups);
    result = 31 * result + Objects.hashCode(destinationGroups);
    result = 31 * result + Objects.hashCode(sourceAlias);
    // Later steps overflow int and wrap silently, which is acceptable for a hash. Reordering these
    // lines changes the numbers but stays consistent with equals, while leaving out a field that
    // equals compares would still be legal but would cause more collisions.
    result = 31 * result + Objects.hashCode(destinationAlias);
    return result;
  }

  /**
   * Builds a multi-line, human-readable dump for logs and debugging, not JSON. Each field is
   * printed on its own indented line in the same order as equals.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // The header is fixed text, so a subclass would still print this class name.
    sb.append("class LegacyIdentityPrincipalLinkageResponse {\n");
    
    // StringBuilder.append prints a null value as the text "null", so absent strings, codes and
    // flags all appear as null.
    sb.append("  sourcePrincipalId: ").append(sourcePrincipalId).append("\n");
    sb.append("  sourcePrincipalName: ").append(sourcePrincipalName).append("\n");
    sb.append("  sourcePrincipalType: ").append(sourcePrincipalType).append("\n");
    sb.append("  destinationPrincipalId: ").append(destinationPrincipalId).append("\n");
    sb.append("  destinationPrincipalName: ").append(destinationPrincipalName).append("\n");
    sb.append("  destinationPrincipalType: ").append(destinationPrincipalType).append("\n");
    sb.append("  state: ").append(state).append("\n");
    sb.append("  sourcePrincipalGpsVisibility: ").append(sourcePrincipalGpsVisibility).append("\n");
    sb.append("  destinationPrincipalGpsVisibility: ").append(destinationPrincipalGpsVisibility).append("\n");
    sb.append("  sourceReferenceNumber: ").append(sourceReferenceNumber).append("\n");
    sb.append("  destinationReferenceNumber: ").append(destinationReferenceNumber).append("\n");
    sb.append("  sourceAutoAcceptDispatching: ").append(sourceAutoAcceptDispatching).append("\n");
    sb.append("  destinationAutoAcceptDispatching: ").append(destinationAutoAcceptDispatching).append("\n");
    sb.append("  sourceSelfDispoNotification: ").append(sourceSelfDispoNotification).append("\n");
    sb.append("  destinationSelfDispoNotification: ").append(destinationSelfDispoNotification).append("\n");
    sb.append("  sourceDirectTourControlling: ").append(sourceDirectTourControlling).append("\n");
    sb.append("  destinationDirectTourControlling: ").append(destinationDirectTourControlling).append("\n");
    sb.append("  sourceAllowTourFinalization: ").append(sourceAllowTourFinalization).append("\n");
    sb.append("  destinationAllowTourFinalization: ").append(destinationAllowTourFinalization).append("\n");
    sb.append("  sourceDeviceGpsPosition: ").append(sourceDeviceGpsPosition).append("\n");
    sb.append("  destinationDeviceGpsPosition: ").append(destinationDeviceGpsPosition).append("\n");
    sb.append("  sourceDeviceGpsHistoryForwarded: ").append(sourceDeviceGpsHistoryForwarded).append("\n");
    sb.append("  destinationDeviceGpsHistoryForwarded: ").append(destinationDeviceGpsHistoryForwarded).append("\n");
    sb.append("  sourceDirectDeviceControlling: ").append(sourceDirectDeviceControlling).append("\n");
    sb.append("  destinationDirectDeviceControlling: ").append(destinationDirectDeviceControlling).append("\n");
    sb.append("  sourcePrincipalRelationType: ").append(sourcePrincipalRelationType).append("\n");
    sb.append("  destinationPrincipalRelationType: ").append(destinationPrincipalRelationType).append("\n");
    // Lists are printed through their own toString, for example [a, b], and a null list prints as
    // null.
    sb.append("  sourceGroups: ").append(sourceGroups).append("\n");
    sb.append("  destinationGroups: ").append(destinationGroups).append("\n");
    sb.append("  sourceAlias: ").append(sourceAlias).append("\n");
    sb.append("  destinationAlias: ").append(destinationAlias).append("\n");
    // The closing brace line ends with a newline, so the returned string always ends in a line
    // break.
    sb.append("}\n");
    return sb.toString();
  }
}
