/*
 * Runs a private study-room screen: after camera and audio permission is granted it joins the room
 * through OpenVideoViewModel, and every room update comes back through updateRoomUI to refresh the
 * publisher grid, the audience strip, the counters and the one-second ticker. Incoming socket text
 * reaches onChatMessageUpdated, which drops other rooms' messages and, by type, appends chat
 * lines, asks the view model for a fresh room list, or leaves the room. A time-lapse recorder kept
 * on the view model is driven by the Vlog buttons and by onPause/onResume, and finished recordings
 * are handed to TimeLapseRecorderService for processing. Every exit path ends in exitRoomRequest,
 * whose success and error both reach finishApp, which settles any recording, releases the camera,
 * tears down observers and handlers, and finishes.
 */
package com.sy.westudy.live

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R
import com.sy.westudy.databinding.ActivityAgoraKtBinding
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.model.FFmpegStatus
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.ui.AudienceAdapter
import com.sy.westudy.live.ui.ChatViewAdapter
import com.sy.westudy.live.ui.CreateRoomSurfaceCameraX
import com.sy.westudy.live.ui.PrivateVideoBitmapProvider
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.live.ui.VideoViewAdapterKt
import com.sy.westudy.user.activity.MyVipCenterKtActivity
import com.sy.westudy.user.activity.VlogVideoListActivity
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.widgets.LiveRoomExitDialog
import com.sy.westudy.widgets.LiveTimeUpDialog
import com.sy.westudy.widgets.SpacesItemDecoration

import com.google.gson.GsonBuilder

import java.io.File

import org.json.JSONException
import org.json.JSONObject
import org.webrtc.NetworkMonitor
import org.webrtc.SurfaceViewRenderer

import app.util.DateUtils
import app.util.DensityUtil
import app.util.FileUtil
import app.util.WsHttpApi

import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Room state such as the publisher and audience lists, the surface map, ids, the recorder and the
 * non-VIP timer lives on the view model, so it outlives a configuration-driven recreation of this
 * activity.
 */
class PrivateOpenViduActivityKt : LiveBaseActivity<ActivityAgoraKtBinding>() {
    val TAG = "PrivateOpenViduKt"

    /**
     * Assigned in setupBinding, so any member touching viewModel must run after the base class has
     * called setupBinding.
     */
    lateinit var viewModel: OpenVideoViewModel

    private var videoViewAdapter: VideoViewAdapterKt? = null
    private var audienceAdapter: AudienceAdapter? = null
    private var chatViewAdapter: ChatViewAdapter? = null
    /**
     * Null until initViewsAndEvents builds it, so the safe calls elsewhere do nothing before then,
     * while updatePrivateVideoBitmapProvider dereferences it with !! and needs it set.
     */
    private var createRoomSurfaceView: CreateRoomSurfaceCameraX? = null

    /**
     * Holds the local camera preview. It is added to recyclerViewVideoFrameLayout only when its
     * parent is null, because adding a view that already has a parent throws
     * IllegalStateException.
     */
    private var flView: FrameLayout? = null
    /**
     * Set by onPause only when a recording that was actively running gets paused by leaving the
     * screen, and cleared by onResume when it offers to resume. A recording the user paused by
     * hand therefore gets no resume prompt.
     */
    private var showResumeDialog = false;
    /**
     * Kept so onResume can dismiss an earlier prompt before it may show a new one.
     */
    private var msgResumeDialog: MessageDialog? = null
    private var ownLiveBuyDialog: LiveTimeUpDialog? = null
    /**
     * Carries the delayed forced exits (5, 10 and 30 seconds). destroyViewAndThing removes all of
     * its callbacks, so pending exits do not fire after teardown.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs only timeRunnable. It uses the looper of the thread that constructs the activity.
     */
    private val timeHandler = Handler()

    /**
     * Each run reschedules itself one second later, so the ticker keeps going until
     * removeCallbacks. updateRoomUI removes it before posting it again; without that, repeated
     * room updates would stack tickers and the clocks would advance several seconds per second.
     */
    private var timeRunnable: Runnable = object : Runnable {
        override fun run() {
            // 更新时间显示
            if (viewModel.timeLapseRecorder?.getIsRunning() == true) {
                val isPaused = viewModel.timeLapseRecorder!!.getIsPaused()
                if (isPaused) {
                    bind.tvRecordingTime.text = "暂停中 ${viewModel.timeLapseRecorder!!.getElapsedTime()}"
                } else {
                    bind.tvRecordingTime.text = "录制中 ${viewModel.timeLapseRecorder!!.getElapsedTime()}"
                }
            }
            // privateTime counts seconds and is scaled to milliseconds for
            // DateUtils.formatDuration. For example, 75 ticks pass 75000.
            viewModel.privateTime++;
            bind.tvLiveTime.text = DateUtils.formatDuration(viewModel.privateTime * 1000)
            for (item in viewModel.videoPublishers) {
                item.liveTimes++;
            }
            // The "change_time" payload reaches the adapter's payload-aware onBindViewHolder, so
            // only the time text needs rebinding. An adapter that ignores payloads falls back to a
            // full bind. This uses !!, so initRecyclerVideo must have run before the first tick.
            videoViewAdapter!!.notifyItemRangeChanged(
                0,
                viewModel.videoPublishers.size,
                "change_time"
            )
            // 每秒执行一次
            timeHandler.postDelayed(this, 1000)
        }
    }

    private var timeLapseRecorderService: TimeLapseRecorderService? = null

    override fun setupBinding(): ActivityAgoraKtBinding {
        // The view model is fetched before the layout is inflated, so it already exists when the
        // base class goes on to use the binding.
        viewModel = ViewModelProvider(this).get(OpenVideoViewModel::class.java)
        return ActivityAgoraKtBinding.inflate(layoutInflater)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The room join runs only from this permission callback, so no join request is sent until
        // requestCameraAndAudioPermissions invokes it.
        requestCameraAndAudioPermissions {
            workThreadInit()
        }
    }

