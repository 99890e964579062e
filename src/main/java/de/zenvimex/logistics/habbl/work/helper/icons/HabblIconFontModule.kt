/*
 * Describes a custom icon font to the Iconics library, with each Icon entry pairing a name with
 * the code point of its glyph in the bundled habbliconfont resource. The object turns those
 * entries into a name-to-character map, which also drives iconCount and icons. getIcon resolves
 * names back to entries. Every name starts with the mappingPrefix hif, which ties it to this
 * typeface.
 */
package de.zenvimex.logistics.habbl.work.helper.icons

import android.graphics.Typeface
import com.habbl.R
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface

object HabblIconFontModule : ITypeface {

    //custom enum for our habbl icon font
    enum class Icon(private val iconChar: Char) : IIcon {
        hif_barcode_off('\ue900'),
        hif_workflow('\ue901'),
        hif_view_tile('\ue902'),
        hif_view_cardstack('\ue903'),
        hif_view_bigcard('\ue904'),
        hif_unload('\ue933'),
        hif_load('\ue932'),
        hif_p_load('\ue905'),
        hif_p_unload('\ue91d'),
        hif_truck_side_trailer_silo_half_liquid('\ue906'),
        hif_truck_side_trailer_silo_half('\ue907'),
        hif_truck_side_trailer_normal_half_liquid_cooled('\ue908'),
        hif_truck_side_trailer_normal_half('\ue909'),
        hif_truck_side_trailer_dumper('\ue90a'),
        hif_truck_ok('\ue90b'),
        hif_truck_not_ok('\ue90c'),
        hif_truck('\ue90d'),
        hif_truck_moving('\ue90e'),
        hif_trailer_tanker('\ue90f'),
        hif_trailer_container('\ue910'),
        hif_timer_start('\ue911'),
        hif_timer_end('\ue912'),
        hif_thermometer('\ue913'),
        hif_signature('\ue914'),
        hif_selection('\ue915'),
        hif_rollwagen('\ue916'),
        hif_return('\ue917'),
        hif_pen('\ue918'),
        hif_pallet('\ue919'),
        hif_kdp_pallet('\ue934'),
        hif_dd_pallet('\ue935'),
        hif_epal_pallet('\ue936'),
        hif_epal2_pallet('\ue937'),
        hif_epal3_pallet('\ue938'),
        hif_h1_pallet('\ue939'),
        hif_cle_pallet('\ue928'),
        hif_eurobox_pallet('\ue92c'),
        hif_knauf_pallet('\ue919'),
        hif_oneway_pallet('\ue91d'),
        hif_numeric('\ue91a'),
        hif_newspaper('\ue91b'),
        hif_marker('\ue91c'),
        hif_idcard('\ue91e'),
        hif_ibc_container('\ue91f'),
        hif_home_outline('\ue920'),
        hif_highlight_off('\ue921'),
        hif_gridbox('\ue922'),
        hif_goal_flag('\ue923'),
        hif_geofence_outside('\ue924'),
        hif_geofence_inside('\ue925'),
        hif_e_truck_moving('\ue926'),
        hif_e_truck('\ue927'),
        hif_dolly('\ue928'),
        hif_cp_pallet('\ue929'),
        hif_chep_pallet('\ue92a'),
        hif_cc('\ue92b'),
        hif_box('\ue92c'),
        hif_barcode('\ue92d'),
        hif_alphabetical_variant('\ue92e'),
        hif_tour('\ue92f'),
        hif_drag_handle('\ue930'),
        hif_decision_tree('\ue931'),
        hif_add('\ue93a'),
        hif_dangerousgoods('\ue93b'),
        hif_money('\ue93c'),
        hif_exit_run('\ue93d'),
        hif_delivery('\ue93e'),
        hif_deliveryfailed('\ue93f'),
        hif_cargoscan('\ue940'),
        hif_put_into('\ue941'),
        hif_filter_list('\ue942'),
        hif_calendar_ascending('\ue943'),
        hif_calendar_descending('\ue944'),
        hif_phone_sos('\ue945');

        /**
         * Hands the constructor's code point to the library, which renders it with the font that
         * typeface points to.
         */
        override val character: Char
            get() = iconChar

        /**
         * Every entry points back to the enclosing font object, resolved on first read.
         */
        override val typeface: ITypeface by lazy { HabblIconFontModule }
    }

    /**
     * Built once on first use, in declaration order. Keys are the entry names, which are unique,
     * so no entry is dropped even where two entries share a character.
     */
    override val characters: Map<String, Char> by lazy {
        Icon.values().associate { v -> Pair(v.name, v.character) }
    }

    override val mappingPrefix = "hif"

    override val fontRes get() = R.font.habbliconfont

    // Font metadata that the Iconics 5.3 ITypeface declares without defaults
    override val fontName: String = "habbliconfont"
    override val version: String = ""
    /**
     * Counts map keys, so it equals the number of Icon entries, 74 here.
     */
    override val iconCount: Int get() = characters.size
    override val icons: List<String> get() = characters.keys.toList()
    override val author: String = ""
    override val url: String = ""
    override val description: String = ""
    override val license: String = ""
    override val licenseUrl: String = ""

    /**
     * Looks the key up by exact enum name, so it must be a full name such as hif_truck. An unknown
     * key makes valueOf throw IllegalArgumentException instead of returning null.
     */
    override fun getIcon(key: String): IIcon = Icon.valueOf(key)
}
