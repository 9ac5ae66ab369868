/*
 * Sorts goods packages into priority codes, using each package's category and its subscription
 * period. getCxPackagePriority reads the period unit and amount through the two getters below.
 * Each getter prefers the field on the GoodsVo itself and falls back to the same field in its
 * attrMap when the direct value is null or empty.
 */
package com.lanrotor.cherryroam.util;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.lanrotor.cherryroam.model.GoodsVo;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GoodsUtil {

    @Documented
    @Retention(RetentionPolicy.CLASS)
    @Keep
    public @interface CategoryCode {
        String ALL = "";
        String BTTC = "BTTC";
        String CZME = "CZME";
        String BYTC = "BYTC";
        String GDIY = "GDIY";
        String SWBY = "SWBY";
        String ZLTC = "ZLTC";
        String CXTC = "CXTC";
        String LLTC = "LLTC";
    }

    public static final String DATE_UNIT_DAY = "day";
    public static final String DATE_UNIT_MONTH = "month";
    @Documented
    @Retention(RetentionPolicy.CLASS)
    @Keep
    public @interface CX_TYPE{
        int NONE = 99;
        int BT = 1;
        int BN = 19;
        int BY_MONTHS = 12;
        int BY_DAYS = 11;
    }

    /**
     * BTTC maps to 1. SWBY or BYTC with a month unit maps to 19 when the period is at least 12 and
     * to 12 otherwise. Any other unit, including null, maps to 11. Every other category maps to
     * 99. For example, unit "Month" with period "12" passes equalsIgnoreCase and 12 >= 12, so the
     * result is 19. A non-numeric period makes Integer.parseInt throw NumberFormatException.
     */
    public static int getCxPackagePriority(GoodsVo goodVo){
        int cxType = CX_TYPE.NONE;
        String categoryCode = goodVo.categoryCode;
        if(CategoryCode.BTTC.equals(categoryCode)){
            cxType = CX_TYPE.BT;
        }else if(CategoryCode.SWBY.equals(categoryCode) || CategoryCode.BYTC.equals(categoryCode)){
            String periodUnit = getGoodVoPeriodUnit(goodVo);
            if(DATE_UNIT_MONTH.equalsIgnoreCase(periodUnit)){
                String period = getGoodVoPeriodAmount(goodVo);
                if(!TextUtils.isEmpty(period) && Integer.parseInt(period) >= 12){
                    cxType = CX_TYPE.BN;
                }else {
                    cxType = CX_TYPE.BY_MONTHS;
                }
            }else {
                cxType = CX_TYPE.BY_DAYS;
            }
        }
        return cxType;
    }

    public static String getGoodVoPeriodUnit(GoodsVo goodVo){
        String periodUnit = goodVo.periodUnit;
        if(TextUtils.isEmpty(periodUnit)){
            periodUnit = goodVo.attrMap.periodUnit;
        }
        return periodUnit;
    }

    public static String getGoodVoPeriodAmount(GoodsVo goodVo){
        String periodAmount = goodVo.period;
        if(TextUtils.isEmpty(periodAmount)){
            periodAmount = goodVo.attrMap.period;
        }
        return periodAmount;
    }

}
