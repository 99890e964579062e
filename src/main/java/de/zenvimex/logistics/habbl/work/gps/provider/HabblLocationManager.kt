/*
 * Collects device locations from a selectable provider and filters them. Accepted fixes are stored
 * in the local database for upload, and the provider's update interval and distance are retuned
 * from recent speed. Each batch handed to processLocations runs processNewLocation per item, which
 * feeds updateAverages, then saveLocation (insert, count, then a throttled sendGpsLocations), then
 * adjustSettings, whose changes call requestUpdates again. All state lives in this single object:
 * lastLocation, the two sample queues, the averages, and the retry, timing and collectForBackend
 * flags. requestUpdates registers for provider-change broadcasts, needs both location permissions
 * and sets collectForBackend; stopUpdates clears that flag and unregisters.
 */
package de.zenvimex.logistics.habbl.work.gps.provider

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.GpsLocation
import de.zenvimex.logistics.habbl.work.gps.geofence.FixedSizeQueue
import de.zenvimex.logistics.habbl.work.gps.geofence.GeoFenceHandler
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.RegisteredReceiver
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.service.GpsUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * As a RegisteredReceiver the object is itself the broadcast receiver that requestUpdates
 * registers for PROVIDERS_CHANGED_ACTION and stopUpdates unregisters.
 */
object HabblLocationManager : RegisteredReceiver() {
    /** The object itself, as Java callers (`instance`) and Kotlin callers read it. */
    @JvmField val instance: HabblLocationManager = this

    // distance in meters
    var updateDistance: Int = 1
        private set
    /**
     * Accuracy in meters at or below which a fix counts as heartbeat quality; a worse fix makes
     * processNewLocation retry the fetch.
     */
    var accuracyThreshold: Int = 500
        private set
    var maxAcceptableAccuracy = 100
        private set

    // interval in MS
    var updateInterval: Long = TimeUnit.SECONDS.toMillis(10)
        private set
    var fastestInterval: Long = TimeUnit.SECONDS.toMillis(10)
        private set
    var maxWaitTime: Long = TimeUnit.SECONDS.toMillis(10)
        private set
    /**
     * Holds the last 20 non-expired fixes in arrival order; processNewLocation searches it for a
     * previous fix, only when GPS logging is on.
     */
    val recentLocations = FixedSizeQueue<Location>(20)

    // locations older than this are treated as stale
    private val STALE_LOCATION_MILLIS: Long = TimeUnit.MINUTES.toMillis(5)
    /**
     * Set by saveLocation when a fix is accepted, and by the freshLocation and lastKnownLocation
     * getters, which store the provider's fix without running any filter.
     */
    var lastLocation: Location? = null
        private set

    /**
     * When true, accepted fixes are written to the database and uploaded; set by requestUpdates
     * after the permission check, cleared by stopUpdates.
     */
    private var collectForBackend = false
    /**
     * Values 0, 1 and 2 still allow a retry, so up to three retries happen before requestUpdates
     * or a backend save resets it.
     */
    private var retryCount = 0
    private var locationProvider: LocationProvider? = null
    private var locationListeners: MutableList<LocationChangedListener>? = null

    // updates have been requested
    private var updatesRequested = false
    
    /**
     * Wall-clock time of the last upload start, used to throttle sendGpsLocations to once a
     * minute.
     */
    private var lastGpsSendTime: Long = 0
    /**
     * Location time recorded by the upload callback; it stays 0 until that callback first runs, so
     * isVeryOld is true until then.
     */
    private var lastProcessedTime: Long = 0
    
    /**
     * The five newest fixes, the source of the means below (meters and meters per second; 18.5 m/s
     * is about 66 km/h).
     */
    private val averagingSamples = FixedSizeQueue<Location>(5)
    private var averageAccuracy = 100.0f
    private var averageSpeed = 18.5f
    
    /**
     * Recomputes both means from scratch on every call; for accuracies 10, 20 and 30 m,
     * averageAccuracy becomes 20.
     */
    private fun updateAverages(location: Location) {
        averagingSamples.add(location)
        averageAccuracy = 0.0f
        averageSpeed = 0.0f
        for (loc in averagingSamples) {
            averageAccuracy += loc.accuracy
            averageSpeed += loc.speed
        }
        if (averagingSamples.isEmpty()) {
            averageAccuracy = 100.0f
            averageSpeed = 18.5f
        } else {
            averageAccuracy /= averagingSamples.size.toFloat()
            averageSpeed /= averagingSamples.size.toFloat()
        }
    }
    
