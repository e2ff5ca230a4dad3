/*
 * Handles the friends fragment's search button: a click opens the search screen and logs an
 * analytics event. onClick does not run that directly; it builds an AspectJ join point from a
 * static part prepared once at class load and hands the listener, view and join point to
 * AspectManager's around advice through a SearchClickClosure. onClickBody takes the same three
 * values that onClick packs into the closure's argument array.
 */
package com.sy.westudy.follow.fragment;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.follow.activity.SearchActivityKotlin;
import com.umeng.analytics.MobclickAgent;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import closure.SearchClickClosure;

import org.aspectj.runtime.reflect.Factory;

// Opens the search screen; each click is passed through AspectManager's around advice
public class SearchClickListener implements View.OnClickListener{

    /**
     * Shared by every instance; set once by the static initializer before any click can occur.
     */
    public static JoinPoint.StaticPart staticPart = null;
    public final FollowFriendFragment fragment;

    static {
        initStaticPart();
    }

    public SearchClickListener(FollowFriendFragment fragment) {
        this.fragment = fragment;
    }

    public static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("FollowFriendFragment.java", SearchClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.follow.fragment.FollowFriendFragment$1", "android.view.View", "v",
                "", "void"), 76);
    }

    // The click body that the advice proceeds to
    public static final void onClickBody(SearchClickListener listener, View view, JoinPoint joinPoint) {
        // Analytics event is recorded before the search activity starts; both use the owning
        // fragment's activity.
        MobclickAgent.onEvent(listener.fragment.getActivity(), "TAB_FOLLOW_2_SEARCH");
        Intent intent = new Intent(listener.fragment.getActivity(), SearchActivityKotlin.class);
        listener.fragment.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        try {
            // A fresh join point is made per click from the shared static part, with this listener
            // as both this and target and the view as the argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspectManager.around(new SearchClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown by the advice or the click body escapes unchanged rather than
            // wrapped, even checked exceptions that onClick cannot declare.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
