// Stand-in for the Honeywell AIDC (DataCollection) device SDK class of the same name, not served by any registry.
// There is no Honeywell scanner here: the manager is created but finds no reader service, so no read is delivered.
package com.honeywell.aidc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Connection to the scanner service of the device. */
public final class AidcManager {

    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }

    private boolean closed;

    private AidcManager() {
    }

    /** Creates the manager and hands it to the callback on the main thread. */
    public static void create(Context context, CreatedCallback callback) {
        final AidcManager manager = new AidcManager();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCreated(manager));
    }

    /** The reader of the device, or null: this device has no Honeywell scanner service. */
    public BarcodeReader createBarcodeReader() {
        // Always null in this stub, whereas the SDK hands back a reader for the device's built-in
        // scanner.
        return null;
    }

    public void close() {
        closed = true;
    }
}
