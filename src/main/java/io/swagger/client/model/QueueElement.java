package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * One element of the message queue: its type and its JSON content.
 * Unknown JSON properties are skipped; absent ones stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueueElement {
  @JsonProperty("Type")
  private String type = null;
  @JsonProperty("Content")
  private String content = null;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QueueElement queueElement = (QueueElement) o;
    return Objects.equals(this.type, queueElement.type) &&
        Objects.equals(this.content, queueElement.content);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, content);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QueueElement {\n");
    sb.append("    type: ").append(type).append("\n");
    sb.append("    content: ").append(content).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
