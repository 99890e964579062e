/*
 * Handles a tap on a document element. It looks up the FileDownload row whose fileUrlHashProperty
 * equals the document's fileUrlHash, then checks the disk for a matching file. When that file
 * exists and no download is flagged, it opens, shares or shows the file, chosen by clickType and
 * documentType. Otherwise it marks the row with flagS inside a database transaction, posts a
 * FileDownloadProgressEvent and starts HabblDownloadService. If only mobile data is available and
 * the preference disallows it, a confirmation dialog asks first. Files are looked up under
 * files/Documents/<key> next to the external cache directory.
 */
package de.zenvimex.logistics.habbl.work.document;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.habbl.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.FileDownload;
import de.zenvimex.logistics.habbl.work.database.FileDownload_Table;
import de.zenvimex.logistics.habbl.work.database.types.Document;
import de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment;
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder;
import de.zenvimex.logistics.habbl.work.events.FileDownloadProgressEvent;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ConnectionDetector;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.location.FrgMap;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.service.HabblDownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no fields; every method reads the current activity, database, connection state and
 * preferences through App and singletons when it runs, so results depend on which activity is
 * current at that moment.
 */
public class DocumentLogic {

    /**
     * Get the root files directory of the app
     * @return The root files directory of the app
     */
    private File getFilesRoot(){
        // The root is a sibling of the external cache directory: for a cache dir of /x/cache the
        // result is /x/files; when the platform gives no external cache directory, null is
        // returned.
        File file = App.getInstance().getExternalCacheDir();
        if (file!=null) {
            String path = file.getParent();
            return new File(path, "files");
        }
        return null;
    }

    /**
     * Find existing downloaded file
     * @param fileDownload The FileDownload object to search for
     * @return The File if found, null otherwise
     */
    private File findDownloadedFile(FileDownload fileDownload) {
        File filesRoot = getFilesRoot();
        File documents = new File(filesRoot, "Documents");
        // Each download has its own folder named after its key, so a key of 42 is searched in
        // files/Documents/42.
        File fileDownloadDir = new File(documents, String.valueOf(fileDownload.key));
        File[] filesInFolder = fileDownloadDir.listFiles();
        // listFiles gives null when the folder is missing or cannot be listed, so this check also
        // covers a download that never happened; an empty folder likewise ends in null.
        if(filesInFolder != null && fileDownloadDir.exists() && filesInFolder.length > 0) {
            for(File contentFile: filesInFolder) {
                // The first regular file whose extension equals getDocumentType() is returned;
                // files with any other extension in the same folder are ignored.
                if(contentFile.isFile() && FileUtils.getFileExtension(contentFile).equals(fileDownload.getDocumentType())) {
                    return contentFile;
                }
            }
        }
        return null;
    }

    /**
     * Find FileDownload object by Document URL hash
     */
    private FileDownload findFileDownload(Document document) {
        // The lambda cannot assign a local variable, so the AtomicReference carries the row out;
        // it is read after executeTransaction returns and stays null when no row has the
        // document's hash.
        AtomicReference<FileDownload> fileDownloadReference = new AtomicReference<>();
        App.getDatabase().executeTransaction(databaseWrapper -> {
            FileDownload fileDownload = SQLite.select().from(FileDownload.class).where(FileDownload_Table.fileUrlHashProperty.eq(document.fileUrlHash)).querySingle(databaseWrapper);
            fileDownloadReference.set(fileDownload);
        });
        return fileDownloadReference.get();
    }

    /**
     * Get file URI using FileProvider
     */
    private Uri getFileUri(Context context, File file) {
        // The authority is the package name plus .fileprovider and must match the FileProvider
        // registered for the app; getUriForFile throws IllegalArgumentException for a file outside
        // that provider's configured paths.
        String authority = context.getApplicationContext().getPackageName() + ".fileprovider";
        return FileProvider.getUriForFile(context, authority, file);
    }

    /**
     * Open a downloaded file if it exists
     */
    private void openDownloadedFile(FileDownload fileDownload) {
        File downloadedFile = findDownloadedFile(fileDownload);
        // A missing file is skipped without any message to the user.
        if (downloadedFile != null) {
            openFile(downloadedFile);
        }
    }

    private void handleFileByType(Element element, FileDownload fileDownload) {
        // Types 1 to 7 go to an external viewer and 8 to the map; every other value, including 0,
        // goes to the in-app text viewer or its external fallback.
        switch (fileDownload.documentType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                openDownloadedFile(fileDownload);
                break;
            case 8:
                showFileMap(element, fileDownload);
                break;
            default:
                openTextOrFile(element, fileDownload);
                break;
        }
    }

