/*
 * Screen for one timed study session, either counting up (mode 1) or counting down (mode 2). init
 * reads the session settings from the launching intent and wires the click listeners.
 * requestLearnInfo then asks the server for the session status and picks the starting state from
 * it. Count-up time comes from timerTick, reposted every second on timerHandler; countdown time
 * comes from a CountDownTimer and is mirrored by a bound CountDownService. The flags running,
 * paused, inMode, newStyle and toolbarHidden are shared by this activity, the separate click
 * listener classes and hideRunnable.
 */
package com.sy.westudy.learntime;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.gelitenight.waveview.library.WaveView;
import com.sy.sgxy.R;
import com.sy.westudy.MainActivity;
import com.sy.westudy.MainApplication;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.learntime.bean.LearnBgTextBean;
import com.sy.westudy.learntime.bean.LearnContentResponse;
import com.sy.westudy.learntime.bean.LearnInfo;
import com.sy.westudy.learntime.bean.LearnInfoResponse;
import com.sy.westudy.learntime.bean.LearnStartTimeResponse;
import com.sy.westudy.learntime.bean.LearnStopData;
import com.sy.westudy.learntime.bean.LearnStopTimeResponse;
import com.sy.westudy.learntime.service.CountDownService;
import com.sy.westudy.live.bean.UserLiveStatusData;
import com.sy.westudy.live.bean.UserLiveStatusResponse;
import com.sy.westudy.live.ui.CommonPopupWindow;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ChooseLearnTimeBgDialog;
import com.sy.westudy.widgets.CommonNoticeDialog;
import com.sy.westudy.widgets.LearnCirclePopupWindow;
import com.sy.westudy.widgets.LearnTimeNoticeDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import app.remote.LearnTimeApi;
import app.remote.LiveRoomApi;
import app.util.ApiClient;
import app.util.DateUtils;
import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.util.ServiceUtil;
import util.UserApi;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import wave.WaveViewController;

import kotlin.Unit;

