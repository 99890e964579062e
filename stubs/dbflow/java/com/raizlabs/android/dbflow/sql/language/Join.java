// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

/** A JOIN of another table into a FROM. */
public class Join<TModel, TFromModel> {

    public enum JoinType {
        LEFT_OUTER("LEFT OUTER"), INNER("INNER"), CROSS("CROSS"), NATURAL("NATURAL");

        private final String sql;

        JoinType(String sql) {
            this.sql = sql;
        }
    }

    private final From<TFromModel> from;
    private final Class<TModel> table;
    private final JoinType type;
    private String alias;
    private OperatorGroup on;

    Join(From<TFromModel> from, Class<TModel> table, JoinType type) {
        this.from = from;
        this.table = table;
        this.type = type;
    }

    public Join<TModel, TFromModel> as(String alias) {
        this.alias = alias;
        return this;
    }

    public From<TFromModel> on(SQLOperator... conditions) {
        on = OperatorGroup.nonGroupingClause().andAll(conditions);
        return from;
    }

    void appendQuery(StringBuilder query, List<Object> args) {
        query.append(' ').append(type.sql).append(" JOIN ").append(FlowManager.getTableName(table));
        if (alias != null) {
            query.append(" AS ").append(NameAlias.quote(alias));
        }
        // Only an ON clause can be written here, while DBFlow's Join also supports USING columns.
        if (on != null && !on.isEmpty()) {
            query.append(" ON ");
            on.appendConditionToQuery(query, args);
        }
    }
}
