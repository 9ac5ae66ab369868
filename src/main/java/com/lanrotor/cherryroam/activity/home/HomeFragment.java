/*
 * Home screen that shows a logged-out prompt or, for a logged-in user, either the top package's
 * traffic or the account balance with an optional pay-as-you-go rate, plus one shared tip banner
 * and a no-network banner. Its data comes from shared observable models taken from DataTransfer.
 * The fragment observes them between onStart and onStop and redraws through updateViewsByData,
 * which picks package or balance views in setLoggedView. While resumed it takes device replies
 * from EventBus and polls the connected device every 10 seconds, storing the country code found in
 * replies. Clicks open account, shop, settings, device, login, Wi-Fi settings, or a camera-gated
 * scan page.
 */
package com.lanrotor.cherryroam.activity.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrotor.cherryroam.ButterKnifeBaseFragment;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.UApplication;
import com.lanrotor.cherryroam.activity.account.MyAccountPage;
import com.lanrotor.cherryroam.activity.common.CountryListPage;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.activity.more.SettingsPage;
import com.lanrotor.cherryroam.activity.mydevice.MyDevicePage;
import com.lanrotor.cherryroam.activity.packages.ShopChooseDestPage;
import com.lanrotor.cherryroam.activity.pay.RechargePage;
import com.lanrotor.cherryroam.activity.splash.SaveTrafficGuidePage;
import com.lanrotor.cherryroam.comprator.HomeShowComprator;
import com.lanrotor.cherryroam.dialog.TipsDialog;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryUserInfo;
import com.lanrotor.cherryroam.mina.ConnectManager;
import com.lanrotor.cherryroam.mina.msg.FotaDiagIMEIRsp;
import com.lanrotor.cherryroam.mina.msg.FotaDiagLocationRsp;
import com.lanrotor.cherryroam.mina.msg.FotaDiagNetworkReq;
import com.lanrotor.cherryroam.mina.msg.FotaDiagNetworkRsp;
import com.lanrotor.cherryroam.mina.msg.FotaDiagRsp;
import com.lanrotor.cherryroam.mina.msg.G2AuthRsp;
import com.lanrotor.cherryroam.mina.msg.G2DeviceInfoReq;
import com.lanrotor.cherryroam.mina.msg.G2DeviceInfoRsp;
import com.lanrotor.cherryroam.mina.msg.G2LoginRsp;
import com.lanrotor.cherryroam.mina.msg.G2Rsp;
import com.lanrotor.cherryroam.model.AccumulatedFlowList;
import com.lanrotor.cherryroam.model.AppConfigData;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.NetStatusData;
import com.lanrotor.cherryroam.model.ObservableData;
import com.lanrotor.cherryroam.model.OrderRelationVo;
import com.lanrotor.cherryroam.model.RateData;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.model.UsingPackageData;
import com.lanrotor.cherryroam.scan.ZbarScanPage;
import com.lanrotor.cherryroam.server.GetRateHelper;
import com.lanrotor.cherryroam.server.NetStatus;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.CurrencyUtil;
import com.lanrotor.cherryroam.util.DensityUtil;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.LogUtils;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.MccTable;
import com.lanrotor.cherryroam.util.NavHomeUtil;
import com.lanrotor.cherryroam.util.PermissionUtil;
import com.lanrotor.cherryroam.util.SharedPreferencesUtils;
import com.lanrotor.cherryroam.util.StringUtils;
import com.lanrotor.cherryroam.util.ToastUtil;
import com.lanrotor.cherryroam.util.Utils;
import com.lanrotor.cherryroam.util.WifiUtil;
import com.yanzhenjie.permission.Permission;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

/**
 * Implements Observer so the shared data models can call update() when they change.
 */
public class HomeFragment extends ButterKnifeBaseFragment implements Observer {
    private static final String TAG = "HomeFragment";

    public static boolean isDebug = false;

    @BindView(R.id.viewUnread)
    View viewUnread;

    @BindView(R.id.rl_unlogin_view)
    ViewGroup rl_unlogin_view;

    @BindView(R.id.rl_logined_view)
    ViewGroup rl_logined_view;

    @BindView(R.id.rl_right)
    RelativeLayout rl_right;

    @BindView(R.id.layout_head)
    ViewGroup layout_head;

    @BindView(R.id.home_network_bad)
    View network_bad;

    @BindView(R.id.tv_goods_name)
    TextView tv_goodsName;

    @BindView(R.id.tv_goods_tag_1)
    TextView tv_goods_tag_1;

    @BindView(R.id.tv_goods_tag_2)
    TextView tv_goods_tag_2;

    @BindView(R.id.tv_goods_tag_3)
    TextView tv_goods_tag_3;

    @BindView(R.id.tv_vail_packages)
    TextView tv_vail_packages;

    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;

    @BindView(R.id.rl_device)
    RelativeLayout rlDevice;

    @BindView(R.id.rl_store)
    RelativeLayout rlStore;

    @BindView(R.id.rl_settings)
    RelativeLayout rlSettings;

    @BindView(R.id.tv_blance)
    TextView tv_blance;

    @BindView(R.id.tv_status_tag)
    TextView tv_status_tag;

    @BindView(R.id.layout_package_tips)
    ViewGroup layout_package_tips;

    @BindView(R.id.btn_back)
    ImageView btn_back;

