/*
 * Contract a fragment implements to host barcode scanning: callers reach its scan logic, reader,
 * spinner and pager through it, and feed scan data to processData, which returns an int.
 */
package de.zenvimex.logistics.habbl.work.scanner;

import android.view.View;
import android.view.ViewGroup;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData;
import de.zenvimex.logistics.habbl.work.scanner.scan.ScanPagerAdapter;
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.ScanLogic;
import de.zenvimex.logistics.habbl.work.scanner.spinner.MultiDimSpinner;

public interface CodeScannerFragment {

	ScanLogic getScanLogic();

	CodeScanner getScanner();

	MultiDimSpinner getSpinner();

	int processData(ScanData data, int i, boolean b);

	ScanPagerAdapter getPagerAdapter();

	boolean isActive();

	HabblFragment getHabblFragment();

	ViewGroup getContainer();

	View getView();
}
