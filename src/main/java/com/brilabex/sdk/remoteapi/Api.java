/*
 * Singleton that binds to a remote service chosen by package and class name and relays its
 * results. init replaces the shared instance, and connect starts binding. When the system reports
 * the connection, the binder is wrapped through IRemoteBrilabexService.Stub.asInterface,
 * serviceCallback is registered with it, and ApiCallback is told. Results with code 2000 go to
 * CallbacksManager, and other codes go to ApiCallback.onError. getService and checkCall work only
 * between a completed connection and either disconnect or a lost connection, since service is null
 * at other times.
 */
package com.brilabex.sdk.remoteapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.brilabex.sdk.aidl.IRemoteServiceCallback;
import com.brilabex.sdk.aidl.IRemoteBrilabexService;
import com.brilabex.sdk.remoteapi.callback.CallbacksManager;
import com.brilabex.sdk.remoteapi.exception.GeneralException;

public class Api
{
	private static final String logTag = Api.class.getName();
	
	/**
	 * A static lock guards the static instance, so init and getInstance agree across threads.
	 */
	private static final Object lock = new Object();
	
	private IRemoteBrilabexService service = null;
	private boolean disconnecting = false;
	final private Context context;
	final private Intent intent;
	private ApiCallback apiCallback;
	private static Api instance;
	
	private Api(Context  context, String packageName, String className, ApiCallback callback)
	{
		this.context = context;
		this.intent = new Intent("com.brilabex.intent.action.BIND_REMOTE");
		this.intent.setClassName(packageName, className);
		this.apiCallback = callback;
	}
	
	public static Api getInstance()
	{
		synchronized (lock)
		{
			if (instance == null)
			{
				throw new IllegalStateException("Api class was not instanciated, call init(..) first");
			}
			return instance;
		}
	}

	public static Api init(Context context, String packageName, String className, final ApiCallback callback)
	{
		synchronized (lock)
		{
			// Each call builds a new instance, so an earlier instance keeps its own binding and
			// service, while later getInstance calls see only the newest one.
			instance = new Api(context, packageName, className, callback);
			return instance;
		}
	}
	
	public void connect()
	{
		// Binding is asynchronous: service stays null until onServiceConnected runs, so calling
		// getService right after connect throws IllegalStateException.
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	
	public void disconnect()
	{
		// Together, the disconnecting flag and the null check make a repeated call a no-op until a
		// new connection resets the flag.
		if (service != null && !disconnecting)
		{
			try
			{
				service.unregisterCallback(serviceCallback);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			
			// The callback is unregistered before unbinding; a RemoteException from that step is
			// only printed, so unbinding still happens.
			this.context.unbindService(connection);
			disconnecting = true;
			service = null;
		}
	}

	IRemoteBrilabexService getService()
	{
		if (service == null)
		{
			throw new IllegalStateException("You are not connected to service, call connect() first.");
		}
		return service;
	}
	
	private ServiceConnection connection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			Api.this.service = IRemoteBrilabexService.Stub.asInterface(service);

			// With no ApiCallback, the service callback is not registered either, so no results
			// from the service reach this object.
			if (Api.this.service != null && apiCallback != null)
			{
				try
				{
					Api.this.service.registerCallback(serviceCallback);
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
				apiCallback.onServiceConnected();
			}
			
			disconnecting = false;
		}

		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			if (apiCallback != null)
			{
				apiCallback.onDisconnected();
			}

			// Only service is cleared here and disconnecting is left unchanged; the system may
			// later reconnect through onServiceConnected.
			service = null;
		}
	};
	
	private IRemoteServiceCallback serviceCallback = new IRemoteServiceCallback.Stub()
	{
		/*
		 * non-Javadoc - @see com.brilabex.sdk.aidl.IRemoteServiceCallback#onTtsEvent(java.lang.String)
		 */
		@Override
		public void onTtsEvent(String content)
		{
			// TTS events are not forwarded
		}

		/*
		 * non-Javadoc - @see com.brilabex.sdk.aidl.IRemoteServiceCallback#onSoundEvent(boolean)
		 */
		@Override
		public void onSoundEvent(boolean isReadyForSound)
		{
			// Sound events are not forwarded
		}

		/*
		 * non-Javadoc - @see com.brilabex.sdk.aidl.IRemoteServiceCallback#onResult(int, java.lang.String)
		 */
		@Override
		public void onResult(int code, String description)
		{
			//This code carries a callback result for CallbacksManager
			if(code == 2000) 
			{
				CallbacksManager.getInstance().dispatchCallback(description);
				return;
			}
			if(null != apiCallback)
			{
				apiCallback.onError(code, description);
			}
		}
	};
	
	public static void checkCall(int feature) throws GeneralException
	{
		Bundle request = new Bundle();
		try
		{
			// If the call throws, the check fails with GeneralException; a null
			// reply from the service would throw NullPointerException below.
			request = getInstance().getService().requestInfo(feature);
		}
		catch (RemoteException e)
		{
			// A binder failure is mapped to code -1, with the remote message appended.
			throw new GeneralException(-1, "Remote service call failed: " + e.getMessage());
		}
		
		if (request.containsKey("exception"))
		{
			throw new GeneralException(request);
		}
	}
}
