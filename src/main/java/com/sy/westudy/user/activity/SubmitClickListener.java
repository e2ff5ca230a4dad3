/*
 * Checks the step-one input before saving. A tap goes to AspectManager, and the click body then
 * reads the name, birthday and invite code from the activity. A missing birthday stops the submit
 * with a toast. The invite code is optional, but if one is entered it must be six characters long,
 * or a toast stops the submit. Input that passes goes to submitPersonalInfo, which sends the
 * update and handles the invite bind.
 */
package com.sy.westudy.user.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import aspect.AspectManager;

import closure.InfoEditSubmitClickClosure;

import com.sy.westudy.MainApplication;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class SubmitClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * The step-one activity whose fields are read and whose save is triggered.
     */
    public final InfoEditStep1Activity activity;

    static {
        initStaticParts();
    }

    public SubmitClickListener(InfoEditStep1Activity activity) {
        this.activity = activity;
    }

    // Prepares the static join point that the click aspect receives.
    public static void initStaticParts() {
        Factory factory = new Factory("InfoEditStep1Activity.java", SubmitClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.InfoEditStep1Activity$5", "android.view.View", "v",
                        "", "void"), 160);
    }

    // Runs the click through the aspect, which then calls onClickBody.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, v, joinPoint};
            aspectManager.aroundClick(new InfoEditSubmitClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onClickBody(SubmitClickListener listener, View v , JoinPoint joinPoint) {
        // The name is not checked here, so an empty name would be sent as is.
        String name = InfoEditStep1Activity.getNameEdit(listener.activity).getText().toString();
        String birth = InfoEditStep1Activity.getBirthText(listener.activity).getText().toString();
        // Empty means no date has been picked, because only the picker fills this field.
        if (TextUtils.isEmpty(birth)) {
            Toast.makeText(listener.activity.getApplicationContext() , "请选择生日" , Toast.LENGTH_LONG).show();
            return;
        }

        String verifyCode = InfoEditStep1Activity.getVerifyEdit(listener.activity).getText().toString();
        if( !TextUtils.isEmpty(verifyCode)) {
            // Only the length is checked here. For example, "ab12cd" passes and "ab12" is
            // rejected, while case is handled later by upper-casing.
            if (verifyCode.length() == 6) {
                InfoEditStep1Activity.doSubmitPersonalInfo(listener.activity , name , birth);
            } else {
                Toast.makeText(MainApplication.getInstance(), "请输入完整的6位邀请码", Toast.LENGTH_LONG).show();
            }
        } else {
            // With no code, the profile is saved and no bind is attempted.
            InfoEditStep1Activity.doSubmitPersonalInfo(listener.activity , name , birth);
        }


    }

    // Rethrows any throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException where this is called, so checked throwables leave
        // onClick unwrapped and undeclared.
        throw (T) thrown;
    }
}
