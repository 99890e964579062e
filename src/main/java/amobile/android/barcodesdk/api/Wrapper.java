/*
 * Client for a barcode service reached through an Android Messenger, plus launchers for a
 * companion activity. Open finds the service by its intent action and binds to it; once connected,
 * the stored dispatch, timeout and light-mode settings are sent again and the callback is told.
 * Commands travel as Bundles that carry a reply messenger, so results come back to ResultHandler
 * and are forwarded to the callback's onDataReady. Setters store their value before checking the
 * connection, so calls made before binding still take effect on connect. The activity launchers
 * work without any binding.
 */
package amobile.android.barcodesdk.api;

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

public class Wrapper {
	/**
	 * Package and class of the activity that every launcher method below targets explicitly.
	 */
	private static String mPkgName = "amobile.android.barcodesdk.ui";
	private static String mClassName = "amobile.android.barcodesdk.ui.FlyScanButtonActivity";
	/**
	 * Action strings set on intents to the activity above; each launcher picks one, and
	 * ToggleFlyButton sends none.
	 */
	public static final String scAction_camera = "action_camera";
	public static final String scAction_onoff = "action_onoff";
	public static final String scAction_on = "action_on";
	public static final String scAction_off = "action_off";
	public static final String scAction_setting = "action_setting";
	public static final String scAction_exit = "action_exit";
	public static final String scAction_camera_external = "action_camera_external";
	
	private Messenger m_theService = null;
	private boolean m_isBound = false;
	
	private Messenger m_resultMessenger = null;
	
	private Context m_context = null;
	private IWrapperCallBack m_callback = null;
	/**
	 * These three fields hold the last requested settings and start at these defaults;
	 * onServiceConnected sends them to the service.
	 */
	private boolean m_dispatchBarCode = true;
	/**
	 * Scan timeout in seconds; SetTimeOut only stores values from 1 to 10.
	 */
	private int m_nTimeOut = 2;
	
	public enum LightMode2D { no, green, red, mix }
	private LightMode2D m_lightMode = LightMode2D.mix;
	
	/**
	 * Built in the constructor with the no-argument Handler, so replies run on the Looper of the
	 * thread that created the Wrapper.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String data  = b.getString("Barcode.Service.data");
			// Any data string containing "Reply to : " is dropped; every other string goes to the
			// callback.
			if(data.contains("Reply to : ") == false) {	
				if( m_callback != null ) {
					m_callback.onDataReady(data);
				}
			}
		}
	} 
	
	/**
	 * Android calls these methods once bindService from Open succeeds and when the connection is
	 * lost.
	 */
	private ServiceConnection m_serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			m_theService = new Messenger(service);
            m_isBound = true;
            
            // IsOpen is now true, so each setter sends its stored value instead of only saving it.
            SetDispathBarCode(m_dispatchBarCode);
            SetTimeOut(m_nTimeOut);
            SetLightMode2D(m_lightMode);
            
