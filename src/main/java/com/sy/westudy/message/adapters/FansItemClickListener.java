/*
 * Opens a follower's profile when the avatar in a MessageFansAdapter row is tapped, and the
 * adapter binds one listener per row holding that row's FansBean. onClick puts this listener, the
 * view and a join point built from onClickStaticPart into an args array and hands it to
 * AspectManager.execute. openPersonalInfo is the static routine that starts
 * PersonalInfoActivityKotlin with the follower's user id, using the adapter's context. Throwables
 * from execute reach the caller unchanged.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.bean.FansBean;

import app.adapter.click.MessageFansItemAction;

import aspect.AspectManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class FansItemClickListener implements View.OnClickListener {

    public final MessageFansAdapter adapter;

    public final FansBean bean;

    public FansItemClickListener(MessageFansAdapter adapter, FansBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    // Hands the click to the aspect's around advice, which runs openPersonalInfo
    @Override
    public void onClick(View v) {
        try {
            // A new join point is made on each click, with this listener as both this and target
            // and the clicked view as its one argument.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectManager manager = AspectManager.aspectOf();
            Object[] args = {this, v, point};
            manager.execute(new MessageFansItemAction(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns, and the throw keyword only lets onClick end here;
            // View.OnClickListener.onClick cannot declare checked exceptions.
            throw rethrow(throwable);
        }
    }

    public static final void openPersonalInfo(FansItemClickListener listener, View view, JoinPoint point) {
        Intent intent = new Intent(MessageFansAdapter.getContext(listener.adapter), PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", listener.bean.getFansUserId());
        MessageFansAdapter.getContext(listener.adapter).startActivity(intent);
    }

    public static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticPart();
    }

    public static void initStaticPart() {
        // The factory ties the static part to MessageFansAdapter.java as its source file, while
        // this class is the one that loads it.
        Factory factory = new Factory("MessageFansAdapter.java", FansItemClickListener.class);
        // The static part reports onClick of MessageFansAdapter$1, not this class's name.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageFansAdapter$1", "android.view.View", "v", "", "void"), 47);
    }

    // Rethrows any throwable unchanged, without wrapping checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so a checked exception passes the
        // compiler without onClick declaring it and is thrown as the same object.
        throw (T) thrown;
    }

}
