/*
 * Shows the toolbar's alert dialogs: an app-update notice, an overlay-permission request, a
 * device-time warning and prompts for pending tour updates. The tour flow reads waiting GcmPush
 * rows in a database transaction. One push gives a yes/no question; several give a multi-choice
 * list. Each confirmed push has its flags reset, is saved in a transaction and then has
 * processAction run on a new thread. Results leave the transaction lambdas through AtomicReference
 * holders. Only the tour dialogs are tracked in currentDialog, and any older one is dismissed
 * before a new one is built.
 */
package de.zenvimex.logistics.habbl.work.toolbar

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.habbl.R
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.gcm.GcmPush
import de.zenvimex.logistics.habbl.work.gcm.GcmPush_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.updatenotifier.Notifier
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

object ToolbarDialogs {

  /**
   * Java callers reach the same singleton through getInstance() or the instance field.
   */
  @JvmStatic
  fun getInstance(): ToolbarDialogs = this

  @JvmField
  val instance = this
  /**
   * Held weakly, so a cleared or null reference makes every dismiss call here do nothing.
   */
  private var currentDialog: WeakReference<SimpleAlertDialogBuilder>? = null

  /**
   * The flags are set before the transaction writes them. checkTourUpdate runs once the
   * transaction call returns, and may run before the worker thread has finished processAction.
   */
  private fun applyPushUpdate(activity: HabblActivity, push: GcmPush) {
    push.setOrderLogic(OrderLogic.getInstance())
    push.active = true
    push.shown = false
    push.handled = false
    App.database!!.executeTransaction { wrapper ->
      workPushInBackground(
        push,
        wrapper
      )
    }
    activity.toolbarHandling.checkTourUpdate()
  }

  /**
   * Saves the push with the transaction's wrapper, then starts an unjoined thread for the action.
   */
  private fun workPushInBackground(waitingPush: GcmPush, databaseWrapper: DatabaseWrapper) {
    waitingPush.update(databaseWrapper)

    val pushWorker = Thread { runPushWork(waitingPush) }
    pushWorker.start()
  }

  /**
   * Logs the push value and then runs its action on the worker thread.
   */
  private fun runPushWork(waitingPush: GcmPush) {
    Logger.debug(
      javaClass,
      "positiveButtonAction waitingPush.work() " + waitingPush.value
    )
    waitingPush.processAction()
  }

  fun dismissCurrentDialog() {
    val builder = currentDialog?.get()
    builder?.dismiss()
  }

  /**
   * Zeigt einen Dialog, dass ein App update verfügbar ist. Ermöglicht das Starten des App Store um die App zu updaten.
   */
  fun showAppUpdateDialog(habblActivity: HabblActivity) {
    // This flag picks the message, the buttons and the negative label. If true, there is an Update
    // button opening the store page and a Cancel label. If false, the message is the empty string
    // resource and there is only OK.
    val isOldVersion: Boolean = Notifier.isOldVersion(habblActivity)

    val appBarlayout = habblActivity.appBarLayout

    val title = String.format("%s %s %s",
      habblActivity.getString(R.string.appUpdateAvailable),
      habblActivity.getString(R.string.version),
      SharedPrefs.getDefault().newestVersion.get()
    )
    val message = habblActivity.getString(
      if (isOldVersion) R.string.open_play_store_update else R.string.empty
    )

    val builder = SimpleAlertDialogBuilder(habblActivity, appBarlayout, title, message)

    if (isOldVersion) {
      builder.setPositiveButtonDefaultColor(R.string.update, callback = {
        try {
          habblActivity.startActivity(
            Intent(
              Intent.ACTION_VIEW,
              Uri.parse("market://details?id=" + App.instance!!.packageName)
            )
          )
        } catch (e: ActivityNotFoundException) {
          Logger.error(builder.javaClass, "Couldn't start activity", e)
        }
      })
    }

    builder.setNegativeButtonDefaultColor(
      if (isOldVersion) R.string.txt_cancel else android.R.string.ok
    )
  }

