/*
 * Holds one order app configuration record that Jackson reads from or writes to JSON: six string
 * values, a list of OrderAppConfigurationStateMinResult entries, an auto-accept flag and seven
 * timestamps. Every field starts as null and is filled either by Jackson through the annotated
 * fields or by the plain setters, which store values without checks. equals, hashCode and toString
 * all walk the same fifteen fields in the same order, so two objects with equal field values
 * compare equal and hash alike.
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
 * Makes Jackson skip JSON keys that have no matching property instead of failing, so extra keys in
 * a response leave this object as if they were absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderAppConfiguration {

    @JsonProperty("Id")
    private String id = null;

    @JsonProperty("AppConfigurationId")
    private String appConfigurationId = null;
    @JsonProperty("OwningIdentityPrincipalId")
    private String owningIdentityPrincipalId = null;
    @JsonProperty("ExecutingIdentityPrincipalId")
    private String executingIdentityPrincipalId = null;
    @JsonProperty("JsonApp")
    private String jsonApp = null;
    @JsonProperty("InfoText")
    private String infoText = null;
    /**
     * Jackson builds this list from a JSON array; it stays null, not empty, when the key is
     * missing, so callers of getStates must handle null.
     */
    @JsonProperty("States")
    private List<OrderAppConfigurationStateMinResult> states = null;
    /**
     * A Boolean wrapper rather than boolean, so it can be null as well as true or false; null
     * means no value was read or set.
     */
    @JsonProperty("AutoAcceptConfiguration")
    private Boolean autoAcceptConfiguration = null;
    @JsonProperty("Accepted")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date accepted = null;
    @JsonProperty("Declined")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date declined = null;
    @JsonProperty("Delivered")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date delivered = null;
    @JsonProperty("MeasuringPointStarted")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date measuringPointStarted = null;
    @JsonProperty("MeasuringPointDone")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date measuringPointDone = null;
    @JsonProperty("CreationDate")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date creationDate = null;
    @JsonProperty("GroupCreationDate")
    @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
    private Date groupCreationDate = null;

    /**
     * Get id
     *
     * @return id
     **/
    public String getId() {
        return id;
    }

    /**
     * Get appConfigurationId
     *
     * @return appConfigurationId
     **/
    public String getAppConfigurationId() {
        return appConfigurationId;
    }

    /**
     * Setters store the argument as given, null included, with no validation, and the matching
     * getters return that stored value unchanged.
     */
    public void setId(String id) {
        this.id = id;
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
     * Get executingIdentityPrincipalId
     *
     * @return executingIdentityPrincipalId
     **/
    public String getExecutingIdentityPrincipalId() {
        return executingIdentityPrincipalId;
    }


    public void setExecutingIdentityPrincipalId(String executingIdentityPrincipalId) {
        this.executingIdentityPrincipalId = executingIdentityPrincipalId;
    }

    /**
     * Get jsonApp
     *
     * @return jsonApp
     **/
    public String getJsonApp() {
        return jsonApp;
    }

    /**
     * Get infoText
     *
     * @return infoText
     **/
    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    /**
     * Get states
     *
     * @return states
     **/
    public List<OrderAppConfigurationStateMinResult> getStates() {
        // Returns the stored list itself, not a copy, so adding to or removing from it changes
        // this object and its equals and hashCode results.
        return states;
    }

    /**
     * Get autoAcceptConfiguration
     *
     * @return autoAcceptConfiguration
     **/
    public Boolean getAutoAcceptConfiguration() {
        return autoAcceptConfiguration;
    }

    public void setAutoAcceptConfiguration(Boolean autoAcceptConfiguration) {
        this.autoAcceptConfiguration = autoAcceptConfiguration;
    }

    /**
     * Get accepted
     *
     * @return accepted
     **/
    public Date getAccepted() {
        return accepted;
    }

    public void setAccepted(Date accepted) {
        this.accepted = accepted;
    }

    /**
     * Get declined
     *
     * @return declined
     **/
    public Date getDeclined() {
        return declined;
    }

    public void setDeclined(Date declined) {
        this.declined = declined;
    }

    /**
     * Get delivered
     *
     * @return delivered
     **/
    public Date getDelivered() {
        return delivered;
    }

    public void setDelivered(Date delivered) {
        this.delivered = delivered;
    }

    /**
     * Get measuringPointStarted
     *
     * @return measuringPointStarted
     **/
    public Date getMeasuringPointStarted() {
        return measuringPointStarted;
    }

    public void setMeasuringPointStarted(Date measuringPointStarted) {
        this.measuringPointStarted = measuringPointStarted;
    }

    /**
     * Get measuringPointDone
     *
     * @return measuringPointDone
     **/
    public Date getMeasuringPointDone() {
        return measuringPointDone;
    }

    public void setMeasuringPointDone(Date measuringPointDone) {
        this.measuringPointDone = measuringPointDone;
    }

    /**
     * Get creationDate
     *
     * @return creationDate
     **/
    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Get groupCreationDate
     *
     * @return groupCreationDate
     **/
    public Date getGroupCreationDate() {
        return groupCreationDate;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // OrderAppConfiguration.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderAppConfiguration orderAppConfiguration = (OrderAppConfiguration) o;
        // Compares all fifteen fields with Objects.equals, which treats two nulls as equal; dates
        // match when they hold the same millisecond, and states matches only when both lists hold
        // equal elements in the same order.
        return Objects.equals(this.id, orderAppConfiguration.id) &&
                Objects.equals(this.appConfigurationId, orderAppConfiguration.appConfigurationId) &&
                Objects.equals(this.owningIdentityPrincipalId, orderAppConfiguration.owningIdentityPrincipalId) &&
                Objects.equals(this.executingIdentityPrincipalId, orderAppConfiguration.executingIdentityPrincipalId) &&
                Objects.equals(this.jsonApp, orderAppConfiguration.jsonApp) &&
                Objects.equals(this.infoText, orderAppConfiguration.infoText) &&
                Objects.equals(this.states, orderAppConfiguration.states) &&
                Objects.equals(this.autoAcceptConfiguration, orderAppConfiguration.autoAcceptConfiguration) &&
                Objects.equals(this.accepted, orderAppConfiguration.accepted) &&
                Objects.equals(this.declined, orderAppConfiguration.declined) &&
                Objects.equals(this.delivered, orderAppConfiguration.delivered) &&
                Objects.equals(this.measuringPointStarted, orderAppConfiguration.measuringPointStarted) &&
                Objects.equals(this.measuringPointDone, orderAppConfiguration.measuringPointDone) &&
                Objects.equals(this.creationDate, orderAppConfiguration.creationDate) &&
                Objects.equals(this.groupCreationDate, orderAppConfiguration.groupCreationDate);
    }

    @Override
    public int hashCode() {
        // Seeds with 17 and folds in each field as result = 31 * result + hash, with null fields
        // adding 0; with fifteen fields the int arithmetic wraps on overflow without error. It
        // uses the same fields as equals, so equal objects get equal hashes, but any setter call
        // changes the hash, so an object should not be modified while it is a key in a hash-based
        // collection.
        int result = 17;
        result = 31 * result + Objects.hashCode(id);
        result = 31 * result + Objects.hashCode(appConfigurationId);
        result = 31 * result + Objects.hashCode(owningIdentityPrincipalId);
        result = 31 * result + Objects.hashCode(executingIdentityPrincipalId);
        result = 31 * result + Objects.hashCode(jsonApp);
        result = 31 * result + Objects.hashCode(infoText);
        result = 31 * result + Objects.hashCode(states);
        result = 31 * result + Objects.hashCode(autoAcceptConfiguration);
        result = 31 * result + Objects.hashCode(accepted);
        result = 31 * result + Objects.hashCode(declined);
        result = 31 * result + Objects.hashCode(delivered);
        result = 31 * result + Objects.hashCode(measuringPointStarted);
        result = 31 * result + Objects.hashCode(measuringPointDone);
        result = 31 * result + Objects.hashCode(creationDate);
        result = 31 * result + Objects.hashCode(groupCreationDate);
        return result;
    }


    @Override
    public String toString() {
        // Builds multi-line text with one indented "name: value" line per field; null fields print
        // as "null", dates use Date.toString, and the states line uses the list's toString, which
        // prints each element's own toString.
        return "class OrderAppConfiguration {\n" +
                "  id: " + id + "\n" +
                "  appConfigurationId: " + appConfigurationId + "\n" +
                "  owningIdentityPrincipalId: " + owningIdentityPrincipalId + "\n" +
                "  executingIdentityPrincipalId: " + executingIdentityPrincipalId + "\n" +
                "  jsonApp: " + jsonApp + "\n" +
                "  infoText: " + infoText + "\n" +
                "  states: " + states + "\n" +
                "  autoAcceptConfiguration: " + autoAcceptConfiguration + "\n" +
                "  accepted: " + accepted + "\n" +
                "  declined: " + declined + "\n" +
                "  delivered: " + delivered + "\n" +
                "  measuringPointStarted: " + measuringPointStarted + "\n" +
                "  measuringPointDone: " + measuringPointDone + "\n" +
                "  creationDate: " + creationDate + "\n" +
                "  groupCreationDate: " + groupCreationDate + "\n" +
                "}\n";
    }

    public void setJsonApp(String jsonApp) {
        this.jsonApp = jsonApp;
    }


    public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
        this.owningIdentityPrincipalId = owningIdentityPrincipalId;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show through this object.
     */
    public void setStates(List<OrderAppConfigurationStateMinResult> oacs) {
        this.states = oacs;
    }

    public void setGroupCreationDate(Date groupCreationDate) {
        this.groupCreationDate = groupCreationDate;
    }

    public void setAppConfigurationId(String appConfigurationId) {
        this.appConfigurationId = appConfigurationId;
    }
}
