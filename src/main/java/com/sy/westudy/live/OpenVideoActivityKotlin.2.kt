package com.sy.westudy.live

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.DensityUtil
import util.UserApi
import com.sy.westudy.databinding.ActivityAgoraKtBinding
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.bean.RequestMic
import com.sy.westudy.live.model.WorkerThread
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptor
import com.sy.westudy.live.ui.AudienceAdapter
import com.sy.westudy.live.ui.ChatViewAdapter
import com.sy.westudy.live.ui.VideoViewAdapterKt
import com.sy.westudy.user.activity.IdentityVerificationActivity
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.widgets.CommonConfirmDialog
import com.sy.westudy.widgets.IdentityReminder
import com.sy.westudy.widgets.LiveRoomExitDialog
import com.sy.westudy.widgets.LiveTimeUpDialog
import com.sy.westudy.widgets.RequestMicListDialog
import com.sy.westudy.widgets.SpacesItemDecoration
import com.sy.westudy.widgets.WaitRoomConfirmDialog

class OpenVideoActivityKotlin : LiveBaseActivity<ActivityAgoraKtBinding>() {
    lateinit var viewModel: OpenVideoViewModel
    private var videoViewAdapter: VideoViewAdapterKt? = null
    private var chatViewAdapter: ChatViewAdapter? = null
    private var audienceAdapter: AudienceAdapter? = null
    private var requestMicList: MutableList<RequestMic> = ArrayList()  //申请上麦集合
    private var requestMicListDialog: RequestMicListDialog? = null //申请上麦弹窗
    private var mWorkerThread: WorkerThread? = null

    private var verified: Boolean = false

    val TAG: String = "OpenVideoActivityKotlin"

    private var ownLiveBuyDialog: LiveTimeUpDialog? = null //时间到，弹窗提示购买

    private var waitRoomConfirmDialog: WaitRoomConfirmDialog? = null  //候场室确认弹窗

    //防止异常窗口
    private fun dialogDismiss() {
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
        val userStatus = viewModel.userStatus
        // The choice dialog is skipped only when video is initialized and the user is an audience
        // member or closed; every other case, including video not yet initialized, asks first.
        if (!viewModel.isVideoInitialized || !(userStatus == OpenVideoViewModel.UserStatus.AUDIENCE || userStatus == OpenVideoViewModel.UserStatus.CLOSED)) {
            val exitDialog =
                LiveRoomExitDialog.newInstance(viewModel.backUserRole, viewModel.isVideoInitialized)
            exitDialog.setListener(object : LiveRoomExitDialog.ExitListener {
                override fun onExit() {
                    // More than one publisher means others stay on the mic, so this user only
                    // leaves the mic. Otherwise the room is closed. Both requests are sent without
                    // waiting for each other.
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

                    // A room owner with other publishers must confirm before the room is closed.
                    // Other roles just leave the mic, and a lone publisher exits outright.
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
            // In landscape the first press only turns the screen back to portrait, so leaving
            // takes a second press.
            if(isLandscape()){
                btnSwitchOrientation()// 横屏则切换竖屏
            }else{
                exitRoomRequest()
            }
        }
    }


    //退出
    private fun exitRoomRequest() {
        UserApi.exitRoom2(viewModel.roomId, viewModel.userId,
            object : UserApi.Callback<LiveResponse>() {
                // The activity finishes on success and on error alike, so a failed exit request
                // never keeps the user in the room.
                override fun onSuccess(result: LiveResponse) {
                    finishApp()
                }

                override fun onError(t: Throwable) {
                    finishApp()
                }

            })
    }

    private fun exitRoomRequestNotFinishApp() {
        UserApi.exitRoom2(
            viewModel.roomId, viewModel.userId,
            ExitRoomNotFinishAppCallback()
        )
    }

    /**
     * Both outcomes are ignored, for callers that must stay on screen. Being a nested class, it
     * holds no reference to the activity.
     */
    private class ExitRoomNotFinishAppCallback : UserApi.Callback<LiveResponse>() {

        override fun onSuccess(result: LiveResponse) {
        }

        override fun onError(t: Throwable) {
        }

    }

    //获取申请上麦列表
    private fun getApplyListRequest(showDialog: Boolean) {
        UserApi.getApplyList(
            viewModel.roomId,
            viewModel.userId,
            object : UserApi.Callback<List<RequestMic>>() {
                override fun onSuccess(result: List<RequestMic>) {
                    // The list is cleared and refilled in place, then any visible dialog
                    // refreshes. A visible dialog is closed once no requests remain.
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
                                requestMicListDialog!!.setAgreeListener { l ->
                                    agreeMicApplyRequest(
                                        l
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
                                requestMicListDialog!!.showDialog(
                                    supportFragmentManager,
                                    "RequestMicListDialog"
                                )
                            }
                        }
                    }
                }

                // On error the list and any open dialog keep their previous contents.
                override fun onError(t: Throwable) {
                }
            })
    }

    /**
     * Returns the first audience member with this id, or null if none matches.
     */
    private fun getAudiencesFromSockedMessage(userId: Long): Audiences? {
        return viewModel.audiences.firstOrNull {
            it.userId == userId
        }
    }

    private fun getFirstView(): View? {
        val videoSurface: MutableMap<Long, View> = viewModel.videoSurface
        if (videoSurface.isEmpty()) {
            return null
        }

        // Prefers this user's own view, else the first value in map iteration order. Returns null
        // when there are no surfaces.
        return videoSurface[viewModel.userId] ?: videoSurface.values.first()
    }

    private fun getPersonInfoRequest(
        callback: () -> Unit = {}
    ) {
        // Only a verified result is cached, so later calls skip the network. While unverified,
        // every call fetches again, and the callback runs only once verified.
        if (verified) {
            callback()
            return
        }
        UserApi.getHomeSelfInfo(object : UserApi.Callback<PersonalInfo>() {
            override fun onSuccess(result: PersonalInfo) {
                verified = result.isVerified == 1

                // The invite code is refreshed on every fetch, whatever the verification result.
                viewModel.inviteCode = result.inviteCode

                if (verified) {
                    callback()
                } else {
                    // The reminder is not shown on a finishing or destroyed activity, where a
                    // fragment transaction can fail.
                    if (!isFinishing && !isDestroyed) {
                        // 只有未实名认证，才弹窗
                        val upgradeDialog = IdentityReminder()
                        // Not mandatory, so the user can dismiss it without verifying.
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
     * Takes focus on touch and returns false, so the touch still reaches normal handling such as
     * scrolling.
     */
    private fun initRecyclerChatTouch(v: View, event: MotionEvent): Boolean {
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.requestFocus() //获取焦点
        return false
    }

    private fun getRtcEngine(): RtcEngineOpenViduAdaptor? {
        // Null until a worker thread has been set.
        return mWorkerThread?.getRtcEngine()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerAudience() {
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
        audienceAdapter?.setUserRole(viewModel.backUserRole)
        // A full refresh is fine here because the adapter was just attached.
        audienceAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns the first publisher with this id, or null if none matches.
     */
    private fun getPublishersFromSockedMessage(userId: Long): Publishers? {
        return viewModel.videoPublishers.firstOrNull {
            it.userId == userId
        }
    }
}
