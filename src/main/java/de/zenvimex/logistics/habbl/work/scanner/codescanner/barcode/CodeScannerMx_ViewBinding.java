/*
 * Binds the btScan Button from a view into CodeScannerMx.btScan. unbind clears both that field and
 * the stored target, so each binding can be unbound only once.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.habbl.R;

public class CodeScannerMx_ViewBinding implements Unbinder {
    private CodeScannerMx target;

    public CodeScannerMx_ViewBinding(CodeScannerMx target, View source) {
        this.target = target;

        // Fails if the view has no R.id.btScan or if it is not a Button. The quoted field name
        // goes into that error message.
        target.btScan = Utils.findRequiredViewAsType(source, R.id.btScan, "field 'btScan'", Button.class);
    }

    @Override
    public void unbind() {
        CodeScannerMx target = this.target;
        // A second call finds target already nulled by the first call and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btScan = null;
    }
}
