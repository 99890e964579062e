/*
 * Base class for app services that move between a foreground state with a notification and a plain
 * started or bound state, depending on app visibility, Android version and power-save
 * whitelisting. start picks the launch path: from the background it sends
 * ACTION_START_BACKGROUND_SERVICE, in the foreground it starts normally and binds through App's
 * connection table, and when already running it may promote itself to foreground using the GPS
 * send state. Binding drops foreground status. Unbinding calls start(true) again unless a
 * configuration change or a stop request is pending. stopHabblService sets stopRequested so the
 * unbind that follows does not restart it.
 */
package de.zenvimex.logistics.habbl.work.service

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat

import de.zenvimex.logistics.habbl.work.gps.provider.ServiceNotification
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.PowerSaveHelper
import de.zenvimex.logistics.habbl.work.helper.log.Logger

abstract class HabblService : Service() {
	/**
	 * Set by onConfigurationChanged and cleared on bind, rebind and the foreground start action;
	 * while true, onUnbind does not promote the service again.
	 */
	private var configurationChanged = false
	/**
	 * Set by stopHabblService and cleared by onStartCommand, so a new start command re-enables
	 * promotion on unbind.
	 */
	private var stopRequested = false

	abstract val serviceClass: Class<*>
	protected abstract fun createBinder(): Binder
	abstract val foregroundType: Int

	/**
	 * Always true below Android S; from S on it requires the power-save whitelist, and every
	 * foreground promotion in this class is gated on it.
	 */
	private val isPowerSaveWhiteListed: Boolean
		get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
				powerSaveHelper.getWhiteListState() == PowerSaveHelper.WhiteListState.WHITE_LISTED

