/*
 * LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and only logs it at
 * debug level, so such an error ends that layout pass instead of crashing the app.
 */
package de.zenvimex.logistics.habbl.work.scanner.cargo;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.zenvimex.logistics.habbl.work.helper.log.Logger;

public final class SaveLinearLayoutManager extends LinearLayoutManager {
    public SaveLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.debug(SaveLinearLayoutManager.class, "onLayoutChildren");
        }
    }
}
