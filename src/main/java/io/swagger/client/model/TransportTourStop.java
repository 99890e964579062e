/*
 * Holds one stop of a tour as a plain data object that Jackson fills from JSON and writes back to
 * JSON. It uses the capitalized names given in each @JsonProperty, not the Java field names. Every
 * field starts as null and changes only through its setter or through deserialization, so null
 * means the value was absent or never set. No method derives one field from another or checks a
 * value. The date fields are read through JsonUtil.MultiDateDeserializer, and the two lists hold
 * the stop's loading and unloading order-stop references. equals, hashCode and toString each walk
 * all 56 fields in the same declaration order, so a new field has to be added to all three to keep
 * them consistent.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TransportTourStop {

    /**
     * Jackson matches the JSON name given here, not the Java field name, against the payload.
     * Unless the mapper is set to ignore case, the key must arrive spelled exactly like this. A
     * missing key leaves the list null rather than empty, so readers must treat null and an empty
     * list as two distinct states.
     */
    @JsonProperty("LoadingTransportOrderStops")
    private List<TransportTransportOrderStopReference> loadingTransportOrderStops = null;

    /**
     * Kept separate from the loading list. equals compares both as ordered lists, so the same
     * references in a different order make two stops unequal.
     */
    @JsonProperty("UnloadingTransportOrderStops")
    private List<TransportTransportOrderStopReference> unloadingTransportOrderStops = null;

    /**
     * Only reading goes through JsonUtil.MultiDateDeserializer instead of Jackson's default date
     * parsing. No serializer is named, so writing this field back out uses whatever date format
     * the mapper itself is configured with.
     */
    @JsonProperty("EstimatedTimeOfArrival")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date estimatedTimeOfArrival = null;

    /**
     * Carries the same deserializer as the arrival estimate, so both estimates accept the same
     * input forms. Nothing here checks that this value falls after the arrival estimate.
     */
    @JsonProperty("EstimatedTimeOfDone")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date estimatedTimeOfDone = null;

    /**
     * The four MeasuringPoint dates are independent fields. Nothing here orders them or requires
     * an earlier one to be set before a later one, so any subset of them may be null.
     */
    @JsonProperty("MeasuringPointStarted")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date measuringPointStarted = null;

    /**
     * Like each date field, this is a mutable java.util.Date, and the matching getter hands out
     * its reference directly.
     */
    @JsonProperty("MeasuringPointApproaching")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date measuringPointApproaching = null;

    /**
     * Set only by a setter or by deserialization. No code in this class moves a stop from one
     * measuring point to the next or fills this field from another.
     */
    @JsonProperty("MeasuringPointArrived")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date measuringPointArrived = null;

    /**
     * The last of the four measuring-point dates. It takes part in equals and hashCode like the
     * rest, so two otherwise identical stops that differ only here are unequal.
     */
    @JsonProperty("MeasuringPointDone")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date measuringPointDone = null;

    /**
     * Read through the shared multi-date deserializer. No code in this class compares this date
     * with the planned or estimated dates.
     */
    @JsonProperty("LastKnownLocationDate")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date lastKnownLocationDate = null;

    /**
     * Independent of the two estimate fields. Setting or clearing this date leaves the estimates
     * untouched.
     */
    @JsonProperty("LastEtaCalculationDate")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date lastEtaCalculationDate = null;

    /**
     * Integer rather than int, so an absent key stays null instead of becoming 0. The same holds
     * for StopType, Position, StopId and AddressLocationAccuracy.
     */
    @JsonProperty("AccentColorizeClass")
    private Integer accentColorizeClass = null;

    /**
     * Carried as a raw number with no enum mapping in this class, so any integer from the payload
     * is accepted as it is.
     */
    @JsonProperty("StopType")
    private Integer stopType = null;

    /**
     * PlannedDateFrom and PlannedDateTo are stored independently. Nothing here checks that From
     * precedes To or that both are present.
     */
    @JsonProperty("PlannedDateFrom")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date plannedDateFrom = null;

    /**
     * The upper end of the planned window, deserialized the same way as the lower end. It may be
     * set while the lower end is null, or the other way round.
     */
    @JsonProperty("PlannedDateTo")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date plannedDateTo = null;

    /**
     * Latitude and longitude are boxed Doubles, each null when the payload omits it, and each is
     * taken as given with no range check. equals compares them with Double.equals, under which NaN
     * equals NaN but 0.0 and -0.0 differ.
     */
    @JsonProperty("AddressLocationLatitude")
    private Double addressLocationLatitude = null;

    /**
     * Stored separately from the latitude, so a stop can carry one coordinate without the other.
     */
    @JsonProperty("AddressLocationLongitude")
    private Double addressLocationLongitude = null;

    /**
     * Position and StopId are separate integers, and both feed equals and hashCode. Two objects
     * with the same StopId at different positions are therefore not equal.
     */
    @JsonProperty("Position")
    private Integer position = null;

    /**
     * An absent StopId stays null. Code that unboxes it into an int must check for null first.
     */
    @JsonProperty("StopId")
    private Integer stopId = null;

    /**
     * The address strings are kept exactly as received. Empty strings and null stay distinct, and
     * equals compares them case-sensitively, so "Berlin" and "BERLIN" make two stops unequal.
     */
    @JsonProperty("AddressCity")
    private String addressCity = null;

    /**
     * Stored as free text with no length or format check, so any string the payload carries ends
     * up here unchanged.
     */
    @JsonProperty("AddressCountryCode")
    private String addressCountryCode = null;

    /**
     * AddressName1 and AddressName2 are two independent strings. Nothing joins or orders them.
     */
    @JsonProperty("AddressName1")
    private String addressName1 = null;

    @JsonProperty("AddressName2")
    private String addressName2 = null;

    /**
     * Street and street number are separate fields. Both must match for two stops to be equal.
     */
    @JsonProperty("AddressStreet")
    private String addressStreet = null;

    @JsonProperty("AddressStreetNo")
    private String addressStreetNo = null;

    /**
     * Held as a String, so leading zeros and letters in postal codes are preserved rather than
     * lost to a numeric conversion.
     */
    @JsonProperty("AddressZip")
    private String addressZip = null;

    /**
     * Contact fields are free text with no format check on e-mail or phone values. Each one also
     * appears in the toString output like every other field.
     */
    @JsonProperty("ContactEmail")
    private String contactEmail = null;

    @JsonProperty("ContactFaxNumber")
    private String contactFaxNumber = null;

    /**
     * First and last name are independent. Either may be null while the other is set.
     */
    @JsonProperty("ContactFirstName")
    private String contactFirstName = null;

    @JsonProperty("ContactLastName")
    private String contactLastName = null;

    /**
     * The three phone fields are kept apart, and none falls back to another when it is null.
     */
    @JsonProperty("ContactPhoneMobile")
    private String contactPhoneMobile = null;

    @JsonProperty("ContactPhonePrivate")
    private String contactPhonePrivate = null;

    @JsonProperty("ContactPhoneWork")
    private String contactPhoneWork = null;

    /**
     * The nineteen ExternalField slots are opaque strings that this class only stores, compares
     * and prints. Each maps one-to-one to the JSON key with the same two-digit suffix.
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

    /**
     * Numbering continues with a leading zero only for 01 to 09. The JSON keys for 10 to 19 use
     * plain two-digit suffixes like this one.
     */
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
     * Held as a String, so any letters, separators or leading zeros in the value are kept exactly
     * as received.
     */
    @JsonProperty("ReferenceNumber")
    private String referenceNumber = null;

    /**
     * Three separate string slots. No relation between them is enforced, and equals and hashCode
     * use each one on its own.
     */
    @JsonProperty("WhatThreeWords1")
    private String whatThreeWords1 = null;

    @JsonProperty("WhatThreeWords2")
    private String whatThreeWords2 = null;

    @JsonProperty("WhatThreeWords3")
    private String whatThreeWords3 = null;

    /**
     * Declared last, and it stays last in equals, hashCode and toString. That keeps the hash's
     * sequence of steps the same as the declaration order.
     */
    @JsonProperty("AddressLocationAccuracy")
    private Integer addressLocationAccuracy = null;


    /**
     * Gets or Sets accentColorizeClass
     **/
    public Integer getAccentColorizeClass() {
        return accentColorizeClass;
    }
    /**
     * The setter stores the argument unchanged, null included, and returns void, so calls cannot
     * be chained. Every setter in this class follows the same one-assignment pattern.
     */
    public void setAccentColorizeClass(Integer accentColorizeClass) {
        this.accentColorizeClass = accentColorizeClass;
    }

    /**
     * Gets or Sets addressCity
     **/
    public String getAddressCity() {
        return addressCity;
    }
    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    /**
     * Gets or Sets addressCountryCode
     **/
    public String getAddressCountryCode() {
        return addressCountryCode;
    }
    public void setAddressCountryCode(String addressCountryCode) {
        this.addressCountryCode = addressCountryCode;
    }

    /**
     * Gets or Sets addressLocationAccuracy
     **/
    public Integer getAddressLocationAccuracy() {
        // Returns null when the payload had no AddressLocationAccuracy. Assigning the result to an
        // int throws NullPointerException on that null.
        return addressLocationAccuracy;
    }
    public void setAddressLocationAccuracy(Integer addressLocationAccuracy) {
        this.addressLocationAccuracy = addressLocationAccuracy;
    }

    /**
     * Gets or Sets addressLocationLatitude
     **/
    public Double getAddressLocationLatitude() {
        return addressLocationLatitude;
    }
    /**
     * Any Double is stored, null or NaN included, and nothing couples it to the longitude setter.
     */
    public void setAddressLocationLatitude(Double addressLocationLatitude) {
        this.addressLocationLatitude = addressLocationLatitude;
    }

    /**
     * Gets or Sets addressLocationLongitude
     **/
    public Double getAddressLocationLongitude() {
        return addressLocationLongitude;
    }
    /**
     * Setting only the longitude leaves the latitude as it was, so a half-filled coordinate pair
     * is possible.
     */
    public void setAddressLocationLongitude(Double addressLocationLongitude) {
        this.addressLocationLongitude = addressLocationLongitude;
    }

    /**
     * Gets or Sets addressName1
     **/
    public String getAddressName1() {
        return addressName1;
    }
    public void setAddressName1(String addressName1) {
        this.addressName1 = addressName1;
    }

    /**
     * Gets or Sets addressName2
     **/
    public String getAddressName2() {
        return addressName2;
    }
    public void setAddressName2(String addressName2) {
        this.addressName2 = addressName2;
    }

    /**
     * Gets or Sets addressStreet
     **/
    public String getAddressStreet() {
        return addressStreet;
    }
    public void setAddressStreet(String addressStreet) {
        this.addressStreet = addressStreet;
    }

    /**
     * Gets or Sets addressStreetNo
     **/
    public String getAddressStreetNo() {
        return addressStreetNo;
    }
    public void setAddressStreetNo(String addressStreetNo) {
        this.addressStreetNo = addressStreetNo;
    }

    /**
     * Gets or Sets addressZip
     **/
    public String getAddressZip() {
        return addressZip;
    }
    public void setAddressZip(String addressZip) {
        this.addressZip = addressZip;
    }

    /**
     * Gets or Sets contactEmail
     **/
    public String getContactEmail() {
        return contactEmail;
    }
    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    /**
     * Gets or Sets contactFaxNumber
     **/
    public String getContactFaxNumber() {
        return contactFaxNumber;
    }
    public void setContactFaxNumber(String contactFaxNumber) {
        this.contactFaxNumber = contactFaxNumber;
    }

    /**
     * Gets or Sets contactFirstName
     **/
    public String getContactFirstName() {
        return contactFirstName;
    }
    public void setContactFirstName(String contactFirstName) {
        this.contactFirstName = contactFirstName;
    }

    /**
     * Gets or Sets contactLastName
     **/
    public String getContactLastName() {
        return contactLastName;
    }
    public void setContactLastName(String contactLastName) {
        this.contactLastName = contactLastName;
    }

    /**
     * Gets or Sets contactPhoneMobile
     **/
    public String getContactPhoneMobile() {
        return contactPhoneMobile;
    }
    public void setContactPhoneMobile(String contactPhoneMobile) {
        this.contactPhoneMobile = contactPhoneMobile;
    }

    /**
     * Gets or Sets contactPhonePrivate
     **/
    public String getContactPhonePrivate() {
        return contactPhonePrivate;
    }
    public void setContactPhonePrivate(String contactPhonePrivate) {
        this.contactPhonePrivate = contactPhonePrivate;
    }

    /**
     * Gets or Sets contactPhoneWork
     **/
    public String getContactPhoneWork() {
        return contactPhoneWork;
    }
    public void setContactPhoneWork(String contactPhoneWork) {
        this.contactPhoneWork = contactPhoneWork;
    }

    /**
     * Gets or Sets estimatedTimeOfArrival
     **/
    public Date getEstimatedTimeOfArrival() {
        // Returns the stored Date instance itself. Calling setTime on the result changes this
        // stop, and its equals and hashCode, without any setter being called.
        return estimatedTimeOfArrival;
    }
    /**
     * Stores the caller's Date reference, not a copy. Later changes the caller makes to that Date
     * show through this object.
     */
    public void setEstimatedTimeOfArrival(Date estimatedTimeOfArrival) {
        this.estimatedTimeOfArrival = estimatedTimeOfArrival;
    }

    /**
     * Gets or Sets estimatedTimeOfDone
     **/
    public Date getEstimatedTimeOfDone() {
        // Null when no estimate was received. Callers that format or compare the result must check
        // for null first.
        return estimatedTimeOfDone;
    }
    public void setEstimatedTimeOfDone(Date estimatedTimeOfDone) {
        this.estimatedTimeOfDone = estimatedTimeOfDone;
    }

    /**
     * Gets or Sets externalField01
     **/
    public String getExternalField01() {
        return externalField01;
    }
    public void setExternalField01(String externalField01) {
        this.externalField01 = externalField01;
    }

    /**
     * Gets or Sets externalField02
     **/
    public String getExternalField02() {
        return externalField02;
    }
    public void setExternalField02(String externalField02) {
        this.externalField02 = externalField02;
    }

    /**
     * Gets or Sets externalField03
     **/
    public String getExternalField03() {
        return externalField03;
    }
    public void setExternalField03(String externalField03) {
        this.externalField03 = externalField03;
    }

    /**
     * Gets or Sets externalField04
     **/
    public String getExternalField04() {
        return externalField04;
    }
    public void setExternalField04(String externalField04) {
        this.externalField04 = externalField04;
    }

    /**
     * Gets or Sets externalField05
     **/
    public String getExternalField05() {
        return externalField05;
    }
    public void setExternalField05(String externalField05) {
        this.externalField05 = externalField05;
    }

    /**
     * Gets or Sets externalField06
     **/
    public String getExternalField06() {
        return externalField06;
    }
    public void setExternalField06(String externalField06) {
        this.externalField06 = externalField06;
    }

    /**
     * Gets or Sets externalField07
     **/
    public String getExternalField07() {
        return externalField07;
    }
    public void setExternalField07(String externalField07) {
        this.externalField07 = externalField07;
    }

    /**
     * Gets or Sets externalField08
     **/
    public String getExternalField08() {
        return externalField08;
    }
    public void setExternalField08(String externalField08) {
        this.externalField08 = externalField08;
    }

    /**
     * Gets or Sets externalField09
     **/
    public String getExternalField09() {
        return externalField09;
    }
    public void setExternalField09(String externalField09) {
        this.externalField09 = externalField09;
    }

    /**
     * Gets or Sets externalField10
     **/
    public String getExternalField10() {
        return externalField10;
    }
    public void setExternalField10(String externalField10) {
        this.externalField10 = externalField10;
    }

    /**
     * Gets or Sets externalField11
     **/
    public String getExternalField11() {
        return externalField11;
    }
    public void setExternalField11(String externalField11) {
        this.externalField11 = externalField11;
    }

    /**
     * Gets or Sets externalField12
     **/
    public String getExternalField12() {
        return externalField12;
    }
    public void setExternalField12(String externalField12) {
        this.externalField12 = externalField12;
    }

    /**
     * Gets or Sets externalField13
     **/
    public String getExternalField13() {
        return externalField13;
    }
    public void setExternalField13(String externalField13) {
        this.externalField13 = externalField13;
    }

    /**
     * Gets or Sets externalField14
     **/
    public String getExternalField14() {
        return externalField14;
    }
    public void setExternalField14(String externalField14) {
        this.externalField14 = externalField14;
    }

    /**
     * Gets or Sets externalField15
     **/
    public String getExternalField15() {
        return externalField15;
    }
    public void setExternalField15(String externalField15) {
        this.externalField15 = externalField15;
    }

    /**
     * Gets or Sets externalField16
     **/
    public String getExternalField16() {
        return externalField16;
    }
    public void setExternalField16(String externalField16) {
        this.externalField16 = externalField16;
    }

    /**
     * Gets or Sets externalField17
     **/
    public String getExternalField17() {
        return externalField17;
    }
    public void setExternalField17(String externalField17) {
        this.externalField17 = externalField17;
    }

    /**
     * Gets or Sets externalField18
     **/
    public String getExternalField18() {
        return externalField18;
    }
    public void setExternalField18(String externalField18) {
        this.externalField18 = externalField18;
    }

    /**
     * Gets or Sets externalField19
     **/
    public String getExternalField19() {
        return externalField19;
    }
    public void setExternalField19(String externalField19) {
        this.externalField19 = externalField19;
    }

    /**
     * Gets or Sets lastEtaCalculationDate
     **/
    public Date getLastEtaCalculationDate() {
        // Returns the stored reference, which shares the mutability of every Date field in this
        // class.
        return lastEtaCalculationDate;
    }
    public void setLastEtaCalculationDate(Date lastEtaCalculationDate) {
        this.lastEtaCalculationDate = lastEtaCalculationDate;
    }

    /**
     * Gets or Sets lastKnownLocationDate
     **/
    public Date getLastKnownLocationDate() {
        // Null when the payload carried no LastKnownLocationDate key.
        return lastKnownLocationDate;
    }
    public void setLastKnownLocationDate(Date lastKnownLocationDate) {
        this.lastKnownLocationDate = lastKnownLocationDate;
    }

    /**
     * Gets or Sets loadingTransportOrderStops
     **/
    public List<TransportTransportOrderStopReference> getLoadingTransportOrderStops() {
        // Returns the stored list itself, or null if none was set. Adding to or removing from it
        // changes this stop in place, and changes its hash.
        return loadingTransportOrderStops;
    }
    /**
     * The list is kept by reference, so the caller and this object share it afterward. Pass a
     * fresh list if the caller will go on editing its own.
     */
    public void setLoadingTransportOrderStops(List<TransportTransportOrderStopReference> loadingTransportOrderStops) {
        this.loadingTransportOrderStops = loadingTransportOrderStops;
    }

    /**
     * Gets or Sets measuringPointApproaching
     **/
    public Date getMeasuringPointApproaching() {
        return measuringPointApproaching;
    }
    public void setMeasuringPointApproaching(Date measuringPointApproaching) {
        this.measuringPointApproaching = measuringPointApproaching;
    }

    /**
     * Gets or Sets measuringPointArrived
     **/
    public Date getMeasuringPointArrived() {
        return measuringPointArrived;
    }
    public void setMeasuringPointArrived(Date measuringPointArrived) {
        this.measuringPointArrived = measuringPointArrived;
    }

    /**
     * Gets or Sets measuringPointDone
     **/
    public Date getMeasuringPointDone() {
        return measuringPointDone;
    }
    public void setMeasuringPointDone(Date measuringPointDone) {
        this.measuringPointDone = measuringPointDone;
    }

    /**
     * Gets or Sets measuringPointStarted
     **/
    public Date getMeasuringPointStarted() {
        // Returns the same Date reference that was deserialized or set. The measuring-point
        // getters do not fall back to one another.
        return measuringPointStarted;
    }
    public void setMeasuringPointStarted(Date measuringPointStarted) {
        this.measuringPointStarted = measuringPointStarted;
    }

    /**
     * Gets or Sets plannedDateFrom
     **/
    public Date getPlannedDateFrom() {
        return plannedDateFrom;
    }
    /**
     * Stores the value without comparing it to PlannedDateTo, so any order between the two ends is
     * accepted.
     */
    public void setPlannedDateFrom(Date plannedDateFrom) {
        this.plannedDateFrom = plannedDateFrom;
    }

    /**
     * Gets or Sets plannedDateTo
     **/
    public Date getPlannedDateTo() {
        return plannedDateTo;
    }
    public void setPlannedDateTo(Date plannedDateTo) {
        this.plannedDateTo = plannedDateTo;
    }

    /**
     * Gets or Sets position
     **/
    public Integer getPosition() {
        // Unboxing a null result into an int throws NullPointerException. Compare two results with
        // equals, because == on Integer objects compares references outside the small cached
        // range.
        return position;
    }
    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * Gets or Sets referenceNumber
     **/
    public String getReferenceNumber() {
        return referenceNumber;
    }
    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    /**
     * Gets or Sets stopId
     **/
    public Integer getStopId() {
        // Returns null when the payload had no StopId, so a result cannot be assumed to be a valid
        // identifier without a null check.
        return stopId;
    }
    public void setStopId(Integer stopId) {
        this.stopId = stopId;
    }

    /**
     * Gets or Sets stopType
     **/
    public Integer getStopType() {
        return stopType;
    }
    /**
     * Accepts any Integer, including values that may have no meaning for the stop type, because
     * nothing here validates it.
     */
    public void setStopType(Integer stopType) {
        this.stopType = stopType;
    }

    /**
     * Gets or Sets unloadingTransportOrderStops
     **/
    public List<TransportTransportOrderStopReference> getUnloadingTransportOrderStops() {
        // Like the loading getter, this returns the live list or null, so edits made through it
        // change this stop directly.
        return unloadingTransportOrderStops;
    }
    /**
     * The list is stored by reference. If the same list object is passed to both list setters, the
     * two fields share it.
     */
    public void setUnloadingTransportOrderStops(List<TransportTransportOrderStopReference> unloadingTransportOrderStops) {
        this.unloadingTransportOrderStops = unloadingTransportOrderStops;
    }

    /**
     * Gets or Sets whatThreeWords1
     **/
    public String getWhatThreeWords1() {
        return whatThreeWords1;
    }
    /**
     * Stores the string as is. Nothing here checks or parses its content.
     */
    public void setWhatThreeWords1(String whatThreeWords1) {
        this.whatThreeWords1 = whatThreeWords1;
    }

    /**
     * Gets or Sets whatThreeWords2
     **/
    public String getWhatThreeWords2() {
        return whatThreeWords2;
    }
    public void setWhatThreeWords2(String whatThreeWords2) {
        this.whatThreeWords2 = whatThreeWords2;
    }

    /**
     * Gets or Sets whatThreeWords3
     **/
    public String getWhatThreeWords3() {
        return whatThreeWords3;
    }
    public void setWhatThreeWords3(String whatThreeWords3) {
        this.whatThreeWords3 = whatThreeWords3;
    }



    /**
     * Two stops are equal only when every one of the 56 fields matches, with two nulls counting as
     * a match. Date fields match on the same millisecond, lists match element by element in order,
     * and strings match case-sensitively.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        // A same-reference comparison returns true before any field is read.
        if (this == o) {
            return true;
        }
        // Compares getClass rather than using instanceof, so an instance of a subclass is never
        // equal to a plain TransportTourStop, even with identical fields. This keeps the relation
        // symmetric, and a null argument returns false here.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The cast cannot fail, because the class check just above has already confirmed the
        // runtime type.
        TransportTourStop stop = (TransportTourStop) o;
        // Each clause counts null as equal only to null, and otherwise calls equals on this side's
        // value. && stops at the first field that differs, so clause order affects only speed, not
        // the answer. For example, if both stops have every field null except StopId 5 in one and
        // 6 in the other, the first 17 clauses pass and the stopId clause returns false.
        return (this.loadingTransportOrderStops == null ? stop.loadingTransportOrderStops == null : this.loadingTransportOrderStops.equals(stop.loadingTransportOrderStops)) &&
                (this.unloadingTransportOrderStops == null ? stop.unloadingTransportOrderStops == null : this.unloadingTransportOrderStops.equals(stop.unloadingTransportOrderStops)) &&
                (this.estimatedTimeOfArrival == null ? stop.estimatedTimeOfArrival == null : this.estimatedTimeOfArrival.equals(stop.estimatedTimeOfArrival)) &&
                (this.estimatedTimeOfDone == null ? stop.estimatedTimeOfDone == null : this.estimatedTimeOfDone.equals(stop.estimatedTimeOfDone)) &&
                (this.measuringPointStarted == null ? stop.measuringPointStarted == null : this.measuringPointStarted.equals(stop.measuringPointStarted)) &&
                (this.measuringPointApproaching == null ? stop.measuringPointApproaching == null : this.measuringPointApproaching.equals(stop.measuringPointApproaching)) &&
                (this.measuringPointArrived == null ? stop.measuringPointArrived == null : this.measuringPointArrived.equals(stop.measuringPointArrived)) &&
                (this.measuringPointDone == null ? stop.measuringPointDone == null : this.measuringPointDone.equals(stop.measuringPointDone)) &&
                (this.lastKnownLocationDate == null ? stop.lastKnownLocationDate == null : this.lastKnownLocationDate.equals(stop.lastKnownLocationDate)) &&
                (this.lastEtaCalculationDate == null ? stop.lastEtaCalculationDate == null : this.lastEtaCalculationDate.equals(stop.lastEtaCalculationDate)) &&
                (this.accentColorizeClass == null ? stop.accentColorizeClass == null : this.accentColorizeClass.equals(stop.accentColorizeClass)) &&
                (this.stopType == null ? stop.stopType == null : this.stopType.equals(stop.stopType)) &&
                (this.plannedDateFrom == null ? stop.plannedDateFrom == null : this.plannedDateFrom.equals(stop.plannedDateFrom)) &&
                (this.plannedDateTo == null ? stop.plannedDateTo == null : this.plannedDateTo.equals(stop.plannedDateTo)) &&
                (this.addressLocationLatitude == null ? stop.addressLocationLatitude == null : this.addressLocationLatitude.equals(stop.addressLocationLatitude)) &&
                (this.addressLocationLongitude == null ? stop.addressLocationLongitude == null : this.addressLocationLongitude.equals(stop.addressLocationLongitude)) &&
                (this.position == null ? stop.position == null : this.position.equals(stop.position)) &&
                (this.stopId == null ? stop.stopId == null : this.stopId.equals(stop.stopId)) &&
                (this.addressCity == null ? stop.addressCity == null : this.addressCity.equals(stop.addressCity)) &&
                (this.addressCountryCode == null ? stop.addressCountryCode == null : this.addressCountryCode.equals(stop.addressCountryCode)) &&
                (this.addressName1 == null ? stop.addressName1 == null : this.addressName1.equals(stop.addressName1)) &&
                (this.addressName2 == null ? stop.addressName2 == null : this.addressName2.equals(stop.addressName2)) &&
                (this.addressStreet == null ? stop.addressStreet == null : this.addressStreet.equals(stop.addressStreet)) &&
                (this.addressStreetNo == null ? stop.addressStreetNo == null : this.addressStreetNo.equals(stop.addressStreetNo)) &&
                (this.addressZip == null ? stop.addressZip == null : this.addressZip.equals(stop.addressZip)) &&
                (this.contactEmail == null ? stop.contactEmail == null : this.contactEmail.equals(stop.contactEmail)) &&
                (this.contactFaxNumber == null ? stop.contactFaxNumber == null : this.contactFaxNumber.equals(stop.contactFaxNumber)) &&
                (this.contactFirstName == null ? stop.contactFirstName == null : this.contactFirstName.equals(stop.contactFirstName)) &&
                (this.contactLastName == null ? stop.contactLastName == null : this.contactLastName.equals(stop.contactLastName)) &&
                (this.contactPhoneMobile == null ? stop.contactPhoneMobile == null : this.contactPhoneMobile.equals(stop.contactPhoneMobile)) &&
                (this.contactPhonePrivate == null ? stop.contactPhonePrivate == null : this.contactPhonePrivate.equals(stop.contactPhonePrivate)) &&
                (this.contactPhoneWork == null ? stop.contactPhoneWork == null : this.contactPhoneWork.equals(stop.contactPhoneWork)) &&
                (this.externalField01 == null ? stop.externalField01 == null : this.externalField01.equals(stop.externalField01)) &&
                (this.externalField02 == null ? stop.externalField02 == null : this.externalField02.equals(stop.externalField02)) &&
                (this.externalField03 == null ? stop.externalField03 == null : this.externalField03.equals(stop.externalField03)) &&
                (this.externalField04 == null ? stop.externalField04 == null : this.externalField04.equals(stop.externalField04)) &&
                (this.externalField05 == null ? stop.externalField05 == null : this.externalField05.equals(stop.externalField05)) &&
                (this.externalField06 == null ? stop.externalField06 == null : this.externalField06.equals(stop.externalField06)) &&
                (this.externalField07 == null ? stop.externalField07 == null : this.externalField07.equals(stop.externalField07)) &&
                (this.externalField08 == null ? stop.externalField08 == null : this.externalField08.equals(stop.externalField08)) &&
                (this.externalField09 == null ? stop.externalField09 == null : this.externalField09.equals(stop.externalField09)) &&
                (this.externalField10 == null ? stop.externalField10 == null : this.externalField10.equals(stop.externalField10)) &&
                (this.externalField11 == null ? stop.externalField11 == null : this.externalField11.equals(stop.externalField11)) &&
                (this.externalField12 == null ? stop.externalField12 == null : this.externalField12.equals(stop.externalField12)) &&
                (this.externalField13 == null ? stop.externalField13 == null : this.externalField13.equals(stop.externalField13)) &&
                (this.externalField14 == null ? stop.externalField14 == null : this.externalField14.equals(stop.externalField14)) &&
                (this.externalField15 == null ? stop.externalField15 == null : this.externalField15.equals(stop.externalField15)) &&
                (this.externalField16 == null ? stop.externalField16 == null : this.externalField16.equals(stop.externalField16)) &&
                (this.externalField17 == null ? stop.externalField17 == null : this.externalField17.equals(stop.externalField17)) &&
                (this.externalField18 == null ? stop.externalField18 == null : this.externalField18.equals(stop.externalField18)) &&
                (this.externalField19 == null ? stop.externalField19 == null : this.externalField19.equals(stop.externalField19)) &&
                (this.referenceNumber == null ? stop.referenceNumber == null : this.referenceNumber.equals(stop.referenceNumber)) &&
                (this.whatThreeWords1 == null ? stop.whatThreeWords1 == null : this.whatThreeWords1.equals(stop.whatThreeWords1)) &&
                (this.whatThreeWords2 == null ? stop.whatThreeWords2 == null : this.whatThreeWords2.equals(stop.whatThreeWords2)) &&
                (this.whatThreeWords3 == null ? stop.whatThreeWords3 == null : this.whatThreeWords3.equals(stop.whatThreeWords3)) &&
                (this.addressLocationAccuracy == null ? stop.addressLocationAccuracy == null : this.addressLocationAccuracy.equals(stop.addressLocationAccuracy));
    }

    /**
     * Stays consistent with equals because it mixes in exactly the same 56 fields, using 0 for
     * each null, so equal stops always get the same hash. Changing a field on a stop already
     * stored in a HashSet or used as a HashMap key changes its hash and leaves that entry
     * unreachable by lookup.
     */
    @Override
    public int hashCode() {
        // The non-zero seed of 17 keeps a run of leading null fields from collapsing to 0. With
        // both list fields null, the result goes from 17 to 31*17+0 = 527, then to 31*527+0 =
        // 16337.
        int result = 17;
        // Each step multiplies by 31 before adding, so where a value sits matters: the same value
        // placed in two different fields gives different hashes. The multiplication overflows int
        // and wraps around silently, which is the intended behaviour for hashing.
        result = 31 * result + (this.loadingTransportOrderStops == null ? 0 : this.loadingTransportOrderStops.hashCode());
        result = 31 * result + (this.unloadingTransportOrderStops == null ? 0 : this.unloadingTransportOrderStops.hashCode());
        // Date.hashCode is derived from the millisecond time, so two distinct Date objects for the
        // same instant contribute the same amount here.
        result = 31 * result + (this.estimatedTimeOfArrival == null ? 0 : this.estimatedTimeOfArrival.hashCode());
        result = 31 * result + (this.estimatedTimeOfDone == null ? 0 : this.estimatedTimeOfDone.hashCode());
        result = 31 * result + (this.measuringPointStarted == null ? 0 : this.measuringPointStarted.hashCode());
        result = 31 * result + (this.measuringPointApproaching == null ? 0 : this.measuringPointApproaching.hashCode());
        result = 31 * result + (this.measuringPointArrived == null ? 0 : this.measuringPointArrived.hashCode());
        result = 31 * result + (this.measuringPointDone == null ? 0 : this.measuringPointDone.hashCode());
        result = 31 * result + (this.lastKnownLocationDate == null ? 0 : this.lastKnownLocationDate.hashCode());
        result = 31 * result + (this.lastEtaCalculationDate == null ? 0 : this.lastEtaCalculationDate.hashCode());
        // Integer.hashCode is the value itself, so an AccentColorizeClass of 2 adds exactly 2
        // before the next multiplication.
        result = 31 * result + (this.accentColorizeClass == null ? 0 : this.accentColorizeClass.hashCode());
        result = 31 * result + (this.stopType == null ? 0 : this.stopType.hashCode());
        result = 31 * result + (this.plannedDateFrom == null ? 0 : this.plannedDateFrom.hashCode());
        result = 31 * result + (this.plannedDateTo == null ? 0 : this.plannedDateTo.hashCode());
        // Double.hashCode folds the high and low 32 bits of the value's bit pattern together, so
        // 0.0 and -0.0 hash differently, matching how Double.equals separates them.
        result = 31 * result + (this.addressLocationLatitude == null ? 0 : this.addressLocationLatitude.hashCode());
        result = 31 * result + (this.addressLocationLongitude == null ? 0 : this.addressLocationLongitude.hashCode());
        result = 31 * result + (this.position == null ? 0 : this.position.hashCode());
        result = 31 * result + (this.stopId == null ? 0 : this.stopId.hashCode());
        // String.hashCode depends on every character and on case, in line with the case-sensitive
        // comparison in equals.
        result = 31 * result + (this.addressCity == null ? 0 : this.addressCity.hashCode());
        result = 31 * result + (this.addressCountryCode == null ? 0 : this.addressCountryCode.hashCode());
        result = 31 * result + (this.addressName1 == null ? 0 : this.addressName1.hashCode());
        result = 31 * result + (this.addressName2 == null ? 0 : this.addressName2.hashCode());
        result = 31 * result + (this.addressStreet == null ? 0 : this.addressStreet.hashCode());
        result = 31 * result + (this.addressStreetNo == null ? 0 : this.addressStreetNo.hashCode());
        result = 31 * result + (this.addressZip == null ? 0 : this.addressZip.hashCode());
        result = 31 * result + (this.contactEmail == null ? 0 : this.contactEmail.hashCode());
        result = 31 * result + (this.contactFaxNumber == null ? 0 : this.contactFaxNumber.hashCode());
        result = 31 * result + (this.contactFirstName == null ? 0 : this.contactFirstName.hashCode());
        result = 31 * result + (this.contactLastName == null ? 0 : this.contactLastName.hashCode());
        result = 31 * result + (this.contactPhoneMobile == null ? 0 : this.contactPhoneMobile.hashCode());
        result = 31 * result + (this.contactPhonePrivate == null ? 0 : this.contactPhonePrivate.hashCode());
        result = 31 * result + (this.contactPhoneWork == null ? 0 : this.contactPhoneWork.hashCode());
        result = 31 * result + (this.externalField01 == null ? 0 : this.externalField01.hashCode());
        result = 31 * result + (this.externalField02 == null ? 0 : this.externalField02.hashCode());
        result = 31 * result + (this.externalField03 == null ? 0 : this.externalField03.hashCode());
        result = 31 * result + (this.externalField04 == null ? 0 : this.externalField04.hashCode());
        result = 31 * result + (this.externalField05 == null ? 0 : this.externalField05.hashCode());
        result = 31 * result + (this.externalField06 == null ? 0 : this.externalField06.hashCode());
        result = 31 * result + (this.externalField07 == null ? 0 : this.externalField07.hashCode());
        result = 31 * result + (this.externalField08 == null ? 0 : this.externalField08.hashCode());
        result = 31 * result + (this.externalField09 == null ? 0 : this.externalField09.hashCode());
        result = 31 * result + (this.externalField10 == null ? 0 : this.externalField10.hashCode());
        result = 31 * result + (this.externalField11 == null ? 0 : this.externalField11.hashCode());
        result = 31 * result + (this.externalField12 == null ? 0 : this.externalField12.hashCode());
        result = 31 * result + (this.externalField13 == null ? 0 : this.externalField13.hashCode());
        result = 31 * result + (this.externalField14 == null ? 0 : this.externalField14.hashCode());
        result = 31 * result + (this.externalField15 == null ? 0 : this.externalField15.hashCode());
        result = 31 * result + (this.externalField16 == null ? 0 : this.externalField16.hashCode());
        result = 31 * result + (this.externalField17 == null ? 0 : this.externalField17.hashCode());
        result = 31 * result + (this.externalField18 == null ? 0 : this.externalField18.hashCode());
        result = 31 * result + (this.externalField19 == null ? 0 : this.externalField19.hashCode());
        result = 31 * result + (this.referenceNumber == null ? 0 : this.referenceNumber.hashCode());
        result = 31 * result + (this.whatThreeWords1 == null ? 0 : this.whatThreeWords1.hashCode());
        result = 31 * result + (this.whatThreeWords2 == null ? 0 : this.whatThreeWords2.hashCode());
        result = 31 * result + (this.whatThreeWords3 == null ? 0 : this.whatThreeWords3.hashCode());
        // The final field is added after the last multiplication, and no further step follows it.
        result = 31 * result + (this.addressLocationAccuracy == null ? 0 : this.addressLocationAccuracy.hashCode());
        return result;
    }

    /**
     * Lists all 56 fields one per line in declaration order, each indented two spaces and framed
     * by a header line and a closing brace. Null fields print as the text null, because
     * StringBuilder.append(Object) writes that for a null reference.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class TransportTourStop {\n");

        // Each list prints through its own toString, so how the referenced order stops look
        // depends on their element type's toString.
        sb.append("  loadingTransportOrderStops: ").append(loadingTransportOrderStops).append("\n");
        sb.append("  unloadingTransportOrderStops: ").append(unloadingTransportOrderStops).append("\n");
        // Dates print through Date.toString, which renders in the JVM default time zone. The same
        // stop can therefore print differently on machines with different zone settings, while the
        // JSON form is unaffected.
        sb.append("  estimatedTimeOfArrival: ").append(estimatedTimeOfArrival).append("\n");
        sb.append("  estimatedTimeOfDone: ").append(estimatedTimeOfDone).append("\n");
        sb.append("  measuringPointStarted: ").append(measuringPointStarted).append("\n");
        sb.append("  measuringPointApproaching: ").append(measuringPointApproaching).append("\n");
        sb.append("  measuringPointArrived: ").append(measuringPointArrived).append("\n");
        sb.append("  measuringPointDone: ").append(measuringPointDone).append("\n");
        sb.append("  lastKnownLocationDate: ").append(lastKnownLocationDate).append("\n");
        sb.append("  lastEtaCalculationDate: ").append(lastEtaCalculationDate).append("\n");
        sb.append("  accentColorizeClass: ").append(accentColorizeClass).append("\n");
        sb.append("  stopType: ").append(stopType).append("\n");
        sb.append("  plannedDateFrom: ").append(plannedDateFrom).append("\n");
        sb.append("  plannedDateTo: ").append(plannedDateTo).append("\n");
        // Doubles print through Double.toString, so a value such as 0.0001 appears in scientific
        // form as 1.0E-4.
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
        // Contact names, phone numbers and e-mail addresses appear verbatim, so anything that logs
        // this string records them too.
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
        // The closing line also ends with a newline, so several results concatenated together each
        // start on a fresh line.
        sb.append("}\n");
        return sb.toString();
    }
}
