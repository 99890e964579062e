/*
 * Barcode listener that only keeps the scanner passed to it; the interface it implements declares
 * no methods.
 */
package app.scanner.listener;

import android.barcode.BarCodeManager;

import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.CodeScannerGt500;

public final class BarCodeReceiver implements BarCodeManager.OnBarCodeReceivedListener {
    public final CodeScannerGt500 scanner;

    public BarCodeReceiver(CodeScannerGt500 scanner) {
        this.scanner = scanner;
    }
}
