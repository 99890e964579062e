// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.OrderBy;

import java.util.Collection;

/**
 * A column of a table, the start of conditions on it. Short names used by the app:
 * i = eq, v = notEq, t = lessThan, l = greaterThan, u = lessThanOrEq, m = greaterThanOrEq,
 * n = in, x = notIn, r = isNull, p = isNotNull, s/h = eq(column), k = notEq(column), y = withTable,
 * e = asc, g = desc, a(Class) = allProperty.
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

    public static Property<Object> a(Class<?> table) {
        return allProperty(table);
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

    public Property<T> y() {
        return withTable();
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

    public Operator<T> i(T value) {
        return eq(value);
    }

    public Operator<T> notEq(T value) {
        return op("!=", value);
    }

    public Operator<T> isNot(T value) {
        return notEq(value);
    }

    public Operator<T> v(T value) {
        return notEq(value);
    }

    public Operator<T> lessThan(T value) {
        return op("<", value);
    }

    public Operator<T> t(T value) {
        return lessThan(value);
    }

    public Operator<T> greaterThan(T value) {
        return op(">", value);
    }

    public Operator<T> l(T value) {
        return greaterThan(value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return op("<=", value);
    }

    public Operator<T> u(T value) {
        return lessThanOrEq(value);
    }

    public Operator<T> greaterThanOrEq(T value) {
        return op(">=", value);
    }

    public Operator<T> m(T value) {
        return greaterThanOrEq(value);
    }

    public Operator<T> like(String pattern) {
        return Operator.value(nameAlias, " LIKE ", pattern, null);
    }

    public Operator<T> in(Collection<T> values) {
        return Operator.list(nameAlias, " IN ", values, getConverter());
    }

    public Operator<T> n(Collection<T> values) {
        return in(values);
    }

    public Operator<T> notIn(Collection<T> values) {
        return Operator.list(nameAlias, " NOT IN ", values, getConverter());
    }

    public Operator<T> x(Collection<T> values) {
        return notIn(values);
    }

    public Operator<T> isNull() {
        return Operator.unary(nameAlias, " IS NULL");
    }

    public Operator<T> r() {
        return isNull();
    }

    public Operator<T> isNotNull() {
        return Operator.unary(nameAlias, " IS NOT NULL");
    }

    public Operator<T> p() {
        return isNotNull();
    }

    public Operator<T> eq(IProperty property) {
        return Operator.column(nameAlias, "=", property);
    }

    public Operator<T> is(IProperty property) {
        return eq(property);
    }

    public Operator<T> h(IProperty property) {
        return eq(property);
    }

    public Operator<T> s(IProperty property) {
        return eq(property);
    }

    public Operator<T> notEq(IProperty property) {
        return Operator.column(nameAlias, "!=", property);
    }

    public Operator<T> k(IProperty property) {
        return notEq(property);
    }

    public OrderBy asc() {
        return OrderBy.fromProperty(this).ascending();
    }

    public OrderBy e() {
        return asc();
    }

    public OrderBy desc() {
        return OrderBy.fromProperty(this).descending();
    }

    public OrderBy g() {
        return desc();
    }

    @Override
    public String toString() {
        return nameAlias.getFullQuery();
    }
}
