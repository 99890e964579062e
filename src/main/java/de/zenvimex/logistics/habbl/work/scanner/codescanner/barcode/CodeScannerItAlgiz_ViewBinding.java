/*
 * Binds CodeScannerItAlgiz's btScan to R.id.btScan in the given view, failing if the view is
 * absent, and unbind nulls it again; a second unbind throws IllegalStateException because the
 * target is cleared on the first.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.habbl.R;

public class CodeScannerItAlgiz_ViewBinding implements Unbinder {
    private CodeScannerItAlgiz target;

    public CodeScannerItAlgiz_ViewBinding(CodeScannerItAlgiz target, View source) {
        this.target = target;

        target.btScan = Utils.findRequiredViewAsType(source, R.id.btScan, "field 'btScan'", Button.class);
    }

    @Override
    public void unbind() {
        CodeScannerItAlgiz target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btScan = null;
    }
}
