/*
 * Models one notification setting returned with a converted app: an integer type code, a
 * destination string, a condition value and a flag marking that condition as inverted. Jackson
 * fills the four fields from PascalCase keys, skips keys the class does not declare, and leaves a
 * field null when its key is absent. equals, hashCode and toString all walk the same four fields
 * in declaration order. A new field must be added to all three to keep equality and hashing
 * consistent.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Notification configuration.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ConvertToAppJsonNotificationSettingResult {
  
  /**
   * Kept as a raw Integer with no mapping to named values here, and a missing key yields null
   * rather than 0.
   */
  @JsonProperty("NotificationType")
  private Integer notificationType = null;

  @JsonProperty("Destination")
  private String destination = null;

  @JsonProperty("ConditionValue")
  private String conditionValue = null;

  /**
   * Boxed Boolean, so an omitted flag is null, and unboxing it in a condition throws
   * NullPointerException.
   */
  @JsonProperty("ConditionInverted")
  private Boolean conditionInverted = null;

  /**
   * Type of the notification.
   * @return notificationType
  **/
  public Integer getNotificationType() {
    return notificationType;
  }

  public void setNotificationType(Integer notificationType) {
    this.notificationType = notificationType;
  }

  /**
   * The destination or target of notification.
   * @return destination
  **/
  public String getDestination() {
    return destination;
  }

  public void setDestination(String destination) {
    this.destination = destination;
  }

  /**
   * Get conditionValue
   * @return conditionValue
  **/
  public String getConditionValue() {
    return conditionValue;
  }

  public void setConditionValue(String conditionValue) {
    this.conditionValue = conditionValue;
  }

  /**
   * Get conditionInverted
   * @return conditionInverted
  **/
  public Boolean getConditionInverted() {
    return conditionInverted;
  }

  public void setConditionInverted(Boolean conditionInverted) {
    this.conditionInverted = conditionInverted;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    // Comparing getClass rather than using instanceof rejects subclass instances, which keeps
    // equality symmetric.
    if (o == null || getClass() != o.getClass())
      return false;
    ConvertToAppJsonNotificationSettingResult convertToAppJsonNotificationSettingResult = (ConvertToAppJsonNotificationSettingResult) o;
    return Objects.equals(this.notificationType, convertToAppJsonNotificationSettingResult.notificationType) &&
        Objects.equals(this.destination, convertToAppJsonNotificationSettingResult.destination) &&
        Objects.equals(this.conditionValue, convertToAppJsonNotificationSettingResult.conditionValue) &&
        Objects.equals(this.conditionInverted, convertToAppJsonNotificationSettingResult.conditionInverted);
  }

  @Override
  public int hashCode() {
    // With all four fields null the result is 17*31^4 = 15699857. Each non-null field adds its own
    // hash times 31 raised to the number of fields after it.
    int result = 17;
    result = 31 * result + Objects.hashCode(notificationType);
    result = 31 * result + Objects.hashCode(destination);
    result = 31 * result + Objects.hashCode(conditionValue);
    result = 31 * result + Objects.hashCode(conditionInverted);
    return result;
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ConvertToAppJsonNotificationSettingResult {\n");
    
    // Null fields print as null, and values are appended verbatim with no escaping, so the
    // destination appears as is.
    sb.append("  notificationType: ").append(notificationType).append("\n");
    sb.append("  destination: ").append(destination).append("\n");
    sb.append("  conditionValue: ").append(conditionValue).append("\n");
    sb.append("  conditionInverted: ").append(conditionInverted).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

}
