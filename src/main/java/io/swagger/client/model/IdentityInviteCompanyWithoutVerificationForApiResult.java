/*
 * Carries four values read from a JSON response: three strings and one boxed integer. Each is
 * optional and stays null until Jackson or a setter fills it. Jackson maps each annotated private
 * field to its JSON key and skips any keys that no field names. equals, hashCode and toString each
 * walk the same four fields in the same order, so a field added later must go into all three to
 * keep them consistent.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityInviteCompanyWithoutVerificationForApiResult  {
  
  @JsonProperty("AuthToken")
  private String authToken = null;

  @JsonProperty("LoginId")
  private String loginId = null;

  @JsonProperty("PrincipalId")
  private String principalId = null;

  /**
   * Boxed rather than int, so a missing value stays null and can be told apart from zero.
   */
  @JsonProperty("NotificationType")
  private Integer notificationType = null;

  public String getAuthToken() {
    return authToken;
  }
  public String getLoginId() {
    return loginId;
  }
  public Integer getNotificationType() {
    return notificationType;
  }
  public String getPrincipalId() {
    return principalId;
  }
  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    // Comparing exact classes means an instance never equals an instance of a subclass, even with
    // the same field values. The null test also keeps the cast below from failing.
    if (o == null || getClass() != o.getClass())
      return false;
    IdentityInviteCompanyWithoutVerificationForApiResult identityInviteCompanyWithoutVerificationForApiResult = (IdentityInviteCompanyWithoutVerificationForApiResult) o;
    // Each field matches when both sides are null or when equals() holds. The && chain stops at
    // the first field that differs.
    return (this.authToken == null ? identityInviteCompanyWithoutVerificationForApiResult.authToken == null : this.authToken.equals(identityInviteCompanyWithoutVerificationForApiResult.authToken)) &&
        (this.loginId == null ? identityInviteCompanyWithoutVerificationForApiResult.loginId == null : this.loginId.equals(identityInviteCompanyWithoutVerificationForApiResult.loginId)) &&
        (this.principalId == null ? identityInviteCompanyWithoutVerificationForApiResult.principalId == null : this.principalId.equals(identityInviteCompanyWithoutVerificationForApiResult.principalId)) &&
        (this.notificationType == null ? identityInviteCompanyWithoutVerificationForApiResult.notificationType == null : this.notificationType.equals(identityInviteCompanyWithoutVerificationForApiResult.notificationType));
  }

  public void setLoginId(String loginId) {
    this.loginId = loginId;
  }
  public void setNotificationType(Integer notificationType) {
    this.notificationType = notificationType;
  }
  public void setPrincipalId(String principalId) {
    this.principalId = principalId;
  }
  @Override
  public int hashCode() {
    int hashCode = 17;
    hashCode = 31 * hashCode + (this.authToken == null ? 0 : this.authToken.hashCode());
    hashCode = 31 * hashCode + (this.loginId == null ? 0 : this.loginId.hashCode());
    hashCode = 31 * hashCode + (this.principalId == null ? 0 : this.principalId.hashCode());
    // With all four fields null the result is 17 * 31^4 = 15699857. A non-null authToken adds its
    // hash times 31^3, and notificationType adds its plain Integer value, the same as
    // Integer.hashCode.
    hashCode = 31 * hashCode + (this.notificationType == null ? 0 : this.notificationType.hashCode());
    return hashCode;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityInviteCompanyWithoutVerificationForApiResult {\n");
    
    sb.append("  authToken: ").append(authToken).append("\n");
    sb.append("  loginId: ").append(loginId).append("\n");
    sb.append("  principalId: ").append(principalId).append("\n");
    // A null field prints as the word null, because StringBuilder appends "null" for a null
    // reference.
    sb.append("  notificationType: ").append(notificationType).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

}
