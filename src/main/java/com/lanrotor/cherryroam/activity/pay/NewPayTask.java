/*
 * Runs the payment step for an order that already has an order number, using either account
 * balance or PayPal. doPay calls start() and then dispatches on the method code. The balance path
 * posts the order number and reports success or fail directly. The PayPal path gets form data from
 * the server, builds a URL-encoded POST body and opens BrowserPage, so the final outcome arrives
 * as an activity result. Both requests call end() from onAfter; any other method code gets start()
 * and nothing more.
 */
package com.lanrotor.cherryroam.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanrotor.cherryroam.activity.common.BrowserPage;
import com.lanrotor.cherryroam.httpprotocol.newframework.DoPayByBalance;
import com.lanrotor.cherryroam.httpprotocol.newframework.PaypalPayment;
import com.lanrotor.cherryroam.model.PayMethod;
import com.lanrotor.cherryroam.util.MLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;

public class NewPayTask implements PayMethod, CurrencyType {
    public static final String TAG = "NewPayTask";

    public static final String TYPE_PACKAGE = "package";
    public static final String TYPE_RECHARGE = "recharge";
    public static final String TYPE_SALES_PRODUCT = "salesproduct";

    /**
     * BuyPageBase.onActivityResult checks this same value to finish the PayPal flow.
     */
    public static final short REQUEST_CODE_PAYPAL_PAY = 10011; //paypal 充值code
    public static final short REQUEST_CODE_WXPAY = 10012;
    private Context context;

    private String mGoodsName;
    private String mOrderSN;
    private String PayMethod;
    private double amount;
    private String orderType;
    private String currencyType;

    PayTaskCallBack mPayTaskCallBack;

    public NewPayTask(String goodsName, String orderSN, String orderType, String payMethod, double amount, String currencyType, PayTaskCallBack payTaskCallBack) {
        mGoodsName = goodsName;
        mOrderSN = orderSN;
        PayMethod = payMethod;
        this.amount = amount;
        this.currencyType = currencyType;
        this.mPayTaskCallBack = payTaskCallBack;
        this.orderType = orderType;
    }

    /**
     * The context must be an Activity because the PayPal path needs startActivityForResult. It is
     * stored before any request begins.
     */
    public void doPay(Activity context) {
        this.context = context;
        mPayTaskCallBack.start();
        if ("ACCOUNT_AMOUNT".equals(PayMethod)) {
            doBalancePAY();
        } else if ("PAYPAL".equals(PayMethod)) {
            doPaypalPAY(context);
        }
    }

    private void doPaypalPAY(Activity context) {
        // The currency, order number and amount go to the request constructor; the goods name is
        // added as orderDesc below.
        PaypalPayment mPaypalPayment = new PaypalPayment(currencyType, mOrderSN, amount) {
            @Override
            public void onAfter() {
                mPayTaskCallBack.end();
            }

            @Override
            public void uOnNetError(Call call, Exception e) {
                mPayTaskCallBack.fail("net fail");
            }

            @Override
            public void uOnResponse(OutParameter result) {
                // On success, BrowserPage is told to POST the encoded body to the environment URL
                // from the server, using the server's charset.
                if ("00000000".equals(result.resultCode)) {
                    String param = NewPayTask.this.getParam(result.data);
                    String mCharSetName = result.data.charset;
                    String URL = result.data.paypal_environment;

                    Intent intent = new Intent(context, BrowserPage.class);
                    intent.putExtra("KEY_URL", URL);
                    intent.putExtra("KEY_POST_REQUEST", true);
                    intent.putExtra("KEY_POST_PARAM", param);
                    intent.putExtra("KEY_POST_CHARSETNAME", mCharSetName);
                    context.startActivityForResult(intent, REQUEST_CODE_PAYPAL_PAY);
                } else {
                    // An empty server description becomes "net fail", which BuyPageBase turns into
                    // a localized failure message.
                    if (!TextUtils.isEmpty(result.resultDesc)) {
                        mPayTaskCallBack.fail(result.resultDesc);
                    } else {
                        mPayTaskCallBack.fail("net fail");
                    }
                }
            }
        };
        PaypalPayment.InParameter inParams = (PaypalPayment.InParameter) mPaypalPayment.getInParam();
        inParams.orderDesc = mGoodsName;
        mPaypalPayment.asynPost();
    }

    /**
     * Builds the fields in a fixed order, each value encoded with the charset the server returned,
     * e.g. "invoice=…&notify_url=…&charset=…". An unsupported charset stops the build, and the
     * partial body is returned.
     */
    private String getParam(PaypalPayment.OutParameter.DataObj dataObj) {
        StringBuilder sb = new StringBuilder();
        String code = dataObj.charset;
        try {
            sb.append("invoice=");
            sb.append(URLEncoder.encode(dataObj.invoice, code));
            sb.append("&");
            sb.append("notify_url=");
            sb.append(URLEncoder.encode(dataObj.notify_url, code));
            sb.append("&");
            sb.append("charset=");
            sb.append(URLEncoder.encode(dataObj.charset, code));
            sb.append("&");
            sb.append("add=");
            sb.append(URLEncoder.encode(dataObj.add, code));
            sb.append("&");
            sb.append("business=");
            sb.append(URLEncoder.encode(dataObj.business, code));
            sb.append("&");
            sb.append("upload=");
            sb.append(URLEncoder.encode(dataObj.upload, code));
            sb.append("&");
            sb.append("return=");
            // The return value is a fixed constant, not a server field.
            sb.append(URLEncoder.encode("https://paypalpaysuccess.example", code));
            sb.append("&");
            sb.append("amount=");
            // The amount is written with String.valueOf, so 25.0 becomes "25.0".
            sb.append(URLEncoder.encode(String.valueOf(dataObj.amount), code));
            sb.append("&");
            sb.append("cmd=");
            sb.append(URLEncoder.encode(dataObj.cmd, code));
            sb.append("&");
            sb.append("item_name=");
            sb.append(URLEncoder.encode(dataObj.item_name, code));
            sb.append("&");
            sb.append("currency_code=");
            sb.append(URLEncoder.encode(dataObj.currency_code, code));
            sb.append("&");
            sb.append("custom=");
            sb.append(URLEncoder.encode(dataObj.custom, code));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Only the order number is sent; the server's result code alone decides success.
     */
    private void doBalancePAY() {
        MLog.d(TAG, "doBalancePAY");
        DoPayByBalance mDoPayByBalance = new DoPayByBalance() {
            @Override
            public void onAfter() {
                mPayTaskCallBack.end();
            }

            @Override
            public void uOnNetError(Call call, Exception e) {
                mPayTaskCallBack.fail("net fail");
            }

            @Override
            public void uOnResponse(OutParameter result) {
                MLog.d(TAG, "OutParameter=" + result.toString());
                if ("00000000".equals(result.resultCode)) {
                    mPayTaskCallBack.success();
                } else {
                    if (!TextUtils.isEmpty(result.resultDesc)) {
                        mPayTaskCallBack.fail(result.resultDesc);
                    } else {
                        mPayTaskCallBack.fail("net fail");
                    }
                }
            }
        };
        DoPayByBalance.InParameter inParams = (DoPayByBalance.InParameter) mDoPayByBalance.getInParam();
        inParams.orderSN = mOrderSN;
        mDoPayByBalance.asynPost();
    }

    /**
     * start() runs before any request and end() from the request's onAfter. fail() gets either the
     * server description or "net fail".
     */
    public interface PayTaskCallBack {
        public void start();

        public void success();

        public void end();

        public void fail(String result);
    }
}
