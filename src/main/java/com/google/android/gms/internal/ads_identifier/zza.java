/*
 * Client-side proxy base for synchronous Binder calls to the advertising ID service. v starts a
 * request parcel headed by the interface token, subclasses append arguments, and x sends it and
 * returns the reply. x always recycles the request parcel, while the caller owns the returned
 * reply and must recycle it.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zza implements IInterface {
    private final IBinder b;
    private final String c;

    protected zza(IBinder iBinder, String str) {
        this.b = iBinder;
        // The descriptor is always the advertising ID service, whatever is passed in.
        this.c = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return this.b;
    }

    protected final Parcel v() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.c);
        return obtain;
    }

    protected final Parcel x(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.b.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
