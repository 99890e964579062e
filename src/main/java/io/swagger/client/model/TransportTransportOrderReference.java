/*
 * Holds three values that Jackson reads from and writes to JSON under the keys Id,
 * OwningIdentityPrincipalId and CreationDate, using the annotations on the private fields, while
 * callers use the getters and setters. Equality and hashing both use all three fields in the same
 * order, so two instances that compare equal always hash alike. toString lists the fields one per
 * line.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

/**
 * Jackson skips JSON keys that match no field here instead of failing, so extra properties in a
 * payload do not stop reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransportTransportOrderReference  {
  
  @JsonProperty("Id")
  private String id = null;

  @JsonProperty("OwningIdentityPrincipalId")
  private String owningIdentityPrincipalId = null;

  /**
   * Jackson reads this field through the named deserializer class instead of its default Date
   * handling; when the key is absent the field keeps its initial null.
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



  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    // Comparing exact classes rather than using instanceof means an instance of a subclass never
    // equals an instance of this class, which keeps the check symmetric.
    if (o == null || getClass() != o.getClass())
      return false;
    TransportTransportOrderReference transportTransportOrderReference = (TransportTransportOrderReference) o;
    // Each field is compared null-safely: two nulls match, and a null against a value does not.
    return (this.id == null
            ? transportTransportOrderReference.id == null
            : this.id.equals(transportTransportOrderReference.id))
        && (this.owningIdentityPrincipalId == null
            ? transportTransportOrderReference.owningIdentityPrincipalId == null
            : this.owningIdentityPrincipalId.equals(transportTransportOrderReference.owningIdentityPrincipalId))
        && (this.creationDate == null
            ? transportTransportOrderReference.creationDate == null
            : this.creationDate.equals(transportTransportOrderReference.creationDate));
  }

  @Override
  public int hashCode() {
    // Each step computes r = 31 * r + fieldHash, with 0 for a null field, so all three fields null
    // gives 17 * 31 * 31 * 31 = 506447; overflow wraps as int arithmetic does.
    int r = 17;
    r = 31 * r + (this.id != null ? this.id.hashCode() : 0);
    r = 31 * r + (this.owningIdentityPrincipalId != null ? this.owningIdentityPrincipalId.hashCode() : 0);
    r = 31 * r + (this.creationDate != null ? this.creationDate.hashCode() : 0);

    return r;
  }

  @Override
  public String toString() {
  StringBuilder sb = new StringBuilder();
  
  sb.append("class TransportTransportOrderReference {\n");
  
  sb.append("  id: ").append(this.id).append("\n");
  sb.append("  owningIdentityPrincipalId: ").append(this.owningIdentityPrincipalId).append("\n");
  sb.append("  creationDate: ").append(this.creationDate).append("\n");
  sb.append("}\n");
  return sb.toString();
  }
}
