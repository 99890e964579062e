/*
 * Renders one toggle-state element as a list row and turns taps on it into a stored state change.
 * bind reloads the element, its ToggleState and the configuration from the database, then sets up
 * the switch, chronometer, titles, colors and an optional time-value editor. A row tap passes
 * isClickable and onElementClick, may show a confirmation dialog, and ends in handleToggle.
 * handleToggle either calls saveAndRefresh directly or, when the configuration's read mode is
 * locked on this toggle, first clears that lock on a background thread behind a loading dialog.
 * saveAndRefresh marks the element done and starts RefreshTask, which resets clickHandled, may
 * rewrite the read-mode fields and posts a sticky ElementChangedEvent.
 */
package de.zenvimex.logistics.habbl.work.element

import com.mikepenz.iconics.utils.icon
import android.content.res.ColorStateList
import android.os.AsyncTask
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Chronometer
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.snackbar.Snackbar
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.ToggleState
import de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent
import de.zenvimex.logistics.habbl.work.helper.ActionsCheck
import de.zenvimex.logistics.habbl.work.helper.ActionsDo
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.AsyncTaskResult
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewExpandSubtitle
import de.zenvimex.logistics.habbl.work.helper.TextViewExpandTitle
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.layout.ChipMultiline

import java.lang.ref.WeakReference
import java.util.Date

import org.greenrobot.eventbus.EventBus

class ElementToggleState(rootView: ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter) {
    /**
     * Cached from the bound element in bind; adjustCount and getSetStateText read it later, so it
     * reflects the last bind.
     */
    private var toggleState: ToggleState? = null
    /**
     * Set to true when a click starts; cleared when the click is rejected, the confirmation is
     * cancelled, handleToggle declines, or RefreshTask finishes.
     */
    private var clickHandled = false
    /**
     * Kept so a rebind can detach the previous watcher before writing new text; otherwise the
     * setText in bind would fire the old watcher, and watchers would pile up on a recycled holder.
     */
    private var timeValueWatcher: TextWatcher? = null
    override val isClickable: Boolean
        get() {
            // element!! throws if the getter is read before bind has assigned an element.
            val clickGuard = element!!.elementId
            if (ClickGuard.allowClick(clickGuard)) {
                return true
            }
            Logger.debug(ElementBaseViewHolder::class.java, "Click guard protected multiple fast clicks")
            // When ClickGuard refuses the element id, a debug line is logged and element dialog 13
            // is shown through showIfNoneShown before the click is refused.
            val cdf = CustomDialogFragment.createElementDialog(13, element)
            cdf.showIfNoneShown()
            return false
        }

    init {
        // attachToRoot is false so that addView is the only step that attaches the inflated toggle
        // layout to childLayout.
        childLayout.addView(LayoutInflater.from(context).inflate(com.habbl.R.layout.element_togglestate, rootView, false))
    }

