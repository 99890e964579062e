/*
 * Holds one loading-tool entry of a transport order as a plain data object that Jackson maps to
 * and from JSON, using the capitalized keys given in each field's annotation. It has twenty-three
 * fields: a reference number, nineteen free-form external text fields, a tool id, a tool count and
 * a tool type. Each field starts as null and changes only through its setter or deserialization,
 * and no method checks or converts what is stored. equals, hashCode and toString each cover all
 * twenty-three fields in the same order, so two instances with the same field values compare
 * equal, hash alike and print alike.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

/**
 * Unknown JSON keys are skipped rather than making deserialization fail, so a payload carrying
 * properties this class lacks still parses and those extra values are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTransportOrderLoadingTool {
  /**
   * The wire name comes from the annotation string, not the Java name, so renaming the field keeps
   * the JSON key, while editing the string changes which key is read and written; a key missing
   * from the JSON leaves the field null.
   */
  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;

  /**
   * The nineteen ExternalField properties are untyped text slots; each one also appears in equals,
   * hashCode and toString, so adding or removing one means touching all three.
   */
  @JsonProperty("ExternalField01")
  private String externalField01 = null;

  @JsonProperty("ExternalField02")
  private String externalField02 = null;

  @JsonProperty("ExternalField03")
  private String externalField03 = null;

  @JsonProperty("ExternalField04")
  private String externalField04 = null;

  @JsonProperty("ExternalField05")
  private String externalField05 = null;

  @JsonProperty("ExternalField06")
  private String externalField06 = null;

  @JsonProperty("ExternalField07")
  private String externalField07 = null;

  @JsonProperty("ExternalField08")
  private String externalField08 = null;

  @JsonProperty("ExternalField09")
  private String externalField09 = null;

  @JsonProperty("ExternalField10")
  private String externalField10 = null;

  @JsonProperty("ExternalField11")
  private String externalField11 = null;

  @JsonProperty("ExternalField12")
  private String externalField12 = null;

  @JsonProperty("ExternalField13")
  private String externalField13 = null;

  @JsonProperty("ExternalField14")
  private String externalField14 = null;

  @JsonProperty("ExternalField15")
  private String externalField15 = null;

  @JsonProperty("ExternalField16")
  private String externalField16 = null;

  @JsonProperty("ExternalField17")
  private String externalField17 = null;

  @JsonProperty("ExternalField18")
  private String externalField18 = null;

  @JsonProperty("ExternalField19")
  private String externalField19 = null;

  /**
   * A boxed Integer lets a missing id stay null instead of becoming 0; callers that unbox the
   * getter's result into an int get a NullPointerException when it was never set.
   */
  @JsonProperty("LoadingToolId")
  private Integer loadingToolId = null;

  /**
   * The count is stored exactly as received, with no range check, so zero, negative or null values
   * pass through unchanged.
   */
  @JsonProperty("NumberOfTools")
  private Integer numberOfTools = null;

  /**
   * The tool type is free text; no set of allowed values is enforced here.
   */
  @JsonProperty("ToolType")
  private String toolType = null;

  /**
   * Get referenceNumber
   * @return referenceNumber
  **/


  public String getReferenceNumber() {
    // Returns the stored reference itself, which is null when neither the setter nor
    // deserialization supplied a value.
    return referenceNumber;
  }

  /**
   * Stores the argument as given, with no trimming or validation; passing null clears the value.
   */
  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }

  /**
   * Get externalField01
   * @return externalField01
  **/


  public String getExternalField01() {
    // Like the other getters, this returns null until a value is set or read from JSON.
    return externalField01;
  }

  public void setExternalField01(String externalField01) {
    // Like every setter here, this accepts null and overwrites any earlier value.
    this.externalField01 = externalField01;
  }

  /**
   * Get externalField02
   * @return externalField02
  **/


  public String getExternalField02() {
    return externalField02;
  }

  public void setExternalField02(String externalField02) {
    this.externalField02 = externalField02;
  }

  /**
   * Get externalField03
   * @return externalField03
  **/


  public String getExternalField03() {
    return externalField03;
  }

  public void setExternalField03(String externalField03) {
    this.externalField03 = externalField03;
  }

  /**
   * Get externalField04
   * @return externalField04
  **/


  public String getExternalField04() {
    return externalField04;
  }

  public void setExternalField04(String externalField04) {
    this.externalField04 = externalField04;
  }

  /**
   * Get externalField05
   * @return externalField05
  **/


  public String getExternalField05() {
    return externalField05;
  }

  public void setExternalField05(String externalField05) {
    this.externalField05 = externalField05;
  }

  /**
   * Get externalField06
   * @return externalField06
  **/


  public String getExternalField06() {
    return externalField06;
  }

  public void setExternalField06(String externalField06) {
    this.externalField06 = externalField06;
  }

  /**
   * Get externalField07
   * @return externalField07
  **/


  public String getExternalField07() {
    return externalField07;
  }

  public void setExternalField07(String externalField07) {
    this.externalField07 = externalField07;
  }

  /**
   * Get externalField08
   * @return externalField08
  **/


  public String getExternalField08() {
    return externalField08;
  }

  public void setExternalField08(String externalField08) {
    this.externalField08 = externalField08;
  }

  /**
   * Get externalField09
   * @return externalField09
  **/


  public String getExternalField09() {
    return externalField09;
  }

  public void setExternalField09(String externalField09) {
    this.externalField09 = externalField09;
  }

  /**
   * Get externalField10
   * @return externalField10
  **/


  public String getExternalField10() {
    return externalField10;
  }

  public void setExternalField10(String externalField10) {
    this.externalField10 = externalField10;
  }

  /**
   * Get externalField11
   * @return externalField11
  **/


  public String getExternalField11() {
    return externalField11;
  }

  public void setExternalField11(String externalField11) {
    this.externalField11 = externalField11;
  }

  /**
   * Get externalField12
   * @return externalField12
  **/


  public String getExternalField12() {
    return externalField12;
  }

  public void setExternalField12(String externalField12) {
    this.externalField12 = externalField12;
  }

  /**
   * Get externalField13
   * @return externalField13
  **/


  public String getExternalField13() {
    return externalField13;
  }

  public void setExternalField13(String externalField13) {
    this.externalField13 = externalField13;
  }

  /**
   * Get externalField14
   * @return externalField14
  **/


  public String getExternalField14() {
    return externalField14;
  }

  public void setExternalField14(String externalField14) {
    this.externalField14 = externalField14;
  }

  /**
   * Get externalField15
   * @return externalField15
  **/


  public String getExternalField15() {
    return externalField15;
  }

  public void setExternalField15(String externalField15) {
    this.externalField15 = externalField15;
  }

  /**
   * Get externalField16
   * @return externalField16
  **/


  public String getExternalField16() {
    return externalField16;
  }

  public void setExternalField16(String externalField16) {
    this.externalField16 = externalField16;
  }

  /**
   * Get externalField17
   * @return externalField17
  **/


  public String getExternalField17() {
    return externalField17;
  }

  public void setExternalField17(String externalField17) {
    this.externalField17 = externalField17;
  }

  /**
   * Get externalField18
   * @return externalField18
  **/


  public String getExternalField18() {
    return externalField18;
  }

  public void setExternalField18(String externalField18) {
    this.externalField18 = externalField18;
  }

  /**
   * Get externalField19
   * @return externalField19
  **/


  public String getExternalField19() {
    return externalField19;
  }

  public void setExternalField19(String externalField19) {
    this.externalField19 = externalField19;
  }

  /**
   * Get loadingToolId
   * @return loadingToolId
  **/


  public Integer getLoadingToolId() {
    // May return null, so check before unboxing.
    return loadingToolId;
  }

  public void setLoadingToolId(Integer loadingToolId) {
    // Accepts null, which equals then treats as matching only another null id.
    this.loadingToolId = loadingToolId;
  }

  /**
   * Get numberOfTools
   * @return numberOfTools
  **/


  public Integer getNumberOfTools() {
    // May return null when the JSON had no NumberOfTools key.
    return numberOfTools;
  }

  public void setNumberOfTools(Integer numberOfTools) {
    this.numberOfTools = numberOfTools;
  }

  /**
   * Get toolType
   * @return toolType
  **/


  public String getToolType() {
    return toolType;
  }

  public void setToolType(String toolType) {
    // Last of the setters; the field it writes is also the last one compared, hashed and printed.
    this.toolType = toolType;
  }


  /**
   * Value equality over every field: an identity shortcut, a runtime-class check, then a null-safe
   * comparison of each field.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // The same reference is equal to itself without comparing any fields.
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means an instance of a subclass never
    // equals an instance of this class, which keeps the relation symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail because the class check above has already passed.
    OrderTransportOrderLoadingTool transportOrderLoadingToolAttributes = (OrderTransportOrderLoadingTool) o;
    // Objects.equals treats two nulls as equal and a null against a non-null as unequal; the &&
    // chain stops at the first mismatching field.
    return Objects.equals(this.referenceNumber, transportOrderLoadingToolAttributes.referenceNumber) &&
            Objects.equals(this.externalField01, transportOrderLoadingToolAttributes.externalField01) &&
            Objects.equals(this.externalField02, transportOrderLoadingToolAttributes.externalField02) &&
            Objects.equals(this.externalField03, transportOrderLoadingToolAttributes.externalField03) &&
            Objects.equals(this.externalField04, transportOrderLoadingToolAttributes.externalField04) &&
            Objects.equals(this.externalField05, transportOrderLoadingToolAttributes.externalField05) &&
            Objects.equals(this.externalField06, transportOrderLoadingToolAttributes.externalField06) &&
            Objects.equals(this.externalField07, transportOrderLoadingToolAttributes.externalField07) &&
            Objects.equals(this.externalField08, transportOrderLoadingToolAttributes.externalField08) &&
            Objects.equals(this.externalField09, transportOrderLoadingToolAttributes.externalField09) &&
            Objects.equals(this.externalField10, transportOrderLoadingToolAttributes.externalField10) &&
            Objects.equals(this.externalField11, transportOrderLoadingToolAttributes.externalField11) &&
            Objects.equals(this.externalField12, transportOrderLoadingToolAttributes.externalField12) &&
            Objects.equals(this.externalField13, transportOrderLoadingToolAttributes.externalField13) &&
            Objects.equals(this.externalField14, transportOrderLoadingToolAttributes.externalField14) &&
            Objects.equals(this.externalField15, transportOrderLoadingToolAttributes.externalField15) &&
            Objects.equals(this.externalField16, transportOrderLoadingToolAttributes.externalField16) &&
            Objects.equals(this.externalField17, transportOrderLoadingToolAttributes.externalField17) &&
            Objects.equals(this.externalField18, transportOrderLoadingToolAttributes.externalField18) &&
            Objects.equals(this.externalField19, transportOrderLoadingToolAttributes.externalField19) &&
            Objects.equals(this.loadingToolId, transportOrderLoadingToolAttributes.loadingToolId) &&
            Objects.equals(this.numberOfTools, transportOrderLoadingToolAttributes.numberOfTools) &&
            Objects.equals(this.toolType, transportOrderLoadingToolAttributes.toolType);
  }

  /**
   * Folds every field into a polynomial hash, starting at 17 and multiplying by 31 before adding
   * each field's hash, with Objects.hashCode giving 0 for null. For example, with all fields null,
   * the first step gives 31 × 17 + 0 = 527 and the second gives 31 × 527 = 16337.
   */
  @Override
  public int hashCode() {
    // seed 17, multiplier 31
    int result = 17;
    // The int arithmetic wraps on overflow without error, which is harmless for hashing, and the
    // order of the steps affects the result.
    result = 31 * result + Objects.hashCode(referenceNumber);
    result = 31 * result + Objects.hashCode(externalField01);
    result = 31 * result + Objects.hashCode(externalField02);
    result = 31 * result + Objects.hashCode(externalField03);
    result = 31 * result + Objects.hashCode(externalField04);
    result = 31 * result + Objects.hashCode(externalField05);
    result = 31 * result + Objects.hashCode(externalField06);
    result = 31 * result + Objects.hashCode(externalField07);
    result = 31 * result + Objects.hashCode(externalField08);
    result = 31 * result + Objects.hashCode(externalField09);
    result = 31 * result + Objects.hashCode(externalField10);
    result = 31 * result + Objects.hashCode(externalField11);
    result = 31 * result + Objects.hashCode(externalField12);
    result = 31 * result + Objects.hashCode(externalField13);
    result = 31 * result + Objects.hashCode(externalField14);
    result = 31 * result + Objects.hashCode(externalField15);
    result = 31 * result + Objects.hashCode(externalField16);
    result = 31 * result + Objects.hashCode(externalField17);
    result = 31 * result + Objects.hashCode(externalField18);
    result = 31 * result + Objects.hashCode(externalField19);
    result = 31 * result + Objects.hashCode(loadingToolId);
    result = 31 * result + Objects.hashCode(numberOfTools);
    // Each field hashed here is also compared in equals, so equal objects always get equal hashes;
    // hashing a field that equals ignores would break that contract.
    result = 31 * result + Objects.hashCode(toolType);
    // Uses no caching, so the hash is recomputed on every call and changes whenever a setter
    // changes a field; an instance mutated while in a HashSet or used as a HashMap key can no
    // longer be found there.
    return result;
  }

  /**
   * Builds a multi-line dump with a header, one indented "name: value" line per field, and a
   * closing brace.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The header uses the class's simple name as fixed text, so it does not change for subclasses.
    sb.append("class OrderTransportOrderLoadingTool {\n");

    // Appending a null String writes the four characters "null", so an unset field is
    // indistinguishable in the output from one holding the text "null".
    sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
    sb.append("  externalField01: ").append(externalField01).append("\n");
    sb.append("  externalField02: ").append(externalField02).append("\n");
    sb.append("  externalField03: ").append(externalField03).append("\n");
    sb.append("  externalField04: ").append(externalField04).append("\n");
    sb.append("  externalField05: ").append(externalField05).append("\n");
    sb.append("  externalField06: ").append(externalField06).append("\n");
    sb.append("  externalField07: ").append(externalField07).append("\n");
    sb.append("  externalField08: ").append(externalField08).append("\n");
    sb.append("  externalField09: ").append(externalField09).append("\n");
    sb.append("  externalField10: ").append(externalField10).append("\n");
    sb.append("  externalField11: ").append(externalField11).append("\n");
    sb.append("  externalField12: ").append(externalField12).append("\n");
    sb.append("  externalField13: ").append(externalField13).append("\n");
    sb.append("  externalField14: ").append(externalField14).append("\n");
    sb.append("  externalField15: ").append(externalField15).append("\n");
    sb.append("  externalField16: ").append(externalField16).append("\n");
    sb.append("  externalField17: ").append(externalField17).append("\n");
    sb.append("  externalField18: ").append(externalField18).append("\n");
    sb.append("  externalField19: ").append(externalField19).append("\n");
    // The Integer fields go through append(Object), which also prints "null" for an unset value.
    sb.append("  loadingToolId: ").append(loadingToolId).append("\n");
    sb.append("  numberOfTools: ").append(numberOfTools).append("\n");
    sb.append("  toolType: ").append(toolType).append("\n");
    // The closing brace is followed by a newline, so the result always ends with a line break.
    sb.append("}\n");
    return sb.toString();
  }

}
