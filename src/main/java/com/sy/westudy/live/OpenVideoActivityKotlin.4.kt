package com.sy.westudy.live

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import app.remote.LiveRoomApi
import app.util.ApiClient
import app.util.FileUtil
import app.util.UserApi
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.sy.sgxy.R
import com.sy.westudy.databinding.ActivityAgoraKtBinding
import com.sy.westudy.databinding.LayoutDialogLiveBinding
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.user.activity.AudibleReminderActivity
import com.sy.westudy.user.activity.MyVipCenterKtActivity
import com.sy.westudy.widgets.ApplyMicDialog
import com.sy.westudy.widgets.LiveReportShareDialog
import com.sy.westudy.widgets.LiveTimeUpDialog
import com.sy.westudy.widgets.dialog.NewDiaryShareBottomFuncDialog
import org.webrtc.NetworkMonitor
import org.webrtc.SurfaceViewRenderer

class OpenVideoActivityKotlin : LiveBaseActivity<ActivityAgoraKtBinding>() {
    lateinit var viewModel: OpenVideoViewModel
    private var ownLiveBuyDialog: LiveTimeUpDialog? = null
    lateinit var TAG: String
    private lateinit var handler: Handler
    private lateinit var liveReportShareDialog: LiveReportShareDialog
    private var shareDialog: NewDiaryShareBottomFuncDialog? = null
    private val EDIT_ROOM_CODE: Int

    fun newPopApplyDialog() {
        userAgreementDialog {
            val dialog = ApplyMicDialog()
            dialog.applyListener = object : ApplyMicDialog.ApplyListener {
                override fun onNeesLm() {
                    UserApi.getLearnTimeState(viewModel.userId, object : ApplyResultCallback(this@OpenVideoActivityKotlin) {
                        override fun onSuccess(data: StateBaseData) {
                            super.onSuccess(data)
                        }
                    })
                }

            }
            dialog.show(this.supportFragmentManager, "ApplyMicDialog")
        }
    }

    fun ownerTimeUp() {
        xiaMicRequest()
        exitRoomRequestNotFinishApp()
        ownLiveBuyDialog = LiveTimeUpDialog().apply {
            free = false
        }
        ownLiveBuyDialog?.listener = object : LiveTimeUpDialog.LiveTimeUpListener {
            override fun buyClick() {
                stopVibration()
                val intent: Intent =
                    Intent(this@OpenVideoActivityKotlin, MyVipCenterKtActivity::class.java)
                startActivity(intent)
                exitRoomRequest()
            }

            override fun okClick() {
                stopVibration()
                exitRoomRequest()
            }
        }

        ownLiveBuyDialog?.showAllowingStateLoss(supportFragmentManager, "LiveTimeUpDialog")

    }

    private fun resumeRecordVideo(timeLapseRecorder: TimeLapseRecorder) {
        Log.d(TAG, "resumeRecordVideo: resumeRecording")
        timeLapseRecorder.resumeRecording()
        updateRecordingUI(timeLapseRecorder)
        bind.iconStopRecording2.visibility = View.VISIBLE
        bind.btnStopRecordingFl2?.visibility = View.VISIBLE
    }

    private fun pauseRecordVideo(timeLapseRecorder: TimeLapseRecorder) {
        Log.d(TAG, "pauseRecordVideo: pauseRecording")
        timeLapseRecorder.pauseRecording()
        updateRecordingUI(timeLapseRecorder)
        bind.iconStopRecording2.visibility = View.GONE
        bind.btnStopRecordingFl2?.visibility = View.GONE
    }

    private fun releaseVideoPublishers() {
        val filteredList = viewModel.videoSurface.values.filterIsInstance<SurfaceViewRenderer>()
        filteredList.onEach { it.release() }
        // 清除 map 中的数据
        viewModel.videoSurface.clear()
        NetworkMonitor.getInstance().stopMonitoring()
        val tempFile = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
        FileUtil.deleteDirectory(tempFile)
    }

    private fun selfMicOpRequest(micStatus: Int) {
        val liveRoomApi = ApiClient.getInstance().create(LiveRoomApi::class.java)
        liveRoomApi.setSelfMic(viewModel.roomId, viewModel.userId, micStatus)
            .m(SelfMicOpCallback())
    }

    private fun refreshVideoView(
        data: Data,
        refreshStrategy: RefreshStrategy,
    ) {

        when (refreshStrategy) {
            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST -> {
                updateVideoSurface(data.audiences)
                updateVideoPublishers(data.publishers)
            }
            RefreshStrategy.REFRESH_VIDEO_LIST -> {
                updateVideoPublishers(data.publishers)
            }
            RefreshStrategy.REFRESH_ONLINE_LIST -> {
                updateVideoSurface(data.audiences)
            }
            else -> {

            }
        }
    }

