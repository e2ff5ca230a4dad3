/*
 * Runs a full-screen study timer screen. It observes a ViewModel's elapsed time, session name,
 * status code and countdown flag, and shows them both in its own views and in a floating window.
 * Taps call the ViewModel's start, stop and end methods, control white-noise playback through
 * WhiteNoiseService, and open background and music pickers whose choices are saved in the
 * "backgroundAnimation" SharedPreferences. In focus mode, the normal controls are replaced by a
 * focus layout after three seconds without touch while status is 2. On a configuration change, the
 * observers are removed and the binding is re-inflated before initViewsAndEvents runs again.
 */
package com.sy.westudy.learntime

import android.app.ActivityManager
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.sy.sgxy.R
import com.sy.westudy.MainActivity
import com.sy.westudy.MainApplication
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.databinding.ActivityLearnTimeDetailKtBinding
import com.sy.westudy.learntime.bean.LearnBgTextBean
import com.sy.westudy.learntime.bean.LearnTimeMusicBean
import com.sy.westudy.live.ui.CommonPopupWindow
import com.sy.westudy.widgets.ChooseLearnTimeBgDialog
import com.sy.westudy.widgets.ChooseLearnTimeMusicDialog
import com.sy.westudy.widgets.CommonNoticeDialog
import com.sy.westudy.widgets.LearnCirclePopupWindow
import com.sy.westudy.widgets.LearnTimeNoticeDialog

import app.util.DateUtils
import app.util.DensityUtil
import app.util.ScreenUtil

import com.jaeger.library.StatusBarUtil

/**
 * initViewsAndEvents dereferences binding and viewModel, which only setContentView creates, so it
 * must run after setContentView.
 */
class LearnTimeDetailKotlinActivity : BaseActivity() {

    /**
     * Replaced on every configuration change, so listeners and observers must be bound again to
     * each new instance; every access uses !!.
     */
    private var binding: ActivityLearnTimeDetailKtBinding? = null
    private lateinit var viewModel: LearnTimeDetailViewModel
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Whether white noise is believed to be playing. It is toggled by the play area, set to true
     * by a music pick, and resynced from WhiteNoiseService.isRunning() after an orientation
     * switch.
     */
    private var musicPlaying = false;
    /**
     * True when the current background should be widened with negative margins and animated. It is
     * read from preferences keyed by background URL and set when a picked background has type 2.
     */
    private var bgShifted = false;
    /**
     * True between onResume and onStop; while it is set, the floating window's return button does
     * nothing.
     */
    private var isResumed = false
    /**
     * Whether layoutInMode is currently shown in place of newLayout.
     */
    private var overlayVisible = false
    var vibrator: Vibrator? = null
    /**
     * Main-looper handler, created lazily by vibratePhone, that stops the repeating vibration
     * pattern.
     */
    private var vibrateHandler: Handler? = null

    private var TAG = "LearnTimeDetail_ktAct"
    /**
     * Receives the formatted time and status text from the observers; it is attached in
     * initViewsAndEvents.
     */
    private var floatWindow = LearnTimeDetailWindow()
    /**
     * Posts and cancels overlayRunnable; the handler is created on the thread that constructs the
     * activity.
     */
    private val handler = Handler()
    /**
     * The committed background, taken from the launch extras and changed only by confirming the
     * picker. Cancelling the picker reapplies these values; mBgId stays -1 when no id was passed.
     */
    var mBgText: String = ""
    var mBgUrl: String = ""
    var mBgId: Int = -1
    val isInMode = MutableLiveData<Boolean>() // 是否为专注模式
    /**
     * Number of 2600 ms vibration cycles played when the countdown finishes.
     */
    var vibrateTime = 1

    /**
     * The returned ID is never inflated, because the overridden setContentView ignores its
     * argument and installs the binding root instead.
     */
    override fun getContentViewLayoutID(): Int {
        return 0
    }

