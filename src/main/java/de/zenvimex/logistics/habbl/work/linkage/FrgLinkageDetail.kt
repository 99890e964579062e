/*
 * Shows one stored linkage together with its principal and company: contact rows, the linkage type
 * and, only for a linked linkage, rows for GPS visibility, self-disposition notification,
 * auto-accept and unlink. onViewCreated reads the id from the arguments, loads the row inside a
 * transaction, subscribes to model changes and binds the view; onModelChanged then rebinds the
 * view or leaves the screen on delete. Each edit dialog writes the changed fields to the database
 * and starts UpdateLinkageState, whose success listener rebinds the view without redrawing the
 * toolbar. If the arguments or the stored row are absent, the fragment posts a back press instead
 * of binding.
 */
package de.zenvimex.logistics.habbl.work.linkage

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.evernote.android.state.State
import com.habbl.R
import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.HabblFragmentDataObservable
import de.zenvimex.logistics.habbl.work.database.Company
import de.zenvimex.logistics.habbl.work.database.Linkage
import de.zenvimex.logistics.habbl.work.database.Linkage_Table
import de.zenvimex.logistics.habbl.work.database.Principal
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import de.zenvimex.logistics.habbl.work.kotlinextension.setDividerTintAndDrawable
import de.zenvimex.logistics.habbl.work.kotlinextension.setTextAppearance2
import de.zenvimex.logistics.habbl.work.location.MapController.Navigator
import de.zenvimex.logistics.habbl.work.toolbar.TitlePadding
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors

import java.lang.ref.WeakReference

/**
 * The superclass receives the layout, a toolbar configuration that starts with theme 2 colors, and
 * the model class whose changes are delivered to onModelChanged.
 */
