// Stand-in for com.lormebex.BarcodeScanner, the native barcode decoder engine of the camera scanner SDK
// (absent from the tree, not served by any registry). It keeps the decoder settings the SDK sets and reads,
// but has no decoder: MWBscanGrayscaleImage finds no code in a frame.
package com.lormebex;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class BarcodeScanner {

    /** One decoded code. Members keep the short names the SDK code reads. */
    public static class MWResult {
        /** decoded text */
        public String a;
        /** decoded bytes */
        public byte[] c;
        /** decoded text as the parser input */
        public String d;
        /** length of the decoded bytes */
        public int e;
        /** symbology type */
        public int f;
        /** width and height of the frame the code was found in */
        public int h;
        public int i;
        /** GS1 data */
        public boolean j;
        /** module size, and pixels per module across and down */
        public float m;
        public float o;
        public float p;
        /** location of the code in the frame (null when unknown) */
        public MWLocation l;

        public MWResult(byte[] bytes, int type) {
            c = bytes;
            e = bytes == null ? 0 : bytes.length;
            a = bytes == null ? "" : new String(bytes);
            d = a;
            f = type;
        }
    }

    /** Corners of a code: a, b, c, d; e = the same as x0, y0, x1, y1, ... */
    public static class MWLocation {
        public PointF a;
        public PointF b;
        public PointF c;
        public PointF d;
        public float[] e;

        public MWLocation(float[] points) {
            e = points;
            a = new PointF(points[0], points[1]);
            b = new PointF(points[2], points[3]);
            c = new PointF(points[4], points[5]);
            d = new PointF(points[6], points[7]);
        }
    }

    /** A set of results as returned by MWBscanGrayscaleImage with result type 2. */
    public static class MWResults {
        /** number of results */
        public int c;
        private final MWResult[] results;

        public MWResults(byte[] data) {
            results = data == null || data.length == 0 ? new MWResult[0] : new MWResult[]{new MWResult(data, 0)};
            c = results.length;
        }

        public MWResult a(int index) {
            return results[index];
        }
    }

    private static int activeCodes;
    private static final Map<Integer, Integer> activeSubcodes = new HashMap<>();
    private static final Map<Integer, Integer> flags = new HashMap<>();
    private static final Map<Integer, Integer> minLengths = new HashMap<>();
    private static final Map<Integer, float[]> scanningRects = new HashMap<>();
    private static final Map<Long, Integer> params = new HashMap<>();
    private static int level;
    private static int direction;
    private static int resultType = 1;
    private static String registrationKey;
    private static byte[] lastCode;

    public static int MWBregisterSDK(String key, Context context) {
        registrationKey = key;
        return 0;
    }

    public static int MWBregisterSDKCustom(String key, String customData, Context context) {
        registrationKey = key;
        return 0;
    }

    /** Stand-in version 1.0.0 (major << 16 | minor << 8 | patch). */
    public static int MWBgetLibVersion() {
        return 1 << 16;
    }

    /** A device id derived from the build fingerprint, as hex. */
    public static String MWBgetDeviceID() {
        return String.format("%016X", (long) String.valueOf(Build.FINGERPRINT).hashCode() * 31L + String.valueOf(Build.MODEL).hashCode());
    }

    public static int MWBsetActiveCodes(int codes) {
        activeCodes = codes;
        return 0;
    }

    public static int MWBgetActiveCodes() {
        return activeCodes;
    }

    public static int MWBenableCode(int code) {
        activeCodes |= code;
        return 0;
    }

    public static int MWBdisableCode(int code) {
        activeCodes &= ~code;
        return 0;
    }

    public static int MWBsetActiveSubcodes(int code, int subcodes) {
        activeSubcodes.put(code, subcodes);
        return 0;
    }

    public static int MWBgetActiveSubcodes(int code) {
        Integer subcodes = activeSubcodes.get(code);
        return subcodes == null ? 0 : subcodes;
    }

    public static int MWBenableSubcode(int code, int subcode) {
        return MWBsetActiveSubcodes(code, MWBgetActiveSubcodes(code) | subcode);
    }

    public static int MWBdisableSubcode(int code, int subcode) {
        return MWBsetActiveSubcodes(code, MWBgetActiveSubcodes(code) & ~subcode);
    }

    public static int MWBsetFlags(int code, int value) {
        flags.put(code, value);
        return 0;
    }

    public static int MWBgetFlags(int code) {
        Integer value = flags.get(code);
        return value == null ? 0 : value;
    }

    public static int MWBenableFlag(int code, int flag) {
        return MWBsetFlags(code, MWBgetFlags(code) | flag);
    }

    public static int MWBdisableFlag(int code, int flag) {
        return MWBsetFlags(code, MWBgetFlags(code) & ~flag);
    }

    public static int MWBsetMinLength(int code, int minLength) {
        minLengths.put(code, minLength);
        return 0;
    }

    public static int MWBsetLevel(int value) {
        level = value;
        return 0;
    }

    public static int MWBsetDirection(int value) {
        direction = value;
        return 0;
    }

    public static int MWBsetParam(int code, int param, int value) {
        params.put(((long) code << 32) | (param & 0xffffffffL), value);
        return 0;
    }

    public static int MWBsetResultType(int type) {
        resultType = type;
        return 0;
    }

    public static int MWBgetResultType() {
        return resultType;
    }

    /** Remembers the last code, so that the same code read again can be told apart. */
    public static void MWBsetDuplicate(byte[] code, int length) {
        lastCode = code;
    }

    /** Scanning rectangle of a code type, in percent of the frame: left, top, width, height. */
    public static int MWBsetScanningRect(int code, float left, float top, float width, float height) {
        scanningRects.put(code, new float[]{left, top, width, height});
        return 0;
    }

    public static int MWBsetScanningRect(int code, Rect rect) {
        return MWBsetScanningRect(code, rect.left, rect.top, rect.right, rect.bottom);
    }

    public static float[] MWBgetScanningRectArray(int code) {
        float[] rect = scanningRects.get(code);
        return rect == null ? new float[]{0, 0, 100, 100} : rect.clone();
    }

    public static RectF MWBgetScanningRect(int code) {
        float[] rect = MWBgetScanningRectArray(code);
        return new RectF(rect[0], rect[1], rect[2], rect[3]);
    }

    /** No decoder engine here: no code is found in the frame. */
    public static byte[] MWBscanGrayscaleImage(byte[] gray, int width, int height) {
        return null;
    }
}
