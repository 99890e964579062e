/*
 * Receiving side of the callback Binder interface that the remote service calls into. The Stub
 * attaches itself under DESCRIPTOR, so local lookups return it directly. onTransact decodes each
 * incoming transaction code into one of three methods, and unknown codes fall through to Binder's
 * default handling.
 */
package com.brilabex.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface
{
	abstract class Stub extends Binder implements IRemoteServiceCallback
	{
        private static final String DESCRIPTOR = "com.brilabex.sdk.aidl.IRemoteServiceCallback";

        static final int TRANSACTION_onResult		= FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onSoundEvent	= FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onTtsEvent		= FIRST_CALL_TRANSACTION + 2;

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
        	// Each call case checks the interface token first, then reads the arguments in the
        	// order the sender wrote them. No reply data is written, so callers get nothing back
        	// beyond the call returning.
        	switch (code)
        	{
	        	case INTERFACE_TRANSACTION:
	        	{
	        		reply.writeString(DESCRIPTOR);
	        		return true;
	        	}
	        	case TRANSACTION_onResult:
	        	{
	        		data.enforceInterface(DESCRIPTOR);
	        		this.onResult(data.readInt(), data.readString());
	        		return true;
	        	}
	        	case TRANSACTION_onSoundEvent:
	        	{
	        		data.enforceInterface(DESCRIPTOR);
	        		// The boolean travels as an int, and any non-zero value is read as true.
	        		this.onSoundEvent((data.readInt() != 0));
	        		return true;
	        	}
	        	case TRANSACTION_onTtsEvent:
	        	{
	        		data.enforceInterface(DESCRIPTOR);
	        		this.onTtsEvent(data.readString());
	        		return true;
	        	}
	        	default:
	        		return super.onTransact(code, data, reply, flags);
        	}
        }
	}

	void onResult(int code, String description);
	void onSoundEvent(boolean isReadyForSound);
	void onTtsEvent(String content);
}
