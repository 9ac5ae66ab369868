/*
 * Shows the splash layout, then after a short delay opens either the first-run guide page or the
 * home page and finishes itself. On every resume it first selects server endpoints from the
 * integer "FROM_OTHER_APP" extra, then restarts the application service, requests rates, and posts
 * two timers on the window's decor view. requestRunnable fires after 2 s and posts nextRunnable 1
 * s later, so navigation normally happens about 3 s after resume. nextRunnable is also posted
 * directly at 15 s. onPause and onDestroy remove both runnables, so navigation only fires while
 * the page stays in the foreground.
 */
package com.lanrotor.cherryroam.activity.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.UApplication;
import com.lanrotor.cherryroam.activity.home.HomeFragment;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.http.RequestHelper;
import com.lanrotor.cherryroam.httpprotocol.NewFrameworkUrls;
import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.server.GetRateHelper;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;
import com.lanrotor.cherryroam.util.ToastUtil;

public class SplashPage extends Activity {

    private static final String TAG = "SplashPage";

    private Context context;
    /**
     * Default used when the launch intent has no "FROM_OTHER_APP" extra; 0 matches no switch case,
     * so the endpoints are left as they were.
     */
    private int defaltIntExtra = 0;
    /**
     * Launch mode read from the intent: 1 to 3 pick fixed server pairs, 4 takes custom URLs from
     * extras, and any other value changes nothing.
     */
    private int fromOtherApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UApplication.showChoseCountry = true;
        context = SplashPage.this;
        setContentView(R.layout.activity_splash);

        fromOtherApp = getIntent().getIntExtra("FROM_OTHER_APP", defaltIntExtra);
        MLog.d(TAG, "onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent() in updateServerAddressByLaunch, which
        // runs from onResume, reads the new extras rather than the ones from the first launch.
        setIntent(intent);
        fromOtherApp = getIntent().getIntExtra("FROM_OTHER_APP", defaltIntExtra);
        MLog.d(TAG, "onNewIntent");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one, so returning to this page reapplies the
        // endpoints and reschedules both timers.
        init();
    }

    private void init() {
        // Endpoint selection runs before the service restart and the rate request below.
        updateServerAddressByLaunch();
        getWindow().getDecorView().postDelayed(requestRunnable, 2000);
        // This second post of the same runnable acts as a 15 s fallback. After the first run calls
        // finish(), onPause removes this pending post.
        getWindow().getDecorView().postDelayed(nextRunnable, 15000);
        ((UApplication) getApplication()).reStartService();
        MLog.d(TAG, "SplashPage init");
        GetRateHelper.getRateByCurIso2(this, null);
    }

    /**
     * Does not navigate itself. It only queues nextRunnable one second later by calling next().
     */
    private Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                MLog.d(TAG, "requestRunnable_run");
                next();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable nextRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                MLog.d(TAG, "nextRunnable_run");

