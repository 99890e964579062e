/*
 * Stores the app's geofences in the database and picks which tracking backend watches them: a
 * GoogleHandler or a CustomHandler, held in the companion's activeHandler. onNewConfiguration
 * turns a configuration's geo states into GeoFence rows, saves them and passes them to the active
 * handler. When providers change or fences are added or deleted, checkHandlerSwitch chooses the
 * backend again and loads every stored fence into a new Google handler. checkAllFences tests speed
 * and altitude fences against the recent location history, routing each by its sequence value
 * through entry or exit checks. A fence that fires goes to handleReceivedGeoFence, which advances
 * its element's state, marks the element done and deletes the fence.
 */
package de.zenvimex.logistics.habbl.work.gps.geofence

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.Join
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction

import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices

import de.zenvimex.logistics.habbl.work.BuildConfig
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.GeoFence
import de.zenvimex.logistics.habbl.work.database.GeoFence_Table
import de.zenvimex.logistics.habbl.work.database.deletion.ChunkDeleter
import de.zenvimex.logistics.habbl.work.database.types.State
import de.zenvimex.logistics.habbl.work.database.types.State_Table
import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager
import de.zenvimex.logistics.habbl.work.gps.provider.ServiceNotification
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.RegisteredReceiver
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.service.HabblBackgroundWorker

import java.util.Date
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicReference

import org.apache.commons.lang3.time.DateUtils

/**
 * Base of the two tracking backends; the companion keeps exactly one instance as activeHandler and
 * registers it as a receiver for provider changes.
 */
abstract class GeoFenceHandler : RegisteredReceiver() {

    /**
     * Hands fences to the concrete tracker; called after bulk inserts, single inserts, reloads and
     * when the Google handler takes over.
     */
    protected abstract fun addFences(fences: List<GeoFence>)

    /**
     * Called on the outgoing handler just before checkHandlerSwitch replaces it.
     */
    abstract fun stopTracking()

    /**
     * Implemented per backend; nothing in this class calls it.
     */
    abstract fun onNewLocation(location: Location)

    /**
     * Checks the speed and altitude conditions of a fence and triggers it when they are met
     */
    private fun evaluateFence(geoFence: GeoFence, locations: LinkedList<Location>) {
        // Bit 0x2 marks a speed test, 0x1 a speed test that passed, 0x8 an altitude test and 0x4
        // an altitude test that passed.
        var hitFlag = 0
        if (geoFence.speed > 0) {
            if (checkTrend(geoFence, true, locations)) {
                if (geoFence.speedPeakTime > 0) {
                    if (!checkPeakDuration(geoFence, geoFence.speedPeakTime, true)) {
                        hitFlag = hitFlag or 0x2
                    } else {
                        hitFlag = hitFlag or 0x2 or 0x1
                    }
                } else {
                    hitFlag = hitFlag or 0x2 or 0x1
                }
            } else {
                // When the speed trend fails, clearing lastEntered restarts the hold timer, so
                // checkPeakDuration stamps a fresh start time when the trend next holds.
                if (geoFence.lastEntered != null) {
                    geoFence.lastEntered = null
                    App.database.executeTransaction { databaseWrapper -> geoFence.save(databaseWrapper) }
                }
                hitFlag = hitFlag or 0x2
            }
        }
        if (geoFence.altitude > Int.MIN_VALUE) {
            hitFlag = hitFlag or 0x8
            if (checkTrend(geoFence, false, locations)) {
                if (geoFence.altitudePeakTime > 0) {
                    if (!checkPeakDuration(geoFence, geoFence.altitudePeakTime, false)) {
                        hitFlag = hitFlag or 0x8
                    } else {
                        hitFlag = hitFlag or 0x8 or 0x4
                    }
                } else {
                    hitFlag = hitFlag or 0x8 or 0x4
                }
            } else {
                // The altitude test uses lastExited as its hold timer, the same way the speed test
                // uses lastEntered.
                if (geoFence.lastExited != null) {
                    geoFence.lastExited = null
                    App.database.executeTransaction { databaseWrapper -> geoFence.save(databaseWrapper) }
                }
                hitFlag = hitFlag or 0x8
            }
        }
        // Infix or binds tighter than ==, so the middle test is hitFlag == 0xF; the fence fires
        // for 0x3 (speed only, met), 0xF (both met) or 0xC (altitude only, met).
        if (hitFlag == (0x2 or 0x1) || hitFlag == (0x8 or 0x4) or (0x2 or 0x1) || hitFlag == (0x8 or 0x4)) {
            handleReceivedGeoFence(geoFence.id)
        }
    }

