/*
 * Hosts a WebView that opens a page chosen from the launching intent: a webmail site derived from
 * an email address, an explicit URL, or a top-up or package-purchase URL built from a numeric id,
 * sent as a GET or as a POST. The two clients installed by setWebClient keep the title and
 * progress bar in step with loading. They also check each finished or intercepted URL for
 * payment-success, activation-success and password-reset-success markers. On those markers the
 * activity sets RESULT_OK and closes, either at once, after an OK dialog, or after starting
 * WXPayEntryActivity with the order type and price. onDestroy detaches and destroys the WebView.
 */
package com.lanrotor.cherryroam.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.http.RequestHelper;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.wxapi.WXPayEntryActivity;

import org.apache.http.util.EncodingUtils;

// 用来加载其他网页
@SuppressLint("SetJavaScriptEnabled")
public class BrowserPage extends ButterKnifeBaseActivity {
    private static final String TAG = "BrowserPage";

    /**
     * Assigned by BrowserPage_ViewBinding and set back to null by its unbind, which is why
     * onDestroy checks it for null.
     */
    @BindView(R.id.webView_email) WebView mWebView;
    @BindView(R.id.progressBar_browser) ProgressBar progressBar;

    @Override
    public int tellMeLayout() {
        return R.layout.activity_browser;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
		// Generic title shown until a URL is chosen; it is later replaced by the loading title and
		// then by page titles.
		setCustomTitle(R.string.web);
        Intent   intent = getIntent();
        String   url    = null;

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);

        // The app cache is capped at 8 MB (1024 * 1024 * 8 bytes) and kept in the app's private
        // cache directory. Pages get no file access and no access from file URLs, while
        // JavaScript, zoom and wide-viewport overview layout are turned on.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String   appCacheDir  = this.getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCacheDir);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        // The clients must be installed before the first loadUrl or postUrl, so that the first
        // page's progress and title callbacks reach this activity.
        setWebClient();

