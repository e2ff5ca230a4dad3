/*
 * Shows a user's profile page, either the viewer's own or another user's, built on a collapsing
 * app bar above two tabbed fragments. initViewsAndEvents runs the setup in order: it reads ids and
 * wires listeners, builds tabs and pager, then requests the profile. The network callback hands
 * the PersonalInfo to bindPersonalInfo, which fills the header, counters, buttons and live badge.
 * The follow, friend, block, report, chat and background-upload actions each call UserApi and
 * patch the views and the shared PersonalInfo when they succeed. Own profile versus someone else's
 * is decided only by comparing targetUserId with currentUserId.
 */
package com.sy.westudy.user.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.dialogs.PopNotification
import com.sy.sgxy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.databinding.ActivityPersonalUserSgxyBinding
import com.sy.westudy.live.ReportActivity
import com.sy.westudy.live.RoomJoiner
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.message.activity.ChatActivityKt
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.user.fragment.PersonalDiaryFragment
import com.sy.westudy.user.fragment.PersonalGroupFragment
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.ChangePersonBgDialog
import com.sy.westudy.widgets.CommonConfirmDialog
import com.sy.westudy.widgets.PersonBlackDialog
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.MediaType
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import java.io.File
import kotlin.math.abs
import kotlin.math.floor
import listener.OnViewClickListener
import preview.ImagePreviewHelper
import com.google.gson.internal.LinkedTreeMap
import com.jaeger.library.StatusBarUtil
import tabentity.SimpleTabEntity
import app.util.DensityUtil
import app.util.NetworkUtil
import app.util.PhotoPickerUtil
import util.UserApi
import okhttp3.MediaType.Companion.toMediaType

/**
 * Activity whose view binding is created in setContentView and whose data state is kept in mutable
 * fields. Those fields are filled first from the intent and preferences, then from the loaded
 * PersonalInfo.
 */
class PersonalInfoActivityKotlin : BaseActivity() {
    /**
     * Header appearance that was last applied by the offset listener. It lets the icons,
     * status-bar mode and title change only when the state really changes, rather than on every
     * scroll pixel.
     */
    enum class AppBarState {
        EXPANDED,    // 展开状态
        COLLAPSED,   // 折叠状态
        INTERNEDIATE; // 中间状态
    }

    // 视图绑定
    private lateinit var binding: ActivityPersonalUserSgxyBinding

    // 用户 ID
    private var targetUserId = 0L
    /**
     * Read from shared preferences in initListeners with -1 as the default. If neither the intent
     * nor the preferences supply an id, both ids are -1 and the page is treated as the viewer's
     * own profile.
     */
    private var currentUserId = 0L

    // 用户状态
    private var quotations: String? = null
    /**
     * Study hours of the profiled user, taken from PersonalInfo. It is used only to format the
     * learning counter.
     */
    private var studyHours = 0.0f
    /**
     * Study hours stored locally for the signed-in user, not the profiled one. showAvatarPreview
     * gates on this value.
     */
    private var localStudyHours = 0.0f
    /**
     * VIP flag of the profiled user, set in bindPersonalInfo. A value of 1 shows the VIP icon and
     * also lifts the avatar-preview study-hours gate.
     */
    private var vipStatus = 0
    /**
     * Null until the first offset callback, so the first callback always applies one of the three
     * looks.
     */
    private var appBarState: AppBarState? = null
    /**
     * Last profile that was bound. It stays null until the first successful load, and showMoreMenu
     * ignores taps until then.
     */
    private var personalInfo: PersonalInfo? = null
    /**
     * Permission explanation banner kept so that the permission result callback can dismiss it.
     */
    private var notification: PopNotification? = null

    // ViewPager 配置
    val tabTitles = listOf("日记", "群聊")
    /**
     * Filled in initViewPager and read by PersonalPagerAdapter. It must be filled before the
     * adapter is attached, because getCount reads its size.
     */
    val fragments: MutableList<Fragment> = ArrayList()
    private val tabEntries: ArrayList<CustomTabEntity> = ArrayList()
    /**
     * Display name of the profiled user. The collapsed header shows it, so it stays empty until
     * the profile loads.
     */
    private var nickname = ""

