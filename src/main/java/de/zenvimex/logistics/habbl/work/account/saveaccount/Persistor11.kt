/*
 * Account JSON files are kept, read and deleted through MediaStore's external Files collection,
 * with new entries placed under Documents/HabblAccounts. The read and delete paths start with
 * queryJsonFiles, which lists JSON entries with the newest modified first. readIdAndName then
 * gives each row's id and name, so a caller can match a file name and build an item URI with
 * ContentUris.withAppendedId. loadAccounts parses every listed file with Jackson, importAccount
 * copies a picked file into the folder, and saveAccount writes the current session with
 * Persistor.ourGson. No state is kept between calls, so every method queries the resolver again.
 */
package de.zenvimex.logistics.habbl.work.account.saveaccount

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.documentfile.provider.DocumentFile
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.ObjectMapper
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.IOException

/**
 * Holds no fields and works only from the Activity passed in; a null activity gives a null
 * resolver, so queries return null and most methods fall back to false or an empty list.
 */
class Persistor11 : Persistor {

    // Helper to read ID and Name from cursor
    private fun readIdAndName(cursor: Cursor): Pair<Long, String> {
        // Falls back to a "document_id" column when the cursor has no _ID column, but a missing
        // DISPLAY_NAME column still throws.
        val id = try {
            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
        } catch (e: Exception) {
            cursor.getLong(cursor.getColumnIndexOrThrow("document_id"))
        }
        val name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME))
        return Pair(id, name)
    }

    // Helper to grant read and write permission
    private fun grantWritePermission(activity: Activity?, uri: Uri?) {
        // Does nothing for a null activity; it grants read and write on the URI to the app's own
        // package.
        activity?.grantUriPermission(
            activity.packageName,
            uri,
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }

    // Helper to grant read permission
    private fun grantReadPermission(activity: Activity?, uri: Uri?) {
        activity?.grantUriPermission(
            activity.packageName,
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }

    // Helper to query for JSON files
    private fun queryJsonFiles(activity: Activity?, contentResolver: ContentResolver?): Cursor? {
        val contentUri = MediaStore.Files.getContentUri("external")
        grantReadPermission(activity, contentUri)
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME
        )
        // The selection matches the exact MIME type that MimeTypeMap gives for the "json"
        // extension, so entries stored under any other type are not listed.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("json")
        val selection = MediaStore.Files.FileColumns.MIME_TYPE + " = ?"
        val selectionArgs = arrayOf(mimeType)
        // Newest modified first; loadAccounts reverses this order before returning.
        val sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
        return contentResolver?.query(contentUri, projection, selection, selectionArgs, sortOrder)
    }

    override fun clearAll(activity: HabblActivity?): Boolean {
        val contentResolver = activity?.contentResolver;
        var contentUri = MediaStore.Files.getContentUri("external")
        // A null cursor, from a null resolver or a failed query, returns false without deleting
        // anything.
        val cursor = queryJsonFiles(activity, contentResolver) ?: return false;
        var found = false
        return cursor.use {
            while (it.moveToNext()) {
                val (id, name) = readIdAndName(it)
                // Only the first row with this fixed name is deleted; any later rows with the same
                // name stay.
                if (name == "personfile.json") {
                    contentUri = ContentUris.withAppendedId(contentUri, id);
                    found = true
                    break;
                }
            }
            // found is checked first, so when nothing matched, delete is never called on the bare
            // collection URI; true needs at least one deleted row.
            found && (contentResolver?.delete(contentUri, null, null) ?: 0) > 0
        }
    }

    override fun hasAccount(data: UserData?, activity: Activity?): Boolean {
        // Every listed JSON file that parses counts as an account, so any readable account file
        // makes this true.
        val accounts = loadAccounts(activity)
        return accounts.isNotEmpty()
    }

    override fun release(activity: Activity?) {
        // Opens the system folder picker; its result comes back to the activity with request code
        // 25.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity?.startActivityForResult(intent, 25)
        } catch (e: ActivityNotFoundException) {
            Logger.error(intent.javaClass, "Couldn't start activity for result", e)
        }
    }

    override fun loadAccounts(activity: Activity?): MutableList<AccountDataJsonModel> {
        val contentResolver = activity?.contentResolver
        val accounts = mutableListOf<AccountDataJsonModel>()
        queryJsonFiles(activity, contentResolver)?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val (id, _) = readIdAndName(cursor)
                    val documentUri = ContentUris.withAppendedId(
                        MediaStore.Files.getContentUri("external"),
                        id
                    )
                    try {
                        grantReadPermission(activity, documentUri)
                        contentResolver?.openInputStream(documentUri)
                            .use { inputStream ->
                                val mapper = ObjectMapper()
                                mapper.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true)
                                val readValue =
                                    mapper.readValue(inputStream, AccountDataJsonModel::class.java)
                                accounts.add(readValue)
                            }
                    } catch (e: Exception) {
                        Logger.error(Persistor11::class.java, "Couldn't parse account file.", e)
                    }
                } while (cursor.moveToNext())
            }
        }
        // Turns the newest-first order into oldest-first: files modified at times 10 (A), 30 (B)
        // and 20 (C) are read as B, C, A and returned as A, C, B.
        accounts.reverse()
        return accounts
    }

    override fun importAccount(
        activity: Activity?,
        cursor: Cursor,
        contentResolver: ContentResolver?,
        selectedFileUri: Uri,
        dirUri: DocumentFile?
    ) {
        // This URI starts as the collection, then becomes either the matching existing entry or
        // the newly inserted one; it is null when the listing query failed.
        var contentUri: Uri? = MediaStore.Files.getContentUri("external")
        val inputStream = contentResolver?.openInputStream(selectedFileUri)
        inputStream.use { stream ->
            val accountDataJsonModel = try {
                val jacksonMapper = ObjectMapper()
                jacksonMapper.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true)
                jacksonMapper.readValue(stream, AccountDataJsonModel::class.java)
            } catch (e: Exception) {
                Logger.error(Persistor11::class.java, "FileNotFoundException", e)
                null
            }
            // A parse failure or a model reported invalid ends the import quietly, with nothing
            // written.
            if (accountDataJsonModel == null || accountDataJsonModel.isInvalid()) return

            val newfileName =
                Persistor.fileNameForModel(accountDataJsonModel)

            var isHabblAccount = false;
            // return@forEach only leaves the current lambda call, so later segments are still
            // checked, but the flag stays true once it is set.
            selectedFileUri.pathSegments.forEach {
                if (it.contains("Documents/HabblAccounts")) {
                    isHabblAccount = true
                    return@forEach
                }
            }

            val importValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, newfileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "application/json")
                // DATE_ADDED is stored in seconds, so the milliseconds are divided by 1000.
                put(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/HabblAccounts/")
            }

            var fileAlreadyExists = false
            queryJsonFiles(activity, contentResolver)?.use { cursor ->
                if (cursor.count < 0 || !cursor.moveToFirst()) return@use
                do {
                    val (id, name) = readIdAndName(cursor)
                    if (name == newfileName) {
                        fileAlreadyExists = true
                        contentUri = ContentUris.withAppendedId(contentUri, id)
                        break
                    }
                } while (cursor.moveToNext())
            } ?: run {
                // A null listing cursor sets contentUri to null, which skips both the insert and
                // the write.
                contentUri = null
            }

            // dirUri is deleted only when the picked file's path pointed into the accounts folder
            // and no entry with the new name exists yet.
            if(isHabblAccount && !fileAlreadyExists && dirUri != null)
                dirUri.delete();

            if(!fileAlreadyExists && contentUri != null) {
                contentUri = try {
                    // An insert that throws is treated like a null result, so nothing is written.
                    contentResolver?.insert(contentUri, importValues)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

            if (contentUri != null) {
                try {
                    grantWritePermission(activity, contentUri)
                    // "wt" truncates the target, so an existing entry's older, longer content
                    // cannot remain after shorter JSON; this path serialises with Jackson.
                    contentResolver?.openFileDescriptor(contentUri, "wt").use {
                        FileWriter(it?.fileDescriptor).use {
                            it.write(ObjectMapper().writeValueAsString(accountDataJsonModel))
                            it.flush()
                        }
                    }
                } catch (e: FileNotFoundException) {
                    Logger.error(Persistor11::class.java, "FileNotFoundException", e)
                }
            }

            if (contentResolver != null && isHabblAccount) {
                try {
                    // Runs only for files picked from the accounts folder; a failed rename,
                    // including a null URI, is logged at debug level and ignored.
                    DocumentsContract.renameDocument(contentResolver, contentUri, newfileName);
                }catch (e: Exception){
                    Logger.debug(Persistor11::class.java, "renameDocument " + e.toString())
                }
            }
        }
    }

    override fun getAccountCount(activity: Activity?): Int {
        // Opens and parses every listed file just to count the ones that parse.
        return loadAccounts(activity).size
    }

    override fun removeAccount(activity: HabblActivity?): Boolean {
        val contentResolver: ContentResolver? = activity?.getContentResolver();
        // The target name comes from the current user data through Persistor.fileNameForUser and
        // is compared with each row's name.
        val userData = HabblAccount.getInstance().loadUserData();
        var contentUri = MediaStore.Files.getContentUri("external")
        val cursor = queryJsonFiles(activity, contentResolver) ?: return false
        var found = false
        return cursor.use {
            while (it.moveToNext()) {
                val (id, name) = readIdAndName(it)
                if (name == Persistor.fileNameForUser(userData)) {
                    contentUri = ContentUris.withAppendedId(contentUri, id)
                    found = true
                    break
                }
            }
            // As in clearAll, a miss returns false without calling delete, and success needs at
            // least one deleted row.
            found && (contentResolver?.delete(contentUri, null, null) ?: 0) > 0
        }
    }

    override fun saveAccount(activity: HabblActivity?): Boolean {
        val authToken = HabblAccount.getInstance().getAuthToken2()
        val userData = HabblAccount.getInstance().loadUserData()
        val baseUrl = SharedPrefs.getDefault().baseUrl.get()
        var fileUri: Uri? = MediaStore.Files.getContentUri("external")
        val content = AccountDataJsonModel(authToken, baseUrl, userData)
        val contentResolver = activity?.contentResolver
        // The one-element array serves both as the query argument for relative_path and as the
        // RELATIVE_PATH value for a new entry.
        val relativePath = arrayOf(Environment.DIRECTORY_DOCUMENTS + "/HabblAccounts/")
        val fileNameContains = relativePath[0]
        val newfileName = Persistor.fileNameForUser(userData)
        val values = ContentValues()
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, newfileName)
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, "application/json")
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, fileNameContains)
        var fileAlreadyExists = false
        // Unlike queryJsonFiles, this query is limited to the accounts folder, is not filtered by
        // MIME type and returns every column; a null cursor returns false.
        val cursor = contentResolver?.query(fileUri, null, "relative_path=?", relativePath, null) ?: return false
        return cursor.use {
            if (it.count > 0) {
                while (it.moveToNext()) {
                    // Rows are matched by display name only; the first row with the user's file
                    // name is reused.
                    val name = it.getString(it.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
                    if (name == newfileName) {
                        fileUri = ContentUris.withAppendedId(
                            fileUri,
                            it.getLong(it.getColumnIndex(MediaStore.MediaColumns._ID))
                        )
                        fileAlreadyExists = true
                        break
                    }
                }
            }
            /* Save File to MediaStore */
            if (!fileAlreadyExists) {
                Logger.debug(Persistor11::class.java, "File Not Found - Create")
                // No match, or an empty folder, creates a new entry with the user's file name in
                // the accounts folder.
                fileUri = contentResolver.insert(fileUri, values)
            }
            grantWritePermission(activity, fileUri)
            // "wt" truncates an existing file, so the new JSON fully replaces the old content.
            contentResolver.openFileDescriptor(fileUri, "wt").use { parcelFileDescriptor ->
                try {
                    FileWriter(parcelFileDescriptor?.fileDescriptor).use { fileWriter ->
                        val resource = Persistor.ourGson
                        fileWriter.write(resource?.toJson(content))
                        fileWriter.flush()
                        // Returning here leaves saveAccount, and use still closes the writer and
                        // the descriptor.
                        return true
                    }
                } catch (e: IOException) {
                    Logger.error(Persistor11::class.java, "Error Writing File", e)
                    // An IOException while writing is logged and reported as false.
                    return false
                }
            }
            true
        }
    }
}
