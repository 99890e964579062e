/*
 * Holds a reply that Jackson fills from JSON: a success flag, a list of tours, a driver, an error
 * message and a flag for whether more items are available. Fields stay null when the payload omits
 * them, and unknown properties are ignored. equals, hashCode and toString walk all five fields in
 * the same order, so a new field must be added to all three.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTourAssetResponseModel {
	
	    /**
	     * As a Boolean it has three states, so callers must handle null before unboxing it to true
	     * or false.
	     */
	    @JsonProperty("Success")
	    private Boolean success = null;

	    /**
	     * List of TourModels
	     */
	    @JsonProperty("Tours")
	    private List<TourModel> tours = null;
	    
	    @JsonProperty("Driver")
	    private DriverModel driver = null;

	    @JsonProperty("ErrorMessage")
	    private String errorMessage = null;

	    
	    
        
	    @JsonProperty("MoreItemsAvailable")
	    private Boolean moreItemsAvailable = null;

	  


	   


		public DriverModel getDriver() {
			return driver;
		}

		

		public String getErrorMessage() {
			return errorMessage;
		}

		public Boolean getMoreItemsAvailable() {
			return moreItemsAvailable;
		}

		public Boolean getSuccess() {
			return success;
		}

		/**
		 * Returns the stored list itself, so changes made through it alter this object's equals
		 * and hashCode results.
		 */
		public List<TourModel> getTours() {
			return tours;
		}

		@Override
		public boolean equals(java.lang.Object o) {
			if (this == o) {
				return true;
			}
			if ((o == null) || (getClass() != o.getClass())) {
				return false;
			}
			OrderTourAssetResponseModel orderTourAssetResponseModel = (OrderTourAssetResponseModel) o;
			// The tours list is compared element by element in order, so both the tours and driver
			// checks depend on how TourModel and DriverModel implement equals.
			return (((this.success == null)?(orderTourAssetResponseModel.success == null):this.success.equals(orderTourAssetResponseModel.success))&& ((this.tours == null)?(orderTourAssetResponseModel.tours == null):this.tours.equals(orderTourAssetResponseModel.tours))&& ((this.driver == null)?(orderTourAssetResponseModel.driver == null):this.driver.equals(orderTourAssetResponseModel.driver))&& ((this.errorMessage == null)?(orderTourAssetResponseModel.errorMessage == null):this.errorMessage.equals(orderTourAssetResponseModel.errorMessage))&& ((this.moreItemsAvailable == null)?(orderTourAssetResponseModel.moreItemsAvailable == null):this.moreItemsAvailable.equals(orderTourAssetResponseModel.moreItemsAvailable)));
		}

		public void setDriver(DriverModel driver) {
			this.driver = driver;
		}

		

		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}

		public void setMoreItemsAvailable(Boolean moreItemsAvailable) {
			this.moreItemsAvailable = moreItemsAvailable;
		}

		

		@Override
		 public int hashCode() {
		    // With every field null the result is 17 multiplied by 31 five times, 486695567, which
		    // still fits in an int; larger values from real fields wrap silently on overflow.
		    int result = 17;
		    result = ((result* 31)+((this.success == null)? 0 :this.success.hashCode()));
		    result = ((result* 31)+((this.tours == null)? 0 :this.tours.hashCode()));
		    result = ((result* 31)+((this.driver == null)? 0 :this.driver.hashCode()));
		    result = ((result* 31)+((this.errorMessage == null)? 0 :this.errorMessage.hashCode()));
		    result = ((result* 31)+((this.moreItemsAvailable == null)? 0 :this.moreItemsAvailable.hashCode()));
		    return result;
		  }

		  public void setSuccess(Boolean success) {
			this.success = success;
		}

		/**
		 * Keeps the caller's list reference as is.
		 */
		public void setTours(List<TourModel> tours) {
			this.tours = tours;
		}

		@Override
		  public String toString()  {
		    StringBuilder sb = new StringBuilder();
		    sb.append("class OrderTourAssetResponseModel {\n");
		    
		    sb.append("  success: ").append(success).append("\n");
		    // The tours line relies on the list's own toString, so each TourModel prints through
		    // its toString.
		    sb.append("  tours: ").append(tours).append("\n");
		    sb.append("  driver: ").append(driver).append("\n");
		    sb.append("  errorMessage: ").append(errorMessage).append("\n");
		    sb.append("  moreItemsAvailable: ").append(moreItemsAvailable).append("\n");
		    sb.append("}\n");
		    return sb.toString();
		  }



}
