/*
 * Holds ten values that travel as one JSON object, as a mutable Jackson bean. @JsonProperty binds
 * each private field to a PascalCase JSON name, and values arrive either from Jackson or through
 * the setters. Every field starts as null, so a value that was never set stays distinct from an
 * empty string, zero or false. equals, hashCode and toString walk the same ten fields in the same
 * order, so a new field needs the annotation plus an entry in all three.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped during deserialization rather than raising an error, so input with
 * extra properties still binds to the known fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuperAdminConvertToAppJson {

    /**
     * The wire name is PascalCase and the field is camelCase; only the annotation links them, so
     * renaming the Java field alone leaves the JSON name unchanged.
     */
    @JsonProperty("AppConfigurationId")
    private String appConfigurationId = null;

    /**
     * The markup is kept as one opaque string: nothing here parses or checks it, and toString
     * prints it in full.
     */
    @JsonProperty("Xml")
    private String xml = null;

    @JsonProperty("WorkflowOwningPrincipalId")
    private String workflowOwningPrincipalId = null;

    /**
     * Typed as String, so it maps to a JSON string value; any JSON text inside it stays unparsed
     * at this level.
     */
    @JsonProperty("WorkflowJsonAppSettings")
    private String workflowJsonAppSettings = null;

    @JsonProperty("WorkflowFormulaFieldsJson")
    private String workflowFormulaFieldsJson = null;

    /**
     * A boxed Long lets an absent serial number stay null instead of becoming 0.
     */
    @JsonProperty("WorkflowSerialNumber")
    private Long workflowSerialNumber = null;

    @JsonProperty("AppVersion")
    private String appVersion = null;

    @JsonProperty("WorkflowId")
    private String workflowId = null;

    /**
     * A boxed Boolean has three states: true, false, and null for "not supplied". Callers that
     * unbox the getter result must handle null first.
     */
    @JsonProperty("UseAbbWorkflow")
    private Boolean useAbbWorkflow = null;

    @JsonProperty("DisableElementIdStorage")
    private Boolean disableElementIdStorage = null;

    public String getAppConfigurationId() {
        return appConfigurationId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Boolean getDisableElementIdStorage() {
        return disableElementIdStorage;
    }

    public Boolean getUseAbbWorkflow() {
        return useAbbWorkflow;
    }

    public String getWorkflowFormulaFieldsJson() {
        return workflowFormulaFieldsJson;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass() instead of instanceof means a subclass instance never equals an
        // instance of this class, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        SuperAdminConvertToAppJson superAdminConvertToAppJson = (SuperAdminConvertToAppJson) o;
        // A field pair matches when both values are null or when this side's equals returns true,
        // and the && chain stops at the first mismatch. For example, two objects that differ only
        // in appVersion ("1" against null) fail at the appVersion term.
        return (this.appConfigurationId == null ? superAdminConvertToAppJson.appConfigurationId == null : this.appConfigurationId.equals(superAdminConvertToAppJson.appConfigurationId)) &&
                (this.xml == null ? superAdminConvertToAppJson.xml == null : this.xml.equals(superAdminConvertToAppJson.xml)) &&
                (this.workflowOwningPrincipalId == null ? superAdminConvertToAppJson.workflowOwningPrincipalId == null : this.workflowOwningPrincipalId.equals(superAdminConvertToAppJson.workflowOwningPrincipalId)) &&
                (this.workflowJsonAppSettings == null ? superAdminConvertToAppJson.workflowJsonAppSettings == null : this.workflowJsonAppSettings.equals(superAdminConvertToAppJson.workflowJsonAppSettings)) &&
                (this.workflowFormulaFieldsJson == null ? superAdminConvertToAppJson.workflowFormulaFieldsJson == null : this.workflowFormulaFieldsJson.equals(superAdminConvertToAppJson.workflowFormulaFieldsJson)) &&
                (this.workflowSerialNumber == null ? superAdminConvertToAppJson.workflowSerialNumber == null : this.workflowSerialNumber.equals(superAdminConvertToAppJson.workflowSerialNumber)) &&
                (this.appVersion == null ? superAdminConvertToAppJson.appVersion == null : this.appVersion.equals(superAdminConvertToAppJson.appVersion)) &&
                (this.workflowId == null ? superAdminConvertToAppJson.workflowId == null : this.workflowId.equals(superAdminConvertToAppJson.workflowId)) &&
                (this.useAbbWorkflow == null ? superAdminConvertToAppJson.useAbbWorkflow == null : this.useAbbWorkflow.equals(superAdminConvertToAppJson.useAbbWorkflow)) &&
                (this.disableElementIdStorage == null ? superAdminConvertToAppJson.disableElementIdStorage == null : this.disableElementIdStorage.equals(superAdminConvertToAppJson.disableElementIdStorage));
    }

    public String getWorkflowId() {
        return workflowId;
    }

    public String getWorkflowJsonAppSettings() {
        return workflowJsonAppSettings;
    }

    public String getWorkflowOwningPrincipalId() {
        return workflowOwningPrincipalId;
    }

    @Override
    public int hashCode() {
        // Seed 17 and multiplier 31 fold the fields in declaration order, with null counting as 0,
        // so objects that are equal under equals hash the same; int overflow simply wraps.
        // Example: with only xml set to a string of hash h, the value is 527 after the first field
        // and 16337+h after xml, then it is multiplied by 31 eight more times.
        int result = 17;
        result = 31 * result + (this.appConfigurationId == null ? 0 : this.appConfigurationId.hashCode());
        result = 31 * result + (this.xml == null ? 0 : this.xml.hashCode());
        result = 31 * result + (this.workflowOwningPrincipalId == null ? 0 : this.workflowOwningPrincipalId.hashCode());
        result = 31 * result + (this.workflowJsonAppSettings == null ? 0 : this.workflowJsonAppSettings.hashCode());
        result = 31 * result + (this.workflowFormulaFieldsJson == null ? 0 : this.workflowFormulaFieldsJson.hashCode());
        result = 31 * result + (this.workflowSerialNumber == null ? 0 : this.workflowSerialNumber.hashCode());
        result = 31 * result + (this.appVersion == null ? 0 : this.appVersion.hashCode());
        result = 31 * result + (this.workflowId == null ? 0 : this.workflowId.hashCode());
        result = 31 * result + (this.useAbbWorkflow == null ? 0 : this.useAbbWorkflow.hashCode());
        result = 31 * result + (this.disableElementIdStorage == null ? 0 : this.disableElementIdStorage.hashCode());
        return result;
    }

    public Long getWorkflowSerialNumber() {
        return workflowSerialNumber;
    }

    public String getXml() {
        return xml;
    }

    /**
     * The setters assign directly with no validation, and passing null clears a field back to its
     * unset state.
     */
    public void setAppConfigurationId(String value) {
        this.appConfigurationId = value;
    }

    public void setAppVersion(String value) {
        this.appVersion = value;
    }

    public void setDisableElementIdStorage(Boolean value) {
        this.disableElementIdStorage = value;
    }

    public void setUseAbbWorkflow(Boolean value) {
        this.useAbbWorkflow = value;
    }

    public void setWorkflowFormulaFieldsJson(String value) {
        this.workflowFormulaFieldsJson = value;
    }

    public void setWorkflowId(String value) {
        this.workflowId = value;
    }

    public void setWorkflowJsonAppSettings(String value) {
        this.workflowJsonAppSettings = value;
    }

    public void setWorkflowOwningPrincipalId(String value) {
        this.workflowOwningPrincipalId = value;
    }

    public void setWorkflowSerialNumber(Long value) {
        this.workflowSerialNumber = value;
    }

    public void setXml(String value) {
        this.xml = value;
    }

    @Override
    public String toString() {
        // Each field goes on its own indented line. StringBuilder.append writes a null as the text
        // "null", so unset fields are shown rather than omitted.
        StringBuilder sb = new StringBuilder();
        sb.append("class SuperAdminConvertToAppJson {\n");
        sb.append("  appConfigurationId: ").append(this.appConfigurationId).append("\n");
        sb.append("  xml: ").append(this.xml).append("\n");
        sb.append("  workflowOwningPrincipalId: ").append(this.workflowOwningPrincipalId).append("\n");
        sb.append("  workflowJsonAppSettings: ").append(this.workflowJsonAppSettings).append("\n");
        sb.append("  workflowFormulaFieldsJson: ").append(this.workflowFormulaFieldsJson).append("\n");
        sb.append("  workflowSerialNumber: ").append(this.workflowSerialNumber).append("\n");
        sb.append("  appVersion: ").append(this.appVersion).append("\n");
        sb.append("  workflowId: ").append(this.workflowId).append("\n");
        sb.append("  useAbbWorkflow: ").append(this.useAbbWorkflow).append("\n");
        sb.append("  disableElementIdStorage: ").append(this.disableElementIdStorage).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
