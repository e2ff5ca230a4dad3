/*
 * Wraps the start of WeChat login as a no-argument Kotlin function, so requirePrivacyAgreement can
 * run it after consent; invoke calls performLogin on the held activity and returns Unit.
 */
package com.sy.westudy.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoginAction extends Lambda implements Function0 {
    public final PhoneNumberLoginActivity2 activity;

    public LoginAction(PhoneNumberLoginActivity2 activity) {
        super(0);
        this.activity = activity;
    }

    public final void doInvoke() {
        PhoneNumberLoginActivity2.performLoginBridge(activity);
    }

    @Override
    public Object invoke() {
        doInvoke();
        return Unit.INSTANCE;
    }


}
