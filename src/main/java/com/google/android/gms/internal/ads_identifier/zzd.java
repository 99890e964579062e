/*
 * Concrete advertising ID proxy: each call builds a request with v, sends a fixed transaction code
 * through x, reads one value from the reply and then recycles that reply.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzd extends zza implements zzf {
    zzd(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String a() throws RemoteException {
        // Transaction 1 sends no arguments, and its reply holds a single string.
        Parcel reply = x(1, v());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final boolean o0(boolean flag) throws RemoteException {
        Parcel parcel = v();
        zzc.a(parcel, true);
        parcel = x(2, parcel);
        boolean readBoolean = zzc.b(parcel);
        parcel.recycle();
        return readBoolean;
    }
}
