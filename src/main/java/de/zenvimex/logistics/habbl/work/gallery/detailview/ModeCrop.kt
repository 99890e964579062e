/*
 * Switches the image detail screen into a free-form crop mode and back again. Building a ModeCrop
 * swaps the detail controls for the edit controls, pads the CropImageView and wires the apply and
 * cancel buttons. Apply backs up the original, shows the progress overlay and writes the cropped
 * image to the picture's own file path. Both save callbacks and cancel end in restoreDetailView,
 * which reverses the visibility and padding changes and sets actImageDetailState to -1.
 */
package de.zenvimex.logistics.habbl.work.gallery.detailview

import android.content.res.Configuration
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.SaveCallback
import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.cam.CameraLogic
import de.zenvimex.logistics.habbl.work.helper.FileUtils
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import de.zenvimex.logistics.habbl.work.layout.ChipMultiline
import java.io.File

internal class ModeCrop(
    imageDetail: ActImageDetail,
    private val cameraLogic: CameraLogic
) {
    /**
     * The setter is private, and the getter is public so the companion handlers can reach the
     * screen through the instance they are passed.
     */
    var imageDetail: ActImageDetail = imageDetail
        private set

    init {
        imageDetail.findViewCached<ConstraintLayout>(R.id.editControls)?.visibility = View.VISIBLE
        imageDetail.findViewCached<ConstraintLayout>(R.id.detailControls)?.visibility = View.GONE
        imageDetail.findViewCached<View>(R.id.detailOverlay)?.visibility = View.GONE
        // restoreDetailView resets this 24 dp inset to zero, so the two values must be changed
        // together.
        imageDetail.findViewCached<CropImageView>(R.id.cropImageView)?.setPadding(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(24))
        imageDetail.postImageSizeSync()
        // Crop setup is deferred with post, so it runs on a later pass of the view's message
        // queue, after the visibility and padding changes above.
        imageDetail.findViewCached<CropImageView>(R.id.cropImageView)?.post { setupCropView(imageDetail) }
        setupClickListeners()
        setupLandscapeTouch()
    }

    companion object {
        /**
         * Invalidates the view, switches to CropMode.FREE so the frame can take any aspect ratio,
         * then turns cropping on.
         */
        private fun setupCropView(imageDetail: ActImageDetail) {
            imageDetail.findViewCached<CropImageView>(R.id.cropImageView)?.invalidate()
            imageDetail.findViewCached<CropImageView>(R.id.cropImageView)?.setCropMode(CropImageView.CropMode.FREE)
            imageDetail.findViewCached<CropImageView>(R.id.cropImageView)?.setCropEnabled(true)
        }

        /**
         * The backup must come before saveCroppedImage, because the crop is written over the
         * picture's own file path.
         */
        private fun onCropButtonClick(modeCrop: ModeCrop, view: View) {
            modeCrop.imageDetail.backupOriginalImage()
            modeCrop.imageDetail.findViewCached<ConstraintLayout>(R.id.progressOverlay)!!.visibility = View.VISIBLE
            modeCrop.saveCroppedImage()
        }

        private fun onCancelButtonClick(modeCrop: ModeCrop, view: View) {
            modeCrop.restoreDetailView()
        }
    }

    /**
     * This is the shared exit for cancel, save success and save failure. It hides the progress
     * overlay, swaps the controls back, disables cropping, drops the padding and resyncs the image
     * size.
     */
    private fun restoreDetailView() {
        imageDetail.findViewCached<ConstraintLayout>(R.id.progressOverlay)!!.visibility = View.GONE
        imageDetail.actImageDetailState = -1
        imageDetail.findViewCached<ConstraintLayout>(R.id.detailControls)?.visibility = View.VISIBLE
        imageDetail.findViewCached<ConstraintLayout>(R.id.editControls)?.visibility = View.GONE
        imageDetail.findViewCached<CropImageView>(R.id.cropImageView)!!.setCropEnabled(false)
        imageDetail.findViewCached<CropImageView>(R.id.cropImageView)?.setPadding(0, 0, 0, 0)
        imageDetail.findViewCached<View>(R.id.detailOverlay)?.visibility = View.VISIBLE
        imageDetail.postImageSizeSync()
    }

    private fun setupClickListeners() {
        imageDetail.findViewCached<ChipMultiline>(R.id.chipApply)?.setOnClickListener { view -> onCropButtonClick(this, view) }
        imageDetail.findViewCached<TextView>(R.id.tvCancel)?.setOnClickListener { view -> onCancelButtonClick(this, view) }
    }

    // In landscape the controls are hidden while the crop frame is touched
    private fun setupLandscapeTouch() {
        // Only landscape gets this listener, so in portrait the crop view has no custom touch
        // handling from here.
        if (imageDetail.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE)
            return
        imageDetail.findViewCached<CropImageView>(R.id.cropImageView)!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        imageDetail ?: return false
                        // On press, the expand toggle shows the "less" arrow while the edit
                        // controls and option group are hidden.
                        imageDetail.findViewCached<IconicsImageView>(R.id.ivExpand)?.icon?.icon(GoogleIconFontModule.Icon.gif_expand_less)
                        imageDetail.findViewCached<ConstraintLayout>(R.id.editControls)?.visibility = View.GONE
                        imageDetail.findViewCached<Group>(R.id.groupEditOptions)?.visibility = View.GONE
                    }
                    // Release shows the edit controls again but leaves groupEditOptions hidden.
                    MotionEvent.ACTION_UP ->
                        imageDetail.findViewCached<ConstraintLayout>(R.id.editControls)!!.visibility = View.VISIBLE
                }
                // Returning false leaves the event unconsumed, so CropImageView still handles it
                // and the frame can still be dragged.
                return false
            }
        })
    }

    private fun saveCroppedImage() {
        // Without a filename nothing is saved and neither callback runs.
        val filename = imageDetail.cameraPicture?.filename ?: return
        val picturesFolder = FileUtils.getPicturesDirectory()
        // The target path is the pictures directory, then the element id, then the sub id, then
        // the filename.
        val uuidFolder = FileUtils.resolveChildFile(picturesFolder, cameraLogic.element?.elementId, cameraLogic.element?.subId)
        val fileForUri = File(uuidFolder, filename)
        val imageUri = Uri.fromFile(fileForUri)

        // No crop callback is passed, so only the save result is handled here.
        imageDetail.findViewCached<CropImageView>(R.id.cropImageView)!!.startCrop(imageUri, null, object : SaveCallback {
            override fun onSuccess(uri: Uri) {
                // commitEdits runs only after the file has been written. Then the detail view is
                // restored.
                imageDetail.commitEdits()
                restoreDetailView()
            }
            override fun onError(throwable: Throwable) {
                Logger.error(ActImageDetail::class.java, "crop image failed", throwable)
                restoreDetailView()
            }
        })
    }
}
