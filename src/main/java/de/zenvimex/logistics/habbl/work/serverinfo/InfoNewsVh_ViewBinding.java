/*
 * Connects InfoNewsVh's view fields to the views of an inflated item layout and releases them
 * again. The constructor looks up each id in source and assigns the view to the matching field;
 * unbind sets the same fields to null and drops the reference to the holder.
 */
package de.zenvimex.logistics.habbl.work.serverinfo;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.habbl.R;
import com.mikepenz.iconics.view.IconicsImageView;

import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;

public class InfoNewsVh_ViewBinding implements Unbinder {
    private InfoNewsVh target;

    public InfoNewsVh_ViewBinding(InfoNewsVh target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when an id is absent from source or
        // the view has another type, and the quoted field name goes into that message. A layout
        // that drops any of these eight ids therefore fails here, at construction.
        target.pbWorking = Utils.findRequiredViewAsType(source, R.id.pbWorking, "field 'pbWorking'", ProgressBar.class);
        target.firstline = Utils.findRequiredViewAsType(source, R.id.firstline, "field 'firstline'", TextViewTranslate.class);
        target.secondline = Utils.findRequiredViewAsType(source, R.id.secondline, "field 'secondline'", TextViewTranslate.class);
        target.thirdline = Utils.findRequiredViewAsType(source, R.id.thirdline, "field 'thirdline'", TextViewTranslate.class);
        target.fourthline = Utils.findRequiredViewAsType(source, R.id.fourthline, "field 'fourthline'", TextViewTranslate.class);
        target.tvInfoText = Utils.findRequiredViewAsType(source, R.id.tvInfoText, "field 'tvInfoText'", TextViewTranslate.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", IconicsImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.card_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        InfoNewsVh target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder reference is cleared first; the local copy is still used to null its fields
        // below.
        this.target = null;

        target.pbWorking = null;
        target.firstline = null;
        target.secondline = null;
        target.thirdline = null;
        target.fourthline = null;
        target.tvInfoText = null;
        target.ivIcon = null;
        target.toolbar = null;
    }
}
