// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

/** The SET part of an UPDATE (each assignment a column = value operator). */
public class Set<T> extends BaseModelQueriable<T> {

    private final Update<T> update;
    private final SQLOperator[] assignments;

    Set(Update<T> update, Class<T> table, SQLOperator... assignments) {
        super(table);
        this.update = update;
        this.assignments = assignments;
    }

    @Override
    Object getQueryBuilderBase() {
        return update;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    @Override
    public void appendQuery(StringBuilder query, List<Object> args) {
        query.append("UPDATE ").append(FlowManager.getTableName(getTable())).append(" SET ");
        for (int i = 0; i < assignments.length; i++) {
            if (i > 0) {
                query.append(',');
            }
            assignments[i].appendConditionToQuery(query, args);
        }
    }
}
