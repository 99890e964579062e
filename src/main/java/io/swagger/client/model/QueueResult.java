package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * The elements the message queue returned.
 * Unknown JSON properties are skipped; absent ones stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueueResult {
  @JsonProperty("Elements")
  private List<QueueElement> elements = null;

  public List<QueueElement> getElements() {
    return elements;
  }

  public void setElements(List<QueueElement> elements) {
    this.elements = elements;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QueueResult queueResult = (QueueResult) o;
    return Objects.equals(this.elements, queueResult.elements);
  }

  @Override
  public int hashCode() {
    return Objects.hash(elements);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QueueResult {\n");
    sb.append("    elements: ").append(elements).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
