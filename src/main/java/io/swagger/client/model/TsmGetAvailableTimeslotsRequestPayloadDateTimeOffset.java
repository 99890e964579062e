/*
 * Carries a From/To date range, a free-form map of requirements, a list of
 * TsmTimeslotWildcardIdentifierModel entries and a PerRamp flag, all mapped to and from JSON by
 * Jackson. The map and list are held by reference, so equals, hashCode and toString see their
 * contents as they are at call time. All three methods walk the five fields in the same order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * JSON keys with no matching field are skipped when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TsmGetAvailableTimeslotsRequestPayloadDateTimeOffset  {
  
  /**
   * Both dates are read through the named deserializer class instead of Jackson's default Date
   * handling.
   */
  @JsonProperty("From")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date from = null;

  @JsonProperty("To")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date to = null;

  /**
   * The values are untyped Objects, so Jackson fills them with its default mapping of JSON values,
   * such as maps for objects and lists for arrays.
   */
  @JsonProperty("Requirements")
  private Map<String, Object> requirements = null;

  /**
   * Each JSON array element becomes a TsmTimeslotWildcardIdentifierModel; an absent key leaves the
   * list null, and equals treats null as different from an empty list.
   */
  @JsonProperty("WildcardIdentifiers")
  private List<TsmTimeslotWildcardIdentifierModel> wildcardIdentifiers = null;

  /**
   * As a boxed Boolean, perRamp has three distinct states for equals and hashCode: absent, true
   * and false.
   */
  @JsonProperty("PerRamp")
  private Boolean perRamp = null;


  /**
   * Get from
   * @return from
  **/
  public Date getFrom() {
    return from;
  }


  /**
   * Get perRamp
   * @return perRamp
  **/
  public Boolean getPerRamp() {
    return perRamp;
  }


  /**
   * Get requirements
   * @return requirements
  **/
  public Map<String, Object> getRequirements() {
    return requirements;
  }


  /**
   * Get to
   * @return to
  **/
  public Date getTo() {
    return to;
  }


  /**
   * Get wildcardIdentifiers
   * @return wildcardIdentifiers
  **/
  public List<TsmTimeslotWildcardIdentifierModel> getWildcardIdentifiers() {
    return wildcardIdentifiers;
  }


  /**
   * Set from
   * @param from
  **/
  public void setFrom(Date from) {
    this.from = from;
  }


  /**
   * Set perRamp
   * @param perRamp
  **/
  public void setPerRamp(Boolean perRamp) {
    this.perRamp = perRamp;
  }


  /**
   * Set requirements
   * @param requirements
  **/
  public void setRequirements(Map<String, Object> requirements) {
    // The map is stored as given, so later changes made through the caller's reference show up in
    // equals and hashCode.
    this.requirements = requirements;
  }



  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    TsmGetAvailableTimeslotsRequestPayloadDateTimeOffset tsmGetAvailableTimeslotsRequestPayloadDateTimeOffset = (TsmGetAvailableTimeslotsRequestPayloadDateTimeOffset) o;
    // Map.equals compares entries regardless of order, while List.equals compares elements
    // pairwise in order, so the same identifiers in a different order make two instances unequal.
    return (this.from == null
            ? tsmGetAvailableTimeslotsRequestPayloadDateTimeOffset.from == null
            : this.from.equals(tsmGetAvailableTimeslotsRequestPayloadDateTimeOffset.from))
        && (this.to == null
            ? tsmGetAvailableTimeslotsRequestPayloadDateTimeOffset.to == null
            : this.to.equals(tsmGetAvailableTimeslotsRequestPayloadDateTimeOffset.to))
        && (this.requirements == null
            ? tsmGetAvailableTimeslotsRequestPayloadDateTimeOffset.requirements == null
            : this.requirements.equals(tsmGetAvailableTimeslotsRequestPayloadDateTimeOffset.requirements))
        && (this.wildcardIdentifiers == null
            ? tsmGetAvailableTimeslotsRequestPayloadDateTimeOffset.wildcardIdentifiers == null
            : this.wildcardIdentifiers.equals(tsmGetAvailableTimeslotsRequestPayloadDateTimeOffset.wildcardIdentifiers))
        && (this.perRamp == null
            ? tsmGetAvailableTimeslotsRequestPayloadDateTimeOffset.perRamp == null
            : this.perRamp.equals(tsmGetAvailableTimeslotsRequestPayloadDateTimeOffset.perRamp));
  }


  /**
   * Set to
   * @param to
  **/
  public void setTo(Date to) {
    this.to = to;
  }

  /**
   * Set wildcardIdentifiers
   * @param wildcardIdentifiers
  **/
  public void setWildcardIdentifiers(List<TsmTimeslotWildcardIdentifierModel> wildcardIdentifiers) {
    this.wildcardIdentifiers = wildcardIdentifiers;
  }
  @Override
  public int hashCode() {
    int r = 17;
    r = 31 * r + (this.from != null ? this.from.hashCode() : 0);
    r = 31 * r + (this.to != null ? this.to.hashCode() : 0);
    // Map.hashCode sums the entry hashes, so it does not depend on insertion order, which matches
    // Map.equals.
    r = 31 * r + (this.requirements != null ? this.requirements.hashCode() : 0);
    r = 31 * r + (this.wildcardIdentifiers != null ? this.wildcardIdentifiers.hashCode() : 0);
    // Boolean.hashCode is 1231 for true and 1237 for false, so perRamp true with every other field
    // null gives 15699857 * 31 + 1231 = 486696798.
    r = 31 * r + (this.perRamp != null ? this.perRamp.hashCode() : 0);

    return r;
  }

  @Override
  public String toString() {
  StringBuilder sb = new StringBuilder();
  
  sb.append("class TsmGetAvailableTimeslotsRequestPayloadDateTimeOffset {\n");
  
  sb.append("  from: ").append(this.from).append("\n");
  sb.append("  to: ").append(this.to).append("\n");
  // The map and the list print through their own toString methods, and the list renders each
  // element through that element's toString.
  sb.append("  requirements: ").append(this.requirements).append("\n");
  sb.append("  wildcardIdentifiers: ").append(this.wildcardIdentifiers).append("\n");
  sb.append("  perRamp: ").append(this.perRamp).append("\n");
  sb.append("}\n");
  return sb.toString();
  }
}
