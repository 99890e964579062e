/*
 * Turns a stored element and its intent definition into a runnable logic object and provides the
 * shared steps that object uses to send and finish. The companion's create picks the subclass from
 * the intent's type, after first persisting element and intent if either has no modification date.
 * Subclasses fill an Android intent through putOptionExtras and implement start. They then end
 * either with saveAndNotify, which keeps the element open and posts a sticky change event, or with
 * completeExecution, which marks it done and refreshes it. Error results are kept as JSON rebuilt
 * from the parsed error options.
 */
package de.zenvimex.logistics.habbl.work.intent

import androidx.appcompat.app.AppCompatActivity

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.intent.activity.IntentLogicActivity
import de.zenvimex.logistics.habbl.work.intent.broadcast.IntentLogicBroadcast
import de.zenvimex.logistics.habbl.work.intent.data.ErrorResultOption
import de.zenvimex.logistics.habbl.work.intent.data.IntentOption
import de.zenvimex.logistics.habbl.work.intent.web.IntentLogicWeb

import org.greenrobot.eventbus.EventBus

abstract class IntentLogic(protected val element: Element, protected val elementIntent: de.zenvimex.logistics.habbl.work.database.types.Intent) {

    /**
     * Abstract Methods
     */

    abstract fun start(activity : AppCompatActivity?)

    /**
     * Marks exactly one error option as active: the option whose key matches appErrorResponseType
     * gets errorMessage and every other option is cleared to null. If no key matches, a new option
     * is appended. For example, options [Timeout, Crash] with "Timeout" give Timeout the message
     * and Crash null.
     */
    fun getAppErrorResult(appErrorResponseType: String, errorMessage: String = appErrorResponseType) : String {
        var errorResultOptionList = elementIntent.parseErrorResultOptions(elementIntent.errorResultOptions)

        var isDefRemoved = false

        for (resultOption in errorResultOptionList) {
            if (resultOption.key.equals(appErrorResponseType)) {
                resultOption.errorMessage = errorMessage
                isDefRemoved = true
            } else
                resultOption.errorMessage = null
        }

        // Only reached when no existing key matched, so the list never gets a second entry for a
        // key that was already present.
        if (!isDefRemoved) {
            var errorResultOption = ErrorResultOption()
            errorResultOption.errorMessage = errorMessage
            errorResultOption.key = appErrorResponseType
            errorResultOptionList.add(errorResultOption)
        }

        return elementIntent.errorResultOptionsToJson(errorResultOptionList)
    }

    /**
     * Common Methods
     */

    protected fun putOptionExtras(androidIntent: android.content.Intent, options: MutableList<IntentOption>) {
        // Options with a null key or value are skipped, and any type other than 0 to 4 adds no
        // extra.
        for (option in options) {
            val key = option.key
            val value = option.value

            if (key != null && value != null)
                when (option.type) {
                    0 -> // String
                        androidIntent.putExtra(key, value)
                    1 -> // Int
                        try {
                            // A value that fails to parse, such as "12a", is still sent, but as a
                            // String extra under the same key.
                            androidIntent.putExtra(key, value.toInt())
                        } catch (exception : NumberFormatException) {
                            androidIntent.putExtra(key, value)
                        }
                    2 -> // Long
                        try {
                            androidIntent.putExtra(key, value.toLong())
                        } catch (exception : NumberFormatException) {
                            androidIntent.putExtra(key, value)
                        }
                    // Type 3 is labelled Float and is sent as a Float.
                    3 -> // Float
                        try {
                            androidIntent.putExtra(key, value.toFloat())
                        } catch (exception : NumberFormatException) {
                            androidIntent.putExtra(key, value)
                        }
                    4 -> // Boolean
                        androidIntent.putExtra(key, value.toBoolean())
            }
        }
    }

    /**
     * Leaves the element unfinished. The event is posted sticky, so a subscriber that registers
     * later still receives the last change.
     */
    fun saveAndNotify(scheduleAlarm: Boolean) {
        elementIntent.scheduleAlarm(scheduleAlarm)
        App.getDatabase().executeTransaction { databaseWrapper -> saveIntent(elementIntent, databaseWrapper) }

        // The constant 1 and the trailing flag are passed as the code shows; completeExecution
        // sends the same event with false and non-sticky.
        EventBus.getDefault().postSticky(ElementChangedEvent(element.elementId, element.subId, 1, true))
    }

    fun completeExecution() {
        element.setDone(true)
        element.hasResult = true

        // The revision is reset to 0 before both rows are written in a single transaction.
        element.revision = 0

        App.getDatabase().executeTransaction { databaseWrapper -> saveLogic(this, databaseWrapper) }
        EventBus.getDefault().post(ElementChangedEvent(element.elementId, element.subId, 1, false))

        // Refreshing runs after the save and the event, so it works on the already stored done
        // state.
        ElementClickHelper.refreshElement(element, false, true)
    }

    companion object {
        fun create(element: Element?): IntentLogic? {
            if (element == null) {
                return null
            }

            val elementIntent = element.intent

            if (elementIntent != null) {
                // An element or intent without a modification date is persisted before a logic
                // object is built. This happens even when the type later yields null.
                if (element.modificationDate == null || elementIntent.modificationDate == null) {
                    App.getDatabase().executeTransaction { databaseWrapper -> persistElementAndIntent(element, elementIntent, databaseWrapper) }
                }

                // Type 0 starts an activity, 1 sends a broadcast and 2 makes a web call. Any other
                // value returns null, the same as a null element or missing intent.
                return when (elementIntent.type) {
                    0 -> IntentLogicActivity(element, elementIntent)
                    1 -> IntentLogicBroadcast(element, elementIntent)
                    2 -> IntentLogicWeb(element, elementIntent)
                    else -> null
                }
            }

            return null
        }

        private fun persistElementAndIntent(element: Element, elementIntent: de.zenvimex.logistics.habbl.work.database.types.Intent, databaseWrapper: DatabaseWrapper) {
            element.save(databaseWrapper)
            elementIntent.save(databaseWrapper)
        }

        private fun saveIntent(elementIntent: de.zenvimex.logistics.habbl.work.database.types.Intent, databaseWrapper: DatabaseWrapper) {
            elementIntent.update(databaseWrapper)
        }

        /**
         * Updates the intent row before the element row, both inside the caller's transaction.
         */
        private fun saveLogic(logic: IntentLogic, databaseWrapper: DatabaseWrapper) {
            logic.elementIntent.update(databaseWrapper)
            logic.element.update(databaseWrapper)
        }
    }
}
