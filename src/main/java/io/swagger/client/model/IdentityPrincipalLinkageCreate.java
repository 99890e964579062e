/*
 * Describes a request to link to a destination principal identified by id, phone number or e-mail,
 * with a company flag and three nested settings objects, all serialized through Jackson under
 * PascalCase keys. Nothing here checks which identifiers are filled in or whether companySettings
 * or userSettings matches destinationIsCompany. All fields are independent and may be null. equals
 * and hashCode delegate to the nested objects' own methods, so two requests are equal only when
 * their nested settings are equal as well.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are dropped on read, so the request still deserializes when the input carries
 * additional properties.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class IdentityPrincipalLinkageCreate {
  @JsonProperty("DestinationPrincipalId")
  private String destinationPrincipalId = null;

  @JsonProperty("DestinationPrincipalPhonenumber")
  private String destinationPrincipalPhonenumber = null;

  @JsonProperty("DestinationPrincipalEMail")
  private String destinationPrincipalEMail = null;

  /**
   * A null here means the flag was not given, which differs from an explicit false.
   */
  @JsonProperty("DestinationIsCompany")
  private Boolean destinationIsCompany = null;

  /**
   * The setters keep the reference they are passed. Changing a nested settings object after
   * assigning it therefore also changes this request's equality and hash.
   */
  @JsonProperty("Settings")
  private IdentityPrincipalLinkageSettings settings = null;

  @JsonProperty("CompanySettings")
  private IdentityPrincipalLinkageCompanySettings companySettings = null;

  @JsonProperty("UserSettings")
  private IdentityPrincipalLinkageUserSettings userSettings = null;

  /**
   * Get companySettings
   * @return companySettings
  **/
  public IdentityPrincipalLinkageCompanySettings getCompanySettings() {
    return companySettings;
  }

  /**
   * Get destinationIsCompany
   * @return destinationIsCompany
  **/
  public Boolean getDestinationIsCompany() {
    return destinationIsCompany;
  }

  /**
   * Get destinationPrincipalEMail
   * @return destinationPrincipalEMail
  **/
  public String getDestinationPrincipalEMail() {
    return destinationPrincipalEMail;
  }

  /**
   * Get destinationPrincipalId
   * @return destinationPrincipalId
  **/
  public String getDestinationPrincipalId() {
    return destinationPrincipalId;
  }

  /**
   * Get destinationPrincipalPhonenumber
   * @return destinationPrincipalPhonenumber
  **/
  public String getDestinationPrincipalPhonenumber() {
    return destinationPrincipalPhonenumber;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact class match means a subclass instance is never equal to an instance of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityPrincipalLinkageCreate identityPrincipalLinkageCreate = (IdentityPrincipalLinkageCreate) o;
    // Scalar fields use a null-aware equals. The three nested fields call the nested type's
    // equals, which for companySettings is the field-by-field comparison of its eight settings.
    return (this.destinationPrincipalId == null ? identityPrincipalLinkageCreate.destinationPrincipalId == null : this.destinationPrincipalId.equals(identityPrincipalLinkageCreate.destinationPrincipalId)) &&
        (this.destinationPrincipalPhonenumber == null ? identityPrincipalLinkageCreate.destinationPrincipalPhonenumber == null : this.destinationPrincipalPhonenumber.equals(identityPrincipalLinkageCreate.destinationPrincipalPhonenumber)) &&
        (this.destinationPrincipalEMail == null ? identityPrincipalLinkageCreate.destinationPrincipalEMail == null : this.destinationPrincipalEMail.equals(identityPrincipalLinkageCreate.destinationPrincipalEMail)) &&
        (this.destinationIsCompany == null ? identityPrincipalLinkageCreate.destinationIsCompany == null : this.destinationIsCompany.equals(identityPrincipalLinkageCreate.destinationIsCompany)) &&
        (this.settings == null ? identityPrincipalLinkageCreate.settings == null : this.settings.equals(identityPrincipalLinkageCreate.settings)) &&
        (this.companySettings == null ? identityPrincipalLinkageCreate.companySettings == null : this.companySettings.equals(identityPrincipalLinkageCreate.companySettings)) &&
        (this.userSettings == null ? identityPrincipalLinkageCreate.userSettings == null : this.userSettings.equals(identityPrincipalLinkageCreate.userSettings));
  }

  /**
   * Get settings
   * @return settings
  **/
  public IdentityPrincipalLinkageSettings getSettings() {
    return settings;
  }

  /**
   * Get userSettings
   * @return userSettings
  **/
  public IdentityPrincipalLinkageUserSettings getUserSettings() {
    return userSettings;
  }

  public void setCompanySettings(IdentityPrincipalLinkageCompanySettings companySettings) {
    this.companySettings = companySettings;
  }

  @Override
  public int hashCode() {
    // Uses the same scheme of 17 and 31 as the settings classes, with each nested object
    // contributing its own hashCode, or 0 when null. The result stays consistent with equals only
    // as long as each nested type's hashCode agrees with its equals.
    int result = 17;
    result = 31 * result + (destinationPrincipalId == null ? 0: destinationPrincipalId.hashCode());
    result = 31 * result + (destinationPrincipalPhonenumber == null ? 0: destinationPrincipalPhonenumber.hashCode());
    result = 31 * result + (destinationPrincipalEMail == null ? 0: destinationPrincipalEMail.hashCode());
    result = 31 * result + (destinationIsCompany == null ? 0: destinationIsCompany.hashCode());
    result = 31 * result + (settings == null ? 0: settings.hashCode());
    result = 31 * result + (companySettings == null ? 0: companySettings.hashCode());
    result = 31 * result + (userSettings == null ? 0: userSettings.hashCode());
    return result;
  }

  public void setDestinationIsCompany(Boolean destinationIsCompany) {
    this.destinationIsCompany = destinationIsCompany;
  }

  public void setDestinationPrincipalEMail(String destinationPrincipalEMail) {
    this.destinationPrincipalEMail = destinationPrincipalEMail;
  }

  public void setDestinationPrincipalId(String destinationPrincipalId) {
    this.destinationPrincipalId = destinationPrincipalId;
  }

  public void setDestinationPrincipalPhonenumber(String destinationPrincipalPhonenumber) {
    this.destinationPrincipalPhonenumber = destinationPrincipalPhonenumber;
  }

  public void setSettings(IdentityPrincipalLinkageSettings settings) {
    this.settings = settings;
  }

  public void setUserSettings(IdentityPrincipalLinkageUserSettings userSettings) {
    this.userSettings = userSettings;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalLinkageCreate {\n");
    
    sb.append("  destinationPrincipalId: ").append(destinationPrincipalId).append("\n");
    sb.append("  destinationPrincipalPhonenumber: ").append(destinationPrincipalPhonenumber).append("\n");
    sb.append("  destinationPrincipalEMail: ").append(destinationPrincipalEMail).append("\n");
    sb.append("  destinationIsCompany: ").append(destinationIsCompany).append("\n");
    // Each nested object appends its own toString. For companySettings that output spans several
    // lines starting with its class name, so it appears inside this block without extra
    // indentation.
    sb.append("  settings: ").append(settings).append("\n");
    sb.append("  companySettings: ").append(companySettings).append("\n");
    sb.append("  userSettings: ").append(userSettings).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
