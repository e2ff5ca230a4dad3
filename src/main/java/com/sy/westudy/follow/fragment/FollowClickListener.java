/*
 * Handles a tap on the follow button of a recommended-user row. Like the avatar listener, onClick
 * packs itself, the view and a join point into a FollowClickListenerClosure and gives the linked
 * join point to AspectManager's around advice. handleFollowClick asks the fragment to follow the
 * user unless the bean already has follow state 1, and followUser then updates this row's holder
 * and bean when the server accepts.
 */
package com.sy.westudy.follow.fragment;

import android.view.View;

import com.sy.westudy.follow.bean.RecommendBean;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FollowClickListener implements View.OnClickListener {
    
    private final FollowDiaryFragment.EmptyRecommendAdapter adapter;
    
    private final RecommendBean bean;
    
    /**
     * The holder bound with this listener; followUser writes the followed text and background into
     * it on success.
     */
    private final FollowDiaryFragment.EmptyRecommendAdapter.RecommendViewHolder holder;
    
    public FollowClickListener(FollowDiaryFragment.EmptyRecommendAdapter adapter, RecommendBean recommendBean, FollowDiaryFragment.EmptyRecommendAdapter.RecommendViewHolder holder) {
        this.adapter = adapter;
        this.bean = recommendBean;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        try {
            FollowClickListenerClosure closure = new FollowClickListenerClosure(new Object[] {this,v
                    , Factory.makeJP(staticPart, this, this,v)});
            AspectManager aspectManager =AspectManager.aspectOf();
            ProceedingJoinPoint linkedJoinPoint = closure.linkClosureAndJoinPoint(69648);
            aspectManager.aroundJoinPoint(linkedJoinPoint);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Click handling, run by the aspect through the closure
    public static final void handleFollowClick(FollowClickListener followClickListener, View viewClicked, JoinPoint joinPoint) {
        // followUser sets state 1 on success, and the server can send 1 too, so taps on an already
        // followed user send no request.
        if (followClickListener.bean.getFollowState() == 1) {
            return;
        }
        FollowDiaryFragment followDiaryFragment = followClickListener.adapter.fragment;
        // The current user's id and the bean's id go to the follow request; the holder and bean
        // are passed along so the reply can update them.
        followDiaryFragment.followUser(followDiaryFragment.userId, followClickListener.bean.getId(), followClickListener.holder, followClickListener.bean);
    }

    /**
     * Built once by the static initializer and shared by every join point this class makes.
     */
    private static JoinPoint.StaticPart staticPart;

    private static void initJoinPoints() {
        Factory factory = new Factory("FollowDiaryFragment.java", FollowClickListener.class);
        staticPart = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onClick", "com.sy.westudy.follow.fragment.FollowDiaryFragment$EmptyRecommendAdapter$2", "android.view.View", "v", "", "void"), 626);
    }

    static {
        initJoinPoints();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast does no run-time test, so the original throwable propagates as is and
        // the caller's throw is never reached.
        throw (T) thrown;
    }
}
