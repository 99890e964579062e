/*
 * Binds a JSON object with IdentityPrincipalId and TransportOrderId to two nullable strings and
 * skips any other keys. equals and hashCode give it value semantics over both fields, taken in the
 * same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SuperAdminHookEventGenerateBusinessProofOfDelivery {

    @JsonProperty("IdentityPrincipalId")
    private String identityPrincipalId = null;

    @JsonProperty("TransportOrderId")
    private String transportOrderId = null;

    public String getIdentityPrincipalId() {
        return identityPrincipalId;
    }

    public String getTransportOrderId() {
        return transportOrderId;
    }

    public void setIdentityPrincipalId(String value) {
        this.identityPrincipalId = value;
    }

    public void setTransportOrderId(String value) {
        this.transportOrderId = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SuperAdminHookEventGenerateBusinessProofOfDelivery superAdminHookEventGenerateBusinessProofOfDelivery = (SuperAdminHookEventGenerateBusinessProofOfDelivery) o;
        // Both ids must match, and a null value is equal only to another null.
        return (this.identityPrincipalId == null ? superAdminHookEventGenerateBusinessProofOfDelivery.identityPrincipalId == null : this.identityPrincipalId.equals(superAdminHookEventGenerateBusinessProofOfDelivery.identityPrincipalId)) &&
                (this.transportOrderId == null ? superAdminHookEventGenerateBusinessProofOfDelivery.transportOrderId == null : this.transportOrderId.equals(superAdminHookEventGenerateBusinessProofOfDelivery.transportOrderId));
    }

    @Override
    public int hashCode() {
        // Example: with both fields null the result is 31*(31*17) = 16337. A set field adds its
        // string hash at its own step, before the next multiply by 31.
        int result = 17;
        result = 31 * result + (this.identityPrincipalId == null ? 0 : this.identityPrincipalId.hashCode());
        result = 31 * result + (this.transportOrderId == null ? 0 : this.transportOrderId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Both ids are printed on indented lines, and unset ones appear as null.
        sb.append("class SuperAdminHookEventGenerateBusinessProofOfDelivery {\n");
        sb.append("  identityPrincipalId: ").append(this.identityPrincipalId).append("\n");
        sb.append("  transportOrderId: ").append(this.transportOrderId).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
