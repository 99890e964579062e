/*
 * Receives camera preview frames and passes each one to the Handler set by setHandler, with the
 * camera resolution as its two int arguments. There are two paths. The class itself forwards one
 * frame per setHandler call. The callback from getPreviewCallback works with
 * configurePreviewBuffer to feed the camera two alternating buffers and keeps forwarding copies.
 * Both paths call updateFrameRate, which publishes a measured frame rate in
 * CameraManager.scaleFactor.
 */
package com.lormebex;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

final class PreviewCallback implements Camera.PreviewCallback {

  private final CameraConfigurationManager configManager;
  private final boolean continuous;
  public Handler previewHandler;
  public int handlerMessage;
  public byte[][] previewBuffers;
  /**
   * Start of the current measuring window in milliseconds; 0 means no window has started yet.
   */
  long fpsStartTime = 0;
  int frameCount;
  public int bufferIndex = 0;
  public boolean bufferCallbackSet = false;

  PreviewCallback(CameraConfigurationManager configManager, boolean continuous) {
    this.configManager = configManager;
    this.continuous = continuous;
  }

    /**
     * Each call counts one frame. Once more than 2000 ms have passed, the count for that window
     * becomes CameraManager.scaleFactor. Example: 60 frames in 2400 ms gives 60*10000/2400 = 250,
     * then 25 after the division by 10, which is frames per second.
     */
    private void updateFrameRate() {
        if (fpsStartTime == 0) {
            fpsStartTime = System.currentTimeMillis();
            frameCount = 0;

            CameraManager.scaleFactor = 0;

        } else {
            long duration = System.currentTimeMillis() - fpsStartTime;
            if (duration > 2000) {
                fpsStartTime = System.currentTimeMillis();

                CameraManager.scaleFactor = frameCount * 10000 / duration;
                CameraManager.scaleFactor /= 10;

                frameCount = 0;

            }
        }
        frameCount++;
    }

  public Camera.PreviewCallback getPreviewCallback() {
      return new Camera.PreviewCallback() {
          @Override
          public void onPreviewFrame(byte[] data, Camera camera) {

              updateFrameRate();

              Point cameraResolution = configManager.getCameraResolution();

              if (CameraManager.useBufferedPreview) {
                  configurePreviewBuffer(camera, this, cameraResolution.x, cameraResolution.y);
              }

              Handler thePreviewHandler = previewHandler;
              if (thePreviewHandler != null) {

                  // With buffered preview the frame is cloned, because its buffer goes back to the
                  // camera and may be overwritten while the handler still reads it.
                  Message message = thePreviewHandler.obtainMessage(handlerMessage, cameraResolution.x, cameraResolution.y,
                          CameraManager.useBufferedPreview ? data.clone() : data);
                  message.sendToTarget();

                  // Without buffers the handler is dropped after one frame, so setHandler must be
                  // called again before the next frame is forwarded.
                  if (!CameraManager.useBufferedPreview) previewHandler = null;
              }
          }
      };
  }

  void setHandler(Handler previewHandler, int previewMessage) {
    this.previewHandler = previewHandler;
    this.handlerMessage = previewMessage;

  }

  public int configurePreviewBuffer(Camera camera, Camera.PreviewCallback cbk, int width, int height) {
    if (cbk == null) {
      // Release preview callback, buffers and/or allocated objects
        camera.setPreviewCallbackWithBuffer(cbk);
        bufferCallbackSet = false;
    } else {
      // Create preview callback buffers
      if (previewBuffers == null) {
        // The size is fixed from the first width and height, and a later change of size does not
        // resize the buffers. For 640x480 this is 307200*220/100 = 675840 bytes, and the int
        // product must stay below Integer.MAX_VALUE.
        int size = ((width * height) * 220) / 100; // 2.2 * width * height

        // Set up 2 buffers that are handed to the camera in turn
        previewBuffers = new byte[2][size];
        bufferIndex = 0;
        String.valueOf(width);
        String.valueOf(height);

      }

      // The callback is registered with the camera only once, until a null callback resets the
      // flag.
      if (!bufferCallbackSet) {
        camera.setPreviewCallbackWithBuffer(cbk);
        bufferCallbackSet = true;
      }

      // Each call queues one buffer and flips bufferIndex between 0 and 1.
      camera.addCallbackBuffer(previewBuffers[bufferIndex]);
      bufferIndex = 1 - bufferIndex;
    }

    if (cbk == null) {
      // Release preview callback, buffers and/or allocated objects
      previewBuffers = null;
      System.gc();
    }

    return 0;
  }


  // Called by the camera for each preview frame.
  // Unless "continuous" is set, the preview callback is removed after the first frame.
  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
      updateFrameRate();


      Point cameraResolution = configManager.getCameraResolution();

      if (!continuous) {
        camera.setPreviewCallback(null);
      }

      // forward the frame to the handler once

      Handler thePreviewHandler = previewHandler;
      if (thePreviewHandler != null) {

          Message message = thePreviewHandler.obtainMessage(handlerMessage, cameraResolution.x,
                  cameraResolution.y, data);
          message.sendToTarget();

          previewHandler = null;
      }

  }


}
