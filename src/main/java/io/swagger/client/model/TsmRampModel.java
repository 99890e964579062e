/*
 * Holds one ramp record that Jackson maps to and from JSON. It has plain string identifiers and
 * contact details, a nested TsmGeolocationModel, and two lists of other model objects. Jackson
 * fills the private fields by their @JsonProperty names. Callers read and change the fields
 * through getters and setters that pass references straight through with no checks. equals,
 * hashCode and toString each walk the same ten fields in the same order, so any field added to the
 * class must be added to all three to keep equal objects hashing alike.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown JSON properties are skipped instead of making deserialization fail, so a payload with
 * extra fields still maps onto this class. No field holds those extra values, so they are lost and
 * never written back out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TsmRampModel   {

  /**
   * The JSON keys are capitalized and the Java fields are not; each annotation ties one pair
   * together. Every field starts null, so a property missing from the payload stays null.
   */
  @JsonProperty("Id")
  private String id = null;

  @JsonProperty("OwningIdentityPrincipalId")
  private String owningIdentityPrincipalId = null;

  @JsonProperty("LocationId")
  private String locationId = null;

  @JsonProperty("Name")
  private String name = null;

  @JsonProperty("ContactName")
  private String contactName = null;

  @JsonProperty("Email")
  private String email = null;

  @JsonProperty("Phone")
  private String phone = null;

  /**
   * This field is compared and hashed through TsmGeolocationModel's own equals and hashCode, so
   * ramp equality depends on how that class defines them.
   */
  @JsonProperty("Geolocation")
  private TsmGeolocationModel geolocation = null;

  /**
   * List equality goes element by element in order, so two ramps with the same entries in a
   * different order are not equal and usually hash differently.
   */
  @JsonProperty("DifferingWeeklyOpeningHours")
  private List<TsmWeeklyDateTimeIntervalModel> differingWeeklyOpeningHours = null;

  @JsonProperty("Properties")
  private List<TsmPropertyPatternMergedModel> properties = null;

  public String getId() {
    return id;
  }


  public String getOwningIdentityPrincipalId() {
    return owningIdentityPrincipalId;
  }


  public String getLocationId() {
    return locationId;
  }


  public String getName() {
    return name;
  }


  public String getContactName() {
    return contactName;
  }


  public String getEmail() {
    return email;
  }


  public String getPhone() {
    return phone;
  }


  public TsmGeolocationModel getGeolocation() {
    return geolocation;
  }


  /**
   * Returns the held list itself, so adding to it or removing from it changes this model, and also
   * its hash code if the model sits in a hash-based collection.
   */
  public List<TsmWeeklyDateTimeIntervalModel> getDifferingWeeklyOpeningHours() {
    return differingWeeklyOpeningHours;
  }


  public List<TsmPropertyPatternMergedModel> getProperties() {
    return properties;
  }


  public void setId(String value) {
    this.id = value;
  }



  public void setOwningIdentityPrincipalId(String value) {
    this.owningIdentityPrincipalId = value;
  }



  public void setLocationId(String value) {
    this.locationId = value;
  }



  public void setName(String value) {
    this.name = value;
  }



  public void setContactName(String value) {
    this.contactName = value;
  }



  public void setEmail(String value) {
    this.email = value;
  }



  public void setPhone(String value) {
    this.phone = value;
  }



  public void setGeolocation(TsmGeolocationModel value) {
    this.geolocation = value;
  }



  /**
   * Keeps a reference to the caller's list, so later changes the caller makes to that list show up
   * in this model; null is accepted.
   */
  public void setDifferingWeeklyOpeningHours(List<TsmWeeklyDateTimeIntervalModel> value) {
    this.differingWeeklyOpeningHours = value;
  }



  public void setProperties(List<TsmPropertyPatternMergedModel> value) {
    this.properties = value;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison, rather than instanceof, means an instance of a subclass is never
    // equal to a TsmRampModel, even when every field matches.
    if (o == null ||getClass() != o.getClass()) {
      return false;
    }

    final TsmRampModel tsmRamp = (TsmRampModel) o;

    // Each field is compared null-safely: two nulls match, a null against a value does not, and
    // otherwise the field's own equals decides. The && chain stops at the first mismatch.
    return 
        (id == null ? tsmRamp.id == null : id.equals(tsmRamp.id)) &&
        (owningIdentityPrincipalId == null ? tsmRamp.owningIdentityPrincipalId == null : owningIdentityPrincipalId.equals(tsmRamp.owningIdentityPrincipalId)) &&
        (locationId == null ? tsmRamp.locationId == null : locationId.equals(tsmRamp.locationId)) &&
        (name == null ? tsmRamp.name == null : name.equals(tsmRamp.name)) &&
        (contactName == null ? tsmRamp.contactName == null : contactName.equals(tsmRamp.contactName)) &&
        (email == null ? tsmRamp.email == null : email.equals(tsmRamp.email)) &&
        (phone == null ? tsmRamp.phone == null : phone.equals(tsmRamp.phone)) &&
        (geolocation == null ? tsmRamp.geolocation == null : geolocation.equals(tsmRamp.geolocation)) &&
        (differingWeeklyOpeningHours == null ? tsmRamp.differingWeeklyOpeningHours == null : differingWeeklyOpeningHours.equals(tsmRamp.differingWeeklyOpeningHours)) &&
        (properties == null ? tsmRamp.properties == null : properties.equals(tsmRamp.properties));

  }

  @Override
  public int hashCode() {
    // Starts at 17, and each field folds in as 31 times the running value plus that field's hash,
    // with a null field adding 0. This agrees with equals, which treats two nulls as equal, and
    // int overflow simply wraps.
    int _hashCode = 17;
    _hashCode = (31 * _hashCode) + (id == null ? 0: id.hashCode());
    _hashCode = (31 * _hashCode) + (owningIdentityPrincipalId == null ? 0: owningIdentityPrincipalId.hashCode());
    _hashCode = (31 * _hashCode) + (locationId == null ? 0: locationId.hashCode());
    _hashCode = (31 * _hashCode) + (name == null ? 0: name.hashCode());
    _hashCode = (31 * _hashCode) + (contactName == null ? 0: contactName.hashCode());
    _hashCode = (31 * _hashCode) + (email == null ? 0: email.hashCode());
    _hashCode = (31 * _hashCode) + (phone == null ? 0: phone.hashCode());
    _hashCode = (31 * _hashCode) + (geolocation == null ? 0: geolocation.hashCode());
    _hashCode = (31 * _hashCode) + (differingWeeklyOpeningHours == null ? 0: differingWeeklyOpeningHours.hashCode());
    _hashCode = (31 * _hashCode) + (properties == null ? 0: properties.hashCode());

    return _hashCode;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class TsmRampModel {\n");
    
    // StringBuilder.append writes a null field as the text null. Nested models and lists print
    // through their own toString, so the output can span many lines.
    sb.append("  id: ").append(id).append("\n");
    sb.append("  owningIdentityPrincipalId: ").append(owningIdentityPrincipalId).append("\n");
    sb.append("  locationId: ").append(locationId).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  contactName: ").append(contactName).append("\n");
    sb.append("  email: ").append(email).append("\n");
    sb.append("  phone: ").append(phone).append("\n");
    sb.append("  geolocation: ").append(geolocation).append("\n");
    sb.append("  differingWeeklyOpeningHours: ").append(differingWeeklyOpeningHours).append("\n");
    sb.append("  properties: ").append(properties).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
