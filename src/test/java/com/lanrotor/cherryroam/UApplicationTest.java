/*
 * Checks the application's service restart path under Robolectric. With a guide page started, each
 * reStartService call leaves one more connectivity receiver registered. Taking the page to the
 * background unbinds the support service connection and stops the service. After onUnbind, no
 * connectivity receivers are left.
 */
package com.lanrotor.cherryroam;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanrotor.cherryroam.activity.splash.GuideUserSelectPage;
import com.lanrotor.cherryroam.server.SupportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UApplicationTest {

    @Test
    public void commandsBeforeTheBindAreDroppedAndTheBackgroundUnbindsAndStopsTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.useBackend();
        // Keeps the hosted service instance so that its onUnbind can be called directly at the
        // end.
        SupportService service = AppHost.hostSupportService();
        Intent network = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        ActivityController<GuideUserSelectPage> page = Robolectric.buildActivity(GuideUserSelectPage.class).create().start();
        ((UApplication) app).reStartService();
        // Runs the work posted to the main looper, so the receiver count is read only after the
        // restart has finished.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getReceiversForIntent(network).size());
        ((UApplication) app).reStartService();
        shadowOf(getMainLooper()).idle();
        // A second restart adds a receiver rather than replacing the first one, so the count goes
        // from 1 to 2.
        assertEquals(2, shadowOf(app).getReceiversForIntent(network).size());

        // Moving the page through resume, pause and stop is what puts the app in the background
        // for the checks that follow.
        page.resume().pause().stop();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(new ComponentName(app, SupportService.class), shadowOf(app).getNextStoppedService().getComponent());
        // onUnbind is called by hand, so the removal of both receivers can be checked right after
        // it.
        service.onUnbind(new Intent(app, SupportService.class));
        assertEquals(0, shadowOf(app).getReceiversForIntent(network).size());
    }
}
