/*
 * Runs a study timer screen. A LearnTimeDetailViewModel supplies time, name and status LiveData,
 * and observers copy these into the view binding and into a LearnTimeDetailWindow floating window.
 * setContentView must run before initViewsAndEvents, because it creates the binding, view model
 * and preferences that initViewsAndEvents reads. A "layout" LiveData turns on a mode in which a
 * Handler swaps the controls for a simple layout three seconds after the last touch, but only
 * while timeStatus is 2. The background comes from the launching intent or the chooser dialog and
 * goes through applyBackground. Stopping the timer leads through dialogs to the share screen.
 */
package com.sy.sgxy.learntime

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.sy.sgxy.MainActivity
import com.sy.sgxy.MainApplication
import com.sy.sgxy.R
import com.sy.sgxy.activities.BaseActivity
import com.sy.sgxy.databinding.ActivityLearnTimeDetailKtBinding
import com.sy.sgxy.learntime.bean.LearnBgTextBean
import com.sy.sgxy.live.ui.CommonPopupWindow
import com.sy.sgxy.widgets.AnchoredPopupWindow
import com.sy.sgxy.widgets.ChooseLearnTimeBgDialog
import com.sy.sgxy.widgets.CommonNoticeDialog
import com.sy.sgxy.widgets.LearnTimeNoticeDialog

import statusbar.StatusBarUtil

import util.DateFormatUtil
import util.DensityUtil
import util.ScreenUtil

class LearnTimeDetailKotlinActivity : BaseActivity() {

    /**
     * Nullable so the binding can be dropped and inflated again on a configuration change; the
     * getter below throws if it is read before setContentView has run.
     */
    private var _binding: ActivityLearnTimeDetailKtBinding? = null
    private val binding: ActivityLearnTimeDetailKtBinding
        get() = _binding!!

    private lateinit var viewModel: LearnTimeDetailViewModel
    private lateinit var preferences: SharedPreferences
    /**
     * Whether the background is shown enlarged and animated. It is read from preferences keyed by
     * the background URL and passed to slidePanel by applyBackground.
     */
    private var bgAnim = false
    private var isInBackground = false
    /**
     * True while layoutSimple replaces layoutControls. layout() sets it and an ACTION_UP touch in
     * dispatchTouchEvent clears it.
     */
    private var areButtonsHidden = false
    private var TAG: String = "LearnTimeDetail_ktAct"
    private val window = LearnTimeDetailWindow()
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so hideRunnable runs on the UI thread.
     */
    private val hideHandler = Handler()
    private var bgText: String = ""
    private var bgUrl: String = ""
    /**
     * Stays -1 when the intent has no "bgId" extra; it is given to the chooser dialog as the
     * preselected id.
     */
    private var bg_id = -1
    /**
     * True means the auto-hide mode is on. The observer in initViewsAndEvents schedules or cancels
     * hideRunnable from this value.
     */
    private val layout = MutableLiveData<Boolean>()

    /**
     * Posted with a 3000 ms delay when the mode is on or a touch ends.
     */
    private val hideRunnable = Runnable { this@LearnTimeDetailKotlinActivity.layout() }

    /**
     * Collapses the controls only when they are not already hidden and the status is 2; in any
     * other status it does nothing, and the next touch schedules another attempt.
     */
    private fun layout() {
        if (!areButtonsHidden) {
            if (viewModel.timeStatus.value == 2) {
                binding.layoutSimple.visibility = View.VISIBLE
                binding.layoutControls.visibility = View.GONE
                areButtonsHidden = true
            }
        }
    }

