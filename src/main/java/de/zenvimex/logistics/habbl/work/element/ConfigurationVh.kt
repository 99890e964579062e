/*
 * Binds one configuration card in a list and lets the user accept or decline it. bind stores the
 * configuration and then delegates to the parent's bindItem. updateActionVisibility first runs the
 * parent's version, then picks one of two color schemes depending on whether the configuration's
 * accepted value is set. While that value is unset, the accept and decline buttons each open a
 * confirmation dialog whose OK button calls markAsJustRead with the chosen answer. Both schemes go
 * through applyColors, which recolors the card background, both icons, all texts and the action
 * bar.
 */
package de.zenvimex.logistics.habbl.work.element

import com.mikepenz.iconics.utils.colorInt
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.habbl.R
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.interfaces.IRecyclerViewAdapter
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground

class ConfigurationVh(itemView: View, configurationsAdapter: IRecyclerViewAdapter, main: ActMain?) :
    IConfiguration(itemView, configurationsAdapter, main) {
    private fun showAcceptDeclineDialog(accept: Boolean) {
        // Without an ActMain host there is nothing to build the dialog on, so the tap is ignored.
        val main = actMain ?: return
        val textToDisplay: String =
            if (accept) context.getString(R.string.txt_accept_order) else context.getString(R.string.txt_decline_order)
        // The dialog is built with cancelable false. Only OK reports the decision, as
        // markAsJustRead(true) for accept or markAsJustRead(false) for decline, and Cancel does
        // nothing.
        SimpleAlertDialogBuilder(main, itemView as ViewGroup, textToDisplay, cancelable = false)
            .setPositiveButtonDefaultColor(android.R.string.ok) { markAsJustRead(accept) }
            .setNegativeButtonDefaultColor(android.R.string.cancel) { }
    }

    /**
     * Accepted scheme: the action bar takes the info background color and the icons and main texts
     * turn white. The sub text uses the themed medium-emphasis color for dark backgrounds.
     */
    private fun applyAcceptedColors() {
        applyColors(
            R.drawable.list_item_order_configuration_background,
            R.attr.color_accent_8_themed,
            ContextCompat.getColor(context, R.color.infoTextBackground),
            ContextCompat.getColor(context, R.color.white),
            ContextCompat.getColor(context, R.color.white),
            Globals.resolveAttrData(context, R.attr.color_textMediumEmphasisOnDark_themed)
        )
    }

    /**
     * Pending scheme: the action bar is transparent, and the icons and main texts use the themed
     * accent color instead of white.
     */
    private fun applyPendingColors() {
        applyColors(
            R.drawable.pending_order_border_line,
            R.attr.color_on_surface_background_light_only_15_themed,
            ContextCompat.getColor(context, R.color.transparent),
            Globals.resolveAttrData(context, R.attr.color_accent_8_themed),
            Globals.resolveAttrData(context, R.attr.color_accent_8_themed),
            Globals.resolveAttrData(context, R.attr.color_textMediumEmphasis_themed)
        )
    }

    /**
     * Every view lookup is null-safe, so a layout missing any of these ids skips that part instead
     * of failing. The title and both lines use mainTextColor, only the sub text uses subTextColor,
     * and both icons share iconColor.
     */
    private fun applyColors(
        @DrawableRes backgroundDrawableRes: Int,
        @AttrRes backgroundAttrRes: Int, @ColorInt barColor: Int,
        @ColorInt iconColor: Int, @ColorInt mainTextColor: Int, @ColorInt subTextColor: Int
    ) {
        val cardView = itemView.findViewById<ConstraintLayout>(WorkR.id.configuration_card)
        cardView?.setThemedBackground(backgroundDrawableRes, backgroundAttrRes)

        val headerIcon = itemView.findViewById<IconicsImageView>(WorkR.id.configuration_icon)?.icon
        headerIcon?.colorInt = iconColor

        itemView.findViewById<TextView>(WorkR.id.configuration_title)?.setTextColor(mainTextColor)
        itemView.findViewById<TextViewTranslate>(WorkR.id.configuration_line_one)?.setTextColor(mainTextColor)
        itemView.findViewById<TextViewTranslate>(WorkR.id.configuration_line_two)?.setTextColor(mainTextColor)
        itemView.findViewById<TextView>(WorkR.id.configuration_sub_text)?.setTextColor(subTextColor)

        itemView.findViewById<IconicsImageView>(WorkR.id.configuration_info_icon)?.icon?.colorInt = iconColor
        itemView.findViewById<TextViewTranslate>(WorkR.id.configuration_info_text)?.setTextColor(mainTextColor)

        val acceptBackground = itemView.findViewById<LinearLayout>(WorkR.id.configuration_action_bar)
        acceptBackground?.setBackgroundColor(barColor)
    }

    fun bind(configuration: Configuration?) {
        // Assigned first so that the parent's bindItem works on this configuration, not on the one
        // left from an earlier bind of this holder.
        this.configuration = configuration
        super.bindItem()
    }

    override fun updateActionVisibility() {
        super.updateActionVisibility()
        // Any non-null accepted value counts as already answered, whichever way it went. In that
        // case no click listeners are set here and the accepted scheme is applied.
        if (configuration?.accepted != null) {
            applyAcceptedColors()
        } else {
            itemView.findViewById<TextView>(WorkR.id.accept_button)?.setOnClickListener { _ -> showAcceptDeclineDialog(true) }
            itemView.findViewById<TextView>(WorkR.id.decline_button)?.setOnClickListener { _ ->
                showAcceptDeclineDialog(
                    false
                )
            }
            applyPendingColors()
        }
    }
}
