/*
 * Builds an in-app alert dialog and shows it as soon as the object is constructed. The chained
 * setters then change that visible dialog: buttons, a text field, or a single- or multi-choice
 * list placed below a header that holds the title and message. Every committing action goes
 * through reportResults. That method passes the current selection LiveData value, the input text
 * and the selected indices to whichever callbacks have been set. Single-choice adapters share the
 * selection through getSelection, which is observed with the lifecycle owner. The builder also
 * registers itself as the activity's close callback, so the activity can dismiss it through
 * close().
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.habbl.R
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView

// Views of simple_dialog_fragment / simple_dialog_fragment_header
private val View.dialogList: android.widget.ListView get() = findViewById(WorkR.id.dialogList)
/**
 * Each of these getters calls findViewById on every access; nothing is cached, so a missing id
 * fails only when the getter is used.
 */
private val View.dialogTitle: AppCompatTextView get() = findViewById(WorkR.id.dialogTitle)
private val View.dialogInput: EditText get() = findViewById(WorkR.id.dialogInput)
private val View.dialogPositiveButton: Button get() = findViewById(WorkR.id.dialogPositiveButton)
private val View.dialogNegativeButton: Button get() = findViewById(WorkR.id.dialogNegativeButton)
private val View.dialogLargeButton: Button get() = findViewById(WorkR.id.dialogLargeButton)
private val View.dialogLargeButtonDivider: View get() = findViewById(WorkR.id.dialogLargeButtonDivider)

/**
 * The activity parameter is used only in init, to register this builder as its close callback;
 * lifecycleOwner is required by the single-choice setters.
 */
