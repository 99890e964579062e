/*
 * Keeps one process-wide list of toolbar warnings and mirrors it onto a chip inside a toolbar menu
 * item's action view, beside a language flag button and a user-initials icon. bindMenuItem
 * captures those views and wires their clicks to the HabblToolbar. Each check method adds or
 * removes one message type and refreshes the chip only when the list changed; checkAppUpdate and
 * clearMessages always refresh. update runs the checks, running the user-specific ones only for an
 * Active principal, and then updateToolbar applies the builder's language and user-icon settings.
 * Every chip refresh also hands the list to the bound HabblToolbar.
 */
package de.zenvimex.logistics.habbl.work.toolbar

import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.google.android.material.chip.Chip
import com.habbl.R
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.sizeDp
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.enums.PrincipalState
import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.CircleInitialDrawable
import de.zenvimex.logistics.habbl.work.helper.ConnectionDetector
import de.zenvimex.logistics.habbl.work.helper.ContextHelper
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.PowerSaveHelper
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.helper.notification.NotificationHelper
import de.zenvimex.logistics.habbl.work.kotlinextension.dpToPxFloat
import de.zenvimex.logistics.habbl.work.kotlinextension.resolveColorAttribute
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.prefs.language.LanguagesAdapter
import de.zenvimex.logistics.habbl.work.prefs.language.VhLanguage
import de.zenvimex.logistics.habbl.work.service.GpsUtil
import java.util.Calendar

object HabblToolbarMessage {

    /**
     * Both this field and getInstance return the object itself, so Java callers can reach it as a
     * static field or a static method.
     */
    @JvmField
    val instance: HabblToolbarMessage = this

    @JvmStatic
    fun getInstance(): HabblToolbarMessage = this

    /**
     * The view fields are filled from the action view in bindMenuItem; they stay untouched when
     * the action view has fewer than two children.
     */
    private var menuItem: MenuItem? = null
    private var languageView: AppCompatImageView? = null
    private var userIconView: AppCompatImageView? = null
    private var chip: Chip? = null

    /**
     * Each type appears at most once because every add is guarded by contains. Insertion order
     * matters: with one entry, its icon and colour are shown.
     */
    private var messages = arrayListOf<MessageType>()
    /**
     * Holds the builder from the last updateToolbar call; its isShowOnlyNetwork flag narrows both
     * the chip and the dialog to the network state.
     */
    private var toolbarBuilder: ToolbarBuilder? = null
    private var habblToolbar: HabblToolbar? = null

    /**
     * Replaced by the builder's listener on every updateToolbar call, even when that listener is
     * null.
     */
    private var languageClickListener: HabblToolbarMessage.OnLanguageClickListener? = null

    /** A screen's own language click handling, until the next toolbar update takes the builder's. */
    fun setOnLanguageClickListener(listener: OnLanguageClickListener?) {
        languageClickListener = listener
    }

    /**
     * Call this before the check methods, because updateChip clears the message list while no chip
     * is bound.
     */
    fun bindMenuItem(menuItem: MenuItem?, habblToolbar: HabblToolbar) {
        this.menuItem = menuItem
        this.habblToolbar = habblToolbar
        val actionView = menuItem?.actionView
        (actionView as? ViewGroup)?.let { viewGroup ->
            if (viewGroup.childCount < 2) return@let

            chip = viewGroup.getChildAt(0) as? Chip
            languageView = viewGroup.getChildAt(1) as? AppCompatImageView
            // The third child is optional; the safe cast leaves userIconView null when no image
            // view is there.
            userIconView = viewGroup.getChildAt(2) as? AppCompatImageView
        }

        // The click lambdas capture the habblToolbar passed to this call, so rebinding is needed
        // to target another toolbar.
        languageView?.setOnClickListener {
            onLanguageClick(habblToolbar)
        }
        userIconView?.setOnClickListener {
            onUserIdClick(habblToolbar)
        }

        chip?.setOnClickListener {
            onChipClick(habblToolbar)
        }

        // Shows the current list on the freshly bound chip right away.
        updateChip(true)
    }


    private fun onLanguageClick(view: HabblToolbar) {
        // The screen's listener runs first, then the language_change id is still dispatched to the
        // toolbar, so both reactions happen.
        languageClickListener?.onClick()
        view.onMenuItemSelected(R.id.language_change)
    }

