/*
 * Drives a legacy android.hardware.Camera for the camera fragment. openCamera opens the device on
 * a worker thread and reports the outcome to the fragment on the main thread. setPreview then
 * reads the camera info, fills the inherited features through initFeatures and builds
 * Camera1Settings, whose constructor already pushes sizes to the camera, so the features must be
 * filled first. It then starts the preview and refreshes the CameraPreview. Camera1Settings and
 * Camera1CaptureCallback reach the shared camera through getCamera and cameraId; stop and
 * pausePreview release it and set it to null.
 */
package de.zenvimex.logistics.habbl.work.cam.cameracontroller.camera1;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import de.zenvimex.logistics.habbl.work.cam.CameraLogic;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.CameraController;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.CaptureCallback;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.IAutoFocusCallback;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.Size;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.cameraoptions.CameraFeatures;
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.cameraoptions.CameraSettings;
import de.zenvimex.logistics.habbl.work.cam.camerapreview.CameraPreview;
import de.zenvimex.logistics.habbl.work.cam.fragments.FrgCamera;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Camera1Controller extends CameraController {

	/**
	 * Set by openCamera and read by setPreview and by Camera1Settings.restart for the PRO 8375
	 * orientation calculation.
	 */
	protected int cameraId;
	private Camera camera;
	/**
	 * Set true in setPreview just before the preview settings are refreshed and set false in stop;
	 * isRunning reports it.
	 */
	private boolean previewing;
	private CameraSettings settings;
	/**
	 * Created in setPreview for cameraId, but initFeatures later overwrites it with the info of
	 * cameras 0 and 1.
	 */
	private Camera.CameraInfo cameraInfo;
	private FrgCamera fragment;
	private CameraLogic cameraLogic;

	public Camera1Controller(FrgCamera fragment, CameraLogic cameraLogic) {
		this.fragment = fragment;
		this.cameraLogic = cameraLogic;
	}

	/**
	 * Maps flash mode strings to codes in the order off=0, auto=1, on=2, torch=3, matching
	 * flashModeFor in Camera1Settings; e.g. ["off","torch"] gives [0,3], and null input gives an
	 * empty list.
	 */
	private List convertFlashModes(List<String> supportedFlashModes, boolean showNoFlash)
	{
		List modes = new ArrayList();
		if (supportedFlashModes != null) {
			if (supportedFlashModes.contains("off")) {
				modes.add(0);
			}
			if (supportedFlashModes.contains("auto")) {
				modes.add(1);
			}
			if (supportedFlashModes.contains("on")) {
				modes.add(2);
			}
			if (supportedFlashModes.contains("torch")) {
				modes.add(3);
			}
		}
		// For the front camera the computed codes are dropped, so Camera1Settings.apply finds an
		// empty list and never cycles the flash.
		if (showNoFlash) {
			return new ArrayList();
		}
		else return modes;
	}

	/** Reads the camera's capabilities into the features. On failure the camera is dropped
	 *  and the fragment is told that opening failed.
	*/
	private void initFeatures()
	{
		try
		{
			Camera.Parameters parameters = camera.getParameters();
			features = new CameraFeatures();

			try{
				// Stores the number of cameras in this slot; the check further down uses a value
				// above 1 to decide whether camera 1 can be queried. If counting fails, 1 is
				// assumed.
				features.setExposureCompensation(Camera.getNumberOfCameras());
			}
			catch(Exception e)
			{
				features.setExposureCompensation(1);
			}

			List<Size> previewSizes = new ArrayList<>();
			for (Camera.Size size : parameters.getSupportedPreviewSizes())
				previewSizes.add(new Size(size.width, size.height));
			// Sorts by pixel area, largest first; e.g. 1920x1080 (2,073,600) comes before 1280x720
			// (921,600).
			Collections.sort(previewSizes, (lhs, rhs) ->
					rhs.width * rhs.height - lhs.width * lhs.height);
			features.setSupportedPreviewSizes(previewSizes);

			List<Size> pictureSizes = new ArrayList<>();
			for (Camera.Size size : parameters.getSupportedPictureSizes())
				pictureSizes.add(new Size(size.width, size.height));
			Collections.sort(pictureSizes, (lhs, rhs) ->
					rhs.width * rhs.height - lhs.width * lhs.height);
			// Picture sizes go into the scene-mode slot; Camera1Settings reads them back through
			// getSupportedSceneModes, both to choose a picture size and as the fallback preview
			// size.
			features.setSupportedSceneModes(pictureSizes);

			// The flash codes go into the picture-size slot, which Camera1Settings.apply cycles
			// through; for a front-facing camera the list is empty.
			features.setSupportedPictureSizes(convertFlashModes(parameters.getSupportedFlashModes(), cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT));
			features.setSupportedFocusModes(parameters.getSupportedPreviewFpsRange());

			features.setZoomRatios(parameters.getZoomRatios());

			features.setMaxZoom(parameters.getMaxZoom());
			features.setZoomSupported(parameters.isZoomSupported());

			// Overwrites cameraInfo with camera 0's info and records whether that camera faces
			// back.
			Camera.getCameraInfo(0, cameraInfo);
			features.setVideoStabilizationSupported(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK);

			// Camera 1 is queried only when more than one camera was counted; the flag records
			// whether it faces front.
			if (features.getExposureCompensation() > 1) {
				Camera.getCameraInfo(1, cameraInfo);
				features.setSmoothZoomSupported(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
			}
		}
		catch(RuntimeException e)
		{
			// On failure the camera is released and dropped, so later calls see no camera, and the
			// fragment is told that opening failed.
			if (camera != null) camera.release();
			camera = null;
			fragment.onCameraOpened(false, this);
		}
	}

	public Activity getHostActivity() {
		return fragment.getActCamera();
	}

	public Camera getCamera() {
		return camera;
	}

	@Override
	public void setAutoFocusCallback(IAutoFocusCallback autoFocusCallback) {
		// releaseCamera only cancels a running autofocus here; the camera stays open. The focus
		// result is forwarded, and an immediate failure is reported as false.
		releaseCamera();
		Camera.AutoFocusCallback callback = (success, camera) -> autoFocusCallback.onAutoFocus(success);
		try {
			if (camera != null)
				camera.autoFocus(callback);
		} catch (RuntimeException e) {
			e.printStackTrace();
			autoFocusCallback.onAutoFocus(false);
		}
	}

	@Override
	public void releaseCamera() {
		// Cancels autofocus without releasing the camera; if cancelling throws, the activity's
		// back action is posted to the main thread to leave the screen.
		try {
			if (camera != null) {
				camera.cancelAutoFocus();
			}
		}  catch (RuntimeException e) {
			Logger.error(getClass(), "Unexpected exception while cancelling focusing ", e);
			new Handler(Looper.getMainLooper()).post(() -> {
				if (fragment != null && fragment.getActivity() != null)
					fragment.getActivity().onBackPressed();
			});
		}
	}

	@Override
	public CameraSettings getSettings() {
		return settings;
	}

	@Override
	public boolean isOpen() {
		// Returns true exactly when no camera is held; Camera1Settings.restart works only when
		// this returns false.
		return camera == null;
	}

	@Override
	public boolean isRunning() {
		return previewing;
	}

	@Override
	public void pausePreview() {
		// Releases the camera without stopping the preview and leaves previewing unchanged.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	public void openCamera(int cameraId) {
		this.cameraId = cameraId;
		// Camera.open runs off the main thread; the result is then posted to the main looper,
		// where the fragment is notified and reset runs whether or not opening succeeded.
		new Thread(() -> {
			try {
				camera = Camera.open(this.cameraId);
			}
			catch (Exception e) {
				e.printStackTrace();
				camera = null;
			}
			new Handler(Looper.getMainLooper()).post(() -> {
				if (fragment != null) fragment.onCameraOpened(camera != null, this);
				reset();
			});
		}).start();
	}

	@Override
	public void applySettings(CameraSettings settings) {
		// A null argument keeps the current settings.
		if (settings != null)
		{
			this.settings = settings;
			((Camera1Settings) this.settings).setController(this);
			// Re-applies each stored value through its setter so the camera matches it: flash
			// code, zoom, and the two stored fps-range bounds.
			this.settings.setPreviewFormat(this.settings.getPreviewFormat());
			this.settings.setZoom(this.settings.getCurrentZoom());
			this.settings.setPreviewFpsRange(this.settings.getZoomIndex(), this.settings.getExposureCompensation());
		}
	}

	@Override
	public void setFragment(FrgCamera fragment) {
		this.fragment = fragment;
	}

	@Override
	public void setPreviewDisplay(SurfaceHolder holder) {
		// Any failure, including a missing camera, is silently ignored.
		try {
			camera.setPreviewDisplay(holder);
		} catch (Exception ignored) {
		}
	}

	@Override
	public void setPreviewTexture(SurfaceTexture surfaceTexture) {
		try {
			camera.setPreviewTexture(surfaceTexture);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPreview(CameraPreview cameraPreview) {
		cameraInfo = new Camera.CameraInfo();
		try {
			// A failure of the first lookup is ignored, while a failure of the second one calls
			// stop; the later steps are still attempted.
			Camera.getCameraInfo(cameraId, cameraInfo);
		}
		catch (RuntimeException ignored) {}

		try {
			Camera.getCameraInfo(cameraId, cameraInfo);
		}catch (RuntimeException e) {
			e.printStackTrace();
			stop();
		}

		try {
			this.initFeatures();
		}catch (Exception e) {
			e.printStackTrace();
			stop();
		}

		// The constructor chooses the preview and picture sizes and applies them to the camera.
		this.settings = new Camera1Settings(this, cameraLogic);

		try {camera.startPreview();}
		catch (RuntimeException e) {
			e.printStackTrace();
			stop();
		}

		try {
			// Set before the refresh, so isRunning already reports true while the preview settings
			// are reapplied.
			previewing = true;
			cameraPreview.refreshSettings();
		}catch (RuntimeException e) {
			e.printStackTrace();
			stop();
		}
	}

	@Override
	public void stop() {
		// Both the flag and the field are cleared even when stopping or releasing throws.
		previewing = false;
		if (camera != null) {
			try {
				camera.stopPreview();
				camera.release();
			} catch (RuntimeException e) {
				Logger.error(getClass(), "Couldn't stop preview or release camera ", e);
			}
		}
		camera = null;
	}

	@Override
	public void setCaptureCallback(CaptureCallback captureCallback) {
		try {
			// Starts a capture with no shutter or raw callback; the callback from captureCallback
			// receives the JPEG data, and a failure is only logged.
			camera.takePicture(null, null, captureCallback.getOrCreateCallback(this, fragment.getActCamera()));
		} catch (RuntimeException e) {
			Logger.info(getClass(), "runtime exception while taking photo " + e);
		}
	}

	@Override
	public void takePicture() {
		// Called from Camera1CaptureCallback after each picture to resume the preview.
		camera.startPreview();
	}
}
