/*
 * Binds the btScan Button from a view into CodeScannerNautiz.btScan. unbind clears that field and
 * the target reference, so each binding can be unbound only once.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.habbl.R;

public class CodeScannerNautiz_ViewBinding implements Unbinder {
    private CodeScannerNautiz target;

    public CodeScannerNautiz_ViewBinding(CodeScannerNautiz target, View source) {
        this.target = target;

        // Fails if R.id.btScan is missing from the view or is not a Button. The quoted name is
        // used in the error message.
        target.btScan = Utils.findRequiredViewAsType(source, R.id.btScan, "field 'btScan'", Button.class);
    }

    @Override
    public void unbind() {
        CodeScannerNautiz target = this.target;
        // A repeated unbind throws because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btScan = null;
    }
}