    override fun setContentView(layoutResId: Int) {
        Log.d(TAG, "setContentView: setContentView")
        // The layoutResId argument is discarded; the view comes from the generated binding.
        binding = ActivityLearnTimeDetailKtBinding.inflate(layoutInflater)

        // ViewModelProvider returns the same ViewModel across configuration changes, so timer
        // state outlives the rebuilt views.
        viewModel = ViewModelProvider(this).get(LearnTimeDetailViewModel::class.java)
        sharedPreferences =
            getSharedPreferences("backgroundAnimation", MODE_PRIVATE)

        // Calls the View overload, so this Int override is not re-entered.
        super.setContentView(binding!!.root)
        setStatusBar()
    }

    /**
     * Registers the observers, reads the launch extras and wires every click listener.
     * onConfigurationChanged calls it again with a fresh binding, after removeObservers has run.
     */
    override fun initViewsAndEvents() {
        floatWindow.attach(this)
        // Each tick updates the normal label, the focus-mode label and the floating window with
        // the same formatted string.
        viewModel.timeData.observe(this) { time ->
            Log.d(TAG, "ui - showTime: $time")
            binding!!.learnTime.text = DateUtils.formatDuration(time)
            binding!!.learnTimeInmode.text = DateUtils.formatDuration(time)
            val formatDuration = DateUtils.formatDuration(time)

            floatWindow.setTime(formatDuration)
        }

        // vibratePhone sets the flag back to false, so each true value causes one vibration run.
        viewModel.countdownFinished.observe(this) {
            if (it) {
                vibratePhone(vibrateTime)
            }
        }

        viewModel.learnName.observe(this) { name: String? ->
            Log.d(TAG, "ui - learnName: $name")
            binding!!.learnContent.text = name
            binding!!.learnContentInmode.text = name
        }

        // UI side of the status codes: 111 finished, 11 paused, 2 running, 1 not started. Any
        // other value, such as the -1 set in removeObservers, changes nothing.
        viewModel.status.observe(this) { timeStatus: Int? ->
            Log.d(TAG, "ui - timeStatus: $timeStatus")
            // The value may be null before viewModel.init has set it.
            if (timeStatus == null) return@observe
            when (timeStatus) {
                111 -> {
                    binding!!.changeBtn.visibility = View.GONE
                    floatWindow.setTaskStatus("完成计时")
                    showFinishDialog()
                }

                11 -> {
                    binding!!.changeBtn.setImageResource(R.mipmap.time_start_white)
                    floatWindow.setTaskStatus("暂停计时")
                    showPauseDialog()
                    // Only the icon changes here; musicPlaying keeps its value, and the pause
                    // dialog later restores the playing icon.
                    if (musicPlaying) binding!!.inWhiteIsplay.setImageResource(R.mipmap.learn_music_stop)

                    WhiteNoiseService.pause(this)
                }

                2 -> {
                    binding!!.changeBtn.setImageResource(R.mipmap.time_pause_white)
                    floatWindow.setTaskStatus("进行中")
                }

                1 -> {
                    binding!!.changeBtn.setImageResource(R.mipmap.time_start_white)
                    floatWindow.setTaskStatus("暂停计时")

                }
            }
        }

        // Every change is pushed to the ViewModel. The !! assumes null is never posted.
        isInMode.observe(this, Observer<Boolean?> { isInMode2: Boolean? ->
            Log.d(TAG, "ui - isInMode: $isInMode2")
            viewModel.submitFlag(isInMode2!!)

            if (isInMode2) {
                binding!!.inMode.setBackgroundResource(R.drawable.time_style_inmode_bg)

                // Restarts the 3-second countdown to the focus overlay; overlayRunnable itself
                // checks that status is 2.
                handler.removeCallbacks(overlayRunnable)
                handler.postDelayed(overlayRunnable, 3000)
            } else {
                binding!!.inMode.setBackgroundResource(R.drawable.time_style_new_bg)
                // Leaving focus mode cancels a pending overlay. A layout that is already swapped
                // is only restored by the next touch-up in focus mode.
                handler.removeCallbacks(overlayRunnable)
            }
        })

        viewModel.init(intent)
        // Feeds elapsed time to the floating window through a callback as well as through
        // timeData.
        viewModel.setTimeCallback { time ->
            val formatDuration: String = DateUtils.formatDuration(time)
            floatWindow.setTime(formatDuration)
        }
        // The launch extra defaults to false. Setting it fires the isInMode observer registered
        // above.
        isInMode.setValue(this.getIntent().getBooleanExtra("inMode", false))

        mBgText = this.getIntent().getStringExtra("bgText") ?: ""
        mBgUrl = this.getIntent().getStringExtra("bgUrl") ?: ""
        mBgId = this.getIntent().getIntExtra("bgId", -1)
        // The shift flag is stored per background URL, so each background remembers whether it was
        // picked as type 2.
        bgShifted = sharedPreferences!!.getBoolean(mBgUrl, false)

        applyBackground(mBgUrl, mBgText)

        // Keeps the start/pause button drawn above overlapping views.
        binding!!.changeBtn.bringToFront()

        binding!!.changeBtn.setOnClickListener { _ ->
            Log.d(TAG, "initViewsAndEvents: timeStatus: ${viewModel.status.value}")
            val timeStatus = viewModel.status.value
            if (timeStatus == null) return@setOnClickListener
            // Status codes as handled here: 111 ends the session, 11 resumes, 2 stops, 1 starts.
            // Any other value, including the -1 set in removeObservers, is ignored.
            when {
                timeStatus == 111 -> {
                    viewModel.stopLearnTime()
                    floatWindow.hide()
                }

                timeStatus == 11 -> {
                    viewModel.startLearnTime()
                }

                timeStatus == 2 -> {
                    viewModel.stopLearnTime()
                }

                timeStatus == 1 -> {
                    // The timer starts only when fetchRoomState reports 0. Any other room state
                    // shows a toast and leaves status at 1.
                    viewModel.fetchRoomState { roomState ->
                        if (roomState != 0) {
                            Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG)
                                .show()
                        } else viewModel.startLearnTime()
                    }
                }
            }
        }

