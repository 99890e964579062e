/*
 * Shows a full-width popup that reports the result of a scan, inflated from scan_response_popup
 * with themed backgrounds. Callers fill it through the setters, and each setter reveals its field
 * only for non-empty text. Callers then display it with setBottomInset or resetBottomInset. Both
 * anchor it to the scanner fragment's container and schedule an automatic close after 10 seconds.
 * The handler used for that delay is stored so that dismiss() can cancel the pending close.
 */
package de.zenvimex.logistics.habbl.work.scanner.scanresponse

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.scanner.CheckListModel
import de.zenvimex.logistics.habbl.work.scanner.CodeScannerFragment
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic

class ScanResponsePopupWindow(
    val codeScannerFragment: CodeScannerFragment,
) : PopupWindow(codeScannerFragment.habblFragment.context) {
    /**
     * Calls the superclass dismiss directly and bypasses the override below, which would only
     * remove this same callback while it is already running.
     */
    private val dismissRunnable: Runnable = Runnable { super.dismiss() }
    private var handler: Handler? = null

    init {
        animationStyle = com.habbl.R.style.ScanResponsePopupAnimation

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT

        inflateContent()

        contentView.let {
            it.findViewById<ConstraintLayout>(R.id.clScanResponsePopupRoot).setThemedBackground(
                com.habbl.R.drawable.scan_response_toast_background,
                com.habbl.R.attr.color_scanResponsePopupBackground_themed,
            )
            it.findViewById<TextView>(R.id.tvScanResponsePopupReason).setThemedBackground(
                com.habbl.R.drawable.scan_reason_background,
                com.habbl.R.attr.color_scanResponsePopupReasonBackground_themed,
            )
        }
    }

    /**
     * Inflated without a parent, so the root's layout parameters are not applied; width and height
     * are set on the window in init instead.
     */
    private fun inflateContent() {
        val inflater = LayoutInflater.from(codeScannerFragment.habblFragment.context)

        val view = inflater.inflate(com.habbl.R.layout.scan_response_popup, null)
        contentView = view
    }

    /**
     * Removes the pending timed close first, so it cannot fire later against a popup that has
     * already been closed.
     */
    override fun dismiss() {
        handler?.removeCallbacks(dismissRunnable)
        super.dismiss()
    }

    /**
     * Null or empty text leaves the header untouched instead of hiding it, so a reused popup keeps
     * its earlier text. The two setters below behave the same way.
     */
    fun setBarcode(text: String?) {
        if (text?.isNotEmpty() == true) {
            contentView.findViewById<TextView>(R.id.tvScanResponsePopupHeader).text = text
            contentView.findViewById<TextView>(R.id.tvScanResponsePopupHeader).visibility = View.VISIBLE
        }
    }

    fun setScanReason(text: String?) {
        if (text?.isNotEmpty() == true) {
            contentView.findViewById<TextView>(R.id.tvScanResponsePopupReason).text = text
            contentView.findViewById<TextView>(R.id.tvScanResponsePopupReason).visibility = View.VISIBLE
        }
    }

    fun setAdditionalText(text: String?) {
        if (text?.isNotEmpty() == true) {
            contentView.findViewById<TextView>(R.id.tvScanResponsePopupDetail).text = text
            contentView.findViewById<TextView>(R.id.tvScanResponsePopupDetail).visibility = View.VISIBLE
        }
    }

    fun setSubworkflowMustBeDone(shouldShow: Boolean) {
        contentView?.findViewById<TextView>(R.id.tvScanResponsePopupFooter)?.visibility =
            if (shouldShow) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * The action icon gets a click handler only when shouldShow is true; a tap asks
     * onSuccessScanLogic to open the state action elements and then closes the popup. With
     * shouldShow false the icon is hidden, and a listener set by an earlier call stays attached.
     */
    fun setupContent(
        shouldShow: Boolean,
        habblFragment: HabblFragment?,
        onSuccessScanLogic: ScanLogic?,
        checkListModel: CheckListModel?,
    ) {
        contentView.findViewById<IconicsImageView>(R.id.ivScanResponsePopupAction)?.let { actionView ->
            if (shouldShow) {
                actionView.setOnClickListener {
                    onSuccessScanLogic?.openStateActionElementsIfAllowed(
                        habblFragment,
                        checkListModel,
                    )
                    dismiss()
                }
            }
            actionView.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shown centred with no offset. If the fragment has no container, nothing is shown and no
     * close is scheduled. The delay of 10000 ms closes the popup after 10 seconds.
     */
    fun resetBottomInset() {
        val container = codeScannerFragment.container
        if (container != null) {
            showAtLocation(container, Gravity.CENTER, 0, 0)
            container.handler.also { handler = it }.postDelayed(dismissRunnable, 10000)
        }
    }

    /**
     * Same as resetBottomInset, but pinned to the top and moved down by yOffset pixels. For
     * example, a yOffset of 120 places the popup 120 px below the top of the window that holds the
     * container.
     */
    fun setBottomInset(yOffset: Int) {
        val container = codeScannerFragment.container
        if (container != null) {
            showAtLocation(container, Gravity.TOP, 0, yOffset)
            container.handler.also { handler = it }.postDelayed(dismissRunnable, 10000)
        }
    }

    companion object
}
