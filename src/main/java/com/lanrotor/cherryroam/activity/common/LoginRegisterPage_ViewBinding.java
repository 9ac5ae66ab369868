/*
 * Connects the three clickable views of LoginRegisterPage to its onViewClicked handler and later
 * detaches them. The constructor finds each view by id under the source view, keeps it in a field
 * and gives it a click listener that passes the clicked view on. unbind reverses this by clearing
 * the target, removing each listener and dropping each view. The one-argument constructor uses the
 * window's decor view as the root, so the content view must already be set.
 */
package com.lanrotor.cherryroam.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.R;

public class LoginRegisterPage_ViewBinding implements Unbinder {
    /**
     * A null target marks the binding as released, which makes a second unbind throw.
     */
    private LoginRegisterPage target;

    /**
     * The views are held only so that unbind can remove their listeners.
     */
    private View view2131230898;
    private View view2131230774;
    private View view2131230783;

    @UiThread
    public LoginRegisterPage_ViewBinding(LoginRegisterPage target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginRegisterPage_ViewBinding(final LoginRegisterPage target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing under source. The text argument describes
        // the binding in that error.
        view = Utils.findRequiredView(source, R.id.iv_back_login_register, "method 'onViewClicked'");
        view2131230898 = view;
        // The debouncing listener suppresses further clicks that arrive in quick succession, so
        // one tap triggers onViewClicked once.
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
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
        view2131230783 = view;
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
        // A second call throws instead of failing silently on the already-nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131230898.setOnClickListener(null);
        view2131230898 = null;
        view2131230774.setOnClickListener(null);
        view2131230774 = null;
        view2131230783.setOnClickListener(null);
        view2131230783 = null;
    }
}
