/*
 * Carries one delivery state entry for JSON exchange through Jackson: an integer state, a payload
 * string and a client creation date. Fields start as null and are set by Jackson or the setters,
 * and the same three fields drive equals, hashCode and toString.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

/**
 * OrderAppConfigurationDeliveryState
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class OrderAppConfigurationDeliveryState {
    
    /**
     * Integer, not int, so null (no value read or set) stays distinct from 0.
     */
    @JsonProperty("State")
    private Integer state = null;

    @JsonProperty("JsonStatePayload")
    private String jsonStatePayload = null;

    /**
     * Parsed through JsonUtil.MultiDateDeserializer when reading JSON; a missing key leaves it
     * null.
     */
    @JsonProperty("ClientCreationDate")
    @JsonDeserialize(using= JsonUtil.MultiDateDeserializer.class)
    private Date clientCreationDate = null;

    /**
     * Get clientCreationDate
     * @return clientCreationDate
     **/
    public Date getClientCreationDate() {
        return clientCreationDate;
    }

    /**
     * Get jsonStatePayload
     * @return jsonStatePayload
     **/
    public String getJsonStatePayload() {
        return jsonStatePayload;
    }

    /**
     * Get state
     * @return state
     **/
    public Integer getState() {
        return state;
    }


    public void setClientCreationDate(Date creationDate) {
        this.clientCreationDate = creationDate;
    }

    public void setJsonStatePayload(String jsonStatePayload) {
        this.jsonStatePayload = jsonStatePayload;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderAppConfigurationDeliveryState orderAppConfigurationDeliveryState = (OrderAppConfigurationDeliveryState) o;
        // Two entries are equal only when state, payload and date all match, with null matching
        // only null.
        return Objects.equals(this.state, orderAppConfigurationDeliveryState.state) &&
                Objects.equals(this.jsonStatePayload, orderAppConfigurationDeliveryState.jsonStatePayload)&&
                Objects.equals(this.clientCreationDate, orderAppConfigurationDeliveryState.clientCreationDate);
    }

    @Override
    public int hashCode() {
        // With all three fields null each step adds 0, giving 17 × 31 × 31 × 31 = 506447; any
        // non-null field shifts that by its own hash times a power of 31.
        int result = 17;
        result = 31 * result + Objects.hashCode(state);
        result = 31 * result + Objects.hashCode(jsonStatePayload);
        result = 31 * result + Objects.hashCode(clientCreationDate);
        return result;
    }

    public void setState(Integer integer) {
        this.state = integer;
    }


    @Override
    public String toString() {
        return "class OrderAppConfigurationDeliveryState {\n" +
                "  state: " + state + "\n" +
                "  jsonStatePayload: " + jsonStatePayload + "\n" +
                "  clientCreationDate: " + clientCreationDate + "\n" +
                "}\n";
    }

}
