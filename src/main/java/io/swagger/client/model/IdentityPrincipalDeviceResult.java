/*
 * Holds one device entry from a device list, read from JSON by Jackson, which ignores unknown
 * keys. Fields are null until they are set, and the type code is a boxed Integer, so it can be
 * absent. equals, hashCode and toString all use the five fields in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 设备列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalDeviceResult {
  
  /**
   * 主键Id
   */
@JsonProperty("PrincipalId")
private String principalId = null;
  
  /**
   * 登录名
   */
@JsonProperty("LoginId")
private String loginId = null;
  
  /**
   * 设备名称
   */
@JsonProperty("Name")
private String name = null;
  
  /**
   * 描述
   */
@JsonProperty("Description")
private String description = null;
  
  /**
   * 类型枚举
   */
@JsonProperty("DeviceType")
private Integer deviceType = null;
public String getDescription() {
    return description;
  }
/**
 * Can return null. Unboxing this to an int without a check throws NullPointerException.
 */
public Integer getDeviceType() {
    return deviceType;
  }
public String getLoginId() {
    return loginId;
  }
public String getName() {
    return name;
  }
public String getPrincipalId() {
    return principalId;
  }
  /**
   * Two devices are equal only if all five fields match, with null matching only null. Subclass
   * instances never equal plain ones, because of the getClass() check.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityPrincipalDeviceResult identityPrincipalDeviceResult = (IdentityPrincipalDeviceResult) o;
    // Integer.equals compares deviceType by value, not by reference.
    return (principalId == null ? identityPrincipalDeviceResult.principalId == null : principalId.equals(identityPrincipalDeviceResult.principalId)) &&
        (loginId == null ? identityPrincipalDeviceResult.loginId == null : loginId.equals(identityPrincipalDeviceResult.loginId)) &&
        (name == null ? identityPrincipalDeviceResult.name == null : name.equals(identityPrincipalDeviceResult.name)) &&
        (description == null ? identityPrincipalDeviceResult.description == null : description.equals(identityPrincipalDeviceResult.description)) &&
        (deviceType == null ? identityPrincipalDeviceResult.deviceType == null : deviceType.equals(identityPrincipalDeviceResult.deviceType));
  }
public void setDescription(String description){
	this.description = description;
}
public void setDeviceType(Integer deviceType){
	this.deviceType = deviceType;
}
public void setLoginId(String loginId){
	this.loginId = loginId;
}
  /**
   * Must cover the same fields as equals. With every field null, the result is 17·31^5 =
   * 486695567.
   */
  @Override
  public int hashCode() {
    int result = 17;
      result = 31 * result + (principalId == null ? 0 : principalId.hashCode());
      result = 31 * result + (loginId == null ? 0 : loginId.hashCode());
      result = 31 * result + (name == null ? 0 : name.hashCode());
      result = 31 * result + (description == null ? 0 : description.hashCode());
      result = 31 * result + (deviceType == null ? 0 : deviceType.hashCode());
    return result;
  }
/**
 * Stores the name unchecked; null clears it.
 */
public void setName(String name){
	this.name = name;
}
public void setPrincipalId(String principalId){
	this.principalId = principalId;
}

  /**
   * Prints a multi-line dump with one line per field.
   */
  @Override
  public java.lang.String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalDeviceResult {\n");
    
    sb.append("  principalId: ").append(principalId).append("\n");
    sb.append("  loginId: ").append(loginId).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  description: ").append(description).append("\n");
    sb.append("  deviceType: ").append(deviceType).append("\n");
  sb.append("}\n");
  return sb.toString();
}
}
