/*
 * Holds one dangerous-goods entry of a transport order as a mutable Jackson data object with 24
 * nullable fields. Each field is bound to a PascalCase JSON key and has a plain getter and setter.
 * Jackson fills an instance from JSON by those keys and writes it back under the same keys.
 * Callers may read or change any field in any order, since no method depends on another being
 * called first. equals and hashCode both walk every field in declaration order, so instances work
 * as map keys or set members by value, and toString renders the same fields one per line.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TransportBaseTransportOrderDangerousGoods {
    /**
     * The JSON key is the annotation string, not the field name: renaming the Java field keeps the
     * wire format, while editing the string changes which key is read and written. Wrapper types
     * are used so a missing key stays null instead of becoming 0.
     */
    @JsonProperty("DangerousGoodId")
    private Integer dangerousGoodId = null;
    @JsonProperty("Release")
    private String release = null;
    @JsonProperty("UnNumber")
    private String unNumber = null;
    @JsonProperty("NumberOfPackages")
    private Integer numberOfPackages = null;
    /**
     * Weights and amounts are Double, so a JSON number such as 12.5 keeps its fraction. They are
     * compared with Double.equals, which counts NaN as equal to NaN but 0.0 and -0.0 as different.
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
    /**
     * The three minor samples are separate scalar fields, not a list, and each is compared, hashed
     * and printed on its own.
     */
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
    @JsonProperty("LitersOrNetWeightAmount")
    private Double litersOrNetWeightAmount = null;
    @JsonProperty("LitersOrNetWeightQualifier")
    private String litersOrNetWeightQualifier = null;
    /**
     * Kept as free text like the other String fields; nothing in this class restricts it to a
     * fixed set of values.
     */
    @JsonProperty("HarmfulToEnvironment")
    private String harmfulToEnvironment = null;

    /**
     * Additional Text NAG
     *
     * @return additionalTextNag
     **/
    public String getAdditionalTextNag() {
        // Accessors are listed alphabetically, whereas equals, hashCode and toString follow
        // declaration order. A new field needs an entry in each of them: a field left out of
        // equals makes objects that differ only in it compare equal.
        return additionalTextNag;
    }

    /**
     * Setters store the argument as given, with no check. Passing null returns the field to its
     * unset state, which equals and hashCode treat the same as never having been set.
     */
    public void setAdditionalTextNag(String additionalTextNag) {
        this.additionalTextNag = additionalTextNag;
    }

    /**
     * Calculated Points
     *
     * @return calculatedPoints
     **/
    public Integer getCalculatedPoints() {
        return calculatedPoints;
    }

    /**
     * Because the type is Integer, reading getCalculatedPoints into an int unboxes it and throws
     * NullPointerException while the value is still unset.
     */
    public void setCalculatedPoints(Integer calculatedPoints) {
        this.calculatedPoints = calculatedPoints;
    }

    /**
     * Classification Code
     *
     * @return classificationCode
     **/
    public String getClassificationCode() {
        return classificationCode;
    }

    public void setClassificationCode(String classificationCode) {
        this.classificationCode = classificationCode;
    }

    /**
     * Dangerous Good Id
     *
     * @return dangerousGoodId
     **/
    public Integer getDangerousGoodId() {
        // Returns null until a setter or deserialization supplies a value; the class assigns no id
        // itself.
        return dangerousGoodId;
    }

    public void setDangerousGoodId(Integer dangerousGoodId) {
        this.dangerousGoodId = dangerousGoodId;
    }

    /**
     * Exempt Quantity
     *
     * @return exemptQuantity
     **/
    public String getExemptQuantity() {
        return exemptQuantity;
    }

    public void setExemptQuantity(String exemptQuantity) {
        this.exemptQuantity = exemptQuantity;
    }

    /**
     * Gross Weight
     *
     * @return grossWeight
     **/
    public Double getGrossWeight() {
        return grossWeight;
    }

    /**
     * Any Double is accepted, including negative values, zero or NaN.
     */
    public void setGrossWeight(Double grossWeight) {
        this.grossWeight = grossWeight;
    }

    /**
     * Harmful To Environment
     *
     * @return harmfulToEnvironment
     **/
    public String getHarmfulToEnvironment() {
        return harmfulToEnvironment;
    }

    public void setHarmfulToEnvironment(String harmfulToEnvironment) {
        this.harmfulToEnvironment = harmfulToEnvironment;
    }

    /**
     * Limited Amount
     *
     * @return limitedAmount
     **/
    public String getLimitedAmount() {
        return limitedAmount;
    }

    public void setLimitedAmount(String limitedAmount) {
        this.limitedAmount = limitedAmount;
    }

    /**
     * Liters Or Net Weight Amount
     *
     * @return litersOrNetWeightAmount
     **/
    public Double getLitersOrNetWeightAmount() {
        return litersOrNetWeightAmount;
    }

    /**
     * The amount and its qualifier are independent fields: setting one leaves the other untouched,
     * so a caller that changes the amount must update the qualifier itself if the pair has to
     * agree.
     */
    public void setLitersOrNetWeightAmount(Double litersOrNetWeightAmount) {
        this.litersOrNetWeightAmount = litersOrNetWeightAmount;
    }

    /**
     * Liters Or Net Weight Qualifier
     *
     * @return litersOrNetWeightQualifier
     **/
    public String getLitersOrNetWeightQualifier() {
        return litersOrNetWeightQualifier;
    }

    public void setLitersOrNetWeightQualifier(String litersOrNetWeightQualifier) {
        this.litersOrNetWeightQualifier = litersOrNetWeightQualifier;
    }

    /**
     * Major Sample
     *
     * @return majorSample
     **/
    public String getMajorSample() {
        return majorSample;
    }

    public void setMajorSample(String majorSample) {
        this.majorSample = majorSample;
    }

    /**
     * Material Description
     *
     * @return materialDescription
     **/
    public String getMaterialDescription() {
        return materialDescription;
    }

    public void setMaterialDescription(String materialDescription) {
        this.materialDescription = materialDescription;
    }

    /**
     * Minor Sample 1
     *
     * @return minorSample1
     **/
    public String getMinorSample1() {
        return minorSample1;
    }

    public void setMinorSample1(String minorSample1) {
        this.minorSample1 = minorSample1;
    }

    /**
     * Minor Sample 2
     *
     * @return minorSample2
     **/
    public String getMinorSample2() {
        return minorSample2;
    }

    public void setMinorSample2(String minorSample2) {
        this.minorSample2 = minorSample2;
    }

    /**
     * Minor Sample 3
     *
     * @return minorSample3
     **/
    public String getMinorSample3() {
        return minorSample3;
    }

    public void setMinorSample3(String minorSample3) {
        this.minorSample3 = minorSample3;
    }

    /**
     * Multiplicator
     *
     * @return multiplicator
     **/
    public Integer getMultiplicator() {
        return multiplicator;
    }

    public void setMultiplicator(Integer multiplicator) {
        this.multiplicator = multiplicator;
    }

    /**
     * Net Explosive Mass
     *
     * @return netExplosiveMass
     **/
    public Double getNetExplosiveMass() {
        return netExplosiveMass;
    }

    public void setNetExplosiveMass(Double netExplosiveMass) {
        this.netExplosiveMass = netExplosiveMass;
    }

    /**
     * Number Of Packages
     *
     * @return numberOfPackages
     **/
    public Integer getNumberOfPackages() {
        return numberOfPackages;
    }

    /**
     * No lower bound is enforced; zero or a negative count is stored unchanged.
     */
    public void setNumberOfPackages(Integer numberOfPackages) {
        this.numberOfPackages = numberOfPackages;
    }

    /**
     * Packaging Description
     *
     * @return packagingDescription
     **/
    public String getPackagingDescription() {
        return packagingDescription;
    }

    public void setPackagingDescription(String packagingDescription) {
        this.packagingDescription = packagingDescription;
    }

    /**
     * Packaging Group
     *
     * @return packagingGroup
     **/
    public String getPackagingGroup() {
        return packagingGroup;
    }

    public void setPackagingGroup(String packagingGroup) {
        this.packagingGroup = packagingGroup;
    }

    /**
     * Release
     *
     * @return release
     **/
    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    /**
     * TransportClass
     *
     * @return transportClass
     **/
    public String getTransportClass() {
        return transportClass;
    }

    public void setTransportClass(String transportClass) {
        this.transportClass = transportClass;
    }

    /**
     * Tunnel Limitation Code
     *
     * @return tunnelLimitationCode
     **/
    public String getTunnelLimitationCode() {
        return tunnelLimitationCode;
    }

    public void setTunnelLimitationCode(String tunnelLimitationCode) {
        this.tunnelLimitationCode = tunnelLimitationCode;
    }

    /**
     * UN Number
     *
     * @return unNumber
     **/
    public String getUnNumber() {
        return unNumber;
    }

    /**
     * Stored as a String, so a value sent as the string "0004" keeps its leading zeros, which an
     * integer field would drop.
     */
    public void setUnNumber(String unNumber) {
        this.unNumber = unNumber;
    }

    /**
     * Value equality over all 24 fields, consistent with hashCode, which reads the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals an instance
        // of this class, which keeps the relation symmetric. A null argument also fails here.
        if (o == null || getClass() != o.getClass()) return false;
        // The cast cannot fail because the class check above has already matched.
        TransportBaseTransportOrderDangerousGoods transportBaseTransportOrderDangerousGoods = (TransportBaseTransportOrderDangerousGoods) o;
        // Objects.equals is null-safe: two nulls match, but a null and a value do not. The chain
        // stops at the first differing field, so two objects with different dangerousGoodId return
        // false without the rest being read.
        return Objects.equals(this.dangerousGoodId, transportBaseTransportOrderDangerousGoods.dangerousGoodId) &&
                Objects.equals(this.release, transportBaseTransportOrderDangerousGoods.release) &&
                Objects.equals(this.unNumber, transportBaseTransportOrderDangerousGoods.unNumber) &&
                Objects.equals(this.numberOfPackages, transportBaseTransportOrderDangerousGoods.numberOfPackages) &&
                Objects.equals(this.grossWeight, transportBaseTransportOrderDangerousGoods.grossWeight) &&
                Objects.equals(this.packagingDescription, transportBaseTransportOrderDangerousGoods.packagingDescription) &&
                Objects.equals(this.materialDescription, transportBaseTransportOrderDangerousGoods.materialDescription) &&
                Objects.equals(this.multiplicator, transportBaseTransportOrderDangerousGoods.multiplicator) &&
                Objects.equals(this.majorSample, transportBaseTransportOrderDangerousGoods.majorSample) &&
                Objects.equals(this.minorSample1, transportBaseTransportOrderDangerousGoods.minorSample1) &&
                Objects.equals(this.minorSample2, transportBaseTransportOrderDangerousGoods.minorSample2) &&
                Objects.equals(this.minorSample3, transportBaseTransportOrderDangerousGoods.minorSample3) &&
                Objects.equals(this.additionalTextNag, transportBaseTransportOrderDangerousGoods.additionalTextNag) &&
                Objects.equals(this.netExplosiveMass, transportBaseTransportOrderDangerousGoods.netExplosiveMass) &&
                Objects.equals(this.transportClass, transportBaseTransportOrderDangerousGoods.transportClass) &&
                Objects.equals(this.limitedAmount, transportBaseTransportOrderDangerousGoods.limitedAmount) &&
                Objects.equals(this.calculatedPoints, transportBaseTransportOrderDangerousGoods.calculatedPoints) &&
                Objects.equals(this.tunnelLimitationCode, transportBaseTransportOrderDangerousGoods.tunnelLimitationCode) &&
                Objects.equals(this.packagingGroup, transportBaseTransportOrderDangerousGoods.packagingGroup) &&
                Objects.equals(this.classificationCode, transportBaseTransportOrderDangerousGoods.classificationCode) &&
                Objects.equals(this.exemptQuantity, transportBaseTransportOrderDangerousGoods.exemptQuantity) &&
                Objects.equals(this.litersOrNetWeightAmount, transportBaseTransportOrderDangerousGoods.litersOrNetWeightAmount) &&
                Objects.equals(this.litersOrNetWeightQualifier, transportBaseTransportOrderDangerousGoods.litersOrNetWeightQualifier) &&
                Objects.equals(this.harmfulToEnvironment, transportBaseTransportOrderDangerousGoods.harmfulToEnvironment);
    }

    /**
     * Equal objects hash alike because every field compared in equals is folded in here, and
     * Objects.hashCode maps null to 0.
     */
    @Override
    public int hashCode() {
        // seeded with 17, each field folded in with factor 31
        int result = 17;
        // Worked step: with dangerousGoodId 5 the result becomes 31 * 17 + 5 = 532, and if release
        // is null the next line gives 31 * 532 + 0 = 16492.
        result = 31 * result + Objects.hashCode(dangerousGoodId);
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
        result = 31 * result + Objects.hashCode(harmfulToEnvironment);
        // Multiplying by 31 across 24 fields overflows int quickly, and Java wraps the value
        // silently, so negative results are normal. Reordering the lines above changes the numbers
        // but not correctness, as long as the same fields stay included.
        return result;
    }

    /**
     * Produces a multi-line dump that is readable in logs; it is not JSON, and Jackson does not
     * read it back.
     */
    @Override
    public String toString() {
        // Each field goes on its own two-space-indented line in declaration order. null prints as
        // the text null and numbers use their toString, so grossWeight 12.5 gives "  grossWeight:
        // 12.5". String values are not quoted or escaped, so a value containing a newline spreads
        // over several lines.
        return "class TransportBaseTransportOrderDangerousGoods {\n" +
                "  dangerousGoodId: " + dangerousGoodId + "\n" +
                "  release: " + release + "\n" +
                "  unNumber: " + unNumber + "\n" +
                "  numberOfPackages: " + numberOfPackages + "\n" +
                "  grossWeight: " + grossWeight + "\n" +
                "  packagingDescription: " + packagingDescription + "\n" +
                "  materialDescription: " + materialDescription + "\n" +
                "  multiplicator: " + multiplicator + "\n" +
                "  majorSample: " + majorSample + "\n" +
                "  minorSample1: " + minorSample1 + "\n" +
                "  minorSample2: " + minorSample2 + "\n" +
                "  minorSample3: " + minorSample3 + "\n" +
                "  additionalTextNag: " + additionalTextNag + "\n" +
                "  netExplosiveMass: " + netExplosiveMass + "\n" +
                "  transportClass: " + transportClass + "\n" +
                "  limitedAmount: " + limitedAmount + "\n" +
                "  calculatedPoints: " + calculatedPoints + "\n" +
                "  tunnelLimitationCode: " + tunnelLimitationCode + "\n" +
                "  packagingGroup: " + packagingGroup + "\n" +
                "  classificationCode: " + classificationCode + "\n" +
                "  exemptQuantity: " + exemptQuantity + "\n" +
                "  litersOrNetWeightAmount: " + litersOrNetWeightAmount + "\n" +
                "  litersOrNetWeightQualifier: " + litersOrNetWeightQualifier + "\n" +
                "  harmfulToEnvironment: " + harmfulToEnvironment + "\n" +
                "}\n";
    }
}
