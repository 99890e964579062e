/*
 * Reads barcodes through the camera with a DecoratedBarcodeView that ButterKnife fills in
 * bindView, and turns each accepted decode into a ScanData passed to processReadData. The integer
 * format codes given to the constructor are translated into ZXing formats to restrict the decoder,
 * and formatsToCodes maps a decoded format back into those codes. setScanning attaches the
 * continuous callback and applies the formats, onVisibilityChanged asks for camera permission or
 * resumes the view, startScan pauses it, and stopScan pauses and unbinds. bindView has to run
 * first: without it barcodeScannerView stays null, so most calls do nothing, and stopScan fails on
 * a null unbinder.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.google.zxing.BarcodeFormat;
import com.habbl.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule;
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData;
import de.zenvimex.logistics.habbl.work.scanner.scan.FrgScan;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link CodeScanner} for scanning codes using cam of a phone or using device embedded cam
 */
public class CodeScannerCam extends CodeScanner {

    /**
     * The barcode scanner view.
     */
    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView barcodeScannerView;

    /**
     * Integer format codes, of which addFormats recognises 1 to 9; applyDecoderFormats casts each
     * element to int, so the list must hold Integer values.
     */
    List formats;
    private final FragmentActivity activity;

    private Unbinder unbinder;
    /**
     * Torch state used by toggleFlash; it starts false, matching the icon prepareMenu sets.
     */
    private boolean flashOn = false;

    public CodeScannerCam(Fragment fragment, List scanFormat) {
        activity = fragment.getActivity();
        formats = scanFormat;
    }

    /**
     * Registers one continuous decode callback that filters repeats before building ScanData, and
     * does nothing while the view is unbound. The three timing fields belong to the anonymous
     * callback, so each call starts with fresh state.
     */
    private void attachCallback() {
        if (barcodeScannerView != null) {
            barcodeScannerView.decodeContinuous(new BarcodeCallback() {

                /**
                 * private reason for not repeat the scan.
                 */
                private long lastScanMillis = 0;

                /**
                 * private reason for not repeat the scan.
                 */
                private String lastCode = "";

                /**
                 * private variable reason for not repeat the scan.
                 */
                private long lastCodeMillis = 0;

                /**
                 * Checks if is scan cooldown over.
                 *
                 * @return true, if is scan cooldown over
                 */
                private boolean isScanCooldownOver() {
                    // Any two accepted decodes must be more than 500 ms apart, whatever their
                    // text.
                    return (System.currentTimeMillis() - lastScanMillis) > 500;
                }

                /**
                 * Checks if is same code expired.
                 *
                 * @return true, if is same code expired
                 */
                private boolean isSameCodeExpired() {
                    // The same text is accepted again only once more than 2000 ms have passed
                    // since it was last taken.
                    return (System.currentTimeMillis() - lastCodeMillis) > (2 * 1000);
                }

                // Example: code A at t=0 is processed; A again at t=600 clears the cooldown but is
                // dropped as a repeat, though lastScanMillis moves to 600; A at t=2100 is
                // processed because 2100 ms exceed 2000 since it was last taken; B at t=2300 is
                // dropped by the 500 ms cooldown.
                @Override
                public void barcodeResult(BarcodeResult result) {
                    if (isScanCooldownOver()) {

                        lastScanMillis = System.currentTimeMillis();

                        if (!lastCode.equals(result.getText()) || isSameCodeExpired()) {

                            //Get timestamp in millisecond and save the current code
                            lastCodeMillis = System.currentTimeMillis();
                            lastCode = result.getText();

                            // The value passed as deviceName is the name of the decoded barcode
                            // format, or null when the result carries none.
                            String deviceName = result.getBarcodeFormat() != null ? result.getBarcodeFormat().toString() : null;

                            ScanData scanData = new ScanData(lastCode, result.getBitmap(), deviceName, 1, 0);
                            // Code types are set here only while isActive() returns true.
                            if (isActive() == true) {
                                scanData.setCodeTypes(formatsToCodes(result.getBarcodeFormat()));
                            }
                            processReadData(scanData);
                        }
                    }
                }

                @Override
                public void possibleResultPoints(List list) {
                }
            });
        }
    }

