/*
 * Holds one tour record for JSON exchange through Jackson. Each private field is tied to a
 * capitalized JSON key by @JsonProperty, and the five Date fields are read with
 * JsonUtil.MultiDateDeserializer instead of the mapper's default. Getters and setters hand
 * references straight through, with no copying, defaulting or validation, so every field stays
 * null until JSON or a setter fills it. equals, hashCode and toString each walk the same
 * thirty-seven fields. A field added to the class has to be added to all three, or equal objects
 * could hash differently and the text form would leave it out.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.List;

/**
 * Keys in the incoming JSON that match no field here are skipped instead of making deserialization
 * fail, so a payload with extra properties still produces an object. Those extra values are
 * dropped and do not reappear if the object is serialized again.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTour {

	@JsonProperty("Id")
	private String id = null;

	@JsonProperty("ReferenceNumber")
	private String referenceNumber = null;

	@JsonProperty("TourNumber")
	private String tourNumber = null;

	@JsonProperty("Name")
	private String name = null;

	@JsonProperty("TourDate")
	@JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
	private Date tourDate = null;

	@JsonProperty("TourInformation")
	private String tourInformation = null;

	/**
	 * A Boolean wrapper rather than boolean, so three states exist: true, false, and null when the
	 * key is missing or the JSON value is null.
	 */
	@JsonProperty("SelfDisposable")
	private Boolean selfDisposable = null;

	/**
	 * Stays null, not an empty list, when the key is absent, so callers iterating the getter's
	 * result must check for null first.
	 */
	@JsonProperty("SelfDisposableGroups")
	private List<String> selfDisposableGroups = null;

	/**
	 * The three principal id fields below are kept as plain strings; nothing in this class checks
	 * their format or whether they refer to anything.
	 */
	@JsonProperty("OwningIdentityPrincipalId")
	private String owningIdentityPrincipalId = null;

	@JsonProperty("ForwardingIdentityPrincipalId")
	private String forwardingIdentityPrincipalId = null;

	@JsonProperty("ExecutingIdentityPrincipalId")
	private String executingIdentityPrincipalId = null;

	@JsonProperty("CreationDate")
	@JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
	private Date creationDate = null;

	@JsonProperty("ModificationDate")
	@JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
	private Date modificationDate = null;

	/**
	 * Like the other dates, null here means no value was supplied. In equals it is compared by
	 * exact millisecond value, since Date.equals compares getTime().
	 */
	@JsonProperty("MeasuringPointDone")
	@JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
	private Date measuringPointDone = null;
	
	@JsonProperty("MeasuringPointStarted")
	@JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
	private Date measuringPointStarted = null;

	/**
	 * ExternalField01 to ExternalField19 are nineteen free strings mapped one to one by key. The
	 * class gives none of them any meaning, and each one is included in equals, hashCode and
	 * toString.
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

	@JsonProperty("WorkflowId")
	private String workflowId = null;

	/**
	 * Jackson deserializes the nested stops into OrderTourStop objects. Equality and hashing of
	 * this field delegate to List.equals and List.hashCode, which depend on element order and on
	 * OrderTourStop's own equals and hashCode.
	 */
	@JsonProperty("Stops")
	private List<OrderTourStop> stops = null;

	@JsonProperty("Facility")
	private String facility = null;

	/**
	 * Returns the stored Date itself. Date is mutable, so calling setTime on the result changes
	 * this object's state and its hashCode, and the object then no longer matches its bucket if it
	 * already sits in a HashSet or as a HashMap key.
	 */
	public Date getModificationDate() {
		return modificationDate;
	}

	public String getName() {
		return name;
	}

	public String getOwningIdentityPrincipalId() {
		return owningIdentityPrincipalId;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public Boolean getSelfDisposable() {
		return selfDisposable;
	}

	/**
	 * The live list is returned, so adding or removing entries through it alters this object and
	 * its equality.
	 */
	public List<String> getSelfDisposableGroups() {
		return selfDisposableGroups;
	}

	public List<OrderTourStop> getStops() {
		return stops;
	}

	public Date getTourDate() {
		return tourDate;
	}

	public String getTourInformation() {
		return tourInformation;
	}

	public String getTourNumber() {
		return tourNumber;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	/**
	 * Stores the caller's Date reference, so later changes the caller makes to that Date show
	 * through here.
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

	public Date getCreationDate() {
		return creationDate;
	}

	public void setExternalField14(String externalField14) {
		this.externalField14 = externalField14;
	}

	public String getExecutingIdentityPrincipalId() {
		return executingIdentityPrincipalId;
	}

	public void setExternalField15(String externalField15) {
		this.externalField15 = externalField15;
	}

	public String getExternalField01() {
		return externalField01;
	}

	public void setExternalField16(String externalField16) {
		this.externalField16 = externalField16;
	}

	public String getExternalField02() {
		return externalField02;
	}

	public void setExternalField17(String externalField17) {
		this.externalField17 = externalField17;
	}

	public String getExternalField03() {
		return externalField03;
	}

	public void setExternalField18(String externalField18) {
		this.externalField18 = externalField18;
	}

	@Override
	public boolean equals(Object o) {
		// A same-reference comparison is equal by definition and skips comparing all thirty-seven
		// fields.
		if (this == o) {
			return true;
		}
		// getClass() is used instead of instanceof, so an instance of a subclass is never equal to
		// a plain OrderTour. This keeps equals symmetric when a subclass adds fields.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		OrderTour tour = (OrderTour) o;

		// Each clause treats two nulls as equal and a null against a value as unequal. It calls
		// equals only when this side is non-null, so no NullPointerException arises. For example,
		// name null here and "A" there yields false at that clause, and && stops evaluating the
		// rest.
		return (this.id == null ? tour.id == null : this.id.equals(tour.id))
				&& (this.referenceNumber == null ? tour.referenceNumber == null
						: this.referenceNumber.equals(tour.referenceNumber))
				&& (this.tourNumber == null ? tour.tourNumber == null : this.tourNumber.equals(tour.tourNumber))
				&& (this.name == null ? tour.name == null : this.name.equals(tour.name))
				&& (this.tourDate == null ? tour.tourDate == null : this.tourDate.equals(tour.tourDate))
				&& (this.tourInformation == null ? tour.tourInformation == null
						: this.tourInformation.equals(tour.tourInformation))
				&& (this.selfDisposable == null ? tour.selfDisposable == null
						: this.selfDisposable.equals(tour.selfDisposable))
				&& (this.selfDisposableGroups == null ? tour.selfDisposableGroups == null
						: this.selfDisposableGroups.equals(tour.selfDisposableGroups))
				&& (this.owningIdentityPrincipalId == null ? tour.owningIdentityPrincipalId == null
						: this.owningIdentityPrincipalId.equals(tour.owningIdentityPrincipalId))
				&& (this.forwardingIdentityPrincipalId == null ? tour.forwardingIdentityPrincipalId == null
						: this.forwardingIdentityPrincipalId.equals(tour.forwardingIdentityPrincipalId))
				&& (this.executingIdentityPrincipalId == null ? tour.executingIdentityPrincipalId == null
						: this.executingIdentityPrincipalId.equals(tour.executingIdentityPrincipalId))
				&& (this.creationDate == null ? tour.creationDate == null
						: this.creationDate.equals(tour.creationDate))
				&& (this.modificationDate == null ? tour.modificationDate == null
						: this.modificationDate.equals(tour.modificationDate))
				&& (this.measuringPointDone == null ? tour.measuringPointDone == null
						: this.measuringPointDone.equals(tour.measuringPointDone))
				&& (this.measuringPointStarted == null ? tour.measuringPointStarted == null
						: this.measuringPointStarted.equals(tour.measuringPointStarted))
				&& (this.externalField01 == null ? tour.externalField01 == null
						: this.externalField01.equals(tour.externalField01))
				&& (this.externalField02 == null ? tour.externalField02 == null
						: this.externalField02.equals(tour.externalField02))
				&& (this.externalField03 == null ? tour.externalField03 == null
						: this.externalField03.equals(tour.externalField03))
				&& (this.externalField04 == null ? tour.externalField04 == null
						: this.externalField04.equals(tour.externalField04))
				&& (this.externalField05 == null ? tour.externalField05 == null
						: this.externalField05.equals(tour.externalField05))
				&& (this.externalField06 == null ? tour.externalField06 == null
						: this.externalField06.equals(tour.externalField06))
				&& (this.externalField07 == null ? tour.externalField07 == null
						: this.externalField07.equals(tour.externalField07))
				&& (this.externalField08 == null ? tour.externalField08 == null
						: this.externalField08.equals(tour.externalField08))
				&& (this.externalField09 == null ? tour.externalField09 == null
						: this.externalField09.equals(tour.externalField09))
				&& (this.externalField10 == null ? tour.externalField10 == null
						: this.externalField10.equals(tour.externalField10))
				&& (this.externalField11 == null ? tour.externalField11 == null
						: this.externalField11.equals(tour.externalField11))
				&& (this.externalField12 == null ? tour.externalField12 == null
						: this.externalField12.equals(tour.externalField12))
				&& (this.externalField13 == null ? tour.externalField13 == null
						: this.externalField13.equals(tour.externalField13))
				&& (this.externalField14 == null ? tour.externalField14 == null
						: this.externalField14.equals(tour.externalField14))
				&& (this.externalField15 == null ? tour.externalField15 == null
						: this.externalField15.equals(tour.externalField15))
				&& (this.externalField16 == null ? tour.externalField16 == null
						: this.externalField16.equals(tour.externalField16))
				&& (this.externalField17 == null ? tour.externalField17 == null
						: this.externalField17.equals(tour.externalField17))
				&& (this.externalField18 == null ? tour.externalField18 == null
						: this.externalField18.equals(tour.externalField18))
				&& (this.externalField19 == null ? tour.externalField19 == null
						: this.externalField19.equals(tour.externalField19))
				&& (this.workflowId == null ? tour.workflowId == null : this.workflowId.equals(tour.workflowId))
				&& (this.stops == null ? tour.stops == null : this.stops.equals(tour.stops))
				&& (this.facility == null ? tour.facility == null : this.facility.equals(tour.facility));
	}

	public String getExternalField04() {
		return externalField04;
	}

	public void setExternalField19(String externalField19) {
		this.externalField19 = externalField19;
	}

	public String getExternalField05() {
		return externalField05;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}

	public String getExternalField06() {
		return externalField06;
	}

	public void setForwardingIdentityPrincipalId(String forwardingIdentityPrincipalId) {
		this.forwardingIdentityPrincipalId = forwardingIdentityPrincipalId;
	}

	@Override
	public int hashCode() {
		// Starts from the nonzero seed 17 so that leading null fields still alter the result. Each
		// following line folds one field in as 31 * result + fieldHash, with null contributing 0.
		int result = 17;
		// Worked case: with only id set to "a", whose String hash is 97, this line gives 31 * 17 +
		// 97 = 624, and every later null field just multiplies by 31. int arithmetic wraps on
		// overflow, which is acceptable for a hash. Reordering these lines changes the values
		// produced but not their agreement with equals.
		result = 31 * result + (id == null ? 0 : id.hashCode());
		result = 31 * result + (referenceNumber == null ? 0 : referenceNumber.hashCode());
		result = 31 * result + (tourNumber == null ? 0 : tourNumber.hashCode());
		result = 31 * result + (name == null ? 0 : name.hashCode());
		result = 31 * result + (tourDate == null ? 0 : tourDate.hashCode());
		result = 31 * result + (tourInformation == null ? 0 : tourInformation.hashCode());
		result = 31 * result + (selfDisposable == null ? 0 : selfDisposable.hashCode());
		// List.hashCode combines element hashes in order, so the same groups in a different order
		// give a different hash, matching the order-sensitive List.equals used above.
		result = 31 * result + (selfDisposableGroups == null ? 0 : selfDisposableGroups.hashCode());
		result = 31 * result + (owningIdentityPrincipalId == null ? 0 : owningIdentityPrincipalId.hashCode());
		result = 31 * result
				+ (forwardingIdentityPrincipalId == null ? 0 : forwardingIdentityPrincipalId.hashCode());
		result = 31 * result
				+ (executingIdentityPrincipalId == null ? 0 : executingIdentityPrincipalId.hashCode());
		result = 31 * result + (creationDate == null ? 0 : creationDate.hashCode());
		result = 31 * result + (modificationDate == null ? 0 : modificationDate.hashCode());
		result = 31 * result + (measuringPointDone == null ? 0 : measuringPointDone.hashCode());
		result = 31 * result + (measuringPointStarted == null ? 0 : measuringPointStarted.hashCode());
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
		result = 31 * result + (workflowId == null ? 0 : workflowId.hashCode());
		// Hashing a tour walks every stop in the list and calls hashCode on each one, so the cost
		// grows with the number of stops.
		result = 31 * result + (stops == null ? 0 : stops.hashCode());
		result = 31 * result + (facility == null ? 0 : facility.hashCode());

		return result;
	}

	public String getExternalField07() {
		return externalField07;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExternalField08() {
		return externalField08;
	}

	public void setMeasuringPointDone(Date measuringPointDone) {
		this.measuringPointDone = measuringPointDone;
	}

	public String getExternalField09() {
		return externalField09;
	}

	public void setMeasuringPointStarted(Date measuringPointStarted) {
		this.measuringPointStarted = measuringPointStarted;
	}

	public String getExternalField10() {
		return externalField10;
	}

	public void setModificationDate(Date modificationDate) {
		this.modificationDate = modificationDate;
	}

	public String getExternalField11() {
		return externalField11;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExternalField12() {
		return externalField12;
	}

	public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
		this.owningIdentityPrincipalId = owningIdentityPrincipalId;
	}

	public String getExternalField13() {
		return externalField13;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getExternalField14() {
		return externalField14;
	}

	/**
	 * Accepts null, which resets the flag to the unknown state rather than to false.
	 */
	public void setSelfDisposable(Boolean selfDisposable) {
		this.selfDisposable = selfDisposable;
	}

	public String getExternalField15() {
		return externalField15;
	}

	public void setSelfDisposableGroups(List<String> selfDisposableGroups) {
		this.selfDisposableGroups = selfDisposableGroups;
	}

	public String getExternalField16() {
		return externalField16;
	}

	/**
	 * Keeps the caller's list object rather than a copy, so the caller and this tour share it from
	 * then on.
	 */
	public void setStops(List<OrderTourStop> stops) {
		this.stops = stops;
	}

	public String getExternalField17() {
		return externalField17;
	}

	public void setTourDate(Date tourDate) {
		this.tourDate = tourDate;
	}

	public String getExternalField18() {
		return externalField18;
	}

	public void setTourInformation(String tourInformation) {
		this.tourInformation = tourInformation;
	}

	@Override
	public String toString() {
		// Builds multi-line text with one "  name: value" line per field in declaration order,
		// ending with "\n}\n". Nulls print as "null", dates use Date.toString, and lists use their
		// own toString, so each stop's OrderTourStop.toString output is inserted as-is without
		// extra indentation.
		return "class OrderTour {\n" + "  id: " + id + "\n  referenceNumber: " + referenceNumber + "\n  tourNumber: "
				+ tourNumber + "\n  name: " + name + "\n  tourDate: " + tourDate + "\n  tourInformation: "
				+ tourInformation + "\n  selfDisposable: " + selfDisposable + "\n  selfDisposableGroups: "
				+ selfDisposableGroups + "\n  owningIdentityPrincipalId: " + owningIdentityPrincipalId
				+ "\n  forwardingIdentityPrincipalId: " + forwardingIdentityPrincipalId
				+ "\n  executingIdentityPrincipalId: " + executingIdentityPrincipalId + "\n  creationDate: "
				+ creationDate + "\n  modificationDate: " + modificationDate + "\n  measuringPointDone: "
				+ measuringPointDone + "\n  measuringPointStarted: " + measuringPointStarted + "\n  externalField01: "
				+ externalField01 + "\n  externalField02: " + externalField02 + "\n  externalField03: "
				+ externalField03 + "\n  externalField04: " + externalField04 + "\n  externalField05: "
				+ externalField05 + "\n  externalField06: " + externalField06 + "\n  externalField07: "
				+ externalField07 + "\n  externalField08: " + externalField08 + "\n  externalField09: "
				+ externalField09 + "\n  externalField10: " + externalField10 + "\n  externalField11: "
				+ externalField11 + "\n  externalField12: " + externalField12 + "\n  externalField13: "
				+ externalField13 + "\n  externalField14: " + externalField14 + "\n  externalField15: "
				+ externalField15 + "\n  externalField16: " + externalField16 + "\n  externalField17: "
				+ externalField17 + "\n  externalField18: " + externalField18 + "\n  externalField19: "
				+ externalField19 + "\n  workflowId: " + workflowId + "\n  stops: " + stops + "\n  facility: " + facility
				+ "\n}\n";
	}

	public String getExternalField19() {
		return externalField19;
	}

	public void setTourNumber(String tourNumber) {
		this.tourNumber = tourNumber;
	}

	public String getFacility() {
		return facility;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public String getForwardingIdentityPrincipalId() {
		return forwardingIdentityPrincipalId;
	}

	/**
	 * Returns null until the JSON supplies "Id" or setId is called; nothing in this class assigns
	 * an identifier.
	 */
	public String getId() {
		return id;
	}

	public Date getMeasuringPointDone() {
		return measuringPointDone;
	}

	/**
	 * Returns the stored Date reference, so the note on mutable dates at getModificationDate
	 * applies here too.
	 */
	public Date getMeasuringPointStarted() {
		return measuringPointStarted;
	}
}