            if( m_callback != null ) m_callback.onServiceConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing both fields makes IsOpen false, so later commands return false until a new
			// connection.
			m_theService = null;
            m_isBound = false;
            if( m_callback != null ) m_callback.onServiceDisConnected();
		}
	};
	
	public Wrapper(IWrapperCallBack p_callback) {
		// The callback must also be a Context, such as an Activity, or this cast throws
		// ClassCastException.
		m_context = (Context)p_callback;
		m_callback = p_callback;
		m_resultMessenger = new Messenger(new ResultHandler());
	}
	
	/**
	 * Returns false when not bound or when sending throws RemoteException; true only means the
	 * message was handed over.
	 */
	private boolean sendCommand(String cmd) {
		if( !IsOpen() ) return false;
		Message msg = Message.obtain();
		Bundle b = new Bundle();
		b.putString("Barcode.Service.cmd", cmd);
		msg.setData(b);
		msg.replyTo = m_resultMessenger;
		try {
			m_theService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Same as sendCommand, but also puts an int under the data key.
	 */
	private boolean sendCommand2(String cmd, int data) {
		if( !IsOpen() ) return false;
		Message msg = Message.obtain();
		Bundle b = new Bundle();
		b.putString("Barcode.Service.cmd", cmd);
		b.putInt("Barcode.Service.data", data);
		msg.setData(b);
		msg.replyTo = m_resultMessenger;
		try {
			m_theService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Unbinds only while connected. The bound flag and service messenger are cleared here, since
	 * unbinding does not trigger onServiceDisconnected.
	 */
	public void Close() {
		if( m_context == null ) return;
		
		if( IsOpen() ) {
			try {
				m_context.unbindService(m_serviceConnection);
			} catch(IllegalArgumentException e) {
				e.printStackTrace();
			}
			m_theService = null;
			m_isBound = false;
		}
	}
	
	public boolean IsOpen() {
		// Both are checked because the bound flag and the messenger are set and cleared together
		// in the connection callbacks and Close.
		return m_isBound && m_theService != null;
	}
	
	/**
	 * 
	 * @return	false if the service could not be bound
	 */
	public boolean Open() {
		if( m_context == null ) return false;

		Intent service_intent = new Intent("amobile.android.barcodesdk.services.BarcodeService");
		// Looks up installed services answering the action; only the first match is used, and its
		// explicit component is set before binding.
		List<ResolveInfo> services = m_context.getPackageManager().queryIntentServices(service_intent, 0);
		if( services == null || services.isEmpty() ) return false;
		service_intent.setComponent(new ComponentName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name));

		// True only means the bind request was accepted; IsOpen stays false until
		// onServiceConnected runs.
		if( m_context.bindService(service_intent, m_serviceConnection, Context.BIND_AUTO_CREATE) ) {
			return true;
		} else {
			return false;
		}	
	}
	
	public boolean Scan() {
		if( IsOpen() ) {
			return sendCommand("startScan");
		}
		return false;
	}

	/**
	 * Each launcher returns false only when no matching activity is installed; the NEW_TASK flag
	 * starts it in its own task.
	 */
	public boolean SetBarcodeScanWizardExit(Activity parentActivity) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(mPkgName, mClassName));
		intent.setAction(scAction_exit);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			parentActivity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
		}
		return false;
	}
	
	public boolean SetCameraAppStart(Activity parentActivity) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(mPkgName, mClassName));
		intent.setAction(scAction_camera);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			parentActivity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
		}
		return false;
	}

	public boolean SetDispathBarCode(boolean dispatch) {
		m_dispatchBarCode = dispatch;
		
		// While unbound the value is only saved and true is returned, so it is sent on connect.
		if( !IsOpen() ) return true;
		
		if( m_dispatchBarCode ) return sendCommand("dispatchEnable");
		else return sendCommand("dispatchDisable");
	}

	public boolean SetLightMode2D(LightMode2D lightMode) {
		m_lightMode = lightMode;
		
		if( !IsOpen() ) return true;
		
		// Enum values map to codes no 0, green 1, red 2, mix 3.
		switch(lightMode) {
		case no:
			return sendCommand2("setLightMode2D", 0);
		case green:
			return sendCommand2("setLightMode2D", 1);
		case red:
			return sendCommand2("setLightMode2D", 2);
		case mix:
			return sendCommand2("setLightMode2D", 3);
		}
		return false;
	}

	public boolean SetTimeOut(int nSeconds) {
		// For example 0 or 11 return false and leave the stored timeout unchanged.
		if( nSeconds < 1 || nSeconds > 10 ) return false;
		
		m_nTimeOut = nSeconds;
		
		if( !IsOpen() ) return true;
		
		return sendCommand2("setTimeout", m_nTimeOut);
	}
	
	public boolean ShowBarcodeScanWizardSetting(Activity parentActivity) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(mPkgName, mClassName));
		intent.setAction(scAction_setting);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			parentActivity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
		}
		return false;
	}
	
	public boolean Stop() {
		if( IsOpen() ) {
			return sendCommand("stopScan");
		}
		return false;
	}
	/**
	 * No action is set, unlike the other launchers.
	 */
	public boolean ToggleFlyButton(Activity parentActivity) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(mPkgName, mClassName));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			parentActivity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
		}
		return false;
	}
	
	public boolean TurnOnFlyButton(Activity parentActivity, boolean bOn) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(mPkgName, mClassName));
		// bOn true sends scAction_on, false sends scAction_off.
		if(bOn) intent.setAction(scAction_on);
		else intent.setAction(scAction_off);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			parentActivity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
		}
		return false;
	}
	
}
