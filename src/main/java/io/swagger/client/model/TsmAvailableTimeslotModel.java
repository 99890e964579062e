/*
 * Holds a location id, a ramp id, a ramp owner id and a From/To pair of dates, which Jackson maps
 * to and from JSON. Both dates are read through the same named deserializer. equals, hashCode and
 * toString walk all five fields in one order, so equal instances hash alike.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

/**
 * Unknown JSON keys are ignored instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TsmAvailableTimeslotModel  {
  
  @JsonProperty("LocationId")
  private String locationId = null;

  @JsonProperty("RampId")
  private String rampId = null;

  /**
   * Read through the named deserializer class; nothing in this class orders From against To, and
   * both are stored as received.
   */
  @JsonProperty("From")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date from = null;

  @JsonProperty("To")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date to = null;

  @JsonProperty("RampOwnerId")
  private String rampOwnerId = null;


  /**
   * Get from
   * @return from
  **/
  public Date getFrom() {
    return from;
  }


  /**
   * Get locationId
   * @return locationId
  **/
  public String getLocationId() {
    return locationId;
  }


  /**
   * Get rampId
   * @return rampId
  **/
  public String getRampId() {
    return rampId;
  }


  /**
   * Get rampOwnerId
   * @return rampOwnerId
  **/
  public String getRampOwnerId() {
    return rampOwnerId;
  }


  /**
   * Get to
   * @return to
  **/
  public Date getTo() {
    return to;
  }


  /**
   * Set from
   * @param from
  **/
  public void setFrom(Date from) {
    this.from = from;
  }


  /**
   * Set locationId
   * @param locationId
  **/
  public void setLocationId(String locationId) {
    this.locationId = locationId;
  }


  /**
   * Set rampId
   * @param rampId
  **/
  public void setRampId(String rampId) {
    this.rampId = rampId;
  }


  /**
   * Set rampOwnerId
   * @param rampOwnerId
  **/
  public void setRampOwnerId(String rampOwnerId) {
    this.rampOwnerId = rampOwnerId;
  }


  /**
   * Set to
   * @param to
  **/
  public void setTo(Date to) {
    this.to = to;
  }



  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    // getClass is compared, so only exact instances of this class can be equal.
    if (o == null || getClass() != o.getClass())
      return false;
    TsmAvailableTimeslotModel tsmAvailableTimeslotModel = (TsmAvailableTimeslotModel) o;
    // Date.equals compares millisecond values, so two instances match only when both ends are the
    // same instants and the three ids match as strings.
    return (this.locationId == null
            ? tsmAvailableTimeslotModel.locationId == null
            : this.locationId.equals(tsmAvailableTimeslotModel.locationId))
        && (this.rampId == null
            ? tsmAvailableTimeslotModel.rampId == null
            : this.rampId.equals(tsmAvailableTimeslotModel.rampId))
        && (this.from == null
            ? tsmAvailableTimeslotModel.from == null
            : this.from.equals(tsmAvailableTimeslotModel.from))
        && (this.to == null
            ? tsmAvailableTimeslotModel.to == null
            : this.to.equals(tsmAvailableTimeslotModel.to))
        && (this.rampOwnerId == null
            ? tsmAvailableTimeslotModel.rampOwnerId == null
            : this.rampOwnerId.equals(tsmAvailableTimeslotModel.rampOwnerId));
  }

  @Override
  public int hashCode() {
    // With all five fields null, starting at 17 and folding five times by 31 gives 486695567;
    // Date.hashCode derives from the millisecond value, so dates that are equal under equals hash
    // alike.
    int r = 17;
    r = 31 * r + (this.locationId != null ? this.locationId.hashCode() : 0);
    r = 31 * r + (this.rampId != null ? this.rampId.hashCode() : 0);
    r = 31 * r + (this.from != null ? this.from.hashCode() : 0);
    r = 31 * r + (this.to != null ? this.to.hashCode() : 0);
    r = 31 * r + (this.rampOwnerId != null ? this.rampOwnerId.hashCode() : 0);

    return r;
  }

  @Override
  public String toString() {
  StringBuilder sb = new StringBuilder();
  
  sb.append("class TsmAvailableTimeslotModel {\n");
  
  sb.append("  locationId: ").append(this.locationId).append("\n");
  sb.append("  rampId: ").append(this.rampId).append("\n");
  // Date.toString renders in the JVM's default time zone, so the printed From and To depend on
  // where the code runs, while equals does not.
  sb.append("  from: ").append(this.from).append("\n");
  sb.append("  to: ").append(this.to).append("\n");
  sb.append("  rampOwnerId: ").append(this.rampOwnerId).append("\n");
  sb.append("}\n");
  return sb.toString();
  }
}
