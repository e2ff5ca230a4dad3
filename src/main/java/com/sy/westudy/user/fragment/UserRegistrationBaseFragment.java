/*
 * Base for registration steps that check or skip an invite code and report through a Boolean
 * callback: true to go on, false to stay. getLayoutId returns 0, so subclasses supply their own
 * view.
 */
package com.sy.westudy.user.fragment;

import com.sy.westudy.fragments.BaseFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public abstract class UserRegistrationBaseFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return 0;
    }

    public abstract void checkInviteCode(@NotNull Function1<? super Boolean, Unit> onSuccess);

    public abstract void skipInviteCode(@NotNull Function1<? super Boolean, Unit> onSuccess);
}
