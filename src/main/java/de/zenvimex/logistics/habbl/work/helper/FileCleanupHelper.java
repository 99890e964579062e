/*
 * Removes files from app storage, and the FileDownload rows that track them, after asking the
 * database whether anything still references each file. Expired or unused downloads are matched to
 * files named by their key in the documents directory. deleteOldFiles sweeps the pictures and
 * documents directories on a new thread, and deleteElementFiles walks an element tree. Every
 * deletion goes through deleteRecursive, which keeps any file named in a StateUpload row and
 * removes directories only once they are empty.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.os.Environment;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.FileDownload;
import de.zenvimex.logistics.habbl.work.database.FileDownload_Table;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table;
import de.zenvimex.logistics.habbl.work.database.types.Document;
import de.zenvimex.logistics.habbl.work.database.types.Document_Table;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Provides various file based cleanup tasks.
 */
public abstract class FileCleanupHelper {

    /**
     * Deletes files for expired downloads.
     * Inactive {@link FileDownload} objects will be deleted.
     */
    public static void cleanupExpiredDownloads() {
        // Only offline rows that have a deleteDate and are not queued are considered, see
        // getFlaggedDownloads.
        List<FileDownload> offlineFileDownloads = getFlaggedDownloads();
        List<FileDownload> inactiveDownloads = new ArrayList<>();
        List<FileDownload> dirtyDownloads = new ArrayList<>();

        File storageDirectory = FileUtils.getStorageFile(null, Environment.DIRECTORY_DOCUMENTS);
        for (FileDownload offlineDownload : offlineFileDownloads) {
            Date expiresAt = offlineDownload.expiresAt;
            // A null expiresAt never expires, and isExpired turns true at the exact expiry time.
            if (expiresAt != null && isExpired(expiresAt)) {
                // If a Document still refers to the key, the file stays and the row only loses its
                // expiry and offline flag; otherwise the file is removed and the row is deleted.
                if (isDocumentStored(offlineDownload.key)) {
                    offlineDownload.expiresAt = null;
                    offlineDownload.offlineAvailable = false;
                    dirtyDownloads.add(offlineDownload);
                } else {
                    // Download files are named by their key under the documents directory.
                    File documentFile = new File(storageDirectory, String.valueOf(offlineDownload.key));
                    if (documentFile.exists()) {
                        deleteRecursive(documentFile);
                    }
                    inactiveDownloads.add(offlineDownload);
                }
            }
        }

        // Each batch runs in its own transaction and is skipped when empty.
        updateDownloads(dirtyDownloads);
        deleteDownloads(inactiveDownloads);
    }

