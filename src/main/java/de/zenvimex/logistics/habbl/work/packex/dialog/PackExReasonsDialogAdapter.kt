/*
 * Shows one row per reason item with an editable count, a minus button and a row-wide click that
 * adds one. It keeps each item's count and the fragment's shared running total in step. A row is
 * inflated and wired by initListeners only once. On reuse, getView only swaps the view tag, so
 * every listener reads the current item through getItemFromView. updateButtons enables minus while
 * the item count is above zero, and enables plus while the total stays below the fragment's
 * missing count.
 */
package de.zenvimex.logistics.habbl.work.packex.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.habbl.R
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.kotlinextension.resolveAttributeValue
import de.zenvimex.logistics.habbl.work.kotlinextension.tintIconicsDrawable
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate

// Views of list_item_pack_ex_reason_dialog
private val View.mainItem: View get() = findViewById(R.id.mainItem)
private val View.txtReason: TextViewTranslate get() = findViewById(R.id.txtReason)
private val View.count: android.widget.EditText get() = findViewById(R.id.count)
private val View.minus: com.mikepenz.iconics.view.IconicsImageView get() = findViewById(R.id.minus)
private val View.plus: com.mikepenz.iconics.view.IconicsImageView get() = findViewById(R.id.plus)

class PackExReasonsDialogAdapter(
	context: Context,
	private val fragment: FrgPackExReasonDialog,
	private val reasonItems: ArrayList<ReasonItem>,
	private val configuration: Configuration
) :
	ArrayAdapter<ReasonItem>(context, 0, reasonItems) {

	private fun initListeners(itemView: View) {
		itemView.count.filters = arrayOf<InputFilter>(
			InputFilter { source, start, end, dest, dstart, dend ->
				// validate input of reasons count, rejecting anything that is not an allowed number
				try {
					// Builds the text the edit would produce and accepts it only if it parses to a
					// number within the budget left for this row; anything non-numeric is replaced
					// by nothing.
					val item = getItemFromView(itemView)
					val inputMerge = StringBuffer(dest.toString())
					inputMerge.replace(dstart, dend, source.subSequence(start, end).toString())
					val requested = inputMerge.toString().toInt()
					// The row's own count is added back because it is already part of the total;
					// e.g. missing 5, total 3, item 2 gives 4.
					val availableCount =
						fragment.reasonMissingCnt - (fragment.reasonCountLiveData.value ?: 0) +
								item.count
					if (requested <= availableCount) {
						return@InputFilter null
					}
				} catch (ignore: NumberFormatException) {
				}
				""
			},
			InputFilter.LengthFilter(9)
		)

		itemView.count.setOnFocusChangeListener { _, hasFocus ->
			itemView.mainItem.setBackgroundColor(
				if (hasFocus) itemView.context.resolveAttributeValue(
					R.attr.color_base_01_themed
				) else Color.TRANSPARENT
			)
		}

		itemView.count.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(
				s: CharSequence?,
				start: Int,
				count: Int,
				after: Int
			) {
			}

			override fun onTextChanged(
				s: CharSequence?,
				start: Int,
				before: Int,
				count: Int
			) {
				// Reacts only to typing in a focused field, so setText calls from getView on an
				// unfocused row leave the total alone.
				if (itemView.count.isFocused) {
					val item = getItemFromView(itemView)
					var requestedAmount = 0
					try {
						requestedAmount = s.toString().toInt()
					} catch (ignore: NumberFormatException) {
					}
					// Empty or unparsable text counts as 0. diff is 0 when a button has already
					// set item.count before calling setText.
					val diff: Int = requestedAmount - (item.count)
					if (diff == 0) {
						return  // Something else than a value was changed for amount
					}
					item.count = requestedAmount
					fragment.reasonCountLiveData.apply {
						// The total moves by the difference, so e.g. going from 2 to 4 adds 2; a
						// null total stays null.
						value = value?.plus(diff)
					}
					updateButtons(itemView, item)
				}
			}

			override fun afterTextChanged(s: Editable?) {
			}
		})

		itemView.minus.setOnClickListener {
			val reasonItem = getItemFromView(itemView)
			reasonItem.count--
			itemView.count.setText("${reasonItem.count}")
			fragment.reasonCountLiveData.apply {
				value = value?.minus(1)
			}
			updateButtons(itemView, reasonItem)
		}

		// a click on the whole row adds one to the count
		itemView.setOnClickListener {
			val reasonItem = getItemFromView(itemView)
			reasonItem.count++
			itemView.count.setText("${reasonItem.count}")
			fragment.reasonCountLiveData.apply {
				value = value?.plus(1)
			}
			updateButtons(itemView, reasonItem)
		}

		// Each inflated row adds an observer tied to the fragment's lifecycle, so a change made in
		// any row refreshes every row's buttons.
		fragment.reasonCountLiveData.observe(fragment) {
			updateButtons(itemView, getItemFromView(itemView))
		}
	}

	// The tag is set in getView before the row can be shown, so listeners always see the item
	// currently bound.
	private fun getItemFromView(view: View) = view.tag as ReasonItem

	private fun updateButtons(
		view: View,
		item: ReasonItem
	) {
		// Amount still unassigned across all rows.
		val missing = fragment.reasonMissingCnt - (fragment.reasonCountLiveData.value ?: 0)

		view.minus.isEnabled = item.count > 0
		view.minus.icon?.tintIconicsDrawable(
			view.context,
			if (view.minus.isEnabled)
				R.attr.color_tertiary_themed else R.attr.color_on_surface_background_50_themed
		)

		view.plus.isEnabled = missing > 0
		// The whole-row click adds one, so it is disabled together with plus.
		view.isEnabled = view.plus.isEnabled
		view.plus.icon?.tintIconicsDrawable(
			view.context,
			if (view.plus.isEnabled)
				R.attr.color_tertiary_themed else R.attr.color_on_surface_background_50_themed
		)
	}

	override fun getView(
		position: Int,
		viewToRecycleOrNull: View?,
		parent: ViewGroup
	): View {
		// Get the data item for this position
		val reasonItem = reasonItems[position]

		// Check if an existing view is being reused, otherwise inflate the view
		val view = viewToRecycleOrNull?.apply {
			// A reused view already has its listeners, so only the bound item changes.
			tag = reasonItem
		} ?: run {
			val view = LayoutInflater.from(parent.context).inflate(
				R.layout.list_item_pack_ex_reason_dialog, parent, false
			)
			view.tag = reasonItem
			initListeners(view)
			view
		}

		view.count.setText("${reasonItem.count}")
		view.txtReason.bindValue(reasonItem.kvState.reasonText, reasonItem.kvState, configuration)
		updateButtons(view, reasonItem)

		return view
	}
}
