/*
 * Binds BuyMethodPage's annotated fields and its click handler for ButterKnife. The constructor
 * finds each view in the source tree and writes it into the page. unbind undoes this before its
 * parent class clears the shared bindings.
 */
package com.lanrotor.cherryroam.activity.rate;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity_ViewBinding;
import com.lanrotor.cherryroam.R;

public class BuyMethodPage_ViewBinding extends ButterKnifeBaseActivity_ViewBinding {
  private BuyMethodPage target;

  private View view2131230768;

  @UiThread
  public BuyMethodPage_ViewBinding(BuyMethodPage target) {
    // With no explicit root, the window's decor view is searched, so the views must be in the
    // page's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyMethodPage_ViewBinding(final BuyMethodPage target, View source) {
    super(target, source);

    this.target = target;

    target.tvRechargeContent = Utils.findRequiredViewAsType(source, R.id.tv_recharge_content, "field 'tvRechargeContent'", TextView.class);
    target.tvPackageContent = Utils.findRequiredViewAsType(source, R.id.tv_package_content, "field 'tvPackageContent'", TextView.class);
    target.cbox_not_prompt = Utils.findRequiredViewAsType(source, R.id.cbox_not_prompt, "field 'cbox_not_prompt'", CheckBox.class);
    // The button is kept in a field only so unbind can remove its listener.
    view2131230768 = Utils.findRequiredView(source, R.id.btn_go_buy, "method 'onViewClicked'");
    // The debouncing listener drops further clicks until the main thread has handled the first, so
    // one tap runs onViewClicked once.
    view2131230768.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BuyMethodPage target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRechargeContent = null;
    target.tvPackageContent = null;
    target.cbox_not_prompt = null;

    view2131230768.setOnClickListener(null);
    view2131230768 = null;

    super.unbind();
  }
}
