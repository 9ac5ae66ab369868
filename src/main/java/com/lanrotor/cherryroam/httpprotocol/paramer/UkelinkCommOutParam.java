/*
 * Holds the stream number, result code and description of a response as plain public fields with
 * no checks, and prints all three for logging.
 */
package com.lanrotor.cherryroam.httpprotocol.paramer;

public class UkelinkCommOutParam {
    //流水号
    public String streamNo;
    //返回码
    public String resultCode;
    //描述
    public String resultDesc;

    @Override
    public String toString() {
        return "UkelinkCommOutParam{" +
                "streamNo='" + streamNo + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                '}';
    }
}
