/*
 * Shows a queue of PendingMessage objects, passed as a serialized list in the arguments, one at a
 * time in a TextSwitcher under a "(n/m) title" heading. Confirming deletes the shown message from
 * the database and from the list. It then slides in the next message, or closes the dialog when
 * none remain. The neutral button also deletes the message and closes the dialog. It then looks up
 * the Element the message points to and, if that exists, sends a navigation PendingIntent after a
 * short delay on the main thread. Each handled message is removed before the next is shown, so the
 * displayed message is the list's first entry.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.evernote.android.state.State;
import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.PendingMessage;
import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.DialogConfig;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ContextHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.IntentHelper;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

class TextSwitcherDialog extends ICustomAlertDialog
{
    /**
     * Zero-based position used in the counter; it survives recreation.
     */
    @State
    int index = 0;

    private TextSwitcher textSwitcher;

    /**
     * Shrinks as messages are handled, while messageCount does not.
     */
    private List messages;

    /**
     * Size at construction; it fixes the m in (n/m) while the list shrinks.
     */
    private int messageCount;

    private PendingMessage currentMessage = null;

    TextSwitcherDialog(Bundle bundle, Bundle savedInstanceState, Activity activity)
    {
        super(bundle, savedInstanceState, activity);

        messages = (List) bundle.getSerializable("TEXT_SWITCHER_DIALOG");

        if (messages != null) {
            // Left at zero when the key is missing, so buildCounterText shows only the title.
            messageCount = messages.size();
        }

    }

    private String buildCounterText()
    {
        if (messageCount > 1) {
            // With 3 messages and index 1 this gives "(2/3) " followed by the title; the
            // LocaleManager locale controls how the digits are formatted.
            return String.format(LocaleManager.getLocale(), "(%d/%d) %s", index + 1, messageCount, currentMessage.title);
        }
        // A single message shows its title without a counter.
        return currentMessage.title;
    }

    private void showNextMessage()
    {
        // index stops at messageCount - 1; with 3 messages it goes 0, 1, 2 and then stays at 2.
        if (messageCount > index + 1) {
            index++;
        }

        // Closes the dialog once every message has been removed.
        if (messages != null && messages.size() == 0) {
            dialog.dismiss();
            return;
        }

        // Handled messages are removed before this call, so entry 0 is the next unhandled one.
        currentMessage = messages != null ? (PendingMessage) messages.get(0) : null;

        if (currentMessage != null) {
            textSwitcher.setText(currentMessage.text);
        }

        titleSwitcher.setText(buildCounterText());
    }

    @Override
    boolean isFullWidth()
    {
        return true;
    }

    @Override
    boolean useTitleSwitcher()
    {
        return true;
    }

    @Override
    boolean isTitleFixed()
    {
        return true;
    }

    @Override
    boolean isExpandable()
    {
        return true;
    }

    @Override
    boolean isCanceledOnTouchOutside()
    {
        // Touches outside the dialog do not close it.
        return false;
    }

    @Override
    boolean showNegativeButton()
    {
        return false;
    }

    @Override
    int getNegativeButtonText()
    {
        return R.string.postponeUpdate;
    }

    @Override
    boolean showNeutralButton()
    {
        return true;
    }

    @Override
    void onNegativeClick()
    {
        dialog.cancel();
    }

    @Override
    int getNeutralButtonText()
    {
        return R.string.show;
    }

    @Override
    void onNeutralClick()
    {

        // The row is deleted before the lookup; the query below only reads the navigation fields
        // still held on the currentMessage object.
        App.getDatabase().executeTransaction(
                databaseWrapper -> currentMessage.delete(databaseWrapper));
        messages.remove(currentMessage);

        dialog.cancel();

        // The AtomicReference lets the transaction lambda hand back the query result, because a
        // local variable cannot be reassigned inside a lambda.
        AtomicReference<Element> element = new AtomicReference<>();

        App.getDatabase().executeTransaction(
                databaseWrapper -> {
                    // The Element must match both id and context key; if nothing matches, the
                    // reference stays null.
                    element.set(SQLite.select()
                            .from(Element.class)
                            .where(Element_Table.id.is(currentMessage.navigateToElementId))
                            .and(Element_Table.contextKey.is(currentMessage.navigateToElementContextKey))
                            .querySingle(databaseWrapper));
                }
        );

        if (element.get() != null) {
            ContextHelper contextHelper = ContextHelper.INSTANCE;

            Intent intent = contextHelper.createNavigationIntent(currentMessage.navigateToElementId, currentMessage.navigateToElementContextKey, App.getInstance());

            // Request code 50 with FLAG_CANCEL_CURRENT cancels any earlier pending intent with
            // that code, so only the newest navigation target is sent.
            final PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance(), 50, intent, IntentHelper.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT));
            Handler handler = new Handler(Looper.getMainLooper());
            // The send happens 50 ms later on the main looper, after the dialog has been
            // cancelled.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        // A cancelled pending intent is only logged, and no navigation happens.
                        Logger.warningWithError(getClass(), e.getMessage(), e);
                    }
                }
            }, 50);
        } else {
            Logger.error(getClass(), "getElement ", null);
        }
    }

    @Override
    void onPositiveClick()
    {
        App.getDatabase().executeTransaction(
                databaseWrapper -> currentMessage.delete(databaseWrapper));
        messages.remove(currentMessage);

        // The list shrinks by one per confirm, so the dialog closes after the last message is
        // confirmed.
        if (messages.size() > 0) {
            showNextMessage();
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
        // A TextSwitcher alternates between two child views; both use the scrollable layout so
        // that long texts can scroll.
        TextView firstView = (TextView) LayoutInflater.from(activity).inflate(R.layout.custom_message_scrollable_layout, null, false);
        TextView secondView = (TextView) LayoutInflater.from(activity).inflate(R.layout.custom_message_scrollable_layout, null, false);

        firstView.setMovementMethod(new ScrollingMovementMethod());
        secondView.setMovementMethod(new ScrollingMovementMethod());

        textSwitcher.addView(firstView);
        textSwitcher.addView(secondView);

        config.setView(textSwitcher);

        if (messages != null) {
            // Always starts at entry 0, whatever index was restored.
            currentMessage = (PendingMessage) messages.get(0);
        }

        textSwitcher.setText(currentMessage.text);
        titleSwitcher.setText(buildCounterText());
    }

    @Override
    void updateIcon()
    {
        // Alarm icon tinted with the theme's colorPrimary attribute and sized by actionBar.
        IconicsDrawable bellWithBadge = new IconicsDrawable(activity, GoogleIconFontModule.Icon.gif_alarm);
        IconicsDrawableExtensionsKt.setColor(bellWithBadge, IconicsColor.colorInt(Globals.resolveAttrData(activity, R.attr.colorPrimary)));
        IconicsDrawableExtensionsKt.actionBar(bellWithBadge);
        iconView.setImageDrawable(bellWithBadge);
    }
}
