/*
 * Holds the result of a JSON response that has a single string-to-string map under the
 * "CreatedAuthTokens" key, which Jackson binds through the field annotation. Equality, hashing and
 * the text form all depend on that one map. Two results therefore match exactly when their maps
 * hold the same entries, or when both maps are null.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityCreateExternalGpsProviderPrincipalsResult  {
  
  /**
   * Starts null, so a response without this key leaves it null rather than an empty map.
   */
  @JsonProperty("CreatedAuthTokens")
  private Map<String, String> createdAuthTokens = null;

  public Map<String, String> getCreatedAuthTokens() {
    return createdAuthTokens;
  }
  /**
   * Stores the caller's map reference directly, so later changes to that map show through this
   * object and its hash code.
   */
  public void setCreatedAuthTokens(Map<String, String> createdAuthTokens) {
    this.createdAuthTokens = createdAuthTokens;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    IdentityCreateExternalGpsProviderPrincipalsResult identityCreateExternalGpsProviderPrincipalsResult = (IdentityCreateExternalGpsProviderPrincipalsResult) o;
    return (this.createdAuthTokens == null ? identityCreateExternalGpsProviderPrincipalsResult.createdAuthTokens == null : this.createdAuthTokens.equals(identityCreateExternalGpsProviderPrincipalsResult.createdAuthTokens));
  }

  @Override
  public int hashCode() {
    int hashCode = 17;
    // With a null map this yields 31 * 17 + 0 = 527. Otherwise it is 527 plus the map's hash,
    // which for a java.util.Map is the sum of its entries' hashes.
    hashCode = 31 * hashCode + (this.createdAuthTokens == null ? 0 : this.createdAuthTokens.hashCode());
    return hashCode;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityCreateExternalGpsProviderPrincipalsResult {\n");
    
    sb.append("  createdAuthTokens: ").append(createdAuthTokens).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

}