  fun showMissingWidgetPermissionDialog(habblActivity: HabblActivity) {
    // Overlay permission only exists as a runtime grant from API 23. Below that, or when it is
    // already granted, no dialog is shown.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(App.instance)) {

      val appBarlayout = habblActivity.appBarLayout

      val title = habblActivity.getString(R.string.pref_show_new_chat_message_as_widget)
      val message = habblActivity.getString(R.string.txt_please_allow_widget_permission)

      val builder = SimpleAlertDialogBuilder(habblActivity, appBarlayout, title, message)

      builder.setPositiveButtonDefaultColor(R.string.txt_settings, callback = {
        val intent = Intent(
          Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
          Uri.parse("package:" + App.instance!!.packageName)
        )
        try {
          // The settings screen's result comes back to the activity's onActivityResult with
          // request code 24.
          habblActivity.startActivityForResult(
            intent,
            24
          )
        } catch (e: ActivityNotFoundException) {
          Logger.error(builder.javaClass, "Couldn't start activity for result", e)
        }
      })

      builder.setNegativeButtonDefaultColor(callback = {})

    }
  }

  /**
   * Zeigt einen Dialog, dass die Zeiteinstellungen falsch sind. Ermöglicht das Anpassen der Zeiteinstellungen des Gerätes.
   */
  fun showTimeAlertDialog(habblActivity: HabblActivity) {

    val appBarlayout = habblActivity.appBarLayout

    val title = habblActivity.getString(R.string.time_difference)
    val message = habblActivity.getString(R.string.check_time)

    val builder = SimpleAlertDialogBuilder(habblActivity, appBarlayout, title, message)

    builder.setPositiveButtonDefaultColor(R.string.txt_settings, callback = {
      try {
        // Opens the system date and time settings screen; a null data Uri is passed.
        habblActivity.startActivity(Intent(Settings.ACTION_DATE_SETTINGS, null))
      } catch (e: ActivityNotFoundException) {
        Logger.error(builder.javaClass, "Couldn't start activity", e)
      }
    })

    builder.setNegativeButtonDefaultColor(callback = {})
  }

  /**
   * Benachrichtigt den Nutzer, dass eine neue Tour vorliegt.
   */
  fun showTourUpdatesIfAvailable(habblActivity: HabblActivity) {
    // lade wartende pushes
    val nowMinus4 = Calendar.getInstance()
    // Sets the cutoff four minutes before now, so 10:00 gives 09:56.
    nowMinus4.add(Calendar.MINUTE, -1 * 4)

    // The transaction lambda cannot assign a local val, so the list is passed out through this
    // holder.
    val waitingPushes = AtomicReference<List<GcmPush>>()

    App.database!!.executeTransaction { wrapper ->
      queryWaitingPushes(
        waitingPushes,
        nowMinus4,
        wrapper
      )
    }

    val waitingPushList = waitingPushes.get()

    // zeige nur relevante und aktuelle updates

    if (waitingPushList.size == 1) {
      val currentUpdateText = AtomicReference<String?>()
      val pushConfiguration = AtomicReference<Configuration?>()
      App.database!!.executeTransaction { wrapper ->
        loadTourConfiguration(pushConfiguration, waitingPushList, currentUpdateText, wrapper)
      }

      val stringResId: Int
      // The "new" wording is used when no configuration was found or its appConfigurationId is not
      // currently displayed. Otherwise the "current order" wording is used.
      stringResId = if (pushConfiguration.get() == null || !OrderLogic.isDisplayed(
          pushConfiguration.get()!!.appConfigurationId
        )
      ) {
        R.string.update_tour_question_new
      } else {
        // show update for currently displayed order
        R.string.update_tour_question_current
      }

      // Closes any earlier tour dialog so only one is visible.
      currentDialog?.get()?.dismiss()

      val appBarlayout = habblActivity.appBarLayout

      val message = habblActivity.getString(stringResId, currentUpdateText.get())

      // build dialog
      currentDialog = WeakReference(
        SimpleAlertDialogBuilder(habblActivity, appBarlayout, message)
          .setPositiveButtonDefaultColor(R.string.confirmUpdate, callback = {
            habblActivity.toolbarHandling.checkTourUpdate()
            applyPushUpdate(habblActivity, waitingPushList[0])
            currentDialog = null
          }).setNegativeButtonDefaultColor(R.string.postponeUpdate, callback = {
            Logger.warning(
              javaClass,
              "User postponed tour update for " + currentUpdateText.get() + ", appConfigId: " + pushConfiguration.get()?.appConfigurationId + ", id: " + pushConfiguration.get()?.configurationId
            )
            habblActivity.toolbarHandling.checkTourUpdate()
            currentDialog = null
          })
      )
    } else if (waitingPushList.size > 0) {
      // check for orders updates

      habblActivity.toolbarHandling.checkTourUpdate()

      val currentUpdateTexts = AtomicReference<Array<String>>()

      App.database!!.executeTransaction { wrapper ->
        buildTourUpdateItems(currentUpdateTexts, waitingPushList, wrapper)
      }

      // The multi-choice callback replaces this with the checked indices. Confirming with nothing
      // checked applies no push. Checking items 0 and 2 applies waitingPushList[0] and [2].
      var selectedItems = IntArray(0)

      currentDialog?.get()?.dismiss()

      val appBarlayout = habblActivity.appBarLayout

      // The plural form is chosen by count, for example 3 waiting pushes selects the "other" form,
      // with 3 filled in.
      val title = habblActivity.resources.getQuantityString(
        R.plurals.tour_update_title,
        waitingPushList.size,
        waitingPushList.size
      )

      val message = habblActivity.getString(R.string.update_tour_question)

      // build dialog
      currentDialog = WeakReference(
        SimpleAlertDialogBuilder(habblActivity, appBarlayout, title, message)
          .setMultiChoiceItems(currentUpdateTexts.get(), emptyArray()) { selectedItems = it as IntArray }
          .setPositiveButtonDefaultColor(R.string.confirmUpdate, callback = {
            habblActivity.toolbarHandling.checkTourUpdate()

            for (index in selectedItems) {
              applyPushUpdate(habblActivity, waitingPushList[index])
            }
          }).setNegativeButtonDefaultColor(callback = {
            habblActivity.toolbarHandling.checkTourUpdate()
          })
      )
    } else {
      // With no waiting pushes, no dialog is shown and only the toolbar check runs.
      habblActivity.toolbarHandling.checkTourUpdate()
    }
  }

  /**
   * A push matches if it is active and is either unhandled or was created before the cutoff. A
   * handled push therefore still matches once it is older than four minutes.
   */
  private fun queryWaitingPushes(
    waitingPushesReference: AtomicReference<List<GcmPush>>,
    nowMinus4: Calendar,
    databaseWrapper: DatabaseWrapper
  ) {
    // Selects pushes that are active, not yet handled and received before the cutoff; the result
    // can be empty, which leads to the branch that only calls toolbarHandling.checkTourUpdate().
    waitingPushesReference.set(
      SQLite.select()
        .from(GcmPush::class.java)
        .where(GcmPush_Table.active.eq(true))
        .and(
          OperatorGroup.clause()
            .or(GcmPush_Table.handled.eq(false))
            .or(GcmPush_Table.createdAt.lessThan(nowMinus4.time))
        ).queryList(databaseWrapper)
    )
  }

  /**
   * Only the first push is used. The text is built from its configuration even when
   * findConfiguration gives null.
   */
  private fun loadTourConfiguration(
    pushConfiguration: AtomicReference<Configuration?>,
    waitingPushList: List<GcmPush>,
    currentUpdateText: AtomicReference<String?>,
    databaseWrapper: DatabaseWrapper
  ) {
    pushConfiguration.set(
      TourUpdateHelper.getInstance()
        .findConfiguration(databaseWrapper, waitingPushList.first())
    )

    currentUpdateText.set(
      TourUpdateHelper.getInstance()
        .buildUpdateText(databaseWrapper, pushConfiguration.get())
    )
  }

  private fun buildTourUpdateItems(
    currentUpdateTexts: AtomicReference<Array<String>>,
    waitingPushList: List<GcmPush>,
    databaseWrapper: DatabaseWrapper
  ) {
    // Builds one text per push in list order, so the dialog's item index i refers to
    // waitingPushList[i].
    val displayItems = ArrayList<String>(waitingPushList.size)

    waitingPushList.forEach {
      displayItems.add(
        TourUpdateHelper.getInstance().buildUpdateText(
          databaseWrapper,
          TourUpdateHelper.getInstance().findConfiguration(databaseWrapper, it)
        )
      )
    }

    currentUpdateTexts.set(displayItems.toTypedArray())
  }
}
