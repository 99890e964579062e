/*
 * Decodes one captured image off the UI thread. Back on the UI thread, it shows the result in the
 * activity's picture-confirmation screen, together with the controller's orientation, facing and
 * preview scale. Both the activity and the controller are held weakly, and nothing is shown if
 * either has been collected.
 */
package de.zenvimex.logistics.habbl.work.cam.cameracontroller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import de.zenvimex.logistics.habbl.work.cam.ActCamera;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.lang.ref.WeakReference;

public class PreviewTask extends AsyncTask<byte[], Void, Bitmap> {

    private WeakReference activityRef;
    private WeakReference controllerRef;

    PreviewTask(WeakReference activityRef, WeakReference controllerRef) {
        this.activityRef = activityRef;
        this.controllerRef = controllerRef;
    }

    @Override
    protected Bitmap doInBackground(byte[]... data) {
        // Only the first array is decoded. BitmapFactory returns null if the bytes are not a
        // decodable image, and that null is passed on to the activity.
        byte[] yuv = data[0];
        return BitmapFactory.decodeByteArray(yuv, 0, yuv.length);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Exceptions are caught here, because showing the fragment after the activity has saved
        // its state, such as after a rotation, would throw.
        try {
            if(activityRef.get() != null && controllerRef.get() != null)
                ((ActCamera) activityRef.get()).showPicOkFragment(result, ((CameraController)controllerRef.get()).getSettings().getOrientation(), ((CameraController)controllerRef.get()).isSwitched(), ((CameraController)controllerRef.get()).getSettings().getPreviewScaleX(), ((CameraController)controllerRef.get()).getSettings().getPreviewScaleY());
        } catch (Exception e) {
            Logger.info(getClass(), "onPostExecute called after onSaveInstanceState, don't rotate while taking images");
        }
    }
}
