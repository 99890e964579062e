/*
 * Represents a chat message with a client-side creation date, an integer message type and a
 * JsonData payload kept as a string. Jackson reads all three from PascalCase JSON keys, passes the
 * date through the JsonUtil deserializer, and ignores unknown keys. equals, hashCode and toString
 * cover the same three fields, and setMessageType sits after hashCode but is an ordinary setter.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ChatMessageBase   {
  @JsonProperty("ClientCreationDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date clientCreationDate = null;
  /**
   * This is a boxed Integer, so an absent MessageType is null, not 0.
   */
  @JsonProperty("MessageType")
  private Integer messageType = null;
  /**
   * The payload is held as text and is not parsed here, so equals compares it character by
   * character, and the same JSON with different spacing counts as different.
   */
  @JsonProperty("JsonData")
  private String jsonData = null;

  public Date getClientCreationDate() {
    return clientCreationDate;
  }
  public String getJsonData() {
    return jsonData;
  }
  public Integer getMessageType() {
    return messageType;
  }
  public void setClientCreationDate(Date clientCreationDate) {
    this.clientCreationDate = clientCreationDate;
  }
  public void setJsonData(String jsonData) {
    this.jsonData = jsonData;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    ChatMessageBase chatMessageBase = (ChatMessageBase) o;
    return Objects.equals(this.clientCreationDate, chatMessageBase.clientCreationDate) &&
        Objects.equals(this.messageType, chatMessageBase.messageType) &&
        Objects.equals(this.jsonData, chatMessageBase.jsonData);
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Objects.hashCode turns any null field into 0, so an empty message hashes to 31 * (31 * (31 *
    // 17)) = 506447.
    result = 31 * result + Objects.hashCode(clientCreationDate);
    result = 31 * result + Objects.hashCode(messageType);
    result = 31 * result + Objects.hashCode(jsonData);
    return result;
  }
  public void setMessageType(Integer messageType) {
    this.messageType = messageType;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChatMessageBase {\n");
    
    sb.append("  clientCreationDate: ").append(clientCreationDate).append("\n");
    sb.append("  messageType: ").append(messageType).append("\n");
    sb.append("  jsonData: ").append(jsonData).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
