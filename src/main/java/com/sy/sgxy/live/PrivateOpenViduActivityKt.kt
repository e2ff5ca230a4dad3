/*
 * Runs a private live-room screen: it joins the room once camera and audio permissions are
 * granted, then keeps a two-column video grid, a horizontal audience strip and a chat list in step
 * with room data held in OpenVideoViewModel. The join response, and the callback registered
 * through updateRoomUIFunction, both end in updateRoomUI, which copies publishers and audiences
 * into the view-model lists and notifies the adapters built over those lists. Socket text arrives
 * in onChatMessageUpdated, which drops other rooms' messages and dispatches on the message type to
 * chat entries, list refreshes or exit dialogs. Leaving the room goes through exitRoomRequest,
 * whose success and error callbacks both call finishApp to release renderers, timers and receivers
 * before the activity finishes.
 */
package com.sy.sgxy.live

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R
import com.sy.sgxy.databinding.ActivityAgoraKtBinding
import com.sy.sgxy.live.OpenVideoViewModel.UserStatus
import com.sy.sgxy.live.bean.Audiences
import com.sy.sgxy.live.bean.ChatMessage
import com.sy.sgxy.live.bean.Data
import com.sy.sgxy.live.bean.LiveResponse
import com.sy.sgxy.live.bean.Publishers
import com.sy.sgxy.live.bean.SocketMessage
import com.sy.sgxy.live.model.RefreshStrategy
import com.sy.sgxy.live.model.UserVideoOperation
import com.sy.sgxy.live.model.VideoOperation
import com.sy.sgxy.live.model.WorkerThread
import com.sy.sgxy.live.ui.AudienceAdapter
import com.sy.sgxy.live.ui.ChatViewAdapter
import com.sy.sgxy.live.ui.CreateRoomSurfaceView
import com.sy.sgxy.live.ui.VideoViewAdapterKt
import com.sy.sgxy.user.activity.MyVipCenterActivity
import com.sy.sgxy.user.bean.UserVipGatherInfo
import com.sy.sgxy.widgets.LiveRoomExitDialog
import com.sy.sgxy.widgets.LiveTimeUpDialog
import com.sy.sgxy.widgets.SpacesItemDecoration
import utils.DensityUtil
import utils.FileUtils
import utils.LiveApi
import o1.z_2
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.NetworkMonitor
import org.webrtc.SurfaceViewRenderer
import q2.g_2
import java.io.File

class PrivateOpenViduActivityKt : LiveBaseActivity<ActivityAgoraKtBinding>() {
    val TAG = "PrivateOpenViduKt"
    /**
     * Main-looper handler for the delayed forced exits; destroyViewAndThing clears every pending
     * callback on it, so a scheduled exit never fires after teardown.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var videoViewAdapter: VideoViewAdapterKt? = null
    private var ownLiveBuyDialog: LiveTimeUpDialog? = null

    // 每秒刷新直播时长的Handler
    private val timeHandler = Handler()

    /**
     * Adds one to each publisher's liveTimes and then reposts itself every 1000 ms, so the chain
     * runs until removed. The "change_time" payload goes to notifyItemRangeChanged so the adapter
     * can take a partial rebind. videoViewAdapter is force-unwrapped, so initRecyclerVideo must
     * have run before the first post.
     */
    private var timeRunnable = object : Runnable {
        override fun run() {
            for (publisher in viewModel.videoPublishers) {
                publisher.liveTimes += 1
            }
            videoViewAdapter!!.notifyItemRangeChanged(0, viewModel.videoPublishers.size, "change_time")
            timeHandler.postDelayed(this, 1000)
        }
    }

    private var chatViewAdapter: ChatViewAdapter? = null
    private var audienceAdapter: AudienceAdapter? = null

    private var mWorkerThread: WorkerThread? = null

