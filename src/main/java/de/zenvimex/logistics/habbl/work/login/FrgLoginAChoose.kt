/*
 * Shows the first login screen with sign-in and sign-up choices, and checks for an account left by
 * an earlier install so the user can be offered a move to this app. Control runs from
 * onViewCreated through checkForOldAppAccount to askForMigration. That either records a
 * StateUpload row and opens showClassicUninstallDialog, or falls through to askForNeverShowAgain,
 * and each answer writes the showDataTransferOldAppDialog preference that gates the next check.
 * onResume reloads user data, applies a default locale, wires both buttons and, for a user who is
 * not yet active, may refresh a saved-accounts list. Dialogs built on worker threads are posted to
 * the main looper.
 */
package de.zenvimex.logistics.habbl.work.login

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evernote.android.state.State
import com.habbl.R
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.actionBar
import com.mikepenz.iconics.utils.colorRes
import de.zenvimex.logistics.habbl.work.BuildConfig
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.account.AccountStrings
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.account.saveaccount.AccountDataJsonModel
import de.zenvimex.logistics.habbl.work.account.saveaccount.SaveAccountLogic
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.enums.PrincipalState
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.GsonHelper
import de.zenvimex.logistics.habbl.work.helper.StringUtils
import de.zenvimex.logistics.habbl.work.helper.UpdateWatcher
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModuleOutlined
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.setSafeOnClickListener
import de.zenvimex.logistics.habbl.work.kotlinextension.tintIconicsDrawable
import de.zenvimex.logistics.habbl.work.layout.ChipMultiline
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.prefs.redesign.FrgSettingsImprint
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import java.util.Date
import java.util.Locale

/**
 * Uses a toolbar without a back arrow, since this is the entry screen of the login flow and the
 * host activity swaps later screens in through ActInitialisation.setFragment.
 */
