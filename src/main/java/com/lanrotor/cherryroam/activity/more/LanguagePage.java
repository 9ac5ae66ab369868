/*
 * Lets the user pick the app language from a fixed set of language/country pairs shown as radio
 * rows. init ties each row and radio button to a LanguageView and checks the one that best matches
 * the saved or system locale. Every tap goes through switchRadioByCountry, which also stores the
 * chosen LanguageView as the tag of the right-hand save button. Saving reads that tag, writes the
 * locale to Prefs, applies it and restarts at HomePage.
 */
package com.lanrotor.cherryroam.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.Prefs;

import java.util.Locale;

public class LanguagePage extends ButterKnifeBaseActivity implements View.OnClickListener {
    private static final String TAG = "LanguagePage";
    /**
     * The en/US entry, which is chosen when no pair shares the locale's language or country.
     */
    private LanguageView mDefaultView;
    private LanguageView[] languageViews;

    @Override
    public void initView(Bundle savedInstanceState) {
        setCustomTitle(R.string.language);

        init();

        showTextRight(R.string.btn_save);
    }

    @Override
    public void textRightDown(View v) {
        super.textRightDown(v);
        // Expects the view's tag to be the LanguageView that switchRadioByCountry last put on
        // btnRight.
        final LanguageView languageView = (LanguageView) v.getTag();
        setAppLanguage(languageView.getLanguage(), languageView.getCountry());
    }

    /**
     * 初始化语言列表，并根据当前语言设置radio按钮
     */
    protected void init() {
        // LanguageView looks up its views in its constructor, so this must run after the layout is
        // set.
        mDefaultView = new LanguageView(R.id.layout_en, R.id.rb_en, "en", "US");
        languageViews = new LanguageView[] {
                mDefaultView,
                new LanguageView(R.id.layout_cn, R.id.rb_cn, "zh", "CN"),
                new LanguageView(R.id.layout_tw, R.id.rb_tw, "zh", "TW"),
                new LanguageView(R.id.layout_kr, R.id.rb_kr, "ko", "KR"),
                new LanguageView(R.id.layout_jp, R.id.rb_jp, "ja", "JP"),
                new LanguageView(R.id.layout_ar, R.id.rb_ar, "ar", "AE"),
                new LanguageView(R.id.layout_fa, R.id.rb_fa, "fa", "IR"),
                new LanguageView(R.id.layout_fr, R.id.rb_fr, "fr", "FR"),
                new LanguageView(R.id.layout_ru, R.id.rb_ru, "ru", "RU"),
                new LanguageView(R.id.layout_ur, R.id.rb_ur, "ur", "IN")
        };
        for(LanguageView languageView : languageViews) {
            // Both the row and its radio button carry the LanguageView as their tag, so onClick
            // handles either one the same way.
            languageView.group.setOnClickListener(this);
            languageView.radio.setOnClickListener(this);
        }

        // A locale saved in Prefs takes precedence; otherwise the device default decides which
        // radio starts checked.
        Locale locale = Prefs.getUserLocale(this);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // 根据国家进行显示
        switchRadioByCountry(locale.getCountry(), locale.getLanguage());
    }

    /**
     * 通过国家代号,使得激活相应radio(并无保存操作)
     * @param countryStr 国家代号(US,CN...)
     */
    private void switchRadioByCountry(String countryStr, String languageStr){
        // The first pair that matches either the country or the language (ignoring case) is kept.
        // A later pair replaces it only if both codes match exactly, with case counted. For
        // example, zh/TW first keeps zh/CN on the language match, then zh/TW replaces it; fr/CA
        // gives fr/FR, and hi/IN gives ur/IN by country.
        LanguageView fullMatch = null;
        for (LanguageView languageView : languageViews) {
            // Every radio is unchecked first, so only the chosen one ends up checked.
            languageView.radio.setChecked(false);
            boolean countryMatch = languageView.getCountry().equalsIgnoreCase(countryStr);
            boolean languageMatch = languageView.getLanguage().equalsIgnoreCase(languageStr);
            if (!countryMatch && !languageMatch) {
                continue;
            }

            if (fullMatch != null) {
                if (countryStr.equals(languageView.getCountry()) && languageStr.equals(languageView.getLanguage())) {
                    fullMatch = languageView;
                }
            } else {
                fullMatch = languageView;
            }
        }

        if (fullMatch == null) {
            fullMatch = mDefaultView;
        }
        // The button's tag is how the save action learns the selection; nothing is saved here.
        btnRight.setTag(fullMatch);
        fullMatch.radio.setChecked(true);
    }

    /**
     * radio按钮监听
     * 激活选择radio
     */
    @Override
    public void onClick(View v) {
        // A click reuses the matching logic, and the clicked row's own pair always wins because
        // each pair appears once and matches exactly.
        LanguageView languageView = (LanguageView) v.getTag();
        switchRadioByCountry(languageView.getCountry(), languageView.getLanguage());
    }

    /**
     * 重新设置语言环境后, 会跳转到首页
     */
    private void restart() {
        // finish comes first so this page is not left behind. CLEAR_TOP removes the pages above an
        // existing HomePage, and the restart extra marks this launch.
        finish();
        Intent intent = new Intent(LanguagePage.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        //All the activities on top of HomePage are destroyed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("restart",true);    //点击重设语言后标识重启App
        startActivity(intent);
    }

    /**
     * 重新设置语言环境
     * @param languageStr 语言代号(zh,en...)
     * @param country 国家代号(US,CN...)
     */
    private void setAppLanguage(String languageStr, String country) {
        MLog.d(TAG, "languageStr=" + languageStr + ",country=" + country);
        // The pair is stored before setAppLanguageWithPrefs runs, because that call takes only the
        // context and not the codes.
        Prefs.setUserLocale(this, languageStr, country);
        Prefs.setAppLanguageWithPrefs(this);
        restart();
    }

    @Override
    public int tellMeLayout() {
        return R.layout.activity_language;
    }

    /**
     * Ties a row and its radio button to one language/country pair; both views carry this object
     * as their tag.
     */
    private class LanguageView {
        View group;
        RadioButton radio;
        private final String mLang;
        private final String mCountry;

        private LanguageView(@IdRes int groupId, @IdRes int radioId, String lang, String country) {
            this.mLang = lang;
            this.mCountry = country;
            View group = LanguagePage.this.findViewById(groupId);
            RadioButton radio = ((RadioButton) LanguagePage.this.findViewById(radioId));
            group.setTag(this);
            radio.setTag(this);

            this.group = group;
            this.radio = radio;
        }

        public String getLanguage() {
            return mLang;
        }

        public String getCountry() {
            return mCountry;
        }
    }
}
