/*
 * Holds a single string under the JSON key JsonPayload so Jackson can read and write it, and gives
 * the object equality, hashing and a text dump based on that one value; JSON keys it does not know
 * are skipped when reading.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/** OrderWebIntentStateRequestOptions. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderWebIntentStateRequestOptions {
  /**
   * The payload is kept as raw text, so nothing inside it is parsed or checked here; it stays null
   * when the key is absent.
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
    OrderWebIntentStateRequestOptions orderWebIntentStateRequestOptions =
        (OrderWebIntentStateRequestOptions) o;
    return Objects.equals(this.jsonPayload, orderWebIntentStateRequestOptions.jsonPayload);
  }

  @Override
  public int hashCode() {
    // Seed 17 times 31 plus the payload's hash; a null payload gives 527, since Objects.hashCode
    // returns 0 for null.
    return 31 * 17 + Objects.hashCode(jsonPayload);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OrderWebIntentStateRequestOptions {\n");

    sb.append("  jsonPayload: ").append(jsonPayload).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
