/*
 * Shows a dialog listing two phone numbers, an email address and a chat info text, and turns taps
 * on them into outside actions. The constructor inflates the layout and attaches this dialog as
 * the click listener of the phone, email, service and cancel views, so onClick is the single
 * dispatch point. A phone tap opens the dialer with the number filled in. An email tap opens a
 * mail app if one resolves. The dialog then dismisses itself after any of these taps. The host
 * Activity is kept to start those activities and read strings.
 */
package com.lanrotor.cherryroam.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.ToastUtil;

public class ContactDialog extends Dialog implements View.OnClickListener {
    private final String number1 = "400-000-0000";
    private final String number2 = " (00) 000-0000";
    private final String email = "support@mail.example";
    private Activity mContext;
    private TextView tvPhone1, tvPhone2, tvEmail;
    private TextView tv_customer_service;
    private Button btnCancel;
    OnServiceClickListen mServiceClickListen;
   private TextView tv_wx_info;

    public ContactDialog(Activity context) {
        super(context, R.style.BaseDialog);
        mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_contact);
        tvPhone1 = findViewById(R.id.tv_phone1);
        tvPhone2 = findViewById(R.id.tv_phone2);
        tvEmail = findViewById(R.id.tv_email);
        tv_wx_info = findViewById(R.id.tv_wx_info);
        tv_customer_service = findViewById(R.id.tv_customer_service);
        btnCancel = findViewById(R.id.btn_cancel);

        // The label gets a localized suffix appended, but the dial URI in onClick uses the bare
        // number1, so the suffix never reaches the dialer.
        tvPhone1.setText(number1 + mContext.getString(R.string.china_only));
        tvPhone2.setText(number2+"");
        tvEmail.setText(email+"");
        tv_wx_info.setText(R.string.weixin_info);

        setListener();
    }

    private void setListener() {
        tvPhone1.setOnClickListener(this);
        tvPhone2.setOnClickListener(this);
        tvEmail.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        tv_customer_service.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone1:
                Uri uri = Uri.parse("tel:" + number1);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                mContext.startActivity(intent);
                break;
            case R.id.tv_phone2:
                uri = Uri.parse("tel:" + number2);
                intent = new Intent(Intent.ACTION_DIAL, uri);
                mContext.startActivity(intent);
                break;
            case R.id.tv_email:
                uri = Uri.parse("mailto:" + email);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {//判断有没有能打开邮箱的APP，防止崩溃异常
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.showFailureTips(mContext, mContext.getString(R.string.tips_install_email_app));
                }
                break;
            case R.id.tv_customer_service:
                openService();
                break;
        }
        // Runs after every branch, including cancel, customer service and any unmatched id, so
        // each tap closes the dialog.
        dismiss();
    }

    private void openService() {

        // Calls getUserInfo on the DataTransfer obtained for the application context and discards
        // its result; mServiceClickListen is not invoked here.
        DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo();
    }

    public void setServiceClickListen(OnServiceClickListen serviceClickListen) {
        mServiceClickListen = serviceClickListen;
    }

    public interface OnServiceClickListen {
        void onServiceClick();
    }
}
