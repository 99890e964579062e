/*
 * Single-line text input dialog that passes a signer name to a signature screen. The builder picks
 * the bottom-sheet or normal layout and supplies the starting text and the min and max values,
 * while inputValue keeps the text across recreation. As the user types, a watcher enables the
 * positive button only when the trimmed text reaches builder.min, and it copies valid text into
 * inputValue. The keyboard's done action clicks that button when it is enabled. Confirming hides
 * the keyboard and hands the field text and fromSaveSignature to the host activity if it is an
 * ActSig.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign

import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.evernote.android.state.State
import com.habbl.R
import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.signature.ActSig
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling

class FrgDialogSignatureInput(

        @State var builder: InputDialogBuilder,
        @State var fromSaveSignature: Boolean
    ) : HabblDialogFragment<String?>(if(builder.bottomSheet) R.layout.input_dialog_fragment_bottom else R.layout.input_dialog_fragment, builder) {

    /** Views already looked up by id */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun findCachedView(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    override fun clearViewCache() {
        viewCache.clear()
    }

        /**
         * Declared before the init block, so init always sees the empty value and copies
         * builder.text; restored state overwrites it later.
         */
        @State var inputValue = ""

        /**
         * No-argument form for framework recreation; builder, flag and inputValue are then
         * restored from saved state.
         */
        constructor() : this(InputDialogBuilder(R.string.empty, text = ""), false)

        init {
            if (inputValue.isEmpty())
            {
                inputValue = builder.text
            }
        }

        /**
         * Returns false after clicking an enabled positive button, so the default handling of the
         * done action still runs. Any other action, or done while the button is disabled, is
         * reported as handled and does nothing.
         */
        private fun handleEditorAction(dialog: FrgDialogSignatureInput, view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val positiveButton = dialog.view?.findViewById<AppCompatTextView>(R.id.dialogPositiveButton)
                if (positiveButton != null && positiveButton.isEnabled) {
                    positiveButton.callOnClick()
                    return false
                }
            }
            return true
        }

        override fun onCancelled() {
            // The keyboard is hidden before the base cancel logic runs.
            ToolbarHandling.hideKeyboard(activity)
            super.onCancelled()
        }

        override fun onPositiveClick() {
            ToolbarHandling.hideKeyboard(activity)
            // A host other than ActSig receives no name, but the base positive action still runs.
            val fragmentActivity: FragmentActivity? = activity
            if (fragmentActivity is ActSig) {
                fragmentActivity.updateSignerName(
                    fromSaveSignature,
                    requireView().findViewById<TextInputEditTextCursorWatcher>(R.id.dialogInputField).getText().toString()
                )
            }
            super.onPositiveClick()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            view.findViewById<TextInputEditTextCursorWatcher>(R.id.dialogInputField).setSingleLine(true)
            view.findViewById<TextInputEditTextCursorWatcher>(R.id.dialogInputField)
                .setBackgroundColor(ContextCompat.getColor(view.context, R.color.white))

            // The text is set before the watcher is attached, so filling in the starting value
            // does not run the min-length check.
            view.findViewById<TextInputEditTextCursorWatcher>(R.id.dialogInputField).setText(inputValue)
            // setMaxEms limits the field's width in ems; it does not cap the number of characters.
            view.findViewById<TextInputEditTextCursorWatcher>(R.id.dialogInputField).setMaxEms(builder.max)
            view.findViewById<TextInputEditTextCursorWatcher>(R.id.dialogInputField)
                .setTextColor(Globals.resolveAttrData(view.context, R.attr.color_textHighEmphasis_themed))
            // Places the cursor after the last character of the starting text.
            view.findViewById<TextInputEditTextCursorWatcher>(R.id.dialogInputField)
                .setSelection(view.findViewById<TextInputEditTextCursorWatcher>(R.id.dialogInputField).getText().toString().length)
            view.findViewById<TextInputEditTextCursorWatcher>(R.id.dialogInputField)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(editable: Editable?) {
                        val positiveButton = this@FrgDialogSignatureInput.view?.findViewById<AppCompatTextView>(R.id.dialogPositiveButton)
                        if (positiveButton != null) {
                            // Example: with builder.min 3, "  ab " trims to length 2 and disables
                            // the button; a null editable also disables it.
                            positiveButton.setEnabled(!(editable == null
                                    || editable.trim().length < builder.min))
                        }
                        // inputValue only takes text that passed the check, so saved state keeps
                        // the last valid entry.
                        if (positiveButton != null && positiveButton.isEnabled()) {
                            inputValue = editable.toString()
                        }
                    }
                })

            view.findViewById<TextInputEditTextCursorWatcher>(R.id.dialogInputField)
                .setOnEditorActionListener { textView, actionId, event ->
                    this@FrgDialogSignatureInput.handleEditorAction(
                        this, textView, actionId, event
                    )
                }

           // In landscape the keyboard is not opened automatically.
           if (resources.configuration.orientation ==
               Configuration.ORIENTATION_PORTRAIT
           ) {
               ToolbarHandling.showKeyboard(view.findViewById<TextInputEditTextCursorWatcher>(R.id.dialogInputField))
           }

            // The base setup runs only after the field is fully configured.
            super.onViewCreated(view, savedInstanceState)
        }
    }
