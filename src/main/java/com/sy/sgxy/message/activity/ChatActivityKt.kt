/*
 * Runs a one-to-one chat screen between the signed-in user and a target user whose id comes from
 * the launching intent. Messages reach the shared messages list in three ways: a cached JSON list
 * in shared preferences, an HTTP fetch keyed by the last cached id, and broadcasts relayed from a
 * bound socket service. ChatAdapter renders that list, and every change is written back to the
 * cache. Outgoing text and images go out as JSON over the service's socket; images are first
 * uploaded to obtain a URL. initViewsAndEvents sets up state in a fixed order, and
 * destroyViewAndThing sends a leave message, unbinds the service and unregisters the receiver.
 */
package com.sy.sgxy.message.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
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
import com.sy.sgxy.MainApplication
import com.sy.sgxy.activities.BaseActivity
import com.sy.sgxy.databinding.ActivityChatKtBinding
import com.sy.sgxy.diary.activity.DiaryImageUploader
import com.sy.sgxy.diary.adapter.PostDiaryPhotoKtAdapter
import com.sy.sgxy.live.bean.SocketMessage
import com.sy.sgxy.live.bean.SocketMessageExtras
import com.sy.sgxy.live.service.GlobalSocketService
import com.sy.sgxy.live.socket.LiveMessageSocket
import com.sy.sgxy.message.adapters.ChatAdapter
import com.sy.sgxy.message.bean.MessageConstants
import com.sy.sgxy.message.bean.UnReadMessageResponse
import com.sy.sgxy.user.activity.PicturePreviewKtActivity
import com.sy.sgxy.user.bean.PersonalInfo
import com.sy.sgxy.utils.SharedPreUtil

import api.FriendApi2

import common.ApiClient
import common.AvatarPicker
import common.PermissionRequester
import common.UserApi

import network.NetworkType

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import statusbar.StatusBarUtil

import org.json.JSONArray
import org.json.JSONObject

import java.io.File
import java.lang.reflect.Type

class ChatActivityKt : BaseActivity() {

    private var _binding: ActivityChatKtBinding? = null

    /**
     * Throws if read before setContentView has inflated the binding; _binding is never cleared
     * again afterwards.
     */
    private val binding get() = _binding!!

    /**
     * -1 means the value is not loaded yet; loadIntentExtras fills both ids before any other setup
     * step reads them.
     */
    private var userId: Long = -1
    /**
     * Set only by a successful fetchUserInfo, so it stays false until that request returns, and
     * image sending is refused until then.
     */
    private var verified: Boolean = false
    private var myName: String = ""
    private var myAvatar: String = ""
    private var targetUserId: Long = -1
    private var targetName: String = ""
    private var targetAvatar: String = ""
    var chatAdapter: ChatAdapter? = null
    private var photoAdapter: PostDiaryPhotoKtAdapter? = null
    /**
     * The same list object is handed to ChatAdapter, so each change here needs a notify call to
     * show and a saveCachedMessages call to survive a restart.
     */
    private val messages: MutableList<SocketMessage> = mutableListOf()
    private val avatarPicker: AvatarPicker = AvatarPicker()
    /**
     * Shared by reference with photoAdapter and reseeded by the image picker; the selection is
     * cleared after a successful image send or a refused one.
     */
    private var selectedMedia: MutableList<LocalMedia> = mutableListOf()
    /**
     * Passed to imageUploader.upload; uploadSelectedImage then reads its element 0, so indexing
     * throws if it is still empty at that point.
     */
    private val selectedFiles: MutableList<File> = mutableListOf()
    private var imageUploader: DiaryImageUploader = DiaryImageUploader()

    /**
     * Both stay null until onServiceConnected runs, and until then sendJson returns false.
     */
    private var liveMessageSocket: LiveMessageSocket? = null
    private var socketService: GlobalSocketService? = null
    var messageReceiver: ChatMessageReceiver? = null
    var permissionDialog: PopNotification? = null
    private var tag: String = "ChatActivityKt"
    /**
     * Only broadcasts carrying this action reach ChatMessageReceiver.
     */
    private val receiverAction = "com.sy.sgxy.live.chatreceiver"

