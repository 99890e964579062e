/*
 * Holds the outcome of adding a principal to a company as a Jackson-bound value object: the
 * principal's id plus two Boolean flags, each read from and written to the PascalCase JSON key
 * named in its annotation. The class annotation skips any keys in the payload that it does not
 * declare, and a key that is absent leaves its field null. Callers must therefore null-check the
 * Boolean getters before unboxing them.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Result of adding a principal to a company.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CompanyAddPrincipalResult {
  
  /**
   * Jackson binds this field to the JSON key PrincipalId given in the annotation, not to the
   * camelCase getter name.
   */
  @JsonProperty("PrincipalId")
  private String principalId = null;

  /**
   * Boxed rather than primitive, so a missing key stays null instead of reading as false.
   */
  @JsonProperty("PrincipalAlreadyExist")
  private Boolean principalAlreadyExist = null;

  @JsonProperty("PrincipalAlreadyAdded")
  private Boolean principalAlreadyAdded = null;

  /**
   * Get principalId
   * @return principalId
  **/
  public String getPrincipalId() {
    return principalId;
  }

  public void setPrincipalId(String principalId) {
    this.principalId = principalId;
  }

  /**
   * Get principalAlreadyExist
   * @return principalAlreadyExist
  **/
  public Boolean getPrincipalAlreadyExist() {
    return principalAlreadyExist;
  }

  public void setPrincipalAlreadyExist(Boolean principalAlreadyExist) {
    this.principalAlreadyExist = principalAlreadyExist;
  }

  /**
   * Get principalAlreadyAdded
   * @return principalAlreadyAdded
  **/
  public Boolean getPrincipalAlreadyAdded() {
    return principalAlreadyAdded;
  }

  public void setPrincipalAlreadyAdded(Boolean principalAlreadyAdded) {
    this.principalAlreadyAdded = principalAlreadyAdded;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // The identity check comes first, and then an exact class check, so an instance never equals
    // an instance of a subclass even when every field matches.
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    CompanyAddPrincipalResult companyAddPrincipalResult = (CompanyAddPrincipalResult) o;
    // Objects.equals treats two nulls as equal, so two results with no fields set compare equal.
    return Objects.equals(this.principalId, companyAddPrincipalResult.principalId) &&
        Objects.equals(this.principalAlreadyExist, companyAddPrincipalResult.principalAlreadyExist) &&
        Objects.equals(this.principalAlreadyAdded, companyAddPrincipalResult.principalAlreadyAdded);
  }

  @Override
  public int hashCode() {
    // Starts at 17 and folds in each field times 31, in the same order that equals compares them.
    // Null fields contribute 0, so an all-null instance hashes to 17*31*31*31 = 506447.
    int result = 17;
    result = 31 * result + Objects.hashCode(principalId);
    result = 31 * result + Objects.hashCode(principalAlreadyExist);
    result = 31 * result + Objects.hashCode(principalAlreadyAdded);
    return result;
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CompanyAddPrincipalResult {\n");
    
    // StringBuilder.append prints an unset field as the text null.
    sb.append("  principalId: ").append(principalId).append("\n");
    sb.append("  principalAlreadyExist: ").append(principalAlreadyExist).append("\n");
    sb.append("  principalAlreadyAdded: ").append(principalAlreadyAdded).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

}