    /**
     * Container created in initViewsAndEvents and handed to CreateRoomSurfaceView.init;
     * createMySelfVideoWithOpenvidu stores this same view as the local user's tile, so it must
     * exist before the first publisher update.
     */
    private var flView: FrameLayout? = null
    private var createRoomSurfaceView: CreateRoomSurfaceView? = null

    /**
     * Assigned in setupBinding; any access before that throws because it is lateinit.
     */
    lateinit var viewModel: OpenVideoViewModel

    override fun setupBinding(): ActivityAgoraKtBinding {
        // 初始化ViewModel
        viewModel = ViewModelProvider(this).get(OpenVideoViewModel::class.java)
        return ActivityAgoraKtBinding.inflate(layoutInflater)
    }

    /**
     * Reads the sender's id, name and avatar from the message extras and leaves the role at its
     * default of 2.
     */
    private fun addMemberMessage(message: SocketMessage, content: String) {
        val userId = message.extras.userId
        val userName = message.extras.userName
        val userAvatar = message.extras.userAvatar
        this.addMemberMessage(userId, content, userName, userAvatar)
    }

    /**
     * Appends a member chat entry (msgType 2) to the shared chatMessageList without notifying any
     * adapter; onChatMessageUpdated does one full chat refresh at its end instead.
     */
    private fun addMemberMessage(userId: Long, content: String, userName: String, userAvatar: String, userRole: Int = 2) {
        val chatMessage = ChatMessage()
        chatMessage.msgType = 2
        chatMessage.userId = userId
        chatMessage.message = content
        chatMessage.userName = userName
        chatMessage.userAvatar = userAvatar
        chatMessage.userRole = userRole
        viewModel.chatMessageList.add(chatMessage)
    }

    /**
     * System entries use msgType 1 and carry no sender id, name or avatar.
     */
    private fun addSystemMessage(content: String) {
        val chatMessage = ChatMessage()
        chatMessage.msgType = 1
        chatMessage.message = content
        viewModel.chatMessageList.add(chatMessage)
    }

    /// 渲染opnvidu自己的视频流
    private fun createMySelfVideoWithOpenvidu() {
        // No new view is created: the local user always maps to the single flView, so calling this
        // again just rebinds the same container to the same key.
        viewModel.videoSurface[viewModel.userId] = flView!!
        Log.i(TAG, "add private flView complete, my user id:")
    }

    // 这里使用Glide显示用户头像
    private fun createRemotePublisherVideoWithOpenVidu(it: Publishers) {
        val userId = it.userId
        val roundCorners = z_2(DensityUtil.dp2px(this, 10f))
        val imageView = ImageView(this)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.layoutParams = params
        // Loading through applicationContext binds the Glide request to the application's
        // lifecycle rather than to this activity's.
        Glide.with(applicationContext).load(it.userAvatar).into(imageView)
        // Remote publishers get their avatar in a full-size ImageView instead of a live video
        // renderer.
        viewModel.videoSurface[userId] = imageView
        Log.i(TAG, "add other publisher image view complete, other publisher user id:" + userId)
    }

