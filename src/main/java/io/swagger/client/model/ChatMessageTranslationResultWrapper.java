package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * The translation of one chat message.
 * Unknown JSON properties are skipped; absent ones stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessageTranslationResultWrapper {
  @JsonProperty("Timestamp")
  private String timestamp = null;
  @JsonProperty("MessageId")
  private String messageId = null;
  @JsonProperty("MessageText")
  private String messageText = null;

  public String getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public String getMessageId() {
    return messageId;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public String getMessageText() {
    return messageText;
  }

  public void setMessageText(String messageText) {
    this.messageText = messageText;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ChatMessageTranslationResultWrapper chatMessageTranslationResultWrapper = (ChatMessageTranslationResultWrapper) o;
    return Objects.equals(this.timestamp, chatMessageTranslationResultWrapper.timestamp) &&
        Objects.equals(this.messageId, chatMessageTranslationResultWrapper.messageId) &&
        Objects.equals(this.messageText, chatMessageTranslationResultWrapper.messageText);
  }

  @Override
  public int hashCode() {
    return Objects.hash(timestamp, messageId, messageText);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChatMessageTranslationResultWrapper {\n");
    sb.append("    timestamp: ").append(timestamp).append("\n");
    sb.append("    messageId: ").append(messageId).append("\n");
    sb.append("    messageText: ").append(messageText).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
