/*
 * Drives a study timer that either counts up, capped at eight hours, or counts down to a target,
 * and syncs each start, pause and finish with the server. init reads the intent and asks the
 * server for the current learn state. startLearnTime, stopLearnTime and endLearnTime then move the
 * status LiveData between values. tickTask is reposted on the Handler about once a second while
 * status is 2, and it publishes the displayed time. Elapsed time is computed as learnedMillis plus
 * now minus startTime, so a pause or re-entry first folds the running segment into learnedMillis.
 * Server calls go through getAllLearnTiming with a numeric action code and complete asynchronously
 * in small wrapper callbacks.
 */
package com.sy.westudy.learntime;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.WsHttpApi;

import com.sy.westudy.learntime.bean.LearnAllData;
import com.sy.westudy.learntime.bean.LearnContentBean;
import com.sy.westudy.learntime.bean.LearnInfo;
import com.sy.westudy.learntime.bean.LearnStopData;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.utils.SharedPreUtil;

import com.google.gson.Gson;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

/**
 * 学习详情页
 */
public final class LearnTimeDetailViewModel extends ViewModel {

   @NotNull
   public final String tag = "LearnTimeDetail_VM";

   /**
    * The no-arg Handler binds to the looper of the thread that builds the ViewModel, so tickTask
    * runs on that thread.
    */
   @NotNull
   public final Handler handler = new Handler();
   /**
    * A tick does nothing unless status is 2 and startTime is set, so changing status or removing
    * callbacks is enough to halt the chain.
    */
   @NotNull
   public final Runnable tickTask = new Runnable() {
      @Override
      public void run() {
         Integer value = getStatus().getValue();
         if (value == null || value != 2) return;
         if (getStartTime() == 0) return;
         // Count-up example: learnedMillis 28,799,500 plus 1,000 ms elapsed gives 28,800,500. That
         // is clamped to 28,800,000 (8 h) and published, then status becomes 111 and no repost
         // happens.
         if (getMode() == 1) {
            long millis = Long.valueOf(System.currentTimeMillis() - getStartTime());
            millis = millis + getLearnedMillis();
            if (millis >= 8 * 60 * 60 * 1000L) {
               millis = 8 * 60 * 60 * 1000L;
            }
            getTimeData().setValue(millis);
            getTimeCallback().invoke(millis);

            if (millis >= 8 * 60 * 60 * 1000L) {
               getStatus().setValue(111);
               return;
            }
         } else if (getMode() == 2) {
            long millis = Long.valueOf(System.currentTimeMillis() - getStartTime());
            millis = millis + getLearnedMillis();
            millis = targetMillis - millis;
            if (millis <= 0L) {
               getTimeData().setValue(0L);
            } else {
               getTimeData().setValue(millis);
            }
            // Reads back the value just set, so the listener gets the floored remaining time and
            // never a negative one.
            getTimeCallback().invoke(getTimeData().getValue());
            if (millis <= 0L) {
               getStatus().setValue(111);
               getCountdownFinished().setValue(true);
               return;
            }
         }
         // Reschedules itself; removeCallbacks(tickTask) elsewhere cancels this pending post.
         handler.postDelayed(this, 990L);
      }
   };
   /**
    * Stays -1 until init reads it from shared preferences; it is sent with every server request.
    */
   public long userId = -1L;
   /**
    * False until the getTaUserInfo reply arrives and reports vip status 1.
    */
   public boolean isVip;
   /**
    * Epoch millis at which the current running segment began; a value of 0 makes tickTask return
    * early.
    */
   public long startTime;
   /**
    * Milliseconds from finished segments; the displayed total adds now minus startTime to this.
    */
   public long learnedMillis;
   /**
    * Countdown length in ms, taken from the intent's minutes and replaced by the server's minutes
    * when state is restored.
    */
   public long targetMillis;
   public int mode = 1;//1 计时 2 倒计时
   /**
    * -1 until it is set from the intent or the server; it is sent with every timing and content
    * request.
    */
   public int contentId = -1;
   @NotNull
   public MutableLiveData<String> learnName = new MutableLiveData<>();
   @NotNull
   public String bgText = "";
   @NotNull
   public String bgUrl = "";
   /**
    * Holds 0 initially. 1 and 11 are the two values startLearnTime sends a request from, 2 means
    * ticking, and 111 is set on cap, countdown end or endLearnTime.
    */
   @NotNull
   public MutableLiveData<Integer> status = new MutableLiveData<>();
   /**
    * Set when finishLearn's reply arrives, so a repeated endLearnTime reuses serverMinutes instead
    * of finishing again.
    */
   public boolean submitted;
   /**
    * Study minutes taken from the server's finish or stop reply.
    */
   public int serverMinutes;
   /**
    * Displayed time: elapsed ms in count-up mode, remaining ms in countdown mode.
    */
   @NotNull
   public final MutableLiveData<Long> timeData = new MutableLiveData<>();
   /**
    * Becomes true when the countdown reaches zero.
    */
   @NotNull
   public MutableLiveData<Boolean> finished = new MutableLiveData<>(false);
   /**
    * Invoked with the displayed value on each tick. The no-op default means the tick never needs a
    * null check.
    */
   @NotNull
   public Function1<? super Long, Unit> timeCallback = NoOpTimeCallback.instance;
   /**
    * Set only by clearResources. When true, the next init keeps all state and just resumes
    * ticking.
    */
   public boolean initialized;
   /**
    * Read from the intent. When the server reports learn status 1, it makes init start timing
    * automatically.
    */
   public boolean isQuickStart;


