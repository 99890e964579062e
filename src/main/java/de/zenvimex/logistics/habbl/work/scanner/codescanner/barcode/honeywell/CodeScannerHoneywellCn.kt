/*
 * Public Honeywell reader variant that inherits all scanning behavior and reports kind 2 through
 * getKind.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.honeywell

import androidx.fragment.app.Fragment

class CodeScannerHoneywellCn(fragment: Fragment, codeTypes: List<Int>?) :
    CodeScannerHoneywell(fragment, codeTypes) {
    override fun getKind(): Int = 2
}
