package com.sy.westudy.live

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R
import com.sy.westudy.databinding.ActivityAgoraKtBinding
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.UserLiveStatusData
import com.sy.westudy.live.model.WorkerThread
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptor
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.live.ui.VideoViewAdapterKt
import com.sy.westudy.user.bean.BindingIdcardBean
import util.UserApi

class OpenVideoActivityKotlin : LiveBaseActivity<ActivityAgoraKtBinding>() {
    internal val TAG = OpenVideoActivityKotlin::class.java.getSimpleName()
    internal lateinit var viewModel: OpenVideoViewModel
    private var mWorkerThread: WorkerThread? = null

    private var videoViewAdapter: VideoViewAdapterKt? = null
    //隐藏面板后重新恢复dialog
    private var showResumeDialog = false
    private var msgResumeDialog: MessageDialog? = null

    override fun setupBinding(): ActivityAgoraKtBinding {
        Log.d(TAG, "setupBinding: ActivityAgoraKtBindinginit")
        // viewModel is lateinit and is first assigned here, so reading it earlier throws.
        viewModel = ViewModelProvider(this).get(OpenVideoViewModel::class.java)
        return ActivityAgoraKtBinding.inflate(this.layoutInflater)
    }


    fun switchLandscapeListener() {
        updatePrivateVideoBitmapProvider(landscapeDirection)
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
        // The engine is absent until the permission callback has run workThreadInit, and
        // rtcEngine() would throw without this guard.
        if(mWorkerThread?.rtcEngine==null) return
        if(this.viewModel.nfs.isShou()){
            return
        }
        // Only ROOM_OWNER and BROADCAST users get their camera paused. Every other status returns
        // here.
        if (viewModel.userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER
            && viewModel.userStatus != OpenVideoViewModel.UserStatus.BROADCAST) {
            return
        }
        rtcEngine().pauseCamera()
    }

    override fun onResume() {
        super.onResume()
        updatePrivateVideoBitmapProvider(landscapeDirection)
        msgResumeDialog?.dismiss()
        // The dialog is built only when onStop saw a running recording that was not already
        // paused. The flag is cleared so it appears once per stop.
        if( viewModel.timeLapseRecorder?.isRunning == true && showResumeDialog) {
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
                    viewModel.timeLapseRecorder!!.timeLapseContinue()
                    false
                }
        }
        if(viewModel.nfs.isShou()){
            viewModel.nfs.goneOverlay()
            videoViewAdapter!!.notifyDataSetChanged()
        }
        // The overlay handling above runs even when no engine exists yet. Only the capture resume
        // depends on it.
        if(mWorkerThread?.rtcEngine==null) return
        if (viewModel.userStatus != OpenVideoViewModel.UserStatus.ROOM_OWNER
            && viewModel.userStatus != OpenVideoViewModel.UserStatus.BROADCAST) {
            return
        }
        rtcEngine().resumeLocalVideoCapture()
        rtcEngine().resumeCamera()
    }

    override fun onStop() {
        super.onStop()
        if(viewModel.timeLapseRecorder!=null && viewModel.timeLapseRecorder!!.isRunning){
            // While the activity is stopped, the recorder is fed white frames at the size it asks
            // for instead of camera frames.
            viewModel.timeLapseRecorder?.updateBitmapProvider { width: Int, height: Int ->
                // 停止时以空白画面代替摄像头画面
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                    eraseColor(Color.WHITE)
                }
            }
            // A recording the user had already paused gets no resume prompt on return.
            if(!viewModel.timeLapseRecorder!!.isPaused)showResumeDialog = true
            pauseRecordVideo(viewModel.timeLapseRecorder!!)
        }
    }

    override fun onReconnectOKMessageReceived() {
        Log.i(TAG, "openvidu 收到断网重连OK的消息")
        val roomId = viewModel.roomId
        UserApi.getLiveStatus(roomId,viewModel.userId,object: UserApi.Callback<UserLiveStatusData>() {

            override fun onSuccess(result: UserLiveStatusData) {
                val inRoomState: Int? = result.inRoomState
                val roomValidState: Int? = result.roomValidState
                // A closed room is checked before the user's membership. A null state is treated
                // as still valid, so the user stays.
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

            // On error the user only sees a toast and remains in the room.
            override fun onError(t: Throwable) {
                Toast.makeText(this@OpenVideoActivityKotlin,"由于网络原因，获取用户房间信息发生错误",Toast.LENGTH_SHORT).show()
            }

        })
    }

    fun sendTextSocketMessage(msg: String) {
        getPersonInfoRequest(){
            // The message is added only after getPersonInfoRequest calls back. userRole must be
            // non-null by then.
            addMemberMessage(viewModel.userId,msg, viewModel.userName,viewModel.userAvatar,viewModel.userRole!!)
        }

    }

    //显示键盘
    fun showIME(editText: EditText) {
        // The view is focused first because showSoftInput acts on the focused view.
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
        // Throws if called before workThreadInit has set the worker.
        return mWorkerThread!!
    }

    /**
     * rtcEngine() 获取RtcEngine实例
     *
     * @return RtcEngine的实例
     */
    fun rtcEngine(): RtcEngineOpenViduAdaptor {
        // Throws if the worker or its engine has not been created yet.
        return mWorkerThread!!.rtcEngine!!
    }



    fun showAgreementDialog(result: BindingIdcardBean, callback: () -> Unit) {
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
        var chatMessage = ChatMessage()
        chatMessage.msgType = 2
        chatMessage.userId = userId
        chatMessage.message = content
        chatMessage.userName = userName
        chatMessage.userAvatar = userAvatar
        chatMessage.userRole = userRole
        // Appended at the end with no duplicate check.
        viewModel.chatMessageList.add(chatMessage)
    }
}