    override fun initViewsAndEvents() {
        // Attached before the observers below, because the status observer writes into the window
        // at once.
        window.attach(this)
        viewModel.learnTime.observe(this, Observer { time ->
            Log.d(TAG, "ui - showTime: $time")
            // The !! throws if learnTime ever emits null.
            binding.tvTime.text = DateFormatUtil.getCountTime(time!!)
            binding.tvTimeSimple.text = DateFormatUtil.getCountTime(time)
        })
        viewModel.learnName.observe(this, Observer { name ->
            Log.d(TAG, "ui - learnName: $name")
            binding.tvLearnName.text = name
            binding.tvLearnNameSimple.text = name
        })
        viewModel.timeStatus.observe(this, Observer { status ->
            Log.d(TAG, "ui - timeStatus: $status")
            // Statuses with no branch, such as the -1 that removeObservers2 sets, leave the views
            // as they are.
            when (status) {
                1 -> {
                    binding.ivTimeStatus.setImageResource(R.drawable.time_start)
                    window.setStatusText("暂停计时")
                }
                2 -> {
                    binding.ivTimeStatus.setImageResource(R.drawable.time_stop)
                    window.setStatusText("进行中")
                }
                11 -> {
                    binding.ivTimeStatus.setImageResource(R.drawable.time_start)
                    window.setStatusText("暂停计时")
                    // Status 11 also opens the pause dialog, whose confirm button calls
                    // resumeTiming.
                    requestPauseDialog()
                }
                111 -> {
                    binding.ivTimeStatus.setVisibility(View.GONE)
                    window.setStatusText("完成计时")
                }
            }
        })
        // Forwards the mode to the view model. Turning it on starts a fresh 3 s hide countdown;
        // turning it off only cancels a pending one.
        this.layout.observe(this, Observer { inMode ->
            Log.d(TAG, "ui - isInMode: $inMode")
            viewModel.setInMode(inMode)
            if (inMode) {
                binding.btnMode.setBackgroundResource(R.drawable.sliding_bg_left)
                hideHandler.removeCallbacks(hideRunnable)
                hideHandler.postDelayed(hideRunnable, 3000)
            } else {
                binding.btnMode.setBackgroundResource(R.drawable.sliding_bg_right)
                hideHandler.removeCallbacks(hideRunnable)
            }
        })

        // The view model reads its own state from this intent. The activity then reads the mode
        // and background extras below on its own.
        viewModel.loadIntent(intent)
        viewModel.observeCountTime { time ->
            val text = DateFormatUtil.getCountTime(time)
            window.setCountText(text)
        }

        // Setting the value fires the layout observer above, so the starting mode schedules or
        // cancels the hide at once.
        this.layout.value = intent.getBooleanExtra("inMode", false)
        bgText = intent.getStringExtra("bgText") ?: ""
        bgUrl = intent.getStringExtra("bgUrl") ?: ""
        bg_id = intent.getIntExtra("bgId", -1)
        // Keyed by the URL string; a URL never stored by onItemSelected gives false.
        bgAnim = preferences.getBoolean(bgUrl, false)
        applyBackground(bgUrl, bgText)
        // Raised so the status button draws above overlapping siblings.
        binding.ivTimeStatus.bringToFront()

        binding.ivTimeStatus.setOnClickListener { onTimerClick(it) }
        binding.btnStop.setOnClickListener { onStopClick(it) }
        binding.btnMode.setOnClickListener { onToggleModeClick(it) }
        binding.btnChooseBg.setOnClickListener { onChooseBgClick(it) }
        binding.btnStatistics.setOnClickListener { onStatisticsClick(it) }
        binding.btnSwitchOrientation.setOnClickListener { onOrientationClick(it) }
        binding.btnFloat.setOnClickListener { onResumeClick(it) }
        binding.btnMore.setOnClickListener { onMoreClick(it) }
    }

