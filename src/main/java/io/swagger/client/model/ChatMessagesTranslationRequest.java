package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * Asks for the translation of the listed chat messages into one language.
 * Unknown JSON properties are skipped; absent ones stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessagesTranslationRequest {
  @JsonProperty("TranslateToLanguage")
  private String translateToLanguage = null;
  @JsonProperty("MessageIds")
  private List<String> messageIds = null;

  public String getTranslateToLanguage() {
    return translateToLanguage;
  }

  public void setTranslateToLanguage(String translateToLanguage) {
    this.translateToLanguage = translateToLanguage;
  }

  public List<String> getMessageIds() {
    return messageIds;
  }

  public void setMessageIds(List<String> messageIds) {
    this.messageIds = messageIds;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ChatMessagesTranslationRequest chatMessagesTranslationRequest = (ChatMessagesTranslationRequest) o;
    return Objects.equals(this.translateToLanguage, chatMessagesTranslationRequest.translateToLanguage) &&
        Objects.equals(this.messageIds, chatMessagesTranslationRequest.messageIds);
  }

  @Override
  public int hashCode() {
    return Objects.hash(translateToLanguage, messageIds);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChatMessagesTranslationRequest {\n");
    sb.append("    translateToLanguage: ").append(translateToLanguage).append("\n");
    sb.append("    messageIds: ").append(messageIds).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
