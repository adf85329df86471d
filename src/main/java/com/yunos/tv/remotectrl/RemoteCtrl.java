/*
 * Implemented by TcpRemoteCtrl and HttpRemoteCtrl, whose start returns whether the port bound.
 */
package com.yunos.tv.remotectrl;

/**
 * 远程控制器：启动后接收远程指令并执行已登记的命令
 */
public interface RemoteCtrl {

    boolean start();

    void stop();
}
