/*
 * Binds the self-assignment settings object from JSON through four nullable properties, skipping
 * unknown keys. Getters and setters read and write the fields directly, and equals, hashCode and
 * toString all cover the same four fields.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Transfers self assignment information through a combination of properties.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class TransportSelfAssignment {

    /**
     * Boxed Boolean, so null (key absent) is distinct from false; using getAllowed() directly in
     * an if statement unboxes it and throws NullPointerException when it is null.
     */
    @JsonProperty("Allowed")
    private Boolean allowed = null;
    @JsonProperty("Barcode")
    private String barcode = null;
    @JsonProperty("BarcodeOnly")
    private Boolean barcodeOnly = null;
    @JsonProperty("Groups")
    private List<String> groups = null;


    public Boolean getAllowed() {
        return allowed;
    }

    public String getBarcode() {
        return barcode;
    }

    public Boolean getBarcodeOnly() {
        return barcodeOnly;
    }

    /**
     * Returns the held list itself, so changes made through it alter this object's equality and
     * hash.
     */
    public List<String> getGroups() {
        return groups;
    }

    public void setAllowed(Boolean allowed) {
        this.allowed = allowed;
    }

    /**
     * Null-safe field-by-field comparison of all four fields, with getClass so that subclasses
     * never match; the groups lists must contain equal strings in the same order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TransportSelfAssignment transportSelfAssignment = (TransportSelfAssignment) o;
        return (this.allowed == null ? transportSelfAssignment.allowed == null : this.allowed.equals(transportSelfAssignment.allowed)) &&
                (this.barcode == null ? transportSelfAssignment.barcode == null : this.barcode.equals(transportSelfAssignment.barcode)) &&
                (this.barcodeOnly == null ? transportSelfAssignment.barcodeOnly == null : this.barcodeOnly.equals(transportSelfAssignment.barcodeOnly)) &&
                (this.groups == null ? transportSelfAssignment.groups == null : this.groups.equals(transportSelfAssignment.groups));
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeOnly(Boolean barcodeOnly) {
        this.barcodeOnly = barcodeOnly;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    /**
     * Seed 17 and multiplier 31 over the same four fields equals uses. With allowed null and the
     * other fields null as well, the result is 17*31*31*31*31 = 15699857.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (allowed == null ? 0 : allowed.hashCode());
        result = 31 * result + (barcode == null ? 0 : barcode.hashCode());
        result = 31 * result + (barcodeOnly == null ? 0 : barcodeOnly.hashCode());
        result = 31 * result + (groups == null ? 0 : groups.hashCode());
        return result;
    }

    /**
     * One line per field, with null printed as the text null and groups printed with the list's
     * own toString.
     */
    @Override
    public String  toString()  {
        return "class TransportSelfAssignment {\n" +
                "  allowed: " + allowed + "\n" +
                "  barcode: " + barcode + "\n" +
                "  barcodeOnly: " + barcodeOnly + "\n" +
                "  groups: " + groups + "\n" +
                '}' + "\n";
    }
}
