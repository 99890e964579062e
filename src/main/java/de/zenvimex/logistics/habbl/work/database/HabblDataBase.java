/*
 * Rebuilds the app's tables during migration: one MigrationHelper recreates the core, chat,
 * company and GCM table groups in that order, each called with 0 as its second argument.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.migrations.MigrationHelper;

public abstract class HabblDataBase {
    public static void migrate(DatabaseWrapper databaseWrapper)
    {
        MigrationHelper migrationHelper = new MigrationHelper();
        migrationHelper.recreateCoreTables(databaseWrapper, 0);
        migrationHelper.recreateChatTables(databaseWrapper, 0);
        migrationHelper.recreateCompanyTables(databaseWrapper, 0);
        migrationHelper.recreateGcmTables(databaseWrapper, 0);
    }
}
