package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.helper.RegisteredReceiver;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData;

import java.util.ArrayList;
import java.util.List;

public class CodeScannerM3 extends CodeScanner {
    private final FragmentActivity activity;
    private final ScannerResultReceiver resultReceiver;
    @BindView
    Button btScan;
    private Unbinder unbinder;

    public CodeScannerM3(Fragment fragment) {
        activity = fragment.getActivity();
        resultReceiver = new ScannerResultReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.server.scannerservice.broadcast");
        resultReceiver.register(filter);
    }

    private void sendScanButtonDown() {
        if (activity != null) {
            Intent intent = new Intent("android.intent.action.M3SCANNER_BUTTON_DOWN");
            // Sent as an ordered broadcast that acts like a press of the hardware trigger; the
            // code comes back through the scanner service broadcast.
            activity.sendOrderedBroadcast(intent, null);
        }
    }

    private void unregisterReceiver() {
        resultReceiver.unregisterIfRegistered();
    }

    /**
     * Maps the scanner's type name to internal code type ids; a null or unknown name gives [0].
     */
    public List mapCodeTypes(String type) {
        List result = new ArrayList();
        Integer foundType = 0;
        if (type != null) {
            switch (type) {
                case "UPC-A":
                case "UPC-E0":
                case "UPC-E1":
                    foundType = 5;
                    break;
                case "Codabar":
                    foundType = 2;
                    break;
                case "Code 39":
                    foundType = 7;
                    break;
                case "Code 93":
                    foundType = 8;
                    break;
                case "Code 128":
                    foundType = 3;
                    break;
                // EAN-13 gives two ids, 1 and 6, so it matches either expected type.
                case "EAN-13":
                    result.add(1);
                    result.add(6);
                    foundType = 1;
                    break;
                case "QR Code":
                    foundType = 4;
                    break;
                case "PDF-417":
                    foundType = 9;
                    break;
                default:
                    foundType = 0;
                    break;
            }
        }

        // EAN-13 has already added both of its types
        if (!(foundType.equals(1))) {
            result.add(foundType);
        }

        return result;
    }

    @Override
    public int getKind() {
        return 3;
    }

    @Override
    public void setScanning(boolean scanning) {
        btScan.setOnClickListener((v) -> sendScanButtonDown());
        // The receiver is registered here and again in onVisibilityChanged; it goes through
        // RegisteredReceiver, which keeps track of registration so unregisterIfRegistered can be
        // called safely at any time.
        registerReceiver();
    }

    @Override
    public void stopScan() {
        unbinder.unbind();
        unregisterReceiver();
    }

    @Override
    public void startScan() {
        unregisterReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onVisibilityChanged(HabblFragment habblFragment, boolean visible) {
        registerReceiver();
    }

    @Override
    public void bindView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public boolean isTriggerEnabled() {
        return true;
    }

    private class ScannerResultReceiver extends RegisteredReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.server.scannerservice.broadcast".equals(intent.getAction())) {
                if (intent.getExtras() != null) {
                    String barcode = intent.getExtras().getString("m3scannerdata");
                    if (barcode != null) {
                        String type = intent.getStringExtra("m3scanner_code_type");
                        ScanData result = new ScanData(barcode, null, type, 1, 0);
                        if (isActive()) {
                            // The type string is passed on raw in ScanData; when active, it is
                            // also turned into numeric code types.
                            result.setCodeTypes(mapCodeTypes(type));
                        }
                        processReadData(result);
                    }
                }
            }
        }
    }
}
