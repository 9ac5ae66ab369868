/*
 * Tests SupportService in a fresh process against the local backend. The service is bound once
 * GuideUserSelectPage is in the foreground, and each test watches the shared models in
 * DataTransfer change. It covers the version check writing a newer version's text into
 * AppConfigData, and the rate loop asking for a changed country and repeating every 130 s with
 * only one loop kept. It also covers the exchange rate being loaded at bind and retried after a
 * failed request, the net status bits following connectivity broadcasts, and the balance loop
 * stopping when the last client unbinds. Time on the main looper is advanced by hand, and results
 * are read through waitFor.
 */
package com.lanrotor.cherryroam.server;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.UApplication;
import com.lanrotor.cherryroam.activity.splash.GuideUserSelectPage;
import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.model.AppConfigData;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.NetStatusData;
import com.lanrotor.cherryroam.model.UserInfoData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.lanrotor.cherryroam.AppHost.backend;
import static com.lanrotor.cherryroam.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportServiceTest {
    private Application app;
    /**
     * The process-wide models the service writes to.
     */
    private DataTransfer data;
    /**
     * The service instance AppHost hosts, so a test can call onUnbind on it directly.
     */
    private SupportService service;

    /** A fresh process whose service is bound by UApplication once a page is in the foreground. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.useBackend();
        AppHost.newProcess();
        data = DataTransfer.getTransfer(app);
        service = AppHost.hostSupportService();
    }

    /**
     * Builds the guide page and runs main-looper work so the bind to the service completes.
     */
    private ActivityController<GuideUserSelectPage> foreground() {
        ActivityController<GuideUserSelectPage> page = Robolectric.buildActivity(GuideUserSelectPage.class).setup();
        shadowOf(getMainLooper()).idle();
        return page;
    }

    @Test
    public void versionCheckIgnoresVer0AndPutsANewVersionsTextInTheConfig() {
        foreground();
        AppConfigData config = data.getAppConfig();
        // With the backend's current version, the check must not flag a new one.
        assertFalse(waitFor(() -> config.hasNewVersion));
        backend.publishVersion("1.1", "Faster start");
        // Restarting the service inside the try runs the version check again against the version
        // just published.
        try {
            ((UApplication) app).reStartService();
            assertTrue(waitFor(() -> config.hasNewVersion));
            assertEquals("Faster start", config.newVersionDescribe);
            assertEquals("CherryRoam.apk", config.ftpFile);
            assertFalse(config.MustBeUpgraded);
        } finally {
            // Puts the backend's version back, so later tests see no new version.
            backend.publishVersion("1.0", "Minor fixes");
        }
    }

    @Test
    public void rateTaskFetchesTheNewCountrysRateAndAgainEvery130Seconds() {
        foreground();
        AppConfigData config = data.getAppConfig();
        config.setCurISO2("FR");
        // Runs the country-change work so the request for France is under way before the next
        // change.
        shadowOf(getMainLooper()).idle();
        config.setCurISO2("AU"); // while France is asked: Australia waits for the next round
        // France's rate on the backend is 0.05.
        assertTrue(waitFor(() -> "0.05".equals(data.getRateData().getCurrentIso2Rate())));
        // After the 130 s interval the next round asks for Australia, whose rate is 0.12.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(130));
        assertTrue(waitFor(() -> "0.12".equals(data.getRateData().getCurrentIso2Rate())));
    }

    @Test
    public void aCountryChangeWhileTheRateTaskWaitsKeepsOneLoop() {
        foreground();
        AppConfigData config = data.getAppConfig();
        config.setCurISO2("FR");
        assertTrue(waitFor(() -> "0.05".equals(data.getRateData().getCurrentIso2Rate())));
        // 60 s into the 130 s wait after France's answer.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        config.setCurISO2("AU"); // asked at once; the next round is 130 s from its answer
        assertTrue(waitFor(() -> "0.12".equals(data.getRateData().getCurrentIso2Rate())));
        // Counts rate notifications from here on; it is an array so the lambda can change it.
        int[] rounds = {0};
        data.getRateData().addObserver((o, arg) -> rounds[0]++);
        // The old loop would run 70 s after Australia's request, 130 s after France's answer. No
        // round by 100 s shows that loop was dropped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertFalse(waitFor(() -> rounds[0] > 0));
        // At 130 s after Australia's answer the one remaining loop runs once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(waitFor(() -> rounds[0] == 1));
    }

    @Test
    public void exchangeRateIsLoadedOnBindAndRetriedAfterAFailure() throws Exception {
        AppHost.newUser(2000);
        // A base address on local port 1, so the request made at bind is expected to fail.
        UkelinkBaseProtocol.setMainService("http://127.0.0.1:1");
        foreground();
        // Waits until a retry has been scheduled on the main looper.
        assertTrue(waitFor(() -> !shadowOf(getMainLooper()).getNextScheduledTaskTime().isZero()));
        data.getEchangeRate().setQueryCurrencyRate(null); // getData below then reads what the retry stored, asking nothing
        AppHost.useBackend();
        // The scheduled retry now reaches the backend, which gives EUR to CNY as 7.8.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(waitFor(() -> data.getEchangeRate().getData("EUR", "CNY") == 7.8));
    }

    @Test
    public void netStatusFollowsTheConnectivityBroadcasts() {
        foreground();
        NetStatusData net = data.getNetStatusData();
        AppHost.setNetwork(ConnectivityManager.TYPE_MOBILE);
        // The status is a bit set: the connection type ORed with the connected bit.
        assertTrue(waitFor(() -> net.getStatu() == (NetStatus.mobileNet | NetStatus.NetConnetct)));
        AppHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(waitFor(() -> net.getStatu() == (NetStatus.wifiNet | NetStatus.NetConnetct)));
        // a Wi-Fi that disconnects while still reported available
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.DISCONNECTED)));
        // A disconnected state leaves only the disconnected value, whatever the connection type.
        assertTrue(waitFor(() -> net.getStatu() == NetStatus.NetDisconnetct));
        AppHost.joinDeviceWifi();
        AppHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        // On the device's Wi-Fi a third bit is set along with Wi-Fi and connected.
        assertTrue(waitFor(() -> net.getStatu() == (NetStatus.wifiNet | NetStatus.NetConnetct | NetStatus.GlocalmeDevice)));
        // With type -1 the status falls back to disconnected alone.
        AppHost.setNetwork(-1);
        assertTrue(waitFor(() -> net.getStatu() == NetStatus.NetDisconnetct));
    }

    @Test
    public void theBalanceIsNoLongerLoadedOnceTheLastClientUnbinds() throws Exception {
        String email = AppHost.newUser(2000);
        foreground().pause().stop(); // bound while logged in (the balance loop starts), then the app unbinds
        service.onUnbind(new Intent(app, SupportService.class)); // Android's part: the last client is gone
        backend.setBalance(email, 5000);
        // Logging in after the unbind means a loop still running would load the new balance of
        // 5000.
        AppHost.login("", email, "cherry123", "EMAIL");
        UserInfoData user = data.getUserInfo();
        int[] updates = {0};
        // Counts only notifications marked as balance updates.
        user.addObserver((o, arg) -> updates[0] += arg == UserInfoData.mark_BalanceUpdate ? 1 : 0);
        Thread.sleep(30000); // a running balance loop loads every 30 s
        // No balance update after a full loop period shows the loop stopped with the unbind.
        assertFalse(waitFor(() -> updates[0] > 0));
    }
}
