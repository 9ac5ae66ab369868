/*
 * Extends the base title-bar binding with the three password inputs and the OK button of
 * ModPasswordPage. The superclass constructor binds the title bar first, and this class then binds
 * the page's own views. unbind releases the page's fields and listener and then calls the base
 * unbind. As in the base class, calling unbind twice throws.
 */
package com.lanrotor.cherryroam.activity.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity_ViewBinding;
import com.lanrotor.cherryroam.R;

public class ModPasswordPage_ViewBinding extends ButterKnifeBaseActivity_ViewBinding {
  /**
   * Separate from the superclass's private target; it is nulled on unbind so that a repeat call
   * can be detected.
   */
  private ModPasswordPage target;

  private View btnOkView;

  @UiThread
  public ModPasswordPage_ViewBinding(ModPasswordPage target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModPasswordPage_ViewBinding(final ModPasswordPage target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    target.et_new_repassword = Utils.findRequiredViewAsType(source, R.id.et_new_repassword, "field 'et_new_repassword'", EditText.class);
    // The OK button is not a field on the page; its view is kept here only so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ModPasswordPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_password = null;
    target.et_new_password = null;
    target.et_new_repassword = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;

    // Called last, after this page's fields are cleared, so the base class then releases the
    // title-bar views and listeners.
    super.unbind();
  }
}
