/*
 * Reports an archive migration as a numeric state and a start time read from JSON, and keeps the
 * state as a raw Integer with no mapping to named values. Value equality and the hash use both
 * fields in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

/**
 * ArchiveMigrationStatus
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ArchiveMigrationStatus {
  @JsonProperty("State")
  private Integer state = null;
  /**
   * The start time goes through the JsonUtil deserializer, and it stays null if the key is
   * missing.
   */
  @JsonProperty("StartTime")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date startTime = null;

  public Date getStartTime() {
    return startTime;
  }

  public Integer getState() {
    return state;
  }

  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  public void setState(Integer state) {
    this.state = state;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ArchiveMigrationStatus archiveMigrationStatus = (ArchiveMigrationStatus) o;
    // Integer values compare by value through Objects.equals, not by reference.
    return Objects.equals(this.state, archiveMigrationStatus.state) &&
        Objects.equals(this.startTime, archiveMigrationStatus.startTime);
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With state 2 and no start time, this gives 31 * 17 + 2 = 529, then 31 * 529 + 0 = 16399.
    result = 31 * result + Objects.hashCode(state);
    result = 31 * result + Objects.hashCode(startTime);
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ArchiveMigrationStatus {\n");
    
    sb.append("  state: ").append(state).append("\n");
    sb.append("  startTime: ").append(startTime).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
