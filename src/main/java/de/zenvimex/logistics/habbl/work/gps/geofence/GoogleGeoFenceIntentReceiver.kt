/*
 * Receives the broadcasts that Google Play location services send for fences registered by
 * GoogleHandler. It reads the GeofencingEvent from the intent, stops on an error code, and looks
 * up the GeoFence row for each triggering fence's request id. Transitions that match the row's
 * sequence are reported through GeoFenceHandler.handleReceivedGeoFence. Every triggering id is
 * then removed from the geofencing client, whether it was reported or not.
 */
package de.zenvimex.logistics.habbl.work.gps.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.LocationServices
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.GeoFence
import de.zenvimex.logistics.habbl.work.database.GeoFence_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import java.util.ArrayList

class GoogleGeoFenceIntentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        Logger.debug(GeoFenceHandler::class.java, "GFH onHandleIntent ")

        // A null intent makes the whole call do nothing.
        if (intent != null) {
            val geofencingEvent = GeofencingEvent.fromIntent(intent)
            val triggeringGeoFences = geofencingEvent?.triggeringGeofences
            val geofenceTransition = geofencingEvent?.geofenceTransition
            val geofenceIdsToRemove = ArrayList<String>()

            if (geofencingEvent != null) {
                // On an error nothing is reported and nothing is removed; only a message built by
                // errorMessage is logged.
                if (geofencingEvent.hasError()) {
                    val errorMessage = errorMessage(geofencingEvent.errorCode)
                    Logger.error(GoogleGeoFenceIntentReceiver::class.java, errorMessage, null)
                    return
                }
            }

            // The id is queued for removal before the match checks, so after this broadcast a
            // fence with sequence 4 that fired on exit is neither reported nor still registered.
            triggeringGeoFences?.forEach { fence ->
                geofenceIdsToRemove.add(fence.requestId)

                // A one-element array carries the row out of the transaction lambda.
                val geoFenceArray = arrayOfNulls<GeoFence>(1)
                App.database.executeTransaction { databaseWrapper ->
                    loadFence(geoFenceArray, fence, databaseWrapper)
                }
                val geoFence = geoFenceArray[0]

                // With no stored row, the request id is still reported and the other fences are
                // still handled.
                if (geoFence == null) {
                    handleReceivedGeoFence(fence.requestId)
                    return@forEach
                }

                // sequence 3: enter or exit, 4: enter, 5: exit
                if((geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) && geoFence.sequence == 3) {
                    // Matching rule: sequence 3 takes enter or exit, 4 only enter, 5 only exit;
                    // any other pair is dropped without a log line.
                    Logger.info(GoogleGeoFenceIntentReceiver::class.java, "Geofence.GEOFENCE_TRANSITION_EXIT|GEOFENCE_TRANSITION_ENTER ")

                    GeoFenceHandler.handleReceivedGeoFence(fence.requestId)
                }
                else if(geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER && geoFence.sequence == 4) {
                    Logger.info(GoogleGeoFenceIntentReceiver::class.java, "Geofence.GEOFENCE_TRANSITION_ENTER ")

                    GeoFenceHandler.handleReceivedGeoFence(fence.requestId)
                }
                else if(geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT && geoFence.sequence == 5) {
                    Logger.info(GoogleGeoFenceIntentReceiver::class.java, "Geofence.GEOFENCE_TRANSITION_EXIT ")

                    GeoFenceHandler.handleReceivedGeoFence(fence.requestId)
                }
            }

            // The removal list is empty when the event has no triggering fences, and then the
            // client is not called.
            try {
                if (!geofenceIdsToRemove.isEmpty()) {
                    LocationServices.getGeofencingClient(App.instance).removeGeofences(geofenceIdsToRemove)
                }
            }
            catch(ex: IllegalArgumentException) {
                Logger.error(GoogleHandler::class.java,"removeGeoFences", ex)
            }
            catch(ex: UnsupportedOperationException) {
                Logger.error(GoogleHandler::class.java,"removeGeoFences", ex)
            }
        }
    }

    private fun handleReceivedGeoFence(id: String) {
        GeoFenceHandler.handleReceivedGeoFence(id)
    }

    /**
     * Maps the three known geofence status codes to a text; any other code gets a generic text.
     */
    private fun errorMessage(errorCode: Int): String {
        return when (errorCode) {
            GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> "GeoFence service is not available now"
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> "Your app has registered too many geofences"
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> "You have provided too many PendingIntents to the addGeoFences() call"
            else -> "Unknown error: the GeoFence service is not available now"
        }
    }

    companion object {

        /**
         * querySingle leaves the slot null when no row has this ELEMENT_ID.
         */
        private fun loadFence(geoFenceArray: Array<GeoFence?>, fence: Geofence, databaseWrapper: DatabaseWrapper) {
            geoFenceArray[0] = SQLite.select()
                    .from(GeoFence::class.java)
                    .where(GeoFence_Table.ELEMENT_ID.eq(fence.requestId))
                    .querySingle(databaseWrapper)
        }
    }
}
