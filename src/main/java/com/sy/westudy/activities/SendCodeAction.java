package com.sy.westudy.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SendCodeAction extends Lambda implements Function0 {
    /**
     * The activity that sends the verification code.
     */
    public final PhoneNumberLoginActivity2 activity;
    /**
     * Fixed when the button is tapped, so edits made while the consent dialog is open do not
     * change where the code is sent.
     */
    public final String phoneNumber;

    /**
     * Creates a new {@link Function0} that sends a verification code.
     *
     * @param activity    The {@link PhoneNumberLoginActivity2} instance hosting the target function.
     * @param phoneNumber The phone number the code is sent to.
     */
    public SendCodeAction(PhoneNumberLoginActivity2 activity, String phoneNumber) {
        super(0);
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    public final void doInvoke() {
        PhoneNumberLoginActivity2.sendCodeBridge(activity, phoneNumber);
    }

    @Override
    public Object invoke() {
        doInvoke();
        return Unit.INSTANCE;
    }
}
