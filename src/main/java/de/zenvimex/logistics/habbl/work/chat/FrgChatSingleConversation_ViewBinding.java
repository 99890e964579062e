/*
 * Connects the fragment's five view fields to views in the given layout, on top of the bindings of
 * the base fragment. The constructor fills each field by id; ButterKnife's Utils throws when a
 * view is missing or has another type. unbind nulls the same fields and then lets the base class
 * clear its own.
 */
package de.zenvimex.logistics.habbl.work.chat;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.habbl.R;
import com.mikepenz.iconics.view.IconicsImageView;

import de.zenvimex.logistics.habbl.work.HabblFragment_ViewBinding;
import de.zenvimex.logistics.habbl.work.helper.CollapsingEditText;

public class FrgChatSingleConversation_ViewBinding extends HabblFragment_ViewBinding {
    private FrgChatSingleConversation target;

    public FrgChatSingleConversation_ViewBinding(FrgChatSingleConversation target, View source) {
        super(target, source);

        this.target = target;

        // The quoted field description is used in the exception message when the id is not found
        // in the layout.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.etMessageInput = Utils.findRequiredViewAsType(source, R.id.etMessageInput, "field 'etMessageInput'", CollapsingEditText.class);
        target.btSend = Utils.findRequiredViewAsType(source, R.id.btSend, "field 'btSend'", IconicsImageView.class);
        target.inputLayout = Utils.findRequiredViewAsType(source, R.id.inputLayout, "field 'inputLayout'", ConstraintLayout.class);
        target.tvDisclaimer = Utils.findRequiredViewAsType(source, R.id.tvDisclaimer, "field 'tvDisclaimer'", TextView.class);
    }

    @Override
    public void unbind() {
        FrgChatSingleConversation target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.etMessageInput = null;
        target.btSend = null;
        target.inputLayout = null;
        target.tvDisclaimer = null;

        super.unbind();
    }
}
