/*
 * Binds one chat message into a row of the chat list, putting it on the right with the primary
 * tint when the loaded own principal id sent it, and on the left with the base tint otherwise.
 * bind clones the constraint sets of the row and of the outer frame, edits them for that side, and
 * applies both only after texts, colors and tags are set. Tags on the row record the message id,
 * its side and the side of the following message. A translation row is shown for other people's
 * messages when the chat's muted flag is set, auto translation is enabled and a non-empty
 * translation exists for the current locale tag.
 */
package de.zenvimex.logistics.habbl.work.chat;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.database.chat.Chat;
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Bindet Nachrichten im Chat
 */
class VhChatMessageText extends IViewHolder {
    @BindView(R.id.spaceLeft)
    Space spaceLeft;
    @BindView(R.id.spaceRight)
    Space spaceRight;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.tvUser)
    TextView tvUser;
    @BindView(R.id.root)
    ConstraintLayout itemRoot;
    @BindView(R.id.flOuter)
    ConstraintLayout flOuter;
    @BindView(R.id.flContent)
    LinearLayout flContent;
    @BindView(R.id.tranlationHolder)
    LinearLayout tranlationHolder;
    @BindView(R.id.tvTextTranslate)
    TextView tvTextTranslate;
    @BindView(R.id.translatorMachine)
    TextView translatorMachine;
    /**
     * DateFormat für die Anzeige der Nachrichtenzeit
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", LocaleManager.getLocale());

    /**
     * Erstellt den Viewholder
     *
     * @param parent Viewgroup in dem sich der Holder befindet
     */
    VhChatMessageText(ViewGroup parent) {
        super(parent);
        // Looks up every annotated view under parent through the generated binding class; a
        // missing id makes the lookup throw, so the layout must contain all of them.
        ButterKnife.bind(this, parent);
    }

    /**
     * Wird vom RV Adapter gebunden
     *
     * @param message     Nachricht an der Position
     * @param nextMessage Nächste Nachricht
     */
    public void bind(ChatMessage message, ChatMessage nextMessage, Chat chat) {
        //noinspection RestrictedApi
        ConstraintSet set = new ConstraintSet();
        //noinspection RestrictedApi
        set.clone(itemRoot);
        //noinspection RestrictedApi
        ConstraintSet outerSet = new ConstraintSet();
        //noinspection RestrictedApi
        outerSet.clone(flOuter);

        // When no own principal id is loaded, the whole body is skipped, and the views and tags
        // keep whatever an earlier bind left in them.
        if (HabblAccount.getInstance()
                .loadUserData().ownPrincipalId != null) {
            // The next message's side comes from its sender; with no next message the row is
            // instead tagged "last".
            if (nextMessage != null) {
                if (HabblAccount.getInstance()
                        .loadUserData().ownPrincipalId.equals(nextMessage.getSentByMemberId())) {
                    itemRoot.setTag(R.id.chat_message_next_side, "right");
                } else {
                    itemRoot.setTag(R.id.chat_message_next_side, "left");
                }
            } else {
                itemRoot.setTag(R.id.chat_message_side, "last");
            }

            // A message counts as its own when its sender id equals the own principal id; this one
            // flag drives position, tint, colors, header text and translation.
            boolean myself = HabblAccount.getInstance()
                    .loadUserData().ownPrincipalId.equals(message.getSentByMemberId());
            // The bubble drawable is loaded on each bind; if it resolves to null, the content
            // keeps its previous background.
            Drawable drawable = AppCompatResources.getDrawable(itemView.getContext(), R.drawable.chat_bubble);
            int textColor;
            int userColor;

            if (myself) {
                //Eigene Position
                set.connect(flOuter.getId(), ConstraintSet.START, spaceLeft.getId(), ConstraintSet.END);
                // The outer frame is pinned between the left spacer and the parent's end, and the
                // content bias of 1 pushes the bubble to the right edge inside it.
                set.connect(flOuter.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                outerSet.setHorizontalBias(flContent.getId(), 1f);
                itemRoot.setTag(R.id.chat_message_side, "right");
                if (drawable != null) {
                    // The drawable is wrapped and mutated before tinting so the tint applies to this copy and
                    // leaves the shared resource untouched.
                    Drawable tinted = DrawableCompat.wrap(drawable).mutate();
                    DrawableCompat.setTint(tinted, Globals.resolveAttrData(itemView.getContext(), R.attr.color_primary_themed));
                    flContent.setBackground(tinted);
                }
                textColor = Globals.resolveAttrData(itemView.getContext(), R.attr.color_on_prim_tert_accent_themed);
                userColor = Globals.resolveAttrData(itemView.getContext(), R.attr.color_on_prim_tert_accent_themed);
                // Own messages show only the local time, e.g. 14:05, in the holder's HH:mm format.
                tvUser.setText(timeFormat.format(DateTimeUtils.INSTANCE.toLocalTime(message.getClientCreationDate())));
            } else {
                //Fremde Position
                set.connect(flOuter.getId(), ConstraintSet.END, spaceRight.getId(), ConstraintSet.START);
                // Mirror of the own case: the frame runs from the parent's start to the right
                // spacer, and bias 0 keeps the bubble at the left.
                set.connect(flOuter.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                outerSet.setHorizontalBias(flContent.getId(), 0f);
                itemRoot.setTag(R.id.chat_message_side, "left");
                if (drawable != null) {
                    Drawable tinted = DrawableCompat.wrap(drawable).mutate();
                    DrawableCompat.setTint(tinted, Globals.resolveAttrData(itemView.getContext(), R.attr.color_base_01_themed));
                    flContent.setBackground(tinted);
                }
                textColor = Globals.resolveAttrData(itemView.getContext(), R.attr.color_on_surface_background_themed);
                userColor = Globals.resolveAttrData(itemView.getContext(), R.attr.color_on_surface_background_themed);
                // Other messages show the sender name and time joined by a middle dot, e.g.
                // "<name> · 09:30".
                tvUser.setText(String.format("%s \u00b7 %s", message.getSentByName(), timeFormat.format(DateTimeUtils.INSTANCE.toLocalTime(message.getClientCreationDate()))));
            }

            // The same locale tag is used to look up the translation and to mark the message as
            // seen.
            String language = ChatLiteLogic.getLocaleTag();
            if (chat.muted) {
                WrapperChatTranslation.LanguageWrapper translation = message.findLanguageWrapper(language);
                if (SharedPrefs.getDefault().autoTranslateChat.get() && translation != null && !TextUtils.isEmpty(translation.content) && !myself) {
                    tranlationHolder.setVisibility(View.VISIBLE);
                    tvTextTranslate.setText(translation.content);
                    // The caption fills translatedWith with the device language name in upper case
                    // and the translation brand, falling back to "Online-Translator" only when
                    // brand is null.
                    translatorMachine.setText(String.format(itemRoot.getContext().getString(R.string.translatedWith),
                            Locale.getDefault().getDisplayLanguage().toUpperCase(),
                            translation.brand == null ? "Online-Translator" : translation.brand));
                } else {
                    tranlationHolder.setVisibility(View.GONE);
                    // With auto translation on but no usable translation, a foreign message is
                    // still marked seen for this language.
                    if (!myself && SharedPrefs.getDefault().autoTranslateChat.get()) {
                        message.markSeen(language);
                    }
                }
            } else {
                tranlationHolder.setVisibility(View.GONE);
            }


            // Each bind overwrites the id tag, so a recycled row carries the current message's id.
            itemRoot.setTag(R.id.chat_message_id, message.getId());
            tvText.setTextColor(textColor);
            tvUser.setTextColor(userColor);

            // Text is set last before the cloned sets are applied; until applyTo runs, the
            // connections and biases above exist only in those copies, and the views keep their
            // old placement.
            tvText.setText(message.getMessageData());
            //noinspection RestrictedApi
            set.applyTo(itemRoot);
            //noinspection RestrictedApi
            outerSet.applyTo(flOuter);
        }
    }

}