    /**
     * Accepts a fix that moved or aged enough and is accurate, or any heartbeat-quality state once
     * uploads are stale. A null location (heartbeat call) leaves lastLocation as it is but can
     * still trigger the count and upload.
     */
    private fun saveLocation(different: Boolean, accuracyOk: Boolean, isVeryOld: Boolean, isHeartbeatAcc: Boolean, location: Location?) {
        if ((different && accuracyOk) || (isVeryOld && isHeartbeatAcc)) {
            if (location != null) lastLocation = location
            if (collectForBackend) {
                retryCount = 0
                
                // AtomicLong carries the row count out of the transaction lambda.
                val locationCount = AtomicLong()
                val db = App.getDatabase()
                // Insert and count run in one transaction, so the count includes the row just
                // inserted.
                db.executeTransaction { databaseWrapper: DatabaseWrapper ->
                    if (location != null) {
                        val cursor = GpsLocation(location)
                        cursor.insert(databaseWrapper)
                    }
                    val metaCursor = SQLite.selectCountOf()
                            .from(GpsLocation::class.java)
                    locationCount.set(metaCursor.count(databaseWrapper))
                }
                // Uploads once more than 20 rows are stored, or when stale; sendGpsLocations still
                // applies its one-minute throttle.
                if (locationCount.get() > 20 || isVeryOld) sendGpsLocations()
            }
        }
    }
    
    /**
     * Derives distance and interval from averageSpeed in m/s. Example: averageSpeed 15 gives
     * distance 10 m and interval 2000 ms, fastest 4000 ms, and max wait twice the current
     * updateInterval, which is 20000 ms while still at the initial 10 s.
     */
    private fun adjustSettings(location: Location?, eC: Int) {
        if (location == null) return
        val sp = SharedPrefs.getInstance()
        var newDistance = 0
        val isLoggingEnabled = sp.enableGpsLogger.get()
        
        when {
            averageSpeed <= 13.9f -> {
                newDistance = 0
            }
            averageSpeed <= 18.5f -> {
                newDistance = 10
            }
            averageSpeed >= 18.5f -> {
                newDistance = 50
            }
            else -> {
                newDistance = 20
            }
        }
        
        if(isLoggingEnabled)
            Logger.logGps(this.javaClass, "newDistance $newDistance - averageSpeed $averageSpeed")
        
        var newTime = TimeUnit.SECONDS.toMillis(20)
        when {
            averageSpeed <= 0.06f -> {
                newTime = TimeUnit.SECONDS.toMillis(5)
            }
            averageSpeed <= 13.9f -> { // 50 km/h
                newTime = TimeUnit.SECONDS.toMillis(1)
            }
            averageSpeed <= 18.5f -> { // 66 km/h
                newTime = TimeUnit.SECONDS.toMillis(2)
            }
            averageSpeed >= 18.5f -> {
                newTime = TimeUnit.SECONDS.toMillis(3)
            }
            else -> {
                newTime = TimeUnit.SECONDS.toMillis(5)
            }
        }
        
        // If the previous interval was the 5 s stationary one and this fix already moves at 13.9
        // m/s or more, the slow samples are dropped so the next means follow the movement, and
        // newTime becomes 1.
        if (updateInterval == TimeUnit.SECONDS.toMillis(5) && location.speed >= 13.9f) {
            averagingSamples.clear()
            newTime = 1
            if(isLoggingEnabled)
                Logger.logGps(this.javaClass, "reset average Locations and set UpdateTime to 1")
        }
        
        // Fastest interval is twice the new interval, for example 2000 ms gives 4000 ms.
        val newFastestTime = newTime * 2
        
        // twice the current interval for intervals up to 10 seconds, else 20 seconds
        val newMaxTime = if (newTime <= TimeUnit.SECONDS.toMillis(10)) updateInterval * 2 else TimeUnit.SECONDS.toMillis(20)
        
        // Any one of the four values differing counts as a change; equal values cause no
        // re-request.
        if (newTime != updateInterval || newDistance != updateDistance || newFastestTime != fastestInterval || newMaxTime != maxWaitTime) {
            if(isLoggingEnabled) {
                Logger.logGps(this.javaClass, "SettingsUpdate***************************")
                Logger.logGps(this.javaClass, "$newTime != $updateInterval || $newDistance != $updateDistance || $newFastestTime != $fastestInterval || $newMaxTime != $maxWaitTime")
            }
            
            // eC is the index within the batch from processLocations, so at most one re-request
            // per batch. requestUpdates(true, …) ends in processNewLocation(null, 0), whose
            // adjustSettings call returns at once on null, so this does not loop.
            if (eC == 0) {
                fastestInterval = newFastestTime
                updateInterval = newTime
                updateDistance = newDistance
                maxWaitTime = newMaxTime
                requestUpdates(true, collectForBackend)
            }
        }
        if(isLoggingEnabled)
            Logger.logGps(this.javaClass, "CurrentSettings $newTime Distance $newDistance FastesInterval $newFastestTime MaxWaitTime $newMaxTime")
    }
    
