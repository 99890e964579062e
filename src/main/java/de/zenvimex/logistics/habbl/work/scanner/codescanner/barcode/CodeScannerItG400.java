/*
 * Reads barcodes from a ScannerLibrary scanner whose results arrive by broadcast. setScanning
 * opens and configures the scanner in an AsyncTask. onVisibilityChanged registers a receiver for
 * "device.common.USERMSG" that pulls each result into the shared ScanResult and passes the text to
 * processReadData. startScan unregisters that receiver, and stopScan also closes the scanner. The
 * scanner and result holder are static, so all instances share them.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.helper.RegisteredReceiver;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData;

import java.util.Collections;

import jp.casio.ht.devicelibrary.ScannerLibrary;

public class CodeScannerItG400 extends CodeScanner {
    /**
     * Created in InitViews and nulled by stopScan; while it is null the receiver ignores
     * broadcasts.
     */
    private static ScannerLibrary scanner;

    private static ScannerLibrary.ScanResult scanResult;

    private final FragmentActivity activity;

    private ScanResultReceiver receiver;

    public CodeScannerItG400(Fragment fragment) {
        activity = fragment.getActivity();
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public void setScanning(boolean scanning) {
        // Opening runs off the main thread; broadcasts are ignored until doInBackground has
        // created scanner.
        new InitViews(this).execute(null, null, null, null, null);
    }

    @Override
    public void stopScan() {
        if (receiver != null) {
            receiver.unregisterIfRegistered();
            receiver = null;
        }

        if (scanner != null) {
            scanner.closeScanner();
            scanner = null;
        }
        scanResult = null;
    }

    @Override
    public void startScan() {
        if (receiver != null) {
            receiver.unregisterIfRegistered();
            receiver = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onVisibilityChanged(HabblFragment habblFragment, boolean visible) {
        // Each call replaces the receiver, unregistering the old one first so only one stays
        // registered.
        if (receiver != null) {
            receiver.unregisterIfRegistered();
        }
        receiver = new ScanResultReceiver();
        receiver.register(new IntentFilter("device.common.USERMSG"));

        beeper.setScanSoundEnabled(true);
        beeper.setVibrationEnabled(true);
        beeper.setLedEnabled(true);
    }

    @Override
    public void bindView(View view) {
    }

    public class ScanResultReceiver extends RegisteredReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (scanner != null) {
                scanner.getScanResult(scanResult);

                // Only the first length bytes of value form the code, decoded with the platform
                // default charset; a zero length sends nothing.
                if (scanResult.length > 0) {
                    String result = new String(scanResult.value, 0, scanResult.length);

                    ScanData scanData = new ScanData(result, null, null, 1, 0);
                    if (isActive()) {
                        scanData.setCodeTypes(Collections.singletonList(0));
                    }
                    processReadData(scanData);
                }
            }
        }
    }

    static class InitViews extends AsyncTask<Void, Void, Boolean> {

        private CodeScannerItG400 owner;

        InitViews(CodeScannerItG400 owner) {
            this.owner = owner;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Reused when already present; after stopScan both are created anew.
                if (scanner == null)
                    scanner = new ScannerLibrary();
                if (scanResult == null)
                    scanResult = new ScannerLibrary.ScanResult();

                scanner.openScanner();
                scanner.setSymbologyEnable(999, 1);
                //レーザ点灯時間を設定
                scanner.setTriggerKeyTimeout(3000);
                scanner.setOutputType(2);
                scanner.setTriggerKeyMode(0);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The open result, true on success, is stored in the inherited paused field.
            owner.paused = result;
        }
    }
}
