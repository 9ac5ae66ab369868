// Replacement for okhttputils' com.zhy.http.okhttp.request.OkHttpRequest: the built request a builder hands over.
package com.zhy.http.okhttp.request;

import okhttp3.Request;

/**
 * Holds a built Request; okhttputils' class is abstract.
 */
public class OkHttpRequest {
    private final Request request;

    public OkHttpRequest(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
