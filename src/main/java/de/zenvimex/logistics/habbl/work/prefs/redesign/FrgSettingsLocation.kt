/*
 * Rebuilds two lists on each resume: a settings list with the GPS-sending row and a header row,
 * and a linkage list loaded from the database with every linkage that is Requested or Linked. Each
 * linkage row shows its principal's description and a GPS visibility label. Tapping a row opens a
 * single-choice dialog that changes that Linkage object in place: the row caption and the local
 * row are updated first, then the app broadcast is sent, then the change is pushed to the server
 * on a background thread. If the server call fails, the old values are put back in the object, the
 * caption and the database.
 */
package de.zenvimex.logistics.habbl.work.prefs.redesign

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.habbl.R
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic
import de.zenvimex.logistics.habbl.work.database.Linkage
import de.zenvimex.logistics.habbl.work.database.Linkage_Table
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.kotlinextension.setDividerTintAndDrawable
import de.zenvimex.logistics.habbl.work.linkage.GpsVisibility
import de.zenvimex.logistics.habbl.work.linkage.LinkageState
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors
import kotlin.concurrent.thread

class FrgSettingsLocation : HabblFragment(
    R.layout.frg_settings_location,
    ToolbarBuilder(
        scrollViewId = R.id.nestedScrollView,
        collapsible = false,
        navigationType = 1,
        showDivider = true,
        toolbarColors = ToolbarColors.createForTheme(1)
    ).withTitleResource(R.string.location_sharing)
) {

    override fun onResume() {
        super.onResume()

        (context as HabblActivity?)?.let {
            // setup settings layout
            val linearLayoutSettings = requireView().findViewById<LinearLayoutCompat>(R.id.detailList)
            // Clearing first keeps repeated resumes from adding duplicate rows.
            linearLayoutSettings.removeAllViews()
            linearLayoutSettings.showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
            linearLayoutSettings.setDividerTintAndDrawable(R.drawable.partly_list_divider_small, R.attr.color_base_themed)
            // The GPS row gets the stored pref, a broadcast intent with the same action string
            // sent after a visibility change, and whether IdentityLogic reports a linkage.
            val setting: ListItemSettings = ListItemSettings(it, R.string.txt_gps_data_send, value = SharedPrefs.getDefault().gpsSend, intent = Intent(
                App.instance.getString(R.string.intent_habbl_broadcast)), anonymousLinked = IdentityLogic.getInstance(
                linearLayoutSettings.context
            ).hasLinkage())
            linearLayoutSettings.addView(setting)
            linearLayoutSettings.addView(ListItemSettings(it, R.string.txt_location_sharing_links, noPadding = true))

            // setup linkage layout
            val linearLayoutLinkage = requireView().findViewById<LinearLayoutCompat>(R.id.linkageList)
            linearLayoutLinkage.removeAllViews()
            linearLayoutLinkage.showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
            linearLayoutLinkage.setDividerTintAndDrawable(R.drawable.partly_list_divider_small, R.attr.color_base_themed)
            // The list is filled inside the transaction lambda; the loop below relies on it being
            // set once executeTransaction returns.
            var linkages = listOf<Linkage>()
            App.database.executeTransaction { databaseWrapper: DatabaseWrapper ->
                linkages = loadLinkages(databaseWrapper)
            }
            // Each linkage is written back in its own transaction together with its loaded
            // principal and company, before its row is built.
            for (linkage in linkages) {
                App.database.executeTransaction { databaseWrapper: DatabaseWrapper ->
                    saveLinkage(linkage, databaseWrapper)
                }
                // A linkage without a principal gets an empty title. The anonymous flag is set
                // only when currentLinkageType equals 30.
                val linkageItem = ListItemSettings(
                    it,
                    text1 = linkage.principal?.description ?: "",
                    secondCaption = it.resources.getString(GpsVisibility.Types.getStringRes(linkage.gpsVisibility)),
                    anonymousLinked = linkage.currentLinkageType == 30
                )
                linkageItem.setOnClickListener { v ->
                    onLinkItemClick(this, linkageItem, linkage, linearLayoutLinkage, v)
                }
                // This replaces the caption set in the constructor with the label at index
                // gpsVisibility, so that value must be a valid index into the labels array; for
                // example, 2 selects the third label.
                linkageItem.findViewById<AppCompatTextView>(R.id.tvSecondCaption).text = GpsVisibility.Types.getLabels(linearLayoutLinkage.context)[linkage.gpsVisibility]
                linearLayoutLinkage.addView(linkageItem)
            }
        }
    }

    private fun showLinkDialog(
        linkItem: ListItemSettings, link: Linkage,
        cont: Context
    ) {
        // The dialog title is the principal's description, and the icon list starts with the
        // linkage's current gpsVisibility selected.
        SimpleAlertDialogBuilder(
                this,
                requireView().findViewById<CoordinatorLayout>(R.id.rootDetail),
                link.principal?.description ?: ""
        )
            .setIntegerSingleChoiceItems(GpsVisibility.Types.getIcons(), true, link.gpsVisibility) { selectedIndex ->
                selectedIndex?.let {
                    // Both old values are captured before any change so the failure branch can
                    // restore them.
                    val oldVisibility = link.gpsVisibility
                    val oldShouldUpdate = link.uploadRequired
                    link.gpsVisibility = it
                    // Marks the linkage as needing upload before the local write.
                    link.uploadRequired = true
                    linkItem.findViewById<AppCompatTextView>(R.id.tvSecondCaption).text = GpsVisibility.Types.getLabels(cont)[link.gpsVisibility]
                    // update writes only a row that already exists; the linkage was saved when the
                    // list was built.
                    App.database.executeTransaction { databaseWrapper: DatabaseWrapper ->
                        persistLinkage(link, databaseWrapper)
                    }
                    // Listeners are notified right after the local write, before the server
                    // answers.
                    App.instance.sendBroadcast(Intent(App.instance.getString(R.string.intent_habbl_broadcast)))
                    // The network call runs off the UI thread, so the dialog callback returns at
                    // once.
                    thread {
                        val identityLogic = IdentityLogic.getInstance(App.instance)
                        try {
                            identityLogic.updateRemoteLinkage(link)
                        } catch (ex: Exception) {
                            // restore the previous state when the server update fails
                            link.gpsVisibility = oldVisibility
                            link.uploadRequired = oldShouldUpdate
                            // The caption is updated on the UI thread; the rollback also persists
                            // the restored values.
                            linkItem.post {
                                // Uses the captured oldVisibility and not link.gpsVisibility, so
                                // the label matches the restored value.
                                linkItem.findViewById<AppCompatTextView>(R.id.tvSecondCaption).text = GpsVisibility.Types.getLabels(cont)[oldVisibility]
                            }
                            // This write runs on the background thread, not on the UI thread.
                            App.database.executeTransaction { databaseWrapper: DatabaseWrapper ->
                                persistLinkage(link, databaseWrapper)
                            }
                            RequestExceptionHandler.handleException(this::class.java, "Couldn't update linkage.", ex)
                        }
                    }
                }
            }
            .setPositiveButtonDefaultColor {}
    }

    /**
     * Returns Requested and Linked rows ordered by linkage state ascending; with no matches the
     * list is empty and no linkage rows are shown.
     */
    private fun loadLinkages(databaseWrapper: DatabaseWrapper): List<Linkage> {
        return SQLite
            .select()
            .from(Linkage::class.java)
            .where(Linkage_Table.linkageStateProperty.eq(LinkageState.Requested))
            .or(Linkage_Table.linkageStateProperty.eq(LinkageState.Linked))
            .orderBy(Linkage_Table.linkageStateProperty, true)
            .queryList(databaseWrapper)
            // the row holds only the principal's key: load its name, shown here and saved back below
            .onEach { it.principal?.load(databaseWrapper) }
    }

    /**
     * Writes the linkage, then its principal and the principal's company; a null principal skips
     * both of the last two.
     */
    private fun saveLinkage(link: Linkage, databaseWrapper: DatabaseWrapper) {
        link.save(databaseWrapper)
        link.principal?.save(databaseWrapper)
        link.principal?.company?.save(databaseWrapper)
    }

    /**
     * Used by the dialog for both the new value and the rollback.
     */
    private fun persistLinkage(link: Linkage, databaseWrapper: DatabaseWrapper) {
        link.update(databaseWrapper)
    }

    private fun onLinkItemClick(
        context: HabblFragment,
        linkageItem: ListItemSettings,
        link: Linkage,
        linearLayoutLinkage: LinearLayoutCompat,
        v: View?) {

        // The dialog resolves its labels with the linkage list's context.
        showLinkDialog(linkageItem, link, linearLayoutLinkage.context)
    }

}
