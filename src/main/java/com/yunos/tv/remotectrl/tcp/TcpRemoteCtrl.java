/*
 * Listens on a TCP port and splits each connection's bytes into lines of up to 4096 bytes, decoded
 * as UTF-8, for TcpRemoteCtrlHandler, which is given this controller. parseMessage turns a line
 * into a command name and an argument and runs it through the inherited execute.
 */
package com.yunos.tv.remotectrl.tcp;

import android.util.Log;

import com.yunos.tv.remotectrl.AbstractRemoteCtrl;
import com.yunos.tv.remotectrl.RemoteCtrl;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.frame.DelimiterBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.Delimiters;
import org.jboss.netty.handler.codec.string.StringDecoder;
import org.jboss.netty.util.CharsetUtil;

/**
 * 网络上行模式的远程控制器：监听tcp端口，每行一条指令，"指令[ 参数]"
 */
public class TcpRemoteCtrl extends AbstractRemoteCtrl implements RemoteCtrl {
    private static final String TAG = "RemoteCtrl_" + TcpRemoteCtrl.class.getSimpleName();
    private static final int MAX_LINE = 4096;

    private final int port;

    public TcpRemoteCtrl(int port) {
        this.port = port;
    }

    @Override
    public synchronized boolean start() {
        Log.d(TAG, "start tcp remotectl on port " + port);
        return bind(port, new ChannelPipelineFactory() {
            @Override
            public ChannelPipeline getPipeline() {
                // The line delimiters are \n and \r\n, and they are stripped from each frame; a
                // longer line without one raises an error instead of becoming a frame.
                return Channels.pipeline(
                        new DelimiterBasedFrameDecoder(MAX_LINE, Delimiters.lineDelimiter()),
                        new StringDecoder(CharsetUtil.UTF_8),
                        new TcpRemoteCtrlHandler(TcpRemoteCtrl.this));
            }
        });
    }

    @Override
    public synchronized void stop() {
        Log.d(TAG, "stop tcp remotectl");
        unbind();
    }

    /**
     * A line is the command string, optionally followed by a space and its argument.
     */
    public void parseMessage(String line) {
        String msg = line.trim();
        // For "  seek  120 ", trim gives "seek  120", space is 4, cmdStr is "seek" and arg is
        // "120". A line with no space gives a null arg, and an empty line looks up the name "".
        int space = msg.indexOf(' ');
        String cmdStr = space < 0 ? msg : msg.substring(0, space);
        String arg = space < 0 ? null : msg.substring(space + 1).trim();
        if (!execute(cmdStr, arg)) {
            Log.d(TAG, cmdStr + " not has a corresponding cmd");
        }
    }
}
