/*
 * Pairs an identifier string with a creation Date as a small JSON model that Jackson reads and
 * writes under the TimeslotWildcardId and TimeslotWildcardCreatedAt keys;
 * TsmTimeslotReservationModel holds a list of these. Equality, hashing and toString use both
 * fields, so two entries with the same id but different creation times are distinct.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TsmTimeslotWildcardIdentifierModel   {

  @JsonProperty("TimeslotWildcardId")
  private String timeslotWildcardId = null;

  /**
   * Read through JsonUtil.MultiDateDeserializer like the reservation dates. The getter returns the
   * stored, mutable Date instance.
   */
  @JsonProperty("TimeslotWildcardCreatedAt")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date timeslotWildcardCreatedAt = null;


  public Date getTimeslotWildcardCreatedAt() {
    return timeslotWildcardCreatedAt;
  }


  public void setTimeslotWildcardCreatedAt(Date value) {
    this.timeslotWildcardCreatedAt = value;
  }


  public String getTimeslotWildcardId() {
    return timeslotWildcardId;
  }


  public void setTimeslotWildcardId(String value) {
    this.timeslotWildcardId = value;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null ||getClass() != o.getClass()) {
      return false;
    }

    final TsmTimeslotWildcardIdentifierModel tsmTimeslotWildcardIdentifier = (TsmTimeslotWildcardIdentifierModel) o;

    // Both the id and the creation time must match. Date.equals compares millisecond values, so
    // two times one millisecond apart are unequal.
    return 
        (timeslotWildcardId == null ? tsmTimeslotWildcardIdentifier.timeslotWildcardId == null : timeslotWildcardId.equals(tsmTimeslotWildcardIdentifier.timeslotWildcardId)) &&
        (timeslotWildcardCreatedAt == null ? tsmTimeslotWildcardIdentifier.timeslotWildcardCreatedAt == null : timeslotWildcardCreatedAt.equals(tsmTimeslotWildcardIdentifier.timeslotWildcardCreatedAt));

  }

  @Override
  public int hashCode() {
    int _hashCode = 17;
    // As elsewhere, null counts as 0. An all-null entry hashes to 16337 (17*31*31), the same value
    // as an all-null TsmTimeslotReservationStatePayloadModel, which does no harm because equals
    // also checks the class.
    _hashCode = (31 * _hashCode) + (timeslotWildcardId == null ? 0: timeslotWildcardId.hashCode());
    _hashCode = (31 * _hashCode) + (timeslotWildcardCreatedAt == null ? 0: timeslotWildcardCreatedAt.hashCode());

    return _hashCode;
  }

  @Override
  public String toString()  {
    // Null fields print as the text null, and the date prints in the JVM default time zone.
    StringBuilder sb = new StringBuilder();
    sb.append("class TsmTimeslotWildcardIdentifierModel {\n");
    
    sb.append("  timeslotWildcardId: ").append(timeslotWildcardId).append("\n");
    sb.append("  timeslotWildcardCreatedAt: ").append(timeslotWildcardCreatedAt).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
