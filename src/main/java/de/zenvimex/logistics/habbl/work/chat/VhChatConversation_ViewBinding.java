/*
 * Binds the row holder's five views by id and sends clicks on the row root to its onClick through
 * ButterKnife's debouncing listener, which ignores a repeat click posted before the previous one
 * has been handled. unbind clears the fields and the click listener, and throws if it is called a
 * second time.
 */
package de.zenvimex.logistics.habbl.work.chat;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.habbl.R;

public class VhChatConversation_ViewBinding implements Unbinder {
    private VhChatConversation target;

    /**
     * Kept so that unbind can remove the click listener from the same view.
     */
    private View itemRootView;

    public VhChatConversation_ViewBinding(VhChatConversation target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", AppCompatImageView.class);
        target.tvChatName = Utils.findRequiredViewAsType(source, R.id.tvChatName, "field 'tvChatName'", AppCompatTextView.class);
        target.tvLastMessageTime = Utils.findRequiredViewAsType(source, R.id.tvLastMessageTime, "field 'tvLastMessageTime'", AppCompatTextView.class);
        target.tvLastMessage = Utils.findRequiredViewAsType(source, R.id.tvLastMessage, "field 'tvLastMessage'", AppCompatTextView.class);
        target.tvUnreadMessages = Utils.findRequiredViewAsType(source, R.id.tvUnreadMessages, "field 'tvUnreadMessages'", AppCompatImageView.class);

        View view;
        // The row root must exist in the layout; otherwise findRequiredView throws, naming the
        // onClick method in its message.
        view = Utils.findRequiredView(source, R.id.itemRoot, "method 'onClick'");
        itemRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        VhChatConversation target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvChatName = null;
        target.tvLastMessageTime = null;
        target.tvLastMessage = null;
        target.tvUnreadMessages = null;

        itemRootView.setOnClickListener(null);
        itemRootView = null;
    }
}
