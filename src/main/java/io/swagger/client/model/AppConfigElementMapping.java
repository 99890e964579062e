/*
 * Holds nine optional identifiers, seven strings and two integer stop ids, as a mutable bean that
 * Jackson maps to JSON under the capitalised names in each @JsonProperty. Fields start null and
 * change only through setters or deserialization. equals, hashCode and toString all cover the same
 * nine fields in declaration order. Value-equal instances therefore compare equal, hash alike and
 * print alike.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are ignored rather than raising an error during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfigElementMapping 
{

        @JsonProperty("AppConfigId")
        private String appConfigId = null;
  
        @JsonProperty("AppConfigGroupId")
        private String appConfigGroupId = null;
  
        @JsonProperty("ElementId")
        private String elementId = null;
  
        @JsonProperty("ElementGroupId")
        private String elementGroupId = null;
  
        @JsonProperty("CargoListId")
        private String cargoListId = null;
  
        @JsonProperty("TourId")
        private String tourId = null;
  
        /**
         * Held as a boxed Integer, so an absent TourStopId stays null rather than 0; the same goes
         * for TransportOrderStopId below.
         */
        @JsonProperty("TourStopId")
        private Integer tourStopId = null;
  
        @JsonProperty("TransportOrderId")
        private String transportOrderId = null;
  
        @JsonProperty("TransportOrderStopId")
        private Integer transportOrderStopId = null;
  
	/**
    * Gets the associated AppConfigGroupId
    **/
    public String getAppConfigGroupId() {
        return appConfigGroupId; 
    }
	
	/**
    * Gets the associated AppConfigId
    **/
    public String getAppConfigId() {
        return appConfigId; 
    }
	
	/**
    * Gets the associated CargoListId
    **/
    public String getCargoListId() {
        return cargoListId; 
    }
	
	/**
    * Gets the associated ElementGroupId
    **/
    public String getElementGroupId() {
        return elementGroupId; 
    }
	
	/**
    * Gets the associated ElementId
    **/
    public String getElementId() {
        return elementId; 
    }
	
	/**
	 * Compares all nine fields null-safely, where a null matches only another null; the getClass
	 * check excludes subclasses and keeps the relation symmetric.
	 */
	@Override
	public boolean equals(java.lang.Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		AppConfigElementMapping inst = (AppConfigElementMapping) obj;
		// The Integer stop ids are compared with equals, so 200 and a separately boxed 200 match
		// even though == on them could be false.
		return ((this.appConfigId == null && inst.appConfigId == null) || (this.appConfigId != null && this.appConfigId.equals(inst.appConfigId)))
			 && ((this.appConfigGroupId == null && inst.appConfigGroupId == null) || (this.appConfigGroupId != null && this.appConfigGroupId.equals(inst.appConfigGroupId)))
			 && ((this.elementId == null && inst.elementId == null) || (this.elementId != null && this.elementId.equals(inst.elementId)))
			 && ((this.elementGroupId == null && inst.elementGroupId == null) || (this.elementGroupId != null && this.elementGroupId.equals(inst.elementGroupId)))
			 && ((this.cargoListId == null && inst.cargoListId == null) || (this.cargoListId != null && this.cargoListId.equals(inst.cargoListId)))
			 && ((this.tourId == null && inst.tourId == null) || (this.tourId != null && this.tourId.equals(inst.tourId)))
			 && ((this.tourStopId == null && inst.tourStopId == null) || (this.tourStopId != null && this.tourStopId.equals(inst.tourStopId)))
			 && ((this.transportOrderId == null && inst.transportOrderId == null) || (this.transportOrderId != null && this.transportOrderId.equals(inst.transportOrderId)))
			 && ((this.transportOrderStopId == null && inst.transportOrderStopId == null) || (this.transportOrderStopId != null && this.transportOrderStopId.equals(inst.transportOrderStopId)));
	}

	/**
    * Gets the associated TourId
    **/
    public String getTourId() {
        return tourId; 
    }
	
	/**
    * Gets the associated TourStopId
    **/
    public Integer getTourStopId() {
        return tourStopId; 
    }
	
	/**
    * Gets the associated TransportOrderId
    **/
    public String getTransportOrderId() {
        return transportOrderId; 
    }
	
	/**
	 * Same 17-then-times-31 scheme over the fields in equals order; with appConfigId "a" (hash 97)
	 * the first step gives 31 * 17 + 97 = 624, and a null appConfigGroupId then gives 624 * 31 =
	 * 19344.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + ((this.appConfigId == null) ? 0 : this.appConfigId.hashCode());
		result = 31 * result + ((this.appConfigGroupId == null) ? 0 : this.appConfigGroupId.hashCode());
		result = 31 * result + ((this.elementId == null) ? 0 : this.elementId.hashCode());
		result = 31 * result + ((this.elementGroupId == null) ? 0 : this.elementGroupId.hashCode());
		result = 31 * result + ((this.cargoListId == null) ? 0 : this.cargoListId.hashCode());
		result = 31 * result + ((this.tourId == null) ? 0 : this.tourId.hashCode());
		result = 31 * result + ((this.tourStopId == null) ? 0 : this.tourStopId.hashCode());
		result = 31 * result + ((this.transportOrderId == null) ? 0 : this.transportOrderId.hashCode());
		result = 31 * result + ((this.transportOrderStopId == null) ? 0 : this.transportOrderStopId.hashCode());
		return result;
	}

	/**
    * Gets the associated TransportOrderStopId
    **/
    public Integer getTransportOrderStopId() {
        // Returns null when unset; auto-unboxing that into an int would throw
        // NullPointerException.
        return transportOrderStopId; 
    }
	
	/**
    * Sets the associated AppConfigGroupId
    **/
    public void setAppConfigGroupId(String appConfigGroupId) {
        this.appConfigGroupId = appConfigGroupId;
	}
	
	/**
    * Sets the associated AppConfigId
    **/
    public void setAppConfigId(String appConfigId) {
        this.appConfigId = appConfigId;
	}
	
	/**
    * Sets the associated CargoListId
    **/
    public void setCargoListId(String cargoListId) {
        this.cargoListId = cargoListId;
	}
	
	/**
    * Sets the associated ElementGroupId
    **/
    public void setElementGroupId(String elementGroupId) {
        this.elementGroupId = elementGroupId;
	}
	
	/**
    * Sets the associated ElementId
    **/
    public void setElementId(String elementId) {
        this.elementId = elementId;
	}
	
	/**
    * Sets the associated TourId
    **/
    public void setTourId(String tourId) {
        this.tourId = tourId;
	}
	
	/**
    * Sets the associated TourStopId
    **/
    public void setTourStopId(Integer tourStopId) {
        // Null is accepted and restores the unset state; changing any field alters hashCode, so an
        // instance held as a hash key should not be mutated.
        this.tourStopId = tourStopId;
	}
	
	/**
    * Sets the associated TransportOrderId
    **/
    public void setTransportOrderId(String transportOrderId) {
        this.transportOrderId = transportOrderId;
	}
	
	/**
    * Sets the associated TransportOrderStopId
    **/
    public void setTransportOrderStopId(Integer transportOrderStopId) {
        this.transportOrderStopId = transportOrderStopId;
	}
	
	/**
	 * Nine labelled lines in field order, with unset fields printed as null.
	 */
	@Override
	public java.lang.String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class AppConfigElementMapping {\n");
		sb.append("  appConfigId: ").append(appConfigId).append("\n");
		sb.append("  appConfigGroupId: ").append(appConfigGroupId).append("\n");
		sb.append("  elementId: ").append(elementId).append("\n");
		sb.append("  elementGroupId: ").append(elementGroupId).append("\n");
		sb.append("  cargoListId: ").append(cargoListId).append("\n");
		sb.append("  tourId: ").append(tourId).append("\n");
		sb.append("  tourStopId: ").append(tourStopId).append("\n");
		sb.append("  transportOrderId: ").append(transportOrderId).append("\n");
		sb.append("  transportOrderStopId: ").append(transportOrderStopId).append("\n");
		sb.append("}\n");
		return sb.toString();
	}
}
