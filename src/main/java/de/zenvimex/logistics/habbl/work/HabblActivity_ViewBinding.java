/*
 * Sets a HabblActivity's appBarLayout to the app_bar view under source, throwing if that view is
 * missing, and nulls the field on unbind.
 */
package de.zenvimex.logistics.habbl.work;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.habbl.R;

public class HabblActivity_ViewBinding implements Unbinder {
    private HabblActivity target;

    public HabblActivity_ViewBinding(HabblActivity target, View source) {
        this.target = target;

        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    }

    @Override
    public void unbind() {
        HabblActivity target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBarLayout = null;
    }
}
