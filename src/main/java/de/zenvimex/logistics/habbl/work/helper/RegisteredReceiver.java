/*
 * BroadcastReceiver that registers itself with the application context at most once and records
 * this in registered, so unregisterIfRegistered only unregisters a receiver that is marked
 * registered.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

abstract public class RegisteredReceiver extends BroadcastReceiver {

	public boolean registered;

	private boolean unregister() {
		App.getInstance().unregisterReceiver(this);
		registered = false;
		return true;
	}

	public Intent register(IntentFilter filter){

		try {
			if (!registered)
				return ContextCompat.registerReceiver(App.getInstance(), this, filter, ContextCompat.RECEIVER_EXPORTED);
			else
				return null;
		} finally {
			// Set in finally, so the flag is true even when registration throws.
			registered = true;
		}
	}

	public boolean unregisterIfRegistered() {
		return registered && unregister();
	}
}
