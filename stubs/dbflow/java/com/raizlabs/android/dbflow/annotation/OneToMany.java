// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a getter of related rows. */
@Retention(RetentionPolicy.SOURCE)
public @interface OneToMany {
    enum Method { LOAD, DELETE, SAVE, ALL }

    Method[] methods() default {Method.LOAD};

    String variableName() default "";
}
