/*
 * Migration that creates the PendingMessage, PendingAction, ChatMessage and Chat tables, and adds
 * the INTEGER columns actionDelay and pendingActionProcessed to the HAction table when they are
 * missing. Each step has its own try block, so a failure is logged under the tag Migration12 and
 * the steps after it still run.
 */
package de.zenvimex.logistics.habbl.work.database.migrations;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.HAction;
import de.zenvimex.logistics.habbl.work.database.PendingAction;
import de.zenvimex.logistics.habbl.work.database.PendingMessage;
import de.zenvimex.logistics.habbl.work.database.chat.Chat;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

public class Migration12 extends BaseMigration
{
    /**
     * columnName and columnDefinition go into the SQL text as given, so callers pass fixed values
     * such as INTEGER. The adapter's creation query for the same table runs after the ALTER.
     */
    private void addColumn(DatabaseWrapper wrapper, Class clazz, String columnName, String columnDefinition)
    {
        ModelAdapter adapter = FlowManager.getModelAdapter(clazz);
        wrapper.execSQL("ALTER TABLE " + adapter.getTableName() + "ADD COLUMN "+ columnName +" "+columnDefinition+" ");
        wrapper.execSQL(adapter.getCreationQuery());
    }

    private boolean hasColumn(DatabaseWrapper wrapper, Class clazz, String columnName)
    {
        ModelAdapter adapter = FlowManager.getModelAdapter(clazz);
        boolean hasColumn = false;
        Cursor cursor = wrapper.rawQuery("PRAGMA table_info("+adapter.getTableName()+")", null);

        cursor.moveToFirst();
        // The loop keeps scanning after a match; the result is true if any row's name equals
        // columnName.
        do
        {
            String name = cursor.getString(1);
            if(name.equals(columnName))
            {
                hasColumn=true;
            }
        }
        while (cursor.moveToNext());
        return hasColumn;
    }

    @Override
    public void onPreMigrate()
    {
        super.onPreMigrate();
    }

    @Override
    public void migrate(DatabaseWrapper wrapper)
    {
        try
        {
            // The table creations run before the column checks. Each is isolated, so one that
            // throws does not stop the others.
            wrapper.execSQL(FlowManager.getModelAdapter(PendingMessage.class).getCreationQuery());
        }
        catch (Exception ex)
        {
            Logger.error(getClass(), "Migration12", ex);
        }
        try
        {
            wrapper.execSQL(FlowManager.getModelAdapter(PendingAction.class).getCreationQuery());
        }
        catch (Exception ex)
        {
            Logger.error(getClass(), "Migration12", ex);
        }
        try
        {
            wrapper.execSQL(FlowManager.getModelAdapter(ChatMessage.class).getCreationQuery());
        }
        catch (Exception ex)
        {
            Logger.error(getClass(), "Migration12", ex);
        }
        try
        {
            wrapper.execSQL(FlowManager.getModelAdapter(Chat.class).getCreationQuery());
        }
        catch (Exception ex)
        {
            Logger.error(getClass(), "Migration12", ex);
        }
        try
        {
            // Checking first keeps a rerun from adding actionDelay a second time, which SQLite
            // rejects as a duplicate column.
            if(!hasColumn(wrapper, HAction.class, "actionDelay"))
            {
                addColumn(wrapper, HAction.class, "actionDelay", "INTEGER");
            }
        }
        catch (Exception ex)
        {
            Logger.error(getClass(), "Migration12", ex);
        }
        try
        {
            if(!hasColumn(wrapper, HAction.class, "pendingActionProcessed"))
            {
                addColumn(wrapper, HAction.class, "pendingActionProcessed", "INTEGER");
            }
        }
        catch (Exception ex)
        {
            Logger.error(getClass(), "Migration12", ex);
        }
    }
}
