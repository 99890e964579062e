/*
 * Base for input masks that watch an edit field, turn stored user input into display text and
 * write the edited value back as translated JSON. Construction first derives the starting input
 * value and then lets the subclass set up its mask. Android's three text-change callbacks are
 * forwarded to abstract hooks, so subclasses implement only prepareChange, applyChange and
 * formatText. The shared maskData carries both the current value and the resulting translatedJson.
 */
package de.zenvimex.logistics.habbl.work.dialogs.mask

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.jayway.jsonpath.JsonPath
import com.jayway.jsonpath.PathNotFoundException

import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.StringUtils
import de.zenvimex.logistics.habbl.work.helper.Translator

/**
 * Container class to compute value and translation if necessary
 */
abstract class IMask(protected val maskData: MaskData, protected val context: Context) : TextWatcher {

    private val translator = Translator()
    open val isEnabled = true
    protected var text: String? = null
    var isFinished = false
    protected var cursor = -1

    abstract fun setupMask()
    abstract fun initInput()
    abstract fun attachWatcher()

    override fun afterTextChanged(editable: Editable) {
        formatText(editable)
    }

    /**
     * The arguments are passed by position, so Android's count and after arrive in prepareChange's
     * before and count parameters.
     */
    override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {
        prepareChange(cs, start, count, after)
    }

    override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
        applyChange(cs, start, before, count)
    }

    abstract fun prepareChange(cs: CharSequence, start: Int, before: Int, count: Int)

    abstract fun formatText(editable: Editable)

    abstract fun applyChange(cs: CharSequence, start: Int, before: Int, count: Int)

    /**
     * This runs inside the base constructor, so subclass overrides of initValue and setupMask
     * execute before the subclass's own property initializers and init blocks have run.
     */
    init {
        initValue()
        setupMask()
    }

    /**
     * Sets the input value from the stored user input, if none is set yet:
     * formatted for number masks, translated otherwise.
     */
    open fun initValue() {
        // inputValue is filled only when there is no current value yet, so a value already being
        // edited is never overwritten.
        if (maskData.currentValue == null) {
            try {
                // The first matching type wins: the decimal masks format to 2, 1 or 3 places with
                // an empty second argument, both integer masks use formatInteger, and every other
                // mask shows a translation.
                maskData.inputValue = when {
                    this is MaskDecimalTwo -> StringUtils.formatDecimal(maskData.userInput.lookupValue(maskData.element), "", 2)
                    this is MaskDecimalOne -> StringUtils.formatDecimal(maskData.userInput.lookupValue(maskData.element), "", 1)
                    this is MaskDecimalThree -> StringUtils.formatDecimal(maskData.userInput.lookupValue(maskData.element), "", 3)
                    this is MaskInt -> StringUtils.formatInteger(maskData.userInput.lookupValue(maskData.element))
                    this is MaskIntPositive -> StringUtils.formatInteger(maskData.userInput.lookupValue(maskData.element))
                    else -> {
                        var textTranslation = translator.getExistingTranslation(
                            maskData.userInput.lookupValue(maskData.element),
                            maskData.configuration
                        )
                        // An empty existing translation falls back to a fresh translate call on
                        // the same stored value.
                        if (TextUtils.isEmpty(textTranslation)) {
                            textTranslation = translator.translate(
                                maskData.userInput.lookupValue(maskData.element),
                                maskData.configuration
                            )
                        }
                        textTranslation
                    }
                }
            } catch (jE: JsonSyntaxException) {
                // If the stored value raises a JSON syntax error, the raw value is translated
                // instead of formatted.
                maskData.inputValue = translator.translate(maskData.userInput.lookupValue(maskData.element), maskData.configuration)
            }
        }
    }

    /**
     * Open so subclasses can add work; the base version only rebuilds translatedJson.
     */
    open fun refreshTranslations() {
        loadTranslations()
    }

    private fun loadTranslations() {
        val json = maskData.userInput.lookupValue(maskData.element)
        // Only JSON input can carry a Languages object; empty or non-JSON input is wrapped by
        // Globals.toTranslatedJson in the configured language.
        if (!TextUtils.isEmpty(json) && StringUtils.isJson(json)) {
            val jsonParser = JsonPath.parse(json)
            try {
                val languages: JsonObject? = jsonParser.read<JsonObject>("$.Languages")
                if (languages != null) {
                    if (languages.entrySet().size > 0) {
                        // Every language present gets the same current value: for
                        // {"Languages":{"de":"a","en":"b"}} and current value "c", both entries
                        // become "c", and other keys in the document are written back unchanged.
                        languages.entrySet().forEach { languageNode ->
                            jsonParser.set("$.Languages.${languageNode.key}", maskData.currentValue)
                        }
                        maskData.userInput.translatedJson = jsonParser.jsonString()
                    } else {
                        // An empty Languages object gives no language to update, so a new JSON is
                        // built from scratch.
                        maskData.userInput.translatedJson = Globals.toTranslatedJson(
                            maskData.currentValue,
                            maskData.configuration.language
                        )
                    }
                } else {
                    maskData.userInput.translatedJson = Globals.toTranslatedJson(
                        maskData.currentValue,
                        maskData.configuration.language
                    )
                }
            } catch (noKey: PathNotFoundException) {
                // JSON without a Languages path is handled like plain text.
                maskData.userInput.translatedJson = Globals.toTranslatedJson(
                    maskData.currentValue,
                    maskData.configuration.language
                )
            }
        } else {
            maskData.userInput.translatedJson = Globals.toTranslatedJson(
                maskData.currentValue,
                maskData.configuration.language
            )
        }
    }
}