    /**
     * Averages the newest three locations and compares the average with the fence's target, using
     * the comparator code stored on the fence.
     */
    private fun checkTrend(
        geoFence: GeoFence,
        enter: Boolean,
        locations: LinkedList<Location>
    ): Boolean {
        var lDirection = -1
        var lHeight = Int.MIN_VALUE
        var lectureFenceValue = 0
        var oppositionFenceValue = 0
        if (enter) {
            lectureFenceValue = geoFence.speedComparator
            oppositionFenceValue = geoFence.speed
            val eIndex = locations.size - 1
            // At least four locations are needed, though only the newest three are averaged.
            if (locations.size > 3) {
                // Location.speed is in m/s and is converted to km/h; for speeds 10, 12 and 14 the
                // sum 36 × 3600 / 1000 = 129.6, divided by 3 gives 43.2, truncated to 43.
                lHeight =
                    ((locations[eIndex].speed + locations[eIndex - 1].speed + locations[eIndex - 2].speed) * 3600 / 1000 / 3).toInt()
                Logger.debug(
                    this@GeoFenceHandler.javaClass,
                    "Speed $lHeight"
                )
                lDirection = lectureFenceValue
            }
        } else {
            lectureFenceValue = geoFence.altitudeComparator
            oppositionFenceValue = geoFence.altitude
            val eIndex = locations.size - 1
            if (locations.size > 3) {
                // The altitude average, in metres, is truncated toward zero by toInt.
                lHeight =
                    ((locations[eIndex].altitude + locations[eIndex - 1].altitude + locations[eIndex - 2].altitude) / 3).toInt()
                lDirection = lectureFenceValue
            }
        }

        // lDirection stays -1 when there are too few locations, which falls to else and returns
        // false.
        return when (lDirection) {
            0 -> //==
                lHeight == oppositionFenceValue

            1 -> //<>
                lHeight != oppositionFenceValue

            2 -> //<
                lHeight < oppositionFenceValue

            3 -> //>
                lHeight > oppositionFenceValue

            4 -> //<=
                lHeight <= oppositionFenceValue

            5 -> //>=
                lHeight >= oppositionFenceValue

            6 -> false

            else -> false
        }
    }

    /**
     * Only fences with a speed or altitude condition are polled here; plain position fences are
     * left to the handlers.
     */
    fun checkAllFences() {
        val geoFences = AtomicReference<List<GeoFence>>()
        App.database.executeTransaction { databaseWrapper ->
            geoFences.set(
                SQLite
                    .select()
                    .from(GeoFence::class.java)
                    .where(GeoFence_Table.speed.greaterThan(0))
                    .or(GeoFence_Table.altitude.greaterThan(Int.MIN_VALUE))
                    .queryList(databaseWrapper)
            )
        }
        for (fence in geoFences.get()) {
            if (fence.id != null) {
                // Each fence gets its own copy of the recent locations, because the entry and exit
                // checks consume the list they are given.
                dispatchFence(fence, LinkedList(HabblLocationManager.recentLocations))
            }
        }
    }

    /**
     * The callback runs once per deleted chunk and removes that chunk's fences from the Google
     * geofencing client as well.
     */
    open fun deleteGeoFencesForConfiguration(configuration: Configuration, chunkDeleter: ChunkDeleter) {
        val where = SQLite.select()
            .from(GeoFence::class.java)
            .where(GeoFence_Table.configId.eq(configuration.configurationId))
        chunkDeleter.deleteModels(GeoFence::class.java, where) { geoFencesChunk ->
            val googleFencingClient: GeofencingClient = LocationServices.getGeofencingClient(App.get())
            GoogleHandler.removeGeoFences(
                geoFencesChunk.filterIsInstance<GeoFence>(),
                googleFencingClient
            )
        }
        // Deleting fences changes the count that checkShouldUseCustom compares with 90, so the
        // backend is chosen again.
        checkHandlerSwitch()
    }

