// Stand-in for com.isseiaoki.simplecropview.callback.CropCallback (jcenter-only UI library SimpleCropView, not served).
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/** Told when the cropped bitmap is ready (or why not). */
public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
