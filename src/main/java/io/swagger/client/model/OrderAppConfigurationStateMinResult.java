package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

/**
 * <b>Minimalna reprezentacja stanu konfiguracji aplikacji obsługi zlecenia</b>  
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderAppConfigurationStateMinResult   {
  
  
  @JsonProperty("ElementId")
  private String elementId = null;

  
  @JsonProperty("JsonStatePayload")
  private String jsonStatePayload = null;

  
  @JsonProperty("ElementType")
  private Integer elementType = null;

  
  /**
   * Dates go through JsonUtil.MultiDateDeserializer rather than the default Jackson date handling,
   * so any date text format it accepts is decided there; all three date fields share it.
   */
  @JsonProperty("ClientCreationDate")
  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  private Date clientCreationDate = null;

  
  @JsonProperty("CreationDate")
  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  private Date creationDate = null;

  
  @JsonProperty("ModificationDate")
  @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
  private Date modificationDate = null;

  
  /**
   * Context is a nested object compared and hashed by its own equals and hashCode, so those must
   * stay consistent with each other for this class's equality to hold.
   */
  @JsonProperty("Context")
  private OrderAppConfigurationStateMinResultContextInfo context = null;

  /**
   * Data utworzenia elementu po stronie urządzenia data+czas utworzenia elementu na urządzeniu
   * @return clientCreationDate
   **/
  public Date getClientCreationDate() {
    return clientCreationDate;
  }

  /**
   * Get context
   * @return context
   **/
  public OrderAppConfigurationStateMinResultContextInfo getContext() {
    return context;
  }

  /**
   * Data utworzenia elementu po stronie serwera data+czas utworzenia przekazywanego elementu na serwerze
   * @return creationDate
   **/
  public Date getCreationDate() {
    return creationDate;
  }

  /**
   * Id elementu
   * @return elementId
   **/
  public String getElementId() {
    return elementId;
  }

  /**
   * Typ elementu konfiguracji aplikacji obsługi zlecenia
   * @return elementType
   **/
  public Integer getElementType() {
    return elementType;
  }

  /**
   * Two results are equal only when every one of the seven fields matches, with null equal only to
   * null; getClass() rather than instanceof means a subclass instance is never equal to this
   * class.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    // Returning false on null or a different runtime class keeps the cast below from throwing.
    if (o == null || getClass() != o.getClass())
      return false;
    OrderAppConfigurationStateMinResult orderAppConfigurationStateMinResult = (OrderAppConfigurationStateMinResult) o;
    // Each field is null-checked before calling equals on it, so fields left unset by the JSON do
    // not cause a NullPointerException.
    return (elementId == null ? orderAppConfigurationStateMinResult.elementId == null : elementId.equals(orderAppConfigurationStateMinResult.elementId)) &&
        (jsonStatePayload == null ? orderAppConfigurationStateMinResult.jsonStatePayload == null : jsonStatePayload.equals(orderAppConfigurationStateMinResult.jsonStatePayload)) &&
        (elementType == null ? orderAppConfigurationStateMinResult.elementType == null : elementType.equals(orderAppConfigurationStateMinResult.elementType)) &&
        (clientCreationDate == null ? orderAppConfigurationStateMinResult.clientCreationDate == null : clientCreationDate.equals(orderAppConfigurationStateMinResult.clientCreationDate)) &&
        (creationDate == null ? orderAppConfigurationStateMinResult.creationDate == null : creationDate.equals(orderAppConfigurationStateMinResult.creationDate)) &&
        (modificationDate == null ? orderAppConfigurationStateMinResult.modificationDate == null : modificationDate.equals(orderAppConfigurationStateMinResult.modificationDate)) &&
        (context == null ? orderAppConfigurationStateMinResult.context == null : context.equals(orderAppConfigurationStateMinResult.context));
  }

  /**
   * Payload zawierający dane związane ze stanem
   * @return jsonStatePayload
   **/
  public String getJsonStatePayload() {
    return jsonStatePayload;
  }

  /**
   * Data modyfikacji elementu po stronie serwera data+czas modyfikacji elementu na serwerze
   * @return modificationDate
   **/
  public Date getModificationDate() {
    return modificationDate;
  }

  /**
   * Data utworzenia elementu po stronie urządzenia data+czas utworzenia elementu na urządzeniu
   **/
  public void setClientCreationDate(Date clientCreationDate) {
    this.clientCreationDate = clientCreationDate;
  }

  /**
   * Hashes the same seven fields, in the same order, that equals compares; a field added to one
   * method must be added to the other or equal objects could hash differently.
   */
  @Override
  public int hashCode() {
    // Starts at 17 and folds in each field as 31 * previous + fieldHash, with a null field adding
    // 0; int overflow simply wraps, which is harmless for a hash.
    int hashCode = 17;
    hashCode = (31 * hashCode) + (elementId == null ? 0 : elementId.hashCode());
    hashCode = (31 * hashCode) + (jsonStatePayload == null ? 0 : jsonStatePayload.hashCode());
    hashCode = (31 * hashCode) + (elementType == null ? 0 : elementType.hashCode());
    hashCode = (31 * hashCode) + (clientCreationDate == null ? 0 : clientCreationDate.hashCode());
    hashCode = (31 * hashCode) + (creationDate == null ? 0 : creationDate.hashCode());
    hashCode = (31 * hashCode) + (modificationDate == null ? 0 : modificationDate.hashCode());
    hashCode = (31 * hashCode) + (context == null ? 0 : context.hashCode());
    return hashCode;
  }

  /**
   * Set context
   **/
  public void setContext(OrderAppConfigurationStateMinResultContextInfo context) {
    this.context = context;
  }

  /**
   * Data utworzenia elementu po stronie serwera data+czas utworzenia przekazywanego elementu na serwerze
   **/
  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }

  /**
   * Id elementu
   **/
  public void setElementId(String elementId) {
    this.elementId = elementId;
  }

  /**
   * Typ elementu konfiguracji aplikacji obsługi zlecenia
   **/
  public void setElementType(Integer elementType) {
    this.elementType = elementType;
  }

  /**
   * Payload zawierający dane związane ze stanem
   **/
  public void setJsonStatePayload(String jsonStatePayload) {
    this.jsonStatePayload = jsonStatePayload;
  }

  /**
   * Data modyfikacji elementu po stronie serwera data+czas modyfikacji elementu na serwerze
   **/
  public void setModificationDate(Date modificationDate) {
    this.modificationDate = modificationDate;
  }


  /**
   * The output includes jsonStatePayload as-is, so a large payload makes the text equally large;
   * null fields print as "null".
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class OrderAppConfigurationStateMinResult {\n");
    
    sb.append("  elementId: ").append(elementId).append("\n");
    sb.append("  jsonStatePayload: ").append(jsonStatePayload).append("\n");
    sb.append("  elementType: ").append(elementType).append("\n");
    sb.append("  clientCreationDate: ").append(clientCreationDate).append("\n");
    sb.append("  creationDate: ").append(creationDate).append("\n");
    sb.append("  modificationDate: ").append(modificationDate).append("\n");
    sb.append("  context: ").append(context).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
