/*
 * A job-scheduler watchdog that keeps GlobalSocketService running. When started as a plain
 * service, it schedules job 10 against itself with a one-minute timing. Each job run checks
 * whether GlobalSocketService is running and starts it if a user is logged in. On API 24+ the job
 * is one-shot and onStartJob re-schedules it, so it repeats. The static fields keep the latest job
 * run so that stop() can finish it from anywhere.
 */
package com.sy.westudy.live.service;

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

import app.util.ServiceUtil;
import app.util.TokenUtil;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class GlobalCheckService extends JobService {

    /**
     * Set on every onStartJob, so stop() does nothing until at least one job has run in this
     * process.
     */
    private static JobParameters mParameters;
    private static GlobalCheckService mService;
    private JobInfo.Builder builder;
    private JobScheduler jobScheduler;

    /**
     * Starts GlobalSocketService only when it is not already running and TokenUtil reports a
     * logged-in user. On API 26+ it must use startForegroundService, and
     * GlobalSocketService.onCreate calls startForeground to meet that requirement.
     */
    private void startSocketService(Context context){
        Log.e("xxx", "执行了");
        boolean globalSocketServiceExists = ServiceUtil.isServiceRunning(context,GlobalSocketService.class);
        if(!globalSocketServiceExists){
            if(TokenUtil.isLoggedIn()) {
                Intent intent = new Intent(context, GlobalSocketService.class);
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
        }
    }

    public static void stop(){
        if(Build.VERSION.SDK_INT >= 21) {
            if(mService == null)
                return;
            // Ends the current job without asking the scheduler to retry it.
            mService.jobFinished(mParameters, false);
            mService.stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(Build.VERSION.SDK_INT >= 21) {
            // 第二个参数为组件名字
            builder = new JobInfo.Builder(10, new ComponentName(getPackageName(), GlobalCheckService.class.getName()));
            if (Build.VERSION.SDK_INT >= 24) {
                // setMinimumLatency makes a one-shot job, which onStartJob re-arms about every
                // 60000 ms. Below API 24 a periodic job repeats by itself.
                builder.setMinimumLatency(1*60000);
            }else{
                builder.setPeriodic(1*60000);
            }
            jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            if(jobScheduler != null){
                jobScheduler.schedule(builder.build());
            }
        }
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        mService = this;
        mParameters = params;
        startSocketService(GlobalCheckService.this);
        Log.e("xxx", "onStartJob");
        if (Build.VERSION.SDK_INT >= 24) {
            // builder and jobScheduler are set only in onStartCommand. An instance created by the
            // scheduler just to run the job has both null and skips re-arming. Both are assigned
            // together, so a non-null jobScheduler implies a non-null builder.
            if(jobScheduler != null){
                jobScheduler.schedule(builder.build());
            }
        }
        // false means the work finished synchronously, so the job needs no jobFinished call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("xxx", "onStopJob");
        startSocketService(GlobalCheckService.this);
        // false tells the scheduler not to reschedule this stopped run; the socket service is
        // still kicked once more.
        return false;
    }
}
