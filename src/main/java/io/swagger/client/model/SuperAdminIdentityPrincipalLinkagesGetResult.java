/*
 * Holds one record of mostly paired source and destination values, plus a single unpaired state
 * value, filled from JSON by Jackson and read and written through plain getters and setters. Each
 * of the 31 fields is bound to a capitalized JSON key through @JsonProperty, and every field
 * starts at null, so a key missing from the input leaves its field null. No field is checked or
 * derived from another: setters store what they receive and getters return it unchanged. The
 * equals, hashCode and toString methods all walk the same 31 fields in the same declared order, so
 * equal objects hash alike and printed output follows the field list.
 */
package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * With ignoreUnknown set to true, Jackson skips any JSON key that has no matching property here
 * instead of failing, so extra keys in the input do not stop deserialization. No constructor is
 * declared, so Jackson creates instances through the implicit no-argument constructor and then
 * fills fields one by one.
 */
@JsonIgnoreProperties(ignoreUnknown =  true)    public class SuperAdminIdentityPrincipalLinkagesGetResult {
        /**
         * The annotation gives the exact JSON key, leading capital included. Jackson matches key
         * names case-sensitively unless the mapper is configured otherwise, so input spelled
         * sourcePrincipalId in lower camel case would not fill this field and would be dropped
         * silently because of ignoreUnknown.
         */
        @JsonProperty("SourcePrincipalId")
        private String sourcePrincipalId = null;
        @JsonProperty("SourcePrincipalName")
        private String sourcePrincipalName = null;
        /**
         * Type codes are boxed Integers with no range check here. A null means the key was absent
         * or explicitly null in the input, and the object cannot tell those two cases apart.
         */
        @JsonProperty("SourcePrincipalType")
        private Integer sourcePrincipalType = null;

        @JsonProperty("DestinationPrincipalId")
        private String destinationPrincipalId = null;
        @JsonProperty("DestinationPrincipalName")
        private String destinationPrincipalName = null;
        @JsonProperty("DestinationPrincipalType")
        private Integer destinationPrincipalType = null;

        /**
         * The only field without a source and destination counterpart. Like the other Integer
         * fields it is stored unchecked and stays null when the key is absent.
         */
        @JsonProperty("State")
        private Integer state = null;

        /**
         * Stored as an unchecked Integer code, one for each side. Both sides take part in equals
         * and hashCode on their own, so swapping the two values makes a different object.
         */
        @JsonProperty("SourcePrincipalGpsVisibility")
        private Integer sourcePrincipalGpsVisibility = null;
        @JsonProperty("DestinationPrincipalGpsVisibility")
        private Integer destinationPrincipalGpsVisibility = null;

        /**
         * Held as a String, so the value is kept as text and is never parsed into a number by this
         * class.
         */
        @JsonProperty("SourceReferenceNumber")
        private String sourceReferenceNumber = null;
        @JsonProperty("DestinationReferenceNumber")
        private String destinationReferenceNumber = null;
        /**
         * Every flag uses the boxed Boolean type, so each one has three states: true, false, or
         * null when the key was missing. Callers must handle null instead of treating it as false.
         */
        @JsonProperty("SourceAutoAcceptDispatching")
        private Boolean sourceAutoAcceptDispatching = null;
        @JsonProperty("DestinationAutoAcceptDispatching")
        private Boolean destinationAutoAcceptDispatching = null;
        @JsonProperty("SourceSelfDispoNotification")
        private Boolean sourceSelfDispoNotification = null;
        @JsonProperty("DestinationSelfDispoNotification")
        private Boolean destinationSelfDispoNotification = null;
        @JsonProperty("SourceDirectTourControlling")
        private Boolean sourceDirectTourControlling = null;
        @JsonProperty("DestinationDirectTourControlling")
        private Boolean destinationDirectTourControlling = null;
        @JsonProperty("SourceAllowTourFinalization")
        private Boolean sourceAllowTourFinalization = null;
        @JsonProperty("DestinationAllowTourFinalization")
        private Boolean destinationAllowTourFinalization = null;
        @JsonProperty("SourceDeviceGpsPosition")
        private Boolean sourceDeviceGpsPosition = null;
        @JsonProperty("DestinationDeviceGpsPosition")
        private Boolean destinationDeviceGpsPosition = null;
        @JsonProperty("SourceDeviceGpsHistoryForwarded")
        private Boolean sourceDeviceGpsHistoryForwarded = null;
        @JsonProperty("DestinationDeviceGpsHistoryForwarded")
        private Boolean destinationDeviceGpsHistoryForwarded = null;
        @JsonProperty("SourceDirectDeviceControlling")
        private Boolean sourceDirectDeviceControlling = null;
        @JsonProperty("DestinationDirectDeviceControlling")
        private Boolean destinationDirectDeviceControlling = null;

