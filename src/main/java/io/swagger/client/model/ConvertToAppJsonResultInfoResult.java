/*
 * Carries one result entry decoded from JSON. Jackson matches each capitalized key named in a
 * @JsonProperty annotation to a private field and skips keys it does not know. All twenty fields
 * start as null and stay null when their key is absent. Callers read them through getters and
 * replace them through setters that store the value as given. equals, hashCode and toString each
 * walk the same twenty fields in the same order, so a field added to one of them should go into
 * all three to keep equality, hashing and printing in agreement.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * ignoreUnknown lets deserialization succeed when the JSON has keys with no matching field, and
 * those values are dropped. A new property in the JSON therefore stays invisible here until a
 * field is added for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConvertToAppJsonResultInfoResult {
    @JsonProperty("ElementId")
    private String elementId = null;

    /**
     * Numeric fields use boxed Integer rather than int, so a missing or JSON null value stays null
     * instead of reading as 0. Callers that unbox must check for null first or they get a
     * NullPointerException.
     */
    @JsonProperty("ElementType")
    private Integer elementType = null;

    @JsonProperty("Payload")
    private String payload = null;

    @JsonProperty("ReferenceNumber")
    private String referenceNumber = null;

    @JsonProperty("ReferenceId")
    private String referenceId = null;

    @JsonProperty("ReferenceType")
    private Integer referenceType = null;

    @JsonProperty("ReferenceAction")
    private Integer referenceAction = null;

    @JsonProperty("StateMonitorAction")
    private Integer stateMonitorAction = null;

    @JsonProperty("DocumentAction")
    private Integer documentAction = null;

    /**
     * Boolean is boxed for the same reason: null means the key was absent or null, which is
     * distinct from false.
     */
    @JsonProperty("CausingStateMonitorDelay")
    private Boolean causingStateMonitorDelay = null;

    @JsonProperty("ForwardingKey")
    private String forwardingKey = null;

    @JsonProperty("WorkflowOwningPrincipalId")
    private String workflowOwningPrincipalId = null;

    @JsonProperty("WorkflowId")
    private String workflowId = null;

    /**
     * Long allows serial numbers beyond the int range, and null again marks an absent value.
     */
    @JsonProperty("WorkflowSerialNumber")
    private Long workflowSerialNumber = null;

    @JsonProperty("ContainingWorkflowOwningPrincipalId")
    private String containingWorkflowOwningPrincipalId = null;

    @JsonProperty("ContainingWorkflowId")
    private String containingWorkflowId = null;

    @JsonProperty("ContainingWorkflowSerialNumber")
    private Long containingWorkflowSerialNumber = null;

    /**
     * An empty JSON array decodes to an empty list, while a missing key leaves null, so callers
     * need to handle both cases before iterating.
     */
    @JsonProperty("NotificationSettings")
    private List<ConvertToAppJsonNotificationSettingResult> notificationSettings = null;

    @JsonProperty("NotificationContent")
    private String notificationContent = null;

    @JsonProperty("NotificationSubject")
    private String notificationSubject = null;

    public String getElementId() {
        return elementId;
    }

    public Integer getElementType() {
        return elementType;
    }

    public String getPayload() {
        return payload;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public Integer getReferenceType() {
        return referenceType;
    }

    public Integer getReferenceAction() {
        return referenceAction;
    }

    public Integer getStateMonitorAction() {
        return stateMonitorAction;
    }

    public Integer getDocumentAction() {
        return documentAction;
    }

    public Boolean getCausingStateMonitorDelay() {
        return causingStateMonitorDelay;
    }

    public String getForwardingKey() {
        return forwardingKey;
    }

    public String getWorkflowOwningPrincipalId() {
        return workflowOwningPrincipalId;
    }

    public String getWorkflowId() {
        return workflowId;
    }

    public Long getWorkflowSerialNumber() {
        return workflowSerialNumber;
    }

    public String getContainingWorkflowOwningPrincipalId() {
        return containingWorkflowOwningPrincipalId;
    }

    public String getContainingWorkflowId() {
        return containingWorkflowId;
    }

    public Long getContainingWorkflowSerialNumber() {
        return containingWorkflowSerialNumber;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object and
     * its hash code.
     */
    public List<ConvertToAppJsonNotificationSettingResult> getNotificationSettings() {
        return notificationSettings;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public String getNotificationSubject() {
        return notificationSubject;
    }

    /**
     * Value equality over all twenty fields. The list comparison delegates to List.equals, which
     * needs the same size and pairwise-equal elements in the same order.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a ConvertToAppJsonResultInfoResult, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConvertToAppJsonResultInfoResult convertToAppJsonResultInfoResult = (ConvertToAppJsonResultInfoResult) o;
        // Objects.equals treats two nulls as equal and a null against a value as unequal, so
        // fields unset on both sides still match. The && chain stops at the first field that
        // differs.
        return Objects.equals(this.elementId, convertToAppJsonResultInfoResult.elementId) &&
                Objects.equals(this.elementType, convertToAppJsonResultInfoResult.elementType) &&
                Objects.equals(this.payload, convertToAppJsonResultInfoResult.payload) &&
                Objects.equals(this.referenceNumber, convertToAppJsonResultInfoResult.referenceNumber) &&
                Objects.equals(this.referenceId, convertToAppJsonResultInfoResult.referenceId) &&
                Objects.equals(this.referenceType, convertToAppJsonResultInfoResult.referenceType) &&
                Objects.equals(this.referenceAction, convertToAppJsonResultInfoResult.referenceAction) &&
                Objects.equals(this.stateMonitorAction, convertToAppJsonResultInfoResult.stateMonitorAction) &&
                Objects.equals(this.documentAction, convertToAppJsonResultInfoResult.documentAction) &&
                Objects.equals(this.causingStateMonitorDelay, convertToAppJsonResultInfoResult.causingStateMonitorDelay) &&
                Objects.equals(this.forwardingKey, convertToAppJsonResultInfoResult.forwardingKey) &&
                Objects.equals(this.workflowOwningPrincipalId, convertToAppJsonResultInfoResult.workflowOwningPrincipalId) &&
                Objects.equals(this.workflowId, convertToAppJsonResultInfoResult.workflowId) &&
                Objects.equals(this.workflowSerialNumber, convertToAppJsonResultInfoResult.workflowSerialNumber) &&
                Objects.equals(this.containingWorkflowOwningPrincipalId, convertToAppJsonResultInfoResult.containingWorkflowOwningPrincipalId) &&
                Objects.equals(this.containingWorkflowId, convertToAppJsonResultInfoResult.containingWorkflowId) &&
                Objects.equals(this.containingWorkflowSerialNumber, convertToAppJsonResultInfoResult.containingWorkflowSerialNumber) &&
                Objects.equals(this.notificationSettings, convertToAppJsonResultInfoResult.notificationSettings) &&
                Objects.equals(this.notificationContent, convertToAppJsonResultInfoResult.notificationContent) &&
                Objects.equals(this.notificationSubject, convertToAppJsonResultInfoResult.notificationSubject);
    }

    /**
     * Folds the fields in the same order as equals, with seed 17 and multiplier 31, and maps null
     * to 0, so objects that are equal get the same hash. Int overflow simply wraps around without
     * error.
     */
    @Override
    public int hashCode() {
        // Worked start: a null elementId gives 31*17+0 = 527, then an elementType of 5 gives
        // 31*527+5 = 16342. At its step, a Boolean true adds 1231 and false adds 1237.
        int result = 17;
        result = 31 * result + (elementId == null ? 0 : elementId.hashCode());
        result = 31 * result + (elementType == null ? 0 : elementType.hashCode());
        result = 31 * result + (payload == null ? 0 : payload.hashCode());
        result = 31 * result + (referenceNumber == null ? 0 : referenceNumber.hashCode());
        result = 31 * result + (referenceId == null ? 0 : referenceId.hashCode());
        result = 31 * result + (referenceType == null ? 0 : referenceType.hashCode());
        result = 31 * result + (referenceAction == null ? 0 : referenceAction.hashCode());
        result = 31 * result + (stateMonitorAction == null ? 0 : stateMonitorAction.hashCode());
        result = 31 * result + (documentAction == null ? 0 : documentAction.hashCode());
        result = 31 * result + (causingStateMonitorDelay == null ? 0 : causingStateMonitorDelay.hashCode());
        result = 31 * result + (forwardingKey == null ? 0 : forwardingKey.hashCode());
        result = 31 * result + (workflowOwningPrincipalId == null ? 0 : workflowOwningPrincipalId.hashCode());
        result = 31 * result + (workflowId == null ? 0 : workflowId.hashCode());
        result = 31 * result + (workflowSerialNumber == null ? 0 : workflowSerialNumber.hashCode());
        result = 31 * result + (containingWorkflowOwningPrincipalId == null ? 0 : containingWorkflowOwningPrincipalId.hashCode());
        result = 31 * result + (containingWorkflowId == null ? 0 : containingWorkflowId.hashCode());
        result = 31 * result + (containingWorkflowSerialNumber == null ? 0 : containingWorkflowSerialNumber.hashCode());
        result = 31 * result + (notificationSettings == null ? 0 : notificationSettings.hashCode());
        result = 31 * result + (notificationContent == null ? 0 : notificationContent.hashCode());
        result = 31 * result + (notificationSubject == null ? 0 : notificationSubject.hashCode());
        return result;
    }

    /**
     * Builds a multi-line dump with one two-space-indented "name: value" line per field.
     * StringBuilder prints unset fields as the text null, and the settings list prints through the
     * list's own toString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ConvertToAppJsonResultInfoResult {\n");

        sb.append("  elementId: ").append(elementId).append("\n");
        sb.append("  elementType: ").append(elementType).append("\n");
        sb.append("  payload: ").append(payload).append("\n");
        sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
        sb.append("  referenceId: ").append(referenceId).append("\n");
        sb.append("  referenceType: ").append(referenceType).append("\n");
        sb.append("  referenceAction: ").append(referenceAction).append("\n");
        sb.append("  stateMonitorAction: ").append(stateMonitorAction).append("\n");
        sb.append("  documentAction: ").append(documentAction).append("\n");
        sb.append("  causingStateMonitorDelay: ").append(causingStateMonitorDelay).append("\n");
        sb.append("  forwardingKey: ").append(forwardingKey).append("\n");
        sb.append("  workflowOwningPrincipalId: ").append(workflowOwningPrincipalId).append("\n");
        sb.append("  workflowId: ").append(workflowId).append("\n");
        sb.append("  workflowSerialNumber: ").append(workflowSerialNumber).append("\n");
        sb.append("  containingWorkflowOwningPrincipalId: ").append(containingWorkflowOwningPrincipalId).append("\n");
        sb.append("  containingWorkflowId: ").append(containingWorkflowId).append("\n");
        sb.append("  containingWorkflowSerialNumber: ").append(containingWorkflowSerialNumber).append("\n");
        sb.append("  notificationSettings: ").append(notificationSettings).append("\n");
        sb.append("  notificationContent: ").append(notificationContent).append("\n");
        sb.append("  notificationSubject: ").append(notificationSubject).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

    /**
     * Setters assign the argument unchanged with no validation, so null is accepted and clears the
     * field. Changing a field on an object already stored in a HashSet, or used as a HashMap key,
     * changes its hash and can make it unfindable.
     */
    public void setCausingStateMonitorDelay(Boolean causingStateMonitorDelay) {
        this.causingStateMonitorDelay = causingStateMonitorDelay;
    }

    public void setContainingWorkflowId(String containingWorkflowId) {
        this.containingWorkflowId = containingWorkflowId;
    }

    public void setContainingWorkflowOwningPrincipalId(String containingWorkflowOwningPrincipalId) {
        this.containingWorkflowOwningPrincipalId = containingWorkflowOwningPrincipalId;
    }

    public void setContainingWorkflowSerialNumber(Long containingWorkflowSerialNumber) {
        this.containingWorkflowSerialNumber = containingWorkflowSerialNumber;
    }

    public void setDocumentAction(Integer documentAction) {
        this.documentAction = documentAction;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public void setElementType(Integer elementType) {
        this.elementType = elementType;
    }

    public void setForwardingKey(String forwardingKey) {
        this.forwardingKey = forwardingKey;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later edits by the caller show
     * up in this object.
     */
    public void setNotificationSettings(List<ConvertToAppJsonNotificationSettingResult> notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public void setNotificationSubject(String notificationSubject) {
        this.notificationSubject = notificationSubject;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setReferenceAction(Integer referenceAction) {
        this.referenceAction = referenceAction;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setReferenceType(Integer referenceType) {
        this.referenceType = referenceType;
    }

    public void setStateMonitorAction(Integer stateMonitorAction) {
        this.stateMonitorAction = stateMonitorAction;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public void setWorkflowOwningPrincipalId(String workflowOwningPrincipalId) {
        this.workflowOwningPrincipalId = workflowOwningPrincipalId;
    }

    public void setWorkflowSerialNumber(Long workflowSerialNumber) {
        this.workflowSerialNumber = workflowSerialNumber;
    }
}
