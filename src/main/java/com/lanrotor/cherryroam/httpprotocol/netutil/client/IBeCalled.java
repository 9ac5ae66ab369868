/*
 * Declares blocking GET and POST calls that return an OkHttp Response, plus asynchronous variants
 * that return nothing.
 */
package com.lanrotor.cherryroam.httpprotocol.netutil.client;

import java.io.IOException;

import okhttp3.Response;

/**
 * Protocol子类实现这些方法
 */
public interface IBeCalled {
    Response get() throws IOException;

    Response Post() throws IOException;

    void asynPost();

    void asynGet();
}
