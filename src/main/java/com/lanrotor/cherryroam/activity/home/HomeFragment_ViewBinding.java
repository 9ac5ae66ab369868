/*
 * Wires a HomeFragment's view fields to views found by id inside a source view, and sends clicks
 * on twelve of those views to the fragment's single onViewClicked handler. The constructor fills
 * the target's fields through Butter Knife's Utils lookups. Each lookup throws if a required view
 * is absent or is not of the requested class. Every clickable view is also kept in a private field
 * so that unbind can detach its listener later. The binding holds the target until unbind clears
 * it, and unbind may run only once per binding, because a second call throws
 * IllegalStateException.
 */
package com.lanrotor.cherryroam.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrotor.cherryroam.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields this binding fills. It is set in the constructor and nulled by
     * unbind, which uses that null to detect a repeated call.
     */
    private HomeFragment target;

    /**
     * Each of these twelve fields keeps one view that got a click listener in the constructor, so
     * unbind can remove that listener. Views bound only as fields, such as tv_goods_tag_1, need no
     * entry here.
     */
    private View view2131231153;
    private View view2131231197;
    private View view2131231062;
    private View view2131231064;
    private View view2131230761;
    private View view2131230883;
    private View view2131231060;
    private View view2131231066;
    private View view2131231061;
    private View view2131231065;
    private View view2131230935;
    private View view2131231200;

    /**
     * Must run on the UI thread. source is the root searched for every id below, so the layout
     * must contain all of them with compatible view classes, or construction throws before the
     * fragment is fully bound.
     */
    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        target.tv_goods_tag_1 = Utils.findRequiredViewAsType(source, R.id.tv_goods_tag_1, "field 'tv_goods_tag_1'", TextView.class);
        target.tv_goods_tag_2 = Utils.findRequiredViewAsType(source, R.id.tv_goods_tag_2, "field 'tv_goods_tag_2'", TextView.class);
        // A view that is both a field and a click target is fetched once as a plain View and then
        // cast for the field, so the field and the listener refer to the same instance. The
        // description string is what the error message quotes if the lookup or cast fails.
        View view = Utils.findRequiredView(source, R.id.tv_blance, "field 'tv_blance' and method 'onViewClicked'");
        target.tv_blance = Utils.castView(view, R.id.tv_blance, "field 'tv_blance'", TextView.class);
        view2131231153 = view;
        // DebouncingOnClickListener ignores further clicks, across all such listeners, until the
        // main thread runs the re-enable step it posts after the first click. A fast double tap
        // therefore reaches onViewClicked once, and the clicked view is passed on so the fragment
        // can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_goodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goodsName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_goods_tag_3, "field 'tv_goods_tag_3' and method 'onViewClicked'");
        target.tv_goods_tag_3 = Utils.castView(view, R.id.tv_goods_tag_3, "field 'tv_goods_tag_3'", TextView.class);
        view2131231197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_vail_packages = Utils.findRequiredViewAsType(source, R.id.tv_vail_packages, "field 'tv_vail_packages'", TextView.class);
        target.tv_status_tag = Utils.findRequiredViewAsType(source, R.id.tv_status_tag, "field 'tv_status_tag'", TextView.class);
        target.layout_package_tips = Utils.findRequiredViewAsType(source, R.id.layout_package_tips, "field 'layout_package_tips'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.rl_logined_view, "field 'rl_logined_view' and method 'onViewClicked'");
        target.rl_logined_view = Utils.castView(view, R.id.rl_logined_view, "field 'rl_logined_view'", ViewGroup.class);
        view2131231062 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rl_unlogin_view = Utils.findRequiredViewAsType(source, R.id.rl_unlogin_view, "field 'rl_unlogin_view'", ViewGroup.class);
        target.layout_head = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'layout_head'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.rl_right, "field 'rl_right' and method 'onViewClicked'");
        target.rl_right = Utils.castView(view, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
        view2131231064 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onViewClicked'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
        view2131230761 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // network_bad is declared as a plain View, so no cast is done. Its field name differs from
        // the id home_network_bad it is looked up by.
        view = Utils.findRequiredView(source, R.id.home_network_bad, "field 'network_bad' and method 'onViewClicked'");
        target.network_bad = view;
        view2131230883 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_account, "field 'rlAccount' and method 'onViewClicked'");
        target.rlAccount = Utils.castView(view, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
        view2131231060 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_store, "field 'rlStore' and method 'onViewClicked'");
        target.rlStore = Utils.castView(view, R.id.rl_store, "field 'rlStore'", RelativeLayout.class);
        view2131231066 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_device, "field 'rlDevice' and method 'onViewClicked'");
        target.rlDevice = Utils.castView(view, R.id.rl_device, "field 'rlDevice'", RelativeLayout.class);
        view2131231061 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_settings, "field 'rlSettings' and method 'onViewClicked'");
        target.rlSettings = Utils.castView(view, R.id.rl_settings, "field 'rlSettings'", RelativeLayout.class);
        view2131231065 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // viewUnread is bound as a field only and gets no listener, so no saved view field exists
        // for it.
        target.viewUnread = Utils.findRequiredView(source, R.id.viewUnread, "field 'viewUnread'");
        // layout_account and tv_home_login get only a click listener. The fragment has no field
        // for them, so the saved view fields are the binding's only handles to these two views.
        view = Utils.findRequiredView(source, R.id.layout_account, "method 'onViewClicked'");
        view2131230935 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_home_login, "method 'onViewClicked'");
        view2131231200 = view;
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
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_goods_tag_1 = null;
        target.tv_goods_tag_2 = null;
        target.tv_blance = null;
        target.tv_goodsName = null;
        target.tv_goods_tag_3 = null;
        target.tv_vail_packages = null;
        target.tv_status_tag = null;
        target.layout_package_tips = null;
        target.rl_logined_view = null;
        target.rl_unlogin_view = null;
        target.layout_head = null;
        target.rl_right = null;
        target.btn_back = null;
        target.network_bad = null;
        target.rlAccount = null;
        target.rlStore = null;
        target.rlDevice = null;
        target.rlSettings = null;
        target.viewUnread = null;

        // Each listener is removed before its saved field is nulled, since that field is the only
        // reference to the view left in this binding.
        view2131231153.setOnClickListener(null);
        view2131231153 = null;
        view2131231197.setOnClickListener(null);
        view2131231197 = null;
        view2131231062.setOnClickListener(null);
        view2131231062 = null;
        view2131231064.setOnClickListener(null);
        view2131231064 = null;
        view2131230761.setOnClickListener(null);
        view2131230761 = null;
        view2131230883.setOnClickListener(null);
        view2131230883 = null;
        view2131231060.setOnClickListener(null);
        view2131231060 = null;
        view2131231066.setOnClickListener(null);
        view2131231066 = null;
        view2131231061.setOnClickListener(null);
        view2131231061 = null;
        view2131231065.setOnClickListener(null);
        view2131231065 = null;
        view2131230935.setOnClickListener(null);
        view2131230935 = null;
        view2131231200.setOnClickListener(null);
        view2131231200 = null;
    }
}
