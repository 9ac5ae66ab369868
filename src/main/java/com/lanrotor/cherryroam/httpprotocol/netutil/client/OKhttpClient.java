/*
 * Turns a BaseProtocol into an OkHttp request through the OkHttpUtils builders and sends it,
 * either asynchronously with the protocol itself as callback or synchronously with the Response
 * returned. Each public method builds a RequestCall (POST through getPostBuilder and setContent,
 * GET through getGetCall), then asks the protocol's checkBeforeRequest to approve the built
 * request. On refusal it calls onProtocolCancel(null) instead of sending. Every request is tagged
 * with its protocol so BaseProtocol.cancel can find it. POST builders are chosen by the protocol's
 * content type, which must agree with its concrete class for the casts in setContent to hold.
 */
package com.lanrotor.cherryroam.httpprotocol.netutil.client;

import com.lanrotor.cherryroam.httpprotocol.netutil.protocal.BaseProtocol;
import com.lanrotor.cherryroam.httpprotocol.netutil.protocal.PostStringProtocol;
import com.lanrotor.cherryroam.httpprotocol.netutil.protocal.UploadFileProtocal;
import com.lanrotor.cherryroam.util.MLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.cookie.store.MemoryCookieStore;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OKhttpClient {
    private static final String TAG = "GlocalmeOkhttp";
    private static OkHttpUtils okHttpUtils;
    static MemoryCookieStore cookieStore = new MemoryCookieStore();

    /**
     * Sends a POST whose results arrive through the protocol's Callback methods; nothing is
     * returned, and a refused check ends in onProtocolCancel rather than onError.
     */
    public static void asynPost(BaseProtocol protocol) {
        RequestCall call = getPostCall(protocol);

        //request请求前再次进行检查
        final boolean bRequestOk = protocol.checkBeforeRequest(call.getOkHttpRequest());

        if (bRequestOk) {
            // Passing the protocol as the callback means its own parseNetworkResponse, onResponse
            // and onError receive the outcome.
            call.execute(protocol);
        } else {
            protocol.onProtocolCancel(null);
        }
        // Logs the connect timeout of the client OkHttpUtils currently holds, after getPostBuilder
        // has passed a 60000 ms client to initClient.
        MLog.d(TAG, "connectTimeoutMillis="+OkHttpUtils.getInstance().getOkHttpClient().connectTimeoutMillis());
    }

    /**
     * 构建request
     *
     * @param protocol
     * @return
     */
    private static RequestCall getPostCall(BaseProtocol protocol) {

        // The builder type follows getCONTENT_TYPE(); headers and url are then applied the same
        // way for all three kinds.
        OkHttpRequestBuilder builder = getPostBuilder(protocol.getCONTENT_TYPE());
        //设置请求头
        builder.headers(protocol.getProtocolHeaders());
        //设置url
        builder.url(protocol.getProtocolUrl());
        //根据http协议的规范添加Content

        builder = setContent(builder, protocol);
        //指定Request的Tag
        builder.tag(protocol);
        // The tag set just above is the protocol instance itself, which is what cancel() passes to
        // cancelTag.
        return builder.build();
    }

    /**
     * Adds the body by content type: FORM copies every parameter as a form field, STRING sends
     * getBodyContent() text, FILE sends getFile(). The casts require that getPostBuilder produced
     * the matching builder, that a STRING protocol is a PostStringProtocol and that a FILE
     * protocol is an UploadFileProtocal; any other content type leaves the builder unchanged.
     */
    private static OkHttpRequestBuilder setContent(OkHttpRequestBuilder builder, BaseProtocol protocol) {
        switch (protocol.getCONTENT_TYPE()) {
            case BaseProtocol.CONTENT_TYPE_FORM:
                // protocol is a raw BaseProtocol, so getProtocolParameters() yields a raw Map and
                // the entry set needs this cast; for example {userCode=a, langType=en} becomes two
                // form fields.
                for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) protocol.getProtocolParameters().entrySet()) {
                    builder = ((PostFormBuilder) builder).addParams(entry.getKey(), entry.getValue());
                }
                break;
            case BaseProtocol.CONTENT_TYPE_STRING:
                builder = ((PostStringBuilder) builder).content(((PostStringProtocol) protocol).getBodyContent());
                // A null media type skips this call and leaves the builder's own default;
                // JsonProtocol sets application/json here.
                if (protocol.getMediaType() != null) {
                    builder = ((PostStringBuilder) builder).mediaType(MediaType.parse(protocol.getMediaType()));
                }
                break;
            case BaseProtocol.CONTENT_TYPE_FILE:
                builder = ((PostFileBuilder) builder).file(((UploadFileProtocal) protocol).getFile());
                if (protocol.getMediaType() != null) {
                    builder = ((PostFileBuilder) builder).mediaType(MediaType.parse(protocol.getMediaType()));
                }
                break;
            default:
                break;
        }
        return builder;
    }

    private static OkHttpRequestBuilder getPostBuilder(int content_type) {
        // Creates a fresh client with 60-second connect, read and write timeouts and hands it to
        // OkHttpUtils.initClient on every POST, before the builder is chosen.
        OkHttpClient trustOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60000L, TimeUnit.MILLISECONDS)

                .build();
        OkHttpUtils.initClient(trustOkHttpClient);
        OkHttpRequestBuilder builder = null;
        switch (content_type) {
            case BaseProtocol.CONTENT_TYPE_FORM:
                builder = OkHttpUtils.post();
                break;
            case BaseProtocol.CONTENT_TYPE_STRING:
                builder = OkHttpUtils.postString();
                break;
            case BaseProtocol.CONTENT_TYPE_FILE:
                builder = OkHttpUtils.postFile();
                break;
        }
        return builder;
    }

    /**
     * Same flow as asynPost but builds a GET, so headers and parameters go into the url and query;
     * content type and media type play no part.
     */
    public static void asynGet(BaseProtocol protocol) {
        RequestCall call = getGetCall(protocol);
        //request请求前再次进行检查
        final boolean bRequestOk = protocol.checkBeforeRequest(call.getOkHttpRequest());

        if (bRequestOk) {
            call.execute(protocol);
        } else {
            protocol.onProtocolCancel(null);
        }

    }

    /**
     * GET requests send the protocol headers, the url and query parameters, tagged with the
     * protocol as POSTs are, so cancel() reaches them.
     */
    private static RequestCall getGetCall(BaseProtocol protocol) {
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder = getBuilder.headers(protocol.getProtocolHeaders());
        getBuilder = getBuilder.url(protocol.getProtocolUrl());
        // Same raw-Map cast as for form posts; {a=1, b=2} is appended as a=1 and b=2, in the map's
        // iteration order.
        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) protocol.getProtocolParameters().entrySet()) {
            getBuilder = getBuilder.addParams(entry.getKey(), entry.getValue());
        }
        getBuilder = getBuilder.tag(protocol);

        return getBuilder.build();
    }

    /**
     * 同步请求，检查未通过时返回null
     *
     * @param protocol
     * @return
     */
    public static Response post(BaseProtocol protocol) throws IOException {

        RequestCall call = getPostCall(protocol);
        //request请求前再次进行检查
        final boolean bRequestOk = protocol.checkBeforeRequest(call.getOkHttpRequest());
        if (bRequestOk) {
            return call.execute();
        }  else {
            protocol.onProtocolCancel(null);
        }
        return null;
    }


    /**
     * 同步请求，检查未通过时返回null
     *
     * @param protocol
     * @return
     */
    public static Response get(BaseProtocol protocol) throws IOException {
        // Blocking counterpart of asynGet, with the same null return when checkBeforeRequest
        // refuses.
        RequestCall call = getGetCall(protocol);
        //request请求前再次进行检查
        final boolean bRequestOk = protocol.checkBeforeRequest(call.getOkHttpRequest());
        if (bRequestOk) {
            return call.execute();
        }  else {
            protocol.onProtocolCancel(null);
        }

        return null;
    }
}
