// Stand-in for the Honeywell AIDC (DataCollection) device SDK class of the same name, not served by any registry.
// There is no Honeywell scanner here: the manager is created but finds no reader service, so no read is delivered.
package com.honeywell.aidc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A barcode reader of the device: claimed by one app at a time, configured by properties. */
public final class BarcodeReader {

    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    public interface TriggerListener {
        void onTriggerEvent(TriggerStateChangeEvent event);
    }

    private final List<BarcodeListener> barcodeListeners = new ArrayList<>();
    private final List<TriggerListener> triggerListeners = new ArrayList<>();
    private final Map<String, Object> properties = new HashMap<>();
    private boolean claimed;

    BarcodeReader() {
    }

    public void claim() throws ScannerUnavailableException {
        // Always succeeds here; the SDK throws ScannerUnavailableException when the scanner can't
        // be claimed.
        claimed = true;
    }

    public void release() {
        claimed = false;
    }

    public void addBarcodeListener(BarcodeListener listener) {
        barcodeListeners.add(listener);
    }

    public void removeBarcodeListener(BarcodeListener listener) {
        barcodeListeners.remove(listener);
    }

    public void addTriggerListener(TriggerListener listener) {
        triggerListeners.add(listener);
    }

    public void removeTriggerListener(TriggerListener listener) {
        triggerListeners.remove(listener);
    }

    public void setProperties(Map<String, Object> values) {
        properties.putAll(values);
    }

    public void setProperty(String name, String value) throws UnsupportedPropertyException {
        // Any name is stored here; the SDK rejects names it doesn't support with
        // UnsupportedPropertyException.
        properties.put(name, value);
    }

    public void setProperty(String name, boolean value) throws UnsupportedPropertyException {
        properties.put(name, value);
    }

    public void setProperty(String name, int value) throws UnsupportedPropertyException {
        properties.put(name, value);
    }

    public void aim(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        checkClaimed();
    }

    public void light(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        checkClaimed();
    }

    public void decode(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        // Only the claim is checked: nothing is scanned and no listener is ever called, unlike the
        // SDK.
        checkClaimed();
    }

    private void checkClaimed() throws ScannerNotClaimedException {
        if (!claimed) {
            throw new ScannerNotClaimedException("The reader is not claimed");
        }
    }
}
