/*
 * Finds the fragment's list view and empty-state view in the inflated layout, assigns them to its
 * fields, and clears those fields again on unbind.
 */
package com.lanrotor.cherryroam.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.R;

public class PurchaseHistory_ViewBinding implements Unbinder {
  private PurchaseHistory target;

  @UiThread
  public PurchaseHistory_ViewBinding(PurchaseHistory target, View source) {
    this.target = target;

    target.lv_data = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lv_data'", ListView.class);
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseHistory target = this.target;
    // Clearing target makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_data = null;
    target.layoutEmpty = null;
  }
}
