/*
 * Migration that rebuilds the GeoFence table: it drops the table under the adapter's name and runs
 * the adapter's creation query, which discards every stored row.
 */
package de.zenvimex.logistics.habbl.work.database.migrations;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.GeoFence;

public class Migration13 extends BaseMigration
{
    private void dropTable(DatabaseWrapper wrapper, String tableName)
    {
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
        ModelAdapter adapter = FlowManager.getModelAdapter(GeoFence.class);
        // Both statements get the table name from the same adapter, so the drop and the create act
        // on the same table.
        dropTable(wrapper, adapter.getTableName());
        wrapper.execSQL(adapter.getCreationQuery());
    }
}
