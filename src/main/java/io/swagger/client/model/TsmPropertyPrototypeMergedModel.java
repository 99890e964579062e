/*
 * Holds one property prototype as a plain data object that Jackson fills from JSON and writes
 * back, using the capitalised key named on each field. Each field starts as null, and the getters
 * and setters read and replace it directly, with no checks and no copying. equals, hashCode and
 * toString all walk the full field set in the same declared order. Whenever a field is added or
 * removed, all three must be edited together, or equality, hashing and the printed form will
 * disagree.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Any JSON key that has no matching annotated field is dropped during deserialisation instead of
 * causing an error, so payloads carrying extra keys still parse.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class TsmPropertyPrototypeMergedModel   {
  

/**
 * The JSON key is capitalised while the Java field is not; renaming the field is harmless, but
 * changing the annotation string changes the wire format.
 */
@JsonProperty("Id")
  private String id = null;


@JsonProperty("OwningIdentityPrincipalId")
  private String owningIdentityPrincipalId = null;


@JsonProperty("Key")
  private String key = null;


/**
 * A null list, meaning the key was absent or null, is kept apart from an empty list. equals and
 * hashCode treat the two differently, and toString prints "null" for one and "[]" for the other.
 */
@JsonProperty("Translations")
  private List<TsmEnhancedLocalizationEntryModel> translations = null;


/**
 * A boxed Integer is used, so an unset value stays null rather than becoming 0, and equals tells
 * the two apart.
 */
@JsonProperty("Type")
  private Integer type = null;


@JsonProperty("InterpreteAs")
  private Integer interpreteAs = null;


@JsonProperty("UserDefinedScript")
  private String userDefinedScript = null;


@JsonProperty("UserInputMoment")
  private Integer userInputMoment = null;


@JsonProperty("WhereToShow")
  private Integer whereToShow = null;


@JsonProperty("VisualizationOrder")
  private Integer visualizationOrder = null;


@JsonProperty("WildcardValueStackingMode")
  private Integer wildcardValueStackingMode = null;


@JsonProperty("WildcardRequirementConflictResolver")
  private Integer wildcardRequirementConflictResolver = null;


/**
 * This Double is a separate field from the String stored under "DefaultValue_" further down; the
 * two JSON keys are read and compared independently.
 */
@JsonProperty("DefaultValue")
  private Double defaultValue = null;


@JsonProperty("ConflictDefaultValue")
  private Double conflictDefaultValue = null;


@JsonProperty("StepSize")
  private Double stepSize = null;


@JsonProperty("Minimum")
  private Double minimum = null;


@JsonProperty("Maximum")
  private Double maximum = null;


@JsonProperty("Unit")
  private String unit = null;


@JsonProperty("DefaultValues")
  private List<String> defaultValues = null;


@JsonProperty("ConflictDefaultValues")
  private List<String> conflictDefaultValues = null;


@JsonProperty("LogicalOperation")
  private Integer logicalOperation = null;


/**
 * Equality and hashing of this list rely on List.equals and List.hashCode, which are
 * order-sensitive and call the equals and hashCode of TsmPropertySelectOptionModel on each
 * element.
 */
@JsonProperty("Options")
  private List<TsmPropertySelectOptionModel> options = null;


/**
 * The trailing underscore belongs to both the JSON key and the field name, so it must stay in step
 * with the getter and setter names.
 */
@JsonProperty("DefaultValue_")
  private String defaultValue_ = null;


@JsonProperty("ConflictDefaultValue_")
  private String conflictDefaultValue_ = null;


@JsonProperty("AllowedEndings")
  private List<String> allowedEndings = null;


/**
 * These two counts are Doubles rather than integers, so JSON values such as 2.5 are stored as
 * given.
 */
@JsonProperty("MinNumberOfFiles")
  private Double minNumberOfFiles = null;


