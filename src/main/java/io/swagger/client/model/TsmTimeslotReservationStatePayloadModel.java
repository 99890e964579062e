/*
 * Carries an integer state code and a timestamp as a small JSON model that Jackson reads and
 * writes, with the timestamp read through JsonUtil.MultiDateDeserializer. equals, hashCode and
 * toString all cover both fields.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TsmTimeslotReservationStatePayloadModel   {

  /**
   * Boxed Integer, so an absent StateType stays null rather than reading as 0.
   */
  @JsonProperty("StateType")
  private Integer stateType = null;

  @JsonProperty("StateDateTime")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date stateDateTime = null;


  public Date getStateDateTime() {
    return stateDateTime;
  }


  public void setStateDateTime(Date value) {
    this.stateDateTime = value;
  }


  public Integer getStateType() {
    return stateType;
  }


  public void setStateType(Integer value) {
    this.stateType = value;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null ||getClass() != o.getClass()) {
      return false;
    }

    final TsmTimeslotReservationStatePayloadModel tsmTimeslotReservationStatePayload = (TsmTimeslotReservationStatePayloadModel) o;

    return 
        (stateType == null ? tsmTimeslotReservationStatePayload.stateType == null : stateType.equals(tsmTimeslotReservationStatePayload.stateType)) &&
        (stateDateTime == null ? tsmTimeslotReservationStatePayload.stateDateTime == null : stateDateTime.equals(tsmTimeslotReservationStatePayload.stateDateTime));

  }

  @Override
  public int hashCode() {
    // Worked example: with both fields null, the result is 17*31 = 527, then 527*31 = 16337. With
    // stateType 2 and no date, it is (527 + 2)*31 = 16399, because Integer.hashCode is the value
    // itself.
    int _hashCode = 17;
    _hashCode = (31 * _hashCode) + (stateType == null ? 0: stateType.hashCode());
    _hashCode = (31 * _hashCode) + (stateDateTime == null ? 0: stateDateTime.hashCode());

    return _hashCode;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class TsmTimeslotReservationStatePayloadModel {\n");
    
    sb.append("  stateType: ").append(stateType).append("\n");
    sb.append("  stateDateTime: ").append(stateDateTime).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
