/*
 * Shows a camera element. Bind loads the camera row and saves it back, writes a picture-count
 * subtitle, and shows the newest picture as the sub image when its file exists. The camera kept
 * from bind also decides isClickable. Tapping the sub image opens the gallery for multi-picture
 * cameras, or a single-image detail screen with a shared-element transition. Neither opens when
 * the configuration is missing or has a positive justReadToggleStateId.
 */
package de.zenvimex.logistics.habbl.work.element

import android.app.Activity
import android.content.ActivityNotFoundException
import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Camera
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture
import de.zenvimex.logistics.habbl.work.gallery.detailview.ActImageDetail
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.FileUtils
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.helper.log.Logger

import java.io.File

class ElementCamera(rootView: ViewGroup, elementAdapter: ElementAdapter, private val activity: Activity) : ElementBaseViewHolder(rootView, elementAdapter) {

    private var camera: Camera? = null

    /**
     * Clickable only outside edit mode, with a bound camera that has no picture yet or allows
     * several, and with a configuration whose justReadToggleStateId is zero or below. For example,
     * a single-picture camera that already has one picture is not clickable.
     */
    override val isClickable: Boolean
        get() = !isEditable && camera != null && (camera!!.pictures.size < 1 || camera!!.allowMultiple) && configuration != null && configuration!!.justReadToggleStateId <= 0

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementCamera::class.java.simpleName

        camera = element?.camera
        // The camera is loaded and then saved back inside one transaction, before any view is
        // filled.
        camera?.let { camera ->
            App.database.executeTransaction { camera.load(it); saveCamera(camera, it) }

            val tvContent = itemView.findViewById<TextViewTranslateIcons>(R.id.tvThirdline)
            // The third line is always hidden for camera elements.
            tvContent.visibility = View.GONE

            val tvSubContent = itemView.findViewById<TextViewTranslateIcons>(R.id.tvSecondline)
            if (camera.pictures.isNotEmpty()) {
                // Multi-picture cameras show a count, so 3 pictures picks the plural form for 3;
                // single-picture cameras show one fixed text.
                tvSubContent.text = if (camera.allowMultiple)
                    context.resources.getQuantityString(com.habbl.R.plurals.txt_p_picture, camera.pictures.size, camera.pictures.size)
                else
                    context.resources.getString(com.habbl.R.string.txt_p_picture_single)

                showPictures(camera)
                tvSubContent.isVisible = true
            } else {
                // With no pictures, setSubImageFile gets a null file in place of the one that
                // showPictures would pass.
                this.setSubImageFile(null, false, true)
                tvSubContent.isVisible = false
            }
        }
    }

    private fun showPictures(camera: Camera) {
        val picture = camera.latestPicture
        if (picture != null) {
            // Picture files are looked up under the pictures directory by element id and sub id.
            // If the latest picture's file is missing, setSubImageFile is not called at all.
            val baseFile = FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(), element?.elementId, element?.subId)
            val pictureFile = File(baseFile, picture.filename)
            if (pictureFile.exists()) {
                this.setSubImageFile(pictureFile, true, true).setOnClickListener {
                    openPictureDetail(this, camera, picture, it)
                }
            }
        }
    }

    override fun onElementClick(elementClickHelper: ElementClickHelper) = elementClickHelper.handleElementClick(element)

    companion object {
        private fun saveCamera(camera: Camera, wrapper: DatabaseWrapper) {
            camera.save(wrapper)
        }

        private fun openPictureDetail(viewHolder: ElementCamera, camera: Camera, picture: CameraPicture, view: View?) {
            // A missing configuration counts as 1, so it blocks opening just as a positive
            // justReadToggleStateId does.
            if ((viewHolder.configuration?.justReadToggleStateId ?: 1L) > 0L)
                return

            if (camera.allowMultiple) {
                ElementClickHelper.instance.openGalleryView(viewHolder.element)
            } else {
                //create transition animation
                val intent = ActImageDetail.createIntent(viewHolder.activity, viewHolder.element, picture, true)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(viewHolder.activity, viewHolder.itemView.findViewById<IconicsImageView>(R.id.ivSubImage), "transition_test")
                try {
                    // setPackage keeps the intent inside this app, and a missing activity is only
                    // logged.
                    intent.setPackage(viewHolder.activity.packageName)
                    // On API level 21 exactly, the activity starts without the transition options
                    // bundle.
                    ContextCompat.startActivity(viewHolder.activity, intent, if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) null else options.toBundle())
                } catch (e: ActivityNotFoundException) {
                    Logger.error(ElementCamera::class.java, "Couldn't start activity", e)
                }

            }
        }
    }
}
