package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

/**
 * Answer of the ping call: the server time.
 * Unknown JSON properties are skipped; absent ones stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PingResult {
  @JsonProperty("Time")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date time = null;

  public Date getTime() {
    return time;
  }

  public void setTime(Date time) {
    this.time = time;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PingResult pingResult = (PingResult) o;
    return Objects.equals(this.time, pingResult.time);
  }

  @Override
  public int hashCode() {
    return Objects.hash(time);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PingResult {\n");
    sb.append("    time: ").append(time).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
