/*
 * Builds a row of single-character code fields and treats them as one input that submits when
 * complete. XML attributes choose how many of the nine inflated fields are used and what they
 * accept; each field's watcher trims it to one character, advances focus, and on the last field
 * calls validateAndSubmit, which passes the joined code to filledCallback only when every field is
 * filled. Delete and paste events come back through each field's DeleteCallback. isSettingText
 * blocks submission while setText or clearAll write fields.
 */
package de.zenvimex.logistics.habbl.work.login

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputLayout
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.helper.CollapsingEditTextInterface
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling

class CodeInputView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), CollapsingEditTextInterface {
    var filledCallback: FilledCallback? = null
    private var inputType: Int = InputType.TYPE_CLASS_NUMBER
    private var allowedChars: String? = null
    private var digitCount: Int = 0
    private val editFields: ArrayList<CodeInputEditText> = ArrayList()
    /**
     * True while setText or clearAll write fields programmatically; validateAndSubmit checks it so
     * bulk writes never fire filledCallback.
     */
    private var isSettingText = false
    var lastTouched: View? = null

    private var keyImeChangeListener: CollapsingEditTextInterface.KeyImeChange? = null

    /**
     * Shared by all fields, so their pre-IME keys reach whatever listener is set on this view,
     * even one set after init.
     */
    private val imeListener = object : CollapsingEditTextInterface.KeyImeChange {
        override fun onKeyIme(keyCode: Int, event: KeyEvent) {
            keyImeChangeListener?.onKeyIme(keyCode, event)
        }
    }

    override fun setKeyImeChangeListener(keyListener: CollapsingEditTextInterface.KeyImeChange) {
        this.keyImeChangeListener = keyListener
    }

    /**
     * Must be set before the first field touch, because onEditTouch reads this lateinit; the
     * override keeps the listener off this layout and only forwards field touches.
     */
    private lateinit var onTouchListener: OnTouchListener
    override fun setOnTouchListener(onTouchListener: OnTouchListener) {
        this.onTouchListener = onTouchListener
    }

