/*
 * Collects settings for a new study room, checks identity and the agreement, and asks the server
 * to create the room, then opens it. onCreate wires the tabs, the mic-count menu, the auto-accept
 * switch and the cover picker, which together fill the fields that newCreateRoomClick later reads.
 * Create requires a verified user: getPersonInfoRequest refreshes the verified and isVip flags,
 * and startIdentityActivity prompts for verification when they are missing. Before the create
 * call, userAgreementDialog may insert a timed agreement dialog. Server codes are mapped to
 * messages in createRoomV3onSuccess, and on success the room is launched and this screen finishes.
 */
package com.sy.westudy.live

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.sgxy.R
import com.sy.westudy.databinding.ActivityCreateRoomKtBinding
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.ui.CreateRoomSurfaceCamera2
import com.sy.westudy.user.activity.IdentityVerificationActivity
import com.sy.westudy.user.bean.BindingIdcardBean
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.IdentityReminder

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import com.jaeger.library.StatusBarUtil

import tabentity.SimpleTabEntity

import app.util.PhotoPickerUtil
import util.UserApi

import java.io.File

/**
 * Screen state is kept in plain fields that the tab, menu, switch and upload callbacks write and
 * the create flow reads, so the latest user choices are what get sent.
 */
class CreateRoomActivityKt : AppCompatActivity() {
    private var _binding: ActivityCreateRoomKtBinding? = null
    /**
     * Throws if read before onCreate inflates the binding, so no view access may happen earlier.
     */
    private val bind:ActivityCreateRoomKtBinding get() = _binding!!
    val TAG = "CreateRoomActivityKt"

    /**
     * Tab order matters: the index of each title becomes the roomType value passed to tabSelect
     * and to the server.
     */
    private val mTitles = arrayOf(
        "公共麦",
        "私麦",
        "密码房",
        "好友麦"
    )
    /**
     * Starts at 4, the largest option in the mic-count menu; for the private tab the label shows
     * one person while this value stays unchanged.
     */
    private var headcount: Int = 4
    /**
     * Stays -1 when the launching intent has no "id" extra.
     */
    var userId: Long = -1
    var name: String = ""
    var phone: String = ""
    var avatarUrl: String = ""
    var studyContent = "连麦学习"
    private var roomType:Int = 0 // 0为公共麦，1为私麦
    /**
     * Loaded from and saved to the "switchAutoMic" preference, then handed to the room when it is
     * joined.
     */
    private var autoAccept: Boolean = false
    /**
     * Seeded from the intent, then overwritten by each successful profile request.
     */
    var verified = false
    private var isVip = false

    /**
     * Holds the action waiting on the storage permission so the permission result callback can run
     * it later.
     */
    private var checkStorage: () -> Unit = {}
    /**
     * Kept so an earlier explanation notification can be dismissed before a new one is shown, and
     * closed once the permission result arrives.
     */
    private var popNotification: PopNotification? = null