    private fun workThreadInit() {
        createRoomSurfaceView?.switchFrontCamera()
        // Room id, user id and the other extras come from the launching intent and must be read
        // before the join request that uses them.
        viewModel.initExtra(intent)
        // A response with code 0 and non-null data builds the room with the full refresh and the
        // INIT_MYSELF operation. Any other response shows the server message as a toast and a
        // dialog whose OK button leaves the room.
        viewModel.joinRoomRequest { result: LiveResponse ->
            if (result.code == 0 && result.data != null) {
                updateRoomUI(
                    result.data,
                    UserVideoOperation(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.INIT_MYSELF
                    )
                )
                return@joinRoomRequest
            }
            Toast.makeText(this@PrivateOpenViduActivityKt, result.message, Toast.LENGTH_LONG).show()
            MessageDialog.build()
                .setTitle("提示")
                .setMessage(result.message)
                .setOkButton("确定")
                .setOkButton { baseDialog: MessageDialog?, v: View? ->
                    exitRoomRequest()
                    // Returning false lets DialogX close the dialog after the click.
                    false
                }
                .show()
            // Fallback exit after 10 seconds for a user who ignores the failure dialog. It is
            // cancelled if finishApp has already cleared the handler.
            handler.postDelayed({ this.exitRoomRequest() }, 10000)
        }
    }

