/*
 * Runs ContextHelper.assignContextKey for the root element id and the current element id inside a
 * database transaction on a background thread. Afterwards, on the main thread, it clears the
 * logic's task reference and root flag and, if the fragment is still reachable, opens the root
 * element's fragment and refreshes its save button.
 */
package de.zenvimex.logistics.habbl.work.scanner.stateaction

import android.os.AsyncTask
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ContextHelper
import de.zenvimex.logistics.habbl.work.scanner.stateaction.logic.StateActionElementsLogic
import java.lang.ref.WeakReference

class StateActionDeepCopyTask(
    private val stateActionElementsLogic: StateActionElementsLogic,
    elements: FrgStateActionElements?,
    private val rootElementId: String
) : AsyncTask<Void, Void, Void>() {

    /**
     * Held weakly so that a pending task does not keep the fragment from being collected.
     */
    private val elementsRef = WeakReference(elements)

    override fun doInBackground(vararg params: Void): Void? {
        App.getDatabase().executeTransaction { wrapper ->
            ContextHelper.assignContextKey(rootElementId, ContextHelper.currentElementId, wrapper)
        }

        return null
    }

    override fun onCancelled(result: Void?) {
        super.onCancelled(result)
        // On cancel only the task reference is cleared; rootElementFlag and the fragment are left
        // unchanged.
        stateActionElementsLogic.deepCopyTask = null
    }

    override fun onPostExecute(result: Void?) {
        stateActionElementsLogic.deepCopyTask = null
        stateActionElementsLogic.rootElementFlag = false
        // Null once the fragment has been collected, and then every UI step is skipped.
        val elements = elementsRef.get()
        if (elements != null) {
            elements.setDetailsTextVisible(false)
            elements.showElementFragment(rootElementId)
            elements.frgElementInitiallyOpened = true
            elements.updateSaveButton()
        }
        super.onPostExecute(result)
    }
}