        /**
         * Relation type codes are unchecked Integers, null when absent, in the same way as the
         * principal type fields above.
         */
        @JsonProperty("SourcePrincipalRelationType")
        private Integer sourcePrincipalRelationType = null;
        @JsonProperty("DestinationPrincipalRelationType")
        private Integer destinationPrincipalRelationType = null;

        /**
         * When the key holds a JSON array, Jackson builds a list that keeps the array's element
         * order. Order matters later, because List.equals and List.hashCode are order-sensitive:
         * ["a","b"] and ["b","a"] make unequal objects.
         */
        @JsonProperty("SourceGroups")
        private List<String> sourceGroups = null;
        @JsonProperty("DestinationGroups")
        private List<String> destinationGroups = null;

        /**
         * Plain text, null when absent; nothing here trims or validates it.
         */
        @JsonProperty("SourceAlias")
        private String sourceAlias = null;
        @JsonProperty("DestinationAlias")
        private String destinationAlias = null;


        /**
         * Returns the boxed value as stored. Assigning the result to an int unboxes it and throws
         * NullPointerException whenever the field is still null.
         */
        public Integer getSourcePrincipalRelationType() {
            return sourcePrincipalRelationType;
        }

        public Integer getSourcePrincipalType() {
            return sourcePrincipalType;
        }

        public String getSourceReferenceNumber() {
            return sourceReferenceNumber;
        }

        /**
         * May return null as well as true or false. Using the result directly as an if condition
         * unboxes it and throws NullPointerException on null, so Boolean.TRUE.equals(value) is the
         * null-tolerant test.
         */
        public Boolean getSourceSelfDispoNotification() {
            return sourceSelfDispoNotification;
        }

        public Integer getState() {
            return state;
        }

        /**
         * Setters accept any value, null included, and apply no checks. Because equals and
         * hashCode read every field, calling any setter on an object already used as a HashMap key
         * or HashSet element changes its hash, and that entry can then no longer be found.
         */
        public void setDestinationAlias(String destinationAlias) {
            this.destinationAlias = destinationAlias;
        }

        public void setDestinationAllowTourFinalization(Boolean destinationAllowTourFinalization) {
            this.destinationAllowTourFinalization = destinationAllowTourFinalization;
        }

        public void setDestinationAutoAcceptDispatching(Boolean destinationAutoAcceptDispatching) {
            this.destinationAutoAcceptDispatching = destinationAutoAcceptDispatching;
        }

        public void setDestinationDeviceGpsHistoryForwarded(Boolean destinationDeviceGpsHistoryForwarded) {
            this.destinationDeviceGpsHistoryForwarded = destinationDeviceGpsHistoryForwarded;
        }

        public void setDestinationDeviceGpsPosition(Boolean destinationDeviceGpsPosition) {
            this.destinationDeviceGpsPosition = destinationDeviceGpsPosition;
        }

        public void setDestinationDirectDeviceControlling(Boolean destinationDirectDeviceControlling) {
            this.destinationDirectDeviceControlling = destinationDirectDeviceControlling;
        }

        public void setDestinationDirectTourControlling(Boolean destinationDirectTourControlling) {
            this.destinationDirectTourControlling = destinationDirectTourControlling;
        }

