package com.sy.westudy.live

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R
import com.sy.westudy.databinding.ActivityAgoraKtBinding
import com.sy.westudy.live.model.WorkerThread
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.live.ui.VideoViewAdapterKt

class OpenVideoActivityKotlin : LiveBaseActivity<ActivityAgoraKtBinding>() {

    lateinit var TAG: String
    lateinit var viewModel : OpenVideoViewModel

    class SwitchLandscapeCallback(private val activity: OpenVideoActivityKotlin) : LiveBaseActivity.SwitchLandscapeCallback {
        override fun onViewModeChanged(mode: String) {
            Log.d(activity.TAG, "onViewModeChanged : $mode")
        }

        override fun onLanscapeChanged(isLandscape: Boolean) {
            Log.d(activity.TAG, "switchLandscapeFlow : $isLandscape")
            activity.bind.roomStatus.visibility = if (isLandscape) View.GONE else View.VISIBLE
            val screenWidth = activity.resources.displayMetrics.widthPixels
            val padding = (5 * activity.resources.displayMetrics.density).toInt()
            val layoutParams = activity.bind.bcRoomSendChat.layoutParams
            if (isLandscape) {
                // In landscape the chat bar takes half the width. For example, 1080 px at density
                // 3 gives a padding of 15, so the width is 525 in landscape and 1065 in portrait.
                layoutParams.width = screenWidth / 2 - padding
            } else {
                layoutParams.width = screenWidth - padding
            }
            // Assigning the params back makes the view lay itself out again.
            activity.bind.bcRoomSendChat.layoutParams = layoutParams
            activity.videoViewAdapter?.setIsLandscape(isLandscape)
            // Every cell depends on the landscape flag, so the whole grid is rebound.
            activity.videoViewAdapter?.notifyDataSetChanged()
        }
    }

    class ShareBottomDialogCallback(private val activity : OpenVideoActivityKotlin) : OnBindView<BottomDialog>(R.layout.dialog_live_share) {
        override fun onBind(dialog: BottomDialog, v: View) {
            val wepay = v.findViewById<View>(R.id.wxpay)
            wepay.setOnClickListener {
                activity.showShareClick()
                dialog.dismiss()

            }
        }
    }


    private var mWorkerThread: WorkerThread? = null
    private var isTransform = false

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerVideo() {
        videoViewAdapter = VideoViewAdapterKt(this, viewModel.videoPublishers, viewModel.videoSurface)
        videoViewAdapter!!.setInviteMicListener {
            // Private rooms block mic invites before any role check. Audience members request the
            // mic, owners open sharing, and other statuses do nothing.
            if (viewModel.privateRoom){
                Toast.makeText(this@OpenVideoActivityKotlin, "私麦无法连麦", Toast.LENGTH_SHORT).show()
                return@setInviteMicListener
            }
            if (viewModel.userStatus == OpenVideoViewModel.UserStatus.AUDIENCE){
                checkUserShangMai()
            }
            if (viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER){
                showShareClick()
            }

        }
        videoViewAdapter?.setUserRole(viewModel.backUserRole)
        videoViewAdapter?.setIsTransform(isTransform)
        videoViewAdapter?.setIsLandscape(isLandscape())
        // Video cells are shown two per row.
        bind.recyclerViewVideo.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        bind.recyclerViewVideo.adapter = videoViewAdapter
        bind.recyclerViewVideo.overScrollMode = View.OVER_SCROLL_NEVER
        videoViewAdapter?.notifyDataSetChanged()
    }

