/*
 * Carries one string id that Jackson binds to the JSON key IdentityPrincipalId, and equals,
 * hashCode and toString all depend on that one field.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

/**
 * SuperAdminIdentityPrincipalGetAppVersion
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class SuperAdminIdentityPrincipalGetAppVersion {

  /**
   * Stays null when the key is absent, and JSON keys this class does not declare are skipped
   * rather than failing deserialization.
   */
  @JsonProperty("IdentityPrincipalId")
  private String identityPrincipalId = null;

  /**
   * Get identityPrincipalId
   * @return identityPrincipalId
  **/
  public String getIdentityPrincipalId() {
    return identityPrincipalId;
  }

  public void setIdentityPrincipalId(String identityPrincipalId) {
    this.identityPrincipalId = identityPrincipalId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SuperAdminIdentityPrincipalGetAppVersion superAdminIdentityPrincipalGetAppVersion = (SuperAdminIdentityPrincipalGetAppVersion) o;
    return Objects.equals(this.identityPrincipalId, superAdminIdentityPrincipalGetAppVersion.identityPrincipalId);
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Seed 17 times 31 plus the id's hash, with null counted as 0, so an empty instance hashes to
    // 527 and equal ids always give equal hashes.
    result = 31 * result + (identityPrincipalId == null ? 0 : identityPrincipalId.hashCode());
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SuperAdminIdentityPrincipalGetAppVersion {\n");
    
    // A null id is printed as the text null.
    sb.append("  identityPrincipalId: ").append(identityPrincipalId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
