/*
 * Models a position fix as Jackson reads and writes it: three Double coordinates, three Float
 * measures and a Date. All of them are boxed, so an absent key stays null instead of turning into
 * 0. Only ClientDate goes through JsonUtil.MultiDateDeserializer when read. The getters return the
 * stored values as they are, and equals and hashCode use all seven fields.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

/**
 * One position fix sent by the device; ClientDate is the time of the fix.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GpsLocation {
  /**
   * Null means the key was absent or never set, which differs from 0.0; a latitude of 0.0 is a
   * real position.
   */
  @JsonProperty("Latitude")
  private Double latitude = null;

  @JsonProperty("Longitude")
  private Double longitude = null;

  @JsonProperty("Altitude")
  private Double altitude = null;

  /**
   * A Float holds less precision than a Double, so a JSON number with more digits is rounded when
   * read; 0.1, for example, is stored as the nearest float.
   */
  @JsonProperty("Accuracy")
  private Float accuracy = null;

  @JsonProperty("Angle")
  private Float angle = null;

  @JsonProperty("Speed")
  private Float speed = null;

  @JsonProperty("ClientDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date clientDate = null;

  public Double getLatitude() {
    return latitude;
  }

  public void setLatitude(Double latitude) {
    this.latitude = latitude;
  }

  public Double getLongitude() {
    return longitude;
  }

  public void setLongitude(Double longitude) {
    this.longitude = longitude;
  }

  public Double getAltitude() {
    return altitude;
  }

  public void setAltitude(Double altitude) {
    this.altitude = altitude;
  }

  public Float getAccuracy() {
    return accuracy;
  }

  public void setAccuracy(Float accuracy) {
    this.accuracy = accuracy;
  }

  public Float getAngle() {
    return angle;
  }

  public void setAngle(Float angle) {
    this.angle = angle;
  }

  public Float getSpeed() {
    return speed;
  }

  public void setSpeed(Float speed) {
    this.speed = speed;
  }

  /**
   * Returns the stored Date itself, so changing it through setTime changes this fix and its hash.
   */
  public Date getClientDate() {
    return clientDate;
  }

  public void setClientDate(Date clientDate) {
    this.clientDate = clientDate;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GpsLocation gpsLocation = (GpsLocation) o;
    // The boxed numbers compare with Double.equals and Float.equals, not ==. Those treat NaN as
    // equal to NaN but 0.0 as unequal to -0.0, so fixes at longitude 0.0 and -0.0 are unequal.
    return Objects.equals(this.latitude, gpsLocation.latitude) &&
        Objects.equals(this.longitude, gpsLocation.longitude) &&
        Objects.equals(this.altitude, gpsLocation.altitude) &&
        Objects.equals(this.accuracy, gpsLocation.accuracy) &&
        Objects.equals(this.angle, gpsLocation.angle) &&
        Objects.equals(this.speed, gpsLocation.speed) &&
        Objects.equals(this.clientDate, gpsLocation.clientDate);
  }

  @Override
  public int hashCode() {
    // Objects.hash uses the same Double and Float hashCodes, so hashing agrees with that equality,
    // including the NaN and -0.0 cases.
    return Objects.hash(latitude, longitude, altitude, accuracy, angle, speed, clientDate);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GpsLocation {\n");
    sb.append("  latitude: ").append(latitude).append("\n");
    sb.append("  longitude: ").append(longitude).append("\n");
    sb.append("  altitude: ").append(altitude).append("\n");
    sb.append("  accuracy: ").append(accuracy).append("\n");
    sb.append("  angle: ").append(angle).append("\n");
    sb.append("  speed: ").append(speed).append("\n");
    sb.append("  clientDate: ").append(clientDate).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
