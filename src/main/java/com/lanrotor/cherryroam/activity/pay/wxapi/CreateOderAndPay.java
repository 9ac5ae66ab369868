/*
 * Creates an order on the server and then pays it. The constructor fixes the goods, order type,
 * pay method and currency. createOderAndPay stores the caller's callback and posts the order
 * request, and a successful reply starts a NewPayTask with the returned order number and amount.
 * Events from that task reach the caller through mPayCallBack, so the caller sees one callback for
 * both steps. The callback must be in place before any reply arrives, which createOderAndPay
 * ensures by storing it before posting.
 */
package com.lanrotor.cherryroam.activity.pay.wxapi;

import android.app.Activity;
import android.text.TextUtils;

import com.lanrotor.cherryroam.activity.pay.NewPayTask;
import com.lanrotor.cherryroam.httpprotocol.newframework.CreateOrder;
import com.lanrotor.cherryroam.model.OrderItemVo;
import com.lanrotor.cherryroam.model.OrderVo;
import com.lanrotor.cherryroam.util.MLog;

import java.util.ArrayList;

import okhttp3.Call;

public class CreateOderAndPay {
    public static final String TAG = "CreateOderAndPay";
    private ArrayList<OrderItemVo> mGoods;
    private String mOrderType;
    private String mPayMethed;
    private String mCurrencyType;
    PayTaskCallBack mPayTaskCallBack;
    private NewPayTask mPayTask;

    public CreateOderAndPay(ArrayList<OrderItemVo> goods , String orderType, String payMethed, String currencyType){
        MLog.d(TAG, "CreateOderAndPay");
        mGoods = goods;
        mOrderType = orderType;
        mPayMethed = payMethed;
        mCurrencyType = currencyType;
    }

    public  void createOderAndPay(final Activity context, final String desc, PayTaskCallBack payTaskCallBack){
        // Stored before the request is posted because both the order reply handlers and
        // mPayCallBack read this field.
        mPayTaskCallBack = payTaskCallBack;
        createOrder(context, desc);
    }

    /**
     * 创建订单，获得订单信息(订单号、支付金额)后发起支付
     */
    private void createOrder(final Activity context, final String desc){
        CreateOrder mCreateOrder = new CreateOrder() {
            @Override
            public void uOnNetError(Call call, Exception e) {
                // Network errors and failure replies without a description both report
                // REASON_NET_FAIL, so the caller cannot tell them apart.
                mPayTaskCallBack.fail(mPayTaskCallBack.REASON_NET_FAIL);
            }

            @Override
            public void uOnResponse(OutParameter response) {
                MLog.d(CreateOderAndPay.TAG, "OutParameter="+response.toString());
                if ("00000000".equals(response.resultCode)) {
                    final OrderVo orderVo = response.data;
                    // The amount is divided by 100.0 in floating point, so 1250 becomes 12.5
                    // instead of being truncated.
                    mPayTask = new NewPayTask(desc, orderVo.orderSN, mOrderType, mPayMethed, orderVo.amount/100.0, mCurrencyType,new mPayCallBack());
                    mPayTask.doPay(context);
                }else{
                    // A failure reply passes its own description to the caller when it has one.
                    if(!TextUtils.isEmpty(response.resultDesc)){
                        mPayTaskCallBack.fail(response.resultDesc);
                    }else{
                        mPayTaskCallBack.fail(mPayTaskCallBack.REASON_NET_FAIL);
                    }
                }
            }
        };
        CreateOrder.InParameter inParameter = mCreateOrder.getInParam();
        inParameter.orderType = mOrderType;
        inParameter.goodsList = mGoods;
        inParameter.payMethod = mPayMethed;
        inParameter.currencyType = mCurrencyType;
        mCreateOrder.isShowLogin = true;
        mCreateOrder.asynPost();
    }


    /**
     * Relays each of the four pay task events unchanged to the caller's callback.
     */
    private class mPayCallBack implements NewPayTask.PayTaskCallBack{

        @Override
        public void start() {
            mPayTaskCallBack.start();
        }

        @Override
        public void success() {
            mPayTaskCallBack.success();
        }

        @Override
        public void end() {
            mPayTaskCallBack.end();
        }

        @Override
        public void fail(String reason) {
            mPayTaskCallBack.fail(reason);
        }
    }


    public interface PayTaskCallBack{
        public static final String REASON_NET_FAIL = "net fail";
        public void start();
        public void success();
        public void end();
        public void fail(String reason);
    }
}
