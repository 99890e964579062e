/*
 * Manages saved accounts. It hands loading, counting, removing and importing of accounts to one
 * persistor, which is picked once by platform version. It also shows the saved-accounts controls
 * in a view and can log in with a chosen account. restoreAccounts, importAccounts and loadAccounts
 * share the inProgress flag, and each also needs external storage to be mounted. loginWithAccount
 * does several steps in order: it stores the token, base URL and user data, resets the API layers,
 * sets the locale, and starts a refresh. It then restarts ActMain in a cleared task and finishes
 * the calling activity. loginFromDebugJson parses a JSON model with Gson and sends it down the
 * same login path.
 */
package de.zenvimex.logistics.habbl.work.account.saveaccount

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.mikepenz.iconics.view.IconicsImageView
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.api.ApiFactory
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic
import de.zenvimex.logistics.habbl.work.enums.PrincipalState
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.gsonadapter.UtcDateGsonAdapter
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import java.util.Date

/**
 * Controls the functionality of account saving.
 */
class SaveAccountLogic private constructor(
    private val persistor: Persistor
) {

    /**
     * Built on first use through gsonInstance. The registered adapter handles the Date fields of
     * the debug login JSON.
     */
    private var gson: Gson? = null
    private val gsonInstance: Gson?
        get() {
            if (gson == null) {
                gson = GsonBuilder()
                    .registerTypeAdapter(Date::class.java, UtcDateGsonAdapter())
                    .create()
            }
            return gson
        }

    /**
     * Guard shared by the three storage operations. It is set just before the persistor call and
     * cleared after it, so while it is true a nested call skips the persistor and returns false.
     */
    private var inProgress = false

    companion object {
        /**
         * Created on first access. The persistor stays fixed for the life of the process:
         * Persistor11 from API 30 (R) up, Persistor10 below that.
         */
        val instance by lazy {
            synchronized(this) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    SaveAccountLogic(Persistor11())
                else
                    SaveAccountLogic(Persistor10())
            }
        }
    }

    private fun saveUserData(accountModel: AccountDataJsonModel) {
        HabblAccount.getInstance().storeUserData(accountModel.getUserData())
    }

    private fun bindSavedAccountsButton(activity: HabblActivity?, contentView: ViewGroup) {
        if (activity == null) {
            return
        }

        // Tapping Y4 opens ActSavedAccountsList for a result with request code 4. SINGLE_TOP with
        // CLEAR_TOP brings back an instance already in the task instead of stacking a second one.
        contentView.findViewById<View>(R.id.Y4).setOnClickListener {
            val i = Intent(activity, ActSavedAccountsList::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            try {
                // Limits the intent to this app's own package.
                i.setPackage(activity.packageName)
                activity.startActivityForResult(i, 4)
            } catch (e: ActivityNotFoundException) {
                Logger.error(
                    javaClass,
                    "Couldn't start activity for result",
                    e
                )
            }
        }
    }

    fun checkStoragePermission(fragment: HabblFragment?): Boolean {
        // Returns false without touching prefs or permissions when the fragment is null or activity
        // yields null.
        if (fragment?.activity == null) {
            return false
        }

        // On API 33 and up, no storage permission is checked. The debug-login preference is set
        // and true is returned. From API 23 to 32 without WRITE_EXTERNAL_STORAGE, a request with
        // code 20 is made and false is returned, so the caller must retry after the permission
        // result. Below API 23 the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SharedPrefs.getDefault().debugLoginEnabled.set(true)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                fragment.requireActivity(),
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            fragment.requestPermissions(
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                20
            )
            return false
        }

        return true
    }

    fun refreshSavedAccountsView(activity: HabblActivity?, contentView: ViewGroup) {

        // A null list from the persistor is treated as no accounts.
        val accounts = persistor.loadAccounts(activity) ?: mutableListOf()

        // Z4 starts hidden and is shown again only on API 30 and up. Y4 becomes visible when
        // accounts exist, or always on API 30 and up. If it is bound twice, the second click
        // listener replaces the first.
        contentView.findViewById<IconicsImageView>(R.id.Z4).visibility = View.GONE

        if (accounts.isNotEmpty()) {
            contentView.findViewById<View>(R.id.Y4).visibility =
                View.VISIBLE
            bindSavedAccountsButton(activity, contentView)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            contentView.findViewById<View>(R.id.Y4).visibility =
                View.VISIBLE
            contentView.findViewById<IconicsImageView>(R.id.Z4).visibility = View.VISIBLE
            bindSavedAccountsButton(activity, contentView)
        }
    }

    fun restoreAccounts(activity: HabblActivity?): Boolean {
        var result = false
        // Returns false when storage is not mounted or another guarded call is running. Otherwise
        // it returns the result of persistor.removeAccount.
        if (!inProgress && isExternalStorageMounted()) {

            inProgress = true
            result = persistor.removeAccount(activity)

        }
        inProgress = false
        return result
    }

    fun saveAccount(userData: UserData?, activity: Activity?): Boolean {
        return persistor.hasAccount(userData, activity);
    }

    fun exportAccounts(activity: Activity?) {
        persistor.release(activity)
    }

    fun getAccountCount(activity: Activity?): Int {
        return persistor.getAccountCount(activity)
    }

    /**
     * Gives an empty mutable list instead of null, so callers can iterate directly.
     */
    fun getSavedAccounts(activity: Activity?): MutableList<AccountDataJsonModel> {
        return persistor.loadAccounts(activity) ?: mutableListOf()
    }

    /**
     * "mounted" is the value of Environment.MEDIA_MOUNTED.
     */
    fun isExternalStorageMounted() = "mounted" == Environment.getExternalStorageState()

    fun loginWithAccount(activity: Activity?, accountDataJsonModel: AccountDataJsonModel) {
        if (activity == null) {
            return
        }

        // The token and base URL are stored before ApiFactory.initialize and resetApi run, so
        // those resets happen with the new values in place.
        HabblAccount.getInstance().setAuthToken(accountDataJsonModel.getAuthToken())
        SharedPrefs.getDefault().baseUrl.set(accountDataJsonModel.getBaseUrl())
        ApiFactory.initialize()
        IdentityLogic.getInstance(App.getInstance()).resetApi(App.getInstance())
        saveUserData(accountDataJsonModel)
        LocaleManager.setLocale(
            activity,
            accountDataJsonModel.getUserData().language,
            forceRefresh = true
        )
        IdentityLogic.InitialRefreshTask().start()
        val i = Intent(
            activity.applicationContext,
            ActMain::class.java
        )
        // NEW_TASK with CLEAR_TASK starts ActMain as the root of a fresh task and removes the
        // existing back stack. finish() below also runs if the start fails.
        i.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        try {
            i.setPackage(activity.packageName)
            activity.startActivity(i)
        } catch (e: ActivityNotFoundException) {
            Logger.error(SaveAccountLogic::class.java, "Couldn't start activity", e)
        }
        activity.finish()
    }

    fun importAccounts(activity: HabblActivity?): Boolean {
        var result = false

        // The permission request is asynchronous. The import below goes on in the same call
        // whatever the user answers.
        if (activity?.applicationContext != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(
                    activity.applicationContext,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                    5
                )
            }
        }

        // Same guard as restoreAccounts. The result is whatever persistor.saveAccount returns.
        if (!inProgress && isExternalStorageMounted()) {
            inProgress = true
            result = persistor.saveAccount(activity);
        }

        inProgress = false

        return result
    }

    fun importFromFile(
        activity: Activity?,
        cursor: Cursor,
        contentResolver: ContentResolver?,
        selectedFileUri: Uri,
        dir: DocumentFile?
    ) {
        persistor.importAccount(activity, cursor, contentResolver, selectedFileUri, dir)
    }

    fun loginFromDebugJson(json: String?) {
        // Null or empty input returns silently, without logging.
        if (TextUtils.isEmpty(json)) {
            return
        }

        try {
            // Malformed JSON throws JsonSyntaxException, which is caught below. The literal JSON
            // null yields a null model, and then nothing happens.
            val accountDataJsonModel: AccountDataJsonModel? =
                gsonInstance?.fromJson(json, AccountDataJsonModel::class.java)
            // A login needs a current activity. Without one, the parsed model is dropped.
            val activity = App.getInstance().lifecycleHandler.currentActivity
            if (accountDataJsonModel != null && activity != null) {
                // The state is forced to Active whatever the JSON held.
                accountDataJsonModel.principalState = PrincipalState.Active
                loginWithAccount(activity, accountDataJsonModel)
            }
        } catch (e: JsonSyntaxException) {
            Logger.error(SaveAccountLogic::class.java, "Couldn't parse debug login json.", e)
        }

    }

    fun loadAccounts(activity: HabblActivity?): Boolean {
        var result = false
        // Same guard. The result is whatever persistor.clearAll returns.
        if (!inProgress && isExternalStorageMounted()) {

            inProgress = true
            result = persistor.clearAll(activity)
        }
        inProgress = false
        return result
    }
}
