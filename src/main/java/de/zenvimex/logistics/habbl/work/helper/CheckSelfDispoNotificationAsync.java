/*
 * Downloads self-dispatch tours in the background and shows notifications about new tours.
 * doInBackground reads every Company with selfDispoNotification set and asks DispositionLogic to
 * download its tours with one shared start time. showSelfDispoNotification posts a sticky event
 * and a notification for one company unless the dispo screen is already in front. Both paths first
 * check the user preference.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.habbl.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.database.Company;
import de.zenvimex.logistics.habbl.work.database.Company_Table;
import de.zenvimex.logistics.habbl.work.dispo.DispositionLogic;
import de.zenvimex.logistics.habbl.work.dispo.FrgDispo;
import de.zenvimex.logistics.habbl.work.events.ActionEnum;
import de.zenvimex.logistics.habbl.work.gcm.GcmPushNotification;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Check asynchronously for new tours in self dispatched companies
 * and show push notifications
 */
public class CheckSelfDispoNotificationAsync extends AsyncTask<Context, Void, Void> {

     public static void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    public static void showSelfDispoNotification(int count, Company company, Context context) {
        // Nested guards: nothing happens unless count is positive, the preference is on, a context
        // is given and the company is selected.
        if (count > 0)
            if (SharedPrefs.getDefault().selfDispoNotification.get())
                if (context != null)
                    if (company.selected) {
                        Activity frontActivity = App.getInstance().getLifecycleHandler().getCurrentActivity();
                        // When ActMain is in front and its last fragment is FrgDispo, the method
                        // returns before posting the event or the notification.
                        if (frontActivity instanceof ActMain) {
                            List<Fragment> fragments = ((ActMain) frontActivity).getSupportFragmentManager().getFragments();
                            if(!fragments.isEmpty()) {
                                if(fragments.get(fragments.size() - 1) instanceof FrgDispo)
                                    return;
                            }
                        }
                        // Posted sticky, so a subscriber that registers later still receives the
                        // last SelfDispoReceived event.
                        EventBus.getDefault().postSticky(ActionEnum.SelfDispoReceived);

                        Intent viewIntent = new Intent(App.getInstance(), ActMain.class);
                        viewIntent.putExtra("NAVIGATE_TO_DISPO", company.name);
                        // CLEAR_TOP with SINGLE_TOP reuses a running ActMain and clears the
                        // activities above it, and the company name travels in the extra.
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The plural form follows count; count 3 selects the plural text formatted
                        // with 3, followed by a space and the new-tours string.
                        String pNotificationText = String.format("%s %s", context.getResources().getQuantityString(R.plurals.txt_p_tour, count, count), context.getString(R.string.self_dispo_new_tours));
                        GcmPushNotification.Companion.showNotification("habblNotificationDisposition",
                                    company.website,
                                    pNotificationText,
                                    "",
                                    viewIntent,
                                    company.nameHashCode(),
                                    null,
                                    -1,
                                    0);
                    }
    }

    @Override
    protected Void doInBackground(Context... contexts) {
        if(SharedPrefs.getDefault().selfDispoNotification.get()) {
            // The lambda cannot assign a local, so the query result is carried out through an
            // AtomicReference that starts as an empty list.
            final AtomicReference<List<Company>> atomicCompanies = new AtomicReference<>(new ArrayList<Company>());
            App.getDatabase().executeTransaction(db -> atomicCompanies.set(
                    SQLite.select()
                            .from(Company.class)
                            .where(Company_Table.selfDispoNotification.eq(true))
                            .queryList(db)));
            // Read once, so every company's download uses the same start time.
            final long from = System.currentTimeMillis();
            for (Company company : atomicCompanies.get()) {
                // Exceptions are caught per company, so one failed download does not stop the
                // rest; execute must be given a Context whenever any company matches.
                try {
                    DispositionLogic.Companion.getInstance().downloadSelfDispoForCompany(company, from, contexts[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
