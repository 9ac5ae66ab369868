/*
 * Base for every request description: subclasses supply url, method, headers and parameters
 * through the set* hooks. The matching get* methods call those hooks each time OKhttpClient builds
 * a request. As an OkHttpUtils Callback, the object also receives its own results through
 * parseNetworkResponse, onResponse and onError. The IBeCalled methods simply forward this object
 * to OKhttpClient, and cancel() works because OKhttpClient tags each request with the protocol
 * instance.
 */
package com.lanrotor.cherryroam.httpprotocol.netutil.protocal;

import com.lanrotor.cherryroam.httpprotocol.netutil.client.IBeCalled;
import com.lanrotor.cherryroam.httpprotocol.netutil.client.OKhttpClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseProtocol<T> extends Callback implements IBeCalled {

    public static final int METHOD_GET = 0x00000000;
    public static final int METHOD_POST = 0x00000001;

    /**
     * Content types pick both the POST builder and how setContent fills the body; METHOD_* values
     * are a separate scale, so STRING and METHOD_POST both equal 1.
     */
    public static final int CONTENT_TYPE_STRING = 0x00000001;
    public static final int CONTENT_TYPE_FORM = 0x00000002;
    public static final int CONTENT_TYPE_FILE = 0x00000003;
    /**
     * Defaults to FORM; PostStringProtocol switches it to STRING in its constructor.
     */
    public int CONTENT_TYPE = CONTENT_TYPE_FORM;
    /**
     * Null means no explicit media type is set on string or file bodies.
     */
    public String mMediaType;

    /**
     * Holds the last url returned by setProtocolUrl, refreshed on every getProtocolUrl call.
     */
    String mProtocolUrl = null;
    int mProtocolMethod = METHOD_GET;
    Map<String, String> mProtocolHeaders = new HashMap<>();
    Object mResult = null;

    /**
     * Calls the subclass hook each time, so headers are rebuilt for every request.
     */
    public Map<String, String> getProtocolHeaders() {
        return setProtocalheaders();
    }

    public int getCONTENT_TYPE() {
        return CONTENT_TYPE;
    }

    public void setCONTENT_TYPE(int CONTENT_TYPE) {
        this.CONTENT_TYPE = CONTENT_TYPE;
    }

    /**
     * 子类实现
     *
     * @return
     */
    public Map<String, String> setProtocalheaders() {
        return new HashMap<>();
    }

    public Map<String, String> getProtocolParameters() {
        return setProtocolParameters();
    }

    public String getProtocolUrl() {
        mProtocolUrl = setProtocolUrl();
        return mProtocolUrl;
    }

    /**
     * 子类实现
     *
     * @return
     */
    public abstract String setProtocolUrl();

    /**
     * Refreshes and returns the subclass's method; the verb actually sent depends on which of
     * asynPost, Post, asynGet or get the caller invokes.
     */
    public int getProtocolMethod() {
        mProtocolMethod = setProtocolMethod();
        return mProtocolMethod;
    }

    /**
     * 子类实现
     *
     * @return
     */
    public abstract int setProtocolMethod();

    public Object getResult() {
        return mResult;
    }

    public Map<String, String> setProtocolParameters() {
        return new HashMap<>();
    }

    public void setResult(Object result) {
        mResult = result;

    }
    // 子类可重载
    public boolean checkBeforeRequest(OkHttpRequest request) {
        // Default approves every request; returning false makes OKhttpClient skip sending and call
        // onProtocolCancel(null).
        return true;
    }
    // 子类可重载
    public void onProtocolCancel(Object result)  {

    }

    public String getMediaType() {
        return mMediaType;
    }

    public void setMediaType(String MediaType) {
        mMediaType = MediaType;
    }




    /*
   * 取消该协议的网络请求
   */
    public void cancel() {
        // Cancels the requests tagged with this protocol, POSTs and GETs alike.
        OkHttpUtils.getInstance().cancelTag(this);

    }

    /**
     * Each request method hands this object to OKhttpClient, which reads the hooks above at call
     * time.
     */
    public void asynPost() {
        OKhttpClient.asynPost(this);

    }

    public Response Post() throws IOException {
       return OKhttpClient.post(this);
    }

    public void asynGet() {
        OKhttpClient.asynGet(this);

    }

    public Response get() throws IOException {
        return OKhttpClient.get(this);
    }

    /**
     * 子类实现
     *
     * @param call
     * @param e
     * @param id
     */
    public abstract void onError(Call call, Exception e, int id);

    @Override
    public abstract void onResponse(Object response, int id);

    @Override
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

}
