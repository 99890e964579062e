/*
 * Decides which linkages still need an answer from the user, asks for that answer in dialogs, and
 * shows or cancels the related notifications. getLinkages loads every Linkage in a transaction and
 * keeps the requests and the status changes found by isStatusChangeable; countRequestedLinkages
 * reuses that filter. The dialog buttons hand the chosen LinkageState to UpdateLinkageState.
 * Request notifications are keyed by the hash of the principal's name, so
 * cancelLinkageNotification finds the one notifyIncomingLinkage showed, while all unlink notices
 * share one fixed id.
 */
package de.zenvimex.logistics.habbl.work.linkage

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.habbl.R
import com.raizlabs.android.dbflow.sql.language.SQLite

import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.database.Linkage
import de.zenvimex.logistics.habbl.work.database.Principal
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.gcm.GcmPushNotification
import de.zenvimex.logistics.habbl.work.helper.App

/**
 * Linkage requests and status changes: which linkages wait for an answer, the dialogs that answer
 * them (through [UpdateLinkageState]) and the notifications about incoming and removed linkages.
 */
object LinkageLogic {

    /** Java and Kotlin callers reach the object as `LinkageLogic.instance` too. */
    @JvmField
    val instance: LinkageLogic = this

    private const val LINKAGE_CHANNEL = "habblLinkage"
    private const val UNLINK_NOTIFICATION_ID = 0x11AE

    /**
     * A linked linkage whose requested type differs from its current one waits for the user:
     * an upgrade always, a downgrade only when it has to be confirmed.
     */
    fun isStatusChangeable(linkage: Linkage?): Boolean {
        if (linkage == null || linkage.state != LinkageState.Linked) return false
        // Types are compared by their order: a requested type above the current one always waits,
        // one below it waits only with confirmDowngrade, and equal types never wait.
        return linkage.currentLinkageType < linkage.requestedLinkageType ||
                (linkage.currentLinkageType > linkage.requestedLinkageType && linkage.confirmDowngrade)
    }

    /** Linkages that wait for an answer: requests and linked ones with a status change. */
    fun getLinkages(): List<Linkage> {
        var linkages: List<Linkage> = mutableListOf()
        // All rows are read inside the transaction, and the filter below then runs in memory on
        // the whole list.
        App.database.executeTransaction { linkages = SQLite.select().from(Linkage::class.java).queryList(it) }
        return linkages.filter { it.state == LinkageState.Requested || isStatusChangeable(it) }
    }

    /**
     * Counts status changes as well as requests, because it reuses the filter of getLinkages.
     */
    fun countRequestedLinkages(): Int = getLinkages().size

    /**
     * Asks to accept or decline a requested linkage or a status change; the answer goes to the
     * server through [UpdateLinkageState], which reloads the linkages afterwards.
     */
    @JvmOverloads
    fun showLinkageDialog(activity: Activity?, linkage: Linkage, listener: UpdateLinkageState.OnPostExecuteListener? = null) {
        // A null activity, or one without a content view, shows no dialog and never reaches the
        // listener.
        val rootView = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Tries the description, then the name, then falls back to an empty string, so the message
        // always has a value.
        val principalName = linkage.principal?.description ?: linkage.principal?.name ?: ""
        val message = if (linkage.state == LinkageState.Requested)
            activity.getString(R.string.txt_linkage_request_message, principalName)
        else
            activity.getString(R.string.txt_linkage_status_change_message, principalName,
                    LinkageType.getLabel(activity, linkage.requestedLinkageType))
        SimpleAlertDialogBuilder(activity as? LifecycleOwner, rootView, activity.getString(R.string.txt_linkage_request), message)
                .setPositiveButtonDefaultColor(R.string.txt_accept) {
                    // Both buttons send the change right away, with no further confirmation.
                    UpdateLinkageState(linkage, LinkageState.Linked, listener, true).execute()
                }
                .setNegativeButtonDefaultColor(R.string.txt_decline) {
                    UpdateLinkageState(linkage, LinkageState.Declined, listener, true, 1, 0).execute()
                }
    }

    /** Asks before a linked linkage is unlinked (or a managed app disabled). */
    fun showLinkedActionDialog(activity: Activity?, linkage: Linkage, listener: UpdateLinkageState.OnPostExecuteListener?) {
        val rootView = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        // A managed app is disabled rather than unlinked, but both cases send
        // LinkageState.Deleted.
        val title = activity.getString(if (linkage.currentLinkageType == LinkageType.ManagedApp) R.string.txt_disable_managed_app else R.string.unlink)
        SimpleAlertDialogBuilder(activity as? LifecycleOwner, rootView, "$title?", linkage.principal?.description)
                .setPositiveButtonDefaultColor(R.string.yes) {
                    UpdateLinkageState(linkage, LinkageState.Deleted, listener, true).execute()
                }
                .setNegativeButtonDefaultColor(R.string.no)
    }

    /**
     * The same principal name always gives the same id, so a repeated request replaces its
     * notification. A null name gives the same id as an empty one.
     */
    private fun notificationId(principal: Principal?): Int = (principal?.name ?: "").hashCode()

    /** Tells the user about a new linkage request; a null principal (nothing loaded) shows nothing. */
    fun notifyIncomingLinkage(principal: Principal?) {
        if (principal == null) return
        val intent = Intent(App.instance, ActMain::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // the tap opens the linkages (Navigator.analyzeIntent)
        intent.putExtra("new_linkage", principal.name)
        GcmPushNotification.showNotification(LINKAGE_CHANNEL, App.instance.getString(R.string.txt_linkage_request),
                App.instance.getString(R.string.txt_linkage_request_message, principal.description ?: principal.name ?: ""), "",
                intent, notificationId(principal), null, -1, 0)
    }

    fun cancelLinkageNotification(linkage: Linkage?) {
        // Without a principal, nothing is cancelled.
        linkage?.principal?.let { GcmPushNotification.cancelNotification(notificationId(it)) }
    }

    /** Tells the user that a managed linkage has been removed. */
    fun notifyLinkageUnlinked(principal: Principal?) {
        // Unlike a request, a null principal still shows the notice, just with an empty name.
        val intent = Intent(App.instance, ActMain::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Every unlink notice uses the same id, so a newer one replaces an older one, and
        // cancelUnlinkNotification removes whichever is shown.
        GcmPushNotification.showNotification(LINKAGE_CHANNEL, App.instance.getString(R.string.txt_linkage_unlinked),
                App.instance.getString(R.string.txt_linkage_unlinked_message, principal?.description ?: principal?.name ?: ""), "",
                intent, UNLINK_NOTIFICATION_ID, null, -1, 0)
    }

    fun cancelUnlinkNotification() {
        GcmPushNotification.cancelNotification(UNLINK_NOTIFICATION_ID)
    }
}
