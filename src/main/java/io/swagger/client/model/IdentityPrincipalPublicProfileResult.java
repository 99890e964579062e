/*
 * Holds only a principal identifier, read from the PrincipalId JSON key; equality, hashing and
 * printing all rest on that single field.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalPublicProfileResult {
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
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityPrincipalPublicProfileResult identityPrincipalPublicProfileResult = (IdentityPrincipalPublicProfileResult) o;
    // Reached only for an object of exactly this class; two instances match when their principalId
    // strings are equal or both null.
    return Objects.equals(this.principalId, identityPrincipalPublicProfileResult.principalId);
  }

  @Override
  public int hashCode() {
    // A null principalId hashes to 0, so the result is then 31 * 17 = 527; otherwise it is 527
    // plus the string's hash.
    return 31 * 17 + Objects.hashCode(principalId);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalPublicProfileResult {\n");
    
    sb.append("  principalId: ").append(principalId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