        /**
         * Stores the given list reference as is, without copying. Later changes made through that
         * list show up in this object, including in its equals, hashCode and toString results.
         */
        public void setDestinationGroups(List<String> destinationGroups) {
            this.destinationGroups = destinationGroups;
        }

        public void setDestinationPrincipalGpsVisibility(Integer destinationPrincipalGpsVisibility) {
            this.destinationPrincipalGpsVisibility = destinationPrincipalGpsVisibility;
        }

        public void setDestinationPrincipalId(String destinationPrincipalId) {
            this.destinationPrincipalId = destinationPrincipalId;
        }

        public void setDestinationPrincipalName(String destinationPrincipalName) {
            this.destinationPrincipalName = destinationPrincipalName;
        }

        public void setDestinationPrincipalRelationType(Integer destinationPrincipalRelationType) {
            this.destinationPrincipalRelationType = destinationPrincipalRelationType;
        }

        public void setDestinationPrincipalType(Integer destinationPrincipalType) {
            this.destinationPrincipalType = destinationPrincipalType;
        }

        public void setDestinationReferenceNumber(String destinationReferenceNumber) {
            this.destinationReferenceNumber = destinationReferenceNumber;
        }

        public void setDestinationSelfDispoNotification(Boolean destinationSelfDispoNotification) {
            this.destinationSelfDispoNotification = destinationSelfDispoNotification;
        }

        public void setSourceAlias(String sourceAlias) {
            this.sourceAlias = sourceAlias;
        }

        public void setSourceAllowTourFinalization(Boolean sourceAllowTourFinalization) {
            this.sourceAllowTourFinalization = sourceAllowTourFinalization;
        }

        public void setSourceAutoAcceptDispatching(Boolean sourceAutoAcceptDispatching) {
            this.sourceAutoAcceptDispatching = sourceAutoAcceptDispatching;
        }

        public void setSourceDeviceGpsHistoryForwarded(Boolean sourceDeviceGpsHistoryForwarded) {
            this.sourceDeviceGpsHistoryForwarded = sourceDeviceGpsHistoryForwarded;
        }

        public void setSourceDeviceGpsPosition(Boolean sourceDeviceGpsPosition) {
            this.sourceDeviceGpsPosition = sourceDeviceGpsPosition;
        }

        public void setSourceDirectDeviceControlling(Boolean sourceDirectDeviceControlling) {
            this.sourceDirectDeviceControlling = sourceDirectDeviceControlling;
        }

        public String getDestinationAlias() {
            return destinationAlias;
        }

        public void setSourceDirectTourControlling(Boolean sourceDirectTourControlling) {
            this.sourceDirectTourControlling = sourceDirectTourControlling;
        }

        public Boolean getDestinationAllowTourFinalization() {
            return destinationAllowTourFinalization;
        }

        /**
         * Same as the destination list setter: the reference is kept unchanged, and passing null
         * clears the field.
         */
        public void setSourceGroups(List<String> sourceGroups) {
            this.sourceGroups = sourceGroups;
        }

        public Boolean getDestinationAutoAcceptDispatching() {
            return destinationAutoAcceptDispatching;
        }

        public void setSourcePrincipalGpsVisibility(Integer sourcePrincipalGpsVisibility) {
            this.sourcePrincipalGpsVisibility = sourcePrincipalGpsVisibility;
        }

        public Boolean getDestinationDeviceGpsHistoryForwarded() {
            return destinationDeviceGpsHistoryForwarded;
        }

        public void setSourcePrincipalId(String sourcePrincipalId) {
            this.sourcePrincipalId = sourcePrincipalId;
        }

        public Boolean getDestinationDeviceGpsPosition() {
            return destinationDeviceGpsPosition;
        }

        public void setSourcePrincipalName(String sourcePrincipalName) {
            this.sourcePrincipalName = sourcePrincipalName;
        }

