package com.lanrotor.cherryroam.httpprotocol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lanrotor.cherryroam.R;
import com.lanrotor.cherryroam.http.RequestHelper;
import com.lanrotor.cherryroam.httpprotocol.netutil.protocal.JsonProtocol;
import com.lanrotor.cherryroam.httpprotocol.newframework.UkelinkCommInParamStreamNo;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.util.BSSUtil;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.DialogUtil;
import com.lanrotor.cherryroam.util.LangTool;
import com.lanrotor.cherryroam.util.MLog;
import com.lanrotor.cherryroam.util.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the /bss JSON protocols: the body is the InParameter I (one instance per protocol, set
 * up in doBeforeSetBodyContent and serialised once), the answer is parsed into the OutParameter O
 * and goes through doBeforeResponse to uOnResponse; network and parse errors go to uOnNetError.
 */
public abstract class UkelinkBaseProtocol<I extends UkelinkCommInParamStreamNo, O> extends JsonProtocol {
    private static final String TAG = "UkelinkBaseProtocol";
    private static final String CHANNEL_TYPE = "APP";
    private static final String LOGIN_PAGE = "com.lanrotor.cherryroam.activity.login.LoginPage";
    /**
     * Static, so setMainService changes the address for every later request of every protocol.
     */
    private static String mainService = RequestHelper.MAIN_SERVER_IP;
    private static String mvno = "CHERRY";
    private static String partnerCode;
    private static String clientId = "cherryroam";
    private static String clientSecret = "";

    /** The request needs a logged-in user: without a token the login page is opened. */
    public boolean isShowLogin;
    private I inParam;
    private String body;
    private Activity loadingActivity;
    private Dialog loadingDialog;

    public static void setMainService(String url) {
        mainService = url;
    }

    public static void setMvno(String code) {
        mvno = code;
    }

    public static String getMvno_code() {
        return mvno;
    }

    public static void setPartnerCode(String code) {
        partnerCode = code;
    }

    public static String getPartnerCode() {
        // Until setPartnerCode is called with a non-null code, the enterprise code from
        // NewFrameworkUrls is used.
        return partnerCode != null ? partnerCode : NewFrameworkUrls.ENTER_PRISE_CODE;
    }

    public static void setClientId(String id) {
        clientId = id;
    }

    public static String getClientId() {
        return clientId;
    }

    public static void setClientSecret(String secret) {
        clientSecret = secret;
    }

    public static String getClientSecret() {
        return clientSecret;
    }

    public static String getChannelType() {
        return CHANNEL_TYPE;
    }

    public static String getLangType() {
        return LangTool.getLangType();
    }

    /**
     * Looked up on every call rather than cached here, so each request reads the current stored
     * user.
     */
    private static UserInfoData user() {
        return DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo();
    }

    public static String getUserId() {
        return user().getUserId();
    }

    public static String getUserCode() {
        return user().getUser_code();
    }

    public static String getAccessToken() {
        return user().getAccess_token();
    }

    public abstract String getInterUrl();

    public abstract void uOnResponse(O out);

    @Override
    public String setProtocolUrl() {
        return mainService + getInterUrl();
    }

