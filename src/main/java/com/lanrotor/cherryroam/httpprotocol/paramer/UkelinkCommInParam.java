package com.lanrotor.cherryroam.httpprotocol.paramer;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.newframework.UkelinkCommInParamStreamNo;

/**
 * 输入实体类
 */

public class UkelinkCommInParam extends UkelinkCommInParamStreamNo {
    //合作方代码
    public String partnerCode = UkelinkBaseProtocol.getPartnerCode();
}
