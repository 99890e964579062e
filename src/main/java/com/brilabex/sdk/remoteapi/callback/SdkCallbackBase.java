package com.brilabex.sdk.remoteapi.callback;

/**
 * Base class for callback
 *
 * DO NOT EXTEND THIS CLASS.
 */
public abstract class SdkCallbackBase {
    /**
     * Package-private, so only classes in this package can implement it.
     */
    abstract void onResult(String json);
}
