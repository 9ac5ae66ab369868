/*
 * Shows the account balance and the total remaining data volume after activation. onCreate starts
 * two independent requests through RequestHelper, one for the account and one for the package
 * list. Each request shows the loading dialog on start and hides it on finish, stops early if
 * UApplication reports a logged-out response, and writes only its own TextView. The close button
 * is hidden and the back key is consumed, so leaving goes through the top-up or back-home buttons
 * handled in onClick.
 */
package com.lanrotor.cherryroam.activity.mydevice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrotor.cherryroam.BaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.UApplication;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.activity.pay.RechargePage;
import com.lanrotor.cherryroam.http.HttpClientUtil;
import com.lanrotor.cherryroam.http.RequestHelper;
import com.lanrotor.cherryroam.util.OrgJsonHelper;
import com.lanrotor.cherryroam.util.StringUtils;
import com.lanrotor.cherryroam.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 激活成功界面
 */
public class BindDeviceSuccess extends BaseActivity {

    /**
     * Filled only from a numeric amount in the account response.
     */
    TextView tv_current_balance;//当前余额
    /**
     * Holds the summed remaining volume from both package arrays, followed by MB.
     */
    TextView tv_available_volume;//可用流量

    View btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentViewAndTitle(R.layout.activity_activate_success, R.string.Activated_successfully);

        //加载当前余额
        doLoadUserBalance();
        //获取可用流量
        doGetMyPackage();
    }

    @Override
    protected void setListener() {
    }

    /**
     * Top-up opens RechargePage with EXTRA_TYPE set to recharge and keeps this screen underneath;
     * back-home goes to HomePage through redirectActivity.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_up:
                Intent intent = new Intent(BindDeviceSuccess.this, RechargePage.class);
                intent.putExtra("EXTRA_TYPE", "recharge");
                startActivity(intent);
                break;

            case R.id.btn_back_home:
                redirectActivity(HomePage.class);
                break;
        }
    }

    /**
     * 加载当前余额
     */
    private void doLoadUserBalance() {
        RequestHelper.getMyAccount(new HttpClientUtil.BaseTextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }

            @Override
            public void doFailureCallback(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.doFailureCallback(statusCode, headers, responseString, throwable);

                // 失败提示
                ToastUtil.showFailureTips(BindDeviceSuccess.this, getString(R.string.connection_failed));
            }

            @Override
            public void doSuccessCallback(Header[] headers, String responseString) {
                // A logged-out response is left to UApplication.isNoLoginStatus, and the balance
                // is not touched.
                if (UApplication.isNoLoginStatus(getApplication(), responseString, true)) {
                    return;
                }

                JSONObject obj = OrgJsonHelper.toObject(responseString);

                if (obj != null) {
                    // 更新用户余额花费信息
                    double amount = obj.optDouble("amount");
                    if (!Double.isNaN(amount)) {
                        tv_current_balance.setText(getString(R.string.eur_symbol, StringUtils.processAmountFormat(amount)));
                    }

                } else {
                    Log.e("ActiviatedSuccess", "JSON format parse error,body:" + responseString);
                }
            }
        });
    }

    /**
     * 获取可用流量
     */
    private void doGetMyPackage() {
        RequestHelper.getMyPackageList(new HttpClientUtil.BaseTextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }

            @Override
            public void doSuccessCallback(Header[] headers, String responseString) {
                if (UApplication.isNoLoginStatus(getApplication(), responseString, true)) {
                    return;
                }

                // The same login check as the balance request runs first; only a logged-in
                // response reaches setData.
                setData(responseString);
            }

            @Override
            public void doFailureCallback(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.doFailureCallback(statusCode, headers, responseString, throwable);

                // Only a connection failure reaches this toast; a bad body is reported by setData
                // instead.
                ToastUtil.showFailureTips(BindDeviceSuccess.this, getString(R.string.connection_failed));
            }
        });
    }

    /**
     * JSON解析
     * 设置流量信息
     *
     * @param responseString
     */
    private void setData(String responseString) {
        try {
            //可用流量
            double available = 0;

            // A missing array, entry or ramainingTraffic, a non-numeric value, or a null parse
            // result each throws into the catch below. The catch shows return_content_unknown and
            // leaves the volume text unchanged.
            JSONObject object = OrgJsonHelper.toObject(responseString);
            JSONArray roamJson = object.getJSONArray("2");//漫游流量包
            JSONArray localJson = object.getJSONArray("1");//本地流量包


            if (roamJson.length() > 0) {
                for (int i = 0; i < roamJson.length(); i++) {
                    JSONObject json = roamJson.getJSONObject(i);
                    String remaining = json.getString("ramainingTraffic");
                    available += Double.valueOf(remaining);
                }
            }

            if (localJson.length() > 0) {
                for (int i = 0; i < localJson.length(); i++) {
                    JSONObject json = localJson.getJSONObject(i);
                    String remaining = json.getString("ramainingTraffic");
                    available += Double.valueOf(remaining);
                }
            }

            tv_available_volume.setText(StringUtils.formatVolume(String.valueOf(available)) + "MB");


        } catch (Exception e) {
            ToastUtil.showFailureTips(BindDeviceSuccess.this, getString(R.string.return_content_unknown));
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        tv_current_balance = find(R.id.tv_current_balance);
        tv_available_volume = find(R.id.tv_available_volume);

        //隐藏【x】按钮
        btn_back = find(R.id.btn_back);
        // INVISIBLE keeps the title bar layout while removing the close action, which matches the
        // back-key block below.
        btn_back.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键不可用
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so this screen cannot be dismissed with it;
            // other keys get the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
