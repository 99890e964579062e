/*
 * Handles calls on client API proxies: each call becomes a JSON request that is sent to the
 * service through a RequestClient, and replies come back through onReply. Before sending, invoke
 * finds the listener argument and registers it in a ClientCallbackRegistry. The request id the
 * registry returns travels in the request. onReply reads that id from the reply and dispatches the
 * reply to the stored listener. close and onError both set the shared closed flag, after which
 * invoke ignores API calls.
 */
package com.obsatro.navapp.internals;

import android.content.Context;

import com.obsatro.navapp.Build;
import com.obsatro.navapp.ErrorCallback;
import com.obsatro.navapp.NavAppClient;
import com.obsatro.navui.api.ApiMessage;
import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ClientInvocationHandler implements InvocationHandler, RequestClient.ClientRequestCallback {

    private static final String TAG = "ClientInvocationHandler";

    private final ClientCallbackRegistry mCallbackRegistry = new ClientCallbackRegistry();
    private final RequestClient mServiceClient;
    private final AtomicBoolean mClosed = new AtomicBoolean(false);

    /**
     * Uses the name of the first NavAppClient method's return type that the proxy class can be
     * assigned to, so toString and hashCode depend only on which client interface the proxy
     * implements; no match throws.
     */
    private static String getInterfaceNameFromProxy(final Class<?> proxyClass) {
        final Method[] methods = NavAppClient.class.getMethods();
        final int length = methods.length;
        String result = null;
        for (int i = 0; i < length; i++) {
            final Class<?> returnType = methods[i].getReturnType();
            if (returnType.isAssignableFrom(proxyClass)) {
                result = returnType.getName();
                break;
            }
        }
        if (null == result) {
            throw new NavAppInternalException("NavAppClient does not have a method to return a '"
                    + proxyClass.getName() + "'");
        }
        return result;
    }

    public void close() {
        // getAndSet lets only the first of close or onError do its cleanup; any later call does
        // nothing.
        if (!mClosed.getAndSet(true)) {
            mServiceClient.close();
            mCallbackRegistry.close();
        }
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) {
        Object result = null;

        final String methodName = method.getName();
        if (methodName.equals("toString")) {
            result = getInterfaceNameFromProxy(proxy.getClass());
        } else if (methodName.equals("equals")) {
            // Equality is identity with the proxy. The hash is 527 plus the hash of the interface
            // name, so proxies of the same interface share a hash code.
            result = (args[0] == proxy) ? Boolean.TRUE : Boolean.FALSE;
        } else if (methodName.equals("hashCode")) {
            result = 17 * 31 + getInterfaceNameFromProxy(proxy.getClass()).hashCode();
        } else if (mClosed.get()) {
            if (Log.warningEnabled) {
                Log.warning(TAG, "invoke for m[" + methodName + "] called after close - doing nothing");
            }
        } else {

            Object callback = null;
            // The first non-null argument whose class is a listener class is taken as the
            // callback; a call with no such argument is rejected before any id is used.
            for (final Object arg : args) {
                if (null != arg && ReflectionUtils.isListenerClass(arg.getClass())) {
                    callback = arg;
                    break;
                }
            }
            if (null == callback) {
                throw new IllegalArgumentException("Listener must not be null");
            }

            final ApiType api;
            // The ApiType annotation decides whether the registry treats the call as ONESHOT,
            // REGISTER or UNREGISTER.
            if (method.isAnnotationPresent(ApiType.class)) {
                api = method.getAnnotation(ApiType.class);
            } else {
                throw new NavAppInternalException("API (" + methodName + ") is not annotated with an ApiType");
            }

            // assign requestId for API-call and keep locally at matching callback
            final int requestId = mCallbackRegistry.registerCallback(api, callback);

            // create JSONObject for method and args and transmit it
            final JSONObject serviceRequest = ReflectionObjectBuilder.packJSONObject(requestId, method, args);
            if (Log.debugEnabled) {
                Log.debug(TAG, "serviceRequest for m[" + methodName + "] requestId[" + requestId + "]");
            }
            // The request is tagged with the client's own API level, which is also used when
            // replies are invoked.
            mServiceClient.serviceRequest(new ApiMessage(serviceRequest, Build.Version.API_LEVEL));
        }
        return result;
    }

    @Override
    public void onError() {
        // The service client is not closed on this path, unlike in close; only the listeners are
        // dropped.
        if (!mClosed.getAndSet(true)) {
            mCallbackRegistry.close();
        }

    }

    @Override
    public void onReply(final ApiMessage message) {
        final JSONObject replyJson = message.getPayload();

        final int requestId = ReflectionUtils.getRequestId(replyJson);
        if (Log.debugEnabled) {
            Log.debug(TAG, "onReply requestId[" + requestId + "]");
        }

        // look-up and remove local callback based on requestId
        try {
            // For a ONESHOT request this lookup also removes the entry, so that listener receives
            // at most one reply.
            final Object callback = mCallbackRegistry.getCallback(requestId);
            if (null != callback) {
                try {
                    // call callback-Listener based on who-what-with
                    ReflectionInvoker.invokeReply(replyJson, callback, Build.Version.API_LEVEL);
                } catch (final Throwable e) {
                    // need a catch block because we re-throw
                    if (ReflectionUtils.isInternalException(e.getClass())) {
                        if (Log.errorEnabled) {
                            Log.errorWithThrowable(TAG, "Internal Error when invoking Reply", e);
                        }
                    }
                    // Any failure while dispatching to the listener is rethrown as an exception
                    // built from the error, the reply JSON and the listener class name; internal
                    // exceptions are logged first.
                    throw ReflectionUtils.createExceptionForInvokeError(e, replyJson, callback.getClass().getName());
                }
            } else {
                // A reply whose id has no entry, for example one arriving after close or after an
                // UNREGISTER, is only logged; its payload is dumped when performance and debug
                // logging are both on.
                if (Log.errorEnabled) {
                    Log.error(TAG, "  received reply without a client callback registered requestId[" + requestId
                            + "]");
                }
                if (Log.performanceEnabled && Log.debugEnabled) {
                    ReflectionUtils.dumpObject(TAG, replyJson);
                }
            }
        } catch (final IllegalArgumentException e) {
            // An IllegalArgumentException thrown during lookup or dispatch stops here: its stack
            // trace is printed and onReply returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Creates a client invocation handler for provided client request client.
     *
     * @param client
     *            The client request client.
     */
    public ClientInvocationHandler(final RequestClient client) {
        // The given client is used as it is; unlike the Context constructor, init is not called on
        // it.
        mServiceClient = client;
        mServiceClient.registerClientRequestCallback(this);
    }

    /**
     * Creates a client invocation handler for provided context.
     *
     * @param context
     *            The android context.
     * @param errorCallback
     *            The error callback
     */
    public ClientInvocationHandler(final Context context, final ErrorCallback errorCallback) {
        mServiceClient = new ApiServiceClient(context, errorCallback);
        // The client is initialised before this handler registers for its replies.
        mServiceClient.init();
        mServiceClient.registerClientRequestCallback(this);
    }

}
