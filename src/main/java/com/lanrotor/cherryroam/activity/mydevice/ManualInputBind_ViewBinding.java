/*
 * Binds ManualInputBind's two EditText fields and its two click handlers to the views found under
 * source. The superclass constructor has already bound the title bar. unbind reverses this: it
 * nulls the fields, detaches both listeners, and then lets the superclass clear its own bindings.
 */
package com.lanrotor.cherryroam.activity.mydevice;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity_ViewBinding;
import com.lanrotor.cherryroam.R;

/**
 * Adds ManualInputBind's IMEI and password fields and its two buttons on top of the base title-bar
 * bindings.
 */
public class ManualInputBind_ViewBinding extends ButterKnifeBaseActivity_ViewBinding {
  private ManualInputBind target;

  private View btnConfirmView;

  private View btnOpenServiceView;

  @UiThread
  public ManualInputBind_ViewBinding(ManualInputBind target) {
    // The one-argument form binds against the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManualInputBind_ViewBinding(final ManualInputBind target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTvDeviceImei = Utils.findRequiredViewAsType(source, R.id.tv_device_imei, "field 'mTvDeviceImei'", EditText.class);
    target.mTvDevicePwd = Utils.findRequiredViewAsType(source, R.id.tv_device_pwd, "field 'mTvDevicePwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'checkAndBind'");
    btnConfirmView = view;
    // DebouncingOnClickListener drops taps that follow in quick succession, so a double tap does
    // not start checkAndBind twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAndBind(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_service, "method 'openService'");
    btnOpenServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openService(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManualInputBind target = this.target;
    // A second unbind throws instead of clearing twice. target is nulled right after the check, so
    // the check catches every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDeviceImei = null;
    target.mTvDevicePwd = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnOpenServiceView.setOnClickListener(null);
    btnOpenServiceView = null;

    super.unbind();
  }
}
