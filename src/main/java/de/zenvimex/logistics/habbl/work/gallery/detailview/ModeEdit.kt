/*
 * Puts the image detail screen into a drawing mode, where strokes painted on a DrawImage overlay
 * are burned into the picture file. Construction shows the edit bars and restores the colour
 * index, thickness index and transparency from SharedPrefs. It also wires buttons whose handlers
 * live in the companion object and receive the instance explicitly. The colour and size pickers
 * keep the selected index in currentColor and currentSize and mirror each change to SharedPrefs.
 * Saving backs up the original, decodes the file, renders the strokes onto it and writes it back.
 * Success, failure and cancel all finish in exitEditMode.
 */
package de.zenvimex.logistics.habbl.work.gallery.detailview

import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.SaveCallback
import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.cam.CameraLogic
import de.zenvimex.logistics.habbl.work.helper.FileUtils
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import de.zenvimex.logistics.habbl.work.layout.ChipMultiline
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import java.io.File

internal class ModeEdit(
    imageDetail: ActImageDetail,
    private val cameraLogic: CameraLogic
) {
    var imageDetail: ActImageDetail = imageDetail
        private set
    /**
     * These are indices into the colour buttons (0..5) and size buttons (0..4), seeded from
     * preferences. They are used to find the previously selected button when another one is
     * tapped.
     */
    private var currentColor: Int? = SharedPrefs.getInstance().galleryEditColor.get()
    private var currentSize: Int? = SharedPrefs.getInstance().galleryEditThickness.get()

    init {
        imageDetail.findViewCached<ConstraintLayout>(R.id.editControls)?.visibility = View.VISIBLE
        imageDetail.findViewCached<ConstraintLayout>(R.id.detailControls)?.visibility = View.GONE
        imageDetail.findViewCached<View>(R.id.detailOverlay)?.visibility = View.GONE
        imageDetail.findViewCached<ConstraintLayout>(R.id.editActionBar)?.visibility = View.VISIBLE
        imageDetail.findViewCached<ConstraintLayout>(R.id.editStyleBar)?.visibility = View.VISIBLE
        imageDetail.findViewCached<Group>(R.id.groupEditOptions)?.visibility = View.VISIBLE

        // The saved preferences are pushed into the screen so the pen matches the highlighted
        // buttons. Transparency is an alpha value, and the marker and pen buttons store 128 and
        // 255.
        imageDetail.setPenColor(SharedPrefs.getInstance().galleryEditColor.get())
        imageDetail.setStrokeThickness(SharedPrefs.getInstance().galleryEditThickness.get())
        imageDetail.setImageAlpha(SharedPrefs.getInstance().galleryEditTransparency.get())

        imageDetail.postImageSizeSync()
        // Reapplies the stored expanded state of the colour picker to the views.
        imageDetail.updateColorPickerExpansion(imageDetail.isColorPickerExpanded())

        setupButtonListeners()
        setupColorButtons()
        setupSizeButtons()
        updateTransparencyMode()
        setupLandscapeTouchBehaviour()
    }

    companion object {
        private fun onUndoClick(imageDetail: ActImageDetail, view: View) {
            imageDetail.findViewCached<DrawImage>(R.id.drawImage)!!.undo()
        }

        private fun onRedoClick(imageDetail: ActImageDetail, view: View) {
            imageDetail.findViewCached<DrawImage>(R.id.drawImage)!!.redo()
        }

        /**
         * The backup must come before saveEditedImage, because the rendered result overwrites the
         * picture's own file.
         */
        private fun onSaveClick(imageDetail: ActImageDetail, modeEdit: ModeEdit, view: View) {
            imageDetail.backupOriginalImage()
            imageDetail.findViewCached<ConstraintLayout>(R.id.progressOverlay)!!.visibility = View.VISIBLE
            modeEdit.saveEditedImage()
        }

        private fun onCancelEditClick(modeEdit: ModeEdit, view: View) {
            modeEdit.exitEditMode()
        }

        /**
         * Flips the stored flag first, then applies the new value to the views, so the two calls
         * must stay in this order.
         */
        private fun onToggleFillClick(imageDetail: ActImageDetail, view: View) {
            imageDetail.setColorPickerExpanded(!imageDetail.isColorPickerExpanded())
            imageDetail.updateColorPickerExpansion(imageDetail.isColorPickerExpanded())
        }

        /**
         * Marker mode saves and applies half opacity, alpha 128, which updateTransparencyMode
         * recognises exactly.
         */
        private fun onThickHalfClick(imageDetail: ActImageDetail, modeEdit: ModeEdit, view: View) {
            SharedPrefs.getInstance().galleryEditTransparency.set(128)
            imageDetail.setImageAlpha(128)
            modeEdit.updateTransparencyMode()
        }

        /**
         * Pen mode saves and applies full opacity, alpha 255.
         */
        private fun onFullOpacityClick(imageDetail: ActImageDetail, modeEdit: ModeEdit, view: View) {
            SharedPrefs.getInstance().galleryEditTransparency.set(255)
            imageDetail.setImageAlpha(255)
            modeEdit.updateTransparencyMode()
        }

        private fun onColorSelected(
            colorBtn: Array<ImageView>,
            modeEdit: ModeEdit,
            index: Int,
            view: View
        ) {
            // Deselects the old swatch by redrawing it with an 8 dp inset as a smaller dot, then
            // draws the new one with no inset. Example: with colour 2 selected, tapping 4 shrinks
            // button 2, stores 4 in currentColor and preferences, enlarges button 4 and sets pen
            // colour 4. Tapping the selected swatch simply redraws it full size.
            val prev = colorBtn[modeEdit.currentColor!!]
            prev.background = modeEdit.createColorCircle(ActImageDetail.colorChoices[modeEdit.currentColor!!], dpToPx(8))
            modeEdit.currentColor = index
            SharedPrefs.getInstance().galleryEditColor.set(index)
            colorBtn[index].background = modeEdit.createColorCircle(ActImageDetail.colorChoices[index], 0)
            modeEdit.imageDetail.setPenColor(index)
        }

        private fun onSizeSelected(
            sizeBtn: Array<ImageView>,
            modeEdit: ModeEdit,
            index: Int,
            view: View
        ) {
            // Tapping the size that is already selected changes nothing.
            val prev = sizeBtn[modeEdit.currentSize!!]
            if(prev == sizeBtn[index])
                return
            // The tag keeps the padding read before a background is set, because a background
            // drawable can replace a view's padding. Deselected buttons are redrawn from the tag
            // so their dot keeps its size. Example: with size 1 selected, tapping 3 saves button
            // 3's padding in its tag and redraws button 1 unselected from its tag. It then stores
            // 3, draws button 3 with the ring and applies thickness 3.
            sizeBtn[index].tag = sizeBtn[index].paddingTop
            prev.background = modeEdit.createSizeCircle(false, prev.tag as Int? ?: prev.paddingTop)
            modeEdit.currentSize = index
            SharedPrefs.getInstance().galleryEditThickness.set(index)
            // currentSize equals index here, so this is the button just tapped.
            sizeBtn[index].background = modeEdit.createSizeCircle(true, sizeBtn[modeEdit.currentSize!!].paddingTop)
            modeEdit.imageDetail.setStrokeThickness(index)
        }
    }

    // In landscape the controls are hidden while drawing
    private fun setupLandscapeTouchBehaviour() {
        // In portrait the draw callback is cleared, so the DrawImage view keeps no handler from an
        // earlier landscape setup. In landscape, onDrawing hides the controls while a stroke is
        // drawn.
        if (imageDetail.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            imageDetail.findViewCached<DrawImage>(R.id.drawImage)!!.onChange = null
            return
        }
        imageDetail.findViewCached<DrawImage>(R.id.drawImage)!!.onChange = this::onDrawing
        return
    }

    private fun updateTransparencyMode() {
        // Only an exact 128 counts as marker mode; any other stored alpha highlights the pen icon.
        val isThick = SharedPrefs.getInstance().galleryEditTransparency.get() == 128
        imageDetail.tintMarkerIcon(isThick)
        imageDetail.tintPenIcon( !isThick)
    }

    private fun saveEditedImage() {
        val filename = imageDetail.cameraPicture?.filename ?: return
        val picturesFolder = FileUtils.getPicturesDirectory()
        val elementFileDir = FileUtils.resolveChildFile(picturesFolder, cameraLogic.element?.elementId, cameraLogic.element?.subId)
        val fileForUri = File(elementFileDir, filename)
        val imageUri = Uri.fromFile(fileForUri)

        val drawImage = imageDetail.findViewCached<DrawImage>(R.id.drawImage)!!
        // The source is decoded from the same path the result is saved to, and renderToBitmap
        // draws the strokes onto it.
        val src = BitmapFactory.decodeFile(elementFileDir.toString() + "/" + filename)
        val outBmp = drawImage.renderToBitmap(src)

        // The CropImageView serves only to write outBmp to imageUri asynchronously. Both outcomes
        // end in exitEditMode, and commitEdits runs only on success.
        imageDetail.findViewCached<CropImageView>(R.id.cropImageView)!!.saveAsync(imageUri, outBmp, object : SaveCallback {
            override fun onSuccess(uri: Uri) {
                imageDetail.commitEdits()
                exitEditMode()
            }
            override fun onError(throwable: Throwable?) {
                Logger.error(ActImageDetail::class.java, "edit image failed", throwable)
                exitEditMode()
            }
        })
    }

    /**
     * Reverses the constructor's setup. It sets actImageDetailState to -1, clears and hides the
     * drawing, hides the progress overlay and the edit bars, picker and options, restores the
     * detail controls and overlay, collapses the picker and resyncs the image size.
     */
    private fun exitEditMode() {
        imageDetail.actImageDetailState = -1
        imageDetail.findViewCached<DrawImage>(R.id.drawImage)!!.clear()
        imageDetail.findViewCached<DrawImage>(R.id.drawImage)!!.visibility = View.GONE
        imageDetail.findViewCached<ConstraintLayout>(R.id.progressOverlay)!!.visibility = View.GONE
        imageDetail.findViewCached<ConstraintLayout>(R.id.detailControls)?.visibility = View.VISIBLE
        imageDetail.findViewCached<ConstraintLayout>(R.id.editControls)?.visibility = View.GONE
        imageDetail.findViewCached<View>(R.id.detailOverlay)?.visibility = View.VISIBLE
        imageDetail.findViewCached<ConstraintLayout>(R.id.editActionBar)?.visibility = View.GONE
        imageDetail.findViewCached<ConstraintLayout>(R.id.editStyleBar)?.visibility = View.GONE
        imageDetail.findViewCached<View>(R.id.editPicker)?.visibility = View.GONE
        imageDetail.findViewCached<Group>(R.id.groupEditOptions)?.visibility = View.GONE
        imageDetail.updateColorPickerExpansion(false)
        imageDetail.postImageSizeSync()
    }

    private fun setupColorButtons() {
        imageDetail.findViewCached<View>(R.id.editPicker)?.let { panel ->
            val colorBtn = arrayOf<ImageView>(
                panel.findViewById(R.id.ivColor0),
                panel.findViewById(R.id.ivColor1),
                panel.findViewById(R.id.ivColor2),
                panel.findViewById(R.id.ivColor3),
                panel.findViewById(R.id.ivColor4),
                panel.findViewById(R.id.ivColor5)
            )
            // 0..5 matches the six swatches. The selected colour gets a full-size circle and the
            // rest an 8 dp inset, so if currentColor is null none is drawn as selected.
            for (index in 0..5) {
                val next = if (index != currentColor) {
                    createColorCircle(ActImageDetail.colorChoices[index], dpToPx(8))
                } else {
                    createColorCircle(ActImageDetail.colorChoices[currentColor!!], 0)
                }
                colorBtn[index].background = next
                colorBtn[index].setOnClickListener { view ->
                    onColorSelected(colorBtn, this, index, view)
                }
            }
        }
    }

    private fun setupSizeButtons() {
        imageDetail.findViewCached<View>(R.id.editPicker)?.let { panel ->
            val sizeBtn = arrayOf<ImageView>(
                panel.findViewById(R.id.ivSize0),
                panel.findViewById(R.id.ivSize1),
                panel.findViewById(R.id.ivSize2),
                panel.findViewById(R.id.ivSize3),
                panel.findViewById(R.id.ivSize4)
            )
            // 0..4 matches the five size buttons. The selected one saves its padding in its tag
            // before getting the ringed background. The others use a stored tag if present,
            // otherwise their current padding.
            for (index in 0..4) {
                if (index != currentSize) {
                    sizeBtn[index].background = createSizeCircle(false, sizeBtn[index].tag as Int? ?: sizeBtn[index].paddingTop)
                } else {
                    sizeBtn[index].tag = sizeBtn[index].paddingTop
                    sizeBtn[index].background = createSizeCircle(true, sizeBtn[index].paddingTop)
                }
                sizeBtn[index].setOnClickListener { view ->
                    onSizeSelected(sizeBtn, this, index, view)
                }
            }
        }
    }

    /**
     * Draws an oval in the given colour resource, inset equally on all sides. A larger inset gives
     * a smaller dot, so 0 marks the selected swatch.
     */
    private fun createColorCircle(colorRes: Int, padding: Int): Drawable {
        return InsetDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(imageDetail, colorRes))
        }, padding, padding, padding, padding)
    }

    /**
     * The dot is an oval in the themed surface colour, inset by padding. When selected, it sits
     * over a transparent oval with a 1 dp stroke in the 50 surface colour. setLayerInset on layer
     * 1 shrinks only the dot, which leaves a ring around it.
     */
    private fun createSizeCircle(selected: Boolean, padding: Int): Drawable {
        val before = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Globals.resolveAttrData(imageDetail, com.habbl.R.attr.color_surface_themed))
        }
        when {
            selected -> {
                return LayerDrawable(arrayOf(GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(ContextCompat.getColor(imageDetail, com.habbl.R.color.transparent))
                    setStroke(dpToPx(1), Globals.resolveAttrData(imageDetail, com.habbl.R.attr.color_surface_50_themed))
                }, before)).apply {
                    setLayerInset(1, padding, padding, padding, padding)
                }
            }

            else -> return InsetDrawable(before, padding, padding, padding, padding)
        }
    }

    /**
     * Press hides the edit controls and options and sets the expand icon to the "less" arrow.
     * Release shows both again, whereas crop mode leaves the options hidden.
     */
    private fun onDrawing(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                imageDetail.findViewCached<IconicsImageView>(R.id.ivExpand)?.icon?.icon(GoogleIconFontModule.Icon.gif_expand_less)
                imageDetail.findViewCached<ConstraintLayout>(R.id.editControls)?.visibility = View.GONE
                imageDetail.findViewCached<Group>(R.id.groupEditOptions)?.visibility = View.GONE
            }
            MotionEvent.ACTION_UP -> {
                imageDetail.findViewCached<ConstraintLayout>(R.id.editControls)!!.visibility = View.VISIBLE
                imageDetail.findViewCached<Group>(R.id.groupEditOptions)?.visibility = View.VISIBLE
            }
        }
    }

    private fun setupButtonListeners() {
        imageDetail.findViewCached<ChipMultiline>(R.id.chipApply)?.setOnClickListener { view -> onSaveClick(imageDetail, this, view) }
        imageDetail.findViewCached<TextView>(R.id.tvCancel)?.setOnClickListener { view -> onCancelEditClick(this, view) }
        imageDetail.findViewCached<IconicsImageView>(R.id.ivExpand)?.setOnClickListener { view -> onToggleFillClick(imageDetail, view) }
        // Marker and pen are fetched with !!, so the layout must contain both ids when edit mode
        // is built.
        imageDetail.findViewCached<ImageView>(R.id.ivMarker)!!.setOnClickListener { view -> onThickHalfClick(imageDetail, this, view) }
        imageDetail.findViewCached<ImageView>(R.id.ivPen)!!.setOnClickListener { view -> onFullOpacityClick(imageDetail, this, view) }
        imageDetail.findViewCached<IconicsImageView>(R.id.ivUndo)?.setOnClickListener { view -> onUndoClick(imageDetail, view) }
        imageDetail.findViewCached<IconicsImageView>(R.id.ivRedo)?.setOnClickListener { view -> onRedoClick(imageDetail, view) }
    }
}
