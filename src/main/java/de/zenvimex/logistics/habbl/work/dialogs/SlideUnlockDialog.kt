/*
 * Shows a dialog whose only control is a slide-to-act view: both buttons are hidden and touching
 * outside does not close it. Completing the slide allows clicks on this dialog's element through
 * `ClickGuard` and then cancels the dialog.
 */
package de.zenvimex.logistics.habbl.work.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import com.habbl.R
import com.ncorti.slidetoact.SlideToActView
import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.DialogConfig
import de.zenvimex.logistics.habbl.work.element.ClickGuard

class SlideUnlockDialog(savedInstanceState: Bundle?, activity: Activity, configBundle: Bundle?) : ICustomAlertDialog(savedInstanceState, configBundle, activity),
    SlideToActView.OnSlideCompleteListener {

    override fun showNegativeButton() = false

    override fun showPositiveButton() = false

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun configure(dialogConfig: DialogConfig) {
        val view = LayoutInflater.from(activity).inflate(R.layout.slide_unlock_layout, null)
        view.findViewById<SlideToActView>(id.slide_to_unlock).onSlideCompleteListener = this
        dialogConfig.setView(view)
    }

    /**
     * Positive and negative handlers are empty because both buttons are hidden.
     */
    override fun onPositiveClick() {
    }

    override fun onNegativeClick() {
    }

    override fun onSlideComplete(view: SlideToActView) {
        // Clicks are allowed before the dialog closes.
        ClickGuard.allowClick(element.elementId)
        dialog.cancel()
    }
}
