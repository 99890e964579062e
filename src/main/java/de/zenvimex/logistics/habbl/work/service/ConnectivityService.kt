/*
 * Registers a single shared network callback for networks that offer internet access and logs each
 * availability, capability change, link-property change and loss before handing the event on to
 * the default handling. register and unregister both act on the companion instance, not on the
 * object they are called on, so every caller shares one registration. Call unregister only after
 * register, because ConnectivityManager rejects unregistering a callback it does not hold. No
 * connectivity state is stored; the callbacks only log.
 */
package de.zenvimex.logistics.habbl.work.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class ConnectivityService : ConnectivityManager.NetworkCallback() {
	companion object {
		@JvmStatic
		val instance = ConnectivityService()
	}

	fun register(app: App) {
		val networkRequestBuilder = NetworkRequest.Builder()

		networkRequestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

		val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

		// The companion instance is registered rather than this, so a second register call would
		// register that same object again.
		connectivityManager.registerNetworkCallback(networkRequestBuilder.build(), instance)
	}

	fun unregister(app: App) {
		val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

		cm.unregisterNetworkCallback(instance)
	}

	override fun onAvailable(network: Network) {
		Logger.debug(ConnectivityService::class.java, "onCapabilitiesChanged ${network.describeContents()}")
		super.onAvailable(network)
	}

	override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
		Logger.debug(
				ConnectivityService::class.java,
				"onCapabilitiesChanged ${network.describeContents()} capabilities " +
						networkCapabilities.describeContents()
		)
		super.onCapabilitiesChanged(network, networkCapabilities)
	}

	override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
		Logger.debug(ConnectivityService::class.java, "onLinkPropertiesChanged ${network.describeContents()}")
		super.onLinkPropertiesChanged(network, linkProperties)
	}

	override fun onLost(network: Network) {
		Logger.debug(ConnectivityService::class.java, "onLost ${network.describeContents()}")
		super.onLost(network)
	}
}
