/*
 * Describes one archived file as the server returns it: a date, URI, ids, policy, path, hash,
 * type, associate and tag lists, a PropertyBag of metadata and an internal-only flag. Jackson maps
 * each PascalCase JSON key to its field, skips unknown keys, and sends ArchiveDate through a
 * JsonUtil deserializer. Getters and setters hand out and store the same list and bag references,
 * so a change made through either side shows up in the object. ArchiveSearchResponse holds these
 * in its results list, and its equals relies on the field-by-field equals here.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ArchiveFileResponse   {
  /**
   * Only deserialization goes through the JsonUtil class; when this object is written back to
   * JSON, the ObjectMapper's own Date handling applies.
   */
  @JsonProperty("ArchiveDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date archiveDate = null;
  @JsonProperty("Uri")
  private String uri = null;
  @JsonProperty("Id")
  private String id = null;
  @JsonProperty("Policy")
  private String policy = null;
  @JsonProperty("OwningId")
  private String owningId = null;
  @JsonProperty("Path")
  private String path = null;
  @JsonProperty("Hash")
  private String hash = null;
  @JsonProperty("Type")
  private String type = null;
  /**
   * Lists keep their JSON order and stay null, not empty, when the key is absent; equals compares
   * them element by element in order.
   */
  @JsonProperty("Associates")
  private List<String> associates = null;
  @JsonProperty("Tags")
  private List<String> tags = null;
  @JsonProperty("Metadata")
  private PropertyBag metadata = null;
  /**
   * This is a boxed Boolean, so it has three states: true, false, and null when the JSON omits the
   * key.
   */
  @JsonProperty("InternalOnly")
  private Boolean internalOnly = null;

  public Date getArchiveDate() {
    return archiveDate;
  }
  public List<String> getAssociates() {
    return associates;
  }
  public String getHash() {
    return hash;
  }
  public String getId() {
    return id;
  }
  public Boolean getInternalOnly() {
    return internalOnly;
  }
  public PropertyBag getMetadata() {
    return metadata;
  }
  public String getOwningId() {
    return owningId;
  }
  public String getPath() {
    return path;
  }
  public String getPolicy() {
    return policy;
  }
  public List<String> getTags() {
    return tags;
  }
  public String getType() {
    return type;
  }
  public String getUri() {
    return uri;
  }
  public void setArchiveDate(Date archiveDate) {
    this.archiveDate = archiveDate;
  }
  /**
   * The list is stored as given, not copied, so a caller that later changes it also changes this
   * object and its hashCode.
   */
  public void setAssociates(List<String> associates) {
    this.associates = associates;
  }
  public void setHash(String hash) {
    this.hash = hash;
  }
  public void setId(String id) {
    this.id = id;
  }
  public void setInternalOnly(Boolean internalOnly) {
    this.internalOnly = internalOnly;
  }
  public void setMetadata(PropertyBag metadata) {
    this.metadata = metadata;
  }
  public void setOwningId(String owningId) {
    this.owningId = owningId;
  }
  public void setPath(String path) {
    this.path = path;
  }
  public void setPolicy(String policy) {
    this.policy = policy;
  }
  public void setTags(List<String> tags) {
    this.tags = tags;
  }
  public void setType(String type) {
    this.type = type;
  }
  public void setUri(String uri) {
    this.uri = uri;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    ArchiveFileResponse archiveFileResponse = (ArchiveFileResponse) o;
    // All twelve fields must match; lists compare by order and by element, and a null field equals
    // only null.
    return Objects.equals(this.archiveDate, archiveFileResponse.archiveDate) &&
        Objects.equals(this.uri, archiveFileResponse.uri) &&
        Objects.equals(this.id, archiveFileResponse.id) &&
        Objects.equals(this.policy, archiveFileResponse.policy) &&
        Objects.equals(this.owningId, archiveFileResponse.owningId) &&
        Objects.equals(this.path, archiveFileResponse.path) &&
        Objects.equals(this.hash, archiveFileResponse.hash) &&
        Objects.equals(this.type, archiveFileResponse.type) &&
        Objects.equals(this.associates, archiveFileResponse.associates) &&
        Objects.equals(this.tags, archiveFileResponse.tags) &&
        Objects.equals(this.metadata, archiveFileResponse.metadata) &&
        Objects.equals(this.internalOnly, archiveFileResponse.internalOnly);
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Each step multiplies by 31 and adds the field's hash, so field order matters; with twelve
    // fields the int overflows and wraps silently, which is allowed for hash codes.
    result = 31 * result + Objects.hashCode(archiveDate);
    result = 31 * result + Objects.hashCode(uri);
    result = 31 * result + Objects.hashCode(id);
    result = 31 * result + Objects.hashCode(policy);
    result = 31 * result + Objects.hashCode(owningId);
    result = 31 * result + Objects.hashCode(path);
    result = 31 * result + Objects.hashCode(hash);
    result = 31 * result + Objects.hashCode(type);
    result = 31 * result + Objects.hashCode(associates);
    result = 31 * result + Objects.hashCode(tags);
    result = 31 * result + Objects.hashCode(metadata);
    result = 31 * result + Objects.hashCode(internalOnly);
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ArchiveFileResponse {\n");
    
    // StringBuilder writes a null field as the text null, and Date prints with its default
    // toString in the JVM's time zone.
    sb.append("  archiveDate: ").append(archiveDate).append("\n");
    sb.append("  uri: ").append(uri).append("\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  policy: ").append(policy).append("\n");
    sb.append("  owningId: ").append(owningId).append("\n");
    sb.append("  path: ").append(path).append("\n");
    sb.append("  hash: ").append(hash).append("\n");
    sb.append("  type: ").append(type).append("\n");
    sb.append("  associates: ").append(associates).append("\n");
    sb.append("  tags: ").append(tags).append("\n");
    sb.append("  metadata: ").append(metadata).append("\n");
    sb.append("  internalOnly: ").append(internalOnly).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
