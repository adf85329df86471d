/*
 * Exercises the detection page, which shows device facts and measures cast and network delay. For
 * the cast check it downloads a sample H.264 stream from the URL in the elrotor.sample.url system
 * property, then feeds and decodes it. start() points that property at a SampleVideoServer before
 * each test, and serve() or a raw socket loop can repoint it. Successful runs expect the result
 * line to contain "feed 60,decode 60," and an avg value. The cases cover a refusing decoder, a
 * gzip body, a download cut off once, and a check interrupted by another screen.
 */
package com.elrotor.cast.sink.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.view.KeyEvent;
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

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class CastCheckActivityTest {

    private SampleVideoServer server;
    private Host host;

    @Before
    public void start() throws Exception {
        // The 60 given here matches the feed and decode counts every successful test expects.
        server = new SampleVideoServer(60).start();
        // Set before the Host is created; tests that serve their own sample overwrite it
        // afterwards.
        System.setProperty("elrotor.sample.url", server.url());
        host = new Host().grantPermissions();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("elrotor.sample.url");
        // Clearing codecs keeps the refusing decoder added by one test from leaking into the next.
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void showsDeviceFactsThenDownloadsAndDecodesTheSampleStream() {
        Activity page = open();
        // The device row shows the Android release and SDK level, separated by " / ".
        assertTrue(Ui.texts(page).contains(String.format("：%s / %s", Build.VERSION.RELEASE, Build.VERSION.SDK_INT)));

        TextView result = page.findViewById(R.id.textView1);
        Ui.await(host, () -> result.getText().toString().contains("avg"));
        assertTrue(result.getText().toString(), result.getText().toString().contains("feed 60,decode 60,"));
        // Pulls the digits between "avg: " and the next comma, for example "feed 60,decode 60,avg:
        // 12,..." gives "12". The delay row must then show "：12ms" followed by the delay
        // description.
        String avg = result.getText().toString().replaceAll(".*avg: (\\d+),.*", "$1");
        assertTrue(Ui.texts(page).contains(String.format("：%sms", avg) + page.getString(R.string.check_cast_delay_des)));
    }

    @Test
    public void aDecoderThatRefusesTheStreamShowsUnsupported() {
        // Both buffer sizes are 1 << 20, which is 1,048,576. The AVC decoder accepts input but
        // throws when it is configured.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        // This throw during configure is the refusal; the page must show its
                        // unsupported text.
                        throw new IllegalStateException("format not supported");
                    }
                }));
        Activity page = open();
        TextView result = page.findViewById(R.id.textView1);
        Ui.await(host, () -> "不支持屏幕同屏功能".contentEquals(result.getText()));
        // The delay row is the text right after the cast-delay label, and it keeps the checking
        // placeholder because no measurement finished.
        assertEquals(String.format("：%s", page.getString(R.string.checking)) + page.getString(R.string.check_cast_delay_des),
                Ui.texts(page).get(Ui.texts(page).indexOf(page.getString(R.string.check_cast_delay)) + 1));
    }

    @Test
    public void networkDelayIsTheRoundTripToTheCloud() throws Exception {
        HttpServer cloud = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        cloud.createContext("/", exchange -> {
            // The 200 ms sleep before answering sets the lower bound the assertion checks. The 405
            // status and -1, which means no body, keep the answer itself minimal.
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
            // The shown text is like "：213ms...", which the pattern reduces to 213.
            int ms = Integer.parseInt(shown.replaceAll("：(\\d+)ms.*", "$1"));
            assertTrue(shown, ms >= 200 && ms < 5000);
        } finally {
            cloud.stop(0);
            System.clearProperty("elrotor.upload.url");
        }
    }

    @Test
    public void aGzipSampleIsUnpackedAndDecoded() throws Exception {
        byte[] sample = sample();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer, so packed must be read only after this
        // block.
        try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
            gzip.write(sample);
        }
        HttpServer cdn = serve(exchange -> {
            // The header marks the body as gzip, and the length sent is the packed size, not the
            // sample size.
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, packed.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(packed.toByteArray());
            }
        });
        try {
            TextView result = open().findViewById(R.id.textView1);
            Ui.await(host, () -> result.getText().toString().contains("avg"));
            assertTrue(result.getText().toString(), result.getText().toString().contains("feed 60,decode 60,"));
        } finally {
            cdn.stop(0);
        }
    }

    @Test
    public void aDownloadCutOffOnceIsFetchedAgainAndDecoded() throws Exception {
        byte[] sample = sample();
        // A plain socket is used so the first answer can be cut off mid-body, which the JDK server
        // does not allow.
        ServerSocket cdn = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        System.setProperty("elrotor.sample.url", "http://127.0.0.1:" + cdn.getLocalPort() + "/out/out1080.264");
        Thread answers = new Thread(() -> {
            // Serves one connection per loop. Once cdn.close() runs in the test's finally, accept
            // throws and the thread returns.
            for (int request = 0; !cdn.isClosed(); request++) {
                try (Socket socket = cdn.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                    // Skips the request line and headers up to the blank line; the request is not
                    // otherwise read.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    }
                    OutputStream out = socket.getOutputStream();
                    if (request == 0) {
                        // The first answer breaks off in the middle of its body.
                        out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                                + Integer.toHexString(sample.length / 2) + "\r\n").getBytes(StandardCharsets.US_ASCII));
                        out.write(sample, 0, sample.length / 2);
                    } else {
                        // Later requests get the whole sample with a fixed length and Connection:
                        // close, since each socket is closed after one answer.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + sample.length + "\r\nConnection: close\r\n\r\n")
                                .getBytes(StandardCharsets.US_ASCII));
                        out.write(sample);
                    }
                    out.flush();
                } catch (Exception e) {
                    return;
                }
            }
        });
        answers.start();
        try {
            TextView result = open().findViewById(R.id.textView1);
            Ui.await(host, () -> result.getText().toString().contains("avg"));
            assertTrue(result.getText().toString(), result.getText().toString().contains("feed 60,decode 60,"));
        } finally {
            cdn.close();
        }
    }

    @Test
    public void aCheckCutOffByAnotherScreenRunsAgainWhenThePageComesBack() throws Exception {
        byte[] sample = sample();
        CountDownLatch halfSent = new CountDownLatch(1);
        CountDownLatch goOn = new CountDownLatch(1);
        HttpServer cdn = serve(exchange -> {
            // The full length is declared, but the first answer stalls after half of it until goOn
            // is released.
            exchange.sendResponseHeaders(200, sample.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // Read before countDown, so only the first exchange sees a count above zero and
                // waits.
                boolean first = halfSent.getCount() > 0;
                out.write(sample, 0, sample.length / 2);
                out.flush();
                halfSent.countDown();
                if (first) {
                    // Waits at most 20 seconds, so a failing test cannot hold the server thread
                    // forever.
                    goOn.await(20, TimeUnit.SECONDS);
                }
                out.write(sample, sample.length / 2, sample.length - sample.length / 2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        try {
            Activity page = open();
            TextView result = page.findViewById(R.id.textView1);
            File file = new File(host.app.getFilesDir(), "out1080.264");
            assertTrue(halfSent.await(20, TimeUnit.SECONDS));

            // Another screen, DeviceActivity with type 14, is put in front while the first
            // download is still stalled; only then is the rest released.
            host.start(new Intent(host.app, DeviceActivity.class).putExtra("type", 14));
            goOn.countDown();
            // Stops waiting once the downloaded file in the app's files directory is gone or a
            // result appeared; the next line requires that no result appeared.
            Ui.await(host, () -> !file.exists() || result.getText().toString().contains("avg"));
            assertFalse("decoded while another screen was in front", result.getText().toString().contains("avg"));

            // Going back must bring the same page object to the top, and the check then has to run
            // again and finish.
            host.key(KeyEvent.KEYCODE_BACK);
            assertEquals(page, host.top());
            Ui.await(host, () -> result.getText().toString().contains("avg"));
            assertTrue(result.getText().toString(), result.getText().toString().contains("feed 60,decode 60,"));
        } finally {
            cdn.stop(0);
        }
    }

    /** Opens the page from the menu (the host creates its video surface). */
    private Activity open() {
        return Ui.menuRow(host, host.launch(), R.string.detection);
    }

    /** The sample stream as the stand-in serves it. */
    private byte[] sample() throws Exception {
        // Reads from server.url() rather than the system property, because serve() and the socket
        // test repoint the property at their own servers.
        try (InputStream in = new URL(server.url()).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A sample-video server of the test's own, which the page downloads from. */
    private static HttpServer serve(HttpHandler handler) throws Exception {
        // Loopback only, with a system-chosen port that is read back for the URL.
        HttpServer cdn = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cdn.createContext("/", handler);
        cdn.start();
        // The path ends in out1080.264, the same name the cut-off test watches in the app's files
        // directory.
        System.setProperty("elrotor.sample.url", "http://127.0.0.1:" + cdn.getAddress().getPort() + "/out/out1080.264");
        return cdn;
    }
}
