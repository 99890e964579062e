/*
 * Holds only Skip and Take integers for a JSON request that Jackson reads and writes, and ignores
 * unknown properties. equals and hashCode cover both fields null-safely, and toString prints them
 * one per line.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTourAssetNowDrivenRequestModel {

	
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



	public void setSkip(Integer skip) {
		this.skip = skip;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Requiring the exact same class means subclass instances are never equal to this type.
		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}
		OrderTourAssetNowDrivenRequestModel orderTourAssetNowDrivenRequestModel = (OrderTourAssetNowDrivenRequestModel) o;
		// Two nulls count as equal, but 0 and null do not.
		return (((this.skip == null)?(orderTourAssetNowDrivenRequestModel.skip == null):this.skip.equals(orderTourAssetNowDrivenRequestModel.skip))&&((this.take == null)?(orderTourAssetNowDrivenRequestModel.take == null):this.take.equals(orderTourAssetNowDrivenRequestModel.take)));
	}

	public void setTake(Integer take) {
		this.take = take;
	}



	@Override
	 public int hashCode() {
	    // With skip 0 and take 10 the result is 17*31+0 = 527, then 527*31+10 = 16347. A null skip
	    // gives the same value because null adds 0, which is allowed because equal hashes need not
	    // mean equal objects.
	    int result = 17;
	    result = ((result* 31)+((this.skip == null)? 0 :this.skip.hashCode()));
	    result = ((result* 31)+((this.take == null)? 0 :this.take.hashCode()));
	    return result;
	  }

	  @Override
	  public String toString()  {
	    StringBuilder sb = new StringBuilder();
	    sb.append("class OrderTourAssetNowDrivenRequestModel {\n");
	    sb.append("  skip: ").append(skip).append("\n");
	    sb.append("  take: ").append(take).append("\n");
	    sb.append("}\n");
	    return sb.toString();
	  }

	
	

}
