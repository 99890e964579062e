/*
 * Client-side Binder proxy base. v starts a request parcel with the descriptor given at
 * construction, and subclasses append arguments. The request is then sent either with x, which
 * waits for the reply only to surface a remote exception, or with A, which does not wait. Both
 * senders recycle the request parcel, so callers must not touch it after sending.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zaa implements IInterface {
    private final IBinder b;
    private final String c;

    protected zaa(IBinder iBinder, String str) {
        this.b = iBinder;
        this.c = str;
    }

    /**
     * One-way call: there is no reply parcel, and i is used as the transaction code.
     */
    protected final void A(int i, Parcel parcel) {
        try {
            this.b.transact(i, parcel, null, 1);
        } catch (RemoteException e) {
            // A RemoteException from the one-way send is rethrown unchecked, because A declares no
            // checked exceptions.
            throw sneakyThrow(e);
        } finally {
            parcel.recycle();
        }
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

    protected final void x(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.b.transact(i, parcel, obtain, 0);
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