    private fun onTimerClick(v: View) {
        Log.d(TAG, "initViewsAndEvents: timeStatus: " + viewModel.timeStatus.value)
        // Status 1 resumes only when checkInLinkRoom reports code 0 and shows a toast otherwise.
        // Status 2 pauses, 111 pauses and resets the window, and 11 resumes. Any other value is
        // ignored.
        when (viewModel.timeStatus.value) {
            1 -> viewModel.checkInLinkRoom { code ->
                if (code != 0) {
                    Toast.makeText(
                        MainApplication.getInstance(),
                        "您当前正在连麦房间中！",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    viewModel.resumeTiming()
                }
            }
            2 -> viewModel.pauseTiming()
            111 -> {
                viewModel.pauseTiming()
                window.reset()
            }
            11 -> viewModel.resumeTiming()
        }
    }

    /**
     * Status 1 only shows a toast. Any other status checks the mode: mode 2 asks first through the
     * notice dialog, and every other mode stops at once and shows the duration dialog.
     */
    private fun onStopClick(v: View) {
        when (viewModel.timeStatus.value) {
            1 -> Toast.makeText(
                MainApplication.getInstance(),
                "当前还未开始计时！",
                Toast.LENGTH_LONG
            ).show()
            else -> {
                if (viewModel.currentMode() == 2) {
                    showLearnTimeNoticeDialog()
                } else {
                    viewModel.stopTimer { mins -> showFocusDurationDialog(mins) }
                }
            }
        }
    }

    private fun onToggleModeClick(v: View) {
        val current = layout.value
        // A null value counts as true, so the first toggle before any value is set gives false.
        layout.value = !(current ?: true)
    }

    private fun onChooseBgClick(v: View) {
        showChooseBgDialog()
    }

    private fun onStatisticsClick(v: View) {
        val intent = Intent(this@LearnTimeDetailKotlinActivity, LearnStatisticsActivity::class.java)
        intent.putExtra("isVip", viewModel.isVip())
        startActivity(intent)
    }

    private fun onOrientationClick(v: View) {
        Log.d(TAG, "ui - btnSwitchOrientation: 切换")
        // Requests the opposite of the current orientation, so each click alternates between
        // portrait and landscape.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    private fun onResumeClick(v: View) {
        // This activity's own intent, which onConfirm updates with the latest bgUrl and bgText.
        val intent = getIntent()
        resumeFromIntent(intent)
    }

    private fun onMoreClick(v: View) {
        val intent = getIntent()
        showPopup(intent)
    }

    /**
     * resID is ignored; the layout comes from view binding. Because onConfigurationChanged calls
     * this again with a root view, the binding is inflated once more here, and the binding in use
     * is the one created in this method. ViewModelProvider returns the same view model for this
     * activity instance, so the timer state lasts across those calls.
     */
    override fun setContentView(resID: Int) {
        Log.d(TAG, "setContentView: setContentView")
        _binding = ActivityLearnTimeDetailKtBinding.inflate(layoutInflater)

        viewModel = ViewModelProvider(this).get(LearnTimeDetailViewModel::class.java)
        preferences = this.getSharedPreferences("backgroundAnimation", Context.MODE_PRIVATE)

        super.setContentView(binding.root)
        setStatusBar()
    }

    override fun setStatusBar() {
        StatusBarUtil.setTranslucent(this, null)
        StatusBarUtil.setLightStatusBar(this)
    }

    /**
     * Landscape adds FLAG_FULLSCREEN and makes both system bars transparent. Portrait clears the
     * flag and restores the same translucent light status bar as setStatusBar.
     */
    fun setStatusBarUtil(isLandscape: Boolean) {
        if (isLandscape) {
            Log.d(TAG, "onConfigurationChanged: 当前为横屏")
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            getWindow().setStatusBarColor(Color.TRANSPARENT)
            getWindow().setNavigationBarColor(Color.TRANSPARENT)
        } else {
            Log.d(TAG, "onConfigurationChanged: 当前为竖屏")
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            StatusBarUtil.setTranslucent(this, null)
            StatusBarUtil.setLightStatusBar(this)
        }
    }

    /**
     * Only the back key is handled here. Status 1 closes the screen; any other status opens the
     * same popup as the More button. The event is always consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)

        when (viewModel.timeStatus.value) {
            1 -> finish()
            else -> {
                val i = intent
                showPopup(i)
            }
        }
        return true
    }

    /**
     * finish() does not return early, so the hasMainTask check below still runs after the status-1
     * branch.
     */
    fun toMainActivity() {
        if (viewModel.timeStatus.value == 1) {
            window.reset()
            finish()
        }
        // When a main task exists, REORDER_TO_FRONT brings an existing MainActivity forward
        // without finishing this screen; otherwise this screen finishes.
        if (window.hasMainTask()) {
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(mainIntent)
        } else {
            finish()
        }
    }

    override fun destroyViewAndThing() {
    }

    /**
     * The layout id is not used, because setContentView inflates through view binding.
     */
    override fun getContentViewLayoutID(): Int {
        return 0
    }

    /**
     * Rebuilds the whole screen in place. Observers are removed, the views are inflated again, and
     * initViewsAndEvents wires everything anew against the same view model.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d("TAG", "onConfigurationChanged: 屏幕方向切换")
        // Must come before initViewsAndEvents, or every LiveData would end up with duplicate
        // observers tied to this activity.
        removeObservers2()
        _binding = null
        _binding = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityLearnTimeDetailKtBinding.inflate(layoutInflater)
        } else {
            ActivityLearnTimeDetailKtBinding.inflate(layoutInflater)
        }
        setStatusBarUtil(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        setContentView(binding.root)
        // Reads the intent extras again, including a background chosen earlier through onConfirm.
        initViewsAndEvents()
    }

    /**
     * TypedValue scales by display density, and toInt drops the fraction; for example, -50 dp at
     * density 2.0 gives -100 px.
     */
    private fun dpToPx(i: Float): Int {
        val scale = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, scale).toInt()
    }

