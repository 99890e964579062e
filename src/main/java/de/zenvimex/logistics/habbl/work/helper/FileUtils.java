package de.zenvimex.logistics.habbl.work.helper;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public abstract class FileUtils {

    /**
     * Deletes files older than three days that belong to no element,
     * pausing briefly between deletions.
     */
    public static void cleanupOldFiles() {
        File[] folders = {getStorageFile(Environment.DIRECTORY_PICTURES, null),
                          getStorageFile(null, Environment.DIRECTORY_DOCUMENTS)
                        };

        for(File directory : folders)
        {
            String[] fileNames = directory.list();
            if (directory.exists() && fileNames != null) {
                for (String fileName : fileNames) {
                    File file = new File(directory, fileName);
                    if (!file.exists()) {
                        continue;
                    }

                    if (isOlderThanDays(file, 3)) {
                        final AtomicReference<Element> elementAtomicReference = new AtomicReference<>();
                        App.getDatabase().executeTransaction(db -> elementAtomicReference.set(
                                SQLite.select()
                                        .from(Element.class)
                                        .where(Element_Table.id.eq(fileName))
                                        .querySingle(db)));
                        if (elementAtomicReference.get() == null) {
                            try {
                                deleteRecursive(file);
                            } catch (Exception e) {
                                Logger.warningWithError(FileUtils.class, "deleteRecursive", e);
                            }
                            try {
                                // The 40ms pause blocks the calling thread once for every deleted
                                // file.
                                Thread.sleep(40);
                            } catch (InterruptedException e) {
                                Logger.warningWithError(FileUtils.class, "deleteOldData", e);
                            }
                        }
                    }
                }
            }
        }
        Logger.info(FileUtils.class, "Old data deleted");
    }

    /**
     * Deletes a specified file or directory and all its children.
     *
     * <p>If a directory is supplied, this method will attempt to delete (includes error handling)
     * all children of this directory in case a child is not empty.</p>
     *
     * @param fileOrDirectory File to be deleted.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // Recursion is bottom-up. Any file still named in a StateUpload row is kept, along with
        // every non-empty folder above it.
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
            if (countElements.get() > 0) {
                return;
            }

            if (!fileOrDirectory.delete()) {
                Logger.warningWithError(FileUtils.class, String.format(LocaleManager.getLocale(), "File not deleted: %s", fileOrDirectory.getName()), null);
            }
        } else {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                if (files.length == 0) {
                    if (!fileOrDirectory.delete()) {
                        Logger.warningWithError(FileUtils.class, String.format(LocaleManager.getLocale(), "Folder not deleted: %s", fileOrDirectory.getName()), null);
                    }
                }
            }
        }
    }

    /**
     * Creates a file in a subdirectory based on its directory and file name.
     *
     * @param directory    The base directory to reference the file in.
     * @param directoryElementId The name of the file to reference.
     * @param directorySubId For Sub Elements
     * @return A file in a subdirectory
     */
    public static File resolveChildFile(File directory, String directoryElementId, String directorySubId) {

        File f = new File(directory, directoryElementId);

        // A subId that is empty or equal to "0" means no sub-element, so the path stays
        // directoryElementId alone.
        if (!TextUtils.isEmpty(directorySubId) && !"0".equals(directorySubId)) {
            f = new File(f, directorySubId);
        }

        return f;
    }

    public static String getFileExtension(@NonNull File file) {
        return extractExtension(file.getName());
    }

    public static String extractExtension(@NonNull String filename) {
        // Returns "" when there is no dot, and also "" for a trailing dot. For "a.tar.gz" it gives
        // "gz".
        if (filename.lastIndexOf(".") == -1) {
            return "";
        } else {
            return filename.substring(filename.lastIndexOf(".") + 1);
        }
    }

    /**
     * Gets the size of a file in kb.
     *
     * @param file The file to get the size of in kb.
     * @return The size of the file in kb.
     */
    public static double getSizeInKb(File file) {
        // Divides by 1024 as a double, so 1536 bytes gives 1.5.
        return (file.length() / 1024.0);
    }

    /**
     * Gets the size of a file in mb.
     *
     * @param file The file to get the size of in mb.
     * @return The size of the file in mb.
     */
    public static double getSizeInMb(File file) {
        return getSizeInKb(file) / 1024.0;
    }

    /**
     * Gets a file based on an indicator for its type and a filename.
     *
     * @param type     Indicator for the type of file to retrieve. See {@link Environment}.
     * @param fileName Path to a file within that directory.
     * @return The requested file.
     */
    public static File getStorageFile(String type, String fileName) {
        final File fileDirectory;
        final String state = Environment.getExternalStorageState();
        // Falls back to internal storage when external storage is not mounted. That fallback
        // ignores the type, so every type shares the internal files root.
        if (Environment.MEDIA_MOUNTED.equals(state)) // We can read and write the media
        {
            fileDirectory = App.getInstance().getExternalFilesDir(type);
        } else {
            fileDirectory = App.getInstance().getFilesDir();
        }

        // A null fileName returns the directory itself.
        if (fileName != null) {
            return new File(fileDirectory, fileName);
        } else {
            return fileDirectory;
        }
    }

    public static File getPicturesDirectory() {
        final File fileDirectory;
        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) // We can read and write the media
        {
            fileDirectory = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            fileDirectory = App.getInstance().getFilesDir();
        }

        return fileDirectory;
    }

    /**
     * Gets the root directory of the app files
     * @return The requested directory
     */
    public static File getAppRootDirectory() {
        final File fileDirectory;
        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) // We can read and write the media
        {
            fileDirectory = App.getInstance().getExternalFilesDir(null);
        } else {
            fileDirectory = App.getInstance().getFilesDir();
        }

        // The app root directory is Android/data/@packagename/
        // The internal root directory is /data/data/@packagename/
        // These lines work for both cases, but ensure the folder is correct
        // Environment.DIRECTORY_PICTURES and null are directly subfolders of the root
        if (fileDirectory != null
                && fileDirectory.exists()
                && (fileDirectory.getParentFile() != null)
                && App.getInstance().getPackageName().equals(fileDirectory.getParentFile().getName())) {
            return fileDirectory.getParentFile();
        } else {
            return fileDirectory;
        }
    }

    private static boolean isOlderThanDays(@NonNull File file, int days) {
        long diff = System.currentTimeMillis() - file.lastModified();
        long diffDays = (diff / (24 * 60 * 60 * 1000));
        return diffDays >= days;
    }
}
