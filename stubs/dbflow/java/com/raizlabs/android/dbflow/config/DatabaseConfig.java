// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;

/** Settings of one database: which class it belongs to and which notifier tells of changes. */
public final class DatabaseConfig {

    private final Class<?> databaseClass;
    private final DirectModelNotifier modelNotifier;

    private DatabaseConfig(Builder builder) {
        databaseClass = builder.databaseClass;
        modelNotifier = builder.modelNotifier;
    }

    public Class<?> getDatabaseClass() {
        return databaseClass;
    }

    public DirectModelNotifier getModelNotifier() {
        return modelNotifier;
    }

    public static Builder builder(Class<?> databaseClass) {
        return new Builder(databaseClass);
    }

    public static final class Builder {
        private final Class<?> databaseClass;
        private DirectModelNotifier modelNotifier;

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public Builder modelNotifier(DirectModelNotifier modelNotifier) {
            this.modelNotifier = modelNotifier;
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
