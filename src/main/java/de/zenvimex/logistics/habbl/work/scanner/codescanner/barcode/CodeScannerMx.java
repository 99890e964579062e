/*
 * Connects a ReaderDevice from the barcode SDK to the app's CodeScanner contract and passes each
 * good read on as ScanData. onVisibilityChanged builds the device, registers this object as its
 * listener, turns images off and connects. A completed connection enables the scan button, and a
 * change to Connected turns on the symbologies. The button calls toggleScan, which starts or stops
 * the device and keeps the `scanning` flag and the button label in step. Each read result resets
 * them. bindView must run before setScanning, toggleScan or stopScan, because all three use btScan
 * or unbinder.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvilio.dataman.sdk.ConnectionState;
import com.solvilio.mobile.barcode.sdk.ReadResult;
import com.solvilio.mobile.barcode.sdk.ReadResults;
import com.solvilio.mobile.barcode.sdk.ReaderDevice;
import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData;

import java.util.ArrayList;
import java.util.List;

public class CodeScannerMx extends CodeScanner implements ReaderDevice.OnConnectionCompletedListener, ReaderDevice.ReaderDeviceListener {
    /**
     * Set by onVisibilityChanged once a device exists. Cleared by startScan and stopScan, so the
     * next visibility change builds a new device.
     */
    private boolean started = false;
    private ReaderDevice device;
    /**
     * Tells toggleScan whether the next press starts or stops. onReadResultReceived resets it to
     * false after every result.
     */
    private boolean scanning = false;

    @BindView(R.id.btScan)
    Button btScan;

    private Unbinder unbinder;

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
        // The argument does not change the result. Each call only installs the click listener, and
        // it throws NullPointerException if bindView has not yet bound btScan.
        btScan.setOnClickListener(v -> toggleScan());
    }

    @Override
    public void onAvailabilityChanged(ReaderDevice readerDevice) {
        // Connects only when the device reports AVAILABLE. Other availability states are ignored.
        if (readerDevice.getAvailability() == ReaderDevice.Availability.AVAILABLE) {
            readerDevice.connect(this);
        }
    }

    @Override
    public void onConnectionCompleted(ReaderDevice readerDevice, Throwable throwable) {
        // The throwable is not inspected. The button stays disabled from bindView unless the state
        // reads Connected.
        if (readerDevice.getConnectionState() == ConnectionState.Connected) {
            btScan.setEnabled(true);
        }
    }

    @Override
    public void onConnectionStateChanged(ReaderDevice readerDevice) {
        // Runs on every change into Connected, so a reconnect applies the symbology settings
        // again.
        if (readerDevice.getConnectionState() == ConnectionState.Connected) {
            enableSymbologies();
        }
    }

    /**
     * Uses the `device` field rather than a callback argument, so it depends on
     * onVisibilityChanged having assigned it. Each call passes null as the completion listener.
     */
    private void enableSymbologies() {
        device.setSymbologyEnabled(ReaderDevice.Symbology.UPC_EAN, true, null);
        device.setSymbologyEnabled(ReaderDevice.Symbology.CODABAR, true, null);
        device.setSymbologyEnabled(ReaderDevice.Symbology.C128, true, null);
        device.setSymbologyEnabled(ReaderDevice.Symbology.QR, true, null);
        device.setSymbologyEnabled(ReaderDevice.Symbology.C39, true, null);
        device.setSymbologyEnabled(ReaderDevice.Symbology.C93, true, null);
        device.setSymbologyEnabled(ReaderDevice.Symbology.PDF417, true, null);
        device.setSymbologyEnabled(ReaderDevice.Symbology.C128, true, null);
        device.setSymbologyEnabled(ReaderDevice.Symbology.DATAMATRIX, true, null);
        device.setSymbologyEnabled(ReaderDevice.Symbology.MICROPDF417, true, null);
    }

    @Override
    public void onReadResultReceived(ReaderDevice readerDevice, ReadResults readResults) {
        // Only the first result is used. An empty result set or a failed read skips processing,
        // but the scan state below is still reset.
        if (readResults.getCount() > 0) {
            ReadResult result = readResults.getResultAt(0);
            if (result.isGoodRead()) {
                String barcodeType = null;
                // A null symbology leaves barcodeType null, and mapSymbologyToCodes then returns
                // [0].
                if (result.getSymbology() != null) barcodeType = result.getSymbology().name();
                ScanData data = new ScanData(result.getReadString(), null, barcodeType, 1, 0);
                // setCodeTypes is called only while isActive() is true.
                if (isActive()) data.setCodeTypes(mapSymbologyToCodes(result.getSymbology()));
                processReadData(data);
            }
        }
        // Without this reset, the next button press would call stopScanning on a scan that has
        // already ended.
        scanning = false;
        btScan.setText(R.string.txt_scan);
    }

    /**
     * Returns a new raw list of Integer codes. For example, UPC_EAN gives [1, 6, 5] and C93 gives
     * [8]. DATAMATRIX and MICROPDF417 are enabled in enableSymbologies but have no case, so they
     * fall to default [0], as does null.
     */
    public List mapSymbologyToCodes(ReaderDevice.Symbology symbology) {
        List list = new ArrayList<>();
        if (symbology != null) {
            switch (symbology) {
                case UPC_EAN:
                    list.add(1);
                    list.add(6);
                    list.add(5);
                    break;
                case CODABAR:
                    list.add(2);
                    break;
                case C128:
                    list.add(3);
                    break;
                case QR:
                    list.add(4);
                    break;
                case C39:
                    list.add(7);
                    break;
                case C93:
                    list.add(8);
                    break;
                case PDF417:
                    list.add(9);
                    break;
                default:
                    list.add(0);
                    break;
            }
        } else
            list.add(0);
        return list;
    }

    /**
     * Example: the first press sets scanning true, shows txt_scan_stop and starts the device. The
     * next press sets it false, shows txt_scan and stops the device. device must be non-null by
     * then.
     */
    private void toggleScan() {
        if (!scanning) {
            scanning = true;
            btScan.setText(R.string.txt_scan_stop);
            device.startScanning();
        } else {
            scanning = false;
            btScan.setText(R.string.txt_scan);
            device.stopScanning();
        }
    }

    @Override
    public void stopScan() {
        // Unbinding comes first and is unconditional, so stopScan needs a prior bindView. A second
        // call throws IllegalStateException from the binding's unbind.
        unbinder.unbind();
        if (device != null) {
            device.disconnect();
            // Exceptions are swallowed so that started is still cleared afterwards.
            try {
                device.stopAvailabilityListening();
            } catch (Exception e) {
            }
            started = false;
        }
    }

    @Override
    public void startScan() {
        // Does the same device teardown as stopScan but leaves the view bound.
        if (device != null) {
            device.disconnect();
            try {
                device.stopAvailabilityListening();
            } catch (Exception e) {
            }
            started = false;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onVisibilityChanged(HabblFragment fragment, boolean visible) {
        // The fragment and the visible flag are not consulted. A device is built whenever started
        // is false or device is null. The listener is set before connect so the connection
        // callbacks reach this object.
        if (!started || device == null) {
            device = ReaderDevice.getMXDevice(App.getInstance());
            started = true;
            device.startAvailabilityListening();
            device.setReaderDeviceListener(this);
            device.enableImage(false);
            device.connect(this);
        }
    }

    @Override
    public void bindView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // The button stays disabled until onConnectionCompleted sees Connected.
        btScan.setEnabled(false);
    }
}
