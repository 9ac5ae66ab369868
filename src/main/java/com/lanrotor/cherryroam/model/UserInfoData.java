/*
 * Holds the signed-in user's state: the login flag, account identifiers, access token, saved
 * passwords, balance and currency. It tells observers through notifi which part changed. Most
 * string fields load lazily with SPgetString the first time their getter sees null, and setters
 * write back with SPput, usually only when checkDifferent reports a change. Construction fills the
 * identifier and password caches, then replays the stored login flag through setLoginStatu, so a
 * stored false also runs cleanLoginData. Passwords sit in storage as hex ciphertext, and balance
 * reads can ask an attached GetUserBalanceTask for a refresh once the last update is over 15
 * seconds old.
 */
package com.lanrotor.cherryroam.model;

import android.text.TextUtils;

import com.lanrotor.cherryroam.constant.KeyContants;
import com.lanrotor.cherryroam.server.GetUserBalanceTask;
import com.lanrotor.cherryroam.util.EncryptionUtil3;
import com.lanrotor.cherryroam.util.MLog;

public class UserInfoData extends ObservableData {

    /**
     * Marks passed to notifi so observers can tell a login change, a balance change and a
     * UserDetail change apart.
     */
    public static final Integer mark_newLoginStatu = 1;
    public static final Integer mark_BalanceUpdate = 2;
    public static final Integer mark_UserDetailUpdate = 3;
    /**
     * Placeholder balance used before any value arrives and after logout; getMoneyBalanceNum maps
     * it to NaN.
     */
    public static final String UNKOWN_MONEY = "--";
    public UserDetail mUserDetail;
    public boolean isLogin;
    public boolean isSavePwd = false;
    String moneyBalance = UNKOWN_MONEY;
    String currencyType="";
    GetUserBalanceTask getUserBalanceTask;
    String payPalCurrencyType = "";
    private String TAG = this.getClass().getSimpleName();
    private String access_token;
    private String Login_session;
    private String userId;
    private String user_code;
    private String mobileCountryCode;
    private String mobileNum;
    private String EmailAddress;
    private String mobile_password;
    private String email_password;


    public UserInfoData() {
        checkloginStatus();
    }

    /**
     * notifi runs before cleanLoginData, so while it runs on logout the old ids, token and balance
     * are still set.
     */
    public void setLoginStatu(boolean statu) {
        setIsLogin(statu);
        notifi(mark_newLoginStatu);
        if (!statu) {
            cleanLoginData();
        }
    }
    public boolean getLoginStatu() {
        return isLogin;
    }
    public void setMoneyBalance(String MoneyBalance) {
        // The timestamp moves even when the value is unchanged, which restarts the 15 second
        // window checked in getMoneyBalance; mark_BalanceUpdate is sent only on an actual change.
        reflashTime = System.currentTimeMillis();
        if (!moneyBalance.equals(MoneyBalance)) {
            moneyBalance = MoneyBalance;
            notifi(mark_BalanceUpdate);
        }
    }

    public void setCurrencyType(String currencyType){
        this.currencyType=currencyType;
    }

    public String getCurrencyType(){
        return currencyType;
    }

    private void setIsLogin(boolean statu) {
        isLogin = statu;
        SPput("islogin", statu);
    }

    public void setGetUserBalanceTask(GetUserBalanceTask getUserBalanceTask) {
        this.getUserBalanceTask = getUserBalanceTask;
    }

    private void cleanLoginData() {
        // userId and user_code are blanked only in memory, while the token also goes to storage
        // through setAccess_token. Because the fields become empty rather than null, the lazy
        // getters do not reload them. A reflashTime of 0 makes the next getMoneyBalance call with
        // a task attached request a refresh.
        userId="";
        user_code="";
        reflashTime = 0;
        setAccess_token("");
        moneyBalance = UNKOWN_MONEY;
        currencyType = "";
        payPalCurrencyType = "";
    }

    private void checkloginStatus() {
        getMobileCountryCode();
        getMobileNum();
        getEmailAddress();
        getUser_code();
        getUserId();
        getEmail_password();
        getMobile_password();
        // Read after the caches are filled; setLoginStatu writes the same flag back and notifies
        // observers during construction.
        boolean loginstatu=  SPgetBoolean("islogin");
        setLoginStatu(loginstatu);

    }

