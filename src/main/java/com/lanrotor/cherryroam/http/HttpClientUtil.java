/*
 * Sends GET and POST requests through one static AsyncHttpClient and returns the RequestHandle for
 * each. persistentCookie must run first: it stores the application context that every request is
 * filed under and installs the cookie store. Map parameters become form fields through toParams,
 * or, for a JSON post, fastjson serialises them into the body. BaseTextHttpResponseHandler splits
 * loopj's text callbacks into a success path that subclasses must handle and a failure path that
 * only logs by default.
 */
package com.lanrotor.cherryroam.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * The one loopj client behind RequestHelper's endpoints.
 */
public class HttpClientUtil {
    private static final String TAG = "HttpClientUtil";
    /**
     * All callers share this client, so the cookie store set on it applies to every request.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();
    /** Requests are filed under this context, which lets cancelRequests find them. */
    private static Context sContext;

    /**
     * Keeps the server's cookies (the session) across restarts.
     */
    public static void persistentCookie(Context context) {
        // Keeps the application context rather than the caller's, so the static field never holds
        // an activity.
        sContext = context.getApplicationContext();
        client.setCookieStore(new PersistentCookieStore(sContext));
    }

    public static void cancelRequests() {
        // Cancels everything this client has running, whatever context it was filed under, and may
        // interrupt transfers already in progress.
        client.cancelAllRequests(true);
    }

    public static RequestHandle get(String url, HashMap<String, Object> params, AsyncHttpResponseHandler handler) {
        return get(url, toParams(params), handler);
    }

    public static RequestHandle get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        Log.d(TAG, "get " + url + "?" + params);
        // The request is filed under sContext, which stays null until persistentCookie has run.
        return client.get(sContext, url, params, handler);
    }

    public static RequestHandle post(String url, HashMap<String, Object> params, AsyncHttpResponseHandler handler) {
        return post(false, url, params, handler);
    }

    /**
     * @param json true sends the parameters as a JSON body instead of a form
     */
    public static RequestHandle post(boolean json, String url, HashMap<String, Object> params, AsyncHttpResponseHandler handler) {
        Log.d(TAG, "post " + url);
        if (!json) {
            return client.post(sContext, url, toParams(params), handler);
        }
        try {
            // The whole map is written as one JSON object in UTF-8. Every JVM supports UTF-8, so
            // the catch below is not expected to run.
            StringEntity body = new StringEntity(JSON.toJSONString(params), "UTF-8");
            body.setContentType("application/json");
            // The null argument is the header array; the content type comes from the entity set
            // above.
            return client.post(sContext, url, body, null, handler);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RequestParams toParams(HashMap<String, Object> map) {
        RequestParams params = new RequestParams();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            // Null values are skipped, and the rest are sent as their String.valueOf text, so 3
            // becomes "3" and true becomes "true". The map itself must not be null.
            if (e.getValue() != null) params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return params;
    }

    /**
     * Hands a text answer to doSuccessCallback, and a failed request to doFailureCallback.
     */
    public static abstract class BaseTextHttpResponseHandler extends TextHttpResponseHandler {

        public abstract void doSuccessCallback(Header[] headers, String responseBody);

        public void doFailureCallback(int statusCode, Header[] headers, String responseBody, Throwable error) {
            Log.d(TAG, "failure " + statusCode + " " + responseBody + " " + error);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // The status code is dropped here, so success handlers see only the headers and the
            // body.
            doSuccessCallback(headers, responseString);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            doFailureCallback(statusCode, headers, responseString, throwable);
        }
    }
}
