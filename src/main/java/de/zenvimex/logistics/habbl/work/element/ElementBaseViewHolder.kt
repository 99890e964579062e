/*
 * Renders one Element as a list row and turns a tap on it into an element action. bind stores the
 * element, then refreshViews reads the element, its child count and its configuration in a single
 * database transaction. It then fills the title, subtitle, timestamp, icons and badges, and
 * colours the card last. applyStatusColor sets isOnDark from the element's theme and picks a
 * background; applyCardColor then applies the light or dark palette depending on the itemView
 * type. A tap cancels the configuration's notification and passes several gates before the
 * subclass's onElementClick runs.
 */
package de.zenvimex.logistics.habbl.work.element

import com.mikepenz.iconics.utils.color
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.icon
import com.mikepenz.iconics.utils.sizeDp
import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.internal.FlowLayout
import com.google.gson.JsonParser
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.view.IconicsImageView

import de.zenvimex.logistics.habbl.work.GlideApp
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.ActionsDo
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewExpandSubtitle
import de.zenvimex.logistics.habbl.work.helper.TextViewExpandTitle
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager

import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Subclasses supply isClickable and onElementClick. The adapter provides the starting
 * configuration and the fragment whose recycler view the expandable title and subtitle are
 * attached to.
 */
abstract class ElementBaseViewHolder(rootView: ViewGroup, protected val elementAdapter: ElementAdapter) : IViewHolder(rootView) {

    /**
     * Null until the first bind; while it is null, refreshViews and handleClick return without
     * doing anything.
     */
    var element: Element? = null
    protected val context: Context = rootView.context
        get() = field
    var actions: ActionsDo? = null
    /**
     * Starts as the adapter's configuration; if that is null, refreshViews loads it from the bound
     * element and keeps it for later bindings.
     */
    protected var configuration: Configuration? = elementAdapter.configuration
    protected val childLayout: LinearLayout = rootView.findViewById<LinearLayout>(com.habbl.R.id.child_Layout)
    /**
     * Created on the first formatDate call with the locale current at that moment and then reused,
     * so this holder keeps that locale afterwards.
     */
    private var dateFormat: DateFormat? = null
    /**
     * Child count from the last refresh; any value above zero shows the w3 indicator.
     */
    private var pendingCount: Long = 0
    /**
     * Mirrors readModeConfigActive; when true, disabled elements are still drawn at full opacity.
     */
    protected var isEditable: Boolean = false
    /**
     * Written only by applyStatusColor: a theme of 5 or more means dark, and a null theme keeps
     * the previous value.
     */
    protected var isOnDark = false
        private set

    protected var userData: UserData? = null


    /**
     * Registered once per holder; handleClick reads the element at tap time, so a recycled holder
     * acts on whatever element is bound now.
     */
    init {
        itemView.setOnClickListener { handleClick() }
    }

