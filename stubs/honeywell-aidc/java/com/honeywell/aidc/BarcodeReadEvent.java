// Stand-in for the Honeywell AIDC (DataCollection) device SDK class of the same name, not served by any registry.
// There is no Honeywell scanner here: the manager is created but finds no reader service, so no read is delivered.
package com.honeywell.aidc;

import java.util.EventObject;

/** A code read by the reader. */
public class BarcodeReadEvent extends EventObject {
    private final String barcodeData;
    private final String aimId;

    public BarcodeReadEvent(Object source, String barcodeData, String aimId) {
        super(source);
        this.barcodeData = barcodeData;
        this.aimId = aimId;
    }

    public String getBarcodeData() {
        return barcodeData;
    }

    public String getAimId() {
        return aimId;
    }
}