    /**
     * Does nothing while no listener is registered, since the list is null then.
     */
    private fun notifyListeners(location: Location) {
        val listeners = locationListeners ?: return
        for (locationChangedListener in listeners) {
            locationChangedListener.onLocationChanged(location)
        }
    }
    
    /**
     * Request a location from the provider, creating the provider if needed
     */
    private fun retryLocationFetch(){
        if (locationProvider == null) selectLocationProvider()
        locationProvider?.let {
            it.getLocation()
        }
    }

    /**
     * Computes the flags saveLocation needs. A null location is a heartbeat that judges accuracy
     * from lastLocation. The previous-fix search, manual speed and distance feed only the logs.
     */
    private fun processNewLocation(location: Location?, eventCount: Int) {
        var manualSpeed = -1f
        var timeDifference: Long = -1
        var speedAccuracy = -1f
        var gpsLocationIsDifferent = false
        // Serves as a flag that a lastLocation existed to compare against.
        var lastLocationChecked: Unit? = null
        var gpsAccuracyOk = true
        var distance = -1f
        var previousLocation: Location? = null
        var isVeryOld: Boolean
        var isHeartbeatAcc: Boolean
        val sp = SharedPrefs.getInstance()
        val isRouteLoggingEnabled = sp.enableGpxLogger.get()
        val isGpsLoggingEnabled = sp.enableGpsLogger.get()
        if (location != null) {
            if(isRouteLoggingEnabled)
                Logger.logRoute(location)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                speedAccuracy = location.speedAccuracyMetersPerSecond
            }
            if(isGpsLoggingEnabled) {
                // Keeps the last fix in queue order whose time is earlier than this one, which
                // need not be the newest earlier fix.
                for (iLocation in recentLocations) {
                    if (iLocation.time < location.time) {
                        previousLocation = iLocation
                    }
                }
                
                if (previousLocation != null) {
                    timeDifference = location.time - previousLocation.time
                    // Distance in meters over milliseconds gives meters per millisecond; 100 m in
                    // 10000 ms gives 0.01. The difference is positive because only strictly
                    // earlier fixes are chosen.
                    manualSpeed = previousLocation.distanceTo(location) / timeDifference
                    distance = previousLocation.distanceTo(location)
                    Logger.logGps(this.javaClass, "locationspeed ${location.speed} - manual speed $manualSpeed")
                }
                val newLocationTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", LocaleManager.getLocale()).format(location.time)
                val locationSpeed = location.speed
                val locationAccuracy = location.accuracy
                Logger.debug(this.javaClass, "newLocation time $newLocationTime speed $locationSpeed SpeedAccuracy $speedAccuracy ManualSpeed $manualSpeed accuracy $locationAccuracy")
                Logger.logGps(this.javaClass, "newLocation time $newLocationTime speed $locationSpeed SpeedAccuracy $speedAccuracy ManualSpeed $manualSpeed accuracy $locationAccuracy")
                val lLat = location.latitude
                val loLon = location.longitude
                Logger.logGps(this.javaClass, "Lat $lLat Lon $loLon")
                Logger.logGps(this.javaClass, "distance $distance time $timeDifference")
            }
            updateAverages(location)
            if(isGpsLoggingEnabled)
                Logger.logGps(this.javaClass, "settings averageAccuracy $averageAccuracy averageSpeed $averageSpeed")
            // With averageAccuracy 60, a fix of 80 m passes only through the third clause, so
            // without a lastLocation it fails.
            gpsAccuracyOk = location.accuracy <= 30 || location.accuracy <= averageAccuracy || (lastLocation != null && location.accuracy <= 100)
            
            // hearbeat accuracy
            isHeartbeatAcc = location.accuracy <= accuracyThreshold
            
            // distance to last Location
            val lastLoc = lastLocation
            if (lastLoc != null) {
                // should add this location to collected locations? --- distance high enough
                val distance1 = lastLoc.distanceTo(location)
                // Any movement of at least one meter counts as different.
                val isDistanceHighEnough = distance1 >= 1
                
                // should add this location to collected locations? --- time elapsed high enough
                val timeDifference = location.time - lastLoc.time
                // Two minutes without such movement also counts as different, so a stationary
                // device still records a fix periodically.
                val isTimeDifferenceHighEnough = timeDifference >= TimeUnit.MINUTES.toMillis(2)
                gpsLocationIsDifferent = isDistanceHighEnough || isTimeDifferenceHighEnough
                lastLocationChecked = Unit
            }
            // Without a lastLocation the first fix is always treated as different.
            if (lastLocationChecked == null) gpsLocationIsDifferent = true
        } else {
            // With no fix and no lastLocation the accuracy defaults to 0, so the heartbeat check
            // passes.
            isHeartbeatAcc = (lastLocation?.accuracy ?: 0.0f) <= accuracyThreshold
        }
        
