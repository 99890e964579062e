/*
 * Holds one profile record as a mutable bean that Jackson fills from JSON and that callers read or
 * change through paired getters and setters. Each private field is bound to a capitalized JSON key
 * by its annotation, and every field starts as null, so a key missing from the payload leaves its
 * field null rather than a default. No field depends on another and no call order is required; any
 * setter may run at any time. equals, hashCode and toString all walk the same 29 fields in the
 * same order, so a field added to one of them must be added to the other two to keep equal objects
 * hashing alike.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

/**
 * Unknown JSON keys are skipped during deserialization instead of failing it, so a payload
 * carrying properties this class does not declare still parses; those extra values are dropped and
 * never reach equals, hashCode or toString.
 */
@JsonIgnoreProperties(ignoreUnknown=true)


public class SuperAdminIdentityPrincipalCompanyGetProfileResult {
  /**
   * The annotation string, not the Java name, is the key matched in JSON, so "ContactPhoneNumber"
   * in the payload lands here; renaming the field leaves the wire format alone, while editing the
   * string changes which key is read and written.
   */
  @JsonProperty("ContactPhoneNumber")
  private String contactPhoneNumber = null;

  @JsonProperty("ContactEmailAddress")
  private String contactEmailAddress = null;

  /**
   * Nothing in this class enforces uniqueness or format for this or any other field; the value is
   * stored exactly as received.
   */
  @JsonProperty("UniqueEmailAddress")
  private String uniqueEmailAddress = null;

  @JsonProperty("UniquePhoneNumber")
  private String uniquePhoneNumber = null;

  @JsonProperty("UniqueUserIdentification")
  private String uniqueUserIdentification = null;

  @JsonProperty("ProfileImage")
  private String profileImage = null;

  @JsonProperty("InternalNotice")
  private String internalNotice = null;

  /**
   * Kept as a plain String, so no identifier format is parsed or checked when it is read from JSON
   * or set.
   */
  @JsonProperty("IdentityPrincipalId")
  private String identityPrincipalId = null;

  @JsonProperty("Name")
  private String name = null;

  /**
   * The address is split across five independent strings with no combined form, and nothing here
   * requires them to be filled together, so any subset may be null.
   */
  @JsonProperty("AddressStreet")
  private String addressStreet = null;

  @JsonProperty("AddressStreetNo")
  private String addressStreetNo = null;

  @JsonProperty("AddressZip")
  private String addressZip = null;

  @JsonProperty("AddressCity")
  private String addressCity = null;

  @JsonProperty("AddressCountryCode")
  private String addressCountryCode = null;

  /**
   * Free text with no list of allowed values checked here; any string from JSON or a setter is
   * kept.
   */
  @JsonProperty("Theme")
  private String theme = null;

  /**
   * A Boolean wrapper can hold null, which keeps an absent key apart from false; code that unboxes
   * the getter result into a primitive boolean throws NullPointerException when the key was
   * missing.
   */
  @JsonProperty("ChatAllowResponse")
  private Boolean chatAllowResponse = null;

  @JsonProperty("ChatAutoTranslate")
  private Boolean chatAutoTranslate = null;

  @JsonProperty("ConiziTenantId")
  private String coniziTenantId = null;

  @JsonProperty("ConiziSiteId")
  private String coniziSiteId = null;

  /**
   * Integer rather than int for the same reason: null means not supplied, which a zero would hide,
   * and no range check is made, so zero or negative values from JSON are kept as sent.
   */
  @JsonProperty("ArchiveDaysAfterCompletion")
  private Integer archiveDaysAfterCompletion = null;

  @JsonProperty("DeleteDaysAfterArchiving")
  private Integer deleteDaysAfterArchiving = null;

  @JsonProperty("DeleteDaysForGps")
  private Integer deleteDaysForGps = null;

  @JsonProperty("DiscardCompletedTours")
  private Boolean discardCompletedTours = null;

  /**
   * The unit appears only in the key name; the value is stored as a plain Integer with no
   * conversion and no bounds.
   */
  @JsonProperty("CompletedTourCacheExpiryInMinutes")
  private Integer completedTourCacheExpiryInMinutes = null;

