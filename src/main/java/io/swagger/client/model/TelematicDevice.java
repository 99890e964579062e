/*
 * Pairs a device number with a licence plate string, which Jackson binds from the JSON keys
 * DeviceNumber and LicensePlate. Both fields start null, and keys the class does not declare are
 * ignored. Two devices are equal only when both strings match, and hashCode uses the same two
 * fields, so equal devices always hash alike.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

/**
 * TelematicDevice
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class TelematicDevice {

  /**
   * Kept as text, so leading zeros and letters are preserved exactly.
   */
  @JsonProperty("DeviceNumber")
  private String deviceNumber = null;

  @JsonProperty("LicensePlate")
  private String licensePlate = null;

  /**
   * Get deviceNumber
   * @return deviceNumber
  **/
  public String getDeviceNumber() {
    return deviceNumber;
  }

  public void setDeviceNumber(String deviceNumber) {
    this.deviceNumber = deviceNumber;
  }

  /**
   * Get licensePlate
   * @return licensePlate
  **/
  public String getLicensePlate() {
    return licensePlate;
  }

  public void setLicensePlate(String licensePlate) {
    this.licensePlate = licensePlate;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TelematicDevice telematicDevice = (TelematicDevice) o;
    // No trimming or case folding happens, so plates that differ only in case or spacing are
    // unequal.
    return Objects.equals(this.deviceNumber, telematicDevice.deviceNumber) &&
        Objects.equals(this.licensePlate, telematicDevice.licensePlate);
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (deviceNumber == null ? 0 : deviceNumber.hashCode());
    // With both fields null the hash is (31 * 17) * 31 = 16337.
    result = 31 * result + (licensePlate == null ? 0 : licensePlate.hashCode());
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class TelematicDevice {\n");
    
    sb.append("  deviceNumber: ").append(deviceNumber).append("\n");
    sb.append("  licensePlate: ").append(licensePlate).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
