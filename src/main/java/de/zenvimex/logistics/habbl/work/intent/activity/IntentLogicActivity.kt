/*
 * Runs an element's intent as an activity launch whose result returns through a callback. start
 * first asks the package manager for the package's launch intent; failing that, it builds an
 * intent from the same string and lets the system resolve it. Both paths pass through the
 * inherited configureIntent and then launchWithCallback, which attaches a callback chosen from
 * packageName, or from action when packageName is empty, so that the EDEKA_ELA target gets the
 * image-collecting callback. If nothing resolves, a dialog for the element is shown instead.
 */
package de.zenvimex.logistics.habbl.work.intent.activity

import android.content.ActivityNotFoundException
import androidx.appcompat.app.AppCompatActivity
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Intent
import de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.intent.IntentResultLogic
import de.zenvimex.logistics.habbl.work.intent.activity.resultcallbacks.ActivityIntentResultCallback
import de.zenvimex.logistics.habbl.work.intent.activity.resultcallbacks.EdekaELAIntentResultCallback

/**
 * Executes intents which use [AppCompatActivity.startActivityForResult]
 */
class IntentLogicActivity(
    element: Element,
    elementIntent: Intent
) : IntentResultLogic(element, elementIntent) {

    /**
     * Create the matching result callback for this intent.
     * @return [ActivityIntentResultCallback] to notify activity with result
     */
    private fun createResultCallback(): ActivityIntentResultCallback {
        // packageName takes precedence over action: an exact package match selects the Edeka
        // callback, and action is checked only when packageName is null or empty.
        return if (!elementIntent.packageName.isNullOrEmpty()) {
            if (elementIntent.packageName == ActivityIntentType.EDEKA_ELA.packageName) {
                EdekaELAIntentResultCallback(this)
            } else {
                ActivityIntentResultCallback(this)
            }
        } else if (!elementIntent.action.isNullOrEmpty()) {
            // For the action a substring match is enough, so any action that contains the
            // EDEKA_ELA package name anywhere selects the Edeka callback.
            if (elementIntent.action.contains(ActivityIntentType.EDEKA_ELA.packageName)) {
                EdekaELAIntentResultCallback(this)
            } else {
                ActivityIntentResultCallback(this)
            }
        } else {
            ActivityIntentResultCallback(this)
        }
    }

    /**
     * Launch the given intent with the matching [ActivityIntentResultCallback].
     * @param activity The activity to call [HabblActivity.startIntentForResult] on.
     * @param intent The intent to start with result.
     */
    private fun launchWithCallback(activity: AppCompatActivity, intent: android.content.Intent) {
        // Only a HabblActivity offers startIntentForResult with a callback, so for any other
        // AppCompatActivity nothing is launched and no error is raised.
        when (activity) {
            is HabblActivity -> {
                activity.startIntentForResult(intent, createResultCallback())
            }
        }
    }

    override fun start(activity: AppCompatActivity?) {
        // The refresh runs before the null check, so it happens even when no activity is given and
        // nothing is launched.
        ElementClickHelper.getInstance().refreshIfNeeded(element)
        if (activity == null) return

        val launchIntentForPackage =
            activity.packageManager.getLaunchIntentForPackage(elementIntent.packageName)
        // Check if there is a launch intent for the package
        if (launchIntentForPackage != null) {
            configureIntent(launchIntentForPackage)
            try {
                launchWithCallback(activity, launchIntentForPackage)
            } catch (e: ActivityNotFoundException) {
                Logger.error(
                    IntentLogicActivity::class.java,
                    "Couldn't start activity for result",
                    e
                )
            }
        } else {
            // If not: Send intent to the package and let the system resolve the activity-to-start
            val intent = android.content.Intent(elementIntent.packageName)
            // The String constructor makes packageName the intent's action, and configureIntent is
            // applied before resolving so the resolution sees the final intent.
            configureIntent(intent)
            // Resolving first sends a missing target to the dialog branch instead of relying on
            // ActivityNotFoundException.
            val resolvedActivity = intent.resolveActivity(activity.packageManager)
            if (resolvedActivity != null) {
                try {
                    launchWithCallback(activity, intent)
                } catch (e: ActivityNotFoundException) {
                    Logger.error(
                        IntentLogicActivity::class.java,
                        "Couldn't start activity for result",
                        e
                    )
                }
            } else {
                // Reached only when packageName has neither a launch intent nor any activity that
                // resolves the built intent.
                CustomDialogFragment.createElementDialog(
                    4,
                    element
                ).showInHabblActivity(activity as HabblActivity)
            }
        }
    }
}
