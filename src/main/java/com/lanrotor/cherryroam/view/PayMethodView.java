/*
 * One payment-method row: an icon, a label and a radio button filled from a PayMethodModel. The
 * isVail flag decides whether the parent block accepts clicks on the row; turning it off also
 * hides the radio button.
 */
package com.lanrotor.cherryroam.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.PayMethodModel;

public class PayMethodView extends LinearLayout{
    private TextView payname;
    PayMethodModel payMethod;
    private RadioButton check;
    /**
     * Read by PayMethedBlock to decide whether a click selects this row.
     */
    private boolean isVail = true;

    /**
     * canCheck goes through setVail, so a false value hides the radio from the start.
     */
    public PayMethodView(Context context, PayMethodModel payModel,boolean canCheck) {
        super(context);
        inflate(context, R.layout.item_pay_block,this);
        ImageView payIcon = (ImageView) findViewById(R.id.iv_pay_icon);
        payname = (TextView) findViewById(R.id.tv_pay_name);
        check = (RadioButton) findViewById(R.id.rb_pay_check);
        payMethod = payModel;
        payIcon.setImageResource(payModel.imageId);
        payname.setText(payModel.textId);
        check.setChecked(false);
        setVail(canCheck);
    }

    public PayMethodModel getPayMethod(){
        return payMethod;
    }

    public void setCheck(boolean b) {
        check.setChecked(b);
    }

    public void setPayName(String payName){
        this.payname.setText(payName);
    }

    public boolean isVail() {
        return isVail;
    }

    /**
     * Only false changes visibility (to GONE); passing true later leaves the radio's visibility as
     * it was.
     */
    public void setVail(boolean vail) {
        isVail = vail;
        if(vail == false)
            check.setVisibility(View.GONE);
    }
}
