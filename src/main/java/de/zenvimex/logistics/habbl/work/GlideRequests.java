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
     * GlideRequest; the inherited fields glide and context are passed as they stand.
     */
    public GlideRequest as(Class resourceClass) {
        return new GlideRequest(this.glide, this, resourceClass, this.context);
    }

    public GlideRequest asBitmap() {
        return (GlideRequest)super.asBitmap();
    }

    public GlideRequest asFile() {
        return (GlideRequest)super.asFile();
    }

    /**
     * Readable name for the superclass method load taking a File.
     */
    public GlideRequest loadFile(File file) {
        return (GlideRequest)super.load(file);
    }

    /**
     * Wraps plain RequestOptions into a new GlideOptions before applying them, so options stored
     * in this manager are always of that type.
     */
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions((new GlideOptions()).apply(options));
        }

    }
}
