/*
 * Runs a study-session countdown in an Android service that is both started and bound, and at the
 * end either stops quietly or reports the session end to the server. onStartCommand reads the
 * minutes and milliseconds from the intent and hands the milliseconds to startTimer. Each tick
 * stores the time left in remainingMillis, so a bound client can call stopTimer and later
 * resumeTimer from that value. When the countdown ends, onFinish clears the timer and calls
 * handleTimerEnd, which may call reportLearnStop.
 */
package com.sy.westudy.learntime.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.CustomDialogActivity;
import com.sy.westudy.learntime.LearnTimeDetailActivity;
import com.sy.westudy.learntime.bean.LearnStopTimeResponse;

import app.remote.LearnTimeApi;
import app.util.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountDownService extends Service {
    /**
     * Set only from onTick, so it can trail the true time left by up to one 1000 ms tick.
     */
    public long remainingMillis;
    public CountDownTimer timer;
    /**
     * Kept so reportLearnStop can pass it to the dialog.
     */
    public int countDownMin;

    /**
     * Builds a new timer from the last ticked value, so after stopTimer the countdown continues
     * where it paused, give or take one tick.
     */
    public void resumeTimer() {
        startTimer(remainingMillis);
    }

    /**
     * Gives in-process clients the service instance itself, so they call stopTimer and resumeTimer
     * directly.
     */
    public class LocalBinder extends Binder {
        public CountDownService getService() {
            return CountDownService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Missing extras default to 0, and a timer of 0 ms or less finishes at once and goes
        // straight to handleTimerEnd. A restart after the process was killed has no intent and no
        // countdown to run, so the service stops without ending the session.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        int countDownMin = intent.getIntExtra("countDownMin", 0);
        this.countDownMin = countDownMin;
        long countDownMillion = intent.getLongExtra("countDownMillion", 0);
        // 启动倒计时
        startTimer(countDownMillion);
        // START_STICKY lets the system recreate the service after its process is killed, which is
        // the null-intent case handled above.
        return START_STICKY;
    }

    public final void startTimer(long countDownMillion) {
        // Cancelling the old timer first keeps one countdown running, so a second start cannot
        // fire handleTimerEnd twice.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // 创建一个新的CountDownTimer实例，并传入要倒计时的毫秒数
        timer = new CountDownTimer(countDownMillion, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Clearing the field here means a later stopTimer or onDestroy finds no running
                // countdown.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // 倒计时结束时的处理逻辑 倒计时完成
                handleTimerEnd();
            }
        }.start(); // 启动倒计时
    }

    /**
     * 关闭掉定时任务！
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // 当前页面是学习详情页时直接停止服务，否则上报结束
    public final void handleTimerEnd() {
        if (MainApplication.currentActivity instanceof LearnTimeDetailActivity) {
            stopSelf();
        } else {
            reportLearnStop();
        }
    }

    /**
     *  上报到服务器，落库学习，并且打开页面
     */
    public final void reportLearnStop() {
        ApiClient.getInstance().create(LearnTimeApi.class).confirmLearn().enqueue(new Callback<LearnStopTimeResponse>() {
                    @Override
                    public void onResponse(Call<LearnStopTimeResponse> call, Response<LearnStopTimeResponse> response) {
                        LearnStopTimeResponse responseT = response.body();
                        // Only a non-null body with code 0 opens the dialog and stops the service.
                        // Any other response leaves the service running with no timer; a failure
                        // stops the service.
                        if (responseT != null && responseT.getCode() == 0) {
                            Intent intent = new Intent(CountDownService.this, CustomDialogActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("countDownMin", countDownMin);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CountDownService.this.startActivity(intent);
                            // The timer is already null by now, so onDestroy has nothing left to
                            // cancel.
                            CountDownService.this.stopSelf();
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnStopTimeResponse> call, Throwable t) {
                        CountDownService.this.stopSelf();
                    }
                });
    }


}
