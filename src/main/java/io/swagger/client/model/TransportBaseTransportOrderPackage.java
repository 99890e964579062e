/*
 * Holds one package of a transport order as Jackson binds it from JSON, with each field tied to a
 * PascalCase key by @JsonProperty. Fields start null and stay null when their key is absent, so
 * every getter may return null. Setters store values as given, with no checks. equals, hashCode
 * and toString each walk the same 30 fields in declaration order, so a field added or removed must
 * be handled in all three and in a getter/setter pair.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * ignoreUnknown makes Jackson skip JSON keys with no matching property instead of failing, so
 * extra keys in a response are dropped silently rather than breaking deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class TransportBaseTransportOrderPackage {
  /**
   * Boxed Integer rather than int so that a missing PackageId stays null and is not mistaken for
   * 0; unboxing a null getter result into an int throws NullPointerException.
   */
  @JsonProperty("PackageId")
  private Integer packageId = null;
  @JsonProperty("Position")
  private Integer position = null;
  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;
  /**
   * ExternalField01 to ExternalField19 are nineteen independent string slots, each mapped
   * one-to-one to its JSON key; nothing in this class gives them meaning or links them to each
   * other.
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
  @JsonProperty("PackagingType")
  private String packagingType = null;
  @JsonProperty("Barcode")
  private String barcode = null;
  /**
   * Weight, dimensions and volume are separate nullable Doubles with no units or consistency
   * enforced; volume is stored as received and is never computed from length, width and height.
   */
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
  /**
   * Each element is bound as a LineReference; the list is the one Jackson or a setter supplied,
   * not a copy.
   */
  @JsonProperty("LineReferences")
  private List<LineReference> lineReferences = null;
  /**
   * Getters return the stored field directly, null included, with no defaulting.
   */
  public Integer getPackageId() {
    return packageId;
  }
  public Integer getPosition() {
    return position;
  }
  public String getReferenceNumber() {
    return referenceNumber;
  }
  public String getExternalField01() {
    return externalField01;
  }
  public String getExternalField02() {
    return externalField02;
  }
  public String getExternalField03() {
    return externalField03;
  }
  public String getExternalField04() {
    return externalField04;
  }
  public String getExternalField05() {
    return externalField05;
  }
  public String getExternalField06() {
    return externalField06;
  }
  public String getExternalField07() {
    return externalField07;
  }
  public String getExternalField08() {
    return externalField08;
  }
  public String getExternalField09() {
    return externalField09;
  }
  public String getExternalField10() {
    return externalField10;
  }
  public String getExternalField11() {
    return externalField11;
  }
  public String getExternalField12() {
    return externalField12;
  }
  public String getExternalField13() {
    return externalField13;
  }
  public String getExternalField14() {
    return externalField14;
  }
  public String getExternalField15() {
    return externalField15;
  }
  public String getExternalField16() {
    return externalField16;
  }
  public String getExternalField17() {
    return externalField17;
  }
  public String getExternalField18() {
    return externalField18;
  }
  public String getExternalField19() {
    return externalField19;
  }
  public String getPackagingType() {
    return packagingType;
  }
  public String getBarcode() {
    return barcode;
  }
  public Double getWeight() {
    return weight;
  }
  public Double getLength() {
    return length;
  }
  public Double getWidth() {
    return width;
  }
  public Double getHeight() {
    return height;
  }
  public Double getVolume() {
    return volume;
  }
  /**
   * Returns the held list itself, so a caller that adds or removes elements changes this object's
   * state and therefore its equals and hashCode results.
   */
  public List<LineReference> getLineReferences() {
    return lineReferences;
  }
  /**
   * Setters overwrite the field unconditionally; passing null clears a value back to the same
   * state as an absent JSON key.
   */
  public void setPackageId(Integer packageId) {
    this.packageId = packageId;
  }
  public void setPosition(Integer position) {
    this.position = position;
  }
  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }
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
  public void setExternalField13(String externalField13) {
    this.externalField13 = externalField13;
  }
  public void setExternalField14(String externalField14) {
    this.externalField14 = externalField14;
  }
  public void setExternalField15(String externalField15) {
    this.externalField15 = externalField15;
  }
  public void setExternalField16(String externalField16) {
    this.externalField16 = externalField16;
  }
  public void setExternalField17(String externalField17) {
    this.externalField17 = externalField17;
  }
  public void setExternalField18(String externalField18) {
    this.externalField18 = externalField18;
  }
  public void setExternalField19(String externalField19) {
    this.externalField19 = externalField19;
  }
  public void setPackagingType(String packagingType) {
    this.packagingType = packagingType;
  }
  public void setBarcode(String barcode) {
    this.barcode = barcode;
  }
  public void setWeight(Double weight) {
    this.weight = weight;
  }
  public void setLength(Double length) {
    this.length = length;
  }
  public void setWidth(Double width) {
    this.width = width;
  }
  public void setHeight(Double height) {
    this.height = height;
  }
  public void setVolume(Double volume) {
    this.volume = volume;
  }
  /**
   * Keeps the caller's list reference, so later changes the caller makes to that list show up
   * here, and changes made here show up for the caller.
   */
  public void setLineReferences(List<LineReference> lineReferences) {
    this.lineReferences = lineReferences;
  }
  /**
   * Value equality across all 30 fields; two packages built from identical JSON compare equal even
   * though they are different instances.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass comparison rather than instanceof means an instance of a subclass never equals an
    // instance of this class, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TransportBaseTransportOrderPackage tbtop = (TransportBaseTransportOrderPackage) o;
    // Each term counts two nulls as equal and one null against a value as unequal, otherwise
    // delegating to the field's own equals; && stops at the first mismatch. Double.equals compares
    // bit patterns, so NaN equals NaN while 0.0 and -0.0 differ. The lists compare element by
    // element in order.
    return (this.packageId == null ? tbtop.packageId == null : this.packageId.equals(tbtop.packageId)) &&
        (this.position == null ? tbtop.position == null : this.position.equals(tbtop.position)) &&
        (this.referenceNumber == null ? tbtop.referenceNumber == null : this.referenceNumber.equals(tbtop.referenceNumber)) &&
        (this.externalField01 == null ? tbtop.externalField01 == null : this.externalField01.equals(tbtop.externalField01)) &&
        (this.externalField02 == null ? tbtop.externalField02 == null : this.externalField02.equals(tbtop.externalField02)) &&
        (this.externalField03 == null ? tbtop.externalField03 == null : this.externalField03.equals(tbtop.externalField03)) &&
        (this.externalField04 == null ? tbtop.externalField04 == null : this.externalField04.equals(tbtop.externalField04)) &&
        (this.externalField05 == null ? tbtop.externalField05 == null : this.externalField05.equals(tbtop.externalField05)) &&
        (this.externalField06 == null ? tbtop.externalField06 == null : this.externalField06.equals(tbtop.externalField06)) &&
        (this.externalField07 == null ? tbtop.externalField07 == null : this.externalField07.equals(tbtop.externalField07)) &&
        (this.externalField08 == null ? tbtop.externalField08 == null : this.externalField08.equals(tbtop.externalField08)) &&
        (this.externalField09 == null ? tbtop.externalField09 == null : this.externalField09.equals(tbtop.externalField09)) &&
        (this.externalField10 == null ? tbtop.externalField10 == null : this.externalField10.equals(tbtop.externalField10)) &&
        (this.externalField11 == null ? tbtop.externalField11 == null : this.externalField11.equals(tbtop.externalField11)) &&
        (this.externalField12 == null ? tbtop.externalField12 == null : this.externalField12.equals(tbtop.externalField12)) &&
        (this.externalField13 == null ? tbtop.externalField13 == null : this.externalField13.equals(tbtop.externalField13)) &&
        (this.externalField14 == null ? tbtop.externalField14 == null : this.externalField14.equals(tbtop.externalField14)) &&
        (this.externalField15 == null ? tbtop.externalField15 == null : this.externalField15.equals(tbtop.externalField15)) &&
        (this.externalField16 == null ? tbtop.externalField16 == null : this.externalField16.equals(tbtop.externalField16)) &&
        (this.externalField17 == null ? tbtop.externalField17 == null : this.externalField17.equals(tbtop.externalField17)) &&
        (this.externalField18 == null ? tbtop.externalField18 == null : this.externalField18.equals(tbtop.externalField18)) &&
        (this.externalField19 == null ? tbtop.externalField19 == null : this.externalField19.equals(tbtop.externalField19)) &&
        (this.packagingType == null ? tbtop.packagingType == null : this.packagingType.equals(tbtop.packagingType)) &&
        (this.barcode == null ? tbtop.barcode == null : this.barcode.equals(tbtop.barcode)) &&
        (this.weight == null ? tbtop.weight == null : this.weight.equals(tbtop.weight)) &&
        (this.length == null ? tbtop.length == null : this.length.equals(tbtop.length)) &&
        (this.width == null ? tbtop.width == null : this.width.equals(tbtop.width)) &&
        (this.height == null ? tbtop.height == null : this.height.equals(tbtop.height)) &&
        (this.volume == null ? tbtop.volume == null : this.volume.equals(tbtop.volume)) &&
        (this.lineReferences == null ? tbtop.lineReferences == null : this.lineReferences.equals(tbtop.lineReferences));
  }
  /**
   * Folds fields in the same order as equals: multiply the running value by 31 and add the field's
   * hash, or 0 for null. With packageId 5 and position null, the result goes 17, then 31*17+5 =
   * 532, then 31*532+0 = 16492, and so on. Integer overflow simply wraps around, which is harmless
   * for a hash.
   */
  @Override
  public int hashCode() {
    // A nonzero seed means leading null fields still scale the result, so objects that differ only
    // in where their nulls fall are less likely to collide.
    int result = 17;
    result = 31 * result + (packageId == null ? 0 : packageId.hashCode());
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
    result = 31 * result + (packagingType == null ? 0 : packagingType.hashCode());
    result = 31 * result + (barcode == null ? 0 : barcode.hashCode());
    // Double.hashCode is derived from the same bit pattern that Double.equals compares, so the
    // equal-objects-equal-hashes rule holds for NaN and signed zero too.
    result = 31 * result + (weight == null ? 0 : weight.hashCode());
    result = 31 * result + (length == null ? 0 : length.hashCode());
    result = 31 * result + (width == null ? 0 : width.hashCode());


	  result = 31 * result + (height == null ? 0 : height.hashCode());

    result = 31 * result + (volume == null ? 0 : volume.hashCode());
    // The list's hash depends on every element and their order; changing the list while this
    // object is a HashMap key or HashSet member leaves it filed under a stale hash.
    result = 31 * result + (lineReferences == null ? 0 : lineReferences.hashCode());
    return result;
  }
  /**
   * Builds a multi-line dump with one "  name: value" line per field between a class header and a
   * closing brace; StringBuilder.append writes null fields as the text null.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class TransportBaseTransportOrderPackage {\n");
    sb.append("  packageId: ").append(packageId).append("\n");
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
    sb.append("  packagingType: ").append(packagingType).append("\n");
    sb.append("  barcode: ").append(barcode).append("\n");
    sb.append("  weight: ").append(weight).append("\n");
    sb.append("  length: ").append(length).append("\n");
    sb.append("  width: ").append(width).append("\n");
    sb.append("  height: ").append(height).append("\n");
    sb.append("  volume: ").append(volume).append("\n");
    // The list is rendered through its own toString, so the output for elements depends on
    // LineReference.toString.
    sb.append("  lineReferences: ").append(lineReferences).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
