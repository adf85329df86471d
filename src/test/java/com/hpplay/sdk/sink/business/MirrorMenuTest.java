/*
 * Walks the mirror screen's remote-driven menu through its items: quality, frame rate, picture
 * position, cast-code display and reset. After each choice it checks the server info, the picture
 * surface's layout or the tip view. choose steers with MENU, DOWN, OK and the arrows; reopening
 * the menu at the end checks that every choice is still marked.
 */
package com.hpplay.sdk.sink.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.store.Config;
import com.hpplay.sdk.sink.api.IAPI;
import com.hpplay.sdk.sink.api.ServerInfo;
import com.hpplay.sdk.sink.business.view.SubMenuView;
import com.hpplay.sdk.sink.service.ZenlerenCastImpl;
import com.hpplay.sdk.sink.util.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class MirrorMenuTest {
    /** The sequence parameter set of a 720x1280 picture: a phone mirrored upright. */
    static final byte[] SPS_PORTRAIT = {0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1f, (byte) 0xf4, 0x05,
            (byte) 0xa0, 0x50, (byte) 0xc8};
    private final Host host = new Host().grantPermissions();
    /**
     * The mirror screen that choose and the final checks search for menu views.
     */
    private Activity screen;

    @Test
    public void eachChoiceOfTheMirrorMenuTakesEffect() throws Exception {
        host.launch();
        ZenlerenCastImpl core = host.core();
        // Place 0 starts with the code window off, so choosing Show below is a real change.
        Config.getInstance().setFloatWindowPlace(0);
        screen = MirrorCastTest.mirror(host, "m1", SPS_PORTRAIT);
        SurfaceView picture = Host.Screens.find(screen.getWindow().getDecorView(), SurfaceView.class);
        // An upright picture first fits the screen height.
        assertEquals(DisplayUtil.height, picture.getLayoutParams().height);

        choose(0, "标清");
        assertEquals("1280*720", info(core).resolution);
        choose(1, "60FPS");
        assertEquals(60, info(core).maxFps);
        choose(4, "On");
        assertEquals(IAPI.MIRROR_RESET_OPEN, info(core).forceResetMirrorPlayer);

        // Centre makes the surface full screen width and taller than the screen, placed at a
        // negative y: a screen 1080 high with a surface 3413 high gives (1080 - 3413) / 2 = -1166,
        // and Bottom then gives 1080 - 3413 = -2333.
        choose(2, "Centre");
        int height = picture.getLayoutParams().height;
        assertEquals(DisplayUtil.width, picture.getLayoutParams().width);
        assertTrue(height > DisplayUtil.height);
        assertEquals((DisplayUtil.height - height) / 2, (int) picture.getY());
        choose(2, "Bottom");
        assertEquals(DisplayUtil.height - height, (int) picture.getY());

        choose(3, "Show");
        // The tip view lists the pin code only while Show is chosen.
        assertTrue(Host.Screens.texts(MirrorPinCodeTest.tip()).contains(core.getPinCode()));
        choose(3, "Hide");
        assertFalse(Host.Screens.texts(MirrorPinCodeTest.tip()).contains(core.getPinCode()));
        // BACK closes the menu and MENU reopens it, so the loop reads the marks the menu restores,
        // not views left from the last choice.
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_MENU);
        for (String label : new String[]{"标清", "60FPS", "Bottom", "Hide", "On"}) {
            assertTrue(label, Host.Screens.find(screen.getWindow().getDecorView(), SubMenuView.class, label).isChecked());
        }
    }

    /**
     * MENU opens the mirror menu on its first item; DOWN to the item's title, OK opens it, the
     * arrows go to the option and OK chooses it.
     */
    private void choose(int item, String option) {
        // Finding the first item's option text tells whether the menu is already open, so MENU is
        // pressed only when it is closed.
        if (Host.Screens.find(screen.getWindow().getDecorView(), SubMenuView.class, "标清") == null) {
            key(KeyEvent.KEYCODE_MENU);
        }
        for (int i = 0; i < item; i++) {
            key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // Item 0 needs no OK, since the menu opens on it with its options already shown.
        if (item > 0) {
            key(KeyEvent.KEYCODE_DPAD_CENTER);
        }
        SubMenuView target = Host.Screens.find(screen.getWindow().getDecorView(), SubMenuView.class, option);
        // At most four arrow presses: LEFT when the target comes before the focused option in
        // their parent, RIGHT otherwise. If focus never reaches the target, OK goes to the focused
        // option and the check below fails.
        for (int i = 0; i < 4 && !target.isFocused(); i++) {
            View focused = screen.getWindow().getDecorView().findFocus();
            key(((ViewGroup) target.getParent()).indexOfChild(target) < ((ViewGroup) focused.getParent()).indexOfChild(focused)
                    ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(option, Host.Screens.find(screen.getWindow().getDecorView(), SubMenuView.class, option).isChecked());
    }

    private void key(int code) {
        host.key(code);
    }

    private static ServerInfo info(ZenlerenCastImpl core) {
        // The core exposes the server info as an option; it carries the resolution, frame rate and
        // reset choices made in the menu.
        return (ServerInfo) core.getOption(IAPI.OPTION_SERVERINFO);
    }
}
