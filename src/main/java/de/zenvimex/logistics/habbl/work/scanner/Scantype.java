/*
 * Kinds of scan screen; CodeScanner treats SETTINGS and RESULT together.
 */
package de.zenvimex.logistics.habbl.work.scanner;

public enum Scantype {
	SETTINGS,
	BARCODE,
	BORDERO,
	CARGO_SCAN,
	RESULT,
}
