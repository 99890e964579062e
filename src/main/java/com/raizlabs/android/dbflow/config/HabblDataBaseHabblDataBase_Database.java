/*
 * Describes one DBFlow database to the library. The constructor registers the model adapters for
 * its tables, one adapter for a query model, and one migration per schema version, and the getters
 * fix the database's name, version and options. Each adapter receives this definition and, in most
 * cases, the shared DatabaseHolder. Passing the holder to addModelAdapter also records the adapter
 * there, so lookups through the holder can find this database for a model class. The definition is
 * tied to HabblDataBase through getAssociatedDatabaseClassFile, and migrations are keyed by the
 * schema version they belong to.
 */
package com.raizlabs.android.dbflow.config;

import de.zenvimex.logistics.habbl.work.api.retry.RetryCounter_Table;
import de.zenvimex.logistics.habbl.work.chat.SumQueryModel_QueryTable;
import de.zenvimex.logistics.habbl.work.database.BulkSendTask_Table;
import de.zenvimex.logistics.habbl.work.database.Company_Table;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.database.Element_Rule_Table;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.FileDownload_Table;
import de.zenvimex.logistics.habbl.work.database.FireBaseMessage_Table;
import de.zenvimex.logistics.habbl.work.database.GeoFence_Table;
import de.zenvimex.logistics.habbl.work.database.GpsLocation_Table;
import de.zenvimex.logistics.habbl.work.database.HAction_Table;
import de.zenvimex.logistics.habbl.work.database.HabblDataBase;
import de.zenvimex.logistics.habbl.work.database.Linkage_Table;
import de.zenvimex.logistics.habbl.work.database.PendingAction_Table;
import de.zenvimex.logistics.habbl.work.database.PendingMessage_Table;
import de.zenvimex.logistics.habbl.work.database.Principal_Table;
import de.zenvimex.logistics.habbl.work.database.RuleItem_Table;
import de.zenvimex.logistics.habbl.work.database.Rule_Table;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table;
import de.zenvimex.logistics.habbl.work.database.Worktime_Table;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage_Table;
import de.zenvimex.logistics.habbl.work.database.chat.Chat_Table;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration0;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration10;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration11;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration12;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration13;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration14;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration15;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration16;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration17;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration18;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration19;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration2;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration20;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration21;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration22;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration23;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration24;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration25;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration26;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration27;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration28;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration29;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration3;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration30;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration31;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration32;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration33;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration34;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration35;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration36;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration37;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration38;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration39;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration4;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration40;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration41;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration42;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration43;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration44;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration45;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration46;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration47;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration48;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration49;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration5;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration50;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration51;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration52;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration53;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration54;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration55;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration56;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration6;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration7;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration8;
import de.zenvimex.logistics.habbl.work.database.migrations.Migration9;
import de.zenvimex.logistics.habbl.work.database.types.Address_Table;
import de.zenvimex.logistics.habbl.work.database.types.Article_Table;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem_Table;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeStateAction_Table;
import de.zenvimex.logistics.habbl.work.database.types.Barcode_Table;
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition_Table;
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture_Table;
import de.zenvimex.logistics.habbl.work.database.types.Camera_Table;
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup_Table;
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode_Table;
import de.zenvimex.logistics.habbl.work.database.types.CargoScan_Table;
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem_Table;
import de.zenvimex.logistics.habbl.work.database.types.Checklist_Table;
import de.zenvimex.logistics.habbl.work.database.types.Document_Table;
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation_Table;
import de.zenvimex.logistics.habbl.work.database.types.HyperLink_Table;
import de.zenvimex.logistics.habbl.work.database.types.Intent_Table;
import de.zenvimex.logistics.habbl.work.database.types.KvState_Table;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeChangeReason_Table;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem_Table;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange_Table;
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall_Table;
import de.zenvimex.logistics.habbl.work.database.types.Signature_Table;
import de.zenvimex.logistics.habbl.work.database.types.StackSort_Table;
import de.zenvimex.logistics.habbl.work.database.types.StateAction_KvState_Table;
import de.zenvimex.logistics.habbl.work.database.types.State_Table;
import de.zenvimex.logistics.habbl.work.database.types.Text_Table;
import de.zenvimex.logistics.habbl.work.database.types.ToggleState_Table;
import de.zenvimex.logistics.habbl.work.database.types.UserInput_Table;
import de.zenvimex.logistics.habbl.work.database.types.Workflow_Table;
import de.zenvimex.logistics.habbl.work.dispo.Disposition_Table;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush_Table;
import de.zenvimex.logistics.habbl.work.serverinfo.ServerNotification_Table;

public final class HabblDataBaseHabblDataBase_Database extends DatabaseDefinition {

