/*
 * Binds the shared title bar of a ButterKnifeBaseActivity into the activity's fields: a back
 * image, a marquee title, a right button and a right image. Clicks on three of these views are
 * routed to the activity's handlers. Construction looks up each view in the source view and fails
 * if a view is missing or has the wrong type. unbind reverses this by clearing the fields and
 * listeners, and it may run only once. Subclass bindings call this constructor first and this
 * unbind last.
 */
package com.lanrotor.cherryroam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.view.AlwaysMarqueeTextView;

public class ButterKnifeBaseActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the activity; it is null after unbind, which is how a second
   * unbind is detected.
   */
  private ButterKnifeBaseActivity target;

  /**
   * The clicked views are kept here, apart from the activity's fields, so that unbind can still
   * detach their listeners after those fields are nulled.
   */
  private View btnBackView;

  private View btnRightView;

  private View imgRightView;

  @UiThread
  public ButterKnifeBaseActivity_ViewBinding(ButterKnifeBaseActivity target) {
    // Binds against the window's decor view, so that any id in the activity's whole view tree can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ButterKnifeBaseActivity_ViewBinding(final ButterKnifeBaseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'backDown'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // The debouncing listener swallows rapid repeat clicks, so a quick double tap reaches backDown
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backDown(clicked);
      }
    });
    // The title is bound as a field only and gets no click handler.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AlwaysMarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'textRightDown'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.textRightDown(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'imageRightDown'");
    target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
    imgRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.imageRightDown(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ButterKnifeBaseActivity target = this.target;
    // A second unbind throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.btnRight = null;
    target.imgRight = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    imgRightView.setOnClickListener(null);
    imgRightView = null;
  }
}
