package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class VideoCastTest {

    @Test
    public void videoCastPlaysToItsEndAndThePhoneHearsOfIt() throws Exception {
        Host host = new Host().grantPermissions();
        host.launch();
        host.media("http://127.0.0.1/clip.mp4", 4000);
        String key = new Phone(host).cast("http://127.0.0.1/clip.mp4", "video");
        host.advance(500);
        assertEquals(true, BusinessManager.getInstance().getController().getVideoView().isPlaying());

        host.advance(4000 + 3000);
        assertNull(host.top(BusinessActivity.class));
        assertEquals("complete", new Phone(host).send("/events?session=" + key));
    }
}
