/*
 * A cast whose URL ends in .js is refused while the multiple-cast count is unset, and accepted
 * once it is 2. Once accepted it opens a WeexActivity showing the URL, not the tile screen. A
 * message sent from that page is queued for its own id and read back with takeMicroPass. A phone
 * stop for the cast's session closes the page.
 */
package com.elrotor.cast.sink.multiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrotor.cast.sink.MultipleCastPlayActivity;
import com.elrotor.cast.sink.api.ZenlerenHelper;
import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.host.Phone;
import com.elrotor.cast.weex.WeexActivity;
import com.hpplay.sdk.sink.protocol.OutParameters;
import com.hpplay.sdk.sink.service.ZenlerenCastImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class WeexCastTest {

    @Test
    public void jsCastOpensTheWebPageScreenAndThePhonesStopClosesIt() throws Exception {
        Host host = new Host().grantPermissions();
        host.launch();
        ZenlerenCastImpl core = host.core();
        OutParameters page = MultipleCastTest.cast("s3", "http://127.0.0.1/page.js");
        // The refusal comes first, before setMultipleCast(2), and the same parameters are then
        // dispatched again.
        assertFalse(core.dispatchOutside(page));
        ZenlerenHelper.getInstance().setMultipleCast(2);

        assertTrue(core.dispatchOutside(page));
        host.settle();
        WeexActivity web = host.top(WeexActivity.class);
        assertTrue(Host.Screens.texts(web.getWindow().getDecorView()).contains("http://127.0.0.1/page.js"));
        // The page cast must not also open the video tile screen.
        assertFalse(host.activities.stream().anyMatch(a -> a instanceof MultipleCastPlayActivity));
        web.sendMessage("p1", "hi there");
        // The space in "hi there" reaches the queue as a plus, giving "hi+there" under id p1.
        assertEquals(Collections.singletonList("hi+there"), core.takeMicroPass("p1"));
        // The phone's stop uses the cast's own key and must answer "ok" before the page is
        // finishing.
        assertEquals("ok", new Phone(host).send("/stop?session=" + page.getKey()));
        host.settle();
        assertTrue(web.isFinishing());
    }
}
