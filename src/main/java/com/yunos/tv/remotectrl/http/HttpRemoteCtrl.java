/*
 * Answers each HTTP request on the port. The pipeline decodes the request and joins a chunked body
 * into one request. RequestHandler then turns the path into a command name, runs it through the
 * inherited execute, and replies in plain text with 200 "ok" or 404 "no such cmd" before closing
 * the connection. start and stop only wrap bind and unbind, and stop also empties the registered
 * commands.
 */
package com.yunos.tv.remotectrl.http;

import android.util.Log;

import com.yunos.tv.remotectrl.AbstractRemoteCtrl;
import com.yunos.tv.remotectrl.RemoteCtrl;
import com.yunos.tv.remotectrl.adb.AdbRemoteCtrl;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpChunkAggregator;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpRequestDecoder;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.HttpResponseEncoder;
import org.jboss.netty.handler.codec.http.HttpResponseStatus;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.jboss.netty.util.CharsetUtil;

/**
 * http上行模式的远程控制器：GET /指令?key=参数
 */
public class HttpRemoteCtrl extends AbstractRemoteCtrl implements RemoteCtrl {
    private static final String TAG = "RemoteCtrl_" + HttpRemoteCtrl.class.getSimpleName();
    /**
     * A chunked body beyond 65536 bytes makes the aggregator raise an error, which exceptionCaught
     * answers by closing the channel.
     */
    private static final int MAX_CONTENT = 64 * 1024;

    private final int port;

    public HttpRemoteCtrl(int port) {
        this.port = port;
    }

    @Override
    public synchronized boolean start() {
        Log.d(TAG, "start http remotectl on port " + port);
        return bind(port, new ChannelPipelineFactory() {
            @Override
            public ChannelPipeline getPipeline() {
                // Built anew for each accepted connection. The handler sits after the aggregator
                // so it only sees whole requests, while the encoder turns its HttpResponse into
                // bytes on the way out.
                return Channels.pipeline(new HttpRequestDecoder(), new HttpChunkAggregator(MAX_CONTENT),
                        new HttpResponseEncoder(), new RequestHandler());
            }
        });
    }

    @Override
    public synchronized void stop() {
        Log.d(TAG, "stop http remotectl");
        unbind();
    }

    /**
     * The path names the command; the query's "key" parameter is a string command's argument.
     */
    private class RequestHandler extends SimpleChannelUpstreamHandler {

        @Override
        public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
            HttpRequest request = (HttpRequest) e.getMessage();
            String uri = request.getUri();
            Log.d(TAG, "remotectl recv uri=" + uri);
            // For "/mute?x=1", query is 5, path is "/mute" and cmdStr is "mute"; without a '?' the
            // argument stays null.
            int query = uri.indexOf('?');
            String path = query < 0 ? uri : uri.substring(0, query);
            // Only one leading slash is dropped, so "/a/b" must match a command registered as
            // "a/b".
            String cmdStr = path.startsWith("/") ? path.substring(1) : path;
            String arg = query < 0 ? null : HttpParamLineTools.getMapFromParamLine(uri.substring(query + 1))
                    .get(AdbRemoteCtrl.FIRST_KEY);
            // False covers both an unknown name and a Context command, so both get 404.
            boolean done = execute(cmdStr, arg);
            HttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1,
                    done ? HttpResponseStatus.OK : HttpResponseStatus.NOT_FOUND);
            response.setContent(ChannelBuffers.copiedBuffer(done ? "ok" : "no such cmd", CharsetUtil.UTF_8));
            response.headers().set(HttpHeaders.Names.CONTENT_TYPE, "text/plain; charset=UTF-8");
            response.headers().set(HttpHeaders.Names.CONTENT_LENGTH, response.getContent().readableBytes());
            // CLOSE shuts the connection once the write completes, so a client gets one answer per
            // connection.
            e.getChannel().write(response).addListener(ChannelFutureListener.CLOSE);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
            // Decode errors and other pipeline failures close the channel without a reply.
            Log.e(TAG, "request failed", e.getCause());
            e.getChannel().close();
        }
    }
}
