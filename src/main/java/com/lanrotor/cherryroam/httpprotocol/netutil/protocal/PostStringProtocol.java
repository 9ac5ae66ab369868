/*
 * Sends a text body built by setBodyContent as a POST and gives back the raw response text as its
 * parsed result.
 */
package com.lanrotor.cherryroam.httpprotocol.netutil.protocal;

import android.util.Log;

import okhttp3.Response;

public abstract class PostStringProtocol extends BaseProtocol<String> {
    String  content= null;

    public PostStringProtocol() {
        // Makes OKhttpClient take the PostStringBuilder path and call getBodyContent on this
        // object.
        setCONTENT_TYPE(CONTENT_TYPE_STRING);
    }

    public int setProtocolMethod() {
        return METHOD_POST;
    }

    public String getBodyContent() {
        content = setBodyContent();
        return content;
    }

    public abstract String setBodyContent();
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // A non-200 code is only logged; the body text is still returned as the parsed result.
        if(response.code() != 200){
            Log.d("PostStringProtocol","response Code:"+response.code());
        }
        return response.body().string();
    }


}
