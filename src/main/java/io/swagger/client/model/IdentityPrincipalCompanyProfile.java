/*
 * Models a company profile carried as JSON. It holds a name, a postal address split into street,
 * number, zip, city and country code, and separate contact and unique phone and e-mail entries. It
 * also has a user identification string, a profile image string, an internal notice and a boxed
 * integer report language. Jackson binds each private field through its @JsonProperty key and
 * ignores unknown keys. equals, hashCode and toString cover all fourteen fields in the same order,
 * so a new field must go into all three.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped on read rather than causing the whole profile to fail
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalCompanyProfile  {
  
  @JsonProperty("Name")
  private String name = null;

  @JsonProperty("AddressStreet")
  private String addressStreet = null;

  /**
   * Kept as text rather than a number, so leading zeros and non-digit characters survive, and it
   * is compared character by character.
   */
  @JsonProperty("AddressStreetNo")
  private String addressStreetNo = null;

  @JsonProperty("AddressZip")
  private String addressZip = null;

  @JsonProperty("AddressCity")
  private String addressCity = null;

  /**
   * Stored as plain text. This class checks neither its length nor its format, so any string from
   * the JSON is kept.
   */
  @JsonProperty("AddressCountryCode")
  private String addressCountryCode = null;

  /**
   * Boxed Integer, so an absent value reads back as null, distinct from 0. This class enforces no
   * range.
   */
  @JsonProperty("ReportLanguage")
  private Integer reportLanguage = null;

  @JsonProperty("ContactPhoneNumber")
  private String contactPhoneNumber = null;

  /**
   * The contact and unique variants of phone and e-mail are separate fields that are compared one
   * by one. Two profiles with the same values swapped between the contact and unique fields are
   * therefore not equal.
   */
  @JsonProperty("UniquePhoneNumber")
  private String uniquePhoneNumber = null;

  @JsonProperty("ContactEmailAddress")
  private String contactEmailAddress = null;

  @JsonProperty("UniqueEmailAddress")
  private String uniqueEmailAddress = null;

  @JsonProperty("UniqueUserIdentification")
  private String uniqueUserIdentification = null;

  /**
   * Held as a String whose content this class neither parses nor checks. It takes part in equality
   * and hashing like any other text field.
   */
  @JsonProperty("ProfileImage")
  private String profileImage = null;

  @JsonProperty("InternalNotice")
  private String internalNotice = null;
/**
 * A plain assignment with no validation. Passing null clears the value.
 */
public void setUniquePhoneNumber(String uniquePhoneNumber) {
  this.uniquePhoneNumber = uniquePhoneNumber;
  }
