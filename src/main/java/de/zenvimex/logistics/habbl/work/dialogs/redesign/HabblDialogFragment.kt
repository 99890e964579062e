/*
 * Base dialog fragment that inflates a given layout, fills its title, message and two buttons from
 * a DialogBuilder, and routes clicks and cancellation to overridable hooks. Subclasses supply the
 * view cache, and onDestroyView clears it. The window is sized in onStart from fullHeight, which
 * subclasses set during onViewCreated. The value takes effect because onStart runs after the view
 * is created.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatTextView
import com.evernote.android.state.State
import com.habbl.R
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedTextColor

/**
 *
 * Generic dialog that accepts an arbitrary element. setTheme has to be called from onCreate
 *
 * Do not localise code comments
 */
abstract class HabblDialogFragment<T>(
    @State var layout_res: Int,
    @State var dialogBuilder: DialogBuilder
) : AppCompatDialogFragment() {

    /*
    Views are looked up through a cache.
     */
    abstract fun findCachedView(id: Int): View?


    abstract fun clearViewCache()

    @State
    var fullHeight = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle has to come before super.onCreate so the style is in place when the dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(layout_res, container, false)


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {

            window?.apply {
                // Width always fills the screen, while height fills it only when fullHeight is
                // true and otherwise wraps the content.
                setLayout(MATCH_PARENT, if (fullHeight) MATCH_PARENT else WRAP_CONTENT)
                //transparent background
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                if (dialogBuilder.bottomSheet) {
                    attributes?.apply {
                        width = MATCH_PARENT
                        gravity = Gravity.BOTTOM
                        // The changed attributes are assigned back to the window so the bottom
                        // gravity is applied.
                        window?.attributes = this
                    }
                }

                //hide title
                findViewById<View>(R.id.title)?.apply {
                    visibility = View.GONE
                }
                findViewById<View>(android.R.id.title)?.apply {
                    visibility = View.GONE
                }
            }
            // Every cancel of the dialog, including the cancel() calls made by both buttons, ends
            // in onCancelled.
            setOnCancelListener {
                onCancelled()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Title
        (findCachedView(WorkR.id.dialog_title) as AppCompatTextView).text =
            dialogBuilder.title ?: dialogBuilder.titleRes?.let {
                // A string title wins over titleRes, and with neither, or with no context, the
                // title is empty.
                context?.getString(it) ?: ""
            } ?: ""


        //message
        (dialogBuilder.message?.let { message ->
            dialogBuilder.messageRes?.let { messageRes ->
                (findCachedView(WorkR.id.dialog_message) as AppCompatTextView).text =
                    context?.getString(messageRes, message) ?: ""
                // With both message and messageRes, messageRes is formatted with message. With
                // only messageRes, it is used unformatted. With only message, the inner let yields
                // null and nothing is shown. The view becomes visible only when one of the first
                // two cases ran, so this Unit keeps the result non-null.
                Unit
            }
        } ?: dialogBuilder.messageRes?.let { messageRes ->
            (findCachedView(WorkR.id.dialog_message) as AppCompatTextView).text =
                context?.getString(messageRes) ?: ""
        })?.apply { (findCachedView(WorkR.id.dialog_message) as AppCompatTextView).visibility = View.VISIBLE }


        // With dismissOnTap the ok button shows. Otherwise the ok button is hidden and the cancel
        // button is recoloured as the only action.
        if (dialogBuilder.dismissOnTap)
            (findCachedView(WorkR.id.dialog_ok_button) as AppCompatTextView).visibility = View.VISIBLE
        else {
            (findCachedView(WorkR.id.dialog_cancel_button) as AppCompatTextView).setThemedTextColor(R.attr.color_primary_on_surface_themed)
            (findCachedView(WorkR.id.dialog_ok_button) as AppCompatTextView).visibility = View.GONE
        }

        (findCachedView(WorkR.id.dialog_cancel_button) as AppCompatTextView).apply {
            setOnClickListener {
                // The hook runs first and cancel second, so onNegativeClick runs before
                // onCancelled.
                onNegativeClick()
                this@HabblDialogFragment.dialog?.cancel()
            }
        }

        (findCachedView(WorkR.id.dialog_ok_button) as AppCompatTextView).apply {
            setOnClickListener {
                // onPositiveClick runs before cancel, so a subclass can finish its work while the
                // dialog is still open.
                onPositiveClick()
                this@HabblDialogFragment.dialog?.cancel()
            }
        }
    }

    open fun onCancelled() {}

    open fun onNegativeClick() {}

    open fun onPositiveClick() {

    }


}
