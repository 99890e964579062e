/*
 * Holds one set of linkage settings as a Jackson-bound object. Each field maps to a PascalCase
 * JSON key through @JsonProperty. Jackson fills the fields through the public setters when reading
 * and reads them back through the getters when writing. Every field is a boxed type or a list that
 * starts as null, so a key missing from the JSON stays null rather than becoming 0 or false.
 * equals, hashCode and toString all walk the same eight fields, so a field added later has to be
 * added to all three to keep them in step.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * Keys in the incoming JSON with no matching property are skipped rather than failing
 * deserialization, so a payload with extra keys still reads into this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class IdentityPrincipalLinkageSettings {

    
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
    
    @JsonProperty("Groups")
    private List<String> groups = null;
    
    @JsonProperty("MainGroup")
    private String mainGroup = null;
    
    @JsonProperty("LinkageTypeRequested")
    private Integer linkageTypeRequested = null;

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

    public Boolean getSelfDispoNotification() {
        return selfDispoNotification;
    }

    public List<String> getGroups() {
        return groups;
    }

    public String getMainGroup() {
        return mainGroup;
    }

    public Integer getLinkageTypeRequested() {
        return linkageTypeRequested;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAutoAcceptDispatching(Boolean autoAcceptDispatching) {
        this.autoAcceptDispatching = autoAcceptDispatching;
    }

    public void setGpsVisibility(Integer gpsVisibility) {
        this.gpsVisibility = gpsVisibility;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public void setLinkageTypeRequested(Integer linkageTypeRequested) {
        this.linkageTypeRequested = linkageTypeRequested;
    }

    public void setMainGroup(String mainGroup) {
        this.mainGroup = mainGroup;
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
        // getClass rather than instanceof, so an instance of a subclass never equals an instance
        // of this class, even with identical field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IdentityPrincipalLinkageSettings identityPrincipalLinkageSettings = (IdentityPrincipalLinkageSettings) o;
        // Objects.equals treats two nulls as equal and a null and a non-null as unequal. groups is
        // compared with List.equals, so the same strings in a different order make the objects
        // unequal.
        return Objects.equals(this.gpsVisibility, identityPrincipalLinkageSettings.gpsVisibility) &&
                Objects.equals(this.alias, identityPrincipalLinkageSettings.alias) &&
                Objects.equals(this.referenceNumber, identityPrincipalLinkageSettings.referenceNumber) &&
                Objects.equals(this.autoAcceptDispatching, identityPrincipalLinkageSettings.autoAcceptDispatching) &&
                Objects.equals(this.selfDispoNotification, identityPrincipalLinkageSettings.selfDispoNotification) &&
                Objects.equals(this.groups, identityPrincipalLinkageSettings.groups) &&
                Objects.equals(this.mainGroup, identityPrincipalLinkageSettings.mainGroup) &&
                Objects.equals(this.linkageTypeRequested, identityPrincipalLinkageSettings.linkageTypeRequested);
    }

    @Override
    public int hashCode() {
        // Seed 17 and multiplier 31, with 0 for a null field, over the same fields as equals, so
        // equal objects hash alike. Example with only gpsVisibility = 2 set: 31*17+2 = 529, and
        // each of the seven null fields after it multiplies the running value by 31 and adds 0.
        // int overflow simply wraps.
        int result = 17;
        result = 31 * result + (gpsVisibility == null ? 0 : gpsVisibility.hashCode());
        result = 31 * result + (alias == null ? 0 : alias.hashCode());
        result = 31 * result + (referenceNumber == null ? 0 : referenceNumber.hashCode());
        result = 31 * result + (autoAcceptDispatching == null ? 0 : autoAcceptDispatching.hashCode());
        result = 31 * result + (selfDispoNotification == null ? 0 : selfDispoNotification.hashCode());
        result = 31 * result + (groups == null ? 0 : groups.hashCode());
        result = 31 * result + (mainGroup == null ? 0 : mainGroup.hashCode());
        result = 31 * result + (linkageTypeRequested == null ? 0 : linkageTypeRequested.hashCode());
        return result;
    }


    @Override
    public String toString()  {
        // Writes one line per field, indented two spaces. A null field prints as the text null,
        // and groups prints through the list's own toString.
        StringBuilder sb = new StringBuilder();
        sb.append("class IdentityPrincipalLinkageSettings {\n");
        
        sb.append("  gpsVisibility: ").append(gpsVisibility).append("\n");
        sb.append("  alias: ").append(alias).append("\n");
        sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
        sb.append("  autoAcceptDispatching: ").append(autoAcceptDispatching).append("\n");
        sb.append("  selfDispoNotification: ").append(selfDispoNotification).append("\n");
        sb.append("  groups: ").append(groups).append("\n");
        sb.append("  mainGroup: ").append(mainGroup).append("\n");
        sb.append("  linkageTypeRequested: ").append(linkageTypeRequested).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

}