    /**
     * Shows the Vlog controls, and hides them again and stops if TimeLapseRecorderService has no
     * instance. Otherwise it reuses the recorder on the view model, creating one only when absent
     * so a recording survives recreation, and wires every recording button to that one captured
     * recorder.
     */
    private fun initVideoRecording() {
        Log.d(TAG, "initVideoRecording: init")
        bind.llVideoRecord2.visibility = View.VISIBLE
        this.timeLapseRecorderService = TimeLapseRecorderService.getInstance()
        if (timeLapseRecorderService == null) {
            Log.e(TAG, "initVideoRecording: timeLapseRecorder2Service 未初始化")
            bind.llVideoRecord2.visibility = View.GONE
            return
        }
        if (viewModel.timeLapseRecorder == null) {
            viewModel.timeLapseRecorder =
                TimeLapseRecorder(this)
        }
        bind.iconRoomReverse2.setOnClickListener(View.OnClickListener { v: View? ->
            Log.d(
                TAG,
                "bcRoomReverse: "
            )
            // The bitmap provider is built with the current camera selector, so it is rebuilt
            // after every camera switch to follow the new lens.
            createRoomSurfaceView?.switchCamera()
            updatePrivateVideoBitmapProvider(getLandscapeDirection())
        })
        val timeLapseRecorder =
            viewModel.timeLapseRecorder!!

        // A recorder carried over from before recreation may already be running, so the buttons
        // are restored to match it.
        if (timeLapseRecorder.getIsRunning()) {
            updateRecordingUI(timeLapseRecorder)
        }
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
        // When a recording is running, the exit waits for the stop flow. exitActivity then runs
        // after a short clip is discarded, after stopRecordVideo fails to get a file, or once
        // processing reports Success. The cancel choices never reach it.
        bind.iconCancelRecording2.setOnClickListener(View.OnClickListener { v: View? ->
            if (timeLapseRecorder.getIsRunning()) {
                stopVideoDialog(timeLapseRecorder) {
                    exitActivity()
                }
            } else {
                exitActivity()
            }
        })
        // This icon only pauses. pauseRecordVideo hides it, so a paused recording can only be
        // resumed or ended through the start button.
        bind.iconStopRecording2.setOnClickListener(View.OnClickListener { v: View? ->
            Log.d(TAG, "btnStartRecording: OnClick  录制")
            if (timeLapseRecorder.getIsRunning()) {
                pauseRecordVideo(timeLapseRecorder)
            }
        })
        // This one button has three states. Running and paused resumes; running and not paused
        // opens the stop dialog; idle starts a new recording unless the service is still
        // processing an earlier video.
        bind.btnStartRecordingFl2.setOnClickListener(View.OnClickListener { view: View? ->
            Log.d(TAG, "btnStartRecording: OnClick 录制按钮点击")
            if (timeLapseRecorder.getIsRunning()) {
                if (timeLapseRecorder.getIsPaused()) {
                    Log.d(TAG, "btnStartRecording: 当前暂停中,开始录制")
                    resumeRecordVideo(timeLapseRecorder)
                } else {
                    stopVideoDialog(timeLapseRecorder)
                    Log.d(TAG, "btnStartRecording: 当前录制中，结束录制")
                }
            } else {
                if (timeLapseRecorderService != null && timeLapseRecorderService!!.isProcessingVideo()) {
                    Log.d(TAG, "btnStartRecording: 当前正在处理视频")
                    Toast.makeText(this@PrivateOpenViduActivityKt, "视频处理中，请等待处理完成。", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Log.d(TAG, "btnStartRecording: 开始录制")
                    startRecordVideo(timeLapseRecorder)
                }
            }
        })
    }

    /**
     * Recordings for which isWithin20Minutes is true get a warning that the video will not be
     * saved, and confirming calls notSave, redraws the buttons and runs the callback. Longer
     * recordings ask for confirmation and then go through stopRecordVideo with the same callback.
     * The continue button only closes the dialog, so the callback does not run.
     */
    private fun stopVideoDialog(
        timeLapseRecorder: TimeLapseRecorder,
        callback: () -> Unit = {}
    ) {
        if (timeLapseRecorder.isWithin20Minutes()) {
            Log.d(TAG, "stopRecordVideo: 还在20分钟内")

            MessageDialog.show("提示", "当前录制未满20分钟,视频不会保存.", "结束录制", "继续录制").setCancelable(false)
                .setCancelButton { baseDialog: MessageDialog?, v: View? ->
                    false
                }.setOkButton { baseDialog: MessageDialog?, v: View? ->
                    viewModel.timeLapseRecorder?.notSave()
                    updateRecordingUI(timeLapseRecorder)
                    callback.invoke()
                    false
                }
            return
        }

        Log.d(TAG, "shouldSaveRecording: 暂停视频")
        MessageDialog.show("结束录制并保存视频记录", null, "结束录制", "继续录制").setCancelable(false)
            .setCancelButton { baseDialog: MessageDialog?, v: View? ->
                false
            }.setOkButton { baseDialog: MessageDialog?, v: View? ->
                stopRecordVideo(timeLapseRecorder, callback)
                false
            }
    }

    private fun stopRecordVideo(
        timeLapseRecorder: TimeLapseRecorder,
        callback: () -> Unit = {}
    ) {
        Log.d(TAG, "stopRecordVideo: 结束视频")
        // stop returns the output file for this room id. A null result means stopping failed: the
        // user sees a toast and the callback still runs, so an exit waiting on it goes ahead.
        val file = timeLapseRecorder.stop(viewModel.roomId)
        if (file == null) {
            Log.e(TAG, "stopRecordVideo: 无法结束")
            Toast.makeText(this@PrivateOpenViduActivityKt, "无法结束，请稍后重试", Toast.LENGTH_SHORT).show()

            callback.invoke()
            return
        }
        updateRecordingUI(timeLapseRecorder)
        // Without the service the recording stops but is not processed, and the callback is not
        // invoked.
        if (timeLapseRecorderService == null) {
            return
        }
        val name: String = "Vlog${timeLapseRecorder.getTaskNameFromStartTime()}";
        // The name field is prefilled with "Vlog" plus the recorder's start-time task name. OK and
        // cancel both go on to processing; only OK with non-empty text registers a name through
        // addTaskName.
        InputDialog(
            "保存视频", null, "确定", "取消", name
        ).setCancelable(false).setOkButton { baseDialog: InputDialog?, v: View?, inputStr: String ->
            if (inputStr.isNotEmpty()) {
                timeLapseRecorderService!!.addTaskName(file, inputStr)
            }
            videoProcessing(file, timeLapseRecorderService!!, callback)
            false
        }.setCancelButton { baseDialog: InputDialog?, v: View?, inputStr: String ->
            videoProcessing(file, timeLapseRecorderService!!, callback)
            false
        }.show()
    }


    @SuppressLint("SetTextI18n")
    fun updateRecordingUI(timeLapseRecorder: TimeLapseRecorder) {
        if (timeLapseRecorder.getIsRunning()) {
            bind.iconStopRecording2.visibility = View.VISIBLE
            bind.btnStopRecordingFl2?.visibility = View.VISIBLE
            bind.recordingLayout2.visibility = View.VISIBLE
            // The finish icon is set first and then replaced when the recording is paused.
            bind.iconStartRecording2.setImageResource(R.drawable.icon_vlog_finish)
            if (timeLapseRecorder.getIsPaused()) {
                bind.btnStartRecording2.text = "继续"
                bind.iconStartRecording2.setImageResource(R.drawable.icon_vlog_start)
            } else {
                bind.btnStartRecording2.text = "结束"
            }
        } else {
            bind.recordingLayout2.visibility = View.GONE
            bind.btnStartRecording2.text = "Vlog"
            bind.iconStopRecording2.visibility = View.GONE
            bind.btnStopRecordingFl2?.visibility = View.GONE
            bind.iconStartRecording2.setImageResource(R.drawable.icon_vlog_start)
        }
    }

    /**
     * Only one video is processed at a time: a busy service gets a toast and the callback is
     * dropped. Otherwise the service's progress dialog is shown and processing starts with a state
     * listener, which on Success offers a PopTip link to VlogVideoListActivity and then runs the
     * callback.
     */
    private fun videoProcessing(
        file: File,
        service: TimeLapseRecorderService,
        callback: () -> Unit
    ) {
        Log.d(TAG, "videoProcessing: savePath:$file")
        if (service.isProcessingVideo()) {
            Log.d(TAG, "videoProcessing: 当前有视频合并中")
            Toast.makeText(this@PrivateOpenViduActivityKt, "视频处理中，请等待处理完成。", Toast.LENGTH_SHORT)
                .show()
            return
        }
        service.showMessageDialog(this@PrivateOpenViduActivityKt)
        // 调用服务中的合并方法
        val response = service.startVideoProcessing(file) { state ->
            Log.d(
                TAG,
                "callback: progress:" + state.progress + " msg:" + state.msg + " state.type:" + state.type
            )
            if (state.type == FFmpegStatus.Success) {
                PopTip.show("视频处理完成", "查看").setButton { _, v ->
                    startActivity(
                        Intent(
                            this@PrivateOpenViduActivityKt,
                            VlogVideoListActivity::class.java
                        )
                    )
                    true
                }
                callback.invoke()
            }
        }
        Log.d(
            TAG,
            "result: status:" + response.status + " messages:" + response.message
        )
        // The synchronous result of startVideoProcessing tells whether processing began. For
        // NotStarted or Failed the progress dialog opened above is closed here; other statuses
        // leave it to the service.
        if (response.status == FFmpegStatus.NotStarted || response.status == FFmpegStatus.Failed) {
            service.dismissMessageDialogMessage()
        }
    }

    /**
     * updateRecordingUI shows the pause icon for any running recorder, so it is hidden again
     * afterwards, which leaves resume to the start button.
     */
    private fun pauseRecordVideo(timeLapseRecorder: TimeLapseRecorder) {
        Log.d(TAG, "pauseRecordVideo: pauseRecording")
        timeLapseRecorder.pauseRecording()
        updateRecordingUI(timeLapseRecorder)
        bind.iconStopRecording2.visibility = View.GONE
        bind.btnStopRecordingFl2?.visibility = View.GONE
    }


    /**
     * Puts back the pause icon that pauseRecordVideo hid.
     */
    private fun resumeRecordVideo(timeLapseRecorder: TimeLapseRecorder) {
        Log.d(TAG, "resumeRecordVideo: resumeRecording")
        timeLapseRecorder.resumeRecording()
        updateRecordingUI(timeLapseRecorder)
        bind.iconStopRecording2.visibility = View.VISIBLE
        bind.btnStopRecordingFl2?.visibility = View.VISIBLE
    }

    /**
     * The recorder is not started directly. The start runs as the callback handed to the tip
     * dialog's binder, which decides when to invoke it.
     */
    private fun startRecordVideo(timeLapseRecorder: TimeLapseRecorder) {

        showDodin {
            timeLapseRecorder.start()
            updateRecordingUI(timeLapseRecorder)
        }
    }

    /**
     * 当用户点击录屏后会做出提示.
     */
    private fun showDodin(callback: () -> Unit) {
        // Landscape uses a centered custom dialog over a semi-transparent black mask. Portrait
        // uses a bottom sheet that does not intercept outside touches.
        if (isLandscape) {
            val recordVideoStart = CustomDialog.build()
            recordVideoStart.setMaskColor(Color.parseColor("#4D000000"))
            recordVideoStart.setCustomView(
                LandscapeRecordingTipBinder(
                    callback
                )
            )
            recordVideoStart.show()
        } else {
            BottomDialog.show(
                BottomRecordingTipBinder(
                    callback
                )
            ).setAllowInterceptTouch(false)
        }

    }

    /**
     * Builds the recorder's frame source from the camera surface at 1920 by 1080 with the given
     * orientation and the current camera selector. These are passed in at construction, so the
     * provider is rebuilt on resume, rotation and camera switch. Without a recorder the update
     * does nothing.
     */
    private fun updatePrivateVideoBitmapProvider(orientation: Int) {
        val cameraSelector = createRoomSurfaceView!!.getCameraSelector()
        val bitmapProvider = PrivateVideoBitmapProvider(
            createRoomSurfaceView,
            1920,
            1080,
            orientation,
            cameraSelector
        )
        viewModel.timeLapseRecorder?.updateBitmapProvider(bitmapProvider)
    }

    fun exitActivity() {
        Log.d(TAG, "exitActivity: 退出房间")
        // Only ROOM_OWNER and BROADCAST get the exit dialog, and both of its listener callbacks
        // leave the room.
        val role: OpenVideoViewModel.UserStatus = viewModel.getUserStatus()
        if (role == OpenVideoViewModel.UserStatus.ROOM_OWNER || role == OpenVideoViewModel.UserStatus.BROADCAST) {
            val backUserRole = viewModel.getBackUserRole()
            val exitDialog = LiveRoomExitDialog.newInstance(
                backUserRole,
                viewModel.isVideoInitialized
            )
            exitDialog.setListener(object : LiveRoomExitDialog.ExitListener {
                override fun onExit() {
                    exitRoomRequest()
                }

                override fun onXiamai() {
                    exitRoomRequest()
                }
            })
            exitDialog.show(supportFragmentManager, "LiveRoomExitDialog")
        } else {
            Log.d(TAG, "exitActivity: 直接退出房间")
            // For other roles in landscape, the first back press only rotates back to portrait and
            // returns. A second press then leaves.
            if (isLandscape) {
                btnSwitchOrientation()
                return
            }
            exitRoomRequest()
        }
    }

    private fun exitRoomRequest() {
        // Both onSuccess and onError call finishApp, so the screen closes even when the exit
        // request fails.
        WsHttpApi.exitRoom2(
            viewModel.roomId.toInt(),
            viewModel.userId,
            object : WsHttpApi.Callback<LiveResponse>() {
                override fun onSuccess(result: LiveResponse) {
                    finishApp()
                }

                override fun onError(t: Throwable) {
                    finishApp()
                }
            })

    }


    /**
     * Runs once the exit request completes. A running recording is discarded when
     * isWithin20Minutes is true and stopped otherwise; the file from stop is not passed on to
     * processing here. Then the camera is released, the non-VIP countdown is cancelled and the
     * view state is torn down before finish.
     */
    fun finishApp() {
        Log.d(TAG, "finishApp")
        val timeLapseRecorder =
            viewModel.timeLapseRecorder
        if (timeLapseRecorder?.getIsRunning() == true) {
            if (timeLapseRecorder.isWithin20Minutes()) {
                timeLapseRecorder.notSave()
            } else {
                timeLapseRecorder.stop(viewModel.roomId)
            }
        }
        createRoomSurfaceView?.release()
        val countDownTimer = viewModel.noVipLiveTimer
        countDownTimer?.cancel()
        destroyViewAndThing()
        finish()
    }

    /**
     * 更新状态
     *
     * @param data
     */
    private fun updateRoomUI(data: Data, operation: UserVideoOperation) {
        viewModel.onSuccessSetData(data)
        audienceAdapter?.setUserRole(data.userRole)
        liveSocketService?.setChannel(viewModel.roomId)
        liveSocketService?.startHttpBeat()
        refreshVideoView(data, operation.refreshStrategy)
        timeHandler.removeCallbacks(timeRunnable)
        timeHandler.postDelayed(timeRunnable, 0)
        updateAudienceNum()
        updateUserVipInfo()
        bind.recordingLayout2.bringToFront()
        bind.layoutTop.bringToFront()
    }

    private fun updateUserVipInfo() {
        // The countdown applies only to ROOM_OWNER and BROADCAST, and only one is created.
        // noVipLiveTimer is checked before the request and again in onSuccess, since repeated
        // updateRoomUI calls can put several requests in flight.
        if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.ROOM_OWNER || viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.BROADCAST) {
            if (viewModel.noVipLiveTimer != null) {
                return
            }
            //如果配置了倒计时就开始倒计时
            WsHttpApi.getUserVipInfo2(viewModel.userId,
                object : WsHttpApi.Callback<UserVipGatherInfo>() {

                    override fun onSuccess(result: UserVipGatherInfo) {
                        val userExperienceBean = result.liveExperience
                        // Without liveExperience no countdown is started.
                        if (userExperienceBean == null) {
                            return
                        }
                        // freeTimes is in minutes and becomes milliseconds. For example, 30 gives
                        // 30 * 60 * 1000 = 1800000.
                        val noVipLiveLeftTime = userExperienceBean.freeTimes * 60 * 1000;
                        if (viewModel.noVipLiveTimer != null) {
                            return
                        }
                        Log.d(TAG, "onSuccess: noVipLiveLeftTime:$noVipLiveLeftTime")
                        viewModel.noVipLiveTimer = NoVipCountDownTimer(
                            this@PrivateOpenViduActivityKt,
                            noVipLiveLeftTime.toLong()
                        ).start()
                    }

                })
        }
    }

