/*
 * A vertical, non-reversed LinearLayoutManager whose smooth scrolls snap the target item by a
 * fixed preference given at construction. Each smoothScrollToPosition call creates a fresh
 * LinearSmoothScroller, which takes its direction from the manager's scroll vector and its
 * vertical snap from that preference.
 */
package de.zenvimex.logistics.habbl.work.chat;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerSmoothScroller extends LinearLayoutManager {

    /**
     * Returned as LinearSmoothScroller's vertical snap preference: -1 snaps to start, 1 to end and
     * 0 to any edge; the chat fragment passes 1.
     */
    private final int snapOffset;

    public LinearLayoutManagerSmoothScroller(Context context, int snapOffset) {
        super(context, LinearLayoutManager.VERTICAL, false);
        this.snapOffset = snapOffset;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        TopSnappedSmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class TopSnappedSmoothScroller extends LinearSmoothScroller {

        TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return LinearLayoutManagerSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return snapOffset;
        }
    }
}
