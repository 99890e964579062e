// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a column as unique (alone or in groups). */
@Retention(RetentionPolicy.SOURCE)
public @interface Unique {
    boolean unique() default true;

    int[] uniqueGroups() default {};
}
