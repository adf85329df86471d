package com.elrotor.cast.sink.cloud;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stands in for the sample-video CDN the cast check downloads from (CastCheckActivity): serves an
 * H.264 baseline stream in the layout the check reads, repeated [4-byte little-endian length]
 * [payload], the first payload SPS+PPS with 00 00 00 01 start codes, then one IDR picture per
 * payload. The pictures are 16x16, one I_PCM macroblock each, so the stream is real H.264 that any
 * decoder takes. It listens on 127.0.0.1, port elrotor.sample.port (0: any free port); point
 * elrotor.sample.url at {@link #url()}.
 */
public class SampleVideoServer {

    private static final String PATH = "/out/out1080.264";
    private static final byte[] START = {0, 0, 0, 1};

    private final byte[] stream;
    private HttpServer server;

    public SampleVideoServer(int frames) {
        stream = stream(frames);
    }

    public SampleVideoServer start() throws IOException {
        int port = Integer.getInteger("elrotor.sample.port", 0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            exchange.sendResponseHeaders(200, stream.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(stream);
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    private static byte[] stream(int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream config = new ByteArrayOutputStream();
        config.write(START, 0, 4);
        config.write(0x67);
        byte[] sps = sps();
        config.write(sps, 0, sps.length);
        config.write(START, 0, 4);
        config.write(0x68);
        byte[] pps = pps();
        config.write(pps, 0, pps.length);
        record(out, config.toByteArray());
        for (int i = 0; i < frames; i++) {
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            picture.write(START, 0, 4);
            picture.write(0x65);
            byte[] slice = idr(i);
            picture.write(slice, 0, slice.length);
            record(out, picture.toByteArray());
        }
        return out.toByteArray();
    }

    private static void record(ByteArrayOutputStream out, byte[] payload) {
        int n = payload.length;
        out.write(n);
        out.write(n >> 8);
        out.write(n >> 16);
        out.write(n >> 24);
        out.write(payload, 0, payload.length);
    }

    /** Baseline, level 1.0, one 16x16 macroblock, pic_order_cnt_type 2. */
    private static byte[] sps() {
        Bits b = new Bits();
        b.u(8, 66).u(8, 0xC0).u(8, 10);
        b.ue(0).ue(0).ue(2).ue(1).u(1, 0);
        b.ue(0).ue(0).u(1, 1).u(1, 1).u(1, 0).u(1, 0);
        return b.trailing();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0);
        b.se(0).se(0).se(0).u(1, 0).u(1, 0).u(1, 0);
        return b.trailing();
    }

    /** An I slice of one I_PCM macroblock: a grey picture whose brightness moves per frame. */
    private static byte[] idr(int frame) {
        Bits b = new Bits();
        b.ue(0).ue(7).ue(0).u(4, 0).ue(frame & 1).u(1, 0).u(1, 0).se(0);
        b.ue(25).align();
        for (int i = 0; i < 256; i++) {
            b.u(8, 16 + (frame * 7 + i) % 220);
        }
        for (int i = 0; i < 128; i++) {
            b.u(8, 128);
        }
        return b.trailing();
    }

    /** Writes RBSP bits, then escapes them into a NAL payload (emulation prevention). */
    private static class Bits {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int n, int value) {
            for (int i = n - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    bytes.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int code = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(code);
            return u(length - 1, 0).u(length, code);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        byte[] trailing() {
            u(1, 1).align();
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            int zeros = 0;
            for (byte v : bytes.toByteArray()) {
                int x = v & 0xff;
                if (zeros >= 2 && x <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(x);
                zeros = x == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }
}
