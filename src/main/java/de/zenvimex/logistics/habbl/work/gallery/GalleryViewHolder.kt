/*
 * A RecyclerView holder for one gallery thumbnail: a tap either opens the detail view or, while
 * the checkbox shows, toggles the checkbox. Clicks, long clicks and checkbox changes update the
 * bound GalleryData's selected flag and notify ActGallery. The activity's selection-mode LiveData
 * shows or hides the checkbox. Thumbnails are loaded with Glide from a file under the pictures
 * directory of the current camera element.
 */
package de.zenvimex.logistics.habbl.work.gallery

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import de.zenvimex.logistics.habbl.work.GlideApp
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.helper.FileUtils
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import java.io.File

class GalleryViewHolder(itemView: View, private val actGallery: ActGallery) : RecyclerView.ViewHolder(itemView) {
    private var galleryData: GalleryData? = null
    /**
     * When set, the next click does not toggle the checkbox or open the detail view; every click
     * clears it. A consumed long click fires no click, so a long click leaves it clear.
     */
    private var ignoreNextClick = false

    init {
        itemView.setOnClickListener { handleClick(itemView, it) }
        itemView.setOnLongClickListener { handleLongClick(itemView, it) }
        itemView.findViewById<CheckBox>(R.id.checkBoxGallery).setOnCheckedChangeListener { _, isChecked -> handleCheckedChange(itemView, isChecked) }

        // The activity is the lifecycle owner, so this observer stays registered for the
        // activity's lifetime and is not removed when the holder is recycled.
        actGallery.getSelectionMode().observe(actGallery) { state ->
            handleSelectionMode(itemView, state)
        }
    }

    private fun handleClick(itemView: View, view: View) {
        if (!ignoreNextClick) {
            // A visible checkbox means selection mode; flipping isChecked fires
            // handleCheckedChange, which updates the selected flag and padding.
            if (itemView.findViewById<CheckBox>(R.id.checkBoxGallery).visibility == View.VISIBLE) {
                itemView.findViewById<CheckBox>(R.id.checkBoxGallery).isChecked = !itemView.findViewById<CheckBox>(R.id.checkBoxGallery).isChecked
            } else {
                if (galleryData != null) actGallery.openImageDetail(bindingAdapterPosition, itemView)
            }
        }
        ignoreNextClick = false
    }

    /**
     * Returning true consumes the long press. Checking the box here also fires
     * handleCheckedChange(true), so the selected flag and 8 dp padding are set through that path
     * as well.
     */
    private fun handleLongClick(itemView: View, view: View): Boolean {
        ignoreNextClick = false
        galleryData?.let {
            actGallery.startSelectionMode()
            itemView.findViewById<CheckBox>(R.id.checkBoxGallery).isChecked = true
            it.setSelected(true)
        }
        return true
    }

    /**
     * The 8 dp padding shrinks the image as the visual mark of a selected item. CompoundButton
     * only calls this when the state actually changes, so setting the same value again does
     * nothing.
     */
    private fun handleCheckedChange(itemView: View, isChecked: Boolean) {
        galleryData?.let {
            it.setSelected(isChecked)
            if (!isChecked) {
                actGallery.onSelectionRemoved()
                val dp0 = dpToPx(0)
                itemView.findViewById<ImageView>(R.id.imageViewGallery).setPadding(dp0, dp0, dp0, dp0)
            } else {
                val dp8 = dpToPx(8)
                itemView.findViewById<ImageView>(R.id.imageViewGallery).setPadding(dp8, dp8, dp8, dp8)
            }
        }
    }

    /**
     * Leaving selection mode unchecks the box, which for each checked holder also runs
     * handleCheckedChange(false) and so onSelectionRemoved.
     */
    private fun handleSelectionMode(itemView: View, isInEditMode: Boolean) {
        galleryData?.let {
            if (isInEditMode) {
                itemView.findViewById<CheckBox>(R.id.checkBoxGallery).visibility = View.VISIBLE
            } else {
                itemView.findViewById<CheckBox>(R.id.checkBoxGallery).visibility = View.GONE
                itemView.findViewById<CheckBox>(R.id.checkBoxGallery).isChecked = false
                it.setSelected(false)
            }
        }
    }

    fun bind(galleryData: GalleryData) {
        this.galleryData = galleryData
        // The LiveData value may be null; comparing with true treats null as "not in selection
        // mode".
        handleSelectionMode(itemView, actGallery.getSelectionMode().value == true)
        // A recycled holder may still show the previous item's check and padding.
        itemView.findViewById<CheckBox>(R.id.checkBoxGallery).isChecked = galleryData.isSelected()
        // With no camera logic or element, null ids are passed on to resolveChildFile.
        val element = actGallery.getCameraLogic()?.element
        val file = File(FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(),
                element?.elementId, element?.subId), galleryData.getImage().filename)

        // If the file is missing, no load is started.
        if (file.exists()) {
            // A thumbnail request at a tenth of the size shows first, and override(100) keeps the
            // decoded bitmap small.
            GlideApp.with(actGallery)
                    .load(file)
                    .thumbnail(0.1f)
                    .override(100)
                    .centerCrop()
                    .signature(ObjectKey(file.lastModified())) // used for cache invalidation
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .into(itemView.findViewById<ImageView>(R.id.imageViewGallery))
        }
    }

}