    private var timeLapseRecorderService: TimeLapseRecorderService? = null
    private var videoViewAdapter: VideoViewAdapterKt? = null
    private fun initVideoRecording() {
        Log.d(TAG, "initVideoRecording: init")
        bind.llVideoRecord.visibility = View.GONE
        bind.llVideoRecord2.visibility = View.VISIBLE
        timeLapseRecorderService = TimeLapseRecorderService.getInstance()
        // Without the service, the panel is hidden and setup stops here. No record listeners and
        // no landscape callback get registered in that case.
        if (timeLapseRecorderService == null) {
            Log.e(TAG, "initVideoRecording: timeLapseRecorder2Service 未初始化")
            bind.llVideoRecord2.visibility = View.GONE
            return
        }
        // The recorder lives on the view model and is created only when absent, so a recording
        // already in progress is reused, not replaced.
        if (viewModel.timeLapseRecorder ==null) {
            viewModel.timeLapseRecorder = TimeLapseRecorder(this)
        }
        bind.iconRoomReverse2.visibility = View.GONE
        bind.btnRoomReverseFl2?.visibility = View.GONE
        bind.iconCancelRecording2.visibility = View.GONE
        bind.btnCancelRecordingFl2?.visibility = View.GONE
        // The listeners below capture this instance, so they keep using it even if the view
        // model's field changes later.
        val timeLapseRecorder = viewModel.timeLapseRecorder!!
        // This restores the recording controls for a recorder that was already running.
        if (timeLapseRecorder.isRunning) {
            updateRecordingUI(timeLapseRecorder)
        }
        updatePrivateVideoBitmapProvider(landscapeDirection)
        bind.iconCancelRecording2.setOnClickListener { _ ->
            if (timeLapseRecorder.isRunning) {
                stopVideoDialog(timeLapseRecorder) { exitActivity() }
            } else {
                exitActivity()
            }
        }
        bind.iconStopRecording2.setOnClickListener { _ ->
            Log.d(TAG, "btnStartRecording: OnClick  录制")
            if (timeLapseRecorder.isRunning) {
                pauseRecordVideo(timeLapseRecorder)
            }
        }
        // Paused recordings resume, running ones ask to stop, and idle ones start unless the
        // service is still processing a previous video.
        bind.btnStartRecordingFl2.setOnClickListener { _: View? ->
            Log.d(TAG, "btnStartRecording: OnClick 录制按钮点击")
            if (timeLapseRecorder.isRunning) {
                if (timeLapseRecorder.isPaused) {
                    Log.d(TAG, "btnStartRecording: 当前暂停中,开始录制")
                    resumeRecordVideo(timeLapseRecorder)
                } else {
                    stopVideoDialog(timeLapseRecorder)
                    Log.d(TAG, "btnStartRecording: 当前录制中，结束录制")
                }
            } else {
                // A null service counts as not processing.
                if (timeLapseRecorderService?.isProcessingVideo == true) {
                    Log.d(TAG, "btnStartRecording: 当前正在处理视频")
                    Toast.makeText(this, "视频处理中，请等待处理完成。", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                Log.d(TAG, "btnStartRecording: 开始录制")
                startRecordVideo(timeLapseRecorder)
            }
        }
        setSwitchLandscapeListener(SwitchLandscapeCallback(this))
    }

    /**
     * 展开/收起视频列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onTransformClick(view: View) {
        isTransform = !isTransform
        bind.ivTransform?.setImageResource(if (isTransform) R.mipmap.icon_packup else R.mipmap.icon_unfold)
        videoViewAdapter?.setIsTransform(isTransform)
        videoViewAdapter?.notifyDataSetChanged()
    }

    private fun onSelfMicClick(view: View) {
        // 全员禁麦时只有房主可以操作自己的麦
        if (viewModel.backRoomMIcState == 0 && viewModel.userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
            Toast.makeText(this, "房主已开启全员禁麦", Toast.LENGTH_SHORT).show()
            return
        }
        val value = viewModel.openMic.value
        // A null mic state counts as open, so the first toggle closes it. The request carries the
        // new state, 1 when the mic was off before this click and 0 when it was on.
        viewModel.openMic.value = !(value ?: true)
        selfMicOpRequest(if (value != true) 1 else 0)
    }

    private fun onExitClick(view: View) {
        exitActivity()
    }

    private fun onOpenDrawerClick(view: View) {
        bind.drawerLayout?.openDrawer(Gravity.END)
    }

    private fun onReportShareClick(view: View) {
        showLiveReportShareDialog()
    }

    private fun onFloatingVideoClick(view: View) {
        showFloatingVideo()
    }

    private fun onSwitchOrientationClick(view: View) {
        btnSwitchOrientation()
    }

    private fun onVideoSwitchClick(view: View) {
        videoSwitch()
    }

    private fun onAllMicClick(view: View) {
        // A room mic state of 0 means everyone is muted. The icon switches before the request is
        // sent, and 1 lifts the mute while 0 imposes it.
        if (viewModel.backRoomMIcState == 0) {
            bind.ivAllMic.setImageResource(R.mipmap.all_open_mic)
            allMicRequest(1)
        } else {
            bind.ivAllMic.setImageResource(R.mipmap.all_disable_mic)
            allMicRequest(0)
        }
    }

    private fun onSwitchCameraClick(view: View) {
        worker().rtcEngine.switchCamera()
    }

    private fun onSendChatClick(v: View) {
        val text = bind.etChat?.text.toString()
        // Empty input sends nothing and leaves the keyboard open.
        if (!TextUtils.isEmpty(text)) {
            sendTextSocketMessage(text)
            bind.etChat?.setText("")
            hideSoftInput(v)
        }
    }

    /**
     * 输入框获得焦点时显示发送按钮，失去焦点时恢复底部菜单并清空输入
     */
    private fun onChatInputFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            bind.tvSendChat?.visibility = View.VISIBLE
            bind.llBottomMenu?.visibility = View.GONE
        } else {
            bind.tvSendChat?.visibility = View.GONE
            bind.llBottomMenu?.visibility = View.VISIBLE
            // Losing focus discards any unsent text.
            bind.etChat?.setText("")
        }
    }

    private fun onAutoAcceptChanged(button: CompoundButton, isChecked: Boolean) {
        // The switch is kept in step with the reported state before the flag is stored.
        bind.switchAutoAccept.isChecked = isChecked
        if (!isChecked) {
            viewModel.autoAccept = false
            Log.d(TAG, "NotIsChecked autoAccept: false")
            Toast.makeText(this, "已关闭自动上麦", Toast.LENGTH_SHORT).show()
            return
        }
        viewModel.autoAccept = true
        Log.d(TAG, "autoAccept: true")
        Toast.makeText(this, "已开始自动上麦", Toast.LENGTH_SHORT).show()
    }

    private fun onShareDialogClick(view: View) {
        BottomDialog.show(ShareBottomDialogCallback(this)).setAllowInterceptTouch(false)
    }

    private fun onShangMaiClick(view: View) {
        checkUserShangMai()
    }

    private fun onShangMaiIconClick(view: View) {
        checkUserShangMai()
    }

    /**
     * 创建并启动工作线程，等待其就绪
     */
    private fun initWorkerThread() {
        // Only the first call creates the thread. waitForReady blocks the caller until the thread
        // reports ready.
        if (mWorkerThread == null) {
            mWorkerThread = WorkerThread(applicationContext, viewModel.videoSurface, viewModel.userId)
            mWorkerThread!!.start()
            mWorkerThread!!.waitForReady()
        }
    }



}
