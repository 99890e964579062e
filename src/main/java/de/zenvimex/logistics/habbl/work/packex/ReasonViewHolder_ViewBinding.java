/*
 * Butter Knife binding for ReasonViewHolder. The constructor looks up the required TextView with
 * id tvCountNew in the given view, naming it field tvCount in the lookup, and unbind fulfils the
 * Unbinder contract.
 */
package de.zenvimex.logistics.habbl.work.packex;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.habbl.R;

public class ReasonViewHolder_ViewBinding implements Unbinder {
    public ReasonViewHolder_ViewBinding(ReasonViewHolder target, View view) {
        TextView tvCount = (TextView) Utils.findRequiredViewAsType(view, R.id.tvCountNew, "field 'tvCount'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
