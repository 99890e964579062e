/*
 * Migration that drops the PhoneCallState table if it is present and creates nothing in its place.
 */
package de.zenvimex.logistics.habbl.work.database.migrations;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class Migration10 extends BaseMigration
{
    private void dropTable(DatabaseWrapper wrapper, String tableName)
    {
        // IF EXISTS keeps the statement from failing when the table is already gone.
        wrapper.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    @Override
    public void onPreMigrate()
    {
        super.onPreMigrate();
    }

    @Override
    public void migrate(DatabaseWrapper wrapper)
    {
        dropTable(wrapper, "PhoneCallState");
    }
}
