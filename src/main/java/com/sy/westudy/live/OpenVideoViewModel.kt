/*
 * Keeps the state of one live study room for its screen: launch parameters, room data from the
 * server, the user's role as observable LiveData, and in-memory lists of publishers, video views,
 * audiences and chat messages. Callers are expected to run init(context) first, which stores the
 * Context and reads the saved user id, then initExtra(intent), then joinRoomRequest.
 * onSuccessSetData copies a server Data into the fields and turns its role into a UserStatus.
 * getRoomInfoRequest hands each result to the single callback registered through
 * updateRoomUIFunction. clearResources marks the lists to be rebuilt on the next init.
 */
package com.sy.westudy.live

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.remote.LiveRoomApi
import app.util.ApiClient
import util.UserApi
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.bean.LiveListResponse
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.model.RefreshStrategy
import com.sy.westudy.live.model.UserVideoOperation
import com.sy.westudy.live.model.VideoOperation
import com.sy.westudy.live.service.VideoFloatingService
import com.sy.westudy.live.ui.TimeLapseRecorder
import com.sy.westudy.utils.SharedPreUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The lint suppression is needed because the ViewModel keeps the Context passed to init in a
 * field.
 */
@SuppressLint("StaticFieldLeak")
class OpenVideoViewModel : ViewModel() {

    private val TAG = "OpenVideo_VM"
    /**
     * Set by init after it rebuilds the collections, and reset by clearResources, so a rebuild
     * happens on the first init and on the first init after clearResources.
     */
    private var isDataInitialized = false

    // 初始化 Context 必须传入
    private lateinit var context:Context

    var isBroadcaster = false
    var isVip = false

    var videoPublishers = mutableListOf<Publishers>()
    var videoSurface = HashMap<Long, View>()
    var audiences = mutableListOf<Audiences>()
    var chatMessageList = mutableListOf<ChatMessage>()
    var historyPublisherIdList = mutableListOf<Long>()
    val NFS = VideoFloatingService()

    // 观察用户状态
    var userStatus = MutableLiveData<UserStatus>()
    enum class UserStatus {
        UNINITIALIZED, ROOM_OWNER, BROADCAST, AUDIENCE, CLOSED
    }
    /**
     * Before any status has been set the LiveData value is null, so this reports CLOSED rather
     * than UNINITIALIZED.
     */
    fun getUserStatus(): UserStatus = userStatus.value ?: UserStatus.CLOSED

    fun setUserStatus(type: UserStatus) {
        // Assigning LiveData.value must happen on the main thread.
        userStatus.value = type
    }

    var openMic = MutableLiveData<Boolean>()


    // 变量
    var userId = -1L
    var roomId = -1
    var roomName = ""
    var studyContent = ""
    var roomState = -1
    var roomAvatarUrl = ""
    var inviteCode = ""
    var roomOwnerId = -1L
    /**
     * Holds 4 until onSuccessSetData copies the server's roomPublisherMax.
     */
    var roomPublisherMax = 4

    var inputPwd = ""
    var audienceNumber = 0

    var privateRoom = false
    var autoAccept = false
    var privateTime = 0L

    var backRoomMIcState = 0

    /**
     * Builds the system tip with msgType 1 that opens the chat list. The text depends on
     * privateRoom as it is at the moment of the call; on a new ViewModel, if init runs before
     * initExtra, privateRoom is still false and the general notice is used.
     */
    private fun geChatTipMessage(): ChatMessage{
        val chatMessage = ChatMessage()
        chatMessage.setMessage(
            if (privateRoom) "温馨提示：你正处于'私麦'模式，此时房主的画面不可见，也不能申请上麦，但可以发消息~"
            else "温馨提示：倡导绿色健康的学习环境，请大家严格遵守，若有传播违法、低俗等违规行为将会被封禁处理，并根据预留的联系方式上报公安机关！"
        )
        chatMessage.setMsgType(1)
        return chatMessage
    }

    var timeLapseRecorder: TimeLapseRecorder? = null // 延时摄影
    var isVideoInitialized = false

    var noVipLiveTimer: CountDownTimer? = null

    var pauseVideo = false

    var isSetVideoFlage = false

