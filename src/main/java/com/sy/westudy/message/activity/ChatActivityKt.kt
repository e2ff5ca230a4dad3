/*
 * Runs a one-to-one chat screen between the signed-in user and the user whose id arrives in the
 * "toUserId" extra. At start it reads both ids, fetches both profiles, starts and binds
 * GlobalSocketService, and registers a broadcast receiver for incoming socket messages. The shared
 * messages list is filled from a per-peer SharedPreferences cache, then topped up from the server,
 * and ChatAdapter renders it. Outgoing text and image messages go out as JSON over the service's
 * socket. A 101 notice is sent once the socket is bound, and a 102 notice is sent when the screen
 * is torn down.
 */
package com.sy.westudy.message.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.luck.picture.lib.entity.LocalMedia
import com.sy.westudy.MainApplication
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.databinding.ActivityChatKtBinding
import com.sy.westudy.diary.activity.ImageCompressor
import com.sy.westudy.diary.adapter.PostDiaryPhotoKtAdapter
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.bean.SocketMessageExtras
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.message.adapters.ChatAdapter
import com.sy.westudy.message.bean.MessageConstants
import com.sy.westudy.message.bean.UnReadMessageResponse
import com.sy.westudy.user.activity.AudibleReminderActivity
import com.sy.westudy.user.activity.PicturePreviewKtActivity
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil

import app.remote.MessageApi
import app.util.KeyboardObserver
import app.util.PhotoPickerUtil
import app.util.ApiClient
import app.util.WsHttpApi

import java.io.File

import com.jaeger.library.StatusBarUtil

import network.NetworkType

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.MediaType.Companion.toMediaType

class ChatActivityKt : BaseActivity(){

    /**
     * Assigned only in the setContentView override; getBinding throws on the !! if called before
     * that.
     */
    private var binding: ActivityChatKtBinding? = null
    private fun getBinding(): ActivityChatKtBinding {
        return binding!!
    }

    /**
     * Assigned in initViews; onChatMessageUpdated reads the chatBell and chatVibration flags from
     * it.
     */
    private lateinit var preferences: SharedPreferences
    private var chatAdapter: ChatAdapter? = null

    /**
     * Taken from the bound service in onServiceConnected; while it is null, every sendSocketJson
     * call returns false.
     */
    private var liveMessageSocket : LiveMessageSocket? = null
    private var socketService: GlobalSocketService? = null
    private var messageReceiver: ChatMessageReceiver? = null
    private val TAG = "ChatActivityKt"
    /**
     * -1 is the sentinel until readIntentExtras loads the stored uid.
     */
    private var currentUserId: Long = -1

    // user param
    private var fromName: String = ""
    /**
     * Seeded from preferences, then replaced by loadCurrentUserInfo; sent in the extras of every
     * outgoing chat message.
     */
    private var fromAvatar: String = ""
    /**
     * Stays -1 when the intent has no "toUserId" extra, and readIntentExtras then calls finish().
     */
    private var toUserId: Long = -1
    private var targetName: String = ""
    private var targetAvatar: String = ""
    /**
     * True only when the fetched profile has isVerified == 1; it gates image sending in
     * sendMessage and onAddClick.
     */
    private var isVerified = false

    // message
    private val messages: ArrayList<SocketMessage> = ArrayList()

    private var photoAdapter: PostDiaryPhotoKtAdapter? = null
    private val photoPickerUtil = PhotoPickerUtil()
    /**
     * The same list instance is handed to photoAdapter, so it is always mutated in place and
     * followed by a notify call.
     */
    private var selectedMedia: MutableList<LocalMedia> = mutableListOf()
    /**
     * Filled by ImageCompressor from the selected paths; uploadFirstImage reads index 0, and
     * sendMessage clears it after a successful image send.
     */
    private val imageFiles: ArrayList<File> = ArrayList()
    private var imageCompressor: ImageCompressor = ImageCompressor()
    /**
     * Holds the storage-permission explanation so it can be dismissed before a new one is shown
     * and when the permission result arrives.
     */
    private var popNotification: PopNotification? = null

