package de.zenvimex.logistics.habbl.work.scanner.src.arbor;

import amobile.android.barcodesdk.api.IWrapperCallBack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;

import de.zenvimex.logistics.habbl.work.helper.log.Logger;

/**
 * Binds to the barcode scan service through a Messenger, and keeps dispatch, timeout and light
 * mode so they can be sent again on every new connection.
 */
public class Wrapper {

	/**
	 * Forwards scanned data to the callback, skipping replies to commands.
	 */
	@SuppressLint("HandlerLeak")
	static class ResultHandler extends Handler {
		private IWrapperCallBack callback;

		ResultHandler(IWrapperCallBack callback) {
			this.callback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			// Scanned text and command replies both arrive under this key. Replies are told apart
			// only by the "Reply to : " text inside them.
			String msgStr = msg.getData().getString("Barcode.Service.data");
			if (!msgStr.contains("Reply to : ")) {
				if (callback != null) {
					callback.onDataReady(msgStr);
				}
			}
		}
	}

	public enum LightMode2D { no, green, red, mix }

	private static String uiPackage = "amobile.android.barcodesdk.ui";
	private static String flyScanActivity = "amobile.android.barcodesdk.ui.FlyScanButtonActivity";

	private Messenger serviceMessenger = null;
	private boolean isBound = false;
	private Messenger replyMessenger = null;
	private Context context = null;
	private IWrapperCallBack callback = null;
	private boolean dispatchEnabled = true;
	/**
	 * Seconds. This is the value replayed on connect until setTimeout stores another one from 1 to
	 * 10.
	 */
	private int timeout = 2;
	private LightMode2D lightMode = LightMode2D.mix;

	/**
	 * Wraps the barcode scan service.
	 *
	 * @param context  an Android Context to be able to bind to the service
	 * @param callback a callback interface for data receiving and state updates of the Wrapper
	 */
	public Wrapper(Context context, IWrapperCallBack callback) {
		this.context = context;
		this.callback = callback;
		// Every command carries this messenger as replyTo, so the service's answers come back
		// through ResultHandler.
		replyMessenger = new Messenger(new ResultHandler(this.callback));
	}

	/**
	 * Returns false when not bound or when the send throws, and true once the message is handed to
	 * the service.
	 */
	private boolean sendCommand(String command) {
		if (isConnected() == false) {
			return false;
		}

		Message msg = Message.obtain();

		Bundle b = new Bundle();
		b.putString("Barcode.Service.cmd", command);
		msg.setData(b);
		msg.replyTo = replyMessenger;

		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Same as sendCommand, but adds an int under the data key. The service reads the command and
	 * the value from the same Bundle.
	 */
	private boolean sendCommandWithData(String command, int data) {
		Logger.info(getClass(), "sendCommand2#1");
		if (isConnected() == false) {
			Logger.info(getClass(), "sendCommand2#2");
			return false;
		}

		Message msg = Message.obtain();

		Bundle b = new Bundle();
		b.putString("Barcode.Service.cmd", command);
		b.putInt("Barcode.Service.data", data);
		msg.setData(b);
		msg.replyTo = replyMessenger;

		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
			Logger.info(getClass(), "sendCommand2#3");
			return false;
		}
		Logger.info(getClass(), "sendCommand2#4");
		return true;
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// isBound and serviceMessenger must be set before the setters below. Otherwise
			// isConnected() is false and they only store their values without sending them.
			serviceMessenger = new Messenger(binder);
			isBound = true;
			// Sends the stored settings again, because a new service instance does not know what
			// was set before it connected.
			setDispatchEnabled(dispatchEnabled);
			setTimeout(timeout);
			setLightMode(lightMode);

            if(callback!=null) {
                callback.onServiceConnected();
            }
		}

