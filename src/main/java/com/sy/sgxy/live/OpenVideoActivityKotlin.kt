/*
 * Runs a live video room screen: once camera and audio permissions are granted, it reads the
 * launch intent, starts a WorkerThread that owns the RtcEngine and asks the server to join the
 * room. Room data from the server goes through updateRoomUI, which refreshes the audience and
 * publisher lists held in the shared OpenVideoViewModel, creates or drops the SurfaceViewRenderers
 * keyed by user id, and tells the worker to preview, join, publish or close video. Socket messages
 * arrive in onChatMessageUpdated, are filtered by room id and switched on a numeric type to append
 * chat lines, re-request room info or leave. Mic, seat-request and exit actions call server APIs,
 * and every exit path ends in finishApp, which tears down renderers, dialogs, the worker and
 * pending handler posts.
 */
package com.sy.sgxy.live

import a9.a0_2
import a9.g0_2
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.MainActivity
import com.sy.sgxy.R
import com.sy.sgxy.activities.IdentityVerificationActivity
import com.sy.sgxy.databinding.ActivityAgoraKtBinding
import com.sy.sgxy.live.bean.Audiences
import com.sy.sgxy.live.bean.ChatMessage
import com.sy.sgxy.live.bean.Data
import com.sy.sgxy.live.bean.LiveResponse
import com.sy.sgxy.live.bean.Publishers
import com.sy.sgxy.live.bean.RequestMic
import com.sy.sgxy.live.bean.SocketMessage
import com.sy.sgxy.live.model.EngineConfig
import com.sy.sgxy.live.model.RefreshStrategy
import com.sy.sgxy.live.model.UserVideoOperation
import com.sy.sgxy.live.model.VideoOperation
import com.sy.sgxy.live.model.WorkerThread
import com.sy.sgxy.live.ui.AudienceAdapter
import com.sy.sgxy.live.ui.ChatViewAdapter
import com.sy.sgxy.live.ui.VideoViewAdapterKt
import com.sy.sgxy.user.activity.AudibleReminderActivity
import com.sy.sgxy.user.activity.MyVipCenterActivity
import com.sy.sgxy.user.bean.PersonalInfo
import com.sy.sgxy.user.bean.UserVipGatherInfo
import com.sy.sgxy.widgets.ApplyMicDialog
import com.sy.sgxy.widgets.IdentityReminder
import com.sy.sgxy.widgets.LiveReportShareDialog
import com.sy.sgxy.widgets.LiveRoomExitDialog
import com.sy.sgxy.widgets.LiveTimeUpDialog
import com.sy.sgxy.widgets.RequestMicListDialog
import com.sy.sgxy.widgets.SpacesItemDecoration
import com.sy.sgxy.widgets.WaitRoomConfirmDialog
import com.sy.sgxy.widgets.dialog.NewDiaryShareBottomFuncDialog
import n5.ApiClient
import n5.DensityUtil
import n5.FileUtils
import n5.LiveApi
import n5.LogUtils
import p4.FriendApi
import q2.g_2
import r5.RtcEglHelper
import r5.RtcEngine
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.NetworkMonitor
import org.webrtc.SurfaceViewRenderer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fields used here but not declared here, such as bind, liveSocketService, liveMessageSocket and
 * defaultShareConfig, are inherited from LiveBaseActivity; the ViewModel is created in
 * setupBinding, so it exists before any other method reads viewModel.
 */
class OpenVideoActivityKotlin : LiveBaseActivity<ActivityAgoraKtBinding>() {
    val TAG: String = "OpenVideoActivityKotlin"
    /**
     * Set from each getPersonInfoRequest response and read by checkUserShangMai; it stays false
     * until the first response arrives, so an early mic request re-fetches identity before the
     * apply dialog can open.
     */
    private var verified = false //是否实名认证
    lateinit var viewModel: OpenVideoViewModel
    /**
     * Created only by applyMicRequest on result code 0; closeWaitRoomConfirmDialog hides it when
     * socket type 308 names this user or type 316 arrives, and dialogDismiss closes it on
     * teardown.
     */
    private var waitRoomConfirmDialog:
            WaitRoomConfirmDialog? = null // 申请上麦-等待麦位
    /**
     * Created by ownerTimeUp and closed in dialogDismiss if it is still visible.
     */
    private var ownLiveBuyDialog: LiveTimeUpDialog? = null
    private var audienceAdapter: AudienceAdapter? = null
    private var videoViewAdapter: VideoViewAdapterKt? = null
    private var chatViewAdapter: ChatViewAdapter? = null
    /**
     * One list instance that is reused: getApplyListRequest clears and refills it in place, so a
     * RequestMicListDialog given this list through setData sees the new entries after refresh().
     */
    private var requestMicList: MutableList<RequestMic> = ArrayList()
    private var requestMicListDialog: RequestMicListDialog? = null // 申请上麦-房主
    private var shareDialog: NewDiaryShareBottomFuncDialog? = null
    /**
     * Flipped by the bottomLayout click and passed to the video adapter again on every publisher
     * refresh, so the chosen layout survives list updates.
     */
    private var isTransform = false
    private var alwaysShowMiniVideo = false
    /**
     * Carries delayed exits, delayed dialog shows and the floating-window background update;
     * destroyViewAndThing removes all of its callbacks, so a pending exitRoomRequest does not run
     * after teardown.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Uses the no-argument Handler constructor, which binds to the looper of the thread that
     * builds the activity; it is kept separate so the one-second tick can be stopped without
     * clearing the other posts.
     */
    private val timeHandler = Handler()


    private var mWorkerThread: WorkerThread? = null
    /**
     * Each run adds 1 to every publisher's liveTimes, repaints all video rows with the
     * "change_time" payload so the adapter can update only the timer, and reposts itself 1000 ms
     * later. Example: three publishers after five ticks have each gained 5. updateRoomUI removes
     * it before posting it again, so only one chain runs at a time.
     */
    private var timeRunnable: Runnable = object : Runnable {
        override fun run() {
            viewModel.videoPublishers.forEach {
                it.liveTimes++
            }
            // The !! needs videoViewAdapter, which initRecyclerVideo sets, to exist before the
            // first tick.
            videoViewAdapter!!.notifyItemRangeChanged(
                0, viewModel.videoPublishers.size, "change_time"
            )
            timeHandler.postDelayed(this, 1000)

        }
    }

    /**
     * The only null-tolerant accessor; the teardown code uses it because the worker may never have
     * been created. worker(), rtcEngine() and config() below throw if the worker or its engine is
     * absent, so they may run only after initWorkerThread.
     */
    fun getWorkerThread(): WorkerThread? {
        return mWorkerThread
    }

    fun worker(): WorkerThread {
        return mWorkerThread!!
    }

    fun rtcEngine(): RtcEngine {
        return mWorkerThread!!.rtcEngine!!
    }

    fun config(): EngineConfig {
        return mWorkerThread!!.engineConfig
    }

    /**
     * ViewModelProvider returns the same OpenVideoViewModel across configuration changes, so the
     * room lists, chat list and surface map survive a rotation; it is assigned here, before the
     * binding is returned.
     */
    override fun setupBinding(): ActivityAgoraKtBinding {
        Log.d(TAG, "setupBinding: ActivityAgoraKtBindinginit")
        viewModel =
            ViewModelProvider(this).get(OpenVideoViewModel::class.java)
        return ActivityAgoraKtBinding.inflate(layoutInflater)

    }


    /**
     * Returns to portrait first, then builds the share dialog from the room id, name, avatar,
     * invite code and the message socket. The show is posted 300 ms later, so it runs after the
     * orientation switch has been requested; the dialog is kept in shareDialog so that
     * dispatchKeyEvent can swallow Back while it is showing.
     */
    private fun showShareClick() {
        if (isLandScape()) {
            btnSwitchOrientation()
        }
        val build = NewDiaryShareBottomFuncDialog.Builder()
        build.apply {
            setShareConfig(defaultShareConfig)
            setSocket(liveMessageSocket)
            setRoomId(viewModel.roomId)
            setRoomName(viewModel.roomName)
            setAvatarUrl(viewModel.roomAvatarUrl)
            setInviteCode(viewModel.inviteCode)
        }
        shareDialog = NewDiaryShareBottomFuncDialog(build)
        handler.postDelayed({ shareDialog?.show(this) }, 300)
    }

