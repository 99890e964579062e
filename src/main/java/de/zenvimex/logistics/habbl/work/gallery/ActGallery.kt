package de.zenvimex.logistics.habbl.work.gallery

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.habbl.R
import de.zenvimex.logistics.habbl.work.cam.CameraActivity
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.gallery.detailview.ActImageDetail
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors

/**
 * Grid of the pictures of a camera element. A tap opens the picture in ActImageDetail; a long tap
 * starts selection mode, in which taps select or deselect pictures and back leaves the mode.
 */
class ActGallery : CameraActivity(
    R.layout.act_gallery,
    ToolbarBuilder(showBackButton = true, toolbarColors = ToolbarColors.ofVersion(4))
) {
    private val selectionMode = MutableLiveData(false)
    private val items = ArrayList<GalleryData>()
    private val adapter = GalleryAdapter()

    fun getSelectionMode(): LiveData<Boolean> = selectionMode

    fun startSelectionMode() {
        if (selectionMode.value != true) selectionMode.value = true
    }

    /** Leaves selection mode once the last selected picture was deselected. */
    fun onSelectionRemoved() {
        if (items.none { it.isSelected() }) selectionMode.value = false
    }

    fun openImageDetail(position: Int, view: View) {
        val data = items.getOrNull(position) ?: return
        val intent = ActImageDetail.createIntent(this, getCameraLogic()?.element, data.getImage(), false)
        try {
            intent.setPackage(applicationContext.packageName)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(ActGallery::class.java, "Couldn't start activity", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<RecyclerView>(de.zenvimex.logistics.habbl.work.R.id.recyclerView)?.let {
            it.layoutManager = GridLayoutManager(this, SPAN_COUNT)
            it.addItemDecoration(CustomSpaceItemDecoration(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1)))
            it.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Pictures may have been edited, deleted or added meanwhile.
        loadPictures()
    }

    private fun loadPictures() {
        items.clear()
        getCameraLogic()?.pictures?.forEach { items.add(GalleryData(it)) }
        selectionMode.value = false
        adapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        if (selectionMode.value == true) {
            selectionMode.value = false
            return
        }
        super.onBackPressed()
    }

    private inner class GalleryAdapter : RecyclerView.Adapter<GalleryViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery, parent, false)
            return GalleryViewHolder(view, this@ActGallery)
        }

        override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        private const val SPAN_COUNT = 3

        @JvmStatic
        fun createIntent(context: Context, element: Element?, initialElementActivity: Boolean): Intent {
            val intent = Intent(context, ActGallery::class.java)
            val bundle = Bundle()
            bundle.putString("elementid", element?.elementId)
            bundle.putBoolean("INITIAL_ELEMENT_ACTIVITY", initialElementActivity)
            intent.putExtras(bundle)
            return intent
        }
    }
}
