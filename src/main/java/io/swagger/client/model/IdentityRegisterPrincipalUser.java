package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Registration of a user principal from this device.
 * Unknown JSON properties are skipped; absent ones stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityRegisterPrincipalUser {
  @JsonProperty("Firstname")
  private String firstname = null;
  @JsonProperty("Lastname")
  private String lastname = null;
  @JsonProperty("ProfileImage")
  private String profileImage = null;
  @JsonProperty("PhoneNumber")
  private String phoneNumber = null;
  @JsonProperty("UserIdentification")
  private String userIdentification = null;
  @JsonProperty("EmailAddress")
  private String emailAddress = null;
  @JsonProperty("Password")
  private String password = null;
  @JsonProperty("DeviceType")
  private Integer deviceType = null;
  @JsonProperty("LoginType")
  private Integer loginType = null;
  @JsonProperty("AndroidGcmId")
  private String androidGcmId = null;
  @JsonProperty("AppVersion")
  private String appVersion = null;

  public String getFirstname() {
    return firstname;
  }

  public void setFirstname(String firstname) {
    this.firstname = firstname;
  }

  public String getLastname() {
    return lastname;
  }

  public void setLastname(String lastname) {
    this.lastname = lastname;
  }

  public String getProfileImage() {
    return profileImage;
  }

  public void setProfileImage(String profileImage) {
    this.profileImage = profileImage;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public String getUserIdentification() {
    return userIdentification;
  }

  public void setUserIdentification(String userIdentification) {
    this.userIdentification = userIdentification;
  }

  public String getEmailAddress() {
    return emailAddress;
  }

  public void setEmailAddress(String emailAddress) {
    this.emailAddress = emailAddress;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public Integer getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(Integer deviceType) {
    this.deviceType = deviceType;
  }

  public Integer getLoginType() {
    return loginType;
  }

  public void setLoginType(Integer loginType) {
    this.loginType = loginType;
  }

  public String getAndroidGcmId() {
    return androidGcmId;
  }

  public void setAndroidGcmId(String androidGcmId) {
    this.androidGcmId = androidGcmId;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityRegisterPrincipalUser identityRegisterPrincipalUser = (IdentityRegisterPrincipalUser) o;
    return Objects.equals(this.firstname, identityRegisterPrincipalUser.firstname) &&
        Objects.equals(this.lastname, identityRegisterPrincipalUser.lastname) &&
        Objects.equals(this.profileImage, identityRegisterPrincipalUser.profileImage) &&
        Objects.equals(this.phoneNumber, identityRegisterPrincipalUser.phoneNumber) &&
        Objects.equals(this.userIdentification, identityRegisterPrincipalUser.userIdentification) &&
        Objects.equals(this.emailAddress, identityRegisterPrincipalUser.emailAddress) &&
        Objects.equals(this.password, identityRegisterPrincipalUser.password) &&
        Objects.equals(this.deviceType, identityRegisterPrincipalUser.deviceType) &&
        Objects.equals(this.loginType, identityRegisterPrincipalUser.loginType) &&
        Objects.equals(this.androidGcmId, identityRegisterPrincipalUser.androidGcmId) &&
        Objects.equals(this.appVersion, identityRegisterPrincipalUser.appVersion);
  }

  @Override
  public int hashCode() {
    return Objects.hash(firstname, lastname, profileImage, phoneNumber, userIdentification, emailAddress, password, deviceType, loginType, androidGcmId, appVersion);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityRegisterPrincipalUser {\n");
    sb.append("    firstname: ").append(firstname).append("\n");
    sb.append("    lastname: ").append(lastname).append("\n");
    sb.append("    profileImage: ").append(profileImage).append("\n");
    sb.append("    phoneNumber: ").append(phoneNumber).append("\n");
    sb.append("    userIdentification: ").append(userIdentification).append("\n");
    sb.append("    emailAddress: ").append(emailAddress).append("\n");
    sb.append("    password: ").append(password).append("\n");
    sb.append("    deviceType: ").append(deviceType).append("\n");
    sb.append("    loginType: ").append(loginType).append("\n");
    sb.append("    androidGcmId: ").append(androidGcmId).append("\n");
    sb.append("    appVersion: ").append(appVersion).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
