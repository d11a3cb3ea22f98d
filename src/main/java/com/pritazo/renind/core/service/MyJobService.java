/*
 * When the job runs, it starts the core service and returns false, telling the scheduler the work
 * is done; a stopped job is not rescheduled.
 */
package com.pritazo.renind.core.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.pritazo.renind.ErrorLogger;

public class MyJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            CoreService.startCoreService();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
