/*
 * Presents the DialogConfig operations as a Material bottom sheet built from one inflated layout.
 * Titles, header, message, custom content and up to three buttons are filled into fixed views of
 * that layout, and each view is made visible only when its setter runs. The sheet is inflated and
 * expanded in the constructor, so any setter can run right after construction and before show.
 * Each setter looks up its target view and does nothing if the layout lacks it. A button click
 * calls the caller's listener with the matching DialogInterface constant and then dismisses the
 * sheet.
 */
package de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.habbl.R
import com.raizlabs.android.dbflow.structure.BaseModel
import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx

class BottomSheetDialogConfig(context: Context) : BottomSheetDialog(context), DialogInterface, DialogConfig {

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var bottomSheetBackgroundView: FrameLayout
    /**
     * Root of the inflated dialog layout; every setter resolves its views from it, and it is
     * assigned in the constructor before any setter can run.
     */
    private lateinit var bottomSheetDialogView: View

    init {
        initBottomSheet()
    }

    private fun applyPadding(view: View?, bottomPadding: Int) {
        view?.setPadding(ViewCompat.getPaddingStart(view), view.paddingTop, ViewCompat.getPaddingEnd(view), bottomPadding)
    }

    private fun initBottomSheet() {
        val inflater = LayoutInflater.from(context)
        bottomSheetDialogView = inflater.inflate(R.layout.dialog_config_bottom_sheet, null)
        setContentView(bottomSheetDialogView)

        // The Material bottom sheet dialog wraps the content in a container with this id, so this
        // lookup only works after setContentView has run. Both the rounded background and the
        // behavior are taken from that container.
        bottomSheetBackgroundView = window?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        bottomSheetBackgroundView.setBackgroundResource(R.drawable.top_rounded_corner_background)
        bottomSheetBehavior = BottomSheetBehavior.from<View>(bottomSheetBackgroundView)
        // Opens fully expanded instead of in a collapsed peek state.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Enabled gives a bottom padding of 0, and disabled gives 52 dp converted through dpToPx. Only
     * the bottom edge changes; the start, top and end padding are kept.
     */
    fun setContentPaddingEnabled(enabled: Boolean) {
        if (enabled) {
            applyPadding(bottomSheetDialogView.findViewById<LinearLayout>(id.llDialogContent), 0)
        } else {
            applyPadding(bottomSheetDialogView.findViewById<LinearLayout>(id.llDialogContent), dpToPx(52))
        }
    }

    override fun setNegativeButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener) {
        setNegativeButton(context.getText(textId), listener)
    }

    private fun onNegativeClick(listener: DialogInterface.OnClickListener, dialog: BottomSheetDialogConfig, view: View) {
        // The listener runs before dismiss, so it can still read the dialog's views.
        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        dialog.dismiss()
    }

    fun setNegativeButton(value: CharSequence, listener: DialogInterface.OnClickListener) {
        // A button keeps the visibility the layout gives it until one of these setters shows it,
        // and calling again replaces its text and listener.
        bottomSheetDialogView.findViewById<AppCompatButton>(id.btnNegative)?.let {
            it.visibility = View.VISIBLE
            it.text = value
            it.setOnClickListener { view -> onNegativeClick(listener, this, view) }
        }
    }

    override fun setCustomTitle(customTitleView: View) {
        // The plain title is hidden and any earlier custom title is removed, so only the newest
        // custom view is shown in the custom-title area.
        bottomSheetDialogView.findViewById<TextViewTranslate>(id.tvTitle)?.let { it.visibility = View.GONE }
        bottomSheetDialogView.findViewById<LinearLayout>(id.llCustomTitle)?.let { layout ->
            layout.removeAllViews()
            layout.addView(customTitleView, 0, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            layout.visibility = View.VISIBLE
        }
    }

    override fun setNeutralButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener) {
        setNeutralButton(context.getText(textId), listener)
    }

