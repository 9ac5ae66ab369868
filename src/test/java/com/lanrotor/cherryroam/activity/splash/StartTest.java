package com.lanrotor.cherryroam.activity.splash;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.activity.register.RegisterPage;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.server.SupportService;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The Robolectric application, whose shadow records each activity and service started or bound
     * through it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.startServers();
        AppHost.hostSupportService();
        // A fresh install: no user left logged in by an earlier test in this JVM.
        DataTransfer.getTransfer(app).getUserInfo().setLoginStatu(false);
    }

    /**
     * Advances the looper in two steps, 2500 ms and then 1000 ms more, so the splash delay must
     * end between 2.5 and 3.5 s. An activity started in the first window fails the assertNull. If
     * none has started by the end, null is returned and the callers fail on getComponent.
     */
    private Intent splashToNext() {
        Robolectric.buildActivity(SplashPage.class, AppHost.splashIntent()).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent early = shadowOf(app).getNextStartedActivity();
        assertNull("nothing opens before the splash delays", early);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Pops the next started activity and returns its class name, or null if nothing was started;
     * each call consumes one recorded start.
     */
    private static String started(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunGoesToTheGuideWhoseButtonsOpenRegisterAndLogin() {
        Intent next = splashToNext();
        assertEquals(GuideUserSelectPage.class.getName(), next.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(GuideUserSelectPage.class, next).setup().get();
        guide.findViewById(R.id.btn_new_user).performClick();
        assertEquals(RegisterPage.class.getName(), started(app));
        guide.findViewById(R.id.btn_old_user).performClick();
        assertEquals(LoginPage.class.getName(), started(app));
    }

    @Test
    public void laterRunsGoHomeLoggedOutWithTheLoginLink() {
        // Marks the guide as already seen, so the splash picks the home page instead.
        SharedPreferencesUtils.putBoolean(app, "ISFIRSTGUID", false);
        Intent next = splashToNext();
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(HomePage.class, next).setup().get();
        // Runs the posted main-thread work so the logged-out view is set up before isShown is
        // checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.rl_unlogin_view).isShown());
        home.findViewById(R.id.tv_home_login).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(LoginPage.class.getName(), started(app));
    }

    @Test
    public void theServiceIsStartedAndBoundOnceTheAppIsInTheForeground() {
        // Nothing may have been started before the splash exists, so the service found below comes
        // from the splash launch.
        assertNull(shadowOf(app).peekNextStartedService());
        Robolectric.buildActivity(SplashPage.class, AppHost.splashIntent()).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        assertEquals(new ComponentName(app, SupportService.class), service.getComponent());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }
}
