/*
 * Pairs a list of IdentityPrincipalProfileResult entries, read from the Items array, with a
 * Boolean read from MoreItemsAvailable. equals, hashCode and toString all cover both fields.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalProfileResultSearchResult {
  @JsonProperty("Items")
  private List<IdentityPrincipalProfileResult> items = null;

  /**
   * A Boolean wrapper, so null stands for a missing key and stays distinct from false.
   */
  @JsonProperty("MoreItemsAvailable")
  private Boolean moreItemsAvailable = null;

   /**
   * Get items
   * @return items
  **/
  public List<IdentityPrincipalProfileResult> getItems() {
    return items;
  }

  public void setItems(List<IdentityPrincipalProfileResult> items) {
    this.items = items;
  }

   /**
   * Get moreItemsAvailable
   * @return moreItemsAvailable
  **/
  public Boolean getMoreItemsAvailable() {
    return moreItemsAvailable;
  }

  public void setMoreItemsAvailable(Boolean moreItemsAvailable) {
    this.moreItemsAvailable = moreItemsAvailable;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IdentityPrincipalProfileResultSearchResult identityPrincipalProfileResultSearchResult = (IdentityPrincipalProfileResultSearchResult) o;
    return Objects.equals(this.items, identityPrincipalProfileResultSearchResult.items) &&
        Objects.equals(this.moreItemsAvailable, identityPrincipalProfileResultSearchResult.moreItemsAvailable);
  }

  /**
   * With both fields null the result is 17 * 31 * 31 = 16337. A false flag adds Boolean's hash
   * 1237 at the last step, giving 17574.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + Objects.hashCode(items);
    result = 31 * result + Objects.hashCode(moreItemsAvailable);
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalProfileResultSearchResult {\n");
    
    // The list prints through List.toString, which calls each element's toString, so every
    // profile's multi-line block appears inside the brackets.
    sb.append("  items: ").append(items).append("\n");
    sb.append("  moreItemsAvailable: ").append(moreItemsAvailable).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
