package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

/**
 * Jackson model for one row of the order status monitor. Unknown JSON properties are skipped
 * rather than failing deserialization, so fields the server adds later are dropped silently
 * instead of breaking parsing. Every field starts as null and stays null when its property is
 * absent, so callers must null-check each getter, including the boxed Integer and Boolean ones.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderStatusMonitorResult {


    /**
     * Each JsonProperty name is the exact, capitalised wire name; renaming a Java field is
     * harmless, but changing the annotation string breaks mapping for that property without any
     * error, because unknown properties are ignored.
     */
    @JsonProperty("TourId")
    private String tourId = null;
    /**
     * Boxed Integer rather than int so a missing or null TourStopId stays distinguishable from
     * zero.
     */
    @JsonProperty("TourStopId")
    private Integer tourStopId = null;
    @JsonProperty("TourExecutingPrincipalId")
    private String tourExecutingPrincipalId = null;
    @JsonProperty("TourReferenceNumber")
    private String tourReferenceNumber = null;
    @JsonProperty("TourName")
    private String tourName = null;
    @JsonProperty("TransportOrderNumber")
    private String transportOrderNumber = null;
    @JsonProperty("Address")
    private String address = null;
    @JsonProperty("ShortAddress")
    private String shortAddress = null;
    @JsonProperty("Contact")
    private String contact = null;
    /**
     * Date fields go through JsonUtil.MultiDateDeserializer instead of Jackson's default date
     * handling; a new Date field needs the same annotation to read the same input formats.
     */
    @JsonProperty("PlannedStart")
    @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
    private Date plannedStart = null;
    @JsonProperty("EstimatedStart")
    @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
    private Date estimatedStart = null;
    @JsonProperty("ActualStart")
    @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
    private Date actualStart = null;
    @JsonProperty("PlannedEndFrom")
    @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
    private Date plannedEndFrom = null;
    @JsonProperty("PlannedEndUntil")
    @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
    private Date plannedEndUntil = null;
    @JsonProperty("EstimatedEnd")
    @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
    private Date estimatedEnd = null;
    @JsonProperty("ActualEnd")
    @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
    private Date actualEnd = null;
    /**
     * Boxed so an absent delay reads as null, not as a delay of zero minutes.
     */
    @JsonProperty("EstimatedDelayMinutes")
    private Integer estimatedDelayMinutes = null;
    /**
     * State is carried as a raw Integer; no mapping of its values is kept in this class.
     */
    @JsonProperty("State")
    private Integer state = null;
    /**
     * Boolean wrapper keeps three states: true, false, and null when the server sent nothing.
     */
    @JsonProperty("IsStatusMonitorStateBasedOnOldData")
    private Boolean isStatusMonitorStateBasedOnOldData = null;
    /**
     * Parsed by the same multi-format deserializer as the other dates.
     */
    @JsonProperty("StatusMonitorLastKnownLocationDate")
    @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
    private Date statusMonitorLastKnownLocationDate = null;
    @JsonProperty("LastModificationDate")
    @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
    private Date lastModificationDate = null;
    @JsonProperty("AccentColorizeClass")
    private String accentColorizeClass = null;
    @JsonProperty("TourForwardingPrincipalId")
    private String tourForwardingPrincipalId = null;
    /**
     * Get the AccentColorizeClass property.
     *
     * @return the property value
     */
    public String getAccentColorizeClass() {
        return accentColorizeClass;
    }
    /**
     * Get the ActualEnd property.
     *
     * @return the property value
     */
    public Date getActualEnd() {
        return actualEnd;
    }


    /**
     * Get the ActualStart property.
     *
     * @return the property value
     */
    public Date getActualStart() {
        return actualStart;
    }


    /**
     * Get the Address property.
     *
     * @return the property value
     */
    public String getAddress() {
        return address;
    }


    /**
     * Get the Contact property.
     *
     * @return the property value
     */
    public String getContact() {
        return contact;
    }


    /**
     * Get the EstimatedDelayMinutes property.
     *
     * @return the property value
     */
    public Integer getEstimatedDelayMinutes() {
        return estimatedDelayMinutes;
    }


    /**
     * Get the EstimatedEnd property.
     *
     * @return the property value
     */
    public Date getEstimatedEnd() {
        return estimatedEnd;
    }


    /**
     * Get the EstimatedStart property.
     *
     * @return the property value
     */
    public Date getEstimatedStart() {
        return estimatedStart;
    }


    /**
     * Get the IsStatusMonitorStateBasedOnOldData property.
     *
     * @return the property value
     */
    public Boolean getIsStatusMonitorStateBasedOnOldData() {
        return isStatusMonitorStateBasedOnOldData;
    }


    /**
     * Get the LastModificationDate property.
     *
     * @return the property value
     */
    public Date getLastModificationDate() {
        return lastModificationDate;
    }


    /**
     * Get the PlannedEndFrom property.
     *
     * @return the property value
     */
    public Date getPlannedEndFrom() {
        return plannedEndFrom;
    }


    /**
     * Get the PlannedEndUntil property.
     *
     * @return the property value
     */
    public Date getPlannedEndUntil() {
        return plannedEndUntil;
    }


    /**
     * Get the PlannedStart property.
     *
     * @return the property value
     */
    public Date getPlannedStart() {
        return plannedStart;
    }


    /**
     * Get the ShortAddress property.
     *
     * @return the property value
     */
    public String getShortAddress() {
        return shortAddress;
    }


    /**
     * Get the State property.
     *
     * @return the property value
     */
    public Integer getState() {
        return state;
    }


    /**
     * Get the StatusMonitorLastKnownLocationDate property.
     *
     * @return the property value
     */
    public Date getStatusMonitorLastKnownLocationDate() {
        return statusMonitorLastKnownLocationDate;
    }


    /**
     * Get the TourExecutingPrincipalId property.
     *
     * @return the property value
     */
    public String getTourExecutingPrincipalId() {
        return tourExecutingPrincipalId;
    }


    /**
     * Get the TourForwardingPrincipalId property.
     *
     * @return the property value
     */
    public String getTourForwardingPrincipalId() {
        return tourForwardingPrincipalId;
    }


    /**
     * Get the TourId property.
     *
     * @return the property value
     */
    public String getTourId() {
        return tourId;
    }


    /**
     * Get the TourName property.
     *
     * @return the property value
     */
    public String getTourName() {
        return tourName;
    }

    /**
     * Set the AccentColorizeClass property.
     *
     * @param accentColorizeClass the property value
     */
    public void setAccentColorizeClass(String accentColorizeClass) {
        this.accentColorizeClass = accentColorizeClass;
    }


    /**
     * Set the ActualEnd property.
     *
     * @param actualEnd the property value
     */
    public void setActualEnd(Date actualEnd) {
        this.actualEnd = actualEnd;
    }


    /**
     * Set the ActualStart property.
     *
     * @param actualStart the property value
     */
    public void setActualStart(Date actualStart) {
        this.actualStart = actualStart;
    }


    /**
     * Set the Address property.
     *
     * @param address the property value
     */
    public void setAddress(String address) {
        this.address = address;
    }


    /**
     * Set the Contact property.
     *
     * @param contact the property value
     */
    public void setContact(String contact) {
        this.contact = contact;
    }


    /**
     * Set the EstimatedDelayMinutes property.
     *
     * @param estimatedDelayMinutes the property value
     */
    public void setEstimatedDelayMinutes(Integer estimatedDelayMinutes) {
        this.estimatedDelayMinutes = estimatedDelayMinutes;
    }


    /**
     * Set the EstimatedEnd property.
     *
     * @param estimatedEnd the property value
     */
    public void setEstimatedEnd(Date estimatedEnd) {
        this.estimatedEnd = estimatedEnd;
    }


    /**
     * Set the EstimatedStart property.
     *
     * @param estimatedStart the property value
     */
    public void setEstimatedStart(Date estimatedStart) {
        this.estimatedStart = estimatedStart;
    }


    /**
     * Set the IsStatusMonitorStateBasedOnOldData property.
     *
     * @param isStatusMonitorStateBasedOnOldData the property value
     */
    public void setIsStatusMonitorStateBasedOnOldData(Boolean isStatusMonitorStateBasedOnOldData) {
        this.isStatusMonitorStateBasedOnOldData = isStatusMonitorStateBasedOnOldData;
    }


    /**
     * Set the LastModificationDate property.
     *
     * @param lastModificationDate the property value
     */
    public void setLastModificationDate(Date lastModificationDate) {
        this.lastModificationDate = lastModificationDate;
    }


    /**
     * Set the PlannedEndFrom property.
     * @param plannedEndFrom the property value
     */
    public void setPlannedEndFrom(Date plannedEndFrom) {
        this.plannedEndFrom = plannedEndFrom;
    }


    /**
     * Set the PlannedEndUntil property.
     *
     * @param plannedEndUntil the property value
     */
    public void setPlannedEndUntil(Date plannedEndUntil) {
        this.plannedEndUntil = plannedEndUntil;
    }


    /**
     * Set the PlannedStart property.
     *
     * @param plannedStart the property value
     */
    public void setPlannedStart(Date plannedStart) {
        this.plannedStart = plannedStart;
    }


    /**
     * Set the ShortAddress property.
     *
     * @param shortAddress the property value
     */
    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }


    /**
     * Set the State property.
     *
     * @param state the property value
     */
    public void setState(Integer state) {
        this.state = state;
    }


    /**
     * Set the StatusMonitorLastKnownLocationDate property.
     *
     * @param statusMonitorLastKnownLocationDate the property value
     */
    public void setStatusMonitorLastKnownLocationDate(Date statusMonitorLastKnownLocationDate) {
        this.statusMonitorLastKnownLocationDate = statusMonitorLastKnownLocationDate;
    }


    /**
     * Set the TourExecutingPrincipalId property.
     *
     * @param tourExecutingPrincipalId the property value
     */
    public void setTourExecutingPrincipalId(String tourExecutingPrincipalId) {
        this.tourExecutingPrincipalId = tourExecutingPrincipalId;
    }


    /**
     * Set the TourForwardingPrincipalId property.
     *
     * @param tourForwardingPrincipalId the property value
     */
    public void setTourForwardingPrincipalId(String tourForwardingPrincipalId) {
        this.tourForwardingPrincipalId = tourForwardingPrincipalId;
    }


    /**
     * Set the TourId property.
     *
     * @param tourId the property value
     */
    public void setTourId(String tourId) {
        this.tourId = tourId;
    }


    /**
     * Set the TourName property.
     *
     * @param tourName the property value
     */
    public void setTourName(String tourName) {
        this.tourName = tourName;
    }

    /**
     * Get the TourReferenceNumber property.
     *
     * @return the property value
     */
    public String getTourReferenceNumber() {
        return tourReferenceNumber;
    }

    /**
     * Get the TourStopId property.
     *
     * @return the property value
     */
    public Integer getTourStopId() {
        return tourStopId;
    }


    /**
     * Get the TransportOrderNumber property.
     *
     * @return the property value
     */
    public String getTransportOrderNumber() {
        return transportOrderNumber;
    }

    /**
     * Set the TourReferenceNumber property.
     *
     * @param tourReferenceNumber the property value
     */
    public void setTourReferenceNumber(String tourReferenceNumber) {
        this.tourReferenceNumber = tourReferenceNumber;
    }


    /**
     * Set the TourStopId property.
     *
     * @param tourStopId the property value
     */
    public void setTourStopId(Integer tourStopId) {
        this.tourStopId = tourStopId;
    }


    /**
     * Set the TransportOrderNumber property.
     *
     * @param transportOrderNumber the property value
     */
    public void setTransportOrderNumber(String transportOrderNumber) {
        this.transportOrderNumber = transportOrderNumber;
    }

    /**
     * Prints every field in declaration order, one per line; null fields print as the word "null",
     * and Dates use Date.toString, so the output is for logging, not for parsing back.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class OrderStatusMonitorResult {\n");

        sb.append("  tourId: ").append(tourId).append("\n");
        sb.append("  tourStopId: ").append(tourStopId).append("\n");
        sb.append("  tourExecutingPrincipalId: ").append(tourExecutingPrincipalId).append("\n");
        sb.append("  tourReferenceNumber: ").append(tourReferenceNumber).append("\n");
        sb.append("  tourName: ").append(tourName).append("\n");
        sb.append("  transportOrderNumber: ").append(transportOrderNumber).append("\n");
        sb.append("  address: ").append(address).append("\n");
        sb.append("  shortAddress: ").append(shortAddress).append("\n");
        sb.append("  contact: ").append(contact).append("\n");
        sb.append("  plannedStart: ").append(plannedStart).append("\n");
        sb.append("  estimatedStart: ").append(estimatedStart).append("\n");
        sb.append("  actualStart: ").append(actualStart).append("\n");
        sb.append("  plannedEndFrom: ").append(plannedEndFrom).append("\n");
        sb.append("  plannedEndUntil: ").append(plannedEndUntil).append("\n");
        sb.append("  estimatedEnd: ").append(estimatedEnd).append("\n");
        sb.append("  actualEnd: ").append(actualEnd).append("\n");
        sb.append("  estimatedDelayMinutes: ").append(estimatedDelayMinutes).append("\n");
        sb.append("  state: ").append(state).append("\n");
        sb.append("  isStatusMonitorStateBasedOnOldData: ").append(isStatusMonitorStateBasedOnOldData).append("\n");
        sb.append("  statusMonitorLastKnownLocationDate: ").append(statusMonitorLastKnownLocationDate).append("\n");
        sb.append("  lastModificationDate: ").append(lastModificationDate).append("\n");
        sb.append("  accentColorizeClass: ").append(accentColorizeClass).append("\n");
        sb.append("  tourForwardingPrincipalId: ").append(tourForwardingPrincipalId).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

    /**
     * Value equality over all 23 fields; any field added to the class must also be added here and
     * in hashCode, or equal objects could hash differently.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass comparison rather than instanceof, so a subclass instance is never equal to a
        // plain instance, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderStatusMonitorResult orderStatusMonitorResult = (OrderStatusMonitorResult) o;
        // Each term treats two nulls as equal and null versus non-null as unequal. Date fields
        // compare by millisecond value, so two dates parsed from different text formats but the
        // same instant compare equal.
        return (this.tourId == null ? orderStatusMonitorResult.tourId == null : this.tourId.equals(orderStatusMonitorResult.tourId)) &&
            (this.tourStopId == null ? orderStatusMonitorResult.tourStopId == null : this.tourStopId.equals(orderStatusMonitorResult.tourStopId)) &&
            (this.tourExecutingPrincipalId == null ? orderStatusMonitorResult.tourExecutingPrincipalId == null : this.tourExecutingPrincipalId.equals(orderStatusMonitorResult.tourExecutingPrincipalId)) &&
            (this.tourReferenceNumber == null ? orderStatusMonitorResult.tourReferenceNumber == null : this.tourReferenceNumber.equals(orderStatusMonitorResult.tourReferenceNumber)) &&
            (this.tourName == null ? orderStatusMonitorResult.tourName == null : this.tourName.equals(orderStatusMonitorResult.tourName)) &&
            (this.transportOrderNumber == null ? orderStatusMonitorResult.transportOrderNumber == null : this.transportOrderNumber.equals(orderStatusMonitorResult.transportOrderNumber)) &&
            (this.address == null ? orderStatusMonitorResult.address == null : this.address.equals(orderStatusMonitorResult.address)) &&
            (this.shortAddress == null ? orderStatusMonitorResult.shortAddress == null : this.shortAddress.equals(orderStatusMonitorResult.shortAddress)) &&
            (this.contact == null ? orderStatusMonitorResult.contact == null : this.contact.equals(orderStatusMonitorResult.contact)) &&
            (this.plannedStart == null ? orderStatusMonitorResult.plannedStart == null : this.plannedStart.equals(orderStatusMonitorResult.plannedStart)) &&
            (this.estimatedStart == null ? orderStatusMonitorResult.estimatedStart == null : this.estimatedStart.equals(orderStatusMonitorResult.estimatedStart)) &&
            (this.actualStart == null ? orderStatusMonitorResult.actualStart == null : this.actualStart.equals(orderStatusMonitorResult.actualStart)) &&
            (this.plannedEndFrom == null ? orderStatusMonitorResult.plannedEndFrom == null : this.plannedEndFrom.equals(orderStatusMonitorResult.plannedEndFrom)) &&
            (this.plannedEndUntil == null ? orderStatusMonitorResult.plannedEndUntil == null : this.plannedEndUntil.equals(orderStatusMonitorResult.plannedEndUntil)) &&
            (this.estimatedEnd == null ? orderStatusMonitorResult.estimatedEnd == null : this.estimatedEnd.equals(orderStatusMonitorResult.estimatedEnd)) &&
            (this.actualEnd == null ? orderStatusMonitorResult.actualEnd == null : this.actualEnd.equals(orderStatusMonitorResult.actualEnd)) &&
            (this.estimatedDelayMinutes == null ? orderStatusMonitorResult.estimatedDelayMinutes == null : this.estimatedDelayMinutes.equals(orderStatusMonitorResult.estimatedDelayMinutes)) &&
            (this.state == null ? orderStatusMonitorResult.state == null : this.state.equals(orderStatusMonitorResult.state)) &&
            (this.isStatusMonitorStateBasedOnOldData == null ? orderStatusMonitorResult.isStatusMonitorStateBasedOnOldData == null : this.isStatusMonitorStateBasedOnOldData.equals(orderStatusMonitorResult.isStatusMonitorStateBasedOnOldData)) &&
            (this.statusMonitorLastKnownLocationDate == null ? orderStatusMonitorResult.statusMonitorLastKnownLocationDate == null : this.statusMonitorLastKnownLocationDate.equals(orderStatusMonitorResult.statusMonitorLastKnownLocationDate)) &&
            (this.lastModificationDate == null ? orderStatusMonitorResult.lastModificationDate == null : this.lastModificationDate.equals(orderStatusMonitorResult.lastModificationDate)) &&
            (this.accentColorizeClass == null ? orderStatusMonitorResult.accentColorizeClass == null : this.accentColorizeClass.equals(orderStatusMonitorResult.accentColorizeClass)) &&
            (this.tourForwardingPrincipalId == null ? orderStatusMonitorResult.tourForwardingPrincipalId == null : this.tourForwardingPrincipalId.equals(orderStatusMonitorResult.tourForwardingPrincipalId));
    }

    /**
     * Must use exactly the fields equals uses. Each step multiplies by 31 and adds the field hash,
     * with null contributing 0; int overflow just wraps. For two fields with hashes 5 and null:
     * 17*31+5 = 532, then 532*31+0 = 16492.
     */
    @Override
    public int hashCode() {
        // Nonzero seed so leading null fields still change the result.
        int result = 17;
        result = 31 * result + (this.tourId == null ? 0: this.tourId.hashCode());
        result = 31 * result + (this.tourStopId == null ? 0: this.tourStopId.hashCode());
        result = 31 * result + (this.tourExecutingPrincipalId == null ? 0: this.tourExecutingPrincipalId.hashCode());
        result = 31 * result + (this.tourReferenceNumber == null ? 0: this.tourReferenceNumber.hashCode());
        result = 31 * result + (this.tourName == null ? 0: this.tourName.hashCode());
        result = 31 * result + (this.transportOrderNumber == null ? 0: this.transportOrderNumber.hashCode());
        result = 31 * result + (this.address == null ? 0: this.address.hashCode());
        result = 31 * result + (this.shortAddress == null ? 0: this.shortAddress.hashCode());
        result = 31 * result + (this.contact == null ? 0: this.contact.hashCode());
        result = 31 * result + (this.plannedStart == null ? 0: this.plannedStart.hashCode());
        result = 31 * result + (this.estimatedStart == null ? 0: this.estimatedStart.hashCode());
        result = 31 * result + (this.actualStart == null ? 0: this.actualStart.hashCode());
        result = 31 * result + (this.plannedEndFrom == null ? 0: this.plannedEndFrom.hashCode());
        result = 31 * result + (this.plannedEndUntil == null ? 0: this.plannedEndUntil.hashCode());
        result = 31 * result + (this.estimatedEnd == null ? 0: this.estimatedEnd.hashCode());
        result = 31 * result + (this.actualEnd == null ? 0: this.actualEnd.hashCode());
        result = 31 * result + (this.estimatedDelayMinutes == null ? 0: this.estimatedDelayMinutes.hashCode());
        result = 31 * result + (this.state == null ? 0: this.state.hashCode());
        result = 31 * result + (this.isStatusMonitorStateBasedOnOldData == null ? 0: this.isStatusMonitorStateBasedOnOldData.hashCode());
        result = 31 * result + (this.statusMonitorLastKnownLocationDate == null ? 0: this.statusMonitorLastKnownLocationDate.hashCode());
        result = 31 * result + (this.lastModificationDate == null ? 0: this.lastModificationDate.hashCode());
        result = 31 * result + (this.accentColorizeClass == null ? 0: this.accentColorizeClass.hashCode());
        result = 31 * result + (this.tourForwardingPrincipalId == null ? 0: this.tourForwardingPrincipalId.hashCode());

        return result;
    }

}
