/*
 * Creates storage for ServerNotification models during upgrade; execSQL errors are not caught, so
 * they leave migrate.
 */
package de.zenvimex.logistics.habbl.work.database.migrations;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.serverinfo.ServerNotification;

/**
 * Runs the adapter's getCreationQuery() statement for ServerNotification. No table is dropped first.
 */
public class Migration3 extends BaseMigration {

    /**
     * Only delegates to the base class.
     */
    @Override public void onPreMigrate() {
        super.onPreMigrate();
    }

    @Override public void migrate(DatabaseWrapper database) {
        ModelAdapter adapter = FlowManager.getModelAdapter(ServerNotification.class);
        // The statement comes from the adapter, so its columns follow the ServerNotification
        // model's adapter.
        database.execSQL(adapter.getCreationQuery());
    }
}
