/*
 * Looks up the fragment's recycler view and empty-page icon by id and assigns them to its fields;
 * ButterKnife's required lookup throws if either view is missing. unbind clears both fields and
 * then its parent's bindings.
 */
package de.zenvimex.logistics.habbl.work.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblFragment_ViewBinding;
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon;

public class FrgChatConversations_ViewBinding extends HabblFragment_ViewBinding {
    private FrgChatConversations target;

    public FrgChatConversations_ViewBinding(FrgChatConversations target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyPageIcon = Utils.findRequiredViewAsType(source, R.id.emptyPageIcon, "field 'emptyPageIcon'", EmptyPageIcon.class);
    }

    @Override
    public void unbind() {
        FrgChatConversations target = this.target;

        // A second unbind throws, because the first one has already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.recyclerView = null;
        target.emptyPageIcon = null;

        super.unbind();
    }
}
