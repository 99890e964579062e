// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/** An SQL function over a column, usable as a selected column. */
public class Method extends Property<Object> {

    private Method(Class<?> table, NameAlias nameAlias) {
        super(table, nameAlias);
    }

    public static Method sum(IProperty property) {
        return new Method(property.getTable(), NameAlias.of("SUM(" + property.getNameAlias().getQuery() + ")"));
    }

    @Override
    public Method as(String alias) {
        return new Method(getTable(), NameAlias.builder(getNameAlias().name()).as(alias).build());
    }
}
