/*
 * Holds one page of order status results read from JSON: the "Items" key fills a list of
 * OrderStatusMonitorResult and "MoreItemsAvailable" fills a Boolean flag. equals and hashCode both
 * cover these two fields with the same null handling, so equal objects hash alike.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderStatusMonitorResultSearchResult {

    /**
     * Stays null when the key is absent; getItems hands back this same list, so changes the caller
     * makes show up here.
     */
    @JsonProperty("Items")
    private List<OrderStatusMonitorResult> items = null;
    @JsonProperty("MoreItemsAvailable")
    private Boolean moreItemsAvailable = null;

    /**
     * @return the property value
     */
    public List<OrderStatusMonitorResult> getItems() {
        return items;
    }

    /**
     * @return the property value
     */
    public Boolean getMoreItemsAvailable() {
        return moreItemsAvailable;
    }

    /**
     * @param items the property value
     */
    public void setItems(List<OrderStatusMonitorResult> items) {
        this.items = items;
    }


    /**
     * @param moreItemsAvailable the property value
     */
    public void setMoreItemsAvailable(Boolean moreItemsAvailable) {
        this.moreItemsAvailable = moreItemsAvailable;
    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class OrderStatusMonitorResultSearchResult {\n");

        // The list prints each element's multi-line OrderStatusMonitorResult text inline, or
        // "null".
        sb.append("  items: ").append(items).append("\n");
        sb.append("  moreItemsAvailable: ").append(moreItemsAvailable).append("\n");
        sb.append("}\n");
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderStatusMonitorResultSearchResult orderStatusMonitorResultSearchResult = (OrderStatusMonitorResultSearchResult) o;
        // The lists are compared element by element, in order; a null list equals only another
        // null list, not an empty one.
        return (this.items == null ? orderStatusMonitorResultSearchResult.items == null : this.items.equals(orderStatusMonitorResultSearchResult.items)) &&
            (this.moreItemsAvailable == null ? orderStatusMonitorResultSearchResult.moreItemsAvailable == null : this.moreItemsAvailable.equals(orderStatusMonitorResultSearchResult.moreItemsAvailable));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // With both fields null the result is 31 * (31 * 17 + 0) + 0 = 16337.
        result = 31 * result + (this.items == null ? 0: this.items.hashCode());
        result = 31 * result + (this.moreItemsAvailable == null ? 0: this.moreItemsAvailable.hashCode());

        return result;
    }

}
