package com.lanrotor.cherryroam.eventclass;

/**
 * 绑定账号成功
 */
public class BindSuccess {
}
