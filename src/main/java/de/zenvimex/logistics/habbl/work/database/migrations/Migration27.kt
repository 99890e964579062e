/*
 * Changes the schema for Linkage, Disposition and Element and rewrites stored data. onPreMigrate
 * fills iconNames before migrate runs. migrate then adds linkageColor and gives every existing
 * linkage a color by cycling through Globals.accentColorAttrs, adds imageResourceName to
 * Disposition, and finally rewrites Element.imageResourceName using the map. The first two steps
 * log and swallow their exceptions, but the icon rewrite has no try block, so a failure there
 * leaves migrate with the exception.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.Linkage
import de.zenvimex.logistics.habbl.work.dispo.Disposition
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration27: BaseMigration() {
    /**
     * Keyed by short names such as mail. Each value is the icon string that the rewrite at the end
     * of migrate looks for in Element rows.
     */
    private val iconNames: HashMap<String, String> = HashMap()

    /**
     * The map is filled before super.onPreMigrate(), so it is ready when migrate runs.
     */
    override fun onPreMigrate() {

        iconNames["mail"] = "faw_envelope1"
        iconNames["person"] = "ion_android_person"
        iconNames["phone"] = "ion_android_call"
        iconNames["phonematerial"] = "ion_android_call"
        iconNames["picture"] = "faw_image1"
        iconNames["workflow"] = "ent_flow_cascade"
        iconNames["audiotrack"] = "faw_music"
        iconNames["barcode"] = "faw_barcode"
        iconNames["box"] = "ion_cube"
        iconNames["refresh"] = "faw_sync_alt"
        iconNames["split"] = "cmd_call_split"
        iconNames["checkbox"] = "faw_check_square1"
        iconNames["trashcan"] = "ion_trash_b"
        iconNames["document"] = "ion_document_text"
        iconNames["alldone"] = "ion_android_done_all"
        iconNames["done"] = "ion_android_done"
        iconNames["note"] = "ion_clipboard"
        iconNames["circle"] = "faw_circle"
        iconNames["upload"] = "faw_upload"
        iconNames["web"] = "ion_ios_world_outline"
        iconNames["launch"] = "ion_android_open"
        iconNames["list"] = "faw_list_ul"
        iconNames["help"] = "ion_help_circled"
        iconNames["movies"] = "faw_film"
        iconNames["localshipping"] = "haf_lkw"
        iconNames["pencil"] = "ion_edit"
        iconNames["location"] = "ion_android_locate"
        iconNames["camera"] = "faw_camera"
        iconNames["place"] = "faw_map_marker_alt"
        iconNames["arrow"] = "faw_play"
        iconNames["remove"] = "faw_minus"

        iconNames["lkwstarted"] = "haf_lkwstarted"
        iconNames["lkwarrived"] = "haf_lkwarrived"
        iconNames["palletunload"] = "haf_lkwarrowdown"
        iconNames["palletunloaddone"] = "haf_lkwarrowup"
        iconNames["lkwnext"] = "haf_lkw_ok"
        iconNames["lkwnotok"] = "haf_lkw_not_ok"
        iconNames["attention"] = "faw_exclamation_circle"
        iconNames["information"] = "faw_info_circle"
        iconNames["refuel"] = "haf_fuel"
        iconNames["time"] = "faw_clock"
        iconNames["timetracking"] = "cmd_av_timer"
        iconNames["warning"] = "faw_exclamation_triangle"
        iconNames["waittimeend"] = "faw_hourglass_end"
        iconNames["waittimestart"] = "faw_hourglass1"
        iconNames["resttime"] = "faw_bed"
        iconNames["temperature"] = "haf_thermometer_three_quarters"
        iconNames["pause"] = "faw_coffee"
        iconNames["licenseidcard"] = "haf_ic_card"
        iconNames["start"] = "faw_flag1"
        iconNames["aim"] = "faw_flag_checkered"
        super.onPreMigrate()
    }

    override fun migrate(database: DatabaseWrapper) {
        try {
            if(!MigrationHelper.columnExists(database, Linkage::class.java, "linkageColor"))
                MigrationHelper.addColumn(database, Linkage::class.java, "linkageColor", "INTEGER")

            // All linkages are loaded through the migration's DatabaseWrapper, and each one is
            // updated through it too, so the changes stay on the database being migrated.
            val linkages = SQLite.select().from(Linkage::class.java).queryList(database)
            var iterator = Globals.accentColorAttrs.iterator()

            // Assign the accent colors in turn, starting over when they run out
            for (i in linkages.indices) {
                val linkage = linkages[i]
                val nextColor: Int
                // With three accent colors and five linkages, the linkages get the first, second,
                // third, first and second color: when hasNext fails, the iterator is recreated and
                // its first element is used. An empty accentColorAttrs makes next throw, which the
                // catch below logs, and the remaining linkages get no color.
                if(iterator.hasNext()) {
                    // Elements of accentColorAttrs are cast to Int. A non-Int element would throw
                    // and end the loop through the catch.
                    nextColor = iterator.next() as Int
                } else {
                    iterator = Globals.accentColorAttrs.iterator()
                    nextColor = iterator.next() as Int
                }
                linkage.linkageColor = nextColor
                linkage.update(database)
            }
        } catch (e: Exception) {
            Logger.error(Migration27::class.java, "Migration26", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, Disposition::class.java, "imageResourceName"))
                MigrationHelper.addColumn(database, Disposition::class.java, "imageResourceName", "STRING")
        } catch (e: Exception) {
            Logger.error(Migration27::class.java, "Migration26", e)
        }

        // For each entry, Element rows whose imageResourceName equals the entry's value get the
        // string form of Globals.getIcon for the entry's key at size 16. HashMap iteration order
        // is unspecified, so the entries are applied in no fixed order.
        for (icon in iconNames) {
            val oldElementIcon = icon.key
            val newElementIcon = icon.value
            val imageResourceNameProperty = Element_Table.imageResourceName
            SQLite.update(Element::class.java)
                    .set(imageResourceNameProperty.eq(Globals.getIcon(oldElementIcon, 16).toString()))
                    .where(imageResourceNameProperty.eq(newElementIcon))
                    .execute(database)
        }
    }
}
