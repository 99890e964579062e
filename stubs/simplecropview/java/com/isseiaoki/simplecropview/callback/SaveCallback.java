// Stand-in for com.isseiaoki.simplecropview.callback.SaveCallback (jcenter-only UI library SimpleCropView, not served).
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

/** Told when an image was written to its Uri (or why not). */
public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
