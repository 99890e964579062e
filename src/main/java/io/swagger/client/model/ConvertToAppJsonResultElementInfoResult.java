/*
 * Groups per-element detail objects in a string-keyed map, together with a flag for state-monitor
 * visibility, as nested inside ConvertToAppJsonResult. Jackson fills the map from the ElementInfos
 * JSON object with one entry per property, and leaves either field null when its key is missing.
 * equals, hashCode and toString cover both fields in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;
import java.util.Objects;

/**
 * Contains detail informations about elements.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ConvertToAppJsonResultElementInfoResult {
  
  /**
   * A missing ElementInfos key leaves this null rather than an empty map, so callers must check it
   * before iterating.
   */
  @JsonProperty("ElementInfos")
  private Map<String, ConvertToAppJsonResultInfoResult> elementInfos = null;

  /**
   * Null when the key is absent, which callers must tell apart from an explicit false.
   */
  @JsonProperty("IsStateMonitorVisible")
  private Boolean isStateMonitorVisible = null;

  /**
   * Details of the elements, keyed by string.
   * @return elementInfos
  **/
  public Map<String, ConvertToAppJsonResultInfoResult> getElementInfos() {
    return elementInfos;
  }

  public void setElementInfos(Map<String, ConvertToAppJsonResultInfoResult> elementInfos) {
    this.elementInfos = elementInfos;
  }

  /**
   * Property which shows whether state monitor should be visible or not.
   * @return isStateMonitorVisible
  **/
  public Boolean getIsStateMonitorVisible() {
    return isStateMonitorVisible;
  }

  public void setIsStateMonitorVisible(Boolean isStateMonitorVisible) {
    this.isStateMonitorVisible = isStateMonitorVisible;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    ConvertToAppJsonResultElementInfoResult convertToAppJsonResultElementInfoResult = (ConvertToAppJsonResultElementInfoResult) o;
    // Map.equals compares entry sets, so the key order in the source JSON does not affect
    // equality.
    return Objects.equals(this.elementInfos, convertToAppJsonResultElementInfoResult.elementInfos) &&
        Objects.equals(this.isStateMonitorVisible, convertToAppJsonResultElementInfoResult.isStateMonitorVisible);
  }

  @Override
  public int hashCode() {
    // With both fields null this yields 17*31*31 = 16337, and a map's hash is the sum of its entry
    // hashes, so entry order does not change it.
    int result = 17;
    result = 31 * result + Objects.hashCode(elementInfos);
    result = 31 * result + Objects.hashCode(isStateMonitorVisible);
    return result;
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ConvertToAppJsonResultElementInfoResult {\n");
    
    // The map prints through its own toString, with each value's multi-line toString inlined after
    // its key.
    sb.append("  elementInfos: ").append(elementInfos).append("\n");
    sb.append("  isStateMonitorVisible: ").append(isStateMonitorVisible).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

}
