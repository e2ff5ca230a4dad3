/*
 * Runs a group chat screen: a ViewPager2 holding a chat page and one second page chosen by the
 * isDaka extra, a collapsing app bar that recolours the toolbar, and an input bar that sends text
 * or one image over a WebSocket taken from a bound GlobalSocketService. Start-up binds the
 * service, reads intent extras and preferences, wires the views, then fetches group info, which in
 * turn fetches the member list. That list is sorted by pinyin and grouped by initial for the
 * @-mention picker. A picked mention becomes a MentionSpan in the edit text and an entry in
 * mentionedUsers, which a TextWatcher prunes when spans vanish. Outgoing messages are JSON objects
 * whose connectType and toUserId depend on whether any span remains, and a closed or missing
 * socket makes a send fail at once instead of being queued.
 */
package com.sy.westudy.group.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.IBinder
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ReplacementSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.appbar.AppBarLayout
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.luck.picture.lib.entity.LocalMedia
import com.sy.sgxy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.databinding.ActivityGroupKtMemBinding
import com.sy.westudy.diary.activity.ImageCompressor
import com.sy.westudy.diary.adapter.PostDiaryPhotoKtAdapter
import com.sy.westudy.group.AtUserBottomDialog
import com.sy.westudy.group.bean.GroupInfo
import com.sy.westudy.group.bean.GroupInfoResponse
import com.sy.westudy.group.bean.GroupMemberResponse
import com.sy.westudy.group.bean.GroupUser
import com.sy.westudy.group.fragment.DakaGroupMemdakaFragment
import com.sy.westudy.group.fragment.DiscussGroupChatFragment
import com.sy.westudy.group.fragment.DiscussGroupMemDiaryFragment
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.message.bean.MessageConstants
import com.sy.westudy.user.activity.PicturePreviewKtActivity
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.dialog.NewDiaryShareBottomFuncDialog

import app.remote.GroupApi
import app.util.ApiClient
import app.util.DensityUtil
import app.util.KeyboardObserver
import app.util.PhotoPickerUtil
import app.util.WsHttpApi

import tabentity.SimpleTabEntity

import member.GroupMember

import pinyin.PinyinTable

import network.NetworkType

import java.io.File

import kotlin.math.abs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import org.json.JSONArray
import org.json.JSONObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

/**
 * 群聊界面
 */


class GroupMemActivityKt : BaseActivity() {

    /**
     * Holds the storage-permission explanation so a later request can dismiss the earlier one, and
     * so the permission result can close it.
     */
    var popNotification: PopNotification? = null

    /**
     * Created in setContentView; getBindingView force-unwraps it, so any view access before
     * setContentView throws.
     */
    private var binding: ActivityGroupKtMemBinding? = null
    /**
     * Last applied toolbar colour state. It is null until the first offset callback, so that first
     * callback always applies a colour.
     */
    private var appBarState: AppBarState? = null
    private var groupInfo: GroupInfo? = null
    /**
     * Copied from GroupInfo.isCheckBuilder and forwarded to DiscussGroupInfoActivity; stays false
     * until group info has loaded.
     */
    private var isBuilder = false
    /**
     * Seeded from the intent extra, overwritten by loadGroupType when the response code is 0, and
     * written into every outgoing message's extras.
     */
    private var groupType: Int = 0

    /**
     * Set by a tab click so that onPageSelected does not push the same position back into the tab
     * layout; cleared after every page selection.
     */
    private var tabSwitching = false

    val TAG: String = "GroupMemActivityKt"
    /**
     * Starts with the chat tab; setupTabs appends exactly one more title, so it stays
     * index-aligned with fragments.
     */
    private val tabTitles: MutableList<String> = mutableListOf("群聊")

    // 成员列表数据
    private var groupedMembers: List<GroupedMemberItem> = mutableListOf()

    override fun getContentViewLayoutID(): Int {
        return 0
    }

    /**
     * Ignores layoutResID and inflates the view binding instead; the status bar is styled only
     * after the content is attached.
     */
    override fun setContentView(layoutResID: Int) {
        binding = ActivityGroupKtMemBinding.inflate(layoutInflater)
        super.setContentView(getBindingView().root)
        setStatusBar()
    }

    private fun getBindingView(): ActivityGroupKtMemBinding {
        return binding!!
    }

