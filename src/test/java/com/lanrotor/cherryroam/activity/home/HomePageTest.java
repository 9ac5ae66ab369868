/*
 * Checks the home screen after a real login through LoginPage. It covers the package card, the
 * balance, the tip banner, the network banner, the navigation buttons, the camera permission for
 * the scanner and the periodic refresh. setUp points the app at the stub backend, starts a new
 * process so per-process singletons and flags begin fresh, selects mobile data and hosts the
 * support service. account() seeds a user with a balance and packages. logIn() drives LoginPage
 * and builds HomePage from the intent it started into the home controller, which text(), shown()
 * and tap() read. Tests that build HomePage without logging in see the logged-out state.
 */
package com.lanrotor.cherryroam.activity.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.account.MyAccountPage;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.activity.more.SettingsPage;
import com.lanrotor.cherryroam.activity.mydevice.MyDevicePage;
import com.lanrotor.cherryroam.activity.packages.ShopChooseDestPage;
import com.lanrotor.cherryroam.activity.pay.RechargePage;
import com.lanrotor.cherryroam.activity.splash.SaveTrafficGuidePage;
import com.lanrotor.cherryroam.scan.ZbarScanPage;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.lanrotor.cherryroam.AppHost.backend;
import static com.lanrotor.cherryroam.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private Application app;
    /**
     * Holding the controller, not just the activity, lets tests pause, stop and resume the page;
     * logIn() or the test itself replaces it.
     */
    private ActivityController<HomePage> home;

    /** A fresh process (the app's singletons and run flags are per process) on mobile data, the service bindable. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.useBackend();
        AppHost.newProcess();
        AppHost.setNetwork(ConnectivityManager.TYPE_MOBILE);
        AppHost.hostSupportService();
    }

    /** A new activated account at the backend with this balance (hundredths) and packages of these goods. */
    private static String account(long balance, String... goodsIds) {
        // nanoTime gives a new address on each call, so accounts never collide between tests.
        String email = "h" + System.nanoTime() + "@cherryroam.test";
        backend.addActivatedUser(new JSONObject().fluentPut("userCode", email).fluentPut("registerType", "EMAIL")
                .fluentPut("email", email), "cherry123");
        // The balance is in hundredths: 2000 is drawn as "€20.00" and 1234 as "€12.34".
        backend.setBalance(email, balance);
        // Each goods id becomes a package in state "IN_USING"; with no ids the user has no
        // packages.
        for (String g : goodsIds) backend.addPackage(email, g, "IN_USING");
        return email;
    }

    /** Logs in on LoginPage as the user does and opens the home page it leads to. */
    private void logIn(String email) {
        Activity login = Robolectric.buildActivity(LoginPage.class).setup().get();
        // Lets LoginPage finish the work it posted at startup before the fields are typed.
        shadowOf(getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_email_password)).setText("cherry123");
        login.findViewById(R.id.btn_login).performClick();
        // The login answer comes back asynchronously, so this waits until some activity start is
        // queued. peek leaves it in place, and the next line takes it.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
        // HomePage is built from LoginPage's own intent, so it gets whatever extras the login flow
        // put there.
        home = Robolectric.buildActivity(HomePage.class, next).setup();
    }

    private String text(int id) {
        return ((TextView) home.get().findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return home.get().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the view and returns the class name of the page it opens (or the action of the intent). */
    private String tap(int id) {
        home.get().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Implicit intents such as the Wi-Fi settings one carry no component, so their action is
        // returned instead.
        return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void homeAfterLoginShowsThePackageInUseTheBalanceAndTheValidCount() {
        logIn(account(2000, "2002", "2001"));
        // Waits for both the unit label and the count because the card and the count are filled
        // from backend answers after login.
        assertTrue(waitFor(() -> text(R.id.tv_goods_tag_3).equals("GB") && text(R.id.tv_vail_packages).endsWith("2")));
        assertEquals("Asia 3 GB / 30 days", text(R.id.tv_goods_name));
        assertEquals("Data left", text(R.id.tv_goods_tag_1));
        // "3.00" is the whole 3 GB package with nothing used, the same figure the refresh test
        // starts from.
        assertEquals("3.00", text(R.id.tv_goods_tag_2));
        assertEquals("Balance: €20.00", text(R.id.tv_blance));
        assertEquals("Valid packages: 2", text(R.id.tv_vail_packages));
        // With packages in use and no low-data condition, the banner shows the save-traffic hint.
        assertEquals(app.getString(R.string.sidebar_feature_name_save_traffic), text(R.id.tv_tips));
        assertFalse(shown(R.id.home_network_bad));
    }

    @Test
    public void payAsYouGoShowsTheRateAndALowBalanceLeadsToRecharge() {
        // 500 hundredths is €5.00, which appears in tag 2 once pay-as-you-go is on, while
        // tv_blance switches to the rate.
        String user = account(500);
        backend.setPayAsYouGo(user, true);
        logIn(user);
        assertTrue(waitFor(() -> text(R.id.tv_blance).startsWith("Current rate")));
        assertEquals("Pay as you go", text(R.id.tv_goods_name));
        assertEquals("5.00", text(R.id.tv_goods_tag_2));
        assertEquals("Current rate: €0.1/MB", text(R.id.tv_blance));
        // €10 is the amount named in the insufficient-balance tip. Tapping the tip leads to
        // RechargePage.
        assertTrue(waitFor(() -> text(R.id.tv_tips).equals(app.getString(R.string.insufficient_balance, "€10"))));
        assertEquals(RechargePage.class.getName(), tap(R.id.layout_package_tips));
    }

    @Test
    public void discountedPackageShowsTheDataUsedAndTheRateLimitTip() {
        String user = account(2000, "3002");
        // 10300 used is drawn as "10.06" GB: 10300 / 1024 = 10.0586, rounded to two places.
        backend.useFlow(user, "CN", 10300);
        logIn(user);
        assertTrue(waitFor(() -> text(R.id.tv_goods_tag_3).equals("GB")));
        assertEquals("Data used", text(R.id.tv_goods_tag_1));
        assertEquals("10.06", text(R.id.tv_goods_tag_2));
        // For this package the banner shows the rate-limit tip, and tapping it opens the store.
        assertEquals(app.getString(R.string.rate_limit), text(R.id.tv_tips));
        assertEquals(ShopChooseDestPage.class.getName(), tap(R.id.layout_package_tips));
        // Tapping the unit label opens the disclaimer dialog.
        home.get().findViewById(R.id.tv_goods_tag_3).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.disclaimer),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void lowFlowTipLeadsToTheStoreAndStaysClosedForTheRun() {
        String user = account(2000, "2002");
        // 2990 used of a 3 GB package, taken as 3072, leaves 82, which is drawn in MB as "82.0"
        // and brings the low-data tip.
        backend.useFlow(user, "CN", 2990);
        logIn(user);
        assertTrue(waitFor(() -> text(R.id.tv_goods_tag_3).equals("MB")));
        assertEquals("82.0", text(R.id.tv_goods_tag_2));
        assertEquals(app.getString(R.string.package_traffic_little_buy), text(R.id.tv_tips));
        assertEquals(ShopChooseDestPage.class.getName(), tap(R.id.layout_package_tips));
        // Closing the banner hides it at once.
        home.get().findViewById(R.id.iv_delete).performClick();
        assertFalse(shown(R.id.layout_package_tips));
        home.pause().stop().start().resume();
        // After a pause, stop, start and resume in the same process, the low-data tip must not
        // come back within waitFor's window. setUp's newProcess is what clears this for the next
        // test.
        assertFalse(waitFor(() -> text(R.id.tv_tips).equals(app.getString(R.string.package_traffic_little_buy))));
    }

    @Test
    public void networkBannerFollowsTheConnectionAndOpensTheWifiSettings() {
        // Built without a login; the network banner does not depend on an account.
        home = Robolectric.buildActivity(HomePage.class).setup();
        assertTrue(waitFor(() -> !shown(R.id.home_network_bad)));
        // AppHost.setNetwork(-1) must bring the bad-network banner up, and TYPE_WIFI must take it
        // down again.
        AppHost.setNetwork(-1);
        assertTrue(waitFor(() -> shown(R.id.home_network_bad)));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, tap(R.id.home_network_bad));
        AppHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(waitFor(() -> !shown(R.id.home_network_bad)));
    }

    @Test
    public void saveTrafficHintShowsAfterTheFirstLoginUntilItIsOpened() {
        logIn(account(2000));
        String hint = app.getString(R.string.sidebar_feature_name_save_traffic);
        // A count ending in "0" shows the user has no packages, so the card name is empty and the
        // balance line is hidden.
        assertTrue(waitFor(() -> text(R.id.tv_vail_packages).endsWith("0")));
        assertTrue(shown(R.id.layout_package_tips) && text(R.id.tv_tips).equals(hint));
        assertEquals("", text(R.id.tv_goods_name));
        assertFalse(shown(R.id.tv_blance));
        // Opening the guide from the hint is what keeps the hint hidden when home comes back.
        assertEquals(SaveTrafficGuidePage.class.getName(), tap(R.id.layout_package_tips));
        home.pause().stop().start().resume();
        shadowOf(getMainLooper()).idle();
        assertFalse(shown(R.id.layout_package_tips));
    }

    @Test
    public void buttonsOpenLoginWhileLoggedOutAndTheirPagesOnceLoggedIn() {
        home = Robolectric.buildActivity(HomePage.class).setup();
        shadowOf(getMainLooper()).idle();
        // With no login, home shows the logged-out view.
        assertTrue(shown(R.id.rl_unlogin_view));
        // While logged out, both the account row and the account layout lead to LoginPage.
        assertEquals(LoginPage.class.getName(), tap(R.id.rl_account));
        assertEquals(LoginPage.class.getName(), tap(R.id.layout_account));
        // logIn() replaces home with the page LoginPage opened, so the taps below go to the
        // logged-in page.
        logIn(account(2000));
        assertTrue(waitFor(() -> shown(R.id.rl_logined_view)));
        assertEquals(MyAccountPage.class.getName(), tap(R.id.rl_account));
        assertEquals(MyAccountPage.class.getName(), tap(R.id.rl_logined_view));
        assertEquals(ShopChooseDestPage.class.getName(), tap(R.id.rl_store));
        assertEquals(MyDevicePage.class.getName(), tap(R.id.rl_device));
        assertEquals(SettingsPage.class.getName(), tap(R.id.rl_settings));
    }

    @Test
    public void theScanIconOpensTheScannerOnlyWithTheCamera() {
        home = Robolectric.buildActivity(HomePage.class).setup();
        // Without the camera permission, tapping btn_back starts the permission library's
        // PermissionActivity, which is built here from that intent.
        home.get().findViewById(R.id.btn_back).performClick();
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ask.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // Gives the library 300 ms of looper time to deliver the denial to the home page.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(app.getString(R.string.denial_camera_permission), AppHost.tip());
        // The only start left is the platform permission request. The null after it shows the
        // scanner never opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Once the camera is granted, the same tap opens ZbarScanPage directly.
        assertEquals(ZbarScanPage.class.getName(), tap(R.id.btn_back));
    }

    /** Runs the looper until the condition holds or the seconds (real time, as the loops' timers run) are over. */
    private static boolean waitLong(java.util.function.BooleanSupplier condition, int seconds) {
        // seconds * 1000L is computed in long: 40 gives a deadline 40000 ms ahead. Each pass gives
        // waitFor another try until the real clock passes the deadline.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
            if (waitFor(condition)) return true;
        }
        return false;
    }

    /** The balance loop (every 30 s) and the package loop (every 60 s) run in real time: this test takes a minute. */
    @Test
    public void theLoopsRedrawHomeWhenTheBackendChanges() {
        String user = account(2000, "2002");
        logIn(user);
        assertTrue(waitFor(() -> text(R.id.tv_goods_tag_2).equals("3.00")));
        // 1234 hundredths must show as "€12.34" after a balance loop; the 40-second limit covers
        // one 30-second period.
        backend.setBalance(user, 1234);
        assertTrue(waitLong(() -> text(R.id.tv_blance).equals("Balance: €12.34"), 40));
        backend.useFlow(user, "CN", 1024);
        // 1024 used of 3072 leaves 2048, drawn as "2.00" GB after a package loop.
        assertTrue(waitLong(() -> text(R.id.tv_goods_tag_2).equals("2.00"), 40));
    }
}
