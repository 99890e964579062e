package de.zenvimex.logistics.habbl.work;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that hands out GlideRequest builders and makes sure every applied option set is
 * a GlideOptions.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Builds the subclass directly instead of calling super, so every load chain starts as a
     * GlideRequest; the inherited fields b and n are passed as they stand.
     */
    public GlideRequest j(Class resourceClass) {
        return new GlideRequest(this.b, this, resourceClass, this.n);
    }

    public GlideRequest k() {
        return (GlideRequest)super.k();
    }

    public GlideRequest m() {
        return (GlideRequest)super.m();
    }

    /**
     * Readable name for the superclass method s taking a File.
     */
    public GlideRequest loadFile(File file) {
        return (GlideRequest)super.s(file);
    }

    /**
     * Wraps plain RequestOptions into a new GlideOptions before applying them, so options stored
     * in this manager are always of that type.
     */
    protected void x(RequestOptions options) {
        if (options instanceof GlideOptions) {
            super.x(options);
        } else {
            super.x((new GlideOptions()).a(options));
        }

    }
}
