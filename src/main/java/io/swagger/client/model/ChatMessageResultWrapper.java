package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * One page of chat messages; hasMore tells whether older messages can still be loaded.
 * Unknown JSON properties are skipped; absent ones stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessageResultWrapper {
  @JsonProperty("HasMore")
  private Boolean hasMore = null;
  @JsonProperty("Messages")
  private List<ChatMessageResult> messages = null;

  public Boolean getHasMore() {
    return hasMore;
  }

  public void setHasMore(Boolean hasMore) {
    this.hasMore = hasMore;
  }

  public List<ChatMessageResult> getMessages() {
    return messages;
  }

  public void setMessages(List<ChatMessageResult> messages) {
    this.messages = messages;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ChatMessageResultWrapper chatMessageResultWrapper = (ChatMessageResultWrapper) o;
    return Objects.equals(this.hasMore, chatMessageResultWrapper.hasMore) &&
        Objects.equals(this.messages, chatMessageResultWrapper.messages);
  }

  @Override
  public int hashCode() {
    return Objects.hash(hasMore, messages);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChatMessageResultWrapper {\n");
    sb.append("    hasMore: ").append(hasMore).append("\n");
    sb.append("    messages: ").append(messages).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
