/*
 * Pairs a Url string with a FileId string, and Jackson reads each pair as one value of the Files
 * map in ArchiveUploadFileMetadataResponse. Both fields stay null when their keys are absent, and
 * equals and hashCode use url first, then fileId.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ArchiveUploadFileMetadataEntry   {
  @JsonProperty("Url")
  private String url = null;
  @JsonProperty("FileId")
  private String fileId = null;

  public String getFileId() {
    return fileId;
  }
  public String getUrl() {
    return url;
  }
  public void setFileId(String fileId) {
    this.fileId = fileId;
  }
  public void setUrl(String url) {
    this.url = url;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    ArchiveUploadFileMetadataEntry archiveUploadFileMetadataEntry = (ArchiveUploadFileMetadataEntry) o;
    return Objects.equals(this.url, archiveUploadFileMetadataEntry.url) &&
        Objects.equals(this.fileId, archiveUploadFileMetadataEntry.fileId);
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With both fields null, the result is 31 * (31 * 17) = 16337; url is folded in first, so
    // swapping the two values usually changes the hash.
    result = 31 * result + Objects.hashCode(url);
    result = 31 * result + Objects.hashCode(fileId);
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ArchiveUploadFileMetadataEntry {\n");
    
    sb.append("  url: ").append(url).append("\n");
    sb.append("  fileId: ").append(fileId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
