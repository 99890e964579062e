/*
 * Connects a client to a remote service over Android binding and relays API messages in both
 * directions. init binds with the subclass's intent; once connected, a session is opened at the
 * library's API level and a callback is registered on it, and waiting requests are released
 * through a lock and condition. serviceRequest queues each request on one background thread, where
 * a Dispatcher waits up to a bounded time for the binding before sending. Replies and errors
 * arrive on binder threads and are posted to the main thread. Any error path notifies both
 * callbacks and closes the client once, guarded by mClosed, after which requests are only logged
 * and dropped.
 */
package com.obsatro.navapp.internals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.obsatro.navapp.Build;
import com.obsatro.navapp.ErrorCallback;
import com.obsatro.navui.api.ApiException;
import com.obsatro.navui.api.ApiMessage;
import com.obsatro.navui.api.IApiService;
import com.obsatro.navui.api.IApiServiceCallback;
import com.obsatro.navui.api.IApiSession;
import com.obsatro.navui.api.NavAppErrorCode;
import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.NavAppInternalRequest;
import com.obsatro.navui.api.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enables a client application in a different process to interact with the NavApp Service.
 */
public abstract class ServiceClient implements RequestClient {
    /**
     * 10000 milliseconds, that is 10 seconds, is how long each Dispatcher waits for
     * onServiceConnected before it reports a timeout and closes the whole client.
     */
    private static final int MAX_WAIT_FOR_BIND_MSECS = 10000; // Maximum time to wait for binding to NavApp service

    /**
     * Context that is used to bind to the Service
     */
    protected final Context mContext;
    /**
     * For executing service requests
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Object for waiting until mIsBound is set to true, using a condition to detect change.
     */
    private final Lock mIsBoundLock = new ReentrantLock();
    /**
     * Created from mIsBoundLock, so await and signalAll on it must run while that lock is held;
     * await gives the lock up while it waits.
     */
    private final Condition mIsBoundCondition = mIsBoundLock.newCondition();
    /**
     * True if the ServiceClient is bound to the Service -- use after obtaining mIsBoundLock
     */
    private boolean mIsBound = false;
    /**
     * State variable for determining the closed/not closed state of the ServiceClient
     */
    protected final AtomicBoolean mClosed = new AtomicBoolean(false);

    /**
     * The session with a running instance of the NavApp service
     */
    private IApiSession mApiSession = null;

    /**
     * The callback registered for exceptions in the ServiceClient
     */
    private final ErrorCallback mErrorCallback;

    /**
     * The callback registered for replies to client requests
     */
    private ClientRequestCallback mClientRequestCallback = null;
    /**
     * Handler to post to the UI thread
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Tag for log entries
     */
    protected final String TAG;

