/*
 * Drives a reader from the com.zebra.adc.decoder library through its decode callbacks.
 * onVisibilityChanged opens the reader once, and either btScan or an F1 to F4 key-down starts a
 * decode. onDecodeComplete turns the returned bytes into a string, passes it to processReadData
 * and beeps. decodeState records what the reader is doing and is read and reset by stopDecoding;
 * scanMode mirrors reader parameter 138 through setReaderParameter and resetLevel. startScan stops
 * and releases the reader, and the native libraries it needs load when the class is first
 * initialized.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import com.habbl.R;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zebra.adc.decoder.BarCodeReader;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData;

import java.util.Collections;

public class CodeScannerItAlgiz extends CodeScanner implements BarCodeReader.DecodeCallback, BarCodeReader.ErrorCallback, BarCodeReader.PictureCallback {

    private final FragmentActivity activity;
    @BindView(R.id.btScan)
    Button btScan;
    private Unbinder unbinder;
    private ToneGenerator toneGenerator;
    private BarCodeReader reader = null;
    /**
     * Last value successfully written to reader parameter 138, logged as Level for 0, HandsFree
     * for 0x07 and AutoAim for 0x09.
     */
    private int scanMode = 0;
    /**
     * 0 when nothing is running, 1 while a startDecoding decode runs, 4 after takePicture;
     * stopDecoding also handles 2 and 5.
     */
    private int decodeState = 0;
    private String lastResult;

    public CodeScannerItAlgiz(Fragment fragment) {
        activity = fragment.getActivity();
        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
    }

    private void beep() {
        if (toneGenerator != null) {
            toneGenerator.startTone(43);
        }
    }

    private void openReader() {
        decodeState = 0;
        try {
            // If open throws, the exception is only logged and reader stays null, so startDecoding
            // does nothing.
            reader = BarCodeReader.open(3, App.getInstance());
            reader.setDecodeCallback(this);
            reader.setErrorCallback(this);
        } catch (Exception e) {
            Logger.error(getClass(), "open excp", e);
        }
    }

    private boolean isAutoAim() {
        return scanMode == 0x09;
    }

    private boolean isHandsFree() {
        return scanMode == 0x07;
    }

    private void log(String pMsg) {
        Logger.info(getClass(), pMsg);
    }

    private void onScanButton() {
        startDecoding();
    }

    private void resetLevel() {
        // scanMode is cleared here even when the write fails, which setReaderParameter alone would
        // not do.
        setReaderParameter(138, 0);
        scanMode = 0;
    }

    /**
     * Returns the state it ended, or 0 when nothing blocks a new start: 5 stops the preview, 2
     * resets the level and falls through into 1, which stops the decode, and 4 or any other state
     * just resets to 0.
     */
    private int stopDecoding() {
        int pastState = decodeState;
        decodeState = 0;

        switch (pastState) {
            case 5:
                reader.stopPreview();
                return pastState;
            case 4:
                return 0;
            case 2:
                resetLevel();
            case 1:
                log("decode stopped");
                reader.stopDecode();
                return pastState;
            default:
                return 0;
        }
    }

    private int setReaderParameter(int pParameterID, int pValue) {
        String msg = "";
        int result = reader.setParameter(pParameterID, pValue);
        // -1 is the reader's failure result; only a successful write to 138 updates scanMode and
        // may start a hands-free decode.
        if (result == -1)
            msg = " FAILED (" + result + ")";
        else {
            if (pParameterID == 138) {
                scanMode = pValue;

                if (pValue == 0x07)
                    msg = "HandsFree";
                else if (pValue == 0x09) {
                    msg = "AutoAim";
                    // For AutoAim the hands-free start result replaces the setParameter result as
                    // the return value; writing 0x09 records scanMode 9 and returns what
                    // startHandsFreeDecode(0x09) gave.
                    result = reader.startHandsFreeDecode(0x09);
                    if (result != 0)
                        log("AUtoAIm start FAILED");
                } else if (pValue == 0)
                    msg = "Level";
            }
        }

        log("Set #" + pParameterID + " to " + pValue + " " + msg);

        return result;
    }

    private void startDecoding() {
        // startScan released the reader until the next onVisibilityChanged; a press meanwhile reads nothing.
        if (reader == null)
            return;
        // A nonzero result means a running decode was just stopped, so a second press ends the
        // current decode instead of starting another.
        if (stopDecoding() != 0)
            return;
        decodeState = 1;

        lastResult = "";
        log("");


        BarCodeReader.Parameters params = reader.getParameters();
        params.set("no-display-mode", "1");
        reader.setParameters(params);
        try {
            reader.startDecode();
        } catch (Exception excp) {
            log("open excp:" + excp);
        }
    }

    private void takePicture() {
        // Proceeds only when stopDecoding returned 0; the level is then reset and decodeState 4
        // marks the pending picture.
        if (stopDecoding() != 0)
            return;
        resetLevel();
        decodeState = 4;
        reader.takePicture(this);
    }

    @Override
    public int getKind() {
        return 3;
    }

    @Override
    public void setScanning(boolean scanning) {
        // btScan is set by bindView, which must have run first.
        btScan.setOnClickListener((v) -> onScanButton());

        activity.getWindow().getDecorView().findViewById(android.R.id.content).setOnKeyListener((View v, int keyCode, KeyEvent event) ->
                onKeyEvent(keyCode, event)
        );
    }

    @Override
    public void stopScan() {
        // Clears btScan; a second call throws IllegalStateException from the binding's unbind.
        unbinder.unbind();
    }

    @Override
    public void startScan() {
        if (reader != null) {
            // The reader is stopped before release and set to null, so the next
            // onVisibilityChanged opens a fresh one.
            stopDecoding();
            reader.release();
            reader = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onVisibilityChanged(HabblFragment habblFragment, boolean visible) {
        try {
            // Opened once until startScan releases it; a second open would drop the open reader unreleased.
            if (reader == null)
                openReader();
        } catch (Exception e) {
            Logger.error(getClass(), "AlgizInit", e);
        }

        beeper.setScanSoundEnabled(true);
        beeper.setVibrationEnabled(true);
        beeper.setLedEnabled(true);
    }

    @Override
    public void bindView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader) {
        // With decodeState 1, stopDecoding here stops the decode and returns 1, so no picture is
        // taken and decodeState ends at 0.
        takePicture();
        if (decodeState == 1)
            decodeState = 0;

        if (length > 0) {
            // stopDecode is skipped in HandsFree and AutoAim modes, where startHandsFreeDecode
            // started the decoding.
            if ((!isHandsFree()) && (!isAutoAim()))
                this.reader.stopDecode();

            // composite codes carry several segments, each prefixed by symbology, type and length
            if (symbology == 153) {
                int compType = data[0];
                int numSegs = data[1];

                int offset = 2;
                int newOffset = 0;
                // The two leading bytes and three header bytes per segment are dropped, so for
                // well-formed data the joined payload plus its zero terminator fits in a buffer as
                // long as data; {c, 2, s, t, 3, 'a', 'b', 'c', s, t, 2, 'd', 'e'} yields 'abcde'
                // followed by zeros.
                byte[] newBuff = new byte[data.length];

                for (int ii = 0; ii < numSegs; ii++) {
                    int segSymbology = data[offset++];
                    int segType = data[offset++];
                    // The length byte is unsigned, so a segment may hold up to 255 bytes.
                    int segLen = data[offset++] & 0xFF;
                    System.arraycopy(data, offset, newBuff, newOffset, segLen);
                    offset = offset + segLen;
                    newOffset = newOffset + segLen;
                }

                newBuff[newOffset++] = 0;

                data = newBuff;
            }

            // new String uses the platform default charset; the replace strips the terminator and
            // the zero padding left in newBuff.
            this.lastResult = new String(data);
            this.lastResult = this.lastResult.replace("\0", "");

            // Only the text is passed on, and code type 0 is set only while isActive() holds.
            ScanData scanData = new ScanData(this.lastResult, null, null, 1, 0);
            if (this.isActive()) {
                scanData.setCodeTypes(Collections.singletonList(0));
            }
            processReadData(scanData);

            // decodeState is 0 or 4 here, and stopDecoding returns 0 for both, so this call resets
            // the level, sets decodeState 4 and asks the reader for a picture.
            takePicture();

            beep();
        } else {
            log("");

            if (length == -1)
                log("decode cancelled");
            else if (length == 0)
                log("decode timed out");
            else
                log("decode failed");
        }
    }

    @Override
    public void onError(int error, BarCodeReader barCodeReader) {
    }

    @Override
    public void onEvent(int event, int info, byte[] data, BarCodeReader barCodeReader) {
    }

    @Override
    public void onPictureTaken(int format, int width, int height, byte[] data, BarCodeReader barCodeReader) {
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {

        Logger.info(getClass(), "keyCode is " + keyCode);

        // F1 to F4 are the device's scan keys; the event is consumed so the key does nothing else.
        // Only the first key-down is a press: a key-up or a repeat would stop the decode just started.
        if (keyCode == KeyEvent.KEYCODE_F4 ||
                keyCode == KeyEvent.KEYCODE_F3 ||
                keyCode == KeyEvent.KEYCODE_F2 ||
                keyCode == KeyEvent.KEYCODE_F1) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
                startDecoding();
            return true;
        }
        return false;
    }

    static {
        // Runs once when the class is initialized, before any BarCodeReader call; a missing
        // library throws UnsatisfiedLinkError at that point.
        System.loadLibrary("IAL");
        System.loadLibrary("SDL");
        System.loadLibrary("barcodereader44");
    }
}
