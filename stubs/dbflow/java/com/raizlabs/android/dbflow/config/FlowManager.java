// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.QueryModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Entry point: init loads the app's GeneratedDatabaseHolder (which registers the databases and
 * their tables) and finds adapters and databases by class.
 */
public final class FlowManager {

    static final String HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static FlowConfig config;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        // The databases are loaded once per process, so callers that keep a DatabaseDefinition
        // (App.database) keep using the one the queries use; a later init (a new application
        // instance in the same process) opens them again with the new context.
        if (holder == null) {
            try {
                holder = (DatabaseHolder) Class.forName(HOLDER_CLASS).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The database holder " + HOLDER_CLASS + " could not be loaded", e);
            }
        }
        for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
            definition.destroy();
            definition.applyConfig(flowConfig.getConfigForDatabase(definition.getAssociatedDatabaseClassFile()));
        }
    }

    /** Closes every database and forgets the configuration. */
    public static synchronized void destroy() {
        if (holder != null) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.destroy();
            }
        }
        holder = null;
        config = null;
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return config.getContext();
    }

    private static DatabaseHolder holder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return holder;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = holder().getDatabase(databaseClass);
        if (definition == null) {
            // Unlike DBFlow, which throws its InvalidDBConfiguration for an unregistered database
            // or table, this stub throws IllegalArgumentException.
            throw new IllegalArgumentException("No database registered for " + databaseClass);
        }
        return definition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = holder().getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("No database holds the table " + table);
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = getDatabaseForTable(table).getModelAdapterForTable(table);
        if (adapter == null) {
            throw new IllegalArgumentException(table + " is not a table");
        }
        return adapter;
    }

    /** The adapter of a table; callers cast it to the table's own adapter class. */
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> table) {
        // Only table adapters are found here, while DBFlow's getInstanceAdapter also falls back to
        // view and query model adapters.
        return getModelAdapter(table);
    }

    public static <T> QueryModelAdapter<T> getQueryModelAdapter(Class<T> queryModel) {
        // There is no null check here, unlike DBFlow, which throws when no query model adapter is
        // found.
        return getDatabaseForTable(queryModel).getQueryModelAdapterForQueryClass(queryModel);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }
}
