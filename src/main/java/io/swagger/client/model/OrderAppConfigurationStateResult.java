/*
 * Carries one order app-configuration state record between JSON and Java: Jackson fills ninety
 * nullable fields from capitalized JSON keys, skips keys it does not recognise, and parses the
 * three Date fields through JsonUtil.MultiDateDeserializer. Callers then read or replace values
 * through plain accessors that neither copy nor validate, so a missing key and an explicit JSON
 * null both leave a field null. equals, hashCode and toString each walk the same ninety fields in
 * declaration order, and adding or removing a field means editing all three together. No call
 * order is required, and the class holds no shared or static state.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderAppConfigurationStateResult {
	/**
	 * The only field held as a Long; with Jackson's default case-sensitive matching the key must
	 * be exactly "Id", and a key spelled "id" would count as unknown and be silently dropped under
	 * the class-level ignore rule.
	 */
	@JsonProperty("Id")
	private Long id = null;

	/**
	 * Group key kept as text; it sits beside groupOrder in the JSON, but nothing in this class
	 * sorts by either value or ties the two together.
	 */
	@JsonProperty("GroupId")
	private String groupId = null;

	/**
	 * Integer rather than int, so an absent "GroupOrder" key stays null instead of becoming 0;
	 * unboxing getGroupOrder() into an int in that case throws NullPointerException.
	 */
	@JsonProperty("GroupOrder")
	private Integer groupOrder = null;

	/**
	 * Free-form string identifier; equality uses String.equals, so the check is exact and
	 * case-sensitive.
	 */
	@JsonProperty("ElementId")
	private String elementId = null;

	/**
	 * contextId, contextPayload and contextParentId are three independent strings; no check here
	 * makes contextParentId refer to any other record's contextId.
	 */
	@JsonProperty("ContextId")
	private String contextId = null;

	/**
	 * Stored as raw text and never parsed by this class; its clause in equals uses a different
	 * null-check layout from most fields, but it reaches the same true or false answer.
	 */
	@JsonProperty("ContextPayload")
	private String contextPayload = null;

	@JsonProperty("ContextParentId")
	private String contextParentId = null;

	/**
	 * JSON text held as a plain String; Jackson binds the "JsonStatePayload" key as text, and this
	 * class neither parses it nor checks that it is valid JSON.
	 */
	@JsonProperty("JsonStatePayload")
	private String jsonStatePayload = null;

	/**
	 * Kept apart from jsonStatePayload; no method here copies one into the other or compares them,
	 * so each must be supplied by the JSON or set explicitly by the caller.
	 */
	@JsonProperty("OldJsonStatePayload")
	private String oldJsonStatePayload = null;

	/**
	 * Another payload kept as raw text; unlike the three state and context payloads above it, its
	 * equals clause uses the common "left is null" form.
	 */
	@JsonProperty("JsonPayload")
	private String jsonPayload = null;

	/**
	 * Numeric code stored as the raw Integer received; this class maps it to no named values, so
	 * whatever number arrives is kept and compared as it is.
	 */
	@JsonProperty("ElementType")
	private Integer elementType = null;

	/**
	 * Boolean wrapper with three states: true, false, or null when the key is absent; test it with
	 * Boolean.TRUE.equals(getForwarding()) to avoid an unboxing NullPointerException.
	 */
	@JsonProperty("Forwarding")
	private Boolean forwarding = null;

	/**
	 * Plain string that travels with forwarding; nothing here requires it to be set when
	 * forwarding is true or cleared when forwarding is false.
	 */
	@JsonProperty("ForwardingKey")
	private String forwardingKey = null;

	/**
	 * Compared with String.equals, so reference numbers that differ only in letter case, such as
	 * "AB1" and "ab1", make two otherwise identical records unequal.
	 */
	@JsonProperty("ReferenceNumber")
	private String referenceNumber = null;

	/**
	 * Identifier held as text; its value is used only in equality, hashing and printing, never
	 * looked up.
	 */
	@JsonProperty("AppConfigurationId")
	private String appConfigurationId = null;

	/**
	 * Owning and executing principal ids are separate fields and may differ; equals and hashCode
	 * treat each on its own.
	 */
	@JsonProperty("OwningIdentityPrincipalId")
	private String owningIdentityPrincipalId = null;

	@JsonProperty("ExecutingIdentityPrincipalId")
	private String executingIdentityPrincipalId = null;

	/**
	 * Reference number of the owning principal, separate from the record's own referenceNumber;
	 * the two are never compared with each other.
	 */
	@JsonProperty("OwningIdentityPrincipalReferenceNumber")
	private String owningIdentityPrincipalReferenceNumber = null;

	/**
	 * Held as a String while transportOrderStopId and tourStopId are Integers; values moving
	 * between these fields need an explicit conversion, because the declared types decide what
	 * Jackson produces.
	 */
	@JsonProperty("TransportOrderId")
	private String transportOrderId = null;

	@JsonProperty("TransportOrderReferenceNumber")
	private String transportOrderReferenceNumber = null;

	/**
	 * First of nineteen numbered text slots, 01 to 19, for the transport order; each slot is
	 * independent and nullable, and the zero-padded suffix is part of the JSON key, so
	 * "TransportOrderExternalField1" would not bind here.
	 */
	@JsonProperty("TransportOrderExternalField01")
	private String transportOrderExternalField01 = null;

	@JsonProperty("TransportOrderExternalField02")
	private String transportOrderExternalField02 = null;

	@JsonProperty("TransportOrderExternalField03")
	private String transportOrderExternalField03 = null;

	@JsonProperty("TransportOrderExternalField04")
	private String transportOrderExternalField04 = null;

	@JsonProperty("TransportOrderExternalField05")
	private String transportOrderExternalField05 = null;

	@JsonProperty("TransportOrderExternalField06")
	private String transportOrderExternalField06 = null;

	@JsonProperty("TransportOrderExternalField07")
	private String transportOrderExternalField07 = null;

	@JsonProperty("TransportOrderExternalField08")
	private String transportOrderExternalField08 = null;

	@JsonProperty("TransportOrderExternalField09")
	private String transportOrderExternalField09 = null;

	@JsonProperty("TransportOrderExternalField10")
	private String transportOrderExternalField10 = null;

	@JsonProperty("TransportOrderExternalField11")
	private String transportOrderExternalField11 = null;

	@JsonProperty("TransportOrderExternalField12")
	private String transportOrderExternalField12 = null;

	@JsonProperty("TransportOrderExternalField13")
	private String transportOrderExternalField13 = null;

	@JsonProperty("TransportOrderExternalField14")
	private String transportOrderExternalField14 = null;

	@JsonProperty("TransportOrderExternalField15")
	private String transportOrderExternalField15 = null;

	@JsonProperty("TransportOrderExternalField16")
	private String transportOrderExternalField16 = null;

	@JsonProperty("TransportOrderExternalField17")
	private String transportOrderExternalField17 = null;

	@JsonProperty("TransportOrderExternalField18")
	private String transportOrderExternalField18 = null;

	@JsonProperty("TransportOrderExternalField19")
	private String transportOrderExternalField19 = null;

	/**
	 * Display-style name of the transport order; stored as received, with no trimming.
	 */
	@JsonProperty("TransportOrderName")
	private String transportOrderName = null;

	/**
	 * Integer wrapper, so a missing stop id stays null rather than 0; compare it with equals and
	 * not ==, because Integer values outside the small cached range are not the same object even
	 * when equal.
	 */
	@JsonProperty("TransportOrderStopId")
	private Integer transportOrderStopId = null;

	/**
	 * Stop-level reference number, kept separate from the order's transportOrderReferenceNumber
	 * and from the record's referenceNumber.
	 */
	@JsonProperty("TransportOrderStopReferenceNumber")
	private String transportOrderStopReferenceNumber = null;

	/**
	 * Second block of nineteen numbered slots, 01 to 19, this one for the transport order stop;
	 * the same key-spelling and null rules as the order block apply.
	 */
	@JsonProperty("TransportOrderStopExternalField01")
	private String transportOrderStopExternalField01 = null;

	@JsonProperty("TransportOrderStopExternalField02")
	private String transportOrderStopExternalField02 = null;

	@JsonProperty("TransportOrderStopExternalField03")
	private String transportOrderStopExternalField03 = null;

	@JsonProperty("TransportOrderStopExternalField04")
	private String transportOrderStopExternalField04 = null;

	@JsonProperty("TransportOrderStopExternalField05")
	private String transportOrderStopExternalField05 = null;

	@JsonProperty("TransportOrderStopExternalField06")
	private String transportOrderStopExternalField06 = null;

	@JsonProperty("TransportOrderStopExternalField07")
	private String transportOrderStopExternalField07 = null;

	@JsonProperty("TransportOrderStopExternalField08")
	private String transportOrderStopExternalField08 = null;

	@JsonProperty("TransportOrderStopExternalField09")
	private String transportOrderStopExternalField09 = null;

	@JsonProperty("TransportOrderStopExternalField10")
	private String transportOrderStopExternalField10 = null;

	@JsonProperty("TransportOrderStopExternalField11")
	private String transportOrderStopExternalField11 = null;

	@JsonProperty("TransportOrderStopExternalField12")
	private String transportOrderStopExternalField12 = null;

	@JsonProperty("TransportOrderStopExternalField13")
	private String transportOrderStopExternalField13 = null;

	@JsonProperty("TransportOrderStopExternalField14")
	private String transportOrderStopExternalField14 = null;

	@JsonProperty("TransportOrderStopExternalField15")
	private String transportOrderStopExternalField15 = null;

	@JsonProperty("TransportOrderStopExternalField16")
	private String transportOrderStopExternalField16 = null;

	@JsonProperty("TransportOrderStopExternalField17")
	private String transportOrderStopExternalField17 = null;

	@JsonProperty("TransportOrderStopExternalField18")
	private String transportOrderStopExternalField18 = null;

	@JsonProperty("TransportOrderStopExternalField19")
	private String transportOrderStopExternalField19 = null;

	/**
	 * Stop name string; equals compares it only with the other record's transportOrderStopName,
	 * never with tourStopName.
	 */
	@JsonProperty("TransportOrderStopName")
	private String transportOrderStopName = null;

	/**
	 * Tour id kept as a String, unlike tourStopId, which is an Integer.
	 */
	@JsonProperty("TourId")
	private String tourId = null;

	@JsonProperty("TourReferenceNumber")
	private String tourReferenceNumber = null;

	/**
	 * Third block of nineteen numbered slots, 01 to 19, for the tour; equals, hashCode and
	 * toString list these last, after the order and stop blocks.
	 */
	@JsonProperty("TourExternalField01")
	private String tourExternalField01 = null;

	@JsonProperty("TourExternalField02")
	private String tourExternalField02 = null;

	@JsonProperty("TourExternalField03")
	private String tourExternalField03 = null;

	@JsonProperty("TourExternalField04")
	private String tourExternalField04 = null;

	@JsonProperty("TourExternalField05")
	private String tourExternalField05 = null;

	@JsonProperty("TourExternalField06")
	private String tourExternalField06 = null;

	@JsonProperty("TourExternalField07")
	private String tourExternalField07 = null;

	@JsonProperty("TourExternalField08")
	private String tourExternalField08 = null;

	@JsonProperty("TourExternalField09")
	private String tourExternalField09 = null;

	@JsonProperty("TourExternalField10")
	private String tourExternalField10 = null;

	@JsonProperty("TourExternalField11")
	private String tourExternalField11 = null;

	@JsonProperty("TourExternalField12")
	private String tourExternalField12 = null;

	@JsonProperty("TourExternalField13")
	private String tourExternalField13 = null;

	@JsonProperty("TourExternalField14")
	private String tourExternalField14 = null;

	@JsonProperty("TourExternalField15")
	private String tourExternalField15 = null;

	@JsonProperty("TourExternalField16")
	private String tourExternalField16 = null;

	@JsonProperty("TourExternalField17")
	private String tourExternalField17 = null;

	@JsonProperty("TourExternalField18")
	private String tourExternalField18 = null;

	@JsonProperty("TourExternalField19")
	private String tourExternalField19 = null;

	@JsonProperty("TourName")
	private String tourName = null;

	/**
	 * Integer wrapper like transportOrderStopId; null means no tour stop value was supplied.
	 */
	@JsonProperty("TourStopId")
	private Integer tourStopId = null;

	@JsonProperty("TourStopName")
	private String tourStopName = null;

	/**
	 * Boolean wrapper with the same three states as forwarding; a null here means unknown, not
	 * false, and equals keeps null and false apart.
	 */
	@JsonProperty("IsRevoked")
	private Boolean isRevoked = null;

	/**
	 * Deserialization of the three Date fields goes through JsonUtil.MultiDateDeserializer instead
	 * of Jackson's default handling; only reading is customised, so writing the object back to
	 * JSON uses whatever Date settings the ObjectMapper has.
	 */
	@JsonProperty("ClientCreationDate")
	@JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
	private Date clientCreationDate = null;

	/**
	 * Parsed by the same deserializer as clientCreationDate; the two fields are independent and
	 * may hold different instants.
	 */
	@JsonProperty("CreationDate")
	@JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
	private Date creationDate = null;

	/**
	 * Nothing in this class updates it when other fields change, and no check keeps it later than
	 * creationDate.
	 */
	@JsonProperty("ModificationDate")
	@JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
	private Date modificationDate = null;

	/**
	 *
	 * @return the tourExternalField05
	 */
	public String getTourExternalField05() {
		// Accessors are interleaved rather than kept in declaration order, and each one only reads
		// or writes its single backing field, so find them by name rather than by position.
		return tourExternalField05;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField11
	 */
	public String getTransportOrderStopExternalField11() {
		// Returns exactly what was stored: null when the key was absent or null, and an empty
		// string when the JSON carried "".
		return transportOrderStopExternalField11;
	}

	/**
	 *
	 * @param tourExternalField19 the tourExternalField19 to set
	 */
	public void setTourExternalField19(String tourExternalField19) {
		// The value is stored as given, including null or an empty string, with no trimming or
		// length check; the change takes effect at once in equals and hashCode.
		this.tourExternalField19 = tourExternalField19;
	}

	/**
	 *
	 * @return the tourExternalField06
	 */
	public String getTourExternalField06() {
		return tourExternalField06;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField12
	 */
	public String getTransportOrderStopExternalField12() {
		return transportOrderStopExternalField12;
	}

	/**
	 *
	 * @param tourId the tourId to set
	 */
	public void setTourId(String tourId) {
		// Setting the tour id does not touch tourReferenceNumber or tourName; keeping them
		// consistent is left to the caller.
		this.tourId = tourId;
	}

	/**
	 *
	 * @return the tourExternalField07
	 */
	public String getTourExternalField07() {
		return tourExternalField07;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField13
	 */
	public String getTransportOrderStopExternalField13() {
		return transportOrderStopExternalField13;
	}

	/**
	 *
	 * @param tourName the tourName to set
	 */
	public void setTourName(String tourName) {
		// Any string is accepted, and null clears the name; toString then prints "null" for it.
		this.tourName = tourName;
	}

	/**
	 *
	 * @return the tourExternalField08
	 */
	public String getTourExternalField08() {
		return tourExternalField08;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField14
	 */
	public String getTransportOrderStopExternalField14() {
		return transportOrderStopExternalField14;
	}

	/**
	 *
	 * @param tourReferenceNumber the tourReferenceNumber to set
	 */
	public void setTourReferenceNumber(String tourReferenceNumber) {
		// The stored reference is compared case-sensitively by equals, so how the caller
		// normalises case here decides whether two records match.
		this.tourReferenceNumber = tourReferenceNumber;
	}

	/**
	 *
	 * @return the tourExternalField09
	 */
	public String getTourExternalField09() {
		return tourExternalField09;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField15
	 */
	public String getTransportOrderStopExternalField15() {
		return transportOrderStopExternalField15;
	}

	/**
	 *
	 * @param tourStopId the tourStopId to set
	 */
	public void setTourStopId(Integer tourStopId) {
		// Takes an Integer so null can clear the value; a primitive int argument is autoboxed on
		// the way in.
		this.tourStopId = tourStopId;
	}

	/**
	 *
	 * @return the tourExternalField10
	 */
	public String getTourExternalField10() {
		return tourExternalField10;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField16
	 */
	public String getTransportOrderStopExternalField16() {
		return transportOrderStopExternalField16;
	}

	/**
	 *
	 * @param tourStopName the tourStopName to set
	 */
	public void setTourStopName(String tourStopName) {
		this.tourStopName = tourStopName;
	}

	/**
	 *
	 * @return the tourExternalField11
	 */
	public String getTourExternalField11() {
		return tourExternalField11;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField17
	 */
	public String getTransportOrderStopExternalField17() {
		return transportOrderStopExternalField17;
	}

	/**
	 *
	 * @param transportOrderExternalField01 the transportOrderExternalField01 to set
	 */
	public void setTransportOrderExternalField01(String transportOrderExternalField01) {
		// The numbered setters have no shared logic, so writing slot 01 never shifts or clears
		// slot 02 or any other slot.
		this.transportOrderExternalField01 = transportOrderExternalField01;
	}

	/**
	 *
	 * @return the tourExternalField12
	 */
	public String getTourExternalField12() {
		return tourExternalField12;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField18
	 */
	public String getTransportOrderStopExternalField18() {
		return transportOrderStopExternalField18;
	}

	/**
	 *
	 * @param transportOrderExternalField02 the transportOrderExternalField02 to set
	 */
	public void setTransportOrderExternalField02(String transportOrderExternalField02) {
		this.transportOrderExternalField02 = transportOrderExternalField02;
	}

	/**
	 *
	 * @return the tourExternalField13
	 */
	public String getTourExternalField13() {
		return tourExternalField13;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField19
	 */
	public String getTransportOrderStopExternalField19() {
		return transportOrderStopExternalField19;
	}

	/**
	 *
	 * @param transportOrderExternalField03 the transportOrderExternalField03 to set
	 */
	public void setTransportOrderExternalField03(String transportOrderExternalField03) {
		this.transportOrderExternalField03 = transportOrderExternalField03;
	}

	/**
	 *
	 * @return the tourExternalField14
	 */
	public String getTourExternalField14() {
		return tourExternalField14;
	}

	/**
	 *
	 * @return the transportOrderStopId
	 */
	public Integer getTransportOrderStopId() {
		// Returned as an Integer; code that assigns it to an int must check for null first.
		return transportOrderStopId;
	}

	/**
	 *
	 * @param transportOrderExternalField04 the transportOrderExternalField04 to set
	 */
	public void setTransportOrderExternalField04(String transportOrderExternalField04) {
		this.transportOrderExternalField04 = transportOrderExternalField04;
	}

	/**
	 *
	 * @return the tourExternalField15
	 */
	public String getTourExternalField15() {
		return tourExternalField15;
	}

	/**
	 *
	 * @return the transportOrderStopName
	 */
	public String getTransportOrderStopName() {
		// Returns the stop name field only; it is never derived from tourStopName or any other
		// field.
		return transportOrderStopName;
	}

	/**
	 *
	 * @param transportOrderExternalField05 the transportOrderExternalField05 to set
	 */
	public void setTransportOrderExternalField05(String transportOrderExternalField05) {
		this.transportOrderExternalField05 = transportOrderExternalField05;
	}

	/**
	 *
	 * @return the tourExternalField16
	 */
	public String getTourExternalField16() {
		return tourExternalField16;
	}

	/**
	 *
	 * @return the transportOrderStopReferenceNumber
	 */
	public String getTransportOrderStopReferenceNumber() {
		return transportOrderStopReferenceNumber;
	}

	/**
	 *
	 * @param transportOrderExternalField06 the transportOrderExternalField06 to set
	 */
	public void setTransportOrderExternalField06(String transportOrderExternalField06) {
		this.transportOrderExternalField06 = transportOrderExternalField06;
	}

	/**
	 *
	 * @return the tourExternalField17
	 */
	public String getTourExternalField17() {
		return tourExternalField17;
	}

	/**
	 *
	 * @param appConfigurationId the appConfigurationId to set
	 */
	public void setAppConfigurationId(String appConfigurationId) {
		// Stored as given; nothing checks that the id refers to an existing configuration.
		this.appConfigurationId = appConfigurationId;
	}

	/**
	 *
	 * @param transportOrderExternalField07 the transportOrderExternalField07 to set
	 */
	public void setTransportOrderExternalField07(String transportOrderExternalField07) {
		this.transportOrderExternalField07 = transportOrderExternalField07;
	}

	/**
	 *
	 * @return the tourExternalField18
	 */
	public String getTourExternalField18() {
		return tourExternalField18;
	}

	/**
	 *
	 * @param clientCreationDate the clientCreationDate to set
	 */
	public void setClientCreationDate(Date clientCreationDate) {
		// Stores the caller's Date object itself, not a copy, so a later setTime on that same Date
		// also changes this record and its hash code.
		this.clientCreationDate = clientCreationDate;
	}

	/**
	 *
	 * @param transportOrderExternalField08 the transportOrderExternalField08 to set
	 */
	public void setTransportOrderExternalField08(String transportOrderExternalField08) {
		this.transportOrderExternalField08 = transportOrderExternalField08;
	}

	/**
	 *
	 * @return the tourExternalField19
	 */
	public String getTourExternalField19() {
		return tourExternalField19;
	}

	/**
	 *
	 * @param contextId the contextId to set
	 */
	public void setContextId(String contextId) {
		// Replacing contextId leaves contextParentId and contextPayload unchanged.
		this.contextId = contextId;
	}

	/**
	 *
	 * @param transportOrderExternalField09 the transportOrderExternalField09 to set
	 */
	public void setTransportOrderExternalField09(String transportOrderExternalField09) {
		this.transportOrderExternalField09 = transportOrderExternalField09;
	}

	/**
	 *
	 * @return the tourId
	 */
	public String getTourId() {
		return tourId;
	}

	/**
	 *
	 * @param contextParentId the contextParentId to set
	 */
	public void setContextParentId(String contextParentId) {
		// No check stops contextParentId from equalling contextId, and no cycle check exists.
		this.contextParentId = contextParentId;
	}

	/**
	 *
	 * @param transportOrderExternalField10 the transportOrderExternalField10 to set
	 */
	public void setTransportOrderExternalField10(String transportOrderExternalField10) {
		this.transportOrderExternalField10 = transportOrderExternalField10;
	}

	/**
	 *
	 * @return the tourName
	 */
	public String getTourName() {
		return tourName;
	}

	/**
	 *
	 * @param contextPayload the contextPayload to set
	 */
	public void setContextPayload(String contextPayload) {
		// Accepts any text, including text that is not valid JSON, because the payload is never
		// parsed here.
		this.contextPayload = contextPayload;
	}

	/**
	 *
	 * @param transportOrderExternalField11 the transportOrderExternalField11 to set
	 */
	public void setTransportOrderExternalField11(String transportOrderExternalField11) {
		this.transportOrderExternalField11 = transportOrderExternalField11;
	}

	/**
	 *
	 * @return the tourReferenceNumber
	 */
	public String getTourReferenceNumber() {
		return tourReferenceNumber;
	}

	/**
	 *
	 * @param creationDate the creationDate to set
	 */
	public void setCreationDate(Date creationDate) {
		// Passing null clears the timestamp; equals then matches only another record whose
		// creationDate is also null.
		this.creationDate = creationDate;
	}

	/**
	 *
	 * @param transportOrderExternalField12 the transportOrderExternalField12 to set
	 */
	public void setTransportOrderExternalField12(String transportOrderExternalField12) {
		this.transportOrderExternalField12 = transportOrderExternalField12;
	}

	/**
	 *
	 * @return the tourStopId
	 */
	public Integer getTourStopId() {
		return tourStopId;
	}

	/**
	 *
	 * @param elementId the elementId to set
	 */
	public void setElementId(String elementId) {
		// Stored unchanged; elementId and elementType are not cross-checked.
		this.elementId = elementId;
	}

	/**
	 *
	 * @param transportOrderExternalField13 the transportOrderExternalField13 to set
	 */
	public void setTransportOrderExternalField13(String transportOrderExternalField13) {
		this.transportOrderExternalField13 = transportOrderExternalField13;
	}

	/**
	 *
	 * @return the tourStopName
	 */
	public String getTourStopName() {
		return tourStopName;
	}

	/**
	 *
	 * @param elementType the elementType to set
	 */
	public void setElementType(Integer elementType) {
		// Any Integer is accepted, including negative numbers and null.
		this.elementType = elementType;
	}

	/**
	 *
	 * @param transportOrderExternalField14 the transportOrderExternalField14 to set
	 */
	public void setTransportOrderExternalField14(String transportOrderExternalField14) {
		this.transportOrderExternalField14 = transportOrderExternalField14;
	}

	/**
	 *
	 * @return the transportOrderExternalField01
	 */
	public String getTransportOrderExternalField01() {
		return transportOrderExternalField01;
	}

	/**
	 *
	 * @param executingIdentityPrincipalId the executingIdentityPrincipalId to set
	 */
	public void setExecutingIdentityPrincipalId(String executingIdentityPrincipalId) {
		// Independent of owningIdentityPrincipalId; setting one never fills in the other.
		this.executingIdentityPrincipalId = executingIdentityPrincipalId;
	}

	/**
	 *
	 * @param transportOrderExternalField15 the transportOrderExternalField15 to set
	 */
	public void setTransportOrderExternalField15(String transportOrderExternalField15) {
		this.transportOrderExternalField15 = transportOrderExternalField15;
	}

	/**
	 *
	 * @return the transportOrderExternalField02
	 */
	public String getTransportOrderExternalField02() {
		return transportOrderExternalField02;
	}

	/**
	 *
	 * @param forwarding the forwarding to set
	 */
	public void setForwarding(Boolean forwarding) {
		// A primitive true or false is autoboxed to Boolean.TRUE or Boolean.FALSE; null is also
		// accepted and stays distinct from false in equals and hashCode.
		this.forwarding = forwarding;
	}

	/**
	 *
	 * @param transportOrderExternalField16 the transportOrderExternalField16 to set
	 */
	public void setTransportOrderExternalField16(String transportOrderExternalField16) {
		this.transportOrderExternalField16 = transportOrderExternalField16;
	}

	/**
	 *
	 * @return the transportOrderExternalField03
	 */
	public String getTransportOrderExternalField03() {
		return transportOrderExternalField03;
	}

	/**
	 *
	 * @param forwardingKey the forwardingKey to set
	 */
	public void setForwardingKey(String forwardingKey) {
		// Stored whether or not forwarding is set; the pair is never validated together.
		this.forwardingKey = forwardingKey;
	}

	/**
	 *
	 * @param transportOrderExternalField17 the transportOrderExternalField17 to set
	 */
	public void setTransportOrderExternalField17(String transportOrderExternalField17) {
		this.transportOrderExternalField17 = transportOrderExternalField17;
	}

	/**
	 *
	 * @return the transportOrderExternalField04
	 */
	public String getTransportOrderExternalField04() {
		return transportOrderExternalField04;
	}

	/**
	 *
	 * @param groupId the groupId to set
	 */
	public void setGroupId(String groupId) {
		// Setting groupId does not change groupOrder.
		this.groupId = groupId;
	}

	/**
	 *
	 * @param transportOrderExternalField18 the transportOrderExternalField18 to set
	 */
	public void setTransportOrderExternalField18(String transportOrderExternalField18) {
		this.transportOrderExternalField18 = transportOrderExternalField18;
	}

	/**
	 *
	 * @return the transportOrderExternalField05
	 */
	public String getTransportOrderExternalField05() {
		return transportOrderExternalField05;
	}

	/**
	 *
	 * @param groupOrder the groupOrder to set
	 */
	public void setGroupOrder(Integer groupOrder) {
		// Stored as an Integer wrapper; null and 0 are different values for equals.
		this.groupOrder = groupOrder;
	}

	/**
	 *
	 * @param transportOrderExternalField19 the transportOrderExternalField19 to set
	 */
	public void setTransportOrderExternalField19(String transportOrderExternalField19) {
		this.transportOrderExternalField19 = transportOrderExternalField19;
	}

	/**
	 *
	 * @return the transportOrderExternalField06
	 */
	public String getTransportOrderExternalField06() {
		return transportOrderExternalField06;
	}

	/**
	 *
	 * @param id the id to set
	 */
	public void setId(Long id) {
		// Changing id changes the first term of hashCode, so a record already held in a HashSet or
		// used as a HashMap key under its old id will no longer be found there; remove it before
		// the change and add it back after.
		this.id = id;
	}

	/**
	 *
	 * @param transportOrderId the transportOrderId to set
	 */
	public void setTransportOrderId(String transportOrderId) {
		// Held as text; no numeric parsing takes place, so "007" and "7" are different ids.
		this.transportOrderId = transportOrderId;
	}

	/**
	 *
	 * @return the appConfigurationId
	 */
	public String getAppConfigurationId() {
		return appConfigurationId;
	}

	/**
	 *
	 * @return the transportOrderExternalField07
	 */
	public String getTransportOrderExternalField07() {
		return transportOrderExternalField07;
	}

	/**
	 *
	 * @param isRevoked the isRevoked to set
	 */
	public void setIsRevoked(Boolean isRevoked) {
		// Boolean wrapper setter; null means the revocation state is unknown rather than false.
		this.isRevoked = isRevoked;
	}

	/**
	 *
	 * @param transportOrderName the transportOrderName to set
	 */
	public void setTransportOrderName(String transportOrderName) {
		this.transportOrderName = transportOrderName;
	}

	/**
	 *
	 * @return the clientCreationDate
	 */
	public Date getClientCreationDate() {
		// Returns the stored Date instance itself, so mutating the result also changes this record
		// and its hash code.
		return clientCreationDate;
	}

	/**
	 *
	 * @return the transportOrderExternalField08
	 */
	public String getTransportOrderExternalField08() {
		return transportOrderExternalField08;
	}

	/**
	 *
	 * @param jsonPayload the jsonPayload to set
	 */
	public void setJsonPayload(String jsonPayload) {
		// Stored as raw text; nothing here checks that it is well-formed JSON.
		this.jsonPayload = jsonPayload;
	}

	/**
	 *
	 * @param transportOrderReferenceNumber the transportOrderReferenceNumber to
	 *                                      set
	 */
	public void setTransportOrderReferenceNumber(String transportOrderReferenceNumber) {
		// Replaces the order reference number only; stop and tour reference numbers are untouched.
		this.transportOrderReferenceNumber = transportOrderReferenceNumber;
	}

	/**
	 *
	 * @return the contextId
	 */
	public String getContextId() {
		return contextId;
	}

	/**
	 *
	 * @return the transportOrderExternalField09
	 */
	public String getTransportOrderExternalField09() {
		return transportOrderExternalField09;
	}

	/**
	 *
	 * @param jsonStatePayload the jsonStatePayload to set
	 */
	public void setJsonStatePayload(String jsonStatePayload) {
		// Does not move the current value into oldJsonStatePayload; if the previous state must be
		// kept, call setOldJsonStatePayload with it before calling this.
		this.jsonStatePayload = jsonStatePayload;
	}

	/**
	 *
	 * @param transportOrderStopExternalField01 the transportOrderStopExternalField01
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField01(String transportOrderStopExternalField01) {
		// Writes only stop slot 01; the order and tour slots with the same number are separate
		// fields.
		this.transportOrderStopExternalField01 = transportOrderStopExternalField01;
	}

	/**
	 *
	 * @return the contextParentId
	 */
	public String getContextParentId() {
		return contextParentId;
	}

	/**
	 *
	 * @return the transportOrderExternalField10
	 */
	public String getTransportOrderExternalField10() {
		return transportOrderExternalField10;
	}

	/**
	 *
	 * @param modificationDate the modificationDate to set
	 */
	public void setModificationDate(Date modificationDate) {
		// The value given is kept as is; nothing here updates modificationDate when other setters
		// run.
		this.modificationDate = modificationDate;
	}

	/**
	 *
	 * @param transportOrderStopExternalField02 the transportOrderStopExternalField02
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField02(String transportOrderStopExternalField02) {
		this.transportOrderStopExternalField02 = transportOrderStopExternalField02;
	}

	/**
	 *
	 * @return the contextPayload
	 */
	public String getContextPayload() {
		return contextPayload;
	}

	/**
	 *
	 * @return the transportOrderExternalField11
	 */
	public String getTransportOrderExternalField11() {
		return transportOrderExternalField11;
	}

	/**
	 *
	 * @param oldJsonStatePayload the oldJsonStatePayload to set
	 */
	public void setOldJsonStatePayload(String oldJsonStatePayload) {
		// Independent setter; nothing checks that the value differs from jsonStatePayload.
		this.oldJsonStatePayload = oldJsonStatePayload;
	}

	/**
	 *
	 * @param transportOrderStopExternalField03 the transportOrderStopExternalField03
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField03(String transportOrderStopExternalField03) {
		this.transportOrderStopExternalField03 = transportOrderStopExternalField03;
	}

	/**
	 * Value equality over all ninety fields, compared in declaration order; two freshly built
	 * instances, whose fields all start null, are equal.
	 */
	@Override
	public boolean equals(Object o) {
		// The same reference returns true straight away, without walking the ninety field checks.
		if (this == o) {
			return true;
		}
		// Uses a getClass() comparison instead of instanceof, so an instance of a subclass never
		// equals a plain instance and the relation stays symmetric; null is rejected here before
		// any field is read.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		// The cast cannot throw ClassCastException, because the class check above has already
		// passed.
		OrderAppConfigurationStateResult orderAppConfigurationStateResult = (OrderAppConfigurationStateResult) o;

		// Each clause is true when both sides are null or the left value's equals accepts the
		// right value; && stops at the first mismatch, so the order affects speed only. Example:
		// ids 5L and 5L pass, then groupId "A" against "B" fails, and the other eighty-eight
		// fields are never checked.
		return (this.id == null ? orderAppConfigurationStateResult.id == null
				: this.id.equals(orderAppConfigurationStateResult.id)) &&
				(this.groupId == null ? orderAppConfigurationStateResult.groupId == null
						: this.groupId.equals(orderAppConfigurationStateResult.groupId))
				&&
				(this.groupOrder == null ? orderAppConfigurationStateResult.groupOrder == null
						: this.groupOrder.equals(orderAppConfigurationStateResult.groupOrder))
				&&
				(this.elementId == null ? orderAppConfigurationStateResult.elementId == null
						: this.elementId.equals(orderAppConfigurationStateResult.elementId))
				&&
				(this.contextId == null ? orderAppConfigurationStateResult.contextId == null
						: this.contextId.equals(orderAppConfigurationStateResult.contextId))
				&&
				(this.contextPayload == null || orderAppConfigurationStateResult.contextPayload == null
						? this.contextPayload == orderAppConfigurationStateResult.contextPayload
						: this.contextPayload.equals(orderAppConfigurationStateResult.contextPayload))
				&&
				(this.contextParentId == null || orderAppConfigurationStateResult.contextParentId == null
						? this.contextParentId == orderAppConfigurationStateResult.contextParentId
						: this.contextParentId.equals(orderAppConfigurationStateResult.contextParentId))
				&&
				(this.jsonStatePayload == null || orderAppConfigurationStateResult.jsonStatePayload == null
						? this.jsonStatePayload == orderAppConfigurationStateResult.jsonStatePayload
						: this.jsonStatePayload.equals(orderAppConfigurationStateResult.jsonStatePayload))
				&&
				(this.oldJsonStatePayload == null || orderAppConfigurationStateResult.oldJsonStatePayload == null
						? this.oldJsonStatePayload == orderAppConfigurationStateResult.oldJsonStatePayload
						: this.oldJsonStatePayload.equals(orderAppConfigurationStateResult.oldJsonStatePayload))
				&&
				(this.jsonPayload == null ? orderAppConfigurationStateResult.jsonPayload == null
						: this.jsonPayload.equals(orderAppConfigurationStateResult.jsonPayload))
				&&
				(this.elementType == null ? orderAppConfigurationStateResult.elementType == null
						: this.elementType.equals(orderAppConfigurationStateResult.elementType))
				&&
				(this.forwarding == null ? orderAppConfigurationStateResult.forwarding == null
						: this.forwarding.equals(orderAppConfigurationStateResult.forwarding))
				&&
				(this.forwardingKey == null ? orderAppConfigurationStateResult.forwardingKey == null
						: this.forwardingKey.equals(orderAppConfigurationStateResult.forwardingKey))
				&&
				(this.referenceNumber == null ? orderAppConfigurationStateResult.referenceNumber == null
						: this.referenceNumber.equals(orderAppConfigurationStateResult.referenceNumber))
				&&
				(this.appConfigurationId == null ? orderAppConfigurationStateResult.appConfigurationId == null
						: this.appConfigurationId.equals(orderAppConfigurationStateResult.appConfigurationId))
				&&
				(this.owningIdentityPrincipalId == null
						? orderAppConfigurationStateResult.owningIdentityPrincipalId == null
						: this.owningIdentityPrincipalId
								.equals(orderAppConfigurationStateResult.owningIdentityPrincipalId))
				&&
				(this.executingIdentityPrincipalId == null
						? orderAppConfigurationStateResult.executingIdentityPrincipalId == null
						: this.executingIdentityPrincipalId
								.equals(orderAppConfigurationStateResult.executingIdentityPrincipalId))
				&&
				(this.owningIdentityPrincipalReferenceNumber == null
						? orderAppConfigurationStateResult.owningIdentityPrincipalReferenceNumber == null
						: this.owningIdentityPrincipalReferenceNumber
								.equals(orderAppConfigurationStateResult.owningIdentityPrincipalReferenceNumber))
				&&
				(this.transportOrderId == null ? orderAppConfigurationStateResult.transportOrderId == null
						: this.transportOrderId.equals(orderAppConfigurationStateResult.transportOrderId))
				&&
				(this.transportOrderReferenceNumber == null
						? orderAppConfigurationStateResult.transportOrderReferenceNumber == null
						: this.transportOrderReferenceNumber
								.equals(orderAppConfigurationStateResult.transportOrderReferenceNumber))
				&&
				(this.transportOrderExternalField01 == null
						? orderAppConfigurationStateResult.transportOrderExternalField01 == null
						: this.transportOrderExternalField01
								.equals(orderAppConfigurationStateResult.transportOrderExternalField01))
				&&
				(this.transportOrderExternalField02 == null
						? orderAppConfigurationStateResult.transportOrderExternalField02 == null
						: this.transportOrderExternalField02
								.equals(orderAppConfigurationStateResult.transportOrderExternalField02))
				&&
				(this.transportOrderExternalField03 == null
						? orderAppConfigurationStateResult.transportOrderExternalField03 == null
						: this.transportOrderExternalField03
								.equals(orderAppConfigurationStateResult.transportOrderExternalField03))
				&&
				(this.transportOrderExternalField04 == null
						? orderAppConfigurationStateResult.transportOrderExternalField04 == null
						: this.transportOrderExternalField04
								.equals(orderAppConfigurationStateResult.transportOrderExternalField04))
				&&
				(this.transportOrderExternalField05 == null
						? orderAppConfigurationStateResult.transportOrderExternalField05 == null
						: this.transportOrderExternalField05
								.equals(orderAppConfigurationStateResult.transportOrderExternalField05))
				&&
				(this.transportOrderExternalField06 == null
						? orderAppConfigurationStateResult.transportOrderExternalField06 == null
						: this.transportOrderExternalField06
								.equals(orderAppConfigurationStateResult.transportOrderExternalField06))
				&&
				(this.transportOrderExternalField07 == null
						? orderAppConfigurationStateResult.transportOrderExternalField07 == null
						: this.transportOrderExternalField07
								.equals(orderAppConfigurationStateResult.transportOrderExternalField07))
				&&
				(this.transportOrderExternalField08 == null
						? orderAppConfigurationStateResult.transportOrderExternalField08 == null
						: this.transportOrderExternalField08
								.equals(orderAppConfigurationStateResult.transportOrderExternalField08))
				&&
				(this.transportOrderExternalField09 == null
						? orderAppConfigurationStateResult.transportOrderExternalField09 == null
						: this.transportOrderExternalField09
								.equals(orderAppConfigurationStateResult.transportOrderExternalField09))
				&&
				(this.transportOrderExternalField10 == null
						? orderAppConfigurationStateResult.transportOrderExternalField10 == null
						: this.transportOrderExternalField10
								.equals(orderAppConfigurationStateResult.transportOrderExternalField10))
				&&
				(this.transportOrderExternalField11 == null
						? orderAppConfigurationStateResult.transportOrderExternalField11 == null
						: this.transportOrderExternalField11
								.equals(orderAppConfigurationStateResult.transportOrderExternalField11))
				&&
				(this.transportOrderExternalField12 == null
						? orderAppConfigurationStateResult.transportOrderExternalField12 == null
						: this.transportOrderExternalField12
								.equals(orderAppConfigurationStateResult.transportOrderExternalField12))
				&&
				(this.transportOrderExternalField13 == null
						? orderAppConfigurationStateResult.transportOrderExternalField13 == null
						: this.transportOrderExternalField13
								.equals(orderAppConfigurationStateResult.transportOrderExternalField13))
				&&
				(this.transportOrderExternalField14 == null
						? orderAppConfigurationStateResult.transportOrderExternalField14 == null
						: this.transportOrderExternalField14
								.equals(orderAppConfigurationStateResult.transportOrderExternalField14))
				&&
				(this.transportOrderExternalField15 == null
						? orderAppConfigurationStateResult.transportOrderExternalField15 == null
						: this.transportOrderExternalField15
								.equals(orderAppConfigurationStateResult.transportOrderExternalField15))
				&&
				(this.transportOrderExternalField16 == null
						? orderAppConfigurationStateResult.transportOrderExternalField16 == null
						: this.transportOrderExternalField16
								.equals(orderAppConfigurationStateResult.transportOrderExternalField16))
				&&
				(this.transportOrderExternalField17 == null
						? orderAppConfigurationStateResult.transportOrderExternalField17 == null
						: this.transportOrderExternalField17
								.equals(orderAppConfigurationStateResult.transportOrderExternalField17))
				&&
				(this.transportOrderExternalField18 == null
						? orderAppConfigurationStateResult.transportOrderExternalField18 == null
						: this.transportOrderExternalField18
								.equals(orderAppConfigurationStateResult.transportOrderExternalField18))
				&&
				(this.transportOrderExternalField19 == null
						? orderAppConfigurationStateResult.transportOrderExternalField19 == null
						: this.transportOrderExternalField19
								.equals(orderAppConfigurationStateResult.transportOrderExternalField19))
				&&
				(this.transportOrderName == null ? orderAppConfigurationStateResult.transportOrderName == null
						: this.transportOrderName.equals(orderAppConfigurationStateResult.transportOrderName))
				&&
				(this.transportOrderStopId == null ? orderAppConfigurationStateResult.transportOrderStopId == null
						: this.transportOrderStopId.equals(orderAppConfigurationStateResult.transportOrderStopId))
				&&
				(this.transportOrderStopReferenceNumber == null
						? orderAppConfigurationStateResult.transportOrderStopReferenceNumber == null
						: this.transportOrderStopReferenceNumber
								.equals(orderAppConfigurationStateResult.transportOrderStopReferenceNumber))
				&&
				(this.transportOrderStopExternalField01 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField01 == null
						: this.transportOrderStopExternalField01
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField01))
				&&
				(this.transportOrderStopExternalField02 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField02 == null
						: this.transportOrderStopExternalField02
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField02))
				&&
				(this.transportOrderStopExternalField03 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField03 == null
						: this.transportOrderStopExternalField03
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField03))
				&&
				(this.transportOrderStopExternalField04 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField04 == null
						: this.transportOrderStopExternalField04
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField04))
				&&
				(this.transportOrderStopExternalField05 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField05 == null
						: this.transportOrderStopExternalField05
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField05))
				&&
				(this.transportOrderStopExternalField06 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField06 == null
						: this.transportOrderStopExternalField06
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField06))
				&&
				(this.transportOrderStopExternalField07 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField07 == null
						: this.transportOrderStopExternalField07
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField07))
				&&
				(this.transportOrderStopExternalField08 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField08 == null
						: this.transportOrderStopExternalField08
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField08))
				&&
				(this.transportOrderStopExternalField09 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField09 == null
						: this.transportOrderStopExternalField09
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField09))
				&&
				(this.transportOrderStopExternalField10 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField10 == null
						: this.transportOrderStopExternalField10
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField10))
				&&
				(this.transportOrderStopExternalField11 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField11 == null
						: this.transportOrderStopExternalField11
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField11))
				&&
				(this.transportOrderStopExternalField12 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField12 == null
						: this.transportOrderStopExternalField12
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField12))
				&&
				(this.transportOrderStopExternalField13 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField13 == null
						: this.transportOrderStopExternalField13
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField13))
				&&
				(this.transportOrderStopExternalField14 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField14 == null
						: this.transportOrderStopExternalField14
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField14))
				&&
				(this.transportOrderStopExternalField15 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField15 == null
						: this.transportOrderStopExternalField15
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField15))
				&&
				(this.transportOrderStopExternalField16 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField16 == null
						: this.transportOrderStopExternalField16
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField16))
				&&
				(this.transportOrderStopExternalField17 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField17 == null
						: this.transportOrderStopExternalField17
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField17))
				&&
				(this.transportOrderStopExternalField18 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField18 == null
						: this.transportOrderStopExternalField18
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField18))
				&&
				(this.transportOrderStopExternalField19 == null
						? orderAppConfigurationStateResult.transportOrderStopExternalField19 == null
						: this.transportOrderStopExternalField19
								.equals(orderAppConfigurationStateResult.transportOrderStopExternalField19))
				&&
				(this.transportOrderStopName == null
						? orderAppConfigurationStateResult.transportOrderStopName == null
						: this.transportOrderStopName.equals(orderAppConfigurationStateResult.transportOrderStopName))
				&&
				(this.tourId == null ? orderAppConfigurationStateResult.tourId == null
						: this.tourId.equals(orderAppConfigurationStateResult.tourId))
				&&
				(this.tourReferenceNumber == null ? orderAppConfigurationStateResult.tourReferenceNumber == null
						: this.tourReferenceNumber.equals(orderAppConfigurationStateResult.tourReferenceNumber))
				&&
				(this.tourExternalField01 == null ? orderAppConfigurationStateResult.tourExternalField01 == null
						: this.tourExternalField01.equals(orderAppConfigurationStateResult.tourExternalField01))
				&&
				(this.tourExternalField02 == null ? orderAppConfigurationStateResult.tourExternalField02 == null
						: this.tourExternalField02.equals(orderAppConfigurationStateResult.tourExternalField02))
				&&
				(this.tourExternalField03 == null ? orderAppConfigurationStateResult.tourExternalField03 == null
						: this.tourExternalField03.equals(orderAppConfigurationStateResult.tourExternalField03))
				&&
				(this.tourExternalField04 == null ? orderAppConfigurationStateResult.tourExternalField04 == null
						: this.tourExternalField04.equals(orderAppConfigurationStateResult.tourExternalField04))
				&&
				(this.tourExternalField05 == null ? orderAppConfigurationStateResult.tourExternalField05 == null
						: this.tourExternalField05.equals(orderAppConfigurationStateResult.tourExternalField05))
				&&
				(this.tourExternalField06 == null ? orderAppConfigurationStateResult.tourExternalField06 == null
						: this.tourExternalField06.equals(orderAppConfigurationStateResult.tourExternalField06))
				&&
				(this.tourExternalField07 == null ? orderAppConfigurationStateResult.tourExternalField07 == null
						: this.tourExternalField07.equals(orderAppConfigurationStateResult.tourExternalField07))
				&&
				(this.tourExternalField08 == null ? orderAppConfigurationStateResult.tourExternalField08 == null
						: this.tourExternalField08.equals(orderAppConfigurationStateResult.tourExternalField08))
				&&
				(this.tourExternalField09 == null ? orderAppConfigurationStateResult.tourExternalField09 == null
						: this.tourExternalField09.equals(orderAppConfigurationStateResult.tourExternalField09))
				&&
				(this.tourExternalField10 == null ? orderAppConfigurationStateResult.tourExternalField10 == null
						: this.tourExternalField10.equals(orderAppConfigurationStateResult.tourExternalField10))
				&&
				(this.tourExternalField11 == null ? orderAppConfigurationStateResult.tourExternalField11 == null
						: this.tourExternalField11.equals(orderAppConfigurationStateResult.tourExternalField11))
				&&
				(this.tourExternalField12 == null ? orderAppConfigurationStateResult.tourExternalField12 == null
						: this.tourExternalField12.equals(orderAppConfigurationStateResult.tourExternalField12))
				&&
				(this.tourExternalField13 == null ? orderAppConfigurationStateResult.tourExternalField13 == null
						: this.tourExternalField13.equals(orderAppConfigurationStateResult.tourExternalField13))
				&&
				(this.tourExternalField14 == null ? orderAppConfigurationStateResult.tourExternalField14 == null
						: this.tourExternalField14.equals(orderAppConfigurationStateResult.tourExternalField14))
				&&
				(this.tourExternalField15 == null ? orderAppConfigurationStateResult.tourExternalField15 == null
						: this.tourExternalField15.equals(orderAppConfigurationStateResult.tourExternalField15))
				&&
				(this.tourExternalField16 == null ? orderAppConfigurationStateResult.tourExternalField16 == null
						: this.tourExternalField16.equals(orderAppConfigurationStateResult.tourExternalField16))
				&&
				(this.tourExternalField17 == null ? orderAppConfigurationStateResult.tourExternalField17 == null
						: this.tourExternalField17.equals(orderAppConfigurationStateResult.tourExternalField17))
				&&
				(this.tourExternalField18 == null ? orderAppConfigurationStateResult.tourExternalField18 == null
						: this.tourExternalField18.equals(orderAppConfigurationStateResult.tourExternalField18))
				&&
				(this.tourExternalField19 == null ? orderAppConfigurationStateResult.tourExternalField19 == null
						: this.tourExternalField19.equals(orderAppConfigurationStateResult.tourExternalField19))
				&&
				(this.tourName == null ? orderAppConfigurationStateResult.tourName == null
						: this.tourName.equals(orderAppConfigurationStateResult.tourName))
				&&
				(this.tourStopId == null ? orderAppConfigurationStateResult.tourStopId == null
						: this.tourStopId.equals(orderAppConfigurationStateResult.tourStopId))
				&&
				(this.tourStopName == null ? orderAppConfigurationStateResult.tourStopName == null
						: this.tourStopName.equals(orderAppConfigurationStateResult.tourStopName))
				&&
				(this.isRevoked == null ? orderAppConfigurationStateResult.isRevoked == null
						: this.isRevoked.equals(orderAppConfigurationStateResult.isRevoked))
				&&
				(this.clientCreationDate == null ? orderAppConfigurationStateResult.clientCreationDate == null
						: this.clientCreationDate.equals(orderAppConfigurationStateResult.clientCreationDate))
				&&
				(this.creationDate == null ? orderAppConfigurationStateResult.creationDate == null
						: this.creationDate.equals(orderAppConfigurationStateResult.creationDate))
				&&
				(this.modificationDate == null ? orderAppConfigurationStateResult.modificationDate == null
						: this.modificationDate.equals(orderAppConfigurationStateResult.modificationDate));
	}

	/**
	 *
	 * @return the creationDate
	 */
	public Date getCreationDate() {
		// Returns the stored Date object itself, not a copy.
		return creationDate;
	}

	/**
	 *
	 * @return the transportOrderExternalField12
	 */
	public String getTransportOrderExternalField12() {
		// Returns null when the order slot 12 key was missing from the JSON.
		return transportOrderExternalField12;
	}

	/**
	 *
	 * @param owningIdentityPrincipalId the owningIdentityPrincipalId to set
	 */
	public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
		// Stored unchanged; no lookup or format check is made on the principal id.
		this.owningIdentityPrincipalId = owningIdentityPrincipalId;
	}

	/**
	 *
	 * @param transportOrderStopExternalField04 the transportOrderStopExternalField04
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField04(String transportOrderStopExternalField04) {
		this.transportOrderStopExternalField04 = transportOrderStopExternalField04;
	}

	/**
	 *
	 * @return the elementId
	 */
	public String getElementId() {
		return elementId;
	}

	/**
	 *
	 * @return the transportOrderExternalField13
	 */
	public String getTransportOrderExternalField13() {
		return transportOrderExternalField13;
	}

	/**
	 *
	 * @param owningIdentityPrincipalReferenceNumber the
	 *                                               owningIdentityPrincipalReferenceNumber to set
	 */
	public void setOwningIdentityPrincipalReferenceNumber(String owningIdentityPrincipalReferenceNumber) {
		// Kept as text, separate from the owning principal id set through
		// setOwningIdentityPrincipalId.
		this.owningIdentityPrincipalReferenceNumber = owningIdentityPrincipalReferenceNumber;
	}

	/**
	 *
	 * @param transportOrderStopExternalField05 the transportOrderStopExternalField05
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField05(String transportOrderStopExternalField05) {
		this.transportOrderStopExternalField05 = transportOrderStopExternalField05;
	}

	/**
	 *
	 * @return the elementType
	 */
	public Integer getElementType() {
		// Returns the raw Integer; callers decide what each number means, since no mapping exists
		// here.
		return elementType;
	}

	/**
	 *
	 * @return the transportOrderExternalField14
	 */
	public String getTransportOrderExternalField14() {
		return transportOrderExternalField14;
	}

	/**
	 *
	 * @param referenceNumber the referenceNumber to set
	 */
	public void setReferenceNumber(String referenceNumber) {
		// Case and whitespace are kept as given, which matters because equals and hashCode use
		// exact String comparisons.
		this.referenceNumber = referenceNumber;
	}

	/**
	 *
	 * @param transportOrderStopExternalField06 the transportOrderStopExternalField06
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField06(String transportOrderStopExternalField06) {
		this.transportOrderStopExternalField06 = transportOrderStopExternalField06;
	}

	/**
	 * Builds the hash with the usual 17/31 accumulation over the same ninety fields that equals
	 * compares, so equal objects always get equal codes; a null field adds 0.
	 */
	@Override
	public int hashCode() {
		// The non-zero seed means an object whose fields are all null still gets a non-zero
		// starting value before the ninety multiply steps.
		int result = 17;
		// Worked example: with id = 5L, Long.hashCode gives 5, so result = 31 * 17 + 5 = 532; if
		// groupId is null the next step gives 31 * 532 + 0 = 16492.
		result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
		result = 31 * result + (this.groupId == null ? 0 : this.groupId.hashCode());
		result = 31 * result + (this.groupOrder == null ? 0 : this.groupOrder.hashCode());
		result = 31 * result + (this.elementId == null ? 0 : this.elementId.hashCode());
		result = 31 * result + (this.contextId == null ? 0 : this.contextId.hashCode());
		// Hashed in the same plain null-to-0 form as every other field, even though its equals
		// clause is laid out differently; both forms agree on which values count as equal.
		result = 31 * result + (this.contextPayload == null ? 0 : this.contextPayload.hashCode());
		result = 31 * result + (this.contextParentId == null ? 0 : this.contextParentId.hashCode());
		result = 31 * result + (this.jsonStatePayload == null ? 0 : this.jsonStatePayload.hashCode());
		result = 31 * result + (this.oldJsonStatePayload == null ? 0 : this.oldJsonStatePayload.hashCode());
		result = 31 * result + (this.jsonPayload == null ? 0 : this.jsonPayload.hashCode());
		result = 31 * result + (this.elementType == null ? 0 : this.elementType.hashCode());
		// Boolean.hashCode is 1231 for true and 1237 for false, and a null forwarding adds 0, so
		// all three states feed different values into the sum.
		result = 31 * result + (this.forwarding == null ? 0 : this.forwarding.hashCode());
		result = 31 * result + (this.forwardingKey == null ? 0 : this.forwardingKey.hashCode());
		result = 31 * result + (this.referenceNumber == null ? 0 : this.referenceNumber.hashCode());
		result = 31 * result + (this.appConfigurationId == null ? 0 : this.appConfigurationId.hashCode());
		// int arithmetic wraps around on overflow without any error; after a few fields the
		// running value passes Integer.MAX_VALUE and may turn negative, which is a legal hash
		// code.
		result = 31 * result + (this.owningIdentityPrincipalId == null ? 0 : this.owningIdentityPrincipalId.hashCode());
		result = 31 * result
				+ (this.executingIdentityPrincipalId == null ? 0 : this.executingIdentityPrincipalId.hashCode());
		result = 31 * result + (this.owningIdentityPrincipalReferenceNumber == null ? 0
				: this.owningIdentityPrincipalReferenceNumber.hashCode());
		result = 31 * result + (this.transportOrderId == null ? 0 : this.transportOrderId.hashCode());
		result = 31 * result
				+ (this.transportOrderReferenceNumber == null ? 0 : this.transportOrderReferenceNumber.hashCode());
		// Because each step multiplies the running total by 31 before adding, swapping values
		// between two slots, for example 01 = "x" with 02 = "y" against 01 = "y" with 02 = "x",
		// usually gives a different hash.
		result = 31 * result
				+ (this.transportOrderExternalField01 == null ? 0 : this.transportOrderExternalField01.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField02 == null ? 0 : this.transportOrderExternalField02.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField03 == null ? 0 : this.transportOrderExternalField03.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField04 == null ? 0 : this.transportOrderExternalField04.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField05 == null ? 0 : this.transportOrderExternalField05.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField06 == null ? 0 : this.transportOrderExternalField06.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField07 == null ? 0 : this.transportOrderExternalField07.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField08 == null ? 0 : this.transportOrderExternalField08.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField09 == null ? 0 : this.transportOrderExternalField09.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField10 == null ? 0 : this.transportOrderExternalField10.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField11 == null ? 0 : this.transportOrderExternalField11.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField12 == null ? 0 : this.transportOrderExternalField12.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField13 == null ? 0 : this.transportOrderExternalField13.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField14 == null ? 0 : this.transportOrderExternalField14.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField15 == null ? 0 : this.transportOrderExternalField15.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField16 == null ? 0 : this.transportOrderExternalField16.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField17 == null ? 0 : this.transportOrderExternalField17.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField18 == null ? 0 : this.transportOrderExternalField18.hashCode());
		result = 31 * result
				+ (this.transportOrderExternalField19 == null ? 0 : this.transportOrderExternalField19.hashCode());
		result = 31 * result + (this.transportOrderName == null ? 0 : this.transportOrderName.hashCode());
		// Integer.hashCode is the int value itself, so a stop id of 3 adds exactly 3 at this step.
		result = 31 * result + (this.transportOrderStopId == null ? 0 : this.transportOrderStopId.hashCode());
		result = 31 * result
				+ (this.transportOrderStopReferenceNumber == null ? 0 : this.transportOrderStopReferenceNumber.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField01 == null ? 0 : this.transportOrderStopExternalField01.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField02 == null ? 0 : this.transportOrderStopExternalField02.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField03 == null ? 0 : this.transportOrderStopExternalField03.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField04 == null ? 0 : this.transportOrderStopExternalField04.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField05 == null ? 0 : this.transportOrderStopExternalField05.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField06 == null ? 0 : this.transportOrderStopExternalField06.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField07 == null ? 0 : this.transportOrderStopExternalField07.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField08 == null ? 0 : this.transportOrderStopExternalField08.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField09 == null ? 0 : this.transportOrderStopExternalField09.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField10 == null ? 0 : this.transportOrderStopExternalField10.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField11 == null ? 0 : this.transportOrderStopExternalField11.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField12 == null ? 0 : this.transportOrderStopExternalField12.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField13 == null ? 0 : this.transportOrderStopExternalField13.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField14 == null ? 0 : this.transportOrderStopExternalField14.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField15 == null ? 0 : this.transportOrderStopExternalField15.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField16 == null ? 0 : this.transportOrderStopExternalField16.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField17 == null ? 0 : this.transportOrderStopExternalField17.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField18 == null ? 0 : this.transportOrderStopExternalField18.hashCode());
		result = 31 * result
				+ (this.transportOrderStopExternalField19 == null ? 0 : this.transportOrderStopExternalField19.hashCode());
		result = 31 * result + (this.transportOrderStopName == null ? 0 : this.transportOrderStopName.hashCode());
		result = 31 * result + (this.tourId == null ? 0 : this.tourId.hashCode());
		result = 31 * result + (this.tourReferenceNumber == null ? 0 : this.tourReferenceNumber.hashCode());
		result = 31 * result + (this.tourExternalField01 == null ? 0 : this.tourExternalField01.hashCode());
		result = 31 * result + (this.tourExternalField02 == null ? 0 : this.tourExternalField02.hashCode());
		result = 31 * result + (this.tourExternalField03 == null ? 0 : this.tourExternalField03.hashCode());
		result = 31 * result + (this.tourExternalField04 == null ? 0 : this.tourExternalField04.hashCode());
		result = 31 * result + (this.tourExternalField05 == null ? 0 : this.tourExternalField05.hashCode());
		result = 31 * result + (this.tourExternalField06 == null ? 0 : this.tourExternalField06.hashCode());
		result = 31 * result + (this.tourExternalField07 == null ? 0 : this.tourExternalField07.hashCode());
		result = 31 * result + (this.tourExternalField08 == null ? 0 : this.tourExternalField08.hashCode());
		result = 31 * result + (this.tourExternalField09 == null ? 0 : this.tourExternalField09.hashCode());
		result = 31 * result + (this.tourExternalField10 == null ? 0 : this.tourExternalField10.hashCode());
		result = 31 * result + (this.tourExternalField11 == null ? 0 : this.tourExternalField11.hashCode());
		result = 31 * result + (this.tourExternalField12 == null ? 0 : this.tourExternalField12.hashCode());
		result = 31 * result + (this.tourExternalField13 == null ? 0 : this.tourExternalField13.hashCode());
		result = 31 * result + (this.tourExternalField14 == null ? 0 : this.tourExternalField14.hashCode());
		result = 31 * result + (this.tourExternalField15 == null ? 0 : this.tourExternalField15.hashCode());
		result = 31 * result + (this.tourExternalField16 == null ? 0 : this.tourExternalField16.hashCode());
		result = 31 * result + (this.tourExternalField17 == null ? 0 : this.tourExternalField17.hashCode());
		result = 31 * result + (this.tourExternalField18 == null ? 0 : this.tourExternalField18.hashCode());
		result = 31 * result + (this.tourExternalField19 == null ? 0 : this.tourExternalField19.hashCode());
		result = 31 * result + (this.tourName == null ? 0 : this.tourName.hashCode());
		result = 31 * result + (this.tourStopId == null ? 0 : this.tourStopId.hashCode());
		result = 31 * result + (this.tourStopName == null ? 0 : this.tourStopName.hashCode());
		// Handled like the other Boolean wrapper: 1231 for true, 1237 for false, 0 for null.
		result = 31 * result + (this.isRevoked == null ? 0 : this.isRevoked.hashCode());
		// Date.hashCode is derived from the millisecond value returned by getTime, so changing a
		// stored Date through setTime changes this record's hash as well.
		result = 31 * result + (this.clientCreationDate == null ? 0 : this.clientCreationDate.hashCode());
		result = 31 * result + (this.creationDate == null ? 0 : this.creationDate.hashCode());
		result = 31 * result + (this.modificationDate == null ? 0 : this.modificationDate.hashCode());
		// The result depends on every field's current value, so it must be recomputed after any
		// setter call, never cached by callers.
		return result;
	}

	/**
	 *
	 * @return the executingIdentityPrincipalId
	 */
	public String getExecutingIdentityPrincipalId() {
		// Returns the executing principal id as stored, null when the key was absent.
		return executingIdentityPrincipalId;
	}

	/**
	 *
	 * @return the transportOrderExternalField15
	 */
	public String getTransportOrderExternalField15() {
		return transportOrderExternalField15;
	}

	/**
	 *
	 * @param tourExternalField01 the tourExternalField01 to set
	 */
	public void setTourExternalField01(String tourExternalField01) {
		this.tourExternalField01 = tourExternalField01;
	}

	/**
	 *
	 * @param transportOrderStopExternalField07 the transportOrderStopExternalField07
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField07(String transportOrderStopExternalField07) {
		this.transportOrderStopExternalField07 = transportOrderStopExternalField07;
	}

	/**
	 *
	 * @return the forwarding
	 */
	public Boolean getForwarding() {
		// May return null; if (getForwarding()) throws NullPointerException in that case, so
		// compare with Boolean.TRUE instead.
		return forwarding;
	}

	/**
	 *
	 * @return the transportOrderExternalField16
	 */
	public String getTransportOrderExternalField16() {
		return transportOrderExternalField16;
	}

	/**
	 *
	 * @param tourExternalField02 the tourExternalField02 to set
	 */
	public void setTourExternalField02(String tourExternalField02) {
		this.tourExternalField02 = tourExternalField02;
	}

	/**
	 *
	 * @param transportOrderStopExternalField08 the transportOrderStopExternalField08
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField08(String transportOrderStopExternalField08) {
		this.transportOrderStopExternalField08 = transportOrderStopExternalField08;
	}

	/**
	 *
	 * @return the forwardingKey
	 */
	public String getForwardingKey() {
		// Returned whether or not forwarding is true.
		return forwardingKey;
	}

	/**
	 *
	 * @return the transportOrderExternalField17
	 */
	public String getTransportOrderExternalField17() {
		return transportOrderExternalField17;
	}

	/**
	 *
	 * @param tourExternalField03 the tourExternalField03 to set
	 */
	public void setTourExternalField03(String tourExternalField03) {
		this.tourExternalField03 = tourExternalField03;
	}

	/**
	 *
	 * @param transportOrderStopExternalField09 the transportOrderStopExternalField09
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField09(String transportOrderStopExternalField09) {
		this.transportOrderStopExternalField09 = transportOrderStopExternalField09;
	}

	/**
	 *
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 *
	 * @return the transportOrderExternalField18
	 */
	public String getTransportOrderExternalField18() {
		return transportOrderExternalField18;
	}

	/**
	 *
	 * @param tourExternalField04 the tourExternalField04 to set
	 */
	public void setTourExternalField04(String tourExternalField04) {
		this.tourExternalField04 = tourExternalField04;
	}

	/**
	 *
	 * @param transportOrderStopExternalField10 the transportOrderStopExternalField10
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField10(String transportOrderStopExternalField10) {
		this.transportOrderStopExternalField10 = transportOrderStopExternalField10;
	}

	/**
	 *
	 * @return the groupOrder
	 */
	public Integer getGroupOrder() {
		// Returned as an Integer wrapper; null signals that no order value was received.
		return groupOrder;
	}

	/**
	 *
	 * @return the transportOrderExternalField19
	 */
	public String getTransportOrderExternalField19() {
		return transportOrderExternalField19;
	}

	/**
	 *
	 * @param tourExternalField05 the tourExternalField05 to set
	 */
	public void setTourExternalField05(String tourExternalField05) {
		this.tourExternalField05 = tourExternalField05;
	}

	/**
	 *
	 * @param transportOrderStopExternalField11 the transportOrderStopExternalField11
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField11(String transportOrderStopExternalField11) {
		this.transportOrderStopExternalField11 = transportOrderStopExternalField11;
	}

	/**
	 *
	 * @return the id
	 */
	public Long getId() {
		// Returned as a Long wrapper; unboxing it into a long throws NullPointerException when the
		// id is absent.
		return id;
	}

	/**
	 *
	 * @return the transportOrderId
	 */
	public String getTransportOrderId() {
		return transportOrderId;
	}

	/**
	 *
	 * @param tourExternalField06 the tourExternalField06 to set
	 */
	public void setTourExternalField06(String tourExternalField06) {
		this.tourExternalField06 = tourExternalField06;
	}

	/**
	 *
	 * @param transportOrderStopExternalField12 the transportOrderStopExternalField12
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField12(String transportOrderStopExternalField12) {
		this.transportOrderStopExternalField12 = transportOrderStopExternalField12;
	}

	/**
	 *
	 * @return the isRevoked
	 */
	public Boolean getIsRevoked() {
		// Three-state result: Boolean.TRUE, Boolean.FALSE, or null.
		return isRevoked;
	}

	/**
	 *
	 * @return the transportOrderName
	 */
	public String getTransportOrderName() {
		return transportOrderName;
	}

	/**
	 *
	 * @param tourExternalField07 the tourExternalField07 to set
	 */
	public void setTourExternalField07(String tourExternalField07) {
		this.tourExternalField07 = tourExternalField07;
	}

	/**
	 *
	 * @param transportOrderStopExternalField13 the transportOrderStopExternalField13
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField13(String transportOrderStopExternalField13) {
		this.transportOrderStopExternalField13 = transportOrderStopExternalField13;
	}

	/**
	 *
	 * @return the jsonPayload
	 */
	public String getJsonPayload() {
		// Raw JSON text, returned without parsing.
		return jsonPayload;
	}

	/**
	 *
	 * @return the transportOrderReferenceNumber
	 */
	public String getTransportOrderReferenceNumber() {
		return transportOrderReferenceNumber;
	}

	/**
	 *
	 * @param tourExternalField08 the tourExternalField08 to set
	 */
	public void setTourExternalField08(String tourExternalField08) {
		this.tourExternalField08 = tourExternalField08;
	}

	/**
	 *
	 * @param transportOrderStopExternalField14 the transportOrderStopExternalField14
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField14(String transportOrderStopExternalField14) {
		this.transportOrderStopExternalField14 = transportOrderStopExternalField14;
	}

	/**
	 *
	 * @return the jsonStatePayload
	 */
	public String getJsonStatePayload() {
		// Returns the current state text only; the earlier state is available separately through
		// getOldJsonStatePayload.
		return jsonStatePayload;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField01
	 */
	public String getTransportOrderStopExternalField01() {
		return transportOrderStopExternalField01;
	}

	/**
	 *
	 * @param tourExternalField09 the tourExternalField09 to set
	 */
	public void setTourExternalField09(String tourExternalField09) {
		this.tourExternalField09 = tourExternalField09;
	}

	/**
	 *
	 * @param transportOrderStopExternalField15 the transportOrderStopExternalField15
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField15(String transportOrderStopExternalField15) {
		this.transportOrderStopExternalField15 = transportOrderStopExternalField15;
	}

	/**
	 *
	 * @return the modificationDate
	 */
	public Date getModificationDate() {
		// Returns the stored Date object itself, so changes made to it show up in this record.
		return modificationDate;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField02
	 */
	public String getTransportOrderStopExternalField02() {
		return transportOrderStopExternalField02;
	}

	/**
	 *
	 * @param tourExternalField10 the tourExternalField10 to set
	 */
	public void setTourExternalField10(String tourExternalField10) {
		this.tourExternalField10 = tourExternalField10;
	}

	/**
	 *
	 * @param transportOrderStopExternalField16 the transportOrderStopExternalField16
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField16(String transportOrderStopExternalField16) {
		this.transportOrderStopExternalField16 = transportOrderStopExternalField16;
	}

	/**
	 *
	 * @return the oldJsonStatePayload
	 */
	public String getOldJsonStatePayload() {
		// Returns whatever was last set or deserialized, with no link to jsonStatePayload.
		return oldJsonStatePayload;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField03
	 */
	public String getTransportOrderStopExternalField03() {
		return transportOrderStopExternalField03;
	}

	/**
	 *
	 * @param tourExternalField11 the tourExternalField11 to set
	 */
	public void setTourExternalField11(String tourExternalField11) {
		this.tourExternalField11 = tourExternalField11;
	}

	/**
	 *
	 * @param transportOrderStopExternalField17 the transportOrderStopExternalField17
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField17(String transportOrderStopExternalField17) {
		this.transportOrderStopExternalField17 = transportOrderStopExternalField17;
	}

	/**
	 *
	 * @return the owningIdentityPrincipalId
	 */
	public String getOwningIdentityPrincipalId() {
		// Stored text, returned unchanged.
		return owningIdentityPrincipalId;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField04
	 */
	public String getTransportOrderStopExternalField04() {
		return transportOrderStopExternalField04;
	}

	/**
	 *
	 * @param tourExternalField12 the tourExternalField12 to set
	 */
	public void setTourExternalField12(String tourExternalField12) {
		this.tourExternalField12 = tourExternalField12;
	}

	/**
	 *
	 * @param transportOrderStopExternalField18 the transportOrderStopExternalField18
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField18(String transportOrderStopExternalField18) {
		this.transportOrderStopExternalField18 = transportOrderStopExternalField18;
	}

	/**
	 * Prints the class name line, then one line per field in declaration order, each made of two
	 * spaces, the field name, a colon and the value, then a closing brace line; the result is not
	 * JSON and nothing here reads it back.
	 */
	@Override
	public String toString() {
		// One builder collects all ninety lines so the text is assembled once, not through
		// repeated string concatenation.
		StringBuilder sb = new StringBuilder();
		sb.append("class OrderAppConfigurationStateResult {\n");

		// StringBuilder.append(Object) writes the text "null" for a null field, so an absent value
		// and a stored string "null" look the same in this output.
		sb.append("  id: ").append(id).append("\n");
		sb.append("  groupId: ").append(groupId).append("\n");
		sb.append("  groupOrder: ").append(groupOrder).append("\n");
		sb.append("  elementId: ").append(elementId).append("\n");
		sb.append("  contextId: ").append(contextId).append("\n");
		// Payload strings are appended in full, with no truncation or escaping; a payload that
		// contains line breaks spreads over several lines and breaks the one-field-per-line
		// layout.
		sb.append("  contextPayload: ").append(contextPayload).append("\n");
		sb.append("  contextParentId: ").append(contextParentId).append("\n");
		sb.append("  jsonStatePayload: ").append(jsonStatePayload).append("\n");
		sb.append("  oldJsonStatePayload: ").append(oldJsonStatePayload).append("\n");
		sb.append("  jsonPayload: ").append(jsonPayload).append("\n");
		sb.append("  elementType: ").append(elementType).append("\n");
		// Boolean wrappers print as true, false or null.
		sb.append("  forwarding: ").append(forwarding).append("\n");
		sb.append("  forwardingKey: ").append(forwardingKey).append("\n");
		sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
		sb.append("  appConfigurationId: ").append(appConfigurationId).append("\n");
		sb.append("  owningIdentityPrincipalId: ").append(owningIdentityPrincipalId).append("\n");
		sb.append("  executingIdentityPrincipalId: ").append(executingIdentityPrincipalId).append("\n");
		sb.append("  owningIdentityPrincipalReferenceNumber: ").append(owningIdentityPrincipalReferenceNumber)
				.append("\n");
		sb.append("  transportOrderId: ").append(transportOrderId).append("\n");
		sb.append("  transportOrderReferenceNumber: ").append(transportOrderReferenceNumber).append("\n");
		sb.append("  transportOrderExternalField01: ").append(transportOrderExternalField01).append("\n");
		sb.append("  transportOrderExternalField02: ").append(transportOrderExternalField02).append("\n");
		sb.append("  transportOrderExternalField03: ").append(transportOrderExternalField03).append("\n");
		sb.append("  transportOrderExternalField04: ").append(transportOrderExternalField04).append("\n");
		sb.append("  transportOrderExternalField05: ").append(transportOrderExternalField05).append("\n");
		sb.append("  transportOrderExternalField06: ").append(transportOrderExternalField06).append("\n");
		sb.append("  transportOrderExternalField07: ").append(transportOrderExternalField07).append("\n");
		sb.append("  transportOrderExternalField08: ").append(transportOrderExternalField08).append("\n");
		sb.append("  transportOrderExternalField09: ").append(transportOrderExternalField09).append("\n");
		sb.append("  transportOrderExternalField10: ").append(transportOrderExternalField10).append("\n");
		sb.append("  transportOrderExternalField11: ").append(transportOrderExternalField11).append("\n");
		sb.append("  transportOrderExternalField12: ").append(transportOrderExternalField12).append("\n");
		sb.append("  transportOrderExternalField13: ").append(transportOrderExternalField13).append("\n");
		sb.append("  transportOrderExternalField14: ").append(transportOrderExternalField14).append("\n");
		sb.append("  transportOrderExternalField15: ").append(transportOrderExternalField15).append("\n");
		sb.append("  transportOrderExternalField16: ").append(transportOrderExternalField16).append("\n");
		sb.append("  transportOrderExternalField17: ").append(transportOrderExternalField17).append("\n");
		sb.append("  transportOrderExternalField18: ").append(transportOrderExternalField18).append("\n");
		sb.append("  transportOrderExternalField19: ").append(transportOrderExternalField19).append("\n");
		sb.append("  transportOrderName: ").append(transportOrderName).append("\n");
		sb.append("  transportOrderStopId: ").append(transportOrderStopId).append("\n");
		sb.append("  transportOrderStopReferenceNumber: ").append(transportOrderStopReferenceNumber).append("\n");
		sb.append("  transportOrderStopExternalField01: ").append(transportOrderStopExternalField01).append("\n");
		sb.append("  transportOrderStopExternalField02: ").append(transportOrderStopExternalField02).append("\n");
		sb.append("  transportOrderStopExternalField03: ").append(transportOrderStopExternalField03).append("\n");
		sb.append("  transportOrderStopExternalField04: ").append(transportOrderStopExternalField04).append("\n");
		sb.append("  transportOrderStopExternalField05: ").append(transportOrderStopExternalField05).append("\n");
		sb.append("  transportOrderStopExternalField06: ").append(transportOrderStopExternalField06).append("\n");
		sb.append("  transportOrderStopExternalField07: ").append(transportOrderStopExternalField07).append("\n");
		sb.append("  transportOrderStopExternalField08: ").append(transportOrderStopExternalField08).append("\n");
		sb.append("  transportOrderStopExternalField09: ").append(transportOrderStopExternalField09).append("\n");
		sb.append("  transportOrderStopExternalField10: ").append(transportOrderStopExternalField10).append("\n");
		sb.append("  transportOrderStopExternalField11: ").append(transportOrderStopExternalField11).append("\n");
		sb.append("  transportOrderStopExternalField12: ").append(transportOrderStopExternalField12).append("\n");
		sb.append("  transportOrderStopExternalField13: ").append(transportOrderStopExternalField13).append("\n");
		sb.append("  transportOrderStopExternalField14: ").append(transportOrderStopExternalField14).append("\n");
		sb.append("  transportOrderStopExternalField15: ").append(transportOrderStopExternalField15).append("\n");
		sb.append("  transportOrderStopExternalField16: ").append(transportOrderStopExternalField16).append("\n");
		sb.append("  transportOrderStopExternalField17: ").append(transportOrderStopExternalField17).append("\n");
		sb.append("  transportOrderStopExternalField18: ").append(transportOrderStopExternalField18).append("\n");
		sb.append("  transportOrderStopExternalField19: ").append(transportOrderStopExternalField19).append("\n");
		sb.append("  transportOrderStopName: ").append(transportOrderStopName).append("\n");
		sb.append("  tourId: ").append(tourId).append("\n");
		sb.append("  tourReferenceNumber: ").append(tourReferenceNumber).append("\n");
		sb.append("  tourExternalField01: ").append(tourExternalField01).append("\n");
		sb.append("  tourExternalField02: ").append(tourExternalField02).append("\n");
		sb.append("  tourExternalField03: ").append(tourExternalField03).append("\n");
		sb.append("  tourExternalField04: ").append(tourExternalField04).append("\n");
		sb.append("  tourExternalField05: ").append(tourExternalField05).append("\n");
		sb.append("  tourExternalField06: ").append(tourExternalField06).append("\n");
		sb.append("  tourExternalField07: ").append(tourExternalField07).append("\n");
		sb.append("  tourExternalField08: ").append(tourExternalField08).append("\n");
		sb.append("  tourExternalField09: ").append(tourExternalField09).append("\n");
		sb.append("  tourExternalField10: ").append(tourExternalField10).append("\n");
		sb.append("  tourExternalField11: ").append(tourExternalField11).append("\n");
		sb.append("  tourExternalField12: ").append(tourExternalField12).append("\n");
		sb.append("  tourExternalField13: ").append(tourExternalField13).append("\n");
		sb.append("  tourExternalField14: ").append(tourExternalField14).append("\n");
		sb.append("  tourExternalField15: ").append(tourExternalField15).append("\n");
		sb.append("  tourExternalField16: ").append(tourExternalField16).append("\n");
		sb.append("  tourExternalField17: ").append(tourExternalField17).append("\n");
		sb.append("  tourExternalField18: ").append(tourExternalField18).append("\n");
		sb.append("  tourExternalField19: ").append(tourExternalField19).append("\n");
		sb.append("  tourName: ").append(tourName).append("\n");
		sb.append("  tourStopId: ").append(tourStopId).append("\n");
		sb.append("  tourStopName: ").append(tourStopName).append("\n");
		sb.append("  isRevoked: ").append(isRevoked).append("\n");
		// Dates are appended through Date.toString, which formats the instant in the JVM's default
		// time zone, so the same record prints differently on machines set to different zones.
		sb.append("  clientCreationDate: ").append(clientCreationDate).append("\n");
		sb.append("  creationDate: ").append(creationDate).append("\n");
		sb.append("  modificationDate: ").append(modificationDate).append("\n");
		// Ends with a newline after the closing brace, so consecutive dumps in a log each start on
		// their own line.
		sb.append("}\n");
		return sb.toString();
	}

	/**
	 *
	 * @return the owningIdentityPrincipalReferenceNumber
	 */
	public String getOwningIdentityPrincipalReferenceNumber() {
		// Returns the owning principal's reference number as stored.
		return owningIdentityPrincipalReferenceNumber;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField05
	 */
	public String getTransportOrderStopExternalField05() {
		return transportOrderStopExternalField05;
	}

	/**
	 *
	 * @param tourExternalField13 the tourExternalField13 to set
	 */
	public void setTourExternalField13(String tourExternalField13) {
		this.tourExternalField13 = tourExternalField13;
	}

	/**
	 *
	 * @param transportOrderStopExternalField19 the transportOrderStopExternalField19
	 *                                          to set
	 */
	public void setTransportOrderStopExternalField19(String transportOrderStopExternalField19) {
		// Writes the last stop slot, 19; no slot 20 field exists in any of the three blocks.
		this.transportOrderStopExternalField19 = transportOrderStopExternalField19;
	}

	/**
	 *
	 * @return the referenceNumber
	 */
	public String getReferenceNumber() {
		return referenceNumber;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField06
	 */
	public String getTransportOrderStopExternalField06() {
		return transportOrderStopExternalField06;
	}

	/**
	 *
	 * @param tourExternalField14 the tourExternalField14 to set
	 */
	public void setTourExternalField14(String tourExternalField14) {
		this.tourExternalField14 = tourExternalField14;
	}

	/**
	 *
	 * @param transportOrderStopId the transportOrderStopId to set
	 */
	public void setTransportOrderStopId(Integer transportOrderStopId) {
		// Null is accepted and clears the stop id; an int argument is autoboxed.
		this.transportOrderStopId = transportOrderStopId;
	}

	/**
	 *
	 * @return the tourExternalField01
	 */
	public String getTourExternalField01() {
		return tourExternalField01;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField07
	 */
	public String getTransportOrderStopExternalField07() {
		return transportOrderStopExternalField07;
	}

	/**
	 *
	 * @param tourExternalField15 the tourExternalField15 to set
	 */
	public void setTourExternalField15(String tourExternalField15) {
		this.tourExternalField15 = tourExternalField15;
	}

	/**
	 *
	 * @param transportOrderStopName the transportOrderStopName to set
	 */
	public void setTransportOrderStopName(String transportOrderStopName) {
		// Replaces only the transport order stop's name; tourStopName is a separate field.
		this.transportOrderStopName = transportOrderStopName;
	}

	/**
	 *
	 * @return the tourExternalField02
	 */
	public String getTourExternalField02() {
		return tourExternalField02;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField08
	 */
	public String getTransportOrderStopExternalField08() {
		return transportOrderStopExternalField08;
	}

	/**
	 *
	 * @param tourExternalField16 the tourExternalField16 to set
	 */
	public void setTourExternalField16(String tourExternalField16) {
		this.tourExternalField16 = tourExternalField16;
	}

	/**
	 *
	 * @param transportOrderStopReferenceNumber the transportOrderStopReferenceNumber
	 *                                          to set
	 */
	public void setTransportOrderStopReferenceNumber(String transportOrderStopReferenceNumber) {
		// Stored unchanged, separate from the order-level and tour-level reference numbers.
		this.transportOrderStopReferenceNumber = transportOrderStopReferenceNumber;
	}

	/**
	 *
	 * @return the tourExternalField03
	 */
	public String getTourExternalField03() {
		return tourExternalField03;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField09
	 */
	public String getTransportOrderStopExternalField09() {
		return transportOrderStopExternalField09;
	}

	/**
	 *
	 * @param tourExternalField17 the tourExternalField17 to set
	 */
	public void setTourExternalField17(String tourExternalField17) {
		this.tourExternalField17 = tourExternalField17;
	}

	/**
	 *
	 * @return the tourExternalField04
	 */
	public String getTourExternalField04() {
		return tourExternalField04;
	}

	/**
	 *
	 * @return the transportOrderStopExternalField10
	 */
	public String getTransportOrderStopExternalField10() {
		return transportOrderStopExternalField10;
	}

	/**
	 *
	 * @param tourExternalField18 the tourExternalField18 to set
	 */
	public void setTourExternalField18(String tourExternalField18) {
		// Writes tour slot 18; like every setter here, it leaves all other fields untouched.
		this.tourExternalField18 = tourExternalField18;
	}
}