    private fun refreshViews() {
        val element = this.element ?: return

        // A configuration whose modificationDate is null is treated as not yet loaded and is
        // loaded in the same transaction.
        App.database.executeTransaction { database ->
            element.load(database)
            pendingCount = element.countChildren(database)
            if (configuration == null)
                configuration = element.getConfiguration(database)
            configuration?.let {
                if (it.modificationDate == null)
                    it.load(database)
            }
        }
        // With no configuration, isEditable keeps the value from an earlier binding.
        if (configuration != null)
            isEditable = configuration!!.readModeConfigActive

        var titleText = element.resolveTitle()
        val recyclerView = elementAdapter.fragment.recyclerView
        // The expandable title and subtitle are set up only when the fragment already has its
        // recycler view.
        if (recyclerView != null) {
            itemView.findViewById<TextViewExpandSubtitle>(R.id.q5).setup(element.subTitleMaxCount, element, adapterPosition, recyclerView)
            itemView.findViewById<TextViewExpandTitle>(R.id.N5).setup(element.titleMaxCount, element, adapterPosition, recyclerView)
        }

        //Set title
        if (!titleText.isNullOrEmpty()) {
            itemView.findViewById<TextViewExpandTitle>(R.id.N5).visibility = View.VISIBLE
            val currentConfiguration = configuration
            if (currentConfiguration != null) {
                // Collapses doubled backslashes, so the stored text a\\b is translated as a\b. If
                // there is no configuration, the view is made visible but no text is set.
                titleText = titleText.replace("\\\\", "\\")
                itemView.findViewById<TextViewExpandTitle>(R.id.N5).translate(titleText, element, currentConfiguration)
            }
        } else {
            itemView.findViewById<TextViewExpandTitle>(R.id.N5).visibility = View.GONE
        }

        //set subtitle
        titleText = element.resolveSubtitle()
        if (!titleText.isNullOrEmpty()) {
            itemView.findViewById<TextViewExpandSubtitle>(R.id.q5).visibility = View.VISIBLE
            val currentConfiguration = configuration
            if (currentConfiguration != null) {
                titleText = titleText.replace("\\\\", "\\")
                itemView.findViewById<TextViewExpandSubtitle>(R.id.q5).translate(titleText, element, currentConfiguration)
            }
        } else {
            itemView.findViewById<TextViewExpandSubtitle>(R.id.q5).visibility = View.GONE
        }

        //Set date when the status has been changed
        updateResultDate(element)

        val iconsImageView = itemView.findViewById<IconicsImageView>(R.id.f0)
        if (iconsImageView != null) {
            // An empty name shows the default assignment icon. "none" removes the icon and its
            // space (GONE), while "empty" hides it but keeps the space (INVISIBLE). A null name
            // falls to the else branch and is passed as an empty string.
            when (element.imageResourceName) {
                "" -> {
                    iconsImageView.visibility = View.VISIBLE
                    iconsImageView.icon?.icon(GoogleIconFontModule.Icon.gif_assignment)
                }
                "none" -> iconsImageView.visibility = View.GONE
                "empty" -> iconsImageView.visibility = View.INVISIBLE
                else -> {
                    iconsImageView.visibility = View.VISIBLE
                    iconsImageView.icon?.icon(element.imageResourceName ?: "")
                }
            }
        }
        // Resets the sub-image views so a recycled holder shows no stale picture; setSubImageFile
        // makes them visible again when a file exists.
        itemView.findViewById<IconicsImageView>(R.id.m3).icon?.sizeDp = 24
        itemView.findViewById<ImageView>(R.id.d3)?.visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.d3)?.setImageDrawable(null)

        itemView.findViewById<IconicsImageView>(R.id.w3)?.visibility = if (pendingCount > 0) View.VISIBLE else View.GONE
        itemView.findViewById<IconicsImageView>(R.id.O2).visibility = if (element.done) View.VISIBLE else View.GONE

