/*
 * Wires the two views of a PopDestAdapter.Holder to the icon and name views found inside an
 * inflated item layout, and later clears them. The constructor fills the holder's fields right
 * away, and unbind reverses that once.
 */
package com.lanrotor.cherryroam.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.R;

public class PopDestAdapter$Holder_ViewBinding implements Unbinder {
  private PopDestAdapter.Holder target;

  @UiThread
  public PopDestAdapter$Holder_ViewBinding(PopDestAdapter.Holder target, View source) {
    this.target = target;

    target.mPopDestIcon = Utils.findRequiredViewAsType(source, R.id.iv_pop_dest_icon, "field 'mPopDestIcon'", ImageView.class);
    target.mPopDestName = Utils.findRequiredViewAsType(source, R.id.tv_pop_dest_name, "field 'mPopDestName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopDestAdapter.Holder target = this.target;
    // A second unbind call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopDestIcon = null;
    target.mPopDestName = null;
  }
}
