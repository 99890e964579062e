/*
 * Sends the element intent as a broadcast and waits for the reply through a
 * BroadcastIntentResultReceiver, which calls back into this logic when a reply arrives or when it
 * times out.
 */
package de.zenvimex.logistics.habbl.work.intent.broadcast

import androidx.appcompat.app.AppCompatActivity
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Intent
import de.zenvimex.logistics.habbl.work.intent.IntentResultLogic
import de.zenvimex.logistics.habbl.work.intent.broadcast.resultreceiver.BroadcastIntentResultReceiver

/**
 * Implementation of [IntentResultLogic] for [AppCompatActivity.sendBroadcast]
 */
class IntentLogicBroadcast(element: Element, elementIntent: Intent) :
    IntentResultLogic(element, elementIntent) {

    override fun start(activity: AppCompatActivity?) {
        saveAndNotify(true)
        val androidIntent = android.content.Intent()
        configureIntent(androidIntent)
        activity?.sendBroadcast(androidIntent)
        // The receiver is registered after the broadcast is sent, and it is registered even when
        // activity is null and nothing was sent.
        BroadcastIntentResultReceiver(this).registerTimeout(13000)
    }
}
