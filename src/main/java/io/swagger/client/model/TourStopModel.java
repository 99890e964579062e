/*
 * Holds one stop of a tour as a mutable bean that Jackson fills from JSON and that callers read or
 * change through plain getters and setters. It holds an id, address parts, coordinates, a
 * position, a reference number, eight timestamps and a type code. Jackson writes the annotated
 * fields directly, and any field missing from the input stays null. equals, hashCode and toString
 * all walk the same twenty fields in the same order, so two stops with equal values compare equal
 * and hash alike. No method checks a value or relates one field to another.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

/**
 * Keys in the incoming JSON that match no annotated field are skipped instead of failing the whole
 * read, so extra server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class TourStopModel {
  @JsonProperty("TourStopId")
  private Integer tourStopId = null;

  @JsonProperty("StreetAndNo")
  private String streetAndNo = null;

  @JsonProperty("Country")
  private String country = null;

  @JsonProperty("Zip")
  private String zip = null;

  @JsonProperty("City")
  private String city = null;

  @JsonProperty("Address")
  private String address = null;

  @JsonProperty("Contact")
  private String contact = null;

  /**
   * Latitude and longitude are boxed Doubles so that a missing value stays null rather than
   * becoming 0.0; neither the field nor its setter restricts the range.
   */
  @JsonProperty("Latitude")
  private Double latitude = null;

  @JsonProperty("Longitude")
  private Double longitude = null;

  @JsonProperty("TourStopPosition")
  private Integer tourStopPosition = null;

  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;

  /**
   * Every Date field is read through JsonUtil.MultiDateDeserializer instead of Jackson's default
   * Date handling, so what timestamp text is accepted is decided there, not in this class.
   */
  @JsonProperty("TsEstimatedApproachingStart")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date tsEstimatedApproachingStart = null;

  @JsonProperty("TsEstimatedArrival")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date tsEstimatedArrival = null;

  @JsonProperty("TsEstimatedDeparture")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date tsEstimatedDeparture = null;

  @JsonProperty("TsActualApproachingStart")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date tsActualApproachingStart = null;

  @JsonProperty("TsActualArrival")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date tsActualArrival = null;

  @JsonProperty("TsActualDeparture")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date tsActualDeparture = null;

  /**
   * TsPlannedArrivalFrom and TsPlannedArrivalTo are stored independently; nothing here requires
   * From to precede To or both to be present.
   */
  @JsonProperty("TsPlannedArrivalFrom")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date tsPlannedArrivalFrom = null;

  @JsonProperty("TsPlannedArrivalTo")
  @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
  private Date tsPlannedArrivalTo = null;

  /**
   * The stop type is kept as a raw Integer code with no mapping to named values in this class.
   */
  @JsonProperty("StopType")
  private Integer stopType = null;

  /**
   * Gets tourStopId
   *
   * @return tourStopId
   **/
  public Integer getTourStopId() {
    // Getters return the stored reference; for the Date fields that is the same mutable object
    // held by the model, so changing it changes this stop as well.
    return tourStopId;
  }

  public void setTourStopId(Integer tourStopId) {
    // Setters accept any value, null included, with no validation, and overwrite what Jackson or
    // an earlier call stored.
    this.tourStopId = tourStopId;
  }

  /**
   * Gets streetAndNo
   *
   * @return streetAndNo
   **/
  public String getStreetAndNo() {
    return streetAndNo;
  }

  public void setStreetAndNo(String streetAndNo) {
    this.streetAndNo = streetAndNo;
  }

  /**
   * Gets country
   *
   * @return country
   **/
  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  /**
   * Gets zip
   *
   * @return zip
   **/
  public String getZip() {
    return zip;
  }

  public void setZip(String zip) {
    this.zip = zip;
  }

  /**
   * Gets city
   *
   * @return city
   **/
  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  /**
   * Gets address
   *
   * @return address
   **/
  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  /**
   * Gets contact
   *
   * @return contact
   **/
  public String getContact() {
    return contact;
  }

  public void setContact(String contact) {
    this.contact = contact;
  }

  /**
   * Gets latitude
   *
   * @return latitude
   **/
  public Double getLatitude() {
    return latitude;
  }

  public void setLatitude(Double latitude) {
    // Storing a new coordinate changes hashCode, so an instance should not be modified while it
    // sits in a hash-based set or map key.
    this.latitude = latitude;
  }

  /**
   * Gets longitude
   *
   * @return longitude
   **/
  public Double getLongitude() {
    return longitude;
  }

  public void setLongitude(Double longitude) {
    this.longitude = longitude;
  }

  /**
   * Gets tourStopPosition
   *
   * @return tourStopPosition
   **/
  public Integer getTourStopPosition() {
    return tourStopPosition;
  }

  public void setTourStopPosition(Integer tourStopPosition) {
    this.tourStopPosition = tourStopPosition;
  }

  /**
   * Gets referenceNumber
   *
   * @return referenceNumber
   **/
  public String getReferenceNumber() {
    return referenceNumber;
  }

  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }

  /**
   * Gets tsEstimatedApproachingStart
   *
   * @return tsEstimatedApproachingStart
   **/
  public Date getTsEstimatedApproachingStart() {
    return tsEstimatedApproachingStart;
  }

  public void setTsEstimatedApproachingStart(Date tsEstimatedApproachingStart) {
    // The given Date is kept as-is, not copied, so later changes the caller makes to that Date
    // object show up in this model and in its equals and hashCode.
    this.tsEstimatedApproachingStart = tsEstimatedApproachingStart;
  }

  /**
   * Gets tsEstimatedArrival
   *
   * @return tsEstimatedArrival
   **/
  public Date getTsEstimatedArrival() {
    return tsEstimatedArrival;
  }

  public void setTsEstimatedArrival(Date tsEstimatedArrival) {
    this.tsEstimatedArrival = tsEstimatedArrival;
  }

  /**
   * Gets tsEstimatedDeparture
   *
   * @return tsEstimatedDeparture
   **/
  public Date getTsEstimatedDeparture() {
    return tsEstimatedDeparture;
  }

  public void setTsEstimatedDeparture(Date tsEstimatedDeparture) {
    this.tsEstimatedDeparture = tsEstimatedDeparture;
  }

  /**
   * Gets tsActualApproachingStart
   *
   * @return tsActualApproachingStart
   **/
  public Date getTsActualApproachingStart() {
    return tsActualApproachingStart;
  }

  public void setTsActualApproachingStart(Date tsActualApproachingStart) {
    this.tsActualApproachingStart = tsActualApproachingStart;
  }

  /**
   * Gets tsActualArrival
   *
   * @return tsActualArrival
   **/
  public Date getTsActualArrival() {
    return tsActualArrival;
  }

  public void setTsActualArrival(Date tsActualArrival) {
    this.tsActualArrival = tsActualArrival;
  }

  /**
   * Gets tsActualDeparture
   *
   * @return tsActualDeparture
   **/
  public Date getTsActualDeparture() {
    return tsActualDeparture;
  }

  public void setTsActualDeparture(Date tsActualDeparture) {
    this.tsActualDeparture = tsActualDeparture;
  }

  /**
   * Gets tsPlannedArrivalFrom
   *
   * @return tsPlannedArrivalFrom
   **/
  public Date getTsPlannedArrivalFrom() {
    return tsPlannedArrivalFrom;
  }

  public void setTsPlannedArrivalFrom(Date tsPlannedArrivalFrom) {
    this.tsPlannedArrivalFrom = tsPlannedArrivalFrom;
  }

  /**
   * Gets tsPlannedArrivalTo
   *
   * @return tsPlannedArrivalTo
   **/
  public Date getTsPlannedArrivalTo() {
    return tsPlannedArrivalTo;
  }

  public void setTsPlannedArrivalTo(Date tsPlannedArrivalTo) {
    this.tsPlannedArrivalTo = tsPlannedArrivalTo;
  }

  /**
   * Gets stopType
   *
   * @return stopType
   **/
  public Integer getStopType() {
    return stopType;
  }

  public void setStopType(Integer stopType) {
    this.stopType = stopType;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // Same reference is equal at once, skipping the twenty field comparisons.
    if (this == o) {
      return true;
    }
    // getClass is compared rather than using instanceof, so an instance of a subclass is never
    // equal to a plain TourStopModel even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TourStopModel tourStopModel = (TourStopModel) o;
    // Compares all twenty fields with Objects.equals, so two nulls match and null never matches a
    // value; Date compares by millisecond value, and Double.equals treats NaN as equal to NaN but
    // 0.0 and -0.0 as different.
    return Objects.equals(this.tourStopId, tourStopModel.tourStopId) &&
            Objects.equals(this.streetAndNo, tourStopModel.streetAndNo) &&
            Objects.equals(this.country, tourStopModel.country) &&
            Objects.equals(this.zip, tourStopModel.zip) &&
            Objects.equals(this.city, tourStopModel.city) &&
            Objects.equals(this.address, tourStopModel.address) &&
            Objects.equals(this.contact, tourStopModel.contact) &&
            Objects.equals(this.latitude, tourStopModel.latitude) &&
            Objects.equals(this.longitude, tourStopModel.longitude) &&
            Objects.equals(this.tourStopPosition, tourStopModel.tourStopPosition) &&
            Objects.equals(this.referenceNumber, tourStopModel.referenceNumber) &&
            Objects.equals(this.tsEstimatedApproachingStart, tourStopModel.tsEstimatedApproachingStart) &&
            Objects.equals(this.tsEstimatedArrival, tourStopModel.tsEstimatedArrival) &&
            Objects.equals(this.tsEstimatedDeparture, tourStopModel.tsEstimatedDeparture) &&
            Objects.equals(this.tsActualApproachingStart, tourStopModel.tsActualApproachingStart) &&
            Objects.equals(this.tsActualArrival, tourStopModel.tsActualArrival) &&
            Objects.equals(this.tsActualDeparture, tourStopModel.tsActualDeparture) &&
            Objects.equals(this.tsPlannedArrivalFrom, tourStopModel.tsPlannedArrivalFrom) &&
            Objects.equals(this.tsPlannedArrivalTo, tourStopModel.tsPlannedArrivalTo) &&
            Objects.equals(this.stopType, tourStopModel.stopType);
  }

  @Override
  public int hashCode() {
    // Standard 31-multiplier hash over the same fields equals uses, keeping equal objects at equal
    // hashes; Objects.hashCode gives 0 for null, the int arithmetic wraps on overflow, and
    // swapping the order of two lines would change every hash value.
    int result = 17;
    result = 31 * result + Objects.hashCode(tourStopId);
    result = 31 * result + Objects.hashCode(streetAndNo);
    result = 31 * result + Objects.hashCode(country);
    result = 31 * result + Objects.hashCode(zip);
    result = 31 * result + Objects.hashCode(city);
    result = 31 * result + Objects.hashCode(address);
    result = 31 * result + Objects.hashCode(contact);
    result = 31 * result + Objects.hashCode(latitude);
    result = 31 * result + Objects.hashCode(longitude);
    result = 31 * result + Objects.hashCode(tourStopPosition);
    result = 31 * result + Objects.hashCode(referenceNumber);
    result = 31 * result + Objects.hashCode(tsEstimatedApproachingStart);
    result = 31 * result + Objects.hashCode(tsEstimatedArrival);
    result = 31 * result + Objects.hashCode(tsEstimatedDeparture);
    result = 31 * result + Objects.hashCode(tsActualApproachingStart);
    result = 31 * result + Objects.hashCode(tsActualArrival);
    result = 31 * result + Objects.hashCode(tsActualDeparture);
    result = 31 * result + Objects.hashCode(tsPlannedArrivalFrom);
    result = 31 * result + Objects.hashCode(tsPlannedArrivalTo);
    result = 31 * result + Objects.hashCode(stopType);
    return result;
  }

  @Override
  public String toString() {
    // Builds a multi-line dump with one indented "name: value" line per field;
    // StringBuilder.append prints a null field as the text null.
    StringBuilder sb = new StringBuilder();
    sb.append("class TourStopModel {\n");

    sb.append("  tourStopId: ").append(tourStopId).append("\n");
    sb.append("  streetAndNo: ").append(streetAndNo).append("\n");
    sb.append("  country: ").append(country).append("\n");
    sb.append("  zip: ").append(zip).append("\n");
    sb.append("  city: ").append(city).append("\n");
    sb.append("  address: ").append(address).append("\n");
    sb.append("  contact: ").append(contact).append("\n");
    sb.append("  latitude: ").append(latitude).append("\n");
    sb.append("  longitude: ").append(longitude).append("\n");
    sb.append("  tourStopPosition: ").append(tourStopPosition).append("\n");
    sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
    // Dates print through Date.toString, which formats in the JVM's default time zone, so the same
    // instant can read differently on different machines.
    sb.append("  tsEstimatedApproachingStart: ").append(tsEstimatedApproachingStart).append("\n");
    sb.append("  tsEstimatedArrival: ").append(tsEstimatedArrival).append("\n");
    sb.append("  tsEstimatedDeparture: ").append(tsEstimatedDeparture).append("\n");
    sb.append("  tsActualApproachingStart: ").append(tsActualApproachingStart).append("\n");
    sb.append("  tsActualArrival: ").append(tsActualArrival).append("\n");
    sb.append("  tsActualDeparture: ").append(tsActualDeparture).append("\n");
    sb.append("  tsPlannedArrivalFrom: ").append(tsPlannedArrivalFrom).append("\n");
    sb.append("  tsPlannedArrivalTo: ").append(tsPlannedArrivalTo).append("\n");
    sb.append("  stopType: ").append(stopType).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
