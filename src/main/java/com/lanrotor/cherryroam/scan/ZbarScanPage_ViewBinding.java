/*
 * Binds four views of ZbarScanPage to its fields and clears them again. The one-argument
 * constructor uses the activity window's decor view as the root and passes it to the two-argument
 * constructor, which looks up each view by id and checks its type. unbind nulls the same four
 * fields.
 */
package com.lanrotor.cherryroam.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.lanrotor.cherryroam.R;

public class ZbarScanPage_ViewBinding implements Unbinder {
  private ZbarScanPage target;

  @UiThread
  public ZbarScanPage_ViewBinding(ZbarScanPage target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZbarScanPage_ViewBinding(ZbarScanPage target, View source) {
    this.target = target;

    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zbarview, "field 'mQRCodeView'", QRCodeView.class);
    target.mQRCodeViewRechargeCard = Utils.findRequiredViewAsType(source, R.id.zbarview_recharge_card, "field 'mQRCodeViewRechargeCard'", QRCodeView.class);
    target.tvQRBack = Utils.findRequiredViewAsType(source, R.id.tv_qr_back, "field 'tvQRBack'", TextView.class);
    target.tv_g2_device_tips = Utils.findRequiredViewAsType(source, R.id.tv_g2_device_tips, "field 'tv_g2_device_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZbarScanPage target = this.target;
    // A second unbind finds target already null and throws, so each binding object can be unbound
    // at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRCodeView = null;
    target.mQRCodeViewRechargeCard = null;
    target.tvQRBack = null;
    target.tv_g2_device_tips = null;
  }
}
