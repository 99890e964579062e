/*
 * Holds one loading-tool entry of a transport order as a plain mutable bean that Jackson binds to
 * and from JSON. Each field is tied to a capitalised JSON key by its annotation and can also be
 * read or replaced through its getter and setter pair. The equals, hashCode and toString methods
 * all walk the same twenty-four fields in the same order, so two instances built from the same
 * JSON compare equal, hash alike and print alike. There is no shared state and no required call
 * order; every field starts as null and stays null until JSON or a setter fills it.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Because unknown keys are ignored, JSON carrying properties this class does not declare still
 * deserializes; the extra keys are dropped silently instead of raising an unrecognized-property
 * error, so a renamed or misspelled key simply leaves its field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class TransportBaseTransportOrderLoadingTool   {
  
  /**
   * The JSON key is capitalised while the Java field is not, so the wire name comes only from this
   * annotation; removing or editing it changes what key Jackson reads and writes.
   */
  @JsonProperty("LoadingToolId")
  private Integer loadingToolId = null;

  @JsonProperty("Position")
  private Integer position = null;
  
  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;
  
  /**
   * The nineteen external fields are free-form strings with no length or format check; their JSON
   * keys use two-digit numbering, so ExternalField01 rather than ExternalField1.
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
   * No range is enforced here; zero, negative or missing counts are all accepted as given.
   */
  @JsonProperty("NumberOfTools")
  private Integer numberOfTools = null;
  
  @JsonProperty("ToolType")
  private String toolType = null;

  /**
   * Get externalField03
   * @return externalField03
   **/

  
  public String getExternalField03() {
    return externalField03;
  }

  /**
   * Setters store the argument as passed, including null, without validation, and return nothing,
   * so they cannot be chained.
   */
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
    // Integer getters return the boxed value, which is null when the key was absent; unboxing it
    // into an int at the call site would throw a NullPointerException.
    return loadingToolId;
  }

  public void setLoadingToolId(Integer loadingToolId) {
    this.loadingToolId = loadingToolId;
  }

  /**
   * Get numberOfTools
   * @return numberOfTools
   **/

  
  public Integer getNumberOfTools() {
    return numberOfTools;
  }

  public void setNumberOfTools(Integer numberOfTools) {
    this.numberOfTools = numberOfTools;
  }

  /**
   * Get position
   * @return position
   **/

  
  public Integer getPosition() {
    return position;
  }

  public void setPosition(Integer position) {
    this.position = position;
  }

  /**
   * Get referenceNumber
   * @return referenceNumber
   **/

  
  public String getReferenceNumber() {
    return referenceNumber;
  }

  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }

  /**
   * Get toolType
   * @return toolType
   **/

  
  public String getToolType() {
    return toolType;
  }

  public void setToolType(String toolType) {
    this.toolType = toolType;
  }


  /**
   * Equality is by value over every field, not by identity, so two separately deserialized copies
   * of the same JSON compare equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Identity short-circuit avoids comparing twenty-four fields when an object is compared with
    // itself.
    if (this == o) {
      return true;
    }
    // Comparing exact runtime classes, rather than using instanceof, means an instance of a
    // subclass is never equal to an instance of this class, which keeps equals symmetric in both
    // directions.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TransportBaseTransportOrderLoadingTool transportBaseTransportOrderLoadingTool = (TransportBaseTransportOrderLoadingTool) o;
    // Objects.equals treats two nulls as equal and a null against a value as unequal, so an unset
    // field only matches another unset field; a field added to the class must be added here, in
    // hashCode and in toString, or equal objects could hash differently.
    return Objects.equals(this.loadingToolId, transportBaseTransportOrderLoadingTool.loadingToolId) &&
        Objects.equals(this.position, transportBaseTransportOrderLoadingTool.position) &&
        Objects.equals(this.referenceNumber, transportBaseTransportOrderLoadingTool.referenceNumber) &&
        Objects.equals(this.externalField01, transportBaseTransportOrderLoadingTool.externalField01) &&
        Objects.equals(this.externalField02, transportBaseTransportOrderLoadingTool.externalField02) &&
        Objects.equals(this.externalField03, transportBaseTransportOrderLoadingTool.externalField03) &&
        Objects.equals(this.externalField04, transportBaseTransportOrderLoadingTool.externalField04) &&
        Objects.equals(this.externalField05, transportBaseTransportOrderLoadingTool.externalField05) &&
        Objects.equals(this.externalField06, transportBaseTransportOrderLoadingTool.externalField06) &&
        Objects.equals(this.externalField07, transportBaseTransportOrderLoadingTool.externalField07) &&
        Objects.equals(this.externalField08, transportBaseTransportOrderLoadingTool.externalField08) &&
        Objects.equals(this.externalField09, transportBaseTransportOrderLoadingTool.externalField09) &&
        Objects.equals(this.externalField10, transportBaseTransportOrderLoadingTool.externalField10) &&
        Objects.equals(this.externalField11, transportBaseTransportOrderLoadingTool.externalField11) &&
        Objects.equals(this.externalField12, transportBaseTransportOrderLoadingTool.externalField12) &&
        Objects.equals(this.externalField13, transportBaseTransportOrderLoadingTool.externalField13) &&
        Objects.equals(this.externalField14, transportBaseTransportOrderLoadingTool.externalField14) &&
        Objects.equals(this.externalField15, transportBaseTransportOrderLoadingTool.externalField15) &&
        Objects.equals(this.externalField16, transportBaseTransportOrderLoadingTool.externalField16) &&
        Objects.equals(this.externalField17, transportBaseTransportOrderLoadingTool.externalField17) &&
        Objects.equals(this.externalField18, transportBaseTransportOrderLoadingTool.externalField18) &&
        Objects.equals(this.externalField19, transportBaseTransportOrderLoadingTool.externalField19) &&
        Objects.equals(this.numberOfTools, transportBaseTransportOrderLoadingTool.numberOfTools) &&
        Objects.equals(this.toolType, transportBaseTransportOrderLoadingTool.toolType);
  }

  /**
   * Folds the same twenty-four fields that equals compares, in the same order, so objects that are
   * equal always produce the same hash.
   */
  @Override
  public int hashCode() {
    // seed 17, multiplier 31, null fields count as 0
    int result = 17;
    // Worked example: with loadingToolId 5 the result becomes 31 times 17 plus 5, which is 532; if
    // position is null the next line gives 31 times 532 plus 0, which is 16492.
    result = 31 * result + (loadingToolId == null ? 0 : loadingToolId.hashCode());
    result = 31 * result + (position == null ? 0 : position.hashCode());
    result = 31 * result + (referenceNumber == null ? 0 : referenceNumber.hashCode());
    result = 31 * result + (externalField01 == null ? 0 : externalField01.hashCode());
    result = 31 * result + (externalField02 == null ? 0 : externalField02.hashCode());
    result = 31 * result + (externalField03 == null ? 0 : externalField03.hashCode());
    result = 31 * result + (externalField04 == null ? 0 : externalField04.hashCode());
    result = 31 * result + (externalField05 == null ? 0 : externalField05.hashCode());
    result = 31 * result + (externalField06 == null ? 0 : externalField06.hashCode());
    result = 31 * result + (externalField07 == null ? 0 : externalField07.hashCode());
    result = 31 * result + (externalField08 == null ? 0 : externalField08.hashCode());
    result = 31 * result + (externalField09 == null ? 0 : externalField09.hashCode());
    result = 31 * result + (externalField10 == null ? 0 : externalField10.hashCode());
    result = 31 * result + (externalField11 == null ? 0 : externalField11.hashCode());
    result = 31 * result + (externalField12 == null ? 0 : externalField12.hashCode());
    result = 31 * result + (externalField13 == null ? 0 : externalField13.hashCode());
    result = 31 * result + (externalField14 == null ? 0 : externalField14.hashCode());
    result = 31 * result + (externalField15 == null ? 0 : externalField15.hashCode());
    result = 31 * result + (externalField16 == null ? 0 : externalField16.hashCode());
    result = 31 * result + (externalField17 == null ? 0 : externalField17.hashCode());
    result = 31 * result + (externalField18 == null ? 0 : externalField18.hashCode());
    result = 31 * result + (externalField19 == null ? 0 : externalField19.hashCode());
    result = 31 * result + (numberOfTools == null ? 0 : numberOfTools.hashCode());
    // Multiplications past the int range wrap around silently, which is harmless here because only
    // consistency between equal objects matters, not the size of the value.
    result = 31 * result + (toolType == null ? 0 : toolType.hashCode());
    // Field order affects the value, so reordering these lines changes every hash but keeps it
    // consistent with equals.
    return result;
  }


  /**
   * Builds a multi-line dump with one indented line per field and a closing brace followed by a
   * trailing newline; callers that log it should expect that final line break.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class TransportBaseTransportOrderLoadingTool {\n");
    
    // StringBuilder.append prints a null field as the text null, so unset and explicitly null
    // fields look the same in the output.
    sb.append("  loadingToolId: ").append(loadingToolId).append("\n");
    sb.append("  position: ").append(position).append("\n");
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
    sb.append("  numberOfTools: ").append(numberOfTools).append("\n");
    sb.append("  toolType: ").append(toolType).append("\n");
    sb.append("}\n");
    return sb.toString();
  }


  /**
   * Accessors for the first two external fields sit after toString but behave exactly like the
   * other getters, returning the stored string or null.
   */
  public String getExternalField01() {
    return externalField01;
  }

  /**
   * Stores the reference as given, with no trimming or null check, matching every other setter.
   */
  public void setExternalField01(String externalField01) {
    this.externalField01 = externalField01;
  }

  public String getExternalField02() {
    return externalField02;
  }

  public void setExternalField02(String externalField02) {
    this.externalField02 = externalField02;
  }
}
