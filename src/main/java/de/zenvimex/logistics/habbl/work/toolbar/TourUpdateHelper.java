/*
 * Builds and shows the notification for a tour-update push. The push's group key selects a
 * Configuration row, whose element title is translated into the notification text, all inside one
 * database transaction. A package-level count reports how many pushes marked to show later are
 * idle or stale. A single lazily created instance serves all callers.
 */
package de.zenvimex.logistics.habbl.work.toolbar;

import android.content.Intent;

import com.habbl.R;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;
import de.zenvimex.logistics.habbl.work.gcm.GcmPushNotification;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush_Table;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Translator;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

public class TourUpdateHelper {
    private static TourUpdateHelper instance;

    private TourUpdateHelper() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static TourUpdateHelper getInstance() {
        if (instance == null) {
            instance = new TourUpdateHelper();
        }

        return instance;
    }

    /**
     * Returns null for a null push or a push without group key. Otherwise it returns the first
     * Configuration with that group key, or null when none exists.
     */
    public Configuration findConfiguration(DatabaseWrapper wrapper, GcmPush gcmPush) {
        if (gcmPush != null && gcmPush.groupKey != null) {
            return SQLite.select()
                    .from(Configuration.class)
                    .where(Configuration_Table.GROUP_KEY.eq(gcmPush.groupKey))
                    .querySingle(wrapper);
        } else {
            return null;
        }
    }

    public String buildUpdateText(DatabaseWrapper wrapper, Configuration configuration) {
        if (configuration != null && configuration.element != null) {
            // The element is loaded through the same wrapper, so it is read within the caller's
            // transaction before its title is translated.
            configuration.element.load(wrapper);
            return new Translator().translate(configuration.element.title, configuration);
        }

        // An empty string rather than null lets callers use the result directly as notification
        // text.
        return "";
    }

    public void showUpdateNotification(GcmPush gcmPush) {
        // The reference carries the text out of the transaction lambda, which cannot assign a
        // local variable.
        AtomicReference<String> stringAtomicReference = new AtomicReference<>();

        App.getInstance().getDatabase().executeTransaction(wrapper -> {
            Configuration conf = findConfiguration(wrapper, gcmPush);
            stringAtomicReference.set(buildUpdateText(wrapper, conf));
        });

        String updateText = stringAtomicReference.get() != null ? stringAtomicReference.get() : "";

        // The notification id comes from the group key hash, so a later update for the same group
        // replaces the earlier one; a push without group key uses id 0, a null push throws here.
        GcmPushNotification.Companion.showNotification("habblNotification", App.getInstance().getText(R.string.single_update_text).toString(), updateText, "", new Intent(App.getInstance(), ActMain.class), gcmPush.groupKey != null ? gcmPush.groupKey.hashCode() : 0, null, -1, 0);
    }

    /**
     * Counts pushes marked to show later that are either not working or were last modified more
     * than four minutes ago. Example: a show-later push that is still working and was modified two
     * minutes ago is not counted; the same push modified five minutes ago is.
     */
    int countRecentUnsentPushes() {
        Calendar oldestCalendarDate = Calendar.getInstance();
        oldestCalendarDate.add(Calendar.MINUTE, -4);

        return (int) SQLite.selectCountOf()
                .from(GcmPush.class)
                .where(GcmPush_Table.SHOWLATER.eq(Boolean.TRUE))
                .and(OperatorGroup.clause()
                        .or(GcmPush_Table.WORKING.eq(Boolean.FALSE))
                        .or(GcmPush_Table.MODIFICATION_DATE.lessThan(oldestCalendarDate.getTime()))).count();
    }
}
