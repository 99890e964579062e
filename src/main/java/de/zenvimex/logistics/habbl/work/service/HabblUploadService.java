/*
 * Sends pending StateUpload rows from the local database to the server, choosing the route by each
 * row's uploadType. run loads a batch of due rows and dispatches each one. It repeats until a pass
 * finds nothing, an error occurs or the device stays offline too long. States and delivery states
 * go out synchronously. Images, files and chat messages are queued as asynchronous requests whose
 * listeners update the row later. The flagged column marks a row as in flight: startFileUpload
 * sets it, failure listeners clear it for a retry, and run only selects rows where it is false.
 */
package de.zenvimex.logistics.habbl.work.service;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.ApiFactory;
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler;
import de.zenvimex.logistics.habbl.work.api.logic.ChatLiteMapper;
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic;
import de.zenvimex.logistics.habbl.work.api.retry.RetryHelper;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage_Table;
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ConnectionDetector;
import de.zenvimex.logistics.habbl.work.helper.FileCleanupHelper;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.helper.StringUtils;
import de.zenvimex.logistics.habbl.work.helper.UpdateWatcher;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import io.swagger.client.ApiException;
import io.swagger.client.api.IdentityApi;
import io.swagger.client.api.OrderApi;
import io.swagger.client.model.OrderAppConfigurationDeliveryState;
import io.swagger.client.model.OrderAppConfigurationState;
import io.swagger.client.model.OrderAppConfigurationStateContextInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.commons.lang3.time.DateUtils;

@SuppressWarnings("rawtypes")
public class HabblUploadService extends HabblService implements Runnable {

    private final Binder binder = new UploadServiceBinder();
    private OrderApi orderApi;
    private IdentityApi identityApi;
    private Thread thread;
    /**
     * Written by onDestroy and by failing synchronous sends, and read by the run loop. It only
     * ends the outer while loop, so rows left in the current batch are still dispatched after it
     * is set.
     */
    private boolean stopped;