import com.jaeger.library.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class LearnTimeDetailActivity extends BaseActivity {
    /**
     * Views form three sets: oldLayout for the plain style, newLayout over newStyleBg for picture
     * backgrounds, and inModeLayout for in-mode. Their time labels are learnTimeOld, learnTime and
     * inModeTime.
     */
    public ImageView stopTimeButton;
    public TextView learnTime;
    public ImageView changeBtn;
    public ImageView hard1Image;
    public ImageView hard2Image;
    public ImageView sweatImage;
    public ImageView bigZImage;
    public ImageView smallZImage;
    public ImageView newStyleBg;
    public ImageView backButton;
    public View oldLayout;
    public View inModeView;
    public View inModeLayout;
    public View newLayout;
    public TextView inModeContent;
    public TextView inModeTime;

    public TextView learnContent;
    /**
     * Mirrors the session's time, status text and background. It is attached in init, and hidden
     * on destroy, on idle back-press and before the done dialog.
     */
    public LearnTimeDetailWindow floatingWindow = new LearnTimeDetailWindow();
    public long userId;
    /**
     * Starts false and is set only when the user-info callback succeeds; openStatistics passes
     * whatever value it holds at click time.
     */
    public Boolean isVip = false;
    public String bgTextExtra;
    public WaveViewController waveController;
    /**
     * Minutes the server returns when a type 1 stop record succeeds; it is shown only in count-up
     * mode.
     */
    public int studyMinutes;
    /**
     * -1 when the intent has no contentId. It goes into the start, stop and resume request bodies,
     * and as id when saving the background.
     */
    public int contentId;

    public View changeStyleButton;
    public CircleImageView changeBgIcon;
    /**
     * While true and a session runs unpaused, hideRunnable swaps the toolbar layouts for
     * inModeLayout 3 s after the last touch.
     */
    public boolean inMode;
    /**
     * True while the picture layout (newLayout) is shown rather than the plain one (oldLayout).
     */
    public boolean newStyle;
    public int mode;//1 正计时 2 倒计时
    public String bgUrl;
    /**
     * Id 70 means the plain style: init, the chooser's onSelect and its cancel all treat it that
     * way.
     */
    public int bgId;

    /**
     * Used as the Glide override size, so the background decodes at screen resolution.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Keyed by background URL. Holds whether that background gets the shifted margins and
     * animation in updateStyleMargins.
     */
    public SharedPreferences backgroundPrefs;
    /**
     * Loaded from backgroundPrefs in applyNewStyle, or set in onSelect from whether the chosen
     * bean has type 2.
     */
    public Boolean isNewStyle;
    public TextView bgTextView;
    public ImageView changeBtnOld;
    public TextView learnTimeOld;
    public TextView learnContentOld;
    public TextView learnTipView;
    public ImageView learnFace;
    /**
     * The empty initial value is replaced in init by the intent extra, which is null when the
     * extra is absent.
     */
    public String learnContentText="";

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_learn_time_detail;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {
        // Posts an event for other screens, then stops both time sources, so no tick writes to
        // views after teardown.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(21));
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        timerHandler.removeCallbacks(timerTick);
        // Unbinds only when this screen both started the service and got a successful bind.
        unbindCountDownService();

        floatingWindow.hide();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before child views do, and acts only for in-mode toolbar hiding. A
        // press cancels the pending hide while the toolbars show. A release brings back the layout
        // for the current style if it was hidden, then restarts the 3000 ms hide. The event always
        // goes on to super, so buttons still get their clicks.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (inMode && !toolbarHidden) {
                    hideHandler.removeCallbacks(hideRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inMode) {
                    if (toolbarHidden) {
                        inModeLayout.setVisibility(View.GONE);
                        if (newStyle)
                            newLayout.setVisibility(View.VISIBLE);
                        else oldLayout.setVisibility(View.VISIBLE);
                        toolbarHidden = false;
                    }
                    hideHandler.removeCallbacks(hideRunnable);
                    hideHandler.postDelayed(hideRunnable, 3000);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * running is set once the server reports a live session (status 2, 12 or 13) or a resume
     * succeeds. paused is set by pauseTiming. resetTimerUi clears both.
     */
    public boolean paused, running;

    public final void init() {
        // Order matters: intent extras and screen size are read first. Every view that
        // applyNewStyle touches is bound before it runs.
        backgroundPrefs = getSharedPreferences("backgroundAnimation", MODE_PRIVATE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenWidth = ScreenUtil.getScreenWidth(this);
        screenHeight = ScreenUtil.getScreenHeight(this);
        SharedPreUtil preUtil = SharedPreUtil.getInstance();
        SharedPreferences preferences = preUtil.getPreferences();
        // Falls back to -1 when no uid is stored, and that value is then sent to the server as is.
        userId = preferences.getLong("pOCXx_uid", -1);
        intent = getIntent();
        quickStart = intent.getBooleanExtra("quickStart", false);
        contentId = intent.getIntExtra("contentId", -1);
        learnContentText = intent.getStringExtra("learnContent");
        // The default of 70 is the plain-style id, so a launch without bgId opens the old layout
        // through the newStyle test below.
        bgId = intent.getIntExtra("bgId", 70);
        bgTextExtra = intent.getStringExtra("bgText");
        bgUrl = intent.getStringExtra("bgUrl");
        inMode = intent.getBooleanExtra("inMode", false);
        // mode defaults to count-up, and countDownMinutes is read only for countdown mode;
        // otherwise it stays 0.
        mode = intent.getIntExtra("mode", 1);
        if (mode == 2) {
            countDownMinutes = intent.getIntExtra("min", 0);
        }
        newStyle = bgId != 70;
        backButton=findViewById(R.id.back);
        stopTimeButton = findViewById(R.id.stop_time);
        changeStyleButton = findViewById(R.id.change_style);
        changeBgIcon = findViewById(R.id.change_bg_icon);
        inModeView = findViewById(R.id.in_mode);
        oldLayout = findViewById(R.id.old_layout);
        learnFace=findViewById(R.id.learn_face);
        learnTipView=findViewById(R.id.learn_tip);

        learnContentOld = findViewById(R.id.learn_content_old);
        learnContentOld.setText(learnContentText);
        learnTimeOld = findViewById(R.id.learn_time_old);
        changeBtnOld = findViewById(R.id.change_btn_old);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(learnTimeOld, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        WaveView waveView = findViewById(R.id.wave_view);
        waveController=new WaveViewController(waveView);

        waveView.setBorder(0, 0);
        // The two wave layers share one base colour at different alpha values.
        waveView.setWaveColor(Color.parseColor("#40FED200"), Color.parseColor("#80FED200"));
        sweatImage = findViewById(R.id.liuhan);
        bigZImage = findViewById(R.id.big_z);
        smallZImage = findViewById(R.id.small_z);
        hard1Image = findViewById(R.id.hard1);
        hard2Image = findViewById(R.id.hard2);

        // Attached before any setTaskStatus or setTime call below uses it.
        floatingWindow.attach(this);

        changeBtnOld .setOnClickListener(new OldChangeButtonClickListener(this));


        newLayout = findViewById(R.id.new_layout);
        newStyleBg = findViewById(R.id.new_style_bg);
        maskView = findViewById(R.id.viewMask);
        learnTime = findViewById(R.id.learn_time);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(learnTime, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        bgTextView = findViewById(R.id.bg_text);
        bgTextView.setText(bgTextExtra);
        learnContent = findViewById(R.id.learn_content);
        learnContent.setText(learnContentText);
        changeBtn = findViewById(R.id.change_btn);
        // Starts on the play icon. startTiming and resumeTiming switch it to pause, and
        // pauseTiming switches it back.
        changeBtn.setImageResource(R.mipmap.time_start_white);

        // The overlay status starts as the paused text until a start or resume replaces it.
        floatingWindow.setTaskStatus("暂停计时");
        if (newStyle) {
            applyNewStyle(bgUrl);
        }

        // The in-mode look takes precedence over the style background.
        if (inMode) {
            inModeView.setBackgroundResource(R.drawable.time_style_inmode_bg);
        } else {
            inModeView.setBackgroundResource(newStyle ? R.drawable.time_style_new_bg : R.drawable.time_style_old_bg);
        }
        inModeLayout = findViewById(R.id.layout_in_mode);
        inModeTime = findViewById(R.id.learn_time_inmode);
        inModeContent = findViewById(R.id.learn_content_inmode);
        inModeContent.setText(learnContentText);

        changeBtn.setOnClickListener(new PlayPauseClickListener(this));

        stopTimeButton.setOnClickListener(new StopTimeClickListener(this));
        changeStyleButton.setOnClickListener(new ChangeStyleClickListener(this));
        inModeView.setOnClickListener(new InModeClickListener(this));

        // learnContentText is passed as showPopupMenu's urlBg parameter, which ends up as the
        // floating window's task name.
        findViewById(R.id.back).setOnClickListener(v -> showPopupMenu(v, learnContentText,intent));
        findViewById(R.id.floatingWindow).setOnClickListener(v -> {
            showFloatingWindow(learnContentText, intent);
        });


        // The callback arrives after init returns. Until then running is false, so the buttons
        // behave as for an idle session.
        requestLearnInfo();
        UserApi.INSTANCE.getTaUserInfo(userId, new UserApi.Callback<PersonalInfo>() {
            @Override
            public void onSuccess(PersonalInfo info) {
                isVip = info.getVipStatus() == 1;
            }
        });
        findViewById(R.id.pie).setOnClickListener(v -> {
            openStatistics(v);
        });
        ((TextView) findViewById(R.id.btnSwitchOrientation)).setOnClickListener(v ->
                {
                    // Landscape switches to portrait; portrait or an undefined orientation
                    // switches to landscape. setRequestedOrientation then holds the screen in that
                    // orientation.
                    int orientation = getResources().getConfiguration().orientation;
                    int newOrientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else {
                        newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                    setRequestedOrientation(newOrientation);
                }
        );
    }

    private void openStatistics(View v) {
        Intent intent = new Intent(this, LearnStatisticsActivity.class);
        intent.putExtra("isVip", isVip);
        startActivity(intent);
    }

    /**
     * The launching intent, kept so the floating window's return button can relaunch this screen
     * with the same extras.
     */
    public Intent intent;
    /**
     * When true and the server reports status 1, the session resumes right away without a click.
     */
    public boolean quickStart;
    public int countDownMinutes;
    /**
     * True between onResume and onStop; the floating window's return button does nothing while it
     * is set.
     */
    public boolean resumed;
    public CountDownService countDownService;
    /**
     * Holds bindService's result from the last startCountDownService.
     */
    public boolean serviceBound;
    public boolean serviceStarted;
    /**
     * Elapsed time as of the last start, resume or pause. timerTick adds the wall-clock time since
     * startTimestamp to it.
     */
    public long accumulatedTime;

    /**
     * Reached when count-up hits its 8-hour cap: it stops ticking and hides both play/pause
     * buttons.
     */
    public final void showCompletedState() {
        timerHandler.removeCallbacks(timerTick);
        changeBtn.setVisibility(View.GONE);
        changeBtnOld.setVisibility(View.GONE);
        floatingWindow.setTaskStatus("完成计时");
    }

    /**
     * Shows tip 3 and swaps the working images for the two Z images. Called from timerTick at the
     * one-hour mark, and from requestLearnInfo when a running count-up session is already an hour
     * or more in.
     */
    public final void showBreakState() {
        showTip(3);
        clearHardAnimations();
        hard1Image.setVisibility(View.GONE);
        hard2Image.setVisibility(View.GONE);
        bigZImage.setVisibility(View.VISIBLE);
        smallZImage.setVisibility(View.VISIBLE);
        startWaveAnimations();


    }

    /**
     * Fades the two Z images in over and over. The big one takes 3 s per cycle; the small one
     * takes 2 s after a 1 s offset, so they blink out of step.
     */
    public final void startWaveAnimations() {
        AlphaAnimation bigAnim = new AlphaAnimation(0, 1);
        bigAnim.setDuration(3000);
        bigAnim.setRepeatCount(Animation.INFINITE);
        bigZImage.startAnimation(bigAnim);

        AlphaAnimation smallAnim = new AlphaAnimation(0, 1);
        smallAnim.setDuration(2000);
        smallAnim.setRepeatCount(Animation.INFINITE);
        smallAnim.setStartOffset(1000);
        smallZImage.startAnimation(smallAnim);
    }

    /**
     * Two endless swings from -15 to 10 degrees and back, 1.5 s each way. hard1 pivots on its
     * bottom-left corner and hard2 on its top-left.
     */
    public final void startHardAnimations() {
        RotateAnimation rotateAnimation = new RotateAnimation(
                -15, 10,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f
        );
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);


        hard1Image.setAnimation(rotateAnimation);

        RotateAnimation rotateAnimation1 = new RotateAnimation(
                -15, 10,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        rotateAnimation1.setDuration(1500);
        rotateAnimation1.setRepeatMode(Animation.REVERSE);
        rotateAnimation1.setRepeatCount(Animation.INFINITE);

        hard2Image.startAnimation(rotateAnimation1);
    }

    /**
     * The getAnimation checks skip views with nothing running. Callers clear the animations before
     * hiding the images.
     */
    public final void clearHardAnimations() {
        if (hard1Image.getAnimation() != null) {
            hard1Image.clearAnimation();
        }
        if (hard2Image.getAnimation() != null) {
            hard2Image.clearAnimation();
        }
    }

    /**
     * Stretches the sweat image vertically from 1.0 to 1.5 times over 2 s, slowing toward the end.
     * With the default top-left pivot it grows downward, then restarts.
     */
    public final void startScaleAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f,
                1.0f, 1.5f);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        sweatImage.startAnimation(scaleAnimation);
    }

    public final void clearScaleAnimation() {
        if (sweatImage.getAnimation() != null) {
            sweatImage.clearAnimation();
        }
    }

    /**
     * Used only in countdown mode. Each start cancels the previous timer first, so at most one
     * ticks.
     */
    public CountDownTimer countDownTimer;

    /**
     * millsLeft is the time remaining. Each tick stores it in both remainingTime and elapsedTime,
     * so in countdown mode elapsedTime means time left, and pause or resume continue from it.
     */
    public final void startCountDown(long millsLeft) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(millsLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;
                elapsedTime = remainingTime;
                learnTime.setText(DateUtils.formatDuration(remainingTime));
                learnTimeOld.setText(DateUtils.formatDuration(remainingTime));
                inModeTime.setText(DateUtils.formatDuration(remainingTime));
                floatingWindow.setTime(DateUtils.formatDuration(elapsedTime));
                // Wave level is the share already used. With countDownMinutes 25 and 10 min left:
                // 1 - 600000/1500000 = 0.6. The two clamps keep it within 0..1.
                float fraction = 1 - elapsedTime / (countDownMinutes * 60 * 1000.0f);
                fraction = fraction < 1 ? fraction : 1;
                fraction = fraction < 0 ? 0 : fraction;
                waveController.updateLevel(fraction);
            }

            @Override
            public void onFinish() {
                // Clears the field so later pause or reset calls find no timer, and shows zero
                // everywhere. It brings the toolbar back if in-mode had hidden it. Last, it
                // records a type 1 stop, which on success shows the done dialog with
                // countDownMinutes.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                remainingTime = 0;
                elapsedTime = 0;
                learnTime.setText(DateUtils.formatDuration(remainingTime));
                learnTimeOld.setText(DateUtils.formatDuration(remainingTime));
                inModeTime.setText(DateUtils.formatDuration(remainingTime));
                floatingWindow.setTime(DateUtils.formatDuration(elapsedTime));

                if (inMode && toolbarHidden) {
                    hideHandler.removeCallbacks(hideRunnable);
                    inModeLayout.setVisibility(View.GONE);
                    if (newStyle)
                        newLayout.setVisibility(View.VISIBLE);
                    else oldLayout.setVisibility(View.VISIBLE);

                    toolbarHidden = false;
                }
                requestStudyRecord(1, contentId);
            }
        };
        countDownTimer.start();
    }

    /**
     * Count-up tick, first posted 1 s after startTiming or resumeTiming. It reposts itself each
     * second; once paused is set it returns without reposting, which ends the loop.
     */
    public Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                // Rebuilt from the wall clock each time instead of adding 1000, so late ticks
                // don't drift. For example, accumulatedTime 120000 and a tick 5 s after the start
                // gives 125000.
                elapsedTime = accumulatedTime + (System.currentTimeMillis() - startTimestamp);
                if (elapsedTime == 60 * 60 * 1000) {
                    showBreakState();
                }
                // The wave fills over 8 hours: 2 hours of study gives 0.25.
                float fraction = elapsedTime / (float) (8 * 60 * 60 * 1000);
                fraction = fraction < 1 ? fraction : 1;
                waveController.updateLevel(fraction);
                // Caps the shown time at 8 hours (28,800,000 ms). After showing it, the tick stops
                // without reposting.
                if (elapsedTime >= 28800000) {
                    elapsedTime = 28800000;
                }
                learnTime.setText(DateUtils.formatDuration(elapsedTime));
                learnTimeOld.setText(DateUtils.formatDuration(elapsedTime));
                inModeTime.setText(DateUtils.formatDuration(elapsedTime));
                floatingWindow.setTime(DateUtils.formatDuration(elapsedTime));
                if (elapsedTime >= 28800000) {
                    showCompletedState();
                    return;
                }
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * True while hideRunnable has replaced the toolbar layouts with inModeLayout. A touch release
     * or a countdown finish resets it.
     */
    public boolean toolbarHidden;
    /**
     * startTimestamp is the wall-clock ms of the last start or resume. In count-up mode
     * elapsedTime is the time studied; in countdown mode it is the time left.
     */
    public long startTimestamp, elapsedTime, remainingTime;
    /**
     * Created along with the activity on the main thread, so timerTick runs on the UI thread.
     */
    public Handler timerHandler = new Handler();


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    public final void showPopupMenu(View anchor, String urlBg,Intent intent) {
        // The popup offers four actions. Early completion: an idle session just closes, count-up
        // records a type 1 stop, countdown asks through showNoticeDialog. Mini window: needs a
        // running session, shows the overlay and leaves for MainActivity. Resume only dismisses.
        // Break: closes when idle, otherwise leaves for MainActivity.
        LearnCirclePopupWindow popupWindow = new LearnCirclePopupWindow(this, R.layout.pop_learn_circle_time, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = popupWindow.getContentView();
        contentView.findViewById(R.id.earlyCompletionTime).setOnClickListener(v -> {
            popupWindow.getPopupWindow().dismiss();
            if (!running) {
                finish();
            } else if (mode == 1) {
                requestStudyRecord(1, contentId);
            } else if (mode == 2) {
                showNoticeDialog();
            }
        });
        contentView.findViewById(R.id.focusMiniWindow).setOnClickListener(v -> {
            if (!running) {
                Toast.makeText(MainApplication.getInstance(), "当前还未开始计时！", Toast.LENGTH_LONG).show();
                return;
            }
            popupWindow.getPopupWindow().dismiss();
            showFloatingWindow(urlBg, intent);
            // When the window is not ready after show, the overlay isn't displayed and this screen
            // stays in front.
            if (!floatingWindow.isReady()) {
                return;
            }
            floatingWindow.showOverlay();
            toMainActivity();
        });

        contentView.findViewById(R.id.resumeTimer).setOnClickListener(v -> {
            popupWindow.getPopupWindow().dismiss();
        });

        contentView.findViewById(R.id.breakButton).setOnClickListener(v -> {
            popupWindow.getPopupWindow().dismiss();
            if (!running) {
                finish();
            } else {
                toMainActivity();
            }
        });
        popupWindow.showBashOfAnchor(anchor, new CommonPopupWindow.LayoutGravity(CommonPopupWindow.LayoutGravity.ALIGN_RIGHT), -10, -10);
        popupWindow.changeBackground(popupWindow.getPopupWindow());
    }

    /**
     * Content callback passed to floatingWindow.show; it fills the overlay from the current state.
     * urlBg is used as the task name, while the background comes from the bgUrl field. The return
     * button relaunches this screen with the original intent only when the screen is not in the
     * foreground.
     */
    private Unit bindFloatingWindow(String urlBg,Intent intent) {
        floatingWindow.setTime(DateUtils.formatDuration(elapsedTime));
        floatingWindow.setTaskName(urlBg);
        floatingWindow.loadBackground(bgUrl);
        floatingWindow.getReturnToTimerButton().setOnClickListener(v -> {
            if (resumed) {
                return;
            }
            startActivity(intent);
        });
        return null;
    }

    public final void showFloatingWindow(String urlBg,Intent intent) {
        floatingWindow.show(() ->bindFloatingWindow(urlBg,intent));
    }

    /**
     * REORDER_TO_FRONT brings an existing MainActivity forward, and this screen is not finished,
     * so its timers keep running behind it. Without a visible overlay the screen just finishes.
     */
    public final void toMainActivity() {
        if (!running) {
            floatingWindow.hide();
            finish();
        }
        if (!floatingWindow.isVisible()) {
            finish();
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

    }


    /**
     * Countdown stop prompt. Done confirms the session and shows the server's minutes. Give up
     * cancels it and goes straight to the share screen. Cancel leaves everything as it was.
     */
    public final void showNoticeDialog() {
        LearnTimeNoticeDialog dialog = new LearnTimeNoticeDialog();
        dialog.setListener(new LearnTimeNoticeDialog.NoticeListener() {
            @Override
            public void onDone() {
                requestStopLearnTime();
            }

            @Override
            public void onGiveUp() {
                requestFinishLearn();
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), "LearnTimeNoticeDialog");
    }

    /**
     * Only a body with code 0 resets anything; an error code or a network failure leaves the
     * session running with no message.
     */
    public final void requestFinishLearn() {
        LearnTimeApi learnTimeApi = ApiClient.getInstance().create(LearnTimeApi.class);
        learnTimeApi.cancelLearn().enqueue(new Callback<LearnContentResponse>() {
            @Override
            public void onResponse(Call<LearnContentResponse> call, Response<LearnContentResponse> response) {
                LearnContentResponse responseBody = response.body();
                if (responseBody != null && responseBody.getCode() == 0) {

                    resetTimerUi();
                    if (mode == 2) {
                        Intent intent = new Intent(LearnTimeDetailActivity.this, CountDownService.class);
                        // CountDownService was started with startService, so it keeps running
                        // until stopped here.
                        stopService(intent);
                    }
                    openDoneShare();
                }
            }

            @Override
            public void onFailure(Call<LearnContentResponse> call, Throwable t) {
            }
        });
    }

    /**
     * bgUrl is passed only with a picture background. finish removes this screen, so going back
     * from the share screen skips the ended session.
     */
    public final void openDoneShare() {
        Intent intent = new Intent(this, LearnTimeDoneShareActivity.class);
        if (newStyle) {
            intent.putExtra("bgUrl", bgUrl);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Confirms a countdown session as done. The minutes fall back to 0 when the reply has no data.
     */
    public final void requestStopLearnTime() {
        LearnTimeApi learnTimeApi = ApiClient.getInstance().create(LearnTimeApi.class);
        learnTimeApi.confirmLearn().enqueue(new Callback<LearnStopTimeResponse>() {
            @Override
            public void onResponse(Call<LearnStopTimeResponse> call, Response<LearnStopTimeResponse> response) {
                LearnStopTimeResponse responseBody = response.body();
                if (responseBody == null || responseBody.getCode() != 0) {
                    return;
                }

                resetTimerUi();
                if (mode == 2) {
                    Intent intent = new Intent(LearnTimeDetailActivity.this, CountDownService.class);
                    stopService(intent);
                }
                LearnStopData data = responseBody.getData();
                int minutes = 0;
                if (data != null) {
                    minutes = data.getStudyMinutes();
                }
                showFocusDoneDialog(minutes);
            }

            @Override
            public void onFailure(Call<LearnStopTimeResponse> call, Throwable t) {
            }
        });
    }

    /**
     * The binder is cast to CountDownService.LocalBinder, so this works only with the in-process
     * service. countDownService stays null until the connection arrives, and callers check for
     * null.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        // Called when the connection with the service is established
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            CountDownService.LocalBinder binder = (CountDownService.LocalBinder) service;
            countDownService = binder.getService();
        }

        // Called when the connection with the service disconnects unexpectedly
        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * Stops whichever timer the mode uses and clears running and paused. It returns the wave and
     * all decorative images to hidden, and cancels any pending in-mode hide. The shown time and
     * elapsedTime are left as they were.
     */
    public final void resetTimerUi() {
        if (mode == 1) {
            timerHandler.removeCallbacks(timerTick);
        } else if (mode == 2) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
        running = false;
        paused = false;
        waveController.cancel();
        waveController.reset();
        clearScaleAnimation();
        sweatImage.setVisibility(View.GONE);
        clearZAnimations();
        bigZImage.setVisibility(View.GONE);
        smallZImage.setVisibility(View.GONE);
        clearHardAnimations();
        hard1Image.setVisibility(View.GONE);
        hard2Image.setVisibility(View.GONE);
        if (inMode) {
            hideHandler.removeCallbacks(hideRunnable);
        }
    }

    public final void clearZAnimations() {
        if (bigZImage.getAnimation() != null) {
            bigZImage.clearAnimation();
        }
        if (smallZImage.getAnimation() != null) {
            smallZImage.clearAnimation();
        }
    }

    /**
     * serviceBound holds bindService's result, so nothing is unbound when binding failed or never
     * happened.
     */
    public final void unbindCountDownService() {
        if (serviceStarted && serviceBound) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Check before resuming an idle session: an in-room state of 0 leads to requestResumeLearn,
     * and any other state shows a toast. An error code or missing data does nothing.
     */
    public final void requestLiveStatus(Long userId) {
        LiveRoomApi api = ApiClient.getInstance().create(LiveRoomApi.class);
        api.getUserLiveStatus(null, userId).enqueue(new Callback<UserLiveStatusResponse>() {
            @Override
            public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {
                UserLiveStatusResponse body = response.body();
                if (body == null || body.getCode() != 0) {
                    return;
                }
                UserLiveStatusData data = body.getData();
                if (data != null) {
                    if (data.getInRoomState().intValue() == 0) {
                        requestResumeLearn();
                    } else {
                        Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Sends type 13 to addStartTiming; on success it pauses locally and opens the paused dialog.
     * The play/pause buttons call it while the session runs unpaused.
     */
    public final void requestStartLearnTime() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", 13);
            json.put("studyInfoName", learnContent.getText());
            json.put("userId", userId);
            json.put("contentId", contentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        RequestBody jsonRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        LearnTimeApi api = ApiClient.getInstance().create(LearnTimeApi.class);
        api.addStartTiming(jsonRequestBody).enqueue(new Callback<LearnStartTimeResponse>() {
            @Override
            public void onResponse(Call<LearnStartTimeResponse> call, Response<LearnStartTimeResponse> response) {
                LearnStartTimeResponse body = response.body();
                if (body == null || body.getCode() != 0) {
                    return;
                }
                pauseTiming();
                showPausedDialog();
            }

            @Override
            public void onFailure(Call<LearnStartTimeResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Posts to addStopTiming, and the type decides what success does. Type 1 ends the session: the
     * UI is reset, then the done dialog shows the server's minutes in count-up or countDownMinutes
     * in countdown. Type 14 continues from the paused state through startTiming. Other types
     * change nothing locally.
     */
    public final void requestStudyRecord(int type, int contentId) {
        JSONObject json = new JSONObject();
        try {
            json.put("studyInfoName", learnContent.getText());
            json.put("type", type);
            json.put("userId", userId);
            json.put("contentId", contentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        RequestBody jsonRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        LearnTimeApi api = ApiClient.getInstance().create(LearnTimeApi.class);
        api.addStopTiming(jsonRequestBody).enqueue(new Callback<LearnStopTimeResponse>() {
            @Override
            public void onResponse(Call<LearnStopTimeResponse> call, Response<LearnStopTimeResponse> response) {
                LearnStopTimeResponse body = response.body();
                if (body == null || body.getCode() != 0) {
                    return;
                }
                if (type == 1) {
                    LearnStopData data = body.getData();
                    studyMinutes = data != null ? data.getStudyMinutes() : 0;
                    resetTimerUi();
                    if (mode == 1) {
                        showFocusDoneDialog(studyMinutes);
                    } else if (mode == 2) {
                        showFocusDoneDialog(countDownMinutes);
                    }
                } else if (type == 14) {
                    startTiming();
                }


            }

            @Override
            public void onFailure(Call<LearnStopTimeResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Restarts local timing after a pause, or on server status 13. It saves elapsedTime as the
     * base before stamping the start time, so the first tick 1 s later reads about accumulatedTime
     * + 1000. It doesn't set running; callers do.
     */
    public final void startTiming() {
        showTip(2);
        changeBtn.setImageResource(R.mipmap.time_pause_white);
        floatingWindow.setTaskStatus("进行中");
        paused = false;
        startTimestamp = System.currentTimeMillis();
        accumulatedTime = elapsedTime;
        if (mode == 1) {
            timerHandler.postDelayed(timerTick, 1000);
        } else if (mode == 2) {
            // In countdown mode elapsedTime is the time left, so the new CountDownTimer continues
            // from where the pause froze it.
            startCountDown(elapsedTime);
        }

        waveController.start();

        clearScaleAnimation();
        sweatImage.setVisibility(View.GONE);
        hard1Image.setVisibility(View.VISIBLE);
        hard2Image.setVisibility(View.VISIBLE);
        startHardAnimations();
        if (mode == 2) {
            // Null until serviceConnection receives the binder, so this call is skipped before
            // binding completes.
            if (countDownService != null) {
                countDownService.resumeTimer();
            }
        }
        if (inMode) {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 3000);
        }

    }

    /**
     * Freezes the current value. accumulatedTime takes elapsedTime, and the paused flag makes the
     * next timerTick return without reposting. The countdown timer is cancelled outright and the
     * service told to stop. running stays true, so the session still counts as live.
     */
    public final void pauseTiming() {
        showTip(1);
        changeBtn.setImageResource(R.mipmap.time_start_white);
        floatingWindow.setTaskStatus("暂停计时");
        paused = true;
        accumulatedTime = elapsedTime;
        if (mode == 2 && countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        waveController.pause();
        clearZAnimations();
        bigZImage.setVisibility(View.GONE);
        smallZImage.setVisibility(View.GONE);
        clearHardAnimations();
        hard1Image.setVisibility(View.GONE);
        hard2Image.setVisibility(View.GONE);
        sweatImage.setVisibility(View.VISIBLE);
        startScaleAnimation();
        if (mode == 2) {
            if (countDownService != null) {
                countDownService.stopTimer();
            }
        }
        if (inMode) {
            hideHandler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Shows one of three fixed messages for 4 s: 1 on pause, 2 on start, 3 for the break. Any
     * other value keeps the previous text but still shows it.
     */
    public final void showTip(int type) {
        if (type == 1) {
            learnTipView.setText("主人，学习是快乐的!");
        } else if (type == 2) {
            learnTipView.setText("主人，你终于回来了!");
        } else if (type == 3) {
            learnTipView.setText("主人，要休息一下啦!");
        }
        learnTipView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                learnTipView.setVisibility(View.GONE);
            }
        }, 4000);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("TAG", "onConfigurationChanged: ok");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //判断手机处于横屏,加载横屏对应布局
            setContentView(R.layout.activity_learn_time_detail);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //判断手机处于竖屏,加载竖屏对应布局
            setContentView(R.layout.activity_learn_time_detail);
        }
    }

    /**
     * Back with no live session hides the overlay and closes. During a session it opens the same
     * popup as the back button, anchored to it. The key is consumed either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!running) {
                floatingWindow.hide();
                finish();
                return true;
            }
            showPopupMenu(backButton,learnContentText, intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public final void postStyleMargins(Boolean isNewStyle) {
        // post runs the margin change after the current UI work, once newStyleBg's queued layout
        // has had its turn.
        newStyleBg.post(() -> updateStyleMargins(isNewStyle));
    }

    /**
     * Turns the server's status and study time (in seconds) into local state. Count-up uses the
     * time as elapsed, so 90 s becomes 90000 ms. Countdown turns it into time left: 25 min planned
     * and 300 s studied gives 1500000 - 300000 = 1200000, floored at 0.
     */
    public final void requestLearnInfo() {
        LearnTimeApi api = ApiClient.getInstance().create(LearnTimeApi.class);
        api.getLearnInfo(userId).enqueue(new Callback<LearnInfoResponse>() {
            @Override
            public void onResponse(Call<LearnInfoResponse> call, Response<LearnInfoResponse> response) {
                LearnInfoResponse body = response.body();
                if (body == null || body.getCode() != 0) {
                    return;
                }
                LearnInfo data = body.getData();
                if (data != null) {
                    if (mode == 1) {
                        elapsedTime = data.getLearnTime() * 1000L;
                    } else if (mode == 2) {
                        elapsedTime = countDownMinutes * 60 * 1000 - data.getLearnTime() * 1000L;
                        if (elapsedTime <= 0) {
                            elapsedTime = 0;
                        }
                    }

                    // Status 1 leaves the session idle and shows the stored time. Status 2 resumes
                    // local timing. Status 12 shows the session paused with the wave at its level.
                    // Status 13 starts timing; in countdown mode it also starts the service. Other
                    // statuses leave everything as it was.
                    switch (data.getLearnStatus()) {
                        case 1:
                            running = false;
                            learnTime.setText(DateUtils.formatDuration(elapsedTime));
                            learnTimeOld.setText(DateUtils.formatDuration(elapsedTime));
                            floatingWindow.setTime(DateUtils.formatDuration(elapsedTime));
                            if (quickStart) {
                                // Resumes only when the launch asked for a quick start; otherwise
                                // the play button must be pressed.
                                requestResumeLearn();
                            }
                            break;
                        case 2:
                            running = true;
                            resumeTiming();
                            if (mode == 1) {
                                // A count-up session already an hour or more in goes straight to
                                // the break display, since timerTick checks only the exact
                                // one-hour mark.
                                if (elapsedTime >= 60 * 60 * 1000) {
                                    showBreakState();
                                }
                            }
                            break;
                        case 12:
                            running = true;
                            learnTime.setText(DateUtils.formatDuration(elapsedTime));
                            learnTimeOld.setText(DateUtils.formatDuration(elapsedTime));
                            floatingWindow.setTime(DateUtils.formatDuration(elapsedTime));
                            float fraction = 0;
                            if (mode == 1) {
                                fraction = elapsedTime / (float) (8 * 60 * 60 * 1000);
                            } else if (mode == 2) {
                                // Countdown level is studied over planned: 300 s of 25 min gives
                                // 0.2, the same value a tick computes as 1 - left/total.
                                fraction = data.getLearnTime() / (countDownMinutes * 60.0f);
                            }
                            fraction = fraction < 1 ? fraction : 1;
                            // The wave is rebuilt, started and set to the level. pauseTiming then
                            // calls waveController.pause.
                            refreshWaveState();
                            waveController.setLevel(fraction);
                            pauseTiming();
                            showPausedDialog();
                            break;
                        case 13:
                            running = true;
                            refreshWaveState();
                            startTiming();
                            if (mode == 2) {
                                // Status 13 starts the service with the time left, because
                                // startTiming only resumes a service already bound.
                                startCountDownService(elapsedTime);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnInfoResponse> call, Throwable t) {

            }
        });
    }

    /**
     * initWave, prepare and start, in that order; resumeTiming and server statuses 12 and 13 call
     * it.
     */
    public final void refreshWaveState() {
        waveController.initWave();
        waveController.prepare();
        waveController.start();
    }

    /**
     * Sends type 11 to addStartTiming; on success resumeTiming sets running. Reached from an idle
     * session, either by the play buttons after the live-status check or by quickStart.
     */
    public final void requestResumeLearn() {

        JSONObject json = new JSONObject();
        try {
            json.put("type", 11);
            json.put("studyInfoName", learnContent.getText());
            json.put("userId", userId);
            json.put("contentId", contentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        RequestBody jsonRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        LearnTimeApi api = ApiClient.getInstance().create(LearnTimeApi.class);
        api.addStartTiming(jsonRequestBody).enqueue(new Callback<LearnStartTimeResponse>() {
            @Override
            public void onResponse(Call<LearnStartTimeResponse> call, Response<LearnStartTimeResponse> response) {
                LearnStartTimeResponse body = response.body();
                if (body == null || body.getCode() != 0) {
                    return;
                }
                resumeTiming();

            }

            @Override
            public void onFailure(Call<LearnStartTimeResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Unlike startTiming, this sets running and leaves paused and the images untouched. In
     * countdown mode it also restarts CountDownService with the time left.
     */
    public final void resumeTiming() {
        running = true;
        changeBtn.setImageResource(R.mipmap.time_pause_white);
        floatingWindow.setTaskStatus("进行中");
        startTimestamp = System.currentTimeMillis();
        accumulatedTime = elapsedTime;
        if (mode == 1) {
            timerHandler.postDelayed(timerTick, 1000);
        } else if (mode == 2) {
            startCountDown(elapsedTime);
            startCountDownService(accumulatedTime);
        }
        refreshWaveState();
        if (inMode) {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 3000);
        }
    }

    /**
     * The dialog's only action sends a type 14 record, which restarts timing on success.
     */
    public final void showPausedDialog() {
        CommonNoticeDialog dialog = new CommonNoticeDialog(LearnTimeDetailActivity.this);
        dialog.setNoticeText("暂停中");
        dialog.setOkText("继续计时");
        dialog.setConfirmCallback(() -> {
            requestStudyRecord(14, contentId);
        });
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // 80% of the display width, applied after show; a 1080 px wide display gives 864.
        p.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);    //宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Hides the overlay first. The dialog is skipped when the activity is closing, so no window is
     * shown over a finishing screen. Confirming it opens the share screen.
     */
    public final void showFocusDoneDialog(int minutes) {
        floatingWindow.hide();
        if (isFinishing() || isDestroyed()) {
            return;
        }
        CommonNoticeDialog dialog = new CommonNoticeDialog(LearnTimeDetailActivity.this);
        // 135 minutes splits into 135 / 60 = 2 hours and 135 % 60 = 15 minutes; under 60, only
        // minutes are shown.
        String text = minutes >= 60 ? ((minutes / 60) + "小时" + (minutes % 60) + "分钟") : (minutes + "分钟");
        dialog.setNoticeText("本次专注时长" + text);
        dialog.setOkText("确定");
        dialog.setConfirmCallback(() -> {
            openDoneShare();
        });
        dialog.show();
    }

    /**
     * Stops any running CountDownService, then starts it with countDownMinutes and
     * countDownMillion, the time left in ms. It then binds with BIND_AUTO_CREATE so
     * serviceConnection fills countDownService. serviceStarted is set whether or not the bind
     * succeeds.
     */
    public final void startCountDownService(long countDownMillion) {
        Intent startIntent = new Intent(this, CountDownService.class);
        boolean isCountDownServiceRunning = ServiceUtil.isServiceRunning(this, CountDownService.class);
        if (isCountDownServiceRunning) stopService(startIntent);
        startIntent.putExtra("countDownMin", countDownMinutes);
        startIntent.putExtra("countDownMillion", countDownMillion);
        startService(startIntent);
        // Bind to CountDownService
        serviceBound = bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        serviceStarted = true;
    }

    public View maskView;

    /**
     * Switches to the picture layout. It loads the image at screen size into newStyleBg and at 30
     * dp into the style button icon, restores the saved margin flag, and sets white icons with the
     * dark status bar. The floating window gets the bgUrl field, not the argument, so a chooser
     * preview leaves the overlay on the confirmed background.
     */
    public final void applyNewStyle(String bgUrl) {
        Glide.with(this).load(bgUrl).override(screenWidth, screenHeight).into(newStyleBg);
        // A URL never stored defaults to false, meaning zero margins and no animation.
        isNewStyle = backgroundPrefs.getBoolean(bgUrl, false);
        postStyleMargins(isNewStyle);
        Log.d("TAG", "change2NewStyle: " + bgUrl + " bool " + isNewStyle);
        floatingWindow.loadBackground(this.bgUrl);
        newStyleBg.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        StatusBarUtil.setDarkMode(this);
        backButton.setImageResource(R.mipmap.back_white);
        stopTimeButton.setImageResource(R.mipmap.time_close_white);
        changeStyleButton.setBackgroundResource(R.drawable.time_style_new_bg);
        Glide.with(this).load(bgUrl).override(DensityUtil.dp2px(this, 30), DensityUtil.dp2px(this, 30)).into(changeBgIcon);
        if (inMode) {
            inModeView.setBackgroundResource(R.drawable.time_style_inmode_bg);
        } else {
            inModeView.setBackgroundResource(R.drawable.time_style_new_bg);
        }
        oldLayout.setVisibility(View.GONE);
        newLayout.setVisibility(View.VISIBLE);
        newStyle = true;
    }

    /**
     * Reverses applyNewStyle's view changes, but leaves the style button icon and newStyleBg's
     * margins as they were.
     */
    public final void applyOldStyle() {
        newStyleBg.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        StatusBarUtil.setLightMode(this);
        backButton.setImageResource(R.mipmap.back_black);
        stopTimeButton.setImageResource(R.mipmap.time_close_black);
        changeStyleButton.setBackgroundResource(R.drawable.time_style_old_bg);
        if (inMode) {
            inModeView.setBackgroundResource(R.drawable.time_style_inmode_bg);
        } else {
            inModeView.setBackgroundResource(R.drawable.time_style_old_bg);
        }
        oldLayout.setVisibility(View.VISIBLE);
        newLayout.setVisibility(View.GONE);
        newStyle = false;
    }

    /**
     * Multiplies by display density and truncates: at density 3, -50 dp becomes -150 px.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    private void updateStyleMargins(Boolean isNewStyle) {
        // 获取布局参数
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) newStyleBg.getLayoutParams();

        // Flagged backgrounds get a -50 dp left and a -300 dp right margin, so the image reaches
        // past the screen, and start the animation from R.anim.img_backgroud. Others get zero
        // margins and no animation.
        if (isNewStyle) {
            layoutParams.leftMargin = dpToPx(-50);
            layoutParams.rightMargin = dpToPx(-300);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.img_backgroud);
            newStyleBg.startAnimation(animation);
            // 应用更新
            newStyleBg.setLayoutParams(layoutParams);
        } else {
            // 重置为0
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            newStyleBg.clearAnimation();
            newStyleBg.setLayoutParams(layoutParams);
        }
    }

    /**
     * onSelect previews without committing: bgId and bgUrl change only in onConfirm, so cancel can
     * rebuild from them. Selecting id 70 previews the plain style. onSelect also stores the type-2
     * margin flag for that URL in backgroundPrefs straight away, and a later cancel does not undo
     * it.
     */
    public final void showBgChooser() {
        ChooseLearnTimeBgDialog dialog = new ChooseLearnTimeBgDialog();
        dialog.setSelectedId(bgId);
        dialog.setListener(new ChooseLearnTimeBgDialog.OnBgSelectListener() {
            @Override
            public void onConfirm(LearnBgTextBean bean) {
                // Commits the choice locally, then sends the url, copy and current inMode flag to
                // the server.
                bgId = bean.getId();
                bgUrl = bean.getBackgroundUrl();
                floatingWindow.loadBackground(LearnTimeDetailActivity.this.bgUrl);
                requestSaveBackground(bean.getBackgroundUrl(), bean.getCopy(), inMode);
            }

            @Override
            public void onSelect(LearnBgTextBean bean) {
                if (bean.getId() == 70) {
                    if (newStyle) {
                        applyOldStyle();
                    }
                } else {
                    floatingWindow.loadBackground(LearnTimeDetailActivity.this.bgUrl);
                    if (newStyle) {
                        Glide.with(LearnTimeDetailActivity.this).load(bean.getBackgroundUrl()).override(
                                screenWidth, screenHeight).into(newStyleBg);
                        Glide.with(LearnTimeDetailActivity.this).load(bean.getBackgroundUrl()).override(DensityUtil.dp2px(LearnTimeDetailActivity.this, 30), DensityUtil.dp2px(LearnTimeDetailActivity.this, 30)).into(changeBgIcon);
                    } else {
                        applyNewStyle(bean.getBackgroundUrl());
                    }
                    bgTextView.setText(bean.getCopy());
                    // A bean of type 2 gets the shifted margins and animation.
                    isNewStyle = bean.getType() == 2;
                    postStyleMargins(isNewStyle);
                    backgroundPrefs.edit().putBoolean(String.valueOf(bean.getBackgroundUrl()), isNewStyle).apply();
                    Log.d("TAG", "change2NewStyle: " + bean.getBackgroundUrl() + " bool " + isNewStyle);
                }

            }

            @Override
            public void cancel() {
                // Rebuilds the view from the committed bgId and bgUrl. The text falls back to the
                // launch intent's bgText, not to any copy confirmed since.
                if (bgId == 70) {
                    if (newStyle) {
                        applyOldStyle();
                    }
                } else {
                    floatingWindow.loadBackground(bgUrl);
                    if (newStyle) {
                        Glide.with(LearnTimeDetailActivity.this).load(bgUrl).override(
                                screenWidth, screenHeight).into(newStyleBg);
                        Glide.with(LearnTimeDetailActivity.this).load(bgUrl).override(DensityUtil.dp2px(LearnTimeDetailActivity.this, 30), DensityUtil.dp2px(LearnTimeDetailActivity.this, 30)).into(changeBgIcon);
                    } else {
                        applyNewStyle(bgUrl);
                    }
                    bgTextView.setText(bgTextExtra);
                    postStyleMargins(isNewStyle);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "ChooseLearnTimeBgDialog");
    }

    /**
     * Sends the url, copy, in-mode flag (as steep) and contentId (as id). Null url or copy keys
     * are dropped by JSONObject.put. Nothing local depends on the reply.
     */
    public final void requestSaveBackground(String backgroundUrl, String copy, boolean frocused) {
        JSONObject json = new JSONObject();
        try {
            json.put("backgroundUrl", backgroundUrl);
            json.put("copy", copy);
            json.put("steep", frocused);
            json.put("id", contentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        RequestBody jsonRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        LearnTimeApi api = ApiClient.getInstance().create(LearnTimeApi.class);
        api.updateLearnContent(jsonRequestBody).enqueue(new Callback<LearnContentResponse>() {
            @Override
            public void onResponse(Call<LearnContentResponse> call, Response<LearnContentResponse> response) {
                LearnContentResponse body = response.body();
                if (body != null) {
                    body.getCode();
                }
            }

            @Override
            public void onFailure(Call<LearnContentResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void setStatusBar() {
        // The default look is a transparent bar in light mode; applyNewStyle switches it to dark
        // mode for picture backgrounds.
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }


    /**
     * Carries only hideRunnable. Every scheduler removes pending posts first, so at most one hide
     * waits at a time.
     */
    public Handler hideHandler = new Handler();
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-checks the state when it fires, so a pause or stop within the 3 s leaves the
            // toolbars visible.
            if (!toolbarHidden && running && !paused) {
                oldLayout.setVisibility(View.GONE);
                newLayout.setVisibility(View.GONE);
                inModeLayout.setVisibility(View.VISIBLE);
                toolbarHidden = true;
            }
        }
    };

}
