/*
 * Runs a live study-room screen. It joins a room over HTTP, draws each publisher's video through
 * WebRTC surface renderers kept in the view model's map keyed by user id, and keeps the publisher,
 * audience and chat lists in step with socket messages. onPostCreate waits for camera and audio
 * permission, then reads the intent, starts the worker thread and sends the join request. The join
 * reply and every later room refresh pass through updateRoomUI, which refreshes the lists, drives
 * the RTC worker by a VideoOperation and restarts a one-second timer. Socket messages in
 * onChatMessageUpdated pick a refresh strategy, append chat lines and change mic, camera,
 * recording and dialog state. Leaving the room ends in finishApp, which releases renderers,
 * handlers and the RTC engine.
 */
package com.sy.westudy.live

import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.Toast
import app.remote.LiveRoomApi
import app.util.ApiClient
import app.util.LogUtils
import app.util.WsHttpApi
import com.kongzue.dialogx.dialogs.MessageDialog
import com.sy.westudy.databinding.ActivityAgoraKtBinding
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.RequestMic
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.model.WorkerThread
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptorProvider
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.ui.AudienceAdapter
import com.sy.westudy.live.ui.ChatViewAdapter
import com.sy.westudy.live.ui.VideoViewAdapterKt
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.widgets.LiveReportShareDialog
import com.sy.westudy.widgets.LiveTimeUpDialog
import com.sy.westudy.widgets.RequestMicListDialog
import com.sy.westudy.widgets.WaitRoomConfirmDialog
import com.sy.westudy.widgets.dialog.NewDiaryShareBottomFuncDialog

import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.annotation.SuppressLint
import android.content.Intent
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.DensityUtil
import util.UserApi
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptor
import com.sy.westudy.user.activity.IdentityVerificationActivity
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.widgets.CommonConfirmDialog
import com.sy.westudy.widgets.IdentityReminder
import com.sy.westudy.widgets.LiveRoomExitDialog
import com.sy.westudy.widgets.SpacesItemDecoration
import android.text.TextUtils
import android.view.Gravity
import android.widget.CompoundButton
import androidx.recyclerview.widget.GridLayoutManager
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R
import com.sy.westudy.live.ui.TimeLapseRecorder
import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Environment
import app.util.FileUtil
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.sy.westudy.databinding.LayoutDialogLiveBinding
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.user.activity.AudibleReminderActivity
import com.sy.westudy.user.activity.MyVipCenterKtActivity
import com.sy.westudy.widgets.ApplyMicDialog
import org.webrtc.NetworkMonitor
import org.webrtc.SurfaceViewRenderer
import android.os.CountDownTimer
import com.sy.westudy.MainActivity
import com.sy.westudy.live.ui.OpenVideoBitmapProvider
import android.os.VibrationEffect
import android.widget.FrameLayout
import com.kongzue.dialogx.dialogs.PopTip
import com.sy.westudy.live.model.FFmpegStatus
import com.sy.westudy.user.activity.VlogVideoListActivity
import com.sy.westudy.user.bean.BindingIdcardBean
import java.io.File
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import com.sy.westudy.live.model.EngineConfig
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.GsonBuilder
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.sy.westudy.live.bean.UserLiveStatusData

/**
 * State is split in two. Lists and objects that must outlive recreation (publishers, audiences,
 * chat, surfaces, the recorder and the free-time timer) live in viewModel. Adapters, dialogs,
 * handlers and the worker thread belong to this instance. worker(), rtcEngine() and config()
 * assert that the worker thread exists, so any path that reaches them must run after
 * workThreadInit.
 */
class OpenVideoActivityKotlin : LiveBaseActivity<ActivityAgoraKtBinding>() {

    /**
     * Obtained in setupBinding, so it is set before initViewsAndEvents or any lifecycle callback
     * here reads it.
     */
    lateinit var viewModel: OpenVideoViewModel

    /**
     * Created once in initRecyclerVideo. It sees later changes because updateVideoPublishers
     * clears and refills the same list object and then notifies it.
     */
    private var videoViewAdapter: VideoViewAdapterKt? = null

    private var audienceAdapter: AudienceAdapter? = null

    /**
     * Created in initRecyclerChat. dialogDismiss reaches through it to close its person-info
     * dialog during teardown.
     */
    private var chatViewAdapter: ChatViewAdapter? = null

    /** 公麦申请列表  */
    private var requestMicList: MutableList<RequestMic> = ArrayList()

    /**
     * Created once by initWorkerThread and not replaced here. It stays null until permission is
     * granted and workThreadInit runs, which is why onPause and onResume test its engine for null
     * before touching the camera.
     */
    private var mWorkerThread: WorkerThread? = null

    /**
     * Main-looper handler for delayed exits, the delayed mic mute and the delayed share dialog.
     * destroyViewAndThing removes every pending callback on it, so none of them fires after
     * teardown.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var repeatCount = 1

    /**
     * Created lazily by vibratePhone. stopVibration tolerates both this and handlerVibrator still
     * being null.
     */
    private var vibrator: Vibrator? = null
    private var handlerVibrator: Handler? = null

    /**
     * Whether the video grid is expanded. onTransformClick toggles it, and every grid refresh
     * passes it to the adapter again.
     */
    private var isTransform = false

    /**
     * 是否认证的老师
     */
    private var verified = false

    /**
     * Singleton fetched in initVideoRecording. When it is null, the recording panel is hidden, and
     * stopRecordVideo returns before offering to save.
     */
    private var timeLapseRecorderService: TimeLapseRecorderService? = null

    /**
     * 是否一直显示小视频
     */
    private var alwaysShowMiniVideo = false

    /**
     * 分享弹窗
     */
    private var shareDialog: NewDiaryShareBottomFuncDialog? = null


    /**
     * One instance is reused for every opening. showLiveReportShareDialog replaces its listener
     * each time, and the userStatus observer keeps its status current.
     */
    private val liveReportShareDialog: LiveReportShareDialog = LiveReportShareDialog()

    /**
     * Request code for EditRoomActivity. onActivityResult reads the new room name only for this
     * code.
     */
    private val EDIT_ROOM_CODE = 0X45

    /**
     * 主播退房自己继续档窗口
     */
    private var msgResumeDialog: MessageDialog? = null

    /**
     * 是否显示继续房窗口
     */
    private var showResumeDialog = false

    /**
     * Drives timeRunnable. updateRoomUI removes any pending run before posting a new one, so only
     * one one-second loop ticks however many refreshes arrive.
     */
    private val timeHandler = Handler()

    // 每秒刷新录制时间和各推流用户的直播时长
    private var timeRunnable: Runnable = object : Runnable {
        // Each tick adds one to every publisher's liveTimes; for example, 59 shows as 60 on the
        // next tick. It notifies all rows with the "change_time" payload instead of a full rebind,
        // then reposts itself until destroyViewAndThing removes it.
        override fun run() {
            // The recorder label is written only while a recording runs. It shows the paused or
            // recording prefix followed by the elapsed time.
            if (viewModel.timeLapseRecorder != null && viewModel.timeLapseRecorder!!.getIsRunning()) {
                if (viewModel.timeLapseRecorder!!.getIsPaused()) {
                    getBind().tvRecordTimer2.text = "暂停中 " + viewModel.timeLapseRecorder!!.getElapsedTime()
                } else {
                    getBind().tvRecordTimer2.text = "录制中 " + viewModel.timeLapseRecorder!!.getElapsedTime()

                }
            }
            for (joinRoomRes in viewModel.videoPublishers) {
                joinRoomRes.liveTimes = joinRoomRes.liveTimes + 1
            }
            videoViewAdapter!!.notifyItemRangeChanged(
                0,
                viewModel.videoPublishers.size,
                "change_time"
            )
            timeHandler.postDelayed(
                this,
                1000
            )
        }
    }

    private var requestMicListDialog: RequestMicListDialog? = null

    private var waitRoomConfirmDialog: WaitRoomConfirmDialog? = null

    private var ownLiveBuyDialog: LiveTimeUpDialog? = null

    /**
     * Builds a member chat line from the message extras, passing role 2 rather than reading a role
     * from the message. It only appends; onChatMessageUpdated notifies the adapter afterwards.
     */
    private fun addMemberMessage(socketMessage: SocketMessage, msg: String) {
        val userId = socketMessage.extras.userId
        val userName = socketMessage.extras.userName
        val userAvatar = socketMessage.extras.userAvatar
        addMemberMessage(userId, msg, userName, userAvatar, 2);
    }


    /**
     * Appends a system line (msgType 1) carrying only text. Like the member variant, it changes
     * the list only, and the chat rebind happens at the end of onChatMessageUpdated.
     */
    private fun addSystemMessage(msg: String){
        val chatMessage = ChatMessage()
        chatMessage.msgType = 1
        chatMessage.message = msg
        viewModel.chatMessageList.add(chatMessage)
    }

