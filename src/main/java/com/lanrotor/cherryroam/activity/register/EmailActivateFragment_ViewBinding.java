/*
 * Binds EmailActivateFragment's five annotated views for ButterKnife and routes all three buttons
 * to its single onClick, which tells them apart by id. Each button is found once, cast to Button
 * for its field, and kept here so unbind can remove its listener. unbind then nulls the fragment's
 * fields and this binding's own references.
 */
package com.lanrotor.cherryroam.activity.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.R;

public class EmailActivateFragment_ViewBinding implements Unbinder {
  private EmailActivateFragment target;

  private View view2131230771;

  private View view2131230773;

  private View view2131230772;

  /**
   * Only a source-view constructor exists, so the caller must pass the root that holds these ids.
   */
  @UiThread
  public EmailActivateFragment_ViewBinding(final EmailActivateFragment target, View source) {
    this.target = target;

    target.tvLine1 = Utils.findRequiredViewAsType(source, R.id.tv_line_1_email_activate, "field 'tvLine1'", TextView.class);
    View view;
    // findRequiredView fails with an exception naming the field and method if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.btn_line_11_email_activate, "field 'btnReSendEmail' and method 'onClick'");
    // castView checks that the found view is a Button before the assignment.
    target.btnReSendEmail = Utils.castView(view, R.id.btn_line_11_email_activate, "field 'btnReSendEmail'", Button.class);
    view2131230771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvGoEmail = Utils.findRequiredViewAsType(source, R.id.tv_line_6_email_activate, "field 'tvGoEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_line_7_email_activate, "field 'btnGotoEmail' and method 'onClick'");
    target.btnGotoEmail = Utils.castView(view, R.id.btn_line_7_email_activate, "field 'btnGotoEmail'", Button.class);
    view2131230773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_line_13_email_activate, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_line_13_email_activate, "field 'btnNext'", Button.class);
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailActivateFragment target = this.target;
    // Nulling target first makes a repeated unbind throw rather than clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLine1 = null;
    target.btnReSendEmail = null;
    target.tvGoEmail = null;
    target.btnGotoEmail = null;
    target.btnNext = null;

    // Listeners are removed so the views no longer hold the debouncing listeners that reference
    // the fragment.
    view2131230771.setOnClickListener(null);
    view2131230771 = null;
    view2131230773.setOnClickListener(null);
    view2131230773 = null;
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
  }
}
