/*
 * Links one state to its app configuration, app configuration group, element, element group, cargo
 * list, tour, tour stop, transport order and transport order stop, plus a forwarding flag, for
 * binding to and from JSON. Jackson maps each field to a PascalCase key and skips keys it does not
 * know. Every field is a nullable wrapper or String, so an absent key leaves null rather than a
 * default such as 0 or false. The equals, hashCode and toString methods visit all eleven fields in
 * declaration order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfigStateMapping {
  /**
   * Unlike the Long StateId in AppConfigStateFileCompletedRequest, this id is a String, so values
   * from the two types do not compare equal directly.
   */
  @JsonProperty("StateId")
  private String stateId = null;

  @JsonProperty("AppConfigId")
  private String appConfigId = null;

  @JsonProperty("AppConfigGroupId")
  private String appConfigGroupId = null;

  @JsonProperty("ElementId")
  private String elementId = null;

  @JsonProperty("ElementGroupId")
  private String elementGroupId = null;

  @JsonProperty("CargoListId")
  private String cargoListId = null;

  @JsonProperty("TourId")
  private String tourId = null;

  /**
   * Boxed Integer, so null means the stop was not given, as distinct from stop 0.
   */
  @JsonProperty("TourStopId")
  private Integer tourStopId = null;

  @JsonProperty("TransportOrderId")
  private String transportOrderId = null;

  @JsonProperty("TransportOrderStopId")
  private Integer transportOrderStopId = null;

  /**
   * A Boolean with three possible states: null, true or false. Code that unboxes it with a plain
   * if will throw NullPointerException when it is null.
   */
  @JsonProperty("Forwarding")
  private Boolean forwarding = null;

  public String getAppConfigGroupId() {
    return appConfigGroupId;
  }

  public String getAppConfigId() {
    return appConfigId;
  }

  public String getCargoListId() {
    return cargoListId;
  }

  public String getElementGroupId() {
    return elementGroupId;
  }

  public String getElementId() {
    return elementId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AppConfigStateMapping appConfigStateMapping = (AppConfigStateMapping) o;
    // Null-safe comparison across all eleven fields. A null forwarding flag does not equal false,
    // and Integer stop ids compare by value.
    return (this.stateId == null ? appConfigStateMapping.stateId == null : this.stateId.equals(appConfigStateMapping.stateId)) &&
        (this.appConfigId == null ? appConfigStateMapping.appConfigId == null : this.appConfigId.equals(appConfigStateMapping.appConfigId)) &&
        (this.appConfigGroupId == null ? appConfigStateMapping.appConfigGroupId == null : this.appConfigGroupId.equals(appConfigStateMapping.appConfigGroupId)) &&
        (this.elementId == null ? appConfigStateMapping.elementId == null : this.elementId.equals(appConfigStateMapping.elementId)) &&
        (this.elementGroupId == null ? appConfigStateMapping.elementGroupId == null : this.elementGroupId.equals(appConfigStateMapping.elementGroupId)) &&
        (this.cargoListId == null ? appConfigStateMapping.cargoListId == null : this.cargoListId.equals(appConfigStateMapping.cargoListId)) &&
        (this.tourId == null ? appConfigStateMapping.tourId == null : this.tourId.equals(appConfigStateMapping.tourId)) &&
        (this.tourStopId == null ? appConfigStateMapping.tourStopId == null : this.tourStopId.equals(appConfigStateMapping.tourStopId)) &&
        (this.transportOrderId == null ? appConfigStateMapping.transportOrderId == null : this.transportOrderId.equals(appConfigStateMapping.transportOrderId)) &&
        (this.transportOrderStopId == null ? appConfigStateMapping.transportOrderStopId == null : this.transportOrderStopId.equals(appConfigStateMapping.transportOrderStopId)) &&
        (this.forwarding == null ? appConfigStateMapping.forwarding == null : this.forwarding.equals(appConfigStateMapping.forwarding));
  }

  public Boolean getForwarding() {
    return forwarding;
  }

  public String getStateId() {
    return stateId;
  }

  public String getTourId() {
    return tourId;
  }

  @Override
  public int hashCode() {
    // Each field in turn multiplies the running total by 31 before its own hash is added, with
    // nulls adding 0. Overflow wraps within int range. Adding a field here without also adding it
    // to equals would break the rule that equal objects hash alike.
    int result = 17;
    result = 31 * result + (stateId == null ? 0 : stateId.hashCode());
    result = 31 * result + (appConfigId == null ? 0 : appConfigId.hashCode());
    result = 31 * result + (appConfigGroupId == null ? 0 : appConfigGroupId.hashCode());
    result = 31 * result + (elementId == null ? 0 : elementId.hashCode());
    result = 31 * result + (elementGroupId == null ? 0 : elementGroupId.hashCode());
    result = 31 * result + (cargoListId == null ? 0 : cargoListId.hashCode());
    result = 31 * result + (tourId == null ? 0 : tourId.hashCode());
    result = 31 * result + (tourStopId == null ? 0 : tourStopId.hashCode());
    result = 31 * result + (transportOrderId == null ? 0 : transportOrderId.hashCode());
    result = 31 * result + (transportOrderStopId == null ? 0 : transportOrderStopId.hashCode());
    result = 31 * result + (forwarding == null ? 0 : forwarding.hashCode());
    return result;
  }

  public Integer getTourStopId() {
    return tourStopId;
  }

  public String getTransportOrderId() {
    return transportOrderId;
  }

  public Integer getTransportOrderStopId() {
    return transportOrderStopId;
  }

  public void setAppConfigGroupId(String appConfigGroupId) {
    this.appConfigGroupId = appConfigGroupId;
  }

  public void setAppConfigId(String appConfigId) {
    this.appConfigId = appConfigId;
  }

  public void setCargoListId(String cargoListId) {
    this.cargoListId = cargoListId;
  }

  public void setElementGroupId(String elementGroupId) {
    this.elementGroupId = elementGroupId;
  }

  public void setElementId(String elementId) {
    this.elementId = elementId;
  }

  public void setForwarding(Boolean forwarding) {
    this.forwarding = forwarding;
  }

  public void setStateId(String stateId) {
    this.stateId = stateId;
  }

  public void setTourId(String tourId) {
    this.tourId = tourId;
  }

  public void setTourStopId(Integer tourStopId) {
    this.tourStopId = tourStopId;
  }

  @Override
  public String toString()  {
    // Lists all eleven fields one per line in declaration order. Unset values print as null.
    StringBuilder sb = new StringBuilder();
    sb.append("class AppConfigStateMapping {\n");

    sb.append("  stateId: ").append(stateId).append("\n");
    sb.append("  appConfigId: ").append(appConfigId).append("\n");
    sb.append("  appConfigGroupId: ").append(appConfigGroupId).append("\n");
    sb.append("  elementId: ").append(elementId).append("\n");
    sb.append("  elementGroupId: ").append(elementGroupId).append("\n");
    sb.append("  cargoListId: ").append(cargoListId).append("\n");
    sb.append("  tourId: ").append(tourId).append("\n");
    sb.append("  tourStopId: ").append(tourStopId).append("\n");
    sb.append("  transportOrderId: ").append(transportOrderId).append("\n");
    sb.append("  transportOrderStopId: ").append(transportOrderStopId).append("\n");
    sb.append("  forwarding: ").append(forwarding).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

  public void setTransportOrderId(String transportOrderId) {
    this.transportOrderId = transportOrderId;
  }

  public void setTransportOrderStopId(Integer transportOrderStopId) {
    this.transportOrderStopId = transportOrderStopId;
  }
}
