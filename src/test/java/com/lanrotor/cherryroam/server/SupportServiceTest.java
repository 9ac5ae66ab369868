package com.lanrotor.cherryroam.server;

import android.app.Application;
import android.net.ConnectivityManager;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.UApplication;
import com.lanrotor.cherryroam.activity.splash.GuideUserSelectPage;
import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.model.AppConfigData;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.NetStatusData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    private DataTransfer data;

    /** A fresh process whose service is bound by UApplication once a page is in the foreground. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.useBackend();
        AppHost.newProcess();
        data = DataTransfer.getTransfer(app);
        AppHost.hostSupportService();
    }

    private void foreground() {
        Robolectric.buildActivity(GuideUserSelectPage.class).setup();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void versionCheckIgnoresVer0AndPutsANewVersionsTextInTheConfig() {
        foreground();
        AppConfigData config = data.getAppConfig();
        assertFalse(waitFor(() -> config.hasNewVersion));
        backend.publishVersion("1.1", "Faster start");
        try {
            ((UApplication) app).reStartService();
            assertTrue(waitFor(() -> config.hasNewVersion));
            assertEquals("Faster start", config.newVersionDescribe);
            assertEquals("CherryRoam.apk", config.ftpFile);
            assertFalse(config.MustBeUpgraded);
        } finally {
            backend.publishVersion("1.0", "Minor fixes");
        }
    }

    @Test
    public void rateTaskFetchesTheNewCountrysRateAndAgainEvery130Seconds() {
        foreground();
        AppConfigData config = data.getAppConfig();
        config.setCurISO2("FR");
        shadowOf(getMainLooper()).idle();
        config.setCurISO2("AU"); // while France is asked: Australia waits for the next round
        assertTrue(waitFor(() -> "0.05".equals(data.getRateData().getCurrentIso2Rate())));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(130));
        assertTrue(waitFor(() -> "0.12".equals(data.getRateData().getCurrentIso2Rate())));
    }

    @Test
    public void exchangeRateIsLoadedOnBindAndRetriedAfterAFailure() throws Exception {
        AppHost.newUser(2000);
        UkelinkBaseProtocol.setMainService("http://127.0.0.1:1");
        foreground();
        assertTrue(waitFor(() -> !shadowOf(getMainLooper()).getNextScheduledTaskTime().isZero()));
        data.getEchangeRate().setQueryCurrencyRate(null); // getData below then reads what the retry stored, asking nothing
        AppHost.useBackend();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(waitFor(() -> data.getEchangeRate().getData("EUR", "CNY") == 7.8));
    }

    @Test
    public void netStatusFollowsTheConnectivityBroadcasts() {
        foreground();
        NetStatusData net = data.getNetStatusData();
        AppHost.setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertTrue(waitFor(() -> net.getStatu() == (NetStatus.mobileNet | NetStatus.NetConnetct)));
        AppHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(waitFor(() -> net.getStatu() == (NetStatus.wifiNet | NetStatus.NetConnetct)));
        AppHost.joinDeviceWifi();
        AppHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(waitFor(() -> net.getStatu() == (NetStatus.wifiNet | NetStatus.NetConnetct | NetStatus.GlocalmeDevice)));
        AppHost.setNetwork(-1);
        assertTrue(waitFor(() -> net.getStatu() == NetStatus.NetDisconnetct));
    }
}
