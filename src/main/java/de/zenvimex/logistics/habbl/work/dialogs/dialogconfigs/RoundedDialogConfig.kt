/*
 * Builds a confirmation dialog from one inflated layout whose sections stay hidden until a setter
 * fills them. The constructor inflates the layout once, and each setter looks up its target by id
 * in that same root view, so a setter whose view is missing from the layout does nothing. Button
 * setters wire the caller's listener and dismiss the dialog after it returns. The Int overloads
 * resolve text through the context and delegate to the CharSequence versions. The content and
 * title containers are cleared before a custom view is placed in them.
 */
package de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatButton

import com.habbl.R
import com.raizlabs.android.dbflow.structure.BaseModel

import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate

/**
 * Generic dialog for confirmations.
 *
 * It has no changing standard template, only when using setters of this class
 */
class RoundedDialogConfig(context: Context) : AppCompatDialog(context), DialogInterface,
    DialogConfig {
    /**
     * Root of the inflated layout, assigned in the constructor so every later setter can search
     * it.
     */
    private lateinit var roundedDialogView: View

    init {
        initView()
    }

    /**
     * Init the layout on dialog creation
     */
    private fun initView() {
        val inflater = LayoutInflater.from(context)
        roundedDialogView = inflater.inflate(R.layout.dialog_config_rounded, null)
        setContentView(roundedDialogView)
        // The width fills the screen and the height follows the content; the transparent window
        // background lets the layout's own background set the visible shape instead of the default
        // window frame.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setTitleTranslation(obj: Any?, objClass: BaseModel, configuration: Configuration?) {
        // Visibility is left untouched here, unlike setHeaderTranslation, so the title keeps
        // whatever visibility the layout gives it.
        roundedDialogView.findViewById<TextViewTranslate>(id.text_title)?.bindValue(obj, objClass, configuration)
    }

    fun setHeaderTranslation(obj: Any?, objClass: BaseModel, configuration: Configuration?) {
        // The header is revealed only when a translation is bound to it.
        roundedDialogView.findViewById<TextViewTranslate>(id.text_header)?.let {
            it.visibility = View.VISIBLE
            it.bindValue(obj, objClass, configuration)
        }
    }

    fun setNegativeButton(message: CharSequence, listener: DialogInterface.OnClickListener) {
        roundedDialogView.findViewById<AppCompatButton>(id.button_negative)?.let {
            it.visibility = View.VISIBLE
            it.text = message
            // Each call replaces the earlier click handler; the caller's listener runs with
            // BUTTON_NEGATIVE before dismiss, so it still sees the dialog showing.
            it.setOnClickListener {
                listener.onClick(this, DialogInterface.BUTTON_NEGATIVE)
                dismiss()
            }
        }
    }

    fun setNeutralButton(message: CharSequence, listener: DialogInterface.OnClickListener) {
        roundedDialogView.findViewById<AppCompatButton>(id.button_neutral)
                ?.let {
                    it.visibility = View.VISIBLE
                    it.text = message
                    // Same order as the negative button: the listener gets BUTTON_NEUTRAL, then
                    // the dialog closes.
                    it.setOnClickListener {
                        listener.onClick(this, DialogInterface.BUTTON_NEUTRAL)
                        dismiss()
                    }
                }
    }

    fun setPositiveButton(message: CharSequence, listener: DialogInterface.OnClickListener) {
        roundedDialogView.findViewById<AppCompatButton>(id.button_positive)?.let {
            it.visibility = View.VISIBLE
            it.text = message
            // Same order again, reported as BUTTON_POSITIVE.
            it.setOnClickListener {
                listener.onClick(this, DialogInterface.BUTTON_POSITIVE)
                dismiss()
            }
        }
    }

    override fun setMessage(message: CharSequence) {
        // The message area appears only once text is set; without a text_message view this is a
        // no-op.
        roundedDialogView.findViewById<TextViewTranslate>(id.text_message)?.let {
            it.visibility = View.VISIBLE
            it.setText(message)
        }
    }

    override fun setPositiveButton(message: Int, listener: DialogInterface.OnClickListener) {
        // getText keeps any styling from the string resource, and the CharSequence overload then
        // does the wiring.
        setPositiveButton(context.getText(message), listener)
    }

    override fun setNegativeButton(message: Int, listener: DialogInterface.OnClickListener) {
        setNegativeButton(context.getText(message), listener)
    }

    override fun setNeutralButton(message: Int, listener: DialogInterface.OnClickListener) {
        setNeutralButton(context.getText(message), listener)
    }

    override fun setTitle(title: Int) {
        setTitle(context.getText(title))
    }

    override fun setTitle(title: CharSequence?) {
        // The base dialog still records the title; the call then returns early if the layout has
        // no text_title view.
        super.setTitle(title)
        val titleView = roundedDialogView.findViewById<TextViewTranslate>(id.text_title) ?: return
        titleView.setText(title)
    }

    override fun setTitle2(title: Int) {
        // The Int is treated as a layout resource, not a string: it is inflated against the
        // container for correct parameters, and any content set earlier is removed, so only this
        // view remains.
        roundedDialogView.findViewById<LinearLayout>(id.layout_content)
                ?.let {
                    it.removeAllViews()
                    it.visibility = View.VISIBLE
                    val headerView = LayoutInflater.from(context).inflate(title, it, false)
                    val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    headerView.layoutParams = params
                    it.addView(headerView)
                }
    }

    override fun getButton(which: Int): Button? {
        return when (which) {
            // A button is returned even if its setter never ran, so callers may get a hidden
            // button; any other code gives null.
            DialogInterface.BUTTON_NEUTRAL -> roundedDialogView.findViewById<AppCompatButton>(id.button_neutral)
            DialogInterface.BUTTON_NEGATIVE -> roundedDialogView.findViewById<AppCompatButton>(id.button_negative)
            DialogInterface.BUTTON_POSITIVE -> roundedDialogView.findViewById<AppCompatButton>(id.button_positive)
            else -> null
        }
    }

    override fun setView(view: View) {
        roundedDialogView.findViewById<LinearLayout>(id.layout_content)
                ?.let {
                    // Earlier content is removed first, so adding at index 0 leaves the given view
                    // as the only child.
                    it.removeAllViews()
                    it.visibility = View.VISIBLE
                    val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    it.addView(view, 0, params)
                }
    }

    override fun setCustomTitle(view: View) {
        // The plain text title is hidden so it cannot show beside the custom view, which then
        // fills layout_title alone.
        roundedDialogView.findViewById<TextViewTranslate>(id.text_title)?.visibility = View.GONE
        roundedDialogView.findViewById<LinearLayout>(id.layout_title)
                ?.let {
                    it.removeAllViews()
                    val topPanelParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    it.addView(view, 0, topPanelParams)
                    it.visibility = View.VISIBLE
                }
    }
}
