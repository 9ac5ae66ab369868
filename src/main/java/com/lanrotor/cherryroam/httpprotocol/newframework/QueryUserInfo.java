/*
 * Requests the logged-in user's own profile from the user query endpoint and copies the answer
 * into the app's cached user detail. The request carries only loginCustomerId, and
 * checkBeforeRequest hands the go/no-go decision to the base class checkToken. When a response
 * arrives, doBeforeResponse first runs the base handling, then copies the returned UserVo into the
 * UserDetail held by DataTransfer and calls userDetailUpd once at the end. The class is abstract,
 * so it can only be used through a subclass, often an anonymous one.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.lanrotor.cherryroam.model.DataTransfer;
import com.lanrotor.cherryroam.model.UserDetail;
import com.lanrotor.cherryroam.model.UserInfoData;
import com.lanrotor.cherryroam.util.ContextKeeper;
import com.lanrotor.cherryroam.util.StringUtils;
import com.zhy.http.okhttp.request.OkHttpRequest;

public abstract class QueryUserInfo extends
        UkelinkBaseProtocol<QueryUserInfo.InParameter,
                QueryUserInfo.OutParameter> {

    private static final String TAG = "QueryUserInfo";

    /**
     * 查询用户自己信息
     */
    @Override
    public String getInterUrl() {
        return "/bss/app/user/QueryUserInfo";
    }

    /**
     * 入参
     */
    public static class InParameter extends UkelinkCommInParam {
        //登录用户Id
        public String loginCustomerId = UkelinkBaseProtocol.getUserId();
    }

    /**
     * 出参
     */
    public static class OutParameter extends UkelinkCommOutParam {
        //具体数据
        public UserVo data;

        @Override
        public String toString() {
            return "OutParameter{" +
                    "data=" + data +
                    '}';
        }

        /**
         * Response payload with fourteen fields. doBeforeResponse copies twelve of them into
         * UserDetail. basePayFlag and enterpriseRemark are only kept here and in toString.
         */
        public static class UserVo {
            //用户标识
            public String userCode;
            //手机号码
            public String phone;
            //edm账号
            public String email;
            //设置的昵称，没有则为null
            public String nickname;
            //姓
            public String firstname;
            //名
            public String lastname;
            //手机号对应的国家码，有则返回，否则为null
            public String countryCode;
            //证件号码，如护照，身份证等，没有则为null
            public String identification;
            //证件类型，如：身份证，护照等，没有则为null
            public String identificationType;
            //性别 M男 F女 O不区分/未知
            public String gender;
            //用户类型
            public String registerType;
            //用户是否已购买过基础计费包,Y代表购买过，N代表没有购买过
            public String basePayFlag;
            //用户标签备注
            public String enterpriseRemark;
            //套餐标识
            public String mvnoCode;

            @Override
            public String toString() {
                return "UserVo{" +
                        "userCode='" + userCode + '\'' +
                        ", phone='" + phone + '\'' +
                        ", email='" + email + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", firstname='" + firstname + '\'' +
                        ", lastname='" + lastname + '\'' +
                        ", countryCode='" + countryCode + '\'' +
                        ", identification='" + identification + '\'' +
                        ", identificationType='" + identificationType + '\'' +
                        ", gender='" + gender + '\'' +
                        ", registerType='" + registerType + '\'' +
                        ", basePayFlag='" + basePayFlag + '\'' +
                        ", enterpriseRemark='" + enterpriseRemark + '\'' +
                        ", mvnoCode='" + mvnoCode + '\'' +
                        '}';
            }
        }
    }

    /**
     * 检测网络请求前先取AccessToken
     * token不为空则直接继续请求
     * token为空则先取token在请求
     * <p>
     * 请求类中实现父类方法checkBeforeRequest(OkHttpRequest okHttpRequest)，
     * 返回checkToken方法的值
     */
    @Override
    public boolean checkBeforeRequest(OkHttpRequest okHttpRequest) {
        // Returns checkToken's result unchanged, so whether the request goes ahead depends
        // entirely on the base class.
        return checkToken();
    }

    /**
     * 查询用户信息成功后,更新UserDetail参数
     */
    @Override
    public void doBeforeResponse(OutParameter outParameter){
        // The base handling runs first, before any cached user state is touched.
        super.doBeforeResponse(outParameter);
        OutParameter.UserVo bodyData = outParameter.data;
        // A response without data leaves the cached profile untouched and skips userDetailUpd
        // entirely.
        if (bodyData != null) {
            // This is the user info that DataTransfer returns for the application context.
            // QuickUserLogin fills the same accessor chain after a login.
            UserInfoData userInfo = DataTransfer.getTransfer(ContextKeeper.getAppCtx()).getUserInfo();
            // The existing UserDetail object is changed in place rather than replaced, so holders
            // of this reference see the new values.
            UserDetail userDetail = userInfo.getUserDetail();
            // Each field is overwritten one by one with the value passed through
            // StringUtils.filterNull. A field the server leaves out is still written, with
            // whatever filterNull returns for null.
            userDetail.userCode = StringUtils.filterNull(bodyData.userCode);//用户标识
            userDetail.phone = StringUtils.filterNull(bodyData.phone);//手机号码
            userDetail.email = StringUtils.filterNull(bodyData.email);//edm账号
            userDetail.nickname = StringUtils.filterNull(bodyData.nickname);//设置的昵称，没有则为null
            userDetail.firstname = StringUtils.filterNull(bodyData.firstname);//姓
            userDetail.lastname = StringUtils.filterNull(bodyData.lastname);//名
            userDetail.countryCode = StringUtils.filterNull(bodyData.countryCode);//手机号对应的国家码，有则返回，否则为null
            userDetail.identification = StringUtils.filterNull(bodyData.identification);//证件号码，如护照，身份证等，没有则为null
            userDetail.identificationType = StringUtils.filterNull(bodyData.identificationType);//证件类型，如：身份证，护照等，没有则为null
            userDetail.gender = StringUtils.filterNull(bodyData.gender);//性别 M男 F女 O不区分/未知
            userDetail.registerType = StringUtils.filterNull(bodyData.registerType);//用户类型
            userDetail.mvnoCode = StringUtils.filterNull(bodyData.mvnoCode);//套餐标识
            // Called once, after all twelve assignments, so it always sees a complete record and
            // never a half-updated one.
            userInfo.userDetailUpd();
        }
    }
}
