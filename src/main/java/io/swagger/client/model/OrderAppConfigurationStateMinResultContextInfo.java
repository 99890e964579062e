/*
 * Holds three optional strings that describe where an operation ran: an id, a parent id and a
 * free-form payload. Jackson binds them to the ContextId, ContextPayload and ContextParentId keys,
 * and OrderAppConfigurationStateMinResult reads this type through its Context property. The fields
 * start as null and change only through the setters. equals, hashCode and toString all use the
 * same three fields, so two instances that compare equal also hash alike.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Kontekst wykonania operacji
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderAppConfigurationStateMinResultContextInfo   {
  
  
  /**
   * Each field starts as null, so a JSON document that leaves out a key makes the matching getter
   * return null, not an empty string.
   */
  @JsonProperty("ContextId")
  private String contextId = null;

  
  @JsonProperty("ContextPayload")
  private String contextPayload = null;

  
  @JsonProperty("ContextParentId")
  private String contextParentId = null;

  /**
   * Id instancji aplikacji
   * @return contextId
   **/
  public String getContextId() {
    return contextId;
  }

  /**
   * Main Id aplikacji id stacji pracy
   * @return contextParentId
   **/
  public String getContextParentId() {
    return contextParentId;
  }

  /**
   * Informacje kontekstowe operacji
   * @return contextPayload
   **/
  public String getContextPayload() {
    return contextPayload;
  }

  /**
   * Id instancji aplikacji
   **/
  public void setContextId(String contextId) {
    this.contextId = contextId;
  }

  /**
   * Main Id aplikacji id stacji pracy
   **/
  public void setContextParentId(String contextParentId) {
    this.contextParentId = contextParentId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // Identity is checked first, then null and any other runtime class are rejected, so an
    // instance of a subclass is never equal to this one.
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    OrderAppConfigurationStateMinResultContextInfo orderAppConfigurationStateMinResultContextInfo = (OrderAppConfigurationStateMinResultContextInfo) o;
    // Each field is compared null-safely: two nulls match, a null never matches a non-null, and
    // otherwise String.equals decides.
    return (contextId == null ? orderAppConfigurationStateMinResultContextInfo.contextId == null : contextId.equals(orderAppConfigurationStateMinResultContextInfo.contextId)) &&
        (contextPayload == null ? orderAppConfigurationStateMinResultContextInfo.contextPayload == null : contextPayload.equals(orderAppConfigurationStateMinResultContextInfo.contextPayload)) &&
        (contextParentId == null ? orderAppConfigurationStateMinResultContextInfo.contextParentId == null : contextParentId.equals(orderAppConfigurationStateMinResultContextInfo.contextParentId));
  }

  /**
   * Informacje kontekstowe operacji
   **/
  public void setContextPayload(String contextPayload) {
    this.contextPayload = contextPayload;
  }

  @Override
  public int hashCode() {
    // Starts at 17, then for each field multiplies by 31 and adds that field's hash, with null
    // adding 0; if all three fields are null the result is 17*31*31*31 = 506447.
    int hashCode = 17;
    hashCode = (31 * hashCode) + (contextId == null ? 0 : contextId.hashCode());
    hashCode = (31 * hashCode) + (contextPayload == null ? 0 : contextPayload.hashCode());
    hashCode = (31 * hashCode) + (contextParentId == null ? 0 : contextParentId.hashCode());
    return hashCode;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class OrderAppConfigurationStateMinResultContextInfo {\n");
    
    // A null field prints as the text null.
    sb.append("  contextId: ").append(contextId).append("\n");
    sb.append("  contextPayload: ").append(contextPayload).append("\n");
    sb.append("  contextParentId: ").append(contextParentId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
