/*
 * Screen where the user enters a login password twice. setContentView inflates a view binding and
 * installs its root, so every getBinding call depends on that having run first. Two eye icons
 * switch their fields between plain and masked text. The submit button checks the format and that
 * both entries match, then passes them to UserApi.setPassword2 with a SetPasswordCallback that
 * reports the outcome.
 */
package com.sy.westudy.user.activity;

import android.text.InputType;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.databinding.ActivitySetPasswordBinding;
import com.sy.westudy.widgets.CustomBaseHeader;

import kotlin.text.Regex;

import com.jaeger.library.StatusBarUtil;

import org.jetbrains.annotations.Nullable;

import app.util.UserApi;

import kotlin.jvm.internal.Intrinsics;

/**
 * 设置登录密码界面
 */
public final class SetPasswordActivity extends BaseActivity{

    /**
     * Null until setContentView runs; read it through getBinding.
     */
    @Nullable
    public ActivitySetPasswordBinding binding;//创建 binding


    /**
     * passwordVisible drives the setPasswordAffirm field and confirmPasswordVisible drives
     * setPassword; both start false, which means masked.
     */
    public boolean passwordVisible;
    public boolean confirmPasswordVisible;

    @Override
    public void initViewsAndEvents() {

        getBinding().header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {//点击 header 返回事件
            @Override
            public void leftClick() {
                SetPasswordActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });
        getBinding().setPasswordAffirmOpen.setOnClickListener(view -> {
            // The assignment flips the flag and the if tests the new value, so the first tap shows
            // the text.
            if(this.passwordVisible = !this.passwordVisible){
                getBinding().setPasswordAffirmOpen.setImageResource(R.mipmap.icon_eye_open);
                getBinding().setPasswordAffirm.setInputType(InputType.TYPE_CLASS_TEXT);//类型为文本输入
                getBinding().setPasswordAffirm.setSelection(getBinding().setPasswordAffirm.getText().length());//设置光标位置
            } else{
                getBinding().setPasswordAffirmOpen.setImageResource(R.mipmap.icon_eye_clone);
                getBinding().setPasswordAffirm.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);//InputType.TYPE_TEXT_VARIATION_PASSWORD 隐藏输入的值
                getBinding().setPasswordAffirm.setSelection(getBinding().setPasswordAffirm.getText().length());//设置光标位置
            }
        });
        getBinding().setPasswordOpen.setOnClickListener(view -> {
            // Same toggle pattern for the other field.
            if(this.confirmPasswordVisible = !this.confirmPasswordVisible){
                getBinding().setPasswordOpen.setImageResource(R.mipmap.icon_eye_open);
                getBinding().setPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                getBinding().setPassword.setSelection(getBinding().setPassword.getText().length());
            }else {
                getBinding().setPasswordOpen.setImageResource(R.mipmap.icon_eye_clone);
                getBinding().setPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);//InputType.TYPE_TEXT_VARIATION_PASSWORD 隐藏输入的值
                getBinding().setPassword.setSelection(getBinding().setPassword.getText().length());
            }
        });
        getBinding().setPasswordBnt.setOnClickListener(view -> {
            String password = getBinding().setPassword.getText().toString();
            String affirmPassword = getBinding().setPasswordAffirm.getText().toString();
            // Format is checked before equality, so a too-short password gets the format message
            // even when the two fields differ.
            if (!isValidPassword(password)) {
                Toast.makeText(SetPasswordActivity.this, "密码大于6位并包含数字和字母", Toast.LENGTH_LONG).show();
            } else if (!Intrinsics.areEqual(password, affirmPassword)) {
                Toast.makeText(SetPasswordActivity.this, "两次密码输入的不一致", Toast.LENGTH_LONG).show();
            } else {
                // Both strings are sent; the callback keeps this activity so it can show the
                // result and close the screen.
                UserApi.INSTANCE.setPassword2(password, affirmPassword, new SetPasswordCallback(this));
            }
        });
    }

    public final ActivitySetPasswordBinding getBinding() {
        ActivitySetPasswordBinding current = this.binding;
        // Throws NullPointerException if setContentView has not yet built the binding.
        Intrinsics.checkNotNull(current);
        return current;
    }

    public final boolean isValidPassword(@Nullable String password) {
        // Requires at least one letter, at least one digit, only ASCII letters and digits, and 7
        // or more characters: "abc1234" passes, while "abc123" (6 characters), "abcdefg" (no
        // digit), "abc_123" (underscore) and null fail.
        return password != null && (new Regex("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{7,}$")).matches(password);
    }

    @Override
    public void setContentView(int layoutResId) {
        // layoutResId is ignored and the layout comes from the binding, so the 0 from
        // getContentViewLayoutID is never inflated by this override.
        binding = ActivitySetPasswordBinding.inflate(this.getLayoutInflater());//通过界面得到布局
        super.setContentView(binding.getRoot());//设置内容界面
        // The status bar is styled as soon as the content view is installed.
        setStatusBar();
    }

    @Override
    public void setStatusBar() {//设置状态栏
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {
    }

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

}
