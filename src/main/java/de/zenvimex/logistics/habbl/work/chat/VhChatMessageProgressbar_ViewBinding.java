/*
 * Looks up the holder's progress bar by id when created, throwing if the layout lacks it, and
 * nulls that field on unbind. A second unbind throws IllegalStateException because target has
 * already been cleared.
 */
package de.zenvimex.logistics.habbl.work.chat;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.habbl.R;

public class VhChatMessageProgressbar_ViewBinding implements Unbinder {
    private VhChatMessageProgressbar target;

    public VhChatMessageProgressbar_ViewBinding(VhChatMessageProgressbar target, View source) {
        this.target = target;

        target.pbMessagesLoading = Utils.findRequiredViewAsType(source, R.id.pbMessagesLoading, "field 'pbMessagesLoading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        VhChatMessageProgressbar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbMessagesLoading = null;
    }
}