    /**
     * Walks the list from newest to oldest and empties it, so callers pass a copy.
     */
    fun hasEnteredFence(
        geoFence: GeoFence,
        locationList: LinkedList<Location>,
        minLocationCount: Int
    ): Boolean {
        if (locationList.size < minLocationCount) {
            return false
        }
        var allFencedLocations = true
        var checkedLocationCount = 0

        while (locationList.isNotEmpty()) {
            if (geoFence.toLocation().distanceTo(locationList[locationList.size - 1]) > geoFence.radius) {
                allFencedLocations = false
            } else if (allFencedLocations && checkedLocationCount > minLocationCount) {
                return true
            }

            locationList.removeLast()
            checkedLocationCount++
        }
        // Reached when the list runs out: true only if every location was within the radius, false
        // after any location outside it.
        return allFencedLocations
    }

    /**
     * Checks only the newest minLocationCount locations, removing them from the list; any one
     * strictly closer than the radius means the fence has not been left.
     */
    fun hasLeftFence(
        geoFence: GeoFence,
        locationList: LinkedList<Location>,
        minLocationCount: Int
    ): Boolean {
        if (locationList.size < minLocationCount || locationList.isEmpty()) {
            return false
        }

        var checkedLocationCount = 0

        while (checkedLocationCount < minLocationCount && locationList.isNotEmpty()) {
            if (geoFence.toLocation().distanceTo(locationList.removeLast()) < geoFence.radius) {
                return false
            }
            checkedLocationCount++
        }
        return true
    }

    private fun createFenceFromState(state: State): GeoFence? {
        // The children are loaded before the GeoFence is built from the state.
        if (state.children == null) {
            // The state's children are loaded only when they are still null.
            App.database.executeTransaction { wrapper -> state.load(wrapper) }
        }

        var result: GeoFence? = null
        try {
            Logger.debug(GeoFenceHandler::class.java, "getGeoFenceFromState")
            result = GeoFence(
                state.loadElementId(),
                state.elementId,
                state.latitude.toDouble(),
                state.longitude.toDouble(),
                state.radius.toFloat(),
                state.geoCreationTrigger.toInt(),
                // the fence's creation date
                Date(),
                state.speedKph,
                state.speedComparison,
                state.speedPeakTimeInSeconds,
                state.altitudeValueInMeter,
                state.altitudeComparison,
                state.altitudePeakTimeInSeconds
            )
        } catch (e: Exception) {
            // Any exception while building the fence is logged, and the method returns null.
            Logger.warningWithError(GeoFenceHandler::class.java, "Could not add geofence", e)
        }

        return result
    }

    /**
     * The hold time is applied in seconds. The result is true once the stored start time lies more
     * than that many seconds in the past: a start at 10:00:00 with 30 passes at 10:00:45, because
     * 10:00:15 is after 10:00:00.
     */
    private fun checkPeakDuration(geoFence: GeoFence, minutes: Int, enter: Boolean): Boolean {
        if (enter) {
            if (geoFence.lastEntered != null) {
                Logger.debug(
                    javaClass,
                    DateUtils.addSeconds(Date(), -minutes).toString() + " - " + geoFence.lastEntered
                )
                return (DateUtils.addSeconds(Date(), -minutes).after(geoFence.lastEntered))
            } else {
                // The first time the trend holds, the method only records the start time, saves it
                // and reports false.
                geoFence.lastEntered = Date()
                App.database.executeTransaction { databaseWrapper -> geoFence.save(databaseWrapper) }
                return false
            }
        } else {
            if (geoFence.lastExited != null) {
                Logger.debug(
                    javaClass,
                    DateUtils.addSeconds(Date(), -minutes).toString() + " - " + geoFence.lastExited
                )

                return (DateUtils.addSeconds(Date(), -minutes).after(geoFence.lastExited))
            } else {
                geoFence.lastExited = Date()
                App.database.executeTransaction { databaseWrapper -> geoFence.save(databaseWrapper) }
                return false
            }

        }
    }

