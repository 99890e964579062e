/*
 * Holds a tour record as a plain mutable bean that Jackson fills from JSON and can write back,
 * with each field bound to a capitalized JSON key. The record carries an id, a reference number, a
 * name, a date, free text, nineteen numbered extra string slots, and a self-disposable flag with a
 * list of group names. Callers set values through the setters and read them through the getters,
 * and nothing is checked or copied on the way in or out, so any field may remain null. The date is
 * read through the custom deserializer in JsonUtil rather than Jackson's default. equals and
 * hashCode walk the same twenty-six fields in the same order, so equal instances also hash alike,
 * and toString lists every field on its own line.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.List;

/**
 * Jackson skips JSON properties it has no mapping for instead of failing, so a payload with extra
 * keys still binds the keys listed here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTourUpdate {

    /**
     * The annotation fixes the JSON key independently of the Java name: renaming the field keeps
     * the wire format, but editing the annotation string breaks binding. Like every field in this
     * class it starts null and stays null until a setter or Jackson assigns it.
     */
    @JsonProperty("Id")

    private String id = null;

    @JsonProperty("ReferenceNumber")

    private String referenceNumber = null;

    @JsonProperty("Name")

    private String name = null;

    @JsonProperty("TourDate")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date tourDate = null;

    @JsonProperty("TourInformation")

    private String tourInformation = null;

    /**
     * The nineteen ExternalField slots are independent, unvalidated strings. Each key carries a
     * two-digit suffix, so a JSON key such as "ExternalField1" without the leading zero matches
     * none of them and is dropped as unknown.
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
     * A boxed Boolean keeps three states: true, false, and null when the value was never provided.
     * equals treats null as matching only null.
     */
    @JsonProperty("SelfDisposable")

    private Boolean selfDisposable = null;

    /**
     * Kept by reference. The setter stores the caller's list and the getter returns that same
     * object, so edits made through either side show up here and in hashCode.
     */
    @JsonProperty("SelfDisposableGroups")

    private List<String> selfDisposableGroups = null;


    /**
     * Like every setter in this class, it stores the argument exactly as given, with no trimming,
     * length check or null guard. Passing null returns the field to its initial state.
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


    /**
     * id is the first field that equals and hashCode inspect. Changing it, or any other field, on
     * an instance already stored as a HashMap key or HashSet element leaves that entry unreachable
     * by lookup.
     */
    public void setId(String id) {
        this.id = id;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }


    /**
     * Accepts null as well as true and false. A null is written as an absent value rather than
     * false.
     */
    public void setSelfDisposable(Boolean selfDisposable) {
        this.selfDisposable = selfDisposable;
    }


    /**
     * Element order matters for equality, because List.equals compares position by position. For
     * example, ["a","b"] and ["b","a"] make two otherwise identical instances unequal.
     */
    public void setSelfDisposableGroups(List<String> selfDisposableGroups) {
        this.selfDisposableGroups = selfDisposableGroups;
    }


    /**
     * Stores the caller's Date instance itself. Because Date is mutable, calling setTime on that
     * object afterwards also changes tourDate here.
     */
    public void setTourDate(Date tourDate) {
        this.tourDate = tourDate;
    }


    public void setTourInformation(String tourInformation) {
        this.tourInformation = tourInformation;
    }


    /**
     * Returns the stored value unchanged, null included. None of the getters substitute a default
     * for an unset field.
     */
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

    /**
     * Two instances are equal only when they share the exact runtime class and all twenty-six
     * fields match pairwise. A pair matches when the fields are equal by their own equals or when
     * both are null.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        // An object always equals itself, so the field-by-field walk is skipped.
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a subclass instance never equals an
        // OrderTourUpdate, even with identical fields, which keeps the relation symmetric.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        OrderTourUpdate orderTourUpdate = (OrderTourUpdate) o;
        // Each term calls the left object's equals when its field is non-null and otherwise
        // requires the other field to be null too. The && chain stops at the first mismatch. Dates
        // compare by millisecond value and the list compares elements in order, so two separately
        // built instances with the same contents are equal.
        return ((this.id != null) ? this.id.equals(orderTourUpdate.id) : (orderTourUpdate.id == null)) && ((this.referenceNumber != null) ? this.referenceNumber.equals(orderTourUpdate.referenceNumber) : (orderTourUpdate.referenceNumber == null)) && ((this.name != null) ? this.name.equals(orderTourUpdate.name) : (orderTourUpdate.name == null)) && ((this.tourDate != null) ? this.tourDate.equals(orderTourUpdate.tourDate) : (orderTourUpdate.tourDate == null)) && ((this.tourInformation != null) ? this.tourInformation.equals(orderTourUpdate.tourInformation) : (orderTourUpdate.tourInformation == null)) && ((this.externalField01 != null) ? this.externalField01.equals(orderTourUpdate.externalField01) : (orderTourUpdate.externalField01 == null)) && ((this.externalField02 != null) ? this.externalField02.equals(orderTourUpdate.externalField02) : (orderTourUpdate.externalField02 == null)) && ((this.externalField03 != null) ? this.externalField03.equals(orderTourUpdate.externalField03) : (orderTourUpdate.externalField03 == null)) && ((this.externalField04 != null) ? this.externalField04.equals(orderTourUpdate.externalField04) : (orderTourUpdate.externalField04 == null)) && ((this.externalField05 != null) ? this.externalField05.equals(orderTourUpdate.externalField05) : (orderTourUpdate.externalField05 == null)) && ((this.externalField06 != null) ? this.externalField06.equals(orderTourUpdate.externalField06) : (orderTourUpdate.externalField06 == null)) && ((this.externalField07 != null) ? this.externalField07.equals(orderTourUpdate.externalField07) : (orderTourUpdate.externalField07 == null)) && ((this.externalField08 != null) ? this.externalField08.equals(orderTourUpdate.externalField08) : (orderTourUpdate.externalField08 == null)) && ((this.externalField09 != null) ? this.externalField09.equals(orderTourUpdate.externalField09) : (orderTourUpdate.externalField09 == null)) && ((this.externalField10 != null) ? this.externalField10.equals(orderTourUpdate.externalField10) : (orderTourUpdate.externalField10 == null)) && ((this.externalField11 != null) ? this.externalField11.equals(orderTourUpdate.externalField11) : (orderTourUpdate.externalField11 == null)) && ((this.externalField12 != null) ? this.externalField12.equals(orderTourUpdate.externalField12) : (orderTourUpdate.externalField12 == null)) && ((this.externalField13 != null) ? this.externalField13.equals(orderTourUpdate.externalField13) : (orderTourUpdate.externalField13 == null)) && ((this.externalField14 != null) ? this.externalField14.equals(orderTourUpdate.externalField14) : (orderTourUpdate.externalField14 == null)) && ((this.externalField15 != null) ? this.externalField15.equals(orderTourUpdate.externalField15) : (orderTourUpdate.externalField15 == null)) && ((this.externalField16 != null) ? this.externalField16.equals(orderTourUpdate.externalField16) : (orderTourUpdate.externalField16 == null)) && ((this.externalField17 != null) ? this.externalField17.equals(orderTourUpdate.externalField17) : (orderTourUpdate.externalField17 == null)) && ((this.externalField18 != null) ? this.externalField18.equals(orderTourUpdate.externalField18) : (orderTourUpdate.externalField18 == null)) && ((this.externalField19 != null) ? this.externalField19.equals(orderTourUpdate.externalField19) : (orderTourUpdate.externalField19 == null)) && ((this.selfDisposable != null) ? this.selfDisposable.equals(orderTourUpdate.selfDisposable) : (orderTourUpdate.selfDisposable == null)) && ((this.selfDisposableGroups != null) ? this.selfDisposableGroups.equals(orderTourUpdate.selfDisposableGroups) : (orderTourUpdate.selfDisposableGroups == null));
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

    @Override
    public int hashCode() {
        // Starts from 17, then for each field multiplies the running value by 31 and adds that
        // field's hash, counting null as 0. The fields and their order match equals, which keeps
        // equal objects at equal hash codes.
        int result = 17;
        // Worked start: with id null the value becomes 31*17+0 = 527, and with an id whose
        // hashCode is 5 it becomes 532. The arithmetic is plain int, so later steps wrap silently
        // on overflow, which is harmless for a hash.
        result = (31 * result) + ((this.id == null) ? 0 : this.id.hashCode());
        result = (31 * result) + ((this.referenceNumber == null) ? 0 : this.referenceNumber.hashCode());
        result = (31 * result) + ((this.name == null) ? 0 : this.name.hashCode());
        // Date.hashCode derives from the millisecond value, so two Date objects for the same
        // instant contribute the same amount.
        result = (31 * result) + ((this.tourDate == null) ? 0 : this.tourDate.hashCode());
        result = (31 * result) + ((this.tourInformation == null) ? 0 : this.tourInformation.hashCode());
        result = (31 * result) + ((this.externalField01 == null) ? 0 : this.externalField01.hashCode());
        result = (31 * result) + ((this.externalField02 == null) ? 0 : this.externalField02.hashCode());
        result = (31 * result) + ((this.externalField03 == null) ? 0 : this.externalField03.hashCode());
        result = (31 * result) + ((this.externalField04 == null) ? 0 : this.externalField04.hashCode());
        result = (31 * result) + ((this.externalField05 == null) ? 0 : this.externalField05.hashCode());
        result = (31 * result) + ((this.externalField06 == null) ? 0 : this.externalField06.hashCode());
        result = (31 * result) + ((this.externalField07 == null) ? 0 : this.externalField07.hashCode());
        result = (31 * result) + ((this.externalField08 == null) ? 0 : this.externalField08.hashCode());
        result = (31 * result) + ((this.externalField09 == null) ? 0 : this.externalField09.hashCode());
        result = (31 * result) + ((this.externalField10 == null) ? 0 : this.externalField10.hashCode());
        result = (31 * result) + ((this.externalField11 == null) ? 0 : this.externalField11.hashCode());
        result = (31 * result) + ((this.externalField12 == null) ? 0 : this.externalField12.hashCode());
        result = (31 * result) + ((this.externalField13 == null) ? 0 : this.externalField13.hashCode());
        result = (31 * result) + ((this.externalField14 == null) ? 0 : this.externalField14.hashCode());
        result = (31 * result) + ((this.externalField15 == null) ? 0 : this.externalField15.hashCode());
        result = (31 * result) + ((this.externalField16 == null) ? 0 : this.externalField16.hashCode());
        result = (31 * result) + ((this.externalField17 == null) ? 0 : this.externalField17.hashCode());
        result = (31 * result) + ((this.externalField18 == null) ? 0 : this.externalField18.hashCode());
        result = (31 * result) + ((this.externalField19 == null) ? 0 : this.externalField19.hashCode());
        result = (31 * result) + ((this.selfDisposable == null) ? 0 : this.selfDisposable.hashCode());
        // The list's hash depends on its current contents, so adding to a list shared with this
        // object changes the result.
        result = (31 * result) + ((this.selfDisposableGroups == null) ? 0 : this.selfDisposableGroups.hashCode());
        return result;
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

    public String getId() {
        return id;
    }

    @Override
    public java.lang.String toString() {

        // Builds one "name: value" line per field in declaration order. StringBuilder prints a
        // null field as the word null, the date in Date.toString form and the list in its own
        // toString form; for example, an unset flag gives the line "  selfDisposable: null".
        StringBuilder sb = new StringBuilder();
        sb.append("class OrderTourUpdate {\n");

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
        // The closing brace line means the text always ends with a newline, so appending it to a
        // log adds no extra separator.
        sb.append("}\n");
        return sb.toString();
    }

    public String getName() {
        return name;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    /**
     * May return null as well as true or false. Unboxing it straight into a boolean throws
     * NullPointerException when the value is unset.
     */
    public Boolean getSelfDisposable() {
        return selfDisposable;
    }

    /**
     * Returns the stored list itself, or null when it was never set; it is never replaced by an
     * empty list.
     */
    public List<String> getSelfDisposableGroups() {
        return selfDisposableGroups;
    }

    /**
     * Returns the stored Date reference, so mutating the result also changes this object and its
     * hash code.
     */
    public Date getTourDate() {
        return tourDate;
    }

    public String getTourInformation() {
        return tourInformation;
    }
}
