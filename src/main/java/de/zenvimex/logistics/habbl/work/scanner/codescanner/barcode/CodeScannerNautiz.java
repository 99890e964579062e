package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.RegisteredReceiver;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Scanner driven by broadcast intents to the device service; results come back as a broadcast that
 * carries value and type extras.
 */
public class CodeScannerNautiz extends CodeScanner {
    @BindView
    Button btScan;
    private final FragmentActivity activity;
    private ScannerResultReceiver resultReceiver;
    ScannerInterface scannerInterface;
    private Unbinder unbinder;

    public CodeScannerNautiz(Fragment fragment) {
        // The activity is fetched once here, so the fragment must already be attached when this is
        // constructed.
        this.activity = fragment.getActivity();
        resultReceiver = new ScannerResultReceiver();
    }

    private void initScanner(FragmentActivity activity) {
        // Setup broadcasts run off the UI thread; only the context is held weakly.
        new InitScanner(this, new WeakReference<>(activity)).execute(null, null, null);
    }

    private class ScannerResultReceiver extends RegisteredReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.SCANRESULT".equals(intent.getAction())) {
                String barcodeType = intent.getStringExtra("type");
                ScanData data = new ScanData(intent.getStringExtra("value"), null, barcodeType, 1, 0);
                // Types beginning with "]" are read as AIM identifiers, all others as numeric
                // labels.
                if (isActive()) data.setCodeTypes(mapBarcodeTypeToCodes(barcodeType));
                processReadData(data);
            }
        }
    }

    /**
     * Initializes the scanner interface in the background.
     */
    static class InitScanner extends AsyncTask<Void, Void, Boolean> {

        private WeakReference scannerRef;
        private CodeScannerNautiz scanner;

        /**
         * The second argument is the context reference; the scanner itself is held strongly.
         */
        InitScanner(CodeScannerNautiz scanner, WeakReference weakScanner) {
            this.scanner = scanner;
            this.scannerRef = weakScanner;

        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param voids The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // When the context has been collected, nothing is sent and the task reports false.
                if (scannerRef.get() != null) {
                    scanner.scannerInterface = new ScannerInterface((Context) scannerRef.get());
                    scanner.scannerInterface.enableScan();
                    scanner.scannerInterface.setBeep(false);
                    scanner.scannerInterface.setFailureBeep(true);
                    scanner.scannerInterface.setVibrate(false);
                    scanner.scannerInterface.setCharset(4);
                    scanner.scannerInterface.setTerminator(ScannerInterface.TERMINATOR.NONE);
                    scanner.scannerInterface.setLight(false);
                    // Broadcast output is needed for ScannerResultReceiver to get results; without
                    // it output goes to the focused text field.
                    scanner.scannerInterface.setOutput(ScannerInterface.OUTPUT_MODE.BROADCAST);
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.
         * <p>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param aBoolean The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The paused field takes the setup result, so a failed setup leaves it false.
            scanner.paused = aBoolean;
        }
    }

    private void triggerScan() {
        if (scannerInterface != null) scannerInterface.startScan();
    }

    /**
     * Switches the scanner to broadcast output without terminator.
     */
    public static void setTriggerScanMode() {
        // Uses the application context, so it also works when no fragment is shown.
        final ScannerInterface sInt = new ScannerInterface(App.getInstance());
        sInt.enableScan();
        sInt.setTerminator(ScannerInterface.TERMINATOR.NONE);
        sInt.setOutput(ScannerInterface.OUTPUT_MODE.BROADCAST);
        sInt.setContinuousScan(false);
        sInt.stopScan();
    }

    /**
     * Switches the scanner to text field output with an Enter terminator.
     */
    public static void setContinuousScanMode() {
        final ScannerInterface sInt = new ScannerInterface(App.getInstance());
        sInt.enableScan();
        sInt.setTerminator(ScannerInterface.TERMINATOR.ENTER);
        sInt.setOutput(ScannerInterface.OUTPUT_MODE.EDITTEXT);
        sInt.setContinuousScan(false);
        sInt.stopScan();
    }

    private void stopScanning() {
        if (scannerInterface != null) {
            scannerInterface.stopScan();
            if (resultReceiver != null) {
                resultReceiver.unregisterIfRegistered();
            }
        }
    }

    /**
     * Appends codes for an AIM identifier; unknown identifiers add 0. Example: "]Q3" adds 4.
     */
    public void addSymbologyFromAimId(String aimId, List list) {
        switch (aimId) {
            case "]C0":
                list.add(3);
                break;
            case "]Q0":
            case "]Q1":
            case "]Q2":
            case "]Q3":
            case "]Q4":
            case "]Q5":
            case "]Q6":
                list.add(4);
                break;
            case "]L0":
            case "]L1":
            case "]L2":
                list.add(9);
                break;
            case "]E0":
                list.add(1);
                list.add(6);
                list.add(5);
                break;
            case "]F0":
                list.add(2);
                break;
            case "]A0":
                list.add(7);
                break;
            case "]G0":
                list.add(8);
                break;
            default:
                list.add(0);
        }
    }

    public void addSymbologyFromLabel(String typeLabel, List list) {
        switch (typeLabel) {
            case "69":
                list.add(1);
                list.add(6);
                list.add(5);
                break;
            case "67":
                list.add(3);
                break;
            case "81":
                list.add(4);
                break;
            case "76":
                list.add(9);
                break;
            case "65":
                list.add(7);
                break;
            // Label 88 adds 5 and then falls through to add 2 as well.
            case "88":
                list.add(5);
                // falls through
            case "70":
                list.add(2);
                break;
            case "71":
                list.add(8);
                break;
            default:
                list.add(0);
        }
    }

    /**
     * Null gives [0]; otherwise the first character picks the AIM or the label table.
     */
    public List mapBarcodeTypeToCodes(String type) {
        List list = new ArrayList<>();
        if (type != null) {
            if (type.startsWith("]")) {
                addSymbologyFromAimId(type, list);
            } else {
                addSymbologyFromLabel(type, list);
            }
        } else
            list.add(0);
        return list;
    }

    @Override
    public int getKind() {
        return 3;
    }


    @Override
    public boolean isTriggerEnabled() {
        return true;
    }

    @Override
    public void setScanning(boolean scanning) {
        btScan.setOnClickListener(v -> triggerScan());

        // Key events are caught on the content view so the hardware trigger can start a scan
        // through onKeyEvent.
        activity.getWindow().getDecorView().findViewById(android.R.id.content).setOnKeyListener((v, keyCode, event) -> onKeyEvent(keyCode, event));
    }

    @Override
    public void stopScan() {
        unbinder.unbind();
        stopScanning();
    }

    @Override
    public boolean onKeyEvent(int code, KeyEvent event) {
        // hardware trigger key
        if (code == 139 && event.getRepeatCount() == 0) {
            if (scannerInterface != null) scannerInterface.startScan();
            return true;
        }
        return false;
    }

    @Override
    public void startScan() {
        // Starting only stops; the actual scan setup happens on visibility change.
        stopScanning();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onVisibilityChanged(HabblFragment fragment, boolean visible) {
        // Registered on every visibility change; stopScanning unregisters it.
        final IntentFilter intentFilter = new IntentFilter(ScannerInterface.ACTION_SCANRESULT);
        resultReceiver.register(intentFilter);
        beeper.setVibrationEnabled(true);
        beeper.setScanSoundEnabled(true);
        beeper.setFailureSoundEnabled(true);
        initScanner(activity);
    }

    @Override
    public void bindView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Sends device settings as broadcasts; each setter does nothing when the context is null.
     */
    public static class ScannerInterface {

        private Context context;

        /**
         * Continuous scanning mode
         */
        public final static String ACTION_BARCODECONTINUCESCAN = "android.intent.action.BARCODECONTINUCESCAN";
        /***
         *   Scan successful vibration reminder
         */
        public final static String ACTION_VIBRATE = "android.intent.action.VIBRATE";
        /**
         *  Scan successful beep reminder
         */
        public final static String ACTION_BEEP = "android.intent.action.BEEP";
        /**
         *  Failure tones
         */
        public final static String ACTION_FAILUREBEEP = "android.intent.action.FAILUREBEEP";
        /**
         * Scanner light
         */
        public final static String ACTION_LIGHT = "android.intent.action.LIGHT";
        /**
         * Set up encoding format
         */
        public final static String ACTION_CHARSET = "android.intent.actionCHARSET";
        /**
         *  Enable scanning
         */
        public final static String ACTION_BARCODESCAN = "android.intent.action.BARCODESCAN";
        /**
         *  Start scanning
         */
        public final static String ACTION_BARCODESTARTSCAN = "android.intent.action.BARCODESTARTSCAN";// start scan
        /**
         *  Stop scanning
         */
        public final static String ACTION_BARCODESTOPSCAN = "android.intent.action.BARCODESTOPSCAN";
        /**
         * Barcode scanning results
         */
        public final static String ACTION_SCANRESULT = "android.intent.action.SCANRESULT";
        /**
         * Set up output
         */
        public final static String ACTION_SCANRESULT_OUTPUTMODE = "android.intent.action.BARCODEOUTPUT";
        /**
         *  Set up terminator
         */
        public final static String TERMINATOR_VALUE = "android.intent.TERMINATOR";


        ScannerInterface(Context context) {
            this.context = context;
        }


        void setContinuousScan(boolean is) {
            if (context != null) {
                Intent intent = new Intent(ACTION_BARCODECONTINUCESCAN);
                intent.putExtra(ACTION_BARCODECONTINUCESCAN, is);
                context.sendBroadcast(intent);
            }
        }

        /**
         * Takes one of the TERMINATOR constants.
         */
        void setTerminator(int terminator) {
            if (context != null) {
                Intent intent = new Intent(TERMINATOR_VALUE);
                intent.putExtra(TERMINATOR_VALUE, terminator);
                context.sendBroadcast(intent);
            }
        }

        void setFailureBeep(boolean is) {
            if (context != null) {
                Intent intent = new Intent(ACTION_FAILUREBEEP);
                intent.putExtra(ACTION_FAILUREBEEP, is);
                context.sendBroadcast(intent);
            }
        }

        void setBeep(boolean is) {
            if (context != null) {
                Intent intent = new Intent(ACTION_BEEP);
                intent.putExtra(ACTION_BEEP, is);
                context.sendBroadcast(intent);
            }
        }

        void setVibrate(boolean is) {
            if (context != null) {
                Intent intent = new Intent(ACTION_VIBRATE);
                intent.putExtra(ACTION_VIBRATE, is);
                context.sendBroadcast(intent);
            }
        }

        void setLight(boolean is) {
            if (context != null) {
                Intent intent = new Intent(ACTION_LIGHT);
                intent.putExtra(ACTION_LIGHT, is);
                context.sendBroadcast(intent);
            }
        }

        public void enableScan() {
            if (context != null) {
                Intent intent = new Intent(ACTION_BARCODESCAN);
                intent.putExtra(ACTION_BARCODESCAN, true);
                context.sendBroadcast(intent);
            }
        }

        void startScan() {
            if (context != null) {
                Intent intent = new Intent(ACTION_BARCODESTARTSCAN);
                context.sendBroadcast(intent);
            }
        }

        void stopScan() {
            if (context != null) {
                Intent intent = new Intent(ACTION_BARCODESTOPSCAN);
                context.sendBroadcast(intent);
            }
        }

        void setCharset(int id) {
            if (context != null) {
                Intent intent = new Intent(ACTION_CHARSET);
                intent.putExtra(ACTION_CHARSET, id);
                context.sendBroadcast(intent);
            }
        }

        /**
         * Takes one of the OUTPUT_MODE constants.
         */
        void setOutput(int type) {
            if (context != null) {
                Intent intent = new Intent(ACTION_SCANRESULT_OUTPUTMODE);
                intent.putExtra(ACTION_SCANRESULT_OUTPUTMODE,type);
                context.sendBroadcast(intent);
            }
        }

        public static class OUTPUT_MODE {
            public static final int EDITTEXT = 0;
            public static final int BROADCAST = 1;
        }

        public static class TERMINATOR {
            public static final int NONE = 0;
            public static final int ENTER = 1;
        }
    }
}
