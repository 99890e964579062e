/*
 * Client side of a Binder interface with three calls. asInterface turns a service IBinder into
 * either the in-process implementation or a Proxy. The Proxy marshals each call into a Parcel
 * tagged with DESCRIPTOR, sends it with transact under a fixed transaction code, and unpacks the
 * reply. Each Proxy method obtains a data Parcel and a reply Parcel and recycles both in finally,
 * even when transact or readException throws.
 */
package com.brilabex.sdk.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteBrilabexService extends IInterface
{
	abstract class Stub extends Binder implements IRemoteBrilabexService
	{
		private static final String DESCRIPTOR = "com.brilabex.sdk.aidl.IRemoteBrilabexService";
		
		/**
		 * Returns null for a null binder. When the binder lives in this process,
		 * queryLocalInterface yields the implementation directly and calls skip marshalling;
		 * otherwise a Proxy wraps the binder.
		 */
		static public IRemoteBrilabexService asInterface(IBinder b)
		{
			if (null == b)
			{
				return null;
			}
			IInterface i = b.queryLocalInterface(DESCRIPTOR);
			
			if ((null != i) && (i instanceof IRemoteBrilabexService))
			{
				return (IRemoteBrilabexService) i;
			}
			return new Proxy(b);
		}
		
		private static class Proxy implements IRemoteBrilabexService
		{
			private IBinder remote;
			
			Proxy(IBinder remote)
			{
				this.remote = remote;
			}
			
			@Override
			public void registerCallback(IRemoteServiceCallback cb) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder rather than failing locally.
					data.writeStrongBinder((null != cb) ? cb.asBinder() : null);
					remote.transact(TRANSACTION_registerCallback, data, reply, 0);
					// readException rethrows, in this process, an exception the remote side wrote
					// into the reply; it must run before any result is read.
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
			@Override
			public void unregisterCallback(IRemoteServiceCallback cb) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder((null != cb) ? cb.asBinder() : null);
					remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
			
			@Override
			public Bundle  requestInfo(int info) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(info);
					remote.transact(TRANSACTION_requestInfo, data, reply, 0);
				    reply.readException();
				    // The reply carries an int flag before the Bundle: zero means the service
				    // returned null, and non-zero means a parcelled Bundle follows.
				    if (0 != reply.readInt())
				    {
				    	return Bundle.CREATOR.createFromParcel(reply);
				    }
				    else
				    {
				    	return null;
				    }
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public IBinder asBinder()
			{
				return remote;
			}
		}
		
		/**
		 * These codes must match the ones the remote side dispatches on; changing an offset sends
		 * the call to a different remote method.
		 */
		static final int TRANSACTION_registerCallback	= FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_unregisterCallback	= FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_requestInfo		= FIRST_CALL_TRANSACTION + 7;
	}

	void registerCallback(IRemoteServiceCallback cb) throws RemoteException;
	void unregisterCallback(IRemoteServiceCallback cb) throws RemoteException;
	Bundle requestInfo(int info) throws RemoteException;
}
