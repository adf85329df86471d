/*
 * Drives the cast settings screen, opened from the main screen's menu, by flipping two toggle rows
 * and picking a split-screen count on a choice page. Each change is checked twice: in the shared
 * Config singleton and in the value text the row shows afterward. The static value helper reads a
 * row's shown value and is reused by the other settings tests.
 */
package com.elrotor.cast.sink.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.store.Config;
import com.elrotor.cast.sink.store.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class CastSettingActivityTest {

    private final Host host = new Host().grantPermissions();

    @Test
    public void togglesWriteConfigInPlaceAndSplitScreenOpensItsChoice() {
        // Config is seeded before the screen opens, so the first assertions know which text each
        // row must show: search opened and exclusive mode closed.
        Config config = Config.getInstance();
        config.setSearchService(Preference.DEFAULT_SEARCH_SERVICE_OPEN);
        config.setPreemptMode(0);
        config.setMultiScreen(0);
        Activity page = Ui.menuRow(host, host.launch(), R.string.cast_setting);
        String search = page.getString(R.string.search_server);
        String exclusive = page.getString(R.string.exclusive_mode);
        assertEquals(page.getString(R.string.item_is_opened), value(page, search));
        assertEquals(page.getString(R.string.item_is_closed), value(page, exclusive));

        // A toggle row changes in place and opens nothing, so the same page object is read again
        // below instead of host.top().
        Ui.click(host, page, search);
        Ui.click(host, page, exclusive);
        assertEquals(Preference.DEFAULT_SEARCH_SERVICE_CLOSE, config.getSearchService());
        assertEquals(1, config.getPreemptMode());
        assertEquals(page.getString(R.string.item_is_closed), value(page, search));
        assertEquals(page.getString(R.string.item_is_opened), value(page, exclusive));

        Ui.click(host, page, page.getString(R.string.multi_split_screen));
        // Unlike the toggles, the split-screen row opens a DeviceActivity choice page on top,
        // which host.top() returns.
        Activity choice = host.top();
        assertTrue(choice instanceof DeviceActivity);
        assertTrue(Ui.texts(choice).contains("多分屏"));
        Ui.click(host, choice, "2 screens");
        assertEquals(2, config.getMultiScreen());
        // The settings page is read after the choice page closes, so this passes only if the row's
        // value text was refreshed with the new choice.
        assertEquals("2 screens", value(page, page.getString(R.string.multi_split_screen)));
    }

    /** The value a row shows after its title and description. */
    static String value(Activity page, String title) {
        List<String> texts = Ui.texts(page);
        // Relies on a row's texts running title, description, value in screen order: if the title
        // sits at index 4, this returns index 6. A missing title gives indexOf -1 and so index 1,
        // with no error of its own.
        return texts.get(texts.indexOf(title) + 2);
    }
}