	/**
	 * Returns false when the service was already running or when no connection slot exists for a
	 * foreground start; otherwise it returns true, because the launch was only requested from the
	 * system.
	 */
	fun start(start: Boolean): Boolean {
		val running = isServiceRunning(serviceClass)
		var async = true
		val intent = Intent(App.instance, serviceClass)
		if (!running && !App.instance.lifecycleHandler.isInForeground()) {
			try {
				@Suppress("deprecation")
				intent.action = (ACTION_START_BACKGROUND_SERVICE)
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					Logger.debug(serviceClass, "startForegroundService (HabblService)")
					// On Android O and later, a service that is not whitelisted is started as a
					// plain service, not a foreground one.
					if (isPowerSaveWhiteListed) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
							ContextCompat.startForegroundService(
								App.instance,
								intent
							)
						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
							@Suppress("TooGenericExceptionCaught")
							try {
								App.instance.startForegroundService(intent)
							} catch (e: Exception) {
								Logger.warningWithError(
									HabblService::class.java,
									"onCreate",
									e
								)
							}
						}
					} else {
						App.instance.startService(intent)
					}
				} else {
					App.instance.startService(intent)
				}
			} catch (e: Exception) {
				Logger.warning(
					serviceClass,
					"start - exception (HabblService)\n ${e.message}"
				)
			}
		} else if (!running) {
			Logger.debug(serviceClass, "start - app in foreground (HabblService)")
			@Suppress("deprecation")
			intent.action = (ACTION_START_FOREGROUND_SERVICE)

			App.instance.startService(intent)
			// App.serviceClasses and App.instance.serviceConnections are indexed together, so the
			// two lists must stay aligned.
			val index = App.indexOfService(serviceClass)
			if (index != -1) {
				Logger.debug(javaClass, "bindService - " + App.serviceClasses[index].name)
				// Flag 0 omits BIND_AUTO_CREATE, so the binding only connects to the instance
				// started by the startService call just above.
				App.instance.bindService(
					Intent(
						App.instance,
						App.serviceClasses[index]
					), App.instance.serviceConnections[index], 0
				)
			} else {
				Logger.debug(
					serviceClass,
					"tried to start service while app in foreground but activity null or index $index"
				)
				async = false
			}
		} else {
			// Already running: the start flag matters only here, deciding whether the service
			// promotes itself to foreground.
			@Suppress("deprecation", "SameParameterValue")
			if (start) {
				val state = GpsUtil.getGpsSendState()

				val serviceNotification = ServiceNotification.getInstance()
				serviceNotification.updateState(state)
				// Only -1 skips promotion; for example, state 2 (geofences only) or -2 (setting
				// off) still starts foreground with that state shown.
				if (state != -1) {
					if (
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
						Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
						isPowerSaveWhiteListed
					) {
						startForeground(
							FOREGROUND_SERVICE_ID,
							serviceNotification.getNotification()
						)
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
						isPowerSaveWhiteListed
					) {
						@Suppress("TooGenericExceptionCaught")
						try {
							startForeground(
								FOREGROUND_SERVICE_ID,
								serviceNotification.getNotification(),
								foregroundType
							)
						} catch (e: Exception) {
							Logger.error(
								HabblService::class.java,
								"onCreate",
								e
							)
						}
					}

					serviceNotification.setRunning(true)
				}
			}
			async = false
		}

		Logger.debug(serviceClass, "start $async | was running $running (HabblService)")

		return async
	}

	/**
	 * Marks the stop before stopping so the unbind that follows skips start(true);
	 * stopForeground(false) leaves the notification in place.
	 */
	fun stopHabblService() {
		Logger.debug(serviceClass, "stopHabblService (HabblService)")
		// Looks up the runtime class, which for a subclass is the same class serviceClass returns.
		val index = App.indexOfService(javaClass)
		stopRequested = true
		stopForeground(false)
		App.instance.stopService(
			Intent(
				App.instance,
				javaClass
			)
		)
		if (index != -1) {
			val habblServiceConnection = App.instance.serviceConnections[index]
			if (habblServiceConnection.isConnected) {
				// The flag is cleared by hand because onServiceDisconnected is not called when the
				// client itself unbinds.
				habblServiceConnection.disconnect()
				App.instance.unbindService(habblServiceConnection)
			}
		}
	}

	override fun onBind(intent: Intent?): IBinder? {
		Logger.debug(
			serviceClass, "onBind (HabblService)"
		)
		// A bound client means the app is visible, so the service leaves the foreground state and
		// removes its notification.
		stopForeground(true)
		configurationChanged = false
		return createBinder()
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		Logger.debug(
			serviceClass, "onConfigurationChanged (HabblService)"
		)
		super.onConfigurationChanged(newConfig)
		configurationChanged = true
	}

	/**
	 * Promotes right away on creation so a service launched through startForegroundService calls
	 * startForeground within the platform's time limit.
	 */
	override fun onCreate() {
		super.onCreate()
		if (
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
			Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
			isPowerSaveWhiteListed
		) {
			startForeground(
				FOREGROUND_SERVICE_ID,
				ServiceNotification.getInstance().getNotification()
			)
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
			isPowerSaveWhiteListed
		) {
			@Suppress("TooGenericExceptionCaught")
			try {
				ServiceCompat.startForeground(
					this,
					FOREGROUND_SERVICE_ID,
					ServiceNotification.getInstance().getNotification(),
					foregroundType
				)
			} catch (e: Exception) {
				Logger.error(
					HabblService::class.java,
					"onCreate",
					e
				)
			}
		}
	}

	override fun onDestroy() {
		Logger.debug(serviceClass, "onDestroy (HabblService)")
		super.onDestroy()
	}

	override fun onRebind(intent: Intent) {
		Logger.debug(
			serviceClass, "onRebind (HabblService)"
		)
		stopForeground(true)
		configurationChanged = false
		super.onRebind(intent)
	}

	/**
	 * START_STICKY is returned even after an exception, so the system may recreate the service
	 * after it has been killed.
	 */
	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		stopRequested = false
		@Suppress("deprecation")
		try {
			Logger.debug(
				serviceClass, "onStartCommand (HabblService) $flags"
			)
			super.onStartCommand(intent, flags, startId)
			if (intent != null && intent.action != null) {
				when (intent.action) {
					ACTION_START_BACKGROUND_SERVICE -> {
						if (
							Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
							Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
							isPowerSaveWhiteListed
						) {
							startForeground(
								FOREGROUND_SERVICE_ID,
								ServiceNotification.getInstance().getNotification()
							)
						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
							isPowerSaveWhiteListed
						) {
							startForeground(
								FOREGROUND_SERVICE_ID,
								ServiceNotification.getInstance().getNotification(),
								foregroundType
							)
						}

						ServiceNotification.getInstance().setRunning(true)
					}

					// Sent when the app is visible, so the service drops foreground status and
					// discards any pending configuration change.
					ACTION_START_FOREGROUND_SERVICE -> {
						Logger.debug(serviceClass, "!isAppInBackground")
						stopForeground(true)
						configurationChanged = false
					}
				}
			}
		} catch (e: Exception) {
			Logger.error(HabblService::class.java, "onStartCommand", e)
		}
		return START_STICKY
	}

	override fun onUnbind(intent: Intent): Boolean {
		Logger.debug(
			serviceClass, "onUnbind (HabblService) $configurationChanged"
		)
		if (!configurationChanged && !stopRequested) {
			start(true)
		}
		// Returning true makes the system call onRebind, not onBind, for later clients.
		return true
	}

	companion object {
		const val ACTION_START_FOREGROUND_SERVICE: String = "ACTION_START_FOREGROUND_SERVICE"
		const val ACTION_START_BACKGROUND_SERVICE: String = "ACTION_START_BACKGROUND_SERVICE"
		const val FOREGROUND_SERVICE_ID: Int = 1356981
		const val FOREGROUND_SERVICE_TYPE_MANIFEST: Int = 1073741824
		/**
		 * Created lazily on first use with the application context and shared by all subclasses.
		 */
		val powerSaveHelper by lazy { PowerSaveHelper(App.instance) }

		@JvmStatic
		fun isRunning(c: Class<*>): Boolean {
			return isServiceRunning(c)
		}

		/**
		 * Matches the running-service list by this app's package and the class name, with no limit
		 * on the number of entries.
		 */
		fun isServiceRunning(serviceClass: Class<*>): Boolean {
			val manager = App.instance.getSystemService(Context.ACTIVITY_SERVICE)
			if (manager is ActivityManager) {
				val services = manager.getRunningServices(Int.MAX_VALUE)
				services?.let {
					for (service in it) {
						if (App.instance.packageName == service.service.packageName &&
							serviceClass.name == service.service.className
						) {
							return true
						}
					}
				}
			}
			return false
		}
	}
}