        // Extras are tried in a fixed priority: send_email, then KEY_URL, then cfg_id, then
        // package_id. If none is present, url stays null and nothing is loaded.
        if (intent.getStringExtra("send_email") != null) {
            String[] emailParts = intent.getStringExtra("send_email").split("@");
            url = "http://mail." + emailParts[1];
            Log.d("emalweb", url);
            // The domain is matched by lower-cased substring against known providers, and the
            // first matching branch replaces the default. A domain that matches no branch keeps
            // the mail. prefix guess.
            if (emailParts[1].toLowerCase().contains("gmail")) {
                url = "https://mail.google.com";
            } else if (emailParts[1].toLowerCase().contains("outlook") || url.toLowerCase().contains("hotmail")) {
                url = "https://mail.live.com";
            } else if (emailParts[1].toLowerCase().contains("sina")) {
                url = "https://mail.sina.com.cn";
            } else if (emailParts[1].toLowerCase().contains("outlook")) {
                url = "https://mail.sina.com.cn";
            } else if (emailParts[1].toLowerCase().contains("yeah")) {
                url = "http://yeah.net";
            } else if (emailParts[1].toLowerCase().contains("139")) {
                url = "http://mail.10086.cn";
            } else if (emailParts[1].toLowerCase().contains("189")) {
                url = "http://webmail16.189.cn/webmail";
            } else if (emailParts[1].toLowerCase().contains("188")) {
                url = "http://www.188.com";
            } else if (emailParts[1].toLowerCase().contains("eyou")) {
                url = "http://www.eyou.com";
            }
        } else if (intent.getStringExtra("KEY_URL") != null) {
            // Used exactly as given, without any validation.
            url = intent.getStringExtra("KEY_URL");
        } else if (intent.getIntExtra("cfg_id", 0) != 0) {
            url = RequestHelper.getTopupUrl() + intent.getIntExtra("cfg_id", 0);
        } else if (intent.getIntExtra("package_id", 0) != 0) {
            url = RequestHelper.getBuyPackageUrl() + intent.getIntExtra("package_id", 0);
        }
        if (url != null) {
            // A POST is sent only when KEY_POST_REQUEST is true. Its body is KEY_POST_PARAM
            // encoded with the charset named in KEY_POST_CHARSETNAME.
            if (intent.getBooleanExtra("KEY_POST_REQUEST", false)) {
                String   paramStr = intent.getStringExtra("KEY_POST_PARAM");
                String   charset = intent.getStringExtra("KEY_POST_CHARSETNAME");
                byte[]   postData = EncodingUtils.getBytes(paramStr, charset);
                // Logs whether a cookie exists for the URL before and after postUrl. Loading is
                // asynchronous, so the second log can run before any response arrives.
                printCookie("11", url);
                Log.d(TAG, "onCreate: post data length:" + postData.length);
                mWebView.postUrl(url, postData);
                printCookie("22", url);
            } else {
                mWebView.loadUrl(url);
            }
            // Stays shown until onPageStarted, onReceivedTitle or onPageFinished overwrites it.
            setCustomTitle(getString(R.string.loading));
        }
    }

    /**
     * Both anonymous clients capture this activity, so their callbacks drive its title, progress
     * bar, result and finishing.
     */
    private void setWebClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the current one, though onPageFinished may
                // overwrite it again with a fixed title.
                setCustomTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar is shown at the current percentage; at exactly 100 it is
                // hidden, and it reappears on the next load.
                if (newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("emailweb", "onPageFinished--" + url);
                // Pages whose URL contains one of the two payment hosts get the payment title.
                // Only such a URL that also carries a success marker ends the flow here.
                if (url.contains("paypal.com") || url.contains("alipay.com")) {
                    setCustomTitle(getString(R.string.web_payment));
                    if (url.contains("checkout/done") || url.contains("login_paypal=#m-3")
                            || url.contains("unionpaysuccess") || url.contains("https://paypalpaysuccess.vendor.example")) {
                        // RESULT_OK reports success to the caller. When EXTRA_TYPE was passed,
                        // WXPayEntryActivity is started with the type and the price (0 if
                        // EXTRA_Price is missing) before this activity finishes.
                        setResult(Activity.RESULT_OK);
                        String  orderType = getIntent().getStringExtra("EXTRA_TYPE");
                        double  price     = getIntent().getDoubleExtra("EXTRA_Price", 0);
                        if (orderType != null) {
                            Intent intenttoorder = new Intent(BrowserPage.this, WXPayEntryActivity.class);
                            intenttoorder.putExtra("EXTRA_TYPE", orderType);
                            intenttoorder.putExtra("EXTRA_Price", price);
                            startActivity(intenttoorder);
                        }
                        finish();
                    }
                } else if(url.contains("packageconfirm_app") || url.contains("rechargeconfirm_app"))  {
                    setCustomTitle(getString(R.string.confirm_order));
                } else if(url.contains("useragreement")) {
                    setCustomTitle(getString(R.string.app_name));
                } else {
                    setCustomTitle(getString(R.string.web));
                }
                // A caller-supplied KEY_WEB_TITLE overrides whichever title the URL checks above
                // chose, on every finished page.
                String titleStr = getIntent().getStringExtra("KEY_WEB_TITLE");
                if (!TextUtils.isEmpty(titleStr)) {
                    setCustomTitle(titleStr);
                }

                // Activation-success and reset-success pages set RESULT_OK but stay open behind an
                // OK dialog. The activity finishes only when the user confirms, and these two
                // branches skip super.onPageFinished.
                if (url.contains("/user/activationsuccess")) {
                    setResult(Activity.RESULT_OK);
                    DialogUtil.createTextOKDialog(BrowserPage.this, getString(R.string.email_activate_activity_line_1_3), new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            BrowserPage.this.finish();
                        }
                    });
                } else if (url.contains("/user/resetpwdsuccess")) {
                    setResult(Activity.RESULT_OK);
                    DialogUtil.createTextOKDialog(BrowserPage.this, getString(R.string.reset_password_successfully), new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            BrowserPage.this.finish();
                        }
                    });
                } else {
                    super.onPageFinished(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("emailweb", "onPageStarted--" + url);
                super.onPageStarted(view, url, favicon);
                setCustomTitle(getString(R.string.loading));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the bar on a failed load, where progress may never reach 100 to hide it.
                progressBar.setVisibility(View.GONE);
                Log.i("webview", failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("emailweb", "shouldOverrideUrlLoading--" + url);
                if (url.contains("checkout/done") || url.contains("login_paypal=#m-3")
                        || url.contains("unionpaysuccess") || url.contains("https://paypalpaysuccess.vendor.example")) {
                    setResult(Activity.RESULT_OK);
                    String orderType = getIntent().getStringExtra("EXTRA_TYPE");
                    double price     = getIntent().getDoubleExtra("EXTRA_Price", 0);
                    if (orderType != null) {
                        Intent intenttoorder = new Intent(BrowserPage.this, WXPayEntryActivity.class);
                        intenttoorder.putExtra("EXTRA_TYPE", orderType);
                        intenttoorder.putExtra("EXTRA_Price", price);
                        startActivity(intenttoorder);
                    }
                    finish();
                } else if (url.contains("mailto:")) {
                    Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(url));
                    startActivity(intent);
                } else {
                    // Cookie presence is logged around the explicit load, as it is for the POST in
                    // initView.
                    printCookie("33", url);
                    view.loadUrl(url);
                    printCookie("44", url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                String loadUrl = getIntent().getStringExtra("KEY_URL");
                String msg     = "SSL ERROR";
                if (loadUrl != null && loadUrl.contains("paypal")) {
                    msg = getString(R.string.PayPal_is_not_supported_on_current_version);
                }

                Toast.makeText(BrowserPage.this, msg, Toast.LENGTH_SHORT).show();
                handler.cancel();
            }
        });
    }

    /**
     * Logs only whether CookieManager holds a cookie for the URL, never its value; tag marks the
     * call site.
     */
    private void printCookie(String tag, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String        cookie        = cookieManager.getCookie(url);
        Log.d(TAG, "print " + tag + "url :" + url + " Cookie set: " + (cookie != null));
    }

    @Override
    protected void onDestroy() {
        // Detach the WebView from its parent before destroying it
        if (mWebView != null) {
            // getParent() is null when the view is already detached, in which case the removal is
            // skipped.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
