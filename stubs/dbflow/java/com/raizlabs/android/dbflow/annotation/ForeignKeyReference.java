// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** One column pair of a foreign key. */
@Retention(RetentionPolicy.SOURCE)
public @interface ForeignKeyReference {
    String columnName();

    String foreignColumnName() default "";
}
