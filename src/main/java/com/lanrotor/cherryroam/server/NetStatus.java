/*
 * Bit flags in three groups, device, connection and network type, combined with bitwise OR into
 * one status.
 */
package com.lanrotor.cherryroam.server;

//网络状态
public interface NetStatus {
    //是否为Glocal设备状态
    int notGlocalmeDevice = 0;
    int GlocalmeDevice = 1;
    //网络连接状态
    int NetConnetct = 0x100;
    int NetDisconnetct = 0x200;
    int NetUnknow = 0x300;
    //网络类型
    int wifiNet = 0x1000;
    int mobileNet = 0x2000;
}
