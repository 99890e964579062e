/*
 * Runs as a HabblService foreground service of location type and feeds fused-provider fixes into
 * HabblLocationManager.instance.processLocations. onStartCommand and start() both call
 * buildLocationRequest, which creates the client if needed, rebuilds the LocationRequest from
 * HabblLocationManager settings and calls requestLocationUpdates(false); they then call
 * requestLocationUpdates(true), which first asks for the cached last location. Updates arrive on
 * locationCallback, and stop() removes that callback, drops the client and stops the service
 * through the reference saved in onStartCommand.
 */
package de.zenvimex.logistics.habbl.work.gps.provider

import android.Manifest
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Binder
import android.os.Build
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.service.HabblBinder
import de.zenvimex.logistics.habbl.work.service.HabblService
import android.content.pm.PackageManager

class LocationProviderGoogleService : HabblService(), LocationProvider
{
	override val serviceClass: Class<*>
		get() = LocationProviderGoogleService::class.java

	override val foregroundType: Int
		get() = ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION

	// One binder per service instance; its getService hands this service to bound clients.
	private val binder: Binder = LocationProviderGoogleBinder()
	// Set only in onStartCommand; if the service was never started this way, stop() skips stopping
	// it.
	private var service: LocationProviderGoogleService? = null
	override fun createBinder(): Binder
	{
		return binder
	}

	inner class LocationProviderGoogleBinder : HabblBinder()
	{
		override fun getService(): LocationProviderGoogleService = this@LocationProviderGoogleService
	}

	override fun onStartCommand(
			intent: Intent?,
			flags: Int,
			startId: Int,
	): Int
	{
		// The base class handles the command first; each start command then rebuilds the request
		// and registers for updates again.
		val ret = super.onStartCommand(intent, flags, startId)
		service = this
		buildLocationRequest()
		requestLocationUpdates(true)
		return ret
	}

	// Null until buildLocationRequest runs and again after stop(); while null, the calls on it
	// below do nothing.
	private var locationClient: FusedLocationProviderClient? = null
	private fun requestLocationUpdates(getLastKnownLocationFirst: Boolean)
	{
		Logger.debug(serviceClass, "requestLocationUpdates")

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// Like getLocation(), this needs fine or coarse permission; if both are missing
			// nothing is requested.
			if (ContextCompat.checkSelfPermission(
							App.get(), Manifest.permission.ACCESS_FINE_LOCATION
					) != PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(
							App.get(), Manifest.permission.ACCESS_COARSE_LOCATION
					) != PackageManager.PERMISSION_GRANTED
			)
			{
				Logger.debug(serviceClass, "NO PERMISSION")
				return
			}
		}

		// With true, the cached fix is fetched first and reaches processLocations asynchronously.
		if (getLastKnownLocationFirst)
		{
			getLocation()
		}
		// This calls start(Boolean) inherited from HabblService with false before
		// registering the callback.
		start(false)

		try
		{
			// Callbacks are delivered on the calling thread's looper, which is prepared here if
			// the thread has none.
			if (Looper.myLooper() == null)
			{
				Looper.prepare()
			}
			val looper = Looper.myLooper()
			if (looper != null)
			{
				locationClient?.requestLocationUpdates(
						locationRequest, locationCallback, looper
				)
			}
		}
		catch (e: SecurityException)
		{
			// Only SecurityException is caught; it is logged at debug level and no callback is
			// registered.
			Logger.debug(serviceClass, e.message.toString().trimIndent())
		}
	}

	// Empty results are dropped; otherwise all locations are copied into a new ArrayList before
	// hand-off.
	private val locationCallback: LocationCallback = object : LocationCallback()
	{
		override fun onLocationResult(locationResult: LocationResult)
		{
			if (locationResult.locations.isNotEmpty())
			{
				HabblLocationManager.instance.processLocations(
						ArrayList(
								locationResult.locations
						)
				)
			}
		}
	}

	// Initial request built at construction; buildLocationRequest replaces it with the same
	// settings read again, so changed HabblLocationManager values take effect on the next start.
	private var locationRequest: LocationRequest = LocationRequest.create().apply {
		interval = HabblLocationManager.instance.updateInterval
		priority = LocationRequest.PRIORITY_HIGH_ACCURACY
		smallestDisplacement = HabblLocationManager.instance.updateDistance.toFloat()
		maxWaitTime = HabblLocationManager.instance.maxWaitTime
		if (HabblLocationManager.instance.fastestInterval != -1L)
		{
			fastestInterval = HabblLocationManager.instance.fastestInterval
		}
	}

	private fun buildLocationRequest()
	{
		if (locationClient == null)
		{
			locationClient = LocationServices.getFusedLocationProviderClient(App.get())
		}
		locationRequest = LocationRequest.create()
		locationRequest.interval = HabblLocationManager.instance.updateInterval
		locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
		locationRequest.smallestDisplacement = HabblLocationManager.instance.updateDistance.toFloat()
		locationRequest.maxWaitTime = HabblLocationManager.instance.maxWaitTime
		// -1 means no fastest interval is configured
		if (HabblLocationManager.instance.fastestInterval != -1L)
		{
			locationRequest.fastestInterval = HabblLocationManager.instance.fastestInterval
		}
		// Because this already registers updates, onStartCommand and start(), which follow with
		// requestLocationUpdates(true), register a second time.
		requestLocationUpdates(false)
	}

	// Without fine or coarse permission returns null and starts no task.
	override fun getLocation(): Location?
	{
		if (ContextCompat.checkSelfPermission(
						App.get(), Manifest.permission.ACCESS_FINE_LOCATION
				) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(
						App.get(), Manifest.permission.ACCESS_COARSE_LOCATION
				) != PackageManager.PERMISSION_GRANTED)
		{
			return null
		}
		if (locationClient == null)
		{
			// Building the request here also registers for location updates.
			buildLocationRequest()
		}
		// the result is delivered asynchronously to the location manager
		val lastLocationTask = locationClient?.lastLocation
		lastLocationTask?.addOnSuccessListener { location: Location? ->
			HabblLocationManager.instance.processLocations(
					if (location != null) mutableListOf(location) else null
			)
		}?.addOnFailureListener {
			// A failed task is reported as processLocations(null), the same as when no fix is
			// cached.
			HabblLocationManager.instance.processLocations(null)
		}
		// Always returns null; the fix, or null on failure or when none is cached, reaches
		// processLocations through the task listeners.
		return null
	}

	override fun start()
	{
		buildLocationRequest()
		requestLocationUpdates(true)
	}

	override fun stop()
	{
		// Clearing the client means the next getLocation or start creates a new one.
		locationClient?.removeLocationUpdates(locationCallback)
		locationClient = null
		service?.stopHabblService()
	}
}
