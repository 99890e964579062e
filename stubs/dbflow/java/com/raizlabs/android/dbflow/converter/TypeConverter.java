// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.converter;

/**
 * Converts a model value (M) to the value stored in the database (DB) and back.
 * a = getDBValue, c = getModelValue.
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass a(ModelClass model);

    public abstract ModelClass c(DataClass data);

    public final DataClass getDBValue(ModelClass model) {
        return a(model);
    }

    public final ModelClass getModelValue(DataClass data) {
        return c(data);
    }
}
