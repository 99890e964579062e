// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OrderBy;

import java.util.Collection;

/**
 * A column of a table, the start of conditions on it.
 */
public class Property<T> implements IProperty<Property<T>> {

    private final Class<?> table;
    private final NameAlias nameAlias;

    public Property(Class<?> table, String columnName) {
        this(table, NameAlias.of(columnName));
    }

    public Property(Class<?> table, NameAlias nameAlias) {
        this.table = table;
        this.nameAlias = nameAlias;
    }

    /** All columns of a table, qualified by its name (`Table`.*), so a join reads only that table's columns. */
    public static Property<Object> allProperty(Class<?> table) {
        return new Property<>(table, "*").withTable();
    }

    @Override
    public NameAlias getNameAlias() {
        return nameAlias;
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    /** The type converter applied to values compared with this column (none for plain columns). */
    protected TypeConverter getConverter() {
        return null;
    }

    protected Property<T> copy(NameAlias alias) {
        return new Property<>(table, alias);
    }

    /** The column qualified by the name of its table. */
    @Override
    public Property<T> withTable() {
        String tableName = FlowManager.getTableName(table).replace("`", "");
        return copy(NameAlias.builder(nameAlias.name()).withTable(tableName).build());
    }

    /** The column qualified by a table alias. */
    @Override
    public Property<T> withTable(NameAlias tableNameAlias) {
        return copy(NameAlias.builder(nameAlias.name()).withTable(tableNameAlias.name()).build());
    }

    /** The column under another name in the result. */
    public Property<T> as(String alias) {
        return copy(NameAlias.builder(nameAlias.name()).withTable(nameAlias.tableName()).as(alias).build());
    }

    private Operator<T> op(String operation, Object value) {
        return Operator.value(nameAlias, operation, value, getConverter());
    }

    public Operator<T> eq(T value) {
        return op("=", value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    public Operator<T> notEq(T value) {
        return op("!=", value);
    }

    public Operator<T> lessThan(T value) {
        return op("<", value);
    }

    public Operator<T> greaterThan(T value) {
        return op(">", value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return op("<=", value);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return op(">=", value);
    }

    public Operator<T> like(String pattern) {
        return Operator.value(nameAlias, " LIKE ", pattern, null);
    }

    public Operator<T> in(Collection<T> values) {
        return Operator.list(nameAlias, " IN ", values, getConverter());
    }

    public Operator<T> notIn(Collection<T> values) {
        return Operator.list(nameAlias, " NOT IN ", values, getConverter());
    }

    public Operator<T> isNull() {
        return Operator.unary(nameAlias, " IS NULL");
    }

    public Operator<T> isNotNull() {
        return Operator.unary(nameAlias, " IS NOT NULL");
    }

    public Operator<T> eq(IProperty property) {
        return Operator.column(nameAlias, "=", property);
    }

    public Operator<T> is(IProperty property) {
        return eq(property);
    }

    public Operator<T> notEq(IProperty property) {
        return Operator.column(nameAlias, "!=", property);
    }

    public OrderBy asc() {
        return OrderBy.fromProperty(this).ascending();
    }

    public OrderBy desc() {
        return OrderBy.fromProperty(this).descending();
    }

    @Override
    public String toString() {
        return nameAlias.getFullQuery();
    }
}
