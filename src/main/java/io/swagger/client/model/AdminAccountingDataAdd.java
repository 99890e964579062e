/*
 * Holds the fourteen values of an admin accounting record as a mutable bean that Jackson maps to
 * and from JSON under the capitalised names given in each @JsonProperty. Every field starts as
 * null and changes only through its setter or through deserialization, so any value absent from
 * the input stays null. equals, hashCode and toString each walk the same fourteen fields. Two
 * instances with matching values therefore compare equal, hash alike and print alike. Because
 * hashCode reads mutable fields, an instance used as a hash key must not be changed by a setter
 * while it is stored.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Makes Jackson skip JSON properties that have no matching field instead of failing the whole
 * read, so a payload with extra keys still yields an instance with the known fields filled in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdminAccountingDataAdd 
{

        /**
         * Binds the JSON key OwningPrincipalId to this camel-case field; the key spelling in the
         * annotation, not the field name, is what must match the payload, and the same holds for
         * each annotated field below.
         */
        @JsonProperty("OwningPrincipalId")
        private String owningPrincipalId = null;
  
        @JsonProperty("ExecutingDevicePrincipalId")
        private String executingDevicePrincipalId = null;
  
        @JsonProperty("ExecutingCompanyPrincipalId")
        private String executingCompanyPrincipalId = null;
  
        @JsonProperty("WaybillId")
        private String waybillId = null;
  
        @JsonProperty("TourId")
        private String tourId = null;
  
        @JsonProperty("TransportOrderId")
        private String transportOrderId = null;
  
        @JsonProperty("ReservationId")
        private String reservationId = null;
  
        @JsonProperty("ReservedByPrincipalId")
        private String reservedByPrincipalId = null;
  
        @JsonProperty("EntityId")
        private String entityId = null;
  
        @JsonProperty("Reference")
        private String reference = null;
  
        /**
         * The only numeric field, boxed as Integer so that a missing Type stays null rather than
         * becoming 0; equals compares it by value through Integer.equals, never by reference.
         */
        @JsonProperty("Type")
        private Integer type = null;
  
        @JsonProperty("TourReferenceNumber")
        private String tourReferenceNumber = null;
  
        @JsonProperty("WaybillReferenceNumber")
        private String waybillReferenceNumber = null;
  
        @JsonProperty("TransportOrderReferenceNumber")
        private String transportOrderReferenceNumber = null;
  /**
   * Two setters placed ahead of the getters; like the others they store the argument as given,
   * null included, with no checks.
   */
  public void setWaybillId(String waybillId) { this.waybillId = waybillId; }
    public void setWaybillReferenceNumber(String waybillReferenceNumber) { this.waybillReferenceNumber = waybillReferenceNumber; }
    
	/**
    * Gets the associated EntityId
    **/
    public String getEntityId() {
        // Null until setEntityId runs or the JSON supplied EntityId.
        return entityId; 
    }
	
	/**
    * Gets the associated ExecutingCompanyPrincipalId
    **/
    public String getExecutingCompanyPrincipalId() {
        return executingCompanyPrincipalId; 
    }
	
	/**
    * Gets the associated ExecutingDevicePrincipalId
    **/
    public String getExecutingDevicePrincipalId() {
        return executingDevicePrincipalId; 
    }
	
	/**
    * Gets the associated OwningPrincipalId
    **/
    public String getOwningPrincipalId() {
        return owningPrincipalId; 
    }
	
	/**
    * Gets the associated Reference
    **/
    public String getReference() {
        return reference; 
    }
	
	/**
	 * Value equality over all fourteen fields, the same fields hashCode mixes in, so equal
	 * instances always produce equal hash codes.
	 */
	@Override
	public boolean equals(java.lang.Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass rather than instanceof means an instance of any subclass is never equal to a
		// plain AdminAccountingDataAdd, which keeps the comparison symmetric.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		AdminAccountingDataAdd inst = (AdminAccountingDataAdd) obj;
		// Each clause treats two nulls as equal and a null against a non-null as unequal, calling
		// equals only on a non-null left side so no NullPointerException can arise; the && chain
		// stops at the first differing field.
		return ((this.owningPrincipalId == null && inst.owningPrincipalId == null) || (this.owningPrincipalId != null && this.owningPrincipalId.equals(inst.owningPrincipalId)))
			 && ((this.executingDevicePrincipalId == null && inst.executingDevicePrincipalId == null) || (this.executingDevicePrincipalId != null && this.executingDevicePrincipalId.equals(inst.executingDevicePrincipalId)))
			 && ((this.executingCompanyPrincipalId == null && inst.executingCompanyPrincipalId == null) || (this.executingCompanyPrincipalId != null && this.executingCompanyPrincipalId.equals(inst.executingCompanyPrincipalId)))
			 && ((this.waybillId == null && inst.waybillId == null) || (this.waybillId != null && this.waybillId.equals(inst.waybillId)))
			 && ((this.tourId == null && inst.tourId == null) || (this.tourId != null && this.tourId.equals(inst.tourId)))
			 && ((this.transportOrderId == null && inst.transportOrderId == null) || (this.transportOrderId != null && this.transportOrderId.equals(inst.transportOrderId)))
			 && ((this.reservationId == null && inst.reservationId == null) || (this.reservationId != null && this.reservationId.equals(inst.reservationId)))
			 && ((this.reservedByPrincipalId == null && inst.reservedByPrincipalId == null) || (this.reservedByPrincipalId != null && this.reservedByPrincipalId.equals(inst.reservedByPrincipalId)))
			 && ((this.entityId == null && inst.entityId == null) || (this.entityId != null && this.entityId.equals(inst.entityId)))
			 && ((this.reference == null && inst.reference == null) || (this.reference != null && this.reference.equals(inst.reference)))
			 && ((this.type == null && inst.type == null) || (this.type != null && this.type.equals(inst.type)))
			 && ((this.tourReferenceNumber == null && inst.tourReferenceNumber == null) || (this.tourReferenceNumber != null && this.tourReferenceNumber.equals(inst.tourReferenceNumber)))
			 && ((this.waybillReferenceNumber == null && inst.waybillReferenceNumber == null) || (this.waybillReferenceNumber != null && this.waybillReferenceNumber.equals(inst.waybillReferenceNumber)))
			 && ((this.transportOrderReferenceNumber == null && inst.transportOrderReferenceNumber == null) || (this.transportOrderReferenceNumber != null && this.transportOrderReferenceNumber.equals(inst.transportOrderReferenceNumber)));
	}

	/**
    * Gets the associated ReservationId
    **/
    public String getReservationId() {
        return reservationId; 
    }
	
	/**
    * Gets the associated ReservedByPrincipalId
    **/
    public String getReservedByPrincipalId() {
        return reservedByPrincipalId; 
    }
	
	/**
    * Gets the associated TourId
    **/
    public String getTourId() {
        return tourId; 
    }
	
	/**
	 * Folds the fields in the same order equals lists them, so swapping the values of two fields
	 * generally changes the hash.
	 */
	@Override
	public int hashCode() {
		// Seed 17, then multiply by 31 and add each field's hash, with null adding 0; with
		// owningPrincipalId "a" (hash 97) the first step gives 31 * 17 + 97 = 624, and a null
		// executingDevicePrincipalId then gives 624 * 31 = 19344. Products past the int range wrap
		// around without error.
		int result = 17;
		result = 31 * result + ((this.owningPrincipalId == null) ? 0 : this.owningPrincipalId.hashCode());
		result = 31 * result + ((this.executingDevicePrincipalId == null) ? 0 : this.executingDevicePrincipalId.hashCode());
		result = 31 * result + ((this.executingCompanyPrincipalId == null) ? 0 : this.executingCompanyPrincipalId.hashCode());
		result = 31 * result + ((this.waybillId == null) ? 0 : this.waybillId.hashCode());
		result = 31 * result + ((this.tourId == null) ? 0 : this.tourId.hashCode());
		result = 31 * result + ((this.transportOrderId == null) ? 0 : this.transportOrderId.hashCode());
		result = 31 * result + ((this.reservationId == null) ? 0 : this.reservationId.hashCode());
		result = 31 * result + ((this.reservedByPrincipalId == null) ? 0 : this.reservedByPrincipalId.hashCode());
		result = 31 * result + ((this.entityId == null) ? 0 : this.entityId.hashCode());
		result = 31 * result + ((this.reference == null) ? 0 : this.reference.hashCode());
		result = 31 * result + ((this.type == null) ? 0 : this.type.hashCode());
		result = 31 * result + ((this.tourReferenceNumber == null) ? 0 : this.tourReferenceNumber.hashCode());
		result = 31 * result + ((this.waybillReferenceNumber == null) ? 0 : this.waybillReferenceNumber.hashCode());
		result = 31 * result + ((this.transportOrderReferenceNumber == null) ? 0 : this.transportOrderReferenceNumber.hashCode());
		return result;
	}

	/**
    * Gets the associated TourReferenceNumber
    **/
    public String getTourReferenceNumber() {
        return tourReferenceNumber; 
    }
	
	/**
    * Gets the associated TransportOrderId
    **/
    public String getTransportOrderId() {
        return transportOrderId; 
    }
	
	/**
    * Gets the associated TransportOrderReferenceNumber
    **/
    public String getTransportOrderReferenceNumber() {
        return transportOrderReferenceNumber; 
    }
	
	/**
    * Gets the associated Type
    **/
    public Integer getType() {
        // Returns the boxed value as is; unboxing it into an int when Type was never set throws
        // NullPointerException.
        return type; 
    }
	
	/**
    * Gets the associated WaybillId
    **/
    public String getWaybillId() {
        return waybillId; 
    }
	
	/**
    * Gets the associated WaybillReferenceNumber
    **/
    public String getWaybillReferenceNumber() {
        return waybillReferenceNumber; 
    }
	
	/**
    * Sets the associated EntityId
    **/
    public void setEntityId(String entityId) {
        // Stored exactly as passed, with no trimming or format check.
        this.entityId = entityId;
	}
	
	/**
    * Sets the associated ExecutingCompanyPrincipalId
    **/
    public void setExecutingCompanyPrincipalId(String executingCompanyPrincipalId) {
        this.executingCompanyPrincipalId = executingCompanyPrincipalId;
	}
	
	/**
    * Sets the associated ExecutingDevicePrincipalId
    **/
    public void setExecutingDevicePrincipalId(String executingDevicePrincipalId) {
        this.executingDevicePrincipalId = executingDevicePrincipalId;
	}
	
	/**
    * Sets the associated OwningPrincipalId
    **/
    public void setOwningPrincipalId(String owningPrincipalId) {
        this.owningPrincipalId = owningPrincipalId;
	}
	
	/**
    * Sets the associated Reference
    **/
    public void setReference(String reference) {
        this.reference = reference;
	}
	
	/**
    * Sets the associated ReservationId
    **/
    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
	}
	
	/**
	 * Multi-line debug text listing every field in declaration order; StringBuilder prints a null
	 * field as the word null, so an unset value shows as null while an empty string shows as
	 * blank.
	 */
	@Override
	public java.lang.String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class AdminAccountingDataAdd {\n");
		sb.append("  owningPrincipalId: ").append(owningPrincipalId).append("\n");
		sb.append("  executingDevicePrincipalId: ").append(executingDevicePrincipalId).append("\n");
		sb.append("  executingCompanyPrincipalId: ").append(executingCompanyPrincipalId).append("\n");
		sb.append("  waybillId: ").append(waybillId).append("\n");
		sb.append("  tourId: ").append(tourId).append("\n");
		sb.append("  transportOrderId: ").append(transportOrderId).append("\n");
		sb.append("  reservationId: ").append(reservationId).append("\n");
		sb.append("  reservedByPrincipalId: ").append(reservedByPrincipalId).append("\n");
		sb.append("  entityId: ").append(entityId).append("\n");
		sb.append("  reference: ").append(reference).append("\n");
		sb.append("  type: ").append(type).append("\n");
		sb.append("  tourReferenceNumber: ").append(tourReferenceNumber).append("\n");
		sb.append("  waybillReferenceNumber: ").append(waybillReferenceNumber).append("\n");
		sb.append("  transportOrderReferenceNumber: ").append(transportOrderReferenceNumber).append("\n");
		sb.append("}\n");
		return sb.toString();
	}
	
	/**
    * Sets the associated ReservedByPrincipalId
    **/
    public void setReservedByPrincipalId(String reservedByPrincipalId) {
        this.reservedByPrincipalId = reservedByPrincipalId;
	}
	
	/**
    * Sets the associated TourId
    **/
    public void setTourId(String tourId) {
        this.tourId = tourId;
	}
	
	/**
    * Sets the associated TourReferenceNumber
    **/
    public void setTourReferenceNumber(String tourReferenceNumber) {
        this.tourReferenceNumber = tourReferenceNumber;
	}
	
	/**
    * Sets the associated TransportOrderId
    **/
    public void setTransportOrderId(String transportOrderId) {
        this.transportOrderId = transportOrderId;
	}
	
	/**
    * Sets the associated TransportOrderReferenceNumber
    **/
    public void setTransportOrderReferenceNumber(String transportOrderReferenceNumber) {
        this.transportOrderReferenceNumber = transportOrderReferenceNumber;
	}
	
	/**
    * Sets the associated Type
    **/
    public void setType(Integer type) {
        // Accepts null, which returns Type to its unset state; after any setter call, an instance
        // already stored in a hash-based collection may no longer be found because its hash
        // changed.
        this.type = type;
	}
}
