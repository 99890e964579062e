/*
 * Drives the app bar of a HabblActivity: it applies the look of a ToolbarBuilder (title margins,
 * padding, icons, typefaces, shadow, expanded or collapsed state), handles menu and navigation
 * clicks, and watches connectivity, GPS, airplane, wifi and power save changes so
 * HabblToolbarMessage can refresh its message states. The constructor makes the toolbar the
 * support action bar. registerReceivers then attaches the offset listener, applies the builder and
 * registers the broadcast receiver and, on API 24 and higher, a default network callback.
 * unregister2 undoes those steps. The @State fields for title, subtitle, collapsed title and
 * expansion are saved and restored through HabblToolbar$$StateSaver.
 */
package de.zenvimex.logistics.habbl.work.toolbar

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Outline
import android.graphics.Typeface
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Menu
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.MainThread
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.evernote.android.state.State
import com.google.android.material.appbar.AppBarLayout

import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.KeyboardUtil
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.CircleInitialDrawable
import de.zenvimex.logistics.habbl.work.helper.ConnectionDetector
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.IntentHelper
import de.zenvimex.logistics.habbl.work.helper.PowerSaveHelper
import de.zenvimex.logistics.habbl.work.helper.RegisteredReceiver
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.helper.notification.NotificationHelper
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPx
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.prefs.language.ActChangeLanguage
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsMain

/**
 * Toolbar of the app bar with titles, message icon and receivers for connectivity, GPS and power save changes
 */
