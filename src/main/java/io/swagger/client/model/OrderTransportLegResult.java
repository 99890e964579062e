/*
 * Models one transport leg of an order as a mutable Jackson bean: ids for the leg, its tour and
 * its transport order, a position, a name, two principal ids, and accepted and declined
 * timestamps. Each field binds to a capitalized JSON key, unknown keys are skipped, and both
 * timestamps are read through JsonUtil.MultiDateDeserializer. All fields start null and are set or
 * read unchanged through plain accessors. equals, hashCode and toString each cover the same nine
 * fields in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTransportLegResult {

    @JsonProperty("Id")

    private String id = null;

    @JsonProperty("TourId")

    private String tourId = null;

    @JsonProperty("TransportOrderId")

    private String transportOrderId = null;

    /**
     * A boxed Integer, so an absent Position stays null rather than becoming 0. Callers that unbox
     * it must handle null.
     */
    @JsonProperty("Position")

    private Integer position = null;

    @JsonProperty("Name")

    private String name = null;

    @JsonProperty("OwningIdentityPrincipalId")

    private String owningIdentityPrincipalId = null;

    @JsonProperty("ExecutingIdentityPrincipalId")

    private String executingIdentityPrincipalId = null;

    /**
     * Accepted and Declined are independent nullable timestamps; nothing in this class stops both
     * from being set at once.
     */
    @JsonProperty("Accepted")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date accepted = null;

    @JsonProperty("Declined")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date declined = null;


    /**
     * Returns the stored Date itself, so mutating it alters this object and its hash code.
     */
    public Date getAccepted() {
        return accepted;
    }


    public Date getDeclined() {
        return declined;
    }

    public String getExecutingIdentityPrincipalId() {
        return executingIdentityPrincipalId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Equality requires the exact same runtime class and all nine fields equal pairwise, with null
     * matching only null. Dates compare by millisecond value.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        OrderTransportLegResult order = (OrderTransportLegResult) o;
        return ((this.id != null) ? this.id.equals(order.id) : (order.id == null)) && ((this.tourId != null) ? this.tourId.equals(order.tourId) : (order.tourId == null)) && ((this.transportOrderId != null) ? this.transportOrderId.equals(order.transportOrderId) : (order.transportOrderId == null)) && ((this.position != null) ? this.position.equals(order.position) : (order.position == null)) && ((this.name != null) ? this.name.equals(order.name) : (order.name == null)) && ((this.owningIdentityPrincipalId != null) ? this.owningIdentityPrincipalId.equals(order.owningIdentityPrincipalId) : (order.owningIdentityPrincipalId == null)) && ((this.executingIdentityPrincipalId != null) ? this.executingIdentityPrincipalId.equals(order.executingIdentityPrincipalId) : (order.executingIdentityPrincipalId == null)) && ((this.accepted != null) ? this.accepted.equals(order.accepted) : (order.accepted == null)) && ((this.declined != null) ? this.declined.equals(order.declined) : (order.declined == null));
    }

    public String getOwningIdentityPrincipalId() {
        return owningIdentityPrincipalId;
    }

    public Integer getPosition() {
        return position;
    }

    public String getTourId() {
        return tourId;
    }

    @Override
    public int hashCode() {
        // Uses the same scheme as equals over the same nine fields: seed 17, multiply by 31 for
        // each field, and add 0 for a null field. With id and tourId both null, the value after
        // two steps is (31*17)*31 = 16337.
        int result = 17;
        result = (31 * result) + ((this.id == null) ? 0 : this.id.hashCode());
        result = (31 * result) + ((this.tourId == null) ? 0 : this.tourId.hashCode());
        result = (31 * result) + ((this.transportOrderId == null) ? 0 : this.transportOrderId.hashCode());
        result = (31 * result) + ((this.position == null) ? 0 : this.position.hashCode());
        result = (31 * result) + ((this.name == null) ? 0 : this.name.hashCode());
        result = (31 * result) + ((this.owningIdentityPrincipalId == null) ? 0 : this.owningIdentityPrincipalId.hashCode());
        result = (31 * result) + ((this.executingIdentityPrincipalId == null) ? 0 : this.executingIdentityPrincipalId.hashCode());
        result = (31 * result) + ((this.accepted == null) ? 0 : this.accepted.hashCode());
        result = (31 * result) + ((this.declined == null) ? 0 : this.declined.hashCode());
        return result;
    }

    public String getTransportOrderId() {
        return transportOrderId;
    }


    public void setAccepted(Date accepted) {
        this.accepted = accepted;
    }


    public void setDeclined(Date declined) {
        this.declined = declined;
    }


    public void setExecutingIdentityPrincipalId(String executingIdentityPrincipalId) {
        this.executingIdentityPrincipalId = executingIdentityPrincipalId;
    }


    /**
     * Changing id or any other field on an instance already held in a hash-based collection
     * changes its hashCode and strands the entry.
     */
    public void setId(String id) {
        this.id = id;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
        this.owningIdentityPrincipalId = owningIdentityPrincipalId;
    }


    /**
     * Passing null clears the position. No range check is made, so zero and negative values are
     * stored as given.
     */
    public void setPosition(Integer position) {
        this.position = position;
    }


    public void setTourId(String tourId) {
        this.tourId = tourId;
    }


    public void setTransportOrderId(String transportOrderId) {
        this.transportOrderId = transportOrderId;
    }


    @Override
    public java.lang.String toString() {

        // Writes one line per field in declaration order. Null fields print as the word null and
        // dates in Date.toString form, and the text ends with a closing brace line.
        StringBuilder sb = new StringBuilder();
        sb.append("class OrderTransportLegResult {\n");

        sb.append("  id: ").append(id).append("\n");
        sb.append("  tourId: ").append(tourId).append("\n");
        sb.append("  transportOrderId: ").append(transportOrderId).append("\n");
        sb.append("  position: ").append(position).append("\n");
        sb.append("  name: ").append(name).append("\n");
        sb.append("  owningIdentityPrincipalId: ").append(owningIdentityPrincipalId).append("\n");
        sb.append("  executingIdentityPrincipalId: ").append(executingIdentityPrincipalId).append("\n");
        sb.append("  accepted: ").append(accepted).append("\n");
        sb.append("  declined: ").append(declined).append("\n");
        sb.append("}\n");
        return sb.toString();

    }

}