    /**
     * Server roles map as follows: 0 is owner, 1 is broadcaster, 2 and 3 are audience, and
     * anything else is closed.
     */
    private fun setUserStatusToUserRole(role: Int){
        when (role){
            0 -> setUserStatus(UserStatus.ROOM_OWNER)
            1 -> setUserStatus(UserStatus.BROADCAST)
            2 -> setUserStatus(UserStatus.AUDIENCE)
            3 -> setUserStatus(UserStatus.AUDIENCE)
            else -> { setUserStatus(UserStatus.CLOSED) }
        }
    }

    // 获取房间信息请求
    fun getRoomInfoRequest(refreshStrategy: RefreshStrategy,
                           videoOperation: VideoOperation = VideoOperation.NOTHING,
                           callerUserId: Long = -1L) {
        Log.d(TAG, "getRoomInfoRequest")
        // Reads the current roomId and userId fields, so initExtra or onSuccessSetData must have
        // set them first. The error Toast uses the Context from init.
        UserApi.getRoomInfo(this.roomId, this.userId,
            object: UserApi.Callback<Data>() {
                override fun onError(t: Throwable) {
                    Toast.makeText(context, "获取房间信息失败，请稍后重试！", Toast.LENGTH_LONG).show()
                }

                override fun onSuccess(result: Data){
                    val userVideoOperation = UserVideoOperation(refreshStrategy, videoOperation, callerUserId)
                    // If no listener has been registered yet, the room data from the server goes
                    // nowhere.
                    updateRoomUI?.invoke(result, userVideoOperation)
                }
            }
        )
    }

    /**
     * Holds a single listener; each call to updateRoomUIFunction replaces the previous one.
     */
    private var updateRoomUI: ((Data, UserVideoOperation) -> Unit)? = null

    fun updateRoomUIFunction(updateRoomUI: (Data, UserVideoOperation) -> Unit) {
        Log.d(TAG, "set updateRoomUIFunction")
        this.updateRoomUI = updateRoomUI
    }

