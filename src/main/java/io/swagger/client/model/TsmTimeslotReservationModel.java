/*
 * Holds one timeslot reservation that Jackson maps to and from JSON. It has string identifiers for
 * the reservation, its owner, the principal it is booked for, the location and the ramp, plus a
 * list of TsmTimeslotWildcardIdentifierModel entries, four Date fields, a free-form requirements
 * map and an integer state code. All four Date fields are read through
 * JsonUtil.MultiDateDeserializer instead of Jackson's default date handling. Getters and setters
 * pass references straight through. equals, hashCode and toString each cover all twelve fields in
 * one shared order, which must be kept in step when a field is added.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * As with the other models, extra JSON properties are dropped rather than raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TsmTimeslotReservationModel   {

  @JsonProperty("Id")
  private String id = null;

  @JsonProperty("OwningIdentityPrincipalId")
  private String owningIdentityPrincipalId = null;

  /**
   * Each entry is an id plus a creation date. The order of the list counts for equals and
   * hashCode.
   */
  @JsonProperty("BookedTimeslotWildcards")
  private List<TsmTimeslotWildcardIdentifierModel> bookedTimeslotWildcards = null;

  @JsonProperty("BookedForIdentityPrincipalId")
  private String bookedForIdentityPrincipalId = null;

  @JsonProperty("LocationId")
  private String locationId = null;

  @JsonProperty("RampId")
  private String rampId = null;

  /**
   * Only reading is routed through JsonUtil.MultiDateDeserializer. No serializer is named here, so
   * writing this field follows the mapper's normal Date handling.
   */
  @JsonProperty("TimeslotFrom")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date timeslotFrom = null;

  @JsonProperty("TimeslotTo")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date timeslotTo = null;

  @JsonProperty("PreviousTimeslotFrom")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date previousTimeslotFrom = null;

  /**
   * The values are typed only as Object, so whatever structure Jackson builds for each JSON value
   * lands here, and callers must check the type before casting. Map equality ignores entry order,
   * unlike the list fields.
   */
  @JsonProperty("Requirements")
  private Map<String, Object> requirements = null;

  /**
   * Boxed so that a missing value stays null and is kept apart from 0; this class does not define
   * which codes it may hold.
   */
  @JsonProperty("CurrentStateType")
  private Integer currentStateType = null;

  @JsonProperty("CurrentStateDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date currentStateDate = null;

  public String getId() {
    return id;
  }


  public String getOwningIdentityPrincipalId() {
    return owningIdentityPrincipalId;
  }


  public List<TsmTimeslotWildcardIdentifierModel> getBookedTimeslotWildcards() {
    return bookedTimeslotWildcards;
  }


  public String getBookedForIdentityPrincipalId() {
    return bookedForIdentityPrincipalId;
  }


  public String getLocationId() {
    return locationId;
  }


  public String getRampId() {
    return rampId;
  }


  /**
   * Returns the stored Date object, which is mutable, so calling setTime on the result changes
   * this model's state and its hash code.
   */
  public Date getTimeslotFrom() {
    return timeslotFrom;
  }


  public Date getTimeslotTo() {
    return timeslotTo;
  }


  public Date getPreviousTimeslotFrom() {
    return previousTimeslotFrom;
  }


  public Map<String, Object> getRequirements() {
    return requirements;
  }


  public Integer getCurrentStateType() {
    return currentStateType;
  }


  public Date getCurrentStateDate() {
    return currentStateDate;
  }


  public void setId(String value) {
    this.id = value;
  }



  public void setOwningIdentityPrincipalId(String value) {
    this.owningIdentityPrincipalId = value;
  }



  public void setBookedTimeslotWildcards(List<TsmTimeslotWildcardIdentifierModel> value) {
    this.bookedTimeslotWildcards = value;
  }



  public void setBookedForIdentityPrincipalId(String value) {
    this.bookedForIdentityPrincipalId = value;
  }



  public void setLocationId(String value) {
    this.locationId = value;
  }



  public void setRampId(String value) {
    this.rampId = value;
  }



  public void setTimeslotFrom(Date value) {
    this.timeslotFrom = value;
  }



  public void setTimeslotTo(Date value) {
    this.timeslotTo = value;
  }



  public void setPreviousTimeslotFrom(Date value) {
    this.previousTimeslotFrom = value;
  }



  public void setRequirements(Map<String, Object> value) {
    this.requirements = value;
  }



  public void setCurrentStateType(Integer value) {
    this.currentStateType = value;
  }



  public void setCurrentStateDate(Date value) {
    this.currentStateDate = value;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass is compared rather than using instanceof, so a subclass instance never equals this
    // class and equals stays symmetric.
    if (o == null ||getClass() != o.getClass()) {
      return false;
    }

    final TsmTimeslotReservationModel tsmTimeslotReservation = (TsmTimeslotReservationModel) o;

    // Dates match when their millisecond values match, the requirements map matches regardless of
    // entry order, and the wildcard list must match element by element in order. A null on only
    // one side fails the whole comparison.
    return 
        (id == null ? tsmTimeslotReservation.id == null : id.equals(tsmTimeslotReservation.id)) &&
        (owningIdentityPrincipalId == null ? tsmTimeslotReservation.owningIdentityPrincipalId == null : owningIdentityPrincipalId.equals(tsmTimeslotReservation.owningIdentityPrincipalId)) &&
        (bookedTimeslotWildcards == null ? tsmTimeslotReservation.bookedTimeslotWildcards == null : bookedTimeslotWildcards.equals(tsmTimeslotReservation.bookedTimeslotWildcards)) &&
        (bookedForIdentityPrincipalId == null ? tsmTimeslotReservation.bookedForIdentityPrincipalId == null : bookedForIdentityPrincipalId.equals(tsmTimeslotReservation.bookedForIdentityPrincipalId)) &&
        (locationId == null ? tsmTimeslotReservation.locationId == null : locationId.equals(tsmTimeslotReservation.locationId)) &&
        (rampId == null ? tsmTimeslotReservation.rampId == null : rampId.equals(tsmTimeslotReservation.rampId)) &&
        (timeslotFrom == null ? tsmTimeslotReservation.timeslotFrom == null : timeslotFrom.equals(tsmTimeslotReservation.timeslotFrom)) &&
        (timeslotTo == null ? tsmTimeslotReservation.timeslotTo == null : timeslotTo.equals(tsmTimeslotReservation.timeslotTo)) &&
        (previousTimeslotFrom == null ? tsmTimeslotReservation.previousTimeslotFrom == null : previousTimeslotFrom.equals(tsmTimeslotReservation.previousTimeslotFrom)) &&
        (requirements == null ? tsmTimeslotReservation.requirements == null : requirements.equals(tsmTimeslotReservation.requirements)) &&
        (currentStateType == null ? tsmTimeslotReservation.currentStateType == null : currentStateType.equals(tsmTimeslotReservation.currentStateType)) &&
        (currentStateDate == null ? tsmTimeslotReservation.currentStateDate == null : currentStateDate.equals(tsmTimeslotReservation.currentStateDate));

  }

  @Override
  public int hashCode() {
    // Uses the same 17 and 31 scheme as the other models, with a null field adding 0. Across
    // twelve fields the multiplications overflow int and wrap, which is fine for a hash. Date and
    // Map hash codes follow their contents, so reservations that are equal under equals hash
    // alike.
    int _hashCode = 17;
    _hashCode = (31 * _hashCode) + (id == null ? 0: id.hashCode());
    _hashCode = (31 * _hashCode) + (owningIdentityPrincipalId == null ? 0: owningIdentityPrincipalId.hashCode());
    _hashCode = (31 * _hashCode) + (bookedTimeslotWildcards == null ? 0: bookedTimeslotWildcards.hashCode());
    _hashCode = (31 * _hashCode) + (bookedForIdentityPrincipalId == null ? 0: bookedForIdentityPrincipalId.hashCode());
    _hashCode = (31 * _hashCode) + (locationId == null ? 0: locationId.hashCode());
    _hashCode = (31 * _hashCode) + (rampId == null ? 0: rampId.hashCode());
    _hashCode = (31 * _hashCode) + (timeslotFrom == null ? 0: timeslotFrom.hashCode());
    _hashCode = (31 * _hashCode) + (timeslotTo == null ? 0: timeslotTo.hashCode());
    _hashCode = (31 * _hashCode) + (previousTimeslotFrom == null ? 0: previousTimeslotFrom.hashCode());
    _hashCode = (31 * _hashCode) + (requirements == null ? 0: requirements.hashCode());
    _hashCode = (31 * _hashCode) + (currentStateType == null ? 0: currentStateType.hashCode());
    _hashCode = (31 * _hashCode) + (currentStateDate == null ? 0: currentStateDate.hashCode());

    return _hashCode;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class TsmTimeslotReservationModel {\n");
    
    sb.append("  id: ").append(id).append("\n");
    sb.append("  owningIdentityPrincipalId: ").append(owningIdentityPrincipalId).append("\n");
    sb.append("  bookedTimeslotWildcards: ").append(bookedTimeslotWildcards).append("\n");
    sb.append("  bookedForIdentityPrincipalId: ").append(bookedForIdentityPrincipalId).append("\n");
    sb.append("  locationId: ").append(locationId).append("\n");
    sb.append("  rampId: ").append(rampId).append("\n");
    // Dates print through Date.toString, which uses the JVM default time zone, so the same instant
    // can print differently on different machines.
    sb.append("  timeslotFrom: ").append(timeslotFrom).append("\n");
    sb.append("  timeslotTo: ").append(timeslotTo).append("\n");
    sb.append("  previousTimeslotFrom: ").append(previousTimeslotFrom).append("\n");
    sb.append("  requirements: ").append(requirements).append("\n");
    sb.append("  currentStateType: ").append(currentStateType).append("\n");
    sb.append("  currentStateDate: ").append(currentStateDate).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
