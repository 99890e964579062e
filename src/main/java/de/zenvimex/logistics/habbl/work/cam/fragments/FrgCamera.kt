/*
 * Runs the camera screen. It connects the activity's floating buttons to a CameraController, a
 * CameraPreview and a CameraLogic taken from ActCamera, and sends gallery pictures down the same
 * save path as pictures taken with the camera. Control goes from onCreateView through the camera
 * permission check to startCamera, which opens the controller. onCameraOpened then builds the
 * preview, and onPreviewAvailable attaches the surface and sets canCapture, which every gated
 * button handler checks. The click handlers, lifecycle callbacks and icon updaters share
 * isMenuOpen, canCapture and the controller reference; onPause closes the menu and pauses preview
 * and controller, and onResume restarts or resumes them.
 */
package de.zenvimex.logistics.habbl.work.cam.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity

import com.evernote.android.state.State
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.habbl.R
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.color
import com.mikepenz.iconics.utils.paddingDp
import com.mikepenz.iconics.utils.sizeDp
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.R as WorkR
import de.zenvimex.logistics.habbl.work.cam.ActCamera
import de.zenvimex.logistics.habbl.work.cam.CameraLogic
import de.zenvimex.logistics.habbl.work.cam.SaveImageMap
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.CameraController
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.CaptureCallback
import de.zenvimex.logistics.habbl.work.cam.cameracontroller.cameraoptions.CameraSettings
import de.zenvimex.logistics.habbl.work.cam.camerapreview.CameraPreview
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder

import java.io.IOException

/**
 * Camera screen fragment; the toolbar config it hands to HabblFragment keeps the toolbar locked,
 * collapsed and not full screen.
 */
