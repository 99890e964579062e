/*
 * An Android activity that shows one camera picture of the current element in a crop view with a
 * drawing overlay on top. From here the user can swipe to other pictures, enter crop or edit mode,
 * delete the picture, or reset it to a saved original. Edits persist through file copies named by
 * suffix. backupOriginalImage writes "_ORG.jpg" once, performRestore copies it back and deletes
 * it, and each destructive step first keeps "_PREV.jpg" and "_ORG_PREV.jpg" copies. commitEdits
 * then writes the picture row and reloads the image. The mode and the current picture are saved
 * state, so onCreate re-enters the mode after recreation.
 */
package de.zenvimex.logistics.habbl.work.gallery.detailview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GestureDetectorCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.evernote.android.state.State
import com.habbl.R
import com.isseiaoki.simplecropview.CropImageView
import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.GlideApp
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.cam.CameraActivity
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.types.Camera
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors

import java.util.ArrayList

/**
 * Passes the layout and a toolbar with a back button to CameraActivity. Its getCameraLogic()
 * supplies the element and picture list that nearly every method here reads.
 */
class ActImageDetail : CameraActivity(
    R.layout.act_image_detail,
    ToolbarBuilder(showBackButton = true, toolbarColors = ToolbarColors.createForTheme(4))
) {

    // -1: viewing, 0: crop mode, 1: edit mode
    @State
    var actImageDetailState = -1
    /**
     * Filled lazily by findViewCached and never cleared, so each view is looked up at most once
     * per activity instance.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Saved across recreation. onCreate reads the intent extra only while this is still null, so a
     * restored picture takes precedence over the one originally passed in.
     */
    @State
    var cameraPicture: CameraPicture? = null

    /**
     * Only stored and read through the accessor pair below; updateColorPickerExpansion changes the
     * visible views.
     */
    @State
    private var colorPickerExpanded = false
    /**
     * Copy of the camera logic's picture list, made in initImageList; swiping indexes into it.
     */
    private var images = arrayListOf<CameraPicture>()
    /**
     * Stays -1 when the list is not built or the current picture is not in it, and shiftIndex then
     * ignores every swipe.
     */
    private var currentIndex = -1

    /** File name of the picture shown. */
    private var filename: String? = null

    /**
     * Assigned in onCreate by setupGestureDetector; onTouchEvent uses it afterwards.
     */
    private lateinit var gestureDetectorCompat: GestureDetectorCompat
    /**
     * Null until onCreateOptionsMenu runs, so callers use ?. and their visibility updates are
     * skipped before the menu exists.
     */
    private var actionResetItem: MenuItem? = null

    /**
     * Glide refuses to start a load for a destroyed activity, hence the guard. If the picture or
     * its file is null, nothing is loaded and cropping is not switched off.
     */
    private fun loadImage() {
        if (!isDestroyed) {
            findViewCached<CropImageView>(WorkR.id.cropImageView)!!.setCompressFormat(Bitmap.CompressFormat.JPEG)
            findViewCached<CropImageView>(WorkR.id.cropImageView)!!.setCompressQuality(90)
            // The file's last-modified time is the cache signature, so a file overwritten in place
            // by restore or edit gets a new key and is reloaded instead of served from cache.
            cameraPicture?.getFile(getCameraLogic()?.element)?.let {
                GlideApp.with(this)
                    .load(it)
                    .signature(ObjectKey(it.lastModified()))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false leaves failure handling to Glide's default
                            // behaviour.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Sizes the drawing overlay's bitmap to the decoded image, for example
                            // 4000 by 3000 pixels. The cast assumes the result is a
                            // BitmapDrawable.
                            val drawablebmp = resource as BitmapDrawable
                            findViewCached<DrawImage>(WorkR.id.drawImage)!!.initBitmap(
                                drawablebmp.bitmap.width.toFloat(),
                                drawablebmp.bitmap.height.toFloat()
                            )
                            // False lets Glide still place the drawable into the crop view target.
                            return false
                        }
                    })
                    .into(findViewCached<CropImageView>(WorkR.id.cropImageView)!!)
                // Runs right after the asynchronous load is started, normally before
                // onResourceReady, so the crop frame is off while only viewing.
                findViewCached<CropImageView>(WorkR.id.cropImageView)!!.setCropEnabled(false)
            }
        }
    }

    /**
     * The reset item is shown only when the "_ORG.jpg" backup exists. A null element or file hides
     * it.
     */
    private fun updateResetMenuVisibility() {
        val item = actionResetItem ?: return
        val file = cameraPicture?.getFileWithSuffix(
            getCameraLogic()?.element,
            "_ORG.jpg"
        )
        item.isVisible = file?.exists() == true
    }

    companion object {
        /**
         * Indices 0 to 5 into this array are stored in the galleryEditColor preference and passed
         * to setPenColor.
         */
        val colorChoices = arrayOf(
            R.color.colorChooserBlack,
            R.color.colorChooserRed,
            R.color.colorChooserYellow,
            R.color.colorChooserCyan,
            R.color.colorChooserBlue,
            R.color.colorChooserWhite
        )
        /**
         * setStrokeThickness receives an index. For example, index 2 selects 30 and index 4
         * selects 10.
         */
        val thicknessSizes = arrayOf(50, 40, 30, 20, 10)


        /**
         * Create an intent for viewing a single CameraPicture
         */
        fun createIntent(
            creator: Context,
            element: Element?,
            cameraPicture: CameraPicture,
            initialElementActivity: Boolean
        ): Intent {
            val intent = Intent(creator, ActImageDetail::class.java)
            // Together with SINGLE_TOP, an existing instance of this activity in the task is
            // reused and the activities above it are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            val bundle = Bundle()
            bundle.putString("elementid", element?.elementId)
            // The key must match the one onCreate reads back.
            bundle.putSerializable("CAMERA_PICTURE", cameraPicture)
            bundle.putBoolean("INITIAL_ELEMENT_ACTIVITY", initialElementActivity)
            intent.putExtras(bundle)
            return intent
        }

        /**
         * Makes the drawing overlay the same size as the crop view as laid out, then redraws it.
         * It is run through postImageSizeSync so the sizes are measured.
         */
        private fun syncDrawImageSize(detail: ActImageDetail) {
            val drawImage = detail.findViewCached<DrawImage>(WorkR.id.drawImage) as DrawImage
            val cropView = detail.findViewCached<CropImageView>(WorkR.id.cropImageView) as CropImageView
            drawImage.setImageSize(cropView.width.toFloat(), cropView.height.toFloat())
            (detail.findViewCached<DrawImage>(WorkR.id.drawImage) as DrawImage).invalidate()
        }

        private fun restoreOriginal(detail: ActImageDetail) {
            detail.performRestore()
        }

        private fun shiftImage(detail: ActImageDetail, delta: Int) {
            detail.shiftIndex(delta)
        }

        private fun deletePicture(picture: CameraPicture, wrapper: DatabaseWrapper) {
            picture.delete(wrapper)
        }

        /**
         * Runs inside the caller's database transaction. The element's revision is reset to 0 in
         * every case.
         */
        private fun commitPictureState(
            ele: Element,
            camera: Camera,
            picture: CameraPicture,
            detail: ActImageDetail,
            wrapper: DatabaseWrapper
        ) {
            ele.revision = 0
            // A bulk-send camera stores the picture as non-preview with no upload entry. Otherwise
            // the picture is marked as preview and an upload row is queued.
            if (camera.bulkSend) {
                picture.isPreview = false
                picture.insert(wrapper)
            } else {
                picture.isPreview = true
                picture.insert(wrapper)
                StateUpload.fromPicture(ele, picture).insert(wrapper)
            }
            detail.getCameraLogic()?.notifyPicturesChanged()
        }

        private fun handleEditClick(detail: ActImageDetail, view: View) {
            detail.startEditMode()
        }

        private fun handleCropClick(detail: ActImageDetail, view: View) {
            detail.startCropMode()
        }

        private fun handleDeleteClick(detail: ActImageDetail, view: View) {
            detail.showDeleteDialog()
        }

        /**
         * deleteImage ends by calling onBackPressed, so the screen closes and the dialog is then
         * dismissed.
         */
        private fun confirmDelete(detail: ActImageDetail, dialog: AlertDialog, view: View) {
            detail.deleteImage()
            dialog.dismiss()
        }

        private fun cancelDelete(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }
    }

    /**
     * Delete the current Campicture image
     */
    private fun deleteImage() {
        val ele = getCameraLogic()?.element
        val picture = cameraPicture
        if (ele != null && picture != null) {
            // Before anything is removed, the current file is kept as "_PREV.jpg" and the backup
            // as "_ORG_PREV.jpg".
            val original = picture.getFile(ele)
            picture.copyFileWithSuffix(ele, original, "_PREV.jpg")
            picture.copyFileWithSuffix(
                ele,
                picture.getFileWithSuffix(ele, "_ORG.jpg"),
                "_ORG_PREV.jpg"
            )
            original?.delete()
            val originalPic = picture.getFileWithSuffix(ele, "_ORG.jpg")
            originalPic?.delete()
            // The database row is deleted only after both image files are gone.
            App.getDatabase().executeTransaction { wrapper -> deletePicture(picture, wrapper) }
            getCameraLogic()?.notifyPicturesChanged()
        }
        // Runs even when the element or picture is null, so the screen always closes.
        onBackPressed()
    }

    /**
     * Compares filenames rather than object identity. A picture deserialized from the intent or
     * saved state is a different object but still finds its position. Returns the first match, or
     * -1.
     */
    private fun indexOfPicture(picture: CameraPicture): Int {
        var index = 0

        for (otherPicture in images) {
            if (picture.filename == otherPicture.filename) return index
            index++
        }

        return -1
    }

    private fun initImageList() {
        val immutable = getCameraLogic()?.pictures
        // The list keeps the order returned by getPictures().
        if (immutable != null) {
            // Copied so that later changes to the source list do not shift the indices used for
            // swiping. If the list is null, the previous contents are kept.
            images = ArrayList(immutable)
        }
        if (cameraPicture != null) {
            currentIndex = indexOfPicture(cameraPicture!!)
            filename = cameraPicture?.filename
        }
    }

    /**
     * Restores the backup: the current file and the backup are saved as "_PREV" and "_ORG_PREV"
     * copies, the "_ORG.jpg" file overwrites the main file, and the backup is deleted. commitEdits
     * is called even when no backup file object is returned.
     */
    private fun performRestore() {
        val progressBar = findViewCached<ConstraintLayout>(WorkR.id.progressOverlay)
        progressBar!!.visibility = View.VISIBLE
        val ele = getCameraLogic()?.element
        if (ele != null) {
            val original = cameraPicture
            val camPicture = original?.getFile(ele)
            if (original != null && camPicture != null) {
                original.copyFileWithSuffix(ele, camPicture, "_PREV.jpg")
                val originalPic = original.getFileWithSuffix(ele, "_ORG.jpg")
                if (originalPic != null) {
                    original.copyFileWithSuffix(ele, originalPic, "_ORG_PREV.jpg")
                    originalPic.copyTo(camPicture, overwrite = true)
                    originalPic.delete()
                }
                // With the backup deleted there is nothing left to reset to.
                actionResetItem?.isVisible = false
                commitEdits()
            }
        }
        findViewCached<ConstraintLayout>(WorkR.id.progressOverlay)!!.visibility = View.GONE // hide progress view
    }

    /**
     * A layer id missing from the drawable is silently ignored.
     */
    private fun tintLayer(drawable: LayerDrawable, layerId: Int, color: Int) {
        val layer = drawable.findDrawableByLayerId(layerId)
        if (layer != null) {
            DrawableCompat.setTint(layer, color)
        }
    }

    /**
     * The drawable must be a LayerDrawable. Active: the top layer takes the saved pen colour and
     * the bottom takes the surface colour. Inactive: both layers take the 50 surface colour.
     */
    private fun applyTintColors(isActive: Boolean, imageView: ImageView?, topId: Int, bottomId: Int) {
        if (imageView == null) return
        val drawable = imageView.drawable as LayerDrawable
        if (isActive) {
            val colorIndex = SharedPrefs.getInstance().galleryEditColor.get()
            tintLayer(drawable, topId, ContextCompat.getColor(this, colorChoices[colorIndex]))
            tintLayer(
                drawable,
                bottomId,
                Globals.resolveAttrData(this, R.attr.color_surface_themed)
            )
        } else {
            val passiveColor = Globals.resolveAttrData(this, R.attr.color_surface_50_themed)
            tintLayer(drawable, topId, passiveColor)
            tintLayer(drawable, bottomId, passiveColor)
        }
    }

    fun tintMarkerIcon(isActive: Boolean) {
        applyTintColors(
            isActive,
            findViewCached<ImageView>(WorkR.id.ivMarker),
            R.id.ic_marker_top,
            R.id.ic_marker_bottom
        )
    }

    fun tintPenIcon(isActive: Boolean) {
        applyTintColors(
            isActive,
            findViewCached<ImageView>(WorkR.id.ivPen),
            R.id.ic_pen_top,
            R.id.ic_pen_bottom
        )
    }

    private fun bindClickListeners() {
        findViewCached<IconicsImageView>(WorkR.id.btnEdit)?.setOnClickListener { view ->
            handleEditClick(this, view)
        }
        findViewCached<IconicsImageView>(WorkR.id.btnCrop)?.setOnClickListener { view ->
            handleCropClick(this, view)
        }
        findViewCached<IconicsImageView>(WorkR.id.btnDelete)?.setOnClickListener { view ->
            handleDeleteClick(
                this,
                view
            )
        }
    }

    fun isColorPickerExpanded(): Boolean {
        return colorPickerExpanded
    }

    /**
     * loadImage runs whenever an element exists, even if the picture or its camera is null and
     * nothing was written.
     */
    fun commitEdits() {
        val ele = getCameraLogic()?.element
        if (ele != null) {
            val picture = cameraPicture
            val camera = ele.camera
            if (picture != null && camera != null) {
                App.getDatabase().executeTransaction { wrapper -> commitPictureState(ele, camera, picture, this, wrapper) }
            }
            loadImage()
        }
    }

    /**
     * The arrow points down while the picture is expanded. Showing or hiding the group changes the
     * layout, so the overlay size is synced again afterwards.
     */
    fun updateColorPickerExpansion(isExpanded: Boolean) {
        if (isExpanded) {
            findViewCached<IconicsImageView>(WorkR.id.btnColorPickerToggle)!!.icon
                ?.icon(GoogleIconFontModule.Icon.gif_expand_more)
            findViewCached<Group>(WorkR.id.groupColorPicker)?.visibility = View.VISIBLE
            findViewCached<View>(WorkR.id.colorPickerBackground)?.visibility = View.VISIBLE
        } else {
            findViewCached<IconicsImageView>(WorkR.id.btnColorPickerToggle)!!.icon
                ?.icon(GoogleIconFontModule.Icon.gif_expand_less)
            findViewCached<Group>(WorkR.id.groupColorPicker)?.visibility = View.GONE
            findViewCached<View>(WorkR.id.colorPickerBackground)?.visibility = View.GONE
        }
        postImageSizeSync()
    }

    fun setColorPickerExpanded(value: Boolean) {
        colorPickerExpanded = value
    }

    /**
     * A fling counts only in viewing state -1. A negative horizontal velocity goes to the next
     * picture and any other value goes to the previous one, so a purely vertical fling with
     * velocityX 0 steps back.
     */
    private fun setupGestureDetector() {// Flinging switches between the images
        // while neither crop nor edit mode is active
        gestureDetectorCompat =
            GestureDetectorCompat(this, object : GestureDetector.SimpleOnGestureListener() {
                override fun onFling(
                    event1: MotionEvent?,
                    event2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    if (actImageDetailState == -1) {
                        if (velocityX < 0) {
                            shiftImage(
                                this@ActImageDetail,
                                1
                            ) // swipe left shows next image
                        } else {
                            shiftImage(
                                this@ActImageDetail,
                                -1
                            ) // swipe right shows previous image
                        }
                        // Consumes the fling. In crop or edit mode, false is returned and nothing
                        // changes.
                        return true
                    }
                    return false
                }
            })
    }

    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.dialog_delete_image_alert, null)
        builder.setView(view)
            .setCancelable(true)

        val dialog = builder.create()
        // A transparent window lets the custom layout's own shape and corners show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Set dialog texts
        view.findViewById<TextView?>(WorkR.id.tvDialogTitle)?.setText(R.string.dialog_image_delete_title_single)
        view.findViewById<TextView?>(WorkR.id.tvDialogMessage)
            ?.setText(R.string.dialog_image_delete_message_single)

        // Set themed background for positive button
        view.findViewById<FrameLayout?>(WorkR.id.flDialogPositive)
            ?.setThemedBackground(
                R.drawable.dialog_delete_image_alert_button_right,
                R.attr.color_semantic_error_themed
            )

        // Set click listeners
        view.findViewById<TextView>(WorkR.id.tvDialogPositive)
            .setOnClickListener { v -> confirmDelete(this, dialog, v) }

        view.findViewById<TextView>(WorkR.id.tvDialogNegative)
            .setOnClickListener { v -> cancelDelete(dialog, v) }

        dialog.show()
    }

    private fun startCropMode() {
        // The state is set first so that a recreation during cropping re-enters crop mode from
        // onCreate, even if no camera logic is available now.
        actImageDetailState = 0
        getCameraLogic()?.let { ModeCrop(this, it) }
    }

    private fun startEditMode() {
        actImageDetailState = 1
        // The overlay is made visible before ModeEdit is built on it.
        findViewCached<DrawImage>(WorkR.id.drawImage)!!.visibility = View.VISIBLE
        getCameraLogic()?.let { ModeEdit(this, it) }
    }

    /**
     * For example, with 3 pictures, currentIndex 2 and delta +1, newIndex 3 is out of range and
     * nothing happens. Moving to index 1 reloads the image and the reset item.
     */
    private fun shiftIndex(delta: Int) {
        if (currentIndex == -1) return
        val newIndex = currentIndex + delta
        if (newIndex in 0 until images.size) {
            val newPicture = images[newIndex]
            cameraPicture = newPicture
            currentIndex = newIndex
            filename = newPicture.filename
            loadImage()
            updateResetMenuVisibility() // Update reset button state
        }
    }

    /**
     * Posting defers the sync until after pending layout, so the crop view's width and height are
     * current.
     */
    fun postImageSizeSync() {
        findViewCached<CropImageView>(WorkR.id.cropImageView)?.post {
            syncDrawImageSize(this)
        }
    }

    fun setImageAlpha(alpha: Int) {
        findViewCached<DrawImage>(WorkR.id.drawImage)!!.alphaC = alpha
    }

    /**
     * The colour resource from the array is given to the overlay. The icon is tinted with the
     * resolved colour: a stored transparency of exactly 128 tints the marker icon, and any other
     * value tints the pen icon.
     */
    fun setPenColor(index: Int) {
        val color = colorChoices[index]
        findViewCached<DrawImage>(WorkR.id.drawImage)!!.setColor(color)

        val top = SharedPrefs.getInstance().galleryEditTransparency.get()
        if (top != 128) {
            findViewCached<ImageView>(WorkR.id.ivPen)?.let { penIcon ->
                tintLayer(
                    (penIcon.drawable as LayerDrawable),
                    R.id.ic_pen_top,
                    ContextCompat.getColor(this, color)
                )
            }
        } else {
            findViewCached<ImageView>(WorkR.id.ivMarker)?.let { markerIcon ->
                tintLayer(
                    (markerIcon.drawable as LayerDrawable),
                    R.id.ic_marker_top,
                    ContextCompat.getColor(this, color)
                )
            }
        }
    }

    fun setStrokeThickness(thickness: Int) {
        findViewCached<DrawImage>(WorkR.id.drawImage)!!.setThickness(thicknessSizes[thickness])
    }

    /**
     * We use a cache of views when looking up views by ID
     * This reduces the time spent in findViewById() to one-time instead
     * of every call
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T? {
        // Lookups that return null are not cached, so they are retried on the next call.
        if (!viewCache.containsKey(id)) {
            val view = findViewById<View>(id) ?: return null
            viewCache[id] = view
        }
        return viewCache[id] as T?
    }

    /**
     * Creates the "_ORG.jpg" backup only if it does not exist yet, so repeated edits keep the
     * first pre-edit image. The guard also avoids copyTo failing on an existing target.
     * "_PREV.jpg" is refreshed on every call.
     */
    fun backupOriginalImage() {
        val progressBar = findViewCached<ConstraintLayout>(WorkR.id.progressOverlay)!!
        progressBar.visibility = View.VISIBLE
        val ele = getCameraLogic()?.element
        if (ele != null) {
            val original = cameraPicture
            val camPicture = original?.getFile(ele)
            if (original != null && camPicture != null) {
                val originalFile = original.getFileWithSuffix(ele, "_ORG.jpg")
                if (originalFile != null && !originalFile.exists()) {
                    camPicture.copyTo(originalFile)
                    // Update the reset menu visibility when original is created
                    actionResetItem?.setVisible(true)
                }
                original.copyFileWithSuffix(ele, original.getFile(ele), "_PREV.jpg")
            }
        }
        progressBar.visibility = View.GONE // hide progress view when done
    }

    public override fun onBackPressed() {
        // Only the initial activity informs the camera logic that the detail view is closing.
        if (isInitialActivity) {
            getCameraLogic()?.onDetailClosed()
        }
        super.onBackPressed()
    }

    /**
     * The picture must be known before loadImage and the mode restore. The image list is built
     * afterwards and locates that picture by filename.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = this.intent?.extras
        if (extras != null) {
            if (cameraPicture == null) {
                cameraPicture =
                    extras.getSerializable("CAMERA_PICTURE") as CameraPicture?
            }
            filename = cameraPicture?.filename
        }

        loadImage()
        when (actImageDetailState) {
            0 -> startCropMode()
            1 -> startEditMode()
        }

        initImageList()
        setupGestureDetector()
        bindClickListeners()
    }

    /**
     * The reset entry opens a confirmation dialog whose OK button restores the original and whose
     * cancel button does nothing. Every item, including reset, also falls through to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection.
        if (item.itemId == R.id.action_reset) {
            SimpleAlertDialogBuilder(
                this,
                findViewCached<ConstraintLayout>(WorkR.id.rootLayout) as ViewGroup,
                getString(R.string.reset_title),
                getString(R.string.reset_message)
            ).setPositiveButtonDefaultColor(android.R.string.ok) {
                restoreOriginal(this@ActImageDetail)
            }
                .setNegativeButtonDefaultColor(android.R.string.cancel) {
                }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every non-null event is fed to the gesture detector, but its result is ignored and the
     * superclass decides the return value.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            gestureDetectorCompat.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu.
        createOptionsMenuById(R.menu.menu_act_imagedetail_new, menu)
        // The reset item is kept so later backups, restores and swipes can toggle it. Its initial
        // visibility follows whether the backup file exists.
        actionResetItem = menu.findItem(R.id.action_reset)
        updateResetMenuVisibility() // Set initial visibility
        return true
    }
}
