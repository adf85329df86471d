/*
 * Uses JobScheduler to check that AirPlayService and RemoteService are running and start whichever
 * is not. Starting this class as a plain service schedules the job. On API 24 and later the job
 * runs once, so each run reschedules it by calling onStartCommand again, while older versions use
 * a periodic job. Jobs run only while charging and persist across reboots. When a job starts,
 * AirPlayService is checked through its static running flag; when a job is stopped, it is checked
 * through the running-services list.
 */
package com.elrotor.cast.sink.service;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elrotor.cast.sink.utils.Logger;

import java.util.List;

public class JobHandlerService extends JobService {
    private static final String TAG = "JobHandlerService";

    /**
     * A fixed id, so each schedule call replaces the pending job instead of adding another.
     */
    private static final int DEFAULT_JOB_ID = 65670;
    /**
     * Sixty seconds in milliseconds; used as the repeat interval before API 24.
     */
    private static final long TIMER = 60000;

    private JobScheduler mJobScheduler;

    public JobHandlerService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(TAG, "JobHandlerService onStartCommand...");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mJobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                JobInfo.Builder builder = new JobInfo.Builder(DEFAULT_JOB_ID, new ComponentName(getPackageName(), JobHandlerService.class.getName()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The later setMinimumLatency call replaces this one, so the job becomes
                    // eligible at 30 s and must run by 30 s, with a linear 30 s back-off on
                    // retries.
                    builder.setMinimumLatency(TIMER);
                    builder.setOverrideDeadline(30000);
                    builder.setMinimumLatency(30000);
                    builder.setBackoffCriteria(30000,    JobInfo.BACKOFF_POLICY_LINEAR);
                } else {
                    // Before API 24 the job repeats every 60 s, but only while the device is idle.
                    builder.setPeriodic(TIMER);
                    builder.setRequiresDeviceIdle(true);
                }
                builder.setRequiresCharging(true);
                builder.setPersisted(true);
                int ret = mJobScheduler.schedule(builder.build());
                // schedule returns RESULT_FAILURE (0) on failure and RESULT_SUCCESS (1) otherwise.
                if (ret <= 0) {
                    Logger.i(TAG, "work failed");
                }else{
                    Logger.i(TAG, "work success");
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        // Sticky, so after a kill the system restarts this service and the job is scheduled again.
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        try {
            if(jobParameters != null){
                Logger.i(TAG, "onStartJob..." + jobParameters.getJobId());
            }
            Logger.i(TAG, "onStartJob...   airplayService: isRunning: " + AirPlayService.isRunning());
            if (!AirPlayService.isRunning()) {
                Intent airplayService = new Intent(this, AirPlayService.class);
                startService(airplayService);
            }
            if (!isServiceWork(getPackageName() + ".service.RemoteService")) {
                Intent service = new Intent(this, RemoteService.class);
                startService(service);
            }
            // From API 24 the job is one-shot, so schedule the next run here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                onStartCommand(null, 0, 0);
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        // False tells the scheduler the work finished synchronously, so jobFinished is never
        // needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Logger.i(TAG, "onStopJob...");
        try {
            if (!isServiceWork(getPackageName() + ".service.AirPlayService")) {
                Intent airplayService = new Intent(this, AirPlayService.class);
                startService(airplayService);
            }
            if (!isServiceWork(getPackageName() + ".service.RemoteService")) {
                Intent service = new Intent(this, RemoteService.class);
                startService(service);
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        // False means the scheduler does not retry this run; the restarts above are the recovery.
        return false;
    }


    /**
     * Looks for the given fully qualified class name among the running services. Any exception
     * yields false, which makes the callers start that service.
     */
    private boolean isServiceWork(String serviceName) {
        Logger.i(TAG, "isServiceWork: " + serviceName);
        boolean isWork = false;
        try {
            ActivityManager myManager = (ActivityManager) getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningService = myManager
                    .getRunningServices(Integer.MAX_VALUE);
            for (int i = 0; i < runningService.size(); i++) {
                if (runningService.get(i).service.getClassName().equals(serviceName)) {
                    isWork = true;
                    Logger.i(TAG, "isServiceWork: " + isWork);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }
        return isWork;
    }
}
