/*
 * Sends one linkage state change to the server off the main thread, optionally reloads all
 * linkages, and reports the outcome on the main thread. A null result means success and calls the
 * listener. A non-null result carries the exception, which goes to RequestExceptionHandler, and in
 * that case the listener is not called.
 */
package de.zenvimex.logistics.habbl.work.linkage

import android.os.AsyncTask

import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic
import de.zenvimex.logistics.habbl.work.database.Linkage
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.AsyncTaskResult

/**
 * Update the [LinkageState] of a [Linkage].
 *
 * @param linkageToUpdate   [Linkage] to update [LinkageState].
 * @param state     [LinkageState] to apply.
 * @param listener  [OnPostExecuteListener] to notify.
 * @param refreshAfter  Reload [Linkage]s afterwards
 */
class UpdateLinkageState(private val linkageToUpdate: Linkage, private val state: LinkageState?, private val listener: OnPostExecuteListener? = null, private val refreshAfter: Boolean = false, private val firstInt: Int? = null, private val secondInt: Int? = null) : AsyncTask<Void, Void, AsyncTaskResult<*>>() {

    /**
     * Looked up when the task is constructed, not inside doInBackground.
     */
    private val identityLogic = IdentityLogic.getInstance(App.instance)

    interface OnPostExecuteListener {
        fun onSuccess()
    }

    override fun doInBackground(vararg params: Void): AsyncTaskResult<*>? {

        try {
            // A null state, or any state not listed, falls through to updateRemoteLinkage; only
            // Declined passes firstInt and secondInt.
            when (state) {
                LinkageState.Linked -> identityLogic.acceptLinkage(linkageToUpdate)
                LinkageState.Declined -> identityLogic.declineLinkage(linkageToUpdate, firstInt, secondInt)
                LinkageState.Deleted -> identityLogic.deleteLinkage(linkageToUpdate)
                else -> identityLogic.updateRemoteLinkage(linkageToUpdate)
            }
            // Reached only if the update call returns without throwing, so a failed update also
            // skips the reload.
            if (refreshAfter)
                identityLogic.loadLinkages(true, null)
            return null

        } catch (e: Exception) {
            return AsyncTaskResult<Any>(e)
        }
    }

    override fun onPostExecute(result: AsyncTaskResult<*>?) {
        if (result == null) {
            listener?.onSuccess()
        } else {
            result.error?.let { RequestExceptionHandler.instance.handleException(UpdateLinkageState::class.java, "Couldn't update linkage state.", it) }
        }
    }
}
