/*
 * Supplies device locations from the platform LocationManager and forwards each fix to
 * HabblLocationManager.instance.processLocations as a one-element list. start() registers this
 * object as listener through requestUpdates, which prefers the GPS provider, then the network
 * provider, then a provider picked by criteria; stop() unregisters it. getLocation() reads the
 * last known fix synchronously and also pushes it through onLocationChanged, so both paths share
 * the lastLocation field, which only moves forward in time.
 */
package de.zenvimex.logistics.habbl.work.gps.provider

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class LocationProviderAndroid : LocationProvider, LocationListener
{
	// Created lazily by requestUpdates or getLocation; stop() has nothing to remove while it is
	// still null.
	private var locationManager: LocationManager? = null
	// Newest fix seen, judged by Location.time; replaced only by a strictly later one.
	private var lastLocation: Location? = null

	private fun requestUpdates()
	{
		Logger.debug(LocationProviderAndroid::class.java,
				"request")
		// Fetched again on every request, overwriting any manager that getLocation created.
		locationManager = App.get().getSystemService(
				Context.LOCATION_SERVICE) as LocationManager

		// Used only in the last branch below, when neither GPS nor network provider exists; it
		// asks for fine accuracy plus altitude, bearing and speed.
		val criteria = object : Criteria()
		{
			init
			{
				accuracy = ACCURACY_FINE
				setAltitudeRequired(true)
				bearingAccuracy = ACCURACY_HIGH
				isBearingRequired = true
				horizontalAccuracy = ACCURACY_HIGH
				speedAccuracy = ACCURACY_HIGH
				isSpeedRequired = true
				verticalAccuracy = ACCURACY_HIGH
			}
		}

		try
		{
			// Either fine or coarse permission is enough; with neither, no updates are requested
			// and start() returns silently.
			if (ContextCompat.checkSelfPermission(
							App.get(), Manifest.permission.ACCESS_FINE_LOCATION
					) == PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(
							App.get(), Manifest.permission.ACCESS_COARSE_LOCATION
					) == PackageManager.PERMISSION_GRANTED)
			{
				Logger.debug(LocationProviderAndroid::class.java,
						"requestLocationUpdates --")
				// Prepares a looper for the calling thread if it has none; the requests below
				// still deliver callbacks on the main looper.
				if (Looper.myLooper() == null)
				{
					Looper.prepare()
				}
				if (locationManager?.getProvider(LocationManager.GPS_PROVIDER) != null)
				{
					Logger.debug(LocationProviderAndroid::class.java,
							"requestLocationUpdates GPS")
					// Interval in milliseconds and minimum distance in meters come from
					// HabblLocationManager; the distance is converted to Float for this API.
					locationManager?.requestLocationUpdates(
							LocationManager.GPS_PROVIDER,
							HabblLocationManager.instance.updateInterval,
							HabblLocationManager.instance.updateDistance.toFloat(),
							this,
							Looper.getMainLooper()
					)
				}
				else if (locationManager?.getProvider(LocationManager.NETWORK_PROVIDER) != null)
				{
					Logger.debug(LocationProviderAndroid::class.java,
							"requestLocationUpdates NETWORK")
					locationManager?.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							HabblLocationManager.instance.updateInterval,
							HabblLocationManager.instance.updateDistance.toFloat(),
							this,
							Looper.getMainLooper()
					)
				}
				else
				{
					// neither GPS nor network provider exists, let the system pick one by criteria
					locationManager?.requestLocationUpdates(
							HabblLocationManager.instance.updateInterval,
							HabblLocationManager.instance.updateDistance.toFloat(),
							criteria,
							this,
							Looper.getMainLooper()
					)
				}
			}
		}
		catch (e: Exception)
		{
			// Any exception, including a SecurityException if permission changes in between, is
			// logged and swallowed, so start() reports no failure.
			Logger.error(LocationProviderAndroid::class.java, "LocationmanagerError", e)
		}
	}

	// Synchronous read of cached fixes; returns null without permission or when neither GPS nor
	// network has a last known fix.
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

		Logger.debug(LocationProviderAndroid::class.java, "getLastKnownLocation2")
		if (locationManager == null)
		{
			locationManager = App.get().getSystemService(
					Context.LOCATION_SERVICE) as LocationManager
		}

		// GPS is tried first; the network fix is used only when GPS has none.
		var lastLocation = locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
		if (lastLocation == null)
		{
			lastLocation = locationManager?.getLastKnownLocation(
					LocationManager.NETWORK_PROVIDER
			)
		}

		if (lastLocation != null)
		{
			if (this.lastLocation != null)
			{
				// Example: with a stored time of 1000, a fix at 1500 replaces it, while a fix at
				// 1000 or earlier leaves the field unchanged.
				if (lastLocation.time > this.lastLocation?.time ?: 0)
				{
					this.lastLocation = lastLocation
				}
			}
			else
			{
				this.lastLocation = lastLocation
			}

			if (this.lastLocation != null)
			{
				// Hands the fetched fix to onLocationChanged, which forwards it to
				// processLocations even when it is older than the stored one.
				onLocationChanged(lastLocation)
			}
		}

		// The value returned is the fix just read from the manager, not necessarily the stored
		// newest one.
		return lastLocation
	}

	override fun start()
	{
		requestUpdates()
	}

	override fun onLocationChanged(location: Location)
	{
		// Only a strictly newer fix is logged and stored; every fix, newer or not, is still
		// forwarded below.
		if ((lastLocation == null) || location.time > lastLocation?.time!!)
		{
			Logger.debug(LocationProviderAndroid::class.java,
					"${location.latitude} ${location.longitude} ${location.accuracy}")
			lastLocation = location
		}
		val locations = ArrayList<Location>()
		locations.add(location)
		HabblLocationManager.instance.processLocations(locations)
	}

	override fun onProviderDisabled(provider: String)
	{
		Logger.debug(LocationProviderAndroid::class.java, "onProviderDisabled Provider-$provider")
	}

	override fun onProviderEnabled(provider: String)
	{
		Logger.debug(LocationProviderAndroid::class.java, "onProviderEnabled Provider-$provider")
	}

	override fun onStatusChanged(provider: String, status: Int, extras: Bundle?)
	{
		Logger.debug(LocationProviderAndroid::class.java,
				"onStatusChanged Provider-$provider Status-$status")
	}

	override fun stop()
	{
		Logger.debug(LocationProviderAndroid::class.java, "stop")
		// Unregisters this listener; lastLocation is kept, so later calls still compare against
		// it.
		locationManager?.removeUpdates(this)
	}
}
