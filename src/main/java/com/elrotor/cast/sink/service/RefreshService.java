/*
 * Schedules or cancels a one-shot wake-up alarm that delivers the chosen type to AlarmReceiver,
 * then stops itself. The type comes from the intent extra and falls back to the stored config
 * value when the extra or the intent is missing.
 */
package com.elrotor.cast.sink.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elrotor.cast.sink.broadcast.AlarmReceiver;
import com.elrotor.cast.sink.store.Config;
import com.elrotor.cast.sink.utils.Logger;

/**
 * 功能描述：投屏码定时刷新，"type"为R.array.castcode_refresh_time的下标，0为不刷新
 */
public class RefreshService extends Service {

    private static final String TAG = "RefreshService";
    /**
     * Indexed by type: entry 0 means off, and the last entry is one day.
     */
    private static final long[] INTERVAL_MINUTES = {0, 10, 30, 60, 24 * 60};

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int type = Config.getInstance().getCastcodeRefreshTime();
        if (intent != null) {
            type = intent.getIntExtra("type", type);
        }
        Intent alarm = new Intent(this, AlarmReceiver.class);
        alarm.putExtra("type", type);
        // Request code 0 and FLAG_UPDATE_CURRENT make every start reuse the same PendingIntent, so
        // set replaces a previous alarm and cancel removes it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarm,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (type > 0 && type < INTERVAL_MINUTES.length) {
            // For example, type 2 gives 30 * 60 * 1000 = 1,800,000 ms.
            long interval = INTERVAL_MINUTES[type] * 60 * 1000;
            Logger.i(TAG, "refresh code in " + INTERVAL_MINUTES[type] + " min");
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);
        } else {
            // Zero, negative and out-of-range types all land here and cancel.
            Logger.i(TAG, "refresh code off");
            alarmManager.cancel(pendingIntent);
        }
        stopSelf(startId);
        // The system does not recreate the service after it is killed.
        return START_NOT_STICKY;
    }
}
