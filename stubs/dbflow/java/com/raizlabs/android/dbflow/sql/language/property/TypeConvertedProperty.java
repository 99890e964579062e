// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.NameAlias;

/**
 * A column whose model values are stored through a type converter: values compared with it are
 * converted before they are bound. The converter is fetched lazily from the getter (from the
 * adapter registered for the table).
 */
public class TypeConvertedProperty<DB, M> extends Property<M> {

    /** Finds the converter for a table. */
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    private TypeConvertedProperty(Class<?> table, NameAlias nameAlias, boolean convertToDB, TypeConverterGetter getter) {
        super(table, nameAlias);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @Override
    protected TypeConverter getConverter() {
        return convertToDB ? getter.getTypeConverter(getTable()) : null;
    }

    @Override
    protected Property<M> copy(NameAlias alias) {
        return new TypeConvertedProperty<DB, M>(getTable(), alias, convertToDB, getter);
    }
}
