// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The FROM part of a SELECT or DELETE, with alias, index and joins.
 */
public class From<T> extends BaseModelQueriable<T> {

    private final Object base;
    private String alias;
    private IndexProperty<T> index;
    private final List<Join<?, T>> joins = new ArrayList<>();

    From(Object base, Class<T> table) {
        super(table);
        this.base = base;
    }

    @Override
    Object getQueryBuilderBase() {
        return base;
    }

    public From<T> as(String alias) {
        this.alias = alias;
        return this;
    }

    public From<T> indexedBy(IndexProperty<T> index) {
        // This returns the same From, while DBFlow's indexedBy returns a separate IndexedBy
        // queriable.
        this.index = index;
        return this;
    }

    public <J> Join<J, T> join(Class<J> table, Join.JoinType type) {
        Join<J, T> join = new Join<>(this, table, type);
        joins.add(join);
        return join;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public Where<T> orderBy(OrderBy orderBy) {
        return where().orderBy(orderBy);
    }

    public Where<T> limit(int limit) {
        return where().limit(limit);
    }

    @Override
    public From<T> disableCaching() {
        super.disableCaching();
        return this;
    }

    @Override
    public void appendQuery(StringBuilder query, List<Object> args) {
        if (base instanceof Select) {
            ((Select) base).appendQuery(query);
            query.append(' ');
        }
        if (base instanceof Delete) {
            query.append("DELETE ");
        }
        query.append("FROM ").append(FlowManager.getTableName(getTable()));
        if (alias != null) {
            query.append(" AS ").append(NameAlias.quote(alias));
        }
        if (index != null) {
            query.append(" INDEXED BY ").append(NameAlias.quote(index.getIndexName()));
        }
        for (Join<?, T> join : joins) {
            join.appendQuery(query, args);
        }
    }
}