        /**
         * Two instances are equal only when all 31 fields match pairwise. This must stay in step
         * with hashCode: a field added to one method but not the other breaks hash-based
         * collections.
         */
        @Override
        public boolean equals(java.lang.Object o) {
            // The identity check returns early, so an object is equal to itself without any field
            // comparison.
            if (this == o)
                return true;
            // The getClass comparison, rather than instanceof, means an instance of a subclass is
            // never equal to an instance of this class, even when every field matches.
            if (o == null || getClass() != o.getClass())
                return false;
            else {
                // The cast cannot fail here, because the class check above already proved o has
                // exactly this runtime class.
                io.swagger.client.model.SuperAdminIdentityPrincipalLinkagesGetResult obj = (io.swagger.client.model.SuperAdminIdentityPrincipalLinkagesGetResult) o;
                // Objects.equals treats two nulls as equal and a null and a non-null as unequal,
                // so a record with both aliases null equals another with both aliases null. The
                // chain stops at the first mismatching field. Lists are compared element by
                // element in order.
                return Objects.equals(this.sourcePrincipalId, obj.sourcePrincipalId)
                        && Objects.equals(this.sourcePrincipalName, obj.sourcePrincipalName)
                        && Objects.equals(this.sourcePrincipalType, obj.sourcePrincipalType)
                        && Objects.equals(this.destinationPrincipalId, obj.destinationPrincipalId)
                        && Objects.equals(this.destinationPrincipalName, obj.destinationPrincipalName)
                        && Objects.equals(this.destinationPrincipalType, obj.destinationPrincipalType)
                        && Objects.equals(this.state, obj.state)
                        && Objects.equals(this.sourcePrincipalGpsVisibility, obj.sourcePrincipalGpsVisibility)
                        && Objects.equals(this.destinationPrincipalGpsVisibility, obj.destinationPrincipalGpsVisibility)
                        && Objects.equals(this.sourceReferenceNumber, obj.sourceReferenceNumber)
                        && Objects.equals(this.destinationReferenceNumber, obj.destinationReferenceNumber)
                        && Objects.equals(this.sourceAutoAcceptDispatching, obj.sourceAutoAcceptDispatching)
                        && Objects.equals(this.destinationAutoAcceptDispatching, obj.destinationAutoAcceptDispatching)
                        && Objects.equals(this.sourceSelfDispoNotification, obj.sourceSelfDispoNotification)
                        && Objects.equals(this.destinationSelfDispoNotification, obj.destinationSelfDispoNotification)
                        && Objects.equals(this.sourceDirectTourControlling, obj.sourceDirectTourControlling)
                        && Objects.equals(this.destinationDirectTourControlling, obj.destinationDirectTourControlling)
                        && Objects.equals(this.sourceAllowTourFinalization, obj.sourceAllowTourFinalization)
                        && Objects.equals(this.destinationAllowTourFinalization, obj.destinationAllowTourFinalization)
                        && Objects.equals(this.sourceDeviceGpsPosition, obj.sourceDeviceGpsPosition)
                        && Objects.equals(this.destinationDeviceGpsPosition, obj.destinationDeviceGpsPosition)
                        && Objects.equals(this.sourceDeviceGpsHistoryForwarded, obj.sourceDeviceGpsHistoryForwarded)
                        && Objects.equals(this.destinationDeviceGpsHistoryForwarded, obj.destinationDeviceGpsHistoryForwarded)
                        && Objects.equals(this.sourceDirectDeviceControlling, obj.sourceDirectDeviceControlling)
                        && Objects.equals(this.destinationDirectDeviceControlling, obj.destinationDirectDeviceControlling)
                        && Objects.equals(this.sourcePrincipalRelationType, obj.sourcePrincipalRelationType)
                        && Objects.equals(this.destinationPrincipalRelationType, obj.destinationPrincipalRelationType)
                        && Objects.equals(this.sourceGroups, obj.sourceGroups)
                        && Objects.equals(this.destinationGroups, obj.destinationGroups)
                        && Objects.equals(this.sourceAlias, obj.sourceAlias)
                        && Objects.equals(this.destinationAlias, obj.destinationAlias);
            }
        }

        public Boolean getDestinationDirectDeviceControlling() {
            return destinationDirectDeviceControlling;
        }

