/*
 * Describes a state report that pairs an app configuration group and an element group with a list
 * of missing file names, a numeric state id, a system type and two timestamps. Jackson binds the
 * PascalCase keys, ignores unknown ones and reads both dates through
 * JsonUtil.MultiDateDeserializer. Getters and setters hand the stored objects across directly, so
 * the list and both Date values stay shared with the caller. Equality, hashing and the text form
 * all cover the same seven fields.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfigStateFileCompletedRequest {
  @JsonProperty("SystemType")
  private Integer systemType = null;

  /**
   * The custom deserializer affects only reading JSON. Writing this field still uses Jackson's
   * normal Date serialization.
   */
  @JsonProperty("ClientCreationDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date clientCreationDate = null;

  @JsonProperty("CreationDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date creationDate = null;

  @JsonProperty("AppConfigurationGroupId")
  private String appConfigurationGroupId = null;

  @JsonProperty("ElementGroupId")
  private String elementGroupId = null;

  /**
   * The list stays null until it is set or present in the input, so readers must handle null as
   * well as an empty list.
   */
  @JsonProperty("MissingFiles")
  private List<String> missingFiles = null;

  /**
   * Here the state id is a Long, whereas AppConfigStateMapping declares StateId as a String.
   */
  @JsonProperty("StateId")
  private Long stateId = null;

  public String getAppConfigurationGroupId() {
    return appConfigurationGroupId;
  }

  public Date getClientCreationDate() {
    return clientCreationDate;
  }

  public Date getCreationDate() {
    return creationDate;
  }

  public String getElementGroupId() {
    return elementGroupId;
  }

  /**
   * Returns the stored list itself, so changes made through it alter this object and its hashCode.
   */
  public List<String> getMissingFiles() {
    return missingFiles;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AppConfigStateFileCompletedRequest appConfigStateFileCompletedRequest = (AppConfigStateFileCompletedRequest) o;
    // Dates compare by their millisecond value, and missingFiles compares by List.equals.
    // List.equals is order-sensitive: lists holding "a","b" and "b","a" are not equal.
    return (this.systemType == null ? appConfigStateFileCompletedRequest.systemType == null : this.systemType.equals(appConfigStateFileCompletedRequest.systemType)) &&
        (this.clientCreationDate == null ? appConfigStateFileCompletedRequest.clientCreationDate == null : this.clientCreationDate.equals(appConfigStateFileCompletedRequest.clientCreationDate)) &&
        (this.creationDate == null ? appConfigStateFileCompletedRequest.creationDate == null : this.creationDate.equals(appConfigStateFileCompletedRequest.creationDate)) &&
        (this.appConfigurationGroupId == null ? appConfigStateFileCompletedRequest.appConfigurationGroupId == null : this.appConfigurationGroupId.equals(appConfigStateFileCompletedRequest.appConfigurationGroupId)) &&
        (this.elementGroupId == null ? appConfigStateFileCompletedRequest.elementGroupId == null : this.elementGroupId.equals(appConfigStateFileCompletedRequest.elementGroupId)) &&
        (this.missingFiles == null ? appConfigStateFileCompletedRequest.missingFiles == null : this.missingFiles.equals(appConfigStateFileCompletedRequest.missingFiles)) &&
        (this.stateId == null ? appConfigStateFileCompletedRequest.stateId == null : this.stateId.equals(appConfigStateFileCompletedRequest.stateId));
  }

  public Long getStateId() {
    return stateId;
  }

  public Integer getSystemType() {
    return systemType;
  }

  public void setAppConfigurationGroupId(String appConfigurationGroupId) {
    this.appConfigurationGroupId = appConfigurationGroupId;
  }

  @Override
  public int hashCode() {
    // The list's hash depends on its elements, so changing the list after storing this object in a
    // HashSet or as a HashMap key makes it unfindable there.
    int result = 17;
    result = 31 * result + (systemType == null ? 0 : systemType.hashCode());
    result = 31 * result + (clientCreationDate == null ? 0 : clientCreationDate.hashCode());
    result = 31 * result + (creationDate == null ? 0 : creationDate.hashCode());
    result = 31 * result + (appConfigurationGroupId == null ? 0 : appConfigurationGroupId.hashCode());
    result = 31 * result + (elementGroupId == null ? 0 : elementGroupId.hashCode());
    result = 31 * result + (missingFiles == null ? 0 : missingFiles.hashCode());
    result = 31 * result + (stateId == null ? 0 : stateId.hashCode());
    return result;
  }

  public void setClientCreationDate(Date clientCreationDate) {
    this.clientCreationDate = clientCreationDate;
  }

  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }

  public void setElementGroupId(String elementGroupId) {
    this.elementGroupId = elementGroupId;
  }

  /**
   * Keeps the caller's list reference without copying, so later edits by the caller show up here.
   */
  public void setMissingFiles(List<String> missingFiles) {
    this.missingFiles = missingFiles;
  }

  public void setStateId(Long stateId) {
    this.stateId = stateId;
  }

  public void setSystemType(Integer systemType) {
    this.systemType = systemType;
  }

  @Override
  public String toString()  {
    // Dates print through Date.toString in the JVM's default time zone, and the list prints
    // through its own toString.
    StringBuilder sb = new StringBuilder();
    sb.append("class AppConfigStateFileCompletedRequest {\n");

    sb.append("  systemType: ").append(systemType).append("\n");
    sb.append("  clientCreationDate: ").append(clientCreationDate).append("\n");
    sb.append("  creationDate: ").append(creationDate).append("\n");
    sb.append("  appConfigurationGroupId: ").append(appConfigurationGroupId).append("\n");
    sb.append("  elementGroupId: ").append(elementGroupId).append("\n");
    sb.append("  missingFiles: ").append(missingFiles).append("\n");
    sb.append("  stateId: ").append(stateId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
