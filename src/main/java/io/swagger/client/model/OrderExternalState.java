/*
 * Carries an order element's externally reported state: an element id, a type and a state payload,
 * plus id and reference-number strings grouped under forwarding, owning, transport order, stop and
 * tour, and a creation date set on the device. Jackson binds each field to the PascalCase key in
 * its JsonProperty annotation, and clientCreationDate is read through
 * JsonUtil.MultiDateDeserializer. All fourteen fields start as null and change only through the
 * setters. equals, hashCode and toString each go through the same fourteen fields in declaration
 * order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

/**
 * Unknown keys in the incoming JSON are ignored, so extra properties in the input do not make
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderExternalState   {
  
  
  /**
   * Fields hold the values exactly as received or set; this class never validates, trims or
   * normalises them.
   */
  @JsonProperty("ElementId")
  private String elementId = null;

  
  /**
   * The payload is kept as a raw String and this class never parses it.
   */
  @JsonProperty("JsonStatePayload")
  private String jsonStatePayload = null;

  
  /**
   * This is a boxed Integer, so a missing key gives null rather than 0, and equals treats null and
   * 0 as different.
   */
  @JsonProperty("ElementType")
  private Integer elementType = null;

  
  @JsonProperty("ForwardingKey")
  private String forwardingKey = null;

  
  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;

  
  @JsonProperty("OwningIdentityPrincipalId")
  private String owningIdentityPrincipalId = null;

  
  @JsonProperty("OwningReferenceNumber")
  private String owningReferenceNumber = null;

  
  @JsonProperty("TransportOrderId")
  private String transportOrderId = null;

  
  @JsonProperty("TransportOrderReferenceNumber")
  private String transportOrderReferenceNumber = null;

  
  /**
   * This stop id is an Integer, while the other ids are Strings, so it compares by numeric value
   * and null differs from 0.
   */
  @JsonProperty("TransportOrderStopId")
  private Integer transportOrderStopId = null;

  
  @JsonProperty("TransportOrderStopReferenceNumber")
  private String transportOrderStopReferenceNumber = null;

  
  @JsonProperty("TourId")
  private String tourId = null;

  
  @JsonProperty("TourReferenceNumber")
  private String tourReferenceNumber = null;

  
  /**
   * Reading this field goes through JsonUtil.MultiDateDeserializer instead of Jackson's default
   * Date handling; no serializer is named here, so writing the field uses the mapper's usual Date
   * output.
   */
  @JsonProperty("ClientCreationDate")
  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  private Date clientCreationDate = null;

  /**
   * Data utworzenia elementu po stronie urządzenia data+czas utworzenia elementu na urządzeniu
   * @return clientCreationDate
   **/
  public Date getClientCreationDate() {
    // Returns the stored Date itself, not a copy, so a caller who mutates it changes this object
    // and its hashCode.
    return clientCreationDate;
  }

  /**
   * Id elementu
   * @return elementId
   **/
  public String getElementId() {
    return elementId;
  }

  /**
   * Typ elementu
   * @return elementType
   **/
  public Integer getElementType() {
    return elementType;
  }

  /**
   * Get forwardingKey
   * @return forwardingKey
   **/
  public String getForwardingKey() {
    return forwardingKey;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    // Comparing getClass values rather than using instanceof keeps equals symmetric, because a
    // subclass instance never equals this class.
    if (o == null || getClass() != o.getClass())
      return false;
    OrderExternalState orderExternalState = (OrderExternalState) o;
    // All fourteen fields are compared null-safely in declaration order, and && stops at the first
    // mismatch; Date.equals compares the millisecond time, so two Date objects for the same
    // instant count as equal.
    return (elementId == null ? orderExternalState.elementId == null : elementId.equals(orderExternalState.elementId)) &&
        (jsonStatePayload == null ? orderExternalState.jsonStatePayload == null : jsonStatePayload.equals(orderExternalState.jsonStatePayload)) &&
        (elementType == null ? orderExternalState.elementType == null : elementType.equals(orderExternalState.elementType)) &&
        (forwardingKey == null ? orderExternalState.forwardingKey == null : forwardingKey.equals(orderExternalState.forwardingKey)) &&
        (referenceNumber == null ? orderExternalState.referenceNumber == null : referenceNumber.equals(orderExternalState.referenceNumber)) &&
        (owningIdentityPrincipalId == null ? orderExternalState.owningIdentityPrincipalId == null : owningIdentityPrincipalId.equals(orderExternalState.owningIdentityPrincipalId)) &&
        (owningReferenceNumber == null ? orderExternalState.owningReferenceNumber == null : owningReferenceNumber.equals(orderExternalState.owningReferenceNumber)) &&
        (transportOrderId == null ? orderExternalState.transportOrderId == null : transportOrderId.equals(orderExternalState.transportOrderId)) &&
        (transportOrderReferenceNumber == null ? orderExternalState.transportOrderReferenceNumber == null : transportOrderReferenceNumber.equals(orderExternalState.transportOrderReferenceNumber)) &&
        (transportOrderStopId == null ? orderExternalState.transportOrderStopId == null : transportOrderStopId.equals(orderExternalState.transportOrderStopId)) &&
        (transportOrderStopReferenceNumber == null ? orderExternalState.transportOrderStopReferenceNumber == null : transportOrderStopReferenceNumber.equals(orderExternalState.transportOrderStopReferenceNumber)) &&
        (tourId == null ? orderExternalState.tourId == null : tourId.equals(orderExternalState.tourId)) &&
        (tourReferenceNumber == null ? orderExternalState.tourReferenceNumber == null : tourReferenceNumber.equals(orderExternalState.tourReferenceNumber)) &&
        (clientCreationDate == null ? orderExternalState.clientCreationDate == null : clientCreationDate.equals(orderExternalState.clientCreationDate));
  }

  /**
   * Get owningIdentityPrincipalId
   * @return owningIdentityPrincipalId
   **/
  public String getOwningIdentityPrincipalId() {
    return owningIdentityPrincipalId;
  }

  /**
   * Get owningReferenceNumber
   * @return owningReferenceNumber
   **/
  public String getOwningReferenceNumber() {
    return owningReferenceNumber;
  }

  /**
   * Get referenceNumber
   * @return referenceNumber
   **/
  public String getReferenceNumber() {
    return referenceNumber;
  }

  @Override
  public int hashCode() {
    // It uses the same fourteen fields as equals, so equal objects hash alike; the running value
    // is an int and wraps silently on overflow.
    int hashCode = 17;
    // Worked start: with elementId null the value becomes 17*31 = 527; with elementId "a" it
    // becomes 527 + 97 = 624, because "a".hashCode() is 97.
    hashCode = (31 * hashCode) + (elementId == null ? 0 : elementId.hashCode());
    hashCode = (31 * hashCode) + (jsonStatePayload == null ? 0 : jsonStatePayload.hashCode());
    hashCode = (31 * hashCode) + (elementType == null ? 0 : elementType.hashCode());
    hashCode = (31 * hashCode) + (forwardingKey == null ? 0 : forwardingKey.hashCode());
    hashCode = (31 * hashCode) + (referenceNumber == null ? 0 : referenceNumber.hashCode());
    hashCode = (31 * hashCode) + (owningIdentityPrincipalId == null ? 0 : owningIdentityPrincipalId.hashCode());
    hashCode = (31 * hashCode) + (owningReferenceNumber == null ? 0 : owningReferenceNumber.hashCode());
    hashCode = (31 * hashCode) + (transportOrderId == null ? 0 : transportOrderId.hashCode());
    hashCode = (31 * hashCode) + (transportOrderReferenceNumber == null ? 0 : transportOrderReferenceNumber.hashCode());
    hashCode = (31 * hashCode) + (transportOrderStopId == null ? 0 : transportOrderStopId.hashCode());
    hashCode = (31 * hashCode) + (transportOrderStopReferenceNumber == null ? 0 : transportOrderStopReferenceNumber.hashCode());
    hashCode = (31 * hashCode) + (tourId == null ? 0 : tourId.hashCode());
    hashCode = (31 * hashCode) + (tourReferenceNumber == null ? 0 : tourReferenceNumber.hashCode());
    // A Date adds its own hashCode, which comes from its millisecond time, so dates at the same
    // instant add the same amount.
    hashCode = (31 * hashCode) + (clientCreationDate == null ? 0 : clientCreationDate.hashCode());
    return hashCode;
  }

  /**
   * Get tourId
   * @return tourId
   **/
  public String getTourId() {
    return tourId;
  }

  /**
   * Get tourReferenceNumber
   * @return tourReferenceNumber
   **/
  public String getTourReferenceNumber() {
    return tourReferenceNumber;
  }

  /**
   * Get transportOrderId
   * @return transportOrderId
   **/
  public String getTransportOrderId() {
    return transportOrderId;
  }

  /**
   * Get transportOrderReferenceNumber
   * @return transportOrderReferenceNumber
   **/
  public String getTransportOrderReferenceNumber() {
    return transportOrderReferenceNumber;
  }

  /**
   * Get transportOrderStopId
   * @return transportOrderStopId
   **/
  public Integer getTransportOrderStopId() {
    return transportOrderStopId;
  }

  /**
   * Get transportOrderStopReferenceNumber
   * @return transportOrderStopReferenceNumber
   **/
  public String getTransportOrderStopReferenceNumber() {
    return transportOrderStopReferenceNumber;
  }

  /**
   * Data utworzenia elementu po stronie urządzenia data+czas utworzenia elementu na urządzeniu
   **/
  public void setClientCreationDate(Date clientCreationDate) {
    // Stores the caller's Date reference, so later changes to that Date object also change this
    // instance.
    this.clientCreationDate = clientCreationDate;
  }

  /**
   * Id elementu
   **/
  public void setElementId(String elementId) {
    this.elementId = elementId;
  }

  /**
   * Typ elementu
   **/
  public void setElementType(Integer elementType) {
    // No range or known-value check is made; any Integer, including null, is stored.
    this.elementType = elementType;
  }

  /**
   * Set forwardingKey
   **/
  public void setForwardingKey(String forwardingKey) {
    this.forwardingKey = forwardingKey;
  }

  /**
   * Payload zawierający dane związane ze stanem
   **/
  public void setJsonStatePayload(String jsonStatePayload) {
    // The string is stored as given, with no check that it holds well-formed JSON.
    this.jsonStatePayload = jsonStatePayload;
  }

  /**
   * Set owningIdentityPrincipalId
   **/
  public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
    this.owningIdentityPrincipalId = owningIdentityPrincipalId;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class OrderExternalState {\n");
    
    // Each field prints on its own indented line, and a null prints as the text null; the payload
    // string prints in full.
    sb.append("  elementId: ").append(elementId).append("\n");
    sb.append("  jsonStatePayload: ").append(jsonStatePayload).append("\n");
    sb.append("  elementType: ").append(elementType).append("\n");
    sb.append("  forwardingKey: ").append(forwardingKey).append("\n");
    sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
    sb.append("  owningIdentityPrincipalId: ").append(owningIdentityPrincipalId).append("\n");
    sb.append("  owningReferenceNumber: ").append(owningReferenceNumber).append("\n");
    sb.append("  transportOrderId: ").append(transportOrderId).append("\n");
    sb.append("  transportOrderReferenceNumber: ").append(transportOrderReferenceNumber).append("\n");
    sb.append("  transportOrderStopId: ").append(transportOrderStopId).append("\n");
    sb.append("  transportOrderStopReferenceNumber: ").append(transportOrderStopReferenceNumber).append("\n");
    sb.append("  tourId: ").append(tourId).append("\n");
    sb.append("  tourReferenceNumber: ").append(tourReferenceNumber).append("\n");
    sb.append("  clientCreationDate: ").append(clientCreationDate).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

  /**
   * Set owningReferenceNumber
   **/
  public void setOwningReferenceNumber(String owningReferenceNumber) {
    this.owningReferenceNumber = owningReferenceNumber;
  }

  /**
   * Set referenceNumber
   **/
  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }

  /**
   * Set tourId
   **/
  public void setTourId(String tourId) {
    this.tourId = tourId;
  }

  /**
   * Set tourReferenceNumber
   **/
  public void setTourReferenceNumber(String tourReferenceNumber) {
    this.tourReferenceNumber = tourReferenceNumber;
  }

  /**
   * Set transportOrderId
   **/
  public void setTransportOrderId(String transportOrderId) {
    this.transportOrderId = transportOrderId;
  }

  /**
   * Set transportOrderReferenceNumber
   **/
  public void setTransportOrderReferenceNumber(String transportOrderReferenceNumber) {
    this.transportOrderReferenceNumber = transportOrderReferenceNumber;
  }

  /**
   * Set transportOrderStopId
   **/
  public void setTransportOrderStopId(Integer transportOrderStopId) {
    // Passing null clears the stop id; equals then matches only another instance whose stop id is
    // also null.
    this.transportOrderStopId = transportOrderStopId;
  }

  /**
   * Set transportOrderStopReferenceNumber
   **/
  public void setTransportOrderStopReferenceNumber(String transportOrderStopReferenceNumber) {
    this.transportOrderStopReferenceNumber = transportOrderStopReferenceNumber;
  }

}
