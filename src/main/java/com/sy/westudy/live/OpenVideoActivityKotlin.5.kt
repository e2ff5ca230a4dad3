package com.sy.westudy.live

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.Toast
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.sy.sgxy.R
import com.sy.westudy.MainActivity
import com.sy.westudy.databinding.ActivityAgoraKtBinding
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.ui.AudienceAdapter
import com.sy.westudy.live.ui.OpenVideoBitmapProvider
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.user.bean.UserVipGatherInfo
import util.UserApi

class OpenVideoActivityKotlin : LiveBaseActivity<ActivityAgoraKtBinding>() {
    val TAG: String = javaClass.simpleName
    lateinit var viewModel: OpenVideoViewModel
    private val handler = Handler(Looper.getMainLooper())
    private val timeHandler = Handler(Looper.getMainLooper())
    private var timeRunnable: Runnable = Runnable { }
    private var audienceAdapter: AudienceAdapter? = null
    private var handlerVibrator: Handler? = null
    private var timeLapseRecorderService: TimeLapseRecorderService? = null
    private var vibrator: Vibrator? = null

    private fun startRecordVideo(recorder: TimeLapseRecorder) {
        // The recorder starts, and the UI updates, only inside the block handed to showDialog.
        showDialog {
            recorder.start()
            updateRecordingUI(recorder)
        }
    }

    private fun stopRecordVideo(recorder: TimeLapseRecorder, callback: () -> Unit = {}) {
        Log.d(TAG, "stopRecordVideo: 结束视频")
        val newFile = recorder.stop(viewModel.roomId)
        if (newFile == null) {
            Log.e(TAG, "stopRecordVideo: 无法结束")
            Toast.makeText(this, "无法结束，请稍后重试", Toast.LENGTH_SHORT).show()
            // The callback still runs on failure, so the caller can carry on, for example leaving
            // the room.
            callback()
            return
        }
        updateRecordingUI(recorder)
        // Without the service the save dialog is skipped, and the callback is not invoked on this
        // path.
        timeLapseRecorderService?:return

        InputDialog(
            "保存视频",
            null,
            "确定",
            "取消",
            "Vlog${recorder.taskNameFromStartTime}"
        )
            .Q1(false)
            .j2 { dialog, v, inputStr ->
                if (inputStr.isNotEmpty()) {
                    timeLapseRecorderService!!.addTaskName(newFile, inputStr)
                }
                videoProcessing(newFile,timeLapseRecorderService!!,callback)
                // Returning false lets the dialog close, as in the "继续录制，关闭弹窗" handlers.
                false
            }
            .c2 { dialog, v, inputStr ->
                videoProcessing(newFile,timeLapseRecorderService!!,callback)
                false

            }.g0()
    }

    private fun stopVibration() {
        handlerVibrator?.removeCallbacksAndMessages(null)
        vibrator?.cancel()
    }

    private fun stopVideoDialog(recorder: TimeLapseRecorder,callback :() -> Unit = {}) {
        // Recordings under 20 minutes are discarded through notSave rather than saved, so only the
        // confirm dialog is shown.
        if (recorder.isWithin20Minutes()){
            Log.d(TAG, "stopRecordVideo: 还在20分钟内")
            MessageDialog.show("提示",
                "当前录制未满20分钟,视频不会保存.",
                "结束录制","继续录制").setCancelable(false)
                .setCancelButton{ dialog, v ->
                    //继续录制，关闭弹窗
                    false }
                .setOkButton{ dialog, v ->
                    viewModel.timeLapseRecorder?.notSave()
                    updateRecordingUI(recorder)
                    callback()
                    false }
        }else{
            Log.d(TAG, "shouldSaveRecording: 暂停视频")
            MessageDialog.show("结束录制并保存视频记录",
                null,
                "结束录制","继续录制").setCancelable(false)
                .setCancelButton{ dialog, v ->
                    //继续录制，关闭弹窗
                    false }
                .setOkButton{ dialog, v -> stopRecordVideo(recorder,callback);false }
        }

    }

    /**
     * The channel is left first, then the local preview and camera are stopped.
     */
    private fun stopWorkerAndRtc() {
        getWorkerThread()?.leaveChannel(config().mChannel)
        getWorkerThread()?.preview(false, null, 0)
        getRtcEngine()?.stopPreview()
        getRtcEngine()?.enableLocalVideo(false)
    }



