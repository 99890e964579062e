/*
 * Carries a principal's profile as a mutable bean whose thirteen fields Jackson fills by the
 * PascalCase keys in the @JsonProperty annotations. Twelve fields are flat strings or integers.
 * workingHours nests an IdentityPrincipalWorkingHoursResult, which Jackson builds from the nested
 * JSON object and which takes part in equality, hashing and printing through its own methods.
 * equals, hashCode and toString cover the same fields in the same order, and all three must be
 * updated together when a field is added.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Unknown keys in the input are skipped rather than raising an error, so a response that gains new
 * keys still reads into this class, though those keys are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalProfileResult {
  @JsonProperty("PrincipalId")
  private String principalId = null;

  @JsonProperty("Name")
  private String name = null;

  @JsonProperty("ContactPhoneNumber")
  private String contactPhoneNumber = null;

  @JsonProperty("UniquePhoneNumber")
  private String uniquePhoneNumber = null;

  @JsonProperty("ContactEmailAddress")
  private String contactEmailAddress = null;

  @JsonProperty("UniqueEmailAddress")
  private String uniqueEmailAddress = null;

  @JsonProperty("UniqueUserIdentification")
  private String uniqueUserIdentification = null;

  @JsonProperty("UniqueExternalKey")
  private String uniqueExternalKey = null;

  /**
   * Stored as a String exactly as received; this class neither decodes nor checks its content.
   */
  @JsonProperty("ProfileImageThumbnail")
  private String profileImageThumbnail = null;

  @JsonProperty("ProfileImageFileId")
  private String profileImageFileId = null;

  /**
   * principalType and principalState are Integer wrappers, so a missing key leaves null instead of
   * 0; no set of allowed values is checked here.
   */
  @JsonProperty("PrincipalType")
  private Integer principalType = null;

  @JsonProperty("PrincipalState")
  private Integer principalState = null;

  /**
   * Held by reference. getWorkingHours returns this same nested object, so changing it through the
   * getter changes this result and the outcome of its equals and hashCode.
   */
  @JsonProperty("WorkingHours")
  private IdentityPrincipalWorkingHoursResult workingHours = null;

   /**
   * Get principalId
   * @return principalId
  **/
  public String getPrincipalId() {
    return principalId;
  }

  public void setPrincipalId(String principalId) {
    this.principalId = principalId;
  }

   /**
   * Get name
   * @return name
  **/
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

   /**
   * Get contactPhoneNumber
   * @return contactPhoneNumber
  **/
  public String getContactPhoneNumber() {
    return contactPhoneNumber;
  }

  public void setContactPhoneNumber(String contactPhoneNumber) {
    this.contactPhoneNumber = contactPhoneNumber;
  }

   /**
   * Get uniquePhoneNumber
   * @return uniquePhoneNumber
  **/
  public String getUniquePhoneNumber() {
    return uniquePhoneNumber;
  }

  public void setUniquePhoneNumber(String uniquePhoneNumber) {
    this.uniquePhoneNumber = uniquePhoneNumber;
  }

   /**
   * Get contactEmailAddress
   * @return contactEmailAddress
  **/
  public String getContactEmailAddress() {
    return contactEmailAddress;
  }

  public void setContactEmailAddress(String contactEmailAddress) {
    this.contactEmailAddress = contactEmailAddress;
  }

   /**
   * Get uniqueEmailAddress
   * @return uniqueEmailAddress
  **/
  public String getUniqueEmailAddress() {
    return uniqueEmailAddress;
  }

  public void setUniqueEmailAddress(String uniqueEmailAddress) {
    this.uniqueEmailAddress = uniqueEmailAddress;
  }

   /**
   * Get uniqueUserIdentification
   * @return uniqueUserIdentification
  **/
  public String getUniqueUserIdentification() {
    return uniqueUserIdentification;
  }

  public void setUniqueUserIdentification(String uniqueUserIdentification) {
    this.uniqueUserIdentification = uniqueUserIdentification;
  }

   /**
   * Get uniqueExternalKey
   * @return uniqueExternalKey
  **/
  public String getUniqueExternalKey() {
    return uniqueExternalKey;
  }

  public void setUniqueExternalKey(String uniqueExternalKey) {
    this.uniqueExternalKey = uniqueExternalKey;
  }

   /**
   * Get profileImageThumbnail
   * @return profileImageThumbnail
  **/
  public String getProfileImageThumbnail() {
    return profileImageThumbnail;
  }

  public void setProfileImageThumbnail(String profileImageThumbnail) {
    this.profileImageThumbnail = profileImageThumbnail;
  }

   /**
   * Get profileImageFileId
   * @return profileImageFileId
  **/
  public String getProfileImageFileId() {
    return profileImageFileId;
  }

  public void setProfileImageFileId(String profileImageFileId) {
    this.profileImageFileId = profileImageFileId;
  }

   /**
   * Get principalType
   * @return principalType
  **/
  public Integer getPrincipalType() {
    return principalType;
  }

  public void setPrincipalType(Integer principalType) {
    this.principalType = principalType;
  }

   /**
   * Get principalState
   * @return principalState
  **/
  public Integer getPrincipalState() {
    return principalState;
  }

  public void setPrincipalState(Integer principalState) {
    this.principalState = principalState;
  }

   /**
   * Get workingHours
   * @return workingHours
  **/
  public IdentityPrincipalWorkingHoursResult getWorkingHours() {
    return workingHours;
  }

  public void setWorkingHours(IdentityPrincipalWorkingHoursResult workingHours) {
    this.workingHours = workingHours;
  }


  /**
   * Equal only to another object of exactly this class whose thirteen fields all match under
   * Objects.equals, with null matching only null.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison makes any subclass instance unequal to a plain instance, even when
    // every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityPrincipalProfileResult identityPrincipalProfileResult = (IdentityPrincipalProfileResult) o;
    // workingHours is compared last and through IdentityPrincipalWorkingHoursResult.equals, so
    // that class decides what counts as equal working hours.
    return Objects.equals(this.principalId, identityPrincipalProfileResult.principalId) &&
        Objects.equals(this.name, identityPrincipalProfileResult.name) &&
        Objects.equals(this.contactPhoneNumber, identityPrincipalProfileResult.contactPhoneNumber) &&
        Objects.equals(this.uniquePhoneNumber, identityPrincipalProfileResult.uniquePhoneNumber) &&
        Objects.equals(this.contactEmailAddress, identityPrincipalProfileResult.contactEmailAddress) &&
        Objects.equals(this.uniqueEmailAddress, identityPrincipalProfileResult.uniqueEmailAddress) &&
        Objects.equals(this.uniqueUserIdentification, identityPrincipalProfileResult.uniqueUserIdentification) &&
        Objects.equals(this.uniqueExternalKey, identityPrincipalProfileResult.uniqueExternalKey) &&
        Objects.equals(this.profileImageThumbnail, identityPrincipalProfileResult.profileImageThumbnail) &&
        Objects.equals(this.profileImageFileId, identityPrincipalProfileResult.profileImageFileId) &&
        Objects.equals(this.principalType, identityPrincipalProfileResult.principalType) &&
        Objects.equals(this.principalState, identityPrincipalProfileResult.principalState) &&
        Objects.equals(this.workingHours, identityPrincipalProfileResult.workingHours);
  }

  /**
   * Starts from 17 and folds in each field's hash by multiplying by 31 and adding, with null
   * hashing to 0. With every field null, each step only multiplies, giving 17 times 31 to the
   * thirteenth power, wrapped to an int. Reading the same fields as equals keeps equal objects
   * hashing alike.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + Objects.hashCode(principalId);
    result = 31 * result + Objects.hashCode(name);
    result = 31 * result + Objects.hashCode(contactPhoneNumber);
    result = 31 * result + Objects.hashCode(uniquePhoneNumber);
    result = 31 * result + Objects.hashCode(contactEmailAddress);
    result = 31 * result + Objects.hashCode(uniqueEmailAddress);
    result = 31 * result + Objects.hashCode(uniqueUserIdentification);
    result = 31 * result + Objects.hashCode(uniqueExternalKey);
    result = 31 * result + Objects.hashCode(profileImageThumbnail);
    result = 31 * result + Objects.hashCode(profileImageFileId);
    result = 31 * result + Objects.hashCode(principalType);
    result = 31 * result + Objects.hashCode(principalState);
    // The nested object's own hashCode is used here. If that object changes after this result is
    // stored in a HashSet or used as a HashMap key, lookups can miss the entry.
    result = 31 * result + Objects.hashCode(workingHours);
    return result;
  }


  /**
   * Produces a header line, one indented name: value line per field and a closing brace; fields
   * that are null print as null.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalProfileResult {\n");
    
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
    // workingHours is appended through its own toString, so its text is embedded exactly as that
    // class produces it.
    sb.append("  workingHours: ").append(workingHours).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
