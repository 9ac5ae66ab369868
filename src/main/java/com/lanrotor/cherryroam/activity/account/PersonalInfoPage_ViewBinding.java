/*
 * Binds PersonalInfoPage to its layout on top of the base activity binding. After the superclass
 * binds its own views, the constructor finds each required view by id and stores the text views
 * and row layouts in the page's fields. Each clickable row and the logout button get a debouncing
 * listener that forwards to onViewClicked. unbind reverses this: it nulls the page's fields,
 * detaches the seven listeners and then lets the superclass clear its own part.
 */
package com.lanrotor.cherryroam.activity.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity_ViewBinding;
import com.lanrotor.cherryroam.R;

public class PersonalInfoPage_ViewBinding extends ButterKnifeBaseActivity_ViewBinding {
  /**
   * target stays set until unbind; a null target means the binding has already been cleared.
   */
  private PersonalInfoPage target;

  /**
   * The clickable views are held here so that unbind can remove their listeners.
   */
  private View layoutUsernameClickable;
  private View layoutPasswordClickable;
  private View layoutNumberClickable;
  private View layoutEmailClickable;
  private View layoutPassportClickable;
  private View logoutClickable;
  private View layoutCancellationClickable;

  @UiThread
  public PersonalInfoPage_ViewBinding(PersonalInfoPage target) {
    // Binding an activity uses its window's decor view, the root of everything setContentView
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoPage_ViewBinding(final PersonalInfoPage target, View source) {
    // The superclass binds first, so its views are in place before this page's fields are filled.
    super(target, source);

    this.target = target;

    View view;
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    // findRequiredView throws when an id is missing from the layout. Renaming an id in the XML
    // without updating it here therefore fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.layout_username, "field 'layout_username' and method 'onViewClicked'");
    target.layout_username = Utils.castView(view, R.id.layout_username, "field 'layout_username'", ViewGroup.class);
    layoutUsernameClickable = view;
    // All seven listeners call the same onViewClicked, which branches on the clicked view's id.
    // The debouncing base ignores a repeat tap that arrives before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_password, "field 'layout_password' and method 'onViewClicked'");
    target.layout_password = Utils.castView(view, R.id.layout_password, "field 'layout_password'", ViewGroup.class);
    layoutPasswordClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_number, "field 'layout_number' and method 'onViewClicked'");
    target.layout_number = Utils.castView(view, R.id.layout_number, "field 'layout_number'", ViewGroup.class);
    layoutNumberClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_email, "field 'layout_email' and method 'onViewClicked'");
    target.layout_email = Utils.castView(view, R.id.layout_email, "field 'layout_email'", ViewGroup.class);
    layoutEmailClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_passport, "field 'layout_passport' and method 'onViewClicked'");
    target.layout_passport = Utils.castView(view, R.id.layout_passport, "field 'layout_passport'", ViewGroup.class);
    layoutPassportClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_passport = Utils.findRequiredViewAsType(source, R.id.tv_passport, "field 'tv_passport'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout' and method 'onViewClicked'");
    target.btn_logout = Utils.castView(view, R.id.btn_logout, "field 'btn_logout'", Button.class);
    logoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cancellation, "field 'layoutCancellation' and method 'onViewClicked'");
    // layoutCancellation is declared as a plain View, so no cast is needed.
    target.layoutCancellation = view;
    layoutCancellationClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoPage target = this.target;
    // this.target is cleared before the fields are nulled, so a second unbind throws
    // IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_account = null;
    target.tv_email = null;
    target.layout_username = null;
    target.tv_username = null;
    target.layout_password = null;
    target.layout_number = null;
    target.layout_email = null;
    target.tv_number = null;
    target.layout_passport = null;
    target.tv_passport = null;
    target.btn_logout = null;
    target.layoutCancellation = null;

    // Detaching each listener drops the listener's reference to the page through the captured
    // target.
    layoutUsernameClickable.setOnClickListener(null);
    layoutUsernameClickable = null;
    layoutPasswordClickable.setOnClickListener(null);
    layoutPasswordClickable = null;
    layoutNumberClickable.setOnClickListener(null);
    layoutNumberClickable = null;
    layoutEmailClickable.setOnClickListener(null);
    layoutEmailClickable = null;
    layoutPassportClickable.setOnClickListener(null);
    layoutPassportClickable = null;
    logoutClickable.setOnClickListener(null);
    logoutClickable = null;
    layoutCancellationClickable.setOnClickListener(null);
    layoutCancellationClickable = null;

    // The superclass clears its own bindings last, after this subclass has finished with its
    // fields.
    super.unbind();
  }
}
