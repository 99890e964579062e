/*
 * Runs queued bulk-send tasks on one worker thread and stops itself when none remain. The thread
 * is created in onCreate and started by the first start command. It processes batches from
 * BulkSendHelper until a fresh fetch comes back empty, then leaves through
 * HabblService.stopHabblService. Binding returns a binder that exposes this service.
 */
package de.zenvimex.logistics.habbl.work.service

import android.content.Intent
import android.os.Binder

import de.zenvimex.logistics.habbl.work.bulksend.BulkSendHelper
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class HabblBulkSendTaskService : HabblService(), Runnable {

	private val binder: Binder = BulkSendTaskServiceBinder()
	private lateinit var workerThread: Thread

	override fun createBinder(): Binder = binder

	override val serviceClass: Class<*>
		get() = HabblBulkSendTaskService::class.java

	override val foregroundType: Int
		get() = FOREGROUND_SERVICE_TYPE_MANIFEST

	override fun onCreate() {
		super.onCreate()
		workerThread = Thread(this)
	}

	override fun onDestroy() {
		super.onDestroy()
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		val result = super.onStartCommand(intent, flags, startId)
		// A Thread can be started only once, so a repeated start command throws here; the error is
		// logged and the service stops itself.
		try {
			workerThread.start()
		} catch (e: Exception) {
			Logger.warningWithError(
				HabblBulkSendTaskService::class.java,
				e.message,
				e
			)
			this.stopSelf()
		}
		// The handler logs the worker's failure and stops the service; this.javaClass here is the
		// anonymous handler's class.
		workerThread.uncaughtExceptionHandler = object : Thread.UncaughtExceptionHandler {
			override fun uncaughtException(thread: Thread, ex: Throwable) {
				Logger.warningWithError(this.javaClass, ex.message, ex)
				this@HabblBulkSendTaskService.stopSelf()
			}
		}
		return result
	}

	override fun run() {

		var tasks = BulkSendHelper.getAllTasks()
		// The task list is fetched again after each batch, so tasks added while a batch runs are
		// processed before the service stops.
		while (tasks.isNotEmpty()) {
			BulkSendHelper.processTasks(tasks)
			tasks = BulkSendHelper.getAllTasks()
		}
		this.stopHabblService()
	}

	inner class BulkSendTaskServiceBinder(
	) : HabblBinder() {
		override fun getService(): HabblBulkSendTaskService = this@HabblBulkSendTaskService
	}
}
