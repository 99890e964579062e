/*
 * Builds and owns the camera preview views inside a container and acts as the surface's callback.
 * The constructor picks either a texture view with a CanvasView overlay or a plain surface view,
 * then replaces the container's children with them. Touches feed the pinch detector and
 * tap-to-focus through the shared AutoFocusControl, draws paint its indicator, and measuring is
 * handed to PreviewSettings. pause stops the CameraController and empties the container; resume
 * restarts the surface and overlay if they still exist.
 */
package de.zenvimex.logistics.habbl.work.cam.camerapreview;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import de.zenvimex.logistics.habbl.work.cam.cameracontroller.CameraController;
import de.zenvimex.logistics.habbl.work.cam.camerafocus.AutoFocusControl;
import de.zenvimex.logistics.habbl.work.cam.camerasurface.CanvasView;
import de.zenvimex.logistics.habbl.work.cam.camerasurface.ICameraSurface;
import de.zenvimex.logistics.habbl.work.cam.camerasurface.MySurfaceView;
import de.zenvimex.logistics.habbl.work.cam.camerasurface.MyTextureView;
import de.zenvimex.logistics.habbl.work.cam.fragments.FrgCamera;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

public class CameraPreview implements ICameraSurface.CameraSurfaceCallback
{

    /** The used Surface. */
    private ICameraSurface surface;

    /**
     * Set only in texture-view mode and null otherwise; every use in this class and in
     * PreviewSettings checks for that.
     */
    private CanvasView canvasView;
    private final PreviewSettings settings;

    private final FrgCamera frgCamera;
    public final AutoFocusControl autoFocus;

    private final FrameLayout container;

    /** Is the preview paused? */
    private boolean paused;

    /** Was a multitouch made (two or more fingers on display)? */
    private boolean multiTouch;

    /** Detects pinch gestures for zooming. */
    private ScaleGestureDetector scaleGestureDetector;


    public CameraPreview(FrameLayout container, FrgCamera frgCamera)
    {
        this.frgCamera = frgCamera;
        this.container = container;

        // PreviewSettings keeps a reference back to this preview so it can reach the surface and
        // overlay when re-measuring.
        this.settings = new PreviewSettings(this, frgCamera);

        autoFocus = new AutoFocusControl();

        if (FrgCamera.Companion.useTextureView())
        {
            this.surface = new MyTextureView(frgCamera, this);

            this.canvasView = new CanvasView(frgCamera.getContext(), this);
        }
        else
        {
            this.surface = new MySurfaceView(frgCamera, this);
        }

        //Hier KANN es NULL werden
        if (frgCamera.getContext() != null)
        {
            //Listener zur Erkennung von Zoomen
            this.scaleGestureDetector = new ScaleGestureDetector(frgCamera.getContext(), new ScaleListener(this));
        }
        else
        {
            Logger.debug(getClass(), "fnull");
        }

        //Views hinzufügen
        container.removeAllViews();
        // The surface view is added first, so the overlay added after it is drawn on top in the
        // FrameLayout.
        container.addView(surface.getView());

        if (this.canvasView != null)
        {
            container.addView(this.canvasView);
        }
    }

    /**
     * Forwards touch events to autofocus and the zoom change callback
     */
    @Override
    public boolean onTouch(MotionEvent event)
    {
        scaleGestureDetector.onTouchEvent(event);

        // Any event with more than one pointer marks the gesture as multi-touch and is consumed
        // here, so it only drives the pinch detector.
        if (event.getPointerCount() != 1)
        {
            multiTouch = true;
            return true;
        }

        // A single-finger lift focuses only if no second finger touched since the last
        // ACTION_DOWN. An ACTION_DOWN with one pointer clears the flag for the new gesture.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (event.getAction() == MotionEvent.ACTION_UP && !multiTouch)
            {
                autoFocus.focusAt(event, surface, frgCamera);
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (event.getPointerCount() == 1)
            {
                multiTouch = false;
            }
        }

        // Every path consumes the event.
        return true;
    }

    /**
     * Draws the focus indicator
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        if (autoFocus != null)
        {
            autoFocus.drawFocusIndicator(canvas, frgCamera.getActCamera());
        }
    }

    /**
     * Calls for the preview settings to measure the preview
     */
    @Override
    public void onMeasure(int[] outputDimensions, int widthSpec, int heightSpec)
    {
        settings.measure(outputDimensions, widthSpec, heightSpec);
    }

    /**
     * Drops the surface once it is destroyed
     */
    @Override
    public void onSurfaceDestroyed()
    {
        Logger.info(getClass(), "CameraSurfaceDestroyed");
        // From then on, getSurface returns null, and resume and pause skip the surface.
        surface = null;
    }

    @Override
    public void onSurfaceCreated()
    {
        // Hands this preview to the fragment once the surface exists.
        frgCamera.onPreviewAvailable(this);
    }

    public ICameraSurface getSurface()
    {
        return this.surface;
    }
    public CanvasView getCanvasView()
    {
        return this.canvasView;
    }
    PreviewSettings getSettings()
    {
        return this.settings;
    }

    public void refreshSettings()
    {
        // The work runs later on the UI thread via PreviewSettings.refreshAspect.
        settings.refreshAspect();
    }
    public void resume()
    {
        if (this.paused)
        {
            this.paused = false;
        }
        if (this.surface != null)
        {
            this.surface.resumePreview();
        }
        if (this.canvasView != null)
        {
            this.canvasView.resume();
        }
    }

    public void pause()
    {
        CameraController controller = CameraController.getInstance();

        if (controller != null)
        {
            controller.stop();
        }

        this.paused = true;

        if (this.surface != null)
        {
            this.surface.pausePreview();
        }

        container.removeAllViews();

        if (this.canvasView != null)
        {
            canvasView.pause();
        }
    }
}
