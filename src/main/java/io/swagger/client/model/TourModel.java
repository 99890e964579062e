/*
 * Carries one tour as decoded from JSON: Jackson fills the fields from their capitalised keys,
 * decodes every date key through JsonUtil.MultiDateDeserializer, and drops keys the class does not
 * declare. Callers then read and change it through plain getters and setters, which do no checks
 * and copy nothing, so the stops list and the dates are shared with whoever passed or received
 * them. equals and hashCode cover the same twenty fields, which keeps them consistent; a field
 * added to one must be added to the other.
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
 * Extra JSON keys are skipped instead of failing the read, and their values are not kept anywhere
 * on this object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class TourModel {
  @JsonProperty("Id")
  private String id = null;

  @JsonProperty("ConiziTourId")
  private String coniziTourId = null;

  @JsonProperty("Name")
  private String name = null;

  /**
   * A boxed Integer lets a missing "State" key stay null rather than become 0; nothing in this
   * class gives meaning to its values.
   */
  @JsonProperty("State")
  private Integer state = null;

  /**
   * Held apart from stops; nothing here checks that it is one of the list's elements, and equals
   * compares the two separately.
   */
  @JsonProperty("NextStop")
  private TourStopModel nextStop = null;

  /**
   * Stays null rather than empty when "Stops" is absent, so callers of getStops must check for
   * null before iterating.
   */
  @JsonProperty("Stops")
  private List<TourStopModel> stops = null;

  /**
   * Like each Date field below, this one is decoded by JsonUtil.MultiDateDeserializer instead of
   * Jackson's default date handling.
   */
  @JsonProperty("EtaTourEnd")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date etaTourEnd = null;

  @JsonProperty("WorkflowId")
  private String workflowId = null;

  @JsonProperty("TourInformation")
  private String tourInformation = null;

  @JsonProperty("TourDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date tourDate = null;

  @JsonProperty("MeasuringPointStarted")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date measuringPointStarted = null;

  @JsonProperty("MeasuringPointDone")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date measuringPointDone = null;

  /**
   * Nothing in this class keeps the assigned, accepted and declined times in any order or makes
   * them exclusive; each is set on its own.
   */
  @JsonProperty("DtAssigned")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date dtAssigned = null;

  @JsonProperty("DtAccepted")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date dtAccepted = null;

  @JsonProperty("DtDeclined")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date dtDeclined = null;

  /**
   * A boxed Boolean gives three states: true, false, or null when the key was not sent.
   */
  @JsonProperty("SelfDisposable")
  private Boolean selfDisposable = null;

  @JsonProperty("CreationDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date creationDate = null;

  @JsonProperty("ModificationDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date modificationDate = null;

  @JsonProperty("Facility")
  private String facility = null;

  @JsonProperty("TransportItemNumber")
  private String transportItemNumber = null;

  /**
   * Get coniziTourId
   * @return coniziTourId
  **/
  public String getConiziTourId() {
    // Getters return the stored reference, so a Date read here and then changed through its
    // setters changes this tour too.
    return coniziTourId;
  }

  /**
   * Get creationDate
   * @return creationDate
  **/
  public Date getCreationDate() {
    return creationDate;
  }

  /**
   * Get dtAccepted
   * @return dtAccepted
  **/
  public Date getDtAccepted() {
    return dtAccepted;
  }

  /**
   * Get dtAssigned
   * @return dtAssigned
  **/
  public Date getDtAssigned() {
    return dtAssigned;
  }

  /**
   * Get dtDeclined
   * @return dtDeclined
  **/
  public Date getDtDeclined() {
    return dtDeclined;
  }

  /**
   * Get etaTourEnd
   * @return etaTourEnd
  **/
  public Date getEtaTourEnd() {
    return etaTourEnd;
  }

  /**
   * Get facility
   * @return facility
  **/
  public String getFacility() {
    return facility;
  }

  /**
   * Get id
   * @return id
  **/
  public String getId() {
    return id;
  }

  /**
   * Get measuringPointDone
   * @return measuringPointDone
  **/
  public Date getMeasuringPointDone() {
    return measuringPointDone;
  }

  /**
   * Get measuringPointStarted
   * @return measuringPointStarted
  **/
  public Date getMeasuringPointStarted() {
    return measuringPointStarted;
  }

  /**
   * Get modificationDate
   * @return modificationDate
  **/
  public Date getModificationDate() {
    return modificationDate;
  }

  /**
   * Get name
   * @return name
  **/
  public String getName() {
    return name;
  }

  /**
   * Get nextStop
   * @return nextStop
  **/
  public TourStopModel getNextStop() {
    return nextStop;
  }

  /**
   * Get selfDisposable
   * @return selfDisposable
  **/
  public Boolean getSelfDisposable() {
    return selfDisposable;
  }

  /**
   * Get state
   * @return state
  **/
  public Integer getState() {
    return state;
  }

  /**
   * Get stops
   * @return stops
  **/
  public List<TourStopModel> getStops() {
    // Returns the list object itself, so adding or removing stops through it changes this tour and
    // its equals and hashCode results.
    return stops;
  }

  /**
   * Get tourDate
   * @return tourDate
  **/
  public Date getTourDate() {
    return tourDate;
  }

  /**
   * Get tourInformation
   * @return tourInformation
  **/
  public String getTourInformation() {
    return tourInformation;
  }

  /**
   * Get transportItemNumber
   * @return transportItemNumber
  **/
  public String getTransportItemNumber() {
    return transportItemNumber;
  }

  /**
   * Get workflowId
   * @return workflowId
  **/
  public String getWorkflowId() {
    return workflowId;
  }

  /**
   * Setters store values as given, with no null, range or format checks.
   */
  public void setConiziTourId(String coniziTourId) {
    this.coniziTourId = coniziTourId;
  }

  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }

  public void setDtAccepted(Date dtAccepted) {
    this.dtAccepted = dtAccepted;
  }

  public void setDtAssigned(Date dtAssigned) {
    this.dtAssigned = dtAssigned;
  }

  public void setDtDeclined(Date dtDeclined) {
    this.dtDeclined = dtDeclined;
  }

  public void setEtaTourEnd(Date etaTourEnd) {
    this.etaTourEnd = etaTourEnd;
  }

  public void setFacility(String facility) {
    this.facility = facility;
  }
  public void setId(String id) {
    this.id = id;
  }
  public void setMeasuringPointDone(Date measuringPointDone) {
    this.measuringPointDone = measuringPointDone;
  }

  public void setMeasuringPointStarted(Date measuringPointStarted) {
    this.measuringPointStarted = measuringPointStarted;
  }

  public void setModificationDate(Date modificationDate) {
    this.modificationDate = modificationDate;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNextStop(TourStopModel nextStop) {
    this.nextStop = nextStop;
  }

  public void setSelfDisposable(Boolean selfDisposable) {
    this.selfDisposable = selfDisposable;
  }

  public void setState(Integer state) {
    this.state = state;
  }

  /**
   * Keeps the caller's list without copying it, so later changes to that list show up in this
   * tour.
   */
  public void setStops(List<TourStopModel> stops) {
    this.stops = stops;
  }

  public void setTourDate(Date tourDate) {
    this.tourDate = tourDate;
  }

  public void setTourInformation(String tourInformation) {
    this.tourInformation = tourInformation;
  }

  public void setTransportItemNumber(String transportItemNumber) {
    this.transportItemNumber = transportItemNumber;
  }

  public void setWorkflowId(String workflowId) {
    this.workflowId = workflowId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TourModel tourModel = (TourModel) o;
    // Each field goes through Objects.equals, so two nulls match. Stops match only if both lists
    // hold equal TourStopModel elements in the same order. Date fields match only on the same
    // millisecond value.
    return Objects.equals(this.id, tourModel.id) &&
        Objects.equals(this.coniziTourId, tourModel.coniziTourId) &&
        Objects.equals(this.name, tourModel.name) &&
        Objects.equals(this.state, tourModel.state) &&
        Objects.equals(this.nextStop, tourModel.nextStop) &&
        Objects.equals(this.stops, tourModel.stops) &&
        Objects.equals(this.etaTourEnd, tourModel.etaTourEnd) &&
        Objects.equals(this.workflowId, tourModel.workflowId) &&
        Objects.equals(this.tourInformation, tourModel.tourInformation) &&
        Objects.equals(this.tourDate, tourModel.tourDate) &&
        Objects.equals(this.measuringPointStarted, tourModel.measuringPointStarted) &&
        Objects.equals(this.measuringPointDone, tourModel.measuringPointDone) &&
        Objects.equals(this.dtAssigned, tourModel.dtAssigned) &&
        Objects.equals(this.dtAccepted, tourModel.dtAccepted) &&
        Objects.equals(this.dtDeclined, tourModel.dtDeclined) &&
        Objects.equals(this.selfDisposable, tourModel.selfDisposable) &&
        Objects.equals(this.creationDate, tourModel.creationDate) &&
        Objects.equals(this.modificationDate, tourModel.modificationDate) &&
        Objects.equals(this.facility, tourModel.facility) &&
        Objects.equals(this.transportItemNumber, tourModel.transportItemNumber);
  }

  @Override
  public int hashCode() {
    // seeded with 17, one multiply by 31 per field
    int result = 17;
    // After this step the result is 31 * 17 + hash(id), which is 527 when id is null. The next
    // line then gives 31 * 527 + hash(coniziTourId), so swapping lines changes the value but keeps
    // it consistent with equals.
    result = 31 * result + Objects.hashCode(id);
    result = 31 * result + Objects.hashCode(coniziTourId);
    result = 31 * result + Objects.hashCode(name);
    result = 31 * result + Objects.hashCode(state);
    result = 31 * result + Objects.hashCode(nextStop);
    // Hashing the list calls every element's hashCode, so a long list costs time on each call.
    // Changing the list after the tour is placed in a hash set leaves it filed under its old hash.
    result = 31 * result + Objects.hashCode(stops);
    result = 31 * result + Objects.hashCode(etaTourEnd);
    result = 31 * result + Objects.hashCode(workflowId);
    result = 31 * result + Objects.hashCode(tourInformation);
    result = 31 * result + Objects.hashCode(tourDate);
    result = 31 * result + Objects.hashCode(measuringPointStarted);
    result = 31 * result + Objects.hashCode(measuringPointDone);
    result = 31 * result + Objects.hashCode(dtAssigned);
    result = 31 * result + Objects.hashCode(dtAccepted);
    result = 31 * result + Objects.hashCode(dtDeclined);
    result = 31 * result + Objects.hashCode(selfDisposable);
    result = 31 * result + Objects.hashCode(creationDate);
    result = 31 * result + Objects.hashCode(modificationDate);
    result = 31 * result + Objects.hashCode(facility);
    // Products past the int range wrap around silently, which only scrambles the hash and throws
    // nothing.
    result = 31 * result + Objects.hashCode(transportItemNumber);
    return result;
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TourModel {\n");
    
    // StringBuilder.append writes null fields as the text "null", so an unfilled tour still lists
    // every key.
    sb.append("  id: ").append(id).append("\n");
    sb.append("  coniziTourId: ").append(coniziTourId).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  state: ").append(state).append("\n");
    // nextStop and each element of stops print through TourStopModel's own toString. Dates print
    // through Date.toString in the JVM's default time zone.
    sb.append("  nextStop: ").append(nextStop).append("\n");
    sb.append("  stops: ").append(stops).append("\n");
    sb.append("  etaTourEnd: ").append(etaTourEnd).append("\n");
    sb.append("  workflowId: ").append(workflowId).append("\n");
    sb.append("  tourInformation: ").append(tourInformation).append("\n");
    sb.append("  tourDate: ").append(tourDate).append("\n");
    sb.append("  measuringPointStarted: ").append(measuringPointStarted).append("\n");
    sb.append("  measuringPointDone: ").append(measuringPointDone).append("\n");
    sb.append("  dtAssigned: ").append(dtAssigned).append("\n");
    sb.append("  dtAccepted: ").append(dtAccepted).append("\n");
    sb.append("  dtDeclined: ").append(dtDeclined).append("\n");
    sb.append("  selfDisposable: ").append(selfDisposable).append("\n");
    sb.append("  creationDate: ").append(creationDate).append("\n");
    sb.append("  modificationDate: ").append(modificationDate).append("\n");
    sb.append("  facility: ").append(facility).append("\n");
    sb.append("  transportItemNumber: ").append(transportItemNumber).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
