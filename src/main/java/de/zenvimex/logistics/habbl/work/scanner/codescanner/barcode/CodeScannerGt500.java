/*
 * Drives a built-in scanner obtained as the "barcode" system service, triggering scans from the
 * btScan button or from key codes 220 and 221. The constructor fetches the BarCodeManager and
 * applies a scan mode; setScanning wires the button and starts ScannerInitialization, which opens
 * the reader off the main thread, registers a BarCodeReceiver listener and stores its result in
 * paused. startScan and stopScan remove the listener and close the manager, stopScan also clearing
 * the ButterKnife bindings. bindView must run before setScanning, since btScan is only set there.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import app.scanner.listener.BarCodeReceiver;

import android.barcode.BarCodeManager;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner;

/**
 * Implementation of {@link CodeScanner} for scanning codes by a GT500 scanner
 */
public class CodeScannerGt500 extends CodeScanner {

    private final FragmentActivity activity;

    /**
     * Required for android barcode sdk
     */
    private BarCodeManager barCodeManager;

    /**
     * Button for starting scan
     */
    @BindView(R.id.btScan)
    Button btScan;

    /**
     * Created in initScanner, registered by ScannerInitialization and removed again in
     * releaseScanner.
     */
    private BarCodeManager.OnBarCodeReceivedListener barcodeListener;
    private Unbinder unbinder;

    /**
     * Instantiates a new code scanner with callback.
     *
     * @param sourceFragment the source fragment
     */
    public CodeScannerGt500(Fragment sourceFragment) {
        activity = sourceFragment.getActivity();

        if (activity != null) {
            barCodeManager = (BarCodeManager) activity.getSystemService("barcode");
        }

        applyScanMode(false);
    }

    /**
     * Sends one on/off flag in a form chosen by the manager's API version: 19 and up uses
     * setParameters, 18 uses enableAIMCodeId, older versions send a raw command through
     * transreceive. The shown calls pass false, so the flag byte is 0. Does nothing without a
     * manager.
     */
    private void applyScanMode(boolean isCamMobile) {
        if (barCodeManager == null) {
            return;
        }

        //Set configuration depending on the API version of the scanner

        if (barCodeManager.getAPIVersion() >= 19) {
            byte[] bytes = new byte[2];
            bytes[0] = 45;
            bytes[1] = (byte) ((isCamMobile) ? 1 : 0);
            barCodeManager.setParameters(bytes);
        } else if (barCodeManager.getAPIVersion() >= 18) {
            barCodeManager.enableAIMCodeId(isCamMobile);
        } else {
            byte[] bytes = new byte[5];
            bytes[0] = -58;
            bytes[1] = 8;
            bytes[2] = -1;
            bytes[3] = 45;
            bytes[4] = (byte) ((isCamMobile) ? 1 : 0);
            barCodeManager.transreceive(bytes);
        }
    }

    /**
     * The listener must exist before the task starts, because doInBackground registers the
     * scanner's barcodeListener field.
     */
    private void initScanner() {
        barcodeListener = new BarCodeReceiver(this);

        // instantiate a background task object
        ScannerInitialization initializer = new ScannerInitialization(this);

        // execute the background task
        initializer.execute(null, null, null);
    }

    /**
     * Trigger scan
     */
    private void triggerScan() {
        barCodeManager.trigger(true);
    }

    /**
     * Release scanner and free resources
     */
    private void releaseScanner() {
        // The listener is removed before closing; the manager field stays set, so
        // onVisibilityChanged does not fetch a new one afterwards.
        if (barCodeManager != null) {
            if (barcodeListener != null) {
                barCodeManager.removeListener(barcodeListener);
            }
            barCodeManager.close();
        }
    }

    @Override
    public int getKind() {
        return 3;
    }

    //region Mandatory listener-methods

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * On visibility changed.
     *
     * @param isVisibleFragment the source Fragment
     * @param isVisibleToUser   if true fragment is visible to the user
     */
    @Override
    public void onVisibilityChanged(HabblFragment isVisibleFragment, boolean isVisibleToUser) {
        //Get the barcode manager if not already done.
        if (this.barCodeManager == null) {
            this.barCodeManager = (BarCodeManager) activity.getSystemService("barcode");
        }

        // Applied on every call, whatever isVisibleToUser is.
        beeper.setEnabled(true);
        beeper.setScanSoundEnabled(true);
        beeper.setVibrationEnabled(true);
    }

    @Override
    public void setScanning(boolean scanning) {
        btScan.setOnClickListener(v -> triggerScan());

        initScanner();
    }

    @Override
    public void stopScan() {
        unbinder.unbind();
        releaseScanner();
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Every key code is logged; keys other than 220 and 221 return false, reporting them as
        // not handled.
        Logger.error(getClass(), "keyCode is " + keyCode, null);
        switch (keyCode) {
            case 220:
            case 221: {
                barCodeManager.trigger(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void startScan() {
        // Releases without unbinding views; a later setScanning creates a new listener and opens
        // the manager again.
        releaseScanner();
    }

    @Override
    public void bindView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    //endregion

    static class ScannerInitialization extends AsyncTask<Void, Void, Boolean> {

        CodeScannerGt500 scanner;

        ScannerInitialization(CodeScannerGt500 scanner) {
            this.scanner = scanner;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A failing open is only logged and the listener is still added; false results only
            // when logging fails or addListener throws. Example: with a null barCodeManager, open
            // throws, then addListener throws too, so the result is false.
            try {
                //Open connection to common scanner
                if (scanner.barCodeManager.open()) {
                    scanner.barCodeManager.getBarCodeReaderType();
                }
            } catch (Exception ex) {
                try {
                    Logger.debug(getClass(), "ex: " + ex.getMessage());
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    return false;
                }
            }

            try {
                //Add listener
                scanner.barCodeManager.addListener(scanner.barcodeListener);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // paused becomes true only after the listener was registered without an exception.
            scanner.paused = result;
        }
    }
}
