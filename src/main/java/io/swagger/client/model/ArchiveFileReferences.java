/*
 * Holds a server JSON object whose only field is References, a map from string keys to
 * ArchiveFileReference values, and gives it value equality. Jackson fills the field through the
 * annotation and skips any unknown JSON keys.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ArchiveFileReferences   {
  @JsonProperty("References")
  private Map<String, ArchiveFileReference> references = null;

  public Map<String, ArchiveFileReference> getReferences() {
    return references;
  }
  public void setReferences(Map<String, ArchiveFileReference> references) {
    this.references = references;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    ArchiveFileReferences archiveFileReferences = (ArchiveFileReferences) o;
    return Objects.equals(this.references, archiveFileReferences.references);
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With references null, Objects.hashCode gives 0, so the result is 31 * 17 = 527; equal maps
    // give equal hashes, which keeps this consistent with equals.
    result = 31 * result + Objects.hashCode(references);
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ArchiveFileReferences {\n");
    
    sb.append("  references: ").append(references).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
