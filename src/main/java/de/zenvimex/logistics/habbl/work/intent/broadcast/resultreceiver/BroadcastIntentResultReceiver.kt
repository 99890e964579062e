/*
 * Bridges IntentResultReceiver events to an IntentResultLogic: a timeout goes to onTimeout and a
 * received intent goes to onAndroidIntentReceived.
 */
package de.zenvimex.logistics.habbl.work.intent.broadcast.resultreceiver

import android.content.Context
import android.content.Intent
import de.zenvimex.logistics.habbl.work.intent.IntentResultLogic
import de.zenvimex.logistics.habbl.work.service.IntentResultReceiver

/**
 * Implementation of [IntentResultReceiver] that executes [IntentResultLogic.onTimeout] and [IntentResultLogic.onAndroidIntentReceived]
 */
class BroadcastIntentResultReceiver(
    private val intentResultLogic: IntentResultLogic
) : IntentResultReceiver() {

    override fun onTimeout() {
        intentResultLogic.onTimeout()
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super runs first, so the base receiver handles the intent before it is forwarded to the
        // logic.
        super.onReceive(context, intent)
        intentResultLogic.onAndroidIntentReceived(intent)
    }
}
