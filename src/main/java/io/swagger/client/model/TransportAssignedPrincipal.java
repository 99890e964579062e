/*
 * Holds five values read from JSON by Jackson: an integer setter code, a timestamp and an integer
 * state code, and two string identifiers. Fields start null and stay null when absent from the
 * input. Getters and setters read and overwrite them directly. equals, hashCode and toString cover
 * the same five fields in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

/**
 * Unknown JSON keys are ignored rather than causing a parse failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class TransportAssignedPrincipal {
  @JsonProperty("SetBy")
  private Integer setBy = null;

  /**
   * The timestamp is parsed by JsonUtil.MultiDateDeserializer, not Jackson's default Date
   * handling; the Date object is stored and returned without copying.
   */
  @JsonProperty("DeliveryStateTimestamp")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date deliveryStateTimestamp = null;

  @JsonProperty("DeliveryStateType")
  private Integer deliveryStateType = null;

  @JsonProperty("IdentityPrincipalId")
  private String identityPrincipalId = null;

  @JsonProperty("PrincipalReferenceNumber")
  private String principalReferenceNumber = null;

  /**
   * Gets setBy
   *
   * @return setBy
   **/
  public Integer getSetBy() {
    return setBy;
  }

  /**
   * Gets deliveryStateTimestamp
   *
   * @return deliveryStateTimestamp
   **/
  public Date getDeliveryStateTimestamp() {
    return deliveryStateTimestamp;
  }

  /**
   * Gets deliveryStateType
   *
   * @return deliveryStateType
   **/
  public Integer getDeliveryStateType() {
    return deliveryStateType;
  }

  /**
   * Gets identityPrincipalId
   *
   * @return identityPrincipalId
   **/
  public String getIdentityPrincipalId() {
    return identityPrincipalId;
  }

  /**
   * Gets principalReferenceNumber
   *
   * @return principalReferenceNumber
   **/
  public String getPrincipalReferenceNumber() {
    return principalReferenceNumber;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Strict class match, so a subclass instance never equals this type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TransportAssignedPrincipal transportAssignedPrincipal = (TransportAssignedPrincipal) o;
    // Null-safe field-by-field comparison; two all-null instances are equal.
    return Objects.equals(this.setBy, transportAssignedPrincipal.setBy) &&
            Objects.equals(this.deliveryStateTimestamp, transportAssignedPrincipal.deliveryStateTimestamp) &&
            Objects.equals(this.deliveryStateType, transportAssignedPrincipal.deliveryStateType) &&
            Objects.equals(this.identityPrincipalId, transportAssignedPrincipal.identityPrincipalId) &&
            Objects.equals(this.principalReferenceNumber, transportAssignedPrincipal.principalReferenceNumber);
  }

  /**
   * Setters do no validation and accept null; changing a field of an instance held in a hash set
   * alters its hash.
   */
  public void setDeliveryStateTimestamp(Date deliveryStateTimestamp) {
    this.deliveryStateTimestamp = deliveryStateTimestamp;
  }

  public void setDeliveryStateType(Integer deliveryStateType) {
    this.deliveryStateType = deliveryStateType;
  }

  public void setIdentityPrincipalId(String identityPrincipalId) {
    this.identityPrincipalId = identityPrincipalId;
  }

  @Override
  public int hashCode() {
    // Starts at 17 and folds in each field with multiplier 31; with all five fields null every
    // term is 0, giving 17·31^5 = 17·28629151 = 486695567.
    int result = 17;
    result = 31 * result + Objects.hashCode(setBy);
    result = 31 * result + Objects.hashCode(deliveryStateTimestamp);
    result = 31 * result + Objects.hashCode(deliveryStateType);
    result = 31 * result + Objects.hashCode(identityPrincipalId);
    result = 31 * result + Objects.hashCode(principalReferenceNumber);
    return result;
  }

  public void setPrincipalReferenceNumber(String principalReferenceNumber) {
    this.principalReferenceNumber = principalReferenceNumber;
  }

  public void setSetBy(Integer setBy) {
    this.setBy = setBy;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TransportAssignedPrincipal {\n");

    // Null fields print as the text null, and the timestamp uses Date.toString in the default time
    // zone.
    sb.append("  setBy: ").append(setBy).append("\n");
    sb.append("  deliveryStateTimestamp: ").append(deliveryStateTimestamp).append("\n");
    sb.append("  deliveryStateType: ").append(deliveryStateType).append("\n");
    sb.append("  identityPrincipalId: ").append(identityPrincipalId).append("\n");
    sb.append("  principalReferenceNumber: ").append(principalReferenceNumber).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
