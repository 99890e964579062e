/*
 * Maps a JSON object of ten string properties onto private fields through Jackson, ignoring
 * unknown keys, and exposes each field through a plain getter and setter. Every field starts null
 * and stays null when its key is missing. equals, hashCode and toString all walk the ten fields in
 * the same order, so any new field belongs in all three. Nothing in the class checks formats or
 * enforces the uniqueness that some field names mention; values are stored as given.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DriverModel   {
  /**
   * Keys are matched case-sensitively to the annotation strings, such as Id and
   * ContactPhoneNumber, not to the Java field names.
   */
  @JsonProperty("Id")
  private String id = null;

  @JsonProperty("Name")
  private String name = null;

  @JsonProperty("ContactPhoneNumber")
  private String contactPhoneNumber = null;

  @JsonProperty("ContactEmailAddress")
  private String contactEmailAddress = null;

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

  public String getConiziSiteId() {
    return coniziSiteId;
  }

  public String getConiziTenantId() {
    return coniziTenantId;
  }

  public String getConiziUserId() {
    return coniziUserId;
  }

  public String getContactEmailAddress() {
    return contactEmailAddress;
  }

  public String getContactPhoneNumber() {
    return contactPhoneNumber;
  }


  /**
   * Only exact DriverModel instances can match, because of the getClass check. All ten fields are
   * then compared with null-safe Objects.equals, so two objects with every field unset are equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DriverModel driverModel = (DriverModel) o;
    return Objects.equals(this.id, driverModel.id) &&
        Objects.equals(this.name, driverModel.name) &&
        Objects.equals(this.contactPhoneNumber, driverModel.contactPhoneNumber) &&
        Objects.equals(this.contactEmailAddress, driverModel.contactEmailAddress) &&
        Objects.equals(this.uniqueEmailAddress, driverModel.uniqueEmailAddress) &&
        Objects.equals(this.uniquePhoneNumber, driverModel.uniquePhoneNumber) &&
        Objects.equals(this.uniqueExternalKey, driverModel.uniqueExternalKey) &&
        Objects.equals(this.coniziUserId, driverModel.coniziUserId) &&
        Objects.equals(this.coniziTenantId, driverModel.coniziTenantId) &&
        Objects.equals(this.coniziSiteId, driverModel.coniziSiteId);
  }

  /**
   * Uses the same 17-seed, 31-multiplier fold in the same field order as equals, with null
   * contributing 0, so equal drivers hash alike. Int overflow wraps silently.
   */
  @Override
  public int hashCode() {
    int result = 17;
    // Example: with an id of "a" and all other fields null, the result is 31*17+97 = 624 after
    // this line, then 31*624 = 19344 after name.
    result = 31 * result + (id == null ? 0 : id.hashCode());
    result = 31 * result + (name == null ? 0 : name.hashCode());
    result = 31 * result + (contactPhoneNumber == null ? 0 : contactPhoneNumber.hashCode());
    result = 31 * result + (contactEmailAddress == null ? 0 : contactEmailAddress.hashCode());
    result = 31 * result + (uniqueEmailAddress == null ? 0 : uniqueEmailAddress.hashCode());
    result = 31 * result + (uniquePhoneNumber == null ? 0 : uniquePhoneNumber.hashCode());
    result = 31 * result + (uniqueExternalKey == null ? 0 : uniqueExternalKey.hashCode());
    result = 31 * result + (coniziUserId == null ? 0 : coniziUserId.hashCode());
    result = 31 * result + (coniziTenantId == null ? 0 : coniziTenantId.hashCode());
    result = 31 * result + (coniziSiteId == null ? 0 : coniziSiteId.hashCode());
    return result;
  }


  /**
   * Prints every field one per indented line, including the contact and unique email and phone
   * values; unset fields show as null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DriverModel {\n");
    
    sb.append("  id: ").append(id).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  contactPhoneNumber: ").append(contactPhoneNumber).append("\n");
    sb.append("  contactEmailAddress: ").append(contactEmailAddress).append("\n");
    sb.append("  uniqueEmailAddress: ").append(uniqueEmailAddress).append("\n");
    sb.append("  uniquePhoneNumber: ").append(uniquePhoneNumber).append("\n");
    sb.append("  uniqueExternalKey: ").append(uniqueExternalKey).append("\n");
    sb.append("  coniziUserId: ").append(coniziUserId).append("\n");
    sb.append("  coniziTenantId: ").append(coniziTenantId).append("\n");
    sb.append("  coniziSiteId: ").append(coniziSiteId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

  /**
   * Setters store the argument as given, accepting null and empty strings. Mutating a driver that
   * is held as a hash key changes its hashCode and can hide it from lookups.
   */
  public void setConiziSiteId(String coniziSiteId) {
    this.coniziSiteId = coniziSiteId;
  }

  public void setConiziTenantId(String coniziTenantId) {
    this.coniziTenantId = coniziTenantId;
  }

  public void setConiziUserId(String coniziUserId) {
    this.coniziUserId = coniziUserId;
  }

  public void setContactEmailAddress(String contactEmailAddress) {
    this.contactEmailAddress = contactEmailAddress;
  }

  public void setContactPhoneNumber(String contactPhoneNumber) {
    this.contactPhoneNumber = contactPhoneNumber;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setUniqueEmailAddress(String uniqueEmailAddress) {
    this.uniqueEmailAddress = uniqueEmailAddress;
  }

  public void setUniqueExternalKey(String uniqueExternalKey) {
    this.uniqueExternalKey = uniqueExternalKey;
  }

  public void setUniquePhoneNumber(String uniquePhoneNumber) {
    this.uniquePhoneNumber = uniquePhoneNumber;
  }

  /**
   * Getters return the stored field directly and may return null for any key that was missing from
   * the JSON.
   */
  public String getId() {
    return id;
  }

  public String getName() {
    return name;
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
}
