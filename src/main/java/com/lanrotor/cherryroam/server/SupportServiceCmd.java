package com.lanrotor.cherryroam.server;

//支援服务的命令接口
public interface SupportServiceCmd {
    /**
     * Values must stay unique; SupportService switches on them to dispatch commands sent by
     * clients.
     */
    int cmd_getLocation = 1;//获取定位信息
    int cmd_getUseBalanceOnce = 2;//获取可用余额一次
    int cmd_startUseBalanceLoop = 3;//开启获取可用余额定时任务
    int cmd_getUsingPackageLoop = 4;//开始获取正在使用的流量包
    int cmd_stopUsingPackageLoop = 5;//停止获取流量包
    int cmd_stopUseBalanceLoop = 6;//停止获取余额定时任务
    int cmd_requestRate = 7;//获取汇率信息
    int cmd_reStart = 8;//重启 重新获取数据
}
