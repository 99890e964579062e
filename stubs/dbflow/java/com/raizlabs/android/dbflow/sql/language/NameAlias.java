// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

/** A column or table name with an optional table qualifier and alias; written with backticks. */
public final class NameAlias {

    private final String name;
    private final String tableName;
    private final String alias;

    private NameAlias(String name, String tableName, String alias) {
        this.name = name;
        this.tableName = tableName;
        this.alias = alias;
    }

    public static NameAlias of(String name) {
        return new NameAlias(name, null, null);
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    /**
     * Returns the name exactly as it was passed in, with or without backticks, unlike DBFlow,
     * whose name() adds the backticks when they are missing.
     */
    public String name() {
        return name;
    }

    /** The name without quotes. */
    public String nameRaw() {
        return unquote(name);
    }

    public String tableName() {
        return tableName;
    }

    public String alias() {
        return alias;
    }

    NameAlias withTable(String table) {
        return new NameAlias(name, table, alias);
    }

    NameAlias as(String newAlias) {
        return new NameAlias(name, tableName, newAlias);
    }

    static String quote(String name) {
        if (name.equals("*") || name.startsWith("`") || name.contains("(")) {
            return name;
        }
        return "`" + name + "`";
    }

    static String unquote(String name) {
        return name.replace("`", "");
    }

    /** The name as used in a condition: table qualifier and name. */
    public String getQuery() {
        return tableName != null ? quote(tableName) + "." + quote(name) : quote(name);
    }

    /** The name as used in a column list: with its alias. */
    public String getFullQuery() {
        return alias != null ? getQuery() + " AS " + quote(alias) : getQuery();
    }

    @Override
    public String toString() {
        return getFullQuery();
    }

    public static final class Builder {
        private final String name;
        private String tableName;
        private String alias;

        Builder(String name) {
            this.name = name;
        }

        public Builder withTable(String tableName) {
            this.tableName = tableName;
            return this;
        }

        public Builder as(String alias) {
            this.alias = alias;
            return this;
        }

        public NameAlias build() {
            return new NameAlias(name, tableName, alias);
        }
    }
}