    fun onNewConfiguration(configuration: Configuration) {
        Logger.debug(GeoFenceHandler::class.java, "GFH newConfiguration")
        val geoFences = mutableListOf<GeoFence>()
        for (state in loadGeoStates(configuration)) {
            val geoFence = createFenceFromState(state)
            // States that give no fence, or a fence without id or name, are skipped.
            if (geoFence != null && geoFence.id != null && geoFence.name != null) {
                geoFences.add(geoFence)
            }
        }
        // With no usable fences, nothing is inserted, the handler is not re-checked and the GPS
        // check is not triggered.
        if (geoFences.size == 0) {
            return
        }
        App.database.executeTransaction { databaseWrapper ->
            FastStoreModelTransaction
                .insertBuilder(
                    FlowManager.getModelAdapter(
                        GeoFence::class.java
                    )
                ).addAll(geoFences).build()
                .execute(databaseWrapper)
        }

        // The backend is re-checked after the insert, because the new rows raise the plain-fence
        // count that checkShouldUseCustom reads.
        checkHandlerSwitch()

        Logger.debug(GeoFenceHandler::class.java, "GFH addFences " + geoFences.size)
        // Only the Google handler receives the new fences here.
        if (activeHandler is GoogleHandler)
            addFences(geoFences)

        // lastMustGpsRunCheck is set to three minutes in the past before checkGpsService is
        // called.
        SharedPrefs.getInstance().lastMustGpsRunCheck.set(System.currentTimeMillis() - 1000L * 60 * 3)
        HabblBackgroundWorker.checkGpsService()
    }

    /**
     * Sequence 0 and unlisted values evaluate the fence at once, 1 to 3 do nothing, 4 needs an
     * entry and 5 needs an exit first.
     */
    private fun dispatchFence(fence: GeoFence, locations: LinkedList<Location>) {
        when (fence.sequence) {
            0 ->
                evaluateFence(fence, locations)

            1, 2, 3 -> {
            }

            4 ->
                if (hasEnteredFence(
                        fence,
                        LinkedList(locations),
                        requiredLocationCount(locations)
                    )
                ) {
                    evaluateFence(fence, locations)
                }

            5 ->
                if (hasLeftFence(
                        fence,
                        LinkedList(locations),
                        requiredLocationCount(locations)
                    )
                ) {
                    evaluateFence(fence, locations)
                }

            else ->
                evaluateFence(fence, locations)
        }
    }

    /**
     * A newest fix with accuracy above 30 metres asks for two confirming locations; otherwise, and
     * for an empty list, one is enough.
     */
    fun requiredLocationCount(locationList: LinkedList<Location>): Int {
        return if (!locationList.isEmpty())
            if (locationList.last.accuracy > 30f)
                2
            else
                1
        else
            1
    }

    fun refreshHandler() {
        checkHandlerSwitch()
    }

    /**
     * Adds a single fence built from the given state
     */
    fun addFenceFromState(state: State) {
        // The fence is saved and passed to the active handler, whichever backend it is.
        val geoFence = createFenceFromState(state)
        if (geoFence != null && geoFence.id != null && geoFence.name != null) {
            App.database.executeTransaction { databaseWrapper -> geoFence.insert(databaseWrapper) }
            addFences(listOf(geoFence))
        }
    }

    /**
     * Only the provider-changed broadcast is handled; any other or null intent is ignored.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
            checkHandlerSwitch()
        }
    }

    /**
     * Registers every stored fence again, but only when the Google handler is active.
     */
    fun reloadGoogleFences() {
        if (activeHandler is GoogleHandler) {
            val geoFence = AtomicReference<List<GeoFence>>()
            App.database.executeTransaction { databaseWrapper ->
                geoFence.set(
                    SQLite.select().from(GeoFence::class.java).queryList(databaseWrapper)
                )
            }
            addFences(geoFence.get())
        }

    }

