/*
 * Models a notification record read from JSON: six string fields, a three-state flag and two
 * timestamps. The timestamps are read through JsonUtil.MultiDateDeserializer instead of Jackson's
 * default date handling, so the date formats accepted are whatever that class parses. All nine
 * fields take part in equals, hashCode and toString in one fixed order, and the three methods stay
 * in step only if a new field is added to each. Every field is optional and null until set.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityNotificationResult  {
  
  @JsonProperty("Id")
  private String id = null;

  @JsonProperty("PrincipalId")
  private String principalId = null;

  @JsonProperty("CompanyPrincipalId")
  private String companyPrincipalId = null;

  @JsonProperty("Service")
  private String service = null;

  @JsonProperty("Type")
  private String type = null;

  @JsonProperty("Data")
  private String data = null;

  /**
   * A boxed Boolean has three states: true, false, or null when the key was absent. equals treats
   * null as matching only null.
   */
  @JsonProperty("Closeable")
  private Boolean closeable = null;

  @JsonProperty("CreationDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date creationDate = null;

  @JsonProperty("DeletionDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date deletionDate = null;

  public Boolean getCloseable() {
    return closeable;
  }
  public String getCompanyPrincipalId() {
    return companyPrincipalId;
  }
  /**
   * Returns the stored Date object itself. A caller that changes it also changes what equals,
   * hashCode and toString see on this instance.
   */
  public Date getCreationDate() {
    return creationDate;
  }
  public String getData() {
    return data;
  }
  public Date getDeletionDate() {
    return deletionDate;
  }
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    // The exact-class test means an instance of a subclass with identical fields is still not
    // equal.
    if (o == null || getClass() != o.getClass())
      return false;
    IdentityNotificationResult identityNotificationResult = (IdentityNotificationResult) o;
    // Date.equals compares millisecond values, so two distinct Date objects for the same instant
    // match here.
    return (this.id == null ? identityNotificationResult.id == null : this.id.equals(identityNotificationResult.id)) &&
        (this.principalId == null ? identityNotificationResult.principalId == null : this.principalId.equals(identityNotificationResult.principalId)) &&
        (this.companyPrincipalId == null ? identityNotificationResult.companyPrincipalId == null : this.companyPrincipalId.equals(identityNotificationResult.companyPrincipalId)) &&
        (this.service == null ? identityNotificationResult.service == null : this.service.equals(identityNotificationResult.service)) &&
        (this.type == null ? identityNotificationResult.type == null : this.type.equals(identityNotificationResult.type)) &&
        (this.data == null ? identityNotificationResult.data == null : this.data.equals(identityNotificationResult.data)) &&
        (this.closeable == null ? identityNotificationResult.closeable == null : this.closeable.equals(identityNotificationResult.closeable)) &&
        (this.creationDate == null ? identityNotificationResult.creationDate == null : this.creationDate.equals(identityNotificationResult.creationDate)) &&
        (this.deletionDate == null ? identityNotificationResult.deletionDate == null : this.deletionDate.equals(identityNotificationResult.deletionDate));
  }

  public String getId() {
    return id;
  }
  public String getPrincipalId() {
    return principalId;
  }
  public String getService() {
    return service;
  }
  @Override
  public int hashCode() {
    int hashCode = 17;
    hashCode = 31 * hashCode + (this.id == null ? 0 : this.id.hashCode());
    hashCode = 31 * hashCode + (this.principalId == null ? 0 : this.principalId.hashCode());
    hashCode = 31 * hashCode + (this.companyPrincipalId == null ? 0 : this.companyPrincipalId.hashCode());
    hashCode = 31 * hashCode + (this.service == null ? 0 : this.service.hashCode());
    hashCode = 31 * hashCode + (this.type == null ? 0 : this.type.hashCode());
    hashCode = 31 * hashCode + (this.data == null ? 0 : this.data.hashCode());
    // Boolean.hashCode gives 1231 for true and 1237 for false, so the flag changes the hash even
    // when every other field matches.
    hashCode = 31 * hashCode + (this.closeable == null ? 0 : this.closeable.hashCode());
    hashCode = 31 * hashCode + (this.creationDate == null ? 0 : this.creationDate.hashCode());
    hashCode = 31 * hashCode + (this.deletionDate == null ? 0 : this.deletionDate.hashCode());
    // With every field null the value is 17 * 31^9, which exceeds the int range and wraps around
    // as Java int arithmetic does. The result is still the same for equal objects.
    return hashCode;
  }

  public String getType() {
    return type;
  }
  public void setCloseable(Boolean closeable) {
    this.closeable = closeable;
  }
  public void setCompanyPrincipalId(String companyPrincipalId) {
    this.companyPrincipalId = companyPrincipalId;
  }
  /**
   * Keeps the reference it is given, with no copy, so later changes to that Date show through this
   * object.
   */
  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }
  public void setData(String data) {
    this.data = data;
  }
  public void setDeletionDate(Date deletionDate) {
    this.deletionDate = deletionDate;
  }
  public void setId(String id) {
    this.id = id;
  }
  public void setPrincipalId(String principalId) {
    this.principalId = principalId;
  }
  public void setService(String service) {
    this.service = service;
  }
  public void setType(String type) {
    // Accepts any string, including null. No check is made against a set of known types.
    this.type = type;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityNotificationResult {\n");
    
    sb.append("  id: ").append(id).append("\n");
    sb.append("  principalId: ").append(principalId).append("\n");
    sb.append("  companyPrincipalId: ").append(companyPrincipalId).append("\n");
    sb.append("  service: ").append(service).append("\n");
    sb.append("  type: ").append(type).append("\n");
    sb.append("  data: ").append(data).append("\n");
    sb.append("  closeable: ").append(closeable).append("\n");
    // A Date prints through Date.toString, which uses the JVM's default time zone, so the same
    // instant can give different text on different machines.
    sb.append("  creationDate: ").append(creationDate).append("\n");
    sb.append("  deletionDate: ").append(deletionDate).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

}