    /**
     * Runs the callback at once when read access to storage is already granted; otherwise shows an
     * explanation that stays until dismissed and starts the system permission request.
     */
    private fun checkStoragePermission(callback: () -> Unit) {
        this.checkStorage = callback
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            checkStorage()
        } else {
            popNotification?.dismiss()
            popNotification = PopNotification.show(
                "存储权限使用说明:",
                "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。"
            ).noAutoDismiss()

            requestPermissionLauncher.launch(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the activity is started. On grant it runs the stored action; on denial it shows a
     * warning tip.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            popNotification?.dismiss()
            if (isGranted) {
                checkStorage()
            } else {
                TipDialog.show(this, "您已拒绝获取存储权限", WaitDialog.TYPE.WARNING)
            }
        }

    /**
     * Refreshes the profile; on success it stores the server's "leave" value in preferences, sets
     * verified and isVip from flags that count only when equal to 1, and then runs the callback so
     * callers see the updated flags.
     */
    fun getPersonInfoRequest(callback: () -> Unit = {}) {
        UserApi.getHomeSelfInfo(object : UserApi.Callback<PersonalInfo>() {
            override fun onSuccess(result: PersonalInfo) {
                result.apply {
                    SharedPreUtil.getInstance().preferences
                        .edit()
                        .putInt("leave", leave)
                        .apply()
                    verified = isVerified == 1
                    isVip = vipStatus == 1
                    callback()
                }
            }
        })
    }

    /**
     * Validation runs inside the agreement step, so nothing is checked or sent until the agreement
     * is accepted or skipped.
     */
    internal fun newCreateRoomClick() {
        userAgreementDialog() {
            studyContent = bind.roomDescription.text.toString()
            var roomName = bind.editRoomName.text.toString()
            // Copies the field so the request uses the count chosen when the agreement finished.
            var headcount = headcount
            var password = bind.editRoomPassword.text.toString()
            if (TextUtils.isEmpty(roomName)) {
                Toast.makeText(applicationContext, "请输入房间名称！", Toast.LENGTH_LONG).show()
                return@userAgreementDialog
            }
            if (studyContent.isEmpty()) {
                studyContent = "连麦学习"
            }
            // Only the password room (type 2) needs a password: it must be non-empty, at least 4
            // characters, and the user must be VIP; each failure shows a message and stops the
            // flow.
            if (roomType == 2) {
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(applicationContext, "请输入密码", Toast.LENGTH_LONG).show()
                    return@userAgreementDialog
                }
                if (password.length < 4) {
                    Toast.makeText(applicationContext, "请输入4位密码", Toast.LENGTH_LONG).show()
                    return@userAgreementDialog
                }
                if (!isVip) {
                    Toast.makeText(applicationContext, "密码房为VIP功能", Toast.LENGTH_LONG).show()
                    return@userAgreementDialog
                }
            }
            // The room name is passed in two argument positions; the server reply goes to
            // createRoomV3onSuccess, and an error is shown as a toast with its message.
            UserApi.createRoomWithOptions(
                userId,
                roomType,
                roomName, roomName, avatarUrl,
                studyContent, headcount, password,
                object : UserApi.Callback<LiveResponse>() {
                    override fun onSuccess(result: LiveResponse) {
                        createRoomV3onSuccess(result)
                    }

                    override fun onError(t: Throwable) {
                        Toast.makeText(applicationContext, t.message, Toast.LENGTH_LONG).show()
                    }
                })
        }
    }

     /**
      * Shows the agreement dialog only when the server's isShow flag equals 1; otherwise, or if
      * the request fails, the callback runs directly so creation is not blocked.
      */
     private fun userAgreementDialog(callback:()->Unit) {
        UserApi.getIdCardInfo(object : UserApi.Callback<BindingIdcardBean>() {
            override fun onSuccess(result: BindingIdcardBean) {
                result.let {
                    if (it.isShow == 1) {
                        showAgreementDialog(it, callback)
                    } else {
                        callback()
                    }
                }
            }
            override fun onError(t: Throwable) {
                callback()
            }
        })
    }


