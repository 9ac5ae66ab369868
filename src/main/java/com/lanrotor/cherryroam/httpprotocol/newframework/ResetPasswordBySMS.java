/*
 * Sets a new password after SMS verification, sending the user code, the new password and the
 * randomKey obtained in an earlier step. doBeforeSetBodyContent replaces the password field with
 * its MD5Util hash. The caller therefore puts the plain password in InParameter, and that hook
 * must run only once per request, or the hash would be hashed again. The response carries an empty
 * DataObj, so the caller checks only the common result fields.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.lanrotor.cherryroam.util.MD5Util;

/**
 * <p>
 * 重置密码
 *
 * @{name bp_action_name}ResetPasswordBySMS
 */
public abstract class ResetPasswordBySMS extends UkelinkBaseProtocol<ResetPasswordBySMS.InParameter,
        ResetPasswordBySMS.OutParameter> {

    /**
     * @return 重置密码url地址
     */
    @Override
    public String getInterUrl() {
        // The endpoint is under the no-auth path, and this request overrides no token check.
        return "/bss/app/noauth/ResetPasswordBySMS";
    }

    /**
     * 入参
     */
    public static class InParameter extends UkelinkCommInParam {
        /**
         * [上送字段]
         * 用户标识 可以为手机/edm
         * 如果是手机号 需要加国家码+手机号
         */
        public String userCode = "";
        /**
         * [上送字段]
         * 修改后的新密码
         */
        public String password = "";
        /**
         * [上送字段]
         * 上一个接口返回的key参数
         */
        public String randomKey = "";
    }

    /**
     * 出参
     */
    public static class OutParameter extends UkelinkCommOutParam {
        //具体数据
        public DataObj data;

        /**
         * Has no fields. Success or failure is read from the inherited result fields.
         */
        public static class DataObj {
        }
    }

    /**
     * 需要在doBeforeSetBodyContent方法中设置请求参数
     *
     * @param inParameter 入参
     */
    @Override
    public void doBeforeSetBodyContent(InParameter inParameter) {
        /**
         * 密码  需要加密
         */
        inParameter.password = MD5Util.GetMD5Code(inParameter.password);
    }
}
