/*
 * Keeps one JSON file per account in a HabblAccounts folder on external storage, so a login can be
 * restored after the app is reinstalled. saveAccount gathers the token and user data from
 * HabblAccount and the base URL from SharedPrefs, then writeAccountFile serializes them with the
 * shared Gson. loadAccounts checks the permission and whether storage is readable, then parses
 * every file in the folder and skips those that fail. removeAccount deletes only the current
 * user's file and removes the folder once it is empty, while clearAll wipes everything. release
 * and importAccount do nothing.
 */
package de.zenvimex.logistics.habbl.work.account.saveaccount

import android.app.Activity
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs

import com.google.gson.JsonParseException

import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException


class Persistor10 : Persistor {

    /**
     * Returns false for a null activity. On API 23 and later, a result other than 0
     * (PERMISSION_GRANTED) starts a permission request and returns false right away. The user's
     * answer arrives later through the activity's callback, so the current call still sees no
     * permission.
     */
    private fun hasStoragePermission(activity: Activity?): Boolean {
        if (activity != null) {
            return if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (ContextCompat.checkSelfPermission(
                    activity,
                    "android.permission.READ_EXTERNAL_STORAGE"
                ) != 0)
            ) {
                activity.requestPermissions(arrayOf("android.permission.READ_EXTERNAL_STORAGE"), 14)
                false
            } else {
                true
            }
        }
        return false
    }

    private fun writeAccountFile(
        bearerToken: String, serverUrl: String, userData: UserData, directory: File
    ): Boolean {
        val item = AccountDataJsonModel(bearerToken, serverUrl, userData)
        try {
            // FileWriter truncates an existing file, so saving the same user and server twice
            // replaces the earlier file. Any IOException is logged and turns the result into
            // false.
            val writer = FileWriter(getAccountFilePath(userData, directory))
            val ourGson = Persistor.ourGson
            ourGson?.toJson(item, writer)
            writer.close()
            return true
        } catch (iOException: IOException) {
            Logger.debug(
                Persistor10::class.java, "Can't save account data for use after reinstall: $iOException"
            )
        }
        return false
    }

    /**
     * Matches by exact string equality between each entry's absolute path and the path built from
     * userData; both callers pass the same folder for dir and directory.
     */
    private fun accountFileExists(dir: File, userData: UserData, directory: File): Boolean {
        val pathToFind = getAccountFilePath(userData, directory)
        if (dir.listFiles() != null) {
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.absolutePath == pathToFind) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Creates the folder if it is missing. A failure is only logged and the File is returned
     * anyway, so callers check exists() themselves.
     */
    private fun getAccountDir(): File {
        val directory = File(Environment.getExternalStorageDirectory(), "HabblAccounts")
        if (!directory.exists() && !directory.mkdirs()) {
            Logger.debug(SaveAccountLogic::class.java, "Could not create directory for saving account data")
        }
        return directory
    }

    /**
     * A null directory or a failed listing gives an empty list. Files that can't be read or parsed
     * come back as null and are left out.
     */
    private fun readAllAccounts(directory: File?): MutableList<AccountDataJsonModel>? {
        val accountData: MutableList<AccountDataJsonModel>? = ArrayList()
        val files: Array<File>? = directory?.listFiles()
        if (files != null) {
            for (accountDataFile in files) {
                val item = readAccountFile(accountDataFile)
                if (item != null) {
                    accountData?.add(item)
                }
            }
        }
        return accountData
    }

    /**
     * Joins the folder and the computed name, for example
     * ".../HabblAccounts/Ann-Lee-demo-api.habbl.json".
     */
    private fun getAccountFilePath(userData: UserData, directory: File): String {
        return directory.path + "/" + Persistor.Companion.fileNameForUser(userData)
    }

    /**
     * use closes the reader even when parsing throws. IO and JSON errors are logged and yield
     * null.
     */
    private fun readAccountFile(file: File?): AccountDataJsonModel? {
        var fileModel: AccountDataJsonModel? = null
        try {
            FileReader(file).use { reader ->
                val ourGson = Persistor.Companion.ourGson
                if (ourGson != null) {
                    fileModel = ourGson.fromJson(reader, AccountDataJsonModel::class.java)
                }
            }
        } catch (iOException: IOException) {
            Logger.debug(Persistor10::class.java, "Can't read account data from file: $iOException")
        } catch (parseException: JsonParseException) {
            Logger.debug(Persistor10::class.java, "Can't read account data from file: $parseException")
        }
        return fileModel
    }

    /**
     * Stops at the first file that can't be deleted and returns false, leaving later files in
     * place. Calling getAccountDir recreates a missing folder first, so the folder is then deleted
     * too.
     */
    override fun clearAll(activity: HabblActivity?): Boolean {
        val account = getAccountDir()
        if (account?.exists() == true) {
            val files = account?.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file?.delete() == false) {
                        return false
                    }
                }
            }
            // The folder no longer existing counts as success, whatever delete reported.
            val result = account.delete()
            if (!account.exists()) {
                return true
            } else {
                return result
            }
        }
        return true
    }

    /**
     * The activity is not used. A null userData throws at the !! before any file check.
     */
    override fun hasAccount(userData: UserData?, activity: Activity?): Boolean {
        val dir = getAccountDir()
        val pathToFind = getAccountFilePath(userData!!, dir)
        val files: Array<File>? = dir?.listFiles()
        if (files != null) {
            for (file in files) {
                if (file.absolutePath == pathToFind) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The class keeps no state between calls, so there is nothing to free.
     */
    override fun release(activity: Activity?) {
    }

    /**
     * A missing permission or unreadable storage gives an empty list, not null. reverse flips the
     * order that listFiles returned, which java.io.File does not guarantee.
     */
    override fun loadAccounts(activity: Activity?): MutableList<AccountDataJsonModel>?{
        if (hasStoragePermission(activity)) {
            if (Persistor.Companion.isExternalStorageReadable) {
                val accounts = readAllAccounts(getAccountDir())
                accounts?.let { it.reverse() }
                return accounts
            }
        }
        return ArrayList()
    }

    override fun importAccount(
        activity: Activity?, cursor: Cursor, contentResolver: ContentResolver?, selectedFileUri: Uri,
        f: DocumentFile?
    ) {
    }

    /**
     * Counts every entry in the folder, including files that loadAccounts would skip as
     * unparsable, so this number can be larger than the loaded list.
     */
    override fun getAccountCount(activity: Activity?): Int {
        val account = getAccountDir()
        if (account?.exists() == true) {
            val files = account.listFiles()
            if (files != null) {
                return files.size
            }
        }
        return 0
    }

    /**
     * A missing or empty folder counts as success. Returns false when the current user has no
     * file, and otherwise returns the result of deleting that file. The folder is deleted only
     * after the last file is gone, and the outcome of that delete is ignored.
     */
    override fun removeAccount(activity: HabblActivity?): Boolean {
        val account = getAccountDir()
        if ((account?.exists() == false)) {
            return true
        }
        val files = account?.listFiles()
        if (files != null) {
            if (files.isEmpty()) {
                return true
            }
        }
        val userData = HabblAccount.getInstance().loadUserData()
        val hasFile: Boolean = accountFileExists(account, userData, account)
        if (hasFile) {
            val userData2 = HabblAccount.getInstance().loadUserData()
            val path = getAccountFilePath(userData2, account)
            val deleted = File(path).delete()
            if (deleted) {
                val newFiles = account?.listFiles()
                if (newFiles != null) {
                    if (newFiles.isEmpty()) {
                        account?.delete()
                    }
                }
            }
            return deleted
        }
        return false
    }

    /**
     * Writes only if the folder exists after getAccountDir tried to create it; otherwise returns
     * false without writing.
     */
    override fun saveAccount(activity: HabblActivity?): Boolean {
        val bearerToken = HabblAccount.getInstance().authToken2
        val userData = HabblAccount.getInstance().loadUserData()
        val serverUrl = SharedPrefs.getDefault().baseUrl.get()
        val directory = getAccountDir()
        return if (directory?.exists() == true) {
            writeAccountFile(bearerToken, serverUrl, userData, directory)
        } else {
            false
        }
    }

}
