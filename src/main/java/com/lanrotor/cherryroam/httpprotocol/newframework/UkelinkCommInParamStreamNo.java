/*
 * Request base holding only streamNo, which starts as an empty string.
 */
package com.lanrotor.cherryroam.httpprotocol.newframework;

/**
 * 类UkelinkCommInParamStreamNo的实现描述：请求参数基类
 */
public class UkelinkCommInParamStreamNo {
    public String streamNo = "";//客户端流水编号

}