   /**
    * On the first call, init seeds fields from the intent and requests user info and learn state.
    * Both replies land later, so status stays 0 until getLearnInfo2 answers. Call it before the
    * timer methods, since userId, mode and target are set here.
    */
   public final void init(@NotNull Intent intent) {
      Log.d(tag, "init: init");
      Log.d(tag, "当前数据:" + "isInit:" + initialized + " userid:" + userId + " isQuickStart:" + isQuickStart + " contentId:" + contentId + " mode:" + mode + " minutes:" + targetMillis + " learnName:" + learnName.getValue() + " bgText:" + bgText + " bgUrl:" + bgUrl);

      // Cancels any pending tick so neither path below leaves two tick chains running.
      handler.removeCallbacks(tickTask);

      if (initialized) {
         Integer currentStatus = status.getValue();
         // Re-entry keeps all earlier fields, folds the running segment into learnedMillis and
         // restarts the current segment at now.
         if (currentStatus != null && currentStatus == 2) {
            // Example: learnedMillis 60,000 with a segment started 5,000 ms ago becomes 65,000,
            // and startTime becomes now, so the shown total is unchanged.
            learnedMillis += System.currentTimeMillis() - startTime;
            startTime = System.currentTimeMillis();
            handler.postDelayed(tickTask, 1000);
         }
         return;
      }

      // The stored user id under a fixed key, or -1 if it is absent.
      userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1L);
      WsHttpApi api = WsHttpApi.INSTANCE;

      isQuickStart = intent.getBooleanExtra("quickStart", false);
      contentId = intent.getIntExtra("contentId", -1);
      mode = intent.getIntExtra("mode", 1);
      // Converts minutes to ms, e.g. min 25 gives 1,500,000; it is 0 when the extra is missing.
      targetMillis = intent.getIntExtra("min", 0) * 60 * 1000;
      String learnContent = intent.getStringExtra("learnContent");
      learnName.setValue(learnContent == null ? "" : learnContent);

      String bgTextExtra = intent.getStringExtra("bgText");
      bgText = bgTextExtra == null ? "" : bgTextExtra;
      String bgUrlExtra = intent.getStringExtra("bgUrl");
      bgUrl = bgUrlExtra != null ? bgUrlExtra : "";

