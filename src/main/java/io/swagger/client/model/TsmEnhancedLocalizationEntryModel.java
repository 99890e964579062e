/*
 * Holds a description, a language and a title as strings mapped to and from JSON by Jackson, and
 * equals, hashCode and toString cover the three in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON keys with no matching field are skipped during reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TsmEnhancedLocalizationEntryModel  {
  
  @JsonProperty("Description")
  private String description = null;

  @JsonProperty("Language")
  private String language = null;

  @JsonProperty("Title")
  private String title = null;


  /**
   * Get description
   * @return description
  **/
  public String getDescription() {
    return description;
  }


  /**
   * Get language
   * @return language
  **/
  public String getLanguage() {
    return language;
  }


  /**
   * Get title
   * @return title
  **/
  public String getTitle() {
    return title;
  }


  /**
   * Set description
   * @param description
  **/
  public void setDescription(String description) {
    this.description = description;
  }


  /**
   * Set language
   * @param language
  **/
  public void setLanguage(String language) {
    this.language = language;
  }



  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    // Exact class comparison keeps subclass instances from ever matching.
    if (o == null || getClass() != o.getClass())
      return false;
    TsmEnhancedLocalizationEntryModel tsmEnhancedLocalizationEntryModel = (TsmEnhancedLocalizationEntryModel) o;
    // Strings are compared with String.equals, so case and whitespace count: a language of en does
    // not match EN.
    return (this.description == null
            ? tsmEnhancedLocalizationEntryModel.description == null
            : this.description.equals(tsmEnhancedLocalizationEntryModel.description))
        && (this.language == null
            ? tsmEnhancedLocalizationEntryModel.language == null
            : this.language.equals(tsmEnhancedLocalizationEntryModel.language))
        && (this.title == null
            ? tsmEnhancedLocalizationEntryModel.title == null
            : this.title.equals(tsmEnhancedLocalizationEntryModel.title));
  }


  /**
   * Set title
   * @param title
  **/
  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public int hashCode() {
    // With every field null the result is 506447; with only title set to "a" (hash 97), the last
    // step gives 16337 * 31 + 97 = 506544.
    int r = 17;
    r = 31 * r + (this.description != null ? this.description.hashCode() : 0);
    r = 31 * r + (this.language != null ? this.language.hashCode() : 0);
    r = 31 * r + (this.title != null ? this.title.hashCode() : 0);

    return r;
  }

  @Override
  public String toString() {
  StringBuilder sb = new StringBuilder();
  
  sb.append("class TsmEnhancedLocalizationEntryModel {\n");
  
  // Fields print in the order description, language, title, which matches equals and hashCode
  // rather than the order of the getters.
  sb.append("  description: ").append(this.description).append("\n");
  sb.append("  language: ").append(this.language).append("\n");
  sb.append("  title: ").append(this.title).append("\n");
  sb.append("}\n");
  return sb.toString();
  }
}
