/*
 * Holds latitude, longitude and altitude as boxed Doubles mapped to JSON by Jackson, so each stays
 * null when its key is absent. TsmAddressModel nests this class and relies on its equals, hashCode
 * and toString.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are ignored during reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TsmGeolocationModel  {
  
  /**
   * No range check is made, so any double value is stored exactly as received.
   */
  @JsonProperty("Latitude")
  private Double latitude = null;

  @JsonProperty("Longitude")
  private Double longitude = null;

  @JsonProperty("Altitude")
  private Double altitude = null;


  /**
   * Gets or Sets Altitude
   * @return altitude
  **/
  public Double getAltitude() {
    return altitude;
  }


  /**
   * Gets or Sets Latitude
   * @return latitude
  **/
  public Double getLatitude() {
    return latitude;
  }


  /**
   * Gets or Sets Longitude
   * @return longitude
  **/
  public Double getLongitude() {
    return longitude;
  }


  /**
   * Gets or Sets Altitude
   * @param altitude
  **/
  public void setAltitude(Double altitude) {
    this.altitude = altitude;
  }


  /**
   * Gets or Sets Latitude
   * @param latitude
  **/
  public void setLatitude(Double latitude) {
    this.latitude = latitude;
  }



  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    // getClass is compared, so a subclass instance never equals this class.
    if (o == null || getClass() != o.getClass())
      return false;
    TsmGeolocationModel tsmGeolocationModel = (TsmGeolocationModel) o;
    // Double.equals compares bit patterns, so 0.0 and -0.0 differ and NaN equals NaN, unlike ==;
    // Double.hashCode follows the same rule, which keeps the two methods consistent.
    return (this.latitude == null
            ? tsmGeolocationModel.latitude == null
            : this.latitude.equals(tsmGeolocationModel.latitude))
        && (this.longitude == null
            ? tsmGeolocationModel.longitude == null
            : this.longitude.equals(tsmGeolocationModel.longitude))
        && (this.altitude == null
            ? tsmGeolocationModel.altitude == null
            : this.altitude.equals(tsmGeolocationModel.altitude));
  }


  /**
   * Gets or Sets Longitude
   * @param longitude
  **/
  public void setLongitude(Double longitude) {
    this.longitude = longitude;
  }

  @Override
  public int hashCode() {
    // With all three coordinates null the result is 17 * 31 * 31 * 31 = 506447; each non-null
    // Double adds its own hash at its step.
    int r = 17;
    r = 31 * r + (this.latitude != null ? this.latitude.hashCode() : 0);
    r = 31 * r + (this.longitude != null ? this.longitude.hashCode() : 0);
    r = 31 * r + (this.altitude != null ? this.altitude.hashCode() : 0);

    return r;
  }

  @Override
  public String toString() {
  StringBuilder sb = new StringBuilder();
  
  sb.append("class TsmGeolocationModel {\n");
  
  // StringBuilder prints a null coordinate as the text null and a set one through Double.toString.
  sb.append("  latitude: ").append(this.latitude).append("\n");
  sb.append("  longitude: ").append(this.longitude).append("\n");
  sb.append("  altitude: ").append(this.altitude).append("\n");
  sb.append("}\n");
  return sb.toString();
  }
}
