/*
 * Stores messages waiting to be shown to the user as rows with a generated id, and displays all of
 * them in one dialog. showPendingMessages reloads every stored row into a static list that
 * showDialog also reads. It then hands that list to a text-switcher dialog on the main thread,
 * posting the work there when called from another thread. Before showing, showDialog pops the back
 * stack if a fragment tagged PendingMessages already exists.
 */
package de.zenvimex.logistics.habbl.work.database;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public class PendingMessage extends BaseModel implements Serializable {
    public long messageId;

    public String title;

    public String text;

    public String navigateToElementId;

    public String navigateToElementContextKey;

    private static ArrayList pendingMessages;

    public static void showPendingMessages(Activity activity) {
        // Do not show the dialog while the user is navigating back
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Every frame of the current call chain is checked, so a call made anywhere beneath
        // onBackPressed returns before loading or showing anything.
        for (StackTraceElement element : elements) {
            if(element.getMethodName().contains("onBackPressed")) {
                return;
            }
        }

        if (activity instanceof AppCompatActivity) {
            // Replaces the static list with all stored rows; showDialog takes its messages from
            // this list, not from a parameter.
            App.getDatabase().executeTransaction(wrapper ->  pendingMessages = (ArrayList) SQLite.select().from(PendingMessage.class).queryList(wrapper));

            if (pendingMessages.size() > 0) {
                if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    showDialog((AppCompatActivity) activity, "Main");
                } else {
                    // The posted task reads the static list when it runs, not when it is posted.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        showDialog((AppCompatActivity) activity, "Not Main");
                    });
                }
            }
        }
    }

    private static void showDialog(AppCompatActivity activity, String source) {
        Logger.info(PendingMessage.class, source);

        FragmentManager fm = activity.getSupportFragmentManager();
        // Running queued transactions first lets findFragmentByTag see a dialog whose show was
        // only scheduled.
        fm.executePendingTransactions();
        if (fm.findFragmentByTag("PendingMessages") != null) {
            boolean wasPopped = fm.popBackStackImmediate();
            Logger.debug(PendingMessage.class, "popped back " + wasPopped);
        }
        try {
            CustomDialogFragment.createTextSwitcherDialog(pendingMessages).showWithTag(activity, "PendingMessages");
        } catch (Exception e) {
            Logger.debug(PendingMessage.class, "Cant show dialog");
        }
    }
}
