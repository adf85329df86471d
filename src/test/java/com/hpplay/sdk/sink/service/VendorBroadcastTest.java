/*
 * Sends the receiver two vendor broadcasts while a video cast plays. A volume reply sets the music
 * stream. A source status of -1 must stop the cast, close the player and report stop disconnect to
 * the phone.
 */
package com.hpplay.sdk.sink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.hpplay.sdk.sink.business.BusinessActivity;
import com.hpplay.sdk.sink.business.BusinessManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class VendorBroadcastTest {

    @Test
    public void theTvsVolumeReplySetsTheCastsVolumeAndASourceSwitchStopsIt() throws Exception {
        Host host = new Host().grantPermissions();
        host.launch();
        host.media("http://127.0.0.1/long.mp4", 600000);
        Phone phone = new Phone(host);
        String key = phone.cast("http://127.0.0.1/long.mp4", "video");
        host.advance(500);
        assertTrue(BusinessManager.getInstance().getController().getVideoView().isPlaying());

        host.app.sendBroadcast(new Intent("android.multiscreen.volumereply")
                .putExtra("volume", 2).putExtra("maxVolume", 10).putExtra("directory", 1));
        host.settle();
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // The expected level is computed from the device's own stream maximum, so the check holds
        // whatever that maximum is.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        host.app.sendBroadcast(new Intent("com.tcl.storage.source").putExtra("STATUS", -1));
        host.settle();
        assertNull(host.top(BusinessActivity.class));
        assertEquals("stop disconnect", phone.send("/events?session=" + key));
    }
}
