/*
 * Holds one company profile as read from JSON: Jackson fills the twenty private fields through the
 * JsonProperty keys, and any key not listed is skipped because of ignoreUnknown. A field whose key
 * is absent keeps its null starting value, and the numeric codes are boxed Integers, so "not sent"
 * stays distinct from zero. After loading, callers read the data through getters or replace it
 * through setters. equals, hashCode and toString each walk the same twenty fields in declaration
 * order, so equality, hashing and printing stay consistent. The nested working-hours object takes
 * part in all three through its own methods.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 具体公司资料
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalCompanyProfileResult {
  
  /**
   * 公司所在地址街道地址
   */
@JsonProperty("AddressStreet")
private String addressStreet = null;
  
  /**
   * 公司所在地址门牌号码
   */
@JsonProperty("AddressStreetNo")
private String addressStreetNo = null;
  
  /**
   * 公司所在地址邮编
   */
@JsonProperty("AddressZip")
private String addressZip = null;
  
  /**
   * 公司所在地址城市名称
   */
@JsonProperty("AddressCity")
private String addressCity = null;
  
  /**
   * 公司所在地址国家简码
   */
@JsonProperty("AddressCountryCode")
private String addressCountryCode = null;
  
  /**
   * 公司角色Id
   */
@JsonProperty("CompanyRoleId")
private String companyRoleId = null;
  
  /**
   * 公司的报表语言
   */
@JsonProperty("ReportLanguage")
private Integer reportLanguage = null;
  
  /**
   * 公司Id
   */
@JsonProperty("PrincipalId")
private String principalId = null;
  
  /**
   * 公司名称
   */
@JsonProperty("Name")
private String name = null;
  
  /**
   * 公司联系电话
   */
@JsonProperty("ContactPhoneNumber")
private String contactPhoneNumber = null;
  
  /**
   * 公司电话唯一性标识
   */
@JsonProperty("UniquePhoneNumber")
private String uniquePhoneNumber = null;
  
  /**
   * 公司邮箱
   */
@JsonProperty("ContactEmailAddress")
private String contactEmailAddress = null;
  
  /**
   * 公司Email唯一性标识
   */
@JsonProperty("UniqueEmailAddress")
private String uniqueEmailAddress = null;
  
  /**
   * 用户唯一标识
   */
@JsonProperty("UniqueUserIdentification")
private String uniqueUserIdentification = null;
  
  /**
   * 外部系统集成Key
   */
@JsonProperty("UniqueExternalKey")
private String uniqueExternalKey = null;
  
  /**
   * 公司头像缩略图
   */
@JsonProperty("ProfileImageThumbnail")
private String profileImageThumbnail = null;
  
  /**
   * 公司头像原图文件Id
   */
@JsonProperty("ProfileImageFileId")
private String profileImageFileId = null;
  
  /**
   * 公司类型
   */
@JsonProperty("PrincipalType")
private Integer principalType = null;
  
  /**
   * 公司状态
   */
@JsonProperty("PrincipalState")
private Integer principalState = null;
  
  /**
   * 公司工作时间
   */
@JsonProperty("WorkingHours")
private IdentityPrincipalWorkingHoursResult workingHours = null;

/**
 * Each setter stores its argument as given, with no validation, trimming or null check. Passing
 * null returns the field to the unset state it has when the JSON key is missing.
 */
public void setContactEmailAddress(String contactEmailAddress){
	this.contactEmailAddress = contactEmailAddress;
}
public void setContactPhoneNumber(String contactPhoneNumber){
	this.contactPhoneNumber = contactPhoneNumber;
}
public void setName(String name){
	this.name = name;
}
public void setPrincipalId(String principalId){
	this.principalId = principalId;
}
/**
 * State is a boxed Integer, so null can be stored. Code that unboxes getPrincipalState() into an
 * int must check for null first, or it gets a NullPointerException.
 */
public void setPrincipalState(Integer principalState){
	this.principalState = principalState;
}
/**
 * Type is boxed for the same reason as state. Null means no value was supplied, which is different
 * from the code 0.
 */
