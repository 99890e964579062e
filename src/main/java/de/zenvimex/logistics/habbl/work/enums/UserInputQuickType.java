/*
 * Runtime-retained annotation whose nested Companion singleton exposes a last value and a default
 * value of 1.
 */
package de.zenvimex.logistics.habbl.work.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UserInputQuickType {
    /**
     * Fields in an annotation type are implicitly public static final, so this is one shared
     * constant instance.
     */
    Companion companion = Companion.instance;

    final class Companion {
        /**
         * The private constructor means this is the only Companion instance.
         */
        static final Companion instance = new Companion();
        private static int lastValue;
        private static int defaultValue = 1;

        private Companion() {
        }

        public final int getLastValue() {
            return lastValue;
        }

        public final int getDefaultValue() {
            return defaultValue;
        }
    }
}