    private boolean hasFlash() {
        return App.getInstance().getPackageManager().hasSystemFeature("android.hardware.camera.flash");
    }

    /**
     * Restricts the decoder to the configured formats; with no view or empty formats the view
     * keeps its current decoder factory. Example: formats [3, 5] yields CODE_128, UPC_A, UPC_E.
     */
    private void applyDecoderFormats() {
        if (barcodeScannerView != null && !isEmpty(formats)) {
            List<BarcodeFormat> barcodeFormats = new ArrayList<>();

            for (Object format : formats) {
                addFormats(barcodeFormats, (int) format);
            }

            barcodeScannerView.setDecoderFactory(new DefaultDecoderFactory(barcodeFormats));
        }
    }

    /**
     * Appends the ZXing formats for one integer code; unknown codes add nothing. UPC_A is checked
     * before adding because codes 1, 5 and 6 all include it, while other formats are added once
     * per matching entry, so [1, 6] gives EAN_13 twice and UPC_A once.
     */
    private void addFormats(List<BarcodeFormat> barcodeFormats, int format) {
        switch (format) {
            case 1:
            case 6:
                barcodeFormats.add(BarcodeFormat.EAN_13);
                if (!barcodeFormats.contains(BarcodeFormat.UPC_A)) {
                    barcodeFormats.add(BarcodeFormat.UPC_A);
                }
                break;
            case 2:
                barcodeFormats.add(BarcodeFormat.CODABAR);
                break;
            case 3:
                barcodeFormats.add(BarcodeFormat.CODE_128);
                break;
            case 4:
                barcodeFormats.add(BarcodeFormat.QR_CODE);
                break;
            case 5:
                if (!barcodeFormats.contains(BarcodeFormat.UPC_A)) {
                    barcodeFormats.add(BarcodeFormat.UPC_A);
                }
                barcodeFormats.add(BarcodeFormat.UPC_E);
                break;
            case 7:
                barcodeFormats.add(BarcodeFormat.CODE_39);
                break;
            case 8:
                barcodeFormats.add(BarcodeFormat.CODE_93);
                break;
            case 9:
                barcodeFormats.add(BarcodeFormat.PDF_417);
                break;
        }
    }

    /**
     * Flips the torch and swaps the menu icon: while the torch is on the item shows
     * hif_highlight_off, and after switching off it shows gif_highlight again, the icon
     * prepareMenu starts with. Nothing happens while the view is unbound.
     */
    private void toggleFlash(MenuItem flashMenuItem) {
        if (barcodeScannerView != null) {
            final IIcon icon;
            if (flashOn) {
                icon = GoogleIconFontModule.Icon.gif_highlight;
                barcodeScannerView.setTorchOff();
            } else {
                icon = HabblIconFontModule.Icon.hif_highlight_off;
                barcodeScannerView.setTorchOn();
            }
            flashOn = !flashOn;
            IconicsDrawable iconicsDrawable = new IconicsDrawable(activity, icon);
            IconicsDrawableExtensionsKt.setColor(iconicsDrawable, IconicsColor.colorRes(R.color.white));
            IconicsDrawableExtensionsKt.actionBar(iconicsDrawable);
            flashMenuItem.setIcon(iconicsDrawable);
        }
    }

    /**
     * Maps a decoded ZXing format back to the integer codes used by addFormats: EAN_13 yields [1,
     * 6, 5], UPC_A and UPC_E yield [5], and a null or unmapped format yields [0]. The returned raw
     * list holds Integer values.
     */
    public List formatsToCodes(BarcodeFormat format) {
        List list = new ArrayList<>();
        if (format != null) {
            switch (format) {
                case QR_CODE:
                    list.add(4);
                    break;
                case CODABAR:
                    list.add(2);
                    break;
                case UPC_E:
                case UPC_A:
                    list.add(5);
                    break;
                case EAN_13:
                    list.add(1);
                    list.add(6);
                    list.add(5);
                    break;
                case CODE_39:
                    list.add(7);
                    break;
                case PDF_417:
                    list.add(9);
                    break;
                case CODE_93:
                    list.add(8);
                    break;
                case CODE_128:
                    list.add(3);
                    break;
                default:
                    list.add(0);
                    break;
            }
        } else {
            list.add(0);
        }

        return list;
    }

