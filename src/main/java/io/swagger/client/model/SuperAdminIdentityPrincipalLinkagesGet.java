/*
 * Pairs a principal id with an integer linkage state, which Jackson binds from the JSON keys
 * PrincipalId and LinkageState. equals, hashCode and toString use both fields in the order
 * principalId then linkageState, which differs from the order of the getters below.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

/**
 * SuperAdminIdentityPrincipalLinkagesGet
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class SuperAdminIdentityPrincipalLinkagesGet {

  @JsonProperty("PrincipalId")
  private String principalId = null;

  /**
   * Boxed so a missing key stays null instead of 0, and unboxing a null value throws
   * NullPointerException.
   */
  @JsonProperty("LinkageState")
  private Integer linkageState = null;

  /**
   * Get linkageState
   * @return linkageState
  **/
  public Integer getLinkageState() {
    return linkageState;
  }

  /**
   * Accepts any integer or null, and no range is checked.
   */
  public void setLinkageState(Integer linkageState) {
    this.linkageState = linkageState;
  }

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
    SuperAdminIdentityPrincipalLinkagesGet superAdminIdentityPrincipalLinkagesGet = (SuperAdminIdentityPrincipalLinkagesGet) o;
    // Both fields must match, and two nulls count as equal.
    return Objects.equals(this.principalId, superAdminIdentityPrincipalLinkagesGet.principalId) &&
        Objects.equals(this.linkageState, superAdminIdentityPrincipalLinkagesGet.linkageState);
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (principalId == null ? 0 : principalId.hashCode());
    // An Integer hashes to its own value, so a null id with state 2 gives (31 * 17 + 0) * 31 + 2 =
    // 16339.
    result = 31 * result + (linkageState == null ? 0 : linkageState.hashCode());
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SuperAdminIdentityPrincipalLinkagesGet {\n");
    
    sb.append("  principalId: ").append(principalId).append("\n");
    sb.append("  linkageState: ").append(linkageState).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
