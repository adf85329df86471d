/*
 * Robolectric tests of plugin loading on a host with the TV qualifier. The first publishes a
 * zipped jar on a local PluginServer, points the elrotor.plugin.url property at its list, and
 * launches the host. It then polls the session's plugin manager until the DINGDING mirror plugin
 * loads, and checks the plugin's class, version and unpacked jar. The second runs an unpack task
 * directly on a zip whose PluginInfo carries a fixed md5 and expects the downloaded file to be
 * gone afterwards.
 */
package com.hpplay.sdk.sink.support.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrotor.cast.sink.host.Host;
import com.hpplay.sdk.sink.cloud.PluginServer;
import com.hpplay.sdk.sink.mirror.ding.DingImpl;
import com.hpplay.sdk.sink.store.Session;
import com.hpplay.support.ISupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class SupportPluginTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cloudPluginIsListedDownloadedCheckedAndLoadedWhenTheServerStarts() throws Exception {
        PluginServer cloud = new PluginServer(folder.newFolder("cloud"));
        // The 3 passed here is the version the manager must report further down.
        cloud.publish("PLUGIN_MIRROR", "DINGDING", 3, 1, zip("hpplay-ding-dex.jar"));
        // The property is set before the host is built and launched, so the startup below can see
        // the local list's address.
        System.setProperty("elrotor.plugin.url", cloud.listUrl());
        try {
            Host host = new Host().grantPermissions();
            host.launch();
            host.core();
            NewPluginManager manager = Session.getInstance().getPluginManager();
            ISupport support = null;
            // Polls up to 100 times, letting the host settle between tries, because listing,
            // downloading and loading happen after launch. The loop stops as soon as the manager
            // returns a plugin. If none ever loads, support stays null, and the instanceof check
            // below fails.
            for (int i = 0; i < 100 && (support = manager.getPluginByName("PLUGIN_MIRROR", "DINGDING")) == null; i++) {
                host.settle();
            }
            assertTrue(support instanceof DingImpl);
            PluginInfo info = manager.getPluginInfo("PLUGIN_MIRROR", "DINGDING");
            assertEquals(3, info.version);
            // Checks that the jar entry was unpacked into the version's directory, not merely that
            // a download happened.
            assertTrue(new File(PluginPath.getPluginVersionDir(info), "hpplay-ding-dex.jar").isFile());
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            cloud.stop();
        }
    }

    @Test
    public void downloadWhoseMd5DiffersFromTheListIsDeletedBeforeUnpacking() throws Exception {
        File download = zip("hpplay-ding-dex.jar");
        PluginInfo info = new PluginInfo("PLUGIN_MIRROR", "DINGDING", 4, "hpplay-ding-dex.jar", DingImpl.class.getName());
        info.md5 = "0123456789abcdef0123456789abcdef";
        info.isAuto = 1;
        PluginDownLoader loader = new PluginDownLoader(RuntimeEnvironment.getApplication());

        // Runs the unpack task on the test thread, handing the zip's path in through the download
        // listener, so the file check right after sees the finished result.
        new PluginUnpackTask(new PluginDownloadListener(loader, info, download.getPath())).run();

        assertFalse(download.exists());
    }

    private File zip(String entry) throws Exception {
        // The rule gives each call a new file in a folder it deletes after the test.
        File zip = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            // Only the entry's name and presence are checked after unpacking, not these four
            // bytes.
            out.write(new byte[]{'d', 'e', 'x', '\n'});
            out.closeEntry();
        }
        return zip;
    }
}
