/*
 * Launches a live study room screen after a series of checks. Callers either chain the setters,
 * each of which stores one field and returns the same instance, and then call startActivity(), or
 * pass the values to the overloaded startActivity. The checks reject a missing context, a
 * logged-out user and an unset roomId. Broadcasters go straight in, while others first query their
 * own live status and then the target room's status, in two chained WsHttpApi calls. The launch
 * picks the private or regular activity class and passes the fields as extras.
 */
package com.sy.westudy.live

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.sy.westudy.live.bean.UserLiveStatusData
import com.sy.westudy.utils.SharedPreUtil
import app.util.TokenUtil
import app.util.WsHttpApi

class RoomJoiner {
    private val TAG = "RoomJoiner"
    private var con: Context? = null
    /**
     * -1 marks an unset user id; startActivity then reads it from shared preferences.
     */
    private var userId: Long = -1
    /**
     * -1 marks an unset room id, which startActivity rejects.
     */
    private var roomId = -1
    private var isBroadcaster = false
    private var privateRoom = false
    private var inputPwd = ""
    private var roomState = 0
    private var autoAccept = false
    private var studyContent = "连麦学习"
    private var isFromRoomList = false

    /**
     * The default error sink shows a long toast and stays silent while no context is set.
     */
    private var showErrorMessage: (String) -> Unit = { error ->
        con?.let { Toast.makeText(it, error, Toast.LENGTH_LONG).show() }
    }

    /**
     * Queries live status with integer (null or a room id) plus userId; success goes to onSuccess,
     * while a failure is logged and reported through showErrorMessage, and onSuccess is then not
     * called.
     */
    private fun getUserLiveStatus(
        integer: Int?,
        onSuccess: (UserLiveStatusData) -> Unit
    ) {
        WsHttpApi.getLiveStatus(integer, userId, object : WsHttpApi.Callback<UserLiveStatusData>() {
            override fun onSuccess(result: UserLiveStatusData) {
                onSuccess(result)
            }

            override fun onError(t: Throwable) {
                Log.e(TAG, "getUserLiveStatus: 网络连接失败", t)
                showErrorMessage("网络连接失败")
            }
        })
    }

    private fun joinOpenVideoActivity() {
        val intent = Intent(
            con, if (privateRoom) PrivateOpenViduActivityKt::class.java else
                OpenVideoActivityKotlin::class.java
        )
        intent.putExtra("roomId", roomId)
        intent.putExtra("userId", userId)
        intent.putExtra("roomState", roomState)
        intent.putExtra("fromList", true)
        intent.putExtra("privateRoom", privateRoom)
        intent.putExtra("inputPwd", inputPwd)
        intent.putExtra("autoAccept", autoAccept)
        // The role extra is 1 for a broadcaster and 2 for everyone else.
        intent.putExtra("C_Role", if (isBroadcaster) 1 else 2)
        intent.putExtra("studyContent", studyContent)
        // If the target activity is already running in the task, it is brought to the front
        // instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        con?.startActivity(intent)
    }

    fun setAutoAccept(autoAccept: Boolean): RoomJoiner {
        this.autoAccept = autoAccept
        return this
    }

    fun setBroadcaster(isBroadcaster: Boolean): RoomJoiner {
        this.isBroadcaster = isBroadcaster
        return this
    }

    fun setContext(con: Context?): RoomJoiner {
        this.con = con
        return this
    }

    fun setIsFromRoomList(isFromRoomList: Boolean): RoomJoiner {
        this.isFromRoomList = isFromRoomList
        return this
    }

    fun setOnError(onError: (String) -> Unit): RoomJoiner {
        this.showErrorMessage = onError
        return this
    }

    fun setPrivateRoom(privateRoom: Boolean): RoomJoiner {
        this.privateRoom = privateRoom
        return this
    }

    fun setPwd(pwd: String): RoomJoiner {
        inputPwd = pwd
        return this
    }

    fun setRoomId(roomId: Int): RoomJoiner {
        this.roomId = roomId
        return this
    }

    fun setStudyContent(studyContent: String): RoomJoiner {
        this.studyContent = studyContent
        return this
    }

    fun setUserId(userId: Long): RoomJoiner {
        this.userId = userId
        return this
    }

    /**
     * The defaults for isBroadcaster and privateRoom keep the current field values; onError
     * replaces the error sink before any check runs.
     */
    fun startActivity(
        con: Context,
        userId: Long,
        roomId: Int,
        isBroadcaster: Boolean = this.isBroadcaster,
        privateRoom: Boolean = this.privateRoom,
        onError: (String) -> Unit
    ) {
        this.con = con
        this.userId = userId
        this.roomId = roomId
        this.isBroadcaster = isBroadcaster
        this.privateRoom = privateRoom
        this.showErrorMessage = onError
        startActivity()
    }

    fun startActivity() {
        if (con == null) {
            Log.e(TAG, "joinRoom: 未传入context")
            showErrorMessage("数据异常")
            return
        }

        if (!TokenUtil.isLoggedIn()) {
            Log.e(TAG, "joinRoom: 用户未登录")
            showErrorMessage("用户未登录")
            return
        }

        if (roomId == -1) {
            Log.e(TAG, "joinRoom: 未传入roomId")
            showErrorMessage("房间id异常")
            return
        }

        // Falls back to the stored uid; if that key is absent, the id stays -1 and the flow
        // continues.
        if (userId == -1L) {
            userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1)
        }

        // Broadcasters skip both status queries.
        if (isBroadcaster) {
            joinOpenVideoActivity()
            return
        }
        //检查用户是否在房间内
        getUserLiveStatus(null) { result ->
            val inRoomState = result.inRoomState
            val currentRoomId = result.roomId
            Log.d(
                TAG,
                "getUserLiveStatus: 进入房间:$roomId userId:$userId inRoomState:" +
                        "$inRoomState currentRoomId:$currentRoomId isFromRoomList:$isFromRoomList"
            )
            // Example: a user already in room 5 who asks for room 5 gets the same-room message and
            // the room opens; asking for room 7 shows the busy message and opens room 7 only when
            // isFromRoomList is true.
            if (inRoomState == 1) {
                val isSameId = currentRoomId == roomId
                showErrorMessage(if (isSameId) "您已在此连麦房间中" else "您已在连麦中，请退出当前房间后重试")
                if (isFromRoomList || isSameId) {
                    Log.d(TAG, "getUserLiveStatus: 打开房间 $roomId")
                    joinOpenVideoActivity()
                }
                return@getUserLiveStatus
            }

            //检查目标房间是否可以加入
            getUserLiveStatus(roomId) { result2 ->
                val roomValidState = result2.roomValidState
                Log.d(
                    TAG,
                    "getUserLiveStatus: 当前用户不在房间 roomId:$roomId 房间状态roomValid:$roomValidState"
                )
                // A null or 0 roomValidState counts as closed; any other value opens the room.
                if (roomValidState != 0 && roomValidState != null) {
                    joinOpenVideoActivity()
                    Log.d(TAG, "onSuccess: 进入房间 $roomId")
                } else {
                    showErrorMessage("该房间已关闭!")
                    Log.e(TAG, "getUserLiveStatus: 该房间已关闭 $roomId")
                }
            }
        }
    }
}
