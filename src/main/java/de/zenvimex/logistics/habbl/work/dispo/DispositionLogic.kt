/*
 * Fetches dispositions for a company from the server through OrderLogic, mirrors them into the
 * local Disposition table, and lets the user accept one through a confirmation dialog. One shared
 * instance from getInstance holds loadingState. The background work sets it to true before each
 * request and false after it. The instance also holds the current dialog and an accepting flag,
 * which stops new dialogs from opening while an accept request runs. A download runs on a new
 * thread and hands its result to storeDispositions. That method either does a plain save or a sync
 * that inserts, updates and deletes rows inside one database transaction.
 */
package de.zenvimex.logistics.habbl.work.dispo

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.habbl.R
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic
import de.zenvimex.logistics.habbl.work.database.Company
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.CheckSelfDispoNotificationAsync
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import kotlin.concurrent.thread

class DispositionLogic private constructor() {
    /**
     * Written with postValue so it can be set from the background threads used by the loaders.
     */
    val loadingState = MutableLiveData(false)
    private var dialogBuilder: SimpleAlertDialogBuilder? = null
    /**
     * Set when sendAccept starts and reset when its background request finishes, whether it
     * succeeded or failed; while it is set, openDialog does nothing.
     */
    private var accepting = false

    fun downloadSelfDispoForCompany(company: Company, since: Long, context: Context?) {
        thread {
            try {
                loadingState.postValue(true)
                val currentDispositions = OrderLogic.getInstance().getDispositions(company, since)
                // Type 1 selects the sync path in storeDispositions, so stored rows of this
                // company that the server no longer sends are deleted.
                storeDispositions(currentDispositions, company, 1, context)
            } catch (e: Exception) {
                RequestExceptionHandler.handleException(this.javaClass, "Couldn't load disposable tours.", e)
            }
            // Reached after the try/catch, so the loading flag is cleared whether the request
            // succeeded or its exception was handled.
            loadingState.postValue(false)
        }
    }

    /**
     * Blocks the caller for the network search and returns null when the request throws, after
     * RequestExceptionHandler has handled the exception.
     */
    fun loadDispositionsByScan(company: Company, scannedValue: String, since: Long): List<Disposition>? {
        var foundDispositions: List<Disposition>? = null
        try {
            loadingState.postValue(true)
            val orderLogic = OrderLogic.getInstance()
            foundDispositions = orderLogic.searchDispositions(company, scannedValue, since)
        } catch (e: Exception) {
            RequestExceptionHandler.handleException(DispositionLogic::class.java, "Couldn't load disposable tours.", e)
        }
        loadingState.postValue(false)
        return foundDispositions
    }

    /**
     * Type 2 only saves the given rows and never deletes any. Every other type runs
     * syncDispositions, which also drops stored rows that are missing from the list. Both paths
     * run as one transaction on the app database.
     */
    private fun storeDispositions(nonSelfDispositions: List<Disposition>, company: Company, type: Int, context: Context?) {
        if (type == 2) {
            val transactionListener = ITransaction { databaseWrapper -> saveDispositions(nonSelfDispositions, databaseWrapper) }
            App.getDatabase().executeTransaction(transactionListener)
        } else {
            val transactionListener = ITransaction { databaseWrapper -> syncDispositions(company, nonSelfDispositions, context, databaseWrapper) }
            App.getDatabase().executeTransaction(transactionListener)
        }
    }

    /**
     * Dismisses any earlier dialog before building the new one. The checkbox starts checked when
     * the dispositionNavigateToTours preference is true, and each change is written straight back
     * to that preference. The positive button triggers sendAccept.
     */
    fun openDialog(activity: HabblActivity?, adapter: DispoAdapter?, disposition: Disposition, lifecycleOwner: LifecycleOwner, viewGroup: ViewGroup) {
        if (!accepting) {

            SharedPrefs.getInstance().dispositionNavigateToTours.get()

            dialogBuilder?.dismiss()
            dialogBuilder = SimpleAlertDialogBuilder(
                activity, lifecycleOwner, viewGroup,
                viewGroup.context.getString(R.string.txt_assign_task),
                viewGroup.context.getString(R.string.txt_assign_task_yourself, disposition.name), true
            )
                .setMultiChoiceItems(arrayOf(viewGroup.context.getString(R.string.txt_go_to_task)), if (SharedPrefs.getInstance().dispositionNavigateToTours.get()) arrayOf(0) else arrayOf<Int>()) { indices ->
                    SharedPrefs.getInstance().dispositionNavigateToTours.set((indices as IntArray).contains(0))
                }
                .setPositiveButtonDefaultColor(R.string.txt_assign) { getInstance().sendAccept(adapter, disposition, viewGroup.context) }
                .setNegativeButtonDefaultColor(R.string.txt_cancel) {}
        }
    }

