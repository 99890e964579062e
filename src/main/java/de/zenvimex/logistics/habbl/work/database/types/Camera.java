package de.zenvimex.logistics.habbl.work.database.types;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import de.zenvimex.logistics.habbl.work.api.logic.FileLogic;
import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.document.DownloadLogic;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;

/**
 * Element type model for a camera and its {@link CameraPicture} entries.
 * The picture files are kept in the element's folder on the device.
 */
public class Camera extends ElementTypeBaseModel implements Serializable {

    /**
     * Allow Multiple Pictures
     */
    public boolean allowMultiple;

    /**
     * The quality for taken pictures.
     */
    public int quality;

    /**
     * Lazily loaded {@link CameraPicture} objects of this camera.
     */
    public List<CameraPicture> pictures;

    /**
     * Raw "Pictures" JSON array received while work is in progress.
     */
    private JsonElement picturesJson;

    /**
     * Set to transmit all taken pictures in a bulk.
     */
    public boolean bulkSend;

    /**
     * True if pictures can be uploaded instantly to the server.
     */
    public boolean instantUpload;

    /**
     * True if importing existing pictures is disabled.
     */
    public boolean disablePictureImport;

    /**
     * Pictures parsed from the server while work is in progress; they are not stored in the database.
     */
    private List<CameraPicture> pendingPictures = new ArrayList<>();

    /**
     * Currently unused picture list.
     */
    private List<CameraPicture> pictureBuffer = new ArrayList<>();

    /**
     * Returns the subset of expected file names that already have a matching picture record.
     */
    private List<File> filterFilesWithPictures(List<File> filenames, DatabaseWrapper wrapper) {
        // Only files whose name matches a stored picture record are kept; the record list is
        // loaded once through the cached loadPictures, so repeated iterations do not query again.
        List<File> filenamesToSend = new ArrayList<>();
        for (File filename : filenames) {
            for (CameraPicture picture : loadPictures(wrapper)) {
                // The comparison uses only the bare file name, so records must store names without
                // directories.
                if (picture.filename.equals(filename.getName())) {
                    filenamesToSend.add(filename);
                    break;
                }
            }
        }
        return filenamesToSend;
    }

    /**
     * Downloads the referenced image only when no matching local file currently exists.
     */
    private void downloadPictureIfMissing(Element element, String filename, boolean workInProgress) {
        // An existing local file is never overwritten; a changed image under the same name is not
        // fetched again.
        if (new FileLogic().hasFile(filename, element)) return;

        // In progress work marks the element as waiting for a download so callers can tell the
        // pictures are incomplete.
        if (workInProgress) {
            element.downloadPending = true;
        }
        DownloadLogic.getInstance().loadFile(filename, element);
    }

    /**
     * Retrieves or creates a {@code CameraPicture} for the specified filename.
     *
     * @param filenamePath The path to the picture file (only its file name is used).
     * @param configId The configuration ID for a newly created picture.
     * @param wrapper The database wrapper context.
     * @return A {@code CameraPicture} object, either existing or new.
     */
    public CameraPicture getOrCreatePicture(String filenamePath, String configId, DatabaseWrapper wrapper) {
        File file = new File(filenamePath);
        // The camera is loaded first so that its id is the stored one before it is used in the
        // lookup by camera.
        load(wrapper);
        // A picture is matched by both file name and camera id, so the same name under another
        // camera yields a new entry.
        CameraPicture picture = SQLite.select().from(CameraPicture.class).where(CameraPicture_Table.filenameProperty.eq(file.getName())).and(CameraPicture_Table.cameraIdProperty.eq(id)).querySingle(wrapper);
        // A new picture is only built in memory and is not saved here; its id stays 0 until it is
        // stored.
        if (picture == null) {
            picture = new CameraPicture();
            picture.filename = file.getName();
            picture.camera = this;
            picture.instantUpload = this.instantUpload;
            picture.configId = configId;
        }
        return picture;
    }

