package com.sy.westudy.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Deferred action that requirePrivacyAgreement runs once consent is given. It calls submitLogin
 * through the bridge, which reads the fields when invoked.
 */
public final class SubmitLoginAction extends Lambda implements Function0 {
    /**
     * The activity whose login is submitted.
     */
    public final PhoneNumberLoginActivity2 activity;

    /**
     * Submits the login on the activity.
     */
    public final void doInvoke() {
        PhoneNumberLoginActivity2.submitLoginBridge(activity);
    }

    @Override
    public Object invoke() {
        doInvoke();
        return Unit.INSTANCE;
    }

    /**
     * Creates a new {@link Function0} that submits the login.
     *
     * @param activity The {@link PhoneNumberLoginActivity2} instance hosting the target function.
     */
    public SubmitLoginAction(PhoneNumberLoginActivity2 activity) {
        super(0);
        this.activity = activity;
    }
}