    // 保存头像链接用于预览
    private var avatarUrl = ""
    /**
     * Picker helper that showAvatarSelector uses to choose a 16:10 background image.
     */
    private val requestHelper = PhotoPickerUtil()

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * the activity result API requires. On any result it removes the explanation banner, then
     * either opens the picker or shows a refusal toast.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        notification?.dismiss()
        if (isGranted) {
            showAvatarSelector()
        } else {
            Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reads who is viewing whom, then wires every listener that does not depend on loaded data.
     * Listeners that need PersonalInfo are set later, in bindPersonalInfo.
     */
    private fun initListeners() {
        // A missing extra gives -1.
        targetUserId = intent.getLongExtra("userId", -1L)
        val prefs = SharedPreUtil.getInstance().getPreferences()
        currentUserId = prefs.getLong("pOCXx_uid", -1L)
        localStudyHours = prefs.getFloat("StudyHours", 0.0f)
        // Tapping the background does something only on the viewer's own profile. It opens the
        // change dialog, and that dialog's callback goes through the storage permission check
        // before the picker.
        binding.personBg.setOnClickListener { v: View? ->
            if (targetUserId != currentUserId) return@setOnClickListener
            val changePersonBgDialog = ChangePersonBgDialog()
            changePersonBgDialog.setListener {
                checkStoragePermission()
            }
            changePersonBgDialog.show(
                supportFragmentManager, "ChangePersonBgDialog"
            )
        }

        // Offset 0 means fully expanded, and negative values grow as the bar collapses. Any value
        // outside 0..20 is treated as collapsed when its absolute value is within 20 px of
        // totalScrollRange. For example, with a range of 300, an offset of -285 gives 285 ≥ 280,
        // which is collapsed, while -150 is intermediate.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, verticalOffset: Int ->
            when (verticalOffset) {
                // 完全展开
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 -> {
                    // Expanded look: white icons, dark status-bar mode and no title over the
                    // background image.
                    if (appBarState != AppBarState.EXPANDED) {
                        appBarState = AppBarState.EXPANDED
                        binding.back.setImageResource(R.mipmap.back_white)
                        binding.more.setImageResource(R.mipmap.more_white)
                        StatusBarUtil.setDarkMode(this)
                        binding.headerText.text = ""
                    }
                }

                else -> {
                    // 完全折叠
                    if (abs(verticalOffset) >= appBarLayout.totalScrollRange - 20) {
                        // Collapsed look: black icons, light status bar and the nickname as the
                        // title.
                        if (appBarState != AppBarState.COLLAPSED) {
                            binding.back.setImageResource(R.mipmap.back_black)
                            binding.more.setImageResource(R.drawable.more_black)
                            StatusBarUtil.setLightMode(this)
                            binding.headerText.text = nickname
                            appBarState = AppBarState.COLLAPSED
                        }
                    } else {
                        // 中间状态
                        if (appBarState != AppBarState.INTERNEDIATE) {
                            // Intermediate look uses the white icons but leaves the status-bar
                            // mode as it was last set.
                            binding.back.setImageResource(R.mipmap.back_white)
                            binding.more.setImageResource(R.mipmap.more_white)
                            binding.headerText.text = ""
                            appBarState = AppBarState.INTERNEDIATE
                        }
                    }
                }
            }
        })
        binding.back.setOnClickListener { finish() }
        // Avatar taps go through showMoreMenu with the last bound profile. showDisabledState later
        // replaces this listener for deleted or banned users.
        binding.avatar.setOnClickListener { showMoreMenu(personalInfo) }
        // On the viewer's own profile the more menu and chat entry are hidden and the counters
        // open the viewer's own lists. On another user's profile the follow and friend buttons are
        // shown instead.
        if (targetUserId == currentUserId) {
            binding.more.visibility = View.GONE
            binding.layoutChat.visibility = View.GONE
            binding.fansView.setOnClickListener {
                this.startActivity(Intent(this, MyFansActivity::class.java))
            }
            binding.followView.setOnClickListener { v: View? ->
                startActivity(
                    Intent(this, MyFollowActivity::class.java)
                )
            }
        } else {
            binding.followText.visibility = View.VISIBLE
            binding.friendText.visibility = View.VISIBLE
        }
        // More menu offering block and report for the profiled user.
        binding.more.setOnClickListener {
            val personBlackDialog = PersonBlackDialog()
            personBlackDialog.setListener(object : PersonBlackDialog.PersonBlackListener {
                override fun onForward() {
                    personBlackDialog.dismiss()
                    // Blocking asks for confirmation first. blockUser runs only from the confirm
                    // callback.
                    val dialog = CommonConfirmDialog(this@PersonalInfoActivityKotlin)
                    dialog.setDialogTitle("Ta将无法再看到你的动态，并会解除你们的关系，确认要拉黑吗？")
                    dialog.setConfirmCallback { blockUser() }
                    dialog.show()
                    // The width is changed after show(), when the dialog window exists, to 80% of
                    // the display width. For example, a 1080 px display gives 864 px.
                    val params = dialog.window!!.attributes
                    params.width = (windowManager.defaultDisplay.width * 0.8).toInt()
                    dialog.window!!.attributes = params
                }

                override fun onReportClick() {
                    // Report screen gets the reporter, the reported user and fixed type codes 3
                    // and 1.
                    val intent = Intent(this@PersonalInfoActivityKotlin, ReportActivity::class.java)
                    intent.putExtra("userId", currentUserId)
                    intent.putExtra("type", 3)
                    intent.putExtra("complainedObjType", 1)
                    intent.putExtra("complainedUserId", targetUserId)
                    startActivity(intent)
                    personBlackDialog.dismiss()
                }
            })
            personBlackDialog.show(supportFragmentManager, "PersonBlackDialog")
        }
        // Passes the name currently shown in the header, which can still be the layout default if
        // the profile has not loaded.
        binding.layoutChat.setOnClickListener { v: View? ->
            val intent = Intent(this, ChatActivityKt::class.java)
            intent.putExtra("toUserId", targetUserId)
            intent.putExtra("name", binding.userName.text.toString())
            startActivity(intent)
        }
    }

    /**
     * Puts text on the system clipboard as plain text and confirms with a toast. A null text is
     * passed through to ClipData unchanged.
     */
    private fun copyToClipboard(
        context: Context,
        text: String?,
        toastMessage: String
    ) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)

        Toast.makeText(context, "" + toastMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * Sends a friend request through UserApi.getFriendRecord. On success it switches the button to
     * the grey "sent" style and sets info.isFriend to 2. Because the friend click listener reads
     * res.isFriend, later taps find state 2 and do nothing.
     */
    private fun sendFriendRequest(userId: Long, friendId: Long, info: PersonalInfo) {
        UserApi.getFriendRecord(userId, friendId, object : UserApi.Callback<LinkedTreeMap<*, *>>() {
            override fun onSuccess(res: LinkedTreeMap<*, *>) {
                binding.friendText.text = "已发送"
                binding.friendText.setTextColor(Color.parseColor("#A2A2A2"))
                binding.friendText.setBackgroundResource(R.drawable.friend_send_btn_bg)
                Toast.makeText(
                    applicationContext,
                    "添加道友邀请发送成功",
                    Toast.LENGTH_LONG
                ).show()

                info.isFriend = 2
            }

            // Failure leaves both the button and info unchanged.
            override fun onError(e: Throwable) {
                Toast.makeText(applicationContext, "添加道友失败", Toast.LENGTH_LONG)
                    .show()
            }
        })
    }

    /**
     * Follow action, called through UserApi.unfollowUser. On success it shows the followed style
     * and sets info.isFans to 1, so the next tap on the follow button opens the unfollow
     * confirmation.
     */
    private fun followUser(userId: Long, friendId: Long, info: PersonalInfo) {
        UserApi.unfollowUser(userId, friendId, object : UserApi.Callback<LiveResponse>() {
            override fun onError(e: Throwable) {
                Toast.makeText(applicationContext, "关注失败", Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(res: LiveResponse) {
                Toast.makeText(applicationContext, "关注成功", Toast.LENGTH_LONG).show()
                binding.followText.text = "已关注"
                binding.followText.setTextColor(Color.WHITE)
                binding.followText.setBackgroundResource(R.drawable.friend_btn_bg)
                info.isFans = 1
            }
        })
    }

    // 加载个人资料
    private fun loadPersonalInfo() {
        UserApi.getTaUserInfo(targetUserId, object : UserApi.Callback<PersonalInfo>() {
            override fun onSuccess(res: PersonalInfo) {
                if (isDestroyed) return
                bindPersonalInfo(res)
            }

            override fun onError(e: Throwable) {
                Toast.makeText(this@PersonalInfoActivityKotlin, "用户数据获取失败", Toast.LENGTH_SHORT)
                    .show()
            }

            // 忽略缓存数据
            override fun onCache(cachedResult: PersonalInfo) {
            }
        })
    }

    /**
     * Replaces the pager with the blacklist notice. true means the viewer blocked this user
     * (blackStatus 1), and false means this user blocked the viewer (blackStatus 2).
     */
    private fun updateBlackStatusView(isBlocked: Boolean) {
        binding.layoutBlack.visibility = View.VISIBLE
        binding.personInfoPager.visibility = View.GONE
        binding.layoutBlackText.text = if (isBlocked) "您已将该用户放至黑名单" else "当前用户已把您放至黑名单"
    }

    // 初始化标签
    private fun initTabs() {
        for (title in tabTitles) {
            tabEntries.add(
                SimpleTabEntity(
                    title, 0, 0
                )
            )
        }
        binding.tabLayout.setTabData(tabEntries)
    }

    // 初始化ViewPager
    private fun initViewPager() {
        fragments.add(PersonalDiaryFragment.newInstance(targetUserId))
        fragments.add(PersonalGroupFragment.newInstance(targetUserId))
        binding.personInfoPager.adapter = PersonalPagerAdapter(
            supportFragmentManager,
            this
        )
        binding.personInfoPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                binding.tabLayout.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                binding.personInfoPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    /**
     * Blocking, done through UserApi.getFollowStatus. It shows the server's returned text,
     * switches to the blacklist view, then reloads the profile so that every view is rebound from
     * the new state.
     */
    fun blockUser() {
        UserApi.getFollowStatus(
            currentUserId,
            targetUserId,
            object : UserApi.Callback<String>() {
                override fun onError(e: Throwable) {
                    Toast.makeText(applicationContext, e.message, Toast.LENGTH_LONG).show()
                }

                override fun onSuccess(res: String) {
                    Toast.makeText(applicationContext, res, Toast.LENGTH_LONG).show()
                    updateBlackStatusView(true)
                    loadPersonalInfo()
                }
            })
    }

    /**
     * Opens a full-size avatar preview only for VIP profiles or when the local study hours reach
     * 1.6. The hours are scaled by 10 and floored, so 1.55 gives 15, which is rejected unless VIP,
     * and 2.0 gives 20, which is allowed.
     */
    private fun showAvatarPreview() {
        Log.d("TAG", "onClick: " + floor(localStudyHours * 10).toInt())
        if (floor((localStudyHours * 10).toDouble()).toInt() < 16 && vipStatus != 1) {
            return
        }

        ImagePreviewHelper.showPreview(
            this,
            binding.avatar,
            avatarUrl
        )
    }

    /**
     * Sets the three counters and shrinks all three together when any one is long. The font is 22
     * sp by default, 19 sp when a count has more than 2 characters or the learn text more than 4,
     * and 16 sp when the learn text has more than 5. For example, "123" followers with a
     * 5-character learn text gives 19 sp.
     */
    private fun updateStatsText(followCount: String, fansCount: String, learnText: String) {
        binding.followCount.text = followCount
        binding.fansCount.text = fansCount
        binding.learnText.text = learnText
        var textSize = 22f
        if (followCount.length > 2 || fansCount.length > 2 || learnText.length > 4) {
            textSize = 19f
        }
        if (learnText.length > 5) {
            textSize = 16f
        }
        binding.followCount.textSize = textSize
        binding.fansCount.textSize = textSize
        binding.learnText.textSize = textSize
    }

    /**
     * Used for deleted and banned accounts. It resets both buttons to their neutral look and
     * redirects avatar, more, friend and follow taps to a single message dialog. It hides the tabs
     * and pager, and shows the message without the blacklist image. Because it runs at the end of
     * bindPersonalInfo, it overrides the listeners set earlier in that method.
     */
    private fun showDisabledState(message: String) {
        binding.userName.text = message
        binding.friendText.text = "+ 道友"
        binding.friendText.setTextColor(Color.WHITE)
        binding.friendText.setBackgroundResource(R.drawable.friend_send_btn_bg)
        binding.followText.text = "+ 关注"
        binding.followText.setTextColor(Color.WHITE)
        binding.followText.setBackgroundResource(R.drawable.friend_send_btn_bg)

        // 创建自定义无标题对话框并复用
        val simpleDialog = CommonConfirmDialog(this, R.style.NoDialogTitle)
        simpleDialog.setDialogTitle(message)
        binding.avatar.setOnClickListener { v: View? -> simpleDialog.show() }
        binding.more.setOnClickListener { v: View? -> simpleDialog.show() }
        binding.friendText.setOnClickListener { v: View? -> simpleDialog.show() }
        binding.followText.setOnClickListener { v: View? -> simpleDialog.show() }
        binding.tabLayout.visibility = View.GONE
        binding.personInfoPager.visibility = View.GONE
        binding.layoutBlack.visibility = View.VISIBLE
        binding.layoutBlackImg.visibility = View.GONE
        binding.layoutBlackText.text = message
    }

    /**
     * This class's setContentView override ignores the layout id and inflates the view binding
     * instead.
     */
    override fun getContentViewLayoutID(): Int {
        return 0
    }

    /**
     * Order matters: binding must already exist from setContentView, and listeners and pager are
     * set up before loadPersonalInfo can bind data into them.
     */
    override fun initViewsAndEvents() {
        initListeners()
        initTabs()
        initViewPager()
        loadPersonalInfo()
    }

    /**
     * Binds every profile field into the header. It is called again after each reload, such as the
     * one after blocking, and each run re-sets the listeners and adds a new one-shot layout
     * listener.
     */
    @SuppressLint("SetTextI18n")
    private fun bindPersonalInfo(res: PersonalInfo) {
        personalInfo = res
        avatarUrl = res.avatarUrl
        // 加载头像到顶部
        if (NetworkUtil.isNetworkAvailable(this)) {
            Glide.with(this)
                .load(avatarUrl)
                .into(
                    binding.avatar
                )
        }
        var status = res.status
        nickname = res.name
        // 更新UI
        binding.userName.text = nickname.replace("\n", " ")
        // Line breaks in the name are shown as spaces. A name over 10 characters uses an 18 sp
        // font.
        if (nickname.length > 10) {
            binding.userName.textSize = 18f
        }
        // Any non-zero sex value shows the female icon. Zero keeps the layout default.
        if (res.sex != 0) {
            binding.sexFlag.setImageResource(R.mipmap.icon_female)
        }
        binding.userIdTv.text = res.inviteCode

        binding.userIdTv.setOnClickListener { v: View? ->
            this@PersonalInfoActivityKotlin.copyToClipboard(
                this, binding.userIdTv.text.toString(), "ID已复制~"
            )
        }

        // Joins the available parts with " | ". Age 0, an empty target and a null or empty school
        // are skipped. For example, age 20, target "考研" and no school gives "20岁 | 考研", and if
        // nothing is available the text is empty.
        val data = ArrayList<CharSequence>()
        val task = res.currentLearnTargetName
        val school = res.identityName

        // 过滤有效数据
        if (res.age != 0) data.add(res.age.toString() + "岁")
        if (!TextUtils.isEmpty(task)) data.add(task)
        if (school != null && !school.isEmpty()) data.add(school)

        // 用StringBuilder拼接
        val builder = StringBuilder()
        for (item in data) {
            if (!data.isEmpty()) {
                if (builder.isNotEmpty()) {
                    builder.append(" | ")
                }
                builder.append(item)
            }
        }
        binding.targetText.text = builder.toString()

        // 更新统计信息
        studyHours = res.getStudyHours()
        val followCount = res.followCount.toString()
        val fansCount = res.fansCount.toString()
        // Formats studyHours through the person_learn_text string resource, and the result length
        // then drives the font size in updateStatsText.
        val learnTimeText =
            String.format(getString(R.string.person_learn_text), studyHours)
        updateStatsText(followCount, fansCount, learnTimeText)


        // 更新VIP标识
        vipStatus = res.vipStatus
        if (vipStatus == 1) {
            binding.vipFlag.setImageResource(R.mipmap.icon_vip_new)
        } else {
            binding.vipFlag.setImageResource(R.mipmap.icon_non_vip)
        }

        // 黑名单状态
        val blackStatus = res.blackStatus
        // Only blackStatus values 1 and 2 change the view. Any other value leaves the pager as it
        // is.
        if (blackStatus == 1 || blackStatus == 2) {
            updateBlackStatusView(blackStatus == 1)
        }

        // isFans: 0 means not followed, 1 means followed, and any other value hides the button.
        val isFans = res.isFans
        when (isFans) {
            0 -> {
                binding.followText.text = "+ 关注"
                binding.followText.setTextColor(Color.WHITE)
                binding.followText.setBackgroundResource(R.drawable.follow_btn_bg)
            }

            1 -> {
                binding.followText.text = "已关注"
                binding.followText.setTextColor(Color.WHITE)
                binding.followText.setBackgroundResource(R.drawable.friend_btn_bg)
            }

            else -> binding.followText.visibility = View.INVISIBLE
        }
        // 关注状态

        binding.followText.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(v: View) {
                // The captured isFans (-1 blocks taps) is fixed at bind time, while res.isFans is
                // read live. followUser and unfollow update res.isFans, so the button toggles
                // correctly without a reload.
                if (isFans == -1) return
                if (res.isFans == 0) {
                    // 未关注状态
                    followUser(currentUserId, targetUserId, res)
                } else {
                    // 已关注状态 - 显示取消关注对话框
                    val dialog =
                        CommonConfirmDialog(this@PersonalInfoActivityKotlin)
                    dialog.setDialogTitle("确定取消关注TA？")
                    dialog.setConfirmCallback { unfollow(currentUserId, targetUserId, res) }
                    dialog.show()

                    // 设置对话框宽度为屏幕宽度的80%
                    val params = dialog.window!!.attributes
                    params.width = (windowManager.defaultDisplay.width * 0.8).toInt()
                    dialog.window!!.attributes = params
                }
            }
        })

        // 道友状态
        val isFriend = res.isFriend
        when (isFriend) {
            0 -> {
                binding.friendText.text = "+ 道友"
                binding.friendText.setTextColor(Color.WHITE)
                binding.friendText.setBackgroundResource(R.drawable.follow_btn_bg)
            }

            1 -> {
                binding.friendText.text = "已是道友"
                binding.friendText.setTextColor(Color.WHITE)
                binding.friendText.setBackgroundResource(R.drawable.friend_btn_bg)
            }

            2 -> {
                binding.friendText.text = "已发送"
                binding.friendText.setTextColor(Color.parseColor("#A2A2A2"))
                binding.friendText.setBackgroundResource(R.drawable.friend_send_btn_bg)
            }

            else -> binding.friendText.visibility = View.INVISIBLE
        }
        binding.friendText.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(v: View) {
                // Reads res.isFriend live, so updates from sendFriendRequest and removeFriend take
                // effect. State 2 (request pending) matches neither branch, so the tap does
                // nothing.
                if (isFriend == -1) return
                if (res.isFriend == 0) {
                    // 非道友状态
                    sendFriendRequest(currentUserId, targetUserId, res)
                } else if (res.isFriend == 1) {
                    // 已是道友 - 显示解除结伴对话框
                    val dialog =
                        CommonConfirmDialog(this@PersonalInfoActivityKotlin)
                    dialog.setDialogTitle("是否要解除结伴？")
                    dialog.setConfirmCallback { removeFriend(currentUserId, targetUserId, res) }
                    dialog.show()


                    // 设置对话框宽度为屏幕宽度的80%
                    val params = dialog.window!!.attributes
                    params.width = (windowManager.defaultDisplay.width * 0.8).toInt()
                    dialog.window!!.attributes = params
                } //0=非好友，1=是好友，2=已发送请求
            }
        })

        // 语录
        quotations = res.quotations
        // Only null hides the quote. An empty string still shows an empty visible text view.
        if (quotations == null) {
            binding.quotationsTextView.visibility = View.GONE
        } else {
            binding.quotationsTextView.visibility = View.VISIBLE
            binding.quotationsTextView.text = res.quotations
        }

        // The toolbar height is known only after layout, so sizing waits for the first global
        // layout pass. The listener removes itself right after use so it fires once. The
        // background image is loaded only after the header has been resized.
        binding.toolbar.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateBackgroundHeight()
                // 移除监听器，避免重复触发
                binding.toolbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val backgroundUrl = res.backgroundUrl
                if (!TextUtils.isEmpty(backgroundUrl)) {
                    if (NetworkUtil.isNetworkAvailable(this@PersonalInfoActivityKotlin)) {
                        Glide.with(this@PersonalInfoActivityKotlin)
                            .load(backgroundUrl)
                            .into(
                                binding.personBg
                            )
                    }
                }
            }
        })

        // Status 1 hides the live badge. Statuses 2 and 3 show the badge and start the wave
        // animation, and only 2 sets the "计时中" text. Status 4 means deleted and -2 means banned,
        // and any other value changes nothing.
        when (status) {
            1 -> binding.liveStateTextLayout.visibility = View.GONE
            2, 3 -> {
                binding.liveStateTextLayout.visibility = View.VISIBLE
                if (status == 2) binding.liveStateText.text = "计时中"
                // 设置动画参数并启动动画
                binding.spreadView.setInitRadius(DensityUtil.dpToPx(this, 77f).toFloat() / 2)
                binding.spreadView.setWaveRadius(DensityUtil.dpToPx(this, 86f).toFloat() / 2)
                binding.spreadView.setDuration(1000)
                binding.spreadView.startWave()
            }

            4 -> showDisabledState("用户已注销")
            -2 -> showDisabledState("用户已封禁")
        }
    }

    /**
     * Ends a friendship through UserApi.checkIsFriend. On success the button goes back to the add
     * style and info.isFriend is set to 0, so the next tap sends a new request.
     */
    private fun removeFriend(userId: Long, friendId: Long, info: PersonalInfo) {
        UserApi.checkIsFriend(
            userId,
            friendId,
            object : UserApi.Callback<LinkedTreeMap<*, *>>() {
                override fun onSuccess(res: LinkedTreeMap<*, *>) {
                    binding.friendText.text = "+ 道友"
                    binding.friendText.setTextColor(Color.WHITE)
                    binding.friendText.setBackgroundResource(R.drawable.follow_btn_bg)
                    Toast.makeText(applicationContext, "解除成功", Toast.LENGTH_LONG)
                        .show()

                    info.isFriend = 0
                }

                override fun onError(e: Throwable) {
                    Toast.makeText(applicationContext, "解除失败", Toast.LENGTH_LONG)
                        .show()
                }
            })
    }

    /**
     * Unfollow action, called through UserApi.followUser. On success the button goes back to the
     * "+ 关注" style and info.isFans is set to 0.
     */
    private fun unfollow(userId: Long, friendId: Long, info: PersonalInfo) {
        UserApi.followUser(userId, friendId, object : UserApi.Callback<LiveResponse>() {
            override fun onError(e: Throwable) {
                Toast.makeText(applicationContext, "取关失败", Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(res: LiveResponse) {
                Toast.makeText(applicationContext, "取消关注成功", Toast.LENGTH_LONG).show()
                binding.followText.text = "+ 关注"
                binding.followText.setTextColor(Color.WHITE)
                binding.followText.setBackgroundResource(R.drawable.follow_btn_bg)
                info.isFans = 0
            }
        })
    }

    override fun destroyViewAndThing() {
    }

    /**
     * Sets the collapsing layout to the toolbar height plus 85 dp minus 30 dp. For example, a 150
     * px toolbar at density 3 gives 150 + 255 − 90 = 315 px. It must run after layout, or the
     * toolbar height reads as 0.
     */
    fun updateBackgroundHeight() {
        val calculatedHeight = binding.toolbar.height

        val fixedDpValue = 85
        val offsetValue = 30
        val density = resources.displayMetrics.density
        val fixedHeight = (fixedDpValue * density).toInt()

        val layoutParams = binding.toolbarLayout.layoutParams
        layoutParams.height = calculatedHeight + fixedHeight - (offsetValue * density).toInt()
        binding.toolbarLayout.layoutParams = layoutParams
    }

    /**
     * Pager adapter that reads the host's fragments and tabTitles lists directly. Positions must
     * stay inside both lists, which both hold two entries.
     */
    private class PersonalPagerAdapter(
        fm: FragmentManager,
        private val host: PersonalInfoActivityKotlin
    ) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return host.fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return host.tabTitles[position]
        }

        override fun getCount(): Int {
            return host.fragments.size
        }
    }

    /**
     * Draws content under a translucent status bar and starts in dark mode, which matches the
     * expanded header's white icons.
     */
    override fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, null)
        StatusBarUtil.setDarkMode(this)
    }

    /**
     * Creates the binding before handing its root to the base class, then applies the status bar
     * style. Every other method that uses binding depends on this running first.
     */
    override fun setContentView(layoutResID: Int) {
        binding = ActivityPersonalUserSgxyBinding.inflate(layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }


    /**
     * Already granted: opens the picker directly. Otherwise it shows a persistent explanation
     * banner and launches the request, and the launcher callback dismisses the banner once the
     * user answers.
     */
    private fun checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // 已授权，直接显示选择头像弹窗
            showAvatarSelector()
        } else { // 未授权，先显示协议

            // Any previous notification is dismissed before the field is overwritten, so only
            // the latest one stays referenced.
            notification?.dismiss()
            notification =
                PopNotification.show(
                    "存储权限使用说明:",
                    "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。"
                ).noAutoDismiss()

            // 启动权限申请
            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * 显示更多菜单（打开房间或查看头像）
     *
     * @param info 个人信息
     */
    private fun showMoreMenu(info: PersonalInfo?) {
        // Nothing happens before the profile has loaded.
        if (info == null) return
        // The room option is offered only when the user is in status 3 and has a non-zero room id.
        // In every other case the tap goes straight to the avatar preview, which can still be
        // gated.
        if (info.status == 3 && info.roomId != 0L) {
            PopMenu.show(listOf<CharSequence>("打开房间", "查看头像")).setOnMenuItemClickListener { dialog, text: CharSequence, index: Int ->
                if (text == "打开房间") {
                    // Joins the room as a public room for the current user, and then closes this
                    // profile right away.
                    RoomJoiner().setContext(this)
                        .setRoomId(info.roomId.toInt())
                        .setUserId(currentUserId)
                        .setPrivateRoom(false)
                        .setOnError { errorMessage: String? ->
                            Toast.makeText(
                                this,
                                errorMessage,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        .startActivity()
                    finish()
                } else {
                    showAvatarPreview()
                }
                false
            }
        } else {
            showAvatarPreview()
        }
    }


    /**
     * Lets the user pick a 16:10 image, shows it in the background at once, and uploads it as the
     * "file" multipart part. The part is named with the current time in milliseconds plus the
     * original extension. For example, "a.png" is sent as "<millis>.png" with type image/png. If
     * the name has no dot, the whole name is used as the extension.
     */
    private fun showAvatarSelector() {
        requestHelper.pickImage16x10(
            this
        ) { path: String ->
            // 显示本地预览
            Glide.with(this)
                .load(path)
                .into(
                    binding.personBg
                )
            val file = File(path)
            // 获取文件扩展名
            val extension = file.name.substringAfterLast(".")

            // 创建请求体
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            val fileBody = RequestBody.create("image/$extension".toMediaType(), file)
            builder.addFormDataPart(
                "file", System.currentTimeMillis().toString() + "." + extension, fileBody
            )

            // 显示上传进度对话框
            val progressDialog =
                ProgressDialog.show(this, "", "图片上传中...")

            // 调用上传接口
            UserApi.uploadAvatar2(
                builder.build(),
                currentUserId,
                quotations,
                object : UserApi.Callback<String>() {
                    // The progress dialog is dismissed on both outcomes. A failed upload shows no
                    // message and keeps the local preview in the background.
                    override fun onSuccess(res: String) {
                        progressDialog.dismiss()
                        Toast.makeText(this@PersonalInfoActivityKotlin, res, Toast.LENGTH_SHORT)
                            .show()
                    }

                    override fun onError(e: Throwable) {
                        progressDialog.dismiss()
                    }
                })
        }
    }
}
