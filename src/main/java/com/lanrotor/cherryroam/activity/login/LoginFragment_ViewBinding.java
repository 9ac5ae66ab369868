/*
 * Binds LoginFragment's two text fields and its save-password checkbox from a source view, and
 * sends clicks on the forgot-password, login and register views to onViewClicked. The three
 * listeners are debounced, so a rapid second tap is dropped. Each view that gets a listener is
 * kept in a field only so that unbind can remove it, and unbind may be called just once.
 */
package com.lanrotor.cherryroam.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    private View view2131231190;
    private View view2131230774;
    private View view2131231245;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.etEmailPassword = Utils.findRequiredViewAsType(source, R.id.et_email_password, "field 'etEmailPassword'", EditText.class);
        target.cBoxSavePassword = Utils.findRequiredViewAsType(source, R.id.cbox_save_password, "field 'cBoxSavePassword'", CheckBox.class);
        // These three views have no field in the fragment; they are wired only by id, matching the
        // ids that onViewClicked switches on. A layout missing any of them makes construction
        // throw.
        View view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
        view2131231190 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
        view2131230774 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
        view2131231245 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls target before anything else so a second call throws. It then clears the three fields
     * and detaches the listeners, whose closures hold the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etEmail = null;
        target.etEmailPassword = null;
        target.cBoxSavePassword = null;

        view2131231190.setOnClickListener(null);
        view2131231190 = null;
        view2131230774.setOnClickListener(null);
        view2131230774 = null;
        view2131231245.setOnClickListener(null);
        view2131231245 = null;
    }
}