    /**
     * Loads camera configuration from element message payload.
     * Does not save, only sets the values in memory.
     *
     * @param configuration Configuration object that belongs to this element
     * @param elementFromJson Element that holds the payload
     */
    public Camera loadConfiguration(Configuration configuration, ElementFromJson elementFromJson) {
        // Missing payload keys fall back to defaults: no multiple pictures, quality 0, no instant
        // upload, no bulk send, import allowed.
        allowMultiple = GsonHelper.getBoolean(elementFromJson.payload.get("AllowMultiple"), false);
        quality = GsonHelper.getInt(elementFromJson.payload.get("Quality"), 0);
        instantUpload = GsonHelper.getBoolean(elementFromJson.payload.get("InstantUpload"), false);
        bulkSend = GsonHelper.getBoolean(elementFromJson.payload.get("BulkSend"), false);
        disablePictureImport = GsonHelper.getBoolean(elementFromJson.payload.get("DisablePictureImport"), false);
        configId = configuration.configurationId;
        modificationDate = new Date();
        return this;
    }

    /**
     * Updates the element and its camera pictures from a JSON object.
     * @param configuration the {@link Configuration} of this element
     * @param element the element to update
     * @param cameraObject object
     * @param updatePictures if pictures should be parsed off of the cameraObject
     * @param wrapper the {@link DatabaseWrapper} of Database to use
     * @param workInProgress if set, pictures are kept in memory instead of being stored
     */
    public void updateFromJson(Configuration configuration, Element element, JsonObject cameraObject, boolean updatePictures, DatabaseWrapper wrapper, boolean workInProgress) {
        // The element itself is updated first, independent of whether any pictures follow.
        element.updateFromJson(cameraObject, updatePictures, workInProgress, wrapper);
        // This local list shadows the cached field; the cache is not replaced by this method.
        List<CameraPicture> pictures = new ArrayList<>();

        boolean hasResult = false;
        if (updatePictures) {
            // If pictures are sent, download them and collect their entries
            JsonElement pictureArray = cameraObject.get("Pictures");
            if (pictureArray != null) {
                if (workInProgress) {
                    // The raw array is kept so toJsonString can resend it unchanged for the inbox
                    // view.
                    picturesJson = pictureArray;
                }
                // An empty array leaves hasResult false, so the element is then neither marked nor
                // saved.
                for (JsonElement v : pictureArray.getAsJsonArray()) {
                    String filename = v.getAsJsonObject().get("Filename").getAsString();
                    downloadPictureIfMissing(element, filename, workInProgress);
                    CameraPicture picture = getOrCreatePicture(filename, configuration.configurationId, wrapper);
                    if (picture != null) {
                        // Entries with id 0 were not found in the database and are treated as
                        // previews until synced.
                        if (picture.id == 0) {
                            picture.isPreview = true;
                        }
                        pictures.add(picture);
                    }
                    hasResult = true;
                }
            }
        }

        if (hasResult) {
            element.hasResult = true;
            // IsDone defaults to true when the server omits it.
            element.done = GsonHelper.getBoolean(cameraObject.get("IsDone"), true);
            element.save(wrapper);

            if (updatePictures) {
                // In progress pictures replace the pending list wholesale and are never written to
                // the database.
                if (workInProgress) {
                    pendingPictures = pictures;
                } else {
                    // Outside of in progress work all collected pictures are stored in one batch.
                    FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(CameraPicture.class))
                            .addAll(pictures)
                            .build()
                            .execute(wrapper);
                    clearPictureCache();
                }
            }
        }
    }

    /**
     * Get lazy loaded pictures of the camera
     * @return the list of {@link CameraPicture}
     */
    public List<CameraPicture> getPictures() {
        // The first call fills the cache in its own transaction; later calls return the same list
        // until clearPictureCache resets it.
        if (pictures == null) {
            App.getDatabase().executeTransaction(wrapper -> {
                pictures = loadPictures(wrapper);
            });
        }
        return pictures;
    }

    /**
     * Load {@link #pictures} from database if not loaded yet.
     * @param wrapper {@link DatabaseWrapper} of used database
     * @return list of CameraPicture
     */
    List<CameraPicture> loadPictures(DatabaseWrapper wrapper) {
        // Once filled, the cache is returned even for a different wrapper, so new rows only appear
        // after clearPictureCache.
        if (pictures == null) {
            pictures = SQLite.select().from(CameraPicture.class).where(CameraPicture_Table.cameraIdProperty.eq(id)).queryList(wrapper);
        }
        return pictures;
    }

    /**
     * Returns the number of pictures of the camera
     * @return the number of pictures of the camera
     */
    public long countPictures() {
        AtomicLong count = new AtomicLong(0L);
        App.getDatabase().executeTransaction(wrapper -> {
            // The count always queries the database and ignores both the cache and the pending
            // pictures.
            count.set(SQLite.selectCountOf().from(CameraPicture.class).where(CameraPicture_Table.cameraIdProperty.eq(id)).count(wrapper));
        });
        return count.get();
    }

    /**
     * Returns the CameraPicture with the latest modificationDate
     * @return the CameraPicture with the latest modificationDate
     */
    public CameraPicture getLatestPicture() {
        AtomicReference<CameraPicture> data = new AtomicReference<>();
        App.getDatabase().executeTransaction(wrapper -> {
            // Sorting by modificationDate descending with a limit of one gives the newest picture,
            // or null for a camera without pictures.
            data.set(SQLite.select().from(CameraPicture.class).where(CameraPicture_Table.cameraIdProperty.eq(id)).orderBy(OrderBy.fromProperty(CameraPicture_Table.modificationDateProperty).descending()).limit(1).querySingle(wrapper));
        });
        return data.get();
    }

    /**
     * Returns pictures from {@link #pendingPictures}.
     * @return the pending pictures
     */
    public List<CameraPicture> getPendingPictures() {
        return pendingPictures;
    }

    /**
     * Extracts picture names and its times from json.
     * @return a list of Pairs, where: Pair.first=fileName, Pair.second=lastModifiedDate
     */
    public List<Pair<String, Long>> getPictureDates(DatabaseWrapper wrapper) {
        // The picture list is read from the element's backupLabel JSON, not from the picture
        // table.
        Element element = findElement(wrapper);
        if (element != null && element.backupLabel != null) {
            JsonElement pictures = JsonParser.parseString(element.backupLabel).getAsJsonObject().get("Pictures");
            if (pictures != null) {
                List<Pair<String, Long>> data = new ArrayList<>();
                for (JsonElement picture : pictures.getAsJsonArray()) {
                    String fileName = picture.getAsJsonObject().get("Filename").getAsString();
                    // A ClientDate string takes precedence; Timestamp is the numeric fallback and
                    // must then be present.
                    long date = 0;
                    if (picture.getAsJsonObject().get("ClientDate") != null) {
                        date = Globals.parseServerDateMillis(picture.getAsJsonObject().get("ClientDate").getAsString());
                    } else {
                        date = picture.getAsJsonObject().get("Timestamp").getAsLong();
                    }
                    // Entries without a file name are skipped, so the result can be shorter than
                    // the array.
                    if (fileName != null) {
                        data.add(new Pair<>(fileName, date));
                    }
                }
                // Without an element, backupLabel or Pictures key the result is an empty list,
                // never null.
                return data;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns a total number of pictures.
     * @param inbox true to count the pending pictures instead of the stored ones
     * @return the number of pictures
     */
    public int getPictureCount(boolean inbox) {
        if (inbox) {
            // Inbox counts come from memory, the other count from the database.
            return pendingPictures.size();
        } else {
            return (int) countPictures();
        }
    }

    /**
     * Returns all pictures names, divided by a comma
     *
     * @param wrapper a database
     * @param inbox   if the pending pictures are used
     * @return a string with comma separated picture names
     */
    public String joinPictureNames(DatabaseWrapper wrapper, boolean inbox) {
        StringBuilder stringBuilder = new StringBuilder();
        List<CameraPicture> pictures = new ArrayList<>();
        if (inbox) {
            pictures.addAll(pendingPictures);
        } else {
            pictures.addAll(loadPictures(wrapper));
        }
        // The separator is skipped only after the last index, so a null name at the end leaves a
        // trailing comma.
        for (int i = 0; i < pictures.size(); i++) {
            String name = pictures.get(i).filename;
            if (name != null) {
                stringBuilder.append(name);
                if (i != pictures.size() - 1) {
                    stringBuilder.append(", ");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Gets the picture files of the element this camera is assigned to, sorted by modification time.
     * Missing files are requested for download.
     * @return Never null
     */
    public List<File> listPictureFiles(DatabaseWrapper wrapper, Element element, boolean inbox) {
        File[] pictureDir = {null};
        AtomicReference<Element> elementAtomicReference = new AtomicReference<>();
        // Without a wrapper the element is looked up in a new transaction and the given element is
        // ignored.
        if (wrapper == null) {
            App.getDatabase().executeTransaction(wrapper1 -> {
                elementAtomicReference.set(findElement(wrapper1));
                if (elementAtomicReference.get() != null) {
                    pictureDir[0] = FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(), elementAtomicReference.get().elementId, elementAtomicReference.get().subId);
                }
            });
        } else {
            // Only the inbox path uses the passed element; otherwise the stored element is looked
            // up, which must exist or this throws.
            if (inbox) {
                elementAtomicReference.set(element);
            } else {
                elementAtomicReference.set(findElement(wrapper));
            }
            pictureDir[0] = FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(), elementAtomicReference.get().elementId, elementAtomicReference.get().subId);
        }
        List<File> files = new ArrayList<>();
        if (pictureDir[0] != null && pictureDir[0].exists()) {
            // listFiles can return null on an I/O error even when the folder exists.
            files.addAll(Arrays.asList(pictureDir[0].listFiles()));
            // Files are sorted oldest first by modification time; null entries go to the end.
            Collections.sort(files, (file1, file2) -> {
                if (file1 == null) return 1;
                if (file2 == null) return -1;
                return Long.compare(file1.lastModified(), file2.lastModified());
            });
        }
        // Files just listed from the folder normally exist, so downloads are only triggered if one
        // vanished after listing.
        for (File file : files) {
            if (!file.exists()) {
                DownloadLogic.getInstance().loadFile(file.getName(), elementAtomicReference.get());
            }
        }
        return files;
    }

    /**
     * Deletes leftover preview files and removes the picture folder when it is empty.
     *
     * @param element - element to get files from
     */
    public void deletePreviewFiles(Element element) {
        File pictureFolder = FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(), element.elementId, element.subId);
        // The folder is resolved from the element ids and can be null.
        if (pictureFolder != null) {
            final File[] files = pictureFolder.listFiles();
            if (pictureFolder.exists() && files != null) {
                try {
                    for (File file : files) {
                        // The second check is already covered by the first, since _ORG_PREV.jpg
                        // also ends with _PREV.jpg.
                        if (file.getName().endsWith("_PREV.jpg") || file.getName().endsWith("_ORG_PREV.jpg")) {
                            file.delete();
                        }
                    }
                    // The folder is listed again after deleting, and removed only when nothing
                    // else is left in it.
                    File[] remainingFiles = pictureFolder.listFiles();
                    if (remainingFiles != null && remainingFiles.length == 0) {
                        pictureFolder.delete();
                    }
                } catch (Exception e) {
                    Logger.warningWithError(getClass(), "Couldn't delete unused previous picture states", e);
                }
            }
        }
    }

    @Override
    public void clearCache() {
        clearPictureCache();
    }

    /**
     * Reset {@link #pictures}, the cached list of CameraPictures
     */
    public void clearPictureCache() {
        pictures = null;
    }

    /**
     * Delete all picture entries for the camera, including the file on device
     * @param element referred element to which the camera belongs to
     */
    public void deletePictureFiles(Element element) {
        // The list starts empty so the loop below still works if the transaction sets nothing.
        AtomicReference<List<CameraPicture>> pictures = new AtomicReference<>(new ArrayList<>());
        App.getDatabase().executeTransaction(wrapper -> {
            pictures.set(loadPictures(wrapper));
        });
        // Without an element neither files nor records are deleted.
        if (element != null) {
            for (CameraPicture picture : pictures.get()) {
                File file = picture.getFile(element);
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
            // Records are deleted only after their files, in one batch.
            App.getDatabase().executeTransaction(wrapper -> {
                FastStoreModelTransaction
                        .deleteBuilder(FlowManager.getModelAdapter(CameraPicture.class))
                        .addAll(pictures.get())
                        .build()
                        .execute(wrapper);
            });
            clearPictureCache();
        }
    }

    /**
     * Syncs the picture entries with the picture names in element.backupLabel.
     * Listed pictures get their preview files promoted, entries that are not listed are deleted
     * together with their files, and listed names without an entry are created.
     *
     * @param element not null
     * @param wrapper
     */
    public void syncPictures(Element element, DatabaseWrapper wrapper) {
        load(wrapper);
        List<CameraPicture> pictures = new ArrayList<>();
        List<CameraPicture> picturesToDelete = new ArrayList<>();
        // This is the cached list, so entries are compared against what was last loaded for this
        // camera.
        List<CameraPicture> picturesTmp = loadPictures(wrapper);
        List<Pair<String, Long>> dates = getPictureDates(wrapper);
        for (CameraPicture picture : picturesTmp) {
            boolean noMatch = true;
            for (int i = 0; i < dates.size(); i++) {
                Pair<String, Long> pair = dates.get(i);
                // Each listed name that matches is removed from dates, so what remains afterwards
                // are names without an entry. Removing at index i shifts the next entry into i,
                // and that entry is skipped in this pass.
                if (pair.getFirst().equals(picture.filename)) {
                    // A match replaces the shown and original files with their previews and stamps
                    // the listed date.
                    picture.promotePreview(element, pair.getSecond());
                    noMatch = false;

                    dates.remove(i);
                }
            }
            if (noMatch) {
                // Entries missing from the list lose their files now and their rows in the batch
                // delete below.
                picturesToDelete.add(picture);
                picture.deleteFiles(element);
            }
        }

        // New entries take over preview files by renaming them to the final names; the listed date
        // is set only on the main image.
        for (Pair<String, Long> pair : dates) {
            CameraPicture picture = new CameraPicture(pair.getFirst(), this);
            picture.isPreview = true;
            picture.modificationDate = new Date(pair.getSecond());
            picture.renameSuffixedFile(element, "_PREV.jpg", ".jpg", pair.getSecond());
            picture.renameSuffixedFile(element, "_ORG_PREV.jpg", "_ORG.jpg", null);
            pictures.add(picture);
        }

        // Inserting and deleting are done in two batches after all file work is finished.
        if (pictures.size() > 0) {
            FastStoreModelTransaction
                    .insertBuilder(FlowManager.getModelAdapter(CameraPicture.class))
                    .addAll(pictures)
                    .build()
                    .execute(wrapper);
        }
        if (picturesToDelete.size() > 0) {
            FastStoreModelTransaction
                    .deleteBuilder(FlowManager.getModelAdapter(CameraPicture.class))
                    .addAll(picturesToDelete)
                    .build()
                    .execute(wrapper);
        }
        picturesTmp.removeAll(picturesToDelete);
        picturesTmp.addAll(pictures);
        // Leftover previews are removed last, after all the ones that were wanted have been
        // renamed.
        deletePreviewFiles(element);
    }

    /**
     * Creates json for camera to send it with the message.
     */
    public String toJsonString(Element element, DatabaseWrapper wrapper, boolean inbox) {
        JsonObject json = new JsonObject();
        // The empty object is discarded; the element's own JSON is the base.
        json = Element.toJson(element);
        if (!inbox) {
            load(wrapper);
        }
        // Inbox output resends the raw server array when one was kept; otherwise the files on disk
        // are used.
        if (inbox && picturesJson != null) {
            json.add("Pictures", picturesJson);
            json.addProperty("PictureCount", picturesJson.getAsJsonArray().size());
        } else {
            List<File> files = listPictureFiles(wrapper, element, inbox);
            // Only files with a matching record are reported, so stray files in the folder are not
            // sent.
            files = filterFilesWithPictures(files, wrapper);
            json.addProperty("PictureCount", files.size());

            JsonArray pictureFiles = new JsonArray();
            for (File file : files) {
                JsonObject obj = new JsonObject();
                obj.addProperty("Filename", file.getName());
                // Each file gets both a formatted ClientDate and a raw millisecond Timestamp,
                // matching what getPictureDates reads.
                obj.addProperty("ClientDate", Globals.formatServerDate(file.lastModified()));
                obj.addProperty("Timestamp", file.lastModified());
                pictureFiles.add(obj);
            }
            json.add("Pictures", pictureFiles);
        }

        element.setJson(json);

        return json.toString();
    }

    /**
     * Saves every picture of the camera, then the camera itself.
     * @param wrapper the {@link DatabaseWrapper} of database to use with this call
     * @return the result of saving the camera
     */
    @Override
    public boolean save(DatabaseWrapper wrapper) {
        // Every cached picture is saved before the camera, which also fills the cache if it was
        // empty.
        for (CameraPicture picture : loadPictures(wrapper)) {
            picture.save(wrapper);
        }
        return super.save(wrapper);
    }

    /**
     * Find the element of this camera object based on a certain database
     * @param wrapper the {@link DatabaseWrapper} of a database
     * @return the element, or null if none is found
     */
    @Override
    public Element findElement(DatabaseWrapper wrapper) {
        return SQLite.select().from(Element.class).where(Element_Table.cameraIdProperty.eq(id)).querySingle(wrapper);
    }

    /**
     * @return class name, ID, modificationDate
     */
    @Override
    public String toString() {
        // Example output: "Camera:, ID: 5, ModificationDate: ...".
        return getClass().getSimpleName() + ":, ID: " + this.id + ", ModificationDate: " + this.modificationDate;
    }

}