    private fun onUserIdClick(view: HabblToolbar) {
        view.onMenuItemSelected(R.id.userId)
    }

    private fun onChipClick(view: HabblToolbar) {
        // In network-only mode the dialog gets just NoInternet, regardless of what else is in the
        // list.
        view.showMessageDialog(
            if (toolbarBuilder?.isShowOnlyNetwork == true) arrayListOf(MessageType.NoInternet) else messages
        )
    }

    fun clearMessages() {
        messages.clear()
        updateChip(true)
    }

    fun checkNoInternet(checkInternetNow: Boolean = false) {
        if (checkInternetNow) {
            // A true checkInternetNow sets the stored lastPingCheck to 0 before the connection
            // query.
            SharedPrefs.getInstance().lastPingCheck.set(0)
        }

        var updateChip = false
        if (!ConnectionDetector.getInstance().isConnectedToInternet()) {
            if (!messages.contains(MessageType.NoInternet)) {
                messages.add(MessageType.NoInternet)
                updateChip = true
            }
        } else {
            // remove returns true only if NoInternet was present, so the chip refreshes only on a
            // real change.
            updateChip = messages.remove(MessageType.NoInternet)
        }

        updateChip(updateChip)
    }

    /**
     * A false argument does nothing. Example: [TimeAlert, GpsOff] gives the warning icon, the text
     * "2" and 11 dp end padding. A single AppUpdateError gives the error colour and that message's
     * own icon with no text. In network-only mode, a list without NoInternet hides the chip even
     * if other messages exist.
     */
    private fun updateChip(updateToolbar: Boolean) {
        if (!updateToolbar) return

        if (chip != null) {
            var visible = false
            chip?.run {
                val colorResId = context.resolveColorAttribute(R.attr.color_semantic_warning_themed)
                // Resets the background to the warning colour first, so a colour set for a
                // previous single message does not remain.
                setChipBackgroundColorResource(colorResId)

                if (toolbarBuilder?.isShowOnlyNetwork == true) {
                    // only the network state is shown in this mode
                    if (messages.contains(MessageType.NoInternet)) {
                        visible = true
                        chipIcon = IconicsDrawable(context, MessageType.NoInternet.icon).apply { sizeDp = 25 }
                        chipEndPadding = dpToPxFloat(0)
                        text = ""
                    }
                } else if (messages.isNotEmpty()) {
                    visible = true

                    if (messages.size == 1) {
                        val backgroundAttr = when (messages.first()) {
                            MessageType.AppUpdateInfo -> R.attr.color_semantic_info_themed
                            MessageType.AppUpdateError -> R.attr.color_semantic_error_themed
                            else -> R.attr.color_semantic_warning_themed
                        }
                        setChipBackgroundColorResource(context.resolveColorAttribute(backgroundAttr))

                        chipIcon = IconicsDrawable(context, messages.first().icon).apply { sizeDp = 25 }
                        chipEndPadding = dpToPxFloat(0)
                        text = ""
                    } else {
                        chipIcon = IconicsDrawable(context, GoogleIconFontModule.Icon.gif_warning).apply { sizeDp = 25 }
                        chipEndPadding = dpToPxFloat(11)
                        text = messages.size.toString()
                    }
                }
            }
            chip?.isVisible = visible
        } else {
            // Without a bound chip the list is emptied, so showMessages below receives an empty
            // list.
            messages.clear()
        }

        habblToolbar?.showMessages(messages)
    }

