/*
 * Shows a mutable list of camera pictures in a RecyclerView. Each row is inflated from the gallery
 * sheet item layout and handed the camera screen and element, so its holder can find the image
 * file and open the detail view on tap.
 */
package de.zenvimex.logistics.habbl.work.cam.camgallerysheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.habbl.R

import de.zenvimex.logistics.habbl.work.cam.ActCamera
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture

class CGSAdapter(private val camera: ActCamera?, private val element: Element?, private val contentList: MutableList<CameraPicture>) : RecyclerView.Adapter<CGSViewHolder>() {

    override fun onBindViewHolder(holder: CGSViewHolder, position: Int) {
        holder.bind(contentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CGSViewHolder {

        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_cam_gallery_sheet_image, parent, false)
        return CGSViewHolder(camera, parent.context, element, view)
    }

    /**
     * The row position serves as the id, so an id belongs to a slot in the list rather than to a
     * particular picture.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return contentList.size
    }
}
