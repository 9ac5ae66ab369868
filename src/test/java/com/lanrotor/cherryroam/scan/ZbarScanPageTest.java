/*
 * Tests the QR scanner page opened from the home page. scanFromHome builds the page with the
 * type_from_home extra and feeds it a scan result, and next checks which activity it started. The
 * first test walks through the result kinds. A device link opens the bind page, a link with a code
 * opens the recharge-card page, and plain text shows the invalid-code toast; the back link and a
 * camera error are also covered. The device tests run home on the G2 device's Wi-Fi against the
 * backend. They check login for a device with no account and for one already logged in under the
 * same or another account.
 */
package com.lanrotor.cherryroam.scan;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.activity.mydevice.BindDevicePage2;
import com.lanrotor.cherryroam.activity.mydevice.ManualInputBind;
import com.lanrotor.cherryroam.activity.mydevice.MyDevicePage;
import com.lanrotor.cherryroam.activity.pay.RechargeCardPage;
import com.lanrotor.cherryroam.model.DataTransfer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lanrotor.cherryroam.AppHost.clickDialog;
import static com.lanrotor.cherryroam.AppHost.tip;
import static com.lanrotor.cherryroam.activity.mydevice.MyDevicePageTest.await;
import static com.lanrotor.cherryroam.activity.mydevice.MyDevicePageTest.closePages;
import static com.lanrotor.cherryroam.activity.mydevice.MyDevicePageTest.open;
import static com.lanrotor.cherryroam.activity.mydevice.MyDevicePageTest.pages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZbarScanPageTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Points the app at the local backend used for the accounts and the device login.
        AppHost.useBackend();
    }

    @After
    public void tearDown() {
        // Ends every page added to the pages list shared with MyDevicePageTest.
        closePages();
        AppHost.device.setLogin(null, 0, false);
        AppHost.closeDeviceLink();
    }

    private ZbarScanPage scanFromHome(String result) {
        ActivityController<ZbarScanPage> c = Robolectric.buildActivity(ZbarScanPage.class,
                new Intent(app, ZbarScanPage.class).putExtra("extra_type_from", "type_from_home")).setup();
        // Registered so tearDown closes it.
        pages.add(c);
        ZbarScanPage page = c.get();
        // A null result leaves the page waiting for a scan, which the back-link and camera-error
        // checks need.
        if (result != null) {
            page.onScanQRCodeSuccess(result);
        }
        return page;
    }

    private Intent next(Class<?> page) {
        // Pops the next started activity; null fails on getComponent, so call this only when a
        // start is expected.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void scanResults() {
        // The scan page finishes itself after handing the device on.
        assertTrue(scanFromHome("http://cherryroam.test/d?imei=860000000000001&pwd=12345678").isFinishing());
        // The link's imei and pwd values become the two-element result array, in that order.
        assertArrayEquals(new String[]{"860000000000001", "12345678"}, next(BindDevicePage2.class).getStringArrayExtra("result"));
        scanFromHome("http://cherryroam.test/v?code=Q0hFUlJZLTEwLUE=");
        // The link's code parameter is turned into the card number passed on as result.
        assertEquals("CHERRY-10-A", next(RechargeCardPage.class).getStringExtra("result"));
        scanFromHome("CHERRY-10-A");
        assertEquals(app.getString(R.string.invalid_recharge_code), ShadowToast.getTextOfLatestToast());
        // An invalid code starts no page.
        assertNull(shadowOf(app).getNextStartedActivity());
        ZbarScanPage page = scanFromHome(null);
        page.findViewById(R.id.tv_qr_back).performClick();
        // The back link opens manual entry.
        next(ManualInputBind.class);
        // A failure to open the camera closes the page.
        page.onScanQRCodeOpenCameraError();
        assertTrue(page.isFinishing());
    }

    /** Home on the device's Wi-Fi: its poll opens the G2 link, the device reports its country; the scan icon opens the scanner. */
    private void homeOnTheG2Link() {
        AppHost.joinDeviceWifi(AppHost.G2_BSSID);
        AppHost.hostSupportService();
        // Clearing the country lets the await below see the one the device reports.
        DataTransfer.getTransfer(app).getAppConfig().setCurISO2(null);
        ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class).setup();
        assertTrue(await(() -> "FR".equals(DataTransfer.getTransfer(app).getAppConfig().getCurISO2())));
        // The camera permission is granted before the scan icon is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home.get().findViewById(R.id.btn_back).performClick(); // the scan icon
        // await polls until the start is recorded, rather than checking it at once.
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("type_from_home", next(ZbarScanPage.class).getStringExtra("extra_type_from"));
        // Takes home out of the foreground before the calling test builds its own scan page.
        home.pause().stop();
    }

    @Test
    public void deviceLoginFromAHomeScan() throws Exception {
        // Registers an account on the backend; the email returned is used for the device login.
        String email = AppHost.newUser(500);
        homeOnTheG2Link();
        // With type=G2 the link leads to the device check, not to the bind page that a link with a
        // password opens.
        scanFromHome("http://cherryroam.test/d?imei=860000000000001&type=G2");
        // the device has no account yet: the user logs in for it
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        LoginPage login = Robolectric.buildActivity(LoginPage.class, next(LoginPage.class)).setup().get();
        // The login page opens in device-login mode, shown by its title.
        assertEquals(app.getString(R.string.device_login), ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_email_password)).setText("cherry123");
        // After login the device page opens, and it reports success once the device accepts the
        // account.
        login.findViewById(R.id.btn_login).performClick();
        open(next(MyDevicePage.class));
        assertTrue(await(() -> app.getString(R.string.device_login_successed).equals(tip())));
        assertEquals(email, AppHost.device.getAccount());
        assertEquals(2, AppHost.device.getLoginStatus());
    }

    @Test
    public void deviceAlreadyLoggedIn() throws Exception {
        String email = AppHost.newUser(500);
        homeOnTheG2Link();
        // The device already holds this user's account.
        AppHost.device.setLogin(email, 2, false);
        ZbarScanPage page = scanFromHome("http://cherryroam.test/d?imei=860000000000001&type=G2");
        // Waits for the one-button dialog that reports it.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textok_tv) != null));
        assertEquals(app.getString(R.string.the_account_logined_device, email),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textok_tv)).getText().toString());
        clickDialog(R.id.textok_btn);
        assertTrue(page.isFinishing());

        // another account on the device: the app's account is offered, then the other is logged out and this one in
        AppHost.device.setLogin("someone@cherryroam.test", 2, false);
        scanFromHome("http://cherryroam.test/d?imei=860000000000001&type=G2");
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qa_btn_ok) != null));
        assertEquals(app.getString(R.string.Whether_to_use_the_account, email),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qa_tv_title)).getText().toString());
        // Accepting the offer opens the device page, where the login switch must end in success.
        clickDialog(R.id.dialog_qa_btn_ok);
        open(next(MyDevicePage.class));
        assertTrue(await(() -> app.getString(R.string.device_login_successed).equals(tip())));
        assertEquals(email, AppHost.device.getAccount());
    }
}
