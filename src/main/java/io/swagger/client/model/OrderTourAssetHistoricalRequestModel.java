/*
 * Carries a request for tours created between two dates, plus Skip and Take integers, which
 * Jackson maps to and from JSON under capitalized property names. Every field starts null, and the
 * setters store values without checks, so nothing ensures the from date comes before the to date
 * or that the integers are non-negative. equals, hashCode and toString each cover all four fields,
 * so a new field must be added to all three to keep them consistent.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;

/**
 * Unknown JSON properties are skipped when reading, so extra fields in a payload do not make
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTourAssetHistoricalRequestModel {

	

	  /**
	   * Read through JsonUtil.MultiDateDeserializer instead of Jackson's default Date parsing;
	   * this annotation does not change how the value is written.
	   */
	  @JsonProperty("TourCreationDateFrom")
	  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
	  private Date tourCreationDateFrom = null;

	  @JsonProperty("TourCreationDateTo")
	  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
	  private Date tourCreationDateTo = null;

	  
	  @JsonProperty("Skip")
	  private Integer skip = null;

	  @JsonProperty("Take")
	  private Integer take = null;

	public Integer getSkip() {
		return skip;
	}

	
	
	public Integer getTake() {
		return take;
	}



	public Date getTourCreationDateFrom() {
		return tourCreationDateFrom;
	}

	public Date getTourCreationDateTo() {
		return tourCreationDateTo;
	}

	public void setSkip(Integer skip) {
		this.skip = skip;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Requiring the exact same class means a subclass instance is never equal, which keeps
		// equals symmetric.
		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}
		OrderTourAssetHistoricalRequestModel orderTourAssetNowDrivenRequestModel = (OrderTourAssetHistoricalRequestModel) o;
		// Each field is compared null-safely: two nulls match, and a null never matches a set
		// value.
		return (
				  ((this.tourCreationDateFrom == null)?(orderTourAssetNowDrivenRequestModel.tourCreationDateFrom == null):this.tourCreationDateFrom.equals(orderTourAssetNowDrivenRequestModel.tourCreationDateFrom))&&
			     ((this.tourCreationDateTo == null)?(orderTourAssetNowDrivenRequestModel.tourCreationDateTo == null):this.tourCreationDateTo.equals(orderTourAssetNowDrivenRequestModel.tourCreationDateTo))&&
				
				((this.skip == null)?(orderTourAssetNowDrivenRequestModel.skip == null):this.skip.equals(orderTourAssetNowDrivenRequestModel.skip))&&
				((this.take == null)?(orderTourAssetNowDrivenRequestModel.take == null):this.take.equals(orderTourAssetNowDrivenRequestModel.take)));
	}

	public void setTake(Integer take) {
		this.take = take;
	}

	
	
	 public void setTourCreationDateFrom(Date tourCreationDateFrom) {
		this.tourCreationDateFrom = tourCreationDateFrom;
	}

	public void setTourCreationDateTo(Date tourCreationDateTo) {
		this.tourCreationDateTo = tourCreationDateTo;
	}



	@Override
	 public int hashCode() {
	    // Seed 17 and multiplier 31, with a null field adding 0; with every field null the result
	    // is 17*31*31*31*31 = 15699857.
	    int result = 17;
	    result = ((result* 31)+((this.tourCreationDateFrom == null)? 0 :this.tourCreationDateFrom.hashCode()));
	    result = ((result* 31)+((this.tourCreationDateTo == null)? 0 :this.tourCreationDateTo.hashCode()));
	    result = ((result* 31)+((this.skip == null)? 0 :this.skip.hashCode()));
	    result = ((result* 31)+((this.take == null)? 0 :this.take.hashCode()));
	    return result;
	  }

	  @Override
	  public String toString()  {
	    StringBuilder sb = new StringBuilder();
	    sb.append("class OrderTourAssetHistoricalRequestModel {\n");
	    // A null field prints as "null", and a Date prints through Date.toString in the JVM's
	    // default time zone.
	    sb.append("  tourCreationDateFrom: ").append(tourCreationDateFrom).append("\n");	 
	    sb.append("  tourCreationDateTo: ").append(tourCreationDateTo).append("\n");	 
	    sb.append("  skip: ").append(skip).append("\n");
	    sb.append("  take: ").append(take).append("\n");
	    sb.append("}\n");
	    return sb.toString();
	  }

	
	

}
