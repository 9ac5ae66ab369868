/*
 * Splits a URL string at '?' and either returns the lowercased part before the query or turns the
 * query into a key-value map.
 */
package com.lanrotor.cherryroam.util;

import java.util.HashMap;
import java.util.Map;

public class UriParseUtil {
    public static String UrlPage(String uri) {
        uri = uri.trim().toLowerCase();
        String[] parts = uri.split("[?]");
        if (uri.length() > 0 && parts.length > 1 && parts[0] != null) {
            return parts[0];
        }
        return null;
    }

    private static String TruncateUrlPage(String string) {
        string = string.trim();
        // Limit 2 keeps any later '?' inside the query; case is preserved here, unlike in UrlPage.
        String[] parts = string.split("[?]", 2);
        if (string.length() > 1 && parts.length > 1 && parts[1] != null)
            return parts[1];
        else
            return null;
    }

    public static Map<String, String> URLRequest(String URL) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String strUrlParam = TruncateUrlPage(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }
        String[] arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            // "x=1&y&z=" maps x to "1", and y and z to ""; in "k=a=b", k gets "a" and the rest is
            // dropped. Values are not decoded, and a repeated key keeps its last value.
            String[] arrSplitEqual = strSplit.split("[=]");

            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }
}