        // Only an element that is disabled and also not editable is dimmed; enabled=false with
        // isEditable=true still gets alpha 1.
        val isDisabled = !element.enabled && !isEditable
        this.childLayout.alpha = if (isDisabled) 0.5f else 1f
        itemView.findViewById<IconicsImageView>(R.id.m3)?.isEnabled = !isDisabled
        itemView.findViewById<IconicsImageView>(R.id.w3)?.isEnabled = !isDisabled
        // The spinner shows only on the element that needs a refresh and whose id equals
        // FrgElement.pendingRulesElementId.
        itemView.findViewById<ProgressBar>(R.id.A4)?.let {
            val pendingRulesElementId = FrgElement.pendingRulesElementId
            it.visibility = if (element.needsRefresh && pendingRulesElementId != null && pendingRulesElementId == element.elementId) View.VISIBLE else View.GONE
        }
        itemView.findViewById<View>(R.id.v8)?.visibility = View.VISIBLE
        // Runs last, so the palette also tints the icons and texts configured above.
        applyStatusColor(element.theme)
    }

    /**
     * Produces a short date with a medium-length time in the LocaleManager locale.
     */
    private fun formatDate(date: Date, context: Context): String {
        if (this.dateFormat == null) {
            this.dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, LocaleManager.getLocale())
        }

        SimpleDateFormat(context.getString(com.habbl.R.string.time_of_day), LocaleManager.getLocale()).format(date.time)
        return this.dateFormat?.format(date) ?: ""
    }

    /**
     * The m4 container stays visible while either W7 or y7 is visible; otherwise it is removed
     * from layout.
     */
    override fun onReset() {
        val view = itemView.findViewById<LinearLayout>(R.id.m4) ?: return
        itemView.findViewById<TextViewTranslateIcons>(R.id.W7)?.let {
            if (it.visibility == View.VISIBLE) {
                view.visibility = View.VISIBLE
                return
            }
        }
        view.visibility = if (itemView.findViewById<TextView>(R.id.y7)?.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    override fun onBind(element: Element) = bind(element)

    /**
     * The non-null assertion holds because element was just assigned. The tag lets other code
     * match this row view to an element id.
     */
    open fun bind(element: Element) {
        this.element = element
        itemView.tag = this.element!!.elementId
        refreshViews()
    }

    /**
     * Rebuilds the symbol strip from symbolsJson. A non-empty JSON array gives one 24dp icon per
     * entry, tinted with the secondary icon colour, or its on-dark variant when isOnDark. An empty
     * array hides h2. A missing or non-array value leaves the strip as it was.
     */
    override fun onRecycled() {
        if (!element?.symbolsJson.isNullOrEmpty()) {
            val parser = JsonParser.parseString(element?.symbolsJson)
            if (parser.isJsonArray) {
                //put symbols to flow layout
                val array = parser.asJsonArray
                if (array.size() > 0) {
                    itemView.findViewById<LinearLayout>(R.id.h2).visibility = View.VISIBLE
                    itemView.findViewById<FlowLayout>(R.id.g2).removeAllViews()
                    val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

                    var iconAttr = com.habbl.R.attr.color_elementSecondaryIconColor_themed
                    if (isOnDark)
                        iconAttr = com.habbl.R.attr.color_elementSecondaryIconColorOnDark_themed

                    for (jsonElement in array) {
                        // A missing elementType is looked up as type 16.
                        val icon = Globals.getIcon(jsonElement.asString, element?.elementType
                                ?: 16)
                        val drawable = IconicsDrawable(context, icon).apply {
                            color = IconicsColor.colorInt(Globals.resolveAttrData(this@ElementBaseViewHolder.context, iconAttr))
                            sizeDp = 24
                        }
                        val imageView = ImageView(context)
                        imageView.layoutParams = params
                        imageView.setImageDrawable(drawable)
                        itemView.findViewById<FlowLayout>(R.id.g2).addView(imageView)
                    }
                } else
                    itemView.findViewById<LinearLayout>(R.id.h2).visibility = View.GONE
            }
        }
    }

    //actions onClick
    fun handleClick() {
        // The ActionsDo instance is created once and kept in actions for later use.
        if (actions == null) {
            actions = ActionsDo(context)
        }

        // Runs before any checks, so even a rejected tap cancels the notification.
        removeNotification()

        if (this.configuration == null || element == null)
            return
        // The tap proceeds if the element is enabled and clickable, or if read mode is active. For
        // example, a disabled element in read mode still proceeds.
        if (!(element!!.enabled && isClickable || this.configuration!!.readModeConfigActive))
            return
        // In process-rules mode, only a type-16 element that has children reaches onElementClick.
        if (this.configuration!!.processRulesMode) {
            if (element!!.elementType != 16)
                return
            else if (element!!.getOrLoadChildren().isEmpty())
                return
        }
        this.onElementClick(ElementClickHelper.getInstance())
    }

    /**
     * Cancels the notification whose id is the configuration's appConfigurationHash; any exception
     * is logged instead of thrown.
     */
    fun removeNotification() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        try {
            this.configuration?.let { notificationManager.cancel(it.appConfigurationHash) }
        } catch (e: Exception) {
            Logger.warningWithError(javaClass, "removeNotification", e)
        }

    }

    abstract val isClickable: Boolean

    abstract fun onElementClick(elementClickHelper: ElementClickHelper)

    /**
     * A bgColor of -1 means there is no status colour, so the themed card background is used. The
     * CardView cast matches applyCardColor, which calls this only for CardView rows.
     */
    open fun applyLightColors(bgColor: Int) {
        val textMediumEmphasis = Globals.resolveAttrData(context, com.habbl.R.attr.color_textMediumEmphasis_themed)
        val secondaryIconColor = Globals.resolveAttrData(context, com.habbl.R.attr.color_elementSecondaryIconColor_themed)
        val primaryColor = Globals.resolveAttrData(context, com.habbl.R.attr.color_primary_themed)

        itemView.findViewById<IconicsImageView>(R.id.f0)?.icon?.colorInt = Globals.resolveAttrData(context, com.habbl.R.attr.color_elementIconColor_themed)
        itemView.findViewById<IconicsImageView>(R.id.O2)?.icon?.colorInt = primaryColor
        itemView.findViewById<IconicsImageView>(R.id.m3)?.icon?.colorInt = primaryColor
        itemView.findViewById<IconicsImageView>(R.id.w3)?.icon?.colorInt = Globals.resolveAttrData(context, com.habbl.R.attr.color_on_surface_background_themed)

        itemView.findViewById<TextViewExpandTitle>(R.id.N5)?.setColors(
                Globals.resolveAttrData(context, com.habbl.R.attr.color_textHighEmphasis_themed),
                textMediumEmphasis,
                secondaryIconColor
        )
        itemView.findViewById<TextViewExpandSubtitle>(R.id.q5)?.setColors(textMediumEmphasis, textMediumEmphasis, secondaryIconColor)
        itemView.findViewById<TextViewTranslateIcons>(R.id.Y7)?.setTextColor(textMediumEmphasis)
        itemView.findViewById<TextViewTranslateIcons>(R.id.W7)?.setTextColor(textMediumEmphasis)
        itemView.findViewById<TextView>(R.id.y7)?.setTextColor(Globals.resolveAttrData(context, com.habbl.R.attr.color_textLowEmphasis_themed))

        if (bgColor == -1)
            (itemView as CardView).setCardBackgroundColor(Globals.resolveAttrData(context, com.habbl.R.attr.color_card_background_themed))
        else
            (itemView as CardView).setCardBackgroundColor(bgColor)
    }

    /**
     * Uses the on-dark variants of the same attributes. A status colour is painted into the layer
     * with id background inside F8's LayerDrawable, and F8 is hidden when bgColor is -1.
     */
    open fun applyDarkColors(bgColor: Int) {
        val textMediumEmphasis = Globals.resolveAttrData(context, com.habbl.R.attr.color_textMediumEmphasisOnDark_themed)
        val secondaryIconColor = Globals.resolveAttrData(context, com.habbl.R.attr.color_elementSecondaryIconColorOnDark_themed)
        val primaryColor = Globals.resolveAttrData(context, com.habbl.R.attr.color_primary_themed)

        itemView.findViewById<IconicsImageView>(R.id.f0)?.icon?.colorInt = Globals.resolveAttrData(context, com.habbl.R.attr.color_elementIconColorOnDark_themed)
        itemView.findViewById<IconicsImageView>(R.id.O2)?.icon?.colorInt = primaryColor
        itemView.findViewById<IconicsImageView>(R.id.m3)?.icon?.colorInt = primaryColor
        itemView.findViewById<IconicsImageView>(R.id.w3)?.icon?.colorInt = Globals.resolveAttrData(context, com.habbl.R.attr.color_surface_themed)

        itemView.findViewById<TextViewExpandTitle>(R.id.N5)?.setColors(
                Globals.resolveAttrData(context, com.habbl.R.attr.color_textHighEmphasisOnDark_themed),
                textMediumEmphasis,
                secondaryIconColor
        )
        itemView.findViewById<TextViewExpandSubtitle>(R.id.q5)?.setColors(textMediumEmphasis, textMediumEmphasis, secondaryIconColor)
        itemView.findViewById<TextViewTranslateIcons>(R.id.Y7)?.setTextColor(textMediumEmphasis)
        itemView.findViewById<TextViewTranslateIcons>(R.id.W7)?.setTextColor(textMediumEmphasis)
        itemView.findViewById<TextView>(R.id.y7)?.setTextColor(Globals.resolveAttrData(context, com.habbl.R.attr.color_textLowEmphasisOnDark_themed))

        if (bgColor == -1) {
            itemView.findViewById<View>(R.id.F8)?.visibility = View.GONE
        } else {
            itemView.findViewById<View>(R.id.F8)?.visibility = View.VISIBLE
            ((itemView.findViewById<View>(R.id.F8)?.background as LayerDrawable?)?.findDrawableByLayerId(com.habbl.R.id.background) as GradientDrawable?)?.setColor(bgColor)
        }
    }

    /**
     * Updates the result date view of the entry.
     *
     * @param element The Element to update the view for
     */
    fun updateResultDate(element: Element?) {
        if (element != null) {
            val date = element.resultDate
            if (element.showTimeStamp && date != null) {
                //Status changed at
                itemView.findViewById<LinearLayout>(R.id.m4)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.y7)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.y7)?.text = formatDate(date, context)
            } else {
                itemView.findViewById<LinearLayout>(R.id.m4)?.visibility = View.GONE
                itemView.findViewById<TextView>(R.id.y7)?.visibility = View.GONE
            }
        }
    }

    /**
     * Themes 1–4 map to the soft background colours and 6–9 to the strong colours, which are drawn
     * with the dark palette because they are 5 or more. Theme 7, for example, gives the info
     * colour on the dark palette. Theme 5 and unknown values give -1, so theme 5 is dark with no
     * status colour.
     */
    fun applyStatusColor(status: Int?) {
        if (status != null)
            isOnDark = status >= 5
        applyCardColor(when (status) {
            1 -> Globals.resolveAttrData(context, com.habbl.R.attr.color_semantic_success_background_themed)
            2 -> Globals.resolveAttrData(context, com.habbl.R.attr.color_semantic_info_background_themed)
            3 -> Globals.resolveAttrData(context, com.habbl.R.attr.color_semantic_warning_background_themed)
            4 -> Globals.resolveAttrData(context, com.habbl.R.attr.color_semantic_error_background_themed)
            6 -> Globals.resolveAttrData(context, com.habbl.R.attr.color_semantic_success_themed)
            7 -> Globals.resolveAttrData(context, com.habbl.R.attr.color_semantic_info_themed)
            8 -> Globals.resolveAttrData(context, com.habbl.R.attr.color_semantic_warning_themed)
            9 -> Globals.resolveAttrData(context, com.habbl.R.attr.color_semantic_error_themed)
            else -> -1
        })
    }

    /**
     * Loads the file into m3, or into the twin view d3. The size is a quarter of the screen width
     * when addPadding is set, for example 270 on a 1080-pixel screen, and 100 otherwise. Keying
     * the cache on lastModified means a changed file is loaded again rather than served from the
     * cache. A null file hides the view, which is returned either way.
     */
    fun setSubImageFile(file: File?, addPadding: Boolean, twinView: Boolean = false): ImageView {
        val imageView = if (!twinView)
            itemView.findViewById<IconicsImageView>(R.id.m3)
        else
            itemView.findViewById<ImageView>(R.id.d3)

        val widthMultiplicator = if (addPadding) context.resources.displayMetrics.widthPixels / 4 else 100

        var visibility = View.GONE
        if (file != null) {
            GlideApp.with(context)
                    .load(file)
                    .override(widthMultiplicator)
                    .signature(ObjectKey(file.lastModified()))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(imageView)
            visibility = View.VISIBLE
        }

        imageView.visibility = visibility
        return imageView
    }

    /**
     * The dark palette applies only to ConstraintLayout rows and the light palette only to
     * CardView rows; any other pairing leaves the colours unchanged.
     */
    open fun applyCardColor(bgColor: Int) {
        if (isOnDark) {
            if (itemView is ConstraintLayout)
                applyDarkColors(bgColor)
        } else if (itemView is CardView)
            applyLightColors(bgColor)
    }
}