class FrgLoginAChoose : HabblFragment(
    R.layout.frg_login_a_choose,
    ToolbarBuilder(isBackArrowDisplayed = false, isUseToolbar = true)
) {

    @State
    var uninstallDialogOpen = false
    /**
     * Controls the visibility of the language and imprint menu items; no shown code changes it
     * from false.
     */
    private var hideActions = false

    /**
     * Set in onViewCreated from the host activity; each navigation call uses ?. so a missing host
     * makes the buttons do nothing instead of crashing.
     */
    private var initialisation: ActInitialisation? = null
    /**
     * Loaded in setupLocaleAndButtons and read in onResume to skip the saved-accounts refresh for
     * an Active principal; the migration thread sets it to null.
     */
    private var userData: UserData? = null

    private fun setupBtnRegistrationMenuSignIn() {
        requireView().findViewById<ChipMultiline>(R.id.btnRegistrationMenuSignIn).setSafeOnClickListener {
            initialisation?.setFragment(FrgLoginBSignIn())
        }
    }

    private fun setupBtnRegistrationMenuSignUp() {
        requireView().findViewById<ChipMultiline>(R.id.btnRegistrationMenuSignUp).setSafeOnClickListener {
            initialisation?.setFragment(FrgLoginBSignUp())
        }
    }

    /**
     * Only runs for the HabblAccountString variant; the legacy account counts as present when its
     * "PrincipalState" user data is non-null, and any exception from AccountManager is logged and
     * treated as no account.
     */
    private fun checkForOldAppAccount() {
        if (AccountStrings.create() is AccountStrings.HabblAccountString) {
            val previousInstallAccount = Account("habblAPP", "de.zenvimex.logistics.habbl")
            val mAccountManager = AccountManager.get(App.getInstance())
            try {
                if (mAccountManager.getUserData(previousInstallAccount, "PrincipalState") != null) {
                    // No JSON is passed here, so a later decline reads the legacy user id and
                    // phone straight from this account.
                    askForMigration(null, previousInstallAccount)
                }
            } catch (ex: Exception) {
                Logger.debug(javaClass, "$previousInstallAccount not Exists")
            }
        }
    }

    /**
     * The user id takes priority over the phone. For example, userId "A1" yields the first
     * resource with "\"A1\"", while an empty id and phone "4912" yield the phone resource with
     * "\"+4912\"". If both are null or empty, the result is "".
     */
    private fun buildNeverShowAgainMessage(userId: String?, phone: String?): String {
        if (!userId.isNullOrEmpty()) {
            return String.format(
                getString(R.string.txt_use_account_with_one_app_user_id),
                "\"$userId\""
            )
        }

        return if (!phone.isNullOrEmpty()) {
            String.format(
                getString(R.string.txt_use_account_with_one_app_phone),
                "\"+$phone\""
            )
        } else {
            ""
        }
    }

    /**
     * Collects a legacy user id and phone for the dialog header, preferring the account over the
     * JSON; the phone is the prefix and number joined, with each missing part treated as "".
     */
    private fun askForNeverShowAgain(jsonData: String?, previousInstallAccount: Account?) {
        var legacyPhone = ""
        var legacyUserId = ""
        if (previousInstallAccount != null) {
            val mAccountManager = AccountManager.get(App.getInstance())

            legacyUserId = mAccountManager.getUserData(previousInstallAccount, "UserId") ?: ""
            legacyPhone = mAccountManager.getUserData(previousInstallAccount, "PhonePrefix1") ?: ""
            legacyPhone += mAccountManager.getUserData(previousInstallAccount, "PhoneNumber1") ?: ""
        } else if (jsonData != null) {
            val json: AccountDataJsonModel? = try {
                GsonHelper.getInstance().getGson().fromJson(
                    jsonData,
                    AccountDataJsonModel::class.java
                )
            } catch (ex: Exception) {
                // A parse failure leaves both values empty, so the header text from
                // buildNeverShowAgainMessage becomes "".
                Logger.warningWithError(
                    javaClass,
                    "Couldn't parse data for never show again dialog",
                    ex
                )
                null
            }
            if (json != null) {
                legacyUserId = json.userId ?: ""
                legacyPhone = json.phonePrefix1 ?: ""
                legacyPhone += json.phoneNumber1 ?: ""
            }
        }
        // Called from a worker thread in askForMigration, so the dialog must be built on the main
        // thread; cancelable is false, so only Yes or No closes it.
        Handler(Looper.getMainLooper()).post {
            SimpleAlertDialogBuilder(
                this@FrgLoginAChoose,
                requireView().findViewById(R.id.clLoginAChooseContent),
                getString(R.string.txt_hide_transfer_dialog),
                getString(R.string.txt_hide_transfer_dialog_long),
                cancelable = false
            )
                .setHeaderText(buildNeverShowAgainMessage(legacyUserId, legacyPhone))
                .setPositiveButtonDefaultColor(R.string.yes) {
                    // Yes hides the transfer dialog on later launches, and No keeps it enabled.
                    SharedPrefs.getInstance().showDataTransferOldAppDialog.set(false)
                }
                .setNegativeButtonDefaultColor(R.string.no) {
                    SharedPrefs.getInstance().showDataTransferOldAppDialog.set(true)
                }
        }

    }

    /**
     * The dialog is offered only while the current account's principal state is not Active; an
     * active user gets no prompt.
     */
    private fun askForMigration(jsonData: String?, previousInstallAccount: Account?) {
        if (HabblAccount.getInstance()
                .loadUserData().principalState != PrincipalState.Active
        ) {
            SimpleAlertDialogBuilder(
                this@FrgLoginAChoose,
                requireView().findViewById(R.id.clLoginAChooseContent),
                getString(R.string.txt_switch_to_new_habbl),
                getString(R.string.txt_switch_to_new_habbl_long),
                cancelable = true
            )
                .setPositiveButtonDefaultColor(android.R.string.ok) {
                    // Runs off the main thread because it resets UpdateWatcher and writes to the
                    // database, and showClassicUninstallDialog posts its own dialog back to the
                    // main looper.
                    Thread {
                        UpdateWatcher().reset()
                        userData = null
                        StateUpload().also { stateUpload ->
                            stateUpload.uploadType = 7
                            // Stores the current time after Globals.stripTimeZone, together with
                            // an empty element id and the fixed upload type, inside a single
                            // database transaction.
                            stateUpload.createdAt = Globals.stripTimeZone(Date())
                            stateUpload.elementId = ""
                            App.getDatabase().executeTransaction { databaseWrapper ->
                                stateUpload.insert(databaseWrapper)
                            }
                        }

                        showClassicUninstallDialog()
                    }.start()
                }
                .setNegativeButtonDefaultColor(android.R.string.cancel) {
                    // Declining migration leads to a second question about hiding this offer on
                    // later launches.
                    Thread {
                        askForNeverShowAgain(jsonData, previousInstallAccount)
                    }.start()
                }
        }
    }

    /**
     * Loads the user data into the field and, if no language is stored, applies the device locale.
     * For example, a system locale de_DE is passed as "de" and "DE". Resources.getSystem() is used
     * so the device setting is read rather than the app's own configuration.
     */
    private fun setupLocaleAndButtons() {

        // Returns before any setup when the fragment is not attached to a HabblActivity.
        @Suppress("UNUSED_VARIABLE")
        val activity = activity as HabblActivity? ?: return

        userData = HabblAccount.getInstance().loadUserData()
        val language = HabblAccount.getInstance().loadUserData().language
        if (language.isNullOrEmpty()) {
            val defaultLocale = Resources.getSystem().configuration.locale
            LocaleManager.setLocale(
                context,
                defaultLocale.language.lowercase(Locale.getDefault()),
                defaultLocale.country.uppercase(Locale.getDefault()),
                false
            )
        }
        setupBtnRegistrationMenuSignUp()
        setupBtnRegistrationMenuSignIn()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Keeps the fragment instance, and with it initialisation, userData and hideActions,
        // across configuration changes.
        retainInstance = true
    }

    /**
     * Inflates the splash menu and styles its icons; if there is no context, it returns after
     * setting the language item's visibility, leaving the remaining icons unstyled.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_splash, menu)
        try {
            menu.findItem(R.id.language_change)?.isVisible = !hideActions
            val context = context ?: return
            menu.findItem(R.id.action_scan)?.icon =
                IconicsDrawable(context, HabblIconFontModule.Icon.hif_barcode).apply {
                    tintIconicsDrawable(context, R.attr.color_on_surface_background_themed)
                    actionBar()
                }
            menu.findItem(R.id.submenue)?.icon =
                IconicsDrawable(context, GoogleIconFontModule.Icon.gif_more_vert).apply {
                    colorRes = R.color.white
                    actionBar()
                }
            menu.findItem(R.id.action_imprint)?.icon =
                IconicsDrawable(context, GoogleIconFontModuleOutlined.Icon.gio_info_outlined).apply {
                    tintIconicsDrawable(context, R.attr.color_on_surface_background_themed)
                    actionBar()
                }
            menu.findItem(R.id.action_imprint)?.isVisible = !hideActions
        } catch (ex: Exception) {
            Logger.warningWithError(javaClass, ex.message, ex)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Request codes 10 and 14 are handled the same way: the saved-accounts view is refreshed
        // only when the first permission was granted, and any other code is ignored.
        when (requestCode) {
            10 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    activity?.let {
                        SaveAccountLogic.instance.refreshSavedAccountsView(
                            it as HabblActivity,
                            it.findViewById(R.id.clLoginAChooseContent)
                        )
                    }
                }
            }
            14 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    activity?.let {
                        SaveAccountLogic.instance.refreshSavedAccountsView(
                            it as HabblActivity,
                            it.findViewById(R.id.clLoginAChooseContent)
                        )
                    }
                }
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_scan -> {
                // The scanner is started from the activity, so its result with request code 4
                // reaches the activity rather than this fragment; the item counts as handled even
                // when no activity is attached.
                activity?.let {
                    val intent = Intent(it, ActCodeScanner::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    intent.putExtra("scantype", Scantype.SETTINGS.name)
                    try {
                        it.startActivityForResult(intent, 4)
                    } catch (e: ActivityNotFoundException) {
                        Logger.error(javaClass, "Couldn't start activity for result", e)
                    }
                }
                true
            }
            R.id.action_imprint -> {
                initialisation?.setFragment(FrgSettingsImprint())
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }


    /**
     * setupLocaleAndButtons runs before super.onResume, so userData is fresh for the check below.
     */
    override fun onResume() {
        setupLocaleAndButtons()
        super.onResume()
        requireView().findViewById<View>(R.id.viewHiddenOnResume).visibility = View.GONE
        Logger.debug(javaClass, "checkForSavedData")
        val activity = activity as HabblActivity? ?: return
        // Each remaining branch refreshes the saved-accounts list and returns: in debug builds,
        // when storage read permission is granted on Android M or later, or on Tiramisu or later
        // when the debug login preference is on. If none applies, nothing is shown.
        if (userData?.principalState == PrincipalState.Active) return
        if (BuildConfig.DEBUG_MODE) {
            SaveAccountLogic.instance
                .refreshSavedAccountsView(activity, activity.findViewById(R.id.clLoginAChooseContent))
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            SaveAccountLogic.instance
                .refreshSavedAccountsView(activity, activity.findViewById(R.id.clLoginAChooseContent))
            return
        }
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.TIRAMISU..Int.MAX_VALUE) {
            if (SharedPrefs.getInstance().debugLoginEnabled.get()) {
                SaveAccountLogic.instance
                    .refreshSavedAccountsView(activity, activity.findViewById(R.id.clLoginAChooseContent))
                return
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the host is a different activity type, and leaves the field null when the
        // fragment is detached.
        initialisation = activity as ActInitialisation?
        val checkForOldAppAccount = SharedPrefs.getInstance().showDataTransferOldAppDialog.get()
        // The preference stays true until one of the migration dialogs sets it, so the
        // legacy-account check repeats on every view creation until then.
        if (checkForOldAppAccount) {
            checkForOldAppAccount()
        }

        // Builds an HTML anchor from two string resources; LinkMovementMethod is needed for a tap
        // on the link to open it.
        requireView().findViewById<AppCompatTextView?>(R.id.tvPrivacyLink)?.apply {
            movementMethod = LinkMovementMethod.getInstance()
            setLinksClickable(true)
            val url = String.format(
                "<a href=\"%s\">%s</a>",
                getString(R.string.url_legal_google_play_store),
                getString(R.string.tvPrivacy)
            )
            StringUtils.setHtmlText(url, this)
        }

        //needs to be additionally triggered, when over activity lifecycle
        if (uninstallDialogOpen) {
            showClassicUninstallDialog()
        }
    }

    /**
     * Sets the flag before posting, so a recreation before the user answers brings the dialog back
     * through onViewCreated; it can be called from a worker thread because the dialog is built on
     * the main looper.
     */
    private fun showClassicUninstallDialog() {
        uninstallDialogOpen = true
        Handler(Looper.getMainLooper()).post {
            SimpleAlertDialogBuilder(
                this@FrgLoginAChoose,
                requireView().findViewById(R.id.clLoginAChooseContent),
                getString(R.string.txt_data_was_transferred),
                getString(R.string.txt_data_was_transferred_long),
                cancelable = false
            )
                .setPositiveButtonDefaultColor(R.string.yes) {
                    // Clearing the flag first stops a later recreation from showing the dialog
                    // again once it has been answered.
                    uninstallDialogOpen = false
                    val intent = Intent(Intent.ACTION_UNINSTALL_PACKAGE)
                    intent.data = Uri.parse("package:de.zenvimex.logistics.habbl.work")
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true)
                    try {
                        // Requests an uninstall of the named package with a result reported to the
                        // activity under request code 10; if no activity handles it, the error is
                        // only logged.
                        activity?.startActivityForResult(
                            intent,
                            10
                        )
                    } catch (e: ActivityNotFoundException) {
                        Logger.error(javaClass, "Couldn't start activity for result", e)
                    }
                    // The preference is cleared whether or not the uninstall screen could be
                    // launched.
                    SharedPrefs.getInstance().showDataTransferOldAppDialog.set(false)
                }
                .setNegativeButtonDefaultColor(R.string.no) {
                    uninstallDialogOpen = false
                    SharedPrefs.getInstance().showDataTransferOldAppDialog.set(false)
                    // Declining the uninstall goes on to the main activity instead of staying on
                    // the login choice.
                    App.startMainActivity()
                }
        }
    }

}
