/*
 * Settings screen. onResume refreshes the version and language labels, and onViewClicked routes
 * each row tap to another page, a contact dialog or the app's store listing. The views and the
 * click method are connected by SettingsPage_ViewBinding according to the BindView and OnClick
 * annotations.
 */
package com.lanrotor.cherryroam.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.common.BrowserPage;
import com.lanrotor.cherryroam.activity.splash.SaveTrafficGuidePage;
import com.lanrotor.cherryroam.dialog.ContactDialog;
import com.lanrotor.cherryroam.dialog.DownloadDialog;
import com.lanrotor.cherryroam.ftp.FTPManager;
import com.lanrotor.cherryroam.util.UpdateFromMarketUtil;
import com.lanrotor.cherryroam.util.Utils;

/**
 * 设置界面
 */
public class SettingsPage extends ButterKnifeBaseActivity {
    /**
     * These fields are filled by the binding class, so they stay null until it has run.
     */
    @BindView(R.id.tv_language)
    TextView tv_language;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_product_manual)
    TextView tv_product_manual;
    private DownloadDialog downloadDialog;
    private String verDescribeMsg;

    private FTPManager ftpManager;
    private String ftpUrl, ftpFile,ftpWorkingDir;

    @Override
    public void initView(Bundle savedInstanceState) {
        setCustomTitle(R.string.home_feature_name_settings);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume rather than once, so the labels are read from resources again
        // whenever the page comes back.
        updateViewsByData();
    }

    private void updateViewsByData() {
        // The text is the current-version label, then " V", then the version from Utils, giving
        // for example the label followed by " V2.1".
        String newVersion = getString(R.string.current_version) + " V" + Utils.getCurVersion(this);
        tv_version.setText(newVersion);
        tv_language.setText(R.string.current_language);
    }

    /**
     * Every id listed here must exist in the layout, because the binding looks each one up as a
     * required view.
     */
    @OnClick({R.id.tv_product_manual, R.id.ll_save_traffic, R.id.ll_faq, R.id.ll_contact_us, R.id.layout_language, R.id.layout_check_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_product_manual:
                //查看产品手册功能入口
                Intent intent=new Intent(this,BrowserPage.class);
                // Points at a page bundled in the assets; BrowserPage receives it under KEY_URL,
                // with the row's own text as the page title.
                String path = "file:///android_asset/productProtol/en-US-manualforapp.html";
                intent.putExtra("KEY_URL", path);
                intent.putExtra("KEY_WEB_TITLE",tv_product_manual.getText());
                startActivity(intent);
                break;
            case R.id.ll_save_traffic:
                //流量节约功能入口
                startActivity(new Intent(this, SaveTrafficGuidePage.class));
                break;

            case R.id.ll_faq:
                //帮助与问题
                startActivity(new Intent(this,FaqPage.class));
                break;
            case R.id.ll_contact_us:
                //联系客服
                new ContactDialog(this).show();
                break;
            case R.id.layout_language:
                redirectActivity(LanguagePage.class);
                break;
            case R.id.layout_check_version:
                //跳转到市场中更新
                UpdateFromMarketUtil.MarketUtil.launchAppDetail(this, this.getPackageName(), UpdateFromMarketUtil.MarketUtil.Market.GOOGLE);
                break;
            default:
                break;
        }
    }
    @Override public int tellMeLayout() {
        return R.layout.activity_settings;
    }
}
