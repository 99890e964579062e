/*
 * Holds a transport order's data for create or update calls as a plain mutable bean that Jackson
 * reads from and writes to JSON. Each private field is bound to a capitalized JSON property name
 * through @JsonProperty. The public getters and setters only read or replace that field, with no
 * validation or copying. Date fields are read through JsonUtil.MultiDateDeserializer, and nested
 * stops, lines, packages, loading tools and dangerous goods records are held as lists of their own
 * model types. equals, hashCode and toString all walk the same 43 fields in the same order, so two
 * instances whose fields are equal one by one compare equal and hash alike.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Unknown JSON properties are skipped during deserialization instead of raising an error, so a
 * payload with extra keys still maps onto the fields declared here. Those extra keys are dropped
 * and do not come back when the object is written out again. No constructor is declared, so
 * Jackson builds instances through the implicit no-argument constructor and then fills in the
 * values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTransportOrderCreateUpdate {
  
  /**
   * Every field starts as null, so a new instance holds no values, and a property missing from
   * incoming JSON leaves its field null instead of failing. The JSON key, here Id, comes from the
   * annotation and not from the Java field name. Renaming the field therefore leaves the wire
   * format alone, but changing the annotation string changes it.
   */
  @JsonProperty("Id")
  private String id = null;

  @JsonProperty("TransportOrderNumber")
  private String transportOrderNumber = null;

  @JsonProperty("ReferenceNumber")
  private String referenceNumber = null;

  /**
   * The nineteen ExternalField properties, 01 through 19, are independent strings with no link
   * between them in this class. Each one has its own field, getter, setter and a slot in equals,
   * hashCode and toString, so adding or removing one means touching all of those places.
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

  @JsonProperty("MeasuringPointStarted")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date measuringPointStarted = null;

  @JsonProperty("MeasuringPointDone")
  @JsonDeserialize(using = JsonUtil.MultiDateDeserializer.class)
  private Date measuringPointDone = null;

  /**
   * The three customer identifiers sit side by side with no rule in this class about which must be
   * present or that they agree with one another.
   */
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
   * Held as a boxed Double so that an absent amount stays null and stays distinct from 0.0.
   * Unboxing the getter's result into a primitive double throws NullPointerException when no
   * amount was set. Currency and amount are separate fields, and nothing here checks that they are
   * set together.
   */
  @JsonProperty("CashOnDeliveryAmount")
  private Double cashOnDeliveryAmount = null;

  @JsonProperty("GoodsValueCurrency")
  private String goodsValueCurrency = null;

  @JsonProperty("GoodsValueAmount")
  private Double goodsValueAmount = null;

  /**
   * CreationDate, ModificationDate and CancellationDate are ordinary settable fields here: nothing
   * in this class fills them in or checks their order, so any value from JSON or from a setter is
   * kept as given.
   */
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
   * A null list means the Stops property was absent or explicitly null, while an empty list means
   * it was present with no entries. equals treats the two states as different, because
   * Objects.equals(null, emptyList) is false.
   */
  @JsonProperty("Stops")
  private List<OrderTransportOrderStop> stops = null;

  @JsonProperty("Lines")
  private List<OrderTransportOrderLine> lines = null;

  @JsonProperty("Packages")
  private List<OrderTransportOrderPackage> packages = null;

  @JsonProperty("LoadingTools")
  private List<OrderTransportOrderLoadingTool> loadingTools = null;

  /**
   * The null-versus-empty and shared-reference rules described for stops apply equally to this
   * list and the other list fields.
   */
  @JsonProperty("DangerousGoodsRecords")
  private List<OrderTransportOrderDangerousGoodsItem> dangerousGoodsRecords = null;

  @JsonProperty("Facility")
  private String facility = null;

  /**
   * Boxed Integer, so null marks an unset import source rather than 0. The meaning of particular
   * numeric values is not defined in this class.
   */
  @JsonProperty("ImportSourceType")
  private Integer importSourceType = null;

  /**
   * Get id
   *
   * @return id
   */
  public String getId() {
    // Getters return the field exactly as stored, with no copy and no default for null. Callers
    // must handle a null result for any property that was never set or was missing from the JSON.
    return id;
  }

  /**
   * Setters overwrite the field unconditionally, null included, so passing null clears the value.
   * Nothing here validates format, length or range.
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * Get transportOrderNumber
   *
   * @return transportOrderNumber
   */
  public String getTransportOrderNumber() {
    return transportOrderNumber;
  }

  public void setTransportOrderNumber(String transportOrderNumber) {
    this.transportOrderNumber = transportOrderNumber;
  }

  /**
   * Get referenceNumber
   *
   * @return referenceNumber
   */
  public String getReferenceNumber() {
    return referenceNumber;
  }

  public void setReferenceNumber(String referenceNumber) {
    this.referenceNumber = referenceNumber;
  }

  /**
   * Get externalField01
   *
   * @return externalField01
   */
  public String getExternalField01() {
    return externalField01;
  }

  public void setExternalField01(String externalField01) {
    this.externalField01 = externalField01;
  }

  /**
   * Get externalField02
   *
   * @return externalField02
   */
  public String getExternalField02() {
    return externalField02;
  }

  public void setExternalField02(String externalField02) {
    this.externalField02 = externalField02;
  }

  /**
   * Get externalField03
   *
   * @return externalField03
   */
  public String getExternalField03() {
    return externalField03;
  }

  public void setExternalField03(String externalField03) {
    this.externalField03 = externalField03;
  }

  /**
   * Get externalField04
   *
   * @return externalField04
   */
  public String getExternalField04() {
    return externalField04;
  }

  public void setExternalField04(String externalField04) {
    this.externalField04 = externalField04;
  }

  /**
   * Get externalField05
   *
   * @return externalField05
   */
  public String getExternalField05() {
    return externalField05;
  }

  public void setExternalField05(String externalField05) {
    this.externalField05 = externalField05;
  }

  /**
   * Get externalField06
   *
   * @return externalField06
   */
  public String getExternalField06() {
    return externalField06;
  }

  public void setExternalField06(String externalField06) {
    this.externalField06 = externalField06;
  }

  /**
   * Get externalField07
   *
   * @return externalField07
   */
  public String getExternalField07() {
    return externalField07;
  }

  public void setExternalField07(String externalField07) {
    this.externalField07 = externalField07;
  }

  /**
   * Get externalField08
   *
   * @return externalField08
   */
  public String getExternalField08() {
    return externalField08;
  }

  public void setExternalField08(String externalField08) {
    this.externalField08 = externalField08;
  }

  /**
   * Get externalField09
   *
   * @return externalField09
   */
  public String getExternalField09() {
    return externalField09;
  }

  public void setExternalField09(String externalField09) {
    this.externalField09 = externalField09;
  }

  /**
   * Get externalField10
   *
   * @return externalField10
   */
  public String getExternalField10() {
    return externalField10;
  }

  public void setExternalField10(String externalField10) {
    this.externalField10 = externalField10;
  }

  /**
   * Get externalField11
   *
   * @return externalField11
   */
  public String getExternalField11() {
    return externalField11;
  }

  public void setExternalField11(String externalField11) {
    this.externalField11 = externalField11;
  }

  /**
   * Get externalField12
   *
   * @return externalField12
   */
  public String getExternalField12() {
    return externalField12;
  }

  public void setExternalField12(String externalField12) {
    this.externalField12 = externalField12;
  }

  /**
   * Get externalField13
   *
   * @return externalField13
   */
  public String getExternalField13() {
    return externalField13;
  }

  public void setExternalField13(String externalField13) {
    this.externalField13 = externalField13;
  }

  /**
   * Get externalField14
   *
   * @return externalField14
   */
  public String getExternalField14() {
    return externalField14;
  }

  public void setExternalField14(String externalField14) {
    this.externalField14 = externalField14;
  }

  /**
   * Get externalField15
   *
   * @return externalField15
   */
  public String getExternalField15() {
    return externalField15;
  }

  public void setExternalField15(String externalField15) {
    this.externalField15 = externalField15;
  }

  /**
   * Get externalField16
   *
   * @return externalField16
   */
  public String getExternalField16() {
    return externalField16;
  }

  public void setExternalField16(String externalField16) {
    this.externalField16 = externalField16;
  }

  /**
   * Get externalField17
   *
   * @return externalField17
   */
  public String getExternalField17() {
    return externalField17;
  }

  public void setExternalField17(String externalField17) {
    this.externalField17 = externalField17;
  }

  /**
   * Get externalField18
   *
   * @return externalField18
   */
  public String getExternalField18() {
    return externalField18;
  }

  public void setExternalField18(String externalField18) {
    this.externalField18 = externalField18;
  }

  /**
   * Get externalField19
   *
   * @return externalField19
   */
  public String getExternalField19() {
    return externalField19;
  }

  public void setExternalField19(String externalField19) {
    this.externalField19 = externalField19;
  }

  /**
   * Get measuringPointStarted
   *
   * @return measuringPointStarted
   */
  public Date getMeasuringPointStarted() {
    // Date is mutable and the same instance is returned. Changing it through this reference, for
    // example with setTime, changes this object's state and its hashCode.
    return measuringPointStarted;
  }

  /**
   * The passed Date is stored by reference, so later changes the caller makes to that Date object
   * also show through this bean.
   */
  public void setMeasuringPointStarted(Date measuringPointStarted) {
    this.measuringPointStarted = measuringPointStarted;
  }

  /**
   * Get measuringPointDone
   *
   * @return measuringPointDone
   */
  public Date getMeasuringPointDone() {
    return measuringPointDone;

  }

  public void setMeasuringPointDone(Date measuringPointDone) {
    this.measuringPointDone = measuringPointDone;
  }

  /**
   * Get customerReferenceNumber
   *
   * @return customerReferenceNumber
   */
  public String getCustomerReferenceNumber() {
    return customerReferenceNumber;

  }

  public void setCustomerReferenceNumber(String customerReferenceNumber) {
    this.customerReferenceNumber = customerReferenceNumber;
  }

  /**
   * Get customerIdentityPrincipalId
   *
   * @return customerIdentityPrincipalId
   */
  public String getCustomerIdentityPrincipalId() {
    return customerIdentityPrincipalId;

  }

  public void setCustomerIdentityPrincipalId(String customerIdentityPrincipalId) {
    this.customerIdentityPrincipalId = customerIdentityPrincipalId;
  }

  /**
   * Get customerNumber
   *
   * @return customerNumber
   */
  public String getCustomerNumber() {
    return customerNumber;

  }

  public void setCustomerNumber(String customerNumber) {
    this.customerNumber = customerNumber;
  }

  /**
   * Get orderInformation
   *
   * @return orderInformation
   */
  public String getOrderInformation() {
    return orderInformation;

  }

  public void setOrderInformation(String orderInformation) {
    this.orderInformation = orderInformation;
  }

  /**
   * Get deliveryTerms
   *
   * @return deliveryTerms
   */
  public String getDeliveryTerms() {
    return deliveryTerms;

  }

  public void setDeliveryTerms(String deliveryTerms) {
    this.deliveryTerms = deliveryTerms;
  }

  /**
   * Get cashOnDeliveryCurrency
   *
   * @return cashOnDeliveryCurrency
   */
  public String getCashOnDeliveryCurrency() {
    return cashOnDeliveryCurrency;

  }

  public void setCashOnDeliveryCurrency(String cashOnDeliveryCurrency) {
    this.cashOnDeliveryCurrency = cashOnDeliveryCurrency;
  }

  /**
   * Get cashOnDeliveryAmount
   *
   * @return cashOnDeliveryAmount
   */
  public Double getCashOnDeliveryAmount() {
    return cashOnDeliveryAmount;

  }

  public void setCashOnDeliveryAmount(Double cashOnDeliveryAmount) {
    this.cashOnDeliveryAmount = cashOnDeliveryAmount;
  }

  /**
   * Get goodsValueCurrency
   *
   * @return goodsValueCurrency
   */
  public String getGoodsValueCurrency() {
    return goodsValueCurrency;

  }

  public void setGoodsValueCurrency(String goodsValueCurrency) {
    this.goodsValueCurrency = goodsValueCurrency;
  }

  /**
   * Get goodsValueAmount
   *
   * @return goodsValueAmount
   */
  public Double getGoodsValueAmount() {
    return goodsValueAmount;

  }

  public void setGoodsValueAmount(Double goodsValueAmount) {
    this.goodsValueAmount = goodsValueAmount;
  }

  /**
   * Get creationDate
   *
   * @return creationDate
   */
  public Date getCreationDate() {
    return creationDate;

  }

  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }

  /**
   * Get modificationDate
   *
   * @return modificationDate
   */
  public Date getModificationDate() {
    return modificationDate;

  }

  public void setModificationDate(Date modificationDate) {
    this.modificationDate = modificationDate;
  }

  /**
   * Get cancellationDate
   *
   * @return cancellationDate
   */
  public Date getCancellationDate() {
    return cancellationDate;

  }

  public void setCancellationDate(Date cancellationDate) {
    this.cancellationDate = cancellationDate;
  }

  /**
   * Get stops
   *
   * @return stops
   */
  public List<OrderTransportOrderStop> getStops() {
    // Returns the stored list itself, so adding or removing stops through the result edits this
    // order directly. When the list is null, the caller has to create one and pass it to setStops
    // before adding entries.
    return stops;

  }

  /**
   * Keeps the caller's list object without copying it, so the caller and this bean share one list.
   * An unmodifiable list passed here is still unmodifiable when read back through getStops.
   */
  public void setStops(List<OrderTransportOrderStop> stops) {
    this.stops = stops;
  }

  /**
   * Get lines
   *
   * @return lines
   */
  public List<OrderTransportOrderLine> getLines() {
    return lines;

  }

  public void setLines(List<OrderTransportOrderLine> lines) {
    this.lines = lines;
  }

  /**
   * Get packages
   *
   * @return packages
   */
  public List<OrderTransportOrderPackage> getPackages() {
    return packages;

  }

  public void setPackages(List<OrderTransportOrderPackage> packages) {
    this.packages = packages;
  }

  /**
   * Get loadingTools
   *
   * @return loadingTools
   */
  public List<OrderTransportOrderLoadingTool> getLoadingTools() {
    return loadingTools;

  }

  public void setLoadingTools(List<OrderTransportOrderLoadingTool> loadingTools) {
    this.loadingTools = loadingTools;
  }

  /**
   * Get dangerousGoodsRecords
   *
   * @return dangerousGoodsRecords
   */
  public List<OrderTransportOrderDangerousGoodsItem> getDangerousGoodsRecords() {
    return dangerousGoodsRecords;

  }

  public void setDangerousGoodsRecords(List<OrderTransportOrderDangerousGoodsItem> dangerousGoodsRecords) {
    this.dangerousGoodsRecords = dangerousGoodsRecords;
  }

  /**
   * Get facility
   *
   * @return facility
   */
  public String getFacility() {
    return facility;

  }

  public void setFacility(String facility) {
    this.facility = facility;
  }

  /**
   * Get importSourceType
   *
   * @return importSourceType
   */
  public Integer getImportSourceType() {
    return importSourceType;

  }

  public void setImportSourceType(Integer importSourceType) {
    this.importSourceType = importSourceType;
  }

  /**
   * Two orders are equal only when all 43 fields match. List fields compare element by element in
   * order, Date fields compare by their millisecond value, and Double fields compare through
   * Double.equals.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // The identity shortcut returns true without comparing any of the fields.
    if (this == o) {
      return true;
    }
    // Comparing getClass instead of using instanceof means a subclass instance never equals an
    // instance of this class, even with identical field values, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail, because the class check above has already confirmed that o is exactly
    // this type.
    OrderTransportOrderCreateUpdate orderTransportOrderCreateUpdate = (OrderTransportOrderCreateUpdate) o;
    // Objects.equals makes each comparison null-safe: two null fields count as equal, and null
    // against a non-null value counts as different. Because Double.equals compares bit patterns,
    // amounts of 0.0 and -0.0 are unequal while two NaN amounts are equal. The && chain stops at
    // the first mismatch, so field order affects speed but not the result.
    return Objects.equals(this.id, orderTransportOrderCreateUpdate.id) &&
            Objects.equals(this.transportOrderNumber, orderTransportOrderCreateUpdate.transportOrderNumber) &&
            Objects.equals(this.referenceNumber, orderTransportOrderCreateUpdate.referenceNumber) &&
            Objects.equals(this.externalField01, orderTransportOrderCreateUpdate.externalField01) &&
            Objects.equals(this.externalField02, orderTransportOrderCreateUpdate.externalField02) &&
            Objects.equals(this.externalField03, orderTransportOrderCreateUpdate.externalField03) &&
            Objects.equals(this.externalField04, orderTransportOrderCreateUpdate.externalField04) &&
            Objects.equals(this.externalField05, orderTransportOrderCreateUpdate.externalField05) &&
            Objects.equals(this.externalField06, orderTransportOrderCreateUpdate.externalField06) &&
            Objects.equals(this.externalField07, orderTransportOrderCreateUpdate.externalField07) &&
            Objects.equals(this.externalField08, orderTransportOrderCreateUpdate.externalField08) &&
            Objects.equals(this.externalField09, orderTransportOrderCreateUpdate.externalField09) &&
            Objects.equals(this.externalField10, orderTransportOrderCreateUpdate.externalField10) &&
            Objects.equals(this.externalField11, orderTransportOrderCreateUpdate.externalField11) &&
            Objects.equals(this.externalField12, orderTransportOrderCreateUpdate.externalField12) &&
            Objects.equals(this.externalField13, orderTransportOrderCreateUpdate.externalField13) &&
            Objects.equals(this.externalField14, orderTransportOrderCreateUpdate.externalField14) &&
            Objects.equals(this.externalField15, orderTransportOrderCreateUpdate.externalField15) &&
            Objects.equals(this.externalField16, orderTransportOrderCreateUpdate.externalField16) &&
            Objects.equals(this.externalField17, orderTransportOrderCreateUpdate.externalField17) &&
            Objects.equals(this.externalField18, orderTransportOrderCreateUpdate.externalField18) &&
            Objects.equals(this.externalField19, orderTransportOrderCreateUpdate.externalField19) &&
            Objects.equals(this.measuringPointStarted, orderTransportOrderCreateUpdate.measuringPointStarted) &&
            Objects.equals(this.measuringPointDone, orderTransportOrderCreateUpdate.measuringPointDone) &&
            Objects.equals(this.customerReferenceNumber, orderTransportOrderCreateUpdate.customerReferenceNumber) &&
            Objects.equals(this.customerIdentityPrincipalId, orderTransportOrderCreateUpdate.customerIdentityPrincipalId) &&
            Objects.equals(this.customerNumber, orderTransportOrderCreateUpdate.customerNumber) &&
            Objects.equals(this.orderInformation, orderTransportOrderCreateUpdate.orderInformation) &&
            Objects.equals(this.deliveryTerms, orderTransportOrderCreateUpdate.deliveryTerms) &&
            Objects.equals(this.cashOnDeliveryCurrency, orderTransportOrderCreateUpdate.cashOnDeliveryCurrency) &&
            Objects.equals(this.cashOnDeliveryAmount, orderTransportOrderCreateUpdate.cashOnDeliveryAmount) &&
            Objects.equals(this.goodsValueCurrency, orderTransportOrderCreateUpdate.goodsValueCurrency) &&
            Objects.equals(this.goodsValueAmount, orderTransportOrderCreateUpdate.goodsValueAmount) &&
            Objects.equals(this.creationDate, orderTransportOrderCreateUpdate.creationDate) &&
            Objects.equals(this.modificationDate, orderTransportOrderCreateUpdate.modificationDate) &&
            Objects.equals(this.cancellationDate, orderTransportOrderCreateUpdate.cancellationDate) &&
            Objects.equals(this.stops, orderTransportOrderCreateUpdate.stops) &&
            Objects.equals(this.lines, orderTransportOrderCreateUpdate.lines) &&
            Objects.equals(this.packages, orderTransportOrderCreateUpdate.packages) &&
            Objects.equals(this.loadingTools, orderTransportOrderCreateUpdate.loadingTools) &&
            Objects.equals(this.dangerousGoodsRecords, orderTransportOrderCreateUpdate.dangerousGoodsRecords) &&
            Objects.equals(this.facility, orderTransportOrderCreateUpdate.facility) &&
            Objects.equals(this.importSourceType, orderTransportOrderCreateUpdate.importSourceType);
  }

  /**
   * Mixes exactly the fields that equals compares, so equal instances always produce equal hashes,
   * as HashMap and HashSet require. Changing a field after the instance is placed in such a
   * collection changes its hash, and the entry can then no longer be found by lookup.
   */
  @Override
  public int hashCode() {
    // seed 17, multiplier 31; null fields contribute 0
    int result = 17;
    // Each step multiplies the running value by 31 and adds the field's hash, so field order
    // matters. With id null, the first step gives 31 * 17 + 0 = 527. With id "a", whose String
    // hash is 97, it gives 527 + 97 = 624. Results past the int range wrap around silently, as
    // Java int arithmetic does.
    result = 31 * result + Objects.hashCode(id);
    result = 31 * result + Objects.hashCode(transportOrderNumber);
    result = 31 * result + Objects.hashCode(referenceNumber);
    result = 31 * result + Objects.hashCode(externalField01);
    result = 31 * result + Objects.hashCode(externalField02);
    result = 31 * result + Objects.hashCode(externalField03);
    result = 31 * result + Objects.hashCode(externalField04);
    result = 31 * result + Objects.hashCode(externalField05);
    result = 31 * result + Objects.hashCode(externalField06);
    result = 31 * result + Objects.hashCode(externalField07);
    result = 31 * result + Objects.hashCode(externalField08);
    result = 31 * result + Objects.hashCode(externalField09);
    result = 31 * result + Objects.hashCode(externalField10);
    result = 31 * result + Objects.hashCode(externalField11);
    result = 31 * result + Objects.hashCode(externalField12);
    result = 31 * result + Objects.hashCode(externalField13);
    result = 31 * result + Objects.hashCode(externalField14);
    result = 31 * result + Objects.hashCode(externalField15);
    result = 31 * result + Objects.hashCode(externalField16);
    result = 31 * result + Objects.hashCode(externalField17);
    result = 31 * result + Objects.hashCode(externalField18);
    result = 31 * result + Objects.hashCode(externalField19);
    result = 31 * result + Objects.hashCode(measuringPointStarted);
    result = 31 * result + Objects.hashCode(measuringPointDone);
    result = 31 * result + Objects.hashCode(customerReferenceNumber);
    result = 31 * result + Objects.hashCode(customerIdentityPrincipalId);
    result = 31 * result + Objects.hashCode(customerNumber);
    result = 31 * result + Objects.hashCode(orderInformation);
    result = 31 * result + Objects.hashCode(deliveryTerms);
    result = 31 * result + Objects.hashCode(cashOnDeliveryCurrency);
    result = 31 * result + Objects.hashCode(cashOnDeliveryAmount);
    result = 31 * result + Objects.hashCode(goodsValueCurrency);
    result = 31 * result + Objects.hashCode(goodsValueAmount);
    result = 31 * result + Objects.hashCode(creationDate);
    result = 31 * result + Objects.hashCode(modificationDate);
    result = 31 * result + Objects.hashCode(cancellationDate);
    // A list's hash is computed from its elements, so the whole stops list is walked on every
    // hashCode call. Each element's own hashCode must agree with its equals for this method to
    // keep its contract.
    result = 31 * result + Objects.hashCode(stops);
    result = 31 * result + Objects.hashCode(lines);
    result = 31 * result + Objects.hashCode(packages);
    result = 31 * result + Objects.hashCode(loadingTools);
    result = 31 * result + Objects.hashCode(dangerousGoodsRecords);
    result = 31 * result + Objects.hashCode(facility);
    result = 31 * result + Objects.hashCode(importSourceType);
    return result;
  }

  /**
   * Builds a multi-line, human-readable dump with one indented "name: value" line per field, using
   * the Java field names rather than the JSON keys. The result is not JSON, and nothing in this
   * class parses it back.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OrderTransportOrderCreateUpdate {\n");
    // StringBuilder.append(Object) writes the text null for a null field, so unset values appear
    // as "id: null" instead of being left out or throwing.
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
    // Dates print through Date.toString, which renders in the JVM's default time zone, so the same
    // instant can print differently on machines with different zone settings.
    sb.append("  measuringPointStarted: ").append(measuringPointStarted).append("\n");
    sb.append("  measuringPointDone: ").append(measuringPointDone).append("\n");
    sb.append("  customerReferenceNumber: ").append(customerReferenceNumber).append("\n");
    sb.append("  customerIdentityPrincipalId: ").append(customerIdentityPrincipalId).append("\n");
    sb.append("  customerNumber: ").append(customerNumber).append("\n");
    sb.append("  orderInformation: ").append(orderInformation).append("\n");
    sb.append("  deliveryTerms: ").append(deliveryTerms).append("\n");
    sb.append("  cashOnDeliveryCurrency: ").append(cashOnDeliveryCurrency).append("\n");
    sb.append("  cashOnDeliveryAmount: ").append(cashOnDeliveryAmount).append("\n");
    sb.append("  goodsValueCurrency: ").append(goodsValueCurrency).append("\n");
    sb.append("  goodsValueAmount: ").append(goodsValueAmount).append("\n");
    sb.append("  creationDate: ").append(creationDate).append("\n");
    sb.append("  modificationDate: ").append(modificationDate).append("\n");
    sb.append("  cancellationDate: ").append(cancellationDate).append("\n");
    // Lists print through their own toString, which in turn calls toString on each element, so
    // nested model objects appear inline between the brackets.
    sb.append("  stops: ").append(stops).append("\n");
    sb.append("  lines: ").append(lines).append("\n");
    sb.append("  packages: ").append(packages).append("\n");
    sb.append("  loadingTools: ").append(loadingTools).append("\n");
    sb.append("  dangerousGoodsRecords: ").append(dangerousGoodsRecords).append("\n");
    sb.append("  facility: ").append(facility).append("\n");
    sb.append("  importSourceType: ").append(importSourceType).append("\n");
    // The closing brace is followed by a newline, so the returned string always ends with a line
    // break.
    sb.append("}\n");
    // Each call rebuilds the whole string with nothing cached, so the output always reflects the
    // current field values.
    return sb.toString();
  }

}
