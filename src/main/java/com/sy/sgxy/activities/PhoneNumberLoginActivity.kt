/*
 * Runs the phone number plus SMS code sign-in screen, and has a separate sign-in path on a second
 * button. setContentView inflates the view binding, and initViewsAndEvents then wires the text
 * watchers, the agreement link text and the click handlers. A code request or login is sent only
 * after the agreement checkbox is ticked and the number is exactly 11 characters. A successful
 * login saves a bearer token, then fetches the profile, saves it and opens MainActivity in a fresh
 * task. The other button stops the background services, shows a wait dialog and hands off to
 * ImageSaver; a MessageEvent from screen 11 closes that dialog.
 */
package com.sy.sgxy.activities

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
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

import com.google.gson.Gson
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.sy.sgxy.MainActivity
import com.sy.sgxy.R
import com.sy.sgxy.databinding.ActivityPhoneNumberLoginPageBinding
import com.sy.sgxy.diary.bean.MessageEvent
import com.sy.sgxy.live.service.GlobalCheckService
import com.sy.sgxy.live.service.GlobalSocketService
import com.sy.sgxy.user.bean.LoginResponse
import com.sy.sgxy.user.bean.PersonalInfo
import com.sy.sgxy.utils.SharedPreUtil

import n5.LoginChecker
import n5.ImageSaver
import n5.ServiceUtils
import n5.UserRepository

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import y2.a_2

class PhoneNumberLoginActivity : BaseActivity() {
    private val self: PhoneNumberLoginActivity = this
    /**
     * Non-null only while the 60-second resend countdown runs; sendVerificationCode sends nothing
     * while it is set, and onFinish clears it.
     */
    private var countDownTimer: CountDownTimer? = null
    private var _binding: ActivityPhoneNumberLoginPageBinding? = null
    /**
     * Throws until setContentView has assigned _binding, so no view access may come before that
     * call.
     */
    private val binding get() = _binding!!
    /**
     * setContentView below ignores the layout ID it receives and inflates the binding instead, so
     * the 0 returned here is not used as a layout.
     */
    override fun getContentViewLayoutID(): Int {
        return 0
    }