    /**
     * The work runs in a fixed order: table adapters first, then the query-model adapter, then
     * migrations. Each adapter is handed this definition before the constructor has finished, so
     * an adapter must not depend on registrations that come later in this constructor.
     */
    public HabblDataBaseHabblDataBase_Database(DatabaseHolder databaseHolder) {
        // Table adapters are listed in alphabetical order of class name. A new table class needs
        // its own line here, built the same way, or no adapter for it is registered with this
        // definition or the holder.
        addModelAdapter(new Address_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Article_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new BarcodeItem_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new BarcodeStateAction_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Barcode_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new BorderoPosition_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new BulkSendTask_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new CameraPicture_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Camera_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new CargoBarcodeGroup_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new CargoBarcode_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new CargoScan_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new ChatMessage_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Chat_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new ChecklistItem_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Checklist_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Company_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Configuration_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Disposition_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Document_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new ElementLocation_Table(databaseHolder, this), databaseHolder);
        // This adapter is built from the definition alone, without the holder. The holder is still
        // passed to addModelAdapter, so the adapter is recorded there like the others.
        addModelAdapter(new Element_Rule_Table(this), databaseHolder);
        addModelAdapter(new Element_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new FileDownload_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new FireBaseMessage_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new GcmPush_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new GeoFence_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new GpsLocation_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new HAction_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new HyperLink_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Intent_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new KvState_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Linkage_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new PackageExchangeChangeReason_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new PackageExchangeItem_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new PackageExchange_Table(databaseHolder, this), databaseHolder);
        // Like Element_Rule_Table above, this adapter and the next one are created without the
        // holder but still registered with it.
        addModelAdapter(new PendingAction_Table(this), databaseHolder);
        addModelAdapter(new PendingMessage_Table(this), databaseHolder);
        addModelAdapter(new PhoneCall_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Principal_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new RetryCounter_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new RuleItem_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Rule_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new ServerNotification_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Signature_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new StackSort_Table(databaseHolder, this), databaseHolder);
        // This adapter is also created from the definition alone and registered with the holder
        // through addModelAdapter.
        addModelAdapter(new StateAction_KvState_Table(this), databaseHolder);
        // The StateUpload model behind this table is also handed to Migration4 further down, so
        // changes to that model can affect both the table and that migration.
        addModelAdapter(new StateUpload_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new State_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Text_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new ToggleState_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new UserInput_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Workflow_Table(databaseHolder, this), databaseHolder);
        addModelAdapter(new Worktime_Table(databaseHolder, this), databaseHolder);
        // This is the only query-model adapter. It goes through addQueryModelAdapter instead of
        // addModelAdapter because it maps query results rather than a table.
        addQueryModelAdapter(new SumQueryModel_QueryTable(this), databaseHolder);
        // The StateUpload class is kept in a local only to hand it to Migration4; nothing else in
        // the constructor reads it.
        Class<StateUpload> cls = StateUpload.class;
        // Each key is the schema version the migration belongs to. The highest key, 56, matches
        // the version returned by getDatabaseVersion(). A new migration needs a new key here and a higher value there.
        addMigration(56, new Migration56());
        // From here the keys descend by one down to 2, and each version has exactly one migration
        // registered.
        addMigration(55, new Migration55());
        addMigration(54, new Migration54());
        addMigration(53, new Migration53());
        addMigration(52, new Migration52());
        addMigration(51, new Migration51());
        addMigration(50, new Migration50());
        addMigration(49, new Migration49());
        addMigration(48, new Migration48());
        addMigration(47, new Migration47());
        addMigration(46, new Migration46());
        addMigration(45, new Migration45());
        addMigration(44, new Migration44());
        addMigration(43, new Migration43());
        addMigration(42, new Migration42());
        addMigration(41, new Migration41());
        addMigration(40, new Migration40());
        addMigration(39, new Migration39());
        addMigration(38, new Migration38());
        addMigration(37, new Migration37());
        addMigration(36, new Migration36());
        addMigration(35, new Migration35());
        addMigration(34, new Migration34());
        addMigration(33, new Migration33());
        addMigration(32, new Migration32());
        addMigration(31, new Migration31());
        addMigration(30, new Migration30());
        addMigration(29, new Migration29());
        addMigration(28, new Migration28());
        addMigration(27, new Migration27());
        addMigration(26, new Migration26());
        addMigration(25, new Migration25());
        addMigration(24, new Migration24());
        addMigration(23, new Migration23());
        addMigration(22, new Migration22());
        addMigration(21, new Migration21());
        addMigration(20, new Migration20());
        addMigration(19, new Migration19());
        addMigration(18, new Migration18());
        addMigration(17, new Migration17());
        addMigration(16, new Migration16());
        addMigration(15, new Migration15());
        addMigration(14, new Migration14());
        addMigration(13, new Migration13());
        addMigration(12, new Migration12());
        addMigration(11, new Migration11());
        addMigration(10, new Migration10());
        addMigration(9, new Migration9());
        addMigration(8, new Migration8());
        addMigration(7, new Migration7());
        addMigration(6, new Migration6());
        addMigration(5, new Migration5());
        // This is the only migration constructed with an argument: it receives the StateUpload
        // model class held in cls.
        addMigration(4, new Migration4(cls));
        addMigration(3, new Migration3());
        // No migration is registered under key 1, so the lowest two keys are 2 and 0.
        addMigration(2, new Migration2());
        // Key 0 is the lowest key and the last migration registered.
        addMigration(0, new Migration0());
    }

    /**
     * Returns the class this definition stands for, so lookups by that database class reach this
     * definition and its adapters.
     */
    public final Class getAssociatedDatabaseClassFile() {
        return HabblDataBase.class;
    }

    /**
     * This is the name under which the library opens the database. Changing it opens a different
     * database, and rows already stored under the old name stay there.
     */
    public final String getDatabaseName() {
        return "ItemsDatabase";
    }

    /**
     * The library compares this value with the version stored in the existing database to decide
     * whether to upgrade. For example, a database at version 50 is brought up through the
     * migrations keyed 51 to 56.
     */
    public final int getDatabaseVersion() {
        return 56;
    }

    /**
     * false skips the library's integrity check when the database is opened.
     */
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    /**
     * true makes the library turn on SQLite foreign key enforcement, so references declared
     * between these tables are checked on writes.
     */
    public final boolean isForeignKeysSupported() {
        return true;
    }

    /**
     * false means the library keeps no backup copy of the database file.
     */
    public final boolean backupEnabled() {
        return false;
    }
}
