/*
 * Looks a code up by scanning one packed string in 5-character steps, so no map is built and a
 * lookup costs at most one pass over the table.
 */
package com.lanrotor.cherryroam.util;

/**
 * Mobile country code (ITU-T E.212) to ISO 3166 alpha-2 country code.
 */
public class MccTable {
    /** Entries of 5 characters: 3-digit MCC, then the lower-case country code. */
    private static final String TABLE = "202gr204nl206be208fr212mc213ad214es216hu218ba219hr220rs222it225va226ro228ch230cz231sk232at234gb235gb" +
            "238dk240se242no244fi246lt247lv248ee250ru255ua257by259md260pl262de266gi268pt270lu272ie274is276al278mt" +
            "280cy282ge283am284bg286tr288fo289ge290gl292sm293si294mk295li297me302ca308pm310us311us312us313us314us" +
            "315us316us330pr332vi334mx338jm340gp342bb344ag346ky348vg350bm352gd354ms356kn358lc360vc362cw363aw364bs" +
            "365ai366dm368cu370do372ht374tt376tc400az401kz402bt404in405in406in410pk412af413lk414mm415lb416jo417sy" +
            "418iq419kw420sa421ye422om423ps424ae425il426bh427qa428mn429np430ae431ae432ir434uz436tj437kg438tm440jp" +
            "441jp450kr452vn454hk455mo456kh457la460cn461cn466tw467kp470bd472mv502my505au510id514tl515ph520th525sg" +
            "528bn530nz536nr537pg539to540sb541vu542fj543wf544as545ki546nc547pf548ck549ws550fm551mh552pw553tv555nu" +
            "602eg603dz604ma605tn606ly607gm608sn609mr610ml611gn612ci613bf614ne615tg616bj617mu618lr619sl620gh621ng" +
            "622td623cf624cm625cv626st627gq628ga629cg630cd631ao632gw633sc634sd635rw636et637so638dj639ke640tz641ug" +
            "642bi643mz645zm646mg647re648zw649na650mw651ls652bw653sz654km655za657er659ss702bz704gt706sv708hn710ni" +
            "712cr714pa716pe722ar724br730cl732co734ve736bo738gy740ec742gf744py746sr748uy750fk";

    /**
     * Returns null for an unknown code.
     */
    public static String countryCodeForMcc(int mcc) {
        String key = String.valueOf(mcc);
        // Only 3-character keys are searched, so values such as 50 or 1000 return null without
        // scanning; stepping by 5 keeps each test at an entry start, so digits never match across
        // two entries.
        for (int i = 0; key.length() == 3 && i < TABLE.length(); i += 5) {
            if (TABLE.startsWith(key, i)) {
                // E.g. 208: entries start at 0, 5, 10, 15, and "208fr" sits at 15, so
                // substring(18, 20) gives "fr".
                return TABLE.substring(i + 3, i + 5);
            }
        }
        // Reached when no entry starts with the key.
        return null;
    }
}
