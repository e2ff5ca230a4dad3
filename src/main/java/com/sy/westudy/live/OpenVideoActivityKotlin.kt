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

class OpenVideoActivityKotlin : LiveBaseActivity<ActivityAgoraKtBinding>() {
    private val TAG = "OpenVideoActivityKotlin"

    lateinit var viewModel: OpenVideoViewModel

    private var videoViewAdapter: VideoViewAdapterKt? = null

    private var audienceAdapter: AudienceAdapter? = null

    private var chatViewAdapter: ChatViewAdapter? = null

    /** 公麦申请列表  */
    private var requestMicList: MutableList<RequestMic> = ArrayList()

    private var mWorkerThread: WorkerThread? = null

    private val handler = Handler(Looper.getMainLooper())
    private var repeatCount = 1

    private var vibrator: Vibrator? = null
    private var handlerVibrator: Handler? = null

    private var isTransform = false

    /**
     * 是否认证的老师
     */
    private var verified = false

    private var timeLapseRecorderService: TimeLapseRecorderService? = null

    /**
     * 是否一直显示小视频
     */
    private var alwaysShowMiniVideo = false

    /**
     * 分享弹窗
     */
    private var shareDialog: NewDiaryShareBottomFuncDialog? = null


    private val liveReportShareDialog: LiveReportShareDialog = LiveReportShareDialog()

    private val EDIT_ROOM_CODE = 0X45

    /**
     * 主播退房自己继续档窗口
     */
    private var msgResumeDialog: MessageDialog? = null

    /**
     * 是否显示继续房窗口
     */
    private var showResumeDialog = false

    private val timeHandler = Handler()

    // 每秒刷新录制时间和各推流用户的直播时长
    private var timeRunnable: Runnable = object : Runnable {
        override fun run() {
            // Nothing is written while the recorder is missing or stopped, so the label keeps its
            // last text.
            if (viewModel.timeLapseRecorder != null && viewModel.timeLapseRecorder!!.isRunning) {
                if (viewModel.timeLapseRecorder!!.isPaused) {
                    getBind().tvRecordTimer2.text = "暂停中 " + viewModel.timeLapseRecorder!!.elapsedTime
                } else {
                    getBind().tvRecordTimer2.text = "录制中 " + viewModel.timeLapseRecorder!!.elapsedTime

                }
            }
            for (joinRoomRes in viewModel.videoPublishers) {
                joinRoomRes.liveTimes = joinRoomRes.liveTimes + 1
            }
            // The "change_time" payload lets the adapter rebind only the time field instead of the
            // whole item. This throws if the runnable runs before videoViewAdapter is set.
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

    private fun addMemberMessage(socketMessage: SocketMessage<String>, msg: String) {
        val userId = socketMessage.extras.userId
        val userName = socketMessage.extras.userName
        val userAvatar = socketMessage.extras.userAvatar
        addMemberMessage(userId, msg, userName, userAvatar, 2);
    }


    private fun addSystemMessage(msg: String){
        val chatMessage = ChatMessage()
        // Type 1 marks a system line, while member messages use type 2. This only adds to the list
        // and does not notify the adapter.
        chatMessage.msgType = 1
        chatMessage.message = msg
        viewModel.chatMessageList.add(chatMessage)
    }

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
                // The apply list is refreshed on any HTTP response, including error codes, but not
                // when the call itself fails.
                getApplyListRequest(false)
            }
        })
    }

    /**
     * 设置全麦
     */
    private fun allMicRequest(status: Int) {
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


    fun applyMicRequest(body: LiveResponse) {
        when (body.code.toInt()) {
            // Code 0 means the application was accepted. Any code not listed here shows the
            // server's own message.
            0 -> {
                // 可以上麦
                getBind().shangmai?.setVisibility(View.GONE)
                getBind().shangmaiState?.setVisibility(View.VISIBLE)
                getBind().shangmaiState?.setText("上麦申请中")
                // 显示等待确认的对话框
                waitRoomConfirmDialog = WaitRoomConfirmDialog()
                // The buttons are restored right away, before the cancel request has finished. The
                // server's reply is only logged.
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

    private fun bindBcVideoSwitch(visibility: Int, res: Int? = null) {
        getBind().bcVideoSwitch.visibility = visibility
        getBind().bcVideoSwitchFl?.visibility = visibility
        // When res is null the current image is kept and only visibility changes.
        res?.let {
            getBind().bcVideoSwitch.setImageResource(it)
        }
    }

    /**
     * 取消麦位申请，用户在等待连麦界面点击取消
     */
    private fun cancelRequestMic() {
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
        WsHttpApi.getUserVipInfo2(viewModel.userId, object : WsHttpApi.Callback<UserVipGatherInfo>() {
            override fun onError(t: Throwable) {
                Toast.makeText(applicationContext, "网络异常", Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(result: UserVipGatherInfo) {
                when {
                    // The callback can arrive after the activity has closed, so nothing is shown
                    // or published then.
                    isFinishing() || isDestroyed() -> {}

                    !result.isAllow -> Toast.makeText(
                        applicationContext,
                        "免费机会已用尽",
                        Toast.LENGTH_LONG
                    ).show()

                    else -> getPersonInfoRequest {
                        // LinkedHashMap keeps insertion order, so the JSON always lists roomId
                        // before userId.
                        val param = LinkedHashMap<String, Any>()
                        param["roomId"] = viewModel.roomId
                        param["userId"] = viewModel.userId
                        socketMessageUtil!!.publish(param, GsonUtils.GsonString(param), this@OpenVideoActivityKotlin)
                    }
                }
            }
        })
    }

    /**
     * 关闭等待确认弹窗并恢复上麦按钮
     */
    private fun closeWaitRoomConfirmDialog() {
        // Only acts while the dialog is showing and the activity is alive. Otherwise the dialog
        // and the mic buttons are left as they are.
        if (waitRoomConfirmDialog != null && waitRoomConfirmDialog!!.isVisible() && !isFinishing && !isDestroyed) {
            // The countdown is cancelled before dismiss so it cannot fire after the dialog is
            // gone.
            waitRoomConfirmDialog?.countDownTimer?.cancel()
            waitRoomConfirmDialog?.dismiss()
            getBind().shangmai?.setVisibility(View.VISIBLE)
            getBind().shangmaiState?.setVisibility(View.GONE)
        }
    }

    // 关闭房间，无论请求成功与否都退出
    private fun closeRoomRequest() {
        // Either outcome finishes the screen, so a network error never keeps the host in the room.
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
        if (RequestMicList.isNotEmpty()) {
            // Kotlin's List.toString() gives "[1, 2, 3]", which is already a valid JSON array of
            // integers, so no serializer is needed. An empty list sends no request at all.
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

                // A failed acknowledgement is dropped without a retry or a log entry.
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
            RtcEngineOpenViduAdaptorProvider.  eglBaseContext
        videoSurfaceView.init(
            eglBaseContext,
            null
        )
        // The local camera preview is mirrored and remote streams are not. setZOrderMediaOverlay
        // puts this surface above other SurfaceViews in the window.
        videoSurfaceView.setMirror(true)
        videoSurfaceView.setEnableHardwareScaler(true)
        videoSurfaceView.setZOrderMediaOverlay(true)
        // Keyed by user id, so a second call for the same id replaces the earlier renderer in the
        // map.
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
        val otherPublisherId = other.userId

        // 其他推流的视频流
        val videoSurfaceView = org.webrtc.SurfaceViewRenderer(this)
        // get egl context
        val eglBaseContext =
            RtcEngineOpenViduAdaptorProvider.eglBaseContext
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
}
