/*
 * Request options that keep their own type through chained calls. Each override calls the
 * RequestOptions method of the same name and casts the result back to GlideOptions, so a chain
 * such as centerCrop().override(w, h) can continue with the app's options type. No option is
 * stored or changed here beyond what the parent method does.
 */
package de.zenvimex.logistics.habbl.work;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unused")
public final class GlideOptions extends RequestOptions implements Cloneable  {

  @NonNull
  @Override
  public GlideOptions optionalCircleCrop() {
    // Circle crop in its optional form.
    return (GlideOptions) super.optionalCircleCrop();
  }

  @NonNull
  @Override
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @NonNull
  @Override
  public GlideOptions override(int width, int height) {
    // Target width and height in pixels that the loaded image is sized to.
    return (GlideOptions) super.override(width, height);
  }

  @NonNull
  @Override
  public GlideOptions priority(@NonNull Priority priority) {
    // Priority hint for ordering this load against others.
    return (GlideOptions) super.priority(priority);
  }

  @NonNull
  @Override
  public <T> GlideOptions set(@NonNull Option<T> option, @NonNull T value) {
    // Stores a value under a typed option key; the value's type must match the key's type
    // parameter.
    return (GlideOptions) super.set(option, value);
  }

  @NonNull
  @Override
  public GlideOptions signature(@NonNull Key key) {
    // The key becomes part of the cache key, so a different signature forces a fresh load instead
    // of a cache hit.
    return (GlideOptions) super.signature(key);
  }

  @NonNull
  @Override
  public GlideOptions sizeMultiplier(float sizeMultiplier) {
    // Fraction of the target size to load; Glide rejects values outside 0 to 1 with an
    // IllegalArgumentException.
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @NonNull
  @Override
  public GlideOptions skipMemoryCache(boolean value) {
    // True skips the memory cache for this load.
    return (GlideOptions) super.skipMemoryCache(value);
  }

  @NonNull
  @Override
  public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
    // Applies the given bitmap transformation to the loaded image.
    return (GlideOptions) super.transform(transformation);
  }

  @NonNull
  @Override
  @SuppressWarnings("CheckResult")
  public GlideOptions optionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }

  @NonNull
  @Override
  @SuppressWarnings("CheckResult")
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @NonNull
  @Override
  @SuppressWarnings("CheckResult")
  public GlideOptions useAnimationPool(boolean value) {
    return (GlideOptions) super.useAnimationPool(value);
  }

  @NonNull
  @Override
  @SuppressWarnings("CheckResult")
  public GlideOptions apply(@NonNull BaseRequestOptions<?> baseRequestOptions) {
    // Merges the settings of another option set into this one.
    return (GlideOptions) super.apply(baseRequestOptions);
  }

  @NonNull
  @Override
  @SuppressWarnings("CheckResult")
  public GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @NonNull
  @Override
  @SuppressWarnings("CheckResult")
  public GlideOptions clone() {
    // Returns a copy, so later chained changes leave the source options untouched.
    return (GlideOptions) super.clone();
  }

  @NonNull
  @Override
  @SuppressWarnings("CheckResult")
  public GlideOptions decode(@NonNull Class<?> resourceClass) {
    // Sets the resource class the load decodes into.
    return (GlideOptions) super.decode(resourceClass);
  }

  @NonNull
  @Override
  @SuppressWarnings("CheckResult")
  public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
    // Chooses which data the disk cache keeps for this load.
    return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @NonNull
  @Override
  @SuppressWarnings("CheckResult")
  public GlideOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
    // Chooses how the source image is downsampled toward the target size.
    return (GlideOptions) super.downsample(downsampleStrategy);
  }
}