class FrgCamera : HabblFragment(
    /**
     * Create camera specific toolbar config
     */
    ToolbarBuilder()
        .withColorScheme(scheme = 4)
        .withFullScreen(false)
        .withCollapsedTitleTypeface(Typeface.BOLD)
        .withLockToolbar(true)
        .withExpanded(false)
        .enableCollapsedShadow(false)
) {

    /**
     * Stays null unless import was enabled when the view was created, in which case openGallery
     * launches nothing.
     */
    private var galleryLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    /**
     * Settings applied to the controller in applyCameraSettings; onPreviewAvailable fills it from
     * the controller's own settings only while it is still null, so a value already present is
     * kept.
     */
    @State
    var camSettings: CameraSettings? = null
    /**
     * True while the option rows are fanned out; toggleFabMenu flips it, and the gated handlers,
     * onShootClicked and onPause use it to close the menu before acting.
     */
    private var isMenuOpen = false
    private var cameraPreview: CameraPreview? = null
    /**
     * Replaced when the camera opens and in onResume, and set to null when onPreviewAvailable
     * reports a failure, so every handler checks it for null first.
     */
    private var cameraController: CameraController? = null
    private var orientationListener: OrientationEventListener? = null
    /**
     * Last seen display rotation; the orientation listener restarts the settings only when the
     * current rotation differs from this value.
     */
    private var displayRotation = 0
    /**
     * Set true only at the end of onPreviewAvailable and set false when a camera switch starts, so
     * until a preview is attached the gallery, switch, settings, menu-toggle and capture paths do
     * nothing.
     */
    private var canCapture = false
    /**
     * Kept together with layoutListener so removeLayoutListener can detach the one-shot listener
     * before it fires.
     */
    private var layoutObserver: ViewTreeObserver? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Taken from ActCamera in onCreateView; it supplies the element, the import and multi-picture
     * flags, and the save step used by importImages.
     */
    private var cameraLogic: CameraLogic? = null

    /**
     * Null when the fragment is detached or hosted by a different activity, because of the safe
     * cast.
     */
    val actCamera: ActCamera?
        get() = activity as? ActCamera

    /**
     * Decodes each picked URI to a bitmap and reads its EXIF orientation, using ORIENTATION_NORMAL
     * when the tag is absent; a bitmap is put into the map only when its stream could be opened.
     * All pictures are saved together after the loop, so an IOException on any URI skips saving
     * the whole batch and is only logged.
     */
    private fun importImages(uris: List<Uri>) {
        try {
            val act = actCamera
            act?.let {
                val imageMap = SaveImageMap()
                for (uri in uris) {
                    // The full bitmap is decoded through MediaStore, and the EXIF data is read
                    // from a second stream opened on the same URI.
                    val umlaut = MediaStore.Images.Media.getBitmap(act.contentResolver, uri)
                    val attributes =
                        act.contentResolver.openInputStream(uri)?.let { ExifInterface(it) }
                    val orientation = attributes?.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
                    )
                    if (orientation != null) {
                        // The bitmap itself is the map key, so each picture carries its own
                        // orientation value.
                        imageMap.orientations[umlaut] = orientation
                    }
                }
                cameraLogic?.saveImages(act, imageMap, true)
            }
        } catch (e: IOException) {
            Logger.error(FrgCamera::class.java, "Couldn't import images", e)
        }
    }

    /**
     * True only when a controller exists and its features report exposureCompensation equal to 1;
     * toggleFabMenu and updateMenuButton branch on this.
     */
    private val isFrontCamera: Boolean
        get() {
            val settings = cameraController?.features
            return settings != null && settings.exposureCompensation == 1
        }

    /**
     * Needs both the activity and the current element. Inside one database transaction it passes
     * the element's subtitle through translateSubtitle, then launches the image-only picker, whose
     * result reaches importImages through onImagesPicked.
     */
    private fun openGallery() {
        val act = actCamera
        val ele = cameraLogic?.element

        if (act != null && ele != null) {
            var translatedText = ""
            val tvSubtitle = act.findViewById<TextViewTranslate>(WorkR.id.a6)
            val eleSubtitle = ele.subtitle

            if (tvSubtitle != null && eleSubtitle != null) {
                App.getDatabase().executeTransaction { databaseWrapper ->
                    translatedText = translateSubtitle(
                        tvSubtitle, eleSubtitle, ele, databaseWrapper
                    )
                }
            }

            galleryLauncher?.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    }

    /**
     * Reads the element's configuration through the given database wrapper and binds the subtitle
     * through the view, after collapsing every doubled backslash into one, so a stored a\\b is
     * bound as a\b.
     */
    private fun translateSubtitle(
        tvSubtitle: TextViewTranslate, subtitle: String, ele: Element, wrapper: DatabaseWrapper
    ): String {
        val translation = ele.getConfiguration(wrapper)
        return tvSubtitle.bindValue(subtitle.replace("\\\\", "\\"), ele, translation)
    }

    /**
     * Detaches the pending one-shot layout listener, if there is one, so it cannot fire after a
     * camera switch or a pause; with nothing registered it does nothing.
     */
    private fun removeLayoutListener() {
        layoutListener?.let {
            layoutObserver?.removeOnGlobalLayoutListener(it)
        }
    }

    /**
     * Returns true when the camera can start right away: below Android M, when there is no
     * context, or when CAMERA is already granted. Otherwise it requests the permission and returns
     * false, and a grant later starts the camera from onRequestPermissionsResult.
     */
    private fun checkCameraPermission(): Boolean {
        // Request Permission if needed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context?.let {
                if (ContextCompat.checkSelfPermission(
                        it, Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION
                    )
                    return false
                }
            }

        }
        return true
    }

    /**
     * Draws the given icon into the menu button at 24dp with 4dp padding, tints it with the themed
     * color attribute, and clears the button's background color.
     */
    private fun setMenuIcon(icon: GoogleIconFontModule.Icon) {
        activity?.let { act ->
            val fabMenu = act.findViewById<FloatingActionButton>(WorkR.id.o2)

            fabMenu?.let { fab ->
                IconicsDrawable(act, icon)
                    .apply {
                        color =
                            IconicsColor.colorInt(
                                Globals.resolveAttrData(
                                    act, R.attr.color_on_semantic_50_themed
                                )
                            )
                        sizeDp = 24
                        paddingDp = 4
                        fab.setImageDrawable(this)
                    }
                fab.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * Adds a global layout listener to the view's tree observer and keeps both the observer and
     * the listener, so removeLayoutListener can cancel it before the first layout pass.
     */
    private fun registerLayoutListener(view: View?) {
        if (view != null) {
            layoutObserver = view.viewTreeObserver
            layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed through the view's current observer on the first pass, so the
                    // listener runs at most once.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
            layoutObserver?.addOnGlobalLayoutListener(layoutListener)
        }
    }

    /**
     * Runs only when the subtitle view, the element and a non-empty subtitle all exist; the
     * binding then happens inside a database transaction.
     */
    private fun updateSubtitle() {
        val tvSubtitle = view?.findViewById<TextViewTranslate>(WorkR.id.a6)
        val ele = cameraLogic?.element

        if (tvSubtitle != null && ele != null && !TextUtils.isEmpty(ele.subtitle)) {
            App.getDatabase().executeTransaction { databaseWrapper ->
                showTranslatedSubtitle(
                    tvSubtitle, ele, databaseWrapper
                )
            }
        }
    }

    /**
     * Makes the subtitle view visible only when binding yields non-empty text; it never hides the
     * view, so an earlier visible state stays.
     */
    private fun showTranslatedSubtitle(
        tvSubtitle: TextViewTranslate, ele: Element, databaseWrapper: DatabaseWrapper
    ) {
        val subtitle = ele.subtitle
        val translation = ele.getConfiguration(databaseWrapper)

        if (!TextUtils.isEmpty(
                tvSubtitle.bindValue(
                    subtitle.replace("\\\\", "\\"), ele, translation
                )
            )
        ) {
            tvSubtitle.visibility = View.VISIBLE
        }
    }

    /**
     * Looks the buttons up on the activity rather than the fragment view, so they must already be
     * in the activity layout when onCreateView calls this; a missing button is skipped. Each
     * listener hands this fragment to a companion handler.
     */
    private fun bindClickListeners() {
        val act = activity ?: return

        val fabTakePhoto = act.findViewById<FloatingActionButton>(WorkR.id.p4)
        val fabSwitchCamera = act.findViewById<FloatingActionButton>(WorkR.id.x5)
        val fabShoot = act.findViewById<FloatingActionButton>(WorkR.id.B5)
        val galleryOption = act.findViewById<LinearLayout>(WorkR.id.q4)
        val switchOption = act.findViewById<LinearLayout>(WorkR.id.y5)
        val settingsIcon = act.findViewById<FloatingActionButton>(WorkR.id.n2)

        // Both start disabled; toggleFabMenu enables them when the menu opens.
        fabTakePhoto?.isEnabled = false
        fabSwitchCamera?.isEnabled = false

        fabShoot?.setOnClickListener { view ->
            onShootClicked(this, act, view)
        }

        galleryOption?.setOnClickListener { view ->
            onGalleryClicked(this, view)
        }

        switchOption?.setOnClickListener { view ->
            onCameraSwitchClicked(this, view)
        }

        settingsIcon?.setOnClickListener { view ->
            onSettingsClicked(this, view)
        }
    }

    /**
     * Holds the click handlers, which take the fragment as a parameter, and the INITIALIZED flag
     * shared by every instance.
     */
    companion object {

        /**
         * Reset to false in each onCreateView; while it is false, onPreviewAvailable releases the
         * camera before starting the preview.
         */
        private var INITIALIZED = false

        fun isInitialized(): Boolean {
            return INITIALIZED
        }

        /** The preview uses a TextureView, over which a CanvasView draws the focus indicator. */
        fun useTextureView(): Boolean = true

        /**
         * A taken picture is rotated and cropped in one step (RotateBitmapTask); rotating in full
         * first and cropping afterwards gives the same picture for the crop factors the settings hold.
         */
        const val useATS = false

        /**
         * Request code matched in onRequestPermissionsResult.
         */
        private const val REQUEST_CAMERA_PERMISSION = 1
        /**
         * The button turns 135 degrees when the menu opens and back to 0 when it closes.
         */
        private const val FAB_MENU_ROTATION = 135f
        /**
         * Offsets in dp, multiplied by scaledDensity in toggleFabMenu: at a density of 2, 75
         * becomes 150 px, 145 becomes 290 px and 70 becomes 140 px.
         */
        private const val DOUBLE_FAB_OFFSET = 75
        private const val TRIPLE_FAB_OFFSET = 145
        private const val SINGLE_FAB_OFFSET = 70

        /**
         * Acts only with a running controller and canCapture set, and closes the menu before
         * launching the picker.
         */
        private fun onGalleryClicked(camera: FrgCamera, view: View) {
            val cameraController = camera.cameraController

            if (cameraController != null && cameraController.isRunning && camera.canCapture) {
                if (camera.isMenuOpen) {
                    camera.toggleFabMenu()
                }

                camera.openGallery()
            }
        }

        /**
         * Clears canCapture before switching, so further taps are ignored until onPreviewAvailable
         * sets it again, and cancels the pending layout listener before the controller toggles the
         * camera.
         */
        private fun onCameraSwitchClicked(camera: FrgCamera, view: View) {
            val cameraController = camera.cameraController

            if (cameraController != null && cameraController.isRunning && camera.canCapture) {
                camera.canCapture = false

                if (camera.isMenuOpen) {
                    camera.toggleFabMenu()
                }

                camera.removeLayoutListener()

                cameraController.toggleCamera(camera)
            }
        }

        /**
         * Calls apply on the controller settings, then redraws the flash icon from the changed
         * value.
         */
        private fun onSettingsClicked(camera: FrgCamera, view: View) {
            val cameraController = camera.cameraController

            if (cameraController != null && cameraController.isRunning && camera.canCapture) {
                if (camera.isMenuOpen) {
                    camera.toggleFabMenu()
                }

                cameraController.settings.apply()
                camera.updateFlashIcon()
            }
        }

        /**
         * Closes the menu, then disables the shoot button while it decides how to capture. Under
         * Robolectric, with autofocus not idle, or on an emulator it sets the capture callback at
         * once; otherwise it sets an autofocus callback and captures in onAutoFocusDone. Nothing
         * is captured when the controller is not running, canCapture is false or there is no
         * preview.
         */
        private fun onShootClicked(camera: FrgCamera, act: FragmentActivity, view: View) {
            if (camera.isMenuOpen) {
                camera.toggleFabMenu()
            }

            val fabTakePhoto = act.findViewById<FloatingActionButton>(WorkR.id.B5)
            val cameraController = camera.cameraController

            // Returns without capturing when the button or the controller is missing.
            if (fabTakePhoto == null || cameraController == null) {
                return
            }

            fabTakePhoto.isEnabled = false

            if (cameraController.isRunning && camera.canCapture) {
                val app = App.getInstance()

                if (app.robolectric) {
                    cameraController.setCaptureCallback(CaptureCallback())
                    fabTakePhoto.isEnabled = true
                } else {
                    camera.cameraPreview?.let {
                        val autoFocus = it.autoFocus
                        if (autoFocus.state != autoFocus.stateIdle) {
                            cameraController.setCaptureCallback(CaptureCallback())
                            fabTakePhoto.isEnabled = true
                        } else if (Globals.isEmulator()) {
                            cameraController.setCaptureCallback(CaptureCallback())
                            fabTakePhoto.isEnabled = true
                        } else {
                            cameraController.setAutoFocusCallback { onAutoFocusDone(cameraController, fabTakePhoto, it) }
                        }
                    }
                }
            }

            fabTakePhoto.isEnabled = true
        }

        /**
         * Called from the autofocus callback; the Boolean argument is not read, so the capture
         * runs whatever the focus outcome was.
         */
        private fun onAutoFocusDone(cameraController: CameraController, fabTakePhoto: FloatingActionButton, it: Boolean) {
            cameraController.setCaptureCallback(CaptureCallback())
            fabTakePhoto.isEnabled = true
        }
    }

    /**
     * Allows up to 30 pictures in multi-picture mode and 2 otherwise; the PickMultipleVisualMedia
     * contract rejects a limit below 2. It is called only from onCreateView and only when import
     * is enabled.
     */
    private fun registerGalleryLauncher() {
        val maxItems = if (cameraLogic?.isMultiPictureMode() == true) 30 else 2
        galleryLauncher = registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia(maxItems)
        ) { uris -> onImagesPicked(this, uris) }
    }

    /**
     * importImages receives an empty list when the user cancels and then passes an empty map to
     * saveImages.
     */
    private fun onImagesPicked(camera: FrgCamera, uris: List<Uri>) {
        camera.importImages(uris)
    }

    /**
     * Initializes the menu button:
     * - Front facing camera with import enabled: a photo icon that opens the gallery.
     * - Front facing camera without import: the menu button is hidden.
     * - Other camera with import enabled: a '+' that toggles the FAB menu.
     * - Other camera without import: a 'switch camera' icon that switches the camera.
     */
    private fun updateMenuButton() {
        // Does nothing without an activity or the menu button. Branches are checked in order, so
        // the front-camera case wins over the import case.
        val act = activity
        if (act != null) {
            val fabMenu = act.findViewById<FloatingActionButton>(WorkR.id.o2)
            fabMenu?.let { fab ->
                when {
                    isFrontCamera -> {

                        // We deal with a front camera, check if import is enabled
                        if (cameraLogic?.isImportEnabled() == true) {

                            // Import enabled: Show a simple photo icon
                            setMenuIcon(GoogleIconFontModule.Icon.gif_image)

                            // Forwards to the gallery option's click listener, so
                            // onGalleryClicked's running and canCapture checks still apply.
                            fab.setOnClickListener { onMenuButtonClicked(this, it) }

                        } else {

                            // Import is disabled: Remove the menu button
                            fab.visibility = View.GONE
                        }
                    }
                    cameraLogic?.isImportEnabled() == true -> {

                        // We don't deal with a front facing camera, check if import is enabled
                        // Import is enabled: Show a '+'
                        setMenuIcon(GoogleIconFontModule.Icon.gif_add)

                        // Opens or closes the option rows only while the controller runs and
                        // canCapture is set.
                        fab.setOnClickListener { onMenuToggleClicked(this, it) }

                    }
                    else -> {

                        // We don't deal with a front facing camera, check if import is enabled
                        // Import not enabled: Show a 'switch camera' icon as menu button

                        updateSwitchIcon(fab)
                        // Performs the switch option's click, so onCameraSwitchClicked's checks
                        // apply, then redraws this button from the controller's isSwitched.
                        fab.setOnClickListener { onMenuActionClicked(this, fab, it) }

                    }
                }
            }
        }
    }

    private fun onMenuButtonClicked(camera: FrgCamera, view: View) {
        camera.activity?.findViewById<LinearLayout>(WorkR.id.q4)?.callOnClick()
    }

    private fun onMenuToggleClicked(camera: FrgCamera, view: View) {
        val cameraController = camera.cameraController

        if (cameraController != null && cameraController.isRunning && camera.canCapture) {
            camera.toggleFabMenu()
        }
    }

    private fun onMenuActionClicked(camera: FrgCamera, fab: FloatingActionButton, view: View) {
        camera.activity?.findViewById<LinearLayout>(WorkR.id.y5)?.callOnClick()
        camera.updateSwitchIcon(fab)
    }


    /**
     * Start the cam preview
     */
    private fun startCamera() {
        // Animation to show the FABs
        val act = activity
        // Shows the buttons that onCreateView hid, then opens the controller with this fragment
        // and the camera logic; without an activity the buttons stay hidden but the controller is
        // still opened.
        if (act != null) {
            val fabMenu = act.findViewById<FloatingActionButton>(WorkR.id.o2)
            fabMenu?.show()
            val fabTakePhoto = act.findViewById<FloatingActionButton>(WorkR.id.p4)
            fabTakePhoto?.show()
            val fabSwitchCamera = act.findViewById<FloatingActionButton>(WorkR.id.x5)
            fabSwitchCamera?.show()
            val galleryApp = act.findViewById<FloatingActionButton>(WorkR.id.B5)
            galleryApp?.show()
            val settingsIcon = act.findViewById<FloatingActionButton>(WorkR.id.n2)
            settingsIcon?.show()
        }


        // Initiate the camera
        cameraController = CameraController.open(this, cameraLogic)
    }

    /**
     * Does nothing on a front camera, without an activity, or when a needed view or the controller
     * is missing. Opening rotates the menu button, makes the two option rows visible, moves them
     * by the dp offsets and fades them in; closing reverses the moves and hides the rows.
     */
    private fun toggleFabMenu() {
        // check if we are with a front camera
        val act = activity
        if (act == null || isFrontCamera) {
            return
        }

        // Get all animatable fabs
        val fabMenu = act.findViewById<FloatingActionButton>(WorkR.id.o2)
        val fabTakePhoto = act.findViewById<LinearLayout>(WorkR.id.y5)
        val galleryApp = act.findViewById<LinearLayout>(WorkR.id.q4)
        val cameraController = cameraController

        if (fabMenu == null || fabTakePhoto == null || galleryApp == null || cameraController == null) {
            return
        }

        // Get scaled density from system
        val scaledDensity = resources.displayMetrics.scaledDensity

        // Animation to show the FABs
        if (!isMenuOpen) {

            // Rotate the menu button from + to X
            isMenuOpen = true
            fabMenu.animate()
                .rotation(FAB_MENU_ROTATION)
                .setInterpolator(AccelerateDecelerateInterpolator())

            val orientation = cameraController.settings.orientation
            fabTakePhoto.visibility = View.VISIBLE
            galleryApp.visibility = View.VISIBLE

            // Orientation 0 or 180 spreads the rows sideways: with scaledDensity 2, both shift
            // left by 150 px and the gallery row also moves down by 140 px. Any other value stacks
            // them upward, at 150 px and 290 px.
            when (orientation) {
                0, 180 -> {
                    // Arrange FABs in an 'arc'
                    fabTakePhoto.animate().translationX(-DOUBLE_FAB_OFFSET * scaledDensity)
                    galleryApp.animate().translationX(-DOUBLE_FAB_OFFSET * scaledDensity)
                    galleryApp.animate().translationY(SINGLE_FAB_OFFSET * scaledDensity)
                }
                else -> {
                    // Stack the two FABs above the toggle button
                    fabTakePhoto.animate().translationY(-DOUBLE_FAB_OFFSET * scaledDensity)
                    galleryApp.animate().translationY(-TRIPLE_FAB_OFFSET * scaledDensity)
                }
            }

            fabTakePhoto.animate().alpha(1f)
            galleryApp.animate().alpha(1f)

            // Enable the click capability
            val fabShoot = act.findViewById<FloatingActionButton>(WorkR.id.p4)
            fabShoot?.isEnabled = true
            val fabSwitchCamera = act.findViewById<FloatingActionButton>(WorkR.id.x5)
            fabSwitchCamera?.isEnabled = true

            // Update the fab icons
            updateSwitchIcon(act.findViewById<FloatingActionButton>(WorkR.id.x5))
        } else {
            // Hide the FABs again

            isMenuOpen = false

            // Rotate the '+' or 'X' button
            fabMenu.animate().rotation(0f).setInterpolator(AccelerateDecelerateInterpolator())

            // Move the FABs back to the center
            fabTakePhoto.animate().translationX(0f)
            galleryApp.animate().translationX(0f)
            fabTakePhoto.animate().translationY(0f)
            galleryApp.animate().translationY(0f)

            // Hide all but the fab menu fab
            fabTakePhoto.animate().alpha(0f)
            galleryApp.animate().alpha(0f)
            // GONE takes effect at once, so the rows disappear without waiting for the fade and
            // move animations to finish.
            fabTakePhoto.visibility = View.GONE
            galleryApp.visibility = View.GONE

        }
    }

    /**
     * A true isSwitched selects the front-camera icon; false, or no controller, selects the rear
     * one. The icon is drawn at 24dp with 2dp padding in the themed color.
     */
    private fun updateSwitchIcon(fab: FloatingActionButton?) {
        val switchYes =
            cameraController?.isSwitched == true
        val icon: GoogleIconFontModule.Icon = if (switchYes) {
            GoogleIconFontModule.Icon.gif_camera_front
        } else {
            GoogleIconFontModule.Icon.gif_camera_rear
        }

        activity?.let { act ->
            if (fab != null) {
                IconicsDrawable(act, icon)
                    .apply {
                        color =
                            IconicsColor.colorInt(
                                Globals.resolveAttrData(
                                    act, R.attr.color_on_semantic_50_themed
                                )
                            )
                        sizeDp = 24
                        paddingDp = 2
                        fab.setImageDrawable(this)
                    }
            }

            fab?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Maps the settings' previewFormat to an icon: 1 shows auto flash, 2 flash on, 3 the lens
     * icon, and any other value or no controller shows flash off. The button is disabled only when
     * the supported picture size list exists and is empty; a missing list leaves it enabled.
     */
    private fun updateFlashIcon() {
        val flashId = cameraController?.settings?.previewFormat
        val icon = when (flashId) {
            1 -> {
                GoogleIconFontModule.Icon.gif_flash_auto
            }
            2 -> {
                GoogleIconFontModule.Icon.gif_flash_on
            }
            3 -> {
                GoogleIconFontModule.Icon.gif_lens
            }
            else -> {
                GoogleIconFontModule.Icon.gif_flash_off
            }
        }

        activity?.let { act ->
            val fabFlash = act.findViewById<FloatingActionButton>(WorkR.id.n2)

            fabFlash?.let {
                val drawable = IconicsDrawable(act, icon)
                drawable.color =
                    IconicsColor.colorInt(
                        Globals.resolveAttrData(
                            act, R.attr.color_on_semantic_50_themed
                        )
                    )
                drawable.sizeDp = 24
                drawable.paddingDp = 2
                fabFlash.setImageDrawable(drawable)
                fabFlash.setBackgroundColor(Color.TRANSPARENT)

                if (cameraController?.features?.supportedPictureSizes?.size == 0) {
                    fabFlash.isEnabled = false
                } else {
                    fabFlash.isEnabled = true
                }
            }
        }
    }

    /**
     * Draws the image icon into this button with the same themed color and 4dp padding that
     * setMenuIcon uses.
     */
    private fun updateMediaLibraryIcon() {
        activity?.let { act ->
            val fabTakeMediaLibrary = act.findViewById<FloatingActionButton>(WorkR.id.p4)
            fabTakeMediaLibrary?.let {
                IconicsDrawable(act, GoogleIconFontModule.Icon.gif_image)
                    .apply {
                        color =
                            IconicsColor.colorInt(
                                Globals.resolveAttrData(
                                    act, R.attr.color_on_semantic_50_themed
                                )
                            )
                        sizeDp = 24
                        paddingDp = 4
                        fabTakeMediaLibrary.setImageDrawable(this)
                    }
                fabTakeMediaLibrary.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * Uses a fixed white color resource instead of the themed attribute that the other icons use.
     */
    private fun updateShootIcon() {
        activity?.let { act ->
            val fabTakePicture = act.findViewById<FloatingActionButton>(WorkR.id.B5)
            fabTakePicture?.let {
                IconicsDrawable(act, GoogleIconFontModule.Icon.gif_camera_alt)
                    .apply {
                        color = IconicsColor.colorRes(R.color.white)
                        sizeDp = 24
                        paddingDp = 2
                        fabTakePicture.setImageDrawable(this)
                    }
                fabTakePicture.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * Keeps the controller even when opening failed; a failure then disables the orientation
     * listener and is reported through ActCamera, with a warning logged when no ActCamera is
     * attached. On success it builds a CameraPreview in the container; without a container it
     * stops the controller. Any exception while building the preview is handled like an open
     * failure.
     */
    fun onCameraOpened(successful: Boolean, cameraController: CameraController) {
        this.cameraController = cameraController

        if (!successful) {
            orientationListener?.disable()

            actCamera?.handleCameraOpenFailure() ?: Logger.warning(
                FrgCamera::class.java, "FrgCamera.getActCamera is null"
            )
            return
        }

        try {
            val previewContainer = view?.findViewById<FrameLayout>(WorkR.id.B4)

            if (previewContainer != null) {
                cameraPreview = CameraPreview(previewContainer, this)
            } else {
                cameraController.stop()
            }
        } catch (e: Exception) {
            orientationListener?.disable()

            actCamera?.handleCameraOpenFailure()

            Logger.warningWithError(FrgCamera::class.java, "FrgCamera.onCameraOpened", e)
        }
    }

    /**
     * Applies camSettings to the controller, redraws every button icon from the new state, then
     * restarts the controller settings when they exist.
     */
    fun applyCameraSettings() {
        cameraController?.applySettings(camSettings)

        val fab = activity?.findViewById<FloatingActionButton>(WorkR.id.x5)
        updateSwitchIcon(fab)
        updateFlashIcon()
        updateShootIcon()
        updateMenuButton()
        updateMediaLibraryIcon()

        cameraController?.let {
            val settings = it.settings

            if (settings != null) {
                settings.restart()
            }
        }
    }

    /*
    Android lifecycle part
    */

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Only when hosted by ActCamera does it take the camera logic, set the toolbar title from
        // its element, record the current display rotation as the baseline and register the
        // gallery launcher.
        super.onCreate(savedInstanceState)

        actCamera?.let {
            cameraLogic = it.getCameraLogic()

            val builder = toolbarHandling.toolbarBuilder
            builder.updateTitleFromElement(cameraLogic?.element)

            val windowManager = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            if (windowManager != null) {
                displayRotation = windowManager.defaultDisplay.rotation
            }

            if (cameraLogic?.isImportEnabled() == true) {
                registerGalleryLauncher()
            }
        }

        // Listener for orientation changes
        if (orientationListener == null) {
            // Fires on every sensor angle change but acts only when the display rotation changed:
            // turning from ROTATION_0 to ROTATION_90 restarts the settings once, and further tilts
            // within that rotation do nothing.
            orientationListener = object : OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
                override fun onOrientationChanged(orientation: Int) {
                    val windowManager = activity?.let {
                        it.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                    }

                    if (windowManager != null) {
                        val rotation = windowManager.defaultDisplay.rotation

                        if (rotation != displayRotation) {
                            displayRotation = rotation
                            cameraController?.settings?.restart()
                        }
                    }
                }

            }
        }

        // Enabled only when the device can detect orientation.
        if (orientationListener?.canDetectOrientation() == true) {
            orientationListener?.enable()
        }

        val view = inflater.inflate(R.layout.frg_camera, container, false)

        actCamera?.applySheetBottomPadding(view, R.id.previewContainer)

        // Listeners are bound before the buttons are hidden and before the camera starts.
        bindClickListeners()

        // Hide the FABs
        val act = activity
        if (act != null) {
            val fabMenu = act.findViewById<FloatingActionButton>(WorkR.id.o2)
            fabMenu?.hide()

            val fabTakePhoto = act.findViewById<FloatingActionButton>(WorkR.id.p4)
            fabTakePhoto?.hide()

            val fabSwitchCamera = act.findViewById<FloatingActionButton>(WorkR.id.x5)
            fabSwitchCamera?.hide()

            val galleryApp = act.findViewById<FloatingActionButton>(WorkR.id.B5)
            galleryApp?.hide()

            val settingsIcon = act.findViewById<FloatingActionButton>(WorkR.id.n2)
            settingsIcon?.hide()
        }

        INITIALIZED = false

        if (checkCameraPermission()) {
            startCamera()
        }

        return view
    }

    /**
     * Stop listening for orientation changes
     */
    override fun onDestroyView() {
        // Only orientation tracking stops here; the preview and the controller are paused in
        // onPause.
        orientationListener?.disable()

        super.onDestroyView()
    }

    /**
     * Release the camera and the controller when the view is paused
     */
    override fun onPause() {
        // Closes the menu first, so the option rows are back in place and hidden when the fragment
        // returns.
        if (isMenuOpen) {
            toggleFabMenu()
        }

        removeLayoutListener()

        // The controller's preview is paused only when a preview exists.
        cameraPreview?.let {
            it.pause()
            cameraController?.pausePreview()
        }

        orientationListener?.disable()

        super.onPause()
    }

    /**
     * A grant starts the camera. A denial hides the buttons, stops orientation tracking and
     * reports the failure. A result with another request code is ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // if the request is canceled, the result array is empty
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera()
                return
            }

            val act = activity

            if (act != null) {
                val fabMenu = act.findViewById<FloatingActionButton>(WorkR.id.o2)
                fabMenu?.hide()

                val fabTakePhoto = act.findViewById<FloatingActionButton>(WorkR.id.p4)
                fabTakePhoto?.hide()

                val fabSwitchCamera = act.findViewById<FloatingActionButton>(WorkR.id.x5)
                fabSwitchCamera?.hide()

                val galleryApp = act.findViewById<FloatingActionButton>(WorkR.id.B5)
                galleryApp?.hide()

                val settingsIcon = act.findViewById<FloatingActionButton>(WorkR.id.n2)
                settingsIcon?.hide()
            }

            orientationListener?.disable()

            // The failure is only reported while the fragment is attached, so a denial that
            // arrives after the fragment was removed does not trigger it.
            if (isAdded) {
                actCamera?.handleCameraOpenFailure()
            }
        }
    }

    /**
     * Check if the preview and the camera controller exists. If they were
     * released then recreate them and start the camera. Otherwise resume the
     * camera
     */
    override fun onResume() {
        // Restores the camera when a preview exists, a context is available and the controller is
        // not running. With isOpen true it takes the shared instance from
        // CameraController.getInstance and starts it; otherwise it resumes the preview. It then
        // re-enables orientation tracking, sets the visibility of two activity views and takes
        // elementId from ActCamera when one is present.
        updateSubtitle()

        var controller = cameraController
        val context = context

        cameraPreview?.let {
            if (controller != null && context != null && !controller.isRunning) {
                controller.setFragment(this)

                if (controller.isOpen) {
                    controller = CameraController.getInstance()

                    if (controller != null) {
                        cameraController = controller
                        controller.start()
                    }
                } else {
                    // if controller already exists and it is not running, then resume
                    if (!controller.isRunning) {
                        it.resume()
                    }
                }
            }
        }

        orientationListener?.enable()

        val act = actCamera
        if (act != null) {
            act.findViewById<View>(WorkR.id.N8).visibility = View.VISIBLE
            act.findViewById<View>(WorkR.id.O8).visibility = View.GONE

            val elementIdFromBundle = act.elementId
            elementIdFromBundle?.let {
                elementId = it
            }
        }

        super.onResume()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Called with the ready preview. On success it gives the surface and preview to the
     * controller, releases the camera first while INITIALIZED is false, starts the preview on the
     * surface, restarts the settings and registers the one-shot layout listener before setting
     * canCapture.
     */
    fun onPreviewAvailable(preview: CameraPreview) {
        cameraPreview = preview
        val surface = preview.surface

        // isOpen is true when the controller holds no camera; that, a missing controller or no
        // surface => report the failure
        if (cameraController == null || cameraController!!.isOpen || surface == null) {
            // With the controller set to null, later handlers find no controller and do nothing.
            cameraController = null
            orientationListener?.disable()
            preview.pause()
            actCamera?.handleCameraOpenFailure()
            return
        }

        cameraController?.let {
            it.setPreviewSurface(surface)
            it.setPreview(preview)

            if (camSettings == null) {
                camSettings = it.settings
            }

            if (!INITIALIZED) {
                it.releaseCamera()
            }

            surface.startPreview()

            it.settings.restart()

            if (surface.getView() != null) {
                registerLayoutListener(surface.getView())
            }

            // Set last, so no capture or menu action runs before the preview is fully set up.
            canCapture = true
        }
    }
}
