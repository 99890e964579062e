/*
 * Holds one stop of a transport order as a plain Jackson-mapped bean. It covers measuring-point
 * timestamps, loading and unloading windows, coordinates with an accuracy value, address, contact
 * details, reference and external text fields, and three WhatThreeWords values. Jackson builds an
 * instance through the implicit no-argument constructor and fills each field by its capitalized
 * JSON key, reading every Date through JsonUtil.MultiDateDeserializer. Every field starts as null
 * and stays null when its key is absent. The setters store values without checks. equals, hashCode
 * and toString each walk the same full field list in the same order, so a field added to the class
 * must be added to all three.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

/**
 * With ignoreUnknown set, Jackson skips JSON keys that match no property below instead of throwing
 * UnrecognizedPropertyException, so extra keys in a payload do not stop the rest of the stop from
 * being read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)


public class TransportTransportOrderStop  {
  
  @JsonProperty("MeasuringPointStarted")

  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date measuringPointStarted = null;

  /**
   * Read the same way as measuringPointStarted. A missing or null key leaves the field null.
   */
  @JsonProperty("MeasuringPointApproaching")

  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date measuringPointApproaching = null;

  /**
   * Read through the same deserializer as the other measuring-point dates. Each of the four can be
   * set or null on its own, because nothing here enforces an order between them.
   */
  @JsonProperty("MeasuringPointArrived")

  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date measuringPointArrived = null;

  /**
   * This is the last of the four measuring-point timestamps. It is compared in equals by
   * Date.equals, so two stops match here only when both dates carry the same millisecond value or
   * both are null.
   */
  @JsonProperty("MeasuringPointDone")

  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date measuringPointDone = null;

  /**
   * Type of stop
   */
  @JsonProperty("StopType")
  private Integer stopType = null;

  /**
   * The key is kept exactly as received, without trimming or case folding, so "A1" and "a1" make
   * two stops unequal in equals and usually give different hash codes.
   */
  @JsonProperty("StackingKey")
  private String stackingKey = null;

  /**
   * start date for loading
   */
  @JsonProperty("LoadingDateFrom")

  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date loadingDateFrom = null;

  /**
   * end date for loading
   */
  @JsonProperty("LoadingDateUntil")

  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date loadingDateUntil = null;

  /**
   * start date for unloading
   */
  @JsonProperty("UnloadingDateFrom")

  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date unloadingDateFrom = null;

  /**
   * end date for unloading
   */
  @JsonProperty("UnloadingDateUntil")

  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date unloadingDateUntil = null;

  /**
   * Latitude
   */
  @JsonProperty("AddressLocationLatitude")
  private Double addressLocationLatitude = null;

  /**
   * Longitude
   */
  @JsonProperty("AddressLocationLongitude")
  private Double addressLocationLongitude = null;

  /**
   * Position
   */
  @JsonProperty("Position")
  private Integer position = null;

  /**
   * StopId
   */
  @JsonProperty("StopId")
  private Integer stopId = null;

  /**
   * AddressCity
   */
  @JsonProperty("AddressCity")
  private String addressCity = null;

  /**
   * AddressCountryCode
   */
  @JsonProperty("AddressCountryCode")
  private String addressCountryCode = null;

  /**
   * AddressName1
   */
  @JsonProperty("AddressName1")
  private String addressName1 = null;

  /**
   * AddressName2
   */
  @JsonProperty("AddressName2")
  private String addressName2 = null;

  /**
   * AddressStreet
   */
  @JsonProperty("AddressStreet")
  private String addressStreet = null;

  /**
   * AddressStreetNo
   */
  @JsonProperty("AddressStreetNo")
  private String addressStreetNo = null;

  /**
   * AddressZip
   */
  @JsonProperty("AddressZip")
  private String addressZip = null;

  /**
   * Contact Email
   */
  @JsonProperty("ContactEmail")
  private String contactEmail = null;

  /**
   * Contact Fax Number
   */
  @JsonProperty("ContactFaxNumber")
  private String contactFaxNumber = null;

  /**
   * Contact Firstname
   */
  @JsonProperty("ContactFirstName")
  private String contactFirstName = null;

  /**
   * Contact Lastname
   */
  @JsonProperty("ContactLastName")
  private String contactLastName = null;

  /**
   * Contact Phone Mobile
   */
  @JsonProperty("ContactPhoneMobile")
  private String contactPhoneMobile = null;

  /**
   * Contact Phone Private
   */
  @JsonProperty("ContactPhonePrivate")
  private String contactPhonePrivate = null;

  /**
   * Contact Phone Work
   */
  @JsonProperty("ContactPhoneWork")
  private String contactPhoneWork = null;

  /**
   * External Field 01
   */
  @JsonProperty("ExternalField01")
  private String externalField01 = null;

  /**
   * External Field 02
   */
  @JsonProperty("ExternalField02")
  private String externalField02 = null;

  /**
   * External Field 03
   */
  @JsonProperty("ExternalField03")
  private String externalField03 = null;

  /**
   * External Field 04
   */
  @JsonProperty("ExternalField04")
  private String externalField04 = null;

  /**
   * External Field 05
   */
  @JsonProperty("ExternalField05")
  private String externalField05 = null;

  /**
   * External Field 06
   */
  @JsonProperty("ExternalField06")
  private String externalField06 = null;

  /**
   * External Field 07
   */
  @JsonProperty("ExternalField07")
  private String externalField07 = null;

  /**
   * External Field 08
   */
  @JsonProperty("ExternalField08")
  private String externalField08 = null;

  /**
   * External Field 09
   */
  @JsonProperty("ExternalField09")
  private String externalField09 = null;

  /**
   * External Field 10
   */
  @JsonProperty("ExternalField10")
  private String externalField10 = null;

  /**
   * External Field 11
   */
  @JsonProperty("ExternalField11")
  private String externalField11 = null;

  /**
   * External Field 12
   */
  @JsonProperty("ExternalField12")
  private String externalField12 = null;

  /**
   * External Field 13
   */
  @JsonProperty("ExternalField13")
  private String externalField13 = null;

  /**
   * External Field 14
   */
  @JsonProperty("ExternalField14")
  private String externalField14 = null;

  /**
   * External Field 15
   */
  @JsonProperty("ExternalField15")
  private String externalField15 = null;

  /**
   * External Field 16
   */
  @JsonProperty("ExternalField16")
  private String externalField16 = null;

  /**
   * External Field 17
   */
  @JsonProperty("ExternalField17")
  private String externalField17 = null;

  /**
   * External Field 18
   */
  @JsonProperty("ExternalField18")
  private String externalField18 = null;

  /**
   * External Field 19
   */
  @JsonProperty("ExternalField19")
  private String externalField19 = null;

  /**
   * Reference Number
   */
  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;

  /**
   * WhatThreeWords1
   */
  @JsonProperty("WhatThreeWords1")
  private String whatThreeWords1 = null;

  /**
   * WhatThreeWords2
   */
  @JsonProperty("WhatThreeWords2")
  private String whatThreeWords2 = null;

  /**
   * WhatThreeWords3
   */
  @JsonProperty("WhatThreeWords3")
  private String whatThreeWords3 = null;

  /**
   * Address accuracy value
   */
  @JsonProperty("AddressLocationAccuracy")
  private Integer addressLocationAccuracy = null;
  /**
   * ExternalField10 to ExternalField19 follow this same pass-through pair. The getter returns the
   * stored String or null, and the setter replaces it with no length or format check.
   */
  public String getExternalField10() {
    return externalField10;
  }
  /**
   * Passing null clears the field. toString then prints "null" for it, and equals treats it as
   * matching only another null.
   */
  public void setExternalField10(String externalField10) {
    this.externalField10 = externalField10;
  }
  public String getExternalField11() {
    return externalField11;
  }
  public void setExternalField11(String externalField11) {
    this.externalField11 = externalField11;
  }
  public String getExternalField12() {
    return externalField12;
  }
  public void setExternalField12(String externalField12) {
    this.externalField12 = externalField12;
  }
  public String getExternalField13() {
    return externalField13;
  }
  public void setExternalField13(String externalField13) {
    this.externalField13 = externalField13;
  }
  public String getExternalField14() {
    return externalField14;
  }
  public void setExternalField14(String externalField14) {
    this.externalField14 = externalField14;
  }
  public String getExternalField15() {
    return externalField15;
  }
  public void setExternalField15(String externalField15) {
    this.externalField15 = externalField15;
  }
  public String getExternalField16() {
    return externalField16;
  }
  public void setExternalField16(String externalField16) {
    this.externalField16 = externalField16;
  }
  public String getExternalField17() {
    return externalField17;
  }
  public void setExternalField17(String externalField17) {
    this.externalField17 = externalField17;
  }
  public String getExternalField18() {
    return externalField18;
  }
  public void setExternalField18(String externalField18) {
    this.externalField18 = externalField18;
  }
  public String getExternalField19() {
    return externalField19;
  }
  public void setExternalField19(String externalField19) {
    this.externalField19 = externalField19;
  }
  /**
   * Returns the stored Date instance itself, not a copy. Because java.util.Date is mutable, a
   * caller that calls setTime on the result changes this stop, and with it the value of equals and
   * hashCode.
   */
  public Date getLoadingDateFrom() {
    return loadingDateFrom;
  }
  /**
   * Stores the given reference as is. Nothing checks that the from date precedes loadingDateUntil,
   * so an inverted or half-filled window is kept unchanged.
   */
  public void setLoadingDateFrom(Date loadingDateFrom) {
    this.loadingDateFrom = loadingDateFrom;
  }
  /**
   * Same shared-reference behavior as getLoadingDateFrom. Returns null when the key was absent
   * from the JSON.
   */
  public Date getLoadingDateUntil() {
    return loadingDateUntil;
  }
  /**
   * Setting this alone leaves loadingDateFrom untouched, so the two ends of the window change
   * independently.
   */
  public void setLoadingDateUntil(Date loadingDateUntil) {
    this.loadingDateUntil = loadingDateUntil;
  }
  /**
   * Returns the shared Date reference, or null if it was never set.
   */
  public Date getMeasuringPointApproaching() {
    return measuringPointApproaching;
  }
  /**
   * Stores the reference without copying, so later changes made through the caller's Date show
   * through here.
   */
  public void setMeasuringPointApproaching(Date measuringPointApproaching) {
    this.measuringPointApproaching = measuringPointApproaching;
  }
  /**
   * Returns the shared Date reference, or null if it was never set.
   */
  public Date getMeasuringPointArrived() {
    return measuringPointArrived;
  }
  public void setMeasuringPointArrived(Date measuringPointArrived) {
    this.measuringPointArrived = measuringPointArrived;
  }
  /**
   * Returns the shared Date reference, or null if it was never set.
   */
  public Date getMeasuringPointDone() {
    return measuringPointDone;
  }
  public void setMeasuringPointDone(Date measuringPointDone) {
    this.measuringPointDone = measuringPointDone;
  }
  /**
   * Returns the shared Date reference, or null if it was never set.
   */
  public Date getMeasuringPointStarted() {
    return measuringPointStarted;
  }
  public void setMeasuringPointStarted(Date measuringPointStarted) {
    this.measuringPointStarted = measuringPointStarted;
  }
  /**
   * Boxed Integer, so absence shows as null. Unboxing it into an int while it is null, for example
   * int p = getPosition(), throws NullPointerException.
   */
  public Integer getPosition() {
    return position;
  }
  /**
   * Accepts any Integer including null and negative values, because no range is enforced here.
   */
  public void setPosition(Integer position) {
    this.position = position;
  }
  public String getReferenceNumber() {
    return referenceNumber;
  }
  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }
  /**
   * Returns the stacking key exactly as stored, or null.
   */
  public String getStackingKey() {
    return stackingKey;
  }
  public void setStackingKey(String stackingKey) {
    this.stackingKey = stackingKey;
  }
  /**
   * Boxed like position, so check for null before unboxing.
   */
  public Integer getStopId() {
    return stopId;
  }
  public void setStopId(Integer stopId) {
    this.stopId = stopId;
  }
  /**
   * The numeric code is passed through untouched and its meaning is not defined in this class.
   * Null means the key was absent.
   */
  public Integer getStopType() {
    return stopType;
  }
  /**
   * Any Integer is stored, including values no other code may recognize.
   */
  public void setStopType(Integer stopType) {
    this.stopType = stopType;
  }
  /**
   * Returns the shared Date reference, or null if it was never set, the same as the loading dates.
   */
  public Date getUnloadingDateFrom() {
    return unloadingDateFrom;
  }
  /**
   * Stores the reference without copying. No ordering check is made against unloadingDateUntil.
   */
  public void setUnloadingDateFrom(Date unloadingDateFrom) {
    this.unloadingDateFrom = unloadingDateFrom;
  }
  /**
   * Returns the shared Date reference, or null if it was never set.
   */
  public Date getUnloadingDateUntil() {
    return unloadingDateUntil;
  }
  /**
   * Set independently of unloadingDateFrom, and no ordering check is made.
   */
  public void setUnloadingDateUntil(Date unloadingDateUntil) {
    this.unloadingDateUntil = unloadingDateUntil;
  }
  /**
   * The three WhatThreeWords values are plain independent Strings. Nothing here checks their
   * content or ties them to the coordinates.
   */
  public String getWhatThreeWords1() {
    return whatThreeWords1;
  }
  /**
   * Stores the String as given, including null or an empty string.
   */
  public void setWhatThreeWords1(String whatThreeWords1) {
    this.whatThreeWords1 = whatThreeWords1;
  }
  public String getWhatThreeWords2() {
    return whatThreeWords2;
  }
  public void setWhatThreeWords2(String whatThreeWords2) {
    this.whatThreeWords2 = whatThreeWords2;
  }
  public String getWhatThreeWords3() {
    return whatThreeWords3;
  }
  public void setWhatThreeWords3(String whatThreeWords3) {
    this.whatThreeWords3 = whatThreeWords3;
  }
  

  /**
   * Get addressCity
   * @return addressCity
   **/
  public String getAddressCity() {
    // Returns the stored city String without normalizing it.
    return addressCity;
  }

  /**
   * Stored as given. equals compares it case-sensitively, so "Berlin" and "BERLIN" differ.
   */
  public void setAddressCity(String addressCity) {
    this.addressCity = addressCity;
  }

  /**
   * Get addressCountryCode
   * @return addressCountryCode
   **/
  public String getAddressCountryCode() {
    // Returns the code exactly as received. Its length and casing are not checked.
    return addressCountryCode;
  }

  /**
   * Any String is accepted, so a caller that needs a fixed-length code must check it itself.
   */
  public void setAddressCountryCode(String addressCountryCode) {
    this.addressCountryCode = addressCountryCode;
  }

  /**
   * Get addressLocationAccuracy
   * @return addressLocationAccuracy
   **/
  public Integer getAddressLocationAccuracy() {
    // Boxed Integer that is null when absent. Its scale is not defined in this class.
    return addressLocationAccuracy;
  }

  /**
   * Stored without a range check. It is independent of the latitude and longitude fields.
   */
  public void setAddressLocationAccuracy(Integer addressLocationAccuracy) {
    this.addressLocationAccuracy = addressLocationAccuracy;
  }

  /**
   * Get addressLocationLatitude
   * @return addressLocationLatitude
   **/
  public Double getAddressLocationLatitude() {
    // Boxed Double that is null when absent, so unboxing a missing value throws
    // NullPointerException. No range check is made against -90 to 90.
    return addressLocationLatitude;
  }

  /**
   * Stored as given. Because equals uses Double.equals, storing -0.0 rather than 0.0 makes two
   * otherwise identical stops unequal, while two NaN values count as equal.
   */
  public void setAddressLocationLatitude(Double addressLocationLatitude) {
    this.addressLocationLatitude = addressLocationLatitude;
  }

  /**
   * Get addressLocationLongitude
   * @return addressLocationLongitude
   **/
  public Double getAddressLocationLongitude() {
    // Returns the stored value, or null. Like latitude, it has no range check.
    return addressLocationLongitude;
  }

  /**
   * Stored as given. The setter leaves latitude and accuracy unchanged, so a caller moving a stop
   * must set each of them.
   */
  public void setAddressLocationLongitude(Double addressLocationLongitude) {
    this.addressLocationLongitude = addressLocationLongitude;
  }


  /**
   * Value equality over every field, in declaration order. Two stops are equal only when each
   * field pair is either both null or equal by its own equals.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Identity shortcut. The same instance is equal to itself without walking the fields.
    if (this == o) {
      return true;
    }
    // Uses the exact runtime class rather than instanceof, so an instance of a subclass is never
    // equal to a plain TransportTransportOrderStop. This keeps a.equals(b) and b.equals(a) in
    // agreement.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail here, because the line above already confirmed the identical class.
    TransportTransportOrderStop transportTransportOrderStop = (TransportTransportOrderStop) o;
    // Each term is a null-safe comparison joined with &&, so the first mismatch stops the check.
    // For example, if this.stopType is 2 and the other's is null, the conditional takes the
    // non-null branch, Integer.equals(null) returns false, and later fields are not read. Dates
    // compare by millisecond value and Strings compare case-sensitively.
    return (this.measuringPointStarted == null ? transportTransportOrderStop.measuringPointStarted == null : this.measuringPointStarted.equals(transportTransportOrderStop.measuringPointStarted)) &&
        (this.measuringPointApproaching == null ? transportTransportOrderStop.measuringPointApproaching == null : this.measuringPointApproaching.equals(transportTransportOrderStop.measuringPointApproaching)) &&
        (this.measuringPointArrived == null ? transportTransportOrderStop.measuringPointArrived == null : this.measuringPointArrived.equals(transportTransportOrderStop.measuringPointArrived)) &&
        (this.measuringPointDone == null ? transportTransportOrderStop.measuringPointDone == null : this.measuringPointDone.equals(transportTransportOrderStop.measuringPointDone)) &&
        (this.stopType == null ? transportTransportOrderStop.stopType == null : this.stopType.equals(transportTransportOrderStop.stopType)) &&
        (this.stackingKey == null ? transportTransportOrderStop.stackingKey == null : this.stackingKey.equals(transportTransportOrderStop.stackingKey)) &&
        (this.loadingDateFrom == null ? transportTransportOrderStop.loadingDateFrom == null : this.loadingDateFrom.equals(transportTransportOrderStop.loadingDateFrom)) &&
        (this.loadingDateUntil == null ? transportTransportOrderStop.loadingDateUntil == null : this.loadingDateUntil.equals(transportTransportOrderStop.loadingDateUntil)) &&
        (this.unloadingDateFrom == null ? transportTransportOrderStop.unloadingDateFrom == null : this.unloadingDateFrom.equals(transportTransportOrderStop.unloadingDateFrom)) &&
        (this.unloadingDateUntil == null ? transportTransportOrderStop.unloadingDateUntil == null : this.unloadingDateUntil.equals(transportTransportOrderStop.unloadingDateUntil)) &&
        (this.addressLocationLatitude == null ? transportTransportOrderStop.addressLocationLatitude == null : this.addressLocationLatitude.equals(transportTransportOrderStop.addressLocationLatitude)) &&
        (this.addressLocationLongitude == null ? transportTransportOrderStop.addressLocationLongitude == null : this.addressLocationLongitude.equals(transportTransportOrderStop.addressLocationLongitude)) &&
        (this.position == null ? transportTransportOrderStop.position == null : this.position.equals(transportTransportOrderStop.position)) &&
        (this.stopId == null ? transportTransportOrderStop.stopId == null : this.stopId.equals(transportTransportOrderStop.stopId)) &&
        (this.addressCity == null ? transportTransportOrderStop.addressCity == null : this.addressCity.equals(transportTransportOrderStop.addressCity)) &&
        (this.addressCountryCode == null ? transportTransportOrderStop.addressCountryCode == null : this.addressCountryCode.equals(transportTransportOrderStop.addressCountryCode)) &&
        (this.addressName1 == null ? transportTransportOrderStop.addressName1 == null : this.addressName1.equals(transportTransportOrderStop.addressName1)) &&
        (this.addressName2 == null ? transportTransportOrderStop.addressName2 == null : this.addressName2.equals(transportTransportOrderStop.addressName2)) &&
        (this.addressStreet == null ? transportTransportOrderStop.addressStreet == null : this.addressStreet.equals(transportTransportOrderStop.addressStreet)) &&
        (this.addressStreetNo == null ? transportTransportOrderStop.addressStreetNo == null : this.addressStreetNo.equals(transportTransportOrderStop.addressStreetNo)) &&
        (this.addressZip == null ? transportTransportOrderStop.addressZip == null : this.addressZip.equals(transportTransportOrderStop.addressZip)) &&
        (this.contactEmail == null ? transportTransportOrderStop.contactEmail == null : this.contactEmail.equals(transportTransportOrderStop.contactEmail)) &&
        (this.contactFaxNumber == null ? transportTransportOrderStop.contactFaxNumber == null : this.contactFaxNumber.equals(transportTransportOrderStop.contactFaxNumber)) &&
        (this.contactFirstName == null ? transportTransportOrderStop.contactFirstName == null : this.contactFirstName.equals(transportTransportOrderStop.contactFirstName)) &&
        (this.contactLastName == null ? transportTransportOrderStop.contactLastName == null : this.contactLastName.equals(transportTransportOrderStop.contactLastName)) &&
        (this.contactPhoneMobile == null ? transportTransportOrderStop.contactPhoneMobile == null : this.contactPhoneMobile.equals(transportTransportOrderStop.contactPhoneMobile)) &&
        (this.contactPhonePrivate == null ? transportTransportOrderStop.contactPhonePrivate == null : this.contactPhonePrivate.equals(transportTransportOrderStop.contactPhonePrivate)) &&
        (this.contactPhoneWork == null ? transportTransportOrderStop.contactPhoneWork == null : this.contactPhoneWork.equals(transportTransportOrderStop.contactPhoneWork)) &&
        (this.externalField01 == null ? transportTransportOrderStop.externalField01 == null : this.externalField01.equals(transportTransportOrderStop.externalField01)) &&
        (this.externalField02 == null ? transportTransportOrderStop.externalField02 == null : this.externalField02.equals(transportTransportOrderStop.externalField02)) &&
        (this.externalField03 == null ? transportTransportOrderStop.externalField03 == null : this.externalField03.equals(transportTransportOrderStop.externalField03)) &&
        (this.externalField04 == null ? transportTransportOrderStop.externalField04 == null : this.externalField04.equals(transportTransportOrderStop.externalField04)) &&
        (this.externalField05 == null ? transportTransportOrderStop.externalField05 == null : this.externalField05.equals(transportTransportOrderStop.externalField05)) &&
        (this.externalField06 == null ? transportTransportOrderStop.externalField06 == null : this.externalField06.equals(transportTransportOrderStop.externalField06)) &&
        (this.externalField07 == null ? transportTransportOrderStop.externalField07 == null : this.externalField07.equals(transportTransportOrderStop.externalField07)) &&
        (this.externalField08 == null ? transportTransportOrderStop.externalField08 == null : this.externalField08.equals(transportTransportOrderStop.externalField08)) &&
        (this.externalField09 == null ? transportTransportOrderStop.externalField09 == null : this.externalField09.equals(transportTransportOrderStop.externalField09)) &&
        (this.externalField10 == null ? transportTransportOrderStop.externalField10 == null : this.externalField10.equals(transportTransportOrderStop.externalField10)) &&
        (this.externalField11 == null ? transportTransportOrderStop.externalField11 == null : this.externalField11.equals(transportTransportOrderStop.externalField11)) &&
        (this.externalField12 == null ? transportTransportOrderStop.externalField12 == null : this.externalField12.equals(transportTransportOrderStop.externalField12)) &&
        (this.externalField13 == null ? transportTransportOrderStop.externalField13 == null : this.externalField13.equals(transportTransportOrderStop.externalField13)) &&
        (this.externalField14 == null ? transportTransportOrderStop.externalField14 == null : this.externalField14.equals(transportTransportOrderStop.externalField14)) &&
        (this.externalField15 == null ? transportTransportOrderStop.externalField15 == null : this.externalField15.equals(transportTransportOrderStop.externalField15)) &&
        (this.externalField16 == null ? transportTransportOrderStop.externalField16 == null : this.externalField16.equals(transportTransportOrderStop.externalField16)) &&
        (this.externalField17 == null ? transportTransportOrderStop.externalField17 == null : this.externalField17.equals(transportTransportOrderStop.externalField17)) &&
        (this.externalField18 == null ? transportTransportOrderStop.externalField18 == null : this.externalField18.equals(transportTransportOrderStop.externalField18)) &&
        (this.externalField19 == null ? transportTransportOrderStop.externalField19 == null : this.externalField19.equals(transportTransportOrderStop.externalField19)) &&
        (this.referenceNumber == null ? transportTransportOrderStop.referenceNumber == null : this.referenceNumber.equals(transportTransportOrderStop.referenceNumber)) &&
        (this.whatThreeWords1 == null ? transportTransportOrderStop.whatThreeWords1 == null : this.whatThreeWords1.equals(transportTransportOrderStop.whatThreeWords1)) &&
        (this.whatThreeWords2 == null ? transportTransportOrderStop.whatThreeWords2 == null : this.whatThreeWords2.equals(transportTransportOrderStop.whatThreeWords2)) &&
        (this.whatThreeWords3 == null ? transportTransportOrderStop.whatThreeWords3 == null : this.whatThreeWords3.equals(transportTransportOrderStop.whatThreeWords3)) &&
        (this.addressLocationAccuracy == null ? transportTransportOrderStop.addressLocationAccuracy == null : this.addressLocationAccuracy.equals(transportTransportOrderStop.addressLocationAccuracy));
  }

  
  /**
   * Get addressName1
   * @return addressName1
   **/
  public String getAddressName1() {
    // Returns the first name line, or null.
    return addressName1;
  }

  /**
   * Stored as given, with no trimming.
   */
  public void setAddressName1(String addressName1) {
    this.addressName1 = addressName1;
  }

  /**
   * Get addressName2
   * @return addressName2
   **/
  public String getAddressName2() {
    // Returns the second name line, or null. It is independent of addressName1.
    return addressName2;
  }

  /**
   * Stored as given. Clearing it does not affect addressName1.
   */
  public void setAddressName2(String addressName2) {
    this.addressName2 = addressName2;
  }

  /**
   * Get addressStreet
   * @return addressStreet
   **/
  public String getAddressStreet() {
    // Returns the street, or null. The house number is held separately in addressStreetNo.
    return addressStreet;
  }

  /**
   * Stored as given. It is set independently of addressStreetNo.
   */
  public void setAddressStreet(String addressStreet) {
    this.addressStreet = addressStreet;
  }

  /**
   * Builds a 31-based polynomial over the same fields that equals compares, in the same order, so
   * equal stops always produce equal hash codes. A field left out here but compared in equals
   * would still keep that rule, but a field added here and not in equals would break it.
   */
  @Override
  public int hashCode() {
    // The seed 17 keeps an all-null stop from hashing to 0. Each step multiplies by 31 and adds
    // the field's hash, and int overflow wraps silently, so large or negative results are normal.
    int hashCode = 17;
    // A null field adds 0. Example: if only this Date is set and its hash is h, the running value
    // after this step is 17 * 31 + h = 527 + h, and later null fields only multiply it by 31.
    hashCode = hashCode *31 + (measuringPointStarted == null ? 0 : this.measuringPointStarted.hashCode());
    hashCode = hashCode * 31 + (measuringPointApproaching == null ? 0 : this.measuringPointApproaching.hashCode());
    hashCode = hashCode * 31 + (measuringPointArrived == null ? 0 : this.measuringPointArrived.hashCode());
    hashCode = hashCode * 31 + (measuringPointDone == null ? 0 : this.measuringPointDone.hashCode());
    hashCode = hashCode * 31 + (stopType == null ? 0 : this.stopType.hashCode());
    hashCode = hashCode * 31 + (stackingKey == null ? 0 : this.stackingKey.hashCode());
    hashCode = hashCode * 31 + (loadingDateFrom == null ? 0 : this.loadingDateFrom.hashCode());
    hashCode = hashCode * 31 + (loadingDateUntil == null ? 0 : this.loadingDateUntil.hashCode());
    hashCode = hashCode * 31 + (unloadingDateFrom == null ? 0 : this.unloadingDateFrom.hashCode());
    hashCode = hashCode * 31 + (unloadingDateUntil == null ? 0 : this.unloadingDateUntil.hashCode());
    // Double.hashCode is derived from the bit pattern, so 0.0 and -0.0 hash differently, which
    // matches Double.equals as used in equals.
    hashCode = hashCode * 31 + (addressLocationLatitude == null ? 0 : this.addressLocationLatitude.hashCode());
    hashCode = hashCode * 31 + (addressLocationLongitude == null ? 0 : this.addressLocationLongitude.hashCode());
    // Integer.hashCode is the value itself. For example, position 3 contributes 3 at this step
    // before the later multiplications by 31.
    hashCode = hashCode * 31 + (position == null ? 0 : this.position.hashCode());
    hashCode = hashCode * 31 + (stopId == null ? 0 : this.stopId.hashCode());
    hashCode = hashCode * 31 + (addressCity == null ? 0 : this.addressCity.hashCode());
    hashCode = hashCode * 31 + (addressCountryCode == null ? 0 : this.addressCountryCode.hashCode());
    hashCode = hashCode * 31 + (addressName1 == null ? 0 : this.addressName1.hashCode());
    hashCode = hashCode * 31 + (addressName2 == null ? 0 : this.addressName2.hashCode());
    hashCode = hashCode * 31 + (addressStreet == null ? 0 : this.addressStreet.hashCode());
    hashCode = hashCode * 31 + (addressStreetNo == null ? 0 : this.addressStreetNo.hashCode());
    hashCode = hashCode * 31 + (addressZip == null ? 0 : this.addressZip.hashCode());
    hashCode = hashCode * 31 + (contactEmail == null ? 0 : this.contactEmail.hashCode());
    hashCode = hashCode * 31 + (contactFaxNumber == null ? 0 : this.contactFaxNumber.hashCode());
    hashCode = hashCode * 31 + (contactFirstName == null ? 0 : this.contactFirstName.hashCode());
    hashCode = hashCode * 31 + (contactLastName == null ? 0 : this.contactLastName.hashCode());
    hashCode = hashCode * 31 + (contactPhoneMobile == null ? 0 : this.contactPhoneMobile.hashCode());
    hashCode = hashCode * 31 + (contactPhonePrivate == null ? 0 : this.contactPhonePrivate.hashCode());
    hashCode = hashCode * 31 + (contactPhoneWork == null ? 0 : this.contactPhoneWork.hashCode());
    hashCode = hashCode * 31 + (externalField01 == null ? 0 : this.externalField01.hashCode());
    hashCode = hashCode * 31 + (externalField02 == null ? 0 : this.externalField02.hashCode());
    hashCode = hashCode * 31 + (externalField03 == null ? 0 : this.externalField03.hashCode());
    hashCode = hashCode * 31 + (externalField04 == null ? 0 : this.externalField04.hashCode());
    hashCode = hashCode * 31 + (externalField05 == null ? 0 : this.externalField05.hashCode());
    hashCode = hashCode * 31 + (externalField06 == null ? 0 : this.externalField06.hashCode());
    hashCode = hashCode * 31 + (externalField07 == null ? 0 : this.externalField07.hashCode());
    hashCode = hashCode * 31 + (externalField08 == null ? 0 : this.externalField08.hashCode());
    hashCode = hashCode * 31 + (externalField09 == null ? 0 : this.externalField09.hashCode());
    hashCode = hashCode * 31 + (externalField10 == null ? 0 : this.externalField10.hashCode());
    hashCode = hashCode * 31 + (externalField11 == null ? 0 : this.externalField11.hashCode());
    hashCode = hashCode * 31 + (externalField12 == null ? 0 : this.externalField12.hashCode());
    hashCode = hashCode * 31 + (externalField13 == null ? 0 : this.externalField13.hashCode());
    hashCode = hashCode * 31 + (externalField14 == null ? 0 : this.externalField14.hashCode());
    hashCode = hashCode * 31 + (externalField15 == null ? 0 : this.externalField15.hashCode());
    hashCode = hashCode * 31 + (externalField16 == null ? 0 : this.externalField16.hashCode());
    hashCode = hashCode * 31 + (externalField17 == null ? 0 : this.externalField17.hashCode());
    hashCode = hashCode * 31 + (externalField18 == null ? 0 : this.externalField18.hashCode());
    hashCode = hashCode * 31 + (externalField19 == null ? 0 : this.externalField19.hashCode());
    hashCode = hashCode * 31 + (referenceNumber == null ? 0 : this.referenceNumber.hashCode());
    hashCode = hashCode * 31 + (whatThreeWords1 == null ? 0 : this.whatThreeWords1.hashCode());
    hashCode = hashCode * 31 + (whatThreeWords2 == null ? 0 : this.whatThreeWords2.hashCode());
    hashCode = hashCode * 31 + (whatThreeWords3 == null ? 0 : this.whatThreeWords3.hashCode());
    hashCode = hashCode * 31 + (addressLocationAccuracy == null ? 0 : this.addressLocationAccuracy.hashCode());
    // The result depends on mutable fields, so changing any field after the stop has been put into
    // a HashSet or used as a HashMap key leaves it in the wrong bucket.
    return hashCode;
  }

  
  /**
   * Get addressStreetNo
   * @return addressStreetNo
   **/
  public String getAddressStreetNo() {
    // Returns the house number as a String, so values such as "12a" are kept, or null.
    return addressStreetNo;
  }

  /**
   * Stored as given, independent of addressStreet.
   */
  public void setAddressStreetNo(String addressStreetNo) {
    this.addressStreetNo = addressStreetNo;
  }

  /**
   * Get addressZip
   * @return addressZip
   **/
  public String getAddressZip() {
    // Held as a String, so leading zeros are kept, or null.
    return addressZip;
  }

  /**
   * Stored as given, with no format check.
   */
  public void setAddressZip(String addressZip) {
    this.addressZip = addressZip;
  }

  /**
   * Get contactEmail
   * @return contactEmail
   **/
  public String getContactEmail() {
    // Returns the address exactly as stored, or null.
    return contactEmail;
  }

  /**
   * No format check is made on the address.
   */
  public void setContactEmail(String contactEmail) {
    this.contactEmail = contactEmail;
  }

  /**
   * Get contactFaxNumber
   * @return contactFaxNumber
   **/
  public String getContactFaxNumber() {
    // Returns the number as stored, or null.
    return contactFaxNumber;
  }

  /**
   * Stored as given.
   */
  public void setContactFaxNumber(String contactFaxNumber) {
    this.contactFaxNumber = contactFaxNumber;
  }

  /**
   * Get contactFirstName
   * @return contactFirstName
   **/
  public String getContactFirstName() {
    return contactFirstName;
  }

  /**
   * Stored as given. It is independent of contactLastName.
   */
  public void setContactFirstName(String contactFirstName) {
    this.contactFirstName = contactFirstName;
  }

  /**
   * Get contactLastName
   * @return contactLastName
   **/
  public String getContactLastName() {
    return contactLastName;
  }

  /**
   * Stored as given.
   */
  public void setContactLastName(String contactLastName) {
    this.contactLastName = contactLastName;
  }

  /**
   * Get contactPhoneMobile
   * @return contactPhoneMobile
   **/
  public String getContactPhoneMobile() {
    return contactPhoneMobile;
  }

  /**
   * The three phone fields are separate Strings, and setting one leaves the others unchanged.
   */
  public void setContactPhoneMobile(String contactPhoneMobile) {
    this.contactPhoneMobile = contactPhoneMobile;
  }

  /**
   * Get contactPhonePrivate
   * @return contactPhonePrivate
   **/
  public String getContactPhonePrivate() {
    return contactPhonePrivate;
  }

  /**
   * Stored as given.
   */
  public void setContactPhonePrivate(String contactPhonePrivate) {
    this.contactPhonePrivate = contactPhonePrivate;
  }

  /**
   * Get contactPhoneWork
   * @return contactPhoneWork
   **/
  public String getContactPhoneWork() {
    return contactPhoneWork;
  }

  /**
   * Stored as given.
   */
  public void setContactPhoneWork(String contactPhoneWork) {
    this.contactPhoneWork = contactPhoneWork;
  }

  /**
   * Get externalField01
   * @return externalField01
   **/
  public String getExternalField01() {
    return externalField01;
  }

  /**
   * ExternalField01 to ExternalField09 use the same pass-through pair as 10 to 19. Null clears the
   * value.
   */
  public void setExternalField01(String externalField01) {
    this.externalField01 = externalField01;
  }

  /**
   * Get externalField02
   * @return externalField02
   **/
  public String getExternalField02() {
    return externalField02;
  }

  /**
   * Stored as given.
   */
  public void setExternalField02(String externalField02) {
    this.externalField02 = externalField02;
  }

  /**
   * Get externalField03
   * @return externalField03
   **/
  public String getExternalField03() {
    return externalField03;
  }

  /**
   * Stored as given.
   */
  public void setExternalField03(String externalField03) {
    this.externalField03 = externalField03;
  }


  /**
   * Produces a multi-line dump with one indented "name: value" line per field, in the same order
   * as equals, ending in a closing brace and a newline. Fields are printed with their stored
   * values, so contact names, phone numbers and email appear in full.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // The header uses the simple class name in a fixed literal, so a subclass still prints this
    // name.
    sb.append("class TransportTransportOrderStop {\n");
    
    // StringBuilder.append(Object) writes "null" for a missing value and otherwise calls
    // Date.toString, which formats in the JVM's default time zone. This text is therefore not the
    // JSON form of the date.
    sb.append("  measuringPointStarted: ").append(measuringPointStarted).append("\n");
    sb.append("  measuringPointApproaching: ").append(measuringPointApproaching).append("\n");
    sb.append("  measuringPointArrived: ").append(measuringPointArrived).append("\n");
    sb.append("  measuringPointDone: ").append(measuringPointDone).append("\n");
    sb.append("  stopType: ").append(stopType).append("\n");
    sb.append("  stackingKey: ").append(stackingKey).append("\n");
    sb.append("  loadingDateFrom: ").append(loadingDateFrom).append("\n");
    sb.append("  loadingDateUntil: ").append(loadingDateUntil).append("\n");
    sb.append("  unloadingDateFrom: ").append(unloadingDateFrom).append("\n");
    sb.append("  unloadingDateUntil: ").append(unloadingDateUntil).append("\n");
    // Double values print through Double.toString, for example 52.52 or NaN, and a null prints as
    // "null".
    sb.append("  addressLocationLatitude: ").append(addressLocationLatitude).append("\n");
    sb.append("  addressLocationLongitude: ").append(addressLocationLongitude).append("\n");
    sb.append("  position: ").append(position).append("\n");
    sb.append("  stopId: ").append(stopId).append("\n");
    sb.append("  addressCity: ").append(addressCity).append("\n");
    sb.append("  addressCountryCode: ").append(addressCountryCode).append("\n");
    sb.append("  addressName1: ").append(addressName1).append("\n");
    sb.append("  addressName2: ").append(addressName2).append("\n");
    sb.append("  addressStreet: ").append(addressStreet).append("\n");
    sb.append("  addressStreetNo: ").append(addressStreetNo).append("\n");
    sb.append("  addressZip: ").append(addressZip).append("\n");
    sb.append("  contactEmail: ").append(contactEmail).append("\n");
    sb.append("  contactFaxNumber: ").append(contactFaxNumber).append("\n");
    sb.append("  contactFirstName: ").append(contactFirstName).append("\n");
    sb.append("  contactLastName: ").append(contactLastName).append("\n");
    sb.append("  contactPhoneMobile: ").append(contactPhoneMobile).append("\n");
    sb.append("  contactPhonePrivate: ").append(contactPhonePrivate).append("\n");
    sb.append("  contactPhoneWork: ").append(contactPhoneWork).append("\n");
    sb.append("  externalField01: ").append(externalField01).append("\n");
    sb.append("  externalField02: ").append(externalField02).append("\n");
    sb.append("  externalField03: ").append(externalField03).append("\n");
    sb.append("  externalField04: ").append(externalField04).append("\n");
    sb.append("  externalField05: ").append(externalField05).append("\n");
    sb.append("  externalField06: ").append(externalField06).append("\n");
    sb.append("  externalField07: ").append(externalField07).append("\n");
    sb.append("  externalField08: ").append(externalField08).append("\n");
    sb.append("  externalField09: ").append(externalField09).append("\n");
    sb.append("  externalField10: ").append(externalField10).append("\n");
    sb.append("  externalField11: ").append(externalField11).append("\n");
    sb.append("  externalField12: ").append(externalField12).append("\n");
    sb.append("  externalField13: ").append(externalField13).append("\n");
    sb.append("  externalField14: ").append(externalField14).append("\n");
    sb.append("  externalField15: ").append(externalField15).append("\n");
    sb.append("  externalField16: ").append(externalField16).append("\n");
    sb.append("  externalField17: ").append(externalField17).append("\n");
    sb.append("  externalField18: ").append(externalField18).append("\n");
    sb.append("  externalField19: ").append(externalField19).append("\n");
    sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
    sb.append("  whatThreeWords1: ").append(whatThreeWords1).append("\n");
    sb.append("  whatThreeWords2: ").append(whatThreeWords2).append("\n");
    sb.append("  whatThreeWords3: ").append(whatThreeWords3).append("\n");
    sb.append("  addressLocationAccuracy: ").append(addressLocationAccuracy).append("\n");
    // The closing brace is followed by a newline, so the text ends with a line break.
    sb.append("}\n");
    return sb.toString();
  }

  /**
   * Get externalField04
   * @return externalField04
   **/
  public String getExternalField04() {
    return externalField04;
  }

  /**
   * Stored as given.
   */
  public void setExternalField04(String externalField04) {
    this.externalField04 = externalField04;
  }

  /**
   * Get externalField05
   * @return externalField05
   **/
  public String getExternalField05() {
    return externalField05;
  }

  /**
   * Stored as given.
   */
  public void setExternalField05(String externalField05) {
    this.externalField05 = externalField05;
  }

  /**
   * Get externalField06
   * @return externalField06
   **/
  public String getExternalField06() {
    return externalField06;
  }

  /**
   * Stored as given.
   */
  public void setExternalField06(String externalField06) {
    this.externalField06 = externalField06;
  }

  /**
   * Get externalField07
   * @return externalField07
   **/
  public String getExternalField07() {
    return externalField07;
  }

  /**
   * Stored as given.
   */
  public void setExternalField07(String externalField07) {
    this.externalField07 = externalField07;
  }

  /**
   * Get externalField08
   * @return externalField08
   **/
  public String getExternalField08() {
    return externalField08;
  }

  /**
   * Stored as given.
   */
  public void setExternalField08(String externalField08) {
    this.externalField08 = externalField08;
  }

  /**
   * Get externalField09
   * @return externalField09
   **/
  public String getExternalField09() {
    return externalField09;
  }

  /**
   * Stored as given. Like every other setter, it has no side effect beyond the field.
   */
  public void setExternalField09(String externalField09) {
    this.externalField09 = externalField09;
  }

}
