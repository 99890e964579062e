/*
 * Forwards an activity result to its IntentResultLogic only when the result code is RESULT_OK and
 * a data intent came back; subclasses override onActivityResult to add handling on top of this.
 */
package de.zenvimex.logistics.habbl.work.intent.activity.resultcallbacks

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import de.zenvimex.logistics.habbl.work.intent.IntentResultLogic

/**
 * Handle result of Intents with [AppCompatActivity.startActivityForResult].
 * Create by checking the [ActivityIntentType] to use a subclass when needed for additional functionality
 * (e.g. to handle file returns).
 * If no dedicated handling is necessary, a simple result code and result [Intent] validation is performed and
 * the [Intent] provided with the result is passed to [IntentResultLogic.onAndroidIntentReceived].
 * @see EdekaELAIntentResultCallback for an example of such a subclass.
 */
open class ActivityIntentResultCallback(
    val intentResultLogic: IntentResultLogic
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // A cancelled or other result code is dropped without calling the logic, and so is an OK
        // result with null data.
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { intent -> intentResultLogic.onAndroidIntentReceived(intent) }
        }
    }
}