    /**
     * ServiceConnection object.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        /**
         * Notify registered error listeners of API version mismatch and close.
         */
        private void versionMismatchError() {
            // Called when the service returns no session for the requested API level.
            if (Log.errorEnabled) {
                Log.error(TAG, "Client application compiled against newer version of the API - "
                        + "forwards compatibility not guaranteed.");
            }
            // The error is posted before close clears mClientRequestCallback, so the copy taken in
            // notifyErrorCallbackListeners still holds the request callback.
            notifyErrorCallbackListeners(new NavAppErrorImpl("Client library newer than NavApp."));
            // mApiSession is null at this point, so close skips session.close and only stops the
            // executor and unbinds.
            close();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            if (Log.debugEnabled) {
                Log.debug(TAG, "onServiceConnected()");
            }
            // Wraps the raw binder in the generated AIDL interface; the calls below are remote and
            // may throw RemoteException.
            IApiService apiService = IApiService.Stub.asInterface(service);
            try {
                // The client's own API level is sent so the service can decide whether it supports
                // this library.
                mApiSession = apiService.openSession(Build.Version.API_LEVEL);
                if (mApiSession == null) {
                    // The client library is newer than the NavApp and API and does no longer support the requested API.
                    versionMismatchError();
                    // Returning here leaves mIsBound false, so no waiting Dispatcher is signalled
                    // through the condition.
                    return;
                }
                // Must follow a successful openSession; replies, errors and exceptions for this
                // client reach mIApiServiceCallback only after this registration.
                mApiSession.registerCallback(mIApiServiceCallback);
            } catch (RemoteException e) {
                // After a failed openSession or registerCallback, execution still falls through
                // and marks the client as bound.
                if (Log.errorEnabled) {
                    Log.errorWithThrowable(TAG, "Failed to create session with Service", e);
                }
            }
            // Setting the flag and signalling under the lock means a Dispatcher that checked
            // mIsBound under the same lock cannot miss the wake-up.
            mIsBoundLock.lock();
            try {
                mIsBound = true;
                // Every thread waiting on the condition is woken, not just one.
                mIsBoundCondition.signalAll();
            } finally {
                mIsBoundLock.unlock();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onServiceDisconnected(final ComponentName name) {
            if (Log.entryEnabled) {
                Log.entry(TAG, "onServiceDisconnected()");
            }

            // The session reference is dropped before the flag is cleared, and no signal is sent.
            mApiSession = null;
            mIsBoundLock.lock();
            try {
                mIsBound = false;
            } finally {
                mIsBoundLock.unlock();
            }
            notifyErrorCallbackListeners(new NavAppErrorImpl("Disconnected from: " + name));
            // The remote side is gone, so the session is not closed; the client only stops its
            // executor, clears its callback and unbinds.
            closeWithoutClosingSession();
        }
    };

    /**
     * Service callback object used to determine remote service failures and handle a reply.
     */
    private IApiServiceCallback mIApiServiceCallback = new IApiServiceCallback.Stub() {

        @Override
        public void internalReply(final int requestIdentifier, final ApiMessage reply) {
            // The reply's identifier is converted to a request constant and used only for logging
            // here; the reply message itself is not passed on.
            NavAppInternalRequest request = NavAppInternalRequest.fromValue(requestIdentifier);
            if (Log.verboseEnabled) {
                Log.verbose(TAG, "internalReply[" + request + "]");
            }
            // Unmatched identifiers are only logged, and nothing else happens.
            if (request == null) {
                if (Log.errorEnabled) {
                    Log.error(TAG, "Unknown reply for request[" + requestIdentifier + "]");
                }
            }
        }

        @Override
        public void onError(final int requestIdentifier, final int errorCodeInt) {
            if (Log.errorEnabled) {
                Log.error(TAG, "Error detected Service side requestId[" + requestIdentifier + "] "
                        + "errorCode[" + NavAppErrorCode.fromValue(errorCodeInt) + "]");
            }
            // Error codes become a message for the callbacks, and the client then shuts down
            // without closing the session.
            notifyErrorCallbackListeners(new NavAppErrorImpl("Service side error["
                    + NavAppErrorCode.fromValue(errorCodeInt) + "]"));
            closeWithoutClosingSession();
        }

        @Override
        public void onException(final int requestIdentifier, final ApiException exception) {
            // The exception carried across the process boundary is unwrapped so callers receive
            // the original exception object.
            Exception ex = exception.getException();
            if (Log.errorEnabled) {
                Log.error(TAG, "Exception detected Service side requestId[" + requestIdentifier + "] "
                        + "[" + ex.getMessage() + "]");
            }
            notifyErrorCallbackListeners(ex);
            closeWithoutClosingSession();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void reply(final ApiMessage message) {
            if (Log.entryEnabled) {
                // The payload is read only when entry logging is on, because it is needed only for
                // the log text.
                JSONObject request = message.getPayload();
                Log.entry(TAG, "reply   << [" + ReflectionUtils.getRequestId(request) + "]"
                        + "[" + ReflectionUtils.getInterfaceName(request)
                        + "#" + ReflectionUtils.getMethodName(request) + "]");
            }
            if (Log.performanceEnabled && Log.verboseEnabled) {
                Log.verbose(TAG, "reply << dumping JSON reply object");
                try {
                    // toString(2) pretty-prints the JSON with an indent of two spaces and can
                    // throw JSONException.
                    Log.verbose(TAG, message.getPayload().toString(2));
                } catch (JSONException e) {
                    Log.verbose(TAG, "Failed formatting JSON reply object");
                    e.printStackTrace();
                }
            }
            // This callback runs on a binder thread, so delivery is moved to the main looper, and
            // onReply always runs on the UI thread.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // mClosed is checked again when the Runnable runs, because close may happen
                    // between posting and running, and a late reply is then dropped.
                    if (!mClosed.get()) {
                        if (mClientRequestCallback != null) {
                            mClientRequestCallback.onReply(message);
                        } else {
                            if (Log.errorEnabled) {
                                Log.error(TAG, "received reply without a ClientRequestCallback registered");
                            }
                        }
                    } else if (Log.debugEnabled) {
                        Log.debug(TAG, "received reply after being closed");
                    }
                }
            });
        }
    };

    /**
     * Constructs a ServiceClient for communication to the NavApp Service in a different Android process.
     * 
     * @param context The application context for binding to the service.
     * @param errorCallback The error callback, invoked once errors are reported.
     * @param tag The tag used for reporting log messages.
     */
    public ServiceClient(final Context context, final ErrorCallback errorCallback, final String tag) {
        // Nothing is bound yet; the connection is made only when init is called.
        mContext = context;
        mErrorCallback = errorCallback;
        TAG = tag;
    }

    /**
     * Bind to a remote NavApp service.
     * 
     * @param bindIntent Intent used for binding to the service
     */
    private void bindService(final Intent bindIntent) {
        if (Log.entryEnabled) {
            Log.entry(TAG, "bindService() [" + bindIntent.toString() + "]");
        }
        // BIND_AUTO_CREATE starts the service if it is not running; connection then completes
        // asynchronously in onServiceConnected.
        boolean success = mContext.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        if (!success) {
            // A failed bind surfaces as an exception from init instead of going to the error
            // callback.
            throw new NavAppErrorImpl("ServiceClient cannot bind to remote NavApp Service");
        }
    }

    /**
     * Close the ServiceClient without closing its underlying session.
     */
    private void closeWithoutClosingSession() {
        if (Log.entryEnabled) {
            Log.entry(TAG, "closeWithoutClosingSession()");
        }
        // getAndSet makes only the first of close and closeWithoutClosingSession do the teardown,
        // even when they race on different threads.
        if (!mClosed.getAndSet(true)) {
            // shutdownNow drops queued Dispatchers and interrupts the one that is running, so no
            // queued request is sent after this.
            mExecutor.shutdownNow();

            // Cleared so later replies find no callback; a new one may then be registered.
            mClientRequestCallback = null;
            unbindService();
        } else {
            if (Log.debugEnabled) {
                Log.debug(TAG, "closeWithoutClosingSession() - already closed");
            }
        }
        if (Log.exitEnabled) {
            Log.exit(TAG, "closeWithoutClosingSession()");
        }
    }

    /**
     * Notify error callback listeners of an IPC communication error.
     * 
     * @param e The exception to return in the error callback
     */
    private void notifyErrorCallbackListeners(final Exception e) {
        // The callback is copied before posting, so an error reported just before a close still
        // reaches the callback that close is about to clear.
        final ClientRequestCallback clientRequestCallbackCopy = mClientRequestCallback;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (clientRequestCallbackCopy != null) {
                    clientRequestCallbackCopy.onError();
                }

                // The error callback is called every time, even if no request callback was
                // registered, with the cause wrapped in a NavAppErrorImpl.
                mErrorCallback.onError(new NavAppErrorImpl(e));
            }
        });
    }

    /**
     * Unbind from service.
     */
    private void unbindService() {
        try {
            // Android throws IllegalArgumentException here when this connection is not bound, for
            // example after an earlier unbind.
            mContext.unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            // May be safely ignored
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
        if (Log.entryEnabled) {
            Log.entry(TAG, "close()");
        }
        if (!mClosed.getAndSet(true)) {
            mExecutor.shutdownNow();

            mClientRequestCallback = null;
            try {
                // A local copy avoids reading the field twice while onServiceDisconnected may set
                // it to null on another thread.
                IApiSession session = mApiSession;
                if (session != null) {
                    // Unlike closeWithoutClosingSession, this also ends the session on the service
                    // side.
                    session.close();
                }
            } catch (RemoteException e) {
                if (Log.warningEnabled) {
                    Log.warningWithThrowable(TAG, "Failed to remove callback on session with Service", e);
                }
            }
            unbindService();
        } else {
            if (Log.debugEnabled) {
                Log.debug(TAG, "close() - already closed");
            }
        }
        if (Log.exitEnabled) {
            Log.exit(TAG, "close()");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init() {
        if (Log.infoEnabled) {
            Log.info(TAG, "API_LEVEL[" + Build.Version.API_LEVEL + "]");
        }
        // The intent comes from the subclass; a bind failure throws from here.
        bindService(getServiceIntent());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerClientRequestCallback(final ClientRequestCallback cb) {
        // Only one callback may be held at a time; a second registration throws until close clears
        // the field.
        if (mClientRequestCallback != null) {
            throw new NavAppInternalException(
                    "Only one callback allowed - check that there's only one ClientInvocationHandler.");
        }
        if (Log.verboseEnabled) {
            Log.verbose(TAG, "registerClientRequestCallback");
        }

        mClientRequestCallback = cb;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void serviceRequest(final ApiMessage request) {
        // After close, requests are not queued; they are only logged, if error logging is on.
        if (!mClosed.get()) {
            if (Log.entryEnabled) {
                JSONObject jsonRequest = request.getPayload();
                Log.entry(TAG, "request >> [" + ReflectionUtils.getRequestId(jsonRequest) + "][" 
                        + ReflectionUtils.getInterfaceName(jsonRequest) 
                        + "#" + ReflectionUtils.getMethodName(jsonRequest) + "]");
            }

            if (Log.performanceEnabled && Log.verboseEnabled) {
                Log.verbose(TAG, "request >> dumping JSON request object");
                try {
                    Log.verbose(TAG, request.getPayload().toString(2));
                } catch (JSONException e) {
                    Log.verbose(TAG, "Failed formatting JSON request object");
                    e.printStackTrace();
                }
            }
            // Dispatching will take place on a background thread.
            mExecutor.submit(new Dispatcher(request));
        } else {
            if (Log.errorEnabled) {
                JSONObject jsonRequest = request.getPayload();
                Log.error(TAG, "Attempted request on dead ServiceClient"
                        + " >> [" + ReflectionUtils.getRequestId(jsonRequest) + "][" 
                        + ReflectionUtils.getInterfaceName(jsonRequest)
                        + "#" + ReflectionUtils.getMethodName(jsonRequest) + "]");
            }
        }

    }

    /**
     * Gets the intent to launch the service. Is subclass dependent.
     * 
     * @return the Intent
     */
    protected abstract Intent getServiceIntent();

    /**
     * Dispatcher class that is responsible for sending requests to the NavApp.
     */
    private class Dispatcher implements Callable<Integer> {
        /**
         * Kept as given and sent unchanged once binding is complete.
         */
        private final ApiMessage mRequest;
        /**
         * Read once at construction and used only in log and error messages.
         */
        private final int mReqId;

        /**
         * Constructs a dispatcher
         * 
         * @param request The API message request to dispatch
         */
        Dispatcher(final ApiMessage request) {
            mRequest = request;
            JSONObject jsonRequest = request.getPayload();
            mReqId = ReflectionUtils.getRequestId(jsonRequest);
        }

        @Override
        public Integer call() throws RemoteException {
            // The lock is held across the check and the wait so a signal from onServiceConnected
            // cannot be missed between them.
            mIsBoundLock.lock();
            try {
                // mIsBound is checked only once, not in a loop.
                if (!mIsBound) {
                    try {
                        if (Log.debugEnabled) {
                            Log.debug(TAG, "Dispatcher: not bound yet, waiting...");
                        }
                        // await returns false when the 10 second limit passes without a signal,
                        // and then the request is dropped.
                        if (!mIsBoundCondition.await(MAX_WAIT_FOR_BIND_MSECS, TimeUnit.MILLISECONDS)) {
                            if (Log.errorEnabled) {
                                Log.error(TAG, "Dispatcher: Timed out when binding to NavApp requestId[" + mReqId + "]");
                            }
                            // The lock is released once, by the finally below.
                            notifyErrorCallbackListeners(new NavAppErrorImpl("Timed out when connecting to NavApp"));
                            // Closing from inside the executor thread also shuts down that same
                            // executor, so any later queued requests are discarded.
                            close();
                            return null;
                        }
                    } catch (InterruptedException e) {
                        if (Log.errorEnabled) {
                            Log.errorWithThrowable(TAG,
                                    "Dispatcher: Interrupted when binding to NavApp requestId[" + mReqId + "]", e);
                        }
                        notifyErrorCallbackListeners(new NavAppErrorImpl("Interrupted when connecting to NavApp", e));
                        close();
                        // Restores the interrupt status that catching InterruptedException
                        // cleared, so the executor thread still sees the interruption.
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
            } finally {
                mIsBoundLock.unlock();
            }

            if (Log.verboseEnabled) {
                Log.verbose(TAG, "Dispatcher: making call for requestId[" + mReqId + "]");
            }
            // mClosed is checked again because the client may have closed during the wait or while
            // the lock was held elsewhere.
            if (!mClosed.get()) {
                // A RemoteException thrown here ends up in the Future returned by submit, which
                // serviceRequest does not keep.
                mApiSession.sendRequest(mRequest);
            } else {
                if (Log.errorEnabled) {
                    Log.error(TAG, "Dispatcher: client dead...");
                }
            }
            return null;
        }
    }
}