    @Override
    public int getKind() {
        return 1;
    }

    //region Mandatory listener-methods

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 11, the one onVisibilityChanged uses for the camera request, is
        // handled; the view resumes once CAMERA is granted.
        switch (requestCode) {
            case 11: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // May initialize the scanner right now
                    if (barcodeScannerView != null) {
                        barcodeScannerView.resume();
                    }
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged(HabblFragment fragment, boolean visible) {
        // Runtime permission checks apply from Android M on; below that, or once CAMERA is
        // granted, the else branch resumes the view. The request is only made while visible, so a
        // hidden fragment without permission gets just the beeper settings below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //Ask for permissions
            if (visible) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 11);
            }
        } else {
            // Resuming needs a fragment with a view and an activity; the cast requires that
            // activity to be an ActCodeScanner, otherwise a ClassCastException is thrown.
            if (fragment != null && fragment.getView() != null && ((ActCodeScanner) fragment.getActivity()) != null) {
                if (barcodeScannerView != null) {
                    barcodeScannerView.resume();
                }
            }
        }

        // Applied on every call, whether visible is true or false.
        beeper.setEnabled(true);
        beeper.setScanSoundEnabled(true);
        beeper.setVibrationEnabled(true);

        if (barcodeScannerView != null) {
            barcodeScannerView.requestFocus();
        }

        // FrgScan's manual input view is hidden, except when App reports a robolectric run.
        if (fragment instanceof FrgScan) {
            if (App.getInstance().robolectric == false) {
                View viewScanInput = ((FrgScan) fragment).getManualInput();

                if (viewScanInput != null) {
                    viewScanInput.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The scanning flag is not read; the callback is attached before the formats are applied, and
     * both steps need the view bound by bindView.
     */
    @Override
    public void setScanning(boolean scanning) {
        attachCallback();

        if (barcodeScannerView != null) {
            barcodeScannerView.setStatusText("");

            applyDecoderFormats();
        }
    }

    /**
     * Pauses the camera and clears the ButterKnife bindings, which nulls barcodeScannerView; a
     * second call throws because the binding can only be cleared once.
     */
    @Override
    public void stopScan() {
        //Stop capturing after leaving the fragment
        if (barcodeScannerView != null) {
            barcodeScannerView.pause();
        }
        unbinder.unbind();
    }

    @Override
    public boolean isTriggerEnabled() {
        return true;
    }

    @Override
    public Menu prepareMenu(Menu menu) {
        // The flash item is made visible and given its icon only when the device reports a camera
        // flash.
        if (hasFlash()) {
            MenuItem flashToggle = menu.findItem(R.id.scan_menu_flash);
            if (flashToggle != null) {
                IconicsDrawable iconicsDrawable = new IconicsDrawable(activity, GoogleIconFontModule.Icon.gif_highlight);
                IconicsDrawableExtensionsKt.setColor(iconicsDrawable, IconicsColor.colorRes(R.color.white));
                IconicsDrawableExtensionsKt.actionBar(iconicsDrawable);
                flashToggle.setIcon(iconicsDrawable);
                flashToggle.setVisible(true);
            }
        }

        return menu;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.scan_menu_flash) {
            toggleFlash(item);
            return true;
        }
        return false;
    }

    /**
     * Only pauses the camera and keeps the bindings, so a later onVisibilityChanged can resume the
     * same view.
     */
    @Override
    public void startScan() {
        //Stop capturing after leaving the fragment
        if (barcodeScannerView != null) {
            barcodeScannerView.pause();
        }
    }

    @OnClick(R.id.tvScanViewCancel)
    @Optional
    void onCancelClick() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void bindView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }
    //endregion
}
