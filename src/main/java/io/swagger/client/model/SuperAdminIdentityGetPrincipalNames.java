/*
 * Binds a list of IdentityPrincipalIds and a single RequestingCompanyPrincipalId from JSON and
 * skips unknown keys. equals, hashCode and toString are based on both fields.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SuperAdminIdentityGetPrincipalNames {

    /**
     * A null list stands for an absent or null key. An empty list is a separate non-null value and
     * is not equal to null here.
     */
    @JsonProperty("IdentityPrincipalIds")
    private List<String> identityPrincipalIds = null;

    @JsonProperty("RequestingCompanyPrincipalId")
    private String requestingCompanyPrincipalId = null;

    /**
     * The getter returns the stored list itself, so edits made through it change this object's
     * equals and hashCode.
     */
    public List<String> getIdentityPrincipalIds() {
        return identityPrincipalIds;
    }

    public String getRequestingCompanyPrincipalId() {
        return requestingCompanyPrincipalId;
    }

    public void setIdentityPrincipalIds(List<String> value) {
        this.identityPrincipalIds = value;
    }

    public void setRequestingCompanyPrincipalId(String value) {
        this.requestingCompanyPrincipalId = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SuperAdminIdentityGetPrincipalNames superAdminIdentityGetPrincipalNames = (SuperAdminIdentityGetPrincipalNames) o;
        // List equality follows the List contract: same length and equal elements in the same
        // order. So ["a","b"] differs from ["b","a"], and duplicate entries count.
        return (this.identityPrincipalIds == null ? superAdminIdentityGetPrincipalNames.identityPrincipalIds == null : this.identityPrincipalIds.equals(superAdminIdentityGetPrincipalNames.identityPrincipalIds)) &&
                (this.requestingCompanyPrincipalId == null ? superAdminIdentityGetPrincipalNames.requestingCompanyPrincipalId == null : this.requestingCompanyPrincipalId.equals(superAdminIdentityGetPrincipalNames.requestingCompanyPrincipalId));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // The List hashCode contract is also order-sensitive, which keeps it consistent with
        // equals.
        result = 31 * result + (this.identityPrincipalIds == null ? 0 : this.identityPrincipalIds.hashCode());
        result = 31 * result + (this.requestingCompanyPrincipalId == null ? 0 : this.requestingCompanyPrincipalId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SuperAdminIdentityGetPrincipalNames {\n");
        // The list is printed through its own toString.
        sb.append("  identityPrincipalIds: ").append(this.identityPrincipalIds).append("\n");
        sb.append("  requestingCompanyPrincipalId: ").append(this.requestingCompanyPrincipalId).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
