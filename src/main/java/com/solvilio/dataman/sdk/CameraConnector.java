/*
 * Runs barcode scanning on the device camera behind a byte-stream connector. Text commands written
 * through writeImpl are parsed by handleCommand, and every reply, read result, XML report, SVG
 * overlay or image is appended to readBuffer, from which readImpl hands bytes back to the caller.
 * connectImpl checks the camera permission, creates the PartialView that owns preview and
 * decoding, registers the license and applies the preview options. After that, attachScanner,
 * toggleDecoder, cancelScanner and closeScanner move the scanner between idle, preview and
 * decoding, driven by commands, the soft or volume-key trigger and a timeout. Much configuration
 * lives in static fields, and UI work is posted through casts of mContext to Activity, so the
 * context must be an Activity.
 */
package com.solvilio.dataman.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ToneGenerator;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.solvilio.dataman.sdk.exceptions.CameraPermissionException;
import com.lormebex.BarcodeScanner;
import com.lormebex.CameraManager;
import com.lormebex.MWOverlay;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CameraConnector extends SystemConnectorBase {

    private static String TAG = "CameraConnector";
    private static final boolean DEBUG = false;

    private final static int DEFAULT_CONNECT_TIMEOUT = 5000;
    private final static String DEVICE_TYPE = "MX-Mobile";

    /**
     * The view the camera preview is drawn in. setCameraContainer sets it for embedded scanning,
     * or attachScanner creates a full-screen RelativeLayout for each scan. The SVG and crop code
     * measure it, so they need it non-null and already laid out.
     */
    private ViewGroup previewContainer = null;

    private Context mContext;

    /**
     * Created once in connectImpl and dropped in disconnectImpl. Most scanning methods dereference
     * it without a check, so they must run between connect and disconnect.
     */
    private PartialView partialView = null;
    /**
     * Static, and replaced by every constructor call. SET and GET commands ask it first, and
     * connectImpl hands it to the PartialView.
     */
    static CommandBridge commandBridge;

    /**
     * Exists only while a full-screen scan dialog is open; the dialog's dismiss listener clears it
     * again.
     */
    private Dialog fullScreenScanner;
    RelativeLayout softTrigger = null;
    private ImageButton btnSoftTrigger = null;

    /**
     * isPreviewAttached tracks whether a preview is up, and isScanning whether decoding is running
     * under the timeout. cancelScanner acts only when either one is set, and closeScanner clears
     * both.
     */
    private boolean isPreviewAttached = false;

    private static String cmbMW_regKey;
    private static String cmbMW_regCustomData;
    /**
     * True unless setCameraContainer supplied a container. attachScanner uses it to choose between
     * the dialog path and the embedded path.
     */
    boolean scanInFullScreen = true;

    long startCOM = System.currentTimeMillis();
    private boolean isScanning = false;

    private boolean didRegisterSDK = false;

    private final String encoding = "US-ASCII";

    /**
     * Framing switches read by returnResult. A positive header value adds '::' and resultId to
     * each unsolicited output. A response value of 0 sends bare payloads, 2 adds a length field,
     * and any other value adds a plain header.
     */
    public static int param_dmcc_header = 1;
    public static int param_dmcc_response = 0;
    /**
     * Advanced once per decode outcome or cancellation, before any output is built, so every XML,
     * SVG and header of one outcome carries the same id.
     */
    private int resultId = 0;

    /**
     * Reported in the XML statistics. badReads also grows on each effective cancelScanner, and
     * triggersMissed grows on every toggleDecoder(false).
     */
    private int badReads = 0;
    private int goodReads = 0;
    private int triggersMissed = 0;

    /**
     * Overwritten from the preview option bits by loadPreviewOptions on each connect.
     */
    boolean param_showPreview = true;
    boolean param_showZoom = true;
    boolean param_showFlash = true;
    boolean param_useHWTrigger = true;
    boolean param_useSWTrigger = true;
    boolean param_useHighRes = false;
    boolean param_useHighFramerate = false;
    int param_previewOptions = 0;

    /**
     * Milliseconds before timeoutRunnable fires; zero or less arms no timeout at all.
     */
    public static int param_timeout = 60000;
    static boolean param_showPreviewAlways = true;
    public static int param_cameraMode;
    public static int param_resultType = 1;
    /**
     * Index 0 sends the read string, 1 the XML result, 2 the XML statistics, 3 the last image and
     * 4 the SVG overlay. The remaining entries are not read in this class.
     */
    public static boolean[] param_resultTypeArray = {true, false, false, false, false, false, false, false, false, false, false};

    public static int param_effortLevel = 2;
    public static int numberOfBeeps = 1;
    public static int beepPitch = 1;
    public static boolean vibrateOnDecode = true;
    public static boolean param_startWithFlash = false;

    public static int param_focusTime = 3000;
    public static boolean param_frontCamera = false;
    public static boolean param_lightInternalEnable = false;
    /**
     * The value 5 keeps scanning after a decode and re-arms the timeout; any other value closes
     * the scanner after each decode.
     */
    public static int param_triggerType = 2;
    /**
     * Format 0 is BMP, 1 JPEG and 2 PNG. Quality applies to JPEG only. Size is a power-of-two
     * downscale exponent, where 0 keeps full size.
     */
    public static int param_imageFormat = 1;
    public static int param_jpegQuality = 50;
    public static int param_imageSize = 1;
    /**
     * Created on the first BEEP command and reused after that.
     */
    public static ToneGenerator toneG = null;

    /**
     * The volume-key listener built by enableHWTrigger. attachScanner also puts it on the
     * full-screen container while the dialog shows.
     */
    View.OnKeyListener hwTriggerListener;
    boolean hwTriggerListenerAdded = false;
    ViewGroup hwTriggerListenerView = null;

    /**
     * Holds the constructor's Context until terminate clears it. Being static, the last
     * constructed instance wins.
     */
    private static Context cmbMW_connectedCameraConnector;

    /**
     * Interface defining necessary client-server communication constants
     */
    interface ServiceConstants {
        /**
         * Message codes and Bundle keys for the Messenger exchange; registerEventReceiver sends
         * MESSAGE_ID_REGISTER_EVENT_RECEIVER together with EXTRA_CLIENT_PACKAGE_NAME.
         */
        int MESSAGE_ID_REGISTER_EVENT_RECEIVER = 100;
        int MESSAGE_ID_DISCONNECT = 101;
        int MESSAGE_ID_DATA = 102;

        int MESSAGE_ID_CONNECTED = 1001;
        int MESSAGE_ID_DISCONNECTED = 1002;
        int MESSAGE_ID_ISCONNECTED = 1004;
        int MESSAGE_ID_CONNECTION_FAILED = 1005;
        String EXTRA_DATA = "data";
        String EXTRA_ERROR_MESSAGE = "errorMessage";
        String EXTRA_CLIENT_PACKAGE_NAME = "package_name";
        String EXTRA_FULL_DISCONNECT = "full_disconnect";
    }

    /**
     * terminate notifies connectLock. readLock is only a wake-up channel for readImpl, while
     * readBuffer's own monitor guards the buffer and readBufferPos.
     */
    private final Object connectLock = new Object();
    private final Object readLock = new Object();
    private boolean isBound = false;
    private boolean connected = false;

    private Messenger mClientMessenger;
    private Messenger mServiceMessenger;

    /**
     * The outgoing byte queue consumed by feedBuffer. readBufferPos is the read offset into it,
     * and -1 marks a disconnected connector so that readImpl returns -1.
     */
    private ByteArrayOutputStream readBuffer = new ByteArrayOutputStream();
    private int readBufferPos = 0;

    /**
     * The SDK is first registered with an empty key. The licensed registration happens later, in
     * registerCamera during connect. Only camera mode 3 sets CameraManager.useFrontCamera.
     */
    public CameraConnector(Context context, int cameraMode, int previewOptions) {
        if (!didRegisterSDK) {
            BarcodeScanner.MWBregisterSDK("", context.getApplicationContext());
            didRegisterSDK = true;
        }

        mContext = context;
        CameraManager.initialize(mContext);

        // Overlay styling depends on the overlay mode already set in MWOverlay; the legacy mode
        // and all other modes get different settings.
        if(MWOverlay.q == MWOverlay.OverlayMode.OM_LEGACY) {
            MWOverlay.C = -1;
            MWOverlay.w = 1.0f;
            MWOverlay.v = 1.0f;
            MWOverlay.z = 1.0f;
        } else {
            MWOverlay.C = Color.rgb(0xfd, 0xec, 0x50);
            MWOverlay.t = false;
            MWOverlay.u = false;
            MWOverlay.v = 3;
            MWOverlay.A = 0.0f;
        }
        // Stored for later use. previewOptions feeds loadPreviewOptions. cameraMode also picks the
        // light default in isInternalLightEnabled and hides the flash control for mode 1.
        param_previewOptions = previewOptions;
        param_cameraMode = cameraMode;
        CameraManager.useFrontCamera = (cameraMode == 3) ? true : false ;

        commandBridge = new CommandBridge();
        scanInFullScreen = true;
        cmbMW_connectedCameraConnector = mContext;
    }

    /**
     * The camera needs no handshake, so authentication always succeeds whatever timeoutMs is.
     */
    @Override
    protected boolean authenticate(int timeoutMs) {
        return true;
    }

    /**
     * Appends an opening tag and its value but no closing tag. Attribute text rides in the key:
     * key 'result id="3"' gives '<result id="3">', so the matching XMLcloseKey call must pass the
     * bare name.
     */
    private String XMLaddKeyAndValue(String str, String key, String value) {
        return str + "<" + key + ">" + value;
    }

    private String XMLcloseKey(String str, String key) {
        return str + "</" + key + ">\n";
    }

    /**
     * Appends a statistics block. good_reads, bad_reads and triggers_missed come from the live
     * counters, and the other counters are written as fixed zeros. With 4 good reads the block
     * holds '<good_reads>4</good_reads>'. The bare braces only indent the code to mirror the XML
     * nesting.
     */
    private String addXMLStatisticsToXMLResult(String str) {
        String xmlResult = str;
        xmlResult = XMLaddKeyAndValue(xmlResult, "statistics", "\r\n"); {
            xmlResult = XMLaddKeyAndValue(xmlResult, "read_stats", "\r\n"); {
                xmlResult = XMLaddKeyAndValue(xmlResult, "good_reads", String.valueOf(goodReads));
                xmlResult = XMLcloseKey(xmlResult, "good_reads");

                xmlResult = XMLaddKeyAndValue(xmlResult, "bad_reads", String.valueOf(badReads));
                xmlResult = XMLcloseKey(xmlResult, "bad_reads");

                xmlResult += "<passed_validations>0</passed_validations>\r\n<failed_validations>0</failed_validations>\r\n<triggers_missed>" + triggersMissed + "</triggers_missed>\r\n<trigger_overruns>0</trigger_overruns>\r\n<buffer_overflows>0</buffer_overflows>\r\n<item_count>0</item_count>\r\n";
            } xmlResult = XMLcloseKey(xmlResult, "read_stats");

        } xmlResult = XMLcloseKey(xmlResult, "statistics");

        return xmlResult;
    }

    long startR = System.currentTimeMillis();
    /**
     * Handles one decode outcome; a null result counts as a bad read. Outputs are queued in a
     * fixed order: XML result, statistics, read string, image, SVG. When called off the UI thread,
     * the image is produced later on that thread, so its bytes can land after the SVG.
     */
    public void foundBarcode(final BarcodeScanner.MWResult result) {
        // The close is posted rather than run inline, so it happens after this method has queued
        // every output. new Handler() needs a Looper on the calling thread.
        if (param_triggerType != 5) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    closeScanner();
                }
            }, 1);
        } else {
            // Continuous mode. The pending timeout is removed before a new one is posted, so each
            // decode grants a fresh param_timeout window with exactly one pending timeout, and the
            // progress bar restarts to match.
            try {
                timeoutHandler.removeCallbacks(timeoutRunnable);
            } catch (Exception e) {}
            if (param_timeout > 0)
                timeoutHandler.postDelayed(timeoutRunnable, param_timeout);

            partialView.resetProgressBar(param_timeout);
        }

        // Counted before resultId advances and before the reports are built, so this outcome's own
        // XML statistics already include it.
        if (result != null) {
            goodReads++;
        } else {
            badReads++;
        }

        ++resultId;

        if (param_resultTypeArray[1]) returnXMLResult(result);
        if (param_resultTypeArray[2]) returnXMLStatistics();
        if (result != null) // the read string is only sent when a barcode was found
            if (param_resultTypeArray[0]) returnResult(DmccResponseStatusCode.READ_STRING, result.a, null);
        if (param_resultTypeArray[3]) returnLastImage(result);
        if (param_resultTypeArray[4]) returnSVGResult(result);
    }

    /**
     * Installs the volume-key trigger on the activity's content view, on the UI thread. The added
     * flag prevents a second listener.
     */
    private void enableHWTrigger() {
        if (!hwTriggerListenerAdded) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hwTriggerListener = new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Only key-down is matched, so one press toggles once rather than
                            // again on release. Both volume keys act the same, and the event is
                            // consumed so the volume does not change.
                            if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP))) {
                                if (!isScanning) attachScanner(false);
                                else cancelScanner();
                                return true;
                            }
                            return false;
                        }
                    };

                    try {
                        hwTriggerListenerView = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
                    } catch (Exception e) {
                        // fallback for devices where the lookup above throws
                        hwTriggerListenerView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
                    }

                    if (hwTriggerListenerView != null) {
                        hwTriggerListenerView.setOnKeyListener(hwTriggerListener);
                        hwTriggerListenerView.setFocusableInTouchMode(true);
                        // A view only receives key events while it has focus, so the content view
                        // is made focusable and given focus here.
                        hwTriggerListenerView.requestFocus();

                        // Set only when a view was found, so a failed lookup leaves the trigger
                        // off and a later call can try again.
                        hwTriggerListenerAdded = true;
                    }
                }
            });
        }
    }

    /**
     * Undoes enableHWTrigger by removing the listener and the focusability. Unlike the setup, it
     * runs on the caller's thread.
     */
    private void disableHWTrigger() {
        if (hwTriggerListenerAdded) {
            hwTriggerListenerView.setOnKeyListener(null);
            hwTriggerListener = null;
            hwTriggerListenerView.setFocusableInTouchMode(false);
            hwTriggerListenerView = null;
            hwTriggerListenerAdded = false;
        }
    }

    /**
     * & is replaced first, so the ampersands of entities added by later steps are not escaped
     * again; 'a<b&c' becomes 'a&lt;b&amp;c'. replaceAll takes regexes, but none of these five
     * characters is special in one.
     */
    private String xmlEscapedString(String string) {
        String escapedString = string;
        escapedString = escapedString.replaceAll("&", "&amp;");
        escapedString = escapedString.replaceAll("\"", "&quot;");
        escapedString = escapedString.replaceAll("'", "&#39;");
        escapedString = escapedString.replaceAll(">", "&gt;");
        escapedString = escapedString.replaceAll("<", "&lt;");
        return escapedString;
    }

    /**
     * Maps the decoder's numeric type to the display name used in the XML and SVG. Several codes
     * share a name: 3 to 6 give Databar, 11 and 20 Code 128, 13 and 28 QR, and 16, 21 and 24 to 27
     * Code 25. Codes outside 0 to 34 give Unknown.
     */
    private String symbologyTypeToStringName(int symbologyType) {
        switch (symbologyType) {
            case 0:
                return "None";
            case 1:
                return "Data Matrix";
            case 2:
                return "Code 39";
            case 3:
            case 4:
            case 5:
            case 6:
                return "Databar";
            case 7:
            case 8:
            case 9:
            case 10:
                return "UPC/EAN";
            case 11:
                return "Code 128";
            case 12:
                return "PDF417";
            case 13:
                return "QR";
            case 14:
                return "AztecCode";
            case 15:
                return "Interleaved 2 of 5";
            case 16:
                return "Code 25";
            case 17:
                return "Code 93";
            case 18:
                return "Codabar";
            case 19:
                return "DotCode";
            case 20:
                return "Code 128";
            case 21:
                return "Code 25";
            case 22:
                return "Code 11";
            case 23:
                return "MSI";
            case 24:
            case 25:
            case 26:
            case 27:
                return "Code 25";
            case 28:
                return "QR";
            case 29:
                return "MaxiCode";
            case 30:
                return "POSTNET";
            case 31:
                return "PLANET";
            case 32:
                return "USPS OneCode";
            case 33:
                return "British Post";
            case 34:
                return "Micro PDF417";
            default:
                return "Unknown";
        }
    }

    /**
     * Builds one result document and queues it with XML_RESULT status. Because it passes bytes,
     * returnResult frames it as binary with a length header. A null result gives status BAD READ,
     * an empty full_string and no symbology element, and decode_time is always 0.
     */
    private void returnXMLResult(BarcodeScanner.MWResult bcodeResult) {
        String xmlResult = "";

        // '<' plus this key produces the XML declaration itself, which needs no closing tag.
        xmlResult = XMLaddKeyAndValue(xmlResult, "?xml version=\"1.0\"?", "\r\n");
        xmlResult = XMLaddKeyAndValue(xmlResult, "result id=\"" + resultId + "\" image_id=\"" + resultId + "\" version=\"1\"", "\r\n"); {
            xmlResult = XMLaddKeyAndValue(xmlResult, "general", "\r\n"); {
                xmlResult = XMLaddKeyAndValue(xmlResult, "status", (bcodeResult == null) ?  "BAD READ" : "GOOD READ");
                    xmlResult = XMLcloseKey(xmlResult, "status");
                // Base64.DEFAULT wraps long output into lines and ends with a newline, so a long
                // read spans several lines inside the element.
                xmlResult = XMLaddKeyAndValue(xmlResult, "full_string encoding=\"base64\"", (bcodeResult == null) ?  "" : Base64.encodeToString(bcodeResult.c , Base64.DEFAULT));
                    xmlResult = XMLcloseKey(xmlResult, "full_string");

                if (bcodeResult != null) {
                    xmlResult = XMLaddKeyAndValue(xmlResult, "symbology", symbologyTypeToStringName(bcodeResult.f));
                    xmlResult = XMLcloseKey(xmlResult, "symbology");
                }

                xmlResult = XMLaddKeyAndValue(xmlResult, "decode_time", "0"); {
                    xmlResult = XMLcloseKey(xmlResult, "decode_time");
                }
            } xmlResult = XMLcloseKey(xmlResult, "general");

            xmlResult = addXMLStatisticsToXMLResult(xmlResult);

        } xmlResult = XMLcloseKey(xmlResult, "result");
        // getBytes with a charset name declares UnsupportedEncodingException, hence the catch; on
        // a failure nothing is queued.
        try {
            returnResult(DmccResponseStatusCode.XML_RESULT, xmlResult, xmlResult.getBytes("US-ASCII"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a status document wrapping the same statistics block as the XML result, with
     * XML_STATISTICS status and binary framing.
     */
    private void returnXMLStatistics() {
        String xmlStats = "";
        xmlStats = XMLaddKeyAndValue(xmlStats, "?xml version=\"1.0\"?", "\r\n");
        xmlStats = XMLaddKeyAndValue(xmlStats, "status version = \"2\"", "\r\n");

        xmlStats = addXMLStatisticsToXMLResult(xmlStats);
        xmlStats = XMLcloseKey(xmlStats, "status");

        try {
            returnResult(DmccResponseStatusCode.XML_STATISTICS, xmlStats, xmlStats.getBytes("US-ASCII"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an SVG for the visible part of the frame: its size, a blue ROI rectangle covering all
     * of it and, for a decode, the code outline plus two text lines. Points are mapped from frame
     * coordinates into the cropped, rotated view using PartialView.theLastFrameOrientation.
     * previewContainer must be set and measured.
     */
    private void returnSVGResult(BarcodeScanner.MWResult result)
    {
        Point upperLeftCORNER = new Point(0,0);
        Point lowerLeftCORNER = new Point(0,0);
        Point upperRightCORNER = new Point(0,0);
        Point lowerRightCORNER = new Point(0,0);


        // Masks off the alpha byte and prints the rest as six hex digits, so 0xFF123456 becomes
        // #123456.
        String color = String.format("#%06X", (0xFFFFFF & MWOverlay.E));

        int showHeight = 0;
        int showWidth = 0;

        // Without a result or its l data, the corners stay at (0,0) and the size falls back to the
        // container's size further down.
        if( result != null && result.l != null )
        {

            float containerWidth = previewContainer.getMeasuredWidth();
            float containerHeight = previewContainer.getMeasuredHeight();

            float reportedHeight = 0.0f;
            float reportedWidth = 0.0f;

            // Orientations 1 and 3 swap which result dimension counts as the width, so the crop
            // below works on the frame as it is displayed.
            switch (PartialView.theLastFrameOrientation) {
                case 0:
                    reportedHeight = result.h;
                    reportedWidth =  result.i;
                    break;
                case 1:
                    reportedHeight = result.i;
                    reportedWidth =  result.h;
                    break;
                case 2:
                    reportedHeight = result.h;
                    reportedWidth =  result.i;
                    break;
                case 3:
                    reportedHeight = result.i;
                    reportedWidth =  result.h;
                    break;
                default:
                    break;
            }

            float ratioCam = reportedWidth / reportedHeight;
            float ratioView = containerWidth / containerHeight;


            // Keeps the full size along one axis and trims equal margins on the other, so the
            // visible area matches the container's aspect ratio. Example: a 1920x1080 frame in a
            // 2000x1000 container gives ratioView 2, ratioCam 1.777 and factor 1.125. The
            // correction is |540 - 960/2| = 60, so showWidth is 1920 and showHeight is 960.
            if (reportedWidth <= reportedHeight) {
                float mDisplayRatio = containerHeight / containerWidth;
                float mInputRatio = reportedHeight / reportedWidth;
                float correctionFactor = (float) ( (mDisplayRatio / mInputRatio) );
                if (containerWidth < containerHeight) {
                    int correction = (int) (Math.abs(reportedWidth / 2f - reportedWidth / correctionFactor / 2f));
                    showWidth = (int) reportedWidth - (correction * 2);
                    showHeight = (int) reportedHeight;

                } else {
                    int correction = Math.abs(((int) reportedHeight / 2 - (int) (reportedHeight * correctionFactor) / 2));
                    showWidth = (int) reportedWidth;
                    showHeight = (int) reportedHeight - (correction * 2);
                }
            } else {
                float mDisplayRatio = ratioView;
                float mInputRatio = ratioCam;
                float correctionFactor = (float) ( (mDisplayRatio / mInputRatio) );
                if (containerWidth > containerHeight) {
                    int correction = Math.abs(((int) reportedHeight / 2 - (int) (reportedHeight / correctionFactor) / 2));
                    showWidth = (int) reportedWidth;
                    showHeight = (int) reportedHeight - (correction * 2);
                } else {
                    int correction = (int) (Math.abs(reportedWidth / 2f -  (reportedWidth * correctionFactor) / 2f));
                    showWidth = (int) reportedWidth - (correction * 2);
                    showHeight = (int) reportedHeight;
                }
            }
            int i = PartialView.theLastFrameOrientation;

            // Orientation 1 keeps the decoder's corner coordinates and only subtracts the crop
            // offset. Orientation 3 mirrors both axes. The innermost branch, taken for
            // orientations other than 1, 2 and 3, maps each point to (i - y, x).
            if (i != 1) { // 0/2/3
                if (i != 2) {
                    if (i != 3) {
                        int x = 0;
                        int y = 0;

                        // The crop trims only one axis, so only one offset is non-zero: half the
                        // trimmed amount along the axis that changed. For example, h of 1080
                        // against a showHeight of 960 gives x = |540 - 480| = 60.
                        if ((result.h - showHeight) != 0)
                        {
                            x = Math.abs( (result.h / 2) - (showHeight / 2) );
                        }
                        else
                        {
                            y = Math.abs( (result.i / 2) - (showWidth / 2) );
                        }

                        upperLeftCORNER = new Point((int)(result.i - result.l.d.y - y), (int)(result.l.d.x - x));
                        lowerLeftCORNER = new Point((int)(result.i - result.l.a.y - y), (int)(result.l.a.x - x));
                        upperRightCORNER = new Point((int)(result.i - result.l.b.y - y), (int)(result.l.b.x - x));
                        lowerRightCORNER = new Point((int)(result.i - result.l.c.y - y), (int)(result.l.c.x - x));

                    } else {

                        int x = 0;
                        int y = 0;

                        if ((result.h - showWidth) != 0)
                        {
                            x = Math.abs((result.h / 2) - (showWidth / 2));
                        }
                        else
                        {
                            y = Math.abs((result.i / 2) - (showHeight / 2));
                        }

                        upperLeftCORNER = new Point((int)(result.h - result.l.b.x - x), (int)(result.i - result.l.b.y - y));
                        lowerLeftCORNER = new Point((int)(result.h - result.l.c.x - x), (int)(result.i - result.l.c.y - y));
                        upperRightCORNER = new Point((int)(result.h - result.l.d.x - x), (int)(result.i - result.l.d.y - y));
                        lowerRightCORNER = new Point((int)(result.h - result.l.a.x - x), (int)(result.i - result.l.a.y - y));
                    }
                }
            } else {
                int x = 0;
                int y = 0;

                if ((result.h - showWidth) != 0)
                {
                    x = Math.abs((result.h / 2) - (showWidth / 2));
                }
                else
                {
                    y = Math.abs((result.i / 2) - (showHeight / 2));
                }

                upperLeftCORNER = new Point((int)(result.l.a.x - x), (int)(result.l.a.y - y));
                lowerLeftCORNER = new Point((int)(result.l.b.x - x), (int)(result.l.b.y - y));
                upperRightCORNER = new Point((int)(result.l.c.x - x), (int)(result.l.c.y - y));
                lowerRightCORNER = new Point((int)(result.l.d.x - x), (int)(result.l.d.y - y));
            }
        }

        // Also taken when no outline was mapped, so the SVG then spans the container's measured
        // size.
        if (showWidth == 0 || showHeight == 0) {

            showWidth = previewContainer.getMeasuredWidth();
            showHeight = previewContainer.getMeasuredHeight();
        }

        String locationSVG = "";

        locationSVG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";

        locationSVG += "<svg id=\"" + resultId + "\" " +
                "xmlns=\"http://www.w3.org/2000/svg\" " +
                "xmlns:xlink=\"http://www.w3.org/1999/xlink\" " +
                "width=\"" + showWidth + "px\" " +
                "height=\"" + showHeight + "px\" " +
                "viewBox=\"0 0 "+ showWidth + " " + showHeight + "\" " +
                "fill=\"none\">\n";

        // The image element only names the snapshot; the SVG itself carries no pixel data.
        locationSVG += "<title>snapshot.img</title>\n" +
                "<image x=\"0\" y=\"0\" width=\"" + showWidth + "\" height=\"" + showHeight + "\" " +
                "xlink:href=\"snapshot.img\"/>\r\n";

        // the ROI is always sent
        locationSVG += "<g xml:space=\"preserve\" stroke=\"#0000FF\" id=\"" +  resultId + "\">\n" +
                "<polygon class=\"ROI\" fill=\"none\" " +
                "points=\"" +
                "0,0 " + showWidth + ",0 " +
                showWidth + "," + showHeight + " " +
                "0," + showHeight + " \" />\r\n" +
                "</g>\r\n";

        // Places the label below the lowest corner, at the leftmost corner's x. The symbology line
        // goes 60 below that corner and the decoded text 30 above the symbology line.
        if (result != null) {
            int minX = lowerLeftCORNER.x;
            int maxY = lowerLeftCORNER.y;

            if (lowerRightCORNER.x < minX) minX = lowerRightCORNER.x;
            if (upperRightCORNER.x < minX) minX = upperRightCORNER.x;

            if (upperLeftCORNER.x < minX) minX = upperLeftCORNER.x;

            if (upperRightCORNER.y > maxY) maxY = upperRightCORNER.y;
            if (upperLeftCORNER.y > maxY) maxY = upperLeftCORNER.y;
            if (lowerRightCORNER.y > maxY) maxY = lowerRightCORNER.y;

            Point lowerLeftString = new Point(minX, maxY + 60);

            // When the lower line would come within 30 of the bottom or pass it, the label moves
            // to the topmost corner, kept in maxY despite the name. It goes up 30 when that corner
            // is below y 60, down 30 when it is at most 30, and sits at it otherwise. A top corner
            // at y 100 puts the symbology at 70 and the text at 40.
            if (lowerLeftString.y + 30 > showHeight) {

                minX = upperLeftCORNER.x;
                maxY = upperLeftCORNER.y;

                if (lowerRightCORNER.x < minX) minX = lowerRightCORNER.x;

                if (lowerLeftCORNER.y < maxY) maxY = lowerLeftCORNER.y;
                if (upperRightCORNER.y < maxY) maxY = upperRightCORNER.y;
                if (lowerRightCORNER.y < maxY) maxY = lowerRightCORNER.y;
                int adjust = 0;
                if (maxY > 60) adjust = 30;
                else if (maxY <= 30) adjust = -30;

                lowerLeftString = new Point(minX, maxY - adjust);
            }

            // Line breaks become spaces so the text stays on one SVG line. The font shrinks from
            // 24 by 2 past 10, 20 and 30 characters. Text over 30 characters is cut to 29 plus
            // '...', 32 in all, so a 35-character read is drawn at size 18.
            String decodedText = "";
            decodedText = result.a.replaceAll("\n", " ");
            decodedText = decodedText.replaceAll("\r", " ");
            int fontSize = 24;
            if (decodedText.length() > 10) {
                fontSize = 22;
            }

            if (decodedText.length() > 20) {
                fontSize = 20;
            }

            if (decodedText.length() > 30) {
                fontSize = 18;
                decodedText = decodedText.substring(0, 29) + "...";
            }

            String ppmString = "";

            // Pixels per module is shown only when m exceeds 0.01 and the type is not 19, 28 or
            // 29. Those three also appear in the 2D list, so only 13, 14 and 1 average o and p;
            // all others use o alone. The default locale picks the decimal mark, as in ', 3.50
            // PPM' or ', 3,50 PPM'.
            if (result.m > .01) {
                if (result.f != 19 &&
                        result.f != 28 &&
                        result.f != 29) {

                    boolean is2D = result.f == 13 ||
                            result.f == 28 ||
                            result.f == 14 ||
                            result.f == 1 ||
                            result.f == 19 ||
                            result.f == 29;

                    float xPixelsPerModule = result.o;
                    if (is2D)  xPixelsPerModule = (result.o + result.p) / 2f;

                    ppmString = String.format(Locale.getDefault(), ", %.2f PPM", xPixelsPerModule);
                }
            }

            // The outline group uses the overlay colour computed above and a stroke width of 4.
            locationSVG = XMLaddKeyAndValue(locationSVG, "g xml:space=\"preserve\" stroke=\"" + color + "\" id=\"" + resultId + "\"", "\r\n");
            locationSVG += String.format(Locale.getDefault(),
                    "<polygon class=\"result\" fill=\"none\" " +
                            "points=\"%d,%d %d,%d %d,%d %d,%d \" stroke-width=\"4\" />\r\n",
                    upperLeftCORNER.x, upperLeftCORNER.y,
                    lowerLeftCORNER.x, lowerLeftCORNER.y,
                    upperRightCORNER.x, upperRightCORNER.y,
                    lowerRightCORNER.x, lowerRightCORNER.y);
            locationSVG += "<text x=\"" + lowerLeftString.x + "\" y=\"" + (lowerLeftString.y - 30) + "\" font-family=\"monospace\" font-size=\"" + fontSize + "\"  >" + xmlEscapedString(decodedText) + "</text>\r\n";
            locationSVG += "<text x=\"" + lowerLeftString.x + "\" y=\"" + lowerLeftString.y + "\" font-family=\"monospace\" font-size=\"" + fontSize + "\"  >" + symbologyTypeToStringName(result.f) + ppmString + "</text>\r\n";

            locationSVG = XMLcloseKey(locationSVG, "g");
        }

        locationSVG = XMLcloseKey(locationSVG, "svg");

        // The SVG is queued with IMAGE_GRAPHICS status and framed as binary, since it passes
        // bytes.
        try {
            returnResult(DmccResponseStatusCode.IMAGE_GRAPHICS, locationSVG, locationSVG.getBytes("US-ASCII"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the last decoded frame after a decode, or the last frame after a cancellation, as an
     * IMAGE result in param_imageFormat. The frame is rotated by orientation and cropped by the
     * same aspect-ratio rule as the SVG size. With no frame, a 1x1 blank bitmap is sent unscaled,
     * because halving it would give a zero dimension, which createScaledBitmap rejects.
     */
    private void returnLastImage(final BarcodeScanner.MWResult result) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                if (partialView != null) {
                    if (result != null)
                        bmp = partialView.getLastDecodedFrame();
                    else bmp = partialView.getLastFrame();
                }

                if (bmp != null) {
                    Bitmap finalBmp;
                    // Angles per orientation are: 1 none, 2 270, 3 180, and 90 for others.
                    // getRotatedBitmap subtracts 180 on 270-mounted cameras, which is why
                    // orientation 1 rotates, by a net -180, only in that case.
                    switch (PartialView.theLastFrameOrientation) {
                        case 1:
                            if (PartialView.cameraOrientation270) {
                                bmp = getRotatedBitmap(bmp, 0);
                            }
                            finalBmp = getMiddlePortionOfBitmap(bmp);
                            break;
                        case 2:
                            bmp = getRotatedBitmap(bmp, 270);
                            finalBmp = getMiddlePortionOfBitmap(bmp);
                            break;
                        case 3:
                            bmp = getRotatedBitmap(bmp, 180);
                            finalBmp = getMiddlePortionOfBitmap(bmp);
                            break;
                        default:
                            bmp = getRotatedBitmap(bmp, 90);
                            finalBmp = getMiddlePortionOfBitmap(bmp);
                            break;
                    }

                    processImageConfig(finalBmp, param_imageFormat, param_jpegQuality, param_imageSize);
                } else {
                    Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    processImageConfig(bitmap, param_imageFormat, param_jpegQuality, 0);
                }
            }
        });
    }

    /**
     * Answers a LIVEIMG.SEND command using the current frame, with the same rotation and crop as
     * returnLastImage. The bytes go back tagged with commandID through completeCommandWithData
     * instead of as a result.
     */
    private void returnLiveImage(final int commandID, final int size, final int format, final int quality) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                if (partialView != null) {
                    bmp = partialView.getLastFrame();
                }

                if (bmp != null) {
                    Bitmap finalBmp;
                    switch (PartialView.theLastFrameOrientation) {
                        case 1:
                            if (PartialView.cameraOrientation270) {
                                bmp = getRotatedBitmap(bmp, 0);
                            }
                            finalBmp = getMiddlePortionOfBitmap(bmp);
                            break;
                        case 2:
                            bmp = getRotatedBitmap(bmp, 270);
                            finalBmp = getMiddlePortionOfBitmap(bmp);
                            break;
                        case 3:
                            bmp = getRotatedBitmap(bmp, 180);
                            finalBmp = getMiddlePortionOfBitmap(bmp);
                            break;
                        default:
                            bmp = getRotatedBitmap(bmp, 90);
                            finalBmp = getMiddlePortionOfBitmap(bmp);
                            break;
                    }

                    processLiveImageConfig(commandID, finalBmp, format, quality, size);
                } else {
                    Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    processLiveImageConfig(commandID, bitmap, format, quality, 0);
                }
            }
        });
    }

    /**
     * Crops the bitmap to the container's aspect ratio, keeping the centre. Example: a 1080x1920
     * image in a 1000x2000 container gives containerRatio 2, input ratio 1.777 and factor 1.125.
     * The correction is |540 - 480| = 60, so the crop starts at x 60 and is 960x1920, matching the
     * container's 1:2.
     */
    private Bitmap getMiddlePortionOfBitmap(Bitmap bmp) {
        float cWidth = (float)previewContainer.getMeasuredWidth();
        float cHeight = (float)previewContainer.getMeasuredHeight();

        float imgWidth = (float)bmp.getWidth();
        float imgHeight = (float)bmp.getHeight();

        float containerRatio;

        if (imgWidth <= imgHeight) {
            containerRatio = cHeight / cWidth;
            float mDisplayRatio = containerRatio;
            float mInputRatio = imgHeight / imgWidth;
            float correctionFactor = (float) ( (mDisplayRatio / mInputRatio) );

            if (cWidth >= cHeight) {
                int correction = Math.abs(((int) imgHeight / 2 - (int) (imgHeight * correctionFactor) / 2));
                bmp = Bitmap.createBitmap(bmp, 0, correction, (int) imgWidth, (int) imgHeight - (correction * 2));
            } else {
                int correction = (int) (Math.abs(imgWidth / 2f - imgWidth / correctionFactor / 2f));
                bmp = Bitmap.createBitmap(bmp, correction, 0, (int) imgWidth - (correction * 2) , (int) imgHeight);
            }
        } else {
            containerRatio = cWidth / cHeight;
            float mDisplayRatio = containerRatio;
            float mInputRatio = imgWidth / imgHeight;
            float correctionFactor = (float) ( (mDisplayRatio / mInputRatio) );

            if (cWidth > cHeight) {
                int correction = Math.abs(((int) imgHeight / 2 - (int) (imgHeight / correctionFactor) / 2));
                bmp = Bitmap.createBitmap(bmp, 0, correction, (int) imgWidth, (int) imgHeight - (correction * 2));
            } else {
                int correction = (int) (Math.abs(imgWidth / 2f - correctionFactor * imgWidth / 2f));
                bmp = Bitmap.createBitmap(bmp, correction, 0, (int) imgWidth - (correction * 2) , (int) imgHeight);
            }
        }

        return bmp;
    }

    /**
     * angle is in degrees. On 270-mounted cameras it is reduced by half a turn, so 90 becomes -90.
     */
    private Bitmap getRotatedBitmap(Bitmap source, float angle) {
        if (PartialView.cameraOrientation270) {
            angle -= 180;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * An exponent n scales both sides by 2 to the minus n, truncating: n of 1 turns 1280x720 into
     * 640x360, and n of 2 into 320x180. Filtering is off.
     */
    private Bitmap downscaleImage(Bitmap bitmap, int exponent) {
        double factor = Math.pow(2, -exponent);
        return Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * factor), (int)(bitmap.getHeight() * factor), false);
    }

    /**
     * Encodes the bitmap and queues it as an IMAGE result with empty text. PNG ignores quality, so
     * 100 is fixed. A format other than 0, 1 or 2 sends nothing. After sending, the bitmap is
     * recycled and cannot be drawn again.
     */
    private void processImageConfig(Bitmap bitmap, int format, int quality, int size) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        if (size > 0)
            bitmap = downscaleImage(bitmap, size);

        switch (format) {
            case 0: // BMP
                byte[] bmp = BitmapGenerator.generateBitmap(bitmap, true);
                returnResult(DmccResponseStatusCode.IMAGE,"", bmp);
                bitmap.recycle();
                break;
            case 1: // JPEG
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                returnResult(DmccResponseStatusCode.IMAGE, "", stream.toByteArray());
                bitmap.recycle();
                break;
            case 2: // PNG
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                returnResult(DmccResponseStatusCode.IMAGE, "", stream.toByteArray());
                bitmap.recycle();
                break;
            default:
                break;
        }
    }

    /**
     * Same encoding rules as processImageConfig, but the bytes answer command commandID with
     * NO_ERROR status through completeCommandWithData.
     */
    private void processLiveImageConfig(int commandID, Bitmap bitmap, int format, int quality, int size) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        if (size > 0)
            bitmap = downscaleImage(bitmap, size);

        switch (format) {
            case 0: // BMP
                byte[] bmp = BitmapGenerator.generateBitmap(bitmap, true);

                completeCommandWithData(commandID, DmccResponseStatusCode.NO_ERROR, bmp);
                bitmap.recycle();
                break;
            case 1: // JPEG
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

                completeCommandWithData(commandID, DmccResponseStatusCode.NO_ERROR, stream.toByteArray());
                bitmap.recycle();
                break;
            case 2: // PNG
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                completeCommandWithData(commandID, DmccResponseStatusCode.NO_ERROR, stream.toByteArray());
                bitmap.recycle();
                break;
            default:
                break;
        }
    }

    /**
     * Hands the raw bytes of an IMAGE.LOAD transfer to the partial view for decoding; partialView
     * must exist.
     */
    private void scanImage(byte[] imageBuffer) {
        partialView.scanImage(imageBuffer, imageBuffer.length);
    }

    /**
     * The byte count announced by IMAGE.LOAD; -1 means no image transfer is pending. writeImpl
     * resets it when a matching write arrives.
     */
    int expectedDataValue = -1;

    /**
     * Parses one CRLF-terminated command, runs it and appends the reply to readBuffer. The whole
     * line is uppercased first, so parameters compare in upper case too and 'vibration.good on'
     * matches ON. After the prefix the pattern expects id;1, then '>', then the command:
     * '||:7;1>TRIGGER ON' yields commandId 7, command TRIGGER and p1 ON. Up to four
     * space-separated parameters are kept.
     */
    private void handleCommand(String decodedString) {
        Matcher matcher;

        // A one-byte array marks that no reply has been made yet. Any reply from completeCommand
        // is longer, which the check after the dispatch relies on.
        byte[] returnData = new byte[1];

        String command = decodedString;
        command = command.toUpperCase();

        if (command.startsWith("||0:") || command.startsWith("||:")) {

            String remaining = "";

            if (command.startsWith("||0:")) {
                remaining = command.substring(4);
            } else {
                remaining = command.substring(3);
            }

            String regex;
            Pattern compilePattern = Pattern.compile( (regex = "(.*);1(.*)>(.*)\\r\\n") );
            matcher = compilePattern.matcher( (command = remaining) );
            String commandString = "";
            String p1, p2, p3, p4;
            p1 = p2 = p3 = p4 = "";
            int commandId = -1;

            if (matcher.matches()) {

                try {
                    // An unparsable id leaves commandId at -1, and the reply then omits the id.
                    commandId = Integer.parseInt(matcher.group(1));
                } catch (Exception e) {}

                String extraNumber = matcher.group(2);
                commandString = matcher.group(3);

                if (commandString.contains(" ")) {
                    String[] splitParams;
                    if ((splitParams = commandString.split(" ")) != null) {
                        commandString = splitParams[0];
                        if (splitParams.length > 1)
                            p1 = splitParams[1];
                        if (splitParams.length > 2)
                            p2 = splitParams[2];
                        if (splitParams.length > 3)
                            p3 = splitParams[3];
                        if (splitParams.length > 4)
                            p4 = splitParams[4];
                    }
                }

                // SET and GET ask commandBridge first. '101' maps to INVALID_COMMAND and '102' to
                // INVALID_PARAM_OR_MISSING_FEATURE. '501' falls through to the settings handled
                // here, and any other text is a successful reply with that text as its payload.
                if (commandString.equals("SET")) {
                    String results = commandBridge.run(commandString, p1, p2, p3, p4);
                    if (results != "501") {
                        switch (results) {
                            case "101": //invalid
                                returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_COMMAND, "");
                                break;
                            case "102": //invalid param
                                returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                break;
                            default:
                                returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, results);
                                break;
                        }
                    } else {
                        // Zoom steps 0 to 2 are accepted. The view update is posted to the UI
                        // thread, while the reply is queued at once.
                        if (p1.equals("CAMERA.ZOOM")) {
                            int parsed = Integer.parseInt(p2);
                            if (parsed < 0 || parsed > 2) {
                                returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            } else {
                                PartialView.zoomLevel = Integer.parseInt(p2);
                                if (partialView != null) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            partialView.updateZoom();
                                        }
                                    });
                                }
                                returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, "");
                            }
                        } else if (p1.equals("CAMERA.ZOOM-PERCENT")) {
                            int zoomLevel1 = 0;
                            int zoomLevel2 = 0;
                            if (p2 != null) {
                                zoomLevel1 = Integer.parseInt(p2);
                            }
                            if (p3 != null) {
                                zoomLevel2 = Integer.parseInt(p3);
                            }

                            // Both percentages must lie in 100 to 1000, so SET CAMERA.ZOOM-PERCENT
                            // 200 400 passes and 50 400 is rejected.
                            if (zoomLevel1 < 100 || zoomLevel1 > 1000 || zoomLevel2 < 100 || zoomLevel2 > 1000) {
                                returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            } else {
                                PartialView.param_ZoomLevel1 = zoomLevel1;
                                PartialView.param_ZoomLevel2 = zoomLevel2;
                                PartialView.updateZoomLevels();
                                returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, "");
                            }
                        } else if (p1.equals("LIVEIMG.MODE")) {
                            // 0 closes the scanner. Any other value opens the preview paused, with
                            // decoding stopped, which gives LIVEIMG.SEND frames to read.
                            if (p2.equals("0")) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        closeScanner();
                                    }
                                });
                            } else {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        attachScanner(true);
                                    }
                                });
                            }
                            returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, "");
                        } else if (p1.equals("DEVICE.TYPE")) {
                            // The device type is read-only; only GET answers it.
                            returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_COMMAND, "");
                        } else if (p1.equals("DECODER.THREADS-USED")) {
                            if (p2 != null) {
                                int parsedNumber = Integer.parseInt(p2);
                                // The thread count must lie between 1 and PartialView.MAX_THREADS,
                                // inclusive.
                                if (parsedNumber < 1 || parsedNumber > PartialView.MAX_THREADS) {
                                    returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                } else {
                                    PartialView.param_maxThreads = parsedNumber;
                                    returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, "");
                                }
                            } else {
                                returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else if (p1.equals("VIBRATION.GOOD")) {
                            // Only ON and OFF are accepted; anything else is an invalid parameter.
                            if (p2 != null && (p2.equals("ON") || p2.equals("OFF"))) {
                                vibrateOnDecode = (p2.equals("ON")) ? true : false;
                                returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, "");
                            } else {
                                returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else {
                            returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_COMMAND, "");
                        }
                    }
                } else if (commandString.equals("GET")) {
                    String results = commandBridge.run(commandString, p1, p2, p3, p4);
                    if (results != "501") {
                        switch (results) {
                            case "101": //invalid
                                returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_COMMAND, "");
                                break;
                            case "102": //invalid param
                                returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                break;
                            default:
                                returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, results);
                                break;
                        }
                    } else {
                        if (p1.equals("DEVICE.TYPE")) {
                            returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, DEVICE_TYPE);
                        } else if (p1.equals("CAMERA.ZOOM")) {
                            returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, String.valueOf(PartialView.zoomLevel));
                        } else if (p1.equals("CAMERA.ZOOM-PERCENT")) {
                            returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, PartialView.firstZoom + " " + PartialView.secondZoom);
                        } else if (p1.equals("BATTERY.CHARGE")) {
                            // registerReceiver with a null receiver just returns the sticky
                            // battery broadcast. A level of 45 on a scale of 50 reports 90,
                            // truncated to an int.
                            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                            Intent batteryStatus = mContext.registerReceiver(null, ifilter);

                            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                            float batteryPct = (float) ((level / (float) scale) * 100.0);
                            returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, String.valueOf((int) batteryPct));
                        } else if (p1.equals("DECODER.MAX-THREADS")) {
                            returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, "" + PartialView.MAX_THREADS);
                        } else if (p1.equals("DECODER.THREADS-USED")) {
                            returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, "" + PartialView.param_maxThreads);
                        } else if (p1.equals("VIBRATION.GOOD")) {
                            returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, vibrateOnDecode ? "ON" : "OFF");
                        } else {
                            returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_COMMAND, "");
                        }
                    }
                } else if (commandString.equals("BEEP")) {
                    // The reply is queued before the tones start. Each of the numberOfBeeps
                    // iterations starts a 90 ms tone at the chosen pitch, and a beepPitch outside
                    // 0 to 2 plays nothing.
                    returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, "");
                    if (toneG == null) {
                        toneG = new ToneGenerator(5, 100);
                    }
                    for (int beeps = 0; beeps < numberOfBeeps; beeps++) {
                        switch (beepPitch) {
                            case 0:
                                toneG.startTone(94, 90);
                                break;
                            case 1:
                                toneG.startTone(15, 90);
                                break;
                            case 2:
                                toneG.startTone(57, 90);
                                break;
                        }
                    }
                } else if (commandString.equals("CONFIG.DEFAULT") || commandString.equals("DEVICE.DEFAULT")) {
                    // CONFIG.DEFAULT passes false and DEVICE.DEFAULT passes true to resetSDK.
                    if (commandString.equals("CONFIG.DEFAULT")) {
                        commandBridge.resetSDK(false);
                    } else if (commandString.equals("DEVICE.DEFAULT")) {
                        commandBridge.resetSDK(true);
                    }
                    returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, "");
                } else {
                    // IMAGE.LOAD splits into major IMAGE and minor LOAD. A name without a dot
                    // leaves major empty, which is how TRIGGER is recognised.
                    String majorPart = "";
                    String minorPart = "";
                    if (commandString.contains(".")) {
                        String[] splitParams;
                        if ((splitParams = commandString.split("\\.")) != null) {
                            if (splitParams.length > 0)
                                majorPart = splitParams[0];
                            if (splitParams.length > 1)
                                minorPart = splitParams[1];
                        }
                    } else {
                        minorPart = commandString;
                    }

                    if (majorPart.equals("")) {
                        // The reply is queued first, and the scanner change then runs on the UI
                        // thread. ON opens a scan with decoding running, and OFF cancels it, which
                        // reports a bad read.
                        if (minorPart.equals("TRIGGER")) {
                            if (p1.equals("ON")) {
                                returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, "");
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        attachScanner(false);
                                    }
                                });
                            } else if (p1.equals("OFF")) {
                                returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, "");
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelScanner();
                                    }
                                });
                            } else {
                                returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                            }
                        } else {
                            returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_COMMAND, "");
                        }
                    } else { //majorpart != ""
                        switch (majorPart) {
                            case "IMAGE":
                                switch (minorPart) {
                                    case "LOAD":
                                        try {
                                            // Stores the announced byte count; the image itself
                                            // arrives later as a raw write. A non-numeric count is
                                            // rejected.
                                            expectedDataValue = Integer.parseInt(p1);
                                            returnData = completeCommand(commandId, DmccResponseStatusCode.NO_ERROR, "");
                                        } catch (Exception e) {
                                            returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                        }
                                        break;
                                }
                                break;
                            case "LIVEIMG":
                                switch (minorPart) {
                                    case "SEND":
                                        // Validates the three numbers. On success it returns early
                                        // with no text reply, because returnLiveImage answers
                                        // later with a binary reply for the same id. An
                                        // out-of-range value gives
                                        // INVALID_PARAM_OR_MISSING_FEATURE, and its break leaves
                                        // only the inner switch.
                                        int format = Integer.parseInt(p1);
                                        int encoding = Integer.parseInt(p2);
                                        int quality = Integer.parseInt(p3);

                                        if (format < 0 || format > 3 || encoding < 0 || encoding > 1 || quality < 0 || quality > 100) {
                                            returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, "");
                                            break;
                                        }

                                        returnLiveImage(commandId, format, encoding, quality);
                                        return;
                                }
                                break;
                        }
                    }
                }

                if (returnData.length == 1) { // no handler produced a response
                    returnData = completeCommand(commandId, DmccResponseStatusCode.INVALID_COMMAND, "");
                }
            } else {
                // No pattern match: the reply carries no id, and the uppercased remainder is
                // logged.
                returnData = completeCommand(-1, DmccResponseStatusCode.INVALID_COMMAND, "");
                Log.e(TAG, "NO MATCH: [" + command + "]");
            }
        }

        // readImpl's wait is time-limited, so a reader woken before these bytes land still finds
        // them on its next pass.
        synchronized (readLock) {
            readLock.notify();
        }

        synchronized (readBuffer) {
            try {
                readBuffer.write(returnData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats a command reply: id 7 with text ON gives '||0:7[<status value>]ON\r\n', and a
     * negative id drops the ':7'. The 0 after '||' is fixed. getBytes uses the platform default
     * charset.
     */
    private byte[] completeCommand(int cnId, DmccResponseStatusCode response, String parameters) {
        String commandResponse = parameters + "\r\n";

        String commandNumber = "";
        String DMCCResponse = "";

        if (cnId >= 0)
            commandNumber = ":" + cnId;

        DMCCResponse = "||" + "0" + commandNumber + "[" + response.getValue() + "]" + commandResponse;

        return DMCCResponse.getBytes();
    }

    /**
     * A binary reply: an ASCII header ending in the payload length, then the raw bytes. For id 3,
     * 2048 JPEG bytes give '||0:3[<status value>]2048\r\n' followed by the 2048 bytes. The id is
     * always included.
     */
    private void completeCommandWithData(int cnId, DmccResponseStatusCode response, byte[] data) {
        String resultLength = String.valueOf(data.length);
        resultLength = resultLength + "\r\n";

        String commandNumber = "";
        String header = "";

        commandNumber = ":" + cnId;

        String rnLength = "0";

        header = "||" + rnLength + commandNumber + "[" + response.getValue() + "]" + resultLength;

        if (header != null) {
            byte[] bytes = header.getBytes(Charset.forName("US-ASCII"));

            synchronized (readLock) {
                readLock.notify();
            }

            synchronized (readBuffer) {
                try {
                    readBuffer.write(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        synchronized (readLock) {
            readLock.notify();
        }

        synchronized (readBuffer) {
            try {
                readBuffer.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Frames unsolicited output. Non-null data is binary: an optional header, then the raw bytes.
     * Null data sends parameters as CRLF-terminated text. With the header on and resultId 7, text
     * ABC gives '||::7:5[s]ABC\r\n' in mode 2, where 5 counts ABC plus CRLF. Mode 0 gives just
     * 'ABC\r\n', and other modes '||::7[s]ABC\r\n'.
     */
    private void returnResult(DmccResponseStatusCode status, String parameters, byte[] data) {
        boolean isImage = data != null;
        String commandResponse = parameters + "\r\n";
        String data_package = "";

        String commandNumber = "";
        String header = null;

        if (param_dmcc_header > 0) {
            commandNumber = "::" + String.valueOf(resultId);
        }

        if (isImage) {
            String resultLength = String.valueOf(data.length);
            resultLength = resultLength + "\r\n";

            // Mode 0 leaves header null, so only the raw bytes go out.
            switch (param_dmcc_response) {
                case 0:
                    break;
                case 2:
                    // Here the length field counts the bytes of the length line itself. 1234 bytes
                    // of data give '1234\r\n', which is 6 bytes, hence '||::7:6[s]1234\r\n'. With
                    // the header off, the id part becomes '::' and a third colon follows.
                    header = "||" + (param_dmcc_header > 0 ? commandNumber : "::") + ":" + resultLength.getBytes().length + "[" + status.getValue() + "]" + resultLength;
                    break;
                default:
                    header = "||" + commandNumber + "[" + status.getValue() + "]" + resultLength;
                    break;
            }

            if (header != null) {
                byte[] bytes = header.getBytes(Charset.forName("US-ASCII"));

                synchronized (readLock) {
                    readLock.notify();
                }

                synchronized (readLock) {
                    readLock.notify();
                }

                try {
                    readBuffer.write(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            synchronized (readLock) {
                readLock.notify();
            }

            synchronized (readLock) {
                readLock.notify();
            }

            try {
                readBuffer.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        } else {
            // The text is blanked when the read-string output is off, but the framing is still
            // sent.
            if (!param_resultTypeArray[0]) {
                commandResponse = "";
            }

            int responseLength = commandResponse.getBytes().length;

            switch (param_dmcc_response) {
                case 0:
                    data_package = commandResponse;
                    break;
                case 2:
                    data_package = "||" + (param_dmcc_header > 0 ? commandNumber : "::") + ":" + String.valueOf(responseLength) + "[" + String.valueOf(status.getValue()) + "]" + commandResponse;
                    break;
                default:
                    data_package = "||" + commandNumber + "[" + String.valueOf(status.getValue()) + "]" + commandResponse;
                    break;
            }

            // Encoded with the US-ASCII charset held in encoding; characters outside it are
            // replaced.
            byte[] bytes = data_package.getBytes(Charset.forName(encoding));

            synchronized (readLock) {
                readLock.notify();
            }

            try {
                readBuffer.write(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the Looper of the thread that constructs this object, and timeoutRunnable runs
     * there.
     */
    final Handler timeoutHandler = new Handler();
    /**
     * With the soft trigger, a timeout only stops decoding and unpresses the button, leaving the
     * preview open; toggleDecoder counts that as a missed trigger. Otherwise the timeout cancels
     * the scan, which reports a bad read.
     */
    final Runnable timeoutRunnable = new Runnable() {
        public void run() {
            if (param_useSWTrigger) {
                toggleDecoder(false);
                if (btnSoftTrigger != null)
                    btnSoftTrigger.setSelected(false);
            } else cancelScanner();
        };
    };

    /**
     * Opens or resumes the scanner. When paused or with a soft trigger, the preview starts with
     * decoding stopped; otherwise decoding starts at once and the timeout is armed. An already
     * attached preview is not rebuilt; decoding is just switched on.
     */
    private void attachScanner(boolean paused) {
        if (param_useSWTrigger || paused) {
            // decoding is started later by the trigger
            PartialView.startingState = PartialView.State.STOPPED;
        } else {
            //trigger is automatic -> must set a timeout
            PartialView.startingState = PartialView.State.PREVIEW;
            isScanning = true;

            if (param_timeout > 0)
                timeoutHandler.postDelayed(timeoutRunnable, param_timeout);
        }

        if (!isPreviewAttached) {
            // Full-screen mode builds a fresh container and dialog for each scan. The container is
            // added before show, and onDismiss drops both references.
            if (scanInFullScreen) {
                previewContainer = new RelativeLayout(mContext);
                previewContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                fullScreenScanner = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(fullScreenScanner.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                fullScreenScanner.addContentView(previewContainer, previewContainer.getLayoutParams());
                fullScreenScanner.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // cancelScanner reports a bad read only while a scan is still marked
                        // active. A dismissal started by closeScanner reaches this listener after
                        // that method has cleared both flags.
                        if (hwTriggerListenerView != null) {
                            previewContainer.setOnKeyListener(null);
                            previewContainer.setFocusableInTouchMode(false);
                        }
                        cancelScanner();
                        previewContainer = null;
                        fullScreenScanner = null;
                    }
                });
                fullScreenScanner.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The partial view gets the container and starts only in onShow, once the
                        // dialog is showing.
                        partialView.setPreviewContainer(previewContainer);
                        partialView.startPartialScanner();

                        // While the dialog has focus the activity's content view receives no key
                        // events, so the volume-key listener is put on the dialog's container.
                        if (hwTriggerListenerView != null) {
                            previewContainer.setOnKeyListener(hwTriggerListener);
                            previewContainer.setFocusableInTouchMode(true);
                            previewContainer.requestFocus();
                        }

                        // With an automatic trigger, the progress bar counts down param_timeout,
                        // and the light is applied after a 300 ms delay.
                        if (!param_useSWTrigger) {
                            partialView.resetProgressBar(param_timeout);

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            if (partialView != null) {
                                               toggleFlash(isInternalLightEnabled());
                                            }
                                        }
                                    }, 300);
                                }
                            });
                        }

                        if (partialView.closeButton != null) {
                            partialView.closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelScanner();
                                }
                            });
                        }
                    }
                });

                fullScreenScanner.getWindow().setAttributes(layoutParams);

                fullScreenScanner.show();
            } else {
                // Embedded mode draws into the container given to setCameraContainer.
                partialView.startPartialScanner();
                if (!param_useSWTrigger) {
                    partialView.resetProgressBar(param_timeout);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (partialView != null) {
                                        toggleFlash(isInternalLightEnabled());
                                    }
                                }
                            }, 300);
                        }
                    });
                }
            }
        } else {
            toggleDecoder(true);
        }
        // Set in the resume branch too; closeScanner and disconnectImpl clear it.
        isPreviewAttached = true;
    }

    /**
     * Ends a scan without a decode. It counts a bad read, advances resultId, and sends the XML,
     * statistics, image and SVG outputs for a null result, but no read string. It does nothing
     * when neither a preview nor a scan is active, so repeated calls count only once.
     */
    private void cancelScanner() {
        if (isPreviewAttached || isScanning) {
            closeScanner();

            ++badReads;
            ++resultId;

            if (param_resultTypeArray[1]) returnXMLResult(null);
            if (param_resultTypeArray[2]) returnXMLStatistics();
            if (param_resultTypeArray[3]) returnLastImage(null);
            if (param_resultTypeArray[4]) returnSVGResult(null);
        }
    }

    /**
     * Stops what a scan started, in order: light off, timeout cancelled, button unpressed on the
     * UI thread, camera stopped and dialog dismissed. It reports nothing itself; foundBarcode
     * records its result before calling it, and cancelScanner records afterwards.
     */
    private void closeScanner() {
        toggleFlash(false);
        try {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
        }
        try {
            if (btnSoftTrigger != null)
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnSoftTrigger.setSelected(false);
                    }
                });
        } catch (Exception e) {
        }
        if (partialView != null) {
            partialView.startingState = PartialView.State.STOPPED; //close camera
            partialView.closeScanner();
            if (fullScreenScanner != null)
                fullScreenScanner.dismiss();
        }

        isScanning = false;
        isPreviewAttached = false;
    }

    /**
     * Posts to the UI thread, then waits another 1 ms before acting. partialView is checked at the
     * last moment because disconnectImpl may clear it in between.
     */
    private void toggleFlash(boolean toggle) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (partialView != null) {
                            partialView.turnFlash_ON_OFF(toggle);
                        }
                    }
                }, 1);
            }
        });
    }

    /**
     * Switches decoding on or off in the open preview. On: the light follows param_startWithFlash,
     * and the timeout and progress bar restart. Off: the light goes off, the bar is cleared and
     * triggersMissed grows, also when a soft-trigger timeout stops decoding. The old timeout is
     * always removed first, so only one is pending afterwards.
     */
    private void toggleDecoder(boolean toggle) {
        toggleFlash(toggle && param_startWithFlash);

        try {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
        }

        if (toggle) {
            isScanning = true;
            if (param_timeout > 0) {
                timeoutHandler.postDelayed(timeoutRunnable, param_timeout);
            }
            partialView.resetProgressBar(param_timeout);
        } else {
            isScanning = false;
            ++triggersMissed;
            partialView.resetProgressBar(0);
        }

        if (btnSoftTrigger != null) {
            btnSoftTrigger.setSelected(toggle);
        }

        partialView.turnDecoder_ON_OFF(toggle);
    }

    /**
     * Prepares the camera scanner and returns 0. A missing camera permission throws
     * CameraPermissionException before anything is set up. loadPreviewOptions must run before the
     * trigger setup and the flag copies to PartialView, since they read the flags it sets. The
     * read buffer is emptied at the start, which also clears the -1 left by disconnectImpl, and
     * again at the end.
     */
    @Override
    protected int connectImpl(int timeoutMs) throws CameraPermissionException {
        // Apps targeting API 23 or later use runtime permissions, checked with ContextCompat.
        // Older targets use PermissionChecker, which also reflects the permission's app-op.
        if(mContext.getApplicationInfo().targetSdkVersion >= 23) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                throw new CameraPermissionException("You need to allow access to the Camera");
            }
        } else {
            if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                throw new CameraPermissionException("You need to allow access to the Camera");
            }
        }

        synchronized (readBuffer) {
            readBufferPos = 0;
            readBuffer.reset();
        }

        // The partial view is kept across connects until disconnectImpl clears it. It starts with
        // the current previewContainer, which may still be null for full-screen use.
        if (partialView == null) {
            partialView = new PartialView(mContext, previewContainer, commandBridge);
            partialView.cameraConnector = this;
        }

        registerCamera();

        loadPreviewOptions();

        if (param_useSWTrigger) {
            if (softTrigger == null) {
                // The layout and the button are looked up by name in the app's package at run
                // time, so the host app must provide a btn_soft_trigger layout with a btnTrigger
                // view. The inflated view is reused on later connects.
                softTrigger = (RelativeLayout) ((Activity) mContext).getLayoutInflater().inflate(mContext.getResources().getIdentifier("btn_soft_trigger", "layout", ((Activity) mContext).getApplication().getPackageName()) , null /* this parameter is null since it is going to be added programmatically */);

                btnSoftTrigger = (ImageButton) softTrigger.findViewById(mContext.getResources().getIdentifier("btnTrigger", "id", ((Activity) mContext).getApplication().getPackageName()));
                btnSoftTrigger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Each tap flips decoding, using the button's selected state as the
                        // current on flag.
                        toggleDecoder(!btnSoftTrigger.isSelected());
                    }
                });
            }

            partialView.setSoftTrigger(softTrigger);
        }

        if (param_useHWTrigger) {
            enableHWTrigger();
        }

        PartialView.param_EnableFlash = param_showFlash;
        PartialView.param_EnableZoom = param_showZoom;

        synchronized (readBuffer) {
            readBuffer.reset();
        }

        return 0;
    }

    /**
     * Registers the decoder license. A key set through setRegistrationKey wins; otherwise the key
     * is read from the manifest meta-data. Without a key it logs and returns, leaving the
     * constructor's empty-key registration. The key is static, so once found it is reused by later
     * instances. Custom data, when set, selects MWBregisterSDKCustom.
     */
    private void registerCamera() {
        if (cmbMW_regKey == null) {
            try {
                ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo.metaData != null && applicationInfo.metaData.containsKey("MX_MOBILE_LICENSE")) {
                    cmbMW_regKey = applicationInfo.metaData.getString("MX_MOBILE_LICENSE");
                } else {
                    Log.e("REG_ERROR", "MX-Mobile - Please add your license key in your AndroidManifest.xml file under MX_MOBILE_LICENSE");
                    return;
                }
            } catch (Exception e) {
                Log.e("REG_ERROR", "MX-Mobile - There is no meta-data element named MX_MOBILE_LICENSE for your license key in your AndroidManifest.xml file");
                e.printStackTrace();
                Log.e("REG_ERROR", "MX-Mobile - Please add your license key in your AndroidManifest.xml file under MX_MOBILE_LICENSE");
                return;
            }
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
        // Stores the SDK version string in the default SharedPreferences under cmbVer; apply
        // writes it asynchronously.
        prefs.edit().putString("cmbVer", DataManSystem.getVersion()).apply();

        if (cmbMW_regCustomData == null) {
            BarcodeScanner.MWBregisterSDK(cmbMW_regKey, mContext.getApplicationContext());
        } else {
            BarcodeScanner.MWBregisterSDKCustom(cmbMW_regKey, cmbMW_regCustomData, mContext.getApplicationContext());
        }
    }

    /**
     * Sends the register message to the service messenger. replyTo is set to mClientMessenger so
     * replies come back there, and the app's package name goes in the Bundle. Both messengers must
     * be set first, and a send failure is only logged.
     */
    private void registerEventReceiver() {
        Message message = Message.obtain(null, ServiceConstants.MESSAGE_ID_REGISTER_EVENT_RECEIVER, 0, 0);
        message.replyTo = mClientMessenger;
        Bundle bundle = new Bundle();
        bundle.putString(ServiceConstants.EXTRA_CLIENT_PACKAGE_NAME, mContext.getApplicationContext().getPackageName());
        message.setData(bundle);
        try {
            mServiceMessenger.send(message);
        } catch (Exception e) {
            log("registerEventReceiver", "Failed to send message " + e.getMessage());
        }
    }

    /**
     * After the reverse, bit i of param_previewOptions sits at index i, and the eight padding
     * zeros keep indices 0 to 7 valid. Bits 0 and 1 hide zoom and flash when set. Bits 2, 3, 4, 6
     * and 7 enable the hardware trigger, soft trigger, preview, high resolution and high frame
     * rate; bit 5 is unread. For example, 12 (binary 1100) keeps zoom and flash, enables both
     * triggers and turns the preview off.
     */
    private void loadPreviewOptions() {
        if (param_previewOptions != 0) {
            String binaryoptions = "00000000" + Integer.toBinaryString(param_previewOptions);
            // reversed so that bit 0 comes first
            binaryoptions = new StringBuilder(binaryoptions).reverse().toString();

            param_showZoom = binaryoptions.charAt(0) == '0' ? true : false;
            param_showFlash = binaryoptions.charAt(1) == '0' ? true : false;
            param_useHWTrigger = binaryoptions.charAt(2) == '1' ? true : false;
            param_useSWTrigger = binaryoptions.charAt(3) == '1' ? true : false;
            param_showPreview = binaryoptions.charAt(4) == '1' ? true : false;
            param_showPreviewAlways = param_showPreview;
            param_useHighRes = binaryoptions.charAt(6) == '1' ? true : false;
            param_useHighFramerate = binaryoptions.charAt(7) == '1' ? true : false;
        } else { //default
            param_showPreview = true;
            param_showPreviewAlways = false;
            param_showZoom = true;
            param_showFlash = true;
            param_useHWTrigger = false;
            param_useSWTrigger = false;
            param_startWithFlash = false;
            param_useHighRes = false;
            param_useHighFramerate = false;
        }

        PartialView.param_EnableHiRes = param_useHighRes;

        // Camera mode 1 hides the flash control whatever the bits say.
        if (param_cameraMode == 1) {
            param_showFlash = false;
        }
    }

    /**
     * Tears down what connectImpl set up. The buffer is emptied and readers woken; the camera is
     * closed and the partial view dropped, so the next connect builds a new one; triggers and
     * light go off and the timeout is cancelled. readBufferPos becomes -1 last, so blocked and
     * later reads return -1 until connectImpl resets it.
     */
    @Override
    protected void disconnectImpl() {
        synchronized (readBuffer) {
            readBufferPos = 0;
            readBuffer.reset();
        }

        synchronized (readLock) {
            readLock.notify();
        }

        if (partialView != null) {
            partialView.startingState = PartialView.State.STOPPED; //close camera
            partialView.closeScanner();
            partialView = null;
        }

        if (param_useHWTrigger) {
            disableHWTrigger();
        }

        toggleFlash(false);

        try {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
        }

        try {
            if (btnSoftTrigger != null)
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnSoftTrigger.setSelected(false);
                    }
                });
        } catch (Exception e) {
        }

        isScanning = false;
        isPreviewAttached = false;

        synchronized (readBuffer) {
            readBufferPos = -1;
        }

        synchronized (readLock) {
            readLock.notify();
        }
    }

    /**
     * Camera mode 2 never lights and mode 1 always does; any other mode follows
     * param_startWithFlash.
     */
    private Boolean isInternalLightEnabled() {
        Boolean enabled;

        if (param_cameraMode == 2) {
            enabled = false;
        }
        else {
            if (param_cameraMode == 1) {
                enabled = true;
            } else {
                enabled = param_startWithFlash;
            }
        }
        return enabled;
    }

    /**
     * Routes one write. Anything containing a command prefix is split on CRLF and each piece is
     * handled as a command. Otherwise, if IMAGE.LOAD announced a size, a buffer whose array length
     * equals it is decoded as an image and the announcement is cleared. '||:1;1>GET
     * A\r\n||:2;1>GET B\r\n' gives two commands, since split drops the trailing empty piece.
     */
    @Override
    protected void writeImpl(byte[] buffer, int offset, int len) {
        String received = "";
        try {
            received = new String(buffer, offset, len, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (received.contains("||0:") || received.contains("||:")) {
            if (!received.contains("\r\n")) {
                handleCommand(received + "\r\n");
            } else {
                String[] COMMANDS = received.split("\r\n");

                for (int i = 0; i < COMMANDS.length; i++) {
                    handleCommand(COMMANDS[i] + "\r\n");
                }
            }
        } else {
            if (expectedDataValue != -1) {
                if (expectedDataValue == buffer.length) {
                    expectedDataValue = -1;
                    scanImage(buffer);
                }
            }
        }
    }

    /**
     * Delegates to read with a zero timeout, which the four-argument readImpl treats as 10 ms per
     * wait.
     */
    @Override
    protected int readImpl(byte[] buffer, int offset, int len) {
        return read(buffer, offset, len, 0);
    }

    /**
     * Blocks until bytes are available or the connector is disconnected. timeoutMs only bounds
     * each wait on readLock, and the loop re-checks the buffer afterwards, so a missed notify
     * costs at most one wait. A zero len returns 0 at once, and a non-positive timeout becomes 10
     * ms.
     */
    @Override
    protected int readImpl(byte[] buffer, int offset, int len, int timeoutMs) {
        if (len == 0) {
            return 0;
        } else if (timeoutMs <= 0) {
            timeoutMs = 10;
        }

        int read = 0;
        try {
            do {
                synchronized (readBuffer) {
                    if (readBufferPos == -1) {
                        return -1;
                    }
                    read = feedBuffer(buffer, offset, len);
                    if (read > 0) {
                        log("MXConnectServiceConnector.readImpl", "ReadLen " + read);
                        return read;
                    }
                }

                synchronized (readLock) {
                    readLock.wait(timeoutMs);
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Copies at most len unread bytes from a snapshot of the buffer; the caller holds readBuffer's
     * lock. With 10 bytes queued, a read of 4 moves the position to 4. A following read of 8 gets
     * the remaining 6, after which the buffer and position reset. An empty buffer yields 0.
     */
    private int feedBuffer(byte[] buffer, int offset, int len) {
        byte[] totalReceivedData = null;

        totalReceivedData = readBuffer.toByteArray();

        int available = totalReceivedData.length;

        int bytesRead = len;

        if (readBufferPos + len > available) {
            bytesRead = available - readBufferPos;
        }

        System.arraycopy(totalReceivedData, readBufferPos, buffer, offset, bytesRead);

        readBufferPos += bytesRead;

        if (readBufferPos >= available) {
            readBuffer.reset();
            readBufferPos = 0;
        }

        return bytesRead;
    }

    /**
     * Marks the connector as no longer connected, drops the static context and wakes any thread
     * waiting on connectLock.
     */
    private void terminate() {
        log("MXConnectServiceConnector.terminate", "");

        connected = false;
        cmbMW_connectedCameraConnector = null;

        synchronized (connectLock) {
            connectLock.notify();
        }
    }

    /**
     * Static and read by registerCamera during connectImpl, so it must be set before connecting. A
     * set key also skips the manifest lookup.
     */
    public void setRegistrationKey(String license) {
        cmbMW_regKey = license;
    }

    /**
     * Static; when set before connecting, registerCamera registers through MWBregisterSDKCustom
     * with this data.
     */
    public void setRegistrationCustomData(String customData) {
        cmbMW_regCustomData = customData;
    }

    /**
     * A non-null container switches to embedded scanning and is passed to an existing partial
     * view. Null returns to full-screen scanning. attachScanner reads the mode, so the change
     * applies from the next scan.
     */
    public void setCameraContainer(ViewGroup cameraContainer) {
        previewContainer = cameraContainer;
        if (cameraContainer != null) {
            scanInFullScreen = false;
            if (partialView != null) {
                partialView.setPreviewContainer(cameraContainer);
            }
        } else {
            scanInFullScreen = true;
        }
    }
}
