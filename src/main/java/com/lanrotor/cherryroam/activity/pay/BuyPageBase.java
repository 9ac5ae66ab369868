/*
 * Prices one goods item in the currency of the chosen payment method, then creates and pays an
 * order for it, leaving layout and display to subclasses. onCreate runs in a fixed order: views
 * first, then the shared user and exchange-rate data, then the item from the intent and the
 * payment block, then the broadcast receiver. Each method change from the PayMethedBlock arrives
 * in onChange; PAYPAL first resolves its currency and rate over the network. Every price refresh
 * ends in getPayMonenyText, which passes the text to the subclass. Order progress and the PayPal
 * browser result both go to the one mPayCallBack.
 */
package com.lanrotor.cherryroam.activity.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrotor.cherryroam.BaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.pay.wxapi.CreateOderAndPay;
import com.lanrotor.cherryroam.httpprotocol.newframework.GetPaypalCurrencyType;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryCurrencyRateInfo;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.EchangeRateData;
import com.lanrotor.cherryroam.model.GoodsVo;
import com.lanrotor.cherryroam.model.OrderItemVo;
import com.lanrotor.cherryroam.model.PayMethod;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.server.GetRateHelper;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.CurrencyUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.StringUtils;
import com.lanrotor.cherryroam.util.ToastUtil;
import com.lanrotor.cherryroam.view.PayMethedBlock;
import com.lanrotor.cherryroam.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

/**
 * Subclasses supply the layout (initView), the methods the block offers (setPayMethod), the item
 * display, the quantity (getCount) and how the price text is shown.
 */
public abstract class BuyPageBase extends BaseActivity implements PayMethod, CurrencyType, PayMethedBlock.onPayMethodChange, Observer {
    private static final String TAG = "BuyPageBase";
    public static final String EXTRA_PACKAGE = "EXTRA_PACKAGE";

    public GoodsVo mPackageItem;
    public UserInfoData mUserInfo;
    public EchangeRateData mEchangeRate;
    public OrderItemVo mOrderItemVo;

