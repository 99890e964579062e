/*
 * Carries one string id that Jackson binds to the JSON key PrincipalId, and compares, hashes and
 * prints instances by that field alone.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

/**
 * SuperAdminIdentityPrincipalGetProfile
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class SuperAdminIdentityPrincipalGetProfile {

  @JsonProperty("PrincipalId")
  private String principalId = null;

  /**
   * Get principalId
   * @return principalId
  **/
  public String getPrincipalId() {
    return principalId;
  }

  public void setPrincipalId(String principalId) {
    this.principalId = principalId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing exact classes means an instance of a subclass is never equal, which keeps equals
    // symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SuperAdminIdentityPrincipalGetProfile superAdminIdentityPrincipalGetProfile = (SuperAdminIdentityPrincipalGetProfile) o;
    // Objects.equals treats two null ids as equal and avoids a NullPointerException when only one
    // side is null.
    return Objects.equals(this.principalId, superAdminIdentityPrincipalGetProfile.principalId);
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With principalId null the result is 31 * 17 + 0 = 527.
    result = 31 * result + (principalId == null ? 0 : principalId.hashCode());
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SuperAdminIdentityPrincipalGetProfile {\n");
    
    sb.append("  principalId: ").append(principalId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
