/*
 * Holds one user's profile values (names, contact and unique phone and email values, a user
 * identification, a profile image string and an internal notice) as a mutable object that Jackson
 * reads from and writes to JSON. Jackson creates it through the no-argument constructor and fills
 * each private field under its capitalized JSON key, such as Firstname. The getters and setters
 * read and replace those fields directly, with no checks. The equals, hashCode and toString
 * methods walk the same nine fields in the same order, so a field added later must be added to all
 * three to keep them consistent.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the incoming JSON that match no mapped property are skipped instead of raising an error,
 * so a payload with extra properties still maps and only the known fields are filled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalUserProfile {

    /**
     * Leaves every field null; Jackson needs this public no-argument constructor to create the
     * object before it fills the fields.
     */
    public IdentityPrincipalUserProfile() {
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
     * from null, and equals treats the two as different values.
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
     * Gets or sets the contact phone number.
     */
    @JsonProperty("ContactPhoneNumber")
    private String contactPhoneNumber = null;


    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }


    /**
     * The contact and unique phone fields are independent; setting one never changes the other,
     * and nothing here keeps them in step.
     */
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


    /**
     * As with the phone values, the contact and unique email fields are set separately and nothing
     * here checks their format.
     */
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
     * Gets or sets the profile image.
     */
    @JsonProperty("ProfileImage")
    private String profileImage = null;


    public String getProfileImage() {
        return profileImage;
    }


    /**
     * The image is kept as an opaque string; no decoding, size check or conversion happens in this
     * class.
     */
    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }



    /**
     * Gets or sets the internal notice.
     */
    @JsonProperty("InternalNotice")
    private String internalNotice = null;


    public String getInternalNotice() {
        return internalNotice;
    }


    /**
     * This value is included in toString, so its text appears wherever the object is printed or
     * logged.
     */
    public void setInternalNotice(String internalNotice) {
        this.internalNotice = internalNotice;
    }





  /**
   * Returns true only when o is exactly this class (getClass, so a subclass instance never
   * matches) and each of the nine fields is either null on both sides or equal by String.equals;
   * the && chain stops at the first mismatch.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityPrincipalUserProfile identityPrincipalUserProfile = (IdentityPrincipalUserProfile) o;
    // Each clause tests this side for null first so no equals call is made on a null field; for
    // example firstname null against "Ann" gives false, while null against null moves on to
    // lastname.
    return (this.firstname == null ? identityPrincipalUserProfile.firstname == null : this.firstname.equals(identityPrincipalUserProfile.firstname)) &&
        (this.lastname == null ? identityPrincipalUserProfile.lastname == null : this.lastname.equals(identityPrincipalUserProfile.lastname)) &&
        (this.contactPhoneNumber == null ? identityPrincipalUserProfile.contactPhoneNumber == null : this.contactPhoneNumber.equals(identityPrincipalUserProfile.contactPhoneNumber)) &&
        (this.uniquePhoneNumber == null ? identityPrincipalUserProfile.uniquePhoneNumber == null : this.uniquePhoneNumber.equals(identityPrincipalUserProfile.uniquePhoneNumber)) &&
        (this.contactEmailAddress == null ? identityPrincipalUserProfile.contactEmailAddress == null : this.contactEmailAddress.equals(identityPrincipalUserProfile.contactEmailAddress)) &&
        (this.uniqueEmailAddress == null ? identityPrincipalUserProfile.uniqueEmailAddress == null : this.uniqueEmailAddress.equals(identityPrincipalUserProfile.uniqueEmailAddress)) &&
        (this.uniqueUserIdentification == null ? identityPrincipalUserProfile.uniqueUserIdentification == null : this.uniqueUserIdentification.equals(identityPrincipalUserProfile.uniqueUserIdentification)) &&
        (this.profileImage == null ? identityPrincipalUserProfile.profileImage == null : this.profileImage.equals(identityPrincipalUserProfile.profileImage)) &&
        (this.internalNotice == null ? identityPrincipalUserProfile.internalNotice == null : this.internalNotice.equals(identityPrincipalUserProfile.internalNotice));
  }

  /**
   * Starts at 17 and, for each field in the equals order, multiplies by 31 and adds that field's
   * hash, or 0 when it is null, so objects equal under equals get the same code. The int
   * arithmetic wraps on overflow without error. Because every field is mutable, changing one after
   * the object is stored in a HashSet or used as a HashMap key changes its hash and the collection
   * can no longer find it.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (firstname == null? 0: firstname.hashCode());
    result = 31 * result + (lastname == null? 0: lastname.hashCode());
    result = 31 * result + (contactPhoneNumber == null? 0: contactPhoneNumber.hashCode());
    result = 31 * result + (uniquePhoneNumber == null? 0: uniquePhoneNumber.hashCode());
    result = 31 * result + (contactEmailAddress == null? 0: contactEmailAddress.hashCode());
    result = 31 * result + (uniqueEmailAddress == null? 0: uniqueEmailAddress.hashCode());
    result = 31 * result + (uniqueUserIdentification == null? 0: uniqueUserIdentification.hashCode());
    result = 31 * result + (profileImage == null? 0: profileImage.hashCode());
    result = 31 * result + (internalNotice == null? 0: internalNotice.hashCode());
    return result;
  }

  /**
   * Builds a header line, then one line per field written as two spaces, the name, a colon and the
   * value, then a closing brace; StringBuilder writes the text null for any unset field.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalUserProfile {\n");
    
    sb.append("  firstname: ").append(firstname).append("\n");
    sb.append("  lastname: ").append(lastname).append("\n");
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

}
