/*
 * Binds a JSON object with an Items array and a MoreItemsAvailable flag to a list of
 * OrderTourSearchResultItem and a Boolean, both null until set or deserialized. Unknown keys are
 * skipped. equals, hashCode and toString all use these two fields in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTourSearchResult {
  @JsonProperty("Items")
  private List<OrderTourSearchResultItem> items = null;

  @JsonProperty("MoreItemsAvailable")
  private Boolean moreItemsAvailable = null;

  /**
   * Get items
   * 
   * @return items
   **/
  public List<OrderTourSearchResultItem> getItems() {
    // Returns the stored list itself, or null when Items was missing, so code that iterates the
    // result needs a null check.
    return items;
  }

  /**
   * Get moreItemsAvailable
   * 
   * @return moreItemsAvailable
   **/
  public Boolean getMoreItemsAvailable() {
    return moreItemsAvailable;
  }

  public void setItems(List<OrderTourSearchResultItem> items) {
    this.items = items;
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
    OrderTourSearchResult orderTourSearchResult = (OrderTourSearchResult) o;
    // Items compare with List.equals, so the same items in a different order make two results
    // unequal.
    return Objects.equals(this.items, orderTourSearchResult.items)
        && Objects.equals(this.moreItemsAvailable, orderTourSearchResult.moreItemsAvailable);
  }

  @Override
  public int hashCode() {
    // seeded with 17, each field folded in as 31 * result + hash
    int result = 17;
    result = 31 * result + Objects.hashCode(items);
    // Worked example: with both fields null the result is 17 * 31 * 31 = 16337. With
    // moreItemsAvailable set to TRUE, this step adds Boolean.TRUE's hash 1231, which gives 17568.
    result = 31 * result + Objects.hashCode(moreItemsAvailable);
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OrderTourSearchResult {\n");

    sb.append("  items: ").append(items).append("\n");
    sb.append("  moreItemsAvailable: ").append(moreItemsAvailable).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

}
