/*
 * Holds the two values of the Scroll object in an archive search response, a last archive date and
 * a last score, both read from JSON by Jackson. Either can be null when its key is absent, and
 * equals and hashCode combine both.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

/**
 * ArchiveScrollInformation
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ArchiveScrollInformation {
  @JsonProperty("LastArchiveDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date lastArchiveDate = null;
  /**
   * The Double is boxed, so a missing score is null rather than 0.0.
   */
  @JsonProperty("LastScore")
  private Double lastScore = null;

  public Date getLastArchiveDate() {
    return lastArchiveDate;
  }

  public Double getLastScore() {
    return lastScore;
  }

  public void setLastArchiveDate(Date lastArchiveDate) {
    this.lastArchiveDate = lastArchiveDate;
  }

  public void setLastScore(Double lastScore) {
    this.lastScore = lastScore;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ArchiveScrollInformation archiveScrollInformation = (ArchiveScrollInformation) o;
    // Double.equals treats NaN as equal to NaN and 0.0 as different from -0.0, unlike the ==
    // operator on primitives.
    return Objects.equals(this.lastArchiveDate, archiveScrollInformation.lastArchiveDate) &&
        Objects.equals(this.lastScore, archiveScrollInformation.lastScore);
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + Objects.hashCode(lastArchiveDate);
    // Double.hashCode mixes the upper and lower 32 bits of the value's bit pattern, so equal
    // scores always hash alike.
    result = 31 * result + Objects.hashCode(lastScore);
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ArchiveScrollInformation {\n");
    
    sb.append("  lastArchiveDate: ").append(lastArchiveDate).append("\n");
    sb.append("  lastScore: ").append(lastScore).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
