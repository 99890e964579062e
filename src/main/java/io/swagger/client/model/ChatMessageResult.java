/*
 * Holds one message read back from the chat service, adding six text fields to what
 * ChatMessageBase already carries. Jackson fills them through the keys named in the JsonProperty
 * annotations and skips any key the class does not know. The getters and setters hand the values
 * over unchanged. equals, hashCode and toString each take the base class's own result first, so
 * the base fields count toward equality, hashing and printing along with the six declared here.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * A chat message as the server returns it: the base fields plus its id, its sender and the
 * last translation made for the asking principal (TranslationDate as the server's timestamp text).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessageResult extends ChatMessageBase {
  /**
   * The JSON key comes from the annotation, not from the field name, so renaming the Java field
   * leaves the wire format as it is. The null default stays when the key is absent.
   */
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

  /**
   * Kept as the text the server sent and never parsed here. Unlike the Date fields of ChatRoom and
   * GpsLocation, it does not go through JsonUtil.MultiDateDeserializer.
   */
  @JsonProperty("TranslationDate")
  private String translationDate = null;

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

  public String getTranslationDate() {
    return translationDate;
  }

  public void setTranslationDate(String translationDate) {
    this.translationDate = translationDate;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means an instance of a subclass never
    // equals a ChatMessageResult, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The result also depends on ChatMessageBase.equals, so a change to how the base compares its
    // fields changes equality here too.
    if (!super.equals(o)) {
      return false;
    }
    ChatMessageResult chatMessageResult = (ChatMessageResult) o;
    return Objects.equals(this.chatMessageId, chatMessageResult.chatMessageId) &&
        Objects.equals(this.sentById, chatMessageResult.sentById) &&
        Objects.equals(this.sentByName, chatMessageResult.sentByName) &&
        Objects.equals(this.translationLanguage, chatMessageResult.translationLanguage) &&
        Objects.equals(this.translatedContent, chatMessageResult.translatedContent) &&
        Objects.equals(this.translationDate, chatMessageResult.translationDate);
  }

  @Override
  public int hashCode() {
    // The base hash goes in together with the same six fields that equals compares, so two equal
    // results always hash the same.
    return Objects.hash(super.hashCode(), chatMessageId, sentById, sentByName, translationLanguage, translatedContent, translationDate);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChatMessageResult {\n");
    // Every line break in the base text gains two spaces after it, so base text "a\nb" prints as "
    // a\n  b" and sits indented inside this block.
    sb.append("  ").append(super.toString().replace("\n", "\n  ")).append("\n");
    sb.append("  chatMessageId: ").append(chatMessageId).append("\n");
    sb.append("  sentById: ").append(sentById).append("\n");
    sb.append("  sentByName: ").append(sentByName).append("\n");
    sb.append("  translationLanguage: ").append(translationLanguage).append("\n");
    sb.append("  translatedContent: ").append(translatedContent).append("\n");
    sb.append("  translationDate: ").append(translationDate).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