    /** The access token, when there is one, travels in the "accessToken" header. */
    @Override
    public Map<String, String> setProtocalheaders() {
        Map<String, String> headers = super.setProtocalheaders();
        String token = getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("accessToken", token);
        }
        return headers;
    }

    @SuppressWarnings("unchecked")
    public I getInParam() {
        if (inParam == null) {
            try {
                // typeArg(0) is the request class, which needs an accessible no-argument
                // constructor. Any reflection failure is rethrown as IllegalStateException.
                inParam = (I) typeArg(0).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return inParam;
    }

    public void doBeforeSetBodyContent(I in) {
    }

    public void doBeforeResponse(O out) {
    }

    @Override
    public String setBodyContent() {
        // Built once per instance, so later calls return the same string. Changes made to the
        // InParameter after the first call are not sent.
        if (body == null) {
            I in = getInParam();
            // Only an empty stream number is filled in, so a caller may set its own beforehand.
            if (TextUtils.isEmpty(in.streamNo)) {
                in.streamNo = BSSUtil.getStreamNo();
            }
            // Runs after the stream number is set, so the subclass hook sees it and can override
            // it.
            doBeforeSetBodyContent(in);
            body = JSON.toJSONString(in);
            MLog.d(TAG, getInterUrl() + " body=" + body);
        }
        return body;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String answer = super.parseNetworkResponse(response, id);
        MLog.d(TAG, getInterUrl() + " answer=" + answer);
        // typeArg(1) gives the class of O. For a generic O only its raw class is used, so any
        // inner type arguments are not applied while parsing.
        Object out = JSON.parseObject(answer, typeArg(1));
        if (out == null) {
            // Thrown like a parse error, so an answer that parses to null never reaches
            // uOnResponse.
            throw new JSONException("no answer object: " + answer);
        }
        // onResponse receives only the raw answer, so the parsed object is kept here and read back
        // with getResult.
        setResult(out);
        return answer;
    }

    @Override
    public void onBefore(Request request, int id) {
        uOnBefore(request);
    }

    @Override
    public void onAfter(int id) {
        onAfter();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        uOnNetError(call, e);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Object response, int id) {
        // The cast is unchecked, but the object was parsed as typeArg(1), the raw class of O.
        O out = (O) getResult();
        doBeforeResponse(out);
        uOnResponse(out);
    }

    public void uOnBefore(Request request) {
        // Without an activity from setShowLoadingView no dialog is shown, and onAfter hides one
        // only on the same condition.
        if (loadingActivity != null) {
            showLoadingDialog(loadingActivity);
        }
    }

    public void onAfter() {
        if (loadingActivity != null) {
            hideLoadingDialog();
        }
    }

    public void uOnNetError(Call call, Exception e) {
        MLog.d(TAG, getInterUrl() + " failed: " + e);
    }

    /**
     * True when there is an access token. Without one (not logged in) the request is not sent
     * (OKhttpClient calls onProtocolCancel) and a request that needs a login opens the login page.
     */
    public boolean checkToken() {
        if (!TextUtils.isEmpty(getAccessToken())) {
            return true;
        }
        Context ctx = ContextKeeper.getAppCtx();
        if (isShowLogin && ctx != null) {
            // The new-task flag is needed because the application context is not an activity.
            ctx.startActivity(new Intent().setClassName(ctx, LOGIN_PAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return false;
    }

    public void cleanLoginInfo() {
        user().setLoginStatu(false);
    }

    public void setShowLoadingView(Activity activity) {
        loadingActivity = activity;
    }

    public void showLoadingDialog(Activity activity) {
        // Any earlier dialog is dismissed first, so each protocol instance shows at most one.
        hideLoadingDialog();
        if (activity != null && !activity.isFinishing()) {
            loadingDialog = DialogUtil.createLoadingViewDialog(activity);
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so the next show creates
        // a fresh dialog.
        loadingDialog = null;
    }

    public void showUnknowErrorTips(Activity activity) {
        if (activity != null) {
            ToastUtil.showFailureTips(activity, activity.getString(R.string.return_content_unknown));
        }
    }

    /** The class given for UkelinkBaseProtocol's type parameter i (0 = I, 1 = O). */
    private Class<?> typeArg(int i) {
        // Walks up from the runtime class until it finds a superclass written as
        // UkelinkBaseProtocol with type arguments. For example, if class Q extends
        // UkelinkBaseProtocol<InP, OutP>, index 0 gives InP and index 1 gives OutP. The same
        // result comes from an anonymous subclass of Q, because the walk passes Q on its way up.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType && ((ParameterizedType) superType).getRawType() == UkelinkBaseProtocol.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[i];
                // A type argument that is itself generic yields its raw class. A type variable, as
                // in a subclass that passes its own parameter through, fails this cast.
                return (Class<?>) (arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg);
            }
        }
        // Reached when no class in the chain names the type arguments, for example a raw subclass.
        throw new IllegalStateException(getClass() + " gives no type arguments");
    }
}