    /**
     * Read from the intent before setupTabs runs; it picks the second fragment and its tab title.
     */
    private var isDaka = false
    /**
     * True only when PersonalInfo.isVerified equals 1; sendChatText refuses image messages while
     * it is false.
     */
    private var verified = false
    private var photoAdapter: PostDiaryPhotoKtAdapter? = null
    /**
     * Used as the page size when requesting page 1 of the members, so a single request fetches the
     * whole group. It is 0 until bindGroupInfo sets it.
     */
    private var groupUserCount: Int = 0
    var atUserDialog: AtUserBottomDialog? = null // @用户弹窗实例
        private set
    /**
     * Filled when the service connects and null before that; sendMessageJson treats null as not
     * sendable.
     */
    private var messageSocket: LiveMessageSocket? = null
    private var socketService: GlobalSocketService? = null
    /**
     * BIND_AUTO_CREATE starts the service if it is not running. The connection callback fills
     * socketService and messageSocket asynchronously, so a send made right after start-up can
     * still fail.
     */
    fun initSocketService() {
        bindService(
            Intent(this, GlobalSocketService::class.java),
            serviceConnection,
            BIND_AUTO_CREATE
        )
    }

    /**
     * Three states let the offset listener recolour the toolbar only on transitions, not on every
     * scroll pixel.
     */
    enum class AppBarState {
        EXPANDED, COLLAPSED, INTERNEDIATE
    }

    /**
     * Built once in setupTabs; the pager adapter hands out these exact instances by index.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()

    /**
     * -1 means no user id was stored in preferences; it is passed to every API call as a string.
     */
    private var currentUserId: Long = -1
    private var userName: String = ""
    private var avatarUrl: String = ""
    private var groupId: String = ""
    private var groupName: String = ""

    /**
     * Casts the binder to JWebSocketClientBinder, so the service must run in this process.
     * Disconnection only logs, and socketService and messageSocket keep their old references.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.e("DiscussMemActivity", "服务与活动成功绑定")
            val binder: GlobalSocketService.JWebSocketClientBinder =
                service as GlobalSocketService.JWebSocketClientBinder
            socketService = binder.service
            messageSocket = socketService?.liveMessageSocket
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.e("DiscussMemActivity", "服务与活动绑定断开")
        }
    }

    /**
     * 初始化页面
     */
    override fun initViewsAndEvents() {
        // readIntentAndPrefs must run before setupTabs, because setupTabs reads isDaka and
        // groupId.
        initSocketService()
        readIntentAndPrefs()
        setupTabs()
    }

