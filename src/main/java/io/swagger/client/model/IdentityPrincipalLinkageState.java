/*
 * Holds two integer codes, a linkage set type and a reason, as a Jackson-bound object; both fields
 * start as null, and equals, hashCode and toString all use both of them.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * JSON keys other than LinkageSetType and Reason are skipped when reading, rather than raising an
 * error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class IdentityPrincipalLinkageState {

    
    @JsonProperty("LinkageSetType")
    private Integer linkageSetType = null;
    
    @JsonProperty("Reason")
    private Integer reason = null;

    public Integer getLinkageSetType() {
        return linkageSetType;
    }

    public Integer getReason() {
        return reason;
    }

    public void setLinkageSetType(Integer linkageSetType) {
        this.linkageSetType = linkageSetType;
    }

    public void setReason(Integer reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IdentityPrincipalLinkageState identityPrincipalLinkageState = (IdentityPrincipalLinkageState) o;
        return Objects.equals(this.linkageSetType, identityPrincipalLinkageState.linkageSetType) &&
                Objects.equals(this.reason, identityPrincipalLinkageState.reason);
    }

    @Override
    public int hashCode() {
        // Example with linkageSetType = 1 and reason null: 31*17+1 = 528, then 31*528+0 = 16368.
        // Equal objects always reach the same value.
        int result = 17;
        result = 31 * result + (linkageSetType == null ? 0 : linkageSetType.hashCode());
        result = 31 * result + (reason == null ? 0 : reason.hashCode());
        return result;
    }


    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class IdentityPrincipalLinkageState {\n");
        
        sb.append("  linkageSetType: ").append(linkageSetType).append("\n");
        sb.append("  reason: ").append(reason).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
