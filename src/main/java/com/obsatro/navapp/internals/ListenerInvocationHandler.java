/*
 * Forwards listener calls as messages through a dynamic proxy: every listener method call becomes
 * a JSON callback message. The message carries the request id and API level given at construction
 * and is handed to the ProxyCallbackListener through onReady. toString, equals and hashCode are
 * answered locally from the listener type and the request id, without sending anything.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navui.api.ApiMessage;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

public class ListenerInvocationHandler implements InvocationHandler {

    private static final String TAG = "ListenerInvocationHandler";
    private final ProxyCallbackListener mProxyCallbackListener;
    private final int mClientRequestId;
    private final Class<?> mTypeClass;
    private final int mClientApiLevel;

    /**
     * Two proxies are equal when they share the listener type and the request id. The argument
     * must itself be a proxy backed by this handler class, otherwise the objects are not equal.
     */
    private Object invokeEquals(final Object[] args) {
        if (args[0] == null || !Proxy.isProxyClass(args[0].getClass())
                || !(Proxy.getInvocationHandler(args[0]) instanceof ListenerInvocationHandler)) {
            return Boolean.FALSE;
        }
        final ListenerInvocationHandler arg =
                (ListenerInvocationHandler) Proxy.getInvocationHandler(args[0]);
        Boolean result = Boolean.FALSE;
        if (mTypeClass != arg.mTypeClass) {
            if (Log.verboseEnabled) {
                Log.verbose(TAG, "not equal (different class-types)");
            }
        } else if (mClientRequestId != arg.mClientRequestId) {
            if (Log.verboseEnabled) {
                Log.verbose(TAG, "not equal (different request-ids)");
            }
        } else {
            if (Log.verboseEnabled) {
                Log.verbose(TAG, "objects are equal");
            }
            result = Boolean.TRUE;
        }
        return result;
    }

    private Object invokeHashCode() {
        // Example: request id 3 gives (527 + 3) * 31 = 16430, plus the hash of the type's
        // toString, so proxies that are equal under invokeEquals share a hash.
        return (17 * 31 + mClientRequestId) * 31 + mTypeClass.toString().hashCode();
    }

    private Object invokeToString() {
        return "ListenerInvocationHandler type[" + mTypeClass.getName() + "] requestId[" + mClientRequestId + "]";
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) {
        final String methodName = method.getName();
        if (Log.verboseEnabled) {
            Log.verbose(TAG, "invoke m[" + methodName + "]");
        }
        if (methodName.equals("toString")) {
            return invokeToString();
        }
        if (methodName.equals("equals")) {
            return invokeEquals(args);
        }
        if (methodName.equals("hashCode")) {
            return invokeHashCode();
        }

        // The call is packed with its method, arguments, request id and API level, passed to
        // onReady, and null is returned to the caller without waiting for any answer.
        final JSONObject callback = ReflectionObjectBuilder.packJSONObject(mClientRequestId, method, args, true, mClientApiLevel);
        final ApiMessage apiCallback = new ApiMessage(callback, mClientApiLevel);
        mProxyCallbackListener.onReady(apiCallback);
        return null;
    }

    /**
     * Constructor.
     * 
     * @param clientRequestId the request ID
     * @param proxyCallbackListener the callback
     * @param proxyTypeClass the class
     * @param clientApiLevel the API level
     */
    public ListenerInvocationHandler(final int clientRequestId, final ProxyCallbackListener proxyCallbackListener,
            final Class<?> proxyTypeClass, final int clientApiLevel) {
        // The request id and type class are the identity used by equals and hashCode; the API
        // level decides how messages are packed.
        mClientRequestId = clientRequestId;
        mProxyCallbackListener = proxyCallbackListener;
        mTypeClass = proxyTypeClass;
        mClientApiLevel = clientApiLevel;
    }
}