    /**
     * Returns true only if the handler was replaced; force asks for the custom handler even when
     * checkShouldUseCustom says no.
     */
    fun checkHandlerSwitch(force: Boolean = false): Boolean {
        Logger.debug(GeoFenceHandler::class.java, "GFH checkHandlerSwitch")
        val fits = checkShouldUseCustom() || force

        if (fits && activeHandler is GoogleHandler) {
            activeHandler.stopTracking()
            // The old handler stops tracking before the replacement is created, so the two never
            // track at the same time.
            activeHandler = CustomHandler()
            if (BuildConfig.DEBUG_MODE)
                ServiceNotification.updateGpsStatus(null)
            return true
        }

        if (!fits && activeHandler is CustomHandler) {
            activeHandler.stopTracking()
            // A new Google handler starts without fences, so every stored fence is loaded and
            // added to it.
            activeHandler = GoogleHandler()

            val allFences = AtomicReference<List<GeoFence>>()
            App.database.executeTransaction { databaseWrapper ->
                allFences.set(
                    SQLite.select().from(GeoFence::class.java).queryList(databaseWrapper)
                )
            }
            if (allFences.get() != null)
                activeHandler.addFences(allFences.get())
            if (BuildConfig.DEBUG_MODE)
                ServiceNotification.updateGpsStatus(null)
            return true
        }
        return false
    }

