/*
 * Binds a user-input element row, showing its stored value through ElementUserInputLogic and, for
 * the last-value quick-input type, an on-screen keypad that types into a cursor-watching text
 * field. Each bind rebuilds maskData from the element's userInput, picks a mask for the input
 * type, and wires the keypad, clear and submit buttons to that field. The submit button is enabled
 * only while the typed temporary value differs from maskData.displayText. Submitting marks the
 * element done, copies the temporary value into the stored value, saves userInput and element in
 * one transaction, and refreshes the element.
 */
package de.zenvimex.logistics.habbl.work.element

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout

import com.evernote.android.state.State
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.dialogs.TextInputEditTextCursorWatcher
import de.zenvimex.logistics.habbl.work.dialogs.mask.IMask
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskData
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskDecimalOne
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskDecimalThree
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskDecimalTwo
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskDefault
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskDigit
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskDynamicPattern
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskDynamicRegex
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskInt
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskIntPositive
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskString
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskStringMultiline
import de.zenvimex.logistics.habbl.work.dialogs.mask.MaskTemperature
import de.zenvimex.logistics.habbl.work.enums.UserInputQuickType
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.helper.Translator

class ElementUserInput(
    rootView: ViewGroup,
    elementAdapter: ElementAdapter
) : ElementBaseViewHolder(rootView, elementAdapter) {
    @State
    var maskData: MaskData? = null

    init {
        childLayout.addView(
            LayoutInflater.from(context).inflate(
                com.habbl.R.layout.element_user_input,
                rootView,
                false
            )
        )
    }

    /**
     * The row is clickable only with a configuration whose justReadToggleStateId is zero or
     * negative; a null configuration makes it read-only.
     */
    override val isClickable: Boolean get() {
        val config = configuration
        return config != null && config.justReadToggleStateId <= 0L
    }

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.handleUserInput(element)
    }

    override fun bind(element: Element) {
        super.bind(element)
        // Tags the child layout with this class's simple name, which is "ElementUserInput".
        childLayout.tag = javaClass.simpleName
        // skipSave is false here, so updateIcons loads the element's userInput from the database
        // before showing it, on every bind.
        configuration?.let {
            ElementUserInputLogic.updateIcons(
                itemView.findViewById(R.id.tv_input),
                element,
                it,
                false
            )
        }
        itemView.findViewById<TextViewTranslateIcons>(R.id.tv_input_secondary).visibility = View.GONE
        // Only the last-value quick-input type gets the keypad; every other type shows the default
        // input layout and wires no buttons.
        if (element.userInput?.quickInputType == UserInputQuickType.companion.lastValue) {
            itemView.findViewById<View>(R.id.layout_input_default).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.layout_keypad).visibility =
                View.VISIBLE
            val textInputEditTextCursorWatcher: TextInputEditTextCursorWatcher =
                itemView.findViewById(android.R.id.input)
            // Thirteen keys in all: ten digits, minus, delete and comma; delete is an icon view
            // rather than a button.
            val pairs = arrayOf(
                Pair(childLayout.findViewById<AppCompatButton>(R.id.button_key_0), KeyEvent.KEYCODE_0),
                Pair(childLayout.findViewById<AppCompatButton>(R.id.button_key_1), KeyEvent.KEYCODE_1),
                Pair(childLayout.findViewById<AppCompatButton>(R.id.button_key_2), KeyEvent.KEYCODE_2),
                Pair(childLayout.findViewById<AppCompatButton>(R.id.button_key_3), KeyEvent.KEYCODE_3),
                Pair(childLayout.findViewById<AppCompatButton>(R.id.button_key_4), KeyEvent.KEYCODE_4),
                Pair(childLayout.findViewById<AppCompatButton>(R.id.button_key_5), KeyEvent.KEYCODE_5),
                Pair(childLayout.findViewById<AppCompatButton>(R.id.button_key_6), KeyEvent.KEYCODE_6),
                Pair(childLayout.findViewById<AppCompatButton>(R.id.button_key_7), KeyEvent.KEYCODE_7),
                Pair(childLayout.findViewById<AppCompatButton>(R.id.button_key_8), KeyEvent.KEYCODE_8),
                Pair(childLayout.findViewById<AppCompatButton>(R.id.button_key_9), KeyEvent.KEYCODE_9),
                Pair(childLayout.findViewById<AppCompatButton>(R.id.button_key_minus), KeyEvent.KEYCODE_MINUS),
                Pair(
                    childLayout.findViewById<IconicsImageView>(R.id.button_key_delete),
                    KeyEvent.KEYCODE_DEL
                ),
                Pair(childLayout.findViewById<AppCompatButton>(R.id.button_key_comma), KeyEvent.KEYCODE_COMMA)
            )

            // The range 0..12 is inclusive, so it covers all thirteen pairs; a new key needs both
            // a new pair and a higher upper bound.
            for (i in 0..12) {
                val pair = pairs[i]
                pair.first.setOnClickListener(null)
                // Sending ACTION_DOWN and then ACTION_UP lets the field handle the key as a real
                // keystroke, so the mask's watchers see it, including deletes at the cursor.
                pair.first.setOnClickListener {
                    textInputEditTextCursorWatcher.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, pair.second))
                    textInputEditTextCursorWatcher.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, pair.second))
                    updateSubmitButton()
                }
            }

            // The listener is replaced on each bind so that it always writes into this bind's
            // field.
            childLayout.findViewById<AppCompatButton>(R.id.button_clear).setOnClickListener(null)
            childLayout.findViewById<AppCompatButton>(R.id.button_clear)
                .setOnClickListener {
                    textInputEditTextCursorWatcher.setText("")
                    updateSubmitButton()
                }

            // maskData, the submit listener and the field's watchers are cleared first, so a
            // previous bind's mask is never used when configuration or userInput is null.
            maskData = null
            childLayout.findViewById<AppCompatButton>(R.id.button_submit).setOnClickListener(null)
            textInputEditTextCursorWatcher.clearWatchers()
            configuration?.let {
                element.userInput?.let { userInput ->
                    maskData = MaskData(
                        userInput,
                        userInput.temporaryInputValue,
                        element,
                        it
                    )
                    maskData?.displayText = Translator().translateFallback(userInput.lookupValue(element), it)
                }
            }

            maskData?.let {
                attachMask(it, textInputEditTextCursorWatcher)
            }

            // Sets the submit button's starting state even when no mask was attached.
            updateSubmitButton()
        } else {
            // The keypad is hidden here, but listeners left from an earlier keypad bind stay on
            // its views.
            itemView.findViewById<View>(R.id.layout_input_default).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.layout_keypad).visibility =
                View.GONE
        }
    }

    /**
     * Compares userInput.temporaryInputValue with displayText. When they are equal (for example
     * both "12", or both null because maskData is null) the button is greyed and disabled; any
     * difference enables it with the primary color.
     */
    private fun updateSubmitButton() {
        if (maskData?.userInput?.temporaryInputValue == maskData?.displayText) {
            childLayout.findViewById<AppCompatButton>(R.id.button_submit)
                .setTextColor(
                    Globals.resolveAttrData(
                        childLayout.context,
                        com.habbl.R.attr.color_textMediumEmphasis_themed
                    )
                )
            childLayout.findViewById<AppCompatButton>(R.id.button_submit).isEnabled = false
        } else {
            childLayout.findViewById<AppCompatButton>(R.id.button_submit)
                .setTextColor(
                    Globals.resolveAttrData(
                        childLayout.context,
                        com.habbl.R.attr.color_primary_on_surface_themed
                    )
                )
            childLayout.findViewById<AppCompatButton>(R.id.button_submit)
                .isEnabled = true
        }
    }

    /**
     * Clears the field's watchers again so that only the new mask's watcher reacts to edits.
     */
    private fun attachMask(data: MaskData, textInputEditTextCursorWatcher: TextInputEditTextCursorWatcher) {
        textInputEditTextCursorWatcher.clearWatchers()

        // Types 9 and 10, which ElementUserInputLogic formats as date and time, and any unknown
        // type fall to MaskDefault here.
        val mask: IMask = when (data.userInput.userInputType) {
            -1 -> MaskDefault(data, context, textInputEditTextCursorWatcher)
            0 -> MaskInt(data, context, textInputEditTextCursorWatcher)
            1 -> MaskString(data, context, textInputEditTextCursorWatcher)
            2 -> MaskDecimalTwo(
                data,
                context,
                textInputEditTextCursorWatcher
            )
            3 -> MaskStringMultiline(
                data,
                context,
                textInputEditTextCursorWatcher
            )
            4 -> MaskDecimalOne(
                data,
                context,
                textInputEditTextCursorWatcher
            )
            5 -> MaskIntPositive(data, context, textInputEditTextCursorWatcher)
            6 -> MaskTemperature(data, context, textInputEditTextCursorWatcher)
            7 -> MaskDynamicRegex(
                data,
                context,
                textInputEditTextCursorWatcher
            )
            8 -> MaskDynamicPattern(data, context, textInputEditTextCursorWatcher)
            11 -> MaskDigit(data, context, textInputEditTextCursorWatcher)
            12 -> MaskDecimalThree(
                data,
                context,
                textInputEditTextCursorWatcher
            )
            else -> MaskDefault(data, context, textInputEditTextCursorWatcher)
        }

        // The lambda captures this data and mask, so a tap always submits the values from the bind
        // that attached them.
        childLayout.findViewById<AppCompatButton>(R.id.button_submit).setOnClickListener {
            onSubmitClicked(data, mask)
        }
        // The watcher is attached before the cursor moves, so it is already active when the
        // selection changes.
        mask.attachWatcher()
        // Places the cursor after the last character, or at 0 when the text is null, so keypad
        // keys append.
        textInputEditTextCursorWatcher.setSelection(
            textInputEditTextCursorWatcher.text?.length ?: 0
        )
    }

    /**
     * The maskData parameter shadows the field of the same name; only the captured instance is
     * changed.
     */
    private fun onSubmitClicked(
        maskData: MaskData,
        mask: IMask
    ) {
        maskData.element.hasResult = true
        mask.refreshTranslations()
        maskData.element.done = true
        maskData.element.revision = 0
        // After these two copies, inputValue, displayText and temporaryInputValue are equal; a
        // later updateSubmitButton call would therefore disable submit until the value changes
        // again.
        maskData.inputValue = maskData.userInput.temporaryInputValue
        maskData.displayText = maskData.userInput.temporaryInputValue

        // Running both saves in one transaction means userInput and element are written together.
        App.getDatabase().executeTransaction { databaseWrapper ->
            saveMaskData(
                maskData,
                databaseWrapper
            )
        }

        // Runs only after the transaction call returns, so the refresh comes after both saves.
        ElementClickHelper.refreshElement(maskData.element, false, true)
    }

    /**
     * Saves userInput before element, inside the caller's transaction wrapper.
     */
    private fun saveMaskData(
        maskData: MaskData,
        wrapper: DatabaseWrapper
    ) {
        maskData.userInput.save(wrapper)
        maskData.element.save(wrapper)
    }
}
