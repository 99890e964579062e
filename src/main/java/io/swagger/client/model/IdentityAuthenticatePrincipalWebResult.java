/*
 * Holds the reply to a principal authentication call as Jackson reads it from JSON. It has three
 * flags (valid, activated and blocked), an auth token, login and principal ids with a parent and a
 * company principal id, and a list of permission strings. Jackson fills the annotated fields from
 * their capitalized JSON keys and ignores unknown keys, while the getters and setters expose every
 * field unchanged. equals, hashCode and toString all cover the same nine fields in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityAuthenticatePrincipalWebResult {

  /**
   * The three flags are boxed Boolean, so a key missing from the JSON leaves null, which is
   * neither true nor false. A check such as if (r.getIsValid()) throws NullPointerException when
   * the value is null.
   */
  @JsonProperty("IsValid")
  private Boolean isValid = null;

  @JsonProperty("IsActivated")
  private Boolean isActivated = null;

  @JsonProperty("IsBlocked")
  private Boolean isBlocked = null;

  @JsonProperty("AuthToken")
  private String authToken = null;

  @JsonProperty("LoginId")
  private String loginId = null;

  @JsonProperty("PrincipalId")
  private String principalId = null;

  @JsonProperty("ParentPrincipalId")
  private String parentPrincipalId = null;

  @JsonProperty("CompanyPrincipalId")
  private String companyPrincipalId = null;

  /**
   * The permission list is kept and returned as the same List reference that was set or read. A
   * change made to it through getPermissions, or after setPermissions, therefore shows in this
   * object's equals and hashCode.
   */
  @JsonProperty("Permissions")
  private List<String> permissions = null;

  public String getAuthToken (){
    return authToken;
  }
  public String getCompanyPrincipalId (){
    return companyPrincipalId;
  }
  public Boolean getIsActivated (){
    return isActivated;
  }
  public Boolean getIsBlocked (){
    return isBlocked;
  }
  public Boolean getIsValid (){
    return isValid;
  }

  /**
   * Equal only to an object of exactly this class whose nine fields all match by Objects.equals.
   * For permissions this means List.equals, which is order-sensitive, so [a, b] and [b, a] differ,
   * and a null list never equals an empty one.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityAuthenticatePrincipalWebResult identityAuthenticatePrincipalWebResult = (IdentityAuthenticatePrincipalWebResult) o;
    return Objects.equals(this.isValid, identityAuthenticatePrincipalWebResult.isValid) &&
        Objects.equals(this.isActivated, identityAuthenticatePrincipalWebResult.isActivated) &&
        Objects.equals(this.isBlocked, identityAuthenticatePrincipalWebResult.isBlocked) &&
        Objects.equals(this.authToken, identityAuthenticatePrincipalWebResult.authToken) &&
        Objects.equals(this.loginId, identityAuthenticatePrincipalWebResult.loginId) &&
        Objects.equals(this.principalId, identityAuthenticatePrincipalWebResult.principalId) &&
        Objects.equals(this.parentPrincipalId, identityAuthenticatePrincipalWebResult.parentPrincipalId) &&
        Objects.equals(this.companyPrincipalId, identityAuthenticatePrincipalWebResult.companyPrincipalId) &&
        Objects.equals(this.permissions, identityAuthenticatePrincipalWebResult.permissions);
  }
  public String getLoginId (){
    return loginId;
  }
  public String getParentPrincipalId (){
    return parentPrincipalId;
  }
  public List<String> getPermissions (){
    return permissions;
  }

  /**
   * Uses the same nine fields as equals in the same order. The list's own hashCode depends on
   * element order, which matches the ordered comparison in equals.
   */
  @Override
  public int hashCode() {
    // seed 17, multiplier 31
    int result = 17;
    result = 31 * result + Objects.hashCode(isValid);
    result = 31 * result + Objects.hashCode(isActivated);
    result = 31 * result + Objects.hashCode(isBlocked);
    result = 31 * result + Objects.hashCode(authToken);
    result = 31 * result + Objects.hashCode(loginId);
    result = 31 * result + Objects.hashCode(principalId);
    result = 31 * result + Objects.hashCode(parentPrincipalId);
    result = 31 * result + Objects.hashCode(companyPrincipalId);
    result = 31 * result + Objects.hashCode(permissions);
    return result;
  }
  public String getPrincipalId (){
    return principalId;
  }
  public void setAuthToken (String authToken){
    this.authToken = authToken;
  }
  public void setCompanyPrincipalId (String companyPrincipalId){
    this.companyPrincipalId = companyPrincipalId;
  }
  public void setIsActivated (Boolean isActivated){
    this.isActivated = isActivated;
  }
  public void setIsBlocked (Boolean isBlocked){
    this.isBlocked = isBlocked;
  }
  public void setIsValid (Boolean isValid){
    this.isValid = isValid;
  }
  public void setLoginId (String loginId){
    this.loginId = loginId;
  }
  public void setParentPrincipalId (String parentPrincipalId){
    this.parentPrincipalId = parentPrincipalId;
  }
  public void setPermissions (List<String> permissions){
    this.permissions = permissions;
  }
  public void setPrincipalId (String principalId){
    this.principalId = principalId;
  }

  /**
   * Writes every field on its own line, with the auth token included as it stands. Null values
   * print as null, and the list prints through its own toString.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityAuthenticatePrincipalWebResult {\n");
    
    sb.append("  isValid: ").append(isValid).append("\n");
    sb.append("  isActivated: ").append(isActivated).append("\n");
    sb.append("  isBlocked: ").append(isBlocked).append("\n");
    sb.append("  authToken: ").append(authToken).append("\n");
    sb.append("  loginId: ").append(loginId).append("\n");
    sb.append("  principalId: ").append(principalId).append("\n");
    sb.append("  parentPrincipalId: ").append(parentPrincipalId).append("\n");
    sb.append("  companyPrincipalId: ").append(companyPrincipalId).append("\n");
    sb.append("  permissions: ").append(permissions).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
