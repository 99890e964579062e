// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a field as a foreign key. */
@Retention(RetentionPolicy.SOURCE)
public @interface ForeignKey {
    ForeignKeyReference[] references() default {};

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    ForeignKeyAction onUpdate() default ForeignKeyAction.NO_ACTION;

    boolean stubbedRelationship() default false;
}
