/*
 * Holds one transport order line as a mutable JSON-bound value object: Jackson fills the private
 * fields from keys such as "LineId" or "Packages" and reads them back, and callers use the plain
 * getters and setters. Every field starts as null, so a key missing from the input stays null
 * rather than becoming zero or empty. equals, hashCode and toString each cover the same 37 fields,
 * so two lines are equal only when every field matches, and equal lines always hash alike. Nested
 * package data sits in a list of OrderTransportOrderPackage objects that this class stores,
 * compares and prints but never builds itself.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * With ignoreUnknown set, Jackson skips JSON keys that match no property here instead of throwing,
 * so extra keys in the input do not stop a line from being read.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class OrderTransportOrderLine   {
  
  /**
   * The annotation on the field fixes the PascalCase JSON key for this property, which the getter
   * and setter of the same name share. The boxed Integer lets an absent LineId stay null, and
   * equals and hashCode treat null as a value of its own.
   */
  @JsonProperty("LineId")
  private Integer lineId = null;

  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;

  /**
   * ExternalField01 through ExternalField19 are nineteen plain string slots with no checks on
   * content or length. Each is compared, hashed and printed exactly like the named fields, so a
   * change to any one of them changes equality.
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
   * Quantity and the measures below are boxed Double values, so null (key absent) stays distinct
   * from 0.0. No setter checks sign or range, so negative or NaN values are stored as given.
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

  @JsonProperty("CubicMeter")
  private Double cubicMeter = null;

  @JsonProperty("LoadingMeter")
  private Double loadingMeter = null;

  @JsonProperty("PalletSpaces")
  private Double palletSpaces = null;

  @JsonProperty("InnerQuantity")
  private Double innerQuantity = null;

  @JsonProperty("InnerUnit")
  private String innerUnit = null;

  /**
   * The loading and unloading stop references are plain strings, and nothing here checks that they
   * match any stop. They take part in equality like any other field.
   */
  @JsonProperty("LoadingStopReferenceNumber")
  private String loadingStopReferenceNumber = null;

  @JsonProperty("UnloadingStopReferenceNumber")
  private String unloadingStopReferenceNumber = null;

  /**
   * Null and an empty list are different states here. equals matches null only against null, and
   * hashCode adds 0 for a null list but the list's own hash, 1, for an empty one.
   */
  @JsonProperty("Packages")
  private List<OrderTransportOrderPackage> packages = null;

  
  /**
   * Each getter returns the stored field directly, boxed values included, so callers must expect
   * null for any key the input lacked.
   */
  public Double getLength() {
    return length;
  }
	public Integer getLineId() {
		return lineId;
	}
	public Double getLoadingMeter() {
		return loadingMeter;
	}
	public String getLoadingStopReferenceNumber() {
		return loadingStopReferenceNumber;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding or removing packages through it
	 * changes this line and its equals and hashCode results.
	 */
	public List<OrderTransportOrderPackage> getPackages() {
		return packages;
	}
	public Double getPalletSpaces() {
		return palletSpaces;
	}
	public Double getQuantity() {
		return quantity;
	}
	public String getReferenceNumber() {
		return referenceNumber;
	}
	public String getUnloadingStopReferenceNumber() {
		return unloadingStopReferenceNumber;
	}
	public Double getWeight() {
		return weight;
	}
	public Double getWidth() {
		return width;
	}
	/**
	 * Setters assign the value without validation or copying. Null is accepted and clears the
	 * value back to its unset state.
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
	public void setCubicMeter(Double cubicMeter) {
		this.cubicMeter = cubicMeter;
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
	public String getCodeAndNumber() {
		return codeAndNumber;
	}
	public void setExternalField12(String externalField12) {
		this.externalField12 = externalField12;
	}
	public String getContent() {
		return content;
	}
	public void setExternalField13(String externalField13) {
		this.externalField13 = externalField13;
	}
	public String getContentUnit() {
		return contentUnit;
	}
	public void setExternalField14(String externalField14) {
		this.externalField14 = externalField14;
	}
	public Double getCubicMeter() {
		return cubicMeter;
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
	/**
	 * The checks run in alphabetical field order. That order only affects how soon a mismatch
	 * exits, not the result.
	 */
	@Override
	public boolean equals(Object obj) {
		// A call with the same reference returns at once, before any field is read.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so a subclass instance is never equal to a plain
		// OrderTransportOrderLine even with identical fields. This check also makes the cast below
		// safe.
		if (getClass() != obj.getClass())
			return false;
		OrderTransportOrderLine other = (OrderTransportOrderLine) obj;
		// Every field follows the same null-safe pattern: two nulls match, null against non-null
		// fails, and otherwise the field's own equals decides. The first mismatch returns false,
		// and later fields are not read.
		if (codeAndNumber == null) {
			if (other.codeAndNumber != null)
				return false;
		} else if (!codeAndNumber.equals(other.codeAndNumber))
			return false;
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (contentUnit == null) {
			if (other.contentUnit != null)
				return false;
		} else if (!contentUnit.equals(other.contentUnit))
			return false;
		// Double.equals compares bit patterns, unlike == on primitive doubles. So two NaN values
		// count as equal, while 0.0 and -0.0 do not.
		if (cubicMeter == null) {
			if (other.cubicMeter != null)
				return false;
		} else if (!cubicMeter.equals(other.cubicMeter))
			return false;
		if (externalField01 == null) {
			if (other.externalField01 != null)
				return false;
		} else if (!externalField01.equals(other.externalField01))
			return false;
		if (externalField02 == null) {
			if (other.externalField02 != null)
				return false;
		} else if (!externalField02.equals(other.externalField02))
			return false;
		if (externalField03 == null) {
			if (other.externalField03 != null)
				return false;
		} else if (!externalField03.equals(other.externalField03))
			return false;
		if (externalField04 == null) {
			if (other.externalField04 != null)
				return false;
		} else if (!externalField04.equals(other.externalField04))
			return false;
		if (externalField05 == null) {
			if (other.externalField05 != null)
				return false;
		} else if (!externalField05.equals(other.externalField05))
			return false;
		if (externalField06 == null) {
			if (other.externalField06 != null)
				return false;
		} else if (!externalField06.equals(other.externalField06))
			return false;
		if (externalField07 == null) {
			if (other.externalField07 != null)
				return false;
		} else if (!externalField07.equals(other.externalField07))
			return false;
		if (externalField08 == null) {
			if (other.externalField08 != null)
				return false;
		} else if (!externalField08.equals(other.externalField08))
			return false;
		if (externalField09 == null) {
			if (other.externalField09 != null)
				return false;
		} else if (!externalField09.equals(other.externalField09))
			return false;
		if (externalField10 == null) {
			if (other.externalField10 != null)
				return false;
		} else if (!externalField10.equals(other.externalField10))
			return false;
		if (externalField11 == null) {
			if (other.externalField11 != null)
				return false;
		} else if (!externalField11.equals(other.externalField11))
			return false;
		if (externalField12 == null) {
			if (other.externalField12 != null)
				return false;
		} else if (!externalField12.equals(other.externalField12))
			return false;
		if (externalField13 == null) {
			if (other.externalField13 != null)
				return false;
		} else if (!externalField13.equals(other.externalField13))
			return false;
		if (externalField14 == null) {
			if (other.externalField14 != null)
				return false;
		} else if (!externalField14.equals(other.externalField14))
			return false;
		if (externalField15 == null) {
			if (other.externalField15 != null)
				return false;
		} else if (!externalField15.equals(other.externalField15))
			return false;
		if (externalField16 == null) {
			if (other.externalField16 != null)
				return false;
		} else if (!externalField16.equals(other.externalField16))
			return false;
		if (externalField17 == null) {
			if (other.externalField17 != null)
				return false;
		} else if (!externalField17.equals(other.externalField17))
			return false;
		if (externalField18 == null) {
			if (other.externalField18 != null)
				return false;
		} else if (!externalField18.equals(other.externalField18))
			return false;
		if (externalField19 == null) {
			if (other.externalField19 != null)
				return false;
		} else if (!externalField19.equals(other.externalField19))
			return false;
		if (height == null) {
			if (other.height != null)
				return false;
		} else if (!height.equals(other.height))
			return false;
		if (innerQuantity == null) {
			if (other.innerQuantity != null)
				return false;
		} else if (!innerQuantity.equals(other.innerQuantity))
			return false;
		if (innerUnit == null) {
			if (other.innerUnit != null)
				return false;
		} else if (!innerUnit.equals(other.innerUnit))
			return false;
		if (length == null) {
			if (other.length != null)
				return false;
		} else if (!length.equals(other.length))
			return false;
		if (lineId == null) {
			if (other.lineId != null)
				return false;
		} else if (!lineId.equals(other.lineId))
			return false;
		if (loadingMeter == null) {
			if (other.loadingMeter != null)
				return false;
		} else if (!loadingMeter.equals(other.loadingMeter))
			return false;
		if (loadingStopReferenceNumber == null) {
			if (other.loadingStopReferenceNumber != null)
				return false;
		} else if (!loadingStopReferenceNumber.equals(other.loadingStopReferenceNumber))
			return false;
		// List equality goes element by element in order and relies on
		// OrderTransportOrderPackage.equals. The same packages in a different order make the two
		// lines unequal.
		if (packages == null) {
			if (other.packages != null)
				return false;
		} else if (!packages.equals(other.packages))
			return false;
		if (palletSpaces == null) {
			if (other.palletSpaces != null)
				return false;
		} else if (!palletSpaces.equals(other.palletSpaces))
			return false;
		if (quantity == null) {
			if (other.quantity != null)
				return false;
		} else if (!quantity.equals(other.quantity))
			return false;
		if (referenceNumber == null) {
			if (other.referenceNumber != null)
				return false;
		} else if (!referenceNumber.equals(other.referenceNumber))
			return false;
		if (unloadingStopReferenceNumber == null) {
			if (other.unloadingStopReferenceNumber != null)
				return false;
		} else if (!unloadingStopReferenceNumber.equals(other.unloadingStopReferenceNumber))
			return false;
		if (weight == null) {
			if (other.weight != null)
				return false;
		} else if (!weight.equals(other.weight))
			return false;
		if (width == null) {
			if (other.width != null)
				return false;
		} else if (!width.equals(other.width))
			return false;
		// Reached only when all 37 fields have matched.
		return true;
	}
	public String getExternalField02() {
		return externalField02;
	}
	public void setExternalField17(String externalField17) {
		this.externalField17 = externalField17;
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
	/**
	 * Built from the same 37 fields that equals compares, so equal lines always hash alike.
	 * Starting at 17, each step multiplies the running value by 31 and adds the field's hash, or 0
	 * for null.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 17;
		// Example: with lineId 5 the value becomes 31 * 17 + 5 = 532. If referenceNumber is null,
		// the next step gives 532 * 31 + 0 = 16492. Field order matters, so moving a value to a
		// different field changes the hash.
		result = prime * result + ((lineId == null) ? 0 : lineId.hashCode());
		result = prime * result + ((referenceNumber == null) ? 0 : referenceNumber.hashCode());
		result = prime * result + ((externalField01 == null) ? 0 : externalField01.hashCode());
		result = prime * result + ((externalField02 == null) ? 0 : externalField02.hashCode());
		result = prime * result + ((externalField03 == null) ? 0 : externalField03.hashCode());
		result = prime * result + ((externalField04 == null) ? 0 : externalField04.hashCode());
		result = prime * result + ((externalField05 == null) ? 0 : externalField05.hashCode());
		result = prime * result + ((externalField06 == null) ? 0 : externalField06.hashCode());
		result = prime * result + ((externalField07 == null) ? 0 : externalField07.hashCode());
		result = prime * result + ((externalField08 == null) ? 0 : externalField08.hashCode());
		result = prime * result + ((externalField09 == null) ? 0 : externalField09.hashCode());
		result = prime * result + ((externalField10 == null) ? 0 : externalField10.hashCode());
		result = prime * result + ((externalField11 == null) ? 0 : externalField11.hashCode());
		result = prime * result + ((externalField12 == null) ? 0 : externalField12.hashCode());
		result = prime * result + ((externalField13 == null) ? 0 : externalField13.hashCode());
		result = prime * result + ((externalField14 == null) ? 0 : externalField14.hashCode());
		result = prime * result + ((externalField15 == null) ? 0 : externalField15.hashCode());
		result = prime * result + ((externalField16 == null) ? 0 : externalField16.hashCode());
		result = prime * result + ((externalField17 == null) ? 0 : externalField17.hashCode());
		result = prime * result + ((externalField18 == null) ? 0 : externalField18.hashCode());
		result = prime * result + ((externalField19 == null) ? 0 : externalField19.hashCode());
		result = prime * result + ((codeAndNumber == null) ? 0 : codeAndNumber.hashCode());
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result + ((contentUnit == null) ? 0 : contentUnit.hashCode());
		// Double.hashCode folds the 64-bit pattern into 32 bits by XOR of its two halves. As in
		// equals, 0.0 and -0.0 therefore hash differently.
		result = prime * result + ((quantity == null) ? 0 : quantity.hashCode());
		result = prime * result + ((weight == null) ? 0 : weight.hashCode());
		result = prime * result + ((length == null) ? 0 : length.hashCode());
		result = prime * result + ((width == null) ? 0 : width.hashCode());
		result = prime * result + ((height == null) ? 0 : height.hashCode());
		result = prime * result + ((cubicMeter == null) ? 0 : cubicMeter.hashCode());
		result = prime * result + ((loadingMeter == null) ? 0 : loadingMeter.hashCode());
		result = prime * result + ((palletSpaces == null) ? 0 : palletSpaces.hashCode());
		result = prime * result + ((innerQuantity == null) ? 0 : innerQuantity.hashCode());
		result = prime * result + ((innerUnit == null) ? 0 : innerUnit.hashCode());
		result = prime * result + ((loadingStopReferenceNumber == null) ? 0
				: loadingStopReferenceNumber.hashCode());
		result = prime * result + ((unloadingStopReferenceNumber == null) ? 0
				: unloadingStopReferenceNumber.hashCode());
		// The running product overflows int and wraps silently, so the result can be negative.
		// Because the stored list is live, changing it after this line is used as a hash set
		// element or map key leaves the line under its old hash.
		result = prime * result + ((packages == null) ? 0 : packages.hashCode());
		return result;
	}
	public String getExternalField05() {
		return externalField05;
	}
	public void setHeight(Double height) {
		this.height = height;
	}
	public String getExternalField06() {
		return externalField06;
	}
	public void setInnerQuantity(Double innerQuantity) {
		this.innerQuantity = innerQuantity;
	}
	public String getExternalField07() {
		return externalField07;
	}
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
	 * No uniqueness is enforced on the id. Two lines with the same id but any other differing
	 * field are still unequal, so the id alone never decides equality.
	 */
	public void setLineId(Integer lineId) {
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
	public void setLoadingStopReferenceNumber(String loadingStopReferenceNumber) {
		this.loadingStopReferenceNumber = loadingStopReferenceNumber;
	}
	public String getExternalField12() {
		return externalField12;
	}
	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list show up
	 * in this line.
	 */
	public void setPackages(List<OrderTransportOrderPackage> packages) {
		this.packages = packages;
	}
	public String getExternalField13() {
		return externalField13;
	}
	public void setPalletSpaces(Double palletSpaces) {
		this.palletSpaces = palletSpaces;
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
	public void setUnloadingStopReferenceNumber(String unloadingStopReferenceNumber) {
		this.unloadingStopReferenceNumber = unloadingStopReferenceNumber;
	}
	/**
	 * Renders one indented "name: value" line per field in declaration order, between a class
	 * header and a closing brace. StringBuilder writes null fields as the text null.
	 */
	@Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // The header names the class as a literal, so renaming the class leaves this text unchanged.
    sb.append("class OrderTransportOrderLine {\n");
    
    sb.append("  lineId: ").append(lineId).append("\n");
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
    sb.append("  cubicMeter: ").append(cubicMeter).append("\n");
    sb.append("  loadingMeter: ").append(loadingMeter).append("\n");
    sb.append("  palletSpaces: ").append(palletSpaces).append("\n");
    sb.append("  innerQuantity: ").append(innerQuantity).append("\n");
    sb.append("  innerUnit: ").append(innerUnit).append("\n");
    sb.append("  loadingStopReferenceNumber: ").append(loadingStopReferenceNumber).append("\n");
    sb.append("  unloadingStopReferenceNumber: ").append(unloadingStopReferenceNumber).append("\n");
    // The list prints through its own toString, which calls each package's toString, so the nested
    // package text appears inline between brackets.
    sb.append("  packages: ").append(packages).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
  
	public String getExternalField17() {
		return externalField17;
	}
	/**
	 * Stores the boxed value as given, with no unit conversion or rounding.
	 */
	public void setWeight(Double weight) {
		this.weight = weight;
	}
	public String getExternalField18() {
		return externalField18;
	}
	public void setWidth(Double width) {
		this.width = width;
	}
	public String getExternalField19() {
		return externalField19;
	}
	/**
	 * As with the other measure getters, this returns null when Height was never set or was absent
	 * from the JSON.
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
}
