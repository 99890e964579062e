/*
 * Runs ContextHelper.prepareContextUploads inside one database transaction on a background thread
 * and reports progress to an optional listener. onStart is called before the work, onDatabaseDone
 * from inside the transaction, and onFinish or onCancel on the main thread afterwards. The two
 * constructors choose the input form: a context list with a single context key, or a list of pairs
 * of root element ids. Whichever form is not chosen is passed as null, or as the empty key.
 */
package de.zenvimex.logistics.habbl.work.scanner.stateaction

import android.os.AsyncTask
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ContextHelper

class StateActionDeleteDeepCopyTask : AsyncTask<Void, Void, Void> {

    interface StateActionDeleteTaskListener {
        fun onDatabaseDone(databaseWrapper: DatabaseWrapper)
        fun onCancel()
        fun onStart()
        fun onFinish()
    }

    private val listener: StateActionDeleteTaskListener?
    private val contextList: List<String>?
    private val singleContextKey: String
    private val multiContextRootElementIds: List<Pair<String, String>>?
    private val mode: Int
    private val includeChildren: Boolean

    /**
     * Single-context form; multiContextRootElementIds stays null so only contextList and
     * singleContextKey are used.
     */
    constructor(listener: StateActionDeleteTaskListener?, contextList: List<String>?, singleContextKey: String, mode: Int, includeChildren: Boolean) {
        this.listener = listener
        this.contextList = contextList
        this.singleContextKey = singleContextKey
        multiContextRootElementIds = null
        this.mode = mode
        this.includeChildren = includeChildren
    }

    /**
     * Multi-context form; contextList is null and singleContextKey is left empty.
     */
    constructor(listener: StateActionDeleteTaskListener?, multiContextRootElementIds: List<Pair<String, String>>, mode: Int, includeChildren: Boolean) {
        this.listener = listener
        contextList = null
        singleContextKey = ""
        this.multiContextRootElementIds = multiContextRootElementIds
        this.mode = mode
        this.includeChildren = includeChildren
    }

    override fun doInBackground(vararg params: Void): Void? {
        App.getDatabase().executeTransaction { wrapper ->
            ContextHelper.prepareContextUploads(
                    contextList,
                    singleContextKey,
                    multiContextRootElementIds,
                    mode,
                    includeChildren,
                    wrapper)

            if (listener != null) {
                // Called on the background thread with the same wrapper, so anything the listener
                // writes through it is part of this transaction.
                listener.onDatabaseDone(wrapper)
            }
        }

        return null
    }

    override fun onCancelled(result: Void?) {
        super.onCancelled(result)
        // A cancelled task gets only onCancel, never onFinish.
        listener?.onCancel()
    }

    override fun onPostExecute(result: Void?) {
        listener?.onFinish()
        super.onPostExecute(result)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        listener?.onStart()
    }
}
