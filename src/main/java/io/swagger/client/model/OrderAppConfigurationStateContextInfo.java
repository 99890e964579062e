/*
 * Holds the context of a state entry as three strings, an id, a payload and a parent id, read from
 * and written to JSON by Jackson. equals, hashCode and toString use all three fields, and
 * OrderAppConfigurationState relies on them when comparing, hashing and printing its context.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * OrderAppConfigurationStateContextInfo
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class OrderAppConfigurationStateContextInfo {
    
    /**
     * All three fields are plain strings bound to capitalized JSON keys and stay null until
     * Jackson or a setter fills them.
     */
    @JsonProperty("ContextId")
    private String contextId = null;

    @JsonProperty("ContextPayload")
    private String contextPayload = null;

    @JsonProperty("ContextParentId")
    private String contextParentId = null;

    /**
     * Get contextId
     * @return contextId
     **/
    public String getContextId() {
        return contextId;
    }

    /**
     * Get contextParentId
     * @return contextParentId
     **/
    public String getContextParentId() {
        return contextParentId;
    }

    /**
     * Get contextPayload
     * @return contextPayload
     **/
    public String getContextPayload() {
        return contextPayload;
    }

    public void setContextId(String s) {
        this.contextId = s;
    }

    public void setContextParentId(String s) {
        this.contextParentId = s;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderAppConfigurationStateContextInfo orderAppConfigurationStateContextInfo = (OrderAppConfigurationStateContextInfo) o;
        // Objects.equals treats two nulls as equal, so two contexts with no values set compare
        // equal.
        return Objects.equals(this.contextId, orderAppConfigurationStateContextInfo.contextId) &&
                Objects.equals(this.contextPayload, orderAppConfigurationStateContextInfo.contextPayload) &&
                Objects.equals(this.contextParentId, orderAppConfigurationStateContextInfo.contextParentId);
    }

    @Override
    public int hashCode() {
        // With all fields null the hash is 17 × 31 × 31 × 31 = 506447, the same value an all-null
        // OrderAppConfigurationDeliveryState gets, which is allowed since objects of different
        // classes never compare equal here.
        int result = 17;
        result = 31 * result + Objects.hashCode(contextId);
        result = 31 * result + Objects.hashCode(contextPayload);
        result = 31 * result + Objects.hashCode(contextParentId);
        return result;
    }


    @Override
    public String toString() {
        // When printed as part of OrderAppConfigurationState, this multi-line block is inserted
        // after "context: ", so its lines appear nested inside the outer braces.
        return "class OrderAppConfigurationStateContextInfo {\n" +
                "  contextId: " + contextId + "\n" +
                "  contextPayload: " + contextPayload + "\n" +
                "  contextParentId: " + contextParentId + "\n" +
                "}\n";
    }

    public void setContextPayload(String string) {
        this.contextPayload=string;
    }
}
