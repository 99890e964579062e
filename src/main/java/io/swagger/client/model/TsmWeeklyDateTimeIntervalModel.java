/*
 * Carries a weekly interval as four Integers, a start day with its minute offset and an end day
 * with its minute offset, mapped to JSON by their @JsonProperty names with unknown properties
 * skipped. Values are stored exactly as set, with no range check and null allowed. equals,
 * hashCode and toString all read the same four fields in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TsmWeeklyDateTimeIntervalModel {

  @JsonProperty("FromDayOfWeek")
  private Integer fromDayOfWeek = null;

  @JsonProperty("FromMinutesFromMidnight")
  private Integer fromMinutesFromMidnight = null;

  @JsonProperty("ToDayOfWeek")
  private Integer toDayOfWeek = null;

  @JsonProperty("ToMinutesFromMidnight")
  private Integer toMinutesFromMidnight = null;

  
  public Integer getFromDayOfWeek() {
    return fromDayOfWeek;
  }

  
  public Integer getFromMinutesFromMidnight() {
    return fromMinutesFromMidnight;
  }

  
  public Integer getToDayOfWeek() {
    return toDayOfWeek;
  }

  
  public Integer getToMinutesFromMidnight() {
    return toMinutesFromMidnight;
  }

  public void setFromDayOfWeek(Integer fromDayOfWeek) {
    this.fromDayOfWeek = fromDayOfWeek;
  }

  /**
   * Requires an exact class match, then each of the four Integers must be null on both sides or
   * equal by value. Integer.equals is used, not ==, so boxed values outside the small cached range
   * still compare by value.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    TsmWeeklyDateTimeIntervalModel thatObject = (TsmWeeklyDateTimeIntervalModel)obj;
    return (fromDayOfWeek == null ? thatObject.fromDayOfWeek == null : fromDayOfWeek.equals(thatObject.fromDayOfWeek)) && (fromMinutesFromMidnight == null ? thatObject.fromMinutesFromMidnight == null : fromMinutesFromMidnight.equals(thatObject.fromMinutesFromMidnight)) && (toDayOfWeek == null ? thatObject.toDayOfWeek == null : toDayOfWeek.equals(thatObject.toDayOfWeek)) && (toMinutesFromMidnight == null ? thatObject.toMinutesFromMidnight == null : toMinutesFromMidnight.equals(thatObject.toMinutesFromMidnight));
  }

  public void setFromMinutesFromMidnight(Integer fromMinutesFromMidnight) {
    this.fromMinutesFromMidnight = fromMinutesFromMidnight;
  }

  public void setToDayOfWeek(Integer toDayOfWeek) {
    this.toDayOfWeek = toDayOfWeek;
  }

  public void setToMinutesFromMidnight(Integer toMinutesFromMidnight) {
    this.toMinutesFromMidnight = toMinutesFromMidnight;
  }

  /**
   * Worked example: with fromDayOfWeek 1 and the other three null, 17 becomes 31*17+1 = 528, then
   * 16368, 507408 and finally 15729648.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (fromDayOfWeek == null ? 0 : fromDayOfWeek.hashCode());
    result = 31 * result + (fromMinutesFromMidnight == null ? 0 : fromMinutesFromMidnight.hashCode());
    result = 31 * result + (toDayOfWeek == null ? 0 : toDayOfWeek.hashCode());
    result = 31 * result + (toMinutesFromMidnight == null ? 0 : toMinutesFromMidnight.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class TsmWeeklyDateTimeIntervalModel {\n");
    
    sb.append("  fromDayOfWeek: ").append(fromDayOfWeek).append("\n");
    sb.append("  fromMinutesFromMidnight: ").append(fromMinutesFromMidnight).append("\n");
    sb.append("  toDayOfWeek: ").append(toDayOfWeek).append("\n");
    sb.append("  toMinutesFromMidnight: ").append(toMinutesFromMidnight).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
