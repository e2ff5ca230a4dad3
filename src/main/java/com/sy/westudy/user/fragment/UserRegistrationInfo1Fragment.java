/*
 * Invite-code step of registration. initView wires the code field so that reaching 6 characters,
 * or tapping the verify button, clicks the host activity's next button. checkInviteCode validates
 * the text and shows a confirm dialog; on confirm, bindInviteCode sends the code to the server.
 * Each outcome calls onSuccess with true to move on or false to stay and edit. The binding exists
 * only after onCreateView and is read through requireBinding.
 */
package com.sy.westudy.user.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sy.sgxy.R;
import com.sy.westudy.databinding.FragmentUserRegistration1Binding;
import com.sy.westudy.user.activity.UserRegistrationInfoActivity;
import com.sy.westudy.utils.SharedPreUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import util.UserApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserRegistrationInfo1Fragment extends UserRegistrationBaseFragment {
    @NotNull
    public final String tag = "UserRegistration1";
    /**
     * Null until onCreateView; requireBinding throws while it is null.
     */
    @Nullable
    public FragmentUserRegistration1Binding binding;
    /**
     * Set in initView. The dialogs read it, and their checks throw if initView has not run yet.
     */
    public FragmentActivity activity;
    public FloatingActionButton nextFab;

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Keeps this fragment instance, and the typed code with it, across configuration changes.
        this.setRetainInstance(true);
        this.binding = FragmentUserRegistration1Binding.inflate(inflater, container, false);
        FrameLayout root = this.requireBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void initView(@Nullable View view) {
        FragmentActivity fragmentActivity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(fragmentActivity, "requireActivity()");
        this.activity = fragmentActivity;
        if (this.activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            fragmentActivity = null;
        }

        // The host must be UserRegistrationInfoActivity; any other host makes this cast throw
        // ClassCastException.
        this.nextFab = ((UserRegistrationInfoActivity) fragmentActivity).getNextFab();
        this.requireBinding().verifyEdit.setOnKeyListener((v, keyCode, event) -> {
            Intrinsics.checkNotNullParameter(event, "event");
            // Returning true consumes the key. On key down, any character that is not a letter or
            // digit is blocked, except keyCode 67 (KEYCODE_DEL), so delete still works. Example:
            // '-' is dropped and 'a' passes.
            return event.getAction() == 0 && !Character.isLetterOrDigit((char) event.getUnicodeChar()) && keyCode != 67;
        });

        this.requireBinding().verifyEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                CharSequence text = s == null ? "" : s;
                // At exactly 6 characters the code is submitted automatically through the next
                // button. This count is taken before spaces are removed.
                if (text.length() == 6) {
                    ImageButton fab = nextFab;
                    if (fab == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("nextFab");
                        fab = null;
                    }

                    fab.callOnClick();
                }

                // Any edit clears an earlier error message on the field.
                requireBinding().verifyEditLayout.setError((CharSequence) null);
            }

            public void afterTextChanged(@Nullable Editable editable) {
            }
        });

        // Forwards to the host's next button, the same action as the auto-submit above.
        this.requireBinding().verifyCodeButton.setOnClickListener(v -> {
            nextFab.callOnClick();
        });
    }

    @Override
    public void checkInviteCode(@NotNull Function1<? super Boolean, Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        // Spaces are removed before checking. Example: "AB 1234" becomes "AB1234", whose length is
        // 6.
        final String verifyCode = StringsKt.replace(String.valueOf(this.requireBinding().verifyEdit.getText()), " ", "", false);
        // An empty code counts as skipping and passes. Any length other than 0 or 6 shows an error
        // and returns false.
        if (verifyCode.length() == 0) {
            onSuccess.invoke(Boolean.TRUE);
        } else if (verifyCode.length() != 6) {
            this.requireBinding().verifyEditLayout.setError("请输入正确的6位邀请码");
            onSuccess.invoke(Boolean.FALSE);
        } else {
            FragmentActivity fragmentActivity = this.activity;

            if (fragmentActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                fragmentActivity = null;
            }

            // The dialog cannot be cancelled. The user must choose edit, which returns false and
            // stays on the step, or confirm, which binds the code.
            MaterialAlertDialogBuilder builder = (new MaterialAlertDialogBuilder(fragmentActivity, R.style.RoundedDialog)).setTitle("邀请码: " + verifyCode).setMessage("邀请码仅可设置一次,不可更更改。").setCancelable(false).setNeutralButton("编辑", (di, i) -> {
                onSuccess.invoke(Boolean.FALSE);
            });

            builder.setPositiveButton("确定", (di, i) -> {
                bindInviteCode(verifyCode, onSuccess);
            }).show();
        }
    }

    @Override
    public void skipInviteCode(@NotNull Function1<? super Boolean, Unit> onSuccess) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        // Skipping always succeeds and sends no request.
        onSuccess.invoke(Boolean.TRUE);
    }

    public final void bindInviteCode(String verifyCode, Function1<? super Boolean, Unit> onSuccess) {
        Log.d(this.tag, "bindInviteCode: verifyCode: " + verifyCode);
        UserApi.INSTANCE.bindInviteCode2(verifyCode, new UserApi.Callback() {
            @Override
            public void onSuccess(Object result) {
                // The generic callback receives an Object. It is read as a Number and passed to
                // the int overload below.
                this.onSuccess(((Number) result).intValue());
            }

            public void onSuccess(int result) {
                Log.d(tag, "onSuccess: result: " + result);
                // Server result codes: 0 proceeds after recording the invite; 15001 and 41001
                // offer skip (true) or change (false); 15003 shows that the code was already set
                // and proceeds; any other code shows a generic error and proceeds.
                switch (result) {
                    case 0:
                        // Records in preferences, under isInviteUser, that this user bound an
                        // invite code.
                        SharedPreUtil.getInstance().getPreferences().edit().putBoolean("isInviteUser", true).apply();
                        onSuccess.invoke(Boolean.TRUE);
                        return;
                    case 15001:
                        FragmentActivity fragmentActivity = activity;
                        if (fragmentActivity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                            fragmentActivity = null;
                        }

                        (new MaterialAlertDialogBuilder(fragmentActivity, R.style.RoundedDialog)).setTitle("该邀请码已失效！").setCancelable(false).setNeutralButton("跳过", (dialog, which) -> {
                            onSuccess.invoke(Boolean.TRUE);
                        }).setPositiveButton("修改", (dialog, which) -> {
                            onSuccess.invoke(Boolean.FALSE);
                        }).show();
                        return;
                    case 15003:
                        fragmentActivity = activity;
                        if (fragmentActivity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                            fragmentActivity = null;
                        }

                        (new MaterialAlertDialogBuilder(fragmentActivity, R.style.RoundedDialog)).setTitle("邀请码仅可设置一次,您无法重新设置邀请码!").setCancelable(false).setPositiveButton("确定", (dialog, which) -> {
                            onSuccess.invoke(Boolean.TRUE);
                        }).show();
                        return;
                    case 41001:
                        fragmentActivity = activity;
                        if (fragmentActivity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                            fragmentActivity = null;
                        }

                        (new MaterialAlertDialogBuilder(fragmentActivity, R.style.RoundedDialog)).setTitle("该邀请码已失效！").setCancelable(false).setNeutralButton("跳过", (dialog, which) -> {
                            onSuccess.invoke(Boolean.TRUE);
                        }).setPositiveButton("修改", (dialog, which) -> {
                            onSuccess.invoke(Boolean.FALSE);
                        }).show();
                        return;
                    default:
                        fragmentActivity = activity;
                        if (fragmentActivity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                            fragmentActivity = null;
                        }

                        (new MaterialAlertDialogBuilder(fragmentActivity, R.style.RoundedDialog)).setTitle("未知错误").setCancelable(false).setPositiveButton("确定", (dialog, which) -> {
                            onSuccess.invoke(Boolean.TRUE);
                        }).show();
                }
            }

            @Override
            public void onError(@NotNull Throwable t) {
                Intrinsics.checkNotNullParameter(t, "t");
                FragmentActivity fragmentActivity = activity;
                if (fragmentActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    fragmentActivity = null;
                }

                (new MaterialAlertDialogBuilder(fragmentActivity, R.style.RoundedDialog)).setTitle(t.getMessage()).setPositiveButton("确定", (dialog, i) -> {
                }).show();
                // On request failure the message is shown and false is returned at once, without
                // waiting for the dialog, so the user stays on this step.
                onSuccess.invoke(Boolean.FALSE);
            }
        });
    }

    /**
     * Throws when the binding is null, that is, before onCreateView has run.
     */
    public final FragmentUserRegistration1Binding requireBinding() {
        FragmentUserRegistration1Binding currentBinding = this.binding;
        Intrinsics.checkNotNull(currentBinding);
        return currentBinding;
    }

    @Override
    public void onDestroyPage() {
    }

    @Override
    public void loadData() {
    }
}
