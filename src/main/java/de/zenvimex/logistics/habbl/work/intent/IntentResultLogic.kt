package de.zenvimex.logistics.habbl.work.intent

import android.content.ComponentName
import android.content.Intent

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.intent.data.ErrorResultOption
import de.zenvimex.logistics.habbl.work.intent.data.IntentResultOption

/**
 * Intent logic that reads results and errors back from a returned Android intent.
 */
abstract class IntentResultLogic(element: Element, elementIntent: de.zenvimex.logistics.habbl.work.database.types.Intent) : IntentLogic(element, elementIntent) {

    /**
     * Intent Result Methods
     */

    private fun readResultOptions(androidIntent: Intent, resultOptions: List<IntentResultOption>) : ArrayList<IntentResultOption> {
        // One entry per expected option, in the same order, even when the extra is absent. Missing
        // numbers read as -1 (or -1.0), missing booleans as false, and a missing String as null.
        var readOptions = arrayListOf<IntentResultOption>()
        resultOptions.forEach {
            val readOption = IntentResultOption()
            readOption.type = it.type
            readOption.key = it.key
            when (it.type) {
                0 -> readOption.value = androidIntent.getStringExtra(it.key)
                1 -> readOption.value = androidIntent.getIntExtra(it.key, -1).toString()
                2 -> readOption.value = androidIntent.getLongExtra(it.key, -1).toString()
                // Float is read here although putOptionExtras sends type 3 as a Double.
                3 -> readOption.value = androidIntent.getFloatExtra(it.key, -1f).toString()
                4 -> readOption.value = androidIntent.getBooleanExtra(it.key, false).toString()
            }
            readOptions.add(readOption)
        }
        return readOptions
    }

    protected fun resolveErrorResult(androidIntent: Intent) : String {
        var expectedErrorResultOptions = elementIntent.parseErrorResultOptions(elementIntent.errorResultOptions)  // defined error result options from element intent
        val resolvedIntentErrors = resolveErrorOptions(androidIntent, expectedErrorResultOptions)	        // resolved error result options with values

        // creates new json with the resolved error options

        return elementIntent.errorResultOptionsToJson(resolvedIntentErrors)
    }

    protected fun resolveIntentResult(androidIntent: Intent, resultCallback: ((options : List<IntentResultOption>) -> Unit)?) : String {
        val expectedIntentResultOptions = elementIntent.parseResultOptions(elementIntent.resultOptions)  // defined result options from element intent
        val resolvedIntentResults = readResultOptions(androidIntent, expectedIntentResultOptions)		    // resolved result options with values

        resultCallback?.invoke(resolvedIntentResults)

        // creates new json with the resolved result options
        return elementIntent.intentResultOptionsToJson(resolvedIntentResults)
    }

    /**
     * Changes the given options in place and returns them in the same order. An empty or missing
     * String extra clears the message.
     */
    fun resolveErrorOptions(androidIntent: Intent, expectedErrorResultOptions : List<ErrorResultOption>) : ArrayList<ErrorResultOption> {
        val errorResultOptions = arrayListOf<ErrorResultOption>()
        expectedErrorResultOptions.forEach { errorResult ->
            val errorResponse = androidIntent.getStringExtra(errorResult.key)

            if (errorResponse.isNullOrEmpty())
                errorResult.errorMessage = null
            else
                errorResult.errorMessage = errorResponse

            errorResultOptions.add(errorResult)
        }
        return errorResultOptions
    }

    /**
     * If the returned intent has no extras, it is not treated as a result: the element stays open
     * and only the alarm is cancelled and saved. Otherwise errors and results are read before
     * completeExecution saves them.
     */
    fun onAndroidIntentReceived(androidIntent: Intent, resultCallback: ((options : List<IntentResultOption>) -> Unit)? = null) {
        // Saves the intent first if it has never been stored, because later steps only update the
        // row.
        if (elementIntent.modificationDate == null) {
            App.getDatabase().executeTransaction {
                databaseWrapper: DatabaseWrapper? ->
                elementIntent.save(databaseWrapper)
            }
        }

        if (androidIntent.extras != null) {
            elementIntent.scheduleAlarm(false)
            elementIntent.errorResultOptions = resolveErrorResult(androidIntent)
            elementIntent.result = resolveIntentResult(androidIntent, resultCallback)
            completeExecution()
        } else {
            saveAndNotify(false)
        }
    }

    /**
     * A timeout records a "Timeout" error but does not complete the element.
     */
    fun onTimeout() {
        if (elementIntent.modificationDate == null) {
            App.getDatabase().executeTransaction {
                databaseWrapper: DatabaseWrapper? ->
                elementIntent.save(databaseWrapper)
            }
        }
        elementIntent.errorResultOptions = getAppErrorResult("Timeout")
        saveAndNotify(false)
    }

    /**
     * Intent Methods
     */

    protected fun configureIntent(androidIntent: Intent) {
        val packageName = elementIntent.packageName

        // An explicit component is set only when both package and class are given. A package
        // without a class still limits delivery to that package.
        if (!packageName.isNullOrEmpty()) {
            val target = elementIntent.className

            if (!target.isNullOrEmpty())
                androidIntent.component = ComponentName(packageName, target)
        }

        if (!packageName.isNullOrEmpty())
            androidIntent.`package` = packageName

        val action = elementIntent.action
        if (!action.isNullOrEmpty())
            androidIntent.action = action

        val category = elementIntent.category
        if (!category.isNullOrEmpty())
            androidIntent.addCategory(category)

        val options = elementIntent.intentOptionForExecution
        putOptionExtras(androidIntent, options)

        // Lets the intent reach apps that are installed but have never been launched or were
        // force-stopped.
        androidIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
    }
}