  @JsonProperty("AutomaticClassicTourCompletion")
  private Integer automaticClassicTourCompletion = null;

  @JsonProperty("AutomaticClassicOrderCompletion")
  private Integer automaticClassicOrderCompletion = null;

  @JsonProperty("AutomaticClassicCargoListCompletion")
  private Integer automaticClassicCargoListCompletion = null;

  @JsonProperty("AutomaticConiziTourCompletion")
  private Integer automaticConiziTourCompletion = null;

  @JsonProperty("AutomaticConiziOrderCompletion")
  private Integer automaticConiziOrderCompletion = null;  

   /**
   * Get contactPhoneNumber
   * @return contactPhoneNumber
  **/
  public String getContactPhoneNumber() {
    // Returns the stored reference itself; since String is immutable, a caller cannot change this
    // object through the returned value.
    return contactPhoneNumber;
  }

  /**
   * Stores the argument without validation, trimming or format checks, so null clears the value
   * and any string is accepted as is.
   */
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
    // May return null when the JSON had no such key, as with every getter here; callers must
    // handle that before using the value.
    return profileImage;
  }

  public void setProfileImage(String profileImage) {
    this.profileImage = profileImage;
  }

   /**
   * Get internalNotice
   * @return internalNotice
  **/
  public String getInternalNotice() {
    return internalNotice;
  }

  public void setInternalNotice(String internalNotice) {
    this.internalNotice = internalNotice;
  }

   /**
   * Get identityPrincipalId
   * @return identityPrincipalId
  **/
  public String getIdentityPrincipalId() {
    return identityPrincipalId;
  }

  public void setIdentityPrincipalId(String identityPrincipalId) {
    this.identityPrincipalId = identityPrincipalId;
  }

   /**
   * Get name
   * @return name
  **/
  public String getName() {
    return name;
  }

  /**
   * Replaces the value outright; there is no change tracking, so equals and hashCode reflect the
   * new value immediately.
   */
  public void setName(String name) {
    this.name = name;
  }

   /**
   * Get addressStreet
   * @return addressStreet
  **/
  public String getAddressStreet() {
    return addressStreet;
  }

  public void setAddressStreet(String addressStreet) {
    this.addressStreet = addressStreet;
  }

   /**
   * Get addressStreetNo
   * @return addressStreetNo
  **/
  public String getAddressStreetNo() {
    return addressStreetNo;
  }

  public void setAddressStreetNo(String addressStreetNo) {
    this.addressStreetNo = addressStreetNo;
  }

   /**
   * Get addressZip
   * @return addressZip
  **/
  public String getAddressZip() {
    return addressZip;
  }

  public void setAddressZip(String addressZip) {
    this.addressZip = addressZip;
  }

   /**
   * Get addressCity
   * @return addressCity
  **/
  public String getAddressCity() {
    return addressCity;
  }

  public void setAddressCity(String addressCity) {
    this.addressCity = addressCity;
  }

   /**
   * Get addressCountryCode
   * @return addressCountryCode
  **/
  public String getAddressCountryCode() {
    return addressCountryCode;
  }

  public void setAddressCountryCode(String addressCountryCode) {
    this.addressCountryCode = addressCountryCode;
  }

   /**
   * Get theme
   * @return theme
  **/
  public String getTheme() {
    return theme;
  }

  public void setTheme(String theme) {
    this.theme = theme;
  }

   /**
   * Get chatAllowResponse
   * @return chatAllowResponse
  **/
  public Boolean getChatAllowResponse() {
    return chatAllowResponse;
  }

  /**
   * Passing null returns the field to its unset state, which equals and toString treat as a value
   * distinct from both true and false.
   */
  public void setChatAllowResponse(Boolean chatAllowResponse) {
    this.chatAllowResponse = chatAllowResponse;
  }

   /**
   * Get chatAutoTranslate
   * @return chatAutoTranslate
  **/
  public Boolean getChatAutoTranslate() {
    return chatAutoTranslate;
  }

  public void setChatAutoTranslate(Boolean chatAutoTranslate) {
    this.chatAutoTranslate = chatAutoTranslate;
  }

   /**
   * Get coniziTenantId
   * @return coniziTenantId
  **/
  public String getConiziTenantId() {
    return coniziTenantId;
  }

  public void setConiziTenantId(String coniziTenantId) {
    this.coniziTenantId = coniziTenantId;
  }

   /**
   * Get coniziSiteId
   * @return coniziSiteId
  **/
  public String getConiziSiteId() {
    return coniziSiteId;
  }

  public void setConiziSiteId(String coniziSiteId) {
    this.coniziSiteId = coniziSiteId;
  }

   /**
   * Get archiveDaysAfterCompletion
   * @return archiveDaysAfterCompletion
  **/
  public Integer getArchiveDaysAfterCompletion() {
    return archiveDaysAfterCompletion;
  }

  /**
   * Accepts any Integer, including null, zero and negatives; no limits are enforced here.
   */
  public void setArchiveDaysAfterCompletion(Integer archiveDaysAfterCompletion) {
    this.archiveDaysAfterCompletion = archiveDaysAfterCompletion;
  }

   /**
   * Get deleteDaysAfterArchiving
   * @return deleteDaysAfterArchiving
  **/
  public Integer getDeleteDaysAfterArchiving() {
    return deleteDaysAfterArchiving;
  }

  public void setDeleteDaysAfterArchiving(Integer deleteDaysAfterArchiving) {
    this.deleteDaysAfterArchiving = deleteDaysAfterArchiving;
  }

   /**
   * Get deleteDaysForGps
   * @return deleteDaysForGps
  **/
  public Integer getDeleteDaysForGps() {
    return deleteDaysForGps;
  }

  public void setDeleteDaysForGps(Integer deleteDaysForGps) {
    this.deleteDaysForGps = deleteDaysForGps;
  }

   /**
   * Get discardCompletedTours
   * @return discardCompletedTours
  **/
  public Boolean getDiscardCompletedTours() {
    return discardCompletedTours;
  }

  /**
   * Stores the flag as given; null is allowed and differs from false in equals.
   */
  public void setDiscardCompletedTours(Boolean discardCompletedTours) {
    this.discardCompletedTours = discardCompletedTours;
  }

   /**
   * Get completedTourCacheExpiryInMinutes
   * @return completedTourCacheExpiryInMinutes
  **/
  public Integer getCompletedTourCacheExpiryInMinutes() {
    return completedTourCacheExpiryInMinutes;
  }

  /**
   * No minimum or maximum is applied, so a caller passing a negative number keeps it.
   */
  public void setCompletedTourCacheExpiryInMinutes(Integer completedTourCacheExpiryInMinutes) {
    this.completedTourCacheExpiryInMinutes = completedTourCacheExpiryInMinutes;
  }

   /**
   * Get automaticClassicTourCompletion
   * @return automaticClassicTourCompletion
  **/
  public Integer getAutomaticClassicTourCompletion() {
    return automaticClassicTourCompletion;
  }

  public void setAutomaticClassicTourCompletion(Integer automaticClassicTourCompletion) {
    this.automaticClassicTourCompletion = automaticClassicTourCompletion;
  }

   /**
   * Get automaticClassicOrderCompletion
   * @return automaticClassicOrderCompletion
  **/
  public Integer getAutomaticClassicOrderCompletion() {
    return automaticClassicOrderCompletion;
  }

  public void setAutomaticClassicOrderCompletion(Integer automaticClassicOrderCompletion) {
    this.automaticClassicOrderCompletion = automaticClassicOrderCompletion;
  }

   /**
   * Get automaticClassicCargoListCompletion
   * @return automaticClassicCargoListCompletion
  **/
  public Integer getAutomaticClassicCargoListCompletion() {
    return automaticClassicCargoListCompletion;
  }

  public void setAutomaticClassicCargoListCompletion(Integer automaticClassicCargoListCompletion) {
    this.automaticClassicCargoListCompletion = automaticClassicCargoListCompletion;
  }

   /**
   * Get automaticConiziTourCompletion
   * @return automaticConiziTourCompletion
  **/
  public Integer getAutomaticConiziTourCompletion() {
    return automaticConiziTourCompletion;
  }

  public void setAutomaticConiziTourCompletion(Integer automaticConiziTourCompletion) {
    this.automaticConiziTourCompletion = automaticConiziTourCompletion;
  }

   /**
   * Get automaticConiziOrderCompletion
   * @return automaticConiziOrderCompletion
  **/
  public Integer getAutomaticConiziOrderCompletion() {
    return automaticConiziOrderCompletion;
  }

  /**
   * Last of the setters; like the others it only assigns the field and triggers nothing else.
   */
  public void setAutomaticConiziOrderCompletion(Integer automaticConiziOrderCompletion) {
    this.automaticConiziOrderCompletion = automaticConiziOrderCompletion;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // Identity shortcut: an object always equals itself, and this skips the 29 field comparisons
    // below.
    if (this == o) {
      return true;
    }
    // Comparing getClass instead of using instanceof means an instance of a subclass never equals
    // an instance of this class, which keeps equals symmetric; null is rejected here so the field
    // reads below never dereference it.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot throw ClassCastException because the class check above has already matched.
    SuperAdminIdentityPrincipalCompanyGetProfileResult superAdminIdentityPrincipalCompanyGetProfileResult = (SuperAdminIdentityPrincipalCompanyGetProfileResult) o;
    // Objects.equals counts two nulls as equal and otherwise calls the field's own equals, so two
    // newly constructed instances with no setter called compare equal; the && chain stops at the
    // first field that differs.
    return Objects.equals(this.contactPhoneNumber, superAdminIdentityPrincipalCompanyGetProfileResult.contactPhoneNumber) &&
        Objects.equals(this.contactEmailAddress, superAdminIdentityPrincipalCompanyGetProfileResult.contactEmailAddress) &&
        Objects.equals(this.uniqueEmailAddress, superAdminIdentityPrincipalCompanyGetProfileResult.uniqueEmailAddress) &&
        Objects.equals(this.uniquePhoneNumber, superAdminIdentityPrincipalCompanyGetProfileResult.uniquePhoneNumber) &&
        Objects.equals(this.uniqueUserIdentification, superAdminIdentityPrincipalCompanyGetProfileResult.uniqueUserIdentification) &&
        Objects.equals(this.profileImage, superAdminIdentityPrincipalCompanyGetProfileResult.profileImage) &&
        Objects.equals(this.internalNotice, superAdminIdentityPrincipalCompanyGetProfileResult.internalNotice) &&
        Objects.equals(this.identityPrincipalId, superAdminIdentityPrincipalCompanyGetProfileResult.identityPrincipalId) &&
        Objects.equals(this.name, superAdminIdentityPrincipalCompanyGetProfileResult.name) &&
        Objects.equals(this.addressStreet, superAdminIdentityPrincipalCompanyGetProfileResult.addressStreet) &&
        Objects.equals(this.addressStreetNo, superAdminIdentityPrincipalCompanyGetProfileResult.addressStreetNo) &&
        Objects.equals(this.addressZip, superAdminIdentityPrincipalCompanyGetProfileResult.addressZip) &&
        Objects.equals(this.addressCity, superAdminIdentityPrincipalCompanyGetProfileResult.addressCity) &&
        Objects.equals(this.addressCountryCode, superAdminIdentityPrincipalCompanyGetProfileResult.addressCountryCode) &&
        Objects.equals(this.theme, superAdminIdentityPrincipalCompanyGetProfileResult.theme) &&
        Objects.equals(this.chatAllowResponse, superAdminIdentityPrincipalCompanyGetProfileResult.chatAllowResponse) &&
        Objects.equals(this.chatAutoTranslate, superAdminIdentityPrincipalCompanyGetProfileResult.chatAutoTranslate) &&
        Objects.equals(this.coniziTenantId, superAdminIdentityPrincipalCompanyGetProfileResult.coniziTenantId) &&
        Objects.equals(this.coniziSiteId, superAdminIdentityPrincipalCompanyGetProfileResult.coniziSiteId) &&
        Objects.equals(this.archiveDaysAfterCompletion, superAdminIdentityPrincipalCompanyGetProfileResult.archiveDaysAfterCompletion) &&
        Objects.equals(this.deleteDaysAfterArchiving, superAdminIdentityPrincipalCompanyGetProfileResult.deleteDaysAfterArchiving) &&
        Objects.equals(this.deleteDaysForGps, superAdminIdentityPrincipalCompanyGetProfileResult.deleteDaysForGps) &&
        Objects.equals(this.discardCompletedTours, superAdminIdentityPrincipalCompanyGetProfileResult.discardCompletedTours) &&
        Objects.equals(this.completedTourCacheExpiryInMinutes, superAdminIdentityPrincipalCompanyGetProfileResult.completedTourCacheExpiryInMinutes) &&
        Objects.equals(this.automaticClassicTourCompletion, superAdminIdentityPrincipalCompanyGetProfileResult.automaticClassicTourCompletion) &&
        Objects.equals(this.automaticClassicOrderCompletion, superAdminIdentityPrincipalCompanyGetProfileResult.automaticClassicOrderCompletion) &&
        Objects.equals(this.automaticClassicCargoListCompletion, superAdminIdentityPrincipalCompanyGetProfileResult.automaticClassicCargoListCompletion) &&
        Objects.equals(this.automaticConiziTourCompletion, superAdminIdentityPrincipalCompanyGetProfileResult.automaticConiziTourCompletion) &&
        Objects.equals(this.automaticConiziOrderCompletion, superAdminIdentityPrincipalCompanyGetProfileResult.automaticConiziOrderCompletion);
  }

  /**
   * Must stay consistent with equals: it folds in exactly the fields equals compares, so equal
   * objects always produce the same hash.
   */
  @Override
  public int hashCode() {
    // Seed 17 and multiplier 31 fold each field in turn, and Objects.hashCode gives 0 for null;
    // with both contact fields null the first two steps give 31*17+0 = 527, then 31*527+0 = 16337.
    int result = 17;
    // Order matters: the same value placed in a different field generally yields a different hash,
    // because each earlier result is multiplied by 31 once more per later field.
    result = 31 * result + Objects.hashCode(contactPhoneNumber);
    result = 31 * result + Objects.hashCode(contactEmailAddress);
    result = 31 * result + Objects.hashCode(uniqueEmailAddress);
    result = 31 * result + Objects.hashCode(uniquePhoneNumber);
    result = 31 * result + Objects.hashCode(uniqueUserIdentification);
    result = 31 * result + Objects.hashCode(profileImage);
    result = 31 * result + Objects.hashCode(internalNotice);
    result = 31 * result + Objects.hashCode(identityPrincipalId);
    result = 31 * result + Objects.hashCode(name);
    result = 31 * result + Objects.hashCode(addressStreet);
    result = 31 * result + Objects.hashCode(addressStreetNo);
    result = 31 * result + Objects.hashCode(addressZip);
    result = 31 * result + Objects.hashCode(addressCity);
    result = 31 * result + Objects.hashCode(addressCountryCode);
    result = 31 * result + Objects.hashCode(theme);
    result = 31 * result + Objects.hashCode(chatAllowResponse);
    result = 31 * result + Objects.hashCode(chatAutoTranslate);
    result = 31 * result + Objects.hashCode(coniziTenantId);
    result = 31 * result + Objects.hashCode(coniziSiteId);
    // Integer hash is the int value itself, so a null and a stored 0 both add 0 at this step;
    // equals still tells them apart, which hashCode does not need to do.
    result = 31 * result + Objects.hashCode(archiveDaysAfterCompletion);
    result = 31 * result + Objects.hashCode(deleteDaysAfterArchiving);
    result = 31 * result + Objects.hashCode(deleteDaysForGps);
    result = 31 * result + Objects.hashCode(discardCompletedTours);
    result = 31 * result + Objects.hashCode(completedTourCacheExpiryInMinutes);
    result = 31 * result + Objects.hashCode(automaticClassicTourCompletion);
    result = 31 * result + Objects.hashCode(automaticClassicOrderCompletion);
    result = 31 * result + Objects.hashCode(automaticClassicCargoListCompletion);
    result = 31 * result + Objects.hashCode(automaticConiziTourCompletion);
    // int overflow in these repeated multiplications wraps around silently, which is acceptable
    // for a hash code and cannot throw.
    result = 31 * result + Objects.hashCode(automaticConiziOrderCompletion);
    // The result depends only on field values, so changing any field after the object is placed in
    // a HashSet or used as a HashMap key leaves it filed under its old hash.
    return result;
  }


  @Override
  public String toString()  {
    // Builds a multi-line dump that starts with the class name and then writes one indented "name:
    // value" line per field, in declaration order.
    StringBuilder sb = new StringBuilder();
    sb.append("class SuperAdminIdentityPrincipalCompanyGetProfileResult {\n");
    
    // StringBuilder.append writes the text "null" for an unset field, so printing never throws on
    // nulls, and an unset field looks the same as one holding the string "null".
    sb.append("  contactPhoneNumber: ").append(contactPhoneNumber).append("\n");
    sb.append("  contactEmailAddress: ").append(contactEmailAddress).append("\n");
    sb.append("  uniqueEmailAddress: ").append(uniqueEmailAddress).append("\n");
    sb.append("  uniquePhoneNumber: ").append(uniquePhoneNumber).append("\n");
    sb.append("  uniqueUserIdentification: ").append(uniqueUserIdentification).append("\n");
    sb.append("  profileImage: ").append(profileImage).append("\n");
    // Values are appended as-is, with no quoting or escaping, so a value containing a newline
    // spans several lines of the output.
    sb.append("  internalNotice: ").append(internalNotice).append("\n");
    sb.append("  identityPrincipalId: ").append(identityPrincipalId).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  addressStreet: ").append(addressStreet).append("\n");
    sb.append("  addressStreetNo: ").append(addressStreetNo).append("\n");
    sb.append("  addressZip: ").append(addressZip).append("\n");
    sb.append("  addressCity: ").append(addressCity).append("\n");
    sb.append("  addressCountryCode: ").append(addressCountryCode).append("\n");
    sb.append("  theme: ").append(theme).append("\n");
    // Boolean and Integer fields print through their own toString, giving "true", "false" or
    // digits, or "null" when unset.
    sb.append("  chatAllowResponse: ").append(chatAllowResponse).append("\n");
    sb.append("  chatAutoTranslate: ").append(chatAutoTranslate).append("\n");
    sb.append("  coniziTenantId: ").append(coniziTenantId).append("\n");
    sb.append("  coniziSiteId: ").append(coniziSiteId).append("\n");
    sb.append("  archiveDaysAfterCompletion: ").append(archiveDaysAfterCompletion).append("\n");
    sb.append("  deleteDaysAfterArchiving: ").append(deleteDaysAfterArchiving).append("\n");
    sb.append("  deleteDaysForGps: ").append(deleteDaysForGps).append("\n");
    sb.append("  discardCompletedTours: ").append(discardCompletedTours).append("\n");
    sb.append("  completedTourCacheExpiryInMinutes: ").append(completedTourCacheExpiryInMinutes).append("\n");
    sb.append("  automaticClassicTourCompletion: ").append(automaticClassicTourCompletion).append("\n");
    sb.append("  automaticClassicOrderCompletion: ").append(automaticClassicOrderCompletion).append("\n");
    sb.append("  automaticClassicCargoListCompletion: ").append(automaticClassicCargoListCompletion).append("\n");
    sb.append("  automaticConiziTourCompletion: ").append(automaticConiziTourCompletion).append("\n");
    sb.append("  automaticConiziOrderCompletion: ").append(automaticConiziOrderCompletion).append("\n");
    // The closing brace line also ends with a newline, so several dumps joined together each start
    // on a fresh line.
    sb.append("}\n");    
    return sb.toString();
  }
}