        public void setSourcePrincipalRelationType(Integer sourcePrincipalRelationType) {
            this.sourcePrincipalRelationType = sourcePrincipalRelationType;
        }

        public Boolean getDestinationDirectTourControlling() {
            return destinationDirectTourControlling;
        }

        public void setSourcePrincipalType(Integer sourcePrincipalType) {
            this.sourcePrincipalType = sourcePrincipalType;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it also change this
         * object.
         */
        public List<String> getDestinationGroups() {
            return destinationGroups;
        }

        public void setSourceReferenceNumber(String sourceReferenceNumber) {
            this.sourceReferenceNumber = sourceReferenceNumber;
        }

        /**
         * Builds the hash in the usual 31-multiplier pattern, over the same fields and in the same
         * order that equals uses. Objects that are equal therefore always get the same hash.
         */
        @Override
        public int hashCode() {
            // The seed of 17 keeps leading null fields from collapsing the hash to zero.
            int result = 17;
            // Each step multiplies the running value by 31 and adds the field's hash, with null
            // counting as 0. With sourcePrincipalId null the result becomes 31*17+0 = 527, and
            // with sourcePrincipalName also null the next step gives 31*527 = 16337.
            result = 31 * result + (sourcePrincipalId == null ? 0 :  sourcePrincipalId.hashCode());
            result = 31 * result + (sourcePrincipalName == null ? 0 :  sourcePrincipalName.hashCode());
            result = 31 * result + (sourcePrincipalType == null ? 0 :  sourcePrincipalType.hashCode());
            result = 31 * result + (destinationPrincipalId == null ? 0 :  destinationPrincipalId.hashCode());
            result = 31 * result + (destinationPrincipalName == null ? 0 :  destinationPrincipalName.hashCode());
            result = 31 * result + (destinationPrincipalType == null ? 0 :  destinationPrincipalType.hashCode());
            // Integer.hashCode is the int value itself, so state = 5 adds exactly 5 at this step
            // before the later multiplications.
            result = 31 * result + (state == null ? 0 :  state.hashCode());
            result = 31 * result + (sourcePrincipalGpsVisibility == null ? 0 :  sourcePrincipalGpsVisibility.hashCode());
            result = 31 * result + (destinationPrincipalGpsVisibility == null ? 0 :  destinationPrincipalGpsVisibility.hashCode());
            result = 31 * result + (sourceReferenceNumber == null ? 0 :  sourceReferenceNumber.hashCode());
            result = 31 * result + (destinationReferenceNumber == null ? 0 :  destinationReferenceNumber.hashCode());
            // Boolean.hashCode gives 1231 for true and 1237 for false, so true, false and null all
            // contribute different amounts here.
            result = 31 * result + (sourceAutoAcceptDispatching == null ? 0 :  sourceAutoAcceptDispatching.hashCode());
            result = 31 * result + (destinationAutoAcceptDispatching == null ? 0 :  destinationAutoAcceptDispatching.hashCode());
            result = 31 * result + (sourceSelfDispoNotification == null ? 0 :  sourceSelfDispoNotification.hashCode());
            result = 31 * result + (destinationSelfDispoNotification == null ? 0 :  destinationSelfDispoNotification.hashCode());
            result = 31 * result + (sourceDirectTourControlling == null ? 0 :  sourceDirectTourControlling.hashCode());
            result = 31 * result + (destinationDirectTourControlling == null ? 0 :  destinationDirectTourControlling.hashCode());
            result = 31 * result + (sourceAllowTourFinalization == null ? 0 :  sourceAllowTourFinalization.hashCode());
            result = 31 * result + (destinationAllowTourFinalization == null ? 0 :  destinationAllowTourFinalization.hashCode());
            result = 31 * result + (sourceDeviceGpsPosition == null ? 0 :  sourceDeviceGpsPosition.hashCode());
            result = 31 * result + (destinationDeviceGpsPosition == null ? 0 :  destinationDeviceGpsPosition.hashCode());
            result = 31 * result + (sourceDeviceGpsHistoryForwarded == null ? 0 :  sourceDeviceGpsHistoryForwarded.hashCode());
            result = 31 * result + (destinationDeviceGpsHistoryForwarded == null ? 0 :  destinationDeviceGpsHistoryForwarded.hashCode());
            result = 31 * result + (sourceDirectDeviceControlling == null ? 0 :  sourceDirectDeviceControlling.hashCode());
            result = 31 * result + (destinationDirectDeviceControlling == null ? 0 :  destinationDirectDeviceControlling.hashCode());
            result = 31 * result + (sourcePrincipalRelationType == null ? 0 :  sourcePrincipalRelationType.hashCode());
            result = 31 * result + (destinationPrincipalRelationType == null ? 0 :  destinationPrincipalRelationType.hashCode());
            // List.hashCode depends on element order and on each element's hash, so reordering the
            // group names changes the result.
            result = 31 * result + (sourceGroups == null ? 0 :  sourceGroups.hashCode());
            result = 31 * result + (destinationGroups == null ? 0 :  destinationGroups.hashCode());
            result = 31 * result + (sourceAlias == null ? 0 :  sourceAlias.hashCode());
            result = 31 * result + (destinationAlias == null ? 0 :  destinationAlias.hashCode());
            // The int arithmetic wraps silently on overflow, which happens after a handful of
            // steps. The final value can be any int, negative included.
            return result;
        }

        /**
         * Returns null when the key was absent; unboxing it into an int throws
         * NullPointerException.
         */
        public Integer getDestinationPrincipalGpsVisibility() {
            return destinationPrincipalGpsVisibility;
        }

        public void setSourceSelfDispoNotification(Boolean sourceSelfDispoNotification) {
            this.sourceSelfDispoNotification = sourceSelfDispoNotification;
        }

        public String getDestinationPrincipalId() {
            return destinationPrincipalId;
        }

        /**
         * Sets the unpaired state code unchecked; null is accepted and later prints as null in
         * toString.
         */
        public void setState(Integer state) {
            this.state = state;
        }

        public String getDestinationPrincipalName() {
            return destinationPrincipalName;
        }

        public Integer getDestinationPrincipalRelationType() {
            return destinationPrincipalRelationType;
        }

        public Integer getDestinationPrincipalType() {
            return destinationPrincipalType;
        }

        public String getDestinationReferenceNumber() {
            return destinationReferenceNumber;
        }

        public Boolean getDestinationSelfDispoNotification() {
            return destinationSelfDispoNotification;
        }

        /**
         * Returns the alias as stored, null when it was never set or the key was absent.
         */
        public String getSourceAlias() {
            return sourceAlias;
        }

        public Boolean getSourceAllowTourFinalization() {
            return sourceAllowTourFinalization;
        }

        public Boolean getSourceAutoAcceptDispatching() {
            return sourceAutoAcceptDispatching;
        }

        public Boolean getSourceDeviceGpsHistoryForwarded() {
            return sourceDeviceGpsHistoryForwarded;
        }

        public Boolean getSourceDeviceGpsPosition() {
            return sourceDeviceGpsPosition;
        }

        /**
         * Prints one line per field in declared order, between a header line and a closing brace,
         * for logs and debugging. It is not the JSON form: key names are lower camel case here and
         * the values are not quoted.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            // The header names the class, so printed output from several model types in one log
            // can be told apart.
            sb.append("class SuperAdminIdentityPrincipalLinkagesGetResult {\n");
            // StringBuilder.append of a null reference writes the text null, so an unset field
            // prints as "  sourcePrincipalId: null" and never throws.
            sb.append("  sourcePrincipalId: ").append(sourcePrincipalId).append("\n");
            sb.append("  sourcePrincipalName: ").append(sourcePrincipalName).append("\n");
            sb.append("  sourcePrincipalType: ").append(sourcePrincipalType).append("\n");
            sb.append("  destinationPrincipalId: ").append(destinationPrincipalId).append("\n");
            sb.append("  destinationPrincipalName: ").append(destinationPrincipalName).append("\n");
            sb.append("  destinationPrincipalType: ").append(destinationPrincipalType).append("\n");
            // An Integer prints as its decimal value, so state = 5 produces the line "  state: 5".
            sb.append("  state: ").append(state).append("\n");
            sb.append("  sourcePrincipalGpsVisibility: ").append(sourcePrincipalGpsVisibility).append("\n");
            sb.append("  destinationPrincipalGpsVisibility: ").append(destinationPrincipalGpsVisibility).append("\n");
            sb.append("  sourceReferenceNumber: ").append(sourceReferenceNumber).append("\n");
            sb.append("  destinationReferenceNumber: ").append(destinationReferenceNumber).append("\n");
            // Boolean fields print as true, false or null, which shows all three flag states
            // distinctly.
            sb.append("  sourceAutoAcceptDispatching: ").append(sourceAutoAcceptDispatching).append("\n");
            sb.append("  destinationAutoAcceptDispatching: ").append(destinationAutoAcceptDispatching).append("\n");
            sb.append("  sourceSelfDispoNotification: ").append(sourceSelfDispoNotification).append("\n");
            sb.append("  destinationSelfDispoNotification: ").append(destinationSelfDispoNotification).append("\n");
            sb.append("  sourceDirectTourControlling: ").append(sourceDirectTourControlling).append("\n");
            sb.append("  destinationDirectTourControlling: ").append(destinationDirectTourControlling).append("\n");
            sb.append("  sourceAllowTourFinalization: ").append(sourceAllowTourFinalization).append("\n");
            sb.append("  destinationAllowTourFinalization: ").append(destinationAllowTourFinalization).append("\n");
            sb.append("  sourceDeviceGpsPosition: ").append(sourceDeviceGpsPosition).append("\n");
            sb.append("  destinationDeviceGpsPosition: ").append(destinationDeviceGpsPosition).append("\n");
            sb.append("  sourceDeviceGpsHistoryForwarded: ").append(sourceDeviceGpsHistoryForwarded).append("\n");
            sb.append("  destinationDeviceGpsHistoryForwarded: ").append(destinationDeviceGpsHistoryForwarded).append("\n");
            sb.append("  sourceDirectDeviceControlling: ").append(sourceDirectDeviceControlling).append("\n");
            sb.append("  destinationDirectDeviceControlling: ").append(destinationDirectDeviceControlling).append("\n");
            sb.append("  sourcePrincipalRelationType: ").append(sourcePrincipalRelationType).append("\n");
            sb.append("  destinationPrincipalRelationType: ").append(destinationPrincipalRelationType).append("\n");
            // A list prints through its own toString, for example [a, b], so the element order is
            // visible.
            sb.append("  sourceGroups: ").append(sourceGroups).append("\n");
            sb.append("  destinationGroups: ").append(destinationGroups).append("\n");
            sb.append("  sourceAlias: ").append(sourceAlias).append("\n");
            sb.append("  destinationAlias: ").append(destinationAlias).append("\n");
            // The output ends with a newline after the closing brace, so several printed objects
            // stack on separate lines.
            sb.append("}\n");
            return sb.toString();
        }

        /**
         * Returns true, false or null; test it with Boolean.TRUE.equals to avoid an unboxing
         * NullPointerException.
         */
        public Boolean getSourceDirectDeviceControlling() {
            return sourceDirectDeviceControlling;
        }

        public Boolean getSourceDirectTourControlling() {
            return sourceDirectTourControlling;
        }

        /**
         * Returns the stored list reference directly; it is null unless the key was present or a
         * list was set.
         */
        public List<String> getSourceGroups() {
            return sourceGroups;
        }

        public Integer getSourcePrincipalGpsVisibility() {
            return sourcePrincipalGpsVisibility;
        }

        /**
         * Returns the identifier exactly as read or set; this class never trims, validates or
         * normalizes it.
         */
        public String getSourcePrincipalId() {
            return sourcePrincipalId;
        }

        public String getSourcePrincipalName() {
            return sourcePrincipalName;
        }
    }
