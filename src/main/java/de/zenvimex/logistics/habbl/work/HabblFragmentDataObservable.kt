package de.zenvimex.logistics.habbl.work

import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import com.raizlabs.android.dbflow.structure.BaseModel
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder

/**
 * contains common logic for data-observing fragments
 */
abstract class HabblFragmentDataObservable<T>(private val layoutId: Int, private val toolbarBuilder: ToolbarBuilder, private val table: Class<T>) : HabblFragment(layoutId, toolbarBuilder), DirectModelNotifier.ModelChangedListener<T> {

    /**
     * Observation is tied to pause and resume, so onDataChanged never runs while the fragment is
     * paused.
     */
    override fun onPause() {
        DirectModelNotifier.get().unregisterForModelChanges(table, this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        DirectModelNotifier.get().registerForModelChanges(table, this)
    }

    /**
     * called on the UI thread when the observed table changes
     */
    open fun onDataChanged() {
    }

    /**
     * Notifier callbacks can come from a database thread, so subclasses are always called on the
     * UI thread; nothing is called while there is no activity.
     */
    /**
     * The one row a detail screen shows; set once the screen knows the row exists.
     */
    protected var observedModelId: String? = null

    fun observeModel(id: String) {
        observedModelId = id
    }

    /**
     * Called for every changed model of the table; by default the whole data set is refreshed.
     */
    override fun onModelChanged(model: T, action: BaseModel.Action) {
        activity?.runOnUiThread {
            onDataChanged()
        }
    }

    override fun onTableChanged(modelClass: Class<*>?, action: BaseModel.Action) {
        activity?.runOnUiThread {
            onDataChanged()
        }
    }
}
