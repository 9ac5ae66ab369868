/*
 * Finds the two required views of a MyAccountPage by id, assigns them to its pager and tab fields,
 * and clears them again on unbind.
 */
package com.lanrotor.cherryroam.activity.account;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity_ViewBinding;
import com.lanrotor.cherryroam.R;

public class MyAccountPage_ViewBinding extends ButterKnifeBaseActivity_ViewBinding {
  private MyAccountPage target;

  @UiThread
  public MyAccountPage_ViewBinding(MyAccountPage target) {
    // Without an explicit source view, the window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountPage_ViewBinding(MyAccountPage target, View source) {
    super(target, source);

    this.target = target;

    target.pages = Utils.findRequiredViewAsType(source, R.id.vp_main_page, "field 'pages'", ViewPager.class);
    target.subTabs = Utils.findRequiredViewAsType(source, R.id.tab_sub_title, "field 'subTabs'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MyAccountPage target = this.target;
    // A second unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pages = null;
    target.subTabs = null;

    super.unbind();
  }
}
