/*
 * Changes the password of the current user. The old password, the new one and a confirmation are
 * checked locally and then sent through UpdatePassword. The checks run in this order: the NotEmpty
 * annotations, a minimum length of 6 for the old and new passwords, a pattern check on the new
 * password and the confirmation, and equality of the two. The first check that fails shows its tip
 * and stops. Only after every check passes is the request posted asynchronously. The response code
 * then selects a success dialog that closes the page, an old-password error tip, or a generic
 * error.
 */
package com.lanrotor.cherryroam.activity.account;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.httpprotocol.newframework.UpdatePassword;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.RegexUtil;
import com.lanrotor.cherryroam.util.StringUtils;
import com.lanrotor.cherryroam.util.ToastUtil;
import com.lanrotor.cherryroam.util.Utils;

import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import okhttp3.Call;

public class ModPasswordPage extends ButterKnifeBaseActivity {

    private static final String TAG = "ModPasswordPage";

    public static final String EXTRA_TYPE = "extra_item_type";
    private int type;
    /**
     * order sets the sequence in which validateForm checks the three empty-field rules.
     */
    @NotEmpty(messageId = R.string.please_input_a_password, order = 1)
    @BindView(R.id.et_password)
    EditText et_password;
    @NotEmpty(messageId = R.string.please_input_new_password, order = 2)
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @NotEmpty(messageId = R.string.please_input_new_confirm_password, order = 3)
    @BindView(R.id.et_new_repassword)
    EditText et_new_repassword;

    private UserInfoData mUserInfo;

    @Override
    public void initView(Bundle savedInstanceState) {
        setCustomTitle(R.string.mod_password);
        init();

    }

    protected void init() {
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        mUserInfo=DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo();

        // Only the two new-password inputs get this input filter; the old-password field accepts
        // whatever is typed.
        StringUtils.filterSpaceAndChinese(et_new_password,true,true);
        StringUtils.filterSpaceAndChinese(et_new_repassword,true,true);

    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        doModPassWord();
    }

    private void doModPassWord() {
        final String password = et_password.getText().toString();
        final String newPassword = et_new_password.getText().toString();
        String renewpassword = et_new_repassword.getText().toString();


        if (!Utils.validateForm(this))
            return;
        // For example, an old password "abc12" of length 5 stops here even if the new one is
        // valid. The confirmation's length is not checked here, but it must later equal the new
        // password.
        if (password.length() < 6 || newPassword.length() < 6) {
            ToastUtil.showFailureTips(
                    ModPasswordPage.this, getString(R.string.Password_length_is_at_least_6_digits));
            return;
        }
        if (!RegexUtil.isRegexPwd(newPassword)) {
            ToastUtil.showFailureTips(
                    ModPasswordPage.this, getString(R.string.password_tip));
            return;
        }
        // The confirmation is pattern-checked before the equality test, so a mismatched
        // confirmation that also fails the pattern shows password_tip, not the mismatch message.
        if (!RegexUtil.isRegexPwd(renewpassword)) {
            ToastUtil.showFailureTips(
                    ModPasswordPage.this, getString(R.string.password_tip));
            return;
        }
        if(!newPassword.equals(renewpassword)){
            ToastUtil.showFailureTips(
                    ModPasswordPage.this, getString(R.string.input_the_passwords_differ));
            return;
        }

        final UpdatePassword updatePassword = new UpdatePassword() {
            @Override
            public void uOnNetError(Call call, Exception e) {
                super.uOnNetError(call, e);
                // Any exception while showing the tip is printed and dropped, so it does not
                // propagate out of the callback.
                try {
                    ToastUtil.showFailureTips(
                            ModPasswordPage.this, ModPasswordPage.this.getString(R.string.connection_failed));
                }catch (Exception e2){
                    e2.printStackTrace();
                }
            }

            @Override
            public void uOnResponse(OutParameter out) {
                MLog.d(TAG,out.toString());
                // Only the "00000000" code opens the dialog, whose OK button finishes the page.
                // "01020007" gets its own tip, and every other code gets the generic error.
                if ("00000000".equals(out.resultCode)) {
                    DialogUtil.createTextOKDialog(ModPasswordPage.this, R.string.reset_password_successfully, new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            ModPasswordPage.this.finish();
                        }
                    });
                } else if ("01020007".equals(out.resultCode)) {
                    ToastUtil.showFailureTips(ModPasswordPage.this, ModPasswordPage.this.getString(R.string.old_password_error));
                } else {
                    showUnknowErrorTips(ModPasswordPage.this);
                }
            }
        };

        // These settings are applied before asynPost so that they take effect for this request.
        updatePassword.setShowLoadingView(this);
        updatePassword.isShowLogin = true;

        // The parameters must be filled before asynPost; they are logged after the request is
        // posted.
        UpdatePassword.InParameter inParam = updatePassword.getInParam();
        inParam.newPwd = newPassword;
        inParam.oldPwd = password;
        updatePassword.asynPost();
        MLog.d(TAG,inParam.toString());
    }

    @Override
    public int tellMeLayout() {
        return R.layout.activity_mod_password;
    }

}
