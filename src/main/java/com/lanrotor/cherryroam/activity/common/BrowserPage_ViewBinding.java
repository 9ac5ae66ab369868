/*
 * Looks up BrowserPage's WebView and progress bar in the given view tree, assigns them to its
 * fields, and clears both fields on unbind. Each lookup throws if its id is missing or the view
 * has another type, so a layout change fails at bind time.
 */
package com.lanrotor.cherryroam.activity.common;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity_ViewBinding;
import com.lanrotor.cherryroam.R;

public class BrowserPage_ViewBinding extends ButterKnifeBaseActivity_ViewBinding {
    private BrowserPage target;

    @UiThread
    public BrowserPage_ViewBinding(BrowserPage target) {
        // Binding against the decor view searches the activity's whole window for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BrowserPage_ViewBinding(BrowserPage target, View source) {
        super(target, source);

        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView_email, "field 'mWebView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_browser, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        BrowserPage target = this.target;
        // unbind works once; target doubles as the bound flag, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.progressBar = null;

        super.unbind();
    }
}
