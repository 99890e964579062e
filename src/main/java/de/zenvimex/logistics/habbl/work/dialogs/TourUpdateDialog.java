/*
 * Asks the user to confirm pending tour update pushes, one at a time. The constructor loads every
 * active GcmPush without additionalInfo that is either unhandled or older than four minutes.
 * configure then shows the first push, with wording that depends on whether the push's
 * configuration is the one on display. Confirming saves the push as active, unshown and unhandled.
 * Unless a run is already in progress, it then dismisses the dialog, runs processAction on a
 * background thread, and shows the next push on the UI thread. Postponing only drops the push from
 * the in-memory list, and the static inProgress flag is shared by all instances.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextSwitcher;

import com.evernote.android.state.State;
import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.DialogConfig;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush_Table;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.toolbar.TourUpdateHelper;

import java.util.Calendar;
import java.util.List;

class TourUpdateDialog extends ICustomAlertDialog
{
    /**
     * Set by showNextPush from its argument, and cleared by the background thread and when the
     * list empties; while it is true, a confirm shows the next push directly without dismissing or
     * starting a thread.
     */
    private static boolean inProgress = false;

    @State
    int index = 0;

    private TextSwitcher textSwitcher;

    private List pushes;

    /**
     * Count at load time; it fixes the total in the title while pushes shrinks.
     */
    private int pushCount;

    private GcmPush currentPush = null;

    TourUpdateDialog(Bundle bundle, Bundle savedInstanceState, Activity activity)
    {
        super(bundle, savedInstanceState, activity);

        // The cutoff is four minutes before now: a handled push created five minutes ago is
        // loaded, one created two minutes ago is not.
        Calendar createdCalendar = Calendar.getInstance();
        createdCalendar.add(Calendar.MINUTE, -4);

        // Load the pending tour update pushes
        App.getDatabase().executeTransaction(
                databaseWrapper -> pushes = SQLite.select()
                        .from(GcmPush.class)
                        .where(GcmPush_Table.active.is(true))
                        .and(OperatorGroup
                                .clause()
                                .or(GcmPush_Table.handled.is(false))
                                .or(GcmPush_Table.createdAt.lessThan(createdCalendar.getTime()))
                        )
                        .and(GcmPush_Table.additionalInfo.isNull())
                        .queryList(databaseWrapper)
        );

        // pushCount is fixed here and never recounted.
        pushCount = pushes.size();
    }

    private String buildMessage(final DatabaseWrapper databaseWrapper)
    {
        // Both lookups use the caller's transaction wrapper.
        Configuration responsibleConfiguration = TourUpdateHelper.getInstance().findConfiguration(databaseWrapper, currentPush);

        final String updateText = TourUpdateHelper.getInstance().buildUpdateText(databaseWrapper, responsibleConfiguration);

        // There are three wordings, each embedding updateText: configuration displayed and
        // Globals.isReady set, displayed but not ready, or configuration missing or not displayed.
        if (responsibleConfiguration != null && OrderLogic.isDisplayed(responsibleConfiguration.appConfigurationId)) {
            if (Globals.isReady) {
                return activity.getString(R.string.update_tour_question_current_unsave, updateText);
            }
            else {
                return activity.getString(R.string.update_tour_question_current, updateText);
            }
        }
        else {
            return activity.getString(R.string.update_tour_question_new, updateText);
        }
    }

    private String buildTitle()
    {
        Resources resources = activity.getResources();
        // The quantity string picks its wording from pushCount, which also fills the placeholder;
        // with 3 pushes and index 0 the title ends in " (1/3)".
        String title = resources.getQuantityString(R.plurals.tour_update_title, pushCount, pushCount);
        if (pushCount > 1) {
            title = title + " (" + (index + 1) + "/" + pushCount + ")";
        }
        return title;
    }

    private void showNextPush(boolean keepForegrounded)
    {
        // index grows up to pushCount - 1.
        if (pushCount > index + 1) {
            index++;
        }

        // Once every push is removed, the dialog closes and a HabblActivity's toolbar is
        // refreshed.
        if (pushes != null && pushes.size() == 0) {
            dialog.dismiss();
            if (activity instanceof HabblActivity) {
                ((HabblActivity) activity).toolbarHandling.refresh();
            }
            return;
        }

        inProgress = keepForegrounded;

        // Entry 0 is the next push because handled ones have been removed.
        currentPush = pushes != null ? (GcmPush) pushes.get(0) : null;

        // The message is built inside a transaction because it queries configuration data.
        App.getDatabase().executeTransaction(
                databaseWrapper -> textSwitcher.setText(buildMessage(databaseWrapper)));

        titleSwitcher.setText(buildTitle());
    }

    @Override
    boolean isFullWidth()
    {
        return true;
    }

    @Override
    boolean isExpandable()
    {
        return true;
    }

    @Override
    int getNegativeButtonText()
    {
        return R.string.postponeUpdate;
    }

    @Override
    void onNegativeClick()
    {
        // Only the in-memory list changes; the database row is untouched, so the push may be
        // loaded again when the dialog is next built.
        pushes.remove(currentPush);
        showNextPush(false);
    }

    @Override
    int getNeutralButtonText()
    {
        return R.string.next;
    }

    @Override
    int getPositiveButtonText()
    {
        return R.string.confirmUpdate;
    }

    @Override
    void onPositiveClick()
    {
        // An empty list or an index past the count leads to the else branch, which just cancels
        // the dialog.
        if (pushes != null && pushes.size() > 0 && pushCount > index) {
            currentPush.setOrderLogic(OrderLogic.getInstance());
            // The flags are reset so that the push is saved as active, unshown and unhandled.
            currentPush.active = true;
            currentPush.shown = false;
            currentPush.handled = false;

            App.getDatabase().executeTransaction(
                    databaseWrapper -> currentPush.save(databaseWrapper));

            pushes.remove(currentPush);

            if (!inProgress) {
                dialog.dismiss();

                // processAction runs off the UI thread, and the following UI update goes back
                // through runOnUiThread.
                new Thread(() -> {
                    Logger.debug(getClass(), "positiveButtonAction waitingPush.work() " + currentPush.value);

                    currentPush.processAction();

                    activity.runOnUiThread(() -> showNextPush(true));

                    inProgress = false;
                }).start();
            }
            else {

                showNextPush(true);
            }

            // Clears the shared flag once the last push has been confirmed.
            if (pushes.size() == 0) {
                inProgress = false;
            }
        }
        else {
            dialog.cancel();
        }
    }

    @Override
    void configure(DialogConfig config)
    {
        textSwitcher = new TextSwitcher(activity);
        textSwitcher.setInAnimation(activity, R.anim.slide_in_right);
        textSwitcher.setOutAnimation(activity, R.anim.slide_out_left);

        View firstView = LayoutInflater.from(activity).inflate(R.layout.custom_message_layout, null, false);
        View secondView = LayoutInflater.from(activity).inflate(R.layout.custom_message_layout, null, false);
        textSwitcher.addView(firstView);
        textSwitcher.addView(secondView);

        config.setView(textSwitcher);
        // Not cancelable, so the user has to answer with a button.
        config.setCancelable(false);

        // With no pushes, currentPush stays null.
        if (pushes != null && pushes.size() > 0) {
            currentPush = (GcmPush) pushes.get(0);
        }

        App.getDatabase().executeTransaction(
                databaseWrapper -> textSwitcher.setText(buildMessage(databaseWrapper)));

        titleSwitcher.setText(buildTitle());
    }

    @Override
    void updateIcon()
    {
        // Cloud download icon in red, sized by actionBar.
        IconicsDrawable bellWithBadge = new IconicsDrawable(activity, GoogleIconFontModule.Icon.gif_cloud_download);
        IconicsDrawableExtensionsKt.setColor(bellWithBadge, IconicsColor.colorInt(Color.RED));
        IconicsDrawableExtensionsKt.actionBar(bellWithBadge);
        iconView.setImageDrawable(bellWithBadge);
    }

    @Override
    boolean useTitleSwitcher()
    {
        return true;
    }
}
