/*
 * Binds the five views of a ShopListAdapter.ViewHolder from an inflated shop row and clears them
 * on unbind. Field names do not all match their view ids: tv_package_flow comes from tv_volume and
 * tv_package_price from tv_price, so a layout change must keep those ids.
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

public class ShopListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopListAdapter.ViewHolder target;

  @UiThread
  public ShopListAdapter$ViewHolder_ViewBinding(ShopListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class; the quoted
    // field text goes into the error raised when a required view is absent.
    target.iv_border_pic = Utils.findRequiredViewAsType(source, R.id.iv_border_pic, "field 'iv_border_pic'", ImageView.class);
    target.tv_package_name = Utils.findRequiredViewAsType(source, R.id.tv_package_name, "field 'tv_package_name'", TextView.class);
    target.tv_package_flow = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_package_flow'", TextView.class);
    target.tv_package_vp = Utils.findRequiredViewAsType(source, R.id.tv_package_vp, "field 'tv_package_vp'", TextView.class);
    target.tv_package_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_package_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_border_pic = null;
    target.tv_package_name = null;
    target.tv_package_flow = null;
    target.tv_package_vp = null;
    target.tv_package_price = null;
  }
}
