/*
 * Binds one stored Configuration to a list row and drives the row's loading, accept/decline and
 * "just view" behaviour. A caller sets the configuration with setConfiguration and then calls
 * bindItem. If the configuration's JSON is already parsed, bindItem fills in the title, subtitle,
 * owner line, icon and info text. Otherwise it switches the row into a loading state with a
 * shimmer mask and starts a background thread that may reload the configuration. markAsJustRead
 * writes a lock, runs updateJustRead on a worker thread to accept or decline, and then unlocks and
 * posts a UI reset to the main looper. The companion object holds a mask bitmap, a linkage count
 * and an orientation that every holder shares for the life of the process.
 */
package de.zenvimex.logistics.habbl.work.element

import com.mikepenz.iconics.utils.icon
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.SQLException
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat

import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.ActJustRead
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.BuildConfig
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.api.ElementJsonSerializerService
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Linkage
import de.zenvimex.logistics.habbl.work.database.deletion.ConfigurationDeleter
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.document.DownloadLogic
import de.zenvimex.logistics.habbl.work.gcm.GcmPush
import de.zenvimex.logistics.habbl.work.gcm.GcmPush_Table
import de.zenvimex.logistics.habbl.work.gps.geofence.GeoFenceHandler
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.interfaces.IRecyclerViewAdapter
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPxFloat
import de.zenvimex.logistics.habbl.work.kotlinextension.setThemedBackground
import de.zenvimex.logistics.habbl.work.layout.ShimmerEffectView
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Abstract row holder; subclasses may override updateActionVisibility. When activity is null,
 * showAsJustRead does nothing.
 */
