/*
 * Shows a news entry that carries a linkage to a principal. Each bind loads the linkage, its
 * principal and that principal's company in one database transaction. It then fills the address
 * and principal text and styles the avatar and labels by whether the state is Linked. The accept
 * label opens the linkage dialog through LinkageLogic, with a listener that selects this row in
 * the adapter on success. The adapter is held only weakly by that listener.
 */
package de.zenvimex.logistics.habbl.work.news

import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mikepenz.iconics.view.IconicsImageView
import com.mikepenz.iconics.view.IconicsTextView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Linkage
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.kotlinextension.tintIconicsDrawable
import de.zenvimex.logistics.habbl.work.linkage.LinkageLogic
import de.zenvimex.logistics.habbl.work.linkage.LinkageState
import de.zenvimex.logistics.habbl.work.linkage.UpdateLinkageState
import java.lang.ref.WeakReference

/**
 * actMain may be null and is passed on unchanged to LinkageLogic.
 */
class NewsLinkageVh(itemView: View, private val newsAdapter: NewsAdapter, private var actMain: ActMain?) : IViewHolder(itemView) {
    /**
     * Replaced on every bind; when the news entry has no linkage, the rest of bind is skipped.
     */
    private var linkage: Linkage? = null

    init {
        // The backgrounds below are themed once at creation and do not depend on the bound
        // linkage.
        val linkageFrame = itemView.findViewById<ConstraintLayout>(R.id.backgroundLayout)
        linkageFrame.setThemedBackground(
            com.habbl.R.drawable.li_linkage_border_line,
            com.habbl.R.attr.color_on_surface_background_light_only_15_themed
        )

        val verticalDivider = itemView.findViewById<View>(R.id.emptyLine)
        verticalDivider.setThemedBackground(
            com.habbl.R.drawable.full_list_divider,
            com.habbl.R.attr.color_base_15_themed
        )

        // findViewById returns null when the layout has no such frame, and then nothing is themed.
        itemView.findViewById<FrameLayout>(R.id.flAcceptLinkageBackground)?.let {
            it.setThemedBackground(
                com.habbl.R.drawable.list_item_linkage_accept_background,
                com.habbl.R.attr.color_primary_themed
            )
        }
    }

    fun bindNews(news: News) {
        linkage = news.linkage
        // Each bind loads the linkage together with its principal and company in one transaction
        // (the queried linkage holds its principal as a stub with only its key, and that one its
        // company), so the row shows the stored rows.
        linkage?.let {
            App.getDatabase()
                .executeTransaction { wrapper: DatabaseWrapper ->
                    persistLinkage(it, wrapper)
                }

            // Read after the transaction, so these are the objects the loads filled in.
            val principal = it.principal
            val company = principal?.company

            // When either the principal or the company is missing, the address, principal text,
            // avatar and disclaimer are not set in this bind.
            if (principal != null && company != null) {
                // The placeholder gets four arguments in the order street, postal code, city,
                // country.
                itemView.findViewById<TextView>(R.id.tvLinkageAddress).text = itemView.context.getString(
                    com.habbl.R.string.txt_linkage_address_placeholder_short, company.street, company.postalCode, company.city, company.country
                )
                itemView.findViewById<TextView>(R.id.tvLinkagePrincipal).text = principal.description

                // Linked shows a filled circle in the linkage color with the icon tinted by a
                // theme attribute, and clears the disclaimer. Any other state shows an outlined
                // circle with the icon in the linkage color, shows the accept label and sets the
                // GPS disclaimer.
                if (it.state == LinkageState.Linked) {
                    itemView.findViewById<IconicsImageView>(R.id.ivAvatar).setThemedBackground(
                        com.habbl.R.drawable.circle,
                        it.linkageColor
                    )

                    itemView.findViewById<IconicsImageView>(R.id.ivAvatar).icon?.let { icon ->
                        icon.tintIconicsDrawable(itemView.context, com.habbl.R.attr.color_on_prim_tert_accent_themed)
                    }

                    itemView.findViewById<TextView>(R.id.tvLinkageDisclaimer).text = ""

                    showAcceptStatusChange(itemView, it)
                } else {
                    itemView.findViewById<IconicsImageView>(R.id.ivAvatar).setThemedBackground(
                        com.habbl.R.drawable.circle_border,
                        it.linkageColor
                    )

                    itemView.findViewById<IconicsImageView>(R.id.ivAvatar).icon?.let { icon ->
                        icon.tintIconicsDrawable(itemView.context, it.linkageColor)
                    }

                    itemView.findViewById<TextView>(R.id.tvAcceptLinkage).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvLinkageDisclaimer).text = itemView.context.getString(com.habbl.R.string.txt_gps_disclaimer)
                }

                // The card's outline follows its background, so its shadow matches the themed
                // shape.
                itemView.findViewById<CardView>(R.id.cvLinkage).outlineProvider = ViewOutlineProvider.BACKGROUND
            }

            // Both icon views are hidden on every bind that has a linkage, whatever its state.
            itemView.findViewById<IconicsTextView>(R.id.tvLinkageIcon).visibility = View.GONE
            itemView.findViewById<IconicsImageView>(R.id.ivLinkageIcon).visibility = View.GONE

            // Installed for every bound linkage, whatever its state; the dialog receives a
            // listener that reselects this row on success.
            itemView.findViewById<TextView>(R.id.tvAcceptLinkage).setOnClickListener { view: View? ->
                onAcceptLinkageClick(it, view)
            }
        }
    }

    /**
     * Each part is loaded only if it is present; a missing principal also skips the company.
     */
    private fun persistLinkage(linkage: Linkage, wrapper: DatabaseWrapper) {
        // Order matters: each load fills the reference that the next step reads.
        linkage.load(wrapper)

        val modelPrincipal = linkage.principal
        if (modelPrincipal != null) {
            modelPrincipal.load(wrapper)

            val modelCompany = modelPrincipal.company
            if (modelCompany != null) modelCompany.load(wrapper)
        }
    }

    private fun onAcceptLinkageClick(linkage: Linkage, view: View?) {
        LinkageLogic.instance.showLinkageDialog(actMain, linkage, getOnPostExecuteListener())
    }

    private fun getOnPostExecuteListener(): UpdateLinkageState.OnPostExecuteListener {
        // The weak reference keeps a pending dialog callback from holding the adapter alive.
        val adapterRef = WeakReference(newsAdapter)
        return object : UpdateLinkageState.OnPostExecuteListener {
            override fun onSuccess() {
                // adapterPosition is read when onSuccess runs, not when the listener is created.
                // It is -1 (NO_POSITION) if the holder is no longer bound.
                adapterRef.get()?.setSelectedPosition(adapterPosition)
            }
        }
    }

    private fun showAcceptStatusChange(itemView: View, linkage: Linkage) {
        // The label is relabelled and shown only when LinkageLogic reports that the status can be
        // changed.
        if (LinkageLogic.instance.isStatusChangeable(linkage)) {
            itemView.findViewById<TextView>(R.id.tvAcceptLinkage).let {
                it.text = it.context.getString(com.habbl.R.string.txt_accept_status_change)
                it.visibility = View.VISIBLE
                it.setOnClickListener { view: View -> onStatusChangeClick(linkage, view) }
            }
        }
    }

    private fun onStatusChangeClick(linkage: Linkage, view: View) {
        LinkageLogic.instance.showLinkageDialog(actMain, linkage)
    }
}
