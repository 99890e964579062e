/*
 * Adds hideAreaFlag to the Barcode, Article and BorderoPosition tables, and barcodeSetType and
 * additionalText to BarcodeItem, when they are absent, then sets those columns on every row. All
 * five checks share one try block, so the first exception is logged and the remaining additions
 * are skipped. The five UPDATE statements run afterwards outside the try on every call,
 * overwriting whatever the columns held. If a column is still absent, its UPDATE throws out of
 * migrate.
 */
package de.zenvimex.logistics.habbl.work.database.migrations;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.types.Article;
import de.zenvimex.logistics.habbl.work.database.types.Barcode;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

public class Migration5 extends BaseMigration {
    @Override public void migrate(DatabaseWrapper database) {

        try {
            // Only a column not yet present is added, so repeated runs do not attempt a duplicate
            // ALTER TABLE.
            if (!hasColumn(database, Barcode.class, "hideAreaFlag")) {
                addColumn(database, Barcode.class, "hideAreaFlag", "INTEGER");
            }
            if (!hasColumn(database, Article.class, "hideAreaFlag")) {
                addColumn(database, Article.class, "hideAreaFlag", "INTEGER");
            }
            if (!hasColumn(database, BorderoPosition.class, "hideAreaFlag")) {
                addColumn(database, BorderoPosition.class, "hideAreaFlag", "INTEGER");
            }
            if (!hasColumn(database, BarcodeItem.class, "barcodeSetType")) {
                addColumn(database, BarcodeItem.class, "barcodeSetType", "INTEGER");
            }
            if (!hasColumn(database, BarcodeItem.class, "additionalText")) {
                addColumn(database, BarcodeItem.class, "additionalText", "TEXT");
            }
        } catch (Exception e) {
            Logger.error(getClass(), "Migration5", e);
        }

        // Replaces the NULL that ALTER TABLE leaves in existing rows with 0; SQLite's INTEGER
        // affinity stores the text '0' as the integer 0.
        database.execSQL("UPDATE " + FlowManager.getModelAdapter(Barcode.class).getTableName() + " SET hideAreaFlag = '0'");
        database.execSQL("UPDATE " + FlowManager.getModelAdapter(Article.class).getTableName() + " SET hideAreaFlag = '0'");
        database.execSQL("UPDATE " + FlowManager.getModelAdapter(BorderoPosition.class).getTableName() + " SET hideAreaFlag = '0'");
        database.execSQL("UPDATE " + FlowManager.getModelAdapter(BarcodeItem.class).getTableName() + " SET barcodeSetType = '0'");
        // additionalText is TEXT, so rows get an empty string rather than NULL.
        database.execSQL("UPDATE " + FlowManager.getModelAdapter(BarcodeItem.class).getTableName() + " SET additionalText = ''");
    }

    /**
     * Adds the column, then runs the adapter's getCreationQuery() statement.
     */
    private void addColumn(DatabaseWrapper db, Class clazz, String column, String columnType) {
        ModelAdapter adapter = FlowManager.getModelAdapter(clazz);
        String addColumnSql = "ALTER TABLE " + adapter.getTableName() + "ADD COLUMN " + column + " " + columnType + " ";
        db.execSQL(addColumnSql);
        String createSql = adapter.getCreationQuery();
        db.execSQL(createSql);
    }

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
