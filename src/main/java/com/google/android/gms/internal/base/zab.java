/*
 * Service-side Binder stub that registers itself under the given descriptor and hands incoming
 * transactions to U2.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zab extends Binder implements IInterface {
    protected zab(String str) {
        attachInterface(this, str);
    }

    protected abstract boolean U2(int i, Parcel parcel, Parcel parcel2, int i2);

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes up to 0xFFFFFF are app calls, whose interface token is checked first; higher
        // system codes go to Binder's default handling and reach U2 only if unclaimed.
        if (i <= 16777215) {
            parcel.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(i, parcel, parcel2, i2)) {
            return true;
        }
        return U2(i, parcel, parcel2, i2);
    }
}
