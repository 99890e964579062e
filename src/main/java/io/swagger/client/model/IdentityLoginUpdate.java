/*
 * Models a JSON object with four optional strings about a device and an app version, named on the
 * wire by their @JsonProperty keys. Jackson fills the fields on read and ignores keys that have no
 * matching field. equals and hashCode both cover all four fields, so two instances holding the
 * same strings compare equal and hash alike. That makes them usable as map keys, as long as they
 * are not changed while stored.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are dropped on read instead of raising a deserialization error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityLoginUpdate  {
  
  @JsonProperty("AndroidGcmId")
  private String androidGcmId = null;

  @JsonProperty("AppVersion")
  private String appVersion = null;

  @JsonProperty("AndroidVersion")
  private String androidVersion = null;

  @JsonProperty("DeviceName")
  private String deviceName = null;

  public String getAndroidGcmId() {
    return androidGcmId;
  }
  public String getAndroidVersion() {
    return androidVersion;
  }
  public String getAppVersion() {
    return appVersion;
  }
  public String getDeviceName() {
    return deviceName;
  }
  public void setAndroidGcmId(String androidGcmId) {
    this.androidGcmId = androidGcmId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    // getClass() is used rather than instanceof so that equals stays symmetric between this class
    // and any subclass. The null check guards the cast that follows.
    if (o == null || getClass() != o.getClass())
      return false;
    IdentityLoginUpdate identityLoginUpdate = (IdentityLoginUpdate) o;
    // String comparison is exact and case sensitive, so version strings that differ only in case
    // or whitespace do not match.
    return (this.androidGcmId == null ? identityLoginUpdate.androidGcmId == null : this.androidGcmId.equals(identityLoginUpdate.androidGcmId)) &&
        (this.appVersion == null ? identityLoginUpdate.appVersion == null : this.appVersion.equals(identityLoginUpdate.appVersion)) &&
        (this.androidVersion == null ? identityLoginUpdate.androidVersion == null : this.androidVersion.equals(identityLoginUpdate.androidVersion)) &&
        (this.deviceName == null ? identityLoginUpdate.deviceName == null : this.deviceName.equals(identityLoginUpdate.deviceName));
  }

  public void setAndroidVersion(String androidVersion) {
    this.androidVersion = androidVersion;
  }
  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }
  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }
  @Override
  public int hashCode() {
    int hashCode = 17;
    // Each step multiplies the running value by 31 before adding the next field's hash, so
    // swapping the values of two fields changes the result.
    hashCode = 31 * hashCode + (this.androidGcmId == null ? 0 : this.androidGcmId.hashCode());
    hashCode = 31 * hashCode + (this.appVersion == null ? 0 : this.appVersion.hashCode());
    hashCode = 31 * hashCode + (this.androidVersion == null ? 0 : this.androidVersion.hashCode());
    hashCode = 31 * hashCode + (this.deviceName == null ? 0 : this.deviceName.hashCode());
    return hashCode;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityLoginUpdate {\n");
    
    sb.append("  androidGcmId: ").append(androidGcmId).append("\n");
    sb.append("  appVersion: ").append(appVersion).append("\n");
    sb.append("  androidVersion: ").append(androidVersion).append("\n");
    // Output has one labelled line per field between the class header and a closing brace, in the
    // same order as equals and hashCode.
    sb.append("  deviceName: ").append(deviceName).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

}
