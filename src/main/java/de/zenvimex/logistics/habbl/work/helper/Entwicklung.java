/*
 * Reads every Configuration row and calls load on each, all in one database transaction that
 * shares the same db handle.
 */
package de.zenvimex.logistics.habbl.work.helper;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.database.Configuration;

import java.util.List;

public abstract class Entwicklung {

    public static void refreshConfigurations() {
        App.getDatabase().executeTransaction(db -> {
            List<Configuration> configs = SQLite.select().from(Configuration.class)
                    .queryList(db);
            for (Configuration config : configs) {
                config.load(db);
            }
        });
    }
}
