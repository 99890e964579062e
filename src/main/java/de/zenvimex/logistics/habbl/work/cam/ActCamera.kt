/*
 * Hosts the camera capture flow for one element: a FrgCamera in the container is swapped for a
 * FrgPicOk to review a capture, and back again through the back stack. Every swap goes through
 * replaceFragment, which first copies camSettings out of the current FrgCamera so camera options
 * survive the round trip and activity recreation. When the camera cannot be opened,
 * handleCameraOpenFailure tears the camera down and retries on a timer, then asks the user. In
 * multi-picture mode a bottom gallery sheet is shown, and dragging it fully open launches the
 * gallery. A tour update dialog is held back while a picture is under review and shown later
 * through showPendingUpdateDialog.
 */
package de.zenvimex.logistics.habbl.work.cam

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.evernote.android.state.State
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.habbl.R
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.CameraController
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.cameraoptions.CameraSettings
import de.zenvimex.logistics.habbl.work.cam.camgallerysheet.CamGallerySheet
import de.zenvimex.logistics.habbl.work.cam.fragments.FrgCamera
import de.zenvimex.logistics.habbl.work.cam.fragments.FrgPicOk
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.gallery.ActGallery
import de.zenvimex.logistics.habbl.work.gallery.detailview.ActImageDetail
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarDialogs

/**
 * Implements ActivityOnTourUpdateDialogInterface so the main activity can ask, through
 * shouldShowTourUpdateDialog, whether the tour update dialog may appear now.
 */
