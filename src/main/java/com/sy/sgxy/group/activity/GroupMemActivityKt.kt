/*
 * Runs a group screen with a collapsing header, a chat page plus a second page chosen by isDaka,
 * and an input bar that sends text or images through a WebSocket owned by a bound
 * GlobalSocketService. initViewsAndEvents binds the service first, then readIntentExtras loads the
 * group and user identity, wires the views and starts the group and profile requests, and
 * setupTabs builds the pages. Sending flows from sendText to sendTextMessage or
 * sendImagesWithText, and both build a JSON frame for sendJsonMessage. selectedMedia is shared by
 * the picker, the photo adapter and the upload path, while isVerified from the profile request
 * gates image sending.
 */
package com.sy.sgxy.group.activity

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.luck.picture.lib.entity.LocalMedia
import com.sy.sgxy.R
import com.sy.sgxy.activities.BaseActivity
import com.sy.sgxy.databinding.ActivityGroupKtMemBinding
import com.sy.sgxy.diary.activity.DiaryImageUploader
import com.sy.sgxy.diary.adapter.PostDiaryPhotoKtAdapter
import com.sy.sgxy.group.bean.GroupInfo
import com.sy.sgxy.group.bean.GroupInfoResponse
import com.sy.sgxy.group.fragment.DakaGroupMemdakaFragment
import com.sy.sgxy.group.fragment.DiscussGroupChatFragment
import com.sy.sgxy.group.fragment.DiscussGroupMemDiaryFragment
import com.sy.sgxy.live.service.GlobalSocketService
import com.sy.sgxy.live.socket.LiveMessageSocket
import com.sy.sgxy.message.bean.MessageConstants
import com.sy.sgxy.user.activity.PicturePreviewKtActivity
import com.sy.sgxy.user.bean.PersonalInfo
import com.sy.sgxy.utils.SharedPreUtil
import com.sy.sgxy.widgets.dialog.NewDiaryShareBottomFuncDialog

import style.DialogStyle

import tab.SimpleTabEntity

import java.io.File

import kotlin.math.abs

import util.ApiClient
import util.DensityUtil
import util.MediaPicker
import util.PermissionHelper
import util.UserApi

import network.NetworkType

import org.json.JSONArray
import org.json.JSONObject

import api.GroupApi

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import statusbar.StatusBarUtil

class GroupMemActivityKt : BaseActivity() {

    /**
     * Created in setContentView; every binding!! below assumes that has already run, otherwise it
     * throws.
     */
    private var binding: ActivityGroupKtMemBinding? = null
    /**
     * Null until the first app bar offset callback, so that first callback always applies one of
     * the two header styles.
     */
    var scrollState: ScrollState? = null
    var groupInfo: GroupInfo? = null
    /**
     * Filled by showGroupInfo from the server and forwarded to DiscussGroupInfoActivity; stays
     * false until the group request succeeds.
     */
    var isBuilder = false
    /**
     * Set by a tab tap just before the pager moves, so onPageSelected can tell a tap from a swipe
     * and skip pushing the position back to the tab bar.
     */
    var isTabSwitching = false
    var isDaka = false
    /**
     * Only becomes true when the profile request reports isVerified == 1; a failed request leaves
     * the previous value.
     */
    var isVerified = false
    var photoAdapter: PostDiaryPhotoKtAdapter? = null
    /**
     * Assigned only in onServiceConnected, so until binding completes every send returns false.
     */
    var liveSocket: LiveMessageSocket? = null
    var socketService: GlobalSocketService? = null
    private var notification: PopNotification? = null
    val TAG = "GroupMemActivityKt"
    /**
     * Starts with the chat title so that index 0 matches the chat fragment added first in
     * setupTabs.
     */
    private val tabTitles = mutableListOf("群聊")
    private val mediaPicker: MediaPicker = MediaPicker()
    private var fragments: MutableList<Fragment> = ArrayList()

    /**
     * Stays -1 if the preference is missing; it is sent as the user id for the group request, the
     * profile fetch and fromUserId in each frame.
     */
    private var userId: Long = -1
    private var username = ""
    private var avatarUrl: String = ""
    private var groupId = ""
    private var groupName = ""
    /**
     * The same list instance is handed to PostDiaryPhotoKtAdapter, so the code mutates it in place
     * and calls notifyDataSetChanged rather than replacing it.
     */
    private var selectedMedia: MutableList<LocalMedia> = ArrayList()
    /**
     * Handed to imagePicker.prepare, after which uploadPhoto reads its first entry; cleared only
     * after a successful image send.
     */
    val imageFiles: MutableList<File> = ArrayList()
    val imagePicker: DiaryImageUploader = DiaryImageUploader()

