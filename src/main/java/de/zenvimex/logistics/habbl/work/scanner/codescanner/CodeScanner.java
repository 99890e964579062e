/*
 * Base for all reader back ends and the factory that picks one. create reads the app settings,
 * detects the device from Build brand and model when no reader type is stored or it is DETECT,
 * stores the result, and maps the stored type string to a concrete subclass, with the camera
 * reader as fallback. Subclasses deliver reads through processReadData, which strips newlines,
 * drops a repeat of the last accepted value within 2000 ms, and hands the value to each registered
 * listener, beeping with that listener's result. The static prefs field is shared by all instances
 * and set inside create.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.solvilio.mobile.barcode.sdk.ReaderDevice;
import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.Scantype;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.CodeScannerArbor;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.CodeScannerCam;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.CodeScannerDatalogic;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.CodeScannerGt500;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.CodeScannerInput;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.CodeScannerItAlgiz;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.CodeScannerItG400;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.CodeScannerM3;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.CodeScannerMx;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.CodeScannerNautiz;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.CodeScannerTc;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.honeywell.CodeScannerHoneywellCk;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.honeywell.CodeScannerHoneywellCn;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.honeywell.CodeScannerHoneywellCt;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode.honeywell.CodeScannerHoneywellEda;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.CodeScannerNfc;

import java.util.List;

public abstract class CodeScanner {
	public Scantype scantype;
	protected Beeper beeper;
	private boolean active;
	/**
	 * Listeners are keyed by an int; registering a second listener under the same key replaces the
	 * first.
	 */
	private SparseArray<ReadDataEvent> listeners;
	protected boolean paused = false;
	private long lastScanTime;
	private String lastScanData;
	/**
	 * Static and assigned in create; detectDevice reads it, so detection works only after create
	 * has set it.
	 */
	private static SharedPrefs prefs;

	private void setScantype(Scantype scantype) {
		this.scantype = scantype;
	}

	protected CodeScanner() {
		listeners = new SparseArray<>(2);
		// Time 0 lies far more than 2000 ms in the past, so the first read is never treated as a
		// double scan.
		lastScanTime = 0;
		lastScanData = "";
	}

	private void setBeeper(Beeper beeper) {
		this.beeper = beeper;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void registerListener(ReadDataEvent listener, int key) {
		listeners.put(key, listener);
	}

	abstract public int getKind();

	abstract public void setScanning(boolean active);

	abstract public void stopScan();

	abstract public void startScan();

	public boolean isEmpty(List list) {
		return (list == null || list.isEmpty());
	}

	public boolean isActive() {
		return active;
	}

	public boolean isSettingsOrResult() {
		return scantype != null && (scantype == Scantype.SETTINGS || scantype == Scantype.RESULT);
	}

	public Menu prepareMenu(Menu menu) {
		return menu;
	}

	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	abstract public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	abstract public void onVisibilityChanged(HabblFragment frag, boolean visibility);

	abstract public void bindView(View view);

	public void onNewIntent(Intent intent) {
	}

	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * Precondition: every listener must be a HabblFragment whose activity is an ActCodeScanner, or
	 * the casts throw ClassCastException; a listener with no activity is skipped without a beep.
	 * beeper is set by create and used for each accepted read.
	 */
	public void processReadData(ScanData scanData) {
		Logger.info(this.getClass(), "LogScan processReadData 1");
		// The newline-free value is written back into scanData, so listeners and the double-scan
		// check both see it.
		String valueToView = scanData.getScannedValue().replaceAll("\n", "");
		scanData.setScannedValue(valueToView);
		// Computed once per read, not per listener. The window runs from the last accepted read:
		// the same value at 0, 1500 and 2500 ms is accepted, dropped (1500 ms gap), then accepted
		// again (2500 ms after the first).
		boolean doubleScan = System.currentTimeMillis() - lastScanTime <= 2000 && lastScanData.equals(scanData.getScannedValue());
		for (int i = 0; i < listeners.size(); i++) {

			HabblFragment fragment = (HabblFragment) listeners.valueAt(i);
			ActCodeScanner scanMode = (ActCodeScanner) fragment.getActivity();
			if (null == scanMode) {
				continue;
			}

			// the same value within 2 seconds counts as a double scan
			if (doubleScan) {
				Logger.info(this.getClass(), scanData.getScannedValue() + " double Scan");
			} else {
				Logger.info(this.getClass(), scanData.getScannedValue());
				// Only accepted reads move the window, so a run of repeats cannot extend it.
				lastScanTime = System.currentTimeMillis();
				lastScanData = scanData.getScannedValue();

				boolean success = listeners.valueAt(i).onReadData(scanData);
				beeper.beep(success);
			}

			Logger.info(this.getClass(), "LogScan processReadData end");
		}
	}

	public boolean isTriggerEnabled() {
		return false;
	}

	public interface ReadDataEvent {
		boolean onReadData(ScanData scanData);
	}

	private static void showAlert(int resId, Fragment fragment) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
		builder.setTitle(R.string.pleaseNote);
		builder.setCancelable(false);
		builder.setMessage(resId);

		builder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.cancel());

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Tests the bit with value 2; for example mask 3 sets it and mask 5 does not.
	 */
	private static boolean isFlagSet(int mask) {
		int bold = 2;
		return (bold & mask) != 0;
	}

	/**
	 * Lists all installed applications and compares package names exactly; a match makes detection
	 * choose the ARBOR reader.
	 */
	private static boolean isMikiInstalled() {
		PackageManager packageManager = App.getInstance().getPackageManager();
		List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);

		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.equals("mobile.miki")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Order matters: the first matching branch wins, so a GT-500 model is recognised before any
	 * brand test. A Honeywell brand with none of CT, EDA, CN or CK, and a device that matches
	 * nothing, store the empty type, which create maps to the camera reader. The package check and
	 * the MX SDK query run only when no brand or model matched.
	 */
	private static void detectDevice(Fragment fragment) {
		String type = "";
		final String manufacturer = Build.BRAND;
		final String model = Build.MODEL;
		if (model.equals("GT-500")) {
			type = "GT-500";
		} else if (manufacturer.equals("M3") && model.contains("M3")) {
			// Shows a non-cancelable note dialog; requireContext throws IllegalStateException if
			// the fragment is not attached.
			showAlert(R.string.checkM3Setting, fragment);
			type = "M3";
		} else if (manufacturer.contains("Honeywell")) {
			if (model.contains("CT")) {
				type = "CT";
			} else if (model.contains("EDA")) {
				type = "EDA";
			} else if (model.contains("CN")) {
				type = "CN";
			} else if (model.contains("CK")) {
				type = "CK";
			}
		} else if (model.toLowerCase().contains("Algiz".toLowerCase())) {
			type = "Algiz";
		} else if (model.toLowerCase().contains("Nautiz".toLowerCase())) {
			type = "Nautiz";
		} else if (model.toLowerCase().contains("IT-G400".toLowerCase())) {
			type = "IT-G400";
		} else if (manufacturer.toLowerCase().contains("Datalogic".toLowerCase())) {
			// Datalogic devices store a Memor model name, or the empty type when the model is none
			// of the four known ones.
			type = detectMemorModel();
		} else if (manufacturer.contains("Zebra") && model.contains("TC")) {
			type = "TC";
			prefs.barcodeReaderType.set(type);
			return;
		} else if (isMikiInstalled()) {
			type = "ARBOR";
		} else if (isMxAvailable()) {
			type = "Mx";
		}
		prefs.barcodeReaderType.set(type);
	}

	/**
	 * Maps a type string case-insensitively to its canonical spelling, for example "memor 17" to
	 * "Memor 17"; both M3SM10 and M3SM15 become M3, and null, empty or unknown input gives the
	 * empty string.
	 */
	public static String normalizeType(String type) {
		if (!TextUtils.isEmpty(type)) {
			if (type.equalsIgnoreCase("GT-500")) {
				return "GT-500";
			}
			if (type.equalsIgnoreCase("M3SM10")) {
				return "M3";
			}
			if (type.equalsIgnoreCase("M3SM15")) {
				return "M3";
			}
			if (type.equalsIgnoreCase("M3")) {
				return "M3";
			}
			if (type.equalsIgnoreCase("CT")) {
				return "CT";
			}
			if (type.equalsIgnoreCase("EDA")) {
				return "EDA";
			}
			if (type.equalsIgnoreCase("CN")) {
				return "CN";
			}
			if (type.equalsIgnoreCase("CK")) {
				return "CK";
			}
			if (type.equalsIgnoreCase("Algiz")) {
				return "Algiz";
			}
			if (type.equalsIgnoreCase("Nautiz")) {
				return "Nautiz";
			}
			if (type.equalsIgnoreCase("IT-G400")) {
				return "IT-G400";
			}
			if (type.equalsIgnoreCase("Memor 20")) {
				return "Memor 20";
			}
			if (type.equalsIgnoreCase("Memor 17")) {
				return "Memor 17";
			}
			if (type.equalsIgnoreCase("Memor 11")) {
				return "Memor 11";
			}
			if (type.equalsIgnoreCase("Memor 10")) {
				return "Memor 10";
			}
			if (type.equalsIgnoreCase("TC")) {
				return "TC";
			}
			if (type.equalsIgnoreCase("ARBOR")) {
				return "ARBOR";
			}
			if (type.equalsIgnoreCase("Mx")) {
				return "Mx";
			}
			if (type.equalsIgnoreCase("NFC")) {
				return "NFC";
			}
			if (type.equalsIgnoreCase("DEVICE_CAMERA")) {
				return "DEVICE_CAMERA";
			}
			if (type.equalsIgnoreCase("DETECT")) {
				return "DETECT";
			}
		}
		return "";
	}

	/**
	 * Lowercases Build.MODEL and tests substrings in the order 20, 17, 11, 10; a model containing
	 * none of them gives the empty string.
	 */
	public static String detectMemorModel() {
		String type = "";
		final String model = Build.MODEL.toLowerCase();
		if (model.contains("Memor 20".toLowerCase())) {
			type = "Memor 20";
		} else if (model.contains("Memor 17".toLowerCase())) {
			type = "Memor 17";
		} else if (model.contains("Memor 11".toLowerCase())) {
			type = "Memor 11";
		} else if (model.contains("Memor 10".toLowerCase())) {
			type = "Memor 10";
		}
		return type;
	}

	/**
	 * The text-input setting short-circuits everything, including detection. Otherwise detection
	 * runs first, then the NFC check: bit 2 of mask or the NFC type gives an NFC reader if the
	 * device has an NFC adapter, else text input. All four Memor types share the Datalogic reader,
	 * and DEVICE_CAMERA or any unknown type gets the camera reader. Every scanner that reaches the
	 * end gets its scantype and beeper set; allowedCodes goes only to the camera and Honeywell
	 * readers.
	 */
	public static CodeScanner create(Fragment fragment, Beeper beeper, Scantype scantype, int mask, List allowedCodes) {
		CodeScanner scanner;
		// Assigned before detectDevice runs, since detection writes the detected type through this
		// field.
		prefs = SharedPrefs.getInstance(Prefs.AppSettings);

		if (prefs.useScannerTextInput.get()) {
			scanner = new CodeScannerInput();
			scanner.setBeeper(beeper);
			scanner.setScantype(scantype);

			return scanner;
		}

		// Once a concrete type other than DETECT is stored, later calls reuse it and skip
		// detection.
		if (!prefs.barcodeReaderType.isPresent() || prefs.barcodeReaderType.get().equals("DETECT")) {
			detectDevice(fragment);
		}

		if (isFlagSet(mask) || prefs.barcodeReaderType.get().equals("NFC")) {
			if (NfcAdapter.getDefaultAdapter(App.getInstance()) != null) {
				scanner = new CodeScannerNfc(fragment);
			} else {
				scanner = new CodeScannerInput();
			}
		} else if (prefs.useScannerTextInput.get()) {
			scanner = new CodeScannerCam(fragment, allowedCodes);
		} else if (prefs.barcodeReaderType.get().equals("ARBOR")) {
			scanner = new CodeScannerArbor(fragment);
		} else if (prefs.barcodeReaderType.get().equals("GT-500")) {
			scanner = new CodeScannerGt500(fragment);
		} else if (prefs.barcodeReaderType.get().equals("M3")) {
			scanner = new CodeScannerM3(fragment);
		} else if (prefs.barcodeReaderType.get().equals("TC")) {
			scanner = new CodeScannerTc();
		} else if (prefs.barcodeReaderType.get().equals("CT")) {
			scanner = new CodeScannerHoneywellCt(fragment, allowedCodes);
		} else if (prefs.barcodeReaderType.get().equals("EDA")) {
			scanner = new CodeScannerHoneywellEda(fragment, allowedCodes);
		} else if (prefs.barcodeReaderType.get().equals("CN")) {
			scanner = new CodeScannerHoneywellCn(fragment, allowedCodes);
		} else if (prefs.barcodeReaderType.get().equals("CK")) {
			scanner = new CodeScannerHoneywellCk(fragment, allowedCodes);
		} else if (prefs.barcodeReaderType.get().equals("Algiz")) {
			scanner = new CodeScannerItAlgiz(fragment);
		} else if (prefs.barcodeReaderType.get().equals("Nautiz")) {
			scanner = new CodeScannerNautiz(fragment);
		} else if (prefs.barcodeReaderType.get().equals("IT-G400")) {
			scanner = new CodeScannerItG400(fragment);
		} else if (prefs.barcodeReaderType.get().equals("Memor 20")) {
			scanner = new CodeScannerDatalogic();
		} else if (prefs.barcodeReaderType.get().equals("Memor 17")) {
			scanner = new CodeScannerDatalogic();
		} else if (prefs.barcodeReaderType.get().equals("Memor 11")) {
			scanner = new CodeScannerDatalogic();
		} else if (prefs.barcodeReaderType.get().equals("Memor 10")) {
			scanner = new CodeScannerDatalogic();
		} else if (prefs.barcodeReaderType.get().equals("Mx")) {
			scanner = new CodeScannerMx();
		} else if (prefs.barcodeReaderType.get().equals("DEVICE_CAMERA")) {
			scanner = new CodeScannerCam(fragment, allowedCodes);
		} else { //camera scanner as default
			scanner = new CodeScannerCam(fragment, allowedCodes);
		}

		scanner.setScantype(scantype);
		scanner.setBeeper(beeper);

		return scanner;
	}


	/**
	 * Uses the same brand and model substring tests as the Honeywell branch of detectDevice,
	 * without reading or writing settings.
	 */
	public static boolean isHoneywell() {
		if (Build.BRAND.contains("Honeywell")) {
			final String model = Build.MODEL;
			if (model.contains("CT") ||
				model.contains("EDA") ||
				model.contains("CN") ||
				model.contains("CK")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any exception from the Solvilio SDK is logged and treated as no MX device.
	 */
	private static boolean isMxAvailable() {
		try {
			// True only when the SDK reports AVAILABLE; any other availability returns false.
			return ReaderDevice.getMXDevice(App.getInstance())
							   .getAvailability()
							   .equals(ReaderDevice.Availability.AVAILABLE);
		} catch (Exception e) {
			Logger.warningWithError(CodeScanner.class,
									"Couldn't get MX device",
									e);

			return false;
		}
	}
}
