/*
 * Mirrors the request options shape: one JsonPayload string mapped by Jackson, unknown keys
 * ignored on read, and equality, hash and toString driven by that single field.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/** OrderWebIntentStateResponse. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderWebIntentStateResponse {
  /**
   * Stored as given with no parsing, so any JSON inside is opaque to this class; null when the key
   * is missing.
   */
  @JsonProperty("JsonPayload")
  private String jsonPayload = null;

  /**
   * Get jsonPayload.
   *
   * @return jsonPayload
   */
  public String getJsonPayload() {
    return jsonPayload;
  }

  /**
   * Set jsonPayload.
   *
   * @param jsonPayload jsonPayload
   */
  public void setJsonPayload(String jsonPayload) {
    this.jsonPayload = jsonPayload;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OrderWebIntentStateResponse orderWebIntentStateResponse = (OrderWebIntentStateResponse) o;
    return Objects.equals(this.jsonPayload, orderWebIntentStateResponse.jsonPayload);
  }

  @Override
  public int hashCode() {
    // Equals 527 when the payload is null and 527 plus the string's hash otherwise, consistent
    // with equals above.
    return 31 * 17 + Objects.hashCode(jsonPayload);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OrderWebIntentStateResponse {\n");

    sb.append("  jsonPayload: ").append(jsonPayload).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
