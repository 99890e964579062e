/*
 * Wraps one nullable IdentityPrincipalId, bound from the JSON key of the same name with unknown
 * keys skipped. equals, hashCode and toString are all based on that single value.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SuperAdminHookReportGetReportDefinition {

    @JsonProperty("IdentityPrincipalId")
    private String identityPrincipalId = null;

    public String getIdentityPrincipalId() {
        return identityPrincipalId;
    }

    public void setIdentityPrincipalId(String value) {
        this.identityPrincipalId = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SuperAdminHookReportGetReportDefinition superAdminHookReportGetReportDefinition = (SuperAdminHookReportGetReportDefinition) o;
        // Two instances are equal exactly when both ids are null or both are equal strings.
        return (this.identityPrincipalId == null ? superAdminHookReportGetReportDefinition.identityPrincipalId == null : this.identityPrincipalId.equals(superAdminHookReportGetReportDefinition.identityPrincipalId));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Example: a null id gives 31*17+0 = 527, and a set id gives 527 plus the string's hash.
        result = 31 * result + (this.identityPrincipalId == null ? 0 : this.identityPrincipalId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SuperAdminHookReportGetReportDefinition {\n");
        sb.append("  identityPrincipalId: ").append(this.identityPrincipalId).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