public void setUniqueUserIdentification(String uniqueUserIdentification) {
  this.uniqueUserIdentification = uniqueUserIdentification;
  }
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    // The exact-class test means a subclass instance never equals a plain profile, even with
    // identical fields.
    if (o == null || getClass() != o.getClass())
      return false;
    IdentityPrincipalCompanyProfile identityPrincipalCompanyProfile = (IdentityPrincipalCompanyProfile) o;
    // Fourteen null-safe comparisons are joined by &&, so evaluation stops at the first field that
    // differs. String.equals is case sensitive, so e-mail addresses that differ only in letter
    // case do not match.
    return (this.name == null ? identityPrincipalCompanyProfile.name == null : this.name.equals(identityPrincipalCompanyProfile.name)) &&
        (this.addressStreet == null ? identityPrincipalCompanyProfile.addressStreet == null : this.addressStreet.equals(identityPrincipalCompanyProfile.addressStreet)) &&
        (this.addressStreetNo == null ? identityPrincipalCompanyProfile.addressStreetNo == null : this.addressStreetNo.equals(identityPrincipalCompanyProfile.addressStreetNo)) &&
        (this.addressZip == null ? identityPrincipalCompanyProfile.addressZip == null : this.addressZip.equals(identityPrincipalCompanyProfile.addressZip)) &&
        (this.addressCity == null ? identityPrincipalCompanyProfile.addressCity == null : this.addressCity.equals(identityPrincipalCompanyProfile.addressCity)) &&
        (this.addressCountryCode == null ? identityPrincipalCompanyProfile.addressCountryCode == null : this.addressCountryCode.equals(identityPrincipalCompanyProfile.addressCountryCode)) &&
        (this.reportLanguage == null ? identityPrincipalCompanyProfile.reportLanguage == null : this.reportLanguage.equals(identityPrincipalCompanyProfile.reportLanguage)) &&
        (this.contactPhoneNumber == null ? identityPrincipalCompanyProfile.contactPhoneNumber == null : this.contactPhoneNumber.equals(identityPrincipalCompanyProfile.contactPhoneNumber)) &&
        (this.uniquePhoneNumber == null ? identityPrincipalCompanyProfile.uniquePhoneNumber == null : this.uniquePhoneNumber.equals(identityPrincipalCompanyProfile.uniquePhoneNumber)) &&
        (this.contactEmailAddress == null ? identityPrincipalCompanyProfile.contactEmailAddress == null : this.contactEmailAddress.equals(identityPrincipalCompanyProfile.contactEmailAddress)) &&
        (this.uniqueEmailAddress == null ? identityPrincipalCompanyProfile.uniqueEmailAddress == null : this.uniqueEmailAddress.equals(identityPrincipalCompanyProfile.uniqueEmailAddress)) &&
        (this.uniqueUserIdentification == null ? identityPrincipalCompanyProfile.uniqueUserIdentification == null : this.uniqueUserIdentification.equals(identityPrincipalCompanyProfile.uniqueUserIdentification)) &&
        (this.profileImage == null ? identityPrincipalCompanyProfile.profileImage == null : this.profileImage.equals(identityPrincipalCompanyProfile.profileImage)) &&
        (this.internalNotice == null ? identityPrincipalCompanyProfile.internalNotice == null : this.internalNotice.equals(identityPrincipalCompanyProfile.internalNotice));
  }

  public String getContactEmailAddress() {
    return contactEmailAddress;
  }
  public String getContactPhoneNumber() {
    return contactPhoneNumber;
  }
  public String getInternalNotice() {
    return internalNotice;
  }
  @Override
  public int hashCode() {
    int hashCode = 17;
    hashCode = 31 * hashCode + (this.name == null ? 0 : this.name.hashCode());
    hashCode = 31 * hashCode + (this.addressStreet == null ? 0 : this.addressStreet.hashCode());
    hashCode = 31 * hashCode + (this.addressStreetNo == null ? 0 : this.addressStreetNo.hashCode());
    hashCode = 31 * hashCode + (this.addressZip == null ? 0 : this.addressZip.hashCode());
    hashCode = 31 * hashCode + (this.addressCity == null ? 0 : this.addressCity.hashCode());
    hashCode = 31 * hashCode + (this.addressCountryCode == null ? 0 : this.addressCountryCode.hashCode());
    // Integer.hashCode is the value itself, so a reportLanguage of 2 adds 2 at this step before
    // the remaining seven multiplications by 31.
    hashCode = 31 * hashCode + (this.reportLanguage == null ? 0 : this.reportLanguage.hashCode());
    hashCode = 31 * hashCode + (this.contactPhoneNumber == null ? 0 : this.contactPhoneNumber.hashCode());
    hashCode = 31 * hashCode + (this.uniquePhoneNumber == null ? 0 : this.uniquePhoneNumber.hashCode());
    hashCode = 31 * hashCode + (this.contactEmailAddress == null ? 0 : this.contactEmailAddress.hashCode());
    hashCode = 31 * hashCode + (this.uniqueEmailAddress == null ? 0 : this.uniqueEmailAddress.hashCode());
    hashCode = 31 * hashCode + (this.uniqueUserIdentification == null ? 0 : this.uniqueUserIdentification.hashCode());
    hashCode = 31 * hashCode + (this.profileImage == null ? 0 : this.profileImage.hashCode());
    hashCode = 31 * hashCode + (this.internalNotice == null ? 0 : this.internalNotice.hashCode());
    // Fourteen rounds of multiplying by 31, starting from 17, overflow int and wrap around as Java
    // defines. Equal profiles still get equal hashes because every step is deterministic.
    return hashCode;
  }

  public String getName() {
    return name;
  }
  public String getProfileImage() {
    return profileImage;
  }
  public Integer getReportLanguage() {
    return reportLanguage;
  }
  public String getUniqueEmailAddress() {
    return uniqueEmailAddress;
  }
  public String getUniquePhoneNumber() {
    return uniquePhoneNumber;
  }
  public String getUniqueUserIdentification() {
    return uniqueUserIdentification;
  }
  public void setAddressCity(String addressCity) {
    this.addressCity = addressCity;
  }
  public void setAddressCountryCode(String addressCountryCode) {
    this.addressCountryCode = addressCountryCode;
  }
  public void setAddressStreet(String addressStreet) {
    this.addressStreet = addressStreet;
  }
  public void setAddressStreetNo(String addressStreetNo) {
    this.addressStreetNo = addressStreetNo;
  }
  public void setAddressZip(String addressZip) {
    this.addressZip = addressZip;
  }
  public void setContactEmailAddress(String contactEmailAddress) {
    this.contactEmailAddress = contactEmailAddress;
  }
  /**
   * Produces one labelled line per field in declaration order, and null fields print as null. A
   * field value that itself contains line breaks spreads over several lines of output.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalCompanyProfile {\n");
    
    sb.append("  name: ").append(name).append("\n");
    sb.append("  addressStreet: ").append(addressStreet).append("\n");
    sb.append("  addressStreetNo: ").append(addressStreetNo).append("\n");
    sb.append("  addressZip: ").append(addressZip).append("\n");
    sb.append("  addressCity: ").append(addressCity).append("\n");
    sb.append("  addressCountryCode: ").append(addressCountryCode).append("\n");
    sb.append("  reportLanguage: ").append(reportLanguage).append("\n");
    sb.append("  contactPhoneNumber: ").append(contactPhoneNumber).append("\n");
    sb.append("  uniquePhoneNumber: ").append(uniquePhoneNumber).append("\n");
    sb.append("  contactEmailAddress: ").append(contactEmailAddress).append("\n");
    sb.append("  uniqueEmailAddress: ").append(uniqueEmailAddress).append("\n");
    sb.append("  uniqueUserIdentification: ").append(uniqueUserIdentification).append("\n");
    sb.append("  profileImage: ").append(profileImage).append("\n");
    sb.append("  internalNotice: ").append(internalNotice).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
  public void setContactPhoneNumber(String contactPhoneNumber) {
    this.contactPhoneNumber = contactPhoneNumber;
  }
  public void setInternalNotice(String internalNotice) {
    this.internalNotice = internalNotice;
  }
  public void setName(String name) {
    this.name = name;
  }
  public void setProfileImage(String profileImage) {
    this.profileImage = profileImage;
  }
  /**
   * Accepts any Integer, including null and negative values, since nothing is checked before the
   * assignment.
   */
  public void setReportLanguage(Integer reportLanguage) {
    this.reportLanguage = reportLanguage;
  }
  /**
   * Stores the value as given. Uniqueness is not checked by this class, so two profiles may hold
   * the same string here.
   */
  public void setUniqueEmailAddress(String uniqueEmailAddress) {
    this.uniqueEmailAddress = uniqueEmailAddress;
  }

}
