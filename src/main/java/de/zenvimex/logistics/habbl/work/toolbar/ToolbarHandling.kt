/*
 * Keeps one screen's toolbar state (an orientation flag and a ToolbarBuilder), builds a
 * HabblToolbar for an activity, fragment or list fragment, and forwards menu, permission,
 * lifecycle and refresh calls to it. One of bindActivity, initToolbar or initListToolbar must run
 * first. Until then toolbar is null, so most forwarding methods do nothing, updateMenu returns
 * true, dispatchMenuItem returns false and getToolbarHeight returns 0. Status messages go through
 * the shared HabblToolbarMessage instance, not the toolbar. The companion's keyboard helpers keep
 * KeyboardUtil's visible flag in step with the input method.
 */
package de.zenvimex.logistics.habbl.work.toolbar

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import de.zenvimex.logistics.habbl.work.FrgHome
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.HabblListFragment
import de.zenvimex.logistics.habbl.work.KeyboardUtil
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.CollapsingEditTextInterface
import java.io.Serializable

/**
 * Only isLandscape and toolbarBuilder are serialized and compared; the toolbar itself is rebuilt
 * by an init method.
 */
@Suppress("SameParameterValue")
class ToolbarHandling(
    private var isLandscape: Boolean = false,
    var toolbarBuilder: ToolbarBuilder = ToolbarBuilder(),
) : Serializable {
    /**
     * Not serialized, so after restoring this object the toolbar is null until bindActivity,
     * initToolbar or initListToolbar runs again.
     */
    @Transient
    private var toolbar: HabblToolbar? = null

    /**
     * Starts from the defaults (portrait, a fresh builder) and then swaps in the given builder.
     */
    constructor(builder: ToolbarBuilder) : this() {
        toolbarBuilder = builder
    }

    fun clearMessages() {
        HabblToolbarMessage.getInstance().refreshUpdateStatus()
    }

    private fun observeKeyboardState(owner: LifecycleOwner) {
        // The first "hidden" state is ignored; any later change relayouts the toolbar
        var skipFirst = true
        // The observer is bound to the owner's lifecycle, and each init call adds a new one.
        KeyboardUtil.instance.visibleLiveData.observe(owner) { b: Boolean? ->
            if (skipFirst && !b!!) {
                skipFirst = false
                return@observe
            }
            toolbar?.updateToolbarLayout()
        }
    }

    fun refreshToolbar() {
        if (toolbar != null) {
            toolbar?.updateWithBuilder(toolbarBuilder)
        }
    }

    fun updateOrientation() {
        // Reads the orientation from the application's resources rather than from an activity.
        isLandscape = App.getInstance().resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
    }

    private fun onEditTextTouch(
        view: View,
        motionEvent: MotionEvent,
    ): Boolean {
        // Only updates KeyboardUtil's flag and opens no input method. Returning false lets the
        // touch still reach the edit text for focus and cursor placement.
        if (!KeyboardUtil.instance.isKeyboardVisible) {
            KeyboardUtil.instance.setKeyboardVisible(true)
        }
        return false
    }

    fun reset() {
        // Do nothing
    }

    fun getToolbar(): HabblToolbar? {
        return toolbar
    }

    fun bindActivity(activity: HabblActivity) {
        isLandscape =
            activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // The builder gets its back reference before the toolbar is built from it.
        toolbarBuilder.handling = this
        val layout = activity.appBarLayout
        toolbar = HabblToolbar(activity, layout, toolbarBuilder)
        // The activity is the lifecycle owner for keyboard updates.
        observeKeyboardState(activity)
        if (toolbar != null) {
            toolbar?.configureAppBarBehavior()
        }
    }

    /**
     * Same steps as bindActivity, but the layout and lifecycle owner come from the fragment. The
     * fragment must be attached to a HabblActivity, or the cast throws.
     */
    fun initToolbar(fragment: HabblFragment) {
        val habblActivity = fragment.activity as HabblActivity
        isLandscape =
            habblActivity.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
        toolbarBuilder.handling = this
        val layout = fragment.appBarLayout
        toolbar = HabblToolbar(habblActivity, layout, toolbarBuilder)
        observeKeyboardState(fragment)
        if (toolbar != null) {
            toolbar?.configureAppBarBehavior()
        }
    }

    /**
     * List-fragment twin of initToolbar, with the same precondition on the attached activity.
     */
    fun initListToolbar(fragment: HabblListFragment) {
        val habblActivity = fragment.activity as HabblActivity
        isLandscape =
            habblActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        toolbarBuilder.handling = this
        val layout = fragment.appBarLayout
        toolbar = HabblToolbar(habblActivity, layout, toolbarBuilder)
        observeKeyboardState(fragment)
        if (toolbar != null) {
            toolbar?.configureAppBarBehavior()
        }
    }

    fun prepareMenu(
        menu: Menu?,
        frgBase: HabblFragment,
    ) {
        val ft = toolbar
        // The second argument is true only when the screen is the home fragment.
        ft?.inflateMenu(menu, frgBase is FrgHome)
    }

    fun updateMenu(
        id: Int?,
        menu: Menu?,
    ): Boolean {
        val toolbar = toolbar
        return if (toolbar != null) {
            // Passes the item id through and returns the toolbar's answer; without a toolbar the
            // result is true.
            toolbar.inflateMenu(menu, false, id)
        } else {
            true
        }
    }

    fun dispatchMenuItem(id: Int?): Boolean {
        return if (id != null) {
            // Yields false when the id is null or no toolbar exists.
            toolbar?.onMenuItemSelected(id) ?: false
        } else {
            false
        }
    }

    fun release() {
        toolbar?.unregister2()
    }

    fun onPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        toolbar?.onPermissionsResult(requestCode, permissions, grantResults)
    }

    fun bindMenu(menu: Menu?) {
        val temp = toolbar
        if (temp != null) {
            temp.registerReceivers(menu)
            // Copies the toolbar's last expanded state into the builder, so a later refresh from
            // the builder keeps it.
            toolbarBuilder.isExpanded = temp.isWasExpanded
        }
        toolbarBuilder.handling = this
        if (toolbar != null) {
            toolbar?.registerReceivers(menu)
        }
    }

    // The names the screens call these steps by.
    fun onPause() = release()

    fun onResume(menu: Menu?) = bindMenu(menu)

    fun onConfigurationChanged() {
        // Orientation is updated first, so isLandscape already matches the new configuration when
        // the toolbar is redrawn.
        updateOrientation()
        refreshToolbar()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        onPermissionsResult(requestCode, permissions, grantResults)

    /** Toolbar changes are not animated in landscape, where the toolbar stays collapsed. */
    fun skipAnimation(): Boolean = isLandscape

    /** Redraws the toolbar with its messages, e.g. after a login or settings change. */
    fun update() {
        // Message state is written into the builder before the toolbar redraws from it.
        HabblToolbarMessage.update(toolbarBuilder)
        refreshToolbar()
    }

    /** Shows the app update notice (deep link APP_UPDATE_AVAILABLE). */
    fun showAppUpdate() {
        HabblToolbarMessage.getInstance().refreshUpdateStatus()
        // The status is refreshed either way, but the dialog needs a toolbar for its activity.
        toolbar?.let { ToolbarDialogs.showAppUpdateDialog(it.activity) }
    }

    fun isLandscape(): Boolean {
        return isLandscape
    }

    fun updateGpsMessage() {
        HabblToolbarMessage.getInstance().refreshGpsStatus()
    }

    fun setLanguageChangeAllowed(allowed: Boolean) {
        toolbar?.setLanguageChangeAllowed(allowed)
    }

    fun checkTourUpdate() {
        HabblToolbarMessage.getInstance().checkTourUpdate()
    }

    fun refreshTitle() {
        toolbar?.updateTitles(toolbarBuilder)
    }

    fun refresh() {
        toolbar?.updateWithBuilder(toolbarBuilder)
    }

    /** The toolbar whose language item a screen locks while it has unsaved edits. */
    fun getLanguageHandler(): HabblToolbar? = toolbar

    /**
     * Returns the same object as getToolbar and getLanguageHandler.
     */
    fun getMenuState(): HabblToolbar? = toolbar

    fun getToolbarMessage(): HabblToolbarMessage = HabblToolbarMessage.getInstance()

    fun getToolbarHeight(): Int {
        return toolbar?.actionBarSize ?: 0
    }

    fun setCollapsingEditTexts(vararg editTexts: CollapsingEditTextInterface) {
        for (editText in editTexts) {
            // Touching a collapsing field marks the keyboard as visible.
            editText.setOnTouchListener { view: View, motionEvent: MotionEvent ->
                onEditTextTouch(
                    view,
                    motionEvent,
                )
            }
            editText.setKeyImeChangeListener { keyCode: Int, _: KeyEvent ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (KeyboardUtil.instance.isKeyboardVisible) {
                        KeyboardUtil.instance.setKeyboardVisible(false)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Exposes the companion object to Java callers as a static field.
         */
        @JvmField
        val companion: Companion = this

        /** Redraws the toolbar of the given screen. */
        fun update(activity: Activity?) {
            (activity as? HabblActivity)?.toolbarHandling?.update()
        }

        @JvmStatic
        fun showKeyboard(editText: EditText) {
            // Skips the call when the flag already says visible, because toggleSoftInput flips the
            // current state and would close an open keyboard.
            if (!KeyboardUtil.instance.isKeyboardVisible) {
                // The flag is set before toggling, so a second call cannot toggle again.
                KeyboardUtil.instance.setKeyboardVisible(true)
                val imm = App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                editText.requestFocus()
                imm.toggleSoftInput(0, 0)
            }
        }

        private fun showKeyboardDelayed(editText: EditText) {
            // Runs showKeyboard 100 ms later on the view's message queue instead of at once.
            editText.postDelayed({ showKeyboardDeferred(editText) }, 100)
        }

        private fun showKeyboardDeferred(editText: EditText) {
            showKeyboard(editText)
        }

        @JvmStatic
        fun hideKeyboard(activity: Activity?) {
            // Does nothing unless the flag says visible, and clears the flag before hiding.
            if (KeyboardUtil.instance.isKeyboardVisible) {
                KeyboardUtil.instance.setKeyboardVisible(false)
                val imm =
                    App.getInstance().getSystemService(
                        Context.INPUT_METHOD_SERVICE,
                    ) as InputMethodManager
                // The focused view's window token is preferred. Without an activity or focused
                // view, the call falls back to a null token.
                if (activity != null) {
                    val currentFocus = activity.currentFocus
                    if (currentFocus != null) {
                        imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                        return
                    }
                }
                imm.hideSoftInputFromWindow(null, 0)
            }
        }

        fun focusAndShowKeyboard(editText: EditText) {
            showKeyboardDelayed(editText)
            // The cursor moves to the end at once, while the keyboard comes 100 ms later. For the
            // text "abc" the selection becomes 3.
            editText.setSelection(editText.text.length)
        }

        fun showKeyboardIfEmpty(editText: EditText) {
            // Opens the keyboard only for an empty field, so a filled-in value is not covered.
            if (editText.text.toString().isEmpty()) {
                showKeyboard(editText)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToolbarHandling) return false

        // The toolbar instance plays no part in equality, only the orientation flag and the
        // builder do.
        if (isLandscape != other.isLandscape) return false
        if (toolbarBuilder != other.toolbarBuilder) return false

        return true
    }

    override fun hashCode(): Int {
        // For a landscape screen whose builder hashes to 5, the result is 31 * 1 + 5 = 36.
        var result = if (isLandscape) 1 else 0
        result = 31 * result + toolbarBuilder.hashCode()
        return result
    }

    override fun toString(): String {
        return "ToolbarHandling(isLandscape=$isLandscape, toolbarBuilder=$toolbarBuilder)"
    }
}
