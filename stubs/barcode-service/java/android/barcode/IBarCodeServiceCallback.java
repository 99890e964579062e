// Stand-in for the AIDL interface android.barcode.IBarCodeServiceCallback of the device's "barcode" system
// service (part of that device's firmware, not served by any registry). Callback object that
// BarCodeManager registers with the service.
package android.barcode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IBarCodeServiceCallback extends IInterface {

    /** Local side of the callback, as an AIDL Stub. */
    abstract class Stub extends Binder implements IBarCodeServiceCallback {
        private static final String DESCRIPTOR = "android.barcode.IBarCodeServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