    private val viewCache = mutableMapOf<Int, View>()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CodeInputView, 0, 0)

        // Attributes absent from XML keep the defaults: number input, no character filter and zero
        // fields.
        val n = a.indexCount
        for (i in 0 until n) {
            // attribute indices within R.styleable.CodeInputView
            when (val attr = a.getIndex(i)) {
                0 -> {
                    allowedChars = a.getText(attr).toString()
                }
                1 -> {
                    inputType = a.getInt(attr, 0)
                }
                2 -> {
                    digitCount = a.getInt(attr, 0)
                }
            }
        }

        a.recycle()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(com.habbl.R.layout.code_input_view, this, true)

        // digitCount must be 1 to 9: above nine views[i] is out of range, and at zero
        // editFields.last() below throws.
        val views = arrayListOf(
                findCachedView(R.id.code_input_1) as CodeInputEditText,
                findCachedView(R.id.code_input_2) as CodeInputEditText,
                findCachedView(R.id.code_input_3) as CodeInputEditText,
                findCachedView(R.id.code_input_4) as CodeInputEditText,
                findCachedView(R.id.code_input_5) as CodeInputEditText,
                findCachedView(R.id.code_input_6) as CodeInputEditText,
                findCachedView(R.id.code_input_7) as CodeInputEditText,
                findCachedView(R.id.code_input_8) as CodeInputEditText,
                findCachedView(R.id.code_input_9) as CodeInputEditText
        )

        for (i in 0 until digitCount) {
            views[i].inputType = inputType
            views[i].visibility = VISIBLE
            allowedChars?.let { views[i].keyListener = DigitsKeyListener.getInstance(it) }
            views[i].setOnFocusChangeListener { view: View, hasFocus: Boolean ->
                onEditFocusChange(this, view, hasFocus)
            }
            editFields.add(views[i])
            views[i].setKeyImeChangeListener(imeListener)
            views[i].setOnTouchListener { view: View, motionEvent: MotionEvent ->
                onEditTouch(this, view, motionEvent)
            }
        }
        // Only the last field offers Done, and only it gets the editor action listener below, so
        // the keyboard action submits from there.
        editFields.last().imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        editFields.forEach { b ->
            b.addTextChangedListener(object : TextWatcher {
                private var lastText = ""
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    lastText = b.text?.toString() ?: ""
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // a second character was typed: keep only the new one
                    if (s != null && s.length == 2) {
                        // For example a field holding "3" that gets "7" typed yields "37" or "73";
                        // removing matches of "3" leaves "7". This setText re-enters the watcher
                        // with the single character.
                        b.setText(lastText.toRegex().replace(s, ""))
                    }
                    if ((b.text?.length ?: 0) > 0) {
                        ViewCompat.setBackgroundTintList(
                            b,
                            ColorStateList.valueOf(
                                Globals.resolveAttrData(
                                    context,
                                    com.habbl.R.attr.colorPrimary
                                )
                            )
                        )
                        clearErrorIfFilled()
                    }
                    b.text?.toString()?.let {
                        if (it.isNotEmpty() && b.hasFocus()) {
                            if (b == editFields.last()) {
                                if (!b.isRestoringState) {
                                    validateAndSubmit()
                                }
                            } else {
                                // This is b's own index; the field after it gets focus, which
                                // cannot overflow because the last field took the other branch.
                                val nextIndex = editFields.indexOf(b)
                                editFields[nextIndex + 1].requestFocus()
                                b.imeOptions
                            }
                        }
                    }
                }

            })

            if (b == editFields.last()) {
                b.setOnEditorActionListener { textView: TextView, actionId: Int, event: KeyEvent? ->
                    onEditorAction(this, textView, actionId, event)
                }
            }

            // A paste arrives here with the clipboard text and is spread one character per field
            // by setText.
            b.deleteCallback = object : DeleteCallback {
                override fun onDeleted(text: String) {
                    setText(text)
                }


                override fun onCancelled() {
                    // Delete in an empty field clears and focuses the previous one, so repeated
                    // presses walk left; the first field then does nothing. A filled field is only
                    // cleared.
                    var selectedIndex = editFields.indexOf(b)
                    if (b.text?.toString()?.isEmpty() == true) {
                        if (selectedIndex != 0) {
                            editFields[selectedIndex - 1].setText("")
                            editFields[selectedIndex - 1].requestFocus()
                        }
                        return
                    }
                    b.setText("")
                }
            }
        }
    }

    /**
     * The return inside getOrPut leaves with null before anything is stored, so a missing id is
     * looked up again next time.
     */
    fun findCachedView(resourceId: Int): View? {
        return viewCache.getOrPut(resourceId) {
            findViewById(resourceId) ?: return null
        }
    }

    private fun onEditFocusChange(
        codeInputView: CodeInputView,
        view: View,
        hasFocus: Boolean
    ) {
        // While the whole code is empty, focusing any field sends focus to the first so entry
        // starts at the left.
        if (hasFocus && codeInputView.getText().isEmpty()) {
            codeInputView.editFields.firstOrNull()?.requestFocus()
        }
    }

    private fun onEditTouch(
        codeInputView: CodeInputView,
        b: View,
        motionEvent: MotionEvent
    ): Boolean {
        codeInputView.lastTouched = b
        codeInputView.onTouchListener.onTouch(b, motionEvent)
        return false
    }

    private fun onEditorAction(
        codeInputView: CodeInputView,
        textView: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        codeInputView.validateAndSubmit()
        return true
    }

    private fun getActivity(): Activity? {
        var currentContext = context
        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                return currentContext
            }
            currentContext = currentContext.baseContext
        }
        return null
    }

    fun getText(): String {
        var result = ""
        editFields.forEach {
            result += it.text
        }
        return result
    }

    fun showHintForEmptyField() {
        for (i in editFields.indices) {
            if (editFields[i].text?.isEmpty() == true) {
                ToolbarHandling.showKeyboard(editFields[i])
                break
            }
        }
    }

    /**
     * Empty fields get the error and the info tint, filled ones append to result. Since each field
     * holds one character, result matches the field count only when all are filled: six fields
     * with one empty give five characters and no callback.
     */
    fun validateAndSubmit() {
        var result = ""
        editFields.forEach {
            if (it.text?.isEmpty() != false) {
                (findCachedView(R.id.code_input_layout) as TextInputLayout).error =
                        context.getString(com.habbl.R.string.fieldRequired)
                ViewCompat.setBackgroundTintList(
                    it,
                    ColorStateList.valueOf(
                        Globals.resolveAttrData(
                            context,
                            com.habbl.R.attr.color_semantic_info_themed
                        )
                    )
                )
            } else {
                result += it.text
            }
        }
        if (result.length == editFields.size && !isSettingText) {
            filledCallback?.onFilled(result)
        }
    }

    /**
     * The return inside forEach exits the function at the first empty field, so the error is
     * cleared only when the loop reaches the last field with all filled.
     */
    fun clearErrorIfFilled() {
        editFields.forEach {
            if (it.text?.isEmpty() == true) {
                return
            } else {
                if (it == editFields.last()) {
                    (findCachedView(R.id.code_input_layout) as TextInputLayout).error =
                            null
                }
            }
        }
    }

    fun clearAll() {
        isSettingText = true
        (findCachedView(R.id.code_input_layout) as TextInputLayout).error = null
        editFields.forEach {
            it.setText("")
        }
        isSettingText = false
    }

    /**
     * Writes one character per field from the left up to the shorter of text and fields; "1234"
     * with six fields leaves fields five and six unchanged. Empty text changes nothing.
     */
    fun setText(text: String) {
        isSettingText = true
        if (!TextUtils.isEmpty(text)) {
            for (i in 0 until digitCount) {
                if (text.length <= i) {
                    break
                }
                editFields[i].setText(text[i].toString())
            }
        }
        isSettingText = false
    }
}
