/*
 * Reloads linkages on a background thread, using the IdentityLogic passed as the first execute
 * argument. Back on the main thread, it notifies the listener and then reports any failure.
 */
package de.zenvimex.logistics.habbl.work.linkage

import android.os.AsyncTask

import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic
import de.zenvimex.logistics.habbl.work.helper.AsyncTaskResult

import io.swagger.client.ApiException

class RefreshLinkageTask(private val listener: OnPostExecuteListener?) : AsyncTask<IdentityLogic, Void, AsyncTaskResult<ApiException>>() {

    fun interface OnPostExecuteListener {
        fun onComplete()
    }

    override fun doInBackground(vararg params: IdentityLogic): AsyncTaskResult<ApiException> {
        val result = AsyncTaskResult<ApiException>()

        try {
            // Any exception, including one caused by a missing argument, is stored in the result
            // instead of ending the task.
            params[0].loadLinkages(true, null)
        } catch (e: Exception) {
            result.setException(e)
        }

        return result
    }

    override fun onPostExecute(result: AsyncTaskResult<ApiException>?) {
        // The listener runs whether or not loading failed, and always before the error is
        // reported.
        listener?.onComplete()

        val error = result?.getError()
        if (error != null) {
            RequestExceptionHandler.instance.handleException(RefreshLinkageTask::class.java, "Couldn't load linkages.", error)
        }
    }
}
