/*
 * Two flows against the running main screen. Feedback picks a problem, confirms the contact
 * dialog, and expects one log upload that contains the problem's tag, followed by a toast. The
 * code-refresh setting renews the pin code at once and arms an alarm more than nine minutes ahead.
 * Firing that alarm's intent by hand renews the code again.
 */
package com.elrotor.cast.sink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.elrotor.cast.cloud.CloudServer;
import com.elrotor.cast.sink.MainActivity;
import com.elrotor.cast.sink.R;
import com.elrotor.cast.sink.host.Host;
import com.elrotor.cast.sink.setting.FeedbackActivity;
import com.elrotor.cast.sink.store.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = Host.TV)
public class FeedbackAndRefreshTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so uploads from one run are
     * never counted in another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void feedbackUploadsTheLogsAndReportsTheResult() throws Exception {
        Host host = new Host().grantPermissions();
        // The cloud is started before launch and stores uploaded logs under the temporary folder,
        // where cloud.logs() lists them.
        CloudServer cloud = host.cloud(folder.getRoot(), 0);
        MainActivity main = (MainActivity) host.launch();

        FeedbackActivity feedback = (FeedbackActivity) host.start(new Intent(main, FeedbackActivity.class));
        TextView problem = feedback.findViewById(R.id.feedback_play_failed_tv);
        host.ok(problem);
        Dialog contact = ShadowDialog.getLatestDialog();
        host.ok(contact.findViewById(R.id.dialog_contact_jump));
        // Polls up to 50 times 100 ms for the first upload, then waits another 300 ms and settles
        // so the toast is shown before it is read.
        for (int i = 0; i < 50 && cloud.logs().length == 0; i++) {
            Host.sleep(100);
        }
        Host.sleep(300);
        host.settle();

        File[] logs = cloud.logs();
        assertEquals(1, logs.length);
        // The uploaded log must contain the chosen problem's view tag as text, read as UTF-8.
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains(problem.getTag().toString()));
        assertEquals("Log uploaded", ShadowToast.getTextOfLatestToast());
        cloud.stop();
    }

    @Test
    public void theRefreshTimeSettingRenewsTheCodeNowAndArmsTheAlarm() {
        Host host = new Host().grantPermissions();
        MainActivity main = (MainActivity) host.launch();
        TextView pin = main.findViewById(R.id.tvPinCode);
        String first = pin.getText().toString();

        // Changing the refresh time alone must renew the code: only a settle runs between this
        // call and the second read.
        Config.getInstance().setCastcodeRefreshTime(1);
        host.settle();
        String second = pin.getText().toString();
        assertNotEquals(first, second);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 9 * 60 * 1000 is 540000 ms, so the alarm must be set more than nine minutes from now.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > 9 * 60 * 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The shadow alarm manager only records alarms, so the test sends the alarm's saved intent
        // itself to stand in for it going off.
        main.sendBroadcast(fired);
        Host.sleep(300);
        host.settle();
        assertNotEquals(second, pin.getText().toString());
    }
}
