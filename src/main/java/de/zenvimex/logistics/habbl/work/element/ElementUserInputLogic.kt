package de.zenvimex.logistics.habbl.work.element

import android.view.View

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.UserInput
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.StringUtils
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.helper.Translator

/**
 * Shared display logic for user input values; only the companion object is used.
 */
abstract class ElementUserInputLogic {
    companion object {

        /***
         * Sets the icons from a UserInput for a given textview element
         * @param textViewTranslateIcons The text view to display the user input
         * @param element The element to get the userinput from
         * @param configuration Needed for translation purposes
         * @param skipSave If false, the user input (an id-only stub in a row's element) is loaded before it is shown
         */
        fun updateIcons(
            textViewTranslateIcons: TextViewTranslateIcons?,
            element: Element?,
            configuration: Configuration,
            skipSave: Boolean
        ) {
            if (textViewTranslateIcons == null) return
            if (element == null) return
            val userInput = element.userInput ?: return

            // This load runs on every call with skipSave false, including each bind from
            // ElementUserInput.
            if (!skipSave) {
                App.getDatabase().executeTransaction { wrapper -> saveInput(userInput, wrapper) }
            }

            // Starts hidden; it is shown again only when there is a non-empty value that yields
            // text.
            textViewTranslateIcons.visibility = View.GONE

            val value = userInput.lookupValue(element)
            if (value == null || value.isEmpty()) return

            when (userInput.userInputType) {
                -1, 1, 3, 6, 7, 8, 11 -> {
                    textViewTranslateIcons.visibility = View.VISIBLE
                    textViewTranslateIcons.bindValue(value, userInput, configuration)
                }
                0, 5 -> {
                    textViewTranslateIcons.text = StringUtils.formatInteger(value)
                    textViewTranslateIcons.visibility = View.VISIBLE
                }
                2 -> {
                    // The number passed to formatDecimal is the count of decimal places: 2 for
                    // type 2, 3 for type 12, 1 for type 4.
                    textViewTranslateIcons.text = StringUtils.formatDecimal(value, "", 2)
                    textViewTranslateIcons.visibility = View.VISIBLE
                }
                12 -> {
                    textViewTranslateIcons.text = StringUtils.formatDecimal(value, "", 3)
                    textViewTranslateIcons.visibility = View.VISIBLE
                }
                4 -> {
                    textViewTranslateIcons.text = StringUtils.formatDecimal(value, "", 1)
                    textViewTranslateIcons.visibility = View.VISIBLE
                }
                // Date and time values are translated first, then formatted. These branches do not
                // set visibility themselves; the check below does it.
                9 -> {
                    textViewTranslateIcons.text =
                        StringUtils.formatDate(Translator().translateFallback(value, configuration))
                }
                10 -> {
                    textViewTranslateIcons.text =
                        StringUtils.formatTime(Translator().translateFallback(value, configuration))
                }
            }

            // Final visibility depends only on the text. A type with no case here keeps whatever
            // text the view had before, since holders are recycled.
            if (textViewTranslateIcons.text.isNotEmpty()) {
                textViewTranslateIcons.visibility = View.VISIBLE
            } else {
                textViewTranslateIcons.visibility = View.GONE
            }

        }

        private fun saveInput(
            userInput: UserInput,
            wrapper: DatabaseWrapper
        ) {
            userInput.load(wrapper)
        }
    }
}
