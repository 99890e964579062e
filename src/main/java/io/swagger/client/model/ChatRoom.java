/*
 * Models a room as read from JSON. The two dates are read through JsonUtil.MultiDateDeserializer,
 * while every other field uses Jackson's default handling. The getters and setters hand over the
 * stored values unchanged, Date objects included. equals, hashCode and toString cover all six
 * fields.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

/**
 * A chat room as one member sees it; Subject is the room's key in the chat paths.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRoom {
  /**
   * Wire names come only from the JsonProperty annotations; the Java field names play no part in
   * the JSON.
   */
  @JsonProperty("Subject")
  private String subject = null;

  @JsonProperty("Description")
  private String description = null;

  @JsonProperty("StartDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date startDate = null;

  @JsonProperty("LastReadDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date lastReadDate = null;

  @JsonProperty("AllowAnswer")
  private Boolean archived = null;

  @JsonProperty("AllowTranslate")
  private Boolean muted = null;

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Returns the stored Date itself, not a copy. Calling setTime on it changes this room, its
   * equality and its hashCode.
   */
  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public Date getLastReadDate() {
    return lastReadDate;
  }

  public void setLastReadDate(Date lastReadDate) {
    this.lastReadDate = lastReadDate;
  }

  public Boolean getArchived() {
    return archived;
  }

  public void setArchived(Boolean archived) {
    this.archived = archived;
  }

  public Boolean getMuted() {
    return muted;
  }

  public void setMuted(Boolean muted) {
    this.muted = muted;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ChatRoom chatRoom = (ChatRoom) o;
    // Dates compare through Date.equals, down to the millisecond. Two rooms whose start dates
    // differ by 1 ms are unequal.
    return Objects.equals(this.subject, chatRoom.subject) &&
        Objects.equals(this.description, chatRoom.description) &&
        Objects.equals(this.startDate, chatRoom.startDate) &&
        Objects.equals(this.lastReadDate, chatRoom.lastReadDate) &&
        Objects.equals(this.archived, chatRoom.archived) &&
        Objects.equals(this.muted, chatRoom.muted);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal rooms always share a hash.
    return Objects.hash(subject, description, startDate, lastReadDate, archived, muted);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChatRoom {\n");
    sb.append("  subject: ").append(subject).append("\n");
    sb.append("  description: ").append(description).append("\n");
    sb.append("  startDate: ").append(startDate).append("\n");
    sb.append("  lastReadDate: ").append(lastReadDate).append("\n");
    sb.append("  archived: ").append(archived).append("\n");
    sb.append("  muted: ").append(muted).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