    /**
     * The server call runs on a new thread, while navigation to ActMain, if the preference asks
     * for it, starts at once without waiting for the result. On success the row is removed through
     * a post to the main looper, because the adapter updates views.
     */
    private fun sendAccept(adapter: DispoAdapter?, disp: Disposition, context: Context) {
        accepting = true
        thread {
            try {
                OrderLogic.getInstance().disposeTour(disp.id, disp.owningIdentityPrincipalId, disp.dispoType == 2)
                if (adapter != null) Handler(Looper.getMainLooper()).post { adapter.removeDisposition(disp) }
            } catch (e: Exception) {
                RequestExceptionHandler.handleException(this.javaClass, "Couldn't dispose tour.", e)
            }
            accepting = false
        }

        val navigateToTours = SharedPrefs.getInstance().dispositionNavigateToTours.get()

        if(navigateToTours){
            val intent = Intent(App.getInstance(), ActMain::class.java)
            intent.putExtra("NAVIGATE_FROM_DISPO", "")
            // NEW_TASK is required to start an activity from the application context. CLEAR_TOP
            // brings an existing ActMain forward and closes the activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            try {
                intent.setPackage(App.getInstance().packageName)
                App.getInstance().startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.error(DispositionLogic::class.java, "Couldn't start activity", e)
            }
        }
    }

    companion object {
        /**
         * Created eagerly, so every caller shares the same loading state, dialog and accepting
         * flag.
         */
        private var instance = DispositionLogic()

        fun getInstance(): DispositionLogic {
            return instance
        }

        private fun saveDispositions(nonSelfDispositions: List<Disposition>, databaseWrapper: DatabaseWrapper) {
            FastStoreModelTransaction
                    .saveBuilder(FlowManager.getModelAdapter(Disposition::class.java))
                    .addAll(nonSelfDispositions)
                    .build()
                    .execute(databaseWrapper)
        }

        /**
         * Rows are matched with Disposition's equals, while isSameAs decides whether a matched row
         * changed. Example: stored {A, B} and server {B2, C}, where B2 equals B but isSameAs(B) is
         * false. Then B2 is updated, A is deleted, C is inserted and the notification reports 1.
         */
        private fun syncDispositions(company: Company, currentDispositions: List<Disposition>, context: Context?, databaseWrapper: DatabaseWrapper) {
            // Only rows whose owningIdentityPrincipalId equals the company name are compared, so
            // rows of other companies are never deleted here.
            val loadedDispositions = SQLite.select()
                    .from(Disposition::class.java)
                    .where(Disposition_Table.owningIdentityPrincipalId.eq(company.name))
                    .queryList(databaseWrapper)
            val insertDispositions: MutableList<Disposition> = ArrayList(currentDispositions)
            val updateDispositions = ArrayList<Disposition>()
            val removeDispositions = ArrayList(loadedDispositions)
            // Stored dispositions whose content differs from the remote ones get updated
            for (disp in currentDispositions) {
                if (loadedDispositions.contains(disp) && !disp.isSameAs(loadedDispositions[loadedDispositions.indexOf(disp)])) {
                    updateDispositions.add(disp)
                }
            }
            // Inserts keep only server rows with no stored match; removals keep only stored rows
            // with no server match.
            insertDispositions.removeAll(loadedDispositions)
            removeDispositions.removeAll(currentDispositions)
            // Updated rows get the current time as millis; inserted rows are not touched here.
            for (disp in updateDispositions) {
                disp.millis = System.currentTimeMillis()
            }
            if (updateDispositions.size > 0) {
                FastStoreModelTransaction
                        .updateBuilder(FlowManager.getModelAdapter(Disposition::class.java))
                        .addAll(updateDispositions)
                        .build()
                        .execute(databaseWrapper)
            }
            if (removeDispositions.size > 0) {
                FastStoreModelTransaction
                        .deleteBuilder(FlowManager.getModelAdapter(Disposition::class.java))
                        .addAll(removeDispositions)
                        .build()
                        .execute(databaseWrapper)
            }
            if (insertDispositions.size > 0) {
                FastStoreModelTransaction
                        .insertBuilder(FlowManager.getModelAdapter(Disposition::class.java))
                        .addAll(insertDispositions)
                        .build()
                        .execute(databaseWrapper)
                // A notification is raised only when something new was inserted and a context was
                // given; updates and deletions raise none.
                if (context != null) CheckSelfDispoNotificationAsync.showSelfDispoNotification(insertDispositions.size, company, context)
            }
        }
    }
}
