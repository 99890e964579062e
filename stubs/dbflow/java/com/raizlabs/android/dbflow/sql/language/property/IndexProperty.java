// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** An index over columns of a table. */
public class IndexProperty<T> {

    private final String indexName;
    private final boolean unique;
    private final Class<T> table;
    private final IProperty[] properties;

    public IndexProperty(String indexName, boolean unique, Class<T> table, IProperty... properties) {
        this.indexName = indexName;
        this.unique = unique;
        this.table = table;
        this.properties = properties;
    }

    public String getIndexName() {
        return indexName;
    }

    public Class<T> getTable() {
        return table;
    }

    public void createIfNotExists(DatabaseWrapper wrapper) {
        StringBuilder sql = new StringBuilder("CREATE ").append(unique ? "UNIQUE " : "")
                .append("INDEX IF NOT EXISTS `").append(indexName).append("` ON ")
                .append(FlowManager.getTableName(table)).append('(');
        for (int i = 0; i < properties.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(properties[i].getNameAlias().getQuery());
        }
        wrapper.execSQL(sql.append(')').toString());
    }

    public void drop(DatabaseWrapper wrapper) {
        wrapper.execSQL("DROP INDEX IF EXISTS `" + indexName + "`");
    }
}