    /**
    activity与service连接
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.e("DiscussMemActivity", "服务与活动成功绑定")
            // Assumes the service returns its JWebSocketClientBinder; any other binder type would
            // make this cast throw.
            val binder = iBinder as GlobalSocketService.JWebSocketClientBinder
            socketService = binder.service
            liveSocket = socketService?.liveMessageSocket
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.e("DiscussMemActivity", "服务与活动绑定断开")
        }
    }
    enum class ScrollState {
        EXPANDED,      // 完全展开状态
        COLLAPSED,     // 完全折叠状态
        INTERNEDIATE   // 中间状态
    }

    /**
     * Holds only the most recent pending action, because each checkStoragePermission call
     * overwrites it before the system dialog answers.
     */
    private var onPermissionGranted: () -> Unit = {}

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        onPermissionResult(granted)
    }

    /**
     * Offsets are measured in px against a 20dp band. Example with totalScrollRange 600 and 20dp =
     * 60px: offset 0 gives EXPANDED, -300 gives INTERNEDIATE, and -540 or lower gives COLLAPSED.
     * Only COLLAPSED switches to the dark style, and styles are reapplied only when the state
     * changes.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        when {
            offset >= 0 && offset <= DensityUtil.dp2px(this, 20f) -> {
                if (scrollState != ScrollState.EXPANDED) {
                    scrollState = ScrollState.EXPANDED
                    applyLightStyle()
                }
            }

            abs(offset) >= appBarLayout.totalScrollRange - DensityUtil.dp2px(this, 20f) -> {
                if (scrollState != ScrollState.COLLAPSED) {
                    scrollState = ScrollState.COLLAPSED
                    applyDarkStyle()
                }
            }

            else -> {
                if (scrollState != ScrollState.INTERNEDIATE) {
                    // 进入中间状态
                    scrollState = ScrollState.INTERNEDIATE
                    applyLightStyle()
                }
            }
        }
    }
    private fun onNoticeClick(view: View) {
        // Six trailing line breaks are appended after the notice text before it is shown in the
        // bottom dialog.
        BottomDialog.show(
            "打卡群公告",
            binding!!.noticeText.text.toString() + "\n\n\n\n\n\n"
        )
            .p1(
                DialogStyle().setRadius(14)
            )
    }

    /**
     * Animates the header back open when the title is tapped from the collapsed or middle state.
     */
    private fun onHeaderClick(view: View) {
        if (scrollState != ScrollState.EXPANDED) {
            binding!!.appBar.setExpanded(true,true)
        }
    }
    /**
     * Collapses the app bar with animation only when given true; false does nothing.
     */
    private fun onToggleExpand(it: Boolean) {
        if (it) {
            binding!!.appBar.setExpanded(false, true)
        }
    }



    private fun onBackClick(view: View) {
        finish()
    }

    private fun onShareClick(view: View) {
        val builder: NewDiaryShareBottomFuncDialog.Builder =
            NewDiaryShareBottomFuncDialog.Builder()
        builder.setFunction(builder.defaultFunction())
        builder.setGroupInfo(groupInfo)
        builder.setLiveSocket(liveSocket)
        val dialog = NewDiaryShareBottomFuncDialog(builder)
        dialog.show(this)
    }

    private fun onGroupInfoClick(view: View) {
        val intent = Intent(
            this,
            DiscussGroupInfoActivity::class.java
        )
        intent.putExtra("isBuilder", isBuilder)
        intent.putExtra("groupId", groupId)
        startActivity(intent)
    }

    /**
     * Returning false leaves the event unconsumed, so the editor still performs its default action
     * after the send.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val text: String =
            binding!!.messageInput.getEditableText().toString()
        Log.d(TAG, "initView: text:$text")
        sendText(text)
        return false
    }

    private fun onSendClick(view: View) {
        val text: String =
            binding!!.messageInput.getEditableText().toString()
        Log.d(TAG, "initView: text:$text")
        sendText(text)
    }

    /**
     * The selector opens at once; the verification tip appears only after the profile request
     * returns, and sendText checks isVerified again before anything is uploaded.
     */
    private fun onAlbumClick(view: View) {
        loadUserProfile {
            if (!isVerified) TipDialog.show("发送图片需进行实名认证", WaitDialog.TYPE.ERROR)
        }
        showAvatarSelector()
    }

    /**
     * Uploads only imageFiles[0] as a multipart "file" part named by the current millisecond time,
     * then reports a one-element URL list, or an empty list after an error toast, which callers
     * treat as failure.
     */
    private fun uploadPhoto(callBack: (List<String>) -> Unit) {
        val builder: MultipartBody.Builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        val body: RequestBody = imageFiles[0].asRequestBody(
            "image/jpg".toMediaTypeOrNull()
        )
        builder.addFormDataPart(
            "file",
            System.currentTimeMillis().toString() + ".jpg",
            body
        )
        UserApi.uploadImage(
            builder.build(),
            object : UserApi.Callback<String>() {
                override fun onSuccess(result: String) {
                    callBack(mutableListOf(result))
                }

                override fun onError(t: Throwable) {
                    Toast.makeText(this@GroupMemActivityKt, t.message, Toast.LENGTH_SHORT).show()
                    callBack(ArrayList())
                }
            }
        )
    }

    /**
     * 隐藏提示框，并同步授权结果
     *
     * @param granted 是否授权
     */
    private fun onPermissionResult(granted: Boolean) {
        // 先关掉提示框
        notification?.b1()
        // On denial the stored action is dropped and only a toast is shown; the user has to
        // trigger the request again.
        if (granted) {
            // 执行授权后的逻辑
            onPermissionGranted()
        } else {
            Toast.makeText(
                this,
                "您已拒绝获取存储权限。",
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    private fun getBinding(): ActivityGroupKtMemBinding {
        return binding!!
    }

    /**
     * Requests the group by groupId and the user id as text, then hands the result to
     * showGroupInfo on the main-thread Retrofit callback.
     */
    private fun loadGroupInfo() {
        ApiClient.retrofit()
            .create(GroupApi::class.java)
            .getGroupInfo(groupId, userId.toString())
            .enqueue(object : Callback<GroupInfoResponse> {
                override fun onFailure(call: Call<GroupInfoResponse>, throwable: Throwable) {
                    Toast
                        .makeText(
                            applicationContext,
                            "获取群系信息失败", Toast.LENGTH_LONG
                        )
                        .show()
                }

                override fun onResponse(
                    call: Call<GroupInfoResponse>,
                    response: Response<GroupInfoResponse>
                ) {
                    val body: GroupInfoResponse? = response.body()
                    // Success requires a body, code equal to 0 and non-null data; any other case,
                    // including an HTTP error with no body, shows the same failure toast.
                    if (body != null && body.code != null && body.code == 0 && body.data != null) {
                        showGroupInfo(body.data!!)
                    } else {
                        Toast
                            .makeText(
                                applicationContext,
                                "获取群系信息失败", Toast.LENGTH_LONG
                            )
                            .show()
                    }
                }
            })
    }

    /**
     * Maps a connected Wi-Fi network to WIFI, any other connected type including mobile to GPRS,
     * and no active or unconnected network to NONE.
     */
    private fun getNetworkType(context: Context): NetworkType {
        val networkInfo =
            (context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .activeNetworkInfo
        return if (networkInfo != null && networkInfo.isConnected) {
            when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                ConnectivityManager.TYPE_MOBILE -> NetworkType.GPRS
                else -> NetworkType.GPRS
            }
        } else {
            NetworkType.NONE
        }
    }

    /**
     * Depends on groupId and isDaka from readIntentExtras. It builds two pages, chat at index 0
     * and then either DakaGroupMemdakaFragment or DiscussGroupMemDiaryFragment, adding the
     * matching title so both lists stay aligned.
     */
    private fun setupTabs() {
        // 初始化fragment
        fragments.add(DiscussGroupChatFragment.newInstance(groupId))
        if (isDaka) {
            fragments.add(DakaGroupMemdakaFragment.newInstance(groupId))
            tabTitles.add("打卡")
        } else {
            fragments.add(DiscussGroupMemDiaryFragment.newInstance(groupId))
            tabTitles.add("成员动态")
        }

        // 设置适配器
        binding!!.viewPager.setAdapter(
            object : FragmentStateAdapter(this) {
                // Returns the prebuilt instance at the position instead of creating a new one, so
                // each page is backed by the fragments list.
                override fun createFragment(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getItemCount(): Int {
                    return fragments.size
                }
            }
        )
        // 预加载页数
        binding!!.viewPager.setOffscreenPageLimit(3)

        // 设置TabLayout
        val tabEntities = ArrayList<CustomTabEntity>()
        for (title in tabTitles) {
            tabEntities.add(
                SimpleTabEntity(title, 0, 0)
            )
        }
        binding!!.tabLayout.setTabData(tabEntities)

        // 点击切换页面
        binding!!.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                Log.d(TAG, "onTabSelect: position:$position")
                // Set before setCurrentItem because that call triggers onPageSelected
                // synchronously, where the flag stops the tab bar from being set back.
                isTabSwitching = true
                binding!!.viewPager.setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // 滑动切换页面
        binding!!.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // A swipe arrives with the flag false, so the tab bar is moved to follow the
                    // pager.
                    if (!isTabSwitching) {
                        binding!!.tabLayout.setCurrentTab(position)
                    }
                    // The input bar belongs to the chat page, so it is hidden on every other page.
                    binding!!.inputBar.setVisibility(
                        if (position == 0) View.VISIBLE else View.GONE
                    )
                    // Cleared on every selection so the next swipe syncs the tab bar again.
                    isTabSwitching = false
                }
            }
        )
        // Feeds every header scroll offset into onAppBarOffsetChanged to keep scrollState and the
        // header style in sync.
        binding!!.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppBarOffsetChanged(appBarLayout, verticalOffset)
        })
    }

    /**
     * Besides reading the intent, this sets up the photo strip, all click handlers and the initial
     * network requests, so it must run after setContentView has created the binding.
     */
    private fun readIntentExtras() {
        groupId = intent.getStringExtra("groupId") ?: ""
        groupName = intent.getStringExtra("groupName") ?: ""
        isDaka = intent.getBooleanExtra("isDaka", false)
        intent.getStringExtra("groupAvatarUrl")

        // The user id, avatar and name come from shared preferences, with -1 and empty strings as
        // defaults when absent.
        val preferences: SharedPreferences = SharedPreUtil.getInstance().getPreferences()
        userId = preferences.getLong("pOCXx_uid", -1)
        avatarUrl = preferences.getString("avatarUrl", "") ?: ""
        username = preferences.getString("username", "") ?: ""
        binding!!.titleText.text = groupName
        photoAdapter = PostDiaryPhotoKtAdapter(selectedMedia, this)
        photoAdapter!!.setOnPhotoClickListener(object : PostDiaryPhotoKtAdapter.OnPhotoClickListener {
            // Opens a preview of the tapped item using its available path; the position indexes
            // selectedMedia directly.
            override fun onPhotoClick(position: Int) {
                val intent = Intent(this@GroupMemActivityKt, PicturePreviewKtActivity::class.java)
                intent.putExtra("isFromDiary", true)
                intent.putExtra("url", selectedMedia[position].getAvailablePath())
                startActivity(intent)
            }
        })
        // One span with horizontal orientation lays the picked photos out in a single horizontal
        // row.
        binding!!.photoList.setLayoutManager(GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false))
        binding!!.photoList.setAdapter(photoAdapter)
        binding!!.photoList.setItemAnimator(DefaultItemAnimator())

        binding!!.noticeText.setOnClickListener { onNoticeClick(it) }
        binding!!.titleText.setOnClickListener { onHeaderClick(it) }

        // onToggleExpand collapses the header only when this callback delivers true.
        PermissionHelper(this).check {it -> onToggleExpand(it)}

        binding!!.backButton.setOnClickListener { onBackClick(it) }

        binding!!.shareButton.setOnClickListener { onShareClick(it) }

        binding!!.groupInfoButton.setOnClickListener { onGroupInfoClick(it) }

        binding!!.messageInput.setOnEditorActionListener { view, actionId, event -> onEditorAction(view, actionId, event) }

        binding!!.sendButton.setOnClickListener{ onSendClick(it) }

        binding!!.albumButton.setOnClickListener {onAlbumClick(it)}
        loadGroupInfo()
        // Fills username, avatarUrl and isVerified in the background; until it returns, isVerified
        // is false and image sends are refused.
        loadUserProfile()
    }

    /**
     * Passes the picked media paths and imageFiles to imagePicker.prepare, then uploads once it
     * completes and forwards the URL list to l.
     */
    private fun pickImages(l: (List<String>) -> Unit) {
        val imagePath = selectedMedia.map { it.getAvailablePath() }
        imagePicker.prepare(this, imagePath, imageFiles) {
            uploadPhoto { images ->
                l(images)
            }
        }
    }



    /**
     * Sends only when the socket exists and is open. Otherwise it tells the service the current
     * network type via getNetworkType and returns false, so the caller shows the failure tip.
     */
    private fun sendJsonMessage(message: JSONObject): Boolean {
        val socket = liveSocket
        return if (socket != null && socket.isOpen()) {
            socket.send(message.toString())
            true
        } else {
            // 网络状态通知
            socketService?.onNetWorkStateChange(getNetworkType(this))
            false
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun sendText(text: String) {
        // Selected media takes the image route even if the text is empty; otherwise the text route
        // runs and ignores empty text.
        if (selectedMedia.size > 0) {
            if (!isVerified) {
                TipDialog.show("发送图片需进行实名认证", WaitDialog.TYPE.ERROR)
                // An unverified user loses the current selection, and the strip is refreshed so it
                // shows no photos.
                selectedMedia.clear()
                photoAdapter?.notifyDataSetChanged()
                return
            }
            // The result arrives asynchronously after upload, so the input and selection are kept
            // until a send succeeds.
            sendImagesWithText(text) { result ->
                if (!result) {
                    TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR)
                } else {
                    // Success clears the text, the picked media and the prepared files, so the
                    // next send starts from nothing.
                    binding!!.messageInput.setText("")
                    selectedMedia.clear()
                    imageFiles.clear()
                    photoAdapter?.notifyDataSetChanged()
                }
            }
        } else {
            if (TextUtils.isEmpty(text)) {
                return
            }
            val result = sendTextMessage(text)
            if (result) {
                binding!!.messageInput.setText("")
            } else {
                TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR)
            }
        }
    }

    /**
     * Returns early with no callback when nothing is selected; otherwise it shows a wait dialog,
     * uploads, and builds a frame only if at least one URL came back.
     */
    private fun sendImagesWithText(text: String, callBack: (Boolean) -> Unit) {
        if (selectedMedia.size < 1) return
        WaitDialog.show("发送中...").C1 { dialog -> true }
        pickImages {
            WaitDialog.m1()
            // An empty URL list from uploadPhoto means the upload failed, so no frame is sent.
            if (it.size < 1) {
                callBack(false)
                return@pickImages
            }
            val jsonObject = JSONObject()
            jsonObject.put("connectType", "app")
            jsonObject.put("type", 200)
            // Image frames add contentType "3" and carry the URLs in extras.messageImageUrls;
            // plain text frames leave contentType out.
            jsonObject.put("contentType", "3")
            jsonObject.put("message", text + MessageConstants.ERROR_SUFFIX)
            jsonObject.put("fromUserId", userId)
            jsonObject.put("toId", groupId)
            // extras
            val extras = JSONObject()
            extras.put("messageImageUrls", JSONArray(it))
            // Sender avatar and name are read from preferences here, not from the fields
            // loadUserProfile updates.
            val preferences: SharedPreferences = SharedPreUtil.getInstance().getPreferences()
            extras.put("fromAvatar", preferences.getString("avatarUrl", ""))
            extras.put("fromName", preferences.getString("username", ""))
            jsonObject.put("extras", extras)
            // send
            val result = sendJsonMessage(jsonObject)
            callBack(result)
        }
    }


    /**
     * Builds the same type 200 frame as the image path, with the raw text and sender details in
     * extras, and returns the socket result synchronously.
     */
    private fun sendTextMessage(text: String): Boolean {
        val jsonObject = JSONObject()
        jsonObject.put("connectType", "app")
        jsonObject.put("type", 200)
        jsonObject.put("message", text)
        jsonObject.put("fromUserId", userId)
        jsonObject.put("toId", groupId)
        // extras
        val extras = JSONObject()
        val preferences: SharedPreferences = SharedPreUtil.getInstance().getPreferences()
        extras.put("fromAvatar", preferences.getString("avatarUrl", ""))
        extras.put("fromName", preferences.getString("username", ""))
        jsonObject.put("extras", extras)
        // send
        return sendJsonMessage(jsonObject)
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; the socket is picked up later in
     * onServiceConnected.
     */
    fun initSocketService() {
        bindService(
            Intent(this, GlobalSocketService::class.java),
            serviceConnection,
            BIND_AUTO_CREATE
        )
    }


    /**
     * Binding starts first so the connection can complete while views and requests are being set
     * up; setupTabs must follow readIntentExtras because it needs isDaka and groupId.
     */
    override fun initViewsAndEvents() {

        initSocketService()

        readIntentExtras()

        setupTabs()
    }

    /**
     * Used only when the header is collapsed: black icons and title plus setDarkStatusBar.
     */
    private fun applyDarkStyle() {
        binding!!.backButton.setImageResource(R.mipmap.ic_back_black)
        binding!!.shareButton.setImageResource(R.drawable.icon_expand_group_share)
        binding!!.groupInfoButton.setImageResource(R.mipmap.icon_discuss_mem_history_black)
        binding!!.titleText.setTextColor(Color.BLACK)
        StatusBarUtil.setDarkStatusBar(this)
    }

    /**
     * Used for the expanded and middle states: white icons and title plus setLightStatusBar.
     */
    private fun applyLightStyle() {
        binding!!.backButton.setImageResource(R.mipmap.icon_collapse_back)
        binding!!.shareButton.setImageResource(R.drawable.icon_collapse_group_share)
        binding!!.groupInfoButton.setImageResource(R.mipmap.icon_discuss_mem_history_white)
        binding!!.titleText.setTextColor(Color.WHITE)
        StatusBarUtil.setLightStatusBar(this)
    }

    override fun destroyViewAndThing() {
        // Pairs with the bindService call in initSocketService.
        unbindService(serviceConnection)
    }

    /**
     * The layout comes from the binding in setContentView, which ignores the ID it receives.
     */
    override val contentViewLayoutID: Int
        get() {
            return 0
        }

    /**
     * Stores the server group so the share dialog and info screen use it, overwrites the intent
     * title, and shows a placeholder when the notice is empty.
     */
    private fun showGroupInfo(groupInfo: GroupInfo) {
        this.groupInfo = groupInfo
        this.groupName = groupInfo.groupName
        binding!!.titleText.text = groupInfo.groupName
        // 设置是否群主
        isBuilder = groupInfo.isCheckBuilder
        // 设置群公告
        val notice = groupInfo.groupNotice
        if (TextUtils.isEmpty(notice)) {
            binding!!.noticeText.text = "暂无公告"
        } else {
            binding!!.noticeText.text = notice
        }
    }

    /**
     * onDone runs after both success and error, so callers always get their callback; on error the
     * user fields keep their earlier values.
     */
    private fun loadUserProfile(onDone: () -> Unit = {}) {
        UserApi.fetchPersonalInfo(
            userId,
            object : UserApi.Callback<PersonalInfo>() {
                override fun onSuccess(result: PersonalInfo) {
                    username = result.name
                    avatarUrl = result.avatarUrl
                    isVerified = result.isVerified == 1
                    onDone()
                }

                override fun onError(t: Throwable) {
                    onDone()
                }
            }
        )
    }

    override fun setContentView(layoutResID: Int) {
        // Inflates the view binding instead of the passed layout ID, then applies the initial
        // status bar style.
        binding = ActivityGroupKtMemBinding.inflate(layoutInflater)
        super.setContentView(binding!!.getRoot())
        setStatusBar()
    }

    override fun setStatusBar() {
        // Sets the initial style, which matches the collapsed look until the first offset callback
        // applies its own.
        StatusBarUtil.setStatusBarColor(this, null)
        StatusBarUtil.setDarkStatusBar(this)
    }


    /**
     * Runs only after storage permission is granted, either at once or after the system dialog.
     */
    fun showAvatarSelector() {
        // 1. 先检查权限，并回调授权后的操作
        checkStoragePermission {
            // 2. 授权成功后的逻辑在这里
            mediaPicker.open(this, selectedMedia) {
                // Drops picked items that have no usable path; the iterator's remove allows
                // deletion while the list is being walked.
                val iterator = it.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.availablePath.isNullOrEmpty()) {
                        iterator.remove()
                    }
                }
                // Refills the shared list in place so the adapter, which holds this instance, sees
                // the new selection.
                selectedMedia.clear()
                selectedMedia.addAll(it)
                photoAdapter?.notifyDataSetChanged()


            }
        }
    }

    /**
     * Stores x before checking so that the launcher result, which arrives later, can still run it.
     * When permission is already granted it runs immediately; otherwise an explanation
     * notification is shown and the system request is launched.
     */
    fun checkStoragePermission(x: () -> Unit) {
        // 1. 在检查前记录用户的意图
        onPermissionGranted = x
        // 2. 执行系统的权限检查
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted()// 检查通过，直接执行记录的操作
        } else {
            notification?.b1()
            // Kept in notification so a later call or onPermissionResult can act on this same
            // notification.
            notification = PopNotification.show(
                "存储权限使用说明:",
                "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、发送图片、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。"
            ).g1()
            // 检查失败，弹出系统提示框
            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }
}