    /**
     * When enlarged, negative margins of -50 dp on the left and -300 dp on the right widen the
     * image past its parent, and the scale_up animation starts. Otherwise the margins go back to 0
     * and any animation is cleared.
     */
    private fun animatePanelMargin(isEnlarged: Boolean) {
        val params = binding.ivBackground.layoutParams as ViewGroup.MarginLayoutParams
        if (isEnlarged) {
            params.leftMargin = dpToPx(-50f)
            params.rightMargin = dpToPx(-300f)
            val anim = AnimationUtils.loadAnimation(this, R.anim.scale_up)
            binding.ivBackground.startAnimation(anim)
            binding.ivBackground.layoutParams = params
        } else {
            params.leftMargin = 0
            params.rightMargin = 0
            binding.ivBackground.clearAnimation()
            binding.ivBackground.layoutParams = params
        }
    }

    private fun openShareActivity() {
        // Hands the share screen the current background, then finishes so going back does not
        // return here.
        val shareIntent = Intent(this, LearnTimeDoneShareActivity::class.java).apply {
            putExtra("bgUrl", bgUrl)
        }
        startActivity(shareIntent)
        finish()
    }

    private fun removeObservers2() {
        Log.d(TAG, "removeObservers: remove")
        // -1 matches none of the status observer branches, so no view changes while the observers
        // are removed.
        viewModel.timeStatus.value = -1
        window.reset()
        viewModel.learnTime.removeObservers(this)
        viewModel.learnName.removeObservers(this)
        viewModel.timeStatus.removeObservers(this)
        this.layout.removeObservers(this)
    }