    override fun bind(e: Element) {
        childLayout.tag = ElementToggleState::class.java.simpleName

        element = e
        if (element != null) {
            // Reloads the passed element from the database in place, so the row shows stored
            // values rather than whatever the adapter handed over.
            App.database.executeTransaction { wrapper: DatabaseWrapper -> saveElement(element!!, wrapper) }
        }
        toggleState = element?.toggleState
        toggleState?.let { n ->
            App.database.executeTransaction { wrapper: DatabaseWrapper -> saveToggleAndConfig(n, this, wrapper) }
            if (element != null) {
                super.bind(element!!)
            } else {
                super.bind(e)
            }


            // Inactive state: the chronometer is stopped and shows the duration saved in
            // stateDate. Example: stateDate.time = 90000 gives base = elapsedRealtime - 90000, so
            // it shows 01:30 frozen.
            if (!n.stateChanged) {
                if (n.showStopWatch) {
                    itemView.findViewById<Chronometer>(R.id.M5).stop()
                    itemView.findViewById<Chronometer>(R.id.M5).visibility = View.VISIBLE

                    itemView.findViewById<Chronometer>(R.id.M5).setBase(if (n.stateDate != null) SystemClock.elapsedRealtime() - n.stateDate!!.time else SystemClock.elapsedRealtime())
                } else {
                    itemView.findViewById<Chronometer>(R.id.M5).stop()
                    itemView.findViewById<Chronometer>(R.id.M5).visibility = View.GONE
                }
                applyColorScheme(false)
            } else {
                // Stored titles carry doubled backslashes, which are collapsed to single ones
                // before translation.
                if (!n.titleActive.isNullOrEmpty() && configuration != null) {
                    itemView.findViewById<TextViewExpandTitle>(R.id.N5).translate(n.titleActive.replace("\\\\", "\\"), Globals.currentElement, configuration!!)
                }
                if (!n.subtitleActive.isNullOrEmpty() && configuration != null) {
                    itemView.findViewById<TextViewExpandSubtitle>(R.id.q5).translate(n.subtitleActive.replace("\\\\", "\\"), Globals.currentElement, configuration!!)
                }

                if (element != null) {
                    updateResultDate(element!!)
                }
                itemView.findViewById<IconicsImageView>(R.id.f0).icon?.apply {
                    this.icon(Globals.getIconOrDefault(n.imageResourceNameActive, GoogleIconFontModule.Icon.gif_radio_button_unchecked))
                }

                if (element != null) {
                    // A disabled element is dimmed to half opacity unless the holder is in
                    // editable mode.
                    itemView.alpha = if (!element!!.enabled && !isEditable) 0.5f else 1.0f
                }

                itemView.setOnClickListener { v: View -> onItemClick(v) }
                // When the configuration's read-mode lock points at this toggle, status color 3 is
                // used for themes up to 4 and 8 above that, together with the read-mode color
                // scheme.
                if (configuration != null && configuration!!.justReadToggleStateId == n.id) {
                    if (element != null) {
                        if (element!!.theme <= 4) {
                            applyStatusColor(3)
                        } else {
                            applyStatusColor(8)
                        }
                    }
                    applyColorScheme(true)
                } else {
                    if (element != null) {
                        applyStatusColor(element!!.theme)
                    }
                    applyColorScheme(false)
                }
                if (n.showStopWatch) {
                    itemView.findViewById<Chronometer>(R.id.M5).stop()
                    itemView.findViewById<Chronometer>(R.id.M5).visibility = View.VISIBLE
                    val startDate = element?.resultDate
                    // The base is moved back by the time since resultDate. Example: resultDate
                    // five minutes ago gives base = elapsedRealtime - 300000, so the running clock
                    // starts at 05:00.
                    val offset = if (element != null && startDate != null) {
                        val currentTime = System.currentTimeMillis()
                        val previous = currentTime - startDate.time
                        SystemClock.elapsedRealtime() - previous
                    } else {
                        SystemClock.elapsedRealtime()
                    }
                    itemView.findViewById<Chronometer>(R.id.M5).base = offset
                    // start is posted to the view's queue so it runs after the current binding
                    // pass.
                    itemView.findViewById<Chronometer>(R.id.M5).post { startChronometer() }
                } else {
                    itemView.findViewById<Chronometer>(R.id.M5).stop()
                    itemView.findViewById<Chronometer>(R.id.M5).visibility = View.GONE
                }
            }

            if (element != null) {
                // Progress is shown while the element waits for its pending rules
                val visibility = if (element!!.needsRefresh && FrgElement.pendingRulesElementId == element!!.elementId) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                itemView.findViewById<ProgressBar>(R.id.A4).visibility = visibility
            }

            // The switch only mirrors the stored state here; handleToggle later reads it back as
            // the new state.
            itemView.findViewById<SwitchCompat>(R.id.u5).isChecked = n.stateChanged
            if (n.showTimeValue) {
                itemView.findViewById<ConstraintLayout>(R.id.I).visibility = View.VISIBLE
                itemView.findViewById<TextViewTranslate>(R.id.m6).bindValue(n.timeValueDescription, n, configuration)
                // bindValue can leave the literal text "null"; in that case the description is
                // hidden.
                if ("null" == itemView.findViewById<TextViewTranslate>(R.id.m6).text.toString()) {
                    itemView.findViewById<TextViewTranslate>(R.id.m6).visibility = View.GONE
                }

                // The chips show the step size, for example interval 5 gives "+ 5" and "- 5".
                itemView.findViewById<ChipMultiline>(R.id.v).text = String.format("+ %d", n.timeValueInterval)
                itemView.findViewById<ChipMultiline>(R.id.u).text = String.format("- %d", n.timeValueInterval)
                itemView.findViewById<TextView>(R.id.Z7).visibility = View.VISIBLE

                // Chooses the unit hint; an unknown or null unit hides the unit view and leaves an
                // empty hint.
                val valuePlaceholder = when {
                    n.timeValueUnit != null -> {
                        when (n.timeValueUnit) {
                            "SECONDS" -> context.resources.getString(com.habbl.R.string.txt_seconds)
                            "DAYS" -> context.resources.getString(com.habbl.R.string.txt_days)
                            "HOURS" -> context.resources.getString(com.habbl.R.string.txt_hours)
                            "MINUTES" -> context.resources.getString(com.habbl.R.string.txt_minutes)
                            else -> {
                                itemView.findViewById<TextView>(R.id.Z7).visibility = View.GONE
                                ""
                            }
                        }
                    }
                    else -> {
                        itemView.findViewById<TextView>(R.id.Z7).visibility = View.GONE
                        ""
                    }
                }
                itemView.findViewById<TextView>(R.id.Z7).hint = valuePlaceholder

                itemView.findViewById<EditText>(R.id.K1).imeOptions = EditorInfo.IME_ACTION_DONE
                timeValueWatcher?.let { itemView.findViewById<EditText>(R.id.K1).removeTextChangedListener(it) }
                itemView.findViewById<EditText>(R.id.K1).setText(n.timeValue.toString())

                // Editing is blocked while the toggle is active, which matches the snackbar rule
                // in adjustCount.
                itemView.findViewById<EditText>(R.id.K1).isEnabled = !n.stateChanged

                // Each change that parses to a number different from n.timeValue is written
                // through saveCount, which reloads the toggle before setting the value.
                timeValueWatcher = object : TextWatcher {
                    fun saveCount(toggle: ToggleState, i: Int, wrapper: DatabaseWrapper) {
                        toggle.load(wrapper)
                        toggle.timeValue = i
                        toggle.update(wrapper)
                    }

                    override fun afterTextChanged(s: Editable) {
                        try {
                            val i = Integer.parseInt(itemView.findViewById<EditText>(R.id.K1).text.toString())
                            if (n.timeValue != i) App.database.executeTransaction { wrapper: DatabaseWrapper -> saveCount(n, i, wrapper) }
                        } catch (ignore: NumberFormatException) {
                            itemView.findViewById<EditText>(R.id.K1).setText("0")
                            App.database.executeTransaction { wrapper: DatabaseWrapper -> resetCount(n, wrapper) }
                        }
                    }

                    fun resetCount(toggle: ToggleState, wrapper: DatabaseWrapper) {
                        toggle.load(wrapper)
                        toggle.timeValue = 0
                        toggle.update(wrapper)
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }
                }.also { itemView.findViewById<EditText>(R.id.K1).addTextChangedListener(it) }
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.I).visibility = View.GONE

                itemView.findViewById<TextViewTranslate>(R.id.m6).text = ""
            }

            // The chip listeners are attached even when the time-value block is hidden.
            itemView.findViewById<ChipMultiline>(R.id.v).setOnClickListener { v: View -> onChipPlusClick(v) }
            itemView.findViewById<ChipMultiline>(R.id.u).setOnClickListener { v: View -> onChipMinusClick(v) }
        }

