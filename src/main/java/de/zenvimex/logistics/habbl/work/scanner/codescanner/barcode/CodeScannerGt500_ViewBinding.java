/*
 * Wires CodeScannerGt500's btScan field from the view and clears it on unbind. The constructor
 * uses findRequiredViewAsType, so the layout must contain btScan as a Button; unbind works once,
 * and a second call throws IllegalStateException.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.habbl.R;

public class CodeScannerGt500_ViewBinding implements Unbinder {

    private CodeScannerGt500 target;

    public CodeScannerGt500_ViewBinding(CodeScannerGt500 target, View view) {
        this.target = target;

        target.btScan = Utils.findRequiredViewAsType(view, R.id.btScan, "field 'btScan'", Button.class);
    }

    @Override
    public void unbind() {
        CodeScannerGt500 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btScan = null;
    }
}
