/*
 * Keeps the client-side table from request ids to listener objects, so that replies from the
 * service reach the listener that made the call. registerCallback runs before a request is sent
 * and returns the id that goes into it. getCallback runs when a reply arrives and looks that id up
 * again. ONESHOT entries get a fresh id on every call and are dropped after their first reply.
 * REGISTER entries are found by listener identity and stay until a matching UNREGISTER or close.
 */
package com.obsatro.navapp.internals;

import android.annotation.SuppressLint;

import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ClientCallbackRegistry {

    private static final String TAG = "ClientCallbackRegistry";

    /**
     * Static, so ids keep counting across every registry instance in the process; after
     * Integer.MAX_VALUE the counter wraps into negative values and only 0 is skipped.
     */
    private static int sRequestId; // 0 is reserved for 'unknown'
    private final Map<Integer, Callback> mCallbacks = new HashMap<Integer, Callback>();

    /**
     * Pairs a listener with the kind of API it was registered for; both parts are required, so a
     * null in either throws at construction.
     */
    private static class Callback {
        final ApiType.Type mType;
        final Object mCallback;

        /**
         * Constructor.
         * @param type to store
         * @param callback to store
         */
        public Callback(ApiType.Type type, Object callback) {
            if (null == type) {
                throw new NavAppInternalException("Callback must have a type");
            }
            if (null == callback) {
                throw new NavAppInternalException("Callback must have a callback");
            }
            mType = type;
            mCallback = callback;
        }
    }

    /**
     * Example: with sRequestId at -1, the first increment gives 0, which is reserved for
     * 'unknown', so a second increment runs and 1 is returned.
     */
    private static int getNewRequestId() {
        int newRequestId = ++sRequestId;
        if (newRequestId == 0) {
            newRequestId = ++sRequestId; // make sure to never use 0
        }
        return newRequestId;
    }

    void close() {
        mCallbacks.clear();
    }

    /**
     * Returns null when no entry exists for the id, for instance after close, after an UNREGISTER
     * or after a ONESHOT reply has already been delivered.
     */
    Object getCallback(int requestId) {
        if (Log.verboseEnabled) {
            Log.verbose(TAG, "> getCallback() requestId[" + requestId + "]");
        }
        final Object result;
        final Callback callback = mCallbacks.get(requestId);
        if (null != callback) {
            if (Log.verboseEnabled) {
                Log.verbose(TAG, "  Called API was '" + callback.mType + "'");
            }
            // A ONESHOT entry is removed before its listener is handed back, so a second reply
            // with the same id finds nothing.
            if (ApiType.Type.ONESHOT.equals(callback.mType)) {
                if (Log.verboseEnabled) {
                    Log.verbose(TAG, "  removing ONESHOT callback requestId[" + requestId + "]");
                }
                mCallbacks.remove(Integer.valueOf(requestId));
            } else if (ApiType.Type.UNREGISTER.equals(callback.mType)) {
                throw new NavAppInternalException("An 'unregister' API should not reply - callback:"
                        + callback.mCallback.toString());
            }
            result = callback.mCallback;
            if (Log.verboseEnabled) {
                Log.verbose(TAG, "< getCallback() requestId[" + requestId + "] mCallbacks-size[" + mCallbacks.size()
                        + "]");
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Example: REGISTER of listener L gives id 5; a second REGISTER of L finds entry 5 and returns
     * 5 without adding another; a ONESHOT with L gets a new id 6; an UNREGISTER of L returns 5 and
     * removes that entry, leaving only 6.
     */
    int registerCallback(final ApiType api, final Object callback) {
        final ApiType.Type type = api.value();
        if (Log.verboseEnabled) {
            Log.verbose(TAG, "> registerCallback() type[" + type + "]");
        }
        final int requestId;
        if (ApiType.Type.ONESHOT.equals(type) || ApiType.Type.REGISTER.equals(type)
                || ApiType.Type.UNREGISTER.equals(type)) {
            if (!ApiType.Type.ONESHOT.equals(type)) { // REGISTER or UNREGISTER
                final boolean isUnregister = ApiType.Type.UNREGISTER.equals(type);
                // search for existing callback with same listener
                boolean found = false;
                int foundRequestId = 0;
                // The search compares listeners by reference, not by equals, and skips ONESHOT
                // entries, so a listener that is only waiting on a one-shot reply does not count
                // as registered.
                final Iterator<Map.Entry<Integer, Callback>> iter = mCallbacks.entrySet().iterator();
                while (iter.hasNext() && !found) {
                    final Map.Entry<Integer, Callback> entry = iter.next();
                    if (entry.getValue().mCallback == callback
                            && !ApiType.Type.ONESHOT.equals(entry.getValue().mType)) {
                        found = true;
                        foundRequestId = entry.getKey().intValue();
                        if (Log.verboseEnabled) {
                            Log.verbose(TAG, "  found existing callback requestId[" + foundRequestId + "]");
                        }
                    }
                }
                if (!found) {
                    // Unregistering a listener that has no REGISTER entry fails here, before any
                    // request is sent.
                    if (isUnregister) {
                        throw new IllegalArgumentException("Trying to unregister Listener that hasn't been registered");
                    }
                    requestId = getNewRequestId();
                    if (Log.verboseEnabled) {
                        Log.verbose(TAG, "  adding callback for REGISTER requestId[" + requestId + "]");
                    }
                    mCallbacks.put(requestId, new Callback(type, callback));
                } else {
                    requestId = foundRequestId;
                    if (isUnregister) {
                        if (Log.verboseEnabled) {
                            Log.verbose(TAG, "  removing callback for UNREGISTER requestId[" + requestId + "]");
                        }
                        // The old id is still returned and goes out with the UNREGISTER request,
                        // while the local entry is dropped so later replies carrying that id find
                        // no listener.
                        mCallbacks.remove(Integer.valueOf(requestId));
                    }
                }
            } else { // ONESHOT
                requestId = getNewRequestId();
                if (Log.verboseEnabled) {
                    Log.verbose(TAG, "  adding oneshot callback requestId[" + requestId + "]");
                }
                mCallbacks.put(requestId, new Callback(type, callback));
            }
        } else {
            throw new NavAppInternalException("Unkown ApiType[" + type + "]");
        }
        if (Log.verboseEnabled) {
            Log.verbose(TAG, "< registerCallback() type[" + type + "] requestId[" + requestId + "] mCallbacks-size["
                    + mCallbacks.size() + "]");
        }
        return requestId;
    }
}