    private fun showDialog(s: () -> Unit) {
        val callback = s
        if (isLandscape()) {
            val dialog = CustomDialog.build()
            dialog.setMaskColor(Color.parseColor("#4D000000"))
            dialog.setCustomView(CustomDialogCallback(callback))
            dialog.show()

        } else {
            BottomDialog.show(BottomDialogCallback(callback)).setAllowInterceptTouch(false)
        }
    }

    private class CustomDialogCallback(val callback: () -> Unit) :
        BaseCustomDialogCallBack<CustomDialog?, CustomDialogImpl?>() {
        override fun getLayout(): Int = R.layout.layout_dialog_live

        override fun bindView(v: View?) {
            val binding = LayoutDialogLiveBinding.bind(v!!)
            binding.dialogLiveBtnCancel.setOnClickListener { v ->
                v.isClickable = false
                callback()
            }
            binding.dialogLiveBtnFloat.setOnClickListener { v ->
                v.isClickable = false
                callback()
            }
        }

    }

    private class BottomDialogCallback(val callback: () -> Unit) :
        BaseCustomDialogCallBack<BottomDialog?, BottomDialogImpl?>() {
        override fun getLayout(): Int = R.layout.layout_dialog_live


        override fun bindView(v: View?) {
            val binding = LayoutDialogLiveBinding.bind(v!!)
            binding.dialogLiveBtnCancel.setOnClickListener { v ->
                v.isClickable = false
                callback()
            }
            binding.dialogLiveBtnFloat.setOnClickListener { v ->
                v.isClickable = false
                callback()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showFloatingVideo() {

        viewModel.nfs.initShowOverlay { state: Int ->
            Log.d(TAG, "onCreate: $state")
            if (state == -1) {

                viewModel.nfs.imageView.setOnClickListener { view ->
                    val activityManager =
                        getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val tasks = activityManager.appTasks
                    for (appTask in tasks) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            continue
                        }
                        val taskInfo = appTask.taskInfo
                        val baseIntent = taskInfo.baseActivity
                        if (baseIntent?.packageName == packageName) {
                            appTask.moveToFront()
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            startActivity(intent)
                            break
                        }
                    }
                }
            } else if (state == 0) {
                viewModel.nfs.setBackground(getFirstView())
                toMainActivity()
            }
            if (state == 2) {
                viewModel.nfs.setBackground(getFirstView())
                toMainActivity()
            }
        }
    }

    private fun showLiveReportShareDialog() {
        if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.UNINITIALIZED) return
        if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.CLOSED) return
        liveReportShareDialog.listener = object : LiveReportShareDialog.ReportShareListener {
            override fun onReportClick() {
                val intent: Intent = Intent(this@OpenVideoActivityKotlin, ReportActivity::class.java)
                intent.putExtra("userId", viewModel.userId)
                intent.putExtra("type", 1)
                intent.putExtra("roomId", viewModel.roomId)
                intent.putExtra("complainedUserId", viewModel.roomOwnerId)
                startActivity(intent)
            }

            override fun onShareClick() {
                showShareClick()
            }

            override fun onSettingClick() {
                startActivity(Intent(this@OpenVideoActivityKotlin, AudibleReminderActivity::class.java))
            }

            override fun onChangeRoomInfo() {
                startActivityForResult(Intent(this@OpenVideoActivityKotlin, EditRoomActivity::class.java)
                    .putExtra("channel", viewModel.roomId),
                    EDIT_ROOM_CODE)
            }

        }
        liveReportShareDialog.show(supportFragmentManager, "LiveReportShareDialog")
    }



    private fun showShareClick() {
        if (isLandscape()) {
            btnSwitchOrientation()
        }
        val shareData = NewDiaryShareBottomFuncDialog.ShareData()
        shareData.shareMode = shareData.SHARE_MODE_SECOND_ENTRY
        shareData.liveMessageSocket = liveMessageSocket
        shareData.roomId = viewModel.roomId
        shareData.roomName = viewModel.roomName
        shareData.thumbUrl = viewModel.roomAvatarUrl
        shareData.inviteCode = viewModel.inviteCode
        shareDialog = NewDiaryShareBottomFuncDialog(shareData)
        handler.postDelayed({
            shareDialog?.show(this)
        },300)
    }

    private fun showExitRoomMessageDialog(msg: String) {
        MessageDialog.build()
            .setTitle("提示")
            .setMessage(msg)
            .setOkButton("确定")
            .setOkButton { _, _ ->
                exitRoomRequest()
                false
            }
            .show()
    }

    private fun showPasswordInputDialog(data: Data) {
        if (viewModel.inputPwd != data.pwd) {
            InputDialog("请输入密码", null, "确定", "取消")
                .Q1(false)
                .j2 { _, _, input ->
                    if (input != null && input == data.pwd) {
                        updateRoomUI(data, UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF))
                    } else {
                        showExitRoomMessageDialog("密码错误")
                        handler.postDelayed({ exitRoomRequest() }, 10 * 1000)
                    }
                    false
                }
                .c2 { _, _, _ -> exitRoomRequest(); false }
                .g0()
        } else
            updateRoomUI(data, UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF))
    }

}