      Log.d(tag, "上一页面传入:" + "isInit:" + initialized + " userid:" + userId + " isQuickStart:" + isQuickStart + " contentId:" + contentId + " mode:" + mode + " minutes:" + targetMillis + " learnName:" + learnName.getValue() + " bgText:" + bgText + " bgUrl:" + bgUrl);
      // Resets the display until the async learn-state reply restores real values.
      status.setValue(0);
      timeData.setValue(0L);
      api.getTaUserInfo(userId, new WsHttpApi.Callback<PersonalInfo>() {
         @Override public void onSuccess(@NotNull PersonalInfo result) {
            Log.d(tag, "onSuccess: 用户状态:" + new Gson().toJson(result));
            isVip = result.getVipStatus() == 1;
         }
      });
      api.getLearnInfo2(userId, new WsHttpApi.Callback<LearnInfo>() {
         @Override public void onSuccess(@NotNull LearnInfo result) {
            Log.d(tag, "onSuccess: 学习计时状态:" + new Gson().toJson(result));
            int newStatus = 0;
            // Maps the server learnStatus to local status: 2 and 13 become 2, 12 becomes 11, 1
            // sets 1 and returns early, and anything else becomes 0.
            switch (result.getLearnStatus()) {
               case 2:
               case 13:
                  newStatus = 2;
                  break;
               case 12:
                  newStatus = 11;
                  break;
               // Status 1 skips the restore below. Countdown mode shows the full target, and quick
               // start calls startLearnTime, which sends the resume request for status 1.
               case 1:
                  status.setValue(1);
                  if (getMode() == 2) {
                     getTimeData().setValue(targetMillis);
                  }
                  if (isQuickStart) {
                     Log.d(tag, "onSuccess: 快速开始");
                     startLearnTime();
                  }
                  return;
               default:
                  newStatus = 0;
                  break;
            }

            Log.d(tag, "onSuccess: 恢复学习状态");
            // Scales learnTime by 1000, e.g. 90 becomes 90,000 ms.
            learnedMillis = result.getLearnTime() * 1000;

            // Only a mode of 1 or 2 is replaced by the server's model; any other value from the
            // intent stays.
            if (getMode() == 1 || getMode() == 2) {
               mode = result.getModel();
            }
            targetMillis = result.getMinutes() * 60 * 1000;
            contentId = result.getContentId();

            String resultName = result.getLearnName();
            learnName.setValue(resultName == null ? "" : resultName);

            if (getMode() == 1) {
               // The count-up display is clamped to 8 h (28,800,000 ms), matching tickTask.
               getTimeData().setValue(learnedMillis < 8 * 60 * 60 * 1000L ? learnedMillis : 8 * 60 * 60 * 1000L);
            } else if (getMode() == 2) {
               // Example: target 1,800,000 and learned 2,000,000 give -200,000, which is shown as
               // 0.
               long leftMillis = targetMillis - learnedMillis;
               if (leftMillis <= 0L) {
                  getTimeData().setValue(0L);
               } else {
                  getTimeData().setValue(leftMillis);
               }
            }

            // The segment restarts at now, so tickTask adds only the time since this reply.
            if (newStatus == 2) {
               startTime = System.currentTimeMillis();
               handler.postDelayed(tickTask, 1000);
            }
            // Status is published last, after the timing fields it depends on are set.
            status.setValue(newStatus);
         }
      });
   }

   /**
    * Sets status to 2 at once, then picks a request by the previous status: resume from 1, start
    * from 11. startTime and ticking begin only when the server replies. Any other previous status
    * sends no request and posts no tick.
    */
   public final void startLearnTime() {
      Integer value = status.getValue();
      Log.d(tag, "startLearnTime: 开始计时 status:" + value);
      // Prevents a second tick chain if one is still pending.
      handler.removeCallbacks(tickTask);
      status.setValue(2);
      if (value == null) return;
      if (value == 1) {
         requestResume(new Function1<LearnAllData, Unit>() {
            @Override public Unit invoke(LearnAllData learnAllData) {
               startTime = System.currentTimeMillis();
               // The first tick comes after 800 ms in countdown mode and 1000 ms otherwise.
               handler.postDelayed(tickTask, getMode() == 2 ? 800L : 1000L);
               Log.d(tag, "startLearnTime: 开始计时 status:" + value + " startTime" + startTime + " learnTime:" + learnedMillis);
               return Unit.INSTANCE;
            }
         });
      } else if (value == 11) {
         requestStart(new Function1<LearnAllData, Unit>() {
            @Override public Unit invoke(LearnAllData learnAllData) {
               startTime = System.currentTimeMillis();
               handler.postDelayed(tickTask, 1000);
               Log.d(tag, "startLearnTime: 开始计时 status:" + value + " startTime" + startTime + " learnTime:" + learnedMillis);
               return Unit.INSTANCE;
            }
         });
      }
   }


   /**
    * Acts only while status is 2. It stops ticks, folds the segment into learnedMillis and sets
    * 11, so a later startLearnTime sends the start request. The stop reply is only logged.
    */
   public final void stopLearnTime() {
      Integer currentStatus = status.getValue();
      Log.d(tag, "stopLearnTime: 停止计时 status:" + currentStatus);
      if (currentStatus != null && currentStatus == 2) {
         handler.removeCallbacks(tickTask);
         learnedMillis += System.currentTimeMillis() - startTime;
         status.setValue(11);
         requestStop(new Function1<LearnAllData, Unit>() {
            @Override public Unit invoke(LearnAllData learnAllData) {
               Log.d(tag, "stopLearnTime: 停止计时 status:" + currentStatus + " startTime" + startTime + " learnTime:" + learnedMillis);
               return Unit.INSTANCE;
            }
         });
      }
   }

   /**
    * Ends the session and passes study minutes to callback. If status is already 111, nothing is
    * folded again. Otherwise the segment is folded in and status becomes 111 before the server
    * call.
    */
   public final void endLearnTime(boolean saveFlag, @NotNull final Function1<? super Integer, Unit> callback) {
      final Integer currentStatus = status.getValue();
      Log.d(tag, "endLearnTime: 结束并提交计时 status:" + currentStatus);
      if (currentStatus != null && currentStatus == 111) {
         Log.d(tag, "endLearnTime: 结束并提交计时 status:" + currentStatus + " 直接执行后续操作");
         if (!submitted) {
            // The finish request has not been acknowledged yet, so it is sent now.
            finishLearn(callback);
         } else {
            // Already submitted, so the minutes from the earlier reply are reused.
            callback.invoke(serverMinutes);
         }
         return;
      }
      handler.removeCallbacks(tickTask);
      learnedMillis += System.currentTimeMillis() - startTime;
      status.setValue(111);
      // In countdown mode, saveFlag true requests the unsaved record and reports serverMinutes
      // unchanged. saveFlag false stops the record and takes studyMinutes from the reply.
      if (mode == 2) {
         if (saveFlag) {
            WsHttpApi.INSTANCE.getUnsavedLearnRecord(new WsHttpApi.Callback<LearnContentBean>() {
               @Override public void onSuccess(@NotNull LearnContentBean result) {
                  Log.d(tag, "endLearnTime: 结束并提交计时 是否保存:" + saveFlag + " status:" + String.valueOf(currentStatus) + " learnTime:" + learnedMillis + " serverCountMin:" + serverMinutes);
                  callback.invoke(serverMinutes);
               }
            });
         } else {
            WsHttpApi.INSTANCE.stopLearnRecord(new WsHttpApi.Callback<LearnStopData>() {
               @Override public void onSuccess(@NotNull LearnStopData result) {
                  serverMinutes = result.getStudyMinutes();
                  Log.d(tag, "endLearnTime: 结束并提交计时 是否保存:" + saveFlag + " status:" + String.valueOf(currentStatus) + " learnTime:" + learnedMillis + " serverCountMin:" + serverMinutes);
                  callback.invoke(serverMinutes);
               }
            });
         }
      } else {
         // Count-up mode ends through requestFinish.
         finishLearn(callback);
      }
   }

   /**
    * Sends the finish action. On reply it marks the session submitted, adds now minus startTime to
    * learnedMillis, stores the server's studyMinutes and passes them to callback.
    */
   public final void finishLearn(final Function1<? super Integer, Unit> callback) {
      requestFinish(new Function1<LearnAllData, Unit>() {
         @Override public Unit invoke(LearnAllData learnAllData) {
            submitted = true;
            learnedMillis += System.currentTimeMillis() - startTime;
            serverMinutes = learnAllData.getStudyMinutes();
            Log.d(tag, "endLearnTime: 结束并提交计时 status:" + getStatus().getValue() + " learnTime:" + learnedMillis + " serverCountMin:" + serverMinutes);
            callback.invoke(serverMinutes);
            return Unit.INSTANCE;
         }
      });
   }

   /**
    * Stops ticking and marks the ViewModel initialized, so the next init resumes instead of
    * reloading from the intent.
    */
   public final void clearResources() {
      handler.removeCallbacks(tickTask);
      initialized = true;
   }

   /**
    * Sends action 14 with the current name (empty if unset), userId and contentId; the reply goes
    * to callback.
    */
   public final void requestStart(@NotNull Function1<? super LearnAllData, Unit> callback) {
      String name = learnName.getValue();
      WsHttpApi.INSTANCE.getAllLearnTiming(14, name == null ? "" : name, userId, contentId, new StartLearnCallback(callback));
   }

   /**
    * The same request, with action 13.
    */
   public final void requestStop(Function1<? super LearnAllData, Unit> callback) {
      String name = learnName.getValue();
      WsHttpApi.INSTANCE.getAllLearnTiming(13, name == null ? "" : name, userId, contentId, new StopLearnCallback(callback));
   }

   /**
    * The same request with action 11; startLearnTime uses it when status was 1.
    */
   public final void requestResume(Function1<? super LearnAllData, Unit> callback) {
      String name = learnName.getValue();
      WsHttpApi.INSTANCE.getAllLearnTiming(11, name == null ? "" : name, userId, contentId, new ResumeLearnCallback(callback));
   }

   /**
    * Action 1; the reply carries the studyMinutes that finishLearn stores.
    */
   public final void requestFinish(Function1<? super LearnAllData, Unit> callback) {
      String name = learnName.getValue();
      WsHttpApi.INSTANCE.getAllLearnTiming(1, name == null ? "" : name, userId, contentId, new InitLearnCallback(callback));
   }

   /**
    * Requests the user's live status with a null first argument and passes inRoomState to
    * callback.
    */
   public final void fetchRoomState(@NotNull Function1<? super Integer, Unit> callback) {
      WsHttpApi.INSTANCE.getLiveStatus(null, userId, new RoomStateCallback(callback));
   }

   /**
    * Updates the content's url and text with a null flag; the Boolean reply is ignored.
    */
   public final void submitText(@NotNull String url, @NotNull String text) {
      WsHttpApi.INSTANCE.updateLearnTimeContent(url, text, null, contentId, new TextSendCallback());
   }

   /**
    * Updates only the open flag, with url and text null.
    */
   public final void submitFlag(boolean isOpen) {
      WsHttpApi.INSTANCE.updateLearnTimeContent(null, null, isOpen, contentId, new FlagSendCallback());
   }

   public final boolean isVip() {
      return isVip;
   }

   @NotNull
   public final MutableLiveData<String> getLearnName() {
      return learnName;
   }

   public final long getLearnedMillis() {
      return learnedMillis;
   }

   public final int getMode() {
      return mode;
   }

   public final int getServerMinutes() {
      return serverMinutes;
   }

   /**
    * The cast narrows the stored wildcard type so tickTask can pass a Long.
    */
   @NotNull
   public final Function1<Long, Unit> getTimeCallback() {
      return (Function1<Long, Unit>) timeCallback;
   }

   @NotNull
   public final MutableLiveData<Long> getTimeData() {
      return timeData;
   }

   public final long getStartTime() {
      return startTime;
   }

   @NotNull
   public final MutableLiveData<Integer> getStatus() {
      return status;
   }

   @NotNull
   public final MutableLiveData<Boolean> getCountdownFinished() {
      return finished;
   }

   /**
    * Replaces the listener that tickTask calls with the displayed value on each tick.
    */
   public final void setTimeCallback(@NotNull Function1<? super Long, Unit> callback) {
      timeCallback = callback;
   }

   public final void setStartTime(long time) {
      startTime = time;
   }

   /**
    * Overwrites accumulated time; tickTask reads it on the next tick.
    */
   public final void setLearnedMillis(long millis) {
      learnedMillis = millis;
   }

   public final void setMode(int modeValue) {
      mode = modeValue;
   }

   public final void setServerMinutes(int minutes) {
      serverMinutes = minutes;
   }

   public final void setSubmitted(boolean value) {
      submitted = value;
   }
}
