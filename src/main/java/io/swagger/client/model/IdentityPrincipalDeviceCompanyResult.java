/*
 * Holds one link between a device and a company plus a department or project, read from JSON by
 * Jackson, which skips keys it does not know. The five fields start as null and stay null when
 * their keys are absent. equals, hashCode and toString cover the same five fields in the same
 * order, so equal objects hash alike.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 设备和公司,部门,项目的关系
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalDeviceCompanyResult {
  
  /**
   * 公司Id
   */
@JsonProperty("CompanyPrincipalId")
private String companyPrincipalId = null;
  
  /**
   * 公司名称
   */
@JsonProperty("CompanyPrincipalName")
private String companyPrincipalName = null;
  
  /**
   * 部门或项目Id
   */
@JsonProperty("PrincipalId")
private String principalId = null;
  
  /**
   * 部门或项目名称
   */
@JsonProperty("Name")
private String name = null;
  
  /**
   * 设备编号
   */
@JsonProperty("ReferenceNumber")
private String referenceNumber = null;
/**
 * Getters return fields directly; an unset field gives null.
 */
public String getCompanyPrincipalId() {
    return companyPrincipalId;
  }
public String getCompanyPrincipalName() {
    return companyPrincipalName;
  }
public String getName() {
    return name;
  }
public String getPrincipalId() {
    return principalId;
  }
public String getReferenceNumber() {
    return referenceNumber;
  }
  /**
   * Null-safe field-by-field equality. getClass() rather than instanceof keeps subclass instances
   * unequal to plain ones.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityPrincipalDeviceCompanyResult identityPrincipalDeviceCompanyResult = (IdentityPrincipalDeviceCompanyResult) o;
    // For each of the five fields, null equals only null; otherwise String.equals compares the
    // text.
    return (companyPrincipalId == null ? identityPrincipalDeviceCompanyResult.companyPrincipalId == null : companyPrincipalId.equals(identityPrincipalDeviceCompanyResult.companyPrincipalId)) &&
        (companyPrincipalName == null ? identityPrincipalDeviceCompanyResult.companyPrincipalName == null : companyPrincipalName.equals(identityPrincipalDeviceCompanyResult.companyPrincipalName)) &&
        (principalId == null ? identityPrincipalDeviceCompanyResult.principalId == null : principalId.equals(identityPrincipalDeviceCompanyResult.principalId)) &&
        (name == null ? identityPrincipalDeviceCompanyResult.name == null : name.equals(identityPrincipalDeviceCompanyResult.name)) &&
        (referenceNumber == null ? identityPrincipalDeviceCompanyResult.referenceNumber == null : referenceNumber.equals(identityPrincipalDeviceCompanyResult.referenceNumber));
  }
public void setCompanyPrincipalId(String companyPrincipalId){
	this.companyPrincipalId = companyPrincipalId;
}
public void setCompanyPrincipalName(String companyPrincipalName){
	this.companyPrincipalName = companyPrincipalName;
}
public void setName(String name){
	this.name = name;
}
  /**
   * Uses the same fields as equals, so keep the two methods in step. Worked value: with all five
   * fields null, the result is 17·31^5 = 486695567.
   */
  @Override
  public int hashCode() {
    int result = 17;
      result = 31 * result + (companyPrincipalId == null ? 0 : companyPrincipalId.hashCode());
      result = 31 * result + (companyPrincipalName == null ? 0 : companyPrincipalName.hashCode());
      result = 31 * result + (principalId == null ? 0 : principalId.hashCode());
      result = 31 * result + (name == null ? 0 : name.hashCode());
      result = 31 * result + (referenceNumber == null ? 0 : referenceNumber.hashCode());
    return result;
  }
/**
 * Stores the id as given, without validation.
 */
public void setPrincipalId(String principalId){
	this.principalId = principalId;
}
public void setReferenceNumber(String referenceNumber){
	this.referenceNumber = referenceNumber;
}

  /**
   * Prints one line per field, writing null values as "null".
   */
  @Override
  public java.lang.String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalDeviceCompanyResult {\n");
    
    sb.append("  companyPrincipalId: ").append(companyPrincipalId).append("\n");
    sb.append("  companyPrincipalName: ").append(companyPrincipalName).append("\n");
    sb.append("  principalId: ").append(principalId).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
  sb.append("}\n");
  return sb.toString();
}
}
