/*
 * Models one forwarding setting that Jackson reads from and writes to JSON, with five nullable
 * fields under PascalCase keys and unknown keys ignored on read. Equality, hashing and the text
 * dump all cover the same five fields in the same order, so the three methods must change
 * together.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/** Workflow state forwarding settings. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderWorkflowStateForwardingSetting {
  /**
   * Id is just one of the five compared fields; two settings sharing an Id are still unequal if
   * any other field differs.
   */
  @JsonProperty("Id")
  private String id = null;

  @JsonProperty("ForwardingKey")
  private String forwardingKey = null;

  @JsonProperty("WorkflowId")
  private String workflowId = null;

  /**
   * Kept as a plain string; no format is checked, so any text the JSON carries is stored.
   */
  @JsonProperty("TargetIdentityPrincipalId")
  private String targetIdentityPrincipalId = null;

  /**
   * Null when the Forwarding key is missing, which is distinct from false; unboxing the getter's
   * result without a null check throws NullPointerException.
   */
  @JsonProperty("Forwarding")
  private Boolean forwarding = null;

  /**
   * Get forwarding.
   *
   * @return forwarding
   */
  public Boolean getForwarding() {
    return forwarding;
  }

  /**
   * Get forwardingKey.
   *
   * @return forwardingKey
   */
  public String getForwardingKey() {
    return forwardingKey;
  }

  /**
   * Get id.
   *
   * @return id
   */
  public String getId() {
    return id;
  }

  /**
   * Get targetIdentityPrincipalId.
   *
   * @return targetIdentityPrincipalId
   */
  public String getTargetIdentityPrincipalId() {
    return targetIdentityPrincipalId;
  }

  /**
   * Get workflowId.
   *
   * @return workflowId
   */
  public String getWorkflowId() {
    return workflowId;
  }

  /**
   * Requires the same runtime class, so a subclass instance never equals this one, then compares
   * all five fields with Objects.equals, where two nulls match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OrderWorkflowStateForwardingSetting orderWorkflowStateForwardingSetting =
        (OrderWorkflowStateForwardingSetting) o;
    return Objects.equals(this.id, orderWorkflowStateForwardingSetting.id)
        && Objects.equals(this.forwardingKey, orderWorkflowStateForwardingSetting.forwardingKey)
        && Objects.equals(this.workflowId, orderWorkflowStateForwardingSetting.workflowId)
        && Objects.equals(
            this.targetIdentityPrincipalId,
            orderWorkflowStateForwardingSetting.targetIdentityPrincipalId)
        && Objects.equals(this.forwarding, orderWorkflowStateForwardingSetting.forwarding);
  }

  /**
   * Set forwarding.
   *
   * @param forwarding forwarding
   */
  public void setForwarding(Boolean forwarding) {
    this.forwarding = forwarding;
  }

  /**
   * Set forwardingKey.
   *
   * @param forwardingKey forwardingKey
   */
  public void setForwardingKey(String forwardingKey) {
    this.forwardingKey = forwardingKey;
  }

  /**
   * Set id.
   *
   * @param id id
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * Starts at 17 and, for each field, multiplies by 31 and adds that field's hash, with null
   * adding 0. With all five fields null the result is 17 times 31 to the fifth, 17 × 28629151 =
   * 486695567, still within int range. Equal objects share a hash because both methods read the
   * same fields.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + Objects.hashCode(id);
    result = 31 * result + Objects.hashCode(forwardingKey);
    result = 31 * result + Objects.hashCode(workflowId);
    result = 31 * result + Objects.hashCode(targetIdentityPrincipalId);
    result = 31 * result + Objects.hashCode(forwarding);
    return result;
  }

  /**
   * Set targetIdentityPrincipalId.
   *
   * @param targetIdentityPrincipalId targetIdentityPrincipalId
   */
  public void setTargetIdentityPrincipalId(String targetIdentityPrincipalId) {
    this.targetIdentityPrincipalId = targetIdentityPrincipalId;
  }

  /**
   * Set workflowId.
   *
   * @param workflowId workflowId
   */
  public void setWorkflowId(String workflowId) {
    this.workflowId = workflowId;
  }

  /**
   * Returns a block with one line per field in declaration order; null fields show as the word
   * null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OrderWorkflowStateForwardingSetting {\n");

    sb.append("  id: ").append(id).append("\n");
    sb.append("  forwardingKey: ").append(forwardingKey).append("\n");
    sb.append("  workflowId: ").append(workflowId).append("\n");
    sb.append("  targetIdentityPrincipalId: ").append(targetIdentityPrincipalId).append("\n");
    sb.append("  forwarding: ").append(forwarding).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
