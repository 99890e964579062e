/*
 * Describes one work period on one weekday as start and end time text plus an Integer day, read
 * from and written to JSON by Jackson under StartTime, EndTime and DayOfWeek. It is a mutable
 * holder whose getters and setters do no checks, and equals, hashCode and toString all cover the
 * three fields in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalUserWorktime {

    public IdentityPrincipalUserWorktime() {
    }

    /**
     * Gets or sets the start time.
     */
    @JsonProperty("StartTime")
    private String startTime = null;


    public String getStartTime() {
        return startTime;
    }


    /**
     * The time is kept as received text; nothing here parses it or checks that the end comes after
     * the start.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }



    /**
     * Gets or sets the end time.
     */
    @JsonProperty("EndTime")
    private String endTime = null;


    public String getEndTime() {
        return endTime;
    }


    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }



    /**
     * Gets or sets the weekday.
     */
    @JsonProperty("DayOfWeek")
    private Integer dayOfWeek = null;


    public  Integer getDayOfWeek() {
        return dayOfWeek;
    }


    /**
     * Accepts any Integer, with no range check; null stays distinct from every day number, and
     * reading it into an int throws when unset.
     */
    public void setDayOfWeek(Integer dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }





  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityPrincipalUserWorktime identityPrincipalUserWorktime = (IdentityPrincipalUserWorktime) o;
    return (this.startTime == null ? identityPrincipalUserWorktime.startTime == null : this.startTime.equals(identityPrincipalUserWorktime.startTime)) &&
        (this.endTime == null ? identityPrincipalUserWorktime.endTime == null : this.endTime.equals(identityPrincipalUserWorktime.endTime)) &&
        (this.dayOfWeek == null ? identityPrincipalUserWorktime.dayOfWeek == null : this.dayOfWeek.equals(identityPrincipalUserWorktime.dayOfWeek));
  }

  /**
   * With all three fields null the result is 17 × 31 × 31 × 31 = 506447; each set field adds its
   * own hash at its step.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (startTime == null? 0: startTime.hashCode());
    result = 31 * result + (endTime == null? 0: endTime.hashCode());
    result = 31 * result + (dayOfWeek == null? 0: dayOfWeek.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalUserWorktime {\n");
    
    sb.append("  startTime: ").append(startTime).append("\n");
    sb.append("  endTime: ").append(endTime).append("\n");
    sb.append("  dayOfWeek: ").append(dayOfWeek).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

}