public void setPrincipalType(Integer principalType){
	this.principalType = principalType;
}
public void setProfileImageFileId(String profileImageFileId){
	this.profileImageFileId = profileImageFileId;
}
public void setProfileImageThumbnail(String profileImageThumbnail){
	this.profileImageThumbnail = profileImageThumbnail;
}
/**
 * The report language code is nullable like the other Integer fields. Nothing here limits it to a
 * range of values.
 */
public void setReportLanguage(Integer reportLanguage){
	this.reportLanguage = reportLanguage;
}
public void setUniqueEmailAddress(String uniqueEmailAddress){
	this.uniqueEmailAddress = uniqueEmailAddress;
}
public void setUniqueExternalKey(String uniqueExternalKey){
	this.uniqueExternalKey = uniqueExternalKey;
}
public void setUniquePhoneNumber(String uniquePhoneNumber){
	this.uniquePhoneNumber = uniquePhoneNumber;
}
public void setUniqueUserIdentification(String uniqueUserIdentification){
	this.uniqueUserIdentification = uniqueUserIdentification;
}
/**
 * Only the reference is stored, so the working-hours object is shared. Changing it after this call
 * also changes this profile's equals, hashCode and toString results.
 */
public void setWorkingHours(IdentityPrincipalWorkingHoursResult workingHours){
	this.workingHours = workingHours;
}
/**
 * Getters return the field itself. A field that was never set and was missing from the JSON comes
 * back as null.
 */
public String getAddressCity() {
    return addressCity;
  }
public String getAddressCountryCode() {
    return addressCountryCode;
  }
public String getAddressStreet() {
    return addressStreet;
  }
public String getAddressStreetNo() {
    return addressStreetNo;
  }
