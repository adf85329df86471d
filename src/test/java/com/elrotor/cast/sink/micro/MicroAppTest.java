/*
 * Serves the bundled microdemo.apk from a local HTTP server and drives a micro app through the
 * core's dispatchMicro commands, all on session s1. A start with the download URL opens a
 * ProxyActivity that shows the start text. A message replaces that text and queues one reply, read
 * back with takeMicroPass. A stop then finishes the proxy. Each step is checked before the next
 * command is sent.
 */
package com.elrotor.cast.sink.micro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.elrotor.cast.apk.PluginLoadActivity;
import com.elrotor.cast.microdemo.R;
import com.elrotor.cast.sink.host.Host;
import com.hpplay.component.plugin.proxy.ProxyActivity;
import com.hpplay.sdk.sink.service.ZenlerenCastImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class MicroAppTest {

    @Test
    public void phoneStartsMicroAppTalksWithItAndStopsIt() throws Exception {
        final byte[] apk = read("/microdemo.apk");
        // Port 0 lets the system pick a free port, read back through getAddress when the URL is
        // built; a backlog of 0 keeps the system default.
        HttpServer phone = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        phone.createContext("/demo.apk", exchange -> {
            // The body length is known up front, so the JDK server sends a fixed Content-Length
            // instead of a chunked body.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        phone.start();
        try {
            Host host = new Host().grantPermissions();
            host.launch();
            ZenlerenCastImpl core = host.core();
            String url = "http://127.0.0.1:" + phone.getAddress().getPort() + "/demo.apk";

            // The fourth argument is the text the demo shows: the assertion a few lines down
            // expects "room 7" in its message view.
            assertTrue(core.dispatchMicro("start", "s1", url, "room 7", null));
            ProxyActivity micro = waitFor(host, ProxyActivity.class);
            // The proxy is not the only activity the start leaves behind: a PluginLoadActivity
            // must also be in the host's list.
            assertTrue(host.activities.stream().anyMatch(a -> a instanceof PluginLoadActivity));
            TextView text = micro.findViewById(R.id.message);
            assertEquals("room 7", text.getText().toString());
            // The downloaded micro app is kept in the app's own files, where no other app can
            // swap it.
            assertFalse(new File(Environment.getExternalStorageDirectory(), "plugin.apk").exists());

            assertTrue(core.dispatchMicro("message", "s1", null, null, "hello"));
            host.settle();
            assertEquals("hello", text.getText().toString());
            // The message both changes the shown text and produces exactly one queued reply for
            // s1, "got+hello".
            assertEquals(Collections.singletonList("got+hello"), core.takeMicroPass("s1"));

            assertTrue(core.dispatchMicro("stop", "s1", null, null, null));
            host.settle();
            // Only the start of finishing is required here; the proxy may still be in the host's
            // list.
            assertTrue(micro.isFinishing());
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound; a delay of 0
            // does not wait for open exchanges.
            phone.stop(0);
        }
    }

    /**
     * Returns the first activity of that class in host.activities order, calling host.settle()
     * before each of up to 100 scans. It throws an AssertionError naming the class, for example
     * "no ProxyActivity", when none turns up.
     */
    private static <T> T waitFor(Host host, Class<T> cls) {
        for (int i = 0; i < 100; i++) {
            host.settle();
            for (Object activity : host.activities) {
                if (cls.isInstance(activity)) {
                    return cls.cast(activity);
                }
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static byte[] read(String resource) throws Exception {
        try (InputStream in = MicroAppTest.class.getResourceAsStream(resource)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; with an 8192-byte
            // buffer it never returns 0 before then.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
