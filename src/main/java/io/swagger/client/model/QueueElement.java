/*
 * Holds one queued element as Jackson reads it: Type as text and Payload left untyped. The payload
 * therefore arrives as whatever Jackson builds for untyped JSON, a Map for an object, and readers
 * cast it themselves.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * One element of the device's queue; Type names its kind ("GlobalAndroidPush" for a push), Payload
 * holds its JSON object (for a push, the push under "Content").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueueElement {
  @JsonProperty("Type")
  private String type = null;

  /**
   * Declared as Object so any JSON shape binds without a model class; equals, hashCode and
   * toString then use those of the built value.
   */
  @JsonProperty("Payload")
  private Object payload = null;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public Object getPayload() {
    return payload;
  }

  public void setPayload(Object payload) {
    this.payload = payload;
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
        Objects.equals(this.payload, queueElement.payload);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, payload);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QueueElement {\n");
    sb.append("  type: ").append(type).append("\n");
    // An object payload prints through Map.toString, not as JSON.
    sb.append("  payload: ").append(payload).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
