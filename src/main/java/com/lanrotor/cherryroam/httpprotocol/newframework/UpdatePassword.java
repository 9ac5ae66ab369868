/*
 * Changes the login password. Callers put the old and new passwords in InParameter as plain text,
 * and the body hook replaces each with its MD5Util digest. The pre-request check is delegated to
 * checkToken, and both parameter classes override toString to list their fields.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.lanrotor.cherryroam.util.MD5Util;
import com.zhy.http.okhttp.request.OkHttpRequest;

/**
 * 类UpdatePassword的实现描述：修改密码
 */
public abstract class UpdatePassword extends UkelinkBaseProtocol<UpdatePassword.InParameter, UpdatePassword.OutParameter> {


    @Override
    public boolean checkBeforeRequest(OkHttpRequest request) {
        return checkToken();
    }

    @Override
    public void doBeforeSetBodyContent(InParameter inParameter) {
        // This hashes in place, so the hook must run once per InParameter; running it again would
        // send the digest of the digest instead of the password's digest.
        inParameter.oldPwd = MD5Util.GetMD5Code(inParameter.oldPwd);
        inParameter.newPwd = MD5Util.GetMD5Code(inParameter.newPwd);
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/user/UpdatePassword";
    }

    public static class InParameter extends UkelinkCommInParam {
        public String loginCustomerId = UkelinkBaseProtocol.getUserId();
        public String oldPwd = "";
        public String newPwd = "";

        @Override
        public String toString() {
            // Prints oldPwd and newPwd as they are at call time: plain text before the body hook,
            // digests after it.
            return "InParameter{" +
                    "streamNo='" + streamNo + '\'' +
                    ", partnerCode='" + partnerCode + '\'' +
                    ", loginCustomerId='" + loginCustomerId + '\'' +
                    ", oldPwd='" + oldPwd + '\'' +
                    ", newPwd='" + newPwd + '\'' +
                    '}';
        }
    }

    public static class OutParameter extends UkelinkCommOutParam {

        public Object data;

        @Override
        public String toString() {
            // Includes the inherited streamNo, resultCode and resultDesc alongside data.
            return "OutParameter{" +
                    "streamNo='" + streamNo + '\'' +
                    ", resultCode='" + resultCode + '\'' +
                    ", resultDesc='" + resultDesc + '\'' +
                    ", data=" + data +
                    '}';
        }
    }

}
