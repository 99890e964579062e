/*
 * Narrows Glide's RequestBuilder so that each option call in a load chain returns a GlideRequest
 * instead of the base builder type. Every method forwards to the superclass method of the same
 * purpose and casts the result. GlideRequests.as builds the instances, so a chain started there
 * keeps this type to its end.
 */
package de.zenvimex.logistics.habbl.work;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Methods return the raw GlideRequest, so TranscodeType is not carried along a chain and callers
 * work with unchecked types.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // Package-private, so outside code obtains instances only through GlideRequests.as in this
        // package.
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequest addListener(RequestListener listener) {
        return (GlideRequest)super.addListener(listener);
    }

    public GlideRequest apply(BaseRequestOptions options) {
        return (GlideRequest)super.apply(options);
    }

    /**
     * Public name maps to the superclass method autoClone, so callers use a readable name here.
     */
    public GlideRequest applyDefaultOptions() {
        return (GlideRequest)super.autoClone();
    }

    public GlideRequest clone() {
        // Object.clone keeps the runtime class, so the copy is itself a GlideRequest and the cast
        // holds.
        return (GlideRequest)super.clone();
    }

    public GlideRequest decode(Class resourceClass) {
        return (GlideRequest)super.decode(resourceClass);
    }

    public GlideRequest diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest)super.diskCacheStrategy(strategy);
    }

    /**
     * Delegates to the superclass method lock; the readable name here differs from the inherited one.
     */
    public GlideRequest lockOptions() {
        return (GlideRequest)super.lock();
    }

    public GlideRequest downsample(DownsampleStrategy strategy) {
        return (GlideRequest)super.downsample(strategy);
    }

    public GlideRequest load(File file) {
        // A File argument selects this overload at compile time, while any other model type goes
        // to load(Object).
        return (GlideRequest)super.load(file);
    }

    public GlideRequest load(Object model) {
        return (GlideRequest)super.load(model);
    }

    public GlideRequest optionalCenterCrop() {
        return (GlideRequest)super.optionalCenterCrop();
    }

    public GlideRequest optionalCenterInside() {
        return (GlideRequest)super.optionalCenterInside();
    }

    public GlideRequest optionalCircleCrop() {
        return (GlideRequest)super.optionalCircleCrop();
    }

    public GlideRequest optionalFitCenter() {
        return (GlideRequest)super.optionalFitCenter();
    }

    /**
     * Delegates to the superclass method placeholder with the given resource id.
     */
    public GlideRequest setPlaceholderId(int resourceId) {
        return (GlideRequest)super.placeholder(resourceId);
    }

    public GlideRequest override(int width, int height) {
        // Fixes the decode size in pixels instead of using the target's size; for example,
        // override(200, 100) requests a 200 by 100 image.
        return (GlideRequest)super.override(width, height);
    }

    public GlideRequest priority(Priority priority) {
        return (GlideRequest)super.priority(priority);
    }

    public GlideRequest set(Option option, Object value) {
        return (GlideRequest)super.set(option, value);
    }

    public GlideRequest signature(Key key) {
        return (GlideRequest)super.signature(key);
    }

    public GlideRequest sizeMultiplier(float multiplier) {
        // Scales the target size; for example, 0.5 on a 400 by 300 target loads at 200 by 150, and
        // Glide accepts values from 0 to 1.
        return (GlideRequest)super.sizeMultiplier(multiplier);
    }

    public GlideRequest skipMemoryCache(boolean flag) {
        // Passing true bypasses the in-memory cache for this load, while the disk cache is set
        // separately through diskCacheStrategy.
        return (GlideRequest)super.skipMemoryCache(flag);
    }

    public GlideRequest thumbnail(float multiplier) {
        // Starts a second, smaller load of the same model that shows until the full one finishes;
        // for example, 0.1 gives a tenth of the size.
        return (GlideRequest)super.thumbnail(multiplier);
    }

    public GlideRequest transform(Transformation transformation) {
        return (GlideRequest)super.transform(transformation);
    }

    public GlideRequest useAnimationPool(boolean flag) {
        return (GlideRequest)super.useAnimationPool(flag);
    }
}