    public void setUser_code(String user_code) {
        // Unlike the other setters, this one writes the stored value on every call, even when it
        // matches the field.
        if (this.user_code==null||!this.user_code.equals(user_code)){
            this.user_code = user_code;
        }
        SPput(KeyContants.KEY_USERCODE ,user_code);
    }

    public void setUserId(String user_id) {
        if (checkDifferent(userId, user_id)) {
            this.userId = user_id;
            SPput(KeyContants.KEY_USERID, user_id);
        }
    }

    public void setAccess_token(String access_token) {
        if (checkDifferent(this.access_token,access_token)) {
            this.access_token = access_token;
            SPput(KeyContants.KEY_NEW_ACCESS_TOKEN, access_token);
        }
    }

    public String getMobile_password() {
        // The first call resolves the password and caches it; later calls return the field without
        // reading storage.
        if (mobile_password == null) {
            String psde = SPgetString("ps_mo_en");
            MLog.d(TAG, "psde");
            if (TextUtils.isEmpty(psde)) {
                // no encrypted copy yet: move a plaintext stored password to the encrypted key
                psde = SPgetString("password_moblie");
                MLog.d(TAG, "psde");
                if (!TextUtils.isEmpty(psde)) {
                    SPput("ps_mo_en", EncryptionUtil3.toHex(EncryptionUtil3.encrypt(psde, getAesPwd())));
                    SPput("password_moblie", "");
                }
            } else {
                // The stored value is hex text: toByte turns it back into bytes before decrypting
                // with getAesPwd.
                psde = EncryptionUtil3.decrypt(EncryptionUtil3.toByte(psde), getAesPwd());
            }
            mobile_password = psde;
        }
        MLog.d(TAG, "mobile_password_get");
        return mobile_password;
    }

    public String getPassword() {

        if (isLogin()) {
            // An '@' in the user code selects the email password and anything else selects the
            // mobile one; a logged-out user gets null.
            if (getUser_code().contains("@")) {
                return getEmail_password();
            } else {
                return getMobile_password();
            }
        } else {
            return null;
        }

    }

    public void setMobile_password(String mobile_password) {
        MLog.d(TAG, "mobile_password_set");
        MLog.d(TAG,"mobile_password_set"+checkDifferent(this.mobile_password, mobile_password));
        if (checkDifferent(this.mobile_password, mobile_password)) {
            this.mobile_password = mobile_password;
            SPput("password_moblie", mobile_password);
            // A non-empty password ends up only as hex ciphertext under ps_mo_en, with the
            // plaintext key emptied; an empty one clears both keys.
            if (!TextUtils.isEmpty(mobile_password)) {
                SPput("ps_mo_en", EncryptionUtil3.toHex(EncryptionUtil3.encrypt(mobile_password, getAesPwd())));
                SPput("password_moblie", "");
            } else {
                SPput("ps_mo_en", "");
            }

        }
    }

    public String getEmail_password() {
        // Uses the same lazy decrypt-or-migrate steps as getMobile_password, with the ps_em_en and
        // password keys.
        if (email_password == null) {
            String psde = SPgetString("ps_em_en");
            if (TextUtils.isEmpty(psde)) {
                // no encrypted copy yet: move a plaintext stored password to the encrypted key
                psde = SPgetString("password");
                if (!TextUtils.isEmpty(psde)) {
                    SPput("ps_em_en", EncryptionUtil3.toHex(EncryptionUtil3.encrypt(psde, getAesPwd())));
                    SPput("password", "");
                }
            } else {
                psde = EncryptionUtil3.decrypt(EncryptionUtil3.toByte(psde), getAesPwd());
            }
            email_password = psde;
        }
        return email_password;
    }

    public void setEmail_password(String mEmail_password) {
        // Mirrors setMobile_password for the email keys.
        if (checkDifferent(this.email_password, mEmail_password)) {
        this.email_password = mEmail_password;
        SPput("password", mEmail_password);
        if (!TextUtils.isEmpty(mEmail_password)) {
            SPput("ps_em_en", EncryptionUtil3.toHex(EncryptionUtil3.encrypt(mEmail_password, getAesPwd())));
            SPput("password", "");
        } else {
            SPput("ps_em_en", "");
        }
        }
    }

