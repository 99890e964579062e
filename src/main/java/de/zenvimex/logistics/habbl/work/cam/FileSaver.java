/*
 * Writes captured bitmaps to JPEG files in a folder for one element and registers the saved files
 * with the camera logic. saveBitmap and saveImageMap block the activity's back button and start a
 * SaveImage task. The task's doInBackground runs off the UI thread: for each bitmap it creates a
 * file, optionally shrinks the bitmap, compresses it and writes an EXIF orientation. Its
 * onPostExecute runs on the UI thread: it stores every written file in one database transaction,
 * then unblocks the back button and refreshes the activity's gallery. The activity is passed to
 * the task as a weak reference, so a finished task does not keep a destroyed activity alive.
 */
package de.zenvimex.logistics.habbl.work.cam;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.cam.camerapreview.PictureSize;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileSaver {

    private final CameraLogic cameraLogic;
    private final Element element;
    private final ActCamera activity;
    private final boolean closeAfterSave;

    FileSaver(ActCamera activity, CameraLogic cameraLogic, Element element, boolean closeAfterSave) {
        this.activity = activity;
        this.cameraLogic = cameraLogic;
        this.closeAfterSave = closeAfterSave;
        this.element = element;
    }

    /**
     * Builds the target path <pictures dir>/<element folder>/<current millis>.jpg. If mkdirs fails
     * it only logs a warning and still returns the path; opening that file later throws an
     * IOException, so the image is skipped and never added to the saved list.
     */
    private File createImageFile() {
        String dir = "" + (new Date()).getTime();

        final File path = FileUtils.getPicturesDirectory();
        final File child = FileUtils.resolveChildFile(path, element.elementId, element.subId);

        boolean success = true;
        if (!child.exists()) {
            success = child.mkdirs();
        }

        if (!success) {
            Logger.warningWithError(getClass(), "createImageFileForElement - failed", null);
        }

        return new File(child, dir + ".jpg");
    }

    /**
     * Saves one bitmap with orientation -1, which means no EXIF orientation is written. It uses
     * the constructor without resize, so the size-code scaling step is skipped; only the
     * 1024-pixel rule for quality 0 can still apply.
     */
    void saveBitmap(Configuration configuration, Bitmap bitmap) {
        if (activity != null) {
            activity.setBackPressBlocked(true);
        }

        // A fresh map is built per call, so a single bitmap is always saved as exactly one file.
        final SaveImageMap saveImageMap = new SaveImageMap();
        saveImageMap.orientations.put(bitmap, -1);

        new SaveImage(configuration, this, new WeakReference<>(activity), this.cameraLogic).execute(saveImageMap);
    }

    /**
     * Same as saveBitmap, but for several bitmaps at once. Each map entry carries its own
     * orientation, and shouldResize turns on scaling by picture-size code.
     */
    void saveImageMap(Configuration configuration, SaveImageMap saveImageMap, boolean shouldResize) {
        if (activity != null) {
            activity.setBackPressBlocked(true);
        }

        new SaveImage(configuration, this, new WeakReference<>(activity), this.cameraLogic, shouldResize).execute(saveImageMap);
    }

    private static class SaveImage extends AsyncTask<SaveImageMap, Void, List<File>> {

        private final Configuration configuration;
        private final FileSaver fileSaver;
        /**
         * Weak reference, so a save that outlasts the activity neither leaks it nor touches it
         * after it is collected.
         */
        private final WeakReference activityRef;
        private final CameraLogic cameraLogic;
        private final boolean resize;

        private SaveImage(Configuration configuration, FileSaver fileSaver, WeakReference activityRef, CameraLogic cameraLogic) {
            this.configuration = configuration;
            this.fileSaver = fileSaver;
            this.activityRef = activityRef;
            this.cameraLogic = cameraLogic;
            this.resize = false;
        }

        private SaveImage(Configuration configuration, FileSaver fileSaver, WeakReference activityRef, CameraLogic cameraLogic, boolean shouldResize) {
            this.configuration = configuration;
            this.fileSaver = fileSaver;
            this.activityRef = activityRef;
            this.cameraLogic = cameraLogic;
            this.resize = shouldResize;
        }

        @Override
        protected List<File> doInBackground(SaveImageMap... maps) {
            List<File> fileList = new ArrayList<>();
            for (SaveImageMap saveImageMap : maps) {
                // Each bitmap becomes its own file, and its value is the EXIF orientation to
                // write, or -1 for none.
                Set<Map.Entry<Bitmap, Integer>> orientations = saveImageMap.orientations.entrySet();

                for (Map.Entry<Bitmap, Integer> entry : orientations) {
                    Bitmap bitmap = entry.getKey();
                    File photo = fileSaver.createImageFile();

                    FileOutputStream out = null;
                    try {
                        // The quality code from the current camera wins when it is set and
                        // non-zero. Otherwise the value stored in the shared preferences is used.
                        // A value of 0 means no limit code is set.
                        out = new FileOutputStream(photo);
                        //limit the picture size to preference
                        Integer imageSize = cameraLogic != null && cameraLogic.getCamera() != null && cameraLogic.getCamera().quality != 0 ? cameraLogic.getCamera().quality : SharedPrefs.getInstance().cameraPictureQuality.getValue();

                        // With resize on, a known code shrinks the bitmap only if it has more
                        // megapixels than the limit. An unknown code (no mapping) falls back to a
                        // 1024-pixel longest side.
                        if (resize && imageSize != 0) {
                            Integer maxPic = PictureSize.mapCodeToValue(imageSize);
                            if (maxPic != null) {
                                if (PictureSize.megapixels(bitmap.getWidth(), bitmap.getHeight()) > maxPic)
                                    bitmap = PictureSize.scaleBitmap(bitmap, maxPic);
                            } else
                                bitmap = ImageHelper.scaleToMaxSide(bitmap, 1024);
                        }
                        // Applies whether or not resize is on. For example, a 4000x3000 bitmap
                        // becomes 1024x768.
                        if (imageSize == 0) {
                            bitmap = ImageHelper.scaleToMaxSide(bitmap, 1024);
                        }

                        if (bitmap != null)
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        // The stream must be closed before ExifInterface reopens the file by its
                        // path to rewrite it with the orientation tag.
                        out.close();

                        if (entry.getValue() != -1) {
                            // An EXIF failure is only logged; the JPEG is already on disk and is
                            // still added to the list.
                            try {
                                ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
                                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(entry.getValue()));
                                exif.saveAttributes();
                            } catch (IOException e) {
                                Logger.warningWithError(getClass(), e.getMessage(), e);
                            }
                        }
                        fileList.add(photo);
                    } catch (IOException e) {
                        Logger.warningWithError(getClass(), e.getMessage(), e);
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            Logger.warningWithError(getClass(), e.getMessage(), e);
                        }
                    }
                }
            }

            return fileList;
        }

        @Override
        protected void onPostExecute(final List<File> fileList) {
            // All files go into the database in one transaction, each linked to this save's
            // configuration id. Notifying and updating the UI happen only after that transaction.
            App.getDatabase().executeTransaction((DatabaseWrapper databaseWrapper) -> {
                for (File file : fileList) {
                    cameraLogic.addImage(file, configuration.configurationId, databaseWrapper);
                }
            });
            cameraLogic.notifyPicturesChanged();
            // The activity may already be gone. In that case only the database and the camera
            // logic are updated.
            if (activityRef.get() != null) {
                ((ActCamera) activityRef.get()).setBackPressBlocked(false);
                if (!fileSaver.closeAfterSave)
                    ((ActCamera) activityRef.get()).onBackPressed();
                ((ActCamera) activityRef.get()).updateGallerySheet();
            }
        }
    }
}
