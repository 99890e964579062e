/*
 * Carries one page of a search over order app configuration states: the list of items returned and
 * a flag that says whether more items exist beyond this page. Jackson fills both fields from the
 * Items and MoreItemsAvailable keys and skips unknown keys. equals, hashCode and toString each use
 * both fields.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Wynik wyszukiwania stanów konfiguracji aplikacji obsługi zlecenia
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderAppConfigurationsStateSearchResult   {
  
  
  @JsonProperty("Items")
  private List<OrderAppConfigurationStateResult> items = null;

  
  /**
   * This is a Boolean, not a boolean, so a missing key leaves it null, and equals and hashCode
   * treat null as different from false.
   */
  @JsonProperty("MoreItemsAvailable")
  private Boolean moreItemsAvailable = null;

  /**
   * Get items
   * @return items
   **/
  public List<OrderAppConfigurationStateResult> getItems() {
    return items;
  }

  /**
   * Wskaźnik, czy istnieją pozycje wykraczające poza aktualny wynik wyszukiwania
   * @return moreItemsAvailable
   **/
  public Boolean getMoreItemsAvailable() {
    return moreItemsAvailable;
  }

  /**
   * Set items
   **/
  public void setItems(List<OrderAppConfigurationStateResult> items) {
    this.items = items;
  }

  /**
   * Wskaźnik, czy istnieją pozycje wykraczające poza aktualny wynik wyszukiwania
   **/
  public void setMoreItemsAvailable(Boolean moreItemsAvailable) {
    this.moreItemsAvailable = moreItemsAvailable;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    OrderAppConfigurationsStateSearchResult orderAppConfigurationsStateSearchResult = (OrderAppConfigurationsStateSearchResult) o;
    // The list is compared with List.equals, so element order and each element's own equals both
    // matter; a null list matches only another null list, not an empty one.
    return (items == null ? orderAppConfigurationsStateSearchResult.items == null : items.equals(orderAppConfigurationsStateSearchResult.items)) &&
        (moreItemsAvailable == null ? orderAppConfigurationsStateSearchResult.moreItemsAvailable == null : moreItemsAvailable.equals(orderAppConfigurationsStateSearchResult.moreItemsAvailable));
  }

  @Override
  public int hashCode() {
    // If both fields are null this returns 17*31*31 = 16337.
    int hashCode = 17;
    hashCode = (31 * hashCode) + (items == null ? 0 : items.hashCode());
    hashCode = (31 * hashCode) + (moreItemsAvailable == null ? 0 : moreItemsAvailable.hashCode());
    return hashCode;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class OrderAppConfigurationsStateSearchResult {\n");
    
    // The list prints through its own toString, and a null field prints as null.
    sb.append("  items: ").append(items).append("\n");
    sb.append("  moreItemsAvailable: ").append(moreItemsAvailable).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
