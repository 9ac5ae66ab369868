/*
 * Binds DataInputPage's two EditTexts and wires the code field and the OK button to onViewClicked
 * through debouncing click listeners. It keeps both clicked views so that unbind can remove their
 * listeners and null the fields.
 */
package com.lanrotor.cherryroam.activity.common;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity_ViewBinding;
import com.lanrotor.cherryroam.R;

public class DataInputPage_ViewBinding extends ButterKnifeBaseActivity_ViewBinding {
    private DataInputPage target;

    /**
     * Kept only so unbind can clear the listeners: the first holds the et_code view and the second
     * the btn_ok view.
     */
    private View view7f08007c;
    private View view7f08003a;

    @UiThread
    public DataInputPage_ViewBinding(DataInputPage target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DataInputPage_ViewBinding(final DataInputPage target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The code field is both a bound field and a click target, so it is found once as a plain
        // View, then cast for the field and given the listener.
        view = Utils.findRequiredView(source, R.id.et_code, "field 'etCode' and method 'onViewClicked'");
        target.etCode = Utils.castView(view, R.id.et_code, "field 'etCode'", EditText.class);
        view7f08007c = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the main thread
        // re-enables it, so a fast double tap is handled only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);

        // btn_ok has no field in the activity; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
        view7f08003a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        DataInputPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCode = null;
        target.etContent = null;

        // Removing the listeners keeps the views from calling back into the unbound activity.
        view7f08007c.setOnClickListener(null);
        view7f08007c = null;

        view7f08003a.setOnClickListener(null);
        view7f08003a = null;

        super.unbind();
    }
}
