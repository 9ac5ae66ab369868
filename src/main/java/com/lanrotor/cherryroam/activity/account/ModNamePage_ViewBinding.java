/*
 * Extends the base title-bar binding with this page's two name inputs and its OK button. The
 * superclass constructor runs first, so the title bar is bound before these views. unbind clears
 * this page's fields and listener and then calls super.unbind to release the title bar.
 */
package com.lanrotor.cherryroam.activity.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity_ViewBinding;
import com.lanrotor.cherryroam.R;

public class ModNamePage_ViewBinding extends ButterKnifeBaseActivity_ViewBinding {
  /**
   * Separate from the superclass's private target; it is null after unbind and guards against a
   * second call.
   */
  private ModNamePage target;

  private View btnOkView;

  @UiThread
  public ModNamePage_ViewBinding(ModNamePage target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModNamePage_ViewBinding(final ModNamePage target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.et_first_name = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'et_first_name'", EditText.class);
    target.et_last_name = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'et_last_name'", EditText.class);
    // The OK button has no field on the page; its view is kept here only so that unbind can remove
    // the listener.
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
    ModNamePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_first_name = null;
    target.et_last_name = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;

    super.unbind();
  }
}
