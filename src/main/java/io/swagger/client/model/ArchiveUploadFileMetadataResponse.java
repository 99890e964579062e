/*
 * Describes an upload group made of a GroupId, an Expiration string and a Files map from string
 * keys to ArchiveUploadFileMetadataEntry objects, each entry holding a Url and a FileId. Jackson
 * fills the fields from JSON and skips unknown keys, and equals, hashCode and toString each cover
 * all three fields.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ArchiveUploadFileMetadataResponse   {
  @JsonProperty("GroupId")
  private String groupId = null;
  /**
   * This is kept as the raw JSON string; unlike the Date fields in the other classes it is not
   * parsed, so callers must read its format themselves.
   */
  @JsonProperty("Expiration")
  private String expiration = null;
  @JsonProperty("Files")
  private Map<String, ArchiveUploadFileMetadataEntry> files = null;

  public String getExpiration() {
    return expiration;
  }
  public Map<String, ArchiveUploadFileMetadataEntry> getFiles() {
    return files;
  }
  public String getGroupId() {
    return groupId;
  }
  public void setExpiration(String expiration) {
    this.expiration = expiration;
  }
  public void setFiles(Map<String, ArchiveUploadFileMetadataEntry> files) {
    this.files = files;
  }
  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    ArchiveUploadFileMetadataResponse archiveUploadFileMetadataResponse = (ArchiveUploadFileMetadataResponse) o;
    // Map equality ignores key order and compares each value through
    // ArchiveUploadFileMetadataEntry.equals.
    return Objects.equals(this.groupId, archiveUploadFileMetadataResponse.groupId) &&
        Objects.equals(this.expiration, archiveUploadFileMetadataResponse.expiration) &&
        Objects.equals(this.files, archiveUploadFileMetadataResponse.files);
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + Objects.hashCode(groupId);
    result = 31 * result + Objects.hashCode(expiration);
    result = 31 * result + Objects.hashCode(files);
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ArchiveUploadFileMetadataResponse {\n");
    
    sb.append("  groupId: ").append(groupId).append("\n");
    sb.append("  expiration: ").append(expiration).append("\n");
    // The map prints as {key=entry, ...}, with each entry shown through its own multi-line
    // toString.
    sb.append("  files: ").append(files).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
