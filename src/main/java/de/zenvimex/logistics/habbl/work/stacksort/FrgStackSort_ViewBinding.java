/*
 * Connects FrgStackSort's view fields and click handlers to the inflated layout. The constructor
 * looks up each required view by id, casts it into the fragment's field, and attaches debouncing
 * listeners that call saveCurrentState and cancelCurrentState. unbind reverses this by nulling the
 * fields and listeners, and it can succeed only once per binding.
 */
package de.zenvimex.logistics.habbl.work.stacksort;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.habbl.R;
import com.mikepenz.iconics.view.IconicsImageView;

import de.zenvimex.logistics.habbl.work.HabblFragment_ViewBinding;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon;

public class FrgStackSort_ViewBinding extends HabblFragment_ViewBinding {
    private FrgStackSort target;

    private View fabSaveView;
    private View fabCancelView;

    public FrgStackSort_ViewBinding(final FrgStackSort target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the field when an id is missing or
        // of the wrong type, so the layout must contain all of these views.
        target.container = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'container'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.overview_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.rlJustRead = Utils.findRequiredViewAsType(source, R.id.rlJustRead, "field 'rlJustRead'", LinearLayout.class);
        target.btEndJustViewMode = Utils.findRequiredViewAsType(source, R.id.ivEndJustViewMode, "field 'btEndJustViewMode'", IconicsImageView.class);
        target.tvJustReadInfo = Utils.findRequiredViewAsType(source, R.id.tvJustReadInfo, "field 'tvJustReadInfo'", TextViewTranslate.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", EmptyPageIcon.class);
        // The save button is looked up once and used both for the field and for the click
        // listener; fabSaveView keeps it so that unbind can remove the listener.
        view =  Utils.findRequiredView(source, R.id.fabSave, "field 'fabSave' and method 'saveCurrentState'");
        target.fabSave = Utils.castView(view, R.id.fabSave, "field 'fabSave'", FloatingActionButton.class);
        fabSaveView = view;
        // DebouncingOnClickListener ignores clicks arriving in quick succession, which together
        // with the fragment's saving flag limits duplicate saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveCurrentState();
            }
        });
        view = Utils.findRequiredView(source, R.id.fabCancel, "field 'fabCancel' and method 'cancelCurrentState'");
        target.fabCancel = Utils.castView(view, R.id.fabCancel, "field 'fabCancel'", FloatingActionButton.class);
        fabCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelCurrentState();
            }
        });
    }

    /**
     * A second call throws IllegalStateException because target is cleared on the first;
     * FrgStackSort.onDestroyView catches and logs that case. The parent bindings are released
     * last.
     */
    @Override
    public void unbind() {
        FrgStackSort target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.container = null;
        target.recyclerView = null;
        target.rlJustRead = null;
        target.btEndJustViewMode = null;
        target.tvJustReadInfo = null;
        target.ivIcon = null;
        target.fabSave = null;
        target.fabCancel = null;

        fabSaveView.setOnClickListener(null);
        fabSaveView = null;
        fabCancelView.setOnClickListener(null);
        fabCancelView = null;

        super.unbind();
    }
}