    /**
     * 房间内聊天列表
     */
    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun initRecyclerChat() {
        // The adapter wraps the ViewModel's chatMessageList itself; addMemberMessage and
        // addSystemMessage append to that same list, and onChatMessageUpdated notifies the adapter
        // afterwards.
        val chatMessageList = viewModel.chatMessageList
        // Touching the chat list makes it focusable and moves focus onto it, so inputEdit loses
        // focus and its focus listener hides the send control and clears the draft; returning
        // false leaves the touch to the RecyclerView for scrolling.
        bind.swipeList.setOnTouchListener { v: View, event: MotionEvent? ->
            v.isFocusable = true
            v.isFocusableInTouchMode = true
            v.requestFocus()
            false
        }
        val adapter = ChatViewAdapter(
            LayoutInflater.from(this),
            this, chatMessageList
        )
        chatViewAdapter = adapter

        // Sizes are given in dp and converted with dp2px, so the spacing scales with screen
        // density.
        val spacesItemDecoration = SpacesItemDecoration(
            DensityUtil.dp2px(this, 16f),
            1, true
        )
        bind.swipeList.addItemDecoration(spacesItemDecoration)
        val layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL, false
        )
        bind.swipeList.layoutManager = layoutManager
        bind.swipeList.adapter = adapter
        // Messages are appended at the end, so the last index is the newest message.
        bind.swipeList.scrollToPosition(chatMessageList.size - 1)
        adapter.notifyDataSetChanged()
    }

    /**房间内视频推流列表 */
    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerVideo() {
        val videoPublishers = viewModel.videoPublishers
        val localSurfaceViews = viewModel.videoSurface
        // The adapter holds the ViewModel's videoPublishers list and videoSurface map directly;
        // updateVideoPublishers mutates both in place and then notifies.
        val adapter = VideoViewAdapterKt(this, videoPublishers, localSurfaceViews)
        videoViewAdapter = adapter
        // Tapping an empty seat: in a private room only a toast appears; an audience member goes
        // through the mic eligibility check; the owner gets the share dialog to invite others; a
        // broadcaster gets nothing.
        adapter.setInviteMicListener {
            if (viewModel.privateRoom) {
                Toast.makeText(this,"私麦无法连麦",Toast.LENGTH_SHORT).show()
            } else {
                if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.AUDIENCE) {
                    checkUserShangMai()
                }
                if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    showShareClick()
                }
            }
        }
        adapter.setUserRole(viewModel.backUserRole)
        adapter.setIsTransform(isTransform)
        adapter.setIsLandScape(isLandScape())
        // Two-column vertical grid of publisher video tiles.
        val gridLayoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        bind.memberList.layoutManager = gridLayoutManager
        bind.memberList.adapter = adapter
        // 右闪 左闪
        bind.memberList.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerAudience() {
        val videoPublishers = viewModel.videoPublishers
        val audiences = viewModel.audiences
        // The audience adapter gets both the publisher and the audience lists; the head count in
        // updateAudienceNum is the sum of the two.
        val adapter = AudienceAdapter(videoPublishers, audiences, this)
        audienceAdapter = adapter
        // 6dp
        val leftMargin = DensityUtil.dp2px(this, 6f)
        val spacesItemDecoration = SpacesItemDecoration(
            leftMargin,
            0, false
        )
        spacesItemDecoration.setSpace(DensityUtil.dp2px(this, 12f))
        bind.messageList.addItemDecoration(spacesItemDecoration)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        bind.messageList.layoutManager = layoutManager
        bind.messageList.adapter = adapter
        adapter.setUserRole(viewModel.backUserRole)
        adapter.notifyDataSetChanged()
    }


    /**
     * The null check makes repeated calls do nothing, so there is one worker and one engine per
     * activity. The worker is built from the ViewModel's surface map and user id, and waitForReady
     * is called before any worker() use that follows.
     */
    private fun initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = WorkerThread(
                applicationContext,
                viewModel.videoSurface,
                viewModel.userId
            )
            mWorkerThread!!.start()
            mWorkerThread!!.waitForReady()
        }
    }

    /**
     * 读取进入参数，初始化工作线程并请求加入房间
     */
    private fun workThreadInit() {
        // initExtra runs before the worker is built, because the WorkerThread constructor takes
        // viewModel.userId and videoSurface.
        viewModel.initExtra(intent)
        initWorkerThread()
        // On code 0 with data the room is entered with a full list refresh and INIT_MYSELF. A
        // password room for a non-broadcaster first goes through showPasswordInputDialog. Any
        // other result shows the message and schedules an exit.
        viewModel.joinRoomRequest { result: LiveResponse ->
            if (result.code == 0 && result.data != null) {
                // One fixed user id skips the password check and enters directly.
                if (viewModel.userId == 2521L) {
                    updateRoomUI(
                        result.data,
                        UserVideoOperation(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                            VideoOperation.INIT_MYSELF
                        )
                    )
                    return@joinRoomRequest
                }
                if (result.data.isPwd == 1 && !viewModel.isBroadcaster()) {
                    showPasswordInputDialog(result.data)
                    return@joinRoomRequest
                }
                updateRoomUI(
                    result.data,
                    UserVideoOperation(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.INIT_MYSELF
                    )
                )
            } else {
                showExitRoomMessageDialog(result.message)
                // The exit also runs after 10000 ms even if the dialog's button is never tapped.
                handler.postDelayed({ exitRoomRequest() }, 10000)
            }
        }
    }

    /**
     * 密码房间：输入密码正确后进入房间，否则退出
     */
    private fun showPasswordInputDialog(data: Data) {
        // When viewModel.inputPwd already equals the room password, the room is entered without
        // showing the input dialog.
        if (viewModel.inputPwd == data.pwd) {
            updateRoomUI(
                data,
                UserVideoOperation(
                    RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                    VideoOperation.INIT_MYSELF
                )
            )
            return
        }
        InputDialog("请输入密码", null, "确定", "取消").Q1(false)
            .i2 { dialog: InputDialog?, v: View?, inputStr: String? ->
                if (inputStr != null && inputStr == data.pwd) {
                    updateRoomUI(
                        data,
                        UserVideoOperation(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                            VideoOperation.INIT_MYSELF
                        )
                    )
                } else {
                    showExitRoomMessageDialog("密码错误")
                    handler.postDelayed({ exitRoomRequest() }, 10000)
                }
                false
            }
            .b2 { dialog: InputDialog?, v: View?, inputStr: String? ->
                exitRoomRequest()
                false
            }.g0()
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun initViewsAndEvents() {
        Log.d(TAG, "initViewsAndEvents: init")
        // The order matters: the ViewModel is initialised before anything reads it, and the three
        // adapters are built before any room data can arrive, because updateVideoSurface
        // dereferences audienceAdapter with !!.
        viewModel.init(this)
        initSocketService()
        doRegisterReceiver()
        initEventbus()
        viewModel.NFS.initFloatingWindow(this)
        initRecyclerVideo()
        initRecyclerAudience()
        initRecyclerChat()
        getPersonInfoRequest()
        updateAudienceNum()
        // Read only once, for the first visibility of bottomLayout; updateVideoPublishers
        // recomputes it on each later change.
        val publishersSize: Int = viewModel.videoPublishers.size


        // Registers updateRoomUI as the ViewModel's room-data callback, so data it passes back
        // follows the same path as the join result.
        viewModel.updateRoomUIFunction { data, videoOperation ->
            updateRoomUI(data, videoOperation)
        }
        // Each role change is turned into control visibility by userStatusCheck.
        viewModel.userStatus.observe(this) {
                userStatus->
            userStatusCheck(userStatus)
        }
        // true unmutes the local audio stream and shows the open icon; false mutes it and shows
        // the closed icon. Every writer of openMic (the mic button, INIT_MYSELF, PUBLISH_MYSELF,
        // socket type 310) therefore also changes the real audio.
        viewModel.openMic.observe(this) { openMic: Boolean? ->
            Log.d(TAG, "openMic: $openMic")
            if (openMic!!) {
                mWorkerThread?.rtcEngine?.muteLocalAudioStream(false)
                bind.centerImage.setImageResource(R.mipmap.video_4)
            } else {
                mWorkerThread?.rtcEngine?.muteLocalAudioStream(true)
                bind.centerImage.setImageResource(R.mipmap.video_4_close)
            }
        }
        // The layout toggle appears only with more than two publishers: 2 gives GONE, 3 gives
        // VISIBLE.
        bind.bottomLayout?.visibility = if (publishersSize <= 2) View.GONE else View.VISIBLE
        bind.bottomLayout?.setOnClickListener {
            isTransform = !isTransform
            bind.transformImage?.setImageResource(if (isTransform) 2131755142 else 2131755164)
            videoViewAdapter?.setIsTransform(isTransform)
            videoViewAdapter?.notifyDataSetChanged()
        }
        // While the room-wide mic state is 0, only the owner may toggle the mic. A null value
        // counts as open, so the first press closes it. The request sends the new state: an open
        // mic (true) becomes false and sends 0, and a closed one sends 1.
        bind.centerImage.setOnClickListener { view: View? ->
            if (viewModel.backRoomMIcState == 0) { //房间禁麦
                if (viewModel.userStatus_2 != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    Toast.makeText(this@OpenVideoActivityKotlin, "房主已开启全员禁麦", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }
            val value = viewModel.openMic.value
            viewModel.openMic.value = !(value ?: true)
            selfMicOpRequest(if (value == true) 0 else 1)
        }
        // The icon mirrors backRoomMIcState; a click sends the opposite state (0 sends 1), and the
        // stored state changes only when socket type 310 comes back.
        bind.rightImage.setImageResource(
            if (viewModel.backRoomMIcState == 0) R.mipmap.btn_all_open else R.mipmap.btn_all_close
        )
        bind.rightImage.setOnClickListener {
            if (viewModel.backRoomMIcState == 0) {
                bind.rightImage.setImageResource(R.mipmap.btn_all_close)
                allMicRequest(1)
            } else {
                bind.rightImage.setImageResource(R.mipmap.btn_all_open)
                allMicRequest(0)
            }
        }
        // worker() throws if the worker has not been created yet.
        bind.backImage.setOnClickListener { worker().rtcEngine.switchCamera() }
        // subtitleText acts as the send button: blank text is ignored; otherwise the text goes out
        // over the socket, the field is cleared and the keyboard is hidden, which also moves focus
        // to the chat list.
        bind.subtitleText?.setOnClickListener {

            val content: String = bind.inputEdit?.text.toString()
            if (!TextUtils.isEmpty(content)) {
                sendTextSocketMessage(content)
                bind.inputEdit?.setText("")
                hideSoftInput(it)
            }
        }
        // Gaining focus shows the send control and hides drawerContent; losing focus reverses this
        // and drops any unsent draft.
        bind.inputEdit?.setOnFocusChangeListener { view, b ->
            if (b) { //focus
                bind.subtitleText?.visibility = View.VISIBLE
                bind.drawerContent?.visibility = View.GONE
            } else {
                bind.subtitleText?.visibility = View.GONE
                bind.drawerContent?.visibility = View.VISIBLE
                bind.inputEdit?.setText("")
            }
        }
        // Only stores autoAccept; getApplyListRequest reads it to accept every pending request
        // without a dialog, and updateRoomUI sets the switch back from the stored value.
        bind.toggleSwitch.setOnCheckedChangeListener { _, b ->
            bind.toggleSwitch.isChecked = b
            if (!b) {
                viewModel.autoAccept = false
                Log.d(TAG, "NotIsChecked autoAccept: false")
            } else {
                viewModel.autoAccept = true
                Log.d(TAG, "autoAccept: true")
            }
        }
        bind.menuButton?.setOnClickListener { //dialog
            BottomDialog.t1(MenuBottomDialogCallback(this)).m1(false)
        }
        // Both entry points start the same mic eligibility check; updateAudienceNum hides them
        // when the seats are full.
        bind.toolbarLayout?.setOnClickListener {
            checkUserShangMai()
        }
        bind.overlayFrame?.setOnClickListener {
            checkUserShangMai()
        }
        // Same path as the hardware Back key in dispatchKeyEvent.
        bind.leftImage.setOnClickListener { exitActivity() }//退出房间
        bind.badgeImage?.setOnClickListener {
            bind.drawerLayout?.openDrawer(GravityCompat.END)//开启侧位栏
        }
        bind.avatarImage.setOnClickListener { showLiveReportShareDialog() }//举报分享设置

        bind.moreImage?.setOnClickListener { showFloatingVideo() }//浮窗

        bind.sendImage.setOnClickListener { btnSwitchOrientation() }//旋转

    }

    /**
     * 房间内权限控制
     */
    private fun userStatusCheck(userStatus: OpenVideoViewModel.UserStatus) {
        // The owner sees the mic controls, the all-mute button, leftFrame, moreImage and
        // contentLayout; a broadcaster sees the mic controls and moreImage; an audience member
        // sees only the divider. CLOSED hides drawerContent and leaves everything else as last
        // set, and AUDIENCE leaves rightImage as it was.
        Log.d(TAG, "userStatusCheck: userStatus:" + userStatus)
        when (userStatus) {
            OpenVideoViewModel.UserStatus.ROOM_OWNER -> {
                bind.centerLayout.visibility = View.VISIBLE
                bind.rightImage.visibility = View.VISIBLE // 全员禁麦
                bind.dividerView.visibility = View.GONE
                bind.leftFrame?.visibility = View.VISIBLE
                bind.moreImage?.visibility = View.VISIBLE
                bind.contentLayout.visibility = View.VISIBLE
            }

            OpenVideoViewModel.UserStatus.BROADCAST -> {
                bind.centerLayout.visibility = View.VISIBLE
                bind.rightImage.visibility = View.GONE // 全员禁麦
                bind.dividerView.visibility = View.GONE
                bind.leftFrame?.visibility = View.GONE
                bind.moreImage?.visibility = View.VISIBLE
                bind.contentLayout.visibility = View.GONE
            }

            OpenVideoViewModel.UserStatus.AUDIENCE -> {
                bind.centerLayout.visibility = View.GONE // 麦克风 上下麦
                bind.dividerView.visibility = View.VISIBLE
                bind.leftFrame?.visibility = View.GONE
                bind.moreImage?.visibility = View.GONE
                bind.contentLayout.visibility = View.GONE
            }

            OpenVideoViewModel.UserStatus.CLOSED -> bind.drawerContent?.visibility = View.GONE
            else -> {}
        }
    }


    /**
     * 聊天事件
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onChatMessageUpdated(message: String) {
        // Parses the socket text into a SocketMessage, ignores messages for other rooms, acts on
        // the numeric type, then in every case refreshes the chat list and scrolls to its end. The
        // type must be present and numeric, because !! and toInt() throw otherwise.
        Log.d(
            TAG,
            "收到消息 chatMessageReceiver: message: " + message
        )
        val publisher: Publishers?
        val audiences: Audiences?

        val gson = g_2().d().c().b()
        val socketMessage: SocketMessage = gson.h(
            message, SocketMessage::class.java
        )
        val toId: String? = socketMessage.toId
        // Compared as strings: room id 1024 matches toId "1024" but not "01024".
        if (toId != viewModel.roomId.toString()) {
            return
        }
        val type = socketMessage.type
        val typeInt: Int = type!!.toInt()
        when (typeInt) {
            // Chat: the sender is looked up first among publishers and then among the audience to
            // get the name, avatar and role; a sender found in neither list adds no line.
            300 -> {
                // 聊天
                val fromUserId: String = socketMessage.fromUserId
                val fromUserIdInt = fromUserId.toLong()
                val message1: String = socketMessage.message
                publisher = getPublishersFromSockedMessage(fromUserIdInt)
                if (publisher != null) {
                    addMemberMessage(
                        fromUserIdInt,
                        message1,
                        publisher.userName,
                        publisher.userAvatar,
                        publisher.userRole
                    )
                } else {
                    audiences = getAudiencesFromSockedMessage(fromUserIdInt)
                    if (audiences != null) {
                        addMemberMessage(
                            fromUserIdInt,
                            message1,
                            audiences.userName,
                            audiences.userAvatar,
                            audiences.userRole
                        )
                    }
                }
            }

            // Refreshes the online list; the owner's engine is muted again from openMic, and a
            // null value counts as muted.
            301 -> {
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    mWorkerThread?.rtcEngine?.muteLocalAudioStream(!(viewModel.openMic.value ?: false))
                }
            }

            302 -> { // 成员离开
                val leaveUid: String = socketMessage.fromUserId
                // A leaving publisher triggers a full list refresh, unless it is this user, in
                // which case nothing more happens; a leaving audience member refreshes only the
                // online list.
                if (getPublishersFromSockedMessage(leaveUid.toLong()) != null) {
                    if (viewModel.userId == leaveUid.toLong()) {
                        return
                    }
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                } else {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            306 -> { // 申请上麦
                // Everyone sees the request line; only the owner gets the alert, the
                // floating-window text and an apply-list fetch with alert=true, which leads to the
                // dialog or to automatic acceptance.
                addMemberMessage(socketMessage, "申请上麦")
                if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    notifyUserToJoinMic()
                    viewModel.NFS.setBottomInfoTextView("学伴申请上麦")
                    getApplyListRequest(true)
                }
            }

            307 -> { // 取消上麦
                addSystemMessage(socketMessage.message)
                if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    getApplyListRequest(false)
                }
            }

            // For this user: close the waiting dialog, start the preview and heartbeat, then
            // refresh with PUBLISH_MYSELF. For another user who has a surface now or had one
            // before (historyPublisherIdList), REFRESH_BROTHER lets the worker refresh that user's
            // remote video; a user never seen gets a plain refresh, which creates a new renderer.
            308 -> { // 上麦
                addMemberMessage(socketMessage, "已上麦")
                val userId: Long = socketMessage.extras.userId
                if (userId == viewModel.userId) {
                    closeWaitRoomConfirmDialog()
                    workerStartPreview()
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.PUBLISH_MYSELF
                    )
                } else {
                    if (viewModel.videoSurface.containsKey(userId) || viewModel.historyPublisherIdList.contains(
                            userId
                        )
                    ) {
                        viewModel.getRoomInfoRequest(
                            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                            VideoOperation.REFRESH_BROTHER, userId
                        )
                    } else {
                        viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                    }
                }
            }

            // Leaving the mic: this user's refresh carries CLOSE_MYSELF so the worker closes local
            // video; for others the lists are only refreshed.
            309 -> { // 下麦
                addSystemMessage(socketMessage.message)
                val userId: Long = socketMessage.extras.userId // 下麦操作人
                if (userId == viewModel.userId) {
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                } else {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }

            // A mic state of 0 forces the mic of everyone but the owner closed through openMic,
            // whose observer mutes the engine; the state is stored for the mic button and the
            // all-mute button to read.
            310 -> { // 全员禁麦状态
                addSystemMessage(socketMessage.message)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                val micState = socketMessage.extras.micState
                if (micState == 0) {
                    if (viewModel.userStatus_2 != OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                        viewModel.openMic.value = false
                    }
                }
                viewModel.backRoomMIcState = micState
            }

            311 -> {
                addSystemMessage(socketMessage.message)
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
            }

            // Only the user named as hostUserId refreshes the online list; everyone sees the line.
            312 -> {
                addSystemMessage(socketMessage.message)
                val hostUserId: Long = socketMessage.extras.hostUserId
                if (hostUserId == viewModel.userId) {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }

            // Removed by the owner: this user closes local video, sees the notice and leaves after
            // 5000 ms or on confirm; others see a line and refresh both lists.
            313 -> { // 被房主请出
                val userId: Long = socketMessage.extras.userId
                if (userId == viewModel.userId) {
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                    showExitRoomMessageDialog("你已被房主请出")
                    handler.postDelayed({ exitRoomRequest() }, 5000)
                } else {
                    addSystemMessage(socketMessage.extras.userName + "被房主踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }

            // The room is closed: a dialog, a long toast when the text is not empty, and an exit
            // after 10000 ms.
            314 -> { // 强制关闭房间
                val message3: String = socketMessage.message
                showExitRoomMessageDialog(message3)
                if (!TextUtils.isEmpty(message3)) {
                    Toast.makeText(applicationContext, message3, Toast.LENGTH_LONG).show()
                }
                handler.postDelayed({ exitRoomRequest() }, 10000)
            }

            // Toast, then exit at once with no delay.
            315 -> {
                Toast.makeText(applicationContext, socketMessage.message, Toast.LENGTH_LONG).show()
                exitRoomRequest()
            }

            316 -> {
                addSystemMessage(socketMessage.message)
                closeWaitRoomConfirmDialog()
            }

            // Exits only when the message equals this exact text; any other 317 message is
            // ignored.
            317 -> { // 心跳异常
                val message2 = socketMessage.message
                if (message2 == "心跳丢失强制关闭房间") {
                    Toast.makeText(
                        applicationContext,
                        "房主已断开连接",
                        Toast.LENGTH_LONG
                    ).show()
                    exitRoomRequest()
                }
            }

            // The adapter hides the user's tile, and if it is this user the camera is paused too;
            // type 321 below undoes both.
            320 -> { // 断开视频流
                addSystemMessage(socketMessage.message)
                val userId: Long = socketMessage.extras.userId
                videoViewAdapter?.switchOffPublisherVideo(userId)
                if (userId == viewModel.userId) {
                    rtcEngine().pauseCamera()
                }
            }

            321 -> {// 恢复视频流
                addSystemMessage(socketMessage.message)
                val userId1: Long = socketMessage.extras.userId
                videoViewAdapter?.switchOnPublisherVideo(userId1)
                if (userId1 == viewModel.userId) {
                    rtcEngine().resumeCamera()
                }
            }

            // Like 313, but this user gets a custom layout whose button dismisses it and exits,
            // plus the same 5000 ms fallback exit.
            323 -> {
                val userId: Long = socketMessage.extras.userId
                if (userId == viewModel.userId) {
                    //被踢
                    MessageDialog.G1().R1(
                        object : OnBindView<MessageDialog>(R.layout.dialog_liveroom_exit_remind) {
                            override fun onBind(dialog: MessageDialog, v: View) {
                                val textView = v.findViewById<TextView>(R.id.exit_remind_button)
                                textView.setOnClickListener {
                                    dialog.H1()
                                    exitRoomRequest()
                                }
                            }
                        }).g0()
                    viewModel.getRoomInfoRequest(
                        RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST,
                        VideoOperation.CLOSE_MYSELF
                    )
                    handler.postDelayed({ exitRoomRequest() }, 5000)
                } else {
                    addSystemMessage(socketMessage.extras.userName + "涉嫌违规，被踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
                }
            }

            350 -> addSystemMessage(socketMessage.message)
            // Also runs the time-up flow: leave the mic, show the purchase prompt and exit later.
            351 -> {
                addSystemMessage(socketMessage.message)
                ownerTimeUp()
            }

            else -> {}
        }
        // Runs after every type, unknown ones included: the chat rows are repainted in full
        // because they show role and mic state, then the list scrolls to its last item, or to 0
        // without an adapter.
        chatViewAdapter?.setCurrentUserRole(viewModel.backUserRole)
        chatViewAdapter?.roomId = viewModel.roomId
        chatViewAdapter?.notifyDataSetChanged() // 更新上下麦状态使用
        val chatAdapter = bind.swipeList.adapter
        bind.swipeList.scrollToPosition(if (chatAdapter != null) chatAdapter.itemCount - 1 else 0)
    }


    /**
     * 刷新房间的UI
     */
    private fun updateRoomUI(data: Data, operation: UserVideoOperation) {

        // The order matters: the ViewModel stores the data first so later steps read the new role
        // and lists; the socket channel follows the room; the lists are refreshed so renderers
        // exist before the worker starts video; then the timer is restarted (removed, then posted
        // at 0 so exactly one chain runs), the counts updated, the free-time timer checked and the
        // auto-accept switch synced.
        viewModel.onSuccessSetData(data)
        audienceAdapter?.setUserRole(data.userRole)
        liveSocketService?.setChannel(viewModel.roomId)
        refreshVideoView(data, operation.refreshStrategy) // 更新视频列表
        updateVideoOperation(data.clientRole, data.serverIp, operation)
        timeHandler.removeCallbacks(timeRunnable)
        timeHandler.postDelayed(timeRunnable, 0)
        // 待命/上麦 人数更新
        updateAudienceNum()
        updateUserVipInfo()
        bind.toggleSwitch.isChecked =
            viewModel.autoAccept
    }

    /**
     * 房主或连麦者：按剩余免费时长启动计时器
     */
    private fun updateUserVipInfo() {
        // Only owners and broadcasters have a timer, and only one: a timer already stored in the
        // ViewModel makes this return.
        if (viewModel.userStatus_2 != OpenVideoViewModel.UserStatus.ROOM_OWNER
            && viewModel.userStatus_2 != OpenVideoViewModel.UserStatus.BROADCAST
        ) {
            return
        }
        if (viewModel.noVipLiveTimer != null) {
            return
        }
        LiveApi.getVipGatherInfo(viewModel.userId, object : LiveApi.Callback<UserVipGatherInfo>() {
            override fun onSuccess(result: UserVipGatherInfo) {
                // Without liveExperience no timer starts. Minutes become milliseconds: freeTimes
                // 15 gives 15 * 60 * 1000 = 900000.
                val liveExperience = result.liveExperience ?: return
                val noVipLiveLeftTime = liveExperience.freeTimes * 60 * 1000
                Log.d(TAG, "onSuccess: noVipLiveLeftTime:$noVipLiveLeftTime")
                viewModel.noVipLiveTimer =
                    NoVipLiveTimer(this@OpenVideoActivityKotlin, noVipLiveLeftTime.toLong()).start()
            }
        })
    }

    /**
     * countText shows the room name and titleText the head count, audiences plus publishers (5 + 2
     * shows "7"). When publishers reach roomPublisherMax, the apply entry points are hidden and
     * the full notice is shown; otherwise they come back.
     */
    private fun updateAudienceNum() {
        val publishersSize: Int = viewModel.videoPublishers.size
        bind.countText.text = viewModel.roomName
        bind.titleText.text = (viewModel.audiences.size + publishersSize).toString()
        if (publishersSize >= viewModel.roomPublisherMax) {
            bind.toolbarLayout?.visibility = View.GONE
            bind.overlayFrame?.visibility = View.GONE
            bind.footerText?.visibility = View.VISIBLE
            bind.footerText?.text = "已满员"
        } else {
            bind.toolbarLayout?.visibility = View.VISIBLE
            bind.overlayFrame?.visibility = View.VISIBLE
            bind.footerText?.visibility = View.GONE
        }
    }


    /**
     * 根据用户的不同，初始化不同的Engine配置，如果是观众，就拉流，如果是主播，就是推拉流
     */
    private fun updateVideoOperation(
        clientRole: Int,
        serverIp: String?,
        operation: UserVideoOperation
    ) {
        Log.d(
            TAG,
            "updateVideoOperation: operation:$operation serverIp:$serverIp"
        )
        // A missing or empty server address only schedules the exit; the method still goes on to
        // the video operation below.
        if (serverIp == null || serverIp.isEmpty()) {
            showExitRoomMessageDialog("无法连接到视频流")
            handler.postDelayed({ exitRoomRequest() }, 10000)
        }
        val channelName = viewModel.roomId.toString()
        // The engine takes an Int, and Long.toInt keeps only the low 32 bits.
        val userId = viewModel.userId.toInt()
        when (operation.videoOperation) {
            // INIT_MYSELF: start the preview, configure the engine with the server's clientRole
            // (after the role-1 set-up inside workerStartPreview), join the channel, and 500 ms
            // later set openMic to false so everyone enters muted.
            VideoOperation.INIT_MYSELF -> {
                workerStartPreview()
                //观众拉流，主播推流
                worker().configEngine(clientRole)
                worker().joinChannel(channelName, userId, serverIp)
                //启动初始状态都是关闭麦克风

                handler.postDelayed({ viewModel.openMic.value = false }, 500)
            }

            // PUBLISH_MYSELF publishes local video and mutes at once; CLOSE_MYSELF closes local
            // video; REFRESH_BROTHER refreshes the remote video of operation.userId; other
            // operations do nothing.
            VideoOperation.PUBLISH_MYSELF -> {
                worker().publishLocalVideo(channelName, clientRole)
                viewModel.openMic.value = false
            }

            VideoOperation.CLOSE_MYSELF -> worker().closeLocalVideo(channelName, clientRole)
            VideoOperation.REFRESH_BROTHER -> worker().refreshRemoteVideo(operation.userId)
            else -> {}
        }
    }

    /**
     * Pairs with xiaMicRequest: here the engine is configured with 1 and the socket heartbeat
     * starts; leaving the mic configures 2 and stops the heartbeat.
     */
    private fun workerStartPreview() {
        worker().configEngine(1)
        rtcEngine().startPreview()
        rtcEngine().enableLocalVideo(true)
        liveSocketService?.startHttpBeat()
    }

    /**
     * 刷新视频列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoSurface(it: List<Audiences>) {
        // 在线用户刷新
        val onlineUserData = viewModel.audiences
        // Replaces the contents rather than the list object, because the audience adapter holds
        // this same list; the !! requires initRecyclerAudience to have run.
        onlineUserData.clear()
        onlineUserData.addAll(it)
        audienceAdapter?.setUserRole(viewModel.backUserRole) // 直播时角色信息动态变更
        audienceAdapter!!.notifyDataSetChanged()
    }

    /**
     * 更新连麦的用户图像
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoPublishers(it: List<Publishers>) {
        // 连麦用户刷新
        val videoPublishers = viewModel.videoPublishers //UI数据
        val localSurfaceViews = viewModel.videoSurface//UI数据
        // Replaces the publishers, drops surfaces whose user no longer publishes, records those
        // ids in historyPublisherIdList, then creates renderers for new publishers. Example:
        // surfaces {1,2,3} and publishers {2,4} remove 1 and 3, add 1 and 3 to the history and
        // create a renderer for 4.
        videoPublishers.clear()
        videoPublishers.addAll(it)
        val toDeleteId: MutableList<Long> = ArrayList()
        for (long in localSurfaceViews.keys) {
            val publisherExist: Boolean = videoPublishers.isNotEmpty() &&
                    videoPublishers.any { it.userId == long }
            if (!publisherExist) {
                toDeleteId.add(long)
            }
        }
        for (delete in toDeleteId) {
            localSurfaceViews.remove(delete)
        }
        viewModel.historyPublisherIdList.addAll(toDeleteId)
        // This user's own surface is created by createMySelfVideoWithOpenvidu (mirrored); others
        // get remote renderers. Existing surfaces are kept, so a publisher's view is not rebuilt
        // on each refresh.
        for (publisher in videoPublishers) {
            if (publisher.userId == viewModel.userId) {
                if (!localSurfaceViews.containsKey(viewModel.userId)) {
                    createMySelfVideoWithOpenvidu()
                }
            } else {
                if (!localSurfaceViews.containsKey(publisher.userId)) {
                    createRemotePublisherVideoWithOpenVidu(publisher)
                }
            }
        }
        videoViewAdapter?.setUserRole(viewModel.backUserRole)
        videoViewAdapter?.setIsLandScape(isLandScape())
        videoViewAdapter?.setIsTransform(isTransform)
        videoViewAdapter?.notifyDataSetChanged() // 更新连麦状态
        // 浮窗
        if (viewModel.NFS.isShou()) {
            handler.postDelayed({
                viewModel.NFS.setBackground(getFirstView())
            }, 1000)
        }
        // Recomputed after the list change: more than two publishers shows the layout toggle.
        val publishersSize: Int = viewModel.videoPublishers.size
        bind.bottomLayout?.visibility = if (publishersSize <= 2) View.GONE else View.VISIBLE
    }

    /**
     * REFRESH_VIDEO_LIST updates only publishers, REFRESH_ONLINE_LIST only the audience, the
     * combined strategy both; any other strategy changes no list.
     */
    private fun refreshVideoView(data: Data, strategy: RefreshStrategy) {
        when (strategy) {
            RefreshStrategy.REFRESH_VIDEO_LIST -> updateVideoPublishers(data.publishers)
            RefreshStrategy.REFRESH_ONLINE_LIST -> updateVideoSurface(data.audiences)
            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST -> {
                updateVideoSurface(data.audiences)
                updateVideoPublishers(data.publishers)
            }
            else -> {}
        }
    }

    /**
     * Prefers this user's own surface; otherwise the first value in the map's iteration order;
     * null when there are no surfaces.
     */
    private fun getFirstView(): View? {
        val videoSurface = viewModel.videoSurface
        if (videoSurface.isEmpty()) return null
        val firstView = videoSurface[viewModel.userId]
        return firstView ?: videoSurface.values.first()
    }

    /**
     * 19003, 19002 and 19000 each show a refusal reason. 0 hides the apply button, shows the
     * pending text and opens the waiting dialog, whose cancel restores the button and withdraws
     * the request. Any other code shows a generic failure.
     */
    fun applyMicRequest(response: LiveResponse) {
        when (response.code) {
            19003 -> {
                Toast.makeText(applicationContext, "VIP会员连麦时长已用尽", Toast.LENGTH_LONG).show()
            }

            19002 -> {
                Toast.makeText(
                    applicationContext, "该房间只允许vip会员申请上麦", Toast.LENGTH_LONG
                ).show()
            }

            19000 -> {
                Toast.makeText(applicationContext, "免费机会已用尽", Toast.LENGTH_LONG).show()
            }

            0 -> {
                bind.toolbarLayout?.visibility = View.GONE
                bind.footerText?.visibility = View.VISIBLE
                bind.footerText?.text = "上麦申请中"
                waitRoomConfirmDialog = WaitRoomConfirmDialog()
                waitRoomConfirmDialog!!.setListener {
                    bind.toolbarLayout?.visibility = View.VISIBLE
                    bind.footerText?.visibility = View.GONE
                    cancelRequestMic()
                }
                waitRoomConfirmDialog!!.show(supportFragmentManager, "WaitRoomConfirmDialog")
            }

            else -> {
                Toast.makeText(applicationContext, "申请上麦失败，请稍后重试！", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Two gates: isAllow from the VIP info, then identity. An unverified user is re-checked
     * through getPersonInfoRequest(true), which shows the apply dialog if the fresh answer says
     * verified and the verification reminder otherwise.
     */
    private fun checkUserShangMai() {
        LiveApi.getVipGatherInfo(viewModel.userId, object : LiveApi.Callback<UserVipGatherInfo>() {
            override fun onError(e: Throwable) {
                Toast.makeText(
                    applicationContext,
                    "网络异常", Toast.LENGTH_LONG
                ).show()
            }

            override fun onSuccess(result: UserVipGatherInfo) {
                // The response can arrive after the activity has finished, and nothing is shown
                // then.
                if (isFinishing || isDestroyed) return
                if (!result.isAllow) {
                    Toast.makeText(
                        applicationContext,
                        "免费机会已用尽", Toast.LENGTH_LONG
                    ).show()
                } else {
                    if (!verified) {
                        getPersonInfoRequest(true)
                    } else {
                        newPopApplyDialog()
                    }
                }
            }
        })
    }

    /**
     * The dialog's confirm sends checkPopApply with a callback that holds this activity.
     */
    private fun newPopApplyDialog() {
        val dialog = ApplyMicDialog()
        dialog.setListener {
            LiveApi.checkPopApply(
                viewModel.userId, NewPopApplyDialogCallback(this)
            )
        }
        dialog.show(supportFragmentManager, "ApplyMicDialog")
    }

    /**
     * The ids are sent as JSON through List.toString: [3, 7] becomes "[3, 7]", a valid JSON array
     * of numbers. An empty list sends nothing; the response is only logged and failures are
     * ignored.
     */
    private fun confirmCancelMicRequest(idList: List<Int>) {
        if (idList.isNotEmpty()) {
            val json = idList.toString()
            val requestBody: g0_2 =
                g0_2.a.f(json, a0_2.g.b("application/json; charset=utf-8"))
            val friendApi = ApiClient.getInstance().create(
                FriendApi::class.java
            )
            friendApi.confirmCancelMic(viewModel.userId, viewModel.roomId, requestBody)
                .enqueue(object : Callback<LiveResponse> {
                    override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
                        Log.d(TAG, "confirmCancelMicList: $response")
                    }

                    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {}
                })
        }
    }

    /**
     * Refills the shared list. If the dialog is visible it is refreshed and closed once the list
     * is empty. Otherwise, with new entries and alert=true, every entry is accepted when
     * autoAccept is on, or a new dialog is shown. Refreshes after agreeing pass false, so they
     * never open a dialog again.
     */
    private fun getApplyListRequest(alert: Boolean) {
        LiveApi.getApplyList(
            viewModel.roomId, viewModel.userId, object : LiveApi.Callback<List<RequestMic>>() {
                override fun onError(e: Throwable) {}
                override fun onSuccess(result: List<RequestMic>) {
                    requestMicList.clear()
                    requestMicList.addAll(result)
                    if (requestMicListDialog != null && requestMicListDialog!!.isVisible) {
                        requestMicListDialog?.refresh()
                        if (requestMicList.size == 0) {
                            requestMicListDialog?.dismiss()
                        }
                    } else {
                        if (requestMicList.size > 0 && alert) {
                            if (viewModel.autoAccept) {
                                // Each agreement's response calls getApplyListRequest(false), so
                                // accepting n requests refreshes the list n more times.
                                for (mic in requestMicList) {
                                    agreeMicApplyRequest(mic.userId)
                                }
                            } else {
                                requestMicListDialog = RequestMicListDialog()
                                requestMicListDialog?.setData(requestMicList)
                                requestMicListDialog?.setOnAgreeListener { userId -> // 申请上麦-房主 同意/拒绝上麦
                                    agreeMicApplyRequest(userId)
                                }
                                requestMicListDialog?.setOnCancelListener { idList ->
                                    confirmCancelMicRequest(
                                        idList
                                    )
                                }
                                requestMicListDialog?.showDialog(supportFragmentManager, "RequestMicListDialog")
                            }
                        }
                    }
                }
            })
    }

    /**
     * Does nothing when the dialog is absent, hidden or the activity is going away; the countdown
     * is cancelled before dismissing, and the apply button and footer text are restored.
     */
    private fun closeWaitRoomConfirmDialog() {
        if (waitRoomConfirmDialog == null || waitRoomConfirmDialog?.isVisible == false
            || isFinishing || isDestroyed
        ) return
        waitRoomConfirmDialog?.countDownTimer?.cancel()
        waitRoomConfirmDialog?.dismiss()
        bind.toolbarLayout?.visibility = View.VISIBLE
        bind.footerText?.visibility = View.GONE
    }

    /**
     * Coming back from the floating window hides the overlay and repaints the video tiles;
     * publishers resume capture and camera that onPause paused.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.NFS.isShou()) {
            viewModel.NFS.goneOverlay()
            videoViewAdapter!!.notifyDataSetChanged()
        }
        if (mWorkerThread != null) {
            if (mWorkerThread!!.rtcEngine != null) {
                if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.BROADCAST || viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    rtcEngine().resumeLocalVideoCapture()
                    rtcEngine().resumeCamera()
                }
            }
        }
    }


    /**
     * Builds the same type-300 shape that onChatMessageUpdated parses, with this user as
     * fromUserId and the room as toId; when the socket is missing or closed the message is dropped
     * without notice.
     */
    fun sendTextSocketMessage(msg: String) {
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
        if (liveMessageSocket != null && liveMessageSocket!!.isOpen()) {
            liveMessageSocket!!.send(json.toString())
        }
    }

    /**
     * Focus moves to the chat list first, so inputEdit loses focus and its listener runs, then the
     * keyboard for the given view's window is hidden.
     */
    fun hideSoftInput(view: View) {
        bind.swipeList.isFocusable = true
        bind.swipeList.isFocusableInTouchMode = true
        bind.swipeList.requestFocus()
        val inputManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(
            view.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    fun showIME(vp: EditText) {
        vp.requestFocus()
        vp.isFocusableInTouchMode = true
        val inputManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(vp, 0)
    }


    /**
     * On success the engine is configured with 2 and the heartbeat stops; the tile and list
     * updates come from socket type 309. Failure only shows a toast.
     */
    private fun xiaMicRequest() {
        LiveApi.xiaMic(viewModel.roomId, viewModel.userId, object : LiveApi.Callback<Boolean>() {
            override fun onError(e: Throwable) {
                Toast.makeText(
                    applicationContext,
                    "下麦请求失败，请稍后重试！", Toast.LENGTH_LONG
                ).show()
            }

            override fun onSuccess(result: Boolean) {
                worker().configEngine(2)
                if (liveSocketService != null) {
                    liveSocketService!!.stopHttpBeat()
                }
            }
        })
    }

    /**
     * Set up with the shared EGL context from RtcEglHelper, mirrored as a self view, with the
     * hardware scaler on and media-overlay z-order; stored under this user's id, where the adapter
     * and getFirstView look it up.
     */
    private fun createMySelfVideoWithOpenvidu() {
        val localRenderer = SurfaceViewRenderer(this)
        val context = RtcEglHelper.getEglContext()
        localRenderer.init(context, null)
        localRenderer.setMirror(true)
        localRenderer.setEnableHardwareScaler(true)
        localRenderer.setZOrderMediaOverlay(true)
        viewModel.videoSurface[viewModel.userId] = localRenderer
        Log.i(TAG, "add myself surface view complete, my user id:" + viewModel.userId)
    }


    /**
     * Same set-up as the self view but not mirrored, stored under the publisher's user id.
     */
    private fun createRemotePublisherVideoWithOpenVidu(publisher: Publishers) {
        val userId = publisher.userId
        val remoteRenderer = SurfaceViewRenderer(this)
        val context = RtcEglHelper.getEglContext()
        remoteRenderer.init(context, null)
        remoteRenderer.setMirror(false)
        remoteRenderer.setEnableHardwareScaler(true)
        remoteRenderer.setZOrderMediaOverlay(true)
        viewModel.videoSurface[userId] = remoteRenderer
        Log.i(TAG, "add other publisher surface view complete, other publisher user id:$userId")
    }

    /**
     * Member line built from the message extras; the role falls back to the default 2.
     */
    private fun addMemberMessage(socketMessage: SocketMessage, message: String) {
        addMemberMessage(
            socketMessage.extras.userId,
            message,
            socketMessage.extras.userName,
            socketMessage.extras.userAvatar
        )
    }

    /**
     * msgType 2 marks member lines and 1 system lines; both only append to the shared list, and
     * the adapter is notified later by onChatMessageUpdated.
     */
    private fun addMemberMessage(
        userId: Long,
        message: String,
        userName: String,
        userAvatar: String,
        userRole: Int = 2
    ) {
        val chatMessage = ChatMessage()
        chatMessage.msgType = 2
        chatMessage.userId = userId
        chatMessage.message = message
        chatMessage.userName = userName
        chatMessage.userAvatar = userAvatar
        chatMessage.userRole = userRole
        viewModel.chatMessageList.add(chatMessage)
    }

    private fun addSystemMessage(message: String) {
        val chatMessage = ChatMessage()
        chatMessage.msgType = 1
        chatMessage.message = message
        viewModel.chatMessageList.add(chatMessage)
    }


    /**
     * Linear search returning the first matching publisher, or null; the audience lookup below
     * works the same way.
     */
    private fun getPublishersFromSockedMessage(userId: Long): Publishers? {
        var myPublisher: Publishers? = null
        for (publisher in viewModel.videoPublishers) {
            if (publisher.userId == userId) {
                myPublisher = publisher
                break
            }
        }
        return myPublisher
    }

    private fun getAudiencesFromSockedMessage(userId: Long): Audiences? {
        var myAudiences: Audiences? = null
        for (audiences in viewModel.audiences) {
            if (audiences.userId == userId) {
                myAudiences = audiences
                break
            }
        }
        return myAudiences
    }

    /**
     * Also stores inviteCode for the share dialog. An unverified user gets a non-cancellable
     * reminder whose confirm opens identity verification with id, name and phone; a verified user
     * gets the apply dialog only when asked for.
     */
    private fun getPersonInfoRequest(directShowApplyDialog: Boolean = false) {
        LiveApi.getPersonInfo(object : LiveApi.Callback<PersonalInfo>() {
            override fun onSuccess(result: PersonalInfo) {
                verified = (result.isVerified == 1)
                val inviteCode = result.inviteCode
                viewModel.inviteCode = inviteCode
                if (!verified) {
                    if (!isFinishing && !isDestroyed) {
                        val upgradeDialog = IdentityReminder()
                        upgradeDialog.setCanCancel(false)
                        upgradeDialog.setOnConfirm {
                            val intent = Intent(
                                this@OpenVideoActivityKotlin,
                                IdentityVerificationActivity::class.java
                            )
                            intent.putExtra("id", result.id)
                            intent.putExtra("name", result.name)
                            intent.putExtra("phone", result.phone)
                            startActivity(intent)
                        }
                        upgradeDialog.show(supportFragmentManager, "UpgradeDialog")
                    }
                } else {
                    if (directShowApplyDialog) {
                        newPopApplyDialog()
                    }
                }
            }
        })
    }


    private fun getRtcEngine(): RtcEngine? {
        return mWorkerThread?.rtcEngine
    }


    /**
     * 直播时长用尽：下麦并弹出购买提示，30秒后退出房间
     */
    fun ownerTimeUp() {
        xiaMicRequest()
        ownLiveBuyDialog = LiveTimeUpDialog()
        ownLiveBuyDialog?.setCanCancel(false)
        ownLiveBuyDialog?.setListener(object : LiveTimeUpDialog.Listener {
            override fun buyClick() {
                val intent = Intent(this@OpenVideoActivityKotlin, MyVipCenterActivity::class.java)
                startActivity(intent)
                exitRoomRequest()
            }

            override fun okClick() {
                exitRoomRequest()
            }
        })
        ownLiveBuyDialog?.showDialog(supportFragmentManager, "LiveTimeUpDialog")
        handler.postDelayed({ exitRoomRequest() }, 30000)
    }


    /**
     * Confirming exits at once; callers also post a delayed exit, so the room is left even without
     * a tap.
     */
    private fun showExitRoomMessageDialog(message: String) {
        MessageDialog.G1().W1("提示").T1(message).V1("确定")
            .U1 { baseDialog: MessageDialog?, v: View? ->
                exitRoomRequest()
                false
            }.g0()
    }


    /**
     * Ignored before the room is initialised and after it is closed. The report passes the room
     * owner as complainedUserId with type 1.
     */
    private fun showLiveReportShareDialog() {
        if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.UNINITIALIZED) {
            return
        }
        if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.CLOSED) {
            return
        }
        val shareDialog = LiveReportShareDialog()
        shareDialog.setListener(object : LiveReportShareDialog.ShareActionListener {
            override fun onShareClick() {
                showShareClick()
            }


            override fun onReportClick() {
                val intent = Intent(this@OpenVideoActivityKotlin, ReportActivity::class.java)
                intent.putExtra("userId", viewModel.userId)
                intent.putExtra("type", 1)
                intent.putExtra("roomId", viewModel.roomId)
                intent.putExtra("complainedUserId", viewModel.roomOwnerId)
                startActivity(intent)
            }

            override fun onSettingClick() {
                val intent = Intent(this@OpenVideoActivityKotlin, AudibleReminderActivity::class.java)
                startActivity(intent)
            }
        })
        shareDialog.show(supportFragmentManager, "LiveReportShareDialog")
    }

    /**
     * Back is consumed on ACTION_DOWN: with the share dialog open nothing happens, otherwise
     * exitActivity runs; ACTION_UP and other keys go to the default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (shareDialog != null && shareDialog!!.isShowing) {
                    return true
                }
                exitActivity()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * An audience member or closed user with video initialised leaves directly, except that in
     * landscape the first press only rotates back. Everyone else chooses through
     * LiveRoomExitDialog.
     */
    private fun exitActivity() {
        Log.d(TAG, "exitActivity: 退出房间")
        val userStatus: OpenVideoViewModel.UserStatus = viewModel.userStatus_2
        if (viewModel.isVideoInitialized() && (userStatus == OpenVideoViewModel.UserStatus.AUDIENCE
                    || userStatus == OpenVideoViewModel.UserStatus.CLOSED)
        ) {
            Log.d(TAG, "exitActivity: 直接退出房间")
            if (isLandScape()) {
                btnSwitchOrientation()
                return
            }
            exitRoomRequest()
        } else {
            val backUserRole: Int = viewModel.backUserRole
            val dialog: LiveRoomExitDialog = LiveRoomExitDialog.newInstance(backUserRole, viewModel.isVideoInitialized())
            dialog.setListener(object : LiveRoomExitDialog.ExitListener {
                // With other publishers present the user leaves the mic and exits; alone, the room
                // is closed.
                override fun onExit() {
                    if (viewModel.videoPublishers.size > 1) { // 除了自己，还有用户等连麦
                        Log.d(TAG, "onExit: 如果有多个人连麦，则退出房间")
                        xiaMicRequest()
                        exitRoomRequest()
                    } else {
                        Log.d(TAG, "onExit: 如果只有自己，则关闭房间")
                        closeRoomRequest()
                    }
                }

                // With other publishers, the owner closes the room and others only leave the mic;
                // alone, the user exits.
                override fun onXiamai() {
                    if (viewModel.videoPublishers.size > 1) {
                        Log.d(TAG, "onXiamai: 点击下麦")
                        if (userStatus == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                            Log.d(TAG, "onXiamai: closeRoomRequest")
                            closeRoomRequest()
                        } else {
                            Log.d(TAG, "onXiamai: xiaMicRequest")
                            xiaMicRequest()
                        }
                    } else {
                        Log.d(TAG, "onXiamai: 如果只有房主一个人，直接退出")
                        exitRoomRequest()
                    }
                }
            })
            dialog.show(supportFragmentManager, "LiveRoomExitDialog")
        }
    }


    /**
     * Teardown runs before finish so renderers, the worker and pending posts are released while
     * the activity is still alive.
     */
    fun finishApp() {
        Log.d(TAG, "finishApp")
        destroyViewAndThing()
        finish()
    }

    /**
     * Any response, whatever its HTTP status, refreshes the apply list without an alert; failures
     * are only logged.
     */
    private fun agreeMicApplyRequest(userId: Long) {
        val friendApi = ApiClient.getInstance().create(
            FriendApi::class.java
        )
        friendApi.agreeMic(viewModel.userId, viewModel.roomId, userId)
            .enqueue(object : Callback<LiveResponse> {
                override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
                    LogUtils.log("agreeMicApplyRequest", response.toString())
                    getApplyListRequest(false) // 更新列表
                }

                override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
                    LogUtils.log("agreeMicApplyRequest", t.message)
                }
            })
    }


    private fun cancelRequestMic() {
        val friendApi = ApiClient.getInstance().create(
            FriendApi::class.java
        )
        friendApi.cancelMic(viewModel.roomId, viewModel.userId).enqueue(CancelRequestMicCallback())
    }

    /**
     * Finishes on success and on error alike, so closing always ends the activity.
     */
    private fun closeRoomRequest() {
        LiveApi.closeRoom(viewModel.roomId, viewModel.userId, object : LiveApi.Callback<LiveResponse>() {
            override fun onError(e: Throwable) {
                finishApp()
            }

            override fun onSuccess(result: LiveResponse) {
                finishApp()
            }
        })
    }


    /**
     * Same finish-on-either-outcome rule; several delayed posts can call it, and teardown clears
     * the handler so later ones do not run.
     */
    private fun exitRoomRequest() {
        LiveApi.exitRoom(viewModel.roomId, viewModel.userId, object : LiveApi.Callback<LiveResponse>() {
            override fun onError(e: Throwable) {
                finishApp()
            }

            override fun onSuccess(result: LiveResponse) {
                finishApp()
            }
        })
    }

    /**
     * The state comes from the mic button: 0 when turning the mic off, 1 when turning it on.
     */
    private fun selfMicOpRequest(state: Int) {
        val friendApi = ApiClient.getInstance().create(
            FriendApi::class.java
        )
        friendApi.selfMicOp(viewModel.roomId, viewModel.userId, state)
            .enqueue(SelfMicOpRequestCallback())
    }


    /**
     * Called with the opposite of backRoomMIcState; the stored state changes when socket type 310
     * arrives.
     */
    private fun allMicRequest(state: Int) {
        val friendApi = ApiClient.getInstance().create(
            FriendApi::class.java
        )
        friendApi.allMic(viewModel.userId,viewModel.roomId, state).enqueue(AllMicRequestCallback())
    }


    /**
     * 退出activity 的地方
     */
    private fun dialogDismiss() {
        // Any exception is swallowed so the remaining steps of destroyViewAndThing still run.
        try {
            // 关闭仍在显示的对话框
            if (waitRoomConfirmDialog != null && waitRoomConfirmDialog!!.isVisible) {
                waitRoomConfirmDialog!!.dismiss()
            }
            if (ownLiveBuyDialog != null && ownLiveBuyDialog!!.isVisible) {
                ownLiveBuyDialog!!.dismiss()
            }
            if (chatViewAdapter != null && chatViewAdapter!!.personInfoDialog != null) {
                if (chatViewAdapter!!.personInfoDialog?.isShowing == true) {
                    chatViewAdapter!!.personInfoDialog?.dismiss()
                }
            }
            if (videoViewAdapter != null && videoViewAdapter!!.personInfoDialog != null) {
                if (videoViewAdapter!!.personInfoDialog?.isShowing == true) {
                    videoViewAdapter!!.personInfoDialog?.dismiss()
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Leaves the channel recorded in the engine config, stops the worker preview, then stops the
     * engine preview and local video.
     */
    private fun stopWorkerAndRtc() {
        getWorkerThread()?.leaveChannel(config().mChannel)
        getWorkerThread()?.preview(false, null, 0)
        getRtcEngine()?.stopPreview()
        getRtcEngine()?.enableLocalVideo(false)
    }

    /**
     * Only values that are SurfaceViewRenderer are released before the map is cleared; network
     * monitoring stops, and the files under the external pictures directory are deleted when that
     * directory is available.
     */
    private fun releaseVideoPublishers() {
        val surfaceViewRenderers =
            viewModel.videoSurface.values.filterIsInstance<SurfaceViewRenderer>()
        for (renderer in surfaceViewRenderers) {
            renderer.release()
        }
        viewModel.videoSurface.clear()
        NetworkMonitor.getInstance().stopMonitoring()
        val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
        FileUtils.deleteFiles(externalFilesDir)
    }

    /**
     * Order: renderers released, dialogs closed, worker stopped, then all main-handler posts
     * removed so delayed exits cannot run; then the ViewModel resources, the role observer, the
     * timer tick and the overlay.
     */
    override fun destroyViewAndThing() {
        Log.d(TAG, "removeObservers: remove")
        releaseVideoPublishers()
        dialogDismiss()
        stopWorkerAndRtc()
        handler.removeCallbacksAndMessages(null)
        viewModel.clearResources()
        viewModel.userStatus.removeObservers(this)
        timeHandler.removeCallbacks(timeRunnable)
        viewModel.NFS.goneOverlay()
    }

    /**
     * While the floating window is active the camera keeps running; otherwise owners and
     * broadcasters pause it, and onResume resumes it.
     */
    override fun onPause() {
        super.onPause()
        if (mWorkerThread != null) {
            if (mWorkerThread!!.rtcEngine != null) {
                // 已切换到浮窗时不可停止视频
                if (viewModel.NFS.isShou()) {
                    return
                }
                if (viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.BROADCAST || viewModel.userStatus_2 == OpenVideoViewModel.UserStatus.ROOM_OWNER) {
                    rtcEngine().pauseCamera()
                }
            }
        }
    }

    /**
     * The room is joined only after permissions are granted, when workThreadInit runs in the
     * callback.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        requestCameraAndAudioPermissions {
            workThreadInit()
        }
    }

    /**
     * RESULT_OK makes an overlay click bring the app's task to the front and relaunch this
     * activity's intent with REORDER_TO_FRONT. Results 0 and 2 set the overlay background to the
     * first video view and go to the main screen.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showFloatingVideo() {
        // 显示浮窗
        viewModel.NFS.initShowOverlay { i: Int ->
            Log.d(TAG, "onCreate: $i")
            if (i == Activity.RESULT_OK) {
                viewModel.NFS.imageView!!
                    .setOnClickListener {
                        // 浮窗被点击
                        val activityManager =
                            getSystemService(ACTIVITY_SERVICE) as ActivityManager
                        val appTaskList =
                            activityManager.appTasks
                        for (appTask in appTaskList) {
                            // baseActivity is read only on Android M and later; below that the
                            // loop finds nothing and the click does nothing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                val activityID = appTask.taskInfo.baseActivity //获得task底部的activity名称
                                if (activityID?.packageName == this.packageName) {
                                    appTask.moveToFront() //把堆栈中对应的task提至前台显示
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                    startActivity(intent)
                                    break
                                }
                            }
                        }
                    }
            } else if (i == 0) {
                viewModel.NFS.setBackground(getFirstView())
                toMainActivity()
            } else if (i == 2) {
                viewModel.NFS.setBackground(getFirstView())
                toMainActivity()
            }
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing MainActivity forward instead of creating another, while
     * this room keeps running behind it.
     */
    private fun toMainActivity() {
        val intent = Intent(this@OpenVideoActivityKotlin, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

}
