package de.zenvimex.logistics.habbl.work.helper.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.habbl.R
import de.zenvimex.logistics.habbl.work.R as WorkR

/**
 * Adds a nullable attribute for checkboxes
 */
class NullableCheckBox(context: Context, set: AttributeSet?) : AppCompatCheckBox(context, set) {

    /**
     * Overwritten in init by the attribute, whose default is false.
     */
    private var nullable = true

    /**
     * Starts as true, so a false attribute value in init differs and triggers a full update; a
     * true value leaves the super state untouched.
     */
    private var checked: Boolean? = true

    // Guards against recursive listener notifications
    private var notifying = false

    /**
     * Listener called when the checked status changes.
     */
    var onCheckedChangeListener: ((checked: Boolean?) -> Unit)? = null

    /**
     * Changes the checked state of this button.
     *
     * @param checked true to check the button, false to uncheck it
     */
    fun setChecked(checked: Boolean?) {
        // Repeated calls with the same value neither refresh the drawable state nor notify the
        // listener.
        if (this.checked != checked) {
            this.checked = checked
            checked?.let {
                // A null state leaves the underlying checkbox state as it was; null is shown only
                // through the extra drawable state.
                super.setChecked(checked)
            }
            refreshDrawableState()
            // Avoid infinite recursions if setChecked() is called from a listener
            notifyCheckedChanged()
        }
    }

    /**
     * Allow/Disallow a null state
     */
    fun setNullable(nullable: Boolean) {
        this.nullable = nullable
    }

    private fun notifyCheckedChanged() {
        if (notifying) {
            return
        }
        notifying = true
        // If setChecked is called from inside the listener, the state changes but that nested
        // change is not reported.
        onCheckedChangeListener?.invoke(checked)
        notifying = false
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so state_null can be merged without overflowing the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checked == null) {
            mergeDrawableStates(drawableState, intArrayOf(R.attr.state_null))
        }
        return drawableState
    }

    override fun toggle() {
        // Cycle is true to false to null to true; when nulls aren't allowed, false goes straight
        // back to true.
        setChecked(when (checked) {
            true -> false
            false -> if (nullable) null else true
            null -> true
        })
    }

    init {
        val typedArray = context.obtainStyledAttributes(set, WorkR.styleable.NullableCheckBox)

        try {
            nullable = typedArray.getBoolean(5, false)
            // Runs inside init, so the listener is still null and no notification is sent.
            setChecked(typedArray.getBoolean(0, false) as Boolean?)
        } finally {
            typedArray.recycle()
        }
    }
}