    /**
     * Ignores layoutID (getContentViewLayoutID returns 0) and inflates the view binding instead,
     * then applies the status bar style.
     */
    override fun setContentView(layoutID: Int) {
        _binding = ActivityChatKtBinding.inflate(layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }

    override fun setStatusBar() {
        StatusBarUtil.setLight(this, null)
        StatusBarUtil.setDark(this)
    }

    /**
     * Parses the "message" string extra into a SocketMessage and forwards only a non-null result;
     * a parse exception is logged and the broadcast is dropped.
     */
    class ChatMessageReceiver(val onChatMessageUpdated: (SocketMessage) -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val socketMessage: SocketMessage? = try {
                val message = intent.getStringExtra("message")
                GsonBuilder().d().c().create().fromJson(message, SocketMessage::class.java)
            } catch (throwable: Throwable) {
                Log.e("ChatActivityKt", "onReceive: socketMessage 转换异常", throwable)
                null
            }
            Log.d("ChatActivityKt", "onReceive: message:${intent.getStringExtra("message")}")
            socketMessage?.let {
                onChatMessageUpdated(it)
            }
        }
    }

    /**
     * Holds the action from the latest checkStoragePermission call; each call overwrites it, so
     * only the most recent action runs when permission is granted.
     */
    private var onStoragePermissionGranted: () -> Unit = {}
    private val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        onStoragePermissionResult(granted)
    }

    /**
     *  检查存储权限
     */
    fun checkStoragePermission(v: () -> Unit) {
        this.onStoragePermissionGranted = v
        // When the permission is already granted, the action runs at once and no notice or system
        // prompt is shown.
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onStoragePermissionGranted.invoke()
            return
        }
        permissionDialog?.b1()
        // The explanation notice stays up while the system prompt is open;
        // onStoragePermissionResult calls b1 on it when the result arrives.
        permissionDialog = PopNotification.k1("存储权限使用说明:", "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、发送图片、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。").g1()
        storagePermissionLauncher.launch(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     *  存储权限授权结果
     */
    private fun onStoragePermissionResult(z: Boolean) {
        permissionDialog?.b1()
        if (z) {
            onStoragePermissionGranted.invoke()
        } else {
            Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Maps the picked media to their paths and gives them to imageUploader together with
     * selectedFiles; the completion block then posts via uploadSelectedImage, whose callback
     * receives either one URL or an empty list.
     */
    fun uploadSelectedImages(callBack: (List<String>)->Unit) {
        var images = selectedMedia.map { it.availablePath }
        imageUploader.upload(this, images, selectedFiles) {
            uploadSelectedImage(callBack)
        }
    }

    /**
     * Posts only selectedFiles[0] as form field "file", named with the current millisecond time
     * plus ".jpg". Success passes a one-element list holding the returned string. An error shows a
     * toast and passes an empty list, which sendImages treats as failure.
     */
    fun uploadSelectedImage(callBack: (List<String>)-> Unit) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        var body = selectedFiles[0].asRequestBody("image/jpg".toMediaType())
        builder.addFormDataPart("file", "${System.currentTimeMillis()}.jpg", body)
        UserApi.uploadImage(builder.build(), object : UserApi.Callback<String>() {
            override fun onError(e: Throwable) {
                Toast.makeText(this@ChatActivityKt, e.message, Toast.LENGTH_SHORT).show();
                callBack(ArrayList())
            }

            override fun onSuccess(result: String) {
                callBack(listOf(result))
            }
        })
    }

    /**
     * 0 is returned because the layout is inflated through view binding in setContentView.
     */
    override fun getContentViewLayoutID(): Int = 0

    /**
     * loadIntentExtras must run first because the other steps read userId and targetUserId.
     * initViews must precede loadMessages so chatAdapter is non-null when cached messages are
     * added. A finish() inside loadIntentExtras does not stop the remaining calls.
     */
    override fun initViewsAndEvents() {
        loadIntentExtras()
        fetchUserInfo()
        loadTargetUser()
        initSocketService()
        doRegisterReceiver()
        initViews()
        loadMessages()
    }

    /**
     * The leave message is sent before unbinding, while liveMessageSocket is still held; if the
     * socket is closed, sendJson only notifies the service.
     */
    override fun destroyViewAndThing() {
        sendLeaveMessage()
        unbindService(serviceConnection)
        doUnRegisterReceiver()
    }

    /**
     * On API 33 and above the receiver is registered as not exported, so broadcasts from other
     * apps are not delivered to it.
     */
    fun doRegisterReceiver() {
        val filter = IntentFilter(receiverAction)
        messageReceiver = ChatMessageReceiver(::onChatMessageUpdated)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(messageReceiver, filter)
        }
    }

    fun doUnRegisterReceiver() {
        unregisterReceiver(messageReceiver)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onChatMessageUpdated(socketMessage: SocketMessage) {
        val userIdString = userId.toString()
        val targetUserIdString = targetUserId.toString()
        when (socketMessage.type) {
            "100", "103", "104", "105", "116", "130" -> {
                when {
                    // 我发给对方的
                    targetUserIdString == socketMessage.toId && userIdString == socketMessage.fromUserId -> {
                        socketMessage.messageDirection = 1;
                        messages.add(socketMessage)
                    }
                    // 对方发给我的
                    targetUserIdString == socketMessage.fromUserId && userIdString == socketMessage.toId -> {
                        socketMessage.messageDirection = 2;
                        val socketMessageExtras = socketMessage.extras ?: SocketMessageExtras()
                        // When the incoming extras carry a blank fromAvatar, it is filled with
                        // targetAvatar so the row has an avatar to show.
                        if (TextUtils.isEmpty(socketMessageExtras.fromAvatar)) {
                            socketMessageExtras.fromAvatar = targetAvatar
                        }
                        messages.add(socketMessage)
                    }
                }
            }
            "9001", "9002" -> {
                if (!TextUtils.isEmpty(socketMessage.message)) {
                    // Uses the application instance as context, so the toast is not tied to this
                    // activity.
                    Toast.makeText(MainApplication.getInstance(), socketMessage.message, Toast.LENGTH_LONG).show()
                }
            }
        }
        chatAdapter?.notifyDataSetChanged()
        saveCachedMessages()
        // scrollToBottom posts again itself, so this scroll runs after two queued posts; the
        // delayed call repeats it after 1000 ms on the main looper.
        binding.messageList.post {
            scrollToBottom()
        }

        Handler(Looper.getMainLooper()).postDelayed({
            scrollToBottom()
        }, 1000)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun appendMessages(result: List<SocketMessage>) {
        for (item: SocketMessage in result) {
            val isMe = userId.toString().equals(item.fromUserId)
            item.messageDirection = if (isMe) 1 else 2;
            val socketMessageExtras = item.extras ?: SocketMessageExtras()
            if (TextUtils.isEmpty(socketMessageExtras.fromAvatar ?: "")) {
                socketMessageExtras.fromAvatar = if (isMe) myAvatar else targetAvatar
            }
        }
        messages.addAll(result)
        chatAdapter?.notifyDataSetChanged()
        scrollToBottom()
        saveCachedMessages()
    }

    /**
     * On API 26 and above the service is started as a foreground service. Binding with
     * BIND_AUTO_CREATE then delivers the socket through serviceConnection.
     */
    fun initSocketService() {
        val intent = Intent(this, GlobalSocketService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent) // 启动 Service
        }
        // 绑定服务
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.e(tag, "服务与活动成功绑定")
            // The cast requires the service to return a JWebSocketClientBinder; any other binder
            // throws ClassCastException.
            val binder = service as GlobalSocketService.JWebSocketClientBinder
            socketService = binder.service
            liveMessageSocket = socketService?.liveMessageSocket
            // The enter message is sent here because before binding liveMessageSocket is null and
            // sendJson would fail.
            sendEnterMessage()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.e(tag, "服务与活动绑定断开")
        }
    }

    /**
     * Reads this user's id, name and avatar from preferences, where fetchUserInfo later overwrites
     * name and avatar. Reads the target's id, name and avatar from the intent. A missing toUserId
     * defaults to -1 and finishes the activity.
     */
    private fun loadIntentExtras(): Unit {
        val sharedPreUtil = SharedPreUtil.getInstance()
        val preferences = sharedPreUtil.getPreferences()
        userId = preferences.getLong("pOCXx_uid", -1)
        myAvatar = preferences.getString("avatarUrl", "") ?: ""
        myName = preferences.getString("username", "") ?: ""
        targetUserId = intent.getLongExtra("toUserId", -1)
        targetName =  intent.getStringExtra("name") ?: ""
        targetAvatar = intent.getStringExtra("avatar") ?: ""
        if (targetUserId == -1L) {
            finish()
        }
    }

    /**
     * Any connected non-WiFi network maps to GPRS, and no connection maps to NONE; sendJson is the
     * only caller.
     */
    private fun getNetworkType(context: Context): NetworkType {
        val connectivityManager = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (activeNetwork != null && activeNetwork.isConnected) {
            when (activeNetwork.type) {
                ConnectivityManager.TYPE_WIFI -> {
                    return NetworkType.WIFI
                }
                else -> {
                    return NetworkType.GPRS; // 这里可以区分 4G/5G/移动数据
                }
            }
        }
        return NetworkType.NONE // 没有网络
    }

    /**
     * Shows cached messages first, then requests messages passing the id of the last cached one,
     * or "0" when the cache is empty. The response is appended only when code is 0 and data is
     * non-empty; a failed request changes nothing.
     */
    private fun loadMessages(): Unit {
        val result = loadCachedMessages()
        if (result.isNotEmpty()) {
            messages.addAll(result)
            chatAdapter?.notifyDataSetChanged()
            scrollToBottom()
        }
        var messageId = "0"
        if (messages.size > 0) {
            messageId = messages[messages.size -1].id
        }
        ApiClient.getInstance().create(FriendApi2::class.java)
            .getMessages(userId.toString(), "100", messageId, targetUserId.toString())
            .enqueue(object : Callback<UnReadMessageResponse> {

                override fun onResponse(
                    call: Call<UnReadMessageResponse>,
                    response: Response<UnReadMessageResponse>
                ) {
                    val body = response.body()
                    if (body != null && body.code == 0) {
                        val result = body.data
                        if (result != null && result.size > 0) {
                            appendMessages(result)
                        }
                    }
                }

                override fun onFailure(
                    call: Call<UnReadMessageResponse>,
                    t: Throwable
                ) {

                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initViews(): Unit {
        binding.menuImage.setOnClickListener(View.OnClickListener { onBackClicked(it) })
        binding.titleText.text = targetName
        Glide.with(applicationContext).load(targetAvatar).into(binding.avatarView);
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.messageList.layoutManager = layoutManager
        // The adapter receives the messages list itself, so in-place additions appear after a
        // notify call.
        chatAdapter = ChatAdapter(messages, this)
        binding.messageList.adapter = chatAdapter
        // The horizontal strip shows the selected images; tapping one opens a preview of its path.
        photoAdapter = PostDiaryPhotoKtAdapter(selectedMedia, this@ChatActivityKt).apply {
            setOnPhotoClickListener(object : PostDiaryPhotoKtAdapter.OnPhotoClickListener {
                override fun onPhotoClick(position: Int) {
                    val intent = Intent(this@ChatActivityKt, PicturePreviewKtActivity::class.java)
                    intent.putExtra("isFromDiary", true)
                    intent.putExtra("url", selectedMedia[position].availablePath)
                    startActivity(intent)
                }
            })
        }
        // One span with horizontal orientation lays the photos out in a single scrolling row.
        binding.memberList.layoutManager = GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false)
        binding.memberList.adapter = photoAdapter
        binding.memberList.itemAnimator = DefaultItemAnimator()

        // A granted result only scrolls the chat to the end; a refusal does nothing here.
        PermissionRequester(this).request {
            onMediaPermissionResult(it)
        }

        // The IME send action triggers sendText. Returning false leaves the event unconsumed, so
        // default editor handling still runs.
        binding.inputEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val text = binding.inputEdit.editableText.toString()
                sendText(text);
            }
            return@setOnEditorActionListener false
        }

        // The footer layout click is a no-op, the footer text sends, and the back image opens the
        // image picker.
        binding.footerLayout.setOnClickListener(View.OnClickListener(::onViewClick))
        binding.footerText.setOnClickListener(View.OnClickListener(::onSendClicked))
        binding.backImage.setOnClickListener(View.OnClickListener(::onAvatarClicked))
    }

    /**
     * The whole list is serialized under a per-conversation key "chat_<targetUserId>" and
     * rewritten on every change; apply writes asynchronously.
     */
    private fun saveCachedMessages(): Unit {
        SharedPreUtil.getInstance().preferences.edit()
            .putString("chat_${targetUserId}", Gson().toJson(messages))
            .apply()
    }

    /**
     * A missing, empty or unparsable cache yields an empty list, so a corrupt entry only loses
     * history and never stops the screen from loading.
     */
    private fun loadCachedMessages(): List<SocketMessage> {
        val json = SharedPreUtil.getInstance().preferences.getString("chat_${targetUserId}", "")
        if (json == null || json.isEmpty()) {
            return ArrayList()
        }
        val type: Type = object : TypeToken<List<SocketMessage>>() {}.type
        return try {
            Gson().fromJson<List<SocketMessage>>(json, type) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /**
     *  切换到底部
     */
    private fun scrollToBottom() {
        // Posting defers the scroll until queued layout work has run, so itemCount reflects the
        // preceding notify.
        binding.messageList.post {
            scrollListToLast()
        }
    }

    /**
     *  切换到底部
     */
    private fun scrollListToLast() {
        val itemCount =  binding.messageList.adapter?.itemCount ?: 0
        if (itemCount > 0) {
            binding.messageList.scrollToPosition(itemCount - 1)
        }
    }

    /**
     * Sends type 101 with an empty message; sendLeaveMessage uses the same shape with type 102.
     */
    private fun sendEnterMessage(): Unit {
        val payload = JSONObject()
        payload.put("connectType", "app")
        payload.put("type", 101)
        payload.put("message", "")
        payload.put("fromUserId", userId)
        payload.put("toId", targetUserId)
        sendJson(payload)
    }

    /**
     * Sends only when the socket exists and is open. Otherwise it reports the current network type
     * to the service and returns false, without queueing or retrying the payload.
     */
    private fun sendJson(payload: JSONObject): Boolean {
        if (liveMessageSocket != null && liveMessageSocket?.isOpen == true) {
            liveMessageSocket?.send(payload.toString())
            return true;
        } else {
            socketService?.onNetWorkStateChange(getNetworkType(this@ChatActivityKt))
            return false;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun sendText(text: String) {
        if (selectedMedia.size > 0) {
            if (verified == false && targetUserId != 2521L) {
                TipDialog.show("发送图片需进行实名认证", WaitDialog.TYPE.ERROR)
                selectedMedia.clear()
                photoAdapter?.notifyDataSetChanged()
                return
            }
            sendImages(text) {
                if (!it) {
                    TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR)
                } else {
                    binding.inputEdit.setText("")
                    selectedMedia.clear()
                    selectedFiles.clear()
                    photoAdapter?.notifyDataSetChanged()
                }
            }
            return;
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }
        val sendSuccess: Boolean = sendTextMessage(text)
        if (sendSuccess) {
            binding.inputEdit.setText("")
        } else {
            TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR)
        }
    }

    /**
     * Shows a wait dialog, uploads, and dismisses it when the upload callback fires. No URLs means
     * failure. Otherwise it sends a type 100 payload with contentType "3" and the URLs in
     * extras.messageImageUrls. The callback receives sendJson's result.
     */
    private fun sendImages(msg: String, callBack: (Boolean) -> Unit) {
        if (selectedMedia.size < 1) {
            return
        }
        WaitDialog.show("发送中...").setOnBackPressedListener { true }
        uploadSelectedImages {
            WaitDialog.dismiss()
            if (it.size < 1) {
                callBack.invoke(false)
                return@uploadSelectedImages;
            }
            val payload = JSONObject()
            payload.put("connectType", "app")
            payload.put("type", 100)
            payload.put("contentType", "3")
            payload.put("message", msg + MessageConstants.ERROR_SUFFIX)
            payload.put("fromUserId", userId)
            payload.put("toId", targetUserId)
            val extras = JSONObject()
            extras.put("messageImageUrls", JSONArray(it))
            extras.put("fromName", myName)
            extras.put("fromAvatar", myAvatar)
            payload.put("extras", extras)
            callBack.invoke(sendJson(payload))
        }
    }

    private fun sendLeaveMessage(): Unit {
        val payload = JSONObject()
        payload.put("connectType", "app")
        payload.put("type", 102)
        payload.put("message", "")
        payload.put("fromUserId", userId)
        payload.put("toId", targetUserId)
        sendJson(payload)
    }

    /**
     * A plain text message is type 100 without contentType; sender name and avatar travel in
     * extras.
     */
    private fun sendTextMessage(text: String): Boolean {
        val payload = JSONObject()
        payload.put("connectType", "app")
        payload.put("type", 100)
        payload.put("message", text)
        payload.put("fromUserId", userId)
        payload.put("toId", targetUserId)
        val extras = JSONObject()
        extras.put("fromName", myName)
        extras.put("fromAvatar", myAvatar)
        payload.put("extras", extras)
        return sendJson(payload)
    }

    /**
     * onDone runs on both success and error, so callers can read verified afterward knowing the
     * request finished either way.
     */
    private fun fetchUserInfo(onDone: () -> Unit = {}): Unit {
        UserApi.getPersonalInfo(userId, object : UserApi.Callback<PersonalInfo>() {
            override fun onError(e: Throwable) {
                onDone.invoke()
            }

            override fun onSuccess(result: PersonalInfo) {
                Log.d(tag, "onSuccess: userId:$userId result:${Gson().toJson(result)}")
                myName = result.name
                myAvatar = result.avatarUrl
                verified = result.isVerified() == 1
                onDone.invoke()
            }
        })
    }

    /**
     * Only success is handled: the fetched name and avatar replace the intent values and refresh
     * the title bar. On error the intent values remain.
     */
    private fun loadTargetUser(): Unit {
        UserApi.getPersonalInfo(targetUserId, object : UserApi.Callback<PersonalInfo>() {
            override fun onSuccess(result: PersonalInfo) {
                Log.d(tag, "onSuccess: targetUserId:$targetUserId result:${Gson().toJson(result)}")
                targetName = result.name
                targetAvatar = result.avatarUrl
                binding.titleText.text = targetName
                Glide.with(applicationContext).load(targetAvatar).into(binding.avatarView);
            }
        })
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onMediaPermissionResult(z: Boolean): Unit {
        if (z == true) {
            scrollToBottom()
        }
    }

    private fun onViewClick(view: View) {

    }

    private fun onSendClicked(view: View) {
        val text = binding.inputEdit.editableText.toString()
        Log.d(tag, "initView: text:$text")
        sendText(text)
    }

    /**
     * The picker opens whether or not the user is verified. The re-check runs alongside and only
     * shows the tip, and the actual refusal happens in sendText.
     */
    private fun onAvatarClicked(view: View) {
        if (verified == false && targetUserId != 2521L) {
            fetchUserInfo {
                if (!verified) {
                    TipDialog.show("发送图片需进行实名认证", WaitDialog.TYPE.ERROR)
                }
            }
        }
        showAvatarSelector()
    }

    /**
     * After storage permission, the picker is seeded with the current selection. Entries without a
     * usable path are removed before the result replaces selectedMedia in place.
     */
    fun showAvatarSelector() {
        checkStoragePermission {
            avatarPicker.selectImages(this, selectedMedia) { newSelectedList ->
                // 移除没有可用路径的图片
                val iterator = newSelectedList.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.availablePath.isNullOrEmpty()) {
                        iterator.remove()
                    }
                }
                selectedMedia.clear()
                selectedMedia.addAll(newSelectedList)
                photoAdapter?.notifyDataSetChanged()
                scrollToBottom()
            }
        }
    }
}
