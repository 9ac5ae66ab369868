/*
 * Looks up country and operator coverage, filtered by iso2 and continent, with a cover flag
 * defaulting to SHOW. The reply's data is the list of countries itself, with dial prefix, ISO
 * codes, name and SMS and send flags. The path sits under noauth, yet checkBeforeRequest still
 * returns the token check's result.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.List;

/**
 * 功能描述: 根据条件查询运营商信息
 */
public abstract class QueryCoverCountyInfo extends UkelinkBaseProtocol<QueryCoverCountyInfo.InParameter, QueryCoverCountyInfo.OutParameter> {

    public static class InParameter extends UkelinkCommInParam {
        public String langType = getLangType();
        public String iso2 = "";
        /**
         * Only coverFlag has a non-empty default. iso2 and continent start empty unless set after
         * construction.
         */
        public String coverFlag = "SHOW";
        public String continent = "";

    }

    public static class OutParameter extends UkelinkCommOutParam {

        /**
         * Unlike the paged replies in this package, data is the plain list, with no page counters.
         */
        public List<CoverCountryVo> data;

        public static class CoverCountryVo {

            public String continent;
            //  国际区号，例如：安哥拉：00244
            public String telprex;
            //  运营商iso2字段
            public String iso2;
            //  ISO3字段，例如：安哥拉：AGO
            public String iso3;
            //  国家名称
            public String countryName;
            //  是否已经覆盖
            public String coverFlag;
            //  短信功能 Y:是 N:否
            public String smsFlag;
            // 屏蔽功能 Y:是 N:否
            public String sendFlag;
        }
    }

    @Override
    public boolean checkBeforeRequest(OkHttpRequest okHttpRequest) {
        // The token check runs even though the endpoint path is under noauth.
        return checkToken();
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/noauth/QueryCoverCountyInfo";
    }
}
