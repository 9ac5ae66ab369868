/*
 * Email registration form. dealRegister reads and trims the two fields, isOk validates them, and
 * doRegiest posts a RegisterUser request. A success reply opens EmailActivatePage with the
 * address, password and tip text as extras and finishes the host activity. A taken name or any
 * other failure shows a toast. The same click handler also clears fields and opens the agreement
 * page or LoginPage.
 */
package com.lanrotor.cherryroam.activity.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrotor.cherryroam.ButterKnifeBaseFragment;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.UApplication;
import com.lanrotor.cherryroam.activity.common.BrowserPage;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.httpprotocol.NewFrameworkUrls;
import com.lanrotor.cherryroam.httpprotocol.newframework.RegisterUser;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.RegexUtil;
import com.lanrotor.cherryroam.util.StringUtils;
import com.lanrotor.cherryroam.util.ToastUtil;

import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

public class RegisterFragment extends ButterKnifeBaseFragment implements View.OnClickListener {


    private static final String TAG = RegisterFragment.class.getSimpleName();

    @BindView(R.id.et_email) EditText et_email;
    @BindView(R.id.et_password_email) EditText et_password_email;
    @BindView(R.id.cbox_agreement) CheckBox cbox_agreement;

    private String account;
    private String password;
    /**
     * Created in initView and dismissed in onDestroy; requests show loading through
     * showLoadingDialog.
     */
    private Dialog mLoadingDialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        mLoadingDialog = DialogUtil.createLoadingViewDialog(getActivity());
        StringUtils.filterSpaceAndChinese(et_password_email, true, true);
    }

    @OnClick({R.id.btn_register,R.id.tv_agreement,R.id.tv_login,R.id.iv_email_delete,R.id.iv_pwd_delete_email})
    @Override
    public void onClick(View v) {
        // Only the agreement and login cases set an intent; the other cases act in place and leave
        // it null, so nothing is started.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_register:
                dealRegister();
                break;
            case R.id.iv_email_delete:
                et_email.setText("");
                break;
            case R.id.iv_pwd_delete_email:
                et_password_email.setText("");
                break;
            case R.id.tv_agreement:
                intent = new Intent(getActivity(), BrowserPage.class);
                // BrowserPage receives the agreement URL and page title through these two extras.
                intent.putExtra("KEY_URL", NewFrameworkUrls.URL_AGREEMENT);
                intent.putExtra("KEY_WEB_TITLE", getString(R.string.GlocalMe_User_Agreement));
                break;
            case R.id.tv_login:
                intent = new Intent(getActivity(), LoginPage.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void goEmailActivatePage() {
        Intent intent = new Intent(getActivity(), EmailActivatePage.class);
        // These keys are the ones EmailActivateFragment.init reads back for the login check.
        intent.putExtra("send_email", account);
        intent.putExtra("send_email_pwd", password);
        intent.putExtra("gotoemail_tip", getString(R.string.email_activate_activity_line_1_2));
        UApplication.clear();
        startActivity(intent);
    }

    private void dealRegister() {
        account = et_email.getText().toString().trim();
        // Both values are trimmed, so spaces at either end never reach validation or the server.
        password = et_password_email.getText().toString().trim();
        // Any failed check has already shown its own toast, so this just stops.
        if (!isOk())
            return;
        doRegiest();
    }

    private void doRegiest() {
        // The trimmed fields are sent as an EMAIL registration; the remaining three arguments are
        // passed as empty strings.
        RegisterUser mRegister = new RegisterUser(account, password, "EMAIL", "", "", "") {
            @Override
            public void uOnResponse(OutParameter outParam) {
                MLog.d(RegisterFragment.TAG, outParam.toString());
                // The reply can arrive after the user left this screen; a detached fragment drops it.
                if (!isAdded()) {
                    return;
                }
                if ("00000000".equals(outParam.resultCode)) { //00000000 操作成功
                    goEmailActivatePage();
                    // The host activity is finished after the next page starts, so back does not
                    // return to the filled form.
                    getActivity().finish();
                } else if ("01020040".equals(outParam.resultCode)) {// 用户名已存在
                    ToastUtil.showFailureTips(getActivity(), getString(R.string.the_user_already_exists));
                } else {
                    ToastUtil.showFailureTips(getActivity(), getString(R.string.Registered_failed));
                }
            }

            @Override
            public void uOnNetError(Call call, Exception error) {
                // Same detached-fragment guard as uOnResponse, since getString would need an
                // attached fragment.
                if (!isAdded()) {
                    return;
                }
                ToastUtil.showFailureTips(getActivity(), getString(R.string.connection_failed));
            }

            @Override
            public void uOnBefore(Request request) {
                showLoadingDialog(getActivity());
            }

            @Override
            public void onAfter() {
                hideLoadingDialog();
            }
        };
        MLog.d(TAG, new RegisterUser.InParameter().toString());
        mRegister.asynPost();
    }

    /**
     * 校验数据是否正确
     */
    private boolean isOk() {
        // Checks run in this order and stop at the first failure, so the user sees one toast at a
        // time.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showFailureTips(getActivity(), getString(R.string.please_input_your_email_address));
            return false;
        }
        // 检验邮箱地址是否正确
        Pattern emailRegex = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        // The whole address must match: one to 256 allowed characters, '@', a label starting with
        // a letter or digit, then at least one dot and label. An address whose domain has no dot
        // is rejected.
        if (!emailRegex.matcher(account).matches()) {
            ToastUtil.showFailureTips(getActivity(), getString(R.string.please_input_a_correct_email));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showFailureTips(getActivity(), getString(R.string.please_input_a_password));
            return false;
        }
        // The agreement box is checked before the password rule, so an unticked box is reported
        // even when the password would also fail.
        if (!cbox_agreement.isChecked()) {
            ToastUtil.showFailureTips(getActivity(), getString(R.string.please_agree_to_the_user_agreement));
            return false;
        }
        // 校验密码
        if (!RegexUtil.isRegexPwd(password)) {
            ToastUtil.showFailureTips(getActivity(), getString(R.string.password_tip));
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed and dropped so the dialog is not left on screen after the fragment is
        // destroyed.
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }


    @Override
    public int tellMeLayout() {
        return R.layout.fragment_register;
    }
}
