/*
 * Holds the full profile of an identity principal as a mutable object that Jackson reads from and
 * writes to JSON: name parts and a separate Name, principal and external identifiers, contact and
 * unique phone and email values, profile image references, two Integer codes and a nested
 * working-hours object. A WorkingHours JSON object maps into an
 * IdentityPrincipalWorkingHoursResult, which in turn holds the list of working-hour ranges, so one
 * read fills a three-level tree. The equals, hashCode and toString methods cover the same fifteen
 * fields in the same order and hand the nested object to its own methods. The getters and setters
 * do no checks, so null means the key was absent or set to null.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the incoming JSON that match no mapped property are skipped instead of raising an error,
 * so extra properties in a payload do not stop the other fields from mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalUserProfileResult {

    /**
     * Leaves every field null, including the nested working hours; Jackson uses this public
     * no-argument constructor before it fills the fields.
     */
    public IdentityPrincipalUserProfileResult() {
    }

    /**
     * Gets or sets the firstname.
     */
    @JsonProperty("Firstname")
    private String firstname = null;


    public String getFirstname() {
        return firstname;
    }


    /**
     * Stores the value as given, with no trimming or validation; an empty string stays distinct
     * from null under equals.
     */
    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }



    /**
     * Gets or sets the lastname.
     */
    @JsonProperty("Lastname")
    private String lastname = null;


    public String getLastname() {
        return lastname;
    }


    public void setLastname(String lastname) {
        this.lastname = lastname;
    }



    /**
     * Gets or sets the principal identification.
     */
    @JsonProperty("PrincipalId")
    private String principalId = null;


    public String getPrincipalId() {
        return principalId;
    }


    /**
     * The identifier is kept as plain text; nothing here checks its format or that it is present.
     */
    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }



    /**
     * Gets or sets the name.
     */
    @JsonProperty("Name")
    private String name = null;


    public String getName() {
        return name;
    }


    /**
     * Name is a separate field from firstname and lastname; no method here derives one from the
     * others, so setting the parts leaves Name unchanged.
     */
    public void setName(String name) {
        this.name = name;
    }



    /**
     * Gets or sets the contact phone number.
     */
    @JsonProperty("ContactPhoneNumber")
    private String contactPhoneNumber = null;


    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }


    public void setContactPhoneNumber(String contactPhoneNumber) {
        this.contactPhoneNumber = contactPhoneNumber;
    }



    /**
     * Gets or sets the unique phone number.
     */
    @JsonProperty("UniquePhoneNumber")
    private String uniquePhoneNumber = null;


    public String getUniquePhoneNumber() {
        return uniquePhoneNumber;
    }


    public void setUniquePhoneNumber(String uniquePhoneNumber) {
        this.uniquePhoneNumber = uniquePhoneNumber;
    }



    /**
     * Gets or sets the contact email address.
     */
    @JsonProperty("ContactEmailAddress")
    private String contactEmailAddress = null;


    public String getContactEmailAddress() {
        return contactEmailAddress;
    }


    public void setContactEmailAddress(String contactEmailAddress) {
        this.contactEmailAddress = contactEmailAddress;
    }



    /**
     * Gets or sets the unique email address.
     */
    @JsonProperty("UniqueEmailAddress")
    private String uniqueEmailAddress = null;


    public String getUniqueEmailAddress() {
        return uniqueEmailAddress;
    }


    public void setUniqueEmailAddress(String uniqueEmailAddress) {
        this.uniqueEmailAddress = uniqueEmailAddress;
    }



    /**
     * Gets or sets the unique user identification.
     */
    @JsonProperty("UniqueUserIdentification")
    private String uniqueUserIdentification = null;


    public String getUniqueUserIdentification() {
        return uniqueUserIdentification;
    }


    public void setUniqueUserIdentification(String uniqueUserIdentification) {
        this.uniqueUserIdentification = uniqueUserIdentification;
    }



    /**
     * Gets or sets the unique external key.
     */
    @JsonProperty("UniqueExternalKey")
    private String uniqueExternalKey = null;


    public String getUniqueExternalKey() {
        return uniqueExternalKey;
    }


    /**
     * Kept as received text and compared by exact String.equals, so values that differ only in
     * letter case count as different.
     */
    public void setUniqueExternalKey(String uniqueExternalKey) {
        this.uniqueExternalKey = uniqueExternalKey;
    }



    /**
     * Gets or sets the profile image thumbnail.
     */
    @JsonProperty("ProfileImageThumbnail")
    private String profileImageThumbnail = null;


    public String getProfileImageThumbnail() {
        return profileImageThumbnail;
    }


    /**
     * The thumbnail and the image file identification are separate fields; setting one never
     * clears or updates the other.
     */
    public void setProfileImageThumbnail(String profileImageThumbnail) {
        this.profileImageThumbnail = profileImageThumbnail;
    }



    /**
     * Gets or sets the identification of the profile image.
     */
    @JsonProperty("ProfileImageFileId")
    private String profileImageFileId = null;


    public String getProfileImageFileId() {
        return profileImageFileId;
    }


    public void setProfileImageFileId(String profileImageFileId) {
        this.profileImageFileId = profileImageFileId;
    }



    /**
     * Gets or sets the type.
     */
    @JsonProperty("PrincipalType")
    private Integer principalType = null;


    /**
     * Returns the boxed Integer, which is null when unset; assigning it to an int unboxes it and
     * throws NullPointerException in that case.
     */
    public  Integer getPrincipalType() {
        return principalType;
    }


    /**
     * Accepts any Integer, with no range or known-value check; what each number means is defined
     * outside this class.
     */
    public void setPrincipalType(Integer principalType) {
        this.principalType = principalType;
    }



    /**
     * Gets or sets the state.
     */
    @JsonProperty("PrincipalState")
    private Integer principalState = null;


    /**
     * The same null-unboxing rule as for the principal type applies here.
     */
    public  Integer getPrincipalState() {
        return principalState;
    }


    public void setPrincipalState(Integer principalState) {
        this.principalState = principalState;
    }



    /**
     * Gets or sets the working hours.
     */
    @JsonProperty("WorkingHours")
    private IdentityPrincipalWorkingHoursResult workingHours = null;


    /**
     * Returns the held object itself, not a copy, so changes made through it show up in this
     * result and in its equals and hashCode.
     */
    public IdentityPrincipalWorkingHoursResult getWorkingHours() {
        return workingHours;
    }


    /**
     * Stores the reference as given, so one working-hours instance can be shared by several
     * results and a change to it shows in all of them.
     */
    public void setWorkingHours(IdentityPrincipalWorkingHoursResult workingHours) {
        this.workingHours = workingHours;
    }





  /**
   * Returns true only for another instance of exactly this class whose fifteen fields match
   * pairwise, with null matching only null.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityPrincipalUserProfileResult identityPrincipalUserProfileResult = (IdentityPrincipalUserProfileResult) o;
    // The Integer fields compare by value through Integer.equals, so two separately boxed 200
    // values are equal even though == on them could be false; workingHours compares through
    // IdentityPrincipalWorkingHoursResult.equals, which checks its identifier and its list.
    return (this.firstname == null ? identityPrincipalUserProfileResult.firstname == null : this.firstname.equals(identityPrincipalUserProfileResult.firstname)) &&
        (this.lastname == null ? identityPrincipalUserProfileResult.lastname == null : this.lastname.equals(identityPrincipalUserProfileResult.lastname)) &&
        (this.principalId == null ? identityPrincipalUserProfileResult.principalId == null : this.principalId.equals(identityPrincipalUserProfileResult.principalId)) &&
        (this.name == null ? identityPrincipalUserProfileResult.name == null : this.name.equals(identityPrincipalUserProfileResult.name)) &&
        (this.contactPhoneNumber == null ? identityPrincipalUserProfileResult.contactPhoneNumber == null : this.contactPhoneNumber.equals(identityPrincipalUserProfileResult.contactPhoneNumber)) &&
        (this.uniquePhoneNumber == null ? identityPrincipalUserProfileResult.uniquePhoneNumber == null : this.uniquePhoneNumber.equals(identityPrincipalUserProfileResult.uniquePhoneNumber)) &&
        (this.contactEmailAddress == null ? identityPrincipalUserProfileResult.contactEmailAddress == null : this.contactEmailAddress.equals(identityPrincipalUserProfileResult.contactEmailAddress)) &&
        (this.uniqueEmailAddress == null ? identityPrincipalUserProfileResult.uniqueEmailAddress == null : this.uniqueEmailAddress.equals(identityPrincipalUserProfileResult.uniqueEmailAddress)) &&
        (this.uniqueUserIdentification == null ? identityPrincipalUserProfileResult.uniqueUserIdentification == null : this.uniqueUserIdentification.equals(identityPrincipalUserProfileResult.uniqueUserIdentification)) &&
        (this.uniqueExternalKey == null ? identityPrincipalUserProfileResult.uniqueExternalKey == null : this.uniqueExternalKey.equals(identityPrincipalUserProfileResult.uniqueExternalKey)) &&
        (this.profileImageThumbnail == null ? identityPrincipalUserProfileResult.profileImageThumbnail == null : this.profileImageThumbnail.equals(identityPrincipalUserProfileResult.profileImageThumbnail)) &&
        (this.profileImageFileId == null ? identityPrincipalUserProfileResult.profileImageFileId == null : this.profileImageFileId.equals(identityPrincipalUserProfileResult.profileImageFileId)) &&
        (this.principalType == null ? identityPrincipalUserProfileResult.principalType == null : this.principalType.equals(identityPrincipalUserProfileResult.principalType)) &&
        (this.principalState == null ? identityPrincipalUserProfileResult.principalState == null : this.principalState.equals(identityPrincipalUserProfileResult.principalState)) &&
        (this.workingHours == null ? identityPrincipalUserProfileResult.workingHours == null : this.workingHours.equals(identityPrincipalUserProfileResult.workingHours));
  }

  /**
   * Uses the same 17-then-31 scheme over the fields in equals order, so equal objects hash alike;
   * because the nested working hours add their own hash, which includes their list, changing that
   * list later changes this result's hash too.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (firstname == null? 0: firstname.hashCode());
    result = 31 * result + (lastname == null? 0: lastname.hashCode());
    result = 31 * result + (principalId == null? 0: principalId.hashCode());
    result = 31 * result + (name == null? 0: name.hashCode());
    result = 31 * result + (contactPhoneNumber == null? 0: contactPhoneNumber.hashCode());
    result = 31 * result + (uniquePhoneNumber == null? 0: uniquePhoneNumber.hashCode());
    result = 31 * result + (contactEmailAddress == null? 0: contactEmailAddress.hashCode());
    result = 31 * result + (uniqueEmailAddress == null? 0: uniqueEmailAddress.hashCode());
    result = 31 * result + (uniqueUserIdentification == null? 0: uniqueUserIdentification.hashCode());
    result = 31 * result + (uniqueExternalKey == null? 0: uniqueExternalKey.hashCode());
    result = 31 * result + (profileImageThumbnail == null? 0: profileImageThumbnail.hashCode());
    result = 31 * result + (profileImageFileId == null? 0: profileImageFileId.hashCode());
    // Integer.hashCode is the int value itself, so a principalType of 3 adds 3 here and, after the
    // two later multiplications by 31, contributes 3 × 961 = 2883 to the final sum, modulo int
    // overflow.
    result = 31 * result + (principalType == null? 0: principalType.hashCode());
    result = 31 * result + (principalState == null? 0: principalState.hashCode());
    result = 31 * result + (workingHours == null? 0: workingHours.hashCode());
    return result;
  }

  /**
   * Writes one line per field between a header and a closing brace; the nested working hours print
   * through their own multi-line toString, which follows "  workingHours: " without extra
   * indentation, and an unset field prints as null.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalUserProfileResult {\n");
    
    sb.append("  firstname: ").append(firstname).append("\n");
    sb.append("  lastname: ").append(lastname).append("\n");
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
    sb.append("  workingHours: ").append(workingHours).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

}