@JsonProperty("MaxNumberOfFiles")
  private Double maxNumberOfFiles = null;

  /**
   * @return wildcardValueStackingMode
  **/
  public Integer getWildcardValueStackingMode() {
    return wildcardValueStackingMode;
  }

  /**
   * The caller's list is stored by reference. Later changes the caller makes to that list show up
   * in this object and change its hash.
   */
  public void setAllowedEndings(List<String> allowedEndings) {
    this.allowedEndings = allowedEndings;
  }

  public void setConflictDefaultValue(Double conflictDefaultValue) {
    this.conflictDefaultValue = conflictDefaultValue;
  }

  public void setConflictDefaultValue_(String conflictDefaultValue_) {
    this.conflictDefaultValue_ = conflictDefaultValue_;
  }

  public void setConflictDefaultValues(List<String> conflictDefaultValues) {
    this.conflictDefaultValues = conflictDefaultValues;
  }

  /**
   * Stores the value as given; nothing here relates it to minimum, maximum or stepSize, so any
   * such relationship is up to the caller.
   */
  public void setDefaultValue(Double defaultValue) {
    this.defaultValue = defaultValue;
  }

  public void setDefaultValue_(String defaultValue_) {
    this.defaultValue_ = defaultValue_;
  }

  public void setDefaultValues(List<String> defaultValues) {
    this.defaultValues = defaultValues;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setInterpreteAs(Integer interpreteAs) {
    this.interpreteAs = interpreteAs;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setLogicalOperation(Integer logicalOperation) {
    this.logicalOperation = logicalOperation;
  }

  public void setMaxNumberOfFiles(Double maxNumberOfFiles) {
    this.maxNumberOfFiles = maxNumberOfFiles;
  }

  public void setMaximum(Double maximum) {
    this.maximum = maximum;
  }

  public void setMinNumberOfFiles(Double minNumberOfFiles) {
    this.minNumberOfFiles = minNumberOfFiles;
  }

  public void setMinimum(Double minimum) {
    this.minimum = minimum;
  }

  public void setOptions(List<TsmPropertySelectOptionModel> options) {
    this.options = options;
  }

  public void setOwningIdentityPrincipalId(String owningIdentityPrincipalId) {
    this.owningIdentityPrincipalId = owningIdentityPrincipalId;
  }

  public void setStepSize(Double stepSize) {
    this.stepSize = stepSize;
  }

  public void setTranslations(List<TsmEnhancedLocalizationEntryModel> translations) {
    this.translations = translations;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public void setUserDefinedScript(String userDefinedScript) {
    this.userDefinedScript = userDefinedScript;
  }

  public void setUserInputMoment(Integer userInputMoment) {
    this.userInputMoment = userInputMoment;
  }

  public void setVisualizationOrder(Integer visualizationOrder) {
    this.visualizationOrder = visualizationOrder;
  }

  public void setWhereToShow(Integer whereToShow) {
    this.whereToShow = whereToShow;
  }

  /**
   * Returns the stored list itself, not a copy, and returns null when the field is unset.
   */
  public List<String> getAllowedEndings() {
    return allowedEndings;
  }

  public void setWildcardRequirementConflictResolver(Integer wildcardRequirementConflictResolver) {
    this.wildcardRequirementConflictResolver = wildcardRequirementConflictResolver;
  }

  public Double getConflictDefaultValue() {
    return conflictDefaultValue;
  }

  public void setWildcardValueStackingMode(Integer wildcardValueStackingMode) {
    this.wildcardValueStackingMode = wildcardValueStackingMode;
  }

  public String getConflictDefaultValue_() {
    return conflictDefaultValue_;
  }

  public List<String> getConflictDefaultValues() {
    return conflictDefaultValues;
  }

  public Double getDefaultValue() {
    return defaultValue;
  }

  /**
   * Two instances are equal only when every field matches, including both being null.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // an instance of this class, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TsmPropertyPrototypeMergedModel tsmPropertyPrototypeMergedModel = (TsmPropertyPrototypeMergedModel) o;
    // Each clause is null-safe: null matches only null, and otherwise the field's own equals
    // decides. The && chain stops at the first mismatch. Double fields follow Double.equals, so
    // NaN equals NaN, but 0.0 and -0.0 are not equal.
    return (this.id == null ? tsmPropertyPrototypeMergedModel.id == null : this.id.equals(tsmPropertyPrototypeMergedModel.id)) &&
        (this.owningIdentityPrincipalId == null ? tsmPropertyPrototypeMergedModel.owningIdentityPrincipalId == null : this.owningIdentityPrincipalId.equals(tsmPropertyPrototypeMergedModel.owningIdentityPrincipalId)) &&
        (this.key == null ? tsmPropertyPrototypeMergedModel.key == null : this.key.equals(tsmPropertyPrototypeMergedModel.key)) &&
        (this.translations == null ? tsmPropertyPrototypeMergedModel.translations == null : this.translations.equals(tsmPropertyPrototypeMergedModel.translations)) &&
        (this.type == null ? tsmPropertyPrototypeMergedModel.type == null : this.type.equals(tsmPropertyPrototypeMergedModel.type)) &&
        (this.interpreteAs == null ? tsmPropertyPrototypeMergedModel.interpreteAs == null : this.interpreteAs.equals(tsmPropertyPrototypeMergedModel.interpreteAs)) &&
        (this.userDefinedScript == null ? tsmPropertyPrototypeMergedModel.userDefinedScript == null : this.userDefinedScript.equals(tsmPropertyPrototypeMergedModel.userDefinedScript)) &&
        (this.userInputMoment == null ? tsmPropertyPrototypeMergedModel.userInputMoment == null : this.userInputMoment.equals(tsmPropertyPrototypeMergedModel.userInputMoment)) &&
        (this.whereToShow == null ? tsmPropertyPrototypeMergedModel.whereToShow == null : this.whereToShow.equals(tsmPropertyPrototypeMergedModel.whereToShow)) &&
        (this.visualizationOrder == null ? tsmPropertyPrototypeMergedModel.visualizationOrder == null : this.visualizationOrder.equals(tsmPropertyPrototypeMergedModel.visualizationOrder)) &&
        (this.wildcardValueStackingMode == null ? tsmPropertyPrototypeMergedModel.wildcardValueStackingMode == null : this.wildcardValueStackingMode.equals(tsmPropertyPrototypeMergedModel.wildcardValueStackingMode)) &&
        (this.wildcardRequirementConflictResolver == null ? tsmPropertyPrototypeMergedModel.wildcardRequirementConflictResolver == null : this.wildcardRequirementConflictResolver.equals(tsmPropertyPrototypeMergedModel.wildcardRequirementConflictResolver)) &&
        (this.defaultValue == null ? tsmPropertyPrototypeMergedModel.defaultValue == null : this.defaultValue.equals(tsmPropertyPrototypeMergedModel.defaultValue)) &&
        (this.conflictDefaultValue == null ? tsmPropertyPrototypeMergedModel.conflictDefaultValue == null : this.conflictDefaultValue.equals(tsmPropertyPrototypeMergedModel.conflictDefaultValue)) &&
        (this.stepSize == null ? tsmPropertyPrototypeMergedModel.stepSize == null : this.stepSize.equals(tsmPropertyPrototypeMergedModel.stepSize)) &&
        (this.minimum == null ? tsmPropertyPrototypeMergedModel.minimum == null : this.minimum.equals(tsmPropertyPrototypeMergedModel.minimum)) &&
        (this.maximum == null ? tsmPropertyPrototypeMergedModel.maximum == null : this.maximum.equals(tsmPropertyPrototypeMergedModel.maximum)) &&
        (this.unit == null ? tsmPropertyPrototypeMergedModel.unit == null : this.unit.equals(tsmPropertyPrototypeMergedModel.unit)) &&
        (this.defaultValues == null ? tsmPropertyPrototypeMergedModel.defaultValues == null : this.defaultValues.equals(tsmPropertyPrototypeMergedModel.defaultValues)) &&
        (this.conflictDefaultValues == null ? tsmPropertyPrototypeMergedModel.conflictDefaultValues == null : this.conflictDefaultValues.equals(tsmPropertyPrototypeMergedModel.conflictDefaultValues)) &&
        (this.logicalOperation == null ? tsmPropertyPrototypeMergedModel.logicalOperation == null : this.logicalOperation.equals(tsmPropertyPrototypeMergedModel.logicalOperation)) &&
        (this.options == null ? tsmPropertyPrototypeMergedModel.options == null : this.options.equals(tsmPropertyPrototypeMergedModel.options)) &&
        (this.defaultValue_ == null ? tsmPropertyPrototypeMergedModel.defaultValue_ == null : this.defaultValue_.equals(tsmPropertyPrototypeMergedModel.defaultValue_)) &&
        (this.conflictDefaultValue_ == null ? tsmPropertyPrototypeMergedModel.conflictDefaultValue_ == null : this.conflictDefaultValue_.equals(tsmPropertyPrototypeMergedModel.conflictDefaultValue_)) &&
        (this.allowedEndings == null ? tsmPropertyPrototypeMergedModel.allowedEndings == null : this.allowedEndings.equals(tsmPropertyPrototypeMergedModel.allowedEndings)) &&
        (this.minNumberOfFiles == null ? tsmPropertyPrototypeMergedModel.minNumberOfFiles == null : this.minNumberOfFiles.equals(tsmPropertyPrototypeMergedModel.minNumberOfFiles)) &&
        (this.maxNumberOfFiles == null ? tsmPropertyPrototypeMergedModel.maxNumberOfFiles == null : this.maxNumberOfFiles.equals(tsmPropertyPrototypeMergedModel.maxNumberOfFiles));
  }

  public String getDefaultValue_() {
    return defaultValue_;
  }

  public List<String> getDefaultValues() {
    return defaultValues;
  }

  public String getId() {
    return id;
  }

  /**
   * Hashes the same fields that equals compares, in the same order, so equal objects always get
   * equal hashes.
   */
  @Override
  public int hashCode() {
    // Starts from 17 and, for each field, multiplies by 31 and adds that field's hash, with 0 for
    // null. For example, two new instances with every field null produce the same result and are
    // also equal.
    int result = 17;
    result = 31 * result + (this.id == null ? 0: this.id.hashCode());
    result = 31 * result + (this.owningIdentityPrincipalId == null ? 0: this.owningIdentityPrincipalId.hashCode());
    result = 31 * result + (this.key == null ? 0: this.key.hashCode());
    result = 31 * result + (this.translations == null ? 0: this.translations.hashCode());
    result = 31 * result + (this.type == null ? 0: this.type.hashCode());
    result = 31 * result + (this.interpreteAs == null ? 0: this.interpreteAs.hashCode());
    result = 31 * result + (this.userDefinedScript == null ? 0: this.userDefinedScript.hashCode());
    result = 31 * result + (this.userInputMoment == null ? 0: this.userInputMoment.hashCode());
    result = 31 * result + (this.whereToShow == null ? 0: this.whereToShow.hashCode());
    result = 31 * result + (this.visualizationOrder == null ? 0: this.visualizationOrder.hashCode());
    result = 31 * result + (this.wildcardValueStackingMode == null ? 0: this.wildcardValueStackingMode.hashCode());
    result = 31 * result + (this.wildcardRequirementConflictResolver == null ? 0: this.wildcardRequirementConflictResolver.hashCode());
    result = 31 * result + (this.defaultValue == null ? 0: this.defaultValue.hashCode());
    result = 31 * result + (this.conflictDefaultValue == null ? 0: this.conflictDefaultValue.hashCode());
    result = 31 * result + (this.stepSize == null ? 0: this.stepSize.hashCode());
    result = 31 * result + (this.minimum == null ? 0: this.minimum.hashCode());
    result = 31 * result + (this.maximum == null ? 0: this.maximum.hashCode());
    result = 31 * result + (this.unit == null ? 0: this.unit.hashCode());
    result = 31 * result + (this.defaultValues == null ? 0: this.defaultValues.hashCode());
    result = 31 * result + (this.conflictDefaultValues == null ? 0: this.conflictDefaultValues.hashCode());
    result = 31 * result + (this.logicalOperation == null ? 0: this.logicalOperation.hashCode());
    result = 31 * result + (this.options == null ? 0: this.options.hashCode());
    result = 31 * result + (this.defaultValue_ == null ? 0: this.defaultValue_.hashCode());
    result = 31 * result + (this.conflictDefaultValue_ == null ? 0: this.conflictDefaultValue_.hashCode());
    result = 31 * result + (this.allowedEndings == null ? 0: this.allowedEndings.hashCode());
    result = 31 * result + (this.minNumberOfFiles == null ? 0: this.minNumberOfFiles.hashCode());
    result = 31 * result + (this.maxNumberOfFiles == null ? 0: this.maxNumberOfFiles.hashCode());
    // The int arithmetic wraps on overflow without error, so the result can be negative; that is
    // expected and harmless for hashing.
    return result;
  }

  public Integer getInterpreteAs() {
    return interpreteAs;
  }

  public String getKey() {
    return key;
  }

  public Integer getLogicalOperation() {
    return logicalOperation;
  }

  public Double getMaxNumberOfFiles() {
    return maxNumberOfFiles;
  }

  public Double getMaximum() {
    return maximum;
  }

  public Double getMinNumberOfFiles() {
    return minNumberOfFiles;
  }

  public Double getMinimum() {
    return minimum;
  }

  /**
   * Returns the live list. Changing it while this object is a key in a hash-based collection
   * changes the hash and makes the entry hard to find.
   */
  public List<TsmPropertySelectOptionModel> getOptions() {
    return options;
  }

  public String getOwningIdentityPrincipalId() {
    return owningIdentityPrincipalId;
  }

  public Double getStepSize() {
    return stepSize;
  }

  public List<TsmEnhancedLocalizationEntryModel> getTranslations() {
    return translations;
  }

  public Integer getType() {
    return type;
  }

  /**
   * Builds one line per field in declared order. StringBuilder.append writes null fields as the
   * text "null".
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class TsmPropertyPrototypeMergedModel {\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  owningIdentityPrincipalId: ").append(owningIdentityPrincipalId).append("\n");
    sb.append("  key: ").append(key).append("\n");
    // Lists print through their own toString. Nested models that end their output with "}\n" get a
    // further "\n" appended here, which leaves a blank line in the output.
    sb.append("  translations: ").append(translations).append("\n");
    sb.append("  type: ").append(type).append("\n");
    sb.append("  interpreteAs: ").append(interpreteAs).append("\n");
    // The script text is written unchanged, so any line breaks it contains break up the
    // one-field-per-line layout.
    sb.append("  userDefinedScript: ").append(userDefinedScript).append("\n");
    sb.append("  userInputMoment: ").append(userInputMoment).append("\n");
    sb.append("  whereToShow: ").append(whereToShow).append("\n");
    sb.append("  visualizationOrder: ").append(visualizationOrder).append("\n");
    sb.append("  wildcardValueStackingMode: ").append(wildcardValueStackingMode).append("\n");
    sb.append("  wildcardRequirementConflictResolver: ").append(wildcardRequirementConflictResolver).append("\n");
    sb.append("  defaultValue: ").append(defaultValue).append("\n");
    sb.append("  conflictDefaultValue: ").append(conflictDefaultValue).append("\n");
    sb.append("  stepSize: ").append(stepSize).append("\n");
    sb.append("  minimum: ").append(minimum).append("\n");
    sb.append("  maximum: ").append(maximum).append("\n");
    sb.append("  unit: ").append(unit).append("\n");
    sb.append("  defaultValues: ").append(defaultValues).append("\n");
    sb.append("  conflictDefaultValues: ").append(conflictDefaultValues).append("\n");
    sb.append("  logicalOperation: ").append(logicalOperation).append("\n");
    sb.append("  options: ").append(options).append("\n");
    sb.append("  defaultValue_: ").append(defaultValue_).append("\n");
    sb.append("  conflictDefaultValue_: ").append(conflictDefaultValue_).append("\n");
    sb.append("  allowedEndings: ").append(allowedEndings).append("\n");
    sb.append("  minNumberOfFiles: ").append(minNumberOfFiles).append("\n");
    sb.append("  maxNumberOfFiles: ").append(maxNumberOfFiles).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

  public String getUnit() {
    return unit;
  }

  public String getUserDefinedScript() {
    return userDefinedScript;
  }

  public Integer getUserInputMoment() {
    return userInputMoment;
  }

  public Integer getVisualizationOrder() {
    return visualizationOrder;
  }

  public Integer getWhereToShow() {
    return whereToShow;
  }

  /**
   * Returns null when the value was never set or was absent from the JSON.
   */
  public Integer getWildcardRequirementConflictResolver() {
    return wildcardRequirementConflictResolver;
  }
}
