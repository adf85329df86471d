/*
 * Builds the remote controllers for the adb, TCP and HTTP modes. Each create method stores the
 * instance made on its first call in a static field and returns it. Every later call returns a
 * fresh instance that is not stored, so only the first caller gets the stored one.
 */
package com.yunos.tv.remotectrl;

import android.content.Context;

import com.yunos.tv.remotectrl.adb.AdbRemoteCtrl;
import com.yunos.tv.remotectrl.http.HttpRemoteCtrl;
import com.yunos.tv.remotectrl.tcp.TcpRemoteCtrl;

/**
 * 远程控制器的工厂类
 */
public class RemoteCtrlFactory {

    private static TcpRemoteCtrl tcpRemoteCtrl;
    private static HttpRemoteCtrl httpRemoteCtrl;
    private static AdbRemoteCtrl adbRemoteCtrl;

    /**
     * 创建adb下行模式远程控制器
     * @param context
     * @return
     */
    public static RemoteCtrl createAdbRemoteCtrl(Context context) {
        // The stored instance is never returned again after the first call, and the arguments of
        // later calls reach only the new objects.
        if (adbRemoteCtrl == null) {
            adbRemoteCtrl = new AdbRemoteCtrl(context);
            return adbRemoteCtrl;
        }

        return new AdbRemoteCtrl(context);
    }

    /**
     * 创建网络上行模式下的远程控制器
     * @param atmsPort
     * @return
     */
    public static RemoteCtrl createTcpRemoteCtrl(int atmsPort) {
        if (tcpRemoteCtrl == null) {
            tcpRemoteCtrl = new TcpRemoteCtrl(atmsPort);
            return tcpRemoteCtrl;
        }

        return new TcpRemoteCtrl(atmsPort);
    }

    /**
     * 创建http上行模式下的远程控制器
     * @param httpPort
     * @return
     */
    public static RemoteCtrl createHttpRemoteCtrl(int httpPort) {
        if (httpRemoteCtrl == null) {
            httpRemoteCtrl = new HttpRemoteCtrl(httpPort);
            return httpRemoteCtrl;
        }

        return new HttpRemoteCtrl(httpPort);
    }
}
