/*
 * Embeds a camera barcode scanner in a host container: a ScrollView crops an oversized
 * SurfaceView, the camera opens once the surface reports its size, and preview frames pass through
 * a static Handler to background threads running BarcodeScanner. The static state field gates
 * decoding for both the UI thread and those threads. A successful decode sets it to STOPPED before
 * the result reaches CameraConnector. Because initCamera copies startingState (STOPPED after
 * construction) into state, decoding with the default settings begins once
 * turnDecoder_ON_OFF(true) or resumeScanning sets PREVIEW. closeScanner tears down the camera and
 * views, and scanImage decodes still images on the calling thread.
 */
package com.solvilio.dataman.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.lormebex.BarcodeScanner;
import com.lormebex.CameraManager;
import com.lormebex.MWOverlay;
import com.lormebex.MWParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings({"deprecation", "SameParameterValue"})
class PartialView implements SurfaceHolder.Callback {

    // decode tests only for STOPPED, so PREVIEW and DECODING both let frames through. STOPPED
    // stops new scans from starting and makes running scans discard their results.
    public enum State {
        STOPPED, PREVIEW, DECODING
    }

    // Receives results through foundBarcode and supplies scanInFullScreen. The constructor leaves
    // it null, so the caller has to assign it before a decode succeeds, scanImage runs or the
    // non-legacy overlay layout is inflated.
    public CameraConnector cameraConnector;
    public CommandBridge commandBridge;
    // Display rotation (a Surface.ROTATION_* value) read when theLastFrame was stored; scanImage
    // sets ROTATION_90 for still images.
    public static int theLastFrameOrientation = 0;
    // Display rotation read when the frame behind the last successful camera decode was stored.
    public static int theLastDFrameOrientation = 0;
    // Set by initCamera on each camera start: true when the selected camera reports a sensor
    // orientation of 270, the same test that picks the value passed to MWBsetFlags.
    static Boolean cameraOrientation270 = false;
    // -1 means not yet read. The first of initCamera, updateZoom or updateZoomLevels that needs it
    // reads CameraManager.getMaxZoom, and the value is reused after that.
    static int maxZoom = -1;
    // Static references shared by decode threads and static helpers. The constructor casts its
    // context to Activity, so passing a non-Activity context throws ClassCastException.
    static Activity sActivity;
    static Context sContext;
    public static Context sContextPublic;
    // MSG_DECODE carries a preview frame in obj, with width and height in arg1 and arg2;
    // MSG_DECODE_SUCCESS carries a BarcodeScanner.MWResult in obj.
    private static final int MSG_DECODE = 1;
    private static final int MSG_AUTOFOCUS = 2;
    private static final int MSG_DECODE_SUCCESS = 3;
    private static final int MSG_DECODE_FAILED = 4;
    // refreshOverlay and setOverlayMode test these as bit flags with &, while other methods
    // compare with ==; for the three values defined here both tests agree.
    private static final int OM_NONE = 0;
    private static final int OM_MW = 1;
    private static final int OM_IMAGE = 2;
    // Scanning rect in percentage units (setAutoRect divides such values by 100). initDecoder
    // applies it to every symbology mask.
    private static final Rect RECT_FULL = new Rect(2, 2, 96, 96);
    private static final boolean USE_AUTO_RECT = false, debugPrint = false;
    private static boolean showOverlayOnScanningOnly = true; //if false, then the overlay is always ON even when not scanning
    // Read when the view is built (whether flash and zoom buttons are created) and when the camera
    // opens (preview size 1920x1080 when hi-res is on, 1280x720 otherwise).
    public static boolean param_EnableHiRes = false, param_EnableFlash = true, param_EnableZoom = true;
    // param_activeParser 0 means the decoded bytes are turned into text directly, without
    // MWParser.
    private static int param_OverlayMode = OM_MW, param_activeParser = 0;
    // zoomLevel is the index cycled by toggleZoom; updateZoom maps 0 to 100, 1 to firstZoom and 2
    // to secondZoom. param_ZoomLevel1 and param_ZoomLevel2 replace the 150/300 defaults only when
    // both are non-zero.
    public static int param_ZoomLevel1 = 0, param_ZoomLevel2 = 0, zoomLevel = 0, firstZoom = 150, secondZoom = 300;
    public static boolean flashOn = false;
    // Written by both the UI thread and decode threads; a decode thread rereads it after scanning
    // and drops its result if it is STOPPED by then.
    private static State state = State.STOPPED;
    // Copied into state by initCamera when the preview starts; the constructor resets it to
    // STOPPED.
    public static State startingState = State.STOPPED;
    // Number of decode threads running, incremented and decremented inside each thread's run.
    private static int activeThreads = 0;
    // Defaults to the processor count. decode lowers param_maxThreads to this whenever it is set
    // higher, so 16 on an 8-core device becomes 8.
    public static int MAX_THREADS = Runtime.getRuntime().availableProcessors();
    public static int param_maxThreads = MAX_THREADS;
    // theLastFrame is the newest frame seen from the camera or scanImage; theLastDFrame is the
    // copy behind the last successful camera decode, and getLastDecodedFrame falls back to
    // theLastFrame while it is null.
    private static byte[] theLastFrame = null, theLastDFrame = null;
    // Created in initCamera and set to null by stopScanner, so the next initCamera builds a new
    // one; decode threads post their outcome to it.
    private static Handler handler;
    // Scanning rects as configured before setAutoRect first ran, one per entry of its algs array
    // and in the same order.
    private static ArrayList<RectF> rects;
    ViewGroup rlCameraContainer;
    private static int theLastFrameWidth = 0, theLastFrameHeight = 0;
    private static int theLastDFrameWidth = 0, theLastDFrameHeight = 0;
    // Largest width or height, in pixels, a still image keeps after byteArrayToGrayscale's
    // power-of-two downsampling.
    private int MAX_IMAGE_SIZE = 1280;
    // xP and yP are percentages of the window size, used as the scroll window's left and top
    // margins in onConfigurationChanged; widthP and heightP are only compared in
    // startPartialScanner.
    private double xP = 0, yP = 0, widthP = 10, heightP = 10;
    // hasSurface keeps initCamera from running twice for one surface; scanInView decides whether
    // startPartialScanner builds the view or closes the scanner.
    private boolean hasSurface, scanInView = false;
    private RelativeLayout rlSurfaceContainer;
    private SurfaceView surfaceView;
    private ScrollView scrollView;
    private ImageButton flashButton, zoomButton;
    ImageButton closeButton;
    private ImageView overlayImage;
    private ProgressBar pBar, pbProgress;
    private Handler progressHandler;
    private int frameCount = 0;
    // Set by the first message the camera handler sees. Nothing in this class clears it, so
    // getFrame records a frame at most once per instance.
    private boolean frameRefObtained = false;
    private RelativeLayout rlFullScreen;
    private RelativeLayout overlayView;
    RelativeLayout softButton;
    // Milliseconds elapsed since the countdown started; resetProgressBar sets it back to 0.
    int progressBarCurrentDuration = 0;
    // Counts the timeout bar down in 250 ms steps, so the bar shows remaining time. With a max of
    // 1000 the immediate first run shows 750, then 500, 250 and 0 follow at 250 ms intervals. The
    // run that reaches 1000 stops instead of reposting.
    Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {

            progressBarCurrentDuration += 250;
            pbProgress.setProgress(pbProgress.getMax() - progressBarCurrentDuration);

            if (progressBarCurrentDuration < pbProgress.getMax()) {

                progressHandler.postDelayed(mProgressUpdater, 250);
            } else stopProgressBarUpdate();
        }
    };

    // commandBridge is assigned before initDecoder because initDecoder calls
    // commandBridge.resetSDK. startingState is reset so the next camera start begins without
    // decoding.
    public PartialView(Context context, ViewGroup rlCameraContainer, CommandBridge CommandBridge) {
        sActivity = (Activity) context;
        sContext = context;
        setPreviewContainer(rlCameraContainer);

        sContextPublic = context;
        commandBridge = CommandBridge;
        scanInView = true;
        initDecoder();
        startingState = State.STOPPED;
    }

    private ImageInfo _rawPixelsToGrayscale(byte[] data, int dataLen) {

        ImageInfo imgInfo = new ImageInfo(750, 520);


        for (int i = 0; i < dataLen; i += 3) {

            int luma = (int) (0.299 * (int) data[i] + 0.587 * (int) data[i + 1] + 0.114 * (int) data[i + 2]);

            if (luma < -128)
                luma = -128;
            else if (luma > 127)
                luma = 127;

            imgInfo.pixels[i] = (byte) luma;
        }

        return imgInfo;
    }

    // Decodes compressed image bytes that BitmapFactory can read into one luma byte per pixel.
    // Returns null when dataLen differs from the array length, when the bounds cannot be read, or
    // when the full decode fails.
    private ImageInfo byteArrayToGrayscale(byte[] data, int dataLen) {

        if (data.length != dataLen) {
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size can be chosen before any
        // pixels are allocated.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);


        int inSampleSize = 1;

        int imgWidth = -1;
        int imgHeight = -1;
        // A zero or negative size means BitmapFactory could not parse the header.
        if (opts.outHeight > 0 && opts.outWidth > 0) {

            //Get a scaled height and width.
            int height = opts.outHeight;
            int width = opts.outWidth;
            // Halves both sides until neither exceeds MAX_IMAGE_SIZE. For example, 4000x3000
            // becomes 2000x1500, then 1000x750, with inSampleSize 4; the factor is always a power
            // of two.
            while (height > this.MAX_IMAGE_SIZE || width > this.MAX_IMAGE_SIZE) {
                //Scale image to be at most 1280 pixels wide or high.
                width = width / 2;
                height = height / 2;
                inSampleSize = inSampleSize * 2;
            }

            imgWidth = width;
            imgHeight = height;
        } else {
            return null;
        }

        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSampleSize;

        // The second pass decodes at the reduced size chosen above.
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (originalBitmap == null) {
            return null;
        }

        // Drawing the decoded bitmap at 0,0 into an imgWidth x imgHeight bitmap fixes the pixel
        // array below at exactly imgWidth * imgHeight entries.
        Bitmap bmpGrayscale = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        Canvas cvGrayscale = new Canvas(bmpGrayscale);

        Paint paint = new Paint();

        cvGrayscale.drawBitmap(originalBitmap, 0, 0, paint);

        int rgbArray[] = new int[imgWidth * imgHeight];
        bmpGrayscale.getPixels(rgbArray, 0, imgWidth, 0, 0, imgWidth, imgHeight);

        ImageInfo imgInfo = new ImageInfo(imgWidth, imgHeight);

        for (int i = 0; i < rgbArray.length; i++) {

            // Takes the 8-bit red, green and blue from the packed ARGB int and weights them 0.299,
            // 0.587 and 0.114. Pure red (255,0,0) gives 76, and white gives 255.
            int color = rgbArray[i];
            int red = (color >> 16) & 0xFF;
            int green = (color >> 8) & 0xFF;
            int blue = color & 0xFF;

            int luma = (int) (0.299 * red + 0.587 * green + 0.114 * blue);

            if (luma < 0)
                luma = 0;
            else if (luma > 255)
                luma = 255;

            // Values above 127 wrap to negative Java bytes, but the bit pattern still holds the
            // unsigned 0..255 luma.
            imgInfo.pixels[i] = (byte) luma;
        }

        // Both bitmaps are recycled here because only the byte array is returned.
        bmpGrayscale.recycle();
        originalBitmap.recycle();

        return imgInfo;
    }

    // Called on the handler's thread for each MSG_DECODE. Records the frame as theLastFrame. Then,
    // if fewer than param_maxThreads scans are running and state is not STOPPED, it scans the
    // frame on a new thread. A found result is posted as MSG_DECODE_SUCCESS, and a miss as
    // MSG_DECODE_FAILED.
    private static void decode(final byte[] data, final int width, final int height) {

        if (param_maxThreads > MAX_THREADS)
            param_maxThreads = MAX_THREADS;


        if (data != null) {
            theLastFrame = data;
            theLastFrameWidth = width;
            theLastFrameHeight = height;
            theLastFrameOrientation = ((WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        }

        // Frames that arrive while every thread slot is busy, or while stopped, are recorded but
        // not scanned, not queued.
        if (activeThreads < param_maxThreads && state != State.STOPPED) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    activeThreads++;

                    // The scan runs on a private copy, and that same copy becomes theLastDFrame on
                    // success, so the stored decoded frame matches the bytes that were scanned.
                    final byte[] clone = data.clone();
                    byte[] rawResult = BarcodeScanner.MWBscanGrayscaleImage(clone, width, height);


                    // state may have become STOPPED while the scan ran, through another thread's
                    // success or through stopScanner; the result is then discarded so a stopped
                    // scanner gets no late result.
                    if (state == State.STOPPED) {
                        activeThreads--;
                        return;
                    }

                    BarcodeScanner.MWResult result = null;

                    if (rawResult != null) {

                        // Result type 2, set in initDecoder, means the raw bytes are parsed into
                        // MWResults. The first entry is used, and its c field replaces rawResult.
                        if (BarcodeScanner.MWBgetResultType() == 2) {
                            BarcodeScanner.MWResults results = new BarcodeScanner.MWResults(rawResult);
                            if (results.c > 0) {
                                result = results.a(0);
                                rawResult = result.c;
                            }
                        }
                    }

                    // result stays null for any other result type, so only type 2 results count as
                    // found.
                    if (rawResult != null && result != null) {
                        // STOPPED is set before posting, so threads that finish later discard
                        // their results and new frames start no scans.
                        state = State.STOPPED;

                        if (data != null) {
                            theLastDFrame = clone;
                            theLastDFrameWidth = width;
                            theLastDFrameHeight = height;
                            theLastDFrameOrientation = ((WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                        }

                        BarcodeScanner.MWBsetDuplicate(result.c, result.e);
                        // The handler is read once into a local because stopScanner may null the
                        // static field on the UI thread between the check and the use.
                        Handler target = handler;
                        if (target != null) {
                            Message message = Message.obtain(target, MSG_DECODE_SUCCESS, result);
                            message.arg1 = result.f;
                            message.sendToTarget();
                        }
                    } else if (handler != null) {
                        Message message = Message.obtain(handler, MSG_DECODE_FAILED);
                        message.sendToTarget();
                    }

                    activeThreads--;
                }
            }).start();
        }
    }

    // Runs for every handler message before the switch but acts only on the first one. If that
    // message carries bytes, they are kept as theLastFrame, with arg1 and arg2 read as width and
    // height as for MSG_DECODE.
    private void getFrame(Message message, int source) {

        if (!frameRefObtained) {
            frameRefObtained = true; // this is the first frame
            if (message.obj != null) {

                byte[] data = (byte[]) message.obj;
                theLastFrame = data;
                theLastFrameWidth = message.arg1;
                theLastFrameHeight = message.arg2;
                theLastFrameOrientation = ((WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            }
        }
    }

    // Runs on the handler thread after a successful camera decode. Builds a text form of the
    // result, plays the configured beeps, and passes the raw result to
    // cameraConnector.foundBarcode. Then it vibrates and, for trigger type 5, switches decoding
    // back on.
    private void handleDecode(BarcodeScanner.MWResult rawResult) {

        // The MWOverlay call needs the result's l value and a known preview size, and is made only
        // in OM_MW mode.
        if (rawResult.l != null) {
            if (CameraManager.getInstance().getPreviewSize() != null) {

                if (param_OverlayMode == OM_MW)
                    MWOverlay.m(rawResult.l.e, rawResult.h, rawResult.i);
            }
        }

        byte[] rawBytes = rawResult.c;
        if (rawBytes == null) {
            rawBytes = null;
        }

        String result = "";

        // MWParser is used when a parser is selected, results are type 2, and either the parser is
        // not 1 or the result's j flag is set. If it returns null, or in any other case, the bytes
        // are decoded as UTF-8.
        if (param_activeParser != 0 && (BarcodeScanner.MWBgetResultType() == 2 && (param_activeParser != 1 || rawResult.j))) {

            String mwpParsed = MWParser.MWPgetJSON(param_activeParser, rawResult.d.getBytes());
            if (mwpParsed != null) {
                result = mwpParsed;
            } else if (param_activeParser != 0) {
                try {
                    result = new String(rawBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // The fallback maps bytes to chars one at a time; a negative byte such as -23
                    // sign-extends to the char U+FFE9.
                    for (byte rawByte : rawBytes) {
                        result += (char) rawByte;
                    }
                    e.printStackTrace();
                }
            }
        } else {
            try {
                result = new String(rawBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                for (byte rawByte : rawBytes) {
                    result += (char) rawByte;
                }
                e.printStackTrace();
            }
        }


        // Any failure creating or playing the tone is swallowed, so it cannot stop the result from
        // reaching foundBarcode.
        try {
            // Created on first use on the notification stream at volume 100 and kept in a static
            // field for later decodes.
            if (CameraConnector.toneG == null) {
                CameraConnector.toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
            }
            // Starts numberOfBeeps tones of 90 ms, with the tone constant picked by beepPitch 0, 1
            // or 2; any other pitch plays nothing.
            for (int ix = 0; ix < CameraConnector.numberOfBeeps; ix++)
                switch (CameraConnector.beepPitch) {
                    case 0:
                        CameraConnector.toneG.startTone(94, 90);
                        break;
                    case 1:
                        CameraConnector.toneG.startTone(15, 90);
                        break;
                    case 2:
                        CameraConnector.toneG.startTone(57, 90);
                        break;
                }
        } catch (Exception ignored) {
        }

        cameraConnector.foundBarcode(rawResult);


        // A 200 ms vibration except in trigger type 5; a null vibrator service is skipped.
        if (CameraConnector.vibrateOnDecode && CameraConnector.param_triggerType != 5) {
            Vibrator v = (Vibrator) sContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {

                v.vibrate(200);

            }
        }

        // The handler has already set STOPPED before calling this method, so trigger type 5 is the
        // case that resumes decoding for the next frames.
        if (CameraConnector.param_triggerType == 5) {
            state = State.PREVIEW;
        }
    }

    // Opens the camera on the surface, reapplies zoom, creates the frame handler if needed, and
    // sets the decoder flags from the sensor orientation. Then it starts the preview and registers
    // for frame and focus callbacks. If opening throws, it returns before any later step, so no
    // preview starts and the spinner stays visible.
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {

            if (param_EnableHiRes) CameraManager.setPreviewSize( 1920, 1080);
            else CameraManager.setPreviewSize( 1280, 720);
            // The preview is opened for portrait or landscape according to the activity's current
            // configuration.
            CameraManager.getInstance().openCamera(surfaceHolder, sActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

            if (PartialView.maxZoom == -1) {
                PartialView.maxZoom = CameraManager.getInstance().getMaxZoom();
            }

            // A maximum of 100 or less leaves no zoom above the 100 that level 0 sets, so the
            // button is hidden; otherwise the current zoomLevel is applied to the newly opened
            // camera.
            if (PartialView.maxZoom <= 100) {
                if (zoomButton != null) zoomButton.setVisibility(View.GONE);
            } else {

                if (param_EnableZoom && zoomButton != null) zoomButton.setVisibility(View.VISIBLE);
                updateZoom();
            }

        } catch (IOException | RuntimeException ioe) {
            return;
        }
        // Built on the thread running initCamera, which is the UI thread when surfaceChanged calls
        // it, so decode dispatch and handleDecode run there. It survives camera restarts until
        // stopScanner clears it.
        if (handler == null) {
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    getFrame(message, 1);

                    switch (message.what) {
                        case MSG_DECODE:
                            decode((byte[]) message.obj, message.arg1, message.arg2);
                            break;
                        case MSG_DECODE_SUCCESS:
                            state = State.STOPPED;
                            handleDecode((BarcodeScanner.MWResult) message.obj);
                            break;
                        // Re-registers for the next MSG_AUTOFOCUS while the scanner is active, so
                        // the cycle repeats until state becomes STOPPED.
                        case MSG_AUTOFOCUS:
                            if(state == State.PREVIEW || state == State.DECODING)
                                CameraManager.getInstance().setPreviewHandler(handler, MSG_AUTOFOCUS);
                            break;
                    }
                    return false;
                }
            });
        }

        // The sensor orientation of the selected camera decides the MWBsetFlags value and
        // cameraOrientation270. It is read again on every camera start, because front and back
        // cameras are chosen through CameraManager.useFrontCamera.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraOrientation270 = false;
        Camera.getCameraInfo(CameraManager.useFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
        if (cameraInfo.orientation == 270) {
            BarcodeScanner.MWBsetFlags(0, 24);
            cameraOrientation270 = true;
        } else {
            BarcodeScanner.MWBsetFlags(0, 16);
        }

        // After the preview starts, state takes startingState, and then the handler is registered.
        // With the default STOPPED, frames that arrive are recorded but not scanned.
        CameraManager.getInstance().startPreview();
        state = startingState;

        CameraManager.getInstance().requestPreviewFrame(handler, MSG_DECODE);
        CameraManager.getInstance().setPreviewHandler(handler, MSG_AUTOFOCUS);

        // The scroll window stays invisible from creation until the camera is running, and the
        // spinner is removed at the same point.
        if (scrollView != null) scrollView.setVisibility(View.VISIBLE);
        pBar.setVisibility(View.GONE);

    }

    // Reapplies the overlay for the current mode on the UI thread: the MWOverlay calls for OM_MW
    // and the overlay image's visibility for OM_IMAGE. Does nothing until both an activity and a
    // surface view exist.
    private void refreshOverlay() {
        if (sActivity != null) {
            sActivity.runOnUiThread(new TimerTask() {
                @Override
                public void run() {
                    if (surfaceView != null) {

                        if (MWOverlay.s) MWOverlay.k();
                        if ((param_OverlayMode & OM_MW) > 0) {
                            // The MWOverlay.g call is skipped while scanning is stopped and
                            // showOverlayOnScanningOnly is set.
                            if (!(state == State.STOPPED && showOverlayOnScanningOnly)) {
                                MWOverlay.g(sContext, surfaceView);
                            }
                            if (MWOverlay.q == MWOverlay.OverlayMode.OM_CMB && overlayView != null) {
                                MWOverlay.h(sContext, overlayView, cameraConnector.scanInFullScreen);
                            }
                        }

                        if ((param_OverlayMode & OM_IMAGE) > 0) {
                            if (overlayImage != null) {
                                overlayImage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (overlayImage != null) {
                                overlayImage.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    // Sizes the preview on the UI thread so the camera surface covers the container at the
    // screen's aspect ratio. After 300 ms it scrolls to the centre, remaps the scanning rects,
    // places the overlay and reveals the surface container.
    private void refreshScannerViewUI() {

        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (rlFullScreen != null) {

                    sActivity.findViewById(android.R.id.content).getWidth();
                    sActivity.findViewById(android.R.id.content).getHeight();

                    WindowManager wm = (WindowManager) sActivity.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    Point realSize = new Point();
                    display.getSize(realSize);

                    // Measured sizes of the host container decide the visible window, so the
                    // container must already have been measured for these to be non-zero.
                    final double viewWidth = rlCameraContainer.getMeasuredWidth();
                    final double viewHeight = rlCameraContainer.getMeasuredHeight();

                    double stretchedWidth, stretchedHeight;

                    // Example for a portrait screen of 1080x2340 and a container of 1080x600: the
                    // ratio is 2.1667 and stretchedWidth is 2340, which is at least 600. The
                    // surface therefore becomes 1080x2340, and the window shows its middle 600
                    // rows.
                    double ratio = (float) realSize.y / realSize.x;
                    stretchedWidth = viewWidth * ratio;

                    // When the scaled width falls short of the container height, height is pinned
                    // instead. A ratio of 2.1667 with a 300x1000 container gives 650, which is
                    // below 1000, so the surface becomes 462x1000 and is cropped horizontally.
                    if (stretchedWidth >= viewHeight) {
                        stretchedHeight = stretchedWidth;
                        stretchedWidth = viewWidth;
                    } else {
                        stretchedHeight = viewHeight;
                        stretchedWidth = stretchedHeight / ratio;
                    }

                    stretchedHeight = Math.round(stretchedHeight);
                    stretchedWidth = Math.round(stretchedWidth);

                    // fixed copies of the stretched size for the delayed layout pass
                    final int previewWidth = (int) stretchedWidth;
                    final int previewHeight = (int) stretchedHeight;

                    int width = (int) Math.round(viewWidth);
                    int height = (int) Math.round(viewHeight);

                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
                    // The scroll window takes the container's size and acts as the visible crop of
                    // the larger surface.
                    scrollView.setLayoutParams(rlp);

                    // The surface container and the SurfaceView both get the stretched size, so
                    // the camera image keeps the screen's proportions instead of being squeezed
                    // into the container.
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int) Math.round(stretchedWidth), (int) Math.round(stretchedHeight));
                    rlSurfaceContainer.setLayoutParams(flp);


                    RelativeLayout.LayoutParams surfaceViewParams = new RelativeLayout.LayoutParams((int) Math.round(stretchedWidth), (int) Math.round(stretchedHeight));
                    surfaceView.setLayoutParams(surfaceViewParams);


                    int margin = 0;
                    // Legacy mode offsets the code-created buttons by half the hidden overflow
                    // plus 6 dp, so they sit inside the visible window's corners. Other modes size
                    // the inflated overlay to the visible window instead.
                    if (MWOverlay.q == MWOverlay.OverlayMode.OM_LEGACY) {
                        if (param_EnableFlash) {
                            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, sActivity.getResources().getDisplayMetrics());
                            RelativeLayout.LayoutParams paramsFlash = (RelativeLayout.LayoutParams) flashButton.getLayoutParams();
                            // With the 1080x2340 surface in a 600-pixel window, the top margin is
                            // 870 plus 6 dp, which is just below the first visible row.
                            paramsFlash.topMargin = (int) ((stretchedHeight / 2) - (viewHeight / 2) + margin);
                            paramsFlash.rightMargin = (int) ((stretchedWidth - viewWidth) / 2 + margin);
                            flashButton.setLayoutParams(paramsFlash);
                        }

                        if (param_EnableZoom) {
                            RelativeLayout.LayoutParams paramsZoom = (RelativeLayout.LayoutParams) zoomButton.getLayoutParams();
                            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, sActivity.getResources().getDisplayMetrics());
                            paramsZoom.topMargin = (int) ((stretchedHeight - viewHeight) / 2 + margin);
                            paramsZoom.leftMargin = (int) ((stretchedWidth - viewWidth) / 2 + margin);
                            zoomButton.setLayoutParams(paramsZoom);
                        }

                    } else {
                        if (overlayView != null) {
                            RelativeLayout.LayoutParams paramsOverlay = (RelativeLayout.LayoutParams) overlayView.getLayoutParams();
                            paramsOverlay.height = (int) viewHeight;
                            paramsOverlay.width = (int) viewWidth;
                            paramsOverlay.addRule(RelativeLayout.CENTER_IN_PARENT);
                            overlayView.setLayoutParams(paramsOverlay);
                        }
                    }

                    if (softButton != null) {
                        RelativeLayout.LayoutParams paramsST = (RelativeLayout.LayoutParams) softButton.getLayoutParams();
                        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, sActivity.getResources().getDisplayMetrics());
                        // Puts the soft trigger 80 dp above the visible window's bottom edge, plus
                        // 6 dp. With 870 hidden rows and a 600-row window, that is 870 + 6 dp +
                        // 600 − 80 dp.
                        paramsST.topMargin = (int) ((stretchedHeight - viewHeight) / 2 + margin + viewHeight - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, sContext.getResources().getDisplayMetrics()));
                        softButton.setLayoutParams(paramsST);
                    }

                    // The surface container stays invisible until the delayed pass has scrolled
                    // and laid it out, so the uncentred first layout is not shown.
                    rlSurfaceContainer.setVisibility(View.INVISIBLE);
                    Timer timer = new Timer();
                    // The 300 ms delay gives a layout pass time to apply the new params before
                    // setAutoRect reads view sizes and scrollTo centres the window.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            sActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (rlFullScreen != null) {
                                        setAutoRect();

                                        // Centres the window on the surface: a 1080x2340 surface
                                        // in a 1080x600 window scrolls to (0, 870).
                                        scrollView.scrollTo((int) (previewWidth / 2.0 - viewWidth / 2), (int) (previewHeight / 2.0 - viewHeight / 2));

                                        // In OM_IMAGE mode the overlay image is created once from
                                        // the overlay_mw drawable and sized to the whole stretched
                                        // surface.
                                        if (param_OverlayMode == OM_IMAGE) {
                                            if (overlayImage == null) {
                                                overlayImage = new ImageView(sActivity);
                                                overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                                overlayImage.setImageResource(sActivity.getResources().getIdentifier("overlay_mw", "drawable", sActivity.getPackageName()));
                                                rlSurfaceContainer.addView(overlayImage);
                                            }
                                            RelativeLayout.LayoutParams paramsOverlay = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
                                            paramsOverlay.topMargin = Math.round((previewHeight / 2f) - (previewHeight / 2));

                                            paramsOverlay.width = previewWidth;
                                            paramsOverlay.height = previewHeight;
                                            paramsOverlay.topMargin = Math.round((previewHeight / 2f) - (previewHeight / 2));
                                            overlayImage.setLayoutParams(paramsOverlay);
                                            overlayImage.setVisibility(View.VISIBLE);
                                        } else {
                                            if (overlayImage != null)
                                                overlayImage.setVisibility(View.GONE);
                                        }

                                        // In OM_MW mode the MWOverlay calls are repeated against
                                        // the resized surface; they are skipped while stopped when
                                        // showOverlayOnScanningOnly is set.
                                        if (param_OverlayMode == OM_MW) {
                                            MWOverlay.k();
                                            if (!(state == State.STOPPED && showOverlayOnScanningOnly)) {
                                                MWOverlay.g(sActivity, surfaceView);
                                                if (MWOverlay.q == MWOverlay.OverlayMode.OM_CMB && overlayView != null) {
                                                    MWOverlay.h(sContext, overlayView, cameraConnector.scanInFullScreen);
                                                }
                                                MWOverlay.l(sActivity, false);
                                            }
                                        }

                                        rlFullScreen.requestLayout();

                                        rlSurfaceContainer.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }, 300);
                }
            }
        });
    }

    // Maps each symbology's scanning rect from whole-frame percentages onto the part of the
    // surface visible through the scroll window, so scanning covers what the user sees. Returns at
    // once before the view exists.
    private void setAutoRect() {

        if (rlFullScreen == null)
            return;

        float startX, startY, scaleWidth, scaleHeight;
        // startX and startY are the fraction of the surface hidden on each side, and scaleWidth
        // and scaleHeight are the visible fraction. For 1080x2340 in 1080x600 these are 0, 0.3718,
        // 1 and 0.2564.
        startX = (surfaceView.getWidth() - scrollView.getWidth()) / 2f / surfaceView.getWidth();
        startY = (surfaceView.getHeight() - scrollView.getHeight()) / 2f / surfaceView.getHeight();
        scaleWidth = scrollView.getWidth() / (float) surfaceView.getWidth();
        scaleHeight = scrollView.getHeight() / (float) surfaceView.getHeight();

        // When the surface is taller than wide, the x and y values are exchanged before use,
        // giving 0.3718, 0, 0.2564 and 1 in that example.
        if (surfaceView.getWidth() < surfaceView.getHeight()) {
            //swap
            float tmp = startX;
            startX = startY;
            startY = tmp;

            tmp = scaleWidth;
            scaleWidth = scaleHeight;
            scaleHeight = tmp;
        }

        // The same masks that initDecoder configures; index i of rects belongs to algs[i].
        final int[] algs = {32, 256, 8, 512, 128, 2, 16, 64, 1, 4, 1024, 2048, 4096, 8192, 16384, 32768};

        // The first call saves the configured rects, and later calls restore them before mapping,
        // so repeated calls map from the original rects instead of shrinking them again.
        if (rects == null) {
            rects = new ArrayList<>();
            for (int i = 0; i < algs.length; i++) {
                rects.add(i, BarcodeScanner.MWBgetScanningRect(algs[i]));
            }
        } else {
            //Restore
            for (int i = 0; i < algs.length; i++) {
                BarcodeScanner.MWBsetScanningRect(algs[i], rects.get(i).left, rects.get(i).top, rects.get(i).right, rects.get(i).bottom);
            }
        }

        // Offsets are scaled and shifted, as in left = (left/100 × scaleWidth + startX) × 100,
        // while the third and fourth values are only scaled. In the portrait example, RECT_FULL's
        // 2 and 96 become 37.69 and 24.61.
        for (int i = 0; i < algs.length; i++) {
            BarcodeScanner.MWBsetScanningRect(algs[i], ((BarcodeScanner.MWBgetScanningRectArray(algs[i])[0] / 100f * ((surfaceView.getWidth() * scaleWidth) / surfaceView.getWidth())) + startX) * 100f, ((BarcodeScanner.MWBgetScanningRectArray(algs[i])[1] / 100f * ((surfaceView.getHeight() * scaleHeight) / surfaceView.getHeight())) + startY) * 100f, BarcodeScanner.MWBgetScanningRectArray(algs[i])[2] / 100f * ((surfaceView.getWidth() * scaleWidth) / surfaceView.getWidth()) * 100f, BarcodeScanner.MWBgetScanningRectArray(algs[i])[3] / 100f * ((surfaceView.getWidth() * scaleHeight) / surfaceView.getWidth()) * 100f);
        }

    }

    // Changes the overlay mode and reapplies it; a call with the current mode does nothing. Once
    // the view exists it runs the same steps as refreshOverlay directly on the UI thread, and
    // otherwise it calls refreshOverlay.
    private void setOverlayMode(int overlayMode) {
        if (param_OverlayMode != overlayMode) {
            param_OverlayMode = overlayMode;

            if (rlFullScreen != null) {
                sActivity.runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {

                        if (MWOverlay.s) MWOverlay.k();
                        if ((param_OverlayMode & OM_MW) > 0) {
                            if (!(state == State.STOPPED && showOverlayOnScanningOnly)) {
                                MWOverlay.g(sActivity, surfaceView);
                            }
                            if (MWOverlay.q == MWOverlay.OverlayMode.OM_CMB && overlayView != null) {
                                MWOverlay.h(sContext, overlayView, cameraConnector.scanInFullScreen);
                            }
                        }

                        if ((param_OverlayMode & OM_IMAGE) > 0) {
                            if (overlayImage != null) {
                                overlayImage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (overlayImage != null) {
                                overlayImage.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            } else {
                refreshOverlay();
            }

        }
    }

    // Maps 0, 1 and 2 to the three MWOverlay pause modes; any other value leaves MWOverlay.r
    // unchanged.
    private void setPauseMode(int mode) {
        switch (mode) {
            case 0:
                MWOverlay.r = MWOverlay.PauseMode.PM_NONE;
                break;
            case 1:
                MWOverlay.r = MWOverlay.PauseMode.PM_PAUSE;
                break;
            case 2:
                MWOverlay.r = MWOverlay.PauseMode.PM_STOP_BLINKING;
                break;
        }
    }

    // The new Handler binds to the calling thread's Looper, so this has to run on a thread that
    // has one; the first tick runs immediately.
    private void startProgressBarUpdate() {
        progressHandler = new Handler();
        mProgressUpdater.run();
    }

    // Builds the scanner view hierarchy once, on the UI thread: scroll window, surface container,
    // surface view, spinner and buttons. It then attaches the root to rlCameraContainer and
    // registers for surface callbacks. It returns without action if the camera permission is
    // missing or the view already exists.
    @SuppressLint("NewApi")
    private void startScannerView() {
        if (ContextCompat.checkSelfPermission(sContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (rlFullScreen == null) {

            MWOverlay.l(sContext, false);
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // CameraManager is initialised before updateZoom, which uses its instance.
                    CameraManager.initialize(sContext);

                    updateZoom();

                    rlFullScreen = new RelativeLayout(sContext);
                    rlSurfaceContainer = new RelativeLayout(sContext);

                    scrollView = new ScrollView(sContext);
                    scrollView.setFillViewport(true);
                    scrollView.setVerticalScrollBarEnabled(false);
                    // Consuming every touch keeps the user from scrolling, so the crop position is
                    // set only by scrollTo.
                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    scrollView.setVisibility(View.INVISIBLE);

                    surfaceView = new SurfaceView(sContext);

                    pBar = new ProgressBar(sContext);
                    RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // -1 is RelativeLayout.TRUE, so the spinner is centred in the root.
                    progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    pBar.setLayoutParams(progressParams);
                    pBar.setVisibility(View.VISIBLE);

                    // The root takes the container's current size; a container not yet laid out
                    // gives 0x0 here.
                    RelativeLayout.LayoutParams paramsFullScreen = new RelativeLayout.LayoutParams(rlCameraContainer.getWidth(), rlCameraContainer.getHeight());
                    rlFullScreen.setLayoutParams(paramsFullScreen);

                    rlSurfaceContainer.addView(surfaceView);

                    // Legacy mode creates 50 dp flash and zoom buttons in code, in the top
                    // corners. Other modes inflate a full-screen or partial layout and look up its
                    // controls by tag.
                    if (MWOverlay.q == MWOverlay.OverlayMode.OM_LEGACY) {
                        if (param_EnableFlash) {
                            int d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, sContext.getResources().getDisplayMetrics());
                            flashButton = new ImageButton(sContext);
                            RelativeLayout.LayoutParams paramsFlash = new RelativeLayout.LayoutParams(d, d);
                            paramsFlash.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            paramsFlash.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            flashButton.setImageResource(sContext.getResources().getIdentifier("flashbuttonoff", "drawable", sContext.getPackageName()));
                            flashButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            flashButton.setBackgroundColor(Color.TRANSPARENT);
                            if (flashButton != null) {
                                flashButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toggleFlash();
                                    }
                                });
                            }
                            rlSurfaceContainer.addView(flashButton, paramsFlash);
                            rlSurfaceContainer.bringChildToFront(flashButton);
                        }
                        if (param_EnableZoom) {
                            int d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, sContext.getResources().getDisplayMetrics());
                            zoomButton = new ImageButton(sContext);
                            RelativeLayout.LayoutParams paramsZoom = new RelativeLayout.LayoutParams(d, d);
                            paramsZoom.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            paramsZoom.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            zoomButton.setImageResource(sContext.getResources().getIdentifier("zoom", "drawable", sContext.getPackageName()));
                            zoomButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            zoomButton.setBackgroundColor(Color.TRANSPARENT);
                            if (zoomButton != null) {
                                zoomButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toggleZoom();
                                    }
                                });
                            }
                            rlSurfaceContainer.addView(zoomButton, paramsZoom);
                            rlSurfaceContainer.bringChildToFront(zoomButton);
                        }
                    } else {
                        // Any overlay from an earlier build is detached from its old parent before
                        // a new one is inflated.
                        if (overlayView != null && overlayView.getParent() != null) {
                            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                        }

                        // Layouts are found by name at runtime, so the host app has to ship
                        // cmb_scanner_view or cmb_scanner_partial_view, whichever scanInFullScreen
                        // selects.
                        overlayView = (RelativeLayout) sActivity.getLayoutInflater().inflate(cameraConnector.scanInFullScreen ? sContext.getResources().getIdentifier("cmb_scanner_view", "layout", ((Activity) sContext).getApplication().getPackageName()) : sContext.getResources().getIdentifier("cmb_scanner_partial_view", "layout", ((Activity) sContext).getApplication().getPackageName()), null);
                        rlSurfaceContainer.addView(overlayView);
                        rlSurfaceContainer.bringChildToFront(overlayView);

                        // A tag missing from the layout leaves the field null, and the null checks
                        // below then skip that control.
                        zoomButton = (ImageButton) overlayView.findViewWithTag("1110");
                        flashButton = (ImageButton) overlayView.findViewWithTag("1111");
                        closeButton = (ImageButton) overlayView.findViewWithTag("1112");
                        pbProgress = (ProgressBar) overlayView.findViewWithTag("1116");

                        if (zoomButton != null) {
                            if (!param_EnableZoom) {
                                zoomButton.setVisibility(View.GONE);
                            } else {
                                zoomButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toggleZoom();
                                    }
                                });
                            }
                        }
                        if (flashButton != null) {
                            if (!param_EnableFlash) {
                                flashButton.setVisibility(View.GONE);
                            } else {
                                flashButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toggleFlash();
                                    }
                                });
                            }
                        }

                    }

                    // The host's soft trigger is moved from any previous parent into the surface
                    // container, 70 dp square and centred at the top; refreshScannerViewUI sets
                    // its top margin.
                    if (softButton != null) {
                        if (softButton.getParent() != null) ((RelativeLayout) softButton.getParent()).removeView(softButton);

                        RelativeLayout.LayoutParams paramsST;
                        int d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, sContext.getResources().getDisplayMetrics());
                        paramsST = new RelativeLayout.LayoutParams(d, d);
                        paramsST.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        paramsST.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        rlSurfaceContainer.addView(softButton, paramsST);
                        rlSurfaceContainer.bringChildToFront(softButton);
                    }


                    // runOnUiThread runs its task at once when already on the UI thread, so these
                    // layout params are set here, before the views are attached below.
                    refreshScannerViewUI();

                    scrollView.addView(rlSurfaceContainer);
                    scrollView.setClipToPadding(true);

                    rlFullScreen.addView(scrollView);

                    rlCameraContainer.addView(rlFullScreen);

                    rlFullScreen.addView(pBar);


                    // The callback is registered last, so initCamera is reached only after the
                    // hierarchy is complete and the surface reports its size.
                    SurfaceHolder surfaceHolder = surfaceView.getHolder();
                    surfaceHolder.addCallback(PartialView.this);
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
            });
        }
    }

    // Stops the countdown; if none was started, the exception from the null handler is caught and
    // ignored.
    private void stopProgressBarUpdate() {
        try {
            progressHandler.removeCallbacks(mProgressUpdater);
            progressHandler = null;
        } catch (Exception e) {

        }
    }

    // Stops decoding and releases the camera on the UI thread, then removes the view and clears
    // its references. The next startPartialScanner then builds a fresh view, and the next
    // initCamera creates a new handler. Zoom returns to level 0.
    private void stopScanner() {

        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                state = State.STOPPED;
                PartialView.zoomLevel = 0;

                stopProgressBarUpdate();
                // Pointing frame delivery at a throwaway Handler keeps a pending frame from
                // reaching the scanner's handler after it is cleared below.
                CameraManager.getInstance().requestPreviewFrame(new Handler(), MSG_DECODE);

                if (rlFullScreen != null) {

                    if (param_OverlayMode == OM_MW) {
                        MWOverlay.k();
                    } else if (rlSurfaceContainer != null && param_OverlayMode == OM_IMAGE) {
                        rlSurfaceContainer.removeView(overlayImage);
                    }

                    // The preview is stopped before the camera is released.
                    CameraManager.getInstance().stopPreview();

                    CameraManager.getInstance().release();

                    if (rlFullScreen.getParent() != null) ((ViewGroup) rlFullScreen.getParent()).removeView(rlFullScreen);

                    rlFullScreen = null;
                    rlSurfaceContainer = null;
                    surfaceView = null;
                    scrollView = null;
                    overlayImage = null;
                    flashButton = null;

                    handler = null;
                }
            }
        });
    }

    // Flips the flag and then pushes it to the camera and the button image.
    private void toggleFlash() {
        flashOn = !flashOn;
        updateFlash();
    }

    // Switches between STOPPED and PREVIEW while the view exists. In OM_MW mode it passes true to
    // MWOverlay.l when pausing and false when resuming.
    private void togglePauseResume() {
        if (rlFullScreen != null) {
            if (state != State.STOPPED) {
                state = State.STOPPED;
                if (param_OverlayMode == OM_MW) {
                    MWOverlay.l(sActivity, true);
                }
            } else {
                state = State.PREVIEW;
                if (param_OverlayMode == OM_MW) {
                    MWOverlay.l(sActivity, false);

                }
            }
        }
    }

    // Cycles 0 → 1 → 2 → 0 and applies the matching zoom.
    private void toggleZoom() {
        zoomLevel++;
        if (zoomLevel > 2)
            zoomLevel = 0;

        updateZoom();
    }

    // Does nothing without a flash button. Hides the button when the camera has no torch;
    // otherwise sets the on or off image and the torch to match flashOn.
    private void updateFlash() {

        if (flashButton != null) {

            if (!CameraManager.getInstance().isTorchSupported()) {
                flashButton.setVisibility(View.GONE);
                return;
            }

            if (flashOn) {
                flashButton.setImageResource(sActivity.getResources().getIdentifier("flashbuttonon", "drawable", sActivity.getApplication().getPackageName()));
            } else {
                flashButton.setImageResource(sActivity.getResources().getIdentifier("flashbuttonoff", "drawable", sActivity.getApplication().getPackageName()));
            }

            CameraManager.getInstance().setTorch(flashOn);
            flashButton.postInvalidate();
        }
    }

    // Copies the configured levels and clamps both to maxZoom. With maxZoom 250 and levels 150 and
    // 400, firstZoom stays 150 and secondZoom becomes 250. Unlike updateZoom, it also copies zero
    // values.
    public static void updateZoomLevels() {
        firstZoom = param_ZoomLevel1;
        secondZoom = param_ZoomLevel2;
        if (PartialView.maxZoom == -1) {
            PartialView.maxZoom = CameraManager.getInstance().getMaxZoom();
        }
        // The clamp is skipped if the camera still reports -1.
        if (PartialView.maxZoom != -1) {
            if (PartialView.maxZoom < secondZoom)
                secondZoom = PartialView.maxZoom;
            if (PartialView.maxZoom < firstZoom)
                firstZoom = PartialView.maxZoom;
        }
    }

    // Tear-down is posted to the UI thread, so it may not have finished when this returns.
    public void closeScanner() {
        stopScanner();
    }

    // Converts the frame of the last successful camera decode to a Bitmap, falling back to
    // getLastFrame when there is none; a conversion error gives null.
    public Bitmap getLastDecodedFrame() {
        if (theLastDFrame != null) {
            try {
                return CameraManager.getInstance().grayscaleToBitmap(theLastDFrame, theLastDFrameWidth, theLastDFrameHeight);
            } catch (Exception e) {
                return null;
            }
        } else return getLastFrame();
    }

    // Returns null when no frame has been stored yet or when conversion fails.
    public Bitmap getLastFrame() {
        if (theLastFrame != null) {
            try {
                return CameraManager.getInstance().grayscaleToBitmap(theLastFrame, theLastFrameWidth, theLastFrameHeight);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    // Resets the decoder settings: direction, a full-frame rect for every symbology mask, an SDK
    // reset through commandBridge, one parameter, and the result type.
    public void initDecoder() {

        BarcodeScanner.MWBsetDirection(3);

        // The same masks that setAutoRect later remaps onto the visible window.
        BarcodeScanner.MWBsetScanningRect(256, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(8, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(512, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(32, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(128, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(2, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(16, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(64, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(1, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(4, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(1024, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(2048, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(4096, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(8192, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(16384, RECT_FULL);
        BarcodeScanner.MWBsetScanningRect(32768, RECT_FULL);

        commandBridge.resetSDK(false);

        BarcodeScanner.MWBsetParam(4, 16, 0);

        // Result type 2 is the type decode checks before parsing MWResults; with any other type,
        // no camera decode is delivered.
        BarcodeScanner.MWBsetResultType(2);

    }

    // Resizes the crop window, surface and buttons for the new screen shape, using the same aspect
    // computation as refreshScannerViewUI. After 300 ms it remaps the scanning rects and reapplies
    // the overlay, and it resets the camera display orientation. Nothing happens unless both the
    // view and an open camera exist.
    public void onConfigurationChanged(Configuration newConfig) {

        if (rlFullScreen != null && CameraManager.getInstance().camera != null) {


            WindowManager wm = (WindowManager) sActivity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point realSize = new Point();
            display.getSize(realSize);
            int windowWidth = realSize.x;
            int windowHeight = realSize.y;

            // xP and yP are percentages: xP 10 on a 1080-pixel-wide window gives a left margin of
            // 108.
            double relLeft = (xP / 100.0 * windowWidth);
            double relTop = (yP / 100.0 * windowHeight);

            double viewWidth = 0, viewHeight = 0;

            viewWidth = rlCameraContainer.getWidth();
            viewHeight = rlCameraContainer.getHeight();

            RelativeLayout.LayoutParams paramsScrollView = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            paramsScrollView.width = (int) Math.round(viewWidth);
            paramsScrollView.height = (int) Math.round(viewHeight);

            paramsScrollView.leftMargin = (int) Math.round(relLeft);
            paramsScrollView.topMargin = (int) Math.round(relTop);

            double stretchedWidth, stretchedHeight;

            double ratio = (float) realSize.y / realSize.x;
            stretchedWidth = viewWidth * ratio;

            if (stretchedWidth >= viewHeight) {
                stretchedHeight = stretchedWidth;
                stretchedWidth = viewWidth;
            } else {
                stretchedHeight = viewHeight;
                stretchedWidth = stretchedHeight / ratio;
            }

            stretchedHeight = Math.round(stretchedHeight);
            stretchedWidth = Math.round(stretchedWidth);

            scrollView.setLayoutParams(paramsScrollView);

            ViewGroup.LayoutParams paramsSurface = rlSurfaceContainer.getLayoutParams();
            paramsSurface.width = (int) stretchedWidth;
            paramsSurface.height = (int) stretchedHeight;
            rlSurfaceContainer.setLayoutParams(paramsSurface);

            ViewGroup.LayoutParams paramsSurfaceView = surfaceView.getLayoutParams();
            paramsSurfaceView.width = (int) stretchedWidth;
            paramsSurfaceView.height = (int) stretchedHeight;
            surfaceView.setLayoutParams(paramsSurfaceView);


            // Buttons are offset by half the hidden overflow plus 6 dp so they stay inside the
            // visible window.
            int margin = 0;
            if (flashButton != null) {
                RelativeLayout.LayoutParams paramsFlash = (RelativeLayout.LayoutParams) flashButton.getLayoutParams();
                margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, sActivity.getResources().getDisplayMetrics());
                paramsFlash.topMargin = (int) (((stretchedHeight - viewHeight) / 2) + margin);
                paramsFlash.rightMargin = (int) (((stretchedWidth - viewWidth) / 2) + margin);
                flashButton.setLayoutParams(paramsFlash);
            }

            if (zoomButton != null) {
                RelativeLayout.LayoutParams paramsZoom = (RelativeLayout.LayoutParams) zoomButton.getLayoutParams();
                margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, sActivity.getResources().getDisplayMetrics());
                paramsZoom.topMargin = (int) (((stretchedHeight - viewHeight) / 2) + margin);
                paramsZoom.leftMargin = (int) (((stretchedWidth - viewWidth) / 2) + margin);
                zoomButton.setLayoutParams(paramsZoom);
            }

            if (param_OverlayMode == OM_MW) {
                MWOverlay.k();
            } else if (param_OverlayMode == OM_IMAGE) {
                RelativeLayout.LayoutParams paramsOverlay = (RelativeLayout.LayoutParams) overlayImage.getLayoutParams();
                paramsOverlay.width = (int) Math.round(viewWidth);
                paramsOverlay.height = (int) Math.round(viewHeight);
                paramsOverlay.topMargin = (int) Math.round((stretchedHeight / 2) - (viewHeight / 2));
                overlayImage.setLayoutParams(paramsOverlay);
            }

            // Delayed like refreshScannerViewUI, so the new sizes are laid out before setAutoRect
            // reads them.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            setAutoRect();

                            if (param_OverlayMode == OM_MW) {
                                if (!(state == State.STOPPED && showOverlayOnScanningOnly)) {
                                    MWOverlay.g(sActivity, surfaceView);
                                }
                                if (MWOverlay.q == MWOverlay.OverlayMode.OM_CMB && overlayView != null) {
                                    MWOverlay.h(sContext, overlayView, cameraConnector.scanInFullScreen);
                                }
                            }

                        }
                    });
                }
            }, 300);


            // Passes camera index 1 for the front camera and 0 otherwise, with the new portrait or
            // landscape orientation.
            CameraManager.getInstance().setCameraDisplayOrientation(CameraManager.useFrontCamera ? 1 : 0, CameraManager.getInstance().camera, sActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    // Registers a licence key with BarcodeScanner. A null key, or one of five characters or fewer,
    // is replaced by the MW_LICENSE_KEY manifest meta-data value. If that value is absent or the
    // package lookup fails, an empty string is used.
    public void registerSDK(String sdkKey) {
        if ((sdkKey == null) || (sdkKey.length() <= 5)) {

            String packageName = sActivity.getPackageName();
            try {
                ApplicationInfo applicationInfo = sActivity.getPackageManager()
                        .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if ((applicationInfo.metaData != null) && applicationInfo.metaData.containsKey("MW_LICENSE_KEY"))
                    sdkKey = applicationInfo.metaData.getString("MW_LICENSE_KEY");
                else
                    sdkKey = "";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                sdkKey = "";
            }
        }

        String.valueOf(BarcodeScanner.MWBregisterSDK(sdkKey, sActivity));
    }

    // Restarts the countdown bar for a timeout in milliseconds, and a timeout of 0 hides it. Does
    // nothing without pbProgress, which is set only from the inflated non-legacy layouts.
    public void resetProgressBar(int timeoutMS) {
        if (progressHandler != null)
            stopProgressBarUpdate();

        if (pbProgress == null) return;

        if (timeoutMS == 0) {
            pbProgress.setVisibility(View.GONE);
        } else {

            pbProgress.setVisibility(View.VISIBLE);
            progressBarCurrentDuration = 0;
            pbProgress.setMax(timeoutMS);
            startProgressBarUpdate();
        }
    }

    // Opens decoding for the next frames, for example after a result has stopped it. Since it only
    // changes state and the overlay call, it does not check that the view exists.
    public void resumeScanning() {
        state = State.PREVIEW;
        if (param_OverlayMode == OM_MW) {
            MWOverlay.l(sActivity, false);
        }
    }

    // Decodes a still image synchronously on the calling thread. It always reports through
    // cameraConnector.foundBarcode, passing null when the bytes cannot be converted or no barcode
    // is found.
    public void scanImage(byte[] imgBytes, int imageLen) {
        ImageInfo imgInfo = byteArrayToGrayscale(imgBytes, imageLen);

        if (imgInfo != null) {
            if (imgInfo.pixels != null) {

                // The converted pixels become theLastFrame, so getLastFrame returns the scanned
                // image; they are not stored as the decoded frame.
                theLastFrame = imgInfo.pixels;
                theLastFrameWidth = imgInfo.width;
                theLastFrameHeight = imgInfo.height;

                theLastFrameOrientation = Surface.ROTATION_90;
            }

            byte[] rawResult = null;

            // Tries scan levels 1 to 5 in order and stops at the first that returns data.
            for (int qrInvertedTryCount = 1; qrInvertedTryCount <= 5; qrInvertedTryCount++) {
                BarcodeScanner.MWBsetLevel(qrInvertedTryCount);
                rawResult = BarcodeScanner.MWBscanGrayscaleImage(imgInfo.pixels, imgInfo.width, imgInfo.height);
                if (rawResult != null) 
                    break;
            }

            if (rawResult != null) {
                // Unlike the camera path, this path parses MWResults without checking the result
                // type.
                BarcodeScanner.MWResults results = new BarcodeScanner.MWResults(rawResult);
                if (results.c > 0) {
                    BarcodeScanner.MWResult result = results.a(0);
                    cameraConnector.foundBarcode(result);
                } else {
                    cameraConnector.foundBarcode(null);
                }
            } else {
                cameraConnector.foundBarcode(null);
            }
        } else {
            cameraConnector.foundBarcode(null);
        }
    }

    public void setPreviewContainer(ViewGroup rlCameraContainer) { this.rlCameraContainer = rlCameraContainer; }

    // Only stores the view. startScannerView places it when the hierarchy is built, so it has to
    // be set before startPartialScanner for it to appear.
    public void setSoftTrigger(final RelativeLayout st) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                softButton = st;
            }
        });
    }

    // Builds the view on the first call; later calls only remap the scanning rects. It then sets
    // the root's visibility, and when scanInView is false it closes the scanner instead.
    public void startPartialScanner() {

        if (scanInView) {
            if (rlFullScreen == null) startScannerView();
            else setAutoRect();

            if (rlFullScreen != null) {
                // Camera modes 1 and 2 keep the preview hidden unless param_showPreviewAlways is
                // set.
                if ((CameraConnector.param_cameraMode == 1 || CameraConnector.param_cameraMode == 2) && !CameraConnector.param_showPreviewAlways) {
                    rlFullScreen.setVisibility(View.INVISIBLE);
                } else {
                    // The exact percentages 0, 0, 1 and 1 also hide the preview.
                    if (xP == 0 && yP == 0 && widthP == 1 && heightP == 1) {
                        rlFullScreen.setVisibility(View.INVISIBLE);
                    } else {
                        rlFullScreen.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            closeScanner();
            MWOverlay.l(sActivity, false);
        }
    }

    // Opens the camera once per surface. The work is posted through a 1 ms timer back onto the UI
    // thread, and hasSurface keeps later size changes from reopening the camera.
    @Override
    public void surfaceChanged(final SurfaceHolder holder, int format, final int width, final int height) {

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasSurface) {
                            hasSurface = true;
                            initCamera(holder);
                        }
                    }
                });
            }
        }, 1);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    // Clearing hasSurface lets the next surfaceChanged open the camera again.
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    // Switches decoding on or off while the view exists; calls made before startPartialScanner has
    // built it are ignored. Turning on sets PREVIEW and makes the MWOverlay calls for an active
    // scanner. Turning off sets STOPPED and calls MWOverlay.k when MWOverlay.s and
    // showOverlayOnScanningOnly are both set.
    public void turnDecoder_ON_OFF(boolean decoding) {
        if (rlFullScreen != null) {
            if (decoding) {

                state = State.PREVIEW;
                if (param_OverlayMode == OM_MW) {
                    MWOverlay.l(sActivity, false);
                }
                if (!MWOverlay.s) {
                    if (!(state == State.STOPPED && showOverlayOnScanningOnly)) {
                        MWOverlay.g(sContext, surfaceView);
                    }
                }

                if (MWOverlay.q == MWOverlay.OverlayMode.OM_CMB && overlayView != null) {
                    MWOverlay.h(sContext, overlayView, cameraConnector.scanInFullScreen);
                }

            } else {
                state = State.STOPPED;
                if (param_OverlayMode == OM_MW) {
                    MWOverlay.l(sActivity, true);
                }
                if (MWOverlay.s) {
                    if (state == State.STOPPED && showOverlayOnScanningOnly) {
                        MWOverlay.k();
                    }
                }
            }
        }
    }

    // Toggles only when the requested state differs, so repeated calls with the same value change
    // nothing.
    public void turnFlash_ON_OFF(boolean flashOn) {
        if (PartialView.flashOn != flashOn)
            toggleFlash();
    }

    // Derives firstZoom and secondZoom, then applies the zoom for zoomLevel and updates the button
    // image. The 150/300 defaults are used unless both configured levels are non-zero, and
    // configured levels are clamped to maxZoom.
    public void updateZoom() {

        if (PartialView.param_ZoomLevel1 != 0 && PartialView.param_ZoomLevel2 != 0) {
            firstZoom = PartialView.param_ZoomLevel1;
            secondZoom = PartialView.param_ZoomLevel2;


            if (PartialView.maxZoom == -1)
                PartialView.maxZoom = CameraManager.getInstance().getMaxZoom();
            if (PartialView.maxZoom < secondZoom)
                secondZoom = PartialView.maxZoom;
            if (PartialView.maxZoom < firstZoom)
                firstZoom = PartialView.maxZoom;
        } else {
            firstZoom = 150;
            secondZoom = 300;
        }

        // Level 0 sets 100, level 1 sets firstZoom, and level 2 sets secondZoom with the zoom_out
        // image; values outside 0..2 apply nothing.
        switch (PartialView.zoomLevel) {
            case 0:
                CameraManager.getInstance().setZoom(100);
                if (zoomButton != null) {
                    zoomButton.setImageResource(sContext.getResources().getIdentifier("zoom", "drawable", sContext.getPackageName()));
                }
                break;
            case 1:
                CameraManager.getInstance().setZoom(firstZoom);
                if (zoomButton != null) {
                    zoomButton.setImageResource(sContext.getResources().getIdentifier("zoom", "drawable", sContext.getPackageName()));
                }
                break;
            case 2:
                CameraManager.getInstance().setZoom(secondZoom);
                if (zoomButton != null) {
                    zoomButton.setImageResource(sContext.getResources().getIdentifier("zoom_out", "drawable", sContext.getPackageName()));
                }
                break;
        }
    }

    // Grayscale buffer with one byte per pixel, width × height bytes in row order, in the form
    // passed to BarcodeScanner.MWBscanGrayscaleImage.
    private class ImageInfo {
        byte[] pixels;
        int width, height;

        ImageInfo(int w, int h) {
            width = w;
            height = h;
            pixels = new byte[w * h];
        }
    }
}