    override fun initViewsAndEvents() {
        setupInputs()
        bindClickListeners()
    }
    private fun setupInputs() {
        // EventBus throws if the same subscriber is registered twice, so it is checked first;
        // destroyViewAndThing unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val hintText = SpannableStringBuilder().apply {
            append("登录注册即默认同意")
            // The type argument (1 or 2) is passed to PrivacyActivity so it knows which agreement
            // to show.
            append(makeAgreementSpan("《用户协议》", 1))
            append("和")
            append(makeAgreementSpan("《隐私协议》", 2))
        }
        binding.hintText.text = hintText
        // The transparent highlight hides the tap highlight on the links, and LinkMovementMethod
        // is needed for the ClickableSpans to get clicks at all.
        binding.hintText.highlightColor = resources.getColor(R.color.transparent)
        binding.hintText.movementMethod = LinkMovementMethod.getInstance()
        // codeInput holds the phone number: sendVerificationCode and onPhoneLoginClickHandler both
        // read the number from it.
        binding.codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears the stale phone error and code hint.
                binding.phoneInputLayout.error = null
                binding.codeInputLayout.helperText = null
                // At 11 or more characters the send button turns the primary colour as a ready
                // cue. While a countdown runs, the next onTick turns it grey again within a
                // second.
                if ((s ?: "").length >= 11) {
                    binding.sendCodeButton.setTextColor(
                        ContextCompat.getColor(
                            self,
                            R.color.colorPrimary
                        )
                    )

                } else {
                    binding.sendCodeButton.setTextColor(
                        ContextCompat.getColor(
                            self,
                            R.color.gray_999999
                        )
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.phoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // phoneInput holds the verification code, so editing it only clears the code hint.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.codeInputLayout.helperText = null
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    private fun bindClickListeners() {
        binding.sendCodeButton.setOnClickListener {
            sendVerificationCode()
        }
        binding.loginButton.setOnClickListener {
            onPhoneLoginClickHandler()
        }
        binding.closeImage.setOnClickListener {
            onThirdPartyLogin()
        }
        binding.clearImage.setOnClickListener {
            finish()
        }
    }

    private fun onLoginCancelled(dialog: WaitDialog): Boolean {
        Toast.makeText(this, "已取消登录", Toast.LENGTH_LONG).show()
        return true
    }

    /**
     * The phone number and the code typed by the user arrive here as nickname and password.
     */
    private fun requestLogin(nickname: String, password: String) {

        UserRepository.loginWithCode(nickname, password, object : UserRepository.Callback<LoginResponse> {
            override fun onSuccess(result: LoginResponse) {
                when (result.code) {
                    // Code 0 stores the token with a "bearer " prefix, for example "bearer abc".
                    // The profile is then requested, and only that reply moves on to MainActivity.
                    0 -> {
                        val data = result.data

                        val preferences = SharedPreUtil.getInstance().preferences
                        preferences.edit().putString("token", "bearer " + data.access_token).apply()

                        getPersonInfoRequest()
                    }

                    // 11007 gets a fixed wrong-code message. Any other code shows the server
                    // message for 6000 ms.
                    11007 -> {

                        TipDialog.show(
                            self, "验证码错误！", WaitDialog.TYPE.ERROR
                        ).setOnBackPressedListener { true }
                    }

                    else -> {
                        TipDialog.show(
                            self,
                            result.message,
                            WaitDialog.TYPE.ERROR,
                            6000
                        ).setOnBackPressedListener { true }
                    }
                }
            }

            override fun onError(t: Throwable) {
                TipDialog.show(
                    self, "登录失败，" + t.message, WaitDialog.TYPE.ERROR
                ).setOnBackPressedListener { true }
            }
        })
    }

    private fun sendVerificationCode() {
        val phone = binding.codeInput.text.toString()
        // The agreement check comes before validation, so with the box unticked no field error is
        // shown.
        if (!binding.privacyCheckbox.checked) {
            showAgreementRequired()
            return
        }
        // The number must be exactly 11 characters; 10 or 12 both set the error. A tap during the
        // countdown falls through both branches and does nothing.
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            binding.phoneInputLayout.error = "请输入正确的手机号"
        } else if (countDownTimer == null) {
            WaitDialog.show("发送中...")
            UserRepository.sendLoginCode(phone, object : UserRepository.Callback<LoginResponse> {
                override fun onSuccess(result: LoginResponse) {
                    Log.d("TAG", "onSuccess: " + Gson().toJson(result))
                    if (result.code == 0) {
                        TipDialog.show(
                            self, "发送成功，请注意查收！", WaitDialog.TYPE.SUCCESS
                        ).setOnBackPressedListener { true }

                        // The countdown starts only after the server returns code 0, so a failed
                        // send can be retried at once.
                        startCountDown()
                    } else {

                        TipDialog.show(
                            self,
                            result.message,
                            WaitDialog.TYPE.ERROR,
                            6000
                        ).setOnBackPressedListener { true }
                    }
                }

                override fun onError(t: Throwable) {

                    TipDialog.show(
                        self,
                        "发送失败，" + t.message,
                        WaitDialog.TYPE.ERROR,
                        6000
                    ).setOnBackPressedListener { true }
                }
            })
        }
    }

    private fun makeAgreementSpan(text: String, type: Int): SpannableString {
        val spannable = SpannableString(text)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@PhoneNumberLoginActivity, PrivacyActivity::class.java)
                intent.putExtra("type", type) // 1=用户协议，2=隐私协议
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4B9556")
                ds.isUnderlineText = false
            }
        }, 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun startCountDown() {
        // Runs 60000 ms with 1000 ms ticks; onTick shows whole seconds left, so 59500 ms displays
        // as 59.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.sendCodeButton.text = String.format(
                    getString(R.string.login_count_down), millisUntilFinished / 1000
                )
                binding.sendCodeButton.setTextColor(
                    ContextCompat.getColor(
                        self,
                        R.color.gray_999999
                    )
                )
            }

            override fun onFinish() {
                // Clearing the field lets sendVerificationCode send again.
                if (countDownTimer != null) {
                    countDownTimer = null
                }
                binding.sendCodeButton.setTextColor(
                    ContextCompat.getColor(
                        self,
                        2131099704
                    )
                )
                binding.sendCodeButton.text = "重新发送"
            }
        }.start()
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun stopBackgroundServices() {
        // GlobalCheckService.stop is called only on API 21 and up. The socket service is stopped
        // only when ServiceUtils reports it running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GlobalCheckService.stop()
        }
        val socketIntent = Intent(this, GlobalSocketService::class.java)

        val isRunning = ServiceUtils.isServiceRunning(this, GlobalSocketService::class.java)
        if (isRunning) {
            stopService(socketIntent)
        }
    }

    private fun onPhoneLoginClickHandler() {
        val phone = binding.codeInput.text.toString()
        val password = binding.phoneInput.text.toString()
        if (!binding.privacyCheckbox.checked) {
            showAgreementRequired()
            return
        }
        // Checks run in order, number then code. A code shorter than 4 characters gets the hint,
        // and the services are stopped only once both pass.
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            binding.phoneInputLayout.error = "请输入正确的手机号"
        } else if (TextUtils.isEmpty(password) || password.length < 4) {
            binding.codeInputLayout.helperText = "请输入验证码"
        } else {
            stopBackgroundServices()
            requestLogin(phone, password)
        }
    }


    /**
     * Wired to closeImage. Unlike the phone path, it stops the services before showing the wait
     * dialog, which stays up until a MessageEvent, a back press or destroy.
     */
    fun onThirdPartyLogin() {
        if (!binding.privacyCheckbox.checked) {
            showAgreementRequired()
            return
        }
        stopBackgroundServices()

        // Back press shows a cancel toast and hands true back to the dialog's back-press listener.
        WaitDialog.show("登录中...").setOnBackPressedListener { dialog -> onLoginCancelled(dialog) }
        ImageSaver.cacheLoginState(self)
    }

    override fun destroyViewAndThing() {
        // Dismissing here keeps a wait dialog from outliving the screen if no MessageEvent
        // arrived.
        WaitDialog.dismiss()
        EventBus.getDefault().unregister(this)
    }

    override fun setStatusBar() {

        a_2.p(this, null)
        a_2.i(this)
    }

    private fun getPersonInfoRequest() {
        UserRepository.getPersonalInfo(object : UserRepository.Callback<PersonalInfo> {
            override fun onError(t: Throwable) {
                TipDialog.show(
                    self, "登录失败，" + t.message, WaitDialog.TYPE.ERROR
                ).setOnBackPressedListener { true }
            }

            override fun onSuccess(result: PersonalInfo) {

                val sharePreference = SharedPreUtil.getInstance().preferences
                // Each value is written with its own edit and apply. The three writes are queued
                // separately, not as one atomic update.
                sharePreference.edit().putLong("pOCXx_uid", result.id).apply()
                sharePreference.edit().putString("avatarUrl", result.avatarUrl).apply()
                sharePreference.edit().putString("username", result.name).apply()


                val intent = Intent(self, MainActivity::class.java)
                // CLEAR_TASK with NEW_TASK empties the current task, so this login screen leaves
                // the back stack without a finish call.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        })
    }

    override fun setContentView(layoutResID: Int) {
        _binding = ActivityPhoneNumberLoginPageBinding.inflate(layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }

    override fun needCheckLogin(): Boolean {
        // Returns true after redirecting an already logged-in user to MainActivity and finishing
        // this screen; false keeps the login screen.
        if (LoginChecker.isLoggedIn()) {
            startActivity(Intent(self, MainActivity::class.java))
            finish()
            return true
        }
        return false
    }

    private fun showAgreementRequired() {
        // 隐藏输入法
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard first, using the phone field's window token, so the toast and shake
        // stay visible.
        imm.hideSoftInputFromWindow(binding.codeInput.windowToken, 0)
        // 提示文字
        Toast.makeText(this, "请先阅读并同意用户和隐私协议", Toast.LENGTH_LONG).show()
        // 添加震动动画
        shakeAgreementView()
    }

    // 在 PhoneNumberLoginActivity 的 showAgreementRequired 方法中调用
    private fun shakeAgreementView() {
        // Keyframes are -15, 15, -10, 5, 0 and 0 px of translationX on the root layout. It is a
        // damped shake that ends at rest, spread over 1500 ms.
        val shakeDistance = 15f
        val animator = ObjectAnimator.ofFloat(
            binding.rootLayout,
            "translationX",
            -shakeDistance,
            shakeDistance,
            -shakeDistance * 2 / 3,
            shakeDistance / 3,
            0f,
            0f
        )
        animator.duration = 1500
        animator.interpolator = OvershootInterpolator()
        val animatorSet = AnimatorSet()
        // The set holds a single animator, so it plays the same as starting that animator alone.
        animatorSet.playSequentially(animator)
        animatorSet.start()
    }


    /**
     * Delivered on the main thread, so WaitDialog can be dismissed directly; events from any other
     * screen value are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // 来源页面为 11 时关闭等待框
        if (event.fromScreen == 11) {
            WaitDialog.dismiss()
        }
    }
}
