// Stand-in for com.zebra.adc.decoder.BarCodeReader, the scan-engine API of the rugged device's firmware
// (vendor jar, not served by any registry). There is no scan engine here: the reader opens, keeps its
// parameters, and never delivers a decode or a picture.
package com.zebra.adc.decoder;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BarCodeReader {

    public interface DecodeCallback {
        void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader);

        void onEvent(int event, int info, byte[] data, BarCodeReader reader);
    }

    public interface ErrorCallback {
        void onError(int error, BarCodeReader reader);
    }

    public interface PictureCallback {
        void onPictureTaken(int format, int width, int height, byte[] data, BarCodeReader reader);
    }

    /** Named engine parameters (key=value). */
    public static class Parameters {
        private final Map<String, String> values = new HashMap<>();

        public void set(String key, String value) {
            values.put(key, value);
        }

        public String get(String key) {
            return values.get(key);
        }
    }

    private final Map<Integer, Integer> numericParameters = new HashMap<>();
    private Parameters parameters = new Parameters();
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private boolean released;

    private BarCodeReader() {
    }

    public static BarCodeReader open(int readerId, Context context) {
        return new BarCodeReader();
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters params) {
        parameters = params;
    }

    /** Sets a numeric engine parameter; 0 = done. */
    public int setParameter(int id, int value) {
        numericParameters.put(id, value);
        return 0;
    }

    /** Starts a decode session; without an engine nothing is read. */
    public void startDecode() {
    }

    /** Starts hands-free decoding in the given mode; 0 = started. */
    public int startHandsFreeDecode(int mode) {
        return 0;
    }

    public void stopDecode() {
    }

    public void stopPreview() {
    }

    /** Without a camera engine no picture is taken. */
    public void takePicture(PictureCallback callback) {
    }

    public void release() {
        released = true;
        decodeCallback = null;
        errorCallback = null;
    }
}
