/*
 * Keeps the socket service running through a repeating JobScheduler job. onStartCommand schedules
 * job 10 for about a minute later. Each run starts GlobalSocketService when it is absent and the
 * user is logged in. It also stores the service and job parameters in static fields so stop() can
 * end both.
 */
package com.sy.sgxy.live.service;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import util.LoginChecker;
import util.ServiceUtil;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class GlobalCheckService extends JobService {
    private JobScheduler jobScheduler;
    private JobInfo.Builder builder;

    private static JobParameters mParameters;

    private static GlobalCheckService mService;

    private void startSocketService(Context context) {
        Log.e("xxx", "执行了");
        if (!ServiceUtil.isServiceRunning(context, GlobalSocketService.class)) {
            if(LoginChecker.isLoggedIn()) {
                Intent intent = new Intent(context, GlobalSocketService.class);
                // On O and up a background start must use startForegroundService, and
                // GlobalSocketService then calls startForeground in its onCreate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
        }

    }

    public static void stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // mService is set only in onStartJob, so this does nothing before the first run;
            // passing false asks the scheduler not to retry.
            if (mService == null) return;
            mService.jobFinished(mParameters, false);
            mService.stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new JobInfo.Builder(10, new ComponentName(getPackageName(), GlobalCheckService.class.getName()));
            // From N a one-shot job with a 60000 ms minimum latency is used and re-armed in
            // onStartJob; below N the job is periodic instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setMinimumLatency(1000 * 60);
            } else {
                builder.setPeriodic(1000 * 60);
            }
            jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null)
                jobScheduler.schedule(builder.build());
        }
        return Service.START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        mService = this;
        mParameters = params;
        //这里执行业务逻辑
        startSocketService(this);
        Log.e("xxx", "onStartJob");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Re-arms only when this instance's onStartCommand has set jobScheduler and builder.
            if (jobScheduler != null)
                jobScheduler.schedule(builder.build());
        }
        // False means the work ran synchronously, so the job ends here.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("xxx", "onStopJob");
        startSocketService(this);
        return false;
    }
}
