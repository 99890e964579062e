// Stand-in for jp.casio.ht.devicelibrary.ScannerLibrary, the scanner API of the handheld's firmware
// (vendor jar, not served by any registry). There is no scanner here: it opens, keeps its settings,
// and its scan result stays empty (length 0).
package jp.casio.ht.devicelibrary;

import java.util.HashMap;
import java.util.Map;

public class ScannerLibrary {

    /** Buffer the last scan is copied into. */
    public static class ScanResult {
        public byte[] value = new byte[0];
        public int length;
    }

    private final Map<Integer, Integer> symbologies = new HashMap<>();
    private boolean open;
    private int triggerKeyTimeout;
    private int outputType;
    private int triggerKeyMode;
    private byte[] lastScan = new byte[0];

    public int openScanner() {
        open = true;
        return 0;
    }

    public int closeScanner() {
        open = false;
        return 0;
    }

    public int setSymbologyEnable(int symbology, int enable) {
        symbologies.put(symbology, enable);
        return 0;
    }

    public int setTriggerKeyTimeout(int millis) {
        triggerKeyTimeout = millis;
        return 0;
    }

    public int setOutputType(int type) {
        outputType = type;
        return 0;
    }

    public int setTriggerKeyMode(int mode) {
        triggerKeyMode = mode;
        return 0;
    }

    /** Copies the last scan into the buffer (nothing was scanned: length 0). */
    public int getScanResult(ScanResult result) {
        result.value = lastScan.clone();
        result.length = lastScan.length;
        return 0;
    }
}
