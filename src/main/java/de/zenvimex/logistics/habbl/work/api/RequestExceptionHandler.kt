/*
 * Turns failures from API calls into log warnings and, in some cases, a reaction the user sees.
 * handleException turns the input into an Exception and dispatches on its type, and the private
 * helpers then sort further by cause chain, message text or HTTP status. Status 400 shows a toast.
 * Status 401, or an execution failure whose message mentions missing authentication challenges,
 * may show a toast and start deregistration. Every other case is only logged.
 */
package de.zenvimex.logistics.habbl.work.api

import android.widget.Toast
import com.android.volley.VolleyError
import com.habbl.R
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.DeregisterHelper
import io.swagger.client.ApiException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

object RequestExceptionHandler {
    /** Callers reach the object as `RequestExceptionHandler.instance` too. */
    @JvmField
    val instance: RequestExceptionHandler = this

    /**
     * Returns an Exception unchanged and wraps any other Throwable, such as an Error, as the cause
     * of a new Exception. Null stays null, so handleException can log its marker.
     */
    private fun asException(e: Throwable?): Exception? = e as? Exception ?: e?.let { Exception(it) }

    private fun logMissingParameter(api: Class<*>?, logMessage: String, e: Exception) {
        showErrorToast(R.string.missing_required_parameter)
        Logger.warningWithError(api, "$logMessage - 400 Missing required parameter.", e)
    }

    /**
     * The type checks look two causes deep and run before the substring checks on the message, so
     * an SSL failure is named by its type first. The authentication challenge phrase is handled
     * like a 401.
     */
    private fun logExecutionException(api: Class<*>?, logMessage: String, e: ExecutionException) {
        if (e.cause?.cause is SSLHandshakeException) {
            Logger.warningWithError(api, "$logMessage - SSLHandshakeException: Chain validation failed.", e.cause?.cause)
        } else if (e.cause?.cause is SSLPeerUnverifiedException) {
            logPeerUnverified(api, logMessage, e.cause!!.cause as SSLPeerUnverifiedException)
        } else if (e.message?.contains("ExtCertPathValidatorException") == true) {
            Logger.warningWithError(api, "$logMessage - ExtCertPathValidatorException.", e)
        } else if (e.message?.contains("Unacceptable certificate") == true) {
            Logger.warningWithError(api, "$logMessage - Unacceptable certificate.", e)
        } else if (e.message?.contains("No authentication challenges found") == true) {
            logUnauthorized(api, logMessage, e)
        } else {
            Logger.warningWithError(api, logMessage, e)
        }
    }

    private fun logPeerUnverified(api: Class<*>?, logMessage: String, e: SSLPeerUnverifiedException) {
        Logger.warningWithError(api, "$logMessage - SSLPeerUnverifiedException SCT.", e)
    }

    /**
     * Example: status 503 falls to the else branch and logs "<logMessage> - 503". Only 400 and 401
     * lead to anything beyond logging.
     */
    private fun logHttpStatus(api: Class<*>?, logMessage: String, statusCode: Int, e: Exception) {
        when (statusCode) {
            400 -> {
                logMissingParameter(api, logMessage, e)
            }
            401 -> {
                logUnauthorized(api, logMessage, e)
            }
            413 -> {
                Logger.warningWithError(api, "$logMessage - 413 Payload too large.", e)
            }
            else -> {
                Logger.warningWithError(api, "$logMessage - $statusCode", e)
            }
        }
    }

    /**
     * The warning is always written, but the toast and the deregistration happen only when
     * DeregisterHelper reports deregistration as available.
     */
    private fun logUnauthorized(api: Class<*>?, logMessage: String, e: Exception) {
        Logger.warningWithError(api, "$logMessage - 401 Authentication token invalid or not authorized, deregistering app.", e)

        if (DeregisterHelper.isDeregistrationAvailable()) {
            showErrorToast(R.string.auth_token_invalid)
            DeregisterHelper.startDeregistration()
        }
    }

    /**
     * A peer-unverified cause wins over any status code. After that, a non-zero status from the
     * network response takes the same mapping as ApiException. No response, or status 0, gets a
     * plain warning.
     */
    private fun logVolleyError(api: Class<*>?, logMessage: String, e: VolleyError) {
        if (e.cause is SSLPeerUnverifiedException) {
            logPeerUnverified(api, logMessage, e.cause as SSLPeerUnverifiedException)
            return
        }

        if (e.networkResponse?.statusCode != null && e.networkResponse?.statusCode != 0) {
            logHttpStatus(api, logMessage, e.networkResponse!!.statusCode, e)
            return
        }

        Logger.warningWithError(api, logMessage, e)
    }

    /**
     * runOnUiThread runs the toast on the main thread, and posts it there when the handler is
     * called from a worker thread, such as during a synchronous API call.
     */
    private fun showErrorToast(resourceID: Int) {
        App.get().lifecycleHandler.currentActivity.runOnUiThread {
            makeToast(resourceID)
        }
    }

    private fun makeToast(resourceID: Int) {
        Toast.makeText(App.get(), App.get().getString(resourceID), Toast.LENGTH_SHORT).show()
    }

    /**
     * A null exception is still logged, with a marker, so the caller's message is not lost. A Throwable
     * that is no Exception is wrapped.
     */
    fun handleException(api: Class<*>?, logMessage: String, throwable: Throwable?) {
        val e = asException(throwable)
        if (e != null) {
            when (e) {
                is TimeoutException, is InterruptedException -> {
                    Logger.warningWithError(api, logMessage, e)
                }
                is ExecutionException -> {
                    logExecutionException(api, logMessage, e)
                }
                is ApiException -> {
                    // ApiException carries the HTTP status in code, so it shares the 400/401/413
                    // mapping with Volley errors.
                    logHttpStatus(api, logMessage, e.code, e)
                }
                is VolleyError -> {
                    logVolleyError(api, logMessage, e)
                }
                is SSLPeerUnverifiedException -> {
                    logPeerUnverified(api, logMessage, e)
                }
                else -> {
                    Logger.warningWithError(api, logMessage, e)
                }
            }

        } else {
            Logger.warning(api, "$logMessage - Exception null")
        }
    }
}
