/*
 * Holds one state entry for an element: an element id, a payload string, a client date and a
 * nested OrderAppConfigurationStateContextInfo, mapped to JSON by Jackson. Setters and Jackson
 * fill the fields, and equals, hashCode and toString each use all four, reaching into the nested
 * context through its own methods.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

/**
 * OrderAppConfigurationState
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class OrderAppConfigurationState {
    
    @JsonProperty("ElementId")
    private String elementId = null;

    @JsonProperty("JsonStatePayload")
    private String jsonStatePayload = null;

    /**
     * Parsed with JsonUtil.MultiDateDeserializer; a missing key leaves it null.
     */
    @JsonProperty("ClientDate")
    @JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
    private Date clientDate = null;

    /**
     * A JSON object under "Context" is turned into an OrderAppConfigurationStateContextInfo, whose
     * own annotation makes unknown keys inside it ignored; the field stays null when the key is
     * missing.
     */
    @JsonProperty("Context")
    private OrderAppConfigurationStateContextInfo context = null;

    /**
     * Get clientDate
     * @return clientDate
     **/
    public Date getClientDate() {
        return clientDate;
    }

    /**
     * Get context
     * @return context
     **/
    public OrderAppConfigurationStateContextInfo getContext() {
        return context;
    }

    /**
     * Get elementId
     * @return elementId
     **/
    public String getElementId() {
        return elementId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderAppConfigurationState orderAppConfigurationState = (OrderAppConfigurationState) o;
        // The context comparison calls OrderAppConfigurationStateContextInfo.equals, so two states
        // holding separate but field-equal context objects are equal.
        return Objects.equals(this.elementId, orderAppConfigurationState.elementId) &&
                Objects.equals(this.jsonStatePayload, orderAppConfigurationState.jsonStatePayload) &&
                Objects.equals(this.clientDate, orderAppConfigurationState.clientDate) &&
                Objects.equals(this.context, orderAppConfigurationState.context);
    }

    @Override
    public int hashCode() {
        // All fields null gives 17 × 31 × 31 × 31 × 31 = 15699857; the context adds its own
        // hashCode, which matches for contexts that compare equal.
        int result = 17;
        result = 31 * result + Objects.hashCode(elementId);
        result = 31 * result + Objects.hashCode(jsonStatePayload);
        result = 31 * result + Objects.hashCode(clientDate);
        result = 31 * result + Objects.hashCode(context);
        return result;
    }


    @Override
    public String toString() {
        return "class OrderAppConfigurationState {\n" +
                "  elementId: " + elementId + "\n" +
                "  jsonStatePayload: " + jsonStatePayload + "\n" +
                "  clientDate: " + clientDate + "\n" +
                "  context: " + context + "\n" +
                "}\n";
    }

    public String getJsonStatePayload() {
        return jsonStatePayload;
    }

    public void setClientDate(Date clientDate) {
        this.clientDate = clientDate;
    }

    /**
     * Stores the given context object itself, so changes made to it afterwards alter this state's
     * equals, hashCode and toString results.
     */
    public void setContext(OrderAppConfigurationStateContextInfo contextInfo) {
        this.context = contextInfo;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public void setJsonStatePayload(String jsonStatePayload) {
        this.jsonStatePayload = jsonStatePayload;
    }
}
