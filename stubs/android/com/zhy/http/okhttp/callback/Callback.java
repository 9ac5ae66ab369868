// Replacement for okhttputils' com.zhy.http.okhttp.callback.Callback: the hooks RequestCall drives.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lacks okhttputils' inProgress and validateReponse hooks.
 */
public abstract class Callback<T> {
    /** On the calling thread, before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** On the main thread, after onResponse or onError. */
    public void onAfter(int id) {
    }

    /** On the network thread, for a 2xx answer. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
