/*
 * Wraps one shared legacy android.hardware.Camera: initialize must run before getInstance returns
 * anything. openCamera opens and configures the device through CameraConfigurationManager, and
 * startPreview begins frames plus a repeating autofocus timer. requestPreviewFrame then points
 * PreviewCallback at a Handler. Zoom and torch changes rewrite Camera.Parameters while pausing
 * autofocus, and stopPreview and release undo this setup. The static fields are settings that are
 * read when the camera opens or previews.
 */
package com.lormebex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class CameraManager {

  /**
   * Set while the autofocus timer runs; startAutoFocus returns early while it is true, and
   * stopAutoFocus clears it.
   */
  public static boolean autoFocusScheduled;
  
  /**
   * Milliseconds between autofocus requests after the first, which fires 700 ms after
   * startAutoFocus.
   */
  public static int autoFocusPeriod = 2500;
	 
	
  public static float scaleFactor;
  
  public static boolean smoothZoom = false;
  
  public static boolean useBufferedPreview = true;
  
  public static boolean useFrontCamera;
  
  public static int previewWidth = 1280;
  
  public static int previewHeight = 720;
  
  public Camera camera;
  
  /**
   * Always true here, so requestPreviewFrame uses the one-shot callback when buffered preview is
   * off, and stopPreview skips clearing a repeating callback.
   */
  private final boolean oneShot;
  
  public final PreviewCallback previewCallback;
  
  public final CameraConfigurationManager configManager;
  
  /**
   * initFromCameraParameters runs only on the first openCamera, while the desired parameters are
   * reapplied on every open.
   */
  private boolean cameraConfigured;
  
  private static CameraManager instance;
  
  private final Context context; 
  
  public SurfaceHolder surfaceHolder;
  
  /**
   * True between startPreview and stopPreview; frame requests and stopPreview do nothing while it
   * is false.
   */
  public boolean previewing;
  
  private Camera.PreviewCallback lastPreviewCallback;
  
  public Timer autoFocusTimer;
  
  private CameraManager(Context context)
  {
    this.context = context;
    this.configManager = new CameraConfigurationManager(context);
    this.oneShot = true;
    useBufferedPreview = true;
    this.previewCallback = new PreviewCallback(this.configManager, this.oneShot);
  }
  
  public static CameraManager getInstance()
  {
    return instance;
  }
  
  public static void initialize(Context context)
  {
    if (instance == null) {
      instance = new CameraManager(context);
    }
  }
  
  public static void setPreviewSize(int width, int height)
  {
	  CameraManager.previewWidth = width;
	  CameraManager.previewHeight = height;
  }

  
  public void release(){
	  if (this.camera != null){
		  this.camera.release();
		  this.camera = null;
	  }
  }
  
  
  public Point getPreviewSize()
  {
    if (this.camera != null)
    {
      Camera.Parameters localParameters = this.camera.getParameters();
      return new Point(localParameters.getPreviewSize().width, localParameters.getPreviewSize().height);
    }
    return null;
  }
  
  public int getMaxZoom()
  {
    if (this.camera == null) {
      return -1;
    }
    Camera.Parameters localParameters = this.camera.getParameters();
    if (!localParameters.isZoomSupported()) {
      return -1;
    }
    List localList = localParameters.getZoomRatios();
    // Returns the last ratio in getZoomRatios, which is the largest zoom ratio in hundredths, not
    // a zoom index; 400 means 4x.
    return ((Integer)localList.get(-1 + localList.size())).intValue();
  }
  
  public boolean isTorchSupported()
  {
    if (this.camera == null) {
      return false;
    }
    List localList = this.camera.getParameters().getSupportedFlashModes();
    return (localList != null) && (localList.contains(Camera.Parameters.FLASH_MODE_TORCH));
  }
  
  public void openCamera(SurfaceHolder surfaceHolder, boolean fullscreen)
    throws IOException
  {
    if (this.camera == null)
    {
      if (useFrontCamera) {
        this.camera = Camera.open(1);
      } else {
        this.camera = Camera.open(0);
      }
      // Falls back to camera id 0 if the chosen id gave no camera, and throws IOException if that
      // also fails.
      if (this.camera == null) {
        this.camera = Camera.open(0);
      }
      if (this.camera == null) {
        throw new IOException();
      }
      setCameraDisplayOrientation(useFrontCamera?1:0, this.camera, fullscreen);
      if (surfaceHolder != null)
      {
        this.surfaceHolder = surfaceHolder;
        this.camera.setPreviewDisplay(surfaceHolder);
      }
      else
      {
        this.camera.setPreviewDisplay(this.surfaceHolder);
      }
      if (!this.cameraConfigured)
      {
        this.cameraConfigured = true;
        this.configManager.initFromCameraParameters(this.camera);
      }
      this.configManager.setDesiredCameraParameters(this.camera);
    }
  }

  public Bitmap grayscaleToBitmap(byte[] grayscale, int width, int height)
  {
    Bitmap localBitmap = null;
    // Each grayscale byte becomes one opaque ARGB pixel, so the input must hold at least
    // width*height bytes in row-major order.
    int[] arrayOfInt = new int[width * height];
    int offset = 0;
    for (int y = 0; y < height; y++)
    {
      for (int x = 0; x < width; x++)
      {
        // Multiplying the unsigned byte by 0x010101 copies it into red, green and blue, and
        // 0xFF000000 adds full alpha; 0x80 becomes 0xFF808080.
        arrayOfInt[(x + offset)] = (0xFF000000 + 65793 * (0xFF & grayscale[(x + offset)]));
      }
      offset += width;
    }
    localBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    localBitmap.setPixels(arrayOfInt, 0, width, 0, 0, width, height);
    return localBitmap;
  }
  
  public void setPreviewHandler(Handler handler, int message) {}
  
  public void requestPreviewFrame(Handler handler, int message)
  {
    // Does nothing unless a camera is open and previewing, so startPreview must come first.
    if ((this.camera != null) && (this.previewing))
    {
      this.previewCallback.setHandler(handler, message);
      if (useBufferedPreview)
      {
    	  // In buffered mode, the callback from getPreviewCallback goes to configurePreviewBuffer
    	  // with the configured resolution; stopPreview later passes null and zero sizes.
    	  this.lastPreviewCallback = this.previewCallback.getPreviewCallback();
        PreviewCallback callback = this.previewCallback;
        Camera localCamera = this.camera;
        Point localPoint = this.configManager.cameraResolution;
        callback.configurePreviewBuffer(localCamera, this.lastPreviewCallback, localPoint.x, localPoint.y);
      }
      else if (this.oneShot)
      {
        this.camera.setOneShotPreviewCallback(this.previewCallback);
      }
      else
      {
        this.camera.setPreviewCallback(this.previewCallback);
      }
    }
  }
  
  public void setCameraDisplayOrientation(int cameraId, Camera camera, boolean fullscreen)
  {
      Camera.CameraInfo localCameraInfo = new Camera.CameraInfo();
      Camera.getCameraInfo(cameraId, localCameraInfo);

      int i = ((WindowManager)context.getSystemService(
    		  Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();  
      switch (i) {    
        case Surface.ROTATION_0: i = 0; break;    
        case Surface.ROTATION_90: i = 90; break;     
        case Surface.ROTATION_180: i = 180; break;    
        case Surface.ROTATION_270: i = 270; break;    
        default: i = 0; break;
      }    

      int displayRotate;
      if (localCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
      {
        // For the front camera, the mirrored image inverts the sum of display and sensor angles;
        // display 0 with sensor 270 gives (360 - 270) % 360 = 90.
        displayRotate = (360 - (i + localCameraInfo.orientation) % 360) % 360;
        camera.setDisplayOrientation(displayRotate);
      }
      else {
        // For the back camera, the display angle is subtracted from the sensor angle, plus 360 to
        // stay non-negative; sensor 90 with display 90 gives 0.
        camera.setDisplayOrientation(displayRotate = (-i + localCameraInfo.orientation + 360) % 360);
      }
  }
  
  public void setTorch(final boolean enable)
  {
    if (this.camera != null) {
      try
      {
        final Camera.Parameters parameters = this.camera.getParameters();
        List localList = parameters.getSupportedFlashModes();
        if ((localList != null) && (localList.contains(Camera.Parameters.FLASH_MODE_TORCH))) {
          // Autofocus is cancelled, and the flash mode is applied 300 ms later through a Handler
          // on the calling thread, which therefore needs a Looper; the Parameters read here are
          // reused then.
          this.camera.cancelAutoFocus();
          new Handler().postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              if (camera != null) {
                if (enable) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                camera.setParameters(parameters);
              }
            }
          }, 300L);
        }
      }
      catch (Exception ex) {}
    }
  }
  
  public void setZoom(int zoomFactor)
  {
    if (this.camera != null)
    {
      final Camera.Parameters localParameters = this.camera.getParameters();
      // -1 steps one zoom index down by targeting the ratio just below the current one; at index 0
      // it stays -1, and the search picks the smallest ratio.
      if (zoomFactor == -1)
      {
        int temp = localParameters.getZoom() - 1;
        if (temp >= 0)
          zoomFactor = ((Integer)localParameters.getZoomRatios().get(temp)).intValue();
      }
      List localList = localParameters.getZoomRatios();
      if (localList == null) {
        return;
      }
      // The first index with the ratio nearest zoomFactor wins; for ratios 100, 150 and 200 and a
      // request of 170, 150 is chosen because 20 beats 30.
      int minDiff = 100000;
      int bestIndex = 0;
      // pick the zoom ratio closest to the requested factor
      for (int k = 0; k < localList.size(); k++)
      {
        int diff = ((Integer)localList.get(k)).intValue() - zoomFactor;
        if (Math.abs(diff) < minDiff)
        {
          minDiff = Math.abs(diff);
          bestIndex = k;
        }
      }
      final int finalPosZoom;
      if (smoothZoom)
      {
        // Above index 10, smooth zoom first jumps five steps short and runs one autofocus; 200 ms
        // later it cancels that, sets the target and restarts the timer.
        if (bestIndex > 10)
        {
          stopAutoFocus();
          localParameters.setZoom(bestIndex - 5);
          finalPosZoom = bestIndex;
          this.camera.setParameters(localParameters);
          Camera localCamera = this.camera;
          Camera.AutoFocusCallback localAutoFocusCallback = null;
          localCamera.autoFocus(localAutoFocusCallback);
          new Handler().postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              if (camera!= null)
              {
  	    		camera.cancelAutoFocus();
  	   	    	localParameters.setZoom(finalPosZoom);
  	   	    	camera.setParameters(localParameters);
              }
              startAutoFocus();
            }
          }, 200L);
          return;
        }
        stopAutoFocus();
        localParameters.setZoom(bestIndex);
        this.camera.setParameters(localParameters);
        startAutoFocus();
        return;
      }
      stopAutoFocus();
      localParameters.setZoom(bestIndex);
      this.camera.setParameters(localParameters);
      startAutoFocus();
    }
  }

  public void startAutoFocus() {
		
	    // The guard prevents a second timer; the Timer thread then calls autoFocus with no
	    // callback every autoFocusPeriod ms and ignores its exceptions.
	    if (autoFocusScheduled) return;
		autoFocusScheduled = true;
		autoFocusTimer = new Timer();
	    autoFocusTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if (camera != null) {
		    		try {
		    			camera.autoFocus(null);
					} catch (Exception e) {
					}
		    	}
			}
		}, 700 ,autoFocusPeriod);
	}
	
  public void startPreview()
  {
    if ((this.camera != null) && (!this.previewing))
    {
      this.camera.startPreview();
      this.previewing = true;
      startAutoFocus();
    }
  }
	
  public void stopAutoFocus() {
		
	    // cancelAutoFocus runs even when no timer is scheduled, so a camera must be open before
	    // calling this.
	    camera.cancelAutoFocus();
	    if (!autoFocusScheduled) return;
		if (autoFocusTimer != null){
			autoFocusTimer.cancel();
			// A cancelled Timer cannot be scheduled again, which is why startAutoFocus creates a
			// new one.
			autoFocusTimer.purge();
		}
		autoFocusScheduled = false;
	}
  
  public void stopPreview()
  {
    if ((this.camera != null) && (this.previewing))
    {
      if (useBufferedPreview) {
        this.previewCallback.configurePreviewBuffer(this.camera, null, 0, 0);
      }

      if (!this.oneShot) {
        this.camera.setPreviewCallback(null);
      }
      stopAutoFocus();
      this.camera.stopPreview();
      this.previewCallback.setHandler(null, 0);
      this.previewing = false;
    }
  }
  
  
}