    /**
     * Approves one applicant. Any HTTP reply reloads the apply list with showDialog false, so an
     * open list dialog is refreshed, or dismissed once empty, but no new dialog opens. Failures
     * are only logged.
     */
    private fun agreeMicApplyRequest(userId: Long) {
        val liveRoomApi = ApiClient.getInstance().create(LiveRoomApi::class.java)
        val call = liveRoomApi.agreeMicApply(viewModel.userId, viewModel.roomId, userId)
        call.enqueue(object : Callback<LiveResponse> {
            override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
                LogUtils.log("agreeMicApplyRequest", t.message)
            }

            override fun onResponse(
                call: Call<LiveResponse>,
                response: Response<LiveResponse>
            ) {
                LogUtils.log("agreeMicApplyRequest", response.toString())
                getApplyListRequest(false)
            }
        })
    }

    /**
     * 设置全麦
     */
    private fun allMicRequest(status: Int) {
        // Sends the requested room-wide mic state. backRoomMIcState is not changed here; it
        // changes when the server's 310 socket message arrives. onAllMicClick swaps only the icon
        // beforehand.
        val liveRoomApi = ApiClient.getInstance().create(LiveRoomApi::class.java)
        val call = liveRoomApi.setAllMic(viewModel.userId, viewModel.roomId, status)
        call.enqueue(object : Callback<LiveResponse> {
            override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
                LogUtils.log("allMicRequest1",t.message)
            }
            override fun onResponse(
                call: Call<LiveResponse>,
                response: Response<LiveResponse>
            ) {
                LogUtils.log("allMicRequest1",response.toString())
            }
        })
    }


    /**
     * Handles the server reply to a mic application. Code 0 swaps the apply button for the pending
     * label and opens WaitRoomConfirmDialog. That dialog's cancel callback restores the button and
     * withdraws the application through cancelRequestMic. Every other code only shows a toast and
     * leaves the button as it was. The wait dialog is closed again by closeWaitRoomConfirmDialog
     * when socket message 308 or 316 arrives.
     */
    fun applyMicRequest(body: LiveResponse) {
        when (body.code.toInt()) {
            0 -> {
                // 可以上麦
                getBind().shangmai?.setVisibility(View.GONE)
                getBind().shangmaiState?.setVisibility(View.VISIBLE)
                getBind().shangmaiState?.setText("上麦申请中")
                // 显示等待确认的对话框
                waitRoomConfirmDialog = WaitRoomConfirmDialog()
                waitRoomConfirmDialog!!.setCancelCallback {
                    getBind().shangmai?.setVisibility(View.VISIBLE)
                    getBind().shangmaiState?.setVisibility(View.GONE)
                    cancelRequestMic()
                }
                waitRoomConfirmDialog!!.show(supportFragmentManager, "WaitRoomConfirmDialog")
            }

            19000 ->
                // 免费机会已用尽
                Toast.makeText(applicationContext, "免费机会已用尽", Toast.LENGTH_LONG).show()

            19002 ->
                // 该房间只允许vip会员申请上麦
                Toast.makeText(applicationContext, "该房间只允许vip会员申请上麦", Toast.LENGTH_LONG).show()

            19003 ->

                // VIP会员连麦时长已用尽
                Toast.makeText(
                    applicationContext,
                    "VIP会员连麦时长已用尽",
                    Toast.LENGTH_LONG
                ).show()

            else -> Toast.makeText(applicationContext, body.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Shows or hides the video switch together with its container. The icon is replaced only when
     * res is given, so callers can toggle visibility alone.
     */
    private fun bindBcVideoSwitch(visibility: Int, res: Int? = null) {
        getBind().bcVideoSwitch.visibility = visibility
        getBind().bcVideoSwitchFl?.visibility = visibility
        res?.let {
            getBind().bcVideoSwitch.setImageResource(it)
        }
    }

    /**
     * 取消麦位申请，用户在等待连麦界面点击取消
     */
    private fun cancelRequestMic() {
        // Withdraws this user's pending application. The result is only logged; the caller has
        // already restored the buttons.
        val api = ApiClient.getInstance().create(LiveRoomApi::class.java)
        api.cancelPublish(
            viewModel.roomId,
            viewModel.userId
        ).enqueue(object : Callback<LiveResponse> {
            override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
                LogUtils.log("cancelRequestMic",t.message)
            }
            override fun onResponse(
                call: Call<LiveResponse>,
                response: Response<LiveResponse>
            ) {
                LogUtils.log("cancelRequestMic",response.toString())
            }
        })
    }


    /**
     * 上麦操作：先检查用户是否还有上麦机会
     */
    private fun checkUserShangMai() {
        // The chain is: VIP info says whether an application is allowed, then getPersonInfoRequest
        // confirms identity, and only then does NewPopApplyDialogAction run. A reply that arrives
        // after the activity is finishing or destroyed is dropped, so no toast or dialog is
        // attached to a dying window.
        WsHttpApi.getUserVipInfo2(viewModel.userId, object : WsHttpApi.Callback<UserVipGatherInfo>() {
            override fun onError(t: Throwable) {
                Toast.makeText(applicationContext, "网络异常", Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(result: UserVipGatherInfo) {
                when {
                    isFinishing() || isDestroyed() -> {}

                    !result.isAllow -> Toast.makeText(
                        applicationContext,
                        "免费机会已用尽",
                        Toast.LENGTH_LONG
                    ).show()

                    else -> getPersonInfoRequest(NewPopApplyDialogAction(this@OpenVideoActivityKotlin))
                }
            }
        })
    }

    /**
     * 关闭等待确认弹窗并恢复上麦按钮
     */
    private fun closeWaitRoomConfirmDialog() {
        // The visibility and lifecycle checks avoid dismissing a dialog that is not showing or one
        // on a finishing activity. The countdown is cancelled first so its timer cannot fire on a
        // dismissed dialog.
        if (waitRoomConfirmDialog != null && waitRoomConfirmDialog!!.isVisible() && !isFinishing && !isDestroyed) {
            waitRoomConfirmDialog?.countDownTimer?.cancel()
            waitRoomConfirmDialog?.dismiss()
            getBind().shangmai?.setVisibility(View.VISIBLE)
            getBind().shangmaiState?.setVisibility(View.GONE)
        }
    }

    // 关闭房间，无论请求成功与否都退出
    private fun closeRoomRequest() {
        WsHttpApi.closeRoom2(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<LiveResponse>() {
            override fun onError(t: Throwable) {
                finishApp()
            }

            override fun onSuccess(result: LiveResponse) {
                finishApp()
            }
        })
    }


    /**
     * 确认已取消的连麦申请
     */
    private fun confirmCancelMicRequest(RequestMicList: List<Int>) {
        // An empty list sends nothing. The ids are serialised with List.toString, which for
        // integers already reads as a JSON array: listOf(3, 7) becomes "[3, 7]". The response is
        // only logged and a failure is ignored.
        if (RequestMicList.isNotEmpty()) {
            val jsonString = RequestMicList.toString()
            val requestBody: RequestBody = jsonString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val api = ApiClient.getInstance().create(LiveRoomApi::class.java)
            api.ackCancelApplyPublish(
                viewModel.userId,
                viewModel.roomId,
                requestBody
            ).enqueue(object : Callback<LiveResponse> {
                override fun onResponse(
                    call: Call<LiveResponse>,
                    response: Response<LiveResponse>
                ) {
                    Log.d(TAG, "confirmCancelMicList: $response")
                }

                override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
                }
            })
        }
    }



    /**
     * 使用openvidu作为视频通话
     */
    private fun createMySelfVideoWithOpenvidu() {
        // 自身的视频流
        val videoSurfaceView = org.webrtc.SurfaceViewRenderer(this)
        // get egl context
        val eglBaseContext =
            RtcEngineOpenViduAdaptorProvider.getEglBaseContext()
        // The renderer is built on the shared EGL context from the adaptor provider. The local
        // view is mirrored and remote views are not. setZOrderMediaOverlay puts this surface above
        // other surface views in the window. The renderer is stored under this user's id in the
        // map that the grid adapter and the worker thread were given.
        videoSurfaceView.init(
            eglBaseContext,
            null
        )
        videoSurfaceView.setMirror(true)
        videoSurfaceView.setEnableHardwareScaler(true)
        videoSurfaceView.setZOrderMediaOverlay(true)
        viewModel.videoSurface[viewModel.userId] = videoSurfaceView
        Log.i(
            TAG,
            "add myself surface view complete, my user id:" + viewModel.userId
        )
    }

    /**
     * 创建其他推流用户的视频流
     *
     * @param other
     */
    private fun createRemotePublisherVideoWithOpenVidu(other: Publishers) {
        // Same setup as the local renderer but unmirrored, keyed by the publisher's user id.
        // updateVideoPublishers calls it only for ids that have no renderer yet, so an existing
        // stream keeps its surface.
        val otherPublisherId = other.userId

        // 其他推流的视频流
        val videoSurfaceView = org.webrtc.SurfaceViewRenderer(this)
        // get egl context
        val eglBaseContext =
            RtcEngineOpenViduAdaptorProvider.getEglBaseContext()
        videoSurfaceView.init(
            eglBaseContext,
            null
        )
        videoSurfaceView.setMirror(false)
        videoSurfaceView.setEnableHardwareScaler(true)
        videoSurfaceView.setZOrderMediaOverlay(true)
        viewModel.videoSurface[otherPublisherId] = videoSurfaceView
        Log.i(
            TAG,
            "add other publisher surface view complete, other publisher user id:$otherPublisherId"
        )
    }

    /**
     * Tag for all logging here, also used by the nested callback classes through their activity
     * reference.
     */
    val TAG: String = "OpenVideoActivityKotlin"



    //防止异常窗口
    private fun dialogDismiss() {
        // Called during teardown. Each dialog is closed only when it is visible. Any exception
        // from dismissing while the host is going away is swallowed, so teardown continues.
        try {
            if (waitRoomConfirmDialog != null && waitRoomConfirmDialog!!.isVisible) {
                waitRoomConfirmDialog!!.dismiss()
            }

            if (ownLiveBuyDialog != null && ownLiveBuyDialog!!.isVisible) {
                ownLiveBuyDialog!!.dismiss()
            }

            if (chatViewAdapter != null && chatViewAdapter!!.personInfoDialog != null && chatViewAdapter!!.personInfoDialog!!.isShowing) {
                chatViewAdapter!!.personInfoDialog!!.dismiss()
            }

            if (videoViewAdapter != null && videoViewAdapter!!.personInfoDialog != null && videoViewAdapter!!.personInfoDialog!!.isShowing) {
                videoViewAdapter!!.personInfoDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    //点击退出按钮,弹窗提示
    fun exitActivity() {

        Log.d(TAG, "exitActivity: 退出房间")

        //如果已创建房间，直接退出
        val userStatus = viewModel.getUserStatus()
        // The dialog path is taken while video is not initialised, or when the user is anything
        // other than an audience member or in a closed room, such as owner or broadcaster.
        // Audience members and closed rooms leave at once. In landscape, though, the first press
        // only rotates back to portrait and a second press exits.
        if (!viewModel.isVideoInitialized || !(userStatus == OpenVideoViewModel.UserStatus.AUDIENCE || userStatus == OpenVideoViewModel.UserStatus.CLOSED)) {
            val exitDialog =
                LiveRoomExitDialog.newInstance(viewModel.getBackUserRole(), viewModel.isVideoInitialized)
            exitDialog.setListener(object : LiveRoomExitDialog.ExitListener {
                override fun onExit() {
                    // With other publishers present, the user gives up the mic before leaving;
                    // when alone, the room is closed. Both branches also send the exit request,
                    // and each request's callback ends in finishApp.
                    if (viewModel.videoPublishers.size > 1) {
                        Log.d(TAG, "onExit: 如果有多个人连麦，则退出房间")
                        xiaMicRequest()
                        exitRoomRequest()
                    } else {
                        Log.d(TAG, "onExit: 如果只有自己，则关闭房间")
                        closeRoomRequest()
                        exitRoomRequest()
                    }
                }

                override fun onXiamai() {

                    // With others on the mic, the owner must confirm closing the room, while a
                    // broadcaster only leaves the mic and stays in the room. With a single
                    // publisher the user exits the room.
                    if (viewModel.videoPublishers.size > 1) {  //含有其他主播区别对待

                       Log.d(TAG, "onXiamai: 点击下麦")

                        if (userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {

                           Log.d(TAG, "onXiamai: closeRoomRequest")

                            val cancelDialog = CommonConfirmDialog(this@OpenVideoActivityKotlin)
                            cancelDialog.setDialogTitle("您确定要关闭房间吗")
                            cancelDialog.setConfirmCallback {
                                closeRoomRequest()
                            }
                            cancelDialog.show()
                        } else {
                            Log.d(TAG, "onXiamai: xiaMicRequest")

                            xiaMicRequest()
                        }
                    } else {
                       Log.d(
                        TAG,
                        "onXiamai: 如果只有房主一个人，直接退出"
                    )
                        exitRoomRequest()
                    }
                }
            })
            exitDialog.show(supportFragmentManager, "LiveRoomExitDialog")
        } else {
            Log.d(TAG, "exitActivity: 直接退出房间")
            if(isLandscape){
                btnSwitchOrientation()// 横屏则切换竖屏
            }else{
                exitRoomRequest()
            }
        }
    }


    //退出
    private fun exitRoomRequest() {
        // finishApp runs on success and on error alike, so a failed request still closes the
        // screen.
        UserApi.exitRoom2(viewModel.roomId, viewModel.userId,
            object : UserApi.Callback<LiveResponse>() {
                override fun onSuccess(result: LiveResponse) {
                    finishApp()
                }

                override fun onError(t: Throwable) {
                    finishApp()
                }

            })
    }

    /**
     * Used when the owner's time runs out. The server is told the user left, but the screen stays
     * open so the time-up dialog can be shown. That dialog's buttons later call exitRoomRequest to
     * finish.
     */
    private fun exitRoomRequestNotFinishApp() {
        UserApi.exitRoom2(
            viewModel.roomId, viewModel.userId,
            ExitRoomNotFinishAppCallback()
        )
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the activity. Both
     * results are ignored.
     */
    private class ExitRoomNotFinishAppCallback : UserApi.Callback<LiveResponse>() {

        override fun onSuccess(result: LiveResponse) {
        }

        override fun onError(t: Throwable) {
        }

    }

    //获取申请上麦列表
    private fun getApplyListRequest(showDialog: Boolean) {
        // Replaces requestMicList with the server's list. If the list dialog is already open, it
        // is refreshed and dismissed once empty. Otherwise a dialog opens only when showDialog is
        // true and the list is non-empty; with autoAccept on, every applicant is approved instead.
        // For example, socket 306 calls this with true; with two applicants and autoAccept off,
        // both are listed. Each approval calls back here with false, shrinking the list until the
        // dialog closes. Errors are ignored.
        UserApi.getApplyList(
            viewModel.roomId,
            viewModel.userId,
            object : UserApi.Callback<List<RequestMic>>() {
                override fun onSuccess(result: List<RequestMic>) {
                    requestMicList.clear()
                    requestMicList.addAll(result)

                    if (requestMicListDialog != null && requestMicListDialog!!.isVisible) {

                        requestMicListDialog?.refreshList()

                        if (requestMicList.size == 0) {
                            requestMicListDialog?.dismiss()
                        }
                    } else if (requestMicList.size > 0 && showDialog) {

                        //如果开启了自动确认连麦申请
                        if (viewModel.autoAccept) {
                            //自动确认连麦申请
                            for (requestMic in requestMicList) {
                                agreeMicApplyRequest(requestMic.userId)
                            }
                        } else {
                            requestMicListDialog = RequestMicListDialog()
                            if (requestMicListDialog != null) requestMicListDialog!!.setRequestMics(
                                requestMicList
                            )
                            if (requestMicListDialog != null) {
                                requestMicListDialog!!.setAgreeListener { userId ->
                                    agreeMicApplyRequest(
                                        userId
                                    )
                                }
                            }
                            if (requestMicListDialog != null) {
                                requestMicListDialog!!.setCancelApplyListener { ids ->
                                    confirmCancelMicRequest(
                                        ids
                                    )
                                }
                            }
                            if (requestMicListDialog != null) {
                                requestMicListDialog!!.showAllowingStateLoss(
                                    supportFragmentManager,
                                    "RequestMicListDialog"
                                )
                            }
                        }
                    }
                }

                override fun onError(t: Throwable) {
                }
            })
    }

    private fun getAudiencesFromSockedMessage(userId: Long): Audiences? {
        // Linear search by user id. Returns null when the sender is not in the audience list.
        return viewModel.audiences.firstOrNull {
            it.userId == userId
        }
    }


    private fun getPersonInfoRequest(
        callback: () -> Unit = {}
    ) {
        // Runs callback only for a verified user. When the cached flag is false, it fetches the
        // profile and stores the invite code that the share dialog uses. For an unverified user it
        // shows an optional reminder that can open identity verification with the profile's id,
        // name and phone; callback is then not run, so the user must try again. With the default
        // empty callback it just refreshes the verification state and the invite code.
        if (verified) {
            callback()
            return
        }
        UserApi.getHomeSelfInfo(object : UserApi.Callback<PersonalInfo>() {
            override fun onSuccess(result: PersonalInfo) {
                verified = result.isVerified == 1

                viewModel.inviteCode = result.inviteCode

                if (verified) {
                    callback()
                } else {
                    if (!isFinishing && !isDestroyed) {
                        // 只有未实名认证，才弹窗
                        val upgradeDialog = IdentityReminder()
                        upgradeDialog.setMandatory(false)
                        upgradeDialog.setUpgradeListener {
                            val intent =
                                Intent(this@OpenVideoActivityKotlin, IdentityVerificationActivity::class.java)
                            intent.putExtra("id", result.id)
                            intent.putExtra("name", result.name)
                            intent.putExtra("phone", result.phone)
                            startActivity(intent)
                        }
                        upgradeDialog.show(supportFragmentManager, "UpgradeDialog")
                    }
                }
            }
        })
    }

    /**
     * Moves focus to the chat list on any touch, so the chat input loses focus and
     * onChatInputFocusChange restores the bottom menu. Returning false leaves the touch to the
     * list for scrolling.
     */
    private fun initRecyclerChatTouch(v: View, event: MotionEvent): Boolean {
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.requestFocus() //获取焦点
        return false
    }

    private fun getRtcEngine(): RtcEngineOpenViduAdaptor? {
        // Returns null until the worker thread exists.
        return mWorkerThread?.getRtcEngine()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerAudience() {
        // A horizontal strip fed with both the publisher and audience lists from viewModel. Items
        // are 6 dp apart with 12 dp at the edges, converted to pixels for the screen density.
        audienceAdapter = AudienceAdapter(viewModel.videoPublishers,viewModel.audiences, this)
        val itemDecoration =
            SpacesItemDecoration(DensityUtil.dp2px(this, 6f), 0, false)
        itemDecoration.setEdgeSpacing(DensityUtil.dp2px(this, 12f))
        bind.recyclerViewMember.addItemDecoration(itemDecoration)
        bind.recyclerViewMember.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL, false
        )
        bind.recyclerViewMember.adapter = audienceAdapter
        audienceAdapter?.setUserRole(viewModel.getBackUserRole())
        audienceAdapter?.notifyDataSetChanged()
    }

    private fun getPublishersFromSockedMessage(userId: Long): Publishers? {
        // Linear search by user id. Returns null when the user is not publishing, which
        // onChatMessageUpdated uses to tell publishers from audience members.
        return viewModel.videoPublishers.firstOrNull {
            it.userId == userId
        }
    }

    /**
     * In landscape the room status is hidden and the send-chat bar takes half the screen width
     * minus 5 dp. In portrait it takes the full width minus 5 dp. For example, at density 3 the
     * padding is 15 px: a 2400 px wide screen gives 1185 in landscape, and a 1080 px wide screen
     * gives 1065 in portrait. The grid is then rebound with the new flag.
     */
    class SwitchLandscapeCallback(private val activity: OpenVideoActivityKotlin) : LiveBaseActivity.SwitchLandscapeCallback {
        override fun onViewModeChanged(mode: String) {
            Log.d(activity.TAG, "onViewModeChanged : $mode")
        }

        override fun onLanscapeChanged(isLandscape: Boolean) {
            Log.d(activity.TAG, "switchLandscapeFlow : $isLandscape")
            activity.bind.roomStatus?.visibility = if (isLandscape) View.GONE else View.VISIBLE
            val screenWidth = activity.resources.displayMetrics.widthPixels
            val padding = (5 * activity.resources.displayMetrics.density).toInt()
            val layoutParams = activity.bind.bcRoomSendChat!!.layoutParams
            if (isLandscape) {
                layoutParams.width = screenWidth / 2 - padding
            } else {
                layoutParams.width = screenWidth - padding
            }
            activity.bind.bcRoomSendChat!!.layoutParams = layoutParams
            activity.videoViewAdapter?.setIsLandscape(isLandscape)
            activity.videoViewAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Binds the live-share bottom sheet. Its one wired button opens the share dialog and then
     * closes the sheet.
     */
    class ShareBottomDialogCallback(private val activity : OpenVideoActivityKotlin) : OnBindView<BottomDialog>(R.layout.dialog_live_share) {
        override fun onBind(dialog: BottomDialog, v: View) {
            val wepay = v.findViewById<View>(R.id.wxpay)
            wepay.setOnClickListener {
                activity.showShareClick()
                dialog.dismiss()

            }
        }
    }



    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerVideo() {
        // A two-column grid over publishers and their renderers. A tile's invite button does
        // nothing in a private room, starts a mic application for audience members and opens
        // sharing for the owner. Broadcasters get no action.
        videoViewAdapter = VideoViewAdapterKt(this, viewModel.videoPublishers, viewModel.videoSurface)
        videoViewAdapter!!.setInviteMicListener {
            if (viewModel.privateRoom){
                Toast.makeText(this@OpenVideoActivityKotlin, "私麦无法连麦", Toast.LENGTH_SHORT).show()
                return@setInviteMicListener
            }
            if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.AUDIENCE){
                checkUserShangMai()
            }
            if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.ROOM_OWNER){
                showShareClick()
            }

        }
        videoViewAdapter?.setUserRole(viewModel.getBackUserRole())
        videoViewAdapter?.setIsTransform(isTransform)
        videoViewAdapter?.setIsLandscape(isLandscape)
        bind.recyclerViewVideo.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        bind.recyclerViewVideo.adapter = videoViewAdapter
        bind.recyclerViewVideo.overScrollMode = View.OVER_SCROLL_NEVER
        videoViewAdapter?.notifyDataSetChanged()
    }

    private fun initVideoRecording() {
        // Switches to the second recording panel, or hides it and stops when no recorder service
        // exists. The recorder is kept in viewModel and created only when missing, so a running
        // recording carries over to a recreated activity and its UI is restored here. The
        // listeners capture that recorder instance. The start button acts as a state machine: when
        // paused it resumes; when recording it asks to stop; when idle it refuses while the
        // service is still processing an earlier video, and otherwise starts. Orientation changes
        // rebuild the frame source through switchLandscapeListener.
        Log.d(TAG, "initVideoRecording: init")
        bind.llVideoRecord.visibility = View.GONE
        bind.llVideoRecord2.visibility = View.VISIBLE
        timeLapseRecorderService = TimeLapseRecorderService.getInstance()
        if (timeLapseRecorderService == null) {
            Log.e(TAG, "initVideoRecording: timeLapseRecorder2Service 未初始化")
            bind.llVideoRecord2.visibility = View.GONE
            return
        }
        if (viewModel.timeLapseRecorder ==null) {
            viewModel.timeLapseRecorder = TimeLapseRecorder(this)
        }
        bind.iconRoomReverse2.visibility = View.GONE
        bind.btnRoomReverseFl2?.visibility = View.GONE
        bind.iconCancelRecording2.visibility = View.GONE
        bind.btnCancelRecordingFl2?.visibility = View.GONE
        val timeLapseRecorder = viewModel.timeLapseRecorder!!
        if (timeLapseRecorder.getIsRunning()) {
            updateRecordingUI(timeLapseRecorder)
        }
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
        bind.iconCancelRecording2.setOnClickListener { _ ->
            if (timeLapseRecorder.getIsRunning()) {
                stopVideoDialog(timeLapseRecorder) { exitActivity() }
            } else {
                exitActivity()
            }
        }
        bind.iconStopRecording2.setOnClickListener { _ ->
            Log.d(TAG, "btnStartRecording: OnClick  录制")
            if (timeLapseRecorder.getIsRunning()) {
                pauseRecordVideo(timeLapseRecorder)
            }
        }
        bind.btnStartRecordingFl2.setOnClickListener { _: View? ->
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
                if (timeLapseRecorderService?.isProcessingVideo() == true) {
                    Log.d(TAG, "btnStartRecording: 当前正在处理视频")
                    Toast.makeText(this, "视频处理中，请等待处理完成。", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                Log.d(TAG, "btnStartRecording: 开始录制")
                startRecordVideo(timeLapseRecorder)
            }
        }
        setSwitchLandscapeListener(::switchLandscapeListener)
    }

    /**
     * 展开/收起视频列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onTransformClick(view: View) {
        // Toggles between expanded and collapsed, swaps the arrow icon on the first child of
        // roomSize, and rebinds every tile with the new flag.
        isTransform = !isTransform
        (bind.roomSize?.getChildAt(0) as? ImageView)?.setImageResource(if (isTransform) R.mipmap.icon_packup else R.mipmap.icon_unfold)
        videoViewAdapter?.setIsTransform(isTransform)
        videoViewAdapter?.notifyDataSetChanged()
    }

    private fun onSelfMicClick(view: View) {
        // 全员禁麦时只有房主可以操作自己的麦
        if (viewModel.backRoomMIcState == 0 && viewModel.getUserStatus() != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
            Toast.makeText(this, "房主已开启全员禁麦", Toast.LENGTH_SHORT).show()
            return
        }
        val value = viewModel.openMic.value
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
        // State 0 means mute-all is on, so a click asks to lift it (1) and shows the open icon;
        // any other state asks for mute-all (0). backRoomMIcState itself changes only when socket
        // message 310 arrives.
        if (viewModel.backRoomMIcState == 0) {
            bind.bcRoomAllMic.setImageResource(R.mipmap.all_open_mic)
            allMicRequest(1)
        } else {
            bind.bcRoomAllMic.setImageResource(R.mipmap.all_disable_mic)
            allMicRequest(0)
        }
    }

    private fun onSwitchCameraClick(view: View) {
        worker().rtcEngine.switchCamera()
    }

    private fun onSendChatClick(v: View) {
        val text = bind.sendAuChat?.text.toString()
        if (!TextUtils.isEmpty(text)) {
            sendTextSocketMessage(text)
            bind.sendAuChat?.setText("")
            hideSoftInput(v)
        }
    }

    /**
     * 输入框获得焦点时显示发送按钮，失去焦点时恢复底部菜单并清空输入
     */
    private fun onChatInputFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            bind.bcRoomSendChat?.visibility = View.VISIBLE
            bind.bcRoomBottomFunc.visibility = View.GONE
        } else {
            bind.bcRoomSendChat?.visibility = View.GONE
            bind.bcRoomBottomFunc.visibility = View.VISIBLE
            bind.sendAuChat?.setText("")
        }
    }

    private fun onAutoAcceptChanged(button: CompoundButton, isChecked: Boolean) {
        // The switch state is written back before branching, and viewModel.autoAccept is what
        // getApplyListRequest reads. updateRoomUI sets isChecked from viewModel.autoAccept, which
        // fires this listener and its toast whenever that value differs from the switch.
        bind.autoAccept.isChecked = isChecked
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
        // The null check stops a second call from starting another thread. The worker receives the
        // shared surface map and userId, so viewModel.initExtra must have set userId first.
        if (mWorkerThread == null) {
            mWorkerThread = WorkerThread(applicationContext, viewModel.videoSurface, viewModel.userId)
            mWorkerThread!!.start()
            mWorkerThread!!.waitForReady()
        }
    }




    /**
     * Gated in order: the identity-card agreement comes first, then the apply dialog. Pressing
     * apply checks the learning-time state and passes the reply to LearnTimeCallback.
     */
    fun newPopApplyDialog() {
        userAgreementDialog {
            val dialog = ApplyMicDialog()
            dialog.setApplyListener(object : ApplyMicDialog.OnApplyListener {
                override fun onApply() {
                    UserApi.getLearnTimeState(viewModel.userId, LearnTimeCallback(this@OpenVideoActivityKotlin))
                }

            })
            dialog.show(this.supportFragmentManager, "ApplyMicDialog")
        }
    }

    /**
     * Sequence when time runs out: leave the mic, tell the server the user left without closing
     * the screen, then show the time-up dialog. Either button stops vibration and calls
     * exitRoomRequest, which finishes the screen; the buy button opens the VIP centre first.
     * showAllowingStateLoss lets the dialog appear even when the triggering socket message arrives
     * after state was saved.
     */
    fun ownerTimeUp() {
        xiaMicRequest()
        exitRoomRequestNotFinishApp()
        ownLiveBuyDialog = LiveTimeUpDialog().apply {
            setFree(false)
        }
        ownLiveBuyDialog?.setListener(object : LiveTimeUpDialog.LiveTimeUpListener {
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
        })

        ownLiveBuyDialog?.showAllowingStateLoss(supportFragmentManager, "LiveTimeUpDialog")

    }

    /**
     * Mirrors pauseRecordVideo: the recorder changes state, updateRecordingUI redraws, then the
     * pause button is shown again while recording is live.
     */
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
        // Releases every WebRTC renderer before clearing the map. It also stops network monitoring
        // and deletes the app's external pictures directory, doing nothing further when that
        // directory is unavailable.
        val filteredList = viewModel.videoSurface.values.filterIsInstance<SurfaceViewRenderer>()
        filteredList.onEach { it.release() }
        // 清除 map 中的数据
        viewModel.videoSurface.clear()
        NetworkMonitor.getInstance().stopMonitoring()
        val tempFile = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
        FileUtil.deleteDirectory(tempFile)
    }

    /**
     * micStatus 1 asks to open and 0 to close, matching onSelfMicClick. The reply goes to
     * SelfMicOpRequestCallback.
     */
    private fun selfMicOpRequest(micStatus: Int) {
        val liveRoomApi = ApiClient.getInstance().create(LiveRoomApi::class.java)
        liveRoomApi.setSelfMic(viewModel.roomId, viewModel.userId, micStatus)
            .enqueue(SelfMicOpRequestCallback())
    }

    private fun refreshVideoView(
        data: Data,
        refreshStrategy: RefreshStrategy,
    ) {

        // Maps a strategy to list updates. Online-and-video refreshes audiences and then
        // publishers; the other two refresh one list each; any other strategy changes nothing.
        // updateVideoSurface updates the audience list, while updateVideoPublishers updates
        // publishers and their renderers.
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

    /**
     * Same layout either way: in landscape a centred custom dialog over a translucent black mask,
     * in portrait a bottom sheet. callback runs from the dialog's float button.
     */
    private fun showDialog(callback: () -> Unit) {
        if (isLandscape) {
            val dialog = CustomDialog.build()
            dialog.setMaskColor(Color.parseColor("#4D000000"))
            dialog.setCustomView(CustomDialogCallback(callback))
            dialog.show()

        } else {
            BottomDialog.show(BottomDialogCallback(callback)).setAllowInterceptTouch(false)
        }
    }

    /**
     * Each button is made unclickable before acting, so a second tap cannot dismiss twice or run
     * callback twice. Cancel dismisses; the float button runs callback.
     */
    private class CustomDialogCallback(val callback: () -> Unit) :
        OnBindView<CustomDialog>(R.layout.layout_dialog_live) {

        override fun onBind(dialog: CustomDialog, v: View?) {
            val binding = LayoutDialogLiveBinding.bind(v!!)
            binding.dialogLiveBtnCancel.setOnClickListener { v: View ->
                v.isClickable = false
                dialog.dismiss()
            }
            binding.dialogLiveBtnFloat.setOnClickListener { v: View ->
                v.isClickable = false
                callback()
            }
        }

    }

    /**
     * Bottom-sheet counterpart of CustomDialogCallback, with the same layout and button handling.
     */
    private class BottomDialogCallback(val callback: () -> Unit) :
        OnBindView<BottomDialog>(R.layout.layout_dialog_live) {


        override fun onBind(dialog: BottomDialog, v: View?) {
            val binding = LayoutDialogLiveBinding.bind(v!!)
            binding.dialogLiveBtnCancel.setOnClickListener { v: View ->
                v.isClickable = false
                dialog.dismiss()
            }
            binding.dialogLiveBtnFloat.setOnClickListener { v: View ->
                v.isClickable = false
                callback()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showFloatingVideo() {

        // initShowOverlay reports a state. For -1, the overlay image is wired so a tap finds this
        // app's task, brings it to the front and restarts this activity's intent with
        // REORDER_TO_FRONT. Tasks are skipped below API 23, because RecentTaskInfo.baseActivity is
        // not available there. States 0 and 2 paint the overlay with the first video tile and move
        // to MainActivity without finishing this screen. Other states are only logged.
        viewModel.NFS.initShowOverlay { state: Int ->
            Log.d(TAG, "onCreate: $state")
            if (state == -1) {

                viewModel.NFS.imageView.setOnClickListener { view ->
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
                viewModel.NFS.setBackground(getFirstView())
                toMainActivity()
            }
            if (state == 2) {
                viewModel.NFS.setBackground(getFirstView())
                toMainActivity()
            }
        }
    }

    private fun showLiveReportShareDialog() {
        // Nothing is shown before the room is joined or after it is closed. Report opens
        // ReportActivity with type 1 and the owner as the complained user. Editing room info
        // returns through onActivityResult with EDIT_ROOM_CODE.
        if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.UNINITIALIZED) return
        if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.CLOSED) return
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
        // In landscape the orientation is switched back first. The share data carries the socket,
        // room id, name, thumbnail and the invite code cached by getPersonInfoRequest. The show is
        // posted 300 ms later on handler, so teardown's removeCallbacksAndMessages drops it if the
        // room closes first.
        if (isLandscape) {
            btnSwitchOrientation()
        }
        val shareData = NewDiaryShareBottomFuncDialog.ShareData()
        shareData.shareMode = shareData.secondType
        shareData.socket = liveMessageSocket
        shareData.roomId = viewModel.roomId.toLong()
        shareData.roomName = viewModel.roomName
        shareData.thumbUrl = viewModel.roomAvatarUrl
        shareData.inviteCode = viewModel.inviteCode
        shareDialog = NewDiaryShareBottomFuncDialog(shareData)
        handler.postDelayed({
            shareDialog?.show(this)
        },300)
    }

    private fun showExitRoomMessageDialog(msg: String) {
        // Pressing OK exits the room. Callers that also schedule exitRoomRequest after a delay
        // leave the room even if the user never presses it.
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
        // The prompt is skipped when the password stored in viewModel already matches. A correct
        // entry continues just like a room without a password. A wrong one shows an exit message
        // and leaves after 10 s, and cancelling leaves at once. setCancelable(false) keeps the
        // dialog from being dismissed without a button.
        if (viewModel.inputPwd != data.pwd) {
            InputDialog("请输入密码", null, "确定", "取消")
                .setCancelable(false)
                .setOkButton { _, _, input ->
                    if (input != null && input == data.pwd) {
                        updateRoomUI(data, UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF))
                    } else {
                        showExitRoomMessageDialog("密码错误")
                        handler.postDelayed({ exitRoomRequest() }, 10 * 1000)
                    }
                    false
                }
                .setCancelButton { _, _, _ -> exitRoomRequest(); false }
                .show()
        } else
            updateRoomUI(data, UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF))
    }


    private fun startRecordVideo(recorder: TimeLapseRecorder) {
        // Recording starts only from the confirmation dialog's float button, after which the UI
        // switches to the recording state.
        showDialog {
            recorder.start()
            updateRecordingUI(recorder)
        }
    }

    private fun stopRecordVideo(recorder: TimeLapseRecorder, callback: () -> Unit = {}) {
        Log.d(TAG, "stopRecordVideo: 结束视频")
        // recorder.stop returns a File or null; on null the user is asked to retry and callback
        // still runs. The name dialog then suggests "Vlog" plus a name built from the start time.
        // A non-empty name is registered with the service, and both buttons go on to
        // videoProcessing, which runs callback only when processing succeeds. Without a service
        // the recording still stops, but nothing is named or processed.
        val newFile = recorder.stop(viewModel.roomId)
        if (newFile == null) {
            Log.e(TAG, "stopRecordVideo: 无法结束")
            Toast.makeText(this, "无法结束，请稍后重试", Toast.LENGTH_SHORT).show()
            callback()
            return
        }
        updateRecordingUI(recorder)
        timeLapseRecorderService?:return

        InputDialog(
            "保存视频",
            null,
            "确定",
            "取消",
            "Vlog${recorder.getTaskNameFromStartTime()}"
        )
            .setCancelable(false)
            .setOkButton { dialog, v, inputStr ->
                if (inputStr.isNotEmpty()) {
                    timeLapseRecorderService!!.addTaskName(newFile, inputStr)
                }
                videoProcessing(newFile,timeLapseRecorderService!!,callback)
                false
            }
            .setCancelButton { dialog, v, inputStr ->
                videoProcessing(newFile,timeLapseRecorderService!!,callback)
                false

            }.show()
    }

    private fun stopVibration() {
        // Cancels both the pending stop post and the vibration itself.
        handlerVibrator?.removeCallbacksAndMessages(null)
        vibrator?.cancel()
    }

    private fun stopVideoDialog(recorder: TimeLapseRecorder,callback :() -> Unit = {}) {
        // A recording under 20 minutes is discarded: confirming calls notSave, redraws and then
        // runs callback. Longer recordings go to stopRecordVideo to be named and processed. The
        // continue button only closes the dialog. When stopping from the cancel icon, the caller
        // passes exitActivity as callback, so the room is left only after the user confirms.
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

    private fun stopWorkerAndRtc() {
        // Leaves the RTC channel named in the engine config, stops the preview and disables local
        // video. With a null worker the safe calls skip everything, including the config() lookup
        // inside the first argument.
        mWorkerThread?.leaveChannel(config().mChannel)
        mWorkerThread?.preview(false, null, 0)
        getRtcEngine()?.stopPreview()
        getRtcEngine()?.enableLocalVideo(false)
    }



    private fun toMainActivity() {
        //进入主页
        val intent = Intent(this, MainActivity::class.java)
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    //更新人数
    private fun updateAudienceNum() {
        // The online count is audiences plus publishers: 3 audience members and 2 publishers show
        // 5. When publishers reach roomPublisherMax, the apply button and its layout are hidden
        // and the state label reads "已满员". Below the limit the buttons return and the label is
        // hidden. For example, with a maximum of 4, four publishers give the full state.
        val publishers = viewModel.videoPublishers.size
        val audiences = viewModel.audiences.size
        //房间信息
        getBind().roomName.text = viewModel.roomName
        //在线人数
        getBind().audienceNum.text = (audiences + publishers).toString()
        val DVRC = getBind().shangmai
        //申请按钮
        val ViewShangmaiButtonLayout = getBind().viewShangmaiButton
        val VSVL = getBind().shangmaiState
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
        // Gives the recorder a 1920 x 1080 frame source over the current RTC engine, built with
        // the given orientation direction. It runs on resume and on orientation change, replacing
        // the OnStopBitmapProvider set in onStop, and does nothing when no recorder exists.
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
        // Three states. Idle hides the recording controls and shows the start icon. Running shows
        // the finish icon and "结束". Paused shows "继续" with the start icon. The pause button is
        // made visible whenever a recording runs; pauseRecordVideo hides it again.
        if (recorder.getIsRunning()) {
            getBind().iconStopRecording2.visibility = View.VISIBLE
            getBind().btnStopRecordingFl2?.visibility = View.VISIBLE
            getBind().recordingLayout2.visibility = View.VISIBLE
            getBind().iconStartRecording2.setImageResource(R.drawable.icon_vlog_finish)
            getBind().btnStartRecording2.visibility = View.VISIBLE
            if (recorder.getIsPaused()){
                getBind().btnStartRecording2.text = "继续"
                getBind().iconStartRecording2.setImageResource(R.drawable.icon_vlog_start)
            }else{
                getBind().btnStartRecording2.text = "结束"
            }
        } else {
            getBind().recordingLayout2.visibility = View.GONE
            getBind().btnStartRecording2.visibility = View.GONE
            getBind().iconStopRecording2.visibility = View.GONE
            getBind().btnStopRecordingFl2?.visibility = View.GONE
            getBind().iconStartRecording2.setImageResource(R.drawable.icon_vlog_start)
        }
    }

    //通过操作更新房间数据和UI
    private fun updateRoomUI(data: Data, operation: UserVideoOperation) {
        // Order matters. onSuccessSetData stores the room data first, so roomId, roles and limits
        // read by the later steps are current. The lists are refreshed before the RTC operation
        // runs, then the one-second timer restarts, and only then are counts, the free-time timer
        // and the auto-accept switch updated. initViewsAndEvents registers this method with the
        // view model as its refresh callback.
        viewModel.onSuccessSetData(data)
        //记录个人信息
        audienceAdapter?.setUserRole(data.userRole)
        //传递房间号给websocket
        liveSocketService?.setChannel(viewModel.roomId)
        refreshVideoView(data, operation.refreshStrategy)
        //服务端ip地址
        val serverIp = data.serverIp
        updateVideoOperation(data.clientRole, serverIp, operation)
        timeHandler.removeCallbacks(timeRunnable)
        timeHandler.postDelayed(timeRunnable, 0)
        //更新观众房间布局ui
        updateAudienceNum()
        //更新viptimer
        updateUserVipInfo()
        //更新自动接受开关
        getBind().autoAccept.isChecked = viewModel.autoAccept
    }

    private fun updateUserVipInfo() {
        // Only the owner and broadcasters get the free-time timer, and only one at a time. The
        // null check is repeated inside the callback because another request may have created a
        // timer meanwhile. freeTimes is minutes: 30 becomes 30 * 60 * 1000 = 1,800,000 ms, after
        // which exitRoomRequest leaves the room. Without liveExperience no timer starts.
        // finishApp, and socket 309 for this user, cancel it.
        if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.ROOM_OWNER||
            viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.BROADCAST) {
            //如果已经存在的话就不获取了
            if (viewModel.noVipLiveTimer != null) return
            UserApi.getUserVipInfo2(viewModel.userId,
                object : UserApi.Callback<UserVipGatherInfo>() {
                    override fun onSuccess(result: UserVipGatherInfo) {
                        val userExperienceBean = result.liveExperience ?: return
                        val noVipTime = userExperienceBean.freeTimes*60*1000
                        if (viewModel.noVipLiveTimer != null) {
                            return
                        }
                        Log.d(TAG, "userExperienceBean.freeTimes:${userExperienceBean.freeTimes}")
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
    private fun updateVideoOperation(clientRole: Int, s: String?, operation: UserVideoOperation) {
        // s is the media server address; when it is null or empty, the user sees an exit message
        // and the room is left after 10 s. INIT_MYSELF starts the preview, configures the engine
        // with the server's client role, and joins the channel named by the room id, with the user
        // id converted to Int as stream id; the mic is turned off 500 ms later. PUBLISH_MYSELF
        // publishes local video, CLOSE_MYSELF stops it, and REFRESH_BROTHER reloads one remote
        // user's stream.
        Log.d(TAG, "updateVideoOperation: operation:$operation serverIp:$s")
        if (s == null || s.isEmpty()) {
            showExitRoomMessageDialog("无法连接到视频流")
            handler.postDelayed({
                exitRoomRequest()
            }, 10000)
        }

        val channel = viewModel.roomId.toString()
        val optionalStreamId = viewModel.userId.toInt()
        val videoOperation = operation.videoOperation
        when (videoOperation) {

            VideoOperation.INIT_MYSELF -> {
                workerStartPreview()
                worker().configEngine(clientRole)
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
                worker().publishLocalVideo(channel, clientRole)
                //关闭麦克风
                viewModel.openMic.value = false
            }
            VideoOperation.CLOSE_MYSELF -> {
                worker().closeLocalVideo(channel, clientRole)
            }
            //刷新其他人
            VideoOperation.REFRESH_BROTHER ->
                worker().refreshRemoteVideo(operation.userId)


            else -> {}

        }
    }



    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoPublishers(datas: List<Publishers>) {
        // Replaces the publisher list and reconciles renderers. Example: renderers exist for users
        // 1, 2 and 3, and the new publishers are 1, 3 and 4. User 2's renderer is released and 2
        // is added to historyPublisherIdList, and a renderer is created for 4. Socket 308 later
        // uses that history to treat a returning user as a refresh. When viewModel.NFS.isShou() is
        // true, the overlay background is reset after one second. The expand toggle shows only
        // with more than two publishers.
        val videoPublishers = viewModel.videoPublishers
        val videoSurface = viewModel.videoSurface
        videoPublishers.clear()
        videoPublishers.addAll(datas)
        // 移除掉数据列表中没有的视频数据
        videoSurface.keys.filter { userId ->
            videoPublishers.none { it.userId == userId }
        }.forEach { userId ->
            (videoSurface.remove(userId) as? SurfaceViewRenderer)?.release()
            viewModel.historyPublisherIdList.add(userId)
        }
        videoPublishers.forEach { publisherData ->
            if (publisherData.userId == viewModel.userId) {
                if (!videoSurface.containsKey(viewModel.userId)) {
                    // 创建本地视频数据
                    createMySelfVideoWithOpenvidu()
                }
            } else {
                if (!videoSurface.containsKey(publisherData.userId)) {
                    // 创建远端视频数据
                    createRemotePublisherVideoWithOpenVidu(publisherData)
                }
            }
        }
        videoViewAdapter?.setUserRole(viewModel.getBackUserRole())
        videoViewAdapter?.setIsLandscape(isLandscape)
        videoViewAdapter?.setIsTransform(isTransform)
        videoViewAdapter?.notifyDataSetChanged()

        // 设置动态背景
        if (viewModel.NFS.isShou()){
            handler.postDelayed({
                viewModel.NFS.setBackground(getFirstView())
            },1000)
        }

        if (viewModel.videoPublishers.size <=2 ){
            getBind().roomSize?.visibility = View.GONE
        }else{
            getBind().roomSize?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoSurface(datas: List<Audiences>) {
        // 更新音频画面
        val audiences = viewModel.audiences
        audiences.clear()
        audiences .addAll(datas)
        audienceAdapter?.setUserRole(viewModel.getBackUserRole())
        audienceAdapter!!.notifyDataSetChanged()
    }

    private fun userAgreementDialog(block: () -> Unit){
        // Runs block directly when the server says no agreement is needed or when the request
        // fails. When isShow is 1, block runs only after the user agrees in showAgreementDialog.
        UserApi.getIdCardInfo(object : UserApi.Callback<BindingIdcardBean>(){
            override fun onError(error: Throwable) {
                block.invoke()
            }

            override fun onSuccess(response: BindingIdcardBean) {
                if (response.isShow ==1){
                    showAgreementDialog(response,block)
                }else{
                    block.invoke()

                }

            }
        })
    }

    /*
    * @params userStatus: OpenVideoViewModel.UserStatus 用户当前状态
    * 根据用户的身份切换房间内的UI
     */
    private fun userStatusCheck(userStatus: OpenVideoViewModel.UserStatus){
        Log.d(TAG, "userStatusCheck: userStatus:$userStatus")
        // The owner gets every control, including mute-all and auto-accept. A broadcaster gets the
        // same without those two. An audience member sees only the apply tools. A closed room
        // hides the room buttons and recording. Any other status leaves the layout unchanged.
        when (userStatus) {
            OpenVideoViewModel.UserStatus.ROOM_OWNER -> {
                getBind().bcRoomBottomFunc.visibility = View.VISIBLE
                getBind().bcRoomAllMic.visibility = View.VISIBLE
                getBind().shangmaiTools.visibility = View.GONE
                getBind().let {
                    it.bcRoomAllMicFl?.visibility = View.VISIBLE
                    it.floatingVideoButton?.visibility = View.VISIBLE
                    it.viewAutoAccept.visibility = View.VISIBLE
                    bindBcVideoSwitch(View.VISIBLE)
                    it.btnStartRecordingFl2.visibility = View.VISIBLE
                }
            }

            OpenVideoViewModel.UserStatus.AUDIENCE -> {
                getBind().bcRoomBottomFunc.visibility = View.GONE
                getBind().shangmaiTools.visibility = View.VISIBLE
                getBind().let {
                    it.bcRoomAllMicFl?.visibility = View.GONE
                    it.floatingVideoButton?.visibility = View.GONE
                    it.viewAutoAccept.visibility = View.GONE
                    it.btnStartRecordingFl2.visibility = View.GONE
                }
            }

            OpenVideoViewModel.UserStatus.BROADCAST -> {
                getBind().bcRoomBottomFunc.visibility = View.VISIBLE
                getBind().bcRoomAllMic.visibility = View.GONE
                getBind().shangmaiTools.visibility = View.GONE
                getBind().let {
                    it.bcRoomAllMicFl?.visibility = View.GONE
                    it.floatingVideoButton?.visibility = View.VISIBLE
                    it.viewAutoAccept.visibility = View.GONE
                    bindBcVideoSwitch(View.VISIBLE)
                    it.btnStartRecordingFl2.visibility = View.VISIBLE
                }
            }

            OpenVideoViewModel.UserStatus.CLOSED -> {
                getBind().let {
                    it.RoomButtonTools?.visibility = View.GONE
                    it.btnStartRecordingFl2.visibility = View.GONE
                }
            }

            else -> {}
        }
    }

    /*
    * @params count:Int 震动次数
     */
    private fun vibratePhone(count: Int){
        // Plays a looping pattern (repeat index 0) and stops it after count full cycles. The
        // pattern sums to 0+500+300+500+300+1000 = 2600 ms, so count 3 stops after 7800 ms.
        // stopVibration runs first, so a new call replaces one already running. API 26 and later
        // use VibrationEffect; older versions use the array overload.
        if (vibrator == null) {
            vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
        if (null == handlerVibrator){
            handlerVibrator = Handler(Looper.getMainLooper())
        }
        stopVibration()
        // 定义震动模型
        val pattern = longArrayOf(0, 500, 300, 500, 300, 1000)
        val patternDuration = pattern.sum()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrationEffect = VibrationEffect.createWaveform(pattern, 0)
            vibrator?.vibrate(vibrationEffect)
        } else {
            vibrator?.vibrate(pattern, 0)  // 重复执行震动模式
        }
        // 按次数震动完后停止震动
        handlerVibrator?.postDelayed({
            stopVibration()
        }, patternDuration * count)
    }

    private fun videoProcessing(savePath: File, recorderService: TimeLapseRecorderService, callback: () -> Unit){
        // Only one video is processed at a time. While the service is busy, this returns with a
        // toast and callback is not run. Otherwise the service shows its progress dialog and
        // starts; on Success a tip offers the video list and callback runs. If the start result is
        // NotStarted or Failed, the service's dialog is dismissed at once.
        Log.d(TAG, "videoProcessing: savePath:$savePath")
        // 判断当前是否有视频处理
        if (recorderService.isProcessingVideo()){
            // 如果有正在处理视频那么提示用户
            Log.d(TAG, "videoProcessing: 当前有视频合并中")
            Toast.makeText(
                this@OpenVideoActivityKotlin, "视频处理中，请等待处理完成。", Toast.LENGTH_SHORT
            ).show()
            return
        }
        recorderService.showMessageDialog(this)
        val result = recorderService.startVideoProcessing(videoDir = savePath) { progress ->
            Log.d(TAG, "callback: progress:${progress.progress} msg:${progress.msg} state.type:${progress.type}")
            if (progress.type == FFmpegStatus.Success){
                val popTip = PopTip.show(
                    "视频处理完成", "查看"
                )
                popTip.setButton { _, _ ->
                    // 跳转到视频列表页面
                    val intent = Intent(this@OpenVideoActivityKotlin, VlogVideoListActivity::class.java)
                    startActivity(intent)
                    true
                }
                callback.invoke()
            }

        }
        Log.d(TAG, "result: status:${result.status} messages:${result.message}")
        if (result.status == FFmpegStatus.NotStarted || result.status == FFmpegStatus.Failed) {
            recorderService.dismissMessageDialogMessage()
        }
    }

    /**
     * Read-only view of viewModel.isSetVideoFlage.
     */
    val videoSwitchFlage get() = viewModel.isSetVideoFlage

    private fun videoSwitch(){
        // The switch stays hidden until the server answers over the socket: messages 320 and 321
        // show it again with the matching icon. viewModel.pauseVideo, which those messages set,
        // decides whether to ask for resume or pause.
        bindBcVideoSwitch(View.GONE)
        if (viewModel.pauseVideo){
            // 恢复视频
            UserApi.resumeVideo(viewModel.roomId,viewModel.userId, object :UserApi.Callback<Boolean>(){
                override fun onError(error: Throwable) {
                    Toast.makeText(this@OpenVideoActivityKotlin, error.message, Toast.LENGTH_SHORT).show()
                }

                override fun onSuccess(response: Boolean) {
                }
            })
        }else{
            // 暂停视频权限
            UserApi.pauseVideo(viewModel.roomId,viewModel.userId, object :UserApi.Callback<Boolean>(){
                override fun onError(error: Throwable) {
                    Toast.makeText(this@OpenVideoActivityKotlin, error.message, Toast.LENGTH_SHORT).show()
                }

                override fun onSuccess(response: Boolean) {
                }
            })
        }
    }

    private fun workThreadInit(){
        // Order matters: initExtra reads the room and user from the intent before the worker
        // thread, which takes userId at construction, is created, and only then is the join
        // request sent. A successful join to a password room for a non-broadcaster goes through
        // the password prompt first. Failure shows the server message and leaves after 10 s.
        viewModel.initExtra(intent)
        initWorkerThread()
        viewModel.addStudyContent()
        chatViewAdapter!!.notifyDataSetChanged()
        viewModel.joinRoomRequest {
            val data = it.data
            if (it.code == 0 && data != null){
                if (viewModel.userId == 2521L){
                    updateRoomUI(data,UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF))
                    return@joinRoomRequest
                }

                if (data.isPwd == 1 && !viewModel.isBroadcaster){
                    // 需要弹框输入密码
                    showPasswordInputDialog(data)
                    return@joinRoomRequest
                }

                updateRoomUI(data,UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF))
            }else{
                showExitRoomMessageDialog(it.message)
                handler.postDelayed({
                    exitRoomRequest()
                },10000)
                return@joinRoomRequest
            }
        }
    }

    private fun getFirstView(): View{
        // Picks the view painted into the floating overlay. With publishers, it is the first grid
        // tile's background frame. Otherwise it tries the first grid child when the audience strip
        // has items, and falls back to the grid itself.
        val itemCount = videoViewAdapter?.itemCount ?: 0
        return if (itemCount==0){
            val audienceAdapterCount = audienceAdapter?.itemCount ?: 0
            if (audienceAdapterCount>0){
                getBind().recyclerViewVideo.getChildAt(0)?.findViewById<FrameLayout>(R.id.grid_layout_bg) ?: getBind().recyclerViewVideo
            }else{
                getBind().recyclerViewVideo
            }
        }else{
            getBind().recyclerViewVideo.getChildAt(0).findViewById<FrameLayout>(R.id.grid_layout_bg)
        }
    }


    // 消息列表

    val workerThread: WorkerThread?
        get() = mWorkerThread



    public override fun destroyViewAndThing() {
        // Teardown order: renderers are released, dialogs closed and RTC stopped. Then pending
        // handler posts are removed, so delayed exits, mic mutes or share dialogs cannot run on a
        // dead screen. After that the view model is cleaned up, status observers and the timer
        // loop are removed, and the overlay is hidden.
        Log.d(TAG, "removeObservers: remove")
        releaseVideoPublishers() // 释放 Publishwrapper
        dialogDismiss() // 关窗口
        stopWorkerAndRtc()
        handler.removeCallbacksAndMessages(null) // 移除回调
        viewModel.clearResources() // ViewModel 清理
        viewModel.userStatus.removeObservers(this)
        timeHandler.removeCallbacks(timeRunnable)

        viewModel.NFS.goneOverlay()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // A back key-down is always consumed. While the share dialog is open nothing more happens;
        // otherwise it goes to exitActivity and its confirmation logic. Other keys and key-up
        // events go to the default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (shareDialog?.isShowing() == true) {
                    return true;
                }
                exitActivity()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun finishApp() {
        // The common exit used by the request callbacks. It tears down, then cancels and clears
        // the free-time timer so it cannot call exitRoomRequest later, then finishes.
        Log.d(TAG, "finishApp")
        destroyViewAndThing()
        viewModel.noVipLiveTimer?.cancel()
        viewModel.noVipLiveTimer = null
        finish()
    }

    private fun workerStartPreview() {
        // Starts local capture: the engine is configured with 1, the preview starts, local video
        // is enabled and the HTTP heartbeat begins. xiaMicRequest undoes this with 2 and stops the
        // heartbeat.
        worker().configEngine(1)
        rtcEngine().startPreview()
        rtcEngine().enableLocalVideo(true)
        // 上麦后开心跳
        liveSocketService?.startHttpBeat()
    }

    private fun xiaMicRequest() {
        // The engine is reconfigured and the heartbeat stopped only after the server accepts. On
        // failure the user is asked to retry, and the local state is unchanged.
        WsHttpApi.leaveMic(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<Boolean>() {
            override fun onSuccess(o: Boolean) {
                worker().configEngine(2)
                liveSocketService?.stopHttpBeat()
            }

            override fun onError(t: Throwable) {
                Toast.makeText(applicationContext, "下麦请求失败，请稍后重试！", Toast.LENGTH_LONG).show()
            }
        })
    }

    fun config(): EngineConfig {
        // Throws when the worker thread has not been created.
        return mWorkerThread!!.engineConfig
    }

    fun hideSoftInput(view: View) {
        // Bind for chat list focus
        bind.recyclerViewChat.isFocusable = true
        bind.recyclerViewChat.isFocusableInTouchMode = true
        bind.recyclerViewChat.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }


    @SuppressLint("NotifyDataSetChanged")
    public override fun initViewsAndEvents() {
        // Order matters: the view model is initialised before the adapters are built over its
        // lists. Sockets, receivers and the event bus are registered before any message is
        // handled. initVideoRecording runs last, after the buttons it rewires exist. The status
        // observer switches the layout by role; the openMic observer mutes or unmutes the local
        // audio stream and swaps the icon.
        Log.d(TAG, "initViewsAndEvents: init")


        // 初始化 VM
        viewModel.init(this)

        // 初始化 SocketService
        initSocketService()

        // 注册广播
        doRegisterReceiver()

        // 注册Eventbus
        initEventbus()

        viewModel.NFS.initFloatingWindow(this);
        // 初始化recycler 视窗
        initRecyclerVideo()

        // 初始化recycler 听众
        initRecyclerAudience()

        // 初始化 聊天窗口
        initRecyclerChat()

        // 获取 用户信息
        getPersonInfoRequest()

        // 更新 观众人数
        updateAudienceNum()

        // 刷视图
        val initPublisherNum = viewModel.videoPublishers.size
        viewModel.updateRoomUIFunction({ data, operation ->
            updateRoomUI(data, operation)
        })

        viewModel.userStatus.observe(this) { userStatus ->
            userStatusCheck(userStatus)
            liveReportShareDialog.setUserStatus(userStatus)
        }
        viewModel.openMic.observe(this) {
            Log.d(TAG, "openMic: ${it}")
            if (it) {
                mWorkerThread?.rtcEngine?.muteLocalAudioStream(false)
                bind.bcRoomMic.setImageResource(R.mipmap.mic_open) // 开麦的
            } else {
                mWorkerThread?.rtcEngine?.muteLocalAudioStream(true)
                bind.bcRoomMic.setImageResource(R.mipmap.mic_close) // 显示未开麦
            }
        }
        // 大房间管理
        bind.roomSize?.visibility = if (initPublisherNum > 2) View.VISIBLE else View.GONE
        bind.roomSize?.setOnClickListener { onTransformClick(it) }
        // 单个麦权限
        bind.bcRoomMic.setOnClickListener { onSelfMicClick(it) }
        // 全麦权限
        bind.bcRoomAllMic.setImageResource(
            if (viewModel.backRoomMIcState == 0) R.mipmap.all_disable_mic else R.mipmap.all_open_mic
        )
        bind.bcRoomAllMic.setOnClickListener { onAllMicClick(it) }

        // 翻转
        bind.bcRoomReverse.setOnClickListener { onSwitchCameraClick(it) }
        // 发送消息
        bind.bcRoomSendChat?.setOnClickListener { onSendChatClick(it) }
        bind.sendAuChat?.setOnFocusChangeListener { view, hasFocus -> onChatInputFocusChange(view, hasFocus) }

        bind.autoAccept.setOnCheckedChangeListener { button, checked -> onAutoAcceptChanged(button, checked) }
        bind.floatingEdit?.setOnClickListener { onShareDialogClick(it) }
        bind.shangmai?.setOnClickListener { onShangMaiClick(it) }
        bind.viewShangmaiButton?.setOnClickListener { onShangMaiIconClick(it) }
        bind.back.setOnClickListener { onExitClick(it) }
        bind.openChatView?.setOnClickListener { onOpenDrawerClick(it) }
        // 更多
        bind.liveRoomMore.setOnClickListener { onReportShareClick(it) }

        // 切换悬窗视图
        bind.floatingVideoButton?.setOnClickListener { onFloatingVideoClick(it) }

        bind.rotateButton.setOnClickListener { onSwitchOrientationClick(it) }

        bind.bcVideoSwitch.setOnClickListener { onVideoSwitchClick(it) }
        initVideoRecording()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Applies the new name whenever EditRoomActivity returns data, whatever the result code.
        if (requestCode == EDIT_ROOM_CODE && intent != null) {
            val newRoomName: String? = intent.getStringExtra("name")
            bind.roomName.text = newRoomName
        }
    }


    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun initRecyclerChat() {
        val chatMessageList = viewModel.chatMessageList
        bind.recyclerViewChat.setOnTouchListener(::initRecyclerChatTouch)

        val mInflater = LayoutInflater.from(this)
        chatViewAdapter = ChatViewAdapter(mInflater, this, chatMessageList)
        val spacing = DensityUtil.dp2px(this, 16f)
        val itemDecoration = SpacesItemDecoration(spacing, 1, true)
        bind.recyclerViewChat.addItemDecoration(itemDecoration)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        bind.recyclerViewChat.layoutManager = linearLayoutManager
        bind.recyclerViewChat.adapter = chatViewAdapter
        // Starts the list at its newest message.
        bind.recyclerViewChat.scrollToPosition(chatMessageList.size - 1)
        chatViewAdapter?.notifyDataSetChanged()
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onChatMessageUpdated(message: String) {
        Log.d(TAG, "收到消息 chatMessageReceiver: message: $message")
        // Parses with lenient Gson; a missing or non-numeric type becomes 0. Types 313, 314, 315,
        // 317, 323 and 351 are handled for any room; all others are dropped unless toId is this
        // room. After handling, the chat is rebound and scrolled to the end, unless a branch
        // returned early.
        val gson = GsonBuilder().setLenient().serializeNulls().create()
        val socketMessage = gson.fromJson(message, SocketMessage::class.java)
        var messageType = 0
        try {
            messageType = socketMessage.type.toInt()
        } catch (e: Throwable) {
        }
        // 单个用户直播下的消息需要自己处理，全局消息需要大家都接收
        if (messageType != 314 &&
            messageType != 323 &&
            messageType != 313 &&
            messageType != 317 &&
            messageType != 315 &&
            messageType != 351 &&
            socketMessage.toId != viewModel.roomId.toString()
        ) {
            return
        }
        when (messageType) {
            // 刷新在线列表，房主按麦克风开关同步本地音频
            301 -> {
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)

                if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    // Mutes unless openMic is exactly true, so a null value also mutes.
                    mWorkerThread?.rtcEngine?.muteLocalAudioStream(viewModel.openMic.value as Boolean? != true)
                }
            }

            350 -> {
                addSystemMessage(socketMessage.message!!)
            }

            306 -> {
                // 给房主推送上麦请求通知
                addMemberMessage(socketMessage, "申请上麦")
                // Only the owner is alerted: notifyUserToJoinMic, the overlay text, and the apply
                // list opened or auto-approved.
                if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    notifyUserToJoinMic()
                    viewModel.NFS.setBottomInfoTextView("道友申请上麦")
                    getApplyListRequest(true)
                }
            }

            307 -> {
                addSystemMessage(socketMessage.message!!)
                // 拒绝上麦，刷新申请列表
                if (viewModel.getUserStatus() == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    getApplyListRequest(false)
                }
            }

            308 -> {
                // 给老用户推送上麦成功消息并，重新拉取房间列表信息
                addMemberMessage(socketMessage, "已上麦")
                val userId = socketMessage.extras.userId
                // For this user, the wait dialog closes, the preview starts and room info reloads
                // with PUBLISH_MYSELF. For others, a user who has a renderer or is in the
                // publisher history is refreshed with REFRESH_BROTHER; a new publisher needs only
                // the list reload, which creates its renderer.
                if (userId == this.viewModel.userId) { // 自己被允许上麦
                    closeWaitRoomConfirmDialog()
                    this.workerStartPreview()
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.PUBLISH_MYSELF
                    )
                } else {
                    if (viewModel.videoSurface.containsKey(userId) || viewModel.historyPublisherIdList.contains(
                            userId
                        )
                    ) {// 老用户，入麦消息, 刷新画面
                        viewModel.getRoomInfoRequest(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                            VideoOperation.REFRESH_BROTHER,
                            userId
                        )
                    } else {
                        viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                    }
                }
            }

            309 -> {
                addSystemMessage(socketMessage.message!!)
                val userId = socketMessage.extras.userId
                // When this user leaves the mic, the free-time timer is cancelled and cleared, so
                // updateUserVipInfo can start a fresh one on the next publish. Room info then
                // reloads with CLOSE_MYSELF.
                if (userId == viewModel.userId) {
                    if (viewModel.noVipLiveTimer != null) {
                        viewModel.noVipLiveTimer?.cancel()
                    }
                    viewModel.noVipLiveTimer = null
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                } else {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }

            // 公屏消息，按发送者的上麦或观众信息显示
            300 -> {
                // Publishers are searched first for name, avatar and role, then the audience. A
                // sender in neither list adds no line.
                val userId = socketMessage.fromUserId.toLong()
                val publishers = getPublishersFromSockedMessage(userId)
                if (publishers != null) {
                    addMemberMessage(
                        userId,
                        socketMessage.message!!,
                        publishers.userName,
                        publishers.userAvatar,
                        publishers.userRole
                    )
                } else {
                    this.getAudiencesFromSockedMessage(userId)?.let {
                        addMemberMessage(
                            userId,
                            socketMessage.message!!,
                            it.userName,
                            it.userAvatar,
                            it.userRole
                        )
                    }
                }
            }

            310 -> {
                addSystemMessage(socketMessage.message!!)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                val micState = socketMessage.extras.micState
                // Mute-all (0) forces the mic off for everyone except the owner. The new state is
                // stored whatever its value, and onSelfMicClick and onAllMicClick read it.
                if (0 == micState) { // 禁麦

                    if (viewModel.getUserStatus() != OpenVideoViewModel.UserStatus.ROOM_OWNER)
                        viewModel.openMic.value = false
                }
                viewModel.backRoomMIcState = micState
            }

            311 -> {
                addSystemMessage(socketMessage.message!!)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
            }

            // 成员离开：上麦者离开刷新画面，观众离开只刷新在线列表
            302 -> {
                val fromUserId = socketMessage.fromUserId.toLong()
                if (getPublishersFromSockedMessage(fromUserId) != null) {
                    // Returning here also skips the chat rebind at the end.
                    if (viewModel.userId == fromUserId) // 是自己
                        return
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                } else {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            // 涉及自己为主持人时刷新在线列表
            312 -> {
                addSystemMessage(socketMessage.message!!)
                if (socketMessage.extras.hostUserId == viewModel.userId) {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            // 房主暂停视频推流
            320 -> {
                addSystemMessage(socketMessage.message!!)
                val userId = socketMessage.extras.userId
                videoViewAdapter?.switchOffPublisherVideo(userId)
                // For this user: the camera is paused, the switch is shown (0 is View.VISIBLE)
                // with the off icon, and pauseVideo is set so onResume keeps the camera off. A
                // running recording is paused and the user is prompted to continue it.
                if (userId == viewModel.userId) {
                    rtcEngine().pauseCamera()
                    bindBcVideoSwitch(0, R.mipmap.video_switch_off)
                    viewModel.pauseVideo = true
                    // 录制中则暂停录制，并弹窗提示
                    viewModel.timeLapseRecorder?.let {
                        if (it.getIsRunning()) {
                            pauseRecordVideo(it)
                            // Dismiss any earlier prompt before creating a new one, so repeated
                            // pauses never stack dialogs. The continue button clears the reference
                            // so the next pause creates a fresh one.
                            if (msgResumeDialog != null) msgResumeDialog!!.dismiss()
                            msgResumeDialog = MessageDialog.show(
                                "当前录制已暂停", null,
                                "继续录制", "关闭弹窗"
                            ).setCancelable(false)
                                .setCancelButton { _: MessageDialog, _: View? ->
                                    false
                                }
                                .setOkButton { _: MessageDialog, _: View? ->
                                    msgResumeDialog = null
                                    resumeRecordVideo(it)
                                    false
                                }
                        }
                    }
                }
            }

            // 房主开启视频推流
            321 -> {
                addSystemMessage(socketMessage.message!!)
                val userId = socketMessage.extras.userId
                videoViewAdapter?.switchOnPublisherVideo(userId)
                // The reverse of 320 for this user. Clearing pauseVideo lets onResume restart
                // capture again.
                if (userId == viewModel.userId) {
                    rtcEngine().resumeCamera()
                    bindBcVideoSwitch(0, R.mipmap.video_switch_on)
                    viewModel.pauseVideo = false
                }
            }

            // 房间关闭，提示后退出
            314 -> {
                // Shows the server text, also as a toast when non-empty, and finishes after 10 s
                // unless the user already left through the dialog.
                val message = socketMessage.message
                showExitRoomMessageDialog(message!!)
                if (!TextUtils.isEmpty(message)) { //判断消息字段是否为空
                    Toast.makeText(this.applicationContext, message, Toast.LENGTH_LONG).show()
                }
                // 10秒后关闭页面
                handler.postDelayed({ if (!isFinishing) finish() }, 10000)
            }

            // 房主关闭直播间
            315 -> {
                Toast.makeText(this.applicationContext, socketMessage.message, Toast.LENGTH_LONG)
                    .show()
                // 离开房间
                exitRoomRequest()
            }

            316 -> {
                addSystemMessage(socketMessage.message!!)
                closeWaitRoomConfirmDialog()
            }

            // 房主心跳丢失，房间被强制关闭
            317 -> {
                // Only this exact server text is acted on; other 317 messages do nothing.
                if (socketMessage.message == "心跳丢失强制关闭房间") {
                    Toast.makeText(this.applicationContext, "房主已断开连接", Toast.LENGTH_LONG).show()
                    exitRoomRequest()
                }
            }

            // 被房主踢出房间
            313 -> {
                // 自己被踢，关闭
                if (socketMessage.extras.userId == viewModel.userId) {
                    // Local publishing is closed through CLOSE_MYSELF, an exit dialog is shown,
                    // and the screen finishes after 5 s.
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.CLOSE_MYSELF)
                    showExitRoomMessageDialog("你已被房主请出")
                    handler.postDelayed({ if (!isFinishing) finish() }, 5000)
                } else { // 其他用户
                    addSystemMessage("${socketMessage.extras.userName}被房主踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }

            // 涉嫌违规被踢出房间
            323 -> {
                // 自己被踢，弹窗后关闭
                if (socketMessage.extras.userId == viewModel.userId) {
                    // The custom layout's button dismisses the dialog and exits. Without it, the
                    // screen still finishes after 5 s.
                    MessageDialog.build()
                        .setCustomView(object : OnBindView<MessageDialog>(R.layout.dialog_illegal_live) {
                            override fun onBind(dialog: MessageDialog, v: View) {
                                val know = v.findViewById<TextView>(R.id.know)
                                know.setOnClickListener {
                                    dialog.dismiss()
                                    exitRoomRequest()
                                }
                            }
                        }).show()
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.CLOSE_MYSELF)
                    handler.postDelayed({ if (!isFinishing) finish() }, 5000)
                } else { // 其他用户
                    addSystemMessage("${socketMessage.extras.userName}涉嫌违规，被踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }

            351 -> {
                addSystemMessage(socketMessage.message!!)
                ownerTimeUp()
            }

            else -> {
            }
        }
        // Every processed message rebinds the chat with the current role and room id, then scrolls
        // to the last item (0 when there is no adapter).
        chatViewAdapter?.setCurrentUserRole(viewModel.getBackUserRole())
        chatViewAdapter?.setRoomId(viewModel.roomId)
        chatViewAdapter?.notifyDataSetChanged()
        bind.recyclerViewChat.run {
            scrollToPosition(adapter?.itemCount?.minus(1) ?: 0)
        }
    }


    //隐藏面板后重新恢复dialog

    override fun setupBinding(): ActivityAgoraKtBinding {
        Log.d(TAG, "setupBinding: ActivityAgoraKtBindinginit")
        // The view model is created here, before the layout is inflated, so it exists before
        // anything else in the activity runs.
        viewModel = ViewModelProvider(this).get(OpenVideoViewModel::class.java)
        return ActivityAgoraKtBinding.inflate(this.layoutInflater)
    }


    fun switchLandscapeListener() {
        // Registered by initVideoRecording, so an orientation change gives the recorder a frame
        // source for the new direction.
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        //判断权限是否允许
        requestCameraAndAudioPermissions {
            // if precondition is granted, init work thread
            workThreadInit()
        }
    }

    public override fun onPause() {
        super.onPause()
        // The camera is paused only for a publisher, only with an engine, and only when
        // viewModel.NFS.isShou() is false.
        if(mWorkerThread?.rtcEngine==null) return
        if(this.viewModel.NFS.isShou()){
            return
        }
        if (viewModel.getUserStatus() != OpenVideoViewModel.UserStatus.ROOM_OWNER
            && viewModel.getUserStatus() != OpenVideoViewModel.UserStatus.BROADCAST) {
            return
        }
        rtcEngine().pauseCamera()
    }

    override fun onResume() {
        super.onResume()
        // Restores the live frame source for the recorder and drops any old prompt. If onStop
        // paused an active recording, a single prompt to resume it is shown. When
        // viewModel.NFS.isShou() is true, the overlay is hidden and the grid rebound. Publishers
        // then get capture and camera resumed unless pauseVideo is set.
        updatePrivateVideoBitmapProvider(getLandscapeDirection())
        msgResumeDialog?.dismiss()
        if( viewModel.timeLapseRecorder?.getIsRunning() == true && showResumeDialog) {
            showResumeDialog = false
            msgResumeDialog= MessageDialog.show(
                "当前录制已暂停",
                null,
                "继续录制",
                "关闭弹窗"
            )
                .setCancelable(false)
                .setCancelButton(){
                    _, _ ->
                    false
                }.setOkButton(){
                    _, _ ->
                    resumeRecordVideo(viewModel.timeLapseRecorder!!)
                    false
                }
        }
        if(viewModel.NFS.isShou()){
            viewModel.NFS.goneOverlay()
            videoViewAdapter!!.notifyDataSetChanged()
        }
        if(mWorkerThread?.rtcEngine==null) return
        if (viewModel.getUserStatus() != OpenVideoViewModel.UserStatus.ROOM_OWNER
            && viewModel.getUserStatus() != OpenVideoViewModel.UserStatus.BROADCAST) {
            return
        }
        // Video paused by the host (or by the user) stays paused; both calls restart the capture.
        if (viewModel.pauseVideo) return
        rtcEngine().resumeLocalVideoCapture()
        rtcEngine().resumeCamera()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen during a recording swaps in OnStopBitmapProvider and pauses.
        // showResumeDialog is set only when the recording was live, so a recording the user had
        // already paused gets no prompt on return.
        if(viewModel.timeLapseRecorder!=null && viewModel.timeLapseRecorder!!.getIsRunning()){
            viewModel.timeLapseRecorder?.updateBitmapProvider(OnStopBitmapProvider())
            if(!viewModel.timeLapseRecorder!!.getIsPaused())showResumeDialog = true
            pauseRecordVideo(viewModel.timeLapseRecorder!!)
        }
    }

    override fun onReconnectOKMessageReceived() {
        Log.i(TAG, "openvidu 收到断网重连OK的消息")
        val roomId = viewModel.roomId
        // After a reconnect, the server's state decides. roomValidState 0 ends with the
        // room-closed toast, inRoomState 0 with the removed toast, and both finish the screen.
        // Null or other values keep the user in. Errors only show a toast.
        UserApi.getLiveStatus(roomId,viewModel.userId,object: UserApi.Callback<UserLiveStatusData>() {

            override fun onSuccess(result: UserLiveStatusData) {
                val inRoomState: Int? = result.inRoomState
                val roomValidState: Int? = result.roomValidState
                if (roomValidState != null && roomValidState == 0) {
                    Toast.makeText(
                        this@OpenVideoActivityKotlin,
                        "房间已关闭",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    finishApp()
                } else if (inRoomState != null && inRoomState == 0) {
                    Toast.makeText(this@OpenVideoActivityKotlin,  "由于网络原因，您已被移出房间", Toast.LENGTH_SHORT ).show()
                    finishApp()
                }
                }

            override fun onError(t: Throwable) {
                Toast.makeText(this@OpenVideoActivityKotlin,"由于网络原因，获取用户房间信息发生错误",Toast.LENGTH_SHORT).show()
            }

        })
    }

    fun sendTextSocketMessage(msg: String) {
        // A message is sent only when getPersonInfoRequest's identity check passes; otherwise the
        // reminder is shown and nothing is sent.
        getPersonInfoRequest(){
            SendTextSocketMessageAction(msg, this).invoke()
        }

    }

    //显示键盘
    fun showIME(editText: EditText) {
        // Focus is requested before showing the keyboard, since showSoftInput acts on the focused
        // view.
        editText.requestFocus()
        editText.isFocusableInTouchMode = true
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    /**
     * worker() 获取WorkerThread实例
     *
     * @return WorkerThread的实例
     */
    fun worker(): WorkerThread {
        // Throws until initWorkerThread has run.
        return mWorkerThread!!
    }

    /**
     * rtcEngine() 获取RtcEngine实例
     *
     * @return RtcEngine的实例
     */
    fun rtcEngine(): RtcEngineOpenViduAdaptor {
        // Throws when the worker or its engine is missing, so socket handlers that call it depend
        // on the join having set up the worker.
        return mWorkerThread!!.rtcEngine!!
    }



    fun showAgreementDialog(result: BindingIdcardBean, callback: () -> Unit) {
        // The sheet shows the name from the id-card info. Only the agree button continues; it
        // dismisses the sheet before calling back.
        BottomDialog
            .build()
            .setAllowInterceptTouch(false)
            .setCustomView(object : OnBindView<BottomDialog>(R.layout.dialog_agreement) {
                override fun onBind(dialog: BottomDialog, v: View) {
                    v.findViewById<TextView>(R.id.tv_name).text = result.name
                    // 同意协议后关闭弹窗并回调
                    v.findViewById<View>(R.id.btn_agree).setOnClickListener {
                        dialog.dismiss()
                        callback()
                    }
                }
            })
            .show()
    }

    /** 添加一条成员类型的聊天消息 */
    private fun addMemberMessage(
        userId: Long,
        content: String,
        userName: String,
        userAvatar: String,
        userRole: Int
    ) {
        // msgType 2 marks a member line with sender details, as opposed to the text-only system
        // lines from addSystemMessage. The caller notifies the adapter.
        var chatMessage = ChatMessage()
        chatMessage.msgType = 2
        chatMessage.userId = userId
        chatMessage.message = content
        chatMessage.userName = userName
        chatMessage.userAvatar = userAvatar
        chatMessage.userRole = userRole
        viewModel.chatMessageList.add(chatMessage)
    }
}