    /**
     * Order matters: the binding must be inflated before any bind access, and the intent extras
     * are read before setAvatar and the default room name use them.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBar()
        _binding = ActivityCreateRoomKtBinding.inflate(layoutInflater)
        setContentView(bind.root)

        val photoPickerUtil = PhotoPickerUtil()
        userId = intent.getLongExtra("id", -1L)
        verified = intent.getBooleanExtra("verified", false)
        name = intent.getStringExtra("name") ?: ""
        phone = intent.getStringExtra("phone") ?: ""
        avatarUrl = intent.getStringExtra("avatarUrl") ?: ""
        val sharedPreferences = SharedPreUtil.getInstance().preferences
        // The switch is set from this preference here and again further down before its listener
        // is attached, so neither assignment writes to preferences.
        autoAccept = sharedPreferences.getBoolean("switchAutoMic", false)
        bind.autoMicSwitch.isChecked = autoAccept

        setAvatar(avatarUrl)
        //设置摄像头预览界面
        val camera = CreateRoomSurfaceCamera2(this)
        camera.init(bind.cameraSurfaceFrame)

        // 滑动栏
        val mTabEntities: ArrayList<CustomTabEntity> = ArrayList()
        // Each title becomes a tab entity; the password-room title gets the VIP icon for both
        // states, while the others pass 0 for both icons.
        for (title in mTitles) {
            // 密码房添加vip标签
            if (title == "密码房") {
                mTabEntities.add(
                    SimpleTabEntity(
                        title,
                        R.mipmap.icon_vip, R.mipmap.icon_vip
                    )
                )
            } else {
                mTabEntities.add(SimpleTabEntity(title, 0, 0))
            }
        }
        bind.tabLayout.setTabData(mTabEntities)
        // The selected tab position becomes the room type, for example tapping the third tab gives
        // position 2, which is the password room.
        bind.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                Log.d(TAG, "onTabSelect: position:$position")
                tabSelect(position)
            }

            override fun onTabReselect(position: Int) {}
        })
        // Menu index maps to headcount as index + 2, so "2人" at index 0 gives 2 and "4人" at index
        // 2 gives 4.
        bind.micNumLayout.setOnClickListener {
            PopMenu.show(bind.micNumText, arrayOf("2人", "3人", "4人"))
                .setOverlayBaseView(false)
                .setWidth(210)
                .setAlignGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) //位置
                .setOnMenuItemClickListener { menu, text, index ->
                    bind.micNumText.text = text
                    headcount = index + 2
                    false
                }
        }
        //初始化开关
        bind.autoMicSwitch.isChecked = sharedPreferences.getBoolean("switchAutoMic", false)
        // Keeps the field, the switch and the stored preference in step for both states.
        bind.autoMicSwitch.setOnCheckedChangeListener { compoundButton, b ->
            if (!b) {
                autoAccept = false
                bind.autoMicSwitch.isChecked = false
                sharedPreferences.edit().putBoolean("switchAutoMic", false).apply()
            } else {
                autoAccept = true
                bind.autoMicSwitch.isChecked = true
                sharedPreferences.edit().putBoolean("switchAutoMic", true).apply()
            }
        }

        // Checks verification right away on opening and shows the identity reminder if the user is
        // still unverified.
        getPersonInfoRequest {
            if (!verified) {
                startIdentityActivity()
            }
        }
        // When the cached flag is false the profile is fetched again first, so a user who has just
        // verified can create without reopening the screen.
        bind.btnCreate.setOnClickListener {
            if (verified) {
                newCreateRoomClick()
            } else {
                getPersonInfoRequest {
                    if (verified) {
                        newCreateRoomClick()
                    } else {
                        startIdentityActivity()
                    }
                }
            }
        }
        bind.avatar.setOnClickListener {
            // The picker only opens after storage read access is confirmed.
            checkStoragePermission {
                photoPickerUtil.pickSquareImage(this, {
                    val file = File(it)
                    // Takes the text after the last dot as the type, for example "/x/cover.png"
                    // gives "png" and the media type "image/png"; a path without a dot yields the
                    // whole path.
                    val type = it.substring(it.lastIndexOf(".") + 1)
                    val builder = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                    val fileBody = file.asRequestBody("image/$type".toMediaType())
                    // The part is named "files" and the file is renamed to the current millisecond
                    // time plus the extension.
                    builder.addFormDataPart("files", "${System.currentTimeMillis()}.$type", fileBody)
                    uploadImgRequest(builder.build())
                })
            }
        }

        bind.editRoomNameBtn.setOnClickListener {
            bind.editRoomName.requestFocus()
            // Shows the keyboard in a posted runnable so it runs after the focus request has been
            // handled by the view.
            bind.editRoomName.post {
                // 强制弹出键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(bind.editRoomName, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        //若用户未输入房间名，则使用用户名作为房间名
        bind.editRoomName.setText(name.take(2) + "的自习室")
        //返回主页面
        bind.back.setOnClickListener { finish() }
    }

    /**
     * Shows a non-mandatory reminder; its action opens the verification screen with the user's id,
     * name and phone.
     */
    internal fun startIdentityActivity() {
        val upgradeDialog = IdentityReminder().apply {
            setMandatory(false)
            setUpgradeListener {
                val intent = Intent(this@CreateRoomActivityKt, IdentityVerificationActivity::class.java)
                intent.putExtra("id", userId)
                intent.putExtra("name", name)
                intent.putExtra("phone", phone)
                this@CreateRoomActivityKt.startActivity(intent)
            }
        }
        upgradeDialog.show(supportFragmentManager, "UpgradeDialog")
    }

