/*
 * Carries four string values bound to the JSON keys AuthToken, Id, Name and UniqueExternalKey,
 * read and written through plain getters and setters that store whatever they are given. equals,
 * hashCode and toString all walk the same four fields in the same order. Any field added must be
 * added to all three so that equal objects still hash alike.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped during deserialization instead of raising an error, so extra
 * properties in the input do not stop the object from being read.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class IdentityPrincipalGpsProviderWithAuthToken {
  /**
   * Every field starts as null, so a key missing from the input stays null and its getter returns
   * null.
   */
  @JsonProperty("AuthToken")
  private String authToken = null;

  @JsonProperty("Id")
  private String id = null;

  @JsonProperty("Name")
  private String name = null;

  @JsonProperty("UniqueExternalKey")
  private String uniqueExternalKey = null;

  /**
   * Get authToken
   * @return authToken
  **/
  public String getAuthToken() {
    return authToken;
  }

  /**
   * Get id
   * @return id
  **/
  public String getId() {
    return id;
  }

  /**
   * Get name
   * @return name
  **/
  public String getName() {
    return name;
  }

  /**
   * Get uniqueExternalKey
   * @return uniqueExternalKey
  **/
  public String getUniqueExternalKey() {
    return uniqueExternalKey;
  }

  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() instead of using instanceof means a subclass instance is never equal to
    // an instance of this class, even when all fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityPrincipalGpsProviderWithAuthToken identityPrincipalGpsProviderWithAuthToken = (IdentityPrincipalGpsProviderWithAuthToken) o;
    // A field counts as equal when both sides are null or String.equals holds, so a null on only
    // one side makes the objects differ.
    return (this.authToken == null ? identityPrincipalGpsProviderWithAuthToken.authToken == null : this.authToken.equals(identityPrincipalGpsProviderWithAuthToken.authToken)) &&
        (this.id == null ? identityPrincipalGpsProviderWithAuthToken.id == null : this.id.equals(identityPrincipalGpsProviderWithAuthToken.id)) &&
        (this.name == null ? identityPrincipalGpsProviderWithAuthToken.name == null : this.name.equals(identityPrincipalGpsProviderWithAuthToken.name)) &&
        (this.uniqueExternalKey == null ? identityPrincipalGpsProviderWithAuthToken.uniqueExternalKey == null : this.uniqueExternalKey.equals(identityPrincipalGpsProviderWithAuthToken.uniqueExternalKey));
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setUniqueExternalKey(String uniqueExternalKey) {
    this.uniqueExternalKey = uniqueExternalKey;
  }

  @Override
  public int hashCode() {
    // The hash is seeded with 17 and folded as 31*result plus each field's hash, with null adding
    // 0. With all four fields null this gives 17*31*31*31*31 = 15699857. The value changes
    // whenever a setter runs, so an instance must not be modified while it is stored as a hash
    // key.
    int result = 17;
    result = 31 * result + (authToken == null ? 0: authToken.hashCode());
    result = 31 * result + (id == null ? 0: id.hashCode());
    result = 31 * result + (name == null ? 0: name.hashCode());
    result = 31 * result + (uniqueExternalKey == null ? 0: uniqueExternalKey.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalGpsProviderWithAuthToken {\n");
    
    // StringBuilder prints a null field as the text null.
    sb.append("  authToken: ").append(authToken).append("\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  uniqueExternalKey: ").append(uniqueExternalKey).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
