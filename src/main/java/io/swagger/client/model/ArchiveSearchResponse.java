/*
 * Wraps one page of archive search output: a list of ArchiveFileResponse results, the Size, From
 * and Total numbers, and scroll information. Jackson fills the fields from PascalCase JSON keys
 * and ignores unknown ones. The class does no checking, so the numbers are not tied to the length
 * of results.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ArchiveSearchResponse   {
  @JsonProperty("Results")
  private List<ArchiveFileResponse> results = null;
  @JsonProperty("Size")
  private Integer size = null;
  @JsonProperty("From")
  private Integer from = null;
  /**
   * Total is a Long, so counts above Integer.MAX_VALUE (2147483647) still fit, while Size and From
   * are Integers.
   */
  @JsonProperty("Total")
  private Long total = null;
  @JsonProperty("Scroll")
  private ArchiveScrollInformation scroll = null;

  public Integer getFrom() {
    return from;
  }
  public List<ArchiveFileResponse> getResults() {
    return results;
  }
  public ArchiveScrollInformation getScroll() {
    return scroll;
  }
  public Integer getSize() {
    return size;
  }
  public Long getTotal() {
    return total;
  }
  public void setFrom(Integer from) {
    this.from = from;
  }
  /**
   * The list is kept by reference, not copied.
   */
  public void setResults(List<ArchiveFileResponse> results) {
    this.results = results;
  }
  public void setScroll(ArchiveScrollInformation scroll) {
    this.scroll = scroll;
  }
  public void setSize(Integer size) {
    this.size = size;
  }
  public void setTotal(Long total) {
    this.total = total;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    ArchiveSearchResponse archiveSearchResponse = (ArchiveSearchResponse) o;
    // Results compare element by element through ArchiveFileResponse.equals and scroll through
    // ArchiveScrollInformation.equals, so two pages are equal only when every nested field
    // matches.
    return Objects.equals(this.results, archiveSearchResponse.results) &&
        Objects.equals(this.size, archiveSearchResponse.size) &&
        Objects.equals(this.from, archiveSearchResponse.from) &&
        Objects.equals(this.total, archiveSearchResponse.total) &&
        Objects.equals(this.scroll, archiveSearchResponse.scroll);
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + Objects.hashCode(results);
    result = 31 * result + Objects.hashCode(size);
    result = 31 * result + Objects.hashCode(from);
    result = 31 * result + Objects.hashCode(total);
    result = 31 * result + Objects.hashCode(scroll);
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ArchiveSearchResponse {\n");
    
    // Lists print through their own toString, so each result expands to its full multi-line block
    // inside the brackets.
    sb.append("  results: ").append(results).append("\n");
    sb.append("  size: ").append(size).append("\n");
    sb.append("  from: ").append(from).append("\n");
    sb.append("  total: ").append(total).append("\n");
    sb.append("  scroll: ").append(scroll).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
