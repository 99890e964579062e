/*
 * A compound view that shows the chosen KvState of a RootSpinner as a reason row, plus a
 * breadcrumb of its parent chain, and sends picks either into the spinner or into a
 * FrgStateComplex fragment. Callers bind the adapter, configuration and ScanLogic with
 * bindAdapter, then register an OnItemSelectedListener, which also subscribes the view to
 * EventBus. Spinner picks arrive in handleItemClick. A user pick of a state that exists in the
 * database opens the complex fragment, whose result returns as a sticky ComplexItemSelectedEvent
 * and is applied through applySelection. selectedState is the shared record of the current choice,
 * read and written by openSelection, handleItemClick, setSelection and the event path.
 */
package de.zenvimex.logistics.habbl.work.scanner.spinner

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.complex.FrgStateComplex
import de.zenvimex.logistics.habbl.work.complex.items.ComplexItemKvState
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.events.ComplexItemSelectedEvent
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MultiDimSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

	private var configuration: Configuration? = null
	private var container: ConstraintLayout? = null
	/**
	 * -1 means the attribute was not given; applyBackground then skips the background, or the
	 * tint, accordingly.
	 */
	private var backgroundResId = -1
	private var tintColorResId = -1
	private var scanLogic: ScanLogic? = null
	private var adapter: ScanReasonAdapter? = null
	private var itemSelectedListener: OnItemSelectedListener? = null

	/**
	 * Saved and restored through StateSaver; while false, ComplexItemSelectedEvent results are
	 * ignored, so a deactivated spinner does not consume them.
	 */
	@State
	var active = true

	/**
	 * The last accepted selection. A database-backed state picked by the user is not stored here;
	 * it only becomes selected once the complex fragment reports back.
	 */
	private var selectedState: KvState? = null

	private val onItemSelectedListener: RootSpinner.OnSpinnerItemSelectedListener
		get() = object : RootSpinner.OnSpinnerItemSelectedListener {
			override fun onItemSelected(parent: AdapterView<*>?, position: Int, id: Long, userInitiated: Boolean) {
				handleItemClick(position, userInitiated)
			}

			override fun onNothingSelected(parent: AdapterView<*>?) = notifyNothingSelected()
		}

	init {
		//extend layout
		val view = LayoutInflater.from(context).inflate(R.layout.multi_dim_spinner, this, true)
		// Tapping anywhere on the container goes to openSelection rather than straight to the
		// spinner.
		view?.findViewById<ConstraintLayout?>(R.id.clMultiDimSpinner)?.let { constraintLayout ->
			container = constraintLayout
			constraintLayout.setOnClickListener { openSelection() }
		}
		// setAttributes must fill backgroundResId and tintColorResId before applyBackground reads
		// them below.
		setAttributes(attrs)
		findViewById<RootSpinner>(R.id.rsMultiDimSpinner)?.setOnItemSelectedListener(onItemSelectedListener)
		//apply background from the custom attributes
		applyBackground(findViewById(R.id.llMultiDimSpinnerSelectedReasonContainer), backgroundResId, tintColorResId)
		//set error background
		view?.findViewById<View?>(R.id.vMultiDimSpinnerError)?.setThemedBackground(
			R.drawable.multi_dim_spinner_border,
			R.attr.color_semantic_error_themed)
	}

	/**
	 * Recurses up parentState, loading each parent from db, and joins the translated texts root
	 * first. For C whose parent is B, whose parent is A, the result is "A > B > C". A null
	 * reasonText gives an empty segment.
	 */
	private fun buildBreadCrumb(currentState: KvState, translator: Translator, db: DatabaseWrapper): String {
		val currentText = currentState.reasonText?.let { translator.translate(it, configuration) } ?: ""
		val parentState = currentState.parentState?.also { it.load(db) }
		return parentState?.let { breadCrumb -> "${buildBreadCrumb(breadCrumb, translator, db)} > $currentText" } ?: currentText
	}

	private fun getBreadCrumbText(state: KvState): String {
		val translator = Translator()
		var breadCrumb = ""
		// Runs inside a database transaction so all parent loads share one DatabaseWrapper; the
		// lambda writes its result into the local var.
		App.getDatabase().executeTransaction { breadCrumb = buildBreadCrumb(state, translator, it) }
		return breadCrumb
	}

	/**
	 * Used for states that come from outside the spinner. The listener is always told
	 * userInitiated false, and the reason views update only once an adapter is bound.
	 */
	private fun applySelection(kvState: KvState) {
		//update listener
		itemSelectedListener?.also { it.onItemSelected(kvState, false) }
		//update reason views
		adapter?.also { adapter -> updateReasonViews(adapter, kvState) }
		//select state
		selectedState = kvState
	}

	/**
	 * Called by RootSpinner for each notified position. The listener and reason views update
	 * first, and only user picks branch further. A state not in the database simply becomes
	 * selectedState. A database-backed one opens its complex fragment, and if the previous
	 * selectedState was not database-backed, the spinner moves back to it (no animation, notify
	 * on), so the visible pick stays put until the fragment returns a result.
	 */
	private fun handleItemClick(
		position: Int,
		userInitiated: Boolean
	) {
		val adapter = adapter
		//get newly selected state
		val kvState = adapter?.getItem(position)
		if (adapter != null && kvState != null) {
			//notify listener
			itemSelectedListener?.also { it.onItemSelected(kvState, userInitiated) }
			//update reason
			updateReasonViews(adapter, kvState)
			//do special handling if the selection was user initiated
			if (userInitiated) {
				when (kvState.existsInDatabase()) {
					//newly selected state is not in database
					false -> selectedState = kvState
					//newly selected state is in database but still needs to show complex
					true -> {
						//show complex
						showComplexItem(kvState)
						//select state in spinner
						val continueWorkflow = selectedState?.existsInDatabase() == true
						if (continueWorkflow.not()) findViewById<RootSpinner>(R.id.rsMultiDimSpinner)?.selectPosition(
							//set selection back to the way it was
							adapter.getPosition(selectedState), false, true)
					}
				}
			}
		}
	}

	private fun notifyNothingSelected() {
		itemSelectedListener?.onSelectionCleared()
	}

	/**
	 * Does nothing unless a ScanLogic with an active code scanner is bound. The fragment replaces
	 * content_frame and is added to the back stack, so back navigation returns to the scanner.
	 */
	private fun showComplexItem(kvState: KvState) {
		val scanLogic = scanLogic
		val codeScanner = scanLogic?.actCodeScanner
		if (scanLogic != null && codeScanner != null) {
			//create complex instance
			val complexFragment = FrgStateComplex.newInstanceWithPath(ComplexItemKvState(kvState), scanLogic.element, kvState.parentState != null)
			//show the complex fragment in the content frame
			codeScanner.activityFragmentManager.beginTransaction().setPrimaryNavigationFragment(complexFragment)
				.replace(R.id.content_frame, complexFragment, complexFragment::class.java.simpleName)
				.addToBackStack("backstackState")
				.commit()
		}
	}

	/**
	 * Clears the error mark, then shows the complex for a nested selection or opens the drop-down
	 * for a top-level one; with no selection, nothing happens.
	 */
	private fun openSelection() {
		setErrorVisible(false)
		selectedState?.also {
			//check if state is not top level
			if (it.parentState != null) {
				showComplexItem(it)
			}
			//no complex to show
			else {
				findViewById<RootSpinner>(R.id.rsMultiDimSpinner)?.performClick()
			}
		}
	}

	private fun applyBackground(view: View?, drawableResId: Int, tintResId: Int) {
		//drawable is needed
		if (drawableResId != -1) {
			//check if only drawable should be used
			if (tintResId == -1) {
				val drawable = AppCompatResources.getDrawable(context, drawableResId)
				if (drawable != null && view != null) view.background = drawable
			}
			//tint needed
			else {
				// mutate gives this view its own drawable state, so the tint does not spread to
				// other users of the same drawable resource.
				AppCompatResources.getDrawable(context, drawableResId)?.mutate()?.also {
					val wrappedDrawable = DrawableCompat.wrap(it)
					DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(
						context, tintResId))
					if (view != null) view.background = wrappedDrawable
				}
			}
		}
	}

	private fun updateReasonViews(adapter: ScanReasonAdapter, kvState: KvState) {
		val reasonContainer = findViewById<LinearLayout>(R.id.llMultiDimSpinnerSelectedReasonContainer)
		adapter.bindReasonView(kvState, reasonContainer)
		if (kvState.parentState != null) {
			findViewById<View?>(R.id.hsvMultiDimSpinnerBreadCrumb)?.visibility = View.VISIBLE
			findViewById<View?>(R.id.vMultiDimSpinnerBreadCrumbDivider)?.visibility = View.VISIBLE
			findViewById<TextView>(R.id.tvMultiDimSpinnerBreadCrumb)?.apply {
				text = getBreadCrumbText(kvState)
			}
		} else {
			findViewById<View?>(R.id.hsvMultiDimSpinnerBreadCrumb)?.visibility = View.GONE
			findViewById<View?>(R.id.vMultiDimSpinnerBreadCrumbDivider)?.visibility = View.GONE
		}
	}

	private fun setAttributes(attrs: AttributeSet?) {
		//there are custom attributes
		if (attrs != null) {
			// Walks only the attributes actually set: index 0 of the MultiDimSpinner styleable is
			// taken as the background drawable and index 1 as the tint color. The TypedArray is
			// recycled afterwards.
			context.obtainStyledAttributes(
				attrs, R.styleable.MultiDimSpinner, 0, 0).also { typedArray ->
				//get attribute count
				val numberOfAttrs = typedArray.indexCount
				if (numberOfAttrs >= 0) for (index in 0 until numberOfAttrs) {
					when (val attr = typedArray.getIndex(index)) {
						//get provided drawable
						0 -> backgroundResId = typedArray.getResourceId(attr, -1)
						//get provided tint color
						1 -> tintColorResId = typedArray.getResourceId(attr, -1)
					}
				}
				typedArray.recycle()
			}
		}
	}

	/**
	 * Showing the error also plays the shake animation on the container; hiding only removes the
	 * error view.
	 */
	fun setErrorVisible(visible: Boolean) {
		if (visible) {
			findViewById<View?>(R.id.vMultiDimSpinnerError)?.visibility = View.VISIBLE
			val animator = AnimationUtils.loadAnimation(getContext(), R.anim.shake)
			container?.startAnimation(animator)
		} else {
			findViewById<View?>(R.id.vMultiDimSpinnerError)?.visibility = View.GONE
		}
	}

	/**
	 * Selections do little before this call: handleItemClick and the reason views need the
	 * adapter, and showComplexItem needs scanLogic.
	 */
	fun bindAdapter(adapter: ScanReasonAdapter?, configuration: Configuration?, scanLogic: ScanLogic) {
		this.adapter = adapter
		findViewById<RootSpinner>(R.id.rsMultiDimSpinner)?.adapter = adapter
		this.configuration = configuration
		this.scanLogic = scanLogic
	}

	/**
	 * Registers at most once; unregistration happens in onDetachedFromWindow. Because the
	 * subscription is sticky, a ComplexItemSelectedEvent posted earlier is delivered right after
	 * registering.
	 */
	fun setOnItemSelectedListener(onItemSelectedListener: OnItemSelectedListener) {
		itemSelectedListener = onItemSelectedListener
		if (EventBus.getDefault().isRegistered(this).not()) EventBus.getDefault().register(this)
	}

	/**
	 * A null selection is ignored. Top-level states go through the spinner with notification on,
	 * so handleItemClick also runs for them, while nested states are applied directly.
	 * selectedState is stored even when no adapter is bound yet.
	 */
	fun setSelection(selection: KvState?) {
		selection?.also {
			if (adapter != null) {
				//its not a state that has a parent(meaning its not complex/subworkflow)
				if (selection.parentState == null) {
					val adapter = adapter!!
					//select the item etc.
					findViewById<RootSpinner>(R.id.rsMultiDimSpinner)?.selectPosition(adapter.getPosition(selection), notifyEnabled = true, animate = false)
					//update reason views
					updateReasonViews(adapter, selection)
				} else {
					//apply selection (reason views and listener updates)
					applySelection(selection)
				}
			}
			selectedState = it
		}
	}

	override fun onRestoreInstanceState(state: Parcelable?) {
		super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, state))
	}

	override fun onSaveInstanceState(): Parcelable {
		return StateSaver.saveInstanceState(this, super.onSaveInstanceState())
	}

	/**
	 * Accepts only events whose elementId and subId match the bound ScanLogic element, and only
	 * while active. A matching sticky event is removed so it is not delivered again, even when its
	 * item is not a ComplexItemKvState.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	fun onEventMainThread(event: ComplexItemSelectedEvent) {
		scanLogic?.also { scanLogic ->
			//check if spinner is even interested in events of scanlogic
			scanLogic.element?.also {
				//check if event is intended for this spinner
				if (active && it.elementId == event.elementId && it.subId == event.subId) {
					//handle retrieved item
					event.complexItem.let { complexItem ->
						if (complexItem is ComplexItemKvState) {
							//update reason views etc
							applySelection(complexItem.kvState)
						}
					}
					//remove from sticky
					EventBus.getDefault().removeStickyEvent(event)
				}
			}
		}
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
	}

	interface OnItemSelectedListener {
		fun onSelectionCleared()
		fun onItemSelected(kvState: KvState, userInitiated: Boolean)
	}
}
