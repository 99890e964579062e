/*
 * Carries one principal's linkage as a Jackson-bound object. It holds the principal's id, name and
 * numeric type, the same gpsVisibility, alias, referenceNumber, autoAcceptDispatching,
 * selfDispoNotification and groups fields as IdentityPrincipalLinkageSettings, and four further
 * Boolean flags; it has no mainGroup or linkageTypeRequested. Jackson reads the PascalCase keys
 * into the fields through the setters and writes them back through the getters. Every field starts
 * as null, so a key missing from the JSON remains null. equals, hashCode and toString each cover
 * all thirteen fields in the same order, so a new field must be added to all three.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * Unknown JSON keys are ignored during deserialization instead of raising an error, so extra
 * properties in a payload do not stop it from being read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class IdentityPrincipalLinkageSimple {

    
    @JsonProperty("PrincipalId")
    private String principalId = null;
    
    @JsonProperty("PrincipalName")
    private String principalName = null;
    
    @JsonProperty("PrincipalType")
    private Integer principalType = null;
    
    @JsonProperty("GpsVisibility")
    private Integer gpsVisibility = null;
    
    @JsonProperty("Alias")
    private String alias = null;
    
    @JsonProperty("ReferenceNumber")
    private String referenceNumber = null;
    
    @JsonProperty("AutoAcceptDispatching")
    private Boolean autoAcceptDispatching = null;
    
    @JsonProperty("SelfDispoNotification")
    private Boolean selfDispoNotification = null;
    
    @JsonProperty("DirectTourControlling")
    private Boolean directTourControlling = null;
    
    @JsonProperty("DirectDeviceControlling")
    private Boolean directDeviceControlling = null;
    
    @JsonProperty("DeviceGpsPosition")
    private Boolean deviceGpsPosition = null;
    
    @JsonProperty("DeviceGpsHistoryForwarded")
    private Boolean deviceGpsHistoryForwarded = null;
    
    @JsonProperty("Groups")
    private List<String> groups = null;

    public String getPrincipalId() {
        return principalId;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public Integer getPrincipalType() {
        return principalType;
    }

    /**
     * Gets the GpsVisibility.
     * @return gpsVisibility
     **/
    public Integer getGpsVisibility() {
        return gpsVisibility;
    }

    public String getAlias() {
        return alias;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public Boolean getAutoAcceptDispatching() {
        return autoAcceptDispatching;
    }

    /**
     * Gets the SelfDispoNotification.
     * @return selfDispoNotification
     **/
    public Boolean getSelfDispoNotification() {
        return selfDispoNotification;
    }

    public Boolean getDirectTourControlling() {
        return directTourControlling;
    }

    public Boolean getDirectDeviceControlling() {
        return directDeviceControlling;
    }

    public Boolean getDeviceGpsPosition() {
        return deviceGpsPosition;
    }

    public Boolean getDeviceGpsHistoryForwarded() {
        return deviceGpsHistoryForwarded;
    }

    /**
     * Returns null, not an empty list, when no Groups key was read or setGroups was never called,
     * so callers must check before iterating.
     */
    public List<String> getGroups() {
        return groups;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAutoAcceptDispatching(Boolean autoAcceptDispatching) {
        this.autoAcceptDispatching = autoAcceptDispatching;
    }

    public void setDeviceGpsHistoryForwarded(Boolean deviceGpsHistoryForwarded) {
        this.deviceGpsHistoryForwarded = deviceGpsHistoryForwarded;
    }

    public void setDeviceGpsPosition(Boolean deviceGpsPosition) {
        this.deviceGpsPosition = deviceGpsPosition;
    }

    public void setDirectDeviceControlling(Boolean directDeviceControlling) {
        this.directDeviceControlling = directDeviceControlling;
    }

    public void setDirectTourControlling(Boolean directTourControlling) {
        this.directTourControlling = directTourControlling;
    }

    public void setGpsVisibility(Integer gpsVisibility) {
        this.gpsVisibility = gpsVisibility;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public void setPrincipalType(Integer principalType) {
        this.principalType = principalType;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setSelfDispoNotification(Boolean selfDispoNotification) {
        this.selfDispoNotification = selfDispoNotification;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class test means a subclass instance with the same values is never equal to an
        // instance of this class, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IdentityPrincipalLinkageSimple identityPrincipalLinkageSimple = (IdentityPrincipalLinkageSimple) o;
        // Compares field by field with Objects.equals, which is null-safe: two nulls match, and a
        // null never matches a value. Integer and Boolean fields compare by value, and groups
        // compares with List.equals, which depends on element order.
        return Objects.equals(this.principalId, identityPrincipalLinkageSimple.principalId) &&
                Objects.equals(this.principalName, identityPrincipalLinkageSimple.principalName) &&
                Objects.equals(this.principalType, identityPrincipalLinkageSimple.principalType) &&
                Objects.equals(this.gpsVisibility, identityPrincipalLinkageSimple.gpsVisibility) &&
                Objects.equals(this.alias, identityPrincipalLinkageSimple.alias) &&
                Objects.equals(this.referenceNumber, identityPrincipalLinkageSimple.referenceNumber) &&
                Objects.equals(this.autoAcceptDispatching, identityPrincipalLinkageSimple.autoAcceptDispatching) &&
                Objects.equals(this.selfDispoNotification, identityPrincipalLinkageSimple.selfDispoNotification) &&
                Objects.equals(this.directTourControlling, identityPrincipalLinkageSimple.directTourControlling) &&
                Objects.equals(this.directDeviceControlling, identityPrincipalLinkageSimple.directDeviceControlling) &&
                Objects.equals(this.deviceGpsPosition, identityPrincipalLinkageSimple.deviceGpsPosition) &&
                Objects.equals(this.deviceGpsHistoryForwarded, identityPrincipalLinkageSimple.deviceGpsHistoryForwarded) &&
                Objects.equals(this.groups, identityPrincipalLinkageSimple.groups);
    }

    @Override
    public int hashCode() {
        // Starts at 17 and, for each field in order, multiplies by 31 and adds that field's hash,
        // or 0 when it is null. Example with only principalId = "a": "a".hashCode() is 97, so the
        // first step gives 31*17+97 = 624, and the twelve null fields after it each multiply by 31
        // and add 0. The result wraps on int overflow.
        int result = 17;
        result = 31 * result + (principalId == null ? 0 : principalId.hashCode());
        result = 31 * result + (principalName == null ? 0 : principalName.hashCode());
        result = 31 * result + (principalType == null ? 0 : principalType.hashCode());
        result = 31 * result + (gpsVisibility == null ? 0 : gpsVisibility.hashCode());
        result = 31 * result + (alias == null ? 0 : alias.hashCode());
        result = 31 * result + (referenceNumber == null ? 0 : referenceNumber.hashCode());
        result = 31 * result + (autoAcceptDispatching == null ? 0 : autoAcceptDispatching.hashCode());
        result = 31 * result + (selfDispoNotification == null ? 0 : selfDispoNotification.hashCode());
        result = 31 * result + (directTourControlling == null ? 0 : directTourControlling.hashCode());
        result = 31 * result + (directDeviceControlling == null ? 0 : directDeviceControlling.hashCode());
        result = 31 * result + (deviceGpsPosition == null ? 0 : deviceGpsPosition.hashCode());
        result = 31 * result + (deviceGpsHistoryForwarded == null ? 0 : deviceGpsHistoryForwarded.hashCode());
        result = 31 * result + (groups == null ? 0 : groups.hashCode());
        return result;
    }

    

    @Override
    public String toString()  {
        // Lists each field on its own line, indented two spaces, in the same order as equals. A
        // null field appears as the text null, and groups uses the list's own toString.
        StringBuilder sb = new StringBuilder();
        sb.append("class IdentityPrincipalLinkageSimple {\n");
        
        sb.append("  principalId: ").append(principalId).append("\n");
        sb.append("  principalName: ").append(principalName).append("\n");
        sb.append("  principalType: ").append(principalType).append("\n");
        sb.append("  gpsVisibility: ").append(gpsVisibility).append("\n");
        sb.append("  alias: ").append(alias).append("\n");
        sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
        sb.append("  autoAcceptDispatching: ").append(autoAcceptDispatching).append("\n");
        sb.append("  selfDispoNotification: ").append(selfDispoNotification).append("\n");
        sb.append("  directTourControlling: ").append(directTourControlling).append("\n");
        sb.append("  directDeviceControlling: ").append(directDeviceControlling).append("\n");
        sb.append("  deviceGpsPosition: ").append(deviceGpsPosition).append("\n");
        sb.append("  deviceGpsHistoryForwarded: ").append(deviceGpsHistoryForwarded).append("\n");
        sb.append("  groups: ").append(groups).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
