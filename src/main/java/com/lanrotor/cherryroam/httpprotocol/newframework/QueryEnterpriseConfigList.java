/*
 * Fetches enterprise configuration entries. Each entry carries mvno, org and enterprise ids and
 * codes, a currency, and the iso2 codes and country names it covers. The request adds no fields
 * beyond UkelinkCommInParam. The class overrides no checkBeforeRequest, so the inherited pre-send
 * check applies. The reply's data is the list itself.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

import com.lanrotor.cherryroam.httpprotocol.UkelinkBaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommInParam;
import com.lanrotor.cherryroam.httpprotocol.paramer.UkelinkCommOutParam;

import java.util.List;

/**
 * 获取国家列表
 */
public abstract class QueryEnterpriseConfigList extends UkelinkBaseProtocol<QueryEnterpriseConfigList.InParameter, QueryEnterpriseConfigList.OutParameter> {

    /**
     * Declares no fields, so the body holds only what UkelinkCommInParam provides.
     */
    public static class InParameter extends UkelinkCommInParam {
    }

    public static class OutParameter extends UkelinkCommOutParam {
        public List<CountryList> data;

        public static class CountryList {
            public String mvnoId;
            public String mvnoCode;
            /**
             * iso2List and countryNameList are separate lists. Nothing here ties position i of one
             * to position i of the other.
             */
            public List<String> iso2List;
            public String orgId;
            public String orgCode;
            public String enterpriseId;
            public String enterpriseCode;
            public String currencyType;
            public List<String> countryNameList;
            @Override
            public String toString() {
                // Each string is wrapped in single quotes by concatenation, so a null mvnoId
                // prints as mvnoId='null'. The lists print through their own toString.
                return "CountryList{" +
                        "mvnoId='" + mvnoId + '\'' +
                        ", mvnoCode='" + mvnoCode + '\'' +
                        ", iso2List=" + iso2List +
                        ", orgId='" + orgId + '\'' +
                        ", orgCode='" + orgCode + '\'' +
                        ", enterpriseId='" + enterpriseId + '\'' +
                        ", enterpriseCode='" + enterpriseCode + '\'' +
                        ", currencyType='" + currencyType + '\'' +
                        ", countryNameList=" + countryNameList +
                        '}';
            }
        }
    }

    @Override
    public String getInterUrl() {
        return "/bss/app/noauth/queryEnterpriseConfigList";
    }
}