    companion object {
        /**
         * Assigned once in init and replaced only by checkHandlerSwitch.
         */
        @JvmStatic
        var activeHandler: GeoFenceHandler
            private set

        /**
         * Runs when the companion is first used: it chooses the first handler, fills a Google
         * handler with the stored fences and registers the chosen handler for provider changes.
         */
        init {

            if (BuildConfig.DEBUG_MODE && (!HabblLocationManager.areAllProvidersEnabled())) {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(App.get(), " high accuracy off ", Toast.LENGTH_LONG)
                        .show()
                }
            }

            activeHandler = if (checkShouldUseCustom()) {
                CustomHandler()
            } else {
                if (BuildConfig.DEBUG_MODE) {
                    if (!HabblLocationManager.areAllProvidersEnabled()) {
                        Handler(Looper.getMainLooper()).post {
                            Toast.makeText(
                                App.get(),
                                " high accuracy off but building google handler",
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    }
                }
                val handler = GoogleHandler()
                // activeHandler is assigned before the fences are added, so it already refers to
                // the new Google handler at that point; the same handler is then the value of the
                // if expression.
                activeHandler = handler
                val allFences = AtomicReference<List<GeoFence>>()
                App.database.executeTransaction { databaseWrapper ->
                    allFences.set(
                        SQLite.select().from(GeoFence::class.java).queryList(databaseWrapper)
                    )
                }
                if (allFences.get() != null)
                    activeHandler.addFences(allFences.get())
                handler
            }

            val providersChangedFilter = IntentFilter()
            providersChangedFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            // Only the handler chosen here is registered; handlers created later by
            // checkHandlerSwitch are not registered in this code.
            activeHandler.register(providersChangedFilter)

        }

        /**
         * Element lookup, state change and fence deletion all run in one transaction.
         */
        fun handleReceivedGeoFence(elementId: String) {
            Logger.debug(
                GeoFenceHandler::class.java, "GFH handleReceivedGeoFence $elementId"
            )
            App.database.executeTransaction { databaseWrapper ->
                val element = SQLite.select()
                    .from(Element::class.java)
                    .where(Element_Table.id.eq(elementId))
                    .querySingle(databaseWrapper)
                val geoFence = SQLite.select()
                    .from(GeoFence::class.java)
                    .where(GeoFence_Table.element_id.eq(elementId))
                    .querySingle(databaseWrapper)

                // An enabled, unfinished element with a state moves to its next state, is marked
                // done with revision 1, is refreshed, and then loses its fence; without a state,
                // nothing changes.
                if (geoFence != null && element != null && element.enabled && !element.done) {
                    val state: State? = element.state
                    if (state != null) {

                        state.load(databaseWrapper)
                        state.activeState = state.stateString
                        state.update(databaseWrapper)
                        element.setDone(true)
                        element.revision = 1
                        element.update(databaseWrapper)
                        ElementClickHelper.refreshElement(element, false, true)

                        geoFence.delete(databaseWrapper)

                    }

                } else if (geoFence != null && element != null && element.enabled) {

                    // An enabled element that is already done only has its fence removed.
                    geoFence.delete(databaseWrapper)

                }
                // A fence whose element no longer exists is deleted; a disabled element keeps its
                // fence.
                if (geoFence != null && element == null) {
                    geoFence.delete(databaseWrapper)
                }
            }
        }

        /**
         * Loads only the listed State columns, joined to elements of the configuration, newest
         * modification first, with caching disabled.
         */
        private fun loadGeoStates(configuration: Configuration): List<State> {
            val geoStates = AtomicReference<List<State>>()
            App.database.executeTransaction { databaseWrapper ->
                geoStates.set(
                    SQLite.select(
                        State_Table.id.withTable(),
                        State_Table.configId.withTable(),
                        State_Table.latitude.withTable(),
                        State_Table.longitude.withTable(),
                        State_Table.modificationDate.withTable(),
                        State_Table.radius.withTable(),
                        State_Table.geoCreationTrigger.withTable(),
                        State_Table.altitude.withTable(),
                        State_Table.altitudeComparator.withTable(),
                        State_Table.altitudePeakTime.withTable(),
                        State_Table.speed.withTable(),
                        State_Table.speedComparator.withTable(),
                        State_Table.speedPeakTime.withTable()
                    )
                        .from(State::class.java)
                        .join(Element::class.java, Join.JoinType.INNER)
                        .on(State_Table.id.withTable().eq(Element_Table.stateId.withTable()))
                        .where(Element_Table.configId.withTable().eq(configuration.configurationId))
                        .and(Element_Table.isDone.eq(false))
                        .and(Element_Table.elementActive.eq(true))
                        .and(State_Table.geoCreationTrigger.notEq(0))
                        .and(State_Table.latitude.notEq(0.0))
                        .and(State_Table.longitude.notEq(0.0))
                        .and(State_Table.radius.notEq(0))
                        .or(
                            OperatorGroup.clause()
                                .or(State_Table.altitude.greaterThan(Int.MIN_VALUE))
                                .or(State_Table.speed.greaterThan(0))
                        )
                        .orderBy(State_Table.modificationDate.withTable(), false)
                        .disableCaching()
                        .queryList(databaseWrapper)
                )
            }
            val size = geoStates.get().size
            Logger.debug(
                GeoFenceHandler::class.java, "GFH loadGeoStates $size"
            )
            return geoStates.get()
        }

        /**
         * The custom handler is chosen when forced by preference, when the device is not marked as
         * a Play services device, when not all providers are enabled, or when there are at least
         * 90 plain fences.
         */
        private fun checkShouldUseCustom(): Boolean {
            if (SharedPrefs.getInstance().forceGeofenceCustomHandler.get()) {
                Logger.debug(GeoFenceHandler::class.java, "GFH shouldUseCustom ")
                return true
            }

            // The reference carries the count out of the transaction lambda.
            val size = AtomicReference<Number>()
            if (!SharedPrefs.getInstance().playServiceDevice.get()
                || !HabblLocationManager.areAllProvidersEnabled()
            ) {
                Logger.debug(GeoFenceHandler::class.java, "GFH shouldUseCustom ")
                return true
            } else
                App.database.executeTransaction { databaseWrapper ->
                    size.set(
                        SQLite.selectCountOf().from(GeoFence::class.java)
                            .where(GeoFence_Table.speed.eq(0))
                            .and(GeoFence_Table.altitude.eq(Int.MIN_VALUE))
                            .limit(90)
                            .count(databaseWrapper)
                    )
                }
            Logger.debug(
                GeoFenceHandler::class.java, "GFH shouldUseCustom size.get() >= 90 $size"
            )
            // Counts only plain fences with speed 0 and no altitude condition; 95 such fences
            // reach 90 and select the custom handler, while 89 keep the Google handler.
            return size.get()
                .toLong() >= 90L
        }

    }
}