class HabblToolbar(
    val activity: HabblActivity,
    private val appBarLayout: AppBarLayout,
    private var toolbarBuilder: ToolbarBuilder
) : RegisteredReceiver() {

    /**
     * Set once by inflateMenu and never cleared; until then updateWithBuilder skips
     * HabblToolbarMessage.updateToolbar.
     */
    private var menuInflated = false

    /**
     * android.net.ConnectivityManager for accessing system network services.
     */
    private val connectivityManager: ConnectivityManager =
        activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Watches the default network on API 24 and higher
     */
    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            // Network callbacks arrive on a ConnectivityManager thread, not the main thread, so
            // the alarm is scheduled directly while the message check is posted with
            // runOnUiThread.
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Logger.debug(
                    javaClass,
                    "DETECT_CONNECTION onAvailable, toolbar: $this"
                )
                // Every event restarts the same 10 second alarm, so a burst of changes leads to
                // one delayed recheck through the "ONLINE_STATE_CHANGED" broadcast, on top of the
                // immediate check.
                scheduleOnlineStateAlarm()
                activity.runOnUiThread { notifyAvailable() }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Logger.debug(
                    javaClass,
                    "DETECT_CONNECTION onLost, toolbar: $this"
                )
                scheduleOnlineStateAlarm()
                activity.runOnUiThread { notifyLost() }
            }

            override fun onUnavailable() {
                super.onUnavailable()
                Logger.debug(
                    javaClass,
                    "DETECT_CONNECTION onUnavailable, toolbar: $this"
                )
                scheduleOnlineStateAlarm()
                activity.runOnUiThread { notifyUnavailable() }
            }

            // The three notify helpers make the same argument-free call, so which event fired is
            // not passed on to HabblToolbarMessage.
            private fun notifyAvailable() {
                HabblToolbarMessage.checkNoInternet()
            }

            private fun notifyLost() {
                HabblToolbarMessage.checkNoInternet()
            }

            private fun notifyUnavailable() {
                HabblToolbarMessage.checkNoInternet()
            }
        }

    /**
     * True if the networkCallback is registered
     */
    private var networkCallbackRegistered: Boolean = false

    /**
     * Dialog listing the active messages, null while none is shown
     */
    private var messageDialog: SimpleAlertDialogBuilder? = null

    /**
     * Gates the language_change menu item; isLanguageChangeAllowed, isChangeAllowed and isEnabled
     * all return this same flag.
     */
    private var languageChangeAllowed = true

    /**
     * Added as the app bar offset listener in registerReceivers and removed in unregister2. It
     * gets the collapsed state from updateToolbarLayout and the current builder from
     * updateWithBuilder.
     */
    private val offsetHelper = ToolbarOffsetHelper(this.activity, this, this.appBarLayout, toolbarBuilder)
    /**
     * Read once when the toolbar is built. On an SDK below this value the app bar can't be
     * dragged, it expands and collapses without animation, and nested scrolling on the locked view
     * is off.
     */
    private var smallToolbarApi = SharedPrefs.getDefault().lockToolbarAndroidVersion.get()

    private fun navigateBack() {
        activity.onBackPressed()
    }

    /**
     * Sends the "ONLINE_STATE_CHANGED" broadcast 10 seconds from now. registerReceivers adds that
     * action to the filter, and onReceive then runs the internet check again.
     */
    private fun scheduleOnlineStateAlarm() {
        val smsIntent = Intent("ONLINE_STATE_CHANGED")
        // The same request code and an equal intent give back the matching PendingIntent, which
        // FLAG_UPDATE_CURRENT reuses. Setting an alarm with it replaces any pending one, so alarms
        // don't pile up.
        val pendingIntent = PendingIntent.getBroadcast(
            App.getInstance(),
            23,
            smsIntent,
            IntentHelper.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val alarmManager =
            App.getInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        Logger.debug(
            HabblToolbar::class.java,
            "DETECT_CONNECTION set / update delayed internet alert refresh, toolbar: $this"
        )
        // RTC_WAKEUP measures against wall-clock time and may wake the device; 1000L * 10 gives
        // 10,000 ms.
        alarmManager[AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000L * 10] =
            pendingIntent
    }

    @MainThread
    private fun performMessageAction(type: MessageType) {
        // Maps a tapped message to its dialog or action. Types not listed here do nothing.
        when (type) {
            MessageType.MissingWidgetPermission -> ToolbarDialogs.showMissingWidgetPermissionDialog(activity)
            MessageType.GpsOff -> {
                GpsStateHelper.promptGpsIfNeeded(activity)
            }
            MessageType.NoInternet -> ConnectionDetector.showNoInternetDialog(activity)
            // On API levels below 33 this message type does nothing.
            MessageType.PostNotifications -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                NotificationHelper.showNotificationPermissionDialog(activity)
            }
            MessageType.TourUpdate -> ToolbarDialogs.showTourUpdatesIfAvailable(activity)
            MessageType.TimeAlert -> ToolbarDialogs.showTimeAlertDialog(activity)
            MessageType.PowerSave -> PowerSaveHelper(activity).requestWhiteListing()
            MessageType.AppUpdateInfo, MessageType.AppUpdateWarning, MessageType.AppUpdateError -> ToolbarDialogs.showAppUpdateDialog(
                activity
            )
            else -> {}
        }
    }

    /**
     * @return The action bar size of the theme in pixels, 0 if it can't be resolved
     */
    val actionBarSize: Int
        get() {
            // Resolves the attribute against the application theme, not the activity theme.
            val typedValue = TypedValue()
            if (App.getInstance().theme.resolveAttribute(
                    android.R.attr.actionBarSize,
                    typedValue,
                    true
                )
            ) {
                // Converts the packed dimension value (for example a dp value) into whole pixels
                // using the app's display metrics.
                return TypedValue.complexToDimensionPixelSize(
                    typedValue.data,
                    App.getInstance().resources.displayMetrics
                )
            }
            return 0
        }

    // save animation state in snapshot
    @State
    private var wasExpanded: Boolean = toolbarBuilder.isExpanded

    // save expanded title TextView text in snapshot
    @State
    private var title: String? = null

    // save collapsed title TextView text in snapshot
    @State
    private var collapsedTitle: String? = null

    // save subtitle TextView text in snapshot
    @State
    private var subtitle: String? = null

    /**
     * The insets listener forwards the insets and returns them unchanged. The support toolbar's
     * own title is cleared so that text only shows in the custom title TextViews.
     */
    init {
        ViewCompat.setOnApplyWindowInsetsListener(appBarLayout) { v, insets -> applyWindowInsets(v, insets) }
        activity.setSupportActionBar(appBarLayout.findViewById<Toolbar>(R.id.toolbar))
        appBarLayout.findViewById<Toolbar>(R.id.toolbar).title = ""
    }

    /**
     * Returns true when the item is handled here. R.id.message and unknown ids return false, so
     * the caller treats them as unhandled.
     */
    fun onMenuItemSelected(itemId: Int): Boolean {
        when (itemId) {
            android.R.id.home -> {
                navigateBack()
                return true
            }
            R.id.message -> return false
            R.id.language_change -> {
                // While edits lock the language, the user only gets a toast and the click counts
                // as unhandled.
                if (!languageChangeAllowed) {
                    Toast.makeText(
                        activity,
                        R.string.txt_language_cannot_be_changed,
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                } else {
                    val changeLanguage = Intent(activity, ActChangeLanguage::class.java)
                    // SINGLE_TOP together with CLEAR_TOP reuses a running ActChangeLanguage and
                    // removes the activities above it instead of stacking a new instance.
                    changeLanguage.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    changeLanguage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    try {
                        changeLanguage.setPackage(App.getInstance().packageName)
                        activity.startActivity(changeLanguage)
                    } catch (e: ActivityNotFoundException) {
                        Logger.error(HabblToolbar::class.java, "Couldn't start activity", e)
                    }

                    // Returns true even when the start failed and was only logged.
                    return true
                }
            }
            R.id.userId -> {
                activity.showFragment(R.id.content_frame, FrgSettingsMain(), true, true)
                return true
            }
            else -> return false
        }
    }

    /**
     * Reverses registerReceivers. The base class only unregisters the broadcast receiver if it is
     * registered, and the network callback is only unregistered while its flag is set, so a second
     * call doesn't unregister twice.
     */
    fun unregister2() {
        appBarLayout.removeOnOffsetChangedListener(offsetHelper)
        super.unregisterIfRegistered()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && networkCallbackRegistered) {
            val cm = connectivityManager
            cm.unregisterNetworkCallback(networkCallback)
            networkCallbackRegistered = false
        }
    }

    fun onPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 9: GPS permission request of the app, 27: GPS permission request for a wifi module
        if (requestCode == 9 || requestCode == 27) {
            // Tracking restarts whether the permission was granted or denied.
            GpsStateHelper.restartTracking()

            //check if was granted
            if (!(grantResults.isEmpty()) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Reached only when the first result (fine location) is granted; the second
                // result, if there is one, is read as background location.
                HabblToolbarMessage.refreshGpsStatus()
                //check Android 10 (API 29) and higher background permission
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                    (grantResults.size > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                ) {
                    //check if user need to enable the GPS Device
                    GpsStateHelper.promptGpsIfNeeded(activity)

                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q ||
                    (grantResults.size > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                ) {
                    //Android 10 (API 29)
                    //show dialog to inform user, that the APP needs background permission
                    //if user accept the dialog he need to go to the settings to enable the permission
                    GpsStateHelper.showBackgroundLocationDialog(activity)
                } else if (ContextCompat.checkSelfPermission(
                        App.getInstance(),
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        App.getInstance(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    //Android 11 and higher
                    //reset the value of stored booleon for requested permission to default value
                    //to enable direct request of the permission for the background location
                    //then show a direct request for the background location permission
                    SharedPrefs.getDefault().requestedGps.set(false)
                    // With the stored flag reset to false, this prompt can ask for background
                    // location directly.
                    GpsStateHelper.promptGpsIfNeeded(activity)
                } else if (ContextCompat.checkSelfPermission(
                        App.getInstance(),
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(
                        App.getInstance(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    //Android 11 and higher
                    //show dialog to inform user, that the APP needs background permission
                    //if user accept the dialog he need to go to the settings to enable the permission
                    GpsStateHelper.showBackgroundLocationDialog(activity)
                }
            } else {
                //check if the GPS permission was explicit denied by user
                //this is needed to determine between a GPS permission request for the app
                //or a GPS permission request for a wifi module
                if (requestCode != 27) {
                    // Only request code 9 leads to the required dialog; a denial for code 27 only
                    // restarts tracking.
                    HabblToolbarMessage.refreshGpsStatus()
                    GpsStateHelper.showGpsRequiredDialog(activity)
                }
            }
        }
    }

    /**
     * Call after the constructor and pair it with unregister2. It passes
     * animatingExpandAllowed=true to updateWithBuilder, so updateToolbarLayout is not run from
     * here. The menu may be null, in which case the message item is bound later by inflateMenu.
     */
    fun registerReceivers(menu: Menu?) {
        appBarLayout.addOnOffsetChangedListener(offsetHelper)
        updateWithBuilder(toolbarBuilder, true)
        val toolbar = appBarLayout.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""

        menu?.let {
            HabblToolbarMessage.bindMenuItem(menu.findItem(R.id.message), this)
        }
        val intentFilter = IntentFilter()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Idle and power save mode broadcasts exist from API 23, so they are only listened to
            // there.
            intentFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
            intentFilter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
        }
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction("ONLINE_STATE_CHANGED")
        // From API 24 a default network callback reports connectivity; older devices rely on the
        // CONNECTIVITY_ACTION broadcast instead, handled in onReceive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The flag stops a second registration when registerReceivers runs again.
            if (!networkCallbackRegistered) {
                try {
                    connectivityManager.registerDefaultNetworkCallback(networkCallback)
                    networkCallbackRegistered = true
                } catch (e: RuntimeException) {
                    Logger.error(
                        HabblToolbar::class.java,
                        "Probably ConnectivityManager.TooManyRequestsException ",
                        e
                    )
                }
            }
        } else {
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        super.register(intentFilter)
    }

    /**
     * Does nothing when the value is unchanged. A null value shows empty text, but the field stays
     * null so the saved state keeps it.
     */
    fun setCollapsedTitle(collapsedTitle: String?) {
        if (this.collapsedTitle != collapsedTitle) {
            this.collapsedTitle = collapsedTitle

            if (collapsedTitle != null) {
                val titleView = appBarLayout.findViewById<TextView>(R.id.toolbarCollapsedTitle)
                titleView.text = collapsedTitle
            } else {
                val titleView = appBarLayout.findViewById<TextView>(R.id.toolbarCollapsedTitle)
                titleView.text = ""
            }
        }
    }

    fun setLanguageChangeAllowed(languageChangeAllowed: Boolean) {
        this.languageChangeAllowed = languageChangeAllowed
    }

    /**
     * Hides the subtitle view while it is null. For example, title "Tour" and subtitle "12" give
     * the collapsed title "Tour (12)".
     */
    fun setSubtitle(subtitle: String?) {
        if (this.subtitle != subtitle) {
            this.subtitle = subtitle

            if (subtitle != null) {
                val subtitleView = appBarLayout.findViewById<TextView>(R.id.toolbarSubtitle)
                subtitleView.text = subtitle
                subtitleView.visibility = View.VISIBLE
            } else {
                val subtitleView = appBarLayout.findViewById<TextView>(R.id.toolbarSubtitle)
                subtitleView.text = ""
                subtitleView.visibility = View.GONE
            }
            // Rebuilds the collapsed title as "title (subtitle)", or just the title without a
            // subtitle.
            setCollapsedTitle(if (subtitle != null) "$title ($subtitle)" else title)
        }
    }

    /**
     * The collapsed title is rebuilt only when the title changes, using the current subtitle
     * field. That is why updateTitles sets the title before the subtitle.
     */
    fun setTitle3(title: String?) {
        if (this.title != title) {
            this.title = title

            if (title != null) {
                val titleView = appBarLayout.findViewById<TextView>(R.id.toolbarExpandedTitle)
                titleView.text = title
            } else {
                val titleView = appBarLayout.findViewById<TextView>(R.id.toolbarExpandedTitle)
                titleView.text = ""
            }
            if (subtitle != null) {
                setCollapsedTitle("$title ($subtitle)")
            } else {
                //subtitle is null aka set collapsedTitle to title
                setCollapsedTitle(title.toString())
            }
        }
    }

    /**
     * Only stores the flag for the saved state; the layout doesn't change.
     */
    fun setWasExpanded(wasExpanded: Boolean) {
        this.wasExpanded = wasExpanded
    }

    /**
     * Works out whether the app bar should be open. Below smallToolbarApi, unless the builder is
     * both expanded and locked, only a subtitle opens it. Otherwise it stays closed without
     * handling, in landscape or when the builder isn't expanded, and an unlocked toolbar also
     * closes while the keyboard is visible.
     */
    fun updateToolbarLayout() {
        val shouldBeExpanded: Boolean

        if (Build.VERSION.SDK_INT < smallToolbarApi &&
            (!toolbarBuilder.isExpanded || !toolbarBuilder.isLockToolbar)
        ) {
            shouldBeExpanded = toolbarBuilder.subTitle != null
        } else {
            shouldBeExpanded = if (toolbarBuilder.handling == null || toolbarBuilder.handling!!.isLandscape() || !toolbarBuilder.isExpanded) {
                false
            } else {
                !(KeyboardUtil.instance.isKeyboardVisible && !toolbarBuilder.isLockToolbar)
            }
        }
        offsetHelper.setCollapsed(!shouldBeExpanded)
        // Animates only in portrait (or without handling), at or above smallToolbarApi, and on an
        // unlocked toolbar.
        appBarLayout.setExpanded(
            shouldBeExpanded,
            (toolbarBuilder.handling == null || !toolbarBuilder.handling!!.isLandscape())
                    && Build.VERSION.SDK_INT >= smallToolbarApi && !toolbarBuilder.isLockToolbar
        )
    }

    /**
     * An empty list closes and forgets the open dialog. Otherwise the open dialog gets the new
     * items and count; when no dialog is open nothing happens.
     */
    fun showMessages(messageTypeList: ArrayList<MessageType>) {
        if (messageTypeList.size == 0) {
            messageDialog?.dismiss()
            messageDialog = null
        } else {
            messageDialog?.setItems(messageTypeList.map { it.toString() }.toTypedArray())
            messageDialog?.setTitle(App.getInstance().getString(R.string.messages, messageTypeList.size))
        }
    }

    /**
     * Updating the title and then the subtitle rebuilds the collapsed title from both new values.
     */
    fun updateTitles(toolbarBuilder: ToolbarBuilder) {
        this.toolbarBuilder = toolbarBuilder
        setTitle3(toolbarBuilder.title)
        setSubtitle(toolbarBuilder.subTitle)
    }

    /**
     * Updates the look and feel with the new builder
     */
    fun updateWithBuilder(builder: ToolbarBuilder, animatingExpandAllowed: Boolean = false) {
        // The title top margin comes from the first value set: a percentage of the screen, then a
        // dimension resource, then 88 dp.
        toolbarBuilder = builder

        // The percentage uses the width in landscape and the height otherwise. Division comes
        // first, so 1999 px at 10 gives 1999 / 100 * 10 = 190. Without a WindowManager the metrics
        // stay zero and so does the margin.
        val topMargin: Int = builder.toolbarTitleTopMarginPercentage?.let { titleTopMargin ->
            val metrics = DisplayMetrics()
            val wm = activity.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            wm?.defaultDisplay?.getMetrics(metrics)
            (if (activity.toolbarHandling.isLandscape()) (metrics.widthPixels) else (metrics.heightPixels)) / 100 * titleTopMargin
        } ?: builder.toolbarTitleTopMargin?.let { titleTopMargin ->
            activity.resources.getDimension(titleTopMargin).toInt()
        } ?: dpToPx(88)

        // Assigning the changed params back makes the view lay itself out again with the new
        // margin.
        appBarLayout.findViewById<TextView>(R.id.toolbarExpandedTitle).layoutParams.let {
            (it as ConstraintLayout.LayoutParams).setMargins(
                0,
                topMargin,
                0,
                0
            ); appBarLayout.findViewById<TextView>(R.id.toolbarExpandedTitle).layoutParams = it
        }
        builder.toolbarExpandedTitlePadding.let {
            appBarLayout.findViewById<TextView>(R.id.toolbarExpandedTitle)
                .setPadding(
                    it.horizontalPadding,
                    it.topPadding,
                    it.horizontalPadding,
                    it.bottomPadding
                )
        }
        updateTitles(builder)
        // Before inflateMenu has run, HabblToolbarMessage is not asked to update.
        if (menuInflated) {
            HabblToolbarMessage.updateToolbar(builder)
        }

        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            val showButton = builder.isShowToolbarBackButton
            actionBar.setDisplayHomeAsUpEnabled(showButton)
        }

        // With animatingExpandAllowed the expanded state is left alone, as when registerReceivers
        // calls this.
        if (!animatingExpandAllowed) {
            updateToolbarLayout()
        }

        // Nested scrolling on the locked view follows the same rule as canDrag in
        // configureAppBarBehavior: at least smallToolbarApi and not locked.
        activity.findViewById<View>(builder.lockedView)?.let {
            ViewCompat.setNestedScrollingEnabled(
                it,
                Build.VERSION.SDK_INT >= smallToolbarApi && !builder.isLockToolbar
            )
        }

        // Sets the toolbar icon
        val drawableBuilder = builder.drawableBuilder
        // A drawableBuilder takes priority over the logo and has its sizeRes changed to the
        // toolbar icon size. If no action bar exists, iconSet stays false and the logo branch is
        // tried, which then has no action bar either.
        var iconSet = false
        if (drawableBuilder != null) {
            drawableBuilder.sizeRes = R.dimen.icon_size_toolbar
            // This 11 dp left padding is set only on the drawableBuilder path.
            appBarLayout.findViewById<TextView>(R.id.toolbarCollapsedTitle).setPadding(dpToPx(11), 0, 0, 0)
            val actionbar = activity.supportActionBar
            if (actionbar != null) {
                actionbar.setDisplayShowHomeEnabled(true)
            }
            val actionbar2 = activity.supportActionBar
            if (actionbar2 != null) {
                actionbar2.setIcon(CircleInitialDrawable(drawableBuilder))
                iconSet = true
            }
        }
        if (!iconSet) {
            // Without a custom icon the themed logo shows if the builder wants it; otherwise the
            // home icon is hidden.
            if (builder.isHabblIconVisible) {
                val actionbar = activity.supportActionBar
                if (actionbar != null) {
                    actionbar.setDisplayShowHomeEnabled(true)
                }
                val actionbar2 = activity.supportActionBar
                if (actionbar2 != null) {
                    actionbar2.setIcon(
                        Globals.resolveAttrDrawable(
                            activity,
                            R.attr.drawable_toolbar_logo_themed
                        )
                    )
                }
            } else {
                val actionbar = activity.supportActionBar
                if (actionbar != null) {
                    actionbar.setDisplayShowHomeEnabled(false)
                }
            }
        }
        // Typeface.create keeps the view's current family and applies the builder's style, so both
        // titles keep their font.
        appBarLayout.findViewById<TextView>(R.id.toolbarCollapsedTitle).setTypeface(
            Typeface.create(
                appBarLayout.findViewById<TextView>(R.id.toolbarCollapsedTitle).typeface,
                builder.collapsedTitleTypeface
            )
        )
        appBarLayout.findViewById<TextView>(R.id.toolbarExpandedTitle).setTypeface(
            Typeface.create(
                appBarLayout.findViewById<TextView>(R.id.toolbarExpandedTitle).typeface,
                builder.expandedTitleTypeface
            )
        )

        // Without the collapsed shadow the outline, and with it the elevation shadow, is removed
        // and CoordinatorLayout margins are zeroed.
        if (!builder.isCollapsedShadowVisible) {
            appBarLayout.outlineProvider = null
            appBarLayout.layoutParams.let {
                if (it is CoordinatorLayout.LayoutParams) {
                    it.setMargins(0, 0, 0, 0)
                    appBarLayout.layoutParams = it
                }
            }
        }

        //Set ToolbarTitle and Subtitle Padding
        val shadowPadding = builder.shadowPadding?.let { activity.resources.getDimension(it) }
        // With shadowPadding the shadow outline is narrowed by the padding on both sides, and the
        // title layout gets the same side margins. Example: padding 16 px on a 1080 px bar gives
        // the outline rect from 16 to 1064.
        shadowPadding?.let { padding ->
            if (builder.isCollapsedShadowVisible) {
                appBarLayout.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRect(
                            padding.toInt(),
                            0,
                            view.width - padding.toInt(),
                            view.height
                        )
                    }
                }
            }
            appBarLayout.findViewById<View>(R.id.toolbarTitleLayout).layoutParams.let {
                (it as ConstraintLayout.LayoutParams).setMargins(padding.toInt(),0,padding.toInt(),0)

                appBarLayout.findViewById<View>(R.id.toolbarTitleLayout).layoutParams = it
            }
        } ?: run {
            // Without padding the shadow outline goes on the inner toolbar rather than the app
            // bar, and the title layout margins are reset to 0.
            if (builder.isCollapsedShadowVisible) {
                appBarLayout.findViewById<Toolbar>(R.id.toolbar).outlineProvider =
                    ViewOutlineProvider.BACKGROUND
            }
            appBarLayout.findViewById<View>(R.id.toolbarTitleLayout).layoutParams.let {
                (it as ConstraintLayout.LayoutParams).setMargins(0,0,0,0)

                appBarLayout.findViewById<View>(R.id.toolbarTitleLayout).layoutParams = it
            }
        }

        // Runs last, so the offset helper sees the builder after all view changes are applied.
        offsetHelper.updateBuilder(builder)
    }

    /**
     *
     * @param context The context in which the reciever is running.
     * @param intent The intent being received.
     */
    override fun onReceive(context: Context, intent: Intent) {
        //only react while the app bar is attached
        if (!ViewCompat.isAttachedToWindow(appBarLayout)) {
            // Broadcasts arriving while the app bar is detached from its window are dropped.
            return
        }

        val action: String? = intent.action
        if (action != null) {
            Logger.debug(
                javaClass,
                "DETECT_CONNECTION onReceive intent." + "action: " + action + ", toolbar: " + this
            )
            when (intent.action) {
                WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                    //only changes to / from WifiManager.WIFI_STATE_ENABLED are handled
                    intent.extras?.let {
                        // A missing extra reads as -1, which equals no real wifi state.
                        val currentState = it.getInt(WifiManager.EXTRA_WIFI_STATE, -1)
                        val previousState = it.getInt(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, -1)
                        Logger.debug(
                            javaClass,
                            "DETECT_CONNECTION Wifi state changed from $previousState to $currentState, toolbar: $this"
                        )
                        // The check runs only for a real change into or out of WIFI_STATE_ENABLED
                        // that differs from the last saved state. Example: previous ENABLED,
                        // current DISABLING, saved ENABLED passes; a repeat DISABLING broadcast is
                        // then skipped.
                        val lastSavedState = SharedPrefs.getDefault().lastSavedWifiState.get()
                        //check if new state is not already saved or consumed && if state changed switched to / from WIFI_STATE_ENABLED
                        if ((lastSavedState == null || currentState != lastSavedState) &&
                            ((currentState == WifiManager.WIFI_STATE_ENABLED) || previousState == WifiManager.WIFI_STATE_ENABLED) &&
                            currentState != previousState
                        ) {
                            Logger.debug(
                                javaClass,
                                "DETECT_CONNECTION Force ping for wifi state change"
                            )
                            // Saving before the delay means repeat broadcasts of the same state
                            // don't queue more checks.
                            SharedPrefs.getDefault().lastSavedWifiState.set(currentState)
                            // Waits 5 seconds on the main looper before checking, presumably so
                            // the network can settle.
                            Handler(Looper.getMainLooper()).postDelayed(
                                { runWifiStateCheck() },
                                5000
                            )
                        }
                    }
                }
                LocationManager.PROVIDERS_CHANGED_ACTION -> {
                    HabblToolbarMessage.refreshGpsStatus()
                }
                Intent.ACTION_AIRPLANE_MODE_CHANGED -> {
                    // Waits 5 seconds on the main looper, presumably for the radios to settle
                    // after the switch.
                    Handler(Looper.getMainLooper()).postDelayed({ runAirplaneModeCheck() }, 5000)
                }
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    // Only devices below API 24 get here. They check right away and again after
                    // the 10 second alarm.
                    scheduleOnlineStateAlarm()
                    HabblToolbarMessage.checkNoInternet()
                }
                "ONLINE_STATE_CHANGED" -> {
                    // The delayed recheck sent by scheduleOnlineStateAlarm.
                    HabblToolbarMessage.checkNoInternet()
                }
                PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED, PowerManager.ACTION_POWER_SAVE_MODE_CHANGED -> {
                    HabblToolbarMessage.refreshPowerSave()
                }
            }
        }
    }

    /**
     * The getters below are read by HabblToolbar$$StateSaver when saving state.
     */
    fun getCollapsedTitle(): String? {
        return collapsedTitle
    }

    fun isLanguageChangeAllowed(): Boolean {
        return languageChangeAllowed
    }

    // The language item is the menu state the screens lock while edits are pending.
    fun isChangeAllowed(): Boolean = languageChangeAllowed

    /**
     * Returns the same language flag as isLanguageChangeAllowed.
     */
    fun isEnabled(): Boolean = languageChangeAllowed

    fun getSubtitle(): String? {
        return subtitle
    }

    fun getTitle(): String? {
        return title
    }

    fun getToolbarBuilder(): ToolbarBuilder {
        return toolbarBuilder
    }

    val isWasExpanded: Boolean
        get() = wasExpanded

    /**
     * A single message runs its action right away with no dialog. Otherwise a dialog is kept in
     * messageDialog so showMessages can update or close it.
     */
    @MainThread
    fun showMessageDialog(messageList: ArrayList<MessageType>) {
        if (messageList.size == 1) {
            performMessageAction(messageList[0])
        } else {
            messageDialog = SimpleAlertDialogBuilder(
                activity,
                activity.appBarLayout, activity.getString(
                    R.string.messages,
                    messageList.size
                ), null, true
            )
                .setSingleChoiceItems(messageList.map { it.toString() }.toTypedArray()) {
                    // A tap on an item runs the action of the message at that index in
                    // messageList; a null index is ignored.
                    it?.let {
                        performMessageAction(
                            messageList[it]
                        )
                    }
                }
                .setNegativeButtonDefaultColor(
                    R.string.txt_close
                ) { messageDialog = null }
        }
    }

    /**
     * Replaces the app bar behavior only inside a CoordinatorLayout. canDrag reads toolbarBuilder
     * each time a drag starts, so later builder updates take effect without calling this again.
     */
    fun configureAppBarBehavior() {
        val layoutParams = appBarLayout.layoutParams
        if (layoutParams is CoordinatorLayout.LayoutParams) {
            val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = AppBarLayout.Behavior()
            behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return if (Build.VERSION.SDK_INT < smallToolbarApi) false else !toolbarBuilder.isLockToolbar
                }
            })
            params.setBehavior(behavior)
            appBarLayout.layoutParams = params
        }
        // Runs even when the behavior wasn't replaced.
        updateToolbarLayout()
    }

    /**
     * Clearing the menu first means repeat calls don't duplicate items. menuId defaults to
     * R.menu.habbl_toolbar, and the method always returns true.
     */
    fun inflateMenu(
        menu: Menu?,
        drawerToggle: Boolean,
        @MenuRes menuId: Int? = null
    ): Boolean {

        menuInflated = true

        val toolbar = appBarLayout.findViewById<Toolbar>(R.id.toolbar)
        // With drawerToggle the navigation icon toggles the drawer only when the activity is an
        // ActMain, and does nothing otherwise. Without it, the click acts like the home item and
        // navigates back.
        toolbar.setNavigationOnClickListener { v ->
            if (drawerToggle) {
                (activity as? ActMain)?.toggleDrawer()
            } else {
                onMenuItemSelected(
                    android.R.id.home
                )
            }
        }

        menu?.let {
            menu.clear()
            activity.menuInflater.inflate(menuId ?: R.menu.habbl_toolbar, menu)
            HabblToolbarMessage.bindMenuItem(it.findItem(R.id.message), this)
        }
        // Runs even when menu is null, so message states update without a bound item.
        HabblToolbarMessage.update(toolbarBuilder)
        return true
    }

    private companion object {

        /**
         * Publishes every inset change to App.navigationData and returns the insets unchanged so
         * child views still receive them.
         */
        private fun applyWindowInsets(v: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
            App.getInstance().navigationData.postValue(insets)
            return insets
        }

        /**
         * These two delayed checks pass true to checkNoInternet, unlike the immediate checks
         * elsewhere.
         */
        fun HabblToolbar.runAirplaneModeCheck() {
            HabblToolbarMessage.checkNoInternet(true)
        }

        fun HabblToolbar.runWifiStateCheck() {
            HabblToolbarMessage.checkNoInternet(true)
        }
    }
}
