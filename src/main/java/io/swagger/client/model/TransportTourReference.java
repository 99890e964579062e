/*
 * Binds a reference to a tour from JSON: two string ids and a creation date, with unknown keys
 * ignored. The date is read through the MultiDateDeserializer nested in JsonUtil rather than
 * through Jackson's default Date handling. equals, hashCode and toString all cover all three
 * fields.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown=true)
public class TransportTourReference {
    @JsonProperty("Id")
    private String id = null;
    @JsonProperty("OwningIdentityPrincipalId")
    private String owningIdentityPrincipalId = null;
    @JsonProperty("CreationDate")
    @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
    private Date creationDate = null;

    /**
     * Returns the stored mutable Date itself, so calling setTime on it changes this object's
     * creationDate, equality and hash.
     */
    public Date getCreationDate() {
        return creationDate;
    }

    public String getId() {
        return id;
    }

    public String getOwningIdentityPrincipalId() {
        return owningIdentityPrincipalId;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null-safe comparison of id, owner id and creationDate; Date.equals compares millisecond
     * timestamps, so two Dates for the same instant match even if they were parsed from
     * differently formatted strings.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TransportTourReference transportTourReference = (TransportTourReference) o;
        return (this.id == null ? transportTourReference.id == null : this.id.equals(transportTourReference.id)) &&
                (this.owningIdentityPrincipalId == null ? transportTourReference.owningIdentityPrincipalId == null : this.owningIdentityPrincipalId.equals(transportTourReference.owningIdentityPrincipalId)) &&
                (this.creationDate == null ? transportTourReference.creationDate == null : this.creationDate.equals(transportTourReference.creationDate));
    }

    public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
        this.owningIdentityPrincipalId = owningIdentityPrincipalId;
    }

    /**
     * Combines the same three fields as equals in the same order, using 0 for null, so objects
     * that are equal always produce equal hashes.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (id == null ? 0 : id.hashCode());
        result = 31 * result + (owningIdentityPrincipalId == null ? 0 : owningIdentityPrincipalId.hashCode());
        result = 31 * result + (creationDate == null ? 0 : creationDate.hashCode());
        return result;
    }

    /**
     * creationDate is printed through Date.toString, which formats the value in the JVM's default
     * time zone, so the text can differ between machines for the same instant.
     */
    @Override
    public String  toString()  {
        return "class TransportTourReference {\n" +
                "  id: " + id + "\n" +
                "  owningIdentityPrincipalId: " + owningIdentityPrincipalId + "\n" +
                "  creationDate: " + creationDate + "\n" +
                '}' + "\n";
    }
}
