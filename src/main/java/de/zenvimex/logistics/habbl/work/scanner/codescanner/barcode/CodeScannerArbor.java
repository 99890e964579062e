package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import amobile.android.barcodesdk.api.IWrapperCallBack;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData;
import de.zenvimex.logistics.habbl.work.scanner.src.arbor.Wrapper;

import java.lang.ref.WeakReference;
import java.util.Collections;

/**
 * Implementation of {@link CodeScanner} for scanning codes by an arbor scanner
 */
public class CodeScannerArbor extends CodeScanner {

    private final FragmentActivity activity;

    /**
     * The object to get access to  the arbor sdk
     */
    private Wrapper wrapper;

    private Button scanButton;

    /**
     * Instantiates a new Arbor scanner.
     *
     * @param sourceFragment containing the view for the scanner.
     */
    public CodeScannerArbor(Fragment sourceFragment) {
        activity = sourceFragment.getActivity();

        wrapper = obtainWrapper();
    }

    private Wrapper obtainWrapper() {
        // Returns the existing wrapper when one is held, so calling this again never creates a
        // second connection to the scanner service.
        return wrapper != null ? wrapper : new Wrapper(App.getInstance(), new IWrapperCallBack() {

            @Override
            public void onServiceConnected() {
            }

            @Override
            public void onServiceDisConnected() {
            }

            @Override
            public void onDataReady(String value) {
                // These two values mark a scan that ended without a code; they are dropped so no
                // empty scan reaches processReadData.
                if (!("User canceled".equals(value) || "Time out".equals(value))) {
                    // The scan has no format or device name here, so the code type is left unknown
                    // unless the scanner is active.
                    ScanData scanData = new ScanData(value, null, null, 1, 0);
                    if (isActive() == true) {
                        scanData.setCodeTypes(Collections.singletonList(0));
                    }
                    processReadData(scanData);
                }
            }
        });
    }

    private void initScanner(FragmentActivity activity) {
        // Do scanner initialization in an asynchronous way
        Initializer initializer = new Initializer(wrapper, new WeakReference<>(activity), this);
        // The initializer runs on a background thread; until onPostExecute sets paused, scans may
        // arrive before the settings are applied.
        initializer.execute(null, null, null, null, null);
    }

    /**
     * Trigger scan for an arbor scanner
     */
    private void triggerScan() {
        if (null != wrapper && wrapper.isReady()) {
            // Stopping first lets a second press restart a scan that is still running instead of
            // being ignored.
            wrapper.stopScan();
            wrapper.startScan();
        }
    }

    /**
     * Close scanner and free resources
     */
    private void releaseWrapper() {
        if (wrapper != null) {
            // Order matters: the scan is stopped and the wrapper released before the service is
            // disconnected, and the field is cleared last so onVisibilityChanged builds a new
            // wrapper.
            wrapper.stopScan();

            wrapper.release();

            wrapper.disconnect(activity);

            wrapper = null;
        }
    }

    @Override
    public int getKind() {
        return 3;
    }

    //region Mandatory listener-methods

    @Override
    public void setScanning(boolean scanning) {
        // scanButton is only set by bindView, so bindView must run before this call or it throws a
        // NullPointerException.
        scanButton.setOnClickListener(v -> triggerScan());

        //Initialize scanner
        initScanner(activity);
    }

    @Override
    public void stopScan() {
        //Close reader and free resources
        releaseWrapper();
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Hardware scan keys 220 and 221 are consumed here and do the same as the scan button;
            // other keys go to the base class.
            case 220:
            case 221: {
                if (null != wrapper && wrapper.isReady()) {
                    wrapper.stopScan();
                    wrapper.startScan();
                }
                return true;
            }
        }
        return super.onKeyEvent(keyCode, event);
    }

    @Override
    public void startScan() {
        //Close reader and free resources, a new reader will be created when the fragment will get visible
        releaseWrapper();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * On visibility changed.
     *
     * @param fragment the source Fragment
     * @param visible  if true fragment is visible to the user
     */
    @Override
    public void onVisibilityChanged(HabblFragment fragment, boolean visible) {
        //Instantiate the wrapper if not already done.
        if (this.wrapper == null) {
            // A wrapper released by stopScan or startScan is rebuilt here, so showing the fragment
            // again restores scanning.
            this.wrapper = obtainWrapper();

            //Initialize scanner
            initScanner(activity);
        }
        beeper.setEnabled(true);
        // Beeps are turned off for this scanner while vibration stays on.
        beeper.setScanSoundEnabled(false);
        beeper.setVibrationEnabled(true);
    }

    @Override
    public void bindView(View view) {
        scanButton = view.findViewById(R.id.btScan);
    }
    //endregion

    /**
     * Asynchronous initialization for Arbor scanner
     * Set some required scanner-parameters and some preferences which are optional
     */
    static class Initializer extends AsyncTask<Void, Void, Boolean> {

        /**
         * The object to get access to  the arbor sdk
         */
        private Wrapper wrapper;

        private CodeScannerArbor scanner;

        /**
         * Weak reference to the activity
         */
        private WeakReference activityRef;

        /**
         * The activity is held weakly so a task outliving the activity does not keep it alive; the
         * scanner itself is held strongly.
         */
        Initializer(Wrapper wrapper, WeakReference activityRef, CodeScannerArbor scanner) {
            this.wrapper = wrapper;
            this.activityRef = activityRef;
            this.scanner = scanner;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // If initialize returns false, nothing is configured but the result is still true;
                // only an exception yields false.
                if (wrapper != null && wrapper.initialize()) {

                    //Disable continuous scan mode
                    wrapper.setContinuousScan(false);

                    //Set light-mode
                    wrapper.setLightMode(Wrapper.LightMode2D.mix);

                    //Set timeout in seconds
                    wrapper.setTimeout(10);

                    //Warm up the decoder
                    if (activityRef.get() != null) {
                        // Warm-up is skipped when the activity has already been collected.
                        wrapper.warmUpDecoder((Activity) activityRef.get(), false);
                    }
                }

                return true;

            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The result is stored in paused directly, so a successful start sets paused to true.
            scanner.paused = result;
            if (result == false) {
                // This clears only the task's own copy; the scanner keeps its wrapper field.
                wrapper = null;

                if (activityRef.get() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder((Context) activityRef.get());
                    builder.setTitle("Scanner");
                    builder.setMessage("BarcodeScanWizzard nicht installiert. Scan wird abgebrochen");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setCancelable(true);
                    builder.create().show();
                }
            }
        }
    }
}
