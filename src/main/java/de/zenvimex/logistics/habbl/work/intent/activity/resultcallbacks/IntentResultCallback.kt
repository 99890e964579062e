/*
 * Base for handlers that receive an ActivityResult, carrying a context key and element id.
 */
package de.zenvimex.logistics.habbl.work.intent.activity.resultcallbacks

import androidx.activity.result.ActivityResult

abstract class IntentResultCallback(
    val contextKey: String,
    val elementId: String
)
{
    abstract fun handleResult(result : ActivityResult)
}
