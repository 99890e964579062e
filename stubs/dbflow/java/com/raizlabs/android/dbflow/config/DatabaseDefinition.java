// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.QueryModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One SQLite database: its tables (model adapters), query models and migrations, opened with
 * Android's SQLiteOpenHelper. A new database gets every table's CREATE statement and the
 * migrations of version 0; an older one gets the missing tables and then every migration above
 * its version, in order of version.
 */
public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
    private final Map<Class<?>, QueryModelAdapter> queryModelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<Migration>> migrations = new TreeMap<>();
    private DatabaseConfig databaseConfig;
    private OpenHelper openHelper;
    private DatabaseWrapper writableDatabase;

    public DatabaseDefinition() {
    }

    // ---- registration (called by the generated database class) ----

    protected void addModelAdapter(ModelAdapter modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    protected void addQueryModelAdapter(QueryModelAdapter queryModelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(queryModelAdapter.getModelClass(), this);
        queryModelAdapters.put(queryModelAdapter.getModelClass(), queryModelAdapter);
    }

    protected void addMigration(int version, Migration migration) {
        List<Migration> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    // ---- description (overridden by the generated class) ----

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public boolean areConsistencyChecksEnabled() {
        return false;
    }

    public boolean isForeignKeysSupported() {
        return false;
    }

    public boolean backupEnabled() {
        return false;
    }

    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    // ---- tables ----

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    @SuppressWarnings("unchecked")
    public <T> QueryModelAdapter<T> getQueryModelAdapterForQueryClass(Class<T> queryModel) {
        return queryModelAdapters.get(queryModel);
    }

    void applyConfig(DatabaseConfig config) {
        databaseConfig = config;
    }

    public DirectModelNotifier getModelNotifier() {
        // With no notifier configured, this stub falls back to DirectModelNotifier, whereas DBFlow
        // itself defaults to a ContentResolverNotifier.
        return databaseConfig != null && databaseConfig.getModelNotifier() != null
                ? databaseConfig.getModelNotifier() : DirectModelNotifier.get();
    }

    // ---- the open database ----

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new OpenHelper();
        }
        SQLiteDatabase database = openHelper.getWritableDatabase();
        if (writableDatabase == null || writableDatabase.getDatabase() != database) {
            writableDatabase = new DatabaseWrapper(database);
        }
        return writableDatabase;
    }

    /** Runs the work in one transaction: committed when it returns, rolled back when it throws. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    /** Closes and deletes the database file; the next use creates it anew. */
    public synchronized void reset() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        writableDatabase = null;
        FlowManager.getContext().deleteDatabase(getDatabaseFileName());
        for (ModelAdapter adapter : modelAdapters.values()) {
            adapter.getModelCache().clear();
        }
    }

    /** Closes the database and forgets the rows cached from it; the next use opens it again. */
    public synchronized void destroy() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        writableDatabase = null;
        for (ModelAdapter adapter : modelAdapters.values()) {
            adapter.getModelCache().clear();
        }
    }

    private void createTables(DatabaseWrapper database) {
        for (ModelAdapter adapter : modelAdapters.values()) {
            database.execSQL(adapter.getCreationQuery());
        }
    }

    /** Runs the migrations of the versions above oldVersion up to newVersion, lowest first. */
    private void migrate(DatabaseWrapper database, int oldVersion, int newVersion) {
        // Only registered Migration objects run here. DBFlow itself also runs the SQL migration
        // files kept in the app's assets under the database's name, which this stub never reads.
        for (Map.Entry<Integer, List<Migration>> entry : migrations.entrySet()) {
            int version = entry.getKey();
            if (version > oldVersion && version <= newVersion) {
                for (Migration migration : entry.getValue()) {
                    migration.onPreMigrate();
                    migration.migrate(database);
                    migration.onPostMigrate();
                }
            }
        }
    }

    private final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper() {
            super(FlowManager.getContext(), getDatabaseFileName(), null, getDatabaseVersion());
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DatabaseWrapper database = new DatabaseWrapper(db);
            createTables(database);
            // A new database has version 0 until it is created: only the migrations of version 0
            // belong to its creation.
            migrate(database, -1, 0);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DatabaseWrapper database = new DatabaseWrapper(db);
            createTables(database);
            migrate(database, oldVersion, newVersion);
        }
    }
}
