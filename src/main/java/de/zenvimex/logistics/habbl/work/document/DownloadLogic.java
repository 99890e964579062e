/*
 * Queues, runs and cancels file downloads over OkHttp and Retrofit, keeping per-file state in
 * FileDownload rows and live request state in the shared CurrentReqestHandle. processNextDownload
 * picks the oldest queued row, or, when the planned check time in SharedPrefs has passed and the
 * network type permits, the next offline-available file still missing; startDownload registers it
 * with the handle and downloadFile builds a per-request client through enqueueRequest. Responses
 * are written on a worker thread by FileLogic, which also reports completion, while failures
 * record an attempt on the row and then either give up at a limit or move on to the next download.
 * Running out of disk space cancels the queued downloads and pushes the next check an hour ahead.
 */
package de.zenvimex.logistics.habbl.work.document;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.system.ErrnoException;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.habbl.R;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.api.logic.FileDownloader;
import de.zenvimex.logistics.habbl.work.api.logic.FileLogic;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.FileDownload;
import de.zenvimex.logistics.habbl.work.database.FileDownload_Table;
import de.zenvimex.logistics.habbl.work.database.types.Document;
import de.zenvimex.logistics.habbl.work.database.types.Document_Table;
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder;
import de.zenvimex.logistics.habbl.work.events.FileDownloadProgressEvent;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ConnectionDetector;
import de.zenvimex.logistics.habbl.work.helper.IntentHelper;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.helper.notification.Importance;
import de.zenvimex.logistics.habbl.work.helper.notification.NotificationHelper;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.service.ServiceStartReceiver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class DownloadLogic {
    /**
     * Ten minutes expressed in milliseconds (10 × 60 000 = 600 000).
     */
    public final long retryIntervalMillis = DateUtils.MINUTE_IN_MILLIS * 10;
    /**
     * Lazily created by getInstance; every download path reaches the shared request handle through
     * this one object.
     */
    private static DownloadLogic instance;
    /**
     * Used both for the OkHttp connect, read and write timeouts of each hop and for the RxJava
     * timeout on the whole call in enqueueRequest.
     */
    private final int timeoutSeconds = 30;
    /**
     * Holds the last error dialog so that showErrorDialog can dismiss it before showing a new one,
     * keeping at most one on screen from this class.
     */
    private SimpleAlertDialogBuilder alertDialog = null;
    /**
     * Shared live state for every running request: started hashes, clients, progress,
     * notifications and subscriptions. The queries below exclude its started hashes so a running
     * file is not picked twice.
     */
    public CurrentReqestHandle currentRequestHandle = new CurrentReqestHandle();
    
    FileLogic fileLogic = new FileLogic();

    private DownloadLogic() {
    }

    /**
     * Returns the offline-available files still to fetch: not downloaded, not queued, not failed,
     * tied to an accepted configuration and not already started. The AtomicReference only carries
     * the list out of the transaction lambda; a null result becomes an empty list so callers can
     * test size() safely.
     */
    private List<FileDownload> loadMissingOfflineFiles() {
        AtomicReference<List<FileDownload>> refFiles = new AtomicReference<>();
        App.getDatabase().executeTransaction(databaseWrapper -> {
            refFiles.set(SQLite.select().from(FileDownload.class).where(FileDownload_Table.offlineAvailableProperty.eq(Boolean.TRUE)).and(FileDownload_Table.fileDownloadedProperty.eq(Boolean.FALSE)).and(FileDownload_Table.addedToQueueProperty.eq(Boolean.FALSE)).and(FileDownload_Table.atLeastOneConfigAcceptedProperty.eq(Boolean.TRUE)).and(FileDownload_Table.failedDownloadProperty.eq(Boolean.FALSE)).and(FileDownload_Table.fileUrlHashProperty.notIn(currentRequestHandle.getStartedHashes())).queryList(databaseWrapper));
        });

        if (refFiles.get() != null) {
            return refFiles.get();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns queued files that are not already running, oldest modification date first, so
     * processNextDownload always takes the longest-waiting one. Null is mapped to an empty list.
     */
    private List<FileDownload> loadPendingFiles() {
        AtomicReference<List<FileDownload>> refFiles = new AtomicReference<>();
        App.getDatabase().executeTransaction(databaseWrapper -> {
            refFiles.set(SQLite.select().from(FileDownload.class).where(FileDownload_Table.addedToQueueProperty.eq(Boolean.TRUE))
                    .and(FileDownload_Table.fileUrlHashProperty.notIn(currentRequestHandle.getStartedHashes()))
                    .orderBy(FileDownload_Table.modificationDateProperty, true).queryList(databaseWrapper));
        });

        if (refFiles.get() != null) {
            return refFiles.get();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * True once the current time reaches the timestamp stored in
     * plannedOfflineAvailableDownloadService; markOfflineAvailable sets it to now, and an empty
     * missing-files query or a full disk sets it one hour ahead. The log line is only written
     * while a debugger is attached.
     */
    private boolean isNextCheckDue() {
        if (Debug.isDebuggerConnected()) {
            Logger.debug(DownloadLogic.class, "Planned check in seconds: " + SharedPrefs.getDefault().plannedOfflineAvailableDownloadService.get() / 1000 + ", Current time in seconds: " + System.currentTimeMillis() / 1000 + " - " + (System.currentTimeMillis() >= SharedPrefs.getDefault().plannedOfflineAvailableDownloadService.get()));
        }
        //Check if the time from now has passed since last planned start
        return System.currentTimeMillis() >= SharedPrefs.getDefault().plannedOfflineAvailableDownloadService.get();
    }

    /**
     * Starts just the first missing file, without a progress notification; later files follow when
     * processNextDownload runs again. With none left, the next check is planned one hour from now,
     * so isNextCheckDue stays false until then.
     */
    private void resumeMissingOfflineFiles() {
        List<FileDownload> loadedFiles = loadMissingOfflineFiles();
        Logger.debug(getClass(), "processMissingOfflineAvailableFiles, size: " + loadedFiles.size());
        if (loadedFiles.size() > 0) {
            Logger.info(getClass(), String.valueOf(loadedFiles.get(0).source));
            startDownload(loadedFiles.get(0), false);
        } else {
            Logger.info(getClass(), "processMissingOfflineAvailableFiles set new wait time");
            SharedPrefs.getDefault().plannedOfflineAvailableDownloadService.set(System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS);
        }
    }

    /**
     * Runs when the disk is full. Inside one transaction it clears flagS on every queued,
     * not-yet-running row and stores them in a single batch update, then cancels every live
     * request, posts one progress event listing the affected keys, and postpones the offline check
     * by an hour so downloads do not restart at once.
     */
    private void cancelAllDownloads() {
        List<String> fileUrlHashes = new ArrayList<>();
        App.getDatabase().executeTransaction(databaseWrapper -> {
            List<FileDownload> pendingFiles = loadPendingFiles();
            for (FileDownload file : pendingFiles) {
                fileUrlHashes.add(file.key);
                file.flagS = false;
            }
            FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(FileDownload.class)).addAll(pendingFiles).build().execute(databaseWrapper);
        });
        for (String hash : currentRequestHandle.getAllHashes()) {
            cancelRequest(hash);
        }
        EventBus.getDefault().post(new FileDownloadProgressEvent(fileUrlHashes));
        SharedPrefs.getDefault().plannedOfflineAvailableDownloadService.set(System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS);
        Logger.warning(getClass(), "No space left on device, cancel all downloads");
    }

    /**
     * Wi-Fi always passes, mobile data only when the user preference allows it, -1 (no active
     * network) never does, and any other network type is allowed.
     */
    private boolean isNetworkAllowed() {
        switch (ConnectionDetector.Companion.getInstance().getNetworkType()) {
            case ConnectivityManager.TYPE_WIFI:
                return true;
            case ConnectivityManager.TYPE_MOBILE:
                return SharedPrefs.getDefault().downloadFilesWithMobileData.get();
            case -1:
                return false;
        }
        return true;
    }

    /**
     * Recognises a full disk only from an IOException whose cause is an ErrnoException and whose
     * message contains ENOSPC; any other error, including one without a message, is treated as an
     * ordinary failure.
     */
    private boolean isNoSpaceLeft(Throwable error) {
        return (error instanceof IOException && error.getMessage() != null && error.getCause() instanceof ErrnoException && error.getMessage().contains("ENOSPC"));
    }

    /**
     * Callback registered per file through addSubscription; updateProgress calls onProgress with a
     * whole percentage.
     */
    public static abstract class DownloadProgressSubscription {
        public String fileUrlHash;
        public long lastProgress;

        public abstract void onProgress(FileDownload file, int progress);
    }

    /**
     * Does nothing while offline, so the row stays queued and is picked up again on a later
     * processNextDownload. The file is added to the handle before the request is built.
     */
    private void startDownload(FileDownload fileDownload, boolean notifying) {
        if (!ConnectionDetector.Companion.getInstance().isConnectedToInternet())
            return;
        currentRequestHandle.add(fileDownload); //Add the current request to the handle
        downloadFile(fileDownload, notifying);
    }

    /**
     * Looks up one row by its URL hash; returns null when no row matches.
     */
    private FileDownload getFileDownloadByHash(String fileUrlHash) {
        AtomicReference<FileDownload> refFile = new AtomicReference<>();
        App.getDatabase().executeTransaction(databaseWrapper -> refFile.set(SQLite.select().from(FileDownload.class).where(FileDownload_Table.fileUrlHashProperty.eq(fileUrlHash)).querySingle(databaseWrapper)));
        return refFile.get();
    }

    /**
     * Not synchronized, so the lazy creation relies on callers reaching it from one thread at a
     * time.
     */
    public static DownloadLogic getInstance() {
        if (instance == null)
            instance = new DownloadLogic();
        return instance;
    }

    /**
     * Returns -1 when the total is unknown or zero, which updateProgress ignores. Otherwise the
     * share is truncated, not rounded: 512 of 2048 gives 25, and 999 of 1000 gives 99.
     */
    public int calculatePercent(long currentState, long maxState) {
        int progress = -1;
        if (maxState > 0) {
            progress = (int) (((double) currentState / (double) maxState) * 100);
        }
        return progress;
    }

    /**
     * Builds and enqueues one download. The interceptor, the authenticator and the error consumer
     * can each end the download as failed; failureHandled marks that one of the first two already
     * did, so the success and error callbacks then return without reporting a second outcome.
     * refFile carries the target file from the success thread to any later failure report.
     */
    public void downloadFile(FileDownload fileDownload, boolean notifyProgress) {

        if (!ConnectionDetector.Companion.getInstance().isConnectedToInternet())
            return;

        final DownloadLogic delegate = getInstance();
        final AtomicReference<File> refFile = new AtomicReference<>(null);
        final AtomicBoolean failureHandled = new AtomicBoolean(false);

        // Only notifying downloads get a progress notification; the flag is cleared again by
        // onDownloadFailed.
        if (notifyProgress) {
            delegate.currentRequestHandle.setProgressNotification(fileDownload.key, new DownloadProgressNotification(fileDownload.key));
            delegate.currentRequestHandle.setNotifying(fileDownload.key, true);
        }

        try {
            // A malformed source throws here and lands in the catch at the end, which reports the
            // download as failed.
            final URL url = new URL(fileDownload.source);

            //Intercept OkHTTP Init
            final Interceptor interceptor = new Interceptor() {
                // Runs once for every request on this client; the 30 second timeouts apply to
                // each hop, redirects included, not to the download as a whole.
                @Override
                public okhttp3.Response intercept(Interceptor.Chain chain) {
                    Logger.debug(getClass(), "intercept");
                    //Set timeout on connection for each redirect.

                    chain.withConnectTimeout(timeoutSeconds, TimeUnit.SECONDS);
                    chain.withReadTimeout(timeoutSeconds, TimeUnit.SECONDS);
                    chain.withWriteTimeout(timeoutSeconds, TimeUnit.SECONDS);

                    try {
                        return chain.proceed(chain.request());
                    } catch (Exception e) {
                        // Reached when the transport fails, for example on a per-hop timeout. The
                        // row is reloaded before the attempt is recorded so the count builds on
                        // the stored value.
                        Logger.error(getClass(), "intercept", e);
                        failureHandled.set(true);
                        App.getDatabase().executeTransaction(databaseWrapper -> {
                            fileDownload.load(databaseWrapper);
                            fileDownload.recordAttempt(databaseWrapper);
                        });
                        // More than ten attempts, so the eleventh recorded failure gives up. The
                        // final report runs on a new thread, outside the OkHttp call.
                        if (fileDownload.attemptCount > 10) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.debug(getClass(), "fileDownload.retryCounter > 10");
                                    String fileName = fileLogic.resolveFileName(fileDownload, null);
                                    fileLogic.onDownloadFinished(false, fileDownload, fileName, notifyProgress, e, refFile.get(), true);
                                }
                            }).start();

                        } else {
                            // Below the limit the request is dropped and the queue moves on; the
                            // row keeps its queued state and is retried when it is picked again.
                            cancelRequest(fileDownload.key);
                            delegate.processNextDownload();
                        }
                        return null;
                    }
                }
            };

            //Authentication with the credentials of the url
            Authenticator authenticator = (route, response) -> {
                //Check 401 Code (unauthorized)
                if (response.code() == 401) {
                    //Try to get user pass
                    String userInfo = url.getUserInfo();
                    // Credentials come only from the user-info part of the source URL,
                    // "user:pass"; without at least two parts an empty Authorization header is
                    // sent.
                    String[] data = userInfo != null ? userInfo.split(":") : new String[0];

                    String authorization = "";
                    //Set Data
                    if (data.length >= 2) {
                        authorization = Credentials.basic(data[0], data[1]);
                    }

                    //Increase the retry counter
                    App.getDatabase().executeTransaction(databaseWrapper -> {
                        // Each 401 counts as an attempt, so repeated rejections reach the limit
                        // below instead of looping.
                        fileDownload.load(databaseWrapper);
                        fileDownload.recordAttempt(databaseWrapper);
                    });

                    // The 401 path uses a limit of 15, which is higher than the 10 used for
                    // timeouts and transport errors. Below the limit, the request is repeated
                    // below with the header.
                    if (fileDownload.attemptCount >= 15) {
                        Logger.debug(getClass(), "fileDownload.retryCounter >= 15");
                        failureHandled.set(true);
                        fileLogic.onDownloadFinished(false, fileDownload, fileLogic.resolveFileName(fileDownload, null), notifyProgress, null, refFile.get(), true);
                        return null;
                    }

                    //Repeat the request with the authorization header
                    return response.request().newBuilder().tag(fileDownload.key).header("Authorization", authorization).build();
                }

                // Answers other than 401 also return a request tagged with the file key.
                return response.request().newBuilder().tag(fileDownload.key).build();
            };

            //Enque request
            enqueueRequest(url, interceptor, authenticator, responseBody ->
                            new Thread(() -> {
                                // Runs on a new worker thread because the callback arrives on the
                                // main thread; skips everything if the interceptor or
                                // authenticator already reported a failure.
                                if (failureHandled.get())
                                    return;
                                //filename from header
                                String fileName = fileLogic.resolveFileName(fileDownload, responseBody.headers().toMultimap());

                                Logger.debug(getClass(), "response success, filename: " + fileName);

                                // Stored before writing so a failure in writeBody can still hand
                                // the partial file to onDownloadFinished.
                                refFile.set(fileLogic.getDownloadFile(fileDownload, fileName));
                                try {
                                    // A missing body is turned into an exception so it takes the
                                    // same failure report as a write error.
                                    if (responseBody.body() == null) //body returned nothing
                                        throw new Exception("file is null" + false + "bodyisnull" + (responseBody.body() == null));
                                    // writeBody gets this object, which gives it access to
                                    // calculatePercent and updateProgress for this file.
                                    boolean written = fileLogic.writeBody(refFile.get(), responseBody.body(), delegate, fileDownload); //write body
                                    fileLogic.onDownloadFinished(written, fileDownload, fileName, notifyProgress, null, refFile.get(), false);
                                } catch (Exception e) {
                                    fileLogic.onDownloadFinished(false, fileDownload, fileName, notifyProgress, e, refFile.get(), true);
                                    Logger.error(getClass(), "ErrorDownloading", e);
                                }
                            }
                            ) {{
                                // Double-brace initialisation: the anonymous Thread subclass names
                                // itself after the source URL and starts itself while being
                                // constructed.
                                setName(fileDownload.source);
                                start();
                            }}, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (failureHandled.get())
                                return;
                            Logger.debug(getClass(), "error download");
                            Logger.error(getClass(), "ErrorDownload", throwable);

                            // Only an RxJava TimeoutException counts as an attempt here and is
                            // saved; other errors go straight to the limit check with the count as
                            // it stands.
                            if (throwable instanceof TimeoutException)
                                App.getDatabase().executeTransaction(dbWrapper -> {
                                    fileDownload.load(dbWrapper);
                                    fileDownload.recordAttempt(dbWrapper);
                                    fileDownload.save(dbWrapper);
                                });

                            // At ten or more attempts the download is reported as failed with no
                            // file; below that the next queued download is started instead.
                            if (fileDownload.attemptCount >= 10) {
                                Logger.debug(getClass(), "fileDownload.retryCounter >= 10");
                                fileLogic.onDownloadFinished(false, fileDownload, fileLogic.resolveFileName(fileDownload, null), notifyProgress, null, null, true);
                            } else {
                                delegate.processNextDownload();
                            }
                        }
                    }, fileDownload.key);

        } catch (Exception e) {
            Logger.error(getClass(), "URL", e);
            // Reached mainly by a malformed URL; the failure is reported with whatever file
            // refFile holds, usually none yet.
            fileLogic.onDownloadFinished(false, fileDownload, fileLogic.resolveFileName(fileDownload, null), notifyProgress, e, refFile.get(), true);
        }
    }

    /**
     * Fetches a file for an element rather than for a FileDownload row. Returns true once the
     * request is enqueued, not when the file is written; false when offline or when the built URL
     * is malformed. It passes an empty key to enqueueRequest and no authenticator, and a failed
     * write is only logged.
     */
    public boolean loadFile(final String fileName, final Element element) {
        Logger.debug(getClass(), "load file, filename: " + fileName);
        if (!ConnectionDetector.Companion.getInstance().isConnectedToInternet())
            return false;

        final DownloadLogic delegate = getInstance();
        try {
            final URL url = new URL(fileLogic.getOrderUrl(element, fileName));

            //Intercept OkHTTP Init
            Interceptor interceptor = new Interceptor() {
                @Override
                public okhttp3.Response intercept(Interceptor.Chain chain) {
                    Logger.debug(getClass(), "intercept");
                    //Set timeout on connection for each redirect.
                    chain.withConnectTimeout(timeoutSeconds, TimeUnit.SECONDS);
                    chain.withReadTimeout(timeoutSeconds, TimeUnit.SECONDS);
                    chain.withWriteTimeout(timeoutSeconds, TimeUnit.SECONDS);

                    try {
                        return chain.proceed(chain.request());
                    } catch (Exception e) {
                        // Transport errors are only logged; nothing is recorded on any row for
                        // this kind of download.
                        Logger.error(getClass(), "loadFile" + element.elementId + ", with context key " + element.subId + ", with file: " + fileName, e);
                        return null;
                    }
                }
            };

            Authenticator authenticator = null;

            enqueueRequest(url, interceptor, authenticator, responseBody ->
                            new Thread() {
                                @Override
                                public void run() {
                                    Logger.debug(DownloadLogic.this.getClass(), "response success, filename: " + fileName);

                                    // The target file is resolved per element and name by
                                    // FileLogic; a null file skips the write and only the warning
                                    // below is logged.
                                    File file = fileLogic.getElementFileFor(element, fileName);

                                    //Write file. this gets the inputstream and writes to file
                                    boolean written = false;
                                    try {
                                        if (file != null & responseBody.body() != null) {
                                            // No FileDownload is passed, so writeBody gets no row
                                            // for this download.
                                            written = fileLogic.writeBody(file, responseBody.body(), delegate, null);
                                        }
                                    } catch (Exception e) {
                                        Logger.error(DownloadLogic.this.getClass(), "ErrorDownload", e);
                                    }

                                    if (!written) {
                                        Logger.warning(DownloadLogic.this.getClass(), "ErrorDownload");
                                    }
                                }
                            }.start(), new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Logger.debug(getClass(), "errorDownload");
                            Logger.error(getClass(), "ErrorDownload", throwable);
                        }
                    }, ""
            );

            return true;
        } catch (MalformedURLException e) {
            Logger.error(getClass(), "URL", e);
        }
        return false;
    }

    /**
     * Failure path for notifying downloads. A full disk cancels the queue and shows the no-space
     * dialog; any other error stops notifying for this key, reloads the row, records an attempt,
     * clears flagS and saves before the failure dialog is shown. Dialogs are posted to the main
     * looper because this can be called from a worker thread.
     */
    public void onDownloadFailed(FileDownload fileDownload, Throwable error) {
        if (isNoSpaceLeft(error)) {
            cancelAllDownloads();
            //Show alert dialog that there is no space left
            new Handler(Looper.getMainLooper()).post(() -> showErrorDialog(R.string.txt_no_space_left));
        } else {
            currentRequestHandle.setNotifying(fileDownload.key, false);
            App.getDatabase().executeTransaction(databaseWrapper -> {
                fileDownload.load(databaseWrapper);
                fileDownload.recordAttempt(databaseWrapper);
                fileDownload.flagS = false;
                fileDownload.save(databaseWrapper);
            });
            Logger.error(getClass(), "FileAsyncHttpResponseHandler - onFailure - show progress - error downloading file, new retryCounter: " + fileDownload.attemptCount, error);
            new Handler(Looper.getMainLooper()).post(() -> {
                showErrorDialog(R.string.txt_download_failed);
            });
        }
    }

    /**
     * Failure path for downloads without a progress display: the same disk-full handling but no
     * dialog, otherwise an attempt is recorded and an event with the file key is posted to the
     * EventBus.
     */
    public void onDownloadFailedSilently(FileDownload fileDownload, Throwable error) {
        if (isNoSpaceLeft(error)) {
            cancelAllDownloads();
        } else {
            App.getDatabase().executeTransaction(fileDownload::recordAttempt);

            Logger.error(getClass(), "FileAsyncHttpResponseHandler - onFailure - show NO progress - error downloading file, new retryCounter: " + fileDownload.attemptCount, error);
            EventBus.getDefault().post(new FileDownloadProgressEvent(fileDownload.key, true, true));
        }
    }

    /**
     * Only the live request is cancelled here; the database row is left as it is, unlike
     * cancelDownload.
     */
    public void cancelRequest(String fileUrlHash) {
        currentRequestHandle.cancelDownload(fileUrlHash);
    }

    /**
     * Runs only for a configuration whose accepted value is set. Files of its documents that are
     * offline-available but not yet linked to an accepted configuration are marked dirty in one
     * batch update. The planned check is then set to now so the next processNextDownload with no
     * queued files looks for missing files.
     */
    public void markOfflineAvailable(Configuration configuration, boolean notify) {
        if (configuration.accepted != null) {
            App.getDatabase().executeTransaction(databaseWrapper -> {
                List<FileDownload> files = SQLite.select(Property.allProperty(FileDownload.class)).from(FileDownload.class).join(Document.class, Join.JoinType.INNER).on(FileDownload_Table.fileUrlHashProperty.withTable().eq(Document_Table.fileUrlHashProperty.withTable())).where(Document_Table.configIdProperty.eq(configuration.configurationId)).and(FileDownload_Table.offlineAvailableProperty.eq(Boolean.TRUE)).and(FileDownload_Table.atLeastOneConfigAcceptedProperty.eq(Boolean.FALSE)) //where the file is available but no connection so far exists with an accepted configuration
                        .queryList(databaseWrapper);

                for (FileDownload file : files) {
                    file.dirty = true;
                }

                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(FileDownload.class)).addAll(files).build().execute(databaseWrapper);

            });

            //Plan the next check for missing offline files right away
            SharedPrefs.getDefault().plannedOfflineAvailableDownloadService.set(System.currentTimeMillis());

            // Broadcasts the app's own action so that receivers can react to the change.
            if (notify) {
                Intent intent = new Intent(App.getInstance().getString(R.string.intent_habbl_broadcast));
                App.getInstance().sendBroadcast(intent);
            }
        }
    }

    /**
     * The MIME type is set to the row id, and the type is part of how Android compares intents, so
     * each download gets its own PendingIntent even though the request code is always 0.
     * FLAG_CANCEL_CURRENT replaces an older intent for the same row.
     */
    public void showDownloadDoneNotification(String addInfo, FileDownload fileDownload) {
        Intent intent = new Intent(App.getInstance(), ServiceStartReceiver.class);
        intent.setType(String.valueOf(fileDownload.databaseId));
        intent.setAction(App.getInstance().getString(R.string.intent_habbl_notification_navigate));
        intent.putExtra("navigate", fileDownload.label);
        intent.putExtra("CONTEXT_KEY", fileDownload.note);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance(), 0, intent, IntentHelper.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT));

        String title = App.getInstance().getString(R.string.txt_download_done);
        String text = "";
        if (!TextUtils.isEmpty(addInfo))
            text = String.format(App.getInstance().getString(R.string.open_filename), addInfo);

        // The notification id is the row id cast to int, so a new notification for the same row
        // replaces the old one.
        new NotificationHelper((int) fileDownload.databaseId, "Action", "Indicates that file download is done", Importance.DEFAULT).showNotification(title, text, pendingIntent);
    }

    /**
     * Must run on the main thread. Any earlier dialog is dismissed first; a new one is shown only
     * if the current activity is a HabblActivity with an app bar, otherwise nothing appears.
     */
    public void showErrorDialog(int stringResId) {
        if (alertDialog != null)
            alertDialog.dismiss();
        Context context = App.getInstance().getLifecycleHandler().getCurrentActivity();
        if (context instanceof HabblActivity) {
            HabblActivity habblActivity = (HabblActivity) context;
            if (habblActivity.appBarLayout != null) {
                alertDialog = new SimpleAlertDialogBuilder(habblActivity, habblActivity.appBarLayout, context.getString(stringResId), null, false, true).setPositiveButtonDefaultColor(android.R.string.ok, () -> null);
            }
        }
    }

    /**
     * Starts at most one download per call: the oldest queued file with a notification, or else,
     * only when the planned check is due and the network type allows it, one missing offline file
     * without a notification.
     */
    public void processNextDownload() {
        //Check for pending open downloads to watch the priority
        List<FileDownload> loadedFiles = loadPendingFiles();
        if (loadedFiles.size() > 0) {
            Logger.info(getClass(), String.valueOf(loadedFiles.get(0).source));
            startDownload(loadedFiles.get(0), true);
        } else if (isNextCheckDue() && isNetworkAllowed()) {
            Logger.info(getClass(), "processMissingOfflineAvailableFiles need new Run");
            resumeMissingOfflineFiles();
        }
    }

    /**
     * Stores the subscription in the handle under the file hash; the title is passed on with it.
     */
    public void addSubscription(String fileUrlHash, DownloadProgressSubscription subscription, String title) {
        currentRequestHandle.addSubscription(fileUrlHash, subscription, title);
        Logger.debug(getClass(), "Added subscription, length: " + currentRequestHandle.size() + " fileUrlHash : " + fileUrlHash);
    }

    /**
     * Ignores -1 (unknown total) and any value not above the stored progress, so reported progress
     * never moves backwards. After an update every subscription of every handle is called, each
     * with its own handle's progress. Iterating over copies keeps the loops unaffected if a
     * callback adds or removes a subscription.
     */
    public void updateProgress(FileDownload fileDownload, int progressPercent) {
        if (progressPercent != -1) {
            if (progressPercent > currentRequestHandle.getProgressFor(fileDownload.key)) {
                currentRequestHandle.setProgress(fileDownload.key, progressPercent);

                List<CurrentReqestHandle> reqlist = new ArrayList<>(currentRequestHandle.getHandles().values());
                for (CurrentReqestHandle handle : reqlist) {
                    List<DownloadProgressSubscription> sublist = new ArrayList<>(handle.getSubscriptions().values());
                    for (DownloadProgressSubscription subscription : sublist) {
                        Logger.debug(getClass(), "current progress: " + handle.getProgress());
                        subscription.onProgress(fileDownload, handle.getProgress());
                    }
                }
            }
        }
    }

    /**
     * Expects the hash in the FILE_URL_HASH extra; an intent without it is ignored.
     */
    public void onCancelIntent(Intent intent) {
        if (intent.hasExtra("FILE_URL_HASH")) {
            cancelDownload(intent.getStringExtra("FILE_URL_HASH"));
        }
    }

    /**
     * Clears flagS and downloading on the reloaded row and saves it, posting the progress event
     * inside the same transaction. If a live request exists it is cancelled and its file deleted
     * together with the parent folder; File.delete only removes that folder when it is empty, and
     * a failure is only logged. Any exception falls back to cancelRequest.
     */
    public void cancelDownload(String fileUrlHash) {
        if (!TextUtils.isEmpty(fileUrlHash)) {
            FileDownload fileDownload = getFileDownloadByHash(fileUrlHash);
            if (fileDownload != null) {
                App.getDatabase().executeTransaction(databaseWrapper -> {
                    fileDownload.load(databaseWrapper);
                    fileDownload.flagS = false;
                    fileDownload.downloading = false;
                    fileDownload.save(databaseWrapper);

                    EventBus.getDefault().post(new FileDownloadProgressEvent(fileUrlHash, true));
                });
            }
            if (currentRequestHandle.hasHandle(fileUrlHash)) {
                currentRequestHandle.cancel(fileUrlHash);

                try {
                    //Deletes the file and its folder
                    File fileToDelete = currentRequestHandle.getFile(fileUrlHash);
                    File parent = null;
                    if (fileToDelete.getParent() != null)
                        parent = new File(fileToDelete.getParent());

                    if (fileToDelete.exists() && !fileToDelete.delete())
                        Logger.warning(getClass(), "file not deleted " + fileToDelete.getName());
                    if (parent != null && parent.exists() && !parent.delete())
                        Logger.warning(getClass(), "file not deleted " + parent.getName());
                } catch (Exception e) {
                    Logger.error(getClass(), "currentRequestHandle.cancel() - error canceling downloading", e);
                    cancelRequest(fileUrlHash);
                }
            }
        }
    }

    /**
     * Builds a fresh OkHttp client and Retrofit service for each download, follows redirects, and
     * splits the URL into a base part and a relative path for FileDownloader. The call runs on the
     * IO scheduler and delivers both callbacks on the main thread. The RxJava timeout emits a
     * TimeoutException if the call yields nothing within 30 seconds, which is the case
     * downloadFile counts as an attempt.
     */
    public void enqueueRequest(URL url, Interceptor interceptor, Authenticator authenticator, Consumer<Response<ResponseBody>> onSuccess, Consumer<Throwable> onError, String fileUrlHash) {
        //Create new HTTP Client
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //Set authentication if necessary
        if (authenticator != null)
            builder.authenticator(authenticator);

        //Intercept for process every request
        builder.addInterceptor(interceptor);

        //Follow redirects, so a source that answers with a redirect is fetched from its new place
        builder.followRedirects(true);

        //Create OkHttp
        final OkHttpClient client = builder.build();

        //Retrofit client
        String baseurl = url.getProtocol() + "://" + url.getHost();
        // getPort returns -1 when the URL names no port, so the default port of the protocol is
        // used.
        if (url.getPort() != -1) {
            baseurl += ":" + url.getPort();
        }
        //Extract all path
        String relativePath = url.getPath();
        // The query is kept with the path: "/a/b.pdf" with query "x=1" becomes "/a/b.pdf?x=1".
        if (!TextUtils.isEmpty(url.getQuery()))
            relativePath += String.format("?%s", url.getQuery());

        //Prepare Retrofit
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseurl).client(client).addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        //Set FileDownloader Interface binding
        FileDownloader fileDownloadService = retrofitBuilder.build().create(FileDownloader.class);

        //Create new call
        Disposable call = fileDownloadService.downloadFile(relativePath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .timeout(timeoutSeconds, TimeUnit.SECONDS)
                .subscribe(onSuccess, onError);
        // Stores the subscription, the client and its builder under the file hash so cancelRequest
        // and cancelDownload can reach the running call.
        currentRequestHandle.attachClient(fileUrlHash, call, client, builder);
    }
}
