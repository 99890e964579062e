/*
 * Shows one server notification in a list card. The constructor attaches the annotated view
 * fields, and bind fills them for a given ServerNotification and records the first time it was
 * shown.
 */
package de.zenvimex.logistics.habbl.work.serverinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.habbl.R;
import com.mikepenz.iconics.view.IconicsImageView;

import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;
import de.zenvimex.logistics.habbl.work.helper.debugpush.DebugPushInfo;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InfoNewsVh extends IViewHolder {

    @BindView(R.id.pbWorking)
    ProgressBar pbWorking;

    @BindView(R.id.firstline)
    TextViewTranslate firstline;

    @BindView(R.id.secondline)
    TextViewTranslate secondline;

    @BindView(R.id.thirdline)
    TextViewTranslate thirdline;

    @BindView(R.id.fourthline)
    TextViewTranslate fourthline;

    @BindView(R.id.tvInfoText)
    TextViewTranslate tvInfoText;

    @BindView(R.id.ivIcon)
    IconicsImageView ivIcon;

    @BindView(R.id.card_toolbar)
    Toolbar toolbar;
public InfoNewsVh(ViewGroup parent) {
        super(parent);
        // The annotated fields stay null until ButterKnife.bind runs here, so bind can only be
        // used after construction.
        ButterKnife.bind(this, itemView);
        }

public void bind(ServerNotification notification) {
        firstline.setText(notification.title);
        secondline.setText("");
        thirdline.setText(notification.content);
        // The pattern starts with a newline, so the timestamp prints on its own line below any
        // other text in fourthline; a null creationDate makes format fail.
        SimpleDateFormat sdf = new SimpleDateFormat("\ndd.MM.yyy HH:mm:ss", LocaleManager.getLocale());
        fourthline.setText(sdf.format(notification.creationDate));
        toolbar.setVisibility(View.GONE);
        pbWorking.setVisibility(View.GONE);

        ivIcon.getIcon().setIcon(GoogleIconFontModule.Icon.gif_chat);

        // mark as seen on first display
        if (notification.userSeenTime == null) {
                // Only the first display stamps userSeenTime. The update inside a database
                // transaction stores it and, through ServerNotification.update, also refreshes
                // modificationDate; later binds find a non-null time and skip the write.
                notification.userSeenTime = new Date();
                App.getDatabase().executeTransaction(databaseWrapper -> notification.update(databaseWrapper));
        }
        // This runs on every bind, whether the notification was seen before or not, and the long
        // id is narrowed to int for this call.
        DebugPushInfo.removeNotification((int) notification.id);
        }
}
