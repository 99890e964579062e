/*
 * Holds one row of an order tour search result as a mutable bean that Jackson fills from JSON
 * through the @JsonProperty names on its fields. Every field starts as null, so a property missing
 * from the JSON stays null rather than taking a primitive default. The three Date fields are read
 * through JsonUtil.MultiDateDeserializer instead of Jackson's built-in Date handling. equals,
 * hashCode and toString each walk the same full set of fields in the same order, so the three must
 * be changed together whenever a field is added or removed.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

/**
 * Unknown JSON properties are skipped instead of raising an error during deserialization, so a
 * payload with extra fields still maps onto this class and the extra values are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class OrderTourSearchResultItem {

	/**
	 * The JSON names are PascalCase and are bound only through these annotations, so renaming a
	 * Java field leaves the wire name unchanged, while editing an annotation value changes which
	 * JSON property fills the field.
	 */
	@JsonProperty("Id")
	private String id = null;

	@JsonProperty("ReferenceNumber")
	private String referenceNumber = null;

	@JsonProperty("TourNumber")
	private String tourNumber = null;
	
	@JsonProperty("Name")
	private String name = null;
	
	/**
	 * Parsed by JsonUtil.MultiDateDeserializer, the same deserializer used for creationDate and
	 * modificationDate; keep the three date fields on one deserializer so they accept the same
	 * input.
	 */
	@JsonProperty("TourDate")
	@JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
	private Date tourDate = null;
	
	@JsonProperty("TourInformation")
	private String tourInformation = null;
	
	/**
	 * A Boolean wrapper rather than a primitive, so an absent value stays null and is kept apart
	 * from false; equals treats null and false as different values.
	 */
	@JsonProperty("SelfDisposable")
	private Boolean selfDisposable = null;
		
	/**
	 * The owning, forwarding and executing principal ids are independent strings; nothing in this
	 * class requires any of them to be set or links one to another.
	 */
	@JsonProperty("OwningIdentityPrincipalId")
	private String owningIdentityPrincipalId = null;
	
	
	@JsonProperty("ForwardingIdentityPrincipalId")
	private String forwardingIdentityPrincipalId = null;

	@JsonProperty("ExecutingIdentityPrincipalId")
	private String executingIdentityPrincipalId = null;

	/**
	 * Stored as the raw Integer from the JSON with no mapping to named values here; null and 0 are
	 * distinct and compare as unequal in equals.
	 */
	@JsonProperty("State")
	private Integer state = null;
	
	/**
	 * Like tourDate, read through MultiDateDeserializer; toString prints it with Date.toString,
	 * which formats in the JVM's default time zone.
	 */
	@JsonProperty("CreationDate")
	@JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
	private Date creationDate = null;
	
	@JsonProperty("ModificationDate")
	@JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
	private Date modificationDate = null;
	
	/**
	 * ExternalField01 to ExternalField19 are untyped strings carried through as received; each has
	 * its own accessor pair and its own term in equals, hashCode and toString, so adding another
	 * means updating all of them.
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
	 * Kept as the raw Integer from the JSON; null is distinct from 0 here as it is for state.
	 */
	@JsonProperty("ImportSourceType")
	private Integer importSourceType = null;
	

	/**
	 * Getters return the stored reference directly and setters store the argument as given, with
	 * no validation or null checks.
	 */
	public String getOwningIdentityPrincipalId() {
		return owningIdentityPrincipalId;
	}
	public String getReferenceNumber() {
		return referenceNumber;
	}
	public Boolean getSelfDisposable() {
		return selfDisposable;
	}
	public Integer getState() {
		return state;
	}
	/**
	 * Returns the same Date object held by this item, so a caller that mutates it also changes
	 * this item's equals and hashCode results; this matters if the item is a key in a hash-based
	 * collection.
	 */
	public Date getTourDate() {
		return tourDate;
	}
	public String getTourInformation() {
		return tourInformation;
	}
	public String getTourNumber() {
		return tourNumber;
	}
	/**
	 * Stores the caller's Date reference as is; later changes to that Date object by the caller
	 * show up in this item.
	 */
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
	public void setExecutingIdentityPrincipalId(String executingIdentityPrincipalId) {
		this.executingIdentityPrincipalId = executingIdentityPrincipalId;
	}
	public void setExternalField01(String externalField01) {
		this.externalField01 = externalField01;
	}
	public void setExternalField02(String externalField02) {
		this.externalField02 = externalField02;
	}
	public void setExternalField03(String externalField03) {
		this.externalField03 = externalField03;
	}
	public void setExternalField04(String externalField04) {
		this.externalField04 = externalField04;
	}
	public void setExternalField05(String externalField05) {
		this.externalField05 = externalField05;
	}
	public void setExternalField06(String externalField06) {
		this.externalField06 = externalField06;
	}
	public void setExternalField07(String externalField07) {
		this.externalField07 = externalField07;
	}
	public void setExternalField08(String externalField08) {
		this.externalField08 = externalField08;
	}
	public void setExternalField09(String externalField09) {
		this.externalField09 = externalField09;
	}
	public void setExternalField10(String externalField10) {
		this.externalField10 = externalField10;
	}
	public void setExternalField11(String externalField11) {
		this.externalField11 = externalField11;
	}
	public void setExternalField12(String externalField12) {
		this.externalField12 = externalField12;
	}
	public void setExternalField13(String externalField13) {
		this.externalField13 = externalField13;
	}
	public void setExternalField14(String externalField14) {
		this.externalField14 = externalField14;
	}
	public void setExternalField15(String externalField15) {
		this.externalField15 = externalField15;
	}
	public void setExternalField16(String externalField16) {
		this.externalField16 = externalField16;
	}
	public void setExternalField17(String externalField17) {
		this.externalField17 = externalField17;
	}
	public Date getCreationDate() {
		return creationDate;
	}
	public void setExternalField18(String externalField18) {
		this.externalField18 = externalField18;
	}
	public String getExecutingIdentityPrincipalId() {
		return executingIdentityPrincipalId;
	}
	public void setExternalField19(String externalField19) {
		this.externalField19 = externalField19;
	}
	public String getExternalField01() {
		return externalField01;
	}
	public void setForwardingIdentityPrincipalId(String forwardingIdentityPrincipalId) {
		this.forwardingIdentityPrincipalId = forwardingIdentityPrincipalId;
	}
	public String getExternalField02() {
		return externalField02;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getExternalField03() {
		return externalField03;
	}
	public void setImportSourceType(Integer importSourceType) {
		this.importSourceType = importSourceType;
	}
	/**
	 * Two items are equal only when they have exactly the same runtime class and every field
	 * matches. Because getClass is compared rather than instanceof, an instance of a subclass
	 * never equals an instance of this class.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// Returns false for null and for any object of another class before the cast below, so the
		// cast cannot throw ClassCastException.
		if (obj == null || getClass() != obj.getClass()) return false;
		OrderTourSearchResultItem item = (OrderTourSearchResultItem) obj;
		// Each term counts two nulls as a match, counts null against a value as a mismatch, and
		// otherwise defers to the field's own equals. The && chain stops at the first field that
		// differs. For example, two items with id "A" and id "B" return false without comparing
		// the other fields; two Dates match when they hold the same millisecond instant.
		return (this.id == null ? item.id == null : this.id.equals(item.id)) &&
				(this.referenceNumber == null ? item.referenceNumber == null : this.referenceNumber.equals(item.referenceNumber)) &&
				(this.tourNumber == null ? item.tourNumber == null : this.tourNumber.equals(item.tourNumber)) &&
				(this.name == null ? item.name == null : this.name.equals(item.name)) &&
				(this.tourDate == null ? item.tourDate == null : this.tourDate.equals(item.tourDate)) &&
				(this.tourInformation == null ? item.tourInformation == null : this.tourInformation.equals(item.tourInformation)) &&
				(this.selfDisposable == null ? item.selfDisposable == null : this.selfDisposable.equals(item.selfDisposable)) &&
				(this.owningIdentityPrincipalId == null ? item.owningIdentityPrincipalId == null : this.owningIdentityPrincipalId.equals(item.owningIdentityPrincipalId)) &&
				(this.forwardingIdentityPrincipalId == null ? item.forwardingIdentityPrincipalId == null : this.forwardingIdentityPrincipalId.equals(item.forwardingIdentityPrincipalId)) &&
				(this.executingIdentityPrincipalId == null ? item.executingIdentityPrincipalId == null : this.executingIdentityPrincipalId.equals(item.executingIdentityPrincipalId)) &&
				(this.state == null ? item.state == null : this.state.equals(item.state)) &&
				(this.creationDate == null ? item.creationDate == null : this.creationDate.equals(item.creationDate)) &&
				(this.modificationDate == null ? item.modificationDate == null : this.modificationDate.equals(item.modificationDate)) &&
				(this.externalField01 == null ? item.externalField01 == null : this.externalField01.equals(item.externalField01)) &&
				(this.externalField02 == null ? item.externalField02 == null : this.externalField02.equals(item.externalField02)) &&
				(this.externalField03 == null ? item.externalField03 == null : this.externalField03.equals(item.externalField03)) &&
				(this.externalField04 == null ? item.externalField04 == null : this.externalField04.equals(item.externalField04)) &&
				(this.externalField05 == null ? item.externalField05 == null : this.externalField05.equals(item.externalField05)) &&
				(this.externalField06 == null ? item.externalField06 == null : this.externalField06.equals(item.externalField06)) &&
				(this.externalField07 == null ? item.externalField07 == null : this.externalField07.equals(item.externalField07)) &&
				(this.externalField08 == null ? item.externalField08 == null : this.externalField08.equals(item.externalField08)) &&
				(this.externalField09 == null ? item.externalField09 == null : this.externalField09.equals(item.externalField09)) &&
				(this.externalField10 == null ? item.externalField10 == null : this.externalField10.equals(item.externalField10)) &&
				(this.externalField11 == null ? item.externalField11 == null : this.externalField11.equals(item.externalField11)) &&
				(this.externalField12 == null ? item.externalField12 == null : this.externalField12.equals(item.externalField12)) &&
				(this.externalField13 == null ? item.externalField13 == null : this.externalField13.equals(item.externalField13)) &&
				(this.externalField14 == null ? item.externalField14 == null : this.externalField14.equals(item.externalField14)) &&
				(this.externalField15 == null ? item.externalField15 == null : this.externalField15.equals(item.externalField15)) &&
				(this.externalField16 == null ? item.externalField16 == null : this.externalField16.equals(item.externalField16)) &&
				(this.externalField17 == null ? item.externalField17 == null : this.externalField17.equals(item.externalField17)) &&
				(this.externalField18 == null ? item.externalField18 == null : this.externalField18.equals(item.externalField18)) &&
				(this.externalField19 == null ? item.externalField19 == null : this.externalField19.equals(item.externalField19)) &&
				(this.importSourceType == null ? item.importSourceType == null : this.importSourceType.equals(item.importSourceType));
	}
	public String getExternalField04() {
		return externalField04;
	}
	public void setModificationDate(Date modificationDate) {
		this.modificationDate = modificationDate;
	}
	public String getExternalField05() {
		return externalField05;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getExternalField06() {
		return externalField06;
	}
	public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
		this.owningIdentityPrincipalId = owningIdentityPrincipalId;
	}
	/**
	 * Combines the same fields that equals compares, so equal items always produce equal hash
	 * codes. Starting from a seed of 17, each field folds in as result = 31 * result + fieldHash,
	 * where a null field contributes 0.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		// Worked case: with id = "a" (String hash 97), this step gives 31 * 17 + 97 = 624. Each
		// later null field then only multiplies the running value by 31.
		result = 31 * result + (id == null ? 0 : id.hashCode());
		result = 31 * result + (referenceNumber == null ? 0 : referenceNumber.hashCode());
		result = 31 * result + (tourNumber == null ? 0 : tourNumber.hashCode());
		result = 31 * result + (name == null ? 0 : name.hashCode());
		result = 31 * result + (tourDate == null ? 0 : tourDate.hashCode());
		result = 31 * result + (tourInformation == null ? 0 : tourInformation.hashCode());
		result = 31 * result + (selfDisposable == null ? 0 : selfDisposable.hashCode());
		result = 31 * result + (owningIdentityPrincipalId == null ? 0 : owningIdentityPrincipalId.hashCode());
		result = 31 * result + (forwardingIdentityPrincipalId == null ? 0 : forwardingIdentityPrincipalId.hashCode());
		result = 31 * result + (executingIdentityPrincipalId == null ? 0 : executingIdentityPrincipalId.hashCode());
		// Integer.hashCode is the int value itself, so state = 2 adds 2 at this step; a null state
		// adds 0, the same as a state of 0. The two still differ in equals.
		result = 31 * result + (state == null ? 0 : state.hashCode());
		result = 31 * result + (creationDate == null ? 0 : creationDate.hashCode());
		result = 31 * result + (modificationDate == null ? 0 : modificationDate.hashCode());
		result = 31 * result + (externalField01 == null ? 0 : externalField01.hashCode());
		result = 31 * result + (externalField02 == null ? 0 : externalField02.hashCode());
		result = 31 * result + (externalField03 == null ? 0 : externalField03.hashCode());
		result = 31 * result + (externalField04 == null ? 0 : externalField04.hashCode());
		result = 31 * result + (externalField05 == null ? 0 : externalField05.hashCode());
		result = 31 * result + (externalField06 == null ? 0 : externalField06.hashCode());
		result = 31 * result + (externalField07 == null ? 0 : externalField07.hashCode());
		result = 31 * result + (externalField08 == null ? 0 : externalField08.hashCode());
		result = 31 * result + (externalField09 == null ? 0 : externalField09.hashCode());
		result = 31 * result + (externalField10 == null ? 0 : externalField10.hashCode());
		result = 31 * result + (externalField11 == null ? 0 : externalField11.hashCode());
		result = 31 * result + (externalField12 == null ? 0 : externalField12.hashCode());
		result = 31 * result + (externalField13 == null ? 0 : externalField13.hashCode());
		result = 31 * result + (externalField14 == null ? 0 : externalField14.hashCode());
		result = 31 * result + (externalField15 == null ? 0 : externalField15.hashCode());
		result = 31 * result + (externalField16 == null ? 0 : externalField16.hashCode());
		result = 31 * result + (externalField17 == null ? 0 : externalField17.hashCode());
		result = 31 * result + (externalField18 == null ? 0 : externalField18.hashCode());
		result = 31 * result + (externalField19 == null ? 0 : externalField19.hashCode());
		// The int arithmetic overflows and wraps silently across the 33 steps; this is expected
		// and harmless for hashing, since only consistency with equals is required.
		result = 31 * result + (importSourceType == null ? 0 : importSourceType.hashCode());
		// When a field is added, append its term both here and in equals, in matching order, or
		// equal objects could hash differently.
		return result;
	}
	public String getExternalField07() {
		return externalField07;
	}
	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}
	public String getExternalField08() {
		return externalField08;
	}
	public void setSelfDisposable(Boolean selfDisposable) {
		this.selfDisposable = selfDisposable;
	}
	public String getExternalField09() {
		return externalField09;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public String getExternalField10() {
		return externalField10;
	}
	public void setTourDate(Date tourDate) {
		this.tourDate = tourDate;
	}
	public String getExternalField11() {
		return externalField11;
	}
	public void setTourInformation(String tourInformation) {
		this.tourInformation = tourInformation;
	}
	public String getExternalField12() {
		return externalField12;
	}
	public void setTourNumber(String tourNumber) {
		this.tourNumber = tourNumber;
	}
	public String getExternalField13() {
		return externalField13;
	}
	public String getExternalField14() {
		return externalField14;
	}
	public String getExternalField15() {
		return externalField15;
	}
	public String getExternalField16() {
		return externalField16;
	}
	public String getExternalField17() {
		return externalField17;
	}
	public String getExternalField18() {
		return externalField18;
	}
	/**
	 * Builds a multi-line dump with a class header, one indented "name: value" line per field in
	 * declaration order, and a closing brace. It reads only, never changes state, and prints null
	 * fields as the text "null" through StringBuilder.append.
	 */
	@Override
	public String toString()  {
		StringBuilder sb = new StringBuilder();
		sb.append("class OrderTourSearchResultItem {\n");
		// Every field, including the principal ids and all external fields, is printed; anything
		// that logs this output logs those values too.
		sb.append("  id: ").append(id).append("\n");
		sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
		sb.append("  tourNumber: ").append(tourNumber).append("\n");
		sb.append("  name: ").append(name).append("\n");
		// Dates are appended through Date.toString, so the text shown depends on the JVM's default
		// time zone and not on the format of the original JSON.
		sb.append("  tourDate: ").append(tourDate).append("\n");
		sb.append("  tourInformation: ").append(tourInformation).append("\n");
		sb.append("  selfDisposable: ").append(selfDisposable).append("\n");
		sb.append("  owningIdentityPrincipalId: ").append(owningIdentityPrincipalId).append("\n");
		sb.append("  forwardingIdentityPrincipalId: ").append(forwardingIdentityPrincipalId).append("\n");
		sb.append("  executingIdentityPrincipalId: ").append(executingIdentityPrincipalId).append("\n");
		sb.append("  state: ").append(state).append("\n");
		sb.append("  creationDate: ").append(creationDate).append("\n");
		sb.append("  modificationDate: ").append(modificationDate).append("\n");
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
		sb.append("  importSourceType: ").append(importSourceType).append("\n");
		// The trailing newline after the brace means consecutive dumps of several items each start
		// on a fresh line.
		sb.append("}\n");
		return sb.toString();
	}
	public String getExternalField19() {
		return externalField19;
	}
	public String getForwardingIdentityPrincipalId() {
		return forwardingIdentityPrincipalId;
	}
	/**
	 * Returns the raw id string from the JSON. Nothing in this class checks that it is present or
	 * unique, and it takes part in equals and hashCode only as the first of the compared fields.
	 */
	public String getId() {
		return id;
	}
	/**
	 * Returns the raw Integer as deserialized, which can be null when the JSON omits
	 * ImportSourceType.
	 */
	public Integer getImportSourceType() {
		return importSourceType;
	}
	/**
	 * Same sharing rule as getTourDate: the returned Date is the held instance, not a copy.
	 */
	public Date getModificationDate() {
		return modificationDate;
	}
	/**
	 * Returns the stored name, which may be null; getName and setName are the only accessors for
	 * it, and it is the fourth field compared in equals and hashed in hashCode.
	 */
	public String getName() {
		return name;
	}
}
