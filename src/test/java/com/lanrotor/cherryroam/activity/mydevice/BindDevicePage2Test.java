/*
 * Robolectric tests drive the device-binding page against the backend that AppHost.useBackend
 * selects, checking its labels, dialogs, tips and the page it opens next. One test binds a fresh
 * device by QR scan, with the scan result handed back to the same page; another goes through each
 * refusal and the forced bind of a device held by another account. newDevice and question are
 * package-level static helpers that ManualInputBindTest and MyDevicePageTest import.
 */
package com.lanrotor.cherryroam.activity.mydevice;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.activity.splash.PerfectInfomationPage;
import com.lanrotor.cherryroam.eventclass.BindSuccess;
import com.lanrotor.cherryroam.scan.ZbarScanPage;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.lanrotor.cherryroam.AppHost.backend;
import static com.lanrotor.cherryroam.AppHost.clickDialog;
import static com.lanrotor.cherryroam.AppHost.tip;
import static com.lanrotor.cherryroam.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindDevicePage2Test {
    private Application app;

    /**
     * EventBus subscriber that counts BindSuccess posts; EventBus delivers to the onEvent method
     * whose parameter type matches the posted event.
     */
    public static class Events {
        public int binds;

        public void onEvent(BindSuccess e) {
            binds++;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test so every test talks to the same kind of backend.
        AppHost.useBackend();
    }

    /** The title of the latest question dialog, once one shows. */
    static String question() {
        // Waits until the latest dialog is showing and has the question layout's OK button, so a
        // dialog without that button (for example a progress dialog) is not taken for the
        // question.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qa_btn_ok) != null));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qa_tv_title)).getText().toString();
    }

    static String newDevice(String owner, boolean locked) {
        // nanoTime gives each call its own IMEI, so devices added by earlier tests on the same
        // backend never clash; the password is always "pw" plus the IMEI.
        String imei = String.valueOf(System.nanoTime());
        backend.addDevice(imei, "pw" + imei, owner, locked);
        return imei;
    }

    @Test
    public void bindByScanAfterRegistering() throws Exception {
        // The user created here is the account the bind goes to.
        AppHost.newUser(0);
        String imei = newDevice(null, false);
        // needSkip true makes the finished bind go on to PerfectInfomationPage rather than
        // MyDevicePage, and shows a skip button.
        ActivityController<BindDevicePage2> bind = Robolectric.buildActivity(BindDevicePage2.class,
                new Intent(app, BindDevicePage2.class).putExtra("needSkip", true)).setup();
        TextView button = bind.get().findViewById(R.id.btn_confirm);
        // With no scan result yet, the confirm button offers scanning; it only becomes the
        // activate button once a result arrives.
        assertEquals(app.getString(R.string.scan_device_qrcode), button.getText().toString());
        // with the camera permission the button opens the scanner in bind mode; the scan comes back to this (singleTask) page
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        button.performClick();
        // The scanner may be started after the permission check has run, so the test waits for the
        // start instead of reading it at once.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals("type_from_bind_device", scan.getStringExtra("extra_type_from"));
        ZbarScanPage scanner = Robolectric.buildActivity(ZbarScanPage.class, scan).setup().get();
        // The QR text carries the IMEI and password as the imei and pwd query parameters, which
        // the scanner parses before starting the bind page with them.
        scanner.onScanQRCodeSuccess("http://cherryroam.test/d?imei=" + imei + "&pwd=pw" + imei);
        // The intent the scanner started is delivered to the existing page through newIntent
        // rather than to a new instance.
        bind.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.btn_activate), button.getText().toString());

        Events events = new Events();
        EventBus.getDefault().register(events);
        // The default EventBus is process-wide, so the finally block removes the subscriber even
        // when an assertion fails, and later tests are not counted.
        try {
            button.performClick();
            assertEquals(app.getString(R.string.bind_success_please_reboot), question());
            clickDialog(R.id.dialog_qa_btn_ok);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // Exactly one BindSuccess event is posted for one bind.
        assertEquals(1, events.binds);
        assertEquals(PerfectInfomationPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bind.get().isFinishing());
    }

    /**
     * Opens the page the way a scan result reaches it (the "result" extra holds {imei, pwd}), then
     * taps confirm at once.
     */
    private Activity activate(String imei, String pwd) {
        Activity page = Robolectric.buildActivity(BindDevicePage2.class,
                new Intent(app, BindDevicePage2.class).putExtra("result", new String[]{imei, pwd})).setup().get();
        page.findViewById(R.id.btn_confirm).performClick();
        return page;
    }

    /**
     * The expected text doubles as the assertion message, so a failure names the refusal that did
     * not appear; waitFor is needed because the tip follows an asynchronous reply.
     */
    private void failsWith(String imei, String pwd, int message) {
        activate(imei, pwd);
        String expected = app.getString(message);
        assertTrue(expected, waitFor(() -> expected.equals(tip())));
    }

    @Test
    public void resultCodes() throws Exception {
        // newUser also switches the logged-in account, so the order matters: taken belongs to
        // other, while mine and every later bind belong to me.
        String other = AppHost.newUser(0);
        String taken = newDevice(other, false);
        String me = AppHost.newUser(0);
        String mine = newDevice(me, false), locked = newDevice(null, true);
        // Prefixing "000" yields an IMEI the backend does not know.
        failsWith("000" + mine, "pw" + mine, R.string.Can_not_find_the_IMEI_of_device);
        failsWith(mine, "wrong", R.string.terminal_password_is_not_correct);
        // A device already bound to the current account is refused with its own message.
        failsWith(mine, "pw" + mine, R.string.You_have_activated_the_device);
        failsWith(locked, "pw" + locked, R.string.the_device_is_locked);

        // bound to another account: asked, then bound by force; without needSkip the next page is MyDevicePage
        Activity page = activate(taken, "pw" + taken);
        // The first question offers to take the device over; its OK forces the bind, which then
        // asks the usual reboot question.
        assertEquals(app.getString(R.string.activate_failed), question());
        clickDialog(R.id.dialog_qa_btn_ok);
        assertEquals(app.getString(R.string.bind_success_please_reboot), question());
        clickDialog(R.id.dialog_qa_btn_ok);
        assertEquals(MyDevicePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After the forced bind the device belongs to me, so binding it again gives the
        // already-activated refusal.
        failsWith(taken, "pw" + taken, R.string.You_have_activated_the_device);

        page = Robolectric.buildActivity(BindDevicePage2.class,
                new Intent(app, BindDevicePage2.class).putExtra("needSkip", true)).setup().get();
        // On a needSkip page the skip button leaves binding and goes to HomePage.
        page.findViewById(R.id.tv_skip).performClick();
        assertEquals(HomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
