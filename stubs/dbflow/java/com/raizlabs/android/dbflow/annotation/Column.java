// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a field as a column. */
@Retention(RetentionPolicy.SOURCE)
public @interface Column {
    String name() default "";

    Class<?> typeConverter() default Object.class;

    String defaultValue() default "";
}
