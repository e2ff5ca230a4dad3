/*
 * Handles a tap on a recommended user's avatar. onClick does not act itself: it packs the
 * listener, the view and a join point made from the class's static part into an
 * AvatarClickListenerClosure, then hands the linked join point to AspectManager's around advice.
 * handleAvatarClick uses the adapter's outer fragment and the bean captured at bind time to either
 * join that user's live room or open their profile. The static part is built once in the static
 * initializer, so it exists before the first click.
 */
package com.sy.westudy.follow.fragment;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.follow.bean.RecommendBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AvatarClickListener implements View.OnClickListener {
    
    /**
     * Gives access to the outer fragment through the adapter's fragment field.
     */
    private final FollowDiaryFragment.EmptyRecommendAdapter adapter;
    
    /**
     * Status read from the bean when the row was bound; only the value 3 is tested.
     */
    private final int status;
    
    private final RecommendBean bean;
    
    public AvatarClickListener(FollowDiaryFragment.EmptyRecommendAdapter adapter, int status, RecommendBean bean) {
        this.adapter = adapter;
        this.status = status;
        this.bean = bean;
    }
    
    @Override
    public void onClick(View v) {
        try {
            // handleAvatarClick takes the listener, the view and the join point in the same order
            // as this array.
            AvatarClickListenerClosure closure = new AvatarClickListenerClosure(new Object[] {this,v
                                                                , Factory.makeJP(staticPart, this, this,v)});
            AspectManager aspectManager =AspectManager.aspectOf();
            ProceedingJoinPoint linkedJoinPoint = closure.linkClosureAndJoinPoint(69648);
            aspectManager.aroundJoinPoint(linkedJoinPoint);
        } catch (Throwable thrown) {
            // Any throwable from the advice, checked ones included, leaves onClick as it is rather
            // than wrapped.
            throw rethrow(thrown);
        }
    }

    // Click handling, run by the aspect through the closure
    public static final void handleAvatarClick(AvatarClickListener avatarClickListener, View viewClicked, JoinPoint joinPoint) {
        // 3 is the same status for which onBindViewHolder shows the wave ring and pulse, and here
        // it sends the tap to joinLiveRoom instead of the profile screen.
        if (avatarClickListener.status == 3) {
            FollowDiaryFragment followDiaryFragment = avatarClickListener.adapter.fragment;
            // userId comes from preferences in initViews and is -1 when none is stored; it is
            // boxed because joinLiveRoom takes a Long.
            followDiaryFragment.joinLiveRoom(avatarClickListener.bean.getRoomId(), Long.valueOf(followDiaryFragment.userId));
        } else {
            Intent mIntent = new Intent(avatarClickListener.adapter.fragment.getActivity(), PersonalInfoActivityKotlin.class);
            // The profile screen gets the recommended user's id under the key "userId".
            mIntent.putExtra("userId", avatarClickListener.bean.getId());
            avatarClickListener.adapter.fragment.startActivity(mIntent);
        }
    }

    /**
     * Every onClick passes this to Factory.makeJP, so all join points share one description of a
     * void onClick(View) execution.
     */
    private static JoinPoint.StaticPart staticPart;

    private static void initJoinPoints() {
        Factory factory = new Factory("FollowDiaryFragment.java", AvatarClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.follow.fragment.FollowDiaryFragment$EmptyRecommendAdapter$1", "android.view.View", "v", "", "void"), 572);
    }

    static {
        initJoinPoints();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so nothing is tested at run time and the
        // throwable propagates unchanged; the caller's throw is never reached.
        throw (T) thrown;
    }
}
