/*
 * Tests the version update page against a local UpdateServer whose address reaches the app through
 * the elrotor.update.url system property. check starts a server offering the given version with a
 * 300 KB package, opens the page from the main menu and waits for the result panel. The tests then
 * compare the message, run a download through to the installer intent, or stop the server to force
 * a download error. The After method stops the server and clears the property.
 */
package com.elrotor.cast.sink.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.cloud.UpdateServer;
import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.setting.activity.UpdateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class UpdateActivityTest {

    private final Host host = new Host().grantPermissions();
    /**
     * Assigned in check, which each test calls first.
     */
    private UpdateServer server;

    @After
    public void stop() {
        server.stop();
        System.clearProperty("elrotor.update.url");
    }

    @Test
    public void sameVersionOnTheServerSaysUpToDate() throws Exception {
        Activity page = check(10210);
        assertEquals(page.getString(R.string.current_new_apk), message(page));
        Ui.click(host, page, page.getString(R.string.ok));
        assertTrue(page.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        // 10300 is above the 10210 of the up-to-date test, and the page answers with the
        // new-version message.
        Activity page = check(10300);
        assertEquals(page.getString(R.string.find_new_apk_version), message(page));

        Ui.click(host, page, page.getString(R.string.update));
        // The download runs on the app's own threads, so await runs the app until the page
        // finishes.
        Ui.await(host, page::isFinishing);
        // Progress 100 shows the whole package was read before the installer was called.
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.apk_update_progressbar)).getProgress());
        // host.outside holds intents sent out of the app; the single one must be a package-archive
        // view intent whose URI uses the app's file provider authority.
        assertEquals(1, host.outside.size());
        Intent install = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.elrotor.cast.sink.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void aFailedDownloadSaysSoAndCloses() throws Exception {
        Activity page = check(10300);
        // Stopping the server after the check has answered, but before the download starts, makes
        // the download fail.
        server.stop();

        Ui.click(host, page, page.getString(R.string.update));
        Ui.await(host, page::isFinishing);
        assertEquals(page.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
        // Exactly one toast shows the error is reported once, and no install intent is sent.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(host.outside.isEmpty());
    }

    /** Opens "version update" from the menu with the update server holding that version. */
    private Activity check(int version) throws Exception {
        // 300 KB, each byte set to the version cast to a byte: 10210 gives -30 and 10300 gives 60.
        byte[] pkg = new byte[300 * 1024];
        Arrays.fill(pkg, (byte) version);
        // The version name is 1.3. followed by the code, for example 1.3.10300.
        server = new UpdateServer(version, "1.3." + version, "Faster mirroring", pkg).start();
        // Set before launch, so the page checks this server's URL.
        System.setProperty("elrotor.update.url", server.checkUrl());
        Activity page = Ui.menuRow(host, host.launch(), R.string.version_update);
        assertTrue(page instanceof UpdateActivity);
        // The result panel becomes visible only once the check has answered.
        Ui.await(host, () -> page.findViewById(R.id.update_result_ll).getVisibility() == View.VISIBLE);
        return page;
    }

    private static String message(Activity page) {
        return ((TextView) page.findViewById(R.id.update_result_msg)).getText().toString();
    }
}
