/*
 * Holds one stop of an order as a plain Jackson-mapped data object, loaded from or written to JSON
 * whose property names are capitalised, such as "StopId" or "AddressCity". Jackson fills the
 * private fields through their JsonProperty annotations, skips any JSON property it does not know,
 * and sends the four date fields through JsonUtil.MultiDateDeserializer. Every field starts as
 * null, so null always means the value was neither in the JSON nor set later. The getters and
 * setters only read and write the fields, with no checks and no call order required. equals,
 * hashCode and toString each walk all 42 fields in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

/**
 * Represents one Stop of an Order, may be a loading or unloading Stop.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTransportOrderStop   {


  /**
   * Boxed Integer rather than int, so a stop read from JSON without "StopId" keeps null instead of
   * 0, and equals can tell the two apart.
   */
  @JsonProperty("StopId")
  private Integer stopId = null;

  /**
   * Free text with no format check; an empty string and null are different values for equals and
   * hashCode.
   */
  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;

  /**
   * ExternalField01 through ExternalField19 are nineteen free-text slots, each mapped one-to-one
   * to the JSON property of the same name; adding or removing one means changing its field,
   * accessors, equals, hashCode and toString together.
   */
  @JsonProperty("ExternalField01")
  private String externalField01 = null;

  @JsonProperty("ExternalField02")
  private String externalField02 = null;

  @JsonProperty("ExternalField03")
  private String externalField03 = null;

  @JsonProperty("ExternalField04")
  private String externalField04 = null;

  @JsonProperty("ExternalField05")
  private String externalField05 = null;

  @JsonProperty("ExternalField06")
  private String externalField06 = null;

  @JsonProperty("ExternalField07")
  private String externalField07 = null;

  @JsonProperty("ExternalField08")
  private String externalField08 = null;

  @JsonProperty("ExternalField09")
  private String externalField09 = null;

  @JsonProperty("ExternalField10")
  private String externalField10 = null;

  @JsonProperty("ExternalField11")
  private String externalField11 = null;

  @JsonProperty("ExternalField12")
  private String externalField12 = null;

  @JsonProperty("ExternalField13")
  private String externalField13 = null;

  @JsonProperty("ExternalField14")
  private String externalField14 = null;

  @JsonProperty("ExternalField15")
  private String externalField15 = null;

  @JsonProperty("ExternalField16")
  private String externalField16 = null;

  @JsonProperty("ExternalField17")
  private String externalField17 = null;

  @JsonProperty("ExternalField18")
  private String externalField18 = null;

  @JsonProperty("ExternalField19")
  private String externalField19 = null;

  /**
   * Kept as an opaque string; nothing in this class reads or parses it.
   */
  @JsonProperty("StackingKey")
  private String stackingKey = null;

  /**
   * The address fields from here to AddressCountryCode are separate strings, and no code here
   * joins them or checks that they are complete.
   */
  @JsonProperty("AddressName1")
  private String addressName1 = null;

  @JsonProperty("AddressName2")
  private String addressName2 = null;

  @JsonProperty("AddressStreet")
  private String addressStreet = null;

  @JsonProperty("AddressStreetNo")
  private String addressStreetNo = null;

  @JsonProperty("AddressZip")
  private String addressZip = null;

  @JsonProperty("AddressCity")
  private String addressCity = null;

  /**
   * Stored exactly as received; no check on length or format.
   */
  @JsonProperty("AddressCountryCode")
  private String addressCountryCode = null;

  /**
   * Boxed Double so a missing coordinate stays null instead of 0.0, which is itself a valid
   * latitude. Because equals uses Double.equals, NaN matches NaN, but 0.0 and -0.0 do not match.
   */
  @JsonProperty("AddressLatitude")
  private Double addressLatitude = null;

  /**
   * Stored apart from the latitude, so a stop can hold one coordinate without the other; nothing
   * here requires both or checks their range.
   */
  @JsonProperty("AddressLongitude")
  private Double addressLongitude = null;

  /**
   * Bezeichnung des Vornamens des Ansprechpartners
   */
  @JsonProperty("ContactFirstName")
  private String contactFirstName = null;

  /**
   * Bezeichnung des Nachnamens des Ansprechpartners
   */
  @JsonProperty("ContactLastName")
  private String contactLastName = null;

  /**
   * Dienstliche Telefonnummer
   */
  @JsonProperty("ContactPhoneWork")
  private String contactPhoneWork = null;

  /**
   * Private Telefonnummer
   */
  @JsonProperty("ContactPhonePrivate")
  private String contactPhonePrivate = null;

  /**
   * Mobile Telefonnummer
   */
  @JsonProperty("ContactPhoneMobile")
  private String contactPhoneMobile = null;

  /**
   * Email Adresse
   */
  @JsonProperty("ContactEmail")
  private String contactEmail = null;

  /**
   * Reading JSON goes through JsonUtil.MultiDateDeserializer instead of Jackson's default Date
   * handling. Writing has no matching serializer annotation, so output uses whatever Date format
   * the mapper is configured with and may not match the input text.
   */
  @JsonProperty("LoadingDateFrom")
  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  private Date loadingDateFrom = null;

  /**
   * Same deserializer as LoadingDateFrom; nothing here checks that this date is not before the
   * From date.
   */
  @JsonProperty("LoadingDateUntil")
  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  private Date loadingDateUntil = null;

  /**
   * Read through the same custom deserializer as the loading dates; loading and unloading windows
   * are kept independent, and a stop may carry either, both or neither.
   */
  @JsonProperty("UnloadingDateFrom")
  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  private Date unloadingDateFrom = null;

  /**
   * Like the other dates, no ordering against UnloadingDateFrom is enforced by this class.
   */
  @JsonProperty("UnloadingDateUntil")
  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  private Date unloadingDateUntil = null;

  /**
   * Boxed Boolean with three states, null, true and false; callers testing it with a plain if will
   * get a NullPointerException on unboxing when it is null.
   */
  @JsonProperty("IsHiddenOnTour")
  private Boolean isHiddenOnTour = null;


  /**
   * Returns null when the JSON had no "StopId" and no setter call supplied one.
   */
  public Integer getStopId() {
    return stopId;
  }
  /**
   * Accepts null, which puts the field back into its absent state.
   */
  public void setStopId(Integer stopId) {
    this.stopId = stopId;
  }


  /**
   * Returns the stored string itself; strings are immutable, so callers cannot change the stop
   * through it.
   */
  public String getReferenceNumber() {
    return referenceNumber;
  }
  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }


  /**
   * The ExternalField getters and setters from here to ExternalField19 all just read and write
   * their own field with no checks.
   */
  public String getExternalField01() {
    return externalField01;
  }
  public void setExternalField01(String externalField01) {
    this.externalField01 = externalField01;
  }


  public String getExternalField02() {
    return externalField02;
  }
  public void setExternalField02(String externalField02) {
    this.externalField02 = externalField02;
  }


  public String getExternalField03() {
    return externalField03;
  }
  public void setExternalField03(String externalField03) {
    this.externalField03 = externalField03;
  }


  public String getExternalField04() {
    return externalField04;
  }
  public void setExternalField04(String externalField04) {
    this.externalField04 = externalField04;
  }


  public String getExternalField05() {
    return externalField05;
  }
  public void setExternalField05(String externalField05) {
    this.externalField05 = externalField05;
  }


  public String getExternalField06() {
    return externalField06;
  }
  public void setExternalField06(String externalField06) {
    this.externalField06 = externalField06;
  }


  public String getExternalField07() {
    return externalField07;
  }
  public void setExternalField07(String externalField07) {
    this.externalField07 = externalField07;
  }


  public String getExternalField08() {
    return externalField08;
  }
  public void setExternalField08(String externalField08) {
    this.externalField08 = externalField08;
  }


  public String getExternalField09() {
    return externalField09;
  }
  public void setExternalField09(String externalField09) {
    this.externalField09 = externalField09;
  }


  public String getExternalField10() {
    return externalField10;
  }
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
   * Returns the raw stacking key, or null if absent.
   */
  public String getStackingKey() {
    return stackingKey;
  }
  public void setStackingKey(String stackingKey) {
    this.stackingKey = stackingKey;
  }


  /**
   * The address accessors from here on pass values straight through; any trimming or normalising
   * has to happen in the caller.
   */
  public String getAddressName1() {
    return addressName1;
  }
  public void setAddressName1(String addressName1) {
    this.addressName1 = addressName1;
  }


  public String getAddressName2() {
    return addressName2;
  }
  public void setAddressName2(String addressName2) {
    this.addressName2 = addressName2;
  }


  public String getAddressStreet() {
    return addressStreet;
  }
  public void setAddressStreet(String addressStreet) {
    this.addressStreet = addressStreet;
  }


  public String getAddressStreetNo() {
    return addressStreetNo;
  }
  public void setAddressStreetNo(String addressStreetNo) {
    this.addressStreetNo = addressStreetNo;
  }


  public String getAddressZip() {
    return addressZip;
  }
  public void setAddressZip(String addressZip) {
    this.addressZip = addressZip;
  }


  public String getAddressCity() {
    return addressCity;
  }
  public void setAddressCity(String addressCity) {
    this.addressCity = addressCity;
  }


  public String getAddressCountryCode() {
    return addressCountryCode;
  }
  public void setAddressCountryCode(String addressCountryCode) {
    this.addressCountryCode = addressCountryCode;
  }

  /**
   * Returns the boxed value; unboxing a null result into a primitive double throws a
   * NullPointerException.
   */
  public Double getAddressLatitude() {
    return addressLatitude;
  }

  /**
   * No range check, so values outside -90 to 90 are kept unchanged.
   */
  public void setAddressLatitude(Double addressLatitude) {
    this.addressLatitude = addressLatitude;
  }

  public Double getAddressLongitude() {
    return addressLongitude;
  }

  /**
   * No range check, so values outside -180 to 180 are kept unchanged.
   */
  public void setAddressLongitude(Double addressLongitude) {
    this.addressLongitude = addressLongitude;
  }


  /**
   * The contact accessors from here to the email pass strings through untouched, with no format
   * check on phone numbers or the email address.
   */
  public String getContactFirstName() {
    return contactFirstName;
  }
  public void setContactFirstName(String contactFirstName) {
    this.contactFirstName = contactFirstName;
  }


  public String getContactLastName() {
    return contactLastName;
  }
  public void setContactLastName(String contactLastName) {
    this.contactLastName = contactLastName;
  }


  public String getContactPhoneWork() {
    return contactPhoneWork;
  }
  public void setContactPhoneWork(String contactPhoneWork) {
    this.contactPhoneWork = contactPhoneWork;
  }


  public String getContactPhonePrivate() {
    return contactPhonePrivate;
  }
  public void setContactPhonePrivate(String contactPhonePrivate) {
    this.contactPhonePrivate = contactPhonePrivate;
  }


  public String getContactPhoneMobile() {
    return contactPhoneMobile;
  }
  public void setContactPhoneMobile(String contactPhoneMobile) {
    this.contactPhoneMobile = contactPhoneMobile;
  }


  public String getContactEmail() {
    return contactEmail;
  }
  public void setContactEmail(String contactEmail) {
    this.contactEmail = contactEmail;
  }


  /**
   * Returns the stored Date object itself rather than a copy, so calling setTime on the result
   * also changes this stop, including its equals and hashCode results.
   */
  public Date getLoadingDateFrom() {
    return loadingDateFrom;
  }
  /**
   * Keeps a reference to the caller's Date, so later changes the caller makes to that object show
   * up in this stop.
   */
  public void setLoadingDateFrom(Date loadingDateFrom) {
    this.loadingDateFrom = loadingDateFrom;
  }


  /**
   * Shares the Date object with the caller in the same way as getLoadingDateFrom.
   */
  public Date getLoadingDateUntil() {
    return loadingDateUntil;
  }
  public void setLoadingDateUntil(Date loadingDateUntil) {
    this.loadingDateUntil = loadingDateUntil;
  }


  /**
   * Shares the Date object with the caller in the same way as the loading-date getters.
   */
  public Date getUnloadingDateFrom() {
    return unloadingDateFrom;
  }
  public void setUnloadingDateFrom(Date unloadingDateFrom) {
    this.unloadingDateFrom = unloadingDateFrom;
  }


  /**
   * Shares the Date object with the caller in the same way as the other date getters.
   */
  public Date getUnloadingDateUntil() {
    return unloadingDateUntil;
  }
  public void setUnloadingDateUntil(Date unloadingDateUntil) {
    this.unloadingDateUntil = unloadingDateUntil;
  }


  /**
   * Returns the boxed value, so null is a third answer alongside true and false.
   */
  public Boolean getIsHiddenOnTour() {
    return isHiddenOnTour;
  }
  public void setIsHiddenOnTour(Boolean isHiddenOnTour) {
    this.isHiddenOnTour = isHiddenOnTour;
  }


  /**
   * Two stops are equal only when every field matches under the null rule used below; it is the
   * value match used by hash-based collections.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Returns early when both references point to the same object, so no fields need comparing.
    if (this == o) {
      return true;
    }
    // getClass is used instead of instanceof, so a subclass instance never equals an
    // OrderTransportOrderStop, even when all its fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast is safe here because the class check above has already passed.
    OrderTransportOrderStop transportOrderStop = (OrderTransportOrderStop) o;
    // Each term treats two nulls as equal and null against a value as unequal, so comparing never
    // throws. For example, stopId null on both sides passes, while null against 7 fails. Strings
    // compare by content, Doubles by Double.equals, and Dates by their millisecond time. Because
    // of the && chain, comparing stops at the first field that differs.
    return (this.stopId == null ? transportOrderStop.stopId == null : this.stopId.equals(transportOrderStop.stopId)) &&
        (this.referenceNumber == null ? transportOrderStop.referenceNumber == null : this.referenceNumber.equals(transportOrderStop.referenceNumber)) &&
        (this.externalField01 == null ? transportOrderStop.externalField01 == null : this.externalField01.equals(transportOrderStop.externalField01)) &&
        (this.externalField02 == null ? transportOrderStop.externalField02 == null : this.externalField02.equals(transportOrderStop.externalField02)) &&
        (this.externalField03 == null ? transportOrderStop.externalField03 == null : this.externalField03.equals(transportOrderStop.externalField03)) &&
        (this.externalField04 == null ? transportOrderStop.externalField04 == null : this.externalField04.equals(transportOrderStop.externalField04)) &&
        (this.externalField05 == null ? transportOrderStop.externalField05 == null : this.externalField05.equals(transportOrderStop.externalField05)) &&
        (this.externalField06 == null ? transportOrderStop.externalField06 == null : this.externalField06.equals(transportOrderStop.externalField06)) &&
        (this.externalField07 == null ? transportOrderStop.externalField07 == null : this.externalField07.equals(transportOrderStop.externalField07)) &&
        (this.externalField08 == null ? transportOrderStop.externalField08 == null : this.externalField08.equals(transportOrderStop.externalField08)) &&
        (this.externalField09 == null ? transportOrderStop.externalField09 == null : this.externalField09.equals(transportOrderStop.externalField09)) &&
        (this.externalField10 == null ? transportOrderStop.externalField10 == null : this.externalField10.equals(transportOrderStop.externalField10)) &&
        (this.externalField11 == null ? transportOrderStop.externalField11 == null : this.externalField11.equals(transportOrderStop.externalField11)) &&
        (this.externalField12 == null ? transportOrderStop.externalField12 == null : this.externalField12.equals(transportOrderStop.externalField12)) &&
        (this.externalField13 == null ? transportOrderStop.externalField13 == null : this.externalField13.equals(transportOrderStop.externalField13)) &&
        (this.externalField14 == null ? transportOrderStop.externalField14 == null : this.externalField14.equals(transportOrderStop.externalField14)) &&
        (this.externalField15 == null ? transportOrderStop.externalField15 == null : this.externalField15.equals(transportOrderStop.externalField15)) &&
        (this.externalField16 == null ? transportOrderStop.externalField16 == null : this.externalField16.equals(transportOrderStop.externalField16)) &&
        (this.externalField17 == null ? transportOrderStop.externalField17 == null : this.externalField17.equals(transportOrderStop.externalField17)) &&
        (this.externalField18 == null ? transportOrderStop.externalField18 == null : this.externalField18.equals(transportOrderStop.externalField18)) &&
        (this.externalField19 == null ? transportOrderStop.externalField19 == null : this.externalField19.equals(transportOrderStop.externalField19)) &&
        (this.stackingKey == null ? transportOrderStop.stackingKey == null : this.stackingKey.equals(transportOrderStop.stackingKey)) &&
        (this.addressName1 == null ? transportOrderStop.addressName1 == null : this.addressName1.equals(transportOrderStop.addressName1)) &&
        (this.addressName2 == null ? transportOrderStop.addressName2 == null : this.addressName2.equals(transportOrderStop.addressName2)) &&
        (this.addressStreet == null ? transportOrderStop.addressStreet == null : this.addressStreet.equals(transportOrderStop.addressStreet)) &&
        (this.addressStreetNo == null ? transportOrderStop.addressStreetNo == null : this.addressStreetNo.equals(transportOrderStop.addressStreetNo)) &&
        (this.addressZip == null ? transportOrderStop.addressZip == null : this.addressZip.equals(transportOrderStop.addressZip)) &&
        (this.addressCity == null ? transportOrderStop.addressCity == null : this.addressCity.equals(transportOrderStop.addressCity)) &&
        (this.addressCountryCode == null ? transportOrderStop.addressCountryCode == null : this.addressCountryCode.equals(transportOrderStop.addressCountryCode)) &&
        (this.addressLatitude == null ? transportOrderStop.addressLatitude == null : this.addressLatitude.equals(transportOrderStop.addressLatitude)) &&
        (this.addressLongitude == null ? transportOrderStop.addressLongitude == null : this.addressLongitude.equals(transportOrderStop.addressLongitude)) &&
        (this.contactFirstName == null ? transportOrderStop.contactFirstName == null : this.contactFirstName.equals(transportOrderStop.contactFirstName)) &&
        (this.contactLastName == null ? transportOrderStop.contactLastName == null : this.contactLastName.equals(transportOrderStop.contactLastName)) &&
        (this.contactPhoneWork == null ? transportOrderStop.contactPhoneWork == null : this.contactPhoneWork.equals(transportOrderStop.contactPhoneWork)) &&
        (this.contactPhonePrivate == null ? transportOrderStop.contactPhonePrivate == null : this.contactPhonePrivate.equals(transportOrderStop.contactPhonePrivate)) &&
        (this.contactPhoneMobile == null ? transportOrderStop.contactPhoneMobile == null : this.contactPhoneMobile.equals(transportOrderStop.contactPhoneMobile)) &&
        (this.contactEmail == null ? transportOrderStop.contactEmail == null : this.contactEmail.equals(transportOrderStop.contactEmail)) &&
        (this.loadingDateFrom == null ? transportOrderStop.loadingDateFrom == null : this.loadingDateFrom.equals(transportOrderStop.loadingDateFrom)) &&
        (this.loadingDateUntil == null ? transportOrderStop.loadingDateUntil == null : this.loadingDateUntil.equals(transportOrderStop.loadingDateUntil)) &&
        (this.unloadingDateFrom == null ? transportOrderStop.unloadingDateFrom == null : this.unloadingDateFrom.equals(transportOrderStop.unloadingDateFrom)) &&
        (this.unloadingDateUntil == null ? transportOrderStop.unloadingDateUntil == null : this.unloadingDateUntil.equals(transportOrderStop.unloadingDateUntil)) &&
        (this.isHiddenOnTour == null ? transportOrderStop.isHiddenOnTour == null : this.isHiddenOnTour.equals(transportOrderStop.isHiddenOnTour));
  }

  /**
   * Uses the same fields as equals, so equal stops always get the same hash code, which is the
   * rule HashMap and HashSet depend on.
   */
  @Override
  public int hashCode() {
    // Starts from the seed 17, and each later line multiplies by 31 and adds one field's hash, so
    // the result depends on the order of the fields.
    int result = 17;
    // A null field adds 0. Trace: with stopId 5, the result becomes 31 * 17 + 5 = 532; if
    // referenceNumber is null, the next line gives 532 * 31 + 0 = 16492.
    result = 31 * result + (stopId == null ? 0: stopId.hashCode());
    result = 31 * result + (referenceNumber == null ? 0: referenceNumber.hashCode());
    // int arithmetic wraps around silently on overflow, which is expected after a few dozen
    // multiplications by 31, and the hash is still deterministic.
    result = 31 * result + (externalField01 == null ? 0: externalField01.hashCode());
    result = 31 * result + (externalField02 == null ? 0: externalField02.hashCode());
    result = 31 * result + (externalField03 == null ? 0: externalField03.hashCode());
    result = 31 * result + (externalField04 == null ? 0: externalField04.hashCode());
    result = 31 * result + (externalField05 == null ? 0: externalField05.hashCode());
    result = 31 * result + (externalField06 == null ? 0: externalField06.hashCode());
    result = 31 * result + (externalField07 == null ? 0: externalField07.hashCode());
    result = 31 * result + (externalField08 == null ? 0: externalField08.hashCode());
    result = 31 * result + (externalField09 == null ? 0: externalField09.hashCode());
    result = 31 * result + (externalField10 == null ? 0: externalField10.hashCode());
    result = 31 * result + (externalField11 == null ? 0: externalField11.hashCode());
    result = 31 * result + (externalField12 == null ? 0: externalField12.hashCode());
    result = 31 * result + (externalField13 == null ? 0: externalField13.hashCode());
    result = 31 * result + (externalField14 == null ? 0: externalField14.hashCode());
    result = 31 * result + (externalField15 == null ? 0: externalField15.hashCode());
    result = 31 * result + (externalField16 == null ? 0: externalField16.hashCode());
    result = 31 * result + (externalField17 == null ? 0: externalField17.hashCode());
    result = 31 * result + (externalField18 == null ? 0: externalField18.hashCode());
    result = 31 * result + (externalField19 == null ? 0: externalField19.hashCode());
    result = 31 * result + (stackingKey == null ? 0: stackingKey.hashCode());
    result = 31 * result + (addressName1 == null ? 0: addressName1.hashCode());
    result = 31 * result + (addressName2 == null ? 0: addressName2.hashCode());
    result = 31 * result + (addressStreet == null ? 0: addressStreet.hashCode());
    result = 31 * result + (addressStreetNo == null ? 0: addressStreetNo.hashCode());
    result = 31 * result + (addressZip == null ? 0: addressZip.hashCode());
    result = 31 * result + (addressCity == null ? 0: addressCity.hashCode());
    result = 31 * result + (addressCountryCode == null ? 0: addressCountryCode.hashCode());
    // Double.hashCode is built from the bit pattern, which is consistent with Double.equals, so
    // 0.0 and -0.0 hash differently here just as they compare unequal.
    result = 31 * result + (addressLatitude == null ? 0: addressLatitude.hashCode());
    result = 31 * result + (addressLongitude == null ? 0: addressLongitude.hashCode());
    result = 31 * result + (contactFirstName == null ? 0: contactFirstName.hashCode());
    result = 31 * result + (contactLastName == null ? 0: contactLastName.hashCode());
    result = 31 * result + (contactPhoneWork == null ? 0: contactPhoneWork.hashCode());
    result = 31 * result + (contactPhonePrivate == null ? 0: contactPhonePrivate.hashCode());
    result = 31 * result + (contactPhoneMobile == null ? 0: contactPhoneMobile.hashCode());
    result = 31 * result + (contactEmail == null ? 0: contactEmail.hashCode());
    // Date.hashCode comes from the millisecond value, matching the way Date.equals compares.
    result = 31 * result + (loadingDateFrom == null ? 0: loadingDateFrom.hashCode());
    result = 31 * result + (loadingDateUntil == null ? 0: loadingDateUntil.hashCode());
    result = 31 * result + (unloadingDateFrom == null ? 0: unloadingDateFrom.hashCode());
    result = 31 * result + (unloadingDateUntil == null ? 0: unloadingDateUntil.hashCode());
    // The last field folded in; a new field needs a line here in the same position as in equals so
    // the two stay in step.
    result = 31 * result + (isHiddenOnTour == null ? 0: isHiddenOnTour.hashCode());
    // The result may be negative because of the earlier wraparound.
    return result;
  }


  /**
   * Builds a multi-line, indented dump with one "name: value" line per field, for logging and
   * debugging; it is not JSON and is not read back anywhere.
   */
  @Override
  public String toString()  {
    // One builder collects all the lines before a single string is produced at the end.
    StringBuilder sb = new StringBuilder();
    // The header uses the Java class name, not the JSON name.
    sb.append("class OrderTransportOrderStop {\n");

    // Appending a null Integer writes the text "null", so absent values show as null rather than
    // being left out.
    sb.append("  stopId: ").append(stopId).append("\n");
    sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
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
    sb.append("  stackingKey: ").append(stackingKey).append("\n");
    sb.append("  addressName1: ").append(addressName1).append("\n");
    sb.append("  addressName2: ").append(addressName2).append("\n");
    sb.append("  addressStreet: ").append(addressStreet).append("\n");
    sb.append("  addressStreetNo: ").append(addressStreetNo).append("\n");
    sb.append("  addressZip: ").append(addressZip).append("\n");
    sb.append("  addressCity: ").append(addressCity).append("\n");
    sb.append("  addressCountryCode: ").append(addressCountryCode).append("\n");
    // Doubles print in Java's default form, so a value such as 48.1 shows as 48.1 and very small
    // values may appear in scientific notation.
    sb.append("  addressLatitude: ").append(addressLatitude).append("\n");
    sb.append("  addressLongitude: ").append(addressLongitude).append("\n");
    // Contact names, phone numbers and the email address are printed in full, so anything logging
    // this output also receives them.
    sb.append("  contactFirstName: ").append(contactFirstName).append("\n");
    sb.append("  contactLastName: ").append(contactLastName).append("\n");
    sb.append("  contactPhoneWork: ").append(contactPhoneWork).append("\n");
    sb.append("  contactPhonePrivate: ").append(contactPhonePrivate).append("\n");
    sb.append("  contactPhoneMobile: ").append(contactPhoneMobile).append("\n");
    sb.append("  contactEmail: ").append(contactEmail).append("\n");
    // Dates print through Date.toString, which uses the JVM's default time zone and not the JSON
    // format.
    sb.append("  loadingDateFrom: ").append(loadingDateFrom).append("\n");
    sb.append("  loadingDateUntil: ").append(loadingDateUntil).append("\n");
    sb.append("  unloadingDateFrom: ").append(unloadingDateFrom).append("\n");
    sb.append("  unloadingDateUntil: ").append(unloadingDateUntil).append("\n");
    // The Boolean prints as true, false or null.
    sb.append("  isHiddenOnTour: ").append(isHiddenOnTour).append("\n");
    // The closing brace line also ends with a newline, so joined dumps start each stop on its own
    // line.
    sb.append("}\n");
    return sb.toString();
  }
}
