// Replacement for okhttputils' com.zhy.http.okhttp.builder.PostFileBuilder: a POST whose body is one file.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
    private File file;
    private MediaType mediaType = MediaType.parse("application/octet-stream");

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    /**
     * Null here means the body has no Content-Type, while okhttputils falls back to
     * application/octet-stream.
     */
    public PostFileBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        return call(new Request.Builder().url(url).post(RequestBody.create(mediaType, file)));
    }
}
