/*
 * Holds an id, a name and an external key read from JSON. Jackson maps the listed keys and skips
 * the rest, and absent keys leave fields null. equals, hashCode and toString all use the same
 * three fields in order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 设备Gps Provider
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalGpsProvider {
  
  /**
   * GpsProviderId
   */
@JsonProperty("Id")
private String id = null;
  
  /**
   * GpsProviderName
   */
@JsonProperty("Name")
private String name = null;
  
  /**
   * GpsProviderUniqueExternalKey
   */
@JsonProperty("UniqueExternalKey")
private String uniqueExternalKey = null;
public String getId() {
    return id;
  }
public String getName() {
    return name;
  }
public String getUniqueExternalKey() {
    return uniqueExternalKey;
  }
public void setId(String id){
	this.id = id;
}
public void setName(String name){
	this.name = name;
}
  /**
   * Null-safe value equality over id, name and uniqueExternalKey. getClass() keeps subclass
   * instances unequal to plain ones.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityPrincipalGpsProvider identityPrincipalGpsProvider = (IdentityPrincipalGpsProvider) o;
    return (id == null ? identityPrincipalGpsProvider.id == null : id.equals(identityPrincipalGpsProvider.id)) &&
        (name == null ? identityPrincipalGpsProvider.name == null : name.equals(identityPrincipalGpsProvider.name)) &&
        (uniqueExternalKey == null ? identityPrincipalGpsProvider.uniqueExternalKey == null : uniqueExternalKey.equals(identityPrincipalGpsProvider.uniqueExternalKey));
  }

public void setUniqueExternalKey(String uniqueExternalKey){
	this.uniqueExternalKey = uniqueExternalKey;
}
  /**
   * Kept consistent with equals. With all three fields null, the result is 17·31^3 = 17·29791 =
   * 506447.
   */
  @Override
  public int hashCode() {
    int result = 17;
      result = 31 * result + (id == null ? 0 : id.hashCode());
      result = 31 * result + (name == null ? 0 : name.hashCode());
      result = 31 * result + (uniqueExternalKey == null ? 0 : uniqueExternalKey.hashCode());
    return result;
  }

  /**
   * Prints one line per field, with null shown as "null".
   */
  @Override
  public java.lang.String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalGpsProvider {\n");
    
    sb.append("  id: ").append(id).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  uniqueExternalKey: ").append(uniqueExternalKey).append("\n");
  sb.append("}\n");
  return sb.toString();
}
}