    private static void deleteDownloads(List<FileDownload> downloads) {
        if (downloads.size() > 0) {
            // All rows are deleted through one batched model transaction instead of one statement
            // per row.
            App.getDatabase().executeTransaction(db -> FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(FileDownload.class))
                    .addAll(downloads)
                    .build()
                    .execute(db));
        }
    }

    private static void updateDownloads(List<FileDownload> downloads) {
        if (downloads.size() > 0) {
            App.getDatabase().executeTransaction(db -> FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(FileDownload.class))
                    .addAll(downloads)
                    .build()
                    .execute(db));
        }
    }

    /**
     * Deletes the given file unless a {@link Configuration} with the given id exists.
     */
    public static void deleteIfConfigurationMissing(File file, String configurationId) {
        AtomicBoolean configurationExists = new AtomicBoolean(false);
        // The lambda cannot assign a local, so the existence flag is carried out through an
        // AtomicBoolean.
        App.getDatabase().executeTransaction(db -> configurationExists.set(
                SQLite.select()
                        .from(Configuration.class)
                        .where(Configuration_Table.id.eq(configurationId))
                        .querySingle(db) != null));
        if (!configurationExists.get()) {
            deleteRecursive(file);
        }
    }

    /**
     * Deletes unreferenced files older than three days in a background thread,
     * pausing briefly between deletions.
     */
    public static void deleteOldFiles() {
        // Work runs on a plain new thread, so the method returns at once and callers get no
        // completion signal.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] folders = {FileUtils.getStorageFile(Environment.DIRECTORY_PICTURES, null),
                        FileUtils.getStorageFile(null, Environment.DIRECTORY_DOCUMENTS)
                };

                for (File directory : folders) {
                    // list() returns null for a missing or unreadable directory, and the check
                    // below skips that case.
                    String[] fileNames = directory.list();
                    if (directory.exists() && fileNames != null) {
                        for (String fileName : fileNames) {
                            File file = new File(directory, fileName);
                            if (!file.exists()) {
                                continue;
                            }

                            // A file is removed only when it is at least three whole days old and
                            // its name matches neither an Element id nor a FileDownload
                            // fileUrlHash.
                            if (isOlderThanDays(file, 3) && isNotReferenced(fileName)) {
                                try {
                                    deleteRecursive(file);
                                } catch (Exception e) {
                                    Logger.warningWithError(getClass(), "deleteRecursive", e);
                                }
                                try {
                                    // 40ms pause per deleted file; 100 deletions add about 4
                                    // seconds of sleep.
                                    Thread.sleep(40);
                                } catch (InterruptedException e) {
                                    Logger.warningWithError(getClass(), "deleteOldData", e);
                                }
                            }
                        }
                    }
                }
                Logger.info(getClass(), "Old data deleted");
            }
        }).start();
    }

    private static void deleteRecursive(File fileOrDirectory) {
        // Children are handled first, depth first, so a directory can be emptied before its own
        // removal is tried.
        File[] childs = fileOrDirectory.listFiles();
        if (fileOrDirectory.exists() && fileOrDirectory.isDirectory() && childs != null) {
            for (File child : childs) {
                deleteRecursive(child);
            }
        }

        AtomicLong countElements = new AtomicLong(0);
        if (fileOrDirectory.isFile()) {
            App.getDatabase().executeTransaction(db -> countElements.set(
                    SQLite.selectCountOf().
                            from(StateUpload.class).
                            where(StateUpload_Table.fileName.eq(fileOrDirectory.getName())).
                            count(db)));
            // A file named in any StateUpload row is kept, and so is every directory above it,
            // because a directory is removed only when it ends up empty.
            if (countElements.get() > 0) {
                return;
            }

            // A failed delete is logged, not thrown, so callers cannot tell it happened.
            if (!fileOrDirectory.delete()) {
                Logger.warningWithError(FileUtils.class, String.format(LocaleManager.getLocale(), "File not deleted: %s", fileOrDirectory.getName()), null);
            }
        } else {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                // Non-empty directories are left in place without a log entry.
                if (files.length == 0) {
                    if (!fileOrDirectory.delete()) {
                        Logger.warningWithError(FileUtils.class, String.format(LocaleManager.getLocale(), "Folder not deleted: %s", fileOrDirectory.getName()), null);
                    }
                }
            }
        }
    }

    /**
     * Deletes files of old downloads.
     */
    public static void cleanupUnusedDownloads() {
        List<FileDownload> nonOfflineFiles = getUnflaggedDownloads();
        List<FileDownload> inactiveDownloads = new ArrayList<>();

        File storageDirectory = FileUtils.getStorageFile(null, Environment.DIRECTORY_DOCUMENTS);
        for (FileDownload downloads : nonOfflineFiles) {
            // Unflagged downloads lose both file and row unless a Document refers to the key; no
            // expiry is checked here.
            if (!isDocumentStored(downloads.key)) {
                File documentFile = new File(storageDirectory, String.valueOf(downloads.key));
                if (documentFile.exists()) {
                    deleteRecursive(documentFile);
                }
                inactiveDownloads.add(downloads);
            }
        }

        deleteDownloads(inactiveDownloads);
    }

    private static List<FileDownload> getUnflaggedDownloads() {
        AtomicReference<List<FileDownload>> nonOfflineFiles = new AtomicReference<>();

        App.getDatabase().executeTransaction(db -> nonOfflineFiles.set(
                SQLite.select().
                        from(FileDownload.class).
                        where(FileDownload_Table.offlineAvailable.eq(false)).
                        queryList(db)));
        // Falls back to an empty list so callers can iterate without a null check.
        if (nonOfflineFiles.get() == null) {
            return new ArrayList<>();
        }
        return nonOfflineFiles.get();
    }

    private static List<FileDownload> getFlaggedDownloads() {
        AtomicReference<List<FileDownload>> offlineFileDownloads = new AtomicReference<>();
        // Matches offline rows that have a deleteDate and are not marked addedToQueue.
        App.getDatabase().executeTransaction(db -> offlineFileDownloads.set(
                SQLite.select().
                        from(FileDownload.class).
                        where(FileDownload_Table.offlineAvailable.eq(true))
                        .and(FileDownload_Table.deleteDate.isNotNull())
                        .and(FileDownload_Table.addedToQueue.eq(false))
                        .queryList(db)));
        if (offlineFileDownloads.get() == null) {
            return new ArrayList<>();
        }
        return offlineFileDownloads.get();
    }

    private static boolean isExpired(Date date) {
        // Expired from the exact instant on, so an expiry equal to the current time already
        // counts.
        return System.currentTimeMillis() >= date.getTime();
    }

    private static boolean isNotReferenced(String name) {
        // check elements
        final AtomicReference<Element> elementAtomicReference = new AtomicReference<>();
        // Checked in order: a matching Element id returns false at once; otherwise the result
        // depends on whether any FileDownload has this name as its fileUrlHash.
        App.getDatabase().executeTransaction(db -> elementAtomicReference.set(
                SQLite.select().from(Element.class)
                        .where(Element_Table.id.eq(name))
                        .querySingle(db)));
        if (elementAtomicReference.get() != null) {
            return false;
        }

        // check downloads
        final AtomicReference<FileDownload> downloadAtomicReference = new AtomicReference<>();
        App.getDatabase().executeTransaction(db -> downloadAtomicReference.set(
                SQLite.select().from(FileDownload.class)
                        .where(FileDownload_Table.fileUrlHash.eq(name))
                        .querySingle(db)));
        return downloadAtomicReference.get() == null;
    }

    // days old
    private static boolean isOlderThanDays(@NonNull File file, int days) {
        long diff = System.currentTimeMillis() - file.lastModified();
        // Integer division floors to whole days: 2 days 23 hours gives 2, so with days 3 that file
        // is not old yet; a future lastModified gives a negative value and false.
        long diffDays = (diff / (24 * 60 * 60 * 1000));
        return diffDays >= days;
    }

    /**
     * Callers pass FileDownload.key, which is compared here with Document.fileUrlHash; any
     * matching row counts as stored.
     */
    private static boolean isDocumentStored(String url) {
        final AtomicReference<Document> documentAtomicReference = new AtomicReference<>();
        App.getDatabase().executeTransaction(db -> documentAtomicReference.set(
                SQLite.select().from(Document.class)
                        .where(Document_Table.fileUrlHash.eq(url))
                        .querySingle(db)));
        return documentAtomicReference.get() != null;
    }

    /**
     * Deletes all files of a specified element and optionally all files of its children.
     *
     * @param element    {@link Element} to delete all files from.
     * @param includeSub If true, files of the children of this element will also be deleted.
     */
    public static void deleteElementFiles(Element element, boolean includeSub) {
        if (element == null) return;

        // Type 0 is used without a refresh and always has its children visited; other types are
        // refreshed from the database first and recurse only with includeSub.
        if (element.elementType != 0) {
            element.refresh();
        }

        if (element.elementType == 0 || includeSub) {
            List<Element> children = element.getOrLoadChildren();
            for (Element child : children) {
                deleteElementFiles(child, includeSub);
            }
        }

        // Types 5, 10 and 12 map to the pictures directory and type 14 to the documents directory;
        // other types have no file here. The path is elementId, with subId added as a subfolder
        // when subId is non-empty and not "0".
        switch (element.elementType) {
            case 5:
            case 10:
            case 12:
                File localElementFile = FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(), element.elementId, element.subId);
                if (localElementFile.exists()) {
                    deleteRecursive(localElementFile);
                }
                break;

            case 14:
                File storageDirectory = FileUtils.getStorageFile(null, Environment.DIRECTORY_DOCUMENTS);
                localElementFile = FileUtils.resolveChildFile(storageDirectory, element.elementId, element.subId);
                if (localElementFile.exists()) {
                    deleteRecursive(localElementFile);
                }
                break;
        }
    }
}
