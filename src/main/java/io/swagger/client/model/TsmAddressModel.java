/*
 * Holds a postal address, contact details and an optional nested TsmGeolocationModel, which
 * Jackson maps to and from the JSON keys Street through Geolocation. equals, hashCode and toString
 * cover all nine fields in the same order. For the nested model they call its own equals, hashCode
 * and toString, so the results of this class depend on that class.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys with no matching field are skipped during reading, so extra address properties do not cause
 * a failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TsmAddressModel  {
  
  /**
   * Every address and contact part is held as a plain string; this class checks no format, length
   * or emptiness.
   */
  @JsonProperty("Street")
  private String street = null;

  @JsonProperty("StreetNo")
  private String streetNo = null;

  @JsonProperty("CityZip")
  private String cityZip = null;

  @JsonProperty("City")
  private String city = null;

  @JsonProperty("Country")
  private String country = null;

  @JsonProperty("ContactName")
  private String contactName = null;

  @JsonProperty("Phone")
  private String phone = null;

  @JsonProperty("Email")
  private String email = null;

  /**
   * Jackson builds this from a nested JSON object; a missing key or a JSON null leaves it null.
   */
  @JsonProperty("Geolocation")
  private TsmGeolocationModel geolocation = null;


  /**
   * Get city
   * @return city
  **/
  public String getCity() {
    return city;
  }


  /**
   * Get cityZip
   * @return cityZip
  **/
  public String getCityZip() {
    return cityZip;
  }


  /**
   * Get contactName
   * @return contactName
  **/
  public String getContactName() {
    return contactName;
  }


  /**
   * Get country
   * @return country
  **/
  public String getCountry() {
    return country;
  }


  /**
   * Get email
   * @return email
  **/
  public String getEmail() {
    return email;
  }


  /**
   * Get geolocation
   * @return geolocation
  **/
  public TsmGeolocationModel getGeolocation() {
    return geolocation;
  }


  /**
   * Get phone
   * @return phone
  **/
  public String getPhone() {
    return phone;
  }


  /**
   * Get street
   * @return street
  **/
  public String getStreet() {
    return street;
  }


  /**
   * Get streetNo
   * @return streetNo
  **/
  public String getStreetNo() {
    return streetNo;
  }


  /**
   * Set city
   * @param city
  **/
  public void setCity(String city) {
    this.city = city;
  }


  /**
   * Set cityZip
   * @param cityZip
  **/
  public void setCityZip(String cityZip) {
    this.cityZip = cityZip;
  }


  /**
   * Set contactName
   * @param contactName
  **/
  public void setContactName(String contactName) {
    this.contactName = contactName;
  }


  /**
   * Set country
   * @param country
  **/
  public void setCountry(String country) {
    this.country = country;
  }


  /**
   * Set email
   * @param email
  **/
  public void setEmail(String email) {
    this.email = email;
  }


  /**
   * Set geolocation
   * @param geolocation
  **/
  public void setGeolocation(TsmGeolocationModel geolocation) {
    // The given object itself is stored, so later changes made to it through its setters show up
    // in this model's equals and hashCode.
    this.geolocation = geolocation;
  }


  /**
   * Set phone
   * @param phone
  **/
  public void setPhone(String phone) {
    this.phone = phone;
  }


  /**
   * Set street
   * @param street
  **/
  public void setStreet(String street) {
    this.street = street;
  }


  /**
   * Set streetNo
   * @param streetNo
  **/
  public void setStreetNo(String streetNo) {
    this.streetNo = streetNo;
  }



  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    // An exact class match is required, so a subclass instance is never equal.
    if (o == null || getClass() != o.getClass())
      return false;
    TsmAddressModel tsmAddressModel = (TsmAddressModel) o;
    // Fields are compared in declaration order, and the && chain stops at the first mismatch; two
    // nulls count as equal, and geolocation is compared through TsmGeolocationModel.equals.
    return (this.street == null
            ? tsmAddressModel.street == null
            : this.street.equals(tsmAddressModel.street))
        && (this.streetNo == null
            ? tsmAddressModel.streetNo == null
            : this.streetNo.equals(tsmAddressModel.streetNo))
        && (this.cityZip == null
            ? tsmAddressModel.cityZip == null
            : this.cityZip.equals(tsmAddressModel.cityZip))
        && (this.city == null
            ? tsmAddressModel.city == null
            : this.city.equals(tsmAddressModel.city))
        && (this.country == null
            ? tsmAddressModel.country == null
            : this.country.equals(tsmAddressModel.country))
        && (this.contactName == null
            ? tsmAddressModel.contactName == null
            : this.contactName.equals(tsmAddressModel.contactName))
        && (this.phone == null
            ? tsmAddressModel.phone == null
            : this.phone.equals(tsmAddressModel.phone))
        && (this.email == null
            ? tsmAddressModel.email == null
            : this.email.equals(tsmAddressModel.email))
        && (this.geolocation == null
            ? tsmAddressModel.geolocation == null
            : this.geolocation.equals(tsmAddressModel.geolocation));
  }

  @Override
  public int hashCode() {
    // Each field folds in as r = 31 * r + hash, with 0 for null; for example, with only street set
    // to "A" (hash 65), the first step gives 31 * 17 + 65 = 592, and after nine steps the int
    // wraps on overflow.
    int r = 17;
    r = 31 * r + (this.street != null ? this.street.hashCode() : 0);
    r = 31 * r + (this.streetNo != null ? this.streetNo.hashCode() : 0);
    r = 31 * r + (this.cityZip != null ? this.cityZip.hashCode() : 0);
    r = 31 * r + (this.city != null ? this.city.hashCode() : 0);
    r = 31 * r + (this.country != null ? this.country.hashCode() : 0);
    r = 31 * r + (this.contactName != null ? this.contactName.hashCode() : 0);
    r = 31 * r + (this.phone != null ? this.phone.hashCode() : 0);
    r = 31 * r + (this.email != null ? this.email.hashCode() : 0);
    // Delegates to TsmGeolocationModel.hashCode, which hashes the same three coordinates its
    // equals compares, so this stays consistent with the geolocation check in equals.
    r = 31 * r + (this.geolocation != null ? this.geolocation.hashCode() : 0);

    return r;
  }

  @Override
  public String toString() {
  StringBuilder sb = new StringBuilder();
  
  sb.append("class TsmAddressModel {\n");
  
  sb.append("  street: ").append(this.street).append("\n");
  sb.append("  streetNo: ").append(this.streetNo).append("\n");
  sb.append("  cityZip: ").append(this.cityZip).append("\n");
  sb.append("  city: ").append(this.city).append("\n");
  sb.append("  country: ").append(this.country).append("\n");
  sb.append("  contactName: ").append(this.contactName).append("\n");
  sb.append("  phone: ").append(this.phone).append("\n");
  sb.append("  email: ").append(this.email).append("\n");
  // The nested model's toString spans several lines and ends with a newline, so its block appears
  // here without extra indentation and is followed by a blank line; a null geolocation prints as
  // null.
  sb.append("  geolocation: ").append(this.geolocation).append("\n");
  sb.append("}\n");
  return sb.toString();
  }
}
