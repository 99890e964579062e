/*
 * Holds four values keyed in JSON as StopId, Id, OwningIdentityPrincipalId and CreationDate, which
 * Jackson fills through the field annotations. Apart from the extra Integer StopId, it has the
 * same shape as TransportTransportOrderReference in this package, and its methods work the same
 * way. equals and hashCode walk the four fields in one order, so equal instances hash alike, and
 * toString prints one field per line.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

/**
 * Unknown JSON keys are ignored, so reading accepts properties this class does not declare.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransportTransportOrderStopReference  {
  
  /**
   * As a boxed Integer, stopId stays null when the key is absent, and equals and hashCode treat
   * null as a value of its own, distinct from 0.
   */
  @JsonProperty("StopId")
  private Integer stopId = null;

  @JsonProperty("Id")
  private String id = null;

  @JsonProperty("OwningIdentityPrincipalId")
  private String owningIdentityPrincipalId = null;

  /**
   * Jackson reads this field through the named deserializer class instead of its default Date
   * handling.
   */
  @JsonProperty("CreationDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date creationDate = null;


  /**
   * Get creationDate
   * @return creationDate
  **/
  public Date getCreationDate() {
    return creationDate;
  }


  /**
   * Get id
   * @return id
  **/
  public String getId() {
    return id;
  }


  /**
   * Get owningIdentityPrincipalId
   * @return owningIdentityPrincipalId
  **/
  public String getOwningIdentityPrincipalId() {
    return owningIdentityPrincipalId;
  }


  /**
   * Get stopId
   * @return stopId
  **/
  public Integer getStopId() {
    return stopId;
  }


  /**
   * Set creationDate
   * @param creationDate
  **/
  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }


  /**
   * Set id
   * @param id
  **/
  public void setId(String id) {
    this.id = id;
  }


  /**
   * Set owningIdentityPrincipalId
   * @param owningIdentityPrincipalId
  **/
  public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
    this.owningIdentityPrincipalId = owningIdentityPrincipalId;
  }


  /**
   * Set stopId
   * @param stopId
  **/
  public void setStopId(Integer stopId) {
    this.stopId = stopId;
  }



  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    // getClass is compared instead of using instanceof, so a subclass instance never compares
    // equal to this class.
    if (o == null || getClass() != o.getClass())
      return false;
    TransportTransportOrderStopReference transportTransportOrderStopReference = (TransportTransportOrderStopReference) o;
    // Integer.equals compares values, so two stop ids of 5 match even when they are different
    // objects; nulls match only each other.
    return (this.stopId == null
            ? transportTransportOrderStopReference.stopId == null
            : this.stopId.equals(transportTransportOrderStopReference.stopId))
        && (this.id == null
            ? transportTransportOrderStopReference.id == null
            : this.id.equals(transportTransportOrderStopReference.id))
        && (this.owningIdentityPrincipalId == null
            ? transportTransportOrderStopReference.owningIdentityPrincipalId == null
            : this.owningIdentityPrincipalId.equals(transportTransportOrderStopReference.owningIdentityPrincipalId))
        && (this.creationDate == null
            ? transportTransportOrderStopReference.creationDate == null
            : this.creationDate.equals(transportTransportOrderStopReference.creationDate));
  }

  @Override
  public int hashCode() {
    // Starting at 17 and folding in each field with 31 gives 15699857 when all four fields are
    // null; a null field adds 0, and int overflow wraps.
    int r = 17;
    r = 31 * r + (this.stopId != null ? this.stopId.hashCode() : 0);
    r = 31 * r + (this.id != null ? this.id.hashCode() : 0);
    r = 31 * r + (this.owningIdentityPrincipalId != null ? this.owningIdentityPrincipalId.hashCode() : 0);
    r = 31 * r + (this.creationDate != null ? this.creationDate.hashCode() : 0);

    return r;
  }

  @Override
  public String toString() {
  StringBuilder sb = new StringBuilder();
  
  sb.append("class TransportTransportOrderStopReference {\n");
  
  // StringBuilder.append prints a null field as the text null, so toString never throws on missing
  // values.
  sb.append("  stopId: ").append(this.stopId).append("\n");
  sb.append("  id: ").append(this.id).append("\n");
  sb.append("  owningIdentityPrincipalId: ").append(this.owningIdentityPrincipalId).append("\n");
  sb.append("  creationDate: ").append(this.creationDate).append("\n");
  sb.append("}\n");
  return sb.toString();
  }
}