    /**
     * Method code from the block, such as ACCOUNT_AMOUNT or PAYPAL; it is compared as a string in
     * pricing and in the PayPal callbacks.
     */
    public String mPayMethod;
    /**
     * Empty while a PayPal currency lookup is pending, which makes doCreateOrder return without
     * ordering.
     */
    public String mCurrencyType;
    /**
     * Sent to the success screen as EXTRA_TYPE; it stays empty unless a subclass sets it.
     */
    public String goodsType = "";
    PayMethedBlock mChoosePay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data must load before init, because the block's first selection can reach
        // getPayMonenyText, which reads mEchangeRate and mUserInfo.
        initView();
        getDataTranfer();
        init();
        // When the rate lookup finishes, the block is asked to refresh its currency type.
        GetRateHelper.getRateByCurIso2(this, new Runnable() {
            @Override
            public void run() {
                MLog.d(TAG, "getRateByCurIso2");
                mChoosePay.updateCurrencyType();
            }
        });
        //注册监听广播
        registerMessageReceiver();
    }

    private void getDataTranfer() {
        DataTransfer trans = DataTransfer.getTransfer(ContextKeeper.getAppCtx());
        mUserInfo = trans.getUserInfo();
        // Changes to the shared user info call update(); onDestroy removes the observer so the
        // shared object stops referencing this activity.
        mUserInfo.addObserver(this);
        mEchangeRate = trans.getEchangeRate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUserInfo.deleteObserver(this);
        unregisterReceiver(mMessageReceiver);
        // Cancels any pending PayPal currency or rate request, so its callback does not reach a
        // destroyed page.
        if (getPaypalCurrencyType != null) {
            getPaypalCurrencyType.cancel();
        }
        if (queryCurrencyRateInfo != null) {
            queryCurrencyRateInfo.cancel();
        }
    }

    private void init() {
        // The caller must put the goods under EXTRA_PACKAGE. If it is missing, mPackageItem is
        // null and the next line throws.
        mPackageItem = getIntent().getParcelableExtra(EXTRA_PACKAGE);
        mOrderItemVo = new OrderItemVo();
        mOrderItemVo.goodsId = mPackageItem.goodsId;

        initPayment();
        showPackageInfo(mPackageItem);
    }

    private void initPayment() {
        //选定一个支付方式
        setPayMethod(mChoosePay);
        // The listener is attached before checkFirst, so a notification from the first selection
        // already reaches onChange.
        mChoosePay.setChangeListen(this);
        mChoosePay.checkFirst();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void findViews() {
        mChoosePay = find(R.id.pmb_choosepay);
    }

    protected abstract void setPayMethod(PayMethedBlock mChoosePay);

    protected abstract void showPackageInfo(GoodsVo item);

    protected abstract int getCount();

    /**
     * One instance serves doCreateOrder and onActivityResult. The PayPal browser result therefore
     * hides the same loading dialog that was shown when the order started.
     */
    private mPayCallBack mMPayCallBack = new mPayCallBack();

    public void doCreateOrder(String orderType) {
        // No order is placed while the currency is unknown, for example while PAYPAL is selected
        // and its lookup is still running.
        if (TextUtils.isEmpty(mCurrencyType)) {
            return;
        }
        if (orderType.equals("TOPUP")) {
            // For TOPUP orders, the item is passed to WXPayEntryActivity through its static field.
            WXPayEntryActivity.mPackageItem = mPackageItem;
        }

        ArrayList<OrderItemVo> list = new ArrayList<OrderItemVo>();
        list.add(mOrderItemVo);
        CreateOderAndPay mCreateOderAndPay = new CreateOderAndPay(list, orderType, mPayMethod, mCurrencyType);
        mMPayCallBack.start();
        mCreateOderAndPay.createOderAndPay(this, mPackageItem.goodsName, mMPayCallBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PayPal 网页支付的返回
        if (requestCode == 10011) {
            if (resultCode == -1) {
                mMPayCallBack.success();
            } else if (resultCode == 9999) {
                mMPayCallBack.fail(getString(R.string.pay_fail));
            } else if (resultCode == 0) {
                mMPayCallBack.fail(getString(R.string.pay_fail));
            }
        }
    }

    /**
     * Records the quantity and builds the price text. goodsPrice is in hundredths, so 1250 × 2
     * gives 25.0. If the item's currency equals the chosen one, 25.0 is used as is; otherwise a
     * rate of 7.5 gives 187.5. A rate of 0 or less leaves -1, and the text stays "loading".
     */
    private void getPayMonenyText(int count) {
        mOrderItemVo.quanity = count;
        // The rate is read from the user's currency to the chosen one, the same key that onChange
        // and the PayPal rate query write.
        double rate = mEchangeRate.getData(mUserInfo.getCurrencyType(), mCurrencyType);
        double RMB_price = -1;
        double EUR_price = mPackageItem.goodsPrice / 100.0;
        EUR_price = EUR_price * count;
        if (mPackageItem.currencyType.equals(mCurrencyType)) {
            RMB_price = EUR_price;
        } else if (rate > 0) {
            RMB_price = EUR_price * rate;
        }

        String moneytext = "loading";
        MLog.d(TAG, "mUserInfo.getCurrencyType()=" + mUserInfo.getCurrencyType());
        MLog.d(TAG, "EUR_price=" + EUR_price);
        MLog.d(TAG, "RMB_price=" + RMB_price);
        MLog.d(TAG, "mCurrencyType=" + mCurrencyType);
        MLog.d(TAG, "mPackageItem.currencyType=" + mPackageItem.currencyType);
        MLog.d(TAG, "rate=" + rate);
        MLog.d(TAG, "0 == rate=" + (0 == rate));
        // When the chosen currency is the user's own, the unconverted amount is shown with the
        // user's currency symbol.
        if (mCurrencyType.equals(mUserInfo.getCurrencyType()) && EUR_price >= 0) {
            moneytext = CurrencyUtil.getSymbol(mUserInfo.getCurrencyType()) + StringUtils.processAmountFormat(EUR_price);
        } else if (RMB_price >= 0) {
            moneytext = CurrencyUtil.getSymbol(mCurrencyType) + StringUtils.processAmountFormat(RMB_price);
        }
        // Balance payment for an item priced in the user's currency always shows the unconverted
        // amount, overriding both branches above.
        if (mPayMethod.equals("ACCOUNT_AMOUNT") && mPackageItem.currencyType.equals(mUserInfo.getCurrencyType())) {
            moneytext = CurrencyUtil.getSymbol(mUserInfo.getCurrencyType()) + StringUtils.processAmountFormat(EUR_price);
        }

        onpayMonenyTextChange(moneytext);
    }

    public abstract void initView();

    protected abstract void onpayMonenyTextChange(String moneytext);

    @Override
    public void onChange(String paytype, String currencyType) {
        mPayMethod = paytype;
        if ("PAYPAL".equals(paytype)) {
            //PayPal 币种需单独查询
            mCurrencyType = "";
            onpayMonenyTextChange("loading");
            doQueryPayPalCurrencyType();
        } else {
            mCurrencyType = currencyType;
            if (currencyType.equals(mUserInfo.getCurrencyType())) {
                mEchangeRate.setData(currencyType, currencyType, 1);
            }
            getPayMonenyText(getCount());
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        setPayMethod(mChoosePay);
        getPayMonenyText(getCount());
    }

    /**
     * Maps payment progress onto the loading dialog; success continues to processPaySuccess.
     */
    private class mPayCallBack implements CreateOderAndPay.PayTaskCallBack {
        @Override
        public void start() {
            BuyPageBase.this.showLoadingDialog();
        }

        @Override
        public void success() {
            BuyPageBase.this.hideLoadingDialog();
            processPaySuccess();
        }

        @Override
        public void end() {
            BuyPageBase.this.hideLoadingDialog();
        }

        @Override
        public void fail(String description) {
            BuyPageBase.this.hideLoadingDialog();
            // The literal "net fail" that NewPayTask sends for network errors or empty
            // descriptions is replaced with a localized message. Other descriptions are shown as
            // sent.
            if (description.equalsIgnoreCase("net fail")) {
                ToastUtil.showFailureTips(BuyPageBase.this, getString(R.string.pay_failure));
            } else if (description != null) {
                ToastUtil.showFailureTips(BuyPageBase.this, description);
            }
        }
    }

    private void processPaySuccess() {
        // Opens the result screen with the goods type and the total in whole units, e.g. 1250 /
        // 100.0 × 2 = 25.0. It then finishes, so Back does not return to this page.
        Intent intent = new Intent(this, WXPayEntryActivity.class);
        intent.putExtra("EXTRA_TYPE", goodsType);
        intent.putExtra("EXTRA_Price", mPackageItem.goodsPrice / 100.0 * getCount());
        startActivity(intent);
        finish();
    }

    private QueryCurrencyRateInfo queryCurrencyRateInfo;
    private GetPaypalCurrencyType getPaypalCurrencyType;
    private boolean isPaypalPayFail = false;
    /**
     * Set while a PayPal currency or rate lookup runs, so repeated selections start no second
     * chain. Each ending path clears it.
     */
    private boolean isPaypalPayWorking = false;//防止连续点击

    /**
     * The PayPal currency is cached in user info. When it is present, the network step is skipped
     * and processing continues directly.
     */
    private void doQueryPayPalCurrencyType() {
        if (isPaypalPayWorking) {
            return;
        }
        isPaypalPayWorking = true;//防止连续点击

        if (TextUtils.isEmpty(mUserInfo.getPayPalCurrencyType())) {
            getPaypalCurrencyType = new GetPaypalCurrencyType() {
                @Override
                public void uOnNetError(Call call, Exception e) {
                    super.uOnNetError(call, e);
                    isPaypalPayWorking = false;
                    try {
                        ToastUtil.showFailureTips(BuyPageBase.this, BuyPageBase.this.getString(R.string.connection_failed));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void uOnResponse(OutParameter result) {
                    // "00000000" is the success code. The fetched currency is cached in user info
                    // before processing continues.
                    if ("00000000".equals(result.resultCode)) {
                        String currencyType = result.data.currencyType;
                        mUserInfo.setPayPalCurrencyType(currencyType);
                        processPayPalCurrencyType(result.data.currencyType);
                    } else {
                        isPaypalPayWorking = false;
                        showUnknowErrorTips(BuyPageBase.this);
                    }
                }
            };
            getPaypalCurrencyType.asynPost();
        } else {
            mCurrencyType = mUserInfo.getPayPalCurrencyType();
            processPayPalCurrencyType(mCurrencyType);
        }
    }

    /**
     * If the PayPal currency equals the user's, a rate of 1 is stored and the price is shown at
     * once; otherwise the rate is fetched. mPayMethod is checked again because the user may have
     * switched methods meanwhile, in which case the rate is only cached.
     */
    private void processPayPalCurrencyType(String currencyType) {
        if (currencyType.equals(mUserInfo.getCurrencyType())) {
            mEchangeRate.setData(currencyType, currencyType, 1);
            isPaypalPayWorking = false;
            if ("PAYPAL".equals(mPayMethod)) {
                mCurrencyType = currencyType;
                getPayMonenyText(getCount());
            }
        } else {
            doQueryPayPalRate(currencyType);
        }
    }

    /**
     * Asks for the rate from the user's currency to the PayPal currency. It stores the result
     * under that pair, which is the key getPayMonenyText reads.
     */
    private void doQueryPayPalRate(final String currencyType) {
        queryCurrencyRateInfo = new QueryCurrencyRateInfo() {

            @Override
            public void uOnNetError(Call call, Exception e) {
                isPaypalPayWorking = false;
                ToastUtil.showFailureTips(BuyPageBase.this, BuyPageBase.this.getString(R.string.connection_failed));
            }

            @Override
            public void uOnResponse(OutParameter result) {
                isPaypalPayWorking = false;
                if ("00000000".equals(result.resultCode)) {
                    mEchangeRate.setData(mUserInfo.getCurrencyType(), currencyType, result.data.currencyRate);
                    if ("PAYPAL".equals(mPayMethod)) {
                        mCurrencyType = currencyType;
                        getPayMonenyText(getCount());
                    }
                } else {
                    isPaypalPayWorking = false;
                    showUnknowErrorTips(BuyPageBase.this);
                }
            }
        };
        QueryCurrencyRateInfo.InParameter inParams = queryCurrencyRateInfo.getInParam();
        inParams.sourceCurrency = mUserInfo.getCurrencyType();
        inParams.targetCurrency = currencyType;
        queryCurrencyRateInfo.asynPost();
    }

    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast_filter broadcast whose broadcast_intent extra is event_buy_count_change
            // recomputes the price for the new getCount().
            if ("broadcast_filter".equals(action)) {
                String broadcast_intent = intent.getStringExtra("broadcast_intent");
                if (broadcast_intent.equals("event_buy_count_change")) {
                    getPayMonenyText(getCount());
                }
            }
        }
    }

    /**
     * Called from onCreate and undone in onDestroy. The high priority only affects the order of
     * ordered broadcasts.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("broadcast_filter");
        registerReceiver(mMessageReceiver, filter);
    }

    private MsgReceiver mMessageReceiver;

}
