/*
 * Holds one package of a transport order as a mutable Jackson bean: Jackson fills the private
 * fields by their capitalized JSON names, and callers read or replace each value through plain
 * getters and setters that neither validate nor copy. Every field starts as null, so a property
 * absent from the JSON reads back as null rather than zero, false or an empty list. equals,
 * hashCode and toString each walk the same thirty-one fields in the same order, so a field added
 * to the class must be added to all three to keep equality, hashing and the printed form in step.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * Properties in the incoming JSON with no matching field are dropped instead of making
 * deserialization fail, so new server-side fields do not break this client.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTransportOrderPackage {

  /**
   * Id of package
   */
  @JsonProperty("PackageId")
  private Integer packageId = null;

  /**
   * Id of transport order
   */
  @JsonProperty("TransportOrderId")
  private String transportOrderId = null;

  /**
   * Reference number of package
   */
  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;  @JsonProperty("ExternalField01")
  private String externalField01 = null;  @JsonProperty("ExternalField02")
  private String externalField02 = null;  @JsonProperty("ExternalField03")
  private String externalField03 = null;  @JsonProperty("ExternalField04")
  private String externalField04 = null;  @JsonProperty("ExternalField05")
  private String externalField05 = null;  @JsonProperty("ExternalField06")
  private String externalField06 = null;  @JsonProperty("ExternalField07")
  private String externalField07 = null;  @JsonProperty("ExternalField08")
  private String externalField08 = null;  @JsonProperty("ExternalField09")
  private String externalField09 = null;  @JsonProperty("ExternalField10")
  private String externalField10 = null;  @JsonProperty("ExternalField11")
  private String externalField11 = null;  @JsonProperty("ExternalField12")
  private String externalField12 = null;  @JsonProperty("ExternalField13")
  private String externalField13 = null;  @JsonProperty("ExternalField14")
  private String externalField14 = null;  @JsonProperty("ExternalField15")
  private String externalField15 = null;  @JsonProperty("ExternalField16")
  private String externalField16 = null;  @JsonProperty("ExternalField17")
  private String externalField17 = null;  @JsonProperty("ExternalField18")
  private String externalField18 = null;  @JsonProperty("ExternalField19")
  private String externalField19 = null;
  /**
   * Packaging type of package
   */
  @JsonProperty("PackagingType")
  private String packagingType = null;

  /**
   * Barcode of package
   */
  @JsonProperty("Barcode")
  private String barcode = null;

  /**
   * Weight of package
   */
  @JsonProperty("Weight")
  private Double weight = null;

  /**
   * Length of package
   */
  @JsonProperty("Length")
  private Double length = null;

  /**
   * Width of package
   */
  @JsonProperty("Width")
  private Double width = null;

  /**
   * Height of package
   */
  @JsonProperty("Height")
  private Double height = null;

  /**
   * Volume of package
   */
  @JsonProperty("Volume")
  private Double volume = null;

  /**
   * Related line numbers 
   */
  @JsonProperty("RelatedLineNumbers")
  private List<String> relatedLineNumbers = null;

  /**
   * Related line ids
   */
  @JsonProperty("RelatedLineIds")
  private List<Integer> relatedLineIds = null;


  /**
   * Related line numbers 
   * @return relatedLineNumbers
  **/
  public List<String> getRelatedLineNumbers() {
    // Returns the stored list itself rather than a copy, so a caller who changes it also changes
    // this object's equality and hash code.
    return relatedLineNumbers;
  }


  /**
   * Id of transport order
   * @return transportOrderId
  **/
  public String getTransportOrderId() {
    // The transport order id is a String while packageId is an Integer, so the two ids cannot be
    // compared or swapped without conversion.
    return transportOrderId;
  }


  /**
   * Volume of package
   * @return volume
  **/
  public Double getVolume() {
    // Volume is stored on its own; nothing here derives it from length, width and height, so the
    // four values may disagree.
    return volume;
  }


  /**
   * Weight of package
   * @return weight
  **/
  public Double getWeight() {
    // Boxed Double, so null marks an absent weight and stays distinct from 0.0; unboxing a null
    // into a double throws NullPointerException.
    return weight;
  }


  /**
   * Width of package
   * @return width
  **/
  public Double getWidth() {
    // Null when the width was not sent or set, in the same way as the other dimensions.
    return width;
  }

  /**
   * Stores the argument as given, with no trimming, format check or null check; passing null
   * clears the barcode.
   */
  public void setBarcode(String barcode)
  {
    this.barcode = barcode;
  }


  /**
   * External field 1
   * @return externalField01
  **/
  public String getExternalField01() {
    // The nineteen external fields are opaque strings that this class neither interprets nor
    // formats.
    return externalField01;
  }

  /**
   * Overwrites unconditionally; null is accepted and clears the value.
   */
  public void setExternalField01(String externalField01) {
    this.externalField01 = externalField01;
  }

  /**
   * External field 2
   * @return externalField02
  **/
  public String getExternalField02() {
    // Same plain field access as the first external field.
    return externalField02;
  }

  public void setExternalField02(String externalField02) {
    this.externalField02 = externalField02;
  }

  /**
   * External field 3
   * @return externalField03
  **/
  public String getExternalField03() {
    return externalField03;
  }

  public void setExternalField03(String externalField03) {
    this.externalField03 = externalField03;
  }

  /**
   * External field 4
   * @return externalField04
  **/
  public String getExternalField04() {
    return externalField04;
  }

  public void setExternalField04(String externalField04) {
    this.externalField04 = externalField04;
  }

  /**
   * External field 5
   * @return externalField05
  **/
  public String getExternalField05() {
    // Returns null until JSON or a setter has supplied a value.
    return externalField05;
  }

  public void setExternalField05(String externalField05) {
    this.externalField05 = externalField05;
  }

  /**
   * External field 6
   * @return externalField06
  **/
  public String getExternalField06() {
    return externalField06;
  }

  public void setExternalField06(String externalField06) {
    this.externalField06 = externalField06;
  }

  /**
   * External field 7
   * @return externalField07
  **/
  public String getExternalField07() {
    return externalField07;
  }

  public void setExternalField07(String externalField07) {
    this.externalField07 = externalField07;
  }

  /**
   * External field 8
   * @return externalField08
  **/
  public String getExternalField08() {
    return externalField08;
  }

  public void setExternalField08(String externalField08) {
    this.externalField08 = externalField08;
  }

  /**
   * External field 9
   * @return externalField09
  **/
  public String getExternalField09() {
    return externalField09;
  }

  public void setExternalField09(String externalField09) {
    this.externalField09 = externalField09;
  }

  /**
   * External field 10
   * @return externalField10
  **/
  public String getExternalField10() {
    // Null until set, like every other field.
    return externalField10;
  }

  public void setExternalField10(String externalField10) {
    this.externalField10 = externalField10;
  }

  /**
   * External field 11
   * @return externalField11
  **/
  public String getExternalField11() {
    return externalField11;
  }

  public void setExternalField11(String externalField11) {
    this.externalField11 = externalField11;
  }

  /**
   * External field 12
   * @return externalField12
  **/
  public String getExternalField12() {
    return externalField12;
  }

  public void setExternalField12(String externalField12) {
    this.externalField12 = externalField12;
  }

  /**
   * External field 13
   * @return externalField13
  **/
  public String getExternalField13() {
    return externalField13;
  }

  public void setExternalField13(String externalField13) {
    this.externalField13 = externalField13;
  }

  /**
   * External field 14
   * @return externalField14
  **/
  public String getExternalField14() {
    return externalField14;
  }

  public void setExternalField14(String externalField14) {
    this.externalField14 = externalField14;
  }

  /**
   * External field 15
   * @return externalField15
  **/
  public String getExternalField15() {
    return externalField15;
  }

  public void setExternalField15(String externalField15) {
    this.externalField15 = externalField15;
  }

  /**
   * External field 16
   * @return externalField16
  **/
  public String getExternalField16() {
    return externalField16;
  }

  public void setExternalField16(String externalField16) {
    this.externalField16 = externalField16;
  }

  /**
   * External field 17
   * @return externalField17
  **/
  public String getExternalField17() {
    return externalField17;
  }

  public void setExternalField17(String externalField17) {
    this.externalField17 = externalField17;
  }

  /**
   * External field 18
   * @return externalField18
  **/
  public String getExternalField18() {
    return externalField18;
  }

  public void setExternalField18(String externalField18) {
    this.externalField18 = externalField18;
  }

  /**
   * External field 19
   * @return externalField19
  **/
  public String getExternalField19() {
    // The last of the nineteen external fields, all of which take part in equals and hashCode.
    return externalField19;
  }

  /**
   * Overwrites unconditionally, like the other external-field setters.
   */
  public void setExternalField19(String externalField19) {
    this.externalField19 = externalField19;
  }

  /**
   * Height of package
   * @return height
  **/
  public Double getHeight() {
    // Null when the height was not sent or set; callers must check before unboxing.
    return height;
  }

  /**
   * No range check, so zero or negative heights are stored as given.
   */
  public void setHeight(Double height)
  {
    this.height = height;
  }

  /**
   * Barcode of package
   * @return barcode
  **/
  public String getBarcode()
  {
    // Null until JSON or setBarcode supplies a value.
    return barcode;
  }



  /**
   * Length of package
   * @return length
  **/
  public Double getLength()
  {
    // Null when absent, independent of width, height and volume.
    return length;
  }

  /**
   * No range check, so zero or negative lengths are stored as given.
   */
  public void setLength(Double length)
  {
    this.length = length;
  }

  /**
   * Id of package
   * @return packageId
  **/
  public Integer getPackageId() {
    // Integer rather than int, so an id missing from the JSON is null; assigning it to an int
    // throws NullPointerException.
    return packageId;
  }

  /**
   * No uniqueness or range check is made on the id.
   */
  public void setPackageId(Integer packageId) {
    this.packageId = packageId;
  }

  /**
   * Packaging type of package
   * @return packagingType
  **/
  public String getPackagingType()
  {
    // A free-form string; no set of allowed packaging types is enforced here.
    return packagingType;
  }

  /**
   * Stored as given, without validation against any list of types.
   */
  public void setPackagingType(String packagingType)
  {
    this.packagingType = packagingType;
  }

  /**
   * Reference number of package
   * @return referenceNumber
  **/
  public String getReferenceNumber()
  {
    // Null until JSON or setReferenceNumber supplies a value.
    return referenceNumber;
  }

  /**
   * Stored as given; equals compares it case-sensitively through String.equals.
   */
  public void setReferenceNumber(String referenceNumber)
  {
    this.referenceNumber = referenceNumber;
  }

  /**
   * Related line ids
   * @return relatedLineIds
   **/
  public List<Integer> getRelatedLineIds()
  {
    // Returns the stored list itself, so edits through it change this object.
    return relatedLineIds;
  }

  /**
   * Keeps a reference to the caller's list, so later changes the caller makes show up here;
   * nothing checks that it matches relatedLineNumbers in length or order.
   */
  public void setRelatedLineIds(List<Integer> relatedLineIds)
  {
    this.relatedLineIds = relatedLineIds;
  }

  /**
   * Keeps a reference to the caller's list rather than copying it.
   */
  public void setRelatedLineNumbers(List<String> relatedLineNumbers)
  {
    this.relatedLineNumbers = relatedLineNumbers;
  }

  /**
   * Stored as given; null clears the link to the transport order.
   */
  public void setTransportOrderId(String transportOrderId)
  {
    this.transportOrderId = transportOrderId;
  }

  /**
   * Not recomputed from or checked against the three dimensions.
   */
  public void setVolume(Double volume)
  {
    this.volume = volume;
  }

  /**
   * No range check, so negative or zero weights are accepted.
   */
  public void setWeight(Double weight)
  {
    this.weight = weight;
  }

  /**
   * No range check, so negative or zero widths are accepted.
   */
  public void setWidth(Double width)
  {
    this.width = width;
  }

  /**
   * Value equality over all thirty-one fields, kept consistent with hashCode, which hashes the
   * same fields.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Identity shortcut: an object always equals itself without comparing any field.
    if (this == o) {
      return true;
    }
    // Uses getClass instead of instanceof, so a subclass instance never equals a base instance,
    // which keeps equality symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail because the class check above has already passed.
    OrderTransportOrderPackage otop = (OrderTransportOrderPackage) o;
    // Objects.equals treats two nulls as equal; the Double fields compare through Double.equals,
    // so NaN equals NaN while 0.0 and -0.0 differ; lists compare element by element in order, so
    // the same ids in another order are unequal.
    return Objects.equals(this.packageId, otop.packageId) &&
            Objects.equals(this.transportOrderId, otop.transportOrderId) &&
            Objects.equals(this.referenceNumber, otop.referenceNumber) &&
            Objects.equals(this.externalField01, otop.externalField01) &&
            Objects.equals(this.externalField02, otop.externalField02) &&
            Objects.equals(this.externalField03, otop.externalField03) &&
            Objects.equals(this.externalField04, otop.externalField04) &&
            Objects.equals(this.externalField05, otop.externalField05) &&
            Objects.equals(this.externalField06, otop.externalField06) &&
            Objects.equals(this.externalField07, otop.externalField07) &&
            Objects.equals(this.externalField08, otop.externalField08) &&
            Objects.equals(this.externalField09, otop.externalField09) &&
            Objects.equals(this.externalField10, otop.externalField10) &&
            Objects.equals(this.externalField11, otop.externalField11) &&
            Objects.equals(this.externalField12, otop.externalField12) &&
            Objects.equals(this.externalField13, otop.externalField13) &&
            Objects.equals(this.externalField14, otop.externalField14) &&
            Objects.equals(this.externalField15, otop.externalField15) &&
            Objects.equals(this.externalField16, otop.externalField16) &&
            Objects.equals(this.externalField17, otop.externalField17) &&
            Objects.equals(this.externalField18, otop.externalField18) &&
            Objects.equals(this.externalField19, otop.externalField19) &&
            Objects.equals(this.packagingType, otop.packagingType) &&
            Objects.equals(this.barcode, otop.barcode) &&
            Objects.equals(this.weight, otop.weight) &&
            Objects.equals(this.length, otop.length) &&
            Objects.equals(this.width, otop.width) &&
            Objects.equals(this.height, otop.height) &&
            Objects.equals(this.volume, otop.volume) &&
            Objects.equals(this.relatedLineNumbers, otop.relatedLineNumbers) &&
            Objects.equals(this.relatedLineIds, otop.relatedLineIds);
  }


  /**
   * Combines the hash codes of the same fields equals compares, so equal objects always hash
   * alike.
   */
  @Override
  public int hashCode() {
    // 17 as seed, 31 as multiplier
    int result = 17;
    // Each step multiplies the running value by 31 and adds the next field's hash, with null
    // counting as 0; for example packageId 5 gives 31*17+5 = 532, and a null transportOrderId then
    // gives 31*532+0 = 16492.
    result = 31 * result + Objects.hashCode(packageId);
    result = 31 * result + Objects.hashCode(transportOrderId);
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
    result = 31 * result + Objects.hashCode(packagingType);
    result = 31 * result + Objects.hashCode(barcode);
    result = 31 * result + Objects.hashCode(weight);
    result = 31 * result + Objects.hashCode(length);
    result = 31 * result + Objects.hashCode(width);
    result = 31 * result + Objects.hashCode(height);
    result = 31 * result + Objects.hashCode(volume);
    result = 31 * result + Objects.hashCode(relatedLineNumbers);
    // Int overflow in the steps above wraps silently, which only changes the spread of hash
    // values, not correctness.
    result = 31 * result + Objects.hashCode(relatedLineIds);
    return result;
  }


  /**
   * Builds a multi-line dump with one field per line, indented two spaces; null fields print as
   * the text null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The header line carries the class name so nested dumps can be told apart.
    sb.append("class OrderTransportOrderPackage {\n");

    sb.append("  packageId: ").append(packageId).append("\n");
    sb.append("  transportOrderId: ").append(transportOrderId).append("\n");
    sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
    // The external fields are printed in numeric order, matching their order in equals and
    // hashCode.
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
    // Lists print through their own toString, for example [A, B]; a null list prints as null.
    sb.append("  relatedLineNumbers: ").append(relatedLineNumbers).append("\n");
    sb.append("  relatedLineIds: ").append(relatedLineIds).append("\n");
    // Ends with a newline after the closing brace, so dumps join cleanly line by line.
    sb.append("}\n");
    return sb.toString();
  }
}