    /**
     * removeObservers2 resets the window a second time after the explicit reset.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.clearResources()
        window.reset()
        removeObservers2()
    }

    override fun onResume() {
        super.onResume()
        // True from onResume until onStop; bringAppToFront returns early while it is true.
        isInBackground = true
    }

    override fun onStop() {
        super.onStop()
        isInBackground = false
    }

    /**
     * For any status other than 1, it shows the floating window and, once it is restored, gives it
     * the background and a back button that reopens this intent.
     */
    private fun resumeFromIntent(intent: Intent) {
        if (viewModel.timeStatus.value != 1) {
            window.showWithRestore {
                window.setBackgroundUrl(bgUrl)
                val backButton = window.getBackButton()
                backButton.setOnClickListener { v -> bringAppToFront(intent, v) }
            }
        } else {
            Toast.makeText(MainApplication.getInstance(), "当前还未开始计时！", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Returns at once while this activity sits between onResume and onStop. Otherwise it moves the
     * first task whose base activity is in this package to the front and starts the saved intent
     * there.
     */
    private fun bringAppToFront(intent: Intent, v: View) {
        if (isInBackground) return
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val appTasks = activityManager!!.appTasks
        for (task in appTasks) {
            // taskInfo.baseActivity is read only from API 23 (M) up, so on older versions every
            // task is skipped and nothing happens.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) continue
            val baseActivity = task.taskInfo.baseActivity
            if (baseActivity?.packageName == getPackageName()) {
                task.moveToFront()
                startActivity(intent)
                break
            }
        }
    }

    /**
     * Picking an item only previews it and stores its animation flag. Confirming commits the
     * fields and the intent extras, and cancelling reapplies the committed background.
     */
    private fun showChooseBgDialog() {
        Log.d(TAG, "showChooseBgDialog: show")
        val dialog = ChooseLearnTimeBgDialog()
        dialog.setSelectedId(bg_id)
        dialog.setListener(object : ChooseLearnTimeBgDialog.SelectionListener {
            override fun onConfirm(bgTextBean: LearnBgTextBean) {
                bg_id = bgTextBean.id
                bgUrl = bgTextBean.backgroundUrl
                bgText = bgTextBean.copy
                viewModel.saveBackground(bgUrl, bgText)
                // Written into the intent so a later reinit after rotation, and the floating
                // window's return path, reuse this choice.
                this@LearnTimeDetailKotlinActivity.intent.putExtra("bgUrl", bgUrl)
                this@LearnTimeDetailKotlinActivity.intent.putExtra("bgText", bgText)
            }

            override fun onItemSelected(bgTextBean: LearnBgTextBean) {
                // Type 2 turns the animation on. The flag is stored under the URL so a later
                // launch with the same URL restores it.
                bgAnim = bgTextBean.type == 2
                preferences
                    .edit()
                    .putBoolean(bgTextBean.backgroundUrl.toString(), bgAnim)
                    .apply()
                applyBackground(bgTextBean.backgroundUrl, bgTextBean.copy)
                Log.d(TAG, "showChooseBgDialog: " + bgTextBean.backgroundUrl + " bool " + bgAnim)
            }

            override fun cancel() {
                applyBackground(bgUrl, bgText)
            }
        })
        dialog.show(supportFragmentManager, "ChooseLearnTimeBgDialog")
    }

    /**
     * Loads the image twice, once at screen size for the backdrop and once at 30 dp for the
     * thumbnail. slidePanel uses the bgAnim field, not a parameter.
     */
    private fun applyBackground(bgUrl: String, bgText: String) {
        binding.tvBgText.text = bgText
        Glide.with(this).load(bgUrl).override(
            ScreenUtil.getScreenWidth(this),
            ScreenUtil.getScreenHeight(this)
        ).into(binding.ivBackground)
        Glide.with(this).load(bgUrl).override(
            DensityUtil.dp2px(this, 30f),
            DensityUtil.dp2px(this, 30f)
        ).into(binding.ivBgSmall)
        window.setBackgroundUrl(bgUrl)
        slidePanel(bgAnim)
    }

    /**
     * While the mode is on, a finger down cancels the pending hide, and lifting it restarts the 3
     * s countdown and shows the controls again if they were hidden. Every event still goes on to
     * super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                if (layout.value == true) {
                    hideHandler.removeCallbacks(hideRunnable)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (layout.value == true) {
                    hideHandler.removeCallbacks(hideRunnable)
                    hideHandler.postDelayed(hideRunnable, 3000)
                    if (areButtonsHidden) {
                        binding.layoutSimple.visibility = View.GONE
                        binding.layoutControls.visibility = View.VISIBLE
                        areButtonsHidden = false
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun slidePanel(isAnim: Boolean) {
        // Posted so the margins change after the view has been laid out.
        binding.ivBackground.post { animatePanelMargin(isAnim) }
    }

    /**
     * onStop stops and shows the duration dialog. onEnd stops with true and goes straight to the
     * share screen. cancel leaves the timer running.
     */
    private fun showLearnTimeNoticeDialog() {
        val dialog = LearnTimeNoticeDialog()
        dialog.setListener(object : LearnTimeNoticeDialog.Listener {
            override fun onStop() {
                viewModel.stopTimer { mins -> showFocusDurationDialog(mins) }
            }

            override fun onEnd() {
                viewModel.stopTimer(true) {
                    openShareActivity()
                }
            }

            override fun cancel() {
            }
        })
        dialog.show(supportFragmentManager, "LearnTimeNoticeDialog")
    }

    private fun showFocusDurationDialog(finalElapsedMinutes: Int) {
        // The stopTimer callback can arrive after the activity has begun finishing, and a dialog
        // cannot be shown on a finishing or destroyed activity.
        if (this@LearnTimeDetailKotlinActivity.isFinishing || isDestroyed) return
        val targetActivity = this@LearnTimeDetailKotlinActivity
        val commonNoticeDialog = CommonNoticeDialog(targetActivity)
        // Splits the minutes into hours and minutes; 125 gives 2 hours 5 minutes, while 45 stays
        // in minutes only.
        val hours = if (finalElapsedMinutes >= 60) {
            "${finalElapsedMinutes / 60}小时${finalElapsedMinutes % 60}分钟"
        } else {
            "${finalElapsedMinutes}分钟"
        }
        commonNoticeDialog.setTitle("本次专注时长$hours")
        commonNoticeDialog.setConfirmText("确定")
        commonNoticeDialog.setOnConfirmListener { onFocusDialogDone() }
        commonNoticeDialog.show()
    }

    private fun onFocusDialogDone() {
        openShareActivity()
    }

    private fun requestPauseDialog() {
        val commonNoticeDialog = CommonNoticeDialog(this)
        commonNoticeDialog.setTitle("暂停中")
        commonNoticeDialog.setConfirmText("继续计时")
        commonNoticeDialog.setOnConfirmListener { onPauseDialogContinue() }
        commonNoticeDialog.show()
        // 设置宽度为屏幕80%
        val lp = commonNoticeDialog.window!!.attributes
        // For example, a 1080 px wide display gives 1080 × 0.8 = 864 px.
        lp.width = (windowManager.defaultDisplay.width * 0.8).toInt()
        commonNoticeDialog.window!!.attributes = lp
    }

    private fun onPauseDialogContinue() {
        viewModel.resumeTiming()
    }

    /**
     * End works like the stop button, except that status 1 simply finishes. Leave opens the
     * floating window and, if it is active, releases it and goes to the main screen. Switch only
     * closes the popup, and back goes to the main screen.
     */
    private fun showPopup(intent: Intent) {
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes itself to its
        // content.
        val popupWindow = AnchoredPopupWindow(this, R.layout.learntime_time_pop, -2, -2)
        val view = popupWindow.contentView
        view.findViewById<View>(R.id.item_end).setOnClickListener { v ->
            popupWindow.popupWindow.dismiss()
            when (viewModel.timeStatus.value) {
                1 -> finish()
                else -> {
                    if (viewModel.currentMode() == 2) {
                        showLearnTimeNoticeDialog()
                    } else {
                        viewModel.stopTimer { mins -> showFocusDurationDialog(mins) }
                    }
                }
            }
        }
        view.findViewById<View>(R.id.item_leave).setOnClickListener { v ->
            popupWindow.popupWindow.dismiss()
            resumeFromIntent(intent)
            if (window.isActive()) {
                window.release()
                toMainActivity()
            }
        }
        view.findViewById<View>(R.id.item_switch).setOnClickListener { v ->
            popupWindow.popupWindow.dismiss()
        }
        view.findViewById<View>(R.id.item_back).setOnClickListener { v ->
            popupWindow.popupWindow.dismiss()
            toMainActivity()
        }
        val gravity = CommonPopupWindow.LayoutGravity(4)
        popupWindow.showBashOfAnchor(binding.btnMore, gravity, -10, -10)
        popupWindow.changeBackground(popupWindow.popupWindow)
    }
}
