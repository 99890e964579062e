/*
 * Carries a target principal id and three strings for action, key and value, which Jackson maps to
 * the JSON keys TargetIdentityPrincipalId, FcmAction, FcmKey and FcmValue. All four fields start
 * null and are set one at a time through setters, with no check that any of them is filled.
 * Equality, hashing and the text dump all cover the four fields in declaration order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

/**
 * SuperAdminSendPushNotification
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class SuperAdminSendPushNotification {

  @JsonProperty("TargetIdentityPrincipalId")
  private String targetIdentityPrincipalId = null;

  @JsonProperty("FcmAction")
  private String fcmAction = null;

  /**
   * fcmKey and fcmValue are separate single strings, so each instance holds exactly one key and
   * one value.
   */
  @JsonProperty("FcmKey")
  private String fcmKey = null;

  @JsonProperty("FcmValue")
  private String fcmValue = null;

  /**
   * Get targetIdentityPrincipalId
   * @return targetIdentityPrincipalId
  **/
  public String getTargetIdentityPrincipalId() {
    return targetIdentityPrincipalId;
  }

  /**
   * Stored as given, so a null or empty target is kept unchanged.
   */
  public void setTargetIdentityPrincipalId(String targetIdentityPrincipalId) {
    this.targetIdentityPrincipalId = targetIdentityPrincipalId;
  }

  /**
   * Get fcmAction
   * @return fcmAction
  **/
  public String getFcmAction() {
    return fcmAction;
  }

  public void setFcmAction(String fcmAction) {
    this.fcmAction = fcmAction;
  }

  /**
   * Get fcmKey
   * @return fcmKey
  **/
  public String getFcmKey() {
    return fcmKey;
  }

  public void setFcmKey(String fcmKey) {
    this.fcmKey = fcmKey;
  }

  /**
   * Get fcmValue
   * @return fcmValue
  **/
  public String getFcmValue() {
    return fcmValue;
  }

  public void setFcmValue(String fcmValue) {
    this.fcmValue = fcmValue;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SuperAdminSendPushNotification superAdminSendPushNotification = (SuperAdminSendPushNotification) o;
    // All four fields must match. Each is compared with Objects.equals, so two nulls are equal.
    return Objects.equals(this.targetIdentityPrincipalId, superAdminSendPushNotification.targetIdentityPrincipalId) &&
        Objects.equals(this.fcmAction, superAdminSendPushNotification.fcmAction) &&
        Objects.equals(this.fcmKey, superAdminSendPushNotification.fcmKey) &&
        Objects.equals(this.fcmValue, superAdminSendPushNotification.fcmValue);
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Each step multiplies the running value by 31 before adding, so swapping the key and value
    // strings generally changes the hash even though the same strings are present.
    result = 31 * result + (targetIdentityPrincipalId == null ? 0 : targetIdentityPrincipalId.hashCode());
    result = 31 * result + (fcmAction == null ? 0 : fcmAction.hashCode());
    result = 31 * result + (fcmKey == null ? 0 : fcmKey.hashCode());
    result = 31 * result + (fcmValue == null ? 0 : fcmValue.hashCode());
    // Two instances with all fields null both hash to 17 * 31^4, taken with int wraparound, which
    // fits the rule that equal objects share a hash.
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SuperAdminSendPushNotification {\n");
    
    sb.append("  targetIdentityPrincipalId: ").append(targetIdentityPrincipalId).append("\n");
    sb.append("  fcmAction: ").append(fcmAction).append("\n");
    sb.append("  fcmKey: ").append(fcmKey).append("\n");
    // The value is printed exactly as stored, so its whole content shows up in the toString
    // output.
    sb.append("  fcmValue: ").append(fcmValue).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
