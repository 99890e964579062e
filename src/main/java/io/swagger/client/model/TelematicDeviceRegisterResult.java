/*
 * Holds the result of a device registration call as a single string id read from the JSON key
 * "Id", ignoring any other keys. Equality, hashing and the debug text all rest on that one field.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)

public class TelematicDeviceRegisterResult {
  @JsonProperty("Id")
  private String id = null;

  /**
   * Get id
   * @return id
  **/
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TelematicDeviceRegisterResult telematicDeviceRegisterResult = (TelematicDeviceRegisterResult) o;
    // Two results are equal when both ids are null or are equal strings; getClass rather than
    // instanceof keeps subclasses from matching.
    return Objects.equals(this.id, telematicDeviceRegisterResult.id);
  }

  /**
   * With a null id, Objects.hashCode gives 0, so the hash is 31 * 17 = 527.
   */
  @Override
  public int hashCode() {
    // seeded with 17, one multiply by 31 per field
    return 31 * 17 + Objects.hashCode(id);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TelematicDeviceRegisterResult {\n");
    
    sb.append("  id: ").append(id).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
