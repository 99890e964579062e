// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * One condition on a column: the column, the operation and its value (bound as a parameter),
 * another column, or a list (IN). Also used for the assignments of UPDATE ... SET.
 */
public class Operator<T> implements SQLOperator {

    private final NameAlias column;
    private final String operation;
    private final Object value;
    private final int kind;
    private final TypeConverter converter;

    private static final int VALUE = 0;
    private static final int COLUMN = 1;
    private static final int LIST = 2;
    private static final int NONE = 3;

    private Operator(NameAlias column, String operation, Object value, int kind, TypeConverter converter) {
        this.column = column;
        this.operation = operation;
        this.value = value;
        this.kind = kind;
        this.converter = converter;
    }

    public static <T> Operator<T> value(NameAlias column, String operation, Object value, TypeConverter converter) {
        return new Operator<>(column, operation, value, VALUE, converter);
    }

    public static <T> Operator<T> column(NameAlias column, String operation, IProperty other) {
        return new Operator<>(column, operation, other, COLUMN, null);
    }

    public static <T> Operator<T> list(NameAlias column, String operation, Collection<?> values, TypeConverter converter) {
        return new Operator<>(column, operation, values, LIST, converter);
    }

    public static <T> Operator<T> unary(NameAlias column, String operation) {
        return new Operator<>(column, operation, null, NONE, null);
    }

    /** The value as stored: through the column's type converter, else booleans as 1/0 and dates as milliseconds. */
    @SuppressWarnings("unchecked")
    static Object toDatabaseValue(Object value, TypeConverter converter) {
        if (converter != null && value != null) {
            try {
                value = converter.getDBValue(value);
            } catch (ClassCastException alreadyStored) {
                // the caller passed the stored form already
            }
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Enum) {
            return ((Enum) value).name();
        }
        return value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column.getQuery()).append(operation);
        switch (kind) {
            case VALUE:
                // The value is bound as a ? parameter and added to args, unlike DBFlow, whose
                // Operator writes the escaped value into the SQL text itself.
                query.append('?');
                args.add(toDatabaseValue(value, converter));
                break;
            case COLUMN:
                query.append(((IProperty) value).getNameAlias().getQuery());
                break;
            case LIST:
                query.append('(');
                boolean first = true;
                for (Object item : (Collection<?>) value) {
                    if (!first) {
                        query.append(',');
                    }
                    first = false;
                    query.append('?');
                    args.add(toDatabaseValue(item, converter));
                }
                query.append(')');
                break;
            default:
                break;
        }
    }
}
