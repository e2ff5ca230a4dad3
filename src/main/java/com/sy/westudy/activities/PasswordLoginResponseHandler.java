/*
 * Binds the activity's loginRequestSuccess as a one-argument Kotlin function for password logins.
 * PasswordLoginCallback invokes it on success, and invoke casts the argument to LoginResponse,
 * forwards it to the receiver activity and returns Unit.
 */
package com.sy.westudy.activities;

import com.sy.westudy.user.bean.LoginResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class PasswordLoginResponseHandler extends FunctionReferenceImpl implements Function1 {
    public PasswordLoginResponseHandler(Object receiver) {
        // Name and signature are reference metadata; onLoginResponse makes the real call.
        super(1, receiver, PhoneNumberLoginActivity2.class, "loginRequestSuccess", "loginRequestSuccess(Lcom/sy/westudy/user/bean/LoginResponse;)V", 0);
    }

    public final void onLoginResponse(LoginResponse loginResponse) {
        ((PhoneNumberLoginActivity2) this.receiver).loginRequestSuccess(loginResponse);
    }

    @Override
    public Object invoke(Object p1) {
        onLoginResponse((LoginResponse) p1);
        return Unit.INSTANCE;
    }

}
