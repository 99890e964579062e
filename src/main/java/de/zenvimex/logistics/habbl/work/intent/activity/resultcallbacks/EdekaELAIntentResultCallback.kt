/*
 * Handles results from the EDEKA_ELA app: the returned intent is forwarded as in the base class,
 * together with a lambda that appends the app's images to the result list it is handed. Images
 * arrive as a bundle of URI strings, and each foreign content URI is read fully and decoded as
 * UTF-8 text. All those texts are packed into one JSON array, which is stored as a single "images"
 * option.
 */
package de.zenvimex.logistics.habbl.work.intent.activity.resultcallbacks

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import com.google.gson.JsonArray
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.intent.IntentResultLogic
import de.zenvimex.logistics.habbl.work.intent.data.IntentResultOption
import kotlin.text.Charsets

/**
 * Subclass of [ActivityIntentResultCallback] with additional functionality for files.
 */
class EdekaELAIntentResultCallback(intentResultLogic: IntentResultLogic) :
    ActivityIntentResultCallback(intentResultLogic) {

    /**
     * Collect images given by Edeka and add them to the [list] so the Habbl backend can retrieve it as files.
     * @param intent The Intent that was given as result.
     * @param list The list to add it to.
     */
    private fun collectImages(intent: Intent, list: ArrayList<IntentResultOption>) {
        // Construct an array of the image contents read as text and add it to the list as a single entry
        val jsonArray = JsonArray()
        val edekaImageKeys = intent.getBundleExtra("images")
        edekaImageKeys?.let { bundle ->
            for (imageKey in bundle.keySet()) {
                val stringUri = bundle.getString(imageKey)
                // Values that are not strings or that fail isForeignContentUri are skipped. For
                // example, three entries where one is a file URI yield an array of two texts.
                val uri = stringUri?.let { Uri.parse(it) }?.takeIf { isForeignContentUri(it) }
                uri?.let {
                    val contentResolver = App.getInstance().contentResolver
                    val inputStream = contentResolver.openInputStream(it)
                    inputStream?.use { actualInputStream ->
                        val readBytes = actualInputStream.readBytes()
                        jsonArray.add(String(readBytes, Charsets.UTF_8))
                    }
                }
            }
        }
        // An absent or empty bundle, or one with no readable foreign URIs, adds no entry at all
        // rather than an empty array.
        if (jsonArray.size() > 0) {
            val jsonArrayString = jsonArray.toString()
            list.add(IntentResultOption("images", type = 0, value = jsonArrayString))
        }
    }

    private fun isForeignContentUri(uri: Uri): Boolean {
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return false
        val authority = uri.authority ?: return false
        val app = App.getInstance()
        val provider = app.packageManager.resolveContentProvider(authority, 0)
        // A null provider also gives true, because null differs from the app's package name, so
        // only URIs served by this app's own provider are rejected.
        return provider?.packageName != app.packageName
    }

    companion object {}

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { intent ->
                intentResultLogic.onAndroidIntentReceived(intent) { list ->
                    collectImages(intent, list)
                }
            }
        }
    }
}
