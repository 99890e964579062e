/*
 * Holds one tour record as a mutable bean that Jackson reads from and writes to JSON, and binds
 * each private field to a PascalCase key through its @JsonProperty annotation. Every field starts
 * as null, so a key missing from the input stays null and gets no default. Date fields are read
 * through JsonUtil.MultiDateDeserializer, while lists and nested model objects are bound by
 * Jackson's usual rules. The accessors store and return references as given. equals, hashCode and
 * toString each walk the same 55 fields in declaration order, so all four places must change
 * together when a field is added or removed.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * With ignoreUnknown set, JSON keys that match no property are skipped during reading instead of
 * raising an error, so a payload with extra keys still binds. Those keys are dropped, though, and
 * will not appear if the object is written back out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransportTour {

    /**
     * Binding relies on the field annotation and the accessor names together. Jackson links
     * getStops/setStops to this field because the names derived from them match the field name, so
     * the value is read and written under the key Stops. Renaming an accessor without renaming the
     * field breaks that link and can expose the value under a second, lower-case key as well.
     */
    @JsonProperty("Stops")
    private List<TransportTourStop> stops = null;

    /**
     * Null means the key was absent or explicitly null in the JSON, while an empty array yields an
     * empty list. equals treats the two as different, because Objects.equals(null, emptyList) is
     * false.
     */
    @JsonProperty("TransportOrderIds")
    private List<String> transportOrderIds = null;

    /**
     * The custom deserializer applies to reading only; when the object is written, the Date is
     * handled by the ObjectMapper's own date settings.
     */
    @JsonProperty("MeasuringPointStarted")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date measuringPointStarted = null;

    /**
     * No code here relates this value to measuringPointStarted, and either one may be null while
     * the other is set.
     */
    @JsonProperty("MeasuringPointDone")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date measuringPointDone = null;

    /**
     * The nested Location is bound by Jackson through that type's own annotations, and stays null
     * when the key is absent.
     */
    @JsonProperty("LastEtaCoordinate")
    private Location lastEtaCoordinate = null;

    /**
     * Each element is bound as a TransportTransportOrderReference. Nothing here keeps this list
     * consistent with transportOrderIds, so the two can differ in length or content.
     */
    @JsonProperty("AssignedTransportOrders")
    private List<TransportTransportOrderReference> assignedTransportOrders = null;

    /**
     * This field, the next one, carrierPrincipal and executingDevicePrincipal all share the type
     * TransportAssignedPrincipal, but each has its own key, and setting one never touches another.
     */
    @JsonProperty("AssignedHandlingDevicePrincipal")
    private TransportAssignedPrincipal assignedHandlingDevicePrincipal = null;

    @JsonProperty("AssignedHandlingCarrierPrincipal")
    private TransportAssignedPrincipal assignedHandlingCarrierPrincipal = null;

    /**
     * Each array entry is bound as a GlobalVisibilityEntry, and a JSON null inside the array stays
     * a null element in the list.
     */
    @JsonProperty("GlobalVisibilityEntries")
    private List<GlobalVisibilityEntry> globalVisibilityEntries = null;

    /**
     * Uses the same deserializer as the other dates. A null here only means the key was missing or
     * null, and no code in this class interprets the value.
     */
    @JsonProperty("DeletionDate")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date deletionDate = null;

    /**
     * A Boolean wrapper rather than a primitive gives three states: true, false, and null for an
     * absent key, which toString prints as null.
     */
    @JsonProperty("IsConiziControllingLocked")
    private Boolean isConiziControllingLocked = null;

    /**
     * Code that unboxes this value, as in if (getIsInOrderArchiveStateMapping()), throws
     * NullPointerException when the key was missing from the JSON.
     */
    @JsonProperty("IsInOrderArchiveStateMapping")
    private Boolean isInOrderArchiveStateMapping = null;

    /**
     * The String fields from here through externalField19 are taken verbatim from JSON strings,
     * with no trimming, length limit or format check in this class.
     */
    @JsonProperty("Name")
    private String name = null;

    /**
     * Id has no special role in equals; two objects with the same id but any other differing field
     * are unequal.
     */
    @JsonProperty("Id")
    private String id = null;

    @JsonProperty("HabblNumber")
    private String habblNumber = null;

    @JsonProperty("Facility")
    private String facility = null;

    @JsonProperty("ReferenceNumber")
    private String referenceNumber = null;

    @JsonProperty("Description")
    private String description = null;

    /**
     * The nineteen numbered external fields are independent text slots. Each has its own key,
     * accessor pair and entry in equals, hashCode and toString, so adding another means touching
     * all four places.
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
     * plannedStart and plannedStartHasTime are two separate keys, and the flag is not derived from
     * the Date here. A caller that changes one must set the other itself to keep them in
     * agreement.
     */
    @JsonProperty("PlannedStart")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date plannedStart = null;

    @JsonProperty("PlannedStartHasTime")
    private Boolean plannedStartHasTime = null;

    /**
     * As with plannedStart, this Date and its plannedEndHasTime flag are set independently, and no
     * check compares plannedEnd with plannedStart.
     */
    @JsonProperty("PlannedEnd")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date plannedEnd = null;

    @JsonProperty("PlannedEndHasTime")
    private Boolean plannedEndHasTime = null;

    /**
     * Separate from the assignedHandling pair above; this class neither copies values between them
     * nor requires either to be set.
     */
    @JsonProperty("CarrierPrincipal")
    private TransportAssignedPrincipal carrierPrincipal = null;

    @JsonProperty("ExecutingDevicePrincipal")
    private TransportAssignedPrincipal executingDevicePrincipal = null;

    /**
     * The nested TransportSelfAssignment is bound through that type's own annotations, and stays
     * null when absent.
     */
    @JsonProperty("SelfAssignment")
    private TransportSelfAssignment selfAssignment = null;

    /**
     * Stored as a plain id string, unlike the principal fields above it, which hold nested
     * objects.
     */
    @JsonProperty("OwningIdentityPrincipalId")
    private String owningIdentityPrincipalId = null;

    /**
     * The creation and modification dates are ordinary fields that nothing here sets
     * automatically. They hold only what was read or what a caller assigns.
     */
    @JsonProperty("CreationDate")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date creationDate = null;

    @JsonProperty("ModificationDate")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date modificationDate = null;

    @JsonProperty("WorkflowId")
    private String workflowId = null;

    /**
     * A Long binds serial numbers beyond the int range without overflow, and the wrapper also
     * allows null for a missing key.
     */
    @JsonProperty("WorkflowSerialNumber")
    private Long workflowSerialNumber = null;

    /**
     * Bound as a plain string, so its text is not parsed into objects here; toString prints it in
     * full.
     */
    @JsonProperty("ConiziJson")
    private String coniziJson = null;

    /**
     * importSourceType, coniziSystem and tourCompletionSource are kept as raw Integer codes. This
     * class maps none of them to named values and accepts any int or null.
     */
    @JsonProperty("ImportSourceType")
    private Integer importSourceType = null;

    @JsonProperty("ConiziSystem")
    private Integer coniziSystem = null;

    @JsonProperty("ConiziCIDLastKnown")
    private String coniziCIDLastKnown = null;

    @JsonProperty("TourCompletionSource")
    private Integer tourCompletionSource = null;

    /**
     * This is the last field in declaration order, and therefore last in equals, hashCode and
     * toString; a new field placed after it should keep that order in all three.
     */
    @JsonProperty("TourCompletionPrincipal")
    private String tourCompletionPrincipal = null;

    /**
     * Gets or Sets stops
     */
    public List<TransportTourStop> getStops() {
        // Returns the stored list itself, so changes made through it alter this object, including
        // its equals and hashCode results. An instance held in a HashSet or used as a HashMap key
        // should not be changed this way.
        return stops;
    }

    public void setStops(List<TransportTourStop> stops) {
        // Stores the caller's list reference without copying, and accepts null, which clears the
        // field. Later changes to the caller's list show through this object.
        this.stops = stops;
    }

    /**
     * Gets or Sets transportOrderIds
     */
    public List<String> getTransportOrderIds() {
        return transportOrderIds;
    }

    public void setTransportOrderIds(List<String> transportOrderIds) {
        this.transportOrderIds = transportOrderIds;
    }

    /**
     * Gets or Sets measuringPointStarted
     */
    public Date getMeasuringPointStarted() {
        // Date is mutable and the same instance is returned, so calling setTime on the result
        // changes this object's value.
        return measuringPointStarted;
    }

    public void setMeasuringPointStarted(Date measuringPointStarted) {
        this.measuringPointStarted = measuringPointStarted;
    }

    /**
     * Gets or Sets measuringPointDone
     */
    public Date getMeasuringPointDone() {
        return measuringPointDone;
    }

    public void setMeasuringPointDone(Date measuringPointDone) {
        this.measuringPointDone = measuringPointDone;
    }

    /**
     * Gets or Sets lastEtaCoordinate
     */
    public Location getLastEtaCoordinate() {
        return lastEtaCoordinate;
    }

    public void setLastEtaCoordinate(Location lastEtaCoordinate) {
        this.lastEtaCoordinate = lastEtaCoordinate;
    }

    /**
     * Gets or Sets assignedTransportOrders
     */
    public List<TransportTransportOrderReference> getAssignedTransportOrders() {
        return assignedTransportOrders;
    }

    public void setAssignedTransportOrders(List<TransportTransportOrderReference> assignedTransportOrders) {
        this.assignedTransportOrders = assignedTransportOrders;
    }

    /**
     * Gets or Sets assignedHandlingDevicePrincipal
     */
    public TransportAssignedPrincipal getAssignedHandlingDevicePrincipal() {
        return assignedHandlingDevicePrincipal;
    }

    public void setAssignedHandlingDevicePrincipal(TransportAssignedPrincipal assignedHandlingDevicePrincipal) {
        this.assignedHandlingDevicePrincipal = assignedHandlingDevicePrincipal;
    }

    /**
     * Gets or Sets assignedHandlingCarrierPrincipal
     */
    public TransportAssignedPrincipal getAssignedHandlingCarrierPrincipal() {
        return assignedHandlingCarrierPrincipal;
    }

    public void setAssignedHandlingCarrierPrincipal(TransportAssignedPrincipal assignedHandlingCarrierPrincipal) {
        this.assignedHandlingCarrierPrincipal = assignedHandlingCarrierPrincipal;
    }

    /**
     * Gets or Sets globalVisibilityEntries
     */
    public List<GlobalVisibilityEntry> getGlobalVisibilityEntries() {
        return globalVisibilityEntries;
    }

    public void setGlobalVisibilityEntries(List<GlobalVisibilityEntry> globalVisibilityEntries) {
        this.globalVisibilityEntries = globalVisibilityEntries;
    }

    /**
     * Gets or Sets deletionDate
     */
    public Date getDeletionDate() {
        return deletionDate;
    }

    public void setDeletionDate(Date deletionDate) {
        this.deletionDate = deletionDate;
    }

    /**
     * Gets or Sets isConiziControllingLocked
     */
    public Boolean getIsConiziControllingLocked() {
        return isConiziControllingLocked;
    }

    public void setIsConiziControllingLocked(Boolean isConiziControllingLocked) {
        this.isConiziControllingLocked = isConiziControllingLocked;
    }

    /**
     * Gets or Sets isInOrderArchiveStateMapping
     */
    public Boolean getIsInOrderArchiveStateMapping() {
        return isInOrderArchiveStateMapping;
    }

    public void setIsInOrderArchiveStateMapping(Boolean isInOrderArchiveStateMapping) {
        this.isInOrderArchiveStateMapping = isInOrderArchiveStateMapping;
    }

    /**
     * Gets or Sets name
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets or Sets id
     */
    public String getId() {
        // Returns the id exactly as it was read or set; nothing generates or substitutes a value
        // when it is null.
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets or Sets habblNumber
     */
    public String getHabblNumber() {
        return habblNumber;
    }

    public void setHabblNumber(String habblNumber) {
        this.habblNumber = habblNumber;
    }

    /**
     * Gets or Sets facility
     */
    public String getFacility() {
        return facility;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    /**
     * Gets or Sets referenceNumber
     */
    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    /**
     * Gets or Sets description
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets or Sets externalField01
     */
    public String getExternalField01() {
        return externalField01;
    }

    public void setExternalField01(String externalField01) {
        this.externalField01 = externalField01;
    }

    /**
     * Gets or Sets externalField02
     */
    public String getExternalField02() {
        return externalField02;
    }

    public void setExternalField02(String externalField02) {
        this.externalField02 = externalField02;
    }

    /**
     * Gets or Sets externalField03
     */
    public String getExternalField03() {
        return externalField03;
    }

    public void setExternalField03(String externalField03) {
        this.externalField03 = externalField03;
    }

    /**
     * Gets or Sets externalField04
     */
    public String getExternalField04() {
        return externalField04;
    }

    public void setExternalField04(String externalField04) {
        this.externalField04 = externalField04;
    }

    /**
     * Gets or Sets externalField05
     */
    public String getExternalField05() {
        return externalField05;
    }

    public void setExternalField05(String externalField05) {
        this.externalField05 = externalField05;
    }

    /**
     * Gets or Sets externalField06
     */
    public String getExternalField06() {
        return externalField06;
    }

    public void setExternalField06(String externalField06) {
        this.externalField06 = externalField06;
    }

    /**
     * Gets or Sets externalField07
     */
    public String getExternalField07() {
        return externalField07;
    }

    public void setExternalField07(String externalField07) {
        this.externalField07 = externalField07;
    }

    /**
     * Gets or Sets externalField08
     */
    public String getExternalField08() {
        return externalField08;
    }

    public void setExternalField08(String externalField08) {
        this.externalField08 = externalField08;
    }

    /**
     * Gets or Sets externalField09
     */
    public String getExternalField09() {
        return externalField09;
    }

    public void setExternalField09(String externalField09) {
        this.externalField09 = externalField09;
    }

    /**
     * Gets or Sets externalField10
     */
    public String getExternalField10() {
        return externalField10;
    }

    public void setExternalField10(String externalField10) {
        this.externalField10 = externalField10;
    }

    /**
     * Gets or Sets externalField11
     */
    public String getExternalField11() {
        return externalField11;
    }

    public void setExternalField11(String externalField11) {
        this.externalField11 = externalField11;
    }

    /**
     * Gets or Sets externalField12
     */
    public String getExternalField12() {
        return externalField12;
    }

    public void setExternalField12(String externalField12) {
        this.externalField12 = externalField12;
    }

    /**
     * Gets or Sets externalField13
     */
    public String getExternalField13() {
        return externalField13;
    }

    public void setExternalField13(String externalField13) {
        this.externalField13 = externalField13;
    }

    /**
     * Gets or Sets externalField14
     */
    public String getExternalField14() {
        return externalField14;
    }

    public void setExternalField14(String externalField14) {
        this.externalField14 = externalField14;
    }

    /**
     * Gets or Sets externalField15
     */
    public String getExternalField15() {
        return externalField15;
    }

    public void setExternalField15(String externalField15) {
        this.externalField15 = externalField15;
    }

    /**
     * Gets or Sets externalField16
     */
    public String getExternalField16() {
        return externalField16;
    }

    public void setExternalField16(String externalField16) {
        this.externalField16 = externalField16;
    }

    /**
     * Gets or Sets externalField17
     */
    public String getExternalField17() {
        return externalField17;
    }

    public void setExternalField17(String externalField17) {
        this.externalField17 = externalField17;
    }

    /**
     * Gets or Sets externalField18
     */
    public String getExternalField18() {
        return externalField18;
    }

    public void setExternalField18(String externalField18) {
        this.externalField18 = externalField18;
    }

    /**
     * Gets or Sets externalField19
     */
    public String getExternalField19() {
        return externalField19;
    }

    public void setExternalField19(String externalField19) {
        this.externalField19 = externalField19;
    }

    /**
     * Gets or Sets plannedStart
     */
    public Date getPlannedStart() {
        return plannedStart;
    }

    public void setPlannedStart(Date plannedStart) {
        // Accepts any Date, including one later than plannedEnd, since no ordering check is made.
        this.plannedStart = plannedStart;
    }

    /**
     * Gets or Sets plannedStartHasTime
     */
    public Boolean getPlannedStartHasTime() {
        return plannedStartHasTime;
    }

    public void setPlannedStartHasTime(Boolean plannedStartHasTime) {
        this.plannedStartHasTime = plannedStartHasTime;
    }

    /**
     * Gets or Sets plannedEnd
     */
    public Date getPlannedEnd() {
        return plannedEnd;
    }

    public void setPlannedEnd(Date plannedEnd) {
        this.plannedEnd = plannedEnd;
    }

    /**
     * Gets or Sets plannedEndHasTime
     */
    public Boolean getPlannedEndHasTime() {
        return plannedEndHasTime;
    }

    public void setPlannedEndHasTime(Boolean plannedEndHasTime) {
        this.plannedEndHasTime = plannedEndHasTime;
    }

    /**
     * Gets or Sets carrierPrincipal
     */
    public TransportAssignedPrincipal getCarrierPrincipal() {
        return carrierPrincipal;
    }

    public void setCarrierPrincipal(TransportAssignedPrincipal carrierPrincipal) {
        this.carrierPrincipal = carrierPrincipal;
    }

    /**
     * Gets or Sets executingDevicePrincipal
     */
    public TransportAssignedPrincipal getExecutingDevicePrincipal() {
        return executingDevicePrincipal;
    }

    public void setExecutingDevicePrincipal(TransportAssignedPrincipal executingDevicePrincipal) {
        this.executingDevicePrincipal = executingDevicePrincipal;
    }

    /**
     * Gets or Sets selfAssignment
     */
    public TransportSelfAssignment getSelfAssignment() {
        return selfAssignment;
    }

    public void setSelfAssignment(TransportSelfAssignment selfAssignment) {
        this.selfAssignment = selfAssignment;
    }

    /**
     * Gets or Sets owningIdentityPrincipalId
     */
    public String getOwningIdentityPrincipalId() {
        return owningIdentityPrincipalId;
    }

    public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
        this.owningIdentityPrincipalId = owningIdentityPrincipalId;
    }

    /**
     * Gets or Sets creationDate
     */
    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Gets or Sets modificationDate
     */
    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    /**
     * Gets or Sets workflowId
     */
    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    /**
     * Gets or Sets workflowSerialNumber
     */
    public Long getWorkflowSerialNumber() {
        // Returns the boxed value; unboxing it to long throws NullPointerException when the key
        // was missing.
        return workflowSerialNumber;
    }

    public void setWorkflowSerialNumber(Long workflowSerialNumber) {
        this.workflowSerialNumber = workflowSerialNumber;
    }

    /**
     * Gets or Sets coniziJson
     */
    public String getConiziJson() {
        return coniziJson;
    }

    public void setConiziJson(String coniziJson) {
        this.coniziJson = coniziJson;
    }

    /**
     * Gets or Sets importSourceType
     */
    public Integer getImportSourceType() {
        return importSourceType;
    }

    public void setImportSourceType(Integer importSourceType) {
        this.importSourceType = importSourceType;
    }

    /**
     * Gets or Sets coniziSystem
     */
    public Integer getConiziSystem() {
        return coniziSystem;
    }

    public void setConiziSystem(Integer coniziSystem) {
        this.coniziSystem = coniziSystem;
    }

    /**
     * Gets or Sets coniziCIDLastKnown
     */
    public String getConiziCIDLastKnown() {
        return coniziCIDLastKnown;
    }

    public void setConiziCIDLastKnown(String coniziCIDLastKnown) {
        this.coniziCIDLastKnown = coniziCIDLastKnown;
    }

    /**
     * Gets or Sets tourCompletionSource
     */
    public Integer getTourCompletionSource() {
        return tourCompletionSource;
    }

    public void setTourCompletionSource(Integer tourCompletionSource) {
        this.tourCompletionSource = tourCompletionSource;
    }

    /**
     * Gets or Sets tourCompletionPrincipal
     */
    public String getTourCompletionPrincipal() {
        return tourCompletionPrincipal;
    }

    public void setTourCompletionPrincipal(String tourCompletionPrincipal) {
        this.tourCompletionPrincipal = tourCompletionPrincipal;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        // An object always equals itself, and this shortcut skips the 55 field comparisons.
        if (this == o)
            return true;
        // getClass() rather than instanceof means an instance of any subclass never equals a plain
        // TransportTour, which keeps equals symmetric. A null argument returns false here, before
        // the cast.
        if (o == null || getClass() != o.getClass())
            return false;
        TransportTour transportTour = (TransportTour) o;
        // Every field takes part, compared through Objects.equals: two nulls are equal, and a null
        // against a non-null is unequal. Lists compare element by element in order, so the same
        // stops in a different order are unequal, and Dates compare by their millisecond value.
        // The && chain stops at the first difference.
        return Objects.equals(this.stops, transportTour.stops) &&
                Objects.equals(this.transportOrderIds, transportTour.transportOrderIds) &&
                Objects.equals(this.measuringPointStarted, transportTour.measuringPointStarted) &&
                Objects.equals(this.measuringPointDone, transportTour.measuringPointDone) &&
                Objects.equals(this.lastEtaCoordinate, transportTour.lastEtaCoordinate) &&
                Objects.equals(this.assignedTransportOrders, transportTour.assignedTransportOrders) &&
                Objects.equals(this.assignedHandlingDevicePrincipal, transportTour.assignedHandlingDevicePrincipal) &&
                Objects.equals(this.assignedHandlingCarrierPrincipal, transportTour.assignedHandlingCarrierPrincipal) &&
                Objects.equals(this.globalVisibilityEntries, transportTour.globalVisibilityEntries) &&
                Objects.equals(this.deletionDate, transportTour.deletionDate) &&
                Objects.equals(this.isConiziControllingLocked, transportTour.isConiziControllingLocked) &&
                Objects.equals(this.isInOrderArchiveStateMapping, transportTour.isInOrderArchiveStateMapping) &&
                Objects.equals(this.name, transportTour.name) &&
                Objects.equals(this.id, transportTour.id) &&
                Objects.equals(this.habblNumber, transportTour.habblNumber) &&
                Objects.equals(this.facility, transportTour.facility) &&
                Objects.equals(this.referenceNumber, transportTour.referenceNumber) &&
                Objects.equals(this.description, transportTour.description) &&
                Objects.equals(this.externalField01, transportTour.externalField01) &&
                Objects.equals(this.externalField02, transportTour.externalField02) &&
                Objects.equals(this.externalField03, transportTour.externalField03) &&
                Objects.equals(this.externalField04, transportTour.externalField04) &&
                Objects.equals(this.externalField05, transportTour.externalField05) &&
                Objects.equals(this.externalField06, transportTour.externalField06) &&
                Objects.equals(this.externalField07, transportTour.externalField07) &&
                Objects.equals(this.externalField08, transportTour.externalField08) &&
                Objects.equals(this.externalField09, transportTour.externalField09) &&
                Objects.equals(this.externalField10, transportTour.externalField10) &&
                Objects.equals(this.externalField11, transportTour.externalField11) &&
                Objects.equals(this.externalField12, transportTour.externalField12) &&
                Objects.equals(this.externalField13, transportTour.externalField13) &&
                Objects.equals(this.externalField14, transportTour.externalField14) &&
                Objects.equals(this.externalField15, transportTour.externalField15) &&
                Objects.equals(this.externalField16, transportTour.externalField16) &&
                Objects.equals(this.externalField17, transportTour.externalField17) &&
                Objects.equals(this.externalField18, transportTour.externalField18) &&
                Objects.equals(this.externalField19, transportTour.externalField19) &&
                Objects.equals(this.plannedStart, transportTour.plannedStart) &&
                Objects.equals(this.plannedStartHasTime, transportTour.plannedStartHasTime) &&
                Objects.equals(this.plannedEnd, transportTour.plannedEnd) &&
                Objects.equals(this.plannedEndHasTime, transportTour.plannedEndHasTime) &&
                Objects.equals(this.carrierPrincipal, transportTour.carrierPrincipal) &&
                Objects.equals(this.executingDevicePrincipal, transportTour.executingDevicePrincipal) &&
                Objects.equals(this.selfAssignment, transportTour.selfAssignment) &&
                Objects.equals(this.owningIdentityPrincipalId, transportTour.owningIdentityPrincipalId) &&
                Objects.equals(this.creationDate, transportTour.creationDate) &&
                Objects.equals(this.modificationDate, transportTour.modificationDate) &&
                Objects.equals(this.workflowId, transportTour.workflowId) &&
                Objects.equals(this.workflowSerialNumber, transportTour.workflowSerialNumber) &&
                Objects.equals(this.coniziJson, transportTour.coniziJson) &&
                Objects.equals(this.importSourceType, transportTour.importSourceType) &&
                Objects.equals(this.coniziSystem, transportTour.coniziSystem) &&
                Objects.equals(this.coniziCIDLastKnown, transportTour.coniziCIDLastKnown) &&
                Objects.equals(this.tourCompletionSource, transportTour.tourCompletionSource) &&
                Objects.equals(this.tourCompletionPrincipal, transportTour.tourCompletionPrincipal);
    }

    @Override
    public int hashCode() {
        // The hash starts at 17 and folds in each field with a multiplier of 31, so both the field
        // values and their order affect the result.
        int result = 17;
        // Objects.hashCode returns 0 for null, but the multiply still shifts the result; with
        // stops null, result becomes 31*17 + 0 = 527.
        result = 31 * result + Objects.hashCode(stops);
        // With transportOrderIds also null, result becomes 31*527 = 16337. int arithmetic wraps
        // silently on overflow, which soon happens over 55 steps and does no harm, since only
        // agreement with equals matters.
        result = 31 * result + Objects.hashCode(transportOrderIds);
        result = 31 * result + Objects.hashCode(measuringPointStarted);
        result = 31 * result + Objects.hashCode(measuringPointDone);
        result = 31 * result + Objects.hashCode(lastEtaCoordinate);
        result = 31 * result + Objects.hashCode(assignedTransportOrders);
        result = 31 * result + Objects.hashCode(assignedHandlingDevicePrincipal);
        result = 31 * result + Objects.hashCode(assignedHandlingCarrierPrincipal);
        result = 31 * result + Objects.hashCode(globalVisibilityEntries);
        result = 31 * result + Objects.hashCode(deletionDate);
        result = 31 * result + Objects.hashCode(isConiziControllingLocked);
        result = 31 * result + Objects.hashCode(isInOrderArchiveStateMapping);
        result = 31 * result + Objects.hashCode(name);
        result = 31 * result + Objects.hashCode(id);
        result = 31 * result + Objects.hashCode(habblNumber);
        result = 31 * result + Objects.hashCode(facility);
        result = 31 * result + Objects.hashCode(referenceNumber);
        result = 31 * result + Objects.hashCode(description);
        result = 31 * result + Objects.hashCode(externalField01);
        result = 31 * result + Objects.hashCode(externalField02);
        result = 31 * result + Objects.hashCode(externalField03);
        result = 31 * result + Objects.hashCode(externalField04);
        result = 31 * result + Objects.hashCode(externalField05);
        result = 31 * result + Objects.hashCode(externalField06);
        result = 31 * result + Objects.hashCode(externalField07);
        result = 31 * result + Objects.hashCode(externalField08);
        result = 31 * result + Objects.hashCode(externalField09);
        result = 31 * result + Objects.hashCode(externalField10);
        result = 31 * result + Objects.hashCode(externalField11);
        result = 31 * result + Objects.hashCode(externalField12);
        result = 31 * result + Objects.hashCode(externalField13);
        result = 31 * result + Objects.hashCode(externalField14);
        result = 31 * result + Objects.hashCode(externalField15);
        result = 31 * result + Objects.hashCode(externalField16);
        result = 31 * result + Objects.hashCode(externalField17);
        result = 31 * result + Objects.hashCode(externalField18);
        result = 31 * result + Objects.hashCode(externalField19);
        result = 31 * result + Objects.hashCode(plannedStart);
        result = 31 * result + Objects.hashCode(plannedStartHasTime);
        result = 31 * result + Objects.hashCode(plannedEnd);
        result = 31 * result + Objects.hashCode(plannedEndHasTime);
        result = 31 * result + Objects.hashCode(carrierPrincipal);
        result = 31 * result + Objects.hashCode(executingDevicePrincipal);
        result = 31 * result + Objects.hashCode(selfAssignment);
        result = 31 * result + Objects.hashCode(owningIdentityPrincipalId);
        result = 31 * result + Objects.hashCode(creationDate);
        result = 31 * result + Objects.hashCode(modificationDate);
        result = 31 * result + Objects.hashCode(workflowId);
        result = 31 * result + Objects.hashCode(workflowSerialNumber);
        result = 31 * result + Objects.hashCode(coniziJson);
        result = 31 * result + Objects.hashCode(importSourceType);
        result = 31 * result + Objects.hashCode(coniziSystem);
        result = 31 * result + Objects.hashCode(coniziCIDLastKnown);
        result = 31 * result + Objects.hashCode(tourCompletionSource);
        // The hashed fields must be the same as the compared ones in equals. A field hashed here
        // but not compared there breaks the rule that equal objects share a hash code.
        result = 31 * result + Objects.hashCode(tourCompletionPrincipal);
        return result;
    }


    @Override
    public String toString() {
        // Builds a multi-line dump: a header line, one indented line per field, then a closing
        // brace, each ending in a newline.
        StringBuilder sb = new StringBuilder();
        sb.append("class TransportTour {\n");

        // StringBuilder.append writes the text null for a null reference, so absent fields print
        // as null instead of failing; nested models and lists print through their own toString.
        sb.append("  stops: ").append(stops).append("\n");
        sb.append("  transportOrderIds: ").append(transportOrderIds).append("\n");
        // Date values print through Date.toString, which uses the JVM's default time zone, so the
        // same instant can print differently on different machines.
        sb.append("  measuringPointStarted: ").append(measuringPointStarted).append("\n");
        sb.append("  measuringPointDone: ").append(measuringPointDone).append("\n");
        sb.append("  lastEtaCoordinate: ").append(lastEtaCoordinate).append("\n");
        sb.append("  assignedTransportOrders: ").append(assignedTransportOrders).append("\n");
        sb.append("  assignedHandlingDevicePrincipal: ").append(assignedHandlingDevicePrincipal).append("\n");
        sb.append("  assignedHandlingCarrierPrincipal: ").append(assignedHandlingCarrierPrincipal).append("\n");
        sb.append("  globalVisibilityEntries: ").append(globalVisibilityEntries).append("\n");
        sb.append("  deletionDate: ").append(deletionDate).append("\n");
        sb.append("  isConiziControllingLocked: ").append(isConiziControllingLocked).append("\n");
        sb.append("  isInOrderArchiveStateMapping: ").append(isInOrderArchiveStateMapping).append("\n");
        sb.append("  name: ").append(name).append("\n");
        sb.append("  id: ").append(id).append("\n");
        sb.append("  habblNumber: ").append(habblNumber).append("\n");
        sb.append("  facility: ").append(facility).append("\n");
        sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
        sb.append("  description: ").append(description).append("\n");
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
        sb.append("  plannedStart: ").append(plannedStart).append("\n");
        sb.append("  plannedStartHasTime: ").append(plannedStartHasTime).append("\n");
        sb.append("  plannedEnd: ").append(plannedEnd).append("\n");
        sb.append("  plannedEndHasTime: ").append(plannedEndHasTime).append("\n");
        sb.append("  carrierPrincipal: ").append(carrierPrincipal).append("\n");
        sb.append("  executingDevicePrincipal: ").append(executingDevicePrincipal).append("\n");
        sb.append("  selfAssignment: ").append(selfAssignment).append("\n");
        sb.append("  owningIdentityPrincipalId: ").append(owningIdentityPrincipalId).append("\n");
        sb.append("  creationDate: ").append(creationDate).append("\n");
        sb.append("  modificationDate: ").append(modificationDate).append("\n");
        sb.append("  workflowId: ").append(workflowId).append("\n");
        sb.append("  workflowSerialNumber: ").append(workflowSerialNumber).append("\n");
        // coniziJson is appended without truncation, so long text in that field makes the whole
        // dump long as well.
        sb.append("  coniziJson: ").append(coniziJson).append("\n");
        sb.append("  importSourceType: ").append(importSourceType).append("\n");
        sb.append("  coniziSystem: ").append(coniziSystem).append("\n");
        sb.append("  coniziCIDLastKnown: ").append(coniziCIDLastKnown).append("\n");
        sb.append("  tourCompletionSource: ").append(tourCompletionSource).append("\n");
        sb.append("  tourCompletionPrincipal: ").append(tourCompletionPrincipal).append("\n");
        // The closing line also ends with a newline, so the returned text always ends in a line
        // break.
        sb.append("}\n");
        return sb.toString();
    }
}
