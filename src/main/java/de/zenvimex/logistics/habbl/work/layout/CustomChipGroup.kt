/*
 * FlowLayout that tracks the checked ChipMultiline child in checkedId and unchecks the previously
 * checked chip whenever another becomes checked. Each chip that is added gets an id and the shared
 * check listener. A newly checked id is reported to the group listener, and unchecking the current
 * chip reports NO_ID. selectChipAndNotify flips chips under the ignoreCheckChanges guard, so the
 * shared listener does not react to the group's own changes.
 */
package de.zenvimex.logistics.habbl.work.layout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.annotation.AttrRes

import com.google.android.material.internal.FlowLayout
import com.habbl.R

@SuppressLint("RestrictedApi")
class CustomChipGroup @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.chipGroupStyle
) : FlowLayout(context, attrs, defStyleAttr) {
    private var checkedId = View.NO_ID
    private var ignoreCheckChanges = false
    private var onCheckedChangeListener: CustomChipGroup.OnCheckedChangeListener? = null
    private val checkedChangeListener: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            if (!ignoreCheckChanges) {
                val id = button.id
                // For example, with checkedId 5 and chip 7 checked, chip 5 is unchecked silently,
                // checkedId becomes 7 and the group listener gets 7.
                if (isChecked) {
                    val checkedChipId = checkedId
                    if (checkedChipId != View.NO_ID && checkedChipId != id) {
                        setChipChecked(checkedChipId, false)
                    }
                    setCheckedId(id)
                } else if (checkedId == id) {
                    setCheckedId(View.NO_ID)
                }
            }
        }
    }

    /**
     * The listener receives the new id, which may be NO_ID.
     */
    private fun updateCheckedId(checkedId: Int, notify: Boolean) {
        this.checkedId = checkedId
        if (notify && onCheckedChangeListener != null) {
            onCheckedChangeListener!!.onCheckedChanged(this, this.checkedId)
        }
    }

    private fun setChipChecked(chipId: Int, checked: Boolean) {
        // Ids that are not found, or that belong to something other than a ChipMultiline, are
        // ignored. The flag is reset straight after, so later user changes are handled again.
        val currentChip: View? = findViewById(chipId)
        if (currentChip is ChipMultiline) {
            ignoreCheckChanges = true
            currentChip.isChecked = checked
            ignoreCheckChanges = false
        }
    }

    private fun setCheckedId(checkedId: Int) {
        updateCheckedId(checkedId, true)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // A chip already checked when added takes the selection, unchecking the earlier chip
        // before it joins the layout.
        if (child is ChipMultiline) {
            val chip = child as ChipMultiline
            if (chip.isChecked) {
                val checkedChipId = checkedId
                if (checkedChipId != View.NO_ID) {
                    setChipChecked(checkedChipId, false)
                }
                setCheckedId(chip.id)
            }
        }

        super.addView(child, index, params)
        if (child is ChipMultiline) {
            val chip = child as ChipMultiline
            // A generated id lets findViewById locate the chip later, when it has to be unchecked.
            if (chip.id == View.NO_ID) {
                chip.id = View.generateViewId()
            }
            chip.setOnCheckedChangeListener(checkedChangeListener)
        }
    }

    fun selectChip(chipIdToCheck: Int) {
        selectChipAndNotify(chipIdToCheck, true)
    }

    fun selectChipAndNotify(chipIdToCheck: Int, notify: Boolean) {
        val previousId = checkedId
        // Selecting the current id does nothing and sends no callback. Passing NO_ID clears the
        // selection.
        if(previousId != chipIdToCheck) {
            if (previousId != View.NO_ID) {
                setChipChecked(previousId, false)
            }
            if (chipIdToCheck != View.NO_ID) {
                setChipChecked(chipIdToCheck, true)
            }
            // With notify false, the id is stored without calling the listener.
            updateCheckedId(chipIdToCheck, notify)
        }
    }

    fun setOnCheckedChangeListener(listener: CustomChipGroup.OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(chipGroup: CustomChipGroup, checkedId: Int)
    }

}