public String getAddressZip() {
    return addressZip;
  }
  /**
   * Value equality over all twenty fields, in declaration order. The && chain stops at the first
   * field that differs.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Same instance: equal without comparing any fields.
    if (this == o) {
      return true;
    }
    // getClass() is used rather than instanceof, so an instance of a subclass is never equal to a
    // plain instance. This keeps equals symmetric in both directions.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail, because the class check above has already passed.
    IdentityPrincipalCompanyProfileResult identityPrincipalCompanyProfileResult = (IdentityPrincipalCompanyProfileResult) o;
    // In each term, null matches only null; otherwise the field's own equals decides.
    // Integer.equals compares values, so two separately boxed 1000s are equal even though == on
    // them would be false. workingHours is compared through its class's equals.
    return (addressStreet == null ? identityPrincipalCompanyProfileResult.addressStreet == null : addressStreet.equals(identityPrincipalCompanyProfileResult.addressStreet)) &&
        (addressStreetNo == null ? identityPrincipalCompanyProfileResult.addressStreetNo == null : addressStreetNo.equals(identityPrincipalCompanyProfileResult.addressStreetNo)) &&
        (addressZip == null ? identityPrincipalCompanyProfileResult.addressZip == null : addressZip.equals(identityPrincipalCompanyProfileResult.addressZip)) &&
        (addressCity == null ? identityPrincipalCompanyProfileResult.addressCity == null : addressCity.equals(identityPrincipalCompanyProfileResult.addressCity)) &&
        (addressCountryCode == null ? identityPrincipalCompanyProfileResult.addressCountryCode == null : addressCountryCode.equals(identityPrincipalCompanyProfileResult.addressCountryCode)) &&
        (companyRoleId == null ? identityPrincipalCompanyProfileResult.companyRoleId == null : companyRoleId.equals(identityPrincipalCompanyProfileResult.companyRoleId)) &&
        (reportLanguage == null ? identityPrincipalCompanyProfileResult.reportLanguage == null : reportLanguage.equals(identityPrincipalCompanyProfileResult.reportLanguage)) &&
        (principalId == null ? identityPrincipalCompanyProfileResult.principalId == null : principalId.equals(identityPrincipalCompanyProfileResult.principalId)) &&
        (name == null ? identityPrincipalCompanyProfileResult.name == null : name.equals(identityPrincipalCompanyProfileResult.name)) &&
        (contactPhoneNumber == null ? identityPrincipalCompanyProfileResult.contactPhoneNumber == null : contactPhoneNumber.equals(identityPrincipalCompanyProfileResult.contactPhoneNumber)) &&
        (uniquePhoneNumber == null ? identityPrincipalCompanyProfileResult.uniquePhoneNumber == null : uniquePhoneNumber.equals(identityPrincipalCompanyProfileResult.uniquePhoneNumber)) &&
        (contactEmailAddress == null ? identityPrincipalCompanyProfileResult.contactEmailAddress == null : contactEmailAddress.equals(identityPrincipalCompanyProfileResult.contactEmailAddress)) &&
        (uniqueEmailAddress == null ? identityPrincipalCompanyProfileResult.uniqueEmailAddress == null : uniqueEmailAddress.equals(identityPrincipalCompanyProfileResult.uniqueEmailAddress)) &&
        (uniqueUserIdentification == null ? identityPrincipalCompanyProfileResult.uniqueUserIdentification == null : uniqueUserIdentification.equals(identityPrincipalCompanyProfileResult.uniqueUserIdentification)) &&
        (uniqueExternalKey == null ? identityPrincipalCompanyProfileResult.uniqueExternalKey == null : uniqueExternalKey.equals(identityPrincipalCompanyProfileResult.uniqueExternalKey)) &&
        (profileImageThumbnail == null ? identityPrincipalCompanyProfileResult.profileImageThumbnail == null : profileImageThumbnail.equals(identityPrincipalCompanyProfileResult.profileImageThumbnail)) &&
        (profileImageFileId == null ? identityPrincipalCompanyProfileResult.profileImageFileId == null : profileImageFileId.equals(identityPrincipalCompanyProfileResult.profileImageFileId)) &&
        (principalType == null ? identityPrincipalCompanyProfileResult.principalType == null : principalType.equals(identityPrincipalCompanyProfileResult.principalType)) &&
        (principalState == null ? identityPrincipalCompanyProfileResult.principalState == null : principalState.equals(identityPrincipalCompanyProfileResult.principalState)) &&
        (workingHours == null ? identityPrincipalCompanyProfileResult.workingHours == null : workingHours.equals(identityPrincipalCompanyProfileResult.workingHours));
  }
public String getCompanyRoleId() {
    return companyRoleId;
  }
public String getContactEmailAddress() {
    return contactEmailAddress;
  }
public String getContactPhoneNumber() {
    return contactPhoneNumber;
  }
  /**
   * Must stay in step with equals. Any field added to or removed from one method has to change in
   * the other, or equal objects could hash differently and be lost in hash sets and maps.
   */
  @Override
  public int hashCode() {
    // The hash starts at 17. Each step multiplies by 31 and adds the next field's hash, with null
    // adding 0, and the int arithmetic wraps silently on overflow.
    int result = 17;
      // Order matters: each field's hash ends up multiplied by a different power of 31. For
      // example, swapping the values of addressStreet and addressCity usually changes the result.
      result = 31 * result + (addressStreet == null ? 0 : addressStreet.hashCode());
      result = 31 * result + (addressStreetNo == null ? 0 : addressStreetNo.hashCode());
      result = 31 * result + (addressZip == null ? 0 : addressZip.hashCode());
      result = 31 * result + (addressCity == null ? 0 : addressCity.hashCode());
      result = 31 * result + (addressCountryCode == null ? 0 : addressCountryCode.hashCode());
      result = 31 * result + (companyRoleId == null ? 0 : companyRoleId.hashCode());
      result = 31 * result + (reportLanguage == null ? 0 : reportLanguage.hashCode());
      result = 31 * result + (principalId == null ? 0 : principalId.hashCode());
      result = 31 * result + (name == null ? 0 : name.hashCode());
      result = 31 * result + (contactPhoneNumber == null ? 0 : contactPhoneNumber.hashCode());
      result = 31 * result + (uniquePhoneNumber == null ? 0 : uniquePhoneNumber.hashCode());
      result = 31 * result + (contactEmailAddress == null ? 0 : contactEmailAddress.hashCode());
      result = 31 * result + (uniqueEmailAddress == null ? 0 : uniqueEmailAddress.hashCode());
      result = 31 * result + (uniqueUserIdentification == null ? 0 : uniqueUserIdentification.hashCode());
      result = 31 * result + (uniqueExternalKey == null ? 0 : uniqueExternalKey.hashCode());
      result = 31 * result + (profileImageThumbnail == null ? 0 : profileImageThumbnail.hashCode());
      result = 31 * result + (profileImageFileId == null ? 0 : profileImageFileId.hashCode());
      result = 31 * result + (principalType == null ? 0 : principalType.hashCode());
      result = 31 * result + (principalState == null ? 0 : principalState.hashCode());
      // The nested object adds its own hashCode, so its fields feed into this hash as well.
      result = 31 * result + (workingHours == null ? 0 : workingHours.hashCode());
    return result;
  }
