/*
 * Tracks one binding to a HabblService: onServiceConnected stores the binder and marks it
 * connected, and onServiceDisconnected clears both. disconnect only clears the flag and keeps the
 * binder. stopService reaches the bound service through HabblBinder and asks it to stop via
 * stopHabblService. HabblService.stopHabblService calls disconnect before unbinding, because a
 * client-side unbind does not trigger onServiceDisconnected.
 */
package de.zenvimex.logistics.habbl.work.service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import de.zenvimex.logistics.habbl.work.helper.log.Logger

class HabblServiceConnection(private val serviceClass: Class<*>) : ServiceConnection {

    private var connected = false
    private var binder: IBinder? = null

    val isConnected: Boolean
        get() = connected

    fun disconnect() {
        connected = false
    }

    fun stopService() {
        // Nothing happens when no binder is held or the binder is not a HabblBinder.
        if (binder is HabblBinder) {
            val service = (binder as HabblBinder).getService()
            if (service != null) {
                service.stopHabblService()
            }
        }
    }

    override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
        Logger.debug(serviceClass, "onServiceConnected $componentName")
        binder = iBinder
        connected = true
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
        Logger.debug(serviceClass, "onServiceDisconnected $componentName")
        binder = null
        connected = false
    }
}
