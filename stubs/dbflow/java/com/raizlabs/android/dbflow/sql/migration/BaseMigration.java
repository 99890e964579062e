// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A migration with empty steps. The app's migrations override onPreMigrate and migrate.
 */
public abstract class BaseMigration implements Migration {

    @Override
    public void onPreMigrate() {
    }

    /**
     * migrate has an empty body here, while DBFlow's BaseMigration leaves it abstract.
     */
    @Override
    public void migrate(DatabaseWrapper database) {
    }

    @Override
    public void onPostMigrate() {
    }
}