                Intent intent = null;
                // The flag defaults to true when it has never been stored, so a fresh install goes
                // to the guide page.
                if (SharedPreferencesUtils.getBoolean(SplashPage.this, "ISFIRSTGUID", true)) {
                    intent = new Intent(SplashPage.this, GuideUserSelectPage.class);
                } else {
                    intent = new Intent(SplashPage.this, HomePage.class);
                }
                startActivity(intent);
                // Finishing removes the splash page from the back stack, so Back from the next
                // page does not return here.
                finish();
                ((UApplication) getApplication()).startGetLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void next() {
        MLog.d(TAG, "next");
        // Posting the same Runnable instance means removeCallbacks in onPause and onDestroy
        // cancels both this post and the 15 s one.
        getWindow().getDecorView().postDelayed(nextRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().removeCallbacks(requestRunnable);
        getWindow().getDecorView().removeCallbacks(nextRunnable);
        MLog.d(TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page before the timers fire cancels navigation. onResume posts the timers
        // again.
        getWindow().getDecorView().removeCallbacks(requestRunnable);
        getWindow().getDecorView().removeCallbacks(nextRunnable);
        MLog.d(TAG, "onPause");
    }

    private void updateServerAddressByLaunch() {
        // Reset on every call, so debug mode stays on only while the current launch mode is 4.
        HomeFragment.isDebug = false;
        switch (fromOtherApp) {
            case 1:
                RequestHelper.setBaseServerIP("https://s.main-service.example");
                RequestHelper.setUpdateServerIP("http://203.0.113.10:8089");
                ToastUtil.showTipsDefault(context, "香港服务器-深圳升级系统");
                break;
            case 2:
                RequestHelper.setBaseServerIP("http://203.0.113.20:10011");
                RequestHelper.setUpdateServerIP("http://203.0.113.10:8089");
                ToastUtil.showTipsDefault(context, "深圳服务器-深圳升级系统");
                break;
            case 3:
                RequestHelper.setBaseServerIP("http://203.0.113.20:10011");
                RequestHelper.setUpdateServerIP("http://upgrade-service.example/upgrade");
                ToastUtil.showTipsDefault(context, "深圳服务器-香港升级系统");
                break;
            // Each extra below overrides its static setting only when it is non-empty. Absent
            // extras keep the current values.
            case 4: //自定义URL
                HomeFragment.isDebug = true;
                String url = getIntent().getStringExtra("server_ip");
                String update_url = getIntent().getStringExtra("update_ip");
                String ENTER_PRISE_CODE = getIntent().getStringExtra("ENTER_PRISE_CODE");
                String PAYPAL_MAIN_URL = getIntent().getStringExtra("PAYPAL_MAIN_URL");
                String UKELINK_APIPAY_URL = getIntent().getStringExtra("UKELINK_APIPAY_URL");
                String UKELINK_PAYPAL_URL = getIntent().getStringExtra("UKELINK_PAYPAL_URL");
                String UKELINK_WEIXIN_URL = getIntent().getStringExtra("UKELINK_WEIXIN_URL");
                String UKELINK_UNION_URL = getIntent().getStringExtra("UKELINK_UNION_URL");
                String clientId = getIntent().getStringExtra("clientId");
                String clientSecret = getIntent().getStringExtra("clientSecret");
                String partnerCode = getIntent().getStringExtra("partnerCode");
                String mvno = getIntent().getStringExtra("mvno");

                if (!TextUtils.isEmpty(PAYPAL_MAIN_URL)) {
                    NewFrameworkUrls.PAYPAL_MAIN_URL = PAYPAL_MAIN_URL;
                }
                if (!TextUtils.isEmpty(UKELINK_APIPAY_URL)) {
                    NewFrameworkUrls.UKELINK_APIPAY_URL = UKELINK_APIPAY_URL;
                }
                if (!TextUtils.isEmpty(UKELINK_PAYPAL_URL)) {
                    NewFrameworkUrls.UKELINK_PAYPAL_URL = UKELINK_PAYPAL_URL;
                }
                if (!TextUtils.isEmpty(UKELINK_WEIXIN_URL)) {
                    NewFrameworkUrls.UKELINK_WEIXIN_URL = UKELINK_WEIXIN_URL;
                }
                if (!TextUtils.isEmpty(UKELINK_UNION_URL)) {
                    NewFrameworkUrls.UKELINK_UNION_URL = UKELINK_UNION_URL;
                }
                if (!TextUtils.isEmpty(ENTER_PRISE_CODE)) {
                    NewFrameworkUrls.ENTER_PRISE_CODE = ENTER_PRISE_CODE;
                }
                if (!TextUtils.isEmpty(partnerCode)) {
                    UkelinkBaseProtocol.setPartnerCode(partnerCode);
                }
                if (!TextUtils.isEmpty(clientSecret)) {
                    UkelinkBaseProtocol.setClientSecret(clientSecret);
                }
                if (!TextUtils.isEmpty(clientId)) {
                    UkelinkBaseProtocol.setClientId(clientId);
                }

                // The update URL is persisted under "UPDATE_IP" and applied whenever the extra is
                // present, that is, non-null.
                if (update_url != null) {
                    SharedPreferencesUtils.putString(context, "UPDATE_IP", update_url);
                    RequestHelper.setUpdateServerIP(update_url);
                }

                if (!TextUtils.isEmpty(mvno)) {
                    UkelinkBaseProtocol.setMvno(mvno);
                }
                // A supplied base URL is persisted under "BASE_SERVER" and set as both the request
                // base and the protocol main service. A toast shows the URL.
                if (url != null) {
                    SharedPreferencesUtils.putString(context, "BASE_SERVER", url);
                    RequestHelper.setBaseServerIP(url);
                    UkelinkBaseProtocol.setMainService(url);
                    ToastUtil.showTipsDefault(context, "自定义IP:" + url);
                } else {
                    RequestHelper.setBaseServerIP("http://www.fallback-service.example:10048");
                    // The default update server is set only when no update URL was passed, so a
                    // custom update_ip survives the fallback.
                    if (update_url == null) {
                        RequestHelper.setUpdateServerIP("http://203.0.113.10:8089");
                    }
                }
                break;
        }
        MLog.d("FROM_OTHER_APP", "值:" + fromOtherApp);
    }
}
