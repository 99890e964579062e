/*
 * A bottom-sheet layout that shows an element's camera pictures in a horizontal strip. The
 * constructor inflates the sheet and posts setupSheet, which attaches the BottomSheetBehavior,
 * sizes the half-expanded state and configures the RecyclerView. loadImages then sorts the
 * pictures newest first, replaces the Glide preloader and the adapter, and shows or hides the
 * empty-state text. Views looked up by id are memoised in viewCache. bottomSheetBehavior can only
 * be used after the posted setup has run.
 */
package de.zenvimex.logistics.habbl.work.cam.camgallerysheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.ListPreloader
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.habbl.R

import de.zenvimex.logistics.habbl.work.GlideApp
import de.zenvimex.logistics.habbl.work.cam.ActCamera
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture
import de.zenvimex.logistics.habbl.work.gallery.CustomSpaceItemDecoration
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground

class CamGallerySheet(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Filled only by findCachedView; entries are never removed.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * The adapter and the preload model provider both receive this same list, so they index the
     * pictures in the same order.
     */
    var previewImages = arrayListOf<CameraPicture>()

    private val imageHeight = (App.getInstance().resources.getDimensionPixelSize(R.dimen.cam_gallery_sheet_image_height))
    /**
     * Inflating with attachToRoot set returns the root, so contentView is this sheet itself.
     */
    private val contentView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.cam_gallery_sheet, this, true)
    /**
     * Assigned only in setupSheet, so setBottomSheetCallback or setState called before the posted
     * setup runs throws UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private var adapter: CGSAdapter? = null
    var preLoader: RecyclerViewPreloader<CameraPicture>? = null

    init {
        contentView.findViewById<View>(de.zenvimex.logistics.habbl.work.R.id.cam_gallery_sheet_top_corner)?.setThemedBackground(R.drawable.cam_gallery_sheet_top_corner, R.attr.color_camGallerySheetTopCorner_themed)
        contentView.findViewById<View>(de.zenvimex.logistics.habbl.work.R.id.cam_gallery_sheet_drag_indicator)?.setThemedBackground(R.drawable.cam_gallery_sheet_drag_indicator, R.attr.color_camGallerySheetDragIndicator_themed)

        // The post defers setup until after the sheet has been added to its parent, whose layout
        // params BottomSheetBehavior.from reads.
        contentView.post {
            setupSheet()
        }
    }

    private fun setupSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(contentView)
        updateHalfExpandedRatio()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val recyclerView: RecyclerView? = findCachedView(de.zenvimex.logistics.habbl.work.R.id.cam_gallery_sheet_recycler_view) as? RecyclerView
        recyclerView?.apply {
            addItemDecoration(CustomSpaceItemDecoration(0, 0, dpToPx(1), 0))
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = DefaultItemAnimator()
        }
    }

    private fun updateHalfExpandedRatio() {
        // onSizeChanged can fire before the posted setup has run, hence the initialization check.
        if (this::bottomSheetBehavior.isInitialized){
            val ratio = calculatedHalfExpandedRatio
            // For example, a 120 px image plus a 24 px corner on a 480 px sheet gives 0.3. A zero
            // height (infinity or NaN) or a sheet shorter than that content (1 or more) is
            // skipped, because BottomSheetBehavior rejects ratios outside the open range 0 to 1.
            if (ratio > 0f && ratio < 1f) {
                bottomSheetBehavior.halfExpandedRatio = ratio
            }
        }
    }

    /**
     * The fraction of the sheet's height needed to show the top corner plus one row of images.
     */
    private val calculatedHalfExpandedRatio: Float
        get() {
            val topCornerHeight = App.getInstance().resources.getDimensionPixelSize(R.dimen.cam_gallery_sheet_top_corner_height)
            return (imageHeight + topCornerHeight).toFloat() / contentView.height
        }

    fun findCachedView(id: Int): View? {
        // A hit is cached, but a miss is not, so a view that is missing now is searched for again
        // on the next call.
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    fun loadImages(actCamera: ActCamera, element: Element?) {
        val recyclerView: RecyclerView? = findCachedView(de.zenvimex.logistics.habbl.work.R.id.cam_gallery_sheet_recycler_view) as? RecyclerView
        // A null element returns early and leaves the current previews and adapter in place.
        if (element == null) return
        recyclerView?.let {
            // If the element has no picture list, previewImages keeps its contents from the
            // previous call.
            element.camera?.pictures?.let { cameraPictures ->

                if (cameraPictures.size > 1){
                    // Sorts the element's own list in place, newest modificationDate first, before
                    // it is copied.
                    cameraPictures.sortByDescending { it.modificationDate }
                }

                // Copying keeps later changes to the element's list from shifting the rows that
                // the adapter and the preloader index.
                previewImages = ArrayList(cameraPictures)
            }

            if (previewImages.isNotEmpty()) {
                (findCachedView(de.zenvimex.logistics.habbl.work.R.id.cam_gallery_sheet_empty_text) as? TextView)?.visibility = View.GONE

                val sizeProvider: ListPreloader.PreloadSizeProvider<CameraPicture> = FixedPreloadSizeProvider(imageHeight, imageHeight)
                val modelProvider = CGSPreloadModelProvider(element.elementId, element.subId, context, previewImages, imageHeight)

                // Removing the previous preloader keeps repeated loads from stacking scroll
                // listeners that still preload from old lists.
                preLoader?.let{ previousPreloader -> it.removeOnScrollListener(previousPreloader) }
                // The preloader fetches at most 10 items ahead of the visible rows, each at
                // imageHeight square.
                val preload = RecyclerViewPreloader<CameraPicture>(GlideApp.with(this), modelProvider, sizeProvider, 10)
                it.addOnScrollListener(preload)
                preLoader = preload

            } else {
                (findCachedView(de.zenvimex.logistics.habbl.work.R.id.cam_gallery_sheet_empty_text) as? TextView)?.visibility = View.VISIBLE
            }

            // A new adapter is set even when the list is empty, so the strip shows no leftover
            // rows next to the empty text.
            adapter = CGSAdapter(actCamera, element, previewImages)
            it.adapter = adapter
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The ratio depends on the sheet's height, so it is computed again whenever the size
        // changes.
        updateHalfExpandedRatio()
    }

    fun setBottomSheetCallback(bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback) {
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
    }

    fun setState(state: Int) {
        bottomSheetBehavior.state = state
    }
}
