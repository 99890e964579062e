/*
 * Binds the swipe layout, list and empty-page icon of FrgConfigurations from its view by id, after
 * the base class has bound the shared HabblFragment views. Each lookup fails at once if the view
 * is missing or of another type. unbind clears the three fields and then the base bindings, and it
 * may run only once.
 */
package de.zenvimex.logistics.habbl.work.element;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblFragment_ViewBinding;
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon;

public class FrgConfigurations_ViewBinding extends HabblFragment_ViewBinding {
    private FrgConfigurations target;

    public FrgConfigurations_ViewBinding(FrgConfigurations target, View source) {
        super(target, source);

        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshContainer, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", EmptyPageIcon.class);
    }

    @Override
    public void unbind() {
        FrgConfigurations target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.ivIcon = null;

        super.unbind();
    }
}
