/*
 * Rolls the app's live database back to version 54 by dropping the three columns that migrations
 * 55 and 56 add, and lowers the stored version. It then closes the database and opens it again, so
 * the version mismatch makes DBFlow run the migrations. The test expects all three columns back.
 * It does not extend ActivatedDevice and works on the database the app's start created.
 */
package de.zenvimex.logistics.habbl.work.database.migrations;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.database.HabblDataBase;
import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.database.types.CargoScan;
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation;

/** The app's database of an older version is brought to the current schema by its numbered migrations. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Test
    public void databaseOfVersion54IsUpgradedByMigrations55And56() throws InterruptedException {
        // the app's start reads the pending uploads on a thread of its own (the only one it starts at top priority); the
        // database is closed below only once that read is done, as the app's own process never closes it under a reader
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matches threads that have the default Thread- name and top priority; join waits at
            // most ten seconds for each, so a thread that never ends cannot hang the test.
            if (thread.getPriority() == Thread.MAX_PRIORITY && thread.getName().startsWith("Thread-")) {
                thread.join(10_000);
            }
        }
        DatabaseDefinition definition = FlowManager.getDatabase(HabblDataBase.class);
        // the schema of version 54: the columns that migrations 55 and 56 add are not there yet
        SQLiteDatabase old = definition.getWritableDatabase().getDatabase();
        old.execSQL("ALTER TABLE `CargoScan` DROP COLUMN considerStacked");
        old.execSQL("ALTER TABLE `Address` DROP COLUMN resolveCoordinates");
        old.execSQL("ALTER TABLE `ElementLocation` DROP COLUMN resolveCoordinates");
        // Confirms the drop took effect before the version is lowered, so the later true results
        // can only come from the upgrade.
        assertFalse(MigrationHelper.columnExists(new DatabaseWrapper(old), Address.class, "resolveCoordinates"));
        old.setVersion(54);
        // destroy closes the open database, so the next getWritableDatabase reopens it, finds
        // version 54 and upgrades it.
        definition.destroy();

        DatabaseWrapper upgraded = definition.getWritableDatabase();

        assertTrue(MigrationHelper.columnExists(upgraded, CargoScan.class, "considerStacked"));
        assertTrue(MigrationHelper.columnExists(upgraded, Address.class, "resolveCoordinates"));
        assertTrue(MigrationHelper.columnExists(upgraded, ElementLocation.class, "resolveCoordinates"));
    }
}
