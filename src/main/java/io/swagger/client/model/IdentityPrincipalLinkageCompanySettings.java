/*
 * Holds eight optional settings for a company linkage: one Integer relation type and seven Boolean
 * flags. They are bound to PascalCase JSON keys and accessed through getters and setters that
 * store values unchanged. Every field is a boxed type starting at null, so each setting has three
 * states: true, false, or not supplied. equals, hashCode and toString each cover all eight fields
 * in declaration order, so they must be changed together when a field is added or removed.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra JSON properties are ignored on read rather than making deserialization of the whole object
 * fail.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class IdentityPrincipalLinkageCompanySettings {
  /**
   * The relation type is held as a boxed Integer with no range check, so any number in the JSON is
   * accepted and an absent key stays null instead of becoming 0.
   */
  @JsonProperty("CompanyRelationType")
  private Integer companyRelationType = null;

  /**
   * A null here means the key was absent, which is distinct from an explicit false. A caller that
   * unboxes this value into a primitive boolean gets a NullPointerException when it is null.
   */
  @JsonProperty("AutoAcceptDispatching")
  private Boolean autoAcceptDispatching = null;

  @JsonProperty("SelfDispoNotification")
  private Boolean selfDispoNotification = null;

  @JsonProperty("DirectTourControlling")
  private Boolean directTourControlling = null;

  @JsonProperty("DirectDeviceControlling")
  private Boolean directDeviceControlling = null;

  @JsonProperty("DeviceGpsPosition")
  private Boolean deviceGpsPosition = null;

  @JsonProperty("DeviceGpsHistoryForwarded")
  private Boolean deviceGpsHistoryForwarded = null;

  @JsonProperty("AllowTourFinalization")
  private Boolean allowTourFinalization = null;

  /**
   * Get allowTourFinalization
   * @return allowTourFinalization
  **/
  public Boolean getAllowTourFinalization() {
    return allowTourFinalization;
  }

  /**
   * Get autoAcceptDispatching
   * @return autoAcceptDispatching
  **/
  public Boolean getAutoAcceptDispatching() {
    return autoAcceptDispatching;
  }

  /**
   * Get companyRelationType
   * @return companyRelationType
  **/
  public Integer getCompanyRelationType() {
    return companyRelationType;
  }

  /**
   * Get deviceGpsHistoryForwarded
   * @return deviceGpsHistoryForwarded
  **/
  public Boolean getDeviceGpsHistoryForwarded() {
    return deviceGpsHistoryForwarded;
  }

  /**
   * Get deviceGpsPosition
   * @return deviceGpsPosition
  **/
  public Boolean getDeviceGpsPosition() {
    return deviceGpsPosition;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact-class check keeps equals symmetric: a subclass instance is never equal to an
    // instance of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityPrincipalLinkageCompanySettings identityPrincipalLinkageCompanySettings = (IdentityPrincipalLinkageCompanySettings) o;
    // Fields are compared one by one with short-circuit &&, so the first differing setting ends
    // the check. A null matches only null, so a missing flag and an explicit false are not equal.
    return (this.companyRelationType == null ? identityPrincipalLinkageCompanySettings.companyRelationType == null : this.companyRelationType.equals(identityPrincipalLinkageCompanySettings.companyRelationType)) &&
        (this.autoAcceptDispatching == null ? identityPrincipalLinkageCompanySettings.autoAcceptDispatching == null : this.autoAcceptDispatching.equals(identityPrincipalLinkageCompanySettings.autoAcceptDispatching)) &&
        (this.selfDispoNotification == null ? identityPrincipalLinkageCompanySettings.selfDispoNotification == null : this.selfDispoNotification.equals(identityPrincipalLinkageCompanySettings.selfDispoNotification)) &&
        (this.directTourControlling == null ? identityPrincipalLinkageCompanySettings.directTourControlling == null : this.directTourControlling.equals(identityPrincipalLinkageCompanySettings.directTourControlling)) &&
        (this.directDeviceControlling == null ? identityPrincipalLinkageCompanySettings.directDeviceControlling == null : this.directDeviceControlling.equals(identityPrincipalLinkageCompanySettings.directDeviceControlling)) &&
        (this.deviceGpsPosition == null ? identityPrincipalLinkageCompanySettings.deviceGpsPosition == null : this.deviceGpsPosition.equals(identityPrincipalLinkageCompanySettings.deviceGpsPosition)) &&
        (this.deviceGpsHistoryForwarded == null ? identityPrincipalLinkageCompanySettings.deviceGpsHistoryForwarded == null : this.deviceGpsHistoryForwarded.equals(identityPrincipalLinkageCompanySettings.deviceGpsHistoryForwarded)) &&
        (this.allowTourFinalization == null ? identityPrincipalLinkageCompanySettings.allowTourFinalization == null : this.allowTourFinalization.equals(identityPrincipalLinkageCompanySettings.allowTourFinalization));
  }

  /**
   * Get directDeviceControlling
   * @return directDeviceControlling
  **/
  public Boolean getDirectDeviceControlling() {
    return directDeviceControlling;
  }

  /**
   * Get directTourControlling
   * @return directTourControlling
  **/
  public Boolean getDirectTourControlling() {
    return directTourControlling;
  }

  /**
   * Get selfDispoNotification
   * @return selfDispoNotification
  **/
  public Boolean getSelfDispoNotification() {
    return selfDispoNotification;
  }

  @Override
  public int hashCode() {
    // The hash starts at 17 and, for each field in order, becomes 31*result plus the field's hash,
    // with null adding 0. A Boolean hashes to 1231 for true and 1237 for false, and an Integer
    // hashes to its value. For example, a companyRelationType of 2 gives 31*17+2 = 529 after the
    // first step, before seven more multiplications by 31. Int overflow in those multiplications
    // wraps silently; only consistency with equals matters.
    int result = 17;
    result = 31 * result + (companyRelationType == null ? 0: companyRelationType.hashCode());
    result = 31 * result + (autoAcceptDispatching == null ? 0: autoAcceptDispatching.hashCode());
    result = 31 * result + (selfDispoNotification == null ? 0: selfDispoNotification.hashCode());
    result = 31 * result + (directTourControlling == null ? 0: directTourControlling.hashCode());
    result = 31 * result + (directDeviceControlling == null ? 0: directDeviceControlling.hashCode());
    result = 31 * result + (deviceGpsPosition == null ? 0: deviceGpsPosition.hashCode());
    result = 31 * result + (deviceGpsHistoryForwarded == null ? 0: deviceGpsHistoryForwarded.hashCode());
    result = 31 * result + (allowTourFinalization == null ? 0: allowTourFinalization.hashCode());
    return result;
  }

  /**
   * Each setter accepts null, which puts that setting back into the not-supplied state.
   */
  public void setAllowTourFinalization(Boolean allowTourFinalization) {
    this.allowTourFinalization = allowTourFinalization;
  }

  public void setAutoAcceptDispatching(Boolean autoAcceptDispatching) {
    this.autoAcceptDispatching = autoAcceptDispatching;
  }

  public void setCompanyRelationType(Integer companyRelationType) {
    this.companyRelationType = companyRelationType;
  }

  public void setDeviceGpsHistoryForwarded(Boolean deviceGpsHistoryForwarded) {
    this.deviceGpsHistoryForwarded = deviceGpsHistoryForwarded;
  }

  public void setDeviceGpsPosition(Boolean deviceGpsPosition) {
    this.deviceGpsPosition = deviceGpsPosition;
  }

  public void setDirectDeviceControlling(Boolean directDeviceControlling) {
    this.directDeviceControlling = directDeviceControlling;
  }

  public void setDirectTourControlling(Boolean directTourControlling) {
    this.directTourControlling = directTourControlling;
  }

  public void setSelfDispoNotification(Boolean selfDispoNotification) {
    this.selfDispoNotification = selfDispoNotification;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // The output starts with the class name and lists one field per line, indented two spaces,
    // with null values printed as null. When a linkage create request appends this object in its
    // own toString, this text is inserted as is, without further indentation.
    sb.append("class IdentityPrincipalLinkageCompanySettings {\n");
    
    sb.append("  companyRelationType: ").append(companyRelationType).append("\n");
    sb.append("  autoAcceptDispatching: ").append(autoAcceptDispatching).append("\n");
    sb.append("  selfDispoNotification: ").append(selfDispoNotification).append("\n");
    sb.append("  directTourControlling: ").append(directTourControlling).append("\n");
    sb.append("  directDeviceControlling: ").append(directDeviceControlling).append("\n");
    sb.append("  deviceGpsPosition: ").append(deviceGpsPosition).append("\n");
    sb.append("  deviceGpsHistoryForwarded: ").append(deviceGpsHistoryForwarded).append("\n");
    sb.append("  allowTourFinalization: ").append(allowTourFinalization).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
