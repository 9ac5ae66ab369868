package com.lanrotor.cherryroam;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanrotor.cherryroam.activity.splash.SplashPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): hosts the app in Robolectric as Android would start it, with the backend
 * replacement and the device stand-in on this machine, and writes a PNG of each screen it reaches to
 * target/screens/. Run with {@code mvn -B test -Dtest=StartApp}; {@code mvn test} alone does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startServers();
        // Wi-Fi, network and SupportService are in place before the first page starts.
        AppHost.joinDeviceWifi();
        AppHost.setNetwork(ConnectivityManager.TYPE_WIFI);
        AppHost.hostSupportService();
        System.out.println("Backend replacement: " + AppHost.backend.baseUrl());
        int n = 0;
        // The first start goes through the splash to the guide; the user opens the app again and reaches home.
        for (int run = 0; run < 2; run++) {
            Intent next = AppHost.splashIntent();
            while (next != null) {
                Activity page = Robolectric.buildActivity(activityClass(next), next).setup().get();
                // The splash gets 500 ms before its screenshot, and other pages get 2 s to load.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(page instanceof SplashPage ? 500 : 2000));
                // n counts over both runs, so files go 01-SplashPage.png, 02-... and never
                // overwrite each other.
                File png = new File("target/screens", String.format("%02d-%s.png", ++n, page.getClass().getSimpleName()));
                System.out.println("Screen: " + AppHost.screenshot(page, png));
                if (!(page instanceof SplashPage)) {
                    // A page other than the splash ends this run.
                    break;
                }
                // Runs the splash's delayed start of the next page. If none came, next is null and
                // the loop ends.
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Unchecked: the started intent is taken to name an Activity.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