    /**
     * Moving focus to the chat list takes it from the input field. Its focus listener then hides
     * the send button, restores the bottom bar and clears the draft, and only then is the keyboard
     * hidden.
     */
    fun hideSoftInput(v: View) {
        bind.recyclerViewChat.isFocusable = true
        bind.recyclerViewChat.isFocusableInTouchMode = true
        bind.recyclerViewChat.requestFocus()
        val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun initRecyclerChat() {
        val chatMessageList = viewModel.chatMessageList
        // Touching the list pulls focus away from the input. Returning false leaves the touch to
        // the list, so it still scrolls.
        bind.recyclerViewChat.setOnTouchListener { v, event ->
            v.isFocusable = true
            v.isFocusableInTouchMode = true
            v.requestFocus()
            false
        }
        chatViewAdapter = ChatViewAdapter(LayoutInflater.from(this), this, chatMessageList)
        // 16dp between chat rows, converted to pixels for this screen's density.
        val spaceItemPixel: Int = DensityUtil.dp2px(
            this,
            16f
        )
        bind.recyclerViewChat.addItemDecoration(
            SpacesItemDecoration(
                spaceItemPixel,
                LinearLayoutManager.VERTICAL,
                true
            )
        )
        bind.recyclerViewChat.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        bind.recyclerViewChat.adapter = chatViewAdapter
        // Opens at the newest message of the list held by the view model, which may already have
        // lines from before recreation.
        bind.recyclerViewChat.scrollToPosition(chatMessageList.size - 1)
        chatViewAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViewsAndEvents() {
        viewModel.init(this)
        initSocketService()
        doRegisterReceiver()
        initEventbus()
        initRecyclerVideo()
        initRecyclerAudience()
        initRecyclerChat()
        updateAudienceNum()
        flView = FrameLayout(this)
        val surfaceView = CreateRoomSurfaceCameraX(this)
        createRoomSurfaceView = surfaceView
        surfaceView.init(flView!!, isLandscape)
        viewModel.updateRoomUIFunction { data: Data, operation: UserVideoOperation ->
            updateRoomUI(data, operation)
        }
        // Role changes drive userStatusCheck, which can show the owner's bottom bar again after
        // the non-owner hiding below.
        viewModel.userStatus.observe(this) { role -> userStatusCheck(role) }
        bind.rotateButton.setOnClickListener {
            btnSwitchOrientation()
        }
        bind.bcRoomSendChat?.setOnClickListener { v ->
            val msg = bind.sendAuChat?.text.toString()
            // Empty input sends nothing. A sent message clears the field and hides the keyboard.
            // Nothing is appended to the chat list here.
            if (!TextUtils.isEmpty(msg)) {
                sendTextSocketMessage(msg)
                bind.sendAuChat?.setText("")
                hideSoftInput(v)
            }
        }
        // While the input has focus, the send button replaces the bottom bar. Losing focus swaps
        // them back and throws away the unsent text.
        bind.sendAuChat?.setOnFocusChangeListener({ view: View?, hasFocus: Boolean ->
            if (hasFocus) {
                bind.bcRoomSendChat?.visibility = View.VISIBLE

                bind.bcRoomBottomFunc?.visibility = View.GONE
            } else {
                bind.bcRoomSendChat?.visibility = View.GONE
                bind.bcRoomBottomFunc?.visibility = View.VISIBLE
                bind.sendAuChat?.setText("")
            }
        })
        bind.floatingEdit?.setOnClickListener { view: View? ->
            BottomDialog.show(ReplyDialogBinder(this))
                .setAllowInterceptTouch(false)
        }
        bind.openChatView?.setOnClickListener { view: View? ->
            bind.drawerLayout?.openDrawer(GravityCompat.END)
        }

        bind.back.setOnClickListener {
            exitActivity()
        }
        initVideoRecording()
        setSwitchLandscapeListener { switchLandscapeListener() }
        // The private room hides every public-room area: tools, actions, notice, rank, gift,
        // invite, goal, task, mic and team.
        bind.layoutLiveTools.visibility = View.GONE
        bind.layoutLiveActions?.visibility = View.GONE
        bind.liveRoomMore?.visibility = View.GONE
        bind.viewLiveNotice.visibility = View.GONE
        bind.viewLiveRank.visibility = View.GONE
        bind.flLiveGift?.visibility = View.GONE
        bind.flLiveInvite?.visibility = View.GONE
        bind.flLiveGoal?.visibility = View.GONE
        bind.viewLiveTask.visibility = View.GONE
        bind.flLiveMic?.visibility = View.GONE
        bind.flLiveTeam?.visibility = View.GONE
        // Any role other than ROOM_OWNER starts without the bottom bar.
        if (viewModel.getUserStatus() != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
            bind.bcRoomBottomFunc?.visibility = View.GONE
        }
        bind.recordingLayout2.bringToFront()
        bind.layoutTop.bringToFront()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerVideo() {
        Log.d(TAG, "initRecyclerVideo: ${viewModel.videoPublishers},${viewModel.videoSurface}")
        val videoPublishers = viewModel.videoPublishers
        val videoSurface = viewModel.videoSurface
        val adapter = VideoViewAdapterKt(this, videoPublishers, videoSurface)
        videoViewAdapter = adapter
        adapter.setInviteMicListener {
            Toast.makeText(this@PrivateOpenViduActivityKt, "私麦无法连麦", Toast.LENGTH_SHORT).show()
        }
        videoViewAdapter?.setUserRole(viewModel.getBackUserRole())
        videoViewAdapter?.setIsTransform(false)
        videoViewAdapter?.setIsLandscape(isLandscape)
        bind.recyclerViewVideo.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        bind.recyclerViewVideo.adapter = videoViewAdapter
        bind.recyclerViewVideo.overScrollMode = View.OVER_SCROLL_NEVER
        videoViewAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerAudience() {
        val videoPublishers = viewModel.videoPublishers
        val audiences = viewModel.audiences
        audienceAdapter = AudienceAdapter(videoPublishers, audiences, this)
        val spaceItemPixel: Int = DensityUtil.dp2px(
            this,
            6f
        )
        val spacesItemDecoration = SpacesItemDecoration(
            spaceItemPixel,
            LinearLayoutManager.HORIZONTAL, false
        )
        spacesItemDecoration.setEdgeSpacing(DensityUtil.dp2px(this, 12f))
        bind.recyclerViewMember.addItemDecoration(spacesItemDecoration)
        bind.recyclerViewMember.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        bind.recyclerViewMember.adapter = audienceAdapter
        audienceAdapter?.setUserRole(viewModel.getBackUserRole())
        audienceAdapter?.notifyDataSetChanged()
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoPublishers(publishers: List<Publishers>) {
        val videoPublishers = viewModel.videoPublishers
        val videoSurface = viewModel.videoSurface

        videoPublishers.clear()
        videoPublishers.addAll(publishers)
        val needRemoveId = mutableListOf<Long>()
        for (videoId in videoSurface.keys) {
            var isExist = false
            // With an empty publisher list, every surface entry is removed.
            if (videoPublishers.isNotEmpty()) {
                for (publisher in videoPublishers) {
                    if (publisher.userId == videoId) {
                        isExist = true
                        break
                    }
                }
            }
            if (!isExist) {
                needRemoveId.add(videoId)
            }
        }
        for (id in needRemoveId) {
            (videoSurface.remove(id) as? SurfaceViewRenderer)?.release()
        }
        viewModel.historyPublisherIdList.addAll(needRemoveId)
        for (p in videoPublishers) {
            // The own user gets no map entry here. flView is attached straight to the frame
            // layout, and only when it has no parent.
            if (p.userId == viewModel.userId) {
                if (!videoSurface.containsKey(viewModel.userId)) {
                    if (flView?.parent == null) {
                        bind.recyclerViewVideoFrameLayout.addView(flView)
                    }
                }
                continue
            }
            if (!videoSurface.containsKey(p.userId)) {
                createRemotePublisherVideoWithOpenVidu(p)
            }
        }

        videoViewAdapter?.setUserRole(viewModel.getBackUserRole())
        videoViewAdapter?.setIsLandscape(isLandscape)
        videoViewAdapter?.setIsTransform(false)
        videoViewAdapter?.notifyDataSetChanged()
    }

    private fun refreshVideoView(data: Data, refreshStrategy: RefreshStrategy) {
        // REFRESH_ONLINE_AND_VIDEO_LIST refreshes the audience list and then the publishers; the
        // two single refreshes do one each, and any other strategy changes nothing.
        when (refreshStrategy) {
            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST -> {
                updateVideoSurface(data.audiences)
                updateVideoPublishers(data.publishers)
                return
            }

            RefreshStrategy.REFRESH_VIDEO_LIST -> {
                updateVideoPublishers(data.publishers)
                return
            }

            RefreshStrategy.REFRESH_ONLINE_LIST -> {
                updateVideoSurface(data.audiences)
                return
            }

            else -> {
                return
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoSurface(audiences: List<Audiences>) {
        viewModel.audiences.clear()
        viewModel.audiences.addAll(audiences)
        audienceAdapter?.setUserRole(viewModel.getBackUserRole())
        audienceAdapter!!.notifyDataSetChanged()
    }

    private fun userStatusCheck(status: OpenVideoViewModel.UserStatus) {
        Log.d(TAG, "userStatusCheck: userStatus:$status")
        when (status) {
            // The owner sees the single camera frame instead of the grid. The owner's bottom bar
            // and auto-accept switch are shown, the mic and audience tools are hidden, and flView
            // is attached if it has no parent.
            OpenVideoViewModel.UserStatus.ROOM_OWNER -> {
                bind.bcRoomBottomFunc?.visibility = View.VISIBLE
                bind.viewAutoAccept.visibility = View.VISIBLE
                bind.shangmaiTools.visibility = View.GONE
                bind.layoutAudienceTools.visibility = View.GONE
                bind.recyclerViewVideo.visibility = View.GONE
                bind.recyclerViewVideoFrameLayout.visibility = View.VISIBLE
                if (flView?.parent == null) {
                    bind.recyclerViewVideoFrameLayout.addView(flView)
                }
            }

            // BROADCAST, AUDIENCE and CLOSED differ only in what they hide: the bottom bar and the
            // auto-accept switch.
            OpenVideoViewModel.UserStatus.BROADCAST -> {
                bind.bcRoomBottomFunc?.visibility = View.GONE
                bind.viewAutoAccept.visibility = View.GONE
            }

            OpenVideoViewModel.UserStatus.AUDIENCE -> {
                bind.bcRoomBottomFunc?.visibility = View.GONE
                bind.viewAutoAccept.visibility = View.GONE
            }

            OpenVideoViewModel.UserStatus.CLOSED -> {
                bind.bcRoomBottomFunc?.visibility = View.GONE
                bind.viewAutoAccept.visibility = View.GONE
            }

            else -> {
            }
        }
    }

    /**
     * Maps the user's own id to the camera frame. Requires flView to have been created in
     * initViewsAndEvents.
     */
    private fun createMySelfVideoWithOpenvidu() {
        val videoSurface = viewModel.videoSurface
        videoSurface[viewModel.userId] = flView!!
        Log.i(
            TAG,
            "add private flView complete, my user id:"
        )
    }

    /**
     * Other publishers are shown by avatar only, in a full-size ImageView stored in videoSurface
     * under their user id. Glide loads with the application context, so the load is not tied to
     * this activity's lifecycle.
     */
    private fun createRemotePublisherVideoWithOpenVidu(publishers: Publishers) {
        val userId = publishers.userId
        val transformation =
            RoundedCorners(
                DensityUtil.dp2px(
                    this,
                    10f
                )
            )

        val imageView = ImageView(this)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        Glide.with(applicationContext).load(publishers.userAvatar).into(imageView)
        viewModel.videoSurface[userId] = imageView
        Log.i(
            TAG,
            "add other publisher image view complete, other publisher user id:$userId"
        )
    }

    private fun updateAudienceNum() {
        bind.roomName.text = viewModel.roomName
        // The count adds audiences and publishers. For example, 3 listeners and 2 publishers show
        // 5.
        bind.audienceNum.text = (viewModel.audiences.size + viewModel.videoPublishers.size).toString()
    }


    /**
     * The socket text is parsed leniently with Gson. Messages whose toId differs from this room's
     * id are dropped before anything else. For each remaining message the chat list is redrawn and
     * scrolled to the end; the early returns skip that.
     */
    override fun onChatMessageUpdated(message: String) {
        Log.d(TAG, "收到消息 chatMessageReceiver: message: $message")
        val adapter = GsonBuilder().setLenient().serializeNulls().create()
        val socketMessage = adapter.fromJson(
            message,
            SocketMessage::class.java
        )
        if (socketMessage.toId != viewModel.roomId.toString()) {
            return
        }
        // type is parsed with toInt(), so a non-numeric type throws NumberFormatException.
        when (socketMessage.type.toInt()) {
            // Adds the text as a system line and opens the owner time-up dialog.
            351 -> {
                addSystemMessage(socketMessage.message)
                ownerTimeUp()
            }

            350 -> {
                addSystemMessage(socketMessage.message)
            }

            // Sender details are looked up among publishers first, then audiences. A sender found
            // in neither list produces no chat line.
            300 -> {
                val userId = socketMessage.fromUserId.toLong()
                val publishers = getPublishersFromSockedMessage(userId)
                if (publishers != null) {
                    addMemberMessage(
                        userId,
                        socketMessage.message,
                        publishers.userName,
                        publishers.userAvatar,
                        publishers.userRole
                    )
                } else {
                    val audience = getAudiencesFromSockedMessage(userId)
                    if (audience != null) {
                        addMemberMessage(
                            userId,
                            socketMessage.message,
                            audience.userName,
                            audience.userAvatar,
                            audience.userRole
                        )
                    }
                }
            }

            301 -> {
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
            }

            // When the sender is a publisher and is this user, the handler returns before the
            // refresh and the chat redraw.
            302 -> {
                val fromUserId =
                    socketMessage.fromUserId
                val publishersFromSockedMessage =
                    getPublishersFromSockedMessage(fromUserId.toLong())
                if (publishersFromSockedMessage != null) {
                    if (viewModel.userId == fromUserId.toLong()) {
                        return
                    }
                }
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
            }

            // If the target is this user, the room is refreshed with CLOSE_MYSELF, a dialog offers
            // to leave, and a 5-second forced exit is set. Otherwise a system line names the
            // removed user and the list is refreshed.
            313 -> {
                val userId =
                    socketMessage.extras.userId
                if (userId == viewModel.userId) {
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                    MessageDialog.build()
                        .setTitle("你已被房主请出")
                        .setOkButton("确定")
                        .setOkButton { baseDialog: MessageDialog?, v: View? ->
                            exitRoomRequest()
                            false
                        }
                        .show()
                    handler.postDelayed({ this.exitRoomRequest() }, 5000)
                } else {
                    addSystemMessage(socketMessage.extras.userName + "被房主踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            // Shows the server text in a dialog and, when it is non-empty, also as a toast, then
            // forces an exit after 10 seconds if the user does not press OK.
            314 -> {

                val message1 = socketMessage.message
                MessageDialog.build()
                    .setTitle("提示")
                    .setMessage(message1)
                    .setOkButton("确定")
                    .setOkButton { baseDialog: MessageDialog?, v: View? ->
                        exitRoomRequest()
                        false
                    }
                    .show()
                if (!TextUtils.isEmpty(message1)) {
                    Toast.makeText(applicationContext, message1, Toast.LENGTH_LONG).show()
                }
                handler.postDelayed({ this.exitRoomRequest() }, 10000)
            }

            // Leaves at once, with the server text as a toast.
            315 -> {
                Toast.makeText(applicationContext, socketMessage.message, Toast.LENGTH_LONG).show()
                exitRoomRequest()
            }

            // If the target is this user, a custom dialog whose button dismisses it and leaves is
            // shown, the room is refreshed with CLOSE_MYSELF, and a 5-second forced exit is set.
            // Any other user is named in a system line.
            323 -> {
                val userId1 =
                    socketMessage.extras.userId
                if (userId1 == viewModel.userId) {
                    MessageDialog.build().setCustomView(
                        object : OnBindView<MessageDialog>(
                            R.layout.dialog_illegal_live
                        ) {
                            override fun onBind(dialog: MessageDialog, v: View) {
                                val message: TextView = v.findViewById(R.id.know)
                                message.setOnClickListener { v1: View? ->
                                    dialog.dismiss()
                                    exitRoomRequest()
                                }
                            }

                        }
                    ).show()
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                    handler.postDelayed({ this.exitRoomRequest() }, 5000)
                } else {
                    addSystemMessage(socketMessage.extras.userName + "涉嫌违规，被踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            else -> {
            }
        }

        // The adapter gets the current role and room id before it redraws, so rows reflect the
        // latest state.
        chatViewAdapter?.setCurrentUserRole(viewModel.getBackUserRole())
        chatViewAdapter?.setRoomId(viewModel.roomId)
        chatViewAdapter?.notifyDataSetChanged()
        bind.recyclerViewChat.scrollToPosition(
            if (bind.recyclerViewChat.adapter != null) bind.recyclerViewChat.adapter!!.itemCount - 1 else 0
        )
    }

    /**
     * This file writes msgType 2 for member lines and 1 for system lines, with role defaulting to
     * 2. It only appends; onChatMessageUpdated does the redraw.
     */
    private fun addMemberMessage(
        userId: Long,
        msg: String,
        userName: String,
        avatar: String,
        userRole: Int = 2
    ) {
        val message =
            ChatMessage()
        message.msgType = 2
        message.userId = userId
        message.message = msg
        message.userName = userName
        message.userAvatar = avatar
        message.userRole = userRole
        viewModel.chatMessageList.add(message)
    }

    /**
     * Takes the sender's id, name and avatar from the message extras and uses the default role.
     */
    private fun addMemberMessage(socketMessage: SocketMessage, msg: String) {
        val userId = socketMessage.extras.userId
        val userAvatar = socketMessage.extras.userAvatar
        addMemberMessage(userId, msg, socketMessage.extras.userName, userAvatar)
    }

    private fun addSystemMessage(msg: String) {
        val chatMessage =
            ChatMessage()
        chatMessage.msgType = 1
        chatMessage.message = msg
        viewModel.chatMessageList.add(chatMessage)
    }

    /**
     * Returns the first publisher with this user id, or null.
     */
    private fun getPublishersFromSockedMessage(userId: Long): Publishers? {
        var publishers: Publishers? = null
        for (publishers2 in viewModel.videoPublishers) {
            if (publishers2.userId == userId) {
                publishers = publishers2
                break
            }
        }
        return publishers
    }

    /**
     * Returns the first audience member with this user id, or null.
     */
    private fun getAudiencesFromSockedMessage(userId: Long): Audiences? {
        var target: Audiences? = null
        for (audiences in viewModel.audiences) {
            if (audiences.userId == userId) {
                target = audiences
                break
            }
        }
        return target
    }

    fun ownerTimeUp() {
        // setFree(false) configures the dialog for the paid case. Its OK leaves, and buy opens the
        // VIP center before leaving.
        ownLiveBuyDialog = LiveTimeUpDialog().apply {
            setFree(false)
        }
        ownLiveBuyDialog?.setListener(object : LiveTimeUpDialog.LiveTimeUpListener {
            override fun okClick() {
                exitRoomRequest()
            }

            override fun buyClick() {
                val intent = Intent(this@PrivateOpenViduActivityKt, MyVipCenterKtActivity::class.java)
                startActivity(intent)
                exitRoomRequest()
            }
        })
        ownLiveBuyDialog?.showAllowingStateLoss(supportFragmentManager, "LiveTimeUpDialog")
        notifyUserToJoinMic()
        // Leaves the room 30 seconds later whatever the user picks, unless the handler has been
        // cleared first.
        handler.postDelayed({ exitRoomRequest() }, 30000)
    }

    /**
     * A rotation rebuilds the frame source with the new orientation.
     */
    fun switchLandscapeListener() {
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
    }

    /**
     * Releases renderers, unregisters receivers, clears view-model resources and the role
     * observer, stops the ticker, and drops every pending handler message, so no forced exit fires
     * after teardown.
     */
    public override fun destroyViewAndThing() {
        Log.d(TAG, "removeObservers: remove")
        releaseVideoPublishers()
        doUnRegisterReceiver()
        viewModel.clearResources()
        viewModel.userStatus.removeObservers(this)
        timeHandler.removeCallbacks(timeRunnable)
        handler.removeCallbacksAndMessages(null)
    }

    fun showIME(editText: EditText) {
        editText.requestFocus()
        editText.isFocusableInTouchMode = true
        val imm =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 asks the input method to show without extra options.
        imm.showSoftInput(editText, 0)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back presses go through exitActivity, so the system back never finishes this screen
        // directly. Only ACTION_DOWN is consumed; other actions pass through.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            exitActivity()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onResume() {
        super.onResume()
        // Replaces the placeholder provider set in onPause with a live camera source. Needs
        // createRoomSurfaceView to be set.
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
        msgResumeDialog?.dismiss()
        val timeLapseRecorder =
            viewModel.timeLapseRecorder
        if (timeLapseRecorder != null) {
            // Offers resume only for a recording that onPause interrupted, and clears the flag so
            // the prompt appears once per pause.
            if (timeLapseRecorder.getIsRunning() && showResumeDialog) {
                showResumeDialog = false
                msgResumeDialog = MessageDialog.show("当前录制已暂停", null, "继续录制", "关闭弹窗").setCancelable(false)
                    .setCancelButton { baseDialog: MessageDialog?, v: View? ->
                        false
                    }.setOkButton { baseDialog: MessageDialog?, v: View? ->

                        resumeRecordVideo(viewModel.timeLapseRecorder!!)
                        false
                    }
            }
        }
    }

    public override fun onPause() {
        super.onPause()
        val timeLapseRecorder =
            viewModel.timeLapseRecorder
        if (timeLapseRecorder != null) {
            if (timeLapseRecorder.getIsRunning()) {
                // Frames are taken from OnPauseBitmapProvider while the screen is hidden. The flag
                // is set only when the recording was actively running before pauseRecordVideo
                // pauses it.
                viewModel.timeLapseRecorder?.updateBitmapProvider(OnPauseBitmapProvider())
                if (!viewModel.timeLapseRecorder!!.getIsPaused()) {
                    showResumeDialog = true
                }
                pauseRecordVideo(viewModel.timeLapseRecorder!!)
            }
        }
    }

    /**
     * Releases every SurfaceViewRenderer, empties the map, stops WebRTC network monitoring, and
     * deletes the app's external Pictures directory. When getExternalFilesDir returns null, the
     * method returns without deleting.
     */
    private fun releaseVideoPublishers() {
        val workers = viewModel.videoSurface.values
        workers.filterIsInstance<SurfaceViewRenderer>().forEach {
            it.release()
        }
        viewModel.videoSurface.clear()
        NetworkMonitor.getInstance().stopMonitoring()
        FileUtil.deleteFile(getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return)
    }

    fun sendTextSocketMessage(msg: String) {
        // Builds the same fields the type-300 branch of onChatMessageUpdated reads. A
        // JSONException is only printed, and the message is sent only while the socket is open;
        // otherwise it is dropped.
        val json = JSONObject()
        try {
            json.put("connectType", "app")
            json.put("type", 300)
            json.put("message", msg)
            json.put("fromUserId", viewModel.userId)
            json.put("toId", viewModel.roomId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (liveMessageSocket != null && liveMessageSocket!!.isOpen) {
            liveMessageSocket!!.send(json.toString())
        }
    }
}
