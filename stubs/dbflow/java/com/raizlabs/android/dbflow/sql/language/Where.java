// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The WHERE part of a SELECT, UPDATE or DELETE, with ORDER BY, LIMIT and OFFSET.
 * u = and, y = or, C/B = orderBy, x(int) = limit.
 */
public class Where<T> extends BaseModelQueriable<T> {

    private final BaseModelQueriable<T> from;
    private final OperatorGroup conditions = OperatorGroup.nonGroupingClause();
    private final List<OrderBy> orderBys = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(BaseModelQueriable<T> from, SQLOperator... conditions) {
        super(from.getTable());
        this.from = from;
        this.conditions.andAll(conditions);
    }

    @Override
    Object getQueryBuilderBase() {
        return from.getQueryBuilderBase();
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> u(SQLOperator condition) {
        return and(condition);
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> y(SQLOperator condition) {
        return or(condition);
    }

    public Where<T> andAll(SQLOperator... conditions) {
        this.conditions.andAll(conditions);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBys.add(new OrderBy(property.getNameAlias(), ascending));
        return this;
    }

    public Where<T> C(IProperty property, boolean ascending) {
        return orderBy(property, ascending);
    }

    public Where<T> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    public Where<T> B(OrderBy orderBy) {
        return orderBy(orderBy);
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Where<T> x(int limit) {
        return limit(limit);
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    public Where<T> disableCaching() {
        super.disableCaching();
        from.disableCaching();
        return this;
    }

    @Override
    public Where<T> m() {
        return disableCaching();
    }

    @Override
    public void appendQuery(StringBuilder query, List<Object> args) {
        from.appendQuery(query, args);
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        for (int i = 0; i < orderBys.size(); i++) {
            query.append(i == 0 ? " ORDER BY " : ",").append(orderBys.get(i).getQuery());
        }
        if (limit > -1) {
            query.append(" LIMIT ").append(limit);
        }
        if (offset > -1) {
            query.append(" OFFSET ").append(offset);
        }
    }
}
