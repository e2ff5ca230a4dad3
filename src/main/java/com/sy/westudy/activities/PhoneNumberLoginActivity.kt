/*
 * Runs the phone-number login screen, which supports three routes: an SMS code, a password, and
 * WechatUtil.loginWithWechat. Every route first requires the agreement checkbox; otherwise
 * showAgreementRequired runs instead. The SMS and password routes send a request through
 * WsHttpApi. On result code 0 they save the bearer token, then fetch the profile with
 * getPersonInfoRequest, and only after that open MainActivity on a cleared task. The
 * countDownTimer field is shared between sendVerificationCode and startCountDown and acts as the
 * resend lock. EventBus is registered while the views are initialised and unregistered in
 * destroyViewAndThing.
 */
package com.sy.westudy.activities

import org.greenrobot.eventbus.EventBus
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.sy.sgxy.R
import com.sy.westudy.MainActivity
import com.sy.westudy.databinding.ActivityPhoneNumberLoginPageBinding
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.live.service.GlobalCheckService
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.user.bean.LoginResponse
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.ServiceUtil
import app.util.TokenUtil
import app.util.WechatUtil
import app.util.WsHttpApi

class PhoneNumberLoginActivity : BaseActivity() {

    /**
     * Set in setContentView and dereferenced with !! everywhere else, so setContentView must run
     * before initViewsAndEvents or any listener fires.
     */
    private var binding: ActivityPhoneNumberLoginPageBinding? = null
    /**
     * Non-null while a 60-second resend countdown is running; onFinish sets it back to null so
     * that sendVerificationCode can send again.
     */
    private var countDownTimer: CountDownTimer? = null


    /**
     * The layoutResId argument is ignored, because the view always comes from the generated
     * binding; getContentViewLayoutID returns 0 for the same reason.
     */
    override fun setContentView(layoutResId: Int) {
        binding = ActivityPhoneNumberLoginPageBinding.inflate(layoutInflater)
        super.setContentView(binding!!.getRoot())
        this.setStatusBar()
    }

