/*
 * Holds a single string decoded from the JSON key Id, with equality, hashing and printing based on
 * that one field.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateResult   {
  @JsonProperty("Id")
  private String id = null;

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
    CreateResult createResult = (CreateResult) o;
    return Objects.equals(this.id, createResult.id);
  }

  @Override
  public int hashCode() {
    // 527 is 31*17, the one-field case of the 17/31 fold. A null id hashes to 527, and an id of
    // "a" (hash 97) hashes to 624.
    return 527 + (id == null ? 0 : id.hashCode());
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CreateResult {\n");
    
    sb.append("  id: ").append(id).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