    /**
     * Maps the active network: Wi-Fi gives WIFI, mobile or any other connected type gives GPRS,
     * and no network or a disconnected one gives NONE.
     */
    private fun getNetworkType(context: Context): NetworkType {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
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
     * Updates groupType only when the body's code is 0. Any other code is ignored silently, and
     * only a transport failure shows a toast.
     */
    private fun loadGroupType(groupId: String) {
        val groupApi = ApiClient.getInstance().create(GroupApi::class.java)
        groupApi.getGroupInfo(groupId, currentUserId.toString())
            .enqueue(object : Callback<GroupInfoResponse> {
                override fun onResponse(
                    call: Call<GroupInfoResponse>,
                    response: Response<GroupInfoResponse>
                ) {
                    val groupInfoResponse = response.body()
                    if (groupInfoResponse?.code == 0) {
                        groupType = groupInfoResponse.data.type.toInt()
                    }
                }

                override fun onFailure(call: Call<GroupInfoResponse>, t: Throwable) {
                    Toast.makeText(
                        this@GroupMemActivityKt,
                        "网络连接失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    private fun dismissAtUserDialog() {
        atUserDialog?.dismiss()
    }

    /**
     * Fragments and tab titles are added in the same order, so index i in the pager and in the tab
     * layout refers to the same page.
     */
    private fun setupTabs() {

        // 初始化群聊Fragment
        fragments.add(DiscussGroupChatFragment.newInstance(groupId))

        // 动态Fragment
        if (isDaka) {
            fragments.add(DakaGroupMemdakaFragment.newInstance(groupId))
            tabTitles.add("打卡")
        } else {
            fragments.add(DiscussGroupMemDiaryFragment.newInstance(groupId))
            tabTitles.add("成员动态")
        }

        // 设置ViewPager适配器
        getBindingView().viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = fragments.size
            override fun createFragment(position: Int) = fragments[position]
        }
        // There are only two pages, so a limit of 3 keeps both alive once created.
        getBindingView().viewPager.offscreenPageLimit = 3

        // 绑定TabLayout创建Tab
        val tabEntities = ArrayList<com.flyco.tablayout.listener.CustomTabEntity>()
        for (title in tabTitles) {
            tabEntities.add(SimpleTabEntity(title, 0, 0))
        }

        getBindingView().tabLayout.setTabData(tabEntities)

        // TabLayout的点击切换监听
        getBindingView().tabLayout.setOnTabSelectListener(object : com.flyco.tablayout.listener.OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                Log.d(TAG, "onTabSelect: position:$position")
                // The flag must be set before changing currentItem, because onPageSelected reads
                // it during that change.
                tabSwitching = true
                getBindingView().viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })

        // ViewPager的滑动切换监听
        getBindingView().viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // A swipe, unlike a tab click, has to move the tab indicator by hand.
                if (!tabSwitching) {
                    getBindingView().tabLayout.currentTab = position
                }
                // The input bar belongs to the chat page (index 0) and is hidden on the second
                // page.
                getBindingView().chatLayout.visibility = if (position == 0)
                    View.VISIBLE else View.GONE
                tabSwitching = false
            }
        })

        // AppBarLayout reports 0 when expanded and negative offsets while collapsing. With a
        // totalScrollRange of 600 px and 20 dp equal to 60 px, an offset of 0 is EXPANDED, -540 or
        // below is COLLAPSED, and anything between is INTERNEDIATE.
        getBindingView().appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset >= 0 && verticalOffset <= DensityUtil.dp2px(this, 20f)) {
                if (appBarState != AppBarState.EXPANDED) {
                    appBarState = AppBarState.EXPANDED

                    // EXPANDED and INTERNEDIATE both use white icons over the header; only
                    // COLLAPSED switches to dark ones.
                    setLightToolbar()
                }
            } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange - DensityUtil.dp2px(
                    this,
                    20f
                )
            ) {

                if (appBarState != AppBarState.COLLAPSED) {
                    appBarState = AppBarState.COLLAPSED
                    setDarkToolbar()
                }
            } else {
                if (appBarState != AppBarState.INTERNEDIATE) {
                    appBarState = AppBarState.INTERNEDIATE
                    setLightToolbar()
                }
            }

        })
    }

    private fun readIntentAndPrefs() {
        // orEmpty turns a missing extra into "", which then goes into fragment arguments and API
        // calls unchanged.
        groupId = intent.getStringExtra("groupId").orEmpty()
        groupName = intent.getStringExtra("groupName").orEmpty()
        isDaka = intent.getBooleanExtra("isDaka", false)

        groupType = intent.getIntExtra("groupType", 0)
        intent.getStringExtra("groupAvatarUrl")

        val prefs = SharedPreUtil.getInstance().getPreferences()
        // The stored id falls back to -1 when the key is absent.
        currentUserId = prefs.getLong("pOCXx_uid", -1L)
        avatarUrl = prefs.getString("avatarUrl", "").orEmpty()
        userName = prefs.getString("username", "").orEmpty()

        getBindingView().headerText.text = groupName

        // Runs alongside loadGroupInfo; both requests hit getGroupInfo, and this one only extracts
        // the type.
        loadGroupType(groupId)

        // The adapter is given selectedMedia itself, so clearing or refilling that list and then
        // calling notifyDataSetChanged refreshes the preview strip.
        photoAdapter = PostDiaryPhotoKtAdapter(selectedMedia, this)
        photoAdapter?.setListener(object : PostDiaryPhotoKtAdapter.OnImageClickListener {
            override fun onImageClick(position: Int) {
                startActivity(Intent(this@GroupMemActivityKt, PicturePreviewKtActivity::class.java).apply {
                    putExtra("isFromDiary", true)
                    putExtra("url", selectedMedia[position].availablePath)
                })
            }
        })
        // A one-row horizontal grid lays the selected image previews out side by side.
        getBindingView().imgRecycler.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
        getBindingView().imgRecycler.adapter = photoAdapter
        getBindingView().imgRecycler.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()

        getBindingView().noticeTv.setOnClickListener {
            BottomDialog.show("打卡群公告", getBindingView().noticeTv.text.toString() + "\n\n\n\n\n\n")
                .setMessageTextInfo(
                    com.kongzue.dialogx.util.TextInfo().setFontSize(14)
                )
        }
        getBindingView().headerText.setOnClickListener {
            // Tapping the title expands the bar with animation unless it is already expanded.
            if (appBarState != AppBarState.EXPANDED) {
                getBindingView().appBar.setExpanded(true, true)
            }
        }

        KeyboardObserver(this).setKeyboardListener { keyboardOpen ->
            if (keyboardOpen) {
                // Opening the keyboard collapses the header so the chat and input area get the
                // space.
                getBindingView().appBar
                    .setExpanded(false, true)
            }
        }

        getBindingView().back.setOnClickListener {
            finish()
        }

        // groupInfo is null until loadGroupInfo succeeds, and messageSocket is null until the
        // service binds; the share dialog receives whatever they hold at tap time.
        getBindingView().share.setOnClickListener {
            val shareData = NewDiaryShareBottomFuncDialog.ShareData()
            shareData.shareMode = shareData.firstType
            shareData.groupInfo = groupInfo
            shareData.socket = messageSocket
            val shareDialog = NewDiaryShareBottomFuncDialog(shareData)
            shareDialog.show(this)
        }

        getBindingView().setting.setOnClickListener {
            val intent = Intent(
                this@GroupMemActivityKt,
                DiscussGroupInfoActivity::class.java
            )
            intent.putExtra("isBuilder", isBuilder)
            intent.putExtra("groupId", groupId)
            startActivity(intent)
        }

        // Returning false leaves the editor action to the default handling after the send attempt.
        getBindingView().chatEdit.setOnEditorActionListener { v, actionId, event ->

            val text = getBindingView().chatEdit.editableText.toString()
            Log.d(
                TAG,
                "initView: text:$text"
            )
            sendChatText(text)
            return@setOnEditorActionListener false
        }
        getBindingView().signInBtn.setOnClickListener {
            // 获取输入文本
            val text = getBindingView().chatEdit.editableText.toString()
            Log.d(
                TAG,
                "initView: text:$text"
            )
            sendChatText(text)
        }
        // loadUserInfo is asynchronous, so its tip appears after the response, while
        // showAvatarSelector runs at once. The picker therefore opens for everyone, and
        // sendChatText is what stops image sends by unverified users.
        getBindingView().addButton.setOnClickListener {
            loadUserInfo {
                if (!verified) {
                    TipDialog.show("发送图片需进行实名认证", WaitDialog.TYPE.ERROR)
                }
            }
            showAvatarSelector()
        }

        // Deleting from inside a mention removes the whole mention. For "hi @Tom " with a span
        // over 3..8, a cursor at 8 deletes 3..8, while a cursor at 3 (just before '@') falls
        // through to a normal one-character delete.
        getBindingView().chatEdit.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                val editable = getBindingView().chatEdit.text
                val editText = getBindingView().chatEdit
                val cursorPos = editText.selectionStart

                // 检查当前光标是否位于某个MentionSpan内部
                val spans = editable.getSpans(0, editable.length, MentionSpan::class.java)
                for (span in spans) {
                    val start = editable.getSpanStart(span)
                    val end = editable.getSpanEnd(span)

                    // 严格判定删除时机：光标位于@符号之后且不超过span末尾位置
                    if (cursorPos >= start + 1 && cursorPos <= end) {
                        // 立即删除整个span范围（包含@符号）
                        editable.delete(start, end)
                        // 明确阻止系统默认删除行为
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
        // Both requests are asynchronous. Group info then chains to the member list, and user info
        // refreshes userName, avatarUrl and verified.
        loadGroupInfo()
        loadUserInfo()

        getBindingView().chatEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every edit. It opens the member picker only while '@' is the last
            // character; for "hi @" atIndex 3 equals length minus 1. Inserting "@Name " ends the
            // text with a space, so the next pass dismisses the dialog.
            override fun afterTextChanged(s: Editable?) {
                s?.let { editable ->
                    val currentText = editable.toString()
                    Log.e("输入内容",currentText)
                    // 末尾输入@时弹出成员选择
                    val atIndex = currentText.lastIndexOf("@")
                    if (atIndex != -1 && atIndex == currentText.length - 1) {
                        showAtUserDialog(groupedMembers)
                    } else {
                        dismissAtUserDialog()
                    }

                    // **核心逻辑：检测被删除的Mention**
                    val spans = editable.getSpans(0, editable.length, MentionSpan::class.java)
                    val currentUserIds = spans.map { it.userId }

                    // 找出存在于mentionedUsers但已不在当前spans中的userId
                    val removedUsers = mentionedUsers.filter { user ->
                        !currentUserIds.contains(user.second)
                    }

                    if (removedUsers.isNotEmpty()) {
                        // 执行移除操作
                        Log.e("Mention删除","被删除的用户："+removedUsers)
                        mentionedUsers.removeAll(removedUsers)
                    }
                }
            }
        })

    }

    /**
     * The header image draws under a translucent status bar, and the bar starts in light mode with
     * dark icons.
     */
    override fun setStatusBar() {
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, null)
        com.jaeger.library.StatusBarUtil.setLightMode(this)
    }

    /**
     * The callback is stored before the check so that the launcher result can run it later. Only
     * one callback is pending at a time, and a newer call replaces an older one.
     */
    fun checkStoragePermission(grantedListener: () -> Unit) {
        onPermissionGranted = grantedListener
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onPermissionGranted.invoke()
        } else {
            // Any earlier explanation is dismissed first so notices do not stack; noAutoDismiss
            // keeps this one up until the permission result closes it.
            popNotification?.dismiss()
            popNotification =  PopNotification.show(
                        "存储权限使用说明:",
                        "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、发送图片、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。"
                    ).noAutoDismiss()

            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private var onPermissionGranted: (() -> Unit) = {}

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to run
     * before the activity is started.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        popNotification?.dismiss()
        if (isGranted) {
            onPermissionGranted.invoke()
        } else {
            Toast.makeText(
                this,
                "您已拒绝获取存储权限。",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Calls callback on both success and error, so callers' follow-up always runs. On error,
     * userName, avatarUrl and verified keep their previous values.
     */
    private fun loadUserInfo(callback: () -> Unit = {}) {
        WsHttpApi.getTaUserInfo(
            currentUserId,
            object : WsHttpApi.Callback<PersonalInfo>() {
                override fun onSuccess(result: PersonalInfo) {
                    userName = result.name
                    avatarUrl = result.avatarUrl
                    val verifiedStatus = result.isVerified
                    verified =
                        verifiedStatus == 1
                    callback()
                }

                override fun onError(t: Throwable) {
                    callback()
                }
            })
    }

    /**
     * The picker starts from the current selection. Picks with a null or empty availablePath are
     * dropped before the result replaces selectedMedia, so later compression only sees real paths.
     */
    fun showAvatarSelector() {
        checkStoragePermission {
            photoPicker.pickSelectedMediaList(this, selectedMedia) { it ->
                val iterator = it.iterator()
                while (iterator.hasNext()) {
                    val media = iterator.next()
                    if (media.availablePath.isNullOrEmpty()) {
                        iterator.remove()
                    }
                }
                selectedMedia.clear()
                selectedMedia.addAll(it)
                photoAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Binds only when the code is 0 and data is non-null. A non-zero code, a null body or a
     * transport failure all show the same toast.
     */
    private fun loadGroupInfo() {
        val groupApi = ApiClient.getInstance().create(GroupApi::class.java)
        groupApi.getGroupInfo(groupId, currentUserId.toString())
            .enqueue(object : Callback<GroupInfoResponse> {
                override fun onResponse(
                    call: Call<GroupInfoResponse>,
                    response: Response<GroupInfoResponse>
                ) {
                    val groupInfoResponse = response.body()
                    val data = if (groupInfoResponse?.code == 0) groupInfoResponse.data else null
                    if (data != null) {
                        bindGroupInfo(data)
                    } else {
                        Toast.makeText(
                            applicationContext,
                            "获取群系信息失败",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                override fun onFailure(call: Call<GroupInfoResponse>, t: Throwable) {
                    Toast.makeText(
                        applicationContext,
                        "获取群系信息失败",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }


    /**
     * groupUserCount must be set before loadGroupMembers, because that call uses it as the page
     * size.
     */
    private fun bindGroupInfo(groupInfo: GroupInfo) {
        this.groupInfo = groupInfo
        groupName = groupInfo.groupName;
        groupUserCount = groupInfo.groupUserCount.toInt(); // 从GroupInfo获取群成员数量
        loadGroupMembers()
        getBindingView().headerText.text = groupInfo.groupName
        isBuilder = groupInfo.isCheckBuilder
        val notice = groupInfo.groupNotice
        // TextUtils.isEmpty treats both null and "" as no notice and shows the placeholder.
        if (TextUtils.isEmpty(notice)) {
            getBindingView().noticeTv.text = "暂无公告"
        } else {
            getBindingView().noticeTv.text = notice
        }
    }

    /**
     * The pipeline runs convert, then pinyin, then sort, then group. A code of 0 with null data or
     * rows changes nothing and shows no error, while any other code or a failure shows the retry
     * toast.
     */
    private fun loadGroupMembers() {
        val groupApi = ApiClient.getInstance().create(GroupApi::class.java)
        groupApi.getGroupMembers(groupId, currentUserId.toString(), 1, groupUserCount)
            .enqueue(object : Callback<GroupMemberResponse> {
                override fun onResponse(
                    call: Call<GroupMemberResponse>,
                    response: Response<GroupMemberResponse>
                ) {
                    val res = response.body()
                    if (res?.code == 0) {
                        res.data?.rows?.let { groupUsers ->
                            val members = convertGroupUsers(groupUsers)
                            val processedMembers = assignPinyinLetters(members)
                            val sortedMembers = sortMembersByName(processedMembers)
                            val grouped = groupByInitial(sortedMembers)
                            groupedMembers = grouped.toList()

                            // 直接传递完整列表
                            atUserDialog?.updateUserList(groupedMembers)
                        }
                    } else {
                        showLoadMembersError()
                    }
                }

                override fun onFailure(call: Call<GroupMemberResponse>, t: Throwable) {
                    showLoadMembersError()
                }
            })
    }

    // @用户弹窗
    private fun showAtUserDialog(members: List<GroupedMemberItem>) {
        // Guards against repeated '@' keystrokes stacking dialogs; a new dialog is built from the
        // current members on every open.
        if (atUserDialog?.isShowing == true) return

        // Assumes the '@' sits just before the cursor. For "hi @" with the cursor at 4 and name
        // "Tom", atText "@Tom " (length 5) replaces 3..4 and the span covers 3..8.
        // EXCLUSIVE_EXCLUSIVE stops text typed at either edge from joining the span.
        atUserDialog = AtUserBottomDialog(this, members) { selectedUserName, userId ->
            val editText = getBindingView().chatEdit
            val editable = editText.editableText
            val cursorPos = editText.selectionStart

            val atText = "@$selectedUserName "
            val start = cursorPos - 1
            val end = start + atText.length

            // 替换原有@字符为完整文本
            editable.replace(start, cursorPos, atText)

            // 记录被提及用户
            mentionedUsers.add(selectedUserName to userId)
            // 应用自定义Span
            val span = MentionSpan(userId)
            editable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        atUserDialog?.show()
    }

    private fun showLoadMembersError() {
        Toast.makeText(
            this,
            "加载群成员失败，请重试",
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Null id, nickname or avatar becomes "", so later pinyin conversion and grouping never see
     * null.
     */
    private fun convertGroupUsers(groupUsers: List<GroupUser>): List<GroupMember> {
        return groupUsers.map { user ->
            GroupMember(
                user.userId ?: "",
                user.groupNickName ?: "",
                user.avatarUrl ?: ""
            )
        }
    }

    /**
     * Header rows carry only letter, and member rows carry only member; isHeader tells them apart.
     */
    data class GroupedMemberItem(
        val isHeader: Boolean,
        val letter: Char? = null,
        val member: GroupMember? = null
    )

    /**
     * Mutates and returns the same member objects. The converted text is uppercased, and an empty
     * result becomes "#", so it lands in the '#' group.
     */
    private fun assignPinyinLetters(members: List<GroupMember>): List<GroupMember> {
        return members.map { member ->
            val pinyin = PinyinTable.convertText(member.name, "")
            member.pinyin = pinyin.uppercase().takeIf { it.isNotEmpty() } ?: "#"
            member
        }
    }

    /**
     * sortedBy is stable and compares whole pinyin strings, so members with equal pinyin keep
     * their server order.
     */
    private fun sortMembersByName(members: List<GroupMember>): List<GroupMember> {
        return members.sortedBy { it.pinyin }
    }

    /**
     * groupBy keeps first-seen order inside each key. For pinyins "#", "9A", "LI", "ZHANG" the
     * keys are '#', 'L', 'Z', and the output is L header, LI, Z header, ZHANG, # header, "#",
     * "9A".
     */
    private fun groupByInitial(members: List<GroupMember>): List<GroupedMemberItem> {
        val groupList = mutableListOf<GroupedMemberItem>()
        val groupedMap = members.groupBy {
            val firstChar = it.pinyin.firstOrNull() ?: '#'
            if (firstChar in 'A'..'Z') firstChar else '#'
        }

        // "#"分组排在最后，其余按字母排序
        val sortedKeys = groupedMap.keys.sortedWith { a, b ->
            when {
                // Keys are unique, so the comparator is never asked to compare '#' with itself.
                a == '#' -> 1
                b == '#' -> -1
                else -> a.compareTo(b)
            }
        }

        sortedKeys.forEach { letter ->
            groupList.add(GroupedMemberItem(true, letter = letter))
            groupedMap[letter]?.forEach { member ->
                groupList.add(GroupedMemberItem(false, member = member))
            }
        }
        return groupList
    }

    /**
     * Shared with photoAdapter by reference; it must be changed in place, never reassigned, or the
     * preview stops tracking it.
     */
    private var selectedMedia: MutableList<LocalMedia> = mutableListOf()
    /**
     * Filled by the compressor from selectedMedia; uploadFirstImage reads index 0, and the list is
     * cleared after a successful image send.
     */
    private val imageFiles = mutableListOf<File>()
    private val photoPicker = PhotoPickerUtil()

    /**
     * Pairs of (display name, userId), appended on each pick and pruned by the TextWatcher; only
     * the ids are sent as mention targets.
     */
    private val mentionedUsers = mutableListOf<Pair<String, String>>()

    /**
     * Measures and draws the covered text unchanged with the given paint, so a mention looks like
     * plain text while it marks the range as one unit and carries the userId.
     */
    class MentionSpan(val userId: String) : ReplacementSpan() {
        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            return paint.measureText(text.subSequence(start, end).toString()).toInt()
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            canvas.drawText(text.subSequence(start, end).toString(), x, y.toFloat(), paint)
        }
    }

    fun hasMentionSpans(): Boolean {
        val editable = getBindingView().chatEdit.text
        // A null editable or no spans both give false; this alone decides whether a message is
        // sent as a mention.
        return editable?.getSpans(0, editable.length, MentionSpan::class.java)?.isNotEmpty() == true
    }

    /**
     * Collapsed header: black icons and title, with light status-bar mode for dark status icons.
     */
    private fun setDarkToolbar() {
        getBindingView().back.setImageResource(R.mipmap.back_black)
        getBindingView().share.setImageResource(R.drawable.open_new_black)
        getBindingView().setting.setImageResource(R.mipmap.group_setting_black)
        getBindingView().headerText.setTextColor(Color.BLACK)
        com.jaeger.library.StatusBarUtil.setLightMode(this)
    }

    /**
     * Expanded or intermediate header: white icons and title over the image, with dark status-bar
     * mode.
     */
    private fun setLightToolbar() {
        getBindingView().back.setImageResource(R.mipmap.back_white)
        getBindingView().share.setImageResource(R.drawable.open_new_white)
        getBindingView().setting.setImageResource(R.mipmap.group_setting_white)
        getBindingView().headerText.setTextColor(Color.WHITE)

        com.jaeger.library.StatusBarUtil.setDarkMode(this)
    }

    private var uploader = ImageCompressor()

    /**
     * 消息文字发送
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun sendChatText(text: String) {

        // 判断图片消息
        if (selectedMedia.size > 0) {
            if (!verified) {
                TipDialog.show(
                    "发送图片需进行实名认证",
                    WaitDialog.TYPE.ERROR
                )
                selectedMedia.clear()
                photoAdapter?.notifyDataSetChanged()
                return
            }
            sendMessageWithImages(text) { success ->
                if (success) {
                    getBindingView().chatEdit.setText("")
                    selectedMedia.clear()
                    imageFiles.clear()
                    photoAdapter?.notifyDataSetChanged()
                } else {
                    TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR)
                }
            }
            return
        }
        // TextUtils.isEmpty only rejects "" (or null), so whitespace-only text is still sent.
        if (TextUtils.isEmpty(text)) return

        if (sendTextMessage(text)) {
            getBindingView().chatEdit.setText("")
        } else {
            TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR)
        }
    }

    /**
     * 发送图片消息
     */
    private fun sendMessageWithImages(text: String, callback: (Boolean) -> Unit) {
        if (selectedMedia.size < 1) return
        WaitDialog.show("发送中...").setOnBackPressedListener { true }
        uploadSelectedImages { urls ->

            WaitDialog.dismiss()

            if (urls.size < 1) {
                callback(false)
                return@uploadSelectedImages
            }

            // Image messages add contentType "3" and append MessageConstants.ERROR_SUFFIX to the
            // caption; text messages carry neither.
            val messageObj = JSONObject().apply {
                put("type", 200)
                put(
                    "contentType",
                    "3"
                )
                put(
                    "message",
                    "$text${MessageConstants.ERROR_SUFFIX}"
                )
                put("fromUserId", currentUserId)
                put("toId", groupId)
            }

            val extras = JSONObject()
            extras.put(
                "messageImageUrls",
                urls[0]
            )

            val prefs = SharedPreUtil.getInstance().getPreferences()
            extras.put(
                "fromAvatar", prefs.getString(
                    "avatarUrl",
                    ""
                )
            )
            extras.put(
                "fromName",
                prefs.getString("username", "")
            )
            extras.put("groupType", groupType)

            // 处理@用户
            if (hasMentionSpans()) {
                val targetUserIds = mentionedUsers.map { it.second }
                val array = JSONArray(targetUserIds)
                messageObj.put("connectType", "5")
                extras.put("toUserId", array.toString())
            } else {
                messageObj.put("connectType", "app")
                extras.put("toUserId", null)
            }

            messageObj.put("extras", extras)

            callback(sendMessageJson(messageObj))
        }
    }

    /**
     * Compresses every selected path into imageFiles, then uploads only the first file once
     * compression reports back.
     */
    private fun uploadSelectedImages(callback: (List<String>) -> Unit) {
        uploader.compressAndApply(
            this,
            selectedMedia.map { it.availablePath },
            imageFiles
        ) {
            uploadFirstImage { uploadedUrls ->
                callback(uploadedUrls)
            }
        }
    }

    /**
     * Requires imageFiles to be non-empty. The part is named "file" with a millisecond-timestamp
     * filename. An upload error shows the error text and returns an empty list, which
     * sendMessageWithImages treats as failure.
     */
    private fun uploadFirstImage(callback: (List<String>) -> Unit) {
        val multipartBody =
            okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM).addFormDataPart(
                "file",
                "${System.currentTimeMillis()}.jpg",
                RequestBody.create("image/jpg".toMediaType(), imageFiles[0])
            )
                .build()
        WsHttpApi.uploadChatImage(multipartBody, object : WsHttpApi.Callback<String>() {
            override fun onSuccess(result: String) {
                callback(mutableListOf(result))
            }

            override fun onError(t: Throwable) {
                Toast.makeText(this@GroupMemActivityKt, t.message, Toast.LENGTH_SHORT).show()
                callback(ArrayList())
            }
        })
    }

    /**
     * Builds the same envelope as image messages minus contentType. The result is only whether the
     * socket accepted the string, not whether the server received it.
     */
    private fun sendTextMessage(text: String): Boolean {
        val messageObj =
            JSONObject().apply {
                put("type", 200)
                put("message", text)
                put("fromUserId", currentUserId)
                put("toId", groupId)
            }

        // 添加额外数据
        val extras = JSONObject()
        val prefs = SharedPreUtil.getInstance().getPreferences()
        val avatarUrl = prefs.getString(
            "avatarUrl",
            ""
        )
        extras.put("fromAvatar", avatarUrl)
        extras.put(
            "fromName",
            prefs.getString("username", "")
        )
        extras.put("groupType", groupType)
        extras.put(
            "fromAvatar", avatarUrl
        )
        if (hasMentionSpans()) {
            // 使用JSONArray来存放多个用户ID
            val targetUserIds = mentionedUsers.map { it.second }
            val array = JSONArray(targetUserIds)
            messageObj.put("connectType", "5")
            Log.e("111111111111", array.length().toString())
            extras.put("toUserId", array.toString())
        } else {
            messageObj.put("connectType", "app")
            extras.put("toUserId", null)
        }

        messageObj.put("extras", extras)

        // 发送JSON数据
        return sendMessageJson(messageObj)
    }

    /**
     * When the socket is missing or closed, it asks the service to react to the current network
     * type and reports failure without sending. Otherwise it reports success right after handing
     * the string to send.
     */
    private fun sendMessageJson(json: JSONObject): Boolean {
        if (messageSocket == null || !messageSocket!!.isOpen) {
            socketService?.onNetWorkStateChange(this@GroupMemActivityKt.getNetworkType(this@GroupMemActivityKt))
            return false
        }
        messageSocket?.send(json.toString())
        return true
    }

    override fun destroyViewAndThing() {
        // Pairs with the bindService call in initSocketService.
        unbindService(serviceConnection)
    }
}
