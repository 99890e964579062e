/*
 * Holds the data of one stop as it is read from and written to JSON through Jackson. Each field is
 * bound to a capitalized JSON key and stays null when that key is absent. Timestamp fields are
 * parsed by JsonUtil.MultiDateDeserializer, while duration and identifier values are kept as plain
 * text or boxed numbers. The getters and setters each read or write only their own field, so they
 * need no call order and share no state beyond the object. Equality, hashing and the text form
 * walk every field in the same declared order, which keeps equals and hashCode consistent with
 * each other.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

/**
 * Jackson skips any JSON key that has no matching property instead of throwing, so a payload with
 * extra keys still deserializes. Those extra values are dropped and do not survive a
 * read-then-write round trip.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class OrderTourStop {

	/**
	 * Every field starts as null, so a key missing from the input leaves a null that is distinct
	 * from zero, false or an empty string. Equals treats two nulls as equal.
	 */
	@JsonProperty("StopId")
	private Integer stopId = null;
	@JsonProperty("Position")
	private Integer position = null;
	/**
	 * Kept as an opaque String that nothing here parses or orders; equals compares it
	 * case-sensitively through String.equals.
	 */
	@JsonProperty("StackingKey")
	private String stackingKey = null;
	/**
	 * A boxed Boolean has three states: true, false, and null for a key absent from the JSON.
	 */
	@JsonProperty("HasChildStops")
	private Boolean hasChildStops = null;
	/**
	 * Boxed Integer, so null and 0 stay distinct. Nothing in this class checks this value against
	 * stopId or against any other stop.
	 */
	@JsonProperty("ParentStopId")
	private Integer parentStopId = null;
	@JsonProperty("ReferenceNumber")
	private String referenceNumber = null;
	/**
	 * The nineteen external fields are free-form strings with no validation. Each one is stored,
	 * compared, hashed and printed on its own.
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
	 * The address parts are stored separately and never combined here. addressStreetNo is a
	 * String, so whatever text the input carries is kept as is.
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
	 * Stored as given with no check on length or case, so "de" and "DE" compare unequal in equals.
	 */
	@JsonProperty("AddressCountryCode")
	private String addressCountryCode = null;
	/**
	 * Jackson deserializes this nested object as its own type. Equals and hashCode here delegate
	 * to GpsLocation's own equals and hashCode, so a stop's equality depends on how that class
	 * defines them.
	 */
	@JsonProperty("AddressLocation")
	private GpsLocation addressLocation = null;
	@JsonProperty("ContactFirstName")
	private String contactFirstName = null;
	@JsonProperty("ContactLastName")
	private String contactLastName = null;
	@JsonProperty("ContactPhoneWork")
	private String contactPhoneWork = null;
	@JsonProperty("ContactPhonePrivate")
	private String contactPhonePrivate = null;
	@JsonProperty("ContactPhoneMobile")
	private String contactPhoneMobile = null;
	@JsonProperty("ContactEmail")
	private String contactEmail = null;
	/**
	 * The custom deserializer applies only when reading JSON. Writing uses whatever Date
	 * serialization the mapper is configured for, because JsonDeserialize has no effect on output.
	 */
	@JsonProperty("MeasuringPointDone")
	@JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
	private Date measuringPointDone = null;
	@JsonProperty("PlannedStart")
	@JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
	private Date plannedStart = null;
	@JsonProperty("PlannedEndFrom")
	@JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
	private Date plannedEndFrom = null;
	@JsonProperty("PlannedEndUntil")
	@JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
	private Date plannedEndUntil = null;
	/**
	 * Durations are kept as raw text and do not pass through the date deserializer. Two durations
	 * that mean the same span but are written differently therefore compare unequal.
	 */
	@JsonProperty("PlannedDurationFrom")
	private String plannedDurationFrom = null;
	@JsonProperty("PlannedDurationUntil")
	private String plannedDurationUntil = null;
	@JsonProperty("EstimatedStart")
	@JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
	private Date estimatedStart = null;
	@JsonProperty("EstimatedEnd")
	@JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
	private Date estimatedEnd = null;
	/**
	 * Same raw-text handling as the planned durations, so equality is purely textual.
	 */
	@JsonProperty("EstimatedDuration")
	private String estimatedDuration = null;
	/**
	 * Unlike stopId and parentStopId, this identifier is a String, so leading zeros and non-digit
	 * characters are preserved exactly.
	 */
	@JsonProperty("TransportOrderId")
	private String transportOrderId = null;

	/**
	 * Getters and setters are interleaved rather than grouped by field, so the partner of each
	 * accessor must be found by name. Each accessor touches only its own field.
	 */
	public String getExternalField10() {
		return externalField10;
	}

	/**
	 * Setters here store the argument as is, including null, with no validation or trimming.
	 * Changing a field after the object is placed in a hash-based collection changes hashCode, and
	 * the object may then no longer be found there.
	 */
	public void setExternalField13(String externalField13) {
		this.externalField13 = externalField13;
	}

	public String getExternalField11() {
		return externalField11;
	}

	public void setExternalField14(String externalField14) {
		this.externalField14 = externalField14;
	}

	public String getExternalField12() {
		return externalField12;
	}

	public void setExternalField15(String externalField15) {
		this.externalField15 = externalField15;
	}

	public String getExternalField13() {
		return externalField13;
	}

	public void setExternalField16(String externalField16) {
		this.externalField16 = externalField16;
	}

	public String getExternalField14() {
		return externalField14;
	}

	public void setExternalField17(String externalField17) {
		this.externalField17 = externalField17;
	}

	public String getExternalField15() {
		return externalField15;
	}

	public void setExternalField18(String externalField18) {
		this.externalField18 = externalField18;
	}

	public String getExternalField16() {
		return externalField16;
	}

	public void setExternalField19(String externalField19) {
		this.externalField19 = externalField19;
	}

	public String getExternalField17() {
		return externalField17;
	}

	/**
	 * Passing null restores the same absent state that a missing JSON key produces.
	 */
	public void setHasChildStops(Boolean hasChildStops) {
		this.hasChildStops = hasChildStops;
	}

	public String getExternalField18() {
		return externalField18;
	}

	/**
	 * Stores the caller's Date object itself rather than a copy. Mutating that Date later also
	 * changes this stop and its hashCode.
	 */
	public void setMeasuringPointDone(Date measuringPointDone) {
		this.measuringPointDone = measuringPointDone;
	}

	public String getExternalField19() {
		return externalField19;
	}

	public void setParentStopId(Integer parentStopId) {
		this.parentStopId = parentStopId;
	}

	/**
	 * Returns the boxed value. A caller that unboxes it to boolean throws NullPointerException
	 * when the key was absent.
	 */
	public Boolean getHasChildStops() {
		return hasChildStops;
	}

	/**
	 * Takes the duration as text with no enforced format, so any string is accepted.
	 */
	public void setPlannedDurationFrom(String plannedDurationFrom) {
		this.plannedDurationFrom = plannedDurationFrom;
	}

	/**
	 * Returns the stored Date reference itself, so changes made through it alter this object's
	 * state and hash.
	 */
	public Date getMeasuringPointDone() {
		return measuringPointDone;
	}

	public void setPlannedDurationUntil(String plannedDurationUntil) {
		this.plannedDurationUntil = plannedDurationUntil;
	}

	/**
	 * May return null; unboxing the result into an int then throws NullPointerException.
	 */
	public Integer getParentStopId() {
		return parentStopId;
	}

	/**
	 * Keeps the given reference without copying, like the other Date setters. Nothing here checks
	 * how plannedEndFrom relates to plannedEndUntil or plannedStart.
	 */
	public void setPlannedEndFrom(Date plannedEndFrom) {
		this.plannedEndFrom = plannedEndFrom;
	}

	public String getPlannedDurationFrom() {
		return plannedDurationFrom;
	}

	public void setPlannedEndUntil(Date plannedEndUntil) {
		this.plannedEndUntil = plannedEndUntil;
	}

	public String getPlannedDurationUntil() {
		return plannedDurationUntil;
	}

	public void setPlannedStart(Date plannedStart) {
		this.plannedStart = plannedStart;
	}

	public Date getPlannedEndFrom() {
		return plannedEndFrom;
	}

	/**
	 * No range check is made, so negative, zero or repeated positions across stops are all
	 * accepted.
	 */
	public void setPosition(Integer position) {
		this.position = position;
	}

	public Date getPlannedEndUntil() {
		return plannedEndUntil;
	}

	/**
	 * Any string, including empty or null, is accepted and compared exactly in equals.
	 */
	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public Date getPlannedStart() {
		return plannedStart;
	}

	/**
	 * Stored verbatim; no grouping or comparison logic based on this key exists in this class.
	 */
	public void setStackingKey(String stackingKey) {
		this.stackingKey = stackingKey;
	}

	public Integer getPosition() {
		return position;
	}

	/**
	 * Accepts any Integer, including null. Equals compares it like every other field, so two stops
	 * with the same stopId but another differing field are unequal.
	 */
	public void setStopId(Integer stopId) {
		this.stopId = stopId;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setTransportOrderId(String transportOrderId) {
		this.transportOrderId = transportOrderId;
	}

	public String getStackingKey() {
		return stackingKey;
	}

	public Integer getStopId() {
		return stopId;
	}

	public String getTransportOrderId() {
		return transportOrderId;
	}

	/**
	 * Address setters store text without normalization, so differing whitespace or case makes
	 * otherwise identical stops unequal.
	 */
	public void setAddressCity(String addressCity) {
		this.addressCity = addressCity;
	}

	public void setAddressCountryCode(String addressCountryCode) {
		this.addressCountryCode = addressCountryCode;
	}

	/**
	 * Stores the GpsLocation reference, so later changes to that object show through this stop.
	 */
	public void setAddressLocation(GpsLocation addressLocation) {
		this.addressLocation = addressLocation;
	}

	public String getAddressCity() {
		return addressCity;
	}

	public void setAddressName1(String addressName1) {
		this.addressName1 = addressName1;
	}

	public String getAddressCountryCode() {
		return addressCountryCode;
	}

	public void setAddressName2(String addressName2) {
		this.addressName2 = addressName2;
	}

	/**
	 * Returns the nested object itself; edits made through it change this stop's equality and
	 * hash.
	 */
	public GpsLocation getAddressLocation() {
		return addressLocation;
	}

	public void setAddressStreet(String addressStreet) {
		this.addressStreet = addressStreet;
	}

	public String getAddressName1() {
		return addressName1;
	}

	public void setAddressStreetNo(String addressStreetNo) {
		this.addressStreetNo = addressStreetNo;
	}

	public String getAddressName2() {
		return addressName2;
	}

	public void setAddressZip(String addressZip) {
		this.addressZip = addressZip;
	}

	/**
	 * Value equality over every field, checked in declared order and stopping at the first
	 * mismatch.
	 */
	@Override
    public boolean equals(Object obj) {
        // The same reference short-circuits to true before any field is read.
        if (this == obj) return true;
        // Comparing getClass instead of using instanceof means a subclass instance is never equal
        // to a plain OrderTourStop, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) return false;
		// The class check above guarantees this cast cannot throw ClassCastException.
		OrderTourStop other = (OrderTourStop) obj;
        // Each term treats two nulls as equal and one null as unequal, and calls equals only on a
        // non-null left side. For example, stopId 5 against 5 passes, null against null passes,
        // and null against 5 fails without calling anything on 5.
        return (this.stopId == null ? other.stopId == null : this.stopId.equals(other.stopId))
        && (this.position == null ? other.position == null : this.position.equals(other.position))
        && (this.stackingKey == null ? other.stackingKey == null : this.stackingKey.equals(other.stackingKey))
        && (this.hasChildStops == null ? other.hasChildStops == null : this.hasChildStops.equals(other.hasChildStops))
        && (this.parentStopId == null ? other.parentStopId == null : this.parentStopId.equals(other.parentStopId))
        && (this.referenceNumber == null ? other.referenceNumber == null : this.referenceNumber.equals(other.referenceNumber))
        && (this.externalField01 == null ? other.externalField01 == null : this.externalField01.equals(other.externalField01))
        && (this.externalField02 == null ? other.externalField02 == null : this.externalField02.equals(other.externalField02))
        && (this.externalField03 == null ? other.externalField03 == null : this.externalField03.equals(other.externalField03))
        && (this.externalField04 == null ? other.externalField04 == null : this.externalField04.equals(other.externalField04))
        && (this.externalField05 == null ? other.externalField05 == null : this.externalField05.equals(other.externalField05))
        && (this.externalField06 == null ? other.externalField06 == null : this.externalField06.equals(other.externalField06))
        && (this.externalField07 == null ? other.externalField07 == null : this.externalField07.equals(other.externalField07))
        && (this.externalField08 == null ? other.externalField08 == null : this.externalField08.equals(other.externalField08))
        && (this.externalField09 == null ? other.externalField09 == null : this.externalField09.equals(other.externalField09))
        && (this.externalField10 == null ? other.externalField10 == null : this.externalField10.equals(other.externalField10))
        && (this.externalField11 == null ? other.externalField11 == null : this.externalField11.equals(other.externalField11))
        && (this.externalField12 == null ? other.externalField12 == null : this.externalField12.equals(other.externalField12))
        && (this.externalField13 == null ? other.externalField13 == null : this.externalField13.equals(other.externalField13))
        && (this.externalField14 == null ? other.externalField14 == null : this.externalField14.equals(other.externalField14))
        && (this.externalField15 == null ? other.externalField15 == null : this.externalField15.equals(other.externalField15))
        && (this.externalField16 == null ? other.externalField16 == null : this.externalField16.equals(other.externalField16))
        && (this.externalField17 == null ? other.externalField17 == null : this.externalField17.equals(other.externalField17))
        && (this.externalField18 == null ? other.externalField18 == null : this.externalField18.equals(other.externalField18))
        && (this.externalField19 == null ? other.externalField19 == null : this.externalField19.equals(other.externalField19))
        && (this.addressName1 == null ? other.addressName1 == null : this.addressName1.equals(other.addressName1))
        && (this.addressName2 == null ? other.addressName2 == null : this.addressName2.equals(other.addressName2))
        && (this.addressStreet == null ? other.addressStreet == null : this.addressStreet.equals(other.addressStreet))
        && (this.addressStreetNo == null ? other.addressStreetNo == null : this.addressStreetNo.equals(other.addressStreetNo))
        && (this.addressZip == null ? other.addressZip == null : this.addressZip.equals(other.addressZip))
        && (this.addressCity == null ? other.addressCity == null : this.addressCity.equals(other.addressCity))
        && (this.addressCountryCode == null ? other.addressCountryCode == null : this.addressCountryCode.equals(other.addressCountryCode))
        && (this.addressLocation == null ? other.addressLocation == null : this.addressLocation.equals(other.addressLocation))
        && (this.contactFirstName == null ? other.contactFirstName == null : this.contactFirstName.equals(other.contactFirstName))
        && (this.contactLastName == null ? other.contactLastName == null : this.contactLastName.equals(other.contactLastName))
        && (this.contactPhoneWork == null ? other.contactPhoneWork == null : this.contactPhoneWork.equals(other.contactPhoneWork))
        && (this.contactPhonePrivate == null ? other.contactPhonePrivate == null : this.contactPhonePrivate.equals(other.contactPhonePrivate))
        && (this.contactPhoneMobile == null ? other.contactPhoneMobile == null : this.contactPhoneMobile.equals(other.contactPhoneMobile))
        && (this.contactEmail == null ? other.contactEmail == null : this.contactEmail.equals(other.contactEmail))
        && (this.measuringPointDone == null ? other.measuringPointDone == null : this.measuringPointDone.equals(other.measuringPointDone))
        && (this.plannedStart == null ? other.plannedStart == null : this.plannedStart.equals(other.plannedStart))
        && (this.plannedEndFrom == null ? other.plannedEndFrom == null : this.plannedEndFrom.equals(other.plannedEndFrom))
        && (this.plannedEndUntil == null ? other.plannedEndUntil == null : this.plannedEndUntil.equals(other.plannedEndUntil))
        && (this.plannedDurationFrom == null ? other.plannedDurationFrom == null : this.plannedDurationFrom.equals(other.plannedDurationFrom))
        && (this.plannedDurationUntil == null ? other.plannedDurationUntil == null : this.plannedDurationUntil.equals(other.plannedDurationUntil))
        && (this.estimatedStart == null ? other.estimatedStart == null : this.estimatedStart.equals(other.estimatedStart))
        && (this.estimatedEnd == null ? other.estimatedEnd == null : this.estimatedEnd.equals(other.estimatedEnd))
        && (this.estimatedDuration == null ? other.estimatedDuration == null : this.estimatedDuration.equals(other.estimatedDuration))
        && (this.transportOrderId == null ? other.transportOrderId == null : this.transportOrderId.equals(other.transportOrderId));
    }

	public String getAddressStreet() {
		return addressStreet;
	}

	/**
	 * Contact setters take any string; no email or phone format is checked.
	 */
	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getAddressStreetNo() {
		return addressStreetNo;
	}

	public void setContactFirstName(String contactFirstName) {
		this.contactFirstName = contactFirstName;
	}

	public String getAddressZip() {
		return addressZip;
	}

	public void setContactLastName(String contactLastName) {
		this.contactLastName = contactLastName;
	}

	/**
	 * Combines the field hashes over the same fields and in the same order as equals, so equal
	 * objects get equal hashes. A field added to equals must be added here and to toString as
	 * well.
	 */
	@Override
    public int hashCode() {
        // Multiplying by 31 at each step makes the result depend on field order, so swapping the
        // values of two fields usually changes the hash.
        final int prime = 31;
        // A nonzero seed keeps leading null fields from collapsing the early result to zero.
        int result = 17;
        // Each step computes result = 31 * result + field hash, with null contributing 0. For
        // example, stopId 5 gives 31 * 17 + 5 = 532, and a null position then gives 31 * 532 =
        // 16492. The int arithmetic wraps silently on overflow.
        result = prime * result + ((this.stopId == null) ? 0 : this.stopId.hashCode());
        result = prime * result + ((this.position == null) ? 0 : this.position.hashCode());
        result = prime * result + ((this.stackingKey == null) ? 0 : this.stackingKey.hashCode());
        result = prime * result + ((this.hasChildStops == null) ? 0 : this.hasChildStops.hashCode());
        result = prime * result + ((this.parentStopId == null) ? 0 : this.parentStopId.hashCode());
        result = prime * result + ((this.referenceNumber == null) ? 0 : this.referenceNumber.hashCode());
        result = prime * result + ((this.externalField01 == null) ? 0 : this.externalField01.hashCode());
        result = prime * result + ((this.externalField02 == null) ? 0 : this.externalField02.hashCode());
        result = prime * result + ((this.externalField03 == null) ? 0 : this.externalField03.hashCode());
        result = prime * result + ((this.externalField04 == null) ? 0 : this.externalField04.hashCode());
        result = prime * result + ((this.externalField05 == null) ? 0 : this.externalField05.hashCode());
        result = prime * result + ((this.externalField06 == null) ? 0 : this.externalField06.hashCode());
        result = prime * result + ((this.externalField07 == null) ? 0 : this.externalField07.hashCode());
        result = prime * result + ((this.externalField08 == null) ? 0 : this.externalField08.hashCode());
        result = prime * result + ((this.externalField09 == null) ? 0 : this.externalField09.hashCode());
        result = prime * result + ((this.externalField10 == null) ? 0 : this.externalField10.hashCode());
        result = prime * result + ((this.externalField11 == null) ? 0 : this.externalField11.hashCode());
        result = prime * result + ((this.externalField12 == null) ? 0 : this.externalField12.hashCode());
        result = prime * result + ((this.externalField13 == null) ? 0 : this.externalField13.hashCode());
        result = prime * result + ((this.externalField14 == null) ? 0 : this.externalField14.hashCode());
        result = prime * result + ((this.externalField15 == null) ? 0 : this.externalField15.hashCode());
        result = prime * result + ((this.externalField16 == null) ? 0 : this.externalField16.hashCode());
        result = prime * result + ((this.externalField17 == null) ? 0 : this.externalField17.hashCode());
        result = prime * result + ((this.externalField18 == null) ? 0 : this.externalField18.hashCode());
        result = prime * result + ((this.externalField19 == null) ? 0 : this.externalField19.hashCode());
        result = prime * result + ((this.addressName1 == null) ? 0 : this.addressName1.hashCode());
        result = prime * result + ((this.addressName2 == null) ? 0 : this.addressName2.hashCode());
        result = prime * result + ((this.addressStreet == null) ? 0 : this.addressStreet.hashCode());
        result = prime * result + ((this.addressStreetNo == null) ? 0 : this.addressStreetNo.hashCode());
        result = prime * result + ((this.addressZip == null) ? 0 : this.addressZip.hashCode());
        result = prime * result + ((this.addressCity == null) ? 0 : this.addressCity.hashCode());
        result = prime * result + ((this.addressCountryCode == null) ? 0 : this.addressCountryCode.hashCode());
        result = prime * result + ((this.addressLocation == null) ? 0 : this.addressLocation.hashCode());
        result = prime * result + ((this.contactFirstName == null) ? 0 : this.contactFirstName.hashCode());
        result = prime * result + ((this.contactLastName == null) ? 0 : this.contactLastName.hashCode());
        result = prime * result + ((this.contactPhoneWork == null) ? 0 : this.contactPhoneWork.hashCode());
        result = prime * result + ((this.contactPhonePrivate == null) ? 0 : this.contactPhonePrivate.hashCode());
        result = prime * result + ((this.contactPhoneMobile == null) ? 0 : this.contactPhoneMobile.hashCode());
        result = prime * result + ((this.contactEmail == null) ? 0 : this.contactEmail.hashCode());
        // Date.hashCode derives from the millisecond value. Two Dates for the same instant
        // therefore hash equally, whichever input format produced them.
        result = prime * result + ((this.measuringPointDone == null) ? 0 : this.measuringPointDone.hashCode());
        result = prime * result + ((this.plannedStart == null) ? 0 : this.plannedStart.hashCode());
        result = prime * result + ((this.plannedEndFrom == null) ? 0 : this.plannedEndFrom.hashCode());
        result = prime * result + ((this.plannedEndUntil == null) ? 0 : this.plannedEndUntil.hashCode());
        result = prime * result + ((this.plannedDurationFrom == null) ? 0 : this.plannedDurationFrom.hashCode());
        result = prime * result + ((this.plannedDurationUntil == null) ? 0 : this.plannedDurationUntil.hashCode());
        result = prime * result + ((this.estimatedStart == null) ? 0 : this.estimatedStart.hashCode());
        result = prime * result + ((this.estimatedEnd == null) ? 0 : this.estimatedEnd.hashCode());
        result = prime * result + ((this.estimatedDuration == null) ? 0 : this.estimatedDuration.hashCode());
        // Last term; after wrapping, the returned value may be negative.
        result = prime * result + ((this.transportOrderId == null) ? 0 : this.transportOrderId.hashCode());
        return result;
    }

	/**
	 * May return null when the key was absent or was cleared by the setter.
	 */
	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactPhoneMobile(String contactPhoneMobile) {
		this.contactPhoneMobile = contactPhoneMobile;
	}

	public String getContactFirstName() {
		return contactFirstName;
	}

	public void setContactPhonePrivate(String contactPhonePrivate) {
		this.contactPhonePrivate = contactPhonePrivate;
	}

	public String getContactLastName() {
		return contactLastName;
	}

	public void setContactPhoneWork(String contactPhoneWork) {
		this.contactPhoneWork = contactPhoneWork;
	}

	public String getContactPhoneMobile() {
		return contactPhoneMobile;
	}

	/**
	 * Stores the duration text unparsed; equals later compares it character by character.
	 */
	public void setEstimatedDuration(String estimatedDuration) {
		this.estimatedDuration = estimatedDuration;
	}

	public String getContactPhonePrivate() {
		return contactPhonePrivate;
	}

	/**
	 * Keeps the caller's Date reference, so later mutation of that Date is visible here.
	 */
	public void setEstimatedEnd(Date estimatedEnd) {
		this.estimatedEnd = estimatedEnd;
	}

	public String getContactPhoneWork() {
		return contactPhoneWork;
	}

	public void setEstimatedStart(Date estimatedStart) {
		this.estimatedStart = estimatedStart;
	}

	public String getEstimatedDuration() {
		return estimatedDuration;
	}

	public void setExternalField01(String externalField01) {
		this.externalField01 = externalField01;
	}

	/**
	 * Returns the internal Date reference rather than a copy.
	 */
	public Date getEstimatedEnd() {
		return estimatedEnd;
	}

	public void setExternalField02(String externalField02) {
		this.externalField02 = externalField02;
	}

	public Date getEstimatedStart() {
		return estimatedStart;
	}

	public void setExternalField03(String externalField03) {
		this.externalField03 = externalField03;
	}

	/**
	 * Returns null when ExternalField01 was missing from the JSON.
	 */
	public String getExternalField01() {
		return externalField01;
	}

	public void setExternalField04(String externalField04) {
		this.externalField04 = externalField04;
	}

	public String getExternalField02() {
		return externalField02;
	}

	public void setExternalField05(String externalField05) {
		this.externalField05 = externalField05;
	}

	public String getExternalField03() {
		return externalField03;
	}

	public void setExternalField06(String externalField06) {
		this.externalField06 = externalField06;
	}

	/**
	 * Multi-line text form that lists every field with a two-space indent, one field per line.
	 */
	@Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        // The header uses a literal class name, so a subclass instance still prints as
        // OrderTourStop.
        sb.append("class OrderTourStop {\n");

        // StringBuilder.append(Object) prints null fields as the text "null", so an absent value
        // and the literal string "null" look the same in the output.
        sb.append("  stopId: ").append(stopId).append("\n");
        sb.append("  position: ").append(position).append("\n");
        sb.append("  stackingKey: ").append(stackingKey).append("\n");
        sb.append("  hasChildStops: ").append(hasChildStops).append("\n");
        sb.append("  parentStopId: ").append(parentStopId).append("\n");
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
        sb.append("  addressName1: ").append(addressName1).append("\n");
        sb.append("  addressName2: ").append(addressName2).append("\n");
        sb.append("  addressStreet: ").append(addressStreet).append("\n");
        sb.append("  addressStreetNo: ").append(addressStreetNo).append("\n");
        sb.append("  addressZip: ").append(addressZip).append("\n");
        sb.append("  addressCity: ").append(addressCity).append("\n");
        sb.append("  addressCountryCode: ").append(addressCountryCode).append("\n");
        // Delegates to GpsLocation.toString, so that class decides how the nested location
        // appears.
        sb.append("  addressLocation: ").append(addressLocation).append("\n");
        sb.append("  contactFirstName: ").append(contactFirstName).append("\n");
        sb.append("  contactLastName: ").append(contactLastName).append("\n");
        sb.append("  contactPhoneWork: ").append(contactPhoneWork).append("\n");
        sb.append("  contactPhonePrivate: ").append(contactPhonePrivate).append("\n");
        sb.append("  contactPhoneMobile: ").append(contactPhoneMobile).append("\n");
        sb.append("  contactEmail: ").append(contactEmail).append("\n");
        // Dates print through Date.toString in the JVM's default time zone, not in the format the
        // JSON used.
        sb.append("  measuringPointDone: ").append(measuringPointDone).append("\n");
        sb.append("  plannedStart: ").append(plannedStart).append("\n");
        sb.append("  plannedEndFrom: ").append(plannedEndFrom).append("\n");
        sb.append("  plannedEndUntil: ").append(plannedEndUntil).append("\n");
        sb.append("  plannedDurationFrom: ").append(plannedDurationFrom).append("\n");
        sb.append("  plannedDurationUntil: ").append(plannedDurationUntil).append("\n");
        sb.append("  estimatedStart: ").append(estimatedStart).append("\n");
        sb.append("  estimatedEnd: ").append(estimatedEnd).append("\n");
        sb.append("  estimatedDuration: ").append(estimatedDuration).append("\n");
        sb.append("  transportOrderId: ").append(transportOrderId).append("\n");
        // The output ends with a newline after the closing brace, so concatenated dumps stay
        // line-separated.
        sb.append("}\n");
        return sb.toString();
    }

	/**
	 * Returns null when ExternalField04 was absent or was cleared.
	 */
	public String getExternalField04() {
		return externalField04;
	}

	public void setExternalField07(String externalField07) {
		this.externalField07 = externalField07;
	}

	public String getExternalField05() {
		return externalField05;
	}

	public void setExternalField08(String externalField08) {
		this.externalField08 = externalField08;
	}

	public String getExternalField06() {
		return externalField06;
	}

	public void setExternalField09(String externalField09) {
		this.externalField09 = externalField09;
	}

	public String getExternalField07() {
		return externalField07;
	}

	/**
	 * Stores the value as given, replacing whatever deserialization put there.
	 */
	public void setExternalField10(String externalField10) {
		this.externalField10 = externalField10;
	}

	public String getExternalField08() {
		return externalField08;
	}

	public void setExternalField11(String externalField11) {
		this.externalField11 = externalField11;
	}

	public String getExternalField09() {
		return externalField09;
	}

	/**
	 * Like the other external-field setters, this stores the value as given, and null returns the
	 * field to its absent state.
	 */
	public void setExternalField12(String externalField12) {
		this.externalField12 = externalField12;
	}

}
