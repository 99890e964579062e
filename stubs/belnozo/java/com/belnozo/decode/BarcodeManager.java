// Stand-in for a class of the belnozo device SDK (com.belnozo.decode / com.belnozo.device), not served by any registry.
// There is no scan engine here: the decoder opens and closes but never reads a code.
package com.belnozo.decode;

import java.util.ArrayList;
import java.util.List;

/** The decoder of the device: started and stopped by the app, reads go to the listeners. */
public class BarcodeManager {
    private final List<ReadListener> listeners = new ArrayList<>();
    private boolean decoding;

    public BarcodeManager() {
    }

    public int addReadListener(ReadListener listener) {
        listeners.add(listener);
        return 0;
    }

    public int removeReadListener(ReadListener listener) {
        listeners.remove(listener);
        return 0;
    }

    /** Starts a decode; without a scan engine nothing is read. */
    public int startDecode() {
        decoding = true;
        return 0;
    }

    public int stopDecode() {
        decoding = false;
        return 0;
    }
}
