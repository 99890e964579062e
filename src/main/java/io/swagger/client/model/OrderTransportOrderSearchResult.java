/*
 * Holds one transport order search result as read from JSON by Jackson. Jackson matches each
 * capitalized JSON key to a field through its annotation and skips keys it does not know. The two
 * date fields are parsed by JsonUtil.MultiDateDeserializer instead of Jackson's default date
 * handling. All 37 fields start as null, and the setters store whatever they are given. equals,
 * hashCode and toString each walk the same 37 fields, so a field added to the class has to be
 * added to all three methods.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.client.JsonUtil;

import java.util.Date;
import java.util.Objects;

/**
 * ignoreUnknown=true makes Jackson skip any JSON property that has no mapped field instead of
 * failing, so a payload with extra keys still deserializes and the extra values are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class OrderTransportOrderSearchResult {

	/**
	 * The JSON key comes from the annotation, not from the field name, so
	 * "OwningIdentityPrincipalId" on the wire fills owningIdentityPrincipalId. To rename the wire
	 * key, change the annotation string. Every field starts as null, so a key missing from the
	 * JSON stays null after deserialization.
	 */
	@JsonProperty("OwningIdentityPrincipalId")
	private String owningIdentityPrincipalId = null;
	@JsonProperty("CustomerNumber")
	private String customerNumber = null;
	@JsonProperty("CustomerIdentityPrincipalId")
	private String customerIdentityPrincipalId = null;
	/**
	 * The counts are Integer rather than int, so a missing value stays null instead of turning
	 * into 0. A caller that unboxes getStopsCount() or the other counts into an int must check for
	 * null first, or it will get a NullPointerException.
	 */
	@JsonProperty("StopsCount")
	private Integer stopsCount = null;
	@JsonProperty("LinesCount")
	private Integer linesCount = null;
	@JsonProperty("LoadingToolsCount")
	private Integer loadingToolsCount = null;
	@JsonProperty("PackagesCount")
	private Integer packagesCount = null;
	@JsonProperty("CityFirstStop")
	private String cityFirstStop = null;
	/**
	 * Zip codes are kept as String, so values such as "01234" keep their leading zero and may
	 * contain letters or spaces. The first-stop and last-stop city and zip pairs are separate
	 * fields with no cross-check between them.
	 */
	@JsonProperty("ZipCodeFirstStop")
	private String zipCodeFirstStop = null;
	@JsonProperty("CityLastStop")
	private String cityLastStop = null;
	@JsonProperty("ZipCodeLastStop")
	private String zipCodeLastStop = null;
	/**
	 * State is kept as a raw Integer code with no mapping to named values here, so callers read
	 * the number itself. A missing "State" key leaves it null, not 0.
	 */
	@JsonProperty("State")
	private Integer state = null; 
	@JsonProperty("WaybillNumber")
	private String waybillNumber = null;
	@JsonProperty("CreationDate")
	@JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
	private Date creationDate = null;
	/**
	 * Uses the same deserializer as creationDate, so both dates are parsed the same way from the
	 * incoming text.
	 */
	@JsonProperty("ModificationDate")
	@JsonDeserialize(using=JsonUtil.MultiDateDeserializer.class)
	private Date modificationDate = null;
	/**
	 * ExternalField01 to ExternalField19 are opaque strings that are stored and returned
	 * unchanged, with no parsing or length limit. Each one takes part in equals, hashCode and
	 * toString.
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
	 * Id, TransportOrderNumber and ReferenceNumber are declared last, and equals, hashCode and
	 * toString handle them last as well. That position affects the hash value computed, but not
	 * whether the hash agrees with equals.
	 */
	@JsonProperty("Id")
	private String id = null;
	@JsonProperty("TransportOrderNumber")
	private String transportOrderNumber = null;
	@JsonProperty("ReferenceNumber")
	private String referenceNumber = null;

	/**
	 * Gets or sets Id
	 * @return id
	  **/
	public String getId() {
		return id;
	}

	/**
	 * Assigns without any validation: null, empty or duplicate ids are all accepted as given.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Gets or sets TransportOrderNumber.
	 * @return transportOrderNumber
	  **/
	public String getTransportOrderNumber() {
		return transportOrderNumber;
	}

	/**
	 * The parameter is named orderNumber but the value goes into transportOrderNumber, the field
	 * read by getTransportOrderNumber and written to the "TransportOrderNumber" key.
	 */
	public void setTransportOrderNumber(String orderNumber) {
		this.transportOrderNumber = orderNumber;
	}

	/**
	 * Gets or sets reference number.
	 * @return referenceNumber
	  **/
	public String getReferenceNumber() {
		return referenceNumber;
	}

	/**
	 * The parameter name differs from the field, but the value lands in referenceNumber, the field
	 * mapped to "ReferenceNumber".
	 */
	public void setReferenceNumber(String serviceOrderReferenceNumber) {
		this.referenceNumber = serviceOrderReferenceNumber;
	}

	/**
	 * Gets or sets OwningIdentityPrincipalId
	 * @return owningIdentityPrincipalId
	  **/
	public String getOwningIdentityPrincipalId() {
		return owningIdentityPrincipalId;
	}

	public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
		this.owningIdentityPrincipalId = owningIdentityPrincipalId;
	}

	/**
	 * Returns null when the JSON had no "CustomerNumber" key or it was explicitly null; the two
	 * cases cannot be told apart here.
	 */
	public String getCustomerNumber() {
		return customerNumber;
	}
	
	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}
	
	/**
	 * Gets or sets CustomerIdentityPrincipalId
	 * @return customerIdentityPrincipalId
	  **/
	public String getCustomerIdentityPrincipalId() {
		return customerIdentityPrincipalId;
	}

	public void setCustomerIdentityPrincipalId(String customerIdentityPrincipalId) {
		this.customerIdentityPrincipalId = customerIdentityPrincipalId;
	}

	/**
	 * Gets or sets StopsCount
	 * @return stopsCount
	  **/
	public Integer getStopsCount() {
		return stopsCount;
	}

	/**
	 * Accepts any Integer, including null, zero or negative values. Nothing ties this count to the
	 * stop cities or zip codes held in the other fields.
	 */
	public void setStopsCount(Integer stops) {
		this.stopsCount = stops;
	}

	/**
	 * Gets or sets LinesCount
	 * @return linesCount
	  **/
	public Integer getLinesCount() {
		return linesCount;
	}

	public void setLinesCount(Integer lines) {
		this.linesCount = lines;
	}

	/**
	 * Gets or sets LoadingToolsCount
	 * @return loadingToolsCount
	  **/
	public Integer getLoadingToolsCount() {
		return loadingToolsCount;
	}

	/**
	 * Like the other count setters, it stores the boxed value directly with no range check.
	 */
	public void setLoadingToolsCount(Integer loadingTools) {
		this.loadingToolsCount = loadingTools;
	}

	/**
	 * Gets or sets PackagesCount
	 * @return packagesCount
	  **/
	public Integer getPackagesCount() {
		return packagesCount;
	}

	public void setPackagesCount(Integer packages) {
		this.packagesCount = packages;
	}

	/**
	 * Gets or sets CityFirstStop
	 * @return cityFirstStop
	  **/
	public String getCityFirstStop() {
		return cityFirstStop;
	}

	/**
	 * The value goes into cityFirstStop even though the parameter has a different name.
	 */
	public void setCityFirstStop(String cityFirstStopLocation) {
		this.cityFirstStop = cityFirstStopLocation;
	}

	public String getZipCodeFirstStop() {
		return zipCodeFirstStop;
	}
	
	public void setZipCodeFirstStop(String zipCodeFirstStop) {
		this.zipCodeFirstStop = zipCodeFirstStop;
	}

	/**
	 * Gets or sets CityLastStop
	 * @return cityLastStop
	  **/
	public String getCityLastStop() {
		return cityLastStop;
	}

	public void setCityLastStop(String cityLastStopLocation) {
		this.cityLastStop = cityLastStopLocation;
	}
	
	public String getZipCodeLastStop() {
		return zipCodeLastStop;
	}
	
	public void setZipCodeLastStop(String zipCodeLastStop) {
		this.zipCodeLastStop = zipCodeLastStop;
	}

	/**
	 * Gets or sets the state.
	 * @return state
	  **/
	public Integer getState() {
		return state;
	}
	
	/**
	 * Any Integer or null is stored; no value is rejected as an unknown state.
	 */
	public void setState(Integer state) {
		this.state = state;
	}

	/**
	 * Gets or sets WaybillNumber
	 * @return waybillNumber
	  **/
	public String getWaybillNumber() {
		return waybillNumber;
	}

	public void setWaybillNumber(String waybillNumber) {
		this.waybillNumber = waybillNumber;
	}

	/**
	 * Returns the Date held in the field, which is null when "CreationDate" was absent or null in
	 * the JSON.
	 */
	public Date getCreationDate() {
		return creationDate;
	}
	
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
	
	public Date getModificationDate() {
		return modificationDate;
	}
	
	public void setModificationDate(Date modificationDate) {
		this.modificationDate = modificationDate;
	}
	
	/**
	 * Gets or sets ExternalField01
	 * @return externalField01
	  **/
	public String getExternalField01() {
		return externalField01;
	}

	/**
	 * All ExternalField setters follow this pattern: a plain assignment with no trimming or null
	 * check.
	 */
	public void setExternalField01(String externalField01) {
		this.externalField01 = externalField01;
	}

	/**
	 * Gets or sets ExternalField02
	 * @return externalField02
	  **/
	public String getExternalField02() {
		return externalField02;
	}

	public void setExternalField02(String externalField02) {
		this.externalField02 = externalField02;
	}

	/**
	 * Gets or sets ExternalField03
	 * @return externalField03
	  **/
	public String getExternalField03() {
		return externalField03;
	}

	public void setExternalField03(String externalField03) {
		this.externalField03 = externalField03;
	}

	/**
	 * Gets or sets ExternalField04
	 * @return externalField04
	  **/
	public String getExternalField04() {
		return externalField04;
	}

	public void setExternalField04(String externalField04) {
		this.externalField04 = externalField04;
	}

	/**
	 * Gets or sets ExternalField05
	 * @return externalField05
	  **/
	public String getExternalField05() {
		return externalField05;
	}

	public void setExternalField05(String externalField05) {
		this.externalField05 = externalField05;
	}

	/**
	 * Gets or sets ExternalField06
	 * @return externalField06
	  **/
	public String getExternalField06() {
		return externalField06;
	}

	public void setExternalField06(String externalField06) {
		this.externalField06 = externalField06;
	}

	/**
	 * Gets or sets ExternalField07
	 * @return externalField07
	  **/
	public String getExternalField07() {
		return externalField07;
	}

	public void setExternalField07(String externalField07) {
		this.externalField07 = externalField07;
	}

	/**
	 * Gets or sets ExternalField08
	 * @return externalField08
	  **/
	public String getExternalField08() {
		return externalField08;
	}

	public void setExternalField08(String externalField08) {
		this.externalField08 = externalField08;
	}

	/**
	 * Gets or sets ExternalField09
	 * @return externalField09
	  **/
	public String getExternalField09() {
		return externalField09;
	}

	public void setExternalField09(String externalField09) {
		this.externalField09 = externalField09;
	}

	/**
	 * Gets or sets ExternalField10
	 * @return externalField10
	  **/
	public String getExternalField10() {
		return externalField10;
	}

	public void setExternalField10(String externalField10) {
		this.externalField10 = externalField10;
	}

	/**
	 * Gets or sets ExternalField11
	 * @return externalField11
	  **/
	public String getExternalField11() {
		return externalField11;
	}

	public void setExternalField11(String externalField11) {
		this.externalField11 = externalField11;
	}

	/**
	 * Gets or sets ExternalField12
	 * @return externalField12
	  **/
	public String getExternalField12() {
		return externalField12;
	}

	public void setExternalField12(String externalField12) {
		this.externalField12 = externalField12;
	}

	/**
	 * Gets or sets ExternalField13
	 * @return externalField13
	  **/
	public String getExternalField13() {
		return externalField13;
	}

	public void setExternalField13(String externalField13) {
		this.externalField13 = externalField13;
	}

	/**
	 * Gets or sets ExternalField14
	 * @return externalField14
	  **/
	public String getExternalField14() {
		return externalField14;
	}

	public void setExternalField14(String externalField14) {
		this.externalField14 = externalField14;
	}

	/**
	 * Gets or sets ExternalField15
	 * @return externalField15
	  **/
	public String getExternalField15() {
		return externalField15;
	}

	public void setExternalField15(String externalField15) {
		this.externalField15 = externalField15;
	}

	/**
	 * Gets or sets ExternalField16
	 * @return externalField16
	  **/
	public String getExternalField16() {
		return externalField16;
	}

	public void setExternalField16(String externalField16) {
		this.externalField16 = externalField16;
	}

	/**
	 * Gets or sets ExternalField17
	 * @return externalField17
	  **/
	public String getExternalField17() {
		return externalField17;
	}

	public void setExternalField17(String externalField17) {
		this.externalField17 = externalField17;
	}

	/**
	 * Gets or sets ExternalField18
	 * @return externalField18
	  **/
	public String getExternalField18() {
		return externalField18;
	}

	public void setExternalField18(String externalField18) {
		this.externalField18 = externalField18;
	}

	/**
	 * Gets or sets ExternalField19
	 * @return externalField19
	  **/
	public String getExternalField19() {
		return externalField19;
	}

	public void setExternalField19(String externalField19) {
		this.externalField19 = externalField19;
	}

	/**
	 * Two results are equal only when all 37 fields match, so this is value equality over the
	 * whole record, not identity by id alone.
	 */
	@Override
	public boolean equals(Object o) {
		// Shortcut for comparing an object with itself, which skips the 37 field comparisons.
		if (this == o) return true;
		// The check uses getClass() rather than instanceof, so a subclass instance is never equal
		// to a plain instance, and equality stays symmetric in both directions.
		if (o == null || getClass() != o.getClass()) return false;
		OrderTransportOrderSearchResult orderTransportOrderSearchResult = (OrderTransportOrderSearchResult) o;
		// Objects.equals is null-safe: two null fields count as equal, while null against a value
		// does not. The two Date fields compare by their millisecond value through Date.equals.
		// Because of the && chain, the first mismatch stops the comparison.
		return
				Objects.equals(this.owningIdentityPrincipalId, orderTransportOrderSearchResult.owningIdentityPrincipalId) &&
				Objects.equals(this.customerNumber, orderTransportOrderSearchResult.customerNumber) &&
				Objects.equals(this.customerIdentityPrincipalId, orderTransportOrderSearchResult.customerIdentityPrincipalId) &&
				Objects.equals(this.stopsCount, orderTransportOrderSearchResult.stopsCount) &&
				Objects.equals(this.linesCount, orderTransportOrderSearchResult.linesCount) &&
				Objects.equals(this.loadingToolsCount, orderTransportOrderSearchResult.loadingToolsCount) &&
				Objects.equals(this.packagesCount, orderTransportOrderSearchResult.packagesCount) &&
				Objects.equals(this.cityFirstStop, orderTransportOrderSearchResult.cityFirstStop) &&
				Objects.equals(this.zipCodeFirstStop, orderTransportOrderSearchResult.zipCodeFirstStop) &&
				Objects.equals(this.cityLastStop, orderTransportOrderSearchResult.cityLastStop) &&
				Objects.equals(this.zipCodeLastStop, orderTransportOrderSearchResult.zipCodeLastStop) &&
				Objects.equals(this.state, orderTransportOrderSearchResult.state) &&
				Objects.equals(this.waybillNumber, orderTransportOrderSearchResult.waybillNumber) &&
				Objects.equals(this.creationDate, orderTransportOrderSearchResult.creationDate) &&
				Objects.equals(this.modificationDate, orderTransportOrderSearchResult.modificationDate) &&
				Objects.equals(this.externalField01, orderTransportOrderSearchResult.externalField01) &&
				Objects.equals(this.externalField02, orderTransportOrderSearchResult.externalField02) &&
				Objects.equals(this.externalField03, orderTransportOrderSearchResult.externalField03) &&
				Objects.equals(this.externalField04, orderTransportOrderSearchResult.externalField04) &&
				Objects.equals(this.externalField05, orderTransportOrderSearchResult.externalField05) &&
				Objects.equals(this.externalField06, orderTransportOrderSearchResult.externalField06) &&
				Objects.equals(this.externalField07, orderTransportOrderSearchResult.externalField07) &&
				Objects.equals(this.externalField08, orderTransportOrderSearchResult.externalField08) &&
				Objects.equals(this.externalField09, orderTransportOrderSearchResult.externalField09) &&
				Objects.equals(this.externalField10, orderTransportOrderSearchResult.externalField10) &&
				Objects.equals(this.externalField11, orderTransportOrderSearchResult.externalField11) &&
				Objects.equals(this.externalField12, orderTransportOrderSearchResult.externalField12) &&
				Objects.equals(this.externalField13, orderTransportOrderSearchResult.externalField13) &&
				Objects.equals(this.externalField14, orderTransportOrderSearchResult.externalField14) &&
				Objects.equals(this.externalField15, orderTransportOrderSearchResult.externalField15) &&
				Objects.equals(this.externalField16, orderTransportOrderSearchResult.externalField16) &&
				Objects.equals(this.externalField17, orderTransportOrderSearchResult.externalField17) &&
				Objects.equals(this.externalField18, orderTransportOrderSearchResult.externalField18) &&
				Objects.equals(this.externalField19, orderTransportOrderSearchResult.externalField19) &&
				Objects.equals(this.id, orderTransportOrderSearchResult.id) &&
				Objects.equals(this.transportOrderNumber, orderTransportOrderSearchResult.transportOrderNumber) &&
				Objects.equals(this.referenceNumber, orderTransportOrderSearchResult.referenceNumber);
	}

	/**
	 * Hashes exactly the fields that equals compares, so equal objects always get equal hash
	 * codes. Since every field can be changed through a setter, changing a field while the object
	 * is a key in a HashMap or HashSet changes its hash and makes the entry unreachable.
	 */
	@Override
	public int hashCode() {
		// seeded with 17, then 31 * result + field hash for each field in declaration order
		int result = 17;
		// Worked example with null fields, where Objects.hashCode(null) is 0: after this line
		// result is 31 * 17 + 0 = 527, and if customerNumber is also null the next line gives 31 *
		// 527 = 16337.
		result = 31 * result + Objects.hashCode(owningIdentityPrincipalId);
		result = 31 * result + Objects.hashCode(customerNumber);
		result = 31 * result + Objects.hashCode(customerIdentityPrincipalId);
		result = 31 * result + Objects.hashCode(stopsCount);
		result = 31 * result + Objects.hashCode(linesCount);
		result = 31 * result + Objects.hashCode(loadingToolsCount);
		result = 31 * result + Objects.hashCode(packagesCount);
		result = 31 * result + Objects.hashCode(cityFirstStop);
		result = 31 * result + Objects.hashCode(zipCodeFirstStop);
		result = 31 * result + Objects.hashCode(cityLastStop);
		result = 31 * result + Objects.hashCode(zipCodeLastStop);
		result = 31 * result + Objects.hashCode(state);
		result = 31 * result + Objects.hashCode(waybillNumber);
		// Date's hash comes from its millisecond value, so two Dates for the same instant hash the
		// same, in line with Date.equals.
		result = 31 * result + Objects.hashCode(creationDate);
		result = 31 * result + Objects.hashCode(modificationDate);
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
		// The id is hashed late in the chain, so it is multiplied by fewer factors of 31 than the
		// early fields. The result is still deterministic for a given set of field values.
		result = 31 * result + Objects.hashCode(id);
		result = 31 * result + Objects.hashCode(transportOrderNumber);
		result = 31 * result + Objects.hashCode(referenceNumber);
		// The repeated multiply-and-add overflows int after a few fields and wraps silently, which
		// is normal Java int arithmetic. Negative hash codes are therefore expected.
		return result;
	}


	@Override
	public String toString()  {
		// Builds a multi-line text with one "  name: value" line per field in declaration order.
		// StringBuilder.append prints a null field as the text "null", so missing values still get
		// a line.
		StringBuilder sb = new StringBuilder();
		sb.append("class OrderTransportOrderSearchResult {\n");

		sb.append("  owningIdentityPrincipalId: ").append(owningIdentityPrincipalId).append("\n");
		sb.append("  customerNumber: ").append(customerNumber).append("\n");
		sb.append("  customerIdentityPrincipalId: ").append(customerIdentityPrincipalId).append("\n");
		sb.append("  stopsCount: ").append(stopsCount).append("\n");
		sb.append("  linesCount: ").append(linesCount).append("\n");
		sb.append("  loadingToolsCount: ").append(loadingToolsCount).append("\n");
		sb.append("  packagesCount: ").append(packagesCount).append("\n");
		sb.append("  cityFirstStop: ").append(cityFirstStop).append("\n");
		sb.append("  zipCodeFirstStop: ").append(zipCodeFirstStop).append("\n");
		sb.append("  cityLastStop: ").append(cityLastStop).append("\n");
		sb.append("  zipCodeLastStop: ").append(zipCodeLastStop).append("\n");
		sb.append("  state: ").append(state).append("\n");
		sb.append("  waybillNumber: ").append(waybillNumber).append("\n");
		// Dates are appended through Date.toString, which formats them in the JVM's default time
		// zone, so the text differs between machines set to different zones.
		sb.append("  creationDate: ").append(creationDate).append("\n");
		sb.append("  modificationDate: ").append(modificationDate).append("\n");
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
		// Each external field gets its own line even when null, so the output always has the same
		// 37 field lines plus the header and the closing brace.
		sb.append("  externalField19: ").append(externalField19).append("\n");
		sb.append("  id: ").append(id).append("\n");
		sb.append("  transportOrderNumber: ").append(transportOrderNumber).append("\n");
		sb.append("  referenceNumber: ").append(referenceNumber).append("\n");

		// The closing brace line ends with a newline, so the returned string always ends in "}\n".
		sb.append("}\n");

		return sb.toString();

	}
}
