/*
 * Holds the server's answer to registering a principal user, filled by Jackson from the JSON keys
 * named in each @JsonProperty; keys with no field here are dropped because of ignoreUnknown. A
 * field whose key is missing keeps its null start value, so callers check it before use. equals
 * and hashCode both cover all seven fields through Objects.equals and Objects.hash, which treat
 * two nulls as equal, and toString prints one field per line.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Answer to a registration: the principal and login made for it, the login's auth token and where
 * the activation code was sent (NotificationType 1 SMS, 2 e-mail; NotificationTarget the number or address).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityRegisterPrincipalUserResult {
  @JsonProperty("PrincipalId")
  private String principalId = null;

  @JsonProperty("LoginId")
  private String loginId = null;

  /**
   * The token that both activation steps in the tests take: activatePrincipal and the lookup of
   * the activation code are keyed by it.
   */
  @JsonProperty("AuthToken")
  private String authToken = null;

  @JsonProperty("EmailAddress")
  private String emailAddress = null;

  @JsonProperty("UserIdentification")
  private String userIdentification = null;

  /**
   * Boxed Integer, so an answer without NotificationType reads as null rather than 0.
   */
  @JsonProperty("NotificationType")
  private Integer notificationType = null;

  @JsonProperty("NotificationTarget")
  private String notificationTarget = null;

  public String getPrincipalId() {
    return principalId;
  }

  public void setPrincipalId(String principalId) {
    this.principalId = principalId;
  }

  public String getLoginId() {
    return loginId;
  }

  public void setLoginId(String loginId) {
    this.loginId = loginId;
  }

  public String getAuthToken() {
    return authToken;
  }

  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }

  public String getEmailAddress() {
    return emailAddress;
  }

  public void setEmailAddress(String emailAddress) {
    this.emailAddress = emailAddress;
  }

  public String getUserIdentification() {
    return userIdentification;
  }

  public void setUserIdentification(String userIdentification) {
    this.userIdentification = userIdentification;
  }

  public Integer getNotificationType() {
    return notificationType;
  }

  public void setNotificationType(Integer notificationType) {
    this.notificationType = notificationType;
  }

  public String getNotificationTarget() {
    return notificationTarget;
  }

  public void setNotificationTarget(String notificationTarget) {
    this.notificationTarget = notificationTarget;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // an instance of this class, in either direction.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityRegisterPrincipalUserResult identityRegisterPrincipalUserResult = (IdentityRegisterPrincipalUserResult) o;
    // Every field takes part: two answers that differ only in their auth token are not equal.
    return Objects.equals(this.principalId, identityRegisterPrincipalUserResult.principalId) &&
        Objects.equals(this.loginId, identityRegisterPrincipalUserResult.loginId) &&
        Objects.equals(this.authToken, identityRegisterPrincipalUserResult.authToken) &&
        Objects.equals(this.emailAddress, identityRegisterPrincipalUserResult.emailAddress) &&
        Objects.equals(this.userIdentification, identityRegisterPrincipalUserResult.userIdentification) &&
        Objects.equals(this.notificationType, identityRegisterPrincipalUserResult.notificationType) &&
        Objects.equals(this.notificationTarget, identityRegisterPrincipalUserResult.notificationTarget);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, so equal answers give equal hash codes,
    // as HashMap and HashSet require.
    return Objects.hash(principalId, loginId, authToken, emailAddress, userIdentification, notificationType, notificationTarget);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Absent fields print as the word null, since StringBuilder.append of a null String appends
    // that text.
    sb.append("class IdentityRegisterPrincipalUserResult {\n");
    sb.append("  principalId: ").append(principalId).append("\n");
    sb.append("  loginId: ").append(loginId).append("\n");
    sb.append("  authToken: ").append(authToken).append("\n");
    sb.append("  emailAddress: ").append(emailAddress).append("\n");
    sb.append("  userIdentification: ").append(userIdentification).append("\n");
    sb.append("  notificationType: ").append(notificationType).append("\n");
    sb.append("  notificationTarget: ").append(notificationTarget).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