    private fun onNeutralClick(listener: DialogInterface.OnClickListener, dialog: BottomSheetDialogConfig, view: View) {
        listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL)
        dialog.dismiss()
    }

    fun setNeutralButton(value: CharSequence, listener: DialogInterface.OnClickListener) {
        bottomSheetDialogView.findViewById<AppCompatButton>(id.btnNeutral)?.let {
            it.visibility = View.VISIBLE
            it.text = value
            it.setOnClickListener { view -> onNeutralClick(listener, this, view) }
        }
    }

    override fun setTitle2(layoutResId: Int) {
        bottomSheetDialogView.findViewById<LinearLayout>(id.llDialogContent)?.let { dialogLayout ->
            dialogLayout.removeAllViews()
            dialogLayout.visibility = View.VISIBLE
            // Inflating with the parent but without attaching lets the layout's own root params
            // resolve; the next line then overwrites them with match-width and wrap-height. Any
            // content or view set earlier has already been cleared.
            val layoutViewSettings = LayoutInflater.from(context).inflate(layoutResId, dialogLayout, false)
            layoutViewSettings.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialogLayout.addView(layoutViewSettings)
            // Stops every view inside the scrolling content, including input fields in the
            // inserted layout, from taking focus.
            bottomSheetDialogView.findViewById<NestedScrollView>(id.nsvDialogContent)?.let { it.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS }
        }
    }

    override fun setMessage(message: CharSequence) {
        bottomSheetDialogView.findViewById<TextViewTranslate>(id.tvMessage)?.let {
            it.visibility = View.VISIBLE
            it.text = message
        }
    }

    private fun onPositiveClick(listener: DialogInterface.OnClickListener, dialog: BottomSheetDialogConfig, view: View) {
        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        dialog.dismiss()
    }

    fun setPositiveButton(value: CharSequence, listener: DialogInterface.OnClickListener) {
        bottomSheetDialogView.findViewById<AppCompatButton>(id.btnPositive)?.let {
            it.visibility = View.VISIBLE
            it.text = value
            it.setOnClickListener { view -> onPositiveClick(listener, this, view) }
        }
    }

    fun setHeaderTranslation(value: Any?, valueClass: BaseModel, configuration: Configuration?) {
        bottomSheetDialogView.findViewById<TextViewTranslate>(id.tvHeader)?.let {
            it.visibility = View.VISIBLE
            // TextViewTranslate resolves the shown text from the value, the model and the
            // configuration, and the configuration may be null.
            it.bindValue(value, valueClass, configuration)
        }
    }

    fun setTitleTranslation(value: Any?, valueClass: BaseModel, configuration: Configuration?) {
        // Unlike the header, the title view's visibility is left as it is, so a title hidden by
        // setCustomTitle stays hidden.
        bottomSheetDialogView.findViewById<TextViewTranslate>(id.tvTitle)?.let { it.bindValue(value, valueClass, configuration) }
    }

    override fun setTitle(titleId: Int) {
        setTitle(context.getText(titleId))
    }

    override fun setTitle(title: CharSequence?) {
        // The title goes to the base dialog first and is then written into the sheet's own title
        // view.
        super.setTitle(title)
        bottomSheetDialogView.findViewById<TextViewTranslate>(id.tvTitle)?.let { it.text = title }
    }

    /**
     * Returns null for any other constant, and also when the layout lacks the requested button.
     */
    override fun getButton(whichButton: Int): Button? {
        return when (whichButton) {
            DialogInterface.BUTTON_NEUTRAL -> bottomSheetDialogView.findViewById<AppCompatButton>(id.btnNeutral)
            DialogInterface.BUTTON_NEGATIVE -> bottomSheetDialogView.findViewById<AppCompatButton>(id.btnNegative)
            DialogInterface.BUTTON_POSITIVE -> bottomSheetDialogView.findViewById<AppCompatButton>(id.btnPositive)
            else -> null
        }
    }

    override fun setPositiveButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener) {
        setPositiveButton(context.getText(textId), listener)
    }

    override fun setView(view: View) {
        bottomSheetDialogView.findViewById<LinearLayout>(id.llDialogContent)?.let { dialogLayout ->
            dialogLayout.removeAllViews()
            dialogLayout.visibility = View.VISIBLE
            // After clearing, the view goes in at index 0 as the only child, so, like setTitle2,
            // this replaces any earlier content.
            dialogLayout.addView(view, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            bottomSheetDialogView.findViewById<NestedScrollView>(id.nsvDialogContent)?.let { it.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS }
        }
    }
}
