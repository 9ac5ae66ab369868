package com.lanrotor.cherryroam.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lanrotor.cherryroam.ButterKnifeBaseActivity;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.activity.common.DataInputPage;
import com.lanrotor.cherryroam.activity.home.HomePage;
import com.lanrotor.cherryroam.activity.login.LoginPage;
import com.lanrotor.cherryroam.httpprotocol.newframework.QueryUserInfo;
import com.lanrotor.cherryroam.httpprotocol.newframework.UpdateUserInfo;
import com.lanrotor.cherryroam.model.CountryRateItem;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.InformationBean;
import com.lanrotor.cherryroam.model.UserDetail;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.model.UsingPackageData;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.CountryUtils;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.PrivacyStringUtil;
import com.lanrotor.cherryroam.util.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

public class PersonalInfoPage extends ButterKnifeBaseActivity implements Observer {
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_passport)
    TextView tv_passport;

    @BindView(R.id.tv_number)
    TextView tv_number;

    @BindView(R.id.btn_logout)
    Button btn_logout;

    @BindView(R.id.layout_passport)
    ViewGroup layout_passport;

    @BindView(R.id.layout_password)
    ViewGroup layout_password;

    @BindView(R.id.layout_number)
    ViewGroup layout_number;

    @BindView(R.id.layout_email)
    ViewGroup layout_email;

    @BindView(R.id.layout_username)
    ViewGroup layout_username;

    @BindView(R.id.layout_cancellation)
    View layoutCancellation;

    private static final String TAG = "PersonalInfoPage";
    /**
     * This is the shared user record from DataTransfer. The page observes it, and its
     * notifications drive redraws.
     */
    private UserInfoData mUserInfo;
    /**
     * Every row and every click reads this detail object. Edits reach it only after the server
     * accepts an update.
     */
    private UserDetail mUserDetail;
    /**
     * These request codes go to startActivityForResult and are matched in onActivityResult.
     * REQUEST_CODE_NUMBER serves both the phone editor and the email editor, which are told apart
     * by the returned extra_item_type.
     */
    private static final int REQUEST_CODE_NUMBER = 1;
    private static final int REQUEST_CODE_PASSPORT = 2;
    private static final int REQUEST_CODE_NAME = 3;
    private UsingPackageData mUsingPackage;
	private InformationBean curInfoBean; 
	private ArrayList<CountryRateItem> list;   

    @Override
    public void initView(Bundle savedInstanceState) {
        setCustomTitle(R.string.title_personal_info);
        // The loading, empty, error and data states all switch inside ll_content through this
        // helper.
        getVaryViewHelper().bindView(findViewById(R.id.ll_content));
        init();

        new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        list = CountryUtils.getCountryCodeList(this);

    }

    @Override
    public int tellMeLayout() {
        return R.layout.activity_personal_info;
    }

    /**
     * init must run before any click or result handling, because those read mUserDetail and
     * mUserInfo without null checks.
     */
    protected void init() {
        mLoadingDialog = DialogUtil.createLoadingViewDialog(this);
        mUserInfo = DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo();
        mUsingPackage = DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUsingPackageData();
        mUserDetail = mUserInfo.getUserDetail();
        mUserInfo.addObserver(this);
        doLoadPersionInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with addObserver in init. Without it, the shared UserInfoData keeps a
        // reference to the destroyed page and would still call initViews on it.
        mUserInfo.deleteObserver(this);
    }

    private void initViews() {
        // The method returns quietly if any bound view is null, as it is after the bindings have
        // been cleared.
        if (tv_name == null || tv_username == null || tv_passport == null || tv_email == null
                || tv_number == null || tv_account == null) {
            return;
        }
        MLog.d(TAG,"mUserDetail="+mUserDetail.toString());
        // An empty userCode means there is no usable detail. In that case the data view is never
        // shown and the view left by doLoadPersionInfo stays.
        if(TextUtils.isEmpty(mUserDetail.userCode)){
            return;
        }
        getVaryViewHelper().showDataView();
        String name, username, email, phone, account, passport, last, first;
        String language = Locale.getDefault().getLanguage();

        // The locals are crossed: last holds firstname and first holds lastname. clearNull turns
        // null or the text "null" into an empty string.
        last = clearNull(mUserDetail.firstname);
        first = clearNull(mUserDetail.lastname);
        MLog.d(TAG,"mUserDetail="+mUserDetail.toString());
        MLog.d(TAG, "language=" + language);
        // For zh, ja and ko, the row reads firstname followed by the PrivacyStringUtil form of
        // lastname. Otherwise it reads lastname followed by the PrivacyStringUtil form of
        // firstname. Example: firstname A, lastname B and language en give B, a space, then
        // getPrivacyFirstName of A.
        boolean showFirstName =   language.equalsIgnoreCase("zh")
                || language.equalsIgnoreCase("ja")
                || language.equalsIgnoreCase("ko");

        if (showFirstName) {// Chinese Korean Japanese
            first = PrivacyStringUtil.getPrivacyLastName(first);
            name = last + " " + first;
            username = last + " " + first;
        } else {
            last = PrivacyStringUtil.getPrivacyFirstName(last);
            name = first + " " + last;
            username = first + " " + last;
        }
        tv_name.setText(name);
        tv_username.setText(username);

        passport = PrivacyStringUtil.getPrivacyIdentification(mUserDetail.identification);
        tv_passport.setText(passport);

        String registerType = mUserDetail.registerType;


        email = mUserDetail.email;

        phone = mUserDetail.countryCode + mUserDetail.phone;
        if (TextUtils.isEmpty(mUserDetail.phone) && "PHONE".equals(registerType)) {
            phone = mUserDetail.userCode;
        }
        // With an EMAIL registration the account id is the email itself, so an empty email field
        // falls back to userCode.
        if (TextUtils.isEmpty(email) && "EMAIL".equals(registerType)) {
            email = mUserDetail.userCode;
        }
        String privacyEmail =  PrivacyStringUtil.getPrivacyEmail(email);
        tv_email.setText(privacyEmail);
        String privacyPhone = (mUserDetail.countryCode + PrivacyStringUtil.getPrivacyPhone(mUserDetail.phone));
        tv_number.setText(privacyPhone);

        // The row that matches the registration method is disabled: PHONE accounts lose the number
        // row, and every other registration type loses the email row. The account text is
        // countryCode plus the processed phone for PHONE, and the processed userCode otherwise.
        if ("PHONE".equals(registerType)) {
            String phoneStr = PrivacyStringUtil.getPrivacyPhone(mUserDetail.phone);
            account = mUserDetail.countryCode
                    + phoneStr;
            tv_account.setText(account);
            layout_number.setEnabled(false);
        } else {
            layout_email.setEnabled(false);
            account = mUserDetail.userCode;

            String privacyAccount =  PrivacyStringUtil.getPrivacyEmail(account);
            tv_account.setText(privacyAccount);

        }

        return;
    }

    /**
     * Example: null and "null" both give "", while "Li" is returned unchanged.
     */
    public String clearNull(String temp) {
        String result = "";
        if (temp == null || temp.equals("null")) {
            temp = result;
        }
        return temp;
    }

    @OnClick({R.id.layout_username, R.id.layout_password, R.id.layout_email, R.id.layout_number,
            R.id.layout_passport, R.id.btn_logout, R.id.layout_cancellation})
    public void onViewClicked(View view) {
        // Clicks do nothing until a detail with a userCode is present.
        if (TextUtils.isEmpty(mUserDetail.userCode)) {
            return;
        }
        switch (view.getId()) {

            case R.id.layout_password:
                String registerType = mUserDetail.registerType;
                Intent intent = new Intent(this, ModPasswordPage.class);
                // This tells ModPasswordPage the account kind: 0 for an EMAIL registration, 1 for
                // anything else.
                intent.putExtra("extra_item_type", ( "EMAIL".equals(registerType) ? 0 : 1));
                startActivity(intent);
                break;

            case R.id.layout_username: {
                Intent intent2 = new Intent(this, ModNamePage.class);
                intent2.putExtra("EXTRA_FIRST_NAME", mUserDetail.firstname);
                intent2.putExtra("EXTRA_LAST_NAME", mUserDetail.lastname);
                // The reply carries EXTRA_FIRST_NAME and EXTRA_LAST_NAME, which are read back
                // under REQUEST_CODE_NAME.
                startActivityForResult(intent2, REQUEST_CODE_NAME);
            }
            break;

            case R.id.layout_cancellation:
                showUserCancellationTip();
                break;
            case R.id.layout_email:
            // Both rows open the editor for whichever contact field is not the registration id. An
            // EMAIL account edits its phone through getPermissionYes; any other account edits its
            // email as item type 3.
            case R.id.layout_number: {
                String registerType2 = mUserDetail.registerType;
                String itemTitle = getString("EMAIL".equals(registerType2) ? R.string.tab_mobile
                        : R.string.tab_email);
                String hintContent = getString("EMAIL".equals(registerType2) ? R.string.please_input_phone
                        : R.string.please_input_your_email_address);
                String itemContent;
                if ("EMAIL".equals(registerType2)) {

                    getPermissionYes();

                } else {
                    itemContent = mUserDetail.email;
                    requestUpdateContent(itemTitle, itemContent, hintContent,
                            EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                            3,
                            REQUEST_CODE_NUMBER);
                }

            }
            break;

            case R.id.layout_passport:
                String itemTitle = getString(R.string.passport);
                // Concatenating with "" turns a null identification into the text "null" instead
                // of failing.
                String itemContent = "" + mUserDetail.identification;
                String hintContent = getString(R.string.please_input_passport);
                requestUpdateContent(itemTitle, itemContent, hintContent,
                        EditorInfo.TYPE_CLASS_TEXT, 2,
                        REQUEST_CODE_PASSPORT);
                break;

            case R.id.btn_logout:
                // Logout happens only through the dialog's yes callback.
                DialogUtil.createTextQADialog(this, R.string.confirm_logout,
                        null,null,
                        new DialogUtil.OnClickYesListener() {

                            @Override
                            public void onClickYes() {
                                doLogout();
                            }
                        });
                break;
        }
    }

    private void showUserCancellationTip() {
        DialogUtil.createTextOKDialogNotCancel(mContext, R.string.cancel_account_with_service, new DialogUtil.OnClickYesListener() {
            @Override
            public void onClickYes() {
            }
        });
    }

    private void toLoginPage() {
        Intent launchIntent = new Intent(mContext, LoginPage.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(launchIntent);
        finish();
    }

    /**
     * Opens the phone editor with the bare number; the country code travels separately in
     * extra_country_code. Example: countryCode +86 and phone 13800000000 join to +8613800000000.
     * Cutting the code's length of 3 leaves 13800000000. replaceAll then removes everything from
     * the first opening parenthesis to the last closing one.
     */
    private void getPermissionYes() {
        String registerType = mUserDetail.registerType;
        String itemTitle = getString("EMAIL".equals(registerType) ? R.string.tab_mobile
                : R.string.tab_email);
        String hintContent = getString("EMAIL".equals(registerType) ? R.string.please_input_phone
                : R.string.please_input_your_email_address);
        String itemContent;
        String countryCode;
        countryCode =mUserDetail.countryCode;
        itemContent = countryCode + mUserDetail.phone;
        UserInfoData mUserInfo = DataTransfer.getTransfer(this).getUserInfo();
        int codeLength =mUserInfo.mUserDetail.countryCode.length();
        // The cut length comes from DataTransfer's user detail. If the joined text is shorter than
        // that code, the editor starts empty.
        if(itemContent.length()>=codeLength) {
            itemContent = itemContent.substring(codeLength);
        }else{
            itemContent = "";
        }
        itemContent = itemContent.replaceAll("\\(.*\\)","");
        requestUpdateContent(itemTitle, itemContent, hintContent,
                EditorInfo.TYPE_CLASS_NUMBER, 1,
                REQUEST_CODE_NUMBER);

    }

    private void doLoadPersionInfo() {
        // The empty view covers the content until the response arrives, and a network error swaps
        // it for the error view. onRefresh runs this same load again.
        getVaryViewHelper().showEmptyView();
        QueryUserInfo queryUserInfo = new QueryUserInfo() {

            @Override
            public void uOnNetError(Call call,Exception e) {
                PersonalInfoPage.this.getVaryViewHelper().showErrorView();
            }

            @Override
            public void uOnResponse(QueryUserInfo.OutParameter outParameter) {
                // initViews rebuilds every row from mUserDetail.
                PersonalInfoPage.this.initViews();
            }

        };

        queryUserInfo.isShowLogin = true;
        queryUserInfo.setShowLoadingView(this);
        queryUserInfo.asynPost();
    }

    /**
     * Passes DataInputPage a title, the current value, a hint, an input type and an item type (1
     * phone, 2 passport, 3 email). The result comes back under requestCode with the edited value
     * in extra_item_content.
     */
    private void requestUpdateContent(String itemTitle, String itemContent,
                                      String hintContent, int inputType, int type, int requestCode) {
        Intent intent = new Intent(this, DataInputPage.class);
        intent.putExtra("extra_item_title", itemTitle);
        intent.putExtra("extra_item_content", itemContent);
        intent.putExtra("extra_hint_content", hintContent);
        intent.putExtra("extra_input_type", inputType);
        intent.putExtra("extra_item_type", type);
        // type 1 is the phone number input, which also needs the country code
        if (1 == type) {

            intent.putExtra(
                    "extra_country_code",
                    DataTransfer.getTransfer(this).getUserInfo().mUserDetail.countryCode);
        }

        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled edits change nothing. Each case below returns without a request when the
        // returned value equals the current one, so an unchanged edit sends no update.
        if (resultCode == RESULT_OK) {
            // A copy of mUserDetail: the edit reaches mUserDetail only when the server confirms it.
            UserDetail tempUserDetail = mUserDetail.clone();
            String itemContent = data.getStringExtra("extra_item_content");
            switch (requestCode) {
                case REQUEST_CODE_NUMBER: {
                    // Item type 1 comes back from the phone editor together with its own country
                    // code. Any other type on this request code comes from the email editor.
                    int itemType = data.getIntExtra("extra_item_type", 0);
                    if (1 == itemType) {
                        String countryCode = data.getStringExtra("extra_country_code");
                        if (tempUserDetail.phone.equals(itemContent)
                                && tempUserDetail.countryCode.equals(countryCode)) {
                            return;
                        }
                        tempUserDetail.phone = itemContent;
                        tempUserDetail.countryCode = countryCode;
                    } else {

                        if (tempUserDetail.email.equals(itemContent)) {
                            return;
                        }
                        tempUserDetail.email = itemContent;
                    }

                    break;
                }

                case REQUEST_CODE_PASSPORT: {
                    if (tempUserDetail.identification.equals(itemContent)) {
                        return;
                    }
                    tempUserDetail.identification = itemContent;
                    break;
                }

                case REQUEST_CODE_NAME: {
                    String first = data.getStringExtra("EXTRA_FIRST_NAME");
                    String last = data.getStringExtra("EXTRA_LAST_NAME");
                    MLog.d("persionalInfo", "onActivityResult: tempUserDetail.firstname:" + tempUserDetail.firstname);
                    if (tempUserDetail.firstname.equals(first) && tempUserDetail.lastname.equals(last)) {
                        return;
                    }
                    tempUserDetail.firstname = first;
                    tempUserDetail.lastname = last;
                    break;
                }
            }
            // Sends the whole edited copy; at this point mUserDetail still holds the old values.
            doUpdatePersonalInfo(tempUserDetail);
        }
    }

    private void doUpdatePersonalInfo(final UserDetail tempUserDetail) {
        UpdateUserInfo update = new  UpdateUserInfo(tempUserDetail) {

            @Override
            public void uOnNetError(Call call,Exception e) {
                // A network failure only shows a toast. The copy is dropped and the rows keep the
                // old values.
                ToastUtil.showFailureTips(PersonalInfoPage.this,
                        getString(R.string.connection_failed));
            }

            @Override
            public void uOnResponse(UpdateUserInfo.OutParameter outParameter) {
                // Only this result code commits the edit. Each field the update can carry is
                // copied into the shared detail, then the notification reaches update and redraws
                // the rows. Any other code leaves mUserDetail unchanged and shows the error tip.
                if ("00000000".equals(outParameter.resultCode)) {
                    mUserDetail.phone = tempUserDetail.phone;
                    mUserDetail.email = tempUserDetail.email;
                    mUserDetail.nickname = tempUserDetail.nickname;
                    mUserDetail.firstname = tempUserDetail.firstname;
                    mUserDetail.lastname = tempUserDetail.lastname;
                    mUserDetail.countryCode = tempUserDetail.countryCode;
                    mUserDetail.identification = tempUserDetail.identification;
                    mUserDetail.identificationType = tempUserDetail.identificationType;
                    mUserDetail.gender = tempUserDetail.gender;
                    mUserDetail.registerType = tempUserDetail.registerType;
                    mUserInfo.notifi(UserInfoData.mark_UserDetailUpdate);

                }

                else {
                    showUnknowErrorTips(PersonalInfoPage.this);
                }
            }
        };

        update.isShowLogin = true;
        update.setShowLoadingView(this);
        update.asynPost();
    }

    private void doLogout() {
        // Marks the user as logged out and clears the package user data, then opens HomePage and
        // closes this page.
        mUserInfo.setLoginStatu(false);
        mUsingPackage.clearUserInfo();
        goHome();
        finish();
    }

    @Override
    protected void onRefresh() {
        doLoadPersionInfo();
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg is compared by reference with the mark constant. Only notifications sent with that
        // exact object redraw the rows.
        if (o == mUserInfo && arg == UserInfoData.mark_UserDetailUpdate) {
            initViews();
        }
    }

    public void goHome() {
        Intent intent = new Intent(this, HomePage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        startActivity(intent);
    }

}
