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
 * Request builder whose every chained call returns GlideRequest instead of the base
 * RequestBuilder, so calls can be chained without casts. Each override only delegates to the
 * superclass method of the same role and casts the result.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private so that only GlideRequests in this package creates instances.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequest p0(RequestListener listener) {
        return (GlideRequest)super.p0(listener);
    }

    public GlideRequest a(BaseRequestOptions options) {
        return (GlideRequest)super.a(options);
    }

    /**
     * Public name maps to the superclass method e, so callers use a readable name here.
     */
    public GlideRequest applyDefaultOptions() {
        return (GlideRequest)super.e();
    }

    /**
     * Overridden so a copy keeps the GlideRequest type for further chaining.
     */
    public GlideRequest clone() {
        return (GlideRequest)super.clone();
    }

    public GlideRequest g(Class resourceClass) {
        return (GlideRequest)super.g(resourceClass);
    }

    public GlideRequest h(DiskCacheStrategy strategy) {
        return (GlideRequest)super.h(strategy);
    }

    /**
     * Delegates to the superclass method j; the readable name here differs from the inherited one.
     */
    public GlideRequest lockOptions() {
        return (GlideRequest)super.j();
    }

    public GlideRequest k(DownsampleStrategy strategy) {
        return (GlideRequest)super.k(strategy);
    }

    public GlideRequest C0(File file) {
        return (GlideRequest)super.C0(file);
    }

    public GlideRequest D0(Object model) {
        return (GlideRequest)super.D0(model);
    }

    public GlideRequest S() {
        return (GlideRequest)super.S();
    }

    public GlideRequest T() {
        return (GlideRequest)super.T();
    }

    public GlideRequest U() {
        return (GlideRequest)super.U();
    }

    public GlideRequest V() {
        return (GlideRequest)super.V();
    }

    /**
     * Delegates to the superclass method Y with the given resource id.
     */
    public GlideRequest setPlaceholderId(int resourceId) {
        return (GlideRequest)super.Y(resourceId);
    }

    public GlideRequest Z(int width, int height) {
        return (GlideRequest)super.Z(width, height);
    }

    public GlideRequest a0(Priority priority) {
        return (GlideRequest)super.a0(priority);
    }

    public GlideRequest e0(Option option, Object value) {
        return (GlideRequest)super.e0(option, value);
    }

    public GlideRequest f0(Key key) {
        return (GlideRequest)super.f0(key);
    }

    public GlideRequest g0(float multiplier) {
        return (GlideRequest)super.g0(multiplier);
    }

    public GlideRequest i0(boolean flag) {
        return (GlideRequest)super.i0(flag);
    }

    public GlideRequest G0(float multiplier) {
        return (GlideRequest)super.G0(multiplier);
    }

    public GlideRequest j0(Transformation transformation) {
        return (GlideRequest)super.j0(transformation);
    }

    public GlideRequest o0(boolean flag) {
        return (GlideRequest)super.o0(flag);
    }
}
