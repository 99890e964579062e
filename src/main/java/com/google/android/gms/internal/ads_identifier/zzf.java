/*
 * Declares the string and boolean remote calls that the advertising ID proxy implements.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzf extends IInterface {
    String a() throws RemoteException;

    boolean o0(boolean flag) throws RemoteException;
}
