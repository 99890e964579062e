/*
 * Evaluates geofences on each new location instead of leaving it to the platform. onNewLocation
 * converts the position to radians and loads candidate GeoFence rows in one database transaction.
 * It then takes a copy of HabblLocationManager.recentLocations for each candidate and hands it to
 * the enter or exit check that the fence's sequence picks. A fence that passes its check is
 * reported through handleReceivedGeoFence by its id. addFences does not store the given fences: it
 * backdates a GPS-check timestamp, asks the background worker to check the GPS service, and reads
 * a fresh location.
 */
package de.zenvimex.logistics.habbl.work.gps.geofence

import android.location.Location
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.GeoFence
import de.zenvimex.logistics.habbl.work.database.GeoFence_Table
import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.service.HabblBackgroundWorker
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicReference

class CustomHandler : GeoFenceHandler() {

    /**
     * Has nothing to unregister, because fences are only read from the database while
     * onNewLocation runs.
     */
    override fun stopTracking() {}

    override fun onNewLocation(location: Location) {
        Logger.debug(GeoFenceHandler::class.java,"GFH newLocation")

        // The bounds query compares these radian values directly with MIN_LAT, MAX_LAT, MIN_LNG
        // and MAX_LNG, so 52.0° is compared as about 0.9076.
        val currentLat = Math.toRadians(location.latitude)
        val currentLon = Math.toRadians(location.longitude)

        // Carries the query result out of the transaction lambda; both queries in
        // loadFencesInRange append to this one list.
        val geoFencesInRange = AtomicReference<MutableList<GeoFence>>(ArrayList())
        App.database.executeTransaction { databaseWrapper ->
            loadFencesInRange(geoFencesInRange, currentLat, currentLon, databaseWrapper)
        }

        Logger.info(CustomHandler::class.java, "checkGeoFences")

        // Fences whose sequence is neither 4 nor 5 are loaded but never checked. Each fence gets
        // its own LinkedList copy of the recent locations, so a change one check makes to its list
        // does not reach the next fence.
        geoFencesInRange.get().forEach { geoFence ->
            val locationHistory = LinkedList(HabblLocationManager.recentLocations)

            // sequence 4: report on entering, 5: report on leaving
            when (geoFence.sequence) {
                4 -> handleEnter(geoFence, locationHistory)
                5 -> handleExit(geoFence, locationHistory)
            }
        }
    }

    override fun addFences(geoFenceList: List<GeoFence>) {
        // Sets the last check time to 180,000 ms before now, so at 1,000,000 ms the stored value
        // is 820,000.
        SharedPrefs.getDefault().lastMustGpsRunCheck.set(System.currentTimeMillis() - 3 * 60 * 1000)
        HabblBackgroundWorker.checkGpsService()
        HabblLocationManager.freshLocation
    }

    private fun handleEnter(geoFence: GeoFence, locationHistory: LinkedList<Location>) {
        // Both the history and the number of locations the check needs, from
        // requiredLocationCount, are passed to hasEnteredFence.
        if (hasEnteredFence(geoFence, locationHistory, requiredLocationCount(locationHistory))) {
            Logger.info(CustomHandler::class.java,"Geofence.GEOFENCE_TRANSITION_ENTER")

            // A fence without an id passes the check silently and reports nothing.
            geoFence.id?.let { id ->
                handleReceivedGeoFence(id)
            }
        }
    }

    private fun handleExit(geoFence: GeoFence, locationHistory: LinkedList<Location>) {
        if (hasLeftFence(geoFence, locationHistory, requiredLocationCount(locationHistory))) {
            Logger.info(CustomHandler::class.java, "Geofence.GEOFENCE_TRANSITION_EXIT")

            geoFence.id?.let { id ->
                handleReceivedGeoFence(id)
            }
        }
    }

    companion object {

        /**
         * Loads trigger-4 rows whose bounds contain the point, with speed 0 and altitude
         * Int.MIN_VALUE; these are candidates for an enter check.
         */
        private fun loadFencesInRange(geoFences: AtomicReference<MutableList<GeoFence>>, currentLat: Double, currentLon: Double, databaseWrapper: DatabaseWrapper) {
            geoFences.get().addAll(
                SQLite.select()
                    .from(GeoFence::class.java!!)
                    .where(
                        GeoFence_Table.GEO_CREATION_TRIGGER.eq(4),
                        GeoFence_Table.MIN_LAT.lessThanOrEq(currentLat),
                        GeoFence_Table.MAX_LAT.greaterThanOrEq(currentLat),
                        GeoFence_Table.MIN_LNG.lessThanOrEq(currentLon),
                        GeoFence_Table.MAX_LNG.greaterThanOrEq(currentLon),
                        GeoFence_Table.SPEED.eq(0),
                        GeoFence_Table.ALTITUDE.eq(Int.MIN_VALUE)
                    )
                    .queryList(databaseWrapper)
            )

            // Loads trigger-5 rows whose bounds exclude the point on at least one side (the OR
            // group), again only with speed 0 and altitude Int.MIN_VALUE; these are candidates for
            // an exit check.
            geoFences.get().addAll(
                SQLite.select()
                    .from(GeoFence::class.java!!)
                    .where(GeoFence_Table.GEO_CREATION_TRIGGER.eq(5))
                    .and(
                        OperatorGroup.clause()
                            .and(GeoFence_Table.MIN_LAT.greaterThan(currentLat))
                            .or(GeoFence_Table.MAX_LAT.lessThan(currentLat))
                            .or(GeoFence_Table.MIN_LNG.greaterThan(currentLon))
                            .or(GeoFence_Table.MAX_LNG.lessThan(currentLon))
                    )
                    .and(
                        OperatorGroup.clause()
                            .and(GeoFence_Table.SPEED.eq(0))
                            .and(GeoFence_Table.ALTITUDE.eq(Int.MIN_VALUE))
                    )
                    .queryList(databaseWrapper)
            )
        }
    }
}
