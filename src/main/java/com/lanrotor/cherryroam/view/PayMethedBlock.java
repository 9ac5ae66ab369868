/*
 * Payment-method picker. A map of five method codes to models (code, currency, icon, label) backs
 * addPayMethod, which appends one PayMethodView row per code to ll_pays and skips codes already
 * listed. Clicking a selectable row stores its method and currency, checks that row alone and
 * reports both to the onPayMethodChange listener. While attached, the block observes the shared
 * RateData, and when PAYPAL is selected it reports the currency from RateData instead.
 */
package com.lanrotor.cherryroam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.pay.CurrencyType;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.PayMethod;
import com.lanrotor.cherryroam.model.PayMethodModel;
import com.lanrotor.cherryroam.model.RateData;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class PayMethedBlock extends LinearLayout implements View.OnClickListener, PayMethod, CurrencyType, Observer {
    /**
     * Method code to model; the currency here is what a click reports until update or
     * updateCurrencyType overwrite it.
     */
    HashMap<String,PayMethodModel> pays_modele = new HashMap<>();
    ViewGroup ll_pays;
    public onPayMethodChange changeListen;
    /**
     * Code and currency of the last clicked selectable row; both stay null until a click.
     */
    private String mPayMethod;
    private String mCurrencyType;
    private RateData mRateData;

    public PayMethedBlock(Context context) {
        this(context,  null);
    }

    public PayMethedBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayMethedBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.block_payment, this);
        init(context);
    }

    private void init(Context context) {
        pays_modele.put("ACCOUNT_AMOUNT",new PayMethodModel("ACCOUNT_AMOUNT","EUR",R.drawable.remain,R.string.balance_pay));
        pays_modele.put("ALIPAY",new PayMethodModel("ALIPAY","CNY",R.drawable.alipay,R.string.pay_alipay));
        pays_modele.put("PAYPAL",new PayMethodModel("PAYPAL","EUR",R.drawable.paypal,R.string.pay_paypal));
        pays_modele.put("UNIONPAY",new PayMethodModel("UNIONPAY","CNY",R.drawable.unionpay,R.string.pay_unionpay));
        pays_modele.put("WEIXIN",new PayMethodModel("WEIXIN","CNY",R.drawable.wechat,R.string.pay_weixin));

        findView();
        // Shared rate data: observed while attached, the registration is removed on detach.
        mRateData = DataTransfer.getTransfer(context).getRateData();
        invisiblePay();
    }

    private void findView() {
        ll_pays = (ViewGroup) findViewById(R.id.ll_pays);
    }

    private void invisiblePay() {
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach pairs up, so repeated attach cycles
        // never leave extra registrations.
        mRateData.addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRateData.deleteObserver(this);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Relabels only the ACCOUNT_AMOUNT row and stops at the first match; nothing changes if that
     * row was never added. Like checkFirst and changeCheck, it casts every child of ll_pays to
     * PayMethodView.
     */
    public void setBalaneText(String balaneText){
        int childCount = ll_pays.getChildCount();
        for(int i = 0;i<childCount;i++){
            PayMethodView childAt = (PayMethodView) ll_pays.getChildAt(i);
            if(childAt.getPayMethod().payMethod.equals("ACCOUNT_AMOUNT")){
                childAt.setPayName(balaneText);
                break;
            }
        }
    }

    /**
     * Simulates a click on the first selectable row, which runs the row listener and so selects it
     * and notifies changeListen; nothing happens if no row is selectable.
     */
    public void checkFirst(){
        int childCount = ll_pays.getChildCount();
        for(int i = 0;i<childCount;i++){
            PayMethodView childAt = (PayMethodView) ll_pays.getChildAt(i);
            if(childAt.isVail()){
                childAt.performClick();
                break;
            }
        }
    }

    /**
     * Adds the method as a selectable row.
     */
    public void addPayMethod(String payMethod){
      addPayMethod(payMethod,true);
    }

    /**
     * payMethod must be one of the five map keys; any other key yields a null model, whose fields
     * PayMethodView's constructor reads. Rows with canCheck false are shown but ignore clicks.
     */
    public void addPayMethod(String payMethod, boolean canCheck){
        int childCount = ll_pays.getChildCount();
        for(int i = 0;i<childCount;i++){
            View childAt = ll_pays.getChildAt(i);
            if (childAt instanceof PayMethodView) {
                PayMethodView listedView = (PayMethodView) childAt;
                if (listedView.getPayMethod().payMethod.equals(payMethod)) {
                    return;
                }
            }
        }

        // Each row gets its own listener rather than the block's onClick.
        PayMethodView payMethodView = new PayMethodView(getContext(),pays_modele.get(payMethod),canCheck);
        payMethodView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PayMethodView payView = (PayMethodView) v;
                if( payView.isVail()){
                    PayMethodModel payMethod = payView.getPayMethod();
                    mCurrencyType = payMethod.currencyType;
                    mPayMethod = payMethod.payMethod;

                    changeCheck(payView);
                    if(changeListen!=null) changeListen.onChange(mPayMethod,mCurrencyType);
                }
            }
        });
        ll_pays.addView(payMethodView);
    }

    /**
     * Enforces single selection by checking only the clicked row and unchecking all the others.
     */
    private void changeCheck(PayMethodView view){
        int childCount = ll_pays.getChildCount();
        for(int i = 0;i<childCount;i++){
            PayMethodView childAt = (PayMethodView) ll_pays.getChildAt(i);
            if(childAt==view){
                childAt.setCheck(true);
            }
            else {
                childAt.setCheck(false);
            }
        }
    }

    /**
     * Same effect as assigning the public changeListen field directly.
     */
    public void setChangeListen(onPayMethodChange changeListen) {
        this.changeListen = changeListen;
    }

    @Override
    public void update(Observable observable, Object data) {
        if ("PAYPAL".equalsIgnoreCase(mPayMethod)) {
            mCurrencyType = mRateData.getCurrencyType();
            if (changeListen != null)
                changeListen.onChange(mPayMethod, mCurrencyType);
        }
    }

    /**
     * Overwrites the currency for any selected method without notifying the listener.
     */
    public void updateCurrencyType() {
        mCurrencyType = mRateData.getCurrencyType();
    }

    public interface onPayMethodChange{
        void onChange(String payMethod, String currencyType);
    }

}