    /**
     * Resolves the image's folder from the row, queues the upload and settles the row in the
     * listeners. A 200 deletes the row, a 400 deletes it without retry, and any other status only
     * clears flagged, so the next pass of run picks it up again. A null file name or a missing
     * file deletes the row at once, so such rows are never retried.
     */
    public static void uploadImage(final StateUpload uploadState) {
        if (uploadState.fileName != null) {
            File dir;
            // Type 2 files are resolved under the Documents storage folder, the rest under the
            // Pictures folder. Both use elementId and senderId, except that type 6 uses sessionId
            // in place of elementId when it is set.
            if (uploadState.uploadType == 2) {
                dir = FileUtils.resolveChildFile(FileUtils.getStorageFile(null, "Documents"), uploadState.elementId, uploadState.senderId);
            } else if (uploadState.uploadType == 6) {
                if (uploadState.sessionId != null) {
                    dir = FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(), uploadState.sessionId, uploadState.senderId);
                } else {
                    dir = FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(), uploadState.elementId, uploadState.senderId);
                }
            } else {
                dir = FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(), uploadState.elementId, uploadState.senderId);
            }
            final File imageFile = new File(dir, uploadState.fileName);
            Logger.info(HabblUploadService.class, "Uploading image " + uploadState.elementId + ", " + uploadState.fileName);
            if (imageFile.exists()) {

                startFileUpload(uploadState,
                        imageFile,
                        new Response.Listener<NetworkResponse>() {
                            @Override
                            public void onResponse(final NetworkResponse response) {
                                int nwResponseStatusCode = response.statusCode;
                                if (nwResponseStatusCode == 200) {
                                    //Remove image file if there is no reference left
                                    FileCleanupHelper.deleteIfConfigurationMissing(imageFile, uploadState.label);
                                    //Remove from database
                                    App.getDatabase().executeTransaction(uploadState::delete);

                                    Logger.info(getClass(), "Uploading image onSuccess " + uploadState.elementId + ", " + uploadState.fileName);
                                } else {
                                    if (nwResponseStatusCode == 400) {
                                        App.getDatabase().executeTransaction(wrapper -> uploadState.delete(wrapper));
                                        Logger.error(HabblUploadService.class, "Uploading File ErrorCode 400 " + uploadState.elementId + ", " + uploadState.fileName, null);
                                    } else {
                                        Logger.error(HabblUploadService.class, "Uploading File ErrorCode " + response.statusCode + " " + uploadState.elementId + ", " + uploadState.fileName, null);
                                        App.getDatabase().executeTransaction(wrapper -> {
                                            uploadState.flagged = false;
                                            uploadState.update(wrapper);
                                        });
                                    }
                                }
                            }
                        },
                        error -> {
                            // Only SSL peer verification failures are deferred. The row is
                            // unflagged and its createdDate moved an hour ahead, and run's query
                            // skips rows whose createdDate is still in the future. Example: a row
                            // at retryCount 23 fails, becomes 24 and waits an hour; its next SSL
                            // failure deletes it.
                            if (error.getCause() instanceof SSLPeerUnverifiedException) {
                                //Retry in one hour
                                if (uploadState.retryCount <= 23) {
                                    uploadState.retryCount++;
                                    uploadState.flagged = false;
                                    uploadState.createdDate = DateUtils.addHours(new Date(), 1);
                                    App.getDatabase().executeTransaction((DatabaseWrapper wrapper) -> {
                                        uploadState.update(wrapper);
                                    });
                                } else {
                                    //Give up after 24 retries, delete
                                    App.getDatabase().executeTransaction((DatabaseWrapper wrapper) -> {
                                        uploadState.delete(wrapper);
                                    });
                                }
                            } else {
                                // Any other error clears flagged with no delay, so the row is
                                // selected again on the very next pass of run.
                                uploadState.flagged = false;
                                App.getDatabase().executeTransaction((DatabaseWrapper wrapper) -> {
                                    uploadState.update(wrapper);
                                });
                            }


                            // Runs for every error, after the row has been updated or deleted, so
                            // the logged retryCount is the value already incremented.
                            RequestExceptionHandler.INSTANCE.handleException(HabblUploadService.class, "Couldn't upload image, id:" + uploadState.elementId + ", name: " + uploadState.fileName + ", retryCount: " + uploadState.retryCount, error);
                        }, "image/jpeg");
            } else {
                App.getDatabase().executeTransaction(wrapper -> uploadState.delete(wrapper));
                Logger.error(HabblUploadService.class, "Uploading File not exists " + uploadState.elementId + ", " + uploadState.fileName, null);
            }
        } else {
            App.getDatabase().executeTransaction(wrapper -> uploadState.delete(wrapper));
            Logger.error(HabblUploadService.class, "Can't upload file, file name is null for element: " + uploadState.elementId, null);
        }
    }

    /**
     * These are the types run routes to uploadFile. startFileUpload uses this test to leave the
     * checksum out of their URL.
     */
    private static boolean needsFileUpload(int uploadType) {
        return uploadType == 4
                || uploadType == 5
                || uploadType == 11
                || uploadType == 12;
    }

    /**
     * On mobile data, images that are not marked as instant uploads are parked with attempts set
     * to 3. run's main query only takes attempts 0, and the attempts 3 query runs only on Wi-Fi,
     * so these rows wait for Wi-Fi. The payload must parse as a JSON object, otherwise the Gson
     * exception reaches run's catch and the service stops.
     */
    private void uploadImageIfAllowed(final StateUpload uploadState) {
        int connectionType = ConnectionDetector.Companion.getInstance().getNetworkType();
        if (connectionType == ConnectivityManager.TYPE_MOBILE) {
            //On mobile data only instant uploads go now, the rest waits for Wi-Fi
            if (!CameraPicture.isInstantUpload(JsonParser.parseString(uploadState.payload).getAsJsonObject())) {
                uploadState.attempts = 3;
                App.getDatabase().executeTransaction(ret -> uploadState.update(ret));
                return;
            }
        } else if (connectionType == -1) {
            // For network type -1 the row is left unflagged with its attempts unchanged, so it is
            // selected again on the next pass.
            return;
        }
        uploadImage(uploadState);
    }

    /**
     * Looks up the ChatMessage whose id is elementId and posts it asynchronously under the row's
     * label. The id is parsed with Long.valueOf, so a non-numeric value throws into run's catch.
     * On success the row stays flagged instead of being deleted, which keeps it out of run's
     * query. A 400 deletes the row, and other errors clear flagged for a retry. A row whose
     * message no longer exists is deleted.
     */
    private void sendChatMessage(final StateUpload uploadState) {
        final AtomicReference<ChatMessage> message = new AtomicReference<>();
        App.getDatabase().executeTransaction(ret -> {
                uploadState.flagged = true;
                uploadState.load(ret);
                message.set(SQLite.select()
                        .from(ChatMessage.class)
                        .where(ChatMessage_Table.idProperty.eq(Long.valueOf(uploadState.elementId)))
                        .querySingle(ret));
        });
        if (message.get() != null) {
            Logger.debug(getClass(), "Uplopad chat message" + message.get().getMessageData());
            final Response.Listener<Object> successListener = (success) -> {
                // The success payload is cast to String and stored as the message's server-side
                // chat message id.
                message.get().setChatMessageId((String) success);
                App.getDatabase().executeTransaction(ret -> {
                    message.get().update(ret);
                    uploadState.flagged = true;
                    uploadState.update(ret);
                });
            };

            final Response.ErrorListener errorListener = error -> {
                App.getDatabase().executeTransaction(ret -> {
                    if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
                        uploadState.delete(ret);
                        return;
                    }
                    uploadState.flagged = false;
                    uploadState.update(ret);
                });
                RequestExceptionHandler.INSTANCE.handleException(getClass(), "Couldn't send chat message.", error);
            };
            identityApi.postChatMessageAsync(HabblAccount.getInstance().getAuthToken2(), uploadState.label, ChatLiteMapper.toMessageRequest(message.get()), successListener, errorListener);
            // Runs right after the request is queued, without waiting for its result.
            App.getDatabase().executeTransaction(ret -> uploadState.extendExpiry(ret));
        } else {
            App.getDatabase().executeTransaction(api -> uploadState.delete(api));
        }
    }

    /**
     * Sends the row synchronously as a delivery state, with priority as the state value and
     * createdAt as the client creation date. On success the row is passed to extendExpiry, and a
     * priority of 2 also calls RetryHelper.deleteRetryCounter for this label. On any exception the
     * row is left unchanged and stopped is set.
     */
    private void sendDeliveryState(final StateUpload uploadState, final String authToken) {
        Logger.debug(getClass(), "Sending config changed state " + uploadState.uploadId + " at " + uploadState.createdAt + " accepted " + !uploadState.inProgress);

        OrderAppConfigurationDeliveryState state = new OrderAppConfigurationDeliveryState();
        state.setClientCreationDate(uploadState.createdAt);
        state.setState(uploadState.priority);
        state.setJsonStatePayload(uploadState.payload);

        try {
            ApiFactory.getOrderApi(App.getInstance()).setDeliveryStateOfAppConfiguration(authToken, uploadState.label, state);
            App.getDatabase().executeTransaction(ret -> uploadState.extendExpiry(ret));
            if (uploadState.priority == 2) {
                RetryHelper.INSTANCE.deleteRetryCounter(uploadState.label, 1);
            }
        } catch (Exception exception) {
            RequestExceptionHandler.INSTANCE.handleException(getClass(), "Couldn't set delivery state for configuration.", exception);
            stopped = true;
            stopHabblService();
        }
    }

    /**
     * Builds the upload URL from the baseUrl preference, the order file path and elementId. It
     * queues a FileUploader with the given listeners on the app's request queue, then flags the
     * row so run does not select it while the request is in flight. Clearing flagged or deleting
     * the row is left to the listeners. If neither happens, the row stays out of every later
     * query.
     */
    public static void startFileUpload(StateUpload uploadState, final File source, final Response.Listener<NetworkResponse> successListener, final Response.ErrorListener errorListener, String mimeType) {

        //Files of these types are sent without checksum
        String url;
        if (!needsFileUpload(uploadState.uploadType)) {
            // Example: for a type 1 row with elementId E, the URL is the base URL plus
            // /json/v1/file/order/E?md5Checksums= followed by StringUtils.getChecksum of the file.
            url = SharedPrefs.getDefault().baseUrl.get() + "/json/v1/file/order/" + uploadState.elementId + "?md5Checksums=" + StringUtils.getChecksum(source);
        } else {
            url = SharedPrefs.getDefault().baseUrl.get() + "/json/v1/file/order/" + uploadState.elementId;
        }

        FileUploader fileUploader = new FileUploader(url,
                successListener,
                errorListener,
                source);

        App.getInstance().addToRequestQueue(fileUploader);
        App.getDatabase().executeTransaction(wrapper -> {
            uploadState.flagged = true;
            uploadState.update(wrapper);
        });
    }

    /**
     * Picks the local file and content type, queues the file with startFileUpload and settles the
     * row in the listeners. Type 5 and 12 files come from the cache directory and are deleted
     * after a 200. Type 11 is a database file sent as application/vnd.sqlite3. Type 4 reaches the
     * default branch and reads from the storage folder, as image/jpeg when the name contains jpg
     * and text/plain otherwise.
     */
    private void uploadFile(final StateUpload uploadState) {
        final AtomicReference<File> uploadFile = new AtomicReference<>();
        String contentType = "text/plain";
        int uploadType = uploadState.uploadType;
        // Only cases 5, 12, 11 and the default branch set a file. run passes only types 4, 5, 11
        // or 12, and type 4 reaches the default branch.
        if (uploadType != 0 && uploadType != 1 && uploadType != 2) {
            switch (uploadType) {
                case 5:
                case 12:
                    uploadFile.set(new File(App.getInstance().getCacheDir(), uploadState.fileName));

                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 13:
                    break;
                case 11:
                    uploadFile.set(new File(App.getInstance().getDatabasePath(uploadState.fileName).toString()));
                    contentType = "application/vnd.sqlite3";

                    break;
                default:
                {
                    if (uploadState.fileName.contains("jpg"))
                        contentType = "image/jpeg";

                    File storageDir = FileUtils.getStorageFile(null, null);
                    uploadFile.set(new File(storageDir, uploadState.fileName));
                    break;
                }
            }
        }

        // A file that no longer exists deletes the row, so it is not tried again.
        if (!uploadFile.get().exists()) {

            Logger.warning(getClass(),"uploadFile.get().exists() " + uploadState.elementId + ", " + uploadState.fileName);

            App.getDatabase().executeTransaction(wrapper -> uploadState.delete(wrapper));
            return;
        }

        Logger.info(getClass(), "Uploading request file " + uploadState.elementId + ", " + uploadState.fileName);

        Response.Listener<NetworkResponse> successListener = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(final NetworkResponse response) {
                int nwResponseStatusCode = response.statusCode;
                // Statuses other than 200 change nothing here, so the row keeps flagged set.
                if (nwResponseStatusCode == 200) {
                    App.getDatabase().executeTransaction(uploadState::delete);

                    if (uploadState.uploadType == 5 || uploadState.uploadType == 12) {
                        if (!uploadFile.get().delete())
                        {
                            Logger.warning(getClass(),"uploadFile.get().delete()" + uploadState.elementId + ", " + uploadState.fileName);
                        }
                    }


                    Logger.info(getClass(), "Uploading image onSuccess " + uploadState.elementId + ", " + uploadState.fileName);
                }
            }
        };


        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Any error clears flagged, so the next pass of run retries the file without
                // delay.
                App.getDatabase().executeTransaction(ret -> {
                    uploadState.flagged = false;
                    uploadState.update(ret);
                });
                RequestExceptionHandler.INSTANCE.handleException(getClass(), "Couldn't upload file, id: " + uploadState.elementId + ", name: " + uploadState.fileName, error);
            }
        };

        startFileUpload(uploadState, uploadFile.get(), successListener, errorListener, contentType);
    }

    /**
     * Type 2 rows reach this only when uploadSignatureFull is on. Unlike types 1 and 6, they are
     * uploaded with no network-type check.
     */
    private void uploadImageIfEnabled(StateUpload uploadState) {
        uploadImage(uploadState);
    }

    /**
     * Sends the one-element state list synchronously to the order API under the row's label.
     * Success and an ApiException with code 400 both pass the row to extendExpiry, while any other
     * failure leaves the row unchanged. Every failure is reported through RequestExceptionHandler
     * and sets stopped, which ends run after the current batch.
     */
    private void sendStates(final StateUpload uploadState, final String authToken, final List<OrderAppConfigurationState> state) {
        Logger.debug(getClass(), "Sending state "+uploadState.uploadId+" at " + uploadState.createdAt);
        try {
            orderApi.setAppConfigurationStates(authToken, uploadState.label, state);
            App.getDatabase().executeTransaction(ret -> uploadState.extendExpiry(ret));
        } catch (Exception exception) {
            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                if (apiException.getCode() ==  400) {
                    App.getDatabase().executeTransaction(ret -> uploadState.extendExpiry(ret));
                }
            }
            RequestExceptionHandler.INSTANCE.handleException(getClass(), "Couldn't send state "+uploadState.uploadId, exception);
            stopped = true;
            stopHabblService();
        }
    }

    @Override
    protected Binder createBinder() {
        return binder;
    }

    @Override
    public Class getServiceClass() {
        return HabblUploadService.class;
    }

    @Override
    public int getForegroundType() {
        return 1073741824;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both API clients are built once per service instance and reused for every row. The
        // thread is created here but only started in onStartCommand.
        orderApi = ApiFactory.getOrderApi(getApplicationContext());
        identityApi = ApiFactory.getIdentityApi(App.getInstance());
        thread = new Thread(this);
    }

    @Override
    public void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int ret = super.onStartCommand(intent, flags, startId);
        //The upload was started again, so reset that flag.
        stopped = false;
        try {
            thread.setName(thread.getName() + " HabblUploadService");
            // A second onStartCommand on a live instance calls start on the same Thread again.
            // That throws IllegalThreadStateException, and the catch logs it and calls
            // stopHabblService.
            thread.start();
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    Logger.error(getClass(), "HabblUploadService", e);
                    stopHabblService();
                }
            });
        } catch (Exception e) {
            Logger.error(getClass(), "HabblUploadService maybe wrong state", e);
            stopHabblService();
        }
        return ret;
    }

    @SuppressWarnings("all")
    @Override
    public void run() {
        Logger.debug(getServiceClass(), "run");
        // The auth token is read once and used for every row sent during this run, however many
        // passes it makes.
        final String authToken = HabblAccount.getInstance().getAuthToken2();

        // Counts offline checks in this run and is never reset when the connection returns.
        // Example: the 11th offline check, after about 110 seconds of sleeping in total, stops the
        // service.
        int retryNoInternet = 0;

        while (!stopped) {
            if (ConnectionDetector.Companion.getInstance().isConnectedToInternet()) {
                try {
                    final AtomicReference<List<StateUpload>> uploadStates = new AtomicReference<>();
                    uploadStates.set(new ArrayList<>());

                    // Selects rows that are unflagged, unfinished, have attempts 0 and are due,
                    // meaning createdDate is null or already past. They come oldest createdAt
                    // first, at most 100. On Wi-Fi a second query adds up to 100 rows with
                    // attempts 3, the images held back on mobile data, so a batch can hold 200
                    // rows.
                    App.getDatabase().executeTransaction((DatabaseWrapper wrapper) -> {
                        uploadStates.set(SQLite.select()
                            .from(StateUpload.class)
                            .where(StateUpload_Table.flagged.eq(false))
                            .and(StateUpload_Table.finishedAt.isNull())
                            .and(StateUpload_Table.attempts.eq(0))
                            .and(OperatorGroup.clause().or(StateUpload_Table.createdDate.isNull()).or(StateUpload_Table.createdDate.lessThan(new Date())))
                            .orderBy(StateUpload_Table.createdAt, true)
                            .limit(100)
                            .queryList(wrapper));
                        int networkType = ConnectionDetector.Companion.getInstance().getNetworkType();
                        if (networkType == ConnectivityManager.TYPE_WIFI) {
                            uploadStates.get().addAll( SQLite.select()
                                    .from(StateUpload.class)
                                    .where(StateUpload_Table.flagged.eq(false))
                                    .and(StateUpload_Table.finishedAt.isNull())
                                    .and(StateUpload_Table.attempts.eq(3))
                                    .and(OperatorGroup.clause().or(StateUpload_Table.createdDate.isNull()).or(StateUpload_Table.createdDate.lessThan(new Date())))
                                    .orderBy(StateUpload_Table.createdAt, true)
                                    .limit(100)
                                    .queryList(wrapper));
                        }
                    });

                    // Rows are dispatched one after another without waiting for asynchronous
                    // uploads to finish. Those rows are kept out of later passes by flagged.
                    for (StateUpload uploadState : uploadStates.get()) {
                        Logger.debug(getClass(), "Upload states " + uploadStates.get().size());
                        OrderAppConfigurationState state = new OrderAppConfigurationState();
                        state.setElementId(uploadState.elementId);
                        state.setClientDate(uploadState.createdAt);
                        state.setJsonStatePayload(uploadState.payload);
                        // Context info is attached only when both deviceKey and batchKey are set.
                        // sourceName goes in as the parent id and may itself be null.
                        if (uploadState.deviceKey != null && uploadState.batchKey != null) {
                            OrderAppConfigurationStateContextInfo contextInfo = new OrderAppConfigurationStateContextInfo();
                            contextInfo.setContextId(uploadState.deviceKey);
                            contextInfo.setContextPayload(uploadState.batchKey);
                            contextInfo.setContextParentId(uploadState.sourceName);
                            state.setContext(contextInfo);
                        }
                        // The list is built for every row, but only type 0 sends it.
                        List<OrderAppConfigurationState> stateList = new ArrayList<>();
                        stateList.add(state);
                        // Types not listed fall to default and the row is left untouched.
                        switch (uploadState.uploadType) {
                            case 0:
                                sendStates(uploadState, authToken, stateList);
                                break;
                            case 1:
                            case 6:
                                uploadImageIfAllowed(uploadState);
                                break;
                            case 2:
                                boolean uploadFullSignature = SharedPrefs.getDefault().uploadSignatureFull.get();
                                // Type 2 rows stay pending while uploadSignatureFull is off, and
                                // they are deferred by one hour before being picked up again.
                                if (uploadFullSignature)
                                    uploadImageIfEnabled(uploadState);
                                else {
                                    uploadState.createdDate = DateUtils.addHours(new Date(), 1);
                                    App.getDatabase().executeTransaction(ret -> uploadState.update(ret));
                                }
                                break;
                            case 4:
                            case 5:
                            case 11:
                            case 12:
                                uploadFile(uploadState);
                                break;
                            case 7:
                                new UpdateWatcher().processStateUpload(uploadState);
                                break;
                            case 8:
                                HabblAccount.getInstance().updateUserProfile(HabblAccount.getInstance().loadUserData(), uploadState);
                                break;
                            case 9:
                                sendDeliveryState(uploadState, authToken);
                                break;
                            case 10:
                                sendChatMessage(uploadState);
                                break;
                            case 13:
                                IdentityLogic.getInstance(App.getInstance()).uploadUserData(uploadState);
                                break;
                            default:
                                break;
                        }

                    }
                    // Only a pass that selects no rows ends the loop normally. While due unflagged
                    // rows remain, run keeps querying without sleeping.
                    if (uploadStates.get().isEmpty()) {
                        stopped = true;
                        stopHabblService();
                    }

                } catch (Exception e) {
                    // Any exception from a pass, such as a failed payload parse, is logged. The
                    // thread then waits 10 seconds before the service is stopped.
                    Logger.error(getClass(), "HabblUploadService", e);
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                    stopped = true;
                    stopHabblService();
                }
            } else {
                retryNoInternet += 1;
                try {
                    Thread.sleep(10000);
                    if (retryNoInternet > 10) {
                        stopped = true;
                        stopHabblService();
                    }
                } catch (InterruptedException e) {
                    Logger.warningWithError(getClass(), e.getMessage(), e);
                    stopped = true;
                    stopHabblService();
                }
            }
        }
        Logger.info(getClass(), "Worker Stopped");
    }

    /**
     * Returns the outer service, so a bound client can call it directly.
     */
    public class UploadServiceBinder extends HabblBinder {
        @Override
        public HabblUploadService getService() {
            return HabblUploadService.this;
        }
    }
}
