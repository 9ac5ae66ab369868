/*
 * Robolectric tests for typing a device IMEI and password by hand on a fresh user's page. Each
 * entry is followed by idling the main looper, so the bind or the refusal has happened before the
 * checks. Surrounding spaces in the IMEI still bind, and a blank IMEI or password is refused with
 * a tip before any request goes out.
 */
package com.lanrotor.cherryroam.activity.mydevice;

import android.app.Application;
import android.widget.EditText;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static com.lanrotor.cherryroam.AppHost.clickDialog;
import static com.lanrotor.cherryroam.AppHost.tip;
import static com.lanrotor.cherryroam.activity.mydevice.BindDevicePage2Test.newDevice;
import static com.lanrotor.cherryroam.activity.mydevice.BindDevicePage2Test.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManualInputBindTest {
    private Application app;
    private ManualInputBind page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with its own new account and a new page.
        AppHost.newUser(0);
        page = Robolectric.buildActivity(ManualInputBind.class).setup().get();
    }

    private void enter(String imei, String pwd) {
        ((EditText) page.findViewById(R.id.tv_device_imei)).setText(imei);
        ((EditText) page.findViewById(R.id.tv_device_pwd)).setText(pwd);
        page.findViewById(R.id.btn_confirm).performClick();
        // Lets work posted by the click run before the caller checks tips or dialogs.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void bindByHand() {
        String imei = newDevice(null, false);
        // The spaces around the IMEI do not stop the bind, so the page trims the IMEI before
        // sending it.
        enter(" " + imei + " ", "pw" + imei);
        assertEquals(app.getString(R.string.bind_success_please_reboot), question());
        clickDialog(R.id.dialog_qa_btn_ok);
        assertEquals(MyDevicePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyImeiOrPasswordIsRefused() {
        String refused = app.getString(R.string.imei_pwd_cannt_be_null);
        // A password of spaces only counts as empty.
        enter("860000000000001", "  ");
        assertEquals(refused, tip());
        enter("", "12345678");
        assertEquals(refused, tip());
        assertNull(ShadowDialog.getLatestDialog()); // nothing was sent

    }
}
