// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A migration with empty steps. The app's migrations override the short names
 * b = onPreMigrate and c = migrate, or migrate itself.
 */
public abstract class BaseMigration implements Migration {

    @Override
    public void onPreMigrate() {
        b();
    }

    public void b() {
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        c(database);
    }

    public void c(DatabaseWrapper database) {
    }

    @Override
    public void onPostMigrate() {
    }
}
