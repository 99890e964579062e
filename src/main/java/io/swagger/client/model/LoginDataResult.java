package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

/**
 * Login data of the account: newest app version, the dates from which an old version is
 * warned about and refused, and the theme.
 * Unknown JSON properties are skipped; absent ones stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginDataResult {
  @JsonProperty("NewestVersion")
  private String newestVersion = null;
  @JsonProperty("VersionWarningDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date versionWarningDate = null;
  @JsonProperty("VersionOutDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date versionOutDate = null;
  @JsonProperty("Theme")
  private String theme = null;

  public String getNewestVersion() {
    return newestVersion;
  }

  public void setNewestVersion(String newestVersion) {
    this.newestVersion = newestVersion;
  }

  public Date getVersionWarningDate() {
    return versionWarningDate;
  }

  public void setVersionWarningDate(Date versionWarningDate) {
    this.versionWarningDate = versionWarningDate;
  }

  public Date getVersionOutDate() {
    return versionOutDate;
  }

  public void setVersionOutDate(Date versionOutDate) {
    this.versionOutDate = versionOutDate;
  }

  public String getTheme() {
    return theme;
  }

  public void setTheme(String theme) {
    this.theme = theme;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LoginDataResult loginDataResult = (LoginDataResult) o;
    return Objects.equals(this.newestVersion, loginDataResult.newestVersion) &&
        Objects.equals(this.versionWarningDate, loginDataResult.versionWarningDate) &&
        Objects.equals(this.versionOutDate, loginDataResult.versionOutDate) &&
        Objects.equals(this.theme, loginDataResult.theme);
  }

  @Override
  public int hashCode() {
    return Objects.hash(newestVersion, versionWarningDate, versionOutDate, theme);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class LoginDataResult {\n");
    sb.append("    newestVersion: ").append(newestVersion).append("\n");
    sb.append("    versionWarningDate: ").append(versionWarningDate).append("\n");
    sb.append("    versionOutDate: ").append(versionOutDate).append("\n");
    sb.append("    theme: ").append(theme).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
