package com.sy.westudy.live

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.kongzue.dialogx.dialogs.PopTip
import com.sy.sgxy.R
import com.sy.westudy.databinding.ActivityAgoraKtBinding
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.model.FFmpegStatus
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.ui.AudienceAdapter
import com.sy.westudy.live.ui.ChatViewAdapter
import com.sy.westudy.live.ui.VideoViewAdapterKt
import com.sy.westudy.user.activity.VlogVideoListActivity
import com.sy.westudy.user.bean.BindingIdcardBean
import util.UserApi
import java.io.File

class OpenVideoActivityKotlin : LiveBaseActivity<ActivityAgoraKtBinding>() {
    lateinit var viewModel: OpenVideoViewModel
    val TAG: String = OpenVideoActivityKotlin::class.java.simpleName

    private var videoViewAdapter: VideoViewAdapterKt? = null

    private var audienceAdapter: AudienceAdapter? = null
    private var vibrator: Vibrator? = null
    private var handlerVibrator: Handler? = null
    private var isTransform=false
    private var chatViewAdapter: ChatViewAdapter? = null


    private val handler: Handler = Handler(Looper.getMainLooper())

    @SuppressLint("NotifyDataSetChanged")
    private fun updateVideoPublishers(datas: List<Publishers>) {
        val videoPublishers = viewModel.videoPublishers
        val videoSurface = viewModel.videoSurface
        videoPublishers.clear()
        videoPublishers.addAll(datas)
        // 移除掉数据列表中没有的视频数据
        videoSurface.keys.filter { userId ->
            videoPublishers.none { it.userId == userId }
        }.forEach { userId ->
            videoSurface.remove(userId)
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
        videoViewAdapter?.setUserRole(viewModel.backUserRole)
        videoViewAdapter?.setIsLandscape(isLandscape())
        videoViewAdapter?.setIsTransform(isTransform)
        videoViewAdapter?.notifyDataSetChanged()

        // 设置动态背景
        if (viewModel.nfs.isShou()){
            handler.postDelayed({
                viewModel.nfs.setBackground(getFirstView())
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
        audienceAdapter?.setUserRole(viewModel.backUserRole)
        audienceAdapter!!.notifyDataSetChanged()
    }

    private fun userAgreementDialog(block: () -> Unit){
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
                    it.roomButtonTools?.visibility = View.GONE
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
        val result = recorderService.startVideoProcessing(savePath = savePath) { progress ->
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

    val videoSwitchFlage get() = viewModel.isSetVideoFlage

    private fun videoSwitch(){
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

                if (data.isPwd == 1 && !viewModel.isBroadcaster()){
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
        val itemCount = videoViewAdapter?.itemCount ?: 0
        return if (itemCount==0){
            val audienceAdapterCount = audienceAdapter?.itemCount ?: 0
            if (audienceAdapterCount>0){
                getBind().grid.getChildAt(0).findViewById<FrameLayout>(R.id.grid_layout_bg)
            }else{
                getBind().grid
            }
        }else{
            getBind().grid.getChildAt(0).findViewById<FrameLayout>(R.id.grid_layout_bg)
        }
    }

}
