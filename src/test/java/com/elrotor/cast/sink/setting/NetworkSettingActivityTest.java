/*
 * Tests the network settings page using Robolectric's shadow connectivity and Wi-Fi managers. One
 * test fakes an Ethernet connection and two scanned networks, waits for the list to fill, picks
 * one, and checks Config and the main screen's Wi-Fi label. The other feeds a denied location
 * permission result straight into the activity and expects a toast.
 */
package com.elrotor.cast.sink.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.setting.activity.NetworkSettingActivity;
import com.elrotor.cast.sink.store.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class NetworkSettingActivityTest {

    @Test
    public void listsScannedNetworksAndTheChosenOneBecomesTheMainScreensLabel() {
        Host host = new Host().grantPermissions();
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Ethernet network to the app, while the Wi-Fi names come
        // from the shadow scan results set below.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        ArrayList<ScanResult> scan = new ArrayList<>();
        // ScanResult fields are public and set directly; only SSID is filled in.
        for (String ssid : new String[]{"Lobby", "Room-212"}) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            scan.add(result);
        }
        // Scan results are set before launch, so they are already there when the page asks for
        // them.
        shadowOf((WifiManager) host.app.getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
        Activity main = host.launch();

        Activity page = Ui.menuRow(host, main, R.string.network_setting);
        assertTrue(page instanceof NetworkSettingActivity);
        // The list fills asynchronously, so the test waits for one name to appear and then asserts
        // the other.
        Ui.await(host, () -> Ui.texts(page).contains("Room-212"));
        assertTrue(Ui.texts(page).contains("Lobby"));

        Ui.click(host, page, "Room-212");
        // Choosing a network finishes the page and stores its SSID in Config.
        assertTrue(page.isFinishing());
        assertEquals("Room-212", Config.getInstance().getWirelessName());
        TextView label = main.findViewById(R.id.tvWifi);
        // The main screen's label updates later, so await runs the app until it matches;
        // contentEquals compares against the CharSequence without converting it to a String.
        Ui.await(host, () -> "Room-212".contentEquals(label.getText()));
    }

    @Test
    public void aRefusedLocationPermissionIsTold() {
        // grantPermissions is not called here, so the location permission stays ungranted.
        Host host = new Host();
        host.launch();
        NetworkSettingActivity page = Robolectric.buildActivity(NetworkSettingActivity.class).setup().get();
        // Calls the result callback directly with request code 100 and a denial, skipping the
        // system dialog.
        page.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(page.getString(R.string.wifi_scan_permission_denied), ShadowToast.getTextOfLatestToast());
    }
}