public String getName() {
    return name;
  }
public String getPrincipalId() {
    return principalId;
  }
public Integer getPrincipalState() {
    return principalState;
  }
public Integer getPrincipalType() {
    return principalType;
  }
public String getProfileImageFileId() {
    return profileImageFileId;
  }
public String getProfileImageThumbnail() {
    return profileImageThumbnail;
  }
public Integer getReportLanguage() {
    return reportLanguage;
  }
public String getUniqueEmailAddress() {
    return uniqueEmailAddress;
  }
public String getUniqueExternalKey() {
    return uniqueExternalKey;
  }
public String getUniquePhoneNumber() {
    return uniquePhoneNumber;
  }
public String getUniqueUserIdentification() {
    return uniqueUserIdentification;
  }
public IdentityPrincipalWorkingHoursResult getWorkingHours() {
    return workingHours;
  }

  /**
   * Builds a multi-line dump with one "name: value" line per field. Null fields print as the text
   * "null".
   */
  @Override
  public java.lang.String toString()  {
    StringBuilder sb = new StringBuilder();
    // The header is a fixed literal, so a subclass instance still prints this class name.
    sb.append("class IdentityPrincipalCompanyProfileResult {\n");
    
    sb.append("  addressStreet: ").append(addressStreet).append("\n");
    sb.append("  addressStreetNo: ").append(addressStreetNo).append("\n");
    sb.append("  addressZip: ").append(addressZip).append("\n");
    sb.append("  addressCity: ").append(addressCity).append("\n");
    sb.append("  addressCountryCode: ").append(addressCountryCode).append("\n");
    sb.append("  companyRoleId: ").append(companyRoleId).append("\n");
    sb.append("  reportLanguage: ").append(reportLanguage).append("\n");
    sb.append("  principalId: ").append(principalId).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  contactPhoneNumber: ").append(contactPhoneNumber).append("\n");
    sb.append("  uniquePhoneNumber: ").append(uniquePhoneNumber).append("\n");
    sb.append("  contactEmailAddress: ").append(contactEmailAddress).append("\n");
    sb.append("  uniqueEmailAddress: ").append(uniqueEmailAddress).append("\n");
    sb.append("  uniqueUserIdentification: ").append(uniqueUserIdentification).append("\n");
    sb.append("  uniqueExternalKey: ").append(uniqueExternalKey).append("\n");
    sb.append("  profileImageThumbnail: ").append(profileImageThumbnail).append("\n");
    sb.append("  profileImageFileId: ").append(profileImageFileId).append("\n");
    sb.append("  principalType: ").append(principalType).append("\n");
    sb.append("  principalState: ").append(principalState).append("\n");
    // The nested object's own toString text is inserted as is, without extra indentation.
    sb.append("  workingHours: ").append(workingHours).append("\n");
  // The output ends with a closing brace and a newline.
  sb.append("}\n");
  return sb.toString();
}
/**
 * The address setters follow the same rule: the value is stored unchecked, and null clears it.
 */
public void setAddressCity(String addressCity){
	this.addressCity = addressCity;
}
public void setAddressCountryCode(String addressCountryCode){
	this.addressCountryCode = addressCountryCode;
}
public void setAddressStreet(String addressStreet){
	this.addressStreet = addressStreet;
}
public void setAddressStreetNo(String addressStreetNo){
	this.addressStreetNo = addressStreetNo;
}
public void setAddressZip(String addressZip){
	this.addressZip = addressZip;
}
/**
 * Stores the role id as given. Like every other field, it is included in equals, hashCode and
 * toString.
 */
public void setCompanyRoleId(String companyRoleId){
	this.companyRoleId = companyRoleId;
}
}
