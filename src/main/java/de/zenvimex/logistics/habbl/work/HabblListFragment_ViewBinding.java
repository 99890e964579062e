/*
 * Does the same for HabblListFragment with R.id.app_bar_list_fragment: the constructor fills
 * appBarLayout from the given view, and unbind, called from onDestroy, nulls it and the stored
 * fragment, so a second unbind throws IllegalStateException.
 */
package de.zenvimex.logistics.habbl.work;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.habbl.R;

public class HabblListFragment_ViewBinding implements Unbinder {
  private HabblListFragment fragment;

  public HabblListFragment_ViewBinding(HabblListFragment fragment, View source) {
    this.fragment = fragment;

    fragment.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_list_fragment, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    HabblListFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    this.fragment = null;

    fragment.appBarLayout = null;
  }
}
