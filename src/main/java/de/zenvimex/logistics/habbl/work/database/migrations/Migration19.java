package de.zenvimex.logistics.habbl.work.database.migrations;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.Company;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.Linkage;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Migration19 extends BaseMigration {
    //{ Key: old}, [Value: new]
    private Map iconRenames = new HashMap();

    @Override public void migrate(DatabaseWrapper database) {
        try {
            // Exceptions from hasColumn or addColumn land in this catch and are logged instead of
            // ending migrate.
            if (!hasColumn(database, Linkage.class, "selfDispoNotification")) {
                addColumn(database, Linkage.class, "selfDispoNotification", "INTEGER");
            }
        } catch (Exception e) {
            Logger.error(getClass(), "Company Migration19", e);
        }

        try {
            if (!hasColumn(database, Company.class, "selfDispoNotification")) {
                addColumn(database, Company.class, "selfDispoNotification", "INTEGER");
            }
        } catch (Exception e) {
            Logger.error(getClass(), "Company Migration19", e);
        }

        try {
            if (!hasColumn(database, Element.class, "symbols")) {
                addColumn(database, Element.class, "symbols", "TEXT");
            }
        } catch (Exception e) {
            Logger.error(getClass(), "Migration19", e);
        }

        try {
            if (!hasColumn(database, Element.class, "siwdTheme")) {
                addColumn(database, Element.class, "siwdTheme", "INTEGER");
            }
        } catch (Exception e) {
            Logger.error(getClass(), "Migration19", e);
        }

        // Each entry becomes one UPDATE on Element: rows whose imageResourceName is faw_flag2 end
        // up with faw_flag1, and rows matching no old name are untouched. HashMap iteration order
        // is unspecified, so the outcome stays independent of order only while no new name is also
        // an old name.
        Iterator it = iconRenames.entrySet().iterator();
        while (it.hasNext()) {
            // The unchecked cast holds because onPreMigrate puts only String keys and values.
            Map.Entry<String, String> pairs = (Map.Entry) it.next();

            SQLite
                    .update(Element.class)
                    .set(Element_Table.imageResourceNameProperty.eq(pairs.getValue()))
                    .where(Element_Table.imageResourceNameProperty.eq(pairs.getKey()))
                    .execute(database);
        }
    }

    /**
     * The renames are registered before super.onPreMigrate() runs. "cmd_timer" maps to whatever name the
     * gif_timer enum constant gives through toString().
     */
    @Override public void onPreMigrate() {
        iconRenames.put("faw_envelope2", "faw_envelope1");
        iconRenames.put("faw_image2", "faw_image1");
        iconRenames.put("faw_check_square2", "faw_check_square1");
        iconRenames.put("cmd_timer", GoogleIconFontModule.Icon.gif_timer.toString());
        iconRenames.put("faw_hourglass2", "faw_hourglass1");
        iconRenames.put("faw_flag2", "faw_flag1");
        super.onPreMigrate();
    }

    /**
     * Adds one column to the table of the given model class, then runs the adapter's getCreationQuery() statement
     * on the same database.
     */
    private void addColumn(DatabaseWrapper db, Class clazz, String column, String columnType) {
        ModelAdapter adapter = FlowManager.getModelAdapter(clazz);
        String addColumnSql = "ALTER TABLE " + adapter.getTableName() + "ADD COLUMN " + column + " " + columnType + " ";
        db.execSQL(addColumnSql);
        String createSql = adapter.getCreationQuery();
        db.execSQL(createSql);
    }

    /**
     * Returns true when any table_info row's name equals column by String.equals, so case must
     * match; for example, columns id and symbols give true for "symbols". Every row is read, and
     * found never resets to false.
     */
    private boolean hasColumn(DatabaseWrapper db, Class clazz, String column) {
        Cursor c = db.rawQuery("PRAGMA table_info(" + FlowManager.getModelAdapter(clazz).getTableName() + ")", null);
        c.moveToFirst();
        boolean found = false;
        do {
            String colname = c.getString(1); //The returned information order is {cid, name, type, notnull, default_balue, is_pk}
            if (colname.equals(column)) {
                found = true;
            }
        } while (c.moveToNext());
        return found;
    }
}
