// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** SELECT of columns (all when none are given) or of COUNT. */
public class Select {

    private final IProperty[] properties;
    private final boolean count;

    Select(boolean count, IProperty... properties) {
        this.count = count;
        this.properties = properties;
    }

    boolean isCount() {
        return count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    void appendQuery(StringBuilder query) {
        query.append("SELECT ");
        if (count) {
            query.append("COUNT(");
        }
        if (properties.length == 0) {
            query.append('*');
        } else {
            for (int i = 0; i < properties.length; i++) {
                if (i > 0) {
                    query.append(',');
                }
                query.append(properties[i].getNameAlias().getFullQuery());
            }
        }
        if (count) {
            query.append(')');
        }
    }
}
