/*
 * Registers a persisted periodic job that runs MyJobService about every ten minutes on Android 5.0
 * and later. On older versions it does nothing, and any scheduling error is logged.
 */
package com.pritazo.renind.core.schedule;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.core.service.MyJobService;

/**
 * Job scheduler helper, to run code on a fixed period of time.
 *
 */
public class JobSchedulerHelper {

    public static void scheduleJob() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                JobScheduler jobScheduler = (JobScheduler) AlarmClockApplication.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);

                ComponentName componentName = new ComponentName(AlarmClockApplication.getContext().getPackageName(), MyJobService.class.getName());

                // The fixed job id means a repeat call replaces the existing job instead of adding
                // another. From Android 7.0 the system raises periods below fifteen minutes to
                // fifteen.
                JobInfo job = new JobInfo.Builder(65537, componentName)
                        .setPeriodic(10 * DateUtils.MINUTE_IN_MILLIS)
                        .setPersisted(true)
                        .build();

                jobScheduler.schedule(job);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }
}
