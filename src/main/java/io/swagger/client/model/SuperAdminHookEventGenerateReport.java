/*
 * Binds IdentityPrincipalId, ReportKey and ParameterValues from JSON and skips unknown keys.
 * ParameterValues maps names to untyped values, which Jackson fills with its default types for the
 * JSON content, such as maps, lists, strings and numbers. equals, hashCode and toString all cover
 * the three fields in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SuperAdminHookEventGenerateReport {

    @JsonProperty("IdentityPrincipalId")
    private String identityPrincipalId = null;

    @JsonProperty("ReportKey")
    private String reportKey = null;

    @JsonProperty("ParameterValues")
    private Map<String, Object> parameterValues = null;

    public String getIdentityPrincipalId() {
        return identityPrincipalId;
    }

    /**
     * The getter returns the stored map itself, not a copy, so changes made through it alter this
     * object's equals and hashCode.
     */
    public Map<String, Object> getParameterValues() {
        return parameterValues;
    }

    public String getReportKey() {
        return reportKey;
    }

    public void setIdentityPrincipalId(String value) {
        this.identityPrincipalId = value;
    }

    /**
     * The setter keeps the caller's map reference, so later changes to that map show up here as
     * well.
     */
    public void setParameterValues(Map<String, Object> value) {
        this.parameterValues = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SuperAdminHookEventGenerateReport superAdminHookEventGenerateReport = (SuperAdminHookEventGenerateReport) o;
        // Map equality follows the Map contract: both maps must hold the same key-value pairs,
        // regardless of iteration order, and nested values are compared with their own equals.
        return (this.identityPrincipalId == null ? superAdminHookEventGenerateReport.identityPrincipalId == null : this.identityPrincipalId.equals(superAdminHookEventGenerateReport.identityPrincipalId)) &&
                (this.reportKey == null ? superAdminHookEventGenerateReport.reportKey == null : this.reportKey.equals(superAdminHookEventGenerateReport.reportKey)) &&
                (this.parameterValues == null ? superAdminHookEventGenerateReport.parameterValues == null : this.parameterValues.equals(superAdminHookEventGenerateReport.parameterValues));
    }

    public void setReportKey(String value) {
        this.reportKey = value;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (this.identityPrincipalId == null ? 0 : this.identityPrincipalId.hashCode());
        result = 31 * result + (this.reportKey == null ? 0 : this.reportKey.hashCode());
        result = 31 * result + (this.parameterValues == null ? 0 : this.parameterValues.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SuperAdminHookEventGenerateReport {\n");
        sb.append("  identityPrincipalId: ").append(this.identityPrincipalId).append("\n");
        sb.append("  reportKey: ").append(this.reportKey).append("\n");
        // The map is printed through its own toString.
        sb.append("  parameterValues: ").append(this.parameterValues).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
