/*
 * Holds one timeslot wildcard record as a plain mutable data object that Jackson reads from and
 * writes to JSON through the @JsonProperty names on its fields. Unknown JSON properties are
 * skipped. Eight Date fields are read through JsonUtil.MultiDateDeserializer, and the rest use
 * Jackson's defaults. Each of the nineteen fields has a getter and a setter that pass the
 * reference straight through, so nothing is validated or copied and any field may be null. equals,
 * hashCode and toString all walk the same nineteen fields in the same order, which keeps equal
 * objects hashing alike.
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
 * Unknown JSON properties are ignored on read instead of raising an error, so a payload carrying
 * extra fields still maps onto this class; without this annotation Jackson's default setting fails
 * the whole deserialization on the first unknown name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TsmTimeslotWildcardModel {

  /**
   * Jackson reads and writes this private field directly through its JSON name; it stays null when
   * the property is absent from the input.
   */
  @JsonProperty("Id")
  private String id = null;

  @JsonProperty("ShortId")
  private String shortId = null;

  @JsonProperty("OwningIdentityPrincipalId")
  private String owningIdentityPrincipalId = null;

  @JsonProperty("TransmittedToIdentityIdentityPrincipalId")
  private String transmittedToIdentityIdentityPrincipalId = null;

  @JsonProperty("LocationId")
  private String locationId = null;

  /**
   * Order matters for equals and hashCode, because List equality compares element by element, so
   * the same ramp ids in a different order make two objects unequal; null and an empty list are
   * also distinct.
   */
  @JsonProperty("SpecificRampIds")
  private List<String> specificRampIds = null;

  /**
   * Only reading goes through JsonUtil.MultiDateDeserializer, and the same deserializer is used
   * for all eight Date fields, so a change to it affects every one of them; writing still uses the
   * mapper's default Date serialization.
   */
  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  @JsonProperty("TimeslotFrom")
  private Date timeslotFrom = null;

  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  @JsonProperty("TimeslotTo")
  private Date timeslotTo = null;

  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  @JsonProperty("CreatedAt")
  private Date createdAt = null;

  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  @JsonProperty("TransmittedAt")
  private Date transmittedAt = null;

  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  @JsonProperty("ExpiresAt")
  private Date expiresAt = null;

  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  @JsonProperty("DeletedAt")
  private Date deletedAt = null;

  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  @JsonProperty("TimeslotReservationInstanciatedAt")
  private Date timeslotReservationInstanciatedAt = null;

  @JsonProperty("TimeslotReservationInstanciatedByIdentityPrincipalId")
  private String timeslotReservationInstanciatedByIdentityPrincipalId = null;

  @JsonProperty("TimeslotReservationId")
  private String timeslotReservationId = null;

  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  @JsonProperty("TimeslotReservationFrom")
  private Date timeslotReservationFrom = null;

  /**
   * Map equality here depends on TsmPropertyInstanceWithEditabilityModel.equals for the values
   * under each key.
   */
  @JsonProperty("Requirements")
  private Map<String, TsmPropertyInstanceWithEditabilityModel> requirements = null;

  /**
   * Boxed so an absent value stays null; a caller that unboxes getStackable or getReusable into
   * boolean gets a NullPointerException when the value is null.
   */
  @JsonProperty("Stackable")
  private Boolean stackable = null;

  @JsonProperty("Reusable")
  private Boolean reusable = null;

  /**
   * Setters assign the given reference as is: no validation, no null check and no copy, so later
   * changes a caller makes to a passed Date, list or map show through this object.
   */
  public void setReusable(Boolean reusable) {
    this.reusable = reusable;
  }

  public void setShortId(String shortId) {
    this.shortId = shortId;
  }

  public void setSpecificRampIds(List<String> specificRampIds) {
    this.specificRampIds = specificRampIds;
  }

  public void setStackable(Boolean stackable) {
    this.stackable = stackable;
  }

  /**
   * Nothing ties timeslotFrom to timeslotTo; a start later than the end is stored as given.
   */
  public void setTimeslotFrom(Date timeslotFrom) {
    this.timeslotFrom = timeslotFrom;
  }

  public void setTimeslotReservationFrom(Date timeslotReservationFrom) {
    this.timeslotReservationFrom = timeslotReservationFrom;
  }

  public void setTimeslotReservationId(String timeslotReservationId) {
    this.timeslotReservationId = timeslotReservationId;
  }

  public void setTimeslotReservationInstanciatedAt(Date timeslotReservationInstanciatedAt) {
    this.timeslotReservationInstanciatedAt = timeslotReservationInstanciatedAt;
  }

  public void setTimeslotReservationInstanciatedByIdentityPrincipalId(String timeslotReservationInstanciatedByIdentityPrincipalId) {
    this.timeslotReservationInstanciatedByIdentityPrincipalId = timeslotReservationInstanciatedByIdentityPrincipalId;
  }

  public void setTimeslotTo(Date timeslotTo) {
    this.timeslotTo = timeslotTo;
  }

  public void setTransmittedAt(Date transmittedAt) {
    this.transmittedAt = transmittedAt;
  }

  public void setTransmittedToIdentityIdentityPrincipalId(String transmittedToIdentityIdentityPrincipalId) {
    this.transmittedToIdentityIdentityPrincipalId = transmittedToIdentityIdentityPrincipalId;
  }


  /**
   * Returns the stored Date itself, so calling setTime on the result changes this object and, with
   * it, its hashCode.
   */
  public Date getCreatedAt() {
    return createdAt;
  }

  public Date getDeletedAt() {
    return deletedAt;
  }

  public Date getExpiresAt() {
    return expiresAt;
  }

  
  public String getId() {
    return id;
  }

  
  public String getLocationId() {
    return locationId;
  }

  /**
   * Equal only to another object of exactly this class (getClass rather than instanceof, so
   * subclasses never match) whose nineteen fields all match; a field pair counts as equal when
   * both are null or when the left value's equals accepts the right.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // A null or a different runtime class returns false before the cast below, so the cast cannot
    // throw ClassCastException.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    TsmTimeslotWildcardModel thatObject = (TsmTimeslotWildcardModel)obj;
    // Dates compare by millisecond value, the list by order and elements, and the map by entries;
    // the && chain starts at id and stops at the first mismatch.
    return (id == null ? thatObject.id == null : id.equals(thatObject.id)) && (shortId == null ? thatObject.shortId == null : shortId.equals(thatObject.shortId)) && (owningIdentityPrincipalId == null ? thatObject.owningIdentityPrincipalId == null : owningIdentityPrincipalId.equals(thatObject.owningIdentityPrincipalId)) && (transmittedToIdentityIdentityPrincipalId == null ? thatObject.transmittedToIdentityIdentityPrincipalId == null : transmittedToIdentityIdentityPrincipalId.equals(thatObject.transmittedToIdentityIdentityPrincipalId)) && (locationId == null ? thatObject.locationId == null : locationId.equals(thatObject.locationId)) && (specificRampIds == null ? thatObject.specificRampIds == null : specificRampIds.equals(thatObject.specificRampIds)) && (timeslotFrom == null ? thatObject.timeslotFrom == null : timeslotFrom.equals(thatObject.timeslotFrom)) && (timeslotTo == null ? thatObject.timeslotTo == null : timeslotTo.equals(thatObject.timeslotTo)) && (createdAt == null ? thatObject.createdAt == null : createdAt.equals(thatObject.createdAt)) && (transmittedAt == null ? thatObject.transmittedAt == null : transmittedAt.equals(thatObject.transmittedAt)) && (expiresAt == null ? thatObject.expiresAt == null : expiresAt.equals(thatObject.expiresAt)) && (deletedAt == null ? thatObject.deletedAt == null : deletedAt.equals(thatObject.deletedAt)) && (timeslotReservationInstanciatedAt == null ? thatObject.timeslotReservationInstanciatedAt == null : timeslotReservationInstanciatedAt.equals(thatObject.timeslotReservationInstanciatedAt)) && (timeslotReservationInstanciatedByIdentityPrincipalId == null ? thatObject.timeslotReservationInstanciatedByIdentityPrincipalId == null : timeslotReservationInstanciatedByIdentityPrincipalId.equals(thatObject.timeslotReservationInstanciatedByIdentityPrincipalId)) && (timeslotReservationId == null ? thatObject.timeslotReservationId == null : timeslotReservationId.equals(thatObject.timeslotReservationId)) && (timeslotReservationFrom == null ? thatObject.timeslotReservationFrom == null : timeslotReservationFrom.equals(thatObject.timeslotReservationFrom)) && (requirements == null ? thatObject.requirements == null : requirements.equals(thatObject.requirements)) && (stackable == null ? thatObject.stackable == null : stackable.equals(thatObject.stackable)) && (reusable == null ? thatObject.reusable == null : reusable.equals(thatObject.reusable));
  }

  
  public String getOwningIdentityPrincipalId() {
    return owningIdentityPrincipalId;
  }

  
  public Map<String, TsmPropertyInstanceWithEditabilityModel> getRequirements() {
    return requirements;
  }

  
  public Boolean getReusable() {
    return reusable;
  }

  /**
   * Mixes the same nineteen fields as equals, in the same order: it starts at 17 and multiplies by
   * 31 before adding each field, with null adding 0, and int overflow simply wraps. If a field
   * changes after the object is stored in a hash-based set or used as a map key, the object can no
   * longer be found there.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (id == null ? 0 : id.hashCode());
    result = 31 * result + (shortId == null ? 0 : shortId.hashCode());
    result = 31 * result + (owningIdentityPrincipalId == null ? 0 : owningIdentityPrincipalId.hashCode());
    result = 31 * result + (transmittedToIdentityIdentityPrincipalId == null ? 0 : transmittedToIdentityIdentityPrincipalId.hashCode());
    result = 31 * result + (locationId == null ? 0 : locationId.hashCode());
    result = 31 * result + (specificRampIds == null ? 0 : specificRampIds.hashCode());
    result = 31 * result + (timeslotFrom == null ? 0 : timeslotFrom.hashCode());
    result = 31 * result + (timeslotTo == null ? 0 : timeslotTo.hashCode());
    result = 31 * result + (createdAt == null ? 0 : createdAt.hashCode());
    result = 31 * result + (transmittedAt == null ? 0 : transmittedAt.hashCode());
    result = 31 * result + (expiresAt == null ? 0 : expiresAt.hashCode());
    result = 31 * result + (deletedAt == null ? 0 : deletedAt.hashCode());
    result = 31 * result + (timeslotReservationInstanciatedAt == null ? 0 : timeslotReservationInstanciatedAt.hashCode());
    result = 31 * result + (timeslotReservationInstanciatedByIdentityPrincipalId == null ? 0 : timeslotReservationInstanciatedByIdentityPrincipalId.hashCode());
    result = 31 * result + (timeslotReservationId == null ? 0 : timeslotReservationId.hashCode());
    result = 31 * result + (timeslotReservationFrom == null ? 0 : timeslotReservationFrom.hashCode());
    result = 31 * result + (requirements == null ? 0 : requirements.hashCode());
    result = 31 * result + (stackable == null ? 0 : stackable.hashCode());
    result = 31 * result + (reusable == null ? 0 : reusable.hashCode());
    return result;
  }

  
  public String getShortId() {
    return shortId;
  }

  
  public List<String> getSpecificRampIds() {
    return specificRampIds;
  }

  
  public Boolean getStackable() {
    return stackable;
  }

  
  public Date getTimeslotFrom() {
    return timeslotFrom;
  }

  
  public Date getTimeslotReservationFrom() {
    return timeslotReservationFrom;
  }

  
  public String getTimeslotReservationId() {
    return timeslotReservationId;
  }

  
  public Date getTimeslotReservationInstanciatedAt() {
    return timeslotReservationInstanciatedAt;
  }

  
  public String getTimeslotReservationInstanciatedByIdentityPrincipalId() {
    return timeslotReservationInstanciatedByIdentityPrincipalId;
  }

  
  public Date getTimeslotTo() {
    return timeslotTo;
  }

  
  public Date getTransmittedAt() {
    return transmittedAt;
  }

  
  public String getTransmittedToIdentityIdentityPrincipalId() {
    return transmittedToIdentityIdentityPrincipalId;
  }

  public void setCreatedAt(Date createdAt) {
    this.createdAt = createdAt;
  }

  /**
   * Prints one indented name: value line per field, in the same order as equals. Null fields print
   * as the word null, and Dates use Date.toString in the JVM's default time zone. The list and map
   * print through their own toString, so requirements values appear through
   * TsmPropertyInstanceWithEditabilityModel.toString.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class TsmTimeslotWildcardModel {\n");
    
    sb.append("  id: ").append(id).append("\n");
    sb.append("  shortId: ").append(shortId).append("\n");
    sb.append("  owningIdentityPrincipalId: ").append(owningIdentityPrincipalId).append("\n");
    sb.append("  transmittedToIdentityIdentityPrincipalId: ").append(transmittedToIdentityIdentityPrincipalId).append("\n");
    sb.append("  locationId: ").append(locationId).append("\n");
    sb.append("  specificRampIds: ").append(specificRampIds).append("\n");
    sb.append("  timeslotFrom: ").append(timeslotFrom).append("\n");
    sb.append("  timeslotTo: ").append(timeslotTo).append("\n");
    sb.append("  createdAt: ").append(createdAt).append("\n");
    sb.append("  transmittedAt: ").append(transmittedAt).append("\n");
    sb.append("  expiresAt: ").append(expiresAt).append("\n");
    sb.append("  deletedAt: ").append(deletedAt).append("\n");
    sb.append("  timeslotReservationInstanciatedAt: ").append(timeslotReservationInstanciatedAt).append("\n");
    sb.append("  timeslotReservationInstanciatedByIdentityPrincipalId: ").append(timeslotReservationInstanciatedByIdentityPrincipalId).append("\n");
    sb.append("  timeslotReservationId: ").append(timeslotReservationId).append("\n");
    sb.append("  timeslotReservationFrom: ").append(timeslotReservationFrom).append("\n");
    sb.append("  requirements: ").append(requirements).append("\n");
    sb.append("  stackable: ").append(stackable).append("\n");
    sb.append("  reusable: ").append(reusable).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

  public void setDeletedAt(Date deletedAt) {
    this.deletedAt = deletedAt;
  }

  public void setExpiresAt(Date expiresAt) {
    this.expiresAt = expiresAt;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLocationId(String locationId) {
    this.locationId = locationId;
  }

  public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
    this.owningIdentityPrincipalId = owningIdentityPrincipalId;
  }

  /**
   * Stores the map itself, so entries the caller adds to it later become part of this object's
   * equality and hash.
   */
  public void setRequirements(
      Map<String, TsmPropertyInstanceWithEditabilityModel> requirements) {
    this.requirements = requirements;
  }
}
