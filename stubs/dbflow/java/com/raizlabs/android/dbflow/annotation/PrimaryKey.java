// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a field as (part of) the primary key. */
@Retention(RetentionPolicy.SOURCE)
public @interface PrimaryKey {
    boolean autoincrement() default false;
}