        // Before the timer has started, only a toast is shown. In mode 2 the user must choose done
        // or give up; otherwise the session ends as not abandoned and the focus-minute dialog
        // follows.
        binding!!.stopTime.setOnClickListener { _ ->
            if (viewModel.status.value == 1) {
                Toast.makeText(MainApplication.getInstance(), "当前还未开始计时！", Toast.LENGTH_LONG)
                    .show()
                return@setOnClickListener
            }
            if (viewModel.mode == 2) showLearnNoticeDialog()
            else {
                viewModel.endLearnTime(false) {
                    showFocusDurationDialog(it)
                }
                if (musicPlaying) WhiteNoiseService.stop(this)
            }
        }

        binding!!.inWhiteDown?.setOnClickListener { _ ->
            if (viewModel.status.value == 1) {
                Toast.makeText(MainApplication.getInstance(), "当前还未开始计时！", Toast.LENGTH_LONG)
                    .show()
                return@setOnClickListener
            }
            showChooseMusicDialog()
        }

        binding!!.inWhiteLayout?.setOnClickListener { v: View? ->
            if (viewModel.status.value == 1) {
                Toast.makeText(
                    MainApplication.getInstance(),
                    "当前还未开始计时！",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }

            // Reads the last pick that showChooseMusicDialog saved.
            val musicUrl = sharedPreferences!!.getString("learnMusic", "")
            val musicName = sharedPreferences!!.getString("learnMusicName", "")

            // With nothing saved, the picker opens and the handler returns before the toggle.
            // onMusicSelected then sets musicPlaying itself.
            if (musicUrl.equals("")) {
                showChooseMusicDialog()
                return@setOnClickListener
            } else if (musicPlaying) {
                WhiteNoiseService.stop(this)
                binding!!.inWhiteIsplay?.setImageResource(R.mipmap.learn_music_false)
            } else {
                binding!!.inWhiteIsplay?.setImageResource(R.mipmap.learn_music_true)
                playMusic(musicUrl, musicName)
            }
            // Flipped after the start or stop call, so it matches the action just taken.
            musicPlaying = !musicPlaying
        }

        binding!!.inMode.setOnClickListener { _ ->
            this.isInMode.setValue(!(isInMode.value ?: true))
        }

        binding!!.changeStyle.setOnClickListener { v: View? ->
            showChooseBgDialog()
        }

        binding!!.pie.setOnClickListener { _ ->
            val intent = Intent(this, LearnStatisticsActivity::class.java)
            intent.putExtra("isVip", viewModel.isVip)
            startActivity(intent)
        }

        binding!!.btnSwitchOrientation.setOnClickListener { _ ->
            Log.d(TAG, "ui - btnSwitchOrientation: 切换")
            // Requests the opposite of the current orientation.
            requestedOrientation =
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            // After 300 ms, musicPlaying and the icon are synced with WhiteNoiseService, since the
            // orientation change replaces the views that held the icon.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    if (WhiteNoiseService.isRunning()) {
                        musicPlaying = true
                        binding!!.inWhiteIsplay.setImageResource(R.mipmap.learn_music_true)
                    } else {
                        musicPlaying = false
                        binding!!.inWhiteIsplay.setImageResource(R.mipmap.learn_music_false)
                    }
                },
                (300).toLong()
            )
        }

        binding!!.floatingWindow.setOnClickListener { _ ->
            showFloatWindow(intent)
        }

        binding!!.back.setOnClickListener { _ ->
            showMorePopup(intent)
        }
    }

    /**
     * Popup anchored to the back button with four actions: end early, minimise to the floating
     * window, resume, or go back to the main screen.
     */
    private fun showMorePopup(intent: Intent) {
        val popupWindow: LearnCirclePopupWindow = LearnCirclePopupWindow(
            this,
            R.layout.pop_learn_circle_time,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val view = popupWindow.getContentView()
        view.findViewById<View>(R.id.earlyCompletionTime).setOnClickListener { _ ->
            popupWindow.getPopupWindow().dismiss()
            // If the timer never started there is nothing to end, so the screen just closes.
            if (viewModel.status.value == 1) {
                finish()
                return@setOnClickListener
            }
            if (viewModel.mode == 2) {
                showLearnNoticeDialog()
            } else {
                viewModel.endLearnTime(false) {
                    showFocusDurationDialog(it)
                }
                if (musicPlaying) WhiteNoiseService.stop(this)
            }
        }
        view.findViewById<View>(R.id.focusMiniWindow).setOnClickListener { _ ->
            popupWindow.getPopupWindow().dismiss()
            showFloatWindow(intent)
            // MainActivity is opened only when the floating window reports it is ready and its
            // overlay is shown.
            if (floatWindow.isReady()) {
                floatWindow.showOverlay()
                toMainActivity()
            }
        }
        view.findViewById<View>(R.id.resumeTimer).setOnClickListener { _ ->
            popupWindow.getPopupWindow().dismiss()
        }
        view.findViewById<View>(R.id.breakButton).setOnClickListener { _ ->
            popupWindow.getPopupWindow().dismiss()
            toMainActivity()
        }

        val layoutGravity: CommonPopupWindow.LayoutGravity =
            CommonPopupWindow.LayoutGravity(CommonPopupWindow.LayoutGravity.ALIGN_RIGHT)
        // ALIGN_RIGHT with -10, -10 offsets places the popup against the right edge of the back
        // button.
        popupWindow.showBashOfAnchor(binding!!.back, layoutGravity, -10, -10)
        popupWindow.changeBackground(popupWindow.getPopupWindow())
    }

    override fun destroyViewAndThing() {
    }

    override fun onResume() {
        super.onResume()

        isResumed = true
    }

    override fun onStop() {
        super.onStop()

        isResumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // removeObservers also hides the floating window and sets status to -1.
        viewModel.clearResources()
        floatWindow.hide()
        removeObservers()
    }

    override fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, null)
        StatusBarUtil.setDarkMode(this)
    }

    /**
     * While the floating window is visible, MainActivity is brought forward with REORDER_TO_FRONT
     * and this activity stays alive for the return button; otherwise the activity finishes.
     */
    fun toMainActivity() {
        if (viewModel.status.value == 1) {
            floatWindow.hide()
            finish()
        }

        if (floatWindow.isVisible) {
            val intent = Intent(
                this@LearnTimeDetailKotlinActivity,
                MainActivity::class.java
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
        } else {
            finish() // 直接关闭
        }
    }

    /**
     * Callers pass this activity's own launch intent. The return button starts it again with the
     * extras kept up to date by the background picker.
     */
    fun showFloatWindow(toMainAct: Intent) {
        if (viewModel.status.value == 1) {
            Toast.makeText(MainApplication.getInstance(), "当前还未开始计时！", Toast.LENGTH_LONG)
                .show()
            return
        }

        // The callback binds the return button and loads the current background into the floating
        // window.
        floatWindow.show {
            floatWindow.loadBackground(mBgUrl)

            floatWindow.returnToTimerButton
                .setOnClickListener { v: View? ->
                    if (isResumed) return@setOnClickListener

                    // Finds the app task whose base activity is in this package, brings it forward
                    // and relaunches the timer. The API-level check is needed because
                    // taskInfo.baseActivity only exists from M; below M the loop does nothing.
                    val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                    val tasks = am.appTasks
                    for (task in tasks) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (task.taskInfo.baseActivity?.packageName == packageName) {
                                task.moveToFront()
                                startActivity(toMainAct)
                                break
                            }
                        }
                    }
                }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d("TAG", "onConfigurationChanged: 屏幕方向切换")
        // removeObservers runs before re-inflating so that initViewsAndEvents does not leave
        // duplicate observers bound to the old views.
        removeObservers()
        binding = null
        binding = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityLearnTimeDetailKtBinding.inflate(layoutInflater)
        } else {
            ActivityLearnTimeDetailKtBinding.inflate(layoutInflater)
        }

        // Applies the window flags for the new orientation before the new root is installed.
        setStatusBarUtil(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        // Uses the View overload, so the Int override above does not create another ViewModel or
        // binding.
        setContentView(binding!!.root)
        initViewsAndEvents()
    }

    /**
     * Landscape goes full screen with transparent bars. Portrait clears full screen and applies
     * the same styling as setStatusBar.
     */
    fun setStatusBarUtil(isLandscape: Boolean) {
        if (isLandscape) {
            Log.d(TAG, "onConfigurationChanged: 当前为横屏")
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        } else {
            Log.d(TAG, "onConfigurationChanged: 当前为竖屏")
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            StatusBarUtil.setTranslucentForImageView(this, null)
            StatusBarUtil.setDarkMode(this)
        }
    }

    /**
     * applyDimension multiplies by the display density and toInt truncates toward zero; at density
     * 2.75, -50f gives -137.5 and returns -137.
     */
    fun dpToPx(dp: Float): Int {
        val resources = resources
        val displayMetrics = resources.displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            displayMetrics
        ).toInt()
    }

    /**
     * Passes the current background to the share screen, then closes the timer.
     */
    private fun openShareAndFinish() {
        val intent =
            Intent(this, LearnTimeDoneShareActivity::class.java)
        intent.putExtra("bgUrl", mBgUrl)
        startActivity(intent)
        finish()
    }

    /**
     * Loads the same URL twice: once at screen size for the backdrop and once at 30 dp for the
     * picker icon. It also loads it into the floating window, then applies the margins for
     * bgShifted.
     */
    fun applyBackground(bgUrl: String, bgText: String) {
        binding!!.bgText.setText(bgText)
        Glide.with(this).load(bgUrl)
            .override(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this))
            .into(binding!!.newStyleBg)
        Glide.with(this).load(bgUrl)
            .override(DensityUtil.dpToPx(this, 30f), DensityUtil.dpToPx(this, 30f))
            .into(binding!!.changeBgIcon)

        floatWindow.loadBackground(bgUrl)

        postBgMargins(bgShifted)
    }

    /**
     * Runs in a post so the layout params of the laid-out view exist. Shifted mode widens the
     * image by 350 dp (-50 left, -300 right) and starts img_backgroud; otherwise the margins and
     * animation are cleared.
     */
    fun postBgMargins(bgShifted: Boolean) {
        binding!!.newStyleBg.post(Runnable {
            val params = binding!!.newStyleBg.getLayoutParams() as ViewGroup.MarginLayoutParams
            if (bgShifted) {
                params.leftMargin = dpToPx(-50f)
                params.rightMargin = dpToPx(-300f)
                val around: Animation =
                    AnimationUtils.loadAnimation(this, R.anim.img_backgroud)
                binding!!.newStyleBg.startAnimation(around)
                binding!!.newStyleBg.setLayoutParams(params)
            } else {
                params.leftMargin = 0
                params.rightMargin = 0
                binding!!.newStyleBg.clearAnimation()
                binding!!.newStyleBg.setLayoutParams(params)
            }
        })
    }

    /**
     * The flag is cleared first so the observer does not call this again for the same event. Any
     * earlier vibration is cancelled before the new one starts.
     */
    fun vibratePhone(times: Int) {
        viewModel.countdownFinished.value = false
        if (vibrator == null) {
            // 获取Vibrator服务
            vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
        // 初始化Handler用于延时停止震动，使用主线程Looper，因为通常在主线程调用此方法
        if (vibrateHandler == null) {
            vibrateHandler = Handler(Looper.getMainLooper()) // 只在必要时初始化
        }

        // 确保任何正在进行的震动都被停止
        stopVibration() // 此方法设计为停止震动和清空Handler上的任务

        // 自定义震动模式，例如：短震-停-短震
        val pattern = longArrayOf(0, 500, 300, 500, 300, 1000) // 延时，震动，延时，震动的序列
        // 0+500+300+500+300+1000 = 2600 ms for one pass of the pattern.
        val oneTime = pattern.sum()

        // 从下标0开始循环震动，由下方的延时任务按次数停止
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0以上，创建一个预定义的震动效果
            val vibrationEffect = VibrationEffect.createWaveform(pattern, 0)
            // A repeat index of 0 loops the pattern forever; only the delayed stop below ends it.
            vibrator!!.vibrate(vibrationEffect)
        } else {
            // Android 8.0以下，使用旧API
            vibrator!!.vibrate(pattern, 0)
        }
        // With times = 1, vibration is cancelled after 2600 ms; with times = 3, after 7800 ms.
        vibrateHandler!!.postDelayed(Runnable { this.stopVibration() }, oneTime * times.toLong())
    }

    /**
     * The null token removes every pending callback on vibrateHandler, including the scheduled
     * stop. The finish dialog calls this so the user can end the vibration early.
     */
    fun stopVibration() {
        if (vibrateHandler != null) {
            vibrateHandler!!.removeCallbacksAndMessages(null)
        }
        if (vibrator != null) {
            vibrator!!.cancel()
        }
    }

    /**
     * Status is set to -1 before its observers are removed, so the last status observer sees a
     * value that matches no case. The click handler also ignores -1.
     */
    private fun removeObservers() {
        Log.d(TAG, "removeObservers: remove")
        viewModel.status.value = -1
        floatWindow.hide()
        viewModel.timeData.removeObservers(this)
        viewModel.learnName.removeObservers(this)
        viewModel.status.removeObservers(this)
        isInMode.removeObservers(this)
    }

    /**
     * A tap on an item previews it and saves its shift flag. Confirm commits the choice to the
     * fields, the ViewModel and the launch intent, so a later relaunch from that intent carries
     * the new background. Cancel reapplies the committed background.
     */
    private fun showChooseBgDialog() {
        Log.d(TAG, "showChooseBgDialog: show")
        val dialog = ChooseLearnTimeBgDialog()
        dialog.setSelectedId(mBgId)
        dialog.setListener(object : ChooseLearnTimeBgDialog.OnBgSelectListener {
            override fun onConfirm(bgTextBean: LearnBgTextBean) {
                mBgId = bgTextBean.id
                mBgUrl = bgTextBean.backgroundUrl
                mBgText = bgTextBean.copy
                viewModel.submitText(mBgUrl, mBgText)
                getIntent().putExtra("bgUrl", mBgUrl)
                getIntent().putExtra("bgText", mBgText)
            }

            override fun onSelect(bgTextBean: LearnBgTextBean) {
                // Type 2 is the only type that marks a background as shifted.
                bgShifted = bgTextBean.type == 2
                sharedPreferences.edit()
                    .putBoolean(bgTextBean.backgroundUrl.toString(), bgShifted).apply()
                applyBackground(bgTextBean.backgroundUrl, bgTextBean.copy)
                Log.d(
                    TAG,
                    "showChooseBgDialog: " + bgTextBean.backgroundUrl + " bool " + bgShifted
                )
            }

            override fun cancel() {
                applyBackground(mBgUrl, mBgText)
            }
        })
        dialog.show(supportFragmentManager, "ChooseLearnTimeBgDialog")
    }

    /**
     * The picker reopens at the last saved position (default 0). A selection starts playback and
     * saves the position, URL and name that the play area reads later.
     */
    fun showChooseMusicDialog() {
        Log.d(TAG, "showChooseMusicDialog: show")
        val lastPosition: Int = sharedPreferences.getInt(
            "learnMusicPosition",
            0
        )
        val dialog = ChooseLearnTimeMusicDialog(lastPosition)
        dialog.setListener(object : ChooseLearnTimeMusicDialog.MusicSelectListener {
            override fun onMusicSelected(position: Int, musicTextBean: LearnTimeMusicBean) {
                musicPlaying = true
                playMusic(musicTextBean.url, musicTextBean.name)
                binding!!.inWhiteIsplay?.setImageResource(R.mipmap.learn_music_true)
                sharedPreferences.edit().putInt("learnMusicPosition", position)
                    .apply()
                sharedPreferences.edit().putString("learnMusic", musicTextBean.url)
                    .apply() // 存储上次选择的音乐
                sharedPreferences.edit().putString("learnMusicName", musicTextBean.name)
                    .apply() // 存储上次选择的音乐
            }

            override fun onMusicClicked(musicTextBean: LearnTimeMusicBean) {
            }

            override fun cancel() {
            }
        })
        dialog.show(supportFragmentManager, "ChooseLearnTimeBgDialog")
    }

    /**
     * Swaps newLayout for layoutInMode only while status is 2 and the swap has not already
     * happened.
     */
    val overlayRunnable = Runnable {
        if (!overlayVisible) {
            if (viewModel.status.value == 2) {
                binding!!.layoutInMode.visibility = View.VISIBLE
                binding!!.newLayout.visibility = View.GONE
                overlayVisible = true
            }
        }
    }

    /**
     * Touches are watched only in focus mode and are always passed on. Press cancels the pending
     * swap; release restores the controls and schedules the swap again in 3 s.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> if (isInMode.value == true) {
                // 按下时取消消失任务
                handler.removeCallbacks(overlayRunnable)
            }

            MotionEvent.ACTION_UP -> if (isInMode.value == true) {
                // 手指抬起，安排消失任务（如果没有再次点击）
                handler.removeCallbacks(overlayRunnable)
                handler.postDelayed(overlayRunnable, 3000)
                if (overlayVisible) {
                    binding!!.layoutInMode.visibility = View.GONE
                    binding!!.newLayout.visibility = View.VISIBLE
                    overlayVisible = false
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Does nothing once the activity is finishing or destroyed, because the end callback can
     * arrive late. For example, 135 minutes gives hours = 2, minutes = 15, and 45 stays in minutes
     * only.
     */
    private fun showFocusDurationDialog(focusMinutes: Int) {
        if (isFinishing || isDestroyed) return

        val focusDurationText: String =
            if (focusMinutes >= 60) {
                val hours = focusMinutes / 60
                val minutes = focusMinutes % 60
                "${hours}小时${minutes}分钟"
            } else {
                "${focusMinutes}分钟"
            }

        val dialog: CommonNoticeDialog = CommonNoticeDialog(this)
        dialog.setNoticeText("本次专注时长$focusDurationText")
        dialog.setOkText("确定")
        // Confirming leads to the share screen and closes the timer.
        dialog.setConfirmCallback { openShareAndFinish() }
        dialog.show()
    }

    private fun showFinishDialog() {
        val dialog: CommonNoticeDialog = CommonNoticeDialog(this)
        dialog.setNoticeText("已结束")
        dialog.setOkText("完成")
        // Confirm stops the countdown vibration.
        dialog.setConfirmCallback { stopVibration() }
        dialog.show()
        val window = dialog.window
        val lp = window!!
            .attributes
        // The width is set after show, to 80% of the display; a 1080 px wide display gives 864.
        lp.width = (windowManager.defaultDisplay.width * 0.8).toInt()
        dialog.window!!.attributes = lp
    }

    private fun showPauseDialog() {
        val dialog = CommonNoticeDialog(this)
        dialog.setNoticeText("暂停中")
        dialog.setOkText("继续计时")
        // Resumes the timer and the noise service, and shows the playing icon whatever
        // musicPlaying holds.
        dialog.setConfirmCallback {
            viewModel.startLearnTime()
            WhiteNoiseService.resume(this)
            binding!!.inWhiteIsplay.setImageResource(R.mipmap.learn_music_true)
        }
        dialog.show()
        val window = dialog.window
        val lp = window!!
            .attributes
        lp.width = (windowManager.defaultDisplay.width * 0.8).toInt()
        dialog.window!!.attributes = lp
    }

    /**
     * Back is always consumed. Before the timer starts it closes the screen; otherwise it opens
     * the same popup as the back button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewModel.status.value != 1) {
                showMorePopup(intent)
                return true
            } else {
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showLearnNoticeDialog() {
        val dialog: LearnTimeNoticeDialog = LearnTimeNoticeDialog()
        dialog.setListener(object : LearnTimeNoticeDialog.NoticeListener {
            // Done ends the session as not abandoned, shows the minutes dialog and stops the
            // noise.
            override fun onDone() {
                viewModel.endLearnTime(false) {
                    showFocusDurationDialog(it)
                    WhiteNoiseService.stop(this@LearnTimeDetailKotlinActivity)
                }
            }

            // Give up ends the session as abandoned and goes straight to the share screen.
            override fun onGiveUp() {
                viewModel.endLearnTime(true) {
                    openShareAndFinish()
                    if (musicPlaying) WhiteNoiseService.stop(this@LearnTimeDetailKotlinActivity)
                }
            }

            override fun cancel() {
            }
        })
        dialog.show(supportFragmentManager, "LearnTimeNoticeDialog")
    }

    fun playMusic(url: String?, name: String?) {
        // WhiteNoiseService.play takes the name before the URL, the reverse of this method's
        // parameters.
        WhiteNoiseService.play(this, name, url)
    }
}