    fun updateToolbar(toolbarBuilder: ToolbarBuilder) {
        this.toolbarBuilder = toolbarBuilder
        val selectedLanguage = SharedPrefs.getInstance().language.get()

        // The language button is hidden when the builder force-disables it, or when neither the
        // builder nor the quickLanguageChange preference enables it, or whenever
        // ContextHelper.hasContext() is true.
        if (toolbarBuilder.isForceDisableBtnLanguage || (!toolbarBuilder.isShowBtnLanguage && !SharedPrefs.getInstance().quickLanguageChange.get()) || ContextHelper.hasContext()) {
            Logger.debug(HabblToolbarMessage::class.java, "language INVISIBLE, null: ${languageView == null}")
            languageView?.isVisible = false
        } else {
            // With an empty stored language the flag image is left as it was and only the
            // visibility changes.
            if (!TextUtils.isEmpty(selectedLanguage)) {
                val language = selectedLanguage
                val languages = LanguagesAdapter.getLanguageCodes()
                // find the entry whose value matches the selected language
                val selectedItem = languages.entries.firstOrNull { it.value == language }

                // the entry's key determines the flag icon
                languageView?.setImageResource(selectedItem?.key?.let { VhLanguage.getFlagResource(it) } ?: R.drawable.flag_gb)
            }
            Logger.debug(HabblToolbarMessage::class.java, "language Visible, null: ${languageView == null}")
            languageView?.isVisible = true
        }

        if (toolbarBuilder.isUserImageVisible) {
            userIconView?.run {
                // The initials come from the stored first name and the tertiary theme colour; the
                // drawable is set as the view's background, not its image.
                val userData = HabblAccount.getInstance().loadUserData()
                val drawable = CircleInitialDrawable.CircleInitialDrawableBuilder(
                    userData.firstName,
                    Globals.resolveAttrData(context, R.attr.color_tertiary_themed),
                    R.dimen.icon_size_toolbar_2,
                    R.dimen.icon_text_size
                )
                background = CircleInitialDrawable(drawable)
            }
            userIconView?.isVisible = true
        } else {
            userIconView?.isVisible = false
        }

        updateChip(true)

        languageClickListener = toolbarBuilder.onLanguageClickListener
    }

    /**
     * checkNoInternet and checkTimeAlert always run. For an inactive user the other checks are
     * skipped, and entries they added earlier stay in the list. Each check may refresh the chip,
     * and updateToolbar refreshes it once more.
     */
    fun update(toolbarBuilder: ToolbarBuilder) {
        checkNoInternet()
        checkTimeAlert()
        if (isUserActive()) { // Only check user specific messages if user is active
            checkPowerSave()
            checkGpsState()
            checkTourUpdate()
            checkAppUpdate()
            checkWidgetPermission()
            checkNotificationPermission()
        }
        updateToolbar(toolbarBuilder)
    }

    /**
     * Each refresh method reruns a single check under the same active-user condition as update.
     */
    fun refreshWidgetPermission() {
        if (isUserActive()) {
            checkWidgetPermission()
        }
    }

    fun refreshNotifications() {
        if (isUserActive()) {
            checkNotificationPermission()
        }
    }

    fun refreshUpdateStatus() {
        if (isUserActive()) {
            checkAppUpdate()
        }
    }

    fun refreshGpsStatus() {
        if (isUserActive()) {
            checkGpsState()
        }
    }

    fun refreshPowerSave() {
        if (isUserActive()) {
            checkPowerSave()
        }
    }

    fun getGpsStatusText(): Int {
        // Returns a string resource id. The background-permission case is tested first, so the
        // while-using-app text needs enabled providers and location permissions without background
        // permission.
        return when {
            GpsStateHelper.hasBackgroundLocationPermission() -> R.string.gps_off
            HabblLocationManager.areAllProvidersEnabled() && GpsStateHelper.hasLocationPermissions() -> R.string.gps_while_using_app_allowed
            else -> R.string.gps_off
        }
    }

    fun checkTimeAlert() {
        var updateToolbar = false

        val saved = SharedPrefs.getInstance().timeDifference.get()
        // The alert is cleared only for a stored difference of exactly 0. Null or any non-zero
        // value, for example 1500, adds TimeAlert.
        if (saved != null && saved == 0L) {
            updateToolbar = messages.remove(MessageType.TimeAlert)
        } else if (!messages.contains(MessageType.TimeAlert)) {
            messages.add(MessageType.TimeAlert)
            updateToolbar = true
        }

        updateChip(updateToolbar)
    }

    private fun checkGpsState() {
        // GpsOff is wanted when geofencing is off or either location permission is missing, unless
        // GpsUtil.getGpsSendState() returns -1.
        val addMessage = (!isGeofenceEnabled() ||
            !GpsStateHelper.hasLocationPermissions() ||
            !GpsStateHelper.hasBackgroundLocationPermission()) && GpsUtil.getGpsSendState() != -1

        val updateToolbar = if (addMessage) {
            if (!messages.contains(MessageType.GpsOff)) {
                messages.add(MessageType.GpsOff)
                true
            } else false
        } else {
            messages.remove(MessageType.GpsOff)
        }

        updateChip(updateToolbar)
    }

