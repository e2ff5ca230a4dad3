/*
 * Runs the phone-number sign-in screen: it validates the phone number, code and agreement
 * checkbox, then requests an SMS code, logs in with it, and fetches the profile before opening
 * MainActivity. A one-tap WeChat path is also offered. Button clicks go through the companion
 * forwarders into the instance methods, which call UserApi and handle the results in callbacks.
 * The agreement checkbox gates every action except closing the screen. State shared across methods
 * is the view binding, the countdown timer that blocks repeat SMS requests, and the EventBus
 * registration that closes the WeChat wait dialog.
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
import com.sy.westudy.databinding.ActivityPhoneNumberLoginPageSgxyBinding
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.live.service.GlobalCheckService
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.user.bean.LoginResponse
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil
import com.google.gson.Gson
import app.util.ServiceUtil
import app.util.TokenUtil
import util.UserApi
import app.util.WechatUtil
import com.jaeger.library.StatusBarUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhoneNumberLoginActivitySgxy : BaseActivity() {
    /**
     * Null until setContentView inflates it; read it only through binding.
     */
    private var _binding: ActivityPhoneNumberLoginPageSgxyBinding? = null

    /**
     * Non-null exactly while the 60-second resend cooldown runs; requestVerifyCode treats a
     * non-null value as still cooling down.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The same instance as this, kept so anonymous listeners and callbacks can reach the activity
     * where this would mean the anonymous object.
     */
    private val self: PhoneNumberLoginActivitySgxy = this

    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * The layout id passed in is ignored; the view always comes from the generated binding, and
     * the status bar is styled only after the content is attached.
     */
    override fun setContentView(layoutResID: Int) {
        _binding = ActivityPhoneNumberLoginPageSgxyBinding.inflate(layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }

    /**
     * Throws if read before setContentView has run, because of the non-null assertion.
     */
    private val binding: ActivityPhoneNumberLoginPageSgxyBinding
        get() = _binding!!

    /**
     * Returns 0 because the layout is supplied by the binding in setContentView, not by a resource
     * id.
     */
    override fun getContentViewLayoutID(): Int {
        return 0
    }

    /**
     * Runs on the main thread; only events whose fromScreen equals 11 close the wait dialog, such
     * as the one loginOneClick leaves open during WeChat login. Other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.fromScreen == 11) {
            WaitDialog.dismiss()
        }
    }

    override fun initViewsAndEvents() {
        this.setupAgreement()
        this.bindClickListeners()
    }

    /**
     * When a token already exists, opens MainActivity, finishes this screen and returns true, so
     * the login form is never used.
     */
    override fun needCheckLogin(): Boolean {
        // 如果已登录则直接跳转主界面
        if (TokenUtil.isLoggedIn()) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return true
        }
        return false
    }

    /**
     * Unregisters only if registered, which pairs with the guarded register call in
     * setupAgreement.
     */
    override fun destroyViewAndThing() {
        WaitDialog.dismiss()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun setupAgreement() {
        // Registration happens here, so onMessageEvent receives events only after
        // initViewsAndEvents has run; the guard stops a second register call when setup runs
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // 创建带协议链接的文本
        val builder = SpannableStringBuilder()
        builder.append("登录注册即默认同意")

        // 创建第一个可点击的部分（用户协议）
        builder.append(this.createAgreementLink("《用户协议》", 1))

        builder.append("和")

        // 创建第二个可点击的部分（隐私协议）
        builder.append(this.createAgreementLink("《隐私协议》", 2))

        binding.privacy.text = builder
        // A transparent highlight keeps tapped links from showing a colored block;
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        binding.privacy.highlightColor = this.resources.getColor(R.color.transparent)
        binding.privacy.movementMethod = LinkMovementMethod.getInstance()

        binding.phoneEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each edit clears the phone error and the code helper text, then tints the send
            // button by length: 10 characters gray, 11 or more the primary color. This tint is
            // only a hint, because requestVerifyCode checks the length again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.phoneEditLayout.error = null
                binding.inviteCodeEditLayout.helperText = null
                val inputText = s ?: ""
                if (inputText.length >= 11) {
                    binding.sendInviteCode.setTextColor(
                        ContextCompat.getColor(
                            self,
                            R.color.colorPrimaryDark
                        )
                    )
                } else {
                    binding.sendInviteCode.setTextColor(
                        ContextCompat.getColor(
                            self,
                            R.color.gray_hint_text
                        )
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.inviteCodeEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Clears the "enter the code" hint as soon as the user types.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.inviteCodeEditLayout.helperText = null
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun bindClickListeners() {
        // Each click forwards to a companion function that calls the matching instance method.
        binding.sendInviteCode.setOnClickListener { v: View -> onSendCodeClick(self, v) }

        binding.loginButton.setOnClickListener { v: View -> onLoginClick(self, v) }

        binding.wechatLogin.setOnClickListener { v: View -> onQuickLoginClick(self, v) }

        binding.closeButton.setOnClickListener { v: View -> onBackClick(self, v) }
    }

    /**
     * Wraps the whole text in one clickable span. Tapping it opens PrivacyActivity with the given
     * type under the extra "type", where 1 is used for the user agreement and 2 for the privacy
     * agreement.
     */
    private fun createAgreementLink(text: String, type: Int): SpannableString {
        val spannableString = SpannableString(text)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(self, PrivacyActivity::class.java)
                intent.putExtra("type", type)
                self.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Sets a fixed link color and removes the underline after the default link styling
                // is applied.
                ds.color = Color.parseColor("#4B9556")
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(
            clickableSpan, 0, spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * Checks run in order: agreement, then phone length, then the cooldown. Only the first two
     * give the user feedback; a running cooldown returns silently.
     */
    private fun requestVerifyCode() {
        val phoneStr = binding.phoneEdit.text.toString()

        if (!binding.checkBox.checked) {
            showAgreementReminder()
            return
        }

        // Requires exactly 11 characters. Both 10 and 12 characters fail here and set the error on
        // the phone field.
        if (TextUtils.isEmpty(phoneStr) || phoneStr.length != 11) {
            binding.phoneEditLayout.error = "请输入正确的手机号"
            return
        }

        if (countDownTimer != null) {
            return
        }

        WaitDialog.show("发送中...")

        UserApi.sendSms2(
            phoneStr,
            object : UserApi.Callback<LoginResponse>() {
                override fun onSuccess(data: LoginResponse) {
                    Log.d("TAG", "onSuccess: " + Gson().toJson(data))
                    // Code 0 is the only success. The cooldown starts only then, so a failed send
                    // leaves the button usable at once; other codes show the server message for
                    // 6000 ms.
                    if (data.code == 0) {
                        TipDialog.show(
                            self,
                            "发送成功，请注意查收！",
                            WaitDialog.TYPE.SUCCESS
                        )
                            .setOnBackPressedListener { dialog: WaitDialog -> true }
                        self.startCountDown()
                    } else {
                        TipDialog.show(
                            self,
                            data.message, WaitDialog.TYPE.ERROR, 6000
                        )
                            .setOnBackPressedListener { dialog: WaitDialog -> true }
                    }
                }

                override fun onError(throwable: Throwable) {
                    TipDialog.show(
                        self,
                        "发送失败，" + throwable.message, WaitDialog.TYPE.ERROR, 6000
                    )
                        .setOnBackPressedListener { dialog: WaitDialog -> true }
                }
            })
    }

    /**
     * Sends the credentials. On code 0 it saves the token, then asks for the profile; code 11007
     * shows a fixed message, and any other code shows the server message.
     */
    private fun requestLogin(phone: String, code: String) {
        UserApi.phoneLogin2(
            phone, code,
            object : UserApi.Callback<LoginResponse>() {
                override fun onSuccess(data: LoginResponse) {
                    if (data.code == 0) {
                        // Throws if a code-0 response has no data body.
                        val accessToken = data.data!!.access_token
                        // The token is stored with a "bearer " prefix, and getPersonInfoRequest is
                        // called only after it is written.
                        SharedPreUtil.getInstance().preferences.edit()
                            .putString("token", "bearer " + accessToken)
                            .apply()

                        getPersonInfoRequest()
                    } else if (data.code == 11007) {
                        TipDialog.show(
                            self,
                            "验证码错误！", WaitDialog.TYPE.ERROR
                        )
                            .setOnBackPressedListener { dialog: WaitDialog -> true }
                    } else {
                        TipDialog.show(
                            self,
                            data.message,
                            WaitDialog.TYPE.ERROR, 6000
                        )
                            .setOnBackPressedListener { dialog: WaitDialog -> true }
                    }
                }

                override fun onError(throwable: Throwable) {
                    TipDialog.show(
                        self,
                        "登录失败，" + throwable.message,
                        WaitDialog.TYPE.ERROR
                    )
                        .setOnBackPressedListener { dialog: WaitDialog -> true }
                }
            })
    }

    private fun getPersonInfoRequest() {
        UserApi.getHomeSelfInfo(object : UserApi.Callback<PersonalInfo>() {
            // Saves the id, avatar and name in three separate apply calls, then starts
            // MainActivity.
            override fun onSuccess(data: PersonalInfo) {
                val sp = SharedPreUtil.getInstance().preferences
                sp.edit().putLong("pOCXx_uid", data.id).apply()
                sp.edit().putString("avatarUrl", data.avatarUrl).apply()
                sp.edit().putString("username", data.name).apply()
                val i = Intent(self, MainActivity::class.java)
                // NEW_TASK with CLEAR_TASK empties the current task, which removes this login
                // screen without calling finish.
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(i)
            }

            override fun onError(throwable: Throwable) {
                TipDialog.show(
                    self,
                    "登录失败，" + throwable.message,
                    WaitDialog.TYPE.ERROR
                )
                    .setOnBackPressedListener { dialog: WaitDialog -> true }
            }
        })
    }

    /**
     * Hides the keyboard first so the toast and the shake animation are not covered by it.
     */
    private fun showAgreementReminder() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.phoneEdit.windowToken, 0)
        Toast.makeText(this, "请先阅读并同意用户和隐私协议", Toast.LENGTH_LONG).show()
        shakeCheckbox()
    }

    private fun shakeCheckbox() {
        // 抖动动画
        val shake = ObjectAnimator.ofFloat(
            binding.bottomLinearLayout, "translationX",
            -15.0f, 15.0f, -10.0f, 5.0f, 0.0f, 0.0f
        )
        shake.setDuration(1500)

        // 设置补间动画的形式
        shake.interpolator = OvershootInterpolator()

        // 开始动画
        val animatorSet = AnimatorSet()
        // The set holds only this one animator, so playing it in sequence is the same as starting
        // the animator directly.
        animatorSet.playSequentially(shake)
        animatorSet.start()
    }

    private fun startCountDown() {
        // Counts down 60 000 ms, one tick per second. The send button shows the whole seconds
        // left, so 45 300 ms remaining displays 45.
        this.countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.sendInviteCode.text = getString(R.string.login_count_down)
                    .format(millisUntilFinished / 1000)

                // Tinted gray on every tick, so any tint set by the phone watcher during the
                // cooldown is overwritten within a second.
                binding.sendInviteCode.setTextColor(
                    ContextCompat.getColor(
                        self, R.color.gray_hint_text
                    )
                )
            }

            // Clearing the field is what lets requestVerifyCode send again; the button then shows
            // the resend text.
            override fun onFinish() {
                if (countDownTimer != null) {
                    countDownTimer = null
                }
                binding.sendInviteCode.setTextColor(
                    ContextCompat.getColor(self, R.color.blue_hint_text)
                )
                binding.sendInviteCode.text = "重新发送"
            }
        }
        countDownTimer!!.start()
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun stopServices() {
        // GlobalCheckService is stopped only on API 21 and above; the socket service is stopped
        // only if it is found running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GlobalCheckService.stop()
        }

        val intent = Intent(this, GlobalSocketService::class.java)
        if (ServiceUtil.isServiceRunning(this, GlobalSocketService::class.java)) {
            stopService(intent)
        }
    }

    /**
     * Uses the same agreement and 11-character phone checks as requestVerifyCode. The code must be
     * non-empty and at least 4 characters long; background services are stopped only after every
     * check passes.
     */
    private fun loginWithCode() {
        val phoneStr = binding.phoneEdit.text.toString()
        val codeStr = binding.inviteCodeEdit.text.toString()

        if (!binding.checkBox.checked) {
            showAgreementReminder()
            return
        }

        if (TextUtils.isEmpty(phoneStr) || phoneStr.length != 11) {
            binding.phoneEditLayout.error = "请输入正确的手机号"
            return
        }

        if (TextUtils.isEmpty(codeStr) || codeStr.length < 4) {
            binding.inviteCodeEditLayout.helperText = "请输入验证码"
            return
        }

        stopServices()

        requestLogin(phoneStr, codeStr)
    }

    /**
     * Requires only the agreement, not a phone number. The wait dialog stays open until an event
     * reaches onMessageEvent, and pressing back while it shows displays a cancel toast.
     */
    private fun loginOneClick() {
        if (!binding.checkBox.checked) {
            showAgreementReminder()
            return
        }

        stopServices()

        WaitDialog.show("登录中...").setOnBackPressedListener { dialog: WaitDialog ->
            Toast.makeText(self, "已取消登录", Toast.LENGTH_LONG).show()
            true
        }
        WechatUtil.loginWithWechat(this)
    }

    /**
     * Stateless forwarders that receive the activity explicitly. The view argument is passed
     * through but not read.
     */
    private companion object {
        private fun onQuickLoginClick(
            activity: PhoneNumberLoginActivitySgxy, view: View
        ) {
            activity.loginOneClick()
        }

        private fun onLoginClick(
            activity: PhoneNumberLoginActivitySgxy,
            view: View
        ) {
            activity.loginWithCode()
        }

        private fun onSendCodeClick(
            activity: PhoneNumberLoginActivitySgxy, view: View
        ) {
            activity.requestVerifyCode()
        }

        /**
         * Closes the screen without any check or confirmation.
         */
        private fun onBackClick(activity: PhoneNumberLoginActivitySgxy, view: View) {
            activity.finish()
        }
    }
}
