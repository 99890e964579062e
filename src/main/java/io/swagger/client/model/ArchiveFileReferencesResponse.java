/*
 * Carries a FileId string plus a References map of the same shape as ArchiveFileReferences, filled
 * by Jackson from the PascalCase JSON keys. Absent keys leave fields null, and equals, hashCode
 * and toString all read both fields in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ArchiveFileReferencesResponse   {
  @JsonProperty("FileId")
  private String fileId = null;
  @JsonProperty("References")
  private Map<String, ArchiveFileReference> references = null;

  public String getFileId() {
    return fileId;
  }
  public Map<String, ArchiveFileReference> getReferences() {
    return references;
  }
  public void setFileId(String fileId) {
    this.fileId = fileId;
  }
  public void setReferences(Map<String, ArchiveFileReference> references) {
    this.references = references;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    // This checks getClass rather than instanceof, so a subclass instance never equals this one
    // even when the field values match.
    if (o == null || getClass() != o.getClass())
      return false;
    ArchiveFileReferencesResponse archiveFileReferencesResponse = (ArchiveFileReferencesResponse) o;
    return Objects.equals(this.fileId, archiveFileReferencesResponse.fileId) &&
        Objects.equals(this.references, archiveFileReferencesResponse.references);
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With both fields null, this gives 31 * (31 * 17 + 0) + 0 = 16337; any field added here must
    // also be added to equals, or equal objects could hash differently.
    result = 31 * result + Objects.hashCode(fileId);
    result = 31 * result + Objects.hashCode(references);
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ArchiveFileReferencesResponse {\n");
    
    sb.append("  fileId: ").append(fileId).append("\n");
    sb.append("  references: ").append(references).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
