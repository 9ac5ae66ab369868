package com.lanrotor.cherryroam.server;

import android.app.Application;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.UApplication;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.model.AppConfigData;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.RateData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static com.lanrotor.cherryroam.activity.mydevice.MyDevicePageTest.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetLoctionTaskTest {
    private ActivityController<HomePage> home;

    @After
    public void tearDown() {
        // Takes the home page through the rest of its lifecycle so its service binding ends.
        home.pause().stop().destroy();
        // Restores the device's country for later tests in the same JVM.
        AppHost.device.setCountry("FR", "208");
        AppHost.closeDeviceLink();
    }

    @Test
    public void theDeviceLocationBecomesTheCurrentCountry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.useBackend();
        AppHost.device.setCountry("JP", "440");
        AppHost.joinDeviceWifi(); // a FOTA device: the location comes as an MCC
        AppConfigData config = DataTransfer.getTransfer(app).getAppConfig();
        config.setCurISO2(null); // no country known yet: the service's rate task starts on the first one
        AppHost.hostSupportService();
        home = Robolectric.buildActivity(HomePage.class).setup();
        shadowOf(getMainLooper()).idle(); // the service connection
        ((UApplication) app).startGetLocation(); // as SplashPage does
        assertTrue(await(() -> "JP".equals(config.getCurISO2())));
        RateData rate = DataTransfer.getTransfer(app).getRateData();
        assertTrue(await(() -> "0.09".equals(rate.getCurrentIso2Rate()))); // Japan's tariff, 9 hundredths a MB
    }
}
