package com.yunos.tv.remotectrl;

import android.util.Log;

import com.yunos.tv.remotectrl.cmd.RemoteCtrlCmd;
import com.yunos.tv.remotectrl.cmd.StringRemoteCtrlCmd;
import com.yunos.tv.remotectrl.cmd.VoidRemoteCtrlCmd;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelException;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;

/**
 * 远程控制器的基类，保存已登记的命令
 */
public abstract class AbstractRemoteCtrl {

    protected final Set<RemoteCtrlCmd> remoteCtrlCmdSet = new CopyOnWriteArraySet<RemoteCtrlCmd>();
    private ServerBootstrap bootstrap;
    private Channel serverChannel;

    /**
     * Listens on port with the network controllers' pipeline; false when the port cannot be bound.
     */
    protected synchronized boolean bind(int port, ChannelPipelineFactory pipelineFactory) {
        bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(
                Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
        bootstrap.setPipelineFactory(pipelineFactory);
        try {
            serverChannel = bootstrap.bind(new InetSocketAddress(port));
            return true;
        } catch (ChannelException e) {
            Log.e("RemoteCtrl", "bind failed on port " + port, e);
            bootstrap.releaseExternalResources();
            bootstrap = null;
            return false;
        }
    }

    /**
     * Forgets the commands and closes what bind opened.
     */
    protected synchronized void unbind() {
        remoteCtrlCmdSet.clear();
        if (serverChannel != null) {
            serverChannel.close().awaitUninterruptibly();
            serverChannel = null;
        }
        if (bootstrap != null) {
            bootstrap.releaseExternalResources();
            bootstrap = null;
        }
    }

    /**
     * Runs the command registered under cmdStr, handing arg to a string command. Returns false
     * when no command has that name or it needs a Context, which a network channel has not.
     */
    protected boolean execute(String cmdStr, String arg) {
        for (RemoteCtrlCmd cmd : remoteCtrlCmdSet) {
            if (cmd.getCmdStr().equals(cmdStr)) {
                if (cmd instanceof VoidRemoteCtrlCmd) {
                    ((VoidRemoteCtrlCmd) cmd).execute();
                    return true;
                }
                if (cmd instanceof StringRemoteCtrlCmd) {
                    ((StringRemoteCtrlCmd) cmd).execute(arg);
                    return true;
                }
                return false;
            }
        }
        return false;
    }
}