    /**
     * The order matters: readIntentExtras sets the ids that every later call uses, and
     * loadUnreadMessages runs after initViews because it notifies chatAdapter.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    override fun initViewsAndEvents() {
        readIntentExtras()

        loadCurrentUserInfo()
        loadTargetUserInfo()
        initSocketService()
        doRegisterReceiver()
        initViews()
        loadUnreadMessages()
    }

    /**
     * Replaces the name and avatar passed in the intent with the server profile; there is no
     * onError override here, so on failure the intent values remain.
     */
    private fun loadTargetUserInfo(){
        WsHttpApi.getTaUserInfo(
                toUserId,
                object : WsHttpApi.Callback<PersonalInfo>() {
                    override fun onSuccess(result: PersonalInfo) {
                        Log.d(TAG, "onSuccess: targetUserId:$toUserId result:" + Gson().toJson(result))
                        targetName = result.name
                        targetAvatar = result.avatarUrl
                        getBinding().headerTitle.text = targetName
                        Glide.with(applicationContext)
                                .load(targetAvatar)
                                .into(getBinding().avatar)
                    }
                }
        )
    }

    /**
     * The callback runs on both success and error, so callers always continue after the fetch; on
     * error, fromName, fromAvatar and isVerified keep their previous values.
     */
    private fun loadCurrentUserInfo(callback: () -> Unit = {}) {
        WsHttpApi.getTaUserInfo(currentUserId, object : WsHttpApi.Callback<PersonalInfo>() {
            override fun onSuccess(result: PersonalInfo) {
                Log.d(TAG, "onSuccess: userId:$currentUserId result:" + Gson().toJson(result))
                fromName = result.name
                fromAvatar = result.avatarUrl
                isVerified = result.isVerified == 1
                callback()
            }

            override fun onError(t: Throwable) {
                callback()
            }
        })
    }

    /**
     * The layout id is unused, because the setContentView override inflates the view binding
     * instead.
     */
    override fun getContentViewLayoutID(): Int {
        return 0
    }

    /**
     * Inflating here makes the binding available before initViewsAndEvents touches any view.
     */
    override fun setContentView(layoutResID: Int) {
        binding = ActivityChatKtBinding.inflate(layoutInflater)
        super.setContentView(getBinding().root)
        setStatusBar()
    }