    /**
     * When a token already exists, this skips the login screen entirely by opening MainActivity
     * and finishing itself. Returning true signals that case.
     */
    override fun needCheckLogin(): Boolean {
        if (TokenUtil.isLoggedIn()) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return true
        }
        return false
    }

    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * Runs on the main thread because it touches a dialog. Events whose fromScreen is anything
     * other than 11 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.fromScreen == 11) {
            WaitDialog.dismiss()
        }
    }

    override fun getContentViewLayoutID(): Int {
        return 0
    }

    /**
     * Registers the watchers and EventBus before the click listeners are bound.
     */
    override fun initViewsAndEvents() {
        initAgreementAndWatchers()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding!!.sendInviteCode.setOnClickListener { view: View? -> sendVerificationCode() }
        binding!!.loginButton.setOnClickListener { view: View? -> submitLogin() }
        binding!!.wechatLogin.setOnClickListener { view: View? -> startLogin() }
        binding!!.closeButton.setOnClickListener { view: View? -> finish() }
        // The field starts out masked as a password, whatever mode its hint currently shows; the
        // toggle below resets the type on every switch.
        binding!!.inviteCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        // The loginType label always names the mode the next tap switches to. So when it reads
        // "密码登录", the tap enters password mode and relabels it "验证码登录", and the reverse happens on
        // the other branch. submitLogin later decides the mode from the hint, not from this label.
        binding!!.loginTypeLayout.setOnClickListener { view: View? ->
            if (binding!!.loginType.getText().toString() == "密码登录") {
                binding!!.inviteCodeEditLayout.setHint("密码")
                binding!!.sendInviteCode.setVisibility(View.GONE)
                binding!!.inviteCodeEdit.setMaxHeight(Int.MAX_VALUE)
                binding!!.loginType.setText("验证码登录")
                binding!!.inviteCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                // Passwords may be up to 40 characters. Replacing the filter array drops any
                // earlier filter, including the 4-character limit used in code mode.
                val filters =
                    arrayOf<InputFilter>(InputFilter.LengthFilter(40))
                binding!!.inviteCodeEdit.setFilters(filters)
            } else {
                binding!!.inviteCodeEditLayout.setHint("验证码")
                binding!!.sendInviteCode.setVisibility(View.VISIBLE)
                binding!!.loginType.setText("密码登录")
                binding!!.inviteCodeEdit.setMaxHeight(Int.MAX_VALUE)
                // Code mode takes numeric input only and is capped at 4 characters, which matches
                // the minimum length submitLogin demands.
                binding!!.inviteCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER)
                val filters =
                    arrayOf<InputFilter>(InputFilter.LengthFilter(4))
                binding!!.inviteCodeEdit.setFilters(filters)
            }
        }
    }

    private fun initAgreementAndWatchers() {
        // The isRegistered guard stops a second call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Agreement spans
        val ssb = SpannableStringBuilder()
        ssb.append("阅读并同意")
        // The type value (1 for the user agreement, 2 for the privacy agreement) is passed to
        // PrivacyActivity as the "type" extra.
        ssb.append(createAgreementSpan("《用户协议》", 1))
        ssb.append("和")
        ssb.append(createAgreementSpan("《隐私协议》", 2))
        binding!!.privacy.setText(ssb)
        // A transparent highlight stops the tapped link from flashing a background colour.
        binding!!.privacy.setHighlightColor(resources.getColor(R.color.transparent))
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither agreement would open.
        binding!!.privacy.setMovementMethod(LinkMovementMethod.getInstance())

        // Edit text watchers
        binding!!.phoneEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Any edit clears the phone error and the code helper text. Once there are 11 or more
            // characters the send button turns to the primary colour, though a running countdown
            // repaints it gray on its next tick.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding!!.phoneEditLayout.setError(null)
                binding!!.inviteCodeEditLayout.setHelperText(null)
                // A null sequence is treated as empty, so the button stays gray.
                if ((s ?: "").length >= 11) {
                    binding!!.sendInviteCode.setTextColor(
                        ContextCompat.getColor(
                            this@PhoneNumberLoginActivity,
                            R.color.colorPrimaryDark
                        )
                    )
                } else {
                    binding!!.sendInviteCode.setTextColor(
                        ContextCompat.getColor(
                            this@PhoneNumberLoginActivity,
                            R.color.gray_hint_text
                        )
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding!!.inviteCodeEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Clears the "请输入验证码" hint that submitLogin may have set.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding!!.inviteCodeEditLayout.setHelperText(null)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }



    /**
     * The keyboard is hidden first so that the toast and the shaking agreement row are not
     * covered.
     */
    private fun showAgreementRequired() {
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(binding!!.phoneEdit.windowToken, 0)
        Toast.makeText(
            this,
            "请先阅读并同意用户和隐私协议",
            Toast.LENGTH_LONG
        ).show()
        playShakeAnimation()
    }

    /**
     * Builds one tappable agreement title that spans the whole string. The span is drawn in a
     * fixed green with no underline.
     */
    private fun createAgreementSpan(text: String, type: Int): SpannableString {
        val span = SpannableString(text)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@PhoneNumberLoginActivity, PrivacyActivity::class.java)
                intent.putExtra("type", type)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(Color.parseColor("#4B9556"))
                ds.isUnderlineText = false
            }
        }, 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * The checks run in order: agreement, then phone format, then countdown lock. For example, a
     * 10-character number gets the field error and sends nothing.
     */
    private fun sendVerificationCode() {
        val phoneNumber = binding!!.phoneEdit.getText().toString()
        if (!binding!!.checkBox.checked) {
            showAgreementRequired()
            return
        }
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length != 11) {
            binding!!.phoneEditLayout.setError("请输入正确的手机号")
            return
        }
        // A timer that is still running means a code went out within the last 60 seconds, so the
        // tap is silently ignored.
        if (countDownTimer != null) {
            return
        }

        WaitDialog.show("发送中...")
        WsHttpApi.sendSms2(
            phoneNumber,
            object : WsHttpApi.Callback<LoginResponse>() {
                override fun onSuccess(result: LoginResponse) {
                    Log.d("TAG", "onSuccess: " + Gson().toJson(result))
                    // The countdown starts only when the server returns code 0. After an error or
                    // a failure, the user can tap again at once.
                    if (result.code == 0) {
                        TipDialog.show(
                            this@PhoneNumberLoginActivity,
                            "发送成功，请注意查收！", WaitDialog.TYPE.SUCCESS
                        )
                            .setOnBackPressedListener { dialog: WaitDialog? ->
                                true
                            }
                        startCountDown()
                    } else {
                        // Server-side failures show the server's own message for 6000 ms.
                        TipDialog.show(
                            this@PhoneNumberLoginActivity,
                            result.message, WaitDialog.TYPE.ERROR, 6000
                        )
                            .setOnBackPressedListener { dialog: WaitDialog? ->
                                true
                            }
                    }
                }

                override fun onError(t: Throwable) {
                    TipDialog.show(
                        this@PhoneNumberLoginActivity,
                        "发送失败，" + t.message,
                        WaitDialog.TYPE.ERROR,
                        6000
                    )
                        .setOnBackPressedListener { dialog: WaitDialog? ->
                            true
                        }
                }
            })
    }

    /**
     * Counts down 60000 ms in 1000 ms ticks. The label shows whole seconds left, so a tick at
     * 59500 ms displays 59.
     */
    private fun startCountDown() {
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding!!.sendInviteCode.setText(
                    String.format(
                        getString(R.string.login_count_down),
                        millisUntilFinished / 1000
                    )
                )
                // The colour is reapplied on every tick because the phone watcher may have
                // switched it back to the primary colour in the meantime.
                binding!!.sendInviteCode.setTextColor(
                    ContextCompat.getColor(
                        this@PhoneNumberLoginActivity,
                        R.color.gray_hint_text
                    )
                )
            }

            override fun onFinish() {
                // Clearing the field is what unlocks sendVerificationCode for a resend.
                if (countDownTimer != null) {
                    countDownTimer = null
                }
                binding!!.sendInviteCode.setTextColor(
                    ContextCompat.getColor(
                        this@PhoneNumberLoginActivity,
                        R.color.blue_hint_text
                    )
                )
                binding!!.sendInviteCode.setText("重新发送")
            }
        }.start()
    }

    /**
     * Validation mirrors sendVerificationCode, plus a check that the second field holds at least 4
     * characters. That rule also applies in password mode, so a 3-character password is rejected
     * with the code hint.
     */
    private fun submitLogin() {
        val phoneNumber = binding!!.phoneEdit.getText().toString()
        val code = binding!!.inviteCodeEdit.getText().toString()
        if (!binding!!.checkBox.checked) {
            showAgreementRequired()
            return
        }
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length != 11) {
            binding!!.phoneEditLayout.setError("请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(code) || code.length < 4) {
            binding!!.inviteCodeEditLayout.setHelperText("请输入验证码")
            return
        }

        // Background services are stopped before either request is sent, even if the login later
        // fails.
        stopBackgroundServices()
        // The hint is the source of truth for the mode: "验证码" means code login, and any other hint
        // means password login.
        if (binding!!.inviteCodeEditLayout.getHint().toString() == "验证码") {
            loginByCode(phoneNumber, code)
        } else {
            loginByPassword(phoneNumber, code)
        }
    }

    /**
     * Its result handling matches loginByCode. Code 11007 shows a fixed error, code 0 saves the
     * token and continues to the profile request, and any other code shows the server message.
     */
    private fun loginByPassword(phoneNumber: String, password: String) {
        WsHttpApi.passwordLogin2(
            phoneNumber,
            password,
            object : WsHttpApi.Callback<LoginResponse>() {
                override fun onSuccess(result: LoginResponse) {
                    when (result.code) {
                        11007 -> {
                            TipDialog.show(this@PhoneNumberLoginActivity, "验证码错误！",
                                WaitDialog.TYPE.ERROR)
                                .setOnBackPressedListener { dialog: WaitDialog? -> true }
                        }
                        0 -> {
                            val loginData = result.data
                            val pref = SharedPreUtil.getInstance().getPreferences()
                            // The token is stored with a "bearer " prefix. apply writes to disk
                            // asynchronously but updates the in-memory preferences at once, so the
                            // profile request that follows can already read it.
                            pref.edit().putString("token", "bearer " + loginData.access_token)
                                .apply()
                            getPersonInfoRequest()
                        }
                        else -> {
                            TipDialog.show(this@PhoneNumberLoginActivity, result.message,
                                WaitDialog.TYPE.ERROR, 6000)
                                .setOnBackPressedListener { dialog: WaitDialog? -> true }
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    TipDialog.show(this@PhoneNumberLoginActivity,
                        "登录失败，" + t.message,
                        WaitDialog.TYPE.ERROR)
                        .setOnBackPressedListener { dialog: WaitDialog? -> true }
                }
            })
    }

    /**
     * Code 0 is the only path that moves on toward MainActivity. Every other outcome leaves the
     * user on this screen with an error dialog.
     */
    private fun loginByCode(phoneNumber: String, code: String) {
        WsHttpApi.phoneLogin2(
            phoneNumber,
            code,
            object : WsHttpApi.Callback<LoginResponse>() {
                override fun onSuccess(result: LoginResponse) {
                    when (result.code) {
                        11007 -> {
                            TipDialog.show(this@PhoneNumberLoginActivity, "验证码错误！",
                                WaitDialog.TYPE.ERROR)
                                .setOnBackPressedListener { dialog: WaitDialog? -> true }
                        }
                        0 -> {
                            val loginData = result.data
                            val pref = SharedPreUtil.getInstance().getPreferences()
                            pref.edit().putString("token", "bearer " + loginData.access_token)
                                .apply()
                            getPersonInfoRequest()
                        }
                        else -> {
                            TipDialog.show(this@PhoneNumberLoginActivity, result.message,
                                WaitDialog.TYPE.ERROR, 6000)
                                .setOnBackPressedListener { dialog: WaitDialog? -> true }
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    TipDialog.show(this@PhoneNumberLoginActivity,
                        "登录失败，" + t.message,
                        WaitDialog.TYPE.ERROR)
                        .setOnBackPressedListener { dialog: WaitDialog? -> true }
                }
            })
    }

    /**
     * The wait dialog stays open while WechatUtil.loginWithWechat runs. It is dismissed either
     * here or when an EventBus event with fromScreen 11 arrives. A back press during the wait
     * shows a "login cancelled" toast.
     */
    private fun startLogin() {
        if (!binding!!.checkBox.checked) {
            showAgreementRequired()
            return
        } else {
            stopBackgroundServices()
            WaitDialog.show("登录中...").setOnBackPressedListener { dialog: WaitDialog? ->
                Toast.makeText(
                    this@PhoneNumberLoginActivity,
                    "已取消登录",
                    Toast.LENGTH_LONG
                ).show()
                true
            }
            WechatUtil.loginWithWechat(this)
        }
    }

    /**
     * Dismisses any open wait dialog and unregisters from EventBus, mirroring the registration
     * done in initAgreementAndWatchers.
     */
    override fun destroyViewAndThing() {
        WaitDialog.dismiss()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs only after a successful login has saved the token. It stores the user id, avatar URL
     * and name under their preference keys before leaving the screen.
     */
    private fun getPersonInfoRequest() {
        WsHttpApi.getHomeSelfInfo(object : WsHttpApi.Callback<PersonalInfo>() {
            override fun onError(t: Throwable) {
                TipDialog.show(this@PhoneNumberLoginActivity, "登录失败，" + t.message,
                    WaitDialog.TYPE.ERROR)
                    .setOnBackPressedListener { dialog: WaitDialog? -> true }
            }

            override fun onSuccess(result: PersonalInfo) {
                val pref = SharedPreUtil.getInstance().getPreferences()
                pref.edit().putLong("pOCXx_uid", result.id).apply()
                pref.edit().putString("avatarUrl", result.avatarUrl).apply()
                pref.edit().putString("username", result.name).apply()
                val intent = Intent(
                    this@PhoneNumberLoginActivity,
                    MainActivity::class.java
                )
                // CLEAR_TASK with NEW_TASK removes this activity and everything beneath it, so
                // MainActivity becomes the root and no finish() call is needed.
                intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                startActivity(intent)
            }
        })
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun stopBackgroundServices() {
        // GlobalCheckService.stop is called only on SDK 21 and above; below that it is skipped.
        if (Build.VERSION.SDK_INT >= 21) {
            GlobalCheckService.stop()
        }
        val socket = Intent(this, GlobalSocketService::class.java)
        // stopService is issued only when ServiceUtil reports the socket service is running.
        if (ServiceUtil.isServiceRunning(this, GlobalSocketService::class.java)) {
            stopService(socket)
        }
    }

    /**
     * Shakes the agreement row sideways through the offsets -15, 15, -10, 5 and 0 px over 1500 ms.
     * The overshoot interpolator makes the motion swing past each step.
     */
    private fun playShakeAnimation() {
        //轻微 左右摇晃效果
        val shakeAnim = ObjectAnimator.ofFloat(
            binding!!.bottomLinearLayout, "translationX",
            -15f, 15f, -10f, 5f, 0f,0f
        )
        shakeAnim.setDuration(1500) // 动画持续时间
        shakeAnim.setInterpolator(OvershootInterpolator())
        val animatorSet = AnimatorSet()
        // The set contains only this single animator, so it simply plays the shake once.
        animatorSet.playSequentially(shakeAnim)
        animatorSet.start()
    }
}
