package com.sy.westudy.follow.fragment;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.follow.activity.SearchActivityKotlin;
import com.umeng.analytics.MobclickAgent;

import aspect.AspectManager;

import wa.a_2;

import closure.SearchClickClosure;

import za.b_2;

// Opens the search screen; each click is passed through AspectManager's around advice
public class SearchClickListener implements View.OnClickListener{

    /**
     * Built once when the class loads and reused for every click.
     */
    public static a_2.a_3 staticPart = null;
    public final FollowFriendFragment fragment;

    static {
        initStaticPart();
    }

    public SearchClickListener(FollowFriendFragment fragment) {
        this.fragment = fragment;
    }

    public static void initStaticPart() {
        b_2 factory;
        staticPart = (factory = new b_2("FollowFriendFragment.java", SearchClickListener.class))
                .e("method-execution",
                factory.d("1", "onClick", "com.sy.westudy.follow.fragment.FollowFriendFragment$1", "android.view.View", "v",
                "", "void"), 76);
    }

    // The click body that the advice proceeds to
    public static final void onClickBody(SearchClickListener listener, View view, a_2 joinPoint) {
        MobclickAgent.onEvent(listener.fragment.getActivity(), "TAB_FOLLOW_2_SEARCH");
        Intent intent = new Intent(listener.fragment.getActivity(), SearchActivityKotlin.class);
        listener.fragment.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        try {
            // Each click gets a new join point that carries this listener and the clicked view.
            a_2 joinPoint = b_2.b(staticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            // The order matches the parameters of onClickBody.
            Object[] args = {this, v, joinPoint};
            aspectManager.around(new SearchClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice is rethrown unchanged, even a checked one that onClick
            // cannot declare.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so checked exceptions pass the compiler. The declared return
        // type only lets callers write throw.
        throw (T) thrown;
    }

}