class SimpleAlertDialogBuilder(
	activity: HabblActivity?,
	private val lifecycleOwner: LifecycleOwner?,
	private val viewGroup: ViewGroup,
	title: String? = null,
	message: String? = null,
	private val bottomSheet: Boolean = false,
	cancelable: Boolean = true
) : SingleChoiceSelection, AlertDialogCloseCallback {

	// These stay null until the matching setter runs, and reportResults invokes only the ones that
	// are set.
	private var textCallback: ((Any) -> Unit)? = null
	private var singleChoiceCallback: ((Int?) -> Unit)? = null
	private var multiChoiceCallback: ((Any) -> Unit)? = null

	private var title: String? = title
	private var message: String? = message
	// Stays empty unless setMultiChoiceItems runs, then follows the adapter's latest report.
	private var selectedIndices: IntArray = intArrayOf()
	private val inflater = LayoutInflater.from(viewGroup.context)
	// Observers attach to whichever instance getSelection returns at that moment, so setSelection2
	// must run before observe; the typed single-choice setters keep that order.
	private var selection: MutableLiveData<Int?> = MutableLiveData()

	private val dialogView =
		if (bottomSheet) {
			inflater.inflate(R.layout.simple_dialog_fragment_bottom, null)
		} else {
			inflater.inflate(R.layout.simple_dialog_fragment, null)
		}

	private val dialog: AppCompatDialog

	// If the owner is not a HabblActivity, the activity becomes null and init falls back to the
	// app's current activity.
	constructor(
		owner: LifecycleOwner?,
		viewGroup: ViewGroup,
		title: String? = null,
		message: String? = null,
		bottomSheet: Boolean = false,
		cancelable: Boolean = true
	) : this(owner as? HabblActivity, owner, viewGroup, title, message, bottomSheet, cancelable)


	init {
		// A blank message is turned into null so that the header hides the message view instead of
		// showing empty text.
		if (this.message.isNullOrBlank()) {
			this.message = null
		}
		// The dialog is created and shown here, before any setter runs, so every setter edits a
		// dialog that is already on screen.
		dialog = AppCompatDialog(viewGroup.context).apply {
			setContentView(dialogView)
			setCancelable(cancelable)
			window?.apply {
				// The window's default background becomes transparent and its width fills the
				// screen, so only the inflated layout is drawn.
				setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
				setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

				// align bottom sheet dialogs to the bottom of the screen
				if (bottomSheet) {
					attributes = attributes.apply {
						gravity = Gravity.BOTTOM
					}
				}
			}
			show()
		}

		// The header is inflated with attachToRoot false, so it takes the list's layout params but
		// is added only by addHeaderView.
		val header = inflater.inflate(
			R.layout.simple_dialog_fragment_header,
			dialogView.dialogList,
			false
		) as ViewGroup?

		dialogView.dialogList.apply {
			// The header is added as not selectable, and before any setter assigns an adapter.
			addHeaderView(header, null, false)
			adapter = null
		}

		header?.findViewById<AppCompatTextView>(WorkR.id.dialogTitle)?.text = this.title

		if (this.message != null) {
			header?.findViewById<AppCompatTextView>(WorkR.id.dialogMessage)?.text = this.message
		} else {
			header?.findViewById<AppCompatTextView>(WorkR.id.dialogMessage)?.visibility = View.GONE
		}

		// Both buttons stay hidden until setPositiveButton or setNegativeButton makes them
		// visible.
		dialogView.dialogNegativeButton.visibility = View.GONE
		dialogView.dialogPositiveButton.visibility = View.GONE


		// If neither the given activity nor the current one is a HabblActivity, no close callback
		// is registered.
		if (activity != null) {
			activity.closeCallback = this
		} else {
			App.getInstance().lifecycleHandler.currentActivity?.let {
				if (it is HabblActivity) {
					it.closeCallback = this
				}
			}
		}
	}

	// The callbacks run in a fixed order: single choice, then text, then multi choice. The input
	// text is read even when the field was never made visible. Dismissal happens only after all of
	// them.
	private fun reportResults(finish: Boolean) {
		singleChoiceCallback?.invoke(getSelection().value)
		textCallback?.invoke(dialogView.dialogInput.text.toString())
		multiChoiceCallback?.invoke(selectedIndices)
		if (finish) {
			dismiss()
		}
	}

	fun setPositiveButton(
		textRes: Int,
		colorAttr: Int,
		callback: () -> Unit
	): SimpleAlertDialogBuilder {
		dialogView.dialogPositiveButton.apply {
			setTextColor(Globals.resolveAttrData(context, colorAttr))
			text = context.getString(textRes)
			visibility = View.VISIBLE
			// The results are reported and the dialog dismissed before the caller's callback runs.
			setOnClickListener {
				reportResults(true)
				callback()
			}
		}
		return this
	}

	fun setPositiveButtonDefaultColor(
		textRes: Int = android.R.string.ok,
		callback: () -> Unit = {},
	): SimpleAlertDialogBuilder {
		return setPositiveButton(
			textRes,
			R.attr.color_primary_on_surface_themed,
			callback
		)
	}

	fun setSelection2(v: MutableLiveData<Int?>) {
		selection = v
	}

	// Only non-null values are reported. With autoCommitAndClose false, each tap reports a result
	// but the dialog stays open. Without a lifecycle owner, no adapter is set and the call only
	// logs a warning.
	fun setSingleChoiceItems(
		items: Array<String>,
		autoCommitAndClose: Boolean = false,
		callback: ((Int?) -> Unit)
	): SimpleAlertDialogBuilder {
		singleChoiceCallback = callback
		if (lifecycleOwner != null) {
			dialogView.dialogList.adapter = SingleDialogAdapter(
				this,
				dialogView.context,
				items
			)

			getSelection().observe(lifecycleOwner) { value ->
				if (value != null) {
					reportResults(autoCommitAndClose)
				}
			}
		} else {
			Logger.warning(
				SimpleAlertDialogBuilder::class.java,
				"lifecycleOwner must not be null for single select dialog"
			)
		}
		return this
	}

	// Example: initialSelection 2 with autoCommitAndClose true leaves firstUse false. The first
	// emission of 2, delivered once the owner is started, only sets firstUse, and a later tap
	// reports and closes. With -1 the LiveData has no value, so the first tap already commits.
	// With autoCommitAndClose false, nothing is reported from here and only the buttons commit.
	fun setIntegerSingleChoiceItems(
		items: Array<Int>,
		autoCommitAndClose: Boolean,
		initialSelection: Int,
		callback: ((Int?) -> Unit)
	): SimpleAlertDialogBuilder {
		// with an initial selection the first emission on observe must not commit
		var firstUse = false

		if (initialSelection != -1) {
			setSelection2(MutableLiveData(initialSelection))
		} else {
			firstUse = true
		}

		singleChoiceCallback = callback
		if (lifecycleOwner != null) {
			dialogView.dialogList.adapter = SingleChoiceDialogAdapter(
				lifecycleOwner,
				this,
				dialogView.context,
				items
			)

			getSelection().observe(lifecycleOwner) { value ->
				if (!firstUse || !autoCommitAndClose) {
					firstUse = true
				} else {
					reportResults(true)
				}
			}
		} else {
			Logger.warning(
				SimpleAlertDialogBuilder::class.java,
				"lifecycleOwner must not be null for single select dialog"
			)
		}
		return this
	}

	// Same commit rules as setIntegerSingleChoiceItems; the items are shown through the
	// translator, and initialSelection defaults to -1, which means no preset.
	fun setTranslatedSingleChoiceItems(
		items: Array<Any?>,
		autoCommitAndClose: Boolean = false,
		initialSelection: Int = -1,
		callback: ((Int?) -> Unit),
		translator: Translator
	): SimpleAlertDialogBuilder {
		// with an initial selection the first emission on observe must not commit
		var firstUse = false

		if (initialSelection != -1) {
			setSelection2(MutableLiveData(initialSelection))
		} else {
			firstUse = true
		}

		singleChoiceCallback = callback
		if (lifecycleOwner != null) {
			dialogView.dialogList.adapter = SingleChoiceDialogAdapter(
				lifecycleOwner,
				this,
				dialogView.context,
				items,
				translator
			)

			getSelection().observe(lifecycleOwner) { value ->
				if (!firstUse || !autoCommitAndClose) {
					firstUse = true
				} else {
					reportResults(true)
				}
			}
		} else {
			Logger.warning(
				SimpleAlertDialogBuilder::class.java,
				"lifecycleOwner must not be null for single select dialog"
			)
		}
		return this
	}

	// Same commit rules as setIntegerSingleChoiceItems, with string items.
	fun setStringSingleChoiceItems(
		items: Array<String>,
		autoCommitAndClose: Boolean,
		initialSelection: Int,
		callback: ((Int?) -> Unit)
	): SimpleAlertDialogBuilder {
		// with an initial selection the first emission on observe must not commit
		var firstUse = false

		if (initialSelection != -1) {
			setSelection2(MutableLiveData(initialSelection))
		} else {
			firstUse = true
		}

		singleChoiceCallback = callback
		if (lifecycleOwner != null) {
			dialogView.dialogList.adapter = SingleChoiceDialogAdapter(
				lifecycleOwner,
				this,
				dialogView.context,
				items
			)

			getSelection().observe(lifecycleOwner) { value ->
				if (!firstUse || !autoCommitAndClose) {
					firstUse = true
				} else {
					reportResults(true)
				}
			}
		} else {
			Logger.warning(
				SimpleAlertDialogBuilder::class.java,
				"lifecycleOwner must not be null for single select dialog"
			)
		}
		return this
	}

	// Sets no callback and returns Unit, so it cannot be chained, and taps are not reported
	// through reportResults.
	fun setItems(items: Array<String>) {
		dialogView.dialogList.adapter = SingleDialogAdapter(this, dialogView.context, items)
	}

	fun setTitle(title: String?) {
		this.title = title
		// The title view is looked up in the dialog layout again on each call.
		dialogView.dialogTitle.text = this.title
	}


	// Called through the activity's closeCallback.
	override fun close() {
		dismiss()
	}

	// Null or blank text leaves the header unchanged, and so does a layout without the header text
	// view.
	fun setHeaderText(text: String?): SimpleAlertDialogBuilder {
		if (!text.isNullOrBlank()) {
			val headerTextView = dialogView.dialogList.findViewById<AppCompatTextView>(WorkR.id.dialogHeaderText)
			if (headerTextView != null) {
				headerTextView.text = text
				headerTextView.visibility = View.VISIBLE
			}
		}

		return this
	}

	fun setNegativeButton(
		textRes: Int,
		colorAttr: Int,
		callback: () -> Unit
	): SimpleAlertDialogBuilder {
		dialogView.dialogNegativeButton.apply {
			setTextColor(Globals.resolveAttrData(context, colorAttr))
			text = context.getString(textRes)
			visibility = View.VISIBLE
			// Cancelling dismisses without reportResults, so none of the result callbacks fire.
			setOnClickListener {
				dismiss()
				callback()
			}
		}
		return this
	}

	fun setNegativeButtonDefaultColor(
		textRes: Int = android.R.string.cancel,
		callback: () -> Unit = {}
	): SimpleAlertDialogBuilder {
		return setNegativeButton(
			textRes,
			R.attr.color_on_surface_background_themed,
			callback
		)
	}

	fun dismiss() {
		dialog.dismiss()
	}

	// The positive button is enabled only while the trimmed text has at least minLength
	// characters. For example, with minLength 3 the text "ab " trims to length 2 and the button is
	// disabled; with minLength 0 it is always enabled.
	fun setTextInput(
		text: String = "",
		minLength: Int,
		maxEms: Int,
		callback: ((Any) -> Unit)
	): SimpleAlertDialogBuilder {
		textCallback = callback
		dialogView.dialogInput.apply {
			visibility = View.VISIBLE
			isSingleLine = true
			setBackgroundColor(
				ContextCompat.getColor(viewGroup.context, R.color.white)
			)
			setText(text)
			setMaxEms(maxEms)
			setTextColor(Globals.resolveAttrData(viewGroup.context, R.attr.color_textHighEmphasis_themed))
			// Puts the cursor after the preset text.
			setSelection(dialogView.dialogInput.text.toString().length)
		}
		dialogView.dialogPositiveButton.isEnabled = text.trim().length >= minLength

		dialogView.dialogInput.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(editable: Editable?) {
				dialogView.dialogPositiveButton.isEnabled = editable != null && editable.trim().length >= minLength
			}

			override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
			}
		})

		// Done commits only while the positive button is enabled and then returns false, so the
		// action is not marked as consumed. Any other action returns true and is swallowed.
		dialogView.dialogInput.setOnEditorActionListener { _, actionId, _ ->
			if (actionId == EditorInfo.IME_ACTION_DONE && dialogView.dialogPositiveButton.isEnabled) {
				reportResults(true)
				false
			} else {
				true
			}
		}
		// The keyboard is opened automatically only in portrait orientation.
		if (App.getInstance().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			val input = dialogView.dialogInput
			ToolbarHandling.showKeyboard(input)
		}

		return this
	}

	override fun getSelection(): MutableLiveData<Int?> {
		return selection
	}

	fun isShowing(): kotlin.Boolean {
		return dialog.isShowing
	}

	fun setLargeButton(
		textRes: Int,
		colorAttr: Int,
		withDivider: kotlin.Boolean,
		callback: () -> Unit,
	): SimpleAlertDialogBuilder {

		// Behaves like the positive button: it reports and dismisses first, then runs the
		// callback.
		dialogView.dialogLargeButton.apply {
			setTextColor(Globals.resolveAttrData(context, colorAttr))
			text = context.getString(textRes)
			visibility = View.VISIBLE
			setOnClickListener {
				reportResults(true)
				callback()
			}
		}
		// The divider is only ever made visible here and is never hidden again.
		if (withDivider) {
			dialogView.dialogLargeButtonDivider.visibility = View.VISIBLE
		}
		return this
	}

	fun setLargeButtonDefaultColor(
		textRes: Int = android.R.string.ok,
		withDivider: kotlin.Boolean = true,
		callback: () -> Unit = {}
	): SimpleAlertDialogBuilder {
		return setLargeButton(textRes, R.attr.color_primary_on_surface_themed, withDivider, callback)
	}

	// The selection parameter shadows the LiveData field of the same name. It seeds
	// selectedIndices, so an untouched list still reports the initial choice.
	fun setMultiChoiceItems(
		items: Array<String>,
		selection: Array<Int>,
		callback: ((Any) -> Unit)
	): SimpleAlertDialogBuilder {
		multiChoiceCallback = callback
		selectedIndices = selection.toIntArray()
		val multiChoiceSelection = object : MultiChoiceSelection {
			override fun onSelectionChanged(selectedIndices: IntArray) {
				// The adapter's array replaces the stored one, and reportResults reads it at
				// commit time.
				this@SimpleAlertDialogBuilder.selectedIndices = selectedIndices
			}
		}
		dialogView.dialogList.adapter = MultiChoiceDialogAdapter(
			multiChoiceSelection,
			dialogView.context,
			items,
			selection
		)
		return this
	}
}
