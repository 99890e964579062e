/*
 * Holds one page of a transport order search as a Jackson bean: Items carries the returned
 * OrderTransportOrderSearchResult entries and MoreItemsAvailable tells the caller whether another
 * request would yield more.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * Unknown JSON properties are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTransportOrderResultSearchResult {

    /**
     * Items of the search result.
     */
  @JsonProperty("Items")
  private List<OrderTransportOrderSearchResult> items = null;

    /**
     * Indicates if there are more items available.
     */
  @JsonProperty("MoreItemsAvailable")
  private Boolean moreItemsAvailable = null;


  /**
   * Items of the search result.
   *
   * @return items
   */
  public List<OrderTransportOrderSearchResult> getItems() {
    return items;
  }

  /**
   * Indicates if there are more items available.
   *
   * @return moreItemsAvailable
   */
  public Boolean getMoreItemsAvailable() {
    // Boxed Boolean, so it is null when the JSON omitted it; using it directly in a condition
    // unboxes and throws NullPointerException.
    return moreItemsAvailable;
  }

  public void setItems(List<OrderTransportOrderSearchResult> items)
  {
    this.items = items;
  }

  public void setMoreItemsAvailable(Boolean moreItemsAvailable)
  {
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
    OrderTransportOrderResultSearchResult result = (OrderTransportOrderResultSearchResult) o;
    // Two results are equal only when their item lists match element by element, which relies on
    // the equals of OrderTransportOrderSearchResult.
    return Objects.equals(this.items, result.items) &&
            Objects.equals(this.moreItemsAvailable, result.moreItemsAvailable);
  }

  @Override
  public int hashCode() {
    // 17 as seed, 31 as multiplier
    int result = 17;
    // With both fields null the hash is 31*17 = 527, then 31*527 = 16337.
    result = 31 * result + Objects.hashCode(items);
    result = 31 * result + Objects.hashCode(moreItemsAvailable);
    return result;
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OrderTransportOrderResultSearchResult {\n");

    sb.append("  items: ").append(items).append("\n");
    sb.append("  moreItemsAvailable: ").append(moreItemsAvailable).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
