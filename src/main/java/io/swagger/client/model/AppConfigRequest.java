/*
 * Carries the same identifiers as the mapping type plus a TaskId, ready to be serialized to or
 * bound from JSON keys in PascalCase. Jackson ignores unknown keys when reading. Each of the six
 * string fields defaults to null, and every setter stores its argument unchecked. The equals,
 * hashCode and toString methods cover all six fields in one shared order, so two requests are
 * equal and hash alike exactly when every identifier matches.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The ignoreUnknown setting means extra keys in a response are dropped silently instead of failing
 * deserialization. A misspelled key name in the annotations below therefore just leaves its field
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfigRequest {
  @JsonProperty("AppConfigId")
  private String appConfigId = null;

  @JsonProperty("AppConfigGroupId")
  private String appConfigGroupId = null;

  @JsonProperty("CargoListId")
  private String cargoListId = null;

  @JsonProperty("TourId")
  private String tourId = null;

  @JsonProperty("TaskId")
  private String taskId = null;

  @JsonProperty("TransportOrderId")
  private String transportOrderId = null;

  public String getAppConfigGroupId() {
    return appConfigGroupId;
  }

  public String getAppConfigId() {
    return appConfigId;
  }

  public String getCargoListId() {
    return cargoListId;
  }

  public String getTaskId() {
    return taskId;
  }

  public String getTourId() {
    return tourId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AppConfigRequest appConfigRequest = (AppConfigRequest) o;
    return (this.appConfigId == null ? appConfigRequest.appConfigId == null : this.appConfigId.equals(appConfigRequest.appConfigId)) &&
        (this.appConfigGroupId == null ? appConfigRequest.appConfigGroupId == null : this.appConfigGroupId.equals(appConfigRequest.appConfigGroupId)) &&
        (this.cargoListId == null ? appConfigRequest.cargoListId == null : this.cargoListId.equals(appConfigRequest.cargoListId)) &&
        (this.tourId == null ? appConfigRequest.tourId == null : this.tourId.equals(appConfigRequest.tourId)) &&
        (this.taskId == null ? appConfigRequest.taskId == null : this.taskId.equals(appConfigRequest.taskId)) &&
        (this.transportOrderId == null ? appConfigRequest.transportOrderId == null : this.transportOrderId.equals(appConfigRequest.transportOrderId));
  }

  public String getTransportOrderId() {
    return transportOrderId;
  }

  public void setAppConfigGroupId(String appConfigGroupId) {
    this.appConfigGroupId = appConfigGroupId;
  }

  public void setAppConfigId(String appConfigId) {
    this.appConfigId = appConfigId;
  }

  @Override
  public int hashCode() {
    // Int arithmetic wraps on overflow. With all six fields null, 486695567 times 31 is
    // 15087562577, which wraps to -2092306607. That value is returned as is and is still
    // consistent with equals.
    int result = 17;
    result = 31 * result + (appConfigId == null ? 0 : appConfigId.hashCode());
    result = 31 * result + (appConfigGroupId == null ? 0 : appConfigGroupId.hashCode());
    result = 31 * result + (cargoListId == null ? 0 : cargoListId.hashCode());
    result = 31 * result + (tourId == null ? 0 : tourId.hashCode());
    result = 31 * result + (taskId == null ? 0 : taskId.hashCode());
    result = 31 * result + (transportOrderId == null ? 0 : transportOrderId.hashCode());
    return result;
  }

  public void setCargoListId(String cargoListId) {
    this.cargoListId = cargoListId;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public void setTourId(String tourId) {
    this.tourId = tourId;
  }

  public void setTransportOrderId(String transportOrderId) {
    this.transportOrderId = transportOrderId;
  }

  @Override
  public String toString()  {
    // Prints fields in declaration order, with nulls shown as null.
    StringBuilder sb = new StringBuilder();
    sb.append("class AppConfigRequest {\n");

    sb.append("  appConfigId: ").append(appConfigId).append("\n");
    sb.append("  appConfigGroupId: ").append(appConfigGroupId).append("\n");
    sb.append("  cargoListId: ").append(cargoListId).append("\n");
    sb.append("  tourId: ").append(tourId).append("\n");
    sb.append("  taskId: ").append(taskId).append("\n");
    sb.append("  transportOrderId: ").append(transportOrderId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
