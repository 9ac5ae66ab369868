/*
 * Connects MyPackagesPage to its layout. The constructor finds each required view by id, stores
 * the typed views in the page's fields, and sends clicks on the account name, the show-package
 * button and the recharge text to the page's single onViewClicked handler. The three clickable
 * views are also kept here so that unbind can detach their listeners. After unbind has run, the
 * page's view fields are null and a second call throws.
 */
package com.lanrotor.cherryroam.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.R;

public class MyPackagesPage_ViewBinding implements Unbinder {
  private MyPackagesPage target;

  /**
   * These are kept only so unbind can remove the click listeners. The page's own fields already
   * hold the typed views.
   */
  private View accountNameClickable;
  private View showPackageClickable;
  private View rechargeClickable;

  @UiThread
  public MyPackagesPage_ViewBinding(final MyPackagesPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is missing from the
    // layout. So a layout edit that drops one of these ids fails at bind time instead of leaving a
    // null field.
    view = Utils.findRequiredView(source, R.id.tv_account_name, "field 'tv_account_name' and method 'onViewClicked'");
    target.tv_account_name = Utils.castView(view, R.id.tv_account_name, "field 'tv_account_name'", TextView.class);
    accountNameClickable = view;
    // The debouncing listener ignores a second tap that arrives before the first one is handled.
    // All three clickables share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_pay_rate = Utils.findRequiredViewAsType(source, R.id.tv_pay_rate, "field 'tv_pay_rate'", TextView.class);
    target.ll_no_packages_tips = Utils.findRequiredViewAsType(source, R.id.ll_no_packages_tips, "field 'll_no_packages_tips'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_show_package, "field 'bt_show_package' and method 'onViewClicked'");
    target.bt_show_package = Utils.castView(view, R.id.bt_show_package, "field 'bt_show_package'", Button.class);
    showPackageClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lv_package_list = Utils.findRequiredViewAsType(source, R.id.lv_package_list, "field 'lv_package_list'", ListView.class);
    target.switch_payg = Utils.findRequiredViewAsType(source, R.id.switch_payg, "field 'switch_payg'", CheckBox.class);
    // The recharge text has a click handler but no field on the page, so it is only found and
    // never cast.
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
    rechargeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPackagesPage target = this.target;
    // target is cleared before the fields are nulled, so a repeat call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_account_name = null;
    target.tv_balance = null;
    target.tv_pay_rate = null;
    target.ll_no_packages_tips = null;
    target.bt_show_package = null;
    target.lv_package_list = null;
    target.switch_payg = null;

    accountNameClickable.setOnClickListener(null);
    accountNameClickable = null;
    showPackageClickable.setOnClickListener(null);
    showPackageClickable = null;
    rechargeClickable.setOnClickListener(null);
    rechargeClickable = null;
  }
}
