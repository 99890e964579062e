/*
 * Holds the footer row. bind sets the height of the row's main layout to 50dp while the fragment's
 * button bar is visible, and to zero otherwise. Errors during bind are logged and not rethrown.
 */
package de.zenvimex.logistics.habbl.work.packex;

import android.view.View;
import android.view.ViewGroup;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.helper.BadgeHelper;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

class PackExVhFooter extends PackExVhItem {
    private FrgPackEx fragment;

    PackExVhFooter(View itemView, FrgPackEx fragment, HabblActivity activity) {
        // The item holder gets null as its fragment; this class keeps its own reference to check
        // the button bar.
        super(itemView, null, activity);
        this.fragment = fragment;
    }

    @Override
    public void bind(PackExViewModel item) {
        // Any failure, such as a missing main_layout view, is logged and the footer keeps its
        // current height.
        try {
            View buttonsLayout = fragment.btnsLayout;
            // leave room below the list while the save/discard buttons are shown
            if (buttonsLayout != null && buttonsLayout.getVisibility() == View.VISIBLE) {
                this.itemView.findViewById(R.id.main_layout).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BadgeHelper.dpToPx(50.0F, this.itemView.getContext())));
            } else {
                this.itemView.findViewById(R.id.main_layout).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
        } catch (Exception e) {
            Logger.warningWithError(getClass(), "PackExVhFooter error", e);
        }
    }
}
