/*
 * Netty channel handler for the TCP mode. Each received message is turned into a string with
 * toString and passed to the owning TcpRemoteCtrl's parseMessage; null messages are skipped. Any
 * exception on a channel prints its cause and closes that channel.
 */
package com.yunos.tv.remotectrl.tcp;

import android.util.Log;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;

/**
 * 上行模式(非http上行)下的远程控制requesthandler处理类
 */
public class TcpRemoteCtrlHandler extends SimpleChannelUpstreamHandler {
    private static final String TAG = TcpRemoteCtrlHandler.class.getSimpleName();

    private TcpRemoteCtrl tcpRemoteCtrl;//当前正在调用当前Handler实例的TcpRemoteCtrl对象

    public TcpRemoteCtrlHandler(TcpRemoteCtrl tcpRemoteCtrl) {
        this.tcpRemoteCtrl = tcpRemoteCtrl;
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
        Log.d(TAG, "control router received message:" + e.getMessage());
        if (e.getMessage() != null) {
            parseMessage(e.getMessage().toString());
        }
    }

    /**
     * 解析接收到的远程指令
     * @param cmd
     */
    private void parseMessage(String cmd) {
        // This runs synchronously on the Netty thread that delivered the message, so a slow
        // command delays further reads on that channel.
        tcpRemoteCtrl.parseMessage(cmd);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        e.getCause().printStackTrace();
        e.getChannel().close();
        Log.e(TAG, "control router closed :" + e);
    }
}
