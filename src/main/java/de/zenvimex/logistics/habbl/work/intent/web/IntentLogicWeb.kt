/*
 * Runs a web intent by sending the intent's options as a JSON payload to the order web intent
 * state endpoint for the intent's category, then writes the reply back onto the intent. start
 * builds the request on the calling thread and sends it from a coroutine on the default
 * dispatcher, so handleResponse and handleError run off the caller's thread. A reply payload is
 * parsed once, and its top-level keys fill both the error result options and the result options
 * already defined on the intent. An exception from the request or from parsing is mapped to an app
 * error result by handleError. An empty category fails before any request is made.
 */
package de.zenvimex.logistics.habbl.work.intent.web

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.api.ApiFactory
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Intent
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.GsonHelper
import de.zenvimex.logistics.habbl.work.intent.IntentLogic
import de.zenvimex.logistics.habbl.work.intent.data.ErrorResultOption
import de.zenvimex.logistics.habbl.work.intent.data.IntentResultOption

import io.swagger.client.ApiException
import io.swagger.client.model.OrderWebIntentStateRequestOptions
import io.swagger.client.model.OrderWebIntentStateResponse

import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IntentLogicWeb(element: Element, elementIntent: Intent) : IntentLogic(element, elementIntent) {

    override fun start(activity: AppCompatActivity?) {
        val category = elementIntent.category
        if (!category.isNullOrEmpty()) {
            // The true flag is reported before the request is sent; each later path ends in
            // saveAndNotify(false) or completeExecution.
            saveAndNotify(true)

            val options = OrderWebIntentStateRequestOptions()
            fillRequestOptions(options)

            // The scope is not bound to any lifecycle and nothing cancels it, so result handling
            // still runs after the caller is gone.
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    val response = ApiFactory.create(App.getInstance()).orderWebIntentState(
                        HabblAccount.getInstance().authToken2,
                        elementIntent.category,
                        options
                    )
                    // Exceptions thrown while parsing the reply in handleResponse are caught below
                    // too and become error results.
                    handleResponse(response)
                } catch (e: Exception) {
                    handleError(elementIntent, e)
                }
            }
        } else {
            // A null or empty category never reaches the API.
            elementIntent.errorResultOptions = getAppErrorResult("EmptyCategory")
            saveAndNotify(false)
        }
    }

    private fun handleResponse(response: OrderWebIntentStateResponse?) {
        if (response != null) {
            elementIntent.scheduleAlarm(false)
            var jsonObject: JsonObject
            val jsonPayload: String? = response.jsonPayload

            // With no payload, the stored error and result options are left as they were, yet
            // execution still completes.
            if (jsonPayload != null) {
                // asJsonObject throws if the payload is valid JSON but not an object, such as an
                // array; that exception reaches handleError through the catch in start.
                jsonObject = JsonParser.parseString(jsonPayload).asJsonObject
                elementIntent.errorResultOptions = buildErrorOptionsJson(jsonObject)
                elementIntent.result = buildResultOptionsJson(jsonObject)
            }
            completeExecution()
        } else {
            saveAndNotify(false)
        }
    }

    private fun handleError(elementIntent: Intent, e: Exception) {
        when (e) {
            is TimeoutException, is InterruptedException, is ExecutionException -> {
                elementIntent.errorResultOptions = getAppErrorResult("Timeout")
            }
            is ApiException -> {
                // A code of 0 is left out of the text, so code 404 gives "ApiError (404)" and code
                // 0 gives plain "ApiError".
                elementIntent.errorResultOptions = getAppErrorResult("ApiError", if (e.code != 0) {
                    "ApiError (${e.code})"
                } else {
                    "ApiError"
                })
            }
            else -> {
                val exceptionMessage = e.message
                // A null or empty exception message falls back to the text UnknownError.
                elementIntent.errorResultOptions = getAppErrorResult("UnknownError", exceptionMessage?.takeIf { it.isNotEmpty() } ?: "UnknownError")
            }
        }
        saveAndNotify(false)
        RequestExceptionHandler.handleException(IntentLogicWeb::class.java, "Couldn't sent web intent request.", e)
    }

    private fun fillRequestOptions(options: OrderWebIntentStateRequestOptions) {
        val jsonObject = JsonObject()
        // Only options whose key and value are both non-null are sent; a repeated key keeps the
        // last value, because addProperty replaces an existing member.
        for (intentOption in elementIntent.getOptions()) {
            val key: String? = intentOption.key
            val value: String? = intentOption.value
            if (key != null && value != null) jsonObject.addProperty(key, value)
        }
        options.jsonPayload = GsonHelper.getInstance().gson.toJson(jsonObject)
    }

    private fun buildErrorOptionsJson(jsonObject: JsonObject): String {
        // Starts from the error options already stored on the intent, so only keys defined there
        // are read from the reply, and extra reply keys are ignored.
        val options: MutableList<ErrorResultOption> = elementIntent.parseErrorResultOptions(elementIntent.errorResultOptions)
        for (option: ErrorResultOption in options) {
            val value = GsonHelper.getString(jsonObject[option.key], null)
            // A missing key or an empty string clears the message to null, so the reply {"qty":""}
            // leaves no error message on option qty.
            option.errorMessage = if (!value.isNullOrEmpty()) value else null
        }
        return elementIntent.errorResultOptionsToJson(options)
    }

    private fun buildResultOptionsJson(jsonObject: JsonObject): String {
        val options: MutableList<IntentResultOption> = elementIntent.parseResultOptions(elementIntent.resultOptions)
        for (option: IntentResultOption in options) {
            val value = GsonHelper.getString(jsonObject[option.key], null)
            // Unlike the error options, an empty string is kept as the value; only a null from
            // GsonHelper.getString stores null.
            option.value = value
        }
        return elementIntent.resultOptionsToJson(options)
    }
}