    private boolean isLogin() {
        return isLogin;
    }

    /**
     * Reads the stored flag on each call; the isSavePwd field is neither read nor updated by this
     * pair.
     */
    public boolean isSavePwd() {
        return SPgetBoolean("issavepwd");
    }
    public void setSavePwd(boolean savePwd) {
        SPput("issavepwd",savePwd);
    }
    public String getAccess_token() {
        // A null field triggers one load; an empty string left by cleanLoginData or
        // setAccess_token is kept and not reloaded.
        if (access_token == null)
            access_token = SPgetString(KeyContants.KEY_NEW_ACCESS_TOKEN);
        return access_token;
    }

    public String getUserId() {
        if (userId == null) {
            userId = SPgetString(KeyContants.KEY_USERID);
        }
        return userId;
    }

    public String getUser_code() {
        if (user_code == null)
            user_code = SPgetString(KeyContants.KEY_USERCODE);
        return user_code;
    }

    public boolean isLoginFromMobile() {
        return SPgetBoolean("is_login_from_moblie");
    }

    public String getMobileCountryCode() {
        if (mobileCountryCode == null)
            mobileCountryCode = SPgetString("country_code_moblie");
        return mobileCountryCode;
    }

    public String getMobileNum() {
        if (mobileNum == null)
            mobileNum = SPgetString("account_moblie");
        return mobileNum;
    }

    public String getEmailAddress() {
        if (EmailAddress == null)
            EmailAddress = SPgetString(KeyContants.KEY_EMAIL_ADDRESS);
        return EmailAddress;
    }

    public String getMoneyBalance() {
        // Example: with a task attached and reflashTime 0 after logout, the difference exceeds
        // 15000 ms, so getUseBalanceOnce is called. The method still returns the value it holds at
        // this moment.
        if (getUserBalanceTask != null && System.currentTimeMillis() - reflashTime > 15 * 1000)
            getUserBalanceTask.getUseBalanceOnce();
        return moneyBalance;
    }

    /**
     * Example: "12.50" gives 12.5, while "--" or text Double.parseDouble rejects gives NaN.
     * Because it goes through getMoneyBalance, this call can also trigger a refresh.
     */
    public double getMoneyBalanceNum() {
        String moneeystr = getMoneyBalance();
        if (!moneeystr.equals(UNKOWN_MONEY)) {
            try {
                return Double.parseDouble(moneeystr);
            }catch (Exception e){
                MLog.d(TAG,"getMoneyBalanceNum: ");
            }
        }
        return Double.NaN;
    }

    public UserDetail getUserDetail() {
        // Created lazily on first request and not reset by cleanLoginData.
        if (mUserDetail == null)
            mUserDetail = new UserDetail();
        return mUserDetail;
    }

    public void setMobileNum(String mobileNum) {
        if (checkDifferent(this.mobileNum, mobileNum)) {
            this.mobileNum = mobileNum;
            SPput("account_moblie", mobileNum);
        }
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        if (checkDifferent(this.mobileCountryCode, mobileCountryCode)) {
            this.mobileCountryCode = mobileCountryCode;
            SPput("country_code_moblie", mobileCountryCode);
        }
    }

    public void setEmailAddress(String email) {
        if (checkDifferent(EmailAddress, email)) {
            this.EmailAddress = email;
            SPput(KeyContants.KEY_EMAIL_ADDRESS, email);
        }
    }

    public void setIsLoginFromMobile(boolean isfrommobile) {
        SPput("is_login_from_moblie", isfrommobile);
    }

    /**
     * Notifies mark_UserDetailUpdate without changing any field, for use after the object from
     * getUserDetail is edited in place.
     */
    public void userDetailUpd() {
        notifi(mark_UserDetailUpdate);
    }

    public String getPayPalCurrencyType() {
        return payPalCurrencyType;
    }

    public void setPayPalCurrencyType(String payPalCurrencyType) {
        this.payPalCurrencyType = payPalCurrencyType;
    }


    private String getAesPwd() {
        return "YOUR_AES_KEY_16B";
    }


}
