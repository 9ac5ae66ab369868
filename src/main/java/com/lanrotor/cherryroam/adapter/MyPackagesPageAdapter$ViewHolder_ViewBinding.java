/*
 * Butter Knife binding that fills MyPackagesPageAdapter.ViewHolder's view fields from a row view
 * and clears them again on unbind. The constructor looks up each id in source and casts it to the
 * field's type; unbind nulls the same fields once.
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

public class MyPackagesPageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyPackagesPageAdapter.ViewHolder target;

  @UiThread
  public MyPackagesPageAdapter$ViewHolder_ViewBinding(MyPackagesPageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_border_pic = Utils.findRequiredViewAsType(source, R.id.iv_border_pic, "field 'iv_border_pic'", ImageView.class);
    target.iv_set_top = Utils.findRequiredViewAsType(source, R.id.iv_set_top, "field 'iv_set_top'", ImageView.class);
    target.tv_package_name = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'tv_package_name'", TextView.class);
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
    // The holder's tv_package_state field is bound from the tv_enable_state id, the same pairing
    // its @BindView annotation declares.
    target.tv_package_state = Utils.findRequiredViewAsType(source, R.id.tv_enable_state, "field 'tv_package_state'", TextView.class);
    // Each findRequiredViewAsType call fails with an exception naming the field when the id is
    // absent or the view has another type, so every id must exist in the row layout.
    target.tv_package_vp = Utils.findRequiredViewAsType(source, R.id.tv_package_vp, "field 'tv_package_vp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPackagesPageAdapter.ViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_border_pic = null;
    target.iv_set_top = null;
    target.tv_package_name = null;
    target.tv_volume = null;
    target.tv_package_state = null;
    target.tv_package_vp = null;
  }
}
