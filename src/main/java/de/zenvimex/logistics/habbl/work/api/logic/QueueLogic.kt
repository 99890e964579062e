/*
 * Pulls pending push messages from the server-side queue and acts on them. When the device is
 * online, processQueue fetches up to 50 elements. Each element of type GlobalAndroidPush becomes a
 * GcmPush built from the Content member of its payload, and any other element is only
 * acknowledged. A push without additional info is processed at once and stored if it stays
 * unhandled; a push with additional info is handed to DelayedGcmPushLogic. API failures go through
 * RequestExceptionHandler, so a 401 here may start deregistration.
 */
package de.zenvimex.logistics.habbl.work.api.logic

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.api.ApiFactory
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler
import de.zenvimex.logistics.habbl.work.api.models.JsonUtil
import de.zenvimex.logistics.habbl.work.gcm.DelayedGcmPushLogic
import de.zenvimex.logistics.habbl.work.gcm.GcmPush
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ConnectionDetector
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import io.swagger.client.api.QueueApi
import io.swagger.client.model.QueueElement
import io.swagger.client.model.QueueResult

class QueueLogic {
    private val queueApi: QueueApi = ApiFactory.getQueueApi(App.get())

    /**
     * Makes one acknowledgement call per invocation. A failure is logged and not rethrown, so the
     * loop goes on with the later elements.
     */
    private fun ackPushNotifications() {
        try {
            queueApi.ackQueueElements(HabblAccount.getInstance().authToken2, 1)
        } catch (e: Exception) {
            RequestExceptionHandler.handleException(QueueLogic::class.java, "Couldn't ack push notifications.", e)
        }
    }

    private fun loadPushNotification(element: QueueElement) {
        val jsonObject = JsonUtil.getGson().toJsonTree(element.getPayload()).asJsonObject
        val gcmPush = GcmPush(jsonObject.get("Content").toString())

        // The acknowledgement comes after processAction, so if processAction throws, this element
        // is not acknowledged and the catch block saves the push instead.
        if (gcmPush.additionalInfo == null) {
            try {
                gcmPush.processAction()
                ackPushNotifications()
                // Only pushes that processAction did not mark as handled are saved, inside an
                // async DBFlow transaction.
                if (!gcmPush.handled) {
                    App.getDatabase().beginTransactionAsync {
                        persistPush(gcmPush, it)
                    }.runCallbacksOnSameThread(true).build().execute()
                }
            } catch (e: Exception) {
                App.getDatabase().beginTransactionAsync {
                    updatePush(gcmPush, it)
                }.runCallbacksOnSameThread(true).build().execute()

                Logger.warningWithError(QueueLogic::class.java, "loadPushNotification error " + element.getPayload(), e)
            }
        } else {
            DelayedGcmPushLogic.schedule(gcmPush)
            ackPushNotifications()
        }
    }

    private fun persistPush(gcmPush: GcmPush, databaseWrapper: DatabaseWrapper) {
        gcmPush.save(databaseWrapper)
    }

    private fun updatePush(gcmPush: GcmPush, databaseWrapper: DatabaseWrapper) {
        gcmPush.save(databaseWrapper)
    }

    fun processQueue() {
        if (ConnectionDetector.getInstance().isConnectedToInternet()) {
            // result stays null when the call fails, so in that run nothing is processed and no
            // acknowledgement is sent.
            var result: QueueResult? = null
            try {
                result = queueApi.getQueueElements(HabblAccount.getInstance().authToken2, 50)
            } catch (e: Exception) {
                RequestExceptionHandler.handleException(QueueLogic::class.java, "Couldn't load push notifications.", e)
            }

            if (result != null) {
                for (queueElement in result.getElements()) {
                    // The type must match exactly, case included. Every other element is
                    // acknowledged without being processed.
                    if (queueElement.getType() == "GlobalAndroidPush") {
                        loadPushNotification(queueElement)
                    } else {
                        ackPushNotifications()
                    }
                }
            }
        }
    }
}
