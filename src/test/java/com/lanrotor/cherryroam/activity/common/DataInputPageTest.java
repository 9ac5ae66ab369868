/*
 * Tests the shared editor page for phone (type 1), passport (type 2) and e-mail (type 3). It is
 * opened both from the personal-info rows and directly with hand-built intents. For edits, the
 * editor's result is handed back to the personal-info page, which sends the update to the stub
 * backend. The test alters the stored record just before that, to show which field the update
 * leaves out. OK presses return the latest tip, so refusals can be checked by their message.
 */
package com.lanrotor.cherryroam.activity.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.account.PersonalInfoPage;
import com.lanrotor.cherryroam.model.CountryRateItem;
import com.lanrotor.cherryroam.stubserver.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataInputPageTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = AppHost.useBackend();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static EditText edit(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    /** PersonalInfoPage with its user drawn, and the editor that a click on the row opens. */
    private static IntentForResult openEditor(Activity[] info, int row) {
        Activity page = info[0] = Robolectric.buildActivity(PersonalInfoPage.class).setup().get();
        assertTrue(AppHost.waitFor(() -> !text(page, R.id.tv_name).isEmpty()));
        page.findViewById(row).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /** Presses OK and returns the tip shown. */
    private static String ok(Activity page) {
        page.findViewById(R.id.btn_ok).performClick();
        shadowOf(getMainLooper()).idle();
        // Returns the latest tip even if this press showed none; each refusal below expects a
        // different message, so a stale tip would not match.
        return AppHost.tip();
    }

    @Test
    public void phoneIsChangedWithACountryCodePickedFromTheList() throws Exception {
        String code = AppHost.loginProfileUser(false);
        Activity[] info = new Activity[1];
        IntentForResult editor = openEditor(info, R.id.layout_number);
        assertEquals(1, editor.intent.getIntExtra(DataInputPage.EXTRA_TYPE, 0));
        Activity input = Robolectric.buildActivity(DataInputPage.class, editor.intent).setup().get();
        // The editor starts with the user's country code behind a '+' and the stored phone number.
        assertEquals("+33", text(input, R.id.et_code));
        assertEquals(backend.user(code).getString("phone"), text(input, R.id.et_content));

        // Tapping the code field opens the country list for a result.
        input.findViewById(R.id.et_code).performClick();
        shadowOf(getMainLooper()).idle();
        IntentForResult pick = shadowOf(input).getNextStartedActivityForResult();
        Activity countries = Robolectric.buildActivity(CountryListPage.class, pick.intent).setup().get();
        ListView list = countries.findViewById(R.id.listView_countries);
        int germany = 0;
        while (!"Germany".equals(((CountryRateItem) list.getItemAtPosition(germany)).getCountries())) germany++;
        list.performItemClick(null, germany, germany);
        assertEquals(RESULT_OK, shadowOf(countries).getResultCode());
        shadowOf(input).receiveResult(pick.intent, RESULT_OK, shadowOf(countries).getResultIntent());
        // The picked country's code replaces the old one, so +33 becomes +49.
        assertEquals("+49", text(input, R.id.et_code));

        // Twelve digits are typed and the filter cuts the twelfth, so 151123456789 becomes
        // 15112345678.
        edit(input, R.id.et_content).setText("151123456789");
        assertEquals("15112345678", text(input, R.id.et_content)); // at most 11 digits
        ok(input);
        assertEquals(RESULT_OK, shadowOf(input).getResultCode());
        JSONObject stored = backend.user(code);
        // Set after the editor is done and before the result is delivered, so it survives only if
        // the update omits the e-mail.
        stored.put("email", "kept@cherryroam.test"); // the register-type field is left out of UpdateUserInfo
        shadowOf(info[0]).receiveResult(editor.intent, RESULT_OK, shadowOf(input).getResultIntent());
        assertTrue(AppHost.waitFor(() -> "15112345678".equals(stored.getString("phone"))));
        // The code is stored without the '+'.
        assertEquals("49", stored.getString("countryCode"));
        assertEquals("kept@cherryroam.test", stored.getString("email"));
        // The label masks the number behind its country code: 49, seven asterisks and the last
        // four digits.
        assertTrue(AppHost.waitFor(() -> text(info[0], R.id.tv_number).equals("49*******5678")));
    }

    @Test
    public void phoneUserChangesTheEmailAndThePhoneIsLeftOut() throws Exception {
        String code = AppHost.loginProfileUser(true);
        Activity[] info = new Activity[1];
        IntentForResult editor = openEditor(info, R.id.layout_email);
        Activity input = Robolectric.buildActivity(DataInputPage.class, editor.intent).setup().get();
        // The e-mail editor hides the country code field.
        assertFalse(input.findViewById(R.id.et_code).isShown());
        // The spaces around the address are trimmed before the value is returned and sent.
        edit(input, R.id.et_content).setText(" new@cherryroam.test ");
        ok(input);
        JSONObject stored = backend.user(code);
        // For a phone-registered user the phone is the register-type field, so the update must not
        // overwrite this value.
        stored.put("phone", "699999999");
        shadowOf(info[0]).receiveResult(editor.intent, RESULT_OK, shadowOf(input).getResultIntent());
        assertTrue(AppHost.waitFor(() -> "new@cherryroam.test".equals(stored.getString("email"))));
        assertEquals("699999999", stored.getString("phone"));
        assertTrue(AppHost.waitFor(() -> text(info[0], R.id.tv_email).equals("***@cherryroam.test")));
    }

    @Test
    public void emptyCodeEmptyValueBadEmailAndPassportCharactersAreRefused() {
        Intent phone = new Intent(app, DataInputPage.class).putExtra(DataInputPage.EXTRA_TYPE, 1)
                .putExtra(DataInputPage.EXTRA_CONTENT, "").putExtra(DataInputPage.EXTRA_INPUT_TYPE, InputType.TYPE_CLASS_NUMBER)
                .putExtra(DataInputPage.EXTRA_HINT_CONTENT, app.getString(R.string.please_input_phone));
        Activity page = Robolectric.buildActivity(DataInputPage.class, phone).setup().get();
        assertEquals("+1", text(page, R.id.et_code)); // no code given: the locale's (en_US)
        // A lone '+' counts as an empty code and is refused with its own tip.
        edit(page, R.id.et_code).setText("+");
        assertEquals(app.getString(R.string.please_input_country_code), ok(page));
        edit(page, R.id.et_code).setText("+49");
        edit(page, R.id.et_content).setText("   ");
        // Blank content is refused, and the tip shown is the hint text passed in the intent.
        assertEquals(app.getString(R.string.please_input_phone), ok(page));
        assertFalse(page.isFinishing());

        Intent email = new Intent(app, DataInputPage.class).putExtra(DataInputPage.EXTRA_TYPE, 3)
                .putExtra(DataInputPage.EXTRA_TITLE, app.getString(R.string.tab_email)).putExtra(DataInputPage.EXTRA_CONTENT, "")
                .putExtra(DataInputPage.EXTRA_HINT_CONTENT, app.getString(R.string.please_input_your_email_address));
        page = Robolectric.buildActivity(DataInputPage.class, email).setup().get();
        edit(page, R.id.et_content).setText("not-an-email");
        assertEquals(app.getString(R.string.please_input_a_correct_email), ok(page));
        assertFalse(page.isFinishing());

        Intent passport = new Intent(app, DataInputPage.class).putExtra(DataInputPage.EXTRA_TYPE, 2)
                .putExtra(DataInputPage.EXTRA_CONTENT, "");
        page = Robolectric.buildActivity(DataInputPage.class, passport).setup().get();
        // The passport filter drops '#', spaces, '_' and the accented letter while keeping
        // letters, digits and '-', so "ab#1 2-Z_é" becomes "ab12-Z".
        edit(page, R.id.et_content).setText("ab#1 2-Z_\u00e9");
        assertEquals("ab12-Z", text(page, R.id.et_content));
        ok(page);
        assertEquals("ab12-Z", shadowOf(page).getResultIntent().getStringExtra(DataInputPage.EXTRA_CONTENT));
        // The result echoes the editor type, so the caller can tell which field came back.
        assertEquals(2, shadowOf(page).getResultIntent().getIntExtra(DataInputPage.EXTRA_TYPE, 0));
    }
}
