/*
 * Holds one day's working hours as a day-of-week Integer and from and to Strings, mapped to JSON
 * by name with unknown properties ignored; nothing is parsed or validated.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)

public class WorkingHoursRange {
  @JsonProperty("From")
  private String from = null;

  @JsonProperty("To")
  private String to = null;

  @JsonProperty("DayOfWeek")
  private Integer dayOfWeek = null;

  
  public Integer getDayOfWeek() {
    return dayOfWeek;
  }

  
  public String getFrom() {
    return from;
  }

  
  public String getTo() {
    return to;
  }

  public void setDayOfWeek(Integer dayOfWeek) {
    this.dayOfWeek = dayOfWeek;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    WorkingHoursRange thatObject = (WorkingHoursRange)obj;
    // from and to compare as raw text, so two spellings of the same time are unequal; dayOfWeek
    // compares by Integer value.
    return (from == null ? thatObject.from == null : from.equals(thatObject.from)) && (to == null ? thatObject.to == null : to.equals(thatObject.to)) && (dayOfWeek == null ? thatObject.dayOfWeek == null : dayOfWeek.equals(thatObject.dayOfWeek));
  }

  public void setTo(String to) {
    this.to = to;
  }

  /**
   * With all three fields null the result is 17*31*31*31 = 506447; equal objects give equal
   * results because the same fields feed both methods.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (from == null ? 0 : from.hashCode());
    result = 31 * result + (to == null ? 0 : to.hashCode());
    result = 31 * result + (dayOfWeek == null ? 0 : dayOfWeek.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class WorkingHoursRange {\n");
    
    sb.append("  from: ").append(from).append("\n");
    sb.append("  to: ").append(to).append("\n");
    sb.append("  dayOfWeek: ").append(dayOfWeek).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
