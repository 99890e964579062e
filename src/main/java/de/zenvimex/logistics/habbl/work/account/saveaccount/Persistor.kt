/*
 * Defines how account sessions are stored as files and restored later, plus shared helpers that
 * every implementation uses. The companion builds each account's file name from first name, last
 * name and the part of the server URL that ends in api.habbl. It also creates one Gson instance on
 * demand, with UtcDateGsonAdapter for Date fields, which writers and readers share so dates read
 * back in the format they were written. isExternalStorageReadable lets implementations check
 * storage before reading.
 */
package de.zenvimex.logistics.habbl.work.account.saveaccount

import android.app.Activity
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Environment

import androidx.documentfile.provider.DocumentFile

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.helper.gsonadapter.UtcDateGsonAdapter
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs

import java.util.Date
import java.util.regex.Pattern

interface Persistor {
    fun clearAll(activity: HabblActivity?): Boolean
    fun hasAccount(userData: UserData?, activity: Activity?): Boolean
    fun release(activity: Activity?)
    fun loadAccounts(activity: Activity?): MutableList<AccountDataJsonModel>?
    fun importAccount(
        activity: Activity?, cursor: Cursor, contentResolver: ContentResolver?, selectedFileUri: Uri, f: DocumentFile?
    )

    fun getAccountCount(activity: Activity?): Int

    fun removeAccount(activity: HabblActivity?): Boolean

    fun saveAccount(activity: HabblActivity?): Boolean

    companion object {
        private var gson: Gson? = null

        fun fileNameForUser(userData: UserData): String? {
            val baseUrl = SharedPrefs.getDefault().baseUrl.get()
            val pattern = Pattern.compile(".*//(.*[.-]*api.habbl).*")
            val matcher = pattern.matcher(baseUrl)
            var baseUrlCensored = ""
            if (matcher.matches()) {
                baseUrlCensored = matcher.group(1)
            }
            return userData.firstName + "-" + userData.lastName + "-" + baseUrlCensored + ".json"
        }

        /**
         * Uses the same naming as fileNameForUser but takes the URL from the model's own baseUrl,
         * so a stored model's file name can be rebuilt. A null model or null name fields put the
         * text "null" into the name, as in "null-null-.json".
         */
        fun fileNameForModel(accountData: AccountDataJsonModel?): String? {
            val baseUrl = accountData?.baseUrl
            val pattern = Pattern.compile(".*//(.*[.-]*api.habbl).*")
            val matcher = baseUrl?.let { pattern.matcher(it) }
            var baseUrlCensored = ""
            if (matcher != null) {
                if (matcher.matches()) {
                    baseUrlCensored = matcher.group(1) ?: ""
                }
            }
            return (accountData?.firstName) + "-" + (accountData?.lastName) + "-" + baseUrlCensored + ".json"
        }

        val ourGson: Gson?
            get() {
                // Built on first access and reused afterwards, so every file is written and parsed
                // with the same configuration.
                if (gson == null) {
                    val builder = GsonBuilder()
                    builder.registerTypeAdapter(Date::class.java, UtcDateGsonAdapter())
                    gson = builder.create()
                }
                return gson
            }

        /**
         * True when storage is mounted either read-write or read-only; reading needs no more than
         * that.
         */
        val isExternalStorageReadable: Boolean
            get() {
                val state = Environment.getExternalStorageState()
                return Environment.MEDIA_MOUNTED == state || Environment.MEDIA_MOUNTED_READ_ONLY == state
            }
    }
}
