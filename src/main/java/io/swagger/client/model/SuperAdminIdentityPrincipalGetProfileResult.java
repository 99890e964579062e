/*
 * Holds a principal's profile as Jackson maps it from JSON: string ids and contact details,
 * integer type, state and ETA values, a Boolean flag and a nested LegacyIdentityPrincipalTypeUser.
 * Every field starts null and is filled only when its own JSON key is present, and keys the class
 * does not declare are skipped. equals, hashCode and toString each walk the same nineteen fields
 * in declaration order. Two results are equal only when every field matches, and equal results
 * always hash alike, so any field added here must be added to all three methods.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

/**
 * SuperAdminIdentityPrincipalGetProfileResult
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class SuperAdminIdentityPrincipalGetProfileResult {

  /**
   * The string in the annotation, not the Java field name, is the JSON key, so renaming the field
   * keeps the wire format but changing the string breaks binding for that value.
   */
  @JsonProperty("PrincipalId")
  private String principalId = null;

  @JsonProperty("Name")
  private String name = null;

  @JsonProperty("ContactPhoneNumber")
  private String contactPhoneNumber = null;

  @JsonProperty("ContactEmailAddress")
  private String contactEmailAddress = null;

  @JsonProperty("UniqueUserIdentification")
  private String uniqueUserIdentification = null;

  /**
   * Kept as a plain string, and nothing in this class decodes or checks its content.
   */
  @JsonProperty("ProfileImage")
  private String profileImage = null;

  /**
   * Boxed Integer rather than int, so a missing key stays null instead of turning into 0. The
   * other Integer fields and the Boolean field follow the same rule.
   */
  @JsonProperty("PrincipalType")
  private Integer principalType = null;

  @JsonProperty("PrincipalState")
  private Integer principalState = null;

  /**
   * Another principal's id held only as a string; no object for that principal is loaded or linked
   * here.
   */
  @JsonProperty("ParentPrincipalId")
  private String parentPrincipalId = null;

  @JsonProperty("UniqueEmailAddress")
  private String uniqueEmailAddress = null;

  @JsonProperty("UniquePhoneNumber")
  private String uniquePhoneNumber = null;

  @JsonProperty("UniqueExternalKey")
  private String uniqueExternalKey = null;

  @JsonProperty("ConiziUserId")
  private String coniziUserId = null;

  @JsonProperty("ConiziTenantId")
  private String coniziTenantId = null;

  @JsonProperty("ConiziSiteId")
  private String coniziSiteId = null;

  /**
   * Can hold null, true or false, and null means the key was missing or sent as null.
   */
  @JsonProperty("ConiziTelematicsSignalSyncActive")
  private Boolean coniziTelematicsSignalSyncActive = null;

  @JsonProperty("ConiziTelematicsSystem")
  private Integer coniziTelematicsSystem = null;

  @JsonProperty("AdvancedEtaType")
  private Integer advancedEtaType = null;

  /**
   * Nested object built by Jackson from the PrincipalTypeUser key. Equality and hashing of this
   * class rely on that type's own equals and hashCode.
   */
  @JsonProperty("PrincipalTypeUser")
  private LegacyIdentityPrincipalTypeUser principalTypeUser = null;

  /**
   * Get principalId
   * @return principalId
  **/
  public String getPrincipalId() {
    return principalId;
  }

  /**
   * Setters store the value exactly as given with no checks, so null or empty strings are
   * accepted.
   */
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
   * Get profileImage
   * @return profileImage
  **/
  public String getProfileImage() {
    return profileImage;
  }

  public void setProfileImage(String profileImage) {
    this.profileImage = profileImage;
  }

  /**
   * Get principalType
   * @return principalType
  **/
  public Integer getPrincipalType() {
    // Returns the boxed value, so assigning it to an int throws NullPointerException when the key
    // was absent.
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
   * Get parentPrincipalId
   * @return parentPrincipalId
  **/
  public String getParentPrincipalId() {
    return parentPrincipalId;
  }

  public void setParentPrincipalId(String parentPrincipalId) {
    this.parentPrincipalId = parentPrincipalId;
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
   * Get uniqueExternalKey
   * @return uniqueExternalKey
  **/
  public String getUniqueExternalKey() {
    return uniqueExternalKey;
  }

  public void setUniqueExternalKey(String uniqueExternalKey) {
    this.uniqueExternalKey = uniqueExternalKey;
  }

  public String getConiziUserId() {
    return coniziUserId;
  }

  public void setConiziUserId(String coniziUserId) {
    this.coniziUserId = coniziUserId;
  }

  public String getConiziTenantId() {
    return coniziTenantId;
  }

  public void setConiziTenantId(String coniziTenantId) {
    this.coniziTenantId = coniziTenantId;
  }

  public String getConiziSiteId() {
    return coniziSiteId;
  }

  public void setConiziSiteId(String coniziSiteId) {
    this.coniziSiteId = coniziSiteId;
  }

  /**
   * Unboxing this into a boolean throws NullPointerException when the flag was never set.
   */
  public Boolean getConiziTelematicsSignalSyncActive() {
    return coniziTelematicsSignalSyncActive;
  }

  public void setConiziTelematicsSignalSyncActive(Boolean coniziTelematicsSignalSyncActive) {
    this.coniziTelematicsSignalSyncActive = coniziTelematicsSignalSyncActive;
  }

  public Integer getConiziTelematicsSystem() {
    return coniziTelematicsSystem;
  }

  public void setConiziTelematicsSystem(Integer coniziTelematicsSystem) {
    this.coniziTelematicsSystem = coniziTelematicsSystem;
  }

  /**
   * Get advancedEtaType
   * @return advancedEtaType
  **/
  public Integer getAdvancedEtaType() {
    return advancedEtaType;
  }

  public void setAdvancedEtaType(Integer advancedEtaType) {
    this.advancedEtaType = advancedEtaType;
  }

  /**
   * Get principalTypeUser
   * @return principalTypeUser
  **/
  public LegacyIdentityPrincipalTypeUser getPrincipalTypeUser() {
    return principalTypeUser;
  }

  /**
   * Keeps the passed reference rather than a copy, so the caller and this result share the same
   * nested object.
   */
  public void setPrincipalTypeUser(LegacyIdentityPrincipalTypeUser principalTypeUser) {
    this.principalTypeUser = principalTypeUser;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison makes a subclass instance never equal to this one, which keeps the
    // relation symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SuperAdminIdentityPrincipalGetProfileResult superAdminIdentityPrincipalGetProfileResult = (SuperAdminIdentityPrincipalGetProfileResult) o;
    // Compares the fields in declaration order and stops at the first mismatch. Objects.equals
    // makes two nulls equal and a null never equal to a value.
    return Objects.equals(this.principalId, superAdminIdentityPrincipalGetProfileResult.principalId) &&
        Objects.equals(this.name, superAdminIdentityPrincipalGetProfileResult.name) &&
        Objects.equals(this.contactPhoneNumber, superAdminIdentityPrincipalGetProfileResult.contactPhoneNumber) &&
        Objects.equals(this.contactEmailAddress, superAdminIdentityPrincipalGetProfileResult.contactEmailAddress) &&
        Objects.equals(this.uniqueUserIdentification, superAdminIdentityPrincipalGetProfileResult.uniqueUserIdentification) &&
        Objects.equals(this.profileImage, superAdminIdentityPrincipalGetProfileResult.profileImage) &&
        Objects.equals(this.principalType, superAdminIdentityPrincipalGetProfileResult.principalType) &&
        Objects.equals(this.principalState, superAdminIdentityPrincipalGetProfileResult.principalState) &&
        Objects.equals(this.parentPrincipalId, superAdminIdentityPrincipalGetProfileResult.parentPrincipalId) &&
        Objects.equals(this.uniqueEmailAddress, superAdminIdentityPrincipalGetProfileResult.uniqueEmailAddress) &&
        Objects.equals(this.uniquePhoneNumber, superAdminIdentityPrincipalGetProfileResult.uniquePhoneNumber) &&
        Objects.equals(this.uniqueExternalKey, superAdminIdentityPrincipalGetProfileResult.uniqueExternalKey) &&
        Objects.equals(this.coniziUserId, superAdminIdentityPrincipalGetProfileResult.coniziUserId) &&
        Objects.equals(this.coniziTenantId, superAdminIdentityPrincipalGetProfileResult.coniziTenantId) &&
        Objects.equals(this.coniziSiteId, superAdminIdentityPrincipalGetProfileResult.coniziSiteId) &&
        Objects.equals(this.coniziTelematicsSignalSyncActive, superAdminIdentityPrincipalGetProfileResult.coniziTelematicsSignalSyncActive) &&
        Objects.equals(this.coniziTelematicsSystem, superAdminIdentityPrincipalGetProfileResult.coniziTelematicsSystem) &&
        Objects.equals(this.advancedEtaType, superAdminIdentityPrincipalGetProfileResult.advancedEtaType) &&
        Objects.equals(this.principalTypeUser, superAdminIdentityPrincipalGetProfileResult.principalTypeUser);
  }

  @Override
  public int hashCode() {
    // Starts at 17, then for each field multiplies by 31 and adds that field's hash, or 0 for
    // null. int overflow wraps silently and only scrambles the value.
    int result = 17;
    // Worked case: with only principalId set to a string whose hash is h and all else null, the
    // result is 17 * 31^19 + h * 31^18, taken with int wraparound.
    result = 31 * result + (principalId == null ? 0 : principalId.hashCode());
    result = 31 * result + (name == null ? 0 : name.hashCode());
    result = 31 * result + (contactPhoneNumber == null ? 0 : contactPhoneNumber.hashCode());
    result = 31 * result + (contactEmailAddress == null ? 0 : contactEmailAddress.hashCode());
    result = 31 * result + (uniqueUserIdentification == null ? 0 : uniqueUserIdentification.hashCode());
    result = 31 * result + (profileImage == null ? 0 : profileImage.hashCode());
    // An Integer hashes to its own value, so a principalType of 3 adds exactly 3 at this step
    // before the later multiplications.
    result = 31 * result + (principalType == null ? 0 : principalType.hashCode());
    result = 31 * result + (principalState == null ? 0 : principalState.hashCode());
    result = 31 * result + (parentPrincipalId == null ? 0 : parentPrincipalId.hashCode());
    result = 31 * result + (uniqueEmailAddress == null ? 0 : uniqueEmailAddress.hashCode());
    result = 31 * result + (uniquePhoneNumber == null ? 0 : uniquePhoneNumber.hashCode());
    result = 31 * result + (uniqueExternalKey == null ? 0 : uniqueExternalKey.hashCode());
    result = 31 * result + (coniziUserId == null ? 0 : coniziUserId.hashCode());
    result = 31 * result + (coniziTenantId == null ? 0 : coniziTenantId.hashCode());
    result = 31 * result + (coniziSiteId == null ? 0 : coniziSiteId.hashCode());
    // At this step a true flag adds 1231, a false one adds 1237 and null adds 0, so all three
    // states give different hashes.
    result = 31 * result + (coniziTelematicsSignalSyncActive == null ? 0 : coniziTelematicsSignalSyncActive.hashCode());
    result = 31 * result + (coniziTelematicsSystem == null ? 0 : coniziTelematicsSystem.hashCode());
    result = 31 * result + (advancedEtaType == null ? 0 : advancedEtaType.hashCode());
    // Uses the nested object's hashCode. If that object changes after this result is stored in a
    // hash-based collection, its hash changes too and lookups can miss it.
    result = 31 * result + (principalTypeUser == null ? 0 : principalTypeUser.hashCode());
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // The class name header and closing brace frame one line per field, each indented two spaces.
    sb.append("class SuperAdminIdentityPrincipalGetProfileResult {\n");
    
    // A null field appends the text null, because StringBuilder prints null references that way.
    sb.append("  principalId: ").append(principalId).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  contactPhoneNumber: ").append(contactPhoneNumber).append("\n");
    sb.append("  contactEmailAddress: ").append(contactEmailAddress).append("\n");
    sb.append("  uniqueUserIdentification: ").append(uniqueUserIdentification).append("\n");
    sb.append("  profileImage: ").append(profileImage).append("\n");
    sb.append("  principalType: ").append(principalType).append("\n");
    sb.append("  principalState: ").append(principalState).append("\n");
    sb.append("  parentPrincipalId: ").append(parentPrincipalId).append("\n");
    sb.append("  uniqueEmailAddress: ").append(uniqueEmailAddress).append("\n");
    sb.append("  uniquePhoneNumber: ").append(uniquePhoneNumber).append("\n");
    sb.append("  uniqueExternalKey: ").append(uniqueExternalKey).append("\n");
    sb.append("  coniziUserId: ").append(coniziUserId).append("\n");
    sb.append("  coniziTenantId: ").append(coniziTenantId).append("\n");
    sb.append("  coniziSiteId: ").append(coniziSiteId).append("\n");
    sb.append("  coniziTelematicsSignalSyncActive: ").append(coniziTelematicsSignalSyncActive).append("\n");
    sb.append("  coniziTelematicsSystem: ").append(coniziTelematicsSystem).append("\n");
    sb.append("  advancedEtaType: ").append(advancedEtaType).append("\n");
    // Appends the nested object's own toString output, or null when it is unset.
    sb.append("  principalTypeUser: ").append(principalTypeUser).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
