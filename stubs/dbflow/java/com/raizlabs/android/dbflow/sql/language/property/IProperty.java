// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;

/** A column (or expression) of a query. */
public interface IProperty<P extends IProperty> {

    NameAlias getNameAlias();

    Class<?> getTable();

    P withTable();

    P withTable(NameAlias tableNameAlias);
}
