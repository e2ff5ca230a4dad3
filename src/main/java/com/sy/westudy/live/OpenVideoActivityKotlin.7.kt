package com.sy.westudy.live

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.sy.sgxy.R
import com.sy.westudy.databinding.ActivityAgoraKtBinding
import com.sy.westudy.live.model.EngineConfig
import com.sy.westudy.live.model.WorkerThread
import com.sy.westudy.live.ui.ChatViewAdapter
import com.sy.westudy.widgets.LiveReportShareDialog
import com.sy.westudy.widgets.SpacesItemDecoration
import com.sy.westudy.widgets.dialog.NewDiaryShareBottomFuncDialog
import app.util.DensityUtil
import app.util.WsHttpApi

class OpenVideoActivityKotlin : LiveBaseActivity<ActivityAgoraKtBinding>() {

    // 消息列表
    private var chatViewAdapter: ChatViewAdapter? = null

    private var mWorkerThread: WorkerThread? = null
    val workerThread: WorkerThread?
        get() = mWorkerThread

    internal val TAG = OpenVideoActivityKotlin::class.java.simpleName
    private lateinit var handler: Handler

    internal lateinit var viewModel: OpenVideoViewModel

    /**
     * Tears down in a fixed order, ending with the overlay. Call it only after handler and
     * timeHandler are assigned: they are lateinit and throw if read unset.
     */
    public override fun destroyViewAndThing() {
        Log.d(TAG, "removeObservers: remove")
        releaseVideoPublishers() // 释放 Publishwrapper
        dialogDismiss() // 关窗口
        stopWorkerAndRtc()
        handler.removeCallbacksAndMessages(null) // 移除回调
        viewModel.clearResources() // ViewModel 清理
        viewModel.userStatus.removeObservers(this)
        timeHandler.removeCallbacks(timeRunnable)

        viewModel.nfs.goneOverlay()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_DOWN of Back is consumed here; the matching ACTION_UP still reaches
            // super.
            if (event.action == KeyEvent.ACTION_DOWN) {
                // While the share dialog is showing, Back is swallowed and the activity does not
                // exit.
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
        Log.d(TAG, "finishApp")
        destroyViewAndThing()
        // Runs after destroyViewAndThing; the timer is nulled so a later finishApp call skips it.
        viewModel.noVipLiveTimer?.cancel()
        viewModel.noVipLiveTimer = null
        finish()
    }

    private var shareDialog: NewDiaryShareBottomFuncDialog? = null
    private fun workerStartPreview() {
        // Engine mode 1 is set before the preview starts, so the preview uses that mode.
        worker().configEngine(1)
        rtcEngine().startPreview()
        rtcEngine().enableLocalVideo(true)
        // 上麦后开心跳
        liveSocketService?.startHttpBeat()
    }

    /**
     * Leaving the mic happens only after the server accepts the request.
     */
    private fun xiaMicRequest() {
        WsHttpApi.leaveMic(viewModel.roomId, viewModel.userId, object : WsHttpApi.Callback<Boolean>() {
            override fun onSuccess(o: Boolean) {
                // Mode 2 is set and the heartbeat stopped only on success.
                worker().configEngine(2)
                liveSocketService?.stopHttpBeat()
            }

            // On failure the engine mode and the heartbeat stay as they were, and the user is told
            // to retry.
            override fun onError(t: Throwable) {
                Toast.makeText(applicationContext, "下麦请求失败，请稍后重试！", Toast.LENGTH_LONG).show()
            }
        })
    }

    fun config(): EngineConfig {
        // Throws if the worker thread has not been set.
        return mWorkerThread!!.engineConfig
    }

    private lateinit var liveReportShareDialog: LiveReportShareDialog
    /**
     * Focus moves to the chat list first, so the input field loses focus before the keyboard
     * hides.
     */
    fun hideSoftInput(view: View) {
        // Bind for chat list focus
        bind.recyclerViewChat.isFocusable = true
        bind.recyclerViewChat.isFocusableInTouchMode = true
        bind.recyclerViewChat.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown explicitly.
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private val EDIT_ROOM_CODE: Int = 0

    @SuppressLint("NotifyDataSetChanged")
    public override fun initViewsAndEvents() {
        Log.d(TAG, "initViewsAndEvents: init")


        // 初始化 VM
        viewModel.init(this)

        // 初始化 SocketService
        initSocketService()

        // 注册广播
        doRegisterReceiver()

        // 注册Eventbus
        initEventbus()

        viewModel.nfs.initFloatingWindow(this);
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
        // The room-size visibility set below uses the publisher count read just before this, and
        // is not recomputed here.
        viewModel.updateRoomUIFunction({ data, operation ->
            updateRoomUI(data, operation)
        })

        // liveReportShareDialog is lateinit, so it must be assigned before the first userStatus
        // value arrives.
        viewModel.userStatus.observe(this) { userStatus ->
            userStatusCheck(userStatus)
            liveReportShareDialog.setUserStatus(userStatus)
        }
        viewModel.openMic.observe(this) {
            Log.d(TAG, "openMic: ${it}")
            // With no worker thread, only the mic icon changes.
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
        bind.roomSize?.setOnClickListener { handleClick0(this, it) }
        // 单个麦权限
        bind.bcRoomMic.setOnClickListener { handleClick1(this, it) }
        // 全麦权限
        bind.bcRoomAllMic.setImageResource(
            if (viewModel.backRoomMIcState == 0) R.mipmap.all_disable_mic else R.mipmap.all_open_mic
        )
        // backRoomMIcState 0 shows the all-mics-disabled icon; any other value shows the open
        // icon.
        bind.bcRoomAllMic.setOnClickListener { handleClick2(this, it) }

        // 翻转
        bind.bcRoomReverse.setOnClickListener { handleClick3(this, it) }
        // 发送消息
        bind.bcRoomSendChat?.setOnClickListener { handleClick4(this, it) }
        bind.sendAuChat?.setOnFocusChangeListener { view, hasFocus -> handleFocusChange5(this, view, hasFocus) }

        bind.autoAccept.setOnCheckedChangeListener { button, checked -> handleCheckedChange6(this, button, checked) }
        bind.floatingEdit?.setOnClickListener { handleClick7(this, it) }
        bind.shangmai?.setOnClickListener { handleClick8(this, it) }
        bind.viewShangmaiButton?.setOnClickListener { handleClick9(this, it) }
        bind.back.setOnClickListener { handleClick10(this, it) }
        bind.openChatView?.setOnClickListener { handleClick11(this, it) }
        // 更多
        bind.liveRoomMore.setOnClickListener { handleClick12(this, it) }

        // 切换悬窗视图
        bind.floatingVideoButton?.setOnClickListener { handleClick13(this, it) }

        bind.rotateButton.setOnClickListener { handleClick14(this, it) }

        bind.bcVideoSwitch.setOnClickListener { handleClick15(this, it) }
        initVideoRecording()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // resultCode is not checked, so any result that carries an intent updates the room name.
        if (requestCode == EDIT_ROOM_CODE && intent != null) {
            val newRoomName: String? = intent.getStringExtra("name")
            bind.roomName.text = newRoomName
        }
    }


    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun initRecyclerChat() {
        val chatMessageList = viewModel.chatMessageList
        bind.recyclerViewChat.setOnTouchListener(::handleChatTouch54)

        val mInflater = LayoutInflater.from(this)
        chatViewAdapter = ChatViewAdapter(mInflater, this, chatMessageList)
        // For example, 16dp is 48px at density 3.0.
        val spacing = DensityUtil.dp2px(this, 16f)
        val itemDecoration = SpacesItemDecoration(spacing, 1, true)
        bind.recyclerViewChat.addItemDecoration(itemDecoration)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        bind.recyclerViewChat.layoutManager = linearLayoutManager
        bind.recyclerViewChat.adapter = chatViewAdapter
        // Starts the list at the last, newest message.
        bind.recyclerViewChat.scrollToPosition(chatMessageList.size - 1)
        chatViewAdapter?.notifyDataSetChanged()
    }

    private lateinit var timeHandler: Handler
    private lateinit var timeRunnable: Runnable
}
