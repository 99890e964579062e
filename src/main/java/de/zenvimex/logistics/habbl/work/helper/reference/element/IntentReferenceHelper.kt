package de.zenvimex.logistics.habbl.work.helper.reference.element

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Intent
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Translator

/**
 * Helper class for reference handling in intents
 * [Intent]
 */
class IntentReferenceHelper {

    companion object

    /**
     * @param elements: [List]<[Element]> elements which will be iterated through into [Intent]
     * @param databaseWrapper [DatabaseWrapper]
     * @param resolve maps an [Intent] to the value to add
     * @return [String] the non-empty values joined with " | "
     */
    private fun buildSummary(elements: List<Element>, databaseWrapper: DatabaseWrapper, resolve: (Intent) -> String?): String {
        // Values that are null or empty are dropped before joining, so they leave no empty slot
        // and no doubled separator.
        val resultStrings = mutableListOf<String>()
        for (element in elements) {
            // check if we need to resolve
            val dialog = element.intent ?: continue
            // load the payload if it is not loaded yet
            if (dialog.configId == null) {
                // The payload has to be loaded first because resolve reads payloadData, and it is
                // loaded only once per intent.
                dialog.load(databaseWrapper)
            }
            val value = resolve(dialog)
            if (value?.isNotEmpty() == true) {
                resultStrings.add(value)
            }
        }
        // join results
        val resultStringBuilder = StringBuilder()
        // The separator goes between entries only, e.g. ["A", "B", "C"] becomes "A | B | C", and
        // an empty list gives "".
        for ((counter, entry) in resultStrings.withIndex()) {
            resultStringBuilder.append(entry)
            if (counter != resultStrings.size - 1) {
                resultStringBuilder.append(" | ")
            }
        }
        // return results
        return resultStringBuilder.toString()
    }

    /**
     * extractResultKey: get the result key of a ResultByKey reference
     * @param content [String] possible Reference
     * @return [String]? the first key found, else null
     */
    private fun extractResultKey(content: String): String? {
        // get regex
        val regex = Regex("ResultByKey\\[([0-9a-zA-Z_]*)]")
        // return found match or null
        return regex.find(content)?.let { regexMatch ->
            if (regexMatch.groupValues.size >= 2) {
                // Group 1 is the key between the brackets. It may be empty for "ResultByKey[]",
                // which gives "" and not null.
                regexMatch.groupValues[1]
            } else {
                null
            }
        }
    }

    /**
     * Looks up the value stored under the result option whose key equals key, matching payload and
     * result options by position. Returns "" instead of null when no option matches, so callers
     * get an empty result rather than "no reference".
     */
    private fun findPayload(dialog: Intent, key: String): String? {
        val payloadCorrespondences = dialog.parseResultOptions(dialog.resultOptions)
        val payload = dialog.parseResultOptions(dialog.result)
        // Walks the payload indices and indexes the result options with them, so this assumes
        // there are at least as many result options as payload entries.
        for (i in payload.indices) {
            if (key == payloadCorrespondences[i].key) {
                return payload[i].value
            }
        }
        return ""
    }

    fun getCombinedPropertyState(resolvedElements: List<Element>, databaseWrapper: DatabaseWrapper, translator: Translator, configuration: Configuration): String {
        return buildSummary(resolvedElements, databaseWrapper) { summarizeResults(it, translator, configuration) }
    }

    /**
     * creates a summary of the given element
     * @param elementIntent [Intent] contains dialog information
     * @return [String] containing a summary of the dialog (displayvalue of resultoption + ResultOption value)
     */
    fun summarizeResults(elementIntent: Intent, translator: Translator, configuration: Configuration): String {
        val payloadCorrespondences = elementIntent.parseResultOptions(elementIntent.resultOptions)
        val payload = elementIntent.parseResultOptions(elementIntent.result)
        val summary = StringBuilder()
        // Pairs each payload entry with the result option at the same index. A pair where either
        // value is null is skipped completely.
        for (i in payload.indices) {
            // get keys
            val payloadCorrespondence = payloadCorrespondences[i]
            val payloadValues = payload[i]
            if (payloadCorrespondence.value == null || payloadValues.value == null) {
                continue
            }
            // parse keys
            var value = translator.translate(payloadCorrespondence.value, configuration)
            if (!value.isNullOrEmpty()) {
                summary.append(value).append(": ")
            } else {
                value = translator.translateFallback(payloadCorrespondence.value, configuration)
                if (value.isNotEmpty()) {
                    summary.append(value).append(": ")
                }
            }
            summary.append(payloadValues.value)
            // The check uses the payload index, so if the last entry is skipped for a null value,
            // the text keeps a trailing ", ".
            if (i != payload.size - 1) {
                summary.append(", ")
            }
        }
        return summary.toString()
    }

    /**
     * [tryToGetCombinedPropertyResultByKey] resolves a property with placeholders to a combined value of all elements in the
     * list
     * @param propertyContent String value which contains a reference like {ResultByKey[*]\}
     * @param resolvedElements [List]<[Element]> elements which will be iterated through
     * @return resolved value or null if the given [propertyContent] does not contain a result reference
     */
    fun tryToGetCombinedPropertyResultByKey(resolvedElements: List<Element>, propertyContent: String): String? {
        val resultKey = extractResultKey(propertyContent) ?: return null

        var combinedReference = ""
        // All payloads are loaded inside a single transaction. The result is captured in the var
        // because the lambda cannot return it.
        App.database.executeTransaction { databaseWrapper ->
            combinedReference = buildSummary(resolvedElements, databaseWrapper) { elementIntent ->
                findPayload(elementIntent, resultKey)
            }
        }
        return combinedReference
    }

    /**
     * [resolveProperty] resolves a property with placeholders to the value of the given intent
     * @param elementIntent [Intent]
     * @param propertyContent String value which contains a reference like {ResultByKey[*]\}
     * @return resolved value or null if the given [propertyContent] does not contain a result reference like {ResultByKey[*]\}
     */
    fun resolveProperty(elementIntent: Intent, propertyContent: String): String? {
        val resultKey = extractResultKey(propertyContent) ?: return null
        return findPayload(elementIntent, resultKey)
    }
}