    // 初始化
    fun init(con: Context){
        Log.d(TAG, "init")
        this.context = con
        // The stored uid is used when present; -1 means none was stored, and initExtra then falls
        // back to the intent's userId.
        this.userId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1)
        Log.d(TAG, "isDataInitialized: ${this.isDataInitialized}")
        // The ViewModel outlives activity recreation, so the lists and chat history persist until
        // clearResources allows this rebuild.
        if (!this.isDataInitialized) {
            videoPublishers = mutableListOf<Publishers>()
            videoSurface = HashMap<Long, View>()
            audiences = mutableListOf<Audiences>()
            chatMessageList = mutableListOf<ChatMessage>()
            historyPublisherIdList = mutableListOf<Long>()
            chatMessageList.add(geChatTipMessage())
            openMic.value = false
            isDataInitialized = true
            setUserStatus(UserStatus.UNINITIALIZED)
            Log.d(TAG, "isDataInitialized: end")
        }
    }

    // 初始化跳转页面的参数
    fun initExtra(intent: Intent){
        Log.d(TAG, "initExtra")
        // Once the status has left UNINITIALIZED, for example after a rotation, the intent is
        // ignored so it does not overwrite values that came from the server.
        if (getUserStatus() != UserStatus.UNINITIALIZED) return
        Log.d(TAG, "initExtra:UNINITIALIZED!")
        this.roomState = intent.getIntExtra("roomState", -1)
        this.roomId = intent.getIntExtra("roomId", -1)
        // Example: a stored uid of 42 keeps 42; a stored -1 with an intent userId of 7 becomes 7L.
        this.userId = if (this.userId == -1L) intent.getIntExtra("userId", -1).toLong() else this.userId
        this.studyContent = intent.getStringExtra("studyContent") ?: ""
        // Only a C_Role of 1 marks a broadcaster; a missing extra defaults to 2, which gives
        // false.
        this.isBroadcaster = intent.getIntExtra("C_Role", 2) == 1
        this.privateRoom = intent.getBooleanExtra("privateRoom", false)

        Log.d(TAG, "initExtra: 传入参数 roomState:${this.roomState} roomId:${this.roomId} userId:${this.userId} privateRoom:${this.privateRoom} isBroadcaster:${this.isBroadcaster}")

        this.inputPwd = intent.getStringExtra("inputPwd").toString()
        this.autoAccept = intent.getBooleanExtra("autoAccept", false)

        // The flag turns true one second later on the main looper, whatever the outcome of
        // joining.
        Handler(Looper.getMainLooper()).postDelayed({
            isVideoInitialized = true
        }, 1000)
    }

    // 加入房间请求
    fun joinRoomRequest(callBack: (LiveResponse) -> Unit) {
        // Once the room has been joined, this refreshes the room info instead of joining again,
        // and callBack is not invoked.
        if (getUserStatus() != UserStatus.UNINITIALIZED) {
            Log.d(TAG, "UserStatus != UNINITIALIZED")
            getRoomInfoRequest(RefreshStrategy.REFRESH_ONLINE_AND_VIDEO_LIST)
            return
        }
        val callback = object : UserApi.Callback<LiveResponse>() {
            override fun onSuccess(result: LiveResponse) {
                callBack(result)
            }

            override fun onError(t: Throwable) {
                val errorMessage = t.message!!
                // An error containing 17500 additionally triggers userGetLiveList; every error
                // path still delivers a LiveResponse with code -1 to callBack.
                if (errorMessage.contains("17500")) {
                    Log.e(TAG, "joinRoomRequest onError: 17500")
                    userGetLiveList(userId)
                }
                LiveResponse().apply {
                    setCode(-1)
                    setMessage("网络异常")
                }.let(callBack)
            }
        }
        // Broadcasters create the room, sending studyContent and privateRoom; everyone else joins
        // by roomId and userId.
        if (this.isBroadcaster) {
            UserApi.createRoom(this.roomId, this.userId, this.studyContent, this.privateRoom, callback)
        } else {
            UserApi.joinRoom2(this.roomId, this.userId, callback)
        }
    }

    // 初始化房间信息
    fun onSuccessSetData(result: Data) {
        Log.d(TAG, "onSuccessSetData: result")
        // The server's id replaces the one taken from the intent.
        this.roomId = result.id
        this.roomName = result.roomName
        this.roomOwnerId = result.ownerUserId
        this.roomAvatarUrl = result.roomAvatar
        this.backRoomMIcState = result.roomMicState

        this.roomPublisherMax = result.roomPublisherMax
        this.audienceNumber = result.audienceNumber
        // Changing the status here notifies observers of userStatus.
        setUserStatusToUserRole(result.userRole)
        Log.d(TAG, "onSuccessSetData: roomId:${this.roomId} roomOwnerId:${this.roomOwnerId} backUserRole:${result.userRole}")
    }

    fun addStudyContent(){
        val chatMessage = ChatMessage()
        // No msgType is set here, unlike the tip message.
        chatMessage.setMessage("学习内容: " + studyContent)
        chatMessageList.add(chatMessage)
    }



    fun clearResources() {
        // The lists are not emptied here; init replaces them the next time it runs.
        isDataInitialized = false
        setUserStatus(UserStatus.CLOSED)
    }


    /**
     * Turns the status back into a server role: UNINITIALIZED and CLOSED give 3, ROOM_OWNER gives
     * 0, and both BROADCAST and AUDIENCE give 2, so a role of 1 read in comes back out as 2.
     */
    fun getBackUserRole(): Int{
        return when (userStatus.value ?: UserStatus.CLOSED){
            UserStatus.UNINITIALIZED , UserStatus.CLOSED -> 3
            UserStatus.ROOM_OWNER -> 0
            UserStatus.BROADCAST -> 2
            UserStatus.AUDIENCE -> 2
        }
    }

    private fun userGetLiveList(uId: Long){
        val userApi = ApiClient.getInstance().create(LiveRoomApi::class.java)
        // Creates LiveRoomApi from the shared ApiClient and sends a live-room list request for
        // this user id asynchronously; the empty callbacks leave all state unchanged.
        userApi.getLiveRoomList(1, 1, uId, null, false, false).enqueue(object : Callback<LiveListResponse> {
            override fun onResponse(call: Call<LiveListResponse>, response: Response<LiveListResponse>) {

            }

            override fun onFailure(call: Call<LiveListResponse>, t: Throwable) {

            }
        })
    }

}
