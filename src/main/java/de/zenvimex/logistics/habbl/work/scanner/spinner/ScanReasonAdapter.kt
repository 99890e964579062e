/*
 * An ArrayAdapter over a fixed list of KvState scan reasons. It inflates a fresh row for every
 * position, ignoring convertView, and fills the row with bindReasonView. That bind method is
 * public, so MultiDimSpinner renders its selected reason with the same text and icons.
 */
package de.zenvimex.logistics.habbl.work.scanner.spinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate

class ScanReasonAdapter internal constructor(context: Context, private val itemResource: Int, private val scanReasons: List<KvState>, private val configuration: Configuration) : ArrayAdapter<KvState>(context, itemResource, 0, scanReasons) {
	/**
	 * 0 means no drop-down layout was set, and getDropDownView then falls back to itemResource.
	 */
	private var dropDownResource = 0
	private val inflater = LayoutInflater.from(context)
	private fun createItemView(position: Int, parent: ViewGroup?, resource: Int): View {
		val view = inflater.inflate(resource, parent, false)
		bindReasonView(scanReasons[position], view)
		return view
	}

	private fun setVisible(visible: Boolean, view: View?) {
		view?.visibility = if (visible) View.VISIBLE else View.GONE
	}

	override fun getItem(position: Int): KvState = scanReasons[position]

	override fun getCount() = scanReasons.size
	override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View =
			dropDownResource.takeIf { it != 0 }?.let { createItemView(position, parent, it) }
					?: createItemView(position, parent, itemResource)

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = createItemView(position, parent, itemResource)

	/**
	 * Keeps the layout here instead of passing it to ArrayAdapter, because the overridden
	 * getDropDownView reads this field itself.
	 */
	override fun setDropDownViewResource(resource: Int) {
		dropDownResource = resource
	}

	/**
	 * Binds the translated reasonText if tvScanReasonText exists in the view. Each icon is set to
	 * VISIBLE or GONE from hasText, subworkflowMustBeDone and existsInDatabase.
	 */
	fun bindReasonView(scanReason: KvState, reasonView: View) {
		reasonView.findViewById<TextViewTranslate?>(R.id.tvScanReasonText)?.bindValue(scanReason.reasonText, scanReason, configuration)
		setVisible(scanReason.hasText(), reasonView.findViewById<IconicsImageView>(R.id.ivScanReasonHasText))
		setVisible(scanReason.subworkflowMustBeDone, reasonView.findViewById<IconicsImageView>(R.id.ivScanReasonSubworkflowMustBeDone))
		setVisible(scanReason.existsInDatabase(), reasonView.findViewById<IconicsImageView>(R.id.ivScanReasonExistsInDatabase))
	}
}