    /**
     * Display GPX file on the map
     */
    private void showFileMap(Element element, FileDownload fileDownload) {
        ArrayList<String> elementIds = new ArrayList<>();
        // The map fragment receives a one-element list holding this element's id, together with
        // the downloaded file.
        elementIds.add(element.elementId);

        File downloadedFile = findDownloadedFile(fileDownload);
        if (downloadedFile != null) {
            ElementClickHelper.getInstance().showFragment(FrgMap.newGpxInstance(elementIds, downloadedFile), 3);
        }
    }

    /**
     * Open text file in case it's small enough to load in memory - or if not, open it using an installed external program
     */
    private void openTextOrFile(Element element, FileDownload fileDownload) {
        File downloadedFile = findDownloadedFile(fileDownload);
        if (downloadedFile != null) {
            // Files of at most 2.0 MB open in the in-app viewer: a 1.5 MB file stays in the app,
            // while a 2.5 MB file is handed to openFile.
            if(FileUtils.getSizeInMb(downloadedFile) <= 2.0) {
                // The viewer is shown only while the app is in the foreground; in the background
                // the click does nothing and there is no external fallback.
                if (App.getInstance().getLifecycleHandler().isInForeground()) {
                    ElementClickHelper.getInstance().showFragment(FrgTextFileViewer.newInstance(element, downloadedFile), 3);
                }
            } else {
                openFile(downloadedFile);
            }
        }
    }

    private void startDownload(Element element, FileDownload fileDownload) {
        App.getDatabase().executeTransaction(databaseWrapper -> {
            // Setting flagS makes onDocumentClick treat this row as pending instead of opening its
            // file; label and note record the element's elementId and subId on the row.
            fileDownload.flagS = true;
            fileDownload.label = element.elementId;
            fileDownload.note = element.subId;
            fileDownload.update(databaseWrapper);

            // The event carries the row's key and is posted from inside the transaction, right
            // after the update.
            EventBus.getDefault().post(new FileDownloadProgressEvent(fileDownload.key, false));
        });
    }

    private void shareDownloadedFile(FileDownload fileDownload, String mimeType) {
        File downloadedFile = findDownloadedFile(fileDownload);
        if (downloadedFile != null) {
            sendFile(downloadedFile, mimeType);
        }
    }

    private void shareFileByType(FileDownload fileDownload) {
        // The MIME type is null for types 1 to 7, so sendFile derives it from the extension; type
        // 8 is sent as GPX and all other types as plain text.
        switch (fileDownload.documentType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                shareDownloadedFile(fileDownload, null);
                break;
            case 8:
                shareDownloadedFile(fileDownload, "application/gpx+xml");
                break;
            default:
                shareDownloadedFile(fileDownload, "text/plain");
                break;
        }
    }

    void openFile(File file) {
        // The current activity supplies both the FileProvider URI and the context for starting the
        // viewer; with no activity, or an extension MimeTypeMap does not know, nothing happens.
        Activity activity = App.getInstance().getLifecycleHandler().getCurrentActivity();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        String extension = FileUtils.getFileExtension(file);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);

