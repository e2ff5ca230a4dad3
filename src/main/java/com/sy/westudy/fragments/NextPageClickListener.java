/*
 * Handles the header's next button for the discussion list. onClick builds a JoinPoint for the
 * click and passes it, through a closure, to AspectManager.aroundClick. The body, onClickBody,
 * shows a toast when the fragment's noMoreData is set. Otherwise it asks the fragment for page
 * discussPage with refresh on, which scrolls the horizontal list back to its start.
 */
package com.sy.westudy.fragments;

import android.view.View;
import android.widget.Toast;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

public class NextPageClickListener implements View.OnClickListener {
    /**
     * Static description of the onClick join point, built once by preClinit when the class loads
     * and reused for every click.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;

    public final LearnCircleGroupFragment fragment;

    static {
        preClinit();
    }

    public NextPageClickListener(LearnCircleGroupFragment fragment) {
        this.fragment = fragment;
    }

    public static void preClinit() {
        Factory factory = new Factory("LearnCircleGroupFragment.java", NextPageClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.fragments.LearnCircleGroupFragment$2", "android.view.View", "v", "", "void"), 118);
    }

    // The click is handed to the aspect, which runs onClickBody through the closure.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager aspect = AspectManager.aspectOf();
            Object[] args = {this, v, point};
            aspect.aroundClick(new NextPageClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect propagate unchanged instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    public static final void onClickBody(NextPageClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.fragment.noMoreData) {
            Toast.makeText(listener.fragment.getActivity(), "没有更多数据了", Toast.LENGTH_LONG).show();
        } else {
            LearnCircleGroupFragment fragment = listener.fragment;
            // discussPage holds the page number stored by the last successful discussion response.
            fragment.requestDiscussGroups(fragment.discussPage, true);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
