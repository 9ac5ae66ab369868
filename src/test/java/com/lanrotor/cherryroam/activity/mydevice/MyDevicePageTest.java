package com.lanrotor.cherryroam.activity.mydevice;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.stubserver.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static com.lanrotor.cherryroam.AppHost.clickDialog;
import static com.lanrotor.cherryroam.AppHost.tip;
import static com.lanrotor.cherryroam.AppHost.waitFor;
import static com.lanrotor.cherryroam.activity.mydevice.BindDevicePage2Test.newDevice;
import static com.lanrotor.cherryroam.activity.mydevice.BindDevicePage2Test.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDevicePageTest {
    /** Pages a test started: destroyed after it, so that none of them still takes the device's answers. */
    public static final List<ActivityController<?>> pages = new ArrayList<>();
    private Application app;
    private DeviceStandIn device;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.useBackend();
        device = AppHost.device;
    }

    @After
    public void tearDown() {
        // Pages are closed before the reset, so none of them reacts to the restored values.
        closePages();
        device.setImei("860000000000001");
        device.setSignal(4);
        device.setBattery(80);
        device.setLogin(null, 0, false);
        AppHost.closeDeviceLink();
    }

    public static void closePages() {
        // Runs the lifecycle down in order: pause, then stop, then destroy.
        for (ActivityController<?> c : pages) c.pause().stop().destroy();
        pages.clear();
    }

    public static MyDevicePage open(Intent intent) {
        ActivityController<MyDevicePage> c = Robolectric.buildActivity(MyDevicePage.class, intent).setup();
        pages.add(c);
        return c.get();
    }

    /** Waits, in real and in looper time (the 10 s polls, the 8 s login delay), until the condition holds (at most 20 s). */
    public static boolean await(BooleanSupplier condition) {
        // Each pass moves the looper 400 ms ahead, checks the condition, then sleeps 20 ms of real
        // time for background threads. For example, the 8 s log-in delay is passed after 20
        // passes. The loop gives up after 20 s of wall-clock time, and an interrupt ends it with
        // false.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    static String text(MyDevicePage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int statusIcon(MyDevicePage page) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) page.findViewById(R.id.iv_device_stat)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void myDeviceOverTheG2Link() throws Exception {
        String email = AppHost.newUser(0);
        String imei = newDevice(email, false);
        device.setImei(imei);
        device.setBattery(60);
        AppHost.joinDeviceWifi(AppHost.G2_BSSID);
        MyDevicePage page = open(new Intent(app, MyDevicePage.class));
        assertTrue(await(() -> "60%".equals(text(page, R.id.tv_device_battery))));
        assertEquals(imei, text(page, R.id.tv_device_imei));
        assertEquals(R.drawable.device_bind_connected, statusIcon(page));
        assertEquals(app.getString(R.string.signal_strong), text(page, R.id.tv_device_signal));
        assertEquals("CherryRoam-Device", text(page, R.id.tv_device_name));

        // Deactivation asks for confirmation; once confirmed, the page switches to its unbound
        // look with an empty IMEI.
        page.findViewById(R.id.layout_device_cancel).performClick();
        assertEquals(app.getString(R.string.Confirm_to_deactivate_the_device), question());
        clickDialog(R.id.dialog_qa_btn_ok);
        assertTrue(waitFor(() -> app.getString(R.string.Deactivate_successfully).equals(tip())));
        assertEquals(View.GONE, page.findViewById(R.id.layout_device_cancel).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_not_login).getVisibility());
        assertEquals(R.drawable.unbind_device, statusIcon(page));
        assertEquals("", text(page, R.id.tv_device_imei));
    }

    @Test
    public void fotaLinkShowsConnectedOnlyForTheBoundImei() throws Exception {
        String imei = newDevice(AppHost.newUser(0), false);
        device.setImei("869999999999999");
        // Joining without a BSSID gives the FOTA link. While the device reports a different IMEI,
        // the page keeps the bound IMEI from the backend but shows not connected.
        AppHost.joinDeviceWifi();
        MyDevicePage page = open(new Intent(app, MyDevicePage.class));
        String notConnected = app.getString(R.string.device_not_connected);
        assertTrue(await(() -> notConnected.equals(text(page, R.id.tv_device_battery))));
        assertEquals(imei, text(page, R.id.tv_device_imei));
        assertEquals(R.drawable.device_bind_unconnected, statusIcon(page));

        // Once the device reports the bound IMEI the page shows connected. This link gives no
        // battery value, so that field stays empty.
        device.setImei(imei);
        device.setSignal(1); // CSQ 4: the second bar
        assertTrue(await(() -> statusIcon(page) == R.drawable.device_bind_connected));
        assertTrue(await(() -> app.getString(R.string.signal_normal).equals(text(page, R.id.tv_device_signal))));
        assertEquals("", text(page, R.id.tv_device_battery));
    }

    @Test
    public void forcedDeactivationWhilePackagesAreValid() throws Exception {
        String email = AppHost.newUser(0);
        AppHost.backend.addPackage(email, "2001", "IN_USING");
        String imei = newDevice(email, false);
        MyDevicePage page = open(new Intent(app, MyDevicePage.class));
        assertTrue(await(() -> imei.equals(text(page, R.id.tv_device_imei))));
        page.findViewById(R.id.layout_device_cancel).performClick();
        clickDialog(R.id.dialog_qa_btn_ok);
        assertEquals(app.getString(R.string.Deactivate_will_disconnect_GlocalMe_service_Do_you_confirm), question());
        clickDialog(R.id.dialog_qa_btn_ok);
        assertTrue(waitFor(() -> app.getString(R.string.Deactivate_successfully).equals(tip())));
        assertEquals(View.GONE, page.findViewById(R.id.layout_device_cancel).getVisibility());
    }

    /**
     * The account and password extras make the page log the device in. The pages are closed after
     * each try, so the next try starts with no page still answering the device.
     */
    private void deviceLoginFails(String account, String password, int message) {
        AppHost.joinDeviceWifi(AppHost.G2_BSSID);
        open(new Intent(app, MyDevicePage.class).putExtra("account", account).putExtra("password", password));
        String expected = app.getString(message);
        assertTrue(expected, await(() -> expected.equals(tip())));
        closePages();
    }

    @Test
    public void deviceLoginRetriedAfterThePageCameBack() throws Exception {
        String email = AppHost.newUser(500);
        device.setToken(null);
        AppHost.joinDeviceWifi(AppHost.G2_BSSID);
        ActivityController<MyDevicePage> c = Robolectric.buildActivity(MyDevicePage.class,
                new Intent(app, MyDevicePage.class).putExtra("account", email).putExtra("password", "cherry123")).setup();
        pages.add(c);
        assertTrue(await(() -> device.getToken() != null));
        String token = device.getToken();
        device.setToken("renewed"); // the device forgets the token the page holds: its login fails with code 13
        String failed = app.getString(R.string.Device_login_failed_device_error_code, 13);
        assertTrue(await(() -> failed.equals(tip())));
        // Bringing the page back after the failure is what offers the retry question; the token is
        // restored first so that the retry can succeed.
        c.pause().resume();
        device.setToken(token);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(app.getString(R.string.device_login_failed_retry), question());
        clickDialog(R.id.dialog_qa_btn_ok);
        // Status 2 with this account is the device's logged-in state after the retry.
        assertTrue(await(() -> device.getLoginStatus() == 2 && email.equals(device.getAccount())));
    }

    @Test
    public void deviceLoginErrors() throws Exception {
        String poor = AppHost.newUser(0), rich = AppHost.newUser(500);
        // another account is on the device: it is logged out first, then the login is tried
        device.setLogin("someone@cherryroam.test", 2, false);
        // Each refusal comes from a different cause: wrong password, unknown account, and the
        // balance-0 account.
        deviceLoginFails(rich, "wrong", R.string.Device_login_failed_password_error);
        deviceLoginFails("nobody@cherryroam.test", "cherry123", R.string.Device_login_failed_username_error);
        deviceLoginFails(poor, "cherry123", R.string.Device_login_failed_Insufficient_account_balance);
        // Status 0 shows the foreign account was logged out and none of the three log-ins
        // succeeded.
        assertEquals(0, device.getLoginStatus());
    }
}
