/*
 * Finds the view with id R.id.app_bar in the given view and assigns it to a HabblFragment's
 * appBarLayout. unbind clears that field and works once; a second call throws
 * IllegalStateException.
 */
package de.zenvimex.logistics.habbl.work;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.habbl.R;

public class HabblFragment_ViewBinding implements Unbinder {
  private HabblFragment fragment;

  public HabblFragment_ViewBinding(HabblFragment fragment, View source) {
    this.fragment = fragment;

    fragment.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    HabblFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    this.fragment = null;

    fragment.appBarLayout = null;
  }
}
