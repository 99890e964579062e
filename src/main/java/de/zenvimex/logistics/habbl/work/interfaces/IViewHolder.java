/*
 * Base RecyclerView view holder that gives subclasses three empty hooks to override: binding an
 * Element, being recycled and being reset.
 */
package de.zenvimex.logistics.habbl.work.interfaces;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.zenvimex.logistics.habbl.work.database.Element;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class IViewHolder extends RecyclerView.ViewHolder {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public IViewHolder(View view) {
        super(view);
    }

    /**
     * No-op by default, so subclasses override only the hooks they need.
     */
    public void onBind(Element element) {
    }

    public void onRecycled() {
    }

    public void onReset() {
    }
}
