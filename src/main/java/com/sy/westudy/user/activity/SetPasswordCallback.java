/*
 * Receives the set-password result for SetPasswordActivity. Code 0 shows a success toast and
 * closes the screen; any other code shows the server's message. Errors are left to the base
 * callback. Toasts go through runOnUiThread, so they work whichever thread delivers the result.
 */
package com.sy.westudy.user.activity;

import android.widget.Toast;

import com.sy.westudy.user.bean.SetPasswordBean;

import org.jetbrains.annotations.NotNull;

import app.util.UserApi;

public final class SetPasswordCallback extends UserApi.Callback<SetPasswordBean> {
    @NotNull
    public final SetPasswordActivity activity;

    @Override
    public void onSuccess(@NotNull SetPasswordBean result) {
        if (result.getCode() == 0) {
            final SetPasswordActivity current = this.activity;
            current.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(current, "设置成功", Toast.LENGTH_LONG).show();
                }
            });
            // finish is called right away, outside the posted runnable.
            this.activity.finish();
        } else {
            final SetPasswordActivity current = this.activity;
            current.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(current, result.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    @Override
    public void onError(@NotNull Throwable t) {
        super.onError(t);
    }

    public SetPasswordCallback(@NotNull SetPasswordActivity activity) {
        this.activity = activity;
    }
}
