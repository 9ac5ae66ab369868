/*
 * Binds an SMSValidatePage's code field and resend button, and sends clicks on resend, confirm and
 * the tips text to its onViewClicked. The base ButterKnifeBaseActivity binding is set up first
 * through super. unbind clears only what this class set and then calls super.unbind, so the base
 * bindings are released last.
 */
package com.lanrotor.cherryroam.activity.register;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity_ViewBinding;
import com.lanrotor.cherryroam.R;

public class SMSValidatePage_ViewBinding extends ButterKnifeBaseActivity_ViewBinding
{
    private SMSValidatePage target;

    private View viewIdBtn_getSms;
    private View view2131230765;
    private View view2131231249;

    /**
     * Uses the activity window's decor view as the lookup root, so the layout must already be set
     * for the lookups to find their ids.
     */
    @UiThread
    public SMSValidatePage_ViewBinding(SMSValidatePage target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SMSValidatePage_ViewBinding(final SMSValidatePage target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.et_sms_code = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'et_sms_code'", EditText.class);
        // The resend button is both a field and a click target, so a single lookup serves castView
        // and the listener; castView throws if the view is not a Button.
        view = Utils.findRequiredView(source, R.id.btn_get_sms, "field 'btn_get_sms' and method 'onViewClicked'");
        target.btn_get_sms = Utils.castView(view, R.id.btn_get_sms, "field 'btn_get_sms'", Button.class);
        viewIdBtn_getSms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked(p0);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
        view2131230765 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked(p0);
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.tv_sms_tips, "method 'onViewClicked'");
        view2131231249 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.onViewClicked(p0);
                                    }
                                }
        );
    }

    /**
     * A second call throws because target is already null. This class's fields and listeners are
     * cleared before super.unbind releases the base bindings.
     */
    @Override
    public void unbind() {
        final SMSValidatePage target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.et_sms_code = null;
        target.btn_get_sms = null;

        viewIdBtn_getSms.setOnClickListener(null);
        viewIdBtn_getSms = null;
        view2131230765.setOnClickListener(null);
        view2131230765 = null;
        view2131231249.setOnClickListener(null);
        view2131231249 = null;

        super.unbind();
    }
}