        if (mimeType != null && activity != null) {
            intent.setDataAndType(getFileUri(activity, file), mimeType);
            // The read grant lets the receiving app open the content URI, which it could not read
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                // ActivityNotFoundException, meaning no app handles the type, is only logged by
                // the inner catch; any other exception from starting the activity reaches the
                // outer catch, which retries through a chooser and then logs a warning.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.error(getClass(), "Couldn't start activity", e);
                }
            } catch (Exception e) {
                Intent chooserIntent = Intent.createChooser(intent, activity.getResources().getString(R.string.txt_open_file_with));
                try {
                    activity.startActivity(chooserIntent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    Logger.error(getClass(), "Couldn't start activity", activityNotFoundException);
                }
                Logger.warningWithError(getClass(), "Couldn't open file " + file.getName() + " with Exception: ", e);
            }
        }
    }

    private void sendFile(File file, String mimeType) {
        Activity activity = App.getInstance().getLifecycleHandler().getCurrentActivity();

        Intent intent = new Intent(Intent.ACTION_SEND);
        String extension = FileUtils.getFileExtension(file);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // An explicit mimeType wins; a null or empty one falls back to the extension lookup, and
        // if that also gives null the send is skipped.
        mimeType = TextUtils.isEmpty(mimeType) ? mimeTypeMap.getMimeTypeFromExtension(extension) : mimeType; // default: file extension

        if (mimeType != null && activity != null) {
            try {
                // The file is attached as EXTRA_STREAM, and the send always goes through a chooser
                // titled with txt_send_file_with.
                intent.putExtra(Intent.EXTRA_STREAM, getFileUri(activity, file));
                intent.setType(mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Intent chooserIntent = Intent.createChooser(intent, activity.getResources().getString(R.string.txt_send_file_with));

                try {
                    activity.startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    Logger.error(getClass(), "Couldn't start activity", e);
                }
            } catch (Exception e) {
                Logger.warningWithError(getClass(), "Couldn't send file " + file.getName() + " with Exception: ", e);
            }
        }
    }

    private void showElementDialog(Element element) {
        // Builds the element dialog with the literal 15 and shows it only when a current activity
        // exists.
        HabblActivity ha = (HabblActivity) App.getInstance().getLifecycleHandler().getCurrentActivity();
        CustomDialogFragment customDialogFragment = CustomDialogFragment.createElementDialog(15, element);
        if (ha != null) {
            customDialogFragment.showInHabblActivity(ha);
        }
    }

    private void confirmMobileDataDownload(HabblActivity activity, FileDownload fileDownload, Element element, boolean openDialog) {
        // Without an activity or appBarLayout, no dialog is built and no download starts.
        if (activity != null && activity.appBarLayout != null) {
            SimpleAlertDialogBuilder dialogBuilder = new SimpleAlertDialogBuilder(activity, activity.appBarLayout, activity.getString(R.string.dialog_use_mobile_data_title), activity.getString(R.string.dialog_use_mobile_data_message), false, true);
            // OK repeats the automatic path: it flags the row, starts the service, and then shows
            // the element dialog that onDocumentClick held back while this dialog was open; Cancel
            // leaves the row untouched.
            dialogBuilder
                    .setPositiveButtonDefaultColor(android.R.string.ok, () -> {
                        // Start downloading
                        startDownload(element, fileDownload);
                        new HabblDownloadService().start(false);
                        if(openDialog) {
                            showElementDialog(element);
                        }
                        return null;
                    })
                    .setNegativeButtonDefaultColor(android.R.string.cancel, () -> null);
        }
    }

    /**
     * Deletes every regular file in the folder named after the document's fileUrlHash; subfolders
     * and the folder itself remain, and failed deletes are ignored.
     */
    public void deleteDocumentFiles(Element element) {
        File filesRoot = getFilesRoot();
        File documents = new File(filesRoot, "Documents");
        File fileDownloadDir = new File(documents, String.valueOf(element.document.fileUrlHash));
        File[] filesInFolder = fileDownloadDir.listFiles();
        if(filesInFolder != null && fileDownloadDir.exists()) {
            if(filesInFolder.length > 0) {
                for (File contentFile : filesInFolder) {
                    if (contentFile.isFile() && contentFile.exists()) {
                        contentFile.delete();
                    }
                }
            }
        }
    }

    private void dispatchFileAction(FileDownload fileDownload, Element element, int clickType) {
        // clickType 1 shares and 0 opens; other values do nothing, but the element is still passed
        // to refreshIfNeeded.
        switch (clickType) {
            case 1:
                shareFileByType(fileDownload);
                break;
            case 0:
                handleFileByType(element, fileDownload);
                break;
        }
        ElementClickHelper.getInstance().refreshIfNeeded(element);
    }

    public void onDocumentClick(Element element, int clickType, boolean showElementDialog) {
        // Without a FileDownload row for the document, the click is ignored.
        FileDownload fileDownload = findFileDownload(element.document);
        if (fileDownload != null) {
            boolean fileExists = findDownloadedFile(fileDownload) != null;
            // The file is used directly only when it exists and flagS is false; a missing file, or
            // a row already flagged, goes to the download branch.
            if (fileExists && !fileDownload.flagS) { // no download requested yet
                dispatchFileAction(fileDownload, element, clickType);
            } else {
                if (!ConnectionDetector.Companion.getInstance().isConnectedToInternet()) {
                    // When offline, an error dialog is shown and neither the row nor the service
                    // is touched.
                    DownloadLogic.getInstance().showErrorDialog(R.string.noInternetConnection);
                } else {
                    boolean isDialogShown = false;
                    // A row already flagged is not marked again, but the service below is still
                    // started and the element dialog may still show.
                    if (!fileDownload.flagS) {
                        // Any network type other than 0 counts as Wi-Fi; with mobile data only,
                        // the downloadFilesWithMobileData preference decides whether to download
                        // at once or ask.
                        boolean isWifiAvailable = ConnectionDetector.Companion.getInstance().getNetworkType() != 0;
                        if (isWifiAvailable || SharedPrefs.getDefault().downloadFilesWithMobileData.get()) {
                            startDownload(element, fileDownload);
                        } else {
                            Activity activity = App.getInstance().getLifecycleHandler().getCurrentActivity();
                            if (activity instanceof HabblActivity) {
                                // While the confirmation is offered, the element dialog is
                                // deferred to its OK handler, so the two dialogs are not shown
                                // together.
                                isDialogShown = true;
                                confirmMobileDataDownload((HabblActivity) activity, fileDownload, element, showElementDialog);
                            }
                        }
                    }
                    if (showElementDialog && !isDialogShown) {
                        showElementDialog(element);
                    }
                    // The service starts on every online path, even while the user still has to
                    // confirm mobile data; the confirm handler starts it again after OK.
                    new HabblDownloadService().start(false);
                }
            }
        }
    }
}
