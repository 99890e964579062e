/*
 * Receives scan results as broadcasts on two action strings and forwards them as ScanData.
 * onVisibilityChanged registers the receiver for both actions in the default category and turns on
 * beeper feedback. startScan and stopScan both unregister it, and no view is bound. Each matching
 * intent that carries a data_string extra becomes a ScanData, with its label type mapped to code
 * numbers while isActive() holds.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.helper.RegisteredReceiver;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData;

import java.util.ArrayList;
import java.util.List;

public class CodeScannerTc extends CodeScanner {

    /**
     * Created once per instance and reused across every register and unregister cycle.
     */
    private final ScannerResultReceiver resultReceiver;

    public CodeScannerTc() {
        resultReceiver = new ScannerResultReceiver();
    }

    private class ScannerResultReceiver extends RegisteredReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits the actions, but the check is repeated here before the
            // extras are read.
            if ("com.symbol.datawedge.TC75".equals(intent.getAction()) || "com.symbol.datawedge.TC".equals(intent.getAction())) {
                // Intents without extras, or without the data string, are dropped without
                // producing ScanData.
                if (intent.getExtras() != null) {
                    String barcodeScan = intent.getExtras().getString("com.symbol.datawedge.data_string");
                    if (barcodeScan != null) {
                        String barcodeType = intent.getStringExtra("com.symbol.datawedge.label_type");
                        ScanData data = new ScanData(barcodeScan, null, barcodeType, 1, 0);
                        if (isActive()) data.setCodeTypes(mapLabelTypeToCodes(barcodeType));
                        processReadData(data);
                    }
                }
            }
        }
    }

    /**
     * Returns a new list. For example, "LABEL-TYPE-EAN13" gives [1, 6] and "LABEL-TYPE-UPCA" gives
     * [5]. Unknown labels and null give [0].
     */
    public List mapLabelTypeToCodes(String labelType) {
        List list = new ArrayList<>();
        if (labelType != null) {
            switch (labelType) {
                case "LABEL-TYPE-EAN13":
                    list.add(1);
                    list.add(6);
                    break;
                case "LABEL-TYPE-CODE128":
                    list.add(3);
                    break;
                case "LABEL-TYPE-QRCODE":
                    list.add(4);
                    break;
                case "LABEL-TYPE-PDF417":
                    list.add(9);
                    break;
                case "LABEL-TYPE-UPCE0":
                case "LABEL-TYPE-UPCE1":
                case "LABEL-TYPE-UPCA":
                    list.add(5);
                    break;
                case "LABEL-TYPE-CODE39":
                    list.add(7);
                    break;
                case "LABEL-TYPE-CODE93":
                    list.add(8);
                    break;
                case "LABEL-TYPE-CODABAR":
                    list.add(2);
                    break;
                default:
                    list.add(0);
            }
        } else
            list.add(0);
        return list;
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public boolean isTriggerEnabled() {
        return true;
    }

    /**
     * Left empty; this class installs no button or key handling.
     */
    @Override
    public void setScanning(boolean scanning) {

    }

    @Override
    public void stopScan() {
        unregisterScanReceiver();
    }

    @Override
    public void startScan() {
        unregisterScanReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onVisibilityChanged(HabblFragment fragment, boolean visible) {
        registerScanReceiver();
        beeper.setVibrationEnabled(true);
        beeper.setScanSoundEnabled(true);
        beeper.setFailureSoundEnabled(true);
    }

    @Override
    public void bindView(View view) {
    }

    private void registerScanReceiver() {
        // Any exception from building the filter or registering is printed and swallowed, so
        // onVisibilityChanged still goes on to set up the beeper.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.symbol.datawedge.TC75");
            filter.addAction("com.symbol.datawedge.TC");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            resultReceiver.register(filter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterScanReceiver() {
        // Called from both startScan and stopScan. Only registerScanReceiver, reached from
        // onVisibilityChanged, registers the receiver again.
        resultReceiver.unregisterIfRegistered();
    }
}
