/*
 * Lets a user set up and open a study room. The screen collects a room name, study content, a room
 * type from four tabs, a headcount, an optional password and an avatar, then asks the server to
 * create the room and hands the returned channel to RoomJoiner. The fields roomType, headcount,
 * autoAccept, avatarUrl, verified and isVip are written by the tab, menu, switch and network
 * callbacks, and newCreateRoomClick reads them together. verified and isVip come from
 * getPersonInfoRequest, which runs once at startup and again on a create tap while the user is
 * unverified. Picking an avatar goes through a storage-permission launcher that replays a stored
 * callback.
 */
package com.sy.sgxy.live

import a9.a0_2
import a9.b0_2
import a9.g0_2
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import b8.q_2
import com.bumptech.glide.Glide
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.sy.sgxy.R
import com.sy.sgxy.activities.IdentityVerificationActivity
import com.sy.sgxy.databinding.ActivityCreateRoomKtBinding
import com.sy.sgxy.live.bean.LiveResponse
import com.sy.sgxy.live.ui.CreateRoomSurfaceView
import com.sy.sgxy.user.bean.PersonalInfo
import com.sy.sgxy.utils.SharedPreUtil
import com.sy.sgxy.widgets.IdentityReminder
import common.Api
import common.PhotoPickerUtil
import java.io.File
import tab.TabEntity
import y2.a_2

class CreateRoomActivityKt : AppCompatActivity() {


    /**
     * Set in onCreate; bind dereferences it with !!, so any view access before onCreate throws.
     */
    private var _binding: ActivityCreateRoomKtBinding? = null
    /**
     * Starts from the intent extra but is overwritten by every successful getPersonInfoRequest, so
     * the server value wins.
     */
    var verified = false
    /**
     * Index of the selected tab: 1 marks a private room when joining and 2 requires a password,
     * matching the order of mTitles.
     */
    private var roomType = 0
    private var autoAccept = false
    val TAG = "CreateRoomActivityKt"
    /**
     * Only getPersonInfoRequest sets this, so it stays false until that request succeeds; the
     * password-room check reads it.
     */
    private var isVip = false
    private val bind get() = _binding!!
    /**
     * The array order fixes the numeric room type sent to the server, so reordering these titles
     * changes what each tab creates.
     */
    private val mTitles = arrayOf(
        "公共麦",
        "私麦",
        "密码房",
        "好友麦"
    )
    /**
     * Starts at 4 to match the last headcount menu entry; the menu sets it to index + 2.
     */
    private var headcount = 4
    /**
     * Stays -1 when the launching intent has no "id" extra, and is sent as-is to createRoom and
     * RoomJoiner.
     */
    var userId: Long = -1
    var name: String = ""
    var phone: String = ""
    var avatarUrl: String = ""
    var studyContent = "连麦学习"
    private var popNotification: PopNotification? = null


