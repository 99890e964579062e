/*
 * Holds five string identifiers that Jackson fills from JSON keys written in PascalCase, such as
 * AppConfigId, while ignoreUnknown lets it skip any other key in the payload. Callers fill an
 * instance through the setters or by deserialization and read it back through the getters. No
 * field is checked or required, so any of them may stay null. The equals, hashCode and toString
 * methods walk the same five fields in the same order, and hashCode folds in exactly the fields
 * that equals compares.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfigMapping {
  @JsonProperty("AppConfigId")
  private String appConfigId = null;

  @JsonProperty("AppConfigGroupId")
  private String appConfigGroupId = null;

  @JsonProperty("CargoListId")
  private String cargoListId = null;

  @JsonProperty("TourId")
  private String tourId = null;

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

  public String getTourId() {
    return tourId;
  }

  public String getTransportOrderId() {
    return transportOrderId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AppConfigMapping appConfigMapping = (AppConfigMapping) o;
    return (this.appConfigId == null ? appConfigMapping.appConfigId == null : this.appConfigId.equals(appConfigMapping.appConfigId)) &&
        (this.appConfigGroupId == null ? appConfigMapping.appConfigGroupId == null : this.appConfigGroupId.equals(appConfigMapping.appConfigGroupId)) &&
        (this.cargoListId == null ? appConfigMapping.cargoListId == null : this.cargoListId.equals(appConfigMapping.cargoListId)) &&
        (this.tourId == null ? appConfigMapping.tourId == null : this.tourId.equals(appConfigMapping.tourId)) &&
        (this.transportOrderId == null ? appConfigMapping.transportOrderId == null : this.transportOrderId.equals(appConfigMapping.transportOrderId));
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

  @Override
  public int hashCode() {
    // Starts at 17 and multiplies by 31 before adding each field's hash, with null adding 0. With
    // all five fields null this gives 17 times 31 to the fifth, which is 486695567.
    int result = 17;
    result = 31 * result + (appConfigId == null ? 0 : appConfigId.hashCode());
    result = 31 * result + (appConfigGroupId == null ? 0 : appConfigGroupId.hashCode());
    result = 31 * result + (cargoListId == null ? 0 : cargoListId.hashCode());
    result = 31 * result + (tourId == null ? 0 : tourId.hashCode());
    result = 31 * result + (transportOrderId == null ? 0 : transportOrderId.hashCode());
    return result;
  }

  public void setTourId(String tourId) {
    this.tourId = tourId;
  }

  public void setTransportOrderId(String transportOrderId) {
    this.transportOrderId = transportOrderId;
  }

  @Override
  public String toString()  {
    // A null field prints as the word null, so this text cannot tell an unset field from one
    // holding that literal string.
    StringBuilder sb = new StringBuilder();
    sb.append("class AppConfigMapping {\n");

    sb.append("  appConfigId: ").append(appConfigId).append("\n");
    sb.append("  appConfigGroupId: ").append(appConfigGroupId).append("\n");
    sb.append("  cargoListId: ").append(cargoListId).append("\n");
    sb.append("  tourId: ").append(tourId).append("\n");
    sb.append("  transportOrderId: ").append(transportOrderId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
