package de.zenvimex.logistics.habbl.work.helper.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.habbl.R
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.R as WorkR

class HomeCardView(context: Context, attrs: AttributeSet) : CardView(context, attrs) {
    /** cache of the children views  */
    private val viewCache = mutableMapOf<Int, View>()

    var type = -1
        /**
         * Set the background color of the card, the icon iso card and the icon color.
         * @param type = -1:    Set the colors to default
         *        type = 0:     Set the colors to passive
         *        type = 1:     Set the colors to active
         */
        set(value) {
            // Values other than -1, 0 and 1 change no colors but are still stored in the field.
            when (value) {
                -1 -> {
                    (findCachedView(WorkR.id.hcv_active_indicator) as AppCompatImageView).visibility = View.GONE
                    // Default uses the same colors as passive; only the alpha differs, taken from
                    // the attribute instead of full opacity.
                    setColor(backgroundColor, foregroundColor, defaultAlpha)
                }

                0 -> {
                    (findCachedView(WorkR.id.hcv_active_indicator) as AppCompatImageView).visibility = View.GONE
                    setColor(backgroundColor, foregroundColor, 1f)
                }

                1 -> {
                    // The indicator is only shown here and never hidden by this branch; the -1 and
                    // 0 branches hide it again.
                    if (showIconOnActive) {
                        (findCachedView(WorkR.id.hcv_active_indicator) as AppCompatImageView).visibility = View.VISIBLE
                    }
                    setColor(activeBackgroundColor, activeForegroundColor, 1f)
                }
            }
            field = value
        }

    var number = -1
        set(value) {
            // Skipping equal values avoids rewriting the text; the initial field value of -1 makes
            // the first assignment always apply.
            if (field == value) return
            field = value
            // Zero and negative counts show an empty label rather than a number.
            if (value > 0) {
                (findCachedView(WorkR.id.hcv_number) as AppCompatTextView).text = value.toString()
            } else (findCachedView(WorkR.id.hcv_number) as AppCompatTextView).text = ""
        }

    private val backgroundColor: Int
    private val activeBackgroundColor: Int
    private val foregroundColor: Int
    private val activeForegroundColor: Int
    private var defaultAlpha: Float
    private var showIconOnActive: Boolean

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.home_card_view, this, true)

        val a = context.theme.obtainStyledAttributes(attrs, WorkR.styleable.HomeCardView, 0, 0)
        // Styleable indices: 0 alpha, 1 to 4 colors, 5 icon, 6 show-indicator flag, 7 title;
        // reordering the styleable breaks these reads.
        view.findViewById<IconicsImageView>(WorkR.id.hcv_icon).icon?.icon(a.getText(5).toString())
        view.findViewById<AppCompatTextView>(WorkR.id.hcv_title).text = a.getText(7).toString()
        // A default of -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
        backgroundColor = a.getColor(1, -1) // Default = WHITE
        activeBackgroundColor = a.getColor(2, -1) // Default = WHITE
        foregroundColor = a.getColor(3, -1) // Default = WHITE
        activeForegroundColor = a.getColor(4, -1) // Default = WHITE
        defaultAlpha = a.getFloat(0, 1f) // Default = 1
        showIconOnActive = a.getBoolean(6, true) // Default = true
        // These setters call setColor, which reads the color fields, so they must run after all
        // the fields are assigned.
        type = 0
        number = 5
        a.recycle()
    }

    private fun setColor(
        cardBackgroundColor: Int,
        foregroundColor: Int, alpha: Float
    ) {
        (findCachedView(WorkR.id.hcv_card) as CardView).setCardBackgroundColor(
            cardBackgroundColor
        )

        (findCachedView(WorkR.id.hcv_icon) as IconicsImageView)
            .icon?.apply {
                // Tints the icon with the same foreground color used for the number and title
                // texts.
                colorInt = foregroundColor
            }

        (findCachedView(WorkR.id.hcv_number) as AppCompatTextView)
            .setTextColor(foregroundColor)
        (findCachedView(WorkR.id.hcv_title) as AppCompatTextView)
            .setTextColor(foregroundColor)

        (findCachedView(WorkR.id.hcv_content) as ConstraintLayout)
            .alpha = alpha
    }

    /**
     * This method is used to make getting View references from findViewById cached.
     * If a sub view is called multiple times, it can boost performance.
     *
     * @param id R.id.<id>
     * @return View matching the provided id.
     */
    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
