/*
 * Implements DialogConfig by forwarding each setter to an AlertDialog.Builder, so all setters must
 * run before create(). Later calls only change the builder, not a dialog that has already been
 * built.
 */
package de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

class DefaultDialogConfig(private val alertDialogBuilder: AlertDialog.Builder) : DialogConfig {

    private lateinit var dialog: AlertDialog

    /**
     * Each call builds a new dialog from the builder's current state and replaces the one
     * getButton reads from.
     */
    fun create(): AlertDialog {
        dialog = alertDialogBuilder.create()
        return dialog
    }

    override fun setCustomTitle(customTitleView: View) {
        alertDialogBuilder.setCustomTitle(customTitleView)
    }

    override fun setCancelable(cancelable: Boolean) {
        alertDialogBuilder.setCancelable(cancelable)
    }

    override fun setNegativeButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener) {
        alertDialogBuilder.setNegativeButton(textId, listener)
    }

    override fun setMessage(message: CharSequence) {
        alertDialogBuilder.setMessage(message)
    }

    override fun setNeutralButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener) {
        alertDialogBuilder.setNeutralButton(textId, listener)
    }

    /**
     * Hands layoutResId to the builder as the dialog's custom view layout, not as a title.
     */
    override fun setTitle2(layoutResId: Int) {
        alertDialogBuilder.setView(layoutResId)
    }

    override fun setPositiveButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener) {
        alertDialogBuilder.setPositiveButton(textId, listener)
    }

    override fun getButton(whichButton: Int): Button? {
        // Before create() has run there is no dialog, so null is returned instead of letting the
        // lateinit access throw.
        return if (::dialog.isInitialized) { dialog.getButton(whichButton) } else null
    }

    override fun setView(view: View) {
        alertDialogBuilder.setView(view)
    }
}
