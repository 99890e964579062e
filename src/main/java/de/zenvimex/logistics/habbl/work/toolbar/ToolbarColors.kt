/*
 * Holds the theme attribute ids and flags the toolbar uses for its status bar, background, icons,
 * title and popup menu, and builds them from a numbered scheme. Each color and icon setting is a
 * two-entry array; only scheme 6 gives the two entries different values and sets highlighted.
 * createForTheme maps a scheme number onto one preset and records that number in version, and 0
 * and every unknown number fall back to createDefault. The values are R.attr references rather
 * than colors, so they still have to be resolved against the current theme.
 */
package de.zenvimex.logistics.habbl.work.toolbar

import android.os.Build
import com.habbl.R
import com.mikepenz.iconics.typeface.IIcon
import java.io.Serializable

/**
 * Default arguments are evaluated on every construction, so defaultColor checks the SDK level each
 * time. Presets that omit an argument keep these defaults; for example, schemes 2 and 4 keep the
 * themed background for toolBarColors.
 */
class ToolbarColors(
    var statusBarColors: IntArray = intArrayOf(defaultColor(), defaultColor()),
    var toolBarColors: IntArray = intArrayOf(R.attr.color_background_themed, R.attr.color_background_themed),
    var statusBarDarkIcons: BooleanArray = booleanArrayOf(true, true),
    val toolBarIconsColors: IntArray = intArrayOf(R.attr.color_on_surface_background_themed, R.attr.color_on_surface_background_themed),
    val toolbarTitleColor: IntArray = intArrayOf(R.attr.color_on_surface_background_themed, R.attr.color_on_surface_background_themed),
    val popupStyle: Int = R.style.ActionBar_Light_Popup,
    val highlighted: Boolean = false,
    val avatarColors: AvatarColors? = null,
    val version: Int = 1
): Serializable {
    /**
     * No preset in createForTheme sets avatarColors, so it stays null unless a caller passes it to
     * the constructor.
     */
    class AvatarColors(
        val backgroundColor: Int,
        val foregroundColor: Int,
        val avatarIcon: IIcon) : Serializable
    companion object {
        @JvmStatic
        fun defaultColor(): Int = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            R.attr.color_background_themed else R.attr.color_status_bar_dark
        /**
         * Produces the same values as the constructor defaults apart from version. For example,
         * createDefault(9) differs from ToolbarColors() only in version = 9.
         */
        private fun createDefault(version:Int):ToolbarColors {
            return ToolbarColors(
                statusBarColors = intArrayOf(defaultColor(), defaultColor()),
                toolBarColors = intArrayOf(R.attr.color_background_themed,
                    R.attr.color_background_themed
                ),
                statusBarDarkIcons = booleanArrayOf(true, true),
                toolBarIconsColors = intArrayOf(R.attr.color_on_surface_background_themed,
                    R.attr.color_on_surface_background_themed
                ),
                version = version
            )
        }
        @JvmStatic
        fun createForTheme(scheme: Int): ToolbarColors {
            // Every branch returns, so the when has no value of its own. The comment above each
            // branch names its preset.
            when(scheme) {
                // default
                0 -> {
                    // Scheme 0 is the plain default with version 0.
                    return createDefault(scheme)
                }
                // background, dark icons
                1 -> {
                    // Differs from the default only in the icon color, which uses the 50 variant
                    // of the on-surface attribute.
                    return ToolbarColors(
                            statusBarColors = intArrayOf(defaultColor(), defaultColor()),
                            toolBarColors = intArrayOf(R.attr.color_background_themed,
                                    R.attr.color_background_themed),
                            statusBarDarkIcons = booleanArrayOf(true, true),
                            toolBarIconsColors = intArrayOf(R.attr.color_on_surface_background_50_themed,
                                    R.attr.color_on_surface_background_50_themed),
                            version = scheme
                    )
                }
                // transparent
                2 -> {
                    // Light status bar icons with the transparent status bar attribute, and the
                    // title in the background color. The transparent popup style is used because
                    // the toolbar background itself is left at its default.
                    return ToolbarColors(
                            statusBarColors = intArrayOf(R.attr.color_actionBar_transparent_background_themed,
                                    R.attr.color_actionBar_transparent_background_themed),
                            statusBarDarkIcons = booleanArrayOf(false, false),
                            toolBarIconsColors = intArrayOf(R.attr.color_on_prim_tert_accent_themed,
                                    R.attr.color_on_prim_tert_accent_themed),
                            toolbarTitleColor = intArrayOf(R.attr.color_background_themed,
                                    R.attr.color_background_themed),
                            popupStyle = R.style.ActionBar_Transparent_Popup,
                            version = scheme
                    )
                }
                // background
                3 -> {
                    // Uses the dark status bar attribute, so the status bar icons are light
                    // (false), over the themed background with 50 variant icons.
                    return ToolbarColors(
                            statusBarColors = intArrayOf(R.attr.color_status_bar_dark, R.attr.color_status_bar_dark),
                            toolBarColors = intArrayOf(R.attr.color_background_themed,
                                    R.attr.color_background_themed),
                            statusBarDarkIcons = booleanArrayOf(false, false),
                            toolBarIconsColors = intArrayOf(R.attr.color_on_surface_background_50_themed,
                                    R.attr.color_on_surface_background_50_themed),
                            version = scheme
                    )
                }
                // transparent primary
                4 -> {
                    // Matches scheme 2 apart from the status bar, which takes the secondary color.
                    return ToolbarColors(
                            statusBarColors = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                                intArrayOf(R.attr.color_secondary_themed, R.attr.color_secondary_themed) else
                                    intArrayOf(R.attr.color_secondary_themed, R.attr.color_secondary_themed),
                            statusBarDarkIcons = booleanArrayOf(false, false),
                            toolBarIconsColors = intArrayOf(R.attr.color_on_prim_tert_accent_themed,
                                    R.attr.color_on_prim_tert_accent_themed),
                            toolbarTitleColor = intArrayOf(R.attr.color_background_themed,
                                    R.attr.color_background_themed),
                            popupStyle = R.style.ActionBar_Transparent_Popup,
                            version = scheme
                    )
                }
                // primary
                5 -> {
                    // Status bar and toolbar both use the secondary color, with background-colored
                    // icons and title but the light popup style.
                    return ToolbarColors(
                            statusBarColors = intArrayOf(R.attr.color_secondary_themed, R.attr.color_secondary_themed),
                            toolBarColors = intArrayOf(R.attr.color_secondary_themed, R.attr.color_secondary_themed),
                            statusBarDarkIcons = booleanArrayOf(false, false),
                            toolBarIconsColors = intArrayOf(R.attr.color_background_themed,
                                    R.attr.color_background_themed),
                            toolbarTitleColor = intArrayOf(R.attr.color_background_themed,
                                    R.attr.color_background_themed),
                            popupStyle = R.style.ActionBar_Light_Popup,
                            version = scheme
                    )
                }
                // default with highlight
                6 -> {
                    // The first entries match the default scheme and the second entries switch to
                    // the secondary color with light status bar icons. The title color is the same
                    // in both entries.
                    return ToolbarColors(
                            statusBarColors = intArrayOf(defaultColor(), R.attr.color_secondary_themed),
                            toolBarColors = intArrayOf(R.attr.color_background_themed,
                                    R.attr.color_secondary_themed),
                            statusBarDarkIcons = booleanArrayOf(true, false),
                            toolBarIconsColors = intArrayOf(R.attr.color_on_surface_background_themed,
                                    R.attr.color_background_themed),
                            toolbarTitleColor = intArrayOf(R.attr.color_on_surface_background_themed,
                                    R.attr.color_on_surface_background_themed),
                            popupStyle = R.style.ActionBar_Light_Popup,
                            highlighted = true,
                            version = scheme
                    )
                }
                else -> {
                    // Unknown numbers such as -1 or 7 give the default colors but keep the given
                    // number in version.
                    return createDefault(scheme)
                }
            }

        }
    }
}
