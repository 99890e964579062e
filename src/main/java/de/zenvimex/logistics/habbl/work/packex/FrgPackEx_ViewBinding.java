/*
 * Connects FrgPackEx's bound fields and click methods to the views of its layout, after the parent
 * binding handles the inherited ones. Each lookup throws with the field name in its message if the
 * id is missing or the view has the wrong type. The two buttons get debounced listeners that call
 * onClickFabSave and onClickFabCancel. unbind clears the fields and listeners so the fragment and
 * views can be released.
 */
package de.zenvimex.logistics.habbl.work.packex;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblFragment_ViewBinding;

public class FrgPackEx_ViewBinding extends HabblFragment_ViewBinding {
  private FrgPackEx fragment;
  /**
   * Kept so unbind can remove the click listeners from these views.
   */
  private View saveButtonView;
  private View discardButtonView;
  public FrgPackEx_ViewBinding(FrgPackEx target, View source) {
    super(target, source);
    this.fragment = target;
    View view;
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onClickFabSave'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", AppCompatButton.class);
    saveButtonView = view;
    // The debouncing listener ignores clicks that arrive right after one it has just handled, so a
    // double tap does not save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDiscard, "field 'btnDiscard' and method 'onClickFabCancel'");
    target.btnDiscard = Utils.castView(view, R.id.btnDiscard, "field 'btnDiscard'", AppCompatButton.class);
    discardButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabCancel();
      }
    });
    target.btnsLayout = Utils.findRequiredViewAsType(source, R.id.btnsLayout, "field 'btnsLayout'", ConstraintLayout.class);
    target.packExVhItemList = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'packExVhItemList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FrgPackEx target = fragment;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;
    target.btnSave = null;
    target.btnDiscard = null;
    target.btnsLayout = null;
    target.packExVhItemList = null;
    // The listeners are removed so the views no longer hold the fragment.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    discardButtonView.setOnClickListener(null);
    discardButtonView = null;
    super.unbind();
  }
}
