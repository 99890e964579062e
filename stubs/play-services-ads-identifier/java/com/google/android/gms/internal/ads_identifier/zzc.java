// Stand-in for the Parcel helper com.google.android.gms.internal.ads_identifier.zzc of play-services-ads-identifier
// (that artifact is not served; the other classes of the package are in the tree). Members keep the short names
// the tree's zzd calls.
package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

public final class zzc {
    private zzc() {
    }

    /** Writes a boolean as an int (1 or 0), as AIDL does. */
    public static void a(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    /** Reads a boolean written as an int. */
    public static boolean b(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
