/*
 * Waits for one broadcast with action "com.habbl" and category "habbl.intent.data" and unregisters
 * on the first match. registerTimeout schedules a one-shot check and then registers; if nothing
 * has arrived once the given number of milliseconds has passed, the check unregisters the receiver
 * and calls onTimeout. Subclasses extend onReceive and onTimeout to act on the outcome.
 */
package de.zenvimex.logistics.habbl.work.service

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import de.zenvimex.logistics.habbl.work.helper.RegisteredReceiver
import de.zenvimex.logistics.habbl.work.helper.log.Logger

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

open class IntentResultReceiver : RegisteredReceiver() {

	private var received = false


	override fun onReceive(context: Context, intent: Intent) {
		received = true
		unregisterIfRegistered()

		Logger.debug(javaClass, "Receiver Habbl")
	}

	fun registerTimeout(timeout: Int) {
		// Unregister and report a timeout if nothing was received in time
		val executor = Executors.newSingleThreadScheduledExecutor()
		executor.schedule(Runnable {
			if (!received) {
				unregisterIfRegistered()
				onTimeout()
			}
		}, timeout.toLong(), TimeUnit.MILLISECONDS)
		// Shutting down right after scheduling still lets the delayed check run, because of the
		// executor's default policy, and then ends its thread.
		executor.shutdown()
		// Registration happens after scheduling, so the timeout counts from the schedule call.
		super.register(createFilter())
	}

	private fun createFilter(): IntentFilter {
		val filter = IntentFilter()
		filter.addAction("com.habbl")
		filter.addCategory("habbl.intent.data")
		return filter
	}

	open fun onTimeout() {}
}
