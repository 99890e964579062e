/*
 * Carries the result of a conversion to app JSON: the produced JSON text, a workflow serial
 * number, a nested element-info object, a success flag and a list of error key/value pairs.
 * Jackson binds each field from its PascalCase key, ignores undeclared keys, and recurses into
 * ConvertToAppJsonResultElementInfoResult and the error pair type for the nested values. Equality,
 * hashing and toString delegate to those nested types' own methods. Two results therefore compare
 * equal only if their nested info and error lists do too.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * Model of conversion results.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ConvertToAppJsonResult {
  
  /**
   * The converted output is held as a plain string, and this class does not parse it any further.
   */
  @JsonProperty("Json")
  private String json = null;

  /**
   * A Long holds serial numbers beyond the int range, and the field is null when its key is
   * absent.
   */
  @JsonProperty("WorkflowSerialNumber")
  private Long workflowSerialNumber = null;

  @JsonProperty("ResultInfo")
  private ConvertToAppJsonResultElementInfoResult resultInfo = null;

  @JsonProperty("Success")
  private Boolean success = null;

  /**
   * getErrors returns the stored list itself, so adding or removing entries through it changes
   * this object's equality and hash code.
   */
  @JsonProperty("Errors")
  private List<KeyValuePairConvertResultErrorCodeEnumString> errors = null;

  /**
   * Get json
   * @return json
  **/
  public String getJson() {
    return json;
  }

  public void setJson(String json) {
    this.json = json;
  }

  /**
   * Workflow serial number.
   * @return workflowSerialNumber
  **/
  public Long getWorkflowSerialNumber() {
    return workflowSerialNumber;
  }

  public void setWorkflowSerialNumber(Long workflowSerialNumber) {
    this.workflowSerialNumber = workflowSerialNumber;
  }

  /**
   * Get resultInfo
   * @return resultInfo
  **/
  public ConvertToAppJsonResultElementInfoResult getResultInfo() {
    return resultInfo;
  }

  public void setResultInfo(ConvertToAppJsonResultElementInfoResult resultInfo) {
    this.resultInfo = resultInfo;
  }

  /**
   * Whether conversion was successful.
   * @return success
  **/
  public Boolean getSuccess() {
    return success;
  }

  public void setSuccess(Boolean success) {
    this.success = success;
  }

  /**
   * Error details of the conversion.
   * @return errors
  **/
  public List<KeyValuePairConvertResultErrorCodeEnumString> getErrors() {
    return errors;
  }

  public void setErrors(List<KeyValuePairConvertResultErrorCodeEnumString> errors) {
    this.errors = errors;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    ConvertToAppJsonResult convertToAppJsonResult = (ConvertToAppJsonResult) o;
    // List equality is order-sensitive, so the same errors in a different order make two results
    // unequal.
    return Objects.equals(this.json, convertToAppJsonResult.json) &&
        Objects.equals(this.workflowSerialNumber, convertToAppJsonResult.workflowSerialNumber) &&
        Objects.equals(this.resultInfo, convertToAppJsonResult.resultInfo) &&
        Objects.equals(this.success, convertToAppJsonResult.success) &&
        Objects.equals(this.errors, convertToAppJsonResult.errors);
  }

  @Override
  public int hashCode() {
    // With all five fields null this gives 17*31^5 = 486695567, which still fits in an int before
    // any overflow from real field hashes.
    int result = 17;
    result = 31 * result + Objects.hashCode(json);
    result = 31 * result + Objects.hashCode(workflowSerialNumber);
    result = 31 * result + Objects.hashCode(resultInfo);
    result = 31 * result + Objects.hashCode(success);
    result = 31 * result + Objects.hashCode(errors);
    return result;
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ConvertToAppJsonResult {\n");
    
    sb.append("  json: ").append(json).append("\n");
    sb.append("  workflowSerialNumber: ").append(workflowSerialNumber).append("\n");
    // resultInfo renders through its own multi-line toString, so its lines appear without extra
    // indentation inside this block.
    sb.append("  resultInfo: ").append(resultInfo).append("\n");
    sb.append("  success: ").append(success).append("\n");
    sb.append("  errors: ").append(errors).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

}
