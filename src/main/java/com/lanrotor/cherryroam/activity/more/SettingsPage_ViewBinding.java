/*
 * Connects SettingsPage to its layout. The constructor looks up the required views, assigns the
 * three TextView fields and gives six clickable views a debouncing listener that forwards to
 * onViewClicked. It keeps those views so that unbind can drop the listeners and clear the target's
 * fields; unbind may run only once per binding.
 */
package com.lanrotor.cherryroam.activity.more;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity_ViewBinding;
import com.lanrotor.cherryroam.R;

public class SettingsPage_ViewBinding extends ButterKnifeBaseActivity_ViewBinding {
  private SettingsPage target;

  private View tvProductManualView;
  private View llSaveTrafficView;
  private View llFaqView;
  private View llContactUsView;
  private View layoutLanguageView;
  private View layoutCheckVersionView;

  @UiThread
  public SettingsPage_ViewBinding(SettingsPage target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsPage_ViewBinding(final SettingsPage target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is missing or the view is
    // of another type.
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    View view;
    // The manual view is both a field and a click source, so it is found once, cast for the field
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_product_manual, "field 'tv_product_manual' and method 'onViewClicked'");
    target.tv_product_manual = Utils.castView(view, R.id.tv_product_manual, "field 'tv_product_manual'", TextView.class);
    tvProductManualView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // handled. doClick passes the view on so that onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This row is only a click source; its view is kept in a field solely so that unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.ll_save_traffic, "method 'onViewClicked'");
    llSaveTrafficView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_faq, "method 'onViewClicked'");
    llFaqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact_us, "method 'onViewClicked'");
    llContactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_language, "method 'onViewClicked'");
    layoutLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_check_version, "method 'onViewClicked'");
    layoutCheckVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsPage target = this.target;
    // target is set to null right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields and the listeners lets the views and the activity be collected
    // independently of this binding.
    target.tv_language = null;
    target.tv_version = null;
    target.tv_product_manual = null;

    tvProductManualView.setOnClickListener(null);
    tvProductManualView = null;
    llSaveTrafficView.setOnClickListener(null);
    llSaveTrafficView = null;
    llFaqView.setOnClickListener(null);
    llFaqView = null;
    llContactUsView.setOnClickListener(null);
    llContactUsView = null;
    layoutLanguageView.setOnClickListener(null);
    layoutLanguageView = null;
    layoutCheckVersionView.setOnClickListener(null);
    layoutCheckVersionView = null;

    // super.unbind runs last, after this class's own bindings are gone.
    super.unbind();
  }
}
