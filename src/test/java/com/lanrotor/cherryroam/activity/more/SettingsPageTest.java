/*
 * Opens SettingsPage the way a user does, from the settings row on HomePage, and follows each row
 * to what it starts. click() taps a view, idles the main looper and returns the next started
 * intent, or null when none was started. start() asserts that the intent targets the expected
 * class and builds that activity from it, so each page under test is created from the intent the
 * app produced. The tests cover the manual asset, the four-page GIF guide, FAQ tabs and detail,
 * contact by phone or mail, the language switch that restarts home, and the version check.
 */
package com.lanrotor.cherryroam.activity.more;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.common.BrowserPage;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.activity.splash.SaveTrafficGuidePage;
import com.lanrotor.cherryroam.model.FaqItem;
import com.lanrotor.cherryroam.util.Prefs;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the pages it opens: manual, save-traffic guide, FAQ, contact, language, version. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    private Application app;
    /**
     * Kept because the guide test taps the hint on this page.
     */
    private HomePage home;
    private SettingsPage settings;

    @Before
    public void setUp() throws Exception {
        AppHost.useBackend();
        AppHost.hostSupportService();
        app = RuntimeEnvironment.getApplication();
        // The save-traffic hint shows on home until it is tapped (QuickUserLogin sets the flag).
        SharedPreferencesUtils.putBoolean(app, "HIDE_SAVE_TRAFFIC_TIPS", true);
        home = Robolectric.buildActivity(HomePage.class).setup().get();
        // Settings is built from the intent that home's settings row started.
        settings = start(SettingsPage.class, click(home, R.id.rl_settings));
    }

    /** Clicks a settings row and returns the intent of the page it started. */
    private Intent click(Activity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        // Null when the tap started nothing; the contact and version tests assert this.
        return shadowOf(app).getNextStartedActivity();
    }

    private <T extends Activity> T start(Class<T> page, Intent intent) {
        // Fails at once if the tap opened a different page than expected.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void productManualOpensTheAssetInBrowserPage() throws Exception {
        BrowserPage browser = start(BrowserPage.class, click(settings, R.id.tv_product_manual));
        // The English manual, because English is the language selected by default, as the language
        // test shows.
        String url = "file:///android_asset/productProtol/en-US-manualforapp.html";
        WebView web = browser.findViewById(R.id.webView_email);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = app.getAssets().open("productProtol/en-US-manualforapp.html")) {
            // read() returns -1 for an empty stream, so a value above 0 shows the asset exists and
            // has content.
            assertTrue(in.read() > 0);
        }
        // Robolectric's WebView loads nothing, so the page's own WebViewClient is told the page
        // finished; the title is set at that point.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("Product manual", ((TextView) browser.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void saveTrafficGuideFromTheHomeHintAndFromSettingsShowsFourGifPages() {
        View hint = home.findViewById(R.id.layout_package_tips);
        assertEquals(home.getString(R.string.sidebar_feature_name_save_traffic), ((TextView) hint.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(SaveTrafficGuidePage.class.getName(), click(home, R.id.layout_package_tips).getComponent().getClassName());
        // After the hint is tapped the flag reads false, even with true as the default.
        assertFalse(SharedPreferencesUtils.getBoolean(app, "HIDE_SAVE_TRAFFIC_TIPS", true));
        SaveTrafficGuidePage guide = start(SaveTrafficGuidePage.class, click(settings, R.id.ll_save_traffic));
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // The guide holds exactly four pages.
        assertEquals(4, pager.getAdapter().getCount());
        int[] tips = {R.string.save_volume_guide_tip1, R.string.save_volume_guide_tip2,
                R.string.save_volume_guide_tip3, R.string.save_volume_guide_tip4};
        for (int i = 0; i < 4; i++) {
            // Jumps without smooth scrolling, then idles so the pager lays out the page.
            pager.setCurrentItem(i, false);
            shadowOf(getMainLooper()).idle();
            View page = null;
            // The pager keeps only some pages as children, and their order need not match their
            // positions, so the page is found by its title. If no title matches, page stays null
            // and the next line throws.
            for (int c = 0; c < pager.getChildCount(); c++) {
                TextView title = pager.getChildAt(c).findViewById(R.id.tv_title);
                if (guide.getString(tips[i]).equals(title.getText().toString())) page = pager.getChildAt(c);
            }
            assertTrue(((ImageView) page.findViewById(R.id.iv_guide)).getDrawable() instanceof GifDrawable);
        }
    }

    @Test
    public void faqTabsListTheQuestionsAndOpenTheAnswer() {
        FaqPage faq = start(FaqPage.class, click(settings, R.id.ll_faq));
        ListView list = faq.findViewById(R.id.lv_data);
        // The first tab lists 7 questions, and the usage tab lists 11.
        assertEquals(7, list.getAdapter().getCount());
        faq.findViewById(R.id.tv_usage).performClick();
        assertEquals(11, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(app).getNextStartedActivity();
        // The tapped item travels to FaqDetailPage as a serializable FaqItem under EXTRA_ITEM.
        assertEquals(faq.getString(R.string.question_G2_fullyChargeG2), ((FaqItem) open.getSerializableExtra(FaqDetailPage.EXTRA_ITEM)).getTitle());
        FaqDetailPage detail = start(FaqDetailPage.class, open);
        assertEquals(faq.getString(R.string.question_G2_fullyChargeG2), ((TextView) detail.findViewById(R.id.tv_faq_title)).getText().toString());
        // The answer is loaded with loadDataWithBaseURL, and the whole HTML is passed as the
        // assertion message so a failure shows it.
        String html = shadowOf((WebView) detail.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(faq.getString(R.string.answer_G2_fullyChargeG2)));
    }

    @Test
    public void contactDialsAndMailsOrTellsToInstallAMailApp() {
        // The contact row opens a dialog and starts no page.
        assertNull(click(settings, R.id.ll_contact_us));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_phone1).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        // Choosing the phone number dials it and closes the dialog.
        assertFalse(dialog.isShowing());

        // No mail app: the toast, no intent.
        click(settings, R.id.ll_contact_us);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_email).performClick();
        // With no app that can handle mailto, nothing starts and the install tip shows.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(settings.getString(R.string.tips_install_email_app), AppHost.tip());
        // A mail app installed: the mailto intent.
        Intent mail = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@mail.example"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "mail.app";
        info.activityInfo.name = "mail.app.Compose";
        // Registers a handler for this ACTION_VIEW mailto intent. It is found only if the page
        // builds an intent that matches it, so the next tap starts it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, info);
        click(settings, R.id.ll_contact_us);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_email).performClick();
        assertEquals(mail.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void languageSavesTheChoiceAndRestartsHome() {
        LanguagePage language = start(LanguagePage.class, click(settings, R.id.layout_language));
        // English is checked when the page opens, and choosing French moves the check.
        assertTrue(((RadioButton) language.findViewById(R.id.rb_en)).isChecked());
        language.findViewById(R.id.layout_fr).performClick();
        assertTrue(((RadioButton) language.findViewById(R.id.rb_fr)).isChecked());
        assertFalse(((RadioButton) language.findViewById(R.id.rb_en)).isChecked());
        // The right button saves the choice, finishes the page and starts home with the restart
        // extra.
        Intent restart = click(language, R.id.btn_right);
        assertTrue(language.isFinishing());
        // The choice is stored under Prefs.KEY_LOCALE_LANG in the default shared preferences.
        assertEquals("fr", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString(Prefs.KEY_LOCALE_LANG, null));
        assertTrue(restart.getBooleanExtra("restart", false));
        HomePage page = start(HomePage.class, restart);
        // A HomePage opened with restart finishes itself and starts a new HomePage without the
        // extra, so it does not restart again.
        assertTrue(page.isFinishing());
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), again.getComponent().getClassName());
        assertFalse(again.hasExtra("restart"));
    }

    @Test
    public void versionIsShownAndCheckOpensTheMarketOrTellsThereIsNone() {
        assertEquals("Version V1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        Intent market = click(settings, R.id.layout_check_version);
        assertEquals("market://details?id=com.lanrotor.cherryroam", market.getDataString());
        // The market intent carries the app's own package id and is aimed at the
        // com.android.vending package.
        assertEquals("com.android.vending", market.getPackage());
        // From here, starts that nothing resolves fail as on a device. The market intent has no
        // handler here, so no start is recorded and the no_google toast shows.
        shadowOf(app).checkActivities(true);
        assertNull(click(settings, R.id.layout_check_version));
        assertEquals(settings.getString(R.string.no_google), ShadowToast.getTextOfLatestToast());
    }
}