abstract class IConfiguration(
    itemView: View,
    val configurationsAdapter: IRecyclerViewAdapter,
    private val activity: ActMain?
) : IViewHolder(itemView) {

    /**
     * Read once from the OrderLogic singleton at construction. Every use goes through a safe call,
     * so a null instance silently skips accept, decline and reload.
     */
    val orderLogic: OrderLogic? = OrderLogic.getInstance()

    /**
     * Exposed as a JVM field so subclasses can reach it directly. While it is null, bindItem
     * returns at once and updateStatusText writes an empty string.
     */
    @JvmField
    protected var configuration: Configuration? = null

    /**
     * Counts all linkages once and caches the result in [linkageCount].
     */
    private fun loadLinkageCountInline(databaseWrapper: DatabaseWrapper) {
        // -1 means the linkages have not been counted yet. Because linkageCount lives in the
        // companion, once any holder stores a count (0 or more) the query is skipped for all
        // holders.
        if (linkageCount == -1L) {
            linkageCount = SQLite.selectCountOf().from(Linkage::class.java).count(databaseWrapper)
        }
    }

    protected val context: Context = itemView.context
    val currentConfiguration: Configuration?
        get() = configuration
    val viewContext: Context
        get() = context

    fun setConfiguration(configuration: Configuration?) {
        this.configuration = configuration
    }

    val actMain: ActMain?
        get() = this.activity

    /**
     * With true, installs the mask on the layout at R.id.O5 and shows the ShimmerEffectView. With
     * false, removes the mask and hides the ShimmerEffectView.
     */
    private fun setShimmerVisible(visible: Boolean) {
        if (visible) {
            // The mask is only assigned when no background is present, so repeated calls keep the
            // drawable already installed. After a false call clears it, the next true call fetches
            // it again from the companion cache.
            if (itemView.findViewById<ConstraintLayout>(R.id.O5)?.background == null) {
                itemView.findViewById<ConstraintLayout>(R.id.O5)?.background = createBackgroundDrawable()
            }
            itemView.findViewById<ShimmerEffectView>(R.id.c5)?.visibility = View.VISIBLE
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.O5)?.background = null
            itemView.findViewById<ShimmerEffectView>(R.id.c5)?.visibility = View.GONE
        }
    }

    /**
     * Accepts the configuration, or declines and deletes it, and unlocks it afterwards.
     *
     * @param onlyView True to accept the configuration, false to decline it.
     */
    private fun updateJustRead(onlyView: Boolean) {
        // Runs on the worker thread started by markAsJustRead, so the accept, geofence, download
        // and delete calls stay off the main thread.
        try {
            if (onlyView) {
                configuration?.let {
                    orderLogic?.acceptConfiguration(it, true)

                    GeoFenceHandler.activeHandler.onNewConfiguration(it)
                    DownloadLogic.getInstance().markOfflineAvailable(it, true)
                }
            } else {
                // Decline and delete the configuration.
                orderLogic?.declineAndDelete(configuration)
            }
        } catch (e: SQLException) {
            // Only SQLException is caught, and it is printed; the unlock below still runs after
            // it. Any other exception ends the thread before the unlock is reached.
            e.printStackTrace()
        }

        // Unlock the configuration and update it in the database.
        configuration?.configLocked = false
        // Persists the unlock that pairs with the lock markAsJustRead wrote. The UI reset that
        // follows is posted to the main looper because views may only be touched on the main
        // thread.
        App.getDatabase().executeTransaction { configuration?.update(it) }

        // Disable the loading indicator.
        Handler(Looper.getMainLooper()).post { setLoadingVisible(true) }
    }

    /**
     * targetWidth is an absolute x coordinate for the right edge, not a width. Example: view.x=16,
     * view.y=8, height=20 and targetWidth=200 give RectF(16, 8, 200, 28), with both corner radii
     * converted from dp to px.
     */
    private fun clipRoundRect(
        view: View,
        canvas: Canvas,
        radiusDp: Int,
        targetWidth: Float,
        paintFill: Paint
    ) {
        val clipRectF = RectF(
            view.x,
            view.y,
            targetWidth,
            view.y + view.height
        )
        // Draw rounded rect from given view on bitmap
        canvas.drawRoundRect(clipRectF, dpToPxFloat(radiusDp), dpToPxFloat(radiusDp), paintFill)
    }

    /**
     * Builds a bitmap the size of the layout at R.id.O5, cuts rounded holes where the icon, title
     * and subtitle sit, and caches the result in the companion.
     */
    private fun createBackgroundDrawable(): BitmapDrawable {
        // if orientation  changes we need to recreate bitmap
        val cachedOrientationValue = cachedOrientation
        val cachedBackgroundValue = cachedBackground
        val orientation = context.resources.configuration.orientation
        // The cached orientation starts at -1, which matches no Configuration orientation value,
        // so the first call always builds the bitmap.
        if (cachedBackgroundValue != null && cachedOrientationValue == orientation) {
            return cachedBackgroundValue
        }

        val formatBitmap = Bitmap.Config.ARGB_8888
        // createBitmap throws when the width or height is 0. setLoadingVisible only calls
        // setShimmerVisible(true) from a post after checking that both are positive.
        val bitmap =
            Bitmap.createBitmap(itemView.findViewById<ConstraintLayout>(R.id.O5).width, itemView.findViewById<ConstraintLayout>(R.id.O5).height, formatBitmap)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)

        val paintFill = Paint()
        paintFill.isAntiAlias = true
        paintFill.color = ContextCompat.getColor(context, com.habbl.R.color.transparent)
        // DST_IN keeps each destination pixel only in proportion to the source alpha, so every
        // rounded rect takes on the fill colour's alpha over the black background. The final
        // SRC_IN white fill then recolours whatever alpha remains, which gives a white mask with
        // the cut-outs.
        paintFill.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

        // The icon cut-out ends at the icon's own right edge (x + width) and uses a 6 dp corner
        // radius.
        clipRoundRect(
            itemView.findViewById<IconicsImageView>(R.id.r3),
            canvas,
            6,
            itemView.findViewById<IconicsImageView>(R.id.r3).x + itemView.findViewById<IconicsImageView>(R.id.r3).width,
            paintFill
        )

        // The title cut-out runs to guideline u2 and the subtitle cut-out to guideline t2, both
        // with a 2 dp radius, so their length follows the guidelines rather than the text.
        clipRoundRect(
            itemView.findViewById<TextViewTranslate>(R.id.P6),
            canvas,
            2,
            itemView.findViewById<Guideline>(R.id.u2).x,
            paintFill
        )

        clipRoundRect(
            itemView.findViewById<TextViewTranslate>(R.id.O6),
            canvas,
            2,
            itemView.findViewById<Guideline>(R.id.t2).x,
            paintFill
        )

        // final draw
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN)

        val drawable: BitmapDrawable = BitmapDrawable(context.resources, bitmap)
        // Stored in the companion, so the mask from the first measured row is reused by every
        // holder until the orientation changes.
        cachedBackground = drawable
        cachedOrientation = context.resources.configuration.orientation

        return drawable
    }

    /**
     * Returns "" without a configuration. Before acceptance it returns only the principal name (or
     * ""). After acceptance it returns the relative delivery time and the name joined by a middle
     * dot.
     */
    private fun buildSubtitle(): String {
        val configuration: Configuration = configuration ?: return ""
        if (configuration.accepted == null) {
            return configuration.owningIdentityPrincipalName ?: ""
        }
        // Example: an accepted configuration delivered five minutes ago yields "5 minutes ago ·
        // <name>". bindItem only calls this when the name is non-null.
        return String.format(
            LocaleManager.getLocale(),
            "%s \u00b7 %s",
            this.relativeTime,
            configuration.owningIdentityPrincipalName
        )
    }

    /**
     * Returns "" when there is no delivery date. Otherwise it formats the shifted delivery time
     * against now at minute resolution.
     */
    private val relativeTime: CharSequence
        get() {
            val now = Date()
            val delivered = configuration?.delivered ?: return ""
            // The default zone's offset at the delivery instant is added to the timestamp.
            // Example: an offset of 3,600,000 ms moves the compared instant one hour later.
            val delta: Long = TimeZone.getDefault().getOffset(delivered.time).toLong()

            // Adjust time zone
            var ldTarget: Date = Date(delivered.time + delta)

            // Calculate relative date time
            val relativeTime = DateUtils.getRelativeTimeSpanString(
                ldTarget.time,
                now.time,
                DateUtils.MINUTE_IN_MILLIS
            )

            return relativeTime
        }

    /**
     * Requires that setConfiguration was called first. Database loads run in transactions on the
     * calling thread, and the row is only filled in when the JSON is parsed and an element is
     * attached.
     */
    fun bindItem() {
        val configuration: Configuration = this.configuration ?: return
        var element: Element? = null
        if (configuration.jsonParsed == true && configuration.element != null) {
            element = configuration.element
            // A null modificationDate is taken to mean the element has not been loaded yet, so it
            // is loaded from the database before its title is read.
            if (element!!.modificationDate == null) {
                App.getDatabase().executeTransaction {
                    element?.load(it)
                }
            }
            val title = element.resolveTitle()
            // The transaction is opened when the title is null or the count is missing, but
            // loadLinkageCountInline only queries while the count is still -1.
            if (title == null || linkageCount == -1L) {
                App.getDatabase().executeTransaction { loadLinkageCountInline(it) }
            }
            // Runs before the texts are bound so the action views match the accepted state. This
            // also undoes the loading-state hiding from an earlier bind of the same holder.
            updateActionVisibility()

            if (!TextUtils.isEmpty(title)) {
                itemView.findViewById<TextViewTranslate>(R.id.P6)?.bindValue(title, element, configuration)
            }

            val subtitle = element.resolveSubtitle()
            if (!TextUtils.isEmpty(subtitle)) {
                itemView.findViewById<TextViewTranslate>(R.id.O6)?.bindValue(subtitle, element, configuration)
                itemView.findViewById<TextView>(R.id.O6)?.visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.O6)?.visibility =
                    View.GONE
            }

            itemView.findViewById<TextView>(R.id.L6).visibility = View.VISIBLE

            // In release builds the owner line only gets text when a principal name exists and
            // more than one linkage was counted; otherwise it is blank. Debug builds always show
            // the subtitle or a placeholder.
            if (configuration.owningIdentityPrincipalName != null && linkageCount > 1) {
                itemView.findViewById<TextView>(R.id.L6)?.text = buildSubtitle()
            } else if (BuildConfig.DEBUG_MODE) {
                if (configuration.owningIdentityPrincipalName != null) {
                    itemView.findViewById<TextView>(
                        R.id.L6
                    )?.text = buildSubtitle()
                } else {
                    itemView.findViewById<TextView>(
                        R.id.L6
                    )?.text = "Empty principal Name"
                }
            } else {
                itemView.findViewById<TextView>(R.id.L6)?.text =  ""
            }
        } else {
            // The row has no parsed JSON yet, so the owner line is hidden and the loading state is
            // shown.
            itemView.findViewById<TextView>(R.id.L6).visibility = View.GONE
            setLoadingVisible(false)
            // Start updating thread, triggered for every item that has no JSON config loaded
            Thread(object : Runnable {
                // A new thread is started on every bind of such a row; only the checks below limit
                // the work it does.
                override fun run() {
                    val date: Calendar = Calendar.getInstance()
                    date.add(Calendar.MINUTE, -5)
                    // A missing modification date ends the thread. Example: at 12:00 the cutoff is
                    // 11:55, so a date of 11:50 triggers a reload and 11:58 does not.
                    val modificationDate: Date = configuration.modificationDate ?: return
                    // Reload only if the configuration was not modified within the last five minutes
                    if (modificationDate.time < date.timeInMillis) {
                        App.getDatabase().executeTransaction {
                            configuration.update(it)
                        }
                        try {
                            // While the serializer service reports that it is running, or
                            // ConfigurationDeleter is deleting, no load is started; a later bind
                            // of the row tries again.
                            val serializerRunning: Boolean =
                                ElementJsonSerializerService.getInstance(OrderLogic.getInstance())
                                    .isRunning() || ConfigurationDeleter.getDeleting()
                            if (serializerRunning) {
                                Logger.debug(
                                    javaClass,
                                    "Cancel - EJSS1 Serializer is running or configuration is deleting"
                                )
                            } else {
                                orderLogic?.startLoad(
                                    configuration.configurationId,
                                    null,
                                    false,
                                    true
                                )
                            }
                        } catch (e: Exception) {
                            // Every exception from the running check or from startLoad goes to
                            // RequestExceptionHandler, so the thread ends without crashing.
                            RequestExceptionHandler.handleException(javaClass, "Couldn't load configuration.", e)
                        }
                    }
                }
            }).start()
        }

        // Update with configuration data.
        val ivIcon = itemView.findViewById<IconicsImageView>(R.id.r3)
        // Icon rules: "none" hides the icon and frees its space, "empty" keeps the space but shows
        // nothing, and any other name replaces the icon's glyph. An empty name shows the truck
        // icon, and a missing element leaves the icon invisible. The glyph is only changed when
        // the view already holds an icon drawable.
        if (ivIcon != null) {
            if (element != null) {
                if (!TextUtils.isEmpty(element.imageResourceName)) {
                    // The special names "none" and "empty" hide the icon or keep its space empty.
                    if (element.imageResourceName.equals("none")) {
                        ivIcon.visibility = View.GONE
                    } else if (element.imageResourceName.equals("empty")) {
                        ivIcon.visibility = View.INVISIBLE
                    } else if (ivIcon.icon != null) {
                        if (element != null) {
                            ivIcon.visibility = View.VISIBLE
                            if (ivIcon.icon != null) {
                                ivIcon.icon
                                    ?.icon(element.imageResourceName)
                            }
                        }
                    }
                } else if (ivIcon.icon != null) {
                    // Default icon when no image resource name is set.
                    ivIcon.visibility = View.VISIBLE
                    if (ivIcon.icon != null) {
                        ivIcon.icon?.icon(HabblIconFontModule.Icon.hif_truck_moving)
                    }
                }
            } else {
                ivIcon.visibility = View.INVISIBLE
            }
        }

        // Check if there is an info text to show.
        if (TextUtils.isEmpty(configuration.infoText)) {
            // The container at R.id.X3 is hidden when infoText is null or empty; otherwise it is
            // shown and the text is written into R.id.K6.
            itemView.findViewById<LinearLayout>(R.id.X3)?.visibility =
                View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.X3)?.visibility =
                View.VISIBLE
            itemView.findViewById<TextViewTranslate>(R.id.K6)?.text = configuration.infoText
        }
    }

    /** Shows the accept/decline actions, and the "just view" action where it is allowed. */
    protected open fun updateActionVisibility() {
        // Starts by hiding the read-mode views, so a recycled row never keeps them from a previous
        // configuration.
        itemView.findViewById<View>(R.id.A8)?.visibility = View.GONE
        itemView.findViewById<TextView>(R.id.M6)?.visibility = View.GONE
        // An accepted configuration hides the action views at R.id.z8 and R.id.R; an unaccepted
        // one shows them together with R.id.a and R.id.a1.
        if (configuration?.accepted != null) {
            itemView.findViewById<View>(R.id.z8)?.visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.R)?.visibility = View.GONE
        } else {
            itemView.findViewById<View>(R.id.z8)?.visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.R)?.visibility = View.VISIBLE
            if (configuration?.accepted == null) {
                itemView.findViewById<TextView>(R.id.a)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.a1)?.visibility = View.VISIBLE
                // The read-mode views and their click handler are only set when allowReadMode is
                // exactly true; null counts as false.
                if (configuration?.allowReadMode == true) {
                    itemView.findViewById<View>(R.id.A8)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.M6)?.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.M6)?.setOnClickListener { showAsJustRead() }
                }
            }
        }
    }

    /** Update the configuration status text (e.g. "1/11 <step> 30%")  */
    fun updateStatusText() {
        // Maps progressState to a step label. States 12 and any other unlisted value, including a
        // null configuration, fall to the retry text.
        var resid: Int
        when (configuration?.progressState) {
            1 -> resid = com.habbl.R.string.serializerUnpackingOrder
            2, 4 -> resid = com.habbl.R.string.serializerImportOrder
            3, 5 -> resid = com.habbl.R.string.serializerSaveOrder
            6, 7 -> resid = com.habbl.R.string.serializerProcessRules
            8 -> resid = com.habbl.R.string.serializerSaveRules
            9 -> resid = com.habbl.R.string.serializerStates
            10 -> resid = com.habbl.R.string.serializerLocalStates
            11 -> resid = com.habbl.R.string.serializerFinished
            13 -> resid = com.habbl.R.string.serializerDelete
            0 -> resid = com.habbl.R.string.serializerGetJson
            else -> resid = com.habbl.R.string.serializerRetry
        }

        var ss = ""
        if (configuration != null) {
            // The "n/11 " prefix is only added for states 1 through 11. Example: state 3 gives
            // "3/11 " followed by the save label.
            ss += (if (configuration!!.progressState >= 1 && configuration!!.progressState < 12) "${configuration?.progressState}/11 " else "")
            ss += context.resources.getString(resid)
            // When max is 0 no percentage is computed, which avoids dividing by zero. Only state 2
            // then appends the processed-element count, e.g. ", <processed> 37".
            if (configuration != null && configuration?.max == 0) {
                if (configuration?.progressState == 2) {
                    ss += ", " + context.resources.getString(com.habbl.R.string.txt_elements_processed) + " " + configuration?.progress
                }
            } else {
                // Example: progress 45 and max 60 give 75 and " 75%"; progress 130 and max 100
                // give 130, which is shown as "100%".
                val percent = (configuration!!.progress.toDouble() / configuration!!.max * 100).toInt()
                ss += " " + (if ((percent <= 100)) percent else "100") + "%"
            }
        }

        itemView.findViewById<TextView>(R.id.N6)?.text = ss
    }

    /**
     * false switches the row into the loading state; true restores the normal state. The true
     * branch shows the action views without checking acceptance and clears the title text.
     */
    private fun setLoadingVisible(visible: Boolean) {
        if (!visible) {
            itemView.findViewById<View>(R.id.z8)?.visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.R)?.visibility = View.GONE

            updateStatusText()
            itemView.findViewById<TextView>(R.id.N6)?.visibility = View.VISIBLE

            // Posted so the check runs after layout, when the layout at R.id.O5 has a measured
            // size. An unmeasured (0×0) layout skips the shimmer instead of letting createBitmap
            // throw.
            itemView.post {
                if (itemView.findViewById<ConstraintLayout>(R.id.O5).width > 0 && itemView.findViewById<ConstraintLayout>(
                        R.id.O5
                    ).height > 0
                ) {
                    this.setShimmerVisible(true)
                }
            }
            itemView.findViewById<TextView>(R.id.K6)?.setTextColor(
                Globals.resolveAttrData(
                    context,
                    com.habbl.R.attr.color_textMediumEmphasis_themed
                )
            )
        } else {

            // Disable loading state.
            itemView.findViewById<View>(R.id.z8)?.visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.R)?.visibility = View.VISIBLE

            // The title text is cleared here and only filled again by a later bindItem with a
            // parsed configuration.
            itemView.findViewById<TextViewTranslate>(R.id.P6)?.text = ""

            itemView.findViewById<TextView>(R.id.N6)?.visibility = View.GONE
            itemView.post { this.setShimmerVisible(false) }

            itemView.findViewById<TextView>(R.id.K6)?.setTextColor(
                Globals.resolveAttrData(
                    context,
                    com.habbl.R.attr.color_accent_8_themed
                )
            )
        }
    }

    /**
     * Show a dialog to check if user really wants to view the item.
     */
    private fun showAsJustRead() {
        // No dialog appears without an activity. itemView must be a ViewGroup, or the cast throws
        // ClassCastException.
        activity?.let {
            SimpleAlertDialogBuilder(
                it,
                itemView as ViewGroup,
                context.getString(com.habbl.R.string.txt_just_view) + "?",
                null,
                false
            )
                .setPositiveButtonDefaultColor(android.R.string.ok) {
                    val intent =
                        Intent(viewContext, ActJustRead::class.java)
                    // CLEAR_TOP with SINGLE_TOP reuses an existing ActJustRead instance on the
                    // back stack instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    val identifierFromDB = currentConfiguration?.element?.elementId
                    // The extra is null when the configuration or its element is missing.
                    intent.putExtra("elementid", identifierFromDB)
                    try {
                        // Restricting the intent to this app's own package means only the app's
                        // own activity can be started. A missing activity is logged instead of
                        // crashing.
                        intent.setPackage(viewContext.packageName)
                        viewContext.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Logger.error(
                            javaClass,
                            "Couldn't start activity",
                            e
                        )
                    }
                }
                .setNegativeButtonDefaultColor(android.R.string.cancel) { }
        }
    }

    /**
     * view=true accepts the configuration and false declines and deletes it. The lock is stored
     * before the worker starts, and updateJustRead clears it when finished.
     */
    protected fun markAsJustRead(view: Boolean) {
        configuration?.let { config ->
            // Lock the configuration and store it.
            config.configLocked = true
            App.getDatabase().executeTransaction { config.update(it) }
            // setLoadingVisible(true) restores the normal row state rather than showing the
            // loading state. The adapter then rebinds the row at its current position.
            setLoadingVisible(true)
            Thread { updateJustRead(view) }.start()

            // Update view.
            configurationsAdapter.bindItem(adapterPosition, configuration)

            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The notification id is the configuration's appConfigurationHash, so only the
            // notification posted under that id is cancelled.
            notificationManager.cancel(config.appConfigurationHash)

            // Delete the matching push entry.
            App.getDatabase().executeTransaction {
                // querySingle deletes at most one GcmPush row matching appConfigurationId; when no
                // row matches, nothing happens.
                SQLite.select().from(GcmPush::class.java).where(GcmPush_Table.appConfigurationId.eq(config.appConfigurationId))
                    .querySingle(it)
                    ?.delete(it)
            }
        }
    }

    /**
     * These fields are static and shared by every holder for the life of the process.
     */
    companion object {
        /**
         * Shimmer mask drawable shared by all items, rebuilt when the orientation changes.
         */
        private var cachedBackground: BitmapDrawable? = null
        /**
         * -1 until the first linkage count; it is never reset afterwards.
         */
        private var linkageCount: Long = -1
        /**
         * -1 forces the first createBackgroundDrawable call to build the mask.
         */
        private var cachedOrientation: Int = -1
    }

    init {
        // The layout must contain R.id.W3, because this call has no null check; R.id.b is optional
        // and is only themed when present.
        itemView.findViewById<View>(R.id.W3).setThemedBackground(
            com.habbl.R.drawable.pending_order_border_line,
            com.habbl.R.attr.color_on_surface_background_light_only_15_themed
        )
        itemView.findViewById<FrameLayout>(R.id.b)?.let { incoming ->
            incoming.setThemedBackground(
                com.habbl.R.drawable.list_item_order_configuration_accept_background,
                com.habbl.R.attr.color_primary_themed
            )
        }
    }
}