    /**
     * Runs the action at once if read-storage is granted; otherwise it shows an explanation and
     * starts the request, and the launcher result runs the action later.
     */
    private fun checkStoragePermission(checkStorage: () -> Unit) {
        // Stored in a field because the launcher's result lambda has no access to this parameter
        // and must find the latest pending action.
        this.checkStorage = checkStorage
        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            -> {
                checkStorage()
            }

            else -> {
                // Called on any notification still held from an earlier request before a new one
                // is stored, so only one reference is kept.
                popNotification?.b1()
                popNotification = PopNotification.show(
                    "存储权限使用说明:",
                    "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。"
                ).g1()
                requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * Holds the pending action between the permission request and its result; it starts as a
     * no-op.
     */
    private var checkStorage: () -> Unit = {}

    /**
     * Registered as a field initializer so it exists before the activity starts, which AndroidX
     * requires of registerForActivityResult.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            popNotification?.b1()
            // On denial the stored action is not run, so the image picker never opens.
            if (isGranted) {
                checkStorage()
            } else {
                TipDialog.show(
                    this,
                    "您已拒绝获取存储权限",
                    WaitDialog.TYPE.WARNING
                )
            }

        }


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is inflated.
        setStatusBar()
        _binding = ActivityCreateRoomKtBinding.inflate(layoutInflater)
        setContentView(bind.root)
        val photoPickerUtil = PhotoPickerUtil()
        userId = intent.getLongExtra("id", -1)
        verified = intent.getBooleanExtra("verified", false)  //   认证状态。1：已实名认证 0：未实名认证

        name = (intent.getStringExtra("name") ?: "")
        phone = (intent.getStringExtra("phone") ?: "")
        avatarUrl = (intent.getStringExtra("avatarUrl") ?: "")
        val sp = SharedPreUtil.getInstance().preferences
        autoAccept = sp.getBoolean("switchAutoMic", false)
        // The switch reflects the persisted choice, and autoAccept mirrors it so a room created
        // without touching the switch still uses the saved value.
        bind.autoMicSwitch.isChecked = autoAccept
        setAvatar(avatarUrl)
        // Create and add the surface view
        val previewSurface = CreateRoomSurfaceView(this@CreateRoomActivityKt, true)
        // Gives the preview surface the camera frame container from the layout.
        previewSurface.init(bind.cameraSurfaceFrame)


        val mTabEntities = ArrayList<CustomTabEntity>()
        for (title in mTitles) {
            // Only the password tab gets an icon; the other tabs pass 0 for both icon resources.
            if (title == "密码房") {
                mTabEntities.add(
                    TabEntity(
                        title,
                        R.mipmap.icon_lock_gr,
                        R.mipmap.icon_lock_gr
                    )
                )
            }else{
                mTabEntities.add(
                    TabEntity(
                        title,
                        0,
                        0
                    )
                )
            }


        }
        bind.roomTypeTab.setTabData(mTabEntities)
        bind.roomTypeTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                Log.d(TAG, "onTabSelect: position:$position")
                // The tab position becomes roomType directly in tabSelect.
                tabSelect(position)
            }

            override fun onTabReselect(position: Int) {


            }
        })

        bind.headcountLayout.setOnClickListener {
            PopMenu.show(
                bind.headcountText, arrayOf(
                    "2人", "3人", "4人"
                )
            )
                .C1(false)
                .D1(210)
                .A1(81)
                .B1 { dialog, text, index ->
                    bind.headcountText.text = text

                    // Menu indices 0, 1 and 2 map to "2人", "3人" and "4人", so index 1 gives
                    // headcount 3.
                    headcount = index + 2

                    false
                }


        }
        // Set before the listener is attached, so this does not write the preference again.
        bind.autoMicSwitch.isChecked = sp.getBoolean("switchAutoMic", false)
        // Each change is written to the preferences at once, so the next visit starts with the
        // same setting.
        bind.autoMicSwitch.setOnCheckedChangeListener { button, b ->
            if (!b) {
                autoAccept = false
                // Assigning the value the switch already holds does not trigger the listener
                // again.
                bind.autoMicSwitch.isChecked = false
                sp.edit().putBoolean("switchAutoMic", false).apply()
            } else {
                autoAccept = true
                bind.autoMicSwitch.isChecked = true
                sp.edit().putBoolean("switchAutoMic", true).apply()
            }
        }

        // Checks verification as soon as the screen opens; an unverified user sees the identity
        // reminder without tapping anything.
        getPersonInfoRequest {
            if (!verified) {
                startIdentityActivity()
            }
        }
        // A verified user creates at once; otherwise the profile is fetched again, so a user who
        // finished verification meanwhile can proceed without reopening the screen.
        bind.createButton.setOnClickListener {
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

        bind.avatarView.setOnClickListener {
            checkStoragePermission {
                // The picked path's text after its last dot becomes contentType. For "/x/a.png"
                // that gives "png", used both in the "image/png" media string and in a file name
                // of the form "<current millis>.png".
                photoPickerUtil.pickImage(this, { p ->     //IMAGE_PATH 存储位置
                    val f1 = File(p)
                    val contentType =
                        p.substring(p.lastIndexOf(".") + 1)                                      // 内容类型
                    val builder = b0_2.a_2().e(b0_2.k)
                    val fileBody = g0_2.a.e(f1, a0_2.g.b("image/${contentType}"))
                    builder.a(
                        "file",
                        "${System.currentTimeMillis()}.${contentType}",
                        fileBody
                    )
                    uploadImgRequest(builder.d())

                })
            }
        }

        bind.roomNameLayout.setOnClickListener {
            bind.roomNameEdit.requestFocus()
            // 延迟打开软键盘
            bind.roomNameEdit.post {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(bind.roomNameEdit, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        bind.backButton.setOnClickListener {
            finish()
        }

        bind.roomNameEdit.setText((q_2.q0(name, 2) + "的自习室"))
    }

    /**
     * 选中模块
     * @param position Int
     */
    @SuppressLint("SetTextI18n")
    fun  tabSelect(position: Int) {
        // Only roomType changes here; the headcount field keeps its value even though the private
        // tab shows "1人".
        roomType = position
        when (position) {
            0 -> {
                updateTextView(
                    bind.tpiText, "所有用户都可加入"
                )
                bind.passwordLayout.visibility = View.GONE
                bind.passwordHintLayout.visibility = View.GONE
                bind.micSwitchLayout.visibility = View.VISIBLE
                // Restores the stored headcount text, replacing the "1人" shown after visiting the
                // private tab.
                bind.headcountText.text =
                    "${headcount}人"
            }

            1 -> {
                updateTextView(
                    bind.tpiText, "自己学习，其他人不能连麦，也看不到你的画面"
                )
                bind.passwordLayout.visibility = View.GONE
                bind.passwordHintLayout.visibility = View.GONE
                bind.micSwitchLayout.visibility = View.GONE
                bind.headcountText.text = "1人"
            }

            2 -> {
                updateTextView(
                    bind.tpiText, "进入房间需要输入密码"
                )
                bind.passwordLayout.visibility = View.VISIBLE
                bind.passwordHintLayout.visibility = View.VISIBLE
                bind.micSwitchLayout.visibility = View.VISIBLE
                bind.headcountText.text =
                    "${headcount}人"
            }

            3 -> {
                updateTextView(
                    bind.tpiText, "只有自己的好友才能进入房间"
                )
                bind.passwordLayout.visibility = View.GONE
                bind.passwordHintLayout.visibility = View.GONE
                bind.micSwitchLayout.visibility = View.VISIBLE
                bind.headcountText.text =
                    "${headcount}人"
            }
        }
    }

    fun setStatusBar() {
        a_2.p(this, null)
        a_2.h(this)
    }

    /**
     * Validates input in order (name, then default study content, then the password rules for
     * roomType 2 only) and returns at the first failure with a toast.
     */
    fun newCreateRoomClick() {
        val name = bind.roomNameEdit.getText().toString()
        studyContent = bind.studyContentEdit.getText().toString()
        val type: Int = roomType
        // For a private room this still sends the stored headcount, not the 1 shown on screen.
        val headcount: Int = this.headcount
        // The room name is sent as both topic and notify.
        val topic: String = name
        val notify: String = name
        val password = bind.passwordEdit.text.toString()
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(applicationContext, "请输入房间名称！", Toast.LENGTH_LONG).show()
            return
        }

        if (studyContent.isEmpty()) {
            studyContent = "连麦学习"
        }
        if (roomType == 2) {
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(applicationContext, "请输入密码", Toast.LENGTH_LONG).show()
                return
            }
            // Any password of 4 or more characters passes; the VIP check comes only after the
            // length check.
            if (password.length < 4) {
                Toast.makeText(applicationContext, "请输入4位密码", Toast.LENGTH_LONG).show()
                return
            }
            if (!isVip) {
                Toast.makeText(applicationContext, "密码房为VIP功能", Toast.LENGTH_LONG).show()
                return
            }
        }


        Api.createRoom(userId, type, topic, notify, avatarUrl, studyContent, headcount, password,
            object : Api.Callback<LiveResponse> {
                override fun onSuccess(response: LiveResponse) {
                    createRoomV3onSuccess(response)
                }

                override fun onError(throwable: Throwable) {
                    Toast.makeText(applicationContext, throwable.message, Toast.LENGTH_LONG).show()
                }
            })


    }


