/*
 * Holds one selectable option as an id plus a list of translations, which Jackson maps from the
 * "Id" and "Translations" keys, ignoring any other keys. equals, hashCode and toString cover both
 * fields in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class TsmPropertySelectOptionModel   {
  

@JsonProperty("Id")
  private String id = null;


@JsonProperty("Translations")
  private List<TsmLocalizationEntryModel> translations = null;

  public String getId() {
    return id;
  }

  public List<TsmLocalizationEntryModel> getTranslations() {
    return translations;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setTranslations(List<TsmLocalizationEntryModel> translations) {
    this.translations = translations;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TsmPropertySelectOptionModel tsmPropertySelectOptionModel = (TsmPropertySelectOptionModel) o;
    // The id and the translations list must both match; null matches only null, and the list
    // comparison is order-sensitive.
    return (this.id == null ? tsmPropertySelectOptionModel.id == null : this.id.equals(tsmPropertySelectOptionModel.id)) &&
        (this.translations == null ? tsmPropertySelectOptionModel.translations == null : this.translations.equals(tsmPropertySelectOptionModel.translations));
  }

  @Override
  public int hashCode() {
    // With both fields null, the result is 31 × (31 × 17 + 0) + 0 = 16337, which is the same for
    // every empty option.
    int result = 17;
    result = 31 * result + (this.id == null ? 0: this.id.hashCode());
    result = 31 * result + (this.translations == null ? 0: this.translations.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class TsmPropertySelectOptionModel {\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  translations: ").append(translations).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
