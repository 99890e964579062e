// Stand-in for com.isseiaoki.simplecropview.callback.Callback (jcenter-only UI library SimpleCropView, not served).
package com.isseiaoki.simplecropview.callback;

/** Common error side of the crop view callbacks. */
public interface Callback {
    void onError(Throwable e);
}
