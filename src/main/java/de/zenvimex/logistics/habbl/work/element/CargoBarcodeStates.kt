/*
 * Same counter row as BarcodeStates, with a fourth stacking counter and spacer space3, inflated
 * from cargo_barcode_states. Each override calls the base setter and then applies the same value
 * to the stacking group or space3. readAttributes, called from init, dispatches to these
 * overrides, so icon size and spacer width attributes reach the stacking group too. Stacking
 * visibility is set only through setStackingCountVisible.
 */
package de.zenvimex.logistics.habbl.work.element

import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.utils.sizeDp
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.habbl.R
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.R as WorkR
import java.util.LinkedHashMap

class CargoBarcodeStates(context: Context, attrs: AttributeSet?) : BarcodeStatesLayout(context, attrs) {
    /**
     * This cache is separate from BarcodeStates' one, since this class extends the layout base
     * directly.
     */
    val viewCache = LinkedHashMap<Int, View>()

    init {
        inflateLayout()
        bindIcons()
        readAttributes(context, attrs)
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.cargo_barcode_states, this, true)
    }

    private fun bindIcons() {
        findChildView(WorkR.id.llCodeCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.icon(context.getString(R.string.icon_barcode))
        findChildView(WorkR.id.llNotOkCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.icon(context.getString(R.string.icon_work))
        findChildView(WorkR.id.llOkCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.icon(context.getString(R.string.icon_check_circle))
        findChildView(WorkR.id.llStackingCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.icon(context.getString(R.string.icon_stacking))
    }

    // looks child views up once and caches them by id
    override fun findChildView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // A missing id is not cached and is looked up again next time.
            if (view == null) {
                return null
            }
            viewCache[id] = view
        }
        return view
    }

    /**
     * The stacking count is written first. The other three go through the base setter, in its
     * total, OK, not OK order.
     */
    fun setAllCounts(num: Int, okNum: Int, nokCount:Int, sNum:Int) {
        findChildView(WorkR.id.llStackingCount)!!.findViewById<TextView>(WorkR.id.tvStateCount).text = sNum.toString()
        super.setCounts(num, okNum, nokCount)
    }

    /**
     * Also reached from readAttributes during construction when the icon size attribute is set.
     */
    override fun setItemSize(iconSize: Int) {
        super.setItemSize(iconSize)
        findChildView(WorkR.id.llStackingCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.sizeDp = iconSize
    }

    override fun setTextColors(textColor: Int) {
        super.setTextColors(textColor)
        findChildView(WorkR.id.llStackingCount)!!.findViewById<TextView>(WorkR.id.tvStateCount).setTextColor(textColor)
    }

    /**
     * space3 gets the same minimum width in pixels as space1 and space2.
     */
    override fun setSpacerMinWidth(spacerMinWidth: Int) {
        super.setSpacerMinWidth(spacerMinWidth)
        findChildView(WorkR.id.space3)!!.also {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                matchConstraintMinWidth = spacerMinWidth
            }
        }
    }

    override fun setIconColors(stateIconsColor: Int) {
        super.setIconColors(stateIconsColor)
        findChildView(WorkR.id.llStackingCount)!!.findViewById<IconicsImageView>(WorkR.id.ivStateIcon).icon?.colorInt = stateIconsColor
    }

    /**
     * The group and its spacer are toggled together. The base spacer pass does not run again here.
     */
    fun setStackingCountVisible(visible: Boolean) {
        if(visible){
            findChildView(WorkR.id.llStackingCount)!!.visibility = View.VISIBLE
            findChildView(WorkR.id.space3)!!.visibility = View.VISIBLE
        }
        else{
            findChildView(WorkR.id.llStackingCount)!!.visibility = View.GONE
            findChildView(WorkR.id.space3)!!.visibility = View.GONE
        }
    }
}
