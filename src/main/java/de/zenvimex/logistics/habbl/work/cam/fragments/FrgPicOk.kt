package de.zenvimex.logistics.habbl.work.cam.fragments

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.IdRes
import com.evernote.android.state.State
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.habbl.R
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.color
import com.mikepenz.iconics.utils.paddingDp
import com.mikepenz.iconics.utils.sizeDp
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.R.id
import de.zenvimex.logistics.habbl.work.cam.ActCamera
import de.zenvimex.logistics.habbl.work.cam.CameraLogic
import de.zenvimex.logistics.habbl.work.cam.RotateBitmapTask
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import java.util.LinkedHashMap

class FrgPicOk : HabblFragment(
    ToolbarBuilder()
        .withColorScheme(4)
        .withFullScreen(false)
        .withLockToolbar(true)
        .withExpanded(false)
        .enableCollapsedShadow(false)
        .withForceDisableBtnLanguage(true)
) {

    // region ---------- Transient UI cache ----------
    private val viewCache: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * Lookups that return null are not stored, so a view that is missing now is looked up again on
     * the next call instead of being cached as absent.
     */
    fun findCachedView(@IdRes id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = view?.findViewById(id)
            if (v != null) viewCache[id] = v
        }
        return v
    }
    // endregion

    // region ---------- Fields ----------
    private var rootView: View? = null
    private var activity: ActCamera? = null
    private var cameraLogic: CameraLogic? = null
    private var rotation: Int = 0

    /**
     * Restored through the state bundle only after a rotation (see onSaveInstanceState); when it
     * is null the view starts RotateBitmapTask instead.
     */
    @State
    var bitmapImage: Bitmap? = null
    // endregion

    // region ---------- Lifecycle ----------
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.frg_pic_ok, container, false)

        activity = getActivity() as ActCamera?
        activity?.let {
            cameraLogic = it.getCameraLogic()
            val windowManager = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            rotation = windowManager.defaultDisplay.rotation
            it.applySheetBottomPadding(rootView, R.id.previewContainer)
        }

        return rootView
    }

    /**
     * Globals.isReady is true only between onViewCreated and onDestroyView of this fragment.
     */
    override fun onDestroyView() {
        Globals.isReady = false
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; clearing keeps a recreated view from
        // being served stale references.
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()
        activity?.showPendingUpdateDialog()
    }

    /**
     * Leaving this screen always restores the camera controls and hides the confirm controls on
     * the host activity.
     */
    override fun onPause() {
        super.onPause()
        activity?.let {
            it.findViewById<View?>(id.picOkControls)?.visibility = View.GONE
            it.findViewById<View?>(id.cameraControls)?.visibility = View.VISIBLE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        activity?.let { act ->
            val wm = act.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val newRotation = wm.defaultDisplay.rotation
            // State is only kept when the fragment is recreated because of a rotation
            if (rotation != newRotation) {
                super.onSaveInstanceState(outState)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Globals.isReady = true

        setupButtons()

        // A bitmap kept across rotation is shown directly; otherwise RotateBitmapTask runs on the
        // shared thread pool.
        val bmp = bitmapImage
        if (bmp != null) {
            (findCachedView(id.ivPicture) as ImageView?)?.setImageBitmap(bmp)
        } else {
            RotateBitmapTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }
    // endregion

    // region ---------- UI setup ----------
    private fun setupButtons() {
        // Both buttons live in the activity layout, not this fragment's view, so no listeners are
        // set without an ActCamera.
        val ctx = activity ?: return

        ctx.findViewById<FloatingActionButton>(id.fabOK)?.let { button ->
            val okDrawable = IconicsDrawable(ctx, GoogleIconFontModule.Icon.gif_check).apply {
                color = IconicsColor.colorRes(R.color.white)
                sizeDp = 24
                paddingDp = 3
            }
            button.setImageDrawable(okDrawable)
            button.setOnClickListener(::onOkClicked)
        }

        ctx.findViewById<FloatingActionButton>(id.fabCancel)?.let { button ->
            val closeDrawable = IconicsDrawable(ctx, GoogleIconFontModule.Icon.gif_delete).apply {
                color = IconicsColor.colorInt(
                    Globals.resolveAttrData(
                        button.context,
                        R.attr.color_on_semantic_50_themed
                    )
                )
                sizeDp = 24
                paddingDp = 3
            }
            button.setImageDrawable(closeDrawable)
            button.setOnClickListener(::onCancelClicked)
        }
    }

    /**
     * Does nothing while no bitmap is present, so a tap before RotateBitmapTask finishes neither
     * saves nor leaves the screen.
     */
    private fun onOkClicked(v: View) {
        bitmapImage?.let { bmp ->
            activity?.capturedBitmap = bmp
            cameraLogic?.savePicture(activity, bmp)
            scheduleBack()
        }
    }

    private fun onCancelClicked(v: View) {
        // Goes back only when cameraLogic is set and discardPicture returns a non-null value.
        if (cameraLogic?.discardPicture() != null) {
            scheduleBack()
        }
    }

    /**
     * Posting defers the back navigation until the current click handling has returned on the main
     * thread.
     */
    private fun scheduleBack() {
        Handler(Looper.getMainLooper()).post { goBack() }
    }

    private fun goBack() {
        activity?.onBackPressed()
    }
    // endregion
}