class ActCamera : CameraActivity(R.layout.act_cam, ToolbarBuilder()
        .withColorScheme(4)
        .withFullScreen(false)
        .withLockToolbar(true)
        .withExpanded(false)
        .enableCollapsedShadow(false)), ActMain.ActivityOnTourUpdateDialogInterface {

    @State
    var camSettings: CameraSettings? = null

    /**
     * True from the start of failure handling until a retry shows a new camera fragment; if it is
     * still true after recreation, onCreate repeats the failure handling instead of opening the
     * camera.
     */
    @State
    var couldCameraNotBeOpened = false

    /**
     * Set when the tour update dialog was refused because FrgPicOk was showing; consumed by
     * showPendingUpdateDialog.
     */
    @State
    var showUpdateDialogLater = false

    var capturedBitmap: Bitmap? = null

    /**
     * While true, a back press with FrgCamera on screen does nothing at all, not even the default
     * back handling.
     */
    var backPressBlocked = false

    /**
     * retry counter for camera open. If > 2 open failure is reported to user
     */
    private var retryCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hands the element id from the camera logic to setElementId, if both exist.
        val elementId = getCameraLogic()?.element?.elementId
        if (elementId != null) {
            setElementId(elementId)
        }

        // After recreation the fragment manager brings back its own fragments, so only an open
        // failure still in progress must be handled again; a fresh start shows the camera.
        if (savedInstanceState != null) {
            if (couldCameraNotBeOpened) {
                handleCameraOpenFailure()
            }
        } else {
            showCameraFragment(false)
        }
    }

    /**
     * Handle camera open failure, ask user to retry or finisch activity
     */
    fun handleCameraOpenFailure() {
        // Stops the shared CameraController before its fragment and views are removed.
        CameraController.getInstance().stop()

        // Set first so that a recreation during the retry delay or the dialog resumes failure
        // handling in onCreate.
        couldCameraNotBeOpened = true
        val camFragment = supportFragmentManager.findFragmentByTag(FrgCamera::class.java.simpleName) as FrgCamera?
        if (camFragment != null) {
            val ft = supportFragmentManager.beginTransaction()
            ft.remove(camFragment).commit()
        }

        // Clears any views the camera left in camera_container, so the retry starts from an empty
        // container.
        val frescoCamera = findViewById<FrameLayout>(WorkR.id.camera_container)
        frescoCamera?.removeAllViews()

        if (retryCount > 2) {
            val container = findViewById<FrameLayout>(WorkR.id.camera_container) ?: return

            // OK retries with a new camera fragment. Cancel finishes at once when the read chain
            // is permanent reverse; otherwise it offers to mark the element done by hand.
            SimpleAlertDialogBuilder(this, container, getString(R.string.txt_camera_not_opened),
                    getString(R.string.txt_camera_reconnect), false, true)
                    .setPositiveButtonDefaultColor(android.R.string.ok) {
                        couldCameraNotBeOpened = false
                        showCameraFragment(true)
                    }
                    .setNegativeButtonDefaultColor(android.R.string.cancel) {
                        val safeManager = getCameraLogic()
                        if (safeManager != null && safeManager.isReadChainPermanentReverse) {
                            finish()
                        } else {
                            showCameraElementDoneDialog()
                        }
                    }
        } else {
            retryCount++

            Handler().postDelayed({
                if (isFinishing || supportFragmentManager.isDestroyed) return@postDelayed
                couldCameraNotBeOpened = false
                showCameraFragment(true)
            }, 1000)
        }
    }

    /**
     * Anchored on appBarLayout; with no app bar no dialog is shown and the activity stays open.
     * Both buttons finish; only OK first notifies the camera logic that pictures changed.
     */
    private fun showCameraElementDoneDialog() {
        val container = appBarLayout ?: return

        SimpleAlertDialogBuilder(this, container, getString(R.string.txt_camera_not_opened),
                getString(R.string.txt_set_state_done_manually), false, true)
                .setPositiveButtonDefaultColor(android.R.string.ok) {
                    getCameraLogic()?.notifyPicturesChanged()
                    finish()
                }
                .setNegativeButtonDefaultColor(android.R.string.cancel) { finish() }
    }

    /**
     * Does nothing while the app is not in the foreground, so the request is dropped rather than
     * queued. The class simple name is used as tag and back stack name, which is how the other
     * methods look fragments up.
     */
    private fun replaceFragment(fragment: Fragment) {
        if (App.getInstance().lifecycleHandler.isInForeground()) {
            val oldFragment = supportFragmentManager.findFragmentByTag(FrgCamera::class.java.simpleName) as FrgCamera?
            if (oldFragment != null) {
                // Snapshot of the settings before FrgCamera is replaced, so they are not lost when
                // FrgPicOk takes its place.
                camSettings = oldFragment.camSettings
            }

            val ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.container, fragment, fragment.javaClass.simpleName)
            ft.addToBackStack(fragment.javaClass.simpleName)
            ft.commit()
        }
    }

    /**
     * Retry paths pass true to build a new FrgCamera; otherwise the tagged instance is reused if
     * it exists.
     */
    private fun showCameraFragment(recreate: Boolean) {
        var camFragment = supportFragmentManager.findFragmentByTag(FrgCamera::class.java.simpleName) as FrgCamera?

        if (camFragment == null || recreate) {
            camFragment = FrgCamera()
        }

        val settings = camSettings
        if (settings != null) {
            camFragment.camSettings = settings
        }

        replaceFragment(camFragment)
    }

    private fun showSavedSnackbar() {
        val container = findViewById<FrameLayout>(WorkR.id.camera_container)
        if (container != null) {
            val snackbar = Snackbar.make(container, getString(R.string.txt_save), Snackbar.LENGTH_LONG)
            // set snackbar color
            val group = snackbar.view
            // Background uses the themed success colour resolved from the current theme attribute.
            group.setBackgroundColor(Globals.resolveAttrData(this, R.attr.color_semantic_success_themed))

            // set snackbar text color
            val snackbarView = group.findViewById<View>(R.id.snackbar_text)
            (snackbarView as TextView).setTextColor(resources.getColor(R.color.white))

            snackbar.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // forward results to all attached fragments
        for (fragment in supportFragmentManager.fragments) {
            // Fragments hosted here get activity results through this loop as well as their own.
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Two cases: if a fragment other than FrgCamera is current, the saved camSettings go back onto
     * the tagged FrgCamera and super pops the back stack. With FrgCamera current the activity
     * finishes, after a 500 ms snackbar when editable and pictures exist. super.onBackPressed runs
     * in both cases, unless back is blocked.
     */
    override fun onBackPressed() {
        try {
            val currentFeatureFragment = supportFragmentManager.findFragmentById(R.id.container)

            var handled = false
            if (currentFeatureFragment != null && currentFeatureFragment !is FrgCamera) {
                handled = true

                val oldFragment = supportFragmentManager.findFragmentByTag(FrgCamera::class.java.simpleName) as FrgCamera?
                val settings = camSettings
                if (oldFragment != null && settings != null) {
                    oldFragment.camSettings = settings
                }
            }

            if (!handled) {
                if (backPressBlocked) {
                    return
                }
                if (isEditable()) {
                    val safeManager = getCameraLogic()

                    if (safeManager != null && safeManager.hasPictures()) {
                        showSavedSnackbar()
                        // finishes current activity after snackbar shown
                        Handler().postDelayed({ finish() }, 500)
                    } else {
                        finish()
                    }
                } else {
                    finish()
                }
            }

            super.onBackPressed()
        } catch (e: IllegalStateException) {
            // IllegalStateException from the fragment manager or activity is logged here and not
            // rethrown.
            Logger.error(ActCamera::class.java, "IllegalStateException", e)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home button takes the same path as the system back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun shouldShowTourUpdateDialog(): Boolean {
        val currentFeatureFragment = supportFragmentManager.findFragmentById(R.id.container)

        // While the user reviews a picture, the dialog is refused and marked to be shown later.
        if (currentFeatureFragment is FrgPicOk) {
            showUpdateDialogLater = true
            return false
        }

        return true
    }

    fun onTourUpdateDialogShown() {
        showUpdateDialogLater = false
    }

    /**
     * Shows the deferred tour update dialog at most once per deferral, then clears the flag.
     */
    fun showPendingUpdateDialog() {
        if (showUpdateDialogLater) {
            ToolbarDialogs.showTourUpdatesIfAvailable(this)
            showUpdateDialogLater = false
        }
    }

    /**
     * to show picture checking fragment
     *
     * @param bitmap captured image
     * @param orientation image orientation
     * @param facingFront is front cam
     * @param imageCropFactorH scaling factor for correcting of image crop
     * @param imageCropFactorW scaling factor for correcting of image crop
     */
    fun showPicOkFragment(bitmap: Bitmap?, orientation: Int, facingFront: Boolean, imageCropFactorH: Double, imageCropFactorW: Double) {
        // An existing FrgPicOk is reused without new arguments, so it keeps the orientation and
        // crop factors it was first given; only the bitmap field is always updated.
        var picOk = supportFragmentManager.findFragmentByTag(FrgPicOk::class.java.simpleName)

        capturedBitmap = bitmap

        if (picOk == null) {
            picOk = FrgPicOk()

            val b = Bundle()
            b.putInt("orientation", orientation)
            b.putBoolean("isFrontFacing", facingFront)
            b.putDouble("imageCropFactorH", imageCropFactorH)
            b.putDouble("imageCropFactorW", imageCropFactorW)
            picOk.arguments = b
        }

        replaceFragment(picOk)
    }

    override fun onResume() {
        super.onResume()
        // Set up again on every resume, so mode and orientation are checked again after returning
        // from the gallery or rotating.
        setupCamGallerySheet()
    }

    private fun setupCamGallerySheet() {
        val safeManager = getCameraLogic()
        val sheet = findViewById<CamGallerySheet>(WorkR.id.cam_gallery_sheet)

        // Without camera logic or the sheet view nothing changes, and the sheet keeps its layout
        // visibility.
        if (safeManager == null || sheet == null) return
        if (safeManager.isMultiPictureMode()) {
            sheet.setVisibility(View.VISIBLE)
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Posted so the state change runs after the sheet has been laid out: landscape
                // starts collapsed, portrait half expanded.
                sheet.post { sheet.setState(BottomSheetBehavior.STATE_COLLAPSED) }
            } else {
                sheet.post { sheet.setState(BottomSheetBehavior.STATE_HALF_EXPANDED) }
            }
            sheet.post {
                sheet.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Dragging the sheet to fully expanded launches the gallery instead of
                        // showing it in place.
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            openGallery()
                        }
                    }
                })
            }
            updateGallerySheet()
        } else {
            sheet.setVisibility(View.GONE)
        }
    }

    fun updateGallerySheet() {
        val safeManager = getCameraLogic()
        if (safeManager != null && safeManager.isMultiPictureMode()) {
            val sheet = findViewById<CamGallerySheet>(WorkR.id.cam_gallery_sheet)
            if (sheet != null) {
                // Reloads the sheet's images for the current element; nothing happens outside
                // multi-picture mode.
                sheet.loadImages(this, getCameraLogic()?.element)
            }
        }
    }

    /**
     * Multi-picture mode opens the full gallery; single-picture mode opens the detail view of the
     * latest picture, and nothing if there is none. setPackage keeps both intents inside this app,
     * and a missing activity is only logged.
     */
    fun openGallery() {
        val safeManager = getCameraLogic() ?: return

        val intent = ActGallery.createIntent(this, safeManager.element, false)
        if (safeManager.isMultiPictureMode()) {
            try {
                intent.setPackage(applicationContext.packageName)
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.error(ActCamera::class.java, "Couldn't start activity", e)
            }
        } else {
            val picture = safeManager.latestPicture
            if (picture != null) {
                val imageIntent = ActImageDetail.createIntent(this, safeManager.element, picture, false)
                try {
                    imageIntent.setPackage(applicationContext.packageName)
                    startActivity(imageIntent)
                } catch (e: ActivityNotFoundException) {
                    Logger.error(ActCamera::class.java, "Couldn't start activity", e)
                }

            }
        }
    }

    fun openImageDetail(view: View?, cameraPicture: CameraPicture?) {
        if (view == null || cameraPicture == null) return

        val intent = ActImageDetail.createIntent(this, getCameraLogic()?.element, cameraPicture, false)

        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "transition_test")

        try {
            intent.setPackage(applicationContext.packageName)
            // On API level 21 exactly, the activity starts without the shared-element transition
            // options; every other level passes them.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                ContextCompat.startActivity(this, intent, null)
            } else {
                ContextCompat.startActivity(this, intent, options.toBundle())
            }
        } catch (e: ActivityNotFoundException) {
            Logger.error(ActCamera::class.java, "Couldn't start activity", e)
        }
    }

    /**
     * Only in portrait multi-picture mode: sets the container's bottom padding to the sheet
     * height, replacing any earlier bottom padding, so content is not hidden under the sheet.
     */
    fun applySheetBottomPadding(view: View?, containerId: Int) {
        if (view == null) return

        val safeManager = getCameraLogic()
        if (safeManager == null || !safeManager.isMultiPictureMode()) return

        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) return

        val sheetHeight = resources.getDimensionPixelSize(R.dimen.cam_gallery_sheet_height)

        val container = view.findViewById<View>(containerId)
        if (container != null) {
            container.setPadding(container.paddingLeft,
                    container.paddingTop,
                    container.paddingRight,
                    sheetHeight)
        }
    }
}
