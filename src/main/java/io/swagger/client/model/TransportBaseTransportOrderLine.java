/*
 * Holds one transport order line as a mutable object that Jackson reads from and writes to JSON,
 * using the @JsonProperty names on its private fields, such as "LineId" or "ExternalField01".
 * Every field starts as null, so a property that is absent from the JSON, or never set, stays null
 * rather than becoming zero or an empty string. The getters and setters only read and write their
 * field, with no checks or conversion. equals, hashCode and toString each walk all 37 fields in
 * the same declaration order, so two lines compare equal exactly when every field matches.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;

/**
 * With ignoreUnknown set, JSON properties that have no matching field here are skipped instead of
 * failing the read. They are not kept, so writing the object back out drops them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class TransportBaseTransportOrderLine {
  /**
   * Boxed Integer rather than int, so "not supplied" (null) stays distinct from 0 in equals,
   * hashCode and the JSON output.
   */
  @JsonProperty("LineId")
  private Integer lineId = null;

  /**
   * Also boxed, for the same reason: a missing position is null, not 0.
   */
  @JsonProperty("Position")
  private Integer position = null;

  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;

  /**
   * ExternalField01 through ExternalField19 are free-form strings with no length or format rule.
   * Like every other field, they take part in equals, hashCode and toString.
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

  @JsonProperty("CodeAndNumber")
  private String codeAndNumber = null;

  @JsonProperty("Content")
  private String content = null;

  @JsonProperty("ContentUnit")
  private String contentUnit = null;

  /**
   * The measures from here to innerQuantity are boxed Double. Equality goes through Double.equals,
   * so null equals only null, NaN equals NaN, and 0.0 differs from -0.0. A line with quantity 0.0
   * is therefore not equal to one with quantity -0.0.
   */
  @JsonProperty("Quantity")
  private Double quantity = null;

  @JsonProperty("Weight")
  private Double weight = null;

  @JsonProperty("Length")
  private Double length = null;

  @JsonProperty("Width")
  private Double width = null;

  @JsonProperty("Height")
  private Double height = null;

  @JsonProperty("Volume")
  private Double volume = null;

  @JsonProperty("LoadingMeter")
  private Double loadingMeter = null;

  @JsonProperty("PalletSpaces")
  private Double palletSpaces = null;

  @JsonProperty("InnerQuantity")
  private Double innerQuantity = null;

  @JsonProperty("InnerUnit")
  private String innerUnit = null;

  /**
   * StopReference is compared, hashed and printed through its own equals, hashCode and toString.
   * The two stop references therefore decide part of this line's equality.
   */
  @JsonProperty("LoadingStopReference")
  private StopReference loadingStopReference = null;

  @JsonProperty("UnloadingStopReference")
  private StopReference unloadingStopReference = null;


  /**
   * The getters hand back the stored value as it is, which may be null, so callers that unbox to
   * int or double must check for null first.
   */
  public Integer getLineId() {
    return lineId;
  }


  public Double getLoadingMeter() {
    return loadingMeter;
  }


  /**
   * Returns the held StopReference object itself, not a copy, so this line and the caller share
   * the same instance.
   */
  public StopReference getLoadingStopReference() {
    return loadingStopReference;
  }


  public Double getPalletSpaces() {
    return palletSpaces;
  }


  public Integer getPosition() {
    return position;
  }


  public Double getQuantity() {
    return quantity;
  }


  public String getReferenceNumber() {
    return referenceNumber;
  }


  public StopReference getUnloadingStopReference() {
    return unloadingStopReference;
  }


  public Double getVolume() {
    return volume;
  }


  public Double getWeight() {
    return weight;
  }


  public Double getWidth() {
    return width;
  }

  /**
   * The setters accept null, which clears the field back to its initial state. They do no trimming
   * or validation.
   */
  public void setCodeAndNumber(String codeAndNumber) {
    this.codeAndNumber = codeAndNumber;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setContentUnit(String contentUnit) {
    this.contentUnit = contentUnit;
  }

  /**
   * Each ExternalField setter writes only its own numbered slot. The other eighteen slots are left
   * untouched.
   */
  public void setExternalField01(String externalField01) {
    this.externalField01 = externalField01;
  }

  public void setExternalField02(String externalField02) {
    this.externalField02 = externalField02;
  }

  public void setExternalField03(String externalField03) {
    this.externalField03 = externalField03;
  }

  public void setExternalField04(String externalField04) {
    this.externalField04 = externalField04;
  }

  public void setExternalField05(String externalField05) {
    this.externalField05 = externalField05;
  }

  public void setExternalField06(String externalField06) {
    this.externalField06 = externalField06;
  }

  public void setExternalField07(String externalField07) {
    this.externalField07 = externalField07;
  }

  public void setExternalField08(String externalField08) {
    this.externalField08 = externalField08;
  }

  public void setExternalField09(String externalField09) {
    this.externalField09 = externalField09;
  }

  public void setExternalField10(String externalField10) {
    this.externalField10 = externalField10;
  }

  public void setExternalField11(String externalField11) {
    this.externalField11 = externalField11;
  }

  public void setExternalField12(String externalField12) {
    this.externalField12 = externalField12;
  }

  public String getCodeAndNumber() {
    return codeAndNumber;
  }

  public void setExternalField13(String externalField13) {
    this.externalField13 = externalField13;
  }

  public String getContent() {
    return content;
  }

  public void setExternalField14(String externalField14) {
    this.externalField14 = externalField14;
  }

  public String getContentUnit() {
    return contentUnit;
  }

  public void setExternalField15(String externalField15) {
    this.externalField15 = externalField15;
  }

  public String getExternalField01() {
    return externalField01;
  }

  public void setExternalField16(String externalField16) {
    this.externalField16 = externalField16;
  }

  public String getExternalField02() {
    return externalField02;
  }

  public void setExternalField17(String externalField17) {
    this.externalField17 = externalField17;
  }

  /**
   * Compares every field value by value, so two separately built lines with the same content are
   * equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass() instead of instanceof, so an instance of a subclass is never equal to a
    // plain TransportBaseTransportOrderLine, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TransportBaseTransportOrderLine transportBaseTransportOrderLine = (TransportBaseTransportOrderLine) o;
    // Objects.equals treats two nulls as equal and never throws on a null field. The && chain
    // stops at the first field that differs.
    return Objects.equals(lineId, transportBaseTransportOrderLine.lineId) &&
        Objects.equals(position, transportBaseTransportOrderLine.position) &&
        Objects.equals(referenceNumber, transportBaseTransportOrderLine.referenceNumber) &&
        Objects.equals(externalField01, transportBaseTransportOrderLine.externalField01) &&
        Objects.equals(externalField02, transportBaseTransportOrderLine.externalField02) &&
        Objects.equals(externalField03, transportBaseTransportOrderLine.externalField03) &&
        Objects.equals(externalField04, transportBaseTransportOrderLine.externalField04) &&
        Objects.equals(externalField05, transportBaseTransportOrderLine.externalField05) &&
        Objects.equals(externalField06, transportBaseTransportOrderLine.externalField06) &&
        Objects.equals(externalField07, transportBaseTransportOrderLine.externalField07) &&
        Objects.equals(externalField08, transportBaseTransportOrderLine.externalField08) &&
        Objects.equals(externalField09, transportBaseTransportOrderLine.externalField09) &&
        Objects.equals(externalField10, transportBaseTransportOrderLine.externalField10) &&
        Objects.equals(externalField11, transportBaseTransportOrderLine.externalField11) &&
        Objects.equals(externalField12, transportBaseTransportOrderLine.externalField12) &&
        Objects.equals(externalField13, transportBaseTransportOrderLine.externalField13) &&
        Objects.equals(externalField14, transportBaseTransportOrderLine.externalField14) &&
        Objects.equals(externalField15, transportBaseTransportOrderLine.externalField15) &&
        Objects.equals(externalField16, transportBaseTransportOrderLine.externalField16) &&
        Objects.equals(externalField17, transportBaseTransportOrderLine.externalField17) &&
        Objects.equals(externalField18, transportBaseTransportOrderLine.externalField18) &&
        Objects.equals(externalField19, transportBaseTransportOrderLine.externalField19) &&
        Objects.equals(codeAndNumber, transportBaseTransportOrderLine.codeAndNumber) &&
        Objects.equals(content, transportBaseTransportOrderLine.content) &&
        Objects.equals(contentUnit, transportBaseTransportOrderLine.contentUnit) &&
        Objects.equals(quantity, transportBaseTransportOrderLine.quantity) &&
        Objects.equals(weight, transportBaseTransportOrderLine.weight) &&
        Objects.equals(length, transportBaseTransportOrderLine.length) &&
        Objects.equals(width, transportBaseTransportOrderLine.width) &&
        Objects.equals(height, transportBaseTransportOrderLine.height) &&
        Objects.equals(volume, transportBaseTransportOrderLine.volume) &&
        Objects.equals(loadingMeter, transportBaseTransportOrderLine.loadingMeter) &&
        Objects.equals(palletSpaces, transportBaseTransportOrderLine.palletSpaces) &&
        Objects.equals(innerQuantity, transportBaseTransportOrderLine.innerQuantity) &&
        Objects.equals(innerUnit, transportBaseTransportOrderLine.innerUnit) &&
        Objects.equals(loadingStopReference, transportBaseTransportOrderLine.loadingStopReference) &&
        Objects.equals(unloadingStopReference, transportBaseTransportOrderLine.unloadingStopReference);
  }

  public String getExternalField03() {
    return externalField03;
  }

  public void setExternalField18(String externalField18) {
    this.externalField18 = externalField18;
  }


  public String getExternalField04() {
    return externalField04;
  }

  public void setExternalField19(String externalField19) {
    this.externalField19 = externalField19;
  }


  public String getExternalField05() {
    return externalField05;
  }

  /**
   * Stores any Double, including negative values, NaN or null. No range or unit is enforced here.
   */
  public void setHeight(Double height) {
    this.height = height;
  }


  /**
   * Kept consistent with equals by hashing the same 37 fields, so equal lines always give equal
   * hashes. Because setters change these fields, an instance stored in a HashSet or used as a
   * HashMap key must not be modified while it is there.
   */
  @Override
  public int hashCode() {
    // seeded with 17, then 31 * result + field hash for each field in declaration order
    int result = 17;
    // Objects.hashCode returns 0 for null. For example, with lineId = 5 the result becomes 31 * 17
    // + 5 = 532, and a null position then gives 31 * 532 + 0 = 16492. int overflow in later steps
    // wraps around silently.
    result = 31 * result + Objects.hashCode(lineId);
    result = 31 * result + Objects.hashCode(position);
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
    result = 31 * result + Objects.hashCode(codeAndNumber);
    result = 31 * result + Objects.hashCode(content);
    result = 31 * result + Objects.hashCode(contentUnit);
    result = 31 * result + Objects.hashCode(quantity);
    result = 31 * result + Objects.hashCode(weight);
    result = 31 * result + Objects.hashCode(length);
    result = 31 * result + Objects.hashCode(width);
    result = 31 * result + Objects.hashCode(height);
    result = 31 * result + Objects.hashCode(volume);
    result = 31 * result + Objects.hashCode(loadingMeter);
    result = 31 * result + Objects.hashCode(palletSpaces);
    result = 31 * result + Objects.hashCode(innerQuantity);
    result = 31 * result + Objects.hashCode(innerUnit);
    result = 31 * result + Objects.hashCode(loadingStopReference);
    // The last step folds in StopReference.hashCode, so these hashes stay stable only while that
    // class's hash agrees with its equals.
    result = 31 * result + Objects.hashCode(unloadingStopReference);
    return result;
  }


  public String getExternalField06() {
    return externalField06;
  }

  /**
   * Inner Quantity.
   */
  public void setInnerQuantity(Double innerQuantity) {
    // Stored on its own: no check ties innerQuantity to quantity or to innerUnit.
    this.innerQuantity = innerQuantity;
  }


  public String getExternalField07() {
    return externalField07;
  }

  /**
   * Inner Unit.
   */
  public void setInnerUnit(String innerUnit) {
    this.innerUnit = innerUnit;
  }


  public String getExternalField08() {
    return externalField08;
  }

  public void setLength(Double length) {
    this.length = length;
  }


  public String getExternalField09() {
    return externalField09;
  }

  /**
   * Id of the line.
   */
  public void setLineId(Integer lineId) {
    // Because lineId takes part in equals and hashCode, changing it on an object already held in a
    // hash-based collection makes that object hard to find again.
    this.lineId = lineId;
  }


  public String getExternalField10() {
    return externalField10;
  }

  public void setLoadingMeter(Double loadingMeter) {
    this.loadingMeter = loadingMeter;
  }


  public String getExternalField11() {
    return externalField11;
  }

  /**
   * Keeps the caller's StopReference instance, so later changes made through the caller's
   * reference are seen by this line.
   */
  public void setLoadingStopReference(StopReference loadingStopReference) {
    this.loadingStopReference = loadingStopReference;
  }


  public String getExternalField12() {
    return externalField12;
  }

  public void setPalletSpaces(Double palletSpaces) {
    this.palletSpaces = palletSpaces;
  }


  public String getExternalField13() {
    return externalField13;
  }

  public void setPosition(Integer position) {
    this.position = position;
  }


  public String getExternalField14() {
    return externalField14;
  }

  public void setQuantity(Double quantity) {
    this.quantity = quantity;
  }


  public String getExternalField15() {
    return externalField15;
  }

  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }


  public String getExternalField16() {
    return externalField16;
  }

  /**
   * Like the loading reference, this stores the given instance as it is, and null clears it.
   */
  public void setUnloadingStopReference(StopReference unloadingStopReference) {
    this.unloadingStopReference = unloadingStopReference;
  }


  public String getExternalField17() {
    return externalField17;
  }

  public void setVolume(Double volume) {
    this.volume = volume;
  }


  /**
   * Produces a multi-line dump with one "name: value" line per field, in the same order as equals
   * and hashCode. Null fields print as the text "null", and the Double fields use Double.toString
   * formatting.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // The header names the class literally, so a subclass would still print this name.
    sb.append("class TransportBaseTransportOrderLine {\n");
    
    sb.append("  lineId: ").append(lineId).append("\n");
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
    sb.append("  codeAndNumber: ").append(codeAndNumber).append("\n");
    sb.append("  content: ").append(content).append("\n");
    sb.append("  contentUnit: ").append(contentUnit).append("\n");
    sb.append("  quantity: ").append(quantity).append("\n");
    sb.append("  weight: ").append(weight).append("\n");
    sb.append("  length: ").append(length).append("\n");
    sb.append("  width: ").append(width).append("\n");
    sb.append("  height: ").append(height).append("\n");
    sb.append("  volume: ").append(volume).append("\n");
    sb.append("  loadingMeter: ").append(loadingMeter).append("\n");
    sb.append("  palletSpaces: ").append(palletSpaces).append("\n");
    sb.append("  innerQuantity: ").append(innerQuantity).append("\n");
    sb.append("  innerUnit: ").append(innerUnit).append("\n");
    // StringBuilder.append(Object) prints null as "null" and otherwise calls
    // StopReference.toString, so the nested object's own format appears inline.
    sb.append("  loadingStopReference: ").append(loadingStopReference).append("\n");
    sb.append("  unloadingStopReference: ").append(unloadingStopReference).append("\n");
    // Closes the block and adds a trailing newline, so the whole result always ends with "}\n".
    sb.append("}\n");
    return sb.toString();
  }


  public String getExternalField18() {
    return externalField18;
  }

  /**
   * Like the other measures, this accepts any Double or null, with no unit conversion.
   */
  public void setWeight(Double weight) {
    this.weight = weight;
  }


  public String getExternalField19() {
    return externalField19;
  }

  public void setWidth(Double width) {
    this.width = width;
  }


  /**
   * May return null when no height was set or read from JSON.
   */
  public Double getHeight() {
    return height;
  }


  public Double getInnerQuantity() {
    return innerQuantity;
  }


  public String getInnerUnit() {
    return innerUnit;
  }


  /**
   * Returns the raw stored value. Nothing here derives it from volume or the other dimensions, or
   * checks it against them.
   */
  public Double getLength() {
    return length;
  }

}
