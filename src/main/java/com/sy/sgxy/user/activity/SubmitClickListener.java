/*
 * Validates the first step's form when submit is tapped and hands the name and birthday to
 * InfoEditStep1Activity.savePersonalInfo. onClick wraps the listener, view and a join point built
 * from clickStaticPart into a SubmitClickClosure for AspectManager.hookClick, while
 * onClick_aroundBody0 holds the checks.
 */
package com.sy.sgxy.user.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sy.sgxy.MainApplication;

import g3.AspectManager;

import k5.SubmitClickClosure;

import q9.a_2;

import t9.b_2;

public class SubmitClickListener implements View.OnClickListener {
    public static a_2.a_3 clickStaticPart = null;
    public final InfoEditStep1Activity activity;

    static {
        preClinit();
    }

    public SubmitClickListener(InfoEditStep1Activity activity) {
        this.activity = activity;
    }

    // Builds the static part of the woven onClick join point
    public static void preClinit() {
        b_2 factory = new b_2("InfoEditStep1Activity.java", SubmitClickListener.class);
        clickStaticPart = factory.e("method-execution",
                factory.d("1", "onClick", "com.sy.sgxy.user.activity.InfoEditStep1Activity$5", "android.view.View", "v", "",
                        "void"), 166);
    }

    public static final void onClick_aroundBody0(SubmitClickListener listener, View view, a_2 joinPoint) {
        String userName = listener.activity.nameEdit.getText().toString();
        String birthday = listener.activity.birthdayView.getText().toString();
        // Only the birthday is required here; the name is passed on even when it is empty.
        if (TextUtils.isEmpty(birthday)) {
            Toast.makeText(listener.activity.getApplicationContext(), "请选择生日", Toast.LENGTH_LONG).show();
            return;
        }

        String code = listener.activity.codeInput.getText().toString();
        // The invite code is optional, but a non-empty code must be exactly 6 characters long. For
        // example, "AB12" shows a toast and saves nothing, while "AB12CD" goes on; upper-casing
        // happens later, before binding.
        if (!TextUtils.isEmpty(code)) {
            if (code.length() == 6) {
                listener.activity.savePersonalInfo(userName, birthday);
            } else {
                Toast.makeText(MainApplication.getInstance(), "请输入完整的6位邀请码", Toast.LENGTH_LONG).show();
            }
        } else {
            listener.activity.savePersonalInfo(userName, birthday);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            a_2 joinPoint = b_2.b(clickStaticPart, this, this, v);
            AspectManager.aspectOf().hookClick(new SubmitClickClosure(new Object[]{
                    this, v, joinPoint
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
