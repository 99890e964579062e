/*
 * Defines three integer GPS visibility codes, 0 to 2, as a source-retained annotation and maps
 * each code to an icon from GoogleIconFontModule and to a string resource. The array builders list
 * entries in the fixed order NotVisible, Visible, VisibleOnActiveOrder, so an array index equals
 * the code.
 */
package de.zenvimex.logistics.habbl.work.linkage

import android.content.Context

import com.habbl.R
import com.mikepenz.iconics.typeface.IIcon

import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule

@Retention(AnnotationRetention.SOURCE)
annotation class GpsVisibility {
    object Types {
        /**
         * Unknown codes fall back to the GPS-off icon, the same icon as NotVisible.
         */
        fun getIconRes(type: Int): IIcon {
            return when (type) {
                de.zenvimex.logistics.habbl.work.linkage.GpsVisibility.NotVisible -> return GoogleIconFontModule.Icon.gif_gps_off
                de.zenvimex.logistics.habbl.work.linkage.GpsVisibility.Visible -> return GoogleIconFontModule.Icon.gif_gps_fixed
                de.zenvimex.logistics.habbl.work.linkage.GpsVisibility.VisibleOnActiveOrder -> return GoogleIconFontModule.Icon.gif_gps_not_fixed
                else -> return GoogleIconFontModule.Icon.gif_gps_off
            }
        }

        /**
         * Collects getStringRes ids in code order, so element 1 is R.string.txt_visible.
         */
        fun getIcons(): Array<Int> {
            return arrayOf(getStringRes(de.zenvimex.logistics.habbl.work.linkage.GpsVisibility.NotVisible), getStringRes(de.zenvimex.logistics.habbl.work.linkage.GpsVisibility.Visible), getStringRes(de.zenvimex.logistics.habbl.work.linkage.GpsVisibility.VisibleOnActiveOrder))
        }

        /**
         * Unknown codes fall back to the Visible text, so getStringRes(7) returns
         * R.string.txt_visible.
         */
        fun getStringRes(type: Int): Int {
            return when (type) {
                de.zenvimex.logistics.habbl.work.linkage.GpsVisibility.NotVisible -> return R.string.txt_not_visible
                de.zenvimex.logistics.habbl.work.linkage.GpsVisibility.Visible -> return R.string.txt_visible
                de.zenvimex.logistics.habbl.work.linkage.GpsVisibility.VisibleOnActiveOrder -> return R.string.txt_visible_on_active_tour
                else -> return R.string.txt_visible
            }
        }

        /**
         * Resolved against the given context on each call, so the labels follow that context's
         * current resources.
         */
        fun getLabels(context: Context): Array<String> {
            return arrayOf(context.resources.getString(getStringRes(de.zenvimex.logistics.habbl.work.linkage.GpsVisibility.NotVisible)), context.resources.getString(getStringRes(de.zenvimex.logistics.habbl.work.linkage.GpsVisibility.Visible)), context.resources.getString(getStringRes(de.zenvimex.logistics.habbl.work.linkage.GpsVisibility.VisibleOnActiveOrder)))
        }
    }

    companion object {
        const val NotVisible = 0
        const val Visible = 1
        const val VisibleOnActiveOrder = 2
        /**
         * Untranslated constant names indexed by code, so labels[2] is "VisibleOnActiveOrder".
         */
        val labels = arrayOf("NotVisible", "Visible", "VisibleOnActiveOrder")
    }
}
