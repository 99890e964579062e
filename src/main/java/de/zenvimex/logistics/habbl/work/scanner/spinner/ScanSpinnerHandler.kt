package de.zenvimex.logistics.habbl.work.scanner.spinner

import android.content.Context
import android.view.View
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic

/**
 * Switches between the primary and the secondary MultiDimSpinner. Mode 0 is primary and mode 1 is
 * secondary; any other mode has no active spinner.
 */
class ScanSpinnerHandler(private val scanLogic: ScanLogic) {

	companion object

	var primarySpinner: MultiDimSpinner? = null
	var secondarySpinner: MultiDimSpinner? = null
	var secondaryView: View? = null
	private var hasMultipleLevels = false
	private var ready = false
	var updatePrimary = false

	/** Set by the scan fragment when the camera reader is in use. */
	var useCamera = false
	private var mode = 1

	private fun attachToScanLogic(spinner: MultiDimSpinner?) {
		spinner?.also { scanLogic.selectCurrentState(it) }
	}

	/**
	 * If neither the mode changes nor force is set, nothing happens. Both modes show a spinner
	 * only when there are several reasons and the handler is ready.
	 */
	private fun updateMode(newMode: Int, force: Boolean) {
		//force means force refresh(new selection...)
		if (mode != newMode || force) {
			mode = newMode
			when (newMode) {
				0 -> {
					//disable secondary spinner and its views
					secondaryView?.visibility = View.GONE
					// The inactive spinner must ignore ComplexItemSelectedEvent, otherwise both
					// would take the same result.
					secondarySpinner?.active = false
					//has multiple levels
					if (hasMultipleLevels && ready) {
						//activate and show primary spinner
						primarySpinner?.also {
							it.visibility = View.VISIBLE
							it.active = true
							attachToScanLogic(it)
							//reset possible error
							it.setErrorVisible(false)
						}
					} else {
						primarySpinner?.apply {
							visibility = View.GONE
						}
					}
				}
				1 -> {
					//hide primary spinner
					primarySpinner?.apply {
						visibility = View.GONE
						//deactivate as well so that it cant listen for selections etc.
						active = false
					}
					if (hasMultipleLevels && ready) {
						//show complete view and activate secondary spinner
						secondaryView?.visibility = View.VISIBLE
						secondarySpinner?.also {
							it.active = true
							attachToScanLogic(it)
							//reset possible error
							it.setErrorVisible(false)
						}
					} else {
						secondaryView?.visibility = View.GONE
					}
				}
			}
		}
	}

	val activeSpinner: MultiDimSpinner?
		get() = when (mode) {
			0 -> primarySpinner
			1 -> secondarySpinner
			else -> null
		}

	fun refresh() {
		updateMode(mode, true)
	}


	fun attachActive() {
		when (mode) {
			0 -> attachToScanLogic(primarySpinner)
			1 -> attachToScanLogic(secondarySpinner)
		}
	}

	fun setReady(isReady: Boolean) {
		ready = isReady
	}

	/**
	 * More than one reason turns the spinners on. Exactly one is set as the current state at once.
	 * Null or empty leaves hasMultipleLevels unchanged.
	 */
	fun checkScanReasons() {
		val scanReasons = scanLogic.loadSecondaryItems()
		when {
			//not only one scanreason
			scanReasons != null && scanReasons.size > 1 -> hasMultipleLevels = true
			//only one scanreason
			scanReasons != null && scanReasons.size == 1 -> {
				hasMultipleLevels = false
				//can be set directly since it wont change anymore
				scanLogic.currentState = scanReasons.iterator().next()
			}
		}
	}


	fun detachSpinners() {
		//only when spinners have to react
		if (hasMultipleLevels) {
			//secondary spinner can be accessed by default
			secondarySpinner?.also { scanLogic.setSpinnerListener(it) }
			//primary spinner could be set to null at some point or even changed, when its attached to a foreign tag
			if (updatePrimary) primarySpinner?.also { scanLogic.setSpinnerListener(it) }
		}
	}

	fun attachSpinners(context: Context?) {
		if (hasMultipleLevels) {
			//secondary spinner can be accessed by default
			secondarySpinner?.also { scanLogic.setupSpinner(it, null, context) }
			//primary spinner could be set to null at some point or even changed, when its attached to a foreign tag
			if (updatePrimary) primarySpinner?.also { scanLogic.setupSpinner(it, null, context) }
		}
	}

	fun setErrorVisible(visible: Boolean) {
		when (mode) {
			0 -> primarySpinner?.setErrorVisible(visible)
			1 -> secondarySpinner?.setErrorVisible(visible)
		}
	}

	//allow or disallow handling of spinner actions (like updating views..)
	fun setMode(mode: Int) = updateMode(mode, false)

}