    override fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this,null)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * The current user comes from shared preferences under the "pOCXx_uid" key, and the peer comes
     * from intent extras; missing strings fall back to "".
     */
    private fun readIntentExtras() {
        val sp = SharedPreUtil.getInstance().preferences
        currentUserId = sp.getLong("pOCXx_uid", -1L)
        fromAvatar = sp.getString("avatarUrl", "") ?: ""
        fromName = sp.getString("username", "") ?: ""
        toUserId = intent.getLongExtra("toUserId", -1L)
        targetName = intent.getStringExtra("name") ?: ""
        targetAvatar = intent.getStringExtra("avatar") ?: ""
        if (toUserId == -1L) {
            finish()
        }
    }

    private fun initViews() {
        preferences = SharedPreUtil.getInstance().preferences
        getBinding().back.setOnClickListener { v: View -> this.onBackClick(v) }
        getBinding().chatSetting.setOnClickListener { v: View -> this.onSettingClick(v) }
        getBinding().headerTitle.text = targetName
        Glide.with(applicationContext)
                .load(targetAvatar)
                .into(getBinding().avatar)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
        getBinding().chatRecycler.layoutManager = layoutManager
        // The adapter gets the messages and imageUrls lists by reference, so later addAll calls
        // become visible after notifyDataSetChanged.
        chatAdapter = ChatAdapter(messages, this)
        chatAdapter?.setImageUrls(imageUrls)
        getBinding().chatRecycler.adapter = chatAdapter
        photoAdapter = PostDiaryPhotoKtAdapter(selectedMedia, this)
        // Tapping a thumbnail opens a preview of that media's availablePath, with the isFromDiary
        // flag set.
        photoAdapter?.setListener(object : PostDiaryPhotoKtAdapter.OnImageClickListener {
            override fun onImageClick(position: Int) {
                val intent = Intent(this@ChatActivityKt, PicturePreviewKtActivity::class.java)
                intent.putExtra("isFromDiary",true)
                intent.putExtra("url",selectedMedia[position].availablePath)
                startActivity(intent)
            }
        })

        // A span count of 1 with horizontal orientation lays the picked thumbnails out as a single
        // scrolling row.
        val layoutManagerPhoto = GridLayoutManager(this,1, RecyclerView.HORIZONTAL, false)
        getBinding().imgRecycler.layoutManager = layoutManagerPhoto
        getBinding().imgRecycler.adapter = photoAdapter
        getBinding().imgRecycler.itemAnimator = DefaultItemAnimator()

        // When the soft keyboard appears, the list is scrolled so the newest message stays visible
        // above it.
        KeyboardObserver(this).setKeyboardListener { isShow -> this.onKeyboardStateChanged( isShow) }

        // Only IME_ACTION_SEND triggers a send; returning false leaves further handling of the
        // action to the system.
        getBinding().chatEdit.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? -> this.onEditorAction(v, actionId, event) }
        getBinding().headerTitleLayout.setOnClickListener { v -> this.onHeaderTitleClick(v) }
        getBinding().sendMsg.setOnClickListener { v: View -> this.onSendClick(v) }
        getBinding().addButton.setOnClickListener { v: View -> this.onAddClick(v) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSettingClick(view: View) {
        val intent = Intent(this, AudibleReminderActivity::class.java)
        startActivity(intent)
    }

    //region Storage permission
    private var permissionCallback: () -> Unit = {}
    /**
     * Registered as a property initializer so that the launcher exists before the activity starts,
     * which the result API requires.
     */
    private val permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
    ) { isGranted -> this.onStoragePermissionResult(isGranted) }

    /**
     * Stores the callback and runs it at once if READ_EXTERNAL_STORAGE is already granted;
     * otherwise it shows a persistent explanation and asks. A later call replaces any pending
     * callback.
     */
    fun checkStoragePermission(callback: () -> Unit) {
        permissionCallback = callback

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permissionCallback()
        } else {
            popNotification?.dismiss()
            popNotification = PopNotification.show(
                    "存储权限使用说明:",
                    "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、发送图片、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。"
            ).noAutoDismiss()

            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * The explanation is dismissed whatever the outcome; on denial the stored callback is not run,
     * and only a toast is shown.
     */
    private fun onStoragePermissionResult(granted: Boolean) {
        popNotification?.dismiss()
        if (granted) {
            permissionCallback()
        } else {
            Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show()
        }
    }
    //endregion

    private fun onKeyboardStateChanged( isShown: Boolean) {
        if (isShown) {
            scrollToBottom()
        }
    }

    private fun scrollToBottom() {
        // Posting defers the scroll until the RecyclerView has processed the latest adapter
        // change, so itemCount includes new rows.
        getBinding().chatRecycler.post {
            scrollToLastItem()
        }
    }

    private fun scrollToLastItem() {
        val adapter: RecyclerView.Adapter<*>? = getBinding().chatRecycler.adapter
        adapter?.let {
            // If the list is empty there is nothing to scroll to; otherwise the scroll goes to the
            // last index, e.g. 12 items scroll to position 11.
            if (it.itemCount > 0){
                getBinding().chatRecycler.scrollToPosition(it.itemCount - 1)
            }
        }
    }

    private fun onEditorAction( view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage(getBinding().chatEdit.editableText.toString())
        }
        return false
    }

    private fun onHeaderTitleClick(view: View) {
    }

    private fun onSendClick(view: View) {
        val text = getBinding().chatEdit.editableText.toString()
        Log.d(TAG, "initView: text:$text")
        sendMessage(text)
    }

    /**
     * A pending image selection takes priority over text, so the text then travels as the image
     * message's caption. An unverified user may send images only when toUserId is 2521; otherwise
     * the selection is discarded. Empty text with no images does nothing.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun sendMessage(text: String) {
        if (selectedMedia.size > 0) {
            if (!isVerified && toUserId != 2521L) {
                TipDialog.show("发送图片需进行实名认证", WaitDialog.TYPE.ERROR)
                selectedMedia.clear()
                photoAdapter?.notifyDataSetChanged()
                return
            }

            // On failure the selection and input are kept so the user can retry; only success
            // clears the text, the media and the compressed files.
            sendImageMessage(text,{
                isSendSuccess ->
                if (!isSendSuccess) {
                    TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR)
                    return@sendImageMessage
                }
                getBinding().chatEdit.setText("")
                selectedMedia.clear()
                imageFiles.clear()
                photoAdapter?.notifyDataSetChanged()
            })
        } else {
            if (TextUtils.isEmpty(text)) {
                return
            }
            // The input is cleared only when the socket accepted the frame; otherwise the typed
            // text stays in place.
            val isSendSuccess = sendTextMessage(text)
            if (isSendSuccess) {
                getBinding().chatEdit.setText("")
            } else {
                TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR)
            }
        }
    }

    /**
     * Shows a wait dialog, uploads the images, then sends a type 100 frame with contentType "3".
     * Only the first returned URL goes into extras.messageImageUrls, and
     * MessageConstants.ERROR_SUFFIX is appended to the caption. An empty URL list reports false to
     * the callback.
     */
    private fun sendImageMessage(text: String, callback: (Boolean) -> Unit) {
        if (selectedMedia.size < 1) {
            return
        }
        WaitDialog.show("发送中...").setOnBackPressedListener { dialog-> this.keepDialogOpen( dialog) }

        uploadImages(callback = { list->
            WaitDialog.dismiss()
            if (list.size < 1) {
                callback(false)
                return@uploadImages
            }

            val socketJson = JSONObject()
            socketJson.put("connectType", "app")
            socketJson.put("type", 100)
            socketJson.put("contentType", "3")
            socketJson.put("message", text + MessageConstants.ERROR_SUFFIX)
            socketJson.put("fromUserId", currentUserId)
            socketJson.put("toId", toUserId)

            val extras = JSONObject()
            extras.put("messageImageUrls", list[0])
            extras.put("fromName", fromName)
            extras.put("fromAvatar", fromAvatar)
            socketJson.put("extras", extras)
            val isSendSuccess = sendSocketJson(socketJson)
            callback(isSendSuccess)
        })
    }

    /**
     * Collects each selected availablePath, lets the compressor write the results into imageFiles,
     * and starts the upload only in the compressor's completion callback.
     */
    private fun uploadImages(callback: (List<String>) -> Unit) {
        val urlList = ArrayList<String>()
        for (media in selectedMedia) {
            urlList.add(media.availablePath)
        }
        imageCompressor.compressAndApply(this, urlList, imageFiles,
                {
                    uploadFirstImage(callback)
                }
        )
    }

    /**
     * An unverified user triggers a fresh profile fetch, and the tip is shown only if the
     * refreshed flag is still false. The picker opens in either case, and sendMessage does the
     * final verification check.
     */
    private fun onAddClick(view: View) {
        if (!isVerified && toUserId != 2521L) {
            loadCurrentUserInfo{
                if (!isVerified) {
                    TipDialog.show("发送图片需进行实名认证", WaitDialog.TYPE.ERROR)
                }
            }
        }
        showAvatarSelector()
    }


    /**
     * The leave notice goes out before unbinding, while the socket reference is still held; it is
     * only delivered if the socket is open.
     */
    override fun destroyViewAndThing() {
        // 告诉服务器离开聊天室
        sendLeaveNotice()

        unbindService(serviceConnection)
        doUnRegisterReceiver()
    }

    /**
     * The picker is seeded with the current selection and returns the new full selection, which
     * replaces the old one.
     */
    fun showAvatarSelector() {
        checkStoragePermission {
            photoPickerUtil.pickSelectedMediaList(this, selectedMedia) {
                val newSelectedList = it

                // 确保返回的所有媒体文件都有 availablePath 属性
                for (media in newSelectedList.toList()) {
                    if (media.availablePath.isNullOrEmpty()) {
                        newSelectedList.remove(media)
                    }
                }

                // The list is cleared and refilled rather than reassigned, so photoAdapter keeps
                // pointing at the same instance.
                selectedMedia.clear()
                selectedMedia.addAll(newSelectedList)
                photoAdapter?.notifyDataSetChanged()
                scrollToBottom()
            }
        }
    }

    //region enter chat room

    fun initSocketService() {
        // Starting the service before binding keeps it running after this activity unbinds; from
        // API 26 it must be started as a foreground service.
        val intent = Intent(this, GlobalSocketService::class.java)
        // 启动GlobalSocketService服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
        bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    /**
     * On connect the binder is cast to the service's binder type to reach its socket, and only
     * then is the enter notice sent, because no socket exists earlier.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.e(TAG, "服务与活动成功绑定")
            socketService =
                    (iBinder as GlobalSocketService.JWebSocketClientBinder).getService()
            liveMessageSocket = socketService?.liveMessageSocket
            sendEnterNotice()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.e(TAG, "服务与活动绑定断开")
        }
    }

    /**
     * Type 101 with an empty message, sent from currentUserId to toUserId when the socket becomes
     * available.
     */
    private fun sendEnterNotice() {
        // 发送 101信息
        val socketJson = JSONObject()
        socketJson.put("connectType", "app")
        socketJson.put("type", 101)
        socketJson.put("message", "")
        socketJson.put("fromUserId", currentUserId)
        socketJson.put("toId", toUserId)
        sendSocketJson(socketJson)
    }

    /**
     * Type 102 with the same addressing as the enter notice, sent from destroyViewAndThing.
     */
    private fun sendLeaveNotice() {
        // 发送 102信息
        val socketJson = JSONObject()
        socketJson.put("connectType", "app")
        socketJson.put("type", 102)
        socketJson.put("message", "")
        socketJson.put("fromUserId", currentUserId)
        socketJson.put("toId", toUserId)

        sendSocketJson(socketJson)
    }

    //endregion

    private fun sendTextMessage(text: String): Boolean {
        val socketJson = JSONObject()
        socketJson.put("connectType", "app")
        socketJson.put("type", 100)
        socketJson.put("message", text)
        socketJson.put("fromUserId", currentUserId)
        socketJson.put("toId", toUserId)

        val extras = JSONObject()
        extras.put("fromName", fromName)
        extras.put("fromAvatar", fromAvatar)
        socketJson.put("extras", extras)
        return sendSocketJson(socketJson)
    }

    /**
     * Returns true only if the socket is open when send is called. Otherwise nothing is queued:
     * the service is told the current network type so it can reconnect, and false is returned.
     */
    private fun sendSocketJson(socketJson: JSONObject): Boolean {
        var isSendSuccess = true
        if (liveMessageSocket?.isOpen == true) {
            liveMessageSocket?.send(socketJson.toString())
        } else {
            // 连接不可用时通知服务按当前网络状态重连
            socketService?.onNetWorkStateChange(getNetworkType(this))
            isSendSuccess = false
        }
        return isSendSuccess
    }

    /**
     * Maps a connected Wi-Fi network to WIFI, any other connected network to GPRS (an Ethernet
     * link also yields GPRS), and no connection to NONE.
     */
    private fun getNetworkType(context: Context): NetworkType {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        return if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            when (activeNetworkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                else -> NetworkType.GPRS
            }
        } else {
            NetworkType.NONE
        }
    }

    /**
     * Parses the "message" string extra with lenient Gson. A parse error is logged and the
     * broadcast is dropped, so only non-null results reach the callback.
     */
    class ChatMessageReceiver(val onChatMessageUpdated: (socketMessage: SocketMessage) -> Unit) : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            var socketMessage : SocketMessage? = null
            try {
                socketMessage =  GsonBuilder().setLenient().serializeNulls().create().fromJson(message, SocketMessage::class.java)
            } catch (e:Throwable){
                Log.e("ChatActivityKt", "onReceive: socketMessage 转换异常", e )
            }
            Log.d("ChatActivityKt", "onReceive: message:" + message )
            socketMessage?.let { onChatMessageUpdated(it) }
        }
    }

    //region chat message receiver
    private val receiverAction = "com.sy.westudy.live.chatreceiver"

    /**
     * Keeps only type "100" messages with contentType "3" or "4" and flattens their
     * messageImageUrls, which may be one string or a list. For example, a list of ["a", 5, "b"]
     * contributes "a" and "b", and null contributes nothing.
     */
    private fun extractImageUrls(messages: List<SocketMessage>): List<String> {
        val list: MutableList<String> = ArrayList<String>()

        messages.filter { it.type == "100" && (it.contentType == "3" || it.contentType == "4") }
                .map { it.extras?.messageImageUrls }
                .flatMap {
                    when (it) {
                        is String -> listOf(it)
                        is List<*> -> it.filterIsInstance<String>()
                        else -> emptyList()
                    }
                }
                .toList()
                .let { list.addAll(it) }
        return list
    }

    /**
     * Shared by reference with chatAdapter; rebuilt in loadUnreadMessages and appended to in
     * appendMessages.
     */
    private val imageUrls = ArrayList<String>()

    /**
     * Shows the cached history first, then asks the server for type 100 messages after the last
     * cached id. The id is "0" when there is no cache, e.g. when nothing has been stored yet for
     * this peer.
     */
    private fun loadUnreadMessages() {
        val temp: List<SocketMessage> = loadCachedMessages()
        if (!temp.isEmpty()) {
            messages.addAll(temp)
            chatAdapter?.notifyDataSetChanged()
            scrollToBottom()
        }


        val messageId = if (messages.size > 0) messages[messages.size - 1].id else "0"

        imageUrls.clear()
        imageUrls.addAll(extractImageUrls(messages))

        ApiClient.getInstance()
                .create( MessageApi::class.java )
                .getUnreadMessages(currentUserId.toString(), "100", messageId, toUserId.toString())
                .enqueue(object : Callback<UnReadMessageResponse> {
                    override fun onResponse(call: Call<UnReadMessageResponse>, response: Response<UnReadMessageResponse>) {
                        // Only a body with code 0 and a non-empty data list is appended; other
                        // responses and network failures are ignored silently.
                        response.body()?.let { px ->
                            px.code?.takeIf { it == 0 }?.let {
                                px.data?.takeIf { it.size > 0 }?.let {
                                    appendMessages(it)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<UnReadMessageResponse>, t: Throwable) {
                    }
                })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun appendMessages(list: List<SocketMessage>) {
        list.forEachIndexed { _, message ->
            val isNotSelf = currentUserId.toString() == message.fromUserId
            message.messageDirection = if (isNotSelf) 1 else 2
            var msgEx = message.extras
            if (msgEx == null) {
                msgEx = SocketMessageExtras()
            }
            if (TextUtils.isEmpty(msgEx.fromAvatar ?: "")) {
                msgEx.fromAvatar = if (isNotSelf) fromAvatar else targetAvatar
            }
        }
        imageUrls.addAll(extractImageUrls(list))
        messages.addAll(list)
        chatAdapter?.notifyDataSetChanged()
        scrollToBottom()

        // 保存消息到 SharedPreferences
        saveMessagesToCache()
    }

    /**
     * Reads the JSON list stored under "chat_<toUserId>"; a missing, empty or unparsable value
     * yields an empty list instead of throwing.
     */
    private fun loadCachedMessages(): List<SocketMessage> {
        val chatKey = "chat_$toUserId"
        val preferences = SharedPreUtil.getInstance().preferences
        val messagesJson = preferences.getString(chatKey, "")
        if (messagesJson == null || messagesJson.isEmpty()) {
            return ArrayList<SocketMessage>()
        }
        try {
            return Gson().fromJson(messagesJson, object: TypeToken<List<SocketMessage>>() {}.type)
        } catch (e:Exception){
            return ArrayList<SocketMessage>()
        }
    }

    /**
     * Serializes the entire messages list each time, overwriting the previous cache for this peer.
     */
    private fun saveMessagesToCache() {
        val chatKey = "chat_$toUserId"
        val editor = SharedPreUtil.getInstance().preferences
        val messagesJson = Gson().toJson(messages)
        editor.edit().putString(chatKey, messagesJson).apply()
    }

    /**
     * Listens for the service's chat broadcast action; from API 33 the receiver is registered as
     * not exported, so other apps cannot deliver to it.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun doRegisterReceiver() {
        messageReceiver = ChatMessageReceiver { onChatMessageUpdated(it) }
        val filter = IntentFilter(receiverAction)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(messageReceiver, filter)
        }
    }

    /**
     * Called from destroyViewAndThing to pair with doRegisterReceiver.
     */
    fun doUnRegisterReceiver() {
        unregisterReceiver(messageReceiver)
    }

    /**
     * For chat types, a frame from the current user to this peer is kept as direction 1, and one
     * from this peer to the current user as direction 2 with ring and vibration alerts. Frames for
     * other conversations are not added. Types 9001 to 9003 show their text as a toast. Every
     * broadcast then refreshes the list, saves the cache and schedules two scrolls.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @SuppressLint("NotifyDataSetChanged")
    private fun onChatMessageUpdated(socketMessage: SocketMessage) {
        val userId = currentUserId.toString()
        val fromId = toUserId.toString()
        when (socketMessage.type) {
            "100", "103", "104", "105", "116", "130" -> if (fromId == socketMessage.toId && userId == socketMessage.fromUserId){
                socketMessage.messageDirection = 1
                messages.add(socketMessage)
            } else if (fromId == socketMessage.fromUserId && userId == socketMessage.toId){
                socketMessage.messageDirection = 2
                val extras: SocketMessageExtras? = socketMessage.extras
                val msgEx = extras ?: SocketMessageExtras()
                if (TextUtils.isEmpty(msgEx.fromAvatar ?: "")) {
                    msgEx.fromAvatar = targetAvatar
                }
                messages.add(socketMessage)
                // Both alert preferences default to true, so a user who never changed them gets
                // both the ringtone and the vibration.
                val bell = preferences.getBoolean("chatBell",true)
                val vibration = preferences.getBoolean("chatVibration",true)
                if (bell && vibration) {
                    playRingtone()
                    vibrateDevice()
                } else if (bell){
                    playRingtone()
                } else if (vibration){
                    vibrateDevice()
                }
            }
            "9001", "9002", "9003" -> {
                val message = socketMessage.message
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText( MainApplication.getInstance(), message, Toast.LENGTH_LONG).show()
                }
            }
        }
        chatAdapter?.notifyDataSetChanged()
        saveMessagesToCache()
        getBinding().chatRecycler.post { scrollAfterPost() }
        // A second scroll after 1000 ms catches rows whose height changes after the first layout,
        // such as images loading late.
        Handler(Looper.getMainLooper()).postDelayed({
            scrollAfterDelay()
        }, 1000)
    }

    private fun playRingtone(){
        RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play()
    }

    /**
     * The pattern waits 0 ms, vibrates 250 ms, pauses 500 ms, then vibrates 250 ms; a repeat index
     * of -1 plays it once. Nothing happens below API 26.
     */
    private fun vibrateDevice() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator?
        if (vibrator != null && vibrator.hasVibrator()) {
            val pattern = longArrayOf(0, 250, 500, 250)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
            }
        }
    }

    private fun scrollAfterPost(){
        scrollToBottom() }

    private fun scrollAfterDelay(){
        scrollToBottom() }

    //endregion

    private fun uploadFirstImage(callback: (List<String>) -> Unit) {
        // Only imageFiles[0] is uploaded, named after the current millisecond time. Success
        // returns a one-element list; an error shows a toast and returns an empty list, which
        // sendImageMessage treats as failure.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val fileBody = RequestBody.create( "image/jpg".toMediaType(), imageFiles[0])
        builder.addFormDataPart("file", System.currentTimeMillis().toString() + ".jpg",
                fileBody
        )
        WsHttpApi.uploadChatImage( builder.build(), object : WsHttpApi.Callback<String>() {
            override fun onSuccess(result: String) {
                callback(listOf(result))
            }

            override fun onError(t: Throwable) {
                Toast.makeText(this@ChatActivityKt, t.message, Toast.LENGTH_SHORT).show()
                callback(ArrayList())
            }
        })
    }

    /**
     * Always returns true, whatever dialog is passed in.
     */
    private fun keepDialogOpen(pWaitDialog:WaitDialog):Boolean{
        return true
    }
}
