/*
 * View holder for a list row that shows only a loading progress bar; it binds that bar and has
 * nothing to reset when recycled.
 */
package de.zenvimex.logistics.habbl.work.chat;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder;

class VhChatMessageProgressbar extends IViewHolder {

    @BindView(R.id.pbMessagesLoading)
    ProgressBar pbMessagesLoading;

    VhChatMessageProgressbar(ViewGroup itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onReset() {

    }
}
