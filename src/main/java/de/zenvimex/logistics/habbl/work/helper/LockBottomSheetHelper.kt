/*
 * Wraps the LockBottomSheetBehaviour of a bottom sheet, registers itself as its callback and
 * passes expanded and collapsed states on to optional listeners. Setting state, or calling
 * updateState, assigns the behaviour's state and then reports it through onStateChanged directly,
 * so the listeners run without waiting for the behaviour's own callback.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.zenvimex.logistics.habbl.work.layout.LockBottomSheetBehaviour

class LockBottomSheetHelper(private var bottomSheetView: View) : BottomSheetBehavior.BottomSheetCallback() {

    private var collapsedListener: OnCollapsedListener? = null
    private var expandedListener: OnExpandedListener? = null
    /**
     * The cast throws if the view's behaviour is not a LockBottomSheetBehaviour.
     */
    private val behaviour = BottomSheetBehavior.from(bottomSheetView) as LockBottomSheetBehaviour<View>

    /**
     * The state last requested through [state].
     */
    private var requestedState = BottomSheetBehavior.STATE_EXPANDED

    /**
     * The state last reported to [onStateChanged].
     */
    private var currentState = BottomSheetBehavior.STATE_EXPANDED

    init {
        behaviour.addBottomSheetCallback(this)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        currentState = newState
        // state reads currentState, which was just set, so newState decides which listener runs;
        // any other state notifies no listener.
        when(state) {
            BottomSheetBehavior.STATE_EXPANDED -> expandedListener?.onExpanded()
            BottomSheetBehavior.STATE_COLLAPSED -> collapsedListener?.onCollapsed()
        }
    }

    var state: Int
        get() = currentState
        set(value) {
            requestedState = value
            // Every state change made through this setter first passes true to setLocked.
            behaviour.setLocked(true)
            updateState(value)
        }


    fun setDraggable(draggable: Boolean) = behaviour.setLocked(draggable)

    fun setOnCollapsedListener(listener: OnCollapsedListener?) {
        collapsedListener = listener
    }

    fun setOnExpandedListener(listener: OnExpandedListener?) {
        expandedListener = listener
    }

    fun setHideable(draggingAllowed: Boolean) = behaviour.setHideable(draggingAllowed)

    fun setPeekHeight(peekHeight: Float) = behaviour.setPeekHeight(peekHeight.toInt())

    fun setHalfExpandedRatio(ratio: Float) = behaviour.setHalfExpandedRatio(ratio)

    fun updateState(state: Int) {
        behaviour.state = state
        // Reports the new state at once, without waiting for the behaviour's callback.
        onStateChanged(bottomSheetView, state)
    }

    interface OnCollapsedListener {
        fun onCollapsed()
    }

    interface OnExpandedListener {
        fun onExpanded()
    }
}