        itemView.findViewById<IconicsImageView>(R.id.O2).visibility = if (element != null && element!!.done) View.VISIBLE else View.GONE
        // The error indicator may be missing from the inflated layout, in which case bind stops
        // here.
        val errorIndicator = itemView.findViewById<View>(R.id.v8) ?: return
        errorIndicator.visibility = View.GONE
    }

    /**
     * Creates actions lazily and removes the notification. Because of short-circuit order,
     * isClickable, and with it the click guard dialog, runs only for an enabled element.
     */
    private fun onItemClick(view: View) {
        if (actions == null) {
            actions = ActionsDo(context)
        }
        removeNotification()
        if (element != null && element!!.enabled && isClickable) {
            onElementClick(ElementClickHelper.instance)
        }
    }

    private fun startChronometer() {
        itemView.findViewById<Chronometer>(R.id.M5).start()
    }

    private fun onChipPlusClick(view: View) {
        adjustCount(view)
    }

    private fun onChipMinusClick(view: View) {
        adjustCount(view)
    }

    /**
     * Both chips share this method, and the clicked view's id picks the sign. Example: text "10",
     * interval 5: plus gives 15. From 3, minus gives -2, which is rejected and leaves the text
     * unchanged. An accepted value is written via setText, so the watcher persists it.
     */
    private fun adjustCount(view: View?) {
        toggleState?.let {
            if (it.stateChanged) {
                showInputNotAllowedSnackbar()
                return
            }

            var count = Integer.parseInt(itemView.findViewById<EditText>(R.id.K1).text.toString())
            when (view?.id) {
                com.habbl.R.id.btPlus -> {
                    count += it.timeValueInterval
                }
                com.habbl.R.id.btMinus -> {
                    count -= it.timeValueInterval
                }
            }
            if (count >= 0) {
                itemView.findViewById<EditText>(R.id.K1).setText(count.toString())
            }
        }
    }

    /**
     * true selects the read-mode colors; false selects the normal primary colors.
     */
    private fun applyColorScheme(readModeConfigLock: Boolean) {
        if (readModeConfigLock) {
            val background = Globals.resolveAttrData(context, com.habbl.R.attr.color_toggleElement_readMode_desc_background_themed)
            val color = Globals.resolveAttrData(context, com.habbl.R.attr.color_on_surface_background_themed)
            setColors(background, color)
        } else {
            val background = Globals.resolveAttrData(context, com.habbl.R.attr.color_primary_10_themed)
            val color = Globals.resolveAttrData(context, com.habbl.R.attr.color_primary_on_surface_themed)
            setColors(background, color)
        }
    }

    private fun setColors(backgroundColor: Int, fontColor: Int) {
        itemView.findViewById<LinearLayout>(R.id.M8).setBackgroundColor(backgroundColor)
        itemView.findViewById<ChipMultiline>(R.id.v).setChipStrokeColor(ColorStateList.valueOf(fontColor))
        itemView.findViewById<ChipMultiline>(R.id.v).setTextColor(fontColor)
        itemView.findViewById<ChipMultiline>(R.id.u).setChipStrokeColor(ColorStateList.valueOf(fontColor))
        itemView.findViewById<ChipMultiline>(R.id.u).setTextColor(fontColor)
    }

    /**
     * Falls back to the default set-state string when confirmationText is empty or its translation
     * comes back empty.
     */
    private fun getSetStateText(): String {
        var string = context.resources.getString(com.habbl.R.string.txt_set_state)
        val dialogText = toggleState?.confirmationText
        if (dialogText.isNullOrEmpty()) {
            return string
        } else {
            val customDialogText = Translator().translate(dialogText, configuration)
            if (customDialogText.isNullOrEmpty()) {
                return string
            } else {
                return customDialogText
            }
        }
    }

    private fun handleToggle(ele: Element, config: Configuration, t0: ToggleState) {
        removeNotification()
        // && binds tighter than ||, so this proceeds when the element is enabled and the read-mode
        // lock is active on this toggle, or when no toggle holds the lock (id <= 0). Any other
        // case only resets clickHandled.
        if (ele.enabled && config.readModeConfigActive && config.justReadToggleStateId == t0.id || config.justReadToggleStateId <= 0) {
            // Callers toggle the switch before calling this, so its checked state is the new
            // value.
            t0.stateChanged = itemView.findViewById<SwitchCompat>(R.id.u5).isChecked
            // On deactivation with a stopwatch, the elapsed time is stored as a Date holding a
            // duration, which bind later uses for the frozen display. Example: resultDate two
            // minutes ago stores Date(120000); without a resultDate it stores Date(0).
            if (!t0.stateChanged && t0.showStopWatch) {
                if (itemView.findViewById<Chronometer>(R.id.M5).isActivated) itemView.findViewById<Chronometer>(R.id.M5).stop()
                val startDate = element?.resultDate
                if (element != null && startDate != null) {
                    val currentTime = System.currentTimeMillis()
                    val previous = currentTime - startDate.time
                    t0.stateDate = Date(previous)
                } else {
                    t0.stateDate = Date(0)
                }
            }
            // Lock case: this toggle holds the active read-mode lock, so the configuration must be
            // released before the refresh.
            val configLock = config.readModeConfigActive && config.justReadToggleStateId == t0.id
            if (configLock) {
                val activity = App.getInstance().lifecycleHandler.currentActivity as HabblActivity?
                val cdf = CustomDialogFragment.createElementDialog(10, null)
                if (activity != null) {
                    cdf.showCurrentDialog()
                }
                Thread {
                    runConfirmedToggle(config, ele, t0, activity, cdf)
                }.start()
            } else {
                // The configuration is rewritten after the refresh only when justReadOnActive is
                // set and subId is "0". The toggle is persisted after RefreshTask has been started
                // asynchronously.
                saveAndRefresh(ele, t0, t0.justReadOnActive && ele.subId == "0", config)
                App.database.executeTransaction { wrapper: DatabaseWrapper -> persistToggle(t0, wrapper) }
            }
        } else {
            clickHandled = false
        }
    }

    // Runs on a background thread while the loading dialog is shown
    private fun runConfirmedToggle(config: Configuration, ele: Element, t0: ToggleState, activity: HabblActivity?, cdf: CustomDialogFragment) {
        // Clears the read-mode lock and saves the configuration first, then resets the cache if
        // isEditable is still false. It then calls saveAndRefresh with justReadOnActive alone,
        // without the subId check used in handleToggle, saves the toggle, and closes the dialog on
        // the UI thread.
        Logger.debug(this::class.java, "cdf shown")
        config.readModeConfigActive = false
        config.justReadToggleStateId = 0

        this.isEditable = false
        App.database.executeTransaction { wrapper: DatabaseWrapper ->
            saveConfig(config, wrapper)
        }
        if (!this.isEditable) {
            Logger.debug(ElementToggleState::class.java, "start reset cache")
            config.resetCache()
            Logger.debug(ElementToggleState::class.java, "finish reset cache")
        }
        saveAndRefresh(ele, t0, t0.justReadOnActive, config)
        App.database.executeTransaction { wrapper: DatabaseWrapper ->
            saveToggle(t0, wrapper)
        }
        if (activity != null) {
            Logger.debug(ElementToggleState::class.java, "cdf close")
            activity.runOnUiThread { closeDialog(cdf, activity) }
        }
    }

    /**
     * The title is the element's translated resolved title and the body comes from
     * getSetStateText. OK toggles the switch and then runs handleToggle; Cancel only resets
     * clickHandled.
     */
    private fun showConfirmationDialog(activity: HabblActivity, o: Element, p: Configuration, q: ToggleState) {
        val clickableViewParent: ViewGroup = itemView as ViewGroup
        val text = Translator().translate(o.resolveTitle(), configuration)
        val dialogText = getSetStateText()
        val d = SimpleAlertDialogBuilder(
            activity,
            clickableViewParent,
            text,
            dialogText,
            false
        )
        d
            .setPositiveButtonDefaultColor(android.R.string.ok) {
                itemView.findViewById<SwitchCompat>(R.id.u5).toggle()
                handleToggle(o, p, q)
            }
            .setNegativeButtonDefaultColor(android.R.string.cancel) {
                clickHandled = false
            }
    }

    /**
     * A short snackbar anchored on the icon, with the semantic info background, tells the user the
     * count cannot change while the state is active.
     */
    private fun showInputNotAllowedSnackbar() {
        val anchorView = itemView.findViewById<IconicsImageView>(R.id.f0)
        val duration = Snackbar.LENGTH_SHORT
        val snackbar = Snackbar.make(anchorView, com.habbl.R.string.txt_input_not_allowed_active_state, duration)
        val snackbarView: View = snackbar.view
        snackbarView.setBackgroundColor(Globals.resolveAttrData(itemView.findViewById<IconicsImageView>(R.id.f0).context, com.habbl.R.attr.color_semantic_info_themed))
        snackbar.show()
    }

    override fun onElementClick(elementClickHelper: ElementClickHelper) {

        // ifAllNotNull hands the block the element, configuration and toggle state as non-null
        // values.
        ifAllNotNull(element, configuration, toggleState) { ele: Element, config: Configuration, t0: ToggleState ->
            if (!clickHandled) {
                clickHandled = true
            }

            // Rejects a click when the element is disabled, when in editable mode unless this
            // toggle holds the read-mode lock, or while rules are being processed.
            if (!ele.enabled || this.isEditable && config.justReadToggleStateId != t0.id || config.processRulesMode) {
                clickHandled = false
                return@ifAllNotNull
            }
            // Either confirmation flag routes the tap through the dialog. The dialog appears only
            // when the adapter's activity is a HabblActivity; if not, nothing toggles and
            // clickHandled stays true.
            if (t0.confirmationDuty || t0.confirmationDutyActive) {
                val activity = elementAdapter.activity
                if (activity is HabblActivity) {
                    showConfirmationDialog(activity, ele, config, t0)
                }
            } else {
                itemView.findViewById<SwitchCompat>(R.id.u5).toggle()
                handleToggle(ele, config, t0)
            }
        }
    }

    /**
     * Marks the element as having a result now and done, persists it, then starts RefreshTask on
     * the thread pool. b tells the task whether to rewrite the configuration's read-mode fields
     * afterwards.
     */
    fun saveAndRefresh(element: Element, toggleState: ToggleState, b: Boolean, config: Configuration) {

        element.hasResult = true
        element.resultDate = Date()
        element.setDone(true)
        App.database.executeTransaction { wrapper: DatabaseWrapper -> persistElement(element, wrapper) }
        val checkActions = ActionsCheck(elementAdapter.activity)
        RefreshTask(this, checkActions, element, config, toggleState, b).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Holds the view holder through a WeakReference so a pending task does not keep a discarded
     * row alive. The element, configuration and toggle are held strongly.
     */
    class RefreshTask(elementToggleState: ElementToggleState, private val checkActions: ActionsCheck, private val element: Element, private val configuration: Configuration, private val toggleState: ToggleState, private val updateToggle: Boolean) : AsyncTask<IdentityLogic?, Void, AsyncTaskResult<Exception?>>() {
        private val stateRef = WeakReference(elementToggleState)
        protected override fun doInBackground(vararg a: IdentityLogic?): AsyncTaskResult<Exception?> {
            val result = AsyncTaskResult<Exception?>()
            try {
                // Exceptions from the action check or OrderLogic are caught and placed in the
                // result, so onPostExecute still runs its cleanup.
                checkActions.checkElement(element, true)
                element.revision = 0
                OrderLogic.instance.setElementState(element, false, true, null, configuration.configurationId, configuration.readModeConfigActive, false)
            } catch (e: Exception) {
                Logger.warningWithError(RefreshTask::class.java, e.message, e)
                result.setException(e)
            }
            return result
        }

        /**
         * Runs on the UI thread; if the holder has already been collected, only the clickHandled
         * reset is skipped.
         */
        override fun onPostExecute(result: AsyncTaskResult<Exception?>?) {
            stateRef.get()?.clickHandled = false
            if (updateToggle) {
                // An active toggle becomes the read-mode lock holder and an inactive one clears
                // it. Example: toggle id 42 switched on gives readModeConfigActive true and
                // justReadToggleStateId 42; switched off gives false and 0.
                configuration.readModeConfigActive = toggleState.stateChanged
                configuration.justReadToggleStateId = if (configuration.readModeConfigActive) toggleState.id else 0
                App.database.executeTransaction { wrapper: DatabaseWrapper -> persistConfiguration(this, wrapper) }
            }
            if (result?.exception != null) {
                Toast.makeText(App.getInstance(), "State not saved!", Toast.LENGTH_SHORT).show()
            }
            // The sticky event is posted whether or not the state was saved, so listeners refresh
            // in both cases.
            EventBus.getDefault().postSticky(ElementChangedEvent(element.elementId, element.subId, 1, updateToggle))
        }

        companion object {
            /**
             * Reaches the task's private configuration so it can be updated inside the transaction
             * lambda.
             */
            fun persistConfiguration(task: RefreshTask, wrapper: DatabaseWrapper) {
                task.configuration.update(wrapper)
            }
        }
    }

    /**
     * Despite the name, this only loads: it loads the toggle, resolves a missing configuration
     * from the element, and loads that configuration if it has no modificationDate.
     */
    private fun saveToggleAndConfig(toggle: ToggleState, state: ElementToggleState, wrapper: DatabaseWrapper) {
        toggle.load(wrapper)
        if (state.configuration == null) {
            state.configuration = state.element?.getConfiguration(wrapper)
        }
        if (state.configuration?.modificationDate == null) {
            state.configuration?.load(wrapper)
        }
    }

    /**
     * Reloads the element's fields from the database; nothing is written.
     */
    private fun saveElement(ele: Element, wrapper: DatabaseWrapper) {
        ele.load(wrapper)
    }

    /**
     * Writes the configuration with the cleared read-mode lock during runConfirmedToggle.
     */
    private fun saveConfig(config: Configuration, wrapper: DatabaseWrapper) {
        config.update(wrapper)
    }

    /**
     * Writes the toggle after the lock-clearing refresh has been started.
     */
    private fun saveToggle(toggle: ToggleState, wrapper: DatabaseWrapper) {
        toggle.update(wrapper)
    }

    /**
     * Writes the result flags and date set in saveAndRefresh.
     */
    private fun persistElement(element: Element, wrapper: DatabaseWrapper) {
        element.update(wrapper)
    }

    /**
     * Writes the new toggle state in the non-locked path of handleToggle.
     */
    private fun persistToggle(t0: ToggleState, wrapper: DatabaseWrapper) {
        t0.update(wrapper)
    }

    /**
     * Called on the UI thread from runConfirmedToggle to remove the loading dialog through
     * popOrDefer with false.
     */
    private fun closeDialog(cdf: CustomDialogFragment, act: HabblActivity) {
        cdf.popOrDefer(act, false)
    }
}
