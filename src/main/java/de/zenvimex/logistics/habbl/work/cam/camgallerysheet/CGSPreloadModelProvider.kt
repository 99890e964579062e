/*
 * Tells Glide's list preloader which picture sits at each position and how to request it, so
 * images just past the visible rows are fetched into cache before those rows bind. The request
 * options match the ones CGSViewHolder uses for a single row.
 */
package de.zenvimex.logistics.habbl.work.cam.camgallerysheet

import android.content.Context

import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey

import de.zenvimex.logistics.habbl.work.GlideApp
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture

import java.util.Collections

class CGSPreloadModelProvider(
    private val elementId: String,
    private val elementContextKey: String,
    private val context: Context,
    private val cameraPictures: ArrayList<CameraPicture>,
    private val imageSize: Int
) : ListPreloader.PreloadModelProvider<CameraPicture> {

    /**
     * Returns one model per position and indexes straight into cameraPictures, so that list must
     * have the same order as the adapter's list.
     */
    override fun getPreloadItems(position: Int): MutableList<CameraPicture> {
        return Collections.singletonList(cameraPictures[position])
    }

    override fun getPreloadRequestBuilder(item: CameraPicture): RequestBuilder<*> {
        return GlideApp.with(context)
            .load(item.getFileInFolder(elementId, elementContextKey))
            .thumbnail(0.1f)
            .override(imageSize)
            .centerCrop()
            .signature(ObjectKey(item.getFileInFolder(elementId, elementContextKey)?.lastModified() ?: ""))
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .dontAnimate()
    }
}
