package de.zenvimex.logistics.habbl.work.cam.camgallerysheet

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.habbl.R

import de.zenvimex.logistics.habbl.work.GlideApp
import de.zenvimex.logistics.habbl.work.cam.ActCamera
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.FileUtils

import java.io.File

/**
 * Holds the picture bound last so the click listener opens the current item after recycling.
 */
class CGSViewHolder(private val camera: ActCamera?, private val context: Context, private val element: Element?, itemView: View): RecyclerView.ViewHolder(itemView) {

    init {
        itemView.setOnClickListener {
            // Reads cameraPicture when clicked, not when created; it stays null until the first
            // bind, and nothing opens without a camera.
            camera?.openImageDetail(itemView, cameraPicture)
        }
    }

    private var cameraPicture: CameraPicture? = null
    private val imageHeight = (App.getInstance().resources.getDimensionPixelSize(R.dimen.cam_gallery_sheet_image_height))

    fun bind(picture: CameraPicture) {
        cameraPicture = picture

        // The folder comes from the element's id and context key; with a null element both are
        // passed as null.
        val pictureDir = FileUtils.getElementFileDir(FileUtils.getPicturesDirectory(), element?.id, element?.contextKey)
        val file = File(pictureDir, picture.filename)

        // A missing file loads nothing, so a recycled view can keep the image of its earlier item.
        if(file.exists()) {
            GlideApp.with(context)
                .load(file)
                .thumbnail(0.1f)
                .override(imageHeight)
                .centerCrop()
                .signature(ObjectKey(file.lastModified()))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate()
                .into(itemView.findViewById<ImageView>(de.zenvimex.logistics.habbl.work.R.id.cam_gallery_sheet_image))
        }
    }
}
