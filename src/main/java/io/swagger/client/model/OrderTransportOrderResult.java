/*
 * Holds one transport order result as Jackson reads it from JSON, with each private field bound to
 * a capitalised JSON key through its @JsonProperty annotation. The scalar fields carry flags,
 * identifiers, customer and money details, and nineteen free string slots. Five Date fields go
 * through JsonUtil.MultiDateDeserializer, and six lists hold nested model objects. The accessors
 * only read and write the fields, with no checks and no copying, so an instance is a plain mutable
 * holder. equals, hashCode and toString each walk every one of the 52 fields in the same
 * declaration order.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class OrderTransportOrderResult  {

  /**
   * Every field starts as null and stays null when its key is absent or holds JSON null. The boxed
   * types (Boolean, Integer, Double) keep that missing state apart from false or zero, so callers
   * must null-check before unboxing.
   */
  @JsonProperty("OwningIdentityPrincipalId")
  private String owningIdentityPrincipalId = null;

  /**
   * Three-state flag: Boolean.TRUE, Boolean.FALSE, or null when nothing was sent. A test such as
   * if (getIsDisposed()) throws NullPointerException in the null case.
   */
  @JsonProperty("IsDisposed")
  private Boolean isDisposed = null;

  @JsonProperty("ManualAddStateAllowed")
  private Boolean manualAddStateAllowed = null;

  /**
   * disposedOnTourId, disposedOnPrincipalId and disposedOnPrincipalAccepted are stored as
   * independent values; nothing in this class ties them to isDisposed or checks that they agree
   * with it.
   */
  @JsonProperty("DisposedOnTourId")
  private String disposedOnTourId = null;

  @JsonProperty("DisposedOnPrincipalId")
  private String disposedOnPrincipalId = null;

  @JsonProperty("DisposedOnPrincipalAccepted")
  private Boolean disposedOnPrincipalAccepted = null;

  /**
   * Stored exactly as received. This class enforces nothing based on it, and its setters stay
   * callable whatever it holds.
   */
  @JsonProperty("CanEdit")
  private Boolean canEdit = null;

  /**
   * Bound to the JSON key PODExists by the annotation; toString labels it pODExists, the Java
   * field name, not the JSON key.
   */
  @JsonProperty("PODExists")
  private Boolean pODExists = null;

  /**
   * Numeric code kept as an Integer with no range or meaning checked here, so any integer the JSON
   * holds, or null, is stored.
   */
  @JsonProperty("ImportSourceType")
  private Integer importSourceType = null;

  /**
   * Nested leg objects, each built by Jackson from one JSON array element. A missing key leaves
   * null while an empty array gives an empty list, and equals treats those two cases as different.
   */
  @JsonProperty("Legs")
  private List<OrderTransportLegResult> legs = null;

  /**
   * Opaque identifier string. equals and hashCode treat it like any other field, so two results
   * with the same id but any other differing field are not equal.
   */
  @JsonProperty("Id")
  private String id = null;

  @JsonProperty("TransportOrderNumber")
  private String transportOrderNumber = null;

  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;

  /**
   * externalField01 to externalField19 are independent string slots, each tied to its own
   * ExternalFieldNN key; the class stores them verbatim and gives none of them a meaning.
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
   * Read through JsonUtil.MultiDateDeserializer instead of Jackson's default date handling, so the
   * accepted input formats are whatever that deserializer parses. The other four Date fields in
   * this class carry the same annotation.
   */
  @JsonProperty("MeasuringPointStarted")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date measuringPointStarted = null;

  @JsonProperty("MeasuringPointDone")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date measuringPointDone = null;

  @JsonProperty("CustomerReferenceNumber")
  private String customerReferenceNumber = null;

  @JsonProperty("CustomerIdentityPrincipalId")
  private String customerIdentityPrincipalId = null;

  @JsonProperty("CustomerNumber")
  private String customerNumber = null;

  @JsonProperty("OrderInformation")
  private String orderInformation = null;

  @JsonProperty("DeliveryTerms")
  private String deliveryTerms = null;

  @JsonProperty("CashOnDeliveryCurrency")
  private String cashOnDeliveryCurrency = null;

  /**
   * The amount and its currency come from separate keys and are stored independently; nothing
   * checks that a non-null amount has a currency. Double is binary floating point, so a value such
   * as 0.1 is approximated, and equals compares exact values.
   */
  @JsonProperty("CashOnDeliveryAmount")
  private Double cashOnDeliveryAmount = null;

  @JsonProperty("GoodsValueCurrency")
  private String goodsValueCurrency = null;

  /**
   * Same pattern as cash on delivery: a Double amount beside a separate currency string, with no
   * cross-check between them.
   */
  @JsonProperty("GoodsValueAmount")
  private Double goodsValueAmount = null;

  @JsonProperty("CreationDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date creationDate = null;

  @JsonProperty("ModificationDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date modificationDate = null;

  @JsonProperty("CancellationDate")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date cancellationDate = null;

  /**
   * The five order-content lists (stops, lines, packages, loading tools, dangerous goods) hold
   * other model classes, and their equality and hash rest on those classes' own equals and
   * hashCode. List equality is order-sensitive, so the same stops in a different order make two
   * results unequal.
   */
  @JsonProperty("Stops")
  private List<OrderTransportOrderStop> stops = null;

  @JsonProperty("Lines")
  private List<OrderTransportOrderLine> lines = null;

  @JsonProperty("Packages")
  private List<OrderTransportOrderPackage> packages = null;

  @JsonProperty("LoadingTools")
  private List<OrderTransportOrderLoadingTool> loadingTools = null;

  @JsonProperty("DangerousGoodsRecords")
  private List<OrderTransportOrderDangerousGoodsItem> dangerousGoodsRecords = null;

  /**
   * Last field in the order that equals, hashCode and toString follow. A new field must be added
   * to all three, or two objects that differ only in it will compare equal.
   */
  @JsonProperty("Facility")
  private String facility = null;


  /**
   * Get externalField14
   **/
  public String getExternalField14() {
    // Returns the stored reference unchanged, null included; no default is substituted.
    return externalField14;
  }

  /**
   * Stores the argument as given, null included, with no length or format check; the other setters
   * in this class behave the same way.
   */
  public void setExternalField14(String externalField14) {
    this.externalField14 = externalField14;
  }


  /**
   * Get externalField15
   **/
  public String getExternalField15() {
    return externalField15;
  }

  public void setExternalField15(String externalField15) {
    this.externalField15 = externalField15;
  }


  /**
   * Get externalField16
   **/
  public String getExternalField16() {
    return externalField16;
  }

  public void setExternalField16(String externalField16) {
    this.externalField16 = externalField16;
  }


  /**
   * Get externalField17
   **/
  public String getExternalField17() {
    return externalField17;
  }

  public void setExternalField17(String externalField17) {
    this.externalField17 = externalField17;
  }


  /**
   * Get externalField18
   **/
  public String getExternalField18() {
    return externalField18;
  }

  public void setExternalField18(String externalField18) {
    this.externalField18 = externalField18;
  }


  /**
   * Get externalField19
   **/
  public String getExternalField19() {
    // externalField19 is the highest-numbered slot; there is no twentieth field.
    return externalField19;
  }

  public void setExternalField19(String externalField19) {
    this.externalField19 = externalField19;
  }


  /**
   * Get facility
   **/
  public String getFacility() {
    return facility;
  }

  public void setFacility(String facility) {
    this.facility = facility;
  }


  /**
   * Get goodsValueAmount
   **/
  public Double getGoodsValueAmount() {
    // Unboxing the result, as in double v = getGoodsValueAmount(), throws NullPointerException
    // when no amount was read or set.
    return goodsValueAmount;
  }

  public void setGoodsValueAmount(Double goodsValueAmount) {
    this.goodsValueAmount = goodsValueAmount;
  }


  /**
   * Get goodsValueCurrency
   **/
  public String getGoodsValueCurrency() {
    return goodsValueCurrency;
  }

  public void setGoodsValueCurrency(String goodsValueCurrency) {
    this.goodsValueCurrency = goodsValueCurrency;
  }


  /**
   * Get id
   **/
  public String getId() {
    // Null when the payload had no Id key and setId was never called.
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }


  /**
   * Get importSourceType
   **/
  public Integer getImportSourceType() {
    return importSourceType;
  }

  public void setImportSourceType(Integer importSourceType) {
    this.importSourceType = importSourceType;
  }


  /**
   * Get isDisposed
   **/
  public Boolean getIsDisposed() {
    return isDisposed;
  }

  public void setIsDisposed(Boolean isDisposed) {
    this.isDisposed = isDisposed;
  }


  /**
   * Get legs
   **/
  public List<OrderTransportLegResult> getLegs() {
    // Returns the live list, not a copy. Adding or removing legs through it changes this object,
    // its equals result and its hashCode.
    return legs;
  }

  /**
   * Keeps the caller's list reference, so later changes the caller makes to that list show up
   * here; passing null clears the legs.
   */
  public void setLegs(List<OrderTransportLegResult> legs) {
    this.legs = legs;
  }


  /**
   * Get lines
   **/
  public List<OrderTransportOrderLine> getLines() {
    // Returns the live list held by this object, as getLegs does, so edits through it change this
    // instance.
    return lines;
  }

  public void setLines(List<OrderTransportOrderLine> lines) {
    this.lines = lines;
  }


  /**
   * Get loadingTools
   **/
  public List<OrderTransportOrderLoadingTool> getLoadingTools() {
    // Live list as well; a null result means the LoadingTools key was missing, while an empty list
    // means it was present but empty.
    return loadingTools;
  }

  public void setLoadingTools(List<OrderTransportOrderLoadingTool> loadingTools) {
    this.loadingTools = loadingTools;
  }


  /**
   * Get manualAddStateAllowed
   **/
  public Boolean getManualAddStateAllowed() {
    return manualAddStateAllowed;
  }

  public void setManualAddStateAllowed(Boolean manualAddStateAllowed) {
    this.manualAddStateAllowed = manualAddStateAllowed;
  }


  /**
   * Get measuringPointDone
   **/
  public Date getMeasuringPointDone() {
    // Returns the stored Date itself. Calling setTime on it changes this object's value and its
    // hash code.
    return measuringPointDone;
  }

  public void setMeasuringPointDone(Date measuringPointDone) {
    this.measuringPointDone = measuringPointDone;
  }


  /**
   * Get measuringPointStarted
   **/
  public Date getMeasuringPointStarted() {
    return measuringPointStarted;
  }

  public void setMeasuringPointStarted(Date measuringPointStarted) {
    this.measuringPointStarted = measuringPointStarted;
  }


  /**
   * Get modificationDate
   **/
  public Date getModificationDate() {
    return modificationDate;
  }

  public void setModificationDate(Date modificationDate) {
    this.modificationDate = modificationDate;
  }


  /**
   * Get orderInformation
   **/
  public String getOrderInformation() {
    return orderInformation;
  }

  public void setOrderInformation(String orderInformation) {
    this.orderInformation = orderInformation;
  }


  /**
   * Get owningIdentityPrincipalId
   **/
  public String getOwningIdentityPrincipalId() {
    return owningIdentityPrincipalId;
  }

  public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
    this.owningIdentityPrincipalId = owningIdentityPrincipalId;
  }


  /**
   * Get pODExists
   **/
  public Boolean getPODExists() {
    return pODExists;
  }

  public void setPODExists(Boolean pODExists) {
    this.pODExists = pODExists;
  }


  /**
   * Get packages
   **/
  public List<OrderTransportOrderPackage> getPackages() {
    // Live list; mutating it while this object is a key in a HashMap or HashSet changes its hash
    // and can make the entry unreachable.
    return packages;
  }

  public void setPackages(List<OrderTransportOrderPackage> packages) {
    this.packages = packages;
  }


  /**
   * Get referenceNumber
   **/
  public String getReferenceNumber() {
    return referenceNumber;
  }

  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }


  /**
   * Get stops
   **/
  public List<OrderTransportOrderStop> getStops() {
    return stops;
  }

  /**
   * Replaces the whole stop list reference; the previous list is no longer held by this object.
   */
  public void setStops(List<OrderTransportOrderStop> stops) {
    this.stops = stops;
  }


  /**
   * Get transportOrderNumber
   **/
  public String getTransportOrderNumber() {
    return transportOrderNumber;
  }

  public void setTransportOrderNumber(String transportOrderNumber) {
    this.transportOrderNumber = transportOrderNumber;
  }


  /**
   * Get canEdit
   **/
  public Boolean getCanEdit() {
    return canEdit;
  }

  public void setCanEdit(Boolean canEdit) {
    this.canEdit = canEdit;
  }


  /**
   * Get cancellationDate
   **/
  public Date getCancellationDate() {
    return cancellationDate;
  }

  public void setCancellationDate(Date cancellationDate) {
    this.cancellationDate = cancellationDate;
  }


  /**
   * Get cashOnDeliveryAmount
   **/
  public Double getCashOnDeliveryAmount() {
    // Null means no amount was read or set. Double.NaN, if stored, counts as equal to another NaN
    // under equals.
    return cashOnDeliveryAmount;
  }

  public void setCashOnDeliveryAmount(Double cashOnDeliveryAmount) {
    this.cashOnDeliveryAmount = cashOnDeliveryAmount;
  }


  /**
   * Get cashOnDeliveryCurrency
   **/
  public String getCashOnDeliveryCurrency() {
    return cashOnDeliveryCurrency;
  }

  public void setCashOnDeliveryCurrency(String cashOnDeliveryCurrency) {
    this.cashOnDeliveryCurrency = cashOnDeliveryCurrency;
  }


  /**
   * Get creationDate
   **/
  public Date getCreationDate() {
    // Same shared mutable Date reference as the other date getters; copy it before changing it if
    // this object must stay unchanged.
    return creationDate;
  }

  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }


  /**
   * Value equality over every field, kept consistent with hashCode so that equal objects hash
   * alike. An instance is usable as a HashMap key only while its fields stay unchanged.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // The same reference returns true at once, before any field is compared.
    if (this == o) {
      return true;
    }
    // getClass comparison instead of instanceof means an instance of a subclass is not equal under
    // this method, which keeps the relation symmetric; null also returns false here.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail because the class check above has passed.
    OrderTransportOrderResult orderTransportOrderResult = (OrderTransportOrderResult) o;
    // Each term is null-safe: a null field matches only a null field; otherwise the field's own
    // equals decides. The terms are joined with &&, so the first mismatch stops the walk. Example:
    // two objects with id "A" and everything else null are equal, but if one has isDisposed FALSE
    // and the other null, that term is false and so is the result. Date equals compares
    // millisecond instants.
    return (this.owningIdentityPrincipalId == null ? orderTransportOrderResult.owningIdentityPrincipalId == null : this.owningIdentityPrincipalId.equals(orderTransportOrderResult.owningIdentityPrincipalId)) &&
        (this.isDisposed == null ? orderTransportOrderResult.isDisposed == null : this.isDisposed.equals(orderTransportOrderResult.isDisposed)) &&
        (this.manualAddStateAllowed == null ? orderTransportOrderResult.manualAddStateAllowed == null : this.manualAddStateAllowed.equals(orderTransportOrderResult.manualAddStateAllowed)) &&
        (this.disposedOnTourId == null ? orderTransportOrderResult.disposedOnTourId == null : this.disposedOnTourId.equals(orderTransportOrderResult.disposedOnTourId)) &&
        (this.disposedOnPrincipalId == null ? orderTransportOrderResult.disposedOnPrincipalId == null : this.disposedOnPrincipalId.equals(orderTransportOrderResult.disposedOnPrincipalId)) &&
        (this.disposedOnPrincipalAccepted == null ? orderTransportOrderResult.disposedOnPrincipalAccepted == null : this.disposedOnPrincipalAccepted.equals(orderTransportOrderResult.disposedOnPrincipalAccepted)) &&
        (this.canEdit == null ? orderTransportOrderResult.canEdit == null : this.canEdit.equals(orderTransportOrderResult.canEdit)) &&
        (this.pODExists == null ? orderTransportOrderResult.pODExists == null : this.pODExists.equals(orderTransportOrderResult.pODExists)) &&
        (this.importSourceType == null ? orderTransportOrderResult.importSourceType == null : this.importSourceType.equals(orderTransportOrderResult.importSourceType)) &&
        (this.legs == null ? orderTransportOrderResult.legs == null : this.legs.equals(orderTransportOrderResult.legs)) &&
        (this.id == null ? orderTransportOrderResult.id == null : this.id.equals(orderTransportOrderResult.id)) &&
        (this.transportOrderNumber == null ? orderTransportOrderResult.transportOrderNumber == null : this.transportOrderNumber.equals(orderTransportOrderResult.transportOrderNumber)) &&
        (this.referenceNumber == null ? orderTransportOrderResult.referenceNumber == null : this.referenceNumber.equals(orderTransportOrderResult.referenceNumber)) &&
        (this.externalField01 == null ? orderTransportOrderResult.externalField01 == null : this.externalField01.equals(orderTransportOrderResult.externalField01)) &&
        (this.externalField02 == null ? orderTransportOrderResult.externalField02 == null : this.externalField02.equals(orderTransportOrderResult.externalField02)) &&
        (this.externalField03 == null ? orderTransportOrderResult.externalField03 == null : this.externalField03.equals(orderTransportOrderResult.externalField03)) &&
        (this.externalField04 == null ? orderTransportOrderResult.externalField04 == null : this.externalField04.equals(orderTransportOrderResult.externalField04)) &&
        (this.externalField05 == null ? orderTransportOrderResult.externalField05 == null : this.externalField05.equals(orderTransportOrderResult.externalField05)) &&
        (this.externalField06 == null ? orderTransportOrderResult.externalField06 == null : this.externalField06.equals(orderTransportOrderResult.externalField06)) &&
        (this.externalField07 == null ? orderTransportOrderResult.externalField07 == null : this.externalField07.equals(orderTransportOrderResult.externalField07)) &&
        (this.externalField08 == null ? orderTransportOrderResult.externalField08 == null : this.externalField08.equals(orderTransportOrderResult.externalField08)) &&
        (this.externalField09 == null ? orderTransportOrderResult.externalField09 == null : this.externalField09.equals(orderTransportOrderResult.externalField09)) &&
        (this.externalField10 == null ? orderTransportOrderResult.externalField10 == null : this.externalField10.equals(orderTransportOrderResult.externalField10)) &&
        (this.externalField11 == null ? orderTransportOrderResult.externalField11 == null : this.externalField11.equals(orderTransportOrderResult.externalField11)) &&
        (this.externalField12 == null ? orderTransportOrderResult.externalField12 == null : this.externalField12.equals(orderTransportOrderResult.externalField12)) &&
        (this.externalField13 == null ? orderTransportOrderResult.externalField13 == null : this.externalField13.equals(orderTransportOrderResult.externalField13)) &&
        (this.externalField14 == null ? orderTransportOrderResult.externalField14 == null : this.externalField14.equals(orderTransportOrderResult.externalField14)) &&
        (this.externalField15 == null ? orderTransportOrderResult.externalField15 == null : this.externalField15.equals(orderTransportOrderResult.externalField15)) &&
        (this.externalField16 == null ? orderTransportOrderResult.externalField16 == null : this.externalField16.equals(orderTransportOrderResult.externalField16)) &&
        (this.externalField17 == null ? orderTransportOrderResult.externalField17 == null : this.externalField17.equals(orderTransportOrderResult.externalField17)) &&
        (this.externalField18 == null ? orderTransportOrderResult.externalField18 == null : this.externalField18.equals(orderTransportOrderResult.externalField18)) &&
        (this.externalField19 == null ? orderTransportOrderResult.externalField19 == null : this.externalField19.equals(orderTransportOrderResult.externalField19)) &&
        (this.measuringPointStarted == null ? orderTransportOrderResult.measuringPointStarted == null : this.measuringPointStarted.equals(orderTransportOrderResult.measuringPointStarted)) &&
        (this.measuringPointDone == null ? orderTransportOrderResult.measuringPointDone == null : this.measuringPointDone.equals(orderTransportOrderResult.measuringPointDone)) &&
        (this.customerReferenceNumber == null ? orderTransportOrderResult.customerReferenceNumber == null : this.customerReferenceNumber.equals(orderTransportOrderResult.customerReferenceNumber)) &&
        (this.customerIdentityPrincipalId == null ? orderTransportOrderResult.customerIdentityPrincipalId == null : this.customerIdentityPrincipalId.equals(orderTransportOrderResult.customerIdentityPrincipalId)) &&
        (this.customerNumber == null ? orderTransportOrderResult.customerNumber == null : this.customerNumber.equals(orderTransportOrderResult.customerNumber)) &&
        (this.orderInformation == null ? orderTransportOrderResult.orderInformation == null : this.orderInformation.equals(orderTransportOrderResult.orderInformation)) &&
        (this.deliveryTerms == null ? orderTransportOrderResult.deliveryTerms == null : this.deliveryTerms.equals(orderTransportOrderResult.deliveryTerms)) &&
        (this.cashOnDeliveryCurrency == null ? orderTransportOrderResult.cashOnDeliveryCurrency == null : this.cashOnDeliveryCurrency.equals(orderTransportOrderResult.cashOnDeliveryCurrency)) &&
        (this.cashOnDeliveryAmount == null ? orderTransportOrderResult.cashOnDeliveryAmount == null : this.cashOnDeliveryAmount.equals(orderTransportOrderResult.cashOnDeliveryAmount)) &&
        (this.goodsValueCurrency == null ? orderTransportOrderResult.goodsValueCurrency == null : this.goodsValueCurrency.equals(orderTransportOrderResult.goodsValueCurrency)) &&
        (this.goodsValueAmount == null ? orderTransportOrderResult.goodsValueAmount == null : this.goodsValueAmount.equals(orderTransportOrderResult.goodsValueAmount)) &&
        (this.creationDate == null ? orderTransportOrderResult.creationDate == null : this.creationDate.equals(orderTransportOrderResult.creationDate)) &&
        (this.modificationDate == null ? orderTransportOrderResult.modificationDate == null : this.modificationDate.equals(orderTransportOrderResult.modificationDate)) &&
        (this.cancellationDate == null ? orderTransportOrderResult.cancellationDate == null : this.cancellationDate.equals(orderTransportOrderResult.cancellationDate)) &&
        (this.stops == null ? orderTransportOrderResult.stops == null : this.stops.equals(orderTransportOrderResult.stops)) &&
        (this.lines == null ? orderTransportOrderResult.lines == null : this.lines.equals(orderTransportOrderResult.lines)) &&
        (this.packages == null ? orderTransportOrderResult.packages == null : this.packages.equals(orderTransportOrderResult.packages)) &&
        (this.loadingTools == null ? orderTransportOrderResult.loadingTools == null : this.loadingTools.equals(orderTransportOrderResult.loadingTools)) &&
        (this.dangerousGoodsRecords == null ? orderTransportOrderResult.dangerousGoodsRecords == null : this.dangerousGoodsRecords.equals(orderTransportOrderResult.dangerousGoodsRecords)) &&
        (this.facility == null ? orderTransportOrderResult.facility == null : this.facility.equals(orderTransportOrderResult.facility));
  }


  /**
   * Get customerIdentityPrincipalId
   **/
  public String getCustomerIdentityPrincipalId() {
    // Plain string with no link checked against owningIdentityPrincipalId or any other identifier
    // field.
    return customerIdentityPrincipalId;
  }

  public void setCustomerIdentityPrincipalId(String customerIdentityPrincipalId) {
    this.customerIdentityPrincipalId = customerIdentityPrincipalId;
  }


  /**
   * Get customerNumber
   **/
  public String getCustomerNumber() {
    return customerNumber;
  }

  public void setCustomerNumber(String customerNumber) {
    this.customerNumber = customerNumber;
  }


  /**
   * Get customerReferenceNumber
   **/
  public String getCustomerReferenceNumber() {
    // Stored separately from referenceNumber; the two are compared and hashed as distinct fields.
    return customerReferenceNumber;
  }

  public void setCustomerReferenceNumber(String customerReferenceNumber) {
    this.customerReferenceNumber = customerReferenceNumber;
  }


  /**
   * Folds every field into one int with the 31-multiplier scheme, in the same order that equals
   * compares them, so objects equal under equals get the same hash.
   */
  @Override
  public int hashCode() {
    // With seed 17, an all-null object hashes to 17 times 31 to the 52nd power, wrapped to 32
    // bits. That product is odd, so the result is non-zero.
    int hashCode = 17;
    // Each step multiplies the running value by 31 and adds the field's hash, or 0 for null, and
    // int overflow wraps silently. Trace with only isDisposed set to Boolean.TRUE: the first step
    // gives 17*31+0 = 527, and the second gives 527*31+1231 = 17568, since Boolean.TRUE hashes to
    // 1231.
    hashCode = hashCode * 31 + (owningIdentityPrincipalId == null ? 0: owningIdentityPrincipalId.hashCode());
    hashCode = hashCode * 31 + (isDisposed == null ? 0: isDisposed.hashCode());
    hashCode = hashCode * 31 + (manualAddStateAllowed == null ? 0: manualAddStateAllowed.hashCode());
    hashCode = hashCode * 31 + (disposedOnTourId == null ? 0: disposedOnTourId.hashCode());
    hashCode = hashCode * 31 + (disposedOnPrincipalId == null ? 0: disposedOnPrincipalId.hashCode());
    hashCode = hashCode * 31 + (disposedOnPrincipalAccepted == null ? 0: disposedOnPrincipalAccepted.hashCode());
    hashCode = hashCode * 31 + (canEdit == null ? 0: canEdit.hashCode());
    hashCode = hashCode * 31 + (pODExists == null ? 0: pODExists.hashCode());
    // An Integer's hash is its value, so an importSourceType of 3 adds exactly 3 at this step.
    hashCode = hashCode * 31 + (importSourceType == null ? 0: importSourceType.hashCode());
    // A list's hash combines its element hashes in order, so reordering legs changes the result,
    // just as it changes equals.
    hashCode = hashCode * 31 + (legs == null ? 0: legs.hashCode());
    hashCode = hashCode * 31 + (id == null ? 0: id.hashCode());
    hashCode = hashCode * 31 + (transportOrderNumber == null ? 0: transportOrderNumber.hashCode());
    hashCode = hashCode * 31 + (referenceNumber == null ? 0: referenceNumber.hashCode());
    hashCode = hashCode * 31 + (externalField01 == null ? 0: externalField01.hashCode());
    hashCode = hashCode * 31 + (externalField02 == null ? 0: externalField02.hashCode());
    hashCode = hashCode * 31 + (externalField03 == null ? 0: externalField03.hashCode());
    hashCode = hashCode * 31 + (externalField04 == null ? 0: externalField04.hashCode());
    hashCode = hashCode * 31 + (externalField05 == null ? 0: externalField05.hashCode());
    hashCode = hashCode * 31 + (externalField06 == null ? 0: externalField06.hashCode());
    hashCode = hashCode * 31 + (externalField07 == null ? 0: externalField07.hashCode());
    hashCode = hashCode * 31 + (externalField08 == null ? 0: externalField08.hashCode());
    hashCode = hashCode * 31 + (externalField09 == null ? 0: externalField09.hashCode());
    hashCode = hashCode * 31 + (externalField10 == null ? 0: externalField10.hashCode());
    hashCode = hashCode * 31 + (externalField11 == null ? 0: externalField11.hashCode());
    hashCode = hashCode * 31 + (externalField12 == null ? 0: externalField12.hashCode());
    hashCode = hashCode * 31 + (externalField13 == null ? 0: externalField13.hashCode());
    hashCode = hashCode * 31 + (externalField14 == null ? 0: externalField14.hashCode());
    hashCode = hashCode * 31 + (externalField15 == null ? 0: externalField15.hashCode());
    hashCode = hashCode * 31 + (externalField16 == null ? 0: externalField16.hashCode());
    hashCode = hashCode * 31 + (externalField17 == null ? 0: externalField17.hashCode());
    hashCode = hashCode * 31 + (externalField18 == null ? 0: externalField18.hashCode());
    hashCode = hashCode * 31 + (externalField19 == null ? 0: externalField19.hashCode());
    // A Date's hash derives from its millisecond time, so two Date objects for the same instant
    // hash alike.
    hashCode = hashCode * 31 + (measuringPointStarted == null ? 0: measuringPointStarted.hashCode());
    hashCode = hashCode * 31 + (measuringPointDone == null ? 0: measuringPointDone.hashCode());
    hashCode = hashCode * 31 + (customerReferenceNumber == null ? 0: customerReferenceNumber.hashCode());
    hashCode = hashCode * 31 + (customerIdentityPrincipalId == null ? 0: customerIdentityPrincipalId.hashCode());
    hashCode = hashCode * 31 + (customerNumber == null ? 0: customerNumber.hashCode());
    hashCode = hashCode * 31 + (orderInformation == null ? 0: orderInformation.hashCode());
    hashCode = hashCode * 31 + (deliveryTerms == null ? 0: deliveryTerms.hashCode());
    hashCode = hashCode * 31 + (cashOnDeliveryCurrency == null ? 0: cashOnDeliveryCurrency.hashCode());
    // A Double's hash comes from its bit pattern, consistent with Double.equals, so 0.0 and -0.0
    // hash differently and are also unequal.
    hashCode = hashCode * 31 + (cashOnDeliveryAmount == null ? 0: cashOnDeliveryAmount.hashCode());
    hashCode = hashCode * 31 + (goodsValueCurrency == null ? 0: goodsValueCurrency.hashCode());
    hashCode = hashCode * 31 + (goodsValueAmount == null ? 0: goodsValueAmount.hashCode());
    hashCode = hashCode * 31 + (creationDate == null ? 0: creationDate.hashCode());
    hashCode = hashCode * 31 + (modificationDate == null ? 0: modificationDate.hashCode());
    hashCode = hashCode * 31 + (cancellationDate == null ? 0: cancellationDate.hashCode());
    hashCode = hashCode * 31 + (stops == null ? 0: stops.hashCode());
    hashCode = hashCode * 31 + (lines == null ? 0: lines.hashCode());
    hashCode = hashCode * 31 + (packages == null ? 0: packages.hashCode());
    hashCode = hashCode * 31 + (loadingTools == null ? 0: loadingTools.hashCode());
    hashCode = hashCode * 31 + (dangerousGoodsRecords == null ? 0: dangerousGoodsRecords.hashCode());
    // Facility is folded in last, so an object whose only non-null field is facility hashes to 17
    // times 31 to the 52nd power plus facility.hashCode(), wrapped to 32 bits.
    hashCode = hashCode * 31 + (facility == null ? 0: facility.hashCode());
    // After wrapping, the value can be negative; callers that use it as an index must take it
    // modulo a size themselves.
    return hashCode;
  }


  /**
   * Get dangerousGoodsRecords
   **/
  public List<OrderTransportOrderDangerousGoodsItem> getDangerousGoodsRecords() {
    // Live list of dangerous goods items, null when the key was absent.
    return dangerousGoodsRecords;
  }

  public void setDangerousGoodsRecords(List<OrderTransportOrderDangerousGoodsItem> dangerousGoodsRecords) {
    this.dangerousGoodsRecords = dangerousGoodsRecords;
  }


  /**
   * Get deliveryTerms
   **/
  public String getDeliveryTerms() {
    return deliveryTerms;
  }

  public void setDeliveryTerms(String deliveryTerms) {
    this.deliveryTerms = deliveryTerms;
  }


  /**
   * Get disposedOnPrincipalAccepted
   **/
  public Boolean getDisposedOnPrincipalAccepted() {
    // Three-state Boolean like the other flags; a null check is needed before unboxing.
    return disposedOnPrincipalAccepted;
  }

  public void setDisposedOnPrincipalAccepted(Boolean disposedOnPrincipalAccepted) {
    this.disposedOnPrincipalAccepted = disposedOnPrincipalAccepted;
  }


  /**
   * Get disposedOnPrincipalId
   **/
  public String getDisposedOnPrincipalId() {
    return disposedOnPrincipalId;
  }

  public void setDisposedOnPrincipalId(String disposedOnPrincipalId) {
    this.disposedOnPrincipalId = disposedOnPrincipalId;
  }


  /**
   * Get disposedOnTourId
   **/
  public String getDisposedOnTourId() {
    return disposedOnTourId;
  }

  public void setDisposedOnTourId(String disposedOnTourId) {
    this.disposedOnTourId = disposedOnTourId;
  }


  /**
   * Get externalField01
   **/
  public String getExternalField01() {
    // First of the nineteen ExternalFieldNN slots; the getter returns the stored string or null.
    return externalField01;
  }

  public void setExternalField01(String externalField01) {
    this.externalField01 = externalField01;
  }


  /**
   * Get externalField02
   **/
  public String getExternalField02() {
    return externalField02;
  }

  public void setExternalField02(String externalField02) {
    this.externalField02 = externalField02;
  }


  /**
   * Get externalField03
   **/
  public String getExternalField03() {
    return externalField03;
  }

  public void setExternalField03(String externalField03) {
    this.externalField03 = externalField03;
  }


  /**
   * Get externalField04
   **/
  public String getExternalField04() {
    return externalField04;
  }

  public void setExternalField04(String externalField04) {
    this.externalField04 = externalField04;
  }


  /**
   * Get externalField05
   **/
  public String getExternalField05() {
    return externalField05;
  }

  public void setExternalField05(String externalField05) {
    this.externalField05 = externalField05;
  }


  /**
   * Get externalField06
   **/
  public String getExternalField06() {
    return externalField06;
  }

  public void setExternalField06(String externalField06) {
    this.externalField06 = externalField06;
  }


  /**
   * Get externalField07
   **/
  public String getExternalField07() {
    return externalField07;
  }

  public void setExternalField07(String externalField07) {
    this.externalField07 = externalField07;
  }


  /**
   * Builds a multi-line dump with one "name: value" line per field, using the Java field names
   * instead of the JSON keys.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // The class name is a string literal, so a subclass instance still prints
    // OrderTransportOrderResult in the header.
    sb.append("class OrderTransportOrderResult {\n");

    // StringBuilder.append(Object) writes null for a null field, so an unset value prints as "
    // owningIdentityPrincipalId: null".
    sb.append("  owningIdentityPrincipalId: ").append(owningIdentityPrincipalId).append("\n");
    sb.append("  isDisposed: ").append(isDisposed).append("\n");
    sb.append("  manualAddStateAllowed: ").append(manualAddStateAllowed).append("\n");
    sb.append("  disposedOnTourId: ").append(disposedOnTourId).append("\n");
    sb.append("  disposedOnPrincipalId: ").append(disposedOnPrincipalId).append("\n");
    sb.append("  disposedOnPrincipalAccepted: ").append(disposedOnPrincipalAccepted).append("\n");
    sb.append("  canEdit: ").append(canEdit).append("\n");
    sb.append("  pODExists: ").append(pODExists).append("\n");
    sb.append("  importSourceType: ").append(importSourceType).append("\n");
    // Lists print through their own toString, which calls each element's toString; an empty list
    // prints as [].
    sb.append("  legs: ").append(legs).append("\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  transportOrderNumber: ").append(transportOrderNumber).append("\n");
    sb.append("  referenceNumber: ").append(referenceNumber).append("\n");
    sb.append("  externalField01: ").append(externalField01).append("\n");
    sb.append("  externalField02: ").append(externalField02).append("\n");
    sb.append("  externalField03: ").append(externalField03).append("\n");
    sb.append("  externalField04: ").append(externalField04).append("\n");
    sb.append("  externalField05: ").append(externalField05).append("\n");
    sb.append("  externalField06: ").append(externalField06).append("\n");
    sb.append("  externalField07: ").append(externalField07).append("\n");
    sb.append("  externalField08: ").append(externalField08).append("\n");
    sb.append("  externalField09: ").append(externalField09).append("\n");
    sb.append("  externalField10: ").append(externalField10).append("\n");
    sb.append("  externalField11: ").append(externalField11).append("\n");
    sb.append("  externalField12: ").append(externalField12).append("\n");
    sb.append("  externalField13: ").append(externalField13).append("\n");
    sb.append("  externalField14: ").append(externalField14).append("\n");
    sb.append("  externalField15: ").append(externalField15).append("\n");
    sb.append("  externalField16: ").append(externalField16).append("\n");
    sb.append("  externalField17: ").append(externalField17).append("\n");
    sb.append("  externalField18: ").append(externalField18).append("\n");
    sb.append("  externalField19: ").append(externalField19).append("\n");
    // Dates print through Date.toString, which renders in the JVM default time zone, so the same
    // instant reads differently on machines with different zone settings.
    sb.append("  measuringPointStarted: ").append(measuringPointStarted).append("\n");
    sb.append("  measuringPointDone: ").append(measuringPointDone).append("\n");
    sb.append("  customerReferenceNumber: ").append(customerReferenceNumber).append("\n");
    sb.append("  customerIdentityPrincipalId: ").append(customerIdentityPrincipalId).append("\n");
    sb.append("  customerNumber: ").append(customerNumber).append("\n");
    sb.append("  orderInformation: ").append(orderInformation).append("\n");
    sb.append("  deliveryTerms: ").append(deliveryTerms).append("\n");
    sb.append("  cashOnDeliveryCurrency: ").append(cashOnDeliveryCurrency).append("\n");
    // Doubles print in Java's default form, for example 12.5, or 1.0E7 for ten million.
    sb.append("  cashOnDeliveryAmount: ").append(cashOnDeliveryAmount).append("\n");
    sb.append("  goodsValueCurrency: ").append(goodsValueCurrency).append("\n");
    sb.append("  goodsValueAmount: ").append(goodsValueAmount).append("\n");
    sb.append("  creationDate: ").append(creationDate).append("\n");
    sb.append("  modificationDate: ").append(modificationDate).append("\n");
    sb.append("  cancellationDate: ").append(cancellationDate).append("\n");
    sb.append("  stops: ").append(stops).append("\n");
    sb.append("  lines: ").append(lines).append("\n");
    sb.append("  packages: ").append(packages).append("\n");
    sb.append("  loadingTools: ").append(loadingTools).append("\n");
    sb.append("  dangerousGoodsRecords: ").append(dangerousGoodsRecords).append("\n");
    sb.append("  facility: ").append(facility).append("\n");
    // The closing brace line ends with a newline, so dumps joined one after another stay on
    // separate lines.
    sb.append("}\n");
    return sb.toString();
  }


  /**
   * Get externalField08
   **/
  public String getExternalField08() {
    // externalField08 is returned as stored; it takes part in equals, hashCode and toString like
    // the other slots.
    return externalField08;
  }

  public void setExternalField08(String externalField08) {
    this.externalField08 = externalField08;
  }


  /**
   * Get externalField09
   **/
  public String getExternalField09() {
    return externalField09;
  }

  public void setExternalField09(String externalField09) {
    this.externalField09 = externalField09;
  }


  /**
   * Get externalField10
   **/
  public String getExternalField10() {
    return externalField10;
  }

  public void setExternalField10(String externalField10) {
    this.externalField10 = externalField10;
  }


  /**
   * Get externalField11
   **/
  public String getExternalField11() {
    return externalField11;
  }

  public void setExternalField11(String externalField11) {
    this.externalField11 = externalField11;
  }


  /**
   * Get externalField12
   **/
  public String getExternalField12() {
    return externalField12;
  }

  public void setExternalField12(String externalField12) {
    this.externalField12 = externalField12;
  }


  /**
   * Get externalField13
   **/
  public String getExternalField13() {
    return externalField13;
  }

  public void setExternalField13(String externalField13) {
    // Plain assignment like every setter here; no other field changes when externalField13 is set.
    this.externalField13 = externalField13;
  }


}
