package com.sy.westudy.live

import android.annotation.SuppressLint
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R
import com.sy.westudy.databinding.ActivityAgoraKtBinding
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.model.WorkerThread
import com.sy.westudy.live.ui.ChatViewAdapter
import com.sy.westudy.live.ui.VideoViewAdapterKt

import com.google.gson.GsonBuilder

class OpenVideoActivityKotlin : LiveBaseActivity<ActivityAgoraKtBinding>() {
    private var chatViewAdapter: ChatViewAdapter? = null
    private var mWorkerThread: WorkerThread? = null
    private var msgResumeDialog: MessageDialog? = null
    private var videoViewAdapter: VideoViewAdapterKt? = null
    lateinit var viewModel: OpenVideoViewModel
    val TAG: String
    private val handler: Handler

    @SuppressLint("NotifyDataSetChanged")
    override fun onChatMessageUpdated(message: String) {
        Log.d(TAG, "收到消息 chatMessageReceiver: message: $message")
        // A new parser is built for each incoming message.
        val gson = GsonBuilder().d().c().b()
        val socketMessage = gson.j(message, SocketMessage::class.java)
        var messageType = 0
        // A missing or non-numeric type leaves messageType at 0. That matches no branch, so only
        // the chat refresh at the end runs.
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
            // Only 313, 314, 315, 317, 323 and 351 bypass the room check. Every other type,
            // including 0 from an unparseable type, is dropped unless toId equals this room's id
            // as a string.
            return
        }
        when (messageType) {
            // 刷新在线列表，房主按麦克风开关同步本地音频
            301 -> {
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)

                if (viewModel.currentUserStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    // The local stream stays muted unless openMic is exactly true, so null counts
                    // as muted.
                    mWorkerThread?.rtcEngine?.muteLocalAudioStream(viewModel.openMic.value as Boolean? != true)
                }
            }

            350 -> {
                addSystemMessage(socketMessage.message!!)
            }

            306 -> {
                // 给房主推送上麦请求通知
                addMemberMessage(socketMessage, "申请上麦")
                if (viewModel.currentUserStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    notifyUserToJoinMic()
                    viewModel.NFS.setBottomInfoTextView("道友申请上麦")
                    getApplyListRequest(true)
                }
            }

            307 -> {
                addSystemMessage(socketMessage.message!!)
                // 拒绝上麦，刷新申请列表
                if (viewModel.currentUserStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    getApplyListRequest(false)
                }
            }

            308 -> {
                // 给老用户推送上麦成功消息并，重新拉取房间列表信息
                addMemberMessage(socketMessage, "已上麦")
                val userId = socketMessage.extras.userId
                if (userId == this.viewModel.userId) { // 自己被允许上麦
                    closeWaitRoomConfirmDialog()
                    this.workerStartPreview()
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.PUBLISH_MYSELF
                    )
                } else {
                    // A user who already has a surface or published before gets only their own
                    // view refreshed. A first-time publisher triggers a plain list refresh.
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
                if (userId == viewModel.userId) {
                    // Stop the timer and drop the reference when this user leaves the mic, so a
                    // later mic session starts without it.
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
                    // Fall back to the audience list only when the sender is not a publisher. If
                    // neither list has the sender, the message is not shown.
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
                // A micState of 0 turns openMic off for everyone except the room owner. The
                // back-room mic state is stored for any value.
                if (0 == micState) { // 禁麦

                    if (viewModel.currentUserStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER)
                        viewModel.openMic.value = false
                }
                viewModel.setBackRoomMIcState(micState)
            }

            311 -> {
                addSystemMessage(socketMessage.message!!)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
            }

            // 成员离开：上麦者离开刷新画面，观众离开只刷新在线列表
            302 -> {
                val fromUserId = socketMessage.fromUserId.toLong()
                if (getPublishersFromSockedMessage(fromUserId) != null) {
                    // When the leaving publisher is this user, return at once. This also skips the
                    // chat refresh at the end.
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
                if (userId == viewModel.userId) {
                    rtcEngine().pauseCamera()
                    bindBcVideoSwitch(0, R.mipmap.video_switch_off)
                    viewModel.setPauseVideo(true)
                    // 录制中则暂停录制，并弹窗提示
                    viewModel.timeLapseRecorder?.let {
                        if (it.isRunning) {
                            pauseRecordVideo(it)
                            // Dismiss any earlier prompt before creating a new one, so repeated
                            // pauses never stack dialogs. The close button clears the reference so
                            // the next pause creates a fresh one.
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
                if (userId == viewModel.userId) {
                    rtcEngine().resumeCamera()
                    bindBcVideoSwitch(0, R.mipmap.video_switch_on)
                    viewModel.setPauseVideo(false)
                }
            }

            // 房间关闭，提示后退出
            314 -> {
                val message = socketMessage.message
                showExitRoomMessageDialog(message!!)
                // The toast is shown only for a non-empty message. The dialog above is shown
                // either way.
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
                // Only this exact message text exits the room. Any other 317 message is ignored.
                if (socketMessage.message == "心跳丢失强制关闭房间") {
                    Toast.makeText(this.applicationContext, "房主已断开连接", Toast.LENGTH_LONG).show()
                    exitRoomRequest()
                }
            }

            // 被房主踢出房间
            313 -> {
                // 自己被踢，关闭
                if (socketMessage.extras.userId == viewModel.userId) {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.CLOSE_MYSELF)
                    showExitRoomMessageDialog("你已被房主请出")
                    // After 5000 ms the page closes even if the dialog was not dismissed.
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
                    // Tapping the button dismisses the dialog and sends the exit request. If it is
                    // not tapped, the delayed finish below still closes the page after 5000 ms.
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
        // This runs after every branch except the early returns above and in 302. It re-syncs the
        // chat adapter's role and room id before redrawing, then scrolls to the last item, or to 0
        // when there is no adapter.
        chatViewAdapter?.setCurrentUserRole(viewModel.backUserRole)
        chatViewAdapter?.roomId = viewModel.roomId
        chatViewAdapter?.notifyDataSetChanged()
        bind.recyclerViewChat.run {
            scrollToPosition(adapter?.itemCount?.minus(1) ?: 0)
        }
    }

}
