package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

/**
 * A chat message as the backend returns it: the base fields plus id, sender and the latest
 * translation.
 * Unknown JSON properties are skipped; absent ones stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessageResult extends ChatMessageBase {
  @JsonProperty("ChatMessageId")
  private String chatMessageId = null;
  @JsonProperty("SentById")
  private String sentById = null;
  @JsonProperty("SentByName")
  private String sentByName = null;
  @JsonProperty("TranslationLanguage")
  private String translationLanguage = null;
  @JsonProperty("TranslatedContent")
  private String translatedContent = null;
  @JsonProperty("TranslationDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date translationDate = null;

  public String getChatMessageId() {
    return chatMessageId;
  }

  public void setChatMessageId(String chatMessageId) {
    this.chatMessageId = chatMessageId;
  }

  public String getSentById() {
    return sentById;
  }

  public void setSentById(String sentById) {
    this.sentById = sentById;
  }

  public String getSentByName() {
    return sentByName;
  }

  public void setSentByName(String sentByName) {
    this.sentByName = sentByName;
  }

  public String getTranslationLanguage() {
    return translationLanguage;
  }

  public void setTranslationLanguage(String translationLanguage) {
    this.translationLanguage = translationLanguage;
  }

  public String getTranslatedContent() {
    return translatedContent;
  }

  public void setTranslatedContent(String translatedContent) {
    this.translatedContent = translatedContent;
  }

  public Date getTranslationDate() {
    return translationDate;
  }

  public void setTranslationDate(Date translationDate) {
    this.translationDate = translationDate;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ChatMessageResult chatMessageResult = (ChatMessageResult) o;
    return Objects.equals(this.chatMessageId, chatMessageResult.chatMessageId) &&
        Objects.equals(this.sentById, chatMessageResult.sentById) &&
        Objects.equals(this.sentByName, chatMessageResult.sentByName) &&
        Objects.equals(this.translationLanguage, chatMessageResult.translationLanguage) &&
        Objects.equals(this.translatedContent, chatMessageResult.translatedContent) &&
        Objects.equals(this.translationDate, chatMessageResult.translationDate) &&
        super.equals(o);
  }

  @Override
  public int hashCode() {
    return Objects.hash(chatMessageId, sentById, sentByName, translationLanguage, translatedContent, translationDate, super.hashCode());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChatMessageResult {\n");
    sb.append("    ").append(super.toString().replace("\n", "\n    ")).append("\n");
    sb.append("    chatMessageId: ").append(chatMessageId).append("\n");
    sb.append("    sentById: ").append(sentById).append("\n");
    sb.append("    sentByName: ").append(sentByName).append("\n");
    sb.append("    translationLanguage: ").append(translationLanguage).append("\n");
    sb.append("    translatedContent: ").append(translatedContent).append("\n");
    sb.append("    translationDate: ").append(translationDate).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
