// Replacement for okhttputils' com.zhy.http.okhttp.request.RequestCall: runs one request on okhttp3, sync or with a Callback.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpRequest okHttpRequest;

    public RequestCall(OkHttpRequest okHttpRequest) {
        this.okHttpRequest = okHttpRequest;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    /** Sends the request and returns the answer whatever its code. */
    public Response execute() throws IOException {
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.getRequest());
        OkHttpUtils.track(call, true);
        try {
            return call.execute();
        } finally {
            OkHttpUtils.track(call, false);
        }
    }

    /**
     * onBefore here, parseNetworkResponse on the network thread, then onResponse or onError (also for
     * a non-2xx code, a parse failure or a cancel) and onAfter on the main looper.
     */
    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        // The id is always 0 in this stub, while okhttputils passes the id set on the builder.
        final int id = 0;
        // A null callback throws here, while okhttputils skips onBefore and falls back to its
        // default callback.
        callback.onBefore(okHttpRequest.getRequest(), id);
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.getRequest());
        OkHttpUtils.track(call, true);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpUtils.track(call, false);
                sendError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(call, new IOException("Canceled"));
                    } else if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed, response code: " + response.code()));
                    } else {
                        final Object o = callback.parseNetworkResponse(response, id);
                        OkHttpUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(o, id);
                                callback.onAfter(id);
                            }
                        });
                    }
                } catch (Exception e) {
                    sendError(call, e);
                } finally {
                    response.close();
                    OkHttpUtils.track(call, false);
                }
            }

            private void sendError(final Call call, final Exception e) {
                OkHttpUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                        callback.onAfter(id);
                    }
                });
            }
        });
    }
}
