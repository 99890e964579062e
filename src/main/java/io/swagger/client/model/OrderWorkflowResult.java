/*
 * Carries one workflow record between JSON and Java: Jackson fills the nineteen fields from
 * PascalCase keys, skips keys it does not know, and writes the same keys back out. Every field
 * starts as null and stays null when its key is missing, so callers must treat each getter's
 * result as optional. The setters and getters do no checking or conversion, the two date fields
 * are the only ones with a custom reader, and equals, hashCode and toString all walk the full
 * field list in one fixed order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

/** Container class for Orders Workflows. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderWorkflowResult {
  /**
   * Only one of nineteen fields that equals compares; two results sharing a WorkflowId but
   * differing in any other field are not equal.
   */
  @JsonProperty("WorkflowId")
  private String workflowId = null;

  @JsonProperty("Name")
  private String name = null;

  /**
   * Schema and sample data arrive as plain strings; no XML parsing or validation happens in this
   * class, so malformed XML is stored as given.
   */
  @JsonProperty("XmlSchema")
  private String xmlSchema = null;

  @JsonProperty("XmlSampleData")
  private String xmlSampleData = null;

  /**
   * The settings fields hold their content as text rather than nested objects, so a caller must
   * parse each one itself before reading individual settings.
   */
  @JsonProperty("JsonAppSettings")
  private String jsonAppSettings = null;

  /**
   * A separate key from JsonAppSettings above; the two are stored, compared and hashed
   * independently.
   */
  @JsonProperty("JsonAbbSettings")
  private String jsonAbbSettings = null;

  @JsonProperty("JsonWebSettings")
  private String jsonWebSettings = null;

  @JsonProperty("JsonPortalSettings")
  private String jsonPortalSettings = null;

  /**
   * A boxed Long, so a missing JsonWorkflowVersion key yields null rather than 0, and unboxing it
   * without a check throws NullPointerException.
   */
  @JsonProperty("JsonWorkflowVersion")
  private Long jsonWorkflowVersion = null;

  @JsonProperty("FormulaFields")
  private String formulaFields = null;

  @JsonProperty("XPropertyFields")
  private String xPropertyFields = null;

  /**
   * The Boolean flags are three-state: true, false, or null when the key was absent; assigning a
   * getter's result to a primitive boolean throws on null.
   */
  @JsonProperty("IsActive")
  private Boolean isActive = null;

  @JsonProperty("IsValid")
  private Boolean isValid = null;

  /**
   * Type and XmlSchemaType are stored exactly as received; nothing here restricts them to a known
   * set or range.
   */
  @JsonProperty("Type")
  private Integer type = null;

  @JsonProperty("XmlSchemaType")
  private Integer xmlSchemaType = null;

  @JsonProperty("IsDefaultWorkflow")
  private Boolean isDefaultWorkflow = null;

  /**
   * The deserializer named here applies only when reading JSON; the annotation does not change how
   * the date is written out.
   */
  @JsonProperty("CreationDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date creationDate = null;

  @JsonProperty("ModificationDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date modificationDate = null;

  /**
   * Boxed like the version field, so null stands for an absent SerialNumber.
   */
  @JsonProperty("SerialNumber")
  private Long serialNumber = null;

  /**
   * Set jsonPortalSettings.
   *
   * @param jsonPortalSettings jsonPortalSettings
   */
  public void setJsonPortalSettings(String jsonPortalSettings) {
    // Setters accept null and do no checks, so any value, including one inconsistent with the
    // other fields, is stored as passed.
    this.jsonPortalSettings = jsonPortalSettings;
  }

  /**
   * Set jsonWebSettings.
   *
   * @param jsonWebSettings jsonWebSettings
   */
  public void setJsonWebSettings(String jsonWebSettings) {
    this.jsonWebSettings = jsonWebSettings;
  }

  /**
   * Set jsonWorkflowVersion.
   *
   * @param jsonWorkflowVersion jsonWorkflowVersion
   */
  public void setJsonWorkflowVersion(Long jsonWorkflowVersion) {
    this.jsonWorkflowVersion = jsonWorkflowVersion;
  }

  /**
   * Set modificationDate.
   *
   * @param modificationDate modificationDate
   */
  public void setModificationDate(Date modificationDate) {
    // Stores the caller's Date reference itself, so calling setTime on that Date later changes
    // this object's equals and hashCode results; mutating it while the object sits in a hash-based
    // collection can make it unfindable there.
    this.modificationDate = modificationDate;
  }

  /**
   * Set name.
   *
   * @param name name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Set serialNumber.
   *
   * @param serialNumber serialNumber
   */
  public void setSerialNumber(Long serialNumber) {
    this.serialNumber = serialNumber;
  }

  /**
   * Set type.
   *
   * @param type type
   */
  public void setType(Integer type) {
    this.type = type;
  }

  /**
   * Set workflowId.
   *
   * @param workflowId workflowId
   */
  public void setWorkflowId(String workflowId) {
    this.workflowId = workflowId;
  }

  /**
   * Set xPropertyFields.
   *
   * @param xPropertyFields xPropertyFields
   */
  public void setXPropertyFields(String xPropertyFields) {
    this.xPropertyFields = xPropertyFields;
  }

  /**
   * Set xmlSampleData.
   *
   * @param xmlSampleData xmlSampleData
   */
  public void setXmlSampleData(String xmlSampleData) {
    this.xmlSampleData = xmlSampleData;
  }

  /**
   * Set xmlSchema.
   *
   * @param xmlSchema xmlSchema
   */
  public void setXmlSchema(String xmlSchema) {
    this.xmlSchema = xmlSchema;
  }

  /**
   * Set xmlSchemaType.
   *
   * @param xmlSchemaType xmlSchemaType
   */
  public void setXmlSchemaType(Integer xmlSchemaType) {
    this.xmlSchemaType = xmlSchemaType;
  }

  /**
   * Get creationDate.
   *
   * @return creationDate
   */
  public Date getCreationDate() {
    // Returns the stored Date reference, not a copy, so changing it through the result alters this
    // object directly.
    return creationDate;
  }

  /**
   * Get formulaFields.
   *
   * @return formulaFields
   */
  public String getFormulaFields() {
    return formulaFields;
  }

  /**
   * Get isActive.
   *
   * @return isActive
   */
  public Boolean getIsActive() {
    return isActive;
  }

  /**
   * Get isDefaultWorkflow.
   *
   * @return isDefaultWorkflow
   */
  public Boolean getIsDefaultWorkflow() {
    return isDefaultWorkflow;
  }

  /**
   * Get isValid.
   *
   * @return isValid
   */
  public Boolean getIsValid() {
    return isValid;
  }

  /**
   * Two results are equal only when they have the exact same runtime class, so a subclass instance
   * never matches, and all nineteen fields agree through Objects.equals, where two nulls count as
   * equal and dates compare by their millisecond value.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OrderWorkflowResult orderWorkflowResult = (OrderWorkflowResult) o;
    // A field added to hashCode but not here would let equal objects hash differently, so the
    // field lists in both methods must stay in step.
    return Objects.equals(this.workflowId, orderWorkflowResult.workflowId)
        && Objects.equals(this.name, orderWorkflowResult.name)
        && Objects.equals(this.xmlSchema, orderWorkflowResult.xmlSchema)
        && Objects.equals(this.xmlSampleData, orderWorkflowResult.xmlSampleData)
        && Objects.equals(this.jsonAppSettings, orderWorkflowResult.jsonAppSettings)
        && Objects.equals(this.jsonAbbSettings, orderWorkflowResult.jsonAbbSettings)
        && Objects.equals(this.jsonWebSettings, orderWorkflowResult.jsonWebSettings)
        && Objects.equals(this.jsonPortalSettings, orderWorkflowResult.jsonPortalSettings)
        && Objects.equals(this.jsonWorkflowVersion, orderWorkflowResult.jsonWorkflowVersion)
        && Objects.equals(this.formulaFields, orderWorkflowResult.formulaFields)
        && Objects.equals(this.xPropertyFields, orderWorkflowResult.xPropertyFields)
        && Objects.equals(this.isActive, orderWorkflowResult.isActive)
        && Objects.equals(this.isValid, orderWorkflowResult.isValid)
        && Objects.equals(this.type, orderWorkflowResult.type)
        && Objects.equals(this.xmlSchemaType, orderWorkflowResult.xmlSchemaType)
        && Objects.equals(this.isDefaultWorkflow, orderWorkflowResult.isDefaultWorkflow)
        && Objects.equals(this.creationDate, orderWorkflowResult.creationDate)
        && Objects.equals(this.modificationDate, orderWorkflowResult.modificationDate)
        && Objects.equals(this.serialNumber, orderWorkflowResult.serialNumber);
  }

  /**
   * Get jsonAbbSettings.
   *
   * @return jsonAbbSettings
   */
  public String getJsonAbbSettings() {
    return jsonAbbSettings;
  }

  /**
   * Get jsonAppSettings.
   *
   * @return jsonAppSettings
   */
  public String getJsonAppSettings() {
    return jsonAppSettings;
  }

  /**
   * Get jsonPortalSettings.
   *
   * @return jsonPortalSettings
   */
  public String getJsonPortalSettings() {
    return jsonPortalSettings;
  }

  /**
   * Folds the same nineteen fields in the same order as equals, so equal objects always get equal
   * hashes. Each step multiplies the running total by 31 and adds the field's hash, with null
   * adding 0, and int overflow simply wraps. Because position sets the multiplier, swapping the
   * values of name and xmlSchema generally changes the result. With every field null the result is
   * 17 times 31 to the nineteenth power, wrapped to an int.
   */
  @Override
  public int hashCode() {
    // The nonzero seed keeps an object with every field null from hashing to 0.
    int result = 17;
    result = 31 * result + Objects.hashCode(workflowId);
    result = 31 * result + Objects.hashCode(name);
    result = 31 * result + Objects.hashCode(xmlSchema);
    result = 31 * result + Objects.hashCode(xmlSampleData);
    result = 31 * result + Objects.hashCode(jsonAppSettings);
    result = 31 * result + Objects.hashCode(jsonAbbSettings);
    result = 31 * result + Objects.hashCode(jsonWebSettings);
    result = 31 * result + Objects.hashCode(jsonPortalSettings);
    result = 31 * result + Objects.hashCode(jsonWorkflowVersion);
    result = 31 * result + Objects.hashCode(formulaFields);
    result = 31 * result + Objects.hashCode(xPropertyFields);
    result = 31 * result + Objects.hashCode(isActive);
    result = 31 * result + Objects.hashCode(isValid);
    result = 31 * result + Objects.hashCode(type);
    result = 31 * result + Objects.hashCode(xmlSchemaType);
    result = 31 * result + Objects.hashCode(isDefaultWorkflow);
    result = 31 * result + Objects.hashCode(creationDate);
    result = 31 * result + Objects.hashCode(modificationDate);
    result = 31 * result + Objects.hashCode(serialNumber);
    return result;
  }

  /**
   * Get jsonWebSettings.
   *
   * @return jsonWebSettings
   */
  public String getJsonWebSettings() {
    return jsonWebSettings;
  }

  /**
   * Get jsonWorkflowVersion.
   *
   * @return jsonWorkflowVersion
   */
  public Long getJsonWorkflowVersion() {
    return jsonWorkflowVersion;
  }

  /**
   * Get modificationDate.
   *
   * @return modificationDate
   */
  public Date getModificationDate() {
    return modificationDate;
  }

  /**
   * Get name.
   *
   * @return name
   */
  public String getName() {
    return name;
  }

  /**
   * Get serialNumber.
   *
   * @return serialNumber
   */
  public Long getSerialNumber() {
    return serialNumber;
  }

  /**
   * Get type.
   *
   * @return type
   */
  public Integer getType() {
    return type;
  }

  /**
   * Get workflowId.
   *
   * @return workflowId
   */
  public String getWorkflowId() {
    return workflowId;
  }

  /**
   * Get xPropertyFields.
   *
   * @return xPropertyFields
   */
  public String getXPropertyFields() {
    return xPropertyFields;
  }

  /**
   * Get xmlSampleData.
   *
   * @return xmlSampleData
   */
  public String getXmlSampleData() {
    return xmlSampleData;
  }

  /**
   * Get xmlSchema.
   *
   * @return xmlSchema
   */
  public String getXmlSchema() {
    return xmlSchema;
  }

  /**
   * Get xmlSchemaType.
   *
   * @return xmlSchemaType
   */
  public Integer getXmlSchemaType() {
    return xmlSchemaType;
  }

  /**
   * Set creationDate.
   *
   * @param creationDate creationDate
   */
  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }

  /**
   * Builds a multi-line dump with one "field: value" line per field in the same order as equals.
   * Null fields print as the word null, dates print through Date.toString in the JVM's default
   * time zone, and the schema, sample data and settings text are printed whole, so the output can
   * be very large.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OrderWorkflowResult {\n");

    sb.append("  workflowId: ").append(workflowId).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  xmlSchema: ").append(xmlSchema).append("\n");
    sb.append("  xmlSampleData: ").append(xmlSampleData).append("\n");
    sb.append("  jsonAppSettings: ").append(jsonAppSettings).append("\n");
    sb.append("  jsonAbbSettings: ").append(jsonAbbSettings).append("\n");
    sb.append("  jsonWebSettings: ").append(jsonWebSettings).append("\n");
    sb.append("  jsonPortalSettings: ").append(jsonPortalSettings).append("\n");
    sb.append("  jsonWorkflowVersion: ").append(jsonWorkflowVersion).append("\n");
    sb.append("  formulaFields: ").append(formulaFields).append("\n");
    sb.append("  xPropertyFields: ").append(xPropertyFields).append("\n");
    sb.append("  isActive: ").append(isActive).append("\n");
    sb.append("  isValid: ").append(isValid).append("\n");
    sb.append("  type: ").append(type).append("\n");
    sb.append("  xmlSchemaType: ").append(xmlSchemaType).append("\n");
    sb.append("  isDefaultWorkflow: ").append(isDefaultWorkflow).append("\n");
    sb.append("  creationDate: ").append(creationDate).append("\n");
    sb.append("  modificationDate: ").append(modificationDate).append("\n");
    sb.append("  serialNumber: ").append(serialNumber).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

  /**
   * Set formulaFields.
   *
   * @param formulaFields formulaFields
   */
  public void setFormulaFields(String formulaFields) {
    this.formulaFields = formulaFields;
  }

  /**
   * Set isActive.
   *
   * @param isActive isActive
   */
  public void setIsActive(Boolean isActive) {
    this.isActive = isActive;
  }

  /**
   * Set isDefaultWorkflow.
   *
   * @param isDefaultWorkflow isDefaultWorkflow
   */
  public void setIsDefaultWorkflow(Boolean isDefaultWorkflow) {
    this.isDefaultWorkflow = isDefaultWorkflow;
  }

  /**
   * Set isValid.
   *
   * @param isValid isValid
   */
  public void setIsValid(Boolean isValid) {
    this.isValid = isValid;
  }

  /**
   * Set jsonAbbSettings.
   *
   * @param jsonAbbSettings jsonAbbSettings
   */
  public void setJsonAbbSettings(String jsonAbbSettings) {
    this.jsonAbbSettings = jsonAbbSettings;
  }

  /**
   * Set jsonAppSettings.
   *
   * @param jsonAppSettings jsonAppSettings
   */
  public void setJsonAppSettings(String jsonAppSettings) {
    this.jsonAppSettings = jsonAppSettings;
  }
}