    private fun toMainActivity() {
        //进入主页
        val intent = Intent(this, MainActivity::class.java)
        // REORDER_TO_FRONT brings an existing MainActivity to the front instead of stacking a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    //更新人数
    private fun updateAudienceNum() {
        val publishers = viewModel.videoPublishers.size
        val audiences = viewModel.audiences.size
        //房间信息
        getBind().W.text = viewModel.roomName
        //在线人数
        getBind().c.text = (audiences + publishers).toString()
        val DVRC = getBind().b0
        //申请按钮
        val ViewShangmaiButtonLayout = getBind().i0
        val VSVL = getBind().c0
        // The room counts as full once publishers reach roomPublisherMax. The apply controls are
        // then hidden and "已满员" is shown instead.
        if (publishers >= viewModel.roomPublisherMax) {
            if (DVRC != null) {
                DVRC.visibility = View.GONE
            }
            if (ViewShangmaiButtonLayout != null) {
                ViewShangmaiButtonLayout.visibility = View.GONE
            }
            if (VSVL != null) {
                VSVL.visibility = View.VISIBLE
            }
            VSVL?.text = "已满员"
        } else {
            if (DVRC != null) {
                DVRC.visibility = View.VISIBLE
            }
            if (ViewShangmaiButtonLayout != null) {
                ViewShangmaiButtonLayout.visibility = View.VISIBLE
            }
            VSVL?.visibility = View.GONE
        }
    }

    private fun updatePrivateVideoBitmapProvider(time: Int) {
        // Frames are requested at 1920x1080, with time passed through to the new provider.
        val newBitmapProvider = OpenVideoBitmapProvider(
            getRtcEngine(),
            1920,
            1080,
            time, 1)
        //更新recorder的bitmap提供者
        viewModel.timeLapseRecorder?.updateBitmapProvider(newBitmapProvider)

    }

    @SuppressLint("SetTextI18n")
    fun updateRecordingUI(recorder: TimeLapseRecorder) {
        if (recorder.isRunning) {
            getBind().K.visibility = View.VISIBLE
            getBind().z?.visibility = View.VISIBLE
            getBind().R.visibility = View.VISIBLE
            getBind().I.setImageResource(R.drawable.icon_vlog_finish)
            getBind().v.visibility = View.VISIBLE
            if (recorder.isPaused){
                getBind().v.text = "继续"
                // The paused state overrides the finish icon set above, so paused and stopped
                // recordings share the start icon.
                getBind().I.setImageResource(R.drawable.icon_vlog_start)
            }else{
                getBind().v.text = "结束"
            }
        } else {
            getBind().R.visibility = View.GONE
            getBind().v.visibility = View.GONE
            getBind().K.visibility = View.GONE
            getBind().z?.visibility = View.GONE
            getBind().I.setImageResource(R.drawable.icon_vlog_start)
        }
    }

    //通过操作更新房间数据和UI
    private fun updateRoomUI(data: Data, operation: UserVideoOperation) {
        viewModel.onSuccessSetData(data)
        //记录个人信息
        audienceAdapter?.setUserRole(data.userRole)
        //传递房间号给websocket
        getLiveSocketService()?.setChannel(viewModel.roomId)
        refreshVideoView(data, operation.refreshStrategy)
        //服务端ip地址
        val serverIp = data.serverIp
        updateVideoOperation(data.clientRole, serverIp, operation)
        // Removing the pending run first keeps only one timeRunnable queued. A delay of 0 runs it
        // on the next main-loop pass.
        timeHandler.removeCallbacks(timeRunnable)
        timeHandler.postDelayed(timeRunnable, 0)
        //更新观众房间布局ui
        updateAudienceNum()
        //更新viptimer
        updateUserVipInfo()
        //更新自动接受开关
        getBind().d.isChecked = viewModel.autoAccept
    }

    private fun updateUserVipInfo() {
        // Only the room owner or a broadcaster gets the free-time limit. Audiences are never
        // timed.
        if (viewModel.userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER||
            viewModel.userStatus == OpenVideoViewModel.UserStatus.BROADCAST) {
            //如果已经存在的话就不获取了
            if (viewModel.noVipLiveTimer != null) return
            UserApi.getUserVipInfo2(viewModel.userId,
                object : UserApi.Callback<UserVipGatherInfo>() {
                    override fun onSuccess(result: UserVipGatherInfo) {
                        val userExperienceBean = result.liveExperience ?: return
                        // freeTimes is in minutes and is converted to milliseconds in Int
                        // arithmetic, so 30 minutes gives 30*60*1000 = 1,800,000 ms.
                        val noVipTime = userExperienceBean.freeTimes*60*1000
                        // Checked again because the answer arrives asynchronously, and another
                        // request may have created the timer after the check above. This keeps a
                        // single countdown.
                        if (viewModel.noVipLiveTimer != null) {
                            return
                        }
                        Log.d(TAG, "userExperienceBean.freeTimes:${userExperienceBean.freeTimes}")
                        // Ticks are ignored. Only onFinish matters: when the free time runs out,
                        // the user leaves the room.
                        viewModel.noVipLiveTimer = object : CountDownTimer(noVipTime.toLong(), 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                            }

                            override fun onFinish() {
                                exitRoomRequest()
                            }
                        }.start()
                    }
                })
        }

    }


    //更新到rtc
    private fun updateVideoOperation(i: Int, s: String?, operation: UserVideoOperation) {
        Log.d(TAG, "updateVideoOperation: operation:$operation serverIp:$s")
        // This does not return. The dialog shows, the exit fires 10 seconds later, and meanwhile
        // the operation below still runs with the null or empty address.
        if (s == null || s.isEmpty()) {
            showExitRoomMessageDialog("无法连接到视频流")
            handler.postDelayed({
                exitRoomRequest()
            }, 10000)
        }

        // The room id, as a string, is the channel name.
        val channel = viewModel.roomId.toString()
        // The user id becomes the stream id and must fit in an Int.
        val optionalStreamId = viewModel.userId.toInt()
        val videoOperation = operation.videoOperation
        when (videoOperation) {

            VideoOperation.INIT_MYSELF -> {
                workerStartPreview()
                worker().configEngine(i)
                worker().joinChannel(
                    channel,
                    optionalStreamId,
                    s
                )
                //关闭麦克风
                handler.postDelayed({
                    viewModel.openMic.value = false
                }, 500)
            }
            VideoOperation.PUBLISH_MYSELF -> {
                worker().publishLocalVideo(channel, i)
                //关闭麦克风
                viewModel.openMic.value = false
            }
            VideoOperation.CLOSE_MYSELF -> {
                worker().closeLocalVideo(channel, i)
            }
            //刷新其他人
            VideoOperation.REFRESH_BROTHER ->
                worker().refreshRemoteVideo(operation.userId)


            else -> {}

        }
    }


}
