/*
 * Binds one linkage row of the list. It first loads the linkage, its principal and the principal's
 * company from the database. It then writes the address and principal text and styles the row by
 * whether the linkage is linked. Clicks are routed to the owning FrgLinkageList for the detail
 * view, to LinkageLogic for the status dialog, and to Navigator for company navigation. Because
 * rows are recycled, each branch resets the visibility of the views that the other branch changes.
 */
package de.zenvimex.logistics.habbl.work.linkage

import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.view.IconicsImageView
import com.mikepenz.iconics.view.IconicsTextView

import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Company
import de.zenvimex.logistics.habbl.work.database.Linkage
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.kotlinextension.getFloatResource
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.kotlinextension.tintIconicsDrawable
import de.zenvimex.logistics.habbl.work.location.MapController.Navigator

class LinkageViewHolder(itemView: View, private val frgLinkageList: FrgLinkageList) : RecyclerView.ViewHolder(itemView) {

    /**
     * Backgrounds are set once per holder, not on every bind, because they do not depend on the
     * linkage. acceptLayout is looked up with a safe call, so layouts without it still work, while
     * backgroundLayout must exist.
     */
    init {
        itemView.findViewById<ConstraintLayout>(R.id.backgroundLayout).setThemedBackground(com.habbl.R.drawable.li_linkage_border_line, com.habbl.R.attr.color_on_surface_background_light_only_15_themed)
        itemView.findViewById<FrameLayout>(R.id.acceptLayout)?.setThemedBackground(com.habbl.R.drawable.list_item_linkage_accept_background, com.habbl.R.attr.color_primary_themed)
    }

    fun bindItem(linkage: Linkage) {
        // All three loads run in one transaction in this order, because each step reads a
        // reference from the object loaded in the step before it.
        App.database.executeTransaction {
            linkage.load(it)
            linkage.principal?.load(it)
            linkage.principal?.let { principal -> principal.company?.load(it) }
        }

        val principal = linkage.principal
        val company = principal?.company
        // Without both a principal and a company the address cannot be built, so this call updates
        // nothing in the row and sets no listeners.
        if (principal == null || company == null) {
            return
        }

        itemView.findViewById<TextView>(R.id.tvAddress).text = itemView.context.getString(com.habbl.R.string.txt_linkage_address_placeholder_short, company.street, company.postalCode, company.city, company.country)
        itemView.findViewById<TextView>(R.id.tvPrincipal).text = principal.description

        // Linked rows get a filled circle in the linkage colour, a tinted and partly transparent
        // icon, a GPS line and navigation. Other states get an outlined circle, the GPS disclaimer
        // and the accept text.
        if (linkage.state === LinkageState.Linked) {
            val linkageIcon = itemView.findViewById<IconicsImageView>(R.id.ivLinkageIcon)
            linkageIcon.setThemedBackground(com.habbl.R.drawable.circle, linkage.linkageColor)
            linkageIcon.icon?.apply {
                tintIconicsDrawable(itemView.context, com.habbl.R.attr.color_on_prim_tert_accent_themed)
                // Scales the fractional alpha resource to the 0–255 range and truncates the
                // result, so 0.5 gives 127.
                alpha = (App.instance.getFloatResource(com.habbl.R.dimen.linkage_icon_alpha) * 255).toInt()
            }
            val gpsText = itemView.findViewById<IconicsTextView>(R.id.tvGps)
            gpsText.visibility = View.VISIBLE
            gpsText.text = itemView.context.getString(com.habbl.R.string.txt_gps) + ": " + itemView.context.getString(GpsVisibility.Types.getStringRes(linkage.gpsVisibility))
            gpsText.iconicsDrawableStart?.icon(GpsVisibility.Types.getIconRes(linkage.gpsVisibility))
            itemView.findViewById<TextView>(R.id.tvGpsDisclaimer).visibility = View.GONE

            itemView.findViewById<IconicsImageView>(R.id.ivNavigation).visibility = View.VISIBLE

            // Shows or hides tvAccept depending on whether the linkage status can still change.
            bindAcceptButton(itemView, linkage)
        } else {
            val linkageIcon = itemView.findViewById<IconicsImageView>(R.id.ivLinkageIcon)
            linkageIcon.setThemedBackground(com.habbl.R.drawable.circle_border, linkage.linkageColor)
            linkageIcon.icon?.apply {
                tintIconicsDrawable(itemView.context, linkage.linkageColor)
                // Sets the icon back to fully opaque, since a recycled row may have been given the
                // reduced alpha in the linked branch.
                alpha = 255
            }
            itemView.findViewById<IconicsTextView>(R.id.tvGps).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvAccept).visibility = View.VISIBLE
            itemView.findViewById<IconicsImageView>(R.id.ivNavigation).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvGpsDisclaimer).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvGpsDisclaimer).text = itemView.context.getString(com.habbl.R.string.txt_gps_disclaimer)
        }

        // Makes the card's outline, which is used for its shadow and clipping, follow its
        // background drawable.
        itemView.findViewById<CardView>(R.id.cardView).outlineProvider = ViewOutlineProvider.BACKGROUND

        itemView.setOnClickListener { view -> onItemClick(linkage, view) }
        // Replaces any listener set in bindAcceptButton; both listeners open the same linkage
        // dialog.
        itemView.findViewById<TextView>(R.id.tvAccept).setOnClickListener { view -> onStatusClick(linkage, view) }
        itemView.findViewById<IconicsImageView>(R.id.ivNavigation).setOnClickListener { view -> openCompanyMap(company, view) }

    }

    private fun onItemClick(linkage: Linkage, view: View) {
        frgLinkageList.openDetail(linkage)
    }

    private fun onStatusClick(linkage: Linkage, view: View) {
        LinkageLogic.showLinkageDialog(frgLinkageList.activity, linkage)
    }

    private fun openCompanyMap(company: Company, view: View) {
        Navigator.startNavigationToCompany(company)
    }

    /**
     * When the button is hidden it needs no listener, because a view set to GONE cannot be
     * clicked.
     */
    private fun bindAcceptButton(itemView: View, linkage: Linkage) {
        if (LinkageLogic.isStatusChangeable(linkage)) {
            val acceptButton = itemView.findViewById<TextView>(R.id.tvAccept)
            acceptButton.text = acceptButton.context.getString(com.habbl.R.string.txt_accept_status_change)
            acceptButton.visibility = View.VISIBLE
            acceptButton.setOnClickListener { onAcceptClick(linkage, it) }
        } else {
            val acceptButton = itemView.findViewById<TextView>(R.id.tvAccept)
            acceptButton.visibility = View.GONE
        }
    }

    private fun onAcceptClick(linkage: Linkage, view: View) {
        LinkageLogic.showLinkageDialog(frgLinkageList.activity, linkage)
    }
}
