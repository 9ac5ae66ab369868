/*
 * Builds the voucher top-up request. The constructor keeps a voucher code and an optional
 * conversion flag, and the body hook copies both into an InParameter. That InParameter's user and
 * channel fields were already filled from static getters when it was created.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

/**
 * 类TopupByVoucher的实现描述：充值-->
 */
public abstract class TopupByVoucher extends UkelinkBaseProtocol<TopupByVoucher.InParameter, TopupByVoucher.OutParameter> {
    private String mVoucherCode;
    private boolean conversion = false;

    public TopupByVoucher(String voucherCode) {
        this.mVoucherCode = voucherCode;
    }
    /**
     * The one-argument constructor leaves conversion at its false default, so only this form can
     * send true.
     */
    public TopupByVoucher(String voucherCode,boolean conversion) {
        this.mVoucherCode = voucherCode;
        this.conversion = conversion;
    }

    @Override
    public void doBeforeSetBodyContent(InParameter inParameter) {
        inParameter.voucherCode = mVoucherCode;
        inParameter.conversion = conversion;
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/topup/TopUpByVoucher";
    }

    public static class InParameter extends UkelinkCommInParam {
        public String loginCustomerId = UkelinkBaseProtocol.getUserId();
        public String userCode = UkelinkBaseProtocol.getUserCode();
        public String voucherCode = "";
        /**
         * Like the two fields above, this is read once when the parameter object is constructed,
         * not when the request is sent.
         */
        public String channelType = TopupByVoucher.getChannelType();
        public boolean conversion = false;
    }

    public static class OutParameter extends UkelinkCommOutParam {

        public Object data;

    }

}
