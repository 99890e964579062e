package de.zenvimex.logistics.habbl.work.scanner.spinner

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import de.zenvimex.logistics.habbl.work.helper.log.Logger

/**
 * AppCompatSpinner that tells its listener whether a selection came from the user opening the
 * dropdown.
 */
class RootSpinner(context: Context, attrs: AttributeSet?) : AppCompatSpinner(context, attrs) {
	private var itemSelectedListener: OnSpinnerItemSelectedListener? = null
	private var clickPending = false
	private var userInitiated = false
	private var notifyEnabled = true

	/**
	 * notifyEnabled false suppresses only the next notification, unless that selection is user
	 * initiated.
	 */
	fun selectPosition(position: Int, animate: Boolean, notifyEnabled: Boolean) {
		//set notifyEnabled for selectionhandler
		this.notifyEnabled = notifyEnabled
		//set selection
		setSelection(position, animate)
	}

	/**
	 * When the window gets focus back after the dropdown closes, the pending click is dropped so
	 * later selections from code are not taken as user ones.
	 */
	override fun onWindowFocusChanged(hasFocus: Boolean) {
		if (clickPending && hasFocus) clickPending = false
	}

	override fun performClick(): Boolean {
		//set to true since a click has been issued
		clickPending = true
		try {
			//tries to open dropdown
			return super.performClick()
		} catch (e: Exception) {
			Logger.warningWithError(RootSpinner::class.java, "Couldn't perform click on root spinner.", e)
		}
		// Returns true even when the dropdown failed to open and the error was only logged.
		return true
	}

	override fun setSelection(position: Int, animate: Boolean) {
		super.setSelection(position, animate)
		notifyItemSelected(position)
	}

	override fun setSelection(position: Int) {
		//set whether selection was user initiated
		userInitiated = clickPending
		super.setSelection(position)
		notifyItemSelected(position)
	}

	fun setOnItemSelectedListener(onItemSelectedListener: OnSpinnerItemSelectedListener?) {
		itemSelectedListener = onItemSelectedListener
	}

	/**
	 * Both flags reset after each non-negative position. A negative position reports nothing
	 * selected and leaves the flags as they are.
	 */
	private fun notifyItemSelected(position: Int) {
		if (position >= 0) {
			//notify listener if enabled or user initiated
			if(notifyEnabled || userInitiated)  {
				itemSelectedListener?.onItemSelected(this, position, adapter.getItemId(position), userInitiated)
			}
			//reset notifyenabled for new selection
			notifyEnabled = true
			//reset user initiated for new selection
			userInitiated = false
		} else {
			itemSelectedListener?.onNothingSelected(this)
		}
	}

	interface OnSpinnerItemSelectedListener {
		fun onItemSelected(parent: AdapterView<*>?, position: Int, id: Long, userInitiated: Boolean)
		fun onNothingSelected(parent: AdapterView<*>?)
	}
}
