/*
 * Holds one grouped stretch of GPS readings as Jackson reads it from JSON. It carries a login, an
 * average and a maximum speed, a start and an end, and creation and modification times; the start
 * and the end each have a time, a nested GpsLocationResult and address parts. Jackson fills the
 * annotated private fields from their capitalized JSON keys, and the plain setters and getters let
 * other code build or read an instance. equals, hashCode and toString each walk the same twenty
 * fields in the same order, so a new field has to be added to all three to keep equal objects
 * hashing alike.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

/**
 * Jackson skips unknown JSON keys instead of failing, so extra properties sent with a group do not
 * break reading. A key that is absent leaves its field at null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GpsLocationGroupResult {

  /**
   * Every field is a boxed type that starts as null, so null marks a value the JSON did not carry,
   * which is not the same as 0 or an empty string. Callers that unbox getId or getMaxSpeed must
   * check for null first or they get a NullPointerException.
   */
  @JsonProperty("Id")
  private Long id = null;

  @JsonProperty("LoginId")
  private String loginId = null;

  @JsonProperty("AverageSpeed")
  private Float averageSpeed = null;

  @JsonProperty("MaxSpeed")
  private Float maxSpeed = null;

  /**
   * This date is read through JsonUtil.MultiDateDeserializer rather than Jackson's default date
   * handling. EndDate, CreationDate and ModificationDate use the same deserializer.
   */
  @JsonProperty("StartDate")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date startDate = null;

  /**
   * Holds a full nested GpsLocationResult, so that class's equals, hashCode and toString take part
   * in this class's own.
   */
  @JsonProperty("StartLocation")
  private GpsLocationResult startLocation = null;

  @JsonProperty("StartStreet")
  private String startStreet = null;

  @JsonProperty("StartStreetNo")
  private String startStreetNo = null;

  @JsonProperty("StartZip")
  private String startZip = null;

  @JsonProperty("StartCity")
  private String startCity = null;

  @JsonProperty("StartCountryCode")
  private String startCountryCode = null;

  @JsonProperty("EndDate")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date endDate = null;

  @JsonProperty("EndLocation")
  private GpsLocationResult endLocation = null;

  @JsonProperty("EndStreet")
  private String endStreet = null;

  @JsonProperty("EndStreetNo")
  private String endStreetNo = null;

  @JsonProperty("EndZip")
  private String endZip = null;

  @JsonProperty("EndCity")
  private String endCity = null;

  @JsonProperty("EndCountryCode")
  private String endCountryCode = null;

  @JsonProperty("CreationDate")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date creationDate = null;

  @JsonProperty("ModificationDate")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date modificationDate = null;

  public void setEndStreet (String endStreet){
    this.endStreet = endStreet;
  }
  public void setEndStreetNo (String endStreetNo){
    this.endStreetNo = endStreetNo;
  }
  public void setEndZip (String endZip){
    this.endZip = endZip;
  }
  public void setId(Long id) {
    this.id = id;
  }


  public void setLoginId (String loginId){
    this.loginId = loginId;
  }
  public void setMaxSpeed (Float maxSpeed){
    this.maxSpeed = maxSpeed;
  }
  public void setModificationDate (Date modificationDate){
    this.modificationDate = modificationDate;
  }
  public void setStartCity (String startCity){
    this.startCity = startCity;
  }
  public void setStartCountryCode (String startCountryCode){
    this.startCountryCode = startCountryCode;
  }
  public void setStartDate (Date startDate){
    this.startDate = startDate;
  }
  public void setStartLocation (GpsLocationResult startLocation){
    this.startLocation = startLocation;
  }
  public void setStartStreet (String startStreet){
    this.startStreet = startStreet;
  }
  public void setStartStreetNo (String startStreetNo){
    this.startStreetNo = startStreetNo;
  }
  public void setStartZip (String startZip){
    this.startZip = startZip;
  }
  public Float getAverageSpeed (){
    return averageSpeed;
  }
  /**
   * Returns the Date object held in the field itself, so a change made through the returned
   * reference also changes this instance's equals and hashCode results. The same holds for the
   * other Date getters and for the setters, which store the passed object as is.
   */
  public Date getCreationDate (){
    return creationDate;
  }
  public String getEndCity (){
    return endCity;
  }
  public String getEndCountryCode (){
    return endCountryCode;
  }
  public Date getEndDate (){
    return endDate;
  }

  /**
   * Two groups are equal only when both are exactly this class, so a subclass instance never
   * matches. All twenty fields must also match through Objects.equals, where two nulls count as
   * equal and a null never equals a set value.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GpsLocationGroupResult gpsLocationGroupResult = (GpsLocationGroupResult) o;
    // The Float speeds compare with Float.equals, which works on bit patterns: two NaN values are
    // equal, while 0.0f and -0.0f are not. The nested start and end locations compare field by
    // field with GpsLocationResult.equals.
    return Objects.equals(this.id, gpsLocationGroupResult.id) &&
        Objects.equals(this.loginId, gpsLocationGroupResult.loginId) &&
        Objects.equals(this.averageSpeed, gpsLocationGroupResult.averageSpeed) &&
        Objects.equals(this.maxSpeed, gpsLocationGroupResult.maxSpeed) &&
        Objects.equals(this.startDate, gpsLocationGroupResult.startDate) &&
        Objects.equals(this.startLocation, gpsLocationGroupResult.startLocation) &&
        Objects.equals(this.startStreet, gpsLocationGroupResult.startStreet) &&
        Objects.equals(this.startStreetNo, gpsLocationGroupResult.startStreetNo) &&
        Objects.equals(this.startZip, gpsLocationGroupResult.startZip) &&
        Objects.equals(this.startCity, gpsLocationGroupResult.startCity) &&
        Objects.equals(this.startCountryCode, gpsLocationGroupResult.startCountryCode) &&
        Objects.equals(this.endDate, gpsLocationGroupResult.endDate) &&
        Objects.equals(this.endLocation, gpsLocationGroupResult.endLocation) &&
        Objects.equals(this.endStreet, gpsLocationGroupResult.endStreet) &&
        Objects.equals(this.endStreetNo, gpsLocationGroupResult.endStreetNo) &&
        Objects.equals(this.endZip, gpsLocationGroupResult.endZip) &&
        Objects.equals(this.endCity, gpsLocationGroupResult.endCity) &&
        Objects.equals(this.endCountryCode, gpsLocationGroupResult.endCountryCode) &&
        Objects.equals(this.creationDate, gpsLocationGroupResult.creationDate) &&
        Objects.equals(this.modificationDate, gpsLocationGroupResult.modificationDate);
  }
  public GpsLocationResult getEndLocation (){
    return endLocation;
  }
  public String getEndStreet (){
    return endStreet;
  }
  public String getEndStreetNo (){
    return endStreetNo;
  }

  /**
   * Hashes the same fields as equals in the same order, so equal groups always get equal hashes.
   * Int overflow wraps around, which is harmless here.
   */
  @Override
  public int hashCode() {
    // seed 17, multiplier 31
    int result = 17;
    // Worked example: a null id gives Objects.hashCode 0, so result becomes 31 * 17 + 0 = 527. An
    // id of 5 gives Long.hashCode 5 and result 532, and the next field multiplies that by 31
    // again.
    result = 31 * result + Objects.hashCode(id);
    result = 31 * result + Objects.hashCode(loginId);
    result = 31 * result + Objects.hashCode(averageSpeed);
    result = 31 * result + Objects.hashCode(maxSpeed);
    result = 31 * result + Objects.hashCode(startDate);
    // startLocation hashes through GpsLocationResult.hashCode, which uses the same fields as that
    // class's equals, so the combined hash stays consistent with the nested comparison.
    result = 31 * result + Objects.hashCode(startLocation);
    result = 31 * result + Objects.hashCode(startStreet);
    result = 31 * result + Objects.hashCode(startStreetNo);
    result = 31 * result + Objects.hashCode(startZip);
    result = 31 * result + Objects.hashCode(startCity);
    result = 31 * result + Objects.hashCode(startCountryCode);
    result = 31 * result + Objects.hashCode(endDate);
    result = 31 * result + Objects.hashCode(endLocation);
    result = 31 * result + Objects.hashCode(endStreet);
    result = 31 * result + Objects.hashCode(endStreetNo);
    result = 31 * result + Objects.hashCode(endZip);
    result = 31 * result + Objects.hashCode(endCity);
    result = 31 * result + Objects.hashCode(endCountryCode);
    result = 31 * result + Objects.hashCode(creationDate);
    result = 31 * result + Objects.hashCode(modificationDate);
    return result;
  }
  public String getEndZip (){
    return endZip;
  }
  public Long getId  (){
    return id;
  }
  public String getLoginId (){
    return loginId;
  }
  public Float getMaxSpeed (){
    return maxSpeed;
  }
  public Date getModificationDate (){
    return modificationDate;
  }
  public String getStartCity (){
    return startCity;
  }
  public String getStartCountryCode (){
    return startCountryCode;
  }
  public Date getStartDate (){
    return startDate;
  }
  public GpsLocationResult getStartLocation (){
    return startLocation;
  }
  public String getStartStreet (){
    return startStreet;
  }
  public String getStartStreetNo (){
    return startStreetNo;
  }
  public String getStartZip (){
    return startZip;
  }

  /**
   * Builds a multi-line dump with one "name: value" line per field. StringBuilder writes null
   * fields as the text null, and Date values print with Date.toString in the JVM's default time
   * zone.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class GpsLocationGroupResult {\n");
    
    sb.append("  id: ").append(id).append("\n");
    sb.append("  loginId: ").append(loginId).append("\n");
    sb.append("  averageSpeed: ").append(averageSpeed).append("\n");
    sb.append("  maxSpeed: ").append(maxSpeed).append("\n");
    sb.append("  startDate: ").append(startDate).append("\n");
    // The nested location appends its own multi-line block from GpsLocationResult.toString, so its
    // lines start at the left margin inside this dump instead of being indented.
    sb.append("  startLocation: ").append(startLocation).append("\n");
    sb.append("  startStreet: ").append(startStreet).append("\n");
    sb.append("  startStreetNo: ").append(startStreetNo).append("\n");
    sb.append("  startZip: ").append(startZip).append("\n");
    sb.append("  startCity: ").append(startCity).append("\n");
    sb.append("  startCountryCode: ").append(startCountryCode).append("\n");
    sb.append("  endDate: ").append(endDate).append("\n");
    sb.append("  endLocation: ").append(endLocation).append("\n");
    sb.append("  endStreet: ").append(endStreet).append("\n");
    sb.append("  endStreetNo: ").append(endStreetNo).append("\n");
    sb.append("  endZip: ").append(endZip).append("\n");
    sb.append("  endCity: ").append(endCity).append("\n");
    sb.append("  endCountryCode: ").append(endCountryCode).append("\n");
    sb.append("  creationDate: ").append(creationDate).append("\n");
    sb.append("  modificationDate: ").append(modificationDate).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
  public void setAverageSpeed (Float averageSpeed){
    this.averageSpeed = averageSpeed;
  }
  public void setCreationDate (Date creationDate){
    this.creationDate = creationDate;
  }
  public void setEndCity (String endCity){
    this.endCity = endCity;
  }
  public void setEndCountryCode (String endCountryCode){
    this.endCountryCode = endCountryCode;
  }
  public void setEndDate (Date endDate){
    this.endDate = endDate;
  }
  public void setEndLocation (GpsLocationResult endLocation){
    this.endLocation = endLocation;
  }
}
