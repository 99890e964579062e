/*
 * Holds one GPS reading as Jackson reads it from JSON: login and principal identifiers, the id of
 * its group, latitude and longitude, angle, speed and two timestamps. Jackson fills the annotated
 * fields from their capitalized JSON keys, and the setters and getters give plain access.
 * GpsLocationGroupResult nests this type for its start and end points, so this class's equals,
 * hashCode and toString feed into that class's own.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GpsLocationResult {

  @JsonProperty("Id")
  private Long id = null;

  @JsonProperty("LoginId")
  private String loginId = null;

  @JsonProperty("PrincipalId")
  private String principalId = null;

  /**
   * Links the reading to a group by a numeric id. Nothing in this class checks that the id matches
   * any GpsLocationGroupResult.
   */
  @JsonProperty("GroupId")
  private Long groupId = null;

  /**
   * Coordinates are boxed Double values that stay null when the JSON leaves them out. This class
   * enforces no range on them.
   */
  @JsonProperty("Latitude")
  private Double latitude = null;

  @JsonProperty("Longitude")
  private Double longitude = null;

  @JsonProperty("Angle")
  private Float angle = null;

  @JsonProperty("Speed")
  private Float speed = null;

  /**
   * ClientDate and Date both pass through JsonUtil.MultiDateDeserializer. They are kept as
   * separate fields and compared separately in equals.
   */
  @JsonProperty("ClientDate")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date clientDate = null;

  @JsonProperty("Date")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date date = null;

  public Float getAngle (){
    return angle;
  }
  public Date getClientDate (){
    return clientDate;
  }
  public Date getDate (){
    return date;
  }
  public Long getGroupId (){
    return groupId;
  }
  public Long getId () {
    return id;
  }

  /**
   * Equal only to an object of exactly this class whose ten fields all match by Objects.equals.
   * Latitude and longitude use Double.equals, which compares bit patterns, so 0.0 and -0.0 differ
   * and NaN equals NaN.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GpsLocationResult gpsLocationResult = (GpsLocationResult) o;
    return Objects.equals(this.id, gpsLocationResult.id) &&
        Objects.equals(this.loginId, gpsLocationResult.loginId) &&
        Objects.equals(this.principalId, gpsLocationResult.principalId) &&
        Objects.equals(this.groupId, gpsLocationResult.groupId) &&
        Objects.equals(this.latitude, gpsLocationResult.latitude) &&
        Objects.equals(this.longitude, gpsLocationResult.longitude) &&
        Objects.equals(this.angle, gpsLocationResult.angle) &&
        Objects.equals(this.speed, gpsLocationResult.speed) &&
        Objects.equals(this.clientDate, gpsLocationResult.clientDate) &&
        Objects.equals(this.date, gpsLocationResult.date);
  }
  public Double getLatitude (){
    return latitude;
  }
  public String getLoginId (){
    return loginId;
  }
  public Double getLongitude (){
    return longitude;
  }

  /**
   * Combines the same ten fields as equals in the same order, so equal readings hash alike. When
   * every field is null each step adds 0, which leaves only the seed multiplied by powers of 31,
   * wrapped to int.
   */
  @Override
  public int hashCode() {
    // seed 17, multiplier 31
    int result = 17;
    result = 31 * result + Objects.hashCode(id);
    result = 31 * result + Objects.hashCode(loginId);
    result = 31 * result + Objects.hashCode(principalId);
    result = 31 * result + Objects.hashCode(groupId);
    result = 31 * result + Objects.hashCode(latitude);
    result = 31 * result + Objects.hashCode(longitude);
    result = 31 * result + Objects.hashCode(angle);
    result = 31 * result + Objects.hashCode(speed);
    result = 31 * result + Objects.hashCode(clientDate);
    result = 31 * result + Objects.hashCode(date);
    return result;
  }
  public String getPrincipalId (){
    return principalId;
  }
  public Float getSpeed (){
    return speed;
  }
  public void setAngle (Float angle){
    this.angle = angle;
  }
  public void setClientDate (Date clientDate){
    this.clientDate = clientDate;
  }
  public void setDate (Date date){
    this.date = date;
  }
  public void setGroupId (Long groupId){
    this.groupId = groupId;
  }
  public void setId (Long id){
    this.id = id;
  }
  public void setLatitude (Double latitude){
    this.latitude = latitude;
  }
  public void setLoginId (String loginId){
    this.loginId = loginId;
  }
  public void setLongitude (Double longitude){
    this.longitude = longitude;
  }
  public void setPrincipalId (String principalId){
    this.principalId = principalId;
  }
  public void setSpeed (Float speed){
    this.speed = speed;
  }

  /**
   * Produces one "name: value" line per field between the class header and a closing brace. Null
   * fields show as null, and the Date fields print through Date.toString.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class GpsLocationResult {\n");
    
    sb.append("  id: ").append(id).append("\n");
    sb.append("  loginId: ").append(loginId).append("\n");
    sb.append("  principalId: ").append(principalId).append("\n");
    sb.append("  groupId: ").append(groupId).append("\n");
    sb.append("  latitude: ").append(latitude).append("\n");
    sb.append("  longitude: ").append(longitude).append("\n");
    sb.append("  angle: ").append(angle).append("\n");
    sb.append("  speed: ").append(speed).append("\n");
    sb.append("  clientDate: ").append(clientDate).append("\n");
    sb.append("  date: ").append(date).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
