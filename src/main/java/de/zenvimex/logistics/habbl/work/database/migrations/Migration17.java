/*
 * Rewrites icon names stored on Element rows to the icon set's names. onPreMigrate fills an
 * instance map of 51 entries, and migrate issues one UPDATE per entry. For each entry, every
 * Element row whose imageResourceName equals the entry's value gets the string form of
 * Globals.getIcon(key, 16). migrate depends on onPreMigrate having run first on the same instance;
 * with an empty map it updates nothing.
 */
package de.zenvimex.logistics.habbl.work.database.migrations;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Update;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.helper.Globals;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Description: Update icons. Use new fontawesome, ionic and hubfont
 */
public class Migration17 extends BaseMigration {

    /**
     * This map is filled in onPreMigrate() and read in migrate(). It holds old icon names as keys and new icon
     * names as values.
     */
    private Map iconMap = new HashMap();

    @Override
    public void onPreMigrate() {

        // The entries are added before super.onPreMigrate() is called. Each key-value pair becomes one update
        // statement in migrate().
        iconMap.put("mail", "fa-envelope");
        iconMap.put("person", "ion-android-person");
        // phone and phonematerial share the value ion-android-call, so two UPDATE statements match
        // the same rows. Which one applies depends on HashMap iteration order and on what the
        // first statement writes.
        iconMap.put("phone", "ion-android-call");
        iconMap.put("phonematerial", "ion-android-call");
        iconMap.put("picture", "fa-picture-o");
        iconMap.put("workflow", "entypo-flow-cascade");
        iconMap.put("audiotrack", "fa-music");
        iconMap.put("barcode", "fa-barcode");
        iconMap.put("box", "ion-cube");
        iconMap.put("refresh", "fa-refresh");
        iconMap.put("split", "md-call-split");
        iconMap.put("checkbox", "fa-check-square");
        iconMap.put("trashcan", "ion-trash-b");
        iconMap.put("document", "ion-document-text");
        iconMap.put("alldone", "ion-android-done-all");
        iconMap.put("done", "ion-android-done");
        iconMap.put("note", "ion-clipboard");
        iconMap.put("circle", "fa-circle-thin");
        iconMap.put("upload", "fa-upload");
        iconMap.put("web", "ion-ios-world-outline");
        iconMap.put("launch", "ion-android-open");
        iconMap.put("list", "fa-list-ul");
        iconMap.put("help", "ion-help-circled");
        iconMap.put("movies", "fa-film");
        iconMap.put("localshipping", "hf-lkw");
        iconMap.put("pencil", "ion-edit");
        iconMap.put("location", "ion-android-locate");
        iconMap.put("camera", "fa-camera");
        iconMap.put("place", "fa-map-marker");
        iconMap.put("arrow", "fa-play");
        iconMap.put("remove", "fa-minus");
        iconMap.put("lkwstarted", "hf-lkwstarted");
        iconMap.put("lkwarrived", "hf-lkwarrived");
        iconMap.put("palletunload", "hf-lkwarrowdown");
        iconMap.put("palletunloaddone", "hf-lkwarrowup");
        iconMap.put("lkwnext", "hf-lkw-ok");
        iconMap.put("lkwnotok", "hf-lkw-not-ok");
        iconMap.put("attention", "fa-exclamation-circle");
        iconMap.put("information", "fa-info-circle");
        iconMap.put("refuel", "hf-fuel");
        iconMap.put("time", "fa-clock-o");
        iconMap.put("timetracking", "md-timer");
        iconMap.put("warning", "fa-exclamation-triangle");
        iconMap.put("waittimeend", "fa-hourglass-end");
        iconMap.put("waittimestart", "fa-hourglass");
        iconMap.put("resttime", "fa-bed");
        iconMap.put("temperature", "hf-thermometer-three-quarters");
        iconMap.put("pause", "fa-coffee");
        iconMap.put("licenseidcard", "hf-ic-card");
        iconMap.put("start", "fa-flag");
        iconMap.put("aim", "fa-flag-checkered");

        // The base class call comes only after the map is complete.
        super.onPreMigrate();
    }

    @Override
    public void migrate(DatabaseWrapper database) {

        // The map is a raw type, so its entry set is cast unchecked to String entries. The
        // iteration order is not defined by HashMap, so the order of the UPDATE statements is not
        // fixed either.
        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) iconMap.entrySet()) {
            // A new Update is built for each entry. Each statement runs immediately through
            // execute on the given database.
            Update update = SQLite.update(Element.class);
            Property imageResourceNameProperty = Element_Table.imageResourceNameProperty;
            // The new value comes from Globals.getIcon with the key and 16. The WHERE clause
            // compares the column with the entry's value. For example, the entry barcode ->
            // fa-barcode sets getIcon("barcode", 16).toString() on rows whose imageResourceName is
            // fa-barcode.
            update.set(imageResourceNameProperty.eq(Globals.getIcon(entry.getKey(), 16).toString()))
                    .where(imageResourceNameProperty.eq(entry.getValue()))
                    .execute(database);
        }

    }
}
