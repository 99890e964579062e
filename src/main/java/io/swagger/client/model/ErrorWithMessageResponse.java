/*
 * Decodes the Message key of a JSON object into one string field, tolerating extra keys, with
 * equality, hashing and printing based on that field alone.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorWithMessageResponse   {
  @JsonProperty("Message")
  private String message = null;

  public String getMessage() {
    return message;
  }


  public void setMessage(String message) {
    this.message = message;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ErrorWithMessageResponse errorWithMessageResponse = (ErrorWithMessageResponse) o;
    return Objects.equals(this.message, errorWithMessageResponse.message);
  }

  @Override
  public int hashCode() {
    // 527 is 31*17, the single-field form of the 17/31 fold, so a null message hashes to 527.
    // Equal messages always give equal hashes because String.hashCode depends only on the
    // characters.
    return 527 + (message == null ? 0 : message.hashCode());
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ErrorWithMessageResponse {\n");
    
    sb.append("  message: ").append(message).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
