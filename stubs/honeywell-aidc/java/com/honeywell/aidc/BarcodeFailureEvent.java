// Stand-in for the Honeywell AIDC (DataCollection) device SDK class of the same name, not served by any registry.
// There is no Honeywell scanner here: the manager is created but finds no reader service, so no read is delivered.
package com.honeywell.aidc;

import java.util.EventObject;

/** A decode attempt that found no code. */
public class BarcodeFailureEvent extends EventObject {
    public BarcodeFailureEvent(Object source) {
        super(source);
    }
}
