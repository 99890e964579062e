/*
 * Connects PackExVhItem's annotated fields and click methods to the views of a row layout. The
 * constructor looks up each view by id, checks its type and stores it in the holder. For the card,
 * root, exchange-all, plus, minus and change-reason views it also installs a debounced click
 * listener that calls the matching holder method. unbind() reverses this once: it nulls the
 * holder's view fields, removes the six listeners and drops its own references, and a second call
 * throws.
 */
package de.zenvimex.logistics.habbl.work.packex;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.habbl.R;
import com.mikepenz.iconics.view.IconicsImageView;
import com.mikepenz.iconics.view.IconicsTextView;

import de.zenvimex.logistics.habbl.work.helper.CollapsingEditText;
import de.zenvimex.logistics.habbl.work.layout.CustomRadioButton;

public class PackExVhItem_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(); that null is how a repeated unbind() is detected and rejected.
     */
    private PackExVhItem target;

    /**
     * These six fields keep the views that carry click listeners, so unbind() can still remove the
     * listeners after the holder's own fields have been nulled.
     */
    private View cardViewView;

    private View exchangeAllView;

    private View plusExchangeCountView;

    private View minusExchangeCountView;

    private View changeReasonView;

    private View mainView;

    public PackExVhItem_ViewBinding(final PackExVhItem target, View source) {
        this.target = target;

        View view;
        // A required lookup fails when the id is missing from the layout or the view has the wrong
        // type. The description string names the field and click method for that failure.
        view = Utils.findRequiredView(source, R.id.card_view, "field 'card_view' and method 'onRootClick'");
        target.card_view = Utils.castView(view, R.id.card_view, "field 'card_view'", CardView.class);
        cardViewView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // runs onRootClick once. The root layout below is wired to the same method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRootClick();
            }
        });
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", IconicsImageView.class);
        target.tvIconText = Utils.findRequiredViewAsType(source, R.id.tvIconText, "field 'tvIconText'", TextView.class);
        target.tvItemState = Utils.findRequiredViewAsType(source, R.id.tvItemState, "field 'tvItemState'", IconicsTextView.class);
        target.btExchanged = Utils.findRequiredViewAsType(source, R.id.btExchanged, "field 'btExchanged'", CustomRadioButton.class);
        view = Utils.findRequiredView(source, R.id.btExchangeAll, "field 'btExchangeAll' and method 'onBtExchangeAllClick'");
        target.btExchangeAll = Utils.castView(view, R.id.btExchangeAll, "field 'btExchangeAll'", IconicsImageView.class);
        exchangeAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtExchangeAllClick();
            }
        });
        target.btToBeChanged = Utils.findRequiredViewAsType(source, R.id.btToBeChanged, "field 'btToBeChanged'", CustomRadioButton.class);
        // Plus, minus and exchange-all each map to their own holder handler, which forwards to the
        // logic only outside read mode.
        view = Utils.findRequiredView(source, R.id.btPlusExchangeCount, "field 'btPlusExchangeCount' and method 'onBtPlusExchangeCountClick'");
        target.btPlusExchangeCount = Utils.castView(view, R.id.btPlusExchangeCount, "field 'btPlusExchangeCount'", IconicsImageView.class);
        plusExchangeCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtPlusExchangeCountClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btMinusExchangeCount, "field 'btMinusExchangeCount' and method 'onBtMinusExchangeCountClick'");
        target.btMinusExchangeCount = Utils.castView(view, R.id.btMinusExchangeCount, "field 'btMinusExchangeCount'", IconicsImageView.class);
        minusExchangeCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtMinusExchangeCountClick();
            }
        });
        target.etExchangeCountInput = Utils.findRequiredViewAsType(source, R.id.etExchangeCountInput, "field 'etExchangeCountInput'", CollapsingEditText.class);
        target.viewChangeReasonDivider = Utils.findRequiredView(source, R.id.viewChangeReasonDivider, "field 'viewChangeReasonDivider'");
        view = Utils.findRequiredView(source, R.id.btChangeReason, "field 'btChangeReason' and method 'onBtChangeReasonClick'");
        target.btChangeReason = Utils.castView(view, R.id.btChangeReason, "field 'btChangeReason'", TextView.class);
        changeReasonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtChangeReasonClick();
            }
        });
        target.clgEditCount = Utils.findRequiredViewAsType(source, R.id.clgEditCount, "field 'clgEditCount'", Group.class);
        // txtCalculation is the only optional view. When the layout lacks it, calculationText
        // stays null, which is why the holder checks it before every use.
        target.calculationText = Utils.findOptionalViewAsType(source, R.id.txtCalculation, "field 'calculationText'", IconicsTextView.class);
        // The root ConstraintLayout is required and shares onRootClick with the card.
        view = Utils.findRequiredView(source, R.id.main, "field 'main' and method 'onRootClick'");
        target.main = Utils.castView(view, R.id.main, "field 'main'", ConstraintLayout.class);
        mainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRootClick();
            }
        });
        target.llChangedItems = Utils.findRequiredViewAsType(source, R.id.llChangedItems, "field 'llChangedItems'", LinearLayout.class);
        target.tvToBeChanged = Utils.findRequiredViewAsType(source, R.id.tvToBeChanged, "field 'tvToBeChanged'", TextView.class);
        target.tvExchanged = Utils.findRequiredViewAsType(source, R.id.tvExchanged, "field 'tvExchanged'", TextView.class);
    }

    /**
     * Only the view fields and listeners set up here are released; the holder's model, logic,
     * configuration and reason adapter are left untouched.
     */
    @Override
    public void unbind() {
        PackExVhItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.card_view = null;
        target.ivIcon = null;
        target.tvIconText = null;
        target.tvItemState = null;
        target.btExchanged = null;
        target.btExchangeAll = null;
        target.btToBeChanged = null;
        target.btPlusExchangeCount = null;
        target.btMinusExchangeCount = null;
        target.etExchangeCountInput = null;
        target.viewChangeReasonDivider = null;
        target.btChangeReason = null;
        target.clgEditCount = null;
        target.calculationText = null;
        target.main = null;
        target.llChangedItems = null;
        target.tvToBeChanged = null;
        target.tvExchanged = null;

        // Listeners are removed through the saved views, because the holder's fields pointing at
        // those same views are already null at this point.
        cardViewView.setOnClickListener(null);
        cardViewView = null;
        exchangeAllView.setOnClickListener(null);
        exchangeAllView = null;
        plusExchangeCountView.setOnClickListener(null);
        plusExchangeCountView = null;
        minusExchangeCountView.setOnClickListener(null);
        minusExchangeCountView = null;
        changeReasonView.setOnClickListener(null);
        changeReasonView = null;
        mainView.setOnClickListener(null);
        mainView = null;
    }
}