    /**
     * Loads the URL, which is the intent's avatar at first and the uploaded cover later, into the
     * avatar view.
     */
    private fun setAvatar(url:String) {
        Glide.with(this.applicationContext).load(url).into(bind.avatar)
    }

    private fun toast(msg:String?) {
        Toast.makeText(applicationContext,msg,Toast.LENGTH_LONG).show()
    }

    /**
     * Fades the view out over 150 ms, swaps the text when that animation ends, then fades it in
     * over 150 ms, so each change takes about 300 ms.
     */
    private fun updateTextView(view: TextView, newText: String) {
        val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            duration = 150 // 动画时长 (ms)
        }

        fadeOut.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.text = newText // 更新文本

                val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
                    duration = 150 // 动画时长 (ms)
                }
                fadeIn.start()
            }
        })

        fadeOut.start()
    }

    /**
     * 上传图片
     */
    internal fun uploadImgRequest(body: MultipartBody) {
        // The wait dialog stays up until the upload callback replaces it.
        WaitDialog.show(this, "请稍候...")
        UserApi.uploadStudyRoomCover(body, object : UserApi.Callback<String>() {
            override fun onSuccess(result: String) {
                WaitDialog.dismiss()
                TipDialog.show(this@CreateRoomActivityKt, "上传成功", WaitDialog.TYPE.SUCCESS)
                result.let {
                    // The returned string becomes avatarUrl, which later goes to the create
                    // request as the cover image.
                    avatarUrl = it
                    setAvatar(avatarUrl)
                }
            }

            override fun onError(t: Throwable) {
                TipDialog.show(
                    this@CreateRoomActivityKt,
                    t.message,
                    WaitDialog.TYPE.ERROR
                )
            }
        })
    }

    /**
     * Code 0 with data opens the room; the three 19xxx codes get fixed messages, and any other
     * code shows the server's own message.
     */
    fun createRoomV3onSuccess(result: LiveResponse) {
        when (result.code) {
            0 -> {
                if (result.data == null) {
                    toast("未知错误")
                } else {
                    // The channel id is converted to Int as the room id, the creator joins as
                    // broadcaster, and the room is private only for type 1.
                    RoomJoiner()
                        .setContext(this)
                        .setRoomId(result.data.channelId.toInt())
                        .setUserId(userId)
                        .setPrivateRoom(roomType == 1)
                        .setBroadcaster(true)
                        .setStudyContent(studyContent)
                        .setAutoAccept(autoAccept)
                        .setOnError { toast(it) }
                        .startActivity()
                    // Closes this screen once the room screen has been started.
                    finish()
                }
            }
            19000 -> {
                toast("每天免费机会已用尽，购买VIP会员即可创建房间")
            }
            19001 -> {
                toast("非vip会员不能创建房间")
            }
            19003 -> {
                toast("本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。")
            }
            else -> {
                toast(result.message)
            }
        }
    }

    /**
     * The agreement callback runs only from the OK button; both close buttons dismiss without
     * calling it, which cancels the create flow.
     */
    fun showAgreementDialog(result: BindingIdcardBean, callback:()->Unit) {
        BottomDialog.build()
            .setAllowInterceptTouch(false)
            .setCustomView(object : OnBindView<BottomDialog>(R.layout.dialogx_realname_user_agreement) {
                @SuppressLint("SetTextI18n")
                override fun onBind(dialog: BottomDialog, v: View) {
                    val okButton = v.findViewById<TextView>(R.id.okButton)
                    val closeDialogBtn2View = v.findViewById<TextView>(R.id.closeDialogBtn2)
                    val closeDialogBtnView = v.findViewById<ImageView>(R.id.closeDialogBtn)
                    closeDialogBtnView.setOnClickListener {
                        dialog.dismiss()
                    }
                    closeDialogBtn2View.setOnClickListener {
                        dialog.dismiss()
                    }
                    val name = v.findViewById<TextView>(R.id.name)
                    val idNo = v.findViewById<TextView>(R.id.idNo)
                    val address = v.findViewById<TextView>(R.id.address)

                    val tips1 = v.findViewById<TextView>(R.id.tips1)
                    val tips2 = v.findViewById<TextView>(R.id.tips2)
                    val clickableText2 = "严禁从事任何违法行为（包括但不限于吸毒、诈骗、赌博、色情等）"
                    val spannableString2 = SpannableString(clickableText2)
                    val redSpan2 = ForegroundColorSpan(Color.RED)
                    // Colors the first ten characters of this line red.
                    spannableString2.setSpan(
                        redSpan2,
                        0,
                        10,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tips2.text = spannableString2
                    val tips3 = v.findViewById<TextView>(R.id.tips3)
                    val clickableText3 =
                        "如有违反，您将承担一切法律责任（包括民事、行政或刑事责任），并同意平台依法向公安机关提供您的信息配合调查。"
                    val spannableString3 = SpannableString(clickableText3)
                    val redSpan3 = ForegroundColorSpan(Color.RED)
                    // Two red ranges: characters 0 to 14 and 39 to 42, end indexes being
                    // exclusive.
                    spannableString3.setSpan(
                        redSpan3,
                        0,
                        15,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString3.setSpan(
                        ForegroundColorSpan(Color.RED),
                        39,
                        43,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tips3.text = spannableString3
                    name.text = "姓名：" + result.name
                    idNo.text = "身份证号：" + result.idNo
                    address.text = "地址：" + result.address
                    // Keeps OK disabled for 10 seconds, ticking once a second.
                    val countDownTimer: CountDownTimer = object : CountDownTimer(10000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Integer division rounds down, so adding 1 shows a rounded-up count,
                            // for example 9,998 ms left gives 9 + 1 = 10.
                            val remainingSeconds = millisUntilFinished / 1000 + 1
                            okButton.text = "我已阅读并同意 (" + remainingSeconds + ")"
                        }

                        override fun onFinish() {
                            okButton.text = "我已阅读并同意"
                            okButton.setBackgroundResource(R.drawable.task_button_clickable)
                            okButton.isEnabled = true
                        }
                    }
                    countDownTimer.start()
                    // Disabled right after the timer starts; only onFinish enables it again and
                    // gives it the clickable background.
                    okButton.isEnabled = false
                    okButton.setOnClickListener {
                        dialog.dismiss()
                        callback()
                    }
                }
            }).show()
    }

    /**
     * Stores the tab position as roomType, then updates the hint text and which controls are
     * visible.
     */
    @SuppressLint("SetTextI18n")
    fun tabSelect(roomType: Int) {
        this.roomType = roomType
        when (roomType) {
            0 -> {//"公共麦"
                updateTextView(bind.tpiText, "所有用户都可加入")
                // The password input and its divider are shown only for type 2.
                bind.inputPasswordLayout.visibility = View.GONE
                bind.inputPasswordLine.visibility = View.GONE
                bind.toolsLayout.visibility = View.VISIBLE
                bind.micNumText.text = "${headcount}人"
            }

            1 -> {//"私麦"
                updateTextView(bind.tpiText, "自己学习，其他人不能连麦，也看不到你的画面")
                bind.inputPasswordLayout.visibility = View.GONE
                bind.inputPasswordLine.visibility = View.GONE
                // The private room hides the tools area and shows one person, while headcount
                // keeps its value so the other tabs restore it.
                bind.toolsLayout.visibility = View.GONE
                bind.micNumText.text = "1人"
            }

            2 -> {//"密码房"
                updateTextView(bind.tpiText, "进入房间需要输入密码")
                bind.inputPasswordLayout.visibility = View.VISIBLE
                bind.inputPasswordLine.visibility = View.VISIBLE
                bind.toolsLayout.visibility = View.VISIBLE
                bind.micNumText.text = "${headcount}人"
            }

            3 -> {//"好友麦"
                updateTextView(bind.tpiText, "只有自己的好友才能进入房间")
                bind.inputPasswordLayout.visibility = View.GONE
                bind.inputPasswordLine.visibility = View.GONE
                bind.toolsLayout.visibility = View.VISIBLE
                bind.micNumText.text = "${headcount}人"
            }
        }
    }

    /**
     * Called before setContentView so the status bar is made transparent with light-mode styling
     * before the layout is shown.
     */
    fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

}
