// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined by AND / OR, written in parentheses when it is a clause.
 */
public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> operators = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();
    private final boolean grouped;

    protected OperatorGroup(boolean grouped) {
        this.grouped = grouped;
    }

    public static OperatorGroup clause() {
        return new OperatorGroup(true);
    }

    public static OperatorGroup clause(SQLOperator... conditions) {
        OperatorGroup group = clause();
        group.andAll(conditions);
        return group;
    }

    public static OperatorGroup nonGroupingClause() {
        return new OperatorGroup(false);
    }

    private OperatorGroup add(String separator, SQLOperator operator) {
        if (operator != null) {
            separators.add(separator);
            operators.add(operator);
        }
        return this;
    }

    public OperatorGroup and(SQLOperator operator) {
        return add(" AND ", operator);
    }

    public OperatorGroup or(SQLOperator operator) {
        return add(" OR ", operator);
    }

    public OperatorGroup andAll(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            and(condition);
        }
        return this;
    }

    public boolean isEmpty() {
        return operators.isEmpty();
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        if (grouped) {
            query.append('(');
        }
        for (int i = 0; i < operators.size(); i++) {
            if (i > 0) {
                query.append(separators.get(i));
            }
            operators.get(i).appendConditionToQuery(query, args);
        }
        if (grouped) {
            query.append(')');
        }
    }
}
