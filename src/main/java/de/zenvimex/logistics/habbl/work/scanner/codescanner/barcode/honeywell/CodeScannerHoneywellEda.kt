/*
 * Honeywell reader variant that keeps the inherited claim, trigger and read handling and returns
 * kind 2.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.honeywell

import androidx.fragment.app.Fragment

internal class CodeScannerHoneywellEda(
    fragment: Fragment,
    codeTypes: List<Int>?
) : CodeScannerHoneywell(fragment, codeTypes) {
    override fun getKind(): Int = 2
}
