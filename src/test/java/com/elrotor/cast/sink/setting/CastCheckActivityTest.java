package com.elrotor.cast.sink.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;
import android.widget.TextView;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.api.ZenlerenHelper;
import com.elrotor.cast.sink.cloud.SampleVideoServer;
import com.elrotor.cast.sink.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class CastCheckActivityTest {

    private SampleVideoServer server;
    private Host host;

    @Before
    public void start() throws Exception {
        server = new SampleVideoServer(60).start();
        System.setProperty("elrotor.sample.url", server.url());
        host = new Host().grantPermissions();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("elrotor.sample.url");
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void showsDeviceFactsThenDownloadsAndDecodesTheSampleStream() {
        Activity page = open();
        assertTrue(Ui.texts(page).contains(String.format("：%s / %s", Build.VERSION.RELEASE, Build.VERSION.SDK_INT)));

        TextView result = page.findViewById(R.id.textView1);
        Ui.await(host, () -> result.getText().toString().contains("avg"));
        assertTrue(result.getText().toString(), result.getText().toString().contains("feed 60,decode 60,"));
        String avg = result.getText().toString().replaceAll(".*avg: (\\d+),.*", "$1");
        assertTrue(Ui.texts(page).contains(String.format("：%sms", avg) + page.getString(R.string.check_cast_delay_des)));
    }

    @Test
    public void aDecoderThatRefusesTheStreamShowsUnsupported() {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        throw new IllegalStateException("format not supported");
                    }
                }));
        Activity page = open();
        TextView result = page.findViewById(R.id.textView1);
        Ui.await(host, () -> "不支持屏幕同屏功能".contentEquals(result.getText()));
        assertEquals(String.format("：%s", page.getString(R.string.checking)) + page.getString(R.string.check_cast_delay_des),
                Ui.texts(page).get(Ui.texts(page).indexOf(page.getString(R.string.check_cast_delay)) + 1));
    }

    @Test
    public void networkDelayIsTheRoundTripToTheCloud() throws Exception {
        HttpServer cloud = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        cloud.createContext("/", exchange -> {
            Host.sleep(200);
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
        });
        cloud.start();
        System.setProperty("elrotor.upload.url", "http://127.0.0.1:" + cloud.getAddress().getPort() + "/sink/log/upload");
        try {
            Activity main = host.launch();
            Ui.await(host, () -> !ZenlerenHelper.getInstance().getNetDelay().isEmpty());
            List<String> texts = Ui.texts(Ui.menuRow(host, main, R.string.detection));
            String shown = texts.get(texts.indexOf(main.getString(R.string.check_net_delay)) + 1);
            int ms = Integer.parseInt(shown.replaceAll("：(\\d+)ms.*", "$1"));
            assertTrue(shown, ms >= 200 && ms < 5000);
        } finally {
            cloud.stop(0);
            System.clearProperty("elrotor.upload.url");
        }
    }

    /** Opens the page from the menu (the host creates its video surface). */
    private Activity open() {
        return Ui.menuRow(host, host.launch(), R.string.detection);
    }
}
