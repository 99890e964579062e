/*
 * Binds six views of FrgElement by id onto its fields, after the base class has bound the shared
 * HabblFragment views, and clears them again in unbind. Each lookup fails at once if the view is
 * missing or not of the requested type. unbind may run only once: target is nulled first, so a
 * second call throws, and the base bindings are released last.
 */
package de.zenvimex.logistics.habbl.work.element;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.habbl.R;
import com.mikepenz.iconics.view.IconicsImageView;

import de.zenvimex.logistics.habbl.work.HabblFragment_ViewBinding;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon;

public class FrgElement_ViewBinding extends HabblFragment_ViewBinding {
    private FrgElement target;

    public FrgElement_ViewBinding(FrgElement target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.overview_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'container'", LinearLayout.class);
        target.rlJustRead = Utils.findRequiredViewAsType(source, R.id.rlJustRead, "field 'rlJustRead'", LinearLayout.class);
        // The field btEndJustViewMode is filled from the view with id ivEndJustViewMode, as an
        // IconicsImageView.
        target.btEndJustViewMode = Utils.findRequiredViewAsType(source, R.id.ivEndJustViewMode, "field 'btEndJustViewMode'", IconicsImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", EmptyPageIcon.class);
        target.tvJustReadInfo = Utils.findRequiredViewAsType(source, R.id.tvJustReadInfo, "field 'tvJustReadInfo'", TextViewTranslate.class);
    }

    @Override
    public void unbind() {
        FrgElement target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Every bound field is set to null, so later access through the fragment finds null
        // instead of a view from the destroyed layout.
        target.recyclerView = null;
        target.container = null;
        target.rlJustRead = null;
        target.btEndJustViewMode = null;
        target.ivIcon = null;
        target.tvJustReadInfo = null;

        super.unbind();
    }
}