    private fun exitActivity() {
        Log.d(TAG, "exitActivity: 退出房间")

        // Owners and broadcasters must confirm in LiveRoomExitDialog, where both the exit and the
        // step-down callbacks leave the room the same way.
        if (viewModel.currentUserStatus == UserStatus.ROOM_OWNER || viewModel.currentUserStatus == UserStatus.BROADCAST) {
            val userRole = viewModel.backUserRole
            val exitDialog =
                LiveRoomExitDialog.newInstance(
                    userRole,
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
            // In landscape the first back press only switches orientation, so another press is
            // needed to actually leave.
            if (isLandScape()) {
                btnSwitchOrientation()
            } else {
                exitRoomRequest()
            }
        }
    }

    private fun exitRoomRequest() {
        // Both outcomes call finishApp, so the screen closes even when the server call fails.
        LiveApi.exitRoom(viewModel.roomId, viewModel.userId, object :
            LiveApi.ResultCallback<LiveResponse> {
            override fun onSuccess(response: LiveResponse) {
                finishApp()
            }

            override fun onError(error: Throwable) {
                finishApp()
            }
        })
    }

    /**
     * Linear scan of the audience list; it returns the first entry whose userId matches, or null
     * when there is none.
     */
    private fun getAudiencesFromSockedMessage(fromUserId: Long): Audiences? {
        var audiences: Audiences? = null
        for (audience in this.viewModel.audiences) {
            if (audience.userId == fromUserId) {
                audiences = audience
                break
            }
        }
        return audiences
    }

    /**
     * Same scan over videoPublishers; a null result tells callers the sender is not currently
     * publishing.
     */
    private fun getPublishersFromSockedMessage(fromUserId: Long): Publishers? {
        var publishers: Publishers? = null
        for (publisher in this.viewModel.videoPublishers) {
            if (publisher.userId == fromUserId) {
                publishers = publisher
                break
            }
        }
        return publishers
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerAudience() {

        // updateVideoSurface later clears and refills viewModel.audiences in place and only
        // notifies this adapter, so the adapter relies on reading these same list objects.
        audienceAdapter = AudienceAdapter(viewModel.videoPublishers, viewModel.audiences, this)

        val spanCount = DensityUtil.dp2px(this, 6F)
        val spaceItemDecoration = SpacesItemDecoration(spanCount, 0, false)
        // The spacing set here (12dp) is separate from the 6dp value passed to the constructor.
        spaceItemDecoration.setSpacing(DensityUtil.dp2px(this, 12f))
        bind.messageList.addItemDecoration(spaceItemDecoration)

        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        bind.messageList.layoutManager = layoutManager
        bind.messageList.adapter = audienceAdapter
        audienceAdapter?.userRole = viewModel.backUserRole
        audienceAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerVideo() {
        Log.d(TAG, "initRecyclerVideo: " + viewModel.videoPublishers + ',' + viewModel.videoSurface)

        videoViewAdapter = VideoViewAdapterKt(this, viewModel.videoPublishers, viewModel.videoSurface)
        // The invite listener only shows a toast, so no mic invitation is sent from this screen.
        videoViewAdapter?.setInviteMicListener {
            Toast.makeText(this, "私麦无法连麦", Toast.LENGTH_SHORT).show()
        }
        videoViewAdapter?.userRole = viewModel.backUserRole
        videoViewAdapter?.setIsTransform(false)
        videoViewAdapter?.setIsLandScape(isLandScape())
        // Two columns; updateVideoPublishers refreshes the whole grid with notifyDataSetChanged
        // after each publisher change.
        val layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        bind.memberList.layoutManager = layoutManager
        bind.memberList.adapter = videoViewAdapter
        bind.memberList.overScrollMode = View.OVER_SCROLL_NEVER
        videoViewAdapter?.notifyDataSetChanged()
    }

    fun ownerTimeUp() {
        // The dialog cannot be cancelled, so the user must pick one of its two buttons: "buy"
        // opens the VIP center and then leaves the room, "ok" just leaves.
        ownLiveBuyDialog = LiveTimeUpDialog()
        ownLiveBuyDialog?.setCanCancel(false)
        ownLiveBuyDialog?.setListener(object : LiveTimeUpDialog.Listener {
            override fun buyClick() {
                val intent = Intent(this@PrivateOpenViduActivityKt, MyVipCenterActivity::class.java)
                startActivity(intent)
                exitRoomRequest()
            }

            override fun okClick() {
                exitRoomRequest()
            }
        })
        ownLiveBuyDialog?.showDialog(supportFragmentManager, "LiveTimeUpDialog")
        notifyUserToJoinMic()

        // Forces the exit after 30 000 ms whether or not a dialog button was pressed.
        handler.postDelayed({
            exitRoomRequest()
        }, 30000)
    }

    private fun refreshVideoView(data: Data, strategy: RefreshStrategy) {
        // Strategies other than the three handled here change nothing on screen.
        when (strategy) {
            RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST -> {
                val audiences = data.audiences
                updateVideoSurface(audiences)
                val publishers = data.publishers
                updateVideoPublishers(publishers)
            }
            RefreshStrategy.REFRESH_VIDEO_LIST -> {
                val publishers = data.publishers
                updateVideoPublishers(publishers)
            }
            RefreshStrategy.REFRESH_ONLINE_LIST -> {
                val audiences = data.audiences
                updateVideoSurface(audiences)
            }
            else -> {}
        }
    }

    private fun releaseVideoPublishers() {
        // Only SurfaceViewRenderer entries need release; the ImageView avatars and flView in the
        // same map are simply dropped by clear().
        val surfaceViewRenderers =
            viewModel.videoSurface.values.filterIsInstance<SurfaceViewRenderer>()
        for (renderers in surfaceViewRenderers) {
            renderers.release()
        }
        viewModel.videoSurface.clear()
        NetworkMonitor.getInstance().stopMonitoring();
        // getExternalFilesDir returns null when external storage is unavailable, in which case the
        // pictures directory is left as it is.
        val photoDir: File? = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (photoDir == null) {
            return
        }
        FileUtils.clearDir(photoDir);
    }

    private fun updateAudienceNum() {
        bind.countText.text = viewModel.roomName
        // titleText shows the head count, e.g. 3 audiences plus 2 publishers gives "5", while
        // countText shows the room name.
        bind.titleText.text = (viewModel.audiences.size + viewModel.videoPublishers.size).toString()
    }

    private fun updateRoomUI(data: Data, operation: UserVideoOperation) {
        // View-model data is set first so roomId and roles come from this response before the
        // socket channel is set and the lists are redrawn.
        viewModel.onSuccessSetData(data)
        audienceAdapter?.userRole = data.userRole
        liveSocketService?.setChannel(viewModel.roomId)
        liveSocketService?.startHttpBeat()
        refreshVideoView(data, operation.refreshStrategy)
        // Removing before posting keeps a single tick chain; with two chains running, every
        // publisher's liveTimes would rise by 2 each second.
        timeHandler.removeCallbacks(timeRunnable)
        timeHandler.postDelayed(timeRunnable, 0)
        updateAudienceNum()
        updateUserVipInfo()
    }

    private fun updateUserVipInfo() {
        // Only owners and broadcasters get a free-time countdown, and an existing timer makes this
        // return early, so repeated room updates start at most one timer.
        if (viewModel.currentUserStatus != UserStatus.ROOM_OWNER && viewModel.currentUserStatus != UserStatus.BROADCAST) return
        if (viewModel.noVipLiveTimer != null) return

        LiveApi.getUserVipGatherInfo(viewModel.userId,
            object : LiveApi.ResultCallback<UserVipGatherInfo> {
                override fun onSuccess(userVipGatherInfo: UserVipGatherInfo) {
                    val liveExperience = userVipGatherInfo.liveExperience
                    if (liveExperience == null) return
                    val freeTimes = liveExperience.freeTimes
                    // freeTimes is read as minutes and turned into milliseconds, e.g. 5 gives 5 *
                    // 60 * 1000 = 300 000 ms; a null liveExperience leaves no timer.
                    val noVipLiveLeftTime = freeTimes * 60 * 1000
                    Log.d(TAG, "onSuccess: noVipLiveLeftTime:$noVipLiveLeftTime")
                    viewModel.noVipLiveTimer =
                        object : CountDownTimer(noVipLiveLeftTime.toLong(), 1000) {
                            override fun onTick(time: Long) {
                            }

                            override fun onFinish() {
                                Log.d(TAG, "onFinish: onFinish")
                                viewModel.noVipLiveTimer?.cancel()
                                ownerTimeUp()
                            }
                        }.start()
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoPublishers(list: List<Publishers>) {
        // 1. 从viewModel获取当前视频发布者列表和视图
        val videoPublishers = viewModel.videoPublishers
        val videoSurface = viewModel.videoSurface

        // 2. 用新数据替换旧数据
        videoPublishers.clear()
        videoPublishers.addAll(list)

        // 3. 移除不存在的视频视图
        val idsToRemove = videoSurface.keys.filter { id ->
            videoPublishers.none { it.userId == id }
        }
        idsToRemove.forEach { videoSurface.remove(it) }

        viewModel.historyPublisherIdList.addAll(idsToRemove)

        // 4. 添加新的视频视图
        videoPublishers.forEach {
            val audienceUserId = it.userId
            if (audienceUserId == viewModel.userId) {
                if (!videoSurface.containsKey(viewModel.userId)) {
                    createMySelfVideoWithOpenvidu()
                }
            } else if (!videoSurface.containsKey(it.userId)) {
                createRemotePublisherVideoWithOpenVidu(it)
            }
        }
        videoViewAdapter?.userRole = viewModel.backUserRole
        videoViewAdapter?.setIsLandScape(isLandScape())
        videoViewAdapter?.setIsTransform(false)
        videoViewAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoSurface(list: List<Audiences>) {
        // Replaces the audience list in place and refreshes the strip; audienceAdapter is
        // force-unwrapped, so initRecyclerAudience must have run first.
        viewModel.audiences.clear()
        viewModel.audiences.addAll(list)
        audienceAdapter?.userRole = viewModel.backUserRole
        audienceAdapter!!.notifyDataSetChanged()
    }

    private fun userStatusCheck(userStatus: UserStatus) {
        Log.d(TAG, "userStatusCheck: userStatus:$userStatus")
        // Only the owner sees the drawer content and the center layout; every other listed status
        // hides both, and unlisted statuses leave the views as they are.
        when (userStatus) {
            UserStatus.ROOM_OWNER -> {
                bind.drawerContent?.visibility = View.VISIBLE
                bind.centerLayout.visibility = View.VISIBLE
                bind.centerImage.visibility = View.GONE
                bind.rightImage.visibility = View.GONE
            }

            UserStatus.BROADCAST -> {
                bind.drawerContent?.visibility = View.GONE
                bind.centerLayout.visibility = View.GONE
            }

            UserStatus.AUDIENCE -> {
                bind.drawerContent?.visibility = View.GONE
                bind.centerLayout.visibility = View.GONE
            }

            UserStatus.CLOSED -> {
                bind.drawerContent?.visibility = View.GONE
                bind.centerLayout.visibility = View.GONE
            }

            else -> {}
        }
    }

    private fun workThreadInit() {
        // Intent extras must be loaded before joining because joinRoomRequest works from the view
        // model's state.
        viewModel.initExtra(intent)
        viewModel.joinRoomRequest(fun(response: LiveResponse) {
            // Success needs code 0 and non-null data; it redraws both lists and uses INIT_MYSELF
            // for the local user.
            if (response.code == 0 && response.data != null) {
                updateRoomUI(
                    response.data ?: return,
                    UserVideoOperation(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST, VideoOperation.INIT_MYSELF)
                )
            } else {
                // On failure the user sees the server message twice (toast and dialog); confirming
                // the dialog leaves at once, and otherwise a forced exit runs after 10 000 ms.
                Toast.makeText(this, response.message, Toast.LENGTH_LONG).show()

                MessageDialog.G1().W1("提示")
                    .T1(response.message)
                    .V1("确定")
                    .U1 { _, _ ->
                        exitRoomRequest()
                        false
                    }.g0()
                handler.postDelayed({
                    exitRoomRequest()
                }, 10000)
            }
        })
    }


    /**
     * Releases renderers and storage first, then unregisters receivers, frees view-model resources
     * and removes the status observer, and finally cancels the tick chain and every pending
     * delayed exit so nothing runs after teardown.
     */
    override fun destroyViewAndThing() {
        Log.d(TAG, "removeObservers: remove")
        releaseVideoPublishers()
        doUnRegisterReceiver()
        viewModel.clearResources()
        viewModel.userStatus.removeObservers(this)
        timeHandler.removeCallbacks(timeRunnable)
        handler.removeCallbacksAndMessages(null)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only ACTION_DOWN triggers the exit flow, so a single back press does not run it twice
        // (once on down and once on up).
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            exitActivity()
            return true // intercept the event so the default isn't also performed
        }
        return super.dispatchKeyEvent(event)
    }

    fun finishApp() {
        Log.d(TAG, "finishApp")
        destroyViewAndThing()
        finish()
    }

    fun hideSoftInput(view: View) {
        // Moving focus onto the chat list takes it away from inputEdit, which fires that field's
        // focus listener (restore drawer, clear text) before the keyboard is hidden.
        bind.swipeList.isFocusable = true
        bind.swipeList.isFocusableInTouchMode = true
        bind.swipeList.requestFocus()
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun initRecyclerChat() {
        // 设置消息列表
        val chatMessageList = viewModel.chatMessageList
        // Touching the chat list takes focus the same way hideSoftInput does, but returns false so
        // the list still scrolls.
        bind.swipeList.setOnTouchListener { v, event ->
            v.isFocusable = true
            v.isFocusableInTouchMode = true
            v.requestFocus()
            false
        }
        chatViewAdapter = ChatViewAdapter(LayoutInflater.from(this), this, chatMessageList)
        val spanCount = DensityUtil.dp2px(this, 16F)
        val spaceItemDecoration = SpacesItemDecoration(spanCount, 1, true)
        bind.swipeList.addItemDecoration(spaceItemDecoration)
        bind.swipeList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        bind.swipeList.adapter = chatViewAdapter
        // 将RecyclerView自动滚动到最后一个位置.
        bind.swipeList.scrollToPosition(chatMessageList.size - 1)
        chatViewAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViewsAndEvents() {
        // Adapters and flView are all created here; the room join starts only later, from the
        // permission callback in onPostCreate, so the force-unwrapped adapters are set by the time
        // room data arrives.
        viewModel.init(this)
        initSocketService()
        doRegisterReceiver()
        initEventbus()
        initRecyclerVideo()
        initRecyclerAudience()
        initRecyclerChat()
        updateAudienceNum()
        flView = FrameLayout(this)
        createRoomSurfaceView = CreateRoomSurfaceView(this, false)
        createRoomSurfaceView?.init(flView!!)
        // Registers updateRoomUI as the view model's callback, so room info fetched later redraws
        // the screen the same way the join response does.
        viewModel.updateRoomUIFunction { response, operation ->
            updateRoomUI(response, operation)
        }
        viewModel.userStatus.observe(this) {
            userStatusCheck(it)
        }
        bind.sendImage.setOnClickListener {
        }
        // subtitleText serves as the send button: blank input is ignored, and after sending the
        // field is cleared and the keyboard hidden.
        bind.subtitleText?.setOnClickListener { v ->
            val str = bind.inputEdit?.text.toString()
            if (!TextUtils.isEmpty(str)) {
                sendTextSocketMessage(str)
                bind.inputEdit?.setText("") //清空输入框的内容
                hideSoftInput(v)
            }
        }
        // While the field has focus the send button replaces the drawer; losing focus swaps them
        // back and discards any unsent text.
        bind.inputEdit?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                bind.subtitleText?.visibility = View.VISIBLE
                bind.drawerContent?.visibility = View.GONE
            } else {
                bind.subtitleText?.visibility = View.GONE
                bind.drawerContent?.visibility = View.VISIBLE
                bind.inputEdit?.setText("")
            }
        }
        bind.menuButton?.setOnClickListener {
            // The bottom sheet has its own input; its send button passes the field's text to
            // sendTextSocketMessage without the emptiness check that subtitleText applies.
            val bottomDialog = BottomDialog.t1(object:OnBindView<BottomDialog>(R.layout.layout_bottom_dialog){
                override fun onBind(dialog: BottomDialog?, v: View?) {
                    val sendColumn: TextView = v!!.findViewById(R.id.sendColumn)
                    val messageInput : EditText = v!!.findViewById(R.id.messageInput)
                    sendColumn.setOnClickListener {
                        sendTextSocketMessage(messageInput.text.toString())
                        dialog?.e1()
                    }
                    // The keyboard request is posted 300 ms after binding instead of being made at
                    // once.
                    messageInput.postDelayed({ showIME(messageInput) }, 300)
                }
            })
            bottomDialog.m1(false)

        }

        bind.badgeImage?.setOnClickListener{
            bind.drawerLayout?.openDrawer(Gravity.END)
        }

        bind.leftImage.setOnClickListener { exitActivity() }
        // Despite its name, backImage flips between cameras.
        bind.backImage.setOnClickListener {
            Log.d(TAG, "bcRoomReverse: ")
            createRoomSurfaceView?.switchCamera()
        }
        // These views are hidden on every entry to this screen, whatever the user's status.
        bind.avatarImage.visibility = View.GONE

        bind.bottomLayout?.visibility = View.GONE
        bind.moreImage?.visibility = View.GONE
        bind.contentLayout.visibility= View.GONE
        bind.drawerContent?.visibility = View.GONE
        bind.dividerView.visibility = View.GONE

        bind.overlayFrame?.visibility = View.GONE
        bind.rightFrame?.visibility = View.GONE
        bind.leftFrame?.visibility = View.GONE

        bind.sendImage.visibility = View.GONE


    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The room join runs only inside the callback given to requestCameraAndAudioPermissions.
        requestCameraAndAudioPermissions { workThreadInit() }
    }

    // WebSocket接收到message的统一地方,所有的部分逻辑都在这里.
    override fun onChatMessageUpdated(text: String) {
        Log.d(TAG, "收到消息 chatMessageReceiver: message: $text")
        val decoded = g_2().d().c().b().h(text, SocketMessage::class.java)
        // Messages whose toId differs from this room's id (compared as strings) are dropped before
        // any UI refresh.
        if (decoded.toId != viewModel.roomId.toString()) return
        // toInt throws NumberFormatException if the type text is not a whole number.
        val type = decoded.type.toInt()

        when (type) {
            // Type 351 posts its text as a system line and starts the same time-up flow as the
            // local countdown; type 350 only posts the text.
            351 -> {
                addSystemMessage(decoded.message)
                ownerTimeUp()

            }
            350 -> {
                addSystemMessage(decoded.message)
            }

            // new user join room
            301 -> {
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
            }
            // new user leaves room socket，
            302 -> {
                // A leave message from the local user, while that user is still a publisher, is
                // ignored; any other leave refreshes the online list.
                val fromUserId = decoded.fromUserId
                val audiences = getPublishersFromSockedMessage(fromUserId.toLong())
                if (audiences != null) {
                    if (viewModel.userId == fromUserId.toLong()) return
                }
                viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
            }
            300 -> {
                // Chat text: the sender is looked up among publishers first, then audiences; a
                // sender in neither list adds no entry.
                val fromUserId = decoded.fromUserId.toLong()
                val publishers = getPublishersFromSockedMessage(fromUserId)
                if (publishers != null) {
                    addMemberMessage(
                        fromUserId,
                        decoded.message,
                        publishers.userName,
                        publishers.userAvatar,
                        publishers.userRole
                    )
                } else {
                    val getAudiencesFromSockedMessage = getAudiencesFromSockedMessage(fromUserId)
                    if (getAudiencesFromSockedMessage != null) {
                        addMemberMessage(
                            fromUserId,
                            decoded.message,
                            getAudiencesFromSockedMessage.userName,
                            getAudiencesFromSockedMessage.userAvatar,
                            getAudiencesFromSockedMessage.userRole
                        )
                    }
                }
            }
            323 -> {
                // Type 323 with the local user's id shows a custom dialog whose confirm dismisses
                // it and leaves, refreshes with CLOSE_MYSELF and forces an exit after 5000 ms; for
                // anyone else it posts a system line and refreshes.
                val userId = decoded.extras.userId
                if (userId == viewModel.userId) {
                    MessageDialog.G1().R1(object : OnBindView<MessageDialog>(2131558595) {
                        override fun onBind(dialog: MessageDialog, v: View) {
                            val confirmText: TextView = v.findViewById(2131362561)
                            confirmText.setOnClickListener {
                                dialog.H1()
                                exitRoomRequest()
                            }
                        }
                    }).g0()
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST, VideoOperation.CLOSE_MYSELF)
                    handler.postDelayed({
                        exitRoomRequest()
                    }, 5000)
                } else {
                    val msg = decoded.extras.userName + "涉嫌违规，被踢出了房间"
                    addSystemMessage(msg)
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }
            313 -> {
                // Type 313 follows the same split as 323 but uses a plain titled dialog for the
                // local user.
                val userId = decoded.extras.userId
                if (userId == viewModel.userId) {
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST, VideoOperation.CLOSE_MYSELF)
                    MessageDialog.G1().W1("你已被房主请出").V1("确定").U1 { dialog, v ->
                        exitRoomRequest()
                        false
                    }.g0()
                    handler.postDelayed({
                        exitRoomRequest()
                    }, 5000)
                } else {
                    addSystemMessage(decoded.extras.userName + "被房主踢出了房间")
                    viewModel.getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_LIST)
                }
            }
            314 -> {
                // Type 314 shows the message in a dialog, adds a toast only when the text is
                // non-empty, and forces an exit after 10 000 ms.
                val message = decoded.message
                MessageDialog.G1().W1("提示")
                    .T1(message)
                    .V1("确定")
                    .U1 { _, _ ->
                        exitRoomRequest()
                        false
                    }
                    .g0()
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                }

                handler.postDelayed({
                    exitRoomRequest()
                }, 10000)

            }
            315 -> {
                // Type 315 shows the message and leaves at once.
                val message = decoded.message
                Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                exitRoomRequest()
            }
            else -> {}
        }
        // Reached for every type, including unknown ones, unless one of the early returns fired;
        // with no adapter set it scrolls to 0, and with itemCount 0 the position is -1.
        chatViewAdapter?.currentUserRole = viewModel.backUserRole
        chatViewAdapter?.roomId = viewModel.roomId
        chatViewAdapter?.notifyDataSetChanged()
        val chatAdapter = bind.swipeList.adapter
        bind.swipeList.scrollToPosition(if (chatAdapter != null) chatAdapter.itemCount - 1 else 0)
    }


    fun sendTextSocketMessage(msg: String) {
        // Outgoing chat uses type 300, the same type onChatMessageUpdated turns into member
        // entries, with this user as sender and this room as target.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("connectType", "app")
            jsonObject.put("type", 300)
            jsonObject.put("message", msg)
            jsonObject.put("fromUserId", viewModel.userId)
            jsonObject.put("toId", viewModel.roomId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // When the socket is missing or closed the text is dropped without notice; nothing is
        // added to chatMessageList here, so a line shows only when a matching type 300 message
        // arrives through onChatMessageUpdated.
        if (liveMessageSocket != null) {
            if (liveMessageSocket!!.isOpen) {
                liveMessageSocket?.send(jsonObject.toString())
            }
        }

    }
    fun showIME(editText: EditText) {
        // Focus is requested before showSoftInput because the input method only attaches to the
        // focused view.
        editText.requestFocus()
        editText.isFocusableInTouchMode = true
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }
}
