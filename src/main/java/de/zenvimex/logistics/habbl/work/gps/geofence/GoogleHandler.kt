package de.zenvimex.logistics.habbl.work.gps.geofence

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnFailureListener
import de.zenvimex.logistics.habbl.work.database.GeoFence
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import java.util.ArrayList

/**
 * The fine location permission is checked in addFences before fences are registered.
 */
@SuppressLint("MissingPermission")
class GoogleHandler : GeoFenceHandler()
{
    private val geoFencePendingIntent by lazy {
        val intent = Intent(App.instance, GoogleGeoFenceIntentReceiver::class.java)
        // The same request code and FLAG_UPDATE_CURRENT make every call reuse one PendingIntent,
        // so stopTracking removes all fences registered through it. FLAG_MUTABLE lets the
        // geofencing service attach event data to the intent.
        PendingIntent.getBroadcast(App.instance, 0, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private val geofencingClient by lazy {
        LocationServices.getGeofencingClient(App.instance)
    }

    override fun stopTracking() {
        geofencingClient.removeGeofences(geoFencePendingIntent)
    }

    override fun onNewLocation(location: Location) {}

    override fun addFences(geoFenceList: List<GeoFence>) {
        val googleGeoFences = ArrayList<GeoFence>()

        // fences with a speed or altitude condition are left to the custom handler
        geoFenceList.forEach { geoFence ->
            if (geoFence.id == null || (geoFence.speed != null && geoFence.speed!!.toInt() > 0) || (geoFence.altitude != null && geoFence.altitude!!.toInt() > Int.MIN_VALUE)) {
                return@forEach
            }

            googleGeoFences.add(geoFence)
        }

        Logger.debug(GeoFenceHandler::class.java,"googleGeoFences addFences ${googleGeoFences.size}")

        if (googleGeoFences.isNotEmpty()) {
            val fineLocationPermission = ContextCompat.checkSelfPermission(App.instance, Manifest.permission.ACCESS_FINE_LOCATION)

            // Without fine location permission the method returns and no fences are registered.
            if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                Logger.debug(GeoFenceHandler::class.java,"GFH addFences NO PERMISSION ")
                return
            }

            Logger.debug(GeoFenceHandler::class.java,"GFH addFences Google ")

            // These values are reassigned for each fence, so a fence never takes over the previous
            // fence's values.
            var geoFenceTransition = 0
            var initialTrigger = 0

            googleGeoFences.forEach { geoFence ->
                // sequence 4: enter, 5: exit, 3: enter or exit
                when (geoFence.sequence) {
                    4 -> {
                        geoFenceTransition = Geofence.GEOFENCE_TRANSITION_ENTER
                        initialTrigger = GeofencingRequest.INITIAL_TRIGGER_ENTER
                    }
                    5 -> {
                        geoFenceTransition = Geofence.GEOFENCE_TRANSITION_EXIT
                        initialTrigger = GeofencingRequest.INITIAL_TRIGGER_EXIT
                    }
                    3 -> {
                        geoFenceTransition = Geofence.GEOFENCE_TRANSITION_EXIT or Geofence.GEOFENCE_TRANSITION_ENTER
                        initialTrigger = GeofencingRequest.INITIAL_TRIGGER_EXIT or GeofencingRequest.INITIAL_TRIGGER_ENTER
                    }
                    else -> {
                        geoFenceTransition = 0
                        initialTrigger = 0
                    }
                }

                var geofence: Geofence? = null
                try {
                    geofence = Geofence.Builder()
                            .setRequestId(geoFence.id)
                            .setCircularRegion(geoFence.latitude, geoFence.longitude, geoFence.radius)
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setTransitionTypes(geoFenceTransition)
                            .build()
                } catch (e: Exception) {
                    Logger.debug(GoogleHandler::class.java,"Geofence.Builder Error" + e.message)
                }

                // Each fence is sent in its own request with its own initial trigger.
                val builder = GeofencingRequest.Builder()
                builder.setInitialTrigger(initialTrigger)

                geofence?.let {
                    try {
                        builder.addGeofence(it)
                    } catch (ex: UnsupportedOperationException) {
                        Logger.warningWithError(GoogleHandler::class.java, "adderror", ex)
                    }

                    val geofenceRequest = builder.build()
                    val addGeofencesTask = geofencingClient.addGeofences(geofenceRequest, geoFencePendingIntent)

                    addGeofencesTask.addOnSuccessListener {
                        Logger.debug(this.javaClass, "GFH Geofence add success")
                    }.addOnFailureListener(object : OnFailureListener {
                        override fun onFailure(exception: Exception) {
                            if (exception is ApiException) {
                                when(exception.statusCode) {
                                    // For these errors the code asks for a forced switch to the
                                    // custom handler.
                                    GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE,
                                    GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS,
                                    GeofenceStatusCodes.GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION,
                                    GeofenceStatusCodes.GEOFENCE_REQUEST_TOO_FREQUENTLY -> {
                                        val status = GeofenceStatusCodes.getStatusCodeString(exception.statusCode)

                                        Logger.warningWithError(javaClass, "GFH Geofence switch to custom on error $status ", exception)

                                        GeoFenceHandler.activeHandler.checkHandlerSwitch(true)
                                    }
                                    GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> {
                                        val status = GeofenceStatusCodes.getStatusCodeString(exception.statusCode)

                                        Logger.warningWithError(javaClass, "GFH Geofence switch to custom on error $status ", exception)

                                        // If no switch happens, all fences registered through the
                                        // PendingIntent are dropped and the Google fences are
                                        // loaded again to get back under the limit.
                                        if(!GeoFenceHandler.activeHandler.checkHandlerSwitch()) {
                                            stopTracking()
                                            reloadGoogleFences()
                                        }
                                    }
                                    else -> {
                                        val status = GeofenceStatusCodes.getStatusCodeString(exception.statusCode)

                                        Logger.error(javaClass, "GFH Geofence add unhandled error ${status} ", exception)
                                    }
                                }
                            } else {
                                Logger.error(javaClass, "GFH Geofence add unknown error ", exception)
                            }
                        }
                    })
                }
            }
        }
    }

    companion object {

        fun removeGeoFences(geoFenceList: List<GeoFence>, mGeoFencingClient: GeofencingClient) {
            val idsToRemove = ArrayList<String>()

            // Fences with a null id are logged and skipped, not sent for removal.
            geoFenceList.forEach { geoFence ->
                if (geoFence.id != null) {
                    idsToRemove.add(geoFence.id!!)
                }
                else {
                    Logger.error(GoogleHandler::class.java,"removeGeoFences geoFence.id was unexpected null", null)
                }
            }

            try {
                // An empty id list is never passed to removeGeofences.
                if (!idsToRemove.isEmpty()) {
                    mGeoFencingClient.removeGeofences(idsToRemove)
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
}
