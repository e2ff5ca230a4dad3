/*
 * Registration screen: the user enters a phone number and a password twice, each password field
 * has an eye button that switches between plain and hidden text, and the register button validates
 * the input before calling WsHttpApi.register2. The view tree comes from ActivityRegisterBinding
 * inflated in setContentView, so binding stays null until then and initViewsAndEvents must run
 * after it. RegisterSuccessCallback handles the reply and, on success, calls back into
 * getPersonInfoRequest, which stores the profile and opens MainActivity as the root of a new task.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.Toast;

import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.sgxy.R;
import com.sy.westudy.MainActivity;
import com.sy.westudy.databinding.ActivityRegisterBinding;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import kotlin.text.Regex;

import com.jaeger.library.StatusBarUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.WsHttpApi;

public final class RegisterActivity extends BaseActivity {
    // 呈现Activity布局
    @Nullable
    public ActivityRegisterBinding binding;
    /**
     * Toggled by the registerPwdAffirmOpen button and controls the registerPwdAffirm field;
     * confirmPasswordVisible below does the same for registerPwdOpen and registerPwd.
     */
    public boolean passwordVisible = false; // 标记二次密码是否可见
    public boolean confirmPasswordVisible = false; // 标记密码是否可见

    /**
     * layoutResID is ignored here; the layout always comes from the binding, so the 0 from
     * getContentViewLayoutID is never inflated by this method.
     */
    @Override
    public void setContentView(int layoutResID) {
        /* 关联ViewBinding并创建实例 */
        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());

        setStatusBar();
    }

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    public final ActivityRegisterBinding getBinding() {
        return binding;
    }

    @Override
    public void initViewsAndEvents() {
        binding.header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                RegisterActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });

        binding.registerPwdAffirmOpen.setOnClickListener(v -> {
            // The assignment flips the flag and the if tests the new value, so the first tap
            // (false to true) shows plain text and the second tap hides it again.
            if (passwordVisible = !passwordVisible) {
                // 密码可见
                binding.registerPwdAffirmOpen.setImageResource(R.mipmap.icon_eye_open);
                binding.registerPwdAffirm.setInputType(InputType.TYPE_CLASS_TEXT);
                // 将光标移到文字末尾
                binding.registerPwdAffirm.setSelection(binding.registerPwdAffirm.getText().length());
            } else {
                // 密码不可见
                binding.registerPwdAffirmOpen.setImageResource(R.mipmap.icon_eye_clone);
                // Hidden mode needs both bits, TYPE_CLASS_TEXT for the class and
                // TYPE_TEXT_VARIATION_PASSWORD for masking; TYPE_CLASS_TEXT alone shows the
                // characters.
                binding.registerPwdAffirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                        | InputType.TYPE_CLASS_TEXT);
                // 将光标移到文字末尾
                binding.registerPwdAffirm.setSelection(binding.registerPwdAffirm.getText().length());
            }
        });

        binding.registerPwdOpen.setOnClickListener(v -> {
            if (confirmPasswordVisible = !confirmPasswordVisible) {
                // 密码可见
                binding.registerPwdOpen.setImageResource(R.mipmap.icon_eye_open);
                binding.registerPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                // 将光标移到文字末尾
                binding.registerPwd.setSelection(binding.registerPwd.getText().length());
            } else {
                // 密码不可见
                binding.registerPwdOpen.setImageResource(R.mipmap.icon_eye_clone);
                binding.registerPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                        | InputType.TYPE_CLASS_TEXT);
                // 将光标移到文字末尾
                binding.registerPwd.setSelection(binding.registerPwd.getText().length());
            }
        });
        // Checks run in order (phone, password rule, then match), and the first failure shows its
        // toast and returns, so only one message appears per tap and no request is sent.
        binding.registerButton.setOnClickListener(v -> {
            String phone = binding.registerPhone.getText().toString();
            String password = binding.registerPwd.getText().toString();
            String confirmPassword = binding.registerPwdAffirm.getText().toString();

            if (!isValidPhone(phone)) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                return;
            }

            if (!isValidPassword(password)) {
                Toast.makeText(this, "密码大于等于6位并包含数字和字母", Toast.LENGTH_LONG).show();
                return;
            }

            if (!password.equals(confirmPassword)) {
                Toast.makeText(this, "两次密码输入的不一致", Toast.LENGTH_LONG).show();
                return;
            }

            // 进行注册操作
            WsHttpApi.INSTANCE.register2(phone, password, confirmPassword, new RegisterSuccessCallback(this));
        });
    }

    @Override
    public void destroyViewAndThing() {

    }

    // 验证手机号
    public final boolean isValidPhone(@Nullable String phone) {
        // Requires exactly 11 digits, starting with 1 and followed by a second digit from 3 to 9:
        // 13812345678 passes, 12812345678 fails on the second digit, and 1381234567 (10 digits)
        // fails on length.
        return phone != null && new Regex("^1[3-9]\\d{9}$").matches(phone);
    }

    // 验证密码
    public final boolean isValidPassword(@Nullable String password) {
        // The pattern allows letters and digits only, needs at least one of each, and needs length
        // 6 or more. "abc123" fits, while "abc12" (five characters) and "abcdefg" (no digit) do
        // not.
        return password != null && new Regex("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,}$")
                .matches(password);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    //获取个人信息
    public final void getPersonInfoRequest(){
        // Called by RegisterSuccessCallback after the token is stored; each of the three values
        // gets its own edit and apply, and MainActivity starts only after all three are queued.
        WsHttpApi.INSTANCE.getHomeSelfInfo(new WsHttpApi.Callback<PersonalInfo>() {
            @Override
            public void onSuccess(@NotNull PersonalInfo result) {
                SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
                preferences.edit().putLong("pOCXx_uid", result.getId()).apply();
                preferences.edit().putString("avatarUrl", result.getAvatarUrl()).apply();
                preferences.edit().putString("username", result.getName()).apply();
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK clears the current task, so MainActivity becomes its
                // root and back does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onError(@NotNull Throwable t) {
                // Reached when the profile request fails, after registration itself has already
                // succeeded and the token has been saved.
                TipDialog.show(RegisterActivity.this, "登录失败，" + t.getMessage(), WaitDialog.TYPE.ERROR).setOnBackPressedListener(dialog -> true);
            }
        });
    }
}
