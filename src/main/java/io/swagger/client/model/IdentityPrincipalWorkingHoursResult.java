/*
 * Pairs the identifier of an identity principal with its list of working-hour ranges, read from
 * and written to JSON by Jackson, and is what IdentityPrincipalUserProfileResult holds under
 * WorkingHours. The getters and setters pass the list reference through unchanged, and equals,
 * hashCode and toString cover both fields.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalWorkingHoursResult {

    public IdentityPrincipalWorkingHoursResult() {
    }

    /**
     * Gets or sets the identification of the identity resource holding the working hours.
     */
    @JsonProperty("IdentityPrincipalId")
    private String identityPrincipalId = null;


    public String getIdentityPrincipalId() {
        return identityPrincipalId;
    }


    public void setIdentityPrincipalId(String identityPrincipalId) {
        this.identityPrincipalId = identityPrincipalId;
    }



    /**
     * Gets or sets the working hours.
     */
    @JsonProperty("WorkingHours")
    private List<WorkingHoursRange> workingHours = null;


    /**
     * Returns the stored list itself, or null when the JSON had no WorkingHours key; adding to or
     * removing from it changes this object directly.
     */
    public List<WorkingHoursRange> getWorkingHours() {
        return workingHours;
    }


    public void setWorkingHours(List<WorkingHoursRange> workingHours) {
        this.workingHours = workingHours;
    }





  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityPrincipalWorkingHoursResult identityPrincipalWorkingHoursResult = (IdentityPrincipalWorkingHoursResult) o;
    // List.equals needs the same size, the same order and pairwise equal elements, so the same
    // ranges in a different order make two results unequal.
    return (this.identityPrincipalId == null ? identityPrincipalWorkingHoursResult.identityPrincipalId == null : this.identityPrincipalId.equals(identityPrincipalWorkingHoursResult.identityPrincipalId)) &&
        (this.workingHours == null ? identityPrincipalWorkingHoursResult.workingHours == null : this.workingHours.equals(identityPrincipalWorkingHoursResult.workingHours));
  }

  /**
   * With both fields null the result is 17 × 31 × 31 = 16337; an empty list hashes to 1, so a null
   * identifier with an empty list gives 16338, keeping empty and absent lists apart.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (identityPrincipalId == null? 0: identityPrincipalId.hashCode());
    result = 31 * result + (workingHours == null? 0: workingHours.hashCode());
    return result;
  }

  /**
   * An unset list prints as null, while a set list prints through List.toString, which calls each
   * range's own toString.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalWorkingHoursResult {\n");
    
    sb.append("  identityPrincipalId: ").append(identityPrincipalId).append("\n");
    sb.append("  workingHours: ").append(workingHours).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

}