class FrgLinkageDetail : HabblFragmentDataObservable<Linkage>(
    R.layout.frg_linkage_detail,
    ToolbarBuilder(
        backgroundResource = R.id.nestedScrollView,
        titleMarginTopResource = R.dimen.title_top_margin_frg_linkage_detail,
        titlePadding = TitlePadding(dpToPx(23), dpToPx(23), dpToPx(65)),
        toolbarColors = ToolbarColors.createForTheme(2),
        statusBarStyle = 0, stateListAnimatorDisabled = true
    ),
    Linkage::class.java,
) {

    /**
     * Restored by the state library after recreation and set in onViewCreated from the arguments;
     * while it is null, onModelChanged ignores every change.
     */
    @State
    var linkageId: Long? = null

    /**
     * Refreshes the passed linkage, its principal and its company from the database before reading
     * them, so a rebind shows stored values. If principal or company is null afterwards, it
     * returns and the view keeps its old content. renderToolbar is true only on the first bind
     * from onViewCreated; rebinds after changes or task success pass false.
     */
    fun bindLinkage(view: View, linkage: Linkage, renderToolbar: Boolean) {
        App.database.executeTransaction { saveLinkage(linkage, it) }

        val principal: Principal? = linkage.principal
        val company: Company? = linkage.principal?.company

        if (principal == null || company == null) {
            return
        }

        if (renderToolbar) {
            // Each color array has two entries, and only the second entry uses
            // linkage.linkageColor; notifyHandling below applies the changed builder.
            val builder = toolbarHandling.toolbarBuilder
            builder.colors =
                ToolbarColors(
                    intArrayOf(ToolbarColors.defaultColor(), linkage.linkageColor),
                    intArrayOf(R.attr.color_background_themed, linkage.linkageColor),
                    booleanArrayOf(true, false),
                    intArrayOf(R.attr.color_on_surface_background_themed, R.attr.color_background_themed),
                    intArrayOf(R.attr.color_on_surface_background_themed, R.attr.color_on_surface_background_themed),
                    highlighted = true,
                    avatarColors = ToolbarColors.AvatarColors(
                        R.attr.color_on_prim_tert_accent_themed,
                        R.dimen.linkage_icon_alpha,
                        GoogleIconFontModule.Icon.gif_business
                    )
                )
            // A null principal description gives an empty title rather than failing.
            builder.withTitle(principal.description ?: "")
            builder.notifyHandling()
        }

        bindContactRows(view, linkage, principal, company)

        // Only a Linked linkage gets the editable rows and the accept-status link; any other state
        // hides those rows and offers the link as the way to start linking.
        if (linkage.state == LinkageState.Linked) {
            bindOptionalRows(view, linkage, company)
            bindAcceptStatus(view, linkage)
        } else {
            // Hides a row by id and does nothing if the layout lacks that id.
            val disableView: (Int) -> Unit = { id ->
                view.findViewById<View>(id)?.visibility = View.GONE
            }
            disableView(R.id.gps) // GPS
            disableView(R.id.autoAccept) // Auto Accept
            disableView(R.id.unlink) // UnlinkButton
            // In this branch the link keeps the text it already has; its click opens the linkage
            // dialog, and the listener rebinds this view after the dialog's task succeeds.
            view.findViewById<TextView>(R.id.link) // AcceptStatus
                ?.run {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        LinkageLogic.showLinkageDialog(
                            activity,
                            linkage,
                            createPostExecuteListener(linkage)
                        )
                    }
                }
        }
    }

    /**
     * Expects arguments built by the companion factories, which store the id under "elementid".
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        if (args != null) {
            // Bundle.getLong returns 0 when the key is absent, so missing keys lead to a lookup
            // for id 0 that normally finds no row.
            val id = args.getLong("elementid")
            linkageId = id

            // load the linkage inside a transaction
            var loadedLinkage: Linkage? = null
            App.database.executeTransaction {
                // querySingle returns null when no row matches, which leads to the back press
                // below.
                loadedLinkage = SQLite.select().from(Linkage::class.java).where(Linkage_Table.linkageId.eq(id)).querySingle(it)
            }
            val linkage = loadedLinkage
            if (linkage != null) {
                // Subscribes with the id as a string before the first bind, so later saves or
                // deletes of this row reach onModelChanged.
                observeModel(linkageId.toString())
                bindLinkage(view, linkage, renderToolbar = true)
                return
            }
            // Posted to the main looper so the back press runs after onViewCreated has returned
            // instead of removing the fragment in the middle of its creation.
            Handler(Looper.getMainLooper()).post { activity?.onBackPressed() }
            return
        }
        Handler(Looper.getMainLooper()).post { activity?.onBackPressed() }
    }

    /**
     * Switches to the UI thread before touching views and skips the work if the view is already
     * gone. Changes to other linkages are filtered out by comparing ids. DELETE closes the screen;
     * UPDATE and every other action rebind with the model passed in.
     */
    override fun onModelChanged(model: Linkage, action: BaseModel.Action) {
        val id = model.linkageId
        activity?.runOnUiThread {
            view?.let { view ->
                if (linkageId != null && id == linkageId) {
                    when (action) {
                        BaseModel.Action.DELETE -> {
                            activity?.onBackPressed()
                        }
                        BaseModel.Action.UPDATE -> {
                            bindLinkage(view, model, renderToolbar = false)
                        }
                        else -> {
                            bindLinkage(view, model, renderToolbar = false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills address, phone, mail and linkage-type rows; each row is optional in the layout and is
     * skipped when its id is not found.
     */
    private fun bindContactRows(
        view: View,
        linkage: Linkage,
        principal: Principal,
        company: Company
    ) {
        view.findViewById<LinearLayoutCompat>(R.id.contactContainer)?.let {
            // Draws a divider only between children, not before the first or after the last.
            it.showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
            it.setDividerTintAndDrawable(
                R.drawable.partly_list_divider,
                R.attr.color_base_themed
            )
        }

        // address row
        view.findViewById<View>(R.id.address)?.let { addressRow ->
            addressRow.findViewById<IconicsImageView>(R.id.ivArrow)?.visibility = View.VISIBLE

            // Changes the glyph of the existing icon drawable; if the image view has no icon,
            // nothing is set.
            addressRow.findViewById<IconicsImageView>(R.id.ivIconSingle)
                ?.let { imageView ->
                    imageView.icon?.icon(GoogleIconFontModule.Icon.gif_map)
                }

            // The placeholder string receives street, postal code, city, country and phone in that
            // order, so its format arguments must stay in this order.
            addressRow.findViewById<AppCompatTextView>(R.id.tvTitleSingle)?.let { textView ->
                textView.text = getString(
                    R.string.txt_linkage_address_placeholder,
                    company.street,
                    company.postalCode,
                    company.city,
                    company.country,
                    company.phone
                )
            }

            // Clicking the address row starts navigation to the company.
            addressRow.setOnClickListener {
                Navigator.startNavigationToCompany(company)
            }
        }

        // phone row
        view.findViewById<View>(R.id.phone)?.let { phoneRow ->
            phoneRow.findViewById<IconicsImageView>(R.id.ivIconSingle)
                ?.let { imageView ->
                    imageView.icon?.icon(GoogleIconFontModule.Icon.gif_phone)
                }

            phoneRow.findViewById<AppCompatTextView>(R.id.tvTitleSingle)?.let { textView ->
                textView.text = principal.phone
            }

            // The phone row shows principal.phone, while the dial action takes its number from the
            // company object.
            phoneRow.setOnClickListener {
                dialPhone(company)
            }
        }

        // mail row
        view.findViewById<View>(R.id.mail)?.let { mailRow ->
            mailRow.findViewById<IconicsImageView>(R.id.ivIconSingle)
                ?.let { imageView ->
                    imageView.icon?.icon(GoogleIconFontModule.Icon.gif_mail)
                }

            mailRow.findViewById<AppCompatTextView>(R.id.tvTitleSingle)?.let { textView ->
                textView.text = principal.email
            }

            // sendEmail ignores a null address, so the click then does nothing.
            mailRow.setOnClickListener {
                sendEmail(principal.email)
            }
        }

        // linkageType row
        view.findViewById<View>(R.id.linkageType)?.let { linkageTypeRow ->
            if (linkage.currentLinkageType != 10) {
                linkageTypeRow.visibility = View.VISIBLE
                // set icon
                linkageTypeRow.findViewById<IconicsImageView>(R.id.ivIconSingle)
                    ?.icon
                    ?.icon(GoogleIconFontModule.Icon.gif_link)

                // set text
                var linkageTypeText =
                    linkageTypeRow.context.getString(R.string.txt_linkage_type)
                linkageTypeText += ":\n" + LinkageType.getLabel(
                    linkageTypeRow.context,
                    linkage.currentLinkageType
                )

                linkageTypeRow.findViewById<AppCompatTextView>(R.id.tvTitleSingle)
                    ?.text = linkageTypeText

            } else {
                linkageTypeRow.visibility = View.GONE
            }
        }
    }

    /**
     * Called only for Linked linkages; sets icons, titles, values and click behavior for the GPS,
     * self-disposition and auto-accept rows, then binds the unlink button.
     */
    private fun bindOptionalRows(
        view: View,
        linkage: Linkage,
        company: Company
    ) {
        // gps row
        view.findViewById<View>(R.id.gps)?.let { gpsRow ->
            gpsRow.visibility = View.VISIBLE

            // set icon
            gpsRow.findViewById<IconicsImageView>(R.id.ivIcon)
                .icon
                ?.icon(GpsVisibility.Types.getIconRes(linkage.gpsVisibility))

            // set title
            gpsRow.findViewById<TextView>(R.id.tvTitle)
                ?.text = getString(R.string.gps_visibility)

            // set value
            (getString(GpsVisibility.Types.getStringRes(linkage.gpsVisibility))
                    + "\n\n" +
                    view.context.getString(R.string.txt_gps_disclaimer))
                .toString()
                .let { gpsText ->
                    gpsRow.findViewById<TextView>(R.id.tvValue)
                        ?.text = gpsText
                }

            // Editable rows open their dialog and show at full opacity; non-editable rows get an
            // empty listener and half opacity, so clicks are consumed without action.
            if (isEditable(linkage)) {
                gpsRow.setOnClickListener {
                    showGpsDialog(
                        linkage,
                        view.context
                    )
                }
                setRowEnabled(gpsRow, false)
            } else {
                gpsRow.setOnClickListener {}  // Disable click
                setRowEnabled(gpsRow, true)
            }
        }

        view.findViewById<View>(R.id.selfDispositionNotification)?.let { notificationRow ->
            notificationRow.findViewById<IconicsImageView>(R.id.ivIcon)
                ?.let {
                    it.icon?.icon(
                        GoogleIconFontModule.Icon.gif_notifications_active
                    )
                }
            notificationRow.findViewById<TextView>(R.id.tvTitle)
                ?.let {
                    it.text = getString(R.string.txt_self_dispo_notification_long)
                }
            // The value text follows company.selected, not the linkage, and shows the platform OK
            // string or "no".
            if (company.selected) {
                notificationRow.findViewById<TextView>(R.id.tvValue)
                    ?.let { it.text = getString(android.R.string.ok) }
            } else {
                notificationRow.findViewById<TextView>(R.id.tvValue)
                    ?.let { it.text = getString(R.string.no) }
            }

            if (isEditable(linkage)) {
                notificationRow.setOnClickListener {
                    showSelfDispositionDialog(
                        linkage,
                        company
                    )
                }
                setRowEnabled(notificationRow, false)
            } else {
                notificationRow.setOnClickListener {
                    // Do nothing
                }
                setRowEnabled(notificationRow, true)
            }
        }


        // auto accept row
        view.findViewById<View>(R.id.autoAccept)?.let { autoAcceptRow ->
            autoAcceptRow.visibility = View.VISIBLE

            // set icon
            autoAcceptRow.findViewById<IconicsImageView>(R.id.ivIcon)
                ?.icon
                ?.icon(GoogleIconFontModule.Icon.gif_assignment_turned_in)

            // set title
            autoAcceptRow.findViewById<TextView>(R.id.tvTitle)
                ?.text = getString(R.string.txt_auto_accept_tours)

            // set value
            if (linkage.autoAcceptDispatching) {
                autoAcceptRow.findViewById<TextView>(R.id.tvValue)
                    ?.text = getString(R.string.activated)
            } else {
                autoAcceptRow.findViewById<TextView>(R.id.tvValue)
                    ?.text = getString(R.string.deactivated)
            }

            if (isEditable(linkage)) {
                autoAcceptRow.setOnClickListener { showAutoAcceptDialog(linkage) }
                setRowEnabled(autoAcceptRow, false)
            } else {
                autoAcceptRow.setOnClickListener {
                    // Do nothing
                }
                setRowEnabled(autoAcceptRow, true)
            }
        }

        // unlink button
        bindUnlinkButton(linkage, view.findViewById(R.id.unlink))
    }

    /**
     * A true flag dims the row to half opacity and keeps it clickable; false restores full opacity
     * and leaves clickability as the earlier setOnClickListener set it.
     */
    private fun setRowEnabled(row: View, disableText: Boolean) {
        if (disableText) {
            row.setAlpha(0.5F)
            row.setClickable(true)
        } else {
            row.setAlpha(1F)
        }
    }

    /**
     * Preselects the current GPS visibility by matching its label text against the label list.
     * indexOfLast yields -1 when no label matches, and the dialog then opens with no preselected
     * item.
     */
    private fun showGpsDialog(linkage: Linkage, context: Context) {
        val types = GpsVisibility.Types.getLabels(context)

        val selectedItem: Int = types.indexOfLast { type ->
            type == context.resources.getString(
                GpsVisibility.Types.getStringRes(
                    linkage.gpsVisibility
                )
            )
        }

        // Requires the fragment view to exist; this method is reached only from a click on a row
        // inside that view.
        view!!.findViewById<ConstraintLayout>(R.id.rootLayout).let { rootView ->
            SimpleAlertDialogBuilder(
                this,
                rootView,
                getString(R.string.txt_gps_data_send) + "?"
            )
                .setStringSingleChoiceItems(types, true, selectedItem) { item ->
                    item?.let {
                        // The choice is saved with uploadRequired set, and then the server sync
                        // task is started; its success rebinds the view.
                        linkage.gpsVisibility = item
                        linkage.uploadRequired = true
                        App.database.executeTransaction {
                            linkage.update(it)
                        }

                        updateLinkageState(linkage)

                        // let listeners know that the gps visibility changed
                        val intent = Intent(App.instance.getString(R.string.intent_habbl_gps))
                        context.applicationContext.sendBroadcast(intent)
                    }
                }
                .setNegativeButtonDefaultColor {
                    //do nothing
                }
        }
    }

    /**
     * Both buttons do the same steps and differ only in the autoAcceptDispatching value they
     * store.
     */
    private fun showAutoAcceptDialog(linkage: Linkage) {
        view!!.findViewById<ConstraintLayout>(R.id.rootLayout).let { rootView ->
            SimpleAlertDialogBuilder(
                this,
                rootView,
                getString(android.R.string.dialog_alert_title),
                "${getString(R.string.txt_auto_accept)}?"
            )
                .setPositiveButtonDefaultColor(R.string.activate) {
                    linkage.autoAcceptDispatching = true
                    linkage.uploadRequired = true
                    App.database.executeTransaction {
                        linkage.update(it)
                    }

                    updateLinkageState(linkage)
                }
                .setNegativeButtonDefaultColor(R.string.deactivate) {
                    linkage.autoAcceptDispatching = false
                    linkage.uploadRequired = true
                    App.database.executeTransaction {
                        linkage.update(it)
                    }

                    updateLinkageState(linkage)
                }
        }
    }

    /**
     * Yes and no both call updateSelfDisposition, which stores the chosen value on the company and
     * on the linkage together.
     */
    private fun showSelfDispositionDialog(linkage: Linkage, company: Company) {
        view!!.findViewById<ConstraintLayout>(R.id.rootLayout).let { rootView ->
            SimpleAlertDialogBuilder(
                this,
                rootView,
                getString(R.string.txt_self_dispo_notification),
                getString(R.string.txt_self_dispo_notification_long)
            )
                .setPositiveButtonDefaultColor(R.string.yes) {
                    updateSelfDisposition(linkage, company, true)
                }
                .setNegativeButtonDefaultColor(R.string.no) {
                    updateSelfDisposition(linkage, company, false)
                }
        }
    }

    /**
     * Only currentLinkageType 30 makes the optional rows read-only; every other type allows
     * editing.
     */
    private fun isEditable(linkage: Linkage): Boolean {
        return linkage.currentLinkageType != 30
    }

    /**
     * The button is hidden only when the current type is 30 and the requested type is 10.
     * Otherwise type 30 shows txt_disable_managed_app and any other type shows unlink; example:
     * current 20, requested 10 shows "unlink".
     */
    private fun bindUnlinkButton(linkage: Linkage, row: View?) {
        row?.let {
            if (linkage.currentLinkageType == 30
                && linkage.requestedLinkageType == 10
            ) {
                row.visibility = View.GONE
            } else {
                row.visibility = View.VISIBLE

                // Set title
                val titleTextRes =
                    if (linkage.currentLinkageType == 30)
                        R.string.txt_disable_managed_app
                    else
                        R.string.unlink

                row.findViewById<TextView>(R.id.tvTitleSingle)
                    ?.run {
                        text = getString(titleTextRes)
                    }

                // The same tvTitleSingle view is looked up again to apply the destructive text
                // style.
                row.findViewById<AppCompatTextView>(R.id.tvTitleSingle)?.run {
                    setTextAppearance2(R.style.TextViewDestructive)
                }

                row.setOnClickListener {
                    LinkageLogic.showLinkedActionDialog(
                        activity,
                        linkage,
                        createPostExecuteListener(linkage)
                    )
                }
            }
        }
    }

    /**
     * Shows the accept-status link only when LinkageLogic allows a status change; otherwise the
     * link is hidden.
     */
    private fun bindAcceptStatus(view: View, linkage: Linkage) {
        if (LinkageLogic.isStatusChangeable(linkage)) {
            view.findViewById<TextView>(R.id.link)?.run {
                text = context.getString(R.string.txt_accept_status_change)
                visibility = View.VISIBLE
                setOnClickListener {
                    LinkageLogic.showLinkageDialog(
                        activity,
                        linkage,
                        createPostExecuteListener(linkage)
                    )
                }
            }
        } else {
            view.findViewById<TextView>(R.id.link)?.run {
                visibility = View.GONE
            }
        }
    }

    /**
     * Loads all three objects in place within the caller's transaction, in this order, because the
     * principal and company references are read from the freshly loaded linkage.
     */
    private fun saveLinkage(linkage: Linkage, databaseWrapper: DatabaseWrapper) {
        linkage.load(databaseWrapper)
        linkage.principal?.load(databaseWrapper)
        linkage.principal?.company?.load(databaseWrapper)
    }

    /**
     * Does nothing on devices without the telephony feature. The application context is not an
     * activity, so FLAG_ACTIVITY_NEW_TASK is needed to start the dialer from it.
     */
    private fun dialPhone(company: Company) {
        val context = App.instance

        val hasTelephony = context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

        if (hasTelephony) {
            val intent = Intent(Intent.ACTION_DIAL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val phoneNumber = company.vatNumber

            // The dial URI is "tel:" followed by the string form of the field read above.
            intent.data = Uri.parse("tel:$phoneNumber")

            // A missing dialer app is only logged, so the click then has no visible effect.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.error(FrgLinkageDetail::class.java, "Couldn't start activity", e)
            }
        }
    }

    /**
     * A null address makes let return null, so no intent is built and nothing happens.
     */
    private fun sendEmail(emailAdress: String?) {
        emailAdress?.let {
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${emailAdress}"))
        }
            ?.run {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // The mail app is started only if some activity resolves the mailto intent; the
                // catch covers the case where that app disappears before the start.
                if (resolveActivity(App.instance.packageManager) != null) {
                    try {
                        App.instance.startActivity(this)
                    } catch (e: ActivityNotFoundException) {
                        Logger.error(FrgLinkageDetail::class.java, "Couldn't start activity", e)
                    }
                }
            }
    }

    /**
     * Starts the update task for this linkage with no second argument and with a listener that
     * rebinds the view once the task succeeds.
     */
    private fun updateLinkageState(linkage: Linkage) {
        UpdateLinkageState(
            linkage,
            null,
            createPostExecuteListener(linkage)
        )
            .execute(null, null, null)
    }

    /**
     * Each call creates a new listener bound to the given linkage object, so a rebind after
     * success shows that object's fields.
     */
    private fun createPostExecuteListener(linkage: Linkage):
            UpdateLinkageState.OnPostExecuteListener {
        return object : UpdateLinkageState.OnPostExecuteListener {
            val weakRef = WeakReference(this@FrgLinkageDetail)

            override fun onSuccess() {
                // If the fragment or its view no longer exists when the task finishes, the rebind
                // is skipped.
                val frg = weakRef.get()
                frg?.view?.let { view ->
                    this@FrgLinkageDetail.bindLinkage(view, linkage, renderToolbar = false)
                }
            }
        }
    }

    /**
     * Updates the self disposition notification flag of the company and the linkage
     */
    private fun updateSelfDisposition(linkage: Linkage, company: Company, value: Boolean) {
        // Reloads both objects first so the update writes current stored values plus the new flag.
        // Both flags are set to the same value and saved in one transaction, and then the update
        // task is started.
        App.database.executeTransaction {
            company.load(it)
            linkage.load(it)

            // Update states
            company.selected = value
            linkage.selfDispoNotification = value

            company.update(it)
            linkage.update(it)

            updateLinkageState(linkage)
        }
    }

    /**
     * Both factories store the id under "elementid", the key that onViewCreated reads.
     */
    companion object {

        /**
         * Takes the id from an existing linkage; the fragment still loads its own copy from the
         * database.
         */
        fun createWithLinkage(linkage: Linkage): FrgLinkageDetail {
            return FrgLinkageDetail().apply {
                arguments = Bundle().apply { putLong("elementid", linkage.linkageId) }
            }
        }

        /**
         * Use this when only the id is known; an unknown id makes the fragment close itself after
         * creation.
         */
        fun createWithId(linkageId: Long): FrgLinkageDetail {
            return FrgLinkageDetail().apply {
                arguments = Bundle().apply { putLong("elementid", linkageId) }
            }
        }
    }
}