    private fun checkNotificationPermission() {
        // On Android 13 and later every call asks NotificationHelper to show the permission dialog
        // before checking. On older versions nothing changes and updateChip(false) returns at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationHelper.showNotificationPermissionDialog(App.get())
        }
        var updateToolbar = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (NotificationHelper.hasNotificationPermission(App.get())) {
                updateToolbar = messages.remove(MessageType.PostNotifications)
            } else if (!messages.contains(MessageType.PostNotifications)) {
                messages.add(MessageType.PostNotifications)
                updateToolbar = true
            }
        }

        updateChip(updateToolbar)
    }

    private fun checkPowerSave() {
        // Only the ON power-save state adds the message; every other state removes it.
        val updateToolbar = if (PowerSaveHelper(App.get()).getPowerSaveState() != PowerSaveHelper.PowerSaveState.ON) {
            messages.remove(MessageType.PowerSave)
        } else if (messages.contains(MessageType.PowerSave)) {
            false
        } else {
            messages.add(MessageType.PowerSave)
            true
        }

        updateChip(updateToolbar)
    }

    fun checkTourUpdate() {
        // Any non-zero count of recent unsent pushes adds TourUpdate, and zero removes it.
        val updateToolbar = if (TourUpdateHelper.getInstance().countRecentUnsentPushes() == 0) {
            messages.remove(MessageType.TourUpdate)
        } else if (messages.contains(MessageType.TourUpdate)) {
            false
        } else {
            messages.add(MessageType.TourUpdate)
            true
        }

        updateChip(updateToolbar)
    }

    private fun checkAppUpdate() {
        val isAppOutDated = SharedPrefs.getInstance().isUpdateAvailable.get()

        if (isAppOutDated) {
            val calendar = Calendar.getInstance()
            val versionOutDateDate = SharedPrefs.getInstance().versionOutDateDate.get()
            val versionWarningDateDate = SharedPrefs.getInstance().versionWarningDateDate.get()

            // The outdated date is tested before the warning date, so exactly one update type is
            // kept. Example: warning date 500, outdated date 1000, now 700 gives AppUpdateWarning;
            // at 1200 it gives AppUpdateError.
            if (calendar.timeInMillis > versionOutDateDate) {
                messages.removeAll(arrayOf(MessageType.AppUpdateInfo, MessageType.AppUpdateWarning))
                if (!messages.contains(MessageType.AppUpdateError)) {
                    messages.add(MessageType.AppUpdateError)
                }
            } else if (calendar.timeInMillis > versionWarningDateDate) {
                messages.removeAll(arrayOf(MessageType.AppUpdateInfo, MessageType.AppUpdateError))
                if (!messages.contains(MessageType.AppUpdateWarning)) {
                    messages.add(MessageType.AppUpdateWarning)
                }
            } else {
                messages.removeAll(arrayOf(MessageType.AppUpdateError, MessageType.AppUpdateWarning))
                if (!messages.contains(MessageType.AppUpdateInfo)) {
                    messages.add(MessageType.AppUpdateInfo)
                }
            }
        } else {
            messages.removeAll(arrayOf(MessageType.AppUpdateInfo, MessageType.AppUpdateWarning, MessageType.AppUpdateError))
        }

        // Refreshes unconditionally, even when the list did not change.
        updateChip(true)
    }

    /**
     * Loads the account's user data on every call.
     */
    private fun isUserActive(): Boolean =
        HabblAccount.getInstance().loadUserData().principalState == PrincipalState.Active

    private fun isGeofenceEnabled(): Boolean =
        HabblLocationManager.areAllProvidersEnabled() || SharedPrefs.getInstance().forceGeofenceCustomHandler.get()

    private fun checkWidgetPermission() {
        // Below Android M the check is skipped and the list stays as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

        val enabledInSettings = SharedPrefs.getInstance().showChatWidget.get()
        // The message applies only while the chat widget is enabled in preferences and overlay
        // drawing is not allowed; otherwise it is removed.
        val updateToolbar = if (enabledInSettings && !Settings.canDrawOverlays(App.get())) {
            if (messages.contains(MessageType.MissingWidgetPermission)) {
                false
            } else {
                messages.add(MessageType.MissingWidgetPermission)
                true
            }
        } else {
            messages.remove(MessageType.MissingWidgetPermission)
        }

        updateChip(updateToolbar)
    }

    /**
     * Implemented by screens or builders that want their own reaction to the language button; it
     * runs before the toolbar gets the language_change id.
     */
    interface OnLanguageClickListener {
        fun onClick()
    }
}
