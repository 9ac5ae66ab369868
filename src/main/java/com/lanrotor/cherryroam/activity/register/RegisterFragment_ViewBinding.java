/*
 * Connects a RegisterFragment to its inflated view. The constructor looks up the email field, the
 * password field and the agreement checkbox and assigns them into the fragment. It then attaches a
 * debouncing click listener to five views, and all five forward to the fragment's single onClick.
 * References to those five views are kept so unbind can detach the listeners and null every field
 * it set. Construction must come before unbind, and unbind may succeed only once per binding.
 */
package com.lanrotor.cherryroam.activity.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.R;

public class RegisterFragment_ViewBinding implements Unbinder
{
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private RegisterFragment target;

    private View view2131231206;
    private View view2131230783;
    private View view2131231147;
    private View view2131230921;
    private View view2131230905;

    /**
     * The source must contain every looked-up id, because findRequiredView and
     * findRequiredViewAsType throw when a view is absent or has the wrong type. A layout missing
     * one of these ids therefore fails here rather than with a later null reference.
     */
    @UiThread
    public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
        this.target = target;

        View view;
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
        target.et_password_email = Utils.findRequiredViewAsType(source, R.id.et_password_email, "field 'et_password_email'", EditText.class);
        target.cbox_agreement = Utils.findRequiredViewAsType(source, R.id.cbox_agreement, "field 'cbox_agreement'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
        view2131231206 = view;
        // All five listeners call the same onClick, which has to tell the views apart by id.
        // Debouncing keeps a rapid double tap from reaching it twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
        view2131230783 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
        view2131231147 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.iv_pwd_delete_email, "method 'onClick'");
        view2131230921 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.iv_email_delete, "method 'onClick'");
        view2131230905 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onClick(p0);
                                    }
                                }
        );
    }

    /**
     * Nulling target before anything else means a second call finds null and throws instead of
     * touching views that are already cleared. Any subclass overriding this must call it.
     */
    @Override
    @CallSuper
    public void unbind() {
        final RegisterFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.et_email = null;
        target.et_password_email = null;
        target.cbox_agreement = null;

        // Removing each listener drops the anonymous listener's reference to the fragment, so the
        // views no longer keep the fragment reachable.
        view2131231206.setOnClickListener(null);
        view2131231206 = null;
        view2131230783.setOnClickListener(null);
        view2131230783 = null;
        view2131231147.setOnClickListener(null);
        view2131231147 = null;
        view2131230921.setOnClickListener(null);
        view2131230921 = null;
        view2131230905.setOnClickListener(null);
        view2131230905 = null;
    }
}
