/*
 * Binds PrincipalId and GroupName from a JSON object to two nullable strings and skips other keys.
 * equals, hashCode and toString take the fields in declaration order, PrincipalId first, even
 * though the accessors list GroupName first.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SuperAdminIdentityGetPrincipalGroupMembers {

    @JsonProperty("PrincipalId")
    private String principalId = null;

    @JsonProperty("GroupName")
    private String groupName = null;

    public String getGroupName() {
        return groupName;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public void setGroupName(String value) {
        this.groupName = value;
    }

    public void setPrincipalId(String value) {
        this.principalId = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SuperAdminIdentityGetPrincipalGroupMembers superAdminIdentityGetPrincipalGroupMembers = (SuperAdminIdentityGetPrincipalGroupMembers) o;
        // String comparison is exact and case-sensitive, so group names that differ only in letter
        // case are not equal.
        return (this.principalId == null ? superAdminIdentityGetPrincipalGroupMembers.principalId == null : this.principalId.equals(superAdminIdentityGetPrincipalGroupMembers.principalId)) &&
                (this.groupName == null ? superAdminIdentityGetPrincipalGroupMembers.groupName == null : this.groupName.equals(superAdminIdentityGetPrincipalGroupMembers.groupName));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Field order affects the result: PrincipalId is multiplied by 31 once more than
        // GroupName, so swapping the two values between the fields usually changes the hash.
        result = 31 * result + (this.principalId == null ? 0 : this.principalId.hashCode());
        result = 31 * result + (this.groupName == null ? 0 : this.groupName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SuperAdminIdentityGetPrincipalGroupMembers {\n");
        sb.append("  principalId: ").append(this.principalId).append("\n");
        sb.append("  groupName: ").append(this.groupName).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