        // location is very old by now
        isVeryOld = System.currentTimeMillis() - lastProcessedTime >= STALE_LOCATION_MILLIS
        
        // Re-fetches only while the retry budget lasts, so a provider that keeps reporting poor
        // accuracy is not polled without end.
        if (!isHeartbeatAcc) {
            if(retryCount <= 2) {
                retryCount++
                retryLocationFetch()
            }
        }
        
        if(isGpsLoggingEnabled) {
            Logger.logGps(this.javaClass, "saving location? " + ((gpsLocationIsDifferent && gpsAccuracyOk) || (isVeryOld && isHeartbeatAcc)) + " (different(" + gpsLocationIsDifferent + ") && accuracy(" + gpsAccuracyOk + ")) || (veryold(" + isVeryOld + ") && hearbeatAcc(" + isHeartbeatAcc + "))")
        }
        // Must run before adjustSettings, because adjustSettings may clear averagingSamples and
        // re-request updates.
        saveLocation(gpsLocationIsDifferent, gpsAccuracyOk, isVeryOld, isHeartbeatAcc, location)
        
        // The event index decides whether adjustSettings may apply new settings.
        adjustSettings(location, eC = eventCount)
        
        if(isGpsLoggingEnabled) {
            Logger.logGps(this.javaClass, "")
        }
    }
    
    /**
     * Builds a provider only when none exists: gpsType 1 selects the Google service provider, 0 or
     * any other value the Android one.
     */
    private fun selectLocationProvider() {
        if (locationProvider == null) {
            val sp = SharedPrefs.getInstance()
            val gpsProvider = sp.gpsType.get()
            
            when (gpsProvider) {
                1 -> if (locationProvider !is LocationProviderGoogleService) {
                    locationProvider = LocationProviderGoogleService()
                }
                
                0 -> if (locationProvider !is LocationProviderAndroid) {
                    locationProvider = LocationProviderAndroid()
                }
                else -> if (locationProvider !is LocationProviderAndroid) {
                    locationProvider = LocationProviderAndroid()
                }
            }
        }
    }
    
    /**
     * lastTime is read before the upload starts, so the callback records the newest location at
     * send time, not fixes that arrive during the upload.
     */
    private fun sendGpsLocations() {
        val lastTime = lastLocation?.time ?: 0L
        if (System.currentTimeMillis() - lastGpsSendTime >= TimeUnit.MINUTES.toMillis(1)) {
            Logger.debug(this.javaClass, "sendGpsTask lastGPSSendExecute")
            lastGpsSendTime = System.currentTimeMillis()
            // lastGpsSendTime is set before this call, so the next attempt waits a minute whatever
            // the outcome.
            GpsUploader.instance.upload({
                lastProcessedTime = lastTime
            }, {
            })
        }
    }

    /**
     * With a provider, the flag is saved before stopUpdates clears it. Nulling the provider makes
     * selectLocationProvider build a new one for the current gpsType, then a forced request
     * follows.
     */
    fun restart() {
        locationProvider?.let {
            val collect = collectForBackend
            stopUpdates()
            locationProvider = null
            requestUpdates(true, collect)
        } ?: requestUpdates(false, collectForBackend)
    }

    /**
     * Leaves locationProvider in place after stopping it, so a later requestUpdates reuses the
     * same instance.
     */
    fun stopUpdates() {
        if (registered) {
            unregisterIfRegistered()
            registered = false
        }
        updatesRequested = false
        Logger.debug(this.javaClass, "stopUpdates collectForBackend $collectForBackend")
        // Cleared before the final sendGpsLocations, which still runs under its one-minute
        // throttle.
        collectForBackend = false
        sendGpsLocations()
        locationProvider?.stop()
    }

    /**
     * Creates the list lazily and makes sure a provider is running, since listeners need fixes
     * even when no backend collection is active.
     */
    fun addLocationListener(locationChangedListener: LocationChangedListener) {
        if (locationListeners == null) {
            locationListeners = ArrayList<LocationChangedListener>()
        }
        val locationListeners = locationListeners
        locationListeners?.add(locationChangedListener)
        selectLocationProvider()
        locationProvider?.let {
            it.start()
        }
        // A new listener gets lastLocation at once; without one, the provider is asked for a fix
        // and its return value is not used here.
        lastLocation?.let {
            locationChangedListener.onLocationChanged(it)
        } ?: locationProvider?.let {
            it.getLocation()
        }
    }

    /**
     * Return last location; fetch a new location before returning, if last location is older than one minute
     */
    val freshLocation: Location?
        get() {
            if (locationProvider == null) selectLocationProvider()
            // With no lastLocation the age is measured from 0, so a fetch always happens; a null
            // result keeps the old value.
            if (System.currentTimeMillis() - (lastLocation?.time ?: 0) > TimeUnit.MINUTES.toMillis(1)) {
                lastLocation = locationProvider?.getLocation() ?: lastLocation
            }
            return lastLocation
        }

    /**
     * Return last location; fetch a location first if no provider has been created yet
     */
    val lastKnownLocation: Location?
        get() {
            // Fetches only when no provider existed yet; after that it returns lastLocation
            // however old it is.
            if (locationProvider == null) {
                selectLocationProvider()
                lastLocation = locationProvider?.getLocation() ?: lastLocation
            }
            return lastLocation
        }

    /**
     * Reacts only to PROVIDERS_CHANGED_ACTION while updates are requested and location is
     * available, re-requesting without forcing a new fetch.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != null
                && intent.action == LocationManager.PROVIDERS_CHANGED_ACTION
                && isLocationAvailable() && updatesRequested) {
            Logger.debug(this.javaClass, "onReceive collectForBackend $collectForBackend")
            requestUpdates(false, collectForBackend)
        }
    }

    /**
     * Returns true on devices without the location feature.
     */
    fun areAllProvidersEnabled(): Boolean {
        val pm = App.getInstance().packageManager
        try {
            if (pm.hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
                val lm: LocationManager = App.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // getProviders(false) lists disabled providers too, so a single disabled one makes
                // the result false.
                val providerName = lm.getProviders(false)
                for (curr in providerName) {
                    if (lm.isProviderEnabled(curr) == false) {
                        return false
                    }
                }
                // from API 28 on the global location setting is checked as well
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return lm.isLocationEnabled
                }
            } else {
                return true
            }
        } catch (e: Exception) {
            // return true if unable to determine
            Logger.warning(this.javaClass, "Package manager has died")
            // Any exception during the query gives true.
            return true
        }
        return true
    }

    // false if location is disabled or no provider is enabled; true if it cannot be determined
    fun isLocationAvailable(): Boolean {
        val pm = App.getInstance().packageManager
        try {
            if (pm.hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
                // When GpsUtil reports the -1 send state, it is taken as true without asking the
                // LocationManager.
                if (GpsUtil.getGpsSendState() != -1) {
                    val lm: LocationManager = App.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // From API 28 on, the global location switch must be on and at least one
                        // provider enabled.
                        return if (lm.isLocationEnabled == false) { false } else { lm.getProviders(/*enabledOnly = */true).isNotEmpty() }
                    }
                    return lm.getProviders(/*enabledOnly = */true).isNotEmpty()
                } else {
                    return true
                }
            } else {
                return true
            }
        } catch (e: Exception) {
            // return true if unable to determine
            Logger.warning(this.javaClass, "Package manager has died")
            return true
        }
        return true
    }


    /**
     * Null or empty input returns before notification, geofence and listener updates.
     */
    fun processLocations(locations: List<Location>?) {
        if (locations == null || locations.isEmpty()) return

        // The index is passed on as the event count, so only the first location of a batch can
        // change provider settings.
        locations.forEachIndexed { eC, location ->
            location?.let {
                /* timestamps at least 19 years in the past are treated as wrong
                 * and set to now
                 */
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    val currentCalendar = Calendar.getInstance()
                    val itemTimeStampInMillis = location.time
                    currentCalendar.add(Calendar.YEAR, -19)
                    // A time of 0 is left unchanged because of the lower bound of 1.
                    if (1L <= itemTimeStampInMillis && itemTimeStampInMillis <= currentCalendar.timeInMillis) {
                        location.time = Date().time
                    }
                }
                
                // Runs before the expiry check below, so expired fixes still enter the averages
                // and may be saved and uploaded.
                processNewLocation(location, eC)
                val sp = SharedPrefs.getInstance()
                // Only fresh fixes go to recentLocations and the geofence handler. A fix counts as
                // expired when its age exceeds locationExpiryTime in milliseconds.
                val old = System.currentTimeMillis() - location.time > sp.locationExpiryTime.get()
                if (!old) {
                    recentLocations.add(location)
                    GeoFenceHandler.activeHandler.onNewLocation(location)
                } else {
                    Logger.debug(this.javaClass, "Location expired - location.time: ${location.time}, location.latitude: ${location.latitude}, location.longitude: ${location.longitude}")
                }
            }
        }
        
        // Reports lastLocation, which may be an earlier accepted fix than the batch's final item.
        lastLocation?.let {
            ServiceNotification.instance.updateGpsStatus(it)
        }
        
        GeoFenceHandler.activeHandler.checkAllFences()
        
        //if loc.accuracy is better than the average
        if ((lastLocation?.accuracy ?: 0f) <= averageAccuracy) {
            // Listeners hear from lastLocation only when its accuracy is no worse than the running
            // mean; with no lastLocation no listener is called.
            lastLocation?.let {
                notifyListeners(it)
            }
        } else {
            Logger.info(ServiceNotification::class.java, "setGpsStatus <= MedianAccuracy ${lastLocation?.accuracy}")
        }
    }

    fun removeLocationListener(locationChangedListener: LocationChangedListener?) {
        locationListeners?.remove(locationChangedListener)
        // Resetting an empty list to null lets notifyListeners and addLocationListener treat it as
        // "no listeners".
        if (locationListeners != null && locationListeners!!.size == 0) {
            locationListeners = null
        }
        // While collecting for the backend, the provider is kept running even when no listener
        // remains.
        if (collectForBackend) {
            selectLocationProvider()
            locationProvider?.let {
                it.start()
            }
        }
    }

    /**
     * forceStart forces a fetch even when lastLocation is recent; collect becomes
     * collectForBackend only after the permission check passes.
     */
    fun requestUpdates(forceStart: Boolean, collect: Boolean) {
        Logger.debug(this.javaClass, "requestUpdates, forceStart $forceStart, collectForBackend $collect")
        if (!registered) {
            val filter = IntentFilter()
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            register(filter)
        }
        updatesRequested = true
        // Both fine and coarse permission are required. Otherwise the method returns with the
        // receiver registered and updatesRequested true, so a later provider change retries via
        // onReceive.
        if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Each request restores the full retry budget for poor-accuracy fetches.
        retryCount = 0
        collectForBackend = collect
        val age = System.currentTimeMillis() - (lastLocation?.time ?: 0)
        // Fetches when there is no fix, when forced, or when the last fix is older than five
        // minutes.
        if (lastLocation == null || forceStart || age > STALE_LOCATION_MILLIS) {
            selectLocationProvider()
            locationProvider?.let {
                it.getLocation()
            }
            locationProvider?.let {
                it.start()
            }
            // Runs a heartbeat pass without a fix, which can still trigger a retry or, when stale,
            // a count and upload of stored rows.
            processNewLocation(null, 0)
        }
    }
}