		public void onServiceDisconnected(ComponentName name) {
			// After this, commands return false and setters only store values until the service
			// connects again.
			serviceMessenger = null;
			isBound = false;

            if(callback!=null) {
                callback.onServiceDisConnected();
            }
		}
	};

	/**
	 * Unbind the session
	 */
	public void unbind() {
		// Unbinding a connection that is not bound throws IllegalArgumentException. The check
		// avoids the usual case, and the catch covers a race with a disconnect.
		if (context == null || isConnected() == false) {
			return;
		}
		try {
			context.unbindService(serviceConnection);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// unbindService does not call onServiceDisconnected, so the state is cleared here.
		serviceMessenger = null;
		isBound = false;
	}

	public boolean isConnected() {
		return isBound && serviceMessenger != null;
	}


	/**
	 * Returns the result of bindService. A true result means the bind was requested; the
	 * connection exists only after onServiceConnected runs.
	 */
	public boolean bind() {
		if (context == null) {
			return false;
		}

		Intent intent = new Intent("amobile.android.barcodesdk.services.BarcodeService");
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
		if (services == null || services.isEmpty()) {
			return false;
		}
		intent.setComponent(new ComponentName(services.get(0).serviceInfo.packageName,
				services.get(0).serviceInfo.name));

		return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Command to start the scan session
	 */
	public boolean startScan() {
		if (isConnected() == false) {
			return false;
		}

		return sendCommand("startScan");
	}

	/**
	 * Command to exit the FlyScan Application
	 */
	public boolean exitFlyScan(Activity activity) {
		Intent in = new Intent();
		in.setComponent(new ComponentName(uiPackage, flyScanActivity));
		in.setAction("action_exit");
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			activity.startActivity(in);
		} catch (ActivityNotFoundException e) {
			try {
				Logger.error(getClass(), "Couldn't start activity", e);
			} catch (ActivityNotFoundException err) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Enables or disables dispatching in the scan service.
	 * The setting is kept and sent again when the service connects.
	 */
	public boolean setDispatchEnabled(boolean dispatch) {
		// The value is stored even while disconnected, so it is sent once the service connects,
		// and true is returned.
		this.dispatchEnabled = dispatch;
		if (isConnected() == false) {
			return true;
		}
		return sendCommand(dispatchEnabled ? "dispatchEnable" : "dispatchDisable");
	}

	/**
	 * Control the light mode for 2D sensors, you can choose:
	 * no, green, red and mix which is default.
	 */
	public boolean setLightMode(LightMode2D mode) {
		lightMode = mode;
		if (isConnected() == false) {
			return true;
		}

		boolean res = false;
		// Maps to the service codes: no=0, green=1, red=2, mix=3.
		switch (mode) {
			case no:
				res = sendCommandWithData("setLightMode2D", 0);
				break;
			case green:
				res = sendCommandWithData("setLightMode2D", 1);
				break;
			case red:
				res = sendCommandWithData("setLightMode2D", 2);
				break;
			case mix:
				res = sendCommandWithData("setLightMode2D", 3);
				break;
			default:
				res = false;
				break;
		}
		return res;
	}

	/**
	 * Sets the scan timeout of the service.
	 *
	 * @param seconds value from 1 to 10, other values are rejected
	 */
	public boolean setTimeout(int seconds) {
		// Out-of-range values are rejected before they are stored, so the last valid value stays
		// in place for replay.
		if (seconds < 1 || seconds > 10) {
			return false;
		}
		this.timeout = seconds;
		if (isConnected() == false) {
			return true;
		}

		return sendCommandWithData("setTimeout", seconds);
	}

	/**
	 * Abort a running scan session
	 */
	public boolean stopScan() {
		if (isConnected() == false) {
			return false;
		}

		return sendCommand("stopScan");
	}

	/**
	 * Method to show or hide the FlyScan module for this application
	 *
	 * @param visible  true for showing, false for hiding
	 */
	public boolean setFlyScanVisible(Activity activity, boolean visible) {
		Intent in = new Intent();
		in.setComponent(new ComponentName(uiPackage, flyScanActivity));

		if (visible) {
			in.setAction("action_on");
		} else {
			in.setAction("action_off");
		}
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(in);
		} catch (ActivityNotFoundException e) {
			try {
				Logger.error(getClass(), "Couldn't start activity", e);
			} catch (ActivityNotFoundException err) {
				return false;
			}
		}
		return true;
	}
}