    /**
     * The reminder cannot be cancelled; confirming opens identity verification with the user's id,
     * name and phone.
     */
    fun startIdentityActivity() {
        val upgradeDialog = IdentityReminder()
        upgradeDialog.setCancelEnabled(false)
        upgradeDialog.setOnConfirm {
            val intent = Intent(this, IdentityVerificationActivity::class.java)
            intent.putExtra("id", userId)
            intent.putExtra("name", name)
            intent.putExtra("phone", phone)
            startActivity(intent)
        }
        upgradeDialog
            .show(supportFragmentManager, "UpgradeDialog")
    }

    private fun setAvatar(avatarUrl: String?) {
        Glide.with(applicationContext)
            .load(avatarUrl)
            .into(bind.avatarView)

    }

    private fun toast(msg: String?) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
    }


    /**
     * Fades the view out over 150 ms and sets the new text when that ends, then fades back in over
     * 150 ms, so the swap takes 300 ms in total.
     */
    private fun updateTextView(textView: TextView, targetText: String) {
        val fadeAnimator = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f)
        fadeAnimator.duration = 150
        fadeAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // 更新文字
                textView.text = targetText

                val fadeInAnimator = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f)
                fadeInAnimator.duration = 150
                fadeInAnimator.start()
            }
        })
        fadeAnimator.start()
    }


    /**
     * On success the returned string becomes avatarUrl, which later goes to createRoom as the room
     * image and is shown in avatarView.
     */
    fun uploadImgRequest(requestBody: b0_2) {
        WaitDialog.show(this@CreateRoomActivityKt, "请稍候...")
        Api.uploadImage(
            requestBody,
            object :
                Api.Callback<String> {
                override fun onSuccess(response: String) {
                    WaitDialog.m1()
                    TipDialog.show(
                        this@CreateRoomActivityKt,
                        "上传成功",
                        WaitDialog.TYPE.SUCCESS
                    )
                    avatarUrl = response
                    setAvatar(avatarUrl)
                }

                override fun onError(throwable: Throwable) {

                    TipDialog.show(
                        this@CreateRoomActivityKt,
                        throwable.message,
                        WaitDialog.TYPE.ERROR
                    )
                }

            })
    }

    /**
     * Code 0 with data opens the room as broadcaster; codes 19003, 19000 and 19001 get fixed
     * messages; any other code shows the server's message.
     */
    fun createRoomV3onSuccess(response: LiveResponse) {
        when (response.code) {
            0 -> {
                if (response.getData() == null) {
                    toast("未知错误")
                    return
                }
                // channelId is converted to Int for RoomJoiner.
                val roomId = response.getData().channelId

                RoomJoiner()
                    .setContext(this)
                    .setRoomId(roomId.toInt())
                    .setUserId(userId)
                    .setPrivateRoom(roomType == 1)
                    .setBroadcaster(true)
                    .setStudyContent(studyContent)
                    .setAutoAccept(autoAccept)
                    .setOnError { toast(it) }
                    .startActivity()
                // Finishing after launching the room keeps Back from returning to this form.
                finish()
            }

            19003 -> {
                toast("本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。")
            }

            19000 -> {
                toast("每天免费机会已用尽，购买VIP会员即可创建房间")
            }

            19001 -> {
                toast("非vip会员不能创建房间")
            }

            else -> {
                toast(response.message)
            }
        }
    }

    /**
     * Saves the "leave" value to preferences and refreshes verified and isVip from the response
     * before running the callback, so the callback sees the updated flags.
     */
    fun getPersonInfoRequest(callback: () -> Unit = {}) {
        Api.getPersonInfo(object :
            Api.Callback<PersonalInfo> {
            override fun onSuccess(response: PersonalInfo) {
                val leave = response.leave
                val sp = SharedPreUtil.getInstance().preferences
                sp.edit().putInt("leave", leave).apply()
                // Only a value of exactly 1 counts as verified; the same rule applies to
                // vipStatus.
                verified = response.isVerified == 1
                isVip = response.vipStatus == 1
                callback.invoke()

            }

        })
    }


}
