/*
 * Holds one dangerous-goods item of a transport order as a mutable data object that Jackson fills
 * from JSON and writes back to JSON, using the PascalCase key named on each of its 24 fields.
 * Every field is a nullable String or boxed number that starts as null, and the plain getters and
 * setters read and write it with no checks. equals, hashCode and toString each walk the same 24
 * fields in declaration order, so two items are equal only when every field matches. Objects can
 * be created through the implicit no-argument constructor and then filled by setters or by
 * Jackson.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * With ignoreUnknown set, JSON keys that match no annotated field are skipped during
 * deserialization instead of failing with Jackson's default unrecognized-property error, so extra
 * keys in a payload are silently dropped rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTransportOrderDangerousGoodsItem
{

    @JsonProperty("DangerousGoodsItemId")
    private Integer dangerousGoodsItemId = null;

    /**
     * The String fields below are stored exactly as received: no trimming, length limit, case rule
     * or format check is applied anywhere in this class.
     */
    @JsonProperty("Release")
    private String release = null;

    @JsonProperty("UnNumber")
    private String unNumber = null;

    @JsonProperty("NumberOfPackages")
    private Integer numberOfPackages = null;

    /**
     * Double fields are compared later through Double.equals, so NaN equals NaN while 0.0 and -0.0
     * count as different values.
     */
    @JsonProperty("GrossWeight")
    private Double grossWeight = null;

    @JsonProperty("PackagingDescription")
    private String packagingDescription = null;

    @JsonProperty("MaterialDescription")
    private String materialDescription = null;

    @JsonProperty("Multiplicator")
    private Integer multiplicator = null;

    @JsonProperty("MajorSample")
    private String majorSample = null;

    @JsonProperty("MinorSample1")
    private String minorSample1 = null;

    @JsonProperty("MinorSample2")
    private String minorSample2 = null;

    @JsonProperty("MinorSample3")
    private String minorSample3 = null;

    @JsonProperty("AdditionalTextNag")
    private String additionalTextNag = null;

    @JsonProperty("NetExplosiveMass")
    private Double netExplosiveMass = null;

    @JsonProperty("TransportClass")
    private String transportClass = null;

    @JsonProperty("LimitedAmount")
    private String limitedAmount = null;

    @JsonProperty("CalculatedPoints")
    private Integer calculatedPoints = null;

    @JsonProperty("TunnelLimitationCode")
    private String tunnelLimitationCode = null;

    @JsonProperty("PackagingGroup")
    private String packagingGroup = null;

    @JsonProperty("ClassificationCode")
    private String classificationCode = null;

    @JsonProperty("ExemptQuantity")
    private String exemptQuantity = null;

    /**
     * The amount and its qualifier are set and stored separately; nothing here requires them to be
     * present together or keeps them consistent.
     */
    @JsonProperty("LitersOrNetWeightAmount")
    private Double litersOrNetWeightAmount = null;

    @JsonProperty("LitersOrNetWeightQualifier")
    private String litersOrNetWeightQualifier = null;

    @JsonProperty("HarmfulToEnvironment")
    private String harmfulToEnvironment = null;


    /**
     * Get additionalTextNag
     * @return additionalTextNag 
     */
    public String getAdditionalTextNag() {
        // The getters run in alphabetical order, not field order, and each returns the stored
        // reference directly, null when never set. Because String, Integer and Double are
        // immutable, handing out the reference exposes no way to change this object.
        return additionalTextNag;
    }

    /**
     * Get calculatedPoints
     * @return calculatedPoints 
     */
    public Integer getCalculatedPoints() {
        // Returns the stored value as-is; no figure is computed here, whatever the name suggests.
        return calculatedPoints;
    }

    /**
     * Get classificationCode
     * @return classificationCode 
     */
    public String getClassificationCode() {
        return classificationCode;
    }

    /**
     * Get dangerousGoodsItemId
     * @return dangerousGoodsItemId 
     */
    public Integer getDangerousGoodsItemId() {
        return dangerousGoodsItemId;
    }

    /**
     * Get exemptQuantity
     * @return exemptQuantity 
     */
    public String getExemptQuantity() {
        return exemptQuantity;
    }

    /**
     * Get grossWeight
     * @return grossWeight 
     */
    public Double getGrossWeight() {
        return grossWeight;
    }

    /**
     * Get harmfulToEnvironment
     * @return harmfulToEnvironment 
     */
    public String getHarmfulToEnvironment() {
        return harmfulToEnvironment;
    }

    /**
     * Get limitedAmount
     * @return limitedAmount 
     */
    public String getLimitedAmount() {
        return limitedAmount;
    }

    /**
     * Get litersOrNetWeightAmount
     * @return litersOrNetWeightAmount 
     */
    public Double getLitersOrNetWeightAmount() {
        // Returns null when the JSON had no such key, so callers unboxing to a primitive double
        // must check for null first or face a NullPointerException.
        return litersOrNetWeightAmount;
    }

    /**
     * Get litersOrNetWeightQualifier
     * @return litersOrNetWeightQualifier 
     */
    public String getLitersOrNetWeightQualifier() {
        return litersOrNetWeightQualifier;
    }

    /**
     * Get majorSample
     * @return majorSample 
     */
    public String getMajorSample() {
        return majorSample;
    }

    /**
     * Get materialDescription
     * @return materialDescription 
     */
    public String getMaterialDescription() {
        return materialDescription;
    }

    /**
     * Get minorSample1
     * @return minorSample1 
     */
    public String getMinorSample1() {
        return minorSample1;
    }

    /**
     * Get minorSample2
     * @return minorSample2 
     */
    public String getMinorSample2() {
        return minorSample2;
    }

    /**
     * Get minorSample3
     * @return minorSample3 
     */
    public String getMinorSample3() {
        return minorSample3;
    }

    /**
     * Get multiplicator
     * @return multiplicator 
     */
    public Integer getMultiplicator() {
        return multiplicator;
    }

    /**
     * Get netExplosiveMass
     * @return netExplosiveMass 
     */
    public Double getNetExplosiveMass() {
        return netExplosiveMass;
    }

    /**
     * Get numberOfPackages
     * @return numberOfPackages 
     */
    public Integer getNumberOfPackages() {
        return numberOfPackages;
    }

    /**
     * Get packagingDescription
     * @return packagingDescription 
     */
    public String getPackagingDescription() {
        return packagingDescription;
    }

    /**
     * Get packagingGroup
     * @return packagingGroup 
     */
    public String getPackagingGroup() {
        return packagingGroup;
    }

    /**
     * Get release
     * @return release 
     */
    public String getRelease() {
        return release;
    }

    /**
     * Get transportClass
     * @return transportClass 
     */
    public String getTransportClass() {
        return transportClass;
    }

    /**
     * Get tunnelLimitationCode
     * @return tunnelLimitationCode 
     */
    public String getTunnelLimitationCode() {
        return tunnelLimitationCode;
    }

    /**
     * Get unNumber
     * @return unNumber 
     */
    public String getUnNumber() {
        return unNumber;
    }


    /**
     * Set additionalTextNag
     * @param additionalTextNag 
     */
    public void setAdditionalTextNag(String additionalTextNag) {
        // Setters accept null and overwrite without validation. Changing any field alters
        // hashCode, so an item must not be modified while it sits in a HashSet or serves as a
        // HashMap key, or it can no longer be found there.
        this.additionalTextNag = additionalTextNag;
    }

    /**
     * Set calculatedPoints
     * @param calculatedPoints 
     */
    public void setCalculatedPoints(Integer calculatedPoints) {
        this.calculatedPoints = calculatedPoints;
    }

    /**
     * Set classificationCode
     * @param classificationCode 
     */
    public void setClassificationCode(String classificationCode) {
        this.classificationCode = classificationCode;
    }

    /**
     * Set dangerousGoodsItemId
     * @param dangerousGoodsItemId 
     */
    public void setDangerousGoodsItemId(Integer dangerousGoodsItemId) {
        // The identifier is only stored; nothing here enforces uniqueness, and equals still
        // compares every other field, so two items with the same identifier but different contents
        // are not equal.
        this.dangerousGoodsItemId = dangerousGoodsItemId;
    }

    /**
     * Set exemptQuantity
     * @param exemptQuantity 
     */
    public void setExemptQuantity(String exemptQuantity) {
        this.exemptQuantity = exemptQuantity;
    }

    /**
     * Set grossWeight
     * @param grossWeight 
     */
    public void setGrossWeight(Double grossWeight) {
        this.grossWeight = grossWeight;
    }

    /**
     * Set harmfulToEnvironment
     * @param harmfulToEnvironment 
     */
    public void setHarmfulToEnvironment(String harmfulToEnvironment) {
        this.harmfulToEnvironment = harmfulToEnvironment;
    }

    /**
     * Set limitedAmount
     * @param limitedAmount 
     */
    public void setLimitedAmount(String limitedAmount) {
        this.limitedAmount = limitedAmount;
    }

    /**
     * Set litersOrNetWeightAmount
     * @param litersOrNetWeightAmount 
     */
    public void setLitersOrNetWeightAmount(Double litersOrNetWeightAmount) {
        this.litersOrNetWeightAmount = litersOrNetWeightAmount;
    }

    /**
     * Set litersOrNetWeightQualifier
     * @param litersOrNetWeightQualifier 
     */
    public void setLitersOrNetWeightQualifier(String litersOrNetWeightQualifier) {
        this.litersOrNetWeightQualifier = litersOrNetWeightQualifier;
    }

    /**
     * Set majorSample
     * @param majorSample 
     */
    public void setMajorSample(String majorSample) {
        this.majorSample = majorSample;
    }

    /**
     * Set materialDescription
     * @param materialDescription 
     */
    public void setMaterialDescription(String materialDescription) {
        this.materialDescription = materialDescription;
    }

    /**
     * Set minorSample1
     * @param minorSample1 
     */
    public void setMinorSample1(String minorSample1) {
        this.minorSample1 = minorSample1;
    }

    /**
     * Set minorSample2
     * @param minorSample2 
     */
    public void setMinorSample2(String minorSample2) {
        this.minorSample2 = minorSample2;
    }

    /**
     * Set minorSample3
     * @param minorSample3 
     */
    public void setMinorSample3(String minorSample3) {
        this.minorSample3 = minorSample3;
    }

    /**
     * Set multiplicator
     * @param multiplicator 
     */
    public void setMultiplicator(Integer multiplicator) {
        // Any Integer, including null, zero or negative, is accepted and kept unchanged.
        this.multiplicator = multiplicator;
    }

    /**
     * Set netExplosiveMass
     * @param netExplosiveMass 
     */
    public void setNetExplosiveMass(Double netExplosiveMass) {
        this.netExplosiveMass = netExplosiveMass;
    }

    /**
     * Set numberOfPackages
     * @param numberOfPackages 
     */
    public void setNumberOfPackages(Integer numberOfPackages) {
        this.numberOfPackages = numberOfPackages;
    }

    /**
     * Set packagingDescription
     * @param packagingDescription 
     */
    public void setPackagingDescription(String packagingDescription) {
        this.packagingDescription = packagingDescription;
    }

    /**
     * Set packagingGroup
     * @param packagingGroup 
     */
    public void setPackagingGroup(String packagingGroup) {
        this.packagingGroup = packagingGroup;
    }

    /**
     * Set release
     * @param release 
     */
    public void setRelease(String release) {
        this.release = release;
    }

    /**
     * Set transportClass
     * @param transportClass 
     */
    public void setTransportClass(String transportClass) {
        this.transportClass = transportClass;
    }

    /**
     * Set tunnelLimitationCode
     * @param tunnelLimitationCode 
     */
    public void setTunnelLimitationCode(String tunnelLimitationCode) {
        this.tunnelLimitationCode = tunnelLimitationCode;
    }

    /**
     * Set unNumber
     * @param unNumber 
     */
    public void setUnNumber(String unNumber) {
        this.unNumber = unNumber;
    }



    /**
     * Value equality over all 24 fields, kept consistent with hashCode, which mixes exactly the
     * same fields.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        // Identity check first: the same instance is equal without comparing any fields.
        if (this == o) {
            return true;
        }
        // getClass() demands the exact same runtime class, so a subclass instance never equals a
        // base instance, which keeps the relation symmetric; null input returns false.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderTransportOrderDangerousGoodsItem orderTransportOrderDangerousGoodsItem = (OrderTransportOrderDangerousGoodsItem) o;
        // Objects.equals treats two nulls as equal and a null against a value as unequal, and the
        // && chain stops at the first mismatch. A field added to the class must be added here, in
        // hashCode and in toString, or equal-looking items will compare or hash wrongly.
        return Objects.equals(this.dangerousGoodsItemId, orderTransportOrderDangerousGoodsItem.dangerousGoodsItemId)
        && Objects.equals(this.release, orderTransportOrderDangerousGoodsItem.release)
        && Objects.equals(this.unNumber, orderTransportOrderDangerousGoodsItem.unNumber)
        && Objects.equals(this.numberOfPackages, orderTransportOrderDangerousGoodsItem.numberOfPackages)
        && Objects.equals(this.grossWeight, orderTransportOrderDangerousGoodsItem.grossWeight)
        && Objects.equals(this.packagingDescription, orderTransportOrderDangerousGoodsItem.packagingDescription)
        && Objects.equals(this.materialDescription, orderTransportOrderDangerousGoodsItem.materialDescription)
        && Objects.equals(this.multiplicator, orderTransportOrderDangerousGoodsItem.multiplicator)
        && Objects.equals(this.majorSample, orderTransportOrderDangerousGoodsItem.majorSample)
        && Objects.equals(this.minorSample1, orderTransportOrderDangerousGoodsItem.minorSample1)
        && Objects.equals(this.minorSample2, orderTransportOrderDangerousGoodsItem.minorSample2)
        && Objects.equals(this.minorSample3, orderTransportOrderDangerousGoodsItem.minorSample3)
        && Objects.equals(this.additionalTextNag, orderTransportOrderDangerousGoodsItem.additionalTextNag)
        && Objects.equals(this.netExplosiveMass, orderTransportOrderDangerousGoodsItem.netExplosiveMass)
        && Objects.equals(this.transportClass, orderTransportOrderDangerousGoodsItem.transportClass)
        && Objects.equals(this.limitedAmount, orderTransportOrderDangerousGoodsItem.limitedAmount)
        && Objects.equals(this.calculatedPoints, orderTransportOrderDangerousGoodsItem.calculatedPoints)
        && Objects.equals(this.tunnelLimitationCode, orderTransportOrderDangerousGoodsItem.tunnelLimitationCode)
        && Objects.equals(this.packagingGroup, orderTransportOrderDangerousGoodsItem.packagingGroup)
        && Objects.equals(this.classificationCode, orderTransportOrderDangerousGoodsItem.classificationCode)
        && Objects.equals(this.exemptQuantity, orderTransportOrderDangerousGoodsItem.exemptQuantity)
        && Objects.equals(this.litersOrNetWeightAmount, orderTransportOrderDangerousGoodsItem.litersOrNetWeightAmount)
        && Objects.equals(this.litersOrNetWeightQualifier, orderTransportOrderDangerousGoodsItem.litersOrNetWeightQualifier)
        && Objects.equals(this.harmfulToEnvironment, orderTransportOrderDangerousGoodsItem.harmfulToEnvironment);
    }

    /**
     * Hashes the same fields equals compares, so equal items always produce equal hash codes; each
     * boxed type's own hashCode keeps this true for Double values as well.
     */
    @Override
    public int hashCode() {
        // Seeded with 17, each field folded in as 31 * result + field hash (0 for null)
        int result = 17;
        // Example with dangerousGoodsItemId = 5 and all else null: this line gives 31 * 17 + 5 =
        // 532, and the next line, with release null, gives 31 * 532 + 0 = 16492. After 24 steps
        // the int product wraps around on overflow, which is harmless because equal inputs still
        // give the same sequence.
        result = 31 * result + Objects.hashCode(dangerousGoodsItemId);
        result = 31 * result + Objects.hashCode(release);
        result = 31 * result + Objects.hashCode(unNumber);
        result = 31 * result + Objects.hashCode(numberOfPackages);
        result = 31 * result + Objects.hashCode(grossWeight);
        result = 31 * result + Objects.hashCode(packagingDescription);
        result = 31 * result + Objects.hashCode(materialDescription);
        result = 31 * result + Objects.hashCode(multiplicator);
        result = 31 * result + Objects.hashCode(majorSample);
        result = 31 * result + Objects.hashCode(minorSample1);
        result = 31 * result + Objects.hashCode(minorSample2);
        result = 31 * result + Objects.hashCode(minorSample3);
        // The order of these lines sets the numbers produced; reordering them changes every hash
        // value but does not break agreement with equals.
        result = 31 * result + Objects.hashCode(additionalTextNag);
        result = 31 * result + Objects.hashCode(netExplosiveMass);
        result = 31 * result + Objects.hashCode(transportClass);
        result = 31 * result + Objects.hashCode(limitedAmount);
        result = 31 * result + Objects.hashCode(calculatedPoints);
        result = 31 * result + Objects.hashCode(tunnelLimitationCode);
        result = 31 * result + Objects.hashCode(packagingGroup);
        result = 31 * result + Objects.hashCode(classificationCode);
        result = 31 * result + Objects.hashCode(exemptQuantity);
        result = 31 * result + Objects.hashCode(litersOrNetWeightAmount);
        result = 31 * result + Objects.hashCode(litersOrNetWeightQualifier);
        // The final field folds in last, so it affects only the lowest multiplier step, while
        // earlier fields have been multiplied by 31 more times.
        result = 31 * result + Objects.hashCode(harmfulToEnvironment);
        return result;
    }

    @Override
    public String toString() {
        // Builds a multi-line dump: a header, then one line per field indented two spaces in
        // declaration order, then a closing brace.
        StringBuilder sb = new StringBuilder();
        sb.append("class OrderTransportOrderDangerousGoodsItem {\n");
        
        // StringBuilder.append(Object) writes the text null for a null field, so an unset value
        // prints as "  dangerousGoodsItemId: null"; with 5 set it prints "  dangerousGoodsItemId:
        // 5".
        sb.append("  dangerousGoodsItemId: ").append(dangerousGoodsItemId).append("\n");
        sb.append("  release: ").append(release).append("\n");
        sb.append("  unNumber: ").append(unNumber).append("\n");
        sb.append("  numberOfPackages: ").append(numberOfPackages).append("\n");
        // Doubles print through Double.toString, so 12.5 appears as 12.5 but 15000000.0 appears as
        // 1.5E7 in this output.
        sb.append("  grossWeight: ").append(grossWeight).append("\n");
        sb.append("  packagingDescription: ").append(packagingDescription).append("\n");
        sb.append("  materialDescription: ").append(materialDescription).append("\n");
        sb.append("  multiplicator: ").append(multiplicator).append("\n");
        sb.append("  majorSample: ").append(majorSample).append("\n");
        sb.append("  minorSample1: ").append(minorSample1).append("\n");
        sb.append("  minorSample2: ").append(minorSample2).append("\n");
        sb.append("  minorSample3: ").append(minorSample3).append("\n");
        // Strings are appended verbatim without quotes or escaping, so an embedded newline in a
        // value breaks the one-field-per-line layout.
        sb.append("  additionalTextNag: ").append(additionalTextNag).append("\n");
        sb.append("  netExplosiveMass: ").append(netExplosiveMass).append("\n");
        sb.append("  transportClass: ").append(transportClass).append("\n");
        sb.append("  limitedAmount: ").append(limitedAmount).append("\n");
        sb.append("  calculatedPoints: ").append(calculatedPoints).append("\n");
        sb.append("  tunnelLimitationCode: ").append(tunnelLimitationCode).append("\n");
        sb.append("  packagingGroup: ").append(packagingGroup).append("\n");
        sb.append("  classificationCode: ").append(classificationCode).append("\n");
        sb.append("  exemptQuantity: ").append(exemptQuantity).append("\n");
        sb.append("  litersOrNetWeightAmount: ").append(litersOrNetWeightAmount).append("\n");
        sb.append("  litersOrNetWeightQualifier: ").append(litersOrNetWeightQualifier).append("\n");
        // Field lines end here; the 24 appends match the fields listed in equals and hashCode.
        sb.append("  harmfulToEnvironment: ").append(harmfulToEnvironment).append("\n");
        // The closing line carries its own newline, so the returned text always ends with a line
        // break.
        sb.append("}\n");
        // A new String is built on each call; nothing is cached, so the text always reflects the
        // current field values.
        return sb.toString();
    }


}
