/*
 * Holds the values of one JSON object as plain mutable fields that Jackson reads and writes under
 * the @JsonProperty names. Every field starts as null until a setter or the deserializer fills it.
 * No setter checks its input, so null, empty or repeated values pass through unchanged. The two
 * Date fields are read through JsonUtil.MultiDateDeserializer instead of Jackson's default date
 * handling. equals, hashCode and toString each walk the same field list in the same order, so a
 * field added to the class must be added to all three, or equal objects could hash differently or
 * print incompletely.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Keys in incoming JSON that match no field are skipped instead of failing deserialization, so a
 * payload with extra properties still maps onto the fields declared here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTourCreate {
  @JsonProperty("OwningIdentityPrincipalId")
  private String owningIdentityPrincipalId = null;

  @JsonProperty("ExecutingIdentityPrincipalId")
  private String executingIdentityPrincipalId = null;

  /**
   * Only reading goes through the custom deserializer. No serializer is annotated, so writing this
   * Date follows the ObjectMapper's own date settings, and the written form need not match what
   * was read.
   */
  @JsonProperty("MeasuringPointDone")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date measuringPointDone = null;

  @JsonProperty("Id")
  private String id = null;

  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;

  @JsonProperty("Name")
  private String name = null;

  /**
   * Same split as measuringPointDone: the custom deserializer reads this Date, and default
   * settings write it.
   */
  @JsonProperty("TourDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date tourDate = null;

  @JsonProperty("TourInformation")
  private String tourInformation = null;

  /**
   * ExternalField01 through ExternalField19 are independent free-form strings with no checks or
   * relations between them; each has its own getter and setter and takes part in equals, hashCode
   * and toString.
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
   * Boxed Boolean, so an absent value stays null, which is distinct from false. Unboxing
   * getSelfDisposable() without a null check throws NullPointerException when the key was missing.
   */
  @JsonProperty("SelfDisposable")
  private Boolean selfDisposable = null;

  /**
   * Stays null rather than an empty list when never set. Null and an empty list are unequal in
   * equals and hash differently: Objects.hashCode gives 0 for null, while an empty List hashes to
   * 1.
   */
  @JsonProperty("SelfDisposableGroups")
  private List<String> selfDisposableGroups = null;

  /**
   * Get selfDisposableGroups
   * 
   * @return selfDisposableGroups
   **/
  public List<String> getSelfDisposableGroups() {
    // Returns the stored list itself, so adding or removing elements through it changes this
    // object's equals and hashCode results.
    return selfDisposableGroups;
  }

  /**
   * Get tourDate
   * 
   * @return tourDate
   **/
  public Date getTourDate() {
    // Returns the stored Date instance, and calling its setters changes this object's state as
    // well.
    return tourDate;
  }

  /**
   * Get tourInformation
   * 
   * @return tourInformation
   **/
  public String getTourInformation() {
    return tourInformation;
  }

  /**
   * Setters store the argument exactly as given, null included, with no copying or validation.
   */
  public void setExecutingIdentityPrincipalId(String executingIdentityPrincipalId) {
    this.executingIdentityPrincipalId = executingIdentityPrincipalId;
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

  public void setId(String id) {
    this.id = id;
  }

  /**
   * The Date is kept by reference; if the caller mutates it later, this field changes too.
   */
  public void setMeasuringPointDone(Date measuringPointDone) {
    this.measuringPointDone = measuringPointDone;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Get executingIdentityPrincipalId
   * 
   * @return executingIdentityPrincipalId
   **/
  public String getExecutingIdentityPrincipalId() {
    return executingIdentityPrincipalId;
  }

  public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
    this.owningIdentityPrincipalId = owningIdentityPrincipalId;
  }

  /**
   * Get externalField01
   * 
   * @return externalField01
   **/
  public String getExternalField01() {
    return externalField01;
  }

  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }

  /**
   * Get externalField02
   * 
   * @return externalField02
   **/
  public String getExternalField02() {
    return externalField02;
  }

  public void setSelfDisposable(Boolean selfDisposable) {
    this.selfDisposable = selfDisposable;
  }

  /**
   * Get externalField03
   * 
   * @return externalField03
   **/
  public String getExternalField03() {
    return externalField03;
  }

  /**
   * The list reference is kept, not copied. Later changes to the caller's list show up here and
   * shift hashCode, which breaks lookups if this object is already a HashMap key or a HashSet
   * member.
   */
  public void setSelfDisposableGroups(List<String> selfDisposableGroups) {
    this.selfDisposableGroups = selfDisposableGroups;
  }

  /**
   * Get externalField04
   * 
   * @return externalField04
   **/
  public String getExternalField04() {
    return externalField04;
  }

  public void setTourDate(Date tourDate) {
    this.tourDate = tourDate;
  }

  /**
   * Two instances are equal only when every field matches under Objects.equals, which counts two
   * nulls as equal, so two freshly constructed instances are equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // An identity shortcut that skips the field-by-field walk when both references are the same
    // object.
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means an instance of a subclass never
    // equals a plain OrderTourCreate, which keeps equals symmetric between the two. A null
    // argument returns false here instead of throwing.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail because the class check above has already passed.
    OrderTourCreate orderTourCreate = (OrderTourCreate) o;
    // The && chain stops at the first field that differs. The Date fields compare by millisecond
    // value, and the list compares element by element in order, so the same group names in a
    // different order make two objects unequal.
    return Objects.equals(this.owningIdentityPrincipalId, orderTourCreate.owningIdentityPrincipalId)
        && Objects.equals(this.executingIdentityPrincipalId, orderTourCreate.executingIdentityPrincipalId)
        && Objects.equals(this.measuringPointDone, orderTourCreate.measuringPointDone)
        && Objects.equals(this.id, orderTourCreate.id)
        && Objects.equals(this.referenceNumber, orderTourCreate.referenceNumber)
        && Objects.equals(this.name, orderTourCreate.name)
        && Objects.equals(this.tourDate, orderTourCreate.tourDate)
        && Objects.equals(this.tourInformation, orderTourCreate.tourInformation)
        && Objects.equals(this.externalField01, orderTourCreate.externalField01)
        && Objects.equals(this.externalField02, orderTourCreate.externalField02)
        && Objects.equals(this.externalField03, orderTourCreate.externalField03)
        && Objects.equals(this.externalField04, orderTourCreate.externalField04)
        && Objects.equals(this.externalField05, orderTourCreate.externalField05)
        && Objects.equals(this.externalField06, orderTourCreate.externalField06)
        && Objects.equals(this.externalField07, orderTourCreate.externalField07)
        && Objects.equals(this.externalField08, orderTourCreate.externalField08)
        && Objects.equals(this.externalField09, orderTourCreate.externalField09)
        && Objects.equals(this.externalField10, orderTourCreate.externalField10)
        && Objects.equals(this.externalField11, orderTourCreate.externalField11)
        && Objects.equals(this.externalField12, orderTourCreate.externalField12)
        && Objects.equals(this.externalField13, orderTourCreate.externalField13)
        && Objects.equals(this.externalField14, orderTourCreate.externalField14)
        && Objects.equals(this.externalField15, orderTourCreate.externalField15)
        && Objects.equals(this.externalField16, orderTourCreate.externalField16)
        && Objects.equals(this.externalField17, orderTourCreate.externalField17)
        && Objects.equals(this.externalField18, orderTourCreate.externalField18)
        && Objects.equals(this.externalField19, orderTourCreate.externalField19)
        && Objects.equals(this.selfDisposable, orderTourCreate.selfDisposable)
        && Objects.equals(this.selfDisposableGroups, orderTourCreate.selfDisposableGroups);
  }

  /**
   * Get externalField05
   * 
   * @return externalField05
   **/
  public String getExternalField05() {
    return externalField05;
  }

  public void setTourInformation(String tourInformation) {
    this.tourInformation = tourInformation;
  }

  /**
   * Get externalField06
   * 
   * @return externalField06
   **/
  public String getExternalField06() {
    return externalField06;
  }

  /**
   * Get externalField07
   * 
   * @return externalField07
   **/
  public String getExternalField07() {
    return externalField07;
  }

  @Override
  public int hashCode() {
    // seeded with 17, each field folded in as 31 * result + hash
    int result = 17;
    // Every field hashed here is also compared in equals, which is what guarantees that equal
    // objects get equal hashes. A field hashed here but missing from equals would break that
    // guarantee.
    result = 31 * result + Objects.hashCode(owningIdentityPrincipalId);
    result = 31 * result + Objects.hashCode(executingIdentityPrincipalId);
    result = 31 * result + Objects.hashCode(measuringPointDone);
    result = 31 * result + Objects.hashCode(id);
    result = 31 * result + Objects.hashCode(referenceNumber);
    result = 31 * result + Objects.hashCode(name);
    result = 31 * result + Objects.hashCode(tourDate);
    result = 31 * result + Objects.hashCode(tourInformation);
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
    result = 31 * result + Objects.hashCode(selfDisposable);
    // Worked example: with every field null each step adds 0, so the result is 17 multiplied by 31
    // once for each of the 29 steps, wrapping silently in int arithmetic. Setting only
    // selfDisposable to TRUE adds its hash 1231 on the line above, and this final multiplication
    // turns that into 1231 * 31 = 38161 more than the all-null result.
    result = 31 * result + Objects.hashCode(selfDisposableGroups);
    return result;
  }

  /**
   * Get externalField08
   * 
   * @return externalField08
   **/
  public String getExternalField08() {
    return externalField08;
  }

  /**
   * Get externalField09
   * 
   * @return externalField09
   **/
  public String getExternalField09() {
    return externalField09;
  }

  /**
   * Get externalField10
   * 
   * @return externalField10
   **/
  public String getExternalField10() {
    return externalField10;
  }

  /**
   * Get externalField11
   * 
   * @return externalField11
   **/
  public String getExternalField11() {
    return externalField11;
  }

  /**
   * Get externalField12
   * 
   * @return externalField12
   **/
  public String getExternalField12() {
    return externalField12;
  }

  /**
   * Get externalField13
   * 
   * @return externalField13
   **/
  public String getExternalField13() {
    return externalField13;
  }

  /**
   * Get externalField14
   * 
   * @return externalField14
   **/
  public String getExternalField14() {
    return externalField14;
  }

  /**
   * Get externalField15
   * 
   * @return externalField15
   **/
  public String getExternalField15() {
    return externalField15;
  }

  /**
   * Get externalField16
   * 
   * @return externalField16
   **/
  public String getExternalField16() {
    return externalField16;
  }

  /**
   * Get externalField17
   * 
   * @return externalField17
   **/
  public String getExternalField17() {
    return externalField17;
  }

  /**
   * Get externalField18
   * 
   * @return externalField18
   **/
  public String getExternalField18() {
    return externalField18;
  }

  /**
   * Get externalField19
   * 
   * @return externalField19
   **/
  public String getExternalField19() {
    return externalField19;
  }

  /**
   * Builds a multi-line dump with one indented "name: value" line per field. Null fields print as
   * the text null, Dates print through Date.toString in the JVM's default time zone, and the list
   * prints through its own toString.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The header names the class literally, so a renamed class still prints the old name until
    // this string is edited.
    sb.append("class OrderTourCreate {\n");

    sb.append("  owningIdentityPrincipalId: ").append(owningIdentityPrincipalId).append("\n");
    sb.append("  executingIdentityPrincipalId: ").append(executingIdentityPrincipalId).append("\n");
    sb.append("  measuringPointDone: ").append(measuringPointDone).append("\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  tourDate: ").append(tourDate).append("\n");
    sb.append("  tourInformation: ").append(tourInformation).append("\n");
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
    sb.append("  selfDisposable: ").append(selfDisposable).append("\n");
    sb.append("  selfDisposableGroups: ").append(selfDisposableGroups).append("\n");
    // The closing brace line also ends in a newline, so dumps printed back to back each start on a
    // fresh line.
    sb.append("}\n");
    return sb.toString();
  }

  /**
   * Get id
   * 
   * @return id
   **/
  public String getId() {
    return id;
  }

  /**
   * Get measuringPointDone
   * 
   * @return measuringPointDone
   **/
  public Date getMeasuringPointDone() {
    // Returns the Date as deserialized, or null when the MeasuringPointDone key was absent or
    // explicitly null.
    return measuringPointDone;
  }

  /**
   * Get name
   * 
   * @return name
   **/
  public String getName() {
    return name;
  }

  /**
   * Get owningIdentityPrincipalId
   * 
   * @return owningIdentityPrincipalId
   **/
  public String getOwningIdentityPrincipalId() {
    return owningIdentityPrincipalId;
  }

  /**
   * Get referenceNumber
   * 
   * @return referenceNumber
   **/
  public String getReferenceNumber() {
    return referenceNumber;
  }

  /**
   * Get selfDisposable
   * 
   * @return selfDisposable
   **/
  public Boolean getSelfDisposable() {
    // Returns null when the flag was never set or was missing from the JSON, so callers should
    // test for null before treating it as a boolean.
    return selfDisposable;
  }

}