    /**
     * Models taken from DataTransfer in initView; observers are added in onStart and removed in
     * onStop, so views only follow them while started.
     */
    private RateData mRateData;
    private UserInfoData mUserInfo;
    private NetStatusData mNetStatusData;
    private AppConfigData mAppConfig;
    private UsingPackageData mUsingPackageData;
    /**
     * Runs netWorkSigleRun on the thread that created it in initView; onPause removes its
     * callbacks.
     */
    private Handler mHandler;
    private UApplication mUApplication;

    private QueryUserInfo queryUserInfo; //是否按流量计费
    private Drawable imageTip;
    /**
     * When either flag is set, the next G2AuthRsp triggers navigation or a scan prompt; onPause
     * and that handler clear both flags.
     */
    private boolean checkConnectedDeviceAuthForLogin;
    private boolean checkConnectedDeviceAuthFromMenu;

    /**
     * Built once by showSelectCountryTip and reused on later calls.
     */
    private Dialog dialog;

    /**
     * Polling loop: each run asks the device for its info and, for non-G2 devices, for network
     * diagnostics, then posts itself again 10000 ms (10 s) later.
     */
    private Runnable netWorkSigleRun = new Runnable() {

        public void run() {

            try {
                MLog.d(TAG, "tryCatch");
                // If a send throws, the catch skips the postDelayed below and polling stops until
                // startRequestDeviceTask runs again.
                ConnectManager.get().sendMessage(new G2DeviceInfoReq());
                if (!ConnectManager.get().isG2Device())
                    ConnectManager.get().sendMessage(new FotaDiagNetworkReq());
                mHandler.postDelayed(this, 10000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    public int tellMeLayout() {

        return R.layout.fragment_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        MLog.d(TAG, "initView");
        setViewHeight();

        btn_back.setImageResource(R.drawable.recharge_card_scan);

        // The models read below come from the app-wide DataTransfer, so other screens see the same
        // objects.
        mUApplication = (UApplication) getActivity().getApplication();
        DataTransfer dataTransfer = DataTransfer.getTransfer(ContextKeeper.getAppCtx());
        mRateData = dataTransfer.getRateData();
        mUserInfo = dataTransfer.getUserInfo();
        mUsingPackageData = dataTransfer.getUsingPackageData();
        mNetStatusData = dataTransfer.getNetStatusData();
        mAppConfig = dataTransfer.getAppConfig();

        // Transparent header with fitsSystemWindows lets the header draw behind the status bar
        // while its content keeps the system-window padding.
        layout_head.setBackgroundColor(getResources().getColor(R.color.transparent));
        layout_head.setFitsSystemWindows(true);

        // Created here so it exists before onResume posts the polling runnable.
        mHandler = new Handler();
    }

    @Override
    public void onStart() {
        MLog.d(TAG, "onStart");
        super.onStart();
        // Observers are added before the first redraw so no model change between the two is
        // missed.
        registRateListen();
        updateViewsByData();
        // 启动定时任务
        mUApplication.startUseBalanceLoop();
        mUApplication.startUsingPackageLoop();
        // Refreshes the pay-as-you-go flag that showBalanceViews reads from shared preferences.
        reqPaygSwitch();
    }

    @Override
    public void onResume() {
        MLog.d(TAG, "onResume");
        super.onResume();
        //获取设备信息
        EventBus.getDefault().register(this);
        startRequestDeviceTask();

        // The save-traffic tip is shown while this preference is true; its close and tap handlers
        // write false, so it stays hidden afterwards.
        if (SharedPreferencesUtils.getBoolean(getActivity(), "HIDE_SAVE_TRAFFIC_TIPS")) {
            showHowToSaveTrafficTips();
        } else {
            hideHowToSaveTrafficTips();
        }

        // Sets the no-network banner from the current status without waiting for a model change.
        netStatusUpdate();
    }

    @Override
    public void onPause() {
        MLog.d(TAG, "onPause");
        // Undoes onResume: no device events, no polling, and no pending auth-driven navigation
        // while paused.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(netWorkSigleRun);
        checkConnectedDeviceAuthForLogin = false;
        checkConnectedDeviceAuthFromMenu = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        MLog.d(TAG, "onStop");
        super.onStop();
        // Undoes onStart so the models and loops stop driving this fragment once it is not
        // visible.
        unRegistRateListen();
        mUApplication.stopUseBalanceLoop();
        mUApplication.stopUsingPackageLoop();
    }

    @Override
    public void onDestroyView() {
        MLog.d(TAG, "onDestroyView");
        super.onDestroyView();
        // Cancels the request started by reqPaygSwitch so its callback does not run after the
        // views are gone.
        if (queryUserInfo != null) {
            queryUserInfo.cancel();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        MLog.d(TAG, "update(Observable observable, Object data)");
        MLog.d("getNewUpdate" + observable + "data:" + Integer.parseInt(data.toString()));
        if (observable == mRateData) {
            // Rate changes redraw only on the new-rate mark; user info redraws only on login or
            // balance changes.
            if (data == RateData.mark_newRate) {
                MLog.d("get New Rate:" + mRateData.getCurrentIso2Rate());
                updateViewsByData();
            }

        } else if (observable == mUserInfo) {
            if (data == UserInfoData.mark_newLoginStatu || data == UserInfoData.mark_BalanceUpdate) {
                updateViewsByData();
            }

        } else if (observable == mUsingPackageData) {
            updateViewsByData();

        } else if (observable == mNetStatusData || data.equals(ObservableData.mark_netError)) {
            netStatusUpdate();

        }

    }

    @OnClick({R.id.tv_goods_tag_3, R.id.btn_back, R.id.layout_account, R.id.tv_home_login,
            R.id.home_network_bad, R.id.rl_store, R.id.tv_blance, R.id.rl_settings,
            R.id.rl_account, R.id.rl_device, R.id.rl_logined_view, R.id.rl_unlogin_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //个人信息
            case R.id.layout_account:
                // Uses the stored "islogin" preference rather than mUserInfo to decide whether to
                // open login.
                if (!SharedPreferencesUtils.getBoolean(mContext, "islogin")) {
                    Intent intent = new Intent(mContext, LoginPage.class);
                    startActivity(intent);
                }
                break;
            //目的地流量
            case R.id.rl_store:
                redirectActivity(ShopChooseDestPage.class);
                break;
            // Falls through on purpose, so the third goods tag behaves like the balance text; that
            // tag can only be clicked when updataNotLLTCView enables it.
            case R.id.tv_goods_tag_3:
                //余额
            case R.id.tv_blance:
                if (!SharedPreferencesUtils.getBoolean(mContext, "islogin")) {
                    Intent intent = new Intent(mContext, LoginPage.class);
                    startActivity(intent);
                } else {
                    TipsDialog dialog = new TipsDialog(getActivity());
                    dialog.setTitle(getString(R.string.disclaimer));
                    dialog.setContent(Html.fromHtml(getString(R.string.disclaimer_content)));
                    dialog.show();
                }
                break;
            case R.id.home_network_bad:
                // 打开系统wifi设置界面
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            //去登录
            case R.id.tv_home_login:
                redirectActivity(LoginPage.class);
                break;
            //设置
            case R.id.rl_settings:
                redirectActivity(SettingsPage.class);
                break;
            //我的设备
            case R.id.rl_device:
                redirectActivity(MyDevicePage.class);
                break;
            //我的账户
            case R.id.rl_account:
                // 根据登录状态跳转
                redirectActivity(mUserInfo.getLoginStatu() ? MyAccountPage.class : LoginPage.class);
                break;
            //登录后，查看具体的套餐
            case R.id.rl_logined_view:
                redirectActivity(MyAccountPage.class);
                break;
            case R.id.btn_back:
                requestCamera();
                break;
            default:
                break;
        }
    }

    // 按屏幕宽度设置各入口的高度
    private void setViewHeight() {
        MLog.d(TAG, "setViewHeight");
        rlAccount.getLayoutParams().height = (int) ((float) DensityUtil.getWidth(mContext)
                / 200 * 67);
        rlStore.getLayoutParams().height = (int) ((float) DensityUtil.getWidth(mContext)
                / 200 * 67);
        rlSettings.getLayoutParams().height = (int) ((float) DensityUtil.getWidth(mContext)
                / 200 * 67);
        rlDevice.getLayoutParams().height = (int) ((float) DensityUtil.getWidth(mContext)
                / 200 * 67);
    }

    /**
     * 启动设备信息拉取任务
     */
    private void startRequestDeviceTask() {
        MLog.d(TAG, "startRequestDeviceTask");
        try {
            // Removing first keeps a single polling chain even if onResume runs again before
            // onPause.
            mHandler.removeCallbacks(netWorkSigleRun);
            mHandler.post(netWorkSigleRun);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each show* method fills the one shared banner; the first listener is for its delete icon and
     * the second for a tap on the banner.
     */
    private void showHowToSaveTrafficTips() {
        MLog.d(TAG, "showHowToSaveTrafficTips");
        String content = getString(R.string.sidebar_feature_name_save_traffic);
        showFixedTips(content, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((View) (v.getParent())).setVisibility(View.GONE);
                // Writing false keeps onResume from showing this tip again.
                SharedPreferencesUtils.putBoolean(v.getContext(), "HIDE_SAVE_TRAFFIC_TIPS", false);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                SharedPreferencesUtils.putBoolean(v.getContext(), "HIDE_SAVE_TRAFFIC_TIPS", false);
                Intent intent = new Intent(mContext, SaveTrafficGuidePage.class);
                startActivity(intent);
            }
        });
    }

    private void showPackageTips() {
        MLog.d(TAG, "showPackageTips");
        String content = getString(R.string.package_traffic_little_buy);
        showFixedTips(content, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((View) (v.getParent())).setVisibility(View.GONE);
                // Clears a process-wide flag so updateLLTCView stops showing the low-traffic tip
                // for the rest of the process.
                UApplication.showFlowThreshold = false;
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                Intent intent = new Intent(mContext, ShopChooseDestPage.class);
                startActivity(intent);
            }
        });
    }

    private void showBalanceTips() {
        MLog.d(TAG, "showBalanceTips");
        // The text contains the currency symbol followed by 10; hideBalanceTips must build the
        // same string to recognise it.
        String content = getString(R.string.insufficient_balance,
                CurrencyUtil.getSymbol(mUserInfo.getCurrencyType()) + 10);
        showFixedTips(content, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((View) (v.getParent())).setVisibility(View.GONE);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), RechargePage.class);
                getActivity().startActivity(intent);
            }
        });
    }

    private void showLimitTips() {
        MLog.d(TAG, "showLimitTips");
        String content = getString(R.string.rate_limit);
        showFixedTips(content, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((View) (v.getParent())).setVisibility(View.GONE);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                Intent intent = new Intent(mContext, ShopChooseDestPage.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Hides the banner only when it currently shows the rate-limit text, so another message in the
     * banner is left alone.
     */
    private void hideLimitTips() {
        MLog.d(TAG, "hideLimitTips");
        TextView tips_view = (TextView) layout_package_tips.findViewById(R.id.tv_tips);
        String tips_text = tips_view.getText().toString();
        String limit_tips = getString(R.string.rate_limit);
        if (limit_tips.equals(tips_text)) {
            layout_package_tips.setVisibility(View.GONE);
        }
    }

    /**
     * The banner is shared, so each call replaces the text and both listeners of the previous
     * message.
     */
    private void showFixedTips(String content, android.view.View.OnClickListener deleteListener,
                               android.view.View.OnClickListener tipsListener) {
        MLog.d(TAG, "showFixedTips");
        ViewGroup tips_layout = layout_package_tips;
        layout_package_tips.setVisibility(View.VISIBLE);
        TextView tips_view = (TextView) tips_layout.findViewById(R.id.tv_tips);
        tips_view.setText(content);
        ImageView tips_delete = (ImageView) tips_layout.findViewById(R.id.iv_delete);
        tips_delete.setOnClickListener(deleteListener);
        tips_layout.setOnClickListener(tipsListener);
    }

    private void hideHowToSaveTrafficTips() {
        MLog.d(TAG, "hideHowToSaveTrafficTips");
        TextView tips_view = (TextView) layout_package_tips.findViewById(R.id.tv_tips);
        String tips_text = tips_view.getText().toString();
        String save_traffic_tips = getString(R.string.sidebar_feature_name_save_traffic);
        if (save_traffic_tips.equals(tips_text)) {
            layout_package_tips.setVisibility(View.GONE);
        }
    }

    private void hidePackageTips() {
        MLog.d(TAG, "hidePackageTips");
        TextView tips_view = (TextView) layout_package_tips.findViewById(R.id.tv_tips);
        String tips_text = tips_view.getText().toString();
        String package_tips = getString(R.string.package_traffic_little_buy);
        if (package_tips.equals(tips_text)) {
            layout_package_tips.setVisibility(View.GONE);
        }
    }

    private void hideBalanceTips() {
        MLog.d(TAG, "hideBalanceTips");
        TextView tips_view = (TextView) layout_package_tips.findViewById(R.id.tv_tips);
        String tips_text = tips_view.getText().toString();
        // Rebuilt exactly as in showBalanceTips; if the currency type changed since then, the
        // texts differ and the banner stays.
        String balance_tips = getString(R.string.insufficient_balance,
                CurrencyUtil.getSymbol(mUserInfo.getCurrencyType()) + 10);
        if (balance_tips.equals(tips_text)) {
            layout_package_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Each listener added here is removed by unRegistRateListen in onStop.
     */
    private void registRateListen() {
        MLog.d(TAG, "registRateListen");
        mUserInfo.addObserver(this);
        mUsingPackageData.addObserver(this);
        mNetStatusData.addObserver(this);
    }

    private void unRegistRateListen() {
        MLog.d(TAG, "unRegistRateListen");
        mRateData.deleteObserver(this);
        mUserInfo.deleteObserver(this);
        mUsingPackageData.deleteObserver(this);
        mNetStatusData.deleteObserver(this);
    }

    /**
     * Asks the server whether the user is billed by traffic and stores the answer per user for
     * showBalanceViews.
     */
    private void reqPaygSwitch() {
        MLog.d(TAG, "reqPaygSwitch");
        queryUserInfo = new QueryUserInfo() {

            @Override
            public void uOnNetError(Call call, Exception e) {
                if (isAdded()) {
                    ToastUtil.showFailureTips(getActivity(), getString(R.string.connection_failed));
                }
            }

            @Override
            public void uOnResponse(QueryUserInfo.OutParameter output) {
                MLog.d(TAG, output.toString());
                // Only a "00000000" result code with data counts as success; other results leave
                // the stored flag as it was.
                if ("00000000".equals(output.resultCode) && output.data != null) {
                    String customerFlagStr = output.data.basePayFlag;
                    // Any value except exactly "false", including null, is stored as true.
                    boolean customerFlag = "false".equals(customerFlagStr) ? false : true;
                    // The key is user code + "_basePayFlag", the same key showBalanceViews reads.
                    SharedPreferencesUtils.putBoolean(getActivity(),
                            mUserInfo.getUser_code() + "_basePayFlag", customerFlag);
                    updateViewsByData();
                }
            }
        };
        queryUserInfo.asynPost();

    }

    /**
     * Asks an existing user to pick a country; the dialog is built once and only shown while the
     * fragment is attached and its activity is not finishing.
     */
    private void showSelectCountryTip() {
        MLog.d(TAG, "showSelectCountryTip");
        if (dialog == null) {
            dialog = DialogUtil.createOldUserSelectCountry(
                    mContext, R.string.old_user_select_country,
                    new DialogUtil.OnClickNoListener() {

                        @Override
                        public void onClickNo() {
                            // Declining clears app state and ends the process.
                            UApplication.clear();
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }, new DialogUtil.OnClickYesListener() {

                        @Override
                        public void onClickYes() {
                            UApplication.showChoseCountry = false;
                            Intent intent = new Intent(mContext,
                                    CountryListPage.class);
                            intent.putExtra("EXTRA_TYPE", CountryListPage.TYPE_OLD_SELECT_COUNTRY);
                            intent.putExtra("EXTRA_TYPE_FROM", CountryListPage.EXTRA_TYPE_FROM_HOME);
                            startActivity(intent);
                            UApplication.showChoseCountry = false;
                        }
                    });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // The first Back press sends the user to the phone home screen and is not
                    // consumed; every other key event is consumed, so the dialog stays open.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        NavHomeUtil.toPhoneHome(mContext);
                        return false;
                    }
                    return true;
                }
            });
        }
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The balance line is refreshed first, then the goods type picks the layout: "DISC" shows
     * accumulated usage, any other type shows remaining traffic.
     */
    private void updatePackageViews(OrderRelationVo model) {
        MLog.d(TAG, "updatePackageViews");
        reFlashBalance();
        if (model.goodsType.equals("DISC")) {
            updataNotLLTCView(model);
            hidePackageTips();
        } else {
            updateLLTCView(model);
        }
    }

    /**
     * Shows traffic used so far, taken from the first entry of the accumulated-flow list; an empty
     * or null list shows zero.
     */
    private void updataNotLLTCView(OrderRelationVo model) {
        MLog.d(TAG, "updataNotLLTCView");
        setGoodName(model.goodsName);
        String goodName = getString(R.string.accumulated_volumeStr);

        List<AccumulatedFlowList> list = model.accumulatedFlowList;
        double volume = 0;
        if (list != null && model.accumulatedFlowList.size() > 0) {
            // The first entry's limit flag decides whether the rate-limit tip shows.
            boolean isLimitFlag = model.accumulatedFlowList.get(0).limitFlag;
            if (isLimitFlag) {
                showLimitTips();
            } else {
                hideLimitTips();
            }
            double flow = model.accumulatedFlowList.get(0).accumulatedFlow;
            // The flow is multiplied by 1024 * 1024 before formatting; for example 1.5 becomes
            // 1572864.
            volume += flow * 1024 * 1024;
        }
        String volumeStr = Utils.byte2HurmanUnit(volume);
        MLog.d(TAG, "volume=" + volumeStr);
        int length = volumeStr.length();
        // The last two characters of the formatted string are taken as the unit and the rest as
        // the number, so the string must be at least two characters long.
        String prefix = volumeStr.substring(0, length - 2);
        String suffix = volumeStr.substring(length - 2, length);
        setGoodsTagText(goodName, prefix, suffix);
        // The tag is enabled only in this layout, so clicking it opens the disclaimer; the other
        // layouts disable it.
        tv_goods_tag_3.setEnabled(true);
        tv_goods_tag_3.setCompoundDrawablesRelative(null, null, getImageTip(), null);

    }

    /**
     * Shows remaining package traffic; the surplus value starts with the unit MB.
     */
    private void updateLLTCView(OrderRelationVo model) {
        MLog.d(TAG, "updateLLTCView");
        setGoodName(model.goodsName);
        double surplusFlowByte = model.surplusFlowbyte;
        String goodName = getString(R.string.package_remaining_flow);
        String volumeStr = surplusFlowByte + "";
        MLog.d(TAG, "volume=" + volumeStr);
        String unit = "MB";
        // The low-traffic tip shows when less than 10% of the package remains, or less than 100,
        // and the process-wide flag allows it; for example flowByte 2048 and surplus 150 gives 150
        // < 204.8, so it shows. The check uses the value before any GB conversion.
        if ((surplusFlowByte < (model.flowByte * 0.1) || surplusFlowByte < 100) && UApplication.showFlowThreshold) {
            showPackageTips();
        } else {
            hidePackageTips();
        }
        // Values of 1024 or more are divided by 1024 and shown in GB; for example 1536 becomes
        // 1.5, formatted by processAmountFormat with 2 as its second argument.
        if (surplusFlowByte >= 1024) {
            unit = "GB";
            surplusFlowByte /= 1024;
            volumeStr = StringUtils.processAmountFormat(surplusFlowByte, 2);
        }
        setGoodsTagText(goodName, volumeStr, unit);
        tv_goods_tag_3.setEnabled(false);
        tv_goods_tag_3.setCompoundDrawablesRelative(null, null, null, null);
        MLog.d(TAG, "updateLLTCView: surplusFlowByte:" + surplusFlowByte);
    }

    /**
     * Central redraw used by lifecycle, model and network callbacks; it does nothing once the
     * fragment is detached.
     */
    private void updateViewsByData() {
        MLog.d(TAG, "updateViewsByData");
        MLog.d(TAG, "updateViewsByData: " + Locale.getDefault().getLanguage());
        FragmentActivity activity = getActivity();
        if (!isAdded() || activity == null) {
            return;
        }
        //判断是否登录了
        if (mUserInfo.getLoginStatu()) {
            tv_goods_tag_1.setVisibility(View.VISIBLE);
            tv_goods_tag_2.setVisibility(View.VISIBLE);
            tv_goodsName.setVisibility(View.VISIBLE);
            // For a logged-in user the rate for the current country is fetched first, and
            // setLoggedView runs in the callback.
            GetRateHelper.getRateByCurIso2(getActivity(), new Runnable() {

                @Override
                public void run() {
                    setLoggedView();
                }
            });
        } else {
            tv_goods_tag_1.setVisibility(View.GONE);
            tv_goods_tag_2.setVisibility(View.GONE);
            tv_goodsName.setVisibility(View.GONE);
            // The logged-out view also hides the shared tip banner.
            setNotLoggedView();
        }
    }


    private void setNotLoggedView() {
        MLog.d(TAG, "setNotLoggedView: ");
        rl_logined_view.setVisibility(View.GONE);
        rl_unlogin_view.setVisibility(View.VISIBLE);
        layout_package_tips.setVisibility(View.GONE);
    }


    /**
     * Sorts the user's packages in place with HomeShowComprator and lets the first one decide what
     * is shown.
     */
    private void setLoggedView() {
        MLog.d(TAG, "setLoggedView");
        rl_unlogin_view.setVisibility(View.GONE);
        rl_logined_view.setVisibility(View.VISIBLE);

        List<OrderRelationVo> list = mUsingPackageData.getUserPackages();
        int vailPackagesCount = mUsingPackageData.getVailPackagesCount();
        MLog.d(TAG, "vailPackagesCount=" + vailPackagesCount);
        tv_vail_packages.setText(getString(R.string.vail_packages_count, vailPackagesCount));
        tv_vail_packages.setVisibility(View.VISIBLE);
        MLog.d(TAG, "vailPackagesCount=" + vailPackagesCount);
        if (list != null && list.size() > 0) {

            Collections.sort(list, new HomeShowComprator());
            OrderRelationVo orderRelationVo = list.get(0);
            MLog.d("setLoggedView: " + orderRelationVo.toString());
            MLog.d("setLoggedView: size" + list.size());

            String status = orderRelationVo.status;

            // A "CZME" category always shows balance views; otherwise only an "IN_USING" or
            // "VALID" status shows package views.
            if ("CZME".equals(orderRelationVo.categoryCode)) {
                showBalanceViews();
            } else {
                if ("IN_USING".equals(status) || "VALID"
                        .equals(status)) {
                    updatePackageViews(orderRelationVo);
                } else {
                    showBalanceViews();
                }
            }
        } else {
            showBalanceViews();
        }
    }

    /**
     * 刷新余额显示
     */
    private void reFlashBalance() {
        MLog.d(TAG, "reFlashBalance");
        String moneyBalance = mUserInfo.getMoneyBalance();

        MLog.d(TAG, "showBalanceViews: moneyBalance:" + "" +
                ": moneyBalance:" + moneyBalance);
        MLog.d(TAG, "mUserInfo.getCurrencyType()=" + mUserInfo.getCurrencyType());
        // The currency symbol is put before the balance string, and the result is formatted into
        // the balance resource string.
        moneyBalance = CurrencyUtil.getSymbol(mUserInfo.getCurrencyType()) + moneyBalance;
        String balance = getString(R.string.balance, moneyBalance);
        MLog.d(TAG, "balance=" + balance);
        tv_blance.setEnabled(false);
        tv_blance.setCompoundDrawablesRelative(null, null, null, null);
        setBalance(balance);
    }

    /**
     * Used when no package is shown: the goods name and rate line appear only when pay-as-you-go
     * is on, and the tags show the balance.
     */
    private void showBalanceViews() {
        MLog.d(TAG, "showBalanceViews");
        MLog.d(TAG, "showBalanceViews: ");
        MLog.d(TAG, "mUserInfo.getCurrencyType()=" + mUserInfo.getCurrencyType());
        // Reads the per-user flag stored by reqPaygSwitch.
        boolean paygEnable = SharedPreferencesUtils.getBoolean(
                mUserInfo.getUser_code() + "_basePayFlag");
        MLog.d(TAG, "showBalanceViews: paygEnable=" + paygEnable);


        hidePackageTips();
        String rate = "";
        String goodName = "";
        double balanceNum = mUserInfo.getMoneyBalanceNum();

        if (paygEnable) {
            goodName = getString(R.string.traffic_accounting);
            double currentIso2Rate = mRateData.getCurrentIso2RateNum();
            MLog.d(TAG, mRateData.toString());
            // The rate line needs a rate that is not NaN and not zero, and a balance that is not
            // NaN and not negative; for example symbol + 0.05 + "/MB". Otherwise it stays empty,
            // and setBalance hides it.
            if (!Double.isNaN(currentIso2Rate) && !Double.isNaN(balanceNum) && currentIso2Rate != 0
                    && balanceNum >= 0) {
                rate = getString(R.string.current_rate, CurrencyUtil.getSymbol(mUserInfo
                        .getCurrencyType()) + currentIso2Rate + "/MB");

            }
            tv_blance.setEnabled(false);
            tv_blance.setCompoundDrawablesRelative(null, null, null, null);
        }
        setGoodName(goodName);
        setBalance(rate);
        // Colons in the formatted balance label are replaced with two spaces so the amount can go
        // in its own tag.
        String balanceStr = getString(R.string.balance, CurrencyUtil.getSymbol(mUserInfo
                .getCurrencyType())).replace(":", "  ");
        MLog.d(TAG, "balanceStr=" + balanceStr);

        String moneyBalance = mUserInfo.getMoneyBalance();
        tv_goods_tag_3.setEnabled(false);
        tv_goods_tag_3.setCompoundDrawablesRelative(null, null, null, null);
        setGoodsTagText(balanceStr, moneyBalance, "");
    }

    /**
     * Counts how often this fragment instance showed the low-balance tip; once it is non-zero,
     * setBalance stops checking.
     */
    int showtime = 0;

    private void setBalance(String balance) {
        MLog.d(TAG, "setBalance");
        MLog.d(TAG, "setBalance = " + balance);
        tv_blance.setText(balance);
        // An empty balance or rate text hides the view.
        tv_blance.setVisibility(TextUtils.isEmpty(balance) ? View.GONE : View.VISIBLE);
        double balanceNum = mUserInfo.getMoneyBalanceNum();
        if (showtime == 0) {
            // The low-balance tip shows only for a balance below 10 that is not 0 and not NaN,
            // when the process-wide flag allows it and a currency type exists; for example 5 shows
            // it, while 0 or 12 hide it.
            if (Double.isNaN(balanceNum) || balanceNum >= 10 || balanceNum == 0 || !UApplication.showBalanceNotEnough) {
                hideBalanceTips();
            } else {
                boolean hasCurrencyType = !TextUtils.isEmpty(mUserInfo.getCurrencyType());
                if (hasCurrencyType) {
                    showtime++;
                    showBalanceTips();
                    // Clearing the global flag keeps other instances from showing the tip again in
                    // this process.
                    UApplication.showBalanceNotEnough = false;
                }
            }
        }
    }

    private void setGoodName(String goodName) {
        MLog.d(TAG, "setGoodName");
        tv_goodsName.setText(goodName);
    }

    private void setGoodsTagText(String goodsTag1, String goodsTag2, String goodsTag3) {
        MLog.d(TAG, "setGoodsTagText");
        tv_goods_tag_1.setText(goodsTag1);
        // An empty middle tag is hidden rather than shown blank.
        if (TextUtils.isEmpty(goodsTag2)) {
            tv_goods_tag_2.setVisibility(View.GONE);
        } else {
            tv_goods_tag_2.setText(goodsTag2);
            tv_goods_tag_2.setVisibility(View.VISIBLE);
        }
        tv_goods_tag_3.setText(goodsTag3);
    }

    /**
     * EventBus calls this on the main thread for device replies; auth replies store the token and
     * may navigate, device-info replies update the current country, and login replies are passed
     * on.
     */
    public void onEventMainThread(G2Rsp g2Rsp) {
        MLog.d(TAG, "onEventMainThread");
        if (g2Rsp == null) {
            return;
        }
        if (g2Rsp instanceof G2AuthRsp) {
            G2AuthRsp g2AuthRpt = (G2AuthRsp) g2Rsp;
            int status = g2AuthRpt.getStatus();
            if (G2AuthRsp.STATUS_SUCCESS == status) {
                // The token is stored under "G2_TOKEN" plus the value from WifiUtil.tryGetMAC, so
                // each network keeps its own token.
                String bssid = WifiUtil.tryGetMAC(getActivity());
                SharedPreferencesUtils.putString(getActivity(), "G2_TOKEN" + bssid,
                        g2AuthRpt.getToken());
            }
            // Navigation happens only when a flag asked for it; both flags are cleared first, so
            // one reply is handled only once.
            if (checkConnectedDeviceAuthForLogin || checkConnectedDeviceAuthFromMenu) {
                checkConnectedDeviceAuthForLogin = false;
                checkConnectedDeviceAuthFromMenu = false;
                HomePage activity = ((HomePage) getActivity());
                // An empty token prompts the user to scan the device QR code; the Yes button goes
                // through the camera permission flow.
                if (TextUtils.isEmpty(g2AuthRpt.getToken())) {
                    DialogUtil.createTextQADialog(activity, getString(R.string.Please_scan_the_QR_code_on_the_device_to_login_device),
                            null, null, new DialogUtil.OnClickYesListener() {

                                @Override
                                public void onClickYes() {
                                    requestCamera();
                                }
                            });
                } else if (G2AuthRsp.STATUS_SUCCESS == status) {
                    if (checkConnectedDeviceAuthFromMenu) {
                        activity.startActivity(new Intent(activity, MyDevicePage.class));
                    } else {
                        Intent loginIntent = new Intent(activity, LoginPage.class);
                        // The "extra_from" extra marks a login that starts from a device on the
                        // home screen.
                        loginIntent.putExtra("extra_from", "from_device_login_home");
                        activity.startActivity(loginIntent);
                    }
                }

            }
        } else if (g2Rsp instanceof G2DeviceInfoRsp) {
            G2DeviceInfoRsp rsp = (G2DeviceInfoRsp) g2Rsp;
            String countryCode = rsp.getNetworkCountryIso();
            // An empty country code leaves the stored current ISO2 as it was.
            if (!TextUtils.isEmpty(countryCode)) {
                mAppConfig.setCurISO2(countryCode);
            }
        } else if (g2Rsp instanceof G2LoginRsp) {
            processG2LoginResponse((G2LoginRsp) g2Rsp);
        }
        MLog.d(TAG, "onEventMainThread(): G2Rsp=" + g2Rsp);
    }

    private void processG2LoginResponse(G2LoginRsp g2LoginRsp) {
        MLog.d(TAG, "processG2LoginResponse");
        int status = g2LoginRsp.getStatus();
        if (G2LoginRsp.STATUS_ACCEPTED == status) {
        } else if (G2LoginRsp.STATUS_SUCCESS == status) {
        } else if (G2LoginRsp.STATUS_FAILURE == status) {
            // A failed device login asks the device for its info again; the accepted and success
            // statuses do nothing here.
            ConnectManager.get().sendMessage(new G2DeviceInfoReq());
        }

    }

    /**
     * Only location replies are used: the MCC is mapped to an upper-case country code and stored
     * as the current ISO2.
     */
    public void onEventMainThread(FotaDiagRsp rsp) {
        MLog.d(TAG, "processG2LoginResponse=FotaDiagRsp");
        if (rsp instanceof FotaDiagIMEIRsp) {

        } else if (rsp instanceof FotaDiagNetworkRsp) {

        } else if (rsp instanceof FotaDiagLocationRsp) {
            FotaDiagLocationRsp locationRsp = (FotaDiagLocationRsp) rsp;
            String countryCode = null;
            try {
                // A non-numeric MCC or a failed lookup lands in the catch, leaves countryCode null
                // and skips the update.
                countryCode = MccTable.countryCodeForMcc(Integer.valueOf(locationRsp.getMCC())).toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(countryCode)) {
                mAppConfig.setCurISO2(countryCode);
            }
        }

    }

    private void netStatusUpdate() {
        MLog.d(TAG, "netStatusUpdate");
        // The status is a bit field; the banner hides only when every bit of NetConnetct is set.
        int isConnected = mNetStatusData.getStatu() & NetStatus.NetConnetct;
        MLog.d("is connected:+" + isConnected);
        if (isConnected == NetStatus.NetConnetct) {
            network_bad.setVisibility(View.GONE);
        } else {
            network_bad.setVisibility(View.VISIBLE);
            // While offline, the save-traffic tip is taken down from the shared banner.
            hideHowToSaveTrafficTips();
        }
    }

    private Dialog mLoadingDialog;

    /**
     * Request code used to start location settings and matched in onActivityResult.
     */
    public static final int OPEN_LOCATION_SERVICE = 0xf83c;


    private void showLoadingDialog() {
        MLog.d(TAG, "showLoadingDialog");
        final Activity activity = getActivity();
        if (activity != null) {
            // The dialog is touched only on the UI thread, and only while the activity is not
            // finishing.
            activity.runOnUiThread(new Runnable() {

                public void run() {
                    Activity activityRunthread = getActivity();
                    if (!activityRunthread.isFinishing()) {
                        {
                            try {
                                // Created lazily; hideLoadingDialog sets it to null, so a
                                // dismissed dialog is never shown again and a new one is built.
                                if (mLoadingDialog == null) {
                                    mLoadingDialog = DialogUtil
                                            .createLoadingViewDialog(activityRunthread);
                                }
                                mLoadingDialog.show();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    protected void hideLoadingDialog() {
        MLog.d(TAG, "hideLoadingDialog");
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() != null) {
                        try {
                            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                                // Cleared after dismissing so the next showLoadingDialog builds a
                                // new dialog.
                                mLoadingDialog = null;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * Loaded once and cached; bounds must be set because setCompoundDrawablesRelative draws with
     * the drawable's own bounds.
     */
    private Drawable getImageTip() {
        MLog.d(TAG, "getImageTip");
        if (imageTip == null) {
            imageTip = getResources().getDrawable(R.drawable.sm_tip);
            imageTip.setBounds(0, 0, imageTip.getMinimumWidth(), imageTip.getMinimumHeight());
        }
        return imageTip;
    }


    /**
     * 扫码时判断相机权限，获得后打开扫码页
     */
    private void requestCamera() {
        MLog.d(TAG, "requestCamera");
        MLog.d(TAG, "currentTime = " + System.currentTimeMillis());
        // A granted camera permission opens the scan page; a refusal shows a toast when CAMERA is
        // among the denied permissions.
        PermissionUtil.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionSuccess(List<String> grantedList) {
                        gotoZbarScanPage();
                    }

                    @Override
                    public void onPermissionFail(List<String> deniedList) {
                        Permission.transformText(getActivity(), deniedList);
                        if (deniedList.contains(Manifest.permission.CAMERA))
                            ToastUtil.showFailureTips(getActivity(), getString(R.string.denial_camera_permission));
                    }
                });
    }

    private void getPermissionYes() {
        MLog.d(TAG, "currentTime = " + System.currentTimeMillis());
        HomePage homePage = (HomePage) getActivity();
        if (homePage != null) {
            Intent intent = new Intent(homePage, ZbarScanPage.class);
            intent.putExtra("extra_type_from", "type_from_home");
            homePage.startActivity(intent);
        }
    }

    private void gotoZbarScanPage() {
        HomePage homePage = (HomePage) getActivity();
        if (homePage != null) {
            Intent intent = new Intent(homePage, ZbarScanPage.class);
            intent.putExtra("extra_type_from", "type_from_home");
            homePage.startActivity(intent);
        }
    }

    /**
     * 从其他页面返回时调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("onActivityResult requestCode = " + requestCode + "resultCode = " + resultCode);
        // After returning from location settings, the providers are checked again: the scan page
        // opens if location is on, otherwise a failure toast shows.
        if (requestCode == OPEN_LOCATION_SERVICE) {
            if (isLocationServiceEnable()) {
                gotoZbarScanPage();
            } else {
                ToastUtil.showFailureTips(getActivity(), getString(R.string.unable_location_access));
            }
        }
    }

    /**
     * 定位确实不可用提醒用户打开定位功能
     */
    private void showLocationAlertDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(R.string.note);
        dialog.setMessage(R.string.ask_location_access);
        dialog.setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Started for a result with OPEN_LOCATION_SERVICE so onActivityResult runs the
                // check again on return.
                startActivityForResult(intent, OPEN_LOCATION_SERVICE);
            }

        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }


    /**
     * 判断定位是否开启
     *
     * @return true 表示开启
     */
    public boolean isLocationServiceEnable() {
        LocationManager lm = (LocationManager) Utils.getApp().getSystemService(Context
                .LOCATION_SERVICE);
        // Either GPS or the network provider being enabled counts as location on.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private static void setWifiEnabled(boolean enabled) {
        WifiManager manager =
                (WifiManager) Utils.getApp().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return;
        }
    }

}
