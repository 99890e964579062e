/*
 * Binds one JSON object holding a list of IdentityPrincipalLinkageResult items and a
 * MoreItemsAvailable flag, skipping unknown keys as the item class does; equals, hashCode and
 * toString cover both fields.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityPrincipalLinkageResultSearchResult {
  /**
   * Null when the key is absent, as distinct from an empty array; Jackson builds each element
   * through the item class's own bindings.
   */
  @JsonProperty("Items")
  private List<IdentityPrincipalLinkageResult> items = null;

  @JsonProperty("MoreItemsAvailable")
  private Boolean moreItemsAvailable = null;

  public List<IdentityPrincipalLinkageResult> getItems() {
    return items;
  }

  public void setItems(List<IdentityPrincipalLinkageResult> items) {
    this.items = items;
  }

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
    IdentityPrincipalLinkageResultSearchResult identityPrincipalLinkageResultSearchResult = (IdentityPrincipalLinkageResultSearchResult) o;
    // Lists compare element by element in order, using IdentityPrincipalLinkageResult.equals on
    // each item.
    return Objects.equals(this.items, identityPrincipalLinkageResultSearchResult.items) &&
        Objects.equals(this.moreItemsAvailable, identityPrincipalLinkageResultSearchResult.moreItemsAvailable);
  }

  @Override
  public int hashCode() {
    // seed 17, multiplier 31 per field
    int result = 17;
    // With both fields null the hash is 17*31*31 = 16337.
    result = 31 * result + Objects.hashCode(items);
    result = 31 * result + Objects.hashCode(moreItemsAvailable);
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityPrincipalLinkageResultSearchResult {\n");
    
    // The list's toString calls each item's multi-line toString, so one item spans several output
    // lines.
    sb.append("  items: ").append(items).append("\n");
    sb.append("  moreItemsAvailable: ").append(moreItemsAvailable).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
