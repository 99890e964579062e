/*
 * Holds one transport order as a Jackson-mapped data object: a JSON body is read into the
 * annotated fields, the getters and setters give plain access to them, and the same capitalised
 * property names are used when the object is written back out. The order carries its stops, lines,
 * packages, loading tools and dangerous-goods entries as lists of other model types, along with
 * dates, money amounts kept apart from their currency strings, nineteen free external text fields
 * and several identifiers. No method checks, converts or derives a value. The only state is the
 * fields themselves, with no locking. The methods equals, hashCode and toString each walk all
 * fifty fields in declaration order, so a new field must be added to all three to keep them
 * consistent.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.List;

/**
 * Any JSON property with no matching field here is skipped silently instead of failing the whole
 * read, so an order body that carries extra properties still loads with the known fields filled
 * in.
 */
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class TransportTransportOrder {
    /**
     * Stays null when the JSON has no "Stops" property, while an empty JSON array gives an empty
     * list; equals treats those two cases as different, so an order read from a body without the
     * property never equals one read with "Stops": [].
     */
    @JsonProperty("Stops")
    private List<TransportTransportOrderStop> stops = null;
    /**
     * Reading goes through JsonUtil.MultiDateDeserializer instead of Jackson's default Date
     * handling. The annotation covers only deserialization, so writing this value uses whatever
     * Date settings the ObjectMapper has.
     */
    @JsonProperty("MeasuringPointStarted")
    @JsonDeserialize(
            using = JsonUtil.MultiDateDeserializer.class
    )
    private Date measuringPointStarted = null;
    /**
     * Read through the same deserializer as measuringPointStarted; the two dates are independent
     * fields and nothing here checks that one comes after the other.
     */
    @JsonProperty("MeasuringPointDone")
    @JsonDeserialize(
            using = JsonUtil.MultiDateDeserializer.class
    )
    private Date measuringPointDone = null;
    /**
     * Compared in equals and hashed through TransportTourReference's own equals and hashCode, so
     * two orders match on this field only as far as that type decides.
     */
    @JsonProperty("AssignedTour")
    private TransportTourReference assignedTour = null;
    /**
     * Like the other lists, this is stored and returned by reference, so changes made through the
     * list after it is set show up in this object's equals, hashCode and toString.
     */
    @JsonProperty("GlobalVisibilityEntries")
    private List<GlobalVisibilityEntry> globalVisibilityEntries = null;
    /**
     * Read with the same deserializer as the other date fields. Date is mutable, so changing the
     * instance returned by the getter also changes this object and its hash.
     */
    @JsonProperty("DeletionDate")
    @JsonDeserialize(
            using = JsonUtil.MultiDateDeserializer.class
    )
    private Date deletionDate = null;
    /**
     * A Boolean with three states: null, true and false. Unboxing it straight into a boolean
     * throws a NullPointerException when the JSON left it out, so callers must test for null
     * first.
     */
    @JsonProperty("IsInOrderArchiveStateMapping")
    private Boolean isInOrderArchiveStateMapping = null;
    /**
     * Compared with String.equals, which is exact and case-sensitive, so two ids that differ only
     * in letter case make the orders unequal.
     */
    @JsonProperty("Id")
    private String id = null;
    @JsonProperty("HabblNumber")
    private String habblNumber = null;
    @JsonProperty("Facility")
    private String facility = null;
    /**
     * Kept as free text; nothing here checks its format or makes it unique.
     */
    @JsonProperty("ReferenceNumber")
    private String referenceNumber = null;
    @JsonProperty("Description")
    private String description = null;
    /**
     * First of nineteen free external text fields, ExternalField01 to ExternalField19, each mapped
     * to its own JSON name and handled the same way in equals, hashCode and toString, with no
     * length or format rules here.
     */
    @JsonProperty("ExternalField01")
    private String externalField01 = null;
    @JsonProperty("ExternalField02")
    private String externalField02 = null;
    @JsonProperty("ExternalField03")
    private String externalField03 = null;
    @JsonProperty("ExternalField04")
    private String externalField04 = null;
    @JsonProperty("ExternalField05")
    private String externalField05 = null;
    @JsonProperty("ExternalField06")
    private String externalField06 = null;
    @JsonProperty("ExternalField07")
    private String externalField07 = null;
    @JsonProperty("ExternalField08")
    private String externalField08 = null;
    @JsonProperty("ExternalField09")
    private String externalField09 = null;
    @JsonProperty("ExternalField10")
    private String externalField10 = null;
    @JsonProperty("ExternalField11")
    private String externalField11 = null;
    @JsonProperty("ExternalField12")
    private String externalField12 = null;
    @JsonProperty("ExternalField13")
    private String externalField13 = null;
    @JsonProperty("ExternalField14")
    private String externalField14 = null;
    @JsonProperty("ExternalField15")
    private String externalField15 = null;
    @JsonProperty("ExternalField16")
    private String externalField16 = null;
    @JsonProperty("ExternalField17")
    private String externalField17 = null;
    @JsonProperty("ExternalField18")
    private String externalField18 = null;
    @JsonProperty("ExternalField19")
    private String externalField19 = null;
    /**
     * The JSON name ends in a lowercase "number", and Jackson matches names exactly by default, so
     * a body spelled "CustomerOrderReferenceNumber" would be skipped by the ignore-unknown rule
     * and leave this field null.
     */
    @JsonProperty("CustomerOrderReferencenumber")
    private String customerOrderReferencenumber = null;
    @JsonProperty("CustomerPrincipalReferencenumber")
    private String customerPrincipalReferencenumber = null;
    /**
     * Kept as a plain String identifier with no format check; it sits apart from
     * owningIdentityPrincipalId and nothing here relates the two.
     */
    @JsonProperty("CustomerIdentityPrincipalId")
    private String customerIdentityPrincipalId = null;
    @JsonProperty("DeliveryTerms")
    private String deliveryTerms = null;
    /**
     * The currency and cashOnDeliveryAmount are separate fields with no link enforced here, so
     * either can be set while the other stays null.
     */
    @JsonProperty("CashOnDeliveryCurrency")
    private String cashOnDeliveryCurrency = null;
    /**
     * Double.equals compares bit patterns, so in equals a NaN matches another NaN while 0.0 and
     * -0.0 do not match; for example one order with 0.0 and another with -0.0 compare unequal.
     */
    @JsonProperty("CashOnDeliveryAmount")
    private Double cashOnDeliveryAmount = null;
    @JsonProperty("GoodsValueCurrency")
    private String goodsValueCurrency = null;
    /**
     * Same Double rules as cashOnDeliveryAmount, and equally not tied to goodsValueCurrency by any
     * check in this class.
     */
    @JsonProperty("GoodsValueAmount")
    private Double goodsValueAmount = null;
    @JsonProperty("PodFilename")
    private String podFilename = null;
    @JsonProperty("OwningIdentityPrincipalId")
    private String owningIdentityPrincipalId = null;
    /**
     * Read with the same deserializer as the other dates. Like every field it is an ordinary
     * settable value here, and nothing stops a caller from changing it.
     */
    @JsonProperty("CreationDate")
    @JsonDeserialize(
            using = JsonUtil.MultiDateDeserializer.class
    )
    private Date creationDate = null;
    @JsonProperty("ModificationDate")
    @JsonDeserialize(
            using = JsonUtil.MultiDateDeserializer.class
    )
    private Date modificationDate = null;
    /**
     * List.equals compares element by element in order, so the same lines in a different order
     * make two orders unequal and usually change the hash.
     */
    @JsonProperty("Lines")
    private List<TransportBaseTransportOrderLine> lines = null;
    /**
     * Same order-sensitive list rules as lines; element equality comes from
     * TransportBaseTransportOrderPackage.
     */
    @JsonProperty("Packages")
    private List<TransportBaseTransportOrderPackage> packages = null;
    /**
     * Same order-sensitive list rules as lines, using the element type's own equals.
     */
    @JsonProperty("LoadingTools")
    private List<TransportBaseTransportOrderLoadingTool> loadingTools = null;
    /**
     * Same order-sensitive list rules as lines; a null list and an empty list count as different.
     */
    @JsonProperty("DangerousGoods")
    private List<TransportBaseTransportOrderDangerousGoods> dangerousGoods = null;

    /**
     * Held as a single String, so Jackson writes it as a quoted JSON string value, not as a nested
     * object, and it is never parsed here.
     */
    @JsonProperty("ConiziJson")
    private String coniziJson = null;
    /**
     * An Integer with no range check; unboxing it when the JSON omitted it throws a
     * NullPointerException.
     */
    @JsonProperty("ImportSourceType")
    private Integer importSourceType = null;
    /**
     * Another unchecked Integer. It is the last field compared in equals and the last one folded
     * into hashCode.
     */
    @JsonProperty("ConiziSystem")
    private Integer coniziSystem = null;

    /**
     * Returns the stored value as is, which is null when the property was absent from the JSON or
     * never set.
     */
    public String getExternalField14() {
        return this.externalField14;
    }

    /**
     * Jackson pairs setExternalField16 with the field externalField16 by their shared implicit
     * name, so the annotated JSON name "ExternalField16" applies to both reading and writing.
     */
    public void setExternalField16(String externalField16) {
        this.externalField16 = externalField16;
    }

    public String getExternalField15() {
        return this.externalField15;
    }

    public void setExternalField17(String externalField17) {
        this.externalField17 = externalField17;
    }

    public String getExternalField16() {
        return this.externalField16;
    }

    public void setExternalField18(String externalField18) {
        this.externalField18 = externalField18;
    }

    public String getExternalField17() {
        return this.externalField17;
    }

    public void setExternalField19(String externalField19) {
        this.externalField19 = externalField19;
    }

    public String getExternalField18() {
        return this.externalField18;
    }

    /**
     * Stores the value with no trimming or check; passing null clears it.
     */
    public void setFacility(String facility) {
        this.facility = facility;
    }

    public String getExternalField19() {
        return this.externalField19;
    }

    /**
     * Stores the caller's list reference itself, so the caller and this object share one list from
     * then on.
     */
    public void setGlobalVisibilityEntries(List<GlobalVisibilityEntry> globalVisibilityEntries) {
        this.globalVisibilityEntries = globalVisibilityEntries;
    }

    public String getFacility() {
        return this.facility;
    }

    /**
     * Passing null clears the amount; a boxed Double lets "not given" be told apart from 0.0.
     */
    public void setGoodsValueAmount(Double goodsValueAmount) {
        this.goodsValueAmount = goodsValueAmount;
    }

    public List<GlobalVisibilityEntry> getGlobalVisibilityEntries() {
        return this.globalVisibilityEntries;
    }

    public void setGoodsValueCurrency(String goodsValueCurrency) {
        this.goodsValueCurrency = goodsValueCurrency;
    }

    public Double getGoodsValueAmount() {
        return this.goodsValueAmount;
    }

    /**
     * Stores the value unchanged; it takes part in equals and hashCode like any other field.
     */
    public void setHabblNumber(String habblNumber) {
        this.habblNumber = habblNumber;
    }

    public String getGoodsValueCurrency() {
        return this.goodsValueCurrency;
    }

    /**
     * Changing the id while the object is used as a key in a hash-based collection changes its
     * hashCode, and the entry can no longer be found.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getHabblNumber() {
        return this.habblNumber;
    }

    /**
     * No range or null check; any Integer, including null, is accepted.
     */
    public void setImportSourceType(Integer importSourceType) {
        this.importSourceType = importSourceType;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Jackson links this setter to the field by its implicit name "isInOrderArchiveStateMapping",
     * so JSON input under "IsInOrderArchiveStateMapping" reaches the same field.
     */
    public void setIsInOrderArchiveStateMapping(Boolean isInOrderArchiveStateMapping) {
        this.isInOrderArchiveStateMapping = isInOrderArchiveStateMapping;
    }

    public Integer getImportSourceType() {
        return this.importSourceType;
    }

    /**
     * Stores the list reference; later adds or removes through that list change this order's
     * equality and hash.
     */
    public void setLines(List<TransportBaseTransportOrderLine> lines) {
        this.lines = lines;
    }

    /**
     * May return null, so unboxing the result straight into a boolean can throw.
     */
    public Boolean getIsInOrderArchiveStateMapping() {
        return this.isInOrderArchiveStateMapping;
    }

    public void setLoadingTools(List<TransportBaseTransportOrderLoadingTool> loadingTools) {
        this.loadingTools = loadingTools;
    }

    public List<TransportBaseTransportOrderLine> getLines() {
        return this.lines;
    }

    /**
     * The Date instance is stored by reference and not copied, so the caller can still change it.
     */
    public void setMeasuringPointDone(Date measuringPointDone) {
        this.measuringPointDone = measuringPointDone;
    }

    public List<TransportBaseTransportOrderLoadingTool> getLoadingTools() {
        return this.loadingTools;
    }

    /**
     * Stored by reference like the other Date setters.
     */
    public void setMeasuringPointStarted(Date measuringPointStarted) {
        this.measuringPointStarted = measuringPointStarted;
    }

    public Date getMeasuringPointDone() {
        return this.measuringPointDone;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public Date getMeasuringPointStarted() {
        return this.measuringPointStarted;
    }

    public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
        this.owningIdentityPrincipalId = owningIdentityPrincipalId;
    }

    public Date getModificationDate() {
        return this.modificationDate;
    }

    /**
     * Stores the caller's list directly; passing null makes the order differ in equals from one
     * holding an empty list.
     */
    public void setPackages(List<TransportBaseTransportOrderPackage> packages) {
        this.packages = packages;
    }

    public String getOwningIdentityPrincipalId() {
        return this.owningIdentityPrincipalId;
    }

    public void setPodFilename(String podFilename) {
        this.podFilename = podFilename;
    }

    public List<TransportBaseTransportOrderPackage> getPackages() {
        return this.packages;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getPodFilename() {
        return this.podFilename;
    }

    /**
     * Shares the caller's list; nothing here checks the list for nulls or duplicate stops.
     */
    public void setStops(List<TransportTransportOrderStop> stops) {
        this.stops = stops;
    }

    public String getReferenceNumber() {
        return this.referenceNumber;
    }

    public List<TransportTransportOrderStop> getStops() {
        return this.stops;
    }

    /**
     * Stores the reference; the tour object is compared through its own equals.
     */
    public void setAssignedTour(TransportTourReference assignedTour) {
        this.assignedTour = assignedTour;
    }

    /**
     * Accepts any Double, including NaN, negative values and null.
     */
    public void setCashOnDeliveryAmount(Double cashOnDeliveryAmount) {
        this.cashOnDeliveryAmount = cashOnDeliveryAmount;
    }

    public TransportTourReference getAssignedTour() {
        return this.assignedTour;
    }

    public void setCashOnDeliveryCurrency(String cashOnDeliveryCurrency) {
        this.cashOnDeliveryCurrency = cashOnDeliveryCurrency;
    }

    public Double getCashOnDeliveryAmount() {
        return this.cashOnDeliveryAmount;
    }

    /**
     * Stored as given; nothing checks that the text is valid JSON.
     */
    public void setConiziJson(String coniziJson) {
        this.coniziJson = coniziJson;
    }

    public String getCashOnDeliveryCurrency() {
        return this.cashOnDeliveryCurrency;
    }

    /**
     * Accepts any Integer, including null.
     */
    public void setConiziSystem(Integer coniziSystem) {
        this.coniziSystem = coniziSystem;
    }

    public String getConiziJson() {
        return this.coniziJson;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Integer getConiziSystem() {
        return this.coniziSystem;
    }

    /**
     * Stores the identifier unchanged; null clears it.
     */
    public void setCustomerIdentityPrincipalId(String customerIdentityPrincipalId) {
        this.customerIdentityPrincipalId = customerIdentityPrincipalId;
    }

    /**
     * Compares all fifty fields in declaration order and stops at the first that differs. A pair
     * of fields matches when both are null or when the non-null value's equals accepts the other;
     * one null and one non-null never match. It agrees with hashCode because both use the same
     * fields with the same equals and hashCode of each field's type.
     */
    @Override
    public boolean equals(Object o) {
        // Same reference means equal at once, which skips the fifty field checks.
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            // The cast cannot fail because the class check has just passed. Because of that check,
            // an instance of a subclass is never equal to a plain TransportTransportOrder, even
            // with identical fields.
            TransportTransportOrder transportTransportOrder = (TransportTransportOrder)o;
            // Null-safe pattern repeated for every field: when this side is non-null its equals
            // decides, and when it is null the other side must be null too.
            if (this.stops != null) {
                if (!this.stops.equals(transportTransportOrder.stops)) {
                    return false;
                }
            } else if (transportTransportOrder.stops != null) {
                return false;
            }

            // Date.equals compares millisecond values, so two distinct Date objects for the same
            // instant match.
            if (this.measuringPointStarted != null) {
                if (!this.measuringPointStarted.equals(transportTransportOrder.measuringPointStarted)) {
                    return false;
                }
            } else if (transportTransportOrder.measuringPointStarted != null) {
                return false;
            }

            if (this.measuringPointDone != null) {
                if (!this.measuringPointDone.equals(transportTransportOrder.measuringPointDone)) {
                    return false;
                }
            } else if (transportTransportOrder.measuringPointDone != null) {
                return false;
            }

            if (this.assignedTour != null) {
                if (!this.assignedTour.equals(transportTransportOrder.assignedTour)) {
                    return false;
                }
            } else if (transportTransportOrder.assignedTour != null) {
                return false;
            }

            // Order matters: a list holding entries A, B is not equal to one holding B, A.
            if (this.globalVisibilityEntries != null) {
                if (!this.globalVisibilityEntries.equals(transportTransportOrder.globalVisibilityEntries)) {
                    return false;
                }
            } else if (transportTransportOrder.globalVisibilityEntries != null) {
                return false;
            }

            if (this.deletionDate != null) {
                if (!this.deletionDate.equals(transportTransportOrder.deletionDate)) {
                    return false;
                }
            } else if (transportTransportOrder.deletionDate != null) {
                return false;
            }

            // Boolean.equals matches only the same boxed value; null against false is a mismatch
            // because of the else branch.
            if (this.isInOrderArchiveStateMapping != null) {
                if (!this.isInOrderArchiveStateMapping.equals(transportTransportOrder.isInOrderArchiveStateMapping)) {
                    return false;
                }
            } else if (transportTransportOrder.isInOrderArchiveStateMapping != null) {
                return false;
            }

            // Case-sensitive: "ab" and "AB" give different orders.
            if (this.id != null) {
                if (!this.id.equals(transportTransportOrder.id)) {
                    return false;
                }
            } else if (transportTransportOrder.id != null) {
                return false;
            }

            if (this.habblNumber != null) {
                if (!this.habblNumber.equals(transportTransportOrder.habblNumber)) {
                    return false;
                }
            } else if (transportTransportOrder.habblNumber != null) {
                return false;
            }

            if (this.facility != null) {
                if (!this.facility.equals(transportTransportOrder.facility)) {
                    return false;
                }
            } else if (transportTransportOrder.facility != null) {
                return false;
            }

            if (this.referenceNumber != null) {
                if (!this.referenceNumber.equals(transportTransportOrder.referenceNumber)) {
                    return false;
                }
            } else if (transportTransportOrder.referenceNumber != null) {
                return false;
            }

            if (this.description != null) {
                if (!this.description.equals(transportTransportOrder.description)) {
                    return false;
                }
            } else if (transportTransportOrder.description != null) {
                return false;
            }

            if (this.externalField01 != null) {
                if (!this.externalField01.equals(transportTransportOrder.externalField01)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField01 != null) {
                return false;
            }

            if (this.externalField02 != null) {
                if (!this.externalField02.equals(transportTransportOrder.externalField02)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField02 != null) {
                return false;
            }

            if (this.externalField03 != null) {
                if (!this.externalField03.equals(transportTransportOrder.externalField03)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField03 != null) {
                return false;
            }

            if (this.externalField04 != null) {
                if (!this.externalField04.equals(transportTransportOrder.externalField04)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField04 != null) {
                return false;
            }

            if (this.externalField05 != null) {
                if (!this.externalField05.equals(transportTransportOrder.externalField05)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField05 != null) {
                return false;
            }

            if (this.externalField06 != null) {
                if (!this.externalField06.equals(transportTransportOrder.externalField06)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField06 != null) {
                return false;
            }

            if (this.externalField07 != null) {
                if (!this.externalField07.equals(transportTransportOrder.externalField07)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField07 != null) {
                return false;
            }

            if (this.externalField08 != null) {
                if (!this.externalField08.equals(transportTransportOrder.externalField08)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField08 != null) {
                return false;
            }

            if (this.externalField09 != null) {
                if (!this.externalField09.equals(transportTransportOrder.externalField09)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField09 != null) {
                return false;
            }

            if (this.externalField10 != null) {
                if (!this.externalField10.equals(transportTransportOrder.externalField10)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField10 != null) {
                return false;
            }

            if (this.externalField11 != null) {
                if (!this.externalField11.equals(transportTransportOrder.externalField11)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField11 != null) {
                return false;
            }

            if (this.externalField12 != null) {
                if (!this.externalField12.equals(transportTransportOrder.externalField12)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField12 != null) {
                return false;
            }

            if (this.externalField13 != null) {
                if (!this.externalField13.equals(transportTransportOrder.externalField13)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField13 != null) {
                return false;
            }

            if (this.externalField14 != null) {
                if (!this.externalField14.equals(transportTransportOrder.externalField14)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField14 != null) {
                return false;
            }

            if (this.externalField15 != null) {
                if (!this.externalField15.equals(transportTransportOrder.externalField15)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField15 != null) {
                return false;
            }

            if (this.externalField16 != null) {
                if (!this.externalField16.equals(transportTransportOrder.externalField16)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField16 != null) {
                return false;
            }

            if (this.externalField17 != null) {
                if (!this.externalField17.equals(transportTransportOrder.externalField17)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField17 != null) {
                return false;
            }

            if (this.externalField18 != null) {
                if (!this.externalField18.equals(transportTransportOrder.externalField18)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField18 != null) {
                return false;
            }

            if (this.externalField19 != null) {
                if (!this.externalField19.equals(transportTransportOrder.externalField19)) {
                    return false;
                }
            } else if (transportTransportOrder.externalField19 != null) {
                return false;
            }

            if (this.customerOrderReferencenumber != null) {
                if (!this.customerOrderReferencenumber.equals(transportTransportOrder.customerOrderReferencenumber)) {
                    return false;
                }
            } else if (transportTransportOrder.customerOrderReferencenumber != null) {
                return false;
            }

            if (this.customerPrincipalReferencenumber != null) {
                if (!this.customerPrincipalReferencenumber.equals(transportTransportOrder.customerPrincipalReferencenumber)) {
                    return false;
                }
            } else if (transportTransportOrder.customerPrincipalReferencenumber != null) {
                return false;
            }

            if (this.customerIdentityPrincipalId != null) {
                if (!this.customerIdentityPrincipalId.equals(transportTransportOrder.customerIdentityPrincipalId)) {
                    return false;
                }
            } else if (transportTransportOrder.customerIdentityPrincipalId != null) {
                return false;
            }

            if (this.deliveryTerms != null) {
                if (!this.deliveryTerms.equals(transportTransportOrder.deliveryTerms)) {
                    return false;
                }
            } else if (transportTransportOrder.deliveryTerms != null) {
                return false;
            }

            if (this.cashOnDeliveryCurrency != null) {
                if (!this.cashOnDeliveryCurrency.equals(transportTransportOrder.cashOnDeliveryCurrency)) {
                    return false;
                }
            } else if (transportTransportOrder.cashOnDeliveryCurrency != null) {
                return false;
            }

            // Example: 12.5 against 12.5 matches, and NaN against NaN also matches here because
            // Double.equals compares bits, unlike the == operator.
            if (this.cashOnDeliveryAmount != null) {
                if (!this.cashOnDeliveryAmount.equals(transportTransportOrder.cashOnDeliveryAmount)) {
                    return false;
                }
            } else if (transportTransportOrder.cashOnDeliveryAmount != null) {
                return false;
            }

            if (this.goodsValueCurrency != null) {
                if (!this.goodsValueCurrency.equals(transportTransportOrder.goodsValueCurrency)) {
                    return false;
                }
            } else if (transportTransportOrder.goodsValueCurrency != null) {
                return false;
            }

            if (this.goodsValueAmount != null) {
                if (!this.goodsValueAmount.equals(transportTransportOrder.goodsValueAmount)) {
                    return false;
                }
            } else if (transportTransportOrder.goodsValueAmount != null) {
                return false;
            }

            if (this.podFilename != null) {
                if (!this.podFilename.equals(transportTransportOrder.podFilename)) {
                    return false;
                }
            } else if (transportTransportOrder.podFilename != null) {
                return false;
            }

            if (this.owningIdentityPrincipalId != null) {
                if (!this.owningIdentityPrincipalId.equals(transportTransportOrder.owningIdentityPrincipalId)) {
                    return false;
                }
            } else if (transportTransportOrder.owningIdentityPrincipalId != null) {
                return false;
            }

            if (this.creationDate != null) {
                if (!this.creationDate.equals(transportTransportOrder.creationDate)) {
                    return false;
                }
            } else if (transportTransportOrder.creationDate != null) {
                return false;
            }

            if (this.modificationDate != null) {
                if (!this.modificationDate.equals(transportTransportOrder.modificationDate)) {
                    return false;
                }
            } else if (transportTransportOrder.modificationDate != null) {
                return false;
            }

            // Delegates to List.equals, which needs the same size and equal elements at each
            // index.
            if (this.lines != null) {
                if (!this.lines.equals(transportTransportOrder.lines)) {
                    return false;
                }
            } else if (transportTransportOrder.lines != null) {
                return false;
            }

            if (this.packages != null) {
                if (!this.packages.equals(transportTransportOrder.packages)) {
                    return false;
                }
            } else if (transportTransportOrder.packages != null) {
                return false;
            }

            if (this.loadingTools != null) {
                if (!this.loadingTools.equals(transportTransportOrder.loadingTools)) {
                    return false;
                }
            } else if (transportTransportOrder.loadingTools != null) {
                return false;
            }

            if (this.dangerousGoods != null) {
                if (!this.dangerousGoods.equals(transportTransportOrder.dangerousGoods)) {
                    return false;
                }
            } else if (transportTransportOrder.dangerousGoods != null) {
                return false;
            }

            if (this.coniziJson != null) {
                if (!this.coniziJson.equals(transportTransportOrder.coniziJson)) {
                    return false;
                }
            } else if (transportTransportOrder.coniziJson != null) {
                return false;
            }

            if (this.importSourceType != null) {
                if (!this.importSourceType.equals(transportTransportOrder.importSourceType)) {
                    return false;
                }
            } else if (transportTransportOrder.importSourceType != null) {
                return false;
            }

            // Every earlier field has already matched by this point, so the result depends only on
            // coniziSystem: equal Integer values or two nulls return true. For example 3 against 3
            // returns true, while 3 against null falls through to the false at the end.
            if (this.coniziSystem != null) {
                if (this.coniziSystem.equals(transportTransportOrder.coniziSystem)) {
                    return true;
                }
            } else if (transportTransportOrder.coniziSystem == null) {
                return true;
            }

            // Reached only when coniziSystem differs: one side is null and the other is not, or
            // the two values are unequal.
            return false;
        } else {
            // A null argument or an object of any other class is never equal.
            return false;
        }
    }

    /**
     * Returns the stored Date itself, so changing it changes this object's hash.
     */
    public Date getCreationDate() {
        return this.creationDate;
    }

    /**
     * The setter's implicit name matches the field, so Jackson applies the
     * "CustomerOrderReferencenumber" name to it.
     */
    public void setCustomerOrderReferencenumber(String customerOrderReferencenumber) {
        this.customerOrderReferencenumber = customerOrderReferencenumber;
    }

    public String getCustomerIdentityPrincipalId() {
        return this.customerIdentityPrincipalId;
    }

    public void setCustomerPrincipalReferencenumber(String customerPrincipalReferencenumber) {
        this.customerPrincipalReferencenumber = customerPrincipalReferencenumber;
    }

    public String getCustomerOrderReferencenumber() {
        return this.customerOrderReferencenumber;
    }

    /**
     * Stores the list reference; it is compared element by element, in order, in equals.
     */
    public void setDangerousGoods(List<TransportBaseTransportOrderDangerousGoods> dangerousGoods) {
        this.dangerousGoods = dangerousGoods;
    }

    /**
     * Each field adds its own hash, or 0 when null, and the running value is multiplied by 31
     * before the next one. Example: with stops null the first step gives 527; with stops an empty
     * list, whose hash is 1, it gives 528. Int multiplication wraps on overflow, so the final
     * value can be negative, which is allowed.
     */
    @Override
    public int hashCode() {
        // seeded with 17, folded by 31 per field
        int result = 17 * 31 + (this.stops != null ? this.stops.hashCode() : 0);
        // Example of the fold: 527 from a null stops times 31 is 16337, and a null
        // measuringPointStarted then adds 0.
        result = 31 * result + (this.measuringPointStarted != null ? this.measuringPointStarted.hashCode() : 0);
        result = 31 * result + (this.measuringPointDone != null ? this.measuringPointDone.hashCode() : 0);
        result = 31 * result + (this.assignedTour != null ? this.assignedTour.hashCode() : 0);
        result = 31 * result + (this.globalVisibilityEntries != null ? this.globalVisibilityEntries.hashCode() : 0);
        result = 31 * result + (this.deletionDate != null ? this.deletionDate.hashCode() : 0);
        result = 31 * result + (this.isInOrderArchiveStateMapping != null ? this.isInOrderArchiveStateMapping.hashCode() : 0);
        // Because each field is weighted by its position, swapping the values of two String fields
        // usually changes the hash even though the same strings are present.
        result = 31 * result + (this.id != null ? this.id.hashCode() : 0);
        result = 31 * result + (this.habblNumber != null ? this.habblNumber.hashCode() : 0);
        result = 31 * result + (this.facility != null ? this.facility.hashCode() : 0);
        result = 31 * result + (this.referenceNumber != null ? this.referenceNumber.hashCode() : 0);
        result = 31 * result + (this.description != null ? this.description.hashCode() : 0);
        result = 31 * result + (this.externalField01 != null ? this.externalField01.hashCode() : 0);
        result = 31 * result + (this.externalField02 != null ? this.externalField02.hashCode() : 0);
        result = 31 * result + (this.externalField03 != null ? this.externalField03.hashCode() : 0);
        result = 31 * result + (this.externalField04 != null ? this.externalField04.hashCode() : 0);
        result = 31 * result + (this.externalField05 != null ? this.externalField05.hashCode() : 0);
        result = 31 * result + (this.externalField06 != null ? this.externalField06.hashCode() : 0);
        result = 31 * result + (this.externalField07 != null ? this.externalField07.hashCode() : 0);
        result = 31 * result + (this.externalField08 != null ? this.externalField08.hashCode() : 0);
        result = 31 * result + (this.externalField09 != null ? this.externalField09.hashCode() : 0);
        result = 31 * result + (this.externalField10 != null ? this.externalField10.hashCode() : 0);
        result = 31 * result + (this.externalField11 != null ? this.externalField11.hashCode() : 0);
        result = 31 * result + (this.externalField12 != null ? this.externalField12.hashCode() : 0);
        result = 31 * result + (this.externalField13 != null ? this.externalField13.hashCode() : 0);
        result = 31 * result + (this.externalField14 != null ? this.externalField14.hashCode() : 0);
        result = 31 * result + (this.externalField15 != null ? this.externalField15.hashCode() : 0);
        result = 31 * result + (this.externalField16 != null ? this.externalField16.hashCode() : 0);
        result = 31 * result + (this.externalField17 != null ? this.externalField17.hashCode() : 0);
        result = 31 * result + (this.externalField18 != null ? this.externalField18.hashCode() : 0);
        result = 31 * result + (this.externalField19 != null ? this.externalField19.hashCode() : 0);
        result = 31 * result + (this.customerOrderReferencenumber != null ? this.customerOrderReferencenumber.hashCode() : 0);
        result = 31 * result + (this.customerPrincipalReferencenumber != null ? this.customerPrincipalReferencenumber.hashCode() : 0);
        result = 31 * result + (this.customerIdentityPrincipalId != null ? this.customerIdentityPrincipalId.hashCode() : 0);
        result = 31 * result + (this.deliveryTerms != null ? this.deliveryTerms.hashCode() : 0);
        result = 31 * result + (this.cashOnDeliveryCurrency != null ? this.cashOnDeliveryCurrency.hashCode() : 0);
        // Double.hashCode is built from the bit pattern, matching Double.equals, so 0.0 and -0.0
        // hash differently while NaN values hash alike.
        result = 31 * result + (this.cashOnDeliveryAmount != null ? this.cashOnDeliveryAmount.hashCode() : 0);
        result = 31 * result + (this.goodsValueCurrency != null ? this.goodsValueCurrency.hashCode() : 0);
        result = 31 * result + (this.goodsValueAmount != null ? this.goodsValueAmount.hashCode() : 0);
        result = 31 * result + (this.podFilename != null ? this.podFilename.hashCode() : 0);
        result = 31 * result + (this.owningIdentityPrincipalId != null ? this.owningIdentityPrincipalId.hashCode() : 0);
        result = 31 * result + (this.creationDate != null ? this.creationDate.hashCode() : 0);
        result = 31 * result + (this.modificationDate != null ? this.modificationDate.hashCode() : 0);
        // A list's hash depends on its element hashes in order, so reordering lines usually
        // changes the result.
        result = 31 * result + (this.lines != null ? this.lines.hashCode() : 0);
        result = 31 * result + (this.packages != null ? this.packages.hashCode() : 0);
        result = 31 * result + (this.loadingTools != null ? this.loadingTools.hashCode() : 0);
        result = 31 * result + (this.dangerousGoods != null ? this.dangerousGoods.hashCode() : 0);
        result = 31 * result + (this.coniziJson != null ? this.coniziJson.hashCode() : 0);
        result = 31 * result + (this.importSourceType != null ? this.importSourceType.hashCode() : 0);
        // The final field; after it the value holds all fifty contributions, so leaving out a
        // field that equals compares would still give equal objects equal hashes, but adding a
        // field to equals without it here would also keep that rule.
        result = 31 * result + (this.coniziSystem != null ? this.coniziSystem.hashCode() : 0);
        return result;
    }

    public String getCustomerPrincipalReferencenumber() {
        return this.customerPrincipalReferencenumber;
    }

    /**
     * Stores the Date reference, which may be null.
     */
    public void setDeletionDate(Date deletionDate) {
        this.deletionDate = deletionDate;
    }

    public List<TransportBaseTransportOrderDangerousGoods> getDangerousGoods() {
        return this.dangerousGoods;
    }

    /**
     * Free text; stored unchanged.
     */
    public void setDeliveryTerms(String deliveryTerms) {
        this.deliveryTerms = deliveryTerms;
    }

    public Date getDeletionDate() {
        return this.deletionDate;
    }

    /**
     * Stored as given, and null is allowed.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeliveryTerms() {
        return this.deliveryTerms;
    }

    /**
     * Same plain assignment as the other eighteen external-field setters.
     */
    public void setExternalField01(String externalField01) {
        this.externalField01 = externalField01;
    }

    public String getDescription() {
        return this.description;
    }

    public void setExternalField02(String externalField02) {
        this.externalField02 = externalField02;
    }

    public String getExternalField01() {
        return this.externalField01;
    }

    public void setExternalField03(String externalField03) {
        this.externalField03 = externalField03;
    }

    public String getExternalField02() {
        return this.externalField02;
    }

    public void setExternalField04(String externalField04) {
        this.externalField04 = externalField04;
    }

    public String getExternalField03() {
        return this.externalField03;
    }

    public void setExternalField05(String externalField05) {
        this.externalField05 = externalField05;
    }

    public String getExternalField04() {
        return this.externalField04;
    }

    public void setExternalField06(String externalField06) {
        this.externalField06 = externalField06;
    }

    public String getExternalField05() {
        return this.externalField05;
    }

    public void setExternalField07(String externalField07) {
        this.externalField07 = externalField07;
    }

    public String getExternalField06() {
        return this.externalField06;
    }

    public void setExternalField08(String externalField08) {
        this.externalField08 = externalField08;
    }

    public String getExternalField07() {
        return this.externalField07;
    }

    public void setExternalField09(String externalField09) {
        this.externalField09 = externalField09;
    }

    /**
     * Builds one multi-line string with every field on its own indented line, in declaration
     * order. Null values print as "null" through string concatenation, and lists, dates and nested
     * objects print through their own toString, so a nested value that spans several lines is not
     * re-indented. The text always ends with a newline after the closing brace.
     */
    @Override
    public String toString() {
        // The coniziJson text and every identifier are printed in full, so the output grows with
        // the size of the order and its lists.
        return "class TransportTransportOrder {\n  stops: " + this.stops + "\n  measuringPointStarted: " + this.measuringPointStarted + "\n  measuringPointDone: " + this.measuringPointDone + "\n  assignedTour: " + this.assignedTour + "\n  globalVisibilityEntries: " + this.globalVisibilityEntries + "\n  deletionDate: " + this.deletionDate + "\n  isInOrderArchiveStateMapping: " + this.isInOrderArchiveStateMapping + "\n  id: " + this.id + "\n  habblNumber: " + this.habblNumber + "\n  facility: " + this.facility + "\n  referenceNumber: " + this.referenceNumber + "\n  description: " + this.description + "\n  externalField01: " + this.externalField01 + "\n  externalField02: " + this.externalField02 + "\n  externalField03: " + this.externalField03 + "\n  externalField04: " + this.externalField04 + "\n  externalField05: " + this.externalField05 + "\n  externalField06: " + this.externalField06 + "\n  externalField07: " + this.externalField07 + "\n  externalField08: " + this.externalField08 + "\n  externalField09: " + this.externalField09 + "\n  externalField10: " + this.externalField10 + "\n  externalField11: " + this.externalField11 + "\n  externalField12: " + this.externalField12 + "\n  externalField13: " + this.externalField13 + "\n  externalField14: " + this.externalField14 + "\n  externalField15: " + this.externalField15 + "\n  externalField16: " + this.externalField16 + "\n  externalField17: " + this.externalField17 + "\n  externalField18: " + this.externalField18 + "\n  externalField19: " + this.externalField19 + "\n  customerOrderReferencenumber: " + this.customerOrderReferencenumber + "\n  customerPrincipalReferencenumber: " + this.customerPrincipalReferencenumber + "\n  customerIdentityPrincipalId: " + this.customerIdentityPrincipalId + "\n  deliveryTerms: " + this.deliveryTerms + "\n  cashOnDeliveryCurrency: " + this.cashOnDeliveryCurrency + "\n  cashOnDeliveryAmount: " + this.cashOnDeliveryAmount + "\n  goodsValueCurrency: " + this.goodsValueCurrency + "\n  goodsValueAmount: " + this.goodsValueAmount + "\n  podFilename: " + this.podFilename + "\n  owningIdentityPrincipalId: " + this.owningIdentityPrincipalId + "\n  creationDate: " + this.creationDate + "\n  modificationDate: " + this.modificationDate + "\n  lines: " + this.lines + "\n  packages: " + this.packages + "\n  loadingTools: " + this.loadingTools + "\n  dangerousGoods: " + this.dangerousGoods + "\n  coniziJson: " + this.coniziJson + "\n  importSourceType: " + this.importSourceType + "\n  coniziSystem: " + this.coniziSystem + "\n}\n";
    }

    /**
     * Returns the stored value, which is null unless it was set or present in the JSON.
     */
    public String getExternalField08() {
        return this.externalField08;
    }

    /**
     * Plain assignment with no check; null clears the field.
     */
    public void setExternalField10(String externalField10) {
        this.externalField10 = externalField10;
    }

    public String getExternalField09() {
        return this.externalField09;
    }

    public void setExternalField11(String externalField11) {
        this.externalField11 = externalField11;
    }

    /**
     * Like the other external-field getters, it returns the String as stored with no default for
     * null.
     */
    public String getExternalField10() {
        return this.externalField10;
    }

    public void setExternalField12(String externalField12) {
        this.externalField12 = externalField12;
    }

    public String getExternalField11() {
        return this.externalField11;
    }

    /**
     * Stores the value; the field takes part in equals, hashCode and toString.
     */
    public void setExternalField13(String externalField13) {
        this.externalField13 = externalField13;
    }

    public String getExternalField12() {
        return this.externalField12;
    }

    /**
     * Plain assignment; it replaces any earlier value, whether set directly or read from JSON.
     */
    public void setExternalField14(String externalField14) {
        this.externalField14 = externalField14;
    }

    public String getExternalField13() {
        return this.externalField13;
    }

    /**
     * Last of the external-field setters; like the rest, it accepts null and any text.
     */
    public void setExternalField15(String externalField15) {
        this.externalField15 = externalField15;
    }
}
