package de.zenvimex.logistics.habbl.work.database.types;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.io.FilesKt;

/**
 * A picture of a {@link Camera}. The entity keeps the file name and the relation to the
 * owning camera, the image itself is stored as a file in the element's folder.
 */
public class CameraPicture extends ElementTypeBaseModel implements Serializable {

    public boolean isPreview;
    public boolean isUploaded;
    public boolean instantUpload;
    public String filename;
    public Camera camera;

    /**
     * A picture created this way defaults to instant upload, unlike the camera default of false.
     */
    public CameraPicture() {
        isUploaded = false;
        instantUpload = true;
    }

    /**
     * Extracts instantUpload value from a Json element.
     * If the element does not contain the right value, returns false.
     * @param object a picture's JSON object
     * @return the instantUpload value
     */
    public static boolean isInstantUpload(JsonObject object) {
        // The key is lowercase here, matching what toJson writes.
        return GsonHelper.getBoolean(object.get("instantUpload"), false);
    }

    /**
     * Returns the configuration of this picture.
     */
    public Configuration getConfiguration(DatabaseWrapper wrapper) {
        return SQLite.select().from(Configuration.class)
                .where(Configuration_Table.idProperty.eq(configId))
                .querySingle(wrapper);
    }

    /**
     * Return the path to the picture file on device
     * @return the path to the picture file on device
     */
    public File getFile(Element element) {
        AtomicReference<Element> elementAtomicReference = new AtomicReference<>();
        // Without an element it is looked up through the camera; null is returned if none is
        // found.
        if (element == null) {
            App.getDatabase().executeTransaction(wrapper -> {
                elementAtomicReference.set(findElement(wrapper));
            });
            if (elementAtomicReference.get() == null) {
                return null;
            }
        } else {
            elementAtomicReference.set(element);
        }
        return getFileInFolder(elementAtomicReference.get().elementId, elementAtomicReference.get().subId);
    }

    /**
     * Returns a file from a certain element id and subelement id.
     */
    public File getFileInFolder(String elementId, String subId) {
        File dir = FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(), elementId, subId);
        return fileInFolder(dir, filename);
    }

    /**
     * Returns the file with the given name in the folder, or null if it would lie outside of it.
     */
    private static File fileInFolder(File dir, String name) {
        File file = new File(dir, name);
        // Without a folder the name is returned as is and no containment check can run.
        if (dir == null) {
            return file;
        }
        try {
            // The separator is appended so that a sibling folder with the same prefix does not
            // pass the check.
            String base = dir.getCanonicalPath() + File.separator;
            // Names that resolve outside the folder, for example through "..", yield null.
            if (!file.getCanonicalPath().startsWith(base)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * Returns a file with a suffix.
     */
    public File getFileWithSuffix(Element element, String suffix) {
        File file = getSuffixedFile(element, suffix);
        if (file != null) return file;
        File displayedFile = getFile(element);
        if (displayedFile != null) {
            // Every ".jpg" in the path is replaced, not just the ending.
            file = new File(displayedFile.getAbsolutePath().replace(".jpg", suffix));
        }
        return file;
    }

    /**
     * Returns a file with a suffix, or null without an element.
     */
    public File getSuffixedFile(Element element, String suffix) {
        if (element == null) {
            return null;
        }
        File dir = FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(), element.elementId, element.subId);
        // The suffix replaces every ".jpg" in the name; a name without ".jpg" is left unchanged,
        // so the suffixed file is the plain file itself.
        return fileInFolder(dir, filename.replace(".jpg", suffix));
    }

    /**
     * Renames a suffixed file, if it exists
     */
    public void renameSuffixedFile(Element element, String fromSuffix, String toSuffix, Long date) {
        File file = getSuffixedFile(element, fromSuffix);
        if (file != null && file.exists()) {
            renameFile(file, fromSuffix, toSuffix, date);
        }
    }

    /**
     * Renames a file and sets its modification time if a date is given.
     */
    public void renameFile(File file, String fromSuffix, String toSuffix, Long date) {
        // Every occurrence of fromSuffix in the full path is replaced, so it must appear only at
        // the end.
        File newFile = new File(file.getAbsolutePath().replace(fromSuffix, toSuffix));
        // The result of renameTo is not checked; on failure setLastModified acts on a file that
        // may not exist.
        file.renameTo(newFile);
        if (date != null) {
            newFile.setLastModified(date);
        }
    }

    /**
     * Copies a file, if it exists and the target does not. Adds the suffix.
     */
    public void copyFileWithSuffix(Element element, File sourceFile, String toSuffix) {
        // Nothing is copied for an element whose subId is "0".
        if (sourceFile != null && element != null && !"0".equals(element.subId) && sourceFile.exists()) {
            File destinationFile = getFileWithSuffix(element, toSuffix);
            if (destinationFile != null && !destinationFile.exists()) {
                // The copy does not overwrite, and the existence check above avoids the exception
                // that would follow.
                FilesKt.copyTo(sourceFile, destinationFile, false, 8192);
            }
        }
    }

    /**
     * Creates json for picture.
     *
     * @return Json object
     */
    public JsonObject toJson() {
        JsonObject newImageElement = new JsonObject();
        newImageElement.addProperty("instantUpload", instantUpload);
        return newImageElement;
    }

    /**
     * Clears the camera's picture cache for a new picture before inserting it.
     * @param wrapper the {@link DatabaseWrapper} of DB to be used with this call
     * @return the result of the insert
     */
    @Override
    public long insert(DatabaseWrapper wrapper) {
        // Only new pictures clear the camera's cache, so the next load includes the inserted row.
        if (id == 0) {
            camera.clearPictureCache();
        }
        return super.insert(wrapper);
    }

    @Override
    public Element findElement(DatabaseWrapper wrapper) {
        // The camera must be set; it is loaded first so its id is current before the element
        // lookup.
        camera.load(wrapper);
        return camera.findElement(wrapper);
    }

    public CameraPicture(String filename, Camera camera) {
        this.filename = filename;
        this.camera = camera;
        // Upload flag and configuration are taken from the camera at creation time and do not
        // follow later changes.
        this.instantUpload = camera.instantUpload;
        this.configId = camera.configId;
    }

    /**
     * Deletes the picture file and its original file.
     */
    public void deleteFiles(Element element) {
        File file = getFile(element);
        if (file != null && file.exists()) {
            file.delete();
        }
        // The _ORG.jpg original is removed as well; preview files are left for deletePreviewFiles.
        file = getSuffixedFile(element, "_ORG.jpg");
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * If preview images are present, replaces current images with them.
     */
    public void promotePreview(Element element, long date) {
        File file = getSuffixedFile(element, "_PREV.jpg");
        if (file != null && file.exists()) {
            File origin = getFile(element);
            // The preview replaces the image only if the current image exists and was deleted; if
            // there is no current image, the preview stays in place.
            if (origin != null && origin.exists() && origin.delete()) {
                renameFile(file, "_PREV.jpg", ".jpg", date);
            }
        }

        file = getSuffixedFile(element, "_ORG_PREV.jpg");
        if (file != null && file.exists()) {
            File origin = getSuffixedFile(element, "_ORG.jpg");
            // Unlike the main image, the original preview is also promoted when no original exists
            // yet.
            if (origin == null || !origin.exists() || origin.delete()) {
                renameFile(file, "_ORG_PREV.jpg", "_ORG.jpg", null);
            }
        }
    }
}
