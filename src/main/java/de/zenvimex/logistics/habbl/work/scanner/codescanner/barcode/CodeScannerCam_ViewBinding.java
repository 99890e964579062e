/*
 * Connects CodeScannerCam to its layout: the constructor looks up the optional
 * zxing_barcode_scanner view and, when tvScanViewCancel exists, routes its debounced clicks to
 * onCancelClick. unbind nulls the scanner view, detaches the click listener and clears the target,
 * so a second unbind throws IllegalStateException.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.habbl.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CodeScannerCam_ViewBinding implements Unbinder {

    private CodeScannerCam target;

    private View cancelView;

    public CodeScannerCam_ViewBinding(CodeScannerCam target, View view) {
        this.target = target;

        // A missing scanner view leaves barcodeScannerView null instead of failing, which is why
        // CodeScannerCam checks it before each use.
        target.barcodeScannerView = Utils.findOptionalViewAsType(view, R.id.zxing_barcode_scanner, "field 'barcodeScannerView'", DecoratedBarcodeView.class);
        View cancelTextView = view.findViewById(R.id.tvScanViewCancel);
        if (cancelTextView != null) {
            cancelView = cancelTextView;
            cancelTextView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onCancelClick();
                }
            });
        }
    }

    @Override
    public void unbind() {
        CodeScannerCam target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.barcodeScannerView = null;

        if (cancelView != null) {
            cancelView.setOnClickListener(null);
            cancelView = null;
        }
    }
}
